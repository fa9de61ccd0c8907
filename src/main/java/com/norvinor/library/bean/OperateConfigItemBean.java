/*
 * Describes one saved operate configuration by numeric id and an in-use flag. Its display name
 * comes from a user-set name in SimulatorPrefs, or else from an orientation label plus a number.
 */
package com.norvinor.library.bean;

import android.text.TextUtils;

import com.norvinor.library.App;
import com.norvinor.StringResourceIds;

import java.io.Serializable;

import app.util.SimulatorPrefs;

public class OperateConfigItemBean implements Serializable {
    public OperateConfigItemBean(boolean using, int id) {
        this.using = using;
        this.id = id;
    }

    private boolean using;
    private int id;

    public int getId() {
        return id;
    }

    public String getName() {
        String name = SimulatorPrefs.getInstance().getOperateConfigName(id);
        // TextUtils.isEmpty treats both null and empty as missing, so only a non-empty saved name
        // is returned.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        // Ids of 11 and up are portrait with 10 subtracted, while lower ids are landscape. For
        // example, id 13 gives the portrait label plus 3, and id 4 gives the landscape label plus
        // 4.
        int number = id;
        String configName;
        if (number >= 11) {
            number = number - 10;
            configName = App.getContext().getString(StringResourceIds.emu_lib_config_portrait);
        } else {
            configName = App.getContext().getString(StringResourceIds.emu_lib_config_landscape);
        }
        switch (number) {
            case 1:
                return configName + 1;
            case 2:
                return configName + 2;
            case 3:
                return configName + 3;
            case 4:
                return configName + 4;
            case 5:
                return configName + 5;
            case 6:
                return configName + 6;
            case 7:
                return configName + 7;
            case 8:
                return configName + 8;
            case 9:
                return configName + 9;
            case 10:
                return configName + 10;
            // Zero and anything outside 1 to 10 after the shift, such as id 21 or -1, give the
            // label with the fixed prefix instead of a number.
            case 0:
            default:
                return "默认" + configName;
        }
    }

    public boolean isUsing() {
        return using;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUsing(boolean using) {
        this.using = using;
    }
}
