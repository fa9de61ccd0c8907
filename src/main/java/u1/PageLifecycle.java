package u1;

import android.view.View;

/**
 * A page that a pager or a page stack shows: its root view, and the calls made when that view is
 * put into its container (with the page's position there) and taken out again.
 */
public interface PageLifecycle {
    View getRootView();

    void onAttach(int position);

    void onDetach();
}
