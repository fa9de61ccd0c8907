/*
 * Describes a named screen layout as edge values for a top and a bottom region, plus custom and
 * in-use flags, and shows its name as the select-list text.
 */
package com.norvinor.bean

import com.norvinor.library.bean.setting.SelectSettingBean
import java.io.Serializable

data class ScreenConfig(
    var isCustom: Boolean = false,
    var isUsing: Boolean = false,
    var id: Int = 0,
    var name: String,
    var topLeft: Int = 0,
    var topTop: Int = 0,
    var topRight: Int = 0,
    var topBottom: Int = 0,
    var bottomLeft: Int = 0,
    var bottomTop: Int = 0,
    var bottomRight: Int = 0,
    var bottomBottom: Int = 0,
) : Serializable, SelectSettingBean.SelectSettingDataEntity {
    /**
     * Select lists display the layout by its name.
     */
    override fun getText(): String {
        return name
    }
}
