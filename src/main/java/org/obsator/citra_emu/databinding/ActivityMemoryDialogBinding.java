/*
 * Inflates or binds the memory dialog layout and holds its close and reset buttons, its title bar
 * and two fragment host frames. bind checks the five children in a fixed order, stops at the first
 * missing one and throws with its resource name. The root is kept as a plain View, so any root
 * type is accepted.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class ActivityMemoryDialogBinding {
    /**
     * Typed as View, so bind stores the root without a cast.
     */
    private final View rootView;

    public final ImageView btnClose;

    public final ImageView btnReset;

    public final FrameLayout layoutFragmentCenter;

    public final FrameLayout layoutFragmentKeyboard;

    public final LinearLayout layoutTitle;

    public static ActivityMemoryDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMemoryDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the view by hand, so a null parent with
        // attachToParent true fails at addView.
        View view = inflater.inflate(R.layout.activity_memory_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private ActivityMemoryDialogBinding(View rootView, ImageView btnClose,
                                        ImageView btnReset, FrameLayout layoutFragmentCenter,
                                        FrameLayout layoutFragmentKeyboard,
                                        LinearLayout layoutTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnReset = btnReset;
        this.layoutFragmentCenter = layoutFragmentCenter;
        this.layoutFragmentKeyboard = layoutFragmentKeyboard;
        this.layoutTitle = layoutTitle;
    }

    public static ActivityMemoryDialogBinding bind(View view) {
        int id;
        missingId:
        {
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(view, R.id.btn_close);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btn_reset;
            ImageView btnReset = ViewBindings.findChildViewById(view, R.id.btn_reset);
            if (btnReset == null) {
                break missingId;
            }
            id = R.id.layout_fragment_center;
            FrameLayout layoutFragmentCenter =
            ViewBindings.findChildViewById(view, R.id.layout_fragment_center);
            if (layoutFragmentCenter == null) {
                break missingId;
            }
            id = R.id.layout_fragment_keyboard;
            FrameLayout layoutFragmentKeyboard =
            ViewBindings.findChildViewById(view, R.id.layout_fragment_keyboard);
            if (layoutFragmentKeyboard == null) {
                break missingId;
            }
            id = R.id.layout_title;
            LinearLayout layoutTitle =
            ViewBindings.findChildViewById(view, R.id.layout_title);
            if (layoutTitle != null) {
                // Reached only when all five lookups returned views.
                return new ActivityMemoryDialogBinding(view, btnClose, btnReset,
                        layoutFragmentCenter, layoutFragmentKeyboard, layoutTitle);
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public View getRoot() {
        return rootView;
    }
}
