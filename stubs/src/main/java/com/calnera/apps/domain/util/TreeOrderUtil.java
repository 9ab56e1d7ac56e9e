/* Stand-in for the PLM platform's tree order helper: the order values that place children in a structure. */
package com.calnera.apps.domain.util;

import java.util.concurrent.atomic.AtomicLong;

public class TreeOrderUtil {

    private static final AtomicLong LAST = new AtomicLong();

    /** A tree order value above each one given before. */
    public static double getNextTreeOrderValue() {
        return LAST.incrementAndGet();
    }
}
