/*
 * Checks, without the shared test base, the pieces the ad flows rest on: parsing of the
 * aggregation configuration, the per-key show counter and its reset on a new day, the mapping from
 * a channel name and version to an adapter class, the channel checker list, the waterfall order of
 * splash blocks, and the zip helpers used for templates. Tests that need stored state first call
 * ValreTixAdSDK.init on the Robolectric application; the others work on plain values.
 */
package com.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valretix.aggregate.BuildConfig;
import com.valretix.common.utils.IdsUtil;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.factory.AdPlatformFactory;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.strategy.AdWaterfall;
import com.valretix.core.strategy.driver.bean.SplashBlock;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.plugins.ChannelTower;
import com.valretix.plugins.factory.ChannelType;
import com.valretix.room_gdt.platform.interstitial.GDT2Interstitial;
import com.valretix.room_gdt.platform.interstitial.GDTInterstitial;
import com.valretix.room_kuaishou.platform.video.KuaiShouVideoV2;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the SDK rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void theParserDefaultsMissingListsAndKeepsTheFieldNames() throws Exception {
        // Only thirdBlockList is given, and its one entry has only prioritConfig, so every other
        // list must come back empty rather than null, and globalConfig must be null.
        AggregationConfigParser.RealConfig real = AggregationConfigParser.parse(new JSONObject(
                "{\"thirdBlockList\":[{\"blockId\":\"B\",\"prioritConfig\":[{\"thirdPartyName\":\"GDT\","
                        + "\"thirdPartyBlockId\":\"1\",\"rate\":0.5,\"showNumber\":3,\"adsVersion\":2}]}]}"));
        assertTrue(real.appBlockIdList.isEmpty() && real.thirdPartyAppInfo.isEmpty());
        assertNull(real.globalConfig);
        AggregationConfigParser.BlockConfig block = real.thirdBlockList.get(0).prioritConfig.get(0);
        assertTrue(real.thirdBlockList.get(0).generalConfigs.isEmpty());
        // The JSON keys rate, showNumber and adsVersion must land in the fields of the same names,
        // with 0.5, 3 and 2.
        assertEquals(0.5, block.rate, 0);
        assertEquals(3, block.showNumber);
        assertEquals(2, block.adsVersion);
    }

    @Test
    public void showsAreCountedPerKeyUpToTheLimitAndNoLimitNeverRunsOut() {
        ValreTixAdSDK.init(RuntimeEnvironment.getApplication(), "rules");
        String key = ShowLimitHelper.getKey(true, "our", "third");
        // The boolean is part of the key, so the same pair of ids gives a different counter.
        assertFalse(key.equals(ShowLimitHelper.getKey(false, "our", "third")));
        ShowLimitHelper.syncShowLimit(key);
        assertFalse(ShowLimitHelper.outOfLimit(key, 2));
        // With a limit of 2, the first increase stays below it and returns false, and the second
        // reaches it and returns true; after that, outOfLimit reports true as well.
        assertFalse(ShowLimitHelper.increaseAndCheckOutOutLimit(key, 2));
        assertTrue(ShowLimitHelper.increaseAndCheckOutOutLimit(key, 2));
        assertTrue(ShowLimitHelper.outOfLimit(key, 2));
        // A limit of 0 or less is treated as no limit, so the same spent count is never out of
        // limit.
        assertFalse(ShowLimitHelper.outOfLimit(key, 0));
        assertFalse(ShowLimitHelper.outOfLimit(key, -1));
        // Backdating the stored date for this key makes the next sync treat it as a new day, and
        // the count starts again from zero.
        RuntimeEnvironment.getApplication().getSharedPreferences("valretix_show_limit", 0).edit()
                .putString(key + "_date", "20000101").commit();
        ShowLimitHelper.syncShowLimit(key);
        assertFalse("a new day starts from zero", ShowLimitHelper.outOfLimit(key, 2));
    }

    @Test
    public void aChannelNameBecomesItsVersionedAdapterOrNothing() {
        ValreTixAdSDK.init(RuntimeEnvironment.getApplication(), "rules");
        AdPlatformFactory interstitial = AdPlatformFactory.get(ChannelType.INTERSTITIAL);
        // GDT version 2 maps to the v2 adapter, while versions 1 and 3 both give the base adapter.
        assertTrue(interstitial.obtain(BaseInsertPlatform.class, "GDT", 2, null) instanceof GDT2Interstitial);
        assertTrue(interstitial.obtain(BaseInsertPlatform.class, "GDT", 1, null) instanceof GDTInterstitial);
        assertTrue(interstitial.obtain(BaseInsertPlatform.class, "GDT", 3, null) instanceof GDTInterstitial);
        AdPlatformFactory video = AdPlatformFactory.get(ChannelType.VIDEO);
        assertTrue(video.obtain(BaseVideoPlatform.class, "Kuaishou", 2, null) instanceof KuaiShouVideoV2);
        // Null is returned in three ways: a known channel that has no video adapter, an adapter
        // class that is absent from the classpath, and a name that is not registered.
        assertNull("AAV is not a video adapter", video.obtain(BaseVideoPlatform.class, "Alliance", 1, null));
        assertNull("class absent", video.obtain(BaseVideoPlatform.class, "Sigmob", 1, null));
        assertNull("not registered", video.obtain(BaseVideoPlatform.class, "Nobody", 1, null));
    }

    @Test
    public void aChannelWithoutItsFactoryLeavesTheOtherChannelsCheckersInPlace() {
        // CHANNEL is a shared static array, so its first entry is swapped for an unknown name and
        // put back in finally. With one channel lacking its factory, the checker list must hold
        // one name fewer than there are channels.
        String first = BuildConfig.CHANNEL[0];
        BuildConfig.CHANNEL[0] = "Nobody";
        try {
            assertEquals(BuildConfig.CHANNEL.length - 1, ChannelTower.getAllCheckerClassName().size());
        } finally {
            BuildConfig.CHANNEL[0] = first;
        }
    }

    @Test
    public void theWaterfallTakesOurPriorityBlocksByIndexThenRateBlocksByWeight() {
        // The block for the other id is dropped. Priority blocks p1 and p2 come first, ordered by
        // index 1 then 2. Rate blocks follow by weight, so r2 with rate 1.0 comes before r1 with
        // rate 0.0, and the fixed seed 7 makes the draw repeatable.
        List<SplashBlock> blocks = Arrays.asList(block("ours", "r1", false, 0, 0.0), block("ours", "p2", true, 2, 0),
                block("other", "x", true, 1, 0), block("ours", "p1", true, 1, 0), block("ours", "r2", false, 0, 1.0));
        List<String> order = new ArrayList<>();
        for (SplashBlock block : AdWaterfall.order(blocks, "ours", new Random(7))) {
            order.add(block.getThirdPartyBlockID());
        }
        assertEquals(Arrays.asList("p1", "p2", "r2", "r1"), order);
    }

    /**
     * Fills in only the five fields that this test varies between blocks.
     */
    private static SplashBlock block(String ours, String third, boolean priority, int index, double rate) {
        SplashBlock block = new SplashBlock();
        block.setOurBlockID(ours);
        block.setThirdPartyBlockID(third);
        block.setPriority(priority);
        block.setIndex(index);
        block.setRate(rate);
        return block;
    }

    @Test
    public void templateZipsUnpackUnderTheirUrlName() throws Exception {
        // The query string is ignored: the name comes from the last path segment, with or without
        // its extension.
        String url = "http://127.0.0.1:1/tpl/splash_v2.zip?x=1";
        assertEquals("splash_v2", IdsUtil.getFileNameByUrl(url));
        assertEquals("splash_v2.zip", IdsUtil.getFileAllNameByUrl(url));
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "t.zip");
        // A one-entry archive with a nested path checks that uncompressZip creates the css
        // directory under the target.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("css/a.css"));
            out.write("a".getBytes());
            out.closeEntry();
        }
        assertTrue(IdsUtil.uncompressZip(zip.getPath(), new File(dir, "out").getPath()));
        assertEquals("a", new String(Files.readAllBytes(new File(dir, "out/css/a.css").toPath())));
        // After the archive is overwritten with plain text, uncompressZip must return false rather
        // than throw.
        Files.write(zip.toPath(), "not a zip".getBytes());
        assertFalse(IdsUtil.uncompressZip(zip.getPath(), new File(dir, "bad").getPath()));
    }
}
