// Stand-in for the Flurry SDK's interstitial ad (not served by any registry). An ad loads only
// after FlurryAgent.init() got a non-empty key and for a non-empty ad space; a shown ad plays as
// if the user watched it through and closed it. Each callback is its own main-looper message,
// CALLBACK_MS apart, so that the app's frames fall between them.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.flurry.android.FlurryAgent;

public class FlurryAdInterstitial
{
    private static final long CALLBACK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adSpace;
    private FlurryAdInterstitialListener listener = null;
    private boolean ready = false;

    public FlurryAdInterstitial(Context context, String adSpace)
    {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdInterstitialListener l)
    {
        listener = l;
    }

    public void setTargeting(FlurryAdTargeting targeting)
    {
    }

    public void fetchAd()
    {
        final boolean loads = FlurryAgent.hasApiKey() && adSpace != null && !adSpace.isEmpty();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                ready = loads;
                if (loads)
                {
                    listener.onFetched(FlurryAdInterstitial.this);
                }
                else
                {
                    listener.onError(FlurryAdInterstitial.this, FlurryAdErrorType.FETCH, 0);
                }
            }
        }, CALLBACK_MS);
    }

    public boolean isReady()
    {
        return ready;
    }

    public void displayAd()
    {
        if (!ready)
        {
            return;
        }
        ready = false;
        handler.post(new Runnable()
        {
            public void run()
            {
                listener.onDisplay(FlurryAdInterstitial.this);
            }
        });
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                listener.onVideoCompleted(FlurryAdInterstitial.this);
            }
        }, CALLBACK_MS);
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                listener.onClose(FlurryAdInterstitial.this);
            }
        }, 2 * CALLBACK_MS);
    }
}
