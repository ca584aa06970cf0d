package com.qualarex.ssoctrun.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Applies foreground colours to character ranges of a TextView's current text.
 */
public class MultiColorTextUtil {

    /**
     * MultiColor for a string.
     *
     * @param colors     The length of colors is the same as startIndexes
     */
    public static void multiColor(TextView textView, int[] colors, int[] startIndex, int[] endIndex) {
        // Mismatched or missing arrays leave the view unchanged instead of throwing partway
        // through.
        if (colors == null || startIndex == null || endIndex == null
                || colors.length != startIndex.length || colors.length != endIndex.length) {
            return;
        }

        // Rebuilds from plain text, so spans already on the view are dropped.
        SpannableStringBuilder spanString = new SpannableStringBuilder(textView.getText().toString());
        for (int i = 0; i < colors.length; i++) {
            ForegroundColorSpan span = new ForegroundColorSpan(colors[i]);
            // Indexes are outside-of-text-checked by the span builder, which throws when a range
            // falls outside the text or end is before start.
            spanString.setSpan(span, startIndex[i], endIndex[i],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spanString);
    }

    /**
     * SingleColor for a string.
     */
    public static void singleColor(TextView textView, int color, int startIndex, int endIndex) {
        // Replaces any earlier styling with this one colour range.
        SpannableStringBuilder spanString = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        spanString.setSpan(span, startIndex, endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }
}
