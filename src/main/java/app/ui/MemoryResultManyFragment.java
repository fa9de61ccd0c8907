/*
 * Shows a summary when a memory search returns many results. If the result count is over 50, the
 * count is colored and bolded. The tip also shows the last input in bold, except in fuzzy mode,
 * where a fixed tip is used. The confirm button stops MemoryController. As a reloadable
 * LazyFragment, the text is rebuilt each time the fragment is shown.
 */
package app.ui;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.norvinor.citra_emu.R;
import com.norvinor.library.App;
import com.norvinor.memory.MemoryController;

public class MemoryResultManyFragment extends LazyFragment {

    private TextView resultCountView;
    private TextView tipView;
    private TextView confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_memory_result_many;
    }

    @Override
    protected void bindViews(View rootView) {
        resultCountView = rootView.findViewById(R.id.tv_num);
        tipView = rootView.findViewById(R.id.tv_tip);
        confirmButton = rootView.findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(v -> confirmMemory(v));
    }

    /**
     * Confirm only stops the controller, and the clicked view is ignored.
     */
    private static void confirmMemory(View v) {
        MemoryController.getInstance().stop();
    }

    @Override
    protected void loadData() {
        int resultCount = MemoryController.getInstance().getResultCount();
        // At 50 or fewer results, both text views keep whatever text they already have.
        if (resultCount > 50) {
            String firstLine = "共搜索到 " + resultCount + " 个数值";
            SpannableString spannableString = new SpannableString(firstLine);
            int endIndex = firstLine.indexOf(" 个数值");
            // The span runs from index 4, right after the four-character prefix word, to the start
            // of the suffix. Example: 120 gives "共搜索到 120 个数值", endIndex 8, and span [4, 8) covers
            // " 120".
            spannableString.setSpan(new ForegroundColorSpan(
                            androidx.core.content.ContextCompat.getColor(App.getContext(), R.color.text_imp)),
                    4, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    4, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            resultCountView.setText(spannableString);

            // In fuzzy mode a fixed tip without the last input is shown.
            if (MemoryController.getInstance().getMode() != MemoryController.MODE_FUZZY) {
                String secondLine = "请返回游戏使数值 " + MemoryController.getInstance().getLastInput() + " 发生变化，然后激活作弊器输入变化后的值进一步搜索";
                SpannableString secondSpannableString = new SpannableString(secondLine);
                int secondEndIndex = secondLine.indexOf(" 发生变化，然后激活作弊器输入变化后的值进一步搜索");
                // Uses the same pattern with index 8 after the eight-character prefix, so the last
                // input, with its leading space, is colored and bolded.
                secondSpannableString.setSpan(new ForegroundColorSpan(
                                androidx.core.content.ContextCompat.getColor(App.getContext(), R.color.text_imp)),
                        8, secondEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                secondSpannableString.setSpan(new StyleSpan(Typeface.BOLD),
                        8, secondEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                tipView.setText(secondSpannableString);
            } else {
                tipView.setText("请返回游戏使数值发生变化，然后激活作弊器输入变化后的值进一步搜索");
            }
        }
        // Focus moves to confirm whatever the count is.
        confirmButton.requestFocus();
    }

    @Override
    protected Boolean isReloadable() {
        return Boolean.TRUE;
    }

}
