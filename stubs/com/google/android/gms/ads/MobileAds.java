// Stand-in for the ad service's entry point (stubs/, see README): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {}
    public static void initialize(Context context, OnInitializationCompleteListener listener) {}
}
