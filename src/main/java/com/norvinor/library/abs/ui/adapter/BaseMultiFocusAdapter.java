package com.norvinor.library.abs.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Adapter whose rows hold several focusable child views (buttons, edit fields): onItemFocusGained and
 * onItemFocusLost tell subclasses which child of which row gained or lost focus, and focusChildView
 * moves focus to a child of a row.
 */
public abstract class BaseMultiFocusAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseMultiFocusAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseMultiFocusAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        K holder = super.onCreateViewHolder(parent, viewType);
        if (viewType != EMPTY_VIEW) {
            watchFocus(holder, holder.itemView);
        }
        return holder;
    }

    private void watchFocus(K holder, View view) {
        if (view.isFocusable()) {
            view.setOnFocusChangeListener((v, hasFocus) -> onChildFocusChanged(v, holder.getAdapterPosition(), hasFocus));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watchFocus(holder, group.getChildAt(i));
            }
        }
    }

    private void onChildFocusChanged(View view, int position, boolean hasFocus) {
        if (hasFocus) {
            onItemFocusGained(view, position);
        } else {
            onItemFocusLost(view, position);
        }
    }

    /** The child view of the row at position gained focus. */
    protected void onItemFocusGained(View view, int position) {
    }

    /** The child view of the row at position lost focus. */
    protected void onItemFocusLost(View view, int position) {
    }

    /**
     * Focuses the view viewId of the row at position; a row not laid out yet is tried once more after
     * the next layout pass.
     */
    public void focusChildView(int position, int viewId) {
        requestChildFocus(getRecyclerView(), position, viewId);
    }

    static void requestChildFocus(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return;
        }
        if (!focusChild(recyclerView, position, viewId)) {
            recyclerView.post(() -> focusChild(recyclerView, position, viewId));
        }
    }

    private static boolean focusChild(RecyclerView recyclerView, int position, int viewId) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return false;
        }
        View view = holder.itemView.findViewById(viewId);
        if (view != null) {
            view.requestFocus();
        }
        return true;
    }
}
