/*
 * Offers one shared instance whose level methods each write a message to the Android log under the
 * tag "citra". Critical and error both use the error level. It also holds a static game-launched
 * flag, which starts false and is shared by all callers through the getter and setter.
 */
package org.obsator.citra_emu.utils;

/**
 * Single instance through INSTANCE; the logging methods write to the Android log.
 */
public final class Log {
    private Log() {
    }

    private static boolean gameLaunched = false;

    public static final Log INSTANCE = new Log();

    public final void critical(String message) { android.util.Log.e("citra", message); }

    public final void debug(String message) { android.util.Log.d("citra", message); }

    public final void error(String message) { android.util.Log.e("citra", message); }

    public final boolean getGameLaunched() {
        return gameLaunched;
    }

    public final void info(String message) { android.util.Log.i("citra", message); }

    public final void setGameLaunched(boolean launched) {
        gameLaunched = launched;
    }

    public final void warning(String message) { android.util.Log.w("citra", message); }
}
