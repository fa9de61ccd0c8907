/*
 * Runs the real emulation screen under Robolectric, with native graphics and an 800 by 400 dp
 * landscape configuration. setUp boots a game and takes the overlay and its first child, the
 * layout that holds the buttons. The tests dispatch synthetic MotionEvents and clicks to the
 * overlay, idling the main looper after each one. They then poll NativeLibrary's button and axis
 * state, or SimulatorPrefs, until the expected value appears. OperateManager is a shared
 * singleton, so a test that turns a setting on turns it off again.
 */
package app.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinor.ViewResourceIds;

import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.BaseOperateButtonBean;
import com.norvinor.library.bean.BurstOperateButtonBean;
import com.norvinor.library.bean.CheckBean;
import com.norvinor.library.bean.Menu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.NativeLibrary;
import org.obsator.citra_emu.activities.EmulationActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.util.SimulatorPrefs;

/**
 * The on-screen gamepad as the emulation screen hosts it: the overlay over the running game, its
 * presses handed to TouchGamepadController and on to the core stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnScreenControlsTest {

    /**
     * The device name passed to every getButton and getAxis query.
     */
    private static final String TOUCH = "Touchscreen";

    private static final double FPS = 268111856.0 / 4481136.0;

    /**
     * Drives the activity's lifecycle so that tearDown can destroy the activity after each test.
     */
    private ActivityController<EmulationActivity> controller;
    private Activity activity;
    /**
     * Receives every touch event and is where the edit toolbar's buttons are looked up by id.
     */
    private OperateOverlayView overlay;
    /**
     * The layout that holds the button and stick views, looked up by their bean ids.
     */
    private OperateLayout canvas;

    /** The emulation screen, started with a game as the entry screen starts it; its surface boots the core. */
    @Before
    public void setUp() throws Exception {
        // Reuses the boot sequence of another test class, so both start the emulation screen the
        // same way.
        controller = com.norvinor.library.ui.pop.PauseMenuTest.bootGame();
        activity = controller.get();
        overlay = com.norvinor.run.MarketRun.find(activity.getWindow().getDecorView(), OperateOverlayView.class);
        // Assumes the layout is the overlay's first child; the cast fails otherwise.
        canvas = (OperateLayout) overlay.getChildAt(0);
        // Runs the work posted during startup, so the view positions the tests read are settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The core runs (its frame rate) or is paused (zero). */
    private static boolean corePaused() {
        return NativeLibrary.getPerfStats()[1] == 0;
    }

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy, then runs what those steps posted
        // before the next test.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsBurstAndSticksReachTheCoreAndHideAfterFifteenSeconds() throws Exception {
        BurstButtonView a = canvas.findClickButton("A");
        // Pressing A shows up as code 700 being 1, and lifting the finger returns it to 0.
        touch(MotionEvent.ACTION_DOWN, centerX(a), centerY(a));
        waitFor(() -> NativeLibrary.getButton(TOUCH, 700) == 1);
        touch(MotionEvent.ACTION_UP, centerX(a), centerY(a));
        waitFor(() -> NativeLibrary.getButton(TOUCH, 700) == 0);

        // A burst button presses and releases by itself while held.
        ((BurstOperateButtonBean) a.getOperateButtonBean()).setBurst(true);
        // While A is held with burst on, the code goes 1, 0, 1 with no new touch event, and the
        // lift leaves it at 0.
        touch(MotionEvent.ACTION_DOWN, centerX(a), centerY(a));
        waitFor(() -> NativeLibrary.getButton(TOUCH, 700) == 1);
        waitFor(() -> NativeLibrary.getButton(TOUCH, 700) == 0);
        waitFor(() -> NativeLibrary.getButton(TOUCH, 700) == 1);
        touch(MotionEvent.ACTION_UP, centerX(a), centerY(a));
        waitFor(() -> NativeLibrary.getButton(TOUCH, 700) == 0);
        ((BurstOperateButtonBean) a.getOperateButtonBean()).setBurst(false);

        // The main stick pushed fully right sends x 1 on axis 713, and letting go recentres it.
        RockerView stick = rocker("ROCKER_MAIN");
        // Centre of the main stick in the overlay's coordinates.
        float x = centerX(stick), y = centerY(stick);
        touch(MotionEvent.ACTION_DOWN, x, y + 1);
        // The move goes a full stick width to the right of centre, which the test expects to give
        // x above 0.99.
        touch(MotionEvent.ACTION_MOVE, x + stick.getWidth(), y);
        waitFor(() -> NativeLibrary.getAxis(TOUCH, 713)[0] > 0.99f);
        touch(MotionEvent.ACTION_UP, x + stick.getWidth(), y);
        waitFor(() -> NativeLibrary.getAxis(TOUCH, 713)[0] == 0f);

        // Up on the d-pad presses 709 and releases it on lift.
        RockerView cross = rocker("ROCKER_CROSS");
        // Two pixels inside the d-pad's top edge, in its upper part.
        touch(MotionEvent.ACTION_DOWN, centerX(cross), cross.getTop() + 2);
        waitFor(() -> NativeLibrary.getButton(TOUCH, 709) == 1);
        touch(MotionEvent.ACTION_UP, centerX(cross), cross.getTop() + 2);
        waitFor(() -> NativeLibrary.getButton(TOUCH, 709) == 0);

        // Stick and d-pad held by two fingers: a cancelled gesture lets go of both, and of the
        // touch screen.
        touch(MotionEvent.ACTION_DOWN, x, y + 1);
        // Pointer index 1 is shifted into the action, so finger 1 goes down on the d-pad while
        // finger 0 stays on the stick.
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y + 1, centerX(cross), cross.getTop() + 2);
        twoFingers(MotionEvent.ACTION_MOVE, x + stick.getWidth(), y, centerX(cross), cross.getTop() + 2);
        waitFor(() -> NativeLibrary.getAxis(TOUCH, 713)[0] > 0.99f && NativeLibrary.getButton(TOUCH, 709) == 1);
        // A single cancel covering both fingers must release the stick axis and the d-pad button
        // together.
        twoFingers(MotionEvent.ACTION_CANCEL, x + stick.getWidth(), y, centerX(cross), cross.getTop() + 2);
        waitFor(() -> NativeLibrary.getAxis(TOUCH, 713)[0] == 0f && NativeLibrary.getButton(TOUCH, 709) == 0);
        // Reads NativeLibrary's private static field "touch" by reflection; the asserts expect it
        // to be non-null while the screen is pressed and null after a cancel.
        java.lang.reflect.Field pressed = NativeLibrary.class.getDeclaredField("touch");
        pressed.setAccessible(true);
        // The point (5, 5) sits near the top-left corner, where the test expects the touch to go
        // to the touch screen.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        assertNotNull(pressed.get(null));
        touch(MotionEvent.ACTION_CANCEL, 5, 5);
        assertNull(pressed.get(null));

        // With auto-hide on, 15 s without a touch hide the controls; a touch shows them again.
        OperateManager.getInstance().setAutoHideEnabled(true);
        // The looper clock is advanced to 14 s and then to 16 s, which brackets the 15 s timeout:
        // still visible before it, gone after it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(14));
        assertEquals(View.VISIBLE, a.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.GONE, a.getVisibility());
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        // The touch brings the controls back as soon as it is dispatched and the looper idles.
        assertEquals(View.VISIBLE, a.getVisibility());
        touch(MotionEvent.ACTION_UP, 5, 5);
        // Turned off again so the singleton does not carry auto-hide into other tests.
        OperateManager.getInstance().setAutoHideEnabled(false);
    }


    @Test
    public void editModeDragsResizesHidesPlacesAndSavesTheLayoutForTheNextStart() throws Exception {
        OperateManager manager = OperateManager.getInstance();
        // Entering edit mode on config slot 1 pauses the core, as the next assert checks.
        manager.startEdit(1);
        assertTrue(corePaused());
        shadowOf(Looper.getMainLooper()).idle();

        // Reset takes back an unsaved change.
        BaseOperateButtonBean a = canvas.findClickButton("A").getOperateButtonBean();
        // Tapping A selects it, so the toolbar buttons that follow act on it.
        tap(canvas.findClickButton("A"));
        click(ViewResourceIds.btn_show);
        assertFalse(a.isShow());
        click(ViewResourceIds.btn_revert);
        confirmLatestTip();
        // The bean is fetched again after the revert, and the check runs on that one.
        a = canvas.findClickButton("A").getOperateButtonBean();
        assertTrue(a.isShow());

        // Grid on, drag: the button lands on a grid line at or left of / above where it was let go.
        click(ViewResourceIds.btn_grid_alignment);
        View grid = latestPopup().getContentView();
        ((CompoundButton) grid.findViewById(ViewResourceIds.switch_grid)).setChecked(true);
        latestPopup().dismiss();
        draw();
        // Integer grid cell size. For example, a 1600 by 800 canvas gives 40, so a button let go
        // at x 203 must land at 200.
        int cell = Math.min(canvas.getWidth(), canvas.getHeight()) / 20;
        BurstButtonView view = canvas.findClickButton("A");
        float x = centerX(view), y = centerY(view);
        int left = view.getLeft(), top = view.getTop();
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The offsets of 37 and 23 are not multiples of a cell, so the snapping shows in the
        // result.
        touch(MotionEvent.ACTION_MOVE, x - 37, y - 23);
        touch(MotionEvent.ACTION_UP, x - 37, y - 23);
        assertEquals(0, a.getX() % cell);
        assertEquals(0, a.getY() % cell);
        // Snapping goes to the grid line at or before the drop point, never more than one cell
        // away.
        assertTrue(a.getX() <= left - 37 && a.getX() > left - 37 - cell);
        assertTrue(a.getY() <= top - 23 && a.getY() > top - 23 - cell);
        assertTrue(a.isSelected());

        // Size up, transparency down, hidden.
        click(ViewResourceIds.btn_size);
        // One press on the size popup's add button must give a ratio of 1.1.
        latestPopup().getContentView().findViewById(ViewResourceIds.btn_add).performClick();
        assertEquals(1.1f, a.getSizeRatio(), 0.001f);
        click(ViewResourceIds.btn_alpha);
        // One press on the alpha popup's reduce button must give an alpha of 0.8.
        latestPopup().getContentView().findViewById(ViewResourceIds.btn_reduce).performClick();
        assertEquals(0.8f, a.getAlpha(), 0.001f);
        click(ViewResourceIds.btn_show);
        assertFalse(a.isShow());

        // Position typed in.
        click(ViewResourceIds.tv_position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewResourceIds.et_x)).setText("100");
        ((EditText) dialog.findViewById(ViewResourceIds.et_y)).setText("50");
        dialog.findViewById(ViewResourceIds.btn_confirm).performClick();
        // The typed values are expected exactly, even though the grid is still on.
        assertEquals(100, a.getX());
        assertEquals(50, a.getY());

        // Back asks to save; saving stores operateConfig_1 and resumes the game.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Confirming the save tip leaves edit mode (mode 0) and resumes the core.
        confirmLatestTip();
        assertEquals(0, manager.getMode());
        assertFalse(corePaused());
        // The stored config is polled for, because it may be written after the confirm returns.
        waitFor(() -> SimulatorPrefs.getInstance().getOperateConfig(1) != null);

        // Next start: the stored layout is applied again.
        manager.applyKeyConfig(0);
        // The built-in layout 0 still shows A, so the hide was saved only into slot 1.
        assertTrue(canvas.findClickButton("A").getOperateButtonBean().isShow());
        // An empty slot being edited falls back to the default (0) as the last used config, so
        // config 1 is chosen again as the config screen would.
        manager.applyKeyConfig(1);
        // All four edited values come back from the stored slot.
        BaseOperateButtonBean restored = canvas.findClickButton("A").getOperateButtonBean();
        assertEquals(100, restored.getX());
        assertEquals(50, restored.getY());
        assertEquals(1.1f, restored.getSizeRatio(), 0.001f);
        assertEquals(0.8f, restored.getAlpha(), 0.001f);
        assertFalse(restored.isShow());
        // Written to target/screenshots, overwriting any earlier file with the same name.
        screenshot("controls_edit_saved");

        // Reset while the built-in layout is edited brings back its buttons.
        manager.startEdit(0);
        // Reverting while layout 0 is being edited must leave an A button in place.
        click(ViewResourceIds.btn_revert);
        confirmLatestTip();
        assertNotNull(canvas.findClickButton("A"));
    }

    @Test
    public void comboAndOneKeyButtonsAreDefinedSavedAndPlayTheirKeys() throws Exception {
        OperateManager manager = OperateManager.getInstance();
        // Edit mode on slot 2, so this test's saved layout is separate from slot 1.
        manager.startEdit(2);
        shadowOf(Looper.getMainLooper()).idle();

        // F1 = A + B.
        click(ViewResourceIds.btn_comb);
        // Each item in the combo dialog's list is a CheckBean wrapping a button bean; clicking the
        // items whose ids are A and B checks them.
        Dialog comb = ShadowDialog.getLatestDialog();
        BaseQuickAdapter<?, ?> burstList = (BaseQuickAdapter<?, ?>) ((RecyclerView) comb.findViewById(ViewResourceIds.rv)).getAdapter();
        for (int i = 0; i < burstList.getItemCount(); i++) {
            String id = ((BaseOperateButtonBean) ((CheckBean<?>) burstList.getItem(i)).getData()).getId();
            if (id.equals("A") || id.equals("B")) {
                // The click listener is called directly, with a null view and the item's index.
                burstList.getOnItemClickListener().onItemClick(burstList, null, i);
            }
        }
        comb.findViewById(ViewResourceIds.btn_save).performClick();

        // C1 = down A, then down B.
        click(ViewResourceIds.btn_one_key);
        // The one-key dialog's data are key names, so each clicked key is added in click order: A,
        // then B.
        Dialog oneKey = ShadowDialog.getLatestDialog();
        BaseQuickAdapter<?, ?> actions = (BaseQuickAdapter<?, ?>) ((RecyclerView) oneKey.findViewById(ViewResourceIds.rv)).getAdapter();
        actions.getOnItemClickListener().onItemClick(actions, null, actions.getData().indexOf("A"));
        actions.getOnItemClickListener().onItemClick(actions, null, actions.getData().indexOf("B"));
        oneKey.findViewById(ViewResourceIds.btn_save).performClick();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        confirmLatestTip();
        // Saving counts as done once slot 2's stored text has both a "combType" and a "oneKeyType"
        // entry.
        waitFor(() -> {
            String saved = SimulatorPrefs.getInstance().getOperateConfig(2);
            return saved != null && saved.contains("\"combType\"") && saved.contains("\"oneKeyType\"");
        });
        // Applying slot 0 first makes applying slot 2 build the layout again, including the new f1
        // and c1 buttons.
        manager.applyKeyConfig(0);
        manager.applyKeyConfig(2);
        shadowOf(Looper.getMainLooper()).idle();

        BurstButtonView f1 = canvas.findClickButton("f1");
        touch(MotionEvent.ACTION_DOWN, centerX(f1), centerY(f1));
        // The combo button must hold codes 700 and 701 at the same time, and release both on lift.
        waitFor(() -> NativeLibrary.getButton(TOUCH, 700) == 1 && NativeLibrary.getButton(TOUCH, 701) == 1);
        touch(MotionEvent.ACTION_UP, centerX(f1), centerY(f1));
        waitFor(() -> NativeLibrary.getButton(TOUCH, 700) == 0 && NativeLibrary.getButton(TOUCH, 701) == 0);

        // The macro taps A, then B: watch the core's buttons while it plays.
        BurstButtonView c1 = canvas.findClickButton("c1");
        // Records each change in which key is down: samples A, A, none, B give "AB".
        StringBuilder seen = new StringBuilder();
        touch(MotionEvent.ACTION_DOWN, centerX(c1), centerY(c1));
        touch(MotionEvent.ACTION_UP, centerX(c1), centerY(c1));
        // Sampling stops after 2 s of wall-clock time, or as soon as B has been seen.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end && seen.indexOf("B") < 0) {
            // When both codes are 1, the sample counts as A.
            String now = NativeLibrary.getButton(TOUCH, 700) == 1 ? "A" : NativeLibrary.getButton(TOUCH, 701) == 1 ? "B" : "";
            // A letter is added only when it differs from the last one recorded, so a held key
            // appears once.
            if (!now.isEmpty() && (seen.length() == 0 || seen.charAt(seen.length() - 1) != now.charAt(0))) {
                seen.append(now);
            }
            Thread.sleep(1);
        }
        assertEquals("AB", seen.toString());
    }

    @Test
    public void keyThemeAndBackgroundColourAreChosenStoredAndShown() throws Exception {
        OperateManager.getInstance().startEdit(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The colour is sampled inside A's left half, before the theme changes.
        int before = pixelLeftOfCenter(canvas.findClickButton("A"));
        click(ViewResourceIds.btn_key_theme);
        BaseQuickAdapter<?, ?> themes = (BaseQuickAdapter<?, ?>) ((RecyclerView) latestPopup().getContentView().findViewById(ViewResourceIds.rv)).getAdapter();
        // Picking the second theme must store the id "inkClassic".
        themes.getOnItemClickListener().onItemClick(themes, null, 1);
        assertEquals("inkClassic", SimulatorPrefs.getInstance().getKeyThemeId());
        int after = pixelLeftOfCenter(canvas.findClickButton("A"));
        // The test expects the new theme to draw less red at that same spot.
        assertTrue(Color.red(after) < Color.red(before));

        click(ViewResourceIds.btn_background_color);
        BaseQuickAdapter<?, ?> colors = (BaseQuickAdapter<?, ?>) ((RecyclerView) latestPopup().getContentView().findViewById(ViewResourceIds.rv)).getAdapter();
        // Colour item 5 must become the default colour #46048A.
        colors.getOnItemClickListener().onItemClick(colors, null, 5);
        int purple = Color.parseColor("#46048A");
        assertEquals(purple, EmulatorSettings.getDefaultColor());
        // The screen saves the colour to the core's config and the core reloads it.
        assertEquals(0x46 / 255f, Float.parseFloat(NativeLibrary.getLoadedSetting("Renderer", "bg_red")), 0.001f);
        assertEquals(0x8A / 255f, Float.parseFloat(NativeLibrary.getLoadedSetting("Renderer", "bg_blue")), 0.001f);
        // The chosen list item is marked as checked.
        assertTrue(((CheckBean<?>) colors.getItem(5)).isChecked());
        screenshot("controls_key_theme");
    }

    /**
     * Linear search by bean id; a missing id fails the test with that id as the message.
     */
    private RockerView rocker(String id) {
        for (RockerView view : canvas.getCurrentRockerViews()) {
            if (view.getOperateButtonBean().getId().equals(id)) {
                return view;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Centre in the parent's coordinates, which touch() sends to the overlay as they are.
     */
    private static float centerX(View v) {
        return v.getLeft() + v.getWidth() / 2f;
    }

    private static float centerY(View v) {
        return v.getTop() + v.getHeight() / 2f;
    }

    /**
     * Finds the view under the overlay, clicks it, and runs whatever the click posted.
     */
    private void click(int id) {
        overlay.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(View view) {
        touch(MotionEvent.ACTION_DOWN, centerX(view), centerY(view));
        touch(MotionEvent.ACTION_UP, centerX(view), centerY(view));
    }

    /**
     * The most recent PopupWindow shown anywhere in the application.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Confirms the most recent dialog, which is the tip that a revert or a save opens.
     */
    private static void confirmLatestTip() {
        ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap draw() {
        // Renders the whole overlay into an ARGB_8888 bitmap of the overlay's own size.
        Bitmap bitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int pixelLeftOfCenter(View view) {
        // Samples the point a quarter of the width in from the left, at mid height. For example, a
        // view at left 100 that is 80 wide is sampled at x 120.
        return draw().getPixel(view.getLeft() + view.getWidth() / 4, view.getTop() + view.getHeight() / 2);
    }

    private void screenshot(String name) throws Exception {
        File dir = new File("target/screenshots");
        // Creates the folder if needed; the result of mkdirs is not checked.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            draw().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with the same down time and event time, and no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        overlay.dispatchTouchEvent(event);
        // The event goes back to the pool right after dispatch, and the looper is then idled so
        // the work it triggered runs.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One event of a two-finger gesture: finger 0 at (x0, y0), finger 1 at (x1, y1). */
    private void twoFingers(int action, float x0, float y0, float x1, float y1) {
        // The pointer ids are 0 and 1, matching pointer index 1 in the POINTER_DOWN action that
        // twoFingers is called with.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[2];
        float[][] at = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = at[i][0];
            points[i].y = at[i][1];
        }
        long now = SystemClock.uptimeMillis();
        // Two pointers from a touch-screen source, with precision 1 and zero for meta state,
        // button state, device, edge flags and flags.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, ids, points, 0, 0, 1f, 1f, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
        overlay.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls the condition every 2 ms for up to 3 s of wall-clock time. The main looper is not
     * idled while waiting, so only changes made elsewhere or already made can satisfy the
     * condition.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (!condition.getAsBoolean()) {
            // The time limit is checked only after a failed check, so a condition that is already
            // true passes at once.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(2);
        }
    }
}
