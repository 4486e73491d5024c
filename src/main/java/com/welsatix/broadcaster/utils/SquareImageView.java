/*
 * Image view that measures itself as a square, with its side taken from the width constraint.
 */
package com.welsatix.broadcaster.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both sides measures the height under the same constraint as
        // the width; with an exact width of 300 px, both sides come out at 300 px.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
