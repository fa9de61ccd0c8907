/*
 * Setting row for choosing a background color, titled from a string resource and reporting item
 * type 7, apart from the 2 and 5 used by the switch and select rows.
 */
package com.norvinor.library.bean.setting;

import com.norvinor.StringResourceIds;
import com.norvinor.library.App;

public class ChooseBackgroundColorSettingBean extends BaseCommonSettingBean {
    public ChooseBackgroundColorSettingBean() {
        super(App.getContext().getString(StringResourceIds.emu_lib_title_background_color));
    }

    @Override
    public int getItemType() {
        return 7;
    }
}
