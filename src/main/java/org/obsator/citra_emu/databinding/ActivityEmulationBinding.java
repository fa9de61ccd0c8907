/*
 * Inflates or binds the emulation layout, whose FrameLayout root must contain the emulation
 * fragment container. bind throws with that id's resource name when the container is absent.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class ActivityEmulationBinding {
    private final FrameLayout rootView;

    public final FragmentContainerView emulationFragment;

    public static ActivityEmulationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent true needs a non-null parent, because the view is added to it after
     * inflation.
     */
    public static ActivityEmulationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_emulation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private ActivityEmulationBinding(FrameLayout rootView,
                                     FragmentContainerView emulationFragment) {
        this.rootView = rootView;
        this.emulationFragment = emulationFragment;
    }

    public static ActivityEmulationBinding bind(View view) {
        int id;
        missingId:
        {
            id = R.id.emulationFragment;
            FragmentContainerView emulationFragment =
            ViewBindings.findChildViewById(view, R.id.emulationFragment);
            if (emulationFragment == null) {
                break missingId;
            }
            // The root is cast to FrameLayout, so a layout with another root type throws here.
            return new ActivityEmulationBinding((FrameLayout) view, emulationFragment);
        }
        // Reached only after the break, with id still set to the container id.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
