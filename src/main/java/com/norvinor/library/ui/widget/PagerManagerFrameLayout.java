package com.norvinor.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norvinor.library.abs.ui.AbsPagerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of child pages shown over a page of the pause menu. Index 0 is the page on top; only it
 * is visible.
 */
public class PagerManagerFrameLayout extends FrameLayout {

    public interface OnPopListener {
        /**
         * Called after a page was pushed or removed; count is the number of pages left.
         */
        void onChildPageChanged(AbsPagerItem page, int count);
    }

    private final List<AbsPagerItem> pages = new ArrayList<>();
    private OnPopListener onPopListener;

    public PagerManagerFrameLayout(Context context) {
        super(context);
    }

    public PagerManagerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPopListener(OnPopListener onPopListener) {
        this.onPopListener = onPopListener;
    }

    public boolean isEmpty() {
        return pages.isEmpty();
    }

    public AbsPagerItem getPage(int index) {
        return pages.get(index);
    }

    public void pushPage(AbsPagerItem page) {
        if (!pages.isEmpty()) {
            pages.get(0).getRootView().setVisibility(View.INVISIBLE);
        }
        pages.add(0, page);
        page.attachToLayout(this);
        addView(page.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        page.onAttach(pages.size() - 1);
        if (onPopListener != null) {
            onPopListener.onChildPageChanged(page, pages.size());
        }
    }

    /**
     * Takes the page off the stack; false when it is not on it.
     */
    public boolean removePage(AbsPagerItem page) {
        if (!pages.remove(page)) {
            return false;
        }
        removeView(page.getRootView());
        page.onDetach();
        page.detachFromLayout();
        if (!pages.isEmpty()) {
            pages.get(0).getRootView().setVisibility(View.VISIBLE);
        }
        if (onPopListener != null) {
            onPopListener.onChildPageChanged(page, pages.size());
        }
        return true;
    }

    /**
     * Back press: the page on top handles it itself or is closed. False when no page is shown.
     */
    public boolean hasShownPage() {
        if (pages.isEmpty()) {
            return false;
        }
        AbsPagerItem top = pages.get(0);
        if (!top.isPageShown()) {
            removePage(top);
        }
        return true;
    }
}
