/*
 * Handles the result of the cache lookup started by CloudStateListDialog.readState. When the state
 * is not cached, it asks, showing the full file size, whether to download it, and a confirm calls
 * back into the dialog's downloadState. When it is cached, it asks whether to restore the file,
 * and a confirm extracts it against the bean's md5 with RestoreStateCallback. Both prompts have no
 * action on the second button.
 */
package com.norvinor.library.ui.pop;

import android.text.format.Formatter;
import android.view.View;

import com.norvinor.StringResourceIds;
import com.norvinor.library.bean.CloudStateBean;
import com.norvinor.library.feature.cloudstate.CloudStateManager;

import app.util.DialogHelper;

import java.io.File;

class StateDownloadCallback implements CloudStateManager.CacheLookupListener {
    /**
     * Package-visible so RestoreStateCallback can reach the list dialog.
     */
    final CloudStateListDialog dialog;
    final CloudStateBean bean;

    StateDownloadCallback(CloudStateListDialog dialog, CloudStateBean bean) {
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onNotFound() {
        // Uses the full size format here, while the list row shows the short format.
        DialogHelper.showTwoButtons(dialog.getContext(), dialog.getContext().getString(StringResourceIds.emu_lib_read_cloud_state_download_tip, Formatter.formatFileSize(dialog.getContext(), bean.getFileSize())), (View view) -> {
            startDownload(bean, view);
        }, null);
    }

    @Override
    public void onFound(File dest) {
        DialogHelper.showResIdWithTwoButtons(dialog.getContext(), StringResourceIds.emu_lib_read_cloud_state_downloaded_tip, (View view) -> {
            confirmRestore(dest, bean, view);
        }, null);
    }

    private void confirmRestore(File dest, CloudStateBean bean, View view) {
        CloudStateManager.getInstance().extractAsync(dest, bean.getMd5(), new RestoreStateCallback(this));
    }

    private void startDownload(CloudStateBean bean, View view) {
        dialog.downloadState(bean);
    }
}
