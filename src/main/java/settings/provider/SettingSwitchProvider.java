/*
 * Binds type-2 setting rows: a title, a summary, and a SwitchButton whose labels and checked state
 * come from the bean. When the user flips the switch, the new state is written to the bean first.
 * Then the row position and the state go to the adapter's switch listener, if one is set.
 */
package settings.provider;

import android.text.TextUtils;

import com.kyleduo.switchbutton.SwitchButton;
import com.norvinor.library.bean.setting.SwitchCommonSettingBean;
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * Provider for view type 2 switch rows. The new state is stored on the bean and handed to the
 * adapter's switch listener with the row position.
 */
public class SettingSwitchProvider extends BaseItemProvider {

    /**
     * Kept only so the adapter's switch listener can be fetched when a toggle happens, so a
     * listener set after this provider was built is still used.
     */
    private final SettingMultipleTypeAdapter adapter;

    public SettingSwitchProvider(SettingMultipleTypeAdapter adapter) {
        this.adapter = adapter;
    }

    public void bindSwitch(BaseViewHolder helper, SwitchCommonSettingBean data, int itemPosition) {
        // The summary's flag is true exactly when its text is non-empty.
        helper.setText(com.norvinor.ViewResourceIds.tv_title, data.getTitle())
                .setGone(com.norvinor.ViewResourceIds.tv_summary, !TextUtils.isEmpty(data.getSummary()))
                .setText(com.norvinor.ViewResourceIds.tv_summary, data.getSummary());
        SwitchButton switchButton = helper.getView(com.norvinor.ViewResourceIds.switch_button);
        switchButton.setText(data.getTextOn(), data.getTextOff());
        // Bound without an event, so rebinding a recycled row reports nothing.
        switchButton.setCheckedImmediatelyNoEvent(data.isOn());
        // The position is stored in a view tag and read back when the switch fires, so a recycled
        // switch reports the position of its latest bind.
        switchButton.setTag(com.norvinor.ViewResourceIds.emu_lib_setting_switch_support, itemPosition);
        // Each bind replaces the listener, so the bean captured here is the one most recently
        // bound to this switch.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(data,
                (int) buttonView.getTag(com.norvinor.ViewResourceIds.emu_lib_setting_switch_support), isChecked));
    }

    private void onSwitchChanged(SwitchCommonSettingBean data, int itemPosition, boolean isChecked) {
        // The bean is updated even when no listener is set, so rebinding the row shows the user's
        // choice.
        data.setOn(isChecked);
        if (adapter.getSwitchListener() != null) {
            adapter.getSwitchListener().onSwitchChanged(itemPosition, isChecked);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int itemPosition) {
        bindSwitch(helper, (SwitchCommonSettingBean) data, itemPosition);
    }

    @Override
    public int viewType() {
        // The adapter routes rows of this view type to this provider and its layout.
        return 2;
    }

    @Override
    public int layout() {
        return com.norvinor.EmuLibLayoutIds.emu_lib_item_setting_type_switch_style_common;
    }
}
