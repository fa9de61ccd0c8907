package org.obsator.citra_emu.utils

import android.net.Uri
import org.obsator.citra_emu.CitraApplication

/**
 * Makes a newly granted tree the emulator's user directory.
 */
object CitraDirectoryHelper {
    fun initializeCitraDirectory(uri: Uri) {
        PermissionsHandler.setCitraDirectory(uri.toString())
        if (DirectoryInitialization.setCitraUserDirectory()) {
            CitraApplication.documentsTree.setRoot(uri)
        }
    }
}
