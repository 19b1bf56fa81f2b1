package com.elritia.phoenix;

import android.app.Activity;

/**
 * Engine core singleton: holds the running activity for code that is not handed one.
 */
public class DCCore
{
    private static final DCCore instance = new DCCore();

    private Activity activity = null;

    public static DCCore getInstance()
    {
        return instance;
    }

    public Activity getActivity()
    {
        return activity;
    }

    void setActivity(Activity a)
    {
        activity = a;
    }

    /** Runs the task on the UI thread of the running activity. */
    public static void runOnUiThread(Runnable task)
    {
        instance.activity.runOnUiThread(task);
    }
}
