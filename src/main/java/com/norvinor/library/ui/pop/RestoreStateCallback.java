/*
 * Result of extracting a state found in the local cache. On success it closes the list dialog held
 * by the StateDownloadCallback; on failure it shows a generic error tip and leaves the dialog
 * open.
 */
package com.norvinor.library.ui.pop;

import com.norvinor.StringResourceIds;
import com.norvinor.library.feature.cloudstate.CloudStateManager;

import app.util.DialogHelper;

class RestoreStateCallback implements CloudStateManager.StatusListener {
    final StateDownloadCallback callback;

    RestoreStateCallback(StateDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.dialog.dismiss();
    }

    @Override
    public void onFailure() {
        DialogHelper.showTipResId(callback.dialog.getContext(), StringResourceIds.emu_lib_error);
    }
}
