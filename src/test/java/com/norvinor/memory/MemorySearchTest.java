/*
 * Runs the memory search dialog against a small ROM whose memory words the test planted. `bootRom`
 * writes and boots that ROM, resets the `MemoryController` singleton and turns depth search off,
 * so each test starts from the first search page. `open` rebuilds `MemoryDialogActivity`, whose
 * center fragment reflects the controller's state: first page, result list, result count or
 * back-to-game page. `type` enters numbers through the dialog's own keypad. `await` polls for
 * searches and lock threads that finish off the main thread. Memory changes between searches are
 * made with `NativeLibrary.writeMemory`.
 */
package com.norvinor.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.citra_emu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.NativeLibrary;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import app.ui.MemoryBackGameFuzzyFragment;
import app.ui.MemoryResultManyFragment;

/**
 * The memory search on a ROM whose words are known: the dialog is driven by its keypad and
 * buttons, the core stand-in's memory is the ROM.
 */
@RunWith(RobolectricTestRunner.class)
public class MemorySearchTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<MemoryDialogActivity> controller;

    @Before
    public void bootRom() throws Exception {
        // Planted words: 1234 at 0x400 and 0x800, 777 at 0xC00, and 55 in 60 words from 0xD00
        // through 0xDEC.
        ByteBuffer rom = ByteBuffer.allocate(0x1000).order(ByteOrder.LITTLE_ENDIAN);
        rom.put(0x100, (byte) 'N').put(0x101, (byte) 'C').put(0x102, (byte) 'C').put(0x103, (byte) 'H');
        rom.putLong(0x118, 0x0004000000123400L);
        rom.putInt(0x400, 1234).putInt(0x800, 1234).putInt(0xC00, 777);
        for (int i = 0; i < 60; i++) {
            rom.putInt(0xD00 + i * 4, 55);
        }
        File file = folder.newFile("game.3ds");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(rom.array());
        }
        NativeLibrary.run(file.getPath());
        // The controller is a singleton shared across tests, so its results and mode are cleared
        // here. Depth search is switched off only if a previous test left it on.
        MemoryController.getInstance().reset();
        if (MemoryController.getInstance().isDepthSearch()) {
            MemoryController.getInstance().toggleDepthSearch();
        }
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MemoryDialogActivity open() {
        // Each `open` replaces the previous activity, so the center fragment is chosen again from
        // the controller's current state.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(MemoryDialogActivity.class, new Intent()).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 tries 10 ms apart, about 10 seconds, idling the main looper each time so
        // posted results reach the views. It then asserts the condition.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Fragment center(MemoryDialogActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_center);
    }

    /** Taps the field's number in on the dialog's own keypad, then its search/modify key. */
    private void type(MemoryDialogActivity activity, int fieldId, String number) {
        activity.findViewById(fieldId).performClick();
        idle();
        for (char c : number.toCharArray()) {
            // '-' and '.' have their own keys. A digit maps to the view id named `num_` plus that
            // digit. An empty string presses only the search key.
            int id = c == '-' ? R.id.num_negative : c == '.' ? R.id.num_point
                    : activity.getResources().getIdentifier("num_" + c, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
        activity.findViewById(R.id.num_search).performClick();
        idle();
    }

    private int listed(MemoryDialogActivity activity) {
        RecyclerView rv = center(activity).getView().findViewById(R.id.rv);
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void searchListsHitsAndASecondSearchAfterTheChangeNarrowsThem() throws Exception {
        MemoryDialogActivity activity = open();
        type(activity, R.id.et_num, "1234");
        // 1234 sits at 0x400 and 0x800, so the result list has two rows.
        await(() -> center(activity) instanceof MemoryResultFragment);
        assertEquals(2, listed(activity));

        activity.findViewById(R.id.tv_continue_search).performClick();
        // After the dialog closes, the word at 0x800 changes to 1300. Searching that value again
        // keeps only 0x800 of the two earlier hits.
        NativeLibrary.writeMemory(0x800, 0, 1300);
        MemoryDialogActivity again = open();
        assertTrue(center(again) instanceof MemoryBackGameFragment);
        type(again, R.id.et_num, "1300");
        await(() -> center(again) instanceof MemoryResultFragment);
        assertEquals(1, listed(again));
        assertEquals(0x800L, MemoryController.getInstance().getResults().get(0).getAddress());
    }

    @Test
    public void overFiftyHitsShowTheCountPage() throws Exception {
        MemoryDialogActivity activity = open();
        // 60 words hold 55, and that count is shown on the count page instead of a list.
        type(activity, R.id.et_num, "55");
        await(() -> center(activity) instanceof MemoryResultManyFragment);
        TextView count = activity.findViewById(R.id.tv_num);
        assertTrue(count.getText().toString().contains("60"));
    }

    @Test
    public void fuzzySearchNarrowsByBiggerThenUnchanged() throws Exception {
        open();
        // A fuzzy search starts from a snapshot of memory and shows the count page. `tv_ok` closes
        // the dialog so memory can change.
        MemoryController.getInstance().setMode(MemoryController.MODE_FUZZY);
        await(() -> center(controller.get()) instanceof MemoryResultManyFragment);
        controller.get().findViewById(R.id.tv_ok).performClick();

        // 777 becomes 900, so "bigger" keeps only 0xC00.
        NativeLibrary.writeMemory(0xC00, 0, 900);
        MemoryDialogActivity activity = open();
        assertTrue(center(activity) instanceof MemoryBackGameFuzzyFragment);
        activity.findViewById(R.id.tv_bigger).performClick();
        await(() -> center(activity) instanceof MemoryResultFragment);
        assertEquals(1, listed(activity));
        assertEquals(0xC00L, MemoryController.getInstance().getResults().get(0).getAddress());

        // Asking for "less" on that single hit leaves nothing, and the no-data toast appears.
        MemoryController.getInstance().compareSearch(MemoryController.OPTION_LESS);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未搜索到数据,请重新搜索!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writeLockAndUnlockAValue() throws Exception {
        MemoryDialogActivity activity = open();
        type(activity, R.id.et_num, "1234");
        await(() -> center(activity) instanceof MemoryResultFragment);

        // Entering 99 on the result page writes it to both hits instead of searching again.
        type(activity, R.id.et_num, "99");
        await(() -> NativeLibrary.readMemory(0x400, 0) == 99 && NativeLibrary.readMemory(0x800, 0) == 99);

        MemoryDialogActivity list = open();
        RecyclerView rv = center(list).getView().findViewById(R.id.rv);
        // Zero specs are UNSPECIFIED, and the later 1000×1000 layout places the rows so row 0's
        // holder exists.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        // Locking row 0 makes the controller write 99 back to 0x400 after the core changes it to
        // 5.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_lock).performClick();
        NativeLibrary.writeMemory(0x400, 0, 5);
        await(() -> NativeLibrary.readMemory(0x400, 0) == 99);

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_lock).performClick();
        NativeLibrary.writeMemory(0x400, 0, 5);
        // After unlocking, the value must stay 5 for 1.2 seconds, long enough for any rewrite
        // still running to show.
        Thread.sleep(1200);
        assertEquals(5, NativeLibrary.readMemory(0x400, 0));
    }

    @Test
    public void createCheatCopiesTheScript() throws Exception {
        MemoryDialogActivity activity = open();
        type(activity, R.id.et_num, "1234");
        await(() -> center(activity) instanceof MemoryResultFragment);
        activity.findViewById(R.id.tv_create_cheat).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        await(clip::hasPrimaryClip);
        // One search with two hits gives a three-line script. Its last two lines end with the same
        // word, one line for each hit. The dialog finishes once the script is copied.
        assertEquals("D3000000 00000025\n000003DB 000004D2\n000007DB 000004D2",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetDepthSwitchFaqAndAnEmptyFieldIsRefused() throws Exception {
        MemoryDialogActivity activity = open();
        // An empty field is refused with a toast, and the first page stays shown.
        type(activity, R.id.et_num, "");
        assertEquals("输入的值有误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(center(activity) instanceof MemoryFirstFragment);

        activity.findViewById(R.id.cb_depth_search).performClick();
        assertTrue(MemoryController.getInstance().isDepthSearch());

        activity.findViewById(R.id.iv_tip).performClick();
        Intent faq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());

        type(activity, R.id.et_num, "1234");
        await(() -> center(activity) instanceof MemoryResultFragment);
        // Reset clears the results and goes back to the first page even after a successful search.
        activity.findViewById(R.id.btn_reset).performClick();
        idle();
        assertTrue(center(activity) instanceof MemoryFirstFragment);
        assertTrue(MemoryController.getInstance().getResults().isEmpty());
    }
}
