/*
 * Describes a joystick control for an on-screen layout by adding a rocker type, an inner stick
 * size ratio and a dead zone ratio to the base button data. Each constructor fills the base fields
 * through the superclass and then sets the rocker fields. Unless a size is given, DEFAULT_SIZE_DP
 * is passed as both width and height. Fields a constructor does not set keep their declared
 * defaults. The dead zone is left out of fastjson output, while the type and the inner ratio are
 * plain bean properties.
 */
package com.norvinor.library.bean;

import androidx.annotation.IntDef;

import com.alibaba.fastjson.annotation.JSONField;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RockerOperateButtonBean extends BaseOperateButtonBean {

    /**
     * These bound mInnerRockerSizeRatio, but neither the constructors nor setInnerRockerSizeRatio
     * clamp to them, so callers must keep the ratio between 0.0 and 1.0.
     */
    public static final float MAX_INNER_ROCKER_SIZE_RATIO = 1.0F;
    public static final float MIN_INNER_ROCKER_SIZE_RATIO = 0.0F;
    public static final float DEFAULT_INNER_ROCKER_SIZE_RATIO = 0.5F;
    public static final float DEFAULT_DEAD_ZONE_RATIO = 0.1F;
    public static final String DEFAULT_ROCKER_ID = "rocker";
    public static final int DEFAULT_SIZE_DP = 140;
    /**
     * NULL, CLASSIC and CROSS are the only values RockerType allows, and the int default 0 of
     * rockerType equals CLASSIC.
     */
    public static final int NULL = -1;
    public static final int CLASSIC = 0;
    public static final int CROSS = 1;
    @IntDef(value = {NULL, CLASSIC, CROSS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RockerType {
    }


    /**
     * 类型，参考{@link RockerType}值.
     */
    private int rockerType;

    /**
     * 内部摇杆大小（比例）
     */
    private float mInnerRockerSizeRatio = DEFAULT_INNER_ROCKER_SIZE_RATIO;

    /**
     * 死区范围（比例）
     */
    @JSONField(serialize = false)
    private float deadZoneRatio = DEFAULT_DEAD_ZONE_RATIO;

    /**
     * Leaves every rocker field at its declared default: type CLASSIC (0), inner ratio 0.5 and
     * dead zone 0.1.
     */
    public RockerOperateButtonBean() {
    }

    public RockerOperateButtonBean(int centerX, int centerY, @RockerType int type) {
        super(DEFAULT_ROCKER_ID, centerX, centerY, DEFAULT_SIZE_DP, DEFAULT_SIZE_DP, false);
        rockerType = type;
    }

    /**
     * Same as the three-argument form but replaces the 0.1 dead zone; fastjson does not write this
     * field, so a copy rebuilt from that JSON through the no-arg constructor starts again at 0.1.
     */
    public RockerOperateButtonBean(int centerX, int centerY, @RockerType int type, float deadZoneRatio) {
        super(DEFAULT_ROCKER_ID, centerX, centerY, DEFAULT_SIZE_DP, DEFAULT_SIZE_DP, false);
        rockerType = type;
        this.deadZoneRatio = deadZoneRatio;
    }

    public RockerOperateButtonBean(String id, int centerX, int centerY, @RockerType int type) {
        super(id, centerX, centerY, DEFAULT_SIZE_DP, DEFAULT_SIZE_DP, false);
        rockerType = type;
    }

    public RockerOperateButtonBean(String id, int centerX, int centerY, @RockerType int type, float deadZoneRatio) {
        super(id, centerX, centerY, DEFAULT_SIZE_DP, DEFAULT_SIZE_DP, false);
        rockerType = type;
        this.deadZoneRatio = deadZoneRatio;
    }

    public RockerOperateButtonBean(String id, int centerX, int centerY, int widthPixel, int heightPixel, @RockerType int type) {
        super(id, centerX, centerY, widthPixel, heightPixel, false);
        rockerType = type;
    }

    /**
     * Only constructor that sets the inner stick ratio; all others keep 0.5.
     */
    public RockerOperateButtonBean(String id, int centerX, int centerY, int widthPixel, int heightPixel, @RockerType int type, float innerRockerSizeRatio) {
        super(id, centerX, centerY, widthPixel, heightPixel, false);
        rockerType = type;
        mInnerRockerSizeRatio = innerRockerSizeRatio;
    }

    /**
     * CLASSIC maps to internal_stick_classic and CROSS to internal_dpad, while NULL or any value
     * outside the set falls through to internal_stick_null.
     */
    private static String getBitmapNameByRockerType(@RockerType int rockerType) {
        switch (rockerType) {
            case CLASSIC:
                return "internal_stick_classic";
            case CROSS:
                return "internal_dpad";
            default:
                return "internal_stick_null";
        }
    }

    public float getDeadZoneRatio() {
        return deadZoneRatio;
    }

    public float getInnerRockerSizeRatio() {
        return mInnerRockerSizeRatio;
    }

    public int getRockerType() {
        return rockerType;
    }

    public void setDeadZoneRatio(float deadZoneRatio) {
        this.deadZoneRatio = deadZoneRatio;
    }

    public void setInnerRockerSizeRatio(float innerRockerSizeRatio) {
        this.mInnerRockerSizeRatio = innerRockerSizeRatio;
    }


    public void setRockerType(@RockerType int rockerType) {
        this.rockerType = rockerType;
    }
}
