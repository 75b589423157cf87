/*
 * Drives interstitial ads end to end, through the public proxy factory and, for edge cases,
 * through single channel adapters directly. Each test obtains an ad or adapter with a recording
 * callback and then waits on named entries in the shared events list before acting, so a load must
 * finish before show, and show before the click or close. Several tests set a StandIn no-fill flag
 * for one third-party block id to force a channel to fail, and clear it again afterwards. A last
 * test checks that the native picture download keeps two files of the same name from different
 * paths apart.
 */
package com.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adx.download.NativeDownloadManager;
import com.valretix.core.strategy.InterstitialAdStrategy;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.NativeDownloadListener;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.base.AdProxyFactory;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room_gdt.platform.interstitial.GDT2Interstitial;
import com.valretix.room_gdt.platform.interstitial.GDTInterstitial;
import com.valretix.room_gdt.platform.interstitial.GDT_CYInterstitial;
import com.valretix.room_toutiao.platform.interstitial.ToutiaoVideoInterstitial;
import com.valretix.room_toutiao.platform.interstitial.Toutiao_YSInterstitial;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;

public class InterstitialAdTest extends AdTestBase {

    /**
     * Every InterstitialCallback method of the returned ad is recorded into events, and the tests
     * wait on those entries by name.
     */
    private MGInterstitialAd obtain(String blockId) {
        return new AdProxyFactory().interstitialObtain(activity, blockId, record(MGInterstitialAd.InterstitialCallback.class));
    }

    @Test
    public void eachInterstitialAdapterLoadsShowsTakesAClickAndCloses() {
        // The same load, show, click and close cycle runs for each block id, and events is cleared
        // first so that one id's callbacks cannot satisfy the waits for the next.
        for (String blockId : new String[]{"interstitial_gdt", "interstitial_gdt_v2", "interstitial_gdt_cy",
                "interstitial_kuaishou", "interstitial_kuaishou_cy", "interstitial_qys", "interstitial_toutiao_cy"}) {
            events.clear();
            MGInterstitialAd ad = obtain(blockId);
            ad.load();
            awaitEvent("onLoaded");
            assertTrue(blockId, ad.isValid());
            ad.show();
            awaitEvent("onShow");
            clickAndCloseDialog();
            awaitEvent("onClose");
            // clickAndCloseDialog clicks and closes in one step, so onClick is looked for in the
            // collected events after onClose instead of being awaited; the message carries the
            // whole list for diagnosis.
            assertTrue(blockId + " " + events, events.contains("onClick"));
        }
    }

    @Test
    public void theToutiaoTemplateInterstitialShowsOverTheActivity() {
        MGInterstitialAd ad = obtain("interstitial_toutiao_ys");
        ad.load();
        awaitEvent("onLoaded");
        ad.show();
        awaitEvent("onShow");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The template view fills in its picture and icon asynchronously, so the test waits until
        // exactly two ImageViews under the content view hold a drawable before clicking.
        await("the fetched picture and icon", () -> imageCount(content) == 2);
        clickAd(content);
        awaitEvent("onClick");
        // The close control is found by its label text rather than by an id, and it is clicked
        // directly.
        findText(content, "关闭").performClick();
        awaitEvent("onClose");
    }

    @Test
    public void theToutiaoAdaptersMarkALoadErrorFailedAndShowNothingForAnEmptyBlockId() {
        Toutiao_YSInterstitial template = new Toutiao_YSInterstitial();
        // The no-fill flag is keyed by the third-party block id, so it affects only this preload;
        // it is cleared before the assertion so that later loads for that id fill again.
        StandIn.setNoFill("tt_ys_inter", true);
        template.preload(activity, "toutiao_ys_app", "tt_ys_inter", "toutiao_ys_secret", "interstitial_toutiao_ys",
                record(InterstitialAdEventListener.class));
        awaitEvent("onAdFailed");
        StandIn.setNoFill("tt_ys_inter", false);
        // The adapter keeps a status for each third-party block id, and after the failed load that
        // status must read 4.
        assertEquals(4, template.getStatusCode("tt_ys_inter"));

        events.clear();
        ToutiaoVideoInterstitial video = new ToutiaoVideoInterstitial();
        video.preload(activity, "toutiao-cy_app", "tt_cy_inter", "toutiao-cy_secret", "interstitial_toutiao_cy",
                record(InterstitialAdEventListener.class));
        awaitEvent("onCacheReady");
        // An empty block id must make show do nothing: after the main looper has idled for a
        // second, no onAdShow entry of any kind may be present.
        video.show(activity, "tt_cy_inter", "");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("onAdShow")));
        // The same cached ad then shows under the real block id, which also checks that the
        // empty-id call left it usable.
        video.show(activity, "tt_cy_inter", "interstitial_toutiao_cy");
        awaitEvent("onAdShow:interstitial_toutiao_cy");
    }

    /**
     * Counts, depth first, every ImageView in the tree that currently has a drawable; a plain view
     * gives 0 or 1, and the loop runs only for a ViewGroup. For example, a layout holding a loaded
     * icon, a loaded picture and one empty ImageView gives 2.
     */
    private static int imageCount(View view) {
        int count = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += imageCount(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    @Test
    public void aFailingChannelFallsThroughAndShowFailuresReachTheApp() {
        // Showing a block that was never loaded goes straight to the strategy singleton with no
        // listener, and the call must not throw.
        InterstitialAdStrategy.get().show(activity, "interstitial_never_loaded");
        StandIn.setNoFill("gdt_inter_main", true);
        MGInterstitialAd ad = obtain("interstitial_main");
        // Show before any load fails at once with code 1020, and the message is the one asserted
        // below.
        ad.show();
        awaitEvent("onShowFailed:1020");
        // The main third-party block is set to no fill, yet the load still ends in onLoaded, so
        // another channel filled; the exact list checks that the failed channel sent nothing to
        // the app.
        ad.load();
        awaitEvent("onLoaded");
        StandIn.setNoFill("gdt_inter_main", false);
        assertEquals("[onShowFailed:1020:please call load() first, onLoaded]", events.toString());
        ad.show();
        awaitEvent("onShow");
        ShadowDialog.getLatestDialog().dismiss();
        awaitEvent("onClose");
        // Calling show straight after load, without waiting for onLoaded, must fail with
        // SHOW_ERROR; the code in the event is that enum constant's ordinal.
        ad.load();
        ad.show();
        awaitEvent("onShowFailed:" + ValretixAdsError.SHOW_ERROR.ordinal());
    }

    @Test
    public void aGdtInterstitialShownUnderAnEmptyBlockIdFailsWithoutShowing() {
        // All three adapters share BaseInsertPlatform, so the same preload and empty-id show
        // sequence is run on each of them.
        for (BaseInsertPlatform platform : new BaseInsertPlatform[]{new GDTInterstitial(), new GDT2Interstitial(), new GDT_CYInterstitial()}) {
            events.clear();
            platform.preload(activity, "gdt_app", "gdt_inter", null, "interstitial_gdt", record(InterstitialAdEventListener.class));
            awaitEvent("onCacheReady");
            platform.show(activity, "gdt_inter", "");
            ShadowLooper.idleMainLooper();
            // Exactly two entries are allowed: onCacheReady from the preload, then a failure under
            // our block id with INVALID_ARGUMENT, and nothing shown in between.
            assertEquals(events.toString(), 2, events.size());
            assertTrue(events.get(1), events.get(1).startsWith("onAdFailed:interstitial_gdt:INVALID_ARGUMENT"));
        }
    }

    @Test
    public void picturesOfOneNameUnderTwoPathsAreKeptApart() throws Exception {
        // Two files both named ad.png, in folders a and b, each hold their folder's name, so the
        // downloaded copies can be told apart.
        for (String dir : new String[]{"a", "b"}) {
            new File(folder, dir).mkdir();
            Files.write(new File(folder, dir + "/ad.png").toPath(), dir.getBytes());
        }
        NativeAdBean bean = new NativeAdBean();
        bean.iconUrl = ValretixAdsConfig.SERVER_URL + "/a/ad.png";
        bean.imageUrl = ValretixAdsConfig.SERVER_URL + "/b/ad.png";
        NativeDownloadManager.getInstance().download(app, "interstitial_toutiao_ys", bean, record(NativeDownloadListener.class));
        awaitEvent("onDownloadSucceeded");
        // After the download, the bean's URL fields hold local file paths, which are read back
        // here; the icon must hold a and the image b, so neither download overwrote the other.
        assertEquals("a", new String(Files.readAllBytes(new File(bean.iconUrl).toPath())));
        assertEquals("b", new String(Files.readAllBytes(new File(bean.imageUrl).toPath())));
    }
}
