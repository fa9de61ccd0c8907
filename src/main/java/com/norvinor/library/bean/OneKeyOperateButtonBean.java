/*
 * Models a one-key operate button of one of four kinds, C1 to C4, holding a list of OneKeyOperate
 * steps plus an advanced-mode flag and an interval level. The create factory maps the kind code to
 * its fixed string id and hands the position to ClickOperateButtonBean. The button counts as
 * active only while its operates list is non-empty.
 */
package com.norvinor.library.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 一键操作按钮
 */
public class OneKeyOperateButtonBean extends ClickOperateButtonBean {
    public static final String ID_C1 = "c1";
    public static final int C1 = 2001;
    public static final String ID_C2 = "c2";
    public static final int C2 = 2002;
    public static final String ID_C3 = "c3";
    public static final int C3 = 2003;
    public static final String ID_C4 = "c4";
    public static final int C4 = 2004;

    public static final int INTERVAL_SHORT = 1;
    public static final int INTERVAL_MIDDLE = 2;
    public static final int INTERVAL_LONG = 3;

    private int oneKeyType;
    private List<OneKeyOperate> operates;
    private boolean advancedMode;
    private int interval = INTERVAL_MIDDLE;

    /**
     * Leaves operates null, so setOperates must run before isActive is called.
     */
    public OneKeyOperateButtonBean() {
    }

    private OneKeyOperateButtonBean(@OneKeyType int oneKeyType, String id, int locationX, int locationY, List<OneKeyOperate> operates) {
        super(id, locationX, locationY);
        setBaseButton(false);
        // Keeps the caller's list itself, so later edits to that list change this button.
        this.operates = operates;
        this.oneKeyType = oneKeyType;
        this.advancedMode = false;
        this.interval = INTERVAL_MIDDLE;
    }

    public static OneKeyOperateButtonBean create(@OneKeyType int oneKeyType, int locationX, int locationY, List<OneKeyOperate> operates) {
        String id;
        switch (oneKeyType) {
            case C2:
                id = ID_C2;
                break;
            case C3:
                id = ID_C3;
                break;
            case C4:
                id = ID_C4;
                break;
            // Any other code falls through to id c1 but keeps its own oneKeyType; for example
            // create(9999, 0, 0, ops) yields id c1 with type 9999.
            case C1:
            default:
                id = ID_C1;
                break;
        }
        return new OneKeyOperateButtonBean(oneKeyType, id, locationX, locationY, operates);
    }

    public int getInterval() {
        return interval;
    }

    @OneKeyType
    public int getOneKeyType() {
        return oneKeyType;
    }

    public List<OneKeyOperate> getOperates() {
        return operates;
    }

    public boolean isActive() {
        // Requires a non-null operates list; an empty list means the button has nothing to run.
        return !operates.isEmpty();
    }

    public boolean isAdvancedMode() {
        return advancedMode;
    }

    public void setAdvancedMode(boolean advancedMode) {
        this.advancedMode = advancedMode;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setOneKeyType(@OneKeyType int oneKeyType) {
        this.oneKeyType = oneKeyType;
    }

    public void setOperates(List<OneKeyOperate> operates) {
        this.operates = operates;
    }

    /**
     * Source retention means only lint checks these values, and at runtime setOneKeyType accepts
     * any int.
     */
    @IntDef({C1, C2, C3, C4})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OneKeyType {
    }
}
