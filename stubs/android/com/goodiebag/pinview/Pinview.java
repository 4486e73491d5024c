// Stand-in for Pinview of the library Pinview (com.goodiebag.pinview), because no package registry
// reachable here serves that library. One text field holds the whole code instead of one box per
// digit.
package com.goodiebag.pinview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The OTP entry: getValue() is the code typed so far, setValue() replaces it.
 */
public class Pinview extends EditText {
    public Pinview(Context context) {
        super(context);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValue() {
        return getText().toString();
    }

    public void setValue(String value) {
        setText(value);
    }
}
