/* Stand-in for the PLM platform's structure-view tools. */
package com.lanvebex.delmia.ppr.nav.structure_view;

import matrix.db.Context;

public class StructureViewHelper {

    /** The public URL of the platform's 3DSpace service: no such service here, so none. */
    public static String getPublicURL(Context context) {
        return "";
    }
}
