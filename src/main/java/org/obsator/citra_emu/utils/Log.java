package org.obsator.citra_emu.utils;

/**
 * Single instance through INSTANCE; the logging methods are native.
 */
public final class Log {
    private Log() {
    }

    /**
     * Static, so every holder of the instance shares this flag.
     */
    private static boolean gameLaunched = false;

    public static final Log INSTANCE = new Log();

    public final native void critical(String str);

    public final native void debug(String str);

    public final native void error(String str);

    public final boolean getGameLaunched() {
        return gameLaunched;
    }

    public final native void info(String str);

    public final void setGameLaunched(boolean launched) {
        gameLaunched = launched;
    }

    public final native void warning(String str);
}
