/*
 * Reads and writes two emulation-menu values in the default shared preferences, fetched again on
 * each access; writes use apply, so they take effect in memory at once and reach disk later.
 */
package org.obsator.citra_emu.utils

import androidx.preference.PreferenceManager
import com.norvinor.library.App
import org.obsator.citra_emu.display.ScreenLayout

/**
 * Emulation-menu choices kept in the preferences: swapped screens and the landscape screen layout.
 */
object EmulationMenuSettings {
    private val preferences
        get() = PreferenceManager.getDefaultSharedPreferences(App.getContext())

    var swapScreens: Boolean
        get() = preferences.getBoolean("EmulationMenuSettings_SwapScreens", false)
        set(value) {
            preferences.edit().putBoolean("EmulationMenuSettings_SwapScreens", value).apply()
        }

    /**
     * Defaults to 6, the MOBILE_LANDSCAPE id, until a layout is stored.
     */
    fun getLandscapeScreenLayout(): Int =
        preferences.getInt("EmulationMenuSettings_LandscapeScreenLayout", ScreenLayout.MOBILE_LANDSCAPE.int)

    fun setLandscapeScreenLayout(value: Int) {
        preferences.edit().putInt("EmulationMenuSettings_LandscapeScreenLayout", value).apply()
    }
}
