/*
 * Extends the quick setting dialog with a bottom row holding confirm and cancel buttons, using a
 * layout that has both. The two constructor flags are read in initViews, which the base onCreate
 * runs, so each button is shown or removed when the dialog is first created. Both buttons send
 * clicks to onClick, which lets the base class handle its close button first and then calls
 * onActionClick with true for confirm and false for cancel.
 */
package com.norvinor.library.abs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvinor.ViewResourceIds;
import com.norvinor.EmuLibLayoutIds;

/**
 * 底部确认和取消的Dialog基类
 */
public abstract class AbsBottomActionDialog extends AbsQuickSettingDialog {

    /**
     * Both buttons are shown when the one-argument constructor is used.
     */
    protected boolean showConfirm = true;
    protected boolean showCancel = true;
    protected TextView confirmButton;
    protected TextView cancelButton;
    protected ViewGroup bottomLayout;

    protected AbsBottomActionDialog(Context context) {
        super(context);
    }

    public AbsBottomActionDialog(Context context, boolean showConfirm, boolean showCancel) {
        super(context);
        this.showConfirm = showConfirm;
        this.showCancel = showCancel;
    }

    @Override
    protected int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_dialog_abs_quick_setting_bottom_action;
    }

    @Override
    protected void initViews() {
        super.initViews();
        bottomLayout = findViewById(ViewResourceIds.layout_bottom);
        confirmButton = findViewById(ViewResourceIds.btn_confirm);
        // GONE rather than INVISIBLE, so a hidden button takes no room in the bottom row.
        confirmButton.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(ViewResourceIds.btn_cancel);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(this);
    }

    /** The flag given to the constructor; the confirm button reads the field, not this method. */
    protected boolean showConfirm() {
        return showConfirm;
    }

    protected abstract void onActionClick(View v, boolean isConfirmed);

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == ViewResourceIds.btn_confirm) {
            onActionClick(v, true);
        }
        else if (v.getId() == ViewResourceIds.btn_cancel) {
            onActionClick(v, false);
        }
    }
}
