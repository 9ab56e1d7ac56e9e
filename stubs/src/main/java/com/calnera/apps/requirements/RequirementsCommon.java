/* Stand-in for the PLM platform's requirements common helper: attribute ranges. */
package com.calnera.apps.requirements;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;

import matrix.db.Context;
import matrix.util.StringList;

public class RequirementsCommon {

    /** The range values of the attribute: the store's schema keeps no attribute ranges (see FrameworkUtil.getRanges), so none. */
    public static StringList getAttributeRange(Context context, String attribute) throws FrameworkException {
        return FrameworkUtil.getRanges(context, attribute);
    }
}
