/*
 * Linear focus-handling layout manager that can cap the list's size to maxLines items. When the
 * adapter holds more items than maxLines, auto-measure is switched off. onMeasure then sizes the
 * list from the first item's decorated size times maxLines; otherwise measuring is left to the
 * parent class.
 */
package com.norvinor.library.ui.widget.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class  MaxLinesFocusFixedLinearLayoutManager extends FocusFixedLinearLayoutManager {
    /**
     * A negative value disables the cap. A value of 0 with any items gives a length of zero along
     * the scroll axis.
     */
    private int maxLines = -1;

    public MaxLinesFocusFixedLinearLayoutManager(Context context) {
        super(context);
    }

    public MaxLinesFocusFixedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MaxLinesFocusFixedLinearLayoutManager setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Example: a vertical list of 10 items whose first item measures 120 px tall with
        // decorations, with maxLines 3, gets a height of 360. Its width is the spec width when
        // that is EXACTLY, else the item's width.
        final int itemCount = getItemCount();
        if (maxLines >= 0 && itemCount > maxLines && itemCount != 0) {
            // Measure the first item and size the list to maxLines items
            View view = recycler.getViewForPosition(0);
            // The first item is attached only long enough to be measured, and only it is measured,
            // so every item is assumed to be that size.
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);

            // removeAndRecycleView runs only after getDecoratedMeasuredWidth and getDecoratedMeasuredHeight have read the measured size.
            removeAndRecycleView(view, recycler);

            int widthMode = View.MeasureSpec.getMode(widthSpec);
            int heightMode = View.MeasureSpec.getMode(heightSpec);
            if (getOrientation() == HORIZONTAL) {
                width *= maxLines;
                if (heightMode == View.MeasureSpec.EXACTLY) {
                    height = View.MeasureSpec.getSize(heightSpec);
                }
            } else {
                height *= maxLines;
                if (widthMode == View.MeasureSpec.EXACTLY) {
                    width = View.MeasureSpec.getSize(widthSpec);
                }
            }

            setMeasuredDimension(width, height);

        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    /**
     * Returning false while the cap applies keeps RecyclerView from replacing the size set in
     * onMeasure with one derived from the laid-out children.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        // isAutoMeasureEnabled is false whenever maxLines is set and there are more items than maxLines.
        return (maxLines < 0 || getItemCount() <= maxLines) && super.isAutoMeasureEnabled();
    }
}
