/*
 * Estimates this process's CPU load by sampling the utime and stime tick counters from its /proc
 * stat line and dividing their growth by the wall-clock milliseconds between two getCpuUsage
 * calls. The first call only stores a baseline, so numbers come from the second call on; each
 * later call measures from the call before it.
 */
package app.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class CpuUsageMonitor {
    private final int pid;
    private final String statPath;
    private String[] statFields;
    private Long lastUtime;
    private Long lastStime;
    private long lastSampleTime;

    public CpuUsageMonitor() {
        pid = android.os.Process.myPid();
        // The path is fixed from the pid at construction and reread on every sample.
        statPath = "/proc/" + pid + "/stat";
    }

    /**
     * 获取进程内核态CPU已使用时间
     *
     * @return 进程内核态CPU已使用时间
     */
    private long getStime() {
        // Field 15 of the stat line (index 14 after splitting on spaces); returns 0 when no line
        // has been read yet or the split gave too few parts.
        if (statFields != null && statFields.length > 15) {
            return Long.parseLong(statFields[14]);
        } else {
            return 0L;
        }
    }

    /**
     * 获取自定义进程CPU已使用时间
     *
     * @return 自定义进程CPU已使用时间
     */
    private long getUtime() {
        // Field 14 of the stat line (index 13), with the same fallback of 0.
        if (statFields != null && statFields.length > 14) {
            return Long.parseLong(statFields[13]);
        } else {
            return 0L;
        }
    }

    /**
     * 读取进程stat信息
     */
    private void readStat() {
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile(statPath, "r");
            String load = reader.readLine();
            // If an IOException occurs, statFields keeps the previous sample, so the counters
            // repeat and that interval shows zero growth.
            statFields = load.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取CPU使用百分比
     *
     * @return cpuPercent
     */
    public Float getCpuUsage() {
        long currentSampleTime = System.currentTimeMillis();

        readStat();

        // 获取自定义进程CPU已使用时间
        long utime = getUtime();
        // 获取进程内核态CPU已使用时间
        long stime = getStime();
        // There is no stored sample yet, so the baseline is recorded and null is returned.
        if (lastUtime == null || lastStime == null || lastSampleTime == 0) {
            lastUtime = utime;
            lastStime = stime;
            lastSampleTime = currentSampleTime;
            return null;
        }
        // 自定义进程CPU已使用时间增量
        long utimeInc = utime - lastUtime;
        // 系统时间增量
        long stimeInc = stime - lastStime;
        // 保存当前时间
        lastUtime = utime;
        lastStime = stime;

        long timeSpan = currentSampleTime - lastSampleTime;

        lastSampleTime = currentSampleTime;
        // lastSampleTime is updated before this check, so two calls in the same millisecond return
        // null, and the next call measures from the later one.
        if (timeSpan == 0) {
            return null;
        }
        // Example: 30 user ticks and 10 system ticks over 1000 ms give 40 * 100 / 1000 = 4, and 4
        // * 1.25 = 5.0.
        return (utimeInc + stimeInc) * 100f / timeSpan * 1.25F;
    }
}
