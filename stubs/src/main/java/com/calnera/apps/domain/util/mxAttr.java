/* Stand-in for the PLM platform's attribute helper mxAttr: the choices (range values) of an attribute. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.util.StringList;

public class mxAttr {

    /** The attribute's choices: the store's schema keeps no attribute ranges (see FrameworkUtil.getRanges), so none. */
    public static StringList getChoices(Context context, String attribute) throws FrameworkException {
        return FrameworkUtil.getRanges(context, attribute);
    }
}
