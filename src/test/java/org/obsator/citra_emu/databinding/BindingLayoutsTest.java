/*
 * Checks the generated view-binding classes and the layout resources under Robolectric. The first
 * test lists the class files in the folder that holds CardGameBinding, loads each whose name ends
 * in Binding and calls its static inflate with a fresh FrameLayout parent, so a binding that
 * cannot find a view it binds fails under its own name. The second test scans the main sources for
 * R.layout and EmuLibLayoutIds references, inflates each layout named there and collects those
 * that inflate to nothing or to an empty bare FrameLayout.
 */
package org.obsator.citra_emu.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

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
        // Layouts holding Material widgets need a MaterialComponents theme to inflate.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Finds the folder through the compiled class file, so this needs the test classes as
        // plain files in a folder rather than packed in a jar.
        File dir = new File(CardGameBinding.class.getResource("CardGameBinding.class").toURI()).getParentFile();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName("org.obsator.citra_emu.databinding." + name.replace(".class", ""));
            Method inflate = null;
            // Generated bindings have inflate(inflater) and either inflate(inflater, parent,
            // attach) or, for a merge root, inflate(inflater, parent); this keeps the overload
            // with more than one parameter.
            for (Method method : type.getMethods()) {
                if (method.getName().equals("inflate") && method.getParameterCount() > 1) {
                    inflate = method;
                }
            }
            try {
                // The three-parameter form is called with attach false; the two-parameter form is
                // the merge case and attaches to the given parent.
                Object binding = inflate.getParameterCount() == 3
                        ? inflate.invoke(null, inflater, new FrameLayout(activity), false)
                        : inflate.invoke(null, inflater, new FrameLayout(activity));
                assertNotNull(name, binding);
            } catch (InvocationTargetException e) {
                throw new AssertionError(name, e.getCause());
            }
            count++;
        }
        // Guards against an empty folder passing with nothing checked.
        assertTrue(count > 0);
    }

    /** Every layout that the code inflates (by R.layout or EmuLibLayoutIds) holds views, not an empty placeholder. */
    @Test
    public void noInflatedLayoutIsAnEmptyPlaceholder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Group 1 is the layout name after either prefix; matches in comments or strings count
        // too.
        Pattern use = Pattern.compile("(?:R\\.layout|EmuLibLayoutIds)\\.(\\w+)");
        Set<String> names = new TreeSet<>();
        // A path relative to the working directory, so the test must run from the module folder;
        // the try closes the walk's stream.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Matcher m = use.matcher(new String(Files.readAllBytes(file)));
                while (m.find()) {
                    names.add(m.group(1));
                }
            }
        }
        List<String> empty = new ArrayList<>();
        for (String name : names) {
            // 0 means no layout resource has that name, and the assertion message names it.
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            assertTrue(name, id != 0);
            FrameLayout holder = new FrameLayout(activity);
            inflater.inflate(id, holder, true);
            // One child is the layout's root; with no children or several (a merge root), the
            // holder itself is what gets checked.
            View root = holder.getChildCount() == 1 ? holder.getChildAt(0) : holder;
            // Empty means nothing was added, or the root is exactly FrameLayout with no children:
            // a layout that is just an empty FrameLayout counts, a single bare View or a
            // FrameLayout subclass does not.
            if (holder.getChildCount() == 0 || (root.getClass() == FrameLayout.class && ((ViewGroup) root).getChildCount() == 0)) {
                empty.add(name);
            }
        }
        // Ensures the scan actually read the sources, so an empty or wrong folder cannot pass.
        assertTrue(names.size() > 50);
        // Comparing with an empty list puts every empty layout's name in the failure message.
        assertEquals(new ArrayList<String>(), empty);
    }
}
