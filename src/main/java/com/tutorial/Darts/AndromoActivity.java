/*
 * Base activity that fixes the build order of every screen: the framework's onCreate runs, then
 * the subclass's initLayout, before any code a subclass puts after its super call.
 */
package com.tutorial.Darts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. Each screen names its place in activity_000_classes, whether it shows
 * ads, and its layout.
 */
public abstract class AndromoActivity extends AppCompatActivity {
    public abstract String[] getActivityClasses();

    protected abstract boolean isAdsEnabled();

    protected abstract void initLayout();

    /**
     * The layout is set right after super, so a subclass's onCreate can look up its views.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }
}
