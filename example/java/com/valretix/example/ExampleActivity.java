/*
 * Builds a vertical LinearLayout as the screen, initialises the SDK with a fixed app key, then
 * requests seven ad kinds one after another through a single AdProxyFactory and logs every
 * callback under TAG. The splash is loaded and displayed by one loadAndShow call. Video,
 * interstitial and banner ads are shown from their own onLoaded callbacks. Native, express and
 * feed loads hand back a list, and the first item is bound or rendered into a view appended to the
 * layout.
 */
package com.valretix.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretix.ValreTixAdSDK;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.ads.api.NativeData;
import com.valretix.ads.widget.NativeAdContainer;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.base.AdProxyFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The example app: initialises the SDK, then loads each ad type and logs every callback. */
public class ExampleActivity extends Activity {

    /**
     * Package-private so ExampleLauncher can pick this activity's messages out of the Robolectric
     * log.
     */
    static final String TAG = "ValretixExample";

    /**
     * One factory creates every ad in this activity.
     */
    private final AdProxyFactory factory = new AdProxyFactory();
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        ValreTixAdSDK.init(getApplication(), "example_app_key");
        // Logs true only when init accepted the context and key and ran all its steps without
        // throwing.
        Log.i(TAG, "SDK ready: " + ValreTixAdSDK.isSdkReady());

        // Requests start in this order, but native, express and feed views are added to the layout
        // only when their loads finish.
        splash();
        video();
        interstitial();
        banner();
        nativeAd();
        express();
        feed();
    }

    /**
     * Appends at the end of the layout, so a container's position follows the time of the call.
     * Splash and banner reserve theirs when requested, and feed reserves its container when the
     * load finishes.
     */
    private FrameLayout addContainer() {
        FrameLayout container = new FrameLayout(this);
        layout.addView(container);
        return container;
    }

    private void splash() {
        // loadAndShow both loads and displays into the given container, so no callback here calls
        // show; onTick logs the milliseconds still remaining.
        factory.splashObtain(this, "splash_main", addContainer(), new TextView(this), new MGSplashAd.SplashCallback() {
            public void onFailed(int code, String msg) { log("splash onFailed " + code + " " + msg); }
            public void onReady() { log("splash onReady"); }
            public void onShow() { log("splash onShow"); }
            public void onClick() { log("splash onClick"); }
            public void onClose() { log("splash onClose"); }
            public void onTick(long millisUntilFinished) { log("splash onTick " + millisUntilFinished); }
        }).loadAndShow();
    }

    private void video() {
        // One-element array used as a final holder: the callback has to exist before videoObtain
        // returns the ad, and it reaches the ad through ad[0].
        final MGVideoAd[] ad = new MGVideoAd[1];
        ad[0] = factory.videoObtain(this, "video_main", new MGVideoAd.VideoCallback() {
            // Logs isValid, then shows at once; ad[0] is already set because load is called only
            // after the assignment below.
            public void onLoaded() { log("video onLoaded, isValid=" + ad[0].isValid()); ad[0].show(); }
            public void onLoadedFailed(int code, String msg) { log("video onLoadedFailed " + code + " " + msg); }
            public void onPlay() { log("video onPlay"); }
            public void onPlayFailed(int code, String msg) { log("video onPlayFailed " + code + " " + msg); }
            public void onClick() { log("video onClick"); }
            public void onReward(boolean isComplete) { log("video onReward " + isComplete); }
            public void onClose() { log("video onClose"); }
        });
        ad[0].load();
    }

    private void interstitial() {
        final MGInterstitialAd[] ad = new MGInterstitialAd[1];
        ad[0] = factory.interstitialObtain(this, "interstitial_main", new MGInterstitialAd.InterstitialCallback() {
            // Same holder pattern as the video ad: shown as soon as it loads.
            public void onLoaded() { log("interstitial onLoaded, isValid=" + ad[0].isValid()); ad[0].show(); }
            public void onLoadedFailed(int code, String msg) { log("interstitial onLoadedFailed " + code + " " + msg); }
            public void onShow() { log("interstitial onShow"); }
            public void onShowFailed(int code, String msg) { log("interstitial onShowFailed " + code + " " + msg); }
            public void onClick() { log("interstitial onClick"); }
            public void onClose() { log("interstitial onClose"); }
        });
        ad[0].load();
    }

    private void banner() {
        // Created before loading, so the banner's place in the layout is fixed at request time and
        // show can reach it as a final local.
        final FrameLayout container = addContainer();
        final MGBannerAd[] ad = new MGBannerAd[1];
        // Banner express size of 320 by 50, in the dp units AdSlot uses.
        ad[0] = factory.bannerObtain(this, new AdSlot().setBlockId("banner_main").setExpressViewAcceptedSize(320, 50),
                new MGBannerAd.BannerAdCallback() {
                    public void onLoaded() { log("banner onLoaded"); ad[0].show(container); }
                    public void onLoadedFailed(int code, String msg) { log("banner onLoadedFailed " + code + " " + msg); }
                    public void onShow() { log("banner onShow"); }
                    public void onShowFailed(int code, String msg) { log("banner onShowFailed " + code + " " + msg); }
                    public void onClick() { log("banner onClick"); }
                    public void onClose() { log("banner onClose"); }
                });
        ad[0].load();
    }

    private void nativeAd() {
        factory.nativeAdObtain(this, new AdSlot().setBlockId("native_main"), new MGNativeAd.NativeAdLoadCallback() {
            public void onLoaded(List<NativeData> ads) {
                // Only the first item is used; the count is logged and any further items are
                // ignored.
                NativeData item = ads.get(0);
                log("native onLoaded " + ads.size() + ": " + item.getTitle() + " / " + item.getDescription()
                        + " / " + item.getIconUrl() + " / " + item.getImageUrl());
                // bindAdToView takes a NativeAdContainer, so the title is placed in one, and the
                // container joins the layout before binding.
                NativeAdContainer container = new NativeAdContainer(ExampleActivity.this);
                TextView title = new TextView(ExampleActivity.this);
                title.setText(item.getTitle());
                container.addView(title);
                layout.addView(container);
                // The title TextView is the only click view, and the creative view list is empty.
                item.bindAdToView(container, Collections.singletonList(title), new ArrayList<>(),
                        new MGNativeAd.NativeAdInteractCallback() {
                            public void onShow() { log("native onShow"); }
                            public void onShowFailed(int code, String msg) { log("native onShowFailed " + code + " " + msg); }
                            public void onClick() { log("native onClick"); }
                        });
            }
            public void onLoadedFailed(int code, String msg) { log("native onLoadedFailed " + code + " " + msg); }
        }).load();
    }

    private void express() {
        factory.expressAdObtain(this, new AdSlot().setBlockId("express_main"), new MGExpressAd.ExpressAdLoadCallback() {
            public void onLoaded(List<ExpressNativeAdData> ads) {
                log("express onLoaded " + ads.size());
                ExpressNativeAdData item = ads.get(0);
                // The interaction listener is attached before render, and the ad view is added to
                // the layout only after render.
                item.setNativeAdInteractionListener(new MGExpressAd.ExpressAdInteractCallback() {
                    public void onRender() { log("express onRender"); }
                    public void onRenderFailed(int code, String msg) { log("express onRenderFailed " + code + " " + msg); }
                    public void onShow() { log("express onShow"); }
                    public void onClick() { log("express onClick"); }
                    public void onClose() { log("express onClose"); }
                });
                item.render();
                layout.addView(item.getExpressNativeAdView());
            }
            public void onLoadedFailed(int code, String msg) { log("express onLoadedFailed " + code + " " + msg); }
        }).load();
    }

    private void feed() {
        // FeedAdParams requests one ad unless setAdCount changes it.
        factory.feedAdObtain(this, new FeedAdParams().setBlockId("feed_main"), new MGFeedAd.FeedADLoadCallback() {
            public void onLoaded(List<MGFeedData> ads) {
                log("feed onLoaded " + ads.size());
                FrameLayout item = addContainer();
                // media is an empty FrameLayout nested in item and passed as the media container;
                // item is both the ad view and its only click view.
                FrameLayout media = new FrameLayout(ExampleActivity.this);
                item.addView(media);
                ads.get(0).registerViewForInteraction(item, media, Collections.singletonList(item), new ArrayList<>(),
                        new MGFeedAd.FeedADInteractCallback() {
                            public void onShow() { log("feed onShow"); }
                            public void onClick() { log("feed onClick"); }
                        });
            }
            public void onLoadedFailed(int code, String msg) { log("feed onLoadedFailed " + code + " " + msg); }
        }).load();
    }

    /**
     * Every message goes out at info level under TAG, the tag whose entries the launcher prints.
     */
    private static void log(String msg) {
        Log.i(TAG, msg);
    }
}
