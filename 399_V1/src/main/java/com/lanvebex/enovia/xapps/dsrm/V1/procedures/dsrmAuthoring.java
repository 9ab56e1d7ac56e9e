/*
 * Public procedures that create and delete a raw material root object by calling the raw-materials
 * command instance. Creation reads optional fields from the JSON body, requires a title and runs
 * the command inside a transaction. Deletion maps the command's boolean result to a standard
 * success or failure response. Both pass any exception to dsrmUtil.getENOXException, which turns
 * it into a bad-request error.
 */
package com.lanvebex.enovia.xapps.dsrm.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.raw_materials.factory.RawMaterials;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsrm.V1.utils.dsrmUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;

import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import java.util.HashSet;
import java.util.Set;

import matrix.db.Context;

public class dsrmAuthoring {
	
	@csrf
	@root(rootType = "dsrm:RawMaterial", operation = root.RootOperation.CREATE)
	@defaultParam(defaultParam.ParamTemplate.DEFAULT)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Creates Raw Material item.",
			description = "Creates Raw Material item (default values type:Raw_Material and dimensionType:Mass).",
			bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
			bodyExample = "com.lanvebex.enovia.xapps.dsrm.implementations.dsrmOpenAPIImpl.createRMPayload",
			response = "dsrm:RawMaterial",
			tag = "dsrm:RawMaterial"
	)
	public static String createRawMaterial(Context iContext, JsonObject inputData) throws Exception {
		// The string that onExecute returns becomes the result of execute, and is cast back here
		// to the created object's result string.
		String result = (String) new ENOXTransaction(false) {
			public Object onExecute() throws ENOXException {
				try {
					// An absent key becomes an empty string, while a non-string value makes
					// getString throw, which the catch below converts.
					String title = inputData.containsKey("title") ? inputData.getString("title") : "";
					String dimensionType = inputData.containsKey("dimensionType") ? inputData.getString("dimensionType") : "";
					String type = inputData.containsKey("type") ? inputData.getString("type") : "";
					String description = inputData.containsKey("description") ? inputData.getString("description") : "";
					// Only the title is checked: null, blank or the text "null" yields the key
					// eno.rawmaterial.error.title.null.
					String error = dsrmUtil.isNullOrEmpty(title) ? "eno.rawmaterial.error.title.null" : "";

					if (!dsrmUtil.isNullOrEmpty(error)) {
						// This exception is itself caught by the block below and passed through
						// getENOXException a second time before it leaves the transaction.
						throw dsrmUtil.getENOXException(iContext, Response.Status.BAD_REQUEST, error);
					}

					// The set stays empty when no dimension type is given, and holds at most one
					// entry otherwise.
					Set<String> dimensionTypes = new HashSet<>();
					if (!dsrmUtil.isNullOrEmpty(dimensionType)) {
						dimensionTypes.add(dimensionType);
					}

					// The type may be an empty string, and the four trailing arguments are always
					// null.
					return RawMaterials.getCommandInstance().createRawMaterial(iContext, type, title, description, dimensionTypes,
							null, null, null, null);
				} catch (Exception e) {
					e.printStackTrace();
					throw dsrmUtil.getENOXException(iContext, e);
				}
			}
		}.execute(iContext);
		return result;
	}

	@csrf
	@root(rootType = "dsrm:RawMaterial", operation = root.RootOperation.DELETE)
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
			summary = "Delete a Raw Material",
			description = "Delete a Resource(Material) from which an Engineering Item must be made.",
			bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY,
			response = "default",
			tag = "dsrm:RawMaterial"
	)
	public static ENOXJsonObjectBuilder deleteRawMaterial(@context Context context, @rootID String rootId) throws Exception {
		try {
			// true gives the standard "Success" response and false gives "Failure", while a thrown
			// exception goes to the catch instead.
			return RawMaterials.getCommandInstance().deleteRawMaterial(context, rootId)
					? ENOXMiscTools.getStandardResponseSuccess("Success")
					: ENOXMiscTools.getStandardResponseFail("Failure");

		} catch (Exception e) {
			e.printStackTrace();
			throw dsrmUtil.getENOXException(context, e);
		}
	}

}
