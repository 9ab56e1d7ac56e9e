/*
 * Exposes three private dslog procedures for architecture number proposals. Each builds a new
 * ArchitectureNumberProposalImplL and forwards the injected Context and payload to it unchanged.
 * Unlike the procedures in dslogArchitectureNumberPRIVATE, the context arrives already typed as a
 * matrix Context, so no cast is needed, and none of the three carries @csrf. Only the proposal
 * lookup passes the logical FLP type; the reparent and column recompute calls take just the
 * context and a JSON object. No state is kept between calls.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.procedures.dslog;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.impl.ArchitectureNumberProposalImplL;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

public class dslogArchitectureNumberProposalPRIVATE {

	/**
	 * Logical type handed to getArchitectureNumberProposal; the other two impl calls in this class
	 * take no type argument.
	 */
	private final static FLP.TYPE FLP_TYPE_L = FLP.TYPE.L;

	/**
	 * For given objects - compute AN based on the parent AN or Reference Document
	 * @param context
	 * @param logicalReferenceArray
	 * @return JSO of JS with objects and their computed AN
	 * @throws ENOXException
	 */
	@cobot(operation = "dslog:getArchitectureNumberProposal")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get Architecture Number Proposal" , description = "Get Architecture Number Proposal" , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM , bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.getArchitectureNumberProposal_P" , response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.getArchitectureNumberProposal_R" , tag = "dslog:ArchitectureReference")
	public ENOXJsonObjectBuilder getArchitectureNumberProposalOnL(@context Context context, JsonArray logicalReferenceArray) throws ENOXException {
		// The body is a JsonArray of logical references, unlike the other procedures here, which
		// take a JsonObject, so callers post a bare list. A new impl is built for each call, so
		// nothing carries over between requests.
		return new ArchitectureNumberProposalImplL().getArchitectureNumberProposal(context, FLP_TYPE_L, logicalReferenceArray);
	}
	
	/**
	 * Compute Updated AN for given objects based on the reparented parent
	 * @param context
	 * @param reparentedChildrenArgs
	 * @return JSO
	 * @throws ENOXException
	 */
	@cobot(operation = "dslog:reparentArchitectureNumberProposal")
	@defaultParam(defaultParam.ParamTemplate.ALL)
 	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Architecture Number Proposal for Reparent", description = "Architecture Number Proposal for Reparent" , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM , bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.reparentArchitectureNumberProposal_P" , response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.reparentArchitectureNumberProposal_R" , tag = "dslog:ArchitectureReference")
	public ENOXJsonObjectBuilder reparentArchitectureNumberProposal(@context Context context, JsonObject reparentedChildrenArgs) throws ENOXException {
		// No FLP type is passed here, unlike the proposal lookup above; the reparent payload goes
		// to the impl as is, and any ENOXException propagates to the caller.
		return new ArchitectureNumberProposalImplL().reparentArchitectureNumberProposal(context, reparentedChildrenArgs);
	}
	
	/**
	 * Recompute the columns for the branch
	 */
	@cobot(operation = "dslog:recomputeArchitectureNumberColumns")
	@defaultParam(defaultParam.ParamTemplate.ALL)
 	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Recompute Architecture Number Columns", description = "Recompute Architecture Number Columns" , bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM , bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.recomputeArchitectureNumberColumns_P" , response = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.recomputeArchitectureNumberColumns_R" , tag = "dslog:ArchitectureReference")
	public ENOXJsonObjectBuilder recomputeArchitectureNumberColumns(@context Context context, JsonObject args) throws ENOXException {
		// Same forwarding pattern as the reparent call, with no type argument and no preparation
		// step before the impl is invoked.
		return new ArchitectureNumberProposalImplL().recomputeArchitectureNumberColumns(context, args);
	}
	
}
