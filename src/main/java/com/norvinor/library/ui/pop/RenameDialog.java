/*
 * Base for dialogs on the shared edit layout. onCreate sets the layout and window behaviour, then
 * calls the subclass's initViews, which can find its views because the content is already set.
 * show sizes the window after super.show has run onCreate.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;

import app.util.DialogHelper;

public abstract class RenameDialog extends AlertDialog {

    public RenameDialog(@NonNull Context context) {
        super(context, EmuLibStyleIds.AiWuDialog);
    }


    private void initWindow() {
        setContentView(EmuLibLayoutIds.emu_lib_dialog_edit);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initViews();
    }

    @Override
    public void show() {
        super.show();
        DialogHelper.setDialogSize(this, 0.5f, 0, 0.7f, 0);
    }

}
