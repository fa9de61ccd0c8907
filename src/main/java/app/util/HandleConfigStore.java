/*
 * Persists gamepad key-mapping configurations in SharedPreferences. One shared file holds per-id
 * names, the last used id, a version marker and per-id show-button flags. Each config's key-to-int
 * map lives in its own file named by id. Id 0 is never stored; it is built from GamePadKeyMapper's
 * default map. needsVersionUpgrade reports true until markVersionUpgraded writes version 1, and
 * migrateConfig rewrites one id's map without touching that marker.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvinor.library.App;
import com.norvinor.library.GamePadKeyMapper;
import com.norvinor.library.bean.GamePadMapperConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HandleConfigStore {
    private static final String TAG = "m2.m";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private HandleConfigStore() {
    }

    /**
     * The editor is created once and reused for every write to the shared file; each writer calls
     * apply itself, so changes are committed per call.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPrefs().edit();
        }
        return editor;
    }

    public static HandleConfigStore getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = App.getContext().getSharedPreferences("handle_config_preferences", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public String getConfigName(int id) {
        return getPrefs().getString("handle_config_name_" + id, null);
    }

    /**
     * Returns null when the id's file is empty or missing, so callers must handle an absent
     * config. Every stored value is cast to Integer, so a non-int entry would throw
     * ClassCastException.
     */
    public GamePadMapperConfig loadConfig(int id) {
        if (id == 0) {
            GamePadMapperConfig config = new GamePadMapperConfig(0);
            config.keyMap = GamePadKeyMapper.getInstance().getDefaultKeyMap();
            return config;
        }
        // Each config gets its own preferences file; for example, id 3 reads handle_config_3.
        SharedPreferences prefs = App.getContext().getSharedPreferences("handle_config_" + id, Context.MODE_PRIVATE);
        if (prefs.getAll().isEmpty()) {
            return null;
        }
        GamePadMapperConfig config = new GamePadMapperConfig(id);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            Integer value = (Integer) entry.getValue();
            config.keyMap.put(key, value);
        }
        return config;
    }

    public int getLastConfigId() {
        return getPrefs().getInt("last_config_id", 0);
    }

    public boolean isConfigEmpty(int id) {
        SharedPreferences prefs = App.getContext().getSharedPreferences("handle_config_" + id, Context.MODE_PRIVATE);
        return prefs.getAll().isEmpty();
    }

    /**
     * A missing marker reads as 0, so a fresh install also reports that an upgrade is needed.
     */
    public boolean needsVersionUpgrade() {
        int lastVersion = getPrefs().getInt("lastGamePadMapperVersion", 0);
        return lastVersion < 1;
    }

    /**
     * Rewrites one stored map in place. Let A be a code that GamePadKeyMapper.isGamePadKeyCode
     * accepts. An entry "x:k" mapped to A becomes "k" mapped to A, and keys containing "+" or "-"
     * that map to A are dropped. A value of 100000 + A is also dropped, while values that fail the
     * check stay. For an empty file, only the show-button flag is removed.
     */
    public void migrateConfig(int id) {
        getEditor().remove("handle_config_show_screen_button_" + id).apply();

        SharedPreferences prefs = App.getContext().getSharedPreferences("handle_config_" + id, Context.MODE_PRIVATE);
        if (prefs.getAll().isEmpty()) {
            return;
        }

        // This local editor targets the config's own file and shadows the shared one. Edits are
        // only staged until the apply below, so removing keys while iterating getAll() does not
        // disturb the loop.
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            int keyCode = (Integer) entry.getValue();
            // values of 100000 and above carry a key code in their remainder
            if (keyCode < 100000) {
                if (GamePadKeyMapper.isGamePadKeyCode(keyCode)) {
                    if (key.contains("+") || key.contains("-")) {
                        editor.remove(key);
                    } else {
                        int index = key.indexOf(":");
                        if (index != -1) {
                            editor.putInt(key.substring(index + 1), keyCode);
                            editor.remove(key);
                        }
                    }
                }
            } else if (GamePadKeyMapper.isGamePadKeyCode(keyCode % 100000)) {
                editor.remove(key);
            }
        }
        // Added to every non-empty migrated config, regardless of what the loop kept.
        editor.putInt("102&103", 913);
        editor.apply();
    }

    /**
     * Clears the map file and removes the name and show-button flag; last_config_id is left
     * untouched, so it may still name the deleted id.
     */
    public void deleteConfig(int id) {
        App.getContext().getSharedPreferences("handle_config_" + id, Context.MODE_PRIVATE).edit().clear().apply();
        getEditor().remove("handle_config_name_" + id).remove("handle_config_show_screen_button_" + id).apply();
    }

    public void setConfigName(int id, String name) {
        getEditor().putString("handle_config_name_" + id, name).apply();
    }

    /**
     * Replaces the whole map: the file is cleared first, so keys missing from map are deleted.
     * Null or empty keys are skipped, and a null value would throw when unboxed to int.
     */
    public void saveConfig(int id, HashMap map) {
        if (map == null) {
            return;
        }
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("handle_config_" + id, Context.MODE_PRIVATE).edit();
        editor.clear();
        for (Map.Entry<String, Integer> entry : (Set<Map.Entry<String, Integer>>) map.entrySet()) {
            String key = entry.getKey();
            int value = entry.getValue();
            if (!TextUtils.isEmpty(key)) {
                LogUtils.logInfoTag(TAG, "save " + key + "->" + value);
                editor.putInt(key, value);
            }
        }
        editor.apply();
    }

    public void setLastConfigId(int id) {
        getEditor().putInt("last_config_id", id).apply();
    }

    public void markVersionUpgraded() {
        getEditor().putInt("lastGamePadMapperVersion", 1).apply();
    }

    /**
     * INSTANCE is created when this holder is first touched, which is the first getInstance call;
     * class initialization makes that happen only once.
     */
    private static abstract class SingletonHolder {
        private static HandleConfigStore INSTANCE = new HandleConfigStore();
    }
}
