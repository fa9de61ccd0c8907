/*
 * Displays and edits the step list of a one-key macro bean in a grid. Each edit changes the bean's
 * own operates list in place and then tells the adapter which rows changed, which keeps the grid
 * and the bean in step. Until a bean is set, edits do nothing and the grid is empty.
 */
package com.norvinor.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.library.bean.OneKeyOperate;
import com.norvinor.library.bean.OneKeyOperateButtonBean;

import java.util.List;

import app.controls.OneKeyButtonView;

/**
 * Shows the steps of the one-key macro being edited, one key image per step, and edits them in
 * the bean's own list.
 */
public class OneKeyInputView extends RecyclerView {

    private OneKeyOperateButtonBean oneKeyOperateButtonBean;

    public OneKeyInputView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Eight steps per row; a longer macro wraps onto further rows.
        setLayoutManager(new GridLayoutManager(context, 8));
        setAdapter(new OperateAdapter());
    }

    public void setOneKeyOperateButtonBean(OneKeyOperateButtonBean bean) {
        this.oneKeyOperateButtonBean = bean;
        // A new bean replaces the whole list, so every row is rebound.
        getAdapter().notifyDataSetChanged();
    }

    public OneKeyOperateButtonBean getOneKeyOperateButtonBean() {
        return oneKeyOperateButtonBean;
    }

    public void addOperate(OneKeyOperate operate) {
        if (oneKeyOperateButtonBean == null) return;
        List<OneKeyOperate> operates = oneKeyOperateButtonBean.getOperates();
        operates.add(operate);
        // The new step sits at size - 1: with 3 steps before the add, index 3 is inserted and
        // scrolled into view.
        getAdapter().notifyItemInserted(operates.size() - 1);
        scrollToPosition(operates.size() - 1);
    }

    public void deleteLast() {
        if (isEmpty()) return;
        List<OneKeyOperate> operates = oneKeyOperateButtonBean.getOperates();
        operates.remove(operates.size() - 1);
        // After removal, size equals the removed index: 4 steps become 3, so row 3 is reported
        // removed.
        getAdapter().notifyItemRemoved(operates.size());
    }

    public void clear() {
        if (oneKeyOperateButtonBean == null) return;
        oneKeyOperateButtonBean.getOperates().clear();
        getAdapter().notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return oneKeyOperateButtonBean == null || oneKeyOperateButtonBean.getOperates().isEmpty();
    }

    /** Switching between plain and advanced steps starts the macro afresh. */
    public void setAdvancedMode(boolean advancedMode) {
        if (oneKeyOperateButtonBean == null) return;
        oneKeyOperateButtonBean.setAdvancedMode(advancedMode);
        // Existing steps are dropped because each image is bound with the mode flag.
        clear();
    }

    private class OperateAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The empty anonymous subclass is needed because ViewHolder is abstract.
            return new ViewHolder(new OneKeyButtonView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ((OneKeyButtonView) holder.itemView).bindOperate(oneKeyOperateButtonBean.getOperates().get(position),
                    oneKeyOperateButtonBean.isAdvancedMode());
        }

        @Override
        public int getItemCount() {
            // Zero rows until a bean is set, so binding never reads a null bean.
            return oneKeyOperateButtonBean == null ? 0 : oneKeyOperateButtonBean.getOperates().size();
        }
    }
}
