/*
 * Backs the construction authoring calls: creating references and instances, deleting them, and
 * replacing the reference of an instance. Each call gets the civil engineering authoring service
 * from CivilEngineeringItfProvider and delegates the work to it. Create requests carry a non-empty
 * array, items or instances, processed in array order, and each created ID is appended to the list
 * returned to the caller. Item creation first removes the custom attributes from the JSON, lets
 * PLMAttributeHandler build the class type, attribute table and extensions, then sets the scale
 * through MQL and creates any dsifc extensions. Service failures become ENOXException with an HTTP
 * status and text from dscstrResourceHandler.
 */
package com.lanvebex.enovia.xapps.dscstr.V1.implementations;

import com.lanvebex.catia.civilengineering.interfaces.ICivilEngineeringAuthoring;
import com.lanvebex.catia.civilengineering.services.CivilEngineeringException;
import com.lanvebex.catia.civilengineering.services.CivilEngineeringItfProvider;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dscstr.implementations.dscstrResourceHandler;
import com.lanvebex.enovia.xapps.dscstr.interfaces.IdscstrAuthoring;
import com.lanvebex.enovia.xapps.dsifc.interfaces.dsifcFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.ER.implementations.util.PLMAttributeHandler;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation for the authoring services of Xsc
 * Defines methods to :
 * - Create new construction elements
 *
 */
public class dscstrAuthoringImpl implements IdscstrAuthoring {

	/**
	 * Class logger.
	 */
	private static XLogger _logger = XLoggerFactory.getXLogger(dscstrAuthoringImpl.class);

	// electrical types that require a REE creation type to be created
	private static List<String> lREEType25x = Arrays.asList(
	"EPSOutputPosition",
	"EPSSwitchPosition",
	"EPSSwitchYard",
	"EPSTransformerCell",
	"EPSTransformerCenter",
	"EPSAuxiliarTransformer"
	,
	"EPSBattery",
	"EPSBusbar",
	"EPSCable",
	"EPSCableAssembly",
	"EPSCableDevice",
	"EPSCapacitor",
	"EPSCapacitorBank",
	"EPSCoil",
	"EPSControlBox",
	"EPSControlEquipment",
	"EPSConversionSF6",
	"EPSConverter",
	"EPSDisconnector",
	"EPSDisconnectorToEarth",
	"EPSDivider",
	"EPSEarthingGrid",
	"EPSEarthingPoints",
	"EPSEquipment"
	,
	"EPSEquipmentAssembly",
	"EPSEquipmentPole",
	"EPSInterface",
	"EPSMeasureProtection",
	"EPSMeasureTransformer",
	"EPSMobileLink",
	"EPSMVSupply",
	"EPSOpFlexEquipment",
	"EPSOtherElement",
	"EPSPanel",
	"EPSPhaseShiftingTransformer",
	"EPSPowerTransformer",
	"EPSProtection",
	"EPSProtectionAssembly",
	"EPSPylonDevice",
	"EPSReactance",
	"EPSRectifier",
	"EPSResistor",
	"EPSSAXPLC",
	"EPSShieldBox",
	"EPSShuntReactor",
	"EPSSignalCoil",
	"EPSSplice",
	"EPSStabilizerTransformer",
	"EPSStringInsulator",
	"EPSSubstationConnection",
	"EPSSurgeArrester",
	"EPSSwitch"
	);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> createCstrItemsOrdered(Context context, JsonObject jsonBody, String parentVersionId) throws Exception {
		// createCstrItemsImpl fills createdIds in the order of the items array. An entry whose
		// service call returns a null ID adds nothing to the list.
		_logger.debug("enter dscstrAuthoringImpl.createCstrItemsOrdered");
		_logger.debug("inputs : {}", jsonBody.toString());

		List<String> createdIds = new ArrayList<>();
		createCstrItemsImpl(context, jsonBody, parentVersionId, createdIds);

		_logger.debug("exit dscstrAuthoringImpl.createCstrItemsOrdered");
		return createdIds;
	}


	/**
	 * Generic method used to create Construction elements.
	 *
	 * @param context ENOVIA context
	 * @param jsonBody the raw request body
	 * @param parentVersionId The parent version ID.
	 * @param createdIds collection receiving the IDs of the created items
	 */
	private void createCstrItemsImpl(Context context, JsonObject jsonBody, String parentVersionId, Collection<String> createdIds) throws Exception {
		long startTime = System.currentTimeMillis();
		dscstrResourceHandler i18nHandler = new dscstrResourceHandler();

		// multiple creation mode
		if (!jsonBody.containsKey("items")) {
			// A body without an items key, or with an empty array (checked below), is a bad
			// request, and nothing is created.
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, i18nHandler.getTranslation(context, "CATXCstrItem.CreateCstrItems.InvalidInput"));
		}

		JsonArray items = jsonBody.getJsonArray("items");
		int arraySize = items.size();
		if (arraySize == 0) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, i18nHandler.getTranslation(context, "CATXCstrItem.CreateCstrItems.InvalidInput"));
		}

		// iteration on the collection to create one by one, using attributes or JSONBody
		for (int index = 0; index < arraySize; index++) {
			JsonObject item = items.getJsonObject(index);

			// default values
			JsonObject inputBusaJson = item;
			// Defaults used when the attributes omit them: usage Reference selects
			// createCivilReference, dependStd 2 is the scale written after creation, and EPS type
			// 0 fails the REE check for listed types.
			String usage = "Reference";
			String dependStd = "2";
			int creationEPSType = 0;
			// Keyed by the full dsifc:Ifc attribute name. Each value is handed to the dsifc
			// authoring service once the item exists.
			Map<String, JsonObject> extensionBusJizJson = new HashMap<>();

			// attributes present in the json item
			if (item.containsKey("attributes")) {
				// modification of the Busajizson to take into account the specific attributes
				Set<String> attrKeys = new HashSet<>();

				// Every key added to attrKeys is handled here and then removed from the copy given
				// to PLMAttributeHandler, so it is never treated as an ordinary attribute.
				JsonObject attrJson = item.getJsonObject("attributes");
				if (attrJson.containsKey("name")) {
					// The title attribute maps to PLMEntity.V_Name in the item dictionary. A name
					// key is refused as a bad request.
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, i18nHandler.getTranslation(context, "CATXCstrItem.CreateCstrItems.Unsupported.NameAttr"));
				}

				// custom field : REE creation type
				if (attrJson.containsKey("CATIA_CCT_REE_EPS_Type")) {
					// Any number below 1 counts as unset for the REE check further down. For
					// example, 0 with type EPSBattery is refused.
					creationEPSType = attrJson.getInt("CATIA_CCT_REE_EPS_Type");
					attrKeys.add("CATIA_CCT_REE_EPS_Type");
				}
				// custom field : instance creation type
				if (attrJson.containsKey("usage")) {
					// Any value other than the exact string Reference selects
					// createCivilRepReference.
					usage = attrJson.getString("usage");
					attrKeys.add("usage");
				}
				// custom field : scale
				if (attrJson.containsKey("scale")) {
					String scaleValue = attrJson.getString("scale");
					// Only the exact string NormalRange sets dependStd to 1. NormalScale or any
					// other value keeps 2. The scale key is removed either way.
					if ("NormalRange".equals(scaleValue)) {
						dependStd = "1";
					}
					attrKeys.add("scale");
				}

				// dsifc extension
				Set<String> extNames = attrJson.keySet().stream()
						.filter( key -> key.startsWith("dsifc:Ifc"))
						.collect(Collectors.toSet());
				System.out.println("extension names : " + extNames);
				for (String extName : extNames) {
					// getJsonObject requires each dsifc:Ifc value to be a JSON object. The key
					// keeps its dsifc: prefix until the extension is created.
					extensionBusJizJson.put(extName, attrJson.getJsonObject(extName));
					attrKeys.add(extName);
				}


				// The item is copied only when a custom key was found. Otherwise the original item
				// object goes to PLMAttributeHandler unchanged.
				if (!attrKeys.isEmpty()) {
					// removes all updated keys from the JSON attributes
					inputBusaJson = cloneJsonWithoutAttributesKeys(item, attrKeys);
				}
			}

			String createdId = null;
			// prepare datas
			PLMAttributeHandler attributeHandler = new PLMAttributeHandler(context, inputBusaJson, parentVersionId);
			IPLMDictionaryPublicClassItf classType = attributeHandler.getClassType();
			Hashtable attributes = attributeHandler.getAttributeList();
			List extensions = attributeHandler.getExtensionList();

			// check REE type
			String cstrIType = classType.getName();
			// Types in lREEType25x need CATIA_CCT_REE_EPS_Type of at least 1. For example,
			// EPSCable without that attribute keeps 0 and is refused as a bad request before the
			// service is reached.
			if (lREEType25x.contains(cstrIType) && (creationEPSType < 1)) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, "This type will be available from 3DEXPERIENCE R2025x");
			}

			ICivilEngineeringAuthoring authoringService = null;
			try {
				// The service is fetched again for every item. A provider failure becomes a 500
				// that carries the cause.
				authoringService  = CivilEngineeringItfProvider.getCivilEngineeringAuthoringItf();
			} catch (Exception exc) {
				throw new ENOXException(500, "Failed to create Construction Item", exc);
			}

			try {
				// The comparison is exact and case-sensitive, so usage reference in lowercase
				// takes the representation branch.
				if ("Reference".equals(usage))
					createdId = authoringService.createCivilReference(context, classType, attributes, extensions);
				else
					createdId = authoringService.createCivilRepReference(context, classType, attributes, extensions);
			} catch (CivilEngineeringException exc) {
				// check on servlet (only returns a translate message for external call)
				HttpServletRequest request = ENOXContextManager.getContextManager().getXContext(context).getServletRequest();
				String errorMessage = i18nHandler.getTranslation(context, "CRS.common.InternalError");
				if (request != null) {
					errorMessage = exc.getMessage();
				}

				// throws the exception
				throw new ENOXException(500, (errorMessage + " " + i18nHandler.getTranslation(context, "CATXCstrItem.CreateCstrItems.createError.GenericMessage")));
			} catch (Exception exc) {
				// Any other failure drops its message and cause and returns only the two
				// translated texts.
				throw new ENOXException(500, (i18nHandler.getTranslation(context, "CRS.common.InternalError")
						+ " " + i18nHandler.getTranslation(context, "CATXCstrItem.CreateCstrItems.createError.GenericMessage")));
			}

			// Update infos
			if (createdId != null) {
				// Runs only when the service returned an ID. A null ID skips the scale update and
				// is not added to the result.
				try {
					// init the scale
					changeScale(context, createdId, dependStd);
				} catch (Exception exc) {
					// A failed scale update fails the request after the item already exists, and
					// that item's ID is not added to createdIds.
					throw new ENOXException(500, (i18nHandler.getTranslation(context, "CRS.common.InternalError")
							+ " " + i18nHandler.getTranslation(context, "CATXCstrItem.CreateCstrItems.createError.GenericMessage")));
				}

				// store the ID to return it
				createdIds.add(createdId);
			}

			// iterate over the key in the map and call sub method to generate each extension
			for (Map.Entry<String, JsonObject> entry : extensionBusJizJson.entrySet()) {
				// replaceFirst removes the leading prefix, so dsifc:IfcSlab becomes IfcSlab. Both
				// forms are passed to the extension service.
				String extensionTypeWithoutPrefix = entry.getKey().replaceFirst("dsifc:", "");
				// calls the extension method for one extension
				dsifcFactory.getAuthoringServices(context).createIfcExtension(context, createdId, entry.getValue(), extensionTypeWithoutPrefix, entry.getKey());
			}
		}
		long responseTime = System.currentTimeMillis() - startTime;
		_logger.debug("dscstrAuthoringImpl.createCstrItemsImpl ends in {} milliseconds", responseTime);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> createCstrInstancesOrdered(Context context, String parentVersionId, JsonObject jsonBody) throws Exception {
		// Returns one ID per entry, in the order of the instances array. An empty ID throws
		// instead of being skipped.
		_logger.debug("enter dscstrAuthoringImpl.createCstrInstancesOrdered");
		_logger.debug("inputs : {}", jsonBody.toString());

		List<String> createdIds = new ArrayList<>();
		createCstrInstancesImpl(context, parentVersionId, jsonBody, createdIds);

		_logger.debug("exit dscstrAuthoringImpl.createCstrInstancesOrdered");
		return createdIds;
	}

	/**
	 * Clones a JSON Object without a set of key present in the attributes map.
	 * 
	 * @param originalJson	The Json object to clone
	 * @param attrKeys The list of keys contained in attributes.
	 * @return the cloned object, or null if originalJson is null
	 */
	private JsonObject cloneJsonWithoutAttributesKeys(JsonObject originalJson, Set<String> attrKeys) {
		// A null input returns null instead of an empty object.
		if (originalJson == null) {
			return null;
		}
		JsonObjectBuilder builder = Json.createObjectBuilder();
		// Top-level keys are copied unchanged in entrySet order. Only the attributes object is
		// rebuilt.
		for (Map.Entry<String, JsonValue> entry : originalJson.entrySet()) {

			// processes the attributes entry
			if (entry.getKey().equals("attributes")) {

				// creates a copy of the input JSON without updated attributes
				JsonObject subObject = (JsonObject) entry.getValue();
				// The cast relies on attributes being an object, which createCstrItemsImpl has
				// already required through getJsonObject.
				JsonObjectBuilder builder2 = Json.createObjectBuilder();
				for (Map.Entry<String, JsonValue> entry2 : subObject.entrySet()) {
					// For example, attributes {usage, title, dsifc:IfcWall} with attrKeys {usage,
					// dsifc:IfcWall} are rebuilt as {title}.
					if (attrKeys.contains(entry2.getKey())) {
						continue; // skips keys handled separately
					}
					builder2.add(entry2.getKey(), entry2.getValue());
				}
				// inserts new entry
				builder.add(entry.getKey(), builder2);
			} else {
				builder.add(entry.getKey(), entry.getValue());
			}
		}
		return builder.build();
	}

	/**
	 * Generic method used to create Construction instances from a reference.
	 *
	 * @param context ENOVIA context
	 * @param parentVersionId instance parent version id
	 * @param jsonBody the raw request body
	 * @param createdIds collection receiving the IDs of the created instances
	 */
	private void createCstrInstancesImpl(Context context, String parentVersionId, JsonObject jsonBody, Collection<String> createdIds) throws ENOXException {
		// Validation order: the parent ID, then the instances key, then a non-empty array. Each
		// failure is a 400 returned before any creation.
		long startTime = System.currentTimeMillis();
		dscstrResourceHandler i18nHandler = new dscstrResourceHandler();

		//check the parentId (null, empty) 
		if (ENOXMiscTools.isNullOrEmpty(parentVersionId))
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, i18nHandler.getTranslation(context, "CATXCstrItem.createCstrInstances.ParentVersionError"));

		if (!jsonBody.containsKey("instances"))
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, i18nHandler.getTranslation(context, "CATXCstrItem.createCstrInstances.ItemInputMandatory"));

		JsonArray instances = jsonBody.getJsonArray("instances");

		int arraySize = instances.size();
		// An array size is never below 0, so this check rejects only the empty array.
		if (arraySize <= 0)
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, i18nHandler.getTranslation(context, "CATXCstrItem.CreateCstrItems.InvalidInput"));

		for (int index = 0; index < arraySize; index++) {
			JsonObject item = instances.getJsonObject(index);
			String referencedId = "";

			// the referenced object is a mandatory information
			JsonObject referencedObject = retrieveReferencedObject(context, item);
			// retrieveReferencedObject throws a 400 for a missing or inconsistent
			// referencedObject, so referencedId holds its validated id.
			if (referencedObject != null)
				referencedId = referencedObject.getString("id");

			//prepare attributes 
			PLMAttributeHandler attributeHandler = new PLMAttributeHandler(context, item, "dscstr:CstrInstance");

			String createdId = null;
			ICivilEngineeringAuthoring authoringService = null;
			try {
				// The provider is looked up for each instance. A failure becomes a 500 with the
				// cause attached.
				authoringService = CivilEngineeringItfProvider.getCivilEngineeringAuthoringItf();
			} catch (Exception exc) {
				throw new ENOXException(500, "Failed to create Equipment", exc);
			}

			try {
				// Creates the instance under parentVersionId, pointing to the referenced item. Its
				// attributes come from a PLMAttributeHandler built with the dscstr:CstrInstance
				// type name in place of a parent ID.
				createdId = authoringService.createCivilInstance(
						context,
						parentVersionId,
						referencedId,
						attributeHandler.getAttributeList(),
						attributeHandler.getExtensionList());
			} catch (CivilEngineeringException exc) {
				// Unlike item creation, the service's status code and message are passed through
				// unchanged.
				throw new ENOXException(exc.getStatusCode(), exc.getMessage());
			}

			// A null or empty ID counts as a failure, so every returned entry is a non-empty ID.
			if ((createdId == null) || createdId.isEmpty()) {
				throw new ENOXException(500, (i18nHandler.getTranslation(context, "CATXCstrItem.CreateCstrInstance.CreationFailed")));
			}

			createdIds.add(createdId);
		}

		long responseTime = System.currentTimeMillis() - startTime;
		_logger.debug("end dscstrAuthoringImpl.createCstrInstancesImpl ends in {} milliseconds", responseTime);
	}
	
	/**
	 * Reads and validates the referencedObject entry: id, source, type and relativePath are required,
	 * and relativePath must contain the id.
	 */
	private JsonObject retrieveReferencedObject(Context context, JsonObject inputBusJson) throws ENOXException {
		dscstrResourceHandler i18nHandler = new dscstrResourceHandler();
		JsonObject response = null;

		try {
			// getJsonObject returns null when referencedObject is absent, which makes the next
			// line throw. Each getString throws when its key is missing or is not a string. All
			// these cases land in the catch below.
			response = inputBusJson.getJsonObject("referencedObject");
			String itemId = response.getString("id");
			// source and type are read only to prove they exist and are strings.
			response.getString("source");
			response.getString("type");
			String relativePath = response.getString("relativePath");

			// A plain substring test: id abc with relativePath /resources/v1/abc passes, and a
			// relativePath that lacks the id is refused.
			if (relativePath.indexOf(itemId) == -1)
				throw new Exception();

		} catch (Exception ex) {
			// Every validation failure, whatever its cause, becomes the same translated
			// invalid-input 400.
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, i18nHandler.getTranslation(context, "CATXCstrItem.CreateCstrItems.InvalidInput"));
		}
		return response;
	}



	/**
	 * {@inheritDoc}
	 */
	@Override
	public ENOXJsonObjectBuilder deleteCstrItem(Context context, String item2Remove) throws Exception {
		_logger.debug("enter dscstrAuthoringImpl.deleteCstrItem");

		dscstrResourceHandler i18nHandler = new dscstrResourceHandler();

		// A null or empty ID is refused as a 400, using the generic internal-error text.
		if (ENOXMiscTools.isNullOrEmpty(item2Remove)) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, i18nHandler.getTranslation(context, "CRS.common.InternalError"));
		}

		ICivilEngineeringAuthoring authoringService = null;
		try {
			authoringService = CivilEngineeringItfProvider.getCivilEngineeringAuthoringItf();
		} catch (Exception exc) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Failed to get authoring services", exc);
		}

		try {
			// On a CivilEngineeringException, the response is always a 500 and the service status
			// code is not kept. Other exceptions propagate through the declared throws clause.
			authoringService.deleteCivilItem(context, item2Remove);
		} catch (CivilEngineeringException exc) {
			// check on servlet (only returns a translate message for external call)
			HttpServletRequest request = ENOXContextManager.getContextManager().getXContext(context).getServletRequest();
			String errorMessage = i18nHandler.getTranslation(context, "CRS.common.InternalError");
			if (request != null) {
				errorMessage = exc.getMessage();
			}

			// throws the exception
			throw new ENOXException(500, (errorMessage + " " + i18nHandler.getTranslation(context, "CATXCstrItem.CreateCstrItems.createError.GenericMessage")));
		}
		_logger.debug("exit dscstrAuthoringImpl.deleteCstrItem");
		// On success the body is the standard success object with the text Success.
		return ENOXMiscTools.getStandardResponseSuccess("Success");
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public ENOXJsonObjectBuilder deleteCstrInstance(Context context, String instanceId) throws Exception {
		_logger.debug("enter dscstrAuthoringImpl.deleteCstrInstance");

		dscstrResourceHandler i18nHandler = new dscstrResourceHandler();

		ICivilEngineeringAuthoring authoringService = null;
		try {
			authoringService  = CivilEngineeringItfProvider.getCivilEngineeringAuthoringItf();
		} catch (Exception exc) {
			throw new ENOXException(500, "Failed to create Construction Item", exc);
		}

		try {
			// A failure keeps the service status code, unlike deleteCstrItem, which always answers
			// 500. The message ends with the replace-instance generic text.
			authoringService.deleteCivilInstance(context, instanceId);
		} catch (CivilEngineeringException exc) {
			// check on servlet (only returns a translate message for external call)
			HttpServletRequest request = ENOXContextManager.getContextManager().getXContext(context).getServletRequest();
			String errorMessage = i18nHandler.getTranslation(context, "CRS.common.InternalError");
			if (request != null) {
				errorMessage = exc.getMessage();
			}

			// throws the exception
			throw new ENOXException(exc.getStatusCode(), (errorMessage + " " + i18nHandler.getTranslation(context, "CATXCstrItem.replaceCstrInstance.GenericMessage")));
		}

		_logger.debug("exit dscstrAuthoringImpl.deleteCstrInstance");
		return ENOXMiscTools.getStandardResponseSuccess("Success");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<String> replaceCstrInstance(Context context, String parentId, String instanceId, JsonObject jsonBody) throws Exception {
		// Validates referencedObject first, then refuses a reference equal to parentId. The
		// service is called only after both checks pass.
		_logger.debug("enter dscstrAuthoringImpl.replaceCstrInstance");
		_logger.debug("inputs : {}", jsonBody);
		long startTime = System.currentTimeMillis();

		dscstrResourceHandler i18nHandler = new dscstrResourceHandler();

		List<String> postEntries =  new ArrayList<>();
		String replacedInstId = "";

		// checks
		String referencedId = "";

		// the referenced object is a mandatory information
		JsonObject referencedObject = retrieveReferencedObject(context, jsonBody);
		if (referencedObject != null)
			referencedId = referencedObject.getString("id");

		// For example, parentId P1 with referencedObject.id P1 is a bad request. instanceId itself
		// is not compared.
		if (referencedId.equals(parentId)) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, i18nHandler.getTranslation(context, "CATXCstrItem.replaceCstrInstance.WrongParentID"));
		}

		ICivilEngineeringAuthoring authoringService = null;
		try {
			authoringService = CivilEngineeringItfProvider.getCivilEngineeringAuthoringItf();
		} catch (Exception exc) {
			throw new ENOXException(500, "Failed to create Construction Item", exc);
		}

		try {
			// The ID returned by the service, not instanceId, becomes the single entry of the
			// returned list.
			replacedInstId = authoringService.replaceCivilInstance(context, instanceId, referencedId);
		} catch (CivilEngineeringException exc) {
			// check on servlet (only returns a translate message for external call)
			HttpServletRequest request = ENOXContextManager.getContextManager().getXContext(context).getServletRequest();
			String errorMessage = i18nHandler.getTranslation(context, "CRS.common.InternalError");
			if (request != null) {
				errorMessage = exc.getMessage();
			}

			// throws the exception
			throw new ENOXException(500, (errorMessage + " " + i18nHandler.getTranslation(context, "CATXCstrItem.replaceCstrInstance.GenericMessage")));
		}
		postEntries.add(replacedInstId);

		_logger.debug("exit dscstrAuthoringImpl.replaceCstrInstance");
		long responseTime = System.currentTimeMillis() - startTime;
		_logger.debug("ends in {} milliseconds", responseTime);

		return postEntries;
	}

	/**
	 * Changes the scale to the value.
	 * @throws MatrixException 
	 */
	private void changeScale(Context context, String createdId, String VScale) throws MatrixException {
		// Writes the raw value to LPAbstractReference.V_Scale with an MQL modify command.
		// createCstrItemsImpl passes 1 for NormalRange and 2 otherwise.
		MQLCommand mqlCommand = new MQLCommand();
		// The placeholders take the array entries in order: the object ID, the attribute name,
		// then the value.
		String modifAttribCommand = "mod bus $1 $2 $3";
		mqlCommand.executeCommand(context, modifAttribCommand, new String[] {createdId, "LPAbstractReference.V_Scale", VScale});
	}

}
