/*
 * Lists the two results a space update check can report: OK or WARNING_PILOTDISC.
 */
package com.lanvebex.enovia.xapps.dslog.enums;

public enum SPACEUPDATE_CHECK {
    OK,
    WARNING_PILOTDISC,
}
