/*
 * A dialog that lists the emulator's built-in and custom screen layouts and lets the user apply,
 * rename, edit, copy, delete or create them. The list comes from the companion
 * ScreenLayoutManager. The built-in rows depend on orientation, and they are followed by custom
 * configs stored in PrefsStore under an orientation-specific id range: 11–20 in landscape, 100–110
 * in portrait. Applying a config records it as the last choice, writes the emulator settings, asks
 * NativeLibrary to reload and re-lay out the screens, and then marks only that row as in use.
 * Editing and creation open ScreenEditActivity with this dialog as the result callback, and
 * onResult either appends a new config or refreshes and applies an edited one.
 */
package com.norvinor.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.norvinor.ScreenEditActivity
import com.norvinor.bean.ScreenConfig
import com.norvinor.citra_emu.R
import com.norvinor.library.App
import com.norvinor.library.abs.ui.adapter.BaseMultiFocusAdapter
import com.norvinor.library.ui.pop.RenameDialog
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager
import com.norvinor.utils.PrefsStore
import com.norvinor.utils.setAndSaveInt
import com.norvinor.utils.setAndSaveIntBoolean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.obsator.citra_emu.NativeLibrary
import org.obsator.citra_emu.activities.EmulationActivity
import org.obsator.citra_emu.databinding.DialogScreenLayoutListBinding
import org.obsator.citra_emu.display.ScreenLayout
import org.obsator.citra_emu.features.settings.model.IntSetting
import org.obsator.citra_emu.utils.EmulationMenuSettings
import app.util.ActivityResults
import app.util.DialogHelper
import app.util.ScreenUtils
import app.util.ToastUtil

class ScreenLayoutDialog(context: Context, private val activity: EmulationActivity) :
    AlertDialog(context, R.style.AiWuDialog),
    ActivityResults.ResultCallback {
    private val binding = DialogScreenLayoutListBinding.inflate(LayoutInflater.from(context))
    /**
     * Lazy, so every getAdapter() call returns one shared adapter, including calls from
     * RenameConfigDialog when it refreshes a row.
     */
    private val configAdapter = lazy { ScreenConfigAdapter() }

    /**
     * Renames one config. position is that config's row in the parent dialog's adapter, so the row
     * can be redrawn after the change.
     */
    class RenameConfigDialog(
        context: Context,
        private val config: com.norvinor.bean.ScreenConfig,
        private val layoutDialog: ScreenLayoutDialog,
        private val position: Int
    ) : RenameDialog(context) {
        override fun initViews() {
            findViewById<TextView>(R.id.tv_title)!!.setText(R.string.emu_lib_rename_config_name)
            val et = findViewById<EditText>(R.id.et)!!
            et.setText(config.name)
            // Places the cursor after the current name so the user can edit it straight away.
            et.setSelection(config.name.length)
            et.setHint(R.string.emu_lib_input_config_name)
            val btnCancel = findViewById<TextView>(R.id.btn_cancel)!!
            val btnConfirm = findViewById<TextView>(R.id.btn_confirm)!!
            btnCancel.setOnClickListener { onCancelClick(it) }
            btnConfirm.setOnClickListener { onConfirmClick(et, config, layoutDialog, position) }
        }

        private fun onCancelClick(v: View) {
            dismiss()
        }

        private fun onConfirmClick(
            et: EditText,
            item: com.norvinor.bean.ScreenConfig,
            dialog: ScreenLayoutDialog,
            position: Int
        ) {
            // An empty name shows a toast and leaves the dialog open. Otherwise the name is saved
            // to PrefsStore, set on the shared config object and redrawn in its row.
            val name = et.text.toString()
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(R.string.emu_lib_config_name_empty)
                return
            }
            dismiss()
            PrefsStore.instance.renameScreenConfig(item.id, name)
            item.name = name
            dialog.getAdapter().notifyItemChanged(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setupRecyclerView()
        loadConfigs()
    }

    private fun setupRecyclerView() = with(binding) {
        tvInsert.setOnClickListener {
            onInsertClick(it)
        }
        // With no item animator, the frequent notifyItemChanged and notifyDataSetChanged calls
        // redraw rows without change animations.
        rv.itemAnimator = null
        rv.layoutManager =
            FocusFixedLinearLayoutManager(rv.context).setFocusFixed(true)
        val adapter = getAdapter()
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        rv.adapter = adapter
    }

    private fun onInsertClick(view: View) {
        openNewConfigEditor()
    }

    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // A position with no item, such as a stale click, is ignored.
        val item = getAdapter().getItem(position) ?: return
        when (view.id) {
            R.id.layout_name -> showRenameDialog(item, position)

            R.id.btn_use -> applyConfig(item)

            // Opens the editor for an existing id with false; openNewConfigEditor passes true for
            // a new id. Results come back through onResult.
            R.id.btn_edit -> ScreenEditActivity.launch(activity, item.id, false, this)

            R.id.btn_copy -> copyConfig(item)

            R.id.btn_delete -> confirmDelete(item.id, position)
        }
    }

    private fun getAdapter(): ScreenConfigAdapter = configAdapter.value

    // 查找空闲的布局id
    private fun findFreeId(): Int? {
        // Returns the lowest id in the current orientation's custom range that no row in the
        // adapter uses, or null if every id is taken. For example, in landscape with custom rows
        // 11 and 12, the result is 13.
        val isLandscape = ScreenUtils.isAppLandscape()
        val free = ((if (isLandscape) 11 else 100)..(if (isLandscape) 20 else 110))
            .firstOrNull { id -> getAdapter().data.none { it.id == id } }
        return free
    }

    /**
     * Builds a new custom config that is not in use, under a free id, with a name suffix and the
     * same eight edge values. It saves the copy to PrefsStore, appends it and scrolls to it. It
     * returns false without changes if no id is free.
     */
    private fun copyConfig(config: com.norvinor.bean.ScreenConfig): Boolean {
        val newId = findFreeId()
        if (newId == null) {
            ToastUtil.showText("配置已满,复制配置失败")
            return false
        }
        val copy = com.norvinor.bean.ScreenConfig(
            true,
            false,
            newId,
            config.name + "-副本",
            config.topLeft,
            config.topTop,
            config.topRight,
            config.topBottom,
            config.bottomLeft,
            config.bottomTop,
            config.bottomRight,
            config.bottomBottom
        )
        PrefsStore.instance.saveScreenConfig(
            newId,
            copy.name,
            copy.topLeft,
            copy.topTop,
            copy.topRight,
            copy.topBottom,
            copy.bottomLeft,
            copy.bottomTop,
            copy.bottomRight,
            copy.bottomBottom
        )
        getAdapter().addData(copy)
        binding.rv.smoothScrollToPosition(getAdapter().itemCount - 1)
        return true
    }

    private fun openNewConfigEditor() {
        val newId = findFreeId()
        if (newId == null) {
            ToastUtil.showText("配置已满,新建配置失败")
            return
        }
        ScreenEditActivity.launch(activity, newId, true, this)
    }

    private fun loadConfigs() {
        // Replaces all rows with the built-ins and the saved custom configs for the current
        // orientation.
        getAdapter().setNewData(ScreenLayoutManager.buildLayoutOptions())
    }

    override fun show() {
        super.show()
        DialogHelper.setDialogSize(this, 0.6f, 0.85f, 0.85f, 0.6f)
    }

    /**
     * Always saves the id as the last config, and also as the last one for the current
     * orientation.
     */
    private fun applyConfig(config: com.norvinor.bean.ScreenConfig) {
        // 始终保留最新选择
        PrefsStore.instance.setLastScreenConfig(config.id)
        if (ScreenUtils.isAppLandscape()) {
            // 横屏下同时记录横屏上次选择
            PrefsStore.instance.setLastLandscapeScreenConfig(config.id)
        } else {
            // 竖屏下同时记录竖屏上次选择
            PrefsStore.instance.setLastPortraitScreenConfig(config.id)
        }
        val wm = activity.windowManager
        val display = wm.defaultDisplay
        // Custom configs push their eight edge values; built-in ones are applied by their id.
        if (config.isCustom) {
            ScreenLayoutManager.applyCustomLayout(config, display.rotation)
        } else {
            ScreenLayoutManager.applyLayout(config.id, display.rotation)
        }

        // Exactly one row, the one with a matching id, is marked in use. Every row is redrawn
        // because the old in-use row also changes its use button and delete visibility.
        getAdapter().data.forEach { it.isUsing = (it.id == config.id) }
        getAdapter().notifyDataSetChanged()
    }

    private fun confirmDelete(id: Int, position: Int) {
        DialogHelper.showResIdWithTwoButtons(
            context,
            R.string.emu_lib_delete_config_tip,
            { deleteConfig(position, id, it) },
            null
        )
    }

    /**
     * Removes the row at the position captured when delete was clicked, then clears the saved
     * config for that id.
     */
    private fun deleteConfig(position: Int, id: Int, view: View) {
        getAdapter().remove(position)
        PrefsStore.instance.clearScreenConfig(id)
    }

    private fun showRenameDialog(config: com.norvinor.bean.ScreenConfig, position: Int) {
        RenameConfigDialog(context, config, this, position).show()
    }

    /**
     * Binds ScreenConfig rows to a fixed item layout; child clicks go to onItemChildClick.
     */
    private class ScreenConfigAdapter :
        BaseMultiFocusAdapter<com.norvinor.bean.ScreenConfig, BaseViewHolder>(R.layout.emu_lib_item_operate_config, null) {
        override fun convert(holder: BaseViewHolder, item: com.norvinor.bean.ScreenConfig) {
            bindItem(
                holder, item
            )
        }

        override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
            val view = super.getItemView(layoutResId, parent)
            // Drops whatever padding the inflated item root had.
            view.setPadding(0, 0, 0, 0)
            return view
        }

        /**
         * Renaming, edit, copy and delete are available only for custom configs. Delete is also
         * hidden for the config in use, and the use button is disabled for it. The five child
         * views are registered for child clicks.
         */
        private fun bindItem(helper: BaseViewHolder, item: com.norvinor.bean.ScreenConfig) {
            val isCustom = item.isCustom
            helper.setText(R.id.tv_name, item.name)
                .setGone(R.id.iv_edit, isCustom)
                .setEnabled(R.id.layout_name, isCustom)
                .setText(R.id.btn_use, if (item.isUsing) R.string.emu_lib_using else R.string.emu_lib_use)
                .setEnabled(R.id.btn_use, !item.isUsing)
                .setGone(R.id.btn_edit, isCustom)
                .setGone(R.id.btn_copy, isCustom)
                .setGone(R.id.btn_delete, isCustom && !item.isUsing)
                .addOnClickListener(
                    R.id.layout_name, R.id.btn_use, R.id.btn_edit, R.id.btn_copy, R.id.btn_delete
                )
        }
    }

    companion object ScreenLayoutManager {
        /**
         * Built-in entry; it is marked in use when its id equals the last config id saved in
         * PrefsStore.
         */
        private fun createConfig(name: String, configId: Int): com.norvinor.bean.ScreenConfig {
            return com.norvinor.bean.ScreenConfig(
                isCustom = false,
                isUsing = (configId == PrefsStore.instance.getLastScreenConfig()),
                id = configId,
                name = name
            )
        }

        /**
         * Landscape gives five built-in entries; portrait gives only the default one. Saved custom
         * configs are then added in id order from the orientation's range, skipping ids with
         * nothing saved. For example, landscape with configs saved at 11 and 14 yields seven
         * options.
         */
        fun buildLayoutOptions(isLandscape: Boolean = ScreenUtils.isAppLandscape()): List<com.norvinor.bean.ScreenConfig> {
            // 布局选项
            val layoutOptions: List<Pair<Int, ScreenLayout>> = listOf(
                R.string.emulation_screen_layout_landscape to ScreenLayout.MOBILE_LANDSCAPE,
                R.string.emulation_screen_layout_portrait to ScreenLayout.MOBILE_PORTRAIT,
                R.string.emulation_screen_layout_single to ScreenLayout.SINGLE_SCREEN,
                R.string.emulation_screen_layout_sidebyside to ScreenLayout.SIDE_SCREEN,
                R.string.emulation_screen_layout_hybrid to ScreenLayout.HYBRID_SCREEN,
            )
            // The portrait default reuses the landscape label but carries ScreenLayout.DEFAULT's
            // id.
            val defaultLayout: Pair<Int, ScreenLayout> =
                R.string.emulation_screen_layout_landscape to ScreenLayout.DEFAULT
            val options = mutableListOf<com.norvinor.bean.ScreenConfig>()
            // 内置选项
            if (isLandscape) {
                for ((resId, layout) in layoutOptions) {
                    options.add(createConfig(App.getContext().getString(resId), layout.int))
                }
            } else {
                options.add(
                    createConfig(
                        App.getContext().getString(defaultLayout.first),
                        defaultLayout.second.int
                    )
                )
            }
            // 自定义选项
            for (configId in if (isLandscape) 11..20 else 100..110) {
                PrefsStore.instance.getScreenConfig(configId)?.let {
                    options.add(it)
                }
            }
            return options
        }

        /**
         * Turns the custom layout flag off and saves the layout id to both settings before
         * reloadSettings, so the native side reads the new values. It then notifies it with the id
         * and the display rotation.
         */
        fun applyLayout(layoutId: Int, rotation: Int) {
            IntSetting.CUSTOM_LAYOUT.setAndSaveIntBoolean(false)
            EmulationMenuSettings.setLandscapeScreenLayout(layoutId)
            IntSetting.SCREEN_LAYOUT.setAndSaveInt(layoutId)
            NativeLibrary.reloadSettings()
            NativeLibrary.notifyOrientationChange(layoutId, rotation)
        }

        fun applyCustomLayout(
            config: com.norvinor.bean.ScreenConfig,
            rotation: Int
        ) {
            IntSetting.CUSTOM_LAYOUT.setAndSaveIntBoolean(true) // Ensure custom layout is active
            // Paired by index with settings below, so both arrays must keep the same order and
            // length of eight.
            val layoutValues = intArrayOf(
                config.topLeft,
                config.topTop,
                config.topRight,
                config.topBottom,
                config.bottomLeft,
                config.bottomTop,
                config.bottomRight,
                config.bottomBottom
            )
            val settings = arrayOf(
                IntSetting.CUSTOM_TOP_LEFT,
                IntSetting.CUSTOM_TOP_TOP,
                IntSetting.CUSTOM_TOP_RIGHT,
                IntSetting.CUSTOM_TOP_BOTTOM,
                IntSetting.CUSTOM_BOTTOM_LEFT,
                IntSetting.CUSTOM_BOTTOM_TOP,
                IntSetting.CUSTOM_BOTTOM_RIGHT,
                IntSetting.CUSTOM_BOTTOM_BOTTOM,
            )
            for (i in settings.indices) {
                settings[i].setAndSaveInt(layoutValues[i])
            }
            NativeLibrary.reloadSettings()
            // Custom layouts are announced with the DEFAULT layout id rather than the config's own
            // id.
            NativeLibrary.notifyOrientationChange(ScreenLayout.DEFAULT.int, rotation)
        }
    }

    /**
     * Results other than RESULT_OK are ignored, and so is a missing id, which reads as -1. A
     * missing action defaults to 100, which means add; any other action applies an edited config.
     * For example, action 100 with id 12 appends config 12.
     */
    override fun onResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        if (data != null) {
            // 解析返回结果
            val action = data.getIntExtra("result_action", 100)
            val configId = data.getIntExtra("result_id", -1)
            if (configId == -1) return
            if (action == 100) {
                addConfigById(configId)
            } else {
                applyConfigById(configId)
            }
        }
    }

    /**
     * Replaces the matching row with the freshly loaded config if it is present. applyConfig's
     * notifyDataSetChanged then redraws it; if nothing is saved under the id, nothing happens.
     */
    private fun applyConfigById(configId: Int) {
        val newConfig = PrefsStore.instance.getScreenConfig(configId)
        if (newConfig != null) {
            val index = getAdapter().data.indexOfFirst { it.id == configId }
            if (index >= 0) getAdapter().data[index] = newConfig
            applyConfig(config = newConfig)
        }
    }

    /**
     * Appends the newly saved config, scrolls to it and applies it at once; if nothing is saved
     * under the id, nothing happens.
     */
    private fun addConfigById(configId: Int) {
        val newConfig = PrefsStore.instance.getScreenConfig(configId)
        if (newConfig != null) {
            getAdapter().addData(newConfig)
            binding.rv.smoothScrollToPosition(getAdapter().itemCount - 1)
            applyConfig(config = newConfig)
        }
    }
}
