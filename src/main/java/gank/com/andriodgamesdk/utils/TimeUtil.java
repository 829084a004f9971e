/*
 * Converts dates to epoch seconds and tests whether a date lies in a range.
 */
package gank.com.andriodgamesdk.utils;

import java.util.Date;

public class TimeUtil {

    /**
     * Epoch seconds.
     */
    public static int getSecondTimestampTwo(Date date) {
        // Example: 1700000000123 ms becomes 1700000000.
        return (int) (date.getTime() / 1000);
    }

    /**
     * Whether start <= now <= end.
     */
    public static boolean isEffectiveDate(Date now, Date start, Date end) {
        // Both bounds are inclusive, so now equal to start or end counts.
        return !now.before(start) && !now.after(end);
    }
}
