/*
 * Styles one range of a TextView's text and makes that range tappable. The range gets a
 * ClickableSpan that forwards taps to the listener, a colour span, and optional size, bold and
 * background spans. The TextView then gets the text, its highlight colour and LinkMovementMethod.
 */
package com.xy.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

public class TextViewNewUtils {

    /**
     * Sets text on textView with [start, end) in color and clickable through listener. The span is
     * underlined when underline is set, bold when bold is set, textSize (sp) and bgColor apply
     * when not 0; highlightColor is the tap highlight of the TextView (0: transparent).
     */
    public static void setSpan(Context context, TextView textView, String text, final boolean underline,
                               int color, int start, int end, int textSize, boolean bold,
                               int bgColor, int highlightColor, final View.OnClickListener listener) {
        // start and end must satisfy 0 ≤ start ≤ end ≤ text.length(), or setSpan throws;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the spans.
        SpannableString span = new SpannableString(text);
        // updateDrawState does not call super, so ClickableSpan's default link colour is never
        // applied and the underline follows the flag alone; the range's colour comes from the
        // ForegroundColorSpan instead.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textSize != 0) {
            span.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bgColor != 0) {
            span.setSpan(new BackgroundColorSpan(bgColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
        textView.setHighlightColor(highlightColor);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
