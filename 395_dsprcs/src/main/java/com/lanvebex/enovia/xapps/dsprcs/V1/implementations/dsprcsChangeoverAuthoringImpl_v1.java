/*
 * Authors changeover operations and the links between them and resources. Creating and updating
 * operations is handed to the general process authoring implementation with the changeover details
 * mask, so that mask's attributes decide what can be written. Creating and deleting links builds
 * CRUD entry maps. It stages them with invokeAdd, persists them with invokeSave and checks the
 * provider status after each step. Only then does it commit the transaction on the context. A
 * failing status becomes a 400 error before the commit is reached.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSCommonAuthoringImpl;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsPayloadUtil;
import com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsResourceUtil;
import com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsChangeoverAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.ContextUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsprcsChangeoverAuthoringImpl_v1 extends CRSCommonAuthoringImpl implements IdsprcsChangeoverAuthoring {

	/**
	 * Mask whose attribute list governs both creation and update of changeover operations, keeping
	 * the two in step.
	 */
	private static final String CHANGEOVER_DETAILS_MASKNAME = "dsprcs:MfgChangeoverOperationMask.Details";
	private static final String APPLICABLE_RESOURCE_DEFAULT_MASKNAME = "dsprcs:ApplicableResourceMask.Default";
	
	private static final XLogger _logger = XLoggerFactory.getXLogger("DELXMfgProcessERServicesLog");

	public dsprcsChangeoverAuthoringImpl_v1() {
		super(dsprcsResourceUtil.getResourceHandler());
	}

	@Override
	public List<String> createChangeoverOperation(Context context, JsonObject payload, String projectID) throws Exception {
		// Creation goes through the general process reference path, with the changeover details
		// mask selecting the attributes.
		return (new dsprcsAuthoringImpl_v1()).createPrcsReference(context, payload, projectID, CHANGEOVER_DETAILS_MASKNAME);
	}

	/**
	 * Creates one link of type toType per payload item, from fromId to the item's resource
	 * identifier, and returns the new ids in payload order. For example, two items get temp ids T1
	 * and T2, and after the save each is swapped for the id the provider assigned, giving [P1,
	 * P2].
	 */
	@Override
	public List<String> createChangeoverOperLink(Context context, String fromType, String fromId, String toType, JsonObject payload) throws Exception {

		List<String> listNewIds = new ArrayList<String>();

		CommonCRUDProvider provider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

		// The payload must hold an items entry; the helper is asked for a value of array type
		// before the cast.
		JsonArray jsArrChangeOverLinks = (JsonArray)dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, payload, "items", JsonValue.ValueType.ARRAY);
		int objectNumber = jsArrChangeOverLinks.size();

		_logger.debug("Number of items passed in payload: "+objectNumber);
		// The count is checked before any entry is built, so an oversized request fails with 400
		// and nothing is sent to the database.
		if (!CommonMiscUtil.isItemCountWithinLimit(context, objectNumber)) {
			// too many items, throw an error
			String sError = dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] {String.valueOf( 1 ) } );
			throw new ENOXException( 400, sError );
		}

		List<Map> listMapCRUD = new ArrayList<Map>();
		List<String> listTempIds = new ArrayList<String>();

		for (int i=0; i < objectNumber; i++) {
			JsonValue objectToCreate = jsArrChangeOverLinks.get(i);

			// Each item must be a JSON object. A string or number entry aborts the whole request
			// with 400 before any CRUD call, so no partial links are staged.
			if (objectToCreate.getValueType() != JsonValue.ValueType.OBJECT) {
				//The member entry must be object type
				String sError = dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] {objectToCreate.toString()} );
				throw new ENOXException( 400, sError );
			} 

			// Temp ids are kept in a parallel list so that, after the save, each can be resolved
			// to its real id in the same order as the items.
			String id = provider.getNewId();
			listTempIds.add(id);

			// The link target is the nested resource.identifier string; the helper is asked for an
			// object, then a string, at each level.
			JsonObject resourceObj = (JsonObject)dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, (JsonObject)objectToCreate, "resource", JsonValue.ValueType.OBJECT);
			JsonString jsObjResourceIdentifier = (JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, resourceObj, "identifier", JsonValue.ValueType.STRING);

			_logger.debug(fromType+" PID : "+fromId);
			_logger.debug("Resource PID : "+jsObjResourceIdentifier.getString());
			// One create entry per link: From_IDs is the root fromId shared by every item, and
			// To_IDs is this item's resource.
			Map mapCRUD = new HashMap();
			provider.addEntryToCRUDMap(mapCRUD, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
			provider.addEntryToCRUDMap(mapCRUD, CommonCRUDProvider.Type, toType);
			provider.addEntryToCRUDMap(mapCRUD, CommonCRUDProvider.Id, id);				
			provider.addEntryToCRUDMap(mapCRUD, CommonCRUDProvider.From_IDs, fromId);
			provider.addEntryToCRUDMap(mapCRUD, CommonCRUDProvider.To_IDs, jsObjResourceIdentifier.getString());

			listMapCRUD.add(mapCRUD);
		}

		// An empty items array ends here with an empty list, skipping the provider calls and the
		// commit.
		if (listTempIds == null || listTempIds.isEmpty()) {
			return listNewIds;
		}

		_logger.debug("CRUD input map : "+listMapCRUD);
		// invokeAdd only stages the entries and invokeSave persists them; each step's status is
		// checked before going on.
		provider.invokeAdd(listMapCRUD);
		if (provider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsprcsResourceUtil.getTranslationForErrorCode(context, provider.getStatusMessage()));
		}
		provider.invokeSave();

		if (provider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsprcsResourceUtil.getTranslationForErrorCode(context, provider.getStatusMessage()));
		}

		// Temp ids are resolved only after a successful save.
		for (String id : listTempIds) {
			listNewIds.add(provider.getIdFromTempId(id));
		}

		// The commit comes last, after every id is resolved, so a failure above leaves nothing
		// committed by this method.
		ContextUtil.commitTransaction(context);
		_logger.debug("List of Changeover Operations Links PIDs created: "+listNewIds);
		_logger.exit("Create Changeover Operations Links under root: "+fromId);
		return listNewIds;
	}

	/**
	 * Deletes exactly one link of type toType, by the id given in toIds, after checking that
	 * fromId and toId match their given types. Returns a standard success message.
	 */
	@Override
	public ENOXJsonObjectBuilder deleteChangeoverOperLink(Context context, String fromType, String fromId, String toType, String toId,
			JsonArray toIds) throws Exception {
		// Both root and child must match their declared types; otherwise the URI is reported as
		// not found with 404.
		boolean isCorrectTypeRoot = CommonMiscUtil.checkClassesTypes(context, fromType, fromId);
		if(!isCorrectTypeRoot)
		{
			throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context,"CRS.internal.URINotFound", new String[] {}));
		}
		boolean isCorrectTypeChild = CommonMiscUtil.checkClassesTypes(context, toType, toId);
		if(!isCorrectTypeChild)
		{
			throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context,"CRS.internal.URINotFound", new String[] {}));
		}
		
		// Exactly one id is accepted: an empty array or two ids both fail with the item-count
		// error.
		if(toIds.size() > 1 || toIds.size() == 0)
		{
			throw new ENOXException( 400, dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] {String.valueOf( 1 ) } ));
		}
		
		List<Map> listMapCRUD = new ArrayList<Map>();
		CommonCRUDProvider provider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace,context);
		
		for(int i = 0; i< toIds.size(); i++)
		{
			// A null or empty id string is rejected as a missing id attribute.
			String id = (String)(JsonUtil.convertJsonValueToObject(toIds.getJsonString(i)));
			if(id == null || id.isEmpty())
			{
				String sError = dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "id" } );
				throw new ENOXException( 400, sError );
			}
			
			// Delete entries carry only action, type and id; fromId and toId serve only the type
			// checks above.
			Map mapCRUD = new HashMap();
			provider.addEntryToCRUDMap(mapCRUD, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
			provider.addEntryToCRUDMap(mapCRUD, CommonCRUDProvider.Type, toType);
			provider.addEntryToCRUDMap(mapCRUD, CommonCRUDProvider.Id, id);
			
			listMapCRUD.add(mapCRUD);
		}
		
		provider.invokeAdd(listMapCRUD);
		if (provider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS)
		{
			throw new ENOXException(400, dsprcsResourceUtil.getTranslationForErrorCode(context, provider.getStatusMessage()));
		}
		provider.invokeSave();
		if (provider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS)
		{
			throw new ENOXException(400, dsprcsResourceUtil.getTranslationForErrorCode(context, provider.getStatusMessage()));
		}
		ContextUtil.commitTransaction(context);
		return ENOXMiscTools.getStandardResponseSuccess(dsprcsResourceUtil.getTranslation(context,dsprcsResourceUtil.DSPRCS_NLS_KEY.DELETE_SUCCESS.toString(), new String[] {}));
		
	}

	/**
	 * Applies the payload array as updates to changeover operations, limited to the attributes
	 * listed in the details mask, and returns the ids the update touched.
	 */
	@Override
	public List<String> updateChangeoverOperation(Context context, JsonArray payload) throws Exception{
		
		dsprcsAuthoringImpl_v1 oDSPRCSAuthImpl = new dsprcsAuthoringImpl_v1();
		
		List<String> listAttributes = oDSPRCSAuthImpl.getListOfAttributesInMask(context, CHANGEOVER_DETAILS_MASKNAME);
		String relationshipName = "dsprcs:MfgChangeoverOperation";
		List<String> listUpdatedIds = oDSPRCSAuthImpl.updateObjectWithCRUD(context, payload, listAttributes, relationshipName);

 		return listUpdatedIds;
	}
	
}
