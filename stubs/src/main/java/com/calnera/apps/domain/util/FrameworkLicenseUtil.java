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

    public static void checkLicenseReserved(Context context, String[] licenses, String application) throws FrameworkException {
        checkLicenseReserved(context, licenses);
    }

    /** The authorization of each product, "PRODUCT:false" comma-separated: the stand-in authorizes none. */
    public static String getLicenseResult(matrix.util.StringList products, Context context) throws matrix.util.MatrixException {
        StringBuilder result = new StringBuilder();
        for (String product : products) {
            result.append(result.length() == 0 ? "" : ",").append(product).append(":false");
        }
        return result.toString();
    }
}
