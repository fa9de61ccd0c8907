/*
 * Keeps the system settings save as key-value properties in memory: setters change only that copy,
 * save writes all of it to the file, and load replaces it with the file's contents. Call load
 * before any setter, or save replaces the file with only the keys set since.
 */
package org.obsator.citra_emu.utils

import java.io.File
import java.util.Properties
import org.obsator.citra_emu.CitraApplication

/**
 * The emulated console's system settings save (user name, birthday, language, sound mode, country,
 * play coins), kept in `sysdata/system_save.properties` under the user directory.
 */
object SystemSaveGame {
    private val values = Properties()

    private val file: File
        get() = File(CitraApplication.documentsTree.rootDirectory, "sysdata/system_save.properties")

    fun load() {
        // Clearing first keeps keys from an earlier load out when the file no longer holds them; a
        // missing file leaves the set empty.
        values.clear()
        if (file.exists()) {
            file.inputStream().use { values.load(it) }
        }
    }

    fun save() {
        file.parentFile?.mkdirs()
        file.outputStream().use { values.store(it, null) }
    }

    fun setUsername(username: String) {
        values.setProperty("username", username)
    }

    fun setBirthday(month: Int, day: Int) {
        values.setProperty("birth_month", month.toString())
        values.setProperty("birth_day", day.toString())
    }

    fun setSystemLanguage(language: Int) {
        values.setProperty("language", language.toString())
    }

    fun setSoundOutputMode(mode: Int) {
        values.setProperty("sound_output_mode", mode.toString())
    }

    fun setCountryCode(countryCode: Int) {
        values.setProperty("country_code", countryCode.toString())
    }

    fun setPlayCoins(coins: Int) {
        values.setProperty("play_coins", coins.toString())
    }
}
