// Stand-in for the Flurry SDK's ad targeting (not served by any registry): ads here are not
// targeted, so what it is given goes nowhere.
package com.flurry.android.ads;

import java.util.Map;

public class FlurryAdTargeting
{
    public void setEnableTestAds(boolean enable)
    {
    }

    public void setUserCookies(Map<String, String> cookies)
    {
    }
}
