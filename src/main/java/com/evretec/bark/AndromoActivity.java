package com.evretec.bark;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of every screen: the subclass's setContentView() hook fills it, and the action bar shows Up
 * when one of the screen's parents can be reached.
 */
public abstract class AndromoActivity extends Activity {

    /**
     * Class names of screens that can be this one's parent. ParentHelper tries them in order.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * Defaults to no Up button. Subclasses override this to decide.
     */
    protected boolean isParentReachable() {
        return false;
    }

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the action bar is read and before any subclass code after super.onCreate, so
        // findViewById works there.
        this.setContentView();
        ActionBar actionBar = this.getActionBar();
        // With no action bar, as under a theme without one, Up stays off.
        if (actionBar != null && this.isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Up goes back to the screen this one was started from.
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }

    /**
     * A parent is reachable when a class named in the activity's parent list exists.
     */
    public static class ParentHelper {
        /**
         * The first class that loads gives true. An empty list, or one where no class loads, gives
         * false.
         */
        public boolean isParentReachable(AndromoActivity activity, String theme) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    // Loading the class also runs its static initializer.
                    Class.forName(className);
                    return true;
                } catch (ClassNotFoundException e) {
                    // not in this app, try the next one
                }
            }
            return false;
        }
    }
}
