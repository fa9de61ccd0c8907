/*
 * Drives the loading bar from shader progress. Partial counts make the bar determinate and show a
 * count label. Reaching the total resets the bar to the plain indeterminate loading state.
 */
package org.obsator.citra_emu.fragments

import androidx.core.view.isVisible
import org.obsator.citra_emu.R

suspend fun EmulationFragment.updateShaderProgress(progress: Int) {
    // Zero and the final count skip this branch. The label reads both numbers from the view model,
    // so 40 of 120 shows "40/120".
    if (progress > 0 && progress != emulationViewModel.totalShaders.value) {
        binding.loadingProgressIndicator.isIndeterminate = false
        binding.loadingProgressText.isVisible = true
        binding.loadingProgressText.text = String.format(
            "%d/%d",
            emulationViewModel.shaderProgress.value,
            emulationViewModel.totalShaders.value
        )

        // A value at or above the bar's max is not applied; the bar keeps its last value.
        if (progress < binding.loadingProgressIndicator.max) {
            binding.loadingProgressIndicator.progress = progress
        }
    }

    // This also fires when both values are 0, putting the loading string back.
    if (progress == emulationViewModel.totalShaders.value) {
        binding.loadingText.setText(R.string.loading)
        binding.loadingProgressIndicator.isIndeterminate = true
        binding.loadingProgressText.isVisible = false
    }
}
