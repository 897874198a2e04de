/*
 * Remembers the most recently resumed activity so other code can ask for it. The application
 * registers itself as its own lifecycle listener in onCreate. From then on, every resume replaces
 * the stored activity, and destroying that same activity clears it. getTopActivity therefore gives
 * null before the first resume and after the top activity is destroyed.
 */
package com.hs.huohuadinggou;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * The application: it keeps the activity on top, which QuickLoginPlugin reads through
 * getTopActivity by reflection.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    private Activity topActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // This has to run before any activity starts, or the first resume is missed and
        // getTopActivity stays null until the next one.
        registerActivityLifecycleCallbacks(this);
    }

    /** Declared here, not inherited: QuickLoginPlugin looks it up with getDeclaredMethod. */
    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Only resumes change the field, and onActivityPaused does nothing. So a paused but living
        // activity stays on top until another activity resumes.
        topActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The identity check keeps the field when an activity below the top one is destroyed. For
        // example, finishing A while B is resumed leaves B stored.
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
