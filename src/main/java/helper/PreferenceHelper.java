/*
 * Static helpers for string values in the app's preferences file.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes plain values in the app's default preferences file.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        // The name is the package name plus "_preferences", the same file the default preference
        // manager uses, opened in private mode.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
