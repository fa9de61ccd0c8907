package org.obsator.citra_emu.utils;

/**
 * Single instance through INSTANCE; the logging methods write to the Android log.
 */
public final class Log {
    private Log() {
    }

    /**
     * Static, so every holder of the instance shares this flag.
     */
    private static boolean gameLaunched = false;

    public static final Log INSTANCE = new Log();

    public final void critical(String str) { android.util.Log.e("citra", str); }

    public final void debug(String str) { android.util.Log.d("citra", str); }

    public final void error(String str) { android.util.Log.e("citra", str); }

    public final boolean getGameLaunched() {
        return gameLaunched;
    }

    public final void info(String str) { android.util.Log.i("citra", str); }

    public final void setGameLaunched(boolean launched) {
        gameLaunched = launched;
    }

    public final void warning(String str) { android.util.Log.w("citra", str); }
}
