/*
 * Stand-in for Umeng's MobclickAgent (not served by any registry): an analytics service, so
 * nothing is collected or sent.
 */
package com.umeng.analytics;

public final class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
