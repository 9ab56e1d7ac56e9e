/* Stand-in for the PLM platform's data set writer: where a modeler session writes the data it streams. */
package com.calnera.plmql.cmd.stream;

import java.io.OutputStream;

import matrix.db.Context;

public class PLMDataSetWriter {

    private final OutputStream out;

    public PLMDataSetWriter(Context context, OutputStream out) {
        this.out = out;
    }

    /** Opens the update record of the object (the stand-in's data set keeps no records). */
    public void openRecordUpdateForWrite(com.calnera.plmql.cmd.PLMID plmId) {
    }

    public void closeRecordUpdate() {
    }
}
