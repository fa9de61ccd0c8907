/*
 * Drives the emulator's pause dialog through its views while a real game session runs, then reads
 * the results back from the core library, the preference singletons and `OperateManager`.
 * `bootGame` writes a minimal ROM file and starts `EmulationActivity` with it. It feeds the fake
 * surface a size and waits for emulation to start. `setUp` presses Back to open the `PauseDialog`
 * that each test uses, and `tearDown` dismisses it before destroying the activity. The helpers
 * `openTab`, `row`, `indexOf` and `openGeneralChild` pick a tab, lay lists out at 1280×720 and
 * find the row for a `Menu` entry. Each test then clicks rows, switches or buttons and checks
 * stored values.
 */
package com.norvinor.library.ui.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kyleduo.switchbutton.SwitchButton;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.Menu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.NativeLibrary;
import org.obsator.citra_emu.activities.EmulationActivity;
import org.obsator.citra_emu.features.settings.utils.SettingsFile;
import org.obsator.citra_emu.model.Game;
import org.obsator.citra_emu.utils.GameHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.HandleConfigStore;
import app.util.OtherPrefs;
import app.util.SimulatorPrefs;

/**
 * The pause menu opened with Back over the emulation screen running a game, with the menus MyApp
 * sets at the start; what it hands to the screen is read from the core stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseMenuTest {
    /**
     * Frame rate the tests expect at index 1 of `NativeLibrary.getPerfStats()` while the game
     * runs, compared within 0.01.
     */
    private static final double FPS = 268111856.0 / 4481136.0;

    /**
     * Set by `setUp` for every test and torn down in `tearDown`.
     */
    private ActivityController<EmulationActivity> controller;
    private Activity activity;
    private PauseDialog dialog;

    /** A game as the entry screen starts it: an NCCH file; the surface appears and the core boots it. */
    public static ActivityController<EmulationActivity> bootGame() throws Exception {
        // 64 KiB of zeros, little-endian so the 64-bit value put at 0x118 is stored low byte
        // first.
        ByteBuffer data = ByteBuffer.allocate(64 * 1024).order(ByteOrder.LITTLE_ENDIAN);
        // Writes the four ASCII bytes `NCCH` at offset 0x100, the header the game loader reads.
        data.put(0x100, "NCCH".getBytes(StandardCharsets.US_ASCII));
        data.putLong(0x118, 0x0004000000055D00L);
        // The ROM goes under external storage in the games folder. `mkdirs` is needed because that
        // path does not exist on a fresh test device.
        File rom = new File(Environment.getExternalStorageDirectory(), "25game/emuGame/3DS/Test Game.cxi");
        rom.getParentFile().mkdirs();
        Files.write(rom.toPath(), data.array());
        // Builds the `Game` from the written file. The activity receives it as the `game` intent
        // extra.
        Game game = GameHelper.INSTANCE.getGame(Uri.fromFile(rom), false, true);
        ActivityController<EmulationActivity> controller = Robolectric.buildActivity(EmulationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmulationActivity.class).putExtra("game", game)).setup();
        EmulationActivity screen = controller.get();
        // The core starts only once the surface exists, so a surface change of 800×480 is sent by
        // hand.
        Shadows.shadowOf(screen.getEmulationFragment().binding.surfaceEmulation).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.RGBA_8888, 800, 480);
        // Polls at most 250 times 20 ms, about 5 seconds, and goes on either way once the limit is
        // reached.
        for (int i = 0; i < 250 && !screen.getEmulationViewModel().getEmulationStarted().getValue(); i++) {
            Thread.sleep(20);
        }
        // Runs main-thread work the boot posted, so the screen is settled before the caller
        // presses keys.
        idle();
        return controller;
    }

    @Before
    public void setUp() throws Exception {
        controller = bootGame();
        activity = controller.get();
        // A full press, down then up, so Back is handled as the activity receives it from a
        // device.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        idle();
        // The newest dialog must be the pause menu. Any other dialog type fails here with a
        // `ClassCastException`.
        dialog = (PauseDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        // Dismissed first so the core is running again before the activity stops.
        dialog.dismiss();
        controller.pause().stop().destroy();
        idle();
    }

    /** The core's frame rate and speed, read with the menu closed (the core is paused while it shows). */
    private double[] coreWithMenuClosed() {
        // Closing the menu resumes the core, so its stats are read only after the dismiss and an
        // idle. Showing the dialog again lets the caller keep clicking rows on the same page.
        dialog.dismiss();
        idle();
        double[] stats = NativeLibrary.getPerfStats();
        dialog.show();
        idle();
        return stats;
    }

    private static void idle() {
        // Advances the main looper clock by 400 ms and runs every task due in that span, covering
        // short posted delays.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static void layout(View view) {
        // Exact 1280×720 specs give every list and pager a real size, so their children are
        // created and placed.
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 720);
    }

    /** Selects the tab of a menu and returns the root view of its page. */
    private View openTab(Menu menu) {
        // The pager's page order matches `getTabMenus`, so the index of the menu in that list is
        // the page to show.
        List tabs = EmulatorSettings.getTabMenus();
        ViewPager pager = dialog.findViewById(ViewResourceIds.vp);
        pager.setCurrentItem(tabs.indexOf(menu), false);
        idle();
        layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // With smooth scroll off, the shown page is the child whose left edge equals the
            // pager's scroll offset.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page for " + menu);
    }

    private static View row(RecyclerView list, int position) {
        layout(list);
        // Re-lays out before each lookup. A position outside the 720-pixel viewport has no holder,
        // and this line then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int indexOf(RecyclerView list, Object item) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object data = ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(i);
            // A row matches when its item is the menu itself or a `BaseCommonSettingBean` whose
            // extra object is that menu. Both are compared by identity.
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
        // Child pages stack in `frame_child`, so the last child is the one the click just opened.
        // With nothing opened the index is -1 and the result is null.
        return stack.getChildAt(stack.getChildCount() - 1);
    }

    @Test
    public void job1_opensWithTabsPausesAndResumes() {
        RecyclerView tabs = dialog.findViewById(ViewResourceIds.rv_title);
        assertEquals(EmulatorSettings.getTabMenus().size(), tabs.getAdapter().getItemCount());
        // While the menu shows, the core is paused and reports a frame rate of exactly 0.
        assertEquals(0, NativeLibrary.getPerfStats()[1], 0);
        // R1 moves the pager one tab right. From the first tab this gives item 1.
        dialog.onKeyDown(KeyEvent.KEYCODE_BUTTON_R1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1));
        idle();
        assertEquals(1, ((ViewPager) dialog.findViewById(ViewResourceIds.vp)).getCurrentItem());
        dialog.dismiss();
        idle();
        assertEquals(FPS, NativeLibrary.getPerfStats()[1], 0.01);
        // Closed again at once after it shows: the game keeps running.
        dialog.show();
        dialog.dismiss();
        idle();
        assertEquals(FPS, NativeLibrary.getPerfStats()[1], 0.01);
    }

    @Test
    public void job2_generalPageSpeedChildPagesAndFilingSite() {
        View general = openTab(Menu.PRIVATE_TAB_GENERAL);
        RecyclerView grid = general.findViewById(ViewResourceIds.rv);
        // Each click on Speed advances the core's speed, read at stats index 3. Three clicks go 2,
        // then 4, then back to 1.
        row(grid, indexOf(grid, Menu.SPEED)).performClick();
        assertEquals(2, coreWithMenuClosed()[3], 0);
        row(grid, indexOf(grid, Menu.SPEED)).performClick();
        assertEquals(4, coreWithMenuClosed()[3], 0);
        row(grid, indexOf(grid, Menu.SPEED)).performClick();
        assertEquals(1, coreWithMenuClosed()[3], 0);
        // Each of these four entries must push exactly one page onto `frame_child`, and that
        // page's back arrow must pop it again.
        for (Menu child : new Menu[]{Menu.PRIVATE_TOUCH_SETTING, Menu.PRIVATE_FLOAT_WINDOW_SETTING, Menu.PRIVATE_BASIC_SETTING, Menu.SYSTEM_INFO}) {
            row(grid, indexOf(grid, child)).performClick();
            idle();
            ViewGroup stack = general.findViewById(ViewResourceIds.frame_child);
            assertEquals(child.name(), 1, stack.getChildCount());
            stack.getChildAt(0).findViewById(ViewResourceIds.iv_back).performClick();
            assertEquals(child.name(), 0, stack.getChildCount());
        }
        // The filing text starts a view intent for the public site. Only its data string is
        // checked.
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
            // Each switch is flipped from whatever state it starts in, so the test does not depend
            // on the stored defaults.
            SwitchButton button = row(list, indexOf(list, menu)).findViewById(ViewResourceIds.switch_button);
            boolean on = !button.isChecked();
            button.setChecked(on);
        }
        OperateManager controls = OperateManager.getInstance();
        // The auto-hide preference and `OperateManager`'s gamepad auto-hide flag must agree after
        // the toggles. So must the four-direction preference and `isRotatedRocker`, along with the
        // switch itself.
        assertEquals(!OtherPrefs.getInstance().isAutoHideControls(), !controls.isAutoHideOnGamepad());
        assertTrue(OtherPrefs.getInstance().isDpadOnlyFourDirections() == controls.isRotatedRocker());
        assertEquals(controls.isRotatedRocker(), ((SwitchButton) row(list, indexOf(list, Menu.DPAD_ONLY_FOUR_DIRECTIONS))
                .findViewById(ViewResourceIds.switch_button)).isChecked());
    }

    @Test
    public void job4_basicPageSoundOrientationAndNoCloudUploadWithoutVip() throws Exception {
        RecyclerView list = openGeneralChild(Menu.PRIVATE_BASIC_SETTING).findViewById(ViewResourceIds.rv);
        boolean sound = EmulatorSettings.isSoundEnabled();
        ((SwitchButton) row(list, indexOf(list, Menu.SOUND)).findViewById(ViewResourceIds.switch_button)).setChecked(!sound);
        assertEquals(!sound, EmulatorSettings.isSoundEnabled());
        // If sound was on, the switch turns it off and `output_type` must be "1". If it was off,
        // the expected value is "0". The value is checked both in the written config file and as
        // the setting the core loaded.
        String outputType = sound ? "1" : "0";
        String config = new String(Files.readAllBytes(SettingsFile.INSTANCE.getSettingsFile("config-sample-build").toPath()));
        assertTrue(config, config.contains("output_type = " + outputType));
        assertEquals(outputType, NativeLibrary.getLoadedSetting("Audio", "output_type"));
        // Every row is cast to `BaseCommonSettingBean`. No row may carry the cloud state upload
        // entry.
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
        // The master switch at the top of the page writes `isFloatWindowShow` as soon as it
        // changes.
        master.setChecked(!show);
        assertEquals(!show, OtherPrefs.getInstance().isFloatWindowShow());
        RecyclerView list = page.findViewById(ViewResourceIds.rv);
        // One click on the first row must leave exactly one entry in the disabled list.
        row(list, 0).performClick();
        assertEquals(1, OtherPrefs.getInstance().getFloatWindowDisable().size());
    }

    @Test
    public void job6_controlLayoutsUseCopyRenameDeleteEdit() throws InterruptedException {
        RecyclerView list = openTab(Menu.ON_SCREEN_CONTROLS_CONFIG).findViewById(ViewResourceIds.rv);
        // Copying row 0 must create a stored layout in slot 11. The copy then appears as row 1,
        // and its own copy goes into slot 12.
        row(list, 0).findViewById(ViewResourceIds.btn_copy).performClick();
        int slot = 11;
        assertNotNull(SimulatorPrefs.getInstance().getOperateConfig(slot));
        row(list, 1).findViewById(ViewResourceIds.btn_use).performClick();
        assertEquals(slot, SimulatorPrefs.getInstance().getLastConfigPosition());
        // Tapping the name opens a rename dialog. Confirming "Mine" stores that name for slot 11.
        row(list, 1).findViewById(ViewResourceIds.layout_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(ViewResourceIds.et)).setText("Mine");
        rename.findViewById(ViewResourceIds.btn_confirm).performClick();
        assertEquals("Mine", SimulatorPrefs.getInstance().getOperateConfigName(slot));
        row(list, 1).findViewById(ViewResourceIds.btn_copy).performClick();
        assertNotNull(SimulatorPrefs.getInstance().getOperateConfig(slot + 1));
        // Row 2 is the copy in slot 12. The delete needs the confirm dialog, and the list then
        // shrinks to two rows.
        row(list, 2).findViewById(ViewResourceIds.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.btn_confirm).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        // The stored layout disappears after the list does, so this polls up to 50 × 20 ms, one
        // second.
        for (int i = 0; i < 50 && SimulatorPrefs.getInstance().getOperateConfig(slot + 1) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(SimulatorPrefs.getInstance().getOperateConfig(slot + 1));
        row(list, 1).findViewById(ViewResourceIds.btn_edit).performClick();
        // Edit on a layout puts `OperateManager` into mode 2.
        assertEquals(2, OperateManager.getInstance().getMode());
    }

    @Test
    public void job7_gamepadMappingCopyAndMapAKey() {
        View page = openTab(Menu.GAME_PAD_MAPPER);
        RecyclerView list = page.findViewById(ViewResourceIds.rv);
        row(list, 0).findViewById(ViewResourceIds.btn_copy).performClick();
        // Copying row 0 must fill mapping config 1, which then appears as row 1.
        assertFalse(HandleConfigStore.getInstance().isConfigEmpty(1));
        row(list, 1).findViewById(ViewResourceIds.btn_edit).performClick();
        idle();
        ViewGroup stack = page.findViewById(ViewResourceIds.frame_child);
        assertEquals(1, stack.getChildCount());
        RecyclerView keys = stack.getChildAt(0).findViewById(ViewResourceIds.rv);
        // Each key row holds a `Pair` whose second value is the key code. The first key must be
        // mapped in config 1 before it is removed.
        Integer key = ((androidx.core.util.Pair<String, Integer>) ((com.chad.library.adapter.base.BaseQuickAdapter) keys.getAdapter()).getItem(0)).second;
        assertTrue(HandleConfigStore.getInstance().loadConfig(1).keyMap.containsValue(key));
        row(keys, 0).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(ViewResourceIds.btn_remove).performClick();
        // Remove may close the input dialog by itself. If it is still open, confirm completes the
        // change.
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
        // With both fields empty, turning the switch on is undone at once and the
        // empty-credentials tip is shown as a toast.
        enable.setChecked(true);
        assertFalse(enable.isChecked());
        assertEquals(activity.getString(com.norvinor.StringResourceIds.emu_lib_translate_empty_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(ViewResourceIds.et_app_id)).setText("app-1");
        ((EditText) page.findViewById(ViewResourceIds.et_app_secret)).setText("secret-1");
        // The id and secret are stored as the text changes, with no separate save step.
        assertEquals("app-1", OtherPrefs.getInstance().getTranslateAppId());
        assertEquals("secret-1", OtherPrefs.getInstance().getTranslateAppSecret());
    }
}
