/*
 * A lazy page that holds one button labelled from the given menu's name. Tapping it forwards that
 * menu to the activity host with a null value, and dismissing the page clears the overlay pause.
 */
package app.pelrorel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.abs.ui.AbsLazyPage;
import com.norvinor.library.bean.Menu;

import callback.MenuClickCallback;

/**
 * 按键跳转页面
 * 作为跳转按钮使用，点击后将对应菜单交给宿主处理
 */
public class KeyJumpPager extends AbsLazyPage implements View.OnClickListener, MenuClickCallback.OnMenuClickListener {

    private final Menu menu;

    public KeyJumpPager(Context context, Menu menu) {
        super(context);
        this.menu = menu;
    }

    /**
     * Orientation changes are ignored; the single-button layout is left as it is.
     */
    @Override
    public void onStateChanged(boolean isLandscape) {

    }

    @Override
    protected void createContentView(View contentView) {
        TextView btnJump = contentView.findViewById(ViewResourceIds.btn);
        btnJump.setText(context.getString(StringResourceIds.emu_lib_key_name_jump, menu.getName()));
        btnJump.setOnClickListener(this);
    }

    @Override
    public void onDismiss() {
        OperateManager.getInstance().setOverlayPaused(false);
    }

    /**
     * 按钮点击事件
     *
     * @param view 点击的View
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewResourceIds.btn) {
            // Nothing happens when no activity host is set.
            if (EmulatorSettings.getActivityHost() != null) {
                EmulatorSettings.getActivityHost().onMenuClick(view, menu, null, true, false, this);
            }
        }
    }

    @Override
    public boolean isPageShown() {
        // Always returns false, whatever state the page is in.
        return false;
    }

    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_jump_btn;
    }
}
