/*
 * Binds editable text setting rows and writes typed text back into their beans. One provider
 * instance serves every row as both focus listener and TextWatcher. onFocusChange remembers the
 * EditText that has focus, and afterTextChanged reads that view's position tag to find the bean to
 * update. bindEditText detaches the watcher and clears the filters before loading the bean's text,
 * then reattaches the watcher and installs the length and regex filters.
 */
package settings.provider;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvinor.library.bean.setting.EditTextSettingBean;
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class EditTextSettingProvider extends BaseItemProvider implements View.OnFocusChangeListener, TextWatcher {
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];
    private final SettingMultipleTypeAdapter adapter;
    /**
     * The EditText that currently holds focus. When it is null, text changes are not saved to any
     * bean.
     */
    private EditText focusedEdit;

    public EditTextSettingProvider(SettingMultipleTypeAdapter adapter) {
        this.adapter = adapter;
    }

    private static CharSequence filterByRegex(EditTextSettingBean editTextBean, CharSequence source, int start, int end,
                                              Spanned dest, int dstart, int dend) {
        // Pattern.matches requires the whole inserted chunk to match, not the resulting text. With
        // regex [0-9]+, typing 7 passes, while typing a or pasting 7a is dropped. Returning empty
        // rejects the chunk; returning null keeps it unchanged.
        if (!Pattern.matches(editTextBean.getRegexFilter(), source)) {
            return "";
        }
        return null;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (focusedEdit == null || adapter == null) {
            return;
        }
        // The TextWatcher gets no view argument, so the edited row is found through the position
        // tag that bindEditText set on the focused view.
        int itemPosition = (int) focusedEdit.getTag(com.norvinor.ViewResourceIds.emu_lib_cheat_edit_support);
        MultiItemEntity itemEntity = adapter.getItem(itemPosition);
        String text = s.toString();
        if (itemEntity instanceof EditTextSettingBean) {
            ((EditTextSettingBean) itemEntity).setCurrentText(text);
        }
        adapter.getExtraMarker();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void bindEditText(BaseViewHolder helper, EditTextSettingBean data, int itemPosition) {
        helper.setText(com.norvinor.ViewResourceIds.tv_title, data.getTitle());
        TextView summaryView = helper.getView(com.norvinor.ViewResourceIds.tv_summary);
        if (TextUtils.isEmpty(data.getSummary())) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setText(data.getSummary());
            summaryView.setVisibility(View.VISIBLE);
        }
        EditText editText = helper.getView(com.norvinor.ViewResourceIds.et);
        editText.setOnFocusChangeListener(this);
        editText.setTag(com.norvinor.ViewResourceIds.emu_lib_cheat_edit_support, itemPosition);
        // Detaching first keeps setText from firing this watcher and writing the bound text into
        // whichever row has focus.
        editText.removeTextChangedListener(this);
        // Filters left over from a previously bound row would otherwise truncate or reject this
        // row's stored text during setText.
        editText.setFilters(EMPTY_FILTERS);
        // 设置text
        editText.setText(data.getCurrentText());
        editText.addTextChangedListener(this);
        // 展位符
        editText.setHint(data.getHint());
        // 输入类型
        editText.setInputType(data.getInputType());
        // ========== 设置过滤器, 包括长度过滤器和正则过滤器
        if (data.getMaxLength() > 0 || !TextUtils.isEmpty(data.getRegexFilter())) {
            // 有长度限制或者有正则过滤
            List<InputFilter> filters = new ArrayList<>(2);
            // The length filter goes first, so the regex filter only sees what survives
            // truncation.
            if (data.getMaxLength() > 0) {
                filters.add(new InputFilter.LengthFilter(data.getMaxLength()));
            }
            if (!TextUtils.isEmpty(data.getRegexFilter())) {
                filters.add((source, start, end, dest, dstart, dend) -> filterByRegex(data, source, start, end, dest, dstart, dend));
            }
            editText.setFilters(filters.toArray(new InputFilter[0]));
        } else {
            // 没有设置过滤器
            editText.setFilters(EMPTY_FILTERS);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int itemPosition) {
        bindEditText(helper, (EditTextSettingBean) data, itemPosition);
    }

    @Override
    public int viewType() {
        return 6;
    }

    @Override
    public int layout() {
        return com.norvinor.EmuLibLayoutIds.emu_lib_item_setting_type_edit_text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v instanceof EditText) {
                // Focus is tracked across all rows. Losing focus clears it only when that view is
                // the one recorded, so a late blur from another view cannot erase a newer focus.
                focusedEdit = (EditText) v;
            }
        } else {
            if (v == focusedEdit) {
                focusedEdit = null;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
