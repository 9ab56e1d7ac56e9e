/*
 * Provides one computed property by calling the inherited enterprise-attribute lookup with the
 * fixed string XP_Drawing_Ext and returning its JSON builder as is.
 */
package com.lanvebex.enovia.xapps.dsdrw.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.attributeMVA;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

public class dsdrwComputedProperties extends dsenoComputedProperties {
	
	@computedProperty(name = "dsmvdrw:busEnterpriseAttributes")
	 public ENOXJsonObjectBuilder getBusEnterpriseAttributes(
	   @context Context  context, 
			 String objectId,  
			 @attributeMVA boolean multiValued)throws ENOXException {
	  
	  // Only XP_Drawing_Ext is added here; objectId and multiValued pass through unchanged, and
	  // any ENOXException from the parent call goes straight to the caller.
	  return super.getEnterpriseAttributes( context, "XP_Drawing_Ext", objectId,multiValued) ;

	 }
}
