/*
 * Drives the entry screen end to end under Robolectric. Each test writes a game image into
 * MarketRun's game folder, starts the entry activity with an intent from MarketRun.marketIntent
 * and lets the run proceed with drive. It then checks dialogs, stored preferences, files and
 * result intents. The first argument of marketIntent picks the job as these tests use it: 0
 * launches, 2 deletes, 3 resets. The byte builders ncch and ncsd make minimal images that carry a
 * title id at fixed offsets, and launch ties them to the emulation screen and reads back the Game
 * it was handed. Every MarketRun here goes through track, so the @After method closes all
 * activities it opened, even when a test fails partway.
 */
package com.norvinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.norvinor.library.bean.CheatDataBean;
import com.norvinor.run.MarketRun;

import app.util.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.activities.EmulationActivity;
import org.obsator.citra_emu.model.Game;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The jobs of the program's start, each run from the market app's intent. */
@RunWith(RobolectricTestRunner.class)
public class EntryStartTest {

    /**
     * A fixed title id. Tests add 0x100 or 0x200 to it where a distinct id must show which image
     * the emulation screen was given.
     */
    private static final long TITLE_ID = 0x0004000000055D00L;

    /** An NCCH image (.cxi) whose partition and program ids are the title id. */
    static byte[] ncch(long titleId) {
        // 0x400 zero-filled bytes in little-endian order, so each id below is stored lowest byte
        // first. The magic is put at the current position, 0x100, while the absolute putLong calls
        // leave the position alone.
        ByteBuffer b = ByteBuffer.allocate(0x400).order(ByteOrder.LITTLE_ENDIAN);
        b.position(0x100);
        b.put("NCCH".getBytes());
        b.putLong(0x108, titleId);
        b.putLong(0x118, titleId);
        return b.array();
    }

    /** A cartridge image (.3ds): an NCSD header whose first partition is the NCCH above. */
    static byte[] ncsd(long titleId) {
        // The header takes the first 0x200 bytes and the NCCH from ncch fills the next 0x400.
        // Inside this image the NCCH magic therefore lands at 0x300 and its ids at 0x308 and
        // 0x318.
        ByteBuffer b = ByteBuffer.allocate(0x200 + 0x400).order(ByteOrder.LITTLE_ENDIAN);
        b.position(0x100);
        b.put("NCSD".getBytes());
        // Absolute write: it does not move the position, which the next line sets to 0x200 for the
        // embedded NCCH.
        b.putInt(0x120, 1);
        b.position(0x200);
        b.put(ncch(titleId));
        return b.array();
    }

    /**
     * Creates any missing parent folders, writes the bytes over whatever file was there, and
     * returns the same File so a call can feed launch or marketIntent directly. The file must have
     * a parent path.
     */
    static File write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Text of the dialog's title view. Throws if the dialog has no tv_title view or that view is
     * not a TextView.
     */
    static CharSequence title(Dialog dialog) {
        return ((TextView) dialog.findViewById(ViewResourceIds.tv_title)).getText();
    }

    /**
     * Scans the run's activities in list order and returns the "game" extra of the first
     * EmulationActivity's intent, or null when none was started.
     */
    private Game launchedGame(MarketRun run) {
        for (Activity activity : run.activities()) {
            if (activity instanceof EmulationActivity) {
                return activity.getIntent().getParcelableExtra("game");
            }
        }
        return null;
    }

    /**
     * The agreement starts out not accepted, so the first dialog after driving must be the user
     * agreement with the emu_lib title string, and pressing its confirm button is the only thing
     * that stores acceptance.
     */
    @Test
    public void firstRunAsksAgreementThenStoresItStartsStatisticsAndAsksStorage() throws Exception {
        File rom = write(new File(MarketRun.gameFolder(), "game.3ds"), ncsd(TITLE_ID));
        MarketRun run = track(new MarketRun(null, false));
        run.start(MarketRun.marketIntent(0, rom.getPath(), 0, "game", true));
        run.drive(2000);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.emu_lib_user_agreement_and_privacy_policy),
                title(agreement).toString());
        assertFalse(AppPrefs.getInstance().isAgreementAccepted());

        agreement.findViewById(ViewResourceIds.btn_confirm).performClick();
        run.drive(2000);
        // Confirming leads to three results checked in order: acceptance is stored, the statistics
        // service logs that it is authorized, and a rationale dialog becomes the latest dialog.
        assertTrue(AppPrefs.getInstance().isAgreementAccepted());
        assertTrue(ShadowLog.getLogsForTag("StatService").stream().anyMatch(l -> l.msg.equals("authorized: true")));
        Dialog rationale = ShadowDialog.getLatestDialog();
        rationale.findViewById(ViewResourceIds.btn_confirm).performClick();
        // The storage request is read from the shadow of the run's top activity, so the
        // rationale's confirm must have made its request on that activity.
        String[] asked = shadowOf(run.top()).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Two separate runs. A launcher start with no market extras finishes the entry screen, and the
     * first intent bound for another app carries the given data string. An explicit start with no
     * extras must instead leave a dialog showing.
     */
    @Test
    public void withoutExtrasAnErrorShowsAndFromTheLauncherTheMarketOpens() throws Exception {
        MarketRun launcher = track(new MarketRun(null, false));
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), EntryActivity.class);
        Activity entry = launcher.start(home).get();
        launcher.drive(1000);
        assertTrue(entry.isFinishing());
        assertEquals("25scheme://com.norvinor.market/splash", launcher.otherAppIntents.get(0).getDataString());

        MarketRun run = track(new MarketRun(null, false));
        run.start(new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class));
        run.drive(1000);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs started by a test; each activity they opened is closed after it. */
    private final java.util.List<MarketRun> runs = new java.util.ArrayList<>();

    /**
     * Registers a run for closeActivities and hands it back, so construction and tracking fit in
     * one expression.
     */
    private MarketRun track(MarketRun run) {
        runs.add(run);
        return run;
    }

    /**
     * JUnit runs this after every test, whether it passed or failed, so no activity from one test
     * stays open into the next.
     */
    @After
    public void closeActivities() {
        runs.forEach(MarketRun::close);
    }

    /** The market app hands over the file; the user agrees; the emulation screen opens with the game. */
    private Game launch(File rom) throws Exception {
        // Unlike the agreement test, the run is built with true as its second argument and driven
        // for 20000 ms. That is long enough here for the flow to reach the emulation screen, and
        // the assertion fails the test if any other activity is on top.
        MarketRun run = track(new MarketRun(null, true));
        run.start(MarketRun.marketIntent(0, rom.getPath(), 0, "game", true));
        run.drive(20000);
        assertTrue(run.top() instanceof EmulationActivity);
        return launchedGame(run);
    }

    /**
     * Passes only if the id stored in the NCCH embedded at 0x200 reaches the Game unchanged.
     */
    @Test
    public void aCartridgeImageOpensTheEmulationScreenWithItsGame() throws Exception {
        Game game = launch(write(new File(MarketRun.gameFolder(), "game.3ds"), ncsd(TITLE_ID)));
        assertEquals(TITLE_ID, game.getTitleId());
    }

    /**
     * The outer zip holds a cartridge with id TITLE_ID + 0x100 and a nested user.zip. The test
     * expects that cartridge to be opened by its own extracted path, and the nested archive's sdmc
     * entry to land under the emulator directory.
     */
    @Test
    public void aZipIsExtractedItsUserDataUnpackedAndItsGameOpened() throws Exception {
        File zip = new File(MarketRun.gameFolder(), "zipped.zip");
        zip.getParentFile().mkdirs();
        java.io.ByteArrayOutputStream user = new java.io.ByteArrayOutputStream();
        // The nested archive is built in memory. Closing its stream here writes the zip's closing
        // records, so toByteArray below returns a complete archive.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(user)) {
            out.putNextEntry(new java.util.zip.ZipEntry("sdmc/user-note.txt"));
            out.write("saved".getBytes());
        }
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("inner.3ds"));
            out.write(ncsd(TITLE_ID + 0x100));
            out.putNextEntry(new java.util.zip.ZipEntry("user.zip"));
            out.write(user.toByteArray());
        }
        Game game = launch(zip);
        assertEquals(TITLE_ID + 0x100, game.getTitleId());
        assertTrue(game.getPath().endsWith("inner.3ds"));
        assertTrue(new File(com.norvinor.utils.CitraPaths.INSTANCE.getCitraDirectory(), "sdmc/user-note.txt").isFile());
    }

    @Test
    public void aCiaIsInstalledAndItsContentOpened() throws Exception {
        // A zero-filled buffer with the NCCH copied at 0x2040. The content path must name
        // 00000000.app, and the id TITLE_ID + 0x200 shows that this installed content, not another
        // image, was opened.
        byte[] cia = new byte[0x2040 + 0x400];
        System.arraycopy(ncch(TITLE_ID + 0x200), 0, cia, 0x2040, 0x400);
        Game game = launch(write(new File(MarketRun.gameFolder(), "game.cia"), cia));
        assertEquals(TITLE_ID + 0x200, game.getTitleId());
        assertTrue(game.getPath(), game.getPath().contains("00000000.app"));
    }

    /**
     * An accepted agreement and a key theme are stored first, so the reset has something to clear.
     * Job 3 with no file is expected to show the success toast, finish the entry screen, clear the
     * theme, and write the config file and a system save file.
     */
    @Test
    public void resetClearsSettingsRewritesConfigAndFinishes() throws Exception {
        AppPrefs.getInstance().setAgreementAccepted();
        app.util.SimulatorPrefs.getInstance().setKeyThemeId("blue");
        MarketRun run = track(new MarketRun(null, true));
        Activity entry = run.start(MarketRun.marketIntent(3, null, 0, null, true)).get();
        run.drive(8000);
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.emu_lib_reset_settings_success_tip),
                ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertNull(app.util.SimulatorPrefs.getInstance().getKeyThemeId());
        assertTrue(org.obsator.citra_emu.features.settings.utils.SettingsFile.INSTANCE.getSettingsFile("config-sample-build").isFile());
        File systemSave = new File(org.obsator.citra_emu.CitraApplication.Companion.getDocumentsTree().getRootDirectory(),
                "sysdata/system_save.properties");
        assertTrue(app.util.Strings.readFileToString(systemSave).contains("CITRA"));
    }

    /**
     * Both images share TITLE_ID but sit in separate folders, del and del2. The title folders are
     * named by TITLE_ID's upper and lower 32 bits in lowercase hex.
     */
    @Test
    public void deleteRemovesTheGameAndItsTitleFoldersAndReturnsWhatWasRemoved() throws Exception {
        File rom = write(new File(MarketRun.gameFolder(), "del/game.3ds"), ncsd(TITLE_ID));
        File rom2 = write(new File(MarketRun.gameFolder(), "del2/game.3ds"), ncsd(TITLE_ID));
        String title = com.norvinor.utils.CitraPaths.INSTANCE.getTitlePath();
        File content = new File(title, "00040000/00055d00/content");
        File data = new File(title, "00040000/00055d00/data");
        content.mkdirs();
        data.mkdirs();
        MarketRun run = track(new MarketRun(null, true));
        // First delete, with true as the last argument: only this image's folder and the title's
        // content folder go, the data folder and the other image stay, and the result extra is
        // 0x01.
        Activity entry = run.start(MarketRun.marketIntent(2, rom.getPath(), 0, "game", true)).get();
        run.drive(8000);
        assertFalse(rom.getParentFile().exists());
        assertTrue(rom2.exists());
        assertFalse(content.exists());
        assertTrue(data.exists());
        assertEquals(0x01, shadowOf(entry).getResultIntent().getIntExtra("extraResult", -1));

        // Second delete, with false as the last argument, also removes the data folder and reports
        // 0x03. The -1 default of getIntExtra makes a missing extra fail the check.
        MarketRun run2 = track(new MarketRun(null, true));
        Activity entry2 = run2.start(MarketRun.marketIntent(2, rom2.getPath(), 0, "game", false)).get();
        run2.drive(8000);
        assertFalse(data.exists());
        assertEquals(0x03, shadowOf(entry2).getResultIntent().getIntExtra("extraResult", -1));
    }

    /**
     * Back must not finish the entry screen by itself; only the exit dialog's confirm does,
     * checked right after the click without driving.
     */
    @Test
    public void backOnTheEntryScreenAsksBeforeLeaving() throws Exception {
        File rom = write(new File(MarketRun.gameFolder(), "game.3ds"), ncsd(TITLE_ID));
        MarketRun run = track(new MarketRun(null, false));
        Activity entry = run.start(MarketRun.marketIntent(0, rom.getPath(), 0, "game", true)).get();
        run.drive(1000);
        entry.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(entry.isFinishing());
        exit.findViewById(ViewResourceIds.btn_confirm).performClick();
        assertTrue(entry.isFinishing());
    }
}
