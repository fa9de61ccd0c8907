/*
 * Converts a packed color into float channels and stores the first three as the red, green and
 * blue background settings. It then asks the native library to reload its settings. If emulation
 * is paused, it switches to the main thread and pulses the pause state.
 */
package org.obsator.citra_emu.fragments

import app.util.ColorUtils
import com.norvinor.library.EmulatorSettings
import com.norvinor.utils.setAndSaveFloat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.obsator.citra_emu.NativeLibrary
import org.obsator.citra_emu.features.settings.model.FloatSetting

suspend fun applyBackgroundColor(colorInt: Int) {
    val floatColors = ColorUtils.toFloatArgb(colorInt)

    FloatSetting.BG_RED.setAndSaveFloat(floatColors[0])
    FloatSetting.BG_GREEN.setAndSaveFloat(floatColors[1])
    FloatSetting.BG_BLUE.setAndSaveFloat(floatColors[2])

    NativeLibrary.reloadSettings()

    // Briefly toggle the pause state on the main thread while paused
    if (EmulatorSettings.isPaused()) {
        withContext(Dispatchers.Main) {
            pausePulse()
        }
    }
}
