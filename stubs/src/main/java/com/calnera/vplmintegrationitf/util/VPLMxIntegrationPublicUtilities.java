/* Stand-in for the PLM platform's integration utilities. */
package com.calnera.vplmintegrationitf.util;

import matrix.db.Context;

public class VPLMxIntegrationPublicUtilities {

    /** Licence check: the stand-in always refuses. */
    public static boolean isLicensesGrantedForCollaboration(Context context) {
        return false;
    }
}
