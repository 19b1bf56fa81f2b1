// Stand-in for the Amazon ads SDK's InterstitialAd (not served by any registry). It loads when
// AdRegistration kept a key and fails otherwise; a loaded ad, once shown, is closed by the user at
// once. Each callback is its own main-looper message.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener = null;
    private boolean loaded = false;

    public InterstitialAd(Context context)
    {
    }

    public void setListener(AdListener l)
    {
        listener = l;
    }

    public void loadAd()
    {
        final boolean loads = AdRegistration.appKey != null;
        handler.post(new Runnable()
        {
            public void run()
            {
                loaded = loads;
                if (loads)
                {
                    listener.onAdLoaded(InterstitialAd.this, new AdProperties());
                }
                else
                {
                    listener.onAdFailedToLoad(InterstitialAd.this, new AdError());
                }
            }
        });
    }

    public void showAd()
    {
        if (!loaded)
        {
            return;
        }
        loaded = false;
        handler.post(new Runnable()
        {
            public void run()
            {
                listener.onAdDismissed(InterstitialAd.this);
            }
        });
    }
}
