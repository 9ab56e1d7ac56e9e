/* Stand-in for the PLM platform's fiscal interval lengths. */
package com.calnera.apps.program.fiscal;

public enum IntervalType {
    MONTHLY(1), QUARTERLY(3), YEARLY(12);

    final int months;

    IntervalType(int months) {
        this.months = months;
    }
}
