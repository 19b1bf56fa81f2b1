// Stand-in for the game's native library champmanrivals (not to be had here), FlurryProvider's
// side: a Robolectric shadow of its native methods that records each provider and each call in
// the order native code would receive them, for runs and tests that act as the game.
package com.elritia.phoenix.ads;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

@Implements(FlurryProvider.class)
public class ShadowFlurryProvider
{
    public static final List<FlurryProvider> instances = new ArrayList<FlurryProvider>();
    public static final List<String> calls = new ArrayList<String>();

    @RealObject
    private FlurryProvider provider;

    @Implementation
    protected void nativeInitForInterstitial()
    {
        instances.add(provider);
    }

    @Implementation
    protected void nativeStartInterstitial(String hook)
    {
        calls.add("start " + hook);
    }

    @Implementation
    protected void nativeClosedInterstitial(String hook)
    {
        calls.add("closed " + hook);
    }

    @Implementation
    protected void nativeCachedInterstitial(String hook)
    {
        calls.add("cached " + hook);
    }

    @Implementation
    protected void nativeCompletedInterstitial(String hook)
    {
        calls.add("completed " + hook);
    }

    @Implementation
    protected void nativeFailedCacheInterstitial(String hook)
    {
        calls.add("failedCache " + hook);
    }
}
