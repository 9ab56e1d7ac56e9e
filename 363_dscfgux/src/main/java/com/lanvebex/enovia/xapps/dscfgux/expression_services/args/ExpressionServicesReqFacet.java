/*
 * Validates an expression-service request: its constructor throws an exception carrying the
 * localized input-error message from CfgUXWebServicesStringResource when the JSON object lacks
 * appList.
 */
package com.lanvebex.enovia.xapps.dscfgux.expression_services.args;

import com.calnera.apps.domain.util.EnoviaResourceBundle;

import javax.json.JsonObject;

import matrix.db.Context;

public class ExpressionServicesReqFacet {
	
	public static final String CfgUXWebServicesResource = "CfgUXWebServicesStringResource";

	public ExpressionServicesReqFacet(Context _context, JsonObject jsObj) throws Exception {		
		if(!jsObj.containsKey("appList"))		
			throw new Exception(EnoviaResourceBundle.getProperty(_context,CfgUXWebServicesResource,_context.getLocale(),
						"DisableEditVariantInWebApp.Exception.CfgUXInputError"));		
	}

}
