/*
 * Holds the emulator's settings as static state and passes changes on to the host activity, the
 * operate manager, the controller manager, the preference stores and any registered listeners.
 * Much of it is driven by menus: applyOperateConfig builds that list, strips private entries, and
 * may drop bind-port and set up gamepad key mapping. The menu getters then filter the list, add
 * private group entries and sort by each menu's sort value. Orientation, sound, display mode and
 * cutout setters store the new value, then push it to the host or listeners. A one-time migration
 * rewrites default button widths and heights in saved operate configs 1 to 20, which are stored as
 * JSON.
 */
package com.norvinor.library;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;

import app.capture.EmuControllerManager;
import app.pelrorel.PelroRelPager;
import app.controls.RockerView;
import app.util.DialogHelper;
import app.util.MonitorController;
import app.util.OtherPrefs;
import app.util.ShareLauncher;
import app.util.SimulatorPrefs;

import com.norvinor.StringResourceIds;
import com.norvinor.library.abs.ui.AbsLazyPage;
import com.norvinor.library.bean.CheatDataBean;
import com.norvinor.library.bean.GenericMotionEnableType;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.bean.OperateConfig;
import com.norvinor.library.bean.SystemInfoItem;
import com.norvinor.library.bean.SystemInfoItemBean;
import com.norvinor.library.bean.Triple;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import device.DeviceManager;

import cheat.CheatSession;
import callback.CheatFilter;
import callback.Engine;
import callback.FloatWindowListener;
import image.ImageLoader;
import callback.InputListener;
import callback.ArchiveHandler;
import callback.MenuClickCallback;
import callback.OnConnectionListener;
import listener.OperateListener;
import callback.Page;
import listener.KeyThemeListener;
import listener.SwitchListener;
import callback.SystemInfoProvider;
import listener.TouchListener;
import callback.VisibilityListener;
import listener.ViewStateListener;

/**
 * 模拟器对外设置入口（静态工具类）
 * <p>
 * 提供显示模式切换、传感器控制、作弊码管理等功能。
 */
public abstract class EmulatorSettings {

    private static String gameName;//游戏名

    /**
     * Period for the system-info monitor; changing it restarts the monitor under auto refresh, and
     * zero counts as unset in hasRefreshInterval.
     */
    private static long refreshInterval;
    private static boolean cheatEnabled;//是否启用作弊码

    /**
     * Defaults to sensor landscape; attachActivity pushes whatever is held here to the host, so a
     * value set before attaching still applies.
     */
    private static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;//当前屏幕方向

    /**
     * Starts at 1; cycleDisplayMode looks it up in displayModes, and a value missing from that
     * array makes the cycle restart at the first entry.
     */
    private static int displayMode = 1;//当前显示模式

    /**
     * Ordered modes that cycleDisplayMode steps through; while null, cycling leaves the mode
     * unchanged and returns 1.
     */
    private static int[] displayModes;

    private static boolean sensorEnabled;//是否启用传感器

    protected static boolean showOnScreenControlsByDefault = true;

    protected static boolean touchEnabledByDefault = true;

    private static GenericMotionEnableType genericMotionType = GenericMotionEnableType.NOT_SET;// 通用运动启用类型


    private static OnConnectionListener sideMenuHandler;//连接侧边菜单

    /**
     * Changed only through setPaused, and only when a host is attached and the value differs, so
     * it mirrors the last pause or resume sent from there.
     */
    private static boolean paused;//是否暂停

    /**
     * Raw list of ViewStateListener, created on the first addListener; each entry gets
     * refreshSpeedItem on every setDisplayMode.
     */
    private static List listeners;//监听器

    /**
     * Null until setSystemInfoItems runs; getSystemInfoItems then falls back to the least item
     * list.
     */
    private static List systemInfoItems;//系统信息列表

    /**
     * Receives onMenuStateChanged for sound, orientation and cutout changes; each caller reads it
     * into a local before use.
     */
    private static TouchListener menuListener;

    private static boolean soundEnabled;//是否启用声音

    /**
     * Gates both the restart in setRefreshInterval and the pause in pauseRefresh; starts true.
     */
    private static boolean autoRefresh = true;//是否自动刷新

    private static CheatSession cheatSource;//作弊码源

    /**
     * Filled lazily from cheatSource by getCheatData; clearCheatData drops it so the next read
     * loads again.
     */
    private static CheatDataBean cheatData;//作弊码数据

    private static ImageLoader imageLoader;//图片加载器

    private static SystemInfoProvider systemInfoProvider;//系统信息提供者

    private static DeviceManager deviceManager;//设备管理器

    private static VisibilityListener visibilityListener;

    /**
     * Host set by attachActivity; setScreenOrientation calls into it, and setPaused acts, only
     * while it is set.
     */
    private static MenuClickCallback activityHost;

    private static InputListener inputListener;

    static boolean debugMode = false;//调试

    private static Page gamepadMapper;//游戏手柄映射

    private static ArchiveHandler keyMapper;//按键映射

    public static String filePath;//游戏文件路径
    public static String label;

    /**
     * Null until applyOperateConfig; the null-checked queries return false before then, but the
     * list getters iterate it directly, so they need that call first.
     */
    private static List menus; //菜单列表
    private static int pageSize = 2;

    public static boolean showSalePage;//是否显示销售页面

    /**
     * Tri-state: null until setOptionalFlag stores true or false.
     */
    private static Boolean optionalFlag = null; // 可选标志

    /**
     * Zero counts as unset, which keeps isCheatEnabled false whatever the cheat flag says.
     */
    private static long gameId;//游戏ID

    /**
     * Null until set: the VIP state is then refreshed quietly; true after a jump to the market app,
     * so the next refresh shows a loading dialog; false once refreshed.
     */
    private static Boolean needRefreshVip = null;

    private static String icpText;//备案号

    public static void setGameId(long id) {
        gameId = id;
    }

    public static long getGameId() {
        return gameId;
    }

    public static Boolean getNeedRefreshVip() {
        return needRefreshVip;
    }

    public static void setNeedRefreshVip(Boolean value) {
        needRefreshVip = value;
    }

    public static void setIcpText(String text) {
        icpText = text;
    }

    public static String getIcpText() {
        return icpText;
    }

    public static OnConnectionListener getSideMenuHandler() {
        return sideMenuHandler;
    }

    public static void clearMenuListener() {
        // Stops sound, orientation and cutout change notifications until a new listener is set.
        menuListener = null;
    }

    /**
     * 获取刷新间隔
     *
     * @return 刷新间隔
     */
    public static long getRefreshInterval() {
        return refreshInterval;
    }

    public static void removeListener(ViewStateListener listener) {
        if (listeners == null) {
            return;
        }
        // No-op before any listener was added; otherwise removes the first matching entry.
        listeners.remove(listener);
    }

    /**
     * 获取通用运动启用类型
     */
    public static GenericMotionEnableType getGenericMotionType() {
        return genericMotionType;
    }

    public static void clearCheatData() {
        cheatData = null;
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Fetched from the App instance on first use and reused afterwards.
            imageLoader = App.getInstance().getImageLoader();
        }
        return imageLoader;
    }

    public static void resetCaches() {
        // Clears both preference stores that this class reads and writes.
        SimulatorPrefs.getInstance().clearAll();
        OtherPrefs.getInstance().clearAll();
    }

    public static InputListener getInputListener() {
        return inputListener;
    }

    /**
     * 设置屏幕方向
     *
     * @param orientation 屏幕方向
     */
    public static void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
        // Each callback is read into a local once, so the null check and the call see the same
        // object.
        MenuClickCallback host = activityHost;
        if (host != null) {
            host.setActOrientation(orientation);
        }
        TouchListener listener = menuListener;
        if (listener != null) {
            // The listener gets only a boolean, so landscape versus portrait reaches the menu, not
            // the exact orientation.
            listener.onMenuStateChanged(Menu.SCREEN_ORIENTATION, isLandscape());
        }
    }

    //获取延迟时间
    public static long getDelayMillis(int mode) {
        long delayMills;
        // Mode 1 gives 100, mode 3 gives 1000, and every other mode, 0 and 2 included, falls to
        // 300.
        switch (mode) {
            case 1:
                delayMills = 100;
                break;
            case 3:
                delayMills = 1000;
                break;
            default :
                delayMills = 300;
                break;
        }
        return delayMills;
    }

    public static void registerCallback(SwitchListener listener) {
        OperateManager.getInstance().setSwitchListener(listener);
    }

    //获取重复间隔
    public static long getRepeatInterval(int mode) {
        long interval;
        // Same mode split as getDelayMillis: 1 gives 25, 3 gives 100, anything else 50.
        switch (mode) {
            case 1:
                interval = 25;
                break;
            case 3:
                interval = 100;
                break;
            default :
                interval = 50;
                break;
        }
        return interval;
    }

    /**
     * 设置菜单监听器
     *
     * @param listener 菜单监听器
     */
    public static void setMenuListener(TouchListener listener) {
        menuListener = listener;
    }

    public static int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * 设置游戏名
     */
    public static void setGameName(String name) {
        gameName = name;
        // label is kept equal to the game name on every set.
        label = name;
    }

    public static List getGeneralSettingMenus() {
        List list = new ArrayList();
        // Read once so every touch check in the loop sees the same value.
        boolean showOnScreenControls = isShowOnScreenControls();
        boolean basicSetting = false;
        boolean touchMenu = false;
        boolean floatWindowMenu = false;
        Iterator iterator = menus.iterator();
        while (iterator.hasNext()) {
            Menu menu = (Menu) iterator.next();
            // General-tab children are listed as they are; every other menu only flags which
            // private group entries to append below.
            if (Menu.isGeneralTabChild(menu)) {
                list.add(menu);
            } else {
                if (!basicSetting && Menu.isBasicSetting(menu)) {
                    basicSetting = true;
                }
                // Touch settings become a group entry only while on-screen controls are shown.
                if (showOnScreenControls && !touchMenu && Menu.isTouchSetting(menu)) {
                    touchMenu = true;
                }
                if (!floatWindowMenu && Menu.isFloatWindowSetting(menu)) {
                    floatWindowMenu = true;
                }
            }
        }
        // Each group entry is added at most once, however many menus flagged it.
        if (floatWindowMenu) {
            list.add(Menu.PRIVATE_FLOAT_WINDOW_SETTING);
        }
        if (basicSetting) {
            list.add(Menu.PRIVATE_BASIC_SETTING);
        }
        if (touchMenu) {
            list.add(Menu.PRIVATE_TOUCH_SETTING);
        }
        // The sale entry depends only on the public showSalePage flag, not on menus.
        if (showSalePage) {
            list.add(Menu.PRIVATE_AI_WU_SALE);
        }
        // Sorting by getSort places the appended entries by their sort value rather than leaving
        // them at the end.
        sortMenus(list);
        return list;
    }

    /**
     * 附加活动
     *
     * @param fullscreenSwitcher 全屏切换器
     * @param operateListener    操作监听器
     * @param mode               操作监听样式
     */
    public static void attachActivity(MenuClickCallback fullscreenSwitcher, OperateListener operateListener,
                                      RockerView.CallBackMode mode, RockerView.DirectionListener directionListener,
                                      RockerView.MoveListener listener) {
        activityHost = fullscreenSwitcher;
        // The current orientation is pushed at once, so a value set before attaching takes effect.
        fullscreenSwitcher.setActOrientation(screenOrientation);
        OperateManager.getInstance().setOperateListener(operateListener);
        // The rocker callback mode and both rocker listeners go to the operate manager along with
        // the operate listener.
        OperateManager.getInstance().setRockerListeners(mode, directionListener, listener);
    }

    public static List getTabMenus() {
        List list = new ArrayList();
        boolean hasGeneralMenu = false;
        Iterator iterator = menus.iterator();
        while (iterator.hasNext()) {
            Menu menu = (Menu) iterator.next();
            // Tabs are kept, TRANSLATE only while translate is enabled; any non-tab menu makes one
            // general tab appear.
            if (Menu.isTab(menu)) {
                if (menu != Menu.TRANSLATE || isTranslateEnabled()) {
                    list.add(menu);
                }
            } else {
                if (!hasGeneralMenu) {
                    hasGeneralMenu = true;
                }
            }
        }
        if (hasGeneralMenu) {
            list.add(Menu.PRIVATE_TAB_GENERAL);
        }
        sortMenus(list);
        return list;
    }

    /**
     * 附加活动
     *
     * @param fullscreenSwitcher 全屏切换器
     * @param operateListener    操作监听器
     */
    public static void attachActivityForStateChange(MenuClickCallback fullscreenSwitcher,
                                                    OperateListener operateListener,
                                                    RockerView.DirectionListener directionListener,
                                                    RockerView.MoveListener listener) {
        // Same as attachActivity with the rocker fixed to state-change callbacks.
        attachActivity(fullscreenSwitcher, operateListener,
                RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE, directionListener,
                listener);
    }

    public static MenuClickCallback getActivityHost() {
        return activityHost;
    }

    /**
     * 设置作弊码数据源
     *
     * @param source 作弊码数据源
     */
    public static void setCheatSource(CheatSession source) {
        // Setting a new source does not drop cached cheatData; only clearCheatData does.
        cheatSource = source;
    }

    /**
     * 获取显示模式
     */
    public static int getDisplayMode() {
        return displayMode;
    }

    /**
     * 设置是否启用传感器
     */
    public static void setSensorEnabled(boolean enabled) {
        sensorEnabled = enabled;
        // Stored here and also passed on to the controller manager.
        EmuControllerManager.getInstance().setSensorEnabled(enabled);
    }

    /**
     * 获取游戏手柄映射页
     */
    public static Page getGamepadMapper() {
        return gamepadMapper;
    }

    /**
     * 设置是否启用作弊码
     */
    public static void setCheatEnabled(boolean enabled) {
        cheatEnabled = enabled;
    }

    /**
     * 获取键盘映射页
     */
    public static ArchiveHandler getKeyMapper() {
        return keyMapper;
    }

    /**
     * 设置是否显示浮空窗
     */
    public static void setVisibility(boolean enabled) {
        // Persists the choice as well as updating the overlay and listener.
        applyVisibility(enabled, true);
    }

    /**
     * 获取系统信息的显示配置
     */
    public static List getSystemInfoItems() {
        // Falls back to the least item list when nothing, or null, was set.
        return systemInfoItems != null ? systemInfoItems : SystemInfoItem.getLeastItemList();
    }

    public static void applyVisibility(boolean visible, boolean persist) {
        // With persist false, the preference is not written; only the overlay and the
        // listener are updated.
        if (persist) {
            OtherPrefs.getInstance().setFloatWindowShow(visible);
        }
        OperateManager.getInstance().showOverlay();
        VisibilityListener listener = visibilityListener;
        if (listener != null) {
            listener.onVisibilityChanged(visible);
        }
    }

    public static SystemInfoItemBean getSystemInfoBean(SystemInfoItem item) {
        SystemInfoProvider provider = systemInfoProvider;
        if (provider != null) {
            // The provider's value wins; a missing provider or a null result falls back to the
            // monitor controller's bean.
            SystemInfoItemBean value = provider.getItemBean(item);
            if (value != null) {
                return value;
            }
        }
        return MonitorController.createItemBean(item);
    }

    /**
     * 监听浮空窗的显示与隐藏
     */
    public static void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public static List getTouchMenus() {
        List list = new ArrayList();
        Iterator iterator = menus.iterator();
        while (iterator.hasNext()) {
            Menu menu = (Menu) iterator.next();
            // Touch settings in menus order, then sorted by sort value.
            if (Menu.isTouchSetting(menu)) {
                list.add(menu);
            }
        }
        sortMenus(list);
        return list;
    }

    /**
     * 设置侧边菜单处理器
     *
     * @param sideMenuHandler 侧边菜单处理器
     */
    public static void setSideMenuHandler(OnConnectionListener sideMenuHandler) {
        EmulatorSettings.sideMenuHandler = sideMenuHandler;
    }

    public static String getTranslateLanguage() {
        return EmuControllerManager.getInstance().getCurrentText();
    }

    /**
     * 设置刷新间隔
     *
     * @param interval 刷新间隔
     */
    public static void setRefreshInterval(long interval) {
        // An unchanged interval returns early, so the monitor is not restarted.
        if (refreshInterval == interval) {
            return;
        }
        refreshInterval = interval;
        if (isAutoRefresh()) {
            monitor.SystemInfoMonitor.getInstance().restart();
        }
    }

    /**
     * 获取设备管理器
     */
    public static DeviceManager getDeviceManager() {
        return deviceManager;
    }

    /**
     * 设置是否启用通用运动
     *
     * @param genericMotionType 通用运动类型
     */
    public static void setGenericMotionType(GenericMotionEnableType genericMotionType) {
        EmulatorSettings.genericMotionType = genericMotionType;
    }

    public static void applyOperateConfig(final OperateConfig operateConfig, List slots) {
        // A copy is taken, so later changes to slots do not reach menus; null slots give an empty
        // list.
        menus = slots == null ? new ArrayList() : new ArrayList(slots);
        if (!menus.isEmpty()) {
            Iterator iterator = menus.iterator();
            while (iterator.hasNext()) {
                // Private entries are dropped here; the menu getters add their own group entries
                // each time they run.
                if (Menu.isPrivateMenu((Menu) iterator.next())) {
                    iterator.remove();
                }
            }
        }
        if (operateConfig != null) {
            // This reads the new menus, so it must follow the assignment above: bind-port is
            // removed when on-screen controls are absent or at most one player is supported, e.g.
            // a one-player config loses it.
            if (menus.contains(Menu.ON_SCREEN_CONTROL_BIND_PORT)
                    && (!isShowOnScreenControls() || operateConfig.getSupportPlayerNum() <= 1)) {
                menus.remove(Menu.ON_SCREEN_CONTROL_BIND_PORT);
            }
            // Key mapping setup runs only when the auto-hide menu is in the new menus.
            if (isAutoHideEnabled()) {
                LinkedHashMap shortcutKeys = operateConfig.getShortcutKeys();
                if (shortcutKeys == null) {
                    // Missing maps are replaced with fresh ones so the entries below always have a
                    // map to go into.
                    shortcutKeys = new LinkedHashMap(1);
                }
                // The pause-page shortcut, keyed by its localized name, maps to code 913.
                shortcutKeys.put(App.getContext().getString(StringResourceIds.emu_lib_key_name_open_pause_page),
                        913);
                HashMap map = operateConfig.getDefaultKeyMap();
                if (map == null) {
                    map = new HashMap(1);
                }
                // The key string "102&103" maps to the same code 913 as the pause-page shortcut.
                map.put("102&103", 913);
                GamePadKeyMapper.getInstance().setup(operateConfig.getSupportPlayerNum(), operateConfig.getGameKeys(),
                        operateConfig.isAutoAddOneKeyGameKeys(), shortcutKeys, map);
            }
        } else {
            // Without a config the bind-port menu is removed in every case.
            menus.remove(Menu.ON_SCREEN_CONTROL_BIND_PORT);
        }
        // Runs on every path, a null config included.
        OperateManager.getInstance().initConfig(operateConfig);
    }

    //设置监听器
    public static void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    /**
     * 判断是否启用传感器
     */
    public static boolean isSensorEnabled() {
        return sensorEnabled;
    }

    public static void setKeyThemeListener(KeyThemeListener callback) {
        OperateManager.getInstance().setKeyThemeListener(callback);
    }

    /**
     * 游戏是否启用作弊码
     *
     * @return 游戏是否启用作弊码
     */
    public static boolean isCheatEnabled() {
        // Cheats also need the market's game id; the flag alone is not enough.
        return cheatEnabled && isNonZero(gameId);
    }

    /**
     * 设置可选标志
     *
     * @param value true=开启，false=关闭
     */
    public static void setOptionalFlag(boolean value) {
        EmulatorSettings.optionalFlag = value;
    }

    /**
     * 判断是否暂停
     */
    public static boolean isPaused() {
        return paused;
    }

    /**
     * 设置是否启用声音
     */
    public static void setSoundEnabled(boolean enabled) {
        EmulatorSettings.soundEnabled = enabled;
        TouchListener listener = menuListener;
        if (listener != null) {
            listener.onMenuStateChanged(Menu.SOUND, enabled);
        }
    }

    /**
     * 判断当前设备是否自动刷新
     */
    public static boolean isAutoRefresh() {
        return autoRefresh;
    }

    /**
     * 设置显示模式
     */
    public static void setDisplayMode(int mode) {
        displayMode = mode;
        // Listeners are told even when the mode did not change.
        if (listeners != null) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((ViewStateListener) iterator.next()).refreshSpeedItem(mode);
            }
        }
    }

    /**
     * 检查翻译账号是否已配置且翻译已开启
     */
    public static boolean isTranslateReady() {
        // Needs the TRANSLATE menu, a non-empty app id and secret in preferences, and the
        // translate preference switched on.
        return isAccountReady() && OtherPrefs.getInstance().isTranslateEnable();
    }

    /**
     * 设置显示模式集合
     */
    public static void setDisplayModes(int[] modes) {
        displayModes = modes;
    }

    /**
     * 判断功能是否激活
     */
    public static boolean isExpandToCutout() {
        getEngine();
        return OtherPrefs.getInstance().isExpandToCutout();
    }

    /**
     * 设置游戏手柄映射页
     *
     * @param padEventListener 游戏手柄页（{@link Page}）
     */
    public static void setGamepadMapper(Page padEventListener) {
        gamepadMapper = padEventListener;
    }

    public static boolean isLandscape() {
        return isLandscapeOrientation(screenOrientation);
    }

    /**
     * 设置按键映射监听器
     */
    public static void setKeyMapper(ArchiveHandler mapper) {
        keyMapper = mapper;
    }

    /**
     * 判断是否为横屏
     *
     * @return 是否为横屏
     */
    public static boolean isLandscapeOrientation(int screenOrientation) {
        // Only SCREEN_ORIENTATION_PORTRAIT gives false; every other value, the default sensor
        // landscape included, counts as landscape.
        return screenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 设置系统信息提供者
     */
    public static void setSystemInfoProvider(SystemInfoProvider provider) {
        systemInfoProvider = provider;
    }

    /**
     * 获取可选标志
     *
     * @return 可选标志
     */
    public static Boolean getOptionalFlag() {
        return optionalFlag;
    }

    public static void applySystemInfoVisibility(boolean visible, boolean persist) {
        // With persist false, the preference is left as it is and only the overlay is
        // reset.
        if (persist) {
            OtherPrefs.getInstance().setSystemInfoFloatWindowShow(visible);
        }
        OperateManager.getInstance().resetOverlay();
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setSystemInfoItems(List items) {
        systemInfoItems = items;
    }

    /**
     * 是否启用声音
     */
    public static boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * 设置设备管理器
     *
     * @param deviceManager 设备管理器
     */
    public static void setDeviceManager(DeviceManager deviceManager) {
        EmulatorSettings.deviceManager = deviceManager;
    }

    public static int[] resolveAxisMapping(String deviceName, int axis, float axisValue, float threshold, boolean handleShortcuts, boolean consumeShortcuts) {
        // Axis lookups pass false, no action (-1), and the axis value and threshold to the mapper
        // that key lookups also use.
        return GamePadKeyMapper.getInstance().resolveMapping(deviceName, false, axis, -1, axisValue, threshold, handleShortcuts, consumeShortcuts);
    }

    /**
     * 检查是否支持无限显示模式
     *
     * @return 是否支持无限显示模式
     */
    public static boolean isDisplayModeUnlimited() {
        int[] modes = displayModes;
        // True only for exactly two entries, 1 then Integer.MAX_VALUE; {1, 2} or {1, MAX_VALUE, 3}
        // give false.
        return modes.length == 2 && modes[0] == 1 && modes[1] == Integer.MAX_VALUE;
    }

    public static void showBuyGamepadTip() {
        OnConnectionListener handler = getSideMenuHandler();
        // Needs both a side menu handler and its activity; without either, no dialog is shown.
        if (handler == null) {
            return;
        }
        Context context = handler.getActivity();
        if (context == null) {
            return;
        }
        // Confirm opens the support page through openSupportPage; cancel has no listener.
        DialogHelper.showCustomDialog(context, context.getResources().getString(StringResourceIds.emu_lib_tip_title),
                context.getResources().getString(StringResourceIds.emu_lib_buy_gamepad_tip),
                context.getResources().getString(StringResourceIds.emu_lib_buy_gamepad_confirm), EmulatorSettings::openSupportPage,
                context.getResources().getString(StringResourceIds.emu_lib_cancel), null);
    }

    //添加监听器
    public static void addListener(ViewStateListener listener) {
        if (listeners == null) {
            // Created on first use; duplicates are not checked, so adding a listener twice
            // notifies it twice.
            listeners = new ArrayList();
        }
        listeners.add(listener);
    }

    /**
     * 检查是否启用了连接手柄时自动隐藏屏幕按键功能。
     *
     * @return 如果启用则返回true，否则返回false。
     */
    public static boolean isAutoHideEnabled() {
        if (menus == null) {
            return false;
        }
        return menus.contains(Menu.AUTO_HIDE_ON_SCREEN_CONTROLS_CONNECTED_GAME_PAD);
    }

    public static void updateCheatMenu(boolean visible) {
        // The lambda runs when the operate manager supplies the cheat page, with visible captured
        // for it.
        OperateManager.getInstance().showMenuWithCallback(Menu.CHEAT, page ->
                applyCheatVisibility(visible, page));
    }

    public static void addModeListener(FloatWindowListener callback) {
        OperateManager.getInstance().addModeListener(callback);
    }

    public static boolean isShowOnScreenControls() {
        if (menus == null) {
            return false;
        }
        return menus.contains(Menu.SHOW_ON_SCREEN_CONTROLS);
    }

    private static void sortMenus(List menus) {
        // Collections.sort is stable, so menus with equal sort values keep their order from menus.
        Collections.sort(menus, (menu, other) -> compareMenuSort((Menu) menu, (Menu) other));
    }

    public static void setTranslateAppId(String value) {
        EmuControllerManager.getInstance().setCustomKey(value);
    }

    public static boolean hasRefreshInterval() {
        return isNonZero(refreshInterval);
    }

    public static void refreshDevices() {
        EmuControllerManager.getInstance().refreshDevices();
    }

    public static void setTranslateAppSecret(String value) {
        EmuControllerManager.getInstance().setAltKey(value);
    }

    public static boolean isNonZero(long value) {
        return value != 0;
    }

    public static boolean isAccountReady() {
        // All three must hold: TRANSLATE in menus, and non-empty app id and secret; empty strings
        // count as missing.
        return isTranslateEnabled() && !TextUtils.isEmpty(OtherPrefs.getInstance().getTranslateAppId())
                && !TextUtils.isEmpty(OtherPrefs.getInstance().getTranslateAppSecret());
    }

    public static void setTranslateEnabled(boolean value) {
        OtherPrefs.getInstance().setTranslateEnable(value);
        // Disabling also stops the controller manager; the overlay is updated either way.
        if (!value) {
            EmuControllerManager.getInstance().stop();
        }
        OperateManager.getInstance().setOverlayEnabled(value);
    }

    public static int[] resolveKeyMapping(String deviceName, int keyCode, int action) {
        // Both shortcut flags default to true.
        return resolveKeyMapping(deviceName, keyCode, action, true, true);
    }

    public static boolean isTranslateEnabled() {
        // Means only that TRANSLATE is among the configured menus, not that the translate
        // preference is on.
        return containsMenu(Menu.TRANSLATE);
    }

    public static void setTranslateLanguage(String language) {
        EmuControllerManager.getInstance().setPreferredText(language);
    }

    public static int[] resolveKeyMapping(String deviceName, int keyCode, int action, boolean handleShortcuts, boolean consumeShortcuts) {
        // Key lookups pass true, the action, an axis value of -1 and a threshold of 0.
        return GamePadKeyMapper.getInstance().resolveMapping(
                deviceName, true, keyCode, action, -1.0F, 0.0F, handleShortcuts, consumeShortcuts);
    }

    public static void setScreenOrientationAndMode(int orientation) {
        // The operate manager hears the change before the stored orientation, host and menu
        // listener are updated.
        OperateManager.getInstance().onKeyConfigChanged(orientation);
        setScreenOrientation(orientation);
    }

    public static void setTranslateResultLayout(int layout) {
        OtherPrefs.getInstance().setTranslateResultLayout(layout);
        // Stored in preferences and forwarded as the profile slot.
        EmuControllerManager.getInstance().setProfileSlot(layout);
    }

    private static boolean hasTripleWithFirst(List list, String targetFirst) {
        // Linear scan that stops at the first triple whose first matches.
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Triple triple = (Triple) iterator.next();
            if (targetFirst.equals(triple.first)) {
                return true;
            }
        }
        return false;
    }

    public static boolean toggleExpandToCutout() {
        boolean newValue;
        getEngine();
        // Flips the stored preference, so stored false yields true, which is written back, sent to
        // the listener and returned.
        newValue = !OtherPrefs.getInstance().isExpandToCutout();
        OtherPrefs.getInstance().setExpandToCutout(newValue);
        // The overlay is dismissed after the write.
        OperateManager.getInstance().dismissOverlay();
        TouchListener listener = menuListener;
        if (listener != null) {
            listener.onMenuStateChanged(Menu.EXPAND_TO_CUTOUT, newValue);
        }
        return newValue;
    }

    public static void onKeyConfigApplied(int keyConfig) {}

    public static void releaseDevice() {
        EmuControllerManager.getInstance().release();
    }

    private static boolean updateJsonWidthHeight(List list, JSONObject entry) {
        boolean changed = false;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Triple triple = (Triple) iterator.next();
            // Every triple with a matching id is applied, so with duplicates the last one's sizes
            // stay.
            String id = entry.getString("id");
            if (id == null || !id.equals(triple.first)) {
                continue;
            }
            // Only keys already present are overwritten, none added: triple ("a", 48, 48) with
            // entry {id:"a", defaultWidthDp:40} sets width to 48, leaves height absent and returns
            // true.
            if (entry.containsKey("defaultWidthDp")) {
                entry.put("defaultWidthDp", triple.second);
                changed = true;
            }
            if (entry.containsKey("defaultHeightDp")) {
                entry.put("defaultHeightDp", triple.third);
                changed = true;
            }
        }
        return changed;
    }

    public static boolean toggleSound() {
        boolean enabled = !soundEnabled;
        // Goes through setSoundEnabled so the menu listener is notified, then returns the new
        // value.
        setSoundEnabled(enabled);
        return enabled;
    }

    public static boolean containsMenu(Menu menu) {
        // Returns false before applyOperateConfig has built menus.
        if (menus == null) {
            return false;
        }
        return menus.contains(menu);
    }

    private static void openSupportPage(View view) {
        // Confirm action of the buy-gamepad dialog.
        ShareLauncher.openUrl("https://support.example/products/faqs");
    }

    public static int cycleDisplayMode() {
        if (displayModes == null) {
            // With no mode array the current mode is left as it is and 1 is returned.
            return 1;
        }
        int position = -1;
        for (int i = 0; i < displayModes.length; i++) {
            if (displayMode == displayModes[i]) {
                position = i;
                break;
            }
        }
        // Example: modes {1, 2, 4} with mode 4 give position 2, which wraps to index 0 and mode 1;
        // a mode not in the array gives position -1, hence index 0.
        int nextMode = displayModes[position + 1 < displayModes.length ? position + 1 : 0];
        // Goes through setDisplayMode so listeners see the new mode.
        setDisplayMode(nextMode);
        return nextMode;
    }

    public static int lookupValue(long value) {
        return archive.ArchiveRepository.getInstance().lookup(value);
    }

    private static void applyCheatVisibility(boolean visible, AbsLazyPage page) {
        // Other page types are ignored.
        if (page instanceof PelroRelPager) {
            ((PelroRelPager) page).showInsertDialog(visible);
        }
    }

    public static void hideOverlay() {
        // Sets the overlay's paused state to false through the operate manager.
        OperateManager.getInstance().setOverlayPaused(false);
    }

    private static int compareMenuSort(Menu menu, Menu target) {
        return menu.getSort() - target.getSort();
    }

    public static boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return OperateManager.getInstance().handleKeyEvent(keyEvent);
    }

    public static List getBasicSettingMenus() {
        List list = new ArrayList();
        Iterator iterator = menus.iterator();
        while (iterator.hasNext()) {
            Menu menu = (Menu) iterator.next();
            // Basic-setting menus in sort order; no group entries are added here.
            if (Menu.isBasicSetting(menu)) {
                list.add(menu);
            }
        }
        sortMenus(list);
        return list;
    }

    public static void onKeyConfigLoaded(int keyConfig) {}

    public static String getGameName() {
        return gameName;
    }

    public static void pauseRefresh() {
        // Pauses only under auto refresh, the same rule that setRefreshInterval uses for
        // restarting.
        if (isAutoRefresh()) {
            monitor.SystemInfoMonitor.getInstance().pause();
        }
    }

    public static CheatDataBean getCheatData() {
        // Loads once from the source; a null result leaves the cache empty, so the next call tries
        // again.
        if (cheatData == null && cheatSource != null) {
            cheatData = cheatSource.loadCheatData();
        }
        return cheatData;
    }

    public static void onKeyConfigChanging(int oldKeyConfig, int newKeyConfig) {}

    /**
     * 获取当前作弊源
     */
    public static CheatSession getCheatSource() {
        return cheatSource;
    }

    /**
     * 筛选指定编号的操作配置中的条目。
     * 有条目被修改时，将更新后的配置写回。
     *
     * @param configIndex     配置编号
     * @param itemFilter      条目ID的筛选器，为null时不筛选ID。
     * @param operationFilter 条目的处理器，返回true表示条目已被修改。
     * @return boolean 有条目被修改则返回true；否则返回false。
     */
    public static boolean filterOperateConfig(int configIndex, CheatFilter itemFilter, CheatFilter operationFilter) {
        try {
            // Each config index holds a JSON array of entry objects stored as one string.
            String json = SimulatorPrefs.getInstance().getOperateConfig(configIndex);
            if (TextUtils.isEmpty(json)) {
                return false; // 配置为空，直接返回false
            }
            JSONArray array = JSON.parseArray(json);
            boolean hasMatch = false;
            for (int i = 0; i < array.size(); i++) {
                JSONObject entry = array.getJSONObject(i);
                // Null elements are skipped.
                if (entry == null) {
                    continue;
                }
                String entryId = entry.getString("id"); // 获取条目ID
                boolean passItemFilter = true;
                // 如果有ID筛选器，先检查ID
                if (itemFilter != null) {
                    // A null item filter lets every entry through.
                    passItemFilter = itemFilter.accept(entryId);
                }
                if (!passItemFilter) {
                    continue; // 不符合ID筛选，跳过本次循环
                }
                // 处理条目
                if (operationFilter.accept(entry)) {
                    // The handler may edit entry in place; a true result marks the array for
                    // writing back, and later entries are still processed.
                    hasMatch = true;
                }
            }
            if (hasMatch) {
                // 保存更新后的配置
                String newJson = JSON.toJSONString(array);
                // The whole array, with its in-place edits, is written back only when some entry
                // reported a change.
                SimulatorPrefs.getInstance().setOperateConfig(configIndex, newJson);
            }
            return hasMatch;
        } catch (Exception e) {
            // Any exception makes this config count as unchanged.
            e.printStackTrace();
            return false;
        }
    }

    public static int getPageSize() {
        return pageSize;
    }

    /**
     * 统计有条目被修改的配置数量。
     * 依次对编号1到10和11到20的配置调用filterOperateConfig。
     *
     * @param itemFilter      条目ID的筛选器
     * @param operationFilter 条目的处理器
     * @return int 有条目被修改的配置数量。
     */
    public static int countChangedOperateConfigs(CheatFilter itemFilter, CheatFilter operationFilter) {
        int count = 0;
        // 遍历编号1到10的配置
        for (int page = 1; page <= 10; page++) {
            // Together the two loops cover indices 1 to 20 in order; each config is read and
            // written on its own, so a failing one does not stop the rest.
            if (filterOperateConfig(page, itemFilter, operationFilter)) {
                count++;
            }
        }
        // 遍历编号11到20的配置
        for (int page = 10 + 1; page <= 20; page++) {
            if (filterOperateConfig(page, itemFilter, operationFilter)) {
                count++;
            }
        }
        return count;
    }

    public static int getDefaultColor() {
        // Black is the default when no background was stored.
        return SimulatorPrefs.getInstance().getLastBackground(Color.BLACK);
    }

    /**
     * 将 (ID, 尺寸) 对转换为 Triple 后应用到已保存的操作配置。
     *
     * @param pairs 每个对由一个字符串（ID）和一个整数（宽高共用的尺寸）组成。
     * @return 有条目被修改的配置数量
     */
    public static int applyPairs(List pairs) {
        if (pairs == null || pairs.isEmpty()) {
            return 0; // 空列表直接返回
        }
        List triples = new ArrayList<>(pairs.size());
        Iterator iterator = pairs.iterator();
        while (iterator.hasNext()) {
            Pair pair = (Pair) iterator.next();
            // The single size serves as both width and height, e.g. ("btnA", 56) becomes ("btnA",
            // 56, 56).
            triples.add(
                    Triple.create((String) pair.first, (Integer) pair.second, (Integer) pair.second));
        }
        return applyTriples(triples);
    }

    public static Engine getEngine() {
        return null;
    }

    public static int applyTriples(List list) {
        if (list == null || list.isEmpty()) {
            return 0; // 空列表直接返回
        }
        // 获取迁移标志，已迁移则直接返回
        int migrationFlag = SimulatorPrefs.getInstance().getBtnAlphaVersion();
        // A stored version of 3 or more means the migration already ran, so nothing is rewritten
        // and 0 is returned.
        if (migrationFlag >= 3) {
            return 0;
        }
        // 执行迁移操作
        int result = countChangedOperateConfigs(
                entryId -> hasTripleWithFirst(list, (String) entryId),
                entry -> updateJsonWidthHeight(list, (JSONObject) entry)
        );
        // Only entries whose id is some triple's first reach the size update; the version is set
        // to 3 after one pass even if no config changed, so later calls return 0 at once.
        SimulatorPrefs.getInstance().setBtnAlphaVersion(3);
        return result;
    }

    public static List getFloatWindowMenus() {
        List list = new ArrayList();
        Iterator iterator = menus.iterator();
        while (iterator.hasNext()) {
            Menu menu = (Menu) iterator.next();
            if (Menu.isFloatWindowSetting(menu)) {
                // Unlike the other getters, this list is not sorted and keeps menus order.
                if (menu != Menu.TRANSLATE || isTranslateEnabled()) {
                    list.add(menu);
                }
            }
        }
        return list;
    }

    public static void setPaused(boolean value) {
        MenuClickCallback host = activityHost;
        // Without a host the call does nothing and paused stays unchanged.
        if (host == null) {
            return;
        }
        // Repeating the current value is ignored, so this method never sends two pauses or two
        // resumes in a row.
        if (paused == value) {
            return;
        }
        paused = value;
        if (value) {
            host.pause();
        } else {
            host.resume();
        }
    }
}
