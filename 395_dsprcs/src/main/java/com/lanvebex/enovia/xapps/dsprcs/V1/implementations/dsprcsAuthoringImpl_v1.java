/*
 * Authoring service for manufacturing process data. It creates, updates, deletes and links process
 * and operation references, their instances, and related objects such as time constraints, item
 * specifications, resources, organizations and requirements. Each public method checks a JSON
 * payload and turns every item into one CRUD entry map (action, type, id, attributes). It then
 * calls invokeAdd and invokeSave on a CommonCRUDProvider built for that call. New objects get
 * temporary ids from getNewId, which are mapped to real ids with getIdFromTempId only after a
 * successful save, so results follow payload order. Attribute names are checked against mask
 * fields kept in a static cache. A failing CRUD status becomes an HTTP 400 ENOXException.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.implementations;

import static com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider.Action;
import static com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider.Action_Create;
import static com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider.Action_Delete;
import static com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider.Action_Update;
import static com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider.Id;
import static com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider.Type;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSCommonAuthoringImpl;
import com.lanvebex.delmia.ppr.nav.crs_utils.CRSCommonNavigationImpl;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider.CommonCRUDStatusCode;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceHandler;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.exceptions.WebCommonError;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsCorpusSpecificRegistryImpl;
import com.lanvebex.enovia.xapps.dsprcs.V1.utils.dsprcsPayloadUtil;
import com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsResourceUtil;
import com.lanvebex.enovia.xapps.dsprcs.interfaces.IdsprcsAuthoring_v1;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.ContextUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.json.JsonValue.ValueType;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation for Authoring APIs. It implements
 * {@link IdsprcsAuthoring_v1} interface.
 *
 */
public class dsprcsAuthoringImpl_v1 extends CRSCommonAuthoringImpl implements IdsprcsAuthoring_v1 {
	/**
	 * Logger looked up by a fixed category name rather than by class; the entry, exit and debug
	 * traces of the resource creation methods go through it.
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger("DELXMfgProcessERServicesLog");

	/**
	 * Mask whose field keys, plus cestamp, are the attribute names allowed when creating or
	 * updating process references; it is only used as a key for getListOfAttributesInMask.
	 */
	private static final String MFG_PROCESS_DETAILS_MASKNAME = "dsprcs:MfgProcessMask.Details";

	private static final String MFG_OPERATION_DETAILS_MASKNAME = "dsprcs:MfgOperationMask.Details";

	/**
	 * Mask that limits the attribute names of process instances, used both by instance creation
	 * and by the replace path further down.
	 */
	private static final String MFG_PROCESS_INSTANCE_DETAILS_MASKNAME = "dsprcs:MfgProcessInstanceMask.Details";

	private static final String MFG_OPERATION_INSTANCE_DETAILS_MASKNAME = "dsprcs:MfgOperationInstanceMask.Details";

	/**
	 * Mask whose fields are the only attribute keys a time constraint item may carry in its
	 * attributes object.
	 */
	private static final String MFG_PROCESS_TIMECONSTRAINT_MASKNAME = "dsprcs:TimeConstraintMask.Default";

	/**
	 * Mask checked for the optional attributes of assigned requirement items.
	 */
	private static final String MFG_OPERATION_ASSIGNEDREQUIREMENT_MASKNAME = "dsprcs:AssignedRequirementMask.Default";

	/**
	 * Cache from mask name to allowed attribute keys, filled lazily by getListOfAttributesInMask;
	 * nothing in this class removes entries, and being static it is shared by every instance.
	 */
	private static final Map<String, List<String>> dsprcs_MaskName_LstAttributes_Map = new HashMap<String, List<String>>();

	public dsprcsAuthoringImpl_v1() {
		// Configures the base class with the process CRUD version, this module's resource handler
		// and a new corpus-specific registry object for each service instance.
		super(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_PROCESS, dsprcsResourceUtil.getResourceHandler(),
				new dsprcsCorpusSpecificRegistryImpl());
	}

	/**
	 * Creates process references; the process details mask decides which attribute names the items
	 * may carry.
	 */
	public List<String> createMfgProcess(Context context, JsonObject jsonInput, String type) throws Exception {
		return createPrcsReference(context, jsonInput, type, MFG_PROCESS_DETAILS_MASKNAME);
	}

	/**
	 * Creates operation references, sharing the generic path with processes and differing only in
	 * the mask that limits attribute names.
	 */
	public List<String> createMfgOperation(Context context, JsonObject jsonInput, String type) throws Exception {
		return createPrcsReference(context, jsonInput, type, MFG_OPERATION_DETAILS_MASKNAME);
	}

	/**
	 * Generic method to help create manufacturing Processes or operations.
	 * 
	 * @param jsonInput - The JSON payload holding the information to create the new
	 *                  Processes, in particular the details of the data fields
	 *                  ({@link JsonObject}
	 * @param type      - The meta type the objects to be created must belong to
	 * @param maskName  - Mask Name to be processed.
	 * @return The list of ids of newly created object
	 * @throws Exception
	 */
	public List<String> createPrcsReference(Context context, JsonObject jsonInput, String type, String maskName)
			throws Exception {
		List<String> newReferenceIdList = new ArrayList<String>();
		// One provider per call: the temp ids, staged entries and status code all live in it, so
		// the ids made by the helper can only be resolved through this same instance.
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
		// The helper fills mapInputCRUD in place and returns the temp ids in item order; it throws
		// before anything is staged when any item is invalid, so one bad item means no item of the
		// batch is created.
		List<String> newTemIdsList = AddNewPrcsReferences(context, crudProvider, jsonInput, mapInputCRUD, type,
				maskName);
		if (null != newTemIdsList && !newTemIdsList.isEmpty()) {
			// Two-step write: invokeAdd stages the entries and sets the status, invokeSave runs
			// only after a successful stage, and the status is read again because the save can
			// fail on its own.
			crudProvider.invokeAdd(mapInputCRUD);
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				crudProvider.invokeSave();
				if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
					// Real ids are looked up in temp id order, so result i belongs to items[i];
					// three items with temp ids t1, t2, t3 yield [id(t1), id(t2), id(t3)].
					for (String temId : newTemIdsList) {
						newReferenceIdList.add(crudProvider.getIdFromTempId(temId));
					}
				} else
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil
							.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			} else
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return newReferenceIdList;
	}

	/**
	 * 
	 * @param context            - The {@link Context}
	 * @param crudProvider       - The crud provider
	 * @param jsonInput          - The JSON payload holding the information to create
	 *                           the new Processes objects.
	 * @param mapInputCRUD       - The crud input map.
	 * @param type               - The meta type the objects to be created must belong to
	 * @param maskName           - Mask Name to be processed.
	 * @return - List of Temporary IDs of the objects to be created.
	 * @throws Exception
	 */
	private List<String> AddNewPrcsReferences(Context context, CommonCRUDProvider crudProvider, JsonObject jsonInput,
			List<Map<String, List<Object>>> mapInputCRUD, String type, String maskName) throws Exception {
		List<String> newTempIdsList = new ArrayList<String>();
		// The payload must hold an array under items; the helper is asked for an ARRAY value,
		// which the cast relies on.
		JsonArray jsonArray = (JsonArray) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonInput,
				"items", ValueType.ARRAY);
		int itemCount = jsonArray.size();
		// Count rules: an empty array is refused with the subceeded message naming items and 0,
		// and a count the configured limit does not allow is refused with that limit in the
		// message, for example a limit of 50 is shown as "50".
		if (itemCount <= 0) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(),
							new String[] { "items", "0" }));
		} else if (!CommonMiscUtil.isItemCountWithinLimit(context, itemCount)) {
			int recordLimit = CommonMiscUtil.getItemCountLimit(context);
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(),
							new String[] { String.valueOf(recordLimit) }));
		}
		// Mask fields are read once before the loop; the list is the cached object itself, so it
		// is only read here, never modified.
		List<String> maskName_LstAttributes = getListOfAttributesInMask(context, maskName);
		for (int count = 0; count < itemCount; count++) {
			// Each item gets its temp id before its checks; a later throw discards the whole
			// batch, so such ids never reach invokeAdd.
			String temID = crudProvider.getNewId();
			newTempIdsList.add(temID);
			JsonObject jsonObject = null;
			String className = null;
			Map<String, List<Object>> mapInput = new HashMap<String, List<Object>>();

			JsonObject prcsObject = jsonArray.getJsonObject(count);
			JsonObject attributeObject = null;
			// parsing attributes
			if (prcsObject.containsKey("attributes")) {
				// attributes is optional; when present it is read as an object, otherwise
				// attributeObject stays null and that null is what convertJsonObjectToMap receives
				// below.
				attributeObject = (JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, prcsObject,
						"attributes", ValueType.OBJECT);
			}

			// The type may sit at item level or inside attributes, and the item level wins when
			// both are given; {"type":"A","attributes":{"type":"B"}} uses A, and neither present
			// ends the request with PAYLOAD_ATTRIBUTE_MISSING naming type.
			if (prcsObject.containsKey("type")
					|| (null != attributeObject && attributeObject.containsKey("type"))) {

				jsonObject = (prcsObject.containsKey("type") ? prcsObject
						: attributeObject);
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil
						.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "type" }));
			}

			// Read through the payload helper with STRING expected; its result is cast to
			// JsonString to get the type name.
			JsonString jsStTypeValue = (JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObject,
					"type", ValueType.STRING);
			String typeName = jsStTypeValue.getString();

			// Type acceptance: the payload type passes at once when it is a kind of the business
			// type parsed from the meta type; otherwise the meta type's class types are tried in
			// order and the first one it derives from is kept. className only decides acceptance,
			// and the CRUD entry still uses typeName.
			if (!CommonMiscUtil.isaKindOf(context, typeName, CommonMiscUtil.getParsedBETypeFromMetaType(context, type))) {
				List<String> lstTypes = CommonMiscUtil.getParsedClassesTypesFromMetaType(context, type);

				if (lstTypes != null) {
					for (String strName : lstTypes) {
						if (CommonMiscUtil.isaKindOf(context, typeName, strName)) {
							className = strName;
							break;
						}
					}
				}
				// A null class list, or no class type matching the payload type, ends the request
				// with unsupportedType naming the payload type.
				if (className == null || className.isEmpty()) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
							dsprcsResourceUtil.getTranslation(context, "dsprcs.addNewMfgProcesses.unsupportedType", new String[] { typeName }));
				}
			}
			// The same attribute map feeds the enterprise and customer attribute helpers and then
			// the mask-checked loop below; customer attributes are resolved against the concrete
			// payload type, not the meta type.
			Map<String, Object> attributesMap = dsprcsPayloadUtil.convertJsonObjectToMap(context, attributeObject);
			dsprcsPayloadUtil.addEnterpriseAttributesToCRUDMapFromAttributesMap(context, attributesMap, mapInput);
			dsprcsPayloadUtil.addCustomerAttributesToCRUDMapFromAttributesMap(context, attributesMap, mapInput, typeName);
			// Mandatory CRUD keys: the Create action, the concrete payload type and the temp id
			// that is mapped to the real id after save.
			crudProvider.addEntryToCRUDMap(mapInput, Action, Action_Create);
			crudProvider.addEntryToCRUDMap(mapInput, Type, typeName);
			crudProvider.addEntryToCRUDMap(mapInput, Id, temID);

			if (null != attributesMap && !attributesMap.isEmpty()) {
				for (Map.Entry<String, Object> entry : attributesMap.entrySet()) {
					String key = entry.getKey();
					String action = key;
					Object val = entry.getValue();
					// A key outside the mask fails the whole request, and this test runs before
					// the skip list, so a name on AttributesToSkip that the mask lacks is still
					// refused, while one the mask has is left out of the entry without error.
					if (!maskName_LstAttributes.contains(key)) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
								dsprcsResourceUtil.getTranslation(context, "dsprcs.crudError.attributeInvalid", new String[] { action, typeName }));
					} else {
						if (Arrays.stream(CommonMiscUtil.AttributesToSkip.values()).anyMatch(skip -> skip.name().equals(key)))
							continue;
						crudProvider.addEntryToCRUDMap(mapInput, entry.getKey(), val);
					}
				}
			}
			// The entry joins the batch only after all its attributes passed, so the batch and the
			// temp id list stay the same length.
			mapInputCRUD.add(mapInput);
		}

		return newTempIdsList;
	}

	/**
	 * Deletes one object by id and type through its own provider, commits the context transaction
	 * once the save succeeds and returns a translated standard success body.
	 */
	public ENOXJsonObjectBuilder deleteMfgSysOpReference(Context context, String parentID, String type)
			throws Exception {
		// Create CRUD Provider
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

		List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();

		Map<String, List<Object>> mapActionCRUD = new HashMap<String, List<Object>>();

		// A delete entry needs only action, type and the existing id; no temp id is made because
		// nothing new is created.
		crudProvider.addEntryToCRUDMap(mapActionCRUD, Action, Action_Delete);

		crudProvider.addEntryToCRUDMap(mapActionCRUD, Type, type);

		crudProvider.addEntryToCRUDMap(mapActionCRUD, Id, parentID);

		mapInputCRUD.add(mapActionCRUD);

		crudProvider.invokeAdd(mapInputCRUD);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				// The commit runs only after both CRUD steps report success; any failure throws
				// first, so nothing is committed here in that case.
				ContextUtil.commitTransaction(context);
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return ENOXMiscTools.getStandardResponseSuccess(dsprcsResourceUtil
				.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.DELETE_SUCCESS.toString(), new String[] {}));
	}

	/**
	 * Creates process instances under parentPID; unlike the operation variant below, this method
	 * does not check the parent's type before building entries.
	 */
	public List<String> createMfgProcessInstances(final Context context, String parentPID, String parentBEType,
			String strReferencePhysicalType, String strPhysicalType, JsonObject payload) throws Exception {

		return createPrcsInstances(context, parentPID, parentBEType, strReferencePhysicalType, strPhysicalType,
				MFG_PROCESS_INSTANCE_DETAILS_MASKNAME, payload);
	}

	public List<String> createMfgOperationInstances(final Context context, String parentPID, String parentBEType,
			String strReferencePhysicalType, String strPhysicalType, JsonObject payload) throws Exception {
		// The parent must exist as the given business type, otherwise the request ends with 404
		// and the internal URINotFound message before any payload is parsed.
		if (!CommonMiscUtil.checkClassesTypes(context, parentBEType, parentPID)) {
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,
					CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));
		}
		return createPrcsInstances(context, parentPID, parentBEType, strReferencePhysicalType, strPhysicalType,
				MFG_OPERATION_INSTANCE_DETAILS_MASKNAME, payload);
	}

	/**
	 * Creates the manufacturing Processes or operations instances.
	 * 
	 * @param context                - The Context Object
	 * @param parentPID              - The Logical PID of the parent, to which the
	 *                               new instances should be attached to
	 * @param parentType             - parent type
	 * @param strReferencePhysicalId - The meta type the referenced objects must
	 *                               belong to.
	 * @param strPhysicalType        - The physical type of the instances.
	 * @param maskName               - The mask Name attached to each logical object
	 * @param payload                - The JSON payload holding the information to
	 *                               create the new Processes Instances, in
	 *                               particular the details of the data fields
	 *                               ({@link JsonObject}
	 * @return The list of ids of the created instances
	 * @throws Exception
	 */
	public List<String> createPrcsInstances(final Context context, String parentPID, String parentType,
			String strReferencePhysicalId, String strPhysicalType, String maskName, JsonObject payload)
			throws Exception {

		List<Map<String, List<Object>>> mapInputList = new ArrayList<Map<String, List<Object>>>();
		List<String> newTempIdsList = new ArrayList<String>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		// Instances come from an array named instances, not items; the count rules match reference
		// creation, and the empty message names instances.
		JsonArray jsonArray = (JsonArray) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, payload,
				"instances", ValueType.ARRAY);

		final int itemCount = jsonArray.size();
		final List<String> resultList = new ArrayList<String>();

		// An empty instances array is refused before any provider call, and a count beyond the
		// configured limit is refused with that limit in the message.
		if (itemCount <= 0) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(),
							new String[] { "instances", "0" }));
		} else if (!CommonMiscUtil.isItemCountWithinLimit(context, itemCount)) {
			int recordLimit = CommonMiscUtil.getItemCountLimit(context);
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(),
							new String[] { String.valueOf(recordLimit) }));
		}

		for (int count = 0; count < itemCount; count++) {

			JsonValue jsonValue = jsonArray.get(count);
			final Map<String, List<Object>> mapCrudInput;
			// Every element must be a JSON object; a string or number anywhere in the array
			// refuses the whole batch with PAYLOAD_DATA_INVALID naming instances.
			if (jsonValue instanceof JsonObject) {
				String temId = crudProvider.getNewId();
				newTempIdsList.add(temId);
				// strReferencePhysicalId is passed where the helper expects the meta type the
				// referenced object must be of, and the mask name limits the instance attributes.
				mapCrudInput = getCrudInputMapForInstanceCreate(context, crudProvider, parentPID,
						strReferencePhysicalId, strPhysicalType, temId, (JsonObject) jsonValue, maskName);
				mapInputList.add(mapCrudInput);
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),
								new String[] { "instances" }));
			}
		}

		// All instance entries are staged in one call, so one refused instance fails the whole
		// batch.
		crudProvider.invokeAdd(mapInputList);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				// Results follow the order of the instances array because temp ids were collected
				// in that order.
				for (String temId : newTempIdsList) {
					resultList.add(crudProvider.getIdFromTempId(temId));
				}
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil
						.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return resultList;
	}

	/**
	 * Updates the manufacturing Processes in batch.
	 * 
	 * @param context       - The Context Object
	 * @param jsonInputList - The JSON payload holding the information to update the
	 *                      new Processes, in particular the details of the data
	 *                      fields ({@link JsonObject} in list.
	 * @return The list of updated ids
	 * @throws Exception
	 */
	public List<String> updateMfgProcesses(final Context context, final JsonArray jsonInputList) throws Exception {
		// Process details mask fields plus cestamp become the allowed keys, and each id in the
		// list must be a dsprcs:MfgProcess for updateObjectWithCRUD to accept it.
		List<String> maskName_LstAttributes = getListOfAttributesInMask(context, MFG_PROCESS_DETAILS_MASKNAME);

		return updateObjectWithCRUD(context, jsonInputList, maskName_LstAttributes,
				"dsprcs:MfgProcess");
	}

	/**
	 * Updates the manufacturing Operations in batch.
	 * 
	 * @param context       - The Context Object
	 * @param jsonInputList - The JSON payload holding the information to update the
	 *                      new Operations, in particular the details of the data
	 *                      fields ({@link JsonObject} in list.
	 * @return The list of updated ids
	 * @throws Exception
	 */
	public List<String> updateMfgOperations(final Context context, final JsonArray jsonInputList) throws Exception {
		// Same update path as processes, but ids must be dsprcs:MfgOperation and keys come from
		// the operation details mask.
		List<String> maskName_LstAttributes = getListOfAttributesInMask(context, MFG_OPERATION_DETAILS_MASKNAME);

		return updateObjectWithCRUD(context, jsonInputList, maskName_LstAttributes,
				"dsprcs:MfgOperation");
	}

	/**
	 * Updates the manufacturing Process Instances in batch.
	 * 
	 * @param context       - The Context Object
	 * @param jsonInputList - The JSON payload holding the information to update the
	 *                      new Process Instances, in particular the details of the
	 *                      data fields ({@link JsonObject} in list.
	 * @return The list of updated ids
	 * @throws Exception
	 */
	public List<String> updateMfgProcessInstances(final Context context, final JsonArray jsonInputList)
			throws Exception {
		// Updates process instances; each id is checked against dsprcs:MfgProcessInstance and keys
		// against the process instance mask, with no parent check.
		List<String> maskName_LstAttributes = getListOfAttributesInMask(context, MFG_PROCESS_INSTANCE_DETAILS_MASKNAME);
		return updateObjectWithCRUD(context, jsonInputList, maskName_LstAttributes,
				"dsprcs:MfgProcessInstance");
	}

	/**
	 * Updates the manufacturing Operation Instances in batch.
	 * 
	 * @param context       - The Context Object
	 * @param parentBEType  - The business entity type of the parent
	 * @param parentPID     - The PID of the parent
	 * @param jsonInputList - The JSON payload holding the information to update the
	 *                      Operation Instances ({@link JsonObject} in list.
	 * @return The list of updated ids
	 * @throws Exception
	 */
	public List<String> updateMfgOperationInstances(final Context context, String parentBEType, String parentPID,
			final JsonArray jsonInputList) throws Exception {
		List<String> maskName_LstAttributes = getListOfAttributesInMask(context, MFG_OPERATION_INSTANCE_DETAILS_MASKNAME);
		// Only the parent's existence and type are checked here; each instance id is checked
		// against dsprcs:MfgOperationInstance inside updateObjectWithCRUD.
		if (!CommonMiscUtil.checkClassesTypes(context, parentBEType, parentPID)) {
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,
					CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));
		}
		return updateObjectWithCRUD(context, jsonInputList, maskName_LstAttributes,
				"dsprcs:MfgOperationInstance");
	}

	/**
	 * Updates the processes in batch with CRUD provider.
	 * 
	 * @param context       - The Context Object
	 * @param jsonInputList - The list of JsonObject, which holds the information of
	 *                      End items and respective attributes.
	 * @param lstAttNames   - List of Attribute names to be processed
	 * @param type          - The TNR
	 * @return The list of updated ids
	 * @throws Exception
	 */
	public List<String> updateObjectWithCRUD(final Context context, final JsonArray jsonInputList,
			List<String> lstAttNames, final String type) throws Exception {
		List<String> resultList = new ArrayList<String>();
		List<Map<String, List<Object>>> mapInputList = new ArrayList<Map<String, List<Object>>>();
		// The extended context and its CRS service are fetched once and reused for every item's
		// change stamp lookup.
		ENOXContext xCtx = ENOXContextManager.getContextManager().getXContext(context);
		IENOXCRS enoxcrs = ENOXCRSFactory.getXCRS(xCtx);
		// Create CRUD Provider
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		for (int i = 0; i < jsonInputList.size(); i++) {
			JsonValue jsonValue = jsonInputList.get(i);
			// Each element must be an object; the error message echoes the offending JSON text.
			if (jsonValue.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),
								new String[] { jsonValue.toString() }));
			}

			JsonObject jsonObject = (JsonObject) jsonValue;
			// id is read as a string and names an existing object, not a temp id, so nothing is
			// mapped after save.
			String sPID = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObject,
					"id", ValueType.STRING)).getString();
			// Verify the id
			resultList.add(sPID);
			// The id is put in the result before its checks; a failed check throws and the list is
			// dropped. An id that is not of the expected type gives 404 URINotFound.
			if (!CommonMiscUtil.checkClassesTypes(context, type, sPID)) {
				throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,
						CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));
			}
			// cestamp is mandatory in every update item; its value is compared with the object's
			// current stamp in the loop below.
			if (!jsonObject.containsKey("cestamp")) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context, "dsprcs.updateObjectWithCRUD.CEstampMissing", new String[] {}));
			}
			// The concrete type is read from the id rather than taken from the type argument, so
			// subtypes keep their own type in the entry; when the lookup gives null or empty, the
			// item adds no entry although its id is already in the result.
			String prcsBEType = CommonMiscUtil.getTypeFromID(context, sPID);
			if (null != prcsBEType && !prcsBEType.isEmpty()) {
				Map<String, List<Object>> mapCrudInput = new HashMap<String, List<Object>>();
				crudProvider.addEntryToCRUDMap(mapCrudInput, Action, Action_Update);
				crudProvider.addEntryToCRUDMap(mapCrudInput, Type, prcsBEType);
				crudProvider.addEntryToCRUDMap(mapCrudInput, Id, sPID);

				// The whole item object is converted, so keys such as id and cestamp are in the
				// map next to the attribute names and go through the same loop.
				Map<String, Object> attributesMap = dsprcsPayloadUtil.convertJsonObjectToMap(context, jsonObject);
				dsprcsPayloadUtil.addEnterpriseAttributesToCRUDMapFromAttributesMap(context, attributesMap, mapCrudInput);
				dsprcsPayloadUtil.addCustomerAttributesToCRUDMapFromAttributesMap(context, attributesMap, mapCrudInput, prcsBEType);

				for (Map.Entry<String, Object> entry : attributesMap.entrySet()) {
					String sKey = entry.getKey();
					String action = sKey;
					Object val = entry.getValue();
					// Change stamp check: the sent value must be a string equal to the stamp read
					// from the CRS, and it is never written to the entry; a different or
					// non-string value is refused with CEstampDeprecated, so an update based on an
					// older read fails.
					if (sKey.equals("cestamp")) {
						String sCEStampValue = enoxcrs.getCEStamp(xCtx, sPID);
						if (val instanceof String && sCEStampValue.equals(val)) {
							continue;
						} else {
							throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
									dsprcsResourceUtil.getTranslation(context, "dsprcs.updateObjectWithCRUD.CEstampDeprecated", new String[] {}));
						}
					} else {
						// check for the attributes names from mask
						if (!lstAttNames.contains(sKey)) {
							throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
									dsprcsResourceUtil.getTranslation(context, "dsprcs.crudError.attributeInvalid", new String[] { action, type }));
						}
						// Names on AttributesToSkip pass the mask test but are not written, so the
						// payload may carry them without effect.
						if (Arrays.stream(CommonMiscUtil.AttributesToSkip.values()).anyMatch(skip -> skip.name().equals(sKey)))
							continue;
						crudProvider.addEntryToCRUDMap(mapCrudInput, sKey, val);
					}
				}

				mapInputList.add(mapCrudInput);
			}
		}
		// All updates go to the provider in one call, so an error on any item fails the batch; the
		// ids returned are the ones sent, since no id mapping is needed.
		crudProvider.invokeAdd(mapInputList);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return resultList;
	}

	public List<String> createTimeConstraint(final Context context, String sParentPID, JsonObject jsonInput)
			throws Exception {
		final List<String> newReferenceIdList = new ArrayList<String>();
		final List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
		final List<String> newTempIdsList = new ArrayList<String>();
		// The time constraint mask limits the keys inside each item's attributes object.
		List<String> maskName_LstAttributes = getListOfAttributesInMask(context,
				MFG_PROCESS_TIMECONSTRAINT_MASKNAME);

		final CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

		JsonArray jsonArray = (JsonArray) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonInput,
				"items", ValueType.ARRAY);
		int itemCount = jsonArray.size();
		// At most one item per request: two or more are refused with a limit of 1 in the message,
		// while an empty array passes this check and leads to an empty batch.
		if (itemCount > 1) {
			int recordLimit = 1;
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(),
							new String[] { String.valueOf(recordLimit) }));
		}

		for (int count = 0; count < itemCount; count++) {

			JsonObject jsonObject = jsonArray.getJsonObject(count);
			// Both occurrence paths are parsed into id lists and stored under CRUD keys named like
			// the payload fields.
			List<String> fromList = dsprcsPayloadUtil.parseOccurrencePathFromPayloadEntry(context, jsonObject,
					"fromOperationOcc");
			List<String> toList = dsprcsPayloadUtil.parseOccurrencePathFromPayloadEntry(context, jsonObject,
					"toOperationOcc");
			// Unlike reference creation, there is no containsKey test before attributes is read,
			// and the loop below iterates the returned object directly.
			JsonObject jsonProps = (JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObject,
					"attributes", ValueType.OBJECT);
			// The entry holds its own copies of the parsed lists.
			List<String> fromListBEObjectsPID = new ArrayList<String>(fromList);
			List<String> toListBEObjectsPID = new ArrayList<String>(toList);
			String temID = crudProvider.getNewId();
			newTempIdsList.add(temID);
			Map<String, List<Object>> mapInput = new HashMap<String, List<Object>>();

			crudProvider.addEntryToCRUDMap(mapInput, Action, Action_Create);
			// The type is fixed, so the payload cannot pick a subtype of the time constraint.
			crudProvider.addEntryToCRUDMap(mapInput, Type, "dsprcs:TimeConstraint");
			crudProvider.addEntryToCRUDMap(mapInput, Id, temID);
			crudProvider.addEntryToCRUDMap(mapInput, "fromOperationOcc", fromListBEObjectsPID);
			crudProvider.addEntryToCRUDMap(mapInput, "toOperationOcc", toListBEObjectsPID);
			// Parse attributes
			for (Map.Entry<String, JsonValue> entry : jsonProps.entrySet()) {
				String key = entry.getKey();
				String action = key;
				JsonValue val = entry.getValue();

				// Keys in the mask are added unless they are on the skip list or their value is a
				// nested JSON object, which is dropped without error; keys outside the mask refuse
				// the request naming dsprcs:TimeConstraint.
				if (maskName_LstAttributes.contains(key)) {
					if (Arrays.stream(CommonMiscUtil.AttributesToSkip.values()).anyMatch(skip -> skip.name().equals(key)))
						continue;
					else if (val instanceof JsonObject)
						continue;
					// Values here are converted from raw JsonValue entries with JsonUtil, while
					// the other methods take values from maps built by convertJsonObjectToMap.
					Object objVal = JsonUtil.convertJsonValueToObject(val);
					crudProvider.addEntryToCRUDMap(mapInput, entry.getKey(), objVal);
				} else {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil.getTranslation(context, "dsprcs.crudError.attributeInvalid",
							new String[] { action, "dsprcs:TimeConstraint" }));
				}

			}
			mapInputCRUD.add(mapInput);

		}

		crudProvider.invokeAdd(mapInputCRUD);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				// One item at most means this list holds zero or one real id.
				for (String temId : newTempIdsList) {
					newReferenceIdList.add(crudProvider.getIdFromTempId(temId));
				}
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil
						.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return newReferenceIdList;

	}

	/**
	 * Returns the allowed keys of a mask, building them on first request from the mask's field
	 * keys and storing the list under the mask name; later calls for that name return the same
	 * list object without reading the mask again.
	 */
	public synchronized List<String> getListOfAttributesInMask(Context context, String strMaskName) throws Exception {
		ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);

		if (!dsprcs_MaskName_LstAttributes_Map.containsKey(strMaskName)) {
			List<String> maskFieldKeys = new ArrayList<String>();
			ENOXMask mask = new ENOXMask(xContext, strMaskName);
			if (null != mask) {
				List<? extends ENOXField> maskFields = mask.getMaskFields();

				for (ENOXField field : maskFields) {
					// Field keys are collected in the order the mask returns its fields.
					maskFieldKeys.add(field.getFieldKey());
				}
				// cestamp is appended when the mask lacks it, so a payload key named cestamp
				// passes every mask check that uses this list.
				if (!maskFieldKeys.contains("cestamp"))
					maskFieldKeys.add("cestamp");
			}

			// An entry is stored even when the list is empty, so an empty mask is not read again
			// on later calls.
			dsprcs_MaskName_LstAttributes_Map.put(strMaskName, maskFieldKeys);
		}

		_logger.debug(
				"List of attributes in " + strMaskName + " : " + dsprcs_MaskName_LstAttributes_Map.get(strMaskName));

		return dsprcs_MaskName_LstAttributes_Map.get(strMaskName);
	}

	/**
	 * Creates the items and scope in mfg process or mfg operation
	 * 
	 * @param context         - The Context Object
	 * @param strMetaTypeName - Meta Type the items and the scope can be attached to.
	 * @param strParentID     - The Id of the mfg to which the items and scope can be
	 *                        attached
	 * @param itemRelType     - Type of relationship to be created
	 * @param jsonInput       - The JSON Object holding the data of items
	 * @return ids of the created item specifications
	 * @throws Exception
	 */
	public List<String> createItemSpecification(Context context, String strMetaTypeName, String strParentID,
			String itemRelType, JsonObject jsonInput) throws Exception {
		List<String> newReferenceIdList = new ArrayList<String>();

		List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
		List<String> newTempIdsList = new ArrayList<String>();

		final CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

		// The item specification payload also uses an items array.
		JsonArray jsonArray = (JsonArray) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonInput,
				"items", ValueType.ARRAY);
		int itemCount = jsonArray.size();
		// A single item at most; as with time constraints, an empty array is not refused here.
		if (itemCount > 1)
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(),
							new String[] { String.valueOf(1) }));

		for (int count = 0; count < itemCount; count++) {

			JsonValue jsonItemValue = jsonArray.get(count);
			boolean isScopeObject = false;
			// The element must be an object; the error echoes its JSON text.
			if (jsonItemValue.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),
								new String[] { jsonItemValue.toString() }));
			}

			JsonObject jsonItemObject = (JsonObject) jsonItemValue;

			// Case-insensitive compare: for an operation meta type isScope is not read and stays
			// false, so the item takes the non-scope path; for any other meta type isScope is
			// mandatory.
			if (!strMetaTypeName.equalsIgnoreCase("dsprcs:MfgOperation"))
			{
				// Check whether input is for scope.
				if (!jsonItemObject.containsKey("isScope"))
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil.getTranslation(context,
							dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "isScope" }));
				// getBoolean throws when the value is not a JSON boolean, for example
				// "isScope":"true" sent as a string, and that is turned into PAYLOAD_DATA_INVALID
				// naming isScope.
				try {
					isScopeObject = jsonItemObject.getBoolean("isScope");
				} catch (Exception ex) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil.getTranslation(context,
							dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { "isScope" }));
				}
		}
			String temID = crudProvider.getNewId();
			newTempIdsList.add(temID);
			Map<String, List<Object>> mapInput = new HashMap<String, List<Object>>();

			crudProvider.addEntryToCRUDMap(mapInput, Action, Action_Create);
			// The caller's relationship type becomes the CRUD type, and the parent is stored as
			// the single From id.
			crudProvider.addEntryToCRUDMap(mapInput, Type, itemRelType);
			crudProvider.addEntryToCRUDMap(mapInput, Id, temID);
			crudProvider.addEntryToCRUDMap(mapInput, CommonCRUDProvider.From_IDs, Arrays.asList(strParentID));
			// isScope is stored as a one-element list holding the Boolean, also for operations
			// that never sent it.
			crudProvider.addEntryToCRUDMap(mapInput, "isScope",
					Arrays.asList(isScopeObject));

			// Populate attributes
			addAttributesToCrudInput(context, itemRelType,
					"dsprcs:ItemSpecificationMask.Default", crudProvider, jsonItemObject, mapInput,
					dsprcsResourceUtil.getResourceHandler());

			// Scope items read itemRef.identifier without a presence test and an optional
			// scopeContext.identifier; both are stored as one-element lists, and no occurrence
			// paths are read.
			if (isScopeObject) {
				// Item Reference
				String itemRefId = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context,
						(JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonItemObject,
								"itemRef", ValueType.OBJECT),
						"identifier", ValueType.STRING)).getString();
				crudProvider.addEntryToCRUDMap(mapInput, "itemRef",
						Arrays.asList(itemRefId));

				// Scope Context
				if (jsonItemObject.containsKey("scopeContext")) {
					String scopeContextId = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context,
							(JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonItemObject,
									"scopeContext", ValueType.OBJECT),
							"identifier", ValueType.STRING)).getString();
					crudProvider.addEntryToCRUDMap(mapInput, "scopeContext",
							Arrays.asList(scopeContextId));
				}
			} else {
				// Non-scope branch: an operation item without operationOcc stores only its itemOcc
				// path; any other non-scope item, including an operation item that sends
				// operationOcc, stores both paths. Example: a process item with isScope false gets
				// operationOcc and itemOcc keys.
				if (strMetaTypeName.equalsIgnoreCase("dsprcs:MfgOperation") && !jsonItemObject.containsKey("operationOcc")) {
					List<String> itemOccList = dsprcsPayloadUtil.parseOccurrencePathFromPayloadEntry(context, jsonItemObject,
							"itemOcc");
					crudProvider.addEntryToCRUDMap(mapInput, "itemOcc", new ArrayList<String>(itemOccList));
					
				} else {
					// Operation Occurrence path
					List<String> operationOccList = dsprcsPayloadUtil.parseOccurrencePathFromPayloadEntry(context, jsonItemObject,
							"operationOcc");

					// Item Occurrence Path
					List<String> itemOccList = dsprcsPayloadUtil.parseOccurrencePathFromPayloadEntry(context, jsonItemObject,
							"itemOcc");
					// The entry receives its own copies of both parsed paths.
					List<String> operationOccListPID = new ArrayList<String>(operationOccList);
					List<String> itemOccListPID = new ArrayList<String>(itemOccList);

					crudProvider.addEntryToCRUDMap(mapInput, "operationOcc", operationOccListPID);
					crudProvider.addEntryToCRUDMap(mapInput, "itemOcc", itemOccListPID);
				}

			}
			mapInputCRUD.add(mapInput);
		}

		// Staging, save and id mapping follow the same two-step status pattern as the other create
		// methods.
		crudProvider.invokeAdd(mapInputCRUD);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				for (String temId : newTempIdsList) {
					newReferenceIdList.add(crudProvider.getIdFromTempId(temId));
				}
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil
						.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return newReferenceIdList;
	}

	/**
	 * Validates the attributes of the payload item against the mask and adds them
	 * to the CRUD input.
	 * 
	 * @param context         - The Context Object
	 * @param type            - The meta type of the object to be created
	 * @param maskName        - Mask Name holding the allowed attributes
	 * @param crudProvider    - The crud provider
	 * @param jsonObject      - The payload item
	 * @param mapInput        - The crud input map to fill
	 * @param resourceHandler - Handler used to translate the error messages
	 * @throws Exception
	 */
	private void addAttributesToCrudInput(Context context, String type, String maskName,
			CommonCRUDProvider crudProvider, JsonObject jsonObject, Map<String, List<Object>> mapInput,
			CommonResourceHandler resourceHandler) throws Exception, ENOXException {
		_logger.debug("Mask name : " + maskName);
		// Without an attributes key nothing is added and the mask is not read.
		if (jsonObject.containsKey("attributes")) {
			Map<String, Object> attributesMap = dsprcsPayloadUtil.convertJsonObjectToMap(context,
					(JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObject, "attributes",
							ValueType.OBJECT));
			_logger.debug("Attributes map to process : " + attributesMap);
			// Customer attributes use the business type parsed from the meta type, unlike
			// reference creation, which passes the concrete payload type; enterprise attributes
			// are not handled on this path.
			dsprcsPayloadUtil.addCustomerAttributesToCRUDMapFromAttributesMap(context, attributesMap, mapInput,
					CommonMiscUtil.getParsedBETypeFromMetaType(context, type));
			List<String> maskName_LstAttributes = getListOfAttributesInMask(context, maskName);
			if (null != attributesMap && !attributesMap.isEmpty()) {
				for (Map.Entry<String, Object> entry : attributesMap.entrySet()) {
					String key = entry.getKey();
					Object val = entry.getValue();
					// Errors use the caller's resource handler and the common ATTRIBUTE_INVALID
					// code with key and type, not the module key attributeInvalid used elsewhere
					// in this class.
					if (!maskName_LstAttributes.contains(key)) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
								resourceHandler.getTranslationForErrorCode(context,
										WebCommonError.ATTRIBUTE_INVALID.toString(), new String[] { key, type }));
					}
					// Mask membership is tested first, so a skipped name must still appear in the
					// mask to be accepted.
					if (Arrays.stream(CommonMiscUtil.AttributesToSkip.values()).anyMatch(skip -> skip.name().equals(key)))
						continue;
					crudProvider.addEntryToCRUDMap(mapInput, entry.getKey(), val);
					_logger.debug("Attribute added to CRUD map:" + entry.getKey() + " value: " + val);
				}
			}
		}
	}

	public List<String> createPrimaryCapableResource(Context context, String parentBEType, String parentPID, String relType, JsonObject payload) throws Exception {

		// The entry trace is written on every call, the exit trace only when at least one item was
		// built.
		_logger.entry("Create Primary Capable Resource under root: " + parentPID);

		final List<String> resultList = new ArrayList<String>();
		
		// The parent must exist as the given business type; otherwise the request ends with 404
		// before the payload is read.
		if (!CommonMiscUtil.checkClassesTypes(context, parentBEType, parentPID)) {
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));
		}
		final CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		
		JsonArray jsonArray = (JsonArray) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, payload, "items", ValueType.ARRAY);
		
		final int itemCount = jsonArray.size();
		_logger.debug("Number of items passed in payload: " + itemCount);
		
		// Only the upper limit is checked, and the message shows 1 as the limit; an empty items
		// array ends with an empty result and no CRUD call.
		if (!CommonMiscUtil.isItemCountWithinLimit(context, itemCount)) {
			int recordLimit = 1;
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(recordLimit) }));
		}
		
		final List<Map<String, List<Object>>> mapInputList = new ArrayList<Map<String, List<Object>>>();
		List<String> newTempIdsList = new ArrayList<String>();

		for (int count = 0; count < itemCount; count++) {

			JsonValue jsonValue = jsonArray.get(count);
			// Each element must be an object, and its JSON text is echoed in the error.
			if (jsonValue.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),
								new String[] { jsonValue.toString() }));
			}

			// The temp id is taken only after the object check, one per accepted item.
			String temID = crudProvider.getNewId();
			newTempIdsList.add(temID);

			JsonObject jsonObject = (JsonObject) jsonValue;
			// resource.identifier is read through two helper calls, first the resource object and
			// then its identifier string, and the value is stored under the resource key.
			String resourceAttributeType = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context,
					(JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObject, "resource",
							ValueType.OBJECT),
					"identifier", ValueType.STRING)).getString();

			_logger.debug(parentBEType +" PID : " + parentPID);
			_logger.debug("Resource PID : " + resourceAttributeType);
			Map<String, List<Object>> mapInput = new HashMap<String, List<Object>>();
			crudProvider.addEntryToCRUDMap(mapInput, Action, Action_Create);
			crudProvider.addEntryToCRUDMap(mapInput, Type, relType);
			crudProvider.addEntryToCRUDMap(mapInput, Id, temID);
			// From_IDs here is the bare parent id string, while several other methods wrap the
			// parent in a one-element list.
			crudProvider.addEntryToCRUDMap(mapInput, CommonCRUDProvider.From_IDs, parentPID);
			crudProvider.addEntryToCRUDMap(mapInput, "resource", resourceAttributeType);

			// Attributes are checked against the primary capable resource mask and written with
			// the relationship type.
			addAttributesToCrudInput(context, relType, "dsprcs:PrimaryCapableResourceMask.Default",
					crudProvider, jsonObject, mapInput, dsprcsResourceUtil.getResourceHandler());

			mapInputList.add(mapInput);
		}
		
		// The CRUD calls, the commit and the final traces run only when at least one item was
		// built.
		if(null != newTempIdsList && !newTempIdsList.isEmpty())
		{
			_logger.debug("CRUD input map : " + mapInputList);
			crudProvider.invokeAdd(mapInputList);
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				crudProvider.invokeSave();
				if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
					for (String temId : newTempIdsList) {
						resultList.add(crudProvider.getIdFromTempId(temId));
					}
				} else {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
							dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
				}
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}

			// The context transaction is committed right after a successful save, before the
			// result is logged.
			ContextUtil.commitTransaction(context);

			_logger.debug("List of Primary Capable Resource PIDs created: " + resultList);
			_logger.exit("Create Primary Capable Resource under root: "+ parentPID);
		}
		
		return resultList;
	}
	
    /**
     * Same flow as the primary variant, with an extra dependsOn.identifier read from every item.
     */
    public List<String> createSecondaryCapableResource(Context context, String parentBEType, String parentPID, String relType, JsonObject payload) throws Exception {

		_logger.entry("Create Secondary Capable Resource under root: " + parentPID);

        final List<String> resultList = new ArrayList<String>();
		// The parent must exist as the given type; otherwise the request ends with 404 and
		// URINotFound.
		if (!CommonMiscUtil.checkClassesTypes(context, parentBEType, parentPID)) {
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));
        }

        final CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
        JsonArray jsonArray = (JsonArray) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, payload, "items", ValueType.ARRAY);
        final int itemCount = jsonArray.size();
        _logger.debug("Number of items passed in payload: " + itemCount);
        
		// Only the upper limit is checked here, and the message shows 1 as the limit.
		if (!CommonMiscUtil.isItemCountWithinLimit(context, itemCount)) {
			int recordLimit = 1;
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(recordLimit) }));
		}
		
		final List<Map<String, List<Object>>> mapInputList = new ArrayList<Map<String, List<Object>>>();
		List<String> newTempIdsList = new ArrayList<String>();
		
		for (int count = 0; count < itemCount; count++) {

			JsonValue jsonValue = jsonArray.get(count);
			if (jsonValue.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),
								new String[] { jsonValue.toString() }));
			}

			String temID = crudProvider.getNewId();
			newTempIdsList.add(temID);

			JsonObject jsonObject = (JsonObject) jsonValue;

			String resourceAttributeType = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context,
					(JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObject, "resource",
							ValueType.OBJECT),
					"identifier", ValueType.STRING)).getString();

			// dependsOn is read like resource, as an object whose identifier string is taken.
			String dependsOnPID = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context,
					(JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObject, "dependsOn",
							ValueType.OBJECT),
					"identifier", ValueType.STRING)).getString();

			_logger.debug(parentBEType +" PID : " + parentPID);
			_logger.debug("Resource PID : " + resourceAttributeType);
			_logger.debug("Depends on Primary Capable Resource PID : " + dependsOnPID);

			Map<String, List<Object>> mapInput = new HashMap<String, List<Object>>();
			crudProvider.addEntryToCRUDMap(mapInput, Action, Action_Create);
			crudProvider.addEntryToCRUDMap(mapInput, Type, relType);
			crudProvider.addEntryToCRUDMap(mapInput, Id, temID);
			crudProvider.addEntryToCRUDMap(mapInput, CommonCRUDProvider.From_IDs, parentPID);
			crudProvider.addEntryToCRUDMap(mapInput, "resource", resourceAttributeType);
			// The dependsOn id is stored under its own CRUD key next to resource.
			crudProvider.addEntryToCRUDMap(mapInput, "dependsOn", dependsOnPID);

			// Attributes are checked against the secondary capable resource mask.
			addAttributesToCrudInput(context, relType, "dsprcs:SecondaryCapableResourceMask.Default",
					crudProvider, jsonObject, mapInput, dsprcsResourceUtil.getResourceHandler());
			mapInputList.add(mapInput);
        }
		
        // An empty items array skips the CRUD calls, the commit and the exit trace, and returns an
        // empty list.
        if(null != newTempIdsList && !newTempIdsList.isEmpty())
        {
        	_logger.debug("CRUD input map : " + mapInputList);
        	crudProvider.invokeAdd(mapInputList);
            if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
            	crudProvider.invokeSave();
                if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
                    for (String temId : newTempIdsList) {
                        resultList.add(crudProvider.getIdFromTempId(temId));
                    }
                } else {
                    throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    		dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
                }
            } else {
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                		dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
            }

            ContextUtil.commitTransaction(context);

            _logger.debug("List of Secondary Capable Resource PIDs created: " + resultList);
            _logger.exit("Create Secondary Capable Resource under root: "+ parentPID);
        }
        
        return resultList;
    }

    public ENOXJsonObjectBuilder attachAssetContext(Context context, String parentId,
            JsonObject payload) throws Exception {
        CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
        // The identifier may sit inside an assetContext object or at the top of the payload, and
        // the nested form wins when present; {"assetContext":{"identifier":"X"}} and
        // {"identifier":"X"} both target X.
        JsonObject jsonObject = payload;
        if (payload.containsKey("assetContext")) {
            jsonObject = (JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, payload,
                    "assetContext", ValueType.OBJECT);
        }
        JsonString jsIdentifier = (JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObject,
                "identifier", ValueType.STRING);
        List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
        Map<String, List<Object>> mapActionCRUD = new HashMap<String, List<Object>>();

        crudProvider.addEntryToCRUDMap(mapActionCRUD, Action, Action_Create);
        crudProvider.addEntryToCRUDMap(mapActionCRUD, Type, "dsprcs:AssetContext");
        // A fresh temp id is used as Id; nothing maps it back, since the method returns only a
        // success message.
        crudProvider.addEntryToCRUDMap(mapActionCRUD, Id, crudProvider.getNewId());
        // The link runs from the parent id to the given identifier under the fixed asset context
        // type.
        crudProvider.addEntryToCRUDMap(mapActionCRUD, CommonCRUDProvider.From_IDs, parentId);
        crudProvider.addEntryToCRUDMap(mapActionCRUD, CommonCRUDProvider.To_IDs, jsIdentifier.getString());
        mapInputCRUD.add(mapActionCRUD);

        crudProvider.invokeAdd(mapInputCRUD);
        if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
            crudProvider.invokeSave();
            if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
                ContextUtil.commitTransaction(context);
            } else {
                // Save failures drop the CREATE_FAILED; prefix before translating with
                // ATTACH_FAILED, so "CREATE_FAILED;reason" becomes "reason"; replaceAll takes a
                // regular expression, but this pattern has no special characters and matches
                // literally.
                String msgTobeLocalized = crudProvider.getStatusMessage().replaceAll("CREATE_FAILED;", "");
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                        dsprcsResourceUtil.getTranslationForErrorCode(context,
                                dsprcsResourceUtil.DSPRCS_NLS_KEY.ATTACH_FAILED.toString(), msgTobeLocalized));
            }
        } else {
            // A staging failure uses the plain error-code translation of the provider message.
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                    dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
        }

        return ENOXMiscTools.getStandardResponseSuccess(
        		dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ATTACH_SUCCESS.toString(), new String[] {}));
    }

    public ENOXJsonObjectBuilder detachAssetContext(Context context, String parentId,
            JsonObject payload) throws Exception {

        // The identifier must be at the top level here; no assetContext wrapper is read.
        JsonString jsIdentifier = (JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, payload,
                "identifier", ValueType.STRING);
        String identifier = jsIdentifier.getString();
        List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
        Map<String, List<Object>> mapActionCRUD = new HashMap<String, List<Object>>();
        CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

        // The link to remove is described by its From and To ids; the Id value is a newly
        // generated temp id.
        crudProvider.addEntryToCRUDMap(mapActionCRUD, Action, Action_Delete);
        crudProvider.addEntryToCRUDMap(mapActionCRUD, Type, "dsprcs:AssetContext");
        crudProvider.addEntryToCRUDMap(mapActionCRUD, Id, crudProvider.getNewId());
        crudProvider.addEntryToCRUDMap(mapActionCRUD, CommonCRUDProvider.From_IDs, parentId);
        crudProvider.addEntryToCRUDMap(mapActionCRUD, CommonCRUDProvider.To_IDs, identifier);
        mapInputCRUD.add(mapActionCRUD);

        crudProvider.invokeAdd(mapInputCRUD);
        if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
            crudProvider.invokeSave();
            if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
                ContextUtil.commitTransaction(context);
            } else {
                // Save failures drop the DELETE_FAILED; prefix and are translated with
                // DETACH_FAILED.
                String msgTobeLocalized = crudProvider.getStatusMessage().replaceAll("DELETE_FAILED;", "");
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                		dsprcsResourceUtil.getTranslationForErrorCode(context,
                				dsprcsResourceUtil.DSPRCS_NLS_KEY.DETACH_FAILED.toString(), msgTobeLocalized));
            }
        } else {
            // A staging failure is reported with the PAYLOAD_DATA_INVALID key and the provider
            // message, unlike attach, which uses the plain error-code translation.
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
            		dsprcsResourceUtil.getTranslationForErrorCode(context,
            				dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),
                    crudProvider.getStatusMessage()));
        }

        return ENOXMiscTools.getStandardResponseSuccess(
        		dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.DETACH_SUCCESS.toString(), new String[] {}));
	}
	
    public List<String> createPreAssignedWorkCenter(Context context, String parentBEType, String parentPID,
    		String relType, JsonObject payload) throws Exception {
		// The entry trace is written first; the exit trace follows the commit at the end.
		_logger.entry("Create Pre-Assigned Workcenter under root: "+ parentPID);
		final List<String> resultList = new ArrayList<String>();

		// The parent must exist as the given type; otherwise the request ends with 404 and
		// URINotFound.
		if (!CommonMiscUtil.checkClassesTypes(context, parentBEType, parentPID)) {
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));
		}
    	final CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
    	
        JsonArray jsonArray = (JsonArray) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, payload, "items", ValueType.ARRAY);
        
        final int itemCount = jsonArray.size();
        
        _logger.debug("Number of items passed in payload: " + itemCount);

		// Only the upper limit is checked, and the message shows 1 as the limit.
		if (!CommonMiscUtil.isItemCountWithinLimit(context, itemCount)) {
			int recordLimit = 1;
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(recordLimit) }));
		}
		
		final List<Map<String, List<Object>>> mapInputList = new ArrayList<Map<String, List<Object>>>();
		List<String> newTempIdsList = new ArrayList<String>();
		
		for (int count = 0; count < itemCount; count++) {

			JsonValue jsonValue = jsonArray.get(count);
			if (jsonValue.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),
								new String[] { jsonValue.toString() }));
			}

			String temID = crudProvider.getNewId();
			newTempIdsList.add(temID);

			JsonObject jsonObject = (JsonObject) jsonValue;

			// Parsing operation occurrence 
			List<String> operationOccList = dsprcsPayloadUtil.parseOccurrencePathFromPayloadEntry(context, jsonObject,
					"operationOcc");

			// resource.identifier is read after the operation occurrence path, so a bad path is
			// reported first.
			String resourceAttributeType = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context,
					(JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObject, "resource",
							ValueType.OBJECT),
					"identifier", ValueType.STRING)).getString();

			_logger.debug(parentBEType +" PID : " + parentPID);
			_logger.debug("Resource PID : " + resourceAttributeType);
			_logger.debug("Operation Occurrence PIDs : " + operationOccList);

			Map<String, List<Object>> mapInput = new HashMap<String, List<Object>>();
			crudProvider.addEntryToCRUDMap(mapInput, Action, Action_Create);
			crudProvider.addEntryToCRUDMap(mapInput, Type, relType);
			crudProvider.addEntryToCRUDMap(mapInput, Id, temID);
			crudProvider.addEntryToCRUDMap(mapInput, CommonCRUDProvider.From_IDs, parentPID);
			crudProvider.addEntryToCRUDMap(mapInput, "resource", resourceAttributeType);
			// The parsed operationOcc list is stored as returned, without a copy.
			crudProvider.addEntryToCRUDMap(mapInput, "operationOcc", operationOccList);

			// Attributes are checked against the pre-assigned work center mask.
			addAttributesToCrudInput(context, relType, "dsprcs:PreAssignedWorkCenterMask.Default",
					crudProvider, jsonObject, mapInput, dsprcsResourceUtil.getResourceHandler());
			mapInputList.add(mapInput);

        }
        
        _logger.debug("CRUD input map : " + mapInputList);
        // Unlike the capable resource methods, the CRUD calls and the commit run even when items
        // is empty.
        crudProvider.invokeAdd(mapInputList);
        if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
        	crudProvider.invokeSave();
            if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
                for (String temId : newTempIdsList) {
                    resultList.add(crudProvider.getIdFromTempId(temId));
                }
            } else {
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
                		dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
            }
        } else {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
            		dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
        }
        // Commit follows a successful save; failures threw earlier, so no commit happens for them.
        ContextUtil.commitTransaction(context);
        _logger.debug("List of Pre-Assigned Workcenter PIDs created: " + resultList);
		_logger.exit("Create Pre-Assigned Workcenter under root: "+ parentPID);
        return resultList;
    }

    /**
     * Updates the content objects in batch with CRUD provider
     * 
     * @param context       - The Context Object
     * @param contentTNR    - The TNR of the content for which should be updated
     * @param maskName      - The masks attached to the content type, whose
     *                      attributes should be updated
     * @param jsonInputList - The JSON payload holding the information to update
     *                      the content, in particular the details of the data
     *                      fields ({@link JsonObject} in list.
     * @return list of updated object ids
     * @throws Exception
     */
	@Override
	public List<String> bulkUpdateContentTypes(final Context context, final String objectBEType,
			final String objectIDPID, final String contentTNR, String maskName, final JsonArray jsonInputList)
			throws Exception {

		// The owning object is checked for existence and type; each content id is then checked
		// against contentTNR in updateObjectWithCRUD, and the caller-chosen mask gives the allowed
		// keys.
		if (!CommonMiscUtil.checkClassesTypes(context, objectBEType, objectIDPID)) {
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND,
					CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));
		}
		List<String> maskName_LstAttributes = getListOfAttributesInMask(context, maskName);
		return updateObjectWithCRUD(context, jsonInputList, maskName_LstAttributes, contentTNR);
	}

	@Override
	public List<String> createAssignedOrganization(Context context, String parentBEType, String parentPID, JsonObject jsonInput) throws Exception {
		// The parent must exist as the given type; otherwise the request ends with 404 and
		// URINotFound.
		if (!CommonMiscUtil.checkClassesTypes(context, parentBEType, parentPID)) {
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));
		}
		final List<String> newReferenceIdList = new ArrayList<String>();
		final List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
		final List<String> newTempIdsList = new ArrayList<String>();

		final CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

		JsonArray jsonArray = (JsonArray) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonInput, "items", ValueType.ARRAY);
		int itemCount = jsonArray.size();
		// More than one item is refused; an empty array passes and leads to an empty batch.
		if (itemCount > 1) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(1) }));
		}

		for (int count = 0; count < itemCount; count++) {
			JsonValue jsonItemValue = jsonArray.get(count);

			if (jsonItemValue.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context,
								dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { jsonItemValue.toString() }));
			}

			JsonObject jsonItemObject = (JsonObject) jsonItemValue;

			// organizationRef and its identifier are tested explicitly, so a missing one gives
			// PAYLOAD_ATTRIBUTE_MISSING naming that field.
			if (!jsonItemObject.containsKey("organizationRef")) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "organizationRef" }));
			}

			JsonObject organizationRefObject = (JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonItemObject, "organizationRef", ValueType.OBJECT);
			if (!organizationRefObject.containsKey("identifier")) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil.getTranslation(context,
						dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "identifier" }));
			}

			String organizationId = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, organizationRefObject, "identifier", ValueType.STRING)).getString();
			String temID = crudProvider.getNewId();
			newTempIdsList.add(temID);
			Map<String, List<Object>> mapInput = new HashMap<String, List<Object>>();

			crudProvider.addEntryToCRUDMap(mapInput, Action, Action_Create);
			// The type is fixed, and the parent and the organization are stored as one-element
			// From and To lists.
			crudProvider.addEntryToCRUDMap(mapInput, Type, "dsprcs:AssignedOrganization");
			crudProvider.addEntryToCRUDMap(mapInput, Id, temID);
			crudProvider.addEntryToCRUDMap(mapInput, CommonCRUDProvider.From_IDs, Arrays.asList(parentPID));
			crudProvider.addEntryToCRUDMap(mapInput, CommonCRUDProvider.To_IDs, Arrays.asList(organizationId));
			mapInputCRUD.add(mapInput);
		}

		crudProvider.invokeAdd(mapInputCRUD);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				// Zero or one real id is returned, in item order.
				for (String temId : newTempIdsList) {
					newReferenceIdList.add(crudProvider.getIdFromTempId(temId));
				}
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return newReferenceIdList;
	}

	@Override
	public List<String> updateAssignedOrganizationRef(Context context, String parentBEType, String parentPID, JsonArray jsonInputList) throws Exception {
		if (!CommonMiscUtil.checkClassesTypes(context, parentBEType, parentPID)) {
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));
		}

		// Keys allowed for organization updates come from the assigned organization mask, and each
		// id must be a dsprcs:AssignedOrganization.
		List<String> maskName_LstAttributes = getListOfAttributesInMask(context, "dsprcs:AssignedOrganizationMask.Default");

		return updateObjectWithCRUD(context, jsonInputList, maskName_LstAttributes, "dsprcs:AssignedOrganization");
	}

	@Override
	public ENOXJsonObjectBuilder deleteAssignedOrganizationRef(Context context, String parentId, JsonArray jsonInput) throws Exception {
		// Accepts exactly one id: size 2 fails the first test and size 0 the second, so only size
		// 1 goes on; both cases use ITEM_COUNT_EXCEEDED with 1.
		if (!(jsonInput.size() <= 1) || jsonInput.size() == 0) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil
					.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(1) }));

		}
		List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

		for (int i = 0; i < jsonInput.size(); i++) {
			// Each element is read as a JSON string and converted, and an empty string is reported
			// as a missing id.
			String strRelId = (String) JsonUtil.convertJsonValueToObject(jsonInput.getJsonString(i));
			if (strRelId == null || strRelId.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "id" }));
			}

			Map<String, List<Object>> mapActionCRUD = new HashMap<String, List<Object>>();

			// Deletes by relationship id under the fixed type; parentId is not part of the entry.
			crudProvider.addEntryToCRUDMap(mapActionCRUD, Action, Action_Delete);

			crudProvider.addEntryToCRUDMap(mapActionCRUD, Type, "dsprcs:AssignedOrganization");

			crudProvider.addEntryToCRUDMap(mapActionCRUD, Id, strRelId);

			mapInputCRUD.add(mapActionCRUD);
		}

		crudProvider.invokeAdd(mapInputCRUD);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				// The transaction is committed only after both CRUD steps succeed.
				ContextUtil.commitTransaction(context);
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return ENOXMiscTools.getStandardResponseSuccess(
				dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.DELETE_SUCCESS.toString(), new String[] {}));
	}

	@Override
	public List<String> createAssignedRequirement(Context context, String parentBEType, String parentPID, JsonObject jsonInput) throws Exception {
		// The parent must exist as the given type; otherwise the request ends with 404 and
		// URINotFound.
		if (!CommonMiscUtil.checkClassesTypes(context, parentBEType, parentPID)) {
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));
		}
		final List<String> newReferenceIdList = new ArrayList<String>();
		final List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
		final List<String> newTempIdsList = new ArrayList<String>();

		String relTNR = "dsprcs:AssignedRequirement";

		final CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

		JsonArray jsonArray = (JsonArray) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonInput, "items", ValueType.ARRAY);
		int itemCount = jsonArray.size();

		// Only the configured upper limit is checked, so an empty array leads to an empty batch.
		if (!CommonMiscUtil.isItemCountWithinLimit(context, itemCount)) {
			int recordLimit = CommonMiscUtil.getItemCountLimit(context);
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(recordLimit) }));
		}

		for (int count = 0; count < itemCount; count++) {
			JsonValue jsonItemValue = jsonArray.get(count);

			if (jsonItemValue.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context,
								dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { jsonItemValue.toString() }));
			}
			JsonObject jsonItemObject = (JsonObject) jsonItemValue;
			String temID = crudProvider.getNewId();
			newTempIdsList.add(temID);
			Map<String, List<Object>> mapInput = new HashMap<String, List<Object>>();

			crudProvider.addEntryToCRUDMap(mapInput, Action, Action_Create);
			crudProvider.addEntryToCRUDMap(mapInput, Type, relTNR);
			crudProvider.addEntryToCRUDMap(mapInput, Id, temID);
			// requirement.identifier names the target; the parent goes in From_IDs and the
			// requirement in To_IDs, each as a one-element list.
			JsonObject requirementObject = (JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonItemObject,
					"requirement", ValueType.OBJECT);
			String requirementId = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, requirementObject,
					"identifier", ValueType.STRING)).getString();
			crudProvider.addEntryToCRUDMap(mapInput, CommonCRUDProvider.From_IDs, Arrays.asList(parentPID));
			crudProvider.addEntryToCRUDMap(mapInput, CommonCRUDProvider.To_IDs, Arrays.asList(requirementId));

			// Parse attributes
			JsonObject jsonProps = null;
			// attributes is optional; jsonProps stays null when it is absent, and the map built
			// from it is tested for null and empty before use.
			if (jsonItemObject.containsKey("attributes")) {
				jsonProps = (JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonItemObject, "attributes", ValueType.OBJECT);
			}

			Map<String, Object> attributes = dsprcsPayloadUtil.convertJsonObjectToMap(context, jsonProps);
			// The mask is looked up for every item, but after the first call it comes from the
			// cache.
			List<String> maskName_LstAttributes = getListOfAttributesInMask(context, MFG_OPERATION_ASSIGNEDREQUIREMENT_MASKNAME);
			if (null != attributes && !attributes.isEmpty()) {
				for (Map.Entry<String, Object> entry : attributes.entrySet()) {
					String key = entry.getKey();
					String action = key;
					Object val = entry.getValue();
					// A key outside the mask refuses the request naming the relationship type;
					// skipped names that pass are not written.
					if (!maskName_LstAttributes.contains(key)) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil.getTranslation(context, "dsprcs.crudError.attributeInvalid",
								new String[] { action, relTNR }));
					} else {
						if (Arrays.stream(CommonMiscUtil.AttributesToSkip.values()).anyMatch(skip -> skip.name().equals(key)))
							continue;
						crudProvider.addEntryToCRUDMap(mapInput, entry.getKey(), val);
					}
				}
			}
			mapInputCRUD.add(mapInput);
		}

		crudProvider.invokeAdd(mapInputCRUD);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				for (String temId : newTempIdsList) {
					newReferenceIdList.add(crudProvider.getIdFromTempId(temId));
				}
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return newReferenceIdList;
	}

	@Override
	public List<String> createScopeRequirementSpec(Context context, String parentBEType, String parentPID, JsonObject jsonInput) throws Exception {
		// The parent must exist as the given type; otherwise the request ends with 404 and
		// URINotFound.
		if (!CommonMiscUtil.checkClassesTypes(context, parentBEType, parentPID)) {
			throw new ENOXException(HttpServletResponse.SC_NOT_FOUND, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));
		}
		final List<String> newReferenceIdList = new ArrayList<String>();
		final List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
		final List<String> newTempIdsList = new ArrayList<String>();

		// Same flow as assigned requirements with a different fixed type and no attribute
		// handling, so any attributes in the items are not read.
		String relTNR = "dsprcs:ScopeRequirementSpec";

		final CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

		JsonArray jsonArray = (JsonArray) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonInput, "items", ValueType.ARRAY);
		int itemCount = jsonArray.size();

		// Only the configured upper limit is checked here.
		if (!CommonMiscUtil.isItemCountWithinLimit(context, itemCount)) {
			int recordLimit = CommonMiscUtil.getItemCountLimit(context);
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(recordLimit) }));
		}

		for (int count = 0; count < itemCount; count++) {
			JsonValue jsonItemValue = jsonArray.get(count);

			if (jsonItemValue.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context,
								dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { jsonItemValue.toString() }));
			}
			JsonObject jsonItemObject = (JsonObject) jsonItemValue;
			String temID = crudProvider.getNewId();
			newTempIdsList.add(temID);
			Map<String, List<Object>> mapInput = new HashMap<String, List<Object>>();

			crudProvider.addEntryToCRUDMap(mapInput, Action, Action_Create);
			crudProvider.addEntryToCRUDMap(mapInput, Type, relTNR);
			crudProvider.addEntryToCRUDMap(mapInput, Id, temID);
			// The requirement object and its identifier string are read for every item.
			JsonObject requirementObject = (JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonItemObject,
					"requirement", ValueType.OBJECT);
			String requirementId = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, requirementObject,
					"identifier", ValueType.STRING)).getString();
			crudProvider.addEntryToCRUDMap(mapInput, CommonCRUDProvider.From_IDs, Arrays.asList(parentPID));
			crudProvider.addEntryToCRUDMap(mapInput, CommonCRUDProvider.To_IDs, Arrays.asList(requirementId));

			mapInputCRUD.add(mapInput);
		}

		crudProvider.invokeAdd(mapInputCRUD);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				for (String temId : newTempIdsList) {
					newReferenceIdList.add(crudProvider.getIdFromTempId(temId));
				}
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return newReferenceIdList;
	}

	@Override
	public ENOXJsonObjectBuilder deleteAssignedRequirement(Context context, String parentId, JsonArray jsonInput) throws Exception {
		// Accepts exactly one id, as in the organization delete; zero or more than one is refused
		// with ITEM_COUNT_EXCEEDED and 1.
		if (!(jsonInput.size() <= 1) || jsonInput.size() == 0) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil
					.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(1) }));

		}
		List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

		for (int i = 0; i < jsonInput.size(); i++) {
			// An empty or null converted id is reported as a missing id.
			String strRelId = (String) JsonUtil.convertJsonValueToObject(jsonInput.getJsonString(i));
			if (strRelId == null || strRelId.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "id" }));
			}

			Map<String, List<Object>> mapActionCRUD = new HashMap<String, List<Object>>();

			crudProvider.addEntryToCRUDMap(mapActionCRUD, Action, Action_Delete);

			// Deletes by relationship id under the fixed assigned requirement type.
			crudProvider.addEntryToCRUDMap(mapActionCRUD, Type, "dsprcs:AssignedRequirement");

			crudProvider.addEntryToCRUDMap(mapActionCRUD, Id, strRelId);

			mapInputCRUD.add(mapActionCRUD);
		}

		crudProvider.invokeAdd(mapInputCRUD);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				ContextUtil.commitTransaction(context);
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return ENOXMiscTools.getStandardResponseSuccess(
				dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.DELETE_SUCCESS.toString(), new String[] {}));
	}

	@Override
	public ENOXJsonObjectBuilder deleteScopeRequirementSpec(Context context, String parentId, JsonArray jsonInput) throws Exception {
		// Accepts exactly one id; zero or more than one is refused.
		if (!(jsonInput.size() <= 1) || jsonInput.size() == 0) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil
					.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(1) }));

		}
		List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

		for (int i = 0; i < jsonInput.size(); i++) {
			String strRelId = (String) JsonUtil.convertJsonValueToObject(jsonInput.getJsonString(i));
			if (strRelId == null || strRelId.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "id" }));
			}

			Map<String, List<Object>> mapActionCRUD = new HashMap<String, List<Object>>();

			crudProvider.addEntryToCRUDMap(mapActionCRUD, Action, Action_Delete);

			// Deletes by relationship id under the fixed scope requirement type; parentId is not
			// used.
			crudProvider.addEntryToCRUDMap(mapActionCRUD, Type, "dsprcs:ScopeRequirementSpec");

			crudProvider.addEntryToCRUDMap(mapActionCRUD, Id, strRelId);

			mapInputCRUD.add(mapActionCRUD);
		}

		crudProvider.invokeAdd(mapInputCRUD);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				ContextUtil.commitTransaction(context);
			} else {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return ENOXMiscTools.getStandardResponseSuccess(
				dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.DELETE_SUCCESS.toString(), new String[] {}));
	}

	@Override
	public List<String> replaceMfgProcessInstances(Context context, String strParentId, String strPhysicalId, JsonObject payload)
			throws ENOXException, Exception {
		final List<Map<String, List<Object>>> mapInputList = new ArrayList<Map<String, List<Object>>>();
		List<String> newTempIdsList = new ArrayList<String>();
		final CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		final List<String> resultList = new ArrayList<String>();
		// The given physical id serves as the entry Id and also as the key passed to
		// getIdFromTempId after save; no new temp id is made.
		String id = strPhysicalId;
		newTempIdsList.add(id);

		// The referenced object must be a kind of dsprcs:MfgProcess, and attributes are checked
		// against the process instance mask.
		final Map<String, List<Object>> mapCrudInput = getCrudInputMapForInstanceCreate(context, crudProvider, strParentId, "dsprcs:MfgProcess",
				"dsprcs:MfgProcessInstance", id, payload, MFG_PROCESS_INSTANCE_DETAILS_MASKNAME);
		mapInputList.add(mapCrudInput);

		crudProvider.invokeAdd(mapInputList);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				for (String temId : newTempIdsList) {
					resultList.add(crudProvider.getIdFromTempId(temId));
				}
			} else {
				String strMsg = crudProvider.getStatusMessage();
				// Save errors whose message mentions Aggregation or "Unable to clone an instance"
				// are reported under REPLACE_FAILED with the provider message; every other save
				// error falls through to the generic translation.
				if (strMsg.contains("Aggregation") || strMsg.contains("Unable to clone an instance")) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil
							.getTranslationForErrorCode(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.REPLACE_FAILED.toString(), crudProvider.getStatusMessage()));

				}

				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		return resultList;
	}

	/**
	 * Builds one Create entry for an instance from an item holding referencedObject.identifier and
	 * optional attributes; the caller's id becomes the entry Id, the parent the From id and the
	 * referenced id the To id.
	 */
	private Map<String, List<Object>> getCrudInputMapForInstanceCreate(final Context context, final CommonCRUDProvider crudProvider,
			String strParentReferenceID, String strMetaTypeName, String strtempReferenceID, final String id, JsonObject jsonObject, String maskName)
			throws Exception {
		Map<String, List<Object>> mapActionCRUD = null;
		// Mask keys are read before the payload, so the cache is filled even when the item is then
		// refused.
		List<String> maskName_LstAttributes = getListOfAttributesInMask(context, maskName);
		mapActionCRUD = new HashMap<String, List<Object>>();

		// referencedObject.identifier is read through two helper calls, first the object and then
		// its identifier string.
		final String refId = ((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context,
				(JsonObject) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context, jsonObject, "referencedObject",
						ValueType.OBJECT),
				"identifier", ValueType.STRING)).getString();

		String parsedMetaType = CommonMiscUtil.getParsedBETypeFromMetaType(context, strMetaTypeName);

		// The instance type is derived from the referenced object's own type through
		// getInstanceTypeName, so the payload cannot choose it.
		String parsedType = CommonMiscUtil.getTypeFromID(context, refId);

		String typeName = getInstanceTypeName(context, parsedType);

		// A referenced id whose type is not of the parsed meta type is refused with unsupportedID
		// naming identifier and the id.
		if (null == refId || CommonMiscUtil.isIDTypeOf(context, refId, parsedMetaType)) {
			if (jsonObject.containsKey("attributes")) {
				Map<String, Object> attributesMap = dsprcsPayloadUtil.convertJsonObjectToMap(context,
						jsonObject.getJsonObject("attributes"));
				// Customer attributes are resolved against the instance type derived above.
				dsprcsPayloadUtil.addCustomerAttributesToCRUDMapFromAttributesMap(context, attributesMap, mapActionCRUD, typeName);
				for (Map.Entry<String, Object> attr : attributesMap.entrySet()) {
					String key = attr.getKey();
					Object value = attr.getValue();
					// Allowed names are written unless on the skip list; a name outside the mask
					// refuses the request naming the instance type.
					if (maskName_LstAttributes.contains(key)) {
						// Check for top level attributes
						if (Arrays.stream(CommonMiscUtil.AttributesToSkip.values()).anyMatch(skip -> skip.name().equals(key)))
							continue;
						crudProvider.addEntryToCRUDMap(mapActionCRUD, key, value);
					} else {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
								dsprcsResourceUtil.getTranslation(context, "dsprcs.crudError.attributeInvalid", new String[] { key, typeName }));
					}

				}

			}
			// Mandatory keys are added after the attributes.
			crudProvider.addEntryToCRUDMap(mapActionCRUD, Action, Action_Create);
			crudProvider.addEntryToCRUDMap(mapActionCRUD, Type, typeName);
			crudProvider.addEntryToCRUDMap(mapActionCRUD, Id, id);
			crudProvider.addEntryToCRUDMap(mapActionCRUD, CommonCRUDProvider.From_IDs, strParentReferenceID);
			crudProvider.addEntryToCRUDMap(mapActionCRUD, CommonCRUDProvider.To_IDs, refId);

		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsprcsResourceUtil.getTranslation(context, "dsprcs.createMfgProcessInstances.unsupportedID",
					new String[] { "identifier", refId }));
		}

		return mapActionCRUD;
	}

	/**
	 * Creates scope link with CRUD
	 * 
	 * @param context
	 * @param prcsID
	 * @param payload
	 * @return
	 * @throws Exception
	 */
	@Override
	public ENOXJsonObjectBuilder createPartialScopeLink(Context context, String prcsID, JsonObject payload) throws Exception {
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		
		// The target id is read from a top-level identifier string.
		JsonString jsIdentifier = (JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context,
				payload , "identifier", ValueType.STRING);

		List<Map<String, List<Object>>> mapInputCRUD = new ArrayList<Map<String, List<Object>>>();
		Map<String, List<Object>> mapActionCRUD = new HashMap<String, List<Object>>();

		crudProvider.addEntryToCRUDMap(mapActionCRUD, Action, Action_Create);
		// The partial scope link runs from the process id to the identifier, under a fixed type
		// with a fresh temp id.
		crudProvider.addEntryToCRUDMap(mapActionCRUD, Type, "dsprcs:PartialScope");
		crudProvider.addEntryToCRUDMap(mapActionCRUD, Id, crudProvider.getNewId());
		crudProvider.addEntryToCRUDMap(mapActionCRUD, CommonCRUDProvider.From_IDs, prcsID);
		crudProvider.addEntryToCRUDMap(mapActionCRUD, CommonCRUDProvider.To_IDs, jsIdentifier.getString());
		mapInputCRUD.add(mapActionCRUD);

		crudProvider.invokeAdd(mapInputCRUD);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
				ContextUtil.commitTransaction(context);
			} else {
				// Save failures are translated with ATTACH_FAILED and the full provider message,
				// with no prefix removed.
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						dsprcsResourceUtil.getTranslationForErrorCode(context,
								dsprcsResourceUtil.DSPRCS_NLS_KEY.ATTACH_FAILED.toString(), crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					dsprcsResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));

		}
		
		return ENOXMiscTools.getStandardResponseSuccess(
				dsprcsResourceUtil.getTranslation(context, dsprcsResourceUtil.DSPRCS_NLS_KEY.ATTACH_SUCCESS.toString(), new String[] {}));

	}


	@Override
	public List<String> createResourceParameterPlan(Context context, String type, JsonObject payload)
			throws Exception {

		// Delegates to the inherited createReferences with the caller's type, passing the false
		// flag unchanged.
		return createReferences(context, payload,
				type, false);
	}

	@Override
	public List<String> createResourceParameterPlanInstance(Context context, String sParentPID,
			String strReferencePhysicalType, String strPhysicalType, String strReferencePhysicalId, JsonObject payload)
			throws Exception {

		// Delegates to the inherited createInstances with the arguments in the same order.
		return createInstances(context, sParentPID, strReferencePhysicalType, strPhysicalType,
				strReferencePhysicalId, payload);
	}

	@Override
	public Response createResourceParameterRow(Context context, HttpServletRequest httpRequest, String parentBEObjectId,
			String parentBEObjectType, String resParamanterPlanType, JsonObject payload, String navigationMode,
			Set<String> fieldNames) throws Exception {
		List<String> resultList = null;
		// This provider is built with the base class CRUD version, unlike the rest of the class,
		// which uses the two-argument constructor.
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(getCRUDVersion(), CommonCRUDProvider.DB_3DSpace,
				context);
		List<String> newTempIdList = new ArrayList<String>();

		// Uses the inherited payload helper and, for messages, the base class resource handler
		// with common NLS keys.
		JsonArray jsonArray = (JsonArray) getValidJsonValueFromPayloadEntry(context, payload, "items", ValueType.ARRAY);
		final int itemCount = jsonArray.size();
		// Only the configured upper limit is checked.
		if (!CommonMiscUtil.isItemCountWithinLimit(context, itemCount)) {
			int recordLimit = CommonMiscUtil.getItemCountLimit(context);
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, getResourceHandler().getTranslation(context,
					CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(recordLimit) }));
		}
		List<Map<String, List<Object>>> crudInputs = new ArrayList<Map<String, List<Object>>>();

		for (int iIndexParam = 0; iIndexParam < itemCount; iIndexParam++) {
			// A temp id is taken for every item before its type is validated.
			String tempId = crudProvider.getNewId();
			newTempIdList.add(tempId);
			Map<String, List<Object>> mapCrudInput = new HashMap<String, List<Object>>();
			JsonObject jsonObject = jsonArray.getJsonObject(iIndexParam);
			// Validate the mandatory attributes
			String strBETypeName = getValidTypeFromJsonItem(context, resParamanterPlanType, jsonObject, true);
			// parse the attributes
			addAttributesToCrudInput(context, resParamanterPlanType, crudProvider, jsonObject, mapCrudInput);
			// Populate Mandatory attributes
			crudProvider.addEntryToCRUDMap(mapCrudInput, Action, Action_Create);
			// The type comes from getValidTypeFromJsonItem called with the plan type, not from
			// resParamanterPlanType directly; the attribute call above uses the five-argument
			// form, which takes no mask name.
			crudProvider.addEntryToCRUDMap(mapCrudInput, Type, strBETypeName);
			crudProvider.addEntryToCRUDMap(mapCrudInput, Id, tempId);
			// paramPlanOcc and paramListOcc are each wrapped by Arrays.asList as a single list
			// element, and paramPlanOcc goes under From_IDs.
			crudProvider.addEntryToCRUDMap(mapCrudInput, CommonCRUDProvider.From_IDs, Arrays.asList(
					dsprcsPayloadUtil.parseOccurrencePathFromPayloadEntry(context, jsonObject, "paramPlanOcc")));
			crudProvider.addEntryToCRUDMap(mapCrudInput, "paramListOcc", Arrays.asList(
					dsprcsPayloadUtil.parseOccurrencePathFromPayloadEntry(context, jsonObject, "paramListOcc")));
			// paramType is read as a string with the inherited helper and stored as is.
			crudProvider.addEntryToCRUDMap(mapCrudInput, "paramType", ((JsonString) getValidJsonValueFromPayloadEntry(context,
					jsonObject, "paramType", ValueType.STRING)).getString());
			// resourceParamID is fetched with getJsonObject, and its identifier string is stored.
			crudProvider.addEntryToCRUDMap(mapCrudInput, "resourceParamID",
					((JsonString) dsprcsPayloadUtil.getValidJsonValueFromPayloadEntry(context,
							jsonObject.getJsonObject("resourceParamID"), "identifier", ValueType.STRING))
									.getString());

			crudInputs.add(mapCrudInput);

		}
		// perform CRUD with crudInputs
		crudProvider.invokeAdd(crudInputs);
		if (crudProvider.getStatusCode() == CommonCRUDStatusCode.CRUD_SUCCESS) {
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
						getResourceHandler().getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
			}
		} else {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					getResourceHandler().getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}
		// The commit runs before temp ids are resolved, and those ids then feed a full navigation
		// read of the new rows.
		ContextUtil.commitTransaction(context);
		resultList = new ArrayList<String>();
		for (String tempId : newTempIdList) {
			resultList.add(crudProvider.getIdFromTempId(tempId));
		}

		// Returns the complete response for the created ids, built by a navigation helper with the
		// same CRUD version, handler, navigation mode and requested field names.
		return new CRSCommonNavigationImpl(getCRUDVersion(), getResourceHandler()).fetchCompleteResponseWithDB(context, httpRequest,
				resultList, resParamanterPlanType, navigationMode, fieldNames);
	}
}
