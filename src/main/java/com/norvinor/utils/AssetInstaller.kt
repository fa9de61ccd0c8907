/*
 * Copies packaged assets into the emulator's directory tree on a background coroutine. runSetup
 * requests the AES key file copy into sysdata, then installs the Mii and font zip packs. For each
 * pack, the zip is copied from assets into the external cache, unzipped into the citra-emu
 * directory, and the temporary copy is deleted. Repeat installs are skipped by a flag file for Mii
 * and by preference flags for fonts. The key-file copy is requested on every run.
 */
package com.norvinor.utils

import app.util.Strings
import com.norvinor.library.App
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 应用资产安装器。
 *
 * 负责初始化必要资产：
 * - aes_keys.txt：Citra 模拟器运行所需的 AES 密钥。
 * - Mii 数据包：默认 Mii 角色数据。
 * - 字体包：默认字体(INIT) 和 ACG 字体。
 */
object AssetInstaller {

    private const val AES_KEYS_FILENAME = "aes_keys.txt"
    private const val MII_FLAG_FILENAME = "MiiFlag.txt"
    private const val MII_ZIP_FILENAME = "Mii.zip"
    private const val FONT_ACG_ZIP_FILENAME = "Font_ACG.zip"
    private const val FONT_INIT_ZIP_FILENAME = "Font_INIT.zip"

    /**
     * Once the init-font flag is set this returns at once. The flag is set only after
     * installFontZip(true) reports success, so a failed unpack leaves it unset and the next
     * runSetup tries again. Success also turns on the ACG font preference.
     */
    private fun installFontPack() {
        val prefsStore = PrefsStore.instance
        if (prefsStore.isInitDefaultFont()) {
            return
        }

        if (installFontZip(true)) {
            prefsStore.setInitDefaultFont(true)
            prefsStore.setAcgFont(true)
        }
    }

    private fun writeAesKeysFile() {
        Strings.copyAsset(
            AES_KEYS_FILENAME,
            CitraPaths.getSysdataPath(),
            false
        )
    }

    private fun installMiiPack() {
        val miiFile = File(
            CitraPaths.getCitraDirectory(),
            MII_FLAG_FILENAME
        )
        // The flag file's presence alone skips the install; nothing in this method creates it.
        if (miiFile.exists()) {
            return
        }
        // A null external cache directory throws at the !! below and, like any other failure here,
        // is only logged.
        try {
            val cacheDir = App.getContext().externalCacheDir
            val zipPath = Strings.copyAsset(
                MII_ZIP_FILENAME,
                cacheDir!!.absolutePath,
                true
            ) ?: return
            Strings.unzip(
                zipPath,
                CitraPaths.getCitraDirectory().absolutePath,
                true
            )
            Strings.delete(zipPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when the copy, unzip and deletion of the temporary zip all finish without
     * throwing. A null copy result or any exception, including a null cache directory at the !!,
     * yields false.
     */
    fun installFontZip(isAcg: Boolean): Boolean {
        // 根据是否安装acg字体选择字体zip包名
        val fontFileName = if (isAcg) FONT_ACG_ZIP_FILENAME else FONT_INIT_ZIP_FILENAME
        try {
            val cacheDir = App.getContext().externalCacheDir
            val zipPath = Strings.copyAsset(
                fontFileName,
                cacheDir!!.absolutePath,
                true
            ) ?: return false
            Strings.unzip(
                zipPath,
                CitraPaths.getCitraDirectory().absolutePath,
                true
            )
            Strings.delete(zipPath)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Runs fire-and-forget in GlobalScope on Dispatchers.IO, so the work is not tied to any
     * screen's lifetime. The three steps run one after another, in this order, on one coroutine.
     */
    fun runSetup() {
        GlobalScope.launch(Dispatchers.IO) {
            writeAesKeysFile()
            installMiiPack()
            installFontPack()
        }
    }
}
