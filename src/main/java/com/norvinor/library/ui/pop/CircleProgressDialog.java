/*
 * Modal dialog that shows a message under a circular progress view and closes itself when the view
 * reports that progress has finished. The views are looked up in onCreate, so setProgress calls
 * made before the dialog is first created are ignored rather than failing.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.ui.widget.CircleProgressView;

public class CircleProgressDialog extends AlertDialog implements CircleProgressView.ProgressFinishListener {

    protected CharSequence message;
    protected CircleProgressView progressView;
    protected TextView tipView;
    /**
     * Controls both back-key cancel and tap-outside cancel together.
     */
    private final boolean cancelable;

    public CircleProgressDialog(Context context, CharSequence message, boolean cancelable) {
        super(context, EmuLibStyleIds.AiWuDialog);
        this.message = message;
        this.cancelable = cancelable;
    }

    private void setupWindow() {
        setContentView(EmuLibLayoutIds.emu_lib_dialog_circle_progress);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    private void initViews() {
        progressView = findViewById(ViewResourceIds.circle_progress);
        progressView.setOnProgressFinishListener(this);
        tipView = findViewById(ViewResourceIds.tv_tip);
        tipView.setText(message);
    }

    /**
     * Called through the listener that initViews registers on the progress view.
     */
    @Override
    public void onProgressFinish() {
        dismiss();
    }

    /**
     * Animates by default.
     */
    public void setProgress(float progress) {
        setProgress(progress, true);
    }

    public void setProgress(float progress, boolean animate) {
        if (progressView != null) {
            progressView.setProgress(progress, animate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        initViews();
    }
}
