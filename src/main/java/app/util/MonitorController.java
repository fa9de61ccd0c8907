package app.util;

import android.app.ActivityManager;
import android.content.Context;

import com.norvinor.library.App;
import com.norvinor.library.bean.SystemInfoItem;
import com.norvinor.library.bean.SystemInfoItemBean;

import org.obsator.citra_emu.NativeLibrary;

import java.util.Locale;

/**
 * Values of the system-info window: the clock, memory in use, battery level (while the battery
 * monitor runs), this process's CPU use (while the CPU monitor runs), and the game's frame rate.
 */
public class MonitorController implements BatteryMonitor.BatteryListener {
    private static final MonitorController INSTANCE = new MonitorController();

    private volatile int batteryLevel = -1;
    private volatile CpuUsageMonitor cpuMonitor;
    private boolean batteryStarted;

    public static MonitorController getInstance() {
        return INSTANCE;
    }

    public void startBatteryMonitor() {
        if (!batteryStarted) {
            batteryStarted = true;
            BatteryMonitor.addListener(this);
        }
    }

    public void stopBatteryMonitor() {
        if (batteryStarted) {
            batteryStarted = false;
            BatteryMonitor.removeListener(this);
            batteryLevel = -1;
        }
    }

    public void startCpuMonitor() {
        if (cpuMonitor == null) {
            cpuMonitor = new CpuUsageMonitor();
        }
    }

    public void stopCpuMonitor() {
        cpuMonitor = null;
    }

    @Override
    public void onBatteryChanged(BatteryMonitor.BatteryState state) {
        batteryLevel = state.getLevel();
    }

    /**
     * The item's label with its current value; "--" where the value is not known yet or cannot be
     * read here (GPU load, battery or CPU with their monitor stopped).
     */
    public static SystemInfoItemBean createItemBean(SystemInfoItem item) {
        String value = "--";
        switch (item) {
            case TIME:
                value = DateFormats.formatDate(System.currentTimeMillis(), DateFormats.getFormatter("HH:mm"));
                break;
            case MEM: {
                ActivityManager manager = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                if (info.totalMem > 0) {
                    value = String.format(Locale.US, "%d%%", (info.totalMem - info.availMem) * 100 / info.totalMem);
                }
                break;
            }
            case BATTERY:
                if (INSTANCE.batteryLevel >= 0) {
                    value = INSTANCE.batteryLevel + "%";
                }
                break;
            case CPU: {
                CpuUsageMonitor monitor = INSTANCE.cpuMonitor;
                Float usage = monitor != null ? monitor.getCpuUsage() : null;
                if (usage != null) {
                    value = String.format(Locale.US, "%.0f%%", usage);
                }
                break;
            }
            case FPS:
                value = String.format(Locale.US, "%.0f", NativeLibrary.getPerfStats()[1]);
                break;
            default:
                break;
        }
        return new SystemInfoItemBean(item.getDisplayStr(), value);
    }
}
