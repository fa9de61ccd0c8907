/*
 * Runs the emulation activity end to end under Robolectric. MarketRun simulates the market app's
 * launch, and startGame writes a small NCCH image, starts it and waits until the core runs.
 * Helpers then press keys, tap, drag and walk the pause menu's pages and lists. Each test creates
 * its own MarketRun in the field run, which close shuts down after the test. Assertions read the
 * core's state back through NativeLibrary (frame rate, speed, buttons, axes, memory and loaded
 * settings) to show that each UI action reached the core. Most tests call passGuide first, because
 * the first-start guide otherwise takes the first Back.
 */
package org.obsator.citra_emu.activities;

import static com.norvinor.run.MarketRun.find;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.bean.FloatWindowSettingBean;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.bean.setting.BaseCommonSettingBean;
import com.norvinor.library.ui.pop.PauseDialog;
import com.norvinor.memory.MemoryController;
import com.norvinor.memory.MemoryDialogActivity;
import com.norvinor.memory.MemoryResultFragment;
import com.norvinor.run.MarketRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.NativeLibrary;
import org.obsator.citra_emu.features.settings.ui.SettingsActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.controls.FloatWindowView;
import app.controls.SystemInfoWindow;
import app.guide.core.GuideView;

/**
 * The emulation screen carrying out what keys, the pause menu and the floating window hand it,
 * from the market app's start on a game made here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmulationHostTest {
    /**
     * Written into the image header twice and compared with the running title after boot, to prove
     * that the core loaded this file.
     */
    private static final long TITLE_ID = 0x0004000000055D00L;
    /**
     * The device id of the simulated gamepad, used for every pad event and for unplugging it.
     */
    private static final int PAD = 5;
    /** The normal frame rate of the core stand-in (the 3DS refresh rate). */
    private static final double FPS = 268111856.0 / 4481136.0;

    /**
     * Stays null until a test assigns it, which is why close checks it.
     */
    private MarketRun run;
    private EmulationActivity activity;

    @After
    public void close() {
        if (run != null) {
            run.close();
        }
        // Clears the net-play host that the net-play test sets, so that it does not carry over
        // into other tests.
        System.clearProperty("emu.netplay.host");
    }

    /** The market app hands over a game file (an NCCH with a known word at 0x1000); the game boots. */
    private EmulationActivity startGame() throws Exception {
        // The 200 KiB little-endian buffer holds "NCCH" at 0x100, the title id at 0x108 and 0x118,
        // and 7654321 at 0x1000. The memory-search and fast-state tests later look for that value.
        ByteBuffer data = ByteBuffer.allocate(200 * 1024).order(ByteOrder.LITTLE_ENDIAN);
        data.put(0x100, "NCCH".getBytes(StandardCharsets.US_ASCII));
        data.putLong(0x108, TITLE_ID);
        data.putLong(0x118, TITLE_ID);
        data.putInt(0x1000, 7654321);
        File folder = MarketRun.gameFolder();
        folder.mkdirs();
        File rom = new File(folder, "Test Game.cxi");
        Files.write(rom.toPath(), data.array());
        run.start(MarketRun.marketIntent(0, rom.getAbsolutePath(), 0, "Test Game", true));
        run.drive(30000);
        activity = (EmulationActivity) run.top();
        // Robolectric's fake surface does not report a size by itself. If the core has not started
        // yet, an 800x480 surface change is emitted so that the fragment gets a surface to run on.
        if (!activity.getEmulationViewModel().getEmulationStarted().getValue()) {
            ShadowSurfaceView surface = shadowOf(activity.getEmulationFragment().binding.surfaceEmulation);
            surface.getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 800, 480);
        }
        waitFor(() -> activity.getEmulationViewModel().getEmulationStarted().getValue());
        assertEquals(TITLE_ID, NativeLibrary.getRunningTitleId());
        return activity;
    }

    /**
     * Advances the paused main looper's clock by millis, running any delayed work posted within
     * that span.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls against a real 5 s deadline. Each round sleeps 5 ms so that background threads can
     * progress, then runs whatever the main looper has queued. If the deadline passes first, the
     * test fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Sends a key down and then a key up to a dialog or an activity, then lets 300 ms of UI time
     * pass. Any window that is not a Dialog is cast to Activity.
     */
    private static void press(Object window, int keyCode) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, keyCode);
            if (window instanceof Dialog) {
                ((Dialog) window).dispatchKeyEvent(event);
            } else {
                ((Activity) window).dispatchKeyEvent(event);
            }
        }
        idle(300);
    }


    private View decor() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Index 3 of the perf stats is the speed multiple (1, 2 or 4 in these tests). Index 1, read
     * elsewhere, is the frame rate.
     */
    private static double speed() {
        return NativeLibrary.getPerfStats()[3];
    }

    /**
     * Holds only if the most recent dialog is a PauseDialog and is still showing. Otherwise the
     * assertion fails.
     */
    private PauseDialog showingMenu() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PauseDialog && dialog.isShowing());
        return (PauseDialog) dialog;
    }

    /** Back takes the first-start guide away and opens the pause menu; Back on the menu closes it. */
    private void passGuide() {
        press(activity, KeyEvent.KEYCODE_BACK);
        // The second Back goes to the dialog itself, because the dialog and not the activity has
        // key focus while it is showing.
        press(showingMenu(), KeyEvent.KEYCODE_BACK);
    }

    /**
     * Down and up at the same point, 50 ms apart, are sent through the decor view, so the normal
     * hit test picks whatever view lies under (x, y).
     */
    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        decor().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(300);
    }

    /** A tap on the floating icon opens its panel; returns the panel's list. */
    private RecyclerView openFloatWindow() {
        FloatWindowView window = find(decor(), FloatWindowView.class);
        if (!window.isShown()) {
            // The controls and the icon hide after a while untouched; a touch on the controls' layer brings them back.
            View controls = find(decor(), app.controls.OperateLayout.class);
            // Both events land on the centre of the controls layer.
            long now = SystemClock.uptimeMillis();
            controls.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, controls.getWidth() / 2f, controls.getHeight() / 2f, 0));
            controls.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, controls.getWidth() / 2f, controls.getHeight() / 2f, 0));
            idle(300);
        }
        // The icon's centre in window coordinates is tapped through the decor view, the same path
        // a real finger takes.
        View icon = window.findViewById(ViewResourceIds.iv_hide);
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        tap(at[0] + icon.getWidth() / 2f, at[1] + icon.getHeight() / 2f);
        RecyclerView list = window.findViewById(ViewResourceIds.rv);
        // On failure the message shows the window's visibility, the operate mode and the icon's
        // position, to tell why the panel did not open.
        assertTrue("float window " + window.getVisibility() + " mode " + com.norvinor.library.OperateManager.getInstance().getMode()
                + " icon " + at[0] + "," + at[1] + " " + icon.isShown(), list.isShown());
        return list;
    }

    /**
     * Finds the panel item whose bean data is this exact Menu constant and clicks its row. If no
     * item matches, it throws an AssertionError.
     */
    private static void tapFloatItem(RecyclerView list, Menu menu) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((FloatWindowSettingBean) adapter.getItem(i)).getData() == menu) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle(300);
                return;
            }
        }
        throw new AssertionError("no float item " + menu);
    }

    /**
     * Measuring and laying out at exactly 1280x2000 makes the RecyclerView bind the rows that fit.
     * findViewHolderForAdapterPosition only returns rows that have been laid out.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list whose item (or its extra object) is this menu entry. */
    private static View row(RecyclerView list, Menu menu) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 2000);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object data = adapter.getItem(i);
            // A setting row may carry the menu entry as its extra object rather than as the item
            // itself, so both are matched.
            if (data == menu || (data instanceof BaseCommonSettingBean && ((BaseCommonSettingBean) data).getExtraObject() == menu)) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row for " + menu);
    }

    /** The General page of the pause menu, opened with Back. */
    private View openGeneralPage() {
        press(activity, KeyEvent.KEYCODE_BACK);
        PauseDialog menu = showingMenu();
        ViewPager pager = menu.findViewById(ViewResourceIds.vp);
        // The General tab's index is taken from the tab list, so the test follows any reordering
        // of the tabs.
        pager.setCurrentItem(EmulatorSettings.getTabMenus().indexOf(Menu.PRIVATE_TAB_GENERAL), false);
        idle(300);
        // The pager keeps neighbouring pages as children too. The first child that holds a
        // frame_child view is taken as the General page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i).findViewById(ViewResourceIds.frame_child);
            if (page != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no General page");
    }

    @Test
    public void firstStartGuideShowsBackOpensTheMenuWhichPausesTheCore() throws Exception {
        run = new MarketRun(new File("target/screens/host-first-start"), true);
        startGame();
        GuideView guide = find(decor(), GuideView.class);
        assertTrue(guide.isShowing());
        assertEquals(activity.getString(com.norvinor.citra_emu.R.string.emu_lib_guide_show_pause_dialog_phone_back),
                find(guide, TextView.class).getText().toString());
        // While the game runs, the frame rate (perf stat 1) is FPS, about 59.83, within 0.01.
        assertEquals(FPS, NativeLibrary.getPerfStats()[1], 0.01);

        press(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(guide.isShowing());
        PauseDialog menu = showingMenu();
        // A frame rate of exactly 0 shows that opening the menu paused the core.
        assertEquals(0, NativeLibrary.getPerfStats()[1], 0);

        press(menu, KeyEvent.KEYCODE_BACK);
        assertFalse(menu.isShowing());
        assertEquals(FPS, NativeLibrary.getPerfStats()[1], 0.01);
    }

    @Test
    public void speedFromTheFloatWindowAndTheGeneralPageSetsTheCore() throws Exception {
        run = new MarketRun(null, true);
        startGame();
        passGuide();
        RecyclerView floatItems = openFloatWindow();
        // Each tap moves the speed one step through 1, 2, 4 and back to 1, so the array lists the
        // value expected after each tap. The frame rate scales with it: at 2 it is about 119.66.
        for (int multiple : new int[]{2, 4, 1}) {
            tapFloatItem(floatItems, Menu.SPEED);
            assertEquals(multiple, speed(), 0);
            assertEquals(FPS * multiple, NativeLibrary.getPerfStats()[1], 0.01);
        }

        // The same cycle is run from the General page's row. The menu is closed with Back each
        // round before the speed is read, so the next round opens it again.
        for (int multiple : new int[]{2, 4, 1}) {
            row(openGeneralPage().findViewById(ViewResourceIds.rv), Menu.SPEED).performClick();
            idle(300);
            press(showingMenu(), KeyEvent.KEYCODE_BACK);
            assertEquals(multiple, speed(), 0);
        }
    }

    @Test
    public void soundOffAndOnIsStoredAndApplied() throws Exception {
        run = new MarketRun(null, true);
        startGame();
        passGuide();
        View general = openGeneralPage();
        row(general.findViewById(ViewResourceIds.rv), Menu.PRIVATE_BASIC_SETTING).performClick();
        idle(300);
        ViewGroup stack = general.findViewById(ViewResourceIds.frame_child);
        // Sub-pages are stacked in frame_child, so the last child is the basic-settings page that
        // was just opened.
        RecyclerView basic = stack.getChildAt(stack.getChildCount() - 1).findViewById(ViewResourceIds.rv);
        File config = org.obsator.citra_emu.features.settings.utils.SettingsFile.INSTANCE.getSettingsFile("config-sample-build");
        // Sound starts on. The first toggle must give output_type 1 with sound disabled, and the
        // second must give 0 with sound enabled. Each value is checked in three places: the stored
        // setting, the config file's text and the setting loaded in the core.
        for (String outputType : new String[]{"1", "0"}) {
            SwitchButton sound = row(basic, Menu.SOUND).findViewById(ViewResourceIds.switch_button);
            sound.setChecked(!sound.isChecked());
            idle(100);
            assertEquals("0".equals(outputType), EmulatorSettings.isSoundEnabled());
            assertTrue(new String(Files.readAllBytes(config.toPath())).contains("output_type = " + outputType));
            assertEquals(outputType, NativeLibrary.getLoadedSetting("Audio", "output_type"));
        }
    }

    @Test
    public void memoryCheatFromTheFloatWindowFindsARomValueAndItsCheatOpensFilledInTheCheatPage() throws Exception {
        run = new MarketRun(new File("target/screens/host-memory"), true);
        startGame();
        passGuide();
        tapFloatItem(openFloatWindow(), Menu.MEMORY_CHEAT);
        run.drive(5000);
        MemoryDialogActivity search = (MemoryDialogActivity) run.top();
        // Tapping the number field opens the keypad. Each digit's key is then found by its
        // resource name, "num_" followed by the digit.
        search.findViewById(com.norvinor.citra_emu.R.id.et_num).performClick();
        idle(300);
        for (char c : "7654321".toCharArray()) {
            search.findViewById(search.getResources().getIdentifier("num_" + c, "id", search.getPackageName())).performClick();
        }
        search.findViewById(com.norvinor.citra_emu.R.id.num_search).performClick();
        waitFor(() -> search.getSupportFragmentManager().findFragmentById(com.norvinor.citra_emu.R.id.layout_fragment_center)
                instanceof MemoryResultFragment);
        // Exactly one hit, at 0x1000, where startGame wrote 7654321.
        assertEquals(1, MemoryController.getInstance().getResults().size());
        assertEquals(0x1000L, MemoryController.getInstance().getResults().get(0).getAddress());

        // "Create cheat": the search closes, and the pause menu (built before) opens the add-cheat dialog with the code.
        search.findViewById(com.norvinor.citra_emu.R.id.tv_create_cheat).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.norvinor.library.ui.pop.CheatEditDialog);
        String code = ((android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // 7654321 is 0x74CBB1, so the generated cheat code must end with that value as eight hex
        // digits, "0074CBB1".
        assertTrue(code, code.endsWith(" 0074CBB1"));
        // The add-cheat dialog is filled with the same code that was put on the clipboard.
        assertEquals(code, ((TextView) ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.et_code)).getText().toString());
    }

    @Test
    public void emulatorSettingFromTheGeneralPageOpensTheSettingsScreenWhoseChangeReachesTheCoreOnReturn() throws Exception {
        run = new MarketRun(null, true);
        startGame();
        passGuide();
        row(openGeneralPage().findViewById(ViewResourceIds.rv), Menu.EMU_SETTING).performClick();
        run.drive(5000);
        SettingsActivity settings = (SettingsActivity) run.top();

        // A value changed there is what the core has once Back leads to the game again.
        RecyclerView list = settings.findViewById(org.obsator.citra_emu.R.id.list_settings);
        // The row's position is the enum's ordinal, so this relies on the settings list showing
        // its entries in IntSetting's order.
        row(list, org.obsator.citra_emu.features.settings.model.IntSetting.RESOLUTION_FACTOR.ordinal()).performClick();
        android.app.AlertDialog edit = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The value 5 is entered in the edit dialog and confirmed with its positive button.
        find(edit.getWindow().getDecorView(), android.widget.EditText.class).setText("5");
        edit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        press(settings, KeyEvent.KEYCODE_BACK);
        run.drive(3000);
        // Back must finish the settings screen and bring the same emulation activity back on top.
        // Only then must the core have loaded resolution_factor 5.
        assertTrue(run.top() == activity && settings.isDestroyed());
        assertEquals("5", NativeLibrary.getLoadedSetting("Renderer", "resolution_factor"));
    }

    @Test
    public void gamepadButtonsAndStickReachTheCoreL1R1OpensTheMenuAndMappedFastStateKeysSaveAndLoad() throws Exception {
        run = new MarketRun(new File("target/screens/host-gamepad"), true);
        // The pad is plugged in before the game starts, so the guide shows the gamepad text
        // instead of the phone-back text.
        run.plugGamepad(PAD);
        startGame();
        GuideView guide = find(decor(), GuideView.class);
        assertEquals(activity.getString(com.norvinor.citra_emu.R.string.emu_lib_guide_show_pause_dialog_game_pad),
                find(guide, TextView.class).getText().toString());

        assertTrue(run.padKey(activity, PAD, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        // Pad input reaches the core asynchronously, so each press and release is awaited through
        // the core's button 700.
        waitFor(() -> NativeLibrary.getButton("Touchscreen", 700) == 1);
        run.padKey(activity, PAD, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A);
        waitFor(() -> NativeLibrary.getButton("Touchscreen", 700) == 0);

        assertTrue(run.padStick(activity, PAD, -1f, 0f));
        // Full left on the stick (-1, 0) must show up as -1 on the x value of the core's axis 713,
        // and back to 0 when centred.
        waitFor(() -> NativeLibrary.getAxis("Touchscreen", 713)[0] == -1f);
        run.padStick(activity, PAD, 0f, 0f);
        waitFor(() -> NativeLibrary.getAxis("Touchscreen", 713)[0] == 0f);
        // The d-pad is the pad's hat: up presses the cross's up (709) until it is let go.
        assertTrue(run.padHat(activity, PAD, 0f, -1f));
        waitFor(() -> NativeLibrary.getButton("Touchscreen", 709) == 1);
        run.padHat(activity, PAD, 0f, 0f);
        waitFor(() -> NativeLibrary.getButton("Touchscreen", 709) == 0);

        // L1 and R1 held together open the pause menu, which hides the guide and pauses the core
        // (frame rate 0).
        run.padKey(activity, PAD, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L1);
        run.padKey(activity, PAD, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1);
        run.padKey(activity, PAD, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_R1);
        run.padKey(activity, PAD, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_L1);
        assertFalse(guide.isShowing());
        PauseDialog menu = showingMenu();
        idle(300);
        assertEquals(0, NativeLibrary.getPerfStats()[1], 0);

        // The shortcut page of the gamepad mapper: fast save on SELECT+L1, fast load on SELECT+R1.
        ViewPager pager = menu.findViewById(ViewResourceIds.vp);
        pager.setCurrentItem(EmulatorSettings.getTabMenus().indexOf(Menu.GAME_PAD_MAPPER), false);
        idle(300);
        View mapper = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Here the current page is found as the child whose left edge equals the pager's
            // scroll offset, that is, the page in view.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                mapper = pager.getChildAt(i);
            }
        }
        RecyclerView configs = mapper.findViewById(ViewResourceIds.rv);
        // Editing the first pad config stacks its key list in frame_child, and the last child of
        // that stack is the list.
        row(configs, 0).findViewById(ViewResourceIds.btn_edit).performClick();
        idle(300);
        ViewGroup stack = mapper.findViewById(ViewResourceIds.frame_child);
        RecyclerView keys = stack.getChildAt(stack.getChildCount() - 1).findViewById(ViewResourceIds.rv);
        mapShortcut(keys, 909, KeyEvent.KEYCODE_BUTTON_L1);
        mapShortcut(keys, 910, KeyEvent.KEYCODE_BUTTON_R1);
        // The menu is dismissed so that the following pad keys go to the activity rather than to
        // the dialog.
        menu.dismiss();
        idle(300);

        pressCombo(KeyEvent.KEYCODE_BUTTON_L1);
        // The toast confirms that the fast save happened before the memory is changed.
        waitFor(() -> activity.getString(StringResourceIds.emu_lib_save_fast_state).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Memory at 0x1000 is changed after the save, so only a fast load can bring 7654321 back.
        NativeLibrary.writeMemory(0x1000, 0, 1);
        pressCombo(KeyEvent.KEYCODE_BUTTON_R1);
        waitFor(() -> NativeLibrary.readMemory(0x1000, 0) == 7654321);

        // Unplugged: the screen hears of it and shows the phone's guide.
        run.unplugGamepad(PAD);
        // Unplugging switches the guide's text back to the phone-back prompt.
        assertEquals(activity.getString(com.norvinor.citra_emu.R.string.emu_lib_guide_show_pause_dialog_phone_back),
                find(find(decor(), GuideView.class), TextView.class).getText().toString());
    }

    /** In the mapper's key list, the row of this action; the pad's SELECT and the key pressed together, then confirm. */
    private void mapShortcut(RecyclerView keys, int action, int keyCode) {
        // Key-list items are Pairs whose second value is the action code. The matching row opens
        // an input dialog, which receives SELECT and the key as held-down presses before it is
        // confirmed. If no row matches, it throws an AssertionError.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) keys.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((androidx.core.util.Pair<?, ?>) adapter.getItem(i)).second.equals(action)) {
                keys.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                keys.layout(0, 0, 1280, 2000);
                keys.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle(300);
                Dialog input = ShadowDialog.getLatestDialog();
                for (int code : new int[]{KeyEvent.KEYCODE_BUTTON_SELECT, keyCode}) {
                    run.padKey(input, PAD, KeyEvent.ACTION_DOWN, code);
                }
                input.findViewById(ViewResourceIds.btn_confirm).performClick();
                idle(300);
                return;
            }
        }
        throw new AssertionError("no mapper row for " + action);
    }

    /**
     * Holds SELECT, presses and releases the key, then releases SELECT, in that order.
     */
    private void pressCombo(int keyCode) {
        run.padKey(activity, PAD, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_SELECT);
        run.padKey(activity, PAD, KeyEvent.ACTION_DOWN, keyCode);
        run.padKey(activity, PAD, KeyEvent.ACTION_UP, keyCode);
        run.padKey(activity, PAD, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_SELECT);
    }

    @Test
    @Config(qualifiers = "land")
    public void inANetPlayRoomTheFloatIconOpensItsPanelIsDraggedOnceItClosesAndTheChatBarIsDraggedByItsTextField() throws Exception {
        // The net-play host points at this machine, and close clears the property again.
        System.setProperty("emu.netplay.host", "127.0.0.1");
        run = new MarketRun(null, true);
        startGame();
        passGuide();
        row(openGeneralPage().findViewById(ViewResourceIds.rv), Menu.NET_PLAY).performClick();
        idle(300);
        // Clicking the second entry of the net-play dialog opens the room-creation dialog. Its
        // fields at positions 1 and 3 are filled in before it is confirmed.
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.rv), 1).performClick();
        idle(300);
        Dialog create = ShadowDialog.getLatestDialog();
        RecyclerView fields = create.findViewById(ViewResourceIds.rv);
        ((TextView) row(fields, 1).findViewById(ViewResourceIds.et)).setText("24900");
        ((TextView) row(fields, 3).findViewById(ViewResourceIds.et)).setText("alice");
        create.findViewById(ViewResourceIds.btn_confirm).performClick();
        idle(300);
        View chat = activity.findViewById(com.norvinor.citra_emu.R.id.chat_input);
        assertTrue(chat.isShown());

        openFloatWindow();
        // iv_show closes the panel again, leaving only the icon, which the drag below must then
        // move.
        find(decor(), FloatWindowView.class).findViewById(ViewResourceIds.iv_show).performClick();
        idle(300);

        // With the panel closed again, a drag begun on the icon moves the icon, and its place is kept.
        View icon = find(decor(), FloatWindowView.class).findViewById(ViewResourceIds.iv_hide);
        int iconTop = icon.getTop();
        dragDown(icon);
        // The drag covers 60 px, so the icon must have moved more than 30 px. Its stored position
        // must equal its new top.
        assertTrue(icon.getTop() + " from " + iconTop, icon.getTop() > iconTop + 30);
        assertEquals(icon.getTop(), app.util.SimulatorPrefs.getInstance().getFastLocation()[1]);

        int top = chat.getTop();
        dragDown(chat.findViewById(com.norvinor.citra_emu.R.id.chat_text_input));
        // It follows the finger once past the touch slop, and its new place is kept.
        assertTrue(chat.getTop() + " from " + top, chat.getTop() > top + 30);
        // The chat bar's new top must also be the stored location, so the place survives a
        // restart.
        assertEquals(chat.getTop(), com.norvinor.utils.PrefsStore.getInstance().getFloatingChatLayoutLocation()[1]);
    }

    /** A finger put on the view's middle, moved 60 px down in 10 steps and lifted after a while. */
    private void dragDown(View view) throws InterruptedException {
        // Ten moves of 6 px, 30 ms apart, reach y+60. The up event is stamped at 600 ms and sent
        // after a real 250 ms pause.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        decor().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            decor().dispatchTouchEvent(MotionEvent.obtain(now, now + i * 30, MotionEvent.ACTION_MOVE, x, y + 6 * i, 0));
        }
        Thread.sleep(250);
        decor().dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, y + 60, 0));
        idle(300);
    }

    @Test
    public void systemInfoWindowRefreshesForAMinuteOfPlay() throws Exception {
        run = new MarketRun(null, true);
        startGame();
        passGuide();
        SystemInfoWindow window = find(decor(), SystemInfoWindow.class);
        RecyclerView cells = window.findViewById(ViewResourceIds.rv);
        // Sixty one-second steps of UI time. In each step the list is laid out again for 30 ms of
        // real time while the window refreshes its values in the background.
        for (int second = 0; second < 60; second++) {
            idle(1000);
            // The list is laid out again and again while the window refreshes its values in the background.
            for (long end = System.currentTimeMillis() + 30; System.currentTimeMillis() < end; ) {
                cells.requestLayout();
                cells.measure(View.MeasureSpec.makeMeasureSpec(cells.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(cells.getHeight(), View.MeasureSpec.EXACTLY));
                cells.layout(cells.getLeft(), cells.getTop(), cells.getRight(), cells.getBottom());
            }
        }
        idle(1000);
        StringBuilder shown = new StringBuilder();
        // The values of all cells are joined with spaces, so the check looks for substrings across
        // neighbouring cells.
        for (int i = 0; i < cells.getChildCount(); i++) {
            shown.append(((TextView) cells.getChildAt(i).findViewById(ViewResourceIds.tv_value)).getText()).append(' ');
        }
        // The phone's 4 GB with 1.5 GB free: 63% used.
        assertTrue(shown.toString(), shown.toString().contains("60 100%") && shown.toString().contains("63%"));
    }
}
