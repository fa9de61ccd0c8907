package com.norvinor.library;

import com.norvinor.library.bean.CheatDataBean;
import com.norvinor.library.netWork.BaseBean;
import com.norvinor.library.netWork.CheatCallback;
import com.alibaba.fastjson.JSON;

import com.lzy.okgo.model.Response;

/**
 * 作弊信息获取的回调
 */
class EntryAbsActivity$3 extends CheatCallback<CheatDataBean> {
    BaseEntryActivity activity;

    @Override
    public void onError(Response response) {
        // The entry screen closes on failure too, so a missing cheat list never blocks it.
        activity.finishWithDelay();
    }

    @Override
    public void onSuccess(Response response) {
        BaseBean baseBean = (BaseBean) response.body();
        // Only code 0 with non-null data is stored; anything else just closes the screen.
        if (baseBean != null && baseBean.getCode() == 0) {
            CheatDataBean cheatDataBean = (CheatDataBean) baseBean.getData();
            if (cheatDataBean != null) {
                // Cached in memory under the key derived from the data, but persisted as JSON
                // under the current key.
                String message = EmulatorSettings.getCheatSource().getCheatKey(cheatDataBean);
                EmulatorSettings.getCheatSource().putCheatData(message, cheatDataBean);
                String id = EmulatorSettings.getCheatSource().getCurrentKey();
                String data = JSON.toJSONString(cheatDataBean);
                EmulatorSettings.getCheatSource().saveCheatJson(id, data);
            }
        }
        activity.finishWithDelay();
    }
}
