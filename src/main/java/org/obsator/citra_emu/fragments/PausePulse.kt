/*
 * Unpauses emulation for about 150 milliseconds and then pauses it again; delay suspends the
 * coroutine instead of blocking the thread.
 */
package org.obsator.citra_emu.fragments

import com.norvinor.library.EmulatorSettings
import kotlinx.coroutines.delay

suspend fun pausePulse() {
    EmulatorSettings.setPaused(false)
    delay(150)
    EmulatorSettings.setPaused(true)
}
