/*
 * Sets the loading bar maximum to the shader total; updateShaderProgress only applies progress
 * values below it.
 */
package org.obsator.citra_emu.fragments

suspend fun EmulationFragment.updateShaderTotal(max: Int) {
    binding.loadingProgressIndicator.max = max
}
