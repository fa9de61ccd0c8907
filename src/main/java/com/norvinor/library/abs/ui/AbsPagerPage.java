/*
 * A lazy page that hosts a stack of pager items in a PagerManagerFrameLayout, which
 * createContentView gets from createPagerLayout. The item at index 0 of that layout is treated as
 * the current page, and shown, focus, state and key events are forwarded to it. Load and stop
 * events from AbsLazyPage become onPagerShown and onPagerHidden, each told whether the layout
 * holds any page.
 */
package com.norvinor.library.abs.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.norvinor.library.ui.widget.PagerManagerFrameLayout;

public abstract class AbsPagerPage extends AbsLazyPage implements PagerManagerFrameLayout.OnPopListener {
    protected PagerManagerFrameLayout pagerLayout;

    public AbsPagerPage(Context context) {
        super(context);
    }

    @Override
    public boolean isPageShown() {
        return pagerLayout.hasShownPage();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        boolean isEmpty = pagerLayout.isEmpty();
        onPagerHidden(!isEmpty);
    }

    protected void onPagerHidden(boolean pageExists) {
    }

    @Override
    protected final void onLoad(boolean firstLoad) {
        super.onLoad(firstLoad);
        boolean isEmpty = pagerLayout.isEmpty();
        onPagerShown(firstLoad, !isEmpty);
    }

    protected void onPagerShown(boolean firstLoad, boolean pageExists) {
    }

    @Override
    public void onShownChanged(boolean shown) {
        super.onShownChanged(shown);
        AbsLayoutView pageView = getCurrentPage();
        if (pageView != null) {
            pageView.onShownChanged(shown);
        }
    }

    @Override
    public void onFocusChanged(boolean focused) {
        super.onFocusChanged(focused);
        AbsLayoutView pageView = getCurrentPage();
        if (pageView != null) {
            pageView.onFocusChanged(focused);
        }
    }

    @Override
    public void onStateChanged(boolean enabled) {
        AbsLayoutView pageView = getCurrentPage();
        if (pageView != null) {
            pageView.onStateChanged(enabled);
        }
    }

    @Override
    protected void createContentView(View root) {
        pagerLayout = createPagerLayout();
        pagerLayout.setOnPopListener(this);
    }

    protected abstract PagerManagerFrameLayout createPagerLayout();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current page gets the key first; only if it does not handle it does the base class
        // answer, which returns false.
        AbsLayoutView pageView = getCurrentPage();
        boolean handled = pageView != null && pageView.onKeyDown(keyCode, event);
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        AbsLayoutView pageView = getCurrentPage();
        boolean handled = pageView != null && pageView.onKeyUp(keyCode, event);
        return handled || super.onKeyUp(keyCode, event);
    }

    private AbsPagerItem getCurrentPage() {
        return pagerLayout != null && !pagerLayout.isEmpty() ? pagerLayout.getPage(0) : null;
    }

    protected void addPage(final AbsPagerItem pageView) {
        pagerLayout.pushPage(pageView);
    }
}
