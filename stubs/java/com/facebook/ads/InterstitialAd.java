// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): an interstitial whose load completes
// later on the main looper. show() logs a line and dismisses the ad at once, as if the user closed it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public AdLoadConfig.Builder buildLoadAdConfig() {
        return new AdLoadConfig.Builder();
    }

    /** Keeps the config's listener for this load and the later ones. */
    public void loadAd(AdLoadConfig adLoadConfig) {
        adListener = adLoadConfig.adListener;
        loadAd();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null)
                adListener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("AdStandIn", "Facebook interstitial shown: " + placementId);
        loaded = false;
        if (adListener instanceof InterstitialAdListener)
            ((InterstitialAdListener) adListener).onInterstitialDismissed(this);
    }
}
