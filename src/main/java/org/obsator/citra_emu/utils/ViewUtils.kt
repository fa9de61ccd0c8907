package org.obsator.citra_emu.utils

import android.view.View

object ViewUtils {
    /** Fades the view out, then removes it from the layout. */
    fun hideView(view: View, duration: Long = 300) {
        view.animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction { view.visibility = View.GONE }
            .start()
    }
}
