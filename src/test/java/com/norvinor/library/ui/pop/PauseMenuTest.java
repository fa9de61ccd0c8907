package com.norvinor.library.ui.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kyleduo.switchbutton.SwitchButton;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.HandleConfigStore;
import app.util.OtherPrefs;
import app.util.SimulatorPrefs;
import callback.MenuClickCallback;

/**
 * The pause menu opened over the game screen as the overlay opens it, with the menus MyApp sets at
 * the start. The host plays the emulation screen's part and records what reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {
    static class Host implements MenuClickCallback {
        int pauses;
        int resumes;
        final List<Object[]> clicks = new ArrayList<>();

        @Override
        public void onMenuClick(View view, Menu menu, Object value, boolean fromMenu, boolean dismiss, OnMenuClickListener listener) {
            clicks.add(new Object[]{menu, value});
        }

        @Override
        public void setActOrientation(int orientation) {
        }

        @Override
        public void pause() {
            pauses++;
        }

        @Override
        public void resume() {
            resumes++;
        }

        Object valueOf(Menu menu) {
            for (int i = clicks.size() - 1; i >= 0; i--) {
                if (clicks.get(i)[0] == menu) {
                    return clicks.get(i)[1];
                }
            }
            throw new AssertionError("no click for " + menu);
        }
    }

    private Activity activity;
    private Host host;
    private PauseDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host = new Host();
        EmulatorSettings.attachActivity(host, null, null, null, null);
        dialog = new PauseDialog(activity);
        dialog.show();
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 720);
    }

    /** Selects the tab of a menu and returns the root view of its page. */
    private View openTab(Menu menu) {
        List tabs = EmulatorSettings.getTabMenus();
        ViewPager pager = dialog.findViewById(ViewResourceIds.vp);
        pager.setCurrentItem(tabs.indexOf(menu), false);
        idle();
        layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page for " + menu);
    }

    private static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int indexOf(RecyclerView list, Object item) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object data = ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(i);
            if (data == item || (data instanceof com.norvinor.library.bean.setting.BaseCommonSettingBean
                    && ((com.norvinor.library.bean.setting.BaseCommonSettingBean) data).getExtraObject() == item)) {
                return i;
            }
        }
        throw new AssertionError("no row for " + item);
    }

    private View openGeneralChild(Menu menu) {
        View general = openTab(Menu.PRIVATE_TAB_GENERAL);
        RecyclerView grid = general.findViewById(ViewResourceIds.rv);
        row(grid, indexOf(grid, menu)).performClick();
        idle();
        ViewGroup stack = general.findViewById(ViewResourceIds.frame_child);
        return stack.getChildAt(stack.getChildCount() - 1);
    }

    @Test
    public void job1_opensWithTabsPausesAndResumes() {
        RecyclerView tabs = dialog.findViewById(ViewResourceIds.rv_title);
        assertEquals(EmulatorSettings.getTabMenus().size(), tabs.getAdapter().getItemCount());
        assertEquals(1, host.pauses);
        dialog.onKeyDown(KeyEvent.KEYCODE_BUTTON_R1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1));
        idle();
        assertEquals(1, ((ViewPager) dialog.findViewById(ViewResourceIds.vp)).getCurrentItem());
        dialog.dismiss();
        idle();
        assertEquals(1, host.resumes);
    }

    @Test
    public void job2_generalPageSpeedChildPagesAndFilingSite() {
        View general = openTab(Menu.PRIVATE_TAB_GENERAL);
        RecyclerView grid = general.findViewById(ViewResourceIds.rv);
        row(grid, indexOf(grid, Menu.SPEED)).performClick();
        assertEquals(2, host.valueOf(Menu.SPEED));
        row(grid, indexOf(grid, Menu.SPEED)).performClick();
        assertEquals(4, host.valueOf(Menu.SPEED));
        for (Menu child : new Menu[]{Menu.PRIVATE_TOUCH_SETTING, Menu.PRIVATE_FLOAT_WINDOW_SETTING, Menu.PRIVATE_BASIC_SETTING, Menu.SYSTEM_INFO}) {
            row(grid, indexOf(grid, child)).performClick();
            idle();
            ViewGroup stack = general.findViewById(ViewResourceIds.frame_child);
            assertEquals(child.name(), 1, stack.getChildCount());
            stack.getChildAt(0).findViewById(ViewResourceIds.iv_back).performClick();
            assertEquals(child.name(), 0, stack.getChildCount());
        }
        general.findViewById(ViewResourceIds.tv_beian).performClick();
        Intent site = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://beian.miit.gov.cn/", site.getDataString());
    }

    @Test
    public void job3_touchSwitchesAreStoredAndReachTheControls() {
        RecyclerView list = openGeneralChild(Menu.PRIVATE_TOUCH_SETTING).findViewById(ViewResourceIds.rv);
        Menu[] switches = {Menu.SHOW_ON_SCREEN_CONTROLS, Menu.ON_SCREEN_CONTROL_HAPTIC_FEEDBACK, Menu.TOUCH_ENABLE,
                Menu.AUTO_HIDE_ON_SCREEN_CONTROLS_CONNECTED_GAME_PAD, Menu.AUTO_HIDE_ON_SCREEN_CONTROLS_NO_TOUCH, Menu.DPAD_ONLY_FOUR_DIRECTIONS};
        for (Menu menu : switches) {
            SwitchButton button = row(list, indexOf(list, menu)).findViewById(ViewResourceIds.switch_button);
            boolean on = !button.isChecked();
            button.setChecked(on);
            assertEquals(menu.name(), on, host.valueOf(menu));
        }
        OperateManager controls = OperateManager.getInstance();
        assertEquals(!OtherPrefs.getInstance().isAutoHideControls(), !controls.isScreenControlsMode());
        assertTrue(OtherPrefs.getInstance().isDpadOnlyFourDirections() == controls.isRotatedRocker());
        assertEquals(controls.isRotatedRocker(), ((SwitchButton) row(list, indexOf(list, Menu.DPAD_ONLY_FOUR_DIRECTIONS))
                .findViewById(ViewResourceIds.switch_button)).isChecked());
    }

    @Test
    public void job4_basicPageSoundOrientationAndNoCloudUploadWithoutVip() {
        RecyclerView list = openGeneralChild(Menu.PRIVATE_BASIC_SETTING).findViewById(ViewResourceIds.rv);
        boolean sound = EmulatorSettings.isSoundEnabled();
        ((SwitchButton) row(list, indexOf(list, Menu.SOUND)).findViewById(ViewResourceIds.switch_button)).setChecked(!sound);
        assertEquals(!sound, EmulatorSettings.isSoundEnabled());
        assertEquals(!sound, host.valueOf(Menu.SOUND));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object data = ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(i);
            assertFalse(((com.norvinor.library.bean.setting.BaseCommonSettingBean) data).getExtraObject() == Menu.PRIVATE_CLOUD_STATE_UPLOAD);
        }
    }

    @Test
    public void job5_floatWindowSwitchItemsAndGuideOnce() {
        View page = openGeneralChild(Menu.PRIVATE_FLOAT_WINDOW_SETTING);
        SwitchButton master = page.findViewById(ViewResourceIds.switch_view);
        boolean show = OtherPrefs.getInstance().isFloatWindowShow();
        master.setChecked(!show);
        assertEquals(!show, OtherPrefs.getInstance().isFloatWindowShow());
        RecyclerView list = page.findViewById(ViewResourceIds.rv);
        row(list, 0).performClick();
        assertEquals(1, OtherPrefs.getInstance().getFloatWindowDisable().size());
    }

    @Test
    public void job6_controlLayoutsUseCopyRenameDeleteEdit() throws InterruptedException {
        RecyclerView list = openTab(Menu.ON_SCREEN_CONTROLS_CONFIG).findViewById(ViewResourceIds.rv);
        row(list, 0).findViewById(ViewResourceIds.btn_copy).performClick();
        int slot = 11;
        assertNotNull(SimulatorPrefs.getInstance().getOperateConfig(slot));
        row(list, 1).findViewById(ViewResourceIds.btn_use).performClick();
        assertEquals(slot, SimulatorPrefs.getInstance().getLastConfigPosition());
        row(list, 1).findViewById(ViewResourceIds.layout_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(ViewResourceIds.et)).setText("Mine");
        rename.findViewById(ViewResourceIds.btn_confirm).performClick();
        assertEquals("Mine", SimulatorPrefs.getInstance().getOperateConfigName(slot));
        row(list, 1).findViewById(ViewResourceIds.btn_copy).performClick();
        assertNotNull(SimulatorPrefs.getInstance().getOperateConfig(slot + 1));
        row(list, 2).findViewById(ViewResourceIds.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.btn_confirm).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 50 && SimulatorPrefs.getInstance().getOperateConfig(slot + 1) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(SimulatorPrefs.getInstance().getOperateConfig(slot + 1));
        row(list, 1).findViewById(ViewResourceIds.btn_edit).performClick();
        assertEquals(2, OperateManager.getInstance().getMode());
    }

    @Test
    public void job7_gamepadMappingCopyAndMapAKey() {
        View page = openTab(Menu.GAME_PAD_MAPPER);
        RecyclerView list = page.findViewById(ViewResourceIds.rv);
        row(list, 0).findViewById(ViewResourceIds.btn_copy).performClick();
        assertFalse(HandleConfigStore.getInstance().isConfigEmpty(1));
        row(list, 1).findViewById(ViewResourceIds.btn_edit).performClick();
        idle();
        ViewGroup stack = page.findViewById(ViewResourceIds.frame_child);
        assertEquals(1, stack.getChildCount());
        RecyclerView keys = stack.getChildAt(0).findViewById(ViewResourceIds.rv);
        Integer key = ((androidx.core.util.Pair<String, Integer>) ((com.chad.library.adapter.base.BaseQuickAdapter) keys.getAdapter()).getItem(0)).second;
        assertTrue(HandleConfigStore.getInstance().loadConfig(1).keyMap.containsValue(key));
        row(keys, 0).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(ViewResourceIds.btn_remove).performClick();
        if (input.isShowing()) {
            input.findViewById(ViewResourceIds.btn_confirm).performClick();
        }
        assertFalse(HandleConfigStore.getInstance().loadConfig(1).keyMap.containsValue(key));
    }

    @Test
    public void job8_translateCredentialsStoredAndEnablingNeedsThem() {
        View page = openTab(Menu.TRANSLATE);
        ((EditText) page.findViewById(ViewResourceIds.et_app_id)).setText("");
        ((EditText) page.findViewById(ViewResourceIds.et_app_secret)).setText("");
        SwitchButton enable = page.findViewById(ViewResourceIds.switch_enable);
        enable.setChecked(true);
        assertFalse(enable.isChecked());
        assertEquals(activity.getString(com.norvinor.StringResourceIds.emu_lib_translate_empty_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(ViewResourceIds.et_app_id)).setText("app-1");
        ((EditText) page.findViewById(ViewResourceIds.et_app_secret)).setText("secret-1");
        assertEquals("app-1", OtherPrefs.getInstance().getTranslateAppId());
        assertEquals("secret-1", OtherPrefs.getInstance().getTranslateAppSecret());
    }
}
