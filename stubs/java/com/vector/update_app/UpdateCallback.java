package com.vector.update_app;

/**
 * Stand-in for the update library's UpdateCallback (not served): what to do when the check finds
 * a new version or none.
 */
public class UpdateCallback {

    /** A new version: show the update dialog. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    /** No new version. */
    protected void noNewApp(String error) {
    }
}
