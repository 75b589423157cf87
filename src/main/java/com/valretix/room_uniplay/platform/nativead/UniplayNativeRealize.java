/*
 * Fetches native ads from the Uniplay SDK for ad blocks, one block at a time, and passes display
 * and click events back to that SDK by ad index. Each init call queues a block id. A main-looper
 * handler loads the block at the head of the queue. Each load callback removes the head and posts
 * a new message, so the next load starts only after the previous one has answered. Loaded ads go
 * into NativeCacheManager, and the block's registered listener is notified.
 */
package com.valretix.room_uniplay.platform.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.common.utils.LogUtil;
import com.valretix.core.bean.MotionEventWrapper;
import com.valretix.listener.InterstitialAdEventListener;
import com.uniplay.adsdk.AdNative;
import com.uniplay.adsdk.AdNativeListener;
import com.uniplay.adsdk.info.NativeAdInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class UniplayNativeRealize {
    public static final String NAME = "Uniplay";
    public static final String VERSION = "6.1.9";

    private static final String TAG = "ValretixAds_UniplayNativeRealize";

    /**
     * Lazily created singleton; getInstance is synchronized so only one instance is built.
     */
    private static UniplayNativeRealize sInstance;
    private Context mContext;
    private Handler mHandler;
    private static final int DOWNLOAD_NEXT_ONE = 1;


    /**
     * Listeners keyed by block id; only the first listener registered for an id is kept.
     */
    private Map<String, InterstitialAdEventListener> mListenerMap
        = Collections.synchronizedMap(new HashMap<String, InterstitialAdEventListener>());
    /**
     * Block ids waiting to load; the head is the block currently loading and stays here until its
     * load callback removes it.
     */
    private LinkedList<String> mDownloadList = new LinkedList<>();
    /**
     * App id per block id; as with listeners, the first value registered for an id wins.
     */
    private HashMap<String, String> appidMap = new HashMap<>();

    private UniplayNativeRealize() {
        handler();
    }

    public synchronized static UniplayNativeRealize getInstance() {
        if (sInstance == null) {
            sInstance = new UniplayNativeRealize();
        }
        return sInstance;
    }

    private void handler() {
        if (mHandler == null) {
            // Bound to the main looper, so every queue step and SDK load request starts on the UI
            // thread.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case DOWNLOAD_NEXT_ONE:
                            if (!mDownloadList.isEmpty()) {
                                String uid = mDownloadList.getFirst();
                                String appid = appidMap.get(uid);
                                // TextUtils.isEmpty is true for both null and empty ids; such an
                                // id cannot be requested, so it is dropped and the next message is
                                // sent at once.
                                if (!TextUtils.isEmpty(uid)) {
                                    loadAd(uid, appid);
                                } else {
                                    // 空的广告位无法请求，移出队列，继续下一个
                                    mDownloadList.removeFirst();
                                    Message message = new Message();
                                    message.what = DOWNLOAD_NEXT_ONE;
                                    mHandler.sendMessage(message);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    super.dispatchMessage(msg);
                }
            };
        }
    }

    public void init(Context context, String appID, final String ourBlockId,
                     final InterstitialAdEventListener listener) {

        mContext = context.getApplicationContext();
        // A repeated init for the same block keeps the original listener and app id, but the id is
        // still queued again below.
        if (!mListenerMap.containsKey(ourBlockId)) {
            mListenerMap.put(ourBlockId, listener);
        }
        if (!appidMap.containsKey(ourBlockId)) {
            appidMap.put(ourBlockId,appID);
        }
        mDownloadList.add(ourBlockId);
        // Only the call that makes the queue non-empty starts it. For example, init A gives [A],
        // size 1, and a message is posted; init B then gives [A, B], size 2, and nothing is
        // posted. B loads only when A's callback removes A and posts the next message.
        if (mDownloadList.size() == 1) {
            Message message = new Message();
            message.what = DOWNLOAD_NEXT_ONE;
            mHandler.sendMessage(message);
        }
    }

    private void loadAd(final String ourBlockId, String appId) {
        LogUtil.i(TAG, "loadAd:" + ourBlockId + "   " + appId);


        // Reinitialises the SDK with the app id stored for this block before every load request.
        AdNative.getInstance().init(mContext, appId);

        AdNative.getInstance().loadAdNativeData(new AdNativeListener() {
            @Override
            public void onAdFailed(String errMsg) {
                LogUtil.d(TAG, "onAdFailed:" + errMsg);
                // The queue advances before the listener is told, so a listener that throws cannot
                // stall later blocks.
                if (!mDownloadList.isEmpty()) {
                    mDownloadList.removeFirst();
                    Message message = new Message();
                    message.what = DOWNLOAD_NEXT_ONE;
                    mHandler.sendMessage(message);
                }
                if (mListenerMap.containsKey(ourBlockId)) {
                    mListenerMap.get(ourBlockId).onAdFailed(ourBlockId, ValretixAdsError.INTERNAL_ERROR, errMsg);
                }
            }

            @Override
            public void onAdRecieved(String platform, NativeAdInfo nativeAdInfo) {
                LogUtil.d(TAG, "onAdRecieved");
                if (!mDownloadList.isEmpty()) {
                    mDownloadList.removeFirst();
                    Message message = new Message();
                    message.what = DOWNLOAD_NEXT_ONE;
                    mHandler.sendMessage(message);
                }
                // A null result still advances the queue but caches nothing and notifies no
                // listener.
                if (nativeAdInfo != null) {

                    LogUtil.d(TAG, "icon：" + nativeAdInfo.getIcon_url() + "   image:" + nativeAdInfo.getImage_url() + "   title:"
                        + nativeAdInfo.getTitle() + "   desc:" + nativeAdInfo.getDesc());
                    NativeAdBean bean = new NativeAdBean();
                    bean.platformName = NAME;
                    bean.iconUrl = nativeAdInfo.getIcon_url();
                    bean.imageUrl = nativeAdInfo.getImage_url();
                    // Null title and description become empty strings; icon and image URLs are
                    // copied as they are.
                    bean.title = nativeAdInfo.getTitle() == null ? "" : nativeAdInfo.getTitle();
                    bean.desc = nativeAdInfo.getDesc() == null ? "" : nativeAdInfo.getDesc();
                    bean.adId = "";
                    // Holds the SDK's ad index as decimal text, so index 3 becomes "3"; show and
                    // click turn such text back into an int with Integer.valueOf.
                    bean.clickUrl = String.valueOf(nativeAdInfo.getIndex());
                    bean.ourBlockId = ourBlockId;

                    NativeCacheManager.getInstance().putNativeBean(ourBlockId, bean);
                    if (mListenerMap.containsKey(ourBlockId)) {
                        mListenerMap.get(ourBlockId).onCacheReady(ourBlockId);
                    }
                }

            }


        });
    }


    public void show(String id) {
        LogUtil.i(TAG, "show:" + id);
        try {
            // An id that is not numeric, or is null, throws NumberFormatException; it is only
            // printed, and no display is reported.
            AdNative.getInstance().onDisplay(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void click(String id) {
        LogUtil.i(TAG, "click:" + id);
        try {
            AdNative.getInstance().setOnClickListener(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void click(String id, MotionEventWrapper mew) {
        LogUtil.i(TAG, "new click:" + id);

        try {
            // Forwards the touch-down and touch-up coordinates with the index; a null wrapper
            // throws NullPointerException, which the second catch prints.
            AdNative.getInstance().setOnClickListener(Integer.valueOf(id), mew.downX, mew.downY, mew.upX, mew.upY);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
