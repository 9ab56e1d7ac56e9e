/* Stand-in for the PLM platform's document of a version-control (DesignSync) store. */
package com.calnera.apps.common;

import java.util.Map;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class VCDocument extends CommonDocument {

    /** Whether the user may check files in through version control: the select map shows a version-controlled file or module (vcfile, vcmodule) that no other user locked. */
    public static boolean canVCCheckin(Context context, Map objectMap) throws FrameworkException {
        return ("TRUE".equalsIgnoreCase(String.valueOf(objectMap.get("vcfile"))) || "TRUE".equalsIgnoreCase(String.valueOf(objectMap.get("vcmodule"))))
                && !lockedByOther(context, objectMap);
    }
}
