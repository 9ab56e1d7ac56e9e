/* Stand-in for the PLM platform's fiscal calendar: the intervals of a kind, month after month from January 1. */
package com.calnera.apps.program.fiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Calendar {

    Calendar() {
    }

    public IntervalIterator getIterator(IntervalType type) {
        return new IntervalIterator(type);
    }

    /** Walks the intervals of one kind. */
    public static class IntervalIterator {

        private final IntervalType type;

        IntervalIterator(IntervalType type) {
            this.type = type;
        }

        /** The intervals that hold a day of the range (both ends included), in order. */
        public Interval[] range(Date from, Date to) {
            List<Interval> intervals = new ArrayList<>();
            java.util.Calendar start = java.util.Calendar.getInstance();
            start.setTime(Helper.cleanTime(from));
            start.set(java.util.Calendar.DAY_OF_MONTH, 1);
            start.set(java.util.Calendar.MONTH, start.get(java.util.Calendar.MONTH) / type.months * type.months);
            Date last = Helper.cleanTime(to);
            while (!start.getTime().after(last)) {
                java.util.Calendar end = (java.util.Calendar) start.clone();
                end.add(java.util.Calendar.MONTH, type.months);
                end.add(java.util.Calendar.DAY_OF_MONTH, -1);
                intervals.add(new Interval(start.get(java.util.Calendar.MONTH) / type.months + 1, start.get(java.util.Calendar.YEAR),
                        end.getTime()));
                start.add(java.util.Calendar.MONTH, type.months);
            }
            return intervals.toArray(new Interval[0]);
        }
    }
}
