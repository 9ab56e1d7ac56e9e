/*
 * Applies attribute changes from a JSON request body to stored objects: either one object named by
 * the last resource ID, or a batch of up to 50 from a POST. run picks the path, checks CSRF and
 * change stamps ("cestamp") against stored values, and validates IDs before it calls
 * patchSingleObject for each object. patchSingleObject splits the payload into attribute maps,
 * runs any business-rule check method found by annotation, writes the attributes and may add a
 * change-log entry. Business-rule methods are found by reflection and cached in a shared cache
 * object keyed by type, so later requests skip the package scan.
 */
package com.lanvebex.enovia.xapps.rest.requests;

import com.lanvebex.enovia.xapps.annotations.attributeBLCheck;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.rest.tools.ENOReflectionTools;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXProcedureOperation;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXType;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Handles modification requests, using the context, payload, resource IDs, registry manager and
 * data service fields it inherits from ENOCorpusProcedureRequest, and authorizes with the modify
 * option.
 */
public class ENOCorpusModificationRequest extends ENOCorpusProcedureRequest {
	
	protected static final XLogger _log = XLoggerFactory.getXLogger(ENOCorpusModificationRequest.class);

	/**
	 * For an EXTENSION resource with the UPDATE operation, the parent gets an empty operation name
	 * and _procedureOperation keeps whatever the parent set. Every other case passes the real
	 * operation name and stores the operation object.
	 */
	public ENOCorpusModificationRequest (ENOXContext context, HttpServletRequest httpRequest, HttpServletResponse httpResponse, IENOXProcedureOperation procedureOperation) throws ENOXException {
		super(context, httpRequest, httpResponse, procedureOperation.getResourceKind(),
				(procedureOperation.getResourceKind().equals(ENOXCommonConstants.ResourceKind.EXTENSION) && procedureOperation.getProcedureOperation().equals("UPDATE")) ? "" : procedureOperation.getProcedureOperation(),
				ENORegistryConstants.AuthorizeOption.modify);

		_log.entry();

		if(!procedureOperation.getResourceKind().equals(ENOXCommonConstants.ResourceKind.EXTENSION) || !procedureOperation.getProcedureOperation().equals("UPDATE")) {
			_procedureOperation = procedureOperation;
		}
		
		_log.exit();
	}

	/**
	 * Returns the patched ID as a String for non-POST verbs and the list of patched IDs for POST.
	 * If an annotated procedure method is found, runProcedure's result is returned directly
	 * instead.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Object run() throws ENOXException {
		_log.entry();
		
		// Read once per request from the registry for the final front-end type; it decides whether
		// a stamp is mandatory on both paths below.
		boolean isCEStampActive = _corpusRegistryManager.isCEstampActivated(_xContext, _finalResourceFEType);
		
		_log.debug("The verb is :" + _verb);
		_log.debug("isCEstampActive :" + isCEStampActive);
		
		Object result = null;
		
		if (!ENOXCommonConstants.Verb.POST.equals(_verb)){
			// On non-POST verbs a procedure method is used only with an array payload; an object
			// payload always falls through to the single-object patch.
			Method method = getMethodFromAnnotationValue(false);
			if ((method != null) && (_payload instanceof JsonArray)) {
				
				_log.trace("calling specific procedure method");
				
				return runProcedure(method);
			}
			else {
				// The last resource ID in the URI is the object patched, so on nested paths the
				// parent IDs are not used here.
				String id = _resourceIDs.get(_resourceIDs.size() - 1);
				
				// An array of exactly one element is unwrapped so the object check below accepts
				// it; an empty array or one of two or more elements stays an array and is
				// rejected.
				if ((_payload instanceof JsonArray) && (((JsonArray) _payload).size() == 1)) {
					
					_log.debug("One single object provided through a JsonArray payload. Converting to a JsonObject");
					
					_payload = ((JsonArray) _payload).get(0); 
				}
				
				if (!(_payload instanceof JsonObject)) {
					
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
							_internalResourceHandler.getTranslation(_context, "CRS.internal.JsonObjectPayloadNotValid"));
				}
				
				JsonObject jsonObject = (JsonObject) _payload;
				
				_log.trace("Checking whether or not CSRF must be verified");
				
				// The check is skipped entirely when _xappstest is set. Any exception from the
				// CSRF check becomes a 403, and its own message is dropped.
				if (!_xappstest && _corpusRegistryManager.isPatchCSRF(_xContext, _finalResourceFEType)) {
					
					try {
						_xCRS.checkCSRF(_xContext, _servletRequest, _servletResponse);
					}
					catch (Exception ex) {
						throw new ENOXException(HttpServletResponse.SC_FORBIDDEN,
								_internalResourceHandler.getTranslation(_context, "CRS.internal.csrf"));
					}
				}
				
				/* MAND verify CE Stamp */
				
				if (isCEStampActive) {
					
					_log.debug("Verifying Mandatory ceStamp");
					
					if (!jsonObject.containsKey("cestamp")) {
						
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
								_internalResourceHandler.getTranslation(_context, "CRS.internal.CEstampMissing"));
					}
					else {
						
						String patchCEStamp = jsonObject.getString("cestamp");

						// The stamp sent must equal the current stored one: for example, sending
						// "s7" while "s8" is stored fails with 400 before anything is written.
						if (!patchCEStamp.equals(_xCRS.getCEStamp(_xContext, id))) {
						
							throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, 
									_internalResourceHandler.getTranslation(_context, "CRS.internal.CEstampDeprecated"));
						}
					}
				}
				else {
					
					/* OPTIONAL verify CE Stamp */
					
					if (jsonObject.containsKey("cestamp")) {
						
						_log.debug("Verifying optionnal ceStamp");
						
						String patchCEStamp = jsonObject.getString("cestamp");

						if (!patchCEStamp.equals(_xCRS.getCEStamp(_xContext, id))) {
							
							throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, 
									_internalResourceHandler.getTranslation(_context, "CRS.internal.CEstampDeprecated"));
						}
					}
				}
				
				/* Patching Object */
				
				_log.debug("Patching resource with id=" + id);
				
				patchSingleObject(id, jsonObject);

				_log.exit();
				
				return id;
			}
		}
		else{

			// Unlike the non-POST path, a procedure method found here runs whatever the payload
			// shape is.
			Method method = getMethodFromAnnotationValue(false);
			if (method != null) {
				
				_log.trace("calling specific procedure method");
				
				return runProcedure(method);
			}
			else{
								
				_log.debug("Checking that the payload is a jsonArray");

				JsonArray jsonArray = null;
				if (_payload instanceof JsonArray) {
					jsonArray = (JsonArray) _payload; 
				}
				else {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
							_internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotArray"));
				}
				
				_log.debug("Checking whether or not CSRF must be verified");
				
				if (!_xappstest && _corpusRegistryManager.isPatchCSRF(_xContext, _finalResourceFEType)) {
					
					try {
						_xCRS.checkCSRF(_xContext, _servletRequest, _servletResponse);
					}
					catch (Exception ex) {
						throw new ENOXException(HttpServletResponse.SC_FORBIDDEN,
								_internalResourceHandler.getTranslation(_context, "CRS.internal.csrf"));
					}
				}
				
				int count = jsonArray.size();
				
				_log.info("Number of resources to patch: " + String.valueOf(count));
				
				// The limit is checked before any item is parsed, so 51 items fail at once even if
				// every one is valid, while 50 are accepted.
				if (count > 50) {
					
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
							_internalResourceHandler.getTranslation(_context, "CRS.internal.MaximumAllowedObjects", "50"));
				}
				
				/* MAND verify CE Stamp */
				
				List<String> optionalCEIDsDeprecated = new ArrayList<String>();		
				List<String> mandatoryCEIDsDeprecated = new ArrayList<String>();
				List<String> mandatoryCEIDsMissing = new ArrayList<String>();
				List<String> validIDs = new ArrayList<String>();
				
				Map<String, JsonObject> cMap = new HashMap<String, JsonObject>();
				
				List<String> invalidObjectIDs = new ArrayList<String>();
				
				for (int i = 0; i < count; i++) {
					
					_log.debug("Analysing item:" + String.valueOf(i));
					JsonObject patchPayload = null;
					
					String id = null;
					
					if (!(jsonArray.get(i) instanceof JsonObject)) {
						
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
								_internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotValid"));
					}
					
					JsonObject patchObject = jsonArray.getJsonObject(i);
					
					// MODIFY items wrap the changes as {"referencedObject": {...}, "attributes":
					// {...}} and take the ID from the reference. Any other operation expects a
					// flat item with a string "id", and the whole item, id and cestamp included,
					// is the patch payload.
					if (_procedureOperation == root.RootOperation.MODIFY) {
						
						_log.debug("Modify operation detected");
						
						 id = getIdentifierFromReferencedObject(patchObject, invalidObjectIDs);
						 patchPayload = patchObject.getJsonObject("attributes");
						
					}
					else {
						
						_log.debug("bulkupdate operation detected");
						
						if (!patchObject.containsKey("id") || !(JsonValue.ValueType.STRING.equals(patchObject.get("id").getValueType()))) {
							
							throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
									_internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotValid"));
						}
						
						id = patchObject.getString("id");
						patchPayload = patchObject;
					}
					
	
					_log.trace("ID for item #" + String.valueOf(i) + "=" + id);
					
					// An active stamp requires "cestamp" on each item; an inactive one still
					// checks stamps that are sent. Only items in validIDs are patched: a missing
					// stamp fails the request, and an optional one is checked before its item is
					// patched.
					if(isCEStampActive && !patchPayload.containsKey("cestamp")){
													
						_log.debug("ceStamp required for id=" + id);
						mandatoryCEIDsMissing.add(id);
					}
					else if(!isCEStampActive && patchPayload.containsKey("cestamp")){
						
						optionalCEIDsDeprecated.add(id);
						validIDs.add(id);
					}
					else{
						
						_log.debug("ceStamp NOT required for id=" + id);
						validIDs.add(id);
					}
					// A repeated ID keeps only its last payload here, while validIDs lists it once
					// per occurrence, so that last payload is applied as many times as the ID
					// appears.
					cMap.put(id, patchPayload);
					
				}
				
				// Invalid references are only gathered during the loop, so the error lists every
				// bad identifier at once instead of stopping at the first.
				if(invalidObjectIDs.size() > 0){
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
							_internalResourceHandler.getTranslation(_context, "CRS.internal.InvalidReferenceObjects")
							+ invalidObjectIDs.toString());
				}
				
				_log.debug("Validating IDs");
				
				// Copied so that adding the back-end type leaves _resourceClassesTypes unchanged;
				// this combined list is what getInvalidIDs checks each ID against.
				List<String> allowedTypes = new ArrayList<String>(_resourceClassesTypes);
				allowedTypes.add(_finalResourceBEType);
				Map<String, ENOXException> invalidIDs2 = _xCRS.getInvalidIDs(_xContext, validIDs, allowedTypes);
				
				// Only a null result lets the request go on. Each entry adds "id: message" to a
				// space-joined external text and to a comma-joined internal text, and both go into
				// one 400 error.
				if(invalidIDs2 != null){
				
					List<String> exceptionMessages = new ArrayList<String>();
					List<String> internalExceptionMessages = new ArrayList<String>();
				
					for (String validationId : invalidIDs2.keySet()) {
					
						_log.debug("Building invalid ID Message for ID=" + validationId);
					
						ENOXException ex = invalidIDs2.get(validationId);
						exceptionMessages.add(validationId + ": " + ex.getExternalMessage());
						internalExceptionMessages.add(validationId + ": " + ex.getInternalMessage());
					}
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, String.join(" ", exceptionMessages), String.join(",", internalExceptionMessages));
					}
				
				
				// With an active stamp, validIDs holds only items that carry "cestamp". Items
				// without one were already put in mandatoryCEIDsMissing, so both kinds end in the
				// same single 400 error.
				if(isCEStampActive && validIDs.size() > 0){
					
					mandatoryCEIDsDeprecated = checkCEStampForBulkObjects(validIDs, cMap);
					mandatoryCEIDsMissing.addAll(mandatoryCEIDsDeprecated);
					
					_log.debug("MAND: Deprecated ceStamps found for IDs=" + String.join(",", mandatoryCEIDsDeprecated));
				}
				
				// With an inactive stamp these items were also added to validIDs, so a mismatch
				// here blocks the whole batch before any write.
				if(optionalCEIDsDeprecated.size() > 0){
					
					List<String> tempOptionalCEIDsDeprecated = checkCEStampForBulkObjects(optionalCEIDsDeprecated, cMap);
					mandatoryCEIDsMissing.addAll(tempOptionalCEIDsDeprecated);
					
					_log.debug("OPTIONAL: Deprecated ceStamps found for IDs=" + String.join(",", tempOptionalCEIDsDeprecated));
				}
				
				if(mandatoryCEIDsMissing.size() > 0){
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
							_internalResourceHandler.getTranslation(_context, "CRS.internal.CEStampMissingorDeprecate")
							+ mandatoryCEIDsMissing.toString());
				}
				
				
				
				/* Patching Object */
				for(String patchedId : validIDs){
					
					// The loop stops at the first failing item and rethrows with the same status
					// code and the ID prefixed to the message, so the client can tell which object
					// failed.
					try{
					
						_log.trace("Patching ID=" + patchedId);
				
						patchSingleObject(patchedId, cMap.get(patchedId));
					}
					catch(ENOXException ex){
						
						_log.error(ex.getInternalMessage());
						throw new ENOXException(ex.getErrorStatusCode(),	
						patchedId + ": " + ex.getMessage(), ex);
					}
				}

				// The returned list is in payload order and includes repeated IDs.
				result = validIDs;
			}
		}
			
		_log.exit(result);
		
		return result;
	}
	
	/**
	 * Returns true when the reference lacks a non-blank identifier, relativePath, source or type,
	 * or when the object check fails. getString throws on a missing key or a non-string value, and
	 * the catch turns any such exception into true.
	 */
	private boolean isNotAValidReferencedObject(JsonObject referencedObject) {
	
		_log.entry();
		
		String referencedObjectId = null;
		String referencePath = null;
		String referenceName = null;
		String referenceType = null;
		
		try {
			referencedObjectId = referencedObject.getString("identifier");
			if ((null == referencedObjectId) || referencedObjectId.trim().isEmpty() ) {
				return true;
			}
		
			referencePath = referencedObject.getString("relativePath");
			if (null == referencePath || referencePath.trim().isEmpty() ) {
				return true;
			}
			
			referenceName = referencedObject.getString("source");
			if (null == referenceName || referenceName.trim().isEmpty() ) {
				return true;
			}
			
			referenceType = referencedObject.getString("type");
			if (null == referenceType || referenceType.trim().isEmpty() ) {
				return true;
			}
			// For a back-end type containing "virtual_", the identifier itself must be a valid ID.
			// Otherwise the declared type must pass checkSubType, which signals failure by
			// throwing into the catch below.
			if (_finalResourceBEType.contains("virtual_")){
				if(!_xCRS.isValidID(_xContext, referencedObjectId)) {
					return true;
				}
			}
			else{
			_xCRS.checkSubType(_xContext, _corpusURI, _uriElements, referenceType);
			}
			
		} catch(Exception e) {
			e.printStackTrace();
			return true;
		}
		return false;
		
	}

	/**
	 * Extracts the target ID from a MODIFY item. It throws 400 when either wrapper key is missing
	 * or not an object, or when identifier is not a non-blank string. A well-formed reference that
	 * fails the deeper check does not throw: its ID is added to invalidObjectIDs and still
	 * returned, so the caller can keep collecting.
	 */
	@SuppressWarnings("unchecked")
	private String getIdentifierFromReferencedObject(JsonObject patchObject, List<String> invalidObjectIDs) throws ENOXException {
		
		_log.entry();
		
		String result = null;
		
		if (!(patchObject.containsKey("referencedObject") && patchObject.containsKey("attributes"))) {
			
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					_internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotValid"));
		}
		
		JsonValue referenceObjectJsonValue = patchObject.get("referencedObject");

		JsonValue patchPayloadJsonValue = patchObject.get("attributes");

		if (!((referenceObjectJsonValue instanceof JsonObject) && (patchPayloadJsonValue instanceof JsonObject))) {
			
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					_internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotValid"));		
		}

		JsonObject referencedObjectJsonObject = patchObject.getJsonObject("referencedObject");
		
		if (!referencedObjectJsonObject.containsKey("identifier") || !(JsonValue.ValueType.STRING.equals(referencedObjectJsonObject.get("identifier").getValueType()))) {
			
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					_internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotValid"));
		}
		
		result = referencedObjectJsonObject.getString("identifier");	
		
		if ((result == null) || result.trim().isEmpty()) {
			
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST,
					_internalResourceHandler.getTranslation(_context, "CRS.internal.PayloadNotValid"));
		}
		
		if (isNotAValidReferencedObject(referencedObjectJsonObject)) {
			invalidObjectIDs.add(result);
		}
		
		_log.exit(result);
		
		return result;
		
	}


	/**
	 * Returns the IDs whose payload stamp is absent, not a string, or different from the stored
	 * one; every ID passed must be a key of cMap. Stored stamps are fetched in one batched select,
	 * and only a blank stored value costs an extra getCEStamp call for that ID.
	 */
	private List<String> checkCEStampForBulkObjects(List<String> ceIDsDeprecated,  Map<String, JsonObject> cMap) throws ENOXException {
		
		_log.entry();
		
		List<String> fieldsToSelect = new ArrayList<String>();
		
		fieldsToSelect.add("cestamp");
		
		Map<String, Map<String, Object>> optionalCEStampmap = _xCRS.getObjectFromSelects(_xContext, ceIDsDeprecated, fieldsToSelect);
		
		List<String> mandatoryCEIDsDeprecated = new ArrayList<String>();
		for(String checkingCEId : ceIDsDeprecated){

			JsonObject patchPayload = cMap.get(checkingCEId);
			
			if (patchPayload.containsKey("cestamp") && JsonValue.ValueType.STRING.equals(patchPayload.get("cestamp").getValueType())) {
				
				String payloadStamp =  patchPayload.getString("cestamp");
				String acceptedStamp = (String) optionalCEStampmap.get(checkingCEId).get("cestamp");
				
				// Example: if the select returns "" for an ID, the stamp is read again with
				// getCEStamp; if that gives "s3" and the payload holds "s3", the ID passes.
				if(acceptedStamp == null || acceptedStamp.trim().isEmpty()){
				
					acceptedStamp = _xCRS.getCEStamp(_xContext, checkingCEId);
				}
				
				if(payloadStamp != null && !payloadStamp.equals(acceptedStamp)){
					mandatoryCEIDsDeprecated.add(checkingCEId);
				
				}
			}
			else {
			
				mandatoryCEIDsDeprecated.add(checkingCEId);
				
			}
		}
		
		_log.exit(mandatoryCEIDsDeprecated);
		
		return mandatoryCEIDsDeprecated;
	}

	/**
	 * The business-rule checks run on the converted maps before any write, so a check that throws
	 * leaves the object untouched. Plain and relationship attributes are written first, then typed
	 * ones through implementation classes, then the change-log entry.
	 */
	private  void patchSingleObject(String id, JsonObject payload) throws ENOXException {
		
		Map<String, Object> attributthe_FieldMap = new HashMap<String, Object>();
		Map<String, Object> the_attribute_type_FieldMap = new HashMap<String, Object>();
		Map<String, Map<String, Object>> the_Rel_attributes_FieldMap = new HashMap<String, Map<String, Object>>();
		Map<String, Map<String, Object>> the_Rel_attributes_with_type_FieldMap = new HashMap<String, Map<String, Object>>();
		
		_log.entry();
		
		String beType = null;
		
		beType = _corpusRegistryManager.getBETypeFromMetaType(_xContext, _finalResourceFEType);
		
		// Non-virtual, non-extension resources use the object's actual type, read from its ID, so
		// a subtype gets its own attribute mapping rather than the registry's type.
		if(!beType.contains("virtual_") && !_resourceKind.equals(ENOXCommonConstants.ResourceKind.EXTENSION))
		beType = ENOXCRSFactory.getXCRS(_xContext).getTypeFromID(_xContext,id);
		
		
		
		// Fills the four maps from the payload: the plain attribute map, the map later handed to
		// the type implementation, and two maps keyed by relationship type that follow the same
		// split.
		ENOXAttributeDictionary.convertPayloadToDBAttributesMap(
				_xContext, _finalResourceFEType, beType, payload, attributthe_FieldMap, the_attribute_type_FieldMap, the_Rel_attributes_FieldMap, the_Rel_attributes_with_type_FieldMap);
		
		
		attributeBLCheck(_finalResourceFEType, id, attributthe_FieldMap);
		// Each relationship type is checked under the first meta type the registry maps it to; a
		// type with no meta type is written without a check.
		for (String relTypeBLCheck : the_Rel_attributes_FieldMap.keySet()) {
			Set<String> retrievedMetaType = _corpusRegistryManager.getMetaTypesFromBEType(_xContext, relTypeBLCheck);
			if(retrievedMetaType != null && !retrievedMetaType.isEmpty()) {
				String metaTypeBLCheck = retrievedMetaType.iterator().next();
				if (!ENOXMiscTools.isNullOrEmpty(metaTypeBLCheck)){
					attributeBLCheck(metaTypeBLCheck, id, the_Rel_attributes_FieldMap.get(relTypeBLCheck));
				}
			}
		}
		
		// The data service is called when either map has content, with one call covering both.
		if (!(attributthe_FieldMap.isEmpty() && the_Rel_attributes_FieldMap.isEmpty())) {
		_xCRS.setAttributes(_xContext, beType, id, attributthe_FieldMap, the_Rel_attributes_FieldMap);
		}
		
		if(!the_attribute_type_FieldMap.isEmpty()){
		
			String implClass = _corpusRegistryManager.getImplementationClass(_xContext, _finalResourceFEType);
			IENOXType typeImpl = null;
			
			try {
				// The implementation class named in the registry must have an accessible
				// no-argument constructor; any reflection failure becomes a 500 with the cause
				// attached.
				typeImpl = (IENOXType) Class.forName(implClass).getDeclaredConstructor().newInstance();
			}
			catch (Exception e) {
				throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, 
							new ENOInternalResourceHandler().getTranslation(_xContext, "CRS.common.InternalError"), e);
				}
			
				typeImpl.setAttributes(_xContext, beType, id, the_attribute_type_FieldMap);
		}
				
		// Each relationship type gets its own implementation lookup through its meta type and
		// receives only its own map.
		for (String relTypeBe : the_Rel_attributes_with_type_FieldMap.keySet()){
			
			String metaType = _corpusRegistryManager.getMetaTypeFromBEType(_xContext, relTypeBe);
			String implClass = _corpusRegistryManager.getImplementationClass(_xContext, metaType);
			IENOXType typeImpl = null;
			
			try {
				typeImpl = (IENOXType) Class.forName(implClass).getDeclaredConstructor().newInstance();
				}
			catch (Exception e) {
				throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, 
							new ENOInternalResourceHandler().getTranslation(_xContext, "CRS.common.InternalError"), e);
			}
			
			typeImpl.setAttributes(_xContext, relTypeBe, id, the_Rel_attributes_with_type_FieldMap.get(relTypeBe));
			
		}
		
		if (!_xappstest && _corpusRegistryManager.isPatchChangeLogActivated(_xContext, _finalResourceFEType)) {
			
			// The flag passed is true for ROOT and false for CONTENT; other resource kinds never
			// get a log entry.
			if (_resourceKind == ENOXCommonConstants.ResourceKind.ROOT || _resourceKind == ENOXCommonConstants.ResourceKind.CONTENT) {
				_xCRS.addChangeLogEntry(_xContext, id, _resourceKind == ENOXCommonConstants.ResourceKind.ROOT);
			}
		}
		
		_log.exit();
	}
	
	/**
	 * Finds at most one method annotated attributeBLCheck whose name matches the type, ignoring
	 * case, and calls it with arguments built from its parameters. A type with no match is cached
	 * as null, so its packages are scanned again only if the cache loses that key.
	 */
	@SuppressWarnings("unchecked")
	private void attributeBLCheck(String type, String id, Map<String, Object> attributes) throws ENOXException {
		
		_log.entry();

		Method blMethod = null;
		
		Map<String, Method> blMethodsCache = (Map<String, Method>) _xCRS.getCacheObject(_xContext, "CRS_ATTRIBUTE_BL_CHECK_METHODS_CACHE");
		
		if ( (null == blMethodsCache) || !blMethodsCache.containsKey(type)) {
				
			// The module is the text before the first colon: for example, "mod:Part" gives "mod".
			// A type without a colon makes indexOf return -1, and substring then throws.
			String moduleName = type.substring(0, type.indexOf(":"));

			Set<Method> blMethods = ENOReflectionTools.getMethodsFromAnnotation(ENOCorpusRegistryManager.getRegistryManager().getAttributeBLCheckPackages(_xContext, moduleName), attributeBLCheck.class);

			Set<Method> filteredBlMethods = new HashSet<Method>();
			
			for (Method blMethod2 : blMethods) {
				
				attributeBLCheck blMethodNameAnnotation = blMethod2.getAnnotation(attributeBLCheck.class);
				if (blMethodNameAnnotation.name().equalsIgnoreCase(type)) {
					filteredBlMethods.add(blMethod2);

				}
			}

			if (null == blMethodsCache) {
				blMethodsCache = new HashMap<String, Method>();
			}
			
			// Two or more matches throw a 500 before the cache is saved, so the scan repeats on
			// every later call for that type.
			if (filteredBlMethods.size() == 0) {
				
				// Adding null in the cache to avoid further useless searching
				
				blMethodsCache.put(type, null);
			}
			else if (filteredBlMethods.size() == 1 ) {
				
				// Adding the method found in the cache for later use
				
				blMethod = filteredBlMethods.iterator().next();
				blMethodsCache.put(type, blMethod);
			}
			else {
				
				throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, 
						_internalResourceHandler.getTranslation(_context, "CRS.common.InternalError"), "Duplicated attribute BL check found ...");
			}
			
			// The map is stored back even when nothing matched, so the null entry written above is
			// what stops later scans.
			_xCRS.setCacheObject(_xContext, "CRS_ATTRIBUTE_BL_CHECK_METHODS_CACHE", blMethodsCache);
		}
		else {

			// containsKey has already matched, so a null here is a cached miss and nothing is
			// invoked.
			blMethod = blMethodsCache.get(type);
		}
		
		if (blMethod != null) {
		
			Parameter[] parameters = blMethod.getParameters();
			
			ArrayList<Object> args = new ArrayList<Object>();
			
			for (Parameter parameter : parameters) {
				
				// Unannotated parameters receive the attribute map; annotated ones get a value
				// resolved against this request.
				boolean annotated =  (parameter.getAnnotations().length > 0);
				
				if (annotated) {
					
					Object paramValue = ENOReflectionTools.getParameterAnnotationValue(this, parameter);

					if (null == paramValue) {
						
						// Only the first annotation decides the fallback: rootID and contentID
						// both fall back to the object ID, and any other annotation with no value
						// passes null.
						if (rootID.class.getSimpleName().equalsIgnoreCase(parameter.getAnnotations()[0].annotationType().getSimpleName())) {
							paramValue = id;
						}
						else if (contentID.class.getSimpleName().equalsIgnoreCase(parameter.getAnnotations()[0].annotationType().getSimpleName())) {
							paramValue = id;
						}
					}
					args.add(paramValue);
				}
				else {
					args.add(attributes);
				}
				
			}
			
			// Arguments go in declared parameter order, so each list index matches its parameter
			// index.
			ENOReflectionTools.invokeMethod(_xContext, blMethod, args);
		}
		
		_log.exit();
	}
}
