/*
 * Persists UI and netplay state in SharedPreferences through one lazily created shared store. Most
 * values live in the default preferences, and every write there goes through a single shared
 * editor that is applied asynchronously. Each screen config index gets its own preference file,
 * written through a fresh editor. Positions and id pairs are stored as "a_b" strings and read back
 * into two-element arrays, with null when the value is absent or cannot be parsed. getScreenConfig
 * rebuilds a ScreenConfig from an index's file and flags whether that index matches the last
 * screen config.
 */
package com.norvinor.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.norvinor.bean.ScreenConfig
import com.norvinor.library.App
import org.obsator.citra_emu.display.ScreenLayout
import org.obsator.citra_emu.utils.EmulationMenuSettings

/**
 * 统一管理 SharedPreferences 读写。
 *
 * 使用 Kotlin 内置 lazy 单例：
 * - `PrefsStore.instance.setXxx(...)`
 * - `PrefsStore.instance.getXxx()`
 */
class PrefsStore private constructor() {

    /**
     * The constructor is private, so this instance is the only way to get a store.
     */
    companion object {
        // 线程安全的懒加载单例。
        @JvmStatic
        val instance: PrefsStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PrefsStore() }
    }

    // 默认 SharedPreferences，首次访问时才创建。
    private val defaultPrefs: SharedPreferences by lazy {
        // The context is read on first access rather than at construction, so App.getContext()
        // must be ready by the first read or write.
        PreferenceManager.getDefaultSharedPreferences(App.getContext())
    }
    // 默认编辑器，复用同一实例。
    private val editor: SharedPreferences.Editor by lazy { defaultPrefs.edit() }

    /**
     * Screen config fields are saved as strings, so they are parsed back here. A missing, null or
     * empty value gives 0, a non-numeric string makes parseInt throw, and a non-String value fails
     * the cast.
     */
    private fun Map<String, *>.intValue(key: String): Int {
        val v = this[key] as String?
        return if (v.isNullOrEmpty()) 0 else Integer.parseInt(v)
    }

    // 屏幕配置按 index 分文件存储。
    private fun getScreenPrefs(index: Int) =
        App.getContext().getSharedPreferences("screen_config_$index", Context.MODE_PRIVATE)

    // ================= 基础读写 =================

    fun clearQuickScreenLayout() {
        // Because the editor is shared, apply also commits any other edits already staged on it.
        editor.remove("quick_screen_layout").apply()
    }

    fun clearScreenConfig(index: Int) {
        // After this the index's file is empty, so getScreenConfig returns null for that index.
        getScreenPrefs(index).edit().clear().apply()
    }

    fun clearScreenLayoutLocations() {
        // Both keys are removed in one apply, so the floating layout position and the quick layout
        // pair are reset together.
        editor.remove("floating_screen_layout_location")
            .remove("quick_screen_layout").apply()
    }

    /**
     * Only these default-store keys are reset; isAcgFont and the per-index screen config files
     * stay as they are.
     */
    fun clearAllSettings() {
        editor
            .remove("initDefaultFont")
            .remove("last_screen_config")
            .remove("last_landscape_screen_config")
            .remove("last_portrait_screen_config")
            .remove("floating_bottom_screen_location")
            .remove("floating_screen_layout_location")
            .remove("quick_screen_layout")
            .remove("floating_chat_layout_location")
            .remove("quick_switch_bottom_screen")
            .remove("NetPlayUsername")
            .remove("NetPlayRoomAddress")
            .remove("NetPlayRoomPort")
            .apply()
    }

    fun saveScreenConfig(
        index: Int, name: String,
        topLeft: Int, topTop: Int, topRight: Int, topBottom: Int,
        bottomLeft: Int, bottomTop: Int, bottomRight: Int, bottomBottom: Int
    ) {
        // Clearing first makes the save replace the whole file. Numbers go in as decimal strings
        // that intValue parses back, for example topLeft 120 is stored as "120".
        getScreenPrefs(index).edit().clear()
            .putString("name", name)
            .putString("topLeft", topLeft.toString())
            .putString("topTop", topTop.toString())
            .putString("topRight", topRight.toString())
            .putString("topBottom", topBottom.toString())
            .putString("bottomLeft", bottomLeft.toString())
            .putString("bottomTop", bottomTop.toString())
            .putString("bottomRight", bottomRight.toString())
            .putString("bottomBottom", bottomBottom.toString())
            .apply()
    }

    // ================= Setters =================

    fun setAcgFont(isAcgFont: Boolean) {
        editor.putBoolean("isAcgFont", isAcgFont).apply()
    }

    fun setFloatingBottomScreenLocation(x: Int, y: Int) {
        // For example x=40 and y=-15 are stored as "40_-15", which the matching getter splits on
        // "_" back into [40, -15].
        editor.putString("floating_bottom_screen_location", "${x}_${y}").apply()
    }

    fun setFloatingChatLayoutLocation(x: Int, y: Int) {
        editor.putString("floating_chat_layout_location", "${x}_${y}").apply()
    }

    fun setFloatingScreenLayoutLocation(x: Int, y: Int) {
        editor.putString("floating_screen_layout_location", "${x}_${y}").apply()
    }

    fun setInitDefaultFont(isInitDefaultFont: Boolean) {
        editor.putBoolean("initDefaultFont", isInitDefaultFont).apply()
    }

    fun setLastLandscapeScreenConfig(config: Int) {
        // Stored as a native int, unlike the string-encoded fields in the per-index files.
        editor.putInt("last_landscape_screen_config", config).apply()
    }

    fun setLastPortraitScreenConfig(config: Int) {
        editor.putInt("last_portrait_screen_config", config).apply()
    }

    fun setLastScreenConfig(config: Int) {
        editor.putInt("last_screen_config", config).apply()
    }

    fun setNetPlayUsername(name: String) {
        editor.putString("NetPlayUsername", name).apply()
    }

    fun setQuickScreenLayout(firstConfigId: Int, secondConfigId: Int) {
        // For example ids 3 and 5 are stored as "3_5"; hasQuickScreenLayout becomes true once this
        // value parses.
        editor.putString("quick_screen_layout", "${firstConfigId}_${secondConfigId}").apply()
    }

    fun setQuickSwitchBottomScreen(quickSwitchBottomScreen: Boolean) {
        editor.putBoolean("quick_switch_bottom_screen", quickSwitchBottomScreen).apply()
    }

    fun setNetPlayRoomAddress(address: String) {
        editor.putString("NetPlayRoomAddress", address).apply()
    }

    fun setNetPlayRoomPort(port: String) {
        editor.putString("NetPlayRoomPort", port).apply()
    }

    fun renameScreenConfig(index: Int, newName: String) {
        // Only the name changes and the stored rectangle values stay; saveScreenConfig, by
        // contrast, clears the file first.
        getScreenPrefs(index).edit().putString("name", newName).apply()
    }

    fun setScreenConfigLayout(
        index: Int,
        topLeft: Int, topTop: Int, topRight: Int, topBottom: Int,
        bottomLeft: Int, bottomTop: Int, bottomRight: Int, bottomBottom: Int
    ) {
        // There is no clear here, so the existing name and any other keys in the file are kept.
        getScreenPrefs(index).edit()
            .putString("topLeft", topLeft.toString())
            .putString("topTop", topTop.toString())
            .putString("topRight", topRight.toString())
            .putString("topBottom", topBottom.toString())
            .putString("bottomLeft", bottomLeft.toString())
            .putString("bottomTop", bottomTop.toString())
            .putString("bottomRight", bottomRight.toString())
            .putString("bottomBottom", bottomBottom.toString())
            .apply()
    }

    // ================= Getters =================

    fun getFloatingBottomScreenLocation(): IntArray? {
        try {
            // A missing key returns null before any parsing is attempted.
            val locationData = defaultPrefs.getString("floating_bottom_screen_location", null) ?: return null
            val parts = locationData.split("_")
            // A value with no "_" yields a single part, so parts[1] throws and the catch returns
            // null. Parts after the second are ignored.
            return intArrayOf(parts[0].toInt(), parts[1].toInt())
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun getFloatingChatLayoutLocation(): IntArray? {
        try {
            val locationData = defaultPrefs.getString("floating_chat_layout_location", null) ?: return null
            val parts = locationData.split("_")
            return intArrayOf(parts[0].toInt(), parts[1].toInt())
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun getFloatingScreenLayoutLocation(): IntArray? {
        try {
            val locationData = defaultPrefs.getString("floating_screen_layout_location", null) ?: return null
            val parts = locationData.split("_")
            return intArrayOf(parts[0].toInt(), parts[1].toInt())
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun getLastLandscapeScreenConfig(): Int {
        // When this was never saved, the fallback is the landscape layout from
        // EmulationMenuSettings, read at call time.
        return defaultPrefs.getInt("last_landscape_screen_config", EmulationMenuSettings.getLandscapeScreenLayout())
    }

    fun getLastPortraitScreenConfig(): Int {
        // The default differs from the landscape getter: it is the int of ScreenLayout.DEFAULT.
        return defaultPrefs.getInt("last_portrait_screen_config", ScreenLayout.DEFAULT.int)
    }

    fun getLastScreenConfig(): Int {
        // This shares its fallback with the landscape getter, not the portrait one.
        return defaultPrefs.getInt("last_screen_config", EmulationMenuSettings.getLandscapeScreenLayout())
    }

    fun getNetPlayUsername(defValue: String): String {
        // The non-null default is returned when the key is absent, which the !! relies on.
        return defaultPrefs.getString("NetPlayUsername", defValue)!!
    }

    fun getQuickScreenLayout(): IntArray? {
        try {
            val locationData = defaultPrefs.getString("quick_screen_layout", null) ?: return null
            val parts = locationData.split("_")
            return intArrayOf(parts[0].toInt(), parts[1].toInt())
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun getNetPlayRoomAddress(defValue: String): String {
        return defaultPrefs.getString("NetPlayRoomAddress", defValue)!!
    }

    fun getNetPlayRoomPort(defValue: String): String {
        return defaultPrefs.getString("NetPlayRoomPort", defValue)!!
    }

    // 读取某个 index 的布局配置；第二个参数标记该 index 是否与 lastScreenConfig 相同。
    fun getScreenConfig(index: Int): ScreenConfig? {
        // A file that was never saved or has been cleared has no entries, which is reported as
        // null.
        val map: Map<String, Any?>? = getScreenPrefs(index).all
        return if (map.isNullOrEmpty()) {
            null
        } else {
            // The second flag compares this index with getLastScreenConfig(). A missing name
            // becomes "" and missing numbers become 0 through intValue.
            ScreenConfig(
                true, index == getLastScreenConfig(), index,
                map.getOrDefault("name", "") as String,
                map.intValue("topLeft"),
                map.intValue("topTop"),
                map.intValue("topRight"),
                map.intValue("topBottom"),
                map.intValue("bottomLeft"),
                map.intValue("bottomTop"),
                map.intValue("bottomRight"),
                map.intValue("bottomBottom")
            )
        }
    }

    fun isAcgFont(): Boolean = defaultPrefs.getBoolean("isAcgFont", false)

    fun isInitDefaultFont(): Boolean = defaultPrefs.getBoolean("initDefaultFont", false)

    /**
     * This is true only when the stored pair parses into two ints; a malformed value counts as
     * absent.
     */
    fun hasQuickScreenLayout(): Boolean = getQuickScreenLayout() != null

    /**
     * This defaults to true when never set, while the two font flags default to false.
     */
    fun isQuickSwitchBottomScreen(): Boolean = defaultPrefs.getBoolean("quick_switch_bottom_screen", true)

    fun clearFloatingBottomScreenLocation() {
        // This removes only the bottom-screen position; clearScreenLayoutLocations does not touch
        // this key.
        editor.remove("floating_bottom_screen_location").apply()
    }

    fun clearFloatingChatLayoutLocation() {
        editor.remove("floating_chat_layout_location").apply()
    }
}
