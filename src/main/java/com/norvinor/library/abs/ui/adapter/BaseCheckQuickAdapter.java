package com.norvinor.library.abs.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that keeps which rows are checked. In single choice, checking a row unchecks the others. A
 * tap checks the row (toggles it when several may be checked) before the item click listener runs;
 * each change reaches the OnCheckChangeListener, with fromUser true when a tap made it.
 */
public abstract class BaseCheckQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final List<Integer> checkedPositions = new ArrayList<>();
    private boolean singleChoice;
    private OnCheckChangeListener onCheckChangeListener;

    public BaseCheckQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /** Checked positions, in the order they were checked. */
    public List<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    public void setChecked(int position, boolean checked) {
        setChecked(position, checked, false);
    }

    private void setChecked(int position, boolean checked, boolean fromUser) {
        if (checked == checkedPositions.contains(position)) {
            return;
        }
        if (checked) {
            if (singleChoice) {
                for (Integer old : new ArrayList<>(checkedPositions)) {
                    checkedPositions.remove(old);
                    dispatchCheckChanged(old, false, fromUser);
                }
            }
            checkedPositions.add(position);
        } else {
            checkedPositions.remove(Integer.valueOf(position));
        }
        dispatchCheckChanged(position, checked, fromUser);
    }

    private void dispatchCheckChanged(int position, boolean checked, boolean fromUser) {
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCheckChanged(position, checked, fromUser);
        }
    }

    @Override
    protected void bindClick(K holder) {
        holder.itemView.setOnClickListener(v -> onRowClick(holder, v));
    }

    private void onRowClick(K holder, View view) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        setChecked(position, singleChoice || !checkedPositions.contains(position), true);
        if (getOnItemClickListener() != null) {
            getOnItemClickListener().onItemClick(this, view, position);
        }
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(int position, boolean checked, boolean fromUser);
    }
}
