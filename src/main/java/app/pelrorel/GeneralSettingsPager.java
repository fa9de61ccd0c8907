/*
 * Shows the general setting menus in a grid, with 5 columns in landscape and 3 in portrait, and
 * routes taps. SPEED cycles the display mode, and four entries push their own setting page as a
 * child. Every tap is then passed to the activity host taken from EmulatorSettings. While shown,
 * the page is registered with EmulatorSettings and InputDeviceMonitor, so gamepad connection
 * changes add or remove the sale entry and speed changes redraw the SPEED tile. A pushed child
 * page hides the grid container, and when the child container empties the grid returns and focus
 * goes back to the last focused tile.
 */
package app.pelrorel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.ColorRes;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.InputDeviceMonitor;
import com.norvinor.library.OperateManager;
import com.norvinor.library.abs.ui.AbsPagerItem;
import com.norvinor.library.abs.ui.AbsPagerPage;
import com.norvinor.library.abs.ui.adapter.BaseSingleFocusAdapter;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.ui.widget.PagerManagerFrameLayout;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedGridLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import callback.MenuClickCallback;
import listener.OnGameChangeListener;
import listener.ViewStateListener;
import app.settings.BasicSettingPage;
import app.settings.FloatWindowSettingPager;
import app.settings.SystemInfoSettingPage;
import app.settings.TouchSettingPager;
import app.util.ScreenUtils;
import app.util.ShareLauncher;

/**
 * 常规设置页面
 * 以网格形式展示常规设置菜单
 */
public class GeneralSettingsPager extends AbsPagerPage implements ViewStateListener, OnGameChangeListener, MenuClickCallback.OnMenuClickListener {
    private RecyclerView recyclerView;
    private MenuAdapter adapter;
    /**
     * Holds the grid and the filing label. It is shown and hidden as a whole, opposite the child
     * page container.
     */
    private ViewGroup container;


    public GeneralSettingsPager(Context context) {
        super(context);
    }

    @Override
    protected void createContentView(View contentView) {
        super.createContentView(contentView);
        container = contentView.findViewById(ViewResourceIds.layout_main);
        recyclerView = contentView.findViewById(ViewResourceIds.rv);
        recyclerView.setItemAnimator(null);
        // The column count is read from the app orientation at creation time. onStateChanged
        // rebuilds it later.
        recyclerView.setLayoutManager(new FocusFixedGridLayoutManager(context, ScreenUtils.isAppLandscape() ? 5 : 3).setFocusFixed(true));
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onMenuItemClick(baseQuickAdapter, view, position));

        // The label is hidden when the filing number is empty. Otherwise it shows the number and
        // opens the filing site when clicked.
        TextView tvBeian = contentView.findViewById(ViewResourceIds.tv_beian);
        if (TextUtils.isEmpty(EmulatorSettings.getIcpText())) {
            tvBeian.setVisibility(View.GONE);
        } else {
            tvBeian.setText(EmulatorSettings.getIcpText());
            tvBeian.setOnClickListener(GeneralSettingsPager::openBeian);
            tvBeian.setVisibility(View.VISIBLE);
        }
        // Listeners are registered here and again in every onPagerShown. onPagerHidden is the only
        // place they are removed.
        registerListeners(true);
    }

    /**
     * 菜单项点击事件
     *
     * @param baseQuickAdapter 适配器
     * @param view             点击的View
     * @param position         位置
     */
    private void onMenuItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // A null item is ignored, so neither the page nor the host sees the tap.
        Menu menu = (Menu) baseQuickAdapter.getItem(position);
        if (menu == null) {
            return;
        }
        handleMenuClick(menu, view);
    }

    /**
     * 打开备案
     *
     * @param view 备案按钮
     */
    private static void openBeian(View view) {
        // Hands the filing site's address to ShareLauncher to open.
        ShareLauncher.openUrl("https://beian.miit.gov.cn/");
    }

    @Override
    protected PagerManagerFrameLayout createPagerLayout() {
        return rootView.findViewById(ViewResourceIds.frame_child);
    }

    @Override
    protected void onPagerShown(boolean firstEnter, boolean isExitCurrentPage) {
        super.onPagerShown(firstEnter, isExitCurrentPage);
        // The menus are reloaded on first entry and whenever isExitCurrentPage is false.
        if (firstEnter || !isExitCurrentPage) {
            refreshMenus();
        }
        registerListeners(true);
    }

    /**
     * 刷新菜单列表
     */
    private void refreshMenus() {
        if (adapter != null) {
            // Every row is replaced with what getGeneralSettingMenus returns, including any sale
            // entry that onConnectionChanged had added or removed.
            adapter.setNewData(EmulatorSettings.getGeneralSettingMenus());
        }
    }

    @Override
    public void onStateChanged(boolean isLandscape) {
        super.onStateChanged(isLandscape);
        if (recyclerView != null) {
            // The grid is rebuilt with the column count for the new orientation, and the pool is
            // cleared so old holders are not reused.
            recyclerView.setLayoutManager(new FocusFixedGridLayoutManager(
                    context, ScreenUtils.isAppLandscape() ? 5 : 3).setFocusFixed(true));
            recyclerView.getRecycledViewPool().clear();
        }
    }

    @Override
    public void onDismiss() {
        // Clears the overlay pause when the page is dismissed. KeyJumpPager does the same.
        OperateManager.getInstance().setOverlayPaused(false);
    }

    @Override
    protected void onPagerHidden(boolean hiddenByPush) {
        super.onPagerHidden(hiddenByPush);
        registerListeners(false);
    }

    @Override
    public void onConnectionChanged(boolean isReplay, boolean connected) {
        if (adapter == null) {
            return;
        }
        List<Menu> data = adapter.getData();
        int index = data.indexOf(Menu.PRIVATE_AI_WU_SALE);
        // With a gamepad connected, the sale entry is removed. Without one, it is appended at the
        // end only if it is enabled and not already present, so it never appears twice.
        if (connected) {
            if (index != -1) {
                adapter.remove(index);
            }
        } else if (EmulatorSettings.showSalePage && index == -1) {
            adapter.addData(Menu.PRIVATE_AI_WU_SALE);
        }
    }

    @Override
    public void refreshSpeedItem(int level) {
        // The SPEED tile is rebound, and getMenuTitle reads the current display mode from
        // EmulatorSettings to build its label.
        if (adapter == null) {
            return;
        }
        List<Menu> data = adapter.getData();
        int index = data.indexOf(Menu.SPEED);
        if (index != -1) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * 刷新View状态
     */
    private void updateViewState() {
        // When no child page remains, the grid returns and the last focused tile requests focus.
        // This only happens if its holder is still attached, since
        // findViewHolderForAdapterPosition can return null.
        if (pagerLayout.isEmpty()) {
            pagerLayout.setVisibility(View.INVISIBLE);
            container.setVisibility(View.VISIBLE);
            if (adapter.focusedPosition != -1) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapter.focusedPosition);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            }
        } else {
            pagerLayout.setVisibility(View.VISIBLE);
            container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 处理菜单点击事件
     *
     * @param menu 菜单项
     * @param view 点击的View
     */
    private void handleMenuClick(Menu menu, View view) {
        // defer is set for entries that push a child page, so the view state is switched after the
        // host has been told. menuValue is set only for SPEED, where it carries the cycled mode;
        // every other entry passes null.
        boolean defer = false;
        Integer menuValue = null;
        switch (menu) {
            case SPEED:
                menuValue = EmulatorSettings.cycleDisplayMode();
                break;
            case PRIVATE_TOUCH_SETTING:
                //触控设置
                addPage(new TouchSettingPager(this.context));
                defer = true;
                break;
            case PRIVATE_FLOAT_WINDOW_SETTING:
                addPage(new FloatWindowSettingPager(this.context));
                defer = true;
                break;
            case PRIVATE_BASIC_SETTING:
                addPage(new BasicSettingPage(context));
                defer = true;
                break;
            case SYSTEM_INFO:
                addPage(new SystemInfoSettingPage(context));
                defer = true;
                break;
            case PRIVATE_AI_WU_SALE:
                EmulatorSettings.showBuyGamepadTip();
                break;
        }
        // The switch has no default, so every menu, including ones not listed such as EXIT_GAME,
        // reaches the host callback when a host exists.
        MenuClickCallback menuClickListener = EmulatorSettings.getActivityHost();
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(view, menu, menuValue, true, false, this);
        }
        if (defer) {
            updateViewState();
        }
    }

    /**
     * 注册/注销监听器
     *
     * @param register 是否注册
     */
    private void registerListeners(boolean register) {
        // Called with true from createContentView and onPagerShown, and with false from
        // onPagerHidden.
        if (register) {
            EmulatorSettings.addListener(this);
            InputDeviceMonitor.getInstance().register(this);
        } else {
            EmulatorSettings.removeListener(this);
            InputDeviceMonitor.getInstance().unregister(this);
        }
    }

    @Override
    public void onChildPageChanged(AbsPagerItem page, int count) {
        updateViewState();
    }


    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_settings_general;
    }

    /**
     * 菜单列表适配器
     */
    private static class MenuAdapter extends BaseSingleFocusAdapter {
        /**
         * Stays -1 until a tile is focused. updateViewState reads it to restore focus.
         */
        private int focusedPosition = -1;

        public MenuAdapter() {
            super(EmuLibLayoutIds.emu_lib_item_general_menu, null);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object menu) {
            bindMenuItem(baseViewHolder, (Menu) menu);
        }

        @Override
        protected void onItemFocused(View view, int position) {
            super.onItemFocused(view, position);
            focusedPosition = position;
        }

        /**
         * 绑定菜单项数据到View
         *
         * @param baseViewHolder 适配器实体
         * @param menu           菜单项
         */
        protected void bindMenuItem(BaseViewHolder baseViewHolder, Menu menu) {
            TextView textView = baseViewHolder.getView(ViewResourceIds.tv_menu_item);
            textView.setText(getMenuTitle(menu));
            // EXIT_GAME uses one color and every other menu uses the second.
            textView.setTextColor(mContext
                    .getResources()
                    .getColor(menu == Menu.EXIT_GAME
                            ? ColorRes.color_5091D4
                            : ColorRes.color_8095AA));
            ImageView imageView = baseViewHolder.getView(ViewResourceIds.iv_menu_item);
            // A drawable id of -1 means no icon. The image is cleared explicitly so a recycled
            // holder does not keep the previous tile's icon.
            if (menu.getDrawableRes() != -1) {
                imageView.setImageResource(menu.getDrawableRes());
            } else {
                imageView.setImageDrawable(null);
            }
        }

        /**
         * 获取菜单项标题
         *
         * @param menu 菜单项
         * @return 标题
         */
        private String getMenuTitle(Menu menu) {
            switch (menu) {
                case SPEED:
                    // Example: a level of 1 or less gives the name plus ":关". Level 3 without
                    // unlimited gives name plus ":x3". Any level above 1 with unlimited gives name
                    // plus ":开".
                    int level = EmulatorSettings.getDisplayMode();
                    if (level > 1) {
                        if (EmulatorSettings.isDisplayModeUnlimited()) {
                            return menu.getName() + ":开";
                        }
                        return menu.getName() + ":x" + level;
                    }
                    return menu.getName() + ":关";
                default:
                    return menu.getName();
            }
        }
    }
}
