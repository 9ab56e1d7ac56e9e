/* Stand-in for the PLM platform's fiscal interval: its number within its fiscal year, the year and its last day. */
package com.calnera.apps.program.fiscal;

import java.util.Date;

public class Interval {

    private final int intervalNumber;
    private final int year;
    private final Date endDate;

    Interval(int intervalNumber, int year, Date endDate) {
        this.intervalNumber = intervalNumber;
        this.year = year;
        this.endDate = endDate;
    }

    /** The interval's number within its fiscal year, from 1 (month 1-12, quarter 1-4, year 1). */
    public int getIntervalNumber() {
        return intervalNumber;
    }

    public int getYear() {
        return year;
    }

    /** The interval's last day (at midnight). */
    public Date getEndDate() {
        return endDate;
    }
}
