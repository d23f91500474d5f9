// Stand-in for the AdMob SDK (an ad service, not rebuilt): the load and close callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
