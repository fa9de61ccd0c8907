/*
 * Spaces the items of a GridLayoutManager or StaggeredGridLayoutManager list and paints the gaps.
 * getItemOffsets splits the horizontal spacing across columns and adds lastSpacing below every
 * item outside the last row. drawDividers paints a bar under each non-last-row item and one right
 * of each non-last-column item. Both decide rows and columns only from adapter position, span
 * count and item count, through getSpanCount, isLastRow and isLastColumn. The paint uses color 0.
 */
package app.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Vertical gap below each row; the constructor sets it equal to spacing.
     */
    private int lastSpacing;
    private Paint paint;
    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
        this.lastSpacing = spacing;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(0);
        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Needs an adapter to be set, since getItemCount is called on it directly for every child.
     */
    private void drawDividers(Canvas canvas, RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        int spanCount = getSpanCount(recyclerView);
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = layoutParams.getViewAdapterPosition();
            int itemCount = recyclerView.getAdapter().getItemCount();
            boolean isLastRow = isLastRow(recyclerView, position, spanCount, itemCount);
            if (!isLastRow) {
                int left = child.getLeft();
                int right = child.getRight();
                int bottom = child.getBottom() + layoutParams.bottomMargin;
                int dividerBottom = bottom + this.lastSpacing;
                if (this.paint != null) {
                    canvas.drawRect(left, bottom, right, dividerBottom, this.paint);
                }
            }
            if (!isLastColumn(recyclerView, position, spanCount, itemCount)) {
                int top = child.getTop();
                // Right-hand bar extends down through the row gap so it meets the bar below,
                // except in the last row, where it stops at the child's bottom.
                int barBottom = child.getBottom() + this.lastSpacing;
                int barLeft = child.getRight() + layoutParams.rightMargin;
                int barRight = this.spacing + barLeft;
                if (isLastRow) {
                    barBottom = child.getBottom();
                }
                if (this.paint != null) {
                    canvas.drawRect(barLeft, top, barRight, barBottom, this.paint);
                }
            }
        }
    }

    /**
     * Any other layout manager yields -1, and isLastRow and isLastColumn then answer false.
     */
    private int getSpanCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return -1;
    }

    private boolean isLastColumn(RecyclerView recyclerView, int position, int spanCount, int itemCount) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Treats each item as one span wide, so with spanCount 3 positions 2, 5 and 8 end a
            // row.
            if ((position + 1) % spanCount != 0) {
                return false;
            }
            return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // When getOrientation() returns 1, columns follow the position modulo spanCount. Otherwise the
            // last itemCount % spanCount positions count as last column; with 10 items and
            // spanCount 3 that is position 9 only, and none when the count divides evenly.
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                if ((position + 1) % spanCount != 0) {
                    return false;
                }
                return true;
            } else if (position < itemCount - (itemCount % spanCount)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean isLastRow(RecyclerView recyclerView, int position, int spanCount, int itemCount) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Row count is itemCount divided by spanCount, rounded up. With 10 items and spanCount
            // 3 that is 4 rows: position 9 gives 9/3+1 = 4 and is last, while position 8 gives 3
            // and is not.
            int remainder = itemCount % spanCount;
            int rowCount = itemCount / spanCount;
            if (remainder != 0) {
                rowCount++;
            }
            if (rowCount != (position / spanCount) + 1) {
                return false;
            }
            return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // In a vertical staggered grid the trailing itemCount % spanCount positions form the
            // last row, so none do when the count divides evenly. Horizontally, every spanCount-th
            // position counts as last.
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                if (position < itemCount - (itemCount % spanCount)) {
                    return false;
                }
                return true;
            } else if ((position + 1) % spanCount != 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Adapter position, not layout position, drives the column and row decisions here.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        int spanCount = getSpanCount(recyclerView);
        int itemCount = recyclerView.getAdapter().getItemCount();
        boolean isLastRow = isLastRow(recyclerView, position, spanCount, itemCount);
        boolean isLastColumn = isLastColumn(recyclerView, position, spanCount, itemCount);
        int spacing = this.spacing;
        // Share of the spacing each item carries, split between its left and right sides.
        int itemShare = ((spanCount - 1) * spacing) / spanCount;
        // Column is position % spanCount. With spacing 12 and spanCount 3, itemShare is 8 and left
        // grows by 4 per column: column 0 gets 0/8, column 1 gets 4/4 and column 2 gets 8/0. Each
        // item loses 8 px of width, and neighbours meet with 8+4 = 12 px between them.
        int left = (position % spanCount) * (spacing - itemShare);
        rect.set(left, 0, isLastColumn ? 0 : itemShare - left, isLastRow ? 0 : this.lastSpacing);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
        drawDividers(canvas, recyclerView);
    }
}
