/* Helpers of the Publish/Subscribe screen: whether a date the server sent is set (a date left unset comes as zeros). */
package com.lanvebex.enovia.pubsub.util;

public class ToolBox {

    /** Whether the date is set: a month from 1 to 12 and a day from 1 to 31 (an unset date has zeros). */
    public static boolean checkCorbaDate(com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba dateCorba) {
        // Only month and day are tested, not the year or the time. Day 31 passes for any month: a
        // date of February 31 counts as set.
        return dateCorba != null && dateCorba.month >= 1 && dateCorba.month <= 12 && dateCorba.day >= 1 && dateCorba.day <= 31;
    }
}
