/*
 * Fire-and-forget event reporting through a lazily created singleton. Each public report method
 * only picks the ad type constant from ConfigManager. report builds the JSON on the caller's
 * thread from the Builder, the app key, the OAID and the package name, then hands a send job to
 * AsyncTaskExecutor. send POSTs the body to SERVER_URL plus /report and only logs failures, never
 * rethrowing them.
 */
package com.valretix.adutil.network;

import com.valretix.ValretixAdsConfig;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.tasks.AsyncTaskExecutor;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 事件上报：每个事件 POST 一个 JSON 对象到 SERVER_URL/report，后台线程发送，失败只打日志
 */
public class ReportHelper {

    private static final String TAG = "ValretixAds_ReportHelper";

    /**
     * 10 seconds each for connect and read, per report.
     */
    private static final int TIMEOUT = 10000;

    /** 设备 OAID，Device.getDeviceIds 异步拿到后写入，之前为 null */
    public static String OAID;

    private ReportHelper() {
    }

    private static class SingleTon {
        private static final ReportHelper instance = new ReportHelper();
    }

    public static ReportHelper getInstance() {
        return SingleTon.instance;
    }

    public void reportSplash(Builder builder) {
        report(ConfigManager.AD_TYPE_SPLASH, builder);
    }

    public void reportVideo(Builder builder) {
        report(ConfigManager.AD_TYPE_VIDEO, builder);
    }

    public void reportInterstitial(Builder builder) {
        report(ConfigManager.AD_TYPE_INTERSTITIAL, builder);
    }

    public void reportNative(Builder builder) {
        report(ConfigManager.AD_TYPE_NATIVE, builder);
    }

    public void reportTemplate(Builder builder) {
        report(ConfigManager.AD_TYPE_TEMPLATE, builder);
    }

    public void reportBanner(Builder builder) {
        report(ConfigManager.AD_TYPE_BANNER, builder);
    }

    public void reportFeedAd(Builder builder) {
        report(ConfigManager.AD_TYPE_FEED, builder);
    }

    private void report(int adType, Builder builder) {
        // Any exception while building the JSON or queueing the job is logged and swallowed, so
        // reporting never throws to its caller.
        try {
            // 在调用线程上取下当前的值，后台线程只负责发送
            final String serverUrl = ValretixAdsConfig.SERVER_URL;
            final JSONObject json = new JSONObject();
            // org.json drops a key whose value is null, so unset Builder strings, a null OAID or a
            // missing context leave their keys out of the body. adType and timestamp are always
            // present.
            json.put("adType", adType);
            json.put("eventType", builder.eventType);
            json.put("dspId", builder.dspId);
            json.put("dspVersion", builder.dspVersion);
            json.put("blockId", builder.blockId);
            // userTime is 0 unless set and is sent only when positive, so 0 or a negative value is
            // omitted.
            if (builder.userTime > 0) {
                json.put("userTime", builder.userTime);
            }
            json.put("appKey", ClientProperties.sAppKey);
            json.put("oaid", OAID);
            json.put("packageName", ClientProperties.sApplicationContext == null
                    ? null : ClientProperties.sApplicationContext.getPackageName());
            json.put("timestamp", System.currentTimeMillis());
            // The JSON object is complete before the job is queued, and the worker only serialises
            // it.
            AsyncTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    send(serverUrl, json.toString());
                }
            });
        } catch (Throwable e) {
            LogUtil.w(TAG, "report failed: " + e);
        }
    }

    private void send(String serverUrl, String body) {
        HttpURLConnection conn = null;
        try {
            // A missing server URL fails here, on the worker thread, so it only shows up as a
            // warning in the log.
            if (serverUrl == null) {
                throw new IllegalStateException("ValretixAdsConfig.SERVER_URL is not set");
            }
            conn = (HttpURLConnection) new URL(serverUrl + "/report").openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] data = body.getBytes("UTF-8");
            // Declares the exact UTF-8 byte count as the body length, so a body with multi-byte
            // characters is sized correctly.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            // Any 2xx counts as delivered; other codes are logged with the body and not retried.
            if (code >= 200 && code < 300) {
                // 读完响应，连接才能复用
                InputStream in = conn.getInputStream();
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // ignore
                }
                in.close();
                LogUtil.v(TAG, "report ok: " + body);
            } else {
                LogUtil.w(TAG, "report failed, http code " + code + ": " + body);
            }
        } catch (Throwable e) {
            LogUtil.w(TAG, "report failed: " + e + ", " + body);
        } finally {
            // conn is null only when the failure came before openConnection returned; otherwise it
            // is always disconnected.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 一条上报事件的内容
     */
    public static class Builder {
        private String eventType;
        private String dspId;
        private String dspVersion;
        private String blockId;
        private int userTime;

        public Builder() {
        }

        /**
         * Every setter returns this for chaining; strings stay null and userTime stays 0 until
         * set.
         */
        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setDspId(String dspId) {
            this.dspId = dspId;
            return this;
        }

        public Builder setDspVersion(String version) {
            this.dspVersion = version;
            return this;
        }

        public Builder setBlockId(String ourBlockId) {
            this.blockId = ourBlockId;
            return this;
        }

        /** 开屏被跳过前展示的时长，只在 > 0 时上报 */
        public Builder setUserTime(int userTime) {
            this.userTime = userTime;
            return this;
        }
    }
}
