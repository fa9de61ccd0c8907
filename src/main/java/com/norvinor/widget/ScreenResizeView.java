/*
 * Keeps a semi-transparent rectangle inside a ScreenViewGroup that the user can resize by dragging
 * one of its edges. There are two instances, one of type TOP and one of type BOTTOM. When the
 * primary pointer goes down, the view loads its current bounds and picks a drag direction from
 * where the finger landed. Each move shifts that one edge by the raw-coordinate delta and clamps
 * it to the parent and to a minimum size. When the parent reports this type's ratio as fixed, the
 * other dimension is then re-derived from it, and the result is pushed back as new layout params.
 * A press in the middle, or on a type the parent marks as fixed-size, gives DRAG_AUTO: no edge
 * moves, and the parent's drag helper may move the whole view instead. A centred label shows the
 * current size and is refreshed on every size change.
 */
package com.norvinor.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import app.util.ScreenUtils;

public class ScreenResizeView extends FrameLayout {

    /**
     * Values for the type argument. Only TOP is tested directly, so any other value gets the
     * BOTTOM background, ratio and label.
     */
    public static final int TOP = 0;
    public static final int BOTTOM = 1;

    /**
     * Values stored in dragDirection, where 0 means no press is active. The parent's drag helper
     * captures a child only while that child reports DRAG_AUTO.
     */
    public final static int DRAG_TOP = 21;
    public final static int DRAG_LEFT = 22;
    public final static int DRAG_BOTTOM = 23;
    public final static int DRAG_RIGHT = 24;
    public final static int DRAG_AUTO = 25;
    // preset sizes for the label text
    private int[] textSizes = new int[]{
            10, 15, 20, 25
    };
    private int dragDirection = 0;
    private boolean dragging = false;

    private View leftHandle;
    private View rightHandle;
    private View topHandle;
    private View bottomHandle;

    /**
     * Raw screen coordinates of the last handled pointer position. They are used because this view
     * moves while it is resized, which would shift view-local coordinates under the finger.
     */
    private int lastRawX;
    private int lastRawY;
    private int type;

    private boolean isTop;
    /**
     * Working bounds in parent coordinates. They are reloaded from the layout on each press,
     * edited by the adjust and sync methods, and written out by applyBounds.
     */
    private int left, top, right, bottom;

    private int handleThickness;
    private int handleColor;
    private int minEdge;
    private float handleRatio = 0.25f;
    /**
     * Touch zones measured inward from each edge that start a resize. onSizeChanged sets them to
     * handleRatio of the size, but never below minEdge.
     */
    private int edgeWidth = minEdge;
    private int edgeHeight = minEdge;
    private ScreenViewGroup parent;
    private TextView label;
    private int minWidth;
    private int minHeight;

    public ScreenResizeView(Context context, final ScreenViewGroup parent, int type) {
        super(context);

        this.parent = parent;
        this.type = type;
        this.isTop = type == TOP;
        setBackgroundColor(Color.parseColor(isTop ? "#800000FF" : "#80FF0000"));

        handleThickness = ScreenUtils.dpToPx(5.0f);
        handleColor = Color.WHITE;
        minEdge = ScreenUtils.dpToPx(15.0f);
        minWidth = ScreenUtils.dpToPx(100.0f);
        // minHeight follows from minWidth through the type's ratio. For example, a minWidth of 300
        // gives a TOP minHeight of 300 / 1.6666666, truncated to 180.
        minHeight = (int) (minWidth / (isTop ? 1.6666666f : 1.3333334f));
        // The label is added before the handles, so the FrameLayout draws the handles above it.
        createLabel();

        createHandles();
    }

    public int getDragDirection() {
        return dragDirection;
    }

    public int getType() {
        return type;
    }

    /**
     * 底部拉伸
     */
    private void adjustBottom(int dy) {
        // Moves the bottom edge, clamps it to the parent height, and then enforces minHeight.
        // syncRight follows because a vertical change drives the width when the ratio is fixed.
        bottom += dy;
        int parentHeight = parent.getHeight();
        if (bottom > parentHeight) {
            bottom = parentHeight;
        }
        if (bottom - top < minHeight) {
            bottom = top + minHeight;
        }
        syncRight();
    }

    /**
     * Called after a horizontal edge change. Example with width 500 and ratio 1.6666666: the
     * height becomes 300. If that height overruns the parent, bottom is pinned to the parent
     * height and right is pulled in to keep the ratio.
     */
    private void syncBottom() {
        if (isTop ? !parent.isTopFixedRatio() : !parent.isBottomFixedRatio()) {
            return;
        }

        float ratio = isTop ? 1.6666666f : 1.3333334f;
        bottom = top + (int) ((right - left) / ratio);

        int parentHeight = parent.getHeight();
        if (bottom > parentHeight) {
            bottom = parentHeight;
            right = left + (int) ((bottom - top) * ratio);
        }
    }

    /**
     * Counterpart of syncBottom for vertical changes. Example for BOTTOM with height 300: right
     * becomes left + 400 (300 × 1.3333334). If that width overruns the parent, right is pinned and
     * bottom is shrunk to match.
     */
    private void syncRight() {
        if (isTop ? !parent.isTopFixedRatio() : !parent.isBottomFixedRatio()) {
            return;
        }

        float ratio = isTop ? 1.6666666f : 1.3333334f;
        right = left + (int) ((bottom - top) * ratio);

        int parentWidth = parent.getWidth();
        if (right > parentWidth) {
            right = parentWidth;
            bottom = top + (int) ((right - left) / ratio);
        }
    }

    /**
     * x and y are view-local, so the left and top zones compare the coordinates directly. The
     * right and bottom zones measure the distance to the far edge. Zones are tested left, top,
     * right, bottom, so a corner press resolves to the first match. The matching handle is shown
     * as feedback.
     */
    private int getDragDirectionAt(int x, int y) {
        int currentLeft = getLeft();
        int currentRight = getRight();
        int currentBottom = getBottom();
        int currentTop = getTop();

        if (isTop && parent.isTopFixedSize()) {
            return DRAG_AUTO;
        }

        if (!isTop && parent.isBottomFixedSize()) {
            return DRAG_AUTO;
        }

        if (x < edgeWidth) {
            leftHandle.setVisibility(VISIBLE);
            return DRAG_LEFT;
        } else if (y < edgeHeight) {
            topHandle.setVisibility(VISIBLE);
            return DRAG_TOP;
        } else if (currentRight - currentLeft - x < edgeWidth) {
            rightHandle.setVisibility(VISIBLE);
            return DRAG_RIGHT;
        } else if (currentBottom - currentTop - y < edgeHeight) {
            bottomHandle.setVisibility(VISIBLE);
            return DRAG_BOTTOM;
        } else {
            return DRAG_AUTO;
        }
    }

    /**
     * Four strips, each handleThickness thick, laid along the edges by FrameLayout gravity. They
     * stay invisible until getDragDirectionAt shows one, and the release of pointer 0 hides them
     * all.
     */
    private void createHandles() {
        // 左边处理器
        leftHandle = new View(getContext());
        leftHandle.setBackgroundColor(handleColor);
        leftHandle.setVisibility(INVISIBLE);
        LayoutParams leftLayout = new LayoutParams(handleThickness, LayoutParams.MATCH_PARENT, Gravity.START);
        addView(leftHandle, leftLayout);

        // 右边处理器
        rightHandle = new View(getContext());
        rightHandle.setBackgroundColor(handleColor);
        rightHandle.setVisibility(INVISIBLE);
        LayoutParams rightLayout = new LayoutParams(handleThickness, LayoutParams.MATCH_PARENT, Gravity.END);
        addView(rightHandle, rightLayout);

        // 上面处理器
        topHandle = new View(getContext());
        topHandle.setBackgroundColor(handleColor);
        topHandle.setVisibility(INVISIBLE);
        LayoutParams topLayout = new LayoutParams(LayoutParams.MATCH_PARENT, handleThickness, Gravity.TOP);
        addView(topHandle, topLayout);

        // 底部处理器
        bottomHandle = new View(getContext());
        bottomHandle.setBackgroundColor(handleColor);
        bottomHandle.setVisibility(INVISIBLE);
        LayoutParams bottomLayout = new LayoutParams(LayoutParams.MATCH_PARENT, handleThickness, Gravity.BOTTOM);
        addView(bottomHandle, bottomLayout);
    }

    private void createLabel() {
        label = new AppCompatTextView(getContext());
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dpToPx(15.0f);
        label.setPadding(padding, padding, padding, padding);
        // Auto-size picks the largest preset size that fits the label. Unit 2 is
        // TypedValue.COMPLEX_UNIT_SP.
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(label, textSizes, 2);
        addView(label, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The left edge stops at 0. When it moves within minWidth of right, it is set back to right −
     * minWidth. syncBottom then recomputes the height from the new width.
     */
    private void adjustLeft(int dx) {
        left += dx;
        if (left < 0) {
            left = 0;
        }

        if (right - left < minWidth) {
            left = right - minWidth;
        }
        syncBottom();
    }

    private void updateLabel(int width, int height) {
        String text = (isTop ? "主屏幕" : "副屏幕") + "\n" + width + "x" + height;
        label.setText(text);
    }

    private void adjustRight(int dx) {
        right += dx;
        int parentWidth = parent.getWidth();
        if (right > parentWidth) {
            right = parentWidth;
        }

        if (right - left < minWidth) {
            right = left + minWidth;
        }
        syncBottom();
    }

    /**
     * Writes the bounds as a size plus left/top margins, which is how the parent FrameLayout
     * positions this view. getLeft and the other getters change only after the next layout pass.
     */
    private void applyBounds() {
        LayoutParams layoutParams = new LayoutParams(right - left, bottom - top);
        layoutParams.setMargins(left, top, 0, 0);
        setLayoutParams(layoutParams);
    }

    private void adjustTop(int dy) {
        top += dy;
        if (top < 0) {
            top = 0;
        }

        if (bottom - top < minHeight) {
            top = bottom - minHeight;
        }
        syncRight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        updateLabel(w, h);
        // Example: a 400×240 view gets zones of 100 and 60 pixels, unless minEdge is larger.
        edgeWidth = (int) Math.max(w * handleRatio, minEdge);
        edgeHeight = (int) Math.max(h * handleRatio, minEdge);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Only pointer id 0 starts a drag. A second finger going down or up leaves the
                // current drag untouched.
                if (event.getPointerId(event.getActionIndex()) != 0) {
                    break;
                }
                dragging = true;
                // Bounds are reloaded on every press because the parent's drag helper may have
                // moved the view since the last resize.
                left = getLeft();
                right = getRight();
                top = getTop();
                bottom = getBottom();
                lastRawY = (int) event.getRawY();
                lastRawX = (int) event.getRawX();
                dragDirection = getDragDirectionAt((int) event.getX(), (int) event.getY());
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    // lastRaw values are updated on each move, so every adjust call gets only the
                    // increment since the previous event.
                    int dx = rawX - lastRawX;
                    int dy = rawY - lastRawY;
                    lastRawX = rawX;
                    lastRawY = rawY;
                    switch (dragDirection) {
                        case DRAG_LEFT:
                            adjustLeft(dx);
                            break;
                        case DRAG_RIGHT:
                            adjustRight(dx);
                            break;
                        case DRAG_TOP:
                            adjustTop(dy);
                            break;
                        case DRAG_BOTTOM:
                            adjustBottom(dy);
                            break;
                    }
                    applyBounds();
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (event.getPointerId(event.getActionIndex()) != 0) {
                    break;
                }
                dragging = false;
                // Resetting the direction to 0 means the parent's drag helper no longer treats
                // this view as capturable once the press ends.
                dragDirection = 0;
                leftHandle.setVisibility(INVISIBLE);
                rightHandle.setVisibility(INVISIBLE);
                topHandle.setVisibility(INVISIBLE);
                bottomHandle.setVisibility(INVISIBLE);
                break;
            }
        }
        // The view consumes every event, including the initial down, so the rest of the gesture
        // keeps arriving here.
        return true;
    }
}
