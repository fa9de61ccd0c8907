/*
 * Intercepts directional focus search for a linear RecyclerView and steps the adapter position by
 * one along the scroll axis. onInterceptFocusSearch computes the target position and lets the
 * optional OnFocusSearchListener supply a view for it. If the target is outside the visible range
 * it scrolls there, then defers to LinearLayoutManager's own search. Keys that cross the scroll
 * axis go to findNextFocusInParent, which with focusFixed set keeps focus inside the RecyclerView.
 * smoothScrollToPosition uses a reused scroller that moves the target's centre to the list's
 * centre.
 */
package com.norvinor.library.ui.widget.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class FocusFixedLinearLayoutManager extends LinearLayoutManager {
    /**
     * Read by findNextFocusInParent; while false, cross-axis moves fall through to the normal
     * search.
     */
    private boolean focusFixed = false;
    /**
     * Optional; it is given the target position before any scrolling happens.
     */
    private OnFocusSearchListener onFocusSearchListener;
    /**
     * Created lazily in smoothScrollToPosition and reused for every later call.
     */
    private CenterSmoothScroller smoothScroller;
    /**
     * With stopAtStart or stopAtEnd set, a target before 0 or at or past getItemCount() returns
     * the focused view, so focus stays at that edge.
     */
    private boolean stopAtStart = false;
    private boolean stopAtEnd = false;

    public FocusFixedLinearLayoutManager(Context context) {
        super(context);
    }

    public FocusFixedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FocusFixedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FocusFixedLinearLayoutManager setFocusFixed(boolean focusFixed) {
        this.focusFixed = focusFixed;
        return this;
    }

    /**
     * Passing null removes the listener, because onInterceptFocusSearch checks for null before
     * each call.
     */
    public FocusFixedLinearLayoutManager setOnFocusSearchListener(OnFocusSearchListener onFocusSearchListener) {
        this.onFocusSearchListener = onFocusSearchListener;
        return this;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Adapter position of the focused item, shifted by one in the move direction below.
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
        // In a vertical list with item 5 focused, FOCUS_DOWN targets 6 and FOCUS_UP targets 4.
        // FOCUS_LEFT and FOCUS_RIGHT cross the axis and leave the position at 5 unless
        // findNextFocusInParent returns a view.
        final boolean isLeftRight = getOrientation() == HORIZONTAL;
        switch (direction) {
            case View.FOCUS_LEFT: {
                if (isLeftRight) {
                    currentPosition--;
                } else {
                    final View result = findNextFocusInParent(focused, direction);
                    if (null != result) {
                        return result;
                    }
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
                    currentPosition--;
                }
                break;
            }
            case View.FOCUS_RIGHT: {
                if (isLeftRight) {
                    currentPosition++;
                } else {
                    final View result = findNextFocusInParent(focused, direction);
                    if (null != result) {
                        return result;
                    }
                }
                break;
            }
            case View.FOCUS_DOWN: {
                if (isLeftRight) {
                    final View result = findNextFocusInParent(focused, direction);
                    if (null != result) {
                        return result;
                    }
                } else {
                    currentPosition++;
                }
            }
        }
        // Only the lower bound is checked before the listener runs; the upper bound is checked
        // after it.
        if (currentPosition < 0 && stopAtStart) {
            return focused;
        }
        // The listener can receive -1 or a value at or past getItemCount(), because no range check comes
        // before this call.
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
        // Both calls return RecyclerView.NO_POSITION (-1) when no child is visible.
        final int firstVisibleItemPosition = findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = findLastVisibleItemPosition();
        // scrollToPosition is called only when the target is outside findFirstVisibleItemPosition()..findLastVisibleItemPosition(). The default search still runs
        // afterwards.
        if (currentPosition < firstVisibleItemPosition || currentPosition > lastVisibleItemPosition) {
            scrollToPosition(currentPosition);
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * 查找父布局焦点
     *
     * @param focused   获取焦点的布局
     * @param direction 焦点方向
     * @return 父布局焦点
     */
    private View findNextFocusInParent(View focused, int direction) {
        // Without focusFixed, null tells the caller to keep the unchanged position and continue.
        if (focusFixed) {
            if (null != getFocusedChild()) {
                final ViewParent viewParent = getFocusedChild().getParent();
                // The search root is the RecyclerView holding the focused child, so no view
                // outside the list can be returned.
                if (viewParent instanceof RecyclerView) {
                    final View view = FocusFinder.getInstance().findNextFocus((ViewGroup) viewParent, focused, direction);
                    if (null != view) {
                        return view;
                    }
                }
            }
            // When no view lies in that direction inside the list, returning focused itself keeps
            // focus where it is.
            return focused;
        }
        return null;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // One scroller is created on first use and reused. Its target is set through setTargetPosition before
        // every start.
        if (this.smoothScroller == null) {
            this.smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        }
        this.smoothScroller.setTargetPosition(position);
        startSmoothScroll(this.smoothScroller);
    }

    /**
     * Scroller used by smoothScrollToPosition; it sets its own speed and aligns the target's
     * centre with the centre of the list.
     */
    private static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        /**
         * Milliseconds per pixel: at 320 dpi this is 100 / 320 = 0.3125 ms, so a 1000 px scroll
         * takes about 312 ms.
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 100.0F / displayMetrics.densityDpi;
        }

        /**
         * Returns the offset from the view's centre to the box's centre, and snapPreference does
         * not affect it. For a box of 0..1000 and a view of 100..300 the result is 500 - 200 =
         * 300. Integer halves drop any remainder.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    /**
     * 下一个焦点查询容器
     */
    public interface OnFocusSearchListener {
        /**
         * indexOfChild receives the adapter position computed by onInterceptFocusSearch. Returning
         * a view makes it the focus result, and returning null lets the default handling continue.
         */
        View searchFocus(int indexOfChild, View currentFocusView, int direction);
    }
}
