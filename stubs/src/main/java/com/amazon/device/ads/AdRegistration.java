// Stand-in for the Amazon ads SDK's AdRegistration (not served by any registry): refuses a null or
// empty app key and keeps any other; ads load only once a key is kept.
package com.amazon.device.ads;

public final class AdRegistration
{
    static String appKey = null;

    public static void setAppKey(String key)
    {
        if (key == null || key.isEmpty())
        {
            throw new IllegalArgumentException("No app key");
        }
        appKey = key;
    }
}
