/*
 * Wraps android.util.Log with an on/off switch read from EmulatorSettings.isSensorEnabled. The
 * untagged variants build a tag naming the calling class, method and line.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import com.norvinor.library.EmulatorSettings;

import java.util.Locale;

public abstract class LogUtils {
    public static void logDebug(String msg) {
        logDebugTag(callerTag(), msg);
    }

    public static void logDebugTag(String tag, String msg) {
        if (isLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String msg) {
        logErrorTag(callerTag(), msg);
    }

    public static void logErrorTag(String tag, String msg) {
        if (isLogEnabled()) {
            Log.e(tag, msg);
        }
    }

    private static String callerTag() {
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        String plainName = element.getClassName().substring(element.getClassName().lastIndexOf(".") + 1);
        String tag = String.format(Locale.CHINA, "%s.%s(L:%d)", plainName, element.getMethodName(), element.getLineNumber());
        if (!TextUtils.isEmpty("simulator")) {
            tag = "simulator" + ":" + tag;
        }
        return tag;
    }

    public static void logInfo(String msg) {
        logInfoTag(callerTag(), msg);
    }

    public static void logInfoTag(String tag, String msg) {
        if (isLogEnabled()) {
            Log.i(tag, msg);
        }
    }

    /**
     * In the untagged variants this is checked after callerTag has already run, so the stack walk
     * happens even when logging is off.
     */
    private static boolean isLogEnabled() {
        return EmulatorSettings.isSensorEnabled();
    }
}
