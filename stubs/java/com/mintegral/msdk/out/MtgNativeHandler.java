// Stand-in for the Mintegral (Mobvista) ad SDK, written from the project's calls; not the real SDK.
package com.mintegral.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;

public class MtgNativeHandler {

    private static final int TEMPLATE = 2;
    private static int sNextId;

    private final Map<String, Object> properties;
    private final Context context;
    private NativeListener.NativeAdListener adListener;
    private NativeListener.NativeTrackingListener trackingListener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.adListener = listener;
    }

    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
        this.trackingListener = listener;
    }

    /**
     * Unlike the real SDK, which requests ads from its servers, this stub builds the campaigns
     * locally, one per ad_num and at least one.
     */
    public void load() {
        String unitId = (String) properties.get("unit_id");
        if (StandIn.isNoFill(unitId)) {
            StandIn.post(() -> adListener.onAdLoadError("no fill"));
            return;
        }
        Object num = properties.get("ad_num");
        int count = Math.max(1, num instanceof Integer ? (Integer) num : 1);
        final List<Campaign> campaigns = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            campaigns.add(new Campaign(unitId + "-" + nextId()));
        }
        StandIn.post(() -> adListener.onAdLoaded(campaigns, TEMPLATE));
    }

    private static synchronized int nextId() {
        return ++sNextId;
    }

    /** 点击注册的视图 -> onAdClick; 上屏后 -> onLoggingImpression */
    public void registerView(View itemView, List<View> clickViews, final Campaign campaign) {
        // Only local callbacks fire here; the real SDK also reports the click and the impression
        // to its servers.
        List<View> views = new ArrayList<>();
        if (clickViews != null && !clickViews.isEmpty()) {
            views.addAll(clickViews);
        } else {
            views.add(itemView);
        }
        for (View view : views) {
            view.setOnClickListener(v -> StandIn.post(() -> adListener.onAdClick(campaign)));
        }
        if (itemView.isAttachedToWindow()) {
            StandIn.post(() -> adListener.onLoggingImpression(campaign.getType()));
        } else {
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    StandIn.post(() -> adListener.onLoggingImpression(campaign.getType()));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
