/*
 * Provider callbacks run in list order, so Flurry hears each lifecycle event and back press before
 * Amazon. The frame loop is started only after every provider has resumed and is removed before
 * any provider pauses. Frames and lifecycle callbacks all run on the main looper.
 */
package com.elritia.phoenix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elritia.phoenix.ads.AmazonProvider;
import com.elritia.phoenix.ads.FlurryProvider;
import com.elritia.phoenix.ads.Provider;

import java.util.ArrayList;

/**
 * Base activity of Phoenix games. It becomes DCCore's activity, creates the ad providers, hands
 * them its lifecycle and back press, and calls update() on each once a frame while resumed.
 */
public class PhoenixActivity extends Activity
{
    /**
     * A 16 ms delay gives about 1000 / 16 ≈ 62 updates a second at most. The delay is counted
     * after a frame's updates finish, so the real rate is lower.
     */
    private static final long FRAME_MS = 16;

    private final ArrayList<Provider> providers = new ArrayList<Provider>();
    private final Handler frameHandler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable()
    {
        public void run()
        {
            for (Provider p : providers)
            {
                p.update(PhoenixActivity.this);
            }
            // Each frame reposts itself, and the loop only ends when onPause removes it.
            frameHandler.postDelayed(this, FRAME_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // DCCore.runOnUiThread dereferences this activity, so it throws until this line has run.
        DCCore.getInstance().setActivity(this);
        providers.add(new FlurryProvider());
        providers.add(new AmazonProvider());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        for (Provider p : providers)
        {
            p.start(this);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        for (Provider p : providers)
        {
            p.resume(this);
        }
        // A plain post runs the first frame on the next looper pass.
        frameHandler.post(frame);
    }

    @Override
    protected void onPause()
    {
        // Each onResume posts another frame, so without this removal loops would pile up and keep
        // updating paused providers.
        frameHandler.removeCallbacks(frame);
        for (Provider p : providers)
        {
            p.pause(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        for (Provider p : providers)
        {
            p.stop(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        for (Provider p : providers)
        {
            p.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        for (Provider p : providers)
        {
            // The first provider returning true ends the press, so later providers and the default
            // finish are skipped.
            if (p.backPressed())
            {
                return;
            }
        }
        super.onBackPressed();
    }
}
