/*
 * Wraps a Mintegral MTGBannerView as a banner platform. load checks the third-party keys, then on
 * the main thread it sizes the banner, initializes the SDK through the shared MTGAdManagerHolder
 * and loads the view. The view's listener drives the lifecycle codes and event reports. show
 * attaches the loaded view to a caller's container at the computed pixel size, and onDestroy
 * releases it. The showing and loadCallbackReturn flags are reset at each load and stop later
 * callbacks from reporting load results again.
 */
package com.valretix.room_mobvista.platform.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.out.BannerAdListener;
import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;
import com.valretix.common.utils.DensityUtil;
import com.valretix.common.utils.LogUtil;
import com.valretix.common.utils.ScreenUtil;
import com.valretix.core.RequestCallback;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.room_mobvista.platform.thirdparty.MTGAdManagerHolder;

import java.util.concurrent.TimeUnit;

public class MintegralBannerAdapter extends BaseBannerPlatform {
    private static final String TAG = "ValretixAdsAds_MintegralBannerAdapter";
    private int mBannerWidth;
    private int mBannerHeight;
    /**
     * Set on the first impression; once true, load callbacks from the view's automatic refresh no
     * longer touch the lifecycle.
     */
    private boolean showing = false;
    private MTGBannerView mtgBannerView;
    /**
     * Set when a load result has been reported, so a failure arriving after a success or an
     * earlier failure in the same load is only logged.
     */
    private boolean loadCallbackReturn = false;

    @Override
    public void load(final Activity activity) {
        // Both keys are required; with either empty the load ends at once with lifecycle code 12
        // and the SDK is never touched.
        if (TextUtils.isEmpty(getThirdAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            String error = "NullParams : [appKey=" + getThirdAppKey() + "thirdBlockId=" + getThirdBlockId() + "]";
            LogUtil.w(error);
            refreshLifeCycle(12, error);
            return;
        }

        LogUtil.d(TAG, String.format("[Mintegral] Load banner ad tpAppKey=%s, tpBlockId=%s", getThirdAppKey(), getThirdBlockId()));
        refreshLifeCycle(10);
        reportEvent("03");

        showing = false;
        loadCallbackReturn = false;
        // Sizing and SDK work run in one posted task, and the size must be computed before
        // realLoadAd reads it.
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                confirmBannerSize(activity);
                MTGAdManagerHolder.getInstance().doSDKInit(activity, getAppSecret(), getThirdAppKey(), new RequestCallback() {
                    @Override
                    public void onComplete(Object... args) {
                        realLoadAd(activity);
                    }

                    @Override
                    public void onError(int platformCode, String error) {
                        LogUtil.w(TAG, platformCode + error);
                        refreshLifeCycle(12, String.format("Mintegral SDK initialized fail, %d, %s", platformCode, error));
                    }
                });
            }
        });
    }


    /**
     * Confirm the size of the banner temporarily according to the incoming parameters and screen size
     */
    private void confirmBannerSize(Activity activity) {
        int defaultHeight = 50;
        int defaultWidth = 320;

        // Accepted sizes come in dp and are converted to pixels; width is clamped to the screen
        // width, height is not. Example: accepted width 0 gives dip2px(320), a width wider than
        // the screen gives the screen width, and accepted height 0 gives dip2px(50).
        mBannerWidth = DensityUtil.dip2px(activity, getLoadParams().getExpressViewAcceptedWidth());
        mBannerHeight = DensityUtil.dip2px(activity, getLoadParams().getExpressViewAcceptedHeight());

        if (mBannerWidth <= 0) {
            mBannerWidth = DensityUtil.dip2px(activity, defaultWidth);
        } else {
            int screenWidth = ScreenUtil.getScreenWidth(activity);
            if (mBannerWidth > screenWidth) {
                mBannerWidth = screenWidth;
            }
        }

        if (mBannerHeight <= 0) {
            mBannerHeight = DensityUtil.dip2px(activity, defaultHeight);
        }

        LogUtil.d(TAG, "BannerWidth: " + mBannerWidth + ", BannerHeight: " + mBannerHeight);
    }


    private void realLoadAd(final Activity activity) {
        // The view and its listener are built once; later loads reuse them, so the size, close
        // button and refresh time from the first creation stay in effect.
        if (mtgBannerView == null) {
            mtgBannerView = new MTGBannerView(activity);
            mtgBannerView.init(new BannerSize(3, mBannerWidth, mBannerHeight), getThirdBlockId());
            mtgBannerView.setAllowShowCloseBtn(isShowCloseButton());
            mtgBannerView.setRefreshTime(getRealInterval());
            mtgBannerView.setBannerAdListener(new BannerAdListener() {
                @Override
                public void onLeaveApp() {
                    LogUtil.d(TAG, "#onLeaveApp");
                }

                @Override
                public void showFullScreen() {
                    LogUtil.d(TAG, "#showFullScreen");
                }

                @Override
                public void closeFullScreen() {
                    LogUtil.d(TAG, "#closeFullScreen");
                }

                @Override
                public void onClick() {
                    LogUtil.d(TAG, "#onClick ");
                    reportEvent("06");
                    reportClick();
                }

                @Override
                public void onLoadFailed(final String reason) {
                    LogUtil.w(TAG, "#onLoadFailed 22 , reason : " + reason);
                    if (!showing && !loadCallbackReturn) {
                        LogUtil.w(TAG, "#onLoadFailed, reason : " + reason);
                        loadCallbackReturn = true;
                        refreshLifeCycle(12,String.format("Mintegral banner ad load fail, %s", reason));
                    }
                }

                /**
                 * Called back when the banner ad loads successfully
                 */
                @Override
                public void onLoadSuccessed() {
                    LogUtil.i(TAG, "#onLoadSuccessed");
                    // Unlike the failure path, success is not gated by loadCallbackReturn, only by
                    // showing.
                    if (!showing) {
                        loadCallbackReturn = true;
                        refreshLifeCycle(11);
                        reportEvent("04");
                    }

                }

                @Override
                public void onLogImpression() {
                    LogUtil.d(TAG, "#onLogImpression");
                    showing = true;
                    reportEvent("05");
                    refreshLifeCycle(13);
                }

                @Override
                public void onCloseBanner() {
                    LogUtil.d(TAG, "#onCloseBanner ");
                    reportEvent("07");
                    refreshLifeCycle(16);
                }
            });
        }
        mtgBannerView.load();
    }

    // MTGBannerView takes the refresh time in seconds
    @Override
    protected int getRealInterval() {
        // Converts the base interval from milliseconds to whole seconds, truncating: 30000 gives
        // 30, 1500 gives 1, anything under 1000 gives 0.
        return (int) TimeUnit.MILLISECONDS.toSeconds(super.getRealInterval());
    }

    @Override
    public void show(ViewGroup container, Activity activity) {
        // Shows only when getStatus() reports 11, the code onLoadSuccessed passes to
        // refreshLifeCycle, and a view exists; otherwise lifecycle code 14 is reported.
        if (getStatus() != 11 || mtgBannerView == null) {
            LogUtil.w(TAG, "AD is no ready, but call show");
            refreshLifeCycle(14, "AD is no ready, but call show");
            return;
        }
        reportEvent("14");
        // Empties the container first so the banner is its only child, then adds it with the pixel
        // size from confirmBannerSize.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(mtgBannerView, mBannerWidth, mBannerHeight);
    }

    @Override
    public boolean isSDKIncluded() {
        return MTGAdManagerHolder.isSDKIncluded();
    }

    @Override
    public void onDestroy() {
        // Resets showing so a later load reports its results again, and releases the SDK view.
        super.onDestroy();
        showing = false;
        if (mtgBannerView != null) {
            mtgBannerView.release();
        }
    }

    @Override
    public String getDspName() {
        return "Mobvista";
    }

    @Override
    public String getDspVersion() {
        return "10.2.1";
    }
}
