/*
 * Implements MEI authoring: adding the MEI extension and its manufacturer attributes to
 * engineering items, cloning an MEI as a new version without the extension, locating valid items,
 * listing MEIs with a blank manufacturer service, and migrating them. Payload objects go through
 * convertPayloadToDBAttributeMap to a string map, and the manufacturer is validated through the
 * helper. updateAttributeMap then rewrites the manufacturer name, title and service from the
 * validated data according to the source, and the overloaded addMEIReference checks the result and
 * writes it. Helpers come lazily from dssrcCommonBase, and the batch methods share a per-call
 * cache so that each distinct manufacturer is validated once.
 */
package com.lanvebex.enovia.xapps.dssrc.V1.implementations;

import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.dssrc.V1.implementations.util.dssrcMEIUtil;
import com.lanvebex.enovia.xapps.dssrc.implementations.dssrcResourceBundle;
import com.lanvebex.enovia.xapps.dssrc.interfaces.IdssrcAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class dssrcAuthoringImpl extends dssrcCommonBase implements IdssrcAuthoring {

	/**
	 * The same logger name is used in dssrcMEIImplementation, so both classes log to one category.
	 */
	public static final Logger _log = LoggerFactory.getLogger("MEI_Log");  
	/**
	 * Add Manufacturer Equivalent Item Reference.
	 * <p>Converts the payload to DB attributes, validates the manufacturer and
	 * adds the MEI extension with the resulting attribute values.
	 * @param context - matrix context
	 * @param id - reference id
	 * @param payload - JsonObject 
	 * @param request - ServletRequest
	 * @throws ENOXException 
	 * @return String
	 */
	@Override
	public String addMEIReference(Context context, String id, JsonObject payload, ServletRequest request) throws ENOXException {
		_log.debug(this.getClass().getName()+ " addMEIReference - entering");
		ENOXContext xContext = dssrcMEIHelper.getCRSContext(context);
		dssrcResourceBundle resourceBundle = new dssrcResourceBundle();
		
		Map<String,String> attributes = this.convertPayloadToDBAttributeMap(payload, xContext);
		_log.debug(this.getClass().getName()+ " addMEIReference - converPayloadToDBAttribute"+ attributes);
		// The name checked here is the helper's reading of the raw payload, so an absent or blank
		// manufacturer fails with 400 before any validation call.
		if(UIUtil.isNullOrEmpty(attributes.get("ManufacturerEquivalentItemExtension.ManufacturerName"))) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXSourcing.CreateMEIItems.NoManufacturerError"));
		}
		// Validation uses an empty source; the returned map supplies the name or actualid entries
		// that updateAttributeMap copies in later.
		Map<String, String> manufacturerAttributes = this.getHelper().validateManufacturer(context, attributes.get("ManufacturerEquivalentItemExtension.ManufacturerName"),request,"");
		_log.debug(this.getClass().getName()+ " addMEIReference - validate Manufacturer"+ manufacturerAttributes);
		return addMEIReference(context,id,attributes,request,manufacturerAttributes);

	}

	/**
	 * Convert JSONObject to Hashmap.
	 * @param payload
	 * @param xContext
	 * @return Map
	 * @throws ENOXException
	 */
	protected Map<String, String> convertPayloadToDBAttributeMap(JsonObject payload, ENOXContext xContext) throws ENOXException{
		_log.debug(this.getClass().getName()+ " converPayloadToDBAttribute - entering");
		JsonObject jObjectPayload = payload;
		
		// Only when a manufacturer key is present is the payload rebuilt without these three keys;
		// otherwise engItem stays. Example: {manufacturerPartNumber, manufacturer, engItem}
		// becomes {manufacturerPartNumber}.
		if(jObjectPayload.containsKey("manufacturer") || jObjectPayload.containsKey("manufacturerCompany")) {
			JsonObjectBuilder jBuilder = Json.createObjectBuilder();
			StringList attributesToRemove = StringUtil.split("engItem,manufacturer,manufacturerCompany",",");
			for(String key : payload.keySet()) {
				if(!attributesToRemove.contains(key)) {
					jBuilder.add(key, payload.get(key));
				}
			}
			jObjectPayload = jBuilder.build();
		}
		_log.debug(this.getClass().getName()+ " converPayloadToDBAttribute - payload to be converted to DB attribute"+ jObjectPayload);
		
		Map<String,Object> dbAttributes = new HashMap<String,Object>();
		// Fills dbAttributes keyed by database name, e.g. manufacturerPartNumber becomes
		// ManufacturerEquivalentItemExtension.ManufacturerPartNumber.
		ENOXAttributeDictionary.convertPayloadToDBAttributesMap(xContext, "dssrc:ManufacturerEquivalentItems",jObjectPayload,dbAttributes,null);
		Map<String,String> hmAttributes = new HashMap<String,String>();
		// String.valueOf turns every value into text, so a null value becomes the string "null".
		dbAttributes.forEach((name, value) -> hmAttributes.put(name, String.valueOf(value)));
		// The name is read from the original payload, not the filtered one, so it survives the
		// removal above and replaces any converted value.
		hmAttributes.put("ManufacturerEquivalentItemExtension.ManufacturerName", getHelper().getJSONStringManufacturerValue(payload));
		_log.debug(this.getClass().getName()+ " converPayloadToDBAttribute - exit");
		return hmAttributes;
	}
	
	/**
	 * AddMEIReference overloaded method.
	 * @param context
	 * @param id
	 * @param attributes
	 * @param request
	 * @param manufactureAttributes
	 * @return String
	 * @throws ENOXException
	 */
	protected String addMEIReference(Context context, String id, Map<String,String> attributes, ServletRequest request, Map<String, String> manufactureAttributes) throws ENOXException {
		_log.debug(this.getClass().getName()+ " addMEIReference overloaded - entering");
		dssrcResourceBundle resourceBundle = new dssrcResourceBundle();
		
		try {
			// The part number is the one attribute required before any source or manufacturer
			// handling.
			if(UIUtil.isNullOrEmpty(attributes.get("ManufacturerEquivalentItemExtension.ManufacturerPartNumber"))) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXSourcing.CreateMEIItems.InvalidInput"));
			}
			
			_log.debug(this.getClass().getName()+ " addMEIReference overloaded valdating manufacturer "+attributes.get("ManufacturerEquivalentItemExtension.ManufacturerName"));
			
			// On cloud only a case-insensitive match of the on-premise source string keeps that
			// source, and any other or missing value selects the network source; on premise the
			// parameter is ignored.
			String source = request.getParameter("manufacturerSource");
			if (dssrcMEIUtil.isCloud(context)){
				if(UIUtil.isNullOrEmpty(source) || !"3DSpace".equalsIgnoreCase(source)) {
					source = "3dnetwork";
				} else {
					source = "3DSpace";
				}
				updateAttributeMap(attributes, manufactureAttributes, source);
			}else {
				// on premise
				updateAttributeMap(attributes, manufactureAttributes, "3DSpace");
			}
			
			// This is checked again because the name now comes from the validated map's name or
			// actualid entry, which may be absent.
			if(UIUtil.isNullOrEmpty(attributes.get("ManufacturerEquivalentItemExtension.ManufacturerName"))) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXSourcing.CreateMEIItems.NoManufacturerError"));
			}
			
			// The extension is added before the values are written, since every key written
			// carries that extension's attribute prefix.
			getHelper().addMEIReferenceExtension(context, id);
			getHelper().setAttributeValues(context,id,(HashMap)attributes);

			_log.debug(this.getClass().getName()+ " addMEIReference overloaded - exiting");
			return id;
		}catch (ENOXException oException) {
			_log.error(this.getClass().getName()+ " addMEIReference overloaded", oException);

			throw oException;
		}catch (Exception e) {
			_log.error(this.getClass().getName()+ " addMEIReference overloaded", e);
			String detailedMessage = dssrcMEIUtil.getErrorMessage(context, e, id);
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,detailedMessage,e);
		}
		
	}
	
	/**
	 *  update attribute map.
	 * @param attributes
	 * @param manufactureAttributes
	 * @param source
	 */
	private void updateAttributeMap(Map<String, String> attributes, Map<String, String> manufactureAttributes,String source) {
		// The match is case-insensitive, and a null or empty source takes the else branch. For the
		// on-premise source, the name comes from the validated name and the title and service are
		// blank. Otherwise the name holds actualid, the title holds name, and the service is the
		// network string. Only these three keys change.
		if (UIUtil.isNotNullAndNotEmpty(source) && "3DSpace".equalsIgnoreCase(source)){
			attributes.put("ManufacturerEquivalentItemExtension.ManufacturerName", manufactureAttributes.get("name"));
			attributes.put("ManufacturerEquivalentItemExtension.ManufacturerTitle", "");
			attributes.put("ManufacturerEquivalentItemExtension.ManufacturerService", "");
		}else {
			attributes.put("ManufacturerEquivalentItemExtension.ManufacturerName", manufactureAttributes.get("actualid"));
			attributes.put("ManufacturerEquivalentItemExtension.ManufacturerTitle", manufactureAttributes.get("name"));
			attributes.put("ManufacturerEquivalentItemExtension.ManufacturerService", "3dnetwork");
		}
	}

	/**
	 * Clone MEI and Create engineering item.
	 * @param context
	 * @param id
	 * @param payload
	 * @return ids of the new versions
	 * @throws ENOXException
	 */
	@Override
	public Set<String> cloneMEIAndCreateEngItem(Context context, String id, JsonArray payload) throws ENOXException {
		_log.debug(this.getClass().getName()+ " cloneMEIAndCreateEngItem - entering");
		dssrcResourceBundle resourceBundle = new dssrcResourceBundle();
		int payloadSize =payload.size();
		// An empty array fails with 400 before any versioning call.
		if(payloadSize < 1) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXSourcing.CloneMEIItems.RequestBodyEmpty"));
		}
		Set<String> newIds = new HashSet<>();
		for(int jsonArrayIndex = 0; jsonArrayIndex < payloadSize; jsonArrayIndex++ ) {
			JsonObject dataItem =payload.getJsonObject(jsonArrayIndex);
			if(!dataItem.containsKey("id") ) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXSourcing.CreateMEIItems.InvalidInput"));
			}
			// Every entry must name the path id, so each iteration duplicates the same object and
			// the set collects the resulting version ids.
			if(!id.equals(dataItem.getString("id"))) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXSourcing.CloneMEIItems.IdentifierNotSame"));
			}
			try {
				String meiId = dataItem.getString("id");
				 // The parent map marks the source object with the DUPLICATE relation, and the new
				 // version id is read back from the same request object after addVersions has run.
				 Map<String, ENOVersioningSemanticRelationType> mapParentDocumentIdRelType = new HashMap<>();
	             mapParentDocumentIdRelType.put(meiId, ENOVersioningSemanticRelationType.DUPLICATE);
	             IRequestAddVersion dupRequest = VersioningFactory.getVersioningServices().newRequestAddVersion(meiId,null,mapParentDocumentIdRelType);
	             Map<String, IRequestAddVersion> addVersionRequests = new HashMap<>();
	             addVersionRequests.put(meiId, dupRequest);
	             ENOVersioningOptions options = new ENOVersioningOptions(HttpServletResponse.SC_OK);
	             VersioningFactory.getVersioningServices().addVersions(context, options, addVersionRequests);
	             String newRevisionID =  addVersionRequests.get(meiId).getNewVersionId();

				 // The copy loses the MEI extension before its id is recorded; if this step
				 // throws, the id is not added.
				 dssrcMEIHelper.removeMEIExtension(context,newRevisionID);
				 newIds.add(newRevisionID);
			} catch (Exception e) {
				_log.error(this.getClass().getName()+ " cloneMEIAndCreateEngItem", e);
				throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,e.getMessage());
			}
		}
		_log.debug(this.getClass().getName()+ " cloneMEIAndCreateEngItem - exiting");
		return newIds;
	}

	/**
	 * Add Manufacturer Equivalent Items.
	 * <br>Validates the engineering items and access, then validates the manufacturer of each
	 * payload entry and adds the MEI reference to its engineering item.
	 * @param context
	 * @param payload
	 * @param request
	 * @return
	 * @throws ENOXException
	 */
	@Override
	public List<String> addManufacturerEquivalentItem(Context context, JsonArray payload, ServletRequest request) throws ENOXException{
		_log.debug(this.getClass().getName()+ " AddManufacturerEquivalentItem - entering");
		List<String> validEngineeringItems = new ArrayList<>();
		dssrcResourceBundle resourceBundle = new dssrcResourceBundle();
		try {
			// All engineering items are validated and checked with hasAccessAndMEIExtension before
			// the loop, so a failure at this stage writes nothing.
			List<String> engineeringItemIds = getHelper().validateEngItemData(context, payload,"Create");
			String[] engItemIds = engineeringItemIds.toArray(new String[engineeringItemIds.size()]);
			getHelper().hasAccessAndMEIExtension(context,engItemIds,"create");
			// A per-call validation cache: on premise it is keyed by the manufacturer string, on
			// cloud by the manufacturer object's identifier.
			HashMap<String, Map<String, String>> hmManufacturerObject = new HashMap<>();
			ENOXContext xContext = dssrcMEIHelper.getCRSContext(context);
			for (Object meiObject : payload) {
				Map<String,String> meiAttributes = new HashMap<>();
				JsonObject data = (JsonObject) meiObject;
				JsonObject engineItemObject = data.getJsonObject("engItem");
				// The public addMEIReference is bypassed, so its own manufacturer-name check does
				// not run for these entries.
				meiAttributes = this.convertPayloadToDBAttributeMap(data, xContext);
				
				Object manufacturerInput = getHelper().getManufacturerFromPayload(context, data);
				if (manufacturerInput == null) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resourceBundle.getTranslation(context, "ENOXSourcing.Message.InvalidManufactureretails"));
				}
				
				getMEIUtil();
			    Map stringCompositeValueMap;
				// The helper's manufacturer value is a String on premise and a JsonObject on
				// cloud, and the casts rely on that.
				if (!dssrcMEIUtil.isCloud(context)) {
				    stringCompositeValueMap = validateManufacturer(context, request, hmManufacturerObject,(String) manufacturerInput, "");
				}else {
				    stringCompositeValueMap = validateManufacturer(context, request, hmManufacturerObject,(JsonObject) manufacturerInput);
				}
				
				String id = engineItemObject.getString("identifier");
				// The overloaded method applies the request's source parameter. Entries are
				// written one by one, so an exception stops the loop after the earlier writes.
				addMEIReference(context,id,meiAttributes,request,stringCompositeValueMap);
				// Identifiers are returned in payload order, including repeats.
				validEngineeringItems.add(engineItemObject.getString("identifier"));
			}	
			_log.debug(this.getClass().getName()+ " AddManufacturerEquivalentItem - exiting");
			return validEngineeringItems;
		}catch(ENOXException oException) {
			_log.error(this.getClass().getName()+ " AddManufacturerEquivalentItem ENOXException", oException);
			throw oException;
		}
	}
	
	
	/**
	 * Validate Manufacturer.
	 * @param context
	 * @param hmManufacturerObject
	 * @param input
	 * @param source
	 * @return
	 * @throws ENOXException
	 */
	private Map<String, String> validateManufacturer(Context context,ServletRequest request, Map<String,Map<String,String>> hmManufacturerObject, String input, String source) throws ENOXException {
	    
	    Map<String,String> stringCompositeValueMap ;
	    try {
            // Each manufacturer string is validated at most once per cache; later entries with the
            // same string reuse the stored map.
            if (!hmManufacturerObject.containsKey(input)) {
                
                stringCompositeValueMap = this.getHelper().validateManufacturer(context, input, request, source);
                _log.debug(this.getClass().getName()+ " validateManufacturer - validate Manufacturer"+ stringCompositeValueMap);
                hmManufacturerObject.put(input, stringCompositeValueMap);
            } else {
                stringCompositeValueMap = hmManufacturerObject.get(input);
            }
        } catch (ENOXException oException) {
            _log.error(this.getClass().getName()+ " validateManufacturer ENOXException", oException);
            throw oException;
        }

	    return stringCompositeValueMap;
	}
	
	/**
	 * Validate Manufacturer.
	 * @param context
	 * @param hmManufacturerObject
	 * @param input
	 * @return
	 * @throws ENOXException
	 */
	public Map<String, String> validateManufacturer(Context context,ServletRequest request, Map<String,Map<String,String>> hmManufacturerObject, JsonObject input) throws ENOXException {
	    
	    Map<String,String> stringCompositeValueMap ;
	    try {
            // The cache key is the identifier string; JsonObject.getString throws if identifier is
            // missing or is not a string.
            if (!hmManufacturerObject.containsKey(input.getString("identifier"))) {
                
                stringCompositeValueMap = this.getHelper().validateManufacturer(context, input, request);
                _log.debug(this.getClass().getName()+ " validateManufacturer - validate Manufacturer"+ stringCompositeValueMap);
                hmManufacturerObject.put(input.getString("identifier"), stringCompositeValueMap);
            } else {
                stringCompositeValueMap = hmManufacturerObject.get(input.getString("identifier"));
            }
        } catch (ENOXException oException) {
            _log.error(this.getClass().getName()+ " validateManufacturer ENOXException", oException);
            throw oException;
        }

	    return stringCompositeValueMap;
	}

	/**
	 * Return only the valid engineering item ids of the payload.
	 * @param context
	 * @param payload
	 * @return List of String
	 * @throws ENOXException
	 */
	@Override
	public List<String> locateManufacturerEquivalentItem(Context context, JsonObject payload) throws ENOXException{
		_log.debug(this.getClass().getName()+ " LocateManufacturerEquivalentItem - entering");
		dssrcResourceBundle resourceBundle = new dssrcResourceBundle();
		// Only an empty object is rejected here; the engItem array is checked by the helper.
		if(payload.isEmpty()) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXSourcing.CloneMEIItems.RequestBodyEmpty"));
		}
		_log.debug(this.getClass().getName()+ " LocateManufacturerEquivalentItem - exting - before validateEngData");
        List<String> engineeringItemIds = getHelper().validateEngItemData(context, payload.getJsonArray("engItem"));
        // The helper narrows the validated ids to the valid ones, which are returned as they are.
        List<String> validEngineeringItems = getHelper().getOnlyValidIDs(context, engineeringItemIds);
        return validEngineeringItems;
	}

	/**
	 * Get all the MEIs where service field is blank.
	 * @param context
	 * @param request
	 * @param limit
	 * @param offset
	 * @return
	 * @throws ENOXException
	 */
	@Override
	public List<String> getNonMigratedMEIs(Context context, ServletRequest request, int limit, int offset) throws ENOXException, FrameworkException {
		_log.debug(this.getClass().getName()+ " getNonMigratedMEIs - entering");
		// The symbolic schema name resolves to the actual type name that is searched.
		String engItemName = PropertyUtil.getSchemaProperty(context,"type_VPMReference");
		StringList selectables = new StringList();
		selectables.add("physicalid");
		String selectWhere = "*";
		StringBuffer sbWhere = new StringBuffer(300);
		// Matches objects that carry the extension and have an empty service attribute, which is
		// what updateAttributeMap writes for the on-premise source; the network source writes a
		// non-empty service.
		sbWhere.append("interface ").append(" == ").append("ManufacturerEquivalentItemExtension").append(" && ")
		.append("attribute[" + "ManufacturerEquivalentItemExtension.ManufacturerService" + "]")
		.append(" == ").append("''") ;
		_log.debug(this.getClass().getName()+ " getNonMigratedMEIs sbWhere - "+ sbWhere.toString());
		_log.debug(this.getClass().getName()+ " getNonMigratedMEIs engType - "+ engItemName);
		// The limit is raised by offset so the skipped rows are fetched too, then capped at
		// Short.MAX_VALUE for the short parameter: limit 10 with offset 5 asks for 15, and limit
		// 32760 with offset 100 asks for 32767. A limit of zero or less is passed unchanged.
		List mlNonMigratedMEIs = DomainObject.findObjects(context,
				engItemName,
				selectWhere,
				selectWhere,
				selectWhere,
				selectWhere,
				sbWhere.toString(),
				null,
				true,
				selectables,
				(short)(limit > 0 ? Math.min(limit + offset, Short.MAX_VALUE) : limit));
		List<String> nonMigratedMEIS = new ArrayList<>();
		
		// The query fetches limit + offset results and the first offset results are then skipped.
		// For example, limit 10 and offset 10 return items 10 through 19. An offset at or beyond
		// the result size returns an empty list.
		if(offset > 0) {
			mlNonMigratedMEIs = mlNonMigratedMEIs.subList(Math.min(offset, mlNonMigratedMEIs.size()), mlNonMigratedMEIs.size());
		}
							
		int sizeOfMap = mlNonMigratedMEIs.size();
		Map<String,String> meiData;
		for(int index=0 ; index<sizeOfMap;index++)
		{
		    // Each row is a map keyed by the selectables, so only physicalid is read.
		    meiData = (Map<String, String>) mlNonMigratedMEIs.get(index);
			nonMigratedMEIS.add( meiData.get("physicalid"));
		}
		_log.debug(this.getClass().getName()+ " getNonMigratedMEIs - exiting");
		return nonMigratedMEIS;
	}
	
	/**
	 * Update migrated MEI.
	 * @param context
	 * @param payload
	 * @param request
	 * @return List of String
	 * @throws ENOXException
	 */
	@Override
	public List<String> migrateMEI(Context context, JsonArray payload,ServletRequest request) throws ENOXException{
		_log.debug(this.getClass().getName()+ " migrateMEI - entering");
		dssrcResourceBundle resourceBundle = new dssrcResourceBundle();
		// An empty array is rejected before the helper validates the entries.
		if(payload.isEmpty()) {
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXSourcing.CloneMEIItems.RequestBodyEmpty"));
		}
        // The method returns this validated list, not one built from the loop.
        List<String> validEngineeringItems = getHelper().validateMigrateMEIPayloadData(context, payload);
        _log.debug(this.getClass().getName()+ " migrateMEI - validateEngData "+validEngineeringItems);
		HashMap<String,Map<String,String>> hmManufacturerObject = new HashMap<>();

		for (Object meiObject : payload) {
			HashMap<String,String> attributes = new HashMap<>();
			JsonObject data = (JsonObject) meiObject;
			
			// Each entry needs a manufacturer string and a source; getString throws if source is
			// missing or is not a string.
			String input  = getHelper().getJSONStringManufacturerValue(data);
			String source = data.getString("source");
            if(UIUtil.isNullOrEmpty(input)) {
                throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,resourceBundle.getTranslation(context, "ENOXSourcing.CreateMEIItems.NoManufacturerError"));
            }
            // This uses the same per-call cache as creation, keyed by the manufacturer string.
            Map<String, String> stringCompositeValueMap = validateManufacturer(context, request, hmManufacturerObject, input, source);
			// A fresh map holds only the three manufacturer attributes that updateAttributeMap
			// sets, so migration writes nothing else.
			attributes = new HashMap<>();
			
            updateAttributeMap(attributes, stringCompositeValueMap,source);
			// The trailing true selects a setAttributeValues overload that the add path does not
			// use.
			getHelper().setAttributeValues(context,data.getString("identifier"),attributes,true);
		    }
            _log.debug(this.getClass().getName()+ " migrateMEI - entering");
            return validEngineeringItems;
		}
}
