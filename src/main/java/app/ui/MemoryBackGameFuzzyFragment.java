/*
 * Offers four buttons for a fuzzy memory search. Each button calls MemoryController.compareSearch
 * with its own option value, and loadData has nothing to load. The click handler matches the view
 * ids bound in bindViews, and any other id does nothing.
 */
package app.ui;

import android.view.View;

import com.norvinor.citra_emu.R;
import com.norvinor.memory.MemoryController;

public class MemoryBackGameFuzzyFragment extends LazyFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_memory_back_game_fuzzy;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_bigger) {
            MemoryController.getInstance().compareSearch(MemoryController.OPTION_BIGGER);
        } else if (v.getId() == R.id.tv_smaller) {
            MemoryController.getInstance().compareSearch(MemoryController.OPTION_LESS);
        } else if (v.getId() == R.id.tv_changed) {
            MemoryController.getInstance().compareSearch(1);
        } else if (v.getId() == R.id.tv_no_change) {
            MemoryController.getInstance().compareSearch(MemoryController.OPTION_EXACT);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        // Each of the four ids bound here has a branch in onClick.
        rootView.findViewById(R.id.tv_bigger).setOnClickListener(this);
        rootView.findViewById(R.id.tv_smaller).setOnClickListener(this);
        rootView.findViewById(R.id.tv_changed).setOnClickListener(this);
        rootView.findViewById(R.id.tv_no_change).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }


}
