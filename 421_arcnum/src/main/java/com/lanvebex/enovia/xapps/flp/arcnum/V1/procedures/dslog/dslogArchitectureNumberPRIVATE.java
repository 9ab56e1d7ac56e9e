/*
 * Exposes three private dslog procedures for architecture numbers on logical references. Each is a
 * thin adapter that casts the injected context to a matrix Context and forwards the JSON payload
 * to a new ArchitectureNumberImpl. Setting and validating share one path: both first pass the
 * context and args to ArchitectureNumberUtil.addIgnoreP2LWarning, then call the impl with
 * AN_ACTION.SET_AN_L, so validation runs under the same action flags as the real set. Removal
 * skips that step and passes the logical FLP type instead of an action.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.procedures.dslog;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.annotation.TODOOpenAPI;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.impl.ArchitectureNumberImpl;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberUtil;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class dslogArchitectureNumberPRIVATE {

	/**
	 * Logical type used for removal, whose impl method takes an FLP type rather than an AN_ACTION.
	 */
	private static final FLP.TYPE FLP_TYPE_L = FLP.TYPE.L;

	/**
	 * Registered as dslog:setArchitectureReferences; the cast below throws ClassCastException if
	 * the injected context is not a matrix Context.
	 */
	@cobot(operation = "dslog:setArchitectureReferences")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Add Architecture Reference to an Logical Reference(Bulk)",description = "Add Architecture Reference to an Logical Reference(Bulk)" , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM , bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.setArchitectureReferences_P" , response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.setArchitectureReferences_R" , tag = "dslog:ArchitectureReference")
	public ENOXJsonObjectBuilder setArchitectureReferences(@context Object context, JsonObject args) throws ENOXException {

		// Called before the set, in the same order as in the validate procedure, with the
		// unchanged context and args.
		ArchitectureNumberUtil.addIgnoreP2LWarning((Context)context, args);
		
		// SET_AN_L selects the logical type, with reference ids as keys and both recompute and
		// ENUM allowed.
		return new ArchitectureNumberImpl().setArchitectureNumbers((Context)context, AN_ACTION.SET_AN_L, args);
	}
	
	@cobot(operation = "dslog:removeArchitectureReferences")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
 	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Remove Architecture Reference on Logical Reference(Bulk)", description = "Remove Architecture Reference on Logical Reference(Bulk)", bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY , bodyExample = {"logref-001","logref-002"} , response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.removeArchitectureReferences_R" , tag = "dslog:ArchitectureReference")
	@TODOOpenAPI(comments = "Both payload & response to be handled")
	public ENOXJsonObjectBuilder removeArchitectureReferences(@context Object context, JsonObject args) throws ENOXException {
		return new ArchitectureNumberImpl().removeArchitectureReferences((Context)context, FLP_TYPE_L, args);
	}

	@cobot(operation = "dslog:validateArchitectureNumberUnicity")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Validates the unicity of the Architecture Number",description = "Validates the unicity of the Architecture Number" , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM , bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.validateArchitectureNumberUnicity_P" , response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.validateArchitectureNumberUnicity_R" , tag = "dslog:ArchitectureReference")
	public ENOXJsonObjectBuilder validateArchitectureNumberUnicityOnL(@context Object context, JsonObject args) throws ENOXException {
		ArchitectureNumberUtil.addIgnoreP2LWarning((Context)context, args);
		
		return new ArchitectureNumberImpl().validateArchitectureNumbers((Context)context, AN_ACTION.SET_AN_L, args);
	}
}
