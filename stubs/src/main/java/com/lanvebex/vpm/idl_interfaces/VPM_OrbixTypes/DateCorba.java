/* Stand-in for the platform's CORBA date structure: year, month (1 to 12), day, hour, minute, second. */
package com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes;

public class DateCorba implements Cloneable {

    public int year;
    public int month;
    public int day;
    public int hour;
    public int min;
    public int sec;

    public DateCorba(int year, int month, int day, int hour, int min, int sec) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.min = min;
        this.sec = sec;
    }

    /** A date of zeros. */
    public DateCorba() {
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
