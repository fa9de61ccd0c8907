package com.norvinor.memory;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvinor.citra_emu.R;
import com.norvinor.library.App;

import app.ui.LazyFragment;
import app.util.ScreenUtils;

/**
 * Lets the shared MemoryController reposition something relative to this page; only portrait
 * changes the margins.
 */
public class MemoryBackGameFragment extends LazyFragment implements MemoryController.MarginAdjuster
{
    private TextView tipText;
    private EditText numberEdit;

    @Override
    public boolean adjustMargins(ViewGroup.MarginLayoutParams p)
    {
        if (ScreenUtils.isPortrait())
        {
            // Top margin is this fragment's height minus qb_px_30, so whatever uses these params
            // sits near the bottom edge of this page.
            p.setMargins(0, getView().getHeight() - getResources().getDimensionPixelOffset(R.dimen.qb_px_30), 0, 0);
            return true;
        }
        // Landscape leaves the params untouched and reports false.
        return false;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_memory_back_game_normal;
    }

    @Override
    protected void bindViews(View view)
    {
        tipText = view.findViewById(R.id.tv_tip);
        numberEdit = view.findViewById(R.id.et_num);
        MemoryController.bindEditText(numberEdit, true, this);
    }

    @Override
    protected void loadData()
    {
        String text = MemoryController.getInstance().getLastInput() + " 变成了";
        SpannableString spanString = new SpannableString(text);
        // The span ends at the first " 变成了", so the whole last input is styled; input "100" gives
        // index 3 and colours "100".
        int index = text.indexOf(" 变成了");
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getContext(), R.color.text_imp)), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spanString);
        // Focus goes to the number field each time the page (re)loads.
        numberEdit.requestFocus();
    }

    @Override
    protected Boolean isReloadable()
    {
        return true;
    }

}
