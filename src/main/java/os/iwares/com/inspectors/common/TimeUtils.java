/*
 * Each method uses a fresh SimpleDateFormat in the default time zone. getNowHour is 24-hour, from
 * "00" to "23", and times(0) in UTC is "1970-01-01 00:00".
 */
package os.iwares.com.inspectors.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats times given in milliseconds since the epoch.
 */
public class TimeUtils {
    public static String times(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static String timesContainsSecond(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    public static String getNowHour() {
        return new SimpleDateFormat("HH").format(new Date());
    }
}
