package com.norvinor

import app.input2.SaveStateManager
import com.norvinor.utils.CitraPaths
import java.text.DecimalFormat

class ResourceVersionStore private constructor() : SaveStateManager() {

    override fun getStateDir(): String = CitraPaths.getStatesPath()
    /**
     * Slot 3 gives "<config>_version_2000.03.cst"; slots 100 and above keep all their digits, and
     * getFileRegex matches either form.
     */
    override fun getStateFileName(slot: Int): String {
        val fmt = DecimalFormat("00").format(slot.toLong())
        return "${MyApp.buildOperateConfig()}_version_2000.$fmt.cst"
    }
    /**
     * Screenshot names are not zero-padded, so slot 3 gives "_version_2000_3.png".
     */
    override fun getScreenshotName(slot: Int): String = "${MyApp.buildOperateConfig()}_version_2000_$slot.png"
    override fun getFileRegex(): String = "${MyApp.buildOperateConfig()}_version_2000\\.([0-9]+)\\.cst"

    companion object {
        val instance: ResourceVersionStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ResourceVersionStore() }
    }
}
