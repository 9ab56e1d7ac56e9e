/*
 * Handles authoring requests for resources: it validates JSON payloads, turns each requested
 * change into a map of lists (action, type, id, link ends and attribute values) and sends the
 * batch to a CommonCRUDProvider. Every CRUD use follows the same order: invokeAdd, status check,
 * invokeSave, status check. The create methods for each resource kind (item, asset,
 * organizational, area, pool, worker) check item counts, mandatory keys and resourceType, then
 * share createResources and addNewResouces. Those two filter payload keys through a mask list
 * built from the caller's attribute string. Instances, links, flows and resource parameters use
 * the same CRUD pattern with From_IDs and TO_IDs; create paths map temporary IDs from getNewId
 * back to stored IDs after the save. Serial numbers, asset creation from an item and the
 * implement-link lookup use the platform's identification and navigation services instead, and
 * failures surface as ENOXException with code 400 and a translated message.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.implementations;

import com.lanvebex.delmia.DELWebInfrastructureLite.util.SerializedAssetLiteUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CRSCommonAuthoringImpl;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.CustomerAtttributesUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.EnterpriseAttributesUtil;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsrsc.V1.computed_properties.dsrscComputedProperties;
import com.lanvebex.enovia.xapps.dsrsc.V1.payload.dsrcsInstanceReferencedObjectPayload;
import com.lanvebex.enovia.xapps.dsrsc.V1.payload.dsrscInstanceAttributesPayload;
import com.lanvebex.enovia.xapps.dsrsc.V1.payload.dsrscInstanceCreationPayload;
import com.lanvebex.enovia.xapps.dsrsc.V1.payload.dsrscInstancePayload;
import com.lanvebex.enovia.xapps.dsrsc.V1.payload.dsrscPayloadServices;
import com.lanvebex.enovia.xapps.dsrsc.V1.payload.dsrscReferenceAssetPayload;
import com.lanvebex.enovia.xapps.dsrsc.V1.payload.dsrscSerialNumberPayload;
import com.lanvebex.enovia.xapps.dsrsc.V1.services.dsrscDisciplineServices;
import com.lanvebex.enovia.xapps.dsrsc.V1.services.dsrscInterfaceServices;
import com.lanvebex.enovia.xapps.dsrsc.V1.services.dsrscOccurrenceServices;
import com.lanvebex.enovia.xapps.dsrsc.implementations.dsrscResourceHandler;
import com.lanvebex.enovia.xapps.dsrsc.interfaces.IdsrscAuthoring_V2;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMGenericAndAssetResourceAuthoring;
import com.lanvebex.platform.model.resource.itf.IVPLMRscImplLinkNav;
import com.lanvebex.platform.model.resource.services.IVPLMRscImplLinkProvider;
import com.lanvebex.platform.model.resource.services.VPLMGenericAndAssetResourceServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.util.ContextUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Each public method builds its own CommonCRUDProvider for the call, so no CRUD state is shared
 * between calls. The only instance state is the translation handler; every other field is a static
 * final constant.
 */
public class dsrscAuthoringImpl_V2 extends CRSCommonAuthoringImpl implements IdsrscAuthoring_V2 {

	/**
	 * Translation handler for the dsrsc.* message keys used throughout this class. The resource
	 * parameter methods near the end read their messages through getResourceHandler() from the
	 * parent class instead.
	 */
	dsrscResourceHandler dsrscResourceBundle = new dsrscResourceHandler();

	private static final XLogger _log = XLoggerFactory.getXLogger(dsrscAuthoringImpl_V2.class);

	/**
	 * Base type that every payload type must be a kind of in addNewResouces. It is also the type
	 * an identifier must have for instance references and detach, and the fallback type when an
	 * Oxid is built for an identifier that cannot be resolved.
	 */
	private static final String _sReferenceType = "VPMReference";
	/**
	 * CRUD type written into every create map built by createResourceInstances, whatever the
	 * payload says.
	 */
	private static final String _sInstanceType = "VPMInstance";
	/**
	 * Interface family passed to isValidResourceType for organizational resources; the area, pool
	 * and worker paths pass their family name as a literal instead.
	 */
	private static final String _sOrganizationalResourceType = "Organizational";
	/**
	 * Link type used both to create and to delete the connection between a generic resource
	 * reference and a resource asset.
	 */
	private static final String _sHistoRefRefLink = "PLMHistoLinkCnx";
	/**
	 * Connection type created by createResourceFlow from the source ID to the target ID.
	 */
	private static final String _sRmiFlowCnx = "DELRmiFlowCnx";
	private static final String _sResourceModelerName = "DELRmiResourceModel";

	/**
	 * Keys that checkMandatoryAttrInPayload requires in each item's attributes object. They are
	 * checked in this order, so the error names the first one missing.
	 */
	private static final String[] _mandatoryAttr = { "type", "resourceType" };


	/**
	 * Keys rejected for workers, both on creation and when updateResources gets the type
	 * dsrsc:Worker. A payload key in this list fails the request with code 400 even when the mask
	 * accepts it. Arrays.asList gives a fixed-size list.
	 */
	private static final List<String> _listForbiddenAttributesWorker = java.util.Arrays.asList(
			new String[] { "gender", "stature", "weight", "population" });


	/**
	 * Sets up the parent with the resource-only CRUD version and a handler instance of its own,
	 * separate from dsrscResourceBundle; the third argument is null.
	 */
	public dsrscAuthoringImpl_V2() {
		super(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY,new dsrscResourceHandler(),null);
	}

	/******************************************************************************
	 ********************************************************************************
	 * RESOURCES AUTHORING & QUERY **************************************************
	 ********************************************************************************
	 *****************************************************************************/

	/**
	 * This method Create the resources Item in Database
	 * 
	 * @param context       : user context
	 * @param outJsonObject : resources details
	 * @param sType         : type of resources
	 * @param sAttr         : Attributes of resources
	 * @return : resources physical id
	 * @throws Exception
	 * 
	 */
	public Set<String> createResourcesItem(Context context, JsonObject outJsonObject, String sType, String sAttr)
			throws Exception {

		// Validates every item up front, then hands the whole payload to createResources with no
		// forbidden-attribute list.
		final String METHOD_NAME = "dsrscAuthoringImpl_V2::createResourcesItem";
		_log.info(METHOD_NAME);
		_log.entry(context, outJsonObject, sType, sAttr);

		Set<String> lsPIDResourceItem = null;
		
		// Any null argument returns null without logging an error, so callers must read null as
		// nothing done rather than as an empty result.
		if (context == null || outJsonObject == null || sType == null || sAttr == null)
			return lsPIDResourceItem;
		
		// Only an object with no keys at all, such as {}, is caught here; the items array itself
		// is read just below.
		if (outJsonObject != null && outJsonObject.isEmpty()) {
			_log.error(
					dsrscResourceBundle.getTranslation(context, "dsrsc.JsonEmpty.Fail"));
			throw new ENOXException(400,
					dsrscResourceBundle.getTranslation(context, "dsrsc.JsonEmpty.Fail"));
		}
		
		// The interface list is only logged. Whether a type is valid is decided per item by
		// isValidResourceType.
		List<String> listCustomInterfaces = dsrscInterfaceServices.getListResourceItemInterfaces(context);
		_log.debug("listCustomInterfaces " + listCustomInterfaces);
		JsonArray jsonItems = outJsonObject.getJsonArray("items");
		int nbResourceItems = jsonItems.size();
		// check Items count is within limit
        if (!CommonMiscUtil.isItemCountWithinLimit(context, nbResourceItems)) {
        	// The limit is read only on the failing path, to put it into the message. With a limit
        	// of 50 and 60 items, the request fails with ItemCountExceeded naming 50.
        	int nLimit = CommonMiscUtil.getItemCountLimit(context); // get item count limit
    		_log.error(dsrscResourceBundle
    				.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
    		throw new ENOXException(400,
    				dsrscResourceBundle.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
        }
		_log.debug("nbResourceItems " + nbResourceItems);
		
		// All items are checked before anything is written, so one bad item at any index rejects
		// the whole batch and nothing is created.
		for (int i = 0; i < nbResourceItems; i++) {
			JsonObject jsonItem = jsonItems.getJsonObject(i);
			_log.debug("jsonItem " + jsonItem);
			if (!jsonItem.containsKey("attributes"))
				throw new ENOXException(400, dsrscResourceBundle
						.getTranslation(context, "dsrsc.PayloadAttributeMissing", new String[] { "attributes" }));
			JsonObject jsonAttributes = jsonItem.getJsonObject("attributes");
			_log.debug("jsonAttributes " + jsonAttributes);
			// Confirms that both type and resourceType are present before getString reads
			// resourceType; getString throws on a missing key.
			checkMandatoryAttrInPayload(context, jsonAttributes);
			String sResourceType = jsonAttributes.getString("resourceType");
			// Resource item types must belong to the dsrsc:ResourceItem interface family.
			if (!dsrscInterfaceServices.isValidResourceType(context, "dsrsc:ResourceItem",
					sResourceType)) {
				_log.debug("sResourceType " + sResourceType);
				throw new ENOXException(400, dsrscResourceBundle
						.getTranslation(context, "dsrsc.ResourceTypeInvalid", new String[] { sResourceType }));
			}
		}
		

		// addNewResouces checks the items key and the count limit again while it builds the CRUD
		// maps.
		lsPIDResourceItem = createResources(context, outJsonObject, sType, sAttr,
				null);

		return lsPIDResourceItem;
	}

	/**
	 * Creates assets as resource items and then applies each item's serialNumber to the matching
	 * new ID.
	 */
	public Set<String> createResourcesAsset(Context context, JsonObject outJsonObject, String type, String attributes)
			throws Exception {

		_log.info("dsrscAuthoringImpl_V2::createResourcesAsset");

		_log.entry(context, outJsonObject, type, attributes);

		Set<String> lsPIDResourceItem = null;
		// A null argument returns null. A null items array further down also returns null, because
		// the result variable is only set inside that branch.
		if (context == null || outJsonObject == null || type == null || attributes == null)
			return lsPIDResourceItem;
		dsrscInterfaceServices.getListResourceItemInterfaces(context);
		JsonArray jsonItems = outJsonObject.getJsonArray("items");
		_log.debug("Debug : jsonItems = {}", jsonItems);
		// If the payload has no items array, validation and creation are skipped. The item-count
		// limit for this path is enforced later, inside addNewResouces.
		if (jsonItems != null) {
			int nbResourceItems = jsonItems.size();
			for (int i = 0; i < nbResourceItems; i++) {
				JsonObject jsonItem = jsonItems.getJsonObject(i);
				if (!jsonItem.containsKey("attributes"))
					throw new ENOXException(400, dsrscResourceBundle
							.getTranslation(context, "dsrsc.PayloadAttributeMissing", new String[] { "attributes" }));
				JsonObject jsonAttributes = jsonItem.getJsonObject("attributes");

				if (jsonAttributes != null) {

					checkMandatoryAttrInPayload(context, jsonAttributes);
					String sResourceType = jsonAttributes.getString("resourceType");
					// An asset needs a discipline accepted by checkDiscipline and a type in the
					// dsrsc:ResourceItem family. The discipline check runs first, so its message
					// is the one reported when both fail.
					if (!dsrscDisciplineServices.checkDiscipline(context, sResourceType)) {
						throw new ENOXException(400, dsrscResourceBundle.getTranslation(context,
								"dsrsc.ResourceAssetTypeInvalid", new String[] { sResourceType }));
					}
					if (!dsrscInterfaceServices.isValidResourceType(context,
							"dsrsc:ResourceItem", sResourceType)) {
						_log.debug("sResourceType " + sResourceType);
						throw new ENOXException(400, dsrscResourceBundle
								.getTranslation(context, "dsrsc.ResourceTypeInvalid", new String[] { sResourceType }));
					}
				}
			}

			// nIt walks the items in step with the returned IDs. createResources returns a
			// LinkedHashSet filled in item order, so the first ID pairs with items[0], the second
			// with items[1], and so on.
			int nIt = 0;
			lsPIDResourceItem = createResources(context, outJsonObject, type, attributes,
					null);

			_log.debug("Debug : listCreatedResources = {}", lsPIDResourceItem);
			for (String sPID : lsPIDResourceItem) {
				JsonObject jsonItem = jsonItems.getJsonObject(nIt);
				if (jsonItem != null) {
					_log.debug("Debug : jsonItem = {}", jsonItem);
					JsonObject jsonAttributes = jsonItem.getJsonObject("attributes");
					if (jsonAttributes != null) {
						_log.debug("Debug : sPID = {}", sPID);
						// Serial numbers are applied after the resources are saved, one item at a
						// time. getString throws if serialNumber is missing or is not a JSON
						// string, so every asset item must carry one.
						_setSerialNumber(context, sPID, jsonAttributes.getString("serialNumber"));

					}
				}
				nIt++;
			}

		}
		return lsPIDResourceItem;
	}



	/**
	 * This method Create the Inputs Organizational Resources in Database
	 * 
	 * @param context       : user context
	 * @param outJsonObject : organizational resources details
	 * @param attributes    : Attributes of organizational resources
	 * @return : organizational resources physical id
	 * @throws Exception
	 * 
	 */
	public Set<String> createOrganizationalResources(Context context, JsonObject outJsonObject, String type,
			String attributes) throws Exception {

		_log.info("dsrscAuthoringImpl_V2::createOrganizationalResources");

		_log.entry(context, outJsonObject, attributes);

		Set<String> lsPIDOrganizationalResources = null;
		if (context == null || outJsonObject == null || type == null || attributes == null)
			return lsPIDOrganizationalResources;
		
		if (outJsonObject != null && outJsonObject.isEmpty()) {
			_log.error(
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
			throw new ENOXException(400,
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
		}
		
		// Fetches the interface list and discards it. The check that matters is the per-item
		// isValidResourceType call against the Organizational family.
		dsrscInterfaceServices.getListOrganizationalResourceInterfaces(context);
		JsonArray jsonItems = outJsonObject.getJsonArray("items");
		int nbResourceItems = jsonItems.size();
		// check Items count is within limit
        if (!CommonMiscUtil.isItemCountWithinLimit(context, nbResourceItems)) {
        	int nLimit = CommonMiscUtil.getItemCountLimit(context); // get item count limit
    		_log.error(dsrscResourceBundle
    				.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
    		throw new ENOXException(400,
    				dsrscResourceBundle.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
        }
		for (int i = 0; i < nbResourceItems; i++) {
			JsonObject jsonItem = jsonItems.getJsonObject(i);
			if (!jsonItem.containsKey("attributes"))
				throw new ENOXException(400, dsrscResourceBundle
						.getTranslation(context, "dsrsc.PayloadAttributeMissing", new String[] { "attributes" }));
			JsonObject jsonAttributes = jsonItem.getJsonObject("attributes");
			checkMandatoryAttrInPayload(context, jsonAttributes);
			String sResourceType = jsonAttributes.getString("resourceType");
			// Organizational resources are checked against the family named by
			// _sOrganizationalResourceType.
			if (!dsrscInterfaceServices.isValidResourceType(context, _sOrganizationalResourceType, sResourceType)) {
				_log.debug("sResourceType " + sResourceType);
				throw new ENOXException(400, dsrscResourceBundle
						.getTranslation(context, "dsrsc.ResourceTypeInvalid", new String[] { sResourceType }));
			}
		}

		// The count and mandatory checks above run again in addNewResouces; no forbidden list
		// applies to this kind.
		lsPIDOrganizationalResources = createResources(context, outJsonObject, type, attributes,
				null);

		return lsPIDOrganizationalResources;
	}

	/**
	 * This method Create the Inputs AreaResource Resources in Database
	 * 
	 * @param context       : user context
	 * @param outJsonObject : areaResource resources details
	 * @param attributes    : Attributes areaResource of resources
	 * @return : areaResource resources physical id
	 * @throws Exception
	 * 
	 */
	public Set<String> createAreaResources(Context context, JsonObject outJsonObject, String type,
			String attributes) throws Exception {

		_log.info("dsrscAuthoringImpl_V2::createAreaResources");

		_log.entry(context, outJsonObject, type, attributes);
		Set<String> lsPIDAreaResources = null;
		if (context == null || outJsonObject == null || type == null || attributes == null)
			return lsPIDAreaResources;
		
		if (outJsonObject != null && outJsonObject.isEmpty()) {
			_log.error(
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
			throw new ENOXException(400,
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
		}

		// Area resources follow the same validate-then-create pattern as organizational ones, but
		// with the ResourceArea family.
		dsrscInterfaceServices.getListResourceAreaInterfaces(context);
		JsonArray jsonItems = outJsonObject.getJsonArray("items");
		int nbResourceItems = jsonItems.size();
		// check Items count is within limit
        if (!CommonMiscUtil.isItemCountWithinLimit(context, nbResourceItems)) {
        	int nLimit = CommonMiscUtil.getItemCountLimit(context); // get item count limit
    		_log.error(dsrscResourceBundle
    				.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
    		throw new ENOXException(400,
    				dsrscResourceBundle.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
        }
        
		for (int i = 0; i < nbResourceItems; i++) {
			JsonObject jsonItem = jsonItems.getJsonObject(i);

			if (!jsonItem.containsKey("attributes"))
				throw new ENOXException(400, dsrscResourceBundle
						.getTranslation(context, "dsrsc.PayloadAttributeMissing", new String[] { "attributes" }));
			JsonObject jsonAttributes = jsonItem.getJsonObject("attributes");
			checkMandatoryAttrInPayload(context, jsonAttributes);
			String sResourceType = jsonAttributes.getString("resourceType");
			// An item fails here when its resourceType is not in the ResourceArea family, even if
			// it passes every mandatory-key check.
			if (!dsrscInterfaceServices.isValidResourceType(context, "ResourceArea", sResourceType)) {
				_log.debug("sResourceType " + sResourceType);
				throw new ENOXException(400, dsrscResourceBundle
						.getTranslation(context, "dsrsc.ResourceTypeInvalid", new String[] { sResourceType }));
			}
		}

		lsPIDAreaResources = createResources(context, outJsonObject, type, attributes,
				null);

		return lsPIDAreaResources;
	}

	/**
	 * This method Create the Inputs Pool Resources in Database
	 * 
	 * @param context       : user context
	 * @param outJsonObject : Pool resources details
	 * @param attributes    : Attributes Pool of resources
	 * @return : Pool resources physical id
	 * @throws Exception
	 * 
	 */
	public Set<String> createPoolResources(Context context, JsonObject outJsonObject, String type,
			String attributes) throws Exception {

		_log.info("dsrscAuthoringImpl_V2::createPoolResources");

		_log.entry(context, outJsonObject, type, attributes);

		Set<String> lsPIDPoolResources = null;
		if (context == null || outJsonObject == null || type == null || attributes == null)
			return lsPIDPoolResources;
		
		if (outJsonObject != null && outJsonObject.isEmpty()) {
			_log.error(
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
			throw new ENOXException(400,
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
		}

		// Pool resources follow the same pattern, checked against the Pool family.
		dsrscInterfaceServices.getListPoolResourceInterfaces(context);
		JsonArray jsonItems = outJsonObject.getJsonArray("items");
		int nbResourceItems = jsonItems.size();

		// check Items count is within limit
        if (!CommonMiscUtil.isItemCountWithinLimit(context, nbResourceItems)) {
        	int nLimit = CommonMiscUtil.getItemCountLimit(context); // get item count limit
    		_log.error(dsrscResourceBundle
    				.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
    		throw new ENOXException(400,
    				dsrscResourceBundle.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
        }
		
		for (int i = 0; i < nbResourceItems; i++) {
			JsonObject jsonItem = jsonItems.getJsonObject(i);
			if (!jsonItem.containsKey("attributes"))
				throw new ENOXException(400, dsrscResourceBundle
						.getTranslation(context, "dsrsc.PayloadAttributeMissing", new String[] { "attributes" }));
			JsonObject jsonAttributes = jsonItem.getJsonObject("attributes");
			checkMandatoryAttrInPayload(context, jsonAttributes);
			String sResourceType = jsonAttributes.getString("resourceType");
			// Every item's resourceType must belong to the Pool family; the first item that does
			// not aborts the whole request.
			if (!dsrscInterfaceServices.isValidResourceType(context, "Pool", sResourceType)) {
				_log.debug("sResourceType " + sResourceType);
				throw new ENOXException(400, dsrscResourceBundle
						.getTranslation(context, "dsrsc.ResourceTypeInvalid", new String[] { sResourceType }));
			}
		}

		lsPIDPoolResources = createResources(context, outJsonObject, type, attributes,
				null);

		return lsPIDPoolResources;
	}

	/**
	 * This method Create the Inputs Worker Resources in Database
	 * 
	 * @param context       : user context
	 * @param outJsonObject : Worker resources details
	 * @param attributes    : Attributes Worker of resources
	 * @return : Worker resources physical id
	 * @throws Exception
	 * 
	 */
	public Set<String> createWorkerResources(Context context, JsonObject outJsonObject, String type,
			String attributes) throws Exception {

		_log.info("dsrscAuthoringImpl_V2::createWorkerResources");
		_log.entry(context, outJsonObject, type, attributes);
		Set<String> lsPIDWorkerResources = null;
		if (context == null || outJsonObject == null || type == null || attributes == null)
			return lsPIDWorkerResources;
		
		if (outJsonObject != null && outJsonObject.isEmpty()) {
			_log.error(
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
			throw new ENOXException(400,
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
		}

		// Worker creation differs from the other kinds in two ways: the type is checked before the
		// mandatory keys, and a forbidden-attribute list is passed on.
		dsrscInterfaceServices.getListWorkerResourceInterfaces(context);
		JsonArray jsonItems = outJsonObject.getJsonArray("items");
		int nbResourceItems = jsonItems.size();

		// check Items count is within limit
        if (!CommonMiscUtil.isItemCountWithinLimit(context, nbResourceItems)) {
        	int nLimit = CommonMiscUtil.getItemCountLimit(context); // get item count limit
    		_log.error(dsrscResourceBundle
    				.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
    		throw new ENOXException(400,
    				dsrscResourceBundle.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
        }
		
		for (int i = 0; i < nbResourceItems; i++) {
			JsonObject jsonItem = jsonItems.getJsonObject(i);
			if (!jsonItem.containsKey("attributes"))
				throw new ENOXException(400, dsrscResourceBundle
						.getTranslation(context, "dsrsc.PayloadAttributeMissing", new String[] { "attributes" }));
			JsonObject jsonAttributes = jsonItem.getJsonObject("attributes");
			String sResourceType = jsonAttributes.getString("resourceType");
			// resourceType is read here before checkMandatoryAttrInPayload has run, so a missing
			// key fails at this getString call rather than with the mandatory-key message.
			if (!dsrscInterfaceServices.isValidResourceType(context, "Worker", sResourceType)) {
				_log.debug("sResourceType " + sResourceType);
				throw new ENOXException(400, dsrscResourceBundle
						.getTranslation(context, "dsrsc.ResourceTypeInvalid", new String[] { sResourceType }));
			}

			// The mandatory-key check only runs after the Worker family check has passed.
			checkMandatoryAttrInPayload(context, jsonAttributes);
		}

		// Passes _listForbiddenAttributesWorker, so addNewResouces rejects any gender, stature,
		// weight or population key, even when the mask lists it.
		lsPIDWorkerResources = createResources(context, outJsonObject, type, attributes,
				_listForbiddenAttributesWorker);

		return lsPIDWorkerResources;
	}

	/**
	 * Shared creation path. It builds the mask list, lets addNewResouces turn items into CRUD
	 * create maps with temporary IDs, runs the batch, and returns the stored IDs in item order.
	 */
	public Set<String> createResources(Context context, JsonObject outJsonObject, String sType,
			String sAttr, List<String> listForbiddenAttributes) throws Exception {
		_log.info("dsrscAuthoringImpl_V2::createResources");
		
		_log.entry(context, outJsonObject, sType, sAttr);
		
		// LinkedHashSet keeps the insertion order of the temporary IDs; createResourcesAsset
		// relies on this to pair each ID with its item.
		Set<String> lsPIDResources = new LinkedHashSet<String>();
		List<Map<String, List<Object>>> lstHshCrudData = new ArrayList<Map<String, List<Object>>>();
		// The empty set is created before this guard, but a null argument still returns null, not
		// that empty set.
		if (context == null || outJsonObject == null || sType == null || sAttr == null)
			return null;
		
		// Initialize data handler
		CommonCRUDProvider dataCrudHandler = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY,CommonCRUDProvider.DB_3DSpace,context);
		
		_log.debug("Debug : dataCrudHandler = {}", dataCrudHandler);

		if (dataCrudHandler != null) {
			
			// The extended context is passed to addNewResouces, where the enterprise attribute
			// helper needs it.
			ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
 
			// Build a list of attributes from the Enovia mask
			List<String> listOfAttributesInResourceMask = buildListOfAttributesInResourceMask(context, sAttr);
 
			_log.debug("Debug : listOfAttributesInResourceMask = {}", listOfAttributesInResourceMask);
 
			// Load the outer json structure to the Enovia data structure (inData-lstHshCrudData)
			List<String> lstResourceItemID = addNewResouces(context, xContext, dataCrudHandler, outJsonObject, lstHshCrudData,
					sType, listOfAttributesInResourceMask, listForbiddenAttributes);
 
			// nothing to create: return the empty set
			if (lstResourceItemID == null || lstResourceItemID.isEmpty())
				return lsPIDResources;
 
			// addNewResouces filled lstHshCrudData in place with one map per item, in the same
			// order as these temporary IDs.
			_log.debug("Debug : tempIds = {}", lstResourceItemID);
 
			// call the Enovia client to inject the data into the database
			dataCrudHandler.invokeAdd(lstHshCrudData);
			// The status is checked after invokeAdd and before saving, so a batch rejected at that
			// stage is reported with the provider's message and never saved.
			if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
				_log.debug("result " + dataCrudHandler.getStatusMessage());
				throw new ENOXException(400, dataCrudHandler.getStatusMessage());
			}

			// Save and check for error occurred during creation
			dataCrudHandler.invokeSave();
			if (dataCrudHandler != null) {
				if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
					_log.debug("result " + dataCrudHandler.getStatusMessage());
					throw new ENOXException(400, dataCrudHandler.getStatusMessage());
				}

				// Iterate on temp Pids returned from Enovia CRUD client to get Enovia standard physicalId
				// These physicalId are stored as list of string to be returned to the user at the end
				for (String tempId : lstResourceItemID) {
					_log.debug("Debug : tempId = {}", tempId);
					_log.debug("Debug : resultId.getIdFromTempId = {}", dataCrudHandler.getIdFromTempId(tempId));
					// Runs only after the save succeeded. Each placeholder from getNewId is
					// resolved to its stored ID, and the results are added in item order.
					lsPIDResources.add(dataCrudHandler.getIdFromTempId(tempId));
				}
			}
		}
		_log.debug("Debug : lsResourceItemID = {}", lsPIDResources);

		return lsPIDResources;
	}

	/**
	 * This method delete the Resources in Database
	 * 
	 * @param context  : user context
	 * @param sResouceID : resources physical id
	 * @return : resources Delete Success or fail message
	 * @throws Exception
	 * 
	 */
	public ENOXJsonObjectBuilder deleteResources(Context context, String sResouceID) throws Exception {

		_log.info("dsrscAuthoringImpl_V2::deleteResources");
		_log.entry(context, sResouceID);
		
		// The fail text is prepared first so the early return carries it; it is replaced by the
		// success text only after the commit.
		String message = dsrscResourceBundle
				.getTranslation(context, "dsrsc.deleteResource.Fail");
		
		if (context == null || sResouceID == null)
			return ENOXMiscTools.getStandardResponseFail(message);
		
		// A CRUD delete needs the stored type, so the type is looked up from the ID before the
		// single-entry batch is built.
		String sType = CommonMiscUtil.getTypeFromID(context, sResouceID);
		Map<String, List<Object>> hshCrudData = new HashMap<String, List<Object>>();
		hshCrudData.put(CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Delete));
		hshCrudData.put(CommonCRUDProvider.Type, Arrays.asList(sType));
		hshCrudData.put(CommonCRUDProvider.Id, Arrays.asList(sResouceID));
		List<Map<String, List<Object>>> lstHshCrudData = new ArrayList<Map<String, List<Object>>>();
		lstHshCrudData.add(hshCrudData);
		_log.debug("Debug : lstHshCrudData = {}", lstHshCrudData);
		CommonCRUDProvider dataCrudHandler = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY,CommonCRUDProvider.DB_3DSpace,context);

		if (dataCrudHandler != null) {

			dataCrudHandler.invokeAdd(lstHshCrudData);
			if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
				_log.debug("result " + dataCrudHandler.getStatusMessage());
				throw new ENOXException(400, dataCrudHandler.getStatusMessage());
			}
			_log.debug("Debug : result = {}", dataCrudHandler.getStatusMessage());

			dataCrudHandler.invokeSave();

			if (dataCrudHandler != null && dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
				_log.debug("result " + dataCrudHandler.getStatusMessage());
				throw new ENOXException(400, dataCrudHandler.getStatusMessage());
			}
			// The transaction is committed only after both status checks have passed. A failure at
			// either check throws before this line.
			ContextUtil.commitTransaction(context);

			message = dsrscResourceBundle
					.getTranslation(context, "dsrsc.deleteResource.Success", new String[] { sResouceID });
			_log.debug("Debug : result = {}", dataCrudHandler.getStatusMessage());
		}
		return ENOXMiscTools.getStandardResponseSuccess(message);
	}

	/**
	 * This method Update the attributes of Resources in Database
	 * 
	 * @param context     : user context
	 * @param jsonItems   : Resources to update
	 * @param sType       : type of resources
	 * @param sAttributes : Attributes of resources
	 * @return : updated Resources ids
	 * @throws Exception
	 * 
	 */
	public Set<String> updateResources(Context context, JsonArray jsonItems, String sType, String sAttributes)
			throws Exception {
		_log.info("dsrscAuthoringImpl_V2::updateResources");
		_log.entry(context, jsonItems, sType, sAttributes);
		if (context == null || jsonItems == null || sType == null || sAttributes == null)
			return null;
		// The mask list always contains cestamp, but updateObjectWithCRUD deals with cestamp
		// before the mask check anyway.
		List<String> listOfAttributes = buildListOfAttributesInResourceMask(context, sAttributes);
		
		Set<String> updatedIDs = null;
		// Only the exact string dsrsc:Worker turns on the forbidden-attribute check; any other
		// type is updated without that restriction.
		if (sType.equals("dsrsc:Worker")) {
			updatedIDs = updateObjectWithCRUD(context, jsonItems, listOfAttributes, sType,_listForbiddenAttributesWorker);
		} else {
			updatedIDs = updateObjectWithCRUD(context, jsonItems, listOfAttributes, sType, null);
		}
		return updatedIDs;
	}

	/******************************************************************************
	 ********************************************************************************
	 * RESOURCES INSTANCE & QUERY CREATE ********************************************
	 ********************************************************************************
	 *****************************************************************************/

	/**
	 * This method Create Instances of an Asset Resources in Database
	 * 
	 * @param context          : user context
	 * @param sResourceAssetID : Resource Asset Id
	 * @param outJsonObject    : instances to create
	 * @param sAttributes      : Attributes of Resource Asset Instance
	 * @return : Resource Asset Instance
	 * @throws Exception
	 * 
	 */
	public Set<String> createResourceAssetInstances(Context context, String sResourceAssetID, JsonObject outJsonObject,
			String sAttributes) throws Exception {
		_log.info("dsrscAuthoringImpl_V2::createResourceAssetInstances");
		_log.entry(context, sResourceAssetID, outJsonObject, sAttributes);
		Set<String> lstRscInstance = null;
		// The asset must pass the discipline check before the payload is even parsed.
		if (!dsrscDisciplineServices.checkParentForDiscipline(context, sResourceAssetID))
			throw new ENOXException(400, dsrscResourceBundle
					.getTranslation(context, "dsrsc.ResourceAssetInstanceCheckDiscipline.Fail", new String[] { sResourceAssetID }));

		// An asset with more than one occurrence cannot receive instances; assets with 0 or 1
		// occurrences pass.
		int nNbOcc = dsrscOccurrenceServices.findOccurrenceIDs(context, sResourceAssetID);
		if (nNbOcc > 1)
			throw new ENOXException(400, dsrscResourceBundle
					.getTranslation(context, "dsrsc.ResourceAssetInstanceNbOcc.Fail", new String[] { sResourceAssetID }));
		// The payload is parsed here only for validation. createResourceInstances parses the same
		// JSON again to build the CRUD maps.
		dsrscInstanceCreationPayload instancesToCreate = (dsrscInstanceCreationPayload) dsrscPayloadServices
				.JSONToPayload(outJsonObject.toString(), dsrscInstanceCreationPayload.class);
		if (instancesToCreate != null) {
			_log.debug("Debug : instancesToCreate = {}", instancesToCreate);
			List<dsrscInstancePayload> ListInstanceToCreate = instancesToCreate.getInstanceArray();
			if (ListInstanceToCreate != null) {
				_log.debug("Debug : ListInstanceToCreate = {}", ListInstanceToCreate);
				int nbInstancesToCreate = ListInstanceToCreate.size();

				// check Items count  limit
				if (!CommonMiscUtil.isItemCountWithinLimit(context, nbInstancesToCreate)) {
					int nLimit = CommonMiscUtil.getItemCountLimit(context); // get item count limit
					throw new ENOXException(400, dsrscResourceBundle
							.getTranslation(context, "dsrsc.ItemCountExceeded", new String[] { String.valueOf(nLimit) }));
				}

				for (int i = 0; i < nbInstancesToCreate; i++) {
					dsrscInstancePayload instancePayload = ListInstanceToCreate.get(i);
					if (instancePayload != null) {
						_log.debug("Debug : instancePayload = {}", instancePayload);
						String sResourceRefID = null;
						dsrcsInstanceReferencedObjectPayload instanceReferencedObject = instancePayload
								.getReferencedObject();
						if (instanceReferencedObject != null)
							sResourceRefID = instanceReferencedObject.getIdentifier();
						_log.debug("Debug : resourceRefID = {}", sResourceRefID);
						// A referenced object that already has one or more occurrences is refused.
						// An entry with no referencedObject skips this check.
						if (null != sResourceRefID)
							if (dsrscOccurrenceServices.findOccurrenceIDs(context, sResourceRefID) >= 1)
								throw new ENOXException(400, dsrscResourceBundle
										.getTranslation(context,
												"dsrsc.ResourceAssetInstanceNbOcc.Fail", new String[]{sResourceRefID}));
					}
				}

			}
		}

		// Reached only when every check above passed, or when the payload parsed to null and the
		// checks were skipped.
		lstRscInstance = createResourceInstances(context, sResourceAssetID, outJsonObject,
				sAttributes);

		return lstRscInstance;
	}

	/**
	 * Builds one VPMInstance create map per payload entry, running from the asset (From_IDs) to
	 * the referenced object (TO_IDs), then saves the batch and returns the stored IDs.
	 */
	public Set<String> createResourceInstances(Context context, String sResourceAssetID, JsonObject outJsonObject,
			String sAttributes) throws Exception {
		final String METHOD_NAME = "dsrscAuthoringImpl_V2::createResourceInstances";
		_log.info(METHOD_NAME);
		_log.entry(context, sResourceAssetID, outJsonObject, sAttributes);

		List<Map<String, List<Object>>> lstHshCrudData = null;

		Set<String> lstRscInstance = null;

		if (context == null || sResourceAssetID == null || outJsonObject == null || sAttributes == null)
			return lstRscInstance;
		// The provider is created before the empty-object check because the loop below needs it
		// for getNewId placeholders.
		CommonCRUDProvider dataCrudHandler = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY,CommonCRUDProvider.DB_3DSpace,context);
		
		if (outJsonObject != null && outJsonObject.isEmpty()) {
			_log.error(
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
			throw new ENOXException(400,
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
		}

		// The result is a HashSet, so unlike createResources the returned instance IDs come in no
		// particular order.
		lstRscInstance = new HashSet<String>();
		dsrscInstanceCreationPayload instancesToCreate = (dsrscInstanceCreationPayload) dsrscPayloadServices
				.JSONToPayload(outJsonObject.toString(), dsrscInstanceCreationPayload.class);
		if (instancesToCreate != null) {
			List<dsrscInstancePayload> ListInstanceToCreate = instancesToCreate.getInstanceArray();
			if (ListInstanceToCreate != null) {
				_log.debug("Debug : ListInstanceToCreate = {}", ListInstanceToCreate);
				lstHshCrudData = new ArrayList<Map<String, List<Object>>>();
				List<String> lstTempPID = new ArrayList<String>();

				// Build a list of attributes from the Enovia mask
				List<String> listOfAttributesInResourceInstanceMask = buildListOfAttributesInResourceInstanceMask(
						context, sAttributes);
				_log.debug("Debug : listOfAttributesInResourceInstanceMask = {}", listOfAttributesInResourceInstanceMask);

				int nbInstancesToCreate = ListInstanceToCreate.size();

				// check Items count is  limit
				if (!CommonMiscUtil.isItemCountWithinLimit(context, nbInstancesToCreate)) {
					int nLimit = CommonMiscUtil.getItemCountLimit(context); // get item count limit
					throw new ENOXException(400, dsrscResourceBundle
							.getTranslation(context, "dsrsc.ItemCountExceeded", new String[] { String.valueOf(nLimit) }));
				}

				for (int i = 0; i < nbInstancesToCreate; i++) {
					Map<String, List<Object>> hshCrudData = new HashMap<String, List<Object>>();
					dsrscInstancePayload instancePayload = ListInstanceToCreate.get(i);
					if (instancePayload != null) {
						_log.debug("Debug : instancePayload = {}", instancePayload);
						String sResourceRefID = null;
						dsrcsInstanceReferencedObjectPayload instanceReferencedObject = instancePayload
								.getReferencedObject();
						if (instanceReferencedObject != null)
							sResourceRefID = instanceReferencedObject.getIdentifier();
						_log.debug("Debug : resourceRefID = {}", sResourceRefID);
						if (null != sResourceRefID) {
							// A referenced identifier must be of type VPMReference. A null
							// reference skips this check and is written as a one-element list
							// holding null under TO_IDs.
							if (!CommonMiscUtil.isIDTypeOf(context, sResourceRefID, _sReferenceType)) {
								throw new ENOXException(400,
										dsrscResourceBundle.getTranslation(context, "dsrsc.createResourceInstances.unsupportedID",
												new String[] { "identifier" , sResourceRefID }));
							}
						}
						dsrscInstanceAttributesPayload instanceAttrPayload = instancePayload.getAttributes();
						// An entry without an attributes object gets no map and no temporary ID,
						// so it is left out of both the batch and the result.
						if (instanceAttrPayload != null) {
							_log.debug("Debug : instanceAttrPayload = {}", instanceAttrPayload);
							Map<String, Object> i_Attributes = instanceAttrPayload.getProperties();
							Set<Map.Entry<String, Object>> iterableElements = i_Attributes.entrySet();
							Iterator<Map.Entry<String, Object>> obj = iterableElements.iterator();
							while (obj.hasNext()) {
								Map.Entry<String, Object> currentEntry = obj.next();
								CommonMiscUtil.addEntryToCRUDMap(hshCrudData, currentEntry.getKey(), currentEntry.getValue());
							}
							// A temporary ID is requested only for entries that produce a map,
							// which keeps lstTempPID and lstHshCrudData aligned one to one.
							String tempPid = dataCrudHandler.getNewId();
							lstTempPID.add(tempPid);
							hshCrudData.put(CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Create));
							hshCrudData.put(CommonCRUDProvider.Type, Arrays.asList(_sInstanceType));
							hshCrudData.put(CommonCRUDProvider.Id, Arrays.asList(tempPid));
							hshCrudData.put("From_IDs", Arrays.asList(sResourceAssetID));
							hshCrudData.put("TO_IDs", Arrays.asList(sResourceRefID));

							lstHshCrudData.add(hshCrudData);
						}

					}
				}

				dataCrudHandler.invokeAdd(lstHshCrudData);
				if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
					_log.debug("result " + dataCrudHandler.getStatusMessage());
					throw new ENOXException(400, dataCrudHandler.getStatusMessage());
				}

				dataCrudHandler.invokeSave();
				if (dataCrudHandler != null) {
					_log.debug("Debug : resultId = {}", dataCrudHandler.getStatusMessage());
					if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
						_log.debug("result " + dataCrudHandler.getStatusMessage());
						throw new ENOXException(400, dataCrudHandler.getStatusMessage());
					}

					// Placeholders are resolved to stored IDs only after the save status check has
					// passed.
					for (String tempPID : lstTempPID) {
						_log.debug("Debug : tempPID = {}", tempPID);
						_log.debug("Debug : resultId.getIdFromTempId = {}", dataCrudHandler.getIdFromTempId(tempPID));

						lstRscInstance.add(dataCrudHandler.getIdFromTempId(tempPID));
					}
					_log.debug("Debug : lstResourceInstancesIDs = {}", lstRscInstance);
				}
			}
		}
		return lstRscInstance;
	}

	/**
	 * Builds the instance mask from sAttributes and delegates to updateObjectWithCRUD with the
	 * fixed CRUD type dsrsc:ResourceItemInstance and no forbidden list. sResourceAssetID is only
	 * checked for null.
	 */
	public Set<String> updateResourceInstances(Context context, JsonArray jsonItems, String sResourceAssetID,
			String sAttributes) throws Exception {
		final String METHOD_NAME = "dsrscAuthoringImpl_V2::updateResourceInstances";
		_log.info(METHOD_NAME);
		_log.entry(context, jsonItems, sResourceAssetID, sAttributes);
		Set<String> updatedIDs = null;
		if (context == null || jsonItems == null || sResourceAssetID == null || sAttributes == null)
			return updatedIDs;
		// Build a list of attributes from the Enovia mask
		List<String> listOfAttributesInResourceInstanceMask = buildListOfAttributesInResourceInstanceMask(context,
				sAttributes);
		_log.debug("Debug : listOfAttributesInResourceInstanceMask = {}", listOfAttributesInResourceInstanceMask);

		updatedIDs = updateObjectWithCRUD(context, jsonItems, listOfAttributesInResourceInstanceMask,
				"dsrsc:ResourceItemInstance", null);

		return updatedIDs;
	}


	public ENOXJsonObjectBuilder deleteResourceInstances(Context context, JsonArray jsonItems) throws Exception {
		_log.info("dsrscAuthoringImpl_V2::deleteResourceInstances");
		_log.entry(context, jsonItems);

		String sMessage = dsrscResourceBundle.getTranslation(context,"dsrsc.deleteResourceInstances.Fail");

		if (context == null || jsonItems == null)
			return ENOXMiscTools.getStandardResponseFail(sMessage);
		CommonCRUDProvider dataCrudHandler = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY,CommonCRUDProvider.DB_3DSpace,context);
		if (dataCrudHandler == null)
			return ENOXMiscTools.getStandardResponseFail(sMessage);

		List<Map<String, List<Object>>> lstHshCrudData = new ArrayList<Map<String, List<Object>>>();
		String sID;
		// Each array element must be a JSON string ID, since getString(i) throws
		// ClassCastException for any other value. Every ID becomes a Delete entry typed
		// dsrsc:ResourceItemInstance, with no type lookup as in deleteResources.
		for (int i = 0; i < jsonItems.size(); i++) {
			sID = jsonItems.getString(i);
			Map<String, List<Object>> hshCrudData = new HashMap<String, List<Object>>();
			hshCrudData.put(CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Delete));
			hshCrudData.put(CommonCRUDProvider.Type, Arrays
					.asList("dsrsc:ResourceItemInstance"));
			hshCrudData.put(CommonCRUDProvider.Id, Arrays.asList(sID));
			lstHshCrudData.add(hshCrudData);
		}

		// An empty array skips the CRUD calls and the commit entirely.
		if (lstHshCrudData.size() > 0) {

			_log.debug("Debug : lstHshCrudData = {}", lstHshCrudData);

			dataCrudHandler.invokeAdd(lstHshCrudData);
			if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
				_log.debug("result " + dataCrudHandler.getStatusMessage());
				throw new ENOXException(400, dataCrudHandler.getStatusMessage());
			}
			dataCrudHandler.invokeSave();

			if (dataCrudHandler != null) {
				_log.debug("Debug : resultId = {}", dataCrudHandler.getStatusCode());
				if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
					_log.debug("result " + dataCrudHandler.getStatusMessage());
					throw new ENOXException(400, dataCrudHandler.getStatusMessage());
				}
				// Commits only after both status checks have passed, and only then switches the
				// message to the success text.
				ContextUtil.commitTransaction(context);

				sMessage = dsrscResourceBundle.getTranslation(context,"dsrsc.deleteResourceInstances.Success");

			}
		}

		return ENOXMiscTools.getStandardResponseSuccess(sMessage);

	}

	/******************************************************************************
	 ********************************************************************************
	 * LINKS AUTHORING **************************************************************
	 ********************************************************************************
	 *****************************************************************************/

	/**
	 * This method Create the Link between the Resource Asset and
	 * GenericResourceRef of Resources in Database
	 * 
	 * @param context          : user context
	 * @param sResourceAssetID : Resource Asset Id
	 * @param outJsonObject    : GenericResourceRef Id of resources ("identifier")
	 * @return : success or fail message
	 * @throws Exception
	 * 
	 */
	public ENOXJsonObjectBuilder attachResourceAssetToGenericResourceRef(Context context, String sResourceAssetID,
			JsonObject outJsonObject) throws Exception {

		_log.info("dsrscAuthoringImpl_V2::attachResourceAssetToGenericResourceRef");
		_log.entry(context, sResourceAssetID, outJsonObject);

		String sMessage = dsrscResourceBundle.getTranslation(context,"dsrsc.Link.AttachFailed");

		if (context == null || sResourceAssetID == null || outJsonObject == null)
			return ENOXMiscTools.getStandardResponseFail(sMessage);

		// Only the identifier key is read. If it is missing, the method returns the fail response
		// instead of throwing.
		String GenericResourceRefItemId = null;

		if (outJsonObject.containsKey("identifier")){
			GenericResourceRefItemId = outJsonObject.getString("identifier");
		}

		if (GenericResourceRefItemId == null)
			return ENOXMiscTools.getStandardResponseFail(sMessage);
		_log.debug("Debug : GenericResourceRefItemId = {}", GenericResourceRefItemId);
		Map<String, List<Object>> hshCrudData = new HashMap<String, List<Object>>();
		CommonCRUDProvider dataCrudHandler = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY,CommonCRUDProvider.DB_3DSpace,context);

		if (dataCrudHandler != null) {

			_log.debug("Debug : dataCrudHandler = {}", dataCrudHandler);

			// The new link gets a placeholder ID that is never mapped back, since the response
			// carries only a message.
			String histoRefRefLinkId = dataCrudHandler.getNewId();
			hshCrudData.put(CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Create));
			hshCrudData.put(CommonCRUDProvider.Type, Arrays.asList(_sHistoRefRefLink));
			hshCrudData.put(CommonCRUDProvider.Id, Arrays.asList(histoRefRefLinkId));
			// The link runs from the generic resource reference to the asset; detach uses the same
			// orientation.
			hshCrudData.put("From_IDs", Arrays.asList(GenericResourceRefItemId));
			hshCrudData.put("TO_IDs", Arrays.asList(sResourceAssetID));
			List<Map<String, List<Object>>> lstHshCrudData = new ArrayList<Map<String, List<Object>>>();
			lstHshCrudData.add(hshCrudData);

			dataCrudHandler.invokeAdd(lstHshCrudData);
			if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
				_log.debug("result " + dataCrudHandler.getStatusMessage());
				throw new ENOXException(400, dataCrudHandler.getStatusMessage());
			}

			dataCrudHandler.invokeSave();

			if (dataCrudHandler != null) {
				// The commit happens only on a successful save; otherwise the provider's message
				// is thrown with code 400.
				if (dataCrudHandler.getStatusCode() == CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
					ContextUtil.commitTransaction(context);
				} else {
					_log.debug("resultId " + dataCrudHandler.getStatusMessage());
					throw new ENOXException(400, dataCrudHandler.getStatusMessage());
				}
			}

			sMessage = dsrscResourceBundle.getTranslation(context,"dsrsc.Link.AttachSuccess");

		}

		return ENOXMiscTools.getStandardResponseSuccess(sMessage);

	}

	/**
	 * This method Destroy the Link between the Resource Asset and
	 * GenericResourceRef of Resources in Database
	 * 
	 * @param context          : user context
	 * @param sResourceAssetID : Resource Asset Id
	 * @param outJsonObject    : GenericResourceRef Id of resources ("identifier")
	 * @return : success or fail message
	 * @throws Exception
	 * 
	 */
	public ENOXJsonObjectBuilder detachResourceAssetToGenericResourceRef(Context context, String sResourceAssetID,
			JsonObject outJsonObject) throws Exception {

		_log.info("dsrscAuthoringImpl_V2::detachResourceAssetToGenericResourceRef");
		_log.entry(context, sResourceAssetID, outJsonObject);

		String sMessage = dsrscResourceBundle.getTranslation(context,"dsrsc.Link.DetachFailed");

		if (context == null || sResourceAssetID == null || outJsonObject == null)
			return ENOXMiscTools.getStandardResponseFail(sMessage);

		// This reads the same identifier key as sResourceRefID below, so both variables always
		// hold the same value.
		String ResourceRefItemId = null;
		if (outJsonObject.containsKey("identifier")){
			ResourceRefItemId = outJsonObject.getString("identifier");
		}

		// sResourceRefID is the value that gets validated and written into the Delete entry.
		String sResourceRefID = null;
		if (outJsonObject.containsKey("identifier")){
			sResourceRefID = outJsonObject.getString("identifier");
		}
		_log.debug("Debug : resourceRefID = {}", sResourceRefID);
		if (null != sResourceRefID) {
			// The identifier must be of type VPMReference or the call fails with code 400. A
			// missing identifier skips this check and reaches the CRUD call with a null From_IDs
			// entry.
			if (!CommonMiscUtil.isIDTypeOf(context, sResourceRefID, _sReferenceType)) {
				throw new ENOXException(400,
						dsrscResourceBundle.getTranslation(context, "dsrsc.createResourceInstances.unsupportedID",
								new String[] { ResourceRefItemId, sResourceRefID }));
			}
		}

		List<Map<String, List<Object>>> lstHshCrudData = null;


		Map<String, List<Object>> hshCrudData = new HashMap<String, List<Object>>();
		CommonCRUDProvider dataCrudHandler = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY,CommonCRUDProvider.DB_3DSpace,context);

		if (dataCrudHandler != null) {

			_log.debug("Debug : dataCrudHandler = {}", dataCrudHandler);

			// The Delete entry carries a fresh placeholder ID from getNewId together with the link
			// type and its two ends, rather than a stored link ID.
			String histoRefRefLinkId = dataCrudHandler.getNewId();

			_log.debug("Debug : histoRefRefLinkId = {}", histoRefRefLinkId);
			hshCrudData.put(CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Delete));
			hshCrudData.put(CommonCRUDProvider.Type, Arrays.asList(_sHistoRefRefLink));
			hshCrudData.put(CommonCRUDProvider.Id, Arrays.asList(histoRefRefLinkId));
			// From and To are set the same way as in attach: reference first, asset second.
			hshCrudData.put("From_IDs", Arrays.asList(sResourceRefID));
			hshCrudData.put("TO_IDs", Arrays.asList(sResourceAssetID));
			lstHshCrudData = new ArrayList<Map<String, List<Object>>>();
			lstHshCrudData.add(hshCrudData);
			dataCrudHandler.invokeAdd(lstHshCrudData);
			if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
				_log.debug("result " + dataCrudHandler.getStatusMessage());
				throw new ENOXException(400, dataCrudHandler.getStatusMessage());
			}

			dataCrudHandler.invokeSave();
			if (dataCrudHandler != null) {
				if (dataCrudHandler.getStatusCode() == CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
					ContextUtil.commitTransaction(context);
				} else {
					_log.debug("resultId " + dataCrudHandler.getStatusMessage());
					throw new ENOXException(400, dataCrudHandler.getStatusMessage());
				}
			}

			sMessage = dsrscResourceBundle.getTranslation(context,"dsrsc.Link.DetachSuccess");

		}

		return ENOXMiscTools.getStandardResponseSuccess(sMessage);

	}

	/******************************************************************************
	 ********************************************************************************
	 * UTILITY SERVICES *************************************************************
	 ********************************************************************************
	 *****************************************************************************/

	/**
	 * This method input Serial Number Attributes to the Asset Resource in Database
	 * 
	 * @param context       : user context
	 * @param outJsonObject : Resource Assets with their Serial Number
	 * @return : success message
	 * @throws Exception
	 * 
	 */
	public ENOXJsonObjectBuilder setSerialNumber(Context context, JsonObject outJsonObject) throws Exception {
		_log.info("dsrscAuthoringImpl_V2::setSerialNumber");
		_log.entry(context, outJsonObject);
		// If the payload parses to null or has no asset list, the method falls through to the
		// success response with nothing changed.
		dsrscSerialNumberPayload serialNumberPayload = (dsrscSerialNumberPayload) dsrscPayloadServices
				.JSONToPayload(outJsonObject.toString(), dsrscSerialNumberPayload.class);
		if (serialNumberPayload != null) {
			_log.debug("Debug : serialNumberPayload = {}", serialNumberPayload);
			List<dsrscReferenceAssetPayload> listReferenceAsset = serialNumberPayload.getReferenceAssetArray();
			if (listReferenceAsset != null) {

				_log.debug("Debug : ListReferenceAsset = {}", listReferenceAsset);
				int nbInstancesToCreate = listReferenceAsset.size();
				for (int i = 0; i < nbInstancesToCreate; i++) {
					dsrscReferenceAssetPayload referenceAsset = listReferenceAsset.get(i);
					if (referenceAsset != null) {
						_log.debug("Debug : referenceAsset = {}", referenceAsset);
						String rootID = referenceAsset.getIdentifier();
						String serialNumber = referenceAsset.getSerialNumber();
						_log.debug("Debug : rootID = {}, serialNumber = {}", rootID, serialNumber);
						// Stops at the first asset whose serial number could not be set, naming
						// its identifier. Assets earlier in the list have already been processed
						// by then.
						if (!_setSerialNumber(context, rootID, serialNumber)) {
							throw new ENOXException(400, dsrscResourceBundle
									.getTranslation(context, "dsrsc.SerialNumber.Fail", new String[] { rootID }));

						}
					}
				}
			}
		}
		return ENOXMiscTools.getStandardResponseSuccess(dsrscResourceBundle.getTranslation(context,"dsrsc.SerialNumber.Success"));

	}

	/**
	 * This method creates a Resource Asset from a Resource Item in Database
	 * 
	 * @param context       : user context
	 * @param outJsonObject : Resource Item
	 * @return : success message
	 * @throws Exception
	 * 
	 */
	public ENOXJsonObjectBuilder createResourceAssetFromResourceItem(Context context, JsonObject outJsonObject)
			throws Exception {
		_log.info("dsrscAuthoringImpl_V2::createResourceAssetFromResourceItem");
		_log.entry(context, outJsonObject);
		// A null argument returns null rather than a fail response.
		if (context == null || outJsonObject == null)
			return null;
		if (outJsonObject != null && outJsonObject.isEmpty()) {
			_log.error(
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
			throw new ENOXException(400,
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
		}
		
		// Any exception inside this block is logged and replaced by a 400 with the
		// CreateAsset.Fail text, so the original cause appears only in the log.
		try {

			// A missing identification service returns null instead of a response object.
			IOxidService jOxidService = IdentificationServicesProvider.getOxidService();
			if (jOxidService == null) {
				return null;
			}
			// SerializedAssetLiteUtil is built with a null second argument; its
			// createSAssetFromResource call below performs the creation.
			@SuppressWarnings("deprecation")
			SerializedAssetLiteUtil sUtils = new SerializedAssetLiteUtil(context, null);
			if (sUtils == null) {
				return null;
			}
			String identifier = null;
			String serialNumber = null;
			String name = null;
			String description = null;
			// All four keys are optional. Any missing one is passed to createSAssetFromResource as
			// null.
			if (outJsonObject.containsKey("identifier")){
				identifier = outJsonObject.getString("identifier");
			}
			if (outJsonObject.containsKey("serialNumber")){
				serialNumber = outJsonObject.getString("serialNumber");
			}
			if (outJsonObject.containsKey("name")){
				name = outJsonObject.getString("name");
			}
			if (outJsonObject.containsKey("description")){
				description = outJsonObject.getString("description");
			}
			_log.debug("Debug : rootID = {}", identifier);
			// If the identifier does not resolve to an Oxid, one is built from the raw identifier
			// as a VPMReference business object, so creation is still attempted.
			Oxid currOxid = jOxidService.getOxidFromPid(context, identifier);
			if (currOxid == null)
				currOxid = new Oxid(identifier, _sReferenceType, BaseKind.businessobject);
			if (currOxid != null) {
				_log.debug("Debug : resourceRefOxid = {}", currOxid);
				INavBusObject navAssetResourceRef = sUtils.createSAssetFromResource(currOxid, serialNumber, name,
						description);
				if (navAssetResourceRef != null) {
					_log.debug("Debug : navAssetResourceRef = {}", navAssetResourceRef);
					IOxIdentifiable pIOxIdentifiable = (IOxIdentifiable) navAssetResourceRef;
					if (pIOxIdentifiable != null) {
						_log.debug("Debug : pIOxIdentifiable = {}", pIOxIdentifiable);
						// The new asset's physical ID is only logged; the response carries a
						// translated message, not the ID.
						String sPID = pIOxIdentifiable.getOxid().getPhysicalid();
						_log.debug("Debug : sPID = {}", sPID);
					}
					// The commit runs only when createSAssetFromResource returned an object.
					ContextUtil.commitTransaction(context);
				}
			}
		} catch (Exception exception) {
			_log.error(exception.getMessage());
			throw new ENOXException(400,
					dsrscResourceBundle.getTranslation(context,"dsrsc.CreateAsset.Fail"));

		}

		return ENOXMiscTools.getStandardResponseSuccess(dsrscResourceBundle
				.getTranslation(context, "dsrsc.CreateAsset.Success"));
	}

	/**
	 * This method attach Resources Flow. from outputs of Source to inputs of Target
	 * 
	 * @param context       : user context
	 * @param outJsonObject : Source ID, Target ID
	 * @return : success or fail message
	 * @throws Exception
	 * 
	 */
	public ENOXJsonObjectBuilder createResourceFlow(Context context, JsonObject outJsonObject) throws Exception {

		_log.info("dsrscAuthoringImpl_V2::createResourceFlow");
		_log.entry(context, outJsonObject);

		String sMessage = dsrscResourceBundle.getTranslation(context,"dsrsc.Link.AttachFailed");

		// A null argument returns the attach fail response; an empty object throws 400 just below.
		if (context == null || outJsonObject == null) {
			return ENOXMiscTools.getStandardResponseFail(sMessage);
		}

		if (outJsonObject != null && outJsonObject.isEmpty()) {
			_log.error(
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
			throw new ENOXException(400,
					dsrscResourceBundle.getTranslation(context,"dsrsc.JsonEmpty.Fail"));
		}

		String sSourceID = null;
		String sTargetID = null;
		if (outJsonObject.containsKey("source")){
			sSourceID = outJsonObject.getString("source");
		}
		if (outJsonObject.containsKey("target")){
			sTargetID = outJsonObject.getString("target");
		}

		// Both source and target are needed. If either is missing, the method returns the fail
		// response rather than throwing.
		if (sSourceID == null || sTargetID == null) {
			return ENOXMiscTools.getStandardResponseFail(sMessage);
		}
		_log.debug("Debug : sSourceID = {}", sSourceID);
		_log.debug("Debug : sTargetID = {}", sTargetID);
		Map<String, List<Object>> hshCrudData = new HashMap<String, List<Object>>();
		CommonCRUDProvider dataCrudHandler = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY,CommonCRUDProvider.DB_3DSpace,context);

		if (dataCrudHandler != null) {
			_log.debug("Debug : dataCrudHandler = {}", dataCrudHandler);

			// Creates one flow connection with a placeholder ID that is not mapped back.
			String rscFlowCnxId = dataCrudHandler.getNewId();
			hshCrudData.put(CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Create));
			hshCrudData.put(CommonCRUDProvider.Type, Arrays.asList(_sRmiFlowCnx));
			hshCrudData.put(CommonCRUDProvider.Id, Arrays.asList(rscFlowCnxId));
			// The connection runs from the source's outputs to the target's inputs, as the
			// method's own description states.
			hshCrudData.put("From_IDs", Arrays.asList(sSourceID));
			hshCrudData.put("TO_IDs", Arrays.asList(sTargetID));
			List<Map<String, List<Object>>> lstHshCrudData = new ArrayList<Map<String, List<Object>>>();
			lstHshCrudData.add(hshCrudData);
			dataCrudHandler.invokeAdd(lstHshCrudData);
			if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
				_log.debug("result " + dataCrudHandler.getStatusMessage());
				throw new ENOXException(400, dataCrudHandler.getStatusMessage());
			}

			dataCrudHandler.invokeSave();
			if (dataCrudHandler != null) {
				if (dataCrudHandler.getStatusCode() == CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
					ContextUtil.commitTransaction(context);
				} else {
					_log.debug("resultId " + dataCrudHandler.getStatusMessage());
					throw new ENOXException(400, dataCrudHandler.getStatusMessage());
				}
			}

			sMessage = dsrscResourceBundle.getTranslation(context,"dsrsc.Link.AttachSuccess");
		}

		return ENOXMiscTools.getStandardResponseSuccess(sMessage);
	}


	/******************************************************************************
	 ********************************************************************************
	 * UTILITIES ********************************************************************
	 ********************************************************************************
	 *****************************************************************************/

	/**
	 * This method retrieves the resources implemented by manufacturing operation occurrences.
	 * 
	 * @param context       : user context
	 * @param jsonArrayPOFI : operation occurrence paths (physical ids separated by '/')
	 * @return : implement links with their where, who and with resources
	 * @throws Exception
	 * 
	 */
	@Override
	public ENOXJsonObjectBuilder getResourcesOccFromMfgOperationOcc(Context context, JsonArray jsonArrayPOFI)
			throws Exception {

		_log.info("dsrscAuthoringImpl_V2::getResourcesOccFromMfgOperationOcc");
		_log.entry(context, jsonArrayPOFI);

		String sMessage = dsrscResourceBundle.getTranslation(context,"dsrsc.getResourceOcc.Fail");

		if (context == null || jsonArrayPOFI == null) {
			return ENOXMiscTools.getStandardResponseFail(sMessage);
		}
		// At most 10 paths are accepted. This fixed bound is separate from CommonMiscUtil's
		// item-count limit.
		int nNbPofi = jsonArrayPOFI.size();
		// The message reports how many paths were received, not the bound: 11 paths fail with
		// ItemCountExceeded naming 11.
		if(nNbPofi > 10) {
			_log.error(dsrscResourceBundle
    				.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nNbPofi)}));
    		throw new ENOXException(400,
    				dsrscResourceBundle.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nNbPofi)}));
		}
		
		// Both services are required; if either is unavailable the method returns null rather than
		// a response.
		IVPLMRscImplLinkNav rscImplNav = IVPLMRscImplLinkProvider.getRscImplLinkNavItf();
		if (rscImplNav == null) {
			return null;
		}
		IOxidService jOxidService = IdentificationServicesProvider.getOxidService();
		if (jOxidService == null) {
			return null;
		}
		ENOXJsonObjectBuilder enoxJsonReturnBuilder= new ENOXJsonObjectBuilder();

		@SuppressWarnings("deprecation")
		List<List<INavBusConnection>> listPathOfInstances = new ArrayList<>();
		for (int i = 0 ; i < nNbPofi ; i++ ) {
			String sPOFI = jsonArrayPOFI.getString(i);
			_log.debug("Debug : sPOFI = {}", sPOFI);
			ArrayList<INavBusConnection> listPathOfInstance = new ArrayList<>();
			// A limit of -1 keeps trailing empty segments, so "A/B/" yields three segments, the
			// last one empty, and each is passed to getOxidFromPid.
			String pidArray[] = sPOFI.split("/", -1);
			for (int j = 0; j < pidArray.length; j++) {

				Oxid currOxid = jOxidService.getOxidFromPid(context, pidArray[j]);
				_log.debug("Debug : currOxid = {}", currOxid);
				if (currOxid!=null) {
					// Only segments whose Oxid is a connection are kept, so object IDs are dropped
					// and each instance path holds just its connections, in path order.
					if (currOxid.getKind().equals(BaseKind.connection)) {
						INavBusConnection iNavBusCnx = NavigationServicesProvider.getNavBusProvider().createNavBusConnection(context,currOxid);
						if(iNavBusCnx!=null) {
							listPathOfInstance.add(iNavBusCnx);
						}
					}
				}
			}
			_log.debug("Debug : ListPathOfInstance = {}", listPathOfInstance);
			// A path with no usable connection is not added, so listPathOfInstances can be shorter
			// than the input array.
			if (listPathOfInstance != null && listPathOfInstance.size() > 0) {
				listPathOfInstances.add(listPathOfInstance);
			}
		}
		dsrscComputedProperties computedProperties = new dsrscComputedProperties();
		ENOXJsonArrayBuilder listJsonOUTLinks = new ENOXJsonArrayBuilder();
		int nIt = 0;
		// Returns one list of implement links for each submitted instance path, taken from the
		// implemented side.
		List<List<INavBusObject>> listOfListLinks = rscImplNav.getLinksFromPathOfInstancesOfImplemented(context, listPathOfInstances);
		if (listOfListLinks != null && listOfListLinks.size() > 0) {
			_log.debug("Debug : listOfListLinks = {}", listOfListLinks);
			int nbPathOfInstances = listOfListLinks.size();
			for (int i = 0; i < nbPathOfInstances; i++) {
				List<INavBusObject> listOfLinks = listOfListLinks.get(i);
				if (listOfLinks != null && listOfLinks.size() > 0) {
					_log.debug("Debug : listOfLinks = {}", listOfLinks);
					int nNbLinks = listOfLinks.size();
					for (int k = 0; k < nNbLinks; k++) {
						ENOXJsonObjectBuilder enoxJsonOUTLink = new ENOXJsonObjectBuilder();
						INavBusObject implLink = listOfLinks.get(k);
						if (implLink != null) {
							_log.debug("Debug : link = {}", implLink);
							IOxIdentifiable pIOxIdentifiable = (IOxIdentifiable) implLink;
							if (pIOxIdentifiable != null) {
								// operationOcc is taken from the input array at the same index i
								// as the link list being read.
								enoxJsonOUTLink.add("operationOcc", jsonArrayPOFI.getString(i));
								_log.debug("Debug : pIOxIdentifiable = {}", pIOxIdentifiable);
								String sPID = pIOxIdentifiable.getOxid().getPhysicalid();
								enoxJsonOUTLink.add("implementLinkId", sPID);
								// The where, who and with resources are each computed from the
								// link's physical ID by dsrscComputedProperties.
								enoxJsonOUTLink.add("whereResource", computedProperties
										.getWhereResourceFromImplementLink(context, sPID));
								enoxJsonOUTLink.add("whoResource", computedProperties
										.getWhoResourceFromImplementLink(context, sPID));
								enoxJsonOUTLink.add("withResource", computedProperties
										.getWithResourceFromImplementLink(context, sPID));
							}
							listJsonOUTLinks.add(enoxJsonOUTLink);

						}
						// nIt counts every slot of every non-empty link list and is reported as
						// totalItems.
						nIt += 1;
					}
				}
			}
		}
		// The response has two keys: totalItems holds the count and member holds the array of link
		// objects.
		enoxJsonReturnBuilder.add("totalItems", nIt);
		enoxJsonReturnBuilder.add("member", listJsonOUTLinks);
		return enoxJsonReturnBuilder;
	}





	/******************************************************************************
	 ********************************************************************************
	 * PRIVATE FUNCTIONS UTILITIES **************************************************
	 ********************************************************************************
	 *****************************************************************************/

	/**
	 * This method retrieve the Attributes to display for a Resources.
	 * 
	 * @param context : user context
	 * @return : list of attributes to display in a mask.
	 * @throws Exception
	 * 
	 */
	private List<String> buildListOfAttributesInResourceMask(Context context, String sAttributes) throws Exception {
		_log.info("dsrscAuthoringImpl_V2::buildListOfAttributesInResourceMask");
		_log.entry(context);
		if (context == null)
			return null;
		// The variable starts as null, so the branch below always runs and a new list is built on
		// every call; nothing is cached.
		List<String> listOfAttributesInResourceMask = null;
		
        ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);

		if (listOfAttributesInResourceMask == null) {
			listOfAttributesInResourceMask = new ArrayList<>();
			// ENOXMask parses the attribute string in the extended context, and its fields' keys
			// become the accepted attribute names.
			ENOXMask _resourcesMask = new ENOXMask(xContext, sAttributes);
			if (null != _resourcesMask) {
				_log.debug("Debug : getMaskFields = {}", _resourcesMask.getMaskFields());
					for (ENOXField enoxField : (List<ENOXField>) (List) _resourcesMask.getMaskFields()) {
						_log.debug("Debug : enoxField.getFieldKey() = {}", enoxField.getFieldKey());					
						listOfAttributesInResourceMask.add(enoxField.getFieldKey());
					}

				// cestamp is appended once if the mask lacks it, so a payload key named cestamp
				// passes the mask check in addNewResouces. Example: fields name and description
				// give [name, description, cestamp].
				if (!listOfAttributesInResourceMask.contains("cestamp"))
				listOfAttributesInResourceMask.add("cestamp");
			}
		}
		return listOfAttributesInResourceMask;
	}

	/**
	 * Same construction as the resource mask list, but with less logging; it also always ends with
	 * cestamp.
	 */
	private List<String> buildListOfAttributesInResourceInstanceMask(Context context, String sAttributes)
			throws Exception {
		_log.info("dsrscAuthoringImpl::buildListOfAttributesInResourceInstanceMask");
		_log.entry(context);
		if (context == null)
			return null;
		List<String> listOfAttributesInResourceInstanceMask = null;
		
        ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);

		if (listOfAttributesInResourceInstanceMask == null) {
			listOfAttributesInResourceInstanceMask = new ArrayList<>();
			ENOXMask _resourcesInstanceMask = new ENOXMask(xContext, sAttributes);
			if (null != _resourcesInstanceMask) {
				// Field keys are added in the mask's own order, which is then the order of the
				// returned list.
				for (ENOXField enoxField : (List<ENOXField>) (List) _resourcesInstanceMask.getMaskFields()) {
					listOfAttributesInResourceInstanceMask.add(enoxField.getFieldKey());
				}
				// Appends cestamp only when the mask does not already contain it, so the key never
				// appears twice.
				if (!listOfAttributesInResourceInstanceMask.contains("cestamp"))
					listOfAttributesInResourceInstanceMask.add("cestamp");
				 
			}
		}
		return listOfAttributesInResourceInstanceMask;
	}

	/**
	 * This method loops through the outer json structure from the API payload to
	 * build the Enovia crud map from it
	 * 
	 * @param context                 : user context
	 * @param enoxContext             :
	 * @param dataCrudHandler         :
	 * @param outJsonObject           : json input from API
	 * @param lstHshCrudData          : Enovia CRUD input
	 * @param sType                   :
	 * @param attributesInRootMask    : list of attributes contained in the mask
	 * @param listForbiddenAttributes : attributes that may not be set, or null
	 * @return Enovia CRUD tempIds
	 * @throws Exception
	 */
	private List<String> addNewResouces(Context context, ENOXContext enoxContext, CommonCRUDProvider dataCrudHandler,
			JsonObject outJsonObject, List<Map<String, List<Object>>> lstHshCrudData, String sType,
			List<String> attributesInRootMask,List<String> listForbiddenAttributes) throws Exception {

		_log.info("dsrscAuthoringImpl_V2::addNewResouces");
		
		_log.entry(context, enoxContext, dataCrudHandler, outJsonObject, sType, lstHshCrudData);

		// One temporary ID per item, appended in item order before that item is validated. Every
		// failed check throws, so the caller never receives a partial list.
		List<String> lstResourceItemID = new ArrayList<String>();
		 
		// Get the inner json items from outer json structure
		if(!outJsonObject.containsKey("items"))
			throw new ENOXException(400, dsrscResourceBundle.getTranslation(context,"dsrsc.PayloadAttributeMissing", new String[] {"items"}));

		// getJsonArray returns the items array; the containsKey test above guarantees the key
		// exists.
		JsonArray jsonItems = outJsonObject.getJsonArray("items");
		
		int nbResourceItems = jsonItems.size();
		
		// check Items count is within the limit
        if (!CommonMiscUtil.isItemCountWithinLimit(context, nbResourceItems)) {
        	int nLimit = CommonMiscUtil.getItemCountLimit(context); // get item count limit
    		_log.error(dsrscResourceBundle
    				.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
    		throw new ENOXException(400,
    				dsrscResourceBundle.getTranslation(context, "dsrsc.ItemCountExceeded",new String[] {String.valueOf(nLimit)}));
        }

		// Each pass produces exactly one map and one temporary ID, keeping the two lists aligned
		// by index.
		for (int i = 0; i < nbResourceItems; i++) {
			// Generate a Enovia temporary Pid for the CRUD
			String tempPid = dataCrudHandler.getNewId();
			// The ID is recorded before validation; if validation fails, the exception discards
			// the whole list.
			lstResourceItemID.add(tempPid);
			Map<String, List<Object>> hshCrudData = new HashMap<String, List<Object>>();
			JsonObject inner_Item = jsonItems.getJsonObject(i);

			// Get the inner attributes from inner json structure
			if(!inner_Item.containsKey("attributes"))
				throw new ENOXException(400, dsrscResourceBundle.getTranslation(context,"dsrsc.PayloadAttributeMissing", new String[] {"attributes"}));
			
			JsonObject jsonAttributes = inner_Item.getJsonObject("attributes");
 
			// from attributes - Enovia standard values
			if(!jsonAttributes.containsKey("type")){
				_log.error(
						dsrscResourceBundle.getTranslation(context,"dsrsc.PayloadAttributeMissing", new String[] {"type"}));
				throw new ENOXException(400,
						dsrscResourceBundle.getTranslation(context,"dsrsc.PayloadAttributeMissing", new String[] {"type"}));
 
			}
 
			_log.debug("Debug : type = {}", jsonAttributes.getString("type"));

			
			// The CRUD map's Type, set further down, is the caller's sType; this payload value is
			// used only for the kind check and for the customer attribute helper.
			String sType_in = jsonAttributes.getString("type");
	        _log.debug("Debug : _sReferenceType = {}",_sReferenceType);

			// The payload type must be VPMReference or a subtype of it, otherwise the request
			// fails with unsupportedType naming that type.
			boolean isaKindOf = CommonMiscUtil.isaKindOf(context, sType_in ,_sReferenceType);
			_log.debug("Debug : isaKindOf = {}",isaKindOf);
			if(!isaKindOf){
				_log.error(
						dsrscResourceBundle.getTranslation(context, "dsrsc.addNewResouces.unsupportedType",
								new String[] { sType_in }));
				throw new ENOXException(400,
						dsrscResourceBundle.getTranslation(context, "dsrsc.addNewResouces.unsupportedType",
								new String[] { sType_in }));
			}
			
			// Enterprise and customer attributes are written before Action, Type and Id, so
			// HashMap.put on those three keys replaces anything the helpers stored under the same
			// keys.
			EnterpriseAttributesUtil.addEnterpriseAttributesToCRUDMapFromPayload(context, enoxContext, jsonAttributes, hshCrudData);
			
			// from data > attributes - Customer values
			try {
				// A failure in the customer attribute helper is reported as an invalid interface
				// for this type, with the helper's own message included.
				CustomerAtttributesUtil.addCustomerAttributesToCRUDMapFromPayload(context, jsonAttributes, hshCrudData, sType_in);
			} catch (Exception ex) {
				_log.error(
						dsrscResourceBundle.getTranslation(context, "dsrsc.addNewResouces.interfaceInvalid",
								new String[] { ex.getMessage(), sType_in }));
				throw new ENOXException(400,
						dsrscResourceBundle.getTranslation(context, "dsrsc.addNewResouces.interfaceInvalid",
								new String[] { ex.getMessage(), sType_in }));
			}
			

			// get the initial data set of standard attributes coming from the post data
			hshCrudData.put(CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Create));
			// Type comes from the caller, for example dsrsc:Worker, and Id is the placeholder that
			// is resolved after the save.
			hshCrudData.put(CommonCRUDProvider.Type, Arrays.asList(sType));
			hshCrudData.put(CommonCRUDProvider.Id, Arrays.asList(tempPid));

			Set<Map.Entry<String, JsonValue>> setStandardAttr = jsonAttributes.entrySet();

			Iterator<Map.Entry<String, JsonValue>> jsonAttr = setStandardAttr.iterator();

			while (jsonAttr.hasNext()) {
				boolean skipAttribute = false;
				Map.Entry<String, JsonValue> entryObjStdAttr = jsonAttr.next();
				String sKey = entryObjStdAttr.getKey();
				JsonValue jsonValue = entryObjStdAttr.getValue();

				// customerAttributes was already handled by the helper above, so it is skipped
				// before the mask check.
				if(sKey.equals("customerAttributes")){
					continue;
				}
					// Every other key, including type and resourceType, must be in the mask list
					// or the whole request fails. This check runs before the reserved-name skip,
					// so reserved keys must also be in the mask.
					if (!attributesInRootMask.contains(sKey)) {
						_log.error(dsrscResourceBundle.getTranslation(context,
											"dsrsc.crudError.attributeInvalid", new String[] { sKey }));
		
							throw new ENOXException(400,
											dsrscResourceBundle.getTranslation(context, "dsrsc.crudError.attributeInvalid",
													new String[] { sKey, sType_in }));
						}
		
					//check the forbidden worker attributes
					if(listForbiddenAttributes != null && listForbiddenAttributes.contains(sKey)) {
			        	// A key in the forbidden list fails even after passing the mask check; the
			        	// error names the key and the payload type.
			        	_log.error(dsrscResourceBundle.getTranslationForErrorCode(context,  CommonResourceUtil.COMMON_NLS_KEY.FORBIDDEN_ATTRIBUTE.toString(), new String[] { sKey }));
			        	throw new ENOXException(400, dsrscResourceBundle.getTranslationForErrorCode(context,  CommonResourceUtil.COMMON_NLS_KEY.FORBIDDEN_ATTRIBUTE.toString(), new String[] { sKey , sType_in }));
			        }
				 

				// Skip reserved attributes
				for (CommonMiscUtil.AttributesToSkip attr : CommonMiscUtil.AttributesToSkip.values()) {
					// Keys equal to a constant name in CommonMiscUtil.AttributesToSkip pass
					// validation but are not written to the map. The comparison is an exact,
					// case-sensitive match against the enum name.
					if (attr.name().equals(sKey)) {
						skipAttribute = true;
						break;
					}
				}
				if (skipAttribute)
					continue;

				// Skip customer attributes (All is already processed)
				if (jsonValue instanceof JsonObject)
					continue;

				// Remaining scalar or array values are converted by JsonUtil and appended to the
				// map under their own key.
				Object sObj = JsonUtil.convertJsonValueToObject(jsonValue);
				CommonMiscUtil.addEntryToCRUDMap(hshCrudData, entryObjStdAttr.getKey(), sObj);

			}

			// The finished map is added in item order, matching the index of its temporary ID.
			lstHshCrudData.add(hshCrudData);
		}
		return lstResourceItemID;
	}

	/**
	 * Turns each item into an Update map keyed by its id, checks cestamp against the stored value,
	 * validates keys against the mask and the forbidden list, then runs one CRUD batch for all
	 * items.
	 */
	private Set<String> updateObjectWithCRUD(Context context, JsonArray jsonItems, List<String> attributesInMask,
			String sType, List<String> listForbiddenAttributes)
			throws Exception {
		_log.info("dsrscAuthoringImpl_V2::updateObjectWithCRUD");
		_log.entry(context, jsonItems, attributesInMask, sType);

		Set<String> updatedIDs = new HashSet<String>();
		List<Map<String, List<Object>>> lstHshCrudData = new ArrayList<Map<String, List<Object>>>();
        ENOXContext enoxContext = ENOXContextManager.getContextManager().getXContext(context);
		// iCRS supplies the stored cestamp that each payload cestamp is compared against.
		IENOXCRS iCRS = ENOXCRSFactory.getXCRS();

		Iterator<JsonValue> jsonItemIt = jsonItems.iterator();

		while (jsonItemIt.hasNext()) { // loop on items from outer json structure
			// Each element is cast to JsonObject, so a non-object element throws
			// ClassCastException. Here the attributes are the item's top-level keys; there is no
			// nested attributes object.
			JsonObject jsonAttributes = (JsonObject) jsonItemIt.next();
			_log.debug("Debug : jsonAttributes = {}", jsonAttributes);
			Map<String, List<Object>> hshCrudData = new HashMap<String, List<Object>>();
			hshCrudData.put(CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Update));
			String id = null;

			// Every item must carry an id, otherwise the whole batch fails with
			// PayloadAttributeMissing naming id.
			if(!jsonAttributes.containsKey("id")){
				_log.error(
						dsrscResourceBundle.getTranslation(context,"dsrsc.PayloadAttributeMissing", new String[] {"id"}));
				throw new ENOXException(400,
						dsrscResourceBundle.getTranslation(context,"dsrsc.PayloadAttributeMissing", new String[] {"id"}));
			}
			else { 
				id = (String) JsonUtil.convertJsonValueToObject(jsonAttributes.getJsonString("id"));
			}

			// The id is added to the result before its type is resolved. An id whose type lookup
			// returns null or empty is still returned, though no map is built for it.
			updatedIDs.add(id);

			// sType_in is the stored type, used for the customer attribute helper and for
			// messages; the CRUD Type uses the caller's sType.
			String sType_in = CommonMiscUtil.getTypeFromID(context, id);
			if(sType_in != null && !sType_in.isEmpty())
			{
				Set<Map.Entry<String, JsonValue>> setJsonAttr = jsonAttributes.entrySet();
				Iterator<Map.Entry<String, JsonValue>> setJsonAttrIt = setJsonAttr.iterator();
				while (setJsonAttrIt.hasNext()) { // loop on attributes from "attributes" object

					Map.Entry<String, JsonValue> entryObjStdAttr = setJsonAttrIt.next();
					boolean skipAttribute = false;
					String sKey = entryObjStdAttr.getKey();
					JsonValue jsonValue = entryObjStdAttr.getValue();
					// Values are converted before any check because the cestamp comparison needs
					// the converted object.
					Object sObj = JsonUtil.convertJsonValueToObject(jsonValue);

					// cestamp must be a string equal to the stored stamp; a mismatch or a
					// non-string value gives a 400 and aborts the batch. A matching stamp is not
					// written to the map.
					if (sKey.equals("cestamp")) { // cestamp validation
						String stampDB = iCRS.getCEStamp(enoxContext, id);
						if (sObj instanceof String && stampDB.equals(sObj)) {
							// cestamp is ok
						} else {
							// cestamp is not ok
							_log.error(dsrscResourceBundle.getTranslation(context,
								"dsrsc.updateObjectWithCRUD.CEstampDeprecated"));
							throw new ENOXException(400,
								dsrscResourceBundle.getTranslation(context,
									"dsrsc.updateObjectWithCRUD.CEstampDeprecated"));
						}
						continue;
					}

					// customerAttributes is skipped here and handled by the helper after the loop.
					if (sKey.equals("customerAttributes")) {
						continue;
					}
		
					// The id key goes through this same check, so the mask list must contain id
					// for any update to pass.
					if (!attributesInMask.contains(sKey)) {
						_log.error(dsrscResourceBundle.getTranslation(context,
								"dsrsc.crudError.attributeInvalid", new String[] { sKey, sType }));

						throw new ENOXException(400,
								dsrscResourceBundle.getTranslation(context, "dsrsc.crudError.attributeInvalid",
										new String[] { sKey, sType }));
					}

					//check the forbidden worker attributes
					if(listForbiddenAttributes != null && listForbiddenAttributes.contains(sKey)) {
			        	// Forbidden keys are rejected only when a list was passed, which
			        	// updateResources does for dsrsc:Worker alone.
			        	_log.error(dsrscResourceBundle.getTranslationForErrorCode(context,  CommonResourceUtil.COMMON_NLS_KEY.FORBIDDEN_ATTRIBUTE.toString(), new String[] { sKey }));
			        	throw new ENOXException(400, dsrscResourceBundle.getTranslationForErrorCode(context,  CommonResourceUtil.COMMON_NLS_KEY.FORBIDDEN_ATTRIBUTE.toString(), new String[] { sKey , sType_in }));
			        }
		 

					// Skip reserved attributes
					for (CommonMiscUtil.AttributesToSkip attr : CommonMiscUtil.AttributesToSkip.values()) {
						if (attr.name().equals(sKey)) {
							skipAttribute = true;
							break;
						}
					}
					if (skipAttribute)
						continue;

					// Skip customer attributes (All is already processed)
					if (jsonValue instanceof JsonObject)
						continue;

					CommonMiscUtil.addEntryToCRUDMap(hshCrudData, entryObjStdAttr.getKey(), sObj);
				} // end of while loop for standard attributes

				// Id and Type are put after the attribute loop, so they replace any same-named
				// entries taken from the attributes.
				if (id != null) {
					hshCrudData.put(CommonCRUDProvider.Id, Arrays.asList(id));
					hshCrudData.put(CommonCRUDProvider.Type, Arrays.asList(sType));
					// Enterprise and customer attributes are added after the standard ones; the
					// customer helper works with the stored type sType_in.
					EnterpriseAttributesUtil.addEnterpriseAttributesToCRUDMapFromPayload(context, enoxContext, jsonAttributes, hshCrudData);
					// from customerAttributes - Customer values
					try {
						CustomerAtttributesUtil.addCustomerAttributesToCRUDMapFromPayload(context, jsonAttributes, hshCrudData, sType_in);
					} catch (Exception e) {
						throw new ENOXException(400,
								dsrscResourceBundle.getTranslation(context, "dsrsc.addNewResouces.interfaceInvalid",
										new String[] { e.getMessage(), sType_in }));
					}

					try {
						// When the helpers produced an Extensions entry, addSpecializedExtensions
						// applies those extensions to the object right away, before the CRUD batch
						// runs. A failure here becomes UpdateFailed.
						String specificExtensions = CommonCRUDProvider.Extensions;
						if (hshCrudData.containsKey(specificExtensions)) {
							CustomerAtttributesUtil.addSpecializedExtensions(context, id, (List) hshCrudData.get(specificExtensions));
						}
					} catch (Exception ei) {
						throw new ENOXException(400,
								dsrscResourceBundle.getTranslation(context, "dsrsc.UpdateFailed", new String[] { ei.toString() }));
					}

					// Only items whose stored type resolved reach this line and join the batch.
					lstHshCrudData.add(hshCrudData);
				} // end of if statement for id check
			} // end of if statement for type check
		} // end of loop on jsonItems

		// One provider serves the whole batch. If no item produced a map, an empty list is passed
		// to invokeAdd.
		CommonCRUDProvider dataCrudHandler = new CommonCRUDProvider(CommonCRUDProvider.CRUDVersion.CRUD_VERSION_RESOURCE_ONLY,CommonCRUDProvider.DB_3DSpace,context);

		dataCrudHandler.invokeAdd(lstHshCrudData);
		if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
			_log.debug("result " + dataCrudHandler.getStatusMessage());
			throw new ENOXException(400, dataCrudHandler.getStatusMessage());
		}
		dataCrudHandler.invokeSave();
		// A failed save throws with the provider's message; otherwise the ids collected above are
		// returned.
		if (dataCrudHandler.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
			_log.debug("resultId " + dataCrudHandler.getStatusMessage());
			throw new ENOXException(400, dataCrudHandler.getStatusMessage());
		}
		return updatedIDs;
	}

	/**
	 * Returns true only after transformOrUpdateToResourceAsset completes without throwing. Any
	 * null input, missing service, unresolved ID, missing navigation object or missing factory
	 * returns false, and so does an exception from the transform.
	 */
	private boolean _setSerialNumber(Context context, String rootID, String sNumber) throws Exception {
		_log.info("dsrscAuthoringImpl_V2::setSerialNumber");
		_log.entry(context, rootID, sNumber);
		boolean toReturn = false;
		IOxidService jOxidService = IdentificationServicesProvider.getOxidService();
		_log.debug("Debug : oxidService = {}", jOxidService);
		if (context == null || rootID == null || sNumber == null || jOxidService == null)
			return toReturn;
		Oxid currOxid = jOxidService.getOxidFromPid(context, rootID);
		_log.debug("Debug : currOxid = {}", currOxid);
		if (currOxid != null) {
			_log.debug("Debug : currOxid = {}", currOxid);
			INavBusObject iNavBus = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,
					currOxid);
			if (iNavBus != null) {
				_log.debug("Debug : iNavBus = {}", iNavBus);
				try {
					IVPLMGenericAndAssetResourceAuthoring genericAndAssetResourceAuthoringFactory = VPLMGenericAndAssetResourceServicesProvider
							.getGenericAndAssetResourceAuthoringFactory();
					if (genericAndAssetResourceAuthoringFactory != null) {
						// The serial number is passed along with the navigation object built from
						// the resolved Oxid.
						genericAndAssetResourceAuthoringFactory.transformOrUpdateToResourceAsset(context, iNavBus,
								sNumber);
						toReturn = true;

					}
				} catch (Exception e) {
					// The exception is logged and swallowed, so the caller sees only the false
					// result.
					_log.catching(e);
					_log.error("dsrscAuthoringImpl::setSerialNumber");
				}

			}
		}
		return toReturn;
	}

	/**
	 * Throws for the first key of _mandatoryAttr missing from the object; for {type: X} the error
	 * names resourceType. Only presence is checked, not the value's type or emptiness.
	 */
	private void checkMandatoryAttrInPayload(Context ctx, JsonObject outJsonObject) throws Exception {
		_log.info("dsrscAuthoringImpl_V2::checkMandatoryAttrInPayload");
		_log.entry(ctx, outJsonObject);
		for (int i = 0, size = dsrscAuthoringImpl_V2._mandatoryAttr.length; i < size; i++) {
			String strKey = dsrscAuthoringImpl_V2._mandatoryAttr[i];

			if (!outJsonObject.containsKey(strKey)) {
				throw new ENOXException(400,
						dsrscResourceBundle.getTranslation(ctx, "dsrsc.PayloadAttributeMissing", new String[] { strKey }));
			}
		}
	}


	// START RESOURCE PARAMETER CREATION
	@Override
	public List<String> createResourceParameterList(Context context,JsonObject paramPayload, String resourceId) throws Exception {
		// Delegates to createReferences, inherited from the parent, passing false as its last
		// argument.
		return createReferences(context, paramPayload, resourceId,false);
	}


	/**
	 * For a list of resourceParameter JSON objects, creates the corresponding resourceParameter objects
	 * from the target resource.
	 * 
	 * Attributes CRUD information is built from JSON payload.
	 */
	@Override
	public List<String> createResourceParameter(Context context, String sAttr, String targetResourceId, String interfaceType,JsonObject paramPayload) throws Exception {

		// Stored IDs in item order, filled only after a successful save.
		List<String> resourceParameterIds = new ArrayList<String>();
		
		// Uses the parent's CRUD version and, for messages, the parent's handler, unlike the
		// methods above that use dsrscResourceBundle.
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(getCRUDVersion(),CommonCRUDProvider.DB_3DSpace,context);
		
		/* Validate and return items */
        JsonArray items = (JsonArray)getValidJsonValueFromPayloadEntry(context, paramPayload,
        		"items", JsonValue.ValueType.ARRAY);
        // The parent helper validates that items is an array; the cast to JsonArray relies on
        // that.
        int nNbItems = items.size();
        
		// check  Items count is within the limit
        if (!CommonMiscUtil.isItemCountWithinLimit(context, nNbItems)) {
    		throw new ENOXException(400,getResourceHandler().getTranslationForErrorCode(context,CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(),
    				String.valueOf(CommonMiscUtil.getItemCountLimit(context)))); // get item count limit;
        }
        
		List<Map<String, List<Object>>> crudInput = new ArrayList<Map<String, List<Object>>>();
		
        List<String> tmpIds = new ArrayList<String>();
		for(int nIt = 0; nIt < nNbItems; nIt++) {
			
			// The placeholder is recorded so the stored ID can be looked up after the save, in the
			// same order as the items.
			String tmpResourceParameterId = crudProvider.getNewId();
			tmpIds.add(tmpResourceParameterId); // to be able to retrieve actual ids of saved rp objects.
			
			String resourceParameterType = null;
			
			HashMap<String, List<Object>> crudItem = new HashMap<String, List<Object>>();
			
			JsonObject jsonObject = items.getJsonObject(nIt);
			
			/* Validate and return type */
			JsonString typeJsonObject = (JsonString)getValidJsonValueFromPayloadEntry(context, jsonObject, "type", JsonValue.ValueType.STRING);
			
			resourceParameterType = typeJsonObject.getString();
	        
			// Check it is a valid discipline type
			if (!CommonMiscUtil.isaKindOf(context, resourceParameterType, CommonMiscUtil.getParsedBETypeFromMetaType(context, interfaceType))) {
				// otherwise check the classes types of the meta type
				List<String> forbiddenTypes = CommonMiscUtil.getParsedClassesTypesFromMetaType(context, interfaceType);
				// A type that is not a kind of the metaType's base type is still accepted when it
				// is a kind of any entry in forbiddenTypes. A match there sets isValidType, and
				// the loop stops at the first match.
				boolean isValidType = false;
				if(forbiddenTypes != null) {
					for(String aForbiddenType : forbiddenTypes) {
						if(CommonMiscUtil.isaKindOf(context, resourceParameterType, aForbiddenType)) {
							isValidType = true;
							break;
						}
					}
				}
				// If neither check matches, the request fails with UNSUPPORTED_TYPE naming the
				// payload type; items before this one are not yet saved.
				if(!isValidType) {
		    		throw new ENOXException(400,getResourceHandler().getTranslationForErrorCode(context,CommonResourceUtil.COMMON_NLS_KEY.UNSUPPORTED_TYPE.toString(),
		    				resourceParameterType));
				}
	        }
			
			// ID must be temporary one
			crudProvider.addEntryToCRUDMap(crudItem, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
			// The payload type, once validated, becomes the CRUD type, and the ID is the temporary
			// placeholder.
			crudProvider.addEntryToCRUDMap(crudItem, CommonCRUDProvider.Type, resourceParameterType);
			crudProvider.addEntryToCRUDMap(crudItem, CommonCRUDProvider.Id, tmpResourceParameterId);

            /* Generic Link Object From resource */
			crudProvider.addEntryToCRUDMap(crudItem, CommonCRUDProvider.From_IDs, targetResourceId);

			// Attributes for interfaceType are added by the parent's addAttributesToCrudInput,
			// after the Action, Type, Id and From_IDs entries.
			addAttributesToCrudInput(context, interfaceType, crudProvider, jsonObject, crudItem);

			crudInput.add(crudItem);
			
		}
		
		/* Create the resource parameters */
		if(tmpIds!=null && !tmpIds.isEmpty()) {
			// call the Enovia client to inject the data into the database
			crudProvider.invokeAdd(crudInput);
			// The provider's status message itself is used as the error code for translation.
			if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
	    		throw new ENOXException(400,getResourceHandler().getTranslationForErrorCode(context,
	    				crudProvider.getStatusMessage()));
			}
			// Save and check for error occurred during creation
			crudProvider.invokeSave();
			if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
	    		throw new ENOXException(400,getResourceHandler().getTranslationForErrorCode(context,
	    				crudProvider.getStatusMessage()));
			}
			
			// Iterate on temp Pids returned from Enovia CRUD client to get Enovia standard physicalId
			// These physicalId are stored as list of string to be returned to the user at the end
			for (String tempId : tmpIds) {
				// Each placeholder is resolved to its stored ID, preserving item order in the
				// returned list.
				resourceParameterIds.add(crudProvider.getIdFromTempId(tempId));
			}
		}
		return resourceParameterIds;
	}

	
	/**
	 * For a list of JSON objects, creates links between the resource (From) 
	 * and each resource referenced (To) by the 'identifier' property.
	 */
	@Override
	public ENOXJsonObjectBuilder attachApplicableResourceParamList(Context context, String resourceId, String metaType, JsonArray linkTargetResources) throws Exception {
		
		
		// Creates one link per target, all of the relationship type parsed from metaType, each
		// running from resourceId to the target's identifier.
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(getCRUDVersion(),CommonCRUDProvider.DB_3DSpace,context);

        int numberOfItems = linkTargetResources.size();
        if (!CommonMiscUtil.isItemCountWithinLimit(context, numberOfItems)) {
    		throw new ENOXException(400,getResourceHandler().getTranslationForErrorCode(context,CommonResourceUtil.COMMON_NLS_KEY.ITEM_COUNT_EXCEEDED.toString(),
    				String.valueOf(CommonMiscUtil.getItemCountLimit(context)))); // get item count limit;
        }
        
        // The relationship type is resolved once and shared by all links in the batch.
        String targetRelType = CommonMiscUtil.getParsedBETypeFromMetaType(context, metaType);
        
		List<Map<String, List<Object>>> targetLinksInput = new ArrayList<Map<String, List<Object>>>();
		for(int nIt = 0; nIt < numberOfItems; nIt++) {
			
			JsonObject linkTargetResourceId = linkTargetResources.getJsonObject(nIt);
			// Each target object must have a string identifier; the parent helper validates this
			// before the cast.
			JsonString identifier = (JsonString)getValidJsonValueFromPayloadEntry(context, linkTargetResourceId, "identifier", JsonValue.ValueType.STRING);

			
			/* Create Generic Link Map */
			HashMap<String, List<Object>> targetLinkMap = new HashMap<String, List<Object>>();
			
			// ID must be temporary one
			crudProvider.addEntryToCRUDMap(targetLinkMap, CommonCRUDProvider.Action, CommonCRUDProvider.Action_Create);
			crudProvider.addEntryToCRUDMap(targetLinkMap, CommonCRUDProvider.Type, targetRelType);
			// Each link gets a placeholder ID that is never mapped back, since the response
			// carries only a message.
			crudProvider.addEntryToCRUDMap(targetLinkMap, CommonCRUDProvider.Id, crudProvider.getNewId());
			crudProvider.addEntryToCRUDMap(targetLinkMap, CommonCRUDProvider.From_IDs, resourceId);
			crudProvider.addEntryToCRUDMap(targetLinkMap, CommonCRUDProvider.To_IDs, identifier.getString());
		
			targetLinksInput.add(targetLinkMap);
			
			
		}
		
		
		crudProvider.invokeAdd(targetLinksInput);
		if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
    		throw new ENOXException(400,getResourceHandler().getTranslationForErrorCode(context, crudProvider.getStatusMessage()));
		}
		
		
		// Save and check for error occurred during creation
		crudProvider.invokeSave();
		if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
			// Every occurrence of CREATE_FAILED; is removed from the save message before it goes
			// into the ATTACH_FAILED text, so CREATE_FAILED;duplicate becomes duplicate. A failure
			// at invokeAdd passes its message unchanged as an error code.
			String statusMessage = crudProvider.getStatusMessage().replaceAll("CREATE_FAILED;","");
    		throw new ENOXException(400,getResourceHandler().getTranslationForErrorCode(context,CommonResourceUtil.COMMON_NLS_KEY.ATTACH_FAILED.toString(),statusMessage));
		}
		// Returns results
		ContextUtil.commitTransaction(context);
		// The commit runs only after both status checks have passed. The success text is read
		// through the parent's handler using the dsrsc.Link.AttachSuccess key.
		return ENOXMiscTools.getStandardResponseSuccess(getResourceHandler().getTranslation(context, "dsrsc.Link.AttachSuccess"));
	}


}
