/*
 * Keeps layout-editor state in its own private SharedPreferences file: per-slot operate-config
 * JSON and names, the last used slot with separate landscape and portrait slot records, the key
 * theme, the background, grid snapping, a button alpha version and two screen positions encoded as
 * "x_y" strings. One lazily created instance is reached through getInstance, and each setter
 * writes through a shared Editor and applies at once.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvinor.library.App;

public class SimulatorPrefs {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * This holds 0 and is not reassigned anywhere in this class; it serves as the fallback for
     * getLastConfigPosition.
     */
    private int defaultConfigPosition = 0;

    public static SimulatorPrefs getInstance() {
        return SimulatorPrefs.SimulatorPrefsHolder.instance;
    }

    private SimulatorPrefs() {
    }

    private abstract static class SimulatorPrefsHolder {
        private static final SimulatorPrefs instance = new SimulatorPrefs();
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = App.getContext().getSharedPreferences("aiwu_simulator", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Because the Editor is shared, changes staged on it but not yet applied are written with the
     * next apply from any method.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPrefs().edit();
        }
        return editor;
    }

    public void clearAll() {
        // This leaves lastConfigPosition, the landscape and portrait slot records, the
        // operateConfig_ slots and lastBtnAlphaVersion untouched.
        getEditor()
                .remove("fastLocation")
                .remove("systemInfoFloatWindowsLocation")
                .remove("editGridAlignmentEnable")
                .remove("editGridAlignmentNum")
                .remove("last_key_theme_id")
                .remove("last_background")
                .apply();
    }

    public void setKeyThemeId(String keyThemeId) {
        getEditor().putString("last_key_theme_id", keyThemeId).apply();
    }

    public String getKeyThemeId() {
        // Returns null when no theme was saved.
        return getPrefs().getString("last_key_theme_id", null);
    }

    public void setLastBackground(int resId) {
        getEditor().putInt("last_background", resId).apply();
    }

    public int getLastBackground(int defaultResId) {
        return getPrefs().getInt("last_background", defaultResId);
    }

    public void setLastConfigPosition(int position) {
        getEditor().putInt("lastConfigPosition", position).apply();
        // Positions up to 10 count as landscape slots and larger ones as portrait slots: 3 updates
        // lastLandscapeConfigPosition and 15 updates lastPortraitConfigPosition. Two applies run,
        // one for each key.
        if (position <= 10) {
            saveLandscapeConfigPosition(position);
        } else {
            savePortraitConfigPosition(position);
        }
    }

    public int getLastConfigPosition() {
        return getPrefs().getInt("lastConfigPosition", defaultConfigPosition);
    }

    public int getDefaultConfigPosition() {
        return defaultConfigPosition;
    }

    public void clearLastConfig() {
        // The position is read before any removal so that the slot keys below target the slot that
        // was last in use.
        int lastConfigPosition = getLastConfigPosition();
        SharedPreferences.Editor editor = getEditor()
                .remove("lastConfigPosition")
                .remove("operateConfig_" + lastConfigPosition)
                .remove("operateConfigName_" + lastConfigPosition);
        // Example: with last slot 3 and landscape record 3, lastLandscapeConfigPosition is dropped
        // and getLandscapeConfigPosition falls back to 0. If neither record matches, both are
        // kept.
        if (lastConfigPosition == getLandscapeConfigPosition()) {
            editor.remove("lastLandscapeConfigPosition");
        } else if (lastConfigPosition == getPortraitConfigPosition()) {
            editor.remove("lastPortraitConfigPosition");
        }
        editor.apply();
    }

    private void saveLandscapeConfigPosition(int position) {
        getEditor().putInt("lastLandscapeConfigPosition", position).apply();
    }

    public int getLandscapeConfigPosition() {
        return getPrefs().getInt("lastLandscapeConfigPosition", 0);
    }

    private void savePortraitConfigPosition(int position) {
        getEditor().putInt("lastPortraitConfigPosition", position).apply();
    }

    public int getPortraitConfigPosition() {
        // The portrait record defaults to 21, while the landscape record defaults to 0.
        return getPrefs().getInt("lastPortraitConfigPosition", 21);
    }

    public void setOperateConfig(int position, String json) {
        getEditor().putString("operateConfig_" + position, json).apply();
    }

    /**
     * Removes a slot's JSON and its name together in a single apply.
     */
    public void clearOperateConfig(int position) {
        getEditor()
                .remove("operateConfig_" + position)
                .remove("operateConfigName_" + position)
                .apply();
    }

    public String getOperateConfig(int position) {
        return getPrefs().getString("operateConfig_" + position, null);
    }

    public void setOperateConfigName(int position, String name) {
        getEditor().putString("operateConfigName_" + position, name).apply();
    }

    public String getOperateConfigName(int position) {
        return getPrefs().getString("operateConfigName_" + position, null);
    }


    public boolean isEditGridAlignmentEnable() {
        // Grid snapping defaults to enabled, with a grid value of 20 from getEditGridAlignmentNum.
        return getPrefs().getBoolean("editGridAlignmentEnable", true);
    }

    public void setEditGridAlignmentEnable(boolean enable) {
        getEditor().putBoolean("editGridAlignmentEnable", enable).apply();
    }

    public int getEditGridAlignmentNum() {
        return getPrefs().getInt("editGridAlignmentNum", 20);
    }

    public void setEditGridAlignmentNum(int num) {
        getEditor().putInt("editGridAlignmentNum", num).apply();
    }

    public void setFastLocation(int x, int y) {
        // The position is stored as "x_y", so (120, -40) becomes "120_-40"; the minus sign does
        // not clash with the underscore separator.
        getEditor().putString("fastLocation", x + "_" + y).apply();
    }

    /**
     * Returns null when nothing is stored or when the text cannot be parsed into two ints, for
     * example a value with only one part.
     */
    public int[] getFastLocation() {
        try {
            int[] intArray = new int[2];
            String config = getPrefs().getString("fastLocation", null);
            if (config == null) {
                return null;
            }
            String[] array = config.split("_");
            intArray[0] = Integer.parseInt(array[0]);
            intArray[1] = Integer.parseInt(array[1]);
            return intArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clearFastLocation() {
        getEditor().remove("fastLocation").apply();
    }

    public void setBtnAlphaVersion(int version) {
        getEditor().putInt("lastBtnAlphaVersion", version).apply();
    }

    public int getBtnAlphaVersion() {
        // Returns 0 when no version was saved.
        return getPrefs().getInt("lastBtnAlphaVersion", 0);
    }

    public void setSystemInfoFloatWindowsLocation(float x, float y) {
        // Uses the same "x_y" encoding with float text, for example "12.5_300.0"; the getter
        // returns null for missing or unparsable values.
        getEditor().putString("systemInfoFloatWindowsLocation", x + "_" + y).apply();
    }

    public float[] getSystemInfoFloatWindowsLocation() {
        try {
            float[] floatArray = new float[2];
            String config = getPrefs().getString("systemInfoFloatWindowsLocation", null);
            if (config == null) {
                return null;
            }
            String[] array = config.split("_");
            floatArray[0] = Float.parseFloat(array[0]);
            floatArray[1] = Float.parseFloat(array[1]);
            return floatArray;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
