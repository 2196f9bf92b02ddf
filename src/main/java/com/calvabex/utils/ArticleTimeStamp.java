/*
 * Turns article timestamps into display text and a highlight color. The scrippsDateFormat boolean
 * resource decides between absolute dates and relative ages, both measured against the device
 * clock.
 */
package com.calvabex.utils;

import android.content.Context;

import com.calvabex.mflib_common.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class ArticleTimeStamp {
    /**
     * Formats in the device's default locale and time zone.
     */
    private static String formatTimeStamp(Timestamp ts, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTime(ts);
        return sdf.format(cal.getTime());
    }

    // Appends the given zone to the timestamp and re-parses it in the device's default time zone
    public static Timestamp convertToLocalTime(Timestamp date, String timezone) {
        Timestamp result = date;
        try {
            String date_str = date.toString();
            Pattern p = Pattern.compile("\\.\\d+$"); // strip any fraction after seconds
            // Timestamp.toString ends in fractional seconds, which the parse pattern lacks, so
            // they are cut before the zone text is appended. A zone the parser rejects makes the
            // method return the input unchanged.
            date_str = date_str.replaceFirst(p.pattern(), "") + " " + timezone;
            SimpleDateFormat parsed_form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US);
            parsed_form.setTimeZone(TimeZone.getDefault());
            Date parsed = parsed_form.parse(date_str);
            result = new Timestamp(parsed.getTime());
        } catch (Exception err) {
            // fall back to the original timestamp
        }
        return result;
    }

    /**
     * Returns an empty string for null. With the flag off, or when today is true, it gives an
     * absolute date, with time and zone when today is true. Otherwise it shows the relative age.
     */
    public static String getTimeStamp(Context context, Timestamp ts, boolean today) {
        if (ts == null) {
            return  "";
        }
        boolean redesignedFeatures = context.getResources().getBoolean(R.bool.scrippsDateFormat);

        String result;
        if (!redesignedFeatures || today) {
            result = formatTimeStamp(ts, today ? "EEE MMM dd, yyyy h:mm a zzz" : "EEE, MMM dd");
        } else {
            Calendar calendar = Calendar.getInstance();
            Timestamp now = new Timestamp(calendar.getTime().getTime());
            final long difference = (now.getTime() - ts.getTime()) / 1000;
            final long minutes = difference / 60;
            final long hours = (minutes / 60);

            // Ages are counted in whole seconds. 90 s gives "1 min ago", and so does a future
            // timestamp, whose difference is negative. 300 s gives "5 mins ago". Three hours gives
            // a time of day, and 12 hours or more gives the short date.
            if (minutes < 60) {
                result = (difference < 120) ? "1 min ago" : minutes + " mins ago";
            } else if (hours < 12) {
                result = formatTimeStamp(ts, "h:mm a zzz");
            } else {
                result = formatTimeStamp(ts, "EEE, MMM dd");
            }

            if (today) {
                result = result.toUpperCase(Locale.getDefault());
            }
        }
        return result;
    }

    public static String getTimeStampColor(Context context, Timestamp ts) {

        boolean redesign = context.getResources().getBoolean(R.bool.scrippsDateFormat);
        if (redesign && ts != null) {
            Calendar calendar = Calendar.getInstance();
            Timestamp now = new Timestamp(calendar.getTime().getTime());
            long diff = now.getTime() - ts.getTime();
            // Returns red for timestamps at most 30 whole minutes old, future ones included, when
            // the flag is on; otherwise, including for null, it returns gray.
            long minutes = diff / (60 * 1000);
            if (minutes <= 30) {
                return "#ff0000";
            }
        }
        return "#808080";
    }

}
