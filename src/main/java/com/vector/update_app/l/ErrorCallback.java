package com.vector.update_app.l;

/**
 * Single-method listener; ErrorCallbackHolder keeps at most one instance of it.
 */
public interface ErrorCallback {
    void onError(Exception e);
}
