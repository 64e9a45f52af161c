package com.yd.task.idiom;

import com.yd.base.http.BaseHttpDataStorage;
import com.yd.base.pojo.ReportTaskPoJo;

/**
 * Compile-time stand-in for the idiom module's result relay (not in this code base; see
 * activity/IdiomActivity).
 */
public class IdiomCallbackListener {

    public static IdiomCallbackListener getInstance() {
        return new IdiomCallbackListener();
    }

    public void setOnHttpDataListener(BaseHttpDataStorage.OnHttpDataListener<ReportTaskPoJo> onHttpDataListener) {
    }
}
