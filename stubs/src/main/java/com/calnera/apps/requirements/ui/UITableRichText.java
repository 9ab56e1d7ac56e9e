/* Stand-in for the PLM platform's rich text table column helper of the requirements application. */
package com.calnera.apps.requirements.ui;

import matrix.db.Context;
import matrix.db.ServerVersion;
import matrix.util.MatrixException;

public class UITableRichText {

    /** The name of the database server (see ServerVersion): none, the store being in memory. */
    public static String getDBServerName(Context context) throws MatrixException {
        ServerVersion version = new ServerVersion();
        version.open(context);
        return version.getDatabaseServerName(context);
    }
}
