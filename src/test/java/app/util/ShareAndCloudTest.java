/*
 * End-to-end Robolectric tests that start the app from the market app's intent with game id 4242
 * and a local EmuServer. They then tap through the floating icon's pause menu to share cheats,
 * share a state, reach cloud states and set the VIP-only upload option. Before each test
 * startServer points EmuHttpClient at the server through a system property. After each test
 * closeAll dismisses dialogs, closes the MarketRun, clears the account and game id, and stops the
 * server, so no state carries into the next test. startGame builds the ROM and waits for the game
 * screen. row and shownPage lay views out at 1280x720 so their children exist before being tapped,
 * and waitFor polls for work done on HTTP threads.
 */
package app.util;

import static com.norvinor.run.MarketRun.find;
import static org.junit.Assert.assertArrayEquals;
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
import com.norvinor.library.bean.ArchiveBean;
import com.norvinor.library.bean.FloatWindowSettingBean;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.bean.setting.BaseCommonSettingBean;
import com.norvinor.run.MarketRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.NativeLibrary;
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
 * Issue 22/28: the market's game id (and game name) reaches the cheat share, the state share and the cloud states.
 * Each job starts from the market app's intent with game id 4242 and goes on by taps.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndCloudTest {
    /**
     * The id that startGame puts into the market intent; the share and upload intents must carry
     * it back as their "id" extra.
     */
    private static final long GAME_ID = 4242;

    private EmuServer server;
    private MarketRun run;

    @Before
    public void startServer() throws Exception {
        server = new EmuServer().start(0);
        // The address is read from the server after it starts, so the client always targets the
        // port this run actually got.
        System.setProperty(EmuHttpClient.SERVER_PROPERTY, server.url());
    }

    @After
    public void closeAll() throws Exception {
        // The user closes the menus before the app closes.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // Lets the dismissals' posted callbacks finish before the MarketRun is closed.
        idle();
        // run stays null when startGame fails before creating it.
        if (run != null) {
            run.close();
        }
        // An intent without an account clears the signed-in user, as SaveStatePageTest also does,
        // so a later test starts signed out.
        VipManager.handleIntent(new Intent(), false);
        EmulatorSettings.setGameId(0);
        System.clearProperty(EmuHttpClient.SERVER_PROPERTY);
        server.stop();
    }

    /** The market app hands over a game (an NCCH with its title id) with game id 4242. */
    private EmulationActivity startGame(String account) throws Exception {
        // Little-endian image of 0x4000 bytes with "NCCH" at 0x100 and the same 64-bit value at
        // both 0x108 and 0x118; absolute puts leave the buffer position at 0, and array() writes
        // the whole image.
        ByteBuffer rom = ByteBuffer.allocate(0x4000).order(ByteOrder.LITTLE_ENDIAN);
        rom.put(0x100, "NCCH".getBytes("US-ASCII"));
        rom.putLong(0x108, 0x0004000000055D00L);
        rom.putLong(0x118, 0x0004000000055D00L);
        // The game has to sit in MarketRun.gameFolder(); mkdirs creates that folder when it is
        // missing.
        File game = new File(MarketRun.gameFolder(), "Test Game.cxi");
        game.getParentFile().mkdirs();
        Files.write(game.toPath(), rom.array());
        run = new MarketRun(null, true);
        // The game id and the name "Test Game" given here are the values the share and upload
        // tests later read from the outgoing intents.
        Intent intent = MarketRun.marketIntent(0, game.getPath(), GAME_ID, "Test Game", true);
        // A null account starts the game signed out; any name adds EXTRA_ACCOUNT so the game
        // starts signed in as that user.
        if (account != null) {
            intent.putExtra(VipManager.EXTRA_ACCOUNT, account);
        }
        run.start(intent);
        // After driving the launch, the first EmulationActivity among the run's activities is the
        // game screen; if none exists, the error lists run.events to show how far the launch got.
        run.drive(20000);
        for (Activity activity : run.activities()) {
            if (activity instanceof EmulationActivity) {
                return (EmulationActivity) activity;
            }
        }
        throw new AssertionError("no game screen: " + run.events);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as clicks, dismissals and posted updates,
        // which do not run on their own in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * The list is measured and laid out at 1280x720 so view holders exist for the visible rows; a
     * position outside that area has no holder, and itemView then fails with a
     * NullPointerException.
     */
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
        // The tap goes to the centre of the hide icon, in the float window's own coordinates,
        // because the events are dispatched to the window.
        float x = icon.getLeft() + icon.getWidth() / 2f;
        float y = icon.getTop() + icon.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms apart, at the same point, make a tap that passes
        // through the window's own touch handling rather than performClick.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        RecyclerView entries = window.findViewById(ViewResourceIds.rv);
        BaseQuickAdapter adapter = (BaseQuickAdapter) entries.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Entries are matched by identity between their data and the requested Menu constant.
            if (((FloatWindowSettingBean) adapter.getItem(i)).getData() == menu) {
                row(entries, i).performClick();
                idle();
                // The entry opens the pause menu dialog, so the latest dialog is the one whose
                // pager holds the page.
                return shownPage(ShadowDialog.getLatestDialog());
            }
        }
        throw new AssertionError("no float entry " + menu);
    }

    /**
     * The ViewPager also keeps pages next to the current one as children, so after layout the
     * shown page is the child whose left edge equals the pager's scrollX; with 1280-wide pages,
     * page index 2 has left 2560 when scrollX is 2560.
     */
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
        // Each call opens a fresh single-cheat dialog, fills the name and the "address value"
        // code, and confirms it; idle lets the list update before the next call.
        cheatPage.findViewById(ViewResourceIds.btn_insert).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewResourceIds.et_desc)).setText(desc);
        ((EditText) dialog.findViewById(ViewResourceIds.et_code)).setText(code);
        dialog.findViewById(ViewResourceIds.btn_confirm).performClick();
        idle();
    }

    @Test
    public void sharedCheatsCarryTheGamesNameAndIdAndAreDeletedOnTheMarketsOk() throws Exception {
        EmulationActivity game = startGame(null);
        View page = openFromFloatIcon(game, Menu.CHEAT);
        addCheat(page, "Gold", "11111111 00000001");
        addCheat(page, "Lives", "22222222 00000002");
        RecyclerView list = page.findViewById(ViewResourceIds.rv);
        // The share icon on row 0 and the checkbox on row 1 select both cheats, so two codes go
        // out.
        row(list, 0).findViewById(ViewResourceIds.iv_share).performClick();
        row(list, 1).findViewById(ViewResourceIds.cb).performClick();
        page.findViewById(ViewResourceIds.btn_share).performClick();
        run.drive(3000);

        // The newest intent sent to another app is the share request to the market.
        Intent share = run.otherAppIntents.get(run.otherAppIntents.size() - 1);
        assertEquals("aiwu://com.norvinor.market/shareCheatCodesV2", share.getDataString());
        assertEquals(GAME_ID, share.getLongExtra("id", 0));
        assertEquals("Test Game", share.getStringExtra("name"));
        ArrayList<ToShareCheatBean> codes = (ArrayList<ToShareCheatBean>) share.getSerializableExtra("cheat_codes");
        assertEquals(2, codes.size());
        // Before the market answers, both codes are still in the custom cheat file.
        String custom = Strings.readFileToString(EmulatorSettings.getCheatSource().getCustomCheatKey());
        assertTrue(custom, custom.contains("11111111-00000001") && custom.contains("22222222-00000002"));

        // The market app (the runner, as the user agrees) answers OK with the codes shared.
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer dialog reports the shared count of 2, and confirming it must remove both codes
        // from the custom cheat file.
        assertEquals(game.getString(StringResourceIds.emu_lib_share_cheat_success_tip, 2), tipOf(offer));
        offer.findViewById(ViewResourceIds.btn_confirm).performClick();
        idle();
        custom = Strings.readFileToString(EmulatorSettings.getCheatSource().getCustomCheatKey());
        assertFalse(custom, custom.contains("11111111-00000001") || custom.contains("22222222-00000002"));
    }

    @Test
    public void sharedStateIsCopiedToTheTempFolderAndSentWithTheGamesNameAndId() throws Exception {
        EmulationActivity game = startGame(null);
        View page = openFromFloatIcon(game, Menu.STATE);
        page.findViewById(ViewResourceIds.tv_new_state).performClick();
        // Gives the save time to finish so row 0 exists and shows its share button.
        run.drive(2000);
        RecyclerView list = page.findViewById(ViewResourceIds.rv);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(ViewResourceIds.btn_share_archive).getVisibility());
        row(list, 0).findViewById(ViewResourceIds.btn_share_archive).performClick();
        run.drive(3000);
        Intent upload = run.otherAppIntents.get(run.otherAppIntents.size() - 1);
        assertEquals("aiwu://com.norvinor.market/uploadEmuGameBackupFile", upload.getDataString());
        assertEquals(GAME_ID, upload.getLongExtra("id", 0));
        assertEquals("Test Game", upload.getStringExtra("name"));
        // The upload sends copies, not the originals: the state file and its cover both sit in
        // state/temp under the storage root and match the listed state's files byte for byte.
        File temp = new File(com.norvinor.library.EmulatorStorage.getRootDirectory(), "state/temp");
        File copy = new File(upload.getStringExtra("file"));
        assertEquals(temp, copy.getParentFile());
        ArchiveBean state = (ArchiveBean) ((BaseQuickAdapter) list.getAdapter()).getItem(0);
        assertArrayEquals(Files.readAllBytes(new File(state.getLocalFilePath()).toPath()), Files.readAllBytes(copy.toPath()));
        File cover = new File(upload.getStringExtra("cover"));
        assertEquals(temp, cover.getParentFile());
        assertArrayEquals(Files.readAllBytes(new File(state.getLocalPicturePath()).toPath()), Files.readAllBytes(cover.toPath()));

        shadowOf(game.getPackageManager()).deletePackage(MarketRun.MARKET);
        row(list, 0).findViewById(ViewResourceIds.btn_share_archive).performClick();
        assertEquals(game.getString(StringResourceIds.emu_lib_need_update_market, "2.3.0.6"), tipOf(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void cloudStatesAskTheMarketForSignInThenOfferVip() throws Exception {
        EmulationActivity game = startGame(null);
        View cloud = openFromFloatIcon(game, Menu.STATE).findViewById(ViewResourceIds.tv_cloud_state);
        assertEquals(View.VISIBLE, cloud.getVisibility());
        cloud.performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(StringResourceIds.emu_lib_jump_market_login_tip), tipOf(tip));
        // Confirming the sign-in tip sends the authority intent to the market.
        tip.findViewById(ViewResourceIds.btn_confirm).performClick();
        run.drive(2000);
        Intent login = run.otherAppIntents.get(run.otherAppIntents.size() - 1);
        assertEquals("25scheme://com.norvinor.market/authority", login.getDataString());

        // The market app signs the user in; the game screen, paused under it, resumes and asks the server for VIP.
        assertTrue(VipManager.isLoggedIn());
        assertTrue(game.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
        // After the sign-in, VIP has been refreshed, so the refresh flag is false and, with no VIP
        // from this server, isVip stays false.
        assertEquals(Boolean.FALSE, EmulatorSettings.getNeedRefreshVip());
        assertFalse(VipManager.isVip());
        cloud.performClick();
        tip = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(StringResourceIds.emu_lib_jump_market_buy_vip_tip), tipOf(tip));
        // Confirming the buy-VIP tip sends the splash intent that is checked below.
        tip.findViewById(ViewResourceIds.btn_confirm).performClick();
        run.drive(2000);
        Intent buy = run.otherAppIntents.get(run.otherAppIntents.size() - 1);
        assertEquals("25scheme://com.norvinor.market/splash", buy.getDataString());
        assertEquals(14, buy.getIntExtra("extra_type", 0));
    }

    /**
     * Returns the position of the cloud-upload setting row, or -1 when the list has no such row;
     * hasUploadRow turns that into a boolean.
     */
    private static int uploadRow(RecyclerView list) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (((BaseCommonSettingBean) adapter.getItem(i)).getExtraObject() == Menu.PRIVATE_CLOUD_STATE_UPLOAD) {
                return i;
            }
        }
        return -1;
    }

    private static boolean hasUploadRow(RecyclerView list) {
        return uploadRow(list) >= 0;
    }

    /** Taps the general tab's entry for the child page and returns the child page's list. */
    private static RecyclerView openChild(View general, Menu menu) {
        RecyclerView grid = general.findViewById(ViewResourceIds.rv);
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // The general grid holds both plain Menu items and setting beans that wrap a Menu, so
            // both forms are matched.
            if (item == menu || (item instanceof BaseCommonSettingBean && ((BaseCommonSettingBean) item).getExtraObject() == menu)) {
                row(grid, i).performClick();
                idle();
                ViewGroup stack = general.findViewById(ViewResourceIds.frame_child);
                // Child pages are stacked in frame_child, and the newest one is its last child.
                return stack.getChildAt(stack.getChildCount() - 1).findViewById(ViewResourceIds.rv);
            }
        }
        throw new AssertionError("no entry " + menu);
    }

    @Test
    public void cloudUploadRowShowsOnlyForVipAndStoresTheCondition() throws Exception {
        EmulationActivity game = startGame("player");
        openFromFloatIcon(game, Menu.STATE);
        Dialog pauseMenu = ShadowDialog.getLatestDialog();
        RecyclerView tabs = pauseMenu.findViewById(ViewResourceIds.rv_title);
        // The tab row is chosen by the general tab's index in getTabMenus, on the assumption that
        // the tab list shows the menus in that order.
        row(tabs, EmulatorSettings.getTabMenus().indexOf(Menu.PRIVATE_TAB_GENERAL)).performClick();
        idle();
        View general = shownPage(pauseMenu);
        RecyclerView basic = openChild(general, Menu.PRIVATE_BASIC_SETTING);
        // Signed in without VIP, the basic settings page has no upload row.
        assertFalse(hasUploadRow(basic));
        ViewGroup stack = general.findViewById(ViewResourceIds.frame_child);
        // Going back from the child page closes it, so the next openChild starts again from the
        // grid.
        stack.getChildAt(0).findViewById(ViewResourceIds.iv_back).performClick();
        idle();

        // With VIP info set, reopening the page must now show the upload row.
        VipManager.setVipInfo("vip until 2099");
        basic = openChild(general, Menu.PRIVATE_BASIC_SETTING);
        int upload = uploadRow(basic);
        assertTrue(upload >= 0);
        row(basic, upload).performClick();
        idle();
        View options = shadowOf(game.getApplication()).getLatestPopupWindow().getContentView();
        // Row 1 of the popup's options sets the upload type to 1; the value is put back to 0
        // afterwards because the preference outlives the test.
        row(find(options, RecyclerView.class), 1).performClick();
        assertEquals(1, OtherPrefs.getInstance().getVipCloudStateUploadType());
        OtherPrefs.getInstance().setVipCloudStateUploadType(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart (about 5 seconds), and idles the main looper each
        // round so results from HTTP threads are delivered; the final assert fails if the
        // condition never became true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void vipSetByTheTestListsRenamesLocksDeletesAndLoadsCloudStates() throws Exception {
        ByteBuffer memory = ByteBuffer.allocate(0x4000).order(ByteOrder.LITTLE_ENDIAN);
        // The memory image has 0x5A5A1234 at 0x200; loading the state "boss.cst" at the end must
        // make the core read that value at 0x200.
        memory.putInt(0x200, 0x5A5A1234);
        server.addCloudSave(GAME_ID, "Before boss", "boss.cst", memory.array());
        server.addCloudSave(GAME_ID, "Old", "old.cst", new byte[0x100]);
        EmulationActivity game = startGame("player");
        // The server stand-in never answers VIP; only this test makes the signed-in user VIP.
        VipManager.setVipInfo("vip until 2099");
        View cloud = openFromFloatIcon(game, Menu.STATE).findViewById(ViewResourceIds.tv_cloud_state);
        cloud.performClick();
        Dialog cloudList = ShadowDialog.getLatestDialog();
        RecyclerView list = cloudList.findViewById(ViewResourceIds.rv);
        // Row 0 is expected to be "Before boss" and row 1 "Old", the order in which the saves were
        // added.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Row 0 is renamed to "Boss fight" and then locked, and row 1 is deleted; each step is
        // confirmed in its own dialog.
        row(list, 0).findViewById(ViewResourceIds.layout_name).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(ViewResourceIds.et)).setText("Boss fight");
        rename.findViewById(ViewResourceIds.btn_confirm).performClick();
        waitFor(() -> !rename.isShowing());
        row(list, 0).findViewById(ViewResourceIds.btn_lock_archive).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.btn_confirm).performClick();
        row(list, 1).findViewById(ViewResourceIds.btn_delete_archive).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.btn_confirm).performClick();
        // Also waits for the HTTP client to have no running calls, so the server has handled the
        // rename, lock and delete before the list is fetched again.
        waitFor(() -> list.getAdapter().getItemCount() == 1
                && com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);

        // Opened again, the list shows what the server kept: the renamed, locked state alone.
        cloudList.findViewById(ViewResourceIds.iv_back).performClick();
        cloud.performClick();
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.rv);
        waitFor(() -> again.getAdapter().getItemCount() == 1);
        assertEquals("Boss fight", ((TextView) row(again, 0).findViewById(ViewResourceIds.tv_name)).getText().toString());
        // A locked state shows its lock button as selected and its delete button disabled.
        assertTrue(row(again, 0).findViewById(ViewResourceIds.btn_lock_archive).isSelected());
        assertFalse(row(again, 0).findViewById(ViewResourceIds.btn_delete_archive).isEnabled());

        // The dialog shown now is kept, so the wait below can tell when the read button has opened
        // a new confirm dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        row(again, 0).findViewById(ViewResourceIds.btn_read_archive).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.btn_confirm).performClick();
        // Loading the cloud state restores the value written into its memory image.
        waitFor(() -> NativeLibrary.readMemory(0x200, 0) == 0x5A5A1234);
    }
}
