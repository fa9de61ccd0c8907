/*
 * Shows the current game's save states in a list and lets the user create, load, overwrite,
 * delete, rename and share them, and open cloud saves. Every emulator action goes through
 * EmulatorSettings.getKeyMapper(), and most are skipped when it returns null. createContentView
 * wires the views and adapter, and onLoad fills the list from getArchives(). onLoad also registers
 * the page with EmulatorSettings so refreshArchives can reload it, and onStop removes that
 * registration. A shared inactive flag, switched by markActive and markInactive, blocks new saves
 * while the list shows its loading state.
 */
package app.pelrorel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.DialogHelper;
import app.util.OtherPrefs;
import app.util.ShareLauncher;
import app.util.ToastUtil;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.abs.ui.AbsLazyPage;
import com.norvinor.library.abs.ui.adapter.BaseMultiFocusMultiItemAdapter;
import com.norvinor.library.bean.ArchiveBean;
import com.norvinor.library.db.bean.DBSaveStateBean;
import com.norvinor.library.ui.pop.CloudStateDialog;
import com.norvinor.library.ui.pop.CloudStateListDialog;
import com.norvinor.library.ui.pop.RenameDialog;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import stateview.StateLayout;
import archive.ArchiveRepository;
import app.vip.VipManager;
import callback.Page;

public class SaveStatePage extends AbsLazyPage implements View.OnClickListener, Page {

    private TextView newStateText;
    private TextView cloudStateText;
    private RecyclerView list;
    private StateAdapter adapter;
    private StateLayout emptyView;
    /**
     * Set by markInactive and cleared by markActive; while true, onClick ignores the new-state
     * button but still allows the cloud-state button.
     */
    private boolean inactive;

    public SaveStatePage(Context context) {
        super(context);
    }

    @Override
    protected void createContentView(View rootView) {
        newStateText = rootView.findViewById(ViewResourceIds.tv_new_state);
        // The new-state button takes initial focus; deleteArchive hands focus back to it when the
        // list becomes empty.
        newStateText.requestFocus();
        newStateText.setOnClickListener(this);

        cloudStateText = rootView.findViewById(ViewResourceIds.tv_cloud_state);
        cloudStateText.setOnClickListener(this);
        list = rootView.findViewById(ViewResourceIds.rv);
        // No item animator, so removals and notifyItemChanged redraws apply at once.
        list.setItemAnimator(null);
        list.setLayoutManager(new FocusFixedLinearLayoutManager(context).setFocusFixed(true));
        adapter = new StateAdapter();
        list.setAdapter(adapter);
        // The helper wraps the list to switch between content, empty and loading views; with
        // auto-loading off, loading is shown only when markInactive asks for it.
        emptyView = new StateLayout.StateListHelperBuilder(list)
                .setAutoLoading(false)
                .setEmptyText(StringResourceIds.emu_lib_empty_state)
                .build();
        // Row buttons are registered in StateAdapter.bindItem; their clicks all arrive here with
        // the adapter position.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onArchiveChildClick(adapter, view, position));
    }

    /**
     * Dispatches on the clicked child's view id; a null item at the position makes the click a
     * no-op.
     */
    private void onArchiveChildClick(BaseQuickAdapter adapter, View view, int position) {
        ArchiveBean bean = (ArchiveBean) adapter.getItem(position);
        if (bean == null) {
            return;
        }
        if (view.getId() == ViewResourceIds.layout_name) {
            // FAST and AUTO entries cannot be renamed, which matches the edit-icon rule in
            // bindItem.
            if (bean.getType() != ArchiveBean.FAST && bean.getType() != ArchiveBean.AUTO) {
                showRenameDialog(bean, position);
            }
        } else if (view.getId() == ViewResourceIds.btn_read_archive) {
            confirmRead(bean.getId());
        } else if (view.getId() == ViewResourceIds.btn_cover_archive) {
            confirmCover(bean.getId());
        } else if (view.getId() == ViewResourceIds.btn_delete_archive) {
            confirmDelete(bean.getId(), position);
        } else if (view.getId() == ViewResourceIds.btn_share_archive && EmulatorSettings.getKeyMapper() != null) {
            EmulatorSettings.getKeyMapper().shareArchive(bean);
        }
    }

    /**
     * 显示重命名存档名对话框
     *
     * @param bean     存档对象
     * @param position 存档列表的位置
     */
    private void showRenameDialog(final ArchiveBean bean, final int position) {
        new RenameDialog(context) {
            @Override
            protected void initViews() {
                TextView tvTitle = findViewById(ViewResourceIds.tv_title);
                tvTitle.setText(StringResourceIds.emu_lib_rename_state_name);

                final EditText et = findViewById(ViewResourceIds.et);
                // Names are capped at 50 characters, and the cursor starts at the end of the
                // existing name.
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                et.setHint(StringResourceIds.emu_lib_input_state_name);
                et.setText(bean.getName());
                et.setSelection(bean.getName().length());

                final View btnCancel = findViewById(ViewResourceIds.btn_cancel);
                final View btnConfirm = findViewById(ViewResourceIds.btn_confirm);
                btnCancel.setOnClickListener(view -> onCancel(view));
                btnConfirm.setOnClickListener(view -> onConfirm(et, bean, position, view));
            }

            private void onCancel(View v) {
                dismiss();
            }

            // An empty name shows a toast and keeps the dialog open. Otherwise the dialog closes,
            // the bean in the adapter is renamed in place, the change is stored through
            // ArchiveRepository, and only that row is redrawn.
            private void onConfirm(EditText editText, ArchiveBean archive, int position, View v) {
                String content = editText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(StringResourceIds.emu_lib_state_name_empty);
                } else {
                    dismiss();
                    archive.setName(content);

                    // The stored record is built from the new name and the entry's local file
                    // path.
                    DBSaveStateBean saveStateBean = new DBSaveStateBean(
                            archive.getName(),
                            "",
                            archive.getLocalFilePath()
                    );
                    ArchiveRepository.getInstance().updateSaveState(saveStateBean);
                    SaveStatePage.this.adapter.notifyItemChanged(position);
                }
            }
        }.show();
    }

    /**
     * Overwrites the given slot only after the user confirms; the second button has no action.
     */
    private void confirmCover(int id) {
        DialogHelper.showResIdWithTwoButtons(
                context,
                StringResourceIds.emu_lib_cover_state_tip,
                v -> onCoverArchive(id, v),
                null
        );
    }

    private static void onCoverArchive(int id, View v) {
        if (EmulatorSettings.getKeyMapper() != null) {
            EmulatorSettings.getKeyMapper().saveSlot(id);
        }
    }

    /**
     * The position is taken when the dialog opens and is used as is when the user confirms.
     */
    private void confirmDelete(int id, int position) {
        DialogHelper.showResIdWithTwoButtons(
                context,
                StringResourceIds.emu_lib_delete_state_tip,
                v -> deleteArchive(position, id, v),
                null
        );
    }

    /**
     * The row is removed from the adapter before the emulator deletes the slot. If that was the
     * last row, the empty view is shown and focus goes back to the new-state button, because the
     * focused row no longer exists.
     */
    private void deleteArchive(int position, int id, View v) {
        adapter.remove(position);
        if (adapter.getData().isEmpty()) {
            emptyView.showEmpty();
            newStateText.requestFocus();
        }
        if (EmulatorSettings.getKeyMapper() != null) {
            EmulatorSettings.getKeyMapper().deleteState(id);
        }
    }

    private void confirmRead(int id) {
        DialogHelper.showResIdWithTwoButtons(
                context,
                StringResourceIds.emu_lib_read_state_tip,
                v -> readArchive(id, v),
                null
        );
    }

    private void readArchive(int id, View v) {
        // The controls overlay is un-paused before the load is requested, as for a cloud state.
        disableStateTips();
        if (EmulatorSettings.getKeyMapper() != null) {
            EmulatorSettings.getKeyMapper().loadSlot(id);
        }
    }

    /**
     * Un-pauses the controls overlay; readArchive calls this before it asks for a load.
     */
    public void disableStateTips() {
        OperateManager.getInstance().setOverlayPaused(false);
    }

    @Override
    public boolean isPageShown() {
        return false;
    }

    @Override
    public void markActive() {
        // markActive and markInactive toggle the flag checked in onClick and swap the overlay
        // between the list state (content or empty) and loading.
        inactive = false;
        if (adapter.getData().isEmpty()) {
            emptyView.showEmpty();
        } else {
            emptyView.showContent();
        }
    }

    @Override
    public void markInactive() {
        inactive = true;
        emptyView.showLoading();
    }

    @Override
    public void refreshArchives() {
        reloadArchives(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.tv_new_state) {
            if (inactive) {
                return;
            }
            if (EmulatorSettings.getKeyMapper() == null) {
                return;
            }
            // The tip dialog appears only when cheats are on, the user is VIP, and the
            // "ignore_vip_cloud_state_tip" flag is not set. In that case the save waits until the
            // dialog closes; otherwise it happens at once.
            if (EmulatorSettings.isCheatEnabled() && VipManager.isVip() && !OtherPrefs.getInstance().isFlagEnabled("ignore_vip_cloud_state_tip")) {
                CloudStateDialog dialog = new CloudStateDialog(context);
                dialog.setOnDismissListener(dismissedDialog -> onNewStateDialogDismiss(dismissedDialog));
                dialog.show();
            } else {
                EmulatorSettings.getKeyMapper().saveToFreeSlot();
            }
        } else if (v.getId() == ViewResourceIds.tv_cloud_state) {
            showCloudStates();
        }
    }

    /**
     * Saves to a free slot however the tip dialog was closed.
     */
    private static void onNewStateDialogDismiss(DialogInterface dismissedDialog) {
        EmulatorSettings.getKeyMapper().saveToFreeSlot();
    }


    /**
     * Checks access in order: a logged-out user gets a login prompt, a logged-in non-VIP gets a
     * purchase prompt, and only a VIP sees the cloud list for the current game id.
     */
    private void showCloudStates() {
        if (!VipManager.isLoggedIn()) {
            DialogHelper.showResIdWithTwoButtons(
                    context,
                    StringResourceIds.emu_lib_jump_market_login_tip,
                    v -> launchLogin(v),
                    null
            );
        } else if (!VipManager.isVip()) {
            DialogHelper.showResIdWithTwoButtons(
                    context,
                    StringResourceIds.emu_lib_jump_market_buy_vip_tip,
                    v -> launchVipPurchase(v),
                    null
            );
        } else {
            CloudStateListDialog dialog = new CloudStateListDialog(context, EmulatorSettings.getGameId());
            dialog.show();
        }
    }

    private static void launchVipPurchase(View v) {
        // Asks for VIP status to be re-read before the market opens, so a purchase made there can
        // take effect later.
        EmulatorSettings.setNeedRefreshVip(true);
        ShareLauncher.openMarketHome();
    }

    private static void launchLogin(View v) {
        ShareLauncher.requestAuthority((requestCode, data) -> onPurchaseResult(requestCode, data));
    }

    /**
     * Non-OK results are ignored; an OK result marks VIP for refresh and passes the returned
     * intent to VipManager.
     */
    private static void onPurchaseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        EmulatorSettings.setNeedRefreshVip(true);
        VipManager.handleLoginResult(data, false);
    }

    @Override
    protected void onLoad(boolean loadImmediately) {
        super.onLoad(loadImmediately);
        // The cloud-state button is shown only while cheats are enabled; this is checked again on
        // each load.
        cloudStateText.setVisibility(EmulatorSettings.isCheatEnabled() ? View.VISIBLE : View.GONE);
        // The first load keeps the current scroll position; only refreshArchives resets it.
        reloadArchives(false);
        // While registered as the archive page, this page can be reloaded through refreshArchives;
        // onStop clears the registration.
        EmulatorSettings.setGamepadMapper(this);
    }

    /**
     * Returns early when there is no key mapper, leaving the list unchanged. A null or empty
     * archive list shows the empty view, but it is still passed to the adapter, so old rows are
     * replaced.
     */
    private void reloadArchives(boolean resetScroll) {
        if (EmulatorSettings.getKeyMapper() == null) {
            return;
        }
        List<ArchiveBean> archives = EmulatorSettings.getKeyMapper().getArchives();
        if (archives == null || archives.isEmpty()) {
            emptyView.showEmpty();
        } else {
            emptyView.showContent();
        }
        if (adapter != null) {
            adapter.setNewData(archives);
        }
        if (resetScroll && list != null) {
            list.scrollToPosition(0);
        }
    }

    @Override
    public boolean isLazyEnabled() {
        return true;
    }

    @Override
    public void onStateChanged(boolean horizontal) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the page ends the refreshArchives registration and restores the active state, so
        // a loading view set by markInactive does not remain.
        EmulatorSettings.setGamepadMapper(null);
        markActive();
    }

    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_state;
    }

    /**
     * 存档列表适配器
     */
    private static class StateAdapter extends BaseMultiFocusMultiItemAdapter<ArchiveBean, BaseViewHolder> {

        public StateAdapter() {
            super(null);
            addItemType(ArchiveBean.ITEM_TYPE_WITH_PIC, EmuLibLayoutIds.emu_lib_item_state_pic);
            addItemType(ArchiveBean.ITEM_TYPE_NO_PIC, EmuLibLayoutIds.emu_lib_item_state_no_pic);
        }

        @Override
        protected void convert(BaseViewHolder holder, ArchiveBean item) {
            bindItem(holder, item);
        }

        protected void bindItem(BaseViewHolder helper, ArchiveBean item) {
            // Share visibility depends on cheats being enabled and the entry not being a NETWORK
            // type.
            boolean isShareVisible = EmulatorSettings.isCheatEnabled() && item.getType() != ArchiveBean.NETWORK;

            // Edit-icon, share and cover visibility each follow the item type, and every action
            // child is registered so clicks reach onArchiveChildClick.
            helper.setText(ViewResourceIds.tv_name, item.getName())
                    .setText(ViewResourceIds.tv_time, item.getFileTime())
                    .setGone(ViewResourceIds.iv_edit, item.getType() != ArchiveBean.FAST && item.getType() != ArchiveBean.AUTO)
                    .setGone(ViewResourceIds.btn_share_archive, isShareVisible)
                    .setGone(ViewResourceIds.btn_cover_archive, item.getType() == ArchiveBean.NORMAL)
                    .addOnClickListener(ViewResourceIds.layout_name, ViewResourceIds.btn_read_archive, ViewResourceIds.btn_cover_archive, ViewResourceIds.btn_delete_archive, ViewResourceIds.btn_share_archive);

            if (helper.getItemViewType() == ArchiveBean.ITEM_TYPE_WITH_PIC) {
                ImageView iv = helper.getView(ViewResourceIds.iv_picture);
                EmulatorSettings.getImageLoader().loadImage(item.getLocalPicturePath(), iv);
            }
        }
    }
}
