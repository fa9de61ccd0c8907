/*
 * Serves as a base fragment that inflates getLayoutId, runs bindViews then onViewReady once the
 * view exists, and defers loadData until the view exists and the fragment is visible. tryLoad is
 * called from onActivityCreated and onHiddenChanged; a hidden fragment gets onHidden instead.
 * dataLoaded stops repeat loads unless isReloadable returns true. onDestroyView resets both flags,
 * so a recreated view loads again.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {

    private boolean viewCreated = false;
    private boolean dataLoaded = false;

    public void onActivityReady() {

    }

    protected abstract int getLayoutId();

    protected void onViewReady() {

    }

    protected void bindViews(View view) {

    }

    protected abstract void loadData();

    protected Boolean isReloadable() {
        return Boolean.FALSE;
    }

    protected void onHidden() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady();
        tryLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // tryLoad does nothing until this flag is set.
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLoad();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        onViewReady();
    }

    // 视图已创建且可见时加载数据；不可重复加载的只加载一次
    private void tryLoad() {
        if (!viewCreated) {
            return;
        }

        if (isHidden()) {
            onHidden();
        } else {
            if (!dataLoaded) {
                loadData();
            }
            // A reloadable fragment never sets dataLoaded, so loadData runs on every call to
            // tryLoad while the fragment is visible.
            if (!isReloadable()) {
                dataLoaded = true;
            }
        }
    }

}
