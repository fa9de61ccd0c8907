/*
 * First page of the memory search dialog. It wires the value field to the in-dialog keyboard and
 * sets up a fine-search checkbox, a help icon and a search-type popup. Choosing normal or fuzzy
 * calls the controller's setMode, which resets the search, and the checkbox flips fine search,
 * which also resets. As the field's MarginAdjuster, in portrait the fragment sets the keyboard
 * container's top margin to its own height minus a fixed dimension.
 */
package com.norvinor.memory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvinor.citra_emu.R;
import com.norvinor.library.ui.pop.TextLinearListPop;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import app.util.DrawableUtils;
import app.util.ScreenUtils;
import app.util.ShareLauncher;

public class MemoryFirstFragment extends Fragment implements MemoryController.MarginAdjuster {

    /**
     * Binds the field as a search input with this fragment as its adjuster and focuses it. The
     * checkbox starts from the controller's fine-search flag because the singleton controller
     * keeps that flag after this fragment is gone.
     */
    private void findClickView(View view) {
        TextView tv_select_type = view.findViewById(R.id.tv_select_type);
        tv_select_type.setCompoundDrawables(null, null, DrawableUtils.loadDrawableDimens(R.drawable.emu_lib_icon_arrow_down, R.dimen.qb_px_13
                , R.dimen.qb_px_9), null);
        tv_select_type.setOnClickListener(MemoryFirstFragment.this::onSelectType);
        EditText et_num = view.findViewById(R.id.et_num);
        et_num.requestFocus();
        MemoryController.bindEditText(et_num, true, this);
        CheckBox cb_depth_search = view.findViewById(R.id.cb_depth_search);
        cb_depth_search.setCompoundDrawables(DrawableUtils.loadDrawableDimen(R.drawable.emu_lib_selector_cb_rec, R.dimen.qb_px_21), null, null, null);
        cb_depth_search.setChecked(MemoryController.getInstance().isDepthSearch());
        cb_depth_search.setOnClickListener(MemoryFirstFragment::onClick);
        view.findViewById(R.id.iv_tip).setOnClickListener(MemoryFirstFragment::onClick);//跳转网页
    }

    /**
     * Static handler shared by the checkbox and the help icon; the checkbox's checked state is not
     * read, and the controller's flag is flipped instead.
     */
    private static void onClick(View view) {
        if (view.getId() == R.id.cb_depth_search) {
            MemoryController.getInstance().toggleDepthSearch();
        } else if (view.getId() == R.id.iv_tip) {
            ShareLauncher.openUrl("https://support.example/products/faq");
        }
    }

    /**
     * Position 0 in the list is normal search and any other position is fuzzy; the popup is as
     * wide as the tapped view.
     */
    private void onSelectType(View view) {

        new TextLinearListPop(view) {

            @Override
            protected List createData() {
                List<String> data = new ArrayList<>();
                data.add(MemoryFirstFragment.this.getString(R.string.search_type_normal));
                data.add(MemoryFirstFragment.this.getString(R.string.search_type_fuzzy));
                return data;
            }

            @Override
            protected void bindListItem(@NonNull ListViewHolder helper, Object item) {
                helper.titleView.setText((String) item);
                helper.currentIcon.setVisibility(View.GONE);
            }

            @Override
            protected void onViewCreated(View anchorView) {
                super.onViewCreated(anchorView);
                adapter.setOnItemClickListener((adapter, view, position) -> onItemSelected(adapter, view, position));
            }

            private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                MemoryController.getInstance().setMode(position == 0 ? MemoryController.MODE_NORMAL : MemoryController.MODE_FUZZY);
            }
        }.setDimEnabled(false).setPopupGravity(144)
                .setWidth(view.getWidth())
                .setOffsetRes(R.dimen.qb_px_15)
                .show();
    }

    /**
     * Only in portrait: the keyboard container's top margin becomes this fragment's view height
     * minus qb_px_45, and true tells showKeyboard to apply it. In landscape the params are left
     * unchanged and false is returned.
     */
    @Override
    public boolean adjustMargins(ViewGroup.MarginLayoutParams layoutParams) {
        boolean portrait = ScreenUtils.isPortrait();
        if (portrait) {
            int height = getView().getHeight();
            layoutParams.setMargins(0, height - getResources().getDimensionPixelOffset(R.dimen.qb_px_45), 0, 0);
            return true;
        }
        return false;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_memory_first, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findClickView(view);
    }
}
