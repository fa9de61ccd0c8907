/*
 * Implements the touch-controls settings page, a RecyclerView of switch and select rows built from
 * EmulatorSettings.getTouchMenus. Each row bean carries its Menu as its extra object, so the
 * switch and select callbacks locate the bean by position, read that Menu, apply the change
 * through OperateManager and then report it to the activity host through MenuClickCallback. After
 * the menus from EmulatorSettings, a key-theme selector is added when themes exist, and a
 * background-color row is added when OperateManager has a switch listener. Closing the page
 * resumes the overlay.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.DividerDecoration;
import app.util.ScreenUtils;
import app.util.SimulatorPrefs;

import com.norvinor.ColorRes;
import com.norvinor.Dimen;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.GamePadKeyMapper;
import com.norvinor.library.OperateManager;
import com.norvinor.library.abs.ui.AbsPagerItem;
import com.norvinor.library.bean.KeyThemeGroupBean;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.bean.setting.ChooseBackgroundColorSettingBean;
import com.norvinor.library.bean.setting.SelectItemPairBean;
import com.norvinor.library.bean.setting.SelectSettingBean;
import com.norvinor.library.bean.setting.SwitchCommonSettingBean;
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import callback.MenuClickCallback;

/**
 * 屏幕控制菜单页，包含触屏操作的各项设置。
 */
public class TouchSettingPager extends AbsPagerItem implements MenuClickCallback.OnMenuClickListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private SettingMultipleTypeAdapter adapter;

    public TouchSettingPager(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_touch_setting;
    }

    @Override
    protected void createContentView(View view) {
        // Called before the RecyclerView is set up, and harmless if rootView is not set yet
        // because updatePadding checks for null.
        updatePadding(ScreenUtils.isLandscapeOf(context));
        view.findViewById(ViewResourceIds.iv_back).setOnClickListener(this);
        recyclerView = view.findViewById(ViewResourceIds.rv);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(true);
        recyclerView.requestFocus();
        FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(context);
        layoutManager.setFocusFixed(true);
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration decoration = new DividerDecoration(1,
                context.getResources().getDimensionPixelOffset(Dimen.qb_px_1),
                context.getResources().getColor(ColorRes.color_18253D))
                .setDrawLast(true).setInset(context.getResources().getDimensionPixelOffset(Dimen.qb_px_15));
        recyclerView.addItemDecoration(decoration);
        // createAdapter fills the adapter field, so it has to run before the two listener
        // registrations below, which use that field.
        recyclerView.setAdapter(createAdapter());

        adapter.setSwitchListener(this::onSwitchChanged);
        adapter.setSelectListener(this::onSelectChanged);
    }

    /**
     * 根据横竖屏切换左右边距
     *
     * @param isLandscape 横屏
     */
    private void updatePadding(boolean isLandscape) {
        if (rootView == null) {
            return;
        }
        int padding = context.getResources().getDimensionPixelOffset(isLandscape ? Dimen.qb_px_45 : Dimen.qb_px_30);

        // Only the horizontal padding changes with orientation; the existing top and bottom values
        // are kept.
        rootView.setPadding(padding, rootView.getPaddingTop(), padding, rootView.getPaddingBottom());
    }

    @Override
    public void onStateChanged(boolean isLandscape) {
        updatePadding(isLandscape);
    }

    /**
     * 处理 RecyclerView 中开关切换事件
     */
    private void onSwitchChanged(int position, boolean isChecked) {
        MultiItemEntity item = adapter.getItem(position);
        // Positions that hold other row types, such as the background-color row, are ignored, and
        // so is a switch whose extra object is not a Menu.
        if (!(item instanceof SwitchCommonSettingBean)) {
            return;
        }
        SwitchCommonSettingBean switchBean = (SwitchCommonSettingBean) item;
        Object extraObject = switchBean.getExtraObject();
        if (extraObject instanceof Menu) {
            applySwitch((Menu) extraObject, isChecked);
        }
    }

    /**
     * 应用触屏菜单开关变更
     */
    private void applySwitch(Menu menu, boolean isChecked) {
        // Menus not listed here change no OperateManager setting but still reach the host call
        // below.
        switch (menu) {
            case SHOW_ON_SCREEN_CONTROLS:
                OperateManager.getInstance().setShowOnScreenControls(isChecked);
                break;
            case ON_SCREEN_CONTROL_HAPTIC_FEEDBACK:
                OperateManager.getInstance().setHapticFeedbackEnabled(isChecked);
                break;
            case TOUCH_ENABLE:
                OperateManager.getInstance().setTouchEnabled(isChecked);
                break;
            case AUTO_HIDE_ON_SCREEN_CONTROLS_CONNECTED_GAME_PAD:
                OperateManager.getInstance().setAutoHideOnGamepad(isChecked);
                break;
            case AUTO_HIDE_ON_SCREEN_CONTROLS_NO_TOUCH:
                OperateManager.getInstance().setAutoHideEnabled(isChecked);
                break;
            case DPAD_ONLY_FOUR_DIRECTIONS:
                OperateManager.getInstance().setDirection(isChecked);
                break;
            default:
                break;
        }
        MenuClickCallback activityHost = EmulatorSettings.getActivityHost();
        // The host is told after the local setting is applied, with the new checked state and this
        // page passed as the listener; without a host, only OperateManager is updated.
        if (activityHost != null) {
            activityHost.onMenuClick(null, menu, isChecked, true, false, this);
        }
    }

    /**
     * 处理 RecyclerView 中下拉菜单选择事件
     */
    private void onSelectChanged(int position, int selectIndex) {
        MultiItemEntity item = adapter.getItem(position);
        if (!(item instanceof SelectSettingBean)) {
            return;
        }
        SelectSettingBean selectBean = (SelectSettingBean) item;
        Object extraObject = selectBean.getExtraObject();
        if (Menu.ON_SCREEN_CONTROL_BIND_PORT == extraObject) {
            // The second value of each pair is the player index built in buildMenuItems. For
            // example, with two players, index 1 selects the pair whose label is formatted from 2
            // and whose value is 1.
            int port = (int) ((SelectItemPairBean) selectBean.getData().get(selectIndex)).getPair().second;
            OperateManager.getInstance().setDisplayIndex(port);
            MenuClickCallback activityHost = EmulatorSettings.getActivityHost();
            if (activityHost != null) {
                activityHost.onMenuClick(null, Menu.ON_SCREEN_CONTROL_BIND_PORT, port, true, false, this);
            }
        } else if (Menu.PRIVATE_KEY_THEME == extraObject) {
            // Choosing index 0 passes the id "default" that buildMenuItems inserts at the front of
            // the theme list.
            String themeId = (String) ((SelectItemPairBean) selectBean.getData().get(selectIndex)).getPair().second;
            OperateManager.getInstance().selectKeyTheme(themeId);
            MenuClickCallback activityHost = EmulatorSettings.getActivityHost();
            if (activityHost != null) {
                activityHost.onMenuClick(null, Menu.PRIVATE_KEY_THEME, themeId, true, false, this);
            }
        }
    }

    @Override
    public boolean isPageShown() {
        // Always false, so this page never consumes the back key itself.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewResourceIds.iv_back) {
            dismissPager();
        }
    }

    @Override
    public void onDismiss() {
        // Runs every time the page closes, resuming the overlay no matter how it was left.
        OperateManager.getInstance().setOverlayPaused(false);
    }

    /**
     * 创建适配器，按 EmulatorSettings.getTouchMenus() 顺序构建菜单项。
     */
    private SettingMultipleTypeAdapter createAdapter() {
        if (adapter == null) {
            adapter = new SettingMultipleTypeAdapter(buildMenuItems());
        }
        return adapter;
    }

    /**
     * 按触屏菜单顺序构建各菜单项的设置数据。
     */
    private List buildMenuItems() {
        List items = new ArrayList();
        // Rows follow getTouchMenus order, and menus that have no case below add no row.
        for (Menu menu : (List<Menu>) EmulatorSettings.getTouchMenus()) {
            switch (menu) {
                case SHOW_ON_SCREEN_CONTROLS:
                    items.add(new SwitchCommonSettingBean(menu.getName(), null,
                            menu, OperateManager.getInstance().isKeyOverlayEnabled()));
                    break;
                case ON_SCREEN_CONTROL_HAPTIC_FEEDBACK:
                    items.add(new SwitchCommonSettingBean(menu.getName(), null,
                            menu, OperateManager.getInstance().isHapticFeedbackEnabled()));
                    break;
                case TOUCH_ENABLE:
                    items.add(new SwitchCommonSettingBean(menu.getName(),
                            context.getString(StringResourceIds.emu_lib_menu_touch_enable_desc),
                            menu, OperateManager.getInstance().isTouchEnabled()));
                    break;
                case AUTO_HIDE_ON_SCREEN_CONTROLS_CONNECTED_GAME_PAD:
                    items.add(new SwitchCommonSettingBean(menu.getName(), null,
                            menu, OperateManager.getInstance().isAutoHideOnGamepad()));
                    break;
                case AUTO_HIDE_ON_SCREEN_CONTROLS_NO_TOUCH:
                    items.add(new SwitchCommonSettingBean(menu.getName(),
                            context.getString(StringResourceIds.emu_lib_menu_auto_hide_on_screen_controls_desc),
                            menu, OperateManager.getInstance().isNoTouchAutoHide()));
                    break;
                case DPAD_ONLY_FOUR_DIRECTIONS:
                    items.add(new SwitchCommonSettingBean(menu.getName(),
                            context.getString(StringResourceIds.emu_lib_menu_dpad_only_four_directions_desc),
                            menu, OperateManager.getInstance().isRotatedRocker()));
                    break;
                case ON_SCREEN_CONTROL_BIND_PORT:
                    List ports = new ArrayList();
                    int displayIndex = OperateManager.getInstance().getDisplayIndex();
                    // Option i carries value i, so the stored display index doubles as the
                    // selected position; with zero players the option list is empty, but
                    // displayIndex is still passed.
                    for (int i = 0; i < GamePadKeyMapper.getInstance().getPlayerCount(); i++) {
                        Pair<String, Integer> pair = new Pair<>(
                                context.getString(StringResourceIds.emu_lib_player_name, String.valueOf(i + 1)), i);
                        ports.add(new SelectItemPairBean(pair));
                    }
                    items.add(new SelectSettingBean(menu.getName(),
                            context.getString(StringResourceIds.emu_lib_menu_on_screen_controls_bind_port_desc),
                            menu, ports, displayIndex));
                    break;
                default:
                    break;
            }
        }
        // 按键主题：仅当有可用主题时添加
        List<KeyThemeGroupBean> keyThemes = OperateManager.getInstance().getKeyThemes();
        if (keyThemes != null && !keyThemes.isEmpty()) {
            List themePairs = new ArrayList();
            String currentThemeId = SimulatorPrefs.getInstance().getKeyThemeId();
            // Starts at 0, the default entry, so an empty or unmatched stored theme id selects
            // "default".
            int selectedIndex = 0;
            // 「默认」选项永远排在列表第一个
            Pair<String, String> defaultPair = new Pair<>(
                    context.getString(StringResourceIds.emu_lib_key_theme_default), "default");
            themePairs.add(new SelectItemPairBean(defaultPair));
            for (int ti = 0; ti < keyThemes.size(); ti++) {
                KeyThemeGroupBean theme = keyThemes.get(ti);
                Pair<String, String> pair = new Pair<>(theme.getName(), theme.getId());
                themePairs.add(new SelectItemPairBean(pair));
                if (!TextUtils.isEmpty(currentThemeId) && currentThemeId.equals(theme.getId())) {
                    // Example: with themes [A, B] and the stored id equal to B's id, ti is 1, so
                    // selectedIndex becomes 2.
                    selectedIndex = ti + 1; // +1 因为列表头部已有 default 选项
                }
            }
            items.add(new SelectSettingBean(Menu.PRIVATE_KEY_THEME.getName(),
                    null, Menu.PRIVATE_KEY_THEME, themePairs, selectedIndex));
        }

        // 触屏背景色
        if (OperateManager.getInstance().getSwitchListener() != null) {
            // The background-color row is the last row and is added only when OperateManager has a
            // switch listener.
            items.add(new ChooseBackgroundColorSettingBean());
        }

        return items;
    }
}
