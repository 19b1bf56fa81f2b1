// Stand-in for the Flurry SDK's ad error kinds (not served by any registry).
package com.flurry.android.ads;

public enum FlurryAdErrorType
{
    FETCH,
}
