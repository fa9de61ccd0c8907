/*
 * Lets the user place the two emulated screens for one screen layout config and store the result.
 * onCreate reads the config id and whether the config is new from the launch intent. loadConfig
 * then either creates default screens or restores the eight saved edges from PrefsStore. Back asks
 * whether to save: a new config first asks for a name, while an existing one is overwritten, and
 * both paths end with RESULT_OK extras. Declining, or bad input, ends with RESULT_CANCELED.
 */
package com.norvinor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.util.ActivityResults
import app.util.DialogHelper
import app.util.OtherPrefs
import app.util.ToastUtil
import com.norvinor.citra_emu.R
import com.norvinor.library.EmulatorSettings
import com.norvinor.library.ui.pop.RenameDialog
import com.norvinor.utils.PrefsStore
import com.norvinor.widget.ScreenViewGroup
import org.obsator.citra_emu.databinding.ActivityScreenEditBinding

class ScreenEditActivity : AppCompatActivity(), ScreenViewGroup.OnActionListener {
    /**
     * The lazy is kept as its own field so the binding is inflated on first use, which is
     * setContentView in onCreate.
     */
    private val bindingHolder = lazy { ActivityScreenEditBinding.inflate(layoutInflater) }
    private val binding: ActivityScreenEditBinding by bindingHolder
    /**
     * Id from the extra_id extra; -1 means missing and closes the activity before anything loads.
     */
    private var configId = 0
    /**
     * True when the config does not exist yet; it selects default screens, naming on save and
     * result_action 100.
     */
    private var isInsert = false

    private fun failAndFinish() {
        ToastUtil.showText("获取参数出错!")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun loadConfig() {
        if (isInsert) {
            // Posted so the screens are built from the view's message queue after onCreate returns
            // rather than during it.
            binding.screenViewGroup.post { binding.screenViewGroup.createScreens() }
            return
        }
        val item = PrefsStore.instance.getScreenConfig(configId)
        if (item != null) {
            binding.screenViewGroup.post {
                // The eight values are the left, top, right and bottom edges of the top screen,
                // followed by those of the bottom screen.
                binding.screenViewGroup.restoreScreens(
                    item.topLeft, item.topTop, item.topRight, item.topBottom,
                    item.bottomLeft, item.bottomTop, item.bottomRight, item.bottomBottom)
            }
        } else {
            // An id with no stored config cannot be edited, so the activity closes cancelled.
            failAndFinish()
        }
    }

    private fun saveNewLocation() {
        binding.screenViewGroup.apply {
            // Both save paths need all eight edge values; with any other count nothing is stored
            // and the activity stays open.
            if (resultLocation.size != 8) return
            PrefsStore.instance.setScreenConfigLayout(configId,
                resultLocation[0], resultLocation[1], resultLocation[2], resultLocation[3],
                resultLocation[4], resultLocation[5], resultLocation[6], resultLocation[7])
        }
        finishWithResult()
    }

    private fun saveLocationWithName(name: String) {
        binding.screenViewGroup.apply {
            if (resultLocation.size != 8) return
            // saveScreenConfig stores the name together with the layout, whereas existing configs
            // go through setScreenConfigLayout.
            PrefsStore.instance.saveScreenConfig(configId, name,
                resultLocation[0], resultLocation[1], resultLocation[2], resultLocation[3],
                resultLocation[4], resultLocation[5], resultLocation[6], resultLocation[7])
        }
        finishWithResult()
    }

    private fun showNameDialog() {
        object : RenameDialog(this) {
            override fun initViews() {
                findViewById<TextView>(R.id.tv_title)!!.text = "输入配置名称"
                val et = findViewById<EditText>(R.id.et)!!.apply {
                    setHint(R.string.emu_lib_input_config_name)
                }
                findViewById<TextView>(R.id.btn_cancel)!!.setOnClickListener { dismiss() }
                findViewById<TextView>(R.id.btn_confirm)!!.setOnClickListener {
                    val name = et.text.toString()
                    // An empty name keeps the dialog open with a toast, so a new config is only
                    // saved once it has a name.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.showToast(R.string.emu_lib_config_name_empty)
                        return@setOnClickListener
                    }
                    dismiss()
                    saveLocationWithName(name)
                }
            }
        }.show()
    }

    private fun finishWithResult() {
        // result_action is 100 after creating a config and 101 after updating
        // one; result_id echoes configId.
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("result_action", (if (isInsert) 100 else 101))
            .putExtra("result_id", configId))
        finish()
    }

    private fun enableFullscreenImmersive() {
        window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * Revert goes back to the default layout for a new config, or to the last stored edges for an
     * existing one; if that config is gone, nothing changes.
     */
    override fun onRevert() {
        if (isInsert) {
            binding.screenViewGroup.applyDefaultLayout()
            return
        }
        val item = PrefsStore.instance.getScreenConfig(configId)
        if (item != null) {
            binding.screenViewGroup.setScreenLocations(
                item.topLeft, item.topTop, item.topRight, item.topBottom,
                item.bottomLeft, item.bottomTop, item.bottomRight, item.bottomBottom)
        }
    }

    override fun onBack() {
        // The first button saves, naming a new config first; the second discards the edits and
        // closes cancelled.
        DialogHelper.showResIdWithTwoButtons(this, R.string.emu_lib_save_config_tip,
            { if (isInsert) showNameDialog() else saveNewLocation() },
            {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        )
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        onBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Cutout handling is set only in debug mode: the OtherPrefs flag chooses between drawing
        // into short-edge cutouts and keeping clear of them.
        if (EmulatorSettings.isDebugMode()) {
            window?.apply {
                val isExpandToCutout = OtherPrefs.getInstance().isExpandToCutout
                attributes = attributes.apply {
                    layoutInDisplayCutoutMode = (
                            if (isExpandToCutout)
                                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                            else
                                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER)
                }
            }
        }
        enableFullscreenImmersive()
        configId = intent.getIntExtra("extra_id", -1)
        // A missing extra_is_insert defaults to true, so the config is then treated as new.
        isInsert = intent.getBooleanExtra("extra_is_insert", true)
        if (configId == -1) {
            failAndFinish()
            return
        }
        binding.screenViewGroup.setOnActionListener(this)
        loadConfig()
    }

    companion object {
        /**
         * Starts the editor through ActivityResults so that callback receives the outcome; id must
         * not be -1, and isInsert chooses between create and update.
         */
        fun launch(
            activity: Activity,
            id: Int,
            isInsert: Boolean,
            callback: ActivityResults.ResultCallback
        ) {
            ActivityResults.startForResult(
                activity,
                Intent(activity, ScreenEditActivity::class.java)
                    .putExtra("extra_id", id)
                    .putExtra("extra_is_insert", isInsert),
                callback,
                null
            )
        }
    }
}
