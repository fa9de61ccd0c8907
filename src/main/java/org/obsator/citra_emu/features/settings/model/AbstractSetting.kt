package org.obsator.citra_emu.features.settings.model

/**
 * A setting of the core's config file: its key under its section, and its value as the file
 * writes it.
 */
interface AbstractSetting {
    val key: String
    val section: String
    val valueAsString: String
}
