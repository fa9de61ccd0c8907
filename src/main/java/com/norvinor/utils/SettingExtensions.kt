package com.norvinor.utils

import org.obsator.citra_emu.features.settings.model.BooleanSetting
import org.obsator.citra_emu.features.settings.model.FloatSetting
import org.obsator.citra_emu.features.settings.model.IntSetting
import org.obsator.citra_emu.features.settings.utils.SettingsFile

/**
 * Setting Extensions - 设置扩展函数
 * 统一管理 Setting 的读写和保存逻辑
 */

private const val CONFIG_FILE_NAME = "config-sample-build"

/**
 * 判断 IntSetting 的值是否为 1（启用状态）
 */
val IntSetting.isOn: Boolean
    get() = this.int == 1

/**
 * 设置 Boolean Setting 的值并自动保存到配置文件
 */
fun BooleanSetting.setAndSaveBoolean(value: Boolean) {
    // The value must be set in memory before saveFile, so that the file gets the new value.
    this.boolean = value
    // Every call writes CONFIG_FILE_NAME right away, so setting several values writes the file
    // once per value.
    SettingsFile.saveFile(CONFIG_FILE_NAME, this)
}

/**
 * 设置 Float Setting 的值并自动保存到配置文件
 */
fun FloatSetting.setAndSaveFloat(value: Float) {
    this.float = value
    SettingsFile.saveFile(CONFIG_FILE_NAME, this)
}

/**
 * 设置 Int Setting 的值并自动保存到配置文件
 */
fun IntSetting.setAndSaveInt(value: Int) {
    this.int = value
    SettingsFile.saveFile(CONFIG_FILE_NAME, this)
}

/**
 * 根据布尔值设置 Int Setting 的值（默认 true -> 1, false -> 0）并自动保存
 */
fun IntSetting.setAndSaveIntBoolean(value: Boolean, trueValue: Int = 1, falseValue: Int = 0) {
    // With the defaults, true stores 1 and false stores 0. For example, trueValue=2 turns true
    // into 2.
    this.int = if (value) trueValue else falseValue
    SettingsFile.saveFile(CONFIG_FILE_NAME, this)
}
