/*
 * Adapts Mintegral native ads to the feed-ad interface. preload validates the request, stores the
 * block id, params, context and listener, then initializes the SDK on a posted task; the init
 * callback calls loadAd, which builds native properties and loads through a single
 * MtgNativeHandler. The AdListener wraps each returned Campaign in an MTGFeedData, keeps it in
 * mDataTable and reports success to the load listener. registerViewForInteraction later binds a
 * Campaign to a media view and click views, and click, show and release all look entries up or
 * remove them by that same Campaign key.
 */
package com.valretix.room_mobvista.platform.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.mintegral.msdk.out.OnMTGMediaViewListener;
import com.valretix.ads.api.FeedAdLoadListener;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.bean.AdRequest;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;
import com.valretix.room_mobvista.platform.thirdparty.MTGAdManagerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package name: com.valretix.room_mobvista.platform.feed
 */
public class MTGFeedAdAdapter extends BaseFeedAdAdapter {
    private static final String TAG = "ValretixAds_MTGFeedAdAdapter";

    private static final int ID_TAG = 6227201;

    private Context mContext;
    private MtgNativeHandler mNativeHandler;
    private RequestCallback mInitSDKCallback;
    private FeedAdLoadListener mLoadListener;
    private FeedAdParams mFeedAdParams;
    private String mBlockId;
    /**
     * Progress value returned by getStatusCode: 0 before preload, 1 once a valid preload starts, 2
     * then 3 on success, 4 on failure or when the SDK is absent.
     */
    private int mStatusCode = 0;
    /**
     * Set by each registerViewForInteraction call and shared by all media views and the handler
     * listener, so clicks go to the most recently registered callback.
     */
    private MGFeedAd.FeedADInteractCallback mInteractionListener;
    /**
     * Maps each loaded Campaign to its wrapper; click and show callbacks are forwarded only while
     * the Campaign is still in here, and release removes it.
     */
    private Map<Object, MGFeedData> mDataTable = new HashMap<>();

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Every feed report carries the event code, the solicited platform name, the fixed SDK version
     * string and the block id stored by the last preload, which is null before any preload.
     */
    public void reportEvent(String event) {
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(event)
                .setDspId(mSolicitedPlatformName)
                .setDspVersion("10.2.1")
                .setBlockId(mBlockId);

        ReportHelper.getInstance().reportFeedAd(builder);
    }

    @Override
    public boolean isSDKIncluded() {
        return MTGAdManagerHolder.isSDKIncluded();
    }

    @Override
    public void preload(final Context context, AdRequest adRequest, FeedAdLoadListener listener) {
        // A missing SDK is checked first and is the only early exit that sets mStatusCode;
        // argument failures leave it unchanged, and every early exit skips the listener when it is
        // null.
        if (!isSDKIncluded()) {
            mStatusCode = 4;
            if (listener != null) {
                listener.onAdError(-1, "广告商接入异常");
            }
            return;
        }
        if (context == null || adRequest == null || TextUtils.isEmpty(adRequest.getOurBlockId())
                || adRequest.getAdRequestParams() == null) {
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }
        Object adParams = adRequest.getAdRequestParams();
        // Request params must be FeedAdParams, since loadAd and preloadAgain read size and count
        // from them.
        if (!(adParams instanceof FeedAdParams)) {
            if (listener != null) {
                listener.onAdError(4001, "Invalid arguments.");
            }
            return;
        }

        mBlockId = adRequest.getOurBlockId();
        mFeedAdParams = (FeedAdParams) adParams;
        mContext = context;
        mLoadListener = listener;
        mStatusCode = 1;
        // A new callback is made per preload; on init success the load uses the inherited
        // third-party block id, not the block id from the request.
        mInitSDKCallback = new RequestCallback() {
            @Override
            public void onComplete(Object... args) {
                loadAd(context, mThirdPartyBlockId);
            }

            @Override
            public void onError(int code, String message) {
                postAdLoadError(code, message);
            }
        };

        postTask(new Runnable() {
            @Override
            public void run() {
                MTGAdManagerHolder.getInstance().doSDKInit(context, mThirdPartyAppSecret, mThirdPartyAppKey, mInitSDKCallback);
            }
        });
    }

    private void loadAd(Context context, String blockId) {
        LogUtil.i(TAG, "post load ad request-----> " + blockId);
        reportEvent("03");
        // Example: for accepted size 640x360 and count 3, the block's properties get
        // native_video_width 640, native_video_height 360, ad_num 3 and video support on.
        Map<String, Object> properties = MtgNativeHandler.getNativeProperties(blockId);
        properties.put("native_video_width", mFeedAdParams.getImageAcceptedWidth());
        properties.put("native_video_height", mFeedAdParams.getImageAcceptedHeight());
        properties.put("ad_num", mFeedAdParams.getAdCount());
        properties.put("videoSupport", true);// add this params for video

        // The native handler and its listeners are created only once
        if (mNativeHandler == null) {
            mNativeHandler = new MtgNativeHandler(properties, context);
            mNativeHandler.setAdListener(new AdListener());
            mNativeHandler.setTrackingListener(new AdTrackingListener());
        }
        // Later calls reuse the handler created with the first call's properties; the map built
        // above only reaches the SDK when the handler is new.
        mNativeHandler.load();
    }

    private void preloadAgain() {
        // Called after each successful load to ask the SDK to preload for the same unit, size and
        // count with image preloading on; it reads mFeedAdParams, so preload must have run first.
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, Object> properties = new HashMap<>();
        properties.put("layout_type", 0);
        properties.put("native_video_width", mFeedAdParams.getImageAcceptedWidth());
        properties.put("native_video_height", mFeedAdParams.getImageAcceptedHeight());
        properties.put("ad_num", mFeedAdParams.getAdCount());
        properties.put("unit_id", mThirdPartyBlockId);
        properties.put("videoSupport", true);// add this params for video
        properties.put("isPreloadImg", true);//是否预下载图片素材
        sdk.preload(properties);
    }

    /**
     * Load callback: Failed
     */
    private void postAdLoadError(int errorCode, String errorMsg) {
        // Sets the status before notifying, so a listener reading getStatusCode sees 4.
        mStatusCode = 4;
        if (mLoadListener != null) {
            mLoadListener.onAdError(errorCode, errorMsg);
        }
    }

    /**
     * Load callback: Success
     */
    private void postAdLoadSuccess(List<MGFeedData> feedAds) {
        reportEvent("04");
        // Status is 2 while the listener runs; the posted task in onAdLoaded moves it to 3
        // afterwards.
        mStatusCode = 2;
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded(feedAds);
        }
    }

    /**
     * 创建媒体控件并绑定 Campaign
     */
    private MTGMediaView getMediaView(Campaign campaign) {
        MTGMediaView mediaView = new MTGMediaView(mContext);
        //是否循环播放
        mediaView.setAllowLoopPlay(false);
        //设置视频可全屏
        mediaView.setIsAllowFullScreen(true);
        //设置是否允许（自动）刷新媒体View的内容
        mediaView.setAllowVideoRefresh(true);
        //绑定 Campaign
        mediaView.setNativeAd(campaign);
        return mediaView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup itemView, ViewGroup mediaContainerView, List<View> clickViews, List<View> creativeViews, Object feedAdKey, final MGFeedAd.FeedADInteractCallback listener) {
        LogUtil.d(TAG, "[MobVista] Register view for interaction, current item view is visible? " + isVisibleToUser(itemView));
        // Replaces the shared interaction callback even when the key turns out not to be a
        // Campaign.
        mInteractionListener = listener;
        boolean impressionNow = false;
        MGFeedData data;
        // Any exception, including a null clickViews or creativeViews list in addAll, is logged
        // and ends the call without onShow.
        try {
            // The container is cleared before the key's type is checked, so a non-Campaign key
            // leaves it empty.
            mediaContainerView.removeAllViews();
            // Looked up before the type check; onShow fires at the end only when the key is a
            // Campaign, every step succeeded and this lookup found an entry.
            data = mDataTable.get(feedAdKey);
            if (feedAdKey instanceof Campaign) {
                reportEvent("14");
                MTGMediaView mediaView = getMediaView((Campaign) feedAdKey);
                mediaView.setOnMediaViewListener(new OnMTGMediaViewListener() {

                    @Override
                    public void onVideoAdClicked(Campaign campaign) {
                        LogUtil.d(TAG, "广告[主图或视频]被点击：" + campaign.getAppName() + ", ID=" + campaign.getId());
                        reportEvent("06");
                        // Finds the entry by the Campaign the SDK passes, so a released ad still
                        // reports the click event but does not forward onClick.
                        MGFeedData data = mDataTable.get(campaign);
                        if (mInteractionListener != null && data != null) {
                            mInteractionListener.onClick();
                        } else {
                            LogUtil.e(TAG, "点击事件回传失败，MGFeedData==null?" + (data == null));
                        }
                    }

                    @Override
                    public void onRedirectionFailed(Campaign campaign, String originUrl) {

                    }

                    @Override
                    public void onEnterFullscreen() {

                    }

                    @Override
                    public void onFinishRedirection(Campaign campaign, String finalUrl) {

                    }

                    @Override
                    public void onExitFullscreen() {

                    }

                    @Override
                    public void onStartRedirection(Campaign campaign, String userUrl) {

                    }

                    @Override
                    public void onVideoStart() {

                    }
                });
                mediaContainerView.addView(mediaView);
                LogUtil.i(TAG, "Add ad view to container. " + mediaContainerView);
                LogUtil.i(TAG, "Add ad view to container. " + mediaView);

                // Click views and creative views are merged into one list and registered with the
                // handler together with the item view and the Campaign.
                List<View> clickViewList = new ArrayList<>();//点击view数据
                clickViewList.addAll(clickViews);
                clickViewList.addAll(creativeViews);
                mNativeHandler.registerView(itemView, clickViewList, (Campaign) feedAdKey);// 第三方流程
                impressionNow = true;
            } else {
                LogUtil.d(TAG, "没有添加广告视图2");
            }
            if (!impressionNow) {
                return;
            }
        } catch (Throwable t) {
            LogUtil.e(TAG, "An error occurred while registering the interactive view. -->" + t);
            return;
        }
        if (mInteractionListener != null && data != null) {
            mInteractionListener.onShow();
        } else {
            LogUtil.e(TAG, "展示事件回传失败，MGFeedData==null?" + (data == null));
        }
    }

    @Override
    public void release(Object feedAdKey) {
        // A null key is ignored; any other key reports the close event even if it was never in the
        // table.
        if (feedAdKey == null) {
            return;
        }
        reportEvent("07");
        mDataTable.remove(feedAdKey);
    }

    @Override
    public boolean isTimeout() {
        return false;
    }

    /**
     * Static tracking listener that only logs download and redirection progress and declines to
     * intercept the default loading dialog.
     */
    private static class AdTrackingListener implements NativeListener.NativeTrackingListener {

        @Override
        public void onDismissLoading(Campaign campaign) {

        }

        @Override
        public void onDownloadFinish(Campaign campaign) {
            Log.e("tag_valretix", "finish---");

        }

        @Override
        public void onDownloadProgress(int progress) {
            Log.e("tag_valretix", "progress----" + progress);
        }

        @Override
        public void onDownloadStart(Campaign campaign) {
            Log.e("tag_valretix", "start---");

        }

        @Override
        public boolean onInterceptDefaultLoadingDialog() {
            return false;
        }

        @Override
        public void onRedirectionFailed(Campaign campaign, String url) {
            Log.e("tag_valretix", "onRedirectionFailed---");

        }

        @Override
        public void onShowLoading(Campaign campaign) {


        }

        @Override
        public void onStartRedirection(Campaign campaign, String url) {
            Log.e("tag_valretix", "onStartRedirection---");

        }

        @Override
        public void onFinishRedirection(Campaign campaign, String url) {
            Log.e("tag_valretix", "onFinishRedirection---" + url);
        }
    }

    private class AdListener implements NativeListener.NativeAdListener {

        @Override
        public void onAdLoadError(final String message) {
            LogUtil.d(TAG, "本次加载失败：" + message);
            // SDK failures all map to error code 1001 with the SDK message and are reported
            // directly on the callback thread, unlike the posted empty-result error.
            postAdLoadError(1001, message);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            LogUtil.d(TAG, "广告被点击：" + campaign.getAppName() + ", ID=" + campaign.getId());
            reportEvent("06");
            MGFeedData data = mDataTable.get(campaign);
            if (mInteractionListener != null && data != null) {
                mInteractionListener.onClick();
            } else {
                LogUtil.e(TAG, "点击事件回传失败，MGFeedData==null?" + (data == null));
            }
        }

        @Override
        public void onAdFramesLoaded(List<Frame> frames) {
            Log.e("tag_valretix", "onAdFramesLoaded: " + frames.size());
        }

        @Override
        public void onAdLoaded(final List<Campaign> campaigns, int adTemplate) {
            // A null or empty list is treated as a failure with code 1001, posted like the success
            // path.
            if (campaigns == null || campaigns.size() <= 0) {
                postTask(new Runnable() {
                    @Override
                    public void run() {
                        postAdLoadError(1001, "No AD ready.");
                    }
                });
                return;
            }

            final List<MGFeedData> feedAds = new ArrayList<>();
            for (Campaign item : campaigns) {
                MTGFeedData mgFeedData = new MTGFeedData(MTGFeedAdAdapter.this, item);
                LogUtil.d(TAG, "MTG Item Type : " + item.getType());
                // The Campaign itself is the key that registerViewForInteraction, the click
                // callbacks and release use later.
                mDataTable.put(item, mgFeedData);
                feedAds.add(mgFeedData);
            }
            // mStatusCode becomes 3 only after postAdLoadSuccess has set 2 and the listener has
            // returned.
            postTask(new Runnable() {
                @Override
                public void run() {
                    postAdLoadSuccess(feedAds);
                    mStatusCode = 3;
                }
            });
            // Runs right away in this callback, not inside the posted task.
            preloadAgain();
        }

        @Override
        public void onLoggingImpression(int adType) {
            LogUtil.d(TAG, "广告展示: " + adType);
            reportEvent("05");
        }
    }
}
