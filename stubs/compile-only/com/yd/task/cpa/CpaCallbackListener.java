package com.yd.task.cpa;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.ReportTaskPoJo;

/**
 * Compile-time stand-in for the CPA (app download) module's result relay (not in this code base;
 * see CpaLaunchManager).
 */
public class CpaCallbackListener {

    public static CpaCallbackListener getInstance() {
        return new CpaCallbackListener();
    }

    public void setOnHttpDataListener(BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
    }
}
