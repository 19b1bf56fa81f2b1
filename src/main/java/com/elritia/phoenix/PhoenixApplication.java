package com.elritia.phoenix;

import android.app.Application;

/**
 * Base application class of Phoenix games; the engine is set up by PhoenixActivity.
 */
public class PhoenixApplication extends Application
{
}
