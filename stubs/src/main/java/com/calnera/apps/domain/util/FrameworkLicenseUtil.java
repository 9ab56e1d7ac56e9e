/* Stand-in for the PLM platform's licence check: the stand-in holds no licence, so every check refuses. */
package com.calnera.apps.domain.util;

import matrix.db.Context;

public class FrameworkLicenseUtil {

    public static void checkLicenseReserved(Context context, String[] licenses) throws FrameworkException {
        throw new FrameworkException("No licence reserved for " + String.join(", ", licenses));
    }

    public static void checkLicenseReserved(Context context, String license) throws FrameworkException {
        checkLicenseReserved(context, new String[] {license});
    }
}
