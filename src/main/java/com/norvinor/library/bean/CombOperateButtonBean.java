/*
 * Button that fires a set of burst buttons together, either as one of four preset slots or as a
 * user-defined combo. The static create maps a slot constant to the fixed ids "f1" to "f4", while
 * the public constructor marks the combo as COUSTOM with a caller-chosen id. Both constructors
 * reset the base-button flag to false after BurstOperateButtonBean set it to true. Members are
 * kept in a LinkedHashSet, so insertion order is preserved and, because button equality is by id,
 * a button id appears at most once.
 */
package com.norvinor.library.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedHashSet;

public class CombOperateButtonBean extends BurstOperateButtonBean {

    /**
     * Source-only marker for the combo type; it restricts nothing at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CombinedType {

    }

    public final static String ID_F1 = "f1";
    public final static String ID_F2 = "f2";
    public final static String ID_F3 = "f3";
    public final static String ID_F4 = "f4";

    public final static int F1 = 1001;
    public final static int F2 = 1002;
    public final static int F3 = 1003;
    public final static int F4 = 1004;

    public final static int COUSTOM = 9999;

    private int combType;

    private LinkedHashSet<BurstOperateButtonBean> burstOperateButtonBeans;

    public CombOperateButtonBean() {

    }

    public CombOperateButtonBean(String id, int x, int y, boolean burst, LinkedHashSet<BurstOperateButtonBean> burstOperateButtonBeans) {
        super(id, x, y, burst);
        this.burstOperateButtonBeans = burstOperateButtonBeans;
        setBaseButton(false);
        combType = COUSTOM;
    }

    /**
     * Preset slots are created with burst off; callers reach this only through create.
     */
    private CombOperateButtonBean(@CombinedType int combType, String id, int x, int y, LinkedHashSet<BurstOperateButtonBean> burstOperateButtonBeans) {
        super(id, x, y, false);
        setBaseButton(false);
        this.burstOperateButtonBeans = burstOperateButtonBeans;
        this.combType = combType;
    }

    public static CombOperateButtonBean create(@CombinedType int combType, int x, int y, LinkedHashSet<BurstOperateButtonBean> burstOperateButtonBeans) {
        String id;
        // Any value other than F2, F3 or F4, including F1 and COUSTOM, gets id "f1", so two such
        // combos would compare equal by id.
        switch (combType) {
            case F2:
                id = ID_F2;
                break;
            case F3:
                id = ID_F3;
                break;
            case F4:
                id = ID_F4;
                break;
            default:
                id = ID_F1;
                break;
        }

        return new CombOperateButtonBean(combType, id, x, y, burstOperateButtonBeans);
    }

    public LinkedHashSet<BurstOperateButtonBean> getBurstOperateButtonBeans() {
        return burstOperateButtonBeans;
    }

    public int getCombType() {
        return combType;
    }

    /**
     * A combo with no members counts as inactive; the set must be non-null, since size() is called
     * without a check.
     */
    public boolean isActive() {
        return burstOperateButtonBeans.size() > 0;
    }

    public void setBurstOperateButtonBeans(LinkedHashSet<BurstOperateButtonBean> burstOperateButtonBeans) {
        this.burstOperateButtonBeans = burstOperateButtonBeans;
    }

    public void setCombType(@CombinedType int combType) {
        this.combType = combType;
    }
}
