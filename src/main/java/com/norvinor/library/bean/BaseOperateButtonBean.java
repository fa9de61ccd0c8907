/*
 * Base model for an on-screen control button: its id, position, base size in dp, and three
 * user-tunable values (alpha, sizeRatio, effectiveRangeRatio). The pixel getters multiply the base
 * dp size by these ratios and convert through ScreenUtils.dpToPx; the bitmap size uses sizeRatio
 * only, while the touch size also multiplies by effectiveRangeRatio. Identity is the id string
 * alone, so equals and hashCode let beans be stored and deduplicated in hash collections by id,
 * and equals also matches a bare id string. Derived pixel values and the selected flag are
 * excluded from JSON, so saved layouts keep only the raw inputs.
 */
package com.norvinor.library.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import app.util.ScreenUtils;

public abstract class BaseOperateButtonBean implements Serializable {

    /**
     * 默认透明度
     */
    public static final float DEFAULT_ALPHA = 1F;

    /**
     * 最大透明度
     */
    public static final float MAX_ALPHA = 1.0F;

    /**
     * 最小透明度
     */
    public static final float MIN_ALPHA = 0.2F;

    /**
     * 按钮最小缩放比例
     */
    public final static float MIN_SIZE_RATIO = .5f;

    /**
     * 按钮最大缩放比例
     */
    public final static float MAX_SIZE_RATIO = 1.5f;

    /**
     * 按钮默认缩放比例
     */
    public final static float DEFAULT_SIZE_RATIO = 1.0f;

    /**
     * 最小触发范围比例
     */
    public final static float MIN_EFFECTIVE_RANGE_RATIO = 1.f;

    /**
     * 最大触发范围比例
     */
    public final static float MAX_EFFECTIVE_RANGE_RATIO = 2.f;

    /**
     * 默认触发范围比例(请不要修改此值)
     */
    public final static float DEFAULT_EFFECTIVE_RANGE_RATIO = 1.f;

    /**
     * Read by equals and hashCode without a null check, so it must be set before the bean is
     * compared or placed into a hash set.
     */
    private String id;

    private int x;
    private int y;
    private int defaultWidthDp;
    private int defaultHeightDp;

    private boolean isBaseButton;

    /**
     * 是否显示
     */
    private boolean show = true;

    private float alpha = DEFAULT_ALPHA;

    private float sizeRatio = DEFAULT_SIZE_RATIO;

    // 触发范围比例
    private float effectiveRangeRatio = DEFAULT_EFFECTIVE_RANGE_RATIO;

    /**
     * Editor selection state; serialize = false keeps it out of saved layouts.
     */
    @JSONField(serialize = false)
    private boolean selected = false;

    public BaseOperateButtonBean() {
    }

    public BaseOperateButtonBean(String id, int x, int y, int defaultWidthDp, int defaultHeightDp, boolean isBaseButton) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.defaultWidthDp = defaultWidthDp;
        this.defaultHeightDp = defaultHeightDp;
        this.isBaseButton = isBaseButton;
    }

    /**
     * Matches either another button with the same id or a String equal to the id; any other type,
     * including null, gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BaseOperateButtonBean) {
            return id.equals(((BaseOperateButtonBean) obj).id);
        } else if (obj instanceof String) {
            return id.equals(obj);
        } else {
            return false;
        }
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Converts the 0..1 alpha to a 0..255 paint alpha by truncation, e.g. alpha 0.2 gives (int)
     * 51.0 = 51 and the default 1.0 gives 255.
     */
    @JSONField(serialize = false)
    public int getAlpha255() {
        return (int) (255 * alpha);
    }

    /**
     * Drawn height uses sizeRatio only, e.g. 55 dp at ratio 1.5 gives dpToPx(82.5); the touch
     * range does not enlarge the image.
     */
    @JSONField(serialize = false)
    public int getBtnBitmapHeightPX() {
        return ScreenUtils.dpToPx(defaultHeightDp * sizeRatio);
    }

    @JSONField(serialize = false)
    public int getBtnBitmapWidthPX() {
        return ScreenUtils.dpToPx(defaultWidthDp * sizeRatio);
    }

    /**
     * 改变缩放比例（fromSizeRatio为true）或触发范围比例（为false）时的高
     */
    public int getChangedHeightPx(boolean fromSizeRatio, float changedSizeRatio) {
        // Previews a size during adjustment: the ratio being changed gets changedSizeRatio added,
        // then the other ratio multiplies. E.g. 55 dp, sizeRatio 1, effectiveRangeRatio 2, delta
        // 0.5 with fromSizeRatio true gives 55 * 1.5 * 2 = 165 dp; with false gives 55 * 2.5 * 1 =
        // 137.5 dp.
        return ScreenUtils.dpToPx(defaultHeightDp * ((fromSizeRatio ? sizeRatio : effectiveRangeRatio) + changedSizeRatio) * (fromSizeRatio ? effectiveRangeRatio : sizeRatio));
    }

    /**
     * 改变缩放比例（fromSizeRatio为true）或触发范围比例（为false）时的宽
     */
    public int getChangedWidthPx(boolean fromSizeRatio, float changedSizeRatio) {
        // Same formula as getChangedHeightPx applied to the default width.
        return ScreenUtils.dpToPx(defaultWidthDp * ((fromSizeRatio ? sizeRatio : effectiveRangeRatio) + changedSizeRatio) * (fromSizeRatio ? effectiveRangeRatio : sizeRatio));
    }

    public int getDefaultHeightDp() {
        return defaultHeightDp;
    }

    public int getDefaultWidthDp() {
        return defaultWidthDp;
    }

    public float getEffectiveRangeRatio() {
        return effectiveRangeRatio;
    }

    /**
     * Touch height combines both ratios, e.g. 55 dp * 1.5 * 2 = 165 dp before conversion to
     * pixels.
     */
    @JSONField(serialize = false)
    public int getHeightPx() {
        return ScreenUtils.dpToPx(defaultHeightDp * sizeRatio * effectiveRangeRatio);
    }

    public String getId() {
        return id;
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    @JSONField(serialize = false)
    public int getWidthPx() {
        return ScreenUtils.dpToPx(defaultWidthDp * sizeRatio * effectiveRangeRatio);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Hashes the id only, matching equals so two beans with the same id collide in a set.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isBaseButton() {
        return isBaseButton;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Stores the value as given; the MIN/MAX constants above are not applied by this setter.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBaseButton(boolean baseButton) {
        isBaseButton = baseButton;
    }

    public void setDefaultHeightDp(int defaultHeightDp) {
        this.defaultHeightDp = defaultHeightDp;
    }

    public void setDefaultWidthDp(int defaultWidthDp) {
        this.defaultWidthDp = defaultWidthDp;
    }

    public void setEffectiveRangeRatio(float effectiveRangeRatio) {
        this.effectiveRangeRatio = effectiveRangeRatio;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Stores the value as given; MIN_SIZE_RATIO and MAX_SIZE_RATIO are not applied here.
     */
    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
