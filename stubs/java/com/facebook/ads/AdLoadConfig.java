// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): what a load is given, built with buildLoadAdConfig().
package com.facebook.ads;

public class AdLoadConfig {
    final AdListener adListener;

    private AdLoadConfig(AdListener adListener) {
        this.adListener = adListener;
    }

    public static class Builder {
        private AdListener adListener;

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoadConfig build() {
            return new AdLoadConfig(adListener);
        }
    }
}
