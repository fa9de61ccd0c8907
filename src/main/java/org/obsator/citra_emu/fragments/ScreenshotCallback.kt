/*
 * Handles a screenshot result. A null bitmap shows a failure toast and stops there. Otherwise the
 * image is saved as the game title, an underscore and the current epoch milliseconds, with a .png
 * suffix.
 */
package org.obsator.citra_emu.fragments

import android.graphics.Bitmap
import app.util.Strings
import app.util.ToastUtil

class ScreenshotCallback(
    private val fragment: EmulationFragment
) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        if (bitmap == null) {
            ToastUtil.showText("截图失败")
            return
        }

        Strings.saveBitmap(
            bitmap,
            "${fragment.game.title}_${System.currentTimeMillis()}.png"
        )
    }
}
