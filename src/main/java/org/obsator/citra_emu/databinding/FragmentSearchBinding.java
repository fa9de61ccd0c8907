/*
 * Binds the fragment_search layout, a ConstraintLayout holding a text field, a clear ImageView, a
 * chip group with three chips, a HorizontalScrollView, a games RecyclerView, a no-results view, a
 * notice text and card, frame and container views. inflate creates the tree and may add it to a
 * parent, then bind resolves fifteen required children by ID in a fixed order. bind throws a
 * NullPointerException naming the first child not found. constraintSearch is not looked up but is
 * the root itself, so it and getRoot() return the same object. Once bind returns, every public
 * field is non-null.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

import org.obsator.citra_emu.R;

public final class FragmentSearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip chipInstalled;

  @NonNull
  public final Chip chipRecentlyAdded;

  @NonNull
  public final Chip chipRecentlyPlayed;

  @NonNull
  public final ImageView clearButton;

  /**
   * Same instance as rootView (see bind), so a change made through it, such as new constraints,
   * affects the root returned by getRoot().
   */
  @NonNull
  public final ConstraintLayout constraintSearch;

  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final FrameLayout frameSearch;

  @NonNull
  public final RecyclerView gridGamesSearch;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView iconNoResults;

  @NonNull
  public final LinearLayout noResultsView;

  @NonNull
  public final MaterialTextView noticeText;

  @NonNull
  public final MaterialCardView searchBackground;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final EditText searchText;

  /**
   * Takes the root twice, as rootView and as constraintSearch; bind passes the same object for
   * both.
   */
  private FragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ChipGroup chipGroup,
      @NonNull Chip chipInstalled, @NonNull Chip chipRecentlyAdded,
      @NonNull Chip chipRecentlyPlayed, @NonNull ImageView clearButton,
      @NonNull ConstraintLayout constraintSearch, @NonNull MaterialDivider divider,
      @NonNull FrameLayout frameSearch, @NonNull RecyclerView gridGamesSearch,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView iconNoResults,
      @NonNull LinearLayout noResultsView, @NonNull MaterialTextView noticeText,
      @NonNull MaterialCardView searchBackground, @NonNull LinearLayout searchContainer,
      @NonNull EditText searchText) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.chipInstalled = chipInstalled;
    this.chipRecentlyAdded = chipRecentlyAdded;
    this.chipRecentlyPlayed = chipRecentlyPlayed;
    this.clearButton = clearButton;
    this.constraintSearch = constraintSearch;
    this.divider = divider;
    this.frameSearch = frameSearch;
    this.gridGamesSearch = gridGamesSearch;
    this.horizontalScrollView = horizontalScrollView;
    this.iconNoResults = iconNoResults;
    this.noResultsView = noResultsView;
    this.noticeText = noticeText;
    this.searchBackground = searchBackground;
    this.searchContainer = searchContainer;
    this.searchText = searchText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: no parent, so the inflated root receives no parent layout params and is
   * not attached.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the optional addView below does it. attachToParent true
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // id records the lookup in progress. When any of the fifteen checks breaks out, the code after
    // the block resolves that ID to its name. Checks follow declaration order, so with both
    // divider and search_text missing the message names divider.
    int id;
    missingId: {
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chip_installed;
      Chip chipInstalled = ViewBindings.findChildViewById(rootView, id);
      if (chipInstalled == null) {
        break missingId;
      }

      id = R.id.chip_recently_added;
      Chip chipRecentlyAdded = ViewBindings.findChildViewById(rootView, id);
      if (chipRecentlyAdded == null) {
        break missingId;
      }

      id = R.id.chip_recently_played;
      Chip chipRecentlyPlayed = ViewBindings.findChildViewById(rootView, id);
      if (chipRecentlyPlayed == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // The root view itself is the constraint_search layout
      ConstraintLayout constraintSearch = (ConstraintLayout) rootView;

      // The unconditional cast just above runs before the remaining lookups. A root that is not a
      // ConstraintLayout therefore throws ClassCastException there, after clear_button is found
      // and before this divider lookup, even if later views are missing.
      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frame_search;
      FrameLayout frameSearch = ViewBindings.findChildViewById(rootView, id);
      if (frameSearch == null) {
        break missingId;
      }

      id = R.id.grid_games_search;
      RecyclerView gridGamesSearch = ViewBindings.findChildViewById(rootView, id);
      if (gridGamesSearch == null) {
        break missingId;
      }

      // The resource ID here is horizontalScrollView, exactly as the field is named, so the layout
      // must declare that same ID.
      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.icon_no_results;
      ImageView iconNoResults = ViewBindings.findChildViewById(rootView, id);
      if (iconNoResults == null) {
        break missingId;
      }

      id = R.id.no_results_view;
      LinearLayout noResultsView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsView == null) {
        break missingId;
      }

      id = R.id.notice_text;
      MaterialTextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.search_background;
      MaterialCardView searchBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_text;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed. The root is cast again for rootView and
      // yields the same object as constraintSearch.
      return new FragmentSearchBinding((ConstraintLayout) rootView, chipGroup, chipInstalled,
          chipRecentlyAdded, chipRecentlyPlayed, clearButton, constraintSearch, divider,
          frameSearch, gridGamesSearch, horizontalScrollView, iconNoResults, noResultsView,
          noticeText, searchBackground, searchContainer, searchText);
    }
    // Converts the failed ID to its resource name, so a missing search_text yields a message
    // ending in id/search_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
