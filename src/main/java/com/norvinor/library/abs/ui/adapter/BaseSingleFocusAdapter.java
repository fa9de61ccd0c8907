package com.norvinor.library.abs.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Adapter whose whole row takes focus (gamepad and key navigation): each row view is focusable, and
 * onItemFocused/onItemUnfocused tell subclasses which row gained or lost it.
 */
public abstract class BaseSingleFocusAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseSingleFocusAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseSingleFocusAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        K holder = super.onCreateViewHolder(parent, viewType);
        if (viewType != EMPTY_VIEW) {
            holder.itemView.setFocusable(true);
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> onRowFocusChanged(v, holder.getAdapterPosition(), hasFocus));
        }
        return holder;
    }

    private void onRowFocusChanged(View itemView, int position, boolean hasFocus) {
        if (hasFocus) {
            onItemFocused(itemView, position);
        } else {
            onItemUnfocused(itemView, position);
        }
    }

    /** The row at position gained focus. */
    protected void onItemFocused(View itemView, int position) {
    }

    /** The row at position lost focus. */
    protected void onItemUnfocused(View itemView, int position) {
    }
}
