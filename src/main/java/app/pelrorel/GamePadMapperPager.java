/*
 * Lists the gamepad key mapping configs and lets the user select, rename, copy, edit or delete
 * them. Rows are rebuilt from HandleConfigStore: slot 0 is always listed, slots 1 to 10 are listed
 * when not empty, and the row whose id equals the store's last config id is marked as using.
 * Child-view clicks in MappingAdapter are dispatched by view id. Copying writes the source key map
 * into the lowest free slot, and editing pushes a GamePadMapperSettingPager as a child page.
 * Deleting removes the row at once, while the store deletion runs on BackgroundExecutor. Whenever
 * a child page changes, the list is reloaded and visibility switches between the list and the
 * child container.
 */
package app.pelrorel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.GamePadKeyMapper;
import com.norvinor.library.abs.ui.AbsPagerItem;
import com.norvinor.library.abs.ui.AbsPagerPage;
import com.norvinor.library.abs.ui.adapter.BaseMultiFocusAdapter;
import com.norvinor.library.bean.GamePadMapperConfig;
import com.norvinor.library.ui.pop.RenameDialog;
import com.norvinor.library.ui.widget.PagerManagerFrameLayout;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.settings.GamePadMapperSettingPager;
import app.util.BackgroundExecutor;
import app.util.DialogHelper;
import app.util.HandleConfigStore;
import app.util.LogUtils;
import app.util.ToastUtil;

/**
 * 手柄映射配置页面
 * 提供手柄按键映射配置的增删改查功能
 */
public class GamePadMapperPager extends AbsPagerPage {
    /**
     * copyConfig and useConfig read adapter.getData(). Free ids and the using flags are therefore
     * judged from the rows on screen, not from the store.
     */
    private MappingAdapter adapter;
    private RecyclerView recyclerView;

    public GamePadMapperPager(Context context) {
        super(context);
    }

    @Override
    public void onStateChanged(boolean isLandscape) {
        super.onStateChanged(isLandscape);
        if (recyclerView != null) {
            // A new layout manager is installed on each orientation change. Clearing the recycled
            // pool keeps holders inflated for the previous orientation from being reused.
            recyclerView.setLayoutManager(new FocusFixedLinearLayoutManager(
                    context).setFocusFixed(true));
            recyclerView.getRecycledViewPool().clear();
        }
    }

    @Override
    protected void createContentView(View contentView) {
        super.createContentView(contentView);
        recyclerView = contentView.findViewById(ViewResourceIds.rv);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new FocusFixedLinearLayoutManager(context).setFocusFixed(true));
        adapter = new MappingAdapter();
        recyclerView.setAdapter(adapter);

        // Only the child views that bindConfig registers with addOnClickListener reach this
        // handler.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) ->
                onItemChildClick(baseQuickAdapter, view, position));
    }

    /**
     * 项目子视图点击事件
     *
     * @param baseQuickAdapter 适配器
     * @param view             点击的View
     * @param position         位置
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // A null item is ignored, so no branch runs for it.
        GamePadMapperConfig config = (GamePadMapperConfig) baseQuickAdapter.getItem(position);
        if (config == null) {
            return;
        }

        if (view.getId() == ViewResourceIds.layout_name) {
            showRenameDialog(config, position);
        } else if (view.getId() == ViewResourceIds.btn_use) {
            useConfig(config.getId());
        } else if (view.getId() == ViewResourceIds.btn_edit) {
            // isCustomConfig is true for every id except 0. A non-zero config is opened in
            // place. Config 0 is never edited directly: it is copied first, and the
            // copy is opened.
            if (isCustomConfig(config.getId())) {
                openConfigPage(config.getId());
            } else {
                // copyConfig returns -1 when the source has no key map or when slots 1 to 10 are
                // all on screen. In that case nothing is opened.
                int newId = copyConfig(config.getId());
                if (newId != -1) {
                    openConfigPage(newId);
                }
            }
        } else if (view.getId() == ViewResourceIds.btn_copy) {
            copyConfig(config.getId());
        } else if (view.getId() == ViewResourceIds.btn_delete) {
            showDeleteDialog(config.getId(), position);
        }
    }

    /**
     * 编辑配置
     *
     * @param configId 配置ID
     */
    private void openConfigPage(int configId) {
        // The config is selected before the setting page is pushed, so the mapper and the using
        // flags already point at it. updateEmptyView runs after addPage so the list is hidden once
        // the child container is no longer empty.
        useConfig(configId);
        addPage(new GamePadMapperSettingPager(context, configId));
        updateEmptyView();
    }

    /**
     * 复制配置
     *
     * @param configId 配置ID
     */
    private int copyConfig(int configId) {
        // The source key map is loaded from the store. A missing config or a null keyMap gives an
        // error toast and -1.
        GamePadMapperConfig config = HandleConfigStore.getInstance().loadConfig(configId);
        HashMap<String, Integer> keyMap = config != null ? config.keyMap : null;
        if (keyMap == null) {
            ToastUtil.showToast(StringResourceIds.emu_lib_copy_config_error);
            return -1;
        }
        int newId = -1;
        // 从1开始查找未被使用的ID
        for (int i = 1; i <= 10; i++) {
            boolean used = false;
            for (GamePadMapperConfig gamePadMapperConfig : (List<GamePadMapperConfig>) adapter.getData()) {
                if (gamePadMapperConfig.getId() == i) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                newId = i;
                break;
            }
        }
        if (newId == -1) {
            ToastUtil.showToast(StringResourceIds.emu_lib_copy_config_error_full);
            return -1;
        }
        // The new row is appended with using set to false and scrolled into view. The key map is
        // then saved under the new id on the calling thread.
        adapter.addData(new GamePadMapperConfig(false, newId));
        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
        HandleConfigStore.getInstance().saveConfig(newId, keyMap);
        LogUtils.logInfo("保存手柄映射:" + newId);
        return newId;
    }

    /**
     * 显示删除对话框
     *
     * @param configId 配置ID
     * @param position 位置
     */
    private void showDeleteDialog(final int configId, final int position) {
        // The second button gets a null listener. Only the confirming button reaches
        // confirmDelete, which uses the position captured when the dialog was opened.
        DialogHelper.showResIdWithTwoButtons(context, StringResourceIds.emu_lib_delete_config_tip, view -> confirmDelete(position, configId, view), null);
    }

    /**
     * 显示重命名对话框
     *
     * @param config   配置
     * @param position 位置
     */
    private void showRenameDialog(final GamePadMapperConfig config, final int position) {
        // Anonymous RenameDialog: initViews fills in the title and the current name, places the
        // cursor at the end of the name, and wires the two buttons.
        RenameDialog editDialogBase = new RenameDialog(context) {

            @Override
            protected void initViews() {
                TextView tvTitle = findViewById(ViewResourceIds.tv_title);
                tvTitle.setText(StringResourceIds.emu_lib_rename_config_name);
                EditText et = findViewById(ViewResourceIds.et);
                et.setText(config.getName());
                et.setSelection(config.getName().length());
                et.setHint(StringResourceIds.emu_lib_input_config_name);

                TextView btnCancel = findViewById(ViewResourceIds.btn_cancel);
                TextView btnConfirm = findViewById(ViewResourceIds.btn_confirm);
                btnCancel.setOnClickListener(this::onCancelClick);
                btnConfirm.setOnClickListener(view -> onConfirmClick(et, config, position, view));
            }

            private void onCancelClick(View view) {
                this.dismiss();
            }

            private void onConfirmClick(EditText et, final GamePadMapperConfig config, int position, View view) {
                String name = et.getText().toString();
                // An empty name shows a toast and leaves the dialog open. A non-empty name closes
                // the dialog, is stored by config id, and the row at the captured position is
                // rebound.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(StringResourceIds.emu_lib_config_name_empty);
                    return;
                }
                dismiss();
                HandleConfigStore.getInstance().setConfigName(config.getId(), name);
                adapter.notifyItemChanged(position);
            }
        };
        editDialogBase.show();
    }

    /**
     * ID不为0时返回true（ID为0的是默认配置）
     *
     * @param id 配置ID
     * @return ID是否不为0
     */
    private static boolean isCustomConfig(int id) {
        // This is shared by the edit dispatch and by bindConfig. Id 0 is the only config that
        // cannot be renamed or deleted and that is copied before editing.
        return id != 0;
    }

    @Override
    protected PagerManagerFrameLayout createPagerLayout() {
        // Child pages are hosted in frame_child, which is looked up from rootView.
        return rootView.findViewById(ViewResourceIds.frame_child);
    }

    @Override
    protected void onPagerShown(boolean firstEnter, boolean isExitCurrentPage) {
        super.onPagerShown(firstEnter, isExitCurrentPage);
        // The list is reloaded on first entry and whenever isExitCurrentPage is false.
        if (firstEnter || !isExitCurrentPage) {
            refreshData();
        }
    }

    /**
     * 刷新数据列表
     */
    private void refreshData() {
        if (adapter != null) {
            // setNewData replaces every row. The using flags then come from the store's last
            // config id, not from earlier in-memory useConfig changes.
            adapter.setNewData(buildConfigList());
        }
    }

    @Override
    public void onChildPageChanged(AbsPagerItem page, int count) {
        // The list is reloaded after a child page is added or removed, so changes made in the
        // setting page show up when the user comes back.
        refreshData();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // When no child page remains, the list returns and the last focused child view gets focus
        // back. Otherwise the list is hidden behind the child page.
        if (pagerLayout.isEmpty()) {
            pagerLayout.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.focusSelected();
        } else {
            pagerLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 使用指定配置
     *
     * @param id 配置ID
     */
    private void useConfig(int id) {
        // The mapper is switched even before the adapter exists. Afterwards, exactly the rows
        // whose id matches are flagged. The whole list is rebound because the previously used row
        // changes its buttons too.
        GamePadKeyMapper.getInstance().selectHandle(id);
        if (adapter != null) {
            for (GamePadMapperConfig config : (List<GamePadMapperConfig>) adapter.getData()) {
                config.setUsing(config.getId() == id);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_game_pad_mapper;
    }

    /**
     * 删除配置
     *
     * @param position 位置
     * @param id       配置ID
     * @param view     点击的View
     */
    private void confirmDelete(int position, int id, View view) {
        // The row is removed at once by position, and the stored config is deleted off the UI
        // thread.
        adapter.remove(position);
        BackgroundExecutor.getInstance().execute(() -> deleteConfig(id));
    }

    /**
     * 从存储中删除配置
     *
     * @param id 配置ID
     */
    private static void deleteConfig(int id) {
        HandleConfigStore.getInstance().deleteConfig(id);
        LogUtils.logInfo("删除手柄映射:" + id);
    }

    /**
     * 构建配置列表
     *
     * @return 配置列表
     */
    private List buildConfigList() {
        List list = new ArrayList();
        // Example: last id 3, with slots 1 and 3 non-empty, gives rows 0, 1 and 3, and only 3 is
        // marked as using. Row 0 is added without checking isConfigEmpty.
        int lastId = HandleConfigStore.getInstance().getLastConfigId();
        list.add(new GamePadMapperConfig(lastId == 0, 0));
        for (int i = 1; i <= 10; i++) {
            boolean empty = HandleConfigStore.getInstance().isConfigEmpty(i);
            if (empty) {
                continue;
            }
            list.add(new GamePadMapperConfig(lastId == i, i));
        }
        return list;
    }

    /**
     * 映射列表适配器
     */
    private static class MappingAdapter extends BaseMultiFocusAdapter {
        /**
         * Both fields stay -1 until an item's child gains focus. They record the row and the child
         * view id that focusSelected restores.
         */
        private int focusedPosition = -1;
        private int focusedViewId = -1;

        public MappingAdapter() {
            super(EmuLibLayoutIds.emu_lib_item_operate_config, null);
        }

        /**
         * 选中焦点
         */
        private void focusSelected() {
            // Focus is restored only when a row and a child view have both been recorded.
            if (focusedPosition != -1 && focusedViewId != -1) {
                focusChildView(focusedPosition, focusedViewId);
            }
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object config) {
            bindConfig(baseViewHolder, (GamePadMapperConfig) config);
        }

        @Override
        protected void onItemFocusGained(View view, int position) {
            super.onItemFocusGained(view, position);
            focusedPosition = position;
            focusedViewId = view.getId();
        }

        /**
         * 绑定配置数据到View
         *
         * @param holder 适配器实体
         * @param item   配置数据
         */
        protected void bindConfig(BaseViewHolder holder, GamePadMapperConfig item) {
            // BaseViewHolder.setGone shows a view when its flag is true. Custom configs therefore
            // show the edit icon and can be renamed, and delete is shown only for a custom config
            // that is not in use. The using row shows the using label with its use button
            // disabled.
            boolean isCustomConfig = isCustomConfig(item.getId());
            holder.setText(ViewResourceIds.tv_name, item.getName())
                    .setGone(ViewResourceIds.iv_edit, isCustomConfig)
                    .setEnabled(ViewResourceIds.layout_name, isCustomConfig)
                    .setText(ViewResourceIds.btn_use, item.isUsing() ? StringResourceIds.emu_lib_using : StringResourceIds.emu_lib_use)
                    .setEnabled(ViewResourceIds.btn_use, !item.isUsing())
                    .setGone(ViewResourceIds.btn_delete, isCustomConfig && !item.isUsing())
                    .addOnClickListener(ViewResourceIds.layout_name, ViewResourceIds.btn_use,
                            ViewResourceIds.btn_edit, ViewResourceIds.btn_copy, ViewResourceIds.btn_delete);
        }

    }
}
