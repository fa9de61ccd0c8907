/*
 * Intercepts directional focus search for a grid RecyclerView. onInterceptFocusSearch turns the
 * focused view into an adapter position and moves it by a whole row or column when the key follows
 * the scroll axis. If the target lies outside the visible range, it scrolls there, then hands the
 * final pick to GridLayoutManager's own search. Keys that cross the scroll axis go to
 * findNextFocusInParent instead. The stop flags and the listener are checked between the move and
 * the scroll.
 */
package com.norvinor.library.ui.widget.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid variant of the focus handling in FocusFixedLinearLayoutManager. Moves along the scroll axis
 * shift the target position by getSpanCount() instead of by one.
 */
public class FocusFixedGridLayoutManager extends GridLayoutManager {
    /**
     * When true, focus moves across the scroll axis stay inside the RecyclerView; see
     * findNextFocusInParent.
     */
    private boolean focusFixed = false;
    private FocusFixedLinearLayoutManager.OnFocusSearchListener onFocusSearchListener;
    /**
     * With stopAtStart or stopAtEnd set, a target before position 0 or at or past getItemCount()
     * returns the focused view, so focus stays put at that edge of the list.
     */
    private boolean stopAtStart = false;
    private boolean stopAtEnd = false;

    public FocusFixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FocusFixedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns this so calls can be chained.
     */
    public FocusFixedGridLayoutManager setFocusFixed(boolean focusFixed) {
        this.focusFixed = focusFixed;
        return this;
    }

    /**
     * Returns null when focusFixed is false, and the caller then carries on with the unchanged
     * position. Otherwise FocusFinder searches in the given direction within the RecyclerView that
     * holds the focused child. If it finds nothing, focused itself is returned, which keeps focus
     * where it is instead of letting it leave the list.
     */
    private View findNextFocusInParent(View focused, int direction) {
        if (focusFixed) {
            if (getFocusedChild() != null) {
                ViewParent parent = getFocusedChild().getParent();
                if (parent instanceof RecyclerView) {
                    View view = FocusFinder.getInstance().findNextFocus((ViewGroup) parent, focused, direction);
                    if (view != null) {
                        return view;
                    }
                }
            }
            return focused;
        }
        return null;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // The span count is the step for moves along the scroll axis, because each row of a
        // vertical grid, or each column of a horizontal one, holds that many items.
        final int count = getSpanCount();
        final boolean isLeftRight;
        int currentPosition;
        try {
            // If getPosition throws for the focused view, the position of getFocusedChild() is used instead. With no getFocusedChild(),
            // the default search handles the move.
            currentPosition = getPosition(focused);
        } catch (Exception e) {
            final View child = getFocusedChild();
            if (child == null) {
                return super.onInterceptFocusSearch(focused, direction);
            }
            currentPosition = getPosition(child);
        }
        // HORIZONTAL means the list scrolls sideways, so left and right change the position while
        // up and down cross the axis.
        isLeftRight = getOrientation() == HORIZONTAL;
        switch (direction) {
            case View.FOCUS_LEFT: {
                if (!isLeftRight) {
                    final View result = findNextFocusInParent(focused, direction);
                    if (null != result) {
                        return result;
                    }
                } else {
                    currentPosition -= count;
                }
                break;
            }
            case View.FOCUS_UP: {
                if (isLeftRight) {
                    final View result = findNextFocusInParent(focused, direction);
                    if (null != result) {
                        return result;
                    }
                } else {
                    // In a vertical grid with span count 3, position 7 gives a FOCUS_UP target of
                    // 4 and a FOCUS_DOWN target of 10, the item in the same column one row away.
                    currentPosition -= count;
                }
                break;
            }
            case View.FOCUS_RIGHT: {
                if (!isLeftRight) {
                    final View result = findNextFocusInParent(focused, direction);
                    if (null != result) {
                        return result;
                    }
                } else {
                    currentPosition += count;
                }
                break;
            }
            // The last case falls through to the end of the switch, so it needs no break.
            case View.FOCUS_DOWN: {
                if (isLeftRight) {
                    final View result = findNextFocusInParent(focused, direction);
                    if (null != result) {
                        return result;
                    }
                } else {
                    currentPosition += count;
                }
            }
        }
        if (currentPosition < 0 && stopAtStart) {
            return focused;
        }
        if (null != onFocusSearchListener) {
            final View result = onFocusSearchListener.searchFocus(currentPosition, focused, direction);
            if (null != result) {
                return result;
            }
        }
        if (currentPosition >= getItemCount() && stopAtEnd) {
            return focused;
        }
        if (null != onFocusSearchListener) {
            final View result = onFocusSearchListener.searchFocus(currentPosition, focused, direction);
            if (null != result) {
                return result;
            }
        }
        final int firstVisibleItemPosition = findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = findLastVisibleItemPosition();
        // scrollToPosition is called only when the target lies outside findFirstVisibleItemPosition()..findLastVisibleItemPosition(). The default search still runs
        // afterwards.
        if (currentPosition < firstVisibleItemPosition || currentPosition > lastVisibleItemPosition) {
            scrollToPosition(currentPosition);
        }
        // The view actually returned comes from GridLayoutManager's search; the position computed
        // above only decided whether to scroll.
        return super.onInterceptFocusSearch(focused, direction);
    }
}
