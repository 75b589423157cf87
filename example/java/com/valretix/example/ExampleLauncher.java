package com.valretix.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.valretix.ValretixAdsConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/**
 * The host of the example (not a test, asserts nothing): starts the stand-in server with the
 * configuration in example/server, runs ExampleActivity on Robolectric for a while and prints its log.
 * Run it with: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer(new File("example/server"));
        ValretixAdsConfig.SERVER_URL = server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Robolectric.buildActivity(ExampleActivity.class).setup();
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        server.stop();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG)) {
            System.out.println(item.msg);
        }
        System.out.println(server.getReports().size() + " reports reached the stand-in server");
    }
}
