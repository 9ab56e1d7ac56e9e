/* Stand-in for the PLM platform's requirements helpers for work under a change action. */
package com.lanvebex.requirements;

import matrix.db.Context;

public class ReqChangeActionHelpers {

    /** Whether the session works under a change action; the stand-in's sessions set none. */
    public static boolean isWorkUnderChange(Context context) {
        return false;
    }

    /** Records an event of the object for the change action of the session: there is none here, so nothing. */
    public static void logNewBusEvent(Context context, String event, String previousId, String objectId, String details) {
    }
}
