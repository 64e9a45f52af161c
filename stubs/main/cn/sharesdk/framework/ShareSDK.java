/*
 * Stand-in for ShareSDK's ShareSDK (not served by any registry): a social sharing service, not
 * available here; there is nothing to initialise.
 */
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
