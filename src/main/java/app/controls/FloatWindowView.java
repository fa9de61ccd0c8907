/*
 * Shows a draggable floating shortcut control over the emulator that is either a small icon or an
 * expanded menu grid. Its state comes from the shared OperateManager mode and several preferences:
 * attaching registers the view for mode, menu and settings callbacks, and each change re-runs
 * refreshVisibility. ViewDragHelper moves the icon, a quick tap on it switches to mode 1, and
 * every drag saves its position in SimulatorPrefs, which onLayout reads back to place both the
 * icon and the panel. Menu taps run a local action, may collapse the panel, and then notify the
 * activity host.
 */
package app.controls;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.Dimen;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.FloatWindowSettingBean;
import com.norvinor.library.bean.Menu;
import org.obsator.citra_emu.NativeLibrary;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.settings.FloatWindowSettingPager;
import app.util.OtherPrefs;
import app.util.ScreenUtils;
import app.util.SimulatorPrefs;
import app.util.ToastUtil;

import callback.FloatWindowListener;
import callback.MenuClickCallback;
import listener.TouchListener;
import listener.ViewStateListener;

public class FloatWindowView extends FrameLayout implements View.OnClickListener, FloatWindowListener, ViewStateListener, MenuClickCallback.OnMenuClickListener, TouchListener {

    private ViewGroup showLayout;
    private View hideView;
    private RecyclerView recyclerView;
    private MenuAdapter adapter;
    private ViewDragHelper dragHelper;

    private long lastTouchTime; //用于判断touch事件间隔,打开快捷菜单时使用

    /**
     * Set when ViewDragHelper captures the icon and cleared on release; while true, onTouchEvent
     * keeps feeding the helper even after the finger leaves the icon's bounds.
     */
    private boolean dragging = false;

    public FloatWindowView(Context context) {
        this(context, null);
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run first because init reads adapter and recyclerView, which are created
        // there.
        initViews();
        init();
    }

    private void initViews() {
        inflate(getContext(), EmuLibLayoutIds.emu_lib_float_window, this);

        hideView = findViewById(ViewResourceIds.iv_hide);

        showLayout = findViewById(ViewResourceIds.layout_show);
        findViewById(ViewResourceIds.iv_show).setOnClickListener(this);
        recyclerView = findViewById(ViewResourceIds.rv);
        // With no item animator, notifyItemChanged from refreshSpeedItem redraws the row without
        // the default change animation.
        recyclerView.setItemAnimator(null);
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                // Every child may be captured, but onTouchEvent only feeds the helper for touches
                // on the icon or during a drag already in progress.
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the icon fully inside the container, with equal padding on both sides:
                // with width 1080, icon width 120 and padding 0, a left of 1000 clamps to 960 and
                // a left of -30 clamps to 0.
                int leftBound = getPaddingLeft(), rightBound = getWidth() - hideView.getWidth() - leftBound;
                return Math.min(Math.max(left, leftBound), rightBound);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int topBound = getPaddingTop(), bottomBound = getHeight() - hideView.getHeight() - topBound;
                return Math.min(Math.max(top, topBound), bottomBound);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                dragging = true;
                lastTouchTime = System.currentTimeMillis();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                dragging = false;
                // The new position persists so that the next onLayout, including one after a
                // restart, places the icon and the panel here.
                SimulatorPrefs.getInstance().setFastLocation((int)hideView.getX(), (int)hideView.getY());
                // A release within 200 ms of capture counts as a tap rather than a drag, and it
                // expands the panel.
                if (System.currentTimeMillis() - lastTouchTime < 200) {
                    OperateManager.getInstance().setMode(1);
                }
            }
        });
    }

    private boolean isPointInHideView(float x, float y) {
        if (hideView == null) return false;
        // The coordinates are in this container's space, the same space as the child's
        // left/top/right/bottom, so the raw MotionEvent x/y can be compared directly.
        return x >= hideView.getLeft() && x < hideView.getRight() && y >= hideView.getTop() && y < hideView.getBottom();
    }

    public void init() {
        loadMenuData();
        setLayoutManager(getResources().getConfiguration().orientation);
        refreshVisibility();
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        FloatWindowSettingBean item = adapter.getItem(position);
        if (item != null) {
            onMenuSelected((Menu) item.getData(), view);
        }
    }

    private void refreshVisibility() {
        // 0: 收起图标, 1: 展开菜单, 2: 隐藏
        switch (OperateManager.getInstance().getMode()) {
            case 0:
                showIconView();
                setVisibility(shouldShow() ? VISIBLE : GONE);
                break;
            case 1:
                showPanelView();
                setVisibility(shouldShow() ? VISIBLE : GONE);
                break;
            case 2:
                setVisibility(GONE);
                break;
        }
    }

    private void showPanelView() {
        hideView.setVisibility(GONE);
        showLayout.setVisibility(VISIBLE);
    }

    private void showIconView() {
        hideView.setVisibility(VISIBLE);
        showLayout.setVisibility(GONE);
    }

    private void loadMenuData() {
        // Passing false selects the item set used for this overlay; the grid's column count
        // depends on its size, so setLayoutManager must run after this load.
        List<FloatWindowSettingBean> data = FloatWindowSettingPager.buildItems(false);
        adapter.setNewData(data);
    }

    private void onMenuSelected(Menu menu, View sourceView) {
        Integer speedStep = null;
        boolean dismissOverlay = false;
        // Menu values without a case here skip straight to the host notification, with a null
        // speedStep and no dismissal.
        switch (menu) {
            case SPEED:
                // Only SPEED produces a non-null speedStep, and the host receives it.
                speedStep = EmulatorSettings.cycleDisplayMode();
                break;
            case CHEAT:
            case STATE:
                OperateManager.getInstance().showMenu(menu);
                dismissOverlay = true;
                break;
            case MEMORY_CHEAT:
            case QUICK_SETTING:
                // The emulation screen opens its quick settings (EmulationSettingsDialog).
                if (menu == Menu.QUICK_SETTING && NativeLibrary.sEmulationActivity.get() != null) NativeLibrary.sEmulationActivity.get().showQuickSettings();
                dismissOverlay = true;
                break;
            case TRANSLATE:
                // Translate toggles off when it is ready and on when an account is ready; when
                // neither holds, the menu's own screen is opened and the panel collapses.
                if (EmulatorSettings.isTranslateReady()) {
                    ToastUtil.showText(getContext().getString(StringResourceIds.emu_lib_function_off_tip, menu.getName()));
                    EmulatorSettings.setTranslateEnabled(false);
                } else {
                    if (EmulatorSettings.isAccountReady()) {
                        ToastUtil.showText(getContext().getString(StringResourceIds.emu_lib_function_on_tip, menu.getName()));
                        EmulatorSettings.setTranslateEnabled(true);
                    } else {
                        OperateManager.getInstance().showMenu(menu);
                        dismissOverlay = true;
                    }
                }
                break;
        }
        if (dismissOverlay) {
            // Collapses the panel back to the icon before the host hears about the click, so the
            // host sees the collapsed state.
            onDismiss();
        }

        MenuClickCallback menuClickCallback = EmulatorSettings.getActivityHost();
        if (menuClickCallback != null) {
            menuClickCallback.onMenuClick(sourceView, menu, speedStep, false, dismissOverlay, this);
        }
    }

    private boolean shouldShow() {
        boolean shortcutsEnabled = OtherPrefs.getInstance().isFloatWindowShow();
        // The overlay hides when shortcuts are off or the list is empty. It also hides when
        // on-screen controls are shown, no-touch auto-hide is on and auto-hide is suppressed,
        // because then both sides of the final OR are false.
        return shortcutsEnabled
                && adapter != null
                && !adapter.getData().isEmpty()
                && (!(EmulatorSettings.isShowOnScreenControls() && OperateManager.getInstance().isNoTouchAutoHide())
                    || !OperateManager.getInstance().isAutoHideSuppressed());
    }

    private void setLayoutManager(int orientation) {
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        if (recyclerView == null) return;
        if (isPortrait) {
            // Portrait columns equal the item count up to 5; more than 5 items use 4 columns. For
            // example, 7 items give 4 columns in two rows, 3 items give 3 columns, and 0 items
            // clamp to 1.
            int spanCount = adapter.getItemCount();
            if (spanCount == 5) {
                spanCount = 5;
            } else if (spanCount > 5) {
                spanCount = 4;
            }
            spanCount = Math.max(1, spanCount);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            recyclerView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(Dimen.qb_px_22));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setPadding(0, 0, 0, 0);
        }
        // Drops the cached item views so that rows bound under the old layout manager are not
        // reused under the new one.
        recyclerView.getRecycledViewPool().clear();
    }

    @Override
    public void onDismiss() {
        // Returning to mode 0 collapses the panel to the icon; refreshVisibility applies that when
        // onModeChanged fires.
        OperateManager.getInstance().setMode(0);
    }

    @Override
    public void refreshSpeedItem(int simulatorSpeed) {
        // The title is recomputed from EmulatorSettings in getMenuTitle, so this method only
        // rebinds the first SPEED row and does not read simulatorSpeed.
        if (adapter == null) return;
        List<FloatWindowSettingBean> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getData() == Menu.SPEED) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onModeChanged(int newMode, int oldMode) {
        refreshVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each of these registrations is undone in onDetachedFromWindow, so the shared managers
        // stop calling back into a detached view.
        OperateManager.getInstance().addModeListener(this);
        OperateManager.getInstance().addMenuListener(this);
        EmulatorSettings.addListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.iv_show) {
            // The iv_show button collapses the panel to the icon, which sets the same mode as
            // onDismiss.
            OperateManager.getInstance().setMode(0);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutManager(newConfig.orientation);
    }

    @Override
    protected void onDetachedFromWindow() {
        OperateManager.getInstance().removeModeListener(this);
        OperateManager.getInstance().removeMenuListener(this);
        EmulatorSettings.removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The drag helper decides when to take the gesture away from the menu list and other
        // children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0, y = 0;
        int[] location = SimulatorPrefs.getInstance().getFastLocation();
        if (location != null) {
            x = location[0];
            y = location[1];
        } else {
            // With no saved position, the default offset of 80 dp lies along the longer axis: down
            // when the container is at least as tall as it is wide, and right otherwise.
            if (bottom - top >= right - left) {
                y = ScreenUtils.dpToPx(80.0F);
            } else {
                x = ScreenUtils.dpToPx(80.0F);
            }
        }

        if (hideView.getVisibility() != GONE) {
            int width = hideView.getMeasuredWidth();
            int height = hideView.getMeasuredHeight();
            hideView.layout(x, y, x + width, y + height);
        }
        if (showLayout.getVisibility() != GONE) {
            int layoutWidth = showLayout.getMeasuredWidth();
            int layoutHeight = showLayout.getMeasuredHeight();
            int layoutRight = x + layoutWidth;
            int layoutBottom = y + layoutHeight;
            // Shifts the panel back inside the right edge only when the start x is non-negative.
            // For example, with right 1080, x 900 and width 400, the right edge 1300 overflows, so
            // x becomes 680.
            if (layoutRight > right && layoutRight - layoutWidth >= 0) {
                x = right - layoutWidth;
            }
            if (layoutBottom > bottom && layoutBottom - layoutHeight >= 0) {
                y = bottom - layoutHeight;
            }
            showLayout.layout(x, y, x + layoutWidth, y + layoutHeight);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside icon mode, the view claims no touches, so they pass to the views below.
        if (OperateManager.getInstance().getMode() != 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Every finger lift inside icon mode restarts the auto-hide timer, and a press that
            // starts on the icon or during a drag cancels it.
            OperateManager.getInstance().scheduleAutoHide();
        }
        if (dragging) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                OperateManager.getInstance().cancelAutoHide();
            }
            dragHelper.processTouchEvent(event);
            return true;
        } else if (isPointInHideView(event.getX(), event.getY())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                OperateManager.getInstance().cancelAutoHide();
            }
            dragHelper.processTouchEvent(event);
            return true;
        }
        return false;
    }

    @Override
    public void onMenuStateChanged(Menu menu, boolean state) {
        // Only this setting affects shouldShow, so other menu toggles do not trigger a visibility
        // refresh.
        if (menu == Menu.AUTO_HIDE_ON_SCREEN_CONTROLS_NO_TOUCH) {
            refreshVisibility();
        }
    }

    private static class MenuAdapter extends BaseQuickAdapter<FloatWindowSettingBean, BaseViewHolder> {

        public MenuAdapter() {
            super(EmuLibLayoutIds.emu_lib_item_float_window);
        }

        private String getMenuTitle(Menu menu) {
            switch (menu) {
                case SPEED:
                    int step = EmulatorSettings.getDisplayMode();
                    // Steps above 1 add either the unlimited suffix or a multiplier, so step 3
                    // shows as name + ":x3". Step 1 or lower shows the off suffix.
                    if (step > 1) {
                        if (EmulatorSettings.isDisplayModeUnlimited()) {
                            return menu.getName() + ":开";
                        }
                        return menu.getName() + ":x" + step;
                    }
                    return menu.getName() + ":关";
                case QUICK_SETTING:
                    return App.getContext().getString(StringResourceIds.emu_lib_setting);
            }
            return menu.getName();
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, FloatWindowSettingBean item) {
            bindView(baseViewHolder, item);
        }

        protected void bindView(BaseViewHolder holder, FloatWindowSettingBean bean) {
            ((TextView) holder.getView(ViewResourceIds.tv_menu_item)).setText(getMenuTitle((Menu) bean.getData()));
            ImageView imageView = holder.getView(ViewResourceIds.iv_menu_item);
            // An icon resource of -1 means the bean has no icon, and the drawable is cleared so a
            // recycled row does not keep another item's image.
            if (bean.getIconRes() != -1) {
                imageView.setImageResource(bean.getIconRes());
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }
}
