/*
 * Opens a child page from the general settings grid and checks that the page's Back handling,
 * `isPageShown`, closes it. It builds a bare activity, attaches the page and makes it visible,
 * then lays out its grid at 1280×720 so rows exist to click. Calling `isPageShown` first pops the
 * child from `frame_child`, shows `layout_main` again and returns true. A second call, with no
 * child left, returns false.
 */
package com.norvinor.library.abs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.bean.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.pelrorel.GeneralSettingsPager;

/**
 * The general settings page opens its Basic page over its grid: Back (as the pause dialog asks the
 * page) closes the child and shows the grid again; with no child, Back goes on to the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    @Test
    public void backClosesTheChildPageThenGoesOn() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            GeneralSettingsPager general = new GeneralSettingsPager(controller.get());
            general.onAttach(0);
            general.setUserVisible(true);
            View root = general.getRootView();
            RecyclerView grid = root.findViewById(ViewResourceIds.rv);
            // Without a measure and layout pass the RecyclerView has no view holders, and the
            // lookup below would return null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1280, 720);
            // `indexOf` gives -1 if the grid's data lacks the Basic entry, and the holder lookup
            // then yields null.
            int basic = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().indexOf(Menu.PRIVATE_BASIC_SETTING);
            grid.findViewHolderForAdapterPosition(basic).itemView.performClick();
            ViewGroup stack = root.findViewById(ViewResourceIds.frame_child);
            assertEquals(1, stack.getChildCount());
            assertEquals(View.INVISIBLE, root.findViewById(ViewResourceIds.layout_main).getVisibility());

            // The first call consumes Back by closing the child, so the three checks after it see
            // an empty stack and the grid visible.
            assertTrue(general.isPageShown());
            assertEquals(0, stack.getChildCount());
            assertEquals(View.VISIBLE, root.findViewById(ViewResourceIds.layout_main).getVisibility());
            assertFalse(general.isPageShown());
        } finally {
            // Runs in `finally` so the activity is torn down even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
