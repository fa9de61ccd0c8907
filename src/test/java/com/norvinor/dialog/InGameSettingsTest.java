/*
 * Starts one game per test and works its settings only through simulated taps, then checks what
 * the taps changed: PrefsStore and SimulatorPrefs values, static NativeLibrary fields read by
 * reflection, the values the core reported at its last settings reload, and files on external
 * storage. startGame writes a minimal NCCH image, marks the guide as seen and drives a MarketRun
 * until the emulation screen is up; close shuts the run after each test. The helpers build on each
 * other: touch sends raw events, tap and drag use it and then idle the main looper, row scrolls a
 * list until a holder exists, and floatMenu, openQuickSettings and openScreenLayouts chain these
 * into the paths a user takes. Tests run in an 800 by 480 dp landscape configuration.
 */
package com.norvinor.dialog;

import static com.norvinor.run.MarketRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.norvinor.ScreenEditActivity;
import com.norvinor.StringResourceIds;
import com.norvinor.bean.ScreenConfig;
import com.norvinor.citra_emu.R;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.bean.setting.BaseCommonSettingBean;
import com.norvinor.library.ui.pop.PauseDialog;
import com.norvinor.run.MarketRun;
import com.norvinor.utils.PrefsStore;
import com.norvinor.widget.ScreenViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.NativeLibrary;
import org.obsator.citra_emu.activities.EmulationActivity;
import org.obsator.citra_emu.features.settings.model.BooleanSetting;
import org.obsator.citra_emu.features.settings.model.IntSetting;
import org.obsator.citra_emu.features.settings.ui.SettingsActivity;
import org.obsator.citra_emu.features.settings.utils.SettingsFile;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import app.controls.FloatWindowView;
import app.util.SimulatorPrefs;

/**
 * The in-game settings, each job started from the market app's launch of a game and reached by
 * taps: the floating window's quick settings, the screen layouts and their editor, the quick
 * switch buttons, the settings screen and the pause menu's Touch page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InGameSettingsTest {
    /**
     * The id written into the test image; job1 expects the game id row to show it as formatted by
     * RomGameIdReader.formatGameId.
     */
    private static final long TITLE_ID = 0x0004000000055D00L;
    /**
     * Created anew in startGame for each test and closed in close.
     */
    private MarketRun run;
    /**
     * The live emulation screen after start. Tests use it for views, strings, the clipboard and
     * activity results.
     */
    private EmulationActivity game;

    @Before
    public void startGame() throws Exception {
        // Starts with the ACG font off, so one switch tap in job1 turns it on.
        PrefsStore.getInstance().setAcgFont(false);
        File dir = MarketRun.gameFolder();
        dir.mkdirs();
        // A 200 KiB zero-filled image that holds only the NCCH magic at 0x100 and the title id,
        // little-endian, at 0x108 and 0x118. The absolute puts leave every other byte zero.
        ByteBuffer data = ByteBuffer.allocate(200 * 1024).order(ByteOrder.LITTLE_ENDIAN);
        data.put(0x100, "NCCH".getBytes());
        data.putLong(0x108, TITLE_ID);
        data.putLong(0x118, TITLE_ID);
        File rom = new File(dir, "Test Game.cxi");
        try (FileOutputStream out = new FileOutputStream(rom)) {
            out.write(data.array());
        }
        // A user who has seen the first-start guide before.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide_manager", 0).edit()
                .putInt("guide_label_phone_show_pause_dialog", 1).commit();
        // Second argument true, and 15000 ms of driving lets the flow reach the emulation screen
        // before top looks for it.
        run = new MarketRun(new File("target/screens/ingame"), true);
        run.start(MarketRun.marketIntent(0, rom.getPath(), 0, "Test Game", true));
        run.drive(15000);
        game = (EmulationActivity) top(EmulationActivity.class);
    }

    @After
    public void close() {
        run.close();
    }

    // ---- the user's taps ----

    private Activity top(Class<?> type) {
        // Walks from the newest activity back, skipping any already finishing, so after an editor
        // closes the live screen beneath it is found. The failure message carries the run's
        // recorded events.
        java.util.List<Activity> activities = run.activities();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (type.isInstance(activity) && !activity.isFinishing()) {
                return activity;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + ": " + run.events);
    }

    private static void idle() {
        // Advances the main looper's clock by 300 ms and runs everything due by then, so posted
        // clicks and delayed tasks have run before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }


    /**
     * Down time and event time are both now. Coordinates are in the root view's space, and the
     * event is recycled once dispatch returns.
     */
    private static void touch(View root, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put down on the view's centre and lifted. */
    private static void tap(View view) {
        // The centre in window coordinates: a 40 by 20 view at (100, 50) is tapped at (120, 60).
        // Sending the event to the root lets normal hit testing pick the target, as a real finger
        // would.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** A finger put down at (x, y) of the view, moved by (dx, dy) and lifted. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        touch(root, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        // Ten even move steps, then the lift at the end point. For dx = -40 the moves go -4, -8
        // and so on up to -40 from the start.
        for (int i = 1; i <= 10; i++) {
            touch(root, MotionEvent.ACTION_MOVE, at[0] + x + dx * i / 10, at[1] + y + dy * i / 10);
        }
        touch(root, MotionEvent.ACTION_UP, at[0] + x + dx, at[1] + y + dy);
        idle();
    }

    /** The row of a list, scrolled into sight. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and idling first let the list bind the row; a position still without a holder
        // fails with its number.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The settings row with this title. */
    private static View row(RecyclerView list, String title) {
        // Linear search for the first setting bean whose title equals the given one; items of
        // other types are skipped.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof BaseCommonSettingBean && title.equals(((BaseCommonSettingBean) item).getTitle())) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private String text(int id) {
        return game.getString(id);
    }

    /**
     * Also asserts that the latest dialog is showing, so a dialog already dismissed is not taken
     * for the current one.
     */
    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * The list in the most recently shown popup window, used for the choice popups opened by
     * setting rows.
     */
    private static RecyclerView popupList() {
        return find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), RecyclerView.class);
    }

    /** The floating window's icon, then an entry of its panel. */
    private void floatMenu(String title) {
        // The floating window must be shown before its iv_hide icon can be tapped to open the
        // panel of entries.
        FloatWindowView window = find(game.getWindow().getDecorView(), FloatWindowView.class);
        if (!window.isShown()) {
            // The controls and the icon hide after a while untouched; a touch on the game brings them back.
            tap(game.getWindow().getDecorView());
        }
        tap(window.findViewById(R.id.iv_hide));
        RecyclerView panel = window.findViewById(R.id.rv);
        // Entries are matched by their shown text, each scrolled into sight first, and only the
        // first match is clicked.
        for (int i = 0; i < panel.getAdapter().getItemCount(); i++) {
            View item = row(panel, i);
            if (title.contentEquals(((TextView) item.findViewById(R.id.tv_menu_item)).getText())) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no float entry " + title);
    }

    private RecyclerView openQuickSettings() {
        // The quick settings sit behind the float entry named by emu_lib_setting and must come up
        // as an EmulationSettingsDialog.
        floatMenu(text(StringResourceIds.emu_lib_setting));
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof EmulationSettingsDialog);
        return dialog.findViewById(R.id.rv);
    }

    private static void confirm() {
        // Presses confirm on whichever dialog is showing last, then lets the result settle.
        latestDialog().findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    private static Object core(String field) throws Exception {
        // Reads a NativeLibrary field by reflection. The null receiver works only for a static
        // field, and setAccessible allows private fields to be read.
        Field f = NativeLibrary.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /** What the core read at its last settings reload. */
    private static String loaded(String section, String key) {
        return NativeLibrary.getLoadedSetting(section, key);
    }

    // ---- the screen layout dialog and its editor ----

    private RecyclerView openScreenLayouts() {
        row(openQuickSettings(), text(R.string.emulation_switch_screen_layout)).performClick();
        idle();
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof ScreenLayoutDialog);
        return dialog.findViewById(R.id.rv);
    }

    private ScreenEditActivity editor() throws Exception {
        // Drives the run long enough for the editor activity started from the layout dialog to
        // come up.
        run.drive(1500);
        return (ScreenEditActivity) top(ScreenEditActivity.class);
    }

    private static ScreenViewGroup screens(ScreenEditActivity editor) {
        // Idles first, so the editor's views are laid out before find searches them.
        idle();
        return find(editor.getWindow().getDecorView(), ScreenViewGroup.class);
    }

    /** The editor closes and its result goes back to the game screen, and so to the dialog. */
    private void handBack(ScreenEditActivity editor) throws Exception {
        assertTrue(editor.isFinishing());
        run.drive(1500);
        assertTrue(editor.isDestroyed());
    }

    /** Back in the editor, "save", and for a new layout its name. */
    private void saveAndLeave(ScreenEditActivity editor, String name) throws Exception {
        // The back button lives inside the ScreenViewGroup. Its confirm dialog saves, and a name
        // is asked only for a new layout, so callers editing an existing one pass null.
        tap(screens(editor).findViewById(R.id.btn_back));
        confirm();
        if (name != null) {
            Dialog naming = latestDialog();
            ((EditText) naming.findViewById(R.id.et)).setText(name);
            naming.findViewById(R.id.btn_confirm).performClick();
            idle();
        }
        handBack(editor);
    }

    /**
     * Eight ints in a fixed order: the top screen's left, top, right and bottom at indices 0 to 3,
     * then the bottom screen's at 4 to 7. The jobs index into this, so index 6 is the bottom
     * screen's right edge.
     */
    private static int[] geometry(ScreenConfig c) {
        return new int[]{c.getTopLeft(), c.getTopTop(), c.getTopRight(), c.getTopBottom(),
                c.getBottomLeft(), c.getBottomTop(), c.getBottomRight(), c.getBottomBottom()};
    }

    /**
     * A string form for assertEquals, so a mismatch shows all eight edges; it also serves as an
     * assertTrue message.
     */
    private static String layoutOf(int[] g) {
        return java.util.Arrays.toString(g);
    }

    /**
     * Reads the row's item straight from the adapter, without binding the row.
     */
    private static ScreenConfig item(RecyclerView list, int position) {
        return (ScreenConfig) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getItem(position);
    }

    // ---- the jobs ----

    @Test
    public void job1_quickSettingsRowsAreWrittenAndTheCoreReloadsOnDismiss() throws Exception {
        // The reload counter is read before anything changes. The checks below then show that the
        // edits alone do not reload, and that closing the dialog reloads exactly once.
        int reloads = NativeLibrary.getSettingsReloads();
        RecyclerView list = openQuickSettings();

        View idRow = row(list, text(R.string.game_id));
        String shownId = ((TextView) idRow.findViewById(R.id.tv_current)).getText().toString();
        assertEquals(com.norvinor.utils.RomGameIdReader.INSTANCE.formatGameId(TITLE_ID), shownId);
        // Clicking the game id row copies the shown id to the clipboard unchanged.
        idRow.performClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shownId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each switch is clicked once from its current state; the loaded values checked after
        // closing show the state each ends in.
        for (int title : new int[]{R.string.emu_lib_menu_sound, R.string.audio_stretch, R.string.async_shaders,
                R.string.linear_filtering, R.string.shaders_accurate_mul, R.string.use_disk_shader_cache}) {
            row(list, text(title)).findViewById(R.id.switch_button).performClick();
        }
        SeekBar resolution = row(list, text(R.string.internal_resolution)).findViewById(R.id.seek_bar);
        // Touches the seek bar 2.2/9 of the way along its track, between the paddings; the test
        // expects that spot to give progress 3.
        float x = resolution.getPaddingLeft() + (resolution.getWidth() - resolution.getPaddingLeft() - resolution.getPaddingRight()) * 2.2f / 9;
        touch(resolution, MotionEvent.ACTION_DOWN, x, resolution.getHeight() / 2f);
        touch(resolution, MotionEvent.ACTION_UP, x, resolution.getHeight() / 2f);
        assertEquals(3, resolution.getProgress());
        // The texture filter's choice popup: picking row 2 is expected to make the core report
        // texture_filter 2.
        row(list, text(R.string.texture_filter_name)).performClick();
        row(popupList(), 2).performClick();
        // There is still no reload while the dialog is open.
        assertEquals(reloads, NativeLibrary.getSettingsReloads());

        // Closing the dialog triggers one reload, after which the core reports every value set
        // above.
        latestDialog().findViewById(R.id.btn_close).performClick();
        idle();
        assertEquals(reloads + 1, NativeLibrary.getSettingsReloads());
        assertEquals("1", loaded("Audio", "output_type"));
        assertFalse(EmulatorSettings.isSoundEnabled());
        assertEquals("0", loaded("Audio", "enable_audio_stretching"));
        assertEquals("3", loaded("Renderer", "resolution_factor"));
        assertEquals("true", loaded("Renderer", "async_shader_compilation"));
        assertEquals("0", loaded("Renderer", "filter_mode"));
        assertEquals("1", loaded("Renderer", "shaders_accurate_mul"));
        assertEquals("0", loaded("Renderer", "use_disk_shader_cache"));
        assertEquals("2", loaded("Renderer", "texture_filter"));

        // The ACG font: its archive is unpacked into the core's folder, and the game restarts.
        list = openQuickSettings();
        // Turning the font on writes shared_font.bin at its full 380660 bytes into the sysdata
        // folder before the confirm. After confirming, the quick settings list is no longer shown.
        row(list, text(R.string.font_acg)).findViewById(R.id.switch_button).performClick();
        assertTrue(PrefsStore.getInstance().isAcgFont());
        File font = new File(Environment.getExternalStorageDirectory(), "citra-emu/sysdata/shared_font.bin");
        assertEquals(380660, font.length());
        confirm();
        assertFalse(list.isShown());

        // Loading an amiibo: the system file picker opens and the picked file reaches the core.
        list = openQuickSettings();
        // In the amiibo popup, row 0 loads a file and row 1 removes it.
        row(list, text(R.string.menu_emulation_amiibo)).performClick();
        row(popupList(), 0).performClick();
        run.drive(1000);
        // The picker intent is the last one bound for another app. The test answers it with
        // receiveResult, as the system picker would, using a 540-byte file it writes.
        Intent picker = run.otherAppIntents.get(run.otherAppIntents.size() - 1);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File amiibo = new File(Environment.getExternalStorageDirectory(), "figure.bin");
        Files.write(amiibo.toPath(), new byte[540]);
        shadowOf(game).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(amiibo)));
        idle();
        // The core keeps the URI string of the picked file.
        assertEquals(Uri.fromFile(amiibo).toString(), core("amiiboPath"));
        list = openQuickSettings();
        row(list, text(R.string.menu_emulation_amiibo)).performClick();
        // Removing shows the removal toast and clears the core's path.
        row(popupList(), 1).performClick();
        assertEquals(text(R.string.amiibo_remove_tip), ShadowToast.getTextOfLatestToast());
        assertNull(core("amiiboPath"));
    }

    @Test
    public void job2_screenLayoutsBuiltInAndCustomNewCopyRenameDelete() throws Exception {
        // Five built-in layouts are listed before any custom one, and custom layouts are appended
        // after them, so the first custom layout is row 5.
        RecyclerView list = openScreenLayouts();
        assertEquals(5, list.getAdapter().getItemCount());
        // A built-in layout: single screen.
        row(list, 2).findViewById(R.id.btn_use).performClick();
        // Using row 2 stores layout 1 as the last one, hands 1 to the core, and reloads with
        // layout_option 1 and custom_layout off.
        assertEquals(1, PrefsStore.getInstance().getLastScreenConfig());
        assertEquals(1, core("screenLayout"));
        assertEquals("1", loaded("Layout", "layout_option"));
        assertEquals("0", loaded("Layout", "custom_layout"));

        // A new layout, saved from the editor under a name, comes back as a row and is used.
        latestDialog().findViewById(R.id.tv_insert).performClick();
        // Insert opens the editor for a new layout. Saved as Mine, it adds a sixth row, is stored
        // under id 11 and is used at once.
        saveAndLeave(editor(), "Mine");
        assertEquals(6, list.getAdapter().getItemCount());
        ScreenConfig mine = PrefsStore.getInstance().getScreenConfig(11);
        assertEquals("Mine", mine.getName());
        assertEquals(11, PrefsStore.getInstance().getLastScreenConfig());
        assertEquals("1", loaded("Layout", "custom_layout"));
        assertEquals(String.valueOf(mine.getBottomRight()), loaded("Layout", "custom_bottom_right"));

        // Back to a built-in, then the custom one again.
        row(list, 0).findViewById(R.id.btn_use).performClick();
        assertEquals("0", loaded("Layout", "custom_layout"));
        // Using the custom row again turns custom_layout back on and, in this landscape
        // configuration, stores 11 as the last landscape layout.
        row(list, 5).findViewById(R.id.btn_use).performClick();
        assertEquals("1", loaded("Layout", "custom_layout"));
        assertEquals(11, PrefsStore.getInstance().getLastLandscapeScreenConfig());

        // The copy gets id 12 and the same eight edges as Mine.
        row(list, 5).findViewById(R.id.btn_copy).performClick();
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(layoutOf(geometry(mine)), layoutOf(geometry(PrefsStore.getInstance().getScreenConfig(12))));

        // Tapping a layout's name opens the rename dialog. An empty name is refused with a toast,
        // and the dialog stays open for another try.
        row(list, 6).findViewById(R.id.layout_name).performClick();
        Dialog rename = latestDialog();
        ((EditText) rename.findViewById(R.id.et)).setText("");
        rename.findViewById(R.id.btn_confirm).performClick();
        assertTrue(rename.isShowing());
        assertEquals(text(StringResourceIds.emu_lib_config_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) rename.findViewById(R.id.et)).setText("Spare");
        rename.findViewById(R.id.btn_confirm).performClick();
        // The new name reaches both the stored layout and the row's text.
        assertEquals("Spare", PrefsStore.getInstance().getScreenConfig(12).getName());
        assertEquals("Spare", ((TextView) row(list, 6).findViewById(R.id.tv_name)).getText().toString());

        // The layout in use has no delete button; the copy has.
        assertEquals(View.GONE, row(list, 5).findViewById(R.id.btn_delete).getVisibility());
        // Deleting takes a confirm, then removes the row and the stored layout 12.
        row(list, 6).findViewById(R.id.btn_delete).performClick();
        confirm();
        assertEquals(6, list.getAdapter().getItemCount());
        assertNull(PrefsStore.getInstance().getScreenConfig(12));
    }

    @Test
    public void job3_layoutEditorMovesResizesRevertsResetsAndItsResultComesBack() throws Exception {
        // Starts from a fresh custom layout 11, whose stored edges become the reference for
        // revert.
        RecyclerView list = openScreenLayouts();
        latestDialog().findViewById(R.id.tv_insert).performClick();
        saveAndLeave(editor(), "Mine");
        int[] saved = geometry(PrefsStore.getInstance().getScreenConfig(11));

        // The editor opened for row 5 starts from the stored edges.
        row(list, 5).findViewById(R.id.btn_edit).performClick();
        ScreenEditActivity editor = editor();
        ScreenViewGroup group = screens(editor);
        int[] start = group.getResultLocation();
        assertEquals(layoutOf(saved), layoutOf(start));
        // The bottom screen: its right edge pulled out, then it is moved down.
        View bottom = group.getChildAt(1);
        // Pressed 2 px inside the right edge and dragged 40 px left, the right edge at index 6
        // must drop by exactly 40.
        drag(bottom, bottom.getWidth() - 2, bottom.getHeight() / 2f, -40, 0);
        int[] resized = group.getResultLocation();
        assertEquals(start[6] - 40, resized[6]);
        // Pressed at the centre and dragged by (-60, 30), the screen moves: its left edge must get
        // smaller and its top edge larger.
        drag(bottom, bottom.getWidth() / 2f, bottom.getHeight() / 2f, -60, 30);
        int[] moved = group.getResultLocation();
        assertTrue(layoutOf(moved), moved[4] < resized[4] && moved[5] > resized[5]);

        // Revert: back to the stored layout; reset: back to the default one.
        tap(group.findViewById(R.id.btn_revert));
        // Revert takes a confirm and brings back the edges saved before editing.
        confirm();
        assertEquals(layoutOf(saved), layoutOf(group.getResultLocation()));

        // With the top screen's ratio fixed, pulling its bottom edge keeps 5:3.
        tap(group.findViewById(R.id.btn_fixed_ratio));
        // The popup's switch must match the group's flag before and after one click. A second
        // click is made only if that click turned it off, so the top ratio ends fixed.
        SwitchButton topRatio = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.switch_top_screen);
        assertEquals(group.isTopFixedRatio(), topRatio.isChecked());
        topRatio.performClick();
        assertEquals(topRatio.isChecked(), group.isTopFixedRatio());
        if (!topRatio.isChecked()) {
            topRatio.performClick();
        }
        assertTrue(group.isTopFixedRatio());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        View topScreen = group.getChildAt(0);
        // Pulling the bottom edge up 50 px with the ratio fixed: width over height must stay
        // within 0.02 of 5/3, about 1.667.
        drag(topScreen, topScreen.getWidth() / 2f, topScreen.getHeight() - 2, 0, -50);
        int[] ratio = group.getResultLocation();
        assertEquals(5f / 3, (ratio[2] - ratio[0]) / (float) (ratio[3] - ratio[1]), 0.02f);
        // With the bottom screen's size fixed, a press on its edge moves it instead.
        tap(group.findViewById(R.id.btn_fixed_size));
        ((SwitchButton) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.switch_bottom_screen)).performClick();
        assertTrue(group.isBottomFixedSize());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // With the size fixed, the same edge press moves the screen. The width (index 6 minus
        // index 4) stays the same, the left edge gets smaller and the top larger.
        int[] before = group.getResultLocation();
        drag(bottom, bottom.getWidth() - 2, bottom.getHeight() / 2f, -40, 20);
        int[] after = group.getResultLocation();
        assertEquals(before[6] - before[4], after[6] - after[4]);
        assertTrue(layoutOf(after), after[4] < before[4] && after[5] > before[5]);

        // Reset after a confirm gives the default layout; the drag after it makes the saved layout
        // differ from that default.
        tap(group.findViewById(R.id.btn_reset));
        confirm();
        int[] reset = group.getResultLocation();
        drag(bottom, bottom.getWidth() / 2f, bottom.getHeight() / 2f, -80, 40);
        int[] edited = group.getResultLocation();

        // Back asks to save; the saved layout comes back to the dialog, which uses it, and a copy
        // made next takes the new geometry.
        saveAndLeave(editor, null);
        // Saving an existing layout asks for no name. The stored layout 11, the core's
        // custom_bottom_left, the dialog's row and a fresh copy must all carry the edited edges.
        assertEquals(layoutOf(edited), layoutOf(geometry(PrefsStore.getInstance().getScreenConfig(11))));
        assertFalse(layoutOf(reset).equals(layoutOf(edited)));
        assertEquals(String.valueOf(edited[4]), loaded("Layout", "custom_bottom_left"));
        assertEquals(layoutOf(edited), layoutOf(geometry(item(list, 5))));
        row(list, 5).findViewById(R.id.btn_copy).performClick();
        assertEquals(layoutOf(edited), layoutOf(geometry(PrefsStore.getInstance().getScreenConfig(12))));
    }

    @Test
    public void job4_quickSwitchButtonsSwapTwoLayoutsAndToggleTheBottomScreen() throws Exception {
        // The bottom screen icon is a toggle, read back from the core's bottomScreenShown.
        View bottomIcon = game.findViewById(R.id.iv_bottom_screen);
        assertEquals(View.VISIBLE, bottomIcon.getVisibility());
        tap(bottomIcon);
        assertFalse((Boolean) core("bottomScreenShown"));
        tap(bottomIcon);
        assertTrue((Boolean) core("bottomScreenShown"));

        RecyclerView list = openQuickSettings();
        Dialog quick = latestDialog();
        // Turning the quick layout switch on opens FastScreenLayoutDialog to pick its two layouts.
        // Slot 0 takes popup row 0 and slot 1 popup row 2, stored as [6, 1].
        row(list, text(R.string.quick_screen_layout)).findViewById(R.id.switch_button).performClick();
        Dialog pick = latestDialog();
        assertTrue(pick instanceof FastScreenLayoutDialog);
        RecyclerView rows = pick.findViewById(R.id.rv);
        row(rows, 0).performClick();
        row(popupList(), 0).performClick();
        row(rows, 1).performClick();
        row(popupList(), 2).performClick();
        pick.dismiss();
        idle();
        assertEquals("[6, 1]", java.util.Arrays.toString(PrefsStore.getInstance().getQuickScreenLayout()));
        // After the picker closes, the switch must be shown as on.
        assertTrue(((SwitchButton) row(list, text(R.string.quick_screen_layout)).findViewById(R.id.switch_button)).isChecked());
        quick.findViewById(R.id.btn_close).performClick();
        idle();

        View layoutIcon = game.findViewById(R.id.iv_screen_layout);
        assertEquals(View.VISIBLE, layoutIcon.getVisibility());
        // Each tap switches between the two quick layouts. The test does not fix their order, so
        // only the pair {1, 6} is compared, which also requires the two taps to give different
        // layouts.
        tap(layoutIcon);
        int first = (Integer) core("screenLayout");
        tap(layoutIcon);
        int second = (Integer) core("screenLayout");
        assertEquals("[1, 6]", "[" + Math.min(first, second) + ", " + Math.max(first, second) + "]");
        // The layout reached last is stored and reloaded as layout_option.
        assertEquals(second, PrefsStore.getInstance().getLastScreenConfig());
        assertEquals(String.valueOf(second), loaded("Layout", "layout_option"));

        // With both shown, nothing moved first: each lies in a place of its own.
        tap(bottomIcon);
        assertFalse((Boolean) core("bottomScreenShown"));
        // Hiding the bottom screen leaves in place the layout the quick button picked.
        assertEquals(second, (int) (Integer) core("screenLayout"));
    }

    @Test
    public void job5_moreSettingsListsRefusesABadValueAndSavesAGoodOne() throws Exception {
        // More settings opens SettingsActivity, found once the run has driven past its start.
        row(openQuickSettings(), text(R.string.more_setting)).performClick();
        run.drive(1500);
        SettingsActivity settings = (SettingsActivity) top(SettingsActivity.class);
        RecyclerView list = settings.findViewById(org.obsator.citra_emu.R.id.list_settings);
        // One row per Int, Boolean and Float setting with no extra rows, and Int settings come
        // first in enum order, so RESOLUTION_FACTOR's ordinal is its row.
        int rows = IntSetting.values().length + BooleanSetting.values().length
                + org.obsator.citra_emu.features.settings.model.FloatSetting.values().length;
        assertEquals(rows, list.getAdapter().getItemCount());
        int position = IntSetting.RESOLUTION_FACTOR.ordinal();
        File file = SettingsFile.INSTANCE.getSettingsFile("config-sample-build");

        // A non-number first, then a valid value; each is typed into the edit dialog and confirmed
        // with its positive button.
        for (String value : new String[]{"two", "4"}) {
            row(list, position).performClick();
            AlertDialog edit = (AlertDialog) latestDialog();
            find(edit.getWindow().getDecorView(), EditText.class).setText(value);
            edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            if (value.equals("two")) {
                assertEquals(1, IntSetting.RESOLUTION_FACTOR.getInt());
                // The bad value leaves the setting at 1 and never reaches the file; the exists
                // check covers a file not yet written.
                assertFalse(file.exists() && new String(Files.readAllBytes(file.toPath())).contains("two"));
            }
        }
        // The good value is written in key = value form and shown in the row.
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("resolution_factor = 4"));
        assertEquals("4", ((TextView) row(list, position).findViewById(org.obsator.citra_emu.R.id.text_setting_value)).getText().toString());
    }

    @Test
    public void job6_touchPageScrollsToItsEndAndItsThemeAndColourRowsWork() throws Exception {
        // The pause menu opens from the float entry named by Menu.CHEAT; its General tab is picked
        // by its index among the tab menus.
        floatMenu(Menu.CHEAT.getName());
        PauseDialog menu = (PauseDialog) latestDialog();
        RecyclerView tabs = menu.findViewById(R.id.rv_title);
        row(tabs, EmulatorSettings.getTabMenus().indexOf(Menu.PRIVATE_TAB_GENERAL)).performClick();
        idle();
        View general = null;
        androidx.viewpager.widget.ViewPager pager = menu.findViewById(R.id.vp);
        // The pager keeps neighbouring pages as children, and the shown one is the child whose
        // left edge equals the scroll offset. If none matches, general stays null and the lookup
        // after the loop fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                general = pager.getChildAt(i);
            }
        }
        RecyclerView grid = general.findViewById(R.id.rv);
        BaseQuickAdapter<?, ?> items = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // Clicks the grid item that is the touch setting itself, or a bean that carries it as its
        // extra object.
        for (int i = 0; i < items.getItemCount(); i++) {
            Object item = items.getItem(i);
            if (item == Menu.PRIVATE_TOUCH_SETTING || (item instanceof BaseCommonSettingBean
                    && ((BaseCommonSettingBean) item).getExtraObject() == Menu.PRIVATE_TOUCH_SETTING)) {
                row(grid, i).performClick();
            }
        }
        idle();
        // The touch page is placed in the General page's frame_child.
        RecyclerView touch = find(general.findViewById(R.id.frame_child), RecyclerView.class);
        assertNotNull(touch);
        // The last row is the background colour and the one before it the key theme; both are
        // reached only by scrolling to the end.
        int last = touch.getAdapter().getItemCount() - 1;
        View colourRow = row(touch, last);
        assertEquals(text(StringResourceIds.emu_lib_title_background_color),
                ((TextView) colourRow.findViewById(R.id.tv_title)).getText().toString());
        View themeRow = row(touch, last - 1);
        themeRow.performClick();
        // Theme popup row 1 sets a key theme id.
        row(popupList(), 1).performClick();
        assertNotNull(SimulatorPrefs.getInstance().getKeyThemeId());

        // The reload count is taken just before, so the colour pick alone must cause one reload.
        int reloads = NativeLibrary.getSettingsReloads();
        row(touch, last).performClick();
        // Colour popup row 13 is expected to be #C22B06. It is stored as background 0, sent to the
        // core as bg_red = 0xC2 / 255 = 194 / 255 (about 0.761) in Float.toString form, and shown
        // on the row's swatch.
        row(popupList(), 13).performClick();
        idle();
        assertEquals(Color.parseColor("#C22B06"), SimulatorPrefs.getInstance().getLastBackground(0));
        assertEquals(reloads + 1, NativeLibrary.getSettingsReloads());
        assertEquals(String.valueOf(0xC2 / 255f), loaded("Renderer", "bg_red"));
        assertEquals(Color.parseColor("#C22B06"),
                ((ColorDrawable) row(touch, last).findViewById(R.id.v_current).getBackground()).getColor());
    }
}
