/*
 * Writes resolution_factor = 3 to the "config-sample-build" settings file, opens SettingsActivity
 * through the Intent that SettingsActivity.launch sends from a plain host activity, and finds the
 * row at the position of IntSetting.RESOLUTION_FACTOR. It edits that row through its dialog to 5
 * and reads the file back, then checks that an unparsable value leaves the file unchanged and
 * that, with the file deleted, a newly opened screen shows the default 1.
 */
package org.obsator.citra_emu.features.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsator.citra_emu.R;
import org.obsator.citra_emu.features.settings.model.IntSetting;
import org.obsator.citra_emu.features.settings.utils.SettingsFile;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** "More settings": the settings screen lists the game's settings file and saves a changed value to it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void listsTheFileAndSavesAChangedValue() throws Exception {
        File file = SettingsFile.INSTANCE.getSettingsFile("config-sample-build");
        // The settings folder may not exist yet, and Files.write does not create it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "[Renderer]\nresolution_factor = 3\n".getBytes(StandardCharsets.UTF_8));

        // Opened as the quick settings' "more settings" row opens it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsActivity.launch(host, "config-sample-build", "");
        // Robolectric records the started Intent instead of opening it, so the test builds the
        // activity from that Intent itself.
        Intent sent = shadowOf(host).getNextStartedActivity();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, sent).setup().get();

        RecyclerView list = activity.findViewById(R.id.list_settings);
        // A RecyclerView binds no rows until it is measured and laid out; the 4000 px height keeps
        // this row on screen, as findViewHolderForAdapterPosition gives null for a row that is not
        // bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // The row's position is taken to be the enum's ordinal, so the list must show one row per
        // IntSetting in declaration order.
        int row = IntSetting.RESOLUTION_FACTOR.ordinal();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        assertEquals("resolution_factor", ((TextView) holder.itemView.findViewById(R.id.text_setting_name)).getText().toString());
        assertEquals("3", ((TextView) holder.itemView.findViewById(R.id.text_setting_value)).getText().toString());

        holder.itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The EditText is the first child of the dialog's custom view container.
        EditText input = (EditText) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        input.setText("5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the positive button posted before the file is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains("resolution_factor = 5"));
        // A value that does not parse is refused and the file keeps the last one.
        activity.saveSetting(IntSetting.RESOLUTION_FACTOR, "x");
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("resolution_factor = 5"));

        // With the file gone (a reset deletes it), the screen opened again lists the defaults, not the last values.
        file.delete();
        // The same Intent opens a fresh activity, which has to read the file again.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, sent).setup().get();
        RecyclerView relisted = again.findViewById(R.id.list_settings);
        relisted.measure(0, 0);
        relisted.layout(0, 0, 1000, 4000);
        assertEquals("1", ((TextView) relisted.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.text_setting_value)).getText().toString());
    }
}
