/* Stand-in for the PLM platform's fiscal calendar kinds. */
package com.calnera.apps.program.fiscal;

public enum CalendarType {
    /** The stand-in's English calendar: the Gregorian one, the fiscal year being the calendar year. */
    ENGLISH
}
