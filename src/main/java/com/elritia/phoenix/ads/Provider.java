package com.elritia.phoenix.ads;

import android.app.Activity;

/**
 * Base of the ad providers. PhoenixActivity hands each of its lifecycle events, its back press and
 * one update() a frame to every provider.
 */
public abstract class Provider
{
    public abstract void start(Activity activity);
    public abstract void stop(Activity activity);
    public abstract void resume(Activity activity);
    public abstract void pause(Activity activity);
    public abstract void destroy(Activity activity);

    /** Returns true when the provider consumed the back press. */
    public abstract boolean backPressed();

    public abstract void update(Activity activity);
}
