/*
 * Computed properties for the public specification masks, which rely mostly on dsspecUtil and on
 * the attribute helpers inherited from the superclass. The source and relativePath values come
 * straight from utility calls. The two properties that read performance-characteristic attributes
 * take the id of a connection, not of an object. They first ask MQL for the physical id of the
 * object at that connection's "to" end, turn any FrameworkException into an ENOXException with
 * code 0, and then read the attributes of that object.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.attributeMVA;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.dsspec.V1.utils.dsspecUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

public class dsspecPublicComputedProperties extends dsenoComputedProperties {
  @computedProperty(name = "dsmvspec:TestMethodMask.Common.Public/source")
    public String getSpecSource(@context Context context,
            String objectId) throws Exception {
        // Only the context is passed, so the value is the same for every objectId within one
        // context.
        return dsspecUtil.get3DSapceURL(context);
    }
	
    @computedProperty(name = "dsmvspec:TestMethodMask.Common.Public/relativePath")
    public String getSpecRelativePath(@context Context context,
    		String objectPID) throws Exception {
    
    	return dsspecUtil.getParentRelativePath(context, "Test Method Specification", objectPID);
    }
	
    /**
     * Enterprise attributes of the performance specification object
     */
    @computedProperty(name = "dsmvspec:psEnterpriseAttributes")
    public ENOXJsonObjectBuilder getPSParametricAttributes(
            @context Context context,
            String objectId,
            @attributeMVA boolean mva) throws ENOXException {
        // Reads the attributes of the XP_PerformanceSpec_Ext extension directly from objectId,
        // with no connection lookup first.
        return super.getEnterpriseAttributes(context, "XP_PerformanceSpec_Ext", objectId, mva);
    }

  	/**
  	 * Enterprise attributes of the object at the "to" end of the connection
  	 */
    
    @computedProperty(name = "dsmvspec:pcEnterpriseAttributes")
    public ENOXJsonObjectBuilder getPCParametricAttributes(
            @context Context context,
            String objectId,
            @attributeMVA boolean mva) throws ENOXException {
    	// This stays empty only if the command returns nothing, because a failed command throws
    	// and no attributes are read.
    	String temp = "";
    	try {
    		temp = MqlUtil.mqlCommand(context,
                    "print connection $1 select $2 dump",
                    new String[] { objectId, "to.physicalid" });
    	} catch (FrameworkException e) {
            // The failure is rethrown as ENOXException, the only checked type this method
            // declares, with code 0 and the original localized message.
            throw new ENOXException(0, e.getLocalizedMessage());
        }
        // The same mva flag is passed on, but the attributes are read from the "to" object under
        // the XP_PerformanceChar_Ext extension.
        return super.getEnterpriseAttributes(context, "XP_PerformanceChar_Ext", temp, mva);
    }
    
    /**
  	 * Customer attributes of the object at the "to" end of the connection
  	 */
    @computedProperty(name = "dsmvspec:pcCustomerAttributes")
    public ENOXJsonObjectBuilder getPSCustomerAttributes(
            @context Context context,
            String objectId,
            @attributeMVA boolean mva) throws ENOXException {
    	String temp = "";
    	try {
    		temp = MqlUtil.mqlCommand(context,
                    "print connection $1 select $2 dump",
                    new String[] { objectId, "to.physicalid" });
    	} catch (FrameworkException e) {
            throw new ENOXException(0, e.getLocalizedMessage());
        }
    	// Unlike the enterprise variant, no extension name is passed; customer attributes are
    	// looked up from the object id and the mva flag alone.
    	return super.getCustomerAttributes(context, temp, mva);
    }
}
