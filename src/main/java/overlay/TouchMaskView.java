/*
 * Draws and edits one rectangle over other views: onTouchEvent decides whether a touch moves or
 * resizes it, the result is clamped to this view's bounds, and every change redraws and calls the
 * move listener. Each touch event that is not refused is also fed to a GestureDetector, so double
 * taps reach the listener set through setOnDoubleTapListener.
 */
package overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The translate region: a frame that moves when dragged inside and resizes when dragged by its
 * lower-right corner, kept inside this view. A double tap goes to the double-tap listener.
 */
public class TouchMaskView extends View {

    public interface OnMoveListener {
        void onMove(View view);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_RESIZE = 2;

    private final Rect rect = new Rect();
    private boolean hasRect;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    /**
     * 24 dp in pixels, rounded to nearest: at density 2 that is 48.5, so 48. It sets the resize
     * hit area, the drawn handle and the minimum size.
     */
    private final int handleSize;
    private OnMoveListener moveListener;
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;

    public TouchMaskView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleSize = (int) (24 * density + 0.5f);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        detector.setOnDoubleTapListener(listener);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    /**
     * The region in this view's coordinates; null until one is set.
     */
    public Rect getRect() {
        // Returns the live rectangle, not a copy, so a caller sees later drags.
        return hasRect ? rect : null;
    }

    public void setRect(Rect region) {
        rect.set(region);
        hasRect = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasRect) {
            return;
        }
        canvas.drawRect(rect, framePaint);
        // The drawn handle is a square of half handleSize inside the corner, smaller than the area
        // that grabs it.
        canvas.drawRect(rect.right - handleSize / 2f, rect.bottom - handleSize / 2f, rect.right, rect.bottom, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasRect) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner is tested first, within handleSize on each axis, so a touch near it
                // resizes even inside the frame; a touch outside both returns false and the rest
                // of that gesture is not delivered here.
                if (Math.abs(x - rect.right) <= handleSize && Math.abs(y - rect.bottom) <= handleSize) {
                    mode = MODE_RESIZE;
                } else if (rect.contains((int) x, (int) y)) {
                    mode = MODE_MOVE;
                } else {
                    return false;
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (x - lastX);
                int dy = (int) (y - lastY);
                if (mode == MODE_MOVE) {
                    // Clamping keeps the frame inside the view: with left 10, right 200 and width
                    // 250, dx -30 becomes -10 and dx 80 becomes 50.
                    dx = Math.max(-rect.left, Math.min(dx, getWidth() - rect.right));
                    dy = Math.max(-rect.top, Math.min(dy, getHeight() - rect.bottom));
                    rect.offset(dx, dy);
                } else if (mode == MODE_RESIZE) {
                    // The size never drops under twice handleSize, e.g. 96 px at density 2, nor
                    // reaches past the view's right or bottom edge.
                    rect.right = Math.max(rect.left + handleSize * 2, Math.min(rect.right + dx, getWidth()));
                    rect.bottom = Math.max(rect.top + handleSize * 2, Math.min(rect.bottom + dy, getHeight()));
                }
                // Only the whole pixels moved are added, so the fractional rest carries into the
                // next move: from 10 to 12.7 the delta is 2 and lastX becomes 12.
                lastX += (int) (x - lastX);
                lastY += (int) (y - lastY);
                // Moves outside a drag change nothing and notify no one.
                if (mode != MODE_NONE) {
                    invalidate();
                    if (moveListener != null) {
                        moveListener.onMove(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        // Every event not refused above reaches the detector, so it sees whole gestures and can
        // report double taps.
        detector.onTouchEvent(event);
        return true;
    }
}
