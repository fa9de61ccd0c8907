/*
 * Runs the emulator's game screen under Robolectric with native graphics. Each test writes a small
 * ROM file to external storage, turns it into a Game through GameHelper, and starts
 * EmulationActivity with that Game as the "game" extra. showSurface fakes a surface change so the
 * core boots on its own thread, waits for the view model's started flag, then idles the main
 * looper so UI updates posted by the boot are applied. The tests check the loading overlay and
 * then the running game, the background colour written to the config and reloaded by the core, and
 * a screenshot that is saved or refused with a toast.
 */
package org.obsator.citra_emu.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateFragment;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.NativeLibrary;
import org.obsator.citra_emu.databinding.FragmentEmulationBinding;
import org.obsator.citra_emu.features.settings.utils.SettingsFile;
import org.obsator.citra_emu.fragments.EmulationFragment;
import org.obsator.citra_emu.fragments.ScreenshotCallback;
import org.obsator.citra_emu.model.Game;
import org.obsator.citra_emu.utils.GameHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The emulation screen, opened for a ROM-like file as the entry screen opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmulationScreenTest {
    /**
     * Written twice into the ROM header, at 0x108 and 0x118, and expected back from
     * NativeLibrary.getRunningTitleId once the game is running.
     */
    private static final long TITLE_ID = 0x0004000000055D00L;
    /** Where app.util.Strings.saveBitmap writes. */
    private static final File SCREENSHOT_DIR =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    /** An NCCH with the title id in its header, then 200 KiB of game data. */
    private static File makeRom() throws IOException {
        // The result of mkdirs is ignored, so a folder left by an earlier call is fine.
        File dir = new File(Environment.getExternalStorageDirectory(), "25game/emuGame/3DS");
        dir.mkdirs();
        // 200 * 1024 = 204800 bytes, zero-filled by allocate, so every header byte not written
        // below stays 0; little-endian makes putLong store the title id lowest byte first.
        ByteBuffer data = ByteBuffer.allocate(200 * 1024).order(ByteOrder.LITTLE_ENDIAN);
        // Absolute puts write at the given index and leave the buffer's position alone, so the
        // order of these writes does not matter.
        data.put(0x100, "NCCH".getBytes(StandardCharsets.US_ASCII));
        data.putLong(0x108, TITLE_ID);
        data.putLong(0x118, TITLE_ID);
        // From 0x200 each 4-byte word holds its own offset (the word at 0x200 holds 512), so the
        // game data is not all zeros; 204800 is a multiple of 4, so the last write, at 204796,
        // still fits.
        for (int i = 0x200; i < data.capacity(); i += 4) {
            data.putInt(i, i);
        }
        // The tests expect "Test Game" as the title, both in the loading text and in the saved
        // screenshot's name.
        File rom = new File(dir, "Test Game.cxi");
        // Files.write replaces any existing file, so repeated calls leave the same bytes.
        Files.write(rom.toPath(), data.array());
        return rom;
    }

    private static EmulationActivity open() throws IOException {
        Game game = GameHelper.INSTANCE.getGame(Uri.fromFile(makeRom()), false, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmulationActivity.class)
                .putExtra("game", game);
        // setup() takes the activity through create, start and resume, so the emulation fragment
        // and its binding exist when this returns.
        return Robolectric.buildActivity(EmulationActivity.class, intent).setup().get();
    }

    /** The surface appears; the core boots the game on its thread. */
    private static void showSurface(EmulationActivity activity) throws InterruptedException {
        FragmentEmulationBinding binding = activity.getEmulationFragment().binding;
        ShadowSurfaceView surface = shadowOf(binding.surfaceEmulation);
        // Reports an 800x480 RGBA_8888 surface to the holder's callbacks.
        surface.getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 800, 480);
        // Polls at most 100 times at 20 ms, about 2 s in all, for the flag set from the core's
        // thread; it does not fail on timeout, the caller's assertions do.
        for (int i = 0; i < 100 && !activity.getEmulationViewModel().getEmulationStarted().getValue(); i++) {
            Thread.sleep(20);
        }
        // The main looper is paused in this mode, so work posted during the boot only runs once it
        // is advanced, here by one second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static File screenshot(EmulationActivity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Draws the whole window, decor included, into a bitmap of the decor's laid-out size;
        // setup() has already laid it out, so width and height are not 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory; callers only check that a non-empty PNG was written.
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void screenShowsBootProgressThenTheGame() throws Exception {
        EmulationActivity activity = open();
        FragmentEmulationBinding binding = activity.getEmulationFragment().binding;
        assertEquals("Test Game", binding.loadingTitle.getText().toString());
        assertNotNull(binding.floatingLayout);
        // The activity has registered itself as the library's activity host by the end of setup.
        assertSame(activity, EmulatorSettings.getActivityHost());
        assertTrue(activity.getEmulationFragment().getChildFragmentManager()
                .findFragmentById(org.obsator.citra_emu.R.id.operateFragment) instanceof OperateFragment);

        // Called directly with 2 of 4; the UI change is posted, so the looper is idled before the
        // texts are read.
        activity.onLoadProgress(2, 4);
        shadowOf(getMainLooper()).idle();
        assertEquals("Loading game", binding.loadingText.getText().toString());
        assertEquals("2/4", binding.loadingProgressText.getText().toString());
        assertEquals(View.VISIBLE, binding.loadingProgressText.getVisibility());
        assertTrue(screenshot(activity, "emulation_loading.png").length() > 0);

        // After the boot the progress text and spinner are both GONE.
        showSurface(activity);
        assertEquals(TITLE_ID, NativeLibrary.getRunningTitleId());
        assertEquals(View.GONE, binding.loadingProgressText.getVisibility());
        assertEquals(View.GONE, binding.loadingIndicator.getVisibility());
        assertTrue(screenshot(activity, "emulation_running.png").length() > 0);
    }

    @Test
    public void backgroundColorIsSavedAndReloadedByTheCore() throws Exception {
        open();
        // Read before the change so the assertion below checks for exactly one reload.
        int reloads = NativeLibrary.getSettingsReloads();
        // The colour picker of the touch settings hands its colour to the registered callback.
        OperateManager.getInstance().dispatchSwitch(Color.rgb(255, 0, 51), false);
        shadowOf(getMainLooper()).idle();

        String config = new String(Files.readAllBytes(SettingsFile.INSTANCE.getSettingsFile("config-sample-build").toPath()));
        // The whole file is the failure message, so a missing or reordered section shows what was
        // written instead.
        assertTrue(config, config.contains("[Renderer]\nbg_red = 1.0\nbg_green = 0.0\nbg_blue = 0.2\n"));
        assertEquals(reloads + 1, NativeLibrary.getSettingsReloads());
        assertEquals("1.0", NativeLibrary.getLoadedSetting("Renderer", "bg_red"));
        assertEquals("0.2", NativeLibrary.getLoadedSetting("Renderer", "bg_blue"));
    }

    @Test
    public void screenshotIsSavedUnderTheGameTitleAndAFailureIsTold() throws Exception {
        EmulationActivity activity = open();
        showSurface(activity);
        EmulationFragment fragment = activity.getEmulationFragment();

        // Goes through the host's menu handler with the SCREENSHOT entry, as a tap in the
        // library's menu would.
        EmulatorSettings.getActivityHost().onMenuClick(null, Menu.SCREENSHOT, null, false, false, null);
        shadowOf(getMainLooper()).idle();
        // Matches the title, an underscore, a run of digits and .png; exactly one such file is
        // expected after one shot.
        File[] shots = SCREENSHOT_DIR.listFiles((dir, name) -> name.matches("Test Game_\\d+\\.png"));
        assertEquals(1, shots.length);

        // With the surface hidden the next capture fails, and the failure reaches the user as a
        // toast.
        fragment.binding.surfaceEmulation.setVisibility(View.GONE);
        shadowOf(getMainLooper()).idle();
        fragment.takeScreenshot(new ScreenshotCallback(fragment));
        shadowOf(getMainLooper()).idle();
        // The expected toast is the app's Chinese "screenshot failed" text.
        assertEquals("截图失败", ShadowToast.getTextOfLatestToast());
    }
}
