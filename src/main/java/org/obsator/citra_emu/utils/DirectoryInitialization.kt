package org.obsator.citra_emu.utils

/**
 * The emulator's user directory: the document tree the user granted (see [PermissionsHandler]).
 */
object DirectoryInitialization {
    private var userPath: String? = null

    /** Takes the granted tree as the user directory; false when none was granted. */
    fun setCitraUserDirectory(): Boolean {
        val dir = PermissionsHandler.getCitraDirectory().toString()
        if (dir.isEmpty()) return false
        userPath = dir
        return true
    }

    fun getUserPath(): String? = userPath
}
