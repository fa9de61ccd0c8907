/*
 * Wraps the about screen layout: a CoordinatorLayout root holding an app bar, a toolbar, a scroll
 * view, a content column, a logo image, build-hash text and several button views. Both inflate
 * overloads end in bind, which looks up twelve children by ID in declaration order. bind exposes
 * them, plus the root again as coordinatorAbout, as public final fields. It either returns a
 * complete binding or throws naming the first ID it could not find.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

import org.obsator.citra_emu.R;

public final class FragmentAboutBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarAbout;

  /**
   * Typed as LinearLayout, not Button, like buttonContributors and buttonLicenses.
   * findChildViewById is generic, so a view of another type under this ID fails with
   * ClassCastException at assignment in bind.
   */
  @NonNull
  public final LinearLayout buttonBuildHash;

  @NonNull
  public final LinearLayout buttonContributors;

  @NonNull
  public final Button buttonDiscord;

  @NonNull
  public final Button buttonGithub;

  @NonNull
  public final LinearLayout buttonLicenses;

  @NonNull
  public final Button buttonWebsite;

  @NonNull
  public final LinearLayout contentAbout;

  /**
   * Same object as rootView and getRoot(). bind takes it by casting the root, not by a child
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorAbout;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final NestedScrollView scrollAbout;

  @NonNull
  public final MaterialTextView textBuildHash;

  @NonNull
  public final MaterialToolbar toolbarAbout;

  private FragmentAboutBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbarAbout,
      @NonNull LinearLayout buttonBuildHash, @NonNull LinearLayout buttonContributors,
      @NonNull Button buttonDiscord, @NonNull Button buttonGithub, @NonNull LinearLayout buttonLicenses,
      @NonNull Button buttonWebsite, @NonNull LinearLayout contentAbout,
      @NonNull CoordinatorLayout coordinatorAbout, @NonNull ImageView imageLogo,
      @NonNull NestedScrollView scrollAbout, @NonNull MaterialTextView textBuildHash,
      @NonNull MaterialToolbar toolbarAbout) {
    this.rootView = rootView;
    this.appbarAbout = appbarAbout;
    this.buttonBuildHash = buttonBuildHash;
    this.buttonContributors = buttonContributors;
    this.buttonDiscord = buttonDiscord;
    this.buttonGithub = buttonGithub;
    this.buttonLicenses = buttonLicenses;
    this.buttonWebsite = buttonWebsite;
    this.contentAbout = contentAbout;
    this.coordinatorAbout = coordinatorAbout;
    this.imageLogo = imageLogo;
    this.scrollAbout = scrollAbout;
    this.textBuildHash = textBuildHash;
    this.toolbarAbout = toolbarAbout;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the same root as getRoot, typed as plain View for code that needs only the base type.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation so that the value handed to bind is the about
    // layout's own root and never the parent. Passing attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks out of this block with id still set to the ID just tried. For
    // example, if button_github is missing, the four earlier lookups succeed and the message names
    // button_github.
    missingId: {
      id = R.id.appbar_about;
      AppBarLayout appbarAbout = ViewBindings.findChildViewById(rootView, id);
      if (appbarAbout == null) {
        break missingId;
      }

      id = R.id.button_build_hash;
      LinearLayout buttonBuildHash = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuildHash == null) {
        break missingId;
      }

      id = R.id.button_contributors;
      LinearLayout buttonContributors = ViewBindings.findChildViewById(rootView, id);
      if (buttonContributors == null) {
        break missingId;
      }

      id = R.id.button_discord;
      Button buttonDiscord = ViewBindings.findChildViewById(rootView, id);
      if (buttonDiscord == null) {
        break missingId;
      }

      id = R.id.button_github;
      Button buttonGithub = ViewBindings.findChildViewById(rootView, id);
      if (buttonGithub == null) {
        break missingId;
      }

      id = R.id.button_licenses;
      LinearLayout buttonLicenses = ViewBindings.findChildViewById(rootView, id);
      if (buttonLicenses == null) {
        break missingId;
      }

      id = R.id.button_website;
      Button buttonWebsite = ViewBindings.findChildViewById(rootView, id);
      if (buttonWebsite == null) {
        break missingId;
      }

      id = R.id.content_about;
      LinearLayout contentAbout = ViewBindings.findChildViewById(rootView, id);
      if (contentAbout == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, after the first
      // eight lookups succeed and before image_logo is checked.
      CoordinatorLayout coordinatorAbout = (CoordinatorLayout) rootView;

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.scroll_about;
      NestedScrollView scrollAbout = ViewBindings.findChildViewById(rootView, id);
      if (scrollAbout == null) {
        break missingId;
      }

      id = R.id.text_build_hash;
      MaterialTextView textBuildHash = ViewBindings.findChildViewById(rootView, id);
      if (textBuildHash == null) {
        break missingId;
      }

      id = R.id.toolbar_about;
      MaterialToolbar toolbarAbout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAbout == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so rootView and coordinatorAbout refer
      // to the same view.
      return new FragmentAboutBinding((CoordinatorLayout) rootView, appbarAbout, buttonBuildHash,
          buttonContributors, buttonDiscord, buttonGithub, buttonLicenses, buttonWebsite,
          contentAbout, coordinatorAbout, imageLogo, scrollAbout, textBuildHash, toolbarAbout);
    }
    // getResourceName builds a package:type/entry name from the saved id. The exception type is
    // NullPointerException even though no null is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
