package org.obsator.citra_emu.display

import android.view.WindowManager
import org.obsator.citra_emu.NativeLibrary
import org.obsator.citra_emu.utils.EmulationMenuSettings

/**
 * Screen changes made from the emulation screen's menu.
 */
class ScreenAdjustmentUtil(private val windowManager: WindowManager) {
    /** Swaps the top and bottom screens, remembers the choice and tells the core. */
    fun swapScreen() {
        val isEnabled = !EmulationMenuSettings.swapScreens
        EmulationMenuSettings.swapScreens = isEnabled
        NativeLibrary.swapScreens(isEnabled, windowManager.defaultDisplay.rotation)
    }
}
