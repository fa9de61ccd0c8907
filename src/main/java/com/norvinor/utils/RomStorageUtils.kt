/*
 * Maps a ROM file under the 25game/emuGame/3DS folder to a SAF document URI inside the game-folder
 * tree from CitraPaths, and reports free space on external storage. getFreeSpace reads 0 when
 * storage is not mounted, because the empty path short-circuits getAvailableBytes.
 */
package com.norvinor.utils

import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import java.io.File
import java.net.URLEncoder

/**
 * ROM 存储路径工具。
 *
 * 负责将 ROM 文件路径转换为 SAF Document URI，
 * 并提供存储空间查询功能。
 */
object RomStorageUtils {

    /**
     * 对路径进行 URL 编码，并将空格编码为 %20。
     */
    private fun urlEncodePath(path: String): String? {
        // URLEncoder turns spaces into + and a literal + into %2B, so replacing + afterwards
        // affects only spaces. Slashes become %2F, e.g. a b/c.3ds becomes a%20b%2Fc.3ds.
        val encoded = URLEncoder.encode(path)
        return encoded?.replace("+", "%20")
    }

    private fun getExternalStoragePath(): String {
        return if (isExternalStorageMounted()) {
            Environment.getExternalStorageDirectory().absolutePath
        } else {
            ""
        }
    }

    private fun isExternalStorageMounted(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    fun buildRomUriString(romFile: File): String {
        // substringAfter returns the whole path when the folder marker is missing. Example:
        // …/25game/emuGame/3DS/Zelda/z.3ds leaves Zelda/z.3ds, which is encoded and appended as
        // %2FZelda%2Fz.3ds to the game-folder document URI.
        val afterRootPath =
            romFile.absolutePath.substringAfter(
                "/25game"
                        + "/emuGame"
                        + "/3DS"
                        + "/"
            )
        val encodedPath = urlEncodePath(afterRootPath)
        return CitraPaths.getGameDirUriString() + "%2F" + encodedPath
    }

    fun getRomUri(romFile: File): Uri {
        return Uri.parse(buildRomUriString(romFile))
    }

    /**
     * 获取外部存储的可用空间（字节）。
     */
    fun getFreeSpace(): Long {
        return getAvailableBytes(getExternalStoragePath())
    }

    /**
     * 计算指定路径所在存储设备的可用字节数。
     *
     * @param path 存储设备路径
     * @return 可用空间字节数，路径为空返回 0
     */
    fun getAvailableBytes(path: String): Long {
        if (TextUtils.isEmpty(path)) {
            return 0
        }
        val stat = StatFs(path)
        // Multiplies available blocks by block size, e.g. 1000 available blocks of 4096 bytes give
        // 4,096,000 bytes.
        return stat.availableBlocksLong * stat.blockSizeLong
    }
}
