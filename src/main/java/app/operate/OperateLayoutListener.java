package app.operate;

import com.norvinor.library.bean.BaseOperateButtonBean;

import java.util.List;

import app.controls.BurstButtonView;
import app.controls.RockerView;

/**
 * The canvas of on-screen controls as OperateManager drives it (also known as
 * listener.RockerViewHolder).
 */
public interface OperateLayoutListener {

    void reloadButtons();

    void refreshButton(BaseOperateButtonBean operateButtonBean);

    BurstButtonView findClickButton(String controllerId);

    void onRockerTypeChanged(int type);

    List<RockerView> getCurrentRockerViews();

    void showSaveConfigDialog();

    void scheduleAutoHide();

    void cancelAutoHide();
}
