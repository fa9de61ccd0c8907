/*
 * Writes a shader message into the loading text and ignores empty messages, so the previous text
 * stays.
 */
package org.obsator.citra_emu.fragments

suspend fun EmulationFragment.updateShaderMessage(message: String) {
    if (message != "") {
        binding.loadingText.text = message
    }
}
