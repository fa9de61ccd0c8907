package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinor.StringResourceIds;
import com.norvinor.ToShareCheatBean;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.bean.FloatWindowSettingBean;
import com.norvinor.library.bean.Menu;
import com.norvinor.run.MarketRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.activities.EmulationActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;

import app.controls.FloatWindowView;
import app.vip.VipManager;
import http.EmuHttpClient;
import stubserver.EmuServer;

/**
 * Issue 22: the market's game id reaches the cheat share, the state share and the cloud states.
 * Each job starts from the market app's intent with game id 4242 and goes on by taps.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndCloudTest {
    private static final long GAME_ID = 4242;

    private EmuServer server;
    private MarketRun run;

    @Before
    public void startServer() throws Exception {
        server = new EmuServer().start(0);
        System.setProperty(EmuHttpClient.SERVER_PROPERTY, server.url());
    }

    @After
    public void closeAll() {
        if (run != null) {
            run.close();
        }
        VipManager.handleIntent(new Intent(), false);
        EmulatorSettings.setGameId(0);
        System.clearProperty(EmuHttpClient.SERVER_PROPERTY);
        server.stop();
    }

    /** The market app hands over a game (an NCCH with its title id) with game id 4242. */
    private EmulationActivity startGame(String account) throws Exception {
        ByteBuffer rom = ByteBuffer.allocate(0x4000).order(ByteOrder.LITTLE_ENDIAN);
        rom.put(0x100, "NCCH".getBytes("US-ASCII"));
        rom.putLong(0x108, 0x0004000000055D00L);
        rom.putLong(0x118, 0x0004000000055D00L);
        File game = new File(MarketRun.gameFolder(), "Test Game.cxi");
        game.getParentFile().mkdirs();
        Files.write(game.toPath(), rom.array());
        run = new MarketRun(null, true);
        Intent intent = MarketRun.marketIntent(0, game.getPath(), GAME_ID, "Test Game", true);
        if (account != null) {
            intent.putExtra(VipManager.EXTRA_ACCOUNT, account);
        }
        run.start(intent);
        run.drive(20000);
        for (Activity activity : run.activities()) {
            if (activity instanceof EmulationActivity) {
                return (EmulationActivity) activity;
            }
        }
        throw new AssertionError("no game screen: " + run.events);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 720);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the floating icon, then the menu's entry in its panel; returns the pause menu page shown. */
    private View openFromFloatIcon(Activity game, Menu menu) {
        FloatWindowView window = find(game.getWindow().getDecorView(), FloatWindowView.class);
        View icon = window.findViewById(ViewResourceIds.iv_hide);
        float x = icon.getLeft() + icon.getWidth() / 2f;
        float y = icon.getTop() + icon.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        RecyclerView entries = window.findViewById(ViewResourceIds.rv);
        BaseQuickAdapter adapter = (BaseQuickAdapter) entries.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((FloatWindowSettingBean) adapter.getItem(i)).getData() == menu) {
                row(entries, i).performClick();
                idle();
                return shownPage(ShadowDialog.getLatestDialog());
            }
        }
        throw new AssertionError("no float entry " + menu);
    }

    private static View shownPage(Dialog pauseMenu) {
        ViewPager pager = pauseMenu.findViewById(ViewResourceIds.vp);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1280, 720);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String tipOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(ViewResourceIds.tv_tip)).getText().toString();
    }

    private void addCheat(View cheatPage, String desc, String code) {
        cheatPage.findViewById(ViewResourceIds.btn_insert).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewResourceIds.et_desc)).setText(desc);
        ((EditText) dialog.findViewById(ViewResourceIds.et_code)).setText(code);
        dialog.findViewById(ViewResourceIds.btn_confirm).performClick();
        idle();
    }

    @Test
    public void sharedCheatsCarryTheGameIdAndAreDeletedOnTheMarketsOk() throws Exception {
        EmulationActivity game = startGame(null);
        View page = openFromFloatIcon(game, Menu.CHEAT);
        addCheat(page, "Gold", "11111111 00000001");
        addCheat(page, "Lives", "22222222 00000002");
        RecyclerView list = page.findViewById(ViewResourceIds.rv);
        row(list, 0).findViewById(ViewResourceIds.iv_share).performClick();
        row(list, 1).findViewById(ViewResourceIds.cb).performClick();
        page.findViewById(ViewResourceIds.btn_share).performClick();
        run.drive(3000);

        Intent share = run.otherAppIntents.get(run.otherAppIntents.size() - 1);
        assertEquals("aiwu://com.norvinor.market/shareCheatCodesV2", share.getDataString());
        assertEquals(GAME_ID, share.getLongExtra("id", 0));
        ArrayList<ToShareCheatBean> codes = (ArrayList<ToShareCheatBean>) share.getSerializableExtra("cheat_codes");
        assertEquals(2, codes.size());
        String custom = Strings.readFileToString(EmulatorSettings.getCheatSource().getCustomCheatKey());
        assertTrue(custom, custom.contains("11111111-00000001") && custom.contains("22222222-00000002"));

        shadowOf(game).receiveResult(share, Activity.RESULT_OK, new Intent().putExtra("cheat_codes", codes));
        idle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(StringResourceIds.emu_lib_share_cheat_success_tip, 2), tipOf(offer));
        offer.findViewById(ViewResourceIds.btn_confirm).performClick();
        idle();
        custom = Strings.readFileToString(EmulatorSettings.getCheatSource().getCustomCheatKey());
        assertFalse(custom, custom.contains("11111111-00000001") || custom.contains("22222222-00000002"));
    }
}
