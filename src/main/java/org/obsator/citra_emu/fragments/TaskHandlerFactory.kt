/*
 * Creates a new Handler on the main looper for each call, so posted tasks run on the UI thread.
 */
package org.obsator.citra_emu.fragments

import android.os.Handler
import android.os.Looper

object TaskHandlerFactory : () -> Handler {
    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
