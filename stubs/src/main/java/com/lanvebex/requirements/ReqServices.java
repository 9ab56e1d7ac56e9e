/* Stand-in for the PLM platform's requirements services. */
package com.lanvebex.requirements;

import matrix.db.Context;

public class ReqServices {

    /** The symbolic name of the policy a customization sets as the type's default; no customization is set here: none (null). */
    public static String getCustomDefaultPolicy(Context context, String type) {
        return null;
    }
}
