/*
 * Forwards each shader progress value to the progress updater; collectLatest drops an unfinished
 * update once a newer value arrives.
 */
package org.obsator.citra_emu.fragments

import kotlinx.coroutines.flow.collectLatest

suspend fun EmulationFragment.observeShaderProgress() {
    emulationViewModel.shaderProgress.collectLatest { value ->
        updateShaderProgress(value)
    }
}
