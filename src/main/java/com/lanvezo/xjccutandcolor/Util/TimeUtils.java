package com.lanvezo.xjccutandcolor.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class TimeUtils {
    private static final AtomicLong LAST_ID = new AtomicLong();

    /**
     * A millisecond timestamp, moved on by one when two calls fall in the same millisecond, so
     * every id is unique.
     */
    public static String createID() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = LAST_ID.get();
            long next = now > last ? now : last + 1;
            if (LAST_ID.compareAndSet(last, next)) {
                return String.valueOf(next);
            }
        }
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
