package com.lanvovia.sdk.support;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlText {
    public static final String NULL = "";

    /**
     * False for a null array or for any null or empty element. An empty argument list gives true.
     */
    public static boolean nonEmpty(CharSequence... cs) {
        if (cs == null) return false;
        for (CharSequence s : cs) {
            if (TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches the regex against the whole string. A null input gives false.
     */
    public static boolean match(String s, String exp) {
        return s != null && s.matches(exp);
    }

    /**
     * Format a string resource holding HTML-like terms.
     *
     * @param resId resource id
     * @param args  formatter args
     * @return formatted CharSequence
     */
    public static CharSequence htmlFormat(int resId, Object... args) {
        return htmlFormat(Res.resource().getString(resId), args);
    }

    public static CharSequence htmlFormat(String formatter, Object... args) {
        // Locale.CHINA fixes number formatting whatever the device locale is.
        return Html.fromHtml(String.format(Locale.CHINA, formatter, args));
    }

    /**
     * Format the string resource with the texts of {@code spans} and apply each pair's styles
     * to the first occurrence of its text.
     *
     * @param formatter string resource id
     * @param spans     pairs of text and the styles applied to it
     * @return the styled string
     */
    @SafeVarargs
    public static CharSequence spanFormat(int formatter, Pair<String, CharacterStyle[]>... spans) {
        // Each span's text is passed as a format argument, so the resource needs one placeholder
        // per span, in the same order.
        String[] texts = new String[spans.length];
        for (int i = 0; i < spans.length; i++) {
            texts[i] = spans[i].first;
        }
        String content = Res.getString(formatter, texts);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        try {
            for (Pair<String, CharacterStyle[]> s : spans) {
                String text = s.first;
                // Only the first occurrence is styled. A text that is not found gives -1 and
                // setSpan throws; the builder is then returned with only the spans set so far.
                int start = content.indexOf(text);
                for (CharacterStyle style : s.second) {
                    // EXCLUSIVE_INCLUSIVE makes the style also cover text inserted right after the
                    // span.
                    builder.setSpan(style, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Convert timestamp to date string.
     *
     * @param timestamp time
     * @param formatter in 'yyyy-MM-dd' or 'yyyy-MM-dd HH:mm:ss' form.
     * @return datetime string
     */
    public static String toDate(long timestamp, String formatter) {
        // Uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(formatter, Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    /**
     * Convert datetime to timestamp. The datetime must conform 'yyyy-MM-dd' or
     * 'yyyy-MM-dd HH:mm:ss' form.
     *
     * @param date      date string
     * @param formatter in 'yyyy-MM-dd' or 'yyyy-MM-dd HH:mm:ss' form.
     * @return timestamp, or the current time if parsing fails
     */
    public static long toTimestamp(String date, String formatter) {
        try {
            // Parses in the default time zone. Only ParseException is caught; failure falls back
            // to the current time, as documented above.
            SimpleDateFormat sf = new SimpleDateFormat(formatter, Locale.getDefault());
            Date d = sf.parse(date);
            if (d != null) {
                return d.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new Date().getTime();
    }

    public static void writeClipboard(String content) {
        ClipboardManager clipMgr = (ClipboardManager) AlContext.appContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipMgr != null) {
            // The clip label is empty; only the plain text content is set.
            ClipData clipData = ClipData.newPlainText(NULL, content);
            clipMgr.setPrimaryClip(clipData);
        }
    }
}
