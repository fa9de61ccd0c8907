/*
 * Renders the color setting row of a multi-type settings list and opens a color picker when the
 * row is clicked. convert casts each item to ChooseBackgroundColorSettingBean and binds the title,
 * the current-color swatch and the summary. onClick runs the base click handling and then anchors
 * a ColorPickerPop on the row's right-hand area. A picked color refreshes the row and notifies the
 * adapter's select listener.
 */
package settings.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvinor.Dimen;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.bean.setting.ChooseBackgroundColorSettingBean;
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter;
import com.norvinor.library.ui.pop.ColorPickerPop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ColorSettingProvider extends BaseItemProvider {

    /**
     * Owning adapter, used to refresh the row and to reach its select listener.
     */
    private final SettingMultipleTypeAdapter adapter;

    public ColorSettingProvider(SettingMultipleTypeAdapter adapter) {
        this.adapter = adapter;
    }

    private void onColorSelected(int itemPosition, BaseQuickAdapter quickAdapter, View itemView, int position) {
        // The row is refreshed before the listener is told. itemPosition is the settings row, and
        // position is the index picked in the popup.
        adapter.notifyItemChanged(itemPosition);
        if (adapter.getSelectListener() != null) {
            adapter.getSelectListener().onSelected(itemPosition, position);
        }
    }

    private void showColorPicker(View anchorView, ChooseBackgroundColorSettingBean pickerBean, int itemPosition) {
        new ColorPickerPop(anchorView, (quickAdapter, view, position) -> onColorSelected(itemPosition, quickAdapter, view, position), true)
                .setPopupGravity(272)
                .setOffsetRes(Dimen.qb_px_15)
                .show();
    }

    public void bindColor(BaseViewHolder helper, ChooseBackgroundColorSettingBean data, int itemPosition) {
        // The swatch always shows EmulatorSettings.getDefaultColor(), not a value read from the
        // bean.
        helper.setText(com.norvinor.ViewResourceIds.tv_title, data.getTitle())
                .setBackgroundColor(com.norvinor.ViewResourceIds.v_current, EmulatorSettings.getDefaultColor());
        TextView summaryView = helper.getView(com.norvinor.ViewResourceIds.tv_summary);
        // The summary collapses to GONE when empty, so the row takes no space for it.
        if (TextUtils.isEmpty(data.getSummary())) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setText(data.getSummary());
            summaryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int itemPosition) {
        bindColor(helper, (ChooseBackgroundColorSettingBean) data, itemPosition);
    }

    @Override
    public int viewType() {
        // View type key that routes type-7 items of the adapter to this provider.
        return 7;
    }

    @Override
    public int layout() {
        return com.norvinor.EmuLibLayoutIds.emu_lib_item_setting_type_color;
    }

    public void onColorClick(BaseViewHolder helper, ChooseBackgroundColorSettingBean data, int itemPosition) {
        super.onClick(helper, data, itemPosition);
        View anchorView = helper.getView(com.norvinor.ViewResourceIds.layout_right);
        showColorPicker(anchorView, data, itemPosition);
    }

    @Override
    public void onClick(BaseViewHolder helper, Object data, int itemPosition) {
        onColorClick(helper, (ChooseBackgroundColorSettingBean) data, itemPosition);
    }
}
