/*
 * Checks SDK start-up: that the SDK is ready before any test body runs, that the integration check
 * logs missing manifest entries and asset jars while passing over those that are present, and that
 * after a fresh init the reports carry an OAID built from the device's Android id.
 */
package com.valretix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.core.check.CheckerManager;

import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SdkStartTest extends AdTestBase {

    @Test
    public void initMakesTheSdkReady() {
        assertTrue(ValreTixAdSDK.isSdkReady());
    }

    @Test
    public void theIntegrationCheckReportsWhatTheAppLacks() {
        CheckerManager.checkSDK(app);
        // The check logs as it goes, so the test waits for the last expected line before reading
        // the whole log.
        await("the Oneway check", () -> log().contains("Oneway not ready by"));
        String log = log();
        assertTrue(log, log.contains("Manifest missing : com.baidu.mobads.AppActivity"));
        assertFalse(log, log.contains("assert missing : bdxadsdk.jar"));
        assertTrue(log, log.contains("assert missing : ow/OnewaySdk.jar"));
    }

    @Test
    public void aReportAfterInitCarriesTheDeviceOaid() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // OAID is cleared first so that the wait below depends on the new init setting it again.
        ReportHelper.OAID = null;
        ValreTixAdSDK.init(app, "example_app_key");
        await("the OAID", () -> ReportHelper.OAID != null);
        ReportHelper.getInstance().reportSplash(new ReportHelper.Builder().setEventType("15").setBlockId("splash_main"));
        await("the report", () -> server.getReports().stream().anyMatch(r -> r.contains(ReportHelper.OAID)));
        // The OAID must contain the Android id set above, device-1.
        assertTrue(ReportHelper.OAID, ReportHelper.OAID.contains("device-1"));
    }

    private static String log() {
        return ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }
}
