/*
 * Checks the types of a batch of object ids, as static helpers on a change management subclass.
 * Both methods read every object's type in one getInfo call, then stop and return false at the
 * first type outside the accepted set. If getInfo returns no rows, the result is true.
 */
package com.lanvebex.enovia.enterprisechangemgtapp.common;

import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeManagement;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import java.util.Iterator;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ChangeTemplate extends ChangeManagement
{

    /**
     * Default constructor.
     */
    public ChangeTemplate()
    {
        //Do Nothing
    }

    /**
     * Constructs a new type ChangeTemplate object.
     *
     * @throws Exception if operation fails
     */
    public ChangeTemplate(String _markObjID) throws Exception
    {
        super(_markObjID);
    }

    /**
     * Returns true only when every type is exactly the change action type; derived types do not
     * count, because the test is string equality.
     */
    public static Boolean isChangeAction(Context context, StringList objectIds) throws FrameworkException {
		try {
			boolean result = true;
			Object obj = null;
			MapList mapList = DomainObject.getInfo(context, (String[])objectIds.toArray(new String[0]), new StringList("type"));
			for (Iterator itr = mapList.iterator(); itr.hasNext();) {
				Map map = (Map) itr.next();
				String objType = (String) map.get("type");
				if (!objType.equals(ChangeConstants.TYPE_CHANGE_ACTION)) {
					result = false;
	    			break;
				}
			}
			return result;
		} catch (Exception e) {
			// Any failure is wrapped in a FrameworkException.
			throw new FrameworkException(e);
		}
	}
    
    /**
     * Accepts change action, change order and change request, again by exact type name only.
     */
    public static Boolean isChange(Context context, StringList objectIds) throws FrameworkException{
    	try {
			boolean result = true;
			Object obj = null;
			MapList mapList = DomainObject.getInfo(context, (String[])objectIds.toArray(new String[0]), new StringList("type"));
			for (Iterator itr = mapList.iterator(); itr.hasNext();) {
				Map map = (Map) itr.next();
				String objType = (String) map.get("type");
				
				if ( (!objType.equals(ChangeConstants.TYPE_CHANGE_ACTION)) && 
					 (!objType.equals(ChangeConstants.TYPE_CHANGE_ORDER)) &&
					 (!objType.equals(ChangeConstants.TYPE_CHANGE_REQUEST))
					  ) {
					result = false;
	    			break;
				}
			}
			return result;
		} catch (FrameworkException e) {
			throw new FrameworkException(e);
		}
    }
}
