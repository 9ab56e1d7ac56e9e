/*
 * Exposes two public REST procedures that create requirement specifications and requirements from
 * an items payload. Each looks up the authoring service through dsreqFactory for the caller's
 * context, delegates to it, and returns the ids of the created objects.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsreq.interfaces.dsreqFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import javax.json.JsonObject;

import matrix.db.Context;
import matrix.util.StringList;

public class dsreqAuthoring {

	/**
	 * Declared on the dsreq:RequirementSpecification root, with csrf and the CREATE_ITEMS body
	 * template that shapes the documented request body.
	 */
	@root(rootType = "dsreq:RequirementSpecification")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@csrf
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Creates the Requirement Specification .", description = "Creates the Requirement Specification with attributes " +
			"list .",
			tag = "default",bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS)
	public static StringList createRequirementSpecification(@context Context context, JsonObject input)
	throws Exception {
		// The service is resolved on each call from the context, so whatever implementation
		// dsreqFactory returns decides both the licensing and the creation.
		return dsreqFactory.getAuthoringServices(context).createRequirementSpecification(context, input);
	}

	@root(rootType = "dsreq:Requirement")
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@csrf
	@openAPIProcedure(response = "default", exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Creates the Requirement .", description = "Creates the Requirement with attributes list .",
			tag = "default",bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS)
	public static StringList createRequirement(@context Context context, JsonObject input) throws Exception {
		// Same delegation, under the Requirement root type.
		return dsreqFactory.getAuthoringServices(context).createRequirement(context, input);
	}

}
