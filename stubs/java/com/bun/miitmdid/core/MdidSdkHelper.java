// Stand-in for the MIIT device-id SDK, written from the project's calls only (not the real SDK).
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import standin.StandIn;

/**
 * InitSdk 返回0, 之后(异步)回调 OnSupport(true, supplier); 各id由设备的 ANDROID_ID 得出.
 */
public class MdidSdkHelper {

    /**
     * This stub always returns 0 and always reports OnSupport(true, ...), unlike the MIIT SDK,
     * which can report that a device is not supported.
     */
    public static int InitSdk(Context context, boolean isDebug, final IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final IdSupplier supplier = new DeviceIdSupplier(androidId);
        StandIn.post(() -> listener.OnSupport(true, supplier));
        return 0;
    }

    private static final class DeviceIdSupplier implements IdSupplier {

        private final String mAndroidId;

        DeviceIdSupplier(String androidId) {
            mAndroidId = androidId;
        }

        private String id(String prefix) {
            if (mAndroidId != null) {
                return prefix + "-" + mAndroidId;
            }
            return UUID.nameUUIDFromBytes((prefix + Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8)).toString();
        }

        @Override
        public String getOAID() {
            return id("oaid");
        }

        @Override
        public String getVAID() {
            return id("vaid");
        }

        @Override
        public String getAAID() {
            return id("aaid");
        }
    }
}
