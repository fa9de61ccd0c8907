/*
 * Two Robolectric tests of the state page, run against the native core. rom() writes a small NCCH
 * image and openPage starts the core on it before attaching the page to a plain activity. The
 * first test saves a new state and checks its file in the states folder and its single list entry.
 * It then overwrites a memory word and loads slot 1 to see the saved value come back. The second
 * test checks which tip dialog the cloud-state button shows, first with no account and then with
 * an account but no VIP.
 */
package app.pelrorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.utils.CitraPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import app.vip.VipManager;
import org.obsator.citra_emu.NativeLibrary;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/**
 * The pause menu's state page on a running game (issue 10): a new state is written by the core
 * into the states folder and listed; loading it gives the core its memory back; without an account
 * the cloud states ask for sign-in, then (signed in, not VIP) for VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveStatePageTest {

    /**
     * The image is 0x1000 bytes, with the ASCII magic "NCCH" at 0x100 and eight fixed bytes at
     * 0x118; the state file name asserted in the first test has to match what the core writes for
     * this image.
     */
    private static File rom() throws Exception {
        File rom = new File(Files.createTempDirectory("rom").toFile(), "game.cxi");
        try (RandomAccessFile f = new RandomAccessFile(rom, "rw")) {
            f.setLength(0x1000);
            f.seek(0x100);
            f.write("NCCH".getBytes("US-ASCII"));
            f.seek(0x118);
            f.write(new byte[]{0x00, 0x34, 0x12, 0x00, 0x00, 0x00, 0x04, 0x00});
        }
        return rom;
    }

    private SaveStatePage openPage() throws Exception {
        // The core is started before the page is built, so the page opens on a running game.
        NativeLibrary.run(rom().getAbsolutePath());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SaveStatePage page = new SaveStatePage(activity);
        page.onAttach(0);
        page.setUserVisible(true);
        return page;
    }

    @Test
    public void newStateIsWrittenListedAndLoadedBack() throws Exception {
        SaveStatePage page = openPage();
        // The word is read before saving so it holds the value the state captures; writing 7
        // afterwards and then loading slot 1, the state just created, must bring that value back.
        int before = NativeLibrary.readMemory(0x100, 0);
        page.getRootView().findViewById(ViewResourceIds.tv_new_state).performClick();
        File state = new File(CitraPaths.INSTANCE.getStatesPath(), "0004000000123400_version_2000.01.cst");
        assertTrue(state.exists());
        RecyclerView rv = page.getRootView().findViewById(ViewResourceIds.rv);
        // The list is expected to hold exactly the one state created by the click above.
        assertEquals(1, rv.getAdapter().getItemCount());
        NativeLibrary.writeMemory(0x100, 0, 7);
        EmulatorSettings.getKeyMapper().loadSlot(1);
        assertEquals(before, NativeLibrary.readMemory(0x100, 0));
    }

    @Test
    public void cloudStatesAskForSignInThenForVip() throws Exception {
        // An intent without EXTRA_ACCOUNT leaves no signed-in user, so the first click shows the
        // sign-in tip.
        VipManager.handleIntent(new Intent(), false);
        SaveStatePage page = openPage();
        page.getRootView().findViewById(ViewResourceIds.tv_cloud_state).performClick();
        TextView tip = ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.tv_tip);
        assertEquals(App.getContext().getString(StringResourceIds.emu_lib_jump_market_login_tip), tip.getText().toString());
        // Adding the account "player" without any VIP info makes the same button show the buy-VIP
        // tip instead.
        VipManager.handleIntent(new Intent().putExtra(VipManager.EXTRA_ACCOUNT, "player"), false);
        page.getRootView().findViewById(ViewResourceIds.tv_cloud_state).performClick();
        tip = ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.tv_tip);
        assertEquals(App.getContext().getString(StringResourceIds.emu_lib_jump_market_buy_vip_tip), tip.getText().toString());
    }
}
