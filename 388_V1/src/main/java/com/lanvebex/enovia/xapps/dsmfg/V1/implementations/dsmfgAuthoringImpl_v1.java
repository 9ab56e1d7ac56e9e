/*
 * Implements the authoring side of the manufacturing REST API: it creates, updates and deletes Mfg
 * Items, their instances, responsibilities and requirements, and attaches or detaches scope,
 * partial scope, resulting Eng Item, implemented occurrence, assignment filter and dependency
 * links. Most public methods follow the same path. They read and type-check the JSON payload
 * through dsmfgPayloadUtil, build one CRUD map per object on a fresh CommonCRUDProvider, call
 * invokeAdd and check the status, call invokeSave and check again, and then either resolve temp
 * ids to real ids or commit and return a translated success message. Attribute names are validated
 * against the field keys of a named mask, cached in a static map shared by all instances. Every
 * non-success CRUD status becomes an ENOXException with code 400, so no later stage runs after a
 * failed one.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.implementations;

import com.lanvebex.delmia.ppr.nav.crs_utils.CRSCommonAuthoringImpl;
import com.lanvebex.delmia.ppr.nav.crs_utils.CRSMetaTypeUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider.CommonCRUDStatusCode;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.GenericVirtualNavContent;
import com.lanvebex.delmia.ppr.nav.exceptions.WebCommonError;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.delmia.ppr.nav.utils.NavBusUtil;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsmfg.V1.utils.dsmfgCorpusSpecificRegistryImpl;
import com.lanvebex.enovia.xapps.dsmfg.V1.utils.dsmfgPayloadUtil;
import com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgResourceUtil;
import com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgResourceUtil.DSMFG_NLS_KEY;
import com.lanvebex.enovia.xapps.dsmfg.interfaces.IdsmfgAuthoring_v1;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices;
import com.lanvebex.platform.model.mbom.services.MBOMServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *	Helper class to implement the Authoring REST API's for DSMFG CRS
 */
public class dsmfgAuthoringImpl_v1 extends CRSCommonAuthoringImpl implements IdsmfgAuthoring_v1 {
	
	/**
	 * Mask whose field keys, plus cestamp, are the only attribute names accepted by createMfgItems
	 * (through AddNewMfgItems) and by updateMfgItems; any other name fails the request with
	 * attributeInvalid.
	 */
	private static final String MFG_ITEM_DETAILS_MASKNAME = "dsmfg:MfgItemMask.Details";
	/**
	 * Mask for Mfg Item instances, used by getCrudInputMapForInstanceCreate (and so by
	 * createMfgInstances and replaceMfgItemInstances) and by updateMfgItemInstances.
	 */
	private static final String MFG_ITEM_INSTANCE_DETAILS_MASKNAME = "dsmfg:MfgItemInstanceMask.Details";
	/**
	 * Mask shared by createResultingEngItem and updateResultingEngItem, so both accept the same
	 * attribute names for a resulting Eng Item link.
	 */
	private static final String MFG_ITEM_RESULTINGENGITEM_MASKNAME = "dsmfg:ResultingEngItemMask.Default";
	/**
	 * Mask for the attributes of an assigned requirement. createAssignedRequirement checks each
	 * name against it, except for the two names it skips before the check.
	 */
	private static final String MFGITEM_ASSIGNEDREQUIREMENT_MASKNAME = "dsmfg:AssignedRequirementMask.Default";
	/**
	 * Lazily filled cache from mask name to its attribute list, written only by
	 * getListOfAttributesInMask. It is static and never cleared, so every instance shares the
	 * first list built for a mask for the life of the class.
	 */
	private static final Map<String, List<String>> dsmfg_MaskName_LstAttributes_Map = new HashMap<>();
	/**
	 * Evaluated once when the class loads, so setting the variable later has no effect. Only its
	 * presence counts: any value, even an empty one, makes the flag true. The flag switches
	 * checkIsReconnectScopeAllowedTypes between its two accepted types.
	 */
	private static final boolean isAllow_Reconnect_SCOPE_ALLTYPES = System.getenv("DSMG_RECONNECT_SCOPE_ALLTYPES") != null;
	/**
	 * Only syncEINData writes to this logger, and only at debug level.
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger("DELXMfgItemERServicesLog");
	
	/**
	 * The constructor has no state of its own. It hands the MBOM CRUD version, the dsmfg resource
	 * handler and the corpus registry singleton to the base class, which the inherited
	 * getInstanceTypeName relies on.
	 */
	public dsmfgAuthoringImpl_v1() {
		super(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_MBOM,dsmfgResourceUtil.getResourceHandler(),dsmfgCorpusSpecificRegistryImpl.getInstance());
	}

	// API implementations

	public List<String> createMfgItems(Context xContext, JsonObject payload) throws Exception {

		// Returns the persisted ids of the new Mfg Items in payload order. It is empty only if
		// AddNewMfgItems returned no temp ids, and that method throws on zero items instead.
		List<String> lstCreatedDSIds =  new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		// AddNewMfgItems appends one create map per payload item to crudMaps and returns the temp
		// ids in the same order. Index i of both lists therefore describes the same object, which
		// lets the loop below map results back.
		List<String> lstTempIds = AddNewMfgItems(xContext, crudProvider, payload, crudMaps, "dsmfg:MfgItem", MFG_ITEM_DETAILS_MASKNAME);
		if (null != lstTempIds && !lstTempIds.isEmpty()) {
			// All maps are staged in one invokeAdd. A non-success status after the add stops the
			// call before invokeSave, so no item of the batch is saved when one fails to stage.
			crudProvider.invokeAdd(crudMaps);

			if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
				throw new ENOXException(400,
						dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
			}

			// The save outcome is read back from the same provider's status code. A failed save is
			// translated by getTranslationForErrorCode from the raw status message.
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
				throw new ENOXException(400,
						dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
			}

			// Temp ids are resolved only after a successful save. For a payload of items [A, B]
			// the result is [id of A, id of B].
			for (String tempId : lstTempIds) {
				lstCreatedDSIds.add(crudProvider.getIdFromTempId(tempId));
			}
		}
		return lstCreatedDSIds;
	}


	/**
	 * Builds the CRUD create maps for the MfgItems of the payload.
	 * @param xContext
	 * @param crudProvider
	 * @param payload
	 * @param crudMaps   - receives one create map per item
	 * @param eventType  - meta type the item types must derive from
	 * @param maskName
	 * @return temporary ids of the items to be created
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<String> AddNewMfgItems(Context xContext, CommonCRUDProvider crudProvider, JsonObject payload, List<Map<String, List<Object>>> crudMaps, String eventType, String maskName) throws Exception
	{
		// Temp ids collected here are returned to the caller, which resolves them after the save.
		// They must stay aligned with the maps added to crudMaps.
		List<String> lstTempIds = new ArrayList<>();
		// The cast relies on getValidJsonValueFromPayloadEntry returning a value of the requested
		// ARRAY type for the items key.
		JsonArray jsonArrayItems =(JsonArray) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload, "items", JsonValue.ValueType.ARRAY);
		int itemCount = jsonArrayItems.size();
		// Count rules run before any temp id is drawn. Zero items throws ITEM_COUNT_SUBCEEDED with
		// the arguments items and 0. A count beyond CommonMiscUtil's limit throws
		// ITEM_COUNT_EXCEEDED with that limit as its only argument.
		if(itemCount<=0) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(), new String[] { "items", "0" }));
		}
		else if(!CommonMiscUtil.isItemCountWithinLimit(xContext, itemCount)) {
			int allowedLimit = CommonMiscUtil.getItemCountLimit(xContext);
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(allowedLimit) }));
		}

		// The mask list is fetched once per call, outside the loop, since every item in the
		// payload is checked against the same mask.
		List<String> listOfAttributesInMask = getListOfAttributesInMask(xContext, maskName);

		for(int i=0;i<itemCount;i++) {
			// A temp id is drawn before the item is validated. Any check that throws later aborts
			// the whole call, so crudMaps never reaches invokeAdd with a partial set.
			String tempId = crudProvider.getNewId();
			lstTempIds.add(tempId);
			String type = null;
			Map<String,Object> createEvent = null;	
			Map<String, List<Object>> crudMapFragment = new HashMap<>();
			JsonObject item = jsonArrayItems.getJsonObject(i);
			JsonObject jsonObjAttributes = null;
			// attributes is optional. When it is absent, jsonObjAttributes stays null and is
			// passed as null to convertJsonObjectToMap below.
			if(item.containsKey("attributes"))
				jsonObjAttributes = (JsonObject) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "attributes", JsonValue.ValueType.OBJECT);

			// The type may sit on the item itself or inside its attributes, and this throws only
			// when both lack it. {"attributes":{"type":"T"}} passes, while {"attributes":{}} fails
			// with PAYLOAD_ATTRIBUTE_MISSING naming type.
			if(!item.containsKey("type") && (jsonObjAttributes == null || !jsonObjAttributes.containsKey("type")))
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "type" }));

			// When both places carry a type, the item-level one wins:
			// {"type":"A","attributes":{"type":"B"}} yields A. Either value must be a JSON string.
			type = item.containsKey("type")? ((JsonString)dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "type", JsonValue.ValueType.STRING)).getString() : ((JsonString)dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, jsonObjAttributes, "type", JsonValue.ValueType.STRING)).getString();
			// eventType is a meta type that is first mapped to a back-end type, and the payload
			// type must be a kind of it. If the mapping returns null, the kind check is skipped
			// and the type string goes on unchecked.
			String parsedEnoviaType=CommonMiscUtil.getParsedBETypeFromMetaType(xContext, eventType);
			if(parsedEnoviaType!=null && !CommonMiscUtil.isaKindOf(xContext, type, parsedEnoviaType))
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.addNewMfgItems.unsupportedType", new String[] { type }));

			// One attribute map feeds three consumers: the enterprise attribute step, the customer
			// attribute step for the resolved type, and the plain attribute loop below.
			Map<String,Object> mapAttributes=dsmfgPayloadUtil.convertJsonObjectToMap(xContext, jsonObjAttributes);
			dsmfgPayloadUtil.addEnterpriseAttributesToCRUDMapFromAttributesMap(xContext, mapAttributes, crudMapFragment);
			dsmfgPayloadUtil.addCustomerAttributesToCRUDMapFromAttributesMap(xContext, mapAttributes, crudMapFragment, type);

			// Action, Type and Id are the fixed entries of the create map. Id is the temp id that
			// createMfgItems later turns into the real id.
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, type);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, tempId);


			// With no attributes, or an empty map, the item is created with only its fixed entries
			// and whatever the two payload-util steps added.
			if(null!=mapAttributes && !mapAttributes.isEmpty()) {

				for(Entry<String,Object> attribute:mapAttributes.entrySet()) {
					Object value = attribute.getValue();
					String attributeName = attribute.getKey();
					// The mask check runs before the skip check. A name listed in AttributesToSkip
					// must still be a mask field, or the whole request fails with attributeInvalid
					// naming the attribute and the type.
					if(!listOfAttributesInMask.contains(attributeName) )
						throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.crudError.attributeInvalid", new String[] { attributeName, type }));

					// A name equal to an AttributesToSkip constant passes validation but is not
					// written as a plain entry. The enum is scanned by name for each attribute.
					if (Arrays.stream(CommonMiscUtil.AttributesToSkip.values()).anyMatch(x -> x.name().equals(attributeName)))
						continue;

					crudProvider.addEntryToCRUDMap(crudMapFragment, attribute.getKey(), value);
				}
			}
			// The fragment is added even when it holds only fixed entries, which keeps crudMaps
			// the same length as lstTempIds.
			crudMaps.add(crudMapFragment);
		}

		return lstTempIds;
	}

	/**
	 * Deletes one object by id. Its concrete type is looked up from the id and put into a single
	 * delete entry. Then add, save and commitTransaction run in that order, and a failed status
	 * throws 400 before the commit is reached.
	 */
	public ENOXJsonObjectBuilder deleteMfgItems(Context xContext, String id) throws Exception {

		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		// The Type entry uses the type resolved from the id itself, not a fixed meta type, so any
		// object whose type resolves can be deleted through this entry.
		String type = CommonMiscUtil.getTypeFromID(xContext, id);
		Map<String, List<Object>> crudMapFragment = new HashMap<>();
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, type);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, id);
		crudMaps.add(crudMapFragment);
		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		// The commit comes only after both add and save report CRUD_SUCCESS. The method then
		// returns the translated DELETE_SUCCESS message rather than ids.
		ContextUtil.commitTransaction(xContext);

		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.DELETE_SUCCESS.toString(), new String[] {}));
	}

	/**
	 * relType and relDir are forwarded unchanged as the refType and instanceType arguments of
	 * getCrudInputMapForInstanceCreate. Every instance in the payload shares fromId as its From
	 * id.
	 */
	public List<String> createMfgInstances(Context xContext, String fromId, String toId, String relType, String relDir, JsonObject payload) throws Exception {

		List<Map<String, List<Object>>> crudMaps = new ArrayList<>(); 
		List<String> lstTempIds = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		// instances must be a JSON array. Its size drives the same lower bound and limit checks as
		// item creation, with instances as the argument name of the SUBCEEDED message.
		JsonArray jsonArrInstances =(JsonArray) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload, "instances", JsonValue.ValueType.ARRAY);
		int instancesCount = jsonArrInstances.size();
		List<String> lstCreatedDSIds = new ArrayList<>();
		
		if(instancesCount<=0) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(), new String[] { "instances", "0" }));
		} else if(!CommonMiscUtil.isItemCountWithinLimit(xContext, instancesCount)) {
			int allowedLimit = CommonMiscUtil.getItemCountLimit(xContext);
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(allowedLimit) }));
		}

		for(int i=0;i<instancesCount;i++)// Iterate over all instances object to get the instanceObject for each
		{
			JsonValue instance = jsonArrInstances.get(i);
				// Each element must be a JSON object. A string or number element throws
				// PAYLOAD_DATA_INVALID naming instances before any map is built for it.
				if(!(instance instanceof JsonObject))
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { "instances" }));
			// The temp id is recorded before the helper runs, so lstTempIds and crudMaps grow
			// together and their indexes match.
			String tempId = crudProvider.getNewId();
			lstTempIds.add(tempId);
			Map<String, List<Object>> crudMapFragment = getCrudInputMapForInstanceCreate(xContext, crudProvider, fromId, relType, relDir, tempId, (JsonObject) instance);
			crudMaps.add(crudMapFragment);
		}
		// All instance maps are staged together. One failing entry stops the batch at the add
		// stage with the translated status message.
		crudProvider.invokeAdd(crudMaps);
		if(crudProvider.getStatusCode()!=CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400,dsmfgResourceUtil.getTranslationForErrorCode(xContext,crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if(crudProvider.getStatusCode()!=CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400,dsmfgResourceUtil.getTranslationForErrorCode(xContext,crudProvider.getStatusMessage()));
		}
		// Ids are resolved in payload order after the save. Instances [X, Y] return [id of X, id
		// of Y].
		for (String tempId : lstTempIds) {
			lstCreatedDSIds.add(crudProvider.getIdFromTempId(tempId));
		}
		return lstCreatedDSIds;
	}

	/**
	 * Builds the CRUD create map of one instance.
	 * @param xContext
	 * @param crudProvider
	 * @param fromId
	 * @param refType      - meta type the referenced object must be of
	 * @param instanceType - not used
	 * @param tempId
	 * @param instance
	 * @return
	 * @throws Exception
	 */
	private Map<String, List<Object>> getCrudInputMapForInstanceCreate(Context xContext, CommonCRUDProvider crudProvider, String fromId, String refType, String instanceType, String tempId, JsonObject instance) throws Exception {

		// The instance mask is requested on every call. Repeat calls are answered from the static
		// cache without building the mask again.
		List<String> listOfAttributesInMask = getListOfAttributesInMask(xContext, MFG_ITEM_INSTANCE_DETAILS_MASKNAME);
		// referencedObject must be an object holding a string identifier. That identifier becomes
		// the To id of the new instance.
		JsonObject referencedObject = (JsonObject) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, instance, "referencedObject", JsonValue.ValueType.OBJECT);
		String identifier = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, referencedObject, "identifier", JsonValue.ValueType.STRING)).getString();

		String parsedEnoviaType=CommonMiscUtil.getParsedBETypeFromMetaType(xContext, refType);
		// The identifier must be of the back-end type parsed from refType. replaceMfgItemInstances
		// passes dsmfg:MfgItem, so there a reference to any other type throws unsupportedID with
		// the key and the id.
		if(null!=identifier && !CommonMiscUtil.isIDTypeOf(xContext, identifier, parsedEnoviaType))
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.createMfgInstances.unsupportedID", new String[] { "identifier",identifier }));

		Map<String, List<Object>> crudMapFragment = new HashMap<>();

		// The instance type is derived from the referenced object: its type is looked up by id and
		// then turned into an instance type by the inherited getInstanceTypeName.
		String type = CommonMiscUtil.getTypeFromID(xContext, identifier);
		type = getInstanceTypeName(xContext,type);
		// Attributes are optional. Only customer attributes are added here, with no enterprise
		// step as in AddNewMfgItems, and each name must be a field of the instance mask.
		if(instance.containsKey("attributes")) {

			Map<String,Object> mapAttributes=dsmfgPayloadUtil.convertJsonObjectToMap(xContext, instance.getJsonObject("attributes"));
			dsmfgPayloadUtil.addCustomerAttributesToCRUDMapFromAttributesMap(xContext, mapAttributes, crudMapFragment, type);

			for(Entry<String,Object> attribute:mapAttributes.entrySet()) {
				Object value = attribute.getValue();
				String attributeName = attribute.getKey();
				// An unknown name fails with the derived instance type in the message, not the
				// caller's meta type.
				if(!listOfAttributesInMask.contains(attributeName) )
					throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.crudError.attributeInvalid", new String[] { attributeName, type }));

				if (Arrays.stream(CommonMiscUtil.AttributesToSkip.values()).anyMatch(x -> x.name().equals(attributeName)))
					continue;

				crudProvider.addEntryToCRUDMap(crudMapFragment, attribute.getKey(), value);
			}
		}

		// The fixed entries go in after the attributes. From is the parent id and To is the
		// referenced object, so the instance links the parent to that reference.
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, type);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, tempId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, fromId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, identifier);

		return crudMapFragment;
	}

	/**
	 *
	 * @param xContext
	 * @param array        - IDs of Mfg Item instances to be detached from assembly
	 * @return success response
	 * @throws Exception
	 */
	public ENOXJsonObjectBuilder detachMfgItemInstances(Context xContext, JsonArray array) throws Exception {

		// The ids to detach arrive as a bare JSON array rather than inside an object.
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);

		// Accepts 1 to 10 ids. A null array, an empty one or one with 11 entries throws
		// sizeOutOfRange before any entry is built.
		if (null != array && array.size() > 0 && array.size() <= 10) {
			
			for(int i=0; i< array.size();i++) {
				
				JsonValue value = array.get(i);
				// Every element must be a JSON string. Any other value, such as a number, throws
				// PAYLOAD_DATA_INVALID quoting its JSON text.
				if (value.getValueType() == JsonValue.ValueType.STRING) {
				String mfgItemInstanceId = ((JsonString)value).getString();
				String mfgItemInstanceType = CommonMiscUtil.getTypeFromID(xContext, mfgItemInstanceId);
				String parsedEnoviaType=CommonMiscUtil.getParsedBETypeFromMetaType(xContext, "dsmfg:MfgItemInstance");
				
				// An id whose type resolves to null, or whose type is not a kind of the back-end
				// type for dsmfg:MfgItemInstance, throws PAYLOAD_DATA_INVALID naming that id.
				if(null == mfgItemInstanceType || !CommonMiscUtil.isaKindOf(xContext, mfgItemInstanceType, parsedEnoviaType)) {
					throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { mfgItemInstanceId }));
				}
				else {
				
				Map<String, List<Object>> crudMapFragment = new HashMap<>();

				crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
				// The delete entry carries the meta type string dsmfg:MfgItemInstance, unlike
				// deleteMfgItems, which passes the resolved type.
				crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:MfgItemInstance");
				crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, mfgItemInstanceId);

				crudMaps.add(crudMapFragment);
				}
			}
				else
					throw new ENOXException(400,
							dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),
									new String[] { value.toString() }));
			}
		}
		else {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.getMfgItemsFromEngItem.sizeOutOfRange", new String[] {}));
		}

		// All validated deletes are staged in one add, so either every instance in the list passes
		// both stages or the call throws.
		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		ContextUtil.commitTransaction(xContext);
		// The success text is a fixed literal, not a translated message as in the other methods.
		return ENOXMiscTools.getStandardResponseSuccess("Detach of mfg Instances successful");
	}

	/**
	 *
	 * @param xContext
	 * @param mfgItemId   - ID of the Mfg Item object in Context
	 * @param payload     - The JSON object that contains the ID of the Eng Item to be attached
	 * @return success response
	 * @throws Exception
	 */
	public ENOXJsonObjectBuilder createScopeEngItem(Context xContext, String mfgItemId, JsonObject payload)
			throws Exception {

		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		// The key is chosen first: identifier when present, otherwise engItemId. The variable
		// holds that key name until the next statement overwrites it with the id.
		// {"engItemId":"X"} reads X.
		String engItemId = payload.containsKey("identifier") ? "identifier" : "engItemId";
		engItemId = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload, engItemId,
				JsonValue.ValueType.STRING)).getString();
		Map<String, List<Object>> crudMapFragment = new HashMap<>();

		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		// Temp id for the new link, used only as the Id of the create entry. The result is not
		// resolved back, since the method returns a message.
		String itemHasEngItemId = crudProvider.getNewId();

		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
		// A single dsmfg:ScopeEngItem create links mfgItemId as From to engItemId as To. Neither
		// id is type-checked in this method.
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:ScopeEngItem");
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, itemHasEngItemId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, mfgItemId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, engItemId);

		crudMaps.add(crudMapFragment);

		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			// Add failures are translated under PAYLOAD_DATA_INVALID with the raw status as
			// detail. Save failures use ATTACH_FAILED instead.
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			// replaceAll reads its first argument as a regex, but CREATE_FAILED; has no special
			// characters, so each literal occurrence is removed. CREATE_FAILED;reason becomes
			// reason.
			String errorMessage = crudProvider.getStatusMessage().replaceAll("CREATE_FAILED;", "");
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.ATTACH_FAILED.toString(), errorMessage));
		}
		// The EIN sync runs after the link is saved and before commitTransaction, so the commit is
		// reached only when the sync also succeeds or is skipped.
		syncEINData(payload, engItemId, mfgItemId, xContext, false);
		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ATTACH_SUCCESS.toString(), new String[] {}));
	}
	
	/**
	 * When the payload asks for it ("syncEIN"), copies the part number of the Eng Item to the Mfg Item,
	 * or clears it on the Mfg Item when detaching.
	 */
	private void syncEINData( JsonObject payload,String engItemId, String mfgItemId, Context xContext,boolean isDetach) throws Exception {
		 // Nothing happens unless the payload has a syncEIN key. A null payload is also a no-op,
		 // which lets callers pass one freely.
		 if( payload != null && payload.containsKey("syncEIN")) 
		 {			 
			 _logger.debug("Start syncEINData: " + engItemId);
			 boolean isSyncEIN=false;
			 // getBoolean throws when the value is not a JSON boolean. The string "true" is one
			 // such value, and it is reported as PAYLOAD_DATA_INVALID naming syncEIN.
			 try {
				 isSyncEIN = payload.getBoolean("syncEIN");
			 }
			 catch (Exception e){
					throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
							DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), "syncEIN"));
			 }
			 // syncEIN set to false does nothing beyond the start and end debug lines.
			 if(isSyncEIN) 
			 {
					 // The part number of both objects is read in one getProperties call. The ids
					 // go into a set, so if both ids were equal only one would be queried.
					 String einAttribute = "attribute[EnterpriseExtension.V_PartNumber]";
					 Set<String> objectIds=new HashSet<>();
					 objectIds.add(engItemId);
					 objectIds.add(mfgItemId);
					 
					 Map<String,Map<String,Object>> mapEngAttributes = CommonCRUDProvider.getProperties(xContext,CommonCRUDProvider.DB_3DSpace,objectIds,Arrays.asList(einAttribute));
					 String engItemEIN = "";
					 String mfgItemEIN = "";

					 // A missing attribute leaves the EIN as the empty string. The comparisons
					 // below then treat that object as having no part number.
					 if( mapEngAttributes.get(engItemId).containsKey(einAttribute))
					 {
						engItemEIN = mapEngAttributes.get(engItemId).get(einAttribute).toString();
					 }
					 
					 if( mapEngAttributes.get(mfgItemId).containsKey(einAttribute))
					 {
						 mfgItemEIN = mapEngAttributes.get(mfgItemId).get(einAttribute).toString();
					 }
					 
					 // Detach branch: an already empty Mfg Item EIN returns early. Otherwise the
					 // target becomes the empty string, so an Mfg Item with P-100 is cleared
					 // whatever the Eng Item holds.
					 if( isDetach) 
					 {
						 if( mfgItemEIN.isEmpty()) 
						 {
							 _logger.debug("syncEINData: EIN already Empty");
							 return;
						 }
						 engItemEIN = "";						 
					 }
					 else if( engItemEIN.compareToIgnoreCase(mfgItemEIN) == 0)
					 {
						 _logger.debug("syncEINData: EIN already up-to-date");
						 return;
					 }
				
					 // The new value is written through a dsmfg:EnterpriseReference entry holding
					 // a map with partNumber. The raw attribute path used for reading is not
					 // written to.
					 Map<String, Object> enterpriseInfo = new HashMap<>();
					 enterpriseInfo.put("partNumber",engItemEIN);
					 List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
					 Map<String, List<Object>> crudMapFragment = new HashMap<>();
					 // A separate provider runs a second add and save cycle after the caller's
					 // own, on the Mfg Item only, with an update action.
					 CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
					 
					 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Update);
					 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:MfgItem");
					 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, mfgItemId);
					 crudProvider.addEntryToCRUDMap(crudMapFragment, "dsmfg:EnterpriseReference", enterpriseInfo);

					 crudMaps.add(crudMapFragment);
					 
					 crudProvider.invokeAdd(crudMaps);
						
					 if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) 
					 {
						 _logger.debug("syncEINData Failed: " + crudProvider.getStatusMessage());
						 throw new ENOXException(400,
								 dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
					 }
					 crudProvider.invokeSave();
					 if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) 
					 {						 
						 _logger.debug("syncEINData Failed: " + crudProvider.getStatusMessage());
						 // UPDATE_FAILED; is removed from the status before translation under
						 // UPDATE_FAILED, so the key does not appear twice in the message.
						 String errorMessage = crudProvider.getStatusMessage().replaceAll("UPDATE_FAILED;", "");
						 throw new ENOXException(400,
								dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.UPDATE_FAILED.toString(), errorMessage));
					 }

			 }				 
			 _logger.debug("End syncEINData: " + engItemId);
		 }
	}
	
	/**
	 *
	 * @param xContext
	 * @param mfgItemId   - ID of Mfg Item object in Context
	 * @param payload     - The JSON object that contains the ID of the Eng Item to be detached
	 * @return success response
	 * @throws Exception
	 */
	public ENOXJsonObjectBuilder detachScopeFromMfgItem(Context xContext, String mfgItemId, JsonObject payload) throws Exception {
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		// The key name is kept, unlike in createScopeEngItem, so the unsupportedID message can
		// report which key was used.
		String engItemKey = payload.containsKey("identifier") ? "identifier" : "engItemId";
		String engItemId = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload, engItemKey,
				JsonValue.ValueType.STRING)).getString();
		
		// The id must be a VPMReference and also the object reached from the Mfg Item by
		// isEngItemIDInParamsActualScopedEngItem. A VPMReference that is not the current scope
		// fails with unsupportedID.
		if(null!=engItemId &&  !(CommonMiscUtil.isIDTypeOf(xContext, engItemId, "VPMReference") && isEngItemIDInParamsActualScopedEngItem(xContext, mfgItemId, engItemId)))
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.createMfgInstances.unsupportedID", new String[] { engItemKey,engItemId }));
		
		 Map<String, List<Object>> crudMapFragment = new HashMap<>();
		 CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		 // The delete entry has type DELFmiProcessImplementCnx, a fresh temp id and only a From
		 // id. The Eng Item id is used for validation and EIN sync but is not put in the entry.
		 String itemHasEngItemId = crudProvider.getNewId();
		 
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "DELFmiProcessImplementCnx");
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, itemHasEngItemId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, mfgItemId);

		crudMaps.add(crudMapFragment);
		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			String errorMessage = crudProvider.getStatusMessage().replaceAll("DELETE_FAILED;", "");
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.DETACH_FAILED.toString(), errorMessage));
		}
		// isDetach set to true makes syncEINData clear the Mfg Item part number instead of copying
		// one from the Eng Item.
		syncEINData(payload, engItemId, mfgItemId, xContext, true);
		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.DETACH_SUCCESS.toString(), new String[] {}));
	}


	/**
	 *
	 * @param xContext
	 * @param id          - not used
	 * @param mfgItemId   - ID of Mfg Item object in Context
	 * @param payload     - The JSON object that contains the Eng occurrence to be attached
	 * @return success response
	 * @throws Exception
	 */
	public ENOXJsonObjectBuilder attachImplementedEngOccurrence(Context xContext, String id, String mfgItemId, JsonObject payload) throws Exception {

		// The occurrence ids come from parseSpecifiedOccurrenceRequestPayload, and all of them go
		// into one create entry rather than one entry per id.
		List<String> lstEngOccurrenceId = dsmfgPayloadUtil.parseSpecifiedOccurrenceRequestPayload(xContext, payload);
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		String connectionType = "ImplementedEngOccurrence";
		List<String> fromIds = new ArrayList<>();
		Map<String, List<Object>> crudMapFragment = new HashMap<>();
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();

		fromIds.add(mfgItemId);
		String newInstanceId = crudProvider.getNewId();
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, connectionType);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, newInstanceId);
		// From and To are built with Arrays.asList around an existing list. Each entry value is
		// therefore a one-element list whose only element is the id list.
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, Arrays.asList(fromIds));
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, Arrays.asList(lstEngOccurrenceId));

		crudMaps.add(crudMapFragment);
		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			String errorMessage = crudProvider.getStatusMessage().replaceAll("CREATE_FAILED;", "");
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.ATTACH_FAILED.toString(), errorMessage));
		}
		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ATTACH_SUCCESS.toString(), new String[] {}));
	}
	
	/**
	 *
	 * @param xContext
	 * @param id          - not used
	 * @param mfgItemId   - ID of Mfg Item object in Context
	 * @param payload     - The JSON object that contains the Eng occurrence to be detached
	 * @return success response
	 * @throws Exception
	 */
	public ENOXJsonObjectBuilder detachImplementedEngOccurrence(Context xContext, String id, String mfgItemId, JsonObject payload) throws Exception {
		
		// Mirrors attachImplementedEngOccurrence with Action_Delete. It uses the same connection
		// type, the same nested From and To shape and a fresh temp id as Id.
		List<String> lstEngOccurrenceId = dsmfgPayloadUtil.parseSpecifiedOccurrenceRequestPayload(xContext, payload);
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		Map<String, List<Object>> crudMapFragment = new HashMap<>();
		List<String> fromIds = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		String connectionType = "ImplementedEngOccurrence";
		
		fromIds.add(mfgItemId);
		String newInstanceId = crudProvider.getNewId();
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, connectionType);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, newInstanceId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, Arrays.asList(fromIds));
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, Arrays.asList(lstEngOccurrenceId));

		crudMaps.add(crudMapFragment);
		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			String errorMessage = crudProvider.getStatusMessage().replaceAll("DELETE_FAILED;", "");
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.DETACH_FAILED.toString(), errorMessage));
		}
		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.DETACH_SUCCESS.toString(), new String[] {}));
	}


	/**
	 *
	 * @param xContext
	 * @param id - ID of MfgItemInstance
	 * @param payload     - The JSON object that contains the ID of the Assignment Filter to be attached
	 * @return success response
	 * @throws Exception
	 */
	public ENOXJsonObjectBuilder attachAssignmentFilter(Context xContext, String id, JsonObject payload) throws Exception {

		// The filter ids are parsed with null as the third argument. The resulting list goes
		// straight into To, while From is a one-element list holding the instance id.
		List<Object> lstAssignmentFilterId = dsmfgPayloadUtil.parseAssignmentFiltersRequestPayload(xContext, payload, null);
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		Map<String, List<Object>> crudMapFragment = new HashMap<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		String newInstanceId = crudProvider.getNewId();

		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
		// One PLMAssignmentFilterCnx create covers every parsed filter id, joined to the single
		// instance given by id.
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "PLMAssignmentFilterCnx");
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, newInstanceId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs,  Arrays.asList( id ));
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, lstAssignmentFilterId);

		crudMaps.add(crudMapFragment);
		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			String errorMessage = crudProvider.getStatusMessage().replaceAll("CREATE_FAILED;", "");
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.ATTACH_FAILED.toString(), errorMessage));
		}
		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ATTACH_SUCCESS.toString(), new String[] {}));
	}


	/**
	 *
	 * @param xContext
	 * @param id     ID of MfgItemInstance
	 * @param payload     - The JSON object that contains the ID of the Assignment Filter to be detached
	 * @return success response
	 * @throws Exception
	 */
	public ENOXJsonObjectBuilder detachAssignmentFilter(Context xContext, String id, JsonObject payload) throws Exception {

		// Same parsing and entry shape as attachAssignmentFilter, but with Action_Delete. Save
		// failures strip DELETE_FAILED; and are reported under DETACH_FAILED.
		List<Object> lstAssignmentFilterId = dsmfgPayloadUtil.parseAssignmentFiltersRequestPayload(xContext, payload, null);
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		Map<String, List<Object>> crudMapFragment = new HashMap<>();
		String newInstanceId = crudProvider.getNewId();
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "PLMAssignmentFilterCnx");
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, newInstanceId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs,  Arrays.asList( id ));
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, lstAssignmentFilterId);

		crudMaps.add(crudMapFragment);

		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			String errorMessage = crudProvider.getStatusMessage().replaceAll("DELETE_FAILED;", "");
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.DETACH_FAILED.toString(), errorMessage));
		}

		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.DETACH_SUCCESS.toString(), new String[] {}));
	}


	/**
	 * Both update entry points pass a mask list and a meta type. The meta type drives the 404
	 * class check and names the type in attributeInvalid messages.
	 */
	public List<String> updateMfgItems(Context xContext, JsonArray payload) throws Exception {
		return updateObjectWithCRUD(xContext, payload,getListOfAttributesInMask(xContext,MFG_ITEM_DETAILS_MASKNAME),"dsmfg:MfgItem");
	}

	public List<String> updateMfgItemInstances(Context xContext,JsonArray payload) throws Exception {
		return updateObjectWithCRUD(xContext, payload,getListOfAttributesInMask(xContext,MFG_ITEM_INSTANCE_DETAILS_MASKNAME),"dsmfg:MfgItemInstance");
	}

	/**
	 * Updates the objects of the payload; each entry needs its id and its current cestamp.
	 * @param xContext
	 * @param payload
	 * @param listOfAttributesInMask - attributes allowed to be updated
	 * @param metaType
	 * @return ids of the updated objects
	 * @throws Exception
	 */
	private List<String> updateObjectWithCRUD(Context xContext,JsonArray payload,List<String>listOfAttributesInMask, String metaType) throws Exception {
		// The update succeeds or fails as one batch. The returned ids are the payload ids, not ids
		// resolved from temp ids.
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		List<String> lstUpdatedIds= new ArrayList<>();
		int payLoadSize = payload.size();
		// The CRS service is resolved once per call and used only to read each object's current
		// cestamp.
		ENOXContext xenoxContext = ENOXContextManager.getContextManager().getXContext(xContext);
		IENOXCRS xcrs = ENOXCRSFactory.getXCRS(xenoxContext);
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		for(int i=0;i<payLoadSize;i++) {

			JsonObject item = payload.getJsonObject(i);
			// The id is recorded before any check. An entry skipped below for an empty type still
			// appears in the returned list.
			String id = ((JsonString)dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "id", JsonValue.ValueType.STRING)).getString();
			lstUpdatedIds.add(id);
			
			// An id that is not of the expected class is answered with 404 URINotFound, the same
			// answer as for an unknown resource.
			if(!CommonMiscUtil.checkClassesTypes(xContext, metaType, id))
				throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(xContext, "CRS.internal.URINotFound", new String[] {}));
			
			// Every update entry must carry cestamp. A missing one throws CEstampMissing before
			// the type lookup.
			if(!item.containsKey("cestamp")){
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.updateObjectWithCRUD.CEstampMissing", new String[] {}));
			}
			String type = CommonMiscUtil.getTypeFromID(xContext, id);
			if(type==null || type.isEmpty())
				continue;

			Map<String, List<Object>> crudMapFragment = new HashMap<>();

			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Update);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, type);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, id);
			// The whole item object is converted, not an attributes sub-object as in create, so
			// attribute names sit at the top level of each update entry.
			Map<String,Object> mapAttributes=dsmfgPayloadUtil.convertJsonObjectToMap(xContext, item);
			dsmfgPayloadUtil.addEnterpriseAttributesToCRUDMapFromAttributesMap(xContext, mapAttributes, crudMapFragment);
			dsmfgPayloadUtil.addCustomerAttributesToCRUDMapFromAttributesMap(xContext, mapAttributes, crudMapFragment, type);

			for(Entry<String,Object> attribute:mapAttributes.entrySet()) {
				String attributeName = attribute.getKey();
				Object value = attribute.getValue();
				// cestamp is compared, not written. It must be a string equal to the stored stamp:
				// "abc" against "abc" passes, while "abd" or the number 5 throws
				// CEstampDeprecated.
				if(attributeName.equals("cestamp")) {
					String stamp = xcrs.getCEStamp(xenoxContext, id);
					if(!(value instanceof String) || !stamp.equals(value)) {
						throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.updateObjectWithCRUD.CEstampDeprecated", new String[] {}));
					}
					continue;
				}
				// Names other than cestamp must be mask fields. The metaType argument, not the
				// resolved type, is named in the error.
				if(!listOfAttributesInMask.contains(attributeName) )
					throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.crudError.attributeInvalid", new String[] { attributeName, metaType }));

				if (Arrays.stream(CommonMiscUtil.AttributesToSkip.values()).anyMatch(x -> x.name().equals(attributeName)))
					continue;

				crudProvider.addEntryToCRUDMap(crudMapFragment, attributeName, value);
			}

			crudMaps.add(crudMapFragment);
		}
		// All update maps are added in one call. A failure at either stage throws before the ids
		// are returned, and no commit is made here.
		crudProvider.invokeAdd(crudMaps);
		if(crudProvider.getStatusCode()!=CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400,dsmfgResourceUtil.getTranslationForErrorCode(xContext,crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if(crudProvider.getStatusCode()!=CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400,dsmfgResourceUtil.getTranslationForErrorCode(xContext,crudProvider.getStatusMessage()));
		}
		return lstUpdatedIds;
	}

	/**
	 * Checks whether the given Eng Item is the first object pointed to by the scope link of the Mfg Item.
	 *
	 * @param xContext
	 * @param mfgItemId
	 * @param engItemId
	 * @return
	 * @throws Exception
	 */
	private boolean isEngItemIDInParamsActualScopedEngItem(Context xContext, String mfgItemId, String engItemId) throws Exception {
		// The three flags are passed unchanged to getScopedReferencesFromList.
		boolean[] scopeFlags =  new boolean[] {true, false, false};
		IMBOMNavigationServices ctxIMBOMNavigationServicesObject = MBOMServicesProvider.getNavigationServices();
		// A Mfg Item id that yields no navigation object returns false, and detachScopeFromMfgItem
		// then rejects the request.
		INavBusObject ctxINavBusObject = NavBusUtil.getNavBusObject(xContext, mfgItemId);
		if (ctxINavBusObject == null)
			return false;

		List<INavBusObject> ctxINavBusObjectList = Arrays.asList(ctxINavBusObject);
		//Get the engineering reference associated to the Mfg Item Id
		List<LinkRelationInformation> ctxLinkRelationInformationList = ctxIMBOMNavigationServicesObject.getScopedReferencesFromList(xContext, ctxINavBusObjectList, scopeFlags);
		if(ctxLinkRelationInformationList != null && !ctxLinkRelationInformationList.isEmpty())
		{
			// Only the first link relation, its first group and that group's first object are
			// examined. A Mfg Item with several scoped objects is matched only against that first
			// one.
			LinkRelationInformation ctxLinkRelationInformationObject = ctxLinkRelationInformationList.get(0);
			if(ctxLinkRelationInformationObject == null)
				return false;

			List<List<INavBus>> ctxScopeINavBusListListFromRel = ctxLinkRelationInformationObject.getPointedObjects();
			if(ctxScopeINavBusListListFromRel == null || ctxScopeINavBusListListFromRel.isEmpty())
				return false;

			List<INavBus> ctxScopeINavBusListFromRel = ctxScopeINavBusListListFromRel.get(0);
			if(ctxScopeINavBusListFromRel == null || ctxScopeINavBusListFromRel.isEmpty())
				return false;

			IOxIdentifiable ctxIOxIdentifiableObjectFromRel = (IOxIdentifiable) ctxScopeINavBusListFromRel.get(0);
			// The physical id is compared with equals, so the match is exact and case-sensitive.
			String ctxKeyScopeId = ctxIOxIdentifiableObjectFromRel.getOxid().getPhysicalid();
			if(! ctxKeyScopeId.equals(engItemId))
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 *
	 * @param xContext
	 * @param mfgItemId   - ID of Mfg Item object in Context
	 * @param payload     - The JSON object that contains the ID of the Eng Item to be attached
	 * @return success response
	 * @throws Exception
	 */
	public ENOXJsonObjectBuilder createPartialScopeEngItem(Context xContext, String mfgItemId, JsonObject payload)
			throws Exception {
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		// Only the identifier key is read, with no engItemId fallback and no type check on the id
		// before the link is created.
		String engItemId = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload, "identifier",
				JsonValue.ValueType.STRING)).getString();

		Map<String, List<Object>> crudMapFragment = new HashMap<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		String itemHasEngItemId = crudProvider.getNewId();
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
		// The PartialScopeEngItem create has the same From and To shape as the full scope link,
		// Mfg Item to Eng Item.
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "PartialScopeEngItem");
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, itemHasEngItemId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, mfgItemId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, engItemId);

		crudMaps.add(crudMapFragment);
		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			String errorMessage = crudProvider.getStatusMessage().replaceAll("CREATE_FAILED;", "");
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.ATTACH_FAILED.toString(), errorMessage));
		}

		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ATTACH_SUCCESS.toString(), new String[] {}));
	}

	/**
	 * 
	 * @param xContext
	 * @param mfgItemId   - ID of Mfg Item object in Context
	 * @param payload     - The JSON object that contains the ID of the Eng Item to be detached
	 * @return success response
	 * @throws Exception
	 */
	public ENOXJsonObjectBuilder detachPartialScopeFromMfgItem(Context xContext, String mfgItemId, JsonObject payload)
			throws Exception {
		String engItemId = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload, "identifier",JsonValue.ValueType.STRING)).getString();
		
		// Only the VPMReference type is checked. There is no current-scope check here as in
		// detachScopeFromMfgItem.
		if(null!=engItemId &&  !CommonMiscUtil.isIDTypeOf(xContext, engItemId, "VPMReference")) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.createMfgInstances.unsupportedID", new String[] { "identifier",engItemId }));
		}
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		Map<String, List<Object>> crudMapFragment = new HashMap<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		String itemHasEngItemId = crudProvider.getNewId();
		// Unlike the full scope detach, this delete entry carries both From and To, the Mfg Item
		// and the Eng Item.
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "PartialScopeEngItem");
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, itemHasEngItemId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, mfgItemId);
		crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, engItemId);
				
		crudMaps.add(crudMapFragment);
		
		crudProvider.invokeAdd(crudMaps);
		
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			String errorMessage = crudProvider.getStatusMessage().replaceAll("DELETE_FAILED;", "");
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.DETACH_FAILED.toString(), errorMessage));
		}
		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.DETACH_SUCCESS.toString(), new String[] {}));

	}

	/**
	 *
	 * @param xContext
	 * @param FromId - Parent id of ResultingEngItem
	 * @param payload
	 * @return ids of the created links
	 * @throws Exception
	 */
	public List<String> createResultingEngItem(Context xContext, String FromId, JsonObject payload) throws Exception {
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		List<String> lstTempIds = new ArrayList<>();
		List<String> ResultingEngItemids = new ArrayList<>();
		// Mask fields of the resulting Eng Item link. Each attribute name in an item must be one
		// of them.
		List<String> listOfAttributesInMask = getListOfAttributesInMask(xContext, MFG_ITEM_RESULTINGENGITEM_MASKNAME);
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		JsonArray jsonArrayItems = (JsonArray) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload,
				"items", JsonValue.ValueType.ARRAY);
		int itemCount = jsonArrayItems.size();

		// At most one item per call. Zero items is not rejected: the loop is skipped and an empty
		// list is passed to invokeAdd.
		if (itemCount > 1)
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext,
					DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(1) }));

		for (int i = 0; i < itemCount; i++) {
			JsonObject item = jsonArrayItems.getJsonObject(i);
			Map<String, List<Object>> crudMapFragment = new HashMap<>();

			// referencedObject.identifier is required and becomes the To id. FromId is the From id
			// of the link.
			JsonObject jsonObjRef = (JsonObject) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item,
					"referencedObject", JsonValue.ValueType.OBJECT);
			String resultingEngItemId = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext,
					jsonObjRef, "identifier", JsonValue.ValueType.STRING)).getString();

			// attributes is required here, unlike AddNewMfgItems, where it is optional.
			JsonObject jsonObjAttributes = (JsonObject) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext,
					item, "attributes", JsonValue.ValueType.OBJECT);

			String tempId = crudProvider.getNewId();
			lstTempIds.add(tempId);

			String type = "dsmfg:ResultingEngItem";

			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, type);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, tempId);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, FromId);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, resultingEngItemId);

			// Iterated over attributes to set individual attributes in the map.
			for (Entry<String, JsonValue> attribute : jsonObjAttributes.entrySet()) {
				String attributeName = attribute.getKey();

				if (!listOfAttributesInMask.contains(attributeName))
					throw new ENOXException(400,
							dsmfgResourceUtil.getTranslation(xContext, "dsmfg.crudError.attributeInvalid",
									new String[] { attributeName, type }));

				if (Arrays.stream(CommonMiscUtil.AttributesToSkip.values())
						.anyMatch(x -> x.name().equals(attributeName)))
					continue;

				JsonValue paramValue = attribute.getValue();
				// A nested object value passes the mask and skip checks but is then dropped
				// without being written.
				if (paramValue instanceof JsonObject)
					continue;

				// Scalar values and arrays are converted by JsonUtil before they become map
				// entries.
				Object value = JsonUtil.convertJsonValueToObject(paramValue);
				crudProvider.addEntryToCRUDMap(crudMapFragment, attribute.getKey(), value);

			}
			crudMaps.add(crudMapFragment);
		}

		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		// The created link ids are resolved from temp ids after the save, at most one given the
		// count check.
		for (String tempId : lstTempIds) {
			ResultingEngItemids.add(crudProvider.getIdFromTempId(tempId));
		}

		return ResultingEngItemids;
	}

	public List<String> updateResultingEngItem(Context xContext, JsonArray payload)
			throws Exception {
		// Uses the resulting Eng Item mask and checks each id against dsmfg:ResultingEngItem in
		// updateObjectWithCRUD.
		return updateObjectWithCRUD(xContext, payload,getListOfAttributesInMask(xContext,MFG_ITEM_RESULTINGENGITEM_MASKNAME),"dsmfg:ResultingEngItem");
	}

	/**
	 *
	 * @param xContext
	 * @param id           - ID of Mfg Item object in Context
	 * @param payloadArray - The JSON array that contains the ID of the
	 *                     ResultingEngItem to be deleted
	 * @return success response
	 * @throws Exception
	 */
	public ENOXJsonObjectBuilder deleteResultingEngItem(Context xContext, String id, JsonArray payloadArray)
			throws Exception {
		// A count of 0 also reports ITEM_COUNT_EXCEEDED with 1 as its argument, the same message
		// as for 2 or more.
		if (payloadArray.size() > 1 || payloadArray.size() == 0)// exactly one item per call
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext,
					DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(1) }));

		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);

		for (int i = 0; i < payloadArray.size(); i++) {
			Map<String, List<Object>> crudMapFragment = new HashMap<>();
			// getJsonString casts the element, so only string elements reach the null and empty
			// check below.
			String deleteId = (String) JsonUtil.convertJsonValueToObject(payloadArray.getJsonString(i));
			if (deleteId == null || deleteId.isEmpty())
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext,
						DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "id" }));

			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:ResultingEngItem");
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, deleteId);
			// The parent id is added as From, which deleteMfgResponsibilityRef and the requirement
			// deletes do not do.
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, id);
			crudMaps.add(crudMapFragment);
		}

		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();

		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.DETACH_SUCCESS.toString(), new String[] {}));
	}

	/**
	 * Returns the field keys of the mask plus "cestamp", cached per mask name.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private synchronized List<String> getListOfAttributesInMask(Context xContext, String mask) throws Exception {

		// The context is only needed to build the mask when the cache misses.
		ENOXContext context = ENOXContextManager.getContextManager().getXContext(xContext);
		// The method is synchronized, so two concurrent calls on the same instance cannot both
		// build the list for one mask.
		if(!dsmfg_MaskName_LstAttributes_Map.containsKey(mask)) {
			List<String> lstAttributes = new ArrayList<>();
			ENOXMask maskObject = new ENOXMask(context, mask);
			if (null != maskObject) {
				// Each field contributes its field key, in the order getMaskFields returns them.
				List<ENOXField> lstAttributeFields = (List<ENOXField>) (List) maskObject.getMaskFields();
				for (ENOXField field : lstAttributeFields) {
					lstAttributes.add(field.getFieldKey());
				}
				// cestamp is appended only once, so update payloads carrying it pass mask checks
				// without the mask declaring it.
				if(!lstAttributes.contains("cestamp"))
					lstAttributes.add("cestamp");
			}
			// The list is cached even when empty. Later calls then reject every name except
			// cestamp.
			dsmfg_MaskName_LstAttributes_Map.put(mask, lstAttributes);
		}

		return dsmfg_MaskName_LstAttributes_Map.get(mask);

	}

	@Override
	public List<String> updateMfgResponsibilityRef(Context context, String physicalId, String relDirection, JsonArray payload)
			throws Exception {
		
		// The check runs on physicalId and relDirection before any payload item is read. A failure
		// returns 404 URINotFound.
		if(!CommonMiscUtil.checkClassesTypes(context, physicalId, relDirection))
			throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(context, "CRS.internal.URINotFound", new String[] {}));

		// updateObjectWithCRUD then checks each payload id against dsmfg:MfgResponsibility on its
		// own.
		return updateObjectWithCRUD(context, payload,getListOfAttributesInMask(context, "dsmfg:MfgResponsibilityMask.Default"),"dsmfg:MfgResponsibility");
	}


	@Override
	public ENOXJsonObjectBuilder deleteMfgResponsibilityRef(Context context, String physicalId, JsonArray payloadArray)
			throws Exception {
		if (payloadArray.size() > 1 || payloadArray.size() == 0)// exactly one item per call
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(context,
					DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(1) }));

		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);

		for (int i = 0; i < payloadArray.size(); i++) {
			Map<String, List<Object>> crudMapFragment = new HashMap<>();
			// The id must be a non-empty JSON string. An empty string throws
			// PAYLOAD_ATTRIBUTE_MISSING naming id.
			String deleteId = (String) JsonUtil.convertJsonValueToObject(payloadArray.getJsonString(i));
			if (deleteId == null || deleteId.isEmpty())
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(context,
						DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "id" }));

			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
			// The delete entry carries no From id. The path's physicalId is not used when building
			// it.
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:MfgResponsibility");
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, deleteId);
			crudMaps.add(crudMapFragment);
		}
		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}

		ContextUtil.commitTransaction(context);
		
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(context, DSMFG_NLS_KEY.DELETE_SUCCESS.toString(), new String[] {}));
	}
	
	
	/**
	 *
	 * @param xContext
	 * @param mfgItemId   - ID of Mfg Item object in Context
	 * @param payload     - The JSON object that contains the ID of the Eng Item to be attached
	 * @return success response
	 * @throws Exception
	 */
	@Override
	public ENOXJsonObjectBuilder reconnectScopeFromMfgItem(Context xContext, String mfgItemId, JsonObject payload) throws Exception {
		
		// Accepts the same two payload keys as createScopeEngItem and keeps the key name for error
		// messages.
		String engItemKey = payload.containsKey("identifier") ? "identifier" : "engItemId";
		String engItemId = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload, engItemKey,
				JsonValue.ValueType.STRING)).getString();
		
		// The new scope target must be a VPMReference before any existing link is touched.
		if(null!=engItemId &&  !CommonMiscUtil.isIDTypeOf(xContext, engItemId, "VPMReference")) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.createMfgInstances.unsupportedID", new String[] { engItemKey,engItemId }));
		}
		
		// The Mfg Item type is checked before the disconnect, so a rejected type leaves the
		// existing scope in place.
		checkIsReconnectScopeAllowedTypes(xContext, mfgItemId);
		
		 Map<String, List<Object>> crudMapFragment = new HashMap<>();
		 CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		 
		 //Disconnect existing Scope if any before making new connection
		 if(!deleteScopeLinkUsingMQL(mfgItemId, xContext)) {
			 // Reached only when deleteScopeLinkUsingMQL removed nothing. A CRUD delete of
			 // dsmfg:ScopeEngItem keyed only by the Mfg Item as From is then staged and saved on
			 // its own.
			 String existingCnxId = crudProvider.getNewId();
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:ScopeEngItem");
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, existingCnxId);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, mfgItemId);
				
			List<Map<String, List<Object>>> crudMapsExisting = new ArrayList<>();
			crudMapsExisting.add(crudMapFragment);
			crudProvider.invokeAdd(crudMapsExisting);
			if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
				throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
						DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
			}
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
				throw new ENOXException(400,
						dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.RECONNECT_FAILED.toString(), crudProvider.getStatusMessage()));
			}
		 }
		 
		 // Create new Scope
		 String itemHasEngItemId = crudProvider.getNewId();
		 // The map is rebuilt while the provider is reused, so the delete and the create run as
		 // separate add and save cycles on one provider.
		 crudMapFragment = new HashMap<>();
		 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
		 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:ScopeEngItem");
		 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, itemHasEngItemId);
		 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, mfgItemId);
		 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, engItemId);
		
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		crudMaps.add(crudMapFragment);

		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.RECONNECT_FAILED.toString(), crudProvider.getStatusMessage()));
		}
		// syncEINData runs with isDetach set to false, so the part number of the new Eng Item may
		// be copied to the Mfg Item before the commit.
		syncEINData( payload, engItemId, mfgItemId, xContext,false);
		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.RECONNECT_SUCCESS.toString(), new String[] {}));
	}
	
	/**
	 * 
	 * @param xContext
	 * @param mfgItemId
	 * @throws ENOXException
	 * @throws Exception
	 */
	private void checkIsReconnectScopeAllowedTypes(Context xContext, String mfgItemId) throws ENOXException, Exception {
		
		//By default only Provide items may be reconnected.
		//When the environment variable DSMG_RECONNECT_SCOPE_ALLTYPES is set, any DELFmiFunctionReference is allowed.
		 if( isAllow_Reconnect_SCOPE_ALLTYPES) 
		 {
			 // The value is only the text shown in the SupportedType message. The check itself
			 // uses the literal type name on the next line.
			 String parsedEnoviaType = "dsmfg:MfgItem types";
			 // A null mfgItemId skips the check in both branches. Otherwise the id must be of the
			 // named type or the call throws.
			 if(null!=mfgItemId &&  !CommonMiscUtil.isIDTypeOf(xContext, mfgItemId, "DELFmiFunctionReference")) {
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.Link.SupportedType", new String[] { parsedEnoviaType }));
				}
		 }else {
				String parsedEnoviaType = "Provide";			 
				if(null!=mfgItemId &&  !CommonMiscUtil.isIDTypeOf(xContext, mfgItemId, "Provide")) {
					throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.Link.SupportedType", new String[] { parsedEnoviaType }));
					}		 
		 }
	 }

	@Override
	public List<String> createAssignedRequirement(Context xContext,String direction, String mfgItemId, JsonObject payload) throws Exception {


		// The Mfg Item must be of class dsmfg:MfgItem, or the call answers 404 before the payload
		// is read.
		if(!CommonMiscUtil.checkClassesTypes(xContext, "dsmfg:MfgItem", mfgItemId))
			throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(xContext, "CRS.internal.URINotFound", new String[] {}));
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		List<String> lstTempIds = new ArrayList<>();
		List<String> AssignedRequirementIds = new ArrayList<>();
		String type = "dsmfg:AssignedRequirement" ;

		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		JsonArray jsonArrayItems = (JsonArray) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload,
				"items", JsonValue.ValueType.ARRAY);
		int itemCount = jsonArrayItems.size();
		// Only the upper limit is checked. An empty items array reaches invokeAdd with no maps.
		if(!CommonMiscUtil.isItemCountWithinLimit(xContext, itemCount)) {
			int allowedLimit = CommonMiscUtil.getItemCountLimit(xContext);
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(allowedLimit) }));
		}
		for (int i = 0; i < itemCount; i++) {

				JsonValue value = jsonArrayItems.get(i);
				// Each element must be a JSON object. Any other value throws PAYLOAD_DATA_INVALID
				// quoting its JSON text.
				if (value.getValueType() == JsonValue.ValueType.OBJECT) {

					JsonObject item = (JsonObject) value;
					Map<String, List<Object>> crudMapFragment = new HashMap<>();

					String tempId = crudProvider.getNewId();
					lstTempIds.add(tempId);

					crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
					crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, type);
					crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, tempId);

					// requirement.identifier is required and becomes the To id. From is the Mfg
					// Item, wrapped in a one-element list.
					JsonObject requirementObject = (JsonObject) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "requirement", JsonValue.ValueType.OBJECT);
					String identifier = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, requirementObject, "identifier", JsonValue.ValueType.STRING)).getString();
					// requirement identifier is read from payload and set in to side
					crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, Arrays.asList(mfgItemId));
					crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, Arrays.asList(identifier));

					JsonObject jsonObjAttributes = null;
					// attributes is optional. When it is absent, the map passed on is built from
					// null and the attribute loop may be skipped.
					if (item.containsKey("attributes"))
						jsonObjAttributes = (JsonObject) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "attributes", JsonValue.ValueType.OBJECT);

					Map<String, Object> mapAttributes = dsmfgPayloadUtil.convertJsonObjectToMap(xContext, jsonObjAttributes);
					// Fetched inside the loop, but served from the static cache after the first
					// item.
					List<String> listOfAttributesInMask = getListOfAttributesInMask(xContext, MFGITEM_ASSIGNEDREQUIREMENT_MASKNAME);

					if (null != mapAttributes && !mapAttributes.isEmpty()) {

						for (Entry<String, Object> attribute : mapAttributes.entrySet()) {
							String attributeName = attribute.getKey();

							if (attributeName.equals("isIgnored") || attributeName.equals("contextualReqInfo")) continue; //accepted in the payload but not written
							
							Object value1 = attribute.getValue();						
							if (!listOfAttributesInMask.contains(attributeName))
								throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.crudError.attributeInvalid", new String[]{attributeName, type}));

							// Names in AttributesToSkip pass validation but are not written.
							if (Arrays.stream(CommonMiscUtil.AttributesToSkip.values()).anyMatch(x -> x.name().equals(attributeName)))
								continue;

							crudProvider.addEntryToCRUDMap(crudMapFragment, attribute.getKey(), value1);
						}
					}
					crudMaps.add(crudMapFragment);

				}
				else {
					throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { value.toString() }));
				}
		}
		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		for (String tempId : lstTempIds) {
			AssignedRequirementIds.add(crudProvider.getIdFromTempId(tempId));
		}
		return AssignedRequirementIds;

	}

	@Override
	public List<String> createScopeRequirementSpec(Context xContext, String direction, String mfgItemId, JsonObject payload) throws Exception {
		
		// direction is passed in the meta type position of checkClassesTypes, so the path value
		// decides which class the Mfg Item id must match.
		if(!CommonMiscUtil.checkClassesTypes(xContext, direction, mfgItemId))
			throw new ENOXException(404, CommonResourceUtil.getENOInternalResourceHandler().getTranslation(xContext, "CRS.internal.URINotFound", new String[] {}));

		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		List<String> lstTempIds = new ArrayList<>();
		List<String> AssignedRequirementIds = new ArrayList<>();
		String type = "dsmfg:ScopeRequirementSpec" ;

		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		JsonArray jsonArrayItems = (JsonArray) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload,
				"items", JsonValue.ValueType.ARRAY);
		int itemCount = jsonArrayItems.size();
		if(!CommonMiscUtil.isItemCountWithinLimit(xContext, itemCount)) {
			int allowedLimit = CommonMiscUtil.getItemCountLimit(xContext);
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(allowedLimit) }));
		}
		for (int i = 0; i < itemCount; i++) {

				JsonValue value = jsonArrayItems.get(i);
				if (value.getValueType() == JsonValue.ValueType.OBJECT) {

					JsonObject item = (JsonObject) value;
					Map<String, List<Object>> crudMapFragment = new HashMap<>();

					String tempId = crudProvider.getNewId();
					lstTempIds.add(tempId);

					crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
					crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, type);
					crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, tempId);

					// Only requirement.identifier is read. Any attributes on the item are ignored,
					// and no mask check is made.
					JsonObject requirementObject = (JsonObject) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "requirement", JsonValue.ValueType.OBJECT);
					String identifier = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, requirementObject, "identifier", JsonValue.ValueType.STRING)).getString();
					// requirement identifier is read from payload and set in to side
					crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, Arrays.asList(mfgItemId));
					crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, Arrays.asList(identifier));

					crudMaps.add(crudMapFragment);

				}
				else {
					throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { value.toString() }));
				}
		}
		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		// The created link ids come back in payload order after the save.
		for (String tempId : lstTempIds) {
			AssignedRequirementIds.add(crudProvider.getIdFromTempId(tempId));
		}
		return AssignedRequirementIds;
	}

	@Override
	public ENOXJsonObjectBuilder deleteAssignedRequirement(Context xContext, String id, JsonArray payloadArray) throws Exception {
		// As in the other single-delete methods, 0 and 2 or more both report ITEM_COUNT_EXCEEDED
		// with 1.
		if (payloadArray.size() > 1 || payloadArray.size() == 0)// exactly one item per call
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext,
					DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(1) }));

		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);

		for (int i = 0; i < payloadArray.size(); i++) {
			Map<String, List<Object>> crudMapFragment = new HashMap<>();
			String deleteId = (String) JsonUtil.convertJsonValueToObject(payloadArray.getJsonString(i));
			if (deleteId == null || deleteId.isEmpty())
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext,
						DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "id" }));

			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
			// The entry is keyed only by the link id. The path id is not added as From.
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:AssignedRequirement");
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, deleteId);
			crudMaps.add(crudMapFragment);
		}

		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}

		crudProvider.invokeSave();

		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.DELETE_SUCCESS.toString(), new String[] {}));
	}

	@Override
	public ENOXJsonObjectBuilder deleteScopeRequirementSpec(Context xContext, String id, JsonArray payloadArray) throws Exception {
		// Same one-id rule and entry shape as deleteAssignedRequirement, with type
		// dsmfg:ScopeRequirementSpec.
		if (payloadArray.size() > 1 || payloadArray.size() == 0)// exactly one item per call
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext,
					DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(1) }));

		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);

		for (int i = 0; i < payloadArray.size(); i++) {
			Map<String, List<Object>> crudMapFragment = new HashMap<>();
			String deleteId = (String) JsonUtil.convertJsonValueToObject(payloadArray.getJsonString(i));
			if (deleteId == null || deleteId.isEmpty())
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext,
						DSMFG_NLS_KEY.PAYLOAD_ATTRIBUTE_MISSING.toString(), new String[] { "id" }));

			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:ScopeRequirementSpec");
			crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, deleteId);
			crudMaps.add(crudMapFragment);
		}

		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}

		crudProvider.invokeSave();

		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext, crudProvider.getStatusMessage()));
		}
		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.DELETE_SUCCESS.toString(), new String[] {}));
	}

	@Override
	public ENOXJsonObjectBuilder createDependency(Context xContext, String direction, String fromId, JsonObject payload) throws Exception {
		
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		JsonArray jsonArrayItems = (JsonArray) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload, "items", JsonValue.ValueType.ARRAY);
		int itemCount = jsonArrayItems.size();
		// Zero items throws ITEM_COUNT_SUBCEEDED, and more than the configured limit throws
		// ITEM_COUNT_EXCEEDED.
		if(itemCount<=0) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(), new String[] { "items", "0" }));
		}
		else if(!CommonMiscUtil.isItemCountWithinLimit(xContext, itemCount)) {
			int allowedLimit = CommonMiscUtil.getItemCountLimit(xContext);
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(allowedLimit) }));
		}

		for(int i=0;i<itemCount;i++) {
			  Map<String, List<Object>> crudMapFragment = new HashMap<>();
			  JsonValue instance =  jsonArrayItems.get(i);
			  // Non-object elements throw PAYLOAD_DATA_INVALID naming items.
			  if(!(instance instanceof JsonObject) ) 
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { "items" }));
			  JsonObject item = (JsonObject) instance;
			  
			  // instanceObject.identifier becomes the To id, and fromId is the From id of every
			  // dependency.
			  JsonObject referencedObject = (JsonObject) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "instanceObject", JsonValue.ValueType.OBJECT);
			  String identifier = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, referencedObject, "identifier", JsonValue.ValueType.STRING)).getString();
			  
			  crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
			  crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:Dependency");
			  // The temp id is drawn inline and not kept, since the method returns only a success
			  // message.
			  crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, crudProvider.getNewId());
			  crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, fromId);
			  crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, identifier);

			  crudMaps.add(crudMapFragment);
		}

		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			String errorMessage = crudProvider.getStatusMessage().replaceAll("CREATE_FAILED;", "");
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.ATTACH_FAILED.toString(), errorMessage));
		}
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ATTACH_SUCCESS.toString(), new String[] {}));
	}
	
	@Override
	public ENOXJsonObjectBuilder deleteDependency(Context xContext, String direction, String fromId, JsonObject payload) throws Exception {
		
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		JsonArray jsonArrayItems = (JsonArray) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, payload, "items", JsonValue.ValueType.ARRAY);
		int itemCount = jsonArrayItems.size();
		if(itemCount<=0) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ITEM_COUNT_SUBCEEDED.toString(), new String[] { "items", "0" }));
		}
		else if(!CommonMiscUtil.isItemCountWithinLimit(xContext, itemCount)) {
			int allowedLimit = CommonMiscUtil.getItemCountLimit(xContext);
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(allowedLimit) }));
		}

		for(int i=0;i<itemCount;i++) {
			  Map<String, List<Object>> crudMapFragment = new HashMap<>();
			  JsonValue instance =  jsonArrayItems.get(i);
			  if(!(instance instanceof JsonObject) ) 
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), new String[] { "items" }));
			  JsonObject item = (JsonObject) instance;

			  
			  JsonObject referencedObject = (JsonObject) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "instanceObject", JsonValue.ValueType.OBJECT);
			  String identifier = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, referencedObject, "identifier", JsonValue.ValueType.STRING)).getString();
			  
			  // Delete entries mirror create: each has a fresh temp id and the same From and To
			  // pair, fromId to the given identifier.
			  crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
			  crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:Dependency");
			  crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, crudProvider.getNewId());
			  crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, fromId);
			  crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, identifier);

			  crudMaps.add(crudMapFragment);
		}

		crudProvider.invokeAdd(crudMaps);
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
					DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
			String errorMessage = crudProvider.getStatusMessage().replaceAll("DELETE_FAILED;", "");
			throw new ENOXException(400,
					dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.DETACH_FAILED.toString(), errorMessage));
		}
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.DETACH_SUCCESS.toString(), new String[] {}));
	}

	@Override
	public ENOXJsonObjectBuilder reconnectScopeForBulkMfgItems(Context xContext, JsonObject payload) throws Exception {

		// Each entry of objectReferences is handled on its own, with one commit for all of them
		// after the loop.
		JsonArray jsonArrayItems = (JsonArray) dsmfgPayloadUtil. getValidJsonValueFromPayloadEntry(xContext, payload, "objectReferences", JsonValue.ValueType.ARRAY);
		int itemCount = jsonArrayItems.size();
		int maxObjectReferences = 10;
        // Up to 10 entries. An empty array passes, does no work and still commits.
        if( itemCount > maxObjectReferences) {
			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(), new String[] { String.valueOf(maxObjectReferences) }));
		}

		for(int i=0;i<itemCount;i++) {
			
			// getJsonObject casts the element, so every entry is expected to be an object.
			JsonObject item = jsonArrayItems.getJsonObject(i);
			  
			String mfgItemId = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "mfgItemId", JsonValue.ValueType.STRING)).getString();
			String engItemId =  "";
			String resultingEngItemId = "";

			String relationType = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "relationType", JsonValue.ValueType.STRING)).getString();
			
			// relationType must be exactly dsmfg:ScopeEngItem or dsmfg:ResultingEngItem.
			// dsmfg:MfgItem, for example, throws RelationType.
			if(null!=relationType && relationType.compareTo("dsmfg:ScopeEngItem") != 0 && relationType.compareTo("dsmfg:ResultingEngItem") != 0 )
				throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.Link.RelationType", new String[] { "dsmfg:ScopeEngItem or dsmfg:ResultingEngItem" }));
			
			// The Eng Item id comes from an object stored under the key dseng:EngItem, and it must
			// be a VPMReference.
			JsonObject refObjectEng = (JsonObject) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "dseng:EngItem", JsonValue.ValueType.OBJECT);
			engItemId = ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, refObjectEng, "identifier", JsonValue.ValueType.STRING)).getString();
			
			if(null!=engItemId && !CommonMiscUtil.isIDTypeOf(xContext, engItemId, "VPMReference")) {
    			throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.createMfgInstances.unsupportedID", new String[] { "identifier",engItemId }));
    		}
			
			if(relationType.compareTo("dsmfg:ResultingEngItem") == 0)
			{
				resultingEngItemId =  ((JsonString) dsmfgPayloadUtil.getValidJsonValueFromPayloadEntry(xContext, item, "resultingEngItemId", JsonValue.ValueType.STRING)).getString();
				
				// For a resulting link, resultingEngItemId must be the id of the existing
				// DELFmiProcessPrereqMaterializationCnx link being replaced.
				if( null != resultingEngItemId && !CommonMiscUtil.isIDTypeOf(xContext,resultingEngItemId, "DELFmiProcessPrereqMaterializationCnx"))
				{
					throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.createMfgInstances.unsupportedID", new String[] { "resultingEngItemId",resultingEngItemId }));
				}
			}

			// A new provider per entry gives each entry its own add and save cycles. Earlier
			// entries have already been saved when a later one throws.
			CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
			if( relationType.compareTo("dsmfg:ScopeEngItem") == 0)
			{
				// The ScopeEngItem path repeats reconnectScopeFromMfgItem: type check, disconnect,
				// then a new link.
				checkIsReconnectScopeAllowedTypes(xContext, mfgItemId);
				
				//Disconnect existing Scope if any before making new connection
				 if(!deleteScopeLinkUsingMQL(mfgItemId, xContext)) {
					 Map<String, List<Object>> crudMapFragmentExisting = new HashMap<>();
					 String existingCnxId = crudProvider.getNewId();
					 crudProvider.addEntryToCRUDMap(crudMapFragmentExisting, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
					 crudProvider.addEntryToCRUDMap(crudMapFragmentExisting, CommonCRUDProvider.Type, "dsmfg:ScopeEngItem");
					 crudProvider.addEntryToCRUDMap(crudMapFragmentExisting, CommonCRUDProvider.Id, existingCnxId);
					 crudProvider.addEntryToCRUDMap(crudMapFragmentExisting, CommonCRUDProvider.From_IDs, mfgItemId);
						
					 List<Map<String, List<Object>>> crudMapsExisting = new ArrayList<>();
					 crudMapsExisting.add(crudMapFragmentExisting);
					 crudProvider.invokeAdd(crudMapsExisting);
					 if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
						throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
							DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
					 }
					 crudProvider.invokeSave();
					 if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
						throw new ENOXException(400,
							dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.RECONNECT_FAILED.toString(), crudProvider.getStatusMessage()));
					 }
				 }
				 
				 // Create new Scope
				 Map<String, List<Object>> crudMapFragment = new HashMap<>();
				 String itemHasEngItemId = crudProvider.getNewId();
				 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
				 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Type, "dsmfg:ScopeEngItem");
				 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.Id, itemHasEngItemId);
				 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.From_IDs, mfgItemId);
				 crudProvider.addEntryToCRUDMap(crudMapFragment, CommonCRUDProvider.To_IDs, engItemId);
				
				 List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
				 crudMaps.add(crudMapFragment);
				 crudProvider.invokeAdd(crudMaps);
				 if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
						throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
								DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
				 }
				 crudProvider.invokeSave();
				 if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
					throw new ENOXException(400,
							dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.RECONNECT_FAILED.toString(), crudProvider.getStatusMessage()));
				 }
				 // syncEINData receives the top-level payload, so a single syncEIN flag applies to
				 // every ScopeEngItem entry.
				 syncEINData( payload, engItemId, mfgItemId, xContext,false);

				
			}
			else if( relationType.compareTo("dsmfg:ResultingEngItem") == 0)
			{
				// Resulting links accept any DELFmiFunctionReference, whatever the environment
				// flag is set to.
				if(null!=mfgItemId && !CommonMiscUtil.isIDTypeOf(xContext, mfgItemId, "DELFmiFunctionReference")) 
				{
		    		   String parsedEnoviaType = "dsmfg:MfgItem types";
					   throw new ENOXException(400, dsmfgResourceUtil.getTranslation(xContext, "dsmfg.Link.SupportedType", new String[] { parsedEnoviaType }));
				}
				
				// The usage is read before the old link is deleted, so it comes from the link
				// being replaced.
				String usage = "";
				//Usage of the existing link, carried over to the new one
				usage = MqlUtil.mqlCommand(xContext,"print bus $1 select $2 dump",
						new String[] { resultingEngItemId, "attribute[PLMEntity.V_usage].value" });
				
				 Map<String, List<Object>> crudMapFragmentExisting = new HashMap<>();
				 // The existing link is deleted by its own id, which was type-checked above, with
				 // the Mfg Item as From.
				 String ImplementingProcessPrereqMatId = resultingEngItemId;
				 crudProvider.addEntryToCRUDMap(crudMapFragmentExisting, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Delete);
				 crudProvider.addEntryToCRUDMap(crudMapFragmentExisting, CommonCRUDProvider.Type, "dsmfg:ResultingEngItem");
				 crudProvider.addEntryToCRUDMap(crudMapFragmentExisting, CommonCRUDProvider.Id, ImplementingProcessPrereqMatId);
				 crudProvider.addEntryToCRUDMap(crudMapFragmentExisting, CommonCRUDProvider.From_IDs, mfgItemId);
					
				 List<Map<String, List<Object>>> crudMapsExisting = new ArrayList<>();
				 crudMapsExisting.add(crudMapFragmentExisting);
				 crudProvider.invokeAdd(crudMapsExisting);
				 if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
					throw new ENOXException(400, dsmfgResourceUtil.getTranslationForErrorCode(xContext,
						DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(), crudProvider.getStatusMessage()));
				 }
				 crudProvider.invokeSave();
				 if (crudProvider.getStatusCode() != CommonCRUDStatusCode.CRUD_SUCCESS) {
					throw new ENOXException(400,
						dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.RECONNECT_FAILED.toString(), crudProvider.getStatusMessage()));
				 }				
				
				// The new link joins the Mfg Item to the new Eng Item. usage is added only when
				// the old link had a non-empty value.
				String newId = crudProvider.getNewId();
				Map<String, List<Object>> connectMap = new HashMap<>();
				crudProvider.addEntryToCRUDMap(connectMap, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
				crudProvider.addEntryToCRUDMap(connectMap, CommonCRUDProvider.Type, "dsmfg:ResultingEngItem");
				crudProvider.addEntryToCRUDMap(connectMap, CommonCRUDProvider.Id, newId);
				crudProvider.addEntryToCRUDMap(connectMap, CommonCRUDProvider.From_IDs, mfgItemId);
				crudProvider.addEntryToCRUDMap(connectMap, CommonCRUDProvider.To_IDs, engItemId);
				
				if(null!=usage && !usage.isEmpty()) {
					
					crudProvider.addEntryToCRUDMap(connectMap,  "usage", usage);
				}
			
				List<Map<String, List<Object>>> crudMaps = new ArrayList<>();
				crudMaps.add(connectMap);				
				crudProvider.invokeAdd( crudMaps);		
				
				if(crudProvider.getStatusCode()!=CommonCRUDStatusCode.CRUD_SUCCESS) {
					throw new ENOXException(400,dsmfgResourceUtil.getTranslationForErrorCode(xContext,DSMFG_NLS_KEY.PAYLOAD_DATA_INVALID.toString(),crudProvider.getStatusMessage()));
				}

				crudProvider.invokeSave();				
				if(crudProvider.getStatusCode()!=CommonCRUDStatusCode.CRUD_SUCCESS) {					
					throw new ENOXException(400,dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.RECONNECT_FAILED.toString(), crudProvider.getStatusMessage()));
				}
			
			}				
		}
		// The single commit covers every entry, and it comes after the loop.
		ContextUtil.commitTransaction(xContext);
		return ENOXMiscTools.getStandardResponseSuccess(
				dsmfgResourceUtil.getTranslation(xContext, DSMFG_NLS_KEY.RECONNECT_SUCCESS.toString(), new String[] {}));
	}
	
	/**
	 * Helper function to disconnect existing Scope links for MfgItem
	 * @param mfgId Id of MfgItem
	 * @param xContext Context
	 * @return true if scope links were found and removed, false if there were none
	 * @throws Exception
	 */
	private boolean deleteScopeLinkUsingMQL(String mfgId, Context xContext) throws Exception
	{
		//Get the List of scope objects pointed to from MfgId
		Set<String> setScopeIds = new GenericVirtualNavContent().getAllContentIds(CRSMetaTypeUtil.getENOXContext(xContext), mfgId, "DELFmiProcessImplementCnx", null, null);
		
		// Each found link id is removed through DomainObject.remove. The first failure throws
		// RECONNECT_FAILED with noAccess detail, and the later ids are not tried.
		if(setScopeIds != null && setScopeIds.size() > 0)
		{
			for (String scopeEachId : setScopeIds) 
			{
				try {
					DomainObject domainObject = new DomainObject(scopeEachId);
					domainObject.remove(xContext);
				}
				catch (Exception e) {
					e.printStackTrace();
					throw new ENOXException(400,dsmfgResourceUtil.getTranslationForErrorCode(xContext, DSMFG_NLS_KEY.RECONNECT_FAILED.toString(),WebCommonError.noAccess.toString()));
				}	
			}
			// Returns true when at least one link was removed, which makes callers skip their CRUD
			// delete of the scope link.
			return true;
		}
		
		return false;
	}
	
	
	public List<String> replaceMfgItemInstances(Context xContext, String fromId, String objectId, JsonObject payload)	throws Exception {		
		List<Map<String, List<Object>>> crudMaps = new ArrayList<>(); 
		List<String> lstTempIds = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, xContext);
		List<String> lstCreatedDSIds = new ArrayList<>();
		// objectId serves as the temp id of the create entry and as the key for getIdFromTempId,
		// so no new temp id is drawn.
		lstTempIds.add(objectId);
		// The whole payload is treated as one instance object, so it needs
		// referencedObject.identifier pointing to a dsmfg:MfgItem.
		crudMaps.add(getCrudInputMapForInstanceCreate(xContext, crudProvider, fromId, "dsmfg:MfgItem", "dsmfg:MfgItemInstance",objectId, payload));
		crudProvider.invokeAdd(crudMaps);
		if(crudProvider.getStatusCode()!=CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400,dsmfgResourceUtil.getTranslationForErrorCode(xContext,crudProvider.getStatusMessage()));
		}
		crudProvider.invokeSave();
		if(crudProvider.getStatusCode()!=CommonCRUDStatusCode.CRUD_SUCCESS) {
			// A save status containing Aggregation is reported under REPLACE_FAILED. Any other
			// failure goes through the plain error code translation.
			if(crudProvider.getStatusMessage().contains("Aggregation")) {
				throw new ENOXException(400,dsmfgResourceUtil.getTranslationForErrorCode(xContext,DSMFG_NLS_KEY.REPLACE_FAILED.toString(),crudProvider.getStatusMessage()));
			}
			else {
				throw new ENOXException(400,dsmfgResourceUtil.getTranslationForErrorCode(xContext,crudProvider.getStatusMessage()));
			}
			
		}
		// Returns a one-element list with the id resolved from objectId after the save.
		for (String tempId : lstTempIds) {
			lstCreatedDSIds.add(crudProvider.getIdFromTempId(tempId));
		}	
		return lstCreatedDSIds;
	}
}
