package org.obsator.citra_emu.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.preference.PreferenceManager
import com.norvinor.library.App

/**
 * The emulator's user directory is a document tree the user grants; its URI is kept in the
 * preferences under [CITRA_DIRECTORY].
 */
object PermissionsHandler {
    const val CITRA_DIRECTORY = "CITRA_DIRECTORY"

    fun getPreferences(): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(App.getContext())

    /** The granted tree URI; an empty URI when none was granted. */
    fun getCitraDirectory(): Uri =
        Uri.parse(getPreferences().getString(CITRA_DIRECTORY, ""))

    fun setCitraDirectory(uriString: String) {
        getPreferences().edit().putString(CITRA_DIRECTORY, uriString).apply()
    }

    /** True while the user directory's grant holds and the directory can be reached. */
    fun hasWriteAccess(context: Context): Boolean {
        try {
            val uri = getCitraDirectory()
            if (uri.toString().isEmpty()) return false
            val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            context.contentResolver.takePersistableUriPermission(uri, takeFlags)
            val root = DocumentFile.fromTreeUri(context, uri)
            if (root != null && root.exists()) return true
            context.contentResolver.releasePersistableUriPermission(uri, takeFlags)
        } catch (e: Exception) {
            Log.INSTANCE.error("[PermissionsHandler]: Cannot check citra data directory permission, error: " + e.message)
        }
        return false
    }
}
