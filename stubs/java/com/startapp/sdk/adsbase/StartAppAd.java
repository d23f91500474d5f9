// Stand-in for the StartApp SDK (an ad service, not rebuilt): showAd logs a line with the app id
// that init kept, and shows nothing before init.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public static void showAd(Context context) {
        if (StartAppSDK.appId != null)
            Log.i("AdStandIn", "StartApp ad shown: " + StartAppSDK.appId);
    }
}
