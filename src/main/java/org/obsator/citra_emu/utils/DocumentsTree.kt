package org.obsator.citra_emu.utils

import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import java.io.File

/**
 * The document tree (a tree URI the user granted) that holds the emulator's user directory.
 */
class DocumentsTree {
    private var root: Uri? = null

    fun setRoot(rootUri: Uri?) {
        root = rootUri
    }

    /**
     * The directory the root names on external storage; the default `citra-emu` directory until a
     * root is set.
     */
    val rootDirectory: File
        get() {
            val uri = root ?: return File(Environment.getExternalStorageDirectory(), "citra-emu")
            if (uri.scheme == "file") return File(uri.path!!)
            val documentId = DocumentsContract.getTreeDocumentId(uri)
            val volume = documentId.substringBefore(':')
            val relative = documentId.substringAfter(':')
            val base = if (volume == "primary") Environment.getExternalStorageDirectory() else File("/storage", volume)
            return File(base, relative)
        }
}
