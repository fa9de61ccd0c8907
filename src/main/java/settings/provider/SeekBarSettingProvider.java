/*
 * Binds seek bar setting rows and pushes user drags back into their beans. bindSeekBar formats
 * min, max and current progress with the bean's units string, sets the bar's range and progress,
 * and tags the bar with its list position. onProgressChanged uses that tag to update the matching
 * bean, refresh the row and notify the adapter's value listener.
 */
package settings.provider;

import android.text.TextUtils;
import android.widget.SeekBar;

import com.norvinor.library.bean.setting.SeekBarSettingBean;
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class SeekBarSettingProvider extends BaseItemProvider implements SeekBar.OnSeekBarChangeListener {

    private final SettingMultipleTypeAdapter adapter;

    public SeekBarSettingProvider(SettingMultipleTypeAdapter adapter) {
        this.adapter = adapter;
    }

    public void bindSeekBar(BaseViewHolder helper, SeekBarSettingBean data, int itemPosition) {
        adapter.getSectionMarker();
        // Labels append the units string to the number, so max 100 with units % shows 100%.
        String max = data.getMax() + data.getUnitsStr();
        adapter.getSectionMarker();
        String min = data.getMin() + data.getUnitsStr();
        adapter.getSectionMarker();
        String summary = null;
        if (!TextUtils.isEmpty(data.getSummary())) {
            summary = data.getSummary();
        }
        adapter.getSectionMarker();
        String progress = data.getProgress() + data.getUnitsStr();
        helper.setText(com.norvinor.ViewResourceIds.tv_title, data.getTitle())
                .setGone(com.norvinor.ViewResourceIds.tv_summary, !TextUtils.isEmpty(summary))
                .setText(com.norvinor.ViewResourceIds.tv_summary, summary)
                .setText(com.norvinor.ViewResourceIds.tv_max, max)
                .setText(com.norvinor.ViewResourceIds.tv_min, min)
                .setGone(com.norvinor.ViewResourceIds.tv_progress, !TextUtils.isEmpty(progress))
                .setText(com.norvinor.ViewResourceIds.tv_progress, progress);
        SeekBar seekBar = helper.getView(com.norvinor.ViewResourceIds.seek_bar);
        // ProgressBar.setMin clamps a minimum that is above the current maximum, so the maximum is
        // raised first. For example, a bar at 0..100 bound to 150..300 gets max 300 and then min
        // 150, instead of having min cut to 100.
        if (data.getMin() > seekBar.getMax()) {
            seekBar.setMax(data.getMax());
        }
        seekBar.setMin(data.getMin());
        seekBar.setMax(data.getMax());
        // Progress is set after the range so it is clamped into the new bounds. This programmatic
        // change reports fromUser false, so onProgressChanged ignores it.
        seekBar.setProgress(data.getProgress());
        // The tag carries the list position because the same provider listens to every row's bar.
        seekBar.setTag(com.norvinor.ViewResourceIds.emu_lib_setting_seekbar_support, itemPosition);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int itemPosition) {
        bindSeekBar(helper, (SeekBarSettingBean) data, itemPosition);
    }

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return com.norvinor.EmuLibLayoutIds.emu_lib_item_setting_type_seekbar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are saved; changes made while binding are skipped.
        if (!fromUser || adapter == null) {
            return;
        }
        int itemPosition = (int) seekBar.getTag(com.norvinor.ViewResourceIds.emu_lib_setting_seekbar_support);
        MultiItemEntity itemEntity = adapter.getItem(itemPosition);
        if (itemEntity instanceof SeekBarSettingBean) {
            ((SeekBarSettingBean) itemEntity).setProgress(progress);
            // Refreshes the row so the progress label shows the new value. The payload has the
            // list rebind this same row, so a drag keeps its seek bar.
            adapter.notifyItemChanged(itemPosition, progress);
        }
        // The value listener is called even when the item at that position is not a
        // SeekBarSettingBean.
        if (adapter.getValueListener() != null) {
            adapter.getValueListener().onValueChanged(itemPosition, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
