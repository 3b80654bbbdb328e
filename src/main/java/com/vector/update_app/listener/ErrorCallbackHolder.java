/*
 * Holds one process-wide ErrorCallback in a static field. The setter stores only the first
 * non-null callback it receives and ignores every later call.
 */
package com.vector.update_app.listener;

public class ErrorCallbackHolder {
    private static ErrorCallback errorCallback;

    public static ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    /**
     * Double-checked locking: the outer check skips the lock once a callback is set, and the inner
     * check stops two racing threads from both storing one.
     */
    public static void setErrorCallback(ErrorCallback errorCallback) {
        if (ErrorCallbackHolder.errorCallback == null) {
            synchronized (ErrorCallbackHolder.class) {
                if (ErrorCallbackHolder.errorCallback == null) {
                    ErrorCallbackHolder.errorCallback = errorCallback;
                }
            }
        }
    }
}
