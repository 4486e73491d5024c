// Stand-in for MDToast of the library MDToast (com.valdesekamdem.library.mdtoast), because no
// package registry reachable here serves that library. It shows a plain android Toast; the type
// (success, error, ...) is not drawn.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

/**
 * makeText(context, text, duration, type).show(), with duration as in Toast.
 */
public class MDToast {
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int TYPE_SUCCESS = 1;

    private final Toast toast;

    private MDToast(Toast toast) {
        this.toast = toast;
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        return new MDToast(Toast.makeText(context, message, duration));
    }

    public void show() {
        toast.show();
    }
}
