// Stand-in for the GDT ad SDK, written from the project's calls only (not the real SDK).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qq.e.comm.util.AdError;
import com.valretix.ValretixAdsConfig;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * 原生(自渲染): loadAD(n) → onADLoaded(n条数据), 图片地址指向配置服务器上的 icon.png / image.png.
 */
public class NativeAD {

    private static final String TAG = "StandIn_GDT_NativeAD";

    public interface NativeAdListener {

        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError error);

        void onADError(NativeADDataRef data, AdError error);

        void onADStatusChanged(NativeADDataRef data);
    }

    private final String mPosId;
    private final NativeAdListener mListener;

    /**
     * Context and appId are ignored in this stub, whereas the real SDK constructor takes the app
     * id to identify the app when requesting ads.
     */
    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD(final int count) {
        StandIn.post(() -> {
            if (StandIn.isNoFill(mPosId)) {
                mListener.onNoAD(new AdError(5004, "no fill: " + mPosId));
                return;
            }
            List<NativeADDataRef> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(new Data(mPosId, i));
            }
            mListener.onADLoaded(list);
        });
    }

    private static final class Data implements NativeADDataRef {

        private final String mPosId;
        private final int mIndex;

        Data(String posId, int index) {
            mPosId = posId;
            mIndex = index;
        }

        @Override
        public String getIconUrl() {
            return ValretixAdsConfig.SERVER_URL + "/icon.png";
        }

        @Override
        public String getImgUrl() {
            return ValretixAdsConfig.SERVER_URL + "/image.png";
        }

        @Override
        public String getTitle() {
            return "GDT ad " + (mIndex + 1);
        }

        @Override
        public String getDesc() {
            return "GDT native ad for " + mPosId;
        }

        @Override
        public int getAPPScore() {
            return 4;
        }

        @Override
        public boolean isAPP() {
            return false;
        }

        @Override
        public void onExposured(View view) {
            Log.d(TAG, "exposured: " + mPosId + "#" + mIndex);
        }

        @Override
        public void onClicked(View view) {
            Log.d(TAG, "clicked: " + mPosId + "#" + mIndex);
        }
    }
}
