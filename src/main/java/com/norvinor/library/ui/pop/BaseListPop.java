/*
 * Base for popups that show one RecyclerView list in a shared layout. Once the popup's view
 * exists, onViewCreated finds the list and setupList attaches the subclass's layout manager,
 * adapter and data, in that order. Subclasses may use list and adapter only after
 * super.onViewCreated returns.
 */
package com.norvinor.library.ui.pop;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.abs.ui.adapter.BaseSingleFocusAdapter;

import java.util.List;

import app.popup.BasePopup;

public abstract class BaseListPop extends BasePopup {
    protected RecyclerView list;
    protected BaseSingleFocusAdapter adapter;

    public BaseListPop(View anchor) {
        super(anchor, EmuLibLayoutIds.emu_lib_pop_list);
    }

    @Override
    protected void onViewCreated(View root) {
        super.onViewCreated(root);
        list = (RecyclerView) root.findViewById(ViewResourceIds.rv);
        setupList();
    }

    /**
     * With the item animator removed, rebound rows redraw in place. The adapter is attached before
     * setNewData, so the first data set goes straight to a visible list.
     */
    protected void setupList() {
        list.setItemAnimator(null);
        list.setLayoutManager(createLayoutManager(list.getContext()));
        adapter = createAdapter();
        list.setAdapter(adapter);
        adapter.setNewData(createData());
    }

    protected abstract RecyclerView.LayoutManager createLayoutManager(Context context);

    protected abstract BaseSingleFocusAdapter createAdapter();

    protected abstract List createData();

    /**
     * Does nothing when no layout manager is set or the row at position has no view yet, for
     * example when it is scrolled off screen or not laid out.
     */
    protected void focusItem(int position) {
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        if (lm == null) return;
        View v = lm.findViewByPosition(position);
        if (v == null) return;
        v.requestFocus();
    }
}
