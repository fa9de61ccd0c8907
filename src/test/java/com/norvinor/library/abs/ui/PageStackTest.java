package com.norvinor.library.abs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.ui.widget.PagerManagerFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A settings page opens a child page over its list (as the general page opens Touch or Basic):
 * back and the child's own back icon close the child, and the page is told each time.
 */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {
    static class Child extends AbsPagerItem {
        boolean handlesBack;

        Child(Context context) {
            super(context);
        }

        @Override
        protected void createContentView(View rootView) {
        }

        @Override
        public void onStateChanged(boolean enabled) {
        }

        @Override
        public boolean isPageShown() {
            return handlesBack;
        }

        @Override
        public int getLayoutId() {
            return EmuLibLayoutIds.emu_lib_pager_jump_btn;
        }
    }

    static class Parent extends AbsPagerPage {
        int lastCount = -1;

        Parent(Context context) {
            super(context);
        }

        @Override
        protected PagerManagerFrameLayout createPagerLayout() {
            return rootView.findViewById(ViewResourceIds.frame_child);
        }

        @Override
        public void onChildPageChanged(AbsPagerItem page, int count) {
            lastCount = count;
        }

        @Override
        public int getLayoutId() {
            return EmuLibLayoutIds.emu_lib_pager_game_pad_mapper;
        }
    }

    @Test
    public void backAndBackIconCloseTheChildPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Parent parent = new Parent(activity);
        parent.onAttach(0);
        Child child = new Child(activity);
        parent.addPage(child);
        assertEquals(1, parent.lastCount);

        // A child that handles back itself (a guide on it) stays.
        child.handlesBack = true;
        assertTrue(parent.isPageShown());
        assertEquals(1, parent.lastCount);
        // Otherwise back closes it and is consumed; with no child, back goes on to the dialog.
        child.handlesBack = false;
        assertTrue(parent.isPageShown());
        assertEquals(0, parent.lastCount);
        assertFalse(parent.isPageShown());

        // The back icon of a child page.
        parent.addPage(child);
        assertTrue(child.dismissPager());
        assertEquals(0, parent.lastCount);
        assertFalse(child.dismissPager());
    }
}
