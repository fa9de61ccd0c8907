/*
 * Finds a 3DS title ID for a ROM path and caches it beside the ROM. findGameId tries, in order,
 * the cache file, the ROM contents and the parent directory name, and accepts the first value that
 * passes isValidGameId. Contents are read by readIdFromRomFile, which opens a plain file or the
 * largest supported zip entries first. It hands each stream to readIdFromStream, which scans
 * 1024-byte chunks for the marker and passes the text to parseTitleIdFromNcch. Writing the cache
 * is left to callers through saveGameIdCache.
 */
package com.norvinor.utils

import app.util.CommonUtils
import app.util.Strings
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import org.apache.tools.zip.ZipEntry
import org.apache.tools.zip.ZipFile

/**
 * 从 3DS ROM 文件中解析 Title ID (Game ID)。
 *
 * 支持直接读取 ROM 文件，以及 ZIP 压缩包内的 ROM。
 * 通过扫描 NCCH 容器中的 "NCCH" 标记定位 Title ID，
 * 并对 ZIP 内多个 ROM 按文件大小降序排列以优先匹配最大文件。
 */
object RomGameIdReader {

    private const val ROM_BUFFER_BYTES = 1024
    private const val ROM_TITLE_ID_OFFSET = 32

    private fun parseTitleIdFromNcch(hex: String): String {
        // Takes the 16 characters starting 16 after the marker and reverses their order in
        // two-character pairs, e.g. 0123456789ABCDEF becomes EFCDAB8967452301. Text shorter than
        // index + 32 throws here, and readIdFromStream's catch turns that into null.
        val index = hex.indexOf("4E434348", 0, false)
        var idHex = hex.substring(index + 16, index + 32)
        var titleId = ""
        for (i in 8 downTo 1) {
            titleId += idHex.substring(idHex.length - 2)
            idHex = idHex.substring(0, idHex.length - 2)
        }
        return titleId
    }

    fun parseGameId(gameIdHex: String) = gameIdHex.toLong(16)

    /**
     * Inverse of parseGameId. For example, 0x4000000055D00 prints as 4000000055d00 and is padded
     * and uppercased to 0004000000055D00.
     */
    fun formatGameId(gameId: Long) = gameId.toString(16).padStart(16, '0').uppercase()

    fun findGameId(romPath: String?): String? {
        val returnId: String?
        if (romPath == null || romPath.isEmpty()) {
            returnId = null
        } else {
            val file = File(romPath)
            val cacheFile = getRomNameCacheFile(file)
            if (cacheFile.exists()) {
                val cachedId = readCachedRomId(cacheFile)
                if (isValidGameId(cachedId)) {
                    return cachedId
                }
            }
            if (file.exists()) {
                val id = readIdFromRomFile(romPath)
                if (isValidGameId(id)) {
                    return id
                }
            }
            val dirName = getParentDirName(file)
            returnId = if (isValidGameId(dirName)) dirName else null
        }
        return returnId
    }

    /**
     * The cache file sits in the ROM's parent directory under a fixed name, so all ROMs in one
     * directory share a single cached ID.
     */
    fun getRomNameCacheFile(romFile: File): File {
        val parentFile = romFile.parentFile
        return File(parentFile, ".romNameCache.aiwu")
    }

    fun readIdFromRomFile(path: String?): String? {
        if (path == null || path.isEmpty()) {
            return null
        }
        val extension = CommonUtils.parseFileExtension(path)
        if (!extension.endsWith("zip", true)) {
            try {
                val input = BufferedInputStream(FileInputStream(path))
                val id = readIdFromStream(input)
                return if (isValidGameId(id)) id else null
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
        }
        try {
            // Entry names are decoded as GBK. Only entries with supported extensions are kept, and
            // they are tried largest first until one yields a valid ID.
            val zipFile = ZipFile(path, "GBK")
            try {
                val entries = mutableListOf<ZipEntry>()
                for (entry in zipFile.entries) {
                    val ext = CommonUtils.parseFileExtension(entry.name)
                    if (CitraPaths.isSupportedExtension(ext)) {
                        entries.add(entry)
                    }
                }
                if (entries.isEmpty()) {
                    return null
                }
                entries.sortWith(ZipEntrySizeComparator::compareSize)
                var id: String?
                for (entry in entries) {
                    id = readIdFromStream(
                        BufferedInputStream(
                            zipFile.getInputStream(
                                entry
                            )
                        )
                    )
                    if (isValidGameId(id)) {
                        return id
                    }
                }
                return null
            } finally {
                zipFile.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    fun readIdFromStream(inputStream: BufferedInputStream): String? {
        try {
            val buffer = ByteArray(ROM_BUFFER_BYTES)
            var previousChunk = ""
            var markerNearEnd = false

            while (-1 != inputStream.read(buffer, 0, ROM_BUFFER_BYTES)) {
                val currentStr = Strings.bytesToString(buffer)

                // 上一轮的标记过于靠近末尾时，拼接本轮数据后再解析
                if (markerNearEnd) {
                    return parseTitleIdFromNcch(previousChunk + currentStr)
                }

                // A marker closer than 32 characters to the chunk's end would cut the ID off. That
                // chunk is kept and the next one appended before parsing; e.g. a marker at length
                // − 20 falls 12 characters short. If the stream ends right after such a chunk, the
                // loop exits and null is returned.
                if (currentStr.contains("4E434348", false)) {
                    // 判断是否需要额外再读取一次
                    val index = currentStr.indexOf("4E434348", 0, false)
                    if (index + ROM_TITLE_ID_OFFSET > currentStr.length) {
                        markerNearEnd = true
                        previousChunk = currentStr
                        continue
                    } else {
                        return parseTitleIdFromNcch(currentStr)
                    }
                }
            }

            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            try {
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun readCachedRomId(romNameCacheFile: File): String? {
        if (!romNameCacheFile.exists()) {
            return null
        }
        return Strings.readFileToString(romNameCacheFile)
    }

    fun getParentDirName(romFile: File): String? {
        val parentFile = romFile.parentFile ?: return null
        return parentFile.name
    }

    fun isValidGameId(id: String?): Boolean {
        // Checks length and prefix only, not that the rest is hex. A 16-character string beginning
        // 00040000 passes; the same ID with 15 characters, or with another prefix, fails.
        if (id == null || id.length != 16) {
            return false
        }
        if (
            id.startsWith("00040000")
            || id.startsWith("00040010")
            || id.startsWith("00040030")
        ) {
            return true
        }
        return false
    }

    fun saveGameIdCache(romFile: File, gameId: String) {
        // Invalid IDs are dropped silently, so this method writes only values findGameId would
        // accept from the cache.
        if (!isValidGameId(gameId)) {
            return
        }
        Strings.writeFile(getRomNameCacheFile(romFile), gameId)
    }

    private object ZipEntrySizeComparator {
        fun compareSize(o1: ZipEntry, o2: ZipEntry): Int {
            // Reverses size order so larger entries sort first. Comparing sizes 10 and 30 gives
            // delta 20 and result 1, which puts the 30 entry ahead. An entry of unknown size
            // reports -1 and sorts after all known sizes.
            val sizeDelta = o2.getSize() - o1.getSize()
            if (sizeDelta > 0) {
                return 1
            }
            return if (sizeDelta < 0) -1 else 0
        }
    }
}
