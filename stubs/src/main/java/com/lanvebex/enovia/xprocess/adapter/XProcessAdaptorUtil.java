/*
 * Stand-in for the adapter helper of the process automation platform (XProcess) that creates a
 * non-conformance report (NCR) for a product and issue. No part of the build holds it and the NCR
 * application behind it is not here: no NCR is created (null).
 */
package com.lanvebex.enovia.xprocess.adapter;

import java.util.Map;

import matrix.db.Context;

public class XProcessAdaptorUtil {

    /** The id of the NCR created with the basic and custom values for the product and issue; none is created here (null). */
    public static String createNCR(Context context, Map<String, String> basics, Map<String, String> customs, String productId,
            String issueId) throws Exception {
        return null;
    }
}
