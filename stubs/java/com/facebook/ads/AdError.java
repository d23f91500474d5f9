// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): the stand-in's loads never fail, so an error carries nothing.
package com.facebook.ads;

public class AdError {
}
