// Stand-in for the ad SDK (not rebuilt here): no network, nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
