package com.norvinor.memory;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.bean.MemoryBean;
import com.norvinor.citra_emu.R;
import com.norvinor.library.App;
import com.norvinor.library.abs.ui.adapter.BaseMultiFocusAdapter;
import com.norvinor.library.ui.widget.layoutmanager.MaxLinesFocusFixedLinearLayoutManager;
import com.norvinor.widget.TouchLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.ui.LazyFragment;
import app.util.DrawableUtils;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import org.obsator.citra_emu.NativeLibrary;

/**
 * Lists at most 50 search hits, lets the user edit, lock or delete them, and reacts to controller
 * resets.
 */
public class MemoryResultFragment extends LazyFragment implements View.OnClickListener, MemoryController.MarginAdjuster, MemoryController.MemoryRefreshListener
{
    private TextView tipText;
    private EditText numberEdit;
    private CheckBox selectAllBox;
    private RecyclerView recyclerView;

    /**
     * Created once per fragment instance and kept across view rebinds, so the list model outlives
     * the views.
     */
    private final ResultAdapter adapter = new ResultAdapter();

    private void showResultCount(int count)
    {
        String text = "共搜索到 " + count + " 个数值，把他们修改为?";
        SpannableString spanString = new SpannableString(text);
        int postfixIndex = text.indexOf(" 个数值，把他们修改为?");
        // The span starts at 4, the space after "共搜索到", and ends before the suffix; count 12 gives
        // postfixIndex 7 and styles " 12".
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getContext(), R.color.text_imp)), 4, postfixIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 4, postfixIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spanString);
    }
    private void selectAll(boolean select)
    {
        for (MemoryBean data : (List<MemoryBean>) adapter.getData())
        {
            data.setSelected(select);
        }
        adapter.notifyDataSetChanged();
    }
    private void onItemChildClick(BaseQuickAdapter<?,?> adapter, View view, int position)
    {
        if (view.getId() == R.id.iv_delete)
        {
            // Removing the last hit resets the controller instead of showing a count of 0.
            this.adapter.remove(position);
            int itemCount = this.adapter.getItemCount();
            if (itemCount <= 0)
            {
                MemoryController.getInstance().reset();
            }
            else
            {
                showResultCount(itemCount);
                updateSelectAllState();
            }
        }
        else if (view.getId() == R.id.iv_lock)
        {
            MemoryBean data = (MemoryBean) this.adapter.getItem(position);
            if (data != null)
            {
                // The bean's locking flag and the controller's frozen set are toggled together so
                // they stay in step.
                boolean locking = !data.isLocking();
                data.setLocking(locking);
                if (locking)
                {
                    MemoryController.getInstance().addFrozen(data);
                }
                else
                {
                    MemoryController.getInstance().removeFrozenEntry(data);
                }
            }
            this.adapter.notifyItemChanged(position);
        }
        else if (view.getId() == R.id.cb_selected)
        {
            MemoryBean data = (MemoryBean) this.adapter.getItem(position);
            if (data != null)
            {
                // Only the model and the select-all box are updated here.
                data.setSelected(!data.isSelected());
                updateSelectAllState();
            }
        }
    }

    private void modifyValues()
    {

        String newValStr = numberEdit.getText().toString();
        // An empty field only shows a toast; a non-numeric value also clears the field; only
        // numeric text reaches writeSelected.
        if (TextUtils.isEmpty(newValStr))
        {
            ToastUtil.showText("请输入修改的值");
        }
        else
        {
            if (MemoryController.isNumeric(newValStr))
            {
                MemoryController.getInstance().writeSelected(newValStr);
            }
            else
            {
                ToastUtil.showText("输入的值有误，请重新输入");
                numberEdit.setText("");
            }
        }
    }
    private void updateSelectAllState()
    {
        // An empty list leaves this true, so the select-all box shows checked.
        boolean allSelected = true;
        for (MemoryBean data : (List<MemoryBean>) adapter.getData())
        {
            if(!data.isSelected())
            {
                allSelected = false;
                break;
            }
        }
        selectAllBox.setChecked(allSelected);
    }

    private void updateResults(List<MemoryBean> results)
    {
        adapter.setNewData(results);
        updateSelectAllState();
    }

    /**
     * Dims the content with a half-black foreground and blocks touches until onResetDone, only if
     * the container is a TouchLinearLayout.
     */
    @Override
    public void onReset()
    {
        ViewGroup v = getView().findViewById(R.id.layout_content);
        if(v instanceof TouchLinearLayout){
            v.setForeground(new ColorDrawable(getResources().getColor(R.color.black_50)));
            ((TouchLinearLayout)v).setInterceptTouch(true);
        }
    }

    @Override
    public boolean adjustMargins(ViewGroup.MarginLayoutParams layoutParams)
    {
        if (ScreenUtils.isPortrait())
        {
            // In portrait, aligns the top of whatever uses these params with the content container
            // and insets both sides by qb_px_45; if the container is not found, nothing changes.
            View contentView = getView().findViewById(R.id.layout_content);
            if (contentView != null)
            {
                int margin = getResources().getDimensionPixelOffset(R.dimen.qb_px_45);
                layoutParams.setMargins(margin, contentView.getTop(), margin, 0);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResetDone()
    {
        // Undoes onReset: clears the dim layer and lets touches through again.
        View v = getView().findViewById(R.id.layout_content);
        if(v instanceof TouchLinearLayout){
            v.setForeground(null);
            ((TouchLinearLayout)v).setInterceptTouch(false);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_memory_result_list;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tv_continue_search)
        {
            MemoryController.getInstance().stop();
        }
        else if (v.getId() == R.id.tv_modify)
        {
            modifyValues();
        }
        else if (v.getId() == R.id.tv_create_cheat)
        {
            MemoryController.getInstance().freezeSelected();
        }
        else if (v.getId() == R.id.cb_select_all)
        {
            selectAll(selectAllBox.isChecked());
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with addListener in bindViews, so a destroyed fragment gets no more refresh
        // callbacks.
        MemoryController.getInstance().removeListener(this);
    }

    @Override
    protected void bindViews(View view)
    {
        tipText = view.findViewById(R.id.tv_tip);
        view.findViewById(R.id.tv_modify).setOnClickListener(this);
        view.findViewById(R.id.tv_create_cheat).setOnClickListener(this);
        view.findViewById(R.id.tv_continue_search).setOnClickListener(this);
        numberEdit = view.findViewById(R.id.et_num);
        MemoryController.bindEditText(numberEdit, false, this);

        selectAllBox = view.findViewById(R.id.cb_select_all);
        selectAllBox.setCompoundDrawables(DrawableUtils.loadDrawableDimen(R.drawable.emu_lib_selector_cb_rec, R.dimen.qb_px_21), null, null, null);
        selectAllBox.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setItemAnimator(null);
        // Portrait shows up to 5 rows, landscape up to 2.
        recyclerView.setLayoutManager(new MaxLinesFocusFixedLinearLayoutManager(getContext()).setMaxLines(ScreenUtils.isPortrait() ? 5 : 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, v, p)-> MemoryResultFragment.this.onItemChildClick(a, v, p));

        MemoryController.getInstance().addListener(this);
    }

    @Override
    protected void loadData()
    {
        List<MemoryBean> results = MemoryController.getInstance().getResults();
        int count = results.size() ;
        // Values are re-read only for 1 to 50 hits; any other count leaves the list and tip as
        // they were.
        if(count > 0 && count <= 50)
        {
            showResultCount(count);
            for (MemoryBean data : results)
            {
                // The address is passed to native code as a signed int, and the returned value is
                // stored as an unsigned long.
                data.setValue(MemoryController.toUnsignedLong(NativeLibrary.readMemory(MemoryController.toSignedInt(data.getAddress()), 0)));
            }
            updateResults(results);
        }
        numberEdit.requestFocus();
    }

    @Override
    protected Boolean isReloadable()
    {
        return true;
    }

    private static class ResultAdapter extends BaseMultiFocusAdapter
    {
        public ResultAdapter()
        {
            super(R.layout.item_memory, null);
        }

        /**
         * Each row shows "address:value" and registers lock, delete and checkbox clicks, which go
         * to onItemChildClick.
         */
        protected void bindItem(BaseViewHolder helper, MemoryBean item)
        {
            CheckBox cb = helper.getView(R.id.cb_selected);
            cb.setCompoundDrawables(DrawableUtils.loadDrawableDimen(R.drawable.emu_lib_selector_cb_rec, R.dimen.qb_px_21), null, null, null);
            cb.setChecked(item.isSelected());
            cb.setText(item.getAddressStr() + ":" + item.getValueStr());
            helper.setImageResource(R.id.iv_lock, item.isLocking() ? R.drawable.ic_memory_locked : R.drawable.ic_memory_unlock)
                    .addOnClickListener(R.id.iv_lock, R.id.iv_delete, R.id.cb_selected);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item)
        {
            bindItem(helper, (MemoryBean) item);
        }
    }

}
