/*
 * Lists every int, boolean and float setting in a RecyclerView, one row per enum constant, and
 * edits them through a text dialog. onCreate reads the file name from the launch intent, loads the
 * file into the enum fields (defaults when it is absent) and fills items. Tapping a row opens
 * editSetting, whose OK button passes the trimmed text to saveSetting, which stores it in the
 * constant, rewrites that one key in the file and refreshes the list. Rows read their values
 * straight from the enum constants, so the list shows whatever was last loaded or saved.
 */
package org.obsator.citra_emu.features.settings.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.obsator.citra_emu.databinding.ActivitySettingsBinding
import org.obsator.citra_emu.databinding.FragmentSettingsBinding
import org.obsator.citra_emu.databinding.ListItemSettingBinding
import org.obsator.citra_emu.features.settings.model.AbstractSetting
import org.obsator.citra_emu.features.settings.model.BooleanSetting
import org.obsator.citra_emu.features.settings.model.FloatSetting
import org.obsator.citra_emu.features.settings.model.IntSetting
import org.obsator.citra_emu.features.settings.model.Settings
import org.obsator.citra_emu.features.settings.model.SettingsViewModel
import org.obsator.citra_emu.features.settings.utils.SettingsFile

/**
 * The "more settings" screen: lists the settings of one config file (the menu tag names the file)
 * with their values, and a value changed in a row is written back to that file.
 */
class SettingsActivity : AppCompatActivity(), SettingsActivityView {
    private lateinit var binding: ActivitySettingsBinding
    private lateinit var listBinding: FragmentSettingsBinding
    private lateinit var fileName: String
    /**
     * Rows of the list in display order; showSettingsFragment refills it and RowAdapter reads it.
     */
    private val items = ArrayList<AbstractSetting>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without the extra the file config-sample-build is used, and the same name titles the
        // toolbar.
        fileName = intent.getStringExtra(ARG_MENU_TAG) ?: "config-sample-build"
        binding.toolbarSettings.title = fileName
        listBinding = FragmentSettingsBinding.inflate(layoutInflater, binding.frameContent, true)
        listBinding.listSettings.layoutManager = LinearLayoutManager(this)
        // The adapter is attached while items is still empty; showSettingsFragment fills it and
        // notifies.
        listBinding.listSettings.adapter = RowAdapter()
        // Loading happens on both branches; the check only decides whether the not-found path with
        // its toast runs.
        if (SettingsFile.getSettingsFile(fileName).exists()) {
            SettingsFile.loadSettings(fileName)
            onSettingsFileLoaded()
        } else {
            onSettingsFileNotFound()
        }
    }

    override fun getSettings(): Settings =
        ViewModelProvider(this)[SettingsViewModel::class.java].settings

    override fun onSettingsFileLoaded() {
        // The game id extra, or an empty string without it, is passed on as the key.
        showSettingsFragment(fileName, false, intent.getStringExtra(ARG_GAME_ID) ?: "")
    }

    override fun onSettingsFileNotFound() {
        // The file is written on the first change, so the defaults are listed meanwhile: loading
        // the missing file sets them.
        SettingsFile.loadSettings(fileName)
        // The toast shows the file's name with its extension, e.g. config-sample-build.ini.
        showToastMessage(SettingsFile.getSettingsFile(fileName).name, false)
        showSettingsFragment(fileName, false, "")
    }

    /**
     * The list holds every constant of the three enums, ints first, then booleans, then floats;
     * none of the arguments narrows it.
     */
    override fun showSettingsFragment(menu: String, addToStack: Boolean, key: String) {
        items.clear()
        items.addAll(IntSetting.values())
        items.addAll(BooleanSetting.values())
        items.addAll(FloatSetting.values())
        listBinding.listSettings.adapter?.notifyDataSetChanged()
    }

    override fun onSettingChanged() {
        // Rebinding all rows shows the new value, read again from the enum constant.
        listBinding.listSettings.adapter?.notifyDataSetChanged()
    }

    override fun showToastMessage(message: String, isLong: Boolean) {
        Toast.makeText(this, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    private fun editSetting(setting: AbstractSetting) {
        // The field starts with the current value as the file writes it, e.g. "true" or "1.0".
        val input = EditText(this).apply { setText(setting.valueAsString) }
        AlertDialog.Builder(this)
            .setTitle(setting.key)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> saveSetting(setting, input.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** A value that does not parse for the setting's type is refused and nothing is written. */
    fun saveSetting(setting: AbstractSetting, value: String) {
        // For a boolean only the exact lowercase strings true and false parse, so "TRUE" or "1" is
        // refused.
        when (setting) {
            is IntSetting -> setting.int = value.toIntOrNull() ?: return
            is FloatSetting -> setting.float = value.toFloatOrNull() ?: return
            is BooleanSetting -> setting.boolean = value.toBooleanStrictOrNull() ?: return
        }
        // Reached only after a successful parse; the file keeps its other keys and gets this one
        // under the setting's section.
        SettingsFile.saveFile(fileName, setting)
        onSettingChanged()
    }

    private inner class RowAdapter : RecyclerView.Adapter<RowAdapter.Holder>() {
        inner class Holder(val row: ListItemSettingBinding) : RecyclerView.ViewHolder(row.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ListItemSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val setting = items[position]
            // The key names the row and the section stands as its description.
            holder.row.textSettingName.text = setting.key
            holder.row.textSettingDescription.text = setting.section
            holder.row.textSettingValue.text = setting.valueAsString
            // The listener captures this row's setting, so a recycled holder gets a fresh one on
            // each bind.
            holder.row.root.setOnClickListener { editSetting(setting) }
        }
    }

    companion object {
        private const val ARG_MENU_TAG = "menu_tag"
        private const val ARG_GAME_ID = "game_id"

        @JvmStatic
        fun launch(context: Context, menuTag: String, gameId: String) {
            context.startActivity(
                Intent(context, SettingsActivity::class.java)
                    .putExtra(ARG_MENU_TAG, menuTag)
                    .putExtra(ARG_GAME_ID, gameId)
            )
        }
    }
}
