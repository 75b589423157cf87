/*
 * Renders a self-rendered splash ad from an HTML template. showSplash reads index.html from the
 * template directory, fills its placeholders from the ad bean and the given strings, and shows it
 * in a WebView inside a new frame added to the container. A transparent layer above the WebView
 * sends every tap to onAdsClick, and a skip label counts down once per second on a main-thread
 * handler. The countdown ends in one of three ways, all setting mFinished: reaching zero calls
 * onAdsDismissed, tapping skip calls onAdSkip with the elapsed time, and onDestroy stops it
 * silently and removes the views.
 */
package com.valretix.platform.splash;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.common.utils.LogUtil;
import com.valretix.listener.SplashAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 自渲染开屏(GDT_YS)的模版: 模版zip解压后的目录里有 index.html, 其中的占位符按原样替换:
 *   {{title}} {{desc}}      广告标题, 描述
 *   {{icon}} {{image}}      下载到本地的图标, 大图 (file:// 地址)
 *   {{appIcon}} {{appName}} {{appDesc}}  宿主应用的图标, 名称, 描述 (全局配置)
 *   {{score}} {{actionText}} 评分, 按钮文字 ("免费下载" / "立即打开")
 *   {{color}}               图标的平均色 rgb(r,g,b)
 * 所有值都做了HTML转义; 相对路径以模版目录为基准. 点击、跳过和倒计时由原生视图处理.
 */
public class SplashNativeView {

    private static final String TAG = "ValretixAds_SplashNativeView";
    private static final int ERROR_TEMPLATE = 10010;
    private static final int DEFAULT_SHOW_TIME = 5;

    /**
     * Bound to the main looper, so the countdown ticks run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private FrameLayout mRootLayout;
    private WebView mWebView;
    private TextView mSkipView;
    private SplashAdListener mListener;
    private String mOurBlockId;
    private int mSecondsLeft;
    private long mStartTime;
    /**
     * Set once the countdown ends by timeout, skip or onDestroy; after that, skip taps are
     * ignored.
     */
    private boolean mFinished;

    public SplashNativeView() {
    }

    public void showSplash(Activity activity, ViewGroup container, NativeAdBean bean, String templateDirPath,
                           String showTime, String score, String actionText, SplashAdListener listener) {
        mListener = listener;
        mOurBlockId = bean.ourBlockId;
        File templateDir = new File(templateDirPath);
        String html;
        try {
            // On a read failure nothing is added to the container and no countdown starts; the
            // listener only gets onAdsFailure with ERROR_TEMPLATE.
            html = readFile(new File(templateDir, "index.html"));
        } catch (IOException e) {
            String msg = "Splash template index.html can not be read: " + e.getMessage();
            LogUtil.w(TAG, msg);
            if (listener != null) {
                listener.onAdsFailure(mOurBlockId, ERROR_TEMPLATE, msg);
            }
            return;
        }
        // String.replace swaps every occurrence of each placeholder, and null values become empty
        // strings. The color is built from the bean's three ints without escaping.
        html = html.replace("{{title}}", encode(bean.title))
                .replace("{{desc}}", encode(bean.desc))
                .replace("{{icon}}", encode(fileUrl(bean.iconUrl)))
                .replace("{{image}}", encode(fileUrl(bean.imageUrl)))
                .replace("{{appIcon}}", encode(bean.icon))
                .replace("{{appName}}", encode(bean.appName))
                .replace("{{appDesc}}", encode(bean.appDesc))
                .replace("{{score}}", encode(score))
                .replace("{{actionText}}", encode(actionText))
                .replace("{{color}}", "rgb(" + bean.red + "," + bean.green + "," + bean.blue + ")");

        mRootLayout = new FrameLayout(activity);
        mWebView = new WebView(activity);
        mWebView.getSettings().setAllowFileAccess(true);
        // The trailing slash makes the template directory the base, so a relative path such as
        // img/a.png resolves to a file inside it rather than beside it.
        mWebView.loadDataWithBaseURL(Uri.fromFile(templateDir).toString() + "/", html, "text/html", "UTF-8", null);
        mRootLayout.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 透明的点击层盖住WebView, 整个模版都算广告点击
        View clickLayer = new View(activity);
        clickLayer.setClickable(true);
        clickLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdsClick(mOurBlockId);
                }
            }
        });
        mRootLayout.addView(clickLayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Example: showTime "3" shows "跳过 3", then 2 and 1 at one-second steps, and the third tick
        // calls onAdsDismissed.
        mSecondsLeft = parseShowTime(showTime);
        float density = activity.getResources().getDisplayMetrics().density;
        // 8 dp in pixels. The skip label gets 16 dp horizontal and 8 dp vertical padding and sits
        // 16 dp from the top and end edges.
        int padding = (int) (8 * density);
        mSkipView = new TextView(activity);
        mSkipView.setText("跳过 " + mSecondsLeft);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setBackgroundColor(0x80000000);
        mSkipView.setPadding(padding * 2, padding, padding * 2, padding);
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFinished) {
                    return;
                }
                // Milliseconds since the frame was added to the container.
                long elapsed = SystemClock.elapsedRealtime() - mStartTime;
                // Removes the pending tick, so onAdsDismissed will not follow the skip, and sets
                // mFinished so repeat taps do nothing.
                stopCountDown();
                // 跳过后由接收方自己dismiss, 这里不再回调dismiss
                if (mListener != null) {
                    mListener.onAdSkip(elapsed);
                }
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, padding * 2, padding * 2, 0);
        mRootLayout.addView(mSkipView, skipParams);

        container.addView(mRootLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Timing starts only after the frame is in the container, so the skip time leaves out
        // template reading and view setup.
        mStartTime = SystemClock.elapsedRealtime();
        mHandler.postDelayed(mTick, 1000);
        // Called after the first tick is scheduled and the frame is in place.
        if (listener != null) {
            listener.onAdsPresent(mOurBlockId);
        }
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Decrements before checking, so a count of 1 ends on the first tick without ever
            // showing 0.
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                mSkipView.setText("跳过 " + mSecondsLeft);
                mHandler.postDelayed(this, 1000);
                return;
            }
            stopCountDown();
            if (mListener != null) {
                mListener.onAdsDismissed(mOurBlockId, 0);
            }
        }
    };

    /**
     * Calling it again has no further effect.
     */
    private void stopCountDown() {
        mFinished = true;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Stops the countdown without any callback, drops the listener, detaches and empties the
     * frame, then destroys the WebView. A second call finds both view fields null and only stops
     * the countdown again.
     */
    public void onDestroy() {
        stopCountDown();
        mListener = null;
        if (mRootLayout != null) {
            ViewGroup parent = (ViewGroup) mRootLayout.getParent();
            if (parent != null) {
                parent.removeView(mRootLayout);
            }
            mRootLayout.removeAllViews();
            mRootLayout = null;
        }
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Null, blank, non-numeric, zero or negative input falls back to DEFAULT_SHOW_TIME. Null makes
     * trim throw, which the catch handles. Example: " 7 " gives 7, while "0" and "abc" give 5, and
     * only "abc" is logged.
     */
    private static int parseShowTime(String showTime) {
        try {
            int seconds = Integer.parseInt(showTime.trim());
            if (seconds > 0) {
                return seconds;
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "Invalid show time: " + showTime);
        }
        return DEFAULT_SHOW_TIME;
    }

    private static String fileUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        return file.isFile() ? Uri.fromFile(file).toString() : path;
    }

    private static String encode(String value) {
        // TextUtils.htmlEncode escapes characters such as <, >, & and quotes, so ad text shows as
        // text rather than markup.
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    /**
     * Reads the whole file into memory and decodes it as UTF-8; the stream is closed in finally
     * even when a read throws.
     */
    private static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
