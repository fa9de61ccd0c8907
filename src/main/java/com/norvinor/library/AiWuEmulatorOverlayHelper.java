/*
 * Connects the emulation screen's overlay views to the emulator settings, input-device monitoring,
 * mode changes and the activity lifecycle. The host calls attachActivity first, because attachTo
 * and the views it builds use the stored activity. It then calls attachTo to stack the views in a
 * root container, and register to subscribe this object to the side menu, the device monitor, the
 * operate manager and the app lifecycle. unregister reverses each of these subscriptions and
 * cancels requests tagged with the class name. Connection changes drive a pause-menu guide, which
 * setInteractive and dispatchKeyEvent later check, and resuming the activity can trigger a VIP
 * status check.
 */
package com.norvinor.library;

import com.lzy.okgo.OkGo;
import callback.EmulatorCallback;
import app.capture.EmuControllerManager;
import app.controls.FloatWindowView;
import app.controls.OperateOverlayView;
import app.controls.SystemInfoWindow;
import app.guide.GuideManager;
import app.guide.core.GuideView;
import app.guide.model.GuideConfig;
import http.EmuHttpClient;
import callback.FloatWindowListener;
import callback.OnConnectionListener;
import listener.OnGameChangeListener;
import listener.OnLifecycleListener;
import overlay.GuideOverlayView;
import com.lzy.okgo.model.Response;
import util.DebugMode;
import app.util.LogUtils;
import app.util.OtherPrefs;
import app.util.ToastUtil;
import app.vip.VipManager;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norvinor.ColorRes;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.bean.SimpleResponseBean;
import com.norvinor.library.netWork.JsonCallback;
import com.norvinor.library.ui.pop.LoadingDialog;
import com.norvinor.library.ui.pop.PauseDialog;

class AiWuEmulatorOverlayHelper
implements OnLifecycleListener,
FloatWindowListener,
OnConnectionListener,
OnGameChangeListener,
EmulatorCallback,
App.EmulationLifecycleCallback {
    private Activity activity;
    private FloatWindowView floatWindowView;
    private GuideOverlayView translateView;
    private ViewGroup rootView;
    /**
     * Created on the first showMenu call and reused after that. It stays null until then, so
     * setPaused and onConfigurationChanged skip it.
     */
    private PauseDialog menuDialog;
    private OperateOverlayView overlayView;
    private GuideView guideView;
    /**
     * The orientation last seen, read in register and updated in onConfigurationChanged, so the
     * pause dialog hears only real changes.
     */
    private int lastOrientation;
    /**
     * The translate keys last written by onGameChanged. Both start null, so the first call finds a
     * difference and writes.
     */
    private String lastAppId;
    private String lastAppSecret;
    private SystemInfoWindow systemInfoView;
    private static final String className;

    protected AiWuEmulatorOverlayHelper() {
    }

    /**
     * The guide cannot be dismissed by a tap anywhere, and its layout matches the input: the
     * game-pad guide when a pad is connected, the phone-back guide otherwise.
     */
    private GuideConfig buildGuideConfig(boolean gamePadConnected) {
        GuideConfig guideConfig = GuideConfig.create();
        return guideConfig.setCancelableAnywhere(false).setMaskColor(App.getContext().getResources().getColor(ColorRes.black_70)).setLayoutRes(gamePadConnected ? EmuLibLayoutIds.emu_lib_guide_show_pause_dialog_game_pad : EmuLibLayoutIds.emu_lib_guide_show_pause_dialog_phone_back);
    }

    private void showGuide(boolean gamePadConnected) {
        LogUtils.logInfo("\u5f00\u59cb\u5904\u7406\u5f15\u5bfc\uff1a\u624b\u67c4\u8fde\u63a5" + gamePadConnected);
        String label = gamePadConnected ? "guide_label_game_pad_show_pause_dialog" : "guide_label_phone_show_pause_dialog";
        // GuideManager is asked with the label and a count of 1. When it refuses, the method
        // returns and the current guideView is left as it is.
        if (!GuideManager.canShow(App.getContext(), label, 1)) {
            return;
        }
        // A guide still held is dismissed and released before a new one replaces it, so at most
        // one guide is held at a time.
        if (this.guideView != null) {
            this.guideView.dismiss();
            this.guideView.release();
            this.guideView = null;
        }
        this.guideView = GuideManager.with(this.activity).setTag(label).setShowCount(1).addConfig(this.buildGuideConfig(gamePadConnected)).build();
    }

    private void showDefaultMenu() {
        this.showMenu(null, null);
    }

    @Override
    public void showMenu(Menu menu, PauseDialog.PageCallback callback) {
        if (this.menuDialog == null) {
            this.menuDialog = new PauseDialog(this.activity);
        }
        if (menu != null) {
            this.menuDialog.selectMenu(menu, callback);
        }
        this.menuDialog.show();
    }

    @Override
    public void show() {
        if (this.floatWindowView != null) {
            this.floatWindowView.init();
        }
    }

    @Override
    public void refresh() {
        if (this.overlayView != null) {
            this.overlayView.updateKeyThemeButton();
        }
    }

    @Override
    public void onGameChanged(String name) {
        String appId = OtherPrefs.getInstance().getTranslateAppId();
        String appSecret = OtherPrefs.getInstance().getTranslateAppSecret();
        if (appId.equals(this.lastAppId) && appSecret.equals(this.lastAppSecret)) {
            return;
        }
        this.lastAppId = appId;
        this.lastAppSecret = appSecret;
        EmulatorStorage.writeSharedTranslate(appId, appSecret);
    }

    @Override
    public void dismiss() {
        // Applies the expand-to-cutout preference to the window, but only with debug mode on and
        // EXPAND_TO_CUTOUT in the menu list. A missing activity or window also ends the method
        // without any change.
        if (!EmulatorSettings.debugMode || !EmulatorSettings.containsMenu(Menu.EXPAND_TO_CUTOUT)) {
            return;
        }
        EmulatorSettings.getEngine();
        if (this.activity == null) {
            return;
        }
        Window window = this.activity.getWindow();
        if (window == null) {
            return;
        }
        // Any current mode other than SHORT_EDGES counts as DEFAULT in the comparison below.
        int mode = OtherPrefs.getInstance().isExpandToCutout() ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        // only touch the window when the cutout mode actually changes
        if (mode == (window.getAttributes().layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)) {
            return;
        }
        // Example: with the preference on and the window in DEFAULT, mode is SHORT_EDGES and gets
        // written here. With the preference off and the window already DEFAULT, the method returns
        // above without writing.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = mode;
        window.setAttributes(attributes);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // True only while a guide is showing and it carries the phone-back label. The game-pad
        // guide, or no guide at all, gives false.
        return this.guideView != null && this.guideView.isShowing() && "guide_label_phone_show_pause_dialog".equals(this.guideView.getLabel());
    }

    @Override
    public void onConnectionChanged(boolean isReplay, boolean connected) {
        // With auto-hide off, only a disconnect shows a guide (the phone one), and no toast
        // appears. With auto-hide on, the guide follows the new state, and the disconnect toast is
        // skipped for a replayed event.
        if (!EmulatorSettings.isAutoHideEnabled()) {
            if (!connected) {
                this.showGuide(false);
            }
            return;
        }
        this.showGuide(connected);
        if (connected) {
            ToastUtil.showToast(StringResourceIds.emu_lib_handle_connected);
        } else if (!isReplay) {
            ToastUtil.showToast(StringResourceIds.emu_lib_handle_disconnected);
        }
    }

    @Override
    public void hide() {
        if (this.overlayView != null) {
            this.overlayView.hidePositionText();
        }
    }

    @Override
    public void reset() {
        if (this.systemInfoView != null) {
            this.systemInfoView.refresh();
        }
    }

    @Override
    public void onEmulationActivityResumed(Activity emulationActivity) {
        // Checks VIP status only for a logged-in user. The refresh flag has three states: false
        // skips the check, true runs it with a loading dialog, and null runs it with no dialog.
        if (!VipManager.isLoggedIn()) {
            return;
        }
        if (EmulatorSettings.getNeedRefreshVip() != null && !EmulatorSettings.getNeedRefreshVip()) {
            return;
        }
        final LoadingDialog loadingDialog = EmulatorSettings.getNeedRefreshVip() == null ? null : new LoadingDialog(emulationActivity, emulationActivity.getString(StringResourceIds.emu_lib_refresh_vip_status_tip), true);
        // The request is tagged with className so that unregister can cancel it through OkGo.
        EmuHttpClient.post("https://api.example/EmuHandle.aspx", className).params("Act", "isVIP").execute(new JsonCallback<SimpleResponseBean>(false) {

            @Override
            public void onError(Response response) {
                // With no dialog the check runs silently, so the parent's onError runs only when a
                // dialog was shown.
                if (loadingDialog != null) {
                    super.onError(response);
                }
            }

            @Override
            public void onSuccess(Response response) {
                SimpleResponseBean simpleResponseBean = (SimpleResponseBean) response.body();
                // An empty body leaves the refresh flag as it was, so the check runs again on the
                // next resume.
                if (simpleResponseBean == null) {
                    return;
                }
                int code = simpleResponseBean.getCode();
                // Code 0 stores the message as VIP info, and code 500 clears VIP. Any other code
                // leaves VIP as it is but still marks the refresh as done.
                if (code == 0) {
                    VipManager.setVipInfo(simpleResponseBean.getMessage());
                } else if (code == 500) {
                    VipManager.clearVip();
                }
                EmulatorSettings.setNeedRefreshVip(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onStart(com.lzy.okgo.request.base.Request request) {
                super.onStart(request);
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    public boolean setInteractive(boolean gamePadConnected) {
        // Consumes the held guide. With no guide it returns true. Otherwise it returns false and
        // dismisses the guide when its label matches the current input (game pad with a pad
        // connected, phone with none). In every case it releases the guide and clears guideView.
        boolean proceed = true;
        if (this.guideView == null) {
            return true;
        }
        if (gamePadConnected && "guide_label_game_pad_show_pause_dialog".equals(this.guideView.getLabel())
                || !gamePadConnected && "guide_label_phone_show_pause_dialog".equals(this.guideView.getLabel())) {
            proceed = false;
        }
        if (!proceed) {
            this.guideView.dismiss();
        }
        this.guideView.release();
        this.guideView = null;
        return proceed;
    }

    @Override
    public void onModeChanged(int newMode, int oldMode) {
        if (EmulatorSettings.isTranslateReady()) {
            // Entering mode 2 (edit) hides the translate view;
            // leaving 2 for a controls mode shows it again.
            if (newMode == 2) {
                if (this.translateView != null) {
                    this.translateView.setVisibility(View.GONE);
                }
            } else if (oldMode == 2 && OperateManager.isGameMode(newMode)) {
                if (this.translateView != null) {
                    this.translateView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setPaused(boolean visible) {
        if (visible) {
            this.showDefaultMenu();
        } else {
            if (this.menuDialog != null) {
                this.menuDialog.dismiss();
            }
        }
    }

    @Override
    public void setEnabled(boolean visible) {
        if (visible) {
            // The translate view is created and added only once; later calls reuse it and change
            // only its visibility. rootView must already have been set by attachTo.
            if (this.translateView == null) {
                this.translateView = new GuideOverlayView(this.activity);
                // A tap translates the region, as the translate key does.
                this.translateView.setOnClickListener(v -> EmulatorSettings.refreshDevices());
                // keep above the operate overlay when it was added at index 0
                this.rootView.addView(this.translateView, this.overlayView == null ? 0 : 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            // The controller is set up again on every enable, using the keys stored at that
            // moment, with this helper as its callback.
            String appId = OtherPrefs.getInstance().getTranslateAppId();
            String appSecret = OtherPrefs.getInstance().getTranslateAppSecret();
            EmuControllerManager.getInstance().init(this.getActivity(), appId, appSecret, this.translateView, EmulatorSettings.getDeviceManager());
            EmuControllerManager.getInstance().setResultLayout(OtherPrefs.getInstance().getTranslateResultLayout());
            EmuControllerManager.getInstance().setCallback(this);
            this.translateView.setVisibility(View.VISIBLE);
        } else {
            if (this.translateView != null) {
                this.translateView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEmulationActivityPaused(Activity emulationActivity) {
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    /**
     * The order of the adds sets z-order: the operate overlay at the bottom, then the translate
     * view, then system info, with the float window on top.
     */
    public void attachTo(ViewGroup rootView) {
        this.rootView = rootView;
        // A fully transparent color, so the emulator surface shows through behind the views.
        rootView.setBackgroundColor(Color.TRANSPARENT);
        // The operate overlay exists only when on-screen controls are on, so overlayView can be
        // null, which refresh, hide and setEnabled each check.
        if (EmulatorSettings.isShowOnScreenControls()) {
            this.overlayView = new OperateOverlayView(this.activity);
            rootView.addView(this.overlayView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // Called after the overlay is added, so when setEnabled adds the translate view it goes in
        // at index 1, above the overlay.
        this.setEnabled(EmulatorSettings.isTranslateReady());
        // A game starts with this screen: the translate keys are shared from here.
        this.onGameChanged(EmulatorSettings.getGameName());
        // The system info view exists only when SYSTEM_INFO is in the menu list. Otherwise
        // systemInfoView stays null and reset does nothing.
        if (EmulatorSettings.containsMenu(Menu.SYSTEM_INFO)) {
            this.systemInfoView = new SystemInfoWindow(this.activity);
            rootView.addView(this.systemInfoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        this.floatWindowView = new FloatWindowView(this.activity);
        rootView.addView(this.floatWindowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The count is shown in one toast and then set to zero, so a later attach does not repeat
        // it unless the count grows again.
        if (OperateManager.getInstance().alphaFixCount > 0) {
            ToastUtil.showText(this.activity.getString(StringResourceIds.emu_lib_reset_btn_alpha_count, Integer.valueOf(OperateManager.getInstance().alphaFixCount)));
            OperateManager.getInstance().alphaFixCount = 0;
        }
    }

    public void register() {
        if (this.activity != null) {
            // The orientation is taken here so onConfigurationChanged has a starting value to
            // compare against. Without an activity it keeps its previous value.
            this.lastOrientation = this.activity.getResources().getConfiguration().orientation;
        }
        EmulatorSettings.setSideMenuHandler(this);
        InputDeviceMonitor.getInstance().startMonitoring(this);
        OperateManager.getInstance().setOverlay(this);
        OperateManager.getInstance().addModeListener(this);
        App.getInstance().addEmulationActivityLifecycleCallback(this);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        // Only a change of orientation reaches the pause dialog; other configuration changes are
        // ignored.
        if (orientation != this.lastOrientation) {
            this.lastOrientation = orientation;
            if (this.menuDialog != null) {
                this.menuDialog.onOrientationChanged(orientation);
            }
        }
    }

    public void unregister() {
        // The side-menu handler is cleared only while it is still this helper, so a handler set by
        // another object is left in place.
        if (EmulatorSettings.getSideMenuHandler() == this) {
            EmulatorSettings.setSideMenuHandler(null);
        }
        InputDeviceMonitor.getInstance().stopMonitoring();
        OperateManager.getInstance().clearOverlay(this);
        OperateManager.getInstance().removeModeListener(this);
        App.getInstance().removeEmulationActivityLifecycleCallback(this);
        OkGo.getInstance().cancelTag(className);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
        // Set before dismiss(), which returns early unless debug mode is on.
        EmulatorSettings.debugMode = DebugMode.isEnabled(activity);
        this.dismiss();
    }

    static {
        // This class's canonical name, so every instance uses the same request tag.
        className = AiWuEmulatorOverlayHelper.class.getCanonicalName();
    }
}
