/*
 * Dialog that lets the user choose when cloud saves upload and whether to stop seeing this prompt.
 * onCreate sets the layout, binds the views, then fills the three condition labels and shows the
 * stored choice. Tapping the label opens a list popup whose row index is the condition value.
 * Confirm passes the choice to CloudStateManager and cancel drops it. Every close goes through
 * dismiss, which records the no-prompt flag when its box is checked.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norvinor.Dimen;
import com.norvinor.DrawableResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.bean.CheckBean;
import com.norvinor.library.feature.cloudstate.CloudStateManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.OtherPrefs;

public class CloudStateDialog extends AlertDialog implements View.OnClickListener {
    //云存档上传条件
    private int condition = 2;
    /**
     * Keys 0, 1 and 2 are condition values mapped to their labels. The picker relies on these keys
     * running from 0 without gaps, so that a list position equals a condition value.
     */
    private SparseArray conditionNames;

    private TextView conditionText;
    private CheckBox noPromptCheck;

    public CloudStateDialog(@NonNull Context context) {
        super(context, EmuLibStyleIds.AiWuDialog);
    }


    private void initWindow() {
        setContentView(EmuLibLayoutIds.emu_lib_dialog_vip_cloud_state);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Must run after initViews because selectCondition writes into conditionText. The manager's
     * stored value replaces the default of 2.
     */
    private void loadConditions() {
        conditionNames = new SparseArray(3);
        conditionNames.put(0, getContext().getString(StringResourceIds.emu_lib_cloud_state_upload_condition_off_desc));
        conditionNames.put(1, getContext().getString(StringResourceIds.emu_lib_cloud_state_upload_condition_on_only_wifi_desc));
        conditionNames.put(2, getContext().getString(StringResourceIds.emu_lib_cloud_state_upload_condition_on_desc));
        selectCondition(CloudStateManager.getUploadCondition());
    }

    private void initViews() {
        conditionText = findViewById(ViewResourceIds.tv_upload_condition);
        conditionText.setCompoundDrawables(null, null, DrawableUtils.loadDrawableDimens(DrawableResourceIds.emu_lib_icon_arrow_down, Dimen.qb_px_13, Dimen.qb_px_9), null);
        conditionText.setOnClickListener(this);

        noPromptCheck = findViewById(ViewResourceIds.cb_no_prompt_again);
        noPromptCheck.setCompoundDrawables(DrawableUtils.loadDrawableDimen(DrawableResourceIds.emu_lib_selector_cb_rec, Dimen.qb_px_21), null, null, null);

        TextView confirmText = findViewById(ViewResourceIds.btn_confirm);
        confirmText.setOnClickListener(this);
        confirmText.requestFocus();
        findViewById(ViewResourceIds.btn_cancel).setOnClickListener(this);
    }

    /**
     * Stores the value that confirm will report and shows its label, looked up by that value.
     */
    private void selectCondition(int condition) {
        this.condition = condition;
        conditionText.setText((String) conditionNames.get(condition));
    }


    private void showConditionPicker(View anchor) {
        TextLinearListPop pop = new TextLinearListPop(anchor) {
            @Override
            protected List createData() {
                List data = new ArrayList();
                // Rows are built for keys 0 to 2 in order, and the row for the current condition
                // is marked checked.
                for (int i = 0; i < conditionNames.size(); i++) {
                    data.add(new CheckBean((String) conditionNames.get(i), condition == i));
                }
                return data;
            }

            @Override
            protected void bindListItem(ListViewHolder holder, Object item) {
                bindItem(holder, (CheckBean) item);
            }

            protected void bindItem(ListViewHolder holder, CheckBean item) {
                holder.titleView.setText((String) item.getData());
                holder.currentIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            }

            // Closes the popup and then applies the clicked position as the new condition. The
            // choice is only reported if confirm is pressed later.
            private void handleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // 关闭弹窗
                dismiss();
                selectCondition(position);
            }

            @Override
            protected void onShow() {
                super.onShow();
                // Moves focus to the row of the current choice when the popup appears.
                if (condition >= 0) {
                    focusItem(condition);
                }
            }

            @Override
            protected void onViewCreated(View root) {
                super.onViewCreated(root);
                // Attached here because the adapter only exists after super.onViewCreated has run
                // setupList.
                adapter.setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
            }
        };

        pop.setFocusable(true)
                .setPopupGravity(144)
                .setWidth(anchor.getWidth())
                .setOffsetRes(Dimen.qb_px_15)
                .show();

    }


    @Override
    public void show() {
        // On first use super.show runs onCreate, so the content is in place before DialogHelper
        // sizes the window.
        super.show();
        DialogHelper.setDialogSize(this, 0.5f, 0, 0.8f, 0);
    }

    @Override
    public void dismiss() {
        // A cancel by back press or outside tap also ends here, so the flag is written on every
        // close while the box is checked.
        super.dismiss();
        if (noPromptCheck.isChecked()) {
            OtherPrefs.getInstance().setFlagEnabled("ignore_vip_cloud_state_tip");
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.tv_upload_condition) {
            showConditionPicker(v);
        } else if (v.getId() == ViewResourceIds.btn_confirm) {
            // Only confirm reports the chosen condition; cancel and other closes leave the manager
            // untouched.
            CloudStateManager.notifyStateChanged(condition);
            dismiss();
        } else if (v.getId() == ViewResourceIds.btn_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first so that findViewById in initViews works. The views come before
        // loadConditions because it writes the label.
        initWindow();
        initViews();
        loadConditions();
    }
}
