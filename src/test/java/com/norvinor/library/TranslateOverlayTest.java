/*
 * Robolectric tests, with native graphics, that start a game through MarketRun from a generated
 * ROM file and work the pause menu's Translate page as a user does. The page is reached through
 * the floating panel; its switch, key fields and pickers are then used. They check the toast when
 * no app id is set, the texts the GuideOverlayView shows after taps in each result layout, that a
 * double tap clears them, and the shared key file written at game start. setUp makes a fresh
 * MarketRun and tearDown closes it. openTranslatePage sets the menu field that openedPage and the
 * tests read, so it must run first.
 */
package com.norvinor.library;

import static com.norvinor.run.MarketRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kyleduo.switchbutton.SwitchButton;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.bean.FloatWindowSettingBean;
import com.norvinor.library.bean.Menu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.activities.EmulationActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinor.library.ui.pop.PauseDialog;
import com.norvinor.run.MarketRun;

import app.util.OtherPrefs;
import overlay.GuideOverlayView;

/**
 * Issue 23, from the market start: the translate overlay over the running game, set up on the
 * pause menu's Translate page as a user does it, a tap on it translated through the translation SDK's stand-in, and the shared
 * translate-key file written when a game starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslateOverlayTest {

    /**
     * A new MarketRun for each test, closed after it.
     */
    private MarketRun run;
    /**
     * The pause menu, set by openTranslatePage; openedPage reads its pager.
     */
    private Dialog menu;

    /** A ROM-like file (an NCCH with a title id) in the market's game folder. */
    private static File rom() throws Exception {
        // 64 KiB with "NCCH" at 0x100 and one 64-bit id at both 0x108 and 0x118; the puts use
        // absolute indexes, so the position stays 0.
        ByteBuffer data = ByteBuffer.allocate(64 * 1024).order(ByteOrder.LITTLE_ENDIAN);
        data.put(0x100, "NCCH".getBytes(StandardCharsets.US_ASCII));
        data.putLong(0x108, 0x0004000000055D00L);
        data.putLong(0x118, 0x0004000000055D00L);
        File rom = new File(MarketRun.gameFolder(), "Test Game.cxi");
        rom.getParentFile().mkdirs();
        Files.write(rom.toPath(), data.array());
        return rom;
    }

    /** The market app hands the game over; the user agrees; the game's screen opens. */
    private EmulationActivity startGame() throws Exception {
        run.start(MarketRun.marketIntent(0, rom().getPath(), 0, "Test Game", true));
        run.drive(20000);
        // The cast fails the test if some other activity is on top after the launch.
        return (EmulationActivity) run.top();
    }

    @Before
    public void setUp() {
        run = new MarketRun(null, true);
    }

    @After
    public void tearDown() {
        run.close();
    }

    private static void idle() {
        // idleFor moves the main looper's clock on 500 ms, so posts delayed up to that long also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }


    /**
     * Width is exact and height at most the given value; the layout then uses the measured height.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    /**
     * The floating icon's panel, then Translate in it: without a ready account the pause menu opens
     * on the Translate page, over its first-use tip, which the user closes.
     */
    private View openTranslatePage(Activity activity) {
        app.controls.FloatWindowView floatWindow = find(activity.getWindow().getDecorView(), app.controls.FloatWindowView.class);
        OperateManager.getInstance().setMode(1);
        idle();
        RecyclerView panel = floatWindow.findViewById(ViewResourceIds.rv);
        for (int i = 0; i < panel.getAdapter().getItemCount(); i++) {
            if (((BaseQuickAdapter<FloatWindowSettingBean, ?>) panel.getAdapter()).getItem(i).getData() == Menu.TRANSLATE) {
                // A row gets a view holder only once laid out, so the row is scrolled into view
                // and the looper drained before the lookup.
                panel.scrollToPosition(i);
                idle();
                panel.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
            }
        }
        // The last PauseDialog among those shown becomes the menu.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PauseDialog) {
                menu = dialog;
            }
        }
        // The newest dialog is taken as the first-use tip, and its cancel button closes it before
        // the page is read.
        ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.btn_cancel).performClick();
        return openedPage();
    }

    /** The page shown in the pause menu. */
    private View openedPage() {
        ViewPager pager = menu.findViewById(ViewResourceIds.vp);
        layout(pager, 1280, 720);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side, so the page shown is the child whose left edge equals the
            // pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no Translate page");
    }

    /** Opens a picker of the page and taps its row. */
    private static void pick(View page, int pickerId, int row) {
        page.findViewById(pickerId).performClick();
        idle();
        // The picker's rows are in the newest PopupWindow; they are laid out 400 wide, at most 800
        // high.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewResourceIds.rv);
        layout(list, 400, 800);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    /**
     * The caller sets the start time, so two taps can be placed a chosen gap apart; each lasts 50
     * ms at the region's centre.
     */
    private static void tap(View overlay, Rect region, long time) {
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, region.centerX(), region.centerY(), 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, region.centerX(), region.centerY(), 0));
    }

    /**
     * Collects visible, non-empty texts depth-first, the view itself before its children.
     */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void job3_withoutAnAppIdTheTipAsksForOne() throws Exception {
        EmulationActivity activity = startGame();
        View page = openTranslatePage(activity);
        ((SwitchButton) page.findViewById(ViewResourceIds.switch_enable)).setChecked(true);
        // With no app id, enabling brings the empty-key toast, and no overlay is added.
        assertEquals(activity.getString(StringResourceIds.emu_lib_translate_empty_tip), ShadowToast.getTextOfLatestToast());
        assertNull(find(activity.getWindow().getDecorView(), GuideOverlayView.class));
    }

    @Test
    public void job2_aTapTranslatesTheRegionAsTextThenAsBoxesAndADoubleTapClears() throws Exception {
        EmulationActivity activity = startGame();
        View page = openTranslatePage(activity);
        ((EditText) page.findViewById(ViewResourceIds.et_app_id)).setText("app-2");
        ((EditText) page.findViewById(ViewResourceIds.et_app_secret)).setText("secret-2");
        pick(page, ViewResourceIds.tv_select_game_language, 1); // English
        pick(page, ViewResourceIds.tv_select_result_layout, 0); // one text
        ((SwitchButton) page.findViewById(ViewResourceIds.switch_enable)).setChecked(true);
        // The overlay is looked up only after the menu is gone and the looper has run.
        menu.dismiss();
        idle();

        GuideOverlayView overlay = find(activity.getWindow().getDecorView(), GuideOverlayView.class);
        Rect region = new Rect();
        overlay.getTouchRect(region, true);
        tap(overlay, region, SystemClock.uptimeMillis());
        idle();
        // The expected text gives the language tag, then the region's width x height @ left,top;
        // for a 300x200 region at 10,20 it reads "[en] 300x200 @ 10,20".
        String place = region.width() + "x" + region.height() + " @ " + region.left + "," + region.top;
        assertEquals(Arrays.asList("[en] " + place), shownTexts(overlay));

        // The other layout, from the pause menu's Translate page again: one box per half.
        OperateManager.getInstance().showMenu(Menu.TRANSLATE);
        // Reopening the menu on Translate and draining lets openedPage find that page again.
        idle();
        pick(openedPage(), ViewResourceIds.tv_select_result_layout, 1);
        menu.dismiss();
        idle();
        tap(overlay, region, SystemClock.uptimeMillis());
        idle();
        // The top box gets the larger half: a height of 101 gives 51 on top and 50 below, starting
        // at top + 51.
        int half = (region.height() + 1) / 2;
        assertEquals(Arrays.asList("[en] " + region.width() + "x" + half + " @ " + region.left + "," + region.top,
                "[en] " + region.width() + "x" + (region.height() - half) + " @ " + region.left + "," + (region.top + half)),
                shownTexts(overlay));

        // Two taps 150 ms apart count as a double tap, which clears every shown text.
        long t = SystemClock.uptimeMillis();
        tap(overlay, region, t);
        tap(overlay, region, t + 150);
        idle();
        assertTrue(shownTexts(overlay).isEmpty());
    }

    @Test
    public void job4_theSharedKeyFileIsWrittenWhenAGameStarts() throws Exception {
        // The path is taken before the game starts; the file is checked after.
        File shared = new File(EmulatorStorage.getSharedTranslatePath());
        // The keys that the Translate page stored in an earlier session.
        OtherPrefs.getInstance().setTranslateAppId("app-4");
        OtherPrefs.getInstance().setTranslateAppSecret("secret-4");
        startGame();
        // The file holds the id, a newline, then the secret, with no trailing newline.
        assertEquals("app-4\nsecret-4", new String(Files.readAllBytes(shared.toPath()), StandardCharsets.UTF_8));
    }
}
