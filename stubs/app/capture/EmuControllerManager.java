/*
 * Stand-in for the screen-translation SDK's controller, which no registry serves: it keeps the
 * translate account, language, result layout and sensor switch that the app hands it. When devices
 * are refreshed (a tap on the overlay or the translate key) it takes a screenshot of the overlay's
 * region through the app's DeviceManager and shows an answer in the overlay: one text (layout 0)
 * or one box per half of the region (layout 1), computed from the language and the region's place
 * and size. No translation service is reached from here.
 */
package app.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.OnConnectionListener;
import com.norvinor.StringResourceIds;
import device.DeviceManager;
import overlay.GuideOverlayView;

public class EmuControllerManager {

    private static final EmuControllerManager INSTANCE = new EmuControllerManager();

    private Activity activity;
    private String appId;
    private String appSecret;
    private GuideOverlayView resultView;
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

    public void init(Activity activity, String appId, String appSecret, GuideOverlayView resultView, DeviceManager deviceManager) {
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
     * Takes a new screenshot of the overlay's region through the app's DeviceManager and shows
     * the answer for it.
     */
    public void refreshDevices() {
        if (!running || deviceManager == null || resultView == null) {
            return;
        }
        Rect region = new Rect();
        resultView.getTouchRect(region, true);
        deviceManager.takeScreenshot(region, (bitmap, captured) -> answer(bitmap, region, captured));
    }

    private void answer(Bitmap bitmap, Rect region, Rect captured) {
        lastScreenshot = bitmap;
        if (resultView == null || bitmap == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            resultView.setTipText(resultView.getContext().getString(StringResourceIds.emu_lib_translate_empty_tip));
            return;
        }
        if (resultLayout != 1) {
            resultView.setResultText(line(captured.left, captured.top, bitmap.getWidth(), bitmap.getHeight()));
            return;
        }
        JSONArray boxes = new JSONArray();
        int half = (bitmap.getHeight() + 1) / 2;
        try {
            for (int top = 0; top < bitmap.getHeight(); top += half) {
                int height = Math.min(half, bitmap.getHeight() - top);
                boxes.put(new JSONObject().put("dst", line(captured.left, captured.top + top, bitmap.getWidth(), height))
                        .put("rect", "0 " + top + " " + bitmap.getWidth() + " " + height));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        resultView.showResultBoxes(boxes, captured.left - region.left, captured.top - region.top);
    }

    /** The answer for one part of the screen: its language, size and place. */
    private String line(int left, int top, int width, int height) {
        return "[" + language + "] " + width + "x" + height + " @ " + left + "," + top;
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
