/*
 * A yes/no setting row that holds the switch state and the two labels for on and off and reports
 * item type 2. Title, subtitle and extra data are left to the base class.
 */
package com.norvinor.library.bean.setting;

import com.norvinor.StringResourceIds;
import com.norvinor.library.App;

public class SwitchCommonSettingBean extends BaseCommonSettingBean {
    private boolean isOn;
    private String textOn;
    private String textOff;

    /**
     * Every constructor ends here, with the shorter ones passing null for subtitle and
     * customizeData. Both labels are read from string resources at construction, and setTextOn and
     * setTextOff can replace them later.
     */
    public SwitchCommonSettingBean(String title, String subtitle, Object customizeData, boolean isOn) {
        super(title, subtitle, customizeData);
        this.isOn = isOn;
        textOn = App.getContext().getString(StringResourceIds.emu_lib_on_zh);
        textOff = App.getContext().getString(StringResourceIds.emu_lib_off_zh);
    }
    public SwitchCommonSettingBean(String title, String subtitle, boolean isOn) {
        this(title, subtitle, null, isOn);
    }
    public SwitchCommonSettingBean(String title, boolean isOn) {
        this(title, null, isOn);
    }
    @Override
    public int getItemType() {
        return 2;
    }

    public boolean isOn() {
        return isOn;
    }

    public String getTextOn() {
        return textOn;
    }

    public String getTextOff() {
        return textOff;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public void setTextOff(String textOff) {
        this.textOff = textOff;
    }

    public void setTextOn(String textOn) {
        this.textOn = textOn;
    }
}
