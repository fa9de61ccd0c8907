/*
 * Shows the pause menu as a dialog: a horizontal tab strip above a ViewPager, both built from one
 * lazily made list of CheckBean items wrapping EmulatorSettings.getTabMenus(), so tab index and
 * page index match. Tabs change by tapping, by the tv_l/tv_r views or by the L1/R1 buttons, and
 * each change goes through selectTab, which checks the tab, moves the pager and focuses the tab.
 * Key events reach the current page first. Showing sets the emulator pause flag after a short
 * delay and dismissing clears it, while selectMenu lets a caller open one tab and receive its page
 * once the pager sits there.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norvinor.Dimen;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.abs.ui.AbsLayoutView;
import com.norvinor.library.abs.ui.AbsLazyPage;
import com.norvinor.library.abs.ui.adapter.BaseCheckQuickAdapter;
import com.norvinor.library.bean.CheckBean;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.decoration.DividerDecoration;
import pager.LazyPagerAdapter;
import app.pelrorel.PelroRelPager;
import app.pelrorel.GamePadMapperPager;
import app.pelrorel.GeneralSettingsPager;
import app.pelrorel.KeyJumpPager;
import app.pelrorel.OperateConfigFragment;
import app.pelrorel.SaveStatePage;
import app.pelrorel.TranslatePage;
import app.util.DialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PauseDialog extends AlertDialog implements View.OnClickListener, ViewPager.OnPageChangeListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private ViewGroup rootView;
    private RecyclerView tabList;
    private TabAdapter tabAdapter;
    private ViewPager viewPager;
    private PageAdapter pageAdapter;
    /**
     * Shared by both adapters and built once by getMenuItems, so the CheckBean whose checked flag
     * the tab adapter changes is the same object the pager reads its Menu from.
     */
    private List<CheckBean> menuItems;
    /**
     * Tab to select once views exist; it starts at 0, so the first tab opens when no menu was
     * requested.
     */
    private int pendingIndex = 0;
    /**
     * Set by selectMenu and cleared by dispatchPendingCallback after its single call.
     */
    private PageCallback pendingCallback;

    public interface PageCallback {
        void onPageReady(AbsLazyPage page);
    }

    public PauseDialog(Context context) {
        super(context, EmuLibStyleIds.AiWuDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initWindow sets the content view that bindViews searches with
        // findViewById, and the posted selection needs rootView to exist.
        initWindow();
        bindViews();
        scheduleInitialSelection();
    }

    private void initWindow() {
        rootView = (ViewGroup) View.inflate(getContext(), EmuLibLayoutIds.emu_lib_dialog_pause, null);
        setContentView(rootView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    private void bindViews() {
        findViewById(ViewResourceIds.tv_l).setOnClickListener(this);
        findViewById(ViewResourceIds.tv_r).setOnClickListener(this);
        tabList = findViewById(ViewResourceIds.rv_title);
        DividerDecoration dividerDecoration = new DividerDecoration(RecyclerView.HORIZONTAL, getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_6));
        tabList.addItemDecoration(dividerDecoration);
        FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        tabList.setLayoutManager(layoutManager);
        // With no item animator, notifyItemChanged on a check change redraws the tab at once
        // instead of cross-fading it.
        tabList.setItemAnimator(null);
        tabAdapter = new TabAdapter(getMenuItems());
        tabList.setAdapter(tabAdapter);
        tabAdapter.setSingleChoice(true);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> onTabClick(adapter, view, position));
        tabAdapter.setOnCheckChangeListener((position, check, fromUser) -> onTabCheckChanged(position, check, fromUser));

        viewPager = findViewById(ViewResourceIds.vp);
        // Given the same list as the tab adapter, so getCount equals the number of tabs.
        pageAdapter = new PageAdapter(getContext(), getMenuItems());
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Posted so the first selection runs once the root view is attached; pendingIndex may have
     * been set by selectMenu before onCreate.
     */
    private void scheduleInitialSelection() {
        rootView.post(() -> selectPendingTab());
    }

    /**
     * Selects the stored tab, then fires any waiting callback, which only runs if the pager really
     * landed on pendingIndex.
     */
    private void selectPendingTab() {
        selectTab(pendingIndex);
        dispatchPendingCallback();
    }

    @Override
    public void onClick(View view) {
        // tv_l moves one tab left and tv_r one tab right; clicks from other views are ignored.
        if (view.getId() == ViewResourceIds.tv_l) {
            moveTab(true);
        } else if (view.getId() == ViewResourceIds.tv_r) {
            moveTab(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed while the current page reports itself shown, so the dialog stays open;
        // with no page at the current position, or a page not shown, the dialog handles back
        // normally.
        AbsLayoutView page = getCurrentPage();
        if (page == null || !page.isPageShown()) {
            super.onBackPressed();
        }
    }

    private void onTabClick(BaseQuickAdapter adapter, View view, int position) {
        selectTab(position);
    }

    private void onTabCheckChanged(int position, boolean check, boolean fromUser) {
        // Copies the adapter's check state into the shared CheckBean and rebinds that row, so
        // bindItem updates the TextView's selected state.
        CheckBean item = (CheckBean) tabAdapter.getItem(position);
        item.setChecked(check);
        tabAdapter.notifyItemChanged(position);
    }

    @Override
    public void show() {
        super.show();
        // Sized after super.show(), which has run onCreate by then, so the content and window are
        // in place.
        applyWindowSize();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current page may consume the key first; only if it returns false do the L1/R1
        // shoulder buttons switch tabs.
        AbsLayoutView pageController = getCurrentPage();
        if (pageController != null && pageController.onKeyDown(keyCode, event)) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_L1:
                moveTab(true);
                return true;
            case KeyEvent.KEYCODE_BUTTON_R1:
                moveTab(false);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up goes to the current page the same way, and otherwise to the dialog.
        AbsLayoutView pageController = getCurrentPage();
        if (pageController != null && pageController.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Pause flag is set 100 ms after showing, if the dialog still shows; onDismiss clears it
     * unless OperateManager reports editing mode.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // Covers a selectMenu call made after onCreate but before the dialog was shown.
        dispatchPendingCallback();
        // The isShowing check keeps the pause flag from being set when the dialog was dismissed
        // within the 100 ms delay.
        rootView.postDelayed(() -> {
            if (isShowing()) {
                pauseEmulation();
            }
        }, 100);
        if (pageAdapter == null || viewPager == null) {
            return;
        }
        // Only the page at the pager's current item gets onFocusChanged(true); positions with no
        // page created yet get nothing.
        int position = viewPager.getCurrentItem();
        for (AbsLazyPage page : pageAdapter.getPages()) {
            page.onFocusChanged(pageAdapter.getPagePosition(page) == position);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!OperateManager.isEditing(OperateManager.getInstance().getMode())) {
            EmulatorSettings.setPaused(false);
        }
        if (pageAdapter == null || viewPager == null) {
            return;
        }
        // Each held page is told it is no longer shown; the page list itself is kept.
        for (AbsLazyPage page : pageAdapter.getPages()) {
            page.onShownChanged(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        if (pageAdapter == null || viewPager == null) {
            return;
        }
        // Only the selected page becomes visible; every other page is stopped.
        for (AbsLazyPage page : pageAdapter.getPages()) {
            if (pageAdapter.getPagePosition(page) == position) {
                // Passes isShowing(), so a selection made before the dialog is visible leaves the
                // page not user-visible.
                page.setUserVisible(isShowing());
            } else {
                page.setUserInvisible();
            }
        }
    }

    /**
     * Drops every held page whose isLazyEnabled() is true and notifies only if one was removed.
     * Orientation 1 is portrait, so pages then receive onStateChanged(false): not landscape.
     */
    public void onOrientationChanged(int orientation) {
        if (pageAdapter != null) {
            boolean removed = false;
            for (Iterator<AbsLazyPage> iterator = pageAdapter.getPages().iterator(); iterator.hasNext(); ) {
                // Removing through the iterator is what allows entries to be dropped while the
                // loop walks the same list.
                if (iterator.next().isLazyEnabled()) {
                    iterator.remove();
                    removed = true;
                }
            }
            if (removed) {
                pageAdapter.notifyPagesChanged();
            }
            boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
            for (AbsLazyPage page : pageAdapter.getPages()) {
                page.onStateChanged(!isPortrait);
            }
        }
        // The window size is reapplied on every orientation change, even when no pager adapter
        // exists yet.
        applyWindowSize();
    }

    /**
     * Menus are matched by identity against each CheckBean's data; with no match nothing changes
     * and the callback is dropped. Before onCreate the adapters are null, so only index and
     * callback are stored for the posted initial selection; afterwards the tab is selected now and
     * the callback fires at once if showing, otherwise from onShow.
     */
    public void selectMenu(Menu menu, PageCallback callback) {
        List<CheckBean> list = getMenuItems();
        for (int i = 0; i < list.size(); i++) {
            CheckBean item = list.get(i);
            if (item.getData() == menu) {
                pendingCallback = callback;
                if (tabAdapter == null || pageAdapter == null) {
                    pendingIndex = i;
                } else {
                    pendingIndex = i;
                    selectTab(i);
                    if (isShowing()) {
                        dispatchPendingCallback();
                    }
                }
                return;
            }
        }
    }

    /**
     * Binds each CheckBean's Menu name into tv_tab_item and mirrors its checked flag as the
     * TextView's selected state.
     */
    private static class TabAdapter extends BaseCheckQuickAdapter {
        public TabAdapter(List data) {
            super(EmuLibLayoutIds.emu_lib_item_settings_tab, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (CheckBean) item);
        }

        protected void bindItem(BaseViewHolder helper, CheckBean item) {
            TextView tv = helper.getView(ViewResourceIds.tv_tab_item);
            tv.setText(((Menu) item.getData()).getName());
            tv.setSelected(item.isChecked());
        }
    }

    /**
     * Builds the page for a tab position from the Menu wrapped at that index, when
     * LazyPagerAdapter asks for it.
     */
    private static class PageAdapter extends LazyPagerAdapter {
        private final Context context;
        private final List<CheckBean> items;

        private PageAdapter(Context context, List<CheckBean> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AbsLazyPage createPage(ViewGroup container, int position) {
            Menu item = (Menu) items.get(position).getData();
            // Settings are read when the page is made: GAME_PAD_MAPPER and
            // ON_SCREEN_CONTROLS_CONFIG fall back to a KeyJumpPager given the menu when their
            // setting is off, e.g. with isShowOnScreenControls() false the controls tab gets
            // KeyJumpPager instead of OperateConfigFragment. Menus without a case get
            // GeneralSettingsPager.
            switch (item) {
                case STATE:
                    return new SaveStatePage(context);
                case CHEAT:
                    return new PelroRelPager(context);
                case GAME_PAD_MAPPER:
                    return EmulatorSettings.isAutoHideEnabled() ? new GamePadMapperPager(context) : new KeyJumpPager(context, item);
                case TRANSLATE:
                    return new TranslatePage(context);
                case ON_SCREEN_CONTROLS_CONFIG:
                    return EmulatorSettings.isShowOnScreenControls() ? new OperateConfigFragment(context) : new KeyJumpPager(context, item);
                default:
                    return new GeneralSettingsPager(context);
            }
        }
    }

    private void applyWindowSize() {
        // Shared by show and onOrientationChanged so both apply the same proportions.
        DialogHelper.applyWindowLayout(this, 0.94f, 0.90f, 0.90f, 0.70f, 0.0f);
    }

    private void moveTab(boolean left) {
        if (tabAdapter != null) {
            // Expects a checked tab, read as the first checked position, and clamps at both ends:
            // with 5 tabs and tab 0 checked, left gives max(0, -1) = 0; with tab 4 checked, right
            // gives min(4, 5) = 4, so moves never wrap around.
            selectTab(left ? Math.max(0, (Integer) tabAdapter.getCheckedPositions().get(0) - 1) : Math.min(tabAdapter.getItemCount() - 1, (Integer) tabAdapter.getCheckedPositions().get(0) + 1));
        }
    }

    /**
     * Uses tabList, tabAdapter and viewPager without null checks, so it may only run after
     * bindViews.
     */
    private void selectTab(int index) {
        tabList.smoothScrollToPosition(index);
        tabAdapter.setChecked(index, true);
        // false switches without the scroll animation; a changed position then reaches
        // onPageSelected, which updates page visibility.
        viewPager.setCurrentItem(index, false);
        focusTab(index);
    }

    private void focusTab(int index) {
        RecyclerView.ViewHolder holder = tabList.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            // In touch mode requestFocus only works on views focusable in touch mode, so
            // requestFocusFromTouch is used there instead.
            if (holder.itemView.isInTouchMode()) {
                holder.itemView.requestFocusFromTouch();
            } else {
                holder.itemView.requestFocus();
            }
            return;
        }
        // The holder is not laid out yet, try again shortly.
        tabList.postDelayed(() -> focusTabRetry(index), 300);
    }

    private void focusTabRetry(int index) {
        focusTab(index);
    }

    private List<CheckBean> getMenuItems() {
        // Built on first use only, so later changes to EmulatorSettings.getTabMenus() do not reach
        // an existing dialog.
        if (menuItems == null) {
            List<Menu> menus = EmulatorSettings.getTabMenus();
            menuItems = new ArrayList<>(menus.size());
            for (Menu menu : menus) {
                menuItems.add(new CheckBean(menu));
            }
        }
        return menuItems;
    }

    private AbsLazyPage getCurrentPage() {
        // viewPager is read here before getPageAt's null check, so this too needs bindViews to
        // have run.
        return getPageAt(viewPager.getCurrentItem());
    }

    private AbsLazyPage getPageAt(int position) {
        if (viewPager == null || pageAdapter == null) {
            return null;
        }
        List<AbsLazyPage> pages = pageAdapter.getPages();
        // Searched by getPagePosition rather than list index, because pages are created lazily and
        // some may be dropped on rotation; null means no page exists yet for that position.
        for (int i = 0; i < pages.size(); i++) {
            AbsLazyPage page = pages.get(i);
            if (pageAdapter.getPagePosition(page) == position) {
                return page;
            }
        }
        return null;
    }

    /**
     * Fires only while the pager sits on pendingIndex, then clears, so each callback runs at most
     * once whether it is reached from the posted selection, onShow or selectMenu.
     */
    private void dispatchPendingCallback() {
        if (pendingCallback == null || viewPager.getCurrentItem() != pendingIndex) {
            return;
        }
        pendingCallback.onPageReady(pageAdapter.getPage(pendingIndex));
        pendingCallback = null;
    }

    private static void pauseEmulation() {
        EmulatorSettings.setPaused(true);
    }
}
