/*
 * Checks that the numeric ids in the holder classes resolve against the built resources. A layout
 * inflated by its id must contain the views looked up by id, and the string and animation ids must
 * map to the expected value and entry name.
 */
package com.norvinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The holder classes' numeric ids reach the resources that aapt built. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void layoutInflatedByNumericIdHasItsViewsAndStringsResolve() {
        Application app = RuntimeEnvironment.getApplication();
        // Inflating against a FrameLayout without attaching lets the root's layout parameters
        // resolve while the view stays detached.
        View root = LayoutInflater.from(app).inflate(EmuLibLayoutIds.emu_lib_dialog_tip, new FrameLayout(app), false);
        TextView tip = root.findViewById(ViewResourceIds.tv_tip);
        assertNotNull(tip);
        assertNotNull(root.findViewById(ViewResourceIds.btn_confirm));
        assertEquals("Cancel", app.getString(StringResourceIds.emu_lib_cancel));
        assertEquals("emu_lib_loading_anim", app.getResources().getResourceEntryName(LoadingAnimRes.emu_lib_loading_anim));
    }
}
