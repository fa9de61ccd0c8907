/*
 * Shows a draggable horizontal strip of system readings and refreshes it about once a second while
 * it is visible. refresh reads which items are enabled and starts or stops the battery and CPU
 * monitors; updateVisibility and scheduleRefresh then decide whether the repeating run callback
 * stays posted. Each run hands refreshItems to a background executor, which builds new item data
 * and posts it back to the main thread for the adapter. Touches on the list go to a
 * ViewDragHelper. On release the list's position is stored as fractions of this view's size, and
 * onLayout places the list from those fractions.
 */
package app.controls;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.Dimen;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.FloatWindowSettingBean;
import com.norvinor.library.bean.SystemInfoItem;
import com.norvinor.library.bean.SystemInfoItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.decoration.BorderedSpacingDecoration;
import callback.FloatWindowListener;
import app.settings.SystemInfoSettingPage;
import app.util.BackgroundExecutor;
import app.util.MonitorController;
import app.util.OtherPrefs;
import app.util.ScreenUtils;
import app.util.SimulatorPrefs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SystemInfoWindow extends FrameLayout implements FloatWindowListener, Runnable {
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by loadSettings and read by refreshItems on the background executor;
     * volatile makes each new set visible there. A set is not modified after it is assigned here.
     */
    private volatile LinkedHashSet<SystemInfoItem> enabledItems;
    private SystemInfoAdapter adapter;

    private ViewDragHelper dragHelper;
    /**
     * True from capture to release; while true, onLayout skips repositioning and every touch goes
     * to the drag helper.
     */
    private boolean dragging = false;

    /**
     * Latest readings: written on the background thread by refreshItems and read when
     * refreshAdapter runs on the main thread.
     */
    private List<Pair<SystemInfoItem, SystemInfoItemBean>> itemData;

    public SystemInfoWindow(@NonNull Context context) {
        this(context, null);
    }

    public SystemInfoWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SystemInfoWindow(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        refresh();
    }

    private void initViews() {
        inflate(getContext(), EmuLibLayoutIds.emu_lib_float_window_system_info, this);
        recyclerView = findViewById(ViewResourceIds.rv);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        recyclerView.setForeground(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BorderedSpacingDecoration(
                getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_2),
                Color.WHITE, Color.BLACK,
                getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_5),
                getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_3)));
        adapter = new SystemInfoAdapter();
        recyclerView.setAdapter(adapter);

        // Any child under the pointer may be captured, and the clamps below keep it inside this
        // view.
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(@NonNull View v, int pointerId) {
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // The left padding is used as the margin on both sides. For example, a width of
                // 1000, a list 300 wide and a padding of 10 give a left edge between 10 and 690.
                int minLeft = getPaddingLeft();
                int maxLeft =
                        getWidth() - recyclerView.getWidth() - minLeft;
                // If the list is wider than the available space, maxLeft falls below minLeft, the
                // min wins and the list is pinned at maxLeft.
                return Math.min(Math.max(left, minLeft), maxLeft);
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                int minTop = getPaddingTop();
                int maxTop = getHeight() - recyclerView.getHeight() - minTop;
                return Math.min(Math.max(top, minTop), maxTop);
            }

            @Override
            public void onViewCaptured(@NonNull View v, int pointerId) {
                dragging = true;
            }

            @Override
            public void onViewReleased(@NonNull View v, float xvel, float yvel) {
                dragging = false;
                // The position is saved as fractions of this view's size; a list at x 250 in a
                // view 1000 wide saves 0.25.
                float x = recyclerView.getX() / SystemInfoWindow.this.getWidth();
                float y = recyclerView.getY() / SystemInfoWindow.this.getHeight();
                SimulatorPrefs.getInstance().setSystemInfoFloatWindowsLocation(x, y);
            }
        });
    }

    /**
     * Tests the point against the list's layout rectangle, with the right and bottom edges
     * excluded; returns false before initViews has assigned the list.
     */
    private boolean isTouchInside(float x, float y) {
        if (recyclerView == null) {
            return false;
        } else {
            return x >= recyclerView.getLeft() && x < recyclerView.getRight() &&
                    y >= recyclerView.getTop() && y < recyclerView.getBottom();
        }
    }

    /**
     * Runs on the main thread through the handler post, and gives the adapter the list built by
     * the latest refreshItems.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.setNewData(itemData);
        }
    }

    /**
     * Runs on the background executor. It works on one captured reference to enabledItems, so a
     * set swapped in by loadSettings meanwhile takes effect on the next run. It asks
     * EmulatorSettings for each item's current reading in the set's iteration order.
     */
    private void refreshItems() {
        LinkedHashSet<SystemInfoItem> current = enabledItems;
        if (current == null || adapter == null) {
            return;
        }

        // A new list each run: the adapter keeps the list it was last given, which the main thread
        // may be laying out while this runs.
        List<Pair<SystemInfoItem, SystemInfoItemBean>> items = new ArrayList<>();
        for (SystemInfoItem item : current) {
            SystemInfoItemBean data = EmulatorSettings.getSystemInfoBean(item);
            items.add(Pair.create(item, data));
        }
        itemData = items;

        App.getMainHandler().post(this::refreshAdapter);
    }

    /**
     * Rebuilds the enabled set from the settings page's items, keeping their order and dropping
     * duplicates. The battery and CPU monitors run only when the window preference is on and that
     * item is listed; otherwise each is stopped.
     */
    private void loadSettings() {
        List<FloatWindowSettingBean> items = SystemInfoSettingPage.buildItems(false);
        LinkedHashSet<SystemInfoItem> newItems = new LinkedHashSet<>();

        boolean batteryEnable = false;
        boolean cpuEnable = false;

        boolean show = OtherPrefs.getInstance().isSystemInfoFloatWindowShow();

        if (!items.isEmpty()) {
            for (FloatWindowSettingBean bean : items) {
                newItems.add((SystemInfoItem) bean.getData());
                if (show) {
                    if (bean.getData() == SystemInfoItem.BATTERY) {
                        batteryEnable = true;
                    } else if (bean.getData() == SystemInfoItem.CPU) {
                        cpuEnable = true;
                    }
                }
            }
        }
        enabledItems = newItems;

        if (batteryEnable) {
            MonitorController.getInstance().startBatteryMonitor();
        } else {
            MonitorController.getInstance().stopBatteryMonitor();
        }

        if (cpuEnable) {
            MonitorController.getInstance().startCpuMonitor();
        } else {
            MonitorController.getInstance().stopCpuMonitor();
        }
    }

    /**
     * Before loadSettings first assigns a set, only the preference counts; after that, an empty
     * set also hides the window.
     */
    private boolean shouldShow() {
        boolean show = OtherPrefs.getInstance().isSystemInfoFloatWindowShow();
        if (enabledItems == null) {
            return show;
        } else {
            return show && !enabledItems.isEmpty();
        }
    }

    /**
     * Removing before posting keeps at most one pending run of this view. When the view is not
     * visible the loop stops, and only refresh or onModeChanged can start it again.
     */
    private void scheduleRefresh() {
        if (getVisibility() == VISIBLE) {
            removeCallbacks(this);
            postDelayed(this, 1000);
        } else {
            removeCallbacks(this);
        }
    }

    /**
     * A mode change can hide or show the window, so visibility and the refresh loop are
     * re-evaluated together.
     */
    @Override
    public void onModeChanged(int newMode, int oldMode) {
        updateVisibility();
        scheduleRefresh();
    }

    /**
     * The order matters: loadSettings sets enabledItems before shouldShow reads it, and visibility
     * is settled before scheduleRefresh decides whether to keep the loop running.
     */
    public void refresh() {
        loadSettings();
        updateVisibility();
        scheduleRefresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The mode listener is registered only while the view is attached, and removed on detach.
        OperateManager.getInstance().addModeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        OperateManager.getInstance().removeModeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A press inside the list is taken from the children at once, so the drag helper sees the
        // gesture from its first event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchInside(ev.getX(), ev.getY())) {
            return true;
        } else {
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag is in progress, so every event of the gesture goes to the drag helper.
        if (dragging) {
            dragHelper.processTouchEvent(event);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN &&
                isTouchInside(event.getX(), event.getY())) {
            // On this press the helper can capture the list, and onViewCaptured then sets
            // dragging, so the rest of the gesture takes the first branch. Presses outside the
            // list return false and are left to other views.
            dragHelper.processTouchEvent(event);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Skipped while dragging, so a layout pass does not snap the list back while the helper is
        // moving it.
        if (dragging) {
            return;
        }
        // Place the list at the saved relative position, or near the top-right corner by default
        float[] loc = SimulatorPrefs.getInstance().getSystemInfoFloatWindowsLocation();
        // Measured sizes are used because the list is being positioned here and may not have been
        // laid out yet.
        int w = recyclerView.getMeasuredWidth();
        int h = recyclerView.getMeasuredHeight();

        int l, t;
        if (loc != null) {
            float x = loc[0];
            float y = loc[1];
            // Saved fractions scale by this view's span: 0.25 across 1000 pixels puts the left
            // edge 250 past left.
            l = left + (int) ((right - left) * x);
            t = top + (int) ((bottom - top) * y);
        } else {
            l = right - w - ScreenUtils.dpToPx(25);
            t = ScreenUtils.dpToPx(25);
        }

        int b = t + h;
        int r = l + w;

        // Pulls the list back inside when it overflows the right or bottom edge, but only when the
        // shifted edge would not be negative; since r minus w equals l, the check is that l is at
        // least zero.
        if (r > right && r - w >= 0) {
            l = right - w;
        }

        if (b > bottom && b - h >= 0) {
            t = bottom - h;
        }

        recyclerView.layout(l, t, l + w, t + h);
    }

    /**
     * Runs on the main thread when scheduleRefresh posts it. The readings are gathered off the
     * main thread, and the next tick is queued straight away, so the schedule does not wait for
     * the readings.
     */
    @Override
    public void run() {
        if (adapter != null) {
            BackgroundExecutor.getInstance().execute(this::refreshItems);
            scheduleRefresh();
        }
    }

    private void updateVisibility() {
        // A mode value of 2 hides the window whatever the settings say; otherwise shouldShow
        // decides.
        if (OperateManager.getInstance().getMode() == 2) {
            setVisibility(GONE);
        } else if (shouldShow()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Binds one title and value pair per enabled item.
     */
    private static class SystemInfoAdapter
            extends BaseQuickAdapter<Pair<SystemInfoItem, SystemInfoItemBean>, BaseViewHolder> {
        public SystemInfoAdapter() {
            super(EmuLibLayoutIds.emu_lib_item_system_info);
        }

        @Override
        protected void convert(BaseViewHolder helper,
                Pair<SystemInfoItem, SystemInfoItemBean> item) {
            ViewGroup contentLayout = helper.getView(ViewResourceIds.layout_content);
            // The minimum width comes from the item kind, not from the current reading.
            contentLayout.setMinimumWidth(item.first.getMinWidth());
            TextView tvName = helper.getView(ViewResourceIds.tv_name);
            SystemInfoItemBean bean = item.second;
            // Visibility is decided from the raw title, but the text shown is getTitleShow; an
            // empty title hides the label and leaves only the value.
            if (TextUtils.isEmpty(bean.getTitle())) {
                tvName.setVisibility(GONE);
            } else {
                tvName.setText(bean.getTitleShow());
                tvName.setVisibility(VISIBLE);
            }

            TextView tvValue = helper.getView(ViewResourceIds.tv_value);
            tvValue.setText(bean.getValueShow());
        }
    }
}
