/* Stand-in for the PLM platform's writer of matched attributes into a query-engine data set. */
package com.calnera.plmql.cmd;

import com.calnera.plmql.cmd.stream.PLMDataSetWriter;

import java.text.SimpleDateFormat;

import matrix.db.Context;

public final class DLAttributeMatchManager {

    private DLAttributeMatchManager() {
    }

    /** Writes the attributes of the object into the data set: the stand-in's data set keeps no records. */
    public static void writeAttributes(Context context, PLMDataSetWriter writer, PLMID plmId, DLAttributeMatch match,
            boolean withValues, SimpleDateFormat dateFormat) {
    }
}
