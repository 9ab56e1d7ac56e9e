/* Stand-in for the PLM platform's integration utilities. */
package com.calnera.vplmintegrationitf.util;

import matrix.db.Context;

public class VPLMxIntegrationPublicUtilities {

    /** Licence check: the stand-in always refuses. */
    public static boolean isLicensesGrantedForCollaboration(Context context) {
        return false;
    }

    /** Puts the design-side (mirrored) connections of each of the connections into the map: no design side stands behind the store, so there are none. */
    public static void retrieveMirroredRelIds(Context context, java.util.List<?> connectionIds, java.util.Map<?, ?> mirroredConnections)
            throws matrix.util.MatrixException {
    }
}
