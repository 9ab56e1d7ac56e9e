/* Stand-in for the PLM platform's attribute access services. */
package com.lanvebex.platform.model.itf;

import java.util.Map;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import matrix.db.Context;

public interface IAttributesAccess {

    /** The object's attributes under their full names, with its "physicalid" and "type". */
    Map<String, Object> getAttributes(Context context, Oxid oxid, Object options) throws CommonWebException;
}
