// Stand-in for the Flurry SDK's interstitial listener (not served by any registry).
package com.flurry.android.ads;

public interface FlurryAdInterstitialListener
{
    void onAppExit(FlurryAdInterstitial interstitial);
    void onClicked(FlurryAdInterstitial interstitial);
    void onClose(FlurryAdInterstitial interstitial);
    void onDisplay(FlurryAdInterstitial interstitial);
    void onError(FlurryAdInterstitial interstitial, FlurryAdErrorType error, int code);
    void onFetched(FlurryAdInterstitial interstitial);
    void onRendered(FlurryAdInterstitial interstitial);
    void onVideoCompleted(FlurryAdInterstitial interstitial);
}
