/*
 * Builds the basic settings page as a list of switch and choice rows, and keeps those rows in step
 * with settings that change elsewhere. createContentView sets up the list through getAdapter,
 * whose rows come from buildMenuItems. User input flows from the adapter's switch and select
 * listeners into onSwitchToggled and onOptionSelected. Those handlers change EmulatorSettings or
 * CloudStateManager and then report to the activity host. Changes coming back through
 * onMenuStateChanged, onCloudAccountChanged and the cloud onStateChanged update the matching row
 * in place, and each of these returns early while the adapter has not been created.
 */
package app.settings;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.abs.ui.AbsPagerItem;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.bean.setting.SelectItemPairBean;
import com.norvinor.library.bean.setting.SelectSettingBean;
import com.norvinor.library.bean.setting.SwitchCommonSettingBean;
import com.norvinor.library.feature.cloudstate.CloudStateManager;
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.norvinor.ColorRes;
import com.norvinor.Dimen;
import com.norvinor.ViewResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.decoration.DividerDecoration;
import app.util.ScreenUtils;

import app.vip.VipManager;

import callback.MenuClickCallback;
import listener.TouchListener;

import java.util.ArrayList;
import java.util.List;

public class BasicSettingPage extends AbsPagerItem implements TouchListener, MenuClickCallback.OnMenuClickListener, VipManager.VipListener, CloudStateManager.StateListener, View.OnClickListener {

    /**
     * Created lazily by getAdapter. The row handlers read this field directly, so they assume
     * createContentView has already run; the incoming callbacks check it for null first.
     */
    private SettingMultipleTypeAdapter adapter;
    private RecyclerView recyclerView;

    public BasicSettingPage(Context context) {
        super(context);
    }

    /**
     * Builds the adapter on the first call only, so its rows reflect the settings at that moment.
     * Later rebuilds go through setNewData in onCloudAccountChanged.
     */
    private SettingMultipleTypeAdapter getAdapter() {
        if (adapter == null) {
            adapter = new SettingMultipleTypeAdapter(buildMenuItems());
        }
        return adapter;
    }

    /**
     * Turns the menu list from EmulatorSettings into row beans, each carrying its Menu as the
     * extra object so the handlers can tell rows apart. The cloud upload row is appended only when
     * the STATE menu is present and both the cheat and VIP checks pass. A menu without a case here
     * produces no row, and the cutout switch appears only in debug mode.
     */
    private List buildMenuItems() {
        List items = new ArrayList();
        List<Menu> menus = EmulatorSettings.getBasicSettingMenus();
        if (EmulatorSettings.containsMenu(Menu.STATE)) {
            if (EmulatorSettings.isCheatEnabled()
                    && VipManager.isVipEnabled()) {
                menus.add(Menu.PRIVATE_CLOUD_STATE_UPLOAD);
            }
        }
        for (Menu menu : menus) {
            switch (menu) {
                case SOUND:
                    items.add(new SwitchCommonSettingBean(menu.getName(), null, menu, EmulatorSettings.isSoundEnabled()));
                    break;
                case EXPAND_TO_CUTOUT:
                    if (!EmulatorSettings.isDebugMode()) {
                        break;
                    }
                    items.add(new SwitchCommonSettingBean(menu.getName(), null, menu, EmulatorSettings.isExpandToCutout()));
                    break;
                case SCREEN_ORIENTATION: {
                    List<SelectItemPairBean> data = new ArrayList<>();
                    // Each option pairs a label with the value to apply. onOptionSelected reads
                    // the pair's second element, which is SCREEN_ORIENTATION_SENSOR_LANDSCAPE for
                    // the second entry.
                    data.add(new SelectItemPairBean(new Pair(context.getString(StringResourceIds.emu_lib_screen_orientation_port), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)));
                    data.add(new SelectItemPairBean(new Pair(context.getString(StringResourceIds.emu_lib_screen_orientation_land), ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)));
                    // The selected index follows the order of the entries above: 0 is portrait and
                    // 1 is landscape. onMenuStateChanged relies on the same mapping.
                    items.add(new SelectSettingBean(menu.getName(), null, menu, data, EmulatorSettings.isLandscape() ? 1 : 0));
                    break;
                }
                case PRIVATE_CLOUD_STATE_UPLOAD: {
                    List<SelectItemPairBean> data = new ArrayList<>();
                    // Option values 0, 1 and 2 equal their positions, so the stored upload
                    // condition is used directly as the selected index here and in the cloud
                    // onStateChanged. For example, a condition of 2 selects the third entry.
                    data.add(new SelectItemPairBean(new Pair(context.getString(StringResourceIds.emu_lib_cloud_state_upload_condition_off), 0)));
                    data.add(new SelectItemPairBean(new Pair(context.getString(StringResourceIds.emu_lib_cloud_state_upload_condition_on_only_wifi), 1)));
                    data.add(new SelectItemPairBean(new Pair(context.getString(StringResourceIds.emu_lib_cloud_state_upload_condition_on), 2)));
                    int condition = CloudStateManager.getUploadCondition();
                    items.add(new SelectSettingBean(menu.getName(), null, menu, data, condition));
                    break;
                }
                default:
                    break;
            }
        }
        return items;
    }

    /**
     * Resolves the row at position to its Menu and passes it on. Rows that are not switches, or
     * whose extra object is not a Menu, are ignored.
     */
    private void onSwitchToggled(int position, boolean isOn) {
        MultiItemEntity item = adapter.getItem(position);
        if (!(item instanceof SwitchCommonSettingBean)) {
            return;
        }
        Object data = ((SwitchCommonSettingBean) item).getExtraObject();
        if (!(data instanceof Menu)) {
            return;
        }
        Menu menu = (Menu) data;
        applyMenuToggle(menu, isOn);
    }

    /**
     * Reads the chosen option's value from its pair. For orientation, choosing index 1 yields
     * SCREEN_ORIENTATION_SENSOR_LANDSCAPE, which is stored and sent to the host as a landscape
     * flag. For cloud upload, the value 0 to 2 goes to CloudStateManager and then to the host.
     * Other menus do nothing.
     */
    private void onOptionSelected(int position, int optionPosition) {
        MultiItemEntity item = adapter.getItem(position);
        if (!(item instanceof SelectSettingBean)) {
            return;
        }
        SelectSettingBean settingBean = (SelectSettingBean) item;
        Menu menu = (Menu) settingBean.getExtraObject();
        if (menu == Menu.SCREEN_ORIENTATION) {
            // 更改屏幕显示模式
            int screenOrientation = (Integer) ((SelectItemPairBean) settingBean.getData().get(optionPosition)).getPair().second;
            EmulatorSettings.setScreenOrientationAndMode(screenOrientation);
            MenuClickCallback activityHost = EmulatorSettings.getActivityHost();
            if (activityHost != null) {
                activityHost.onMenuClick(null, menu, EmulatorSettings.isLandscapeOrientation(screenOrientation), true, false, this);
            }
        } else if (menu == Menu.PRIVATE_CLOUD_STATE_UPLOAD) {
            int condition = (Integer) ((SelectItemPairBean) settingBean.getData().get(optionPosition)).getPair().second;
            CloudStateManager.notifyStateChanged(condition);
            MenuClickCallback activityHost = EmulatorSettings.getActivityHost();
            if (activityHost != null) {
                activityHost.onMenuClick(null, menu, condition, true, false, this);
            }
        }
    }

    /**
     * Only the left and right padding change: qb_px_45 in landscape and qb_px_30 in portrait. Top
     * and bottom keep their current values, and nothing happens before the root view exists.
     */
    private void updatePadding(boolean isLandscape) {
        if (rootView == null) {
            return;
        }
        int padding = context.getResources().getDimensionPixelOffset(isLandscape ? Dimen.qb_px_45 : Dimen.qb_px_30);
        rootView.setPadding(padding, rootView.getPaddingTop(), padding, rootView.getPaddingBottom());
    }

    /**
     * The state sent to the host comes from the toggle call's return value in EmulatorSettings,
     * not from the isOn argument. Menus other than sound and cutout return before the host is
     * told.
     */
    private void applyMenuToggle(Menu menu, boolean isOn) {
        boolean toggleState;
        switch (menu) {
            case SOUND:
                toggleState = EmulatorSettings.toggleSound();
                break;

            case EXPAND_TO_CUTOUT:
                toggleState = EmulatorSettings.toggleExpandToCutout();
                break;
            default:
                return;
        }
        MenuClickCallback activityHost = EmulatorSettings.getActivityHost();
        if (activityHost != null) {
            activityHost.onMenuClick(null, menu, toggleState, true, false, this);
        }
    }

    @Override
    public void onStateChanged(boolean isLandscape) {
        updatePadding(isLandscape);
    }

    /**
     * Padding is applied first for the current orientation. The adapter listeners are attached
     * after setAdapter, once getAdapter has filled the field they use.
     */
    @Override
    protected void createContentView(View contentView) {
        updatePadding(ScreenUtils.isLandscapeOf(context));

        contentView.findViewById(ViewResourceIds.iv_back).setOnClickListener(this);

        recyclerView = contentView.findViewById(ViewResourceIds.rv);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(true);
        recyclerView.requestFocus();
        recyclerView.setLayoutManager(new FocusFixedLinearLayoutManager(context).setFocusFixed(true));
        // Divider one qb_px_1 thick in color_18253D, with setDrawLast enabled and an inset of
        // qb_px_15.
        DividerDecoration decoration = new DividerDecoration(1, context.getResources().getDimensionPixelOffset(Dimen.qb_px_1), context.getResources().getColor(ColorRes.color_18253D))
                .setDrawLast(true)
                .setInset(context.getResources().getDimensionPixelOffset(Dimen.qb_px_15));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(getAdapter());
        adapter.setSwitchListener((position, isOn) -> {
            onSwitchToggled(position, isOn);
        });
        adapter.setSelectListener((position, selectItemPosition) -> {
            onOptionSelected(position, selectItemPosition);
        });
    }

    @Override
    public void onAttach(int orientation) {
        super.onAttach(orientation);
        // These registrations are undone in onDetach; keep the two lists paired.
        EmulatorSettings.setMenuListener(this);
        VipManager.getInstance().addListener(this);
        CloudStateManager.getInstance().addListener(this);
    }

    @Override
    public void onDismiss() {
        // Clears the paused flag on OperateManager's overlay once this page is dismissed.
        OperateManager.getInstance().setOverlayPaused(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EmulatorSettings.clearMenuListener();
        VipManager.getInstance().removeListener(this);
        CloudStateManager.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes this page.
        int id = v.getId();
        if (id == ViewResourceIds.iv_back) {
            dismissPager();
        }
    }

    @Override
    public void onMenuStateChanged(Menu menu, boolean isOn) {
        // Finds the first row whose Menu matches and refreshes it. For switch rows, isOn becomes
        // the switch state. For the orientation row, isOn means landscape and selects index 1,
        // otherwise 0. Choice rows for any other menu are left unchanged, and the loop stops after
        // the first refreshed row.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            MultiItemEntity multiItemEntity = (MultiItemEntity) adapter.getData().get(i);
            boolean isSwitchItem = multiItemEntity instanceof SwitchCommonSettingBean;
            if (isSwitchItem) {
                SwitchCommonSettingBean bean = (SwitchCommonSettingBean) multiItemEntity;
                if (menu == ((Menu) bean.getExtraObject())) {
                    bean.setOn(isOn);
                    adapter.notifyItemChanged(i);
                    break;
                }
            } else {
                if (!(multiItemEntity instanceof SelectSettingBean)) {
                    continue;
                }
                SelectSettingBean bean = (SelectSettingBean) multiItemEntity;
                Menu toggleMenu = ((Menu) bean.getExtraObject());
                if (menu == toggleMenu) {
                    if (toggleMenu == Menu.SCREEN_ORIENTATION) {
                        bean.setSelectItemIndex(isOn ? 1 : 0);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCloudAccountChanged(String account) {
        // An invalid account removes the first cloud upload row, if there is one. A valid account
        // rebuilds every row through buildMenuItems, which decides again whether the upload row
        // belongs.
        if (adapter == null) {
            return;
        }
        if (!VipManager.isAccountValid(account)) {
            List<MultiItemEntity> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                MultiItemEntity item = data.get(i);
                if (item instanceof SelectSettingBean) {
                    SelectSettingBean settingBean = (SelectSettingBean) item;
                    if (((Menu) settingBean.getExtraObject()) == Menu.PRIVATE_CLOUD_STATE_UPLOAD) {
                        adapter.remove(i);
                        return;
                    }
                }
            }
            return;
        }
        adapter.setNewData(buildMenuItems());
    }

    @Override
    public void onStateChanged(int cloudStateCondition) {
        // Selects the option at index cloudStateCondition on the upload row and refreshes only
        // that row. If there is no upload row, nothing changes.
        if (adapter == null) {
            return;
        }
        List<MultiItemEntity> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity item = data.get(i);
            if (item instanceof SelectSettingBean) {
                SelectSettingBean settingBean = (SelectSettingBean) item;
                if (((Menu) settingBean.getExtraObject()) == Menu.PRIVATE_CLOUD_STATE_UPLOAD) {
                    settingBean.setSelectItemIndex(cloudStateCondition);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    public boolean isPageShown() {
        // Always false here. SystemInfoSettingPage returns true only after it dismisses a visible
        // guide.
        return false;
    }

    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_basic_setting;
    }
}
