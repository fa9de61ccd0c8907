/*
 * Stand-in for the screen-translation SDK's controller, which no registry serves: it keeps the
 * translate account, language, result layout and sensor switch that the app hands it, and takes a
 * screenshot through the app's DeviceManager when devices are refreshed. No translation service is
 * reached from here.
 */
package app.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import callback.OnConnectionListener;
import device.DeviceManager;

public class EmuControllerManager {

    private static final EmuControllerManager INSTANCE = new EmuControllerManager();

    private Activity activity;
    private String appId;
    private String appSecret;
    private View resultView;
    private DeviceManager deviceManager;
    private OnConnectionListener callback;
    private int resultLayout;
    private String language = "zh";
    private boolean sensorEnabled;
    private boolean running;
    private Bitmap lastScreenshot;

    public static EmuControllerManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String appId, String appSecret, View resultView, DeviceManager deviceManager) {
        this.activity = activity;
        this.appId = appId;
        this.appSecret = appSecret;
        this.resultView = resultView;
        this.deviceManager = deviceManager;
        this.running = true;
    }

    public void setResultLayout(int layout) {
        this.resultLayout = layout;
    }

    public void setProfileSlot(int layout) {
        this.resultLayout = layout;
    }

    public void setCallback(OnConnectionListener callback) {
        this.callback = callback;
    }

    public void setCustomKey(String appId) {
        this.appId = appId;
    }

    public void setAltKey(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getCurrentText() {
        return language;
    }

    public void setPreferredText(String language) {
        this.language = language;
    }

    public void setSensorEnabled(boolean enabled) {
        this.sensorEnabled = enabled;
    }

    /**
     * Takes a new screenshot of the game through the app's DeviceManager.
     */
    public void refreshDevices() {
        if (!running || deviceManager == null) {
            return;
        }
        deviceManager.takeScreenshot(null, (bitmap, region) -> lastScreenshot = bitmap);
    }

    /**
     * Drops the shown results, e.g. after the controls layout changed.
     */
    public void reset(Context context) {
        lastScreenshot = null;
    }

    public void stop() {
        running = false;
        lastScreenshot = null;
    }

    public void release() {
        stop();
        activity = null;
        resultView = null;
        deviceManager = null;
        callback = null;
    }
}
