/*
 * A dialog for adding, editing or viewing one cheat code or a group of cheat codes. It reads the
 * code and description fields, or the row list for a group, and checks them. Each code is passed
 * to the cheat source from EmulatorSettings, and the results are written back into the shared
 * CheatDataBean. That data is then applied to the running game, stored as JSON, and reported
 * through CheatSaveListener. The layout is built in onCreate and sized in show, so no view field
 * exists before the first show call. Single mode and list mode trade places through
 * switchListMode, and validateInput assumes exactly one of them holds data.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.Dimen;
import com.norvinor.DrawableResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.bean.CheatAddResult;
import com.norvinor.library.bean.CheatChildBean;
import com.norvinor.library.bean.CheatDataBean;
import com.norvinor.library.bean.CheatEditBean;
import com.norvinor.library.bean.CheatGroupBean;
import com.norvinor.library.ui.adapter.CheatEditAdapter;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.ClipboardUtil;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.LogUtils;
import app.util.ShareLauncher;
import app.util.ToastUtil;

/**
 * 金手指编辑对话框
 * <p>用于添加、编辑和查看游戏金手指（单条或组）；将编辑结果保存并通知外部</p>
 */
public class CheatEditDialog extends AlertDialog implements View.OnClickListener {
    /**
     * 对话框上下文
     */
    private final Context context;
    /**
     * 接收保存回调的监听器
     */
    private final CheatSaveListener listener;
    /**
     * 自动粘贴剪贴板内容
     */
    private boolean autoFill;
    /**
     * 根视图
     */
    private View rootView;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 帮助提示图标
     */
    private ImageView tipIcon;
    /**
     * 输入框组复合容器
     */
    private RecyclerView itemList;
    /**
     * 金手指代码
     */
    private EditText codeEdit;
    /**
     * 金手指描述
     */
    private EditText descEdit;
    /**
     * 取消按钮
     */
    private TextView cancelButton;
    /**
     * 保存/确定按钮
     */
    private TextView confirmButton;
    /**
     * 添加一组按钮
     */
    private TextView insertItemButton;
    /**
     * 导入多个金手指按钮
     */
    private TextView insertMultipleButton;
    /**
     * 切换单选/复选模式的按钮
     */
    private CheckBox radioModeCheck;
    /**
     * 是否为新增创建模式
     */
    private final boolean addMode;
    /**
     * 当前编辑的金手指组
     */
    private CheatGroupBean group;
    /**
     * 编辑金手指组索引
     */
    private int groupPosition;
    /**
     * 编辑组内子项索引
     */
    private int itemPosition;
    /**
     * 单条金手指编辑适配器
     */
    private final CheatEditAdapter adapter;
    /**
     * 是否可编辑
     */
    private boolean custom;

    /**
     * Add mode, opened empty or with the clipboard text when autoFill is set; rows are editable
     * because the adapter is built with true.
     */
    public CheatEditDialog(Context context, CheatSaveListener listener, boolean autoFill) {
        super(context, EmuLibStyleIds.AiWuDialog);
        this.context = context;
        this.listener = listener;
        this.autoFill = autoFill;
        addMode = true;
        adapter = new CheatEditAdapter(true);
    }

    /**
     * Edit mode for an existing group; the group's isCustom flag decides whether fields are
     * editable and whether confirm saves or only closes.
     */
    public CheatEditDialog(Context context, CheatSaveListener listener, CheatGroupBean group, int groupPosition, int itemPosition) {
        super(context, EmuLibStyleIds.AiWuDialog);
        this.context = context;
        this.listener = listener;
        addMode = false;
        this.custom = group.isCustom();
        this.group = group;
        this.groupPosition = groupPosition;
        this.itemPosition = itemPosition;
        adapter = new CheatEditAdapter(custom);
    }

    /**
     * View-only mode with no listener; custom is false, so confirm just dismisses and nothing is
     * saved.
     */
    public CheatEditDialog(Context context, CheatGroupBean group, int groupPosition, int itemPosition) {
        super(context, EmuLibStyleIds.AiWuDialog);
        listener = null;
        this.context = context;
        addMode = false;
        this.custom = false;
        this.group = group;
        this.groupPosition = groupPosition;
        this.itemPosition = itemPosition;
        adapter = new CheatEditAdapter(false);
    }

    /**
     * Called from onCreate, so the inflated views exist only after the first show call triggers
     * creation.
     */
    private void setupDialog() {
        setCancelable(true);
        // Only the view-only dialog closes on an outside touch, so a stray tap cannot throw away
        // typed or edited input.
        setCanceledOnTouchOutside(!addMode && !custom);
        rootView = View.inflate(context, EmuLibLayoutIds.emu_lib_dialog_edit_cheat, null);
        // Views are looked up on rootView before it becomes the content view; bindData runs after
        // setContentView because it also calls the dialog's own findViewById.
        initViews();
        setContentView(rootView);
        // Fills titles, buttons and fields for the chosen mode; the edit branches dereference
        // group, which only the edit and view constructors set.
        bindData();
    }

    private void bindData() {
        if (addMode) {
            titleView.setText(StringResourceIds.emu_lib_add_cheat);
            insertMultipleButton.setVisibility(EmulatorSettings.getCheatSource().isCheatGroupSupported() ?
                    View.VISIBLE : View.GONE);
            confirmButton.setText(StringResourceIds.emu_lib_add);
            // The cursor is moved to the end so typing continues after the pasted clipboard text.
            if (autoFill) {
                codeEdit.setText(ClipboardUtil.getClipboardText());
                codeEdit.setSelection(codeEdit.getText().length());
            }
        } else {
            insertMultipleButton.setVisibility(View.GONE);
            // A group with children opens in list mode with one row per child; a single cheat
            // fills the two plain fields instead.
            if (group.haveChildren()) {
                loadGroupChildren(group);
            } else {
                // The stored code is converted back to the source's input form, so commas written
                // at save time become the joiner the user typed.
                codeEdit.setText(EmulatorSettings.getCheatSource().toInputCode(group.getCheatCode()));
                codeEdit.setSelection(codeEdit.getText().length());
                descEdit.setText(group.getDesc());
                if (custom) {
                    descEdit.requestFocus();
                }
            }
            // Editable custom cheats get modify labels and the add-row button; otherwise the
            // action row and cancel are hidden and confirm becomes a plain close button with
            // focus.
            if (custom) {
                titleView.setText(StringResourceIds.emu_lib_modify_cheat);
                cancelButton.setText(StringResourceIds.emu_lib_cancel);
                confirmButton.setText(StringResourceIds.emu_lib_modify);
                confirmButton.setVisibility(View.VISIBLE);
                insertItemButton.setVisibility(View.VISIBLE);
            } else {
                titleView.setText(StringResourceIds.emu_lib_check_cheat);
                confirmButton.setText(StringResourceIds.emu_lib_confirm);
                cancelButton.setVisibility(View.GONE);
                findViewById(ViewResourceIds.layout_action).setVisibility(View.GONE);
                confirmButton.requestFocus();
            }
        }
    }

    /**
     * Binds every view and click target; each button routes to onClick, and row delete icons route
     * to onItemChildClick.
     */
    private void initViews() {
        titleView = rootView.findViewById(ViewResourceIds.tv_title);
        tipIcon = rootView.findViewById(ViewResourceIds.iv_tip);
        tipIcon.setOnClickListener(this);
        codeEdit = rootView.findViewById(ViewResourceIds.et_code);
        // The hint comes from the active cheat source, with an empty hint when no source is set.
        codeEdit.setHint(EmulatorSettings.getCheatSource() == null ? "" : EmulatorSettings.getCheatSource().getCheatInputTip());
        // Normalises full-width colons as the user types or pastes.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 全角冒号替换为半角冒号
                String code = s.toString();
                // The setText below fires this watcher again, but the new text no longer contains
                // a full-width colon, so the second pass does nothing and the loop stops.
                if (code.contains("：")) {
                    code = code.replace("：", ":");
                    // setText puts the cursor at the start, so it is moved back to the end, e.g.
                    // after typing "1A：FF" the text becomes "1A:FF" with the cursor after the last
                    // F.
                    codeEdit.setText(code);
                    codeEdit.setSelection(code.length());
                }
            }
        });
        descEdit = rootView.findViewById(ViewResourceIds.et_desc);
        itemList = rootView.findViewById(ViewResourceIds.rv);
        itemList.setItemAnimator(null);
        // Item animations are off and focus is pinned by the layout manager, so rows added or
        // removed while a row is focused do not move the focus.
        itemList.setLayoutManager(new FocusFixedLinearLayoutManager(context).setFocusFixed(true));
        itemList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        insertItemButton = rootView.findViewById(ViewResourceIds.btn_insert_item);
        insertItemButton.setOnClickListener(this);
        insertMultipleButton = rootView.findViewById(ViewResourceIds.btn_insert_multiple_items);
        insertMultipleButton.setOnClickListener(this);
        confirmButton = rootView.findViewById(ViewResourceIds.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(ViewResourceIds.btn_cancel);
        cancelButton.setOnClickListener(this);
        radioModeCheck = rootView.findViewById(ViewResourceIds.cb_radio_mode);
        radioModeCheck.setCompoundDrawables(DrawableUtils.loadDrawableDimen(DrawableResourceIds.emu_lib_selector_cb_rec, Dimen.qb_px_21),
                null, null, null);
    }

    /**
     * Any non-empty description or code, or any list row, even a blank one, counts as input the
     * user could lose.
     */
    private boolean hasUnsavedContent() {
        return !TextUtils.isEmpty(descEdit.getText()) || !TextUtils.isEmpty(codeEdit.getText()) || !adapter.isEmpty();
    }

    /**
     * 校验输入模式与内容一致性
     *
     * @return 是否为单条模式（列表无数据）
     */
    private boolean validateInput() {
        // The adapter is the source of truth: an empty list means single mode and a non-empty one
        // means group mode, whatever is on screen.
        boolean singleMode = adapter.isEmpty();
        if (singleMode) {
            // Repairs a visible but empty list by switching back to the single-code view, so the
            // shown mode matches the returned mode.
            if (itemList.getVisibility() == View.VISIBLE) {
                switchListMode(false);
                LogUtils.logError("列表显示不对");
            }
        } else {
            // In group mode the single code field must be empty; leftover text is cleared so it is
            // never saved alongside the rows.
            if (!TextUtils.isEmpty(codeEdit.getText())) {
                codeEdit.setText("");
                LogUtils.logError("数据不对");
            }
        }
        return singleMode;
    }

    /**
     * Only the row's delete icon is handled; other child clicks are ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == ViewResourceIds.iv_delete) {
            CheatEditBean item = this.adapter.getItem(position);
            confirmRemoveItem(item, position);
        }
    }

    /**
     * Confirm callback from the delete prompt; the clicked view is not used. Removing the last row
     * returns the dialog to single mode.
     */
    private void removeItemAt(int position, View v) {
        adapter.remove(position);
        if (adapter.isEmpty()) {
            switchListMode(false);
        }
    }

    /**
     * Replaces this dialog with the bulk-add dialog, passing on the same listener so its saves are
     * reported to the same caller.
     */
    private void openMultiInsertDialog(View v) {
        new CheatMultipleAddDialog(context, listener).show();
        dismiss();
    }

    private void onDiscardConfirmed(View v) {
        dismiss();
    }

    private void focusCodeEdit() {
        codeEdit.requestFocus();
    }

    /**
     * A row with a description or a code needs a confirmed delete; a blank row is removed at once.
     */
    private void confirmRemoveItem(CheatEditBean item, int position) {
        if (item != null && (!TextUtils.isEmpty(item.getDesc())
                || !TextUtils.isEmpty(item.getCode()))) {
            DialogHelper.showResIdWithTwoButtons(getContext(),
                    StringResourceIds.emu_lib_delete_cheat_item_tip, v -> removeItemAt(position, v), null);
            return;
        }
        // Same removal as removeItemAt, so an emptied list also falls back to the single code
        // field.
        adapter.remove(position);
        if (adapter.isEmpty()) {
            switchListMode(false);
        }
    }

    /**
     * Saves changes to an existing custom cheat by changing the group object in place inside the
     * shared cheat data, then applies and stores that data.
     */
    private void saveEditedGroup() {
        CheatDataBean data = EmulatorSettings.getCheatData();
        // Without loaded cheat data there is nothing to change in place, so the click does
        // nothing.
        if (data == null) {
            return;
        }

        String cheatDesc = descEdit.getText().toString();
        // validateInput also clears inconsistent state, so its result decides which branch's
        // fields are trusted.
        boolean singleMode = validateInput();
        if (singleMode) {
            String cheatCode = codeEdit.getText().toString();
            if (TextUtils.isEmpty(cheatCode) || TextUtils.isEmpty(cheatDesc)) {
                ToastUtil.showToast(StringResourceIds.emu_lib_insert_cheat_empty);
                return;
            }
            // The source parses and checks the code against this group; the result holds the
            // normalised description and code that are saved instead of the raw input.
            CheatAddResult result = EmulatorSettings.getCheatSource().addGroupCheat(cheatDesc, cheatCode, groupPosition, group);
            if (result.isSuccess()) {
                dismiss();
                cheatDesc = result.getDesc();
                cheatCode = result.getCheatCode();
                // Parts joined by the source's joiner are stored comma-separated, e.g. joiner "+"
                // turns "A+B" into "A,B".
                if (result.getCodeJoiner() != null) {
                    cheatCode = cheatCode.replace(result.getCodeJoiner(), ",");
                }
                group.setDesc(cheatDesc);
                group.setCheatCode(cheatCode);
                // Clearing the children turns a former group into a single cheat.
                group.setChildren(null);
                // Only an enabled cheat changes what runs, so only then is the source told the
                // checked set changed.
                if (group.isEnable()) {
                    EmulatorSettings.getCheatSource().onCheatCheckedChanged(true);
                }
                // The enabled cheats are re-applied first, so the running game matches the data
                // before it is stored.
                EmulatorSettings.getCheatSource().applyCheats(EmulatorSettings.getCheatSource().getEnabledCheats(data), data);
                // The whole cheat data and the custom list are stored as separate JSON strings
                // under keys supplied by the source.
                String cheatJson = JSON.toJSONString(data);
                EmulatorSettings.getCheatSource().saveCheatData(EmulatorSettings.getCheatSource().getCheatDataKey(), cheatJson);
                String cheatCustomJson = JSON.toJSONString(data.getCustomPelroRel());
                EmulatorSettings.getCheatSource().saveCustomCheatData(EmulatorSettings.getCheatSource().getCustomCheatKey(), cheatCustomJson);
                // false marks an edit, and groupPosition tells the caller which entry to refresh.
                if (listener != null) {
                    listener.onCheatSaved(false, groupPosition);
                }
            } else {
                ToastUtil.showToast(StringResourceIds.emu_lib_modify_cheat_error);
            }
        } else {
            // A group needs its own description even when every row is filled.
            if (TextUtils.isEmpty(cheatDesc)) {
                ToastUtil.showToast(StringResourceIds.emu_lib_insert_cheat_group_desc_empty);
                return;
            }
            List<CheatEditBean> cheatEditList = adapter.getData();
            if (cheatEditList.isEmpty()) {
                return;
            }
            List<CheatEditBean> cheatChildList = new ArrayList<>();
            // Rows with only one of the two fields filled stop the save; fully blank rows are
            // skipped. For rows ("A","x"), ("",""), ("B","y") two children remain; for ("A","")
            // the toast names row 1.
            for (int i = 0; i < cheatEditList.size(); i++) {
                CheatEditBean item = cheatEditList.get(i);
                String desc = item.getDesc();
                String code = item.getCode();
                if ((!TextUtils.isEmpty(desc) && TextUtils.isEmpty(code))
                        || (TextUtils.isEmpty(desc) && !TextUtils.isEmpty(code))) {
                    ToastUtil.showText(App.getContext().getString(StringResourceIds.emu_lib_insert_cheat_item_empty, i + 1));
                    return;
                }
                if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(code)) {
                    cheatChildList.add(item);
                }
            }
            // A group must keep at least two filled rows; one filled row plus blanks is refused.
            if (cheatChildList.size() < 2) {
                ToastUtil.showToast(StringResourceIds.emu_lib_insert_cheat_group_item_no_2);
                return;
            }
            if (EmulatorSettings.getCheatSource() != null) {
                List<CheatChildBean> childPelroRel = new ArrayList<>();
                String cheatGroupCode;
                // Each child is checked on its own through the source; the first failure shows its
                // number and stops before the group is changed.
                for (int i = 0; i < cheatChildList.size(); i++) {
                    CheatEditBean item = cheatChildList.get(i);
                    String desc = item.getDesc();
                    String code = item.getCode();
                    CheatAddResult result = EmulatorSettings.getCheatSource().addGroupCheat(desc, code, groupPosition, group);
                    if (result.isSuccess()) {
                        desc = result.getDesc();
                        cheatGroupCode = result.getCheatCode();
                        if (result.getCodeJoiner() != null) {
                            cheatGroupCode = cheatGroupCode.replace(result.getCodeJoiner(), ",");
                        }
                        childPelroRel.add(new CheatChildBean(desc, cheatGroupCode));
                    } else {
                        // i counts only the filled rows, e.g. with a blank first row the second
                        // list row is reported as 1.
                        ToastUtil.showText(App.getContext().getString(StringResourceIds.emu_lib_modify_cheat_group_error, i + 1));
                        return;
                    }
                }
                if (childPelroRel.size() >= 2) {
                    // The group's own code is emptied because its codes now live in the children.
                    group.setDesc(cheatDesc);
                    group.setCheatCode("");
                    group.setChildren(childPelroRel);
                    // A checked radio box means only one child may be on at a time, so the stored
                    // checkbox flag is its inverse.
                    group.setCheckbox(!radioModeCheck.isChecked());
                    dismiss();
                    // Unlike the single branch, this is sent whether or not the group is enabled.
                    EmulatorSettings.getCheatSource().onCheatCheckedChanged(true);

                    EmulatorSettings.getCheatSource().applyCheats(EmulatorSettings.getCheatSource().getEnabledCheats(data), data);

                    String cheatJson = JSON.toJSONString(data);
                    EmulatorSettings.getCheatSource().saveCheatData(EmulatorSettings.getCheatSource().getCheatDataKey(), cheatJson);

                    String cheatCustomJson = JSON.toJSONString(data.getCustomPelroRel());
                    EmulatorSettings.getCheatSource().saveCustomCheatData(EmulatorSettings.getCheatSource().getCustomCheatKey(), cheatCustomJson);
                    if (listener != null) {
                        listener.onCheatSaved(false, groupPosition);
                    }
                } else {
                    ToastUtil.showToast(StringResourceIds.emu_lib_insert_cheat_group_item_no_2);
                }
            }
        }
    }

    /**
     * Adds a new custom cheat or group at the front of the custom list, then applies, stores and
     * reports it as new at index 0.
     */
    private void saveNewGroup() {
        String cheatDesc = descEdit.getText().toString();
        boolean singleMode = validateInput();
        if (singleMode) {
            //单条
            String cheatCode = codeEdit.getText().toString();
            if (TextUtils.isEmpty(cheatCode) || TextUtils.isEmpty(cheatDesc)) {
                ToastUtil.showToast(StringResourceIds.emu_lib_insert_cheat_empty);
                return;
            }
            // With no cheat source set, the click has no effect and the dialog stays open.
            if (EmulatorSettings.getCheatSource() != null) {
                // The true argument is passed to the source with the raw input; only the returned
                // normalised values are stored.
                CheatAddResult result = EmulatorSettings.getCheatSource().addCheat(cheatDesc, cheatCode, true);
                if (result.isSuccess()) {
                    dismiss();
                    // When no cheat data is loaded, a fresh CheatDataBean takes the new cheat and
                    // is applied and stored.
                    CheatDataBean data = EmulatorSettings.getCheatData();
                    if (data == null) {
                        data = new CheatDataBean();
                    }
                    List<CheatGroupBean> cheatCustomList = data.getCustomPelroRel();
                    cheatDesc = result.getDesc();
                    cheatCode = result.getCheatCode();
                    if (result.getCodeJoiner() != null) {
                        cheatCode = cheatCode.replace(result.getCodeJoiner(), ",");
                    }
                    // Inserting at index 0 puts the new cheat first, which is why the listener is
                    // given position 0.
                    cheatCustomList.add(0, new CheatGroupBean(cheatDesc, cheatCode));
                    EmulatorSettings.getCheatSource().applyCheats(EmulatorSettings.getCheatSource().getEnabledCheats(data), data);

                    String cheatJson = JSON.toJSONString(data);
                    EmulatorSettings.getCheatSource().saveCheatData(EmulatorSettings.getCheatSource().getCheatDataKey(), cheatJson);

                    String cheatCustomJson = JSON.toJSONString(data.getCustomPelroRel());
                    EmulatorSettings.getCheatSource().saveCustomCheatData(EmulatorSettings.getCheatSource().getCustomCheatKey(), cheatCustomJson);
                    if (listener != null) {
                        listener.onCheatSaved(true, 0);
                    }
                } else {
                    ToastUtil.showToast(StringResourceIds.emu_lib_insert_cheat_error);
                }
            }
        } else {
            //组
            if (TextUtils.isEmpty(cheatDesc)) {
                ToastUtil.showToast(StringResourceIds.emu_lib_insert_cheat_group_desc_empty);
                return;
            }
            List<CheatEditBean> cheatEditList = adapter.getData();
            if (cheatEditList.isEmpty()) {
                return;
            }
            List<CheatEditBean> cheatChildList = new ArrayList<>();
            // Same row rules as the edit path: a half-filled row aborts with its 1-based list
            // number, and blank rows are skipped.
            for (int i = 0; i < cheatEditList.size(); i++) {
                CheatEditBean item = cheatEditList.get(i);
                String desc = item.getDesc();
                String code = item.getCode();
                if ((!TextUtils.isEmpty(desc) && TextUtils.isEmpty(code))
                        || (TextUtils.isEmpty(desc) && !TextUtils.isEmpty(code))) {
                    ToastUtil.showText(App.getContext().getString(StringResourceIds.emu_lib_insert_cheat_item_empty, i + 1));
                    return;
                }
                if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(code)) {
                    cheatChildList.add(item);
                }
            }
            if (cheatChildList.size() < 2) {
                ToastUtil.showToast(StringResourceIds.emu_lib_insert_cheat_group_item_no_2);
                return;
            }
            if (EmulatorSettings.getCheatSource() != null) {
                List<CheatChildBean> childPelroRel = new ArrayList<>();
                String cheatCode;
                for (int i = 0; i < cheatChildList.size(); i++) {
                    CheatEditBean item = cheatChildList.get(i);
                    String desc = item.getDesc();
                    String code = item.getCode();
                    // Each child is added through addCheat; the first failure aborts with its
                    // number among the filled rows, and nothing is stored.
                    CheatAddResult result = EmulatorSettings.getCheatSource().addCheat(desc, code, true);
                    if (result.isSuccess()) {
                        desc = result.getDesc();
                        cheatCode = result.getCheatCode();
                        if (result.getCodeJoiner() != null) {
                            cheatCode = cheatCode.replace(result.getCodeJoiner(), ",");
                        }
                        childPelroRel.add(new CheatChildBean(desc, cheatCode));
                    } else {
                        ToastUtil.showText(App.getContext().getString(StringResourceIds.emu_lib_insert_cheat_group_error, i + 1));
                        return;
                    }
                }
                if (childPelroRel.size() >= 2) {
                    // The data is fetched only after every child passes, so a failed row leaves
                    // the shared data untouched.
                    CheatDataBean data = EmulatorSettings.getCheatData();
                    if (data == null) {
                        data = new CheatDataBean();
                    }
                    List<CheatGroupBean> cheatCustomList = data.getCustomPelroRel();
                    // The radio box is inverted into the checkbox flag, matching loadGroupChildren
                    // when the group is reopened.
                    CheatGroupBean cheatGroupBean = new CheatGroupBean(cheatDesc, childPelroRel, !radioModeCheck.isChecked());
                    cheatCustomList.add(0, cheatGroupBean);
                    // The dialog closes before the work below; the values it needs were already
                    // read from its views.
                    dismiss();
                    EmulatorSettings.getCheatSource().applyCheats(EmulatorSettings.getCheatSource().getEnabledCheats(data), data);

                    String cheatJson = JSON.toJSONString(data);
                    EmulatorSettings.getCheatSource().saveCheatData(EmulatorSettings.getCheatSource().getCheatDataKey(), cheatJson);

                    String cheatCustomJson = JSON.toJSONString(data.getCustomPelroRel());
                    EmulatorSettings.getCheatSource().saveCustomCheatData(EmulatorSettings.getCheatSource().getCustomCheatKey(), cheatCustomJson);
                    if (listener != null) {
                        listener.onCheatSaved(true, 0);
                    }
                } else {
                    ToastUtil.showToast(StringResourceIds.emu_lib_insert_cheat_group_item_no_2);
                }
            }
        }
    }

    /**
     * Asks before leaving when input would be lost, otherwise switches straight to the bulk-add
     * dialog.
     */
    private void onInsertMultipleClicked() {
        if (hasUnsavedContent()) {
            DialogHelper.showResIdWithTwoButtons(context,
                    StringResourceIds.emu_lib_add_cheat_multiple_items_tip, this::openMultiInsertDialog, null);
        } else {
            new CheatMultipleAddDialog(context, listener).show();
            dismiss();
        }
    }

    /**
     * Opens the help page from the tip icon in an external viewer.
     */
    private void openHelpPage() {
        ShareLauncher.openUrl("https://support.qq.com/products/YOUR_PRODUCT_ID/faqs/YOUR_FAQ_ID");
    }

    /**
     * In single mode, the first press turns the dialog into a list and carries any typed code into
     * the first row; later presses append empty rows.
     */
    private void onInsertItemClicked() {
        if (validateInput()) {
            switchListMode(true);
        } else {
            // The list is capped at 100 rows; once full, presses only show a toast.
            if (adapter.getItemCount() >= 100) {
                ToastUtil.showToast(StringResourceIds.emu_lib_add_cheat_item_full);
                return;
            }
            // The new row is added at the end and scrolled into view so it can be filled at once.
            adapter.addData(new CheatEditBean());
            itemList.smoothScrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Only add mode asks before discarding; edits to an existing cheat are dropped without a
     * prompt.
     */
    private void onCancelClicked() {
        if (addMode && hasUnsavedContent()) {
            DialogHelper.showResIdWithTwoButtons(context, StringResourceIds.emu_lib_content_lost_tip,
                    this::onDiscardConfirmed, null);
            return;
        }
        dismiss();
    }

    /**
     * Shows a stored group as editable rows and sets the radio box from the group's checkbox flag.
     */
    private void loadGroupChildren(CheatGroupBean bean) {
        itemList.setVisibility(View.VISIBLE);
        radioModeCheck.setVisibility(View.VISIBLE);
        codeEdit.setVisibility(View.GONE);
        codeEdit.setText("");
        descEdit.setText(bean.getDesc());
        radioModeCheck.setChecked(!bean.isCheckbox());
        List<CheatEditBean> list = new ArrayList<>();
        // Each child's stored code goes through toInputCode, so rows show the same form the user
        // typed.
        for (CheatChildBean child : bean.getChildren()) {
            list.add(new CheatEditBean(child.getDesc(), EmulatorSettings.getCheatSource().toInputCode(child.getCheatCode())));
        }
        adapter.setNewData(list);
        // A non-negative itemPosition scrolls to that child and focuses its description; otherwise
        // the group description gets focus.
        if (itemPosition >= 0) {
            itemList.scrollToPosition(itemPosition);
            adapter.focusChildView(itemPosition, ViewResourceIds.et_desc);
        } else {
            descEdit.requestFocus();
        }
    }

    /**
     * Swaps between the single code field and the row list, keeping the adapter empty exactly when
     * the single field is in use.
     */
    private void switchListMode(boolean isList) {
        if (isList) {
            itemList.setVisibility(View.VISIBLE);
            radioModeCheck.setVisibility(View.VISIBLE);
            codeEdit.setVisibility(View.GONE);
            List<CheatEditBean> list = new ArrayList<>();
            // A typed code moves into the first row with an empty description, and the field is
            // cleared so validateInput finds it empty.
            String code = codeEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                CheatEditBean item = new CheatEditBean();
                list.add(item);
            } else {
                CheatEditBean item = new CheatEditBean("", code);
                list.add(item);
                codeEdit.setText("");
            }
            // setNewData replaces any rows, so the list always starts with exactly one row.
            adapter.setNewData(list);
        } else {
            itemList.setVisibility(View.GONE);
            radioModeCheck.setVisibility(View.GONE);
            codeEdit.setVisibility(View.VISIBLE);
            // Focus is only moved when not in touch mode, as with key or remote navigation; it is
            // posted so it runs after the visibility change.
            if (!codeEdit.isInTouchMode()) {
                codeEdit.post(this::focusCodeEdit);
            }
            // Emptying the adapter makes validateInput report single mode from now on.
            adapter.setNewData(null);
        }
        // Bulk add is offered only in add mode, in the single view, and when the source supports
        // groups.
        insertMultipleButton.setVisibility(addMode && !isList && EmulatorSettings.getCheatSource().isCheatGroupSupported() ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same discard prompt as the cancel button.
        onCancelClicked();
    }

    @Override
    public void onClick(View v) {
        // One listener serves every button and the tip icon, dispatched by view id.
        if (v.getId() == ViewResourceIds.btn_cancel) {
            onCancelClicked();
        } else if (v.getId() == ViewResourceIds.btn_confirm) {
            // Confirm saves new input in add mode, saves edits for custom cheats, and only closes
            // in view mode.
            if (addMode) {
                saveNewGroup();
            } else if (custom) {
                saveEditedGroup();
            } else {
                dismiss();
            }
        } else if (v.getId() == ViewResourceIds.btn_insert_item) {
            onInsertItemClicked();
        } else if (v.getId() == ViewResourceIds.btn_insert_multiple_items) {
            onInsertMultipleClicked();
        } else if (v.getId() == ViewResourceIds.iv_tip) {
            openHelpPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content must be set up in onCreate, before the window is shown.
        super.onCreate(savedInstanceState);
        setupDialog();
    }

    @Override
    public void show() {
        // Sizing runs after super.show, once onCreate has built the layout and the window exists.
        super.show();
        DialogHelper.setDialogSize(this, 0.6f, 0.95f, 0.82f, 0.7f);
    }

    /**
     * 保存结果回调
     */
    public interface CheatSaveListener {
        /**
         * 当金手指保存成功时回调
         *
         * @param newGroup        是否为新增
         * @param lastGroupIndex  最近编辑的组索引
         */
        void onCheatSaved(boolean newGroup, int lastGroupIndex);
    }
}
