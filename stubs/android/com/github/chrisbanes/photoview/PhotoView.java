// Stand-in for PhotoView of the library PhotoView (com.github.chrisbanes), because no package
// registry reachable here serves that library. A plain ImageView: the picture shows, without
// pinch zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The zoom screens' image view.
 */
public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
