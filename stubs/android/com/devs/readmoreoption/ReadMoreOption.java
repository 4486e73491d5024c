// Stand-in for ReadMoreOption of the library ReadMoreOption (com.devs.readmoreoption), because no
// package registry reachable here serves that library. Same builder calls; expanding and
// collapsing happen without animation.
package com.devs.readmoreoption;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * addReadMoreTo(textView, text) shows text cut to textLength lines (TYPE_LINE) or characters
 * (TYPE_CHARACTER), followed by "..." and the more label; clicking that label shows the whole text
 * with the less label, which collapses it again. Text within the length shows whole, with no label.
 */
public class ReadMoreOption {

    public static final int TYPE_LINE = 1;
    public static final int TYPE_CHARACTER = 2;

    private final int textLength;
    private final int textLengthType;
    private final String moreLabel;
    private final String lessLabel;
    private final int moreLabelColor;
    private final int lessLabelColor;
    private final boolean labelUnderLine;

    private ReadMoreOption(Builder builder) {
        textLength = builder.textLength;
        textLengthType = builder.textLengthType;
        moreLabel = builder.moreLabel;
        lessLabel = builder.lessLabel;
        moreLabelColor = builder.moreLabelColor;
        lessLabelColor = builder.lessLabelColor;
        labelUnderLine = builder.labelUnderLine;
    }

    public void addReadMoreTo(final TextView textView, final CharSequence text) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (textLengthType == TYPE_CHARACTER) {
            if (text.length() > textLength) {
                collapse(textView, text, text.subSequence(0, textLength));
            } else {
                textView.setText(text);
            }
            return;
        }
        // Lines are known only once the text is laid out, so the cut waits for the layout.
        textView.setText(text);
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                if (layout == null || layout.getLineCount() <= textLength) {
                    return;
                }
                // Room on the last kept line for "..." and the label.
                int end = layout.getLineEnd(textLength - 1) - (moreLabel.length() + 3);
                collapse(textView, text, text.subSequence(0, Math.max(0, end)));
            }
        });
    }

    private void collapse(final TextView textView, final CharSequence text, CharSequence cut) {
        SpannableStringBuilder shown = new SpannableStringBuilder(cut).append("...");
        appendLabel(shown, moreLabel, moreLabelColor, new Runnable() {
            @Override
            public void run() {
                expand(textView, text, cut);
            }
        });
        textView.setText(shown);
    }

    private void expand(final TextView textView, final CharSequence text, final CharSequence cut) {
        SpannableStringBuilder shown = new SpannableStringBuilder(text);
        appendLabel(shown, lessLabel, lessLabelColor, new Runnable() {
            @Override
            public void run() {
                collapse(textView, text, cut);
            }
        });
        textView.setText(shown);
    }

    private void appendLabel(SpannableStringBuilder shown, String label, final int color, final Runnable onClick) {
        int start = shown.length();
        shown.append(label);
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setUnderlineText(labelUnderLine);
                paint.setColor(color);
            }
        }, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Settings of a ReadMoreOption; build() makes it.
     */
    public static class Builder {
        private int textLength = 100;
        private int textLengthType = TYPE_CHARACTER;
        private String moreLabel = "read more";
        private String lessLabel = "read less";
        private int moreLabelColor;
        private int lessLabelColor;
        private boolean labelUnderLine;

        public Builder(Context context) {
        }

        /**
         * length in units of type (TYPE_LINE or TYPE_CHARACTER).
         */
        public Builder textLength(int length, int type) {
            textLength = length;
            textLengthType = type;
            return this;
        }

        public Builder moreLabel(String label) {
            moreLabel = label;
            return this;
        }

        public Builder lessLabel(String label) {
            lessLabel = label;
            return this;
        }

        public Builder moreLabelColor(int color) {
            moreLabelColor = color;
            return this;
        }

        public Builder lessLabelColor(int color) {
            lessLabelColor = color;
            return this;
        }

        public Builder labelUnderLine(boolean underLine) {
            labelUnderLine = underLine;
            return this;
        }

        /**
         * Accepted for the callers; the stand-in does not animate.
         */
        public Builder expandAnimation(boolean animate) {
            return this;
        }

        public ReadMoreOption build() {
            return new ReadMoreOption(this);
        }
    }
}
