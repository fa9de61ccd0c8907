package org.obsator.citra_emu.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import callback.MenuClickCallback
import com.norvinor.NetPlayManager
import com.norvinor.TouchGamepadController
import com.norvinor.library.EmulatorSettings
import com.norvinor.library.bean.Menu
import com.norvinor.memory.MemoryDialogActivity
import com.norvinor.utils.setAndSaveIntBoolean
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import com.norvinor.dialog.EmulationSettingsDialog
import org.obsator.citra_emu.NativeLibrary
import org.obsator.citra_emu.R
import org.obsator.citra_emu.databinding.ActivityEmulationBinding
import org.obsator.citra_emu.display.ScreenAdjustmentUtil
import org.obsator.citra_emu.features.settings.model.IntSetting
import org.obsator.citra_emu.features.settings.ui.SettingsActivity
import org.obsator.citra_emu.features.settings.utils.SettingsFile
import org.obsator.citra_emu.fragments.EmulationFragment
import org.obsator.citra_emu.fragments.OperateButtonListener
import org.obsator.citra_emu.fragments.ScreenshotCallback
import org.obsator.citra_emu.fragments.applyBackgroundColor
import org.obsator.citra_emu.viewmodel.EmulationViewModel

/**
 * The emulation screen for the game in the intent extra "game": it hosts [EmulationFragment] and
 * takes the core's calls back while the game boots.
 */
class EmulationActivity : AppCompatActivity(), MenuClickCallback {
    private lateinit var binding: ActivityEmulationBinding
    lateinit var screenAdjustmentUtil: ScreenAdjustmentUtil
        private set
    val emulationViewModel: EmulationViewModel by lazy {
        ViewModelProvider(this)[EmulationViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NativeLibrary.sEmulationActivity = WeakReference(this)
        SettingsFile.loadSettings(CONFIG_FILE_NAME)
        EmulatorSettings.setSoundEnabled(IntSetting.AUDIO_OUTPUT_TYPE.int != 1)
        screenAdjustmentUtil = ScreenAdjustmentUtil(windowManager)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = ActivityEmulationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The on-screen controls (OperateFragment) send their buttons, rocker and menus here.
        val controller = TouchGamepadController.instance
        EmulatorSettings.attachActivityForStateChange(this, OperateButtonListener(), controller, controller)
        EmulatorSettings.registerCallback { color, _ -> lifecycleScope.launch { applyBackgroundColor(color) } }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.emulationFragment, EmulationFragment())
                .commitNow()
        }
    }

    /** Keys go to the controls first: Back, the gamepad's mapped keys and its hotkeys. */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        TouchGamepadController.instance.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)

    /** A gamepad's sticks, as mapped. */
    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean =
        TouchGamepadController.instance.handleMotionEvent(event) || super.dispatchGenericMotionEvent(event)

    /** The quick-setting action: the in-game settings dialog over the game. */
    fun showQuickSettings() {
        EmulationSettingsDialog(this, getEmulationFragment() ?: return, screenAdjustmentUtil).show()
    }

    /** An entry picked in the pause menu, the float window or by a hotkey. */
    override fun onMenuClick(view: View?, menu: Menu, value: Any?, fromMenu: Boolean, dismiss: Boolean,
                             listener: MenuClickCallback.OnMenuClickListener?) {
        when (menu) {
            Menu.SCREENSHOT -> getEmulationFragment()?.let { it.takeScreenshot(ScreenshotCallback(it)) }
            // The float window opens the quick settings itself.
            Menu.QUICK_SETTING -> if (fromMenu) showQuickSettings()
            Menu.NET_PLAY -> NetPlayManager.showNetPlay(this)
            Menu.RESTART_GAME -> NativeLibrary.resetGame25()
            Menu.EXIT_GAME -> finish()
            Menu.MEMORY_CHEAT -> MemoryDialogActivity.start(this)
            Menu.EMU_SETTING -> SettingsActivity.launch(this, CONFIG_FILE_NAME, "")
            // The chosen multiple (the display mode) and the sound switch apply in place; the menu stays.
            Menu.SPEED -> return NativeLibrary.setEmulationSpeed(value as Int)
            Menu.SOUND -> {
                IntSetting.AUDIO_OUTPUT_TYPE.setAndSaveIntBoolean(value as Boolean, 0, 1)
                return NativeLibrary.reloadSettings()
            }
            else -> return
        }
        if (fromMenu) listener?.onDismiss()
    }

    override fun setActOrientation(orientation: Int) {
        requestedOrientation = orientation
    }

    /** Back from another screen, such as the settings screen that writes the config file: the running core reads the file again, as after the in-game settings dialog. */
    override fun onResume() {
        super.onResume()
        if (emulationViewModel.emulationStarted.value) NativeLibrary.reloadSettings()
    }

    override fun pause() {
        NativeLibrary.pauseEmulation()
    }

    override fun resume() {
        NativeLibrary.unPauseEmulation()
    }

    fun getEmulationFragment(): EmulationFragment? =
        supportFragmentManager.findFragmentById(R.id.emulationFragment) as? EmulationFragment

    /** Called by the core, from its thread, while it boots the game. */
    fun onLoadProgress(progress: Int, max: Int) {
        emulationViewModel.updateProgress(getString(R.string.loading_game), progress, max)
    }

    /** Called by the core, from its thread, once the game runs. */
    fun onEmulationStarted() {
        emulationViewModel.setEmulationStarted(true)
    }

    override fun onDestroy() {
        if (NativeLibrary.sEmulationActivity.get() === this) {
            NativeLibrary.stopEmulation()
            NativeLibrary.sEmulationActivity.clear()
        }
        super.onDestroy()
    }

    companion object {
        /** The config file the app's settings are saved to (see com.norvinor.utils.SettingExtensionsKt). */
        private const val CONFIG_FILE_NAME = "config-sample-build"
    }
}
