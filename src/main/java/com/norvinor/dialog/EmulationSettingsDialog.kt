/*
 * Builds the in-game quick settings list and routes each row's event back to emulator settings,
 * preferences or screen actions. createItems assembles text, switch, seek-bar and select beans,
 * and the listeners wired in setupRecyclerView find the affected row by comparing its title with
 * string resources. Rows that carry an AbstractSetting in extraObject are written generically.
 * Every write to an IntSetting or BooleanSetting sets settingsChanged, and onDismiss reloads
 * native settings only when that flag is set, then refreshes the floating screen layout.
 * updateQuickScreenSwitch lets another dialog push its result back into the quick layout switch.
 */
package com.norvinor.dialog

import android.content.DialogInterface
import android.view.View
import androidx.core.util.Pair
import app.util.ClipboardUtil
import app.util.DialogHelper
import app.util.LogUtils
import app.util.ToastUtil
import com.norvinor.MyApp
import com.norvinor.citra_emu.R
import com.norvinor.library.EmulatorSettings
import com.norvinor.library.abs.ui.AbsQuickSettingDialog
import com.norvinor.library.bean.setting.SeekBarSettingBean
import com.norvinor.library.bean.setting.SelectItemPairBean
import com.norvinor.library.bean.setting.SelectSettingBean
import com.norvinor.library.bean.setting.SwitchCommonSettingBean
import com.norvinor.library.bean.setting.TextSettingBean
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter
import com.norvinor.utils.AssetInstaller
import com.norvinor.utils.PrefsStore
import com.norvinor.utils.isOn
import com.norvinor.utils.setAndSaveBoolean
import com.norvinor.utils.setAndSaveInt
import com.norvinor.utils.setAndSaveIntBoolean
import com.chad.library.adapter.base.BaseQuickAdapter
import org.obsator.citra_emu.NativeLibrary
import org.obsator.citra_emu.activities.EmulationActivity
import org.obsator.citra_emu.display.ScreenAdjustmentUtil
import org.obsator.citra_emu.features.settings.model.AbstractSetting
import org.obsator.citra_emu.features.settings.model.BooleanSetting
import org.obsator.citra_emu.features.settings.model.IntSetting
import org.obsator.citra_emu.features.settings.ui.SettingsActivity
import org.obsator.citra_emu.fragments.EmulationFragment
import org.obsator.citra_emu.utils.EmulationMenuSettings

/**
 * 模拟器游戏窗口的设置框
 */
class EmulationSettingsDialog(
    private val emulationActivity: EmulationActivity,
    private val emulationFragment: EmulationFragment,
    private val screenAdjustmentUtil: ScreenAdjustmentUtil
) :
    AbsQuickSettingDialog(emulationActivity) {
    /**
     * Set by every emulator-setting write and read once in onDismiss, so the native reload runs
     * once per dismissal rather than on each change.
     */
    private var settingsChanged = false

    /**
     * Index-aligned with the textureFilterNames array, so a select position maps to its stored
     * value; for example, position 2 stores textureFilterValues[2]. Loaded on first use because
     * the dialog's context resources are needed.
     */
    private val textureFilterValues: IntArray by lazy {
        context.resources.getIntArray(R.array.textureFilterValues)
    }

    /**
     * 切换二次元字体
     */
    private fun switchFont(position: Int, isChecked: Boolean) {
        // The font preference is saved only when installing the font archive reports success.
        if (AssetInstaller.installFontZip(isChecked)) {
            PrefsStore.instance.setAcgFont(isChecked)
            DialogHelper.showTwoButtons(
                context, "切换字体成功，是否重启游戏以适用字体？", {
                    dismiss()
                    // On confirmation the dialog closes and the game is reset so the new font is
                    // applied.
                    NativeLibrary.resetGame25()
                }, null
            )
        } else {
            ToastUtil.showText("切换字库失败")
            // On failure the row is rebound so the switch is redrawn from its bean.
            adapter.notifyItemChanged(position)
        }
    }

    override fun createAdapter(): SettingMultipleTypeAdapter {
        return SettingMultipleTypeAdapter()
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()
        // All four listeners locate rows by title rather than position, so row order can change
        // but titles must stay distinct.
        adapter.setOnItemClickListener(::onItemClick)
        adapter.setSwitchListener(::onSwitchChanged)
        adapter.setValueListener(::onSeekBarChanged)
        adapter.setSelectListener(::onSelectChanged)
    }

    override fun createItems(): List<*> {
        val items = arrayListOf<Any?>()
        // The running title name is shown here, and clicking the row copies it to the clipboard.
        items.add(TextSettingBean(getStringRes(R.string.game_id), MyApp.getRunningTitleName()))
        // Option value 0 loads an amiibo and 1 removes it, as interpreted in onSelectChanged.
        items.add(
            SelectSettingBean(
                getStringRes(R.string.menu_emulation_amiibo), null, null, arrayListOf(
                    SelectItemPairBean<Int>(
                        Pair(
                            getStringRes(R.string.menu_emulation_amiibo_load), 0
                        )
                    ), SelectItemPairBean<Int>(
                        Pair(
                            getStringRes(R.string.menu_emulation_amiibo_remove), 1
                        )
                    )
                ), true, false
            )
        )

        // The switch shows as on whenever the output type is not 1. Because it is matched by title
        // before the generic branch, its own handler writes the value back.
        val audioOutputType = IntSetting.AUDIO_OUTPUT_TYPE
        items.add(
            SwitchCommonSettingBean(
                getStringRes(R.string.emu_lib_menu_sound), null, audioOutputType, audioOutputType.int != 1
            )
        )
        // The setting object is passed in the bean so the generic else branch of onSwitchChanged
        // can save it without a title check.
        val audioStretching = IntSetting.ENABLE_AUDIO_STRETCHING
        items.add(
            SwitchCommonSettingBean(
                getStringRes(R.string.audio_stretch),
                getStringRes(R.string.audio_stretch_description),
                audioStretching,
                audioStretching.isOn
            )
        )
        //内部分辨率
        val resolutionFactor = IntSetting.RESOLUTION_FACTOR
        // The slider ranges from 1 to 10 with an "x" suffix. extraObject lets onSeekBarChanged
        // write the chosen value straight back to the setting.
        items.add(
            SeekBarSettingBean(
                getStringRes(R.string.internal_resolution),
                getStringRes(R.string.internal_resolution_description),
                resolutionFactor.int,
                1,
                10,
                "x"
            ).apply {
                extraObject = resolutionFactor
            }
        )
        // Clicking this row closes the dialog and opens ScreenLayoutDialog.
        items.add(TextSettingBean(getStringRes(R.string.emulation_switch_screen_layout), true))
        // No setting is attached, so toggling is handled by title. Turning it on opens
        // FastScreenLayoutDialog, which can later report back through updateQuickScreenSwitch.
        items.add(
            SwitchCommonSettingBean(
                getStringRes(R.string.quick_screen_layout),
                PrefsStore.instance.hasQuickScreenLayout()
            )
        )
        items.add(
            SwitchCommonSettingBean(
                getStringRes(R.string.quick_bottom_screen),
                PrefsStore.instance.isQuickSwitchBottomScreen()
            )
        )
        // The state comes from EmulationMenuSettings, and toggling delegates to
        // screenAdjustmentUtil instead of saving a setting.
        items.add(
            SwitchCommonSettingBean(
                getStringRes(R.string.emulation_swap_screens), EmulationMenuSettings.swapScreens
            )
        )

        val asyncShader: BooleanSetting = BooleanSetting.ASYNC_SHADERS
        items.add(
            SwitchCommonSettingBean(
                getStringRes(R.string.async_shaders),
                getStringRes(R.string.async_shaders_description),
                asyncShader,
                asyncShader.boolean
            )
        )

        val linearFiltering = IntSetting.LINEAR_FILTERING
        items.add(
            SwitchCommonSettingBean(
                getStringRes(R.string.linear_filtering),
                getStringRes(R.string.linear_filtering_description),
                linearFiltering,
                linearFiltering.isOn
            )
        )

        val shadersAccurateMul = IntSetting.SHADERS_ACCURATE_MUL
        items.add(
            SwitchCommonSettingBean(
                getStringRes(R.string.shaders_accurate_mul),
                getStringRes(R.string.shaders_accurate_mul_description),
                shadersAccurateMul,
                shadersAccurateMul.isOn
            )
        )

        val diskShaderCache: IntSetting = IntSetting.DISK_SHADER_CACHE
        items.add(
            SwitchCommonSettingBean(
                getStringRes(R.string.use_disk_shader_cache),
                getStringRes(R.string.use_disk_shader_cache_description),
                diskShaderCache,
                diskShaderCache.isOn
            )
        )
        //贴图过滤
        items.add(
            SelectSettingBean(
                getStringRes(R.string.texture_filter_name),
                getStringRes(R.string.texture_filter_description),
                IntSetting.TEXTURE_FILTER,
                context.resources.getStringArray(R.array.textureFilterNames).mapIndexed { index, text ->
                    SelectItemPairBean<Int>(
                        Pair(
                            text,
                            textureFilterValues[index]
                        )
                    )
                },
                IntSetting.TEXTURE_FILTER.int
            )
        )

        // Backed only by a preference; toggling runs switchFont.
        items.add(
            SwitchCommonSettingBean(
                getStringRes(R.string.font_acg),
                getStringRes(R.string.font_acg_desc),
                PrefsStore.instance.isAcgFont(),
            )
        )
        // Clicking this row closes the dialog and launches SettingsActivity.
        items.add(TextSettingBean(getStringRes(R.string.more_setting), true))
        return items
    }

    private fun getStringRes(resId: Int): String {
        return context.getString(resId)
    }

    /**
     * 事件处理
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row is read from the dialog's own adapter. Rows that are not text rows, such as
        // switches and selects, are ignored here.
        val item = this.adapter.getItem(position)
        if (item !is TextSettingBean) return

        when {
            item.title == getStringRes(R.string.game_id) -> {
                ClipboardUtil.copyText(item.currentText, true)
            }

            item.title == getStringRes(R.string.emulation_switch_screen_layout) -> {
                //切换屏幕类型
                dismiss()
                // dismiss() runs first, so onDismiss reloads changed settings and refreshes the
                // layout before the next dialog appears.
                ScreenLayoutDialog(context, emulationActivity).show()
            }

            item.title == getStringRes(R.string.more_setting) -> {
                //更多设置
                dismiss()
                SettingsActivity.launch(context, "config-sample-build", "")
            }
        }
    }

    private fun onSwitchChanged(position: Int, isChecked: Boolean) {
        val item = adapter.getItem(position)
        if (item !is SwitchCommonSettingBean) return
        when {
            item.title == getStringRes(R.string.emulation_swap_screens) -> {
                // Swapping does not set settingsChanged, so it triggers no native settings reload.
                screenAdjustmentUtil.swapScreen()
            }

            item.title == getStringRes(R.string.font_acg) -> {
                switchFont(position, isChecked)
            }

            item.title == getStringRes(R.string.emu_lib_menu_sound) -> {
                val audioOutputType = IntSetting.AUDIO_OUTPUT_TYPE
                // Besides saving the output type, the new on/off state is passed to
                // EmulatorSettings.
                audioOutputType.setAndSaveIntBoolean(isChecked, 0, 1)
                settingsChanged = true
                EmulatorSettings.setSoundEnabled(isChecked)
            }

            item.title == getStringRes(R.string.quick_bottom_screen) -> {
                PrefsStore.instance.setQuickSwitchBottomScreen(isChecked)
                // The floating bottom-screen control is refreshed at once to match the new
                // preference.
                emulationFragment.refreshFloatingSwitchBottomScreenLayout()
            }

            item.title == getStringRes(R.string.quick_screen_layout) -> {
                // Turning the switch off clears the saved quick layout immediately. Turning it on
                // only opens the layout editor, which receives this dialog so it can update the
                // switch.
                if (isChecked) {
                    //需要新建布局
                    FastScreenLayoutDialog(context, this).show()
                } else {
                    //清除配置
                    PrefsStore.instance.clearQuickScreenLayout()
                }
            }

            else -> {

                // Any other switch whose extraObject is a BooleanSetting or IntSetting is saved
                // here. A missing extraObject or any other type is only logged, and nothing is
                // persisted.
                when (val key = item.extraObject as? AbstractSetting) {
                    is BooleanSetting -> {
                        key.setAndSaveBoolean(isChecked)
                        settingsChanged = true
                    }

                    is IntSetting -> {
                        // The IntSetting overload is called without explicit values, unlike the
                        // audio row's 0 and 1.
                        key.setAndSaveIntBoolean(isChecked)
                        settingsChanged = true
                    }

                    else -> {
                        LogUtils.logError("未处理的设置类型:$key")
                    }
                }
            }
        }
    }


    private fun onSeekBarChanged(position: Int, value: Int) {
        val item = this.adapter.getItem(position)
        if (item !is SeekBarSettingBean) return
        // Only IntSetting is handled, and the slider value is stored as-is; for example, a
        // resolution slider at 3 stores 3. Other types are ignored silently.
        when (val key = item.extraObject) {
            is IntSetting -> {
                key.setAndSaveInt(value)
                settingsChanged = true
            }
        }
    }

    private fun onSelectChanged(position: Int, value: Int) {
        val item = adapter.getItem(position)
        if (item !is SelectSettingBean<*>) return
        when {
            item.title == getStringRes(R.string.menu_emulation_amiibo) -> {
                //amiibo
                if (value == 0) {
                    //加载amiibo
                    dismiss()
                    // The dialog closes before loading starts, which also runs onDismiss first.
                    emulationFragment.loadAmiibo()
                } else {
                    //删除amiibo
                    NativeLibrary.removeAmiibo()
                    // Removal happens in place, and the dialog stays open.
                    ToastUtil.showToast(R.string.amiibo_remove_tip)
                }
            }

            // For this row, value is the chosen position and not the stored number, so it is
            // translated through textureFilterValues.
            item.title == getStringRes(R.string.texture_filter_name) -> {
                //贴图过滤
                when (val key = item.extraObject) {
                    is IntSetting -> {
                        key.setAndSaveInt(textureFilterValues[value])
                        settingsChanged = true
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The native reload is skipped when no setting was written, but the floating layout
        // refresh below always runs.
        if (settingsChanged) {
            NativeLibrary.reloadSettings()
        }
        //刷新悬浮的屏幕布局
        emulationFragment.refreshFloatingScreenLayout()
    }

    /**
     * 更新快速切换布局开关的状态
     */
    fun updateQuickScreenSwitch(isChecked: Boolean) {
        // Scans rows linearly and stops at the first title match. If no such row exists, nothing
        // changes.
        var i = 0
        val count = adapter.itemCount
        while (i < count) {
            val item = adapter.getItem(i)
            if (item is SwitchCommonSettingBean && item.title == getStringRes(R.string.quick_screen_layout)) {
                // The bean is updated before notifying the adapter, so the rebound switch shows
                // the new state.
                item.isOn = isChecked
                adapter.notifyItemChanged(i)
                return
            }
            i++
        }
    }
}
