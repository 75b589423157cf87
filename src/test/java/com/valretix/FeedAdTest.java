package com.valretix;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.ads.api.FeedAdParams;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.base.AdProxyFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import standin.StandIn;

public class FeedAdTest extends AdTestBase {

    private List<MGFeedData> load() {
        List<MGFeedData> loaded = new ArrayList<>();
        // Two items are asked for, and the test waits for exactly two.
        new AdProxyFactory().feedAdObtain(activity, new FeedAdParams().setBlockId("feed_main").setAdCount(2),
                new MGFeedAd.FeedADLoadCallback() {
                    @Override
                    public void onLoaded(List<MGFeedData> ads) {
                        loaded.addAll(ads);
                    }

                    @Override
                    public void onLoadedFailed(int code, String msg) {
                        events.add("onLoadedFailed:" + code);
                    }
                }).load();
        return loaded;
    }

    @Test
    public void feedItemsShowTheirMediaTakeAClickReportTheirReleaseAndCountTheShow() throws IOException {
        // one show a day for the Mobvista channel: the second load finds no channel left
        Path config = new File(folder, "config_7.json").toPath();
        // The replace only matches "showNumber": 0 written with exactly one space; if the file's
        // formatting differs, nothing changes and the last load succeeds.
        Files.write(config, new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("\"showNumber\": 0", "\"showNumber\": 1").getBytes(StandardCharsets.UTF_8));
        List<MGFeedData> loaded = load();
        await("feed items", () -> loaded.size() == 2);
        FrameLayout item = new FrameLayout(activity);
        FrameLayout media = new FrameLayout(activity);
        TextView title = new TextView(activity);
        item.addView(title);
        item.addView(media);
        activity.setContentView(item);
        loaded.get(0).registerViewForInteraction(item, media, Collections.singletonList(title), new ArrayList<>(),
                record(MGFeedAd.FeedADInteractCallback.class));
        awaitEvent("onShow");
        assertTrue(media.getChildCount() > 0);
        title.performClick();
        awaitEvent("onClick");
        // Only reports sent after release are searched for the "07" event.
        int reports = server.getReports().size();
        loaded.get(0).release();
        await("the close report", () -> server.getReports().subList(reports, server.getReports().size()).stream()
                .anyMatch(r -> r.contains("\"07\"")));
        load();
        // The single daily show was used above, so this load fails.
        awaitEvent("onLoadedFailed");
    }

    @Test
    public void noFillFailsTheLoad() {
        StandIn.setNoFill("mtg_feed", true);
        try {
            load();
            awaitEvent("onLoadedFailed");
        } finally {
            StandIn.setNoFill("mtg_feed", false);
        }
    }
}
