// Stand-in for the AdMob SDK (an ad service, not rebuilt): a banner that is a plain View. Its load
// completes later on the main looper, as the real SDK answers asynchronously.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** The stand-in draws nothing, so it keeps no size. */
    public void setAdSize(AdSize adSize) {
    }

    /** A banner is not shown through show(), so its unit id is not logged and not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null)
                adListener.onAdLoaded();
        });
    }
}
