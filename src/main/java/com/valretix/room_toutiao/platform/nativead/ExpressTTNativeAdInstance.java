/*
 * Wraps a single express ad returned by the SDK and adapts its callbacks to the mediation layer.
 * The constructor registers the SDK listeners: interaction callbacks always; a video listener only
 * for image mode 5; a dislike callback only if the adapter still holds an Activity; and a download
 * listener only for interaction type 4. Click, show and dislike first send a numeric event to the
 * report listener on the SDK callback thread. After that, the user's callback is posted to the
 * main thread through MainThreadScheduler. render starts SDK rendering at most once, and
 * getExpressNativeAdView detaches the view from any old parent before returning it.
 */
package com.valretix.room_toutiao.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.strategy.AdEvent;
import com.valretix.core.strategy.AdEventListener;
import com.valretix.openapi.MGExpressAd;

class ExpressTTNativeAdInstance implements ExpressNativeAdData {

    private final String TAG = "ValretixAds_ExpressTTNativeAdInstance";

    private ExpressTTNativeAdAdapter mTTNativeAdapter;
    private TTNativeExpressAd       mTTNativeExpressAd;
    /**
     * Volatile because it is written by whoever calls setNativeAdInteractionListener and read
     * inside runnables on the main thread. While it is null, user callbacks are silently dropped,
     * but report events still fire.
     */
    private volatile MGExpressAd.ExpressAdInteractCallback mUserNativeAdInteractionListener;
    private AdEventListener         mReportEventListener;
    /**
     * Set to true on the first render() and never reset, not even by destroy(), so later render
     * calls do nothing.
     */
    private boolean                 callSdkShow = false;

    ExpressTTNativeAdInstance(ExpressTTNativeAdAdapter nativeAdapter, TTNativeExpressAd data, final AdEventListener
            reportEventListener) {
        mTTNativeAdapter = nativeAdapter;
        mTTNativeExpressAd = data;
        mReportEventListener = reportEventListener;

        // With no ad, no listeners are registered. render then reports failure 1003,
        // getExpressNativeAdView returns null, and getAdPatternType returns -1.
        if (mTTNativeExpressAd == null) {
            return;
        }

        mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.v(String.format("ExpressTTNativeAdInstance#onAdClicked: %s, %d", view, type));
                // Report event 5 is sent synchronously on the SDK callback thread, before onClick
                // is posted. Show sends event 4 the same way, while render success and failure
                // send no report event at all.
                if (mReportEventListener != null) {
                    mReportEventListener.onEvent(new AdEvent(5));
                }

                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {//当前是主线程
                        if (mUserNativeAdInteractionListener != null) {
                            mUserNativeAdInteractionListener.onClick();
                        }
                    }
                });
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtil.v(String.format("ExpressTTNativeAdInstance#onAdShow: %s, %d", view, type));
                if (mReportEventListener != null) {
                    mReportEventListener.onEvent(new AdEvent(4));
                }

                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {//当前是主线程
                        if (mUserNativeAdInteractionListener != null) {
                            mUserNativeAdInteractionListener.onShow();
                        }
                    }
                });
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.v(String.format("ExpressTTNativeAdInstance#onRenderFail: %s, %s, %d", view, msg, code));

                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {//当前是主线程
                        if (mUserNativeAdInteractionListener != null) {
                            mUserNativeAdInteractionListener.onRenderFailed(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.v(String.format("ExpressTTNativeAdInstance#onRenderSuccess: %s, %f, %f", view, width, height));

                MainThreadScheduler.post(new Runnable() {
                    @Override
                    public void run() {//当前是主线程
                        if (mUserNativeAdInteractionListener != null) {
                            mUserNativeAdInteractionListener.onRender();
                        }
                    }
                });
            }
        });

        //视频回调
        if (mTTNativeExpressAd.getImageMode() == 5) {
            // The video callbacks only log, and progress updates are ignored, so none of them
            // reaches the report or user listener.
            mTTNativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    LogUtil.v("ExpressTTNativeAdInstance#onVideoLoad");
                }

                @Override
                public void onVideoError(int errCode, int extraCode) {
                    LogUtil.v("ExpressTTNativeAdInstance#onVideoError");
                }

                @Override
                public void onVideoAdStartPlay() {
                    LogUtil.v("ExpressTTNativeAdInstance#onVideoAdStartPlay");
                }

                @Override
                public void onVideoAdPaused() {
                    LogUtil.v("ExpressTTNativeAdInstance#onVideoAdPaused");
                }

                @Override
                public void onVideoAdContinuePlay() {
                    LogUtil.v("ExpressTTNativeAdInstance#onVideoAdContinuePlay");
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                }

                @Override
                public void onVideoAdComplete() {
                    LogUtil.v("ExpressTTNativeAdInstance#onVideoAdComplete");
                }

                @Override
                public void onClickRetry() {
                    LogUtil.v("ExpressTTNativeAdInstance#onClickRetry");
                }
            });
        }

        // The dislike callback needs an Activity. If the adapter's weak reference was never set or
        // has been cleared, nothing is registered here and a close is never reported for this ad.
        Activity activity = mTTNativeAdapter.getActivity();
        if (activity != null) {
            mTTNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //用户选择不喜欢原因后，移除广告展示
                    View childView = mTTNativeExpressAd.getExpressAdView();
                    if (childView != null && childView.getParent() != null) {
                        ViewGroup parent = (ViewGroup) childView.getParent();
                        parent.removeView(childView);
                    }

                    if (mReportEventListener != null) {
                        mReportEventListener.onEvent(new AdEvent(6));
                    }

                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {//当前是主线程
                            if (mUserNativeAdInteractionListener != null) {
                                mUserNativeAdInteractionListener.onClose();
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            });
        }

        if (mTTNativeExpressAd.getInteractionType() == 4) {//下载类型
            mTTNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                // Scoped to this listener, so the "downloading" message is logged only on the
                // first progress callback, not on every update.
                private boolean mHasShowDownloadActive;
                @Override
                public void onIdle() {
                    LogUtil.v("ExpressTTNativeAdInstance#onIdle: 点击开始下载");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                        LogUtil.v("ExpressTTNativeAdInstance#onDownloadActive: 下载中，点击暂停");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.v("ExpressTTNativeAdInstance#onDownloadPaused: 下载暂停，点击继续");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtil.v("ExpressTTNativeAdInstance#onDownloadFailed: 下载失败，点击重新下载");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtil.v("ExpressTTNativeAdInstance#onInstalled: 安装完成，点击图片打开");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtil.v("ExpressTTNativeAdInstance#onDownloadFinished: 点击安装");
                }
            });
        }
    }

    @Override
    public View getExpressNativeAdView() {
        // A View can have only one parent. Android's ViewGroup.addView throws if the child is
        // still attached elsewhere, so it is detached first and the caller can add it to a new
        // container.
        if (mTTNativeExpressAd != null) {
            View expressAdView = mTTNativeExpressAd.getExpressAdView();
            // 先从原父控件移除
            if (expressAdView != null && expressAdView.getParent() != null) {
                ViewGroup parent = (ViewGroup) expressAdView.getParent();
                parent.removeView(expressAdView);
            }
            return expressAdView;
        }
        return null;
    }

    @Override
    public int getAdPatternType() {
        // Returns the SDK's image mode as is, or -1 when there is no ad.
        int imageMode;
        if (mTTNativeExpressAd != null) {
            imageMode = mTTNativeExpressAd.getImageMode();
        } else {
            imageMode = -1;
        }
        return imageMode;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener) {
        mUserNativeAdInteractionListener = listener;
    }

    @Override
    public void render() {
        if (mTTNativeExpressAd != null) {
            // SDK的render只调用一次
            if (!callSdkShow) {
                callSdkShow = true;
                mTTNativeExpressAd.render();
                if (mReportEventListener != null) {
                    mReportEventListener.onEvent(new AdEvent(3));
                }
            }
        } else {
            // The failure is posted to the main thread with code 1003, matching the thread used by
            // the other user callbacks.
            MainThreadScheduler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "[TouTiao] express native ad is null.");
                    if (mUserNativeAdInteractionListener != null) {
                        mUserNativeAdInteractionListener.onRenderFailed(1003, "[TouTiao] express " +
                                "native ad is null.");
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Only the SDK ad is destroyed. Fields and the render flag stay as they are, so a later
        // render() does nothing.
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
        }
    }
}
