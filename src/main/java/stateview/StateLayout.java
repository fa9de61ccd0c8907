/*
 * Wraps a target view in a frame that takes the target's slot in the view tree. Over it the frame
 * adds a centred ProgressBar and two full-size text views for the empty and error states. The
 * private constructor does all the wiring once, from the options the builder collected. After
 * that, only the four show methods change anything, and each one leaves exactly one of the four
 * views visible. Taps on the error view, and optionally on the empty view, go to the builder's
 * retry callback.
 */
package stateview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvinor.StringResourceIds;

/**
 * Puts a content view in a frame with a loading, an empty and an error view, and shows one of the
 * four at a time.
 */
public class StateLayout extends FrameLayout {

    private final View contentView;
    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final TextView errorView;

    /**
     * Private, so a layout can only be made through StateListHelperBuilder.build().
     */
    private StateLayout(StateListHelperBuilder builder) {
        super(builder.target.getContext());
        contentView = builder.target;
        // The frame takes the target's place and layout params in its parent.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // A target with no parent leaves this frame detached, and the caller then has to add the
        // returned layout itself.
        if (parent != null) {
            // The index and params are read before removeView, so the frame goes into the same
            // slot with the same size rules.
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // The target must leave its old parent before this frame adds it, because a view can
            // have only one parent and addView rejects a child that still has one.
            parent.removeView(contentView);
            parent.addView(this, index, params);
        }
        // Inside the frame the target always fills it, whatever layout params it had before.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The state views are added after the content, so they are drawn above it.
        loadingView = new ProgressBar(getContext());
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        emptyView = new TextView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(builder.emptyText);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        errorView = new TextView(getContext());
        errorView.setGravity(Gravity.CENTER);
        // The error text is fixed here, while the empty text comes from the builder.
        errorView.setText(StringResourceIds.emu_lib_error);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Without a listener neither view is clickable, and retryOnEmpty on its own has no effect.
        if (builder.retryListener != null) {
            // The method reference holds the callback object passed to the builder, so setting a
            // new listener on the builder later does not change a built layout.
            errorView.setOnClickListener(builder.retryListener::onRetry);
            if (builder.retryOnEmpty) {
                emptyView.setOnClickListener(builder.retryListener::onRetry);
            }
        }
        // autoLoading is on by default, so a new layout shows the spinner until a show call
        // changes it.
        if (builder.autoLoading) {
            showLoading();
        } else {
            showContent();
        }
    }

    private void show(View shown) {
        // Hidden views are set to GONE, not INVISIBLE, so they take no part in layout.
        contentView.setVisibility(shown == contentView ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(shown == loadingView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(shown == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
    }

    public void showContent() {
        show(contentView);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public static class StateListHelperBuilder {
        private final View target;
        /**
         * The defaults are auto-loading on, retry on empty on, and the shared empty-state string.
         */
        private boolean autoLoading = true;
        private boolean retryOnEmpty = true;
        private int emptyText = StringResourceIds.emu_lib_empty_state;
        private StateListCallback retryListener;

        public StateListHelperBuilder(View target) {
            this.target = target;
        }

        /**
         * On (the default), the loading view shows as soon as the layout is built; off, the
         * content shows until a show call.
         */
        public StateListHelperBuilder setAutoLoading(boolean autoLoading) {
            this.autoLoading = autoLoading;
            return this;
        }

        public StateListHelperBuilder setEmptyText(int emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        public StateListHelperBuilder setRetryOnEmpty(boolean retryOnEmpty) {
            this.retryOnEmpty = retryOnEmpty;
            return this;
        }

        public StateListHelperBuilder setRetryListener(StateListCallback retryListener) {
            this.retryListener = retryListener;
            return this;
        }

        /**
         * Each call wraps the target again in a new frame.
         */
        public StateLayout build() {
            return new StateLayout(this);
        }
    }
}
