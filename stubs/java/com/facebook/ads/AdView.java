// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): a banner that is a plain View.
// Its load completes later on the main looper, as the real SDK answers asynchronously.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdLoadConfig.Builder buildLoadAdConfig() {
        return new AdLoadConfig.Builder();
    }

    public void loadAd(AdLoadConfig adLoadConfig) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adLoadConfig.adListener != null)
                adLoadConfig.adListener.onAdLoaded(this);
        });
    }
}
