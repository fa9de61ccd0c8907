/*
 * Shows an indefinite loading indicator with an optional tip line, which is hidden when its text
 * is null or empty. The cancelable flag given at construction governs both back-key and
 * outside-touch dismissal. Views are bound in onCreate, after the content view is set.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;
import com.norvinor.ViewResourceIds;

public class LoadingDialog extends AlertDialog {
    protected ImageView loadingView;
    protected TextView tipView;
    protected CharSequence tipText;
    private final boolean cancelable;

    public LoadingDialog(Context context, CharSequence tipText, boolean cancelable) {
        super(context, EmuLibStyleIds.AiWuDialog);
        this.tipText = tipText;
        this.cancelable = cancelable;
    }

    /**
     * Uses the default dialog theme and sets no tip, so the tip view stays hidden.
     */
    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        initViews();
    }

    private void setupWindow() {
        setContentView(EmuLibLayoutIds.emu_lib_dialog_infinite_progress);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    private void initViews() {
        loadingView = findViewById(ViewResourceIds.iv_loading);
        tipView = findViewById(ViewResourceIds.tv_tip);
        // TextUtils.isEmpty also covers the null left by the two-argument constructor.
        if (TextUtils.isEmpty(tipText)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tipText);
        }
    }
}
