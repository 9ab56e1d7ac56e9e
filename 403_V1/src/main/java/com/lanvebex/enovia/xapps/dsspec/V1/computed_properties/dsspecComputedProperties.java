/*
 * Two computed properties that each run the MQL command `print bus ... select type dump` on an
 * object id and turn the returned type name into a label. One label is the type's symbolic admin
 * alias and the other is the type's display name, translated into the session language. Both
 * return an empty string when the command yields a null or empty type.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.computed_properties;

import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dsspec.V1.utils.dsspecUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

public class dsspecComputedProperties {
  @computedProperty(name = "dsspec:baseMask/symbolicTypeName")
  public String getSymTypeName(@context Context context, String objectPID) throws Exception {
    String strGetObjectMQL = "print bus $1 select type dump";
    // The $1 placeholder is filled from the array argument, so objectPID is passed as a parameter
    // and not spliced into the command text.
    String strType = MqlUtil.mqlCommand(context, strGetObjectMQL, new String[] { objectPID });

    if(null != strType && !strType.isEmpty()) {
      return FrameworkUtil.getAliasForAdmin(context, "type", strType, false);
    }

    return "";
  }
  
  @computedProperty(name = "dsspec:typeMask/typedisplayName")
  public String getNLSTypeName(@context Context context,
      String objectPID) throws Exception {
    
    String strGetObjectMQL = "print bus $1 select type dump";
    String strType         = MqlUtil.mqlCommand(context, strGetObjectMQL, new String[] { objectPID });
    
    if(null != strType && !strType.isEmpty()) {
      return dsspecUtil.getAdminNLS(context, "Type", strType, context.getSession().getLanguage());
    }

    return "";
  }
}
