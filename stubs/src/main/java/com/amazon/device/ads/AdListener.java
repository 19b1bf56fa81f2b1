// Stand-in for the Amazon ads SDK's AdListener (not served by any registry).
package com.amazon.device.ads;

public interface AdListener
{
    void onAdLoaded(Ad ad, AdProperties adProperties);
    void onAdFailedToLoad(Ad ad, AdError adError);
    void onAdDismissed(Ad ad);
    void onAdExpanded(Ad ad);
    void onAdCollapsed(Ad ad);
}
