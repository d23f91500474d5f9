/*
 * Tests MyApplication's ad calls against a local HTTP server that answers the config path with a
 * chosen status and body, then checks the chosen network and the ads shown. Each test goes through
 * request, which sets the server's answer and the device's network and calls buildRequestAd, and
 * idle, which runs the main looper; fetch does both. Fetched results and SDK loads only land on
 * idle, so the order of these calls decides what is loaded when a show call runs. Shown ads are
 * read back from the AdStandIn log.
 */
package com.belsazo.Snowman.callSnowman.Applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.belsazo.Snowman.callSnowman.GFX;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad jobs, through the MyApplication that Robolectric creates from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private HttpServer server;
    /**
     * Read by the server handler at request time, so request sets code and body before
     * buildRequestAd.
     */
    private int code;
    private String body;
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below; backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The path is the app's package name, which the app appends to the config link.
        server.createContext("/com.belsazo.Snowman.callSnowman", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // An empty body gives length 0, which HttpServer treats as a chunked reply that
            // close() ends with no bytes.
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        GFX.JSONLINK_on = "http://localhost:" + server.getAddress().getPort() + "/";
        GFX.useONLINE_ADNETWORK = true;
        // The task's background work runs within execute(); its result still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Delay 0 stops at once and frees the port for the next test.
        server.stop(0);
    }

    /** Serves the config and sets the device's network, then asks for the config. */
    private void request(int code, String body, boolean online) {
        this.code = code;
        this.body = body;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A null active network is how a test makes the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(online ? wifi : null);
        app.buildRequestAd();
    }

    private void fetch(int code, String body, boolean online) {
        request(code, body, online);
        idle();
    }

    private static void idle() {
        // Runs every task posted to the main looper, including the SDK load callbacks and the
        // fetched result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A config naming the network, with ad ids made from it. */
    private static String config(String network) throws Exception {
        // A one-element ads array whose ids carry the network name, so config("AdMob") gives
        // interstitial id "ai-AdMob" and each logged line shows which config it came from.
        return new JSONObject().put(GFX.JsArrayAds, new JSONArray().put(new JSONObject()
                .put(GFX.JsObjectNetworkAds, network)
                .put(GFX.JsObjectAdBanner, "ab-" + network)
                .put(GFX.JsObjectAdInterstitial, "ai-" + network)
                .put(GFX.JsObjectStartApp, "sa-" + network)
                .put(GFX.JsObjectFbBanner, "fb-" + network)
                .put(GFX.JsObjectFbInterstitial, "fi-" + network))).toString();
    }

    /** The ads shown so far: the stand-ins' log lines. */
    private static List<String> shown() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStandIn"))
            lines.add(item.msg);
        return lines;
    }

    @Test
    public void onlineConfigRequestsItsNetwork() throws Exception {
        fetch(200, config(GFX.Tags.AdMob), true);
        assertEquals(GFX.Tags.AdMob, app.defualtAd);
        app.showInterstitial();
        assertEquals(Arrays.asList("AdMob interstitial shown: ai-AdMob"), shown());

        // Random requests all three, which the offline default then shows one by one.
        ShadowLog.clear();
        fetch(200, config(GFX.Tags.Random), true);
        // With the online switch off, NetworkDefault picks which loaded network shows; the ids
        // ending in "-Random" prove all three came from one config.
        GFX.useONLINE_ADNETWORK = false;
        for (String network : new String[]{GFX.Tags.AdMob, GFX.Tags.Facebook, GFX.Tags.StartApp}) {
            GFX.NetworkDefault = network;
            app.showInterstitial();
        }
        assertEquals(Arrays.asList("AdMob interstitial shown: ai-Random",
                "Facebook interstitial shown: fi-Random", "StartApp ad shown: sa-Random"), shown());
    }

    @Test
    public void interstitialShowsOnlyALoadedAdAndLoadsItAgainAfterClose() throws Exception {
        // No config yet, so nothing is loaded and nothing is shown.
        app.showInterstitial();
        request(200, config(GFX.Tags.AdMob), true);
        // The load is only posted, not delivered, so this shows nothing.
        app.showInterstitial();
        assertEquals(0, shown().size());

        idle();
        app.showInterstitial();
        app.showInterstitial();
        idle();
        app.showInterstitial();
        assertEquals(2, shown().size());
    }

    @Test
    public void offlineInterstitialUsesNetworkDefault() {
        GFX.useONLINE_ADNETWORK = false;
        GFX.NetworkDefault = GFX.Tags.Facebook;
        app.RequestFacebookAd("fb-offline", "fi-offline");
        idle();
        app.showInterstitial();
        // The first show dismissed the ad and started a reload, which only this idle delivers.
        idle();
        app.showInterstitial();
        assertEquals(Arrays.asList("Facebook interstitial shown: fi-offline",
                "Facebook interstitial shown: fi-offline"), shown());
    }

    @Test
    public void cachedConfigIsUsedOfflineAndWhenTheServerFails() throws Exception {
        // Nothing cached yet, and a body that is not JSON: both fail, so no ad is requested or shown.
        fetch(200, "", false);
        // Offline with nothing cached, no network is chosen.
        assertEquals("", app.defualtAd);
        // Online but the body is not JSON, so defualtAd stays empty.
        fetch(200, "not json", true);
        assertEquals("", app.defualtAd);
        app.showInterstitial();
        app.showStartapp();
        assertEquals(0, shown().size());

        fetch(200, config(GFX.Tags.AdMob), true);
        RelativeLayout layout = new RelativeLayout(app);
        app.setBannerAd(layout);
        View downloaded = layout.getChildAt(0);

        // Offline, the cached config names AdMob again, and a new AdMob banner is requested.
        fetch(200, "", false);
        assertEquals(GFX.Tags.AdMob, app.defualtAd);
        app.setBannerAd(layout);
        View cachedOffline = layout.getChildAt(0);
        assertNotSame(downloaded, cachedOffline);

        // A server error with the device online keeps the cached AdMob config, and a new banner is
        // requested.
        fetch(500, "", true);
        assertEquals(GFX.Tags.AdMob, app.defualtAd);
        app.setBannerAd(layout);
        assertNotSame(cachedOffline, layout.getChildAt(0));
    }

    private void bannerIsPutInTheLayoutOnceLoaded(String network, Class<?> banner) throws Exception {
        RelativeLayout layout = new RelativeLayout(app);
        request(200, config(network), true);
        app.setBannerAd(layout);
        // The banner joins the layout only once its load callback, posted to the main looper,
        // runs.
        assertEquals(0, layout.getChildCount());
        idle();
        assertEquals(1, layout.getChildCount());
        // The child must be the view class of the configured network's SDK.
        assertTrue(banner.isInstance(layout.getChildAt(0)));
    }

    @Test
    public void adMobBannerIsPutInTheLayoutOnceLoaded() throws Exception {
        bannerIsPutInTheLayoutOnceLoaded(GFX.Tags.AdMob, com.google.android.gms.ads.AdView.class);
    }

    @Test
    public void facebookBannerIsPutInTheLayoutOnceLoaded() throws Exception {
        bannerIsPutInTheLayoutOnceLoaded(GFX.Tags.Facebook, com.facebook.ads.AdView.class);
    }

    @Test
    public void startAppFirstInterstitialNeverShowsAdMob() throws Exception {
        GFX.useONLINE_ADNETWORK = false;
        // Offline, both AdMob and Facebook ads are loaded directly.
        app.RequestAdMobAd("ab-offline", "ai-offline");
        app.RequestFacebookAd("fb-offline", "fi-offline");
        idle();
        GFX.NetworkDefault = GFX.Tags.AdMob;
        // With AdMob as the default, showStartapp shows nothing.
        app.showStartapp();
        assertEquals(0, shown().size());
        GFX.NetworkDefault = GFX.Tags.Facebook;
        // With Facebook as the default, showStartapp shows the loaded Facebook interstitial.
        app.showStartapp();
        assertEquals(Arrays.asList("Facebook interstitial shown: fi-offline"), shown());

        ShadowLog.clear();
        GFX.useONLINE_ADNETWORK = true;
        fetch(200, config(GFX.Tags.StartApp), true);
        app.showStartapp();
        // The logged id is the config's "sa-StartApp", the one that StartAppSDK.init kept.
        assertEquals(Arrays.asList("StartApp ad shown: sa-StartApp"), shown());
    }
}
