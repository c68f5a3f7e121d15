package cn.pelderix.meetoftuhao.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** How many dates the user applied for today (a new day starts from 0). */
public class DateStats {
    private String day;
    private int count;

    public int getTodayDateCount() {
        return today().equals(day) ? count : 0;
    }

    public void setTodayDateCount(int count) {
        this.day = today();
        this.count = count;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
