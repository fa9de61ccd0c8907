/*
 * Wraps the fragment_games layout, whose SwipeRefreshLayout root also serves as the swipeRefresh
 * field, next to a RecyclerView and a MaterialTextView found by ID. inflate hands the tree to
 * bind, which throws a NullPointerException naming the first child ID it cannot find and otherwise
 * builds the binding.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import org.obsator.citra_emu.R;

public final class FragmentGamesBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView gridGames;

  @NonNull
  public final MaterialTextView noticeText;

  /**
   * Same object as rootView; the layout's root serves both as the binding root and as a named
   * view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentGamesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView gridGames, @NonNull MaterialTextView noticeText,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.gridGames = gridGames;
    this.noticeText = noticeText;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGamesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. Attaching happens separately and only when
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGamesBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.grid_games;
      RecyclerView gridGames = ViewBindings.findChildViewById(rootView, id);
      if (gridGames == null) {
        break missingId;
      }

      id = R.id.notice_text;
      MaterialTextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      // Taken from the root by a cast instead of a lookup, because findChildViewById searches only
      // descendants and would never match the root's own ID.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentGamesBinding((SwipeRefreshLayout) rootView, gridGames, noticeText,
          swipeRefresh);
    }
    // id still holds whichever of grid_games or notice_text was not found, and getResourceName
    // gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
