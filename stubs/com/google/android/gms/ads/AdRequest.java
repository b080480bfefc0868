/* Stand-in for Google Mobile Ads (AdMob), which is not to be had here; its rules are in MobileAds. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
