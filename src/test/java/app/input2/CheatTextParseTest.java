/*
 * Two Robolectric tests of how cheat text becomes stored cheat groups. The first opens the cheat
 * page on a plain activity and follows insert, then multiple items. It types text into the dialog
 * and confirms, then reads the custom cheat file back as a JSON array of CheatGroupBean. The
 * second calls CheatCallback.parseCheatText directly on the "C"/"D"/"F"/"E" text format. The game
 * path is set and old cheat data cleared before the page is built, so the stored list holds only
 * what this test adds.
 */
package app.input2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.bean.CheatGroupBean;
import com.norvinor.library.netWork.CheatCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.pelrorel.PelroRelPager;
import app.util.Strings;

/**
 * Pasted cheat text as the cheat page's multiple-add dialog parses it with the app's cheat source:
 * single cheats, a radio group ("D#") and a checkbox group ("F#"), stored in the "address-value" form.
 */
@RunWith(RobolectricTestRunner.class)
public class CheatTextParseTest {

    @Test
    public void singleCheatsRadioAndCheckboxGroups() throws Exception {
        // The file only has to exist with some content; its absolute path becomes the current game
        // path before the cheat data is cleared and the page is created.
        File rom = new File(Files.createTempDirectory("cheats").toFile(), "game.3ds");
        Files.write(rom.toPath(), new byte[0x400]);
        EmulatorSettings.filePath = rom.getAbsolutePath();
        // Clearing first keeps entries from earlier runs out of the stored file, so the exact
        // count of 3 asserted below holds.
        EmulatorSettings.clearCheatData();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            PelroRelPager page = new PelroRelPager(controller.get());
            page.onAttach(0);
            page.setUserVisible(true);
            page.getRootView().findViewById(ViewResourceIds.btn_insert).performClick();
            // Insert shows a chooser dialog, and its multiple-items button opens a second dialog,
            // so getLatestDialog is read again to reach that dialog's text field.
            ShadowDialog.getLatestDialog().findViewById(ViewResourceIds.btn_insert_multiple_items).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(ViewResourceIds.et_content)).setText("#Inf HP\n1208b334 27c\r\n2208B324 3\n"
                    + "D#Stage\n#One\n12345678 1\n#Two\n12345678 2\nE\n"
                    + "F#Items\n#Potion\n22222222 63\n#Ether\n33333333 63\nE\nE\n"
                    + "#Bad\nnot a code\n");
            // The text holds one plain cheat with two code lines (one in lowercase hex, one ending
            // in CRLF), a D# radio group and an F# checkbox group each closed by E, one extra E,
            // and "#Bad" followed by a line that is not a code; the asserts expect exactly three
            // groups from it.
            dialog.findViewById(ViewResourceIds.btn_confirm).performClick();

            List<CheatGroupBean> list = JSON.parseArray(
                    Strings.readFileToString(EmulatorSettings.getCheatSource().getCustomCheatKey()), CheatGroupBean.class);
            assertEquals(3, list.size());
            assertEquals("Inf HP", list.get(0).getDesc());
            // Each code line is stored as an 8-digit uppercase address, a dash and the value
            // padded to 8 hex digits, and a cheat's codes are joined by a comma: "1208b334 27c"
            // becomes "1208B334-0000027C" and "2208B324 3" becomes "2208B324-00000003".
            assertEquals("1208B334-0000027C,2208B324-00000003", list.get(0).getCheatCode());
            assertFalse(list.get(1).isCheckbox());
            assertEquals(2, list.get(1).getChildren().size());
            assertEquals("12345678-00000002", list.get(1).getChildren().get(1).getCheatCode());
            assertTrue(list.get(2).isCheckbox());
            assertEquals("Potion", list.get(2).getChildren().get(0).getDesc());
        } finally {
            // Runs in finally so the activity is paused, stopped and destroyed even when an
            // assertion fails.
            controller.pause().stop().destroy();
        }
    }

    /** The custom cheat text that the service's cheat list is merged with: "D"/"F" groups, "C name#code" cheats. */
    @Test
    public void customTextKeepsGroupTitlesAndSkipsCheatsWithoutCode() {
        // "C Inf HP#" has no code after the "#" and is expected to be skipped. "Fire D Boost" must
        // keep its whole title although it contains " D ". Two "E" lines follow the group, and "C
        // Max#…" still counts as its own entry, so the result is 2 entries.
        List<?> groups = CheatCallback.parseCheatText("C Inf HP#\nD Fire D Boost\nC One#12345678-00000001\nE\nE\nC Max#12345678-00000063");
        assertEquals(2, groups.size());
        assertEquals("Fire D Boost", ((CheatGroupBean) groups.get(0)).getDesc());
        assertEquals("Max", ((CheatGroupBean) groups.get(1)).getDesc());
    }
}
