package com.lanvebex.enovia.xapps.dslog.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dslog.interfaces.dslogFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.annotation.TODOOpenAPI;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * dslogItemization 
 */
public class dslogItemizationPROTECTED {


	/**
	 * create Logical references From Diagram Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@cobot(operation = "dslog:createLogicalReferencesFromDiagram")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PROTECTED,
			summary = "Create item from discipline system",
			description = "Create item from discipline system",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.createLogicalReferencesFromDiagram_P",
			response="com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.createLogicalReferencesFromDiagram_R",
			tag= "Logical Itemization"
	)

	public ENOXJsonObjectBuilder createLogicalReferencesFromDiagram(@context Object context,JsonObject inputJson) throws ENOXException {
		// Creation uses the authoring service and is csrf-protected; the response shape is given
		// by the custom response class named in the annotation.
		return dslogFactory.getAuthoringServices((Context)context).createLogicalReferencesFromDiagram((Context)context,inputJson);
	}

	/**
	 * get SBS Instances missing implement links in discipline system based on SBS scope Procedure
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@cobot(operation = "dslog:getSBSInstancesMissingImplementLinksInDisciplineSystem")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@Deprecated
	public ENOXJsonObjectBuilder getSBSInstancesMissingImplementLinksInDisciplineSystem(@context Context context,JsonObject inputJson) throws ENOXException {
		// Deprecated entry point kept under its old operation name; it calls the same navigation
		// method as getProposedITEMsToAssociateWithDiscipline, so both return identical results
		// for the same input.
		return dslogFactory.getNavigationServices(context).getProposedITEMsToAssociateWithDiscipline(context,inputJson);
	}

	/**
	 * get proposed logical references to create/associate as per discipline system scope Procedure (send either Instances or Occurrence id)
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@cobot(operation = "dslog:getProposedITEMsToAssociateWithDiscipline")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PROTECTED,
			summary = "Get item instances non itemized in discipline system",
			description = "Get item instances non itemized in discipline system",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.getProposedITEMsToAssociateWithDiscipline_P",
			response="com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.getProposedITEMsToAssociateWithDiscipline_R",
			tag= "Logical Itemization"
			)
    @TODOOpenAPI(comments="need to update complete openAPI custom")
	public ENOXJsonObjectBuilder getProposedITEMsToAssociateWithDiscipline(@context Context context,JsonObject inputJson) throws ENOXException {
		// Read-only lookup through the navigation service, so no csrf annotation; the input may
		// carry either instance or occurrence IDs, as the method comment states.
		return dslogFactory.getNavigationServices(context).getProposedITEMsToAssociateWithDiscipline(context,inputJson);
	}

	/**
	 * associate Item to discipline based on SBSID (send either Instances or Occurrence id)
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@cobot(operation = "dslog:associateItemToDiscipline")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	@openAPIProcedure(exposition=ENOXCommonConstants.Visibility.PROTECTED,
			summary = "Associate item with discipline system",
			description = "Associate item with discipline system",
			bodyTemplate=openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample= "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.associateItemToDiscipline_P",
			response="com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PROTECTED.associateItemToDiscipline_R",
			tag= "Logical Itemization"
			)

	public ENOXJsonObjectBuilder associateItemToDiscipline(@context Object context,JsonObject inputJson) throws ENOXException {
		// Association goes through the authoring service and is csrf-protected; either instance or
		// occurrence IDs may be sent, as the method comment states.
		return dslogFactory.getAuthoringServices((Context)context).associateItemToDiscipline((Context)context,inputJson);
	}

	/**
	 * disassociate Item from discipline based on diagram id
	 * @param context - Context object received from MDI
	 * @param inputJson - Input Json
	 * @return Success or failure
	 * @throws ENOXException in case of any error
	 */
	@TODOOpenAPI(comments="add custom payload and response")
	@cobot(operation = "dslog:disassociateItemFromDiscipline")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@csrf
	public ENOXJsonObjectBuilder disassociateItemFromDiscipline(@context Object context,JsonObject inputJson) throws ENOXException {
		// Disassociation has no OpenAPI description yet, so only the operation name exposes it;
		// the input is keyed by diagram ID, as the method comment states.
		return dslogFactory.getAuthoringServices((Context)context).disassociateItemFromDiscipline((Context)context,inputJson);
	}
}
