/*
 * Loads one native ad from the GDT SDK and shows it as a splash inside an HTML template that is
 * downloaded and unpacked on the device. preload checks its parameters and reads "time" and
 * "htmlUrl" from appSecret. It then starts the ad request and the template fetch together. Each
 * path sets its own volatile flag and calls callbackAdReady, which reports ready only when both
 * flags are set and mStatusCode is still 1. show must follow preload; it renders the template on
 * the main thread, and InnerSplashAdListener sends view events to GDT, to the report helper and to
 * the outer listener.
 */
package com.valretix.room_gdt.platform.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ValretixAdsConfig;
import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.common.utils.IdsUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.tasks.AsyncTaskExecutor;
import com.valretix.core.tasks.RGBAverageTask;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.core.LogMsgConstants;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.platform.splash.SplashNativeView;
import com.valretix.room_gdt.platform.thirdparty.GDTAdHolder;
import com.valretix.room_gdt.platform.thirdparty.GDTManager;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GDT云闪开屏广告源
 */
public class GDT_YSSplash extends BaseSplashPlatform implements NativeAD.NativeAdListener {

    /**
     * Used as the DSP id in reports; reportEvent appends platformPriceLevel to it when that level
     * is positive.
     */
    public static final String NAME = "GDT_YS";
    public static final String VERSION = "4.211.1081";
    private static final String TAG = "ValretixAds_GDT_YSSplash";

    private NativeAD nativeAD;
    /**
     * The first ad of the loaded list; exposure and click are reported to GDT through it.
     */
    private NativeADDataRef nativeADDataRef;

    /**
     * Held weakly so that keeping this source alive does not keep the activity reachable; show
     * checks get() for null before rendering.
     */
    private WeakReference<Activity> mActivity;
    private Context mContext;

    private SplashNativeView splashNativeView;
    private SplashAdListener mSplashAdListener;
    private InnerSplashAdListener mInnerSplashListener;
    private Handler mMainHandler;

    /**
     * Values set in this class: 0 before any request, 1 while requesting, 2 ready, 3 exposed, 4
     * failed. getStatusCode returns it as is.
     */
    private int mStatusCode = 0; // 默认状态
    private String mOurBlockId = ""; // ValretixAds广告位
    private String mBlockId = ""; // 三方平台广告位
    private NativeAdBean mNativeAdBean = null;

    /**
     * mTime and mHtmlUrl are read from the appSecret JSON in preload; mTime is passed to the
     * template unchanged.
     */
    private String mTime = "";
    private String mHtmlUrl = "";
    private String mTemplateDirPath = ""; // 模版文件解压后路径
    private String mTemplateZipPath = ""; // 模版文件压缩包存放路径
    /**
     * mScore and mAction are template fields filled in onADLoaded.
     */
    private String mScore = "";
    private String mAction = "";

    /**
     * One flag for each parallel path; callbackAdReady acts only when both are true.
     */
    private volatile boolean isTemplateDownloadOk = false;
    private volatile boolean isAdLoadOk = false;

    public GDT_YSSplash() {
        // Bound to the main looper so that view work posted from any thread runs on the UI thread.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean isSDKIncluded() {
        return GDTAdHolder.isSDKIncluded(ClientProperties.sApplicationContext);
    }

    private void reportEvent(String eventType, int userTime) {
        // Example: platformPriceLevel 3 gives "GDT_YS3"; 0 or below gives plain "GDT_YS".
        String dspId = platformPriceLevel > 0 ? (NAME + platformPriceLevel) : NAME;
        ReportHelper.Builder builder = new ReportHelper.Builder()
                .setEventType(eventType)
                .setDspId(dspId)
                .setDspVersion(VERSION)
                .setBlockId(mOurBlockId);
        // The one-argument overload passes -1, so only the skip event (type "16") carries a user
        // time.
        if (userTime > 0) {
            builder.setUserTime(userTime);
        }
        ReportHelper.getInstance().reportSplash(builder);
    }

    private void reportEvent(String eventType) {
        reportEvent(eventType, -1);
    }

    private void callbackFailed(int errCode, String errMsg) {
        // Marks the source failed before the outer listener is told.
        mStatusCode = 4;
        if (mSplashAdListener != null) {
            mSplashAdListener.onAdsFailure(mOurBlockId, errCode, errMsg);
        }
    }

    @Override
    public void setSkipView(final View skipView) {
        super.setSkipView(skipView);
        // The skip view is still stored by the base class but is hidden on the main thread,
        // because the caller may not be on it.
        if (skipView != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    skipView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * S1 加载广告，需要检查参数的合法性
     */
    @Override
    public void preload(Activity activity, String appKey, String appSecret, String thirdBlockId,
                        String ourBlockId, SplashAdListener listener) {
        // A null block id is turned into "" so reports and callbacks never carry null.
        mOurBlockId = ourBlockId == null ? "" : ourBlockId;
        mSplashAdListener = listener;
        LogUtil.i(TAG, "GDT_YSSplash preload: [appKey=" + appKey + ",thirdBlockId=" + thirdBlockId + "]");
        // 检查参数合法性和合理化
        if (activity == null) {
            String errMsg = LogMsgConstants.getParameterEmptyLogger("activity");
            LogUtil.w(TAG, errMsg);
            callbackFailed(10002, errMsg);
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            String errMsg = LogMsgConstants.getParameterEmptyLogger("appKey");
            LogUtil.w(TAG, errMsg);
            callbackFailed(10002, errMsg);
            return;
        }
        if(TextUtils.isEmpty(thirdBlockId)) {
            String errMsg = LogMsgConstants.getParameterEmptyLogger("blockId");
            LogUtil.w(TAG, errMsg);
            callbackFailed(10002, errMsg);
            return;
        }
        if (TextUtils.isEmpty(appSecret)) {
            String errMsg = LogMsgConstants.getParameterEmptyLogger("appSecret");
            LogUtil.e(TAG, errMsg);
            callbackFailed(10002, errMsg);
            return;
        } else {
            // 解析appSecret，包含time和htmlUrl两个字段
            try {
                // appSecret must be a JSON object with string keys "time" and "htmlUrl"; getString
                // throws when a key is missing, which the catch below turns into a 10002 failure.
                // An empty htmlUrl is rejected, but an empty time is accepted.
                JSONObject jsonObject = new JSONObject(appSecret);
                mTime = jsonObject.getString("time");
                mHtmlUrl = jsonObject.getString("htmlUrl");
                if(TextUtils.isEmpty(mHtmlUrl)){
                    String errMsg = LogMsgConstants.getParameterEmptyLogger("htmlUrl");
                    LogUtil.w(TAG, errMsg);
                    callbackFailed(10002, errMsg);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.w(TAG, "Failed to parse \"appSecret\" as a JSONObject. Exception is "
                        + e.getMessage());
                callbackFailed(10002, "Failed to parse \"appSecret\" as a JSONObject.");
                return;
            }
        }
        mActivity = new WeakReference<>(activity);
        mContext = activity.getApplicationContext();
        mBlockId = thirdBlockId;
        // ---------------------------------------------------- 在这里才真正执行操作 ----------------------------------------------------
        // 主要：
        // 1. GDT初始化
        // 2. 开始拉取开屏广告数据
        // 3. 检查模版文件是否存在，不存在就进行下载
        GDTManager.init(activity.getApplicationContext(), appKey);
        // The ad request and the template fetch run in parallel; the order in which they finish
        // does not matter, because callbackAdReady waits for both.
        performLoadAd(activity, appKey, thirdBlockId);
        obtainSplashHtmlTemplate();
    }

    private void performLoadAd(final Activity activity, String appKey, String thirdBlockId) {
        // A second preload is ignored while a request is loading or ready; after status 3 or 4 a
        // new request is allowed.
        if(mStatusCode == 1 || mStatusCode == 2) {
            LogUtil.d(TAG, "Third-party ads are being loaded or have been loaded.");
            return;
        }
        // Set before the request so that callbackAdReady, which needs status 1, can move it to 2.
        mStatusCode = 1;
        nativeAD = new NativeAD(activity, appKey, thirdBlockId, this);
        nativeAD.loadAD(1); //拉取1条广告
        // 到这里才算真正发出去广告请求，上报请求事件
        reportEvent("03");
    }

    private void obtainSplashHtmlTemplate() {
        // Both paths are derived from htmlUrl by IdsUtil and placed under AD_HTML_ROOT_PATH; the
        // zip keeps the full file name, and the folder uses the name returned by getFileNameByUrl.
        mTemplateDirPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileNameByUrl(mHtmlUrl);
        mTemplateZipPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mHtmlUrl);
        File zipFile = new File(mTemplateZipPath);
        // A cached zip is reused if it unpacks; if it is absent or unpacking fails, it is
        // downloaded again to the same path.
        if (zipFile.exists() && IdsUtil.uncompressZip(mTemplateZipPath, mTemplateDirPath)) {
            isTemplateDownloadOk = true;
            // This may run before the ad has loaded; callbackAdReady then ignores it, and the
            // image download path calls it again later.
            callbackAdReady();
        } else {
            HttpHelper.getInstance().rangeDownload(mHtmlUrl, mTemplateZipPath, mTemplateDownloadListener);
        }
    }

    /**
     * Synchronized so that the two paths finishing at the same moment cannot both pass the checks;
     * together with the 1 to 2 status change, onAdsReady fires at most once per request.
     */
    private synchronized void callbackAdReady() {
        LogUtil.d(TAG, "Third-party ad load success? " + isAdLoadOk + ", splash template file is ok? " + isTemplateDownloadOk);
        if (!isAdLoadOk || !isTemplateDownloadOk) { // 前提条件还在路上，所以什么事都不做
            LogUtil.w(TAG, "The necessary conditions are not met, ignored this callback.");
            return;
        }
        // Also stops a path that finishes late, after a failure set status 4, from reporting
        // ready.
        if (mStatusCode != 1) { // 已回调过就绪或已失败
            return;
        }
        mStatusCode = 2;
        reportEvent("04"); // 广告请求成功
        if (mSplashAdListener != null) {
            mSplashAdListener.onAdsReady(mOurBlockId);
        }
    }

    private DownloadListener mTemplateDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStarted() {
            LogUtil.v(TAG, "onDownloadStarted");
        }

        @Override
        public void onDownloadProcess(double progress, long alreadyDownloadByteLength) {

        }

        @Override
        public void onDownloadCompleted() {
            LogUtil.i(TAG, "onDownloadCompleted");
            // The fresh download is unpacked into mTemplateDirPath; if that fails the load fails
            // with 10010 even when the ad itself loaded.
            boolean extractResult = IdsUtil.uncompressZip(mTemplateZipPath, mTemplateDirPath);
            if(extractResult) {
                isTemplateDownloadOk = true;
                callbackAdReady();
            }else {
                String errMsg = "Template file download success, but uncompress failed.";
                LogUtil.w(TAG, errMsg);
                mStatusCode = 4;
                callbackFailed(10010, errMsg);
            }
        }

        @Override
        public void onDownloadFailed(String failMsg) {
            // A failed template download fails the whole load with 10001.
            String errMsg = "onDownloadFailed->" + failMsg;
            LogUtil.w(errMsg);
            callbackFailed(10001, errMsg);
        }
    };

    /**
     * S2 展示广告
     */
    @Override
    public void show(final ViewGroup container, String thirdBlockId, String ourBlockId) {
        LogUtil.v(TAG, "GDT_YSSplash show: " + ourBlockId);
        // The block id given to show replaces the one from preload, and the bean is updated to
        // match.
        mOurBlockId = ourBlockId;
        if(mNativeAdBean != null) {
            mNativeAdBean.ourBlockId = ourBlockId;
        }
        // One inner listener is reused across calls; its container is replaced each time, so
        // exposure and click go to the latest container.
        if(mInnerSplashListener == null) {
            mInnerSplashListener = new InnerSplashAdListener();
        }
        mInnerSplashListener.setAdContainer(container);
        /***********************************************展示广告的流程*************************************************/
        if (mActivity.get() == null || container == null) {
            LogUtil.e(TAG, "The splash activity is destroyed or view container is null.");
            if (mSplashAdListener != null) {
                mSplashAdListener.onAdsDismissed(mOurBlockId, 2);
            }
            return;
        }

        // 在主线程渲染自渲染开屏视图
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                reportEvent("14"); // 渲染事件
                splashNativeView = new SplashNativeView();
                splashNativeView.showSplash(mActivity.get(), container, mNativeAdBean, mTemplateDirPath,
                        mTime, mScore, mAction, mInnerSplashListener);
            }
        });

    }

    @Override
    public int getStatusCode(String thirdBlockId) {
        // thirdBlockId is not used; this source tracks only one status.
        return mStatusCode;
    }

    @Override
    public void onDestroy() {
        // Only references are dropped and the view is destroyed; mStatusCode and both ready flags
        // keep their values.
        if(nativeAD != null) {
            nativeAD = null;
        }
        if(nativeADDataRef != null) {
            nativeADDataRef = null;
        }
        if(splashNativeView != null) {
            splashNativeView.onDestroy();
            splashNativeView = null;
        }
    }

    @Override
    public void reportCloseSplashAd() {
        reportEvent("07");
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        LogUtil.i(TAG, "Third-party ads load successfully.");

        // Only the first ad is used; a null or empty list fails the load with 10001.
        if (list != null && !list.isEmpty()) {
            nativeADDataRef = list.get(0);
            mNativeAdBean = new NativeAdBean();
            mNativeAdBean.platformName = GDT_YSSplash.NAME;
            // This first holds the third-party block id; show overwrites it with our block id.
            mNativeAdBean.ourBlockId = mBlockId;
            mNativeAdBean.iconUrl = nativeADDataRef.getIconUrl();  // Icon图片Url
            mNativeAdBean.imageUrl = nativeADDataRef.getImgUrl();  // 大图片Url
            mNativeAdBean.title = nativeADDataRef.getTitle();  // 标题
            mNativeAdBean.desc = nativeADDataRef.getDesc();  // 描述
            // App icon, name and description come from the global splash config, and stay unset
            // when that config or its global part is missing.
            AggregationConfigParser.RealConfig realConfig = ConfigManager.get().getConfig(ConfigManager.AD_TYPE_SPLASH);
            if (realConfig != null && realConfig.globalConfig != null) {
                mNativeAdBean.icon = realConfig.globalConfig.icon;
                mNativeAdBean.appName = realConfig.globalConfig.appName;
                mNativeAdBean.appDesc = realConfig.globalConfig.appDesc;
            }

            // 下面是模版展示用到的特定字段
            mScore = String.valueOf(nativeADDataRef.getAPPScore());
            mAction = nativeADDataRef.isAPP() ? "免费下载" : "立即打开";

            // 下载iconUrl和imageUrl
            NativeDownloadManager.getInstance().download(mContext, mBlockId, mNativeAdBean, new NativeImageDownloadListener());
        } else {
            String errMsg = "Third-party ads response data is error!";
            LogUtil.w(TAG, errMsg);
            callbackFailed(10001, errMsg);
        }
    }

    /**
     * 三方开屏广告加载成功后，图片资源下载的监听对象
     */
    private class NativeImageDownloadListener implements NativeDownloadListener {

        @Override
        public void onDownloadSucceeded(final NativeAdBean nativeBean) {
            LogUtil.v(TAG, "Third-party ads load successfully, and download image or icon resource success.");
            // 计算RGB值
            Bitmap bitmap = BitmapFactory.decodeFile(nativeBean.iconUrl);
            // The average colour is computed on AsyncTaskExecutor; success and failure both mark
            // the ad as loaded.
            AsyncTaskExecutor.getInstance().execute(new RGBAverageTask(bitmap, new RGBAverageTask.Callback() {
                @Override
                public void onSuccess(int averageR, int averageG, int averageB, int statusCode) {
                    nativeBean.red = averageR;
                    nativeBean.green = averageG;
                    nativeBean.blue = averageB;
                    isAdLoadOk = true;
                    // The bean from the download callback replaces the field, so show renders this
                    // instance.
                    mNativeAdBean = nativeBean;
                    callbackAdReady();
                }

                @Override
                public void onFailure(String error) {
                    // 即使RGB值计算失败，但是原始数据正常，仍然算广告请求成功
                    LogUtil.w(TAG, error);
                    isAdLoadOk = true;
                    mNativeAdBean = nativeBean;
                    callbackAdReady();
                }
            }));
        }

        @Override
        public void onDownloadFailed(NativeAdBean nativeBean) {
            String errMsg = "Third-party ads load successfully, but download image or icon resource failure.";
            LogUtil.w(TAG, errMsg);
            // A failed icon or image download fails the load with 10001, even though the ad data
            // arrived.
            mStatusCode = 4;
            callbackFailed(10001, errMsg);
        }
    }

    /**
     * 处理错误
     */
    @Override
    public void onNoAD(AdError adError) {
        LogUtil.w(TAG, "Third-party ads load failure, error code is " +
                adError.getErrorCode() + ", error msg is " + adError.getErrorMsg());
        // A no-fill from GDT is reported as 10001, with GDT's own code and message kept in the
        // text.
        mStatusCode = 4;
        callbackFailed(10001, "ErrorCode=" + adError.getErrorCode() +
                ", ErrorMsg=" + adError.getErrorMsg());
    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        // Ad errors are treated the same way as no-fill.
        LogUtil.w(TAG, "Third-party ads load failure, error code is " +
                adError.getErrorCode() + ", error msg is " + adError.getErrorMsg());
        mStatusCode = 4;
        callbackFailed(10001, "ErrorCode=" + adError.getErrorCode() +
               ", ErrorMsg=" + adError.getErrorMsg());
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        LogUtil.v(TAG, "onADStatusChanged");
    }

    /**
     * 内部广告监听对象
     */
    private class InnerSplashAdListener implements SplashAdListener {
        /**
         * The container passed to show; GDT receives it with the exposure and click calls.
         */
        private ViewGroup mAdContainer;

        public void setAdContainer(ViewGroup mAdContainer) {
            this.mAdContainer = mAdContainer;
        }

        @Override
        public void onAdsPresent(String ourBlockId) {
            // Tells GDT about the exposure, sets status 3 and reports "05" before the outer
            // listener is told.
            LogUtil.d(TAG, "Third-party splash ads are exposed successfully.");
            if (null != nativeADDataRef) {
                nativeADDataRef.onExposured(mAdContainer);
            }
            mStatusCode = 3;
            reportEvent("05"); // 广告展示
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsPresent(ourBlockId);
            }
        }

        @Override
        public void onAdsReady(String ourBlockId) {
            // 内部没有使用该回调
        }

        @Override
        public void onAdsDismissed(String ourBlockId, int type) {
            LogUtil.d(TAG, "Third-party splash ads are closed.");
            // Reports "07" on dismiss; reportCloseSplashAd reports the same code for closes
            // handled by the caller.
            reportEvent("07");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsDismissed(ourBlockId, type);
            }
        }

        @Override
        public void onAdsClick(String ourBlockId) {
            LogUtil.d(TAG, "Third-party splash ads are clicked successfully.");
            // 需要调用nativeADDataRef.onClicked(mAdContainer)，让广告状态正确
            if (null != nativeADDataRef) {
                nativeADDataRef.onClicked(mAdContainer);
            }
            reportEvent("06");
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdsClick(ourBlockId);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 内部没有使用该回调
        }

        @Override
        public void onAdsFailure(String ourBlockId, int errCode, String errMsg) {
            LogUtil.d(TAG, "Third-party splash ads show failed, message is " + errMsg);
            // Render failures reuse callbackFailed, so status becomes 4 and the outer listener
            // gets the same code.
            callbackFailed(errCode, errMsg);
        }

        @Override
        public void onAdSkip(long userTime) {
            LogUtil.d(TAG, "Third-party splash ads are skipped by user, duration time is " + userTime);
            // userTime is cast to int for the report; the outer listener then gets the skip and a
            // dismiss with type 1 under mOurBlockId.
            reportEvent("16", (int)userTime);
            if (null != mSplashAdListener) {
                mSplashAdListener.onAdSkip(userTime);
                mSplashAdListener.onAdsDismissed(mOurBlockId, 1);
            }
        }
    }

}
