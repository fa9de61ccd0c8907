/*
 * Reacts to the stages of a cloud state download started from CloudStateListDialog.downloadState.
 * onStart shows the progress dialog, onProgress updates it, and onFinish dismisses it; that
 * dismiss also cancels the download tag. A successful download closes the list dialog, and a
 * failure or a missing file shows the same error tip. onFileReady asks the user what to do with
 * the file: confirming extracts it against the bean's md5 through RetryRestoreCallback, and the
 * other button deletes it.
 */
package com.norvinor.library.ui.pop;

import android.view.View;

import com.norvinor.StringResourceIds;
import com.norvinor.library.bean.CloudStateBean;
import com.norvinor.library.feature.cloudstate.CloudStateManager;

import app.util.DialogHelper;

import java.io.File;

class DownloadCallback implements CloudStateManager.DownloadListener {
    /**
     * Package-visible so RetryRestoreCallback can close the same list dialog.
     */
    final CloudStateListDialog dialog;
    final CloudStateBean bean;
    final CircleProgressDialog progressDialog;

    DownloadCallback(CloudStateListDialog dialog, CloudStateBean bean, CircleProgressDialog progressDialog) {
        this.dialog = dialog;
        this.bean = bean;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFileReady(File file) {
        DialogHelper.showResIdWithTwoButtons(dialog.getContext(), StringResourceIds.emu_lib_cloud_state_download_md5_different, (View view) -> {
            restoreFromFile(file, bean, view);
        }, (View view) -> {
            // Deleting the file runs asynchronously; the list dialog stays open.
            deleteDownloadedFile(file, view);
        });
    }

    private static void deleteDownloadedFile(File file, View view) {
        CloudStateManager.getInstance().deleteFileAsync(file);
    }

    private void restoreFromFile(File file, CloudStateBean bean, View view) {
        CloudStateManager.getInstance().extractAsync(file, bean.getMd5(), new RetryRestoreCallback(this));
    }

    @Override
    public void onProgress(int progress) {
        progressDialog.setProgress(progress);
    }

    @Override
    public void onSuccess() {
        dialog.dismiss();
    }

    @Override
    public void onFailure() {
        DialogHelper.showTipResId(dialog.getContext(), StringResourceIds.emu_lib_cloud_state_download_error);
    }

    @Override
    public void onMissing() {
        DialogHelper.showTipResId(dialog.getContext(), StringResourceIds.emu_lib_cloud_state_download_error);
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onFinish() {
        // Dismissing here also fires the cancel listener set in downloadState.
        progressDialog.dismiss();
    }
}
