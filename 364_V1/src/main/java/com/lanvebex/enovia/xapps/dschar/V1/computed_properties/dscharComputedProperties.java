/*
 * Computed JSON properties for performance specifications and characteristics, each published
 * under the name in its annotation and each built by the inherited enterprise or customer
 * attribute readers. The specification property uses its id as given. Both characteristic
 * properties receive a connection id and first run an MQL print to get the physical id of the
 * object at that connection's to end. MQL failures are rethrown as ENOXException with code 0 and
 * the framework's localized message.
 */
package com.lanvebex.enovia.xapps.dschar.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.attributeMVA;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

public class dscharComputedProperties extends dsenoComputedProperties{
	
	@computedProperty(name="dsmvchar:psEnterpriseAttributes")
	public ENOXJsonObjectBuilder getPSParametricAttributes( @context Context context, final String psId,@attributeMVA boolean multiValued  ) throws ENOXException {

		ENOXJsonObjectBuilder jsonObjectBuilder = super.getEnterpriseAttributes(context, "XP_PerformanceSpec_Ext", psId,multiValued);
		
		return jsonObjectBuilder;
	}

	@computedProperty(name="dsmvchar:pcEnterpriseAttributes")
	public ENOXJsonObjectBuilder getPCParametricAttributes( @context Context context, final String connectionId, @attributeMVA boolean multiValued ) throws ENOXException {
		String toPysicalId = "";
		
		try {
			// The dump keyword makes MQL return only the selected value, here the characteristic's
			// physical id, with no labels around it.
			toPysicalId = MqlUtil.mqlCommand(context,"print connection $1 select $2 dump",connectionId,"to.physicalid");
		} catch (FrameworkException e) {
			throw new ENOXException(0,e.getLocalizedMessage());
		}
		ENOXJsonObjectBuilder jsonObjectBuilder = super.getEnterpriseAttributes(context, "XP_PerformanceChar_Ext",toPysicalId,multiValued);
		return jsonObjectBuilder;
	}
	
	@computedProperty(name = "dsmvchar:pcCustomerAttributes")
	public ENOXJsonObjectBuilder getPSCustomerAttributes(@context Context context, final String connectionId, @attributeMVA boolean multiValued ) throws ENOXException{
		String toPysicalId = "";
		try {
			toPysicalId = MqlUtil.mqlCommand(context,"print connection $1 select $2 dump",connectionId,"to.physicalid");
		} catch (FrameworkException e) {
			throw new ENOXException(0,e.getLocalizedMessage());
		}
		// Customer attributes are read from the resolved characteristic object, not from the
		// connection.
		return super.getCustomerAttributes(context, toPysicalId,multiValued );
	}
}
