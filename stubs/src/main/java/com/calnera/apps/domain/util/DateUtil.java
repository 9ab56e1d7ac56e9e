/* Stand-in for the PLM platform's date helper: the store keeps no work calendar, so every day counts. */
package com.calnera.apps.domain.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /** The date the hours and days after the start. */
    public static Date computeFinishDate(Date start, long hours, long days) {
        Calendar finish = Calendar.getInstance();
        finish.setTime(start);
        finish.add(Calendar.HOUR_OF_DAY, (int) hours);
        finish.add(Calendar.DAY_OF_MONTH, (int) days);
        return finish.getTime();
    }

    /** The days from the start to the finish (whole days; negative where the finish is earlier): every day counts here. */
    public static long computeDuration(Date start, Date finish) {
        return (finish.getTime() - start.getTime()) / (24L * 3600 * 1000);
    }
}
