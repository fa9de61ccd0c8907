package com.norvinor.library.bean;

/**
 * One entry of the float window or of the system-info window: the Menu or SystemInfoItem it
 * stands for, its icon (-1 for none) and whether it is switched on.
 */
public class FloatWindowSettingBean {
    private final Object data;
    private final int iconRes;
    private boolean enable;

    public FloatWindowSettingBean(Object data, int iconRes, boolean enable) {
        this.data = data;
        this.iconRes = iconRes;
        this.enable = enable;
    }

    public Object getData() {
        return data;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
