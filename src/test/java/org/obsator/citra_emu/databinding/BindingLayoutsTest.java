package org.obsator.citra_emu.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each generated binding class finds every view it binds in its layout. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(activity);
        File dir = new File(CardGameBinding.class.getResource("CardGameBinding.class").toURI()).getParentFile();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName("org.obsator.citra_emu.databinding." + name.replace(".class", ""));
            Method inflate = null;
            for (Method method : type.getMethods()) {
                if (method.getName().equals("inflate") && method.getParameterCount() > 1) {
                    inflate = method;
                }
            }
            try {
                Object binding = inflate.getParameterCount() == 3
                        ? inflate.invoke(null, inflater, new FrameLayout(activity), false)
                        : inflate.invoke(null, inflater, new FrameLayout(activity));
                assertNotNull(name, binding);
            } catch (InvocationTargetException e) {
                throw new AssertionError(name, e.getCause());
            }
            count++;
        }
        assertTrue(count > 0);
    }
}
