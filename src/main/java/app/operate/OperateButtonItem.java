package app.operate;

import com.norvinor.library.bean.BaseOperateButtonBean;

/**
 * One on-screen control drawn from a bean (also known as operate.OperateButton).
 */
public interface OperateButtonItem {

    void refresh();

    BaseOperateButtonBean getOperateButtonBean();
}
