/*
 * Forwards each shader message from the view model to the loading text; collectLatest drops an
 * unfinished update once a newer value arrives.
 */
package org.obsator.citra_emu.fragments

import kotlinx.coroutines.flow.collectLatest

suspend fun EmulationFragment.observeShaderMessage() {
    emulationViewModel.shaderMessage.collectLatest { value ->
        updateShaderMessage(value)
    }
}
