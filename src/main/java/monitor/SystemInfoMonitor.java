/*
 * A single runnable on the main looper's handler that resets the overlay and reposts itself,
 * forming a loop that resume starts and pause stops.
 */
package monitor;

import android.os.Handler;
import android.os.Looper;

import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;

/**
 * Refreshes the system-info overlay every EmulatorSettings.getRefreshInterval() ms while the
 * emulation screen is resumed; an interval of 0 refreshes nothing.
 */
public final class SystemInfoMonitor implements Runnable {

    private static final SystemInfoMonitor INSTANCE = new SystemInfoMonitor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private SystemInfoMonitor() {
    }

    public static SystemInfoMonitor getInstance() {
        return INSTANCE;
    }

    public void resume() {
        running = true;
        schedule();
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(this);
    }

    public void restart() {
        handler.removeCallbacks(this);
        // Reschedules only while resumed, picking up the current interval; after pause it stays
        // stopped.
        if (running) {
            schedule();
        }
    }

    private void schedule() {
        // Dropping any pending post first keeps at most one copy queued, even when resume or
        // restart is called repeatedly.
        handler.removeCallbacks(this);
        if (EmulatorSettings.hasRefreshInterval()) {
            handler.postDelayed(this, EmulatorSettings.getRefreshInterval());
        }
    }

    @Override
    public void run() {
        OperateManager.getInstance().resetOverlay();
        schedule();
    }
}
