/*
 * A bottom dialog where the user picks two screen layouts for a quick layout switch. It shows two
 * select rows, and both rows offer the same list of layout options from
 * ScreenLayoutManager.buildLayoutOptions. Picking an option in one row clears that option in the
 * other row, so the two picks always differ. On dismiss, if both rows have a pick, the ids of the
 * two chosen configs go to PrefsStore; otherwise the quick layout is cleared. Then a toast reports
 * the result and the parent settings dialog's switch is updated.
 */
package com.norvinor.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.norvinor.bean.ScreenConfig
import com.norvinor.citra_emu.R
import com.norvinor.library.abs.ui.AbsBottomActionDialog
import com.norvinor.library.bean.setting.SelectSettingBean
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter
import com.norvinor.utils.PrefsStore
import app.util.ToastUtil

class FastScreenLayoutDialog(
    context: Context,
    private val settingDialog: EmulationSettingsDialog
) : AbsBottomActionDialog(context, true, false) {
    /**
     * Built once per dialog, so both rows and onDismiss index the same list, and a row's
     * selectItemIndex maps straight to an entry in it.
     */
    private val screenLayoutOptions = lazy {
        ScreenLayoutDialog.ScreenLayoutManager.buildLayoutOptions()
    }

    /**
     * Any other row holding the same option index is reset to -1 (no pick) and redrawn. For
     * example, if row 0 picks option 3 while row 1 already holds 3, row 1 becomes unselected.
     */
    private fun clearOtherSelections(selectIndex: Int, itemIndex: Int) {
        for (i in 0 until adapter.itemCount) {
            if (i == selectIndex) continue
            val old = adapter.getItem(i) as SelectSettingBean<ScreenConfig>
            if (old.selectItemIndex == itemIndex) {
                old.selectItemIndex = -1
                adapter.notifyItemChanged(i)
            }
        }
    }

    private fun getScreenConfigs(): List<ScreenConfig> = screenLayoutOptions.value

    private fun loadString(id: Int): String = context.getString(id)

    override fun createAdapter(): SettingMultipleTypeAdapter {
        return SettingMultipleTypeAdapter()
    }

    override fun setupRecyclerView() {
        super.setupRecyclerView()

        // 在选择时清除其他组件中相同选项
        // selectIndex 是当前组件的索引，itemIndex 是当前组件选择的选项索引
        adapter.setSelectListener { selectIndex, itemIndex ->
            clearOtherSelections(selectIndex, itemIndex)
        }
    }

    override fun createItems(): List<SelectSettingBean<ScreenConfig>> {
        val list = ArrayList<SelectSettingBean<ScreenConfig>>()
        list.add(
            SelectSettingBean(
                loadString(R.string.choose_screen_layout_first),
                null,
                null,
                getScreenConfigs(),
                false,
                loadString(R.string.choose_screen_layout_tip)
            )
        )
        list.add(
            SelectSettingBean(
                loadString(R.string.choose_screen_layout_second),
                null,
                null,
                getScreenConfigs(),
                false,
                loadString(R.string.choose_screen_layout_tip)
            )
        )
        return list
    }

    override fun pausesEmulation(): Boolean {
        return false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // 判断是否2个布局都选择了
        var isAll = true
        // An item that is not a SelectSettingBean gives null here, and null never equals -1, so
        // only beans with no pick make isAll false.
        for (i in 0 until adapter.itemCount) {
            val item = adapter.getItem(i) as? SelectSettingBean<*>
            if (item?.selectItemIndex == -1) {
                isAll = false
            }
        }
        if (isAll) {
            // Both rows have a pick, so each index is at least 0 and valid for getScreenConfigs().
            // Picks 0 and 2, for example, store the ids of options 0 and 2.
            val firstIndex = (adapter.getItem(0) as SelectSettingBean<*>).selectItemIndex
            val secondIndex =
                (adapter.getItem(1) as SelectSettingBean<*>).selectItemIndex
            PrefsStore.instance.setQuickScreenLayout(
                getScreenConfigs()[firstIndex].id,
                getScreenConfigs()[secondIndex].id,
            )
        } else {
            PrefsStore.instance.clearQuickScreenLayout()
        }
        ToastUtil.showText(context.getString(R.string.remove_screen_layout_tip, if (isAll) "已开启" else "已关闭"))
        // The parent dialog's switch follows the saved state, so it turns off whenever the pair
        // was cleared.
        settingDialog.updateQuickScreenSwitch(isAll)
    }

    /**
     * Dismissing runs onDismiss, which is where the choice is saved or cleared.
     */
    override fun onActionClick(view: View, isTwoButtonMode: Boolean) {
        dismiss()
    }
}
