// Stand-in for the Flurry SDK's FlurryAgent (not served by any registry): keeps the API key that
// init() was given, so that ads load only for a usable key, and counts open sessions. Logging goes
// nowhere.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent
{
    private static String apiKey = null;
    private static int openSessions = 0;

    public static void setLogEnabled(boolean enabled)
    {
    }

    public static void init(Context context, String key)
    {
        apiKey = key;
    }

    /** True once init() was given a non-empty key. */
    public static boolean hasApiKey()
    {
        return apiKey != null && !apiKey.isEmpty();
    }

    public static void onStartSession(Context context)
    {
        openSessions++;
    }

    public static void onEndSession(Context context)
    {
        if (openSessions > 0)
        {
            openSessions--;
        }
    }

    public static boolean isSessionActive()
    {
        return openSessions > 0;
    }
}
