/* Stand-in for the PLM platform's writer of change-event stamps: their text form. */
package com.calnera.plmql.cmd.stream;

import com.calnera.plmql.cmd.CEStamp;

public final class CEStampWriter {

    private CEStampWriter() {
    }

    public static String toString(CEStamp stamp) {
        return stamp == null ? null : stamp.getStamp();
    }
}
