/*
 * Popup that lays color choices out in a fixed-focus grid of four columns and leaves drawing each
 * choice to the subclass. BaseListPop asks for the layout manager and adapter. ColorAdapter
 * inflates the color item layout and hands each item, untyped, to bindColorItem together with a
 * ColorViewHolder. The holder finds the root frame and the current-choice image once, when it is
 * constructed.
 */
package com.norvinor.library.ui.pop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.abs.ui.adapter.BaseSingleFocusAdapter;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedGridLayoutManager;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class ChooseColorPop extends BaseListPop{
    public ChooseColorPop(View anchorView) {
        super(anchorView);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Four columns; setFocusFixed returns the manager, which allows the call chain.
        return new FocusFixedGridLayoutManager(context, 4).setFocusFixed(true);
    }

    @Override
    protected ColorAdapter createAdapter() {
        return new ColorAdapter();
    }

    protected abstract void bindColorItem(ColorViewHolder holder, Object color);

    protected class ColorAdapter extends BaseSingleFocusAdapter<Object, ColorViewHolder> {

        public ColorAdapter() {
            super(EmuLibLayoutIds.emu_lib_item_color);
        }

        @Override
        protected void convert(ColorViewHolder holder, Object o) {
            // Items are plain Objects, so the subclass decides what a color value is and how to
            // show it.
            bindColorItem(holder, o);
        }
    }

    protected static class ColorViewHolder extends BaseViewHolder {
        public FrameLayout rootLayout;
        public ImageView currentImage;
        public ColorViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(ViewResourceIds.root);
            currentImage = view.findViewById(ViewResourceIds.iv_current);
        }
    }
}
