// Stand-in for the ad service's AdListener (stubs/, see README): the stand-in ads never load,
// so nothing calls these; MainActivity overrides them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdOpened() {}
    public void onAdLeftApplication() {}
    public void onAdClosed() {}
}
