package com.evretec.bark;

import android.app.Application;

/**
 * The app's Application; code with no context of its own reads resources through getInstance().
 */
public class AndromoApplication extends Application {
    private static AndromoApplication instance;

    /**
     * This is null until the Application's onCreate runs, for example inside a ContentProvider's
     * onCreate, which runs earlier.
     */
    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
