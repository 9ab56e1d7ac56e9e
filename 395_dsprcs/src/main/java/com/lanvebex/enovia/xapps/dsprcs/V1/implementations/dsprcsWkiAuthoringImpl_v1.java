/*
 * Creates and updates work-instruction content by turning each request into create calls on a
 * shared authoring implementation. Most create methods hand the payload to
 * dsprcsAuthoringImpl_v1.createPrcsReference together with a fixed mask name. Data-collect rows
 * are the exception: they are built here as CRUD maps against a single CommonCRUDProvider, then
 * added and saved in one pass. Temporary ids are handed out while the maps are built and are
 * turned into real ids only after the save.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSMetaTypeUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsPayloadUtil;
import com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsResourceUtil;
import com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsWkiAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class dsprcsWkiAuthoringImpl_v1 implements IdsprcsWkiAuthoring {

	/**
	 * Mask names select which attributes a created object exposes. Each create method passes
	 * exactly one of these to the shared reference-creation or validation code.
	 */
	private static final String WKI_ALERT_DETAILS_MASKNAME = "dsprcs:AlertMask.Details";
	private static final String WKI_SIGNOFF_DETAILS_MASKNAME = "dsprcs:SignOffMask.Details";
	private static final String WKI_INSTRUCTION_DETAILS_MASKNAME = "dsprcs:InstructionMask.Details"; 
	private static final String WKI_DATACOLLECTPLAN_DETAILS_MASKNAME = "dsprcs:DataCollectPlanMask.Details"; 
	private static final String WKI_CHECKLIST_DETAILS_MASKNAME = "dsprcs:CheckListMask.Details"; 
	private static final String WKI_DATA_COLLECT_DETAILS_MASKNAME =  "dsprcs:DataCollectMask.Details";
	private static final String WKI_DATACOLLECTROW_DEFAULT_MASKNAME = "dsprcs:DataCollectRowMask.Default";
	

	@Override
	public List<String> createWkiAlert(Context context, JsonObject payload, String contentType) throws Exception {		
		return new dsprcsAuthoringImpl_v1().createPrcsReference(context, payload, contentType, WKI_ALERT_DETAILS_MASKNAME);
	}

	@Override
	public List<String> createWkiSignOff(Context context, JsonObject payload, String contentType) throws Exception {
		return new dsprcsAuthoringImpl_v1().createPrcsReference(context, payload, contentType, WKI_SIGNOFF_DETAILS_MASKNAME);
	}

	@Override
	public List<String> createWkiInstruction(Context context, JsonObject payload, String contentType) throws Exception {
		return new dsprcsAuthoringImpl_v1().createPrcsReference(context, payload, contentType, WKI_INSTRUCTION_DETAILS_MASKNAME);
	}

	@Override
	public List<String> createWkiDataCollectPlan(Context context, JsonObject payload, String contentType) throws Exception {
		return new dsprcsAuthoringImpl_v1().createPrcsReference(context, payload, contentType, WKI_DATACOLLECTPLAN_DETAILS_MASKNAME);
	}

	@Override
	public List<String> createWkiCheckList(Context context, JsonObject payload, String contentType) throws Exception {
		return new dsprcsAuthoringImpl_v1().createPrcsReference(context, payload, contentType, WKI_CHECKLIST_DETAILS_MASKNAME);
	}
  
	@Override	
	public List<String> createWkiDataCollect (Context context, JsonObject payload, String contentType) throws Exception {		
		return new dsprcsAuthoringImpl_v1().createPrcsReference(context, payload, contentType, WKI_DATA_COLLECT_DETAILS_MASKNAME);	
	}
	
	/**
	 * The contentType received here is forwarded as the business type that every row must be a
	 * kind of. A validation failure in any row throws before invokeAdd, so nothing from the
	 * request is added unless every item passes.
	 */
	@Override	
	public List<String> createWkiDataCollectRow (Context context, String pid, JsonObject payload, String contentType) throws Exception {		
		List<String> newIdsToReturn =  new ArrayList<String>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<Map<String, List<Object>>> crudMapsList= new ArrayList<>();
		
		List<String> newIdsFromCRUDTemp= AddNewDataCollectRow(context, crudProvider, payload, crudMapsList, pid, contentType, WKI_DATACOLLECTROW_DEFAULT_MASKNAME);
		// With an empty "items" array no maps are built, and the method returns an empty list
		// without calling add or save.
		if(newIdsFromCRUDTemp ==null || newIdsFromCRUDTemp.isEmpty() ) {
			return newIdsToReturn;
		}
		
		// The status is checked after each of add and save because a failed step is reported
		// through getStatusCode rather than thrown. The provider's status message is translated
		// into a 400 error.
		crudProvider.invokeAdd(crudMapsList);
        if (crudProvider.getStatusCode()!= CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
        	throw new ENOXException(400, dsprcsResourceUtil.getTranslationForErrorCode(context,crudProvider.getStatusMessage()));
        }
        
        crudProvider.invokeSave();
        if (crudProvider.getStatusCode()!= CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
        	throw new ENOXException(400, dsprcsResourceUtil.getTranslationForErrorCode(context,crudProvider.getStatusMessage()));
        }
        
        // The temporary ids only have meaning inside this provider. After the save,
        // getIdFromTempId maps each one to its stored id, keeping the order of the payload items.
        for(String temp: newIdsFromCRUDTemp) {
    		String id = crudProvider.getIdFromTempId(temp);
    		newIdsToReturn.add(id);
    	}
        
        return newIdsToReturn;
	}
	
	/**
	 * Builds one create map per payload item and appends it to crudMapsList. Each map holds the
	 * action, type, temporary id, parent pid as From_IDs and the permitted attributes. It returns
	 * the temporary ids in item order and writes nothing itself, so the caller must invoke add and
	 * save on the same provider.
	 */
	private  List<String> AddNewDataCollectRow(Context context, CommonCRUDProvider crudProvider, JsonObject payload, List<Map<String, List<Object>>> crudMapsList, String pid, String contentBEType, String contentMask) throws Exception {
		List<String> alreadyAddedit = new ArrayList<>();
		JsonArray items= (JsonArray) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, payload, "items", JsonValue.ValueType.ARRAY);
		int itemCount = items.size();
		// The limit comes from CommonMiscUtil. For example, if the limit is 50 and 51 items
		// arrive, the request fails and the error message carries 50.
		if (!CommonMiscUtil.isItemCountWithinLimit(context, itemCount)) {
			int maxItemCount = CommonMiscUtil.getItemCountLimit(context);
			throw new ENOXException(400, dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] {String.valueOf(maxItemCount)}));
		}
		// Attributes are checked against this mask's list, not against the item's type, so a valid
		// attribute of the type that the mask omits is rejected.
		List<String> availableAttributes = new dsprcsAuthoringImpl_v1().getListOfAttributesInMask(context, contentMask);

		// to store pids of newly added items
		for (int i = 0; i < itemCount; i++) {
			// The id is recorded before the item is validated, but any later validation failure
			// throws, so the list is never returned partly filled.
			String pidNewObject = crudProvider.getNewId();
			alreadyAddedit.add(pidNewObject);
			String beType = null;
			Map<String, List<Object>> itemMap = new HashMap<>();
			JsonObject item = items.getJsonObject(i);
			JsonObject itemAttributes = null;					
			if(item.containsKey("attributes")) {
				itemAttributes = (JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, item, "attributes", JsonValue.ValueType.OBJECT);			
			}
			
			// A top-level "type" takes precedence over one nested in "attributes". If neither is
			// present, the item is rejected as missing "type".
			if(item.containsKey("type") || (itemAttributes!= null && itemAttributes.containsKey("type"))) {
				if(item.containsKey("type") ) {
					beType = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, item, "type", JsonValue.ValueType.STRING)).getString();
				}else {
					beType = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, itemAttributes, "type", JsonValue.ValueType.STRING)).getString();
				}
			}else {
				throw new ENOXException(400, dsprcsResourceUtil.getTranslation(context,dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] {"type"}));
			}
			
			
			// check that the item type is a kind of the content business type
			String ctxBType = CRSMetaTypeUtil.getBETypeFromMetaType(context, contentBEType);
			boolean isAAKindOfSafeTypes = CommonMiscUtil.isaKindOf(context, beType, ctxBType.startsWith("type_")? ctxBType.replace("type_", ""): ctxBType);
			
			if (!isAAKindOfSafeTypes) {
				throw new ENOXException(400, dsprcsResourceUtil.getTranslation(context,"dsprcs.addNewMfgProcesses.unsupportedType",new String[] { beType }));
			}
			
			
			// any user input attributes are populated in an attrValuesMap
			Map<String, Object> attrValuesMap = dsprcsPayloadUtil.convertJsonObjectToMap(context, itemAttributes);

			// Enterprise and customer attributes are drawn from the same input map; the customer
			// pass also receives beType.
			dsprcsPayloadUtil.addEnterpriseAttributesToCRUDMapFromAttributesMap(context, attrValuesMap, itemMap);
			dsprcsPayloadUtil.addCustomerAttributesToCRUDMapFromAttributesMap(context, attrValuesMap, itemMap, beType);

			crudProvider.addEntryToCRUDMap(itemMap, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
			crudProvider.addEntryToCRUDMap(itemMap, CommonCRUDProvider.Type, beType);
			crudProvider.addEntryToCRUDMap(itemMap, CommonCRUDProvider.Id, pidNewObject);
			// From_IDs links the new row to the parent identified by pid.
			crudProvider.addEntryToCRUDMap(itemMap, CommonCRUDProvider.From_IDs, pid);
			
			
			if(attrValuesMap!=null && !attrValuesMap.isEmpty()) {
				for (Map.Entry<String, Object> entry : attrValuesMap.entrySet()) {
					String attrName = entry.getKey();
					Object attrValue = entry.getValue();

					// The first attribute not listed in the mask aborts the whole request.
					if(!availableAttributes.contains(attrName)) {
						throw new ENOXException(400, dsprcsResourceUtil.getTranslation(context, "dsprcs.crudError.attributeInvalid", new String[] {attrName, beType}));

					}

					// Attributes named in CommonMiscUtil.AttributesToSkip pass validation but are
					// left out of the map.
					boolean toSkipCase = Arrays.stream(CommonMiscUtil.AttributesToSkip.values()).anyMatch(e -> e.name().equals(attrName));            
					if (toSkipCase) {
						continue;
					}

					crudProvider.addEntryToCRUDMap(itemMap, attrName, attrValue);
				}

			}
			// The map is added only after every check on the item has passed.
			crudMapsList.add(itemMap);
		}
		
		return alreadyAddedit;
	}
	
	/**
	 * Instance creation is handled entirely by the shared authoring implementation.
	 */
	@Override
	public List<String> createWkiInstances(Context context, String pid, String contentBEType, String contentBORelType, String contentMask, String contentRelMask, JsonObject payload) throws Exception {
		return new dsprcsAuthoringImpl_v1().createPrcsInstances(context,pid, contentBEType, contentBORelType, contentMask, contentRelMask, payload);
	}

	/**
	 * The mask's attribute list is resolved first so that updateObjectWithCRUD can limit which
	 * attributes the payload may change on the object identified by pid.
	 */
	@Override
	public List<String> updateWkiInstances(Context context, String pid,  String contentMask,JsonArray payload) throws Exception {
	  dsprcsAuthoringImpl_v1 authInstance = new dsprcsAuthoringImpl_v1();
	  List<String> availableAttributes = authInstance.getListOfAttributesInMask(context, contentMask);
	  return authInstance.updateObjectWithCRUD(context, payload, availableAttributes,pid);
	}

}
