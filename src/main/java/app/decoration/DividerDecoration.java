/*
 * Draws solid dividers of a fixed thickness between RecyclerView items. Orientation 0 gives
 * vertical bars right of each item and orientation 1 gives horizontal bars below each.
 * getItemOffsets reserves size px on that side and onDraw paints into that space. Both leave out
 * the last adapter item unless drawLast is set. setInset and setDrawLast return this so they can
 * be chained after construction. The two-argument constructor keeps color 0, which is fully
 * transparent in ARGB.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * When true, the last item also gets both the reserved space and a drawn divider.
     */
    private boolean drawLast;
    private int inset;
    private int orientation;
    private final int size;
    private final Paint paint = new TextPaint();
    private int color = 0;

    public DividerDecoration(int orientation, int size) {
        this.paint.setColor(this.color);
        this.size = size;
        setOrientation(orientation);
    }

    /**
     * Each bar starts at the child's right edge plus its right margin and is size wide. Vertically
     * it spans the padded height minus inset at each end: height 100, no padding and inset 10 give
     * 10 to 90.
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView recyclerView) {
        int paddingTop = recyclerView.getPaddingTop() + this.inset;
        int height = (recyclerView.getHeight() - recyclerView.getPaddingBottom()) - this.inset;
        int childCount = recyclerView.getChildCount();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Last-item check here uses the layout position, while getItemOffsets uses the adapter
            // position.
            int position = layoutParams.getViewLayoutPosition();
            if (adapter == null || position != adapter.getItemCount() - 1 || this.drawLast) {
                int right = child.getRight() + layoutParams.rightMargin;
                canvas.drawRect(right, paddingTop, this.size + right, height, this.paint);
            }
        }
    }

    /**
     * Mirror of drawHorizontalDividers: each bar sits under the child's bottom margin and spans
     * the padded width, trimmed by inset on both sides.
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft() + this.inset;
        int width = (recyclerView.getWidth() - recyclerView.getPaddingRight()) - this.inset;
        int childCount = recyclerView.getChildCount();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = layoutParams.getViewLayoutPosition();
            if (adapter == null || position != adapter.getItemCount() - 1 || this.drawLast) {
                int bottom = child.getBottom() + layoutParams.bottomMargin;
                canvas.drawRect(paddingLeft, bottom, width, this.size + bottom, this.paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int position = recyclerView.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        boolean isLast = true;
        if (adapter == null || position != adapter.getItemCount() - 1) {
            isLast = false;
        }
        // Space is reserved below for orientation 1 and to the right otherwise, matching the side
        // onDraw draws on.
        if (this.orientation == 1) {
            rect.set(0, 0, 0, (!isLast || this.drawLast) ? this.size : 0);
        } else {
            rect.set(0, 0, (!isLast || this.drawLast) ? this.size : 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
        if (this.orientation == 0) {
            drawHorizontalDividers(canvas, recyclerView);
        } else {
            drawVerticalDividers(canvas, recyclerView);
        }
    }

    public DividerDecoration setInset(int inset) {
        this.inset = inset;
        return this;
    }

    public DividerDecoration setDrawLast(boolean drawLast) {
        this.drawLast = drawLast;
        return this;
    }

    /**
     * Only 0 and 1 are accepted; both constructors call this, so any other value makes
     * construction throw.
     */
    public void setOrientation(int orientation) {
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
            return;
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    /**
     * Same as the two-argument constructor but paints with the given color.
     */
    public DividerDecoration(int orientation, int size, int color) {
        this.color = color;
        this.paint.setColor(this.color);
        this.size = size;
        setOrientation(orientation);
    }
}
