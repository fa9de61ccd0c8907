/*
 * Draws a joystick as a background bitmap with a knob bitmap that follows the touch, and turns the
 * touch angle into direction callbacks. onPointerDown marks the view pressed and reuses
 * onPointerMove, which converts the point to view-local coordinates and asks computeKnobPosition
 * for the knob center. That method reports the angle, moves the rocker and picks a direction once
 * the touch is far enough out, and it clamps the knob inside the outer circle. onPointerUp clears
 * the press and recenters the knob. knobRadius comes from the bean in onSizeChanged, and a layout
 * pass or an unset knob point makes onDraw snap the knob to center.
 */
package app.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.norvinor.library.bean.Direction;
import com.norvinor.library.bean.RockerOperateButtonBean;

import app.util.KeyThemeBitmaps;

public class RockerButtonView extends RockerView {
    /**
     * The background, normal knob and pressed knob bitmaps, loaded once by the constructor.
     */
    private Bitmap backgroundBitmap, normalStateBitmap, pressedStateBitmap;
    private final Rect baseSrcRect = new Rect();
    private final Rect baseDestRect = new Rect();
    private final Rect stateSrcRect = new Rect();
    private final Rect stateDestRect = new Rect();
    /**
     * Half the side of the knob's drawn square in pixels. It is set in onSizeChanged and used both
     * to clamp the knob and to size its square.
     */
    private int knobRadius;
    private boolean pressed = false;
    private Point knobPoint;
    /**
     * Set after layout so the next onDraw snaps the knob back to center.
     */
    private boolean needsCenterReset;

    public RockerButtonView(Context context, RockerOperateButtonBean bean, float ratio) {
        super(context, bean, ratio);
        loadBitmaps();
        knobPoint = new Point();
    }

    private Bitmap getCurrentStateBitmap() {
        return pressed ? pressedStateBitmap : normalStateBitmap;
    }

    private void dispatchDirection(double angle) {
        // In move mode setDirection runs on every move, even when the direction is unchanged.
        // Angles are degrees clockwise from the right, because screen y grows downward: 0 to 180
        // lies below center and 180 to 360 above. Each mode splits [0, 360) into sectors, and a
        // value outside that range sets no direction.
        if (CallBackMode.CALL_BACK_MODE_MOVE == this.callBackMode) {
            switch (directionMode) {
                // The right half, from 270 through 0 to 90, is RIGHT; the rest is LEFT.
                case DIRECTION_2_HORIZONTAL:
                    if (0 <= angle && 90 > angle || 270 <= angle && 360 > angle) {
                        setDirection(Direction.DIRECTION_RIGHT);
                    } else if (90 <= angle && 270 > angle) {
                        setDirection(Direction.DIRECTION_LEFT);
                    }
                    break;
                case DIRECTION_2_VERTICAL:
                    if (0 <= angle && 180 > angle) {
                        setDirection(Direction.DIRECTION_DOWN);
                    } else if (180 <= angle && 360 > angle) {
                        setDirection(Direction.DIRECTION_UP);
                    }
                    break;
                // Quadrants map to diagonals. For example, 0 to 90 lies down and to the right of
                // center, so it gives DOWN_RIGHT.
                case DIRECTION_4_ROTATE_0:
                    if (0 <= angle && 90 > angle) {
                        setDirection(Direction.DIRECTION_DOWN_RIGHT);
                    } else if (90 <= angle && 180 > angle) {
                        setDirection(Direction.DIRECTION_DOWN_LEFT);
                    } else if (180 <= angle && 270 > angle) {
                        setDirection(Direction.DIRECTION_UP_LEFT);
                    } else if (270 <= angle && 360 > angle) {
                        setDirection(Direction.DIRECTION_UP_RIGHT);
                    }
                    break;
                // Four 90-degree sectors centered on the axes. For example, 100 degrees falls in
                // 45 to 135 and gives DOWN.
                case DIRECTION_4_ROTATE_45:
                    if (0 <= angle && 45 > angle || 315 <= angle && 360 > angle) {
                        setDirection(Direction.DIRECTION_RIGHT);
                    } else if (45 <= angle && 135 > angle) {
                        setDirection(Direction.DIRECTION_DOWN);
                    } else if (135 <= angle && 225 > angle) {
                        setDirection(Direction.DIRECTION_LEFT);
                    } else if (225 <= angle && 315 > angle) {
                        setDirection(Direction.DIRECTION_UP);
                    }
                    break;
                // Eight 45-degree sectors, one centered every 45 degrees. The RIGHT sector wraps
                // through 0, so both 350 and 10 give RIGHT.
                case DIRECTION_8:
                    if (0 <= angle && 22.5 > angle || 337.5 <= angle && 360 > angle) {
                        setDirection(Direction.DIRECTION_RIGHT);
                    } else if (22.5 <= angle && 67.5 > angle) {
                        setDirection(Direction.DIRECTION_DOWN_RIGHT);
                    } else if (67.5 <= angle && 112.5 > angle) {
                        setDirection(Direction.DIRECTION_DOWN);
                    } else if (112.5 <= angle && 157.5 > angle) {
                        setDirection(Direction.DIRECTION_DOWN_LEFT);
                    } else if (157.5 <= angle && 202.5 > angle) {
                        setDirection(Direction.DIRECTION_LEFT);
                    } else if (202.5 <= angle && 247.5 > angle) {
                        setDirection(Direction.DIRECTION_UP_LEFT);
                    } else if (247.5 <= angle && 292.5 > angle) {
                        setDirection(Direction.DIRECTION_UP);
                    } else if (292.5 <= angle && 337.5 > angle) {
                        setDirection(Direction.DIRECTION_UP_RIGHT);
                    }
                    break;
            }
        } else if (CallBackMode.CALL_BACK_MODE_STATE_CHANGE == callBackMode) {
            //仅在方向发生变化时回调
            switch (directionMode) {
                // Uses the same sectors as the move-mode branch, but each branch first compares
                // with the current direction. Moving from 30 to 60 degrees in DIRECTION_8
                // therefore calls setDirection at most once, since both angles are DOWN_RIGHT.
                case DIRECTION_2_HORIZONTAL: {
                    if (0 <= angle && 90 > angle || 270 <= angle && 360 > angle) {
                        if (direction != Direction.DIRECTION_RIGHT) {
                            setDirection(Direction.DIRECTION_RIGHT);
                        }
                    } else if (90 <= angle && 270 > angle) {
                        if (direction != Direction.DIRECTION_LEFT) {
                            setDirection(Direction.DIRECTION_LEFT);
                        }
                    }
                    break;
                }
                case DIRECTION_2_VERTICAL: {
                    if (0 <= angle && 180 > angle) {
                        if (direction != Direction.DIRECTION_DOWN) {
                            setDirection(Direction.DIRECTION_DOWN);
                        }
                    } else if (180 <= angle && 360 > angle) {
                        if (direction != Direction.DIRECTION_UP) {
                            setDirection(Direction.DIRECTION_UP);
                        }
                    }
                    break;
                }
                case DIRECTION_4_ROTATE_0: {
                    if (0 <= angle && 90 > angle) {
                        if (direction != Direction.DIRECTION_DOWN_RIGHT) {
                            setDirection(Direction.DIRECTION_DOWN_RIGHT);
                        }
                    } else if (90 <= angle && 180 > angle) {
                        if (direction != Direction.DIRECTION_DOWN_LEFT) {
                            setDirection(Direction.DIRECTION_DOWN_LEFT);
                        }
                    } else if (180 <= angle && 270 > angle) {
                        if (direction != Direction.DIRECTION_UP_LEFT) {
                            setDirection(Direction.DIRECTION_UP_LEFT);
                        }
                    } else if (270 <= angle && 360 > angle) {
                        if (direction != Direction.DIRECTION_UP_RIGHT) {
                            setDirection(Direction.DIRECTION_UP_RIGHT);
                        }
                    }
                    break;
                }
                case DIRECTION_4_ROTATE_45: {
                    if (0 <= angle && 45 > angle || 315 <= angle && 360 > angle) {
                        if (direction != Direction.DIRECTION_RIGHT) {
                            setDirection(Direction.DIRECTION_RIGHT);
                        }
                    } else if (45 <= angle && 135 > angle) {
                        if (direction != Direction.DIRECTION_DOWN) {
                            setDirection(Direction.DIRECTION_DOWN);
                        }
                    } else if (135 <= angle && 225 > angle) {
                        if (direction != Direction.DIRECTION_LEFT) {
                            setDirection(Direction.DIRECTION_LEFT);
                        }
                    } else if (225 <= angle && 315 > angle) {
                        if (direction != Direction.DIRECTION_UP) {
                            setDirection(Direction.DIRECTION_UP);
                        }
                    }
                    break;
                }
                case DIRECTION_8: {
                    if (0 <= angle && 22.5 > angle || 337.5 <= angle && 360 > angle) {
                        if (direction != Direction.DIRECTION_RIGHT) {
                            setDirection(Direction.DIRECTION_RIGHT);
                        }
                    } else if (22.5 <= angle && 67.5 > angle) {
                        if (direction != Direction.DIRECTION_DOWN_RIGHT) {
                            setDirection(Direction.DIRECTION_DOWN_RIGHT);
                        }
                    } else if (67.5 <= angle && 112.5 > angle) {
                        if (direction != Direction.DIRECTION_DOWN) {
                            setDirection(Direction.DIRECTION_DOWN);
                        }
                    } else if (112.5 <= angle && 157.5 > angle) {
                        if (direction != Direction.DIRECTION_DOWN_LEFT) {
                            setDirection(Direction.DIRECTION_DOWN_LEFT);
                        }
                    } else if (157.5 <= angle && 202.5 > angle) {
                        if (direction != Direction.DIRECTION_LEFT) {
                            setDirection(Direction.DIRECTION_LEFT);
                        }
                    } else if (202.5 <= angle && 247.5 > angle) {
                        if (direction != Direction.DIRECTION_UP_LEFT) {
                            setDirection(Direction.DIRECTION_UP_LEFT);
                        }
                    } else if (247.5 <= angle && 292.5 > angle) {
                        if (direction != Direction.DIRECTION_UP) {
                            setDirection(Direction.DIRECTION_UP);
                        }
                    } else if (292.5 <= angle && 337.5 > angle) {
                        if (direction != Direction.DIRECTION_UP_RIGHT) {
                            setDirection(Direction.DIRECTION_UP_RIGHT);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * 根据触摸点计算内圆中心点位置，必要时回调角度与方向
     */
    private Point computeKnobPosition(Point centerPoint, float clickX, float clickY, float outerRadius, float innerRadius) {
        //获取回调角度
        //鼠标按下点位距离中心坐标点X轴坐标上的偏移量
        final float offsetX = clickX - centerPoint.x;
        //鼠标按下点位距离中心坐标点Y轴坐标上的偏移量
        final float offsetY = clickY - centerPoint.y;
        //计算鼠标按下点距离中心点的距离
        final float touchDistance = (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
        //鼠标按下点位的角度 Y 轴坐标小于中心点Y坐标即鼠标点位在摇杆的上边，大于中心点Y坐标即鼠标点位在摇杆的下边
        final double angle = Math.acos(offsetX / touchDistance) * (clickY < centerPoint.y ? -1 : 1);
        // acos of the x offset over the distance gives 0 to π radians, and the sign flip for
        // touches above center extends this to -π to π. A touch exactly at center gives distance 0
        // and a NaN angle.
        final double degrees = toDegrees(angle);
        //判断是否需要调用回调
        if (touchDistance >= this.innerRadius) {
            //回调角度
            this.onAngle(degrees);
            // The callback threshold uses the field this.innerRadius, while the clamping below
            // uses the innerRadius parameter, which onPointerMove passes as knobRadius. A touch at
            // center therefore stays out of these callbacks while this.innerRadius is above zero.
            this.moveRocker(centerPoint, clickX, clickY, outerRadius);
            //回调方向
            this.dispatchDirection(degrees);
        }
        //内圆被一起包含在外圆中即认为是允许鼠标点击的范围
        if (touchDistance + innerRadius <= outerRadius) {
            //内圆中心点坐标
            return new Point((int) clickX, (int) clickY);
        } else {
            // 外部动点是鼠标点击点位在外部区域 计算鼠标按下点在摇杆内的内圆中心点轴坐标位置
            int innerCircleCenterX = (int) (centerPoint.x + (outerRadius - innerRadius) * Math.cos(angle));
            // Outside the allowed area the knob is pinned along the touch angle, outerRadius -
            // innerRadius from center. With center (100, 100), outer 100, knob 30 and a touch at
            // (250, 100), the angle is 0 and the knob lands at (170, 100). A touch at (120, 100)
            // passes the check above and is used as is. The sine of the negated angle keeps
            // touches above center above it.
            int innerCircleCenterY = (int) (centerPoint.y + (outerRadius - innerRadius) * Math.sin(angle));
            return new Point(innerCircleCenterX, innerCircleCenterY);
        }
    }

    private void loadBitmaps() {
        // The suffixes select the background, normal knob and pressed knob bitmaps. The knob
        // source rectangle comes from the normal one and is used for both knob states.
        this.backgroundBitmap = KeyThemeBitmaps.loadRockerBitmap((RockerOperateButtonBean) operateButtonBean, "_status_1");
        this.normalStateBitmap = KeyThemeBitmaps.loadRockerBitmap((RockerOperateButtonBean) operateButtonBean, "_status_2");
        this.pressedStateBitmap = KeyThemeBitmaps.loadRockerBitmap((RockerOperateButtonBean) operateButtonBean, "_status_3");
        baseSrcRect.set(0, 0, this.backgroundBitmap.getWidth(), this.backgroundBitmap.getHeight());
        stateSrcRect.set(0, 0, this.normalStateBitmap.getWidth(), this.normalStateBitmap.getHeight());
    }

    private void moveKnobTo(float x, float y) {
        // Only stores the point and requests a redraw; the knob is painted in onDraw.
        this.knobPoint.set((int) x, (int) y);
        invalidate();
    }

    @Override
    public void onPointerDown(int pointerId, float x, float y) {
        // The down is handled like a move to the same point, so the knob jumps to the finger at
        // once.
        this.pointerId = pointerId;
        pressed = true;
        onTouchDown();
        onPointerMove(pointerId, x, y);
    }

    @Override
    public void onPointerMove(int pointerId, float x, float y) {
        super.onPointerMove(pointerId, x, y);
        // Incoming coordinates are in the parent's space; subtracting the view's left and top
        // makes them comparable with center.
        final float localX = x - getLeft();
        final float localY = y - getTop();
        this.knobPoint = computeKnobPosition(this.center, localX, localY, this.radius, this.knobRadius);
        moveKnobTo(this.knobPoint.x, this.knobPoint.y);
    }

    @Override
    public void onPointerUp(int pointerId, float x, float y) {
        // Resets pointerId to -1 and pressed to false, so the normal knob bitmap is drawn back at
        // center.
        this.pointerId = -1;
        pressed = false;
        onTouchUp();
        moveKnobTo(center.x, center.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A knob coordinate of 0 on either axis is treated as not yet placed, as right after
        // construction. That case and a pending layout reset both snap the knob to center.
        if (knobPoint.x == 0 || knobPoint.y == 0 || needsCenterReset) {
            this.knobPoint.set(center.x, center.y);
            needsCenterReset = false;
        }
        // The background is drawn first, then the knob, then whatever the superclass draws on top.
        canvas.drawBitmap(this.backgroundBitmap, baseSrcRect, baseDestRect, paint);
        // The knob bitmap fills a square of side 2 × knobRadius centered on the knob point.
        stateDestRect.set(knobPoint.x - knobRadius, knobPoint.y - knobRadius, knobPoint.x + knobRadius, knobPoint.y + knobRadius);
        canvas.drawBitmap(getCurrentStateBitmap(), stateSrcRect, stateDestRect, paint);
        super.onDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout can change center, so the knob is recentered on the next draw rather than here.
        needsCenterReset = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int btnW = ((RockerOperateButtonBean) operateButtonBean).getBtnBitmapWidthPX();
        final int btnH = ((RockerOperateButtonBean) operateButtonBean).getBtnBitmapHeightPX();
        final int horizontalMargin = (w - btnW) / 2;
        final int verticalMargin = (h - btnH) / 2;
        // The background is a square of side 2 × radius around center, shrunk by the margins. With
        // center (100, 100), radius 100, a 200 px view and a 160 px bitmap, the margins are 20 and
        // the rectangle is (20, 20, 180, 180).
        baseDestRect.set(
                center.x - radius + horizontalMargin,
                center.y - radius + verticalMargin,
                center.x + radius - horizontalMargin,
                center.y + radius - verticalMargin
        );
        // Knob radius is half the smaller bitmap side times the bean's inner size ratio: a 160 px
        // side with ratio 0.5 gives 160 × 0.5 / 2 = 40.
        this.knobRadius = (int) (Math.min(btnW, btnH) * ((RockerOperateButtonBean) operateButtonBean).getInnerRockerSizeRatio() / 2f);
    }
}
