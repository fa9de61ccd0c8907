/*
 * A single shared instance holds the live state that the static createItemBean reads for each
 * system-info item. The battery listener is registered with BatteryMonitor only while the monitor
 * is started and not paused. Each of start, stop, pause and resume flips one flag and adds or
 * removes the listener only when the other flag allows it.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import com.norvinor.library.App;
import com.norvinor.library.bean.SystemInfoItem;
import com.norvinor.library.bean.SystemInfoItemBean;

import java.util.Date;

/**
 * Measures what the system-info window shows: the clock, memory in use, the battery level (from
 * BatteryMonitor while started) and this process's CPU use (from CpuUsageMonitor while started).
 * The started monitors pause while the emulation screen is paused.
 */
public final class MonitorController implements BatteryMonitor.BatteryListener {

    private static final MonitorController INSTANCE = new MonitorController();

    private CpuUsageMonitor cpuMonitor;
    private boolean batteryStarted;
    private boolean paused;
    /**
     * -1 means no reading. It is volatile so that a level written by the battery callback is seen
     * by whichever thread builds the item.
     */
    private volatile int batteryLevel = -1;

    private MonitorController() {
    }

    public static MonitorController getInstance() {
        return INSTANCE;
    }

    public void startBatteryMonitor() {
        if (!batteryStarted) {
            batteryStarted = true;
            if (!paused) {
                BatteryMonitor.addListener(this);
            }
        }
    }

    public void stopBatteryMonitor() {
        if (batteryStarted) {
            batteryStarted = false;
            if (!paused) {
                BatteryMonitor.removeListener(this);
            }
            // Reset so the battery item shows "--" again after a stop.
            batteryLevel = -1;
        }
    }

    public void pause() {
        if (!paused) {
            paused = true;
            if (batteryStarted) {
                BatteryMonitor.removeListener(this);
            }
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            if (batteryStarted) {
                BatteryMonitor.addListener(this);
            }
        }
    }

    /**
     * Re-registers the battery listener when started. From the paused state, pause() does nothing
     * and resume() unpauses, so restart always ends unpaused.
     */
    public void restart() {
        pause();
        resume();
    }

    public void startCpuMonitor() {
        if (cpuMonitor == null) {
            cpuMonitor = new CpuUsageMonitor();
        }
    }

    public void stopCpuMonitor() {
        // Dropping the monitor makes the CPU item show "--".
        cpuMonitor = null;
    }

    @Override
    public void onBatteryChanged(BatteryMonitor.BatteryState state) {
        batteryLevel = state.getLevel();
    }

    /**
     * The item's display title with its value measured now; "--" where nothing is measured (a
     * stopped monitor, the first CPU sample, GPU and FPS without a provider).
     */
    public static SystemInfoItemBean createItemBean(SystemInfoItem item) {
        String value = "--";
        switch (item) {
            case TIME:
                value = DateFormats.getFormatter("HH:mm").format(new Date());
                break;
            case MEM:
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                ((ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
                if (info.totalMem > 0) {
                    // The share of total memory that is not available: 8000 MB total with 2000 MB
                    // available gives 75%. The check keeps a zero total from being divided by.
                    value = Math.round((info.totalMem - info.availMem) * 100f / info.totalMem) + "%";
                }
                break;
            case BATTERY:
                if (INSTANCE.batteryLevel >= 0) {
                    value = INSTANCE.batteryLevel + "%";
                }
                break;
            case CPU:
                // Read into a local once, so a stopCpuMonitor call in between can't null it after
                // the check.
                CpuUsageMonitor monitor = INSTANCE.cpuMonitor;
                Float usage = monitor == null ? null : monitor.getCpuUsage();
                if (usage != null) {
                    // Locale.US keeps the decimal separator a dot; 12.34 becomes "12.3%".
                    value = String.format(java.util.Locale.US, "%.1f%%", usage);
                }
                break;
            default:
                break;
        }
        return new SystemInfoItemBean(item.getDisplayStr(), value);
    }
}
