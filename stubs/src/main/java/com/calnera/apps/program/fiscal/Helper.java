/* Stand-in for the PLM platform's fiscal calendar helper. */
package com.calnera.apps.program.fiscal;

import java.util.Date;

public class Helper {

    /** The fiscal calendar of the kind. */
    public static Calendar getCalendar(CalendarType type) {
        return new Calendar();
    }

    /** The date at midnight of its day. */
    public static Date cleanTime(Date date) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTime(date);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTime();
    }
}
