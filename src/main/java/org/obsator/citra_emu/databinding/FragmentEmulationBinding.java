/*
 * Wraps the fragment_emulation layout so that its CoordinatorLayout root and eleven required child
 * views can be reached as final fields. Both inflate overloads end in bind. bind looks up each
 * child by ID under the root and stops with a NullPointerException naming the first ID that has no
 * match. Only when every lookup succeeds does it cast the root and call the private constructor,
 * so every field points into the one view tree that getRoot returns.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvinor.widget.FloatingLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import org.obsator.citra_emu.R;

public final class FragmentEmulationBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot and typed as CoordinatorLayout because
   * bind casts the view it is given.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingLayout floatingLayout;

  @NonNull
  public final ImageView loadingImage;

  @NonNull
  public final MaterialCardView loadingIndicator;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final LinearProgressIndicator loadingProgressIndicator;

  @NonNull
  public final MaterialTextView loadingProgressText;

  @NonNull
  public final MaterialTextView loadingText;

  @NonNull
  public final MaterialTextView loadingTitle;

  @NonNull
  public final TextView netplayMessage;

  @NonNull
  public final FragmentContainerView operateFragment;

  @NonNull
  public final SurfaceView surfaceEmulation;

  /**
   * Private so that instances come only from bind, after every lookup has returned a non-null
   * view; it stores the references without further checks.
   */
  private FragmentEmulationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingLayout floatingLayout, @NonNull ImageView loadingImage,
      @NonNull MaterialCardView loadingIndicator, @NonNull ConstraintLayout loadingLayout,
      @NonNull LinearProgressIndicator loadingProgressIndicator,
      @NonNull MaterialTextView loadingProgressText, @NonNull MaterialTextView loadingText,
      @NonNull MaterialTextView loadingTitle, @NonNull TextView netplayMessage,
      @NonNull FragmentContainerView operateFragment, @NonNull SurfaceView surfaceEmulation) {
    this.rootView = rootView;
    this.floatingLayout = floatingLayout;
    this.loadingImage = loadingImage;
    this.loadingIndicator = loadingIndicator;
    this.loadingLayout = loadingLayout;
    this.loadingProgressIndicator = loadingProgressIndicator;
    this.loadingProgressText = loadingProgressText;
    this.loadingText = loadingText;
    this.loadingTitle = loadingTitle;
    this.netplayMessage = netplayMessage;
    this.operateFragment = operateFragment;
    this.surfaceEmulation = surfaceEmulation;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmulationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root element gets layout params built for that
    // parent. Attaching is always false here and done by hand below, so the view is added at most
    // once.
    View root = inflater.inflate(R.layout.fragment_emulation, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent is dereferenced directly, so it must
      // be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmulationBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each lookup sets id first, so when a break leaves this block id still holds the ID that
    // failed. The order is fixed, so with loading_image and surface_emulation both absent only
    // loading_image is reported.
    missingId: {
      id = R.id.floatingLayout;
      // Returns null when no descendant has the ID. The generic result takes this variable's type,
      // so a view of another class at that ID fails with a ClassCastException rather than this
      // null check.
      FloatingLayout floatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatingLayout == null) {
        break missingId;
      }

      id = R.id.loading_image;
      ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      MaterialCardView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loading_progress_indicator;
      LinearProgressIndicator loadingProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressIndicator == null) {
        break missingId;
      }

      id = R.id.loading_progress_text;
      MaterialTextView loadingProgressText = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressText == null) {
        break missingId;
      }

      id = R.id.loading_text;
      MaterialTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.loading_title;
      MaterialTextView loadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingTitle == null) {
        break missingId;
      }

      id = R.id.netplay_message;
      TextView netplayMessage = ViewBindings.findChildViewById(rootView, id);
      if (netplayMessage == null) {
        break missingId;
      }

      id = R.id.operateFragment;
      FragmentContainerView operateFragment = ViewBindings.findChildViewById(rootView, id);
      if (operateFragment == null) {
        break missingId;
      }

      id = R.id.surface_emulation;
      SurfaceView surfaceEmulation = ViewBindings.findChildViewById(rootView, id);
      if (surfaceEmulation == null) {
        break missingId;
      }

      // The cast runs only after all eleven lookups succeed; a root that is not a
      // CoordinatorLayout fails here with a ClassCastException instead of the missing-view error.
      return new FragmentEmulationBinding((CoordinatorLayout) rootView, floatingLayout, loadingImage,
          loadingIndicator, loadingLayout, loadingProgressIndicator, loadingProgressText,
          loadingText, loadingTitle, netplayMessage, operateFragment, surfaceEmulation);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
