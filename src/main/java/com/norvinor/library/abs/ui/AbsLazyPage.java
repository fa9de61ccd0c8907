/*
 * Adds lazy loading to a layout page: gaining focus or setUserVisible(true) starts a load through
 * onLoad, and any shown change, setUserInvisible or detach stops it through onStop. The loading
 * flag pairs the two, so repeated starts or stops are ignored. initialized makes firstLoad true
 * only on the first load, which triggers onFirstShow. For example focus, focus, shown change,
 * focus gives onLoad(true), onStop, onLoad(false).
 */
package com.norvinor.library.abs.ui;

import android.content.Context;
import android.view.View;

public abstract class AbsLazyPage extends AbsLayoutView {
    private boolean initialized;
    private boolean loading;
    protected boolean viewCreated;

    public AbsLazyPage(Context context) {
        super(context);
    }

    private void stopLoading() {
        if (!loading) {
            return;
        }
        loading = false;
        onStop();
    }

    private void startLoading() {
        if (!initialized) {
            initialized = true;
            performLoad(true);
        } else {
            performLoad(false);
        }
    }

    private void performLoad(boolean firstLoad) {
        if (loading) {
            return;
        }
        loading = true;
        onLoad(firstLoad);
    }

    protected void onLoad(boolean firstLoad) {
        if (firstLoad) {
            onFirstShow();
        }
    }

    protected void onFirstShow() {
    }

    protected void onStop() {
    }

    public boolean isLazyEnabled() {
        return false;
    }

    @Override
    public void onShownChanged(boolean shown) {
        super.onShownChanged(shown);
        // Stops on every shown change, whether shown is true or false.
        stopLoading();
    }

    @Override
    public void onFocusChanged(boolean focused) {
        super.onFocusChanged(focused);
        if (focused) {
            startLoading();
        }
    }

    public final void setUserVisible(boolean visible) {
        if (!visible) {
            return;
        }
        startLoading();
    }

    public final void setUserInvisible() {
        stopLoading();
    }

    @Override
    public void onAttach(int layoutId) {
        // createContentView runs once per instance, however often the page is attached.
        if (viewCreated) {
            return;
        }
        viewCreated = true;
        createContentView(rootView);
    }

    protected abstract void createContentView(View root);

    @Override
    public void onDetach() {
        stopLoading();
    }
}
