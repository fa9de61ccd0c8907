/*
 * List of editable cheat entries, each row with a description field and a code field, which writes
 * typed text straight back into its CheatEditBean. One adapter instance is the TextWatcher for
 * every field. It finds the bean to update through the field that currently has focus, tracked by
 * the focus callbacks, and the row position stored as a tag on that field at bind time.
 */
package com.norvinor.library.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.abs.ui.adapter.BaseMultiFocusAdapter;
import com.norvinor.library.bean.CheatEditBean;
import com.chad.library.adapter.base.BaseViewHolder;

public class CheatEditAdapter extends BaseMultiFocusAdapter<CheatEditBean, BaseViewHolder> implements TextWatcher {

    /**
     * Field that last gained focus; text changes are applied only to this field's bean.
     */
    private EditText focusedEditText;

    private final boolean showDelete;

    public CheatEditAdapter(boolean isShowDeleteButton) {
        super(EmuLibLayoutIds.emu_lib_item_cheat_edit);
        this.showDelete = isShowDeleteButton;
    }

    @Override
    protected void convert(BaseViewHolder helper, CheatEditBean item) {
        int position = helper.getAdapterPosition();
        EditText et_desc = helper.getView(ViewResourceIds.et_desc);
        EditText et_code = helper.getView(ViewResourceIds.et_code);
        // The tag holds the row position that onTextChanged later looks up.
        et_desc.setTag(ViewResourceIds.emu_lib_cheat_edit_support, position);
        // The watcher is detached around setText so that filling a recycled row does not copy its
        // text into the bean of whichever field has focus.
        et_desc.removeTextChangedListener(this);
        et_desc.setText(item.getDesc());
        et_desc.addTextChangedListener(this);

        et_code.setTag(ViewResourceIds.emu_lib_cheat_edit_support, position);
        et_code.removeTextChangedListener(this);
        et_code.setText(item.getCode());
        et_code.addTextChangedListener(this);
        // The hint comes from the cheat session's input tip and is empty when there is no session.
        et_code.setHint(EmulatorSettings.getCheatSource() == null ? "" : EmulatorSettings.getCheatSource().getCheatInputTip());

        helper.setGone(ViewResourceIds.iv_delete, showDelete)
                .addOnClickListener(ViewResourceIds.iv_delete);

    }

    public boolean isEmpty() {
        return getItemCount() <= 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focusedEditText == null) {
            return;
        }
        CheatEditBean bean = getItem((int) focusedEditText.getTag(ViewResourceIds.emu_lib_cheat_edit_support));
        if (bean == null) {
            return;
        }
        // Any field other than et_desc is treated as the code field.
        if (focusedEditText.getId() == ViewResourceIds.et_desc) {
            bean.setDesc(s.toString());
        } else {
            bean.setCode(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (focusedEditText == null) {
            return;
        }
        String text = s.toString();
        // 全角冒号替换为半角
        if (text.contains("：")) {
            text = text.replace("：", ":");
            // setText re-enters the watcher; the second pass finds no full-width colon and stops,
            // and the cursor is moved to the end.
            focusedEditText.setText(text);
            focusedEditText.setSelection(text.length());
        }
    }

    @Override
    protected void onItemFocusGained(View view, int position) {
        super.onItemFocusGained(view, position);
        // Only EditText focus is tracked.
        if (view instanceof EditText) {
            this.focusedEditText = (EditText) view;
        }
    }

    @Override
    protected void onItemFocusLost(View view, int position) {
        super.onItemFocusLost(view, position);
        // Cleared only when the field losing focus is the tracked one, so a focus already gained
        // by another field is not undone.
        if (view == focusedEditText) {
            this.focusedEditText = null;
        }
    }
}
