/*
 * Popup showing a single-focus list of text rows, at most five lines tall, where the subclass
 * fills each row. BaseListPop asks for the layout manager and adapter. ListAdapter applies the
 * shared row styling and then calls bindListItem. An optional text size from setTextSize is
 * applied on every bind.
 */
package com.norvinor.library.ui.pop;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.abs.ui.adapter.BaseSingleFocusAdapter;
import com.norvinor.library.ui.widget.layoutmanager.MaxLinesFocusFixedLinearLayoutManager;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class TextLinearListPop extends BaseListPop {

    /**
     * Zero means no override, so the layout's own text size is kept.
     */
    private int textSizeRes;

    public TextLinearListPop(View anchorView) {
        super(anchorView);
    }

    /** Sets the item text size from a dimen resource. */
    public TextLinearListPop setTextSize(int textSizeRes) {
        this.textSizeRes = textSizeRes;
        return this;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Caps the visible height at five rows; longer lists scroll.
        return new MaxLinesFocusFixedLinearLayoutManager(context).setMaxLines(5).setFocusFixed(true);
    }

    @Override
    protected BaseSingleFocusAdapter createAdapter() {
        return new ListAdapter();
    }

    protected abstract void bindListItem(ListViewHolder holder, Object item);

    protected class ListAdapter extends BaseSingleFocusAdapter<Object, ListViewHolder> {

        public ListAdapter() {
            super(EmuLibLayoutIds.emu_lib_item_pop_list);
        }

        @Override
        protected void convert(ListViewHolder holder, Object item) {
            // The selected state is set on every bind, whatever the subclass does afterwards.
            holder.titleView.setSelected(true);
            if (textSizeRes != 0) {
                // getDimension already returns pixels, so the size is applied as px. For example,
                // 14dp at density 2 becomes 28 px, and is not scaled a second time.
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.titleView.getResources().getDimension(textSizeRes));
            }
            bindListItem(holder, item);
        }
    }

    public static class ListViewHolder extends BaseViewHolder {
        public TextView titleView;
        public ImageView currentIcon;

        public ListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ViewResourceIds.tv_title);
            currentIcon = itemView.findViewById(ViewResourceIds.iv_current);
        }
    }
}
