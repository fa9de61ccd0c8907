/*
 * Frames each run of consecutive items with view type 5, 6 or 7 in a vertical linear list as one
 * rounded outline, and fills the gaps inside the run. getItemOffsets pads group items on both
 * sides and by spacing or halfSpacing above and below, depending on whether they start or end a
 * run. onDraw recomputes first/last for each attached child and strokes the outline piecewise. A
 * lone item gets a full rounded rectangle, the first an open top cap, the last an open bottom cap
 * and middle items straight sides. A bar fills the gap under every item except the last. Paints
 * are created on first draw, and the Path, RectF and PathMeasure fields are reused for every
 * child.
 */
package app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.ColorRes;
import com.norvinor.Dimen;

public class RoundedGroupDecoration extends RecyclerView.ItemDecoration {
    private float[] bottomRadii;
    private int cornerRadius;
    private Paint dividerPaint;
    private Paint fillPaint;
    private float[] topRadii;
    private final Path path = new Path();
    private final Path strokePath = new Path();
    private final RectF rect = new RectF();
    private final PathMeasure pathMeasure = new PathMeasure();
    private int spacing;
    private int halfSpacing;
    private int inset;
    private int horizontalInset;
    private int color;

    public RoundedGroupDecoration(Context context) {
        this.spacing = context.getResources().getDimensionPixelOffset(Dimen.qb_px_2);
        // Integer division: an odd spacing such as 3 gives 1, so two neighbouring halves leave 2
        // px rather than 3.
        this.halfSpacing = this.spacing / 2;
        this.inset = context.getResources().getDimensionPixelOffset(Dimen.qb_px_15);
        this.horizontalInset = context.getResources().getDimensionPixelOffset(Dimen.qb_px_37);
        this.color = context.getResources().getColor(ColorRes.color_18253D);
        this.cornerRadius = context.getResources().getDimensionPixelOffset(Dimen.qb_px_8);
        // Path.addRoundRect reads eight values as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left, so topRadii rounds only the top corners and bottomRadii
        // only the bottom ones.
        this.topRadii = new float[]{this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f};
        this.bottomRadii = new float[]{0.0f, 0.0f, 0.0f, 0.0f, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius};
    }

    private boolean isVerticalLinear(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager whose getOrientation() returns 1 qualifies. Any other manager gets no
        // offsets and no outline.
        if (!(layoutManager instanceof LinearLayoutManager) || ((LinearLayoutManager) layoutManager).getOrientation() != LinearLayoutManager.VERTICAL) {
            return false;
        }
        return true;
    }

    // View types 5 to 7 are framed together as one group.
    private boolean isGroupType(int viewType) {
        return viewType == 5 || viewType == 6 || viewType == 7;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        if (!isVerticalLinear(recyclerView)) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(view);
        if (!isGroupType(adapter.getItemViewType(position))) {
            return;
        }
        boolean isLast = true;
        // Run boundaries are found by looking at the neighbouring positions' view types; position
        // 0 always starts a run and the final adapter position always ends one.
        boolean isFirst = position == 0 || !isGroupType(adapter.getItemViewType(position - 1));
        if (position < adapter.getItemCount() - 1) {
            isLast = !isGroupType(adapter.getItemViewType(position + 1));
        }
        // Inside a run, adjacent items each give halfSpacing, so with spacing 4 the gap between
        // them is 2+2 = 4 px, the height of the fill bar drawn in onDraw.
        if (isFirst && isLast) {
            rect.set(this.spacing, this.spacing, this.spacing, this.spacing);
        } else if (isFirst) {
            rect.set(this.spacing, this.spacing, this.spacing, this.halfSpacing);
        } else if (isLast) {
            rect.set(this.spacing, this.halfSpacing, this.spacing, this.spacing);
        } else {
            rect.set(this.spacing, this.halfSpacing, this.spacing, this.halfSpacing);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
        if (!isVerticalLinear(recyclerView)) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Stroke width equals spacing and the stroke is centred on the outline, so it covers
        // halfSpacing on each side of the path.
        if (this.dividerPaint == null) {
            this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.dividerPaint.setStyle(Paint.Style.STROKE);
            this.dividerPaint.setColor(this.color);
            this.dividerPaint.setStrokeWidth(this.spacing);
        }
        if (this.fillPaint == null) {
            this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(this.color);
        }
        int childCount = recyclerView.getChildCount();
        int paddingLeft = recyclerView.getPaddingLeft();
        int paddingRight = recyclerView.getWidth() - recyclerView.getPaddingRight();
        // Outline edges sit halfSpacing inside the inset. With inset 15 and spacing 2, left is 16
        // and the stroke covers 15 to 17 px.
        int left = paddingLeft + this.inset + this.halfSpacing;
        int right = paddingRight - this.inset - this.halfSpacing;
        // Gap fill uses its own horizontalInset, independent of the outline position.
        int fillLeft = paddingLeft + this.horizontalInset;
        int fillRight = paddingRight - this.horizontalInset;
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Layout position is used to look up view types here, while getItemOffsets uses the
            // adapter position.
            int position = layoutParams.getViewLayoutPosition();
            int itemViewType = adapter.getItemViewType(position);
            if (isGroupType(itemViewType)) {
                boolean isFirst = position == 0 || !isGroupType(adapter.getItemViewType(position - 1));
                boolean isLast = true;
                if (position < adapter.getItemCount() - 1) {
                    isLast = !isGroupType(adapter.getItemViewType(position + 1));
                }
                if (isFirst && isLast) {
                    // Outline box extends halfSpacing above and below the child's margins, into
                    // the offsets reserved by getItemOffsets.
                    this.rect.set(left, (child.getTop() + layoutParams.topMargin) - this.halfSpacing, right, child.getBottom() + layoutParams.bottomMargin + this.halfSpacing);
                    canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.dividerPaint);
                } else {
                    if (isFirst) {
                        this.path.reset();
                        this.rect.set(left, (child.getTop() + layoutParams.topMargin) - this.halfSpacing, right, child.getBottom() + layoutParams.bottomMargin + this.halfSpacing);
                        this.path.addRoundRect(this.rect, this.topRadii, Path.Direction.CW);
                        this.pathMeasure.setPath(this.path, false);
                        this.strokePath.reset();
                        // getSegment takes the contour minus a stretch as long as the rectangle's
                        // width, so the outline is left open on one side. It returns false, and
                        // nothing is drawn, when that leaves no length.
                        if (this.pathMeasure.getSegment(0.0f, this.pathMeasure.getLength() - this.rect.width(), this.strokePath, true)) {
                            canvas.drawPath(this.strokePath, this.dividerPaint);
                        }
                    }
                    if (isLast) {
                        this.path.reset();
                        this.rect.set(left, (child.getTop() + layoutParams.topMargin) - this.halfSpacing, right, child.getBottom() + layoutParams.bottomMargin + this.halfSpacing);
                        // Counter-clockwise direction with bottomRadii, trimmed the same way as
                        // the top cap.
                        this.path.addRoundRect(this.rect, this.bottomRadii, Path.Direction.CCW);
                        this.pathMeasure.setPath(this.path, false);
                        this.strokePath.reset();
                        if (this.pathMeasure.getSegment(0.0f, this.pathMeasure.getLength() - this.rect.width(), this.strokePath, true)) {
                            canvas.drawPath(this.strokePath, this.dividerPaint);
                        }
                    } else {
                        // Bar fills the whole spacing-tall gap below this item, covering both
                        // halves reserved by it and the next item.
                        canvas.drawRect(fillLeft, child.getBottom() + layoutParams.bottomMargin, fillRight, child.getBottom() + layoutParams.bottomMargin + this.spacing, this.fillPaint);
                    }
                    // Middle items get only the two side lines, spanning halfSpacing beyond the
                    // child's top and bottom. Unlike the caps, these ignore the layout margins.
                    if (!isFirst && !isLast) {
                        this.path.reset();
                        this.path.moveTo(left, child.getTop() - this.halfSpacing);
                        this.path.lineTo(left, child.getBottom() + this.halfSpacing);
                        this.path.moveTo(right, child.getTop() - this.halfSpacing);
                        this.path.lineTo(right, child.getBottom() + this.halfSpacing);
                        canvas.drawPath(this.path, this.dividerPaint);
                    }
                }
            }
        }
    }
}
