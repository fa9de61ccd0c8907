package org.obsator.citra_emu.features.settings.utils

import java.io.File
import org.obsator.citra_emu.CitraApplication
import org.obsator.citra_emu.features.settings.model.AbstractSetting
import org.obsator.citra_emu.features.settings.model.BooleanSetting
import org.obsator.citra_emu.features.settings.model.FloatSetting
import org.obsator.citra_emu.features.settings.model.IntSetting

/**
 * The core's config files: `config/<name>.ini` in the user directory, in sections of
 * `key = value` lines.
 */
object SettingsFile {

    fun getSettingsFile(fileName: String): File {
        return File(CitraApplication.documentsTree.rootDirectory, "config/$fileName.ini")
    }

    /** The file's sections in file order, each with its keys in file order. */
    fun readSections(fileName: String): LinkedHashMap<String, LinkedHashMap<String, String>> {
        val file = getSettingsFile(fileName)
        val sections = LinkedHashMap<String, LinkedHashMap<String, String>>()
        if (!file.exists()) return sections
        var current: LinkedHashMap<String, String>? = null
        for (raw in file.readLines()) {
            val line = raw.trim()
            if (line.startsWith("[") && line.endsWith("]")) {
                current = sections.getOrPut(line.substring(1, line.length - 1)) { LinkedHashMap() }
            } else if (current != null && line.contains('=') && !line.startsWith("#")) {
                current[line.substringBefore('=').trim()] = line.substringAfter('=').trim()
            }
        }
        return sections
    }

    /** Writes the setting's value into the file, keeping its other settings. */
    fun saveFile(fileName: String, setting: AbstractSetting) {
        val file = getSettingsFile(fileName)
        val sections = readSections(fileName)
        sections.getOrPut(setting.section) { LinkedHashMap() }[setting.key] = setting.valueAsString
        file.parentFile?.mkdirs()
        file.writeText(buildString {
            for ((section, values) in sections) {
                append('[').append(section).append("]\n")
                for ((key, value) in values) {
                    append(key).append(" = ").append(value).append('\n')
                }
                append('\n')
            }
        })
    }

    /** Sets every setting to the value the file holds, or to its default where the file holds none. */
    fun loadSettings(fileName: String) {
        val sections = readSections(fileName)
        for (setting in IntSetting.values()) {
            setting.int = sections[setting.section]?.get(setting.key)?.toIntOrNull() ?: setting.defaultValue
        }
        for (setting in BooleanSetting.values()) {
            setting.boolean = sections[setting.section]?.get(setting.key)?.toBoolean() ?: setting.defaultValue
        }
        for (setting in FloatSetting.values()) {
            setting.float = sections[setting.section]?.get(setting.key)?.toFloatOrNull() ?: setting.defaultValue
        }
    }
}
