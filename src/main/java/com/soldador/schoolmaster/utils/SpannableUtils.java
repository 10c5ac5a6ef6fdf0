package com.soldador.schoolmaster.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Styles ranges of one text: SpannableUtils.builder(text).setColor(...).setSize(...).setBold(...).build().
 * Ranges are [start, end) character indexes; an empty range (start == end) is allowed and styles
 * nothing visible.
 */
public class SpannableUtils {

    private SpannableUtils() {
    }

    public static Builder builder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableString mText;

        private Builder(CharSequence text) {
            mText = new SpannableString(text == null ? "" : text);
        }

        public Builder setColor(int color, int start, int end) {
            return span(new ForegroundColorSpan(color), start, end);
        }

        /**
         * size is in dip when dip is true, otherwise in pixels.
         */
        public Builder setSize(int size, boolean dip, int start, int end) {
            return span(new AbsoluteSizeSpan(size, dip), start, end);
        }

        public Builder setBold(int start, int end) {
            return span(new StyleSpan(Typeface.BOLD), start, end);
        }

        public SpannableString build() {
            return mText;
        }

        private Builder span(Object what, int start, int end) {
            // SPAN_INCLUSIVE_EXCLUSIVE, since exclusive-exclusive spans may not be empty
            mText.setSpan(what, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
