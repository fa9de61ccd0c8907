/*
 * Builds a prompt dialog with a title, a tip whose links can be tapped, a confirm button and an
 * optional cancel button, plus a no-prompt-again checkbox shown only when a NoPromptCallback is
 * given. Text and listeners are stored by the constructors and applied in onCreate. Each button
 * dismisses first and then calls its listener, and dismiss reports a checked box to the callback.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvinor.Dimen;
import com.norvinor.DrawableResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;
import com.norvinor.ViewResourceIds;
import app.util.DialogHelper;
import app.util.DrawableUtils;

/**
 * 自定义的常用对话提示框。可设置标题，提示内容，左边和右边的按钮名字和点击回调事件
 */
public class TipDialog extends AlertDialog implements View.OnClickListener {
    private TextView titleView;
    private TextView tipView;
    private CheckBox noPromptBox;
    private TextView confirmView;
    private TextView cancelView;
    private CharSequence title;
    private CharSequence tip;
    private CharSequence confirmText;
    private CharSequence cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private NoPromptCallback noPromptCallback;
    /**
     * Governs both back-key cancel and outside-touch cancel.
     */
    private boolean cancelable;
    private Context context;

    public interface NoPromptCallback {
        /**
         * 隐藏对话框且不再提示
         */
        void onDismissedWithoutPrompt();
    }

    /**
     * Same as the full constructor with no NoPromptCallback, so the checkbox stays hidden.
     */
    public TipDialog(Context context, CharSequence title, CharSequence tip, CharSequence confirmText, View.OnClickListener confirmOnClickListener, CharSequence cancelText, View.OnClickListener cancelOnClickListener, boolean cancelable) {
        super(context, EmuLibStyleIds.AiWuDialog);
        this.context = context;
        this.title = title;
        this.tip = tip;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmOnClickListener;
        this.cancelListener = cancelOnClickListener;
        this.cancelable = cancelable;
        this.noPromptCallback = null;
    }

    public TipDialog(Context context, CharSequence title, CharSequence tip, CharSequence confirmText, View.OnClickListener confirmOnClickListener, CharSequence cancelText, View.OnClickListener cancelOnClickListener, NoPromptCallback noPromptCallback, boolean cancelable) {
        super(context, EmuLibStyleIds.AiWuDialog);
        this.context = context;
        this.title = title;
        this.tip = tip;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.confirmListener = confirmOnClickListener;
        this.cancelListener = cancelOnClickListener;
        this.cancelable = cancelable;
        this.noPromptCallback = noPromptCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        bindViews();
    }

    private void configureWindow() {
        setContentView(EmuLibLayoutIds.emu_lib_dialog_tip);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    private void bindViews() {
        titleView = findViewById(ViewResourceIds.tv_title);
        titleView.setText(title);
        tipView = findViewById(ViewResourceIds.tv_tip);
        tipView.setText(tip);
        // LinkMovementMethod lets links in a spanned tip respond to taps.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        noPromptBox = findViewById(ViewResourceIds.cb_no_prompt_again);
        if (noPromptCallback != null) {
            // The checkbox drawable is loaded at the qb_px_21 size and set as the left compound
            // drawable, so its size comes from that dimen.
            Drawable drawableCb = DrawableUtils.loadDrawableDimen(DrawableResourceIds.emu_lib_selector_cb_rec, Dimen.qb_px_21);
            noPromptBox.setCompoundDrawables(drawableCb, null, null, null);
            noPromptBox.setVisibility(View.VISIBLE);
        } else {
            noPromptBox.setVisibility(View.GONE);
        }
        confirmView = findViewById(ViewResourceIds.btn_confirm);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(this);
        // Posted so focus is requested after the views are attached, letting key navigation start
        // on the confirm button.
        confirmView.post(() -> focusConfirm());

        cancelView = findViewById(ViewResourceIds.btn_cancel);
        // A null or empty cancelText hides the button, giving a one-button dialog with no listener
        // set on cancel.
        if (TextUtils.isEmpty(cancelText)) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setText(cancelText);
            cancelView.setOnClickListener(this);
        }
    }

    private void focusConfirm() {
        confirmView.requestFocus();
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(), so onCreate has already set the content.
        DialogHelper.setDialogSize(this, 0.5f, 0.0f, 0.8f, 0.0f);
    }

    @Override
    public void onClick(View view) {
        // dismiss runs before the listener, so the no-prompt callback fires before confirmListener
        // or cancelListener.
        if (view.getId() == ViewResourceIds.btn_confirm) {
            dismiss();
            if (confirmListener != null)
                confirmListener.onClick(view);
        } else if (view.getId() == ViewResourceIds.btn_cancel) {
            dismiss();
            if (cancelListener != null)
                cancelListener.onClick(view);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal through this method, including back or outside-touch cancel,
        // since Dialog.cancel ends in dismiss(); the box is read as it stands at that moment.
        if (noPromptCallback != null && noPromptBox.isChecked()) {
            noPromptCallback.onDismissedWithoutPrompt();
        }
    }
}
