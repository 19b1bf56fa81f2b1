/*
 * Wraps Amazon interstitial ads for the native game layer, with each ad identified by a numeric
 * tag. Native code calls cacheInterstitial, hasInterstitialCached and showInterstitial, and SDK
 * listener events are passed back through the native callbacks. The app key is posted to the UI
 * thread on the first update after startSession, and ready must be set before any caching or
 * showing can happen. Entries leave the map when loading fails or the ad is dismissed, so the same
 * tag can be cached again afterwards.
 */
package com.elritia.phoenix.ads;

import android.app.Activity;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.elritia.phoenix.DCCore;

import java.util.concurrent.ConcurrentHashMap;

public class AmazonProvider extends Provider
{
	private native void nativeInit();
	private native void nativeCachedInterstitial(long adId);
	private native void nativeFailedCacheInterstitial(long adId);
	private native void nativeClosedInterstitial(long adId);
	
	private String appKey = null;
	private boolean sessionStarted = false;
	private boolean keySent = false;
	private boolean ready = false;
	/**
	 * Keyed by tag and shared between calls from the game and SDK listener callbacks, which remove
	 * entries.
	 */
	private ConcurrentHashMap<Long, CachedInterstitial> interstitials = null;

	public AmazonProvider() 
	{
		interstitials = new ConcurrentHashMap<Long, CachedInterstitial>();
		nativeInit();	
	}

	public void setAppKey(String key)
	{
		appKey = key;	
	}

	@Override
	public void start(Activity activity) 
	{
	}

	@Override
	public void stop(Activity activity) 
	{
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

	public void startSession() 
	{
		sessionStarted = true;
	}
	
	@Override
	public void update(Activity activity)
	{
		// A null activity or key leaves the request waiting for a later update, and keySent limits
		// posting to once per provider.
		if (sessionStarted && !keySent && activity != null && appKey != null)
		{
			sessionStarted = false;			
			
			Runnable r = new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// If setAppKey throws IllegalArgumentException, ready stays false, so
						// cacheInterstitial keeps returning false.
						AdRegistration.setAppKey(appKey);
						ready = true;
					}
					catch (IllegalArgumentException e)
					{
					}
				}
			};
			
			activity.runOnUiThread(r);
			
			keySent = true;
		}
	}

	/**
	 * Returns false only before the key is registered. A tag already in the map is left as it is,
	 * so a repeat call while the ad loads, or after it has loaded, starts no new load and still
	 * returns true.
	 */
	public boolean cacheInterstitial(long adTag)
	{
		boolean success = true;

		if (!ready)
		{
			success = false;
		}
		else
		{
			if (!interstitials.containsKey(adTag))
			{
				CachedInterstitial i = new CachedInterstitial(adTag, this);
				interstitials.put(adTag, i);
			}
		}

		return success;
	}

	public boolean hasInterstitialCached(long adTag)
	{
		// True only after the SDK listener has reported a load for this tag.
		return (ready && interstitials.containsKey(adTag)) ? interstitials.get(adTag).isLoaded() : false;
	}

	public boolean showInterstitial(long adTag)
	{
		boolean showing = false;

		// Returns true whenever the tag is present, even before it has loaded, in which case
		// CachedInterstitial.show does nothing.
		if (ready && interstitials.containsKey(adTag))
		{
			showing = true;
			interstitials.get(adTag).show();	
		}

		return showing;
	}
	
	public void onCachedInterstitial(long adId)
	{
		nativeCachedInterstitial(adId);	
	}
	
	public void onFailedCacheInterstitial(long adId)
	{	
		// The entry is removed before native code is notified, so a cacheInterstitial call made in
		// response creates a fresh ad.
		interstitials.remove(adId);
		nativeFailedCacheInterstitial(adId);
	}
	
	public void onClosedInterstitial(long adId)
	{
		interstitials.remove(adId);
		nativeClosedInterstitial(adId);
	}
	
	/**
	 * Holds one InterstitialAd per tag. Construction uses the activity held by DCCore and starts
	 * loading at once.
	 */
	final class CachedInterstitial
	{
		long adId = 0;
		private InterstitialAd interstitialAd = null;
		AmazonProvider provider = null;
		boolean loaded = false;
		
		public CachedInterstitial(long id, AmazonProvider p)
		{
			adId = id;
			provider = p;

			loaded = false;
			Activity activity = DCCore.getInstance().getActivity();
			interstitialAd = new InterstitialAd(activity);
			interstitialAd.setListener(new AdListener()
			{
				@Override
				public void onAdLoaded(Ad ad, AdProperties adProperties) 
				{
					// loaded is set before native code is told, so a hasInterstitialCached call
					// made in response already sees true.
					loaded = true;
					provider.onCachedInterstitial(adId);
				}

				@Override
				public void onAdFailedToLoad(Ad ad, AdError adError) 
				{
					provider.onFailedCacheInterstitial(adId);
				}

				@Override
				public void onAdDismissed(Ad ad) 
				{
					provider.onClosedInterstitial(adId);
				}

				@Override
				public void onAdExpanded(Ad ad) 
				{
				}

				@Override
				public void onAdCollapsed(Ad ad) 
				{
				}
			});
			interstitialAd.loadAd();
		}
		
		public final void show()
		{
			if (loaded)
			{
				// showAd is posted to the UI thread through DCCore.
				DCCore.runOnUiThread(
					new Runnable()
					{
						@Override
						public void run() 
						{
							interstitialAd.showAd();
						}
					});
			}
		}
		
		public final boolean isLoaded()
		{
			return loaded;	
		}
	}
}
