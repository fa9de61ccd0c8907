/*
 * Inflates or binds the cheats layout and exposes its fragment container and navigation bar shade
 * as fields. Both inflate overloads funnel into bind, which looks up each child by id and throws
 * with the missing id's resource name if any is absent.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class ActivityCheatsBinding {
    private final ConstraintLayout rootView;

    public final FragmentContainerView fragmentContainer;

    public final View navigationBarShade;

    public static ActivityCheatsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching and then adds the view itself, so parent must be non-null when
     * attachToParent is true.
     */
    public static ActivityCheatsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_cheats, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private ActivityCheatsBinding(ConstraintLayout rootView,
                                  FragmentContainerView fragmentContainer, View navigationBarShade) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.navigationBarShade = navigationBarShade;
    }

    public static ActivityCheatsBinding bind(View view) {
        int id;
        // id always holds the id being looked up, so a break names the first missing view.
        missingId:
        {
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer =
            ViewBindings.findChildViewById(view, R.id.fragment_container);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.navigation_bar_shade;
            View navigationBarShade = ViewBindings.findChildViewById(view, R.id.navigation_bar_shade);
            if (navigationBarShade != null) {
                // The root must be a ConstraintLayout or this cast throws.
                return new ActivityCheatsBinding((ConstraintLayout) view, fragmentContainer,
                        navigationBarShade);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
