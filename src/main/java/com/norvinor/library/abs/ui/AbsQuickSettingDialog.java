/*
 * Base for an emulator settings dialog that shows a vertical list of setting items with a title
 * and a close button. onCreate sets the content layout, binds the views and then creates the
 * adapter and fills it with createItems, in that order, because findViewById needs the content
 * view and the adapter needs the list view. While a dialog that pauses emulation is shown, the
 * emulator is paused, and it resumes on dismiss. show sizes the window after it is shown.
 */
package com.norvinor.library.abs.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.DividerDecoration;

import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.norvinor.ColorRes;
import com.norvinor.Dimen;
import com.norvinor.ViewResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;

import java.util.List;

import app.util.DialogHelper;

/**
 * 底部设置Dialog 基类
 */
public abstract class AbsQuickSettingDialog extends AlertDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener, View.OnClickListener {


    protected RecyclerView recyclerView;
    protected TextView titleView;
    protected SettingMultipleTypeAdapter adapter;

    protected AbsQuickSettingDialog(Context context) {
        super(context, EmuLibStyleIds.AiWuDialog);
    }

    protected void setupRecyclerView() {
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(createItems());
    }

    /**
     * Subclasses may return another layout, but it must contain the title, close button and list
     * ids that initViews looks up.
     */
    protected int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_dialog_abs_quick_setting;
    }

    protected abstract SettingMultipleTypeAdapter createAdapter();

    protected abstract List createItems();

    protected void initWindow() {
        setContentView(getLayoutId());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    protected void initViews() {
        titleView = findViewById(ViewResourceIds.tv_title);
        findViewById(ViewResourceIds.btn_close).setOnClickListener(this);
        recyclerView = findViewById(ViewResourceIds.rv);
        // Without an item animator, setNewData swaps rows without animation.
        recyclerView.setItemAnimator(null);
        FocusFixedLinearLayoutManager linearLayoutManager = new FocusFixedLinearLayoutManager(getContext());
        linearLayoutManager.setFocusFixed(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Divider thickness, colour and side inset come from dimension and colour resources.
        DividerDecoration mDivider = new DividerDecoration(LinearLayout.VERTICAL, getContext()
                .getResources()
                .getDimensionPixelOffset(Dimen.qb_px_1), getContext().getResources()
                .getColor(ColorRes.color_18253D))
                .setDrawLast(true)
                .setInset(getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_15));
        recyclerView.addItemDecoration(mDivider);
    }

    protected boolean pausesEmulation() {
        return true;
    }

    /**
     * adapter is created in onCreate, so this works only after the dialog has been created, as by
     * a first show.
     */
    public void setItems(List items) {
        adapter.setNewData(items);
    }

    /**
     * Sizes the window only after super.show, when the dialog window exists; the four fractions go
     * to DialogHelper.setDialogSize.
     */
    public void showWithAnimation(float mainPercent, float mainHeightPercent, float landscapePercent, float landscapeHeightPercent) {
        super.show();
        DialogHelper.setDialogSize(AbsQuickSettingDialog.this, mainPercent, mainHeightPercent, landscapePercent, landscapeHeightPercent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.btn_close) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initViews();
        setupRecyclerView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dialogs that paused the emulator on show resume it here. Override pausesEmulation to
        // return false to keep emulation running.
        if (pausesEmulation()) {
            EmulatorSettings.setPaused(false);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (pausesEmulation()) {
            EmulatorSettings.setPaused(true);
        }
    }

    @Override
    public void show() {
        super.show();
        // Default fractions for DialogHelper.setDialogSize, applied after the window is shown.
        DialogHelper.setDialogSize(this, 0.6f, 0.85f, 0.85f, 0.6f);
    }
}
