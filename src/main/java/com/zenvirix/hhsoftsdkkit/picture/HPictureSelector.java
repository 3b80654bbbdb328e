package com.zenvirix.hhsoftsdkkit.picture;

import android.app.Activity;

/**
 * Stand-in for the maker's SDK picture selector entry: opens the system picker for an activity.
 */
public class HPictureSelector {

    private final Activity activity;

    private HPictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static HPictureSelector create(Activity activity) {
        // Only the application context is kept in static state, so the activity is not held.
        // Without this call, content Uris resolve to no path.
        PictureResultUtils.init(activity.getApplicationContext());
        return new HPictureSelector(activity);
    }

    /**
     * @param mimeType a kind from config.MimeType
     */
    public HPictureSelectionModel openGallery(int mimeType) {
        // Each call builds a fresh model with default options.
        return new HPictureSelectionModel(activity, mimeType);
    }
}
