/*
 * Lists the system readouts that can be shown: memory, time, battery, CPU, GPU and FPS. Each
 * carries a localized name, a display string and a minimum width in pixels. Both constructors
 * resolve these through App.getContext() while the enum class initializes, so the application
 * context must be ready before any constant is first touched. The values stay fixed after that
 * unless a setter replaces them. Because each constant is a single shared instance, a setter call
 * changes the item for every user in the process. getLeastItemList builds the basic four-item
 * selection.
 */
package com.norvinor.library.bean;

import android.util.Pair;

import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.norvinor.Dimen;
import com.norvinor.StringResourceIds;
import com.norvinor.library.App;

import java.util.ArrayList;
import java.util.List;

public enum SystemInfoItem {
    MEM(
            StringResourceIds.emu_lib_system_info_mem,
            StringResourceIds.emu_lib_system_info_mem_display,
            Dimen.qb_px_90
    ),
    /**
     * Passes a literal instead of a resource id, so the String constructor is chosen and
     * displayStr is stored without a lookup.
     */
    TIME(
            StringResourceIds.emu_lib_system_info_time,
            "",
            Dimen.qb_px_62
    ),
    BATTERY(
            StringResourceIds.emu_lib_system_info_battery,
            StringResourceIds.emu_lib_system_info_battery_display,
            Dimen.qb_px_80
    ),
    CPU(
            StringResourceIds.emu_lib_system_info_cpu,
            StringResourceIds.emu_lib_system_info_cpu_display,
            Dimen.qb_px_100
    ),
    GPU(
            StringResourceIds.emu_lib_system_info_gpu,
            StringResourceIds.emu_lib_system_info_gpu_display,
            Dimen.qb_px_70
    ),
    FPS(
            StringResourceIds.emu_lib_system_info_fps,
            StringResourceIds.emu_lib_system_info_fps_display,
            Dimen.qb_px_60
    );
    private String name;
    private String displayStr;
    private int minWidth;

    /**
     * getDimensionPixelOffset truncates the dimension to whole pixels.
     */
    SystemInfoItem(@StringRes int nameToShowFromStringResourceId, String displayStr, @DimenRes int minWidthRes) {
        this.name = App.getContext().getString(nameToShowFromStringResourceId);
        this.displayStr = displayStr;
        this.minWidth = App.getContext().getResources().getDimensionPixelOffset(minWidthRes);
    }
    SystemInfoItem(@StringRes int nameToShowFromStringResourceId,@StringRes int displayStrFromStringResourceId, @DimenRes int minWidthRes) {
        this.name = App.getContext().getString(nameToShowFromStringResourceId);
        this.displayStr = App.getContext().getString(displayStrFromStringResourceId);
        this.minWidth = App.getContext().getResources().getDimensionPixelOffset(minWidthRes);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayStr() {
        return displayStr;
    }

    public void setDisplayStr(String displayStr) {
        this.displayStr = displayStr;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }
    /**
     * Returns a new mutable list on every call, in the order TIME, CPU, MEM, BATTERY, each paired
     * with true; GPU and FPS are left out.
     */
    public static List<Pair<SystemInfoItem, Boolean>> getLeastItemList(){
        List<Pair<SystemInfoItem, Boolean>> result = new ArrayList<>();
        result.add(Pair.create(TIME, true));
        result.add(Pair.create(CPU, true));
        result.add(Pair.create(MEM, true));
        result.add(Pair.create(BATTERY, true));
        return result;
    }
}
