/*
 * Creates and immediately shows dialogs in four styles: a dimmed full-screen translucent overlay
 * that can be cancelled, the same overlay that can't be cancelled, a bottom-anchored sheet, and a
 * non-cancelable full-screen dialog anchored top-right. Each builder returns a dialog that is
 * already showing. It also hides the soft keyboard for an activity.
 */
package com.welsatix.auth.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class DialogUtils {

    /**
     * Back or an outside tap closes this dialog; the caller receives it already on screen and only
     * needs to find views in it and dismiss it.
     */
    public static Dialog createCustomDialog(Context c, int layoutId) {

        Dialog dialog = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar);
        // Android throws if a window feature is requested after content is added, so this call
        // must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(layoutId);

        // The attributes are read, changed and then written back with setAttributes, because the
        // window applies them only on that write. dimAmount 0.7 takes effect only because
        // FLAG_DIM_BEHIND is also added.
        WindowManager.LayoutParams lpWindow = dialog.getWindow().getAttributes();
        lpWindow.dimAmount = 0.7f;
        lpWindow.height = ViewGroup.LayoutParams.FILL_PARENT;
        lpWindow.width = ViewGroup.LayoutParams.FILL_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setAttributes(lpWindow);
        dialog.show();

        return dialog;
    }

    /**
     * Always returns null; the Dialog return type carries no result.
     */
    public static Dialog hide_keyboard(Activity a) {
        InputMethodManager mgr = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = a.getCurrentFocus();
        if (view == null) {
            // With no focused view, a fresh detached View is used so the method still has a window
            // token to pass to hideSoftInputFromWindow.
            view = new View(a);
        }
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return null;
    }

    /**
     * Same layout and dimming as createCustomDialog, but setCancelable(false) means only code can
     * close it.
     */
    public static Dialog customDialog(Context c, int layoutId) {
        Dialog dialog = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layoutId);

        WindowManager.LayoutParams lpWindow = dialog.getWindow().getAttributes();
        lpWindow.dimAmount = 0.7f;
        lpWindow.height = ViewGroup.LayoutParams.FILL_PARENT;
        lpWindow.width = ViewGroup.LayoutParams.FILL_PARENT;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setAttributes(lpWindow);
        dialog.show();

        return dialog;
    }

    /**
     * Uses the default dialog theme and anchors a full-width, content-height dialog to the bottom
     * edge.
     */
    public static Dialog animatedDialog(Context c, int layoutId) {
        Dialog dialog;
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(layoutId);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // copyFrom keeps the theme's existing window values, so only width, height and gravity
        // change.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        return dialog;
    }

    /**
     * Uses a black full-screen theme; the dialog is not cancelable and is placed at top-right with
     * gravity.
     */
    public static Dialog animatedDialogWithoutCancel(Context c, int layoutId) {
        Dialog dialog;
        dialog = new Dialog(c, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layoutId);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        params.height = ViewGroup.LayoutParams.FILL_PARENT;
        params.gravity = Gravity.TOP|Gravity.RIGHT;
        // A y of -100 with TOP gravity shifts the window 100 pixels up from its gravity position.
        params.y = -100;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        return dialog;
    }

}
