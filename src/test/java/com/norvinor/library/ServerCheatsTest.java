/*
 * One end-to-end Robolectric test: a stub server seeded with sample data, a small NCCH-like file
 * written to the market game folder and launched through MarketRun with game id 1001. The floating
 * window is then tapped, its CHEAT entry clicked, and the cheat-group descriptions in the pause
 * dialog's list compared, in order, with the expected names. layout and tap give views a fixed
 * size and a single-finger tap, since Robolectric supplies neither.
 */
package com.norvinor.library;

import static com.norvinor.run.MarketRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.bean.CheatGroupBean;
import com.norvinor.library.bean.FloatWindowSettingBean;
import com.norvinor.library.bean.Menu;
import com.norvinor.run.MarketRun;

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
import java.util.List;

import app.controls.FloatWindowView;
import http.EmuHttpClient;
import stubserver.EmuServer;

/**
 * A game launched from the market with the service's game id: the cheats the service holds for
 * it show in the cheat page that the floating icon's CHEAT entry opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCheatsTest {

    @Test
    public void serverCheatsOfTheLaunchedGameShowInTheCheatPage() throws Exception {
        EmuServer server = new EmuServer().start(0);
        // The three names asserted at the end are expected to come from this seeded data.
        server.seedSampleData();
        System.setProperty(EmuHttpClient.SERVER_PROPERTY, server.url());
        MarketRun run = new MarketRun(null, true);
        try {
            // 0x400 bytes, little-endian: "NCCH" at 0x100 and the same 64-bit id at 0x108 and
            // 0x118.
            ByteBuffer ncch = ByteBuffer.allocate(0x400).order(ByteOrder.LITTLE_ENDIAN);
            ncch.position(0x100);
            ncch.put("NCCH".getBytes());
            ncch.putLong(0x108, 0x0004000000055D00L);
            ncch.putLong(0x118, 0x0004000000055D00L);
            File rom = new File(MarketRun.gameFolder(), "Demo Game.cxi");
            rom.getParentFile().mkdirs();
            Files.write(rom.toPath(), ncch.array());
            // 1001 is the service's game id handed over with the launch.
            run.start(MarketRun.marketIntent(0, rom.getPath(), 1001, "Demo Game", true));
            run.drive(15000);

            EmulationActivity emulation = null;
            // The last EmulationActivity among the run's activities is kept; if there is none the
            // assertion message prints the run's events.
            for (Activity activity : run.activities()) {
                if (activity instanceof EmulationActivity) {
                    emulation = (EmulationActivity) activity;
                }
            }
            assertNotNull(run.events.toString(), emulation);
            FloatWindowView floating = find(emulation.getWindow().getDecorView(), FloatWindowView.class);
            View icon = floating.findViewById(ViewResourceIds.iv_hide);
            // The icon's left and top are in its parent's coordinates, so the tap lands at its
            // centre only when the icon sits directly in the floating view.
            tap(floating, icon.getLeft() + icon.getWidth() / 2f, icon.getTop() + icon.getHeight() / 2f);
            RecyclerView entries = floating.findViewById(ViewResourceIds.rv);
            layout(entries);
            BaseQuickAdapter<?, ?> entryAdapter = (BaseQuickAdapter<?, ?>) entries.getAdapter();
            // Every entry whose data is Menu.CHEAT is clicked; the idle afterwards lets the pause
            // dialog show.
            for (int i = 0; i < entryAdapter.getItemCount(); i++) {
                if (((FloatWindowSettingBean) entryAdapter.getItem(i)).getData() == Menu.CHEAT) {
                    entries.findViewHolderForAdapterPosition(i).itemView.performClick();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();

            Dialog pause = ShadowDialog.getLatestDialog();
            // The cheat page: the nearest view around its keyword filter that holds a list.
            View page = pause.findViewById(ViewResourceIds.et_filter_keyword);
            RecyclerView cheats = null;
            while (cheats == null) {
                // findViewById also checks the view itself, so the loop stops at the first
                // ancestor holding an rv.
                page = (View) page.getParent();
                cheats = page.findViewById(ViewResourceIds.rv);
            }
            layout(cheats);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < cheats.getAdapter().getItemCount(); i++) {
                Object item = ((BaseQuickAdapter<?, ?>) cheats.getAdapter()).getItem(i);
                // Only cheat groups are collected; rows of other types are skipped.
                if (item instanceof CheatGroupBean) {
                    names.add(((CheatGroupBean) item).getDesc());
                }
            }
            // The list is compared in order, so the page must keep the server's order.
            assertEquals(List.of("Moon jump", "Infinite HP", "Money"), names);
        } finally {
            // Runs on failure too, so the run, the property and the server do not carry into other
            // tests.
            run.close();
            System.clearProperty(EmuHttpClient.SERVER_PROPERTY);
            server.stop();
        }
    }

    /**
     * Measures exactly 1280x720 and lays the view out at the origin, so its children get
     * positions.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 720);
    }

    /**
     * A down and an up at one point 50 ms apart, then the main looper drains so posted click work
     * runs.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

}
