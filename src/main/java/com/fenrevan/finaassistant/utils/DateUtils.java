/*
 * Converts between date strings, timestamps and Date objects using the pattern constants, and
 * reads the server time from an HTTP response's Date header. The pattern-based methods share one
 * SimpleDateFormat, sFormat, and each reapplies its pattern before use, because the previous
 * caller may have left a different one; convertFromUtc also sets and restores the time zone.
 * getAge builds on formatHeaderDate, which builds on parseHeaderDate.
 */
package com.fenrevan.finaassistant.utils;

import org.apache.commons.lang3.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Response;

public class DateUtils {

    public static final String TIME_FORMAT = "HH:mm";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TIME_CN_MINUTE_FORMAT = "yyyy年MM月dd日 HH:mm";
    public static final String DATE_TIME_CN_FORMAT = "yyyy年MM月dd日 HH:mm:ss";
    public static final String ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String ISO_DATE_TIME_MILLIS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    public static final String DATE_TIME_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String YEAR_MONTH_FORMAT = "yyyy-MM";
    /**
     * Created once in the static block and then mutated by every pattern-based method here.
     */
    public static SimpleDateFormat sFormat = null;

    static {
        if (sFormat == null) {
            synchronized (DateUtils.class) {
                if (sFormat == null) {
                    sFormat = new SimpleDateFormat();
                }
            }
        }
    }

    /**
     * Parses with fromFormat, then reformats with toFormat; returns "" when the input does not
     * match fromFormat.
     */
    public static String parseDate(String date, String fromFormat, String toFormat){
        String ret = "";
        try {
            sFormat.applyPattern(fromFormat);
            Date dt = sFormat.parse(date);
            sFormat.applyPattern(toFormat);
            ret = sFormat.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }


    public static String formatTimestamp(long timeMillis, String format) {
        sFormat.applyPattern(format);
        return sFormat.format(new Date(timeMillis));
    }

    /**
     * Returns null rather than throwing when the text does not match the pattern.
     */
    public static Date parseDate(String date, String format){
        Date d = null;
        try {
            sFormat.applyPattern(format);
            d = sFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static String convertFromUtc(String utcStr, String fromFormat, String toFormat) {
        String ret = null;
        try {
            sFormat.applyPattern(fromFormat);
            // Parsing in UTC and then formatting in the default zone shifts the clock time; for
            // example, 08:00 UTC becomes 16:00 in a UTC+8 zone.
            sFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = sFormat.parse(utcStr);
            sFormat.applyPattern(toFormat);
            sFormat.setTimeZone(TimeZone.getDefault());
            ret = sFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        } finally {
            // Restores the default zone even on failure, so later users of sFormat are not left in
            // UTC; the method returns null if parsing failed.
            sFormat.setTimeZone(TimeZone.getDefault());
        }
        return ret;
    }

    public static long parseToMillis(String date, String format){
        long millis = 0;
        try {
            sFormat.applyPattern(format);
            // Any failure, including a pattern mismatch, leaves the result at 0.
            millis = sFormat.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }


    public static String formatHeaderDate(Response response) {
        return response != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(parseHeaderDate(response))) : "";
    }

    public static long parseHeaderDate(Response response) {
        if (response != null) {
            String dateStr = response.headers().get("Date");
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            try {
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                // A missing header gives -1, as do a null response and an unparseable value.
                return dateStr != null ? dateFormat.parse(dateStr).getTime() : -1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 根据出生日期和系统时间(网络)获得年龄
     *
     * @return String
     */
    public static String getAge(Response response, String birthday) {
        // Keeps the first ten characters (yyyy-MM-dd) and drops the dashes to get yyyyMMdd; a null
        // response yields "", so the age is also "".
        String sysDate = StringUtils.substring(formatHeaderDate(response), 0, 10).replaceAll("-", "");
        String ageString = "";
        if (StringUtils.isNotEmpty(sysDate) && StringUtils.isNotEmpty(birthday)) {
            // The birthday is read by position: characters 6 to 9 are the birth year and 10 to 13
            // the month and day, so the string must be at least 14 characters long.
            String ageYear = birthday.substring(6, 10);
            int age = Integer.parseInt(sysDate.substring(0, 4)) - Integer.parseInt(ageYear);
            // Subtracts one unless the current month-day (MMdd) is on or after the birth month-day.
            age = Integer.parseInt(1 + sysDate.substring(4)) >= Integer.parseInt(1
                    + birthday.substring(10, 14)) ? age : age - 1;
            ageString += age;
        }
        return ageString;
    }
}
