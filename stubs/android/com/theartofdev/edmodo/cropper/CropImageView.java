// Stand-in for CropImageView of the library Android-Image-Cropper (com.theartofdev.edmodo), because
// no package registry reachable here serves that library. Only the Guidelines option the callers
// pass to CropImage's builder.
package com.theartofdev.edmodo.cropper;

/**
 * Holds the guideline setting of the crop screen.
 */
public class CropImageView {

    /**
     * When the crop guidelines show; the stand-in has no crop screen, so the value changes nothing.
     */
    public enum Guidelines {
        ON
    }
}
