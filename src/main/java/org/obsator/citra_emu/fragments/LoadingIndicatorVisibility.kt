/*
 * Hides the fragment's loading indicator when asked; false leaves it untouched and never shows it.
 */
package org.obsator.citra_emu.fragments

import org.obsator.citra_emu.utils.ViewUtils

suspend fun EmulationFragment.updateLoadingIndicatorVisibility(hideIndicator: Boolean) {
    if (hideIndicator) {
        ViewUtils.hideView(binding.loadingIndicator)
    }
}
