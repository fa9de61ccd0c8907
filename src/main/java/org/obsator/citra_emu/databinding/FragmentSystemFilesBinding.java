/*
 * Gives typed access to the views of the system files screen layout. The static inflate methods
 * create the view tree, and bind walks it once to find seventeen required child views by id, then
 * hands them and the root to the private constructor. The result holds only final references, so
 * callers read the buttons, switches, dropdowns and text views straight from the fields instead of
 * searching again. If any required id is absent, bind throws, so an instance never exists with a
 * null field. The root must be a CoordinatorLayout, which bind casts without checking.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import org.obsator.citra_emu.R;

public final class FragmentSystemFilesBinding implements ViewBinding {
  @NonNull
  public final AppBarLayout appbarAbout;

  @NonNull
  public final Button buttonDownloadHomeMenu;

  @NonNull
  public final Button buttonStartHomeMenu;

  /**
   * Not found by id: bind fills it with the root view itself, so this field and getRoot refer to
   * the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorAbout;

  @NonNull
  public final MaterialAutoCompleteTextView dropdownSystemRegion;

  @NonNull
  public final MaterialAutoCompleteTextView dropdownSystemRegionStart;

  @NonNull
  public final MaterialAutoCompleteTextView dropdownSystemType;

  @NonNull
  public final NestedScrollView scrollSystemFiles;

  @NonNull
  public final MaterialSwitch switchRunSystemSetup;

  @NonNull
  public final MaterialSwitch switchShowApps;

  @NonNull
  public final TextInputLayout systemRegion;

  @NonNull
  public final TextInputLayout systemRegionStart;

  @NonNull
  public final TextInputLayout systemType;

  @NonNull
  public final MaterialTextView textKeysMissing;

  @NonNull
  public final MaterialTextView textKeysMissingHelp;

  @NonNull
  public final MaterialTextView textRunSystemSetup;

  @NonNull
  public final MaterialTextView textShowApps;

  @NonNull
  public final MaterialToolbar toolbarSystemFiles;

  /**
   * Top of the inflated tree and the value getRoot returns.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument is non-null.
   */
  private FragmentSystemFilesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarAbout, @NonNull Button buttonDownloadHomeMenu,
      @NonNull Button buttonStartHomeMenu, @NonNull CoordinatorLayout coordinatorAbout,
      @NonNull MaterialAutoCompleteTextView dropdownSystemRegion,
      @NonNull MaterialAutoCompleteTextView dropdownSystemRegionStart,
      @NonNull MaterialAutoCompleteTextView dropdownSystemType,
      @NonNull NestedScrollView scrollSystemFiles, @NonNull MaterialSwitch switchRunSystemSetup,
      @NonNull MaterialSwitch switchShowApps, @NonNull TextInputLayout systemRegion,
      @NonNull TextInputLayout systemRegionStart, @NonNull TextInputLayout systemType,
      @NonNull MaterialTextView textKeysMissing, @NonNull MaterialTextView textKeysMissingHelp,
      @NonNull MaterialTextView textRunSystemSetup, @NonNull MaterialTextView textShowApps,
      @NonNull MaterialToolbar toolbarSystemFiles) {
    this.rootView = rootView;
    this.appbarAbout = appbarAbout;
    this.buttonDownloadHomeMenu = buttonDownloadHomeMenu;
    this.buttonStartHomeMenu = buttonStartHomeMenu;
    this.coordinatorAbout = coordinatorAbout;
    this.dropdownSystemRegion = dropdownSystemRegion;
    this.dropdownSystemRegionStart = dropdownSystemRegionStart;
    this.dropdownSystemType = dropdownSystemType;
    this.scrollSystemFiles = scrollSystemFiles;
    this.switchRunSystemSetup = switchRunSystemSetup;
    this.switchShowApps = switchShowApps;
    this.systemRegion = systemRegion;
    this.systemRegionStart = systemRegionStart;
    this.systemType = systemType;
    this.textKeysMissing = textKeysMissing;
    this.textKeysMissingHelp = textKeysMissingHelp;
    this.textRunSystemSetup = textRunSystemSetup;
    this.textShowApps = textShowApps;
    this.toolbarSystemFiles = toolbarSystemFiles;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Short form for when there is no parent: no parent is used to build layout parameters, and
   * nothing is attached.
   */
  @NonNull
  public static FragmentSystemFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent but always passes attach as false, then adds the root itself when
   * attachToParent is set. Passing parent lets the inflater build the root's layout parameters for
   * that parent's type. Either way the binding comes from bind, so a layout that lacks a required
   * id makes this call throw.
   */
  @NonNull
  public static FragmentSystemFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_system_files, parent, false);
    // Attaching here rather than in the inflater keeps root as the layout's own top view; when the
    // inflater attaches, it returns the parent instead, and bind would then search the wrong tree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view under rootView in a fixed order. The first id not found ends the
   * search, and the exception names that id. For example, if button_start_home_menu is absent, id
   * still holds that value when the block is left, and the message ends with its full resource
   * name.
   */
  @NonNull
  public static FragmentSystemFilesBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when the block is left early, it still holds the id that
    // failed.
    int id;
    // A break out of this labeled block skips the return and falls through to the throw below;
    // only a run that finds every view reaches the constructor.
    missingId: {
      id = R.id.appbar_about;
      AppBarLayout appbarAbout = ViewBindings.findChildViewById(rootView, id);
      if (appbarAbout == null) {
        break missingId;
      }

      id = R.id.button_download_home_menu;
      Button buttonDownloadHomeMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownloadHomeMenu == null) {
        break missingId;
      }

      id = R.id.button_start_home_menu;
      Button buttonStartHomeMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartHomeMenu == null) {
        break missingId;
      }

      // The root itself, cast without a lookup; a root of another type throws ClassCastException
      // here rather than the missing-view error.
      CoordinatorLayout coordinatorAbout = (CoordinatorLayout) rootView;

      id = R.id.dropdown_system_region;
      MaterialAutoCompleteTextView dropdownSystemRegion = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSystemRegion == null) {
        break missingId;
      }

      id = R.id.dropdown_system_region_start;
      MaterialAutoCompleteTextView dropdownSystemRegionStart = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSystemRegionStart == null) {
        break missingId;
      }

      id = R.id.dropdown_system_type;
      MaterialAutoCompleteTextView dropdownSystemType = ViewBindings.findChildViewById(rootView, id);
      if (dropdownSystemType == null) {
        break missingId;
      }

      id = R.id.scroll_system_files;
      NestedScrollView scrollSystemFiles = ViewBindings.findChildViewById(rootView, id);
      if (scrollSystemFiles == null) {
        break missingId;
      }

      id = R.id.switch_run_system_setup;
      MaterialSwitch switchRunSystemSetup = ViewBindings.findChildViewById(rootView, id);
      if (switchRunSystemSetup == null) {
        break missingId;
      }

      id = R.id.switch_show_apps;
      MaterialSwitch switchShowApps = ViewBindings.findChildViewById(rootView, id);
      if (switchShowApps == null) {
        break missingId;
      }

      id = R.id.system_region;
      TextInputLayout systemRegion = ViewBindings.findChildViewById(rootView, id);
      if (systemRegion == null) {
        break missingId;
      }

      id = R.id.system_region_start;
      TextInputLayout systemRegionStart = ViewBindings.findChildViewById(rootView, id);
      if (systemRegionStart == null) {
        break missingId;
      }

      id = R.id.system_type;
      TextInputLayout systemType = ViewBindings.findChildViewById(rootView, id);
      if (systemType == null) {
        break missingId;
      }

      id = R.id.text_keys_missing;
      MaterialTextView textKeysMissing = ViewBindings.findChildViewById(rootView, id);
      if (textKeysMissing == null) {
        break missingId;
      }

      id = R.id.text_keys_missing_help;
      MaterialTextView textKeysMissingHelp = ViewBindings.findChildViewById(rootView, id);
      if (textKeysMissingHelp == null) {
        break missingId;
      }

      id = R.id.text_run_system_setup;
      MaterialTextView textRunSystemSetup = ViewBindings.findChildViewById(rootView, id);
      if (textRunSystemSetup == null) {
        break missingId;
      }

      id = R.id.text_show_apps;
      MaterialTextView textShowApps = ViewBindings.findChildViewById(rootView, id);
      if (textShowApps == null) {
        break missingId;
      }

      id = R.id.toolbar_system_files;
      MaterialToolbar toolbarSystemFiles = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSystemFiles == null) {
        break missingId;
      }

      // Every local is non-null here, because each lookup that returned null left the block.
      return new FragmentSystemFilesBinding((CoordinatorLayout) rootView, appbarAbout,
          buttonDownloadHomeMenu, buttonStartHomeMenu, coordinatorAbout, dropdownSystemRegion,
          dropdownSystemRegionStart, dropdownSystemType, scrollSystemFiles, switchRunSystemSetup,
          switchShowApps, systemRegion, systemRegionStart, systemType, textKeysMissing,
          textKeysMissingHelp, textRunSystemSetup, textShowApps, toolbarSystemFiles);
    }
    // Turns the failing numeric id into its resource name so the error message names the view in
    // readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
