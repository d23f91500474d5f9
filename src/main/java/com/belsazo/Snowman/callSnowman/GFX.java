package com.belsazo.Snowman.callSnowman;

/**
 * The app's ad settings and the keys of its online ad config JSON.
 */
public class GFX {
    /** When on, the network to use comes from the online config; when off, from NetworkDefault. */
    public static boolean useONLINE_ADNETWORK = true;
    /** The config's base link; the app's package name is appended to it. */
    public static String JSONLINK_on = "http://localhost:8000/";
    /** The network used when the online config is off. */
    public static String NetworkDefault = Tags.AdMob;

    public static final String JsArrayAds = "ads";
    public static final String JsObjectNetworkAds = "network";
    public static final String JsObjectAdBanner = "admob_banner";
    public static final String JsObjectAdInterstitial = "admob_interstitial";
    public static final String JsObjectStartApp = "startapp_id";
    public static final String JsObjectFbBanner = "facebook_banner";
    public static final String JsObjectFbInterstitial = "facebook_interstitial";

    public static class Tags {
        public static final String AdMob = "AdMob";
        public static final String Facebook = "Facebook";
        public static final String StartApp = "StartApp";
        public static final String Random = "Random";
        public static final String DONE = "DONE";
        public static final String FAILED = "FAILED";
    }
}
