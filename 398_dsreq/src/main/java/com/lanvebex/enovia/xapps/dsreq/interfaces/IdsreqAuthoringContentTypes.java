package com.lanvebex.enovia.xapps.dsreq.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonObject;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Services that create and delete usages linked under a container such as a specification, chapter
 * or requirement.
 */
public interface IdsreqAuthoringContentTypes {

	/**
	 * This service has been developed to delete content type specialized from
	 * VPLMCORRequirements.VPLMCORReqUsage
	 * 
	 * @param poContext
	 * @param sContainerId the physicalid of RequirementSpecification or Chapter or
	 *                     Requirement the object usage is linked to
	 * @param sObjectId    the physicalid of the object to delete
	 * @return
	 * @throws Exception
	 */
	ENOXJsonObjectBuilder deleteReqUsage(Context poContext, String sContainerId, String sObjectId) throws Exception;

	/**
	 * This service has been developed to create an (or several) objects specialized
	 * from VPLMCORRequirements.VPLMCORReqUsage
	 * 
	 * @param poContext
	 * @param sContainerId the physicalid of RequirementSpecification or Chapter
	 *                     where the new objects usages will be linked
	 * @param jsonValues   the json in entry defining the objects
	 * @return the new objects usages created
	 * @throws Exception
	 */
	StringList createReqUsages(Context poContext, String sContainerId, JsonObject jsonValues) throws Exception;

}
