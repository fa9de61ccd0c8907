package com.norvinor.library.abs.ui.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter with several row types, each item naming its own (MultiItemEntity.getItemType) and each
 * type registered with its layout by addItemType; rows hold several focusable child views, and
 * requestItemChildFocus moves focus to one of them.
 */
public abstract class BaseMultiFocusMultiItemAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiFocusMultiItemAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        Object item = mData.get(position);
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    /**
     * Focuses the view viewId of the row at position; a row not laid out yet is tried once more after
     * the next layout pass.
     */
    public void requestItemChildFocus(int position, int viewId) {
        BaseMultiFocusAdapter.requestChildFocus(getRecyclerView(), position, viewId);
    }
}
