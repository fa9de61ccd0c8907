/*
 * Color chooser popup, built on ChooseColorPop, that lists a fixed palette as CheckBean items and
 * starts with the default color checked. A tap saves the color to preferences and sends it through
 * OperateManager, moves the check mark, passes the click on to the caller's listener, and closes
 * the popup when closeOnSelect is set. On show, the popup scrolls to the checked item and focuses
 * it.
 */
package com.norvinor.library.ui.pop;

import android.graphics.Color;
import android.view.View;

import app.util.SimulatorPrefs;

import com.norvinor.Dimen;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.CheckBean;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerPop extends ChooseColorPop implements BaseQuickAdapter.OnItemClickListener{

    /**
     * False unless set by the three-argument constructor; when true, each selection dismisses the
     * popup.
     */
    private boolean closeOnSelect;

    public ColorPickerPop(View anchorView, BaseQuickAdapter.OnItemClickListener clickListener){
        super(anchorView);
        this.clickListener = clickListener;
    }

    /**
     * The caller's callback, run after the color is saved and the check marks are updated; may be
     * null.
     */
    private final BaseQuickAdapter.OnItemClickListener clickListener;

    public ColorPickerPop(View anchorView, BaseQuickAdapter.OnItemClickListener clickListener, boolean closeOnSelect){
        super(anchorView);
        this.clickListener = clickListener;
        this.closeOnSelect = closeOnSelect;
    }

    private void scrollTo(int pos) {
        focusItem(pos);
    }

    private void saveColor(int color) {
        // 保存
        SimulatorPrefs.getInstance().setLastBackground(color);
        OperateManager.getInstance().dispatchSwitch(color, false);
    }

    @Override
    protected List createData() {
        int[] colors = new int[]{
                Color.BLACK,
                Color.parseColor("#1E222E"),
                Color.parseColor("#AEAFAE"),
                Color.parseColor("#0A0E1B"),
                Color.parseColor("#101515"),
                Color.parseColor("#46048A"),
                Color.parseColor("#2A336E"),
                Color.parseColor("#738692"),
                Color.parseColor("#253C35"),
                Color.parseColor("#01666A"),
                Color.parseColor("#649990"),
                Color.parseColor("#BE6800"),
                Color.parseColor("#6C9DB3"),
                Color.parseColor("#C22B06"),
                Color.parseColor("#002929"),
                Color.parseColor("#008646")
        };
        List res = new ArrayList<>();
        // Only items equal to the default color start checked. If the default is not in the
        // palette, none is checked and onShow skips scrolling.
        int defaultColor = EmulatorSettings.getDefaultColor();
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            res.add(new CheckBean(color, color == defaultColor));
        }
        return res;
    }

    @Override
    protected void setupList() {
        super.setupList();
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void bindColorItem(ColorViewHolder holder, Object obj) {
        bindColor(holder, (CheckBean) obj);
    }

    protected void bindColor(ColorViewHolder holder, CheckBean item){
        // The item's data holds the int color stored by createData, so the cast matches.
        holder.rootLayout.setBackgroundColor((int) item.getData());
        holder.currentImage.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
        // Reads items from the popup's own adapter field, not the parameter; the parameter is only
        // passed on to clickListener.
        if(this.adapter == null){
            return;
        }
        final CheckBean item = (CheckBean) this.adapter.getItem(position);
        if(item == null){
            return;
        }
        saveColor((int) item.getData());
        // Only rows whose checked state changes are redrawn, so a tap normally refreshes at most
        // two rows: the old selection and the new one.
        final int size = this.adapter.getItemCount();
        for(int i = 0; i < size; i++){
            final CheckBean bean = (CheckBean) this.adapter.getItem(i);
            if(bean == null){
                continue;
            }
            final boolean state = i == position;
            if(bean.isChecked() != state){
                bean.setChecked(state);
                this.adapter.notifyItemChanged(i);
            }
        }
        if(clickListener != null){
            clickListener.onItemClick(adapter, view, position);
        }

        if(closeOnSelect){
            dismiss();
        }
    }

    @Override
    protected void onShow(){
        super.onShow();
        final int size = adapter.getItemCount();
        int selectPos = -1;
        for(int i = 0; i < size; i++){
            if(((CheckBean) adapter.getItem(i)).isChecked()){
                selectPos = i;
                break;
            }
        }
        if(selectPos < 0){
            return;
        }
        // Jumps to the row first, then focuses it on the next frame, once the layout has placed
        // it.
        list.scrollToPosition(selectPos);
        final int finalSelectPos = selectPos;
        list.post(() -> scrollTo(finalSelectPos));
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // Sets equal top and bottom padding and keeps the existing left and right padding.
        final int padding = rootView.getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_22);
        rootView.setPadding(rootView.getPaddingLeft(), padding,
                rootView.getPaddingRight(), padding);
    }
}
