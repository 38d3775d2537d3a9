/*
 * Each call formats the present time with a fresh SimpleDateFormat in the default time zone. The
 * month has two digits, so March gives "03".
 */
package os.iwares.com.inspectors.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The current year ("yyyy") and month ("MM").
 */
public class DataUtil {
    public static String getYear() {
        return new SimpleDateFormat("yyyy").format(new Date());
    }

    public static String getMonth() {
        return new SimpleDateFormat("MM").format(new Date());
    }
}
