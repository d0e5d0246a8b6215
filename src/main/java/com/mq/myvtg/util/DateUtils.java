package com.mq.myvtg.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and the start/end dates of the usual history ranges (this week, this month,
 * last month). Patterns are SimpleDateFormat patterns such as "dd/MM/yyyy".
 */
public final class DateUtils {

    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * timeMillis is milliseconds since 1970, as the server sends dates.
     */
    public static String formatDate(long timeMillis, String pattern) {
        return formatDate(new Date(timeMillis), pattern);
    }

    public static String formatDate(Calendar calendar, String pattern) {
        if (calendar == null) {
            return "";
        }
        return formatDate(calendar.getTime(), pattern);
    }

    /**
     * month is 1-based (January is 1). For example (2024, 3, 5) gives "05/03/2024".
     */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%02d/%02d/%04d", day, month, year);
    }

    public static String formatCurrentDate(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /**
     * Returns null for null or empty text, or text that does not match the pattern.
     */
    public static Date parse(String text, String pattern) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Re-formats a date string, e.g. ("2024-03-05", "yyyy-MM-dd", "dd/MM/yyyy") gives "05/03/2024".
     * Null gives ""; text that does not match inPattern is returned as it is.
     */
    public static String convertDateFormat(String value, String inPattern, String outPattern) {
        if (value == null) {
            return "";
        }
        Date date = parse(value, inPattern);
        if (date == null) {
            return value;
        }
        return formatDate(date, outPattern);
    }

    /**
     * Monday of the current week, at 00:00.
     */
    public static Date getThisWeekStart() {
        Calendar calendar = startOfToday();
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar.getTime();
    }

    /**
     * The 1st of the current month, at 00:00.
     */
    public static Date getThisMonthStart() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * The 1st of the previous month, at 00:00.
     */
    public static Date getLastMonthStart() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    /**
     * The last day of the previous month, at 23:59:59.999.
     */
    public static Date getLastMonthEnd() {
        Calendar calendar = startOfToday();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /**
     * Now; with previousMonth and twoMonthsAgo, the three bill months offered for FTTH charges.
     */
    public static Date currentMonth() {
        return monthsAgo(0);
    }

    /**
     * Now, one month back (the day of month is kept where the month allows it).
     */
    public static Date previousMonth() {
        return monthsAgo(1);
    }

    public static Date twoMonthsAgo() {
        return monthsAgo(2);
    }

    private static Date monthsAgo(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months);
        return calendar.getTime();
    }

    /**
     * A call duration in seconds as "mm:ss", or "h:mm:ss" from one hour up: 75 gives "01:15".
     */
    public static String formatDuration(Context context, long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
