/* Stand-in for the PLM platform's common components helper: its licence check holds no licence, so every check refuses. */
package com.calnera.apps.common.util;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class ComponentsUtil {

    public static void checkLicenseReserved(Context context, String[] licenses) throws FrameworkException {
        throw new FrameworkException("No licence reserved for " + String.join(", ", licenses));
    }

    public static void checkLicenseReserved(Context context, String license) throws FrameworkException {
        checkLicenseReserved(context, new String[] {license});
    }
}
