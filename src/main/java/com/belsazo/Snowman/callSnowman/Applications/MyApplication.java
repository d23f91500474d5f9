/*
 * Holds the app-wide ad state: it fetches an ad configuration through SynAd, initializes the
 * AdMob, Facebook Audience Network or StartApp SDK that the configuration names, and later shows
 * interstitials or places a banner into a layout. When GFX.useONLINE_ADNETWORK is set, the network
 * comes from defualtAd, which the SynAd callback fills; otherwise it comes from
 * GFX.NetworkDefault. On the online path, buildRequestAd must run and its async result must arrive
 * first, because until then defualtAd keeps its empty initial value. The last layout passed to
 * setBannerAd is kept so that a banner finishing its load later can place itself there.
 */
package com.belsazo.Snowman.callSnowman.Applications;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BuildConfig;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.belsazo.Snowman.callSnowman.Async.SynAd;
import com.belsazo.Snowman.callSnowman.GFX;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.Random;

public class MyApplication extends Application {
    /**
     * Application context, stored once in onCreate through setContext.
     */
    private static Context mContext;
    /**
     * Ad objects stay null until the matching Request method runs, and every show and banner path
     * checks for null before use.
     */
    private InterstitialAd mInterstitialAdMob;
    private com.facebook.ads.InterstitialAd mInterstitialFacebook;
    private AdView mAdViewAdMob;
    private com.facebook.ads.AdView mAdViewFacebook;
    /**
     * Network tag from the remote configuration, assigned in the SynAd callback; it stays empty
     * until that callback runs.
     */
    public String defualtAd  = "";
    /**
     * Last layout given to setBannerAd; the banner load listeners read it so a banner that loads
     * after the screen asked for it still gets placed.
     */
    private RelativeLayout relativeLayout;
    @Override
    public void onCreate() {
        super.onCreate();
        setContext(getApplicationContext());
    }
    /**
     * Runs only when the online flag is set; the request URL is GFX.JSONLINK_on followed by the
     * package name, and any exception is printed rather than thrown.
     */
    public void buildRequestAd (){
        if (GFX.useONLINE_ADNETWORK){
            try {
                onAdOnline(GFX.JSONLINK_on + getPackageName());
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    private void onAdOnline (String Link){
        // onAdResult runs on the main thread after SynAd has parsed the JSON, because it is called
        // from AsyncTask.onPostExecute.
        new SynAd(getApplicationContext(), Link) {
            @Override
            protected void onAdResult(String networkDefault, String startAppid, String bannerAdMob, String interstitialAdMob, String bannerFacebook, String interstitialFacebook) {
                // The tag is stored before any SDK is initialized, so later show calls use it even
                // if the initialization below throws.
                defualtAd = networkDefault;
                if (networkDefault.equalsIgnoreCase(GFX.Tags.AdMob)){
                    try {
                        RequestAdMobAd(bannerAdMob, interstitialAdMob);
                    } catch (Exception e){
                        Log.d("", "");
                    }
                } else if (networkDefault.equalsIgnoreCase(GFX.Tags.Facebook)){
                    try {
                        RequestFacebookAd(bannerFacebook, interstitialFacebook);
                    } catch (Exception e){
                        Log.d("", "");
                    }
                } else if (networkDefault.equalsIgnoreCase(GFX.Tags.StartApp)){
                    try {
                        RequestAdStarApp(startAppid);
                    } catch (Exception e){
                        Log.d("", "");
                    }
                } else if (networkDefault.equalsIgnoreCase(GFX.Tags.Random)){
                    try {
                        RequestAdMobAd(bannerAdMob, interstitialAdMob);
                        RequestAdStarApp(startAppid);
                        RequestFacebookAd(bannerFacebook, interstitialFacebook);
                    } catch (Exception e){
                        Log.d("", "");
                    }
                }
            }
            @Override
            protected void onDataPreExecute() {

            }

            @Override
            protected void onDataExecute(String result, String status) {

            }
        }.execute();
    }
    /**
     * Only initializes StartApp with the configured id; the ads themselves are shown later through
     * StartAppAd.showAd.
     */
    public void RequestAdStarApp (String startApp_id){
        StartAppSDK.init(this, startApp_id, true);
    }
    /**
     * Creates an AdMob interstitial and a SMART_BANNER view, each loaded with its own request, and
     * then relies on their listeners for what follows.
     */
    public void RequestAdMobAd (String bannerAd, String interstitialad){
        MobileAds.initialize(this);
        mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(interstitialad);
        // Kept final so the close listener can reuse the same request to load the next
        // interstitial.
        final AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequestInterstitial);
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Load the next interstitial.
                mInterstitialAdMob.loadAd(adRequestInterstitial);
            }
        });
        mAdViewAdMob = new AdView(this);
        mAdViewAdMob.setAdSize(AdSize.SMART_BANNER);
        mAdViewAdMob.setAdUnitId(bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdViewAdMob.loadAd(adRequest);
        // When the banner finishes loading, setBannerAd re-runs on the stored layout, so a screen
        // that registered before the load ends up showing the banner.
        mAdViewAdMob.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Null when no screen has called setBannerAd yet; the banner then waits until a
                // screen calls it and places the loaded view.
                if (relativeLayout!=null)
                    setBannerAd(relativeLayout);
            }
        });
    }

    /**
     * Builds a 50-dp-high Facebook banner and a Facebook interstitial; a loaded banner re-places
     * itself through setBannerAd, and the interstitial reloads after each dismissal.
     */
    public void RequestFacebookAd (String bannerAd, String interstitialAd){
        AudienceNetworkAds.initialize(this);
        mAdViewFacebook = new com.facebook.ads.AdView(this, bannerAd, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        mAdViewFacebook.loadAd(mAdViewFacebook.buildLoadAdConfig()
                .withAdListener(new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (BuildConfig.DEBUG)
                            Log.d("protech", "Banner Facebook on Failed Loaded");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (BuildConfig.DEBUG)
                            Log.d("protech", "Banner Facebook on Loaded");
                        if (relativeLayout!=null)
                            setBannerAd(relativeLayout);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                })
                .build());
        // Instantiate an InterstitialAd object.
        mInterstitialFacebook = new com.facebook.ads.InterstitialAd(this, interstitialAd);
        mInterstitialFacebook.loadAd(mInterstitialFacebook.buildLoadAdConfig()
                    .withAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloading after dismissal lets isAdLoaded become true again, so the
                            // next show call has an ad to display.
                            mInterstitialFacebook.loadAd();

                        }
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            if (BuildConfig.DEBUG)
                                Log.d("protech", "Interstitial Facebook on Failed Loaded");
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (BuildConfig.DEBUG)
                                Log.d("protech", "Interstitial Facebook Loaded");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    })
                    .build());
        mInterstitialFacebook.loadAd();
    }
    /**
     * Chooses the tag as the other show methods do (online value or compiled default) and hands it
     * to buildInterstitial.
     */
    public void showInterstitial (){
        if (GFX.useONLINE_ADNETWORK){
            buildInterstitial(defualtAd);
        } else
            buildInterstitial(GFX.NetworkDefault);
    }
    public void showStartapp (){
        if (GFX.useONLINE_ADNETWORK){
            buildStartApp(defualtAd);
        } else
            buildStartApp(GFX.NetworkDefault);
    }
    /**
     * The layout is stored before the build, so a banner that is not ready yet can still attach
     * here once its load listener fires.
     */
    public void setBannerAd (RelativeLayout layout){
        relativeLayout = layout;
        if (GFX.useONLINE_ADNETWORK){
            buildBanner(defualtAd, layout);
        } else
            buildBanner(GFX.NetworkDefault, layout);

    }

    /**
     * Tags are compared with case-sensitive equals here. AdMob and Facebook interstitials show
     * only if already loaded, otherwise nothing happens, while StartApp is shown without a loaded
     * check.
     */
    private void buildInterstitial (String network) {
        if (network.equals(GFX.Tags.AdMob)){
            if (mInterstitialAdMob!= null&&mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        } else if (network.equals(GFX.Tags.Facebook)) {
            if (mInterstitialFacebook!= null&&mInterstitialFacebook.isAdLoaded()) {
                mInterstitialFacebook.show();
            }
        } else if (network.equals(GFX.Tags.StartApp)) {
            StartAppAd.showAd(getApplicationContext());
        } else if (network.equals(GFX.Tags.Random)){
            Random random = new Random();
            // nextInt(3) + 1 yields 1 to 3; for example r = 2 picks Facebook. If the chosen ad is
            // not loaded, nothing is shown and no other network is tried.
            int r = random.nextInt(3) + 1;
            switch (r){
                case 1:
                    if (mInterstitialAdMob!= null&&mInterstitialAdMob.isLoaded()) {
                        mInterstitialAdMob.show();
                    }
                    break;
                case 2:
                    if (mInterstitialFacebook!= null&&mInterstitialFacebook.isAdLoaded()) {
                        mInterstitialFacebook.show();
                    }
                    break;
                case 3:
                    StartAppAd.showAd(getApplicationContext());
                    break;
            }
        }

    }
    /**
     * Same tag dispatch as buildInterstitial with a different mapping: the AdMob tag only logs and
     * shows nothing, and the random mode chooses only between StartApp and Facebook.
     */
    private void buildStartApp (String network){
        if (network.equals(GFX.Tags.AdMob)){
            Log.d("","");
        } else if (network.equals(GFX.Tags.Facebook)) {
            if (mInterstitialFacebook!= null&&mInterstitialFacebook.isAdLoaded()) {
                mInterstitialFacebook.show();
            }
        } else if (network.equals(GFX.Tags.StartApp)) {
            StartAppAd.showAd(getApplicationContext());
        } else if (network.equals(GFX.Tags.Random)){
            Random random = new Random();
            // nextInt(2) + 1 yields 1 or 2, so StartApp and Facebook are each chosen about half
            // the time.
            int r = random.nextInt(2) + 1;
            switch (r){
                case 1:
                    StartAppAd.showAd(getApplicationContext());
                    break;
                case 2:
                    if (mInterstitialFacebook!= null&&mInterstitialFacebook.isAdLoaded()) {
                        mInterstitialFacebook.show();
                    }
                    break;
            }
        }
    }
    /**
     * Only the AdMob, Facebook and random tags place a view; any other tag, StartApp included,
     * leaves the layout untouched.
     */
    private void buildBanner (String network, RelativeLayout relativeLayout){
        if (network.equals(GFX.Tags.AdMob)){
            if (mAdViewAdMob == null)
                return;
            // A view can have only one parent, so the banner is detached from the layout it sat in
            // before, and addView would throw IllegalStateException without this.
            if (mAdViewAdMob.getParent() != null) {
                ((ViewGroup) mAdViewAdMob.getParent()).removeView(mAdViewAdMob);
            }
            // Clears whatever banner was shown before, so the layout holds exactly this one view.
            relativeLayout.removeAllViews();
            relativeLayout.addView(mAdViewAdMob);
            relativeLayout.invalidate();
        } else if (network.equals(GFX.Tags.Facebook)) {
            if (mAdViewFacebook == null)
                return;
            if (mAdViewFacebook.getParent() != null) {
                ((ViewGroup) mAdViewFacebook.getParent()).removeView(mAdViewFacebook);
            }
            relativeLayout.removeAllViews();
            relativeLayout.addView(mAdViewFacebook);
            relativeLayout.invalidate();
        } else if (network.equals(GFX.Tags.Random)) {
            Random random = new Random();
            // r is 1 to 3; a value of 3 only logs and leaves the layout as it was, so roughly a
            // third of calls place no banner.
            int r = random.nextInt(3) + 1;
            switch (r){
                case 1:
                    if (mAdViewAdMob == null)
                        return;
                    if (mAdViewAdMob.getParent() != null) {
                        ((ViewGroup) mAdViewAdMob.getParent()).removeView(mAdViewAdMob);
                    }
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(mAdViewAdMob);
                    relativeLayout.invalidate();
                    break;
                case 2:
                    if (mAdViewFacebook == null)
                        return;
                    if (mAdViewFacebook.getParent() != null) {
                        ((ViewGroup) mAdViewFacebook.getParent()).removeView(mAdViewFacebook);
                    }
                    relativeLayout.removeAllViews();
                    relativeLayout.addView(mAdViewFacebook);
                    relativeLayout.invalidate();
                    break;
                case 3:
                    Log.d("","");
                    break;
            }
        }

    }

    private static void setContext(Context context) {
        mContext = context;
    }

}
