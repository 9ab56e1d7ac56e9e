/*
 * Turns engineering items into deformable ones and, for a deformable item, lists the items
 * deformed from it. getAssociatedDeformedItems first loads the field mapping of the Deformed mask
 * into the shared maskOBJPublic field. It then checks that the payload names exactly one existing,
 * publicly exposed, deformable object and sends a CV navigation query that follows semantic
 * relations from that object. The GET_DEFORMED output is filtered, capped, mapped back to mask
 * field keys and wrapped with NLS labels into the response map. setDeformable stands apart: it
 * calls the deformable services on a single object and maps failures to ENOXException statuses.
 */
package com.lanvebex.enovia.xapps.dseng.V1.implementations;

import com.lanvebex.cv.query.navigation.CVNavigate;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dseng.implementations.dsengResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.maskinfra.ENOXNLSLabel;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;
import com.lanvebex.federated_search.exceptions.FederatedSearchException;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.DeformablePropertiesValues;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.util.FrameworkUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;
import jakarta.json.JsonValue;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * XApps Implementation class for V1 layer
 * 
 */
public final class dsengDeformableImpl {

	private static XLogger _log = XLoggerFactory.getXLogger(dsengDeformableImpl.class);
	/**
	 * Maps each selectable requested from the navigation query to the mask field key it is
	 * returned under. getAssociatedDeformedItems fills it, and getSelectables() and
	 * getRelatedObject read it, so on a given instance they must run after it.
	 */
	private Map<String, String> maskOBJPublic = null;
	/**
	 * Returns the selectables in the map's iteration order, which is also the order the attributes
	 * are sent in the query. Throws NullPointerException if maskOBJPublic has not been loaded yet.
	 */
	private String[] getSelectables() {
		return  maskOBJPublic.keySet().toArray(new String[0]);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @throws Exception
	 */
	public dsengDeformableImpl(Context context) throws Exception {
		// Intentionally left blank.
	}

	/**
	 * Marks the single object busId as deformable and returns a one-element list holding busId. A
	 * CommonWebException whose root cause message contains 1500028 becomes a 400 with the
	 * translated no-modify-access message, and any other CommonWebException a 400 with the root
	 * cause message. MatrixException is wrapped by ENOXExceptionER, and anything else becomes a
	 * 400 with its message.
	 */
	public final List<String> setDeformable(Context context, String busId) throws ENOXException {
		_log.debug("Entered setDeformable-->" + busId);
		List<String> listId = new ArrayList<>();
		try {
			// Call ProductBrowse API setAsDeformable
			INavBusObject navBusObject = NavigationServicesProvider.getNavBusProvider()
					.createNavBusObject(context, new BusinessObject(busId));
			// The service takes a list, so the one object is wrapped in a list of size one.
			List<INavBusObject> listObjects = new ArrayList<>(1);
			listObjects.add(navBusObject);
			_log.debug("Calling setDeformable-->" + busId);
			ProductBrowseProvider.getDeformableServices().setAsDeformable(context, listObjects);
			_log.debug("Calling setDeformable Sucess-->" + busId);
		} catch (CommonWebException cwE) {

			_log.debug("Entered CommonWebException");
			String message = getRootCauseMessage(context, cwE);
			if (message != null && message.contains("1500028")) {
				throw new ENOXException(400, new dsengResourceHandler().getTranslation(context,
						"ENOXEngItem.Object.nomodifyaccess.message", new String[] {}));
			} else {
				// Other exception
				throw new ENOXException(400, message);
			}
		} catch (MatrixException mE) {
			_log.debug("Entered MatrixException");
			throw new ENOXExceptionER(context, mE);
		} catch (Exception e) {
			_log.debug("Entered Exception");
			throw new ENOXException(400, e.getMessage());
		}
		listId.add(busId);
		return listId;
	}
	
	
	/**
	 * Requires a referencedObjects array in the input, else throws 403 with the invalid-input
	 * message. The mask map is loaded first because both the query attributes and the response
	 * field names come from it.
	 */
	public final Map<String, Object> getAssociatedDeformedItems(Context context, JsonObject ijson_userinput) throws Exception{

		_log.entry("getAssociatedDeformedItems()");
		JsonObject json_whereused = null;
		maskOBJPublic = getSelectables(context);
		String physicalId  = "";
		Map<String, Object> json_whereUsedItemsResponse;
		if (( ijson_userinput != null ) && ijson_userinput.containsKey("referencedObjects")) {

			JsonArray ijson_input = ijson_userinput.getJsonArray("referencedObjects");

			_log.debug("ijson_userinput-->", ijson_userinput);
			_log.debug("ijson_input-->", ijson_input);

			// Throws before any query runs unless the array holds exactly one existing, public,
			// deformable object; the returned id is the unquoted identifier string.
			physicalId = checkLocatePayload(context, ijson_input);

			_log.debug("physicalId-->", physicalId);

			String[] typesArr = {"VPMInstance"};
			json_whereused = fetchDeformedItems( context,  physicalId, typesArr, getSelectables());

			_log.debug("whereUsedItems Result-->", json_whereused);

			// The returned map holds the item count under WhereUsedItemsCount and the built JSON
			// under WhereUsedItems.
			json_whereUsedItemsResponse = getLocateResponse(context, json_whereused, physicalId);


		}else {
			throw new ENOXException(403, new dsengResourceHandler().getTranslation(context,
					"ENOXEngItem.CreateEngItems.InvalidInput", new String[] {}));
		}


		return json_whereUsedItemsResponse;			
	}

	/**
	 * Builds {totalItems:1, member:[{id, dseng:deformed:{totalItems, member}}], nlsLabel} from the
	 * first element of the query result, reading only outputs.GET_DEFORMED. When the result is
	 * empty or lacks that output, the deformed block still appears with totalItems 0 and an empty
	 * member array. A MatrixException raised while building becomes a 500, and other exceptions
	 * pass through.
	 */
	private Map<String, Object> getLocateResponse(Context context, JsonObject json_whereused,String InputObjectID) throws Exception {
		_log.entry("getLocateResponse()");

		ENOXJsonObjectBuilder schema_state_home = new ENOXJsonObjectBuilder(); // JSON Object builder to hold all the value coming from back-end
		ENOXJsonArrayBuilder member = new ENOXJsonArrayBuilder();

		ENOXJsonObjectBuilder member_builder = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder whereUsed = new ENOXJsonObjectBuilder();
		ENOXJsonArrayBuilder arraywhereUsed = new ENOXJsonArrayBuilder();
		JsonArray w_usedChild;
		JsonObject ijson_whereUsed = null;
		int whereUsedCount =0;

		try {
			// The single member is always the input object itself, identified by the id passed in.
			member_builder.add("id",  InputObjectID);
			JsonArray result = json_whereused.getJsonArray("result");

			if(result.size() > 0) {

				JsonObject result_obj = result.getJsonObject(0);
				JsonObject output_obj = result_obj.getJsonObject("outputs");

				if(output_obj.containsKey("GET_DEFORMED")) {
					w_usedChild = output_obj.getJsonArray("GET_DEFORMED");
					_log.debug("GET_DEFORMED", w_usedChild);  

					for (JsonValue jsonValue : w_usedChild) {    	//loop will iterate over all the objects

						// At most 1000 deformed items are returned, and the counter grows only for
						// items actually added, so skipped shared entries do not use up the limit.
						// For example, with 1200 entries of which 100 are shared, the loop stops
						// once 1000 non-shared items have been added.
						if(whereUsedCount == 1000) {
							break;
						}

						// Each entry is cast to JsonObject, so a non-object entry throws
						// ClassCastException.
						ijson_whereUsed = (JsonObject) jsonValue;
						_log.debug("GET_DEFORMED - Values-->", ijson_whereUsed);

					// Entries whose icon_2ddefaultthb.subtype is exactly shared are left out;
					// entries without that key are kept.
					if (!(ijson_whereUsed.containsKey("icon_2ddefaultthb.subtype") &&  "shared".equals(getJsonStringValue(ijson_whereUsed, "icon_2ddefaultthb.subtype")))) {


							arraywhereUsed.add(getRelatedObject(context, ijson_whereUsed));
							whereUsedCount++;									
						}
					}
				}
			}

			whereUsed.add("totalItems",	whereUsedCount);
			whereUsed.add("member", arraywhereUsed);

			member_builder.add("dseng:deformed", whereUsed);

			member.add(member_builder);
			// The outer totalItems is fixed at 1 because the response always describes one input
			// object.
			schema_state_home.add("totalItems", 1);
			schema_state_home.add("member", member);
			schema_state_home.add("nlsLabel",getNLSLables(context));

		} catch (MatrixException mE) {
			throw new ENOXException(500, mE.getLocalizedMessage(), mE);
		}

		Map<String, Object> mapWhereUsed = new HashMap<>();
		mapWhereUsed.put("WhereUsedItemsCount", whereUsedCount);
		mapWhereUsed.put("WhereUsedItems", schema_state_home);  
		return mapWhereUsed;

	}

	/**
	 * Converts one query row into a JSON object keyed by mask field keys, storing each
	 * selectable's value under its field key; a missing key gives an empty string. When several
	 * selectables map to one field key, a stored value is replaced only while it is still null or
	 * empty, so the first non-empty value in iteration order wins. For example, s1 and s2 both
	 * mapping to name, with values "" and "A", give name:"A".
	 */
	private ENOXJsonObjectBuilder getRelatedObject(Context context, JsonObject deformed_item) throws Exception {
		ENOXJsonObjectBuilder associated_builder = new ENOXJsonObjectBuilder();
		_log.info("getRelatedObject");
		String[] ijson = getSelectables();		
		Map<String, String> fields = new HashMap<String, String>();
		for (int i = 0; i < ijson.length; i++) {
			String temp = getJsonStringValue(deformed_item, ijson[i]);
			if (ENOXMiscTools.isNullOrEmpty(fields.get(maskOBJPublic.get(ijson[i])))) {
				fields.put(maskOBJPublic.get(ijson[i]), temp);
			}
		}
		for (Map.Entry<String, String> set : fields.entrySet()) {
			associated_builder.add(set.getKey(), set.getValue());
		}
		return associated_builder;
	}

	/**
	 * Walks the cause chain starting at the given exception, and the first MatrixException found
	 * supplies the message, preferring its localized text. Without one, the last
	 * CommonWebException seen supplies its message in the context locale, falling back to its
	 * plain message. An exception with no cause returns its own localized message at once.
	 */
	private String getRootCauseMessage(final Context iContext, final CommonWebException iException) {
		if (iException.getCause() == null) {
			return iException.getLocalizedMessage();
		}
		Throwable throwable = iException;
		// The first loop pass sets this because the chain begins with iException itself, so it is
		// non-null after the loop.
		CommonWebException actorException = null;
		String rootCauseMessage = null;
		while (null != throwable) {
			if (throwable instanceof CommonWebException) {
				actorException = (CommonWebException) throwable;
			} else if (throwable instanceof MatrixException) {
				rootCauseMessage = throwable.getLocalizedMessage() == null ? throwable.getMessage()
						: throwable.getLocalizedMessage();
				break;
			}
			throwable = throwable.getCause();
		}
		if (rootCauseMessage != null) {
			return rootCauseMessage;
		}
		return actorException.getMessage(iContext.getLocale()) == null ? actorException.getMessage()
				: actorException.getMessage(iContext.getLocale());
	}

	/**
	 * Accepts only an array holding exactly one JSON object with an identifier. A null or empty
	 * array gives 403, more than one element 403 with the limit 1, a non-object element 400, and a
	 * missing identifier 400. The identifier must then name an existing object of a public type
	 * that is deformable, otherwise the checks below throw 400 or 403.
	 */
	private String checkLocatePayload(Context context, JsonArray ijson_payload) throws ENOXException, MatrixException, CommonWebException {
		String objectId = null;
		if ((null == ijson_payload) || ijson_payload.isEmpty()) {
			throw new ENOXException(403, new dsengResourceHandler().getTranslation(context,"ENOXEngItem.Locate.payload.EmptyArray", new String[] {}));
		} else if (ijson_payload.size() > 1) {
			throw new ENOXException(403, new dsengResourceHandler().getTranslation(context,"ENOXEngItem.Locate.payload.LimitedItems", new String[] { "1" }));
		} else {
			JsonValue firstValue = ijson_payload.get(0);
			JsonValue.ValueType firstValueType = firstValue.getValueType();
			if (firstValueType.equals(JsonValue.ValueType.OBJECT)) {
				JsonObject selectJson = (JsonObject) firstValue;
				JsonValue identifierValue = selectJson.get("identifier");
				if (null == identifierValue) {
					throw new ENOXException(400,
							new dsengResourceHandler().getTranslation(context,"ENOXEngItem.Locate.payload.MissingParamter",new String[] { "identifier" }));
				} else {
					// Logic to decode public --> identifier to 3dexp identifier
					ENOXLinkableDataWrapper.decodePublicRoot(context, selectJson);
					// Turns the JsonValue into text and strips quotes: the JSON string abc prints
					// with surrounding double quotes, these become spaces, and trim leaves abc.
					objectId = identifierValue.toString().replace('"', ' ').trim();
					validatePayloadIdentifiers(context, new StringList(objectId));
					// Input object must be deformable
					INavBusObject navBusObject   = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,new BusinessObject(objectId));
					// The deformable properties decide acceptance, and a non-deformable input
					// gives 403 before any navigation query is sent.
					DeformablePropertiesValues deformableProperties = ProductBrowseProvider.getDeformableServices().getDeformablePropertiesValues(context, navBusObject);
					if(!deformableProperties.isDeformable()) {
						throw new ENOXException(403, new dsengResourceHandler().getTranslation(context,"ENOXEngItem.Deformability.InputNotDeformable", new String[] {}));
					}	
				}
			} else {
				throw new ENOXException(400,
						new dsengResourceHandler().getTranslation(context,"ENOXEngItem.Locate.payload.NonObjectParamter", new String[] { "attributes" }));
			}
		}
		return objectId;
	}
	/**
	 * Reads the type of every id in one batch, and a null or empty type means the object does not
	 * exist, giving 400. Each distinct type is then looked up in the public dictionary. Only a
	 * type whose customer exposition is 1 gets a public resource URI, taken from its nearest OOTB
	 * ancestor or from itself. Any other type, or an empty URI, gives 400 NotPublicItem.
	 */
	private void validatePayloadIdentifiers(Context context, StringList objectIds)
			throws MatrixException, ENOXException {
		StringList selectables = new StringList("type");
		boolean getTo = false;
		BusinessObjectWithSelectList result = BusinessObject.getSelectBusinessObjectData(context, objectIds,
				selectables, getTo);
		// Collect the distinct types of the input objects.
		Set<String> types = new HashSet<>();
		for (Iterator iterator = result.iterator(); iterator.hasNext();) {
			BusinessObjectWithSelect businessObject = (BusinessObjectWithSelect) iterator.next();
			String type = businessObject.getSelectData("type");
			_log.debug("type-->" + type);
			if (type == null || "".equals(type)) {
				throw new ENOXException(400,
						new dsengResourceHandler().getTranslation(context, "ENOXEngItem.Locate.payload.objectnotexist",
								new String[] {}));
			} else {
				types.add(type);
			}
		}
		_log.debug("types-->" + types);
		// Check input is public or not 
		IPLMDictionaryPublicItf dico = (new IPLMDictionaryPublicFactory()).getDictionary();

		for (String type : types) {

			IPLMDictionaryPublicEntityItf entityType = dico.getClass(context, type);
			String publicResourceUri = null;
			if (entityType.getCustomerExposition(context) == 1) {

				// Walk up to the nearest OOTB type.
				while (entityType != null && !entityType.isOOTB(context)) {
					entityType = entityType.getParent(context);
					_log.debug("entityType-->" + entityType);
				}
				publicResourceUri = entityType.getPublicResourceURI(context);
				_log.debug("inside if condition publicResourceUri-->" + entityType);
			}
			_log.debug("publicResourceUri-->" + publicResourceUri);


			if (publicResourceUri == null || publicResourceUri.isEmpty()) {

				throw new ENOXException(400, new dsengResourceHandler().getTranslation(context, "ENOXEngItem.Locate.payload.NotPublicItem", new String[] {}));
			}
		}
	}
	/**
	 * Builds a CV navigation payload for one physical id, carrying the attribute selectables and a
	 * single navigate_from_sr primitive over SemanticRelation with id 1. A GET_DEFORMED pattern
	 * refers to that primitive with id 1 and iter 1. getLocateResponse reads outputs under that
	 * same pattern name, so the two must change together.
	 */
	private JsonObject fetchDeformedItems(Context context, String id, String[] types, String[] attributeParameters) throws ENOXException { 
		_log.entry("navigateToParent()");
		JsonObjectBuilder builder = Json.createObjectBuilder();
		builder.add("label", "navigate_CRS_dseng_Deformed_service");
		builder.add("input_physical_ids", getDataInJsonArray(new String[] {id}));
		builder.add("version", 3);
		builder.add("flags", getDataInJsonArray(new String[] {"countCVcalls"}));
		builder.add("source", getDataInJsonArray(new String[] {"3dspace"}));
		// Add attribute to builder
		builder.add("attributes", getDataInJsonArray(attributeParameters));
		JsonObjectBuilder pkJson = Json.createObjectBuilder();
		pkJson.add("id", 1);
		pkJson.add("iter", 1);
		JsonArrayBuilder pkJsonArr = Json.createArrayBuilder();
		pkJsonArr.add(pkJson);
		JsonObjectBuilder patternJson = Json.createObjectBuilder();
		patternJson.add("GET_DEFORMED", pkJsonArr);
		builder.add("patterns", patternJson);
		JsonObjectBuilder firstPrimitive = Json.createObjectBuilder();
		firstPrimitive.add("id", 1);
		firstPrimitive.add("type", "SemanticRelation");
		JsonObjectBuilder firstPrimitiveMain = Json.createObjectBuilder();
		firstPrimitiveMain.add("navigate_from_sr", firstPrimitive);
		JsonArrayBuilder firstPrimitiveArr = Json.createArrayBuilder();
		firstPrimitiveArr.add(firstPrimitiveMain);			
		builder.add("primitives", firstPrimitiveArr);
		
		// Parses the raw response text; a response that is not a JSON object fails in readObject.
		JsonObject jsonResult = getJsonObject(executeCVOperation(context, builder));
		return jsonResult;
	}
	/**
	 * Sets the Johnzon maximum string length to the length of the whole input, so no string value
	 * inside it can exceed the reader limit.
	 */
	private JsonObject getJsonObject(String jsonString) {
		JsonObject jsonResponse;
		_log.debug("getJsonObject jsonString-->",jsonString);
		JsonReaderFactory jsonReaderFactory;
		Map<String, Integer> config = new HashMap<>();
		config.put("org.apache.johnzon.max-string-length", jsonString.length());
		jsonReaderFactory = Json.createReaderFactory(config);
		JsonReader jsonReader = jsonReaderFactory.createReader(new StringReader(jsonString));
		jsonResponse = jsonReader.readObject();
		jsonReader.close();
		_log.debug("getJsonObject result-->",jsonResponse);				
		return jsonResponse;
	}

	/**
	 * Serializes the payload to UTF-8 bytes, runs it through CVNavigate and returns the raw
	 * response text. A FederatedSearchException becomes an ENOXException with the same HTTP status
	 * and message.
	 */
	private String executeCVOperation(Context context, JsonObjectBuilder builder) throws ENOXException {
		_log.entry("executeCVOperation()");
		String payloadNode = builder.build().toString();
		_log.debug("Payload passed-->", payloadNode);

		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(payloadNode.getBytes(StandardCharsets.UTF_8));

		try {
			_log.entry("Calling CVNavigate api");

			CVNavigate cvNavigate = new CVNavigate(context);
			String jsonPayload = cvNavigate.run(byteArrayInputStream);
			_log.debug("cv expand Result -->", jsonPayload);

			_log.exit();

			return jsonPayload;
		} catch (FederatedSearchException fe) {
			throw new ENOXException(fe.getHttpStatusCode(), fe.getLocalizedMessage(), fe);
		}
	}

	/**
	 * Copies each string, in order, into a new JSON array; an empty input gives an empty array.
	 */
	private JsonArrayBuilder getDataInJsonArray(String[] types) {
		JsonArrayBuilder filters = Json.createArrayBuilder();
		for (String filter : types) {
			filters.add(filter);
		}    
		return filters;
	}

	/**
	 * Custom function to get a particular value for string based key.
	 * 
	 * @param json
	 * @param propertyName
	 * @return
	 */
	private String getJsonStringValue(JsonObject json, String propertyName) {
		// Returns an empty string when the key is absent, while a present non-string value makes
		// getString throw.
		return json.containsKey(propertyName) == true ? json.getString(propertyName) : "";
	}
	/**
	 * Reads labels from the same Deformed mask that getSelectables(Context) uses, so the labels
	 * line up with the returned field keys.
	 */
	private ENOXJsonObjectBuilder getNLSLables(Context context) throws Exception {
		ENOXContext ctx = ENOXContextManager.getContextManager().getXContext(context);
		_log.debug("getNLSLables called-->");
		ENOXJsonObjectBuilder json_output_nls = new ENOXJsonObjectBuilder();
		json_output_nls = ENOXNLSLabel.getNLSLabel(ctx, new ENOXMask(ctx, "dsmveng:EngItem.Deformed.Default"), json_output_nls);
		_log.debug("getNLSLables json_output_nls-->" + json_output_nls);
		return json_output_nls;
	}
	/**
	 * Builds the selectable to field key map from the Deformed mask. Each field's index is split
	 * on commas and only its first part becomes the selectable; the field is skipped when that
	 * part or the field key is empty. For example, index "p,q" with key k adds p to k. A later
	 * field with the same first part replaces an earlier one.
	 */
	private Map<String, String> getSelectables(Context context) throws Exception {
		_log.debug("getSelectables with context called-->");
		ENOXContext ctx = ENOXContextManager.getContextManager().getXContext(context);

		String[] source_mask_field__lst         = null;
		String fValue = "dsmveng:EngItem.Deformed.Default";

		ENOXMask output_mask = new ENOXMask(ctx, fValue); 				
		List<ENOXField> mask_fields_lst     = (List<ENOXField>) (List) output_mask.getMaskFields(); 
		Map<String, String> fieldMap = new HashMap<>();

		for (ENOXField eField : mask_fields_lst) {

			source_mask_field__lst	= FrameworkUtil.splitString(eField.getIndex(), ",").toArray(new String[]{});

			for (int expressIter = 0; expressIter < source_mask_field__lst.length; expressIter++) {
				if(!(ENOXMiscTools.isNullOrEmpty(source_mask_field__lst[0])) && !(ENOXMiscTools.isNullOrEmpty(eField.getFieldKey()))) {
					fieldMap.put(source_mask_field__lst[0], eField.getFieldKey());				
				}
			}
		}
		// add the cestamp value to the selectables
		fieldMap.put("cestamp", "cestamp"); 
		// At this point cestamp has been added under its own name, overriding any mask entry for
		// it, so it is always requested and returned.
		_log.debug("fieldMap fieldMap-->" + fieldMap);
		return fieldMap;
	}
}
