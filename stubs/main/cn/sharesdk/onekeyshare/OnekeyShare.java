/*
 * Stand-in for ShareSDK's OnekeyShare (not served by any registry): the share sheet of a social
 * sharing service that is not available here, so show() offers no platform and shares nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    private boolean silent;
    private String imagePath;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
    }
}
