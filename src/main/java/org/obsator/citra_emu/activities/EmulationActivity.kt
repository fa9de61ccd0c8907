package org.obsator.citra_emu.activities

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference
import com.norvinor.dialog.EmulationSettingsDialog
import org.obsator.citra_emu.NativeLibrary
import org.obsator.citra_emu.R
import org.obsator.citra_emu.databinding.ActivityEmulationBinding
import org.obsator.citra_emu.display.ScreenAdjustmentUtil
import org.obsator.citra_emu.features.settings.utils.SettingsFile
import org.obsator.citra_emu.fragments.EmulationFragment
import org.obsator.citra_emu.viewmodel.EmulationViewModel

/**
 * The emulation screen for the game in the intent extra "game": it hosts [EmulationFragment] and
 * takes the core's calls back while the game boots.
 */
class EmulationActivity : AppCompatActivity() {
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
        screenAdjustmentUtil = ScreenAdjustmentUtil(windowManager)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = ActivityEmulationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.emulationFragment, EmulationFragment())
                .commitNow()
        }
    }

    /** The quick-setting action: the in-game settings dialog over the game. */
    fun showQuickSettings() {
        EmulationSettingsDialog(this, getEmulationFragment() ?: return, screenAdjustmentUtil).show()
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
