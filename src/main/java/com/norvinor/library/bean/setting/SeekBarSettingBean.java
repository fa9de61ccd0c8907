/*
 * Describes a settings row with a seek bar. The range and unit text are fixed when the row is
 * built, and progress is the only value setProgress can change.
 */
package com.norvinor.library.bean.setting;

/**
 * A row with a seek bar from min to max; unitsStr is put after the numbers shown.
 */
public class SeekBarSettingBean extends BaseCommonSettingBean {
    private int progress;
    private final int min;
    private final int max;
    private final String unitsStr;

    public SeekBarSettingBean(String title, String summary, int progress, int min, int max, String unitsStr) {
        super(title, summary);
        this.progress = progress;
        this.min = min;
        this.max = max;
        this.unitsStr = unitsStr;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public String getUnitsStr() {
        return unitsStr;
    }

    @Override
    public int getItemType() {
        // Item type 4 selects the seek-bar layout and is distinct from text rows (3) and edit rows
        // (6).
        return 4;
    }
}
