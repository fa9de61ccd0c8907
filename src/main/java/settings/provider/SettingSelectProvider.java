package settings.provider;

import com.norvinor.library.bean.setting.SettingSwitchMenuBean;
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * Provider for view type 1 (SettingSwitchMenuBean rows): the title and the label of the current
 * one of two states. Tapping the label flips the state and tells the switch listener, with true
 * for the default state.
 */
public class SettingSelectProvider extends BaseItemProvider {

    private final SettingMultipleTypeAdapter adapter;

    public SettingSelectProvider(SettingMultipleTypeAdapter adapter) {
        this.adapter = adapter;
    }

    public void bindMenuSwitch(BaseViewHolder helper, SettingSwitchMenuBean data, int itemPosition) {
        helper.setText(com.norvinor.ViewResourceIds.tv_title, data.getTitle())
                .setText(com.norvinor.ViewResourceIds.tv_switch, data.isDefaultState() ? data.getTextDefault() : data.getTextNotDefault());
        helper.getView(com.norvinor.ViewResourceIds.tv_switch).setOnClickListener(v -> onToggle(data, itemPosition));
    }

    private void onToggle(SettingSwitchMenuBean data, int itemPosition) {
        data.toggleIsDefaultState();
        adapter.notifyItemChanged(itemPosition);
        if (adapter.getSwitchListener() != null) {
            adapter.getSwitchListener().onSwitchChanged(itemPosition, data.isDefaultState());
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int itemPosition) {
        bindMenuSwitch(helper, (SettingSwitchMenuBean) data, itemPosition);
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return com.norvinor.EmuLibLayoutIds.emu_lib_item_setting_type_switch_style_sdk;
    }
}
