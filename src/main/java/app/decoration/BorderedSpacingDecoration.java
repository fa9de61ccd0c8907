/*
 * Reserves a horizontal gap beside items of a RecyclerView and paints a filled, outlined bar
 * inside each gap. getItemOffsets reserves totalWidth on the right of every item. onDraw then
 * calls drawBars, which walks the attached children and places each bar one margin past the
 * child's right edge, skipping the child at the last adapter position. One Paint is shared and
 * switched between fill and stroke for every bar.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BorderedSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int fillColor;
    private final int margin;
    private final Paint paint = new TextPaint();
    private final int strokeColor;
    private final int totalWidth;
    private final int verticalInset;
    private final int width;

    public BorderedSpacingDecoration(int width, int fillColor, int strokeColor, int margin, int verticalInset) {
        // Stroke width only matters for the second, outline pass in drawBars; the fill pass
        // ignores it.
        this.paint.setStrokeWidth(1.0f);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.width = width;
        this.margin = margin;
        this.verticalInset = verticalInset;
        // Gap is the bar plus a margin on each side. For example, width 4 and margin 6 reserve 16
        // px, and the bar covers 6 to 10 px into the gap.
        this.totalWidth = width + (margin * 2);
    }

    /**
     * Bars run the padded height of the list, shortened by verticalInset at top and bottom. With
     * no adapter set, every attached child gets a bar.
     */
    private void drawBars(Canvas canvas, RecyclerView recyclerView) {
        int paddingTop = recyclerView.getPaddingTop() + this.verticalInset;
        int height = (recyclerView.getHeight() - recyclerView.getPaddingBottom()) - this.verticalInset;
        int childCount = recyclerView.getChildCount();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = layoutParams.getViewAdapterPosition();
            if (adapter == null || position != adapter.getItemCount() - 1) {
                float right = child.getRight() + layoutParams.rightMargin + this.margin;
                float barRight = this.width + right;
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(this.fillColor);
                // Fill is drawn before the stroke so the outline stays visible on top of it.
                canvas.drawRect(right, paddingTop, barRight, height, this.paint);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setColor(this.strokeColor);
                canvas.drawRect(right, paddingTop, barRight, height, this.paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // When getChildLayoutPosition returns 0 the item gets the gap on both sides; every other
        // item gets it only on its right.
        if (recyclerView.getChildLayoutPosition(view) == 0) {
            rect.set(this.totalWidth, 0, this.totalWidth, 0);
            return;
        }
        rect.set(0, 0, this.totalWidth, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
        drawBars(canvas, recyclerView);
    }
}
