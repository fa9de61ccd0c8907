/*
 * Holds on-screen control, translation, floating-window, system-info and VIP cloud upload settings
 * in one private SharedPreferences file. Each getter reads one key with a fixed or caller-given
 * default. Each setter writes one key through a shared editor and applies it at once. clearAll
 * drops a fixed set of keys so their getters fall back to defaults. One lazily built instance is
 * reached through getInstance.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvinor.library.App;
import com.norvinor.library.bean.SystemInfoItem;

import java.util.Set;

public class OtherPrefs {
    /**
     * Both fields are created on first use from App.getContext() and then reused for the life of
     * the single instance, so every setter writes through the same Editor.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static OtherPrefs getInstance() {
        return OtherPrefsHolder.instance;
    }

    private OtherPrefs() {
    }

    /**
     * The holder class is initialised only when getInstance first reads it, so the instance is
     * created once, lazily, by class initialisation and without explicit locking.
     */
    private abstract static class OtherPrefsHolder {
        private static OtherPrefs instance = new OtherPrefs();
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = App.getContext().getSharedPreferences("aiwu_simulator_other", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Because this Editor is shared, a change staged on it but not yet applied is written together
     * with the next apply call from any setter.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPrefs().edit();
        }
        return editor;
    }

    public boolean isAutoHideControls() {
        return getPrefs().getBoolean("auto_hide_controls", false);
    }

    public void setAutoHideControls(boolean enable) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        getEditor().putBoolean("auto_hide_controls", enable).apply();
    }

    public boolean isNoTouchAutoHideControls() {
        // This defaults to true, unlike auto_hide_controls, which defaults to false.
        return getPrefs().getBoolean("no_touch_auto_hide_controls", true);
    }

    public void setNoTouchAutoHideControls(boolean enable) {
        getEditor().putBoolean("no_touch_auto_hide_controls", enable).apply();
    }

    public boolean isDpadOnlyFourDirections() {
        return getPrefs().getBoolean("dpad_only_four_directions", false);
    }

    public void setDpadOnlyFourDirections(boolean enable) {
        getEditor().putBoolean("dpad_only_four_directions", enable).apply();
    }

    public boolean isExpandToCutout() {
        return getPrefs().getBoolean("expand_to_cutout", false);
    }

    public void setExpandToCutout(boolean enable) {
        getEditor().putBoolean("expand_to_cutout", enable).apply();
    }

    public boolean isOnScreenControlsHapticFeedback() {
        return getPrefs().getBoolean("on_screen_controls_haptic_feedback", false);
    }

    public void setOnScreenControlsHapticFeedback(boolean enable) {
        getEditor().putBoolean("on_screen_controls_haptic_feedback", enable).apply();
    }

    /**
     * The caller supplies the default, so when nothing is stored the result equals the flag passed
     * in; for example, true gives true. The same holds for isOnScreenControlsDisable.
     */
    public boolean isOnScreenTouchDisable(boolean sdkVersionHigh) {
        return getPrefs().getBoolean("on_screen_touch_disable", sdkVersionHigh);
    }

    public void setOnScreenTouchDisable(boolean enable) {
        getEditor().putBoolean("on_screen_touch_disable", enable).apply();
    }

    public boolean isOnScreenControlsDisable(boolean sdkVersionHigh) {
        return getPrefs().getBoolean("on_screen_controls_disable", sdkVersionHigh);
    }

    public void setOnScreenControlsDisable(boolean disable) {
        getEditor().putBoolean("on_screen_controls_disable", disable).apply();
    }

    public boolean isTranslateEnable() {
        return getPrefs().getBoolean("translate_enable", false);
    }

    public void setTranslateEnable(boolean enable) {
        getEditor().putBoolean("translate_enable", enable).apply();
    }

    public int getTranslateResultLayout() {
        // The layout value defaults to 1 when it was never set.
        return getPrefs().getInt("translate_result_layout", 1);
    }

    public void setTranslateResultLayout(int layout) {
        getEditor().putInt("translate_result_layout", layout).apply();
    }

    public String getTranslateAppId() {
        // Returns "" when unset. Neither the app id nor the secret is among the keys removed by
        // clearAll.
        return getPrefs().getString("translate_app_id", "");
    }


    public void setTranslateAppId(String id) {
        getEditor().putString("translate_app_id", id).apply();
    }

    public String getTranslateAppSecret() {
        return getPrefs().getString("translate_app_secret", "");
    }

    public void setTranslateAppSecret(String secret) {
        getEditor().putString("translate_app_secret", secret).apply();
    }

    public boolean isFloatWindowShow() {
        return getPrefs().getBoolean("float_window_setting_window_show", true);
    }

    public void setFloatWindowShow(boolean show) {
        getEditor().putBoolean("float_window_setting_window_show", show).apply();
    }

    /**
     * Returns null when unset. The Set returned by getStringSet belongs to SharedPreferences and
     * must not be modified, so copy it before making changes and pass the copy to
     * setFloatWindowDisable.
     */
    public Set getFloatWindowDisable() {
        return getPrefs().getStringSet("float_window_setting_disable", null);
    }

    public void setFloatWindowDisable(Set disable) {
        getEditor().putStringSet("float_window_setting_disable", disable).apply();
    }

    public String getFloatWindowSort() {
        return getPrefs().getString("float_window_setting_sort", "");
    }

    public void setFloatWindowSort(String sort) {
        getEditor().putString("float_window_setting_sort", sort).apply();
    }

    public boolean isSystemInfoFloatWindowShow() {
        return getPrefs().getBoolean("system_info_float_window_show", true);
    }

    public void setSystemInfoFloatWindowShow(boolean show) {
        getEditor().putBoolean("system_info_float_window_show", show).apply();
    }

    public boolean isSystemInfoItemEnable(SystemInfoItem item, boolean enable) {
        // The key is the enum constant's name appended to a prefix, so a constant X uses
        // "system_info_item_enable_X"; when the key is absent, the caller's value is returned.
        return getPrefs().getBoolean("system_info_item_enable_" + item.name(), enable);
    }

    public void setSystemInfoItemEnable(SystemInfoItem item, boolean enable) {
        getEditor().putBoolean("system_info_item_enable_" + item.name(), enable).apply();
    }

    public String getSystemInfoItemSort() {
        return getPrefs().getString("system_info_item_sort", "");
    }

    public void setSystemInfoItemSort(String sort) {
        getEditor().putString("system_info_item_sort", sort).apply();
    }

    /**
     * Flags under caller-chosen keys default to false. setFlagEnabled can only store true, so a
     * flag goes back to false only when its key is removed, as clearAll does for the two
     * ignore-tip keys.
     */
    public boolean isFlagEnabled(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public void setFlagEnabled(String key) {
        getEditor().putBoolean(key, true).apply();
    }

    public int getVipCloudStateUploadType() {
        // Returns 0 when no upload type was saved.
        return getPrefs().getInt("vip_cloud_state_upload_type", 0);
    }

    public void setVipCloudStateUploadType(int type) {
        getEditor().putInt("vip_cloud_state_upload_type", type).apply();
    }

    public void clearAll() {
        // Each per-item removal is staged on the shared editor and written by the single apply at
        // the end of the chain below.
        for (SystemInfoItem item : SystemInfoItem.values()) {
            getEditor().remove("system_info_item_enable_" + item.name());
        }
        // After this apply, the listed getters return their defaults again. Keys not listed, such
        // as translate_app_id, translate_app_secret and other flag keys, keep their values.
        getEditor()
                .remove("expand_to_cutout")
                .remove("on_screen_controls_haptic_feedback")
                .remove("translate_enable")
                .remove("translate_result_layout")
                .remove("on_screen_controls_disable")
                .remove("on_screen_touch_disable")
                .remove("auto_hide_controls")
                .remove("no_touch_auto_hide_controls")
                .remove("dpad_only_four_directions")
                .remove("float_window_setting_window_show")
                .remove("float_window_setting_sort")
                .remove("float_window_setting_disable")
                .remove("system_info_float_window_show")
                .remove("system_info_item_sort")
                .remove("system_info_item_enable_")
                .remove("vip_cloud_state_upload_type")
                .remove("ignore_vip_cloud_state_tip")
                .remove("ignore_cloud_state_lock_tip")
                .apply();
    }
}
