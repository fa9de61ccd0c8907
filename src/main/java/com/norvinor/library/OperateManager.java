/*
 * OperateManager is a lazily created singleton that owns the state behind the on-screen controls.
 * That state covers the mode (0 and 1 play, 2 edit), the active and edited configuration index,
 * the direction-pad settings and the listener lists. applyKeyConfig is the central path: it
 * persists the chosen index, rebuilds the button set from built-in backups or stored JSON filtered
 * against the landscape backup, sets the screen orientation, and refreshes the views. initConfig
 * must run before anything that reads config. The overlay and view references may be null, and
 * every call forwarded to them is skipped when they are.
 */
package com.norvinor.library;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.norvinor.StringResourceIds;
import com.norvinor.library.bean.BaseOperateButtonBean;
import com.norvinor.library.bean.BurstOperateButtonBean;
import com.norvinor.library.bean.ClickOperateButtonBean;
import com.norvinor.library.bean.CombOperateButtonBean;
import com.norvinor.library.bean.Direction;
import com.norvinor.library.bean.KeyThemeGroupBean;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.bean.OneKeyOperate;
import com.norvinor.library.bean.OneKeyOperateButtonBean;
import com.norvinor.library.bean.OperateConfig;
import com.norvinor.library.bean.RockerOperateButtonBean;
import com.norvinor.library.ui.pop.PauseDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.capture.EmuControllerManager;
import app.controls.BurstButtonView;
import app.controls.RockerView;
import app.util.BackgroundExecutor;
import app.util.LogUtils;
import app.util.OtherPrefs;
import app.util.SimulatorPrefs;
import app.util.Strings;

import callback.FloatWindowListener;
import listener.KeyThemeListener;
import listener.OnLifecycleListener;
import listener.OperateListener;
import app.operate.OperateLayoutListener;
import listener.SwitchListener;
import listener.TouchListener;

/**
 * 管理按键配置相关逻辑，负责模式切换、监听器分发、配置加载等。
 */
public class OperateManager {

    private static String TAG = "OperateManager";

    /** 当前模式（0、1 为游戏态，2 为编辑态），默认游戏态。 */
    private int mode = 0;
    /** 记录上次方向键类型，便于切换/读取。 */
    private int rockerType = RockerOperateButtonBean.NULL;
    /** 当前生效的按键配置索引，默认 0 横屏。 */
    private int currentKeyConfig = 0;
    /** 编辑中的目标配置索引。 */
    private int editingConfig = 1;
    /** 模式变更监听器列表。 */
    private List<FloatWindowListener> modeListeners;
    /** 菜单交互监听器列表。 */
    private List<TouchListener> menuListeners;
    /** 操作层管理入口。 */
    private OnLifecycleListener overlay;

    /** 为 true 时，在无触摸自动隐藏模式下不显示操作层。 */
    private boolean autoHideSuppressed;
    /** 方向键容器视图。 */
    private OperateLayoutListener view;
    /** 方向键显示模式 */
    private RockerView.DirectionMode rockerDirection;
    /** 方向键点击回调 */
    private RockerView.CallBackMode rockerCallBackMode;
    /** 方向键触摸回调 */
    private RockerView.DirectionListener rockerTouchListener;
    /** 方向键按键回调 */
    private RockerView.MoveListener rockerKeyListener;

    /** 按键配置对象以及内置配置。 */
    private OperateConfig config;
    /** 对外暴露的操作事件回调。 */
    private OperateListener operateListener;
    /** 显隐开关事件回调（控制组等特殊按钮）。 */
    private SwitchListener switchListener;

    /** 升级旧配置时修正了透明度的数量。 */
    int alphaFixCount = 0;
    /** 当前显示器序号。 */
    private int displayIndex = 0;
    /** 按键皮肤变更回调。 */
    private KeyThemeListener keyThemeListener;

    /**
     * The constructor is private, so the only instance is the one built in InstanceHolder. Fields
     * start at their declared defaults, and config stays null until initConfig runs.
     */
    private OperateManager() {
    }
    /** 获取单例，使用静态内部类懒加载避免提前占用资源。 */
    public static OperateManager getInstance() {
        // The holder class is initialised by the JVM on first access, so the single instance is
        // created once even when several threads call this at the same time.
        return InstanceHolder.instance;
    }

    /** 判断是否处于编辑模式。 */
    public boolean isEditMode() {
        return isEditing(mode);
    }

    /** 提供给静态常量判断的模式校验，便于 UI 层复用。 */
    public static boolean isEditing(int mode) {
        return mode == 2;
    }

    /** 判断是否为游戏态。 */
    public static boolean isGameMode(int mode) {
        // Any value other than 0, 1 or 2 counts as neither edit nor game mode, so setMode leaves
        // the emulator's pause state alone for such values.
        return mode == 1 || mode == 0;
    }

    /** 初始化按键配置。 */
    void initConfig(OperateConfig config) {
        // The upgrade pass runs before setConfig, so it finishes before applyKeyConfig reads a
        // stored configuration back.
        upgradeOldConfig();
        setConfig(config);
    }

    /** 旧版本配置升级：把不为 1 的按键透明度改为 1。 */
    private void upgradeOldConfig() {
        // The stored version is raised to 2 afterwards, so the pass runs at most once per
        // preference store, even when it changes nothing.
        if (SimulatorPrefs.getInstance().getBtnAlphaVersion() < 2) {
            // The callback returns resetAlpha's result for each JSON object, and the returned
            // number is how many configurations reported a change.
            int fixedCount = EmulatorSettings.countChangedOperateConfigs(null, object -> resetAlpha((JSONObject) object));
            // A result of zero leaves any earlier alphaFixCount in place rather than resetting it.
            if (fixedCount > 0) {
                alphaFixCount = fixedCount;
            }
            SimulatorPrefs.getInstance().setBtnAlphaVersion(2);
        }
    }

    /** 把透明度重置为 1，返回是否有改动。 */
    private static boolean resetAlpha(JSONObject object) {
        // The comparison is an exact float check. An object with alpha 0.5 is rewritten to
        // DEFAULT_ALPHA and reports true, while an object without an alpha key is left untouched
        // and reports false.
        if (object.containsKey("alpha") && object.getFloatValue("alpha") != BaseOperateButtonBean.DEFAULT_ALPHA) {
            object.put("alpha", BaseOperateButtonBean.DEFAULT_ALPHA);
            return true;
        }
        return false;
    }

    /** 设置按键配置并应用上次使用的配置。 */
    private void setConfig(OperateConfig config) {
        // config must be assigned first because applyKeyConfig and loadOperateButtons read and
        // replace its button sets.
        this.config = config;
        applyKeyConfig(SimulatorPrefs.getInstance().getLastConfigPosition());
    }

    /** 添加模式变更监听器（游戏/编辑态浮窗等）。 */
    public void addModeListener(FloatWindowListener modeListener) {
        // The list is created on first use, and nothing prevents duplicates: a listener added
        // twice is notified twice per mode change.
        if (modeListeners == null) {
            modeListeners = new ArrayList<>();
        }
        modeListeners.add(modeListener);
    }
    /** 移除模式监听器，避免内存泄露。 */
    public void removeModeListener(FloatWindowListener modeListener) {
        if (modeListeners == null) {
            return;
        }
        // ArrayList.remove(Object) drops only the first matching entry, so a listener added twice
        // needs two removals.
        modeListeners.remove(modeListener);
    }
    /** 设置操作层管理器引用，便于外部触发显隐/刷新等。 */
    void setOverlay(OnLifecycleListener overlay) {
        this.overlay = overlay;
    }
    /** 清理操作层引用，防止悬浮窗销毁后依然被调用。 */
    void clearOverlay(OnLifecycleListener overlay) {
        // The check compares references, so an older overlay being torn down after a newer one
        // registered does not clear the newer reference.
        if (overlay == this.overlay) {
            this.overlay = null;
        }
    }
    /** 添加菜单事件监听。 */
    public void addMenuListener(TouchListener menuListener) {
        if (menuListeners == null) {
            menuListeners = new ArrayList<>();
        }
        menuListeners.add(menuListener);
    }
    /** 移除菜单事件监听。 */
    public void removeMenuListener(TouchListener menuListener) {
        if (menuListeners == null) {
            return;
        }
        menuListeners.remove(menuListener);
    }

    /** 显示指定的菜单页。 */
    public void showMenu(Menu menu) {
        // No page callback is passed along.
        showMenuWithCallback(menu, null);
    }

    public void showMenuWithCallback(Menu menu, PauseDialog.PageCallback callback) {
        // Menus that are not tabs are ignored, and nothing happens while no overlay is registered.
        if (!Menu.isTab(menu)) {
            return;
        }
        if (this.overlay != null) {
            this.overlay.showMenu(menu, callback);
        }
    }

    /** 写入对应的偏好设置。 */
    public void setTouchEnabled(boolean flag) {
        // The flag is stored through setOnScreenTouchDisable, and isTouchEnabled reads that same
        // preference back.
        OtherPrefs.getInstance().setOnScreenTouchDisable(flag);
    }

    /**
     * 设置方向键是否只使用四个方向
     *
     * @param flag 是否开启
     */
    public void setDirection(boolean flag) {
        // true selects DIRECTION_4_ROTATE_45 and false selects DIRECTION_8. The views are
        // reconfigured from memory before the preference that isRotatedRocker reads is written.
        rockerDirection = flag ? RockerView.DirectionMode.DIRECTION_4_ROTATE_45
                : RockerView.DirectionMode.DIRECTION_8;
        refreshRockerViews();
        OtherPrefs.getInstance().setDpadOnlyFourDirections(flag);
    }

    /** 获取当前方向键方向模式。 */
    public RockerView.DirectionMode getDirectionMode() {
        return rockerDirection;
    }

    /** 按 id 查找方向键视图。 */
    BurstButtonView findBurstButton(String buttonId) {
        // A null or empty id returns null without consulting the view.
        if (TextUtils.isEmpty(buttonId)) {
            return null;
        }
        // The lookup goes through the view's findClickButton, and it yields null while no view is
        // attached.
        return view == null ? null : view.findClickButton(buttonId);
    }

    /** 判断方向键是否只使用四个方向。 */
    public boolean isRotatedRocker() {
        return OtherPrefs.getInstance().isDpadOnlyFourDirections();
    }

    /** 判断是否允许切换方向键类型（已设置方向键类型，或方向键不超过一个）。 */
    public boolean isRockerSwitchAllowed() {
        // Counts rocker beans in the active set. With rockerType NULL and two rockers the answer
        // is false, while a single rocker or none gives true.
        int size = 0;
        for (BaseOperateButtonBean buttonBean : config.getOperateButtons()) {
            if (buttonBean instanceof RockerOperateButtonBean) {
                size++;
            }
        }
        return this.rockerType != RockerOperateButtonBean.NULL || size <= 1;
    }

    /** 在类型 0 与 1 之间切换方向键类型。 */
    public void toggleRockerType() {
        // Any type other than CLASSIC, NULL included, switches to CLASSIC, and only CLASSIC
        // switches to CROSS. applyRockerType adds a rocker button when none exists.
        if (this.rockerType != RockerOperateButtonBean.CLASSIC) {
            applyRockerType(RockerOperateButtonBean.CLASSIC);
        } else {
            applyRockerType(RockerOperateButtonBean.CROSS);
        }
    }

    /**
     * 设置方向键监听。
     *
     * @param callBackMode  回调模式
     * @param touchListener 触摸回调
     * @param keyListener   按键回调
     */
    public void setRockerListeners(RockerView.CallBackMode callBackMode,
                                   RockerView.DirectionListener touchListener,
                                   RockerView.MoveListener keyListener) {
        // The direction mode is re-derived from the stored four-direction preference on each call
        // rather than kept from an earlier setDirection.
        this.rockerDirection = isRotatedRocker() ? RockerView.DirectionMode.DIRECTION_4_ROTATE_45
                : RockerView.DirectionMode.DIRECTION_8;
        this.rockerCallBackMode = callBackMode;
        this.rockerTouchListener = touchListener;
        this.rockerKeyListener = keyListener;
        refreshRockerViews();
    }

    /** 刷新方向键轮盘上的监听器，保证模式切换后监听一致。 */
    private void refreshRockerViews() {
        // With no view attached yet, the stored listeners are applied later by setRockerViews, so
        // the two setters may be called in either order.
        if (this.view == null) {
            return;
        }
        for (RockerView rockerView : this.view.getCurrentRockerViews()) {
            // All four stored values go to each current rocker view. Any of them is still null if
            // setRockerListeners has not run.
            rockerView.configure(this.rockerCallBackMode, this.rockerDirection,
                    this.rockerTouchListener, this.rockerKeyListener);
        }
    }

    /**
     * 进入编辑模式，编辑指定的按键配置
     *
     * @param type 按键配置索引
     */
    public void startEdit(int type) {
        // editingConfig is set first because resetOperateButtons and saveOperateButtons read it
        // later. The configuration is reapplied only when it differs from the active one.
        LogUtils.logInfoTag(TAG, "编辑按键配置：" + type);
        editingConfig = type;
        if (type != currentKeyConfig) {
            applyKeyConfig(type);
        }
        // Switching to mode 2 notifies the mode listeners and pauses the emulator through setMode.
        OperateManager.getInstance().setMode(2);
    }

    /**
     * 重新加载编辑中的按键配置
     */
    public void resetOperateButtons() {
        // Indices 0 and 21 start from Strings.copy of the landscape or portrait backup, and every
        // other index starts empty. loadOperateButtons then fills or adjusts the set. Unlike
        // applyKeyConfig, this does not persist the index or call the EmulatorSettings hooks.
        if (editingConfig == 0) {
            config.setOperateButtons((LinkedHashSet<BaseOperateButtonBean>) Strings.copy(config.getBackupLandscapeButtons()));
        } else if (editingConfig == 21) {
            config.setOperateButtons((LinkedHashSet<BaseOperateButtonBean>) Strings.copy(config.getBackupPortraitButtons()));
        } else {
            config.setOperateButtons(new LinkedHashSet<>());
        }
        // The set must already be replaced at this point, because loading adds into
        // config.getOperateButtons().
        loadOperateButtons(editingConfig);
        refreshOperateViews();
    }

    /**
     * 确认编辑结果
     *
     * @param saved true-保存所有操作,false-取消所有操作
     */
    public void confirmEdit(boolean saved) {
        // Saving writes the in-memory set for editingConfig without reloading it, while cancelling
        // rebuilds the set for editingConfig and discards unsaved changes.
        if (saved) {
            saveOperateButtons(config.getOperateButtons());
        } else {
            resetOperateButtons();
        }
        // Going back to mode 0 from mode 2 resumes the emulator. If the mode was already 0,
        // setMode does nothing.
        OperateManager.getInstance().setMode(0);
    }

    /**
     * 保存当前编辑的按键配置
     */
    private void saveOperateButtons(LinkedHashSet<BaseOperateButtonBean> buttons) {
        // The set is serialized and editingConfig is read here, when the task is queued, not when
        // the task runs.
        final String buttonsString = buttons != null && !buttons.isEmpty() ? JSON.toJSONString(buttons) : null;
        // A null or empty set produces no JSON, so nothing is written and the previously stored
        // configuration stays in place.
        final int configIndex = editingConfig;
        // The preference write happens on the background executor, not on the calling thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (buttonsString != null) {
                    SimulatorPrefs.getInstance().setOperateConfig(configIndex, buttonsString);
                    LogUtils.logInfoTag(TAG,  "保存配置:" + configIndex);
                }
            }
        });
    }

    /**
     * 应用指定的按键配置
     */
    public void applyKeyConfig(int newKeyConfig) {
        LogUtils.logInfoTag(TAG, "使用按键配置：" + newKeyConfig);
        // The hook receives the outgoing and incoming indices before currentKeyConfig changes.
        EmulatorSettings.onKeyConfigChanging(currentKeyConfig, newKeyConfig);
        currentKeyConfig = newKeyConfig;
        // The index is persisted before any loading, so setConfig picks it up as the last
        // configuration on the next start.
        SimulatorPrefs.getInstance().setLastConfigPosition(currentKeyConfig);
        // While on-screen controls are hidden, only the orientation is set and the active button
        // set keeps its previous contents. For example, index 12 gives portrait, while index 5
        // gives sensor landscape.
        if (!EmulatorSettings.isShowOnScreenControls()) {
            EmulatorSettings.setScreenOrientation(currentKeyConfig > 10 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            return;
        }
        LinkedHashSet<BaseOperateButtonBean> lastButtons;
        // Built-in 0 and 21 start from Strings.copy of their backups, and other indices start
        // empty before stored buttons are added.
        if (newKeyConfig == 0) {
            lastButtons = (LinkedHashSet<BaseOperateButtonBean>) Strings.copy(config.getBackupLandscapeButtons());
        } else if (newKeyConfig == 21) {
            lastButtons = (LinkedHashSet<BaseOperateButtonBean>) Strings.copy(config.getBackupPortraitButtons());
        } else {
            lastButtons = new LinkedHashSet<>();
        }
        config.setOperateButtons(lastButtons);
        // If loading falls back to the default, a nested applyKeyConfig runs inside this call and
        // the outer call then finishes. onKeyConfigLoaded gets the requested index, while
        // onKeyConfigApplied reads currentKeyConfig, which by then holds the default index.
        loadOperateButtons(newKeyConfig);
        EmulatorSettings.onKeyConfigLoaded(newKeyConfig);
        refreshOperateViews();
        // The applied hook runs only after the views have been refreshed with the new buttons.
        EmulatorSettings.onKeyConfigApplied(currentKeyConfig);
    }


    /**
     * 刷新操作按键
     */
    public void refreshOperateViews() {
        if (view != null) {
            // Reloads every button in the view. Nothing happens while no view is attached.
            view.reloadButtons();
            // After each refresh under no-touch auto-hide, suppression is cleared and the 15 s
            // hide timer starts again.
            if (isNoTouchAutoHide()) {
                // Clearing suppression also notifies the menu listeners through
                // setAutoHideSuppressed.
                setAutoHideSuppressed(false);
                scheduleAutoHide();
            }
        }
    }

    /** 刷新单个按键视图。 */
    public void refreshButton(BaseOperateButtonBean bean) {
        if (view != null) {
            // Redraws one bean in the view. Nothing happens while no view is attached.
            view.refreshButton(bean);
        }
    }

    /**
     * 加载指定配置的按键（0、21 为内置的横屏、竖屏配置）
     *
     */
    private void loadOperateButtons(int type) {
        // The orientation starts as sensor landscape and becomes portrait only after the stored
        // JSON parses, for an index above 10.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        if (type == 0) {
            // Built-in configurations read no stored JSON. Only the rocker type found in the
            // landscape backup is applied, and it is taken from the landscape backup even for
            // portrait 21.
            applyRockerType(findBackupRockerType());
            EmulatorSettings.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (type == 21) {
            applyRockerType(findBackupRockerType());
            EmulatorSettings.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            String buttonsString = SimulatorPrefs.getInstance().getOperateConfig(type);
            // With no stored JSON the method returns before the try, so its finally does not run.
            // The nested applyKeyConfig triggered by restoreDefaultKeyConfig sets the orientation
            // instead.
            if (TextUtils.isEmpty(buttonsString)) {
                restoreDefaultKeyConfig();
                return;
            }
            try {
                // A parse error, or any runtime exception in the loop below, lands in the catch
                // and falls back to the default configuration.
                JSONArray array = JSON.parseArray(buttonsString);
                // 大于 10 的为竖屏配置
                if (type > 10) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                // 如果不存在该配置，表示是不支持的按钮
                LinkedHashSet<BaseOperateButtonBean> backupOperateButtons = config.getBackupLandscapeButtons();
                // The loop adds into the set that applyKeyConfig or resetOperateButtons just
                // installed. Every backup check uses the landscape backup, even for portrait
                // indices.
                LinkedHashSet<BaseOperateButtonBean> operateButtons = config.getOperateButtons();
                boolean rockerTypeSet = false;
                for (int j = 0; j < array.size(); j++) {
                    JSONObject jsonObject = array.getJSONObject(j);
                    // Null array entries are skipped instead of failing the whole load.
                    if (jsonObject == null) {
                        continue;
                    }
                    // 方向键
                    if (jsonObject.containsKey("rockerType")) {
                        // Rocker beans are added without a backup check. Only the first rocker
                        // sets rockerType, and it does so directly, without calling
                        // applyRockerType or notifying the view.
                        RockerOperateButtonBean buttonBean = jsonObject.toJavaObject(RockerOperateButtonBean.class);
                        operateButtons.add(buttonBean);
                        if (!rockerTypeSet) {
                            rockerTypeSet = true;
                            rockerType = buttonBean.getRockerType();
                        }
                    } else if (jsonObject.containsKey("combType")) {
                        // The JSON keys are tested in a fixed order: rockerType, combType,
                        // oneKeyType, burst, then anything else as a click button. An object
                        // holding several of these keys takes the first matching branch.
                        CombOperateButtonBean buttonBean = jsonObject.toJavaObject(CombOperateButtonBean.class);
                        Collection<BurstOperateButtonBean> operateButtonBeans = buttonBean.getBurstOperateButtonBeans();
                        Iterator<BurstOperateButtonBean> burstIterator = operateButtonBeans.iterator();
                        // Drops burst children that the backup does not contain. For example, a
                        // combination with three children, one of them unknown, is kept with the
                        // other two.
                        while (burstIterator.hasNext()) {
                            BurstOperateButtonBean burstButtonBean = burstIterator.next();
                            if (findBackupButton(burstButtonBean, backupOperateButtons) == null) {
                                burstIterator.remove();
                            }
                        }
                        // A combination whose children were all removed is dropped entirely.
                        if (!operateButtonBeans.isEmpty()) {
                            // 类型 9999 的组合键本身也须在备份中存在
                            if (buttonBean.getCombType() == CombOperateButtonBean.COUSTOM) {
                                // findBackupButton returns the parsed bean itself when the backup
                                // contains an equal one, so the stored position and other
                                // attributes survive.
                                buttonBean = (CombOperateButtonBean) findBackupButton(buttonBean, backupOperateButtons);
                                if (buttonBean != null) {
                                    operateButtons.add(buttonBean);
                                }
                            } else {
                                operateButtons.add(buttonBean);
                            }
                        }
                    } else if (jsonObject.containsKey("oneKeyType")) {
                        OneKeyOperateButtonBean buttonBean = jsonObject.toJavaObject(OneKeyOperateButtonBean.class);
                        List<OneKeyOperate> operates = buttonBean.getOperates();
                        boolean found;
                        Iterator<OneKeyOperate> operateIterator = operates.iterator();
                        while (operateIterator.hasNext()) {
                            OneKeyOperate operate = operateIterator.next();
                            // A null key id throws here, and the catch turns that into a fallback
                            // to the default configuration.
                            if (operate.getKeyId().equals("SEND")) {
                                continue;
                            }
                            // 方向键
                            found = false;
                            // Ids matching a Direction constant name are kept without any backup
                            // check, as is SEND above.
                            for (Direction direct : Direction.values()) {
                                if (operate.getKeyId().equals(direct.name())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                continue;
                            }
                            // Any other id survives only when containsBackupKey finds it. For
                            // example, [SEND, a Direction name, an unknown id] keeps the first
                            // two.
                            if (!containsBackupKey(operate.getKeyId(), backupOperateButtons)) {
                                operateIterator.remove();
                            }
                        }
                        // A one-key button whose operations were all removed is not added.
                        if (!operates.isEmpty()) {
                            operateButtons.add(buttonBean);
                        }
                    } else if (jsonObject.containsKey("burst")) {
                        BurstOperateButtonBean buttonBean = jsonObject.toJavaObject(BurstOperateButtonBean.class);
                        // Burst buttons are kept only when the landscape backup contains an equal
                        // bean.
                        buttonBean = (BurstOperateButtonBean) findBackupButton(buttonBean, backupOperateButtons);
                        if (buttonBean != null) {
                            operateButtons.add(buttonBean);
                        }
                    } else {
                        // Every object that matched none of the marker keys is parsed as a click
                        // button and kept only if the backup contains it.
                        ClickOperateButtonBean buttonBean = jsonObject.toJavaObject(ClickOperateButtonBean.class);
                        buttonBean = findBackupButton(buttonBean, backupOperateButtons);
                        if (buttonBean != null) {
                            operateButtons.add(buttonBean);
                        }
                    }
                }
            } catch (Exception e) {
                // The stack trace is printed only when isSensorEnabled returns true. The fallback
                // happens either way.
                if (EmulatorSettings.isSensorEnabled()) {
                    e.printStackTrace();
                }
                // The nested applyKeyConfig replaces the partly filled set, so buttons added
                // before the exception are discarded.
                restoreDefaultKeyConfig();
            } finally {
                // This runs after any fallback, so the requested index's orientation wins. For
                // example, index 15 with unparsable JSON fails before orientation changes, so
                // sensor landscape is set.
                EmulatorSettings.setScreenOrientation(orientation);
            }
        }
    }

    /** 恢复默认按键配置（当本地配置损坏时使用）。 */
    private void restoreDefaultKeyConfig() {
        LogUtils.logInfoTag(TAG,  "上次的按键配置有错误，改为使用默认配置");
        // Both the last-used index and the fast-location data are cleared before the default index
        // is applied.
        SimulatorPrefs.getInstance().clearLastConfig();
        SimulatorPrefs.getInstance().clearFastLocation();
        // The default index goes through the full applyKeyConfig path, and that path persists it
        // again as the last configuration.
        applyKeyConfig(SimulatorPrefs.getInstance().getDefaultConfigPosition());
    }

    /**
     * 在备份里查询是否存在
     *
     */
    private ClickOperateButtonBean findBackupButton(ClickOperateButtonBean buttonBean,
                                                    LinkedHashSet<BaseOperateButtonBean> backupOperateButtons) {
        // Membership uses the set's equals and hashCode for the bean, and the parsed bean is
        // returned rather than the matching backup entry.
        return backupOperateButtons.contains(buttonBean) ? buttonBean : null;
    }

    /** 判断备份按钮集合是否包含给定键值。 */
    private boolean containsBackupKey(String keyId, LinkedHashSet<BaseOperateButtonBean> backupOperateButtons) {
        for (BaseOperateButtonBean buttonBean : backupOperateButtons) {
            // Each backup bean's equals is called with the key id string. The method returns true
            // at the first bean that accepts it and false when none does.
            if (buttonBean.equals(keyId)) {
                return true;
            }
        }
        return false;
    }

    /** 查找已配置的方向键（优先返回第一个）。 */
    public RockerOperateButtonBean findRockerButton() {
        // The LinkedHashSet iterates in insertion order, so this is the earliest rocker added.
        for (BaseOperateButtonBean operateButtonBean : config.getOperateButtons()) {
            if (operateButtonBean instanceof RockerOperateButtonBean) {
                return (RockerOperateButtonBean) operateButtonBean;
            }
        }
        return null;
    }

    /** 应用方向键类型，并同步到当前按键配置与视图。 */
    private void applyRockerType(int newType) {
        this.rockerType = newType;
        // NULL only records the type. The buttons and the view are left untouched.
        if (this.rockerType == RockerOperateButtonBean.NULL) {
            return;
        }
        // 更新或补充方向键
        RockerOperateButtonBean rockerOperateButtonBean = findRockerButton();
        if (rockerOperateButtonBean != null) {
            // Only the first rocker found is retyped, and any later rockers keep their own types.
            rockerOperateButtonBean.setRockerType(newType);
        } else {
            // A new rocker at AUTO_POSITION is added when the active set has none.
            config.getOperateButtons().add(new RockerOperateButtonBean(OperateConfig.AUTO_POSITION,OperateConfig.AUTO_POSITION,newType));
        }
        if (view != null) {
            // The view is told only when a real type was applied.
            view.onRockerTypeChanged(this.rockerType);
        }
    }

    /**
     * 从横屏备份按键中查找方向键类型。
     *
     * @return 方向键类型，-1表示未配置方向键
     */
    private int findBackupRockerType() {
        LinkedHashSet<BaseOperateButtonBean> buttons = config.getBackupLandscapeButtons();
        if (config != null && buttons != null) {
            // The first rocker in the landscape backup decides the type, and NULL means the backup
            // has no rocker.
            for (BaseOperateButtonBean button : buttons) {
                if (button instanceof RockerOperateButtonBean) {
                    return ((RockerOperateButtonBean) button).getRockerType();
                }
            }
        }
        return RockerOperateButtonBean.NULL;
    }

    /** 获取指定方向键的死区比例，找不到时为 0.1。 */
    public float getDeadZoneRatio(String id) {
        if (config == null) {
            return RockerOperateButtonBean.DEFAULT_DEAD_ZONE_RATIO;
        }
        LinkedHashSet<BaseOperateButtonBean> buttons = config.getBackupLandscapeButtons();
        if (buttons == null) {
            return RockerOperateButtonBean.DEFAULT_DEAD_ZONE_RATIO;
        }
        // Searches only the landscape backup by id. A config without backups, or an id with no
        // matching rocker, yields DEFAULT_DEAD_ZONE_RATIO.
        for (BaseOperateButtonBean button : buttons) {
            if (button instanceof RockerOperateButtonBean && button.getId().equals(id)) {
                return ((RockerOperateButtonBean) button).getDeadZoneRatio();
            }
        }
        return RockerOperateButtonBean.DEFAULT_DEAD_ZONE_RATIO;
    }

    /** 获取当前选中的按键。 */
    public BaseOperateButtonBean getSelectedButton() {
        // Returns the first selected bean in insertion order. Later selected beans are never
        // returned.
        for (BaseOperateButtonBean buttonBean : config.getOperateButtons()) {
            if (buttonBean.isSelected()) {
                return buttonBean;
            }
        }
        return null;
    }

    /** 初始化方向键容器，并套用监听配置。 */
    public void setRockerViews(OperateLayoutListener rockerViewHolder) {
        // Replacing the view immediately applies the stored rocker listeners and direction mode to
        // its rocker views.
        this.view = rockerViewHolder;
        refreshRockerViews();
    }

    /**
     * 隐藏所有方向键
     */
    public void scheduleAutoHide() {
        if (view != null) {
            // Forwards to the view's scheduleAutoHide, and does nothing without a view.
            view.scheduleAutoHide();
        }
    }

    /**
     * 显示所有方向键
     */
    public void showSaveConfigDialog() {
        if (view != null) {
            // Forwards to the view's save dialog. handleKeyEvent calls it when Back is released in
            // edit mode.
            view.showSaveConfigDialog();
        }
    }

    /**
     * 重置方向键
     */
    public void cancelAutoHide() {
        if (view != null) {
            // Forwards to the view's cancelAutoHide, and does nothing without a view.
            view.cancelAutoHide();
        }
    }

    /** 切换按键皮肤选择（default 表示使用内置皮肤）。 */
    public void selectKeyTheme(String id) {
        List<KeyThemeGroupBean> themeGroups = getKeyThemes();
        // With no theme groups at all, even "default" is ignored.
        if (themeGroups == null || themeGroups.isEmpty()) {
            return;
        }
        KeyThemeGroupBean group = null;
        if (!"default".equals(id)) {
            for (KeyThemeGroupBean themeGroup : themeGroups) {
                if (Objects.equals(id, themeGroup.getId())) {
                    group = themeGroup;
                    break;
                }
            }
        } else {
            // "default" needs no entry in the list. A group is built for it from the string
            // resource.
            group = new KeyThemeGroupBean("default", App.getContext().getString(StringResourceIds.emu_lib_key_theme_default));
        }
        if (group == null) {
            // A non-default id missing from the list is logged and nothing changes.
            LogUtils.logError("切换按键皮肤出错：目标对象为空");
            return;
        }
        // Choosing the theme already stored causes no refresh and no callback.
        if (Objects.equals(id, SimulatorPrefs.getInstance().getKeyThemeId())) {
            return;
        }
        // The id is stored before refreshOperateViews, so the reload runs after the preference
        // holds the new value. The listener then receives the group with flag false.
        SimulatorPrefs.getInstance().setKeyThemeId(id);
        refreshOperateViews();
        notifyKeyThemeChanged(group, false);
    }

    /** 通知按键皮肤变更。 */
    public void notifyKeyThemeChanged(KeyThemeGroupBean group, boolean flag) {
        if (keyThemeListener != null) {
            // Without a registered listener the change only affects the stored id and the
            // refreshed views.
            keyThemeListener.onKeyThemeChanged(group, flag);
        }
    }

    /** 设置按键皮肤变更回调。 */
    public void setKeyThemeListener(KeyThemeListener keyThemeListener) {
        this.keyThemeListener = keyThemeListener;
        // Registering a theme listener also resets the overlay.
        resetOverlay();
    }

    /** 更新显隐开关按钮状态（按下/抬起）。 */

    public void dispatchSwitch(int btnId, boolean isDown) {
        if (switchListener != null) {
            // The button id and pressed state are forwarded only while a switch listener is set.
            switchListener.onSwitchChanged(btnId, isDown);
        }
    }

    /** 返回显隐开关事件回调。 */
    public SwitchListener getSwitchListener() {
        return switchListener;
    }

    /** 设置显隐开关事件回调。 */
    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
        // Registering a switch listener also refreshes the overlay.
        refreshOverlay();
    }

    /**
     * 设置是否显示虚拟按键并通知菜单
     *
     * @param show 是否显示
     */
    public void setShowOnScreenControls(boolean show) {
        // show is stored through setOnScreenControlsDisable, and the same value goes to every menu
        // listener.
        OtherPrefs.getInstance().setOnScreenControlsDisable(show);
        if (menuListeners != null) {
            for (TouchListener menuListener : menuListeners) {
                menuListener.onMenuStateChanged(Menu.SHOW_ON_SCREEN_CONTROLS, show);
            }
        }
    }

    /**
     * 写入对应的偏好设置
     */
    public void setHapticFeedbackEnabled(boolean flag) {
        // The flag is read back by isHapticFeedbackEnabled.
        OtherPrefs.getInstance().setOnScreenControlsHapticFeedback(flag);
    }

    /**
     * 连接手柄时是否自动隐藏虚拟按键
     */
    public boolean isAutoHideOnGamepad() {
        return OtherPrefs.getInstance().isAutoHideControls();
    }

    /**
     * 已有按键设置自动隐藏
     *
     * @param hide true表示插拔手柄时自动隐藏虚拟按键
     */
    public void setAutoHideOnGamepad(boolean hide) {
        // Every menu listener receives the new value under the gamepad auto-hide menu entry.
        OtherPrefs.getInstance().setAutoHideControls(hide);
        if (menuListeners != null) {
            for (TouchListener menuListener : menuListeners) {
                menuListener.onMenuStateChanged(Menu.AUTO_HIDE_ON_SCREEN_CONTROLS_CONNECTED_GAME_PAD,
                        hide);
            }
        }
    }

    /**
     * 无触屏是否自动隐藏虚拟按键
     *
     * @param autoHide true表示无触屏时自动隐藏虚拟按键
     */
    public void setAutoHideEnabled(boolean autoHide) {

        // The preference is written, and the menus are notified, before the timer is started or
        // cancelled.
        OtherPrefs.getInstance().setNoTouchAutoHideControls(autoHide);
        notifyAutoHideChanged(autoHide);
        // Turning auto-hide on starts the 15 s hide timer. Turning it off clears suppression and
        // cancels the timer.
        if (autoHide) {
            scheduleAutoHide();
        } else {
            autoHideSuppressed = false;
            cancelAutoHide();
        }
    }

    /**
     * 方向键是否锁定方向
     */
    public boolean isHapticFeedbackEnabled() {
        return OtherPrefs.getInstance().isOnScreenControlsHapticFeedback();
    }

    /**
     * 虚拟按键是否启用
     */
    public boolean isKeyOverlayEnabled() {
        // The default for this preference comes from
        // EmulatorSettings.showOnScreenControlsByDefault.
        return OtherPrefs.getInstance().isOnScreenControlsDisable(EmulatorSettings.showOnScreenControlsByDefault);
    }


    /**
     * 是否显示提示
     *
     */
    public boolean isTouchEnabled() {
        // The default for this preference comes from EmulatorSettings.touchEnabledByDefault.
        return OtherPrefs.getInstance().isOnScreenTouchDisable(EmulatorSettings.touchEnabledByDefault);
    }


    /**
     * 是否开启无触摸自动隐藏
     */
    public boolean isNoTouchAutoHide() {
        // Both the auto-hide menu entry and the preference must be present. If the menu lacks the
        // entry, the stored preference is ignored.
        return EmulatorSettings.containsMenu(Menu.AUTO_HIDE_ON_SCREEN_CONTROLS_NO_TOUCH)
                && OtherPrefs.getInstance().isNoTouchAutoHideControls();
    }

    /** 判断当前是否需要显示操作层（考虑单屏/编辑模式等条件）。 */
    public boolean isRockerActive() {
        // Edit mode always shows the layer, even with on-screen controls switched off.
        if (isEditMode()) {
            return true;
        }
        // A connected gamepad hides the layer only when auto-hide is enabled globally and the
        // gamepad auto-hide preference is on.
        if (EmulatorSettings.isAutoHideEnabled() && InputDeviceMonitor.getInstance().isConnected() && isAutoHideOnGamepad()) {
            return false;
        }
        if (!isKeyOverlayEnabled()) {
            return false;
        }
        // Under no-touch auto-hide the layer is visible only while not suppressed, and
        // refreshOperateViews and setAutoHideEnabled(false) clear suppression.
        if (isNoTouchAutoHide()) {
            return !autoHideSuppressed;
        }
        return true;
    }

    /** 设置自动隐藏挂起状态并通知菜单。 */
    public void setAutoHideSuppressed(boolean suppressed) {
        this.autoHideSuppressed = suppressed;
        // The menus receive true whatever value was passed in.
        notifyAutoHideChanged(true);
    }

    /** 通知菜单监听器自动隐藏状态变化。 */
    private void notifyAutoHideChanged(boolean isKeyOverlayEnabled) {
        if (menuListeners != null) {
            for (TouchListener menuListener : menuListeners) {
                menuListener.onMenuStateChanged(Menu.AUTO_HIDE_ON_SCREEN_CONTROLS_NO_TOUCH,
                        isKeyOverlayEnabled);
            }
        }
    }

    public boolean isAutoHideSuppressed() {
        return autoHideSuppressed;
    }

    /** 组合键列表（从当前配置中筛选出的 combination buttons）。 */
    public LinkedHashSet<CombOperateButtonBean> getCombButtons() {
        // A new set is built on each call, so adding to it or removing from it leaves config
        // unchanged, but its elements are the same bean objects.
        LinkedHashSet<CombOperateButtonBean> combButtons = new LinkedHashSet<>();
        for (BaseOperateButtonBean buttonBean : config.getOperateButtons()) {
            if (buttonBean instanceof CombOperateButtonBean) {
                combButtons.add((CombOperateButtonBean) buttonBean);
            }
        }
        return combButtons;
    }

    /** 一键连招列表（从当前配置中筛选出的 one-key operate buttons）。 */
    public LinkedHashSet<OneKeyOperateButtonBean> getOneKeyButtons() {
        LinkedHashSet<OneKeyOperateButtonBean> oneKeyButtons = new LinkedHashSet<>();
        for (BaseOperateButtonBean buttonBean : config.getOperateButtons()) {
            if (buttonBean instanceof OneKeyOperateButtonBean) {
                oneKeyButtons.add((OneKeyOperateButtonBean) buttonBean);
            }
        }
        return oneKeyButtons;
    }

    /**
     * 获取已经应用到按键
     *
     * @return 当前正在使用的按键集合
     */
    public Set<BaseOperateButtonBean> getOperateButtons() {
        // The live set from config is returned, so changes made by callers alter the active
        // configuration.
        return config.getOperateButtons();
    }

    /** 获取按键 ID 与图片名的映射。 */
    public HashMap<String, String> getKeyBitmapNames() {
        // The map is returned as config holds it.
        return config.getKeyBitmapNameMap();
    }

    /**
     * 按按键 ID 获取图片名
     *
     * @param key 按键ID
     */
    public String getKeyBitmapName(String key) {
        // A null key throws NullPointerException in the String switch. The fixed ids c1–c4, f1–f4
        // and SEND map to internal names before any lookup.
        switch (key) {
            case "c1":
                return "internal_button_c1";
            case "c2":
                return "internal_button_c2";
            case "c3":
                return "internal_button_c3";
            case "c4":
                return "internal_button_c4";
            case "f1":
                return "internal_button_f1";
            case "f2":
                return "internal_button_f2";
            case "f3":
                return "internal_button_f3";
            case "f4":
                return "internal_button_f4";
            case "SEND":
                return "internal_button_send";
        }
        // Direction names come next, so the config map is never consulted for them.
        for (Direction direct : Direction.values()) {
            if (key.equals(direct.name())) {
                return direct.getBitmapName();
            }
        }
        HashMap<String, String> bitmapNameMap = config.getKeyBitmapNameMap();
        // With no map in config, keys beyond the built-in ones resolve to null.
        if (bitmapNameMap == null) {
            return null;
        }
        return bitmapNameMap.get(key);
    }

    /**
     * 获取所有可用按键样式
     *
     */
    public List<KeyThemeGroupBean> getKeyThemes() {
        // selectKeyTheme and hasKeyThemes both read the groups through this method.
        return config.getKeyThemes();
    }

    /** 判断是否存在按键皮肤分组。 */
    public boolean hasKeyThemes() {
        List<KeyThemeGroupBean> themeGroups = getKeyThemes();
        // A null list and an empty list both count as having no themes.
        return themeGroups != null && !themeGroups.isEmpty();
    }



    /**
     * 获取按键定位框的常态颜色
     */
    public int getLocNormalColor() {
        return config.getOperateButtonLocNormalColor();
    }

    /**
     * 获取按键定位框的选中颜色
     */
    public int getLocSelectedColor() {
        return config.getOperateButtonLocSelectedColor();
    }

    /** 隐藏操作层。 */
    public void hideOverlay() {
        // Hides the overlay, and does nothing while none is registered.
        if (overlay != null)
            overlay.hide();
    }

    /** 切换浮窗模式并通知监听器更新交互状态。 */
    public void setMode(int mode) {
        // Setting the current mode again is a no-op, so listeners never get a change from a mode
        // to itself.
        if (this.mode == mode) {
            return;
        }
        int oldMode = this.mode;
        this.mode = mode;
        LogUtils.logInfoTag(TAG, "切换状态---" + oldMode + ">>>" + mode);
        if (modeListeners != null) {
            for (FloatWindowListener modeListener : modeListeners) {
                // Listeners are notified before the pause state changes.
                modeListener.onModeChanged(mode, oldMode);
            }
        }
        // Entering 2 pauses. Going from 2 to 0 or 1 resumes. A move such as 0 to 1 leaves the
        // pause state alone.
        if (isEditing(mode)) {
            // 进入编辑模式
            EmulatorSettings.setPaused(true);
        } else if (isEditing(oldMode) && isGameMode(mode)) {
            // 从编辑返回，需要恢复执行
            EmulatorSettings.setPaused(false);
        }
    }


    /** 获取当前模式（游戏/编辑等）。 */
    public int getMode() {
        return mode;
    }

    /** 设置当前显示器索引。 */
    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    /** 返回当前显示器索引。 */
    public int getDisplayIndex() {
        return displayIndex;
    }

    /**
     * 按屏幕方向切换到对应的按键配置
     */
    void onKeyConfigChanged(int orientation) {
        // Fast-location data is cleared before the switch, just as restoreDefaultKeyConfig does.
        SimulatorPrefs.getInstance().clearFastLocation();
        if (EmulatorSettings.isTranslateEnabled()) {
            EmuControllerManager.getInstance().reset(App.getContext());
        }
        // Only an exact SENSOR_LANDSCAPE value picks the landscape position, and every other
        // orientation value picks the portrait one.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            applyKeyConfig(SimulatorPrefs.getInstance().getLandscapeConfigPosition());
        } else {
            applyKeyConfig(SimulatorPrefs.getInstance().getPortraitConfigPosition());
        }
    }

     /**
     * 设置操作层开关状态
     */
    public void setOverlayEnabled(boolean enabled) {
        // Forwards the state, and does nothing while no overlay is registered.
        if (overlay != null)
            overlay.setEnabled(enabled);
    }

    /**
     * 显示操作按键
     */
    public void showOverlay() {
        // Shows the overlay, and does nothing while no overlay is registered.
        if (overlay != null)
            overlay.show();
    }

    /**
     * 刷新操作按键
     */
    public void refreshOverlay() {
        // Refreshes the overlay. setSwitchListener calls this after storing its listener.
        if (overlay != null)
            overlay.refresh();
    }

    /**
     * 重置操作按键
     */
    public void resetOverlay() {
        // Resets the overlay. setKeyThemeListener calls this after storing its listener.
        if (overlay != null)
            overlay.reset();
    }

    /**
     * 关闭操作按键
     */
    public void dismissOverlay() {
        // Dismisses the overlay, and does nothing while none is registered.
        if (overlay != null)
            overlay.dismiss();
    }

    /**
     * 设置操作层交互状态
     */
    public void setOverlayInteractive(boolean paused) {
        // The parameter is passed as the overlay's interactive state.
        if (overlay != null)
            overlay.setInteractive(paused);
    }

    /**
     * 设置操作层暂停状态
     */
    public void setOverlayPaused(boolean paused) {
        // Forwards the paused flag, and does nothing while no overlay is registered.
        if (overlay != null)
            overlay.setPaused(paused);
    }


    /**
     * 按键事件处理
     *
     * @param event 按键事件
     * @return true-表示消耗此次按键事件，false-表示透传
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // In edit mode, Back is always consumed, and only its release opens the save dialog, so
        // the press does not fall through to the overlay.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && OperateManager.getInstance().getMode() == 2) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                OperateManager.getInstance().showSaveConfigDialog();
            }
            return true;
        }
        if (overlay != null) {
            // Outside edit mode with an overlay, Back is always consumed. Its release pauses the
            // overlay only when setInteractive(true) returns true.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP && overlay.setInteractive(true)) {
                    overlay.setPaused(true);
                }
                return true;
            }
            // 交给操作层处理
            if (overlay.dispatchKeyEvent(event)) {
                return true;
            }
            if (EmulatorSettings.isAutoHideEnabled()) {
                GamePadKeyMapper.getInstance().onKeyEvent(event);
            }
        }
        // With no overlay registered, every key except Back in edit mode is passed through.
        return false;
    }

    /**
     * 获取连发周期
     *
     * @return 连发周期时间
     */
    public long getBurstPeriod() {
        // Reads the burst period directly from config, so it needs initConfig to have run first.
        return config.getBurstPeriod();
    }

    /**
     * 设置操作回调
     *
     * @param operateListener 回调
     */
    public void setOperateListener(OperateListener operateListener) {
        // The listener is stored and handed out through getOperateListener.
        this.operateListener = operateListener;
    }

    /** 返回操作事件监听器。 */
    public OperateListener getOperateListener() {
        return operateListener;
    }

    /** 返回方向键点击回调。 */
    public RockerView.CallBackMode getRockerCallBackMode() {
        return rockerCallBackMode;
    }

    /** 返回方向键触摸回调。 */
    public RockerView.DirectionListener getRockerTouchListener() {
        return rockerTouchListener;
    }

    /** 返回方向键按键回调。 */
    public RockerView.MoveListener getRockerKeyListener() {
        return rockerKeyListener;
    }

    /** 获取当前备份的按键集合，横屏或竖屏由参数决定。 */
    public HashSet<BaseOperateButtonBean> getBackupButtons(boolean isLandscape) {
        // Returns the backup set from config, not a new set.
        return isLandscape ? config.getBackupLandscapeButtons()
                : config.getBackupPortraitButtons();
    }

    /** 从横屏备份中取出基础按键。 */
    public HashSet<BaseOperateButtonBean> getBaseButtons() {
        // Unlike getBackupButtons, this builds a new set, keeping the landscape backup order for
        // entries whose isBaseButton is true.
        HashSet<BaseOperateButtonBean> tempList = config.getBackupLandscapeButtons();
        LinkedHashSet<BaseOperateButtonBean> list = new LinkedHashSet<>();
        for (BaseOperateButtonBean button : tempList) {
            if (button.isBaseButton()) {
                list.add(button);
            }
        }
        return list;
    }

    /**
     * Holds the singleton in a static field that getInstance reads.
     */
    private abstract static class InstanceHolder {
        private static final OperateManager instance = new OperateManager();
    }

}
