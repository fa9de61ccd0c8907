/*
 * Inflates or binds the settings layout and exposes its app bar, collapsing toolbar layout,
 * toolbar, content frame and navigation bar shade. Both inflate overloads end in bind, which
 * checks the children by id in a fixed order and throws with the first missing id's resource name.
 * The root CoordinatorLayout is exposed twice, through getRoot and as coordinatorMain.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import org.obsator.citra_emu.R;

public final class ActivitySettingsBinding {
    private final CoordinatorLayout rootView;

    public final AppBarLayout appbarSettings;

    /**
     * Not looked up by id: it is the root view cast, so it is the same object as rootView.
     */
    public final CoordinatorLayout coordinatorMain;

    public final FrameLayout frameContent;

    public final View navigationBarShade;

    public final MaterialToolbar toolbarSettings;

    public final CollapsingToolbarLayout toolbarSettingsLayout;

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private ActivitySettingsBinding(CoordinatorLayout rootView,
                                    AppBarLayout appbarSettings,
                                    CoordinatorLayout coordinatorMain,
                                    FrameLayout frameContent,
                                    View navigationBarShade,
                                    MaterialToolbar toolbarSettings,
                                    CollapsingToolbarLayout toolbarSettingsLayout) {
        this.rootView = rootView;
        this.appbarSettings = appbarSettings;
        this.coordinatorMain = coordinatorMain;
        this.frameContent = frameContent;
        this.navigationBarShade = navigationBarShade;
        this.toolbarSettings = toolbarSettings;
        this.toolbarSettingsLayout = toolbarSettingsLayout;
    }

    public static ActivitySettingsBinding bind(View view) {
        int id;
        missingId:
        {
            id = R.id.appbar_settings;
            AppBarLayout appbarSettings =
            ViewBindings.findChildViewById(view, R.id.appbar_settings);
            if (appbarSettings == null) {
                break missingId;
            }
            // This cast sits between lookups. A root that is not a CoordinatorLayout throws
            // ClassCastException here instead of the missing-view error.
            CoordinatorLayout coordinatorMain = (CoordinatorLayout) view;
            id = R.id.frame_content;
            FrameLayout frameContent =
            ViewBindings.findChildViewById(view, R.id.frame_content);
            if (frameContent == null) {
                break missingId;
            }
            id = R.id.navigation_bar_shade;
            View navigationBarShade = ViewBindings.findChildViewById(view, R.id.navigation_bar_shade);
            if (navigationBarShade == null) {
                break missingId;
            }
            id = R.id.toolbar_settings;
            MaterialToolbar toolbarSettings =
            ViewBindings.findChildViewById(view, R.id.toolbar_settings);
            if (toolbarSettings == null) {
                break missingId;
            }
            id = R.id.toolbar_settings_layout;
            CollapsingToolbarLayout toolbarSettingsLayout =
            ViewBindings.findChildViewById(view, R.id.toolbar_settings_layout);
            if (toolbarSettingsLayout != null) {
                // Built only when all five child lookups succeeded.
                return new ActivitySettingsBinding((CoordinatorLayout) view, appbarSettings,
                        coordinatorMain, frameContent, navigationBarShade, toolbarSettings,
                        toolbarSettingsLayout);
            }
        }
        // Reached after any break, with id naming the absent view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
