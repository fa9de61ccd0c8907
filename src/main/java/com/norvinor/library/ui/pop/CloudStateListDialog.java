/*
 * Lists the cloud states for the given emuId in a focusable dialog and lets the user rename, read,
 * lock or unlock, and delete each one. onCreate sets up the dialog, views and adapter, then
 * loadStates fetches the list, while StateLayout switches between loading, empty, error and
 * content. Row child clicks go through onItemChildClick to one handler per button. Rename and
 * delete each run under their own tag with a LoadingDialog whose dismiss cancels that tag. Reading
 * starts an async cache lookup whose StateDownloadCallback may call back into downloadState.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.abs.ui.adapter.BaseMultiFocusMultiItemAdapter;
import com.norvinor.library.bean.CloudStateBean;
import com.norvinor.library.bean.SimpleResponseBean;
import com.norvinor.library.feature.cloudstate.CloudStateManager;
import com.norvinor.library.netWork.BaseBean;
import com.norvinor.library.netWork.JsonCallback;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DialogHelper;
import app.util.OtherPrefs;
import app.util.ToastUtil;

import http.EmuHttpClient;

import java.util.List;

import com.lzy.okgo.model.Response;

import stateview.StateLayout;
import stateview.StateListCallback;

import com.lzy.okgo.OkGo;

public class CloudStateListDialog extends AlertDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * This dialog's canonical name. It is used as the list and lock request tag, and every
     * dismiss cancels the requests still running under it.
     */
    private static final String tag = CloudStateListDialog.class.getCanonicalName();
    /**
     * Sent as the EmuId parameter of the list request and never changed after construction.
     */
    private final long emuId;
    private RecyclerView recyclerView;
    private StateAdapter stateAdapter;
    private View backButton;
    private StateLayout listHelper;

    public CloudStateListDialog(Context context, long emuId) {
        super(context);
        this.emuId = emuId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupAdapter uses recyclerView, so initViews must run first, and the adapter's first
        // load needs listHelper from initViews.
        setupDialog();
        initViews();
        setupAdapter();
    }

    private void setupDialog() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
    }

    private void initViews() {
        setContentView(EmuLibLayoutIds.emu_lib_dialog_cloud_state_list);

        backButton = findViewById(ViewResourceIds.iv_back);
        backButton.setOnClickListener(this);

        recyclerView = findViewById(ViewResourceIds.rv);
        // With no item animator, the notifyItemChanged calls made by lock and rename redraw the
        // row without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(true);
        // The list takes focus as soon as the dialog opens, so key navigation starts in the rows.
        recyclerView.requestFocus();
        recyclerView.setLayoutManager(new FocusFixedLinearLayoutManager(getContext()).setFocusFixed(true));

        // Auto-loading is off because loadStates shows the loading state itself in onStart. A
        // retry runs the whole request again.
        listHelper = new StateLayout.StateListHelperBuilder(recyclerView).setAutoLoading(false).setEmptyText(StringResourceIds.emu_lib_empty_state).setRetryListener(new StateListCallback(){
            @Override
            public void onRetry(View view) {
                super.onRetry(view);
                loadStates();
            }
        }).build();
    }

    private void setupAdapter() {
        stateAdapter = new StateAdapter();
        recyclerView.setAdapter(stateAdapter);
        // Only the child views registered in StateAdapter.convertState reach this handler.
        stateAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> onItemChildClick(adapter, view, position));
        loadStates();
    }

    private void loadStates() {
        EmuHttpClient.get("https://service.example/EmuHandle.aspx", tag)
                .params("Act", "CloudSaveList")
                .params("EmuId", emuId)
                .execute(new JsonCallback<BaseBean<List<CloudStateBean>>>() {
                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                        listHelper.showError();
                    }

                    @Override
                    public void onSuccess(Response response) {
                        BaseBean<List<CloudStateBean>> body = (BaseBean<List<CloudStateBean>>) response.body();
                        // Both a null list and an empty list show the empty view. setNewData still
                        // gets the null, which the base adapter treats as an empty list.
                        if (body.getData() == null || body.getData().isEmpty()) {
                            listHelper.showEmpty();
                        } else {
                            listHelper.showContent();
                        }
                        stateAdapter.setNewData(body.getData());
                    }

                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<BaseBean<List<CloudStateBean>>, ? extends com.lzy.okgo.request.base.Request> request) {
                        super.onStart(request);
                        listHelper.showLoading();
                    }
                });
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem gives null for a position outside the data, for example after a removal; such a
        // click does nothing.
        CloudStateBean bean = (CloudStateBean) stateAdapter.getItem(position);
        if (bean == null) {
            return;
        }

        if (view.getId() == ViewResourceIds.layout_name) {
            showRenameDialog(bean, position);
        } else if (view.getId() == ViewResourceIds.btn_read_archive) {
            readState(bean);
        } else if (view.getId() == ViewResourceIds.btn_lock_archive) {
            toggleLock(bean, position);
        }  else if (view.getId() == ViewResourceIds.btn_delete_archive) {
            confirmDelete(bean, position);
        }
    }

    private void showRenameDialog(CloudStateBean bean, int position) {
        new RenameDialog(getContext()){

            @Override
            protected void initViews() {
                TextView nameView = findViewById(ViewResourceIds.tv_title);
                nameView.setText(StringResourceIds.emu_lib_rename_state_name);
                EditText nameEdit = findViewById(ViewResourceIds.et);
                // Input is capped at 50 characters.
                nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                nameEdit.setHint(StringResourceIds.emu_lib_input_state_name);
                nameEdit.setText(bean.getTitle());
                // Puts the cursor after the existing title so typing appends to it.
                nameEdit.setSelection(bean.getTitle().length());

                TextView cancelButton = findViewById(ViewResourceIds.btn_cancel);
                TextView confirmButton = findViewById(ViewResourceIds.btn_confirm);

                cancelButton.setOnClickListener((View view) -> {
                   onCancelClick(view);
                });
                confirmButton.setOnClickListener((View view) -> {
                   onConfirmClick(nameEdit, bean, position, view);
                });
            }

            private void onCancelClick(View view) {
                dismiss();
            }

            private void onConfirmClick(EditText nameEdit, CloudStateBean bean, int position, View view) {
                String title = nameEdit.getText().toString();
                // An empty name shows a toast and keeps the rename dialog open without sending a
                // request.
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showToast(StringResourceIds.emu_lib_state_name_empty);
                    return;
                } else {
                    renameState(this, title, bean, position);
                }
            }
        }.show();
    }

    /**
     * The waiting dialog shows on start and is dismissed in onFinish, so it closes on success and
     * on failure. Each dismiss cancels the rename request. The rename dialog closes and the local title
     * changes only after the server accepts the new name.
     */
    private void renameState(RenameDialog dialog, String title, CloudStateBean bean, int position) {
        LoadingDialog waitingDialog = new LoadingDialog(getContext(), true);
        // The waiting dialog is dismissed in onFinish or by the user. Either way the dismiss
        // cancels the rename tag.
        waitingDialog.setOnDismissListener((DialogInterface d) -> cancelEditRequest(d));
        EmuHttpClient.get("https://service.example/EmuHandle.aspx", "EditCloudSave")
                .params("Act", "EditCloudSave")
                .params("Id", bean.getId())
                .params("Title", title)
                .execute(new JsonCallback<SimpleResponseBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        waitingDialog.dismiss();
                    }
                    @Override
                    public void onSuccess(Response response) {
                        // The rename dialog, the bean's title and the row change only here, so a
                        // failed request leaves the old name showing.
                        dialog.dismiss();
                        bean.setTitle(title);
                        stateAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<SimpleResponseBean, ? extends com.lzy.okgo.request.base.Request> request) {
                        super.onStart(request);
                        waitingDialog.show();
                    }
                });
    }

    private static void cancelEditRequest(DialogInterface d) {
        OkGo.getInstance().cancelTag("EditCloudSave");
    }

    private void toggleLock(CloudStateBean bean, int position) {
        // Unlocking needs no confirmation; only locking an unlocked state may show the tip.
        if (bean.isLocked()) {
            lockState(bean, position);
        } else {
            // Once the ignore flag is set, locking skips the tip.
            if (OtherPrefs.getInstance().isFlagEnabled("ignore_cloud_state_lock_tip")) {
                lockState(bean, position);
            } else {
                // Confirming locks the state. The last callback records the ignore flag so later
                // locks skip the tip.
                DialogHelper.showConfirmDialog(getContext(), getContext().getString(StringResourceIds.emu_lib_lock_cloud_state_tip), (View view) -> {
                    onLockConfirmed(bean, position, view);
                }, null, () -> {
                    ignoreLockTip();
                });
            }
        }
    }

    private static void ignoreLockTip() {
        OtherPrefs.getInstance().setFlagEnabled("ignore_cloud_state_lock_tip");
    }

    private void readState(CloudStateBean bean) {
        // The lookup is keyed by game id and md5. StateDownloadCallback then offers to restore the
        // cached file or to download it.
        CloudStateManager.getInstance().findCacheAsync(bean.getGameId(), bean.getMd5(), new StateDownloadCallback(this, bean));
    }

    private void confirmDelete(CloudStateBean bean, int position) {
        // Nothing is deleted until the user confirms; the second button has no action.
        DialogHelper.showResIdWithTwoButtons(getContext(), StringResourceIds.emu_lib_delete_cloud_state_tip, (View view) -> {
            onDeleteConfirmed(bean, position, view);
        }, null);
    }

    private void onDeleteConfirmed(CloudStateBean bean, int position, View view) {
        deleteState(bean, position);
    }

    private void deleteState(CloudStateBean bean, int position) {
        LoadingDialog waitingDialog = new LoadingDialog(getContext(), true);
        // Dismissing the waiting dialog cancels the delete tag.
        waitingDialog.setOnDismissListener((DialogInterface d) -> cancelDeleteRequest(d));
        EmuHttpClient.get("https://service.example/EmuHandle.aspx", "DelCloudSave")
                .params("Act", "DelCloudSave")
                .params("Id", bean.getId())
                .execute(new JsonCallback<SimpleResponseBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        waitingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Response response) {
                        // The server copy is gone, so any local cached copy with the same hash is
                        // removed too.
                        CloudStateManager.getInstance().deleteByHashAsync(bean.getGameId(), bean.getMd5());
                        // Uses the position captured at click time to drop the row.
                        stateAdapter.remove(position);
                        // When the last row goes, focus moves to the back button so it still rests
                        // on a visible view.
                        if (stateAdapter.getData().isEmpty()) {
                            listHelper.showEmpty();
                            backButton.requestFocus();
                        }
                    }

                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<SimpleResponseBean, ? extends com.lzy.okgo.request.base.Request> request) {
                        super.onStart(request);
                        waitingDialog.show();
                    }
                });
    }

    private static void cancelDeleteRequest(DialogInterface d) {
        OkGo.getInstance().cancelTag("DelCloudSave");
    }

    private void onLockConfirmed(CloudStateBean bean, int position, View view) {
        lockState(bean, position);
    }

    // The lock state is switched when the request starts and switched back if it fails.
    private void lockState(CloudStateBean bean, int position) {
        EmuHttpClient.get("https://service.example/EmuHandle.aspx", tag)
                .params("Act", bean.isLocked() ? "unLockCloudSave" : "LockCloudSave")
                .params("Id", bean.getId())
                .execute(new JsonCallback<SimpleResponseBean>() {
                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                        // Undoes the flip made in onStart and redraws the row.
                        bean.switchStatus();
                        stateAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onSuccess(Response response) {
                    }

                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<SimpleResponseBean, ? extends com.lzy.okgo.request.base.Request> request) {
                        super.onStart(request);
                        bean.switchStatus();
                        stateAdapter.notifyItemChanged(position);
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        DialogHelper.setDialogSize(this, 0.80f, 0.85f, 0.82f, 0.6f);
    }

    @Override
    public void onClick(View view) {
        // Only the back button registers this listener.
        if (view.getId() == ViewResourceIds.iv_back) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismiss cancels the requests under the tag, whatever closed the dialog.
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * A static class, so it needs nothing from the dialog; all row clicks are forwarded through
     * the child-click listener.
     */
    private static class StateAdapter extends BaseMultiFocusMultiItemAdapter {

        public StateAdapter() {
            super(null);
            // Type 0 uses the row layout with a picture, and type 1 the layout without one.
            addItemType(0, EmuLibLayoutIds.emu_lib_item_cloud_state_pic);
            addItemType(1, EmuLibLayoutIds.emu_lib_item_cloud_state_no_pic);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object o) {
            convertState(helper, (CloudStateBean) o);
        }

        protected void convertState(BaseViewHolder helper, CloudStateBean item) {
            int lockId = ViewResourceIds.btn_lock_archive;
            TextView lockView = helper.getView(lockId);
            // The lock button's text and selected state both follow the bean's lock flag.
            lockView.setText(item.isLocked() ? StringResourceIds.emu_lib_unlock_state : StringResourceIds.emu_lib_lock_state);
            lockView.setSelected(item.isLocked());
            // The read button shows the file size in short form, and delete is enabled only while
            // the state is unlocked.
            helper.setText(ViewResourceIds.tv_name, item.getTitle())
                    .setText(ViewResourceIds.tv_time, item.getSaveTime())
                    .setText(ViewResourceIds.btn_read_archive, mContext.getString(StringResourceIds.emu_lib_read_cloud_state,
                            Formatter.formatShortFileSize(mContext, item.getFileSize())))
                    .setEnabled(ViewResourceIds.btn_delete_archive, !item.isLocked())
                    .addOnClickListener(ViewResourceIds.layout_name,
                            ViewResourceIds.btn_read_archive,
                            lockId,
                            ViewResourceIds.btn_delete_archive);
            // A cover is loaded only into picture rows that have a non-null cover; no-picture rows
            // have no image to fill.
            if (helper.getItemViewType() == 0 && item.getCover() != null) {
                ImageView imageView = helper.getView(ViewResourceIds.iv_picture);
                EmulatorSettings.getImageLoader().loadImage(item.getCover(), imageView);
            }
        }
    }

    /**
     * Package-private so StateDownloadCallback can start a download. Dismissing the progress
     * dialog cancels the download.
     */
    final void downloadState(CloudStateBean bean) {
        CircleProgressDialog progressDialog = new CircleProgressDialog(getContext(), getContext().getString(StringResourceIds.emu_lib_cloud_state_download_tip), true);
        progressDialog.setOnDismissListener(d -> cancelDownloadRequest(d));
        // The DownloadCloudSave tag here is the same one cancelDownloadRequest cancels, which is
        // what ties the progress dialog's dismiss to the download.
        CloudStateManager.getInstance().downloadFile("DownloadCloudSave", bean.getGameId(), bean.getFileLink(), bean.getMd5(), new DownloadCallback(this, bean, progressDialog));
    }

    private static void cancelDownloadRequest(DialogInterface d) {
        OkGo.getInstance().cancelTag("DownloadCloudSave");
    }
}
