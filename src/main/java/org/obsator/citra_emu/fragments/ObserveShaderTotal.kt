/*
 * Forwards each shader total to the progress bar maximum; collectLatest drops an unfinished update
 * once a newer value arrives.
 */
package org.obsator.citra_emu.fragments

import kotlinx.coroutines.flow.collectLatest

suspend fun EmulationFragment.observeShaderTotal() {
    emulationViewModel.totalShaders.collectLatest { value ->
        updateShaderTotal(value)
    }
}
