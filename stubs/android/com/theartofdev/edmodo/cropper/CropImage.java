// Stand-in for CropImage of the library Android-Image-Cropper (com.theartofdev.edmodo), because no
// package registry reachable here serves that library. It opens the system image picker instead of
// a crop screen; the picked image comes back uncropped.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/**
 * CropImage.activity().setGuidelines(...).start(activity) or .start(context, fragment) asks for an
 * image with request code CROP_IMAGE_ACTIVITY_REQUEST_CODE; getActivityResult(data).getUri() is
 * the picked image.
 */
public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * The result carried by data, or null when no data came back (e.g. the pick was cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getData());
    }

    /**
     * Builds the request and starts the picker for result.
     */
    public static class ActivityBuilder {
        /**
         * Accepted for the callers; the system picker draws no guidelines.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(pickIntent(), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /**
         * The result goes to the fragment's onActivityResult.
         */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(pickIntent(), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent pickIntent() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            return intent;
        }
    }

    /**
     * The picked image.
     */
    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
