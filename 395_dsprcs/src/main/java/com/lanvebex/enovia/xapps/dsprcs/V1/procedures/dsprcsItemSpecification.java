/*
 * Answers a cobot request on a manufacturing process by listing its item specifications with their
 * symbolic-link information. It first collects the ids of all "dsprcs:ItemSpecification" content
 * under the given process. It then asks ItemSpecificationHelper for the link data of those ids and
 * returns both in one JSON object keyed by the process pid.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.procedures;

import com.lanvebex.delmia.ppr.nav.utils.DELDBQueryUtil;
import com.lanvebex.delmia.webserviceshelper.ItemSpecificationHelper;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class dsprcsItemSpecification {

	@cobot(rootType = "dsprcs:MfgProcess",operation = "dsprcs:ItemSpecificationUpdateSymbolicLink")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure (
	  exposition = ENOXCommonConstants.Visibility.PRIVATE,
	  summary = "Update ItemSpecification With Symbolic Links",
	  description = "Update ItemSpecification With Symbolic Links",
	  bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
	  bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.itemSpecificationUpdateSymbolicLinkRequestBody",
	  tag = "dsprcs:ItemSpecification"
	)
	public static ENOXJsonObjectBuilder updateItemSpecificationSymbolicLink(
            @context Context context,
            @rootID String parentPID,
            JsonObject payload
    ) throws Exception {

		// These ids both feed the helper and give the reported count, so the two always refer to
		// the same set of contents.
		List<String> contentPIDs = DELDBQueryUtil.getAllContentIds(context,parentPID,"dsprcs:ItemSpecification");
		List<Map<String, String>> itemSpecSymbolicLinksInfo = ItemSpecificationHelper.getItemSpecSymbolicLinksMap(context, parentPID, contentPIDs);

		ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
		responseBuilder.add("pid", parentPID);
		// totalItems is the number of item-specification ids found, not the size of the member
		// list; for example, three specifications give 3 even if the helper returns fewer maps.
		responseBuilder.add("totalItems", contentPIDs.size());
		responseBuilder.add("member", itemSpecSymbolicLinksInfo);
		return responseBuilder;

	}
}
