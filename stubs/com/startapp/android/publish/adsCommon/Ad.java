/* Stand-in for the Start.io SDK, which is not to be had here; its rules are in StartAppSDK. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
