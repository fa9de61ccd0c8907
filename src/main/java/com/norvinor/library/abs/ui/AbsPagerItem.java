package com.norvinor.library.abs.ui;

import android.content.Context;
import android.view.View;

import com.norvinor.library.ui.widget.PagerManagerFrameLayout;

import java.lang.ref.WeakReference;

public abstract class AbsPagerItem extends AbsLayoutView {
    /**
     * Held weakly so the item does not keep its pager layout alive.
     */
    private WeakReference layoutRef;

    public AbsPagerItem(Context context) {
        super(context);
    }

    public void attachToLayout(PagerManagerFrameLayout layout) {
        layoutRef = new WeakReference<>(layout);
    }

    /**
     * Call only after attachToLayout; before that layoutRef is null.
     */
    public void detachFromLayout() {
        layoutRef.clear();
    }

    /**
     * Takes this item off its pager layout. False when never attached, when the layout has been
     * collected, or when the layout no longer holds this item.
     */
    public boolean dismissPager() {
        if (layoutRef == null) {
            return false;
        }
        PagerManagerFrameLayout layout = (PagerManagerFrameLayout) layoutRef.get();
        if (layout == null) {
            return false;
        }
        return layout.removePage(this);
    }

    protected abstract void createContentView(View rootView);

    @Override
    public void onAttach(int layoutId) {
        // Unlike AbsLazyPage, the content is created on every attach.
        createContentView(rootView);
    }

    @Override
    public void onDetach() {
    }
}
