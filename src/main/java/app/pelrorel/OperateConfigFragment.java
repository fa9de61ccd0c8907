/*
 * Lists the on-screen control layouts for the current orientation and handles each row's buttons.
 * loadConfigItems builds the rows from SimulatorPrefs: a fixed default (id 0 in landscape, 21 in
 * portrait), followed by each stored slot in 1–10 (landscape) or 11–20 (portrait).
 * onItemChildClick sends row taps to rename, use, edit, copy or delete. Copying serializes the
 * default's backup buttons, or reuses a slot's stored JSON, and writes it to the first slot
 * missing from the list. The adapter's rows are shared state that must stay in step with the
 * stored slots, because saveConfig finds free slots by scanning those rows rather than the store.
 */
package app.pelrorel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.library.abs.ui.adapter.BaseMultiFocusAdapter;
import com.norvinor.library.abs.ui.AbsLazyPage;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.OperateConfigItemBean;
import com.norvinor.library.ui.pop.RenameDialog;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.norvinor.ViewResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.util.BackgroundExecutor;
import app.util.DialogHelper;
import app.util.ScreenUtils;
import app.util.SimulatorPrefs;

/**
 * 虚拟按键配置列表
 */
public class OperateConfigFragment extends AbsLazyPage {

    /**
     * Null until createContentView runs, which is why onStateChanged checks it before touching the
     * view.
     */
    private RecyclerView recyclerView;
    private OperateConfigAdapter adapter;

    public OperateConfigFragment(Context context) {
        super(context);
    }

    /**
     * A fresh layout manager and an emptied recycled-view pool stop row views created for the old
     * orientation from being reused; the list is then rebuilt because the slot range depends on
     * orientation.
     */
    @Override
    public void onStateChanged(boolean isLandscape) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new FocusFixedLinearLayoutManager(context).setFocusFixed(true));
            recyclerView.getRecycledViewPool().clear();
        }
        refreshList();
    }

    @Override
    protected void createContentView(View parentView) {
        recyclerView = parentView.findViewById(ViewResourceIds.rv);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new FocusFixedLinearLayoutManager(context).setFocusFixed(true));
        adapter = new OperateConfigAdapter();
        recyclerView.setAdapter(adapter);
        // Only the child views registered through addOnClickListener in bindItem reach this
        // listener.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    protected void onLoad(boolean first) {
        super.onLoad(first);
        refreshList();
    }

    /**
     * Replaces every row at once, and does nothing while the adapter has not been created yet.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.setNewData(loadConfigItems());
        }
    }

    /**
     * Example: in landscape with slots 1 and 3 stored and last position 3, the rows are 0, 1 and
     * 3, and only row 3 is marked as in use. If the last position lies in the other orientation's
     * range, no row is marked.
     */
    private List loadConfigItems() {
        List<OperateConfigItemBean> list = new ArrayList<>();
        int currentIndex = SimulatorPrefs.getInstance().getLastConfigPosition();
        int defaultIndex;
        int startIndex;
        int endIndex;
        if (ScreenUtils.isLandscapeOf(context)) {
            defaultIndex = 0;
            startIndex = 1;
            endIndex = 10;
        } else {
            defaultIndex = 21;
            startIndex = 11;
            endIndex = 20;
        }

        // 默认配置总是显示
        list.add(new OperateConfigItemBean(currentIndex == defaultIndex, defaultIndex));

        // 添加自定义配置
        for (int i = startIndex; i <= endIndex; i++) {
            String json = SimulatorPrefs.getInstance().getOperateConfig(i);
            // TextUtils.isEmpty treats both null and "" as an unused slot.
            if (!TextUtils.isEmpty(json)) {
                list.add(new OperateConfigItemBean(currentIndex == i, i));
            }
        }
        return list;
    }

    // 0 和 21 为默认配置，不可改名或删除
    private static boolean isCustomSlot(int configId) {
        // Every id other than these two counts as a custom slot, including ids outside both
        // ranges.
        return configId != 0 && configId != 21;
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OperateConfigItemBean item = (OperateConfigItemBean) adapter.getItem(position);
        if (item == null) {
            return;
        }
        if (view.getId() == ViewResourceIds.layout_name) {
            showRenameDialog(item, position);
        } else if (view.getId() == ViewResourceIds.btn_use) {
            markUsing(item.getId());
        } else if (view.getId() == ViewResourceIds.btn_edit) {
            // Custom slots are edited in place. A default is first copied into a new slot and the
            // copy is edited; -1 means the copy failed after its toast was shown, so no edit
            // starts.
            if (isCustomSlot(item.getId())) {
                applyConfig(item.getId());
            } else {
                int configIndex = saveConfig(item.getId());
                if (configIndex != -1) {
                    applyConfig(configIndex);
                }
            }
        } else if (view.getId() == ViewResourceIds.btn_copy) {
            saveConfig(item.getId());
        } else if (view.getId() == ViewResourceIds.btn_delete) {
            showDeleteConfirm(item.getId(), position);
        }
    }

    /**
     * Editing starts in OperateManager before the overlay is unpaused.
     */
    private void applyConfig(int configIndex) {
        OperateManager.getInstance().startEdit(configIndex);
        OperateManager.getInstance().setOverlayPaused(false);
    }

    /**
     * The stored choice is applied first. Then every row's flag is reset so that only the chosen
     * id reads as in use, and all rows are redrawn, since the previously used row could be at any
     * position.
     */
    private void markUsing(int configIndex) {
        OperateManager.getInstance().applyKeyConfig(configIndex);
        if (adapter != null) {
            for (OperateConfigItemBean bean : (List<OperateConfigItemBean>) adapter.getData()) {
                bean.setUsing(bean.getId() == configIndex);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showDeleteConfirm(int configId, int position) {
        DialogHelper.showResIdWithTwoButtons(context, StringResourceIds.emu_lib_delete_config_tip, view -> confirmDelete(position, configId, view), null);
    }

    /**
     * The row is removed at the position captured when the dialog opened, while the stored JSON is
     * cleared on a background thread.
     */
    private void confirmDelete(int position, int configId, View view) {
        adapter.remove(position);
        BackgroundExecutor.getInstance().execute(() -> deleteVirtualKeyConfig(configId));
    }

    private static void deleteVirtualKeyConfig(int configIndex) {
        SimulatorPrefs.getInstance().clearOperateConfig(configIndex);
        app.util.LogUtils.logInfo("删除虚拟按键配置:" + configIndex);
    }

    /**
     * Returns the slot the copy was written to, or -1 after a toast when there is nothing to copy
     * or no free slot. Default 0 reads backup buttons with true and default 21 with false; other
     * ids reuse their stored JSON.
     */
    private int saveConfig(int configId) {
        String json;
        if (configId == 0) {
            HashSet buttonSet = OperateManager.getInstance().getBackupButtons(true);
            if (buttonSet == null) {
                app.util.ToastUtil.showToast(StringResourceIds.emu_lib_copy_config_error);
                return -1;
            }
            json = JSON.toJSONString(buttonSet);
        } else if (configId == 21) {
            HashSet buttonSet = OperateManager.getInstance().getBackupButtons(false);
            if (buttonSet == null) {
                app.util.ToastUtil.showToast(StringResourceIds.emu_lib_copy_config_error);
                return -1;
            }
            json = JSON.toJSONString(buttonSet);
        } else {
            json = SimulatorPrefs.getInstance().getOperateConfig(configId);
            if (TextUtils.isEmpty(json)) {
                app.util.ToastUtil.showToast(StringResourceIds.emu_lib_copy_config_error);
                return -1;
            }
        }
        int startIndex;
        int endIndex;
        // The target range follows the current orientation, not the source row's range.
        if (ScreenUtils.isLandscapeOf(context)) {
            startIndex = 1;
            endIndex = 10;
        } else {
            startIndex = 11;
            endIndex = 20;
        }
        int saveIndex = -1;
        // "Free" means absent from the adapter's rows, not from the store, so this relies on the
        // list mirroring the store. For example, landscape rows 0,1,2,4 give slot 3.
        for (int i = startIndex; i <= endIndex; i++) {
            boolean flag = true;
            for (OperateConfigItemBean data : (List<OperateConfigItemBean>) adapter.getData()) {
                if (data.getId() == i) {
                    flag = false;
                }
            }
            if (flag) {// 是空缺
                saveIndex = i;
                break;
            }
        }
        if (saveIndex == -1) {
            app.util.ToastUtil.showToast(StringResourceIds.emu_lib_copy_config_error_full);
            return -1;
        }
        // The new row is appended and scrolled to before its JSON is stored, so the list and the
        // store agree once this method returns.
        adapter.addData(new OperateConfigItemBean(false, saveIndex));
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        SimulatorPrefs.getInstance().setOperateConfig(saveIndex, json);
        app.util.LogUtils.logInfo("保存配置:" + saveIndex);
        return saveIndex;
    }

    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_on_screen_controls_config_list;
    }

    @Override
    public boolean isPageShown() {
        return false;
    }

    /**
     * Only custom rows reach this dialog, because bindItem disables layout_name for the two
     * default ids.
     */
    private void showRenameDialog(OperateConfigItemBean item, int pos) {
        new RenameDialog(context) {
            @Override
            protected void initViews() {
                ((TextView) findViewById(ViewResourceIds.tv_title)).setText(StringResourceIds.emu_lib_rename_config_name);
                final EditText et = findViewById(ViewResourceIds.et);
                et.setText(item.getName());
                // Puts the cursor at the end of the current name.
                et.setSelection(item.getName().length());
                et.setHint(StringResourceIds.emu_lib_input_config_name);
                TextView btnCancel = findViewById(ViewResourceIds.btn_cancel);
                TextView btnConfirm = findViewById(ViewResourceIds.btn_confirm);
                btnCancel.setOnClickListener(v -> onCancelClick(v));
                btnConfirm.setOnClickListener(v -> onConfirmClick(et, item, pos, v));
            }

            private void onCancelClick(View v) {
                this.dismiss();
            }

            private void onConfirmClick(EditText et, OperateConfigItemBean item, int pos, View v) {
                String name = et.getText().toString();
                // An empty name is refused with a toast and the dialog stays open.
                if (TextUtils.isEmpty(name)) {
                    app.util.ToastUtil.showToast(StringResourceIds.emu_lib_config_name_empty);
                    return;
                }
                this.dismiss();
                // The name is stored by slot id, and the row at pos is then rebound so its label
                // is set again from item.getName().
                SimulatorPrefs.getInstance().setOperateConfigName(item.getId(), name);
                OperateConfigFragment.this.adapter.notifyItemChanged(pos);
            }
        }.show();
    }

    /**
     * Binds every row from one item layout; click handling is left to the fragment's child-click
     * listener.
     */
    private static class OperateConfigAdapter extends BaseMultiFocusAdapter {
        public OperateConfigAdapter() {
            super(EmuLibLayoutIds.emu_lib_item_operate_config, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (OperateConfigItemBean) item);
        }

        protected void bindItem(BaseViewHolder helper, OperateConfigItemBean item) {
            // The same flag drives both the edit icon and whether the name can be tapped, so the
            // default rows can never be renamed.
            boolean isCustom = OperateConfigFragment.isCustomSlot(item.getId());
            // The use button is disabled while its row is in use, and the delete button's
            // visibility depends on both being custom and not in use.
            helper.setText(ViewResourceIds.tv_name, item.getName())
                    .setGone(ViewResourceIds.iv_edit, isCustom)
                    .setEnabled(ViewResourceIds.layout_name, isCustom)
                    .setText(ViewResourceIds.btn_use, item.isUsing() ? StringResourceIds.emu_lib_using : StringResourceIds.emu_lib_use)
                    .setEnabled(ViewResourceIds.btn_use, !item.isUsing())
                    .setGone(ViewResourceIds.btn_delete, isCustom && !item.isUsing())
                    .addOnClickListener(ViewResourceIds.layout_name, ViewResourceIds.btn_use, ViewResourceIds.btn_edit, ViewResourceIds.btn_copy, ViewResourceIds.btn_delete);
        }
    }
}
