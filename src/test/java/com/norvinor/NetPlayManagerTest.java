/*
 * Exercises net play against the native library from a bare activity, through three menus that
 * NetPlayManager.showNetPlay opens in turn: create, room info, then join. Rows of each dialog's
 * RecyclerView are reached by adapter position and typed into. The emu.netplay.host system
 * property supplies the address the join form offers and is cleared after the test. State carries
 * between steps: the port and name stored on creation reappear in the join form, and while a room
 * is hosted showNetPlay opens the room info rather than the menu.
 */
package com.norvinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.library.App;
import com.norvinor.utils.PrefsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.NativeLibrary;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Net play from its menu: create a room (a bad port is refused; the values are kept for next
 * time), room info and leave, then a join whose failure code shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class NetPlayManagerTest {

    /**
     * Dialog lists are not laid out by themselves here. Measuring with spec 0 (unspecified) and
     * laying out at 1000 by 4000 pixels creates holders for the rows; without that,
     * findViewHolderForAdapterPosition returns null.
     */
    private static View row(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(ViewResourceIds.rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Focuses the row's field before setting its text, as a user's tap would.
     */
    private static void type(Dialog dialog, int position, String text) {
        EditText edit = row(dialog, position).findViewById(ViewResourceIds.et);
        edit.requestFocus();
        edit.setText(text);
    }

    /**
     * Runs pending main-thread work first, so a dialog posted by the last click is the one
     * returned.
     */
    private static Dialog latest() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static String str(int id) {
        return App.getContext().getString(id);
    }

    /**
     * Clears the host property so it does not reach other tests in the same JVM.
     */
    @After
    public void clearHost() {
        System.clearProperty("emu.netplay.host");
    }

    /**
     * One ordered test, because each step needs the state the previous one left: the hosted room,
     * the stored values, and then the room left again.
     */
    @Test
    public void createsShowsInfoLeavesAndJoinFailureShowsItsMessage() throws Exception {
        System.setProperty("emu.netplay.host", "127.0.0.1");
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // Create: an empty port is refused, then the room is made as its host.
        NetPlayManager.showNetPlay(activity);
        // Menu row 1 opens the create form; in that form, row 1 is the port and row 3 the user
        // name.
        row(latest(), 1).performClick();
        Dialog create = latest();
        assertEquals(View.VISIBLE, create.findViewById(ViewResourceIds.btn_confirm).getVisibility());
        type(create, 1, "");
        create.findViewById(ViewResourceIds.btn_confirm).performClick();
        assertEquals(str(R.string.fight_room_port_error), ShadowToast.getTextOfLatestToast());
        assertFalse(NativeLibrary.netPlayIsJoined25());
        type(create, 1, "24900");
        type(create, 3, "alice");
        create.findViewById(ViewResourceIds.btn_confirm).performClick();
        // Runs the posted creation work before the hosted state and stored values are read.
        ShadowLooper.idleMainLooper();
        assertTrue(NativeLibrary.netPlayIsHostedRoom25());
        assertEquals("24900", PrefsStore.getInstance().getNetPlayRoomPort(""));
        assertEquals("alice", PrefsStore.getInstance().getNetPlayUsername(""));
        assertEquals(str(R.string.multiplayer_room_moderator), ShadowToast.getTextOfLatestToast());

        // Room info lists address, port and members; leave asks first.
        NetPlayManager.showNetPlay(activity);
        Dialog info = latest();
        assertEquals(3, ((RecyclerView) info.findViewById(ViewResourceIds.rv)).getAdapter().getItemCount());
        // Leaving takes a second confirm: after the first one the player is still joined.
        info.findViewById(ViewResourceIds.btn_confirm).performClick();
        assertTrue(NativeLibrary.netPlayIsJoined25());
        latest().findViewById(ViewResourceIds.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(NativeLibrary.netPlayIsJoined25());

        // Join offers the stored port and name; the room is gone, so code 8 shows its message.
        NetPlayManager.showNetPlay(activity);
        row(latest(), 2).performClick();
        Dialog join = latest();
        assertEquals(View.VISIBLE, join.findViewById(ViewResourceIds.btn_confirm).getVisibility());
        assertEquals("127.0.0.1", ((EditText) row(join, 0).findViewById(ViewResourceIds.et)).getText().toString());
        assertEquals("24900", ((EditText) row(join, 1).findViewById(ViewResourceIds.et)).getText().toString());
        assertEquals("alice", ((EditText) row(join, 3).findViewById(ViewResourceIds.et)).getText().toString());
        // The failure toast may arrive later, so the main looper is idled every 10 ms for at most
        // 5 seconds (5_000_000_000 ns). The assertion after the loop reports the last toast if
        // time ran out.
        join.findViewById(ViewResourceIds.btn_confirm).performClick();
        String couldNotConnect = str(R.string.multiplayer_could_not_connect);
        long until = System.nanoTime() + 5_000_000_000L;
        while (!couldNotConnect.equals(ShadowToast.getTextOfLatestToast()) && System.nanoTime() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(couldNotConnect, ShadowToast.getTextOfLatestToast());
        // A failed join leaves the form open and the player not joined.
        assertTrue(join.isShowing());
        assertFalse(NativeLibrary.netPlayIsJoined25());
    }
}
