/*
 * Robolectric tests that write cheat data as JSON for a temporary ROM, open a PelroRelPager on a
 * bare activity and drive its views. The setup stores one custom cheat, one shared cheat with id 5
 * and one vendor group of two children, and the list starts with three rows. Each test acts
 * through clicks and typed text. It then checks the adapter count, a toast, the custom-cheat file,
 * the codes NativeLibrary.getCheats returns or the requests a stub HTTP server saw. list() is
 * called again after each change so that a fresh measure and layout precede any view-holder
 * lookup.
 */
package com.norvinor.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.bean.CheatBaseBean;
import com.norvinor.library.bean.CheatChildBean;
import com.norvinor.library.bean.CheatDataBean;
import com.norvinor.library.bean.CheatGroupBean;
import com.norvinor.library.ui.pop.TextLinearListPop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.NativeLibrary;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.pelrorel.PelroRelPager;
import app.util.Strings;
import archive.ArchiveRepository;
import http.EmuHttpClient;
import stubserver.EmuServer;

/**
 * The pause menu's cheat page on cheat data stored beside a ROM (issue 9): the list and its
 * filter, adding (and refusing a malformed code), enabling a cheat, marking one working.
 */
@RunWith(RobolectricTestRunner.class)
public class CheatPageTest {
    private PelroRelPager page;

    @Before
    public void openCheatPage() throws Exception {
        // Each test gets a new temporary directory and so its own ROM path.
        File dir = Files.createTempDirectory("cheats").toFile();
        File rom = new File(dir, "game.3ds");
        // The ROM is 0x400 zero bytes: the test needs the file and its path, not real content.
        Files.write(rom.toPath(), new byte[0x400]);
        EmulatorSettings.filePath = rom.getAbsolutePath();
        // Cleared before the JSON is written, so the page sees only the data set up here and
        // nothing left by an earlier test.
        EmulatorSettings.clearCheatData();
        CheatDataBean data = new CheatDataBean();
        // Becomes row 0 of the list; its code keeps the eight-digit, dash, eight-digit form that
        // the core later receives with a space in place of the dash.
        data.getCustomPelroRel().add(new CheatGroupBean("Inf HP", "12345678-00000063"));
        // The 5 is the id that the marking test later looks up in ArchiveRepository and in the
        // server's request record; this cheat is row 1.
        data.setSharePelroRel(new ArrayList<>(Arrays.asList(new CheatGroupBean("Shared Gold", "11111111-00000001", 5, 1))));
        // The group with its two children counts as a single row in the initial three.
        data.setAiWuPelroRel(new ArrayList<>(Arrays.asList(new CheatGroupBean("Vendor Lives", 7, new ArrayList<>(Arrays.asList(
                new CheatChildBean("Three", "22222222-00000003", 8, 0),
                new CheatChildBean("Nine", "22222222-00000009", 9, 0))), false))));
        // Written under the cheat source's data key before the page exists, so the page finds it
        // when it is attached.
        Strings.writeFile(EmulatorSettings.getCheatSource().getCheatDataKey(), JSON.toJSONString(data));
        // setup() takes the activity through create, start and resume, giving the page a live
        // context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new PelroRelPager(activity);
        // The page is attached at position 0 and then made visible, as a pager does before the
        // user sees it.
        page.onAttach(0);
        page.setUserVisible(true);
    }

    /**
     * Robolectric runs no layout pass by itself, so the list is measured and laid out at 1280x720
     * here; without it findViewHolderForAdapterPosition finds no holders.
     */
    private RecyclerView list() {
        RecyclerView rv = page.getRootView().findViewById(ViewResourceIds.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1280, 720);
        return rv;
    }

    @Test
    public void listShowsServerAndCustomCheatsFilteredByKeyword() {
        // Three rows: the custom cheat, the shared cheat and the vendor group.
        assertEquals(3, list().getAdapter().getItemCount());
        ((EditText) page.getRootView().findViewById(ViewResourceIds.et_filter_keyword)).setText("Gold");
        // "Gold" matches only "Shared Gold", so one row remains.
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void statusChosenInTheFilterPopupFiltersTheList() {
        page.getRootView().findViewById(ViewResourceIds.tv_filter_status).performClick();
        // The status choices sit in a list inside the newest PopupWindow that Robolectric
        // recorded.
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewResourceIds.rv);
        // AT_MOST lets the popup list take its content height, up to 800, and the layout then uses
        // that measured height.
        rows.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 400, rows.getMeasuredHeight());
        // Row 1 of the popup is the "unknown" status, as the next assertion confirms.
        TextLinearListPop.ListViewHolder unknown = (TextLinearListPop.ListViewHolder) rows.findViewHolderForAdapterPosition(1);
        assertEquals(App.getContext().getString(StringResourceIds.emu_lib_cheat_unknown), unknown.titleView.getText().toString());
        unknown.itemView.performClick();
        // One row passes the unknown filter, and the filter label then shows the chosen status.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(App.getContext().getString(StringResourceIds.emu_lib_cheat_unknown),
                ((TextView) page.getRootView().findViewById(ViewResourceIds.tv_filter_status)).getText().toString());
    }

    @Test
    public void addedCheatIsStoredBesideTheRomAndMalformedCodeRefused() {
        // The insert dialog is the newest dialog Robolectric saw.
        page.getRootView().findViewById(ViewResourceIds.btn_insert).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewResourceIds.et_desc)).setText("Max");
        ((EditText) dialog.findViewById(ViewResourceIds.et_code)).setText("zz");
        dialog.findViewById(ViewResourceIds.btn_confirm).performClick();
        // "zz" is refused with the insert-error toast, and the dialog stays usable for the second
        // try.
        assertEquals(App.getContext().getString(StringResourceIds.emu_lib_insert_cheat_error), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(ViewResourceIds.et_code)).setText("1208b334 27c");
        // "1208b334 27c" is accepted and stored in normal form: upper case, the second part
        // zero-padded to eight digits, the parts joined by a dash, giving 1208B334-0000027C.
        dialog.findViewById(ViewResourceIds.btn_confirm).performClick();
        String custom = Strings.readFileToString(EmulatorSettings.getCheatSource().getCustomCheatKey());
        assertTrue(custom, custom.contains("1208B334-0000027C"));
    }

    @Test
    public void enablingACheatSendsItsCodeToTheCore() {
        RecyclerView rv = list();
        // Ticking row 0, the custom "Inf HP", enables it; the core then holds its code with a
        // space instead of the dash.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewResourceIds.cb).performClick();
        assertArrayEquals(new String[]{"12345678 00000063"}, NativeLibrary.getCheats());
    }

    @Test
    public void markingAnEnabledCheatWorkingIsStoredAndReported() throws Exception {
        // The server URL goes into EmuHttpClient.SERVER_PROPERTY for the report to reach it; the
        // finally block clears the property and stops the server even when an assertion fails.
        EmuServer server = new EmuServer().start(0);
        System.setProperty(EmuHttpClient.SERVER_PROPERTY, server.url());
        try {
            // Row 1 is the shared cheat with id 5; it is enabled first, since only an enabled
            // cheat is marked here.
            list().findViewHolderForAdapterPosition(1).itemView.findViewById(ViewResourceIds.cb).performClick();
            // list() lays the rows out again after the first click before the working mark is
            // tapped.
            list().findViewHolderForAdapterPosition(1).itemView.findViewById(ViewResourceIds.tv_status_ok).performClick();
            // The status is stored locally right away, before any network answer.
            assertEquals(CheatBaseBean.CHEAT_STATUS_OK, ArchiveRepository.getInstance().getCheatStatus(5));
            // The report arrives asynchronously, so this polls up to 250 times, sleeping 20 ms and
            // draining the main looper each time, roughly five seconds in all.
            for (int i = 0; i < 250 && server.count("Eval_EmuCheat", "5:true") == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one request with "5:true", so the mark is reported once.
            assertEquals(1, server.count("Eval_EmuCheat", "5:true"));
        } finally {
            System.clearProperty(EmuHttpClient.SERVER_PROPERTY);
            server.stop();
        }
    }
}
