/*
 * OkGo callback for a cheat-data request. When the response body has code 0 and non-null data, it
 * replaces the stored cheat data for the current cheat source's key with that data as JSON. It
 * calls finishWithDelay on the assigned activity after an error and after any success, saved or
 * not.
 */
package com.norvinor.library;

import com.norvinor.library.bean.CheatDataBean;
import com.norvinor.library.netWork.BaseBean;
import com.norvinor.library.netWork.CheatCallback;
import com.alibaba.fastjson.JSON;

import com.lzy.okgo.model.Response;

/**
 * 作弊信息获取的回调
 */
class CheatDataFetchCallback extends CheatCallback<CheatDataBean> {
    /**
     * Assigned from outside the class; both outcomes dereference it, so it must be set before the
     * response arrives.
     */
    BaseEntryActivity activity;

    @Override
    public void onError(Response response) {
        activity.finishWithDelay();
    }

    @Override
    public void onSuccess(Response response) {
        BaseBean baseBean = (BaseBean) response.body();
        // A null body or a nonzero code leaves the stored cheat data untouched.
        if (baseBean != null && baseBean.getCode() == 0) {
            CheatDataBean cheatDataBean = (CheatDataBean) baseBean.getData();
            if (cheatDataBean != null) {
                // Persisted as JSON under the cheat-data key; the in-memory copy is dropped so the
                // next read loads it.
                String cheatDataKey = EmulatorSettings.getCheatSource().getCheatDataKey();
                EmulatorSettings.clearCheatData();
                String data = JSON.toJSONString(cheatDataBean);
                EmulatorSettings.getCheatSource().saveCheatData(cheatDataKey, data);
            }
        }
        activity.finishWithDelay();
    }
}
