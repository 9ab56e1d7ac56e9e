/*
 * Exposes the computed property dsmvdrw:busEnterpriseAttributes, whose JSON value comes from the
 * inherited enterprise-attribute lookup, fixed to the XP_Drawing_Ext extension for the given
 * reference id.
 */
package com.lanvebex.enovia.xapps.dsdrw.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

public class dsdrwComputedProperties extends dsenoComputedProperties {
	@computedProperty(name="dsmvdrw:busEnterpriseAttributes")
	public ENOXJsonObjectBuilder getBusEnterpriseAttributes(@context Context context,String iReferenceId) throws ENOXException{
	    // The extension name is fixed here, so callers cannot choose another one; the context and
	    // reference id are passed through unchanged.
	    return super.getEnterpriseAttributes(context,  "XP_Drawing_Ext", iReferenceId);
	}	
}
