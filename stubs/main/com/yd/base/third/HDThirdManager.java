package com.yd.base.third;

import android.util.Log;

/**
 * Stand-in for the bridge to the outside TaoQu game SDK (served by no registry): it opens no
 * games; it logs the game media the task centre asks for.
 */
public class HDThirdManager {

    private static HDThirdManager instance;

    public static HDThirdManager getInstance() {
        if (instance == null) {
            instance = new HDThirdManager();
        }
        return instance;
    }

    public void startTaoQu(String media) {
        Log.i("YdTask", "TaoQu games for " + media);
    }
}
