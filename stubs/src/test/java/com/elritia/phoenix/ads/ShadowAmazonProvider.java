// Stand-in for the game's native library champmanrivals (not to be had here), AmazonProvider's
// side: a Robolectric shadow of its native methods that records each provider and each call in
// the order native code would receive them, for runs and tests that act as the game.
package com.elritia.phoenix.ads;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

@Implements(AmazonProvider.class)
public class ShadowAmazonProvider
{
    public static final List<AmazonProvider> instances = new ArrayList<AmazonProvider>();
    public static final List<String> calls = new ArrayList<String>();

    @RealObject
    private AmazonProvider provider;

    @Implementation
    protected void nativeInit()
    {
        instances.add(provider);
    }

    @Implementation
    protected void nativeCachedInterstitial(long adId)
    {
        calls.add("cached " + adId);
    }

    @Implementation
    protected void nativeFailedCacheInterstitial(long adId)
    {
        calls.add("failedCache " + adId);
    }

    @Implementation
    protected void nativeClosedInterstitial(long adId)
    {
        calls.add("closed " + adId);
    }
}
