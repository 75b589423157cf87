/*
 * Fetches the aggregation config for one ad type from the server in a background task, parses it
 * with AggregationConfigParser, caches it by ad type and reports back on the main thread.
 * loadAdConfig drives the flow and get does the blocking HTTP read. getConfig returns whatever the
 * last successful load stored, or null if there was none.
 */
package com.valretix.core.config;

import com.valretix.ValretixAdsConfig;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.RequestCallback;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.tasks.AsyncTaskExecutor;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 从配置中心拉取各广告类型的聚合配置, 按类型缓存
 */
public class ConfigManager {

    private static final String TAG = "ValretixAds_ConfigManager";

    /**
     * These numbers are sent as the adType query value and also serve as the cache keys in
     * mConfigs.
     */
    public static final int AD_TYPE_VIDEO = 1;
    public static final int AD_TYPE_INTERSTITIAL = 2;
    public static final int AD_TYPE_NATIVE = 3;
    public static final int AD_TYPE_SPLASH = 4;
    public static final int AD_TYPE_BANNER = 5;
    public static final int AD_TYPE_TEMPLATE = 6;
    public static final int AD_TYPE_FEED = 7;

    private static final ConfigManager sInstance = new ConfigManager();

    /**
     * ConcurrentHashMap because worker tasks write entries while other threads may read them
     * through getConfig.
     */
    private final Map<Integer, AggregationConfigParser.RealConfig> mConfigs = new ConcurrentHashMap<>();

    public static ConfigManager get() {
        return sInstance;
    }

    public void loadSplashAdConfig(String ourBlockId, RequestCallback callback) {
        loadAdConfig(AD_TYPE_SPLASH, ourBlockId, callback);
    }

    /**
     * GET SERVER_URL/config?appKey=&adType=, 回调在主线程
     */
    public void loadAdConfig(final int adType, final String ourBlockId, final RequestCallback callback) {
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The app key goes through String.valueOf first, so an unset key is sent as
                    // the text "null". ourBlockId is not part of the request and appears only in
                    // the failure log.
                    String url = ValretixAdsConfig.SERVER_URL + "/config?appKey="
                            + URLEncoder.encode(String.valueOf(ClientProperties.sAppKey), "UTF-8") + "&adType=" + adType;
                    final AggregationConfigParser.RealConfig real = AggregationConfigParser.parse(new JSONObject(get(url)));
                    // The cache is written before the callback is posted, so getConfig already
                    // returns the new value inside onComplete. On failure, any previous entry
                    // stays.
                    mConfigs.put(adType, real);
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete(real);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception ends here and becomes onError with code -1: network errors, a
                    // non-200 status, invalid JSON or a missing required key.
                    LogUtil.w(TAG, "load config failed, adType=" + adType + ", ourBlockId=" + ourBlockId + ", e=" + e);
                    MainThreadScheduler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, "load config failed: " + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    public AggregationConfigParser.RealConfig getConfig(int adType) {
        return mConfigs.get(adType);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 5-second connect and read timeouts; a slow server surfaces as an exception caught in
        // loadAdConfig.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
