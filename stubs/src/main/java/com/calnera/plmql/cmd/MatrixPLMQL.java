/* Stand-in for the PLM platform's query-engine settings. */
package com.calnera.plmql.cmd;

import java.text.SimpleDateFormat;
import java.util.Locale;

import matrix.db.Context;

public final class MatrixPLMQL {

    private MatrixPLMQL() {
    }

    /** The date format of the query engine's dates (the kernel's: MM/dd/yyyy hh:mm:ss a). */
    public static SimpleDateFormat GetDefaultDateFormat(Context context) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    }
}
