/*
 * Connects Flurry analytics sessions and Flurry interstitials, identified by string hooks, to the
 * native game layer. startSession only raises a flag. The next update posts SDK init and session
 * start to the UI thread, and from then on start and stop open and close Flurry sessions with the
 * activity. Each hook has an InterstitialHolder whose listener records the latest SDK event as an
 * AdState. update polls these states, forwards each to its native callback and resets it to None,
 * so native code is notified from the thread that calls update rather than from the listener.
 */
package com.elritia.phoenix.ads;

import android.app.Activity;

import com.elritia.phoenix.DCCore;
import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.flurry.android.ads.FlurryAdTargeting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FlurryProvider extends Provider
{
    private native void nativeInitForInterstitial();
    private native void nativeStartInterstitial(String hook);
    private native void nativeClosedInterstitial(String hook);
    private native void nativeCachedInterstitial(String hook);
    private native void nativeCompletedInterstitial(String hook);
    private native void nativeFailedCacheInterstitial(String hook);

	private String apiKey = null;
    private ArrayList<String> interstitialNames = new ArrayList<String>();
    private HashMap<String, InterstitialHolder> interstitialsByName = new HashMap<String, InterstitialHolder>();

    public FlurryProvider()
    {
        nativeInitForInterstitial();
    }

    public void setAPIKey(String key)
    {
    	apiKey = key;
    }

    public void addInterstitial(String hook)
    {
        interstitialNames.add(hook);
    }

    /**
     * An existing holder is reused, so a later userId for the same hook is ignored. Every call
     * starts a new fetch and returns true; the result arrives later through update.
     */
    public boolean cacheInterstitial(final String hook, final String userId)
    {
        InterstitialHolder holder = null;

        if (!interstitialsByName.containsKey(hook))
        {
            holder = new InterstitialHolder(hook, userId);
            interstitialsByName.put(hook, holder);
        }
        else
        {
            holder = interstitialsByName.get(hook);
        }

        holder.fetch();

        return true;
    }

    public boolean hasInterstitialCached(final String hook)
    {
        boolean ready = false;

        if (interstitialsByName.containsKey(hook))
        {
            ready = interstitialsByName.get(hook).isReady();
        }

        return ready;
    }

    public boolean showInterstitial(final String hook)
    {
        boolean mayShow = false;

        // Readiness comes straight from the Flurry ad, not from the polled state.
        if (hasInterstitialCached(hook))
        {
            interstitialsByName.get(hook).show();
            mayShow = true;
        }

        return mayShow;
    }

    @Override
    public void start(Activity activity) 
    {
		// Until update has run the init task, start and stop do nothing.
		if (sessionActive)
		{
			FlurryAgent.onStartSession(activity);
		}
    }

    @Override
    public void stop(Activity activity) 
    {
		if (sessionActive)
		{
			FlurryAgent.onEndSession(activity);
		}
    }

    @Override
    public void resume(Activity activity) 
    {
    }

    @Override
    public void pause(Activity activity) 
    {
    }

    @Override
    public void destroy(Activity activity) 
    {
    }

    @Override
    public boolean backPressed() 
    {
    	return false;
    }

	private boolean sessionStarted = false;
	private boolean sessionActive = false;
	
    public void startSession() 
	{
		sessionStarted = true;
	}

    @Override
    public void update(Activity activity) 
    {
		if (sessionStarted && !sessionActive)
		{
			// Clearing sessionStarted here means only one init task is posted. sessionActive turns
			// true only when that task runs, so polling of interstitials begins on a later update.
			sessionStarted = false;
			// Init and session start run on the UI thread using DCCore's activity; the activity
			// argument is only used to post the task, which is posted once.
			activity.runOnUiThread( 
			new Runnable()
			{
				public void run()
				{
			        FlurryAgent.setLogEnabled(false);
			        FlurryAgent.init(DCCore.getInstance().getActivity(), apiKey);
			        FlurryAgent.onStartSession(DCCore.getInstance().getActivity());
			        sessionActive = true;
				}
			} );
		}

		if (sessionActive)
		{
			Iterator<Map.Entry<String, InterstitialHolder>> it = interstitialsByName.entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry<String, InterstitialHolder> entry = it.next();
				String hook = entry.getKey();
				InterstitialHolder holder = entry.getValue();
	            AdState state = holder.getState();
	            
	            // Each state is forwarded once and then reset to None, and if the listener records
	            // two events between updates only the last one is seen. For example, a fetch
	            // followed by onFetched leaves Cached, so the next update calls
	            // nativeCachedInterstitial and returns the holder to None.
	            switch (state)
	            {
	                case Caching:
	                {
	                    // No native call is made for Caching; the fetch result comes later as
	                    // Cached or FailedCache.
	                    holder.resetState();
	                    break;
	                }
	
	                case Cached:
	                {
	                    nativeCachedInterstitial(hook);
	                    holder.resetState();
	                    break;
	                }
	
	                case Showing:
	                {
	                    nativeStartInterstitial(hook);
	                    holder.resetState();
	                    break;
	                }
	
	                case Closed:
	                {
	                    nativeClosedInterstitial(hook);
	                    holder.resetState();
	                    // Removing through the iterator keeps the loop valid, and the next
	                    // cacheInterstitial for this hook builds a new holder.
	                    it.remove();
	                    break;
	                }
	
	                case Completed:
	                {
	                    nativeCompletedInterstitial(hook);
	                    holder.resetState();
	                    break;
	                }
	
	                case FailedCache:
	                {
	                    nativeFailedCacheInterstitial(hook);
	                    holder.resetState();
	                    it.remove();
	                    break;
	                }
	            }
			}
		}
    }

    /**
     * The last event recorded by a holder. None means nothing is waiting to be forwarded by
     * update.
     */
    public enum AdState
    {
        None,
        Caching,
        Cached,
        FailedCache,
        Showing,
        Closed,
        Completed,
    }

    /**
     * Owns one Flurry interstitial and acts as its listener, storing each relevant callback as a
     * state for update to pick up.
     */
    private final class InterstitialHolder implements FlurryAdInterstitialListener
    {	    	
        private FlurryAdInterstitial flurryAd = null;
        private AdState state = AdState.None;

        public InterstitialHolder(final String hook, final String userId)
        {
        	flurryAd = new FlurryAdInterstitial(DCCore.getInstance().getActivity(), hook);
            flurryAd.setListener(this);

            FlurryAdTargeting targeting = new FlurryAdTargeting();
            targeting.setEnableTestAds(false);
            HashMap<String, String> adMap = new HashMap<String, String>();
            // The user id is passed to Flurry as a user cookie under the key user_id.
            adMap.put("user_id", userId);
            targeting.setUserCookies(adMap);
            flurryAd.setTargeting(targeting);
        }

        public final void fetch()
        {
            flurryAd.fetchAd();
            state = AdState.Caching;
        }

        public final void show()
        {
            // Display is attempted only when Flurry reports the ad ready; otherwise the state is
            // left unchanged.
            if (flurryAd.isReady())
			{
                flurryAd.displayAd();
                state = AdState.Showing;
            }
        }

        public final AdState getState()
        {
            return state;
        }

        public final void resetState()
        {
            state = AdState.None;
        }

        public final boolean isReady()
        {
            return flurryAd.isReady();
        }

		@Override
		public final void onAppExit(FlurryAdInterstitial interstitial) 
		{			
		}

		@Override
		public final void onClicked(FlurryAdInterstitial interstitial) 
		{
		}

		@Override
		public final void onClose(FlurryAdInterstitial interstitial) 
		{
            state = AdState.Closed;
		}

		@Override
		public final void onDisplay(FlurryAdInterstitial interstitial) 
		{
			// Sets the same Showing state that show sets, so the native start callback follows
			// either one.
			state = AdState.Showing;
		}

		@Override
		public final void onError(FlurryAdInterstitial interstitial, FlurryAdErrorType error, int code) 
		{
			// Any SDK error is reported as a failed cache, which removes the holder on the next
			// update.
			state = AdState.FailedCache;
		}

		@Override
		public final void onFetched(FlurryAdInterstitial interstitial) 
		{
			state = AdState.Cached;
		}

		@Override
		public final void onRendered(FlurryAdInterstitial interstitial) 
		{
		}

		@Override
		public final void onVideoCompleted(FlurryAdInterstitial interstitial) 
		{
			state = AdState.Completed;
		}
    }
}
