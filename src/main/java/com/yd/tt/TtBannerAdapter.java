/*
 * Loads one express banner ad through the openadsdk and bridges its callbacks into the
 * AdViewBannerAdapter base. Requests, displays, valid exposures, clicks and errors are reported
 * through ReportHelper. Results are forwarded to onYdAdSuccess, onYdAdClick, onFailed and
 * listener.onClosed. handle() initializes, requests the ad, keeps the first result in mTTAd, binds
 * listeners and renders; destroy() releases that same mTTAd.
 */
package com.yd.tt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yd.base.adapter.AdViewAdRegistry;
import com.yd.base.adapter.AdViewBannerAdapter;
import com.yd.base.rest.ReportHelper;
import com.yd.config.exception.YdError;
import com.yd.config.utils.LogcatUtil;
import com.yd.tt.config.TTAdManagerHolder;

import java.util.List;

public class TtBannerAdapter extends AdViewBannerAdapter {

    /**
     * Makes the "downloading" message log only once for each adapter instance; it is never reset.
     */
    private boolean mHasShowDownloadActive = false;
    private TTNativeExpressAd mTTAd;

    /**
     * Class.forName probes for the SDK class. If it is missing, ClassNotFoundException is
     * swallowed and the adapter is not registered. The key ends in "_" plus networkType(), which
     * is always "_1".
     */
    public static void load(AdViewAdRegistry registry, Context... object) {
        LogcatUtil.d("YdSDK-TT-Banner", "load");
        try {
            Class<?> clazz = Class.forName("com.bytedance.sdk.openadsdk.TTAdNative");
            if (clazz != null) {
                registry.registerClass("头条" + "_" + networkType(), TtBannerAdapter.class);
            }
        } catch (ClassNotFoundException ignored) {
        }
    }


    @Override
    protected void disposeError(YdError ydError) {
        // Reports the SDK code with "202" prefixed as text, so code 5 becomes "2025", then calls
        // onFailed.
        LogcatUtil.e("YdSDK-TT-Banner", new YdError(ydError.getCode(), ydError.getMsg()).toString());
        ReportHelper.getInstance().reportError(key, uuid, ration, "202" + ydError.getCode(), ydError.getMsg());
        onFailed();
    }

    @Override
    public void handle() {
        // If config is not ready, nothing is requested and no failure is reported.
        if (this.isConfigDataReady()) {
            ReportHelper.getInstance().reportRequest(key, uuid, ration, 1);
            //初始化
            if (!TTAdManagerHolder.newInstance().init(activityRef.get().getApplication().getApplicationContext(), adPlace.appId)) {
                disposeError(new YdError("TT Spread not init."));
                return;
            }
            TTAdManager ttAdManager = TTAdManagerHolder.get();
            if (ttAdManager == null) {
                if (listener == null) {
                    return;
                }
                listener.onAdFailed(new YdError("no ad fill"));
                return;
            }
            TTAdNative mTTAdNative = ttAdManager.createAdNative(activityRef.get());
            // Asks for a single ad, with the express view size taken from the base's width and
            // height.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adPlace.adPlaceId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, 320)
                    .build();
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    disposeError(new YdError(i, s));
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    LogcatUtil.d("YdSDK-TT-Banner", "onNativeExpressAdLoad");
                    // An empty result returns quietly: no display report and no failure callback.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    ReportHelper.getInstance().reportDisplay(key, uuid, ration);
                    // Only the first ad is used. Its view goes to the base before render(); render
                    // failures are only logged and do not trigger onFailed.
                    mTTAd = list.get(0);
                    onYdAdSuccess(mTTAd.getExpressAdView());
                    bindAdListener();
                    mTTAd.render();
                }
            });
        }

    }


    /**
     * Uses mTTAd, so it must be called only after handle() has stored the loaded ad.
     */
    private void bindAdListener() {
        if (mTTAd == null) {
            return;
        }
        mTTAd.setDislikeCallback(activityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s) {
                // On dislike, the ad view is detached from its parent; any exception is ignored,
                // and listener.onClosed is still called in finally.
                try {
                    View parent = mTTAd.getExpressAdView();
                    if (parent != null) {
                        if (parent.getParent() != null) {
                            ((ViewGroup) parent.getParent()).removeView(parent);
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    listener.onClosed();
                }
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogcatUtil.d("YdSDK-TT-Banner", "onAdClicked:type:" + type);
                ReportHelper.getInstance().reportClick(key, uuid, ration);
                onYdAdClick("");
            }

            @Override
            public void onAdShow(View view, int type) {
                // Valid exposure is reported here on the SDK's show event, apart from the display
                // report made at load time.
                ReportHelper.getInstance().reportValidExposure(key, uuid, ration);
                LogcatUtil.d("YdSDK-TT-Banner", "onAdShow:type:" + type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogcatUtil.d("YdSDK-TT-Banner", "onRenderFail:code:" + code + "msg:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogcatUtil.d("YdSDK-TT-Banner", "onRenderSuccess");
            }
        });
        // 仅下载类广告 (interaction type 4) 需要下载监听
        if (mTTAd.getInteractionType() != 4) {
            return;
        }
        mTTAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogcatUtil.i("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    LogcatUtil.i("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogcatUtil.i("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogcatUtil.i("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogcatUtil.i("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogcatUtil.i("点击安装");
            }
        });
    }


    @Override
    public void destroy() {
        // Releases the SDK ad if one was loaded; with no loaded ad, nothing happens.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Always 1, so every registry key built in load ends in "_1".
     */
    private static int networkType() {
        return 1;
    }
}
