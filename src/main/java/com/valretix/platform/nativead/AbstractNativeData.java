/*
 * Base class for native ad wrappers, holding static helpers that every subclass shares. The show,
 * click and error helpers run the listener's callback on the main thread through runOnUiThread:
 * inline when already on the main looper, otherwise posted to a single static main-looper Handler.
 * isGDTADContainer finds the container class by reflection, and checkRemoveGDTView uses it to
 * strip a wrapping container from an ad view. Each instance also keeps one interaction listener,
 * set through setInteractListener.
 */
package com.valretix.platform.nativead;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdError;
import com.valretix.ads.api.NativeData;
import com.valretix.common.utils.LogUtil;
import com.valretix.openapi.MGNativeAd;

/**
 * 所有平台的Native Ad都必须继承抽象基类，实现展示逻辑
 */
public abstract class AbstractNativeData implements NativeData {

    /**
     * 主线程的Handler对象，用来保证回调在主线程运行
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * GDT的广告是被包装在指定的ADContainer类内部的，该类由用户创建，但必须以特定的参数进行添加
     * 为了尽可能少地向外部暴露这一细节，我们通过本方法判断一个view是否是特定的GDT的container
     */
    private final static String CLASS_NAME_GDT_AD_CONTAINER = "com.qq.e.ads.nativ.widget.NativeAdContainer";

    /**
     * @param view 判断本对象是否是一个msdk的GDTADContainer对象
     * @return 是ADContainer则返回true
     */
    protected static boolean isGDTADContainer(View view) {
        Class<?> adContainerClass = null;
        try {
            // The class is looked up again on each call. If it is absent from the classpath, the
            // exception is caught, adContainerClass stays null and the method returns false.
            adContainerClass = Class.forName(CLASS_NAME_GDT_AD_CONTAINER);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (adContainerClass == null || view == null) {
            return false;
        }
        // This compares exact classes, so a subclass of the container does not match.
        return adContainerClass.equals(view.getClass());
    }

    /**
     * 去除多余的gdt string 容器
     */
    protected static boolean checkRemoveGDTView(ViewGroup adContainer) {
        try {
            // On an empty adContainer this is null, isGDTADContainer returns false, and the method
            // returns true without changing anything.
            View childview = adContainer.getChildAt(0);
            if (isGDTADContainer(childview)) {
                LogUtil.d("子视图是GDTADContainer, 需要移除...");
                // The wrapped view is taken out of the wrapper before it is re-added, because
                // Android refuses to add a view that still has a parent.
                View wrappedView = ((ViewGroup) childview).getChildAt(0);
                ((ViewGroup) childview).removeAllViews();
                // This drops the wrapper and any other children, leaving only the unwrapped view.
                adContainer.removeAllViews();
                adContainer.addView(wrappedView);
            }

            // Returns true whether or not anything was unwrapped; false only when a step threw,
            // for example on a null adContainer or a non-ViewGroup child.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 在主线程运行指定的runnable对象
     */
    protected static void runOnUiThread(Runnable runnable) {
        // On the main thread the callback finishes before this returns; from any other thread it
        // only runs later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * 抽象的错误事件回调
     */
    protected static void callErrorCallback(final MGNativeAd.NativeAdInteractCallback interactionListener,
                                            final AdError adError) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the runnable, so a null listener is skipped on the
                // main thread. adError is still dereferenced there.
                if (interactionListener != null) {
                    interactionListener.onShowFailed(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        });
    }

    /**
     * 抽象的点击广告事件回调
     */
    protected static void callClickAdCallback(final MGNativeAd.NativeAdInteractCallback interactionListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onClick();
                }
            }
        });
    }

    /**
     * 抽象的展现广告事件回调
     */
    protected static void callShowAdCallback(final MGNativeAd.NativeAdInteractCallback interactionListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onShow();
                }
            }
        });
    }

    // 抽象的展现交互事件
    MGNativeAd.NativeAdInteractCallback mInteractListener;

    /**
     * 给操作的NativeAd对象设置交互回调
     *
     * @param interactListener 交互回调
     */
    public void setInteractListener(MGNativeAd.NativeAdInteractCallback interactListener) {
        mInteractListener = interactListener;
    }
}
