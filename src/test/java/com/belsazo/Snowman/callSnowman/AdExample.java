/*
 * Runs one pass of the ad flow on the app Robolectric created: it marks the device connected, asks
 * for the config, waits until a network is chosen, then builds a banner, shows an interstitial and
 * a StartApp ad, and prints each outcome. The config link is GFX.JSONLINK_on as it stands, since
 * nothing here changes it.
 */
package com.belsazo.Snowman.callSnowman;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.belsazo.Snowman.callSnowman.Applications.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start: does what a screen would with the app the host created, against the config that
 * the README's command serves from stubs/server. Run only with -Dtest=AdExample.
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {
    @Test
    public void run() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network makes the request go online instead of falling back to a
        // cached config.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.buildRequestAd();
        // Polls at most 100 times, 100 ms apart (about 10 s), and stops once defualtAd is
        // non-empty; each pass idles the main looper so a result posted there is delivered.
        for (int i = 0; i < 100 && app.defualtAd.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Network chosen: " + app.defualtAd);

        RelativeLayout layout = new RelativeLayout(app);
        app.setBannerAd(layout);
        for (int i = 0; i < layout.getChildCount(); i++)
            System.out.println("Layout holds: " + layout.getChildAt(i).getClass().getName());
        app.showInterstitial();
        app.showStartapp();
        // Each ad shown logs one line under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStandIn"))
            System.out.println("Ad stand-in: " + item.msg);
    }
}
