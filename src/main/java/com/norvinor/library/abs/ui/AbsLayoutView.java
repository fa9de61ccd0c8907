/*
 * Base for a page built from one inflated layout, with lifecycle hooks that subclasses or
 * containing pages forward. The constructor calls getLayoutId, so subclasses must answer it before
 * their own fields are set, and 0 leaves rootView null.
 */
package com.norvinor.library.abs.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import u1.PageLifecycle;

public abstract class AbsLayoutView implements PageLifecycle {
    protected Context context;
    protected View rootView;

    public AbsLayoutView(Context context) {
        this.context = context;
        if (getLayoutId() != 0) {
            rootView = View.inflate(context, getLayoutId(), null);
        }
    }

    public void onShownChanged(boolean shown) {
    }

    public void onFocusChanged(boolean focused) {
    }

    public abstract void onStateChanged(boolean enabled);

    @Override
    public View getRootView() {
        return rootView;
    }

    public abstract boolean isPageShown();

    protected final View findChildView(int id) {
        // Returns null when there is no root view or the id is -1.
        return this.rootView != null && id != -1 ? this.rootView.findViewById(id) : null;
    }

    public abstract int getLayoutId();

    protected boolean isTouchInteractive() {
        // With no root view, touch interaction is assumed.
        return this.rootView == null || this.rootView.isInTouchMode();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
