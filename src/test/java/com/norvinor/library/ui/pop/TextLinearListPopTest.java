package com.norvinor.library.ui.pop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list popup binds a row per item and hands a row tap to the adapter's item click listener. */
@RunWith(RobolectricTestRunner.class)
public class TextLinearListPopTest {

    @Test
    public void popupBindsItsRowsAndDeliversARowClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout anchor = new FrameLayout(activity);
        activity.setContentView(anchor);
        List<Integer> clicked = new ArrayList<>();
        RecyclerView[] shown = new RecyclerView[1];

        new TextLinearListPop(anchor) {
            @Override
            protected List createData() {
                return Arrays.asList("Portrait", "Landscape", "Auto");
            }

            @Override
            protected void bindListItem(ListViewHolder holder, Object item) {
                holder.titleView.setText((String) item);
            }

            @Override
            protected void onViewCreated(View view) {
                super.onViewCreated(view);
                shown[0] = list;
                adapter.setOnItemClickListener((a, v, position) -> clicked.add(position));
            }
        }.show();

        RecyclerView list = shown[0];
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 400, list.getMeasuredHeight());

        assertEquals(3, list.getChildCount());
        TextLinearListPop.ListViewHolder row = (TextLinearListPop.ListViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("Landscape", row.titleView.getText().toString());

        row.itemView.performClick();
        assertEquals(Arrays.asList(1), clicked);
    }
}
