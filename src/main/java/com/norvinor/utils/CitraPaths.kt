/*
 * Builds file paths under the external-storage citra-emu directory, and SAF content URIs for that
 * directory and for the 3DS game folder. Every path getter derives from getCitraDirectory. The URI
 * getters turn a stored tree URI into a document URI by appending its own document id, and fall
 * back to fixed primary-storage URIs when nothing usable is stored. checkGameDirPermission takes
 * and verifies a persistable read/write grant for a game-folder URI. isSupportedExtension filters
 * ROM names by extension.
 */
package com.norvinor.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.util.Locale
import org.obsator.citra_emu.model.Game
import org.obsator.citra_emu.utils.Log
import org.obsator.citra_emu.utils.PermissionsHandler

/**
 * Citra 模拟器相关路径与权限检查工具。
 *
 * 统一管理：
 * - Citra 目录结构（sysdata、sdmc、title、nand、states 等）
 * - SAF Tree URI / Document URI 构建
 * - 游戏 ROM 根目录权限验证（持久化 URI 授权）
 * - 支持的 ROM 扩展名判断
 */
object CitraPaths {

    /** 构建 Citra 根目录的 SAF Document URI */
    private fun buildCitraDocumentUri(): String {
        // The document id is the tree URI minus the external-storage tree prefix, e.g. a tree URI
        // ending in tree/primary%3Acitra-emu gains /document/primary%3Acitra-emu. An empty tree
        // URI, or one equal to the bare prefix, falls through to the fixed URI below.
        val treeUri = PermissionsHandler.getCitraDirectory().toString()
        if (treeUri.isNotEmpty()) {
            val path = treeUri.replace("content://com.android.externalstorage.documents/tree/", "")
            if (path.isNotEmpty()) {
                return "$treeUri/document/$path"
            }
        }
        return "content://com.android.externalstorage.documents/tree/primary%3Acitra-emu/document/primary%3Acitra-emu"
    }

    // ---- 路径获取 ----

    fun getGameRootPath(): String {
        // Ends with a slash, unlike the other path getters, so callers can append a file name
        // directly.
        return "${Environment.getExternalStorageDirectory().absolutePath}/25game/emuGame/3DS/"
    }

    fun getSysdataPath(): String {
        return File(getCitraDirectory(), "sysdata").absolutePath
    }

    fun getTitlePath(): String {
        val sdmcPath = getSdmcPath()
        // File(parent, child) resolves the child's leading slash under sdmcPath rather than at the
        // file-system root.
        return File(sdmcPath, "/Nintendo 3DS/00000000000000000000000000000000/00000000000000000000000000000000/title").absolutePath
    }

    fun getCitraDirectory(): File {
        return File(Environment.getExternalStorageDirectory(), "citra-emu")
    }

    fun getCitraTreeUri(): Uri {
        return Uri.parse(buildCitraDocumentUri())
    }

    /**
     * 获取游戏目录的 SAF Document URI（从持久化偏好中读取）。
     */
    fun getGameDirUriString(): String {
        // Uses the same document-id construction as buildCitraDocumentUri, applied to the tree URI
        // saved under the game_path preference. A missing or empty preference, or one equal to the
        // bare tree prefix, returns the default 3DS game-folder URI.
        val preferences = PermissionsHandler.getPreferences()
        val gamePath = preferences.getString("game_path", "")
        if (gamePath.isNullOrEmpty()) {
            return "content://com.android.externalstorage.documents/tree/primary%3A25game%2FemuGame%2F3DS/document/primary%3A25game%2FemuGame%2F3DS"
        }
        val path = gamePath.replace("content://com.android.externalstorage.documents/tree/", "")
        if (path.isNotEmpty()) {
            return "$gamePath/document/$path"
        }
        return "content://com.android.externalstorage.documents/tree/primary%3A25game%2FemuGame%2F3DS/document/primary%3A25game%2FemuGame%2F3DS"
    }

    fun getGameDirUri(): Uri {
        return Uri.parse(getGameDirUriString())
    }

    fun getSdmcPath(): String {
        return File(getCitraDirectory(), "sdmc").absolutePath
    }

    fun getStatesPath(): String {
        return File(getCitraDirectory(), "states").absolutePath
    }

    fun getNandTitlePath(): String {
        return File(getCitraDirectory(), "/nand/00000000000000000000000000000000/title").absolutePath
    }

    // ---- 权限验证 ----

    /**
     * 检查 3DS 游戏目录是否有持久化的 SAF 读写权限。
     *
     * 验证逻辑：
     * 1. URI 是否指向 3DS 游戏目录
     * 2. 尝试获取持久化 URI 权限
     * 3. 验证目录可访问，否则释放已获取的权限
     *
     * @return true 表示权限有效，false 表示需要重新选择目录
     */
    fun checkGameDirPermission(context: Context, gameDirUriStr: String): Boolean {
        try {
            if (gameDirUriStr.isEmpty()) return false
            // Only URIs whose encoded path contains the 25game/emuGame/3DS segment, matched
            // case-insensitively, pass. Any other folder is rejected before a permission call is
            // made.
            if (!gameDirUriStr.contains("%3A25game%2FemuGame%2F3DS", ignoreCase = true)) return false

            // takePersistableUriPermission throws SecurityException when the URI was not granted
            // with persistable flags. That exception, like any other, lands in the catch and
            // returns false.
            val uri = Uri.parse(gameDirUriStr)
            // 尝试获取持久化权限
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            // 验证权限有效性
            val documentFile = DocumentFile.fromTreeUri(context, uri)
            // A null result or a false exists() releases the grant just taken, so an unusable tree is
            // not left persisted.
            if (documentFile == null || !documentFile.exists()) {
                context.contentResolver.releasePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                return false
            }
            return true
        } catch (e: Exception) {
            Log.INSTANCE.error("[CitraUtil]: Cannot check gamebox 3dsGame directory permission, error: ${e.message}")
            return false
        }
    }

    // ---- 扩展名过滤 ----

    /**
     * 判断是否为支持的 ROM/游戏扩展名。
     */
    fun isSupportedExtension(fileExtension: String): Boolean {
        // Lowercases with Locale.ROOT so the result does not depend on the device locale.
        // Game.extensions is matched against the lowercase form, and e.g. "CIA" becomes "cia" and
        // passes the suffix test.
        val lower = fileExtension.lowercase(Locale.ROOT)
        return lower.endsWith("cia", ignoreCase = true) || Game.extensions.contains(lower)
    }
}
