/*
 * Exposes one protected dslog procedure that hands a diagram-based creation request to a new
 * ArchitectureNumberProposalImplL. It is tagged Logical Itemization rather than
 * dslog:ArchitectureReference, as the private proposal procedures are. Unlike those procedures, it
 * carries @csrf, which matches a call that creates objects rather than only computing values.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.procedures.dslog;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.impl.ArchitectureNumberProposalImplL;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class dslogArchitectureNumberProposalPROTECTED {

	/**
	 * Creates Logical Reference from the list of entities from Diagram.
	 * Compute AN and associate to it.
	 * 
	 * @param context
	 * @param args
	 * @return JSO
	 * @throws ENOXException
	 */
	@cobot(operation = "dslog:createLogicalReferencesFromDiagramProposal")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED, summary = "Create Logical Reference From Diagram" , description = "Create Logical Reference From Diagram" , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM , bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.createLogicalReferencesFromDiagramProposal_P" , response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.createLogicalReferencesFromDiagramProposal_R" , tag = "Logical Itemization")
	public ENOXJsonObjectBuilder createLogicalReferencesFromDiagramProposal(@context Context context, JsonObject args) throws ENOXException {
		// Context and args are passed unchanged and no FLP type is given; any ENOXException from
		// the impl propagates to the caller.
		return new ArchitectureNumberProposalImplL().createLogicalReferencesFromDiagramProposal(context, args);
	}
}
