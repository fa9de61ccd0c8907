/*
 * Lets the user paste many cheat groups as text, preview them as a parsed list, and add them to
 * the stored custom cheats. The cheat source's parseCheats turns the text in etContent into
 * groups, both when preview is switched on and when confirm is pressed. Confirm stops on an empty
 * parse or on any group with fewer than two children. Otherwise it puts the groups at the front of
 * the custom list, applies the enabled cheats, saves the data bean and the custom list as JSON,
 * and notifies the listener. Views are built in onCreate, so the fields are set only after the
 * dialog is first shown.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.RoundedGroupDecoration;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.ToastUtil;

import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.bean.CheatChildBean;
import com.norvinor.library.bean.CheatDataBean;
import com.norvinor.library.bean.CheatGroupBean;
import com.norvinor.library.ui.adapter.CheatAdapter;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.norvinor.Dimen;
import com.norvinor.DrawableResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class CheatMultipleAddDialog extends AlertDialog implements View.OnClickListener {

    private final Context context;
    private View rootView;
    private EditText etContent;
    private RecyclerView recyclerView;
    private CheatAdapter adapter;
    /**
     * Called once after a successful confirm with true and -1; when null, nothing is notified.
     */
    private final CheatEditDialog.CheatSaveListener listener;

    public CheatMultipleAddDialog(Context context,
                                  CheatEditDialog.CheatSaveListener listener) {
        super(context, EmuLibStyleIds.AiWuDialog);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Parses the current text again on each press, whether or not preview mode is showing.
     */
    private void confirm() {
        List<CheatGroupBean> list = EmulatorSettings.getCheatSource().parseCheats(etContent.getText().toString());
        if (list.isEmpty()) {
            ToastUtil.showToast(StringResourceIds.emu_lib_add_cheat_multiple_items_empty_tip);
            return;
        }
        // A group whose children list is null passes. A group with zero or one child stops the
        // save, and the toast names it by its 1-based index; for example, a third group with one
        // child reports 3.
        for (int i = 0; i < list.size(); i++) {
            CheatGroupBean bean = list.get(i);
            if (bean.getChildren() != null) {
                if (bean.getChildren().size() < 2) {
                    ToastUtil.showText(context.getString(StringResourceIds.emu_lib_add_cheat_multiple_items_group_item_no_2_tip, i + 1));
                    return;
                }
            }
        }
        // Falls back to a fresh bean when nothing is stored, so the new groups become the whole
        // custom list.
        CheatDataBean cheatDataBean = EmulatorSettings.getCheatData();
        if (cheatDataBean == null) {
            cheatDataBean = new CheatDataBean();
        }
        // Inserting at index 0 puts the new groups, in parsed order, ahead of every existing
        // custom group.
        cheatDataBean.getCustomPelroRel().addAll(0, list);
        // The steps after dismiss use only cheatDataBean and the cheat source, not the dialog's
        // views.
        dismiss();
        // Applies what getEnabledCheats picks from the merged data. The full bean is then saved
        // under the cheat-data key and the custom list alone under the custom key.
        EmulatorSettings.getCheatSource().applyCheats(EmulatorSettings.getCheatSource().getEnabledCheats(cheatDataBean), cheatDataBean);
        String groupJson = JSON.toJSONString(cheatDataBean);
        EmulatorSettings.getCheatSource().saveCheatData(EmulatorSettings.getCheatSource().getCheatDataKey(), groupJson);
        String childJson = JSON.toJSONString(cheatDataBean.getCustomPelroRel());
        EmulatorSettings.getCheatSource().saveCustomCheatData(EmulatorSettings.getCheatSource().getCustomCheatKey(), childJson);
        if (listener != null) {
            listener.onCheatSaved(true, -1);
        }
    }

    private void initDialog() {
        setCancelable(true);
        // The back key still closes, through onBackPressed and tryDismiss, but a tap outside does
        // not, so a stray touch can't throw away typed text.
        setCanceledOnTouchOutside(false);
        rootView = View.inflate(context, EmuLibLayoutIds.emu_lib_dialog_multiple_add_cheat, null);
        initViews();
        setContentView(rootView);
    }

    private void initViews() {
        etContent = rootView.findViewById(ViewResourceIds.et_content);
        // With no cheat source set, the hint falls back to an empty string.
        etContent.setHint(EmulatorSettings.getCheatSource() == null ? "" : EmulatorSettings.getCheatSource().getCheatGroupInputTip());
        recyclerView = rootView.findViewById(ViewResourceIds.rv);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new FocusFixedLinearLayoutManager(context).setFocusFixed(true));
        adapter = new CheatAdapter(3);
        // This empty view shows in preview mode when the text parses to no groups.
        View emptyView = View.inflate(context, EmuLibLayoutIds.emu_lib_view_empty, null);
        TextView tvEmpty = emptyView.findViewById(ViewResourceIds.tv_empty);
        tvEmpty.setText(StringResourceIds.emu_lib_empty_valid_cheat);
        tvEmpty.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(Dimen.qb_px_20));
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        RoundedGroupDecoration roundedGroupDecoration = new RoundedGroupDecoration(context);
        recyclerView.addItemDecoration(roundedGroupDecoration);
        adapter.setOnItemChildClickListener((adapter, itemView, position) -> {
            onChildClick(adapter, itemView, position);
        });

        rootView.findViewById(ViewResourceIds.iv_tip).setOnClickListener(this);
        rootView.findViewById(ViewResourceIds.btn_confirm).setOnClickListener(this);
        rootView.findViewById(ViewResourceIds.btn_cancel).setOnClickListener(this);
        CheckBox checkBox = rootView.findViewById(ViewResourceIds.cb_preview_mode);
        checkBox.setCompoundDrawables(DrawableUtils.loadDrawableDimen(DrawableResourceIds.emu_lib_selector_cb_rec, Dimen.qb_px_21), null, null, null);
        checkBox.setOnClickListener(this);
    }

    /**
     * Only taps on the name view open an editor. A group row opens it with child index -1. A child
     * row is mapped to its parent group's position through the adapter, and to its index within
     * that group's children list.
     */
    private void onChildClick(BaseQuickAdapter adapter, View itemView, int position) {
        int id = itemView.getId();
        if (id != ViewResourceIds.tv_name) return;
        Object item = adapter.getItem(position);
        if (item instanceof CheatGroupBean) {
            showEditor((CheatGroupBean) item, position, -1);
        } else if (item instanceof CheatChildBean) {
            int parentPos = this.adapter.getParentPositionInAll(position);
            CheatGroupBean groupBean = this.adapter.getGroupAt(parentPos);
            int childIndex = groupBean.getChildren().indexOf(item);
            showEditor(groupBean, parentPos, childIndex);
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK. Any failure, such
     * as no app handling the intent, is only logged.
     */
    private void openHelp() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://support.qq.com/products/491138/faqs/138715"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-empty text brings up a confirmation whose positive button dismisses this dialog; empty
     * text closes it at once.
     */
    private void tryDismiss() {
        if (!TextUtils.isEmpty(etContent.getText())) {
            DialogHelper.showResIdWithTwoButtons(context, StringResourceIds.emu_lib_content_lost_tip, v -> onCancelClick(v),null);
        } else {
            dismiss();
        }
    }

    private void showEditor(CheatGroupBean groupBean, int groupPosition, int childPosition) {
        new CheatEditDialog(context, groupBean, groupPosition, childPosition).show();
    }

    /**
     * Entering preview parses the text into the adapter again each time. Leaving preview only
     * swaps visibility, so the text stays as typed.
     */
    private void togglePreviewMode() {
        if (etContent.getVisibility() == View.VISIBLE) {
            adapter.setNewData(EmulatorSettings.getCheatSource().parseCheats(etContent.getText().toString()));
            recyclerView.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.GONE);
        } else {
            etContent.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        tryDismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.btn_cancel) {
            tryDismiss();
        } else if (v.getId() == ViewResourceIds.btn_confirm) {
            confirm();
        } else if (v.getId() == ViewResourceIds.iv_tip) {
            openHelp();
        } else if (v.getId() == ViewResourceIds.cb_preview_mode) {
            togglePreviewMode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    @Override
    public void show() {
        super.show();
        // Sizing comes after super.show(), once the window exists.
        DialogHelper.setDialogSize(this, 0.6f, 0.95f, 0.82f, 0.7f);
    }
}
