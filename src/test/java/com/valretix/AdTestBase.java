package com.valretix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;

/** Starts the stand-in server with the example's configuration and initialises the SDK as an app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    /**
     * Synchronized because SDK callbacks can arrive on threads other than the test thread that
     * polls this list.
     */
    protected final List<String> events = Collections.synchronizedList(new ArrayList<>());
    protected Application app;
    protected Activity activity;
    protected File folder;
    protected StandInServer server;

    @Before
    public void startServerAndSdk() throws IOException {
        // The example configuration is copied into a fresh temp folder so a test can rewrite a
        // file (FeedAdTest edits config_7.json) without changing example/server or the next test.
        folder = Files.createTempDirectory("valretix-server").toFile();
        for (File file : new File("example/server").listFiles()) {
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
        }
        server = new StandInServer(folder);
        // Set before init so the SDK reads its configuration from this server.
        ValretixAdsConfig.SERVER_URL = server.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before init so the SDK starts with network state readable.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ValreTixAdSDK.init(app, "example_app_key");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A callback of the given interface that records "method" or "method:arg:arg" for each call. */
    @SuppressWarnings("unchecked")
    protected <T> T record(Class<T> callback) {
        // Every call returns null, so the recorded interface may only have void or
        // object-returning methods; a primitive return type would fail on unboxing null.
        return (T) Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[]{callback}, (proxy, method, args) -> {
            StringBuilder event = new StringBuilder(method.getName());
            for (int i = 0; args != null && i < args.length; i++) {
                // A list argument is recorded by size only, e.g. two items give "onLoaded:list2";
                // other arguments use their string form, null as "null".
                event.append(':').append(args[i] instanceof List ? "list" + ((List<?>) args[i]).size() : args[i]);
            }
            events.add(event.toString());
            return null;
        });
    }

    /** Runs the main looper (and its clock, close to real time) until the condition holds. */
    protected void await(String what, BooleanSupplier condition) {
        // At most 1000 rounds of 20 ms looper time plus a 10 ms sleep: about 20 s of looper clock
        // and at least 10 s of wall time before failing.
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            // Advancing the clock runs delayed main-thread work; the sleep gives background
            // network threads time to post their results.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what + ", events: " + events);
    }

    protected void awaitEvent(String event) {
        // An event matches only exactly or when followed by ':', so "onShow" never matches
        // "onShowFailed:1020".
        await(event, () -> events.stream().anyMatch(e -> e.equals(event) || e.startsWith(event + ":")));
    }

    /** Clicks the first clickable view under the given root. */
    protected static void clickAd(View root) {
        View clickable = clickableOf(root);
        if (clickable == null) {
            fail("no clickable view in " + root);
        }
        clickable.performClick();
    }

    /**
     * Depth first in child order, root included; the first view with a click listener wins.
     */
    protected static View clickableOf(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view under the root that shows this text, or null. */
    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the content of the open full-screen ad, then closes it. */
    protected void clickAndCloseDialog() {
        // A dialog dismissed in an earlier round is no longer showing, so this waits for a new
        // one.
        await("a full-screen ad", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickAd(dialog.getWindow().getDecorView());
        dialog.dismiss();
    }
}
