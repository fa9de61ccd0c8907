/*
 * Draws a joystick whose background image follows the current direction, and turns touch positions
 * into direction changes. Press and move events go through the base class first. updateTouchAngle
 * then turns the touch into an angle about center, and once the touch is past the innerRadius dead
 * zone it calls onAngle, moveRocker and notifyDirection. notifyDirection maps that angle onto a
 * direction according to directionMode and callBackMode. onDraw picks one of three bitmaps for the
 * direction and rotates it inside drawRect, which onSizeChanged sizes from the button's configured
 * bitmap dimensions.
 */
package app.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.norvinor.library.bean.RockerOperateButtonBean;

import app.util.KeyThemeBitmaps;

import static app.controls.RockerView.CallBackMode.CALL_BACK_MODE_MOVE;
import static app.controls.RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE;
import static com.norvinor.library.bean.Direction.DIRECTION_DOWN;
import static com.norvinor.library.bean.Direction.DIRECTION_DOWN_LEFT;
import static com.norvinor.library.bean.Direction.DIRECTION_DOWN_RIGHT;
import static com.norvinor.library.bean.Direction.DIRECTION_LEFT;
import static com.norvinor.library.bean.Direction.DIRECTION_RIGHT;
import static com.norvinor.library.bean.Direction.DIRECTION_UP;
import static com.norvinor.library.bean.Direction.DIRECTION_UP_LEFT;
import static com.norvinor.library.bean.Direction.DIRECTION_UP_RIGHT;

public class RockerButtonView2 extends RockerView {

    /**
     * Drawn for any direction value other than the eight named ones; its width and height also set
     * bitmapBounds, so it must be non-null for construction to succeed.
     */
    private Bitmap neutralBitmap;
    /**
     * Drawn for the four straight directions; the image faces up and onDraw turns it 90, 180 or
     * 270 degrees for right, down and left.
     */
    private Bitmap cardinalBitmap;
    /**
     * Drawn for the four diagonals; the image faces up-left, the only diagonal that onDraw draws
     * unrotated, and it is turned 90, 180 or 270 degrees for up-right, down-right and down-left.
     */
    private Bitmap diagonalBitmap;

    /**
     * Source rectangle shared by all three bitmaps; it is taken from the neutral bitmap alone, so
     * the other two are sampled over the neutral bitmap's width and height.
     */
    private final Rect bitmapBounds = new Rect();
    /**
     * Destination rectangle on the canvas, set only in onSizeChanged; until then it is empty, so
     * the direction images have nowhere to be drawn.
     */
    private final Rect drawRect = new Rect();

    /**
     * The bitmaps are loaded after the base constructor returns, because loadBitmaps reads the
     * inherited operateButtonBean.
     */
    public RockerButtonView2(Context context, RockerOperateButtonBean buttonBean,
            float ratio) {
        super(context, buttonBean, ratio);
        loadBitmaps();
    }

    private void loadBitmaps() {
        neutralBitmap = KeyThemeBitmaps.loadRockerBitmap((RockerOperateButtonBean) operateButtonBean,
                "_status_1");
        cardinalBitmap = KeyThemeBitmaps.loadRockerBitmap(
                (RockerOperateButtonBean) operateButtonBean,
                "_status_2");
        diagonalBitmap = KeyThemeBitmaps.loadRockerBitmap(
                (RockerOperateButtonBean) operateButtonBean,
                "_status_3");
        // Only the neutral bitmap is dereferenced here; if it is null, construction fails with a
        // NullPointerException.
        bitmapBounds.set(0, 0, neutralBitmap.getWidth(), neutralBitmap.getHeight());
    }

    /**
     * Records the pointer and runs the touch-down hook. It then treats the press point as a first
     * move, so a press outside the dead zone sets a direction at once.
     */
    @Override
    public void onPointerDown(int id, float x, float y) {
        pointerId = id;
        onTouchDown();
        onPointerMove(id, x, y);
    }

    @Override
    public void onPointerMove(int id, float x, float y) {
        super.onPointerMove(id, x, y);

        // Shifts the point by the view's left and top, so it is measured from this view's own
        // origin before it is compared with center.
        float outerRelativeX = x - getLeft();
        float outerRelativeY = y - getTop();
        updateTouchAngle(
                center,
                outerRelativeX,
                outerRelativeY,
                radius);
        // Redraws so that onDraw picks the image for any direction set above.
        invalidate();
    }

    /**
     * acos of deltaX over distance only spans 0 to pi, so the sign comes from whether the touch is
     * above the center. A touch directly right gives 0, directly below gives +pi/2 and directly
     * above gives -pi/2. Touches nearer than innerRadius leave the knob, the angle callback and
     * the direction untouched.
     */
    private void updateTouchAngle(Point center, float touchX, float touchY, float outerRadius) {
        float deltaX = touchX - center.x;
        float deltaY = touchY - center.y;
        float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        double angle = Math.acos(deltaX / distance) * (touchY < center.y ? -1 : 1);
        // notifyDirection's bands cover only 0 up to 360, so any converted value outside that
        // range leaves the direction unchanged.
        double degreeAngle = toDegrees(angle);
        // 超出内环（死区外）才触发回调
        if (distance >= innerRadius) {
            onAngle(degreeAngle);
            moveRocker(center, touchX, touchY, outerRadius);
            notifyDirection(degreeAngle);
        }
    }

    @Override
    public void onPointerUp(int id, float x, float y) {
        super.onPointerUp(id, x, y);
        onTouchUp();
    }

    /**
     * Two switches read the same direction. The first picks the image class (straight, diagonal or
     * neutral) and the second picks the rotation, so each direction pairs one image with one
     * angle. For example, DOWN_RIGHT draws the diagonal bitmap turned 180 degrees about drawRect's
     * center.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap;
        switch (direction) {
            case DIRECTION_UP:
            case DIRECTION_DOWN:
            case DIRECTION_LEFT:
            case DIRECTION_RIGHT:
                bitmap = cardinalBitmap;
                break;

            case DIRECTION_UP_LEFT:
            case DIRECTION_UP_RIGHT:
            case DIRECTION_DOWN_LEFT:
            case DIRECTION_DOWN_RIGHT:
                bitmap = diagonalBitmap;
                break;

            // Any other direction value shows the neutral image.
            default:
                bitmap = neutralBitmap;
                break;
        }
        switch (direction) {
            case DIRECTION_DOWN:
            case DIRECTION_DOWN_RIGHT: {
                // save and restore confine the rotation to this one bitmap, so super.onDraw draws
                // in the unrotated frame.
                canvas.save();
                canvas.rotate(180, drawRect.centerX(), drawRect.centerY());
                canvas.drawBitmap(bitmap, bitmapBounds, drawRect, paint);
                canvas.restore();
            }
            break;

            case DIRECTION_LEFT:
            case DIRECTION_DOWN_LEFT: {
                canvas.save();
                canvas.rotate(270, drawRect.centerX(), drawRect.centerY());
                canvas.drawBitmap(bitmap, bitmapBounds, drawRect, paint);
                canvas.restore();
            }
            break;

            case DIRECTION_RIGHT:
            case DIRECTION_UP_RIGHT: {

                canvas.save();
                canvas.rotate(90, drawRect.centerX(), drawRect.centerY());
                canvas.drawBitmap(bitmap, bitmapBounds, drawRect, paint);
                canvas.restore();
            }
            break;

            case DIRECTION_UP:
            case DIRECTION_UP_LEFT:
            // UP and UP_LEFT already match the orientation the images face, so they are drawn as
            // they are. The default case also lands here and draws the neutral bitmap unrotated.
            default:
                canvas.drawBitmap(bitmap, bitmapBounds, drawRect, paint);
                break;
        }

        // Called last, so whatever the base class draws sits on top of the direction image.
        super.onDraw(canvas);
    }

    /**
     * Maps an angle in degrees onto a direction for the current directionMode. Positive angles
     * point below the center, as updateTouchAngle produces them. In move mode setDirection runs on
     * every move that falls in a band, even when the direction has not changed; in state-change
     * mode it runs only when the result differs from direction. An unlisted mode, or an angle
     * outside 0 to 360, sets nothing.
     */
    private void notifyDirection(double angle) {
        if (CALL_BACK_MODE_MOVE == callBackMode) {
            switch (directionMode) {
                // The circle is split at 90 and 270 degrees: the right half of the circle gives
                // RIGHT and the left half gives LEFT.
                case DIRECTION_2_HORIZONTAL: {
                    if ((0 <= angle && 90 > angle) ||
                            (270 <= angle && 360 > angle)) {
                        setDirection(DIRECTION_RIGHT);
                    } else if ((90 <= angle && 270 > angle)) {
                        setDirection(DIRECTION_LEFT);
                    }
                }
                break;

                // From 0 up to 180 degrees the touch is below the center, which gives DOWN; the
                // upper half gives UP.
                case DIRECTION_2_VERTICAL: {
                    if (0 <= angle && 180 > angle) {
                        setDirection(DIRECTION_DOWN);
                    } else if ((180 <= angle && 360 > angle)) {
                        setDirection(DIRECTION_UP);
                    }
                }
                break;

                // Each quadrant maps to a diagonal; for example, 120 degrees (below and to the
                // left) gives DOWN_LEFT.
                case DIRECTION_4_ROTATE_0: {
                    if (0 <= angle && 90 > angle) {
                        setDirection(DIRECTION_DOWN_RIGHT);
                    } else if ((90 <= angle && 180 > angle)) {
                        setDirection(DIRECTION_DOWN_LEFT);
                    } else if ((180 <= angle && 270 > angle)) {
                        setDirection(DIRECTION_UP_LEFT);
                    } else if ((270 <= angle && 360 > angle)) {
                        setDirection(DIRECTION_UP_RIGHT);
                    }
                }
                break;

                // Four 90-degree sectors are centred on the axes; for example, 45 up to 135
                // degrees surrounds straight down and gives DOWN.
                case DIRECTION_4_ROTATE_45: {
                    if ((0 <= angle && 45 > angle) ||
                            (315 <= angle && 360 > angle)) {
                        setDirection(DIRECTION_RIGHT);
                    } else if ((45 <= angle && 135 > angle)) {
                        setDirection(DIRECTION_DOWN);
                    } else if ((135 <= angle && 225 > angle)) {
                        setDirection(DIRECTION_LEFT);
                    } else if ((225 <= angle && 315 > angle)) {
                        setDirection(DIRECTION_UP);
                    }
                }
                break;

                // Eight 45-degree sectors are centred on each direction, and RIGHT wraps across 0.
                // For example, 30 degrees falls in 22.5 to 67.5 and gives DOWN_RIGHT.
                case DIRECTION_8: {
                    if ((0 <= angle && 22.5 > angle) ||
                            (337.5 <= angle && 360 > angle)) {
                        setDirection(DIRECTION_RIGHT);
                    } else if ((22.5 <= angle && 67.5 > angle)) {
                        setDirection(DIRECTION_DOWN_RIGHT);
                    } else if ((67.5 <= angle && 112.5 > angle)) {
                        setDirection(DIRECTION_DOWN);
                    } else if ((112.5 <= angle && 157.5 > angle)) {
                        setDirection(DIRECTION_DOWN_LEFT);
                    } else if ((157.5 <= angle && 202.5 > angle)) {
                        setDirection(DIRECTION_LEFT);
                    } else if ((202.5 <= angle && 247.5 > angle)) {
                        setDirection(DIRECTION_UP_LEFT);
                    } else if ((247.5 <= angle && 292.5 > angle)) {
                        setDirection(DIRECTION_UP);
                    } else if ((292.5 <= angle && 337.5 > angle)) {
                        setDirection(DIRECTION_UP_RIGHT);
                    }
                }
                break;


            }
        } else if (CALL_BACK_MODE_STATE_CHANGE == callBackMode) {
            // Uses the same bands as move mode, but each setDirection is guarded by a comparison
            // with direction, so repeated angles in one band fire nothing. The bands do not
            // overlap, so the separate ifs set at most one direction.
            switch (directionMode) {
                case DIRECTION_2_HORIZONTAL: {
                    if ((0 <= angle && 90 > angle) ||
                            (270 <= angle && 360 > angle)) {
                        if (direction != DIRECTION_RIGHT) {
                            setDirection(DIRECTION_RIGHT);
                        }
                    }
                    if ((90 <= angle && 270 > angle)) {
                        if (direction != DIRECTION_LEFT) {
                            setDirection(DIRECTION_LEFT);
                        }
                    }
                }
                break;

                case DIRECTION_2_VERTICAL: {
                    if (0 <= angle && 180 > angle) {
                        if (direction != DIRECTION_DOWN) {
                            setDirection(DIRECTION_DOWN);
                        }
                    }
                    if ((180 <= angle && 360 > angle)) {
                        if (direction != DIRECTION_UP) {
                            setDirection(DIRECTION_UP);
                        }
                    }
                }
                break;

                case DIRECTION_4_ROTATE_0: {
                    if (0 <= angle && 90 > angle) {
                        if (direction != DIRECTION_DOWN_RIGHT) {
                            setDirection(DIRECTION_DOWN_RIGHT);
                        }
                    }
                    if ((90 <= angle && 180 > angle)) {
                        if (direction != DIRECTION_DOWN_LEFT) {
                            setDirection(DIRECTION_DOWN_LEFT);
                        }
                    }
                    if ((180 <= angle && 270 > angle)) {
                        if (direction != DIRECTION_UP_LEFT) {
                            setDirection(DIRECTION_UP_LEFT);
                        }
                    }
                    if ((270 <= angle && 360 > angle)) {
                        if (direction != DIRECTION_UP_RIGHT) {
                            setDirection(DIRECTION_UP_RIGHT);
                        }
                    }
                }
                break;

                case DIRECTION_4_ROTATE_45: {
                    if ((0 <= angle && 45 > angle) ||
                            (315 <= angle && 360 > angle)) {
                        if (direction != DIRECTION_RIGHT) {
                            setDirection(DIRECTION_RIGHT);
                        }
                    }
                    if ((45 <= angle && 135 > angle)) {
                        if (direction != DIRECTION_DOWN) {
                            setDirection(DIRECTION_DOWN);
                        }
                    }
                    if ((135 <= angle && 225 > angle)) {
                        if (direction != DIRECTION_LEFT) {
                            setDirection(DIRECTION_LEFT);
                        }
                    }
                    if ((225 <= angle && 315 > angle)) {
                        if (direction != DIRECTION_UP) {
                            setDirection(DIRECTION_UP);
                        }
                    }
                }
                break;

                case DIRECTION_8: {
                    if ((0 <= angle && 22.5 > angle) ||
                            (337.5 <= angle && 360 > angle)) {
                        if (direction != DIRECTION_RIGHT) {
                            setDirection(DIRECTION_RIGHT);
                        }
                    }
                    if ((22.5 <= angle && 67.5 > angle)) {
                        if (direction != DIRECTION_DOWN_RIGHT) {
                            setDirection(DIRECTION_DOWN_RIGHT);
                        }
                    }
                    if ((67.5 <= angle && 112.5 > angle)) {
                        if (direction != DIRECTION_DOWN) {
                            setDirection(DIRECTION_DOWN);
                        }
                    }
                    if ((112.5 <= angle && 157.5 > angle)) {
                        if (direction != DIRECTION_DOWN_LEFT) {
                            setDirection(DIRECTION_DOWN_LEFT);
                        }
                    }
                    if ((157.5 <= angle && 202.5 > angle)) {
                        if (direction != DIRECTION_LEFT) {
                            setDirection(DIRECTION_LEFT);
                        }
                    }
                    if ((202.5 <= angle && 247.5 > angle)) {
                        if (direction != DIRECTION_UP_LEFT) {
                            setDirection(DIRECTION_UP_LEFT);
                        }
                    }
                    if ((247.5 <= angle && 292.5 > angle)) {
                        if (direction != DIRECTION_UP) {
                            setDirection(DIRECTION_UP);
                        }
                    }
                    if ((292.5 <= angle && 337.5 > angle)) {
                        if (direction != DIRECTION_UP_RIGHT) {
                            setDirection(DIRECTION_UP_RIGHT);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * super runs first, and drawRect then reads center and radius. The rectangle spans radius each
     * way from center, inset on both sides by half the gap between the view size and the
     * configured bitmap size. For example, with w 200, bitmap width 160, center.x 100 and radius
     * 100, offsetX is 20 and the rect runs from 20 to 180, exactly 160 wide. The integer division
     * drops the odd pixel when the gap is odd.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int offsetX = (w - ((RockerOperateButtonBean) operateButtonBean).getBtnBitmapWidthPX()) / 2;
        int offsetY = (h - ((RockerOperateButtonBean) operateButtonBean).getBtnBitmapHeightPX()) / 2;
        drawRect.set(
                center.x - radius + offsetX,
                center.y - radius + offsetY,
                center.x + radius - offsetX,
                center.y + radius - offsetY);
    }
}
