/*
 * Exposes protected endpoints that attach proposed solutions to, or detach them from, items. Each
 * method is marked csrf and reads its JSON array body. It forwards that body to the
 * proposed-solution service that dslogFactory resolves for the current Context, and it returns
 * that service's JSON result unchanged. The two operations share no state, so they can be called
 * in either order, and this class does not check that a removal follows a matching addition.
 */
package com.lanvebex.enovia.xapps.dslog.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dslog.interfaces.dslogFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;

import matrix.db.Context;

/**
 * Has no fields; each request gets a newly resolved service, so the class itself holds nothing
 * between calls.
 */
public class dslogRootAuthoringPROTECTED {
		/**
		 * Add Solutions.
		 * 
		 * @param context the eMatrix <code>Context</code> object
		 */
	  @cobot(operation = "dslog:addSolutions")
	  @defaultParam(defaultParam.ParamTemplate.ALL)
	  @csrf
	  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED, summary = "Add Solutions", description = "Add Solutions", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.addSolutions_P", response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.addSolutions_R", tag = "Proposed Solution")
	  public ENOXJsonObjectBuilder addSolutions(@context Context context,
	      JsonArray paramJsonArray) throws ENOXException {

	    // The whole array is passed on in one call, so the proposed-solution service decides how
	    // entries are validated and what partial failure returns.
	    return dslogFactory.getProposedSolutionServices(context).addSolutions(context, paramJsonArray);
	  }
	  
	  /**
	   * Remove Solutions
	   * 
	   * @param context the eMatrix <code>Context</code> object
	   */
	  @cobot(operation = "dslog:removeSolutions")
	  @defaultParam(defaultParam.ParamTemplate.ALL)
	  @csrf
	  @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED, summary = "Remove Solutions", description = "Remove Solutions", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.removeSolutions_P", response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.removeSolutions_R", tag = "Proposed Solution")
	  public ENOXJsonObjectBuilder removeSolutions(@context Context context,
	      JsonArray paramJsonArray) throws ENOXException {

		  // Mirrors addSolutions with the same service and argument shape, so the body layout for
		  // removal is expected to match the one used for addition.
		  return dslogFactory.getProposedSolutionServices(context).removeSolutions(context, paramJsonArray);
	  }
}
