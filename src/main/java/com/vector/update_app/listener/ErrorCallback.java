/*
 * Callback contract through which an error is reported as a single Exception.
 */
package com.vector.update_app.listener;

public interface ErrorCallback {
    void onError(Exception e);
}
