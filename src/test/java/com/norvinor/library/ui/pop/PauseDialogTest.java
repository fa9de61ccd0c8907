package com.norvinor.library.ui.pop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvinor.ViewResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.bean.OperateConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

import callback.MenuClickCallback;
import image.ImageLoader;

/**
 * Job 1 of the pause menu: it opens over the game with its tabs, pauses the game, switches tabs
 * with R1, and resumes the game when closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PauseDialogTest.TestApp.class)
public class PauseDialogTest {
    /** The app's base class until MyApp is in the build. */
    public static class TestApp extends App {
        @Override
        public ImageLoader getImageLoader() {
            return null;
        }
    }

    static class Host implements MenuClickCallback {
        int pauses;
        int resumes;

        @Override
        public void onMenuClick(View view, Menu menu, Object value, boolean fromMenu, boolean dismiss, OnMenuClickListener listener) {
        }

        @Override
        public void setActOrientation(int orientation) {
        }

        @Override
        public void pause() {
            pauses++;
        }

        @Override
        public void resume() {
            resumes++;
        }
    }

    @Test
    public void opensWithTabsPausesSwitchesAndResumes() {
        EmulatorSettings.applyOperateConfig(new OperateConfig.Builder(new LinkedHashSet<>(), -1).build(), Menu.getAllMenuList());
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Host host = new Host();
        EmulatorSettings.attachActivity(host, null, null, null, null);
        PauseDialog dialog = new PauseDialog(activity);
        dialog.show();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        RecyclerView tabs = dialog.findViewById(ViewResourceIds.rv_title);
        assertEquals(EmulatorSettings.getTabMenus().size(), tabs.getAdapter().getItemCount());
        assertEquals(1, host.pauses);
        dialog.onKeyDown(KeyEvent.KEYCODE_BUTTON_R1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(1, ((ViewPager) dialog.findViewById(ViewResourceIds.vp)).getCurrentItem());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(1, host.resumes);
    }
}
