package com.lanvebex.enovia.xapps.dictionaries;

import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.annotations.index;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * This object is a prerequisites for using indexation. It is not mandatory if there is no Attribute to index
 * The indexation should be used with a light dictionary, it means that the extremum of attributes should not exceed 4 or 5
 * </p>
 * You must define it in your projects before any use <br>
 * <code>public class ENOXAttributeDictionary {
 * public static Map<String, Map<String, String>> values = new LinkedHashMap();
 * 
 * static {
 * 		values.put(CustomMetaData.root.Document.name(), new LinkedHashMap());
 * 		((Map)values.get(CustomMetaData.root.Document.name())).put("title", "DBAttribute1");
 * 		((Map)values.get(CustomMetaData.root.Document.name())).put("autor", "DBAttribute2");
 * 		((Map)values.get(CustomMetaData.root.Document.name())).put("comment", "DBAttribute3");
 * 		((Map)values.get(CustomMetaData.root.Document.name())).put("indexID2", "autor");
 * }
 * 
   @index("title")
   public static final String TITLE = "title";
   
   @index("autor")
   public final static String AUTOR = "autor";
   
   public final static String COMMENT = "comment";
   
   public final static String INDEX_ID2 = "indexID2";
}</code>
 * <p><b>CAUTION</b> : You must add your dictionary in the returned value in <b><em>com.lanvebex.xapps.services.api.APICorpus.getAttributeDictionary(ENOContext, CustomMetaData, String)</em></b></p>
 * <code>@context ENOXContext context, @corpus CustomMetaData daMetaData) throws ENOXException {
 * 
 * ENOXAttributeDictionary dictionary = null;
 * if (metaData.equals(CustomMetaData.root.AircraftProxy)) {
 * 		dictionary =  new ENOXAttributeDictionary() {
 * 
 * 			@index("title")
 * 			public static final String TITLE = "title";
 * 			
 * 			@index("autor")
 * 			public static final String AUTOR = "autor";
 * 			
 * 			public static final String COMMENT = "comment";
 * 			
 * 			public static final String INDEX_ID2 = "indexID2";
 * 			};
 * }
 * 
 * 
 * return dictionary;
 * }
 * </code>
 * </p>
 * <p><b>CAUTION</b> : You must add your dictionary in the returned value in com.lanvebex.xapps.services.api.APICorpus.getAttributeDictionary(ENOContext, CustomMetaData)</p>
 * <p></p>
 * @see com.lanvebex.enovia.xapps.services.interfaces.APICorpus
 *
 */	
public class ENOXAttributeDictionary {

	/**
	 * Always null; the class Javadoc has subclasses declare their own static values map rather
	 * than fill this one.
	 */
	public final static Map<String, Map<String, String>> values = null;
	
	/**
	 * Translated "ENOXPayload" attributes into "DB" Maps { key = <DB attributes name> value> }<br>
	 * @param context ENOXContext
	 * @param metaType String representing the MetaType 
	 * @param payload ENOXPayload Json of Attributes coming from front-end<br>
	 * Attributes Maps (DB/ONLY) to be passed to BackEngine to create a Business Object or a Relationship (or a Relationship Extension)<br>
	 * @param attributes. 	Map<String, Object> containing any translated Root/Extension Attributes<br> 
	 * 						='null' means that the developer is not interested on these Attributes
	 * 						DB Attributes are safely directly added to ootbRootAttributes Map
	 * @param extAttributes.Map< extension metatype, Map<String, Object>> containing any translated Extensions/Extension<br> 
	 * 						='null' means that the developer is not interested on these Attributes<br>
	 * 						Special Map< ooTypeExtension, Map<DBAttributeName, value> that surround it<br>
	 * 						DB Attributes are safely directly added to subMap
	 * @throws Exception. The process can fail on any unexpected exception
	 */
	public static void convertPayloadToDBAttributesMap(ENOXContext context, String metaType, JsonObject payload
													, Map<String, Object> attributes
													, Map<String, Map<String, Object>> extAttributes
													) throws ENOXException {

		// An empty beType makes the eight-argument overload derive the BE type from the metaType
		// through the registry.
		convertPayloadToDBAttributesMap(context, metaType, "", payload, attributes, extAttributes);
		return;
	}
	
	/**
	 * Translated "ENOXPayload" attributes into "DB" Maps { key = <DB attributes name> value> }<br>
	 * @param context ENOXContext
	 * @param metaType String representing the MetaType 
	 * @param payload ENOXPayload Json of Attributes coming from front-end<br>
	 * Attributes Maps (DB/ONLY) to be passed to BackEngine to create a Business Object or a Relationship (or a Relationship Extension)<br>
	 * @param attributes. 	Map<String, Object> containing any translated Root/Extension Attributes<br> 
	 * 						='null' means that the developer is not interested on these Attributes
	 * 						DB Attributes are safely directly added to ootbRootAttributes Map
	 * @param extAttributes.Map< extension metatype, Map<String, Object>> containing any translated Extensions/Extension<br> 
	 * 						='null' means that the developer is not interested on these Attributes<br>
	 * 						Special Map< ooTypeExtension, Map<DBAttributeName, value> that surround it<br>
	 * 						DB Attributes are safely directly added to subMap
	 * @throws Exception. The process can fail on any unexpected exception
	 * @param beType the oothbe&sub used for the attributes (in case of multiple BE for the same MetaType as for instance Version or Template)
*/
	public static void convertPayloadToDBAttributesMap(ENOXContext context, String metaType, String beType, JsonObject payload
													, Map<String, Object> attributes
													, Map<String, Map<String, Object>> extAttributes
													) throws ENOXException {
		
		// Init Maps translator
		Map<String, Object> ootExtAttributes = new HashMap();
		// Fresh local maps are used so the caller's maps only receive results after the whole
		// conversion succeeds; a thrown exception leaves them untouched.
		Map<String, Object> ootRootAttributes = new HashMap();
		Map<String, Map<String, Object>> dbExtAttributes = new HashMap();
		Map<String, Map<String, Object>> dbRootAttributes = new HashMap();
		
		// Argument order maps root attributes to ootExtAttributes and implementation root
		// attributes to ootRootAttributes, so both end up merged into attributes.
		convertPayloadToDBAttributesMap(context, metaType, beType, payload, ootExtAttributes, ootRootAttributes, dbExtAttributes, dbRootAttributes);
		
		// Update inputs attributes
		if (null != attributes) {
			// Non-implementation results are added first and implementation results second, so on
			// a duplicate key the second put wins.
			attributes.putAll(ootExtAttributes);
			attributes.putAll(ootRootAttributes);
		}
		// A null target map simply drops that group of translated attributes; no error is raised.
		if (null != extAttributes) {
			extAttributes.putAll(dbExtAttributes);
			extAttributes.putAll(dbRootAttributes);
		}

		return;
	}
	

	/**
	 * Translated "ENOXPayload" attributes into "DB and OOT Built-in" Maps { key = <DB attributes name> value> }<br>
	 * @param context ENOXContext
	 * @param metaType String representing the MetaType 
	 * @param beType the BE&SUB associated (in case of multiple possible)
	 * @param payload ENOXPayload Json of Attributes coming from front-end
	 * @param targetAttributes root attributes when the MetaType has no implementation class
	 * 						= 'null' means that the developer is not interested on these Attributes
	 * @param implTargetAttributes root attributes when the MetaType has an implementation class
	 * 						= 'null' means that the developer is not interested on these Attributes
	 * @param extAttributes Map< extname, Map<String, Object>> of extension attributes when no implementation class is defined
	 * 						= 'null' means that the developer is not interested on these Attributes
	 * @param implTargetExtensions Map< extname, Map<String, Object>> of extension attributes when an implementation class is defined
	 * 						= 'null' means that the developer is not interested on these Attributes
	 * @throws Exception on unexpected issue 
	 */
	public static void convertPayloadToDBAttributesMap(ENOXContext context, String metaType, String beType, JsonObject payload
													, Map<String, Object> targetAttributes
													, Map<String, Object> implTargetAttributes
													, Map<String, Map<String, Object>> extAttributes
													, Map<String, Map<String, Object>> implTargetExtensions
													) throws ENOXException {

		// Init Maps translator
		Map<String, Object> ootRootEnterpriseAttributes = new HashMap();
		// Extension attributes are grouped per extension metatype, taken from the payload key that
		// holds a JSON object.
		Map<String, Map<String, Object>> ootExtEnterpriseAttributes = new HashMap();
		Map<String, Object> ootCustomerAttributes = new HashMap();
		Map<String, Map<String, Object>> ootCustomerExtAttributes = new HashMap();
		
		ENOCorpusRegistryManager roManager = ENOCorpusRegistryManager.getRegistryManager();
		// An explicit beType takes precedence over the registry mapping, for metaTypes with
		// several back engines.
		String ootTypeForAttributes = ENOXMiscTools.isNullOrEmpty(beType) ? roManager.getBETypeFromMetaType(context, metaType) : beType;
		// Build Map into "rootEnterprise" vs "customerAttributes" items
		JsonObject payloadObject = payload;
		// Non-object values are root attributes, a key equal to customerAttributes in any case
		// holds customer attributes, and any other object key is an extension metatype.
		for (Map.Entry<String, JsonValue> root : payloadObject.entrySet()) {
			String attrName = root.getKey();
			JsonValue attrValue = root.getValue();
			if (!(attrValue instanceof JsonObject)) {     // found root attribute (value is not a Json object)
				ootRootEnterpriseAttributes.put(attrName, getAttributeValue(attrValue)); // put it into root attributes map
			} else if (attrName.equalsIgnoreCase(ENOXCommonConstants.customerAttributes)) { // this customer attributes .
				JsonObject attrObjectValue = (JsonObject) attrValue; // attribute value must be json object like customAttributes : JsonObject
				for (Map.Entry<String, JsonValue> myroot : attrObjectValue.entrySet()) {
					String subAttrName = myroot.getKey();
					JsonValue subAttrValue = myroot.getValue();
					// Inside customerAttributes, an object value is a group of customer extension
					// attributes keyed by its name.
					if (!(subAttrValue instanceof JsonObject)) {   // found root customer attribute
						ootCustomerAttributes.put(subAttrName, getAttributeValue(subAttrValue)); // put DB attributes into customer attributes map
					} else {
						Map<String, Object> temp = null;
						if(ootCustomerExtAttributes.containsKey(subAttrName)) {
							temp = (Map)ootCustomerExtAttributes.get(subAttrName);
						}else {
							temp = new HashMap();
						}
						JsonObject attrextObjectValue = (JsonObject) subAttrValue; // attribute value must be json object like customAttr : JsonObject
						for(Map.Entry<String, JsonValue> extroot : attrextObjectValue.entrySet()) {
							String subExtAttrName = extroot.getKey();
							JsonValue subExtAttrValue = extroot.getValue();
							temp.put(subExtAttrName, getAttributeValue(subExtAttrValue));
							// Re-putting the same map on each inner iteration is harmless; an
							// empty nested object adds no entry at all.
							ootCustomerExtAttributes.put(subAttrName, temp); 
						}
					}
				}
			} else { 
				JsonObject attrObjectValue = (JsonObject) attrValue;
				for (Map.Entry<String, JsonValue> myroot : attrObjectValue.entrySet()) {
					String subAttrName = myroot.getKey();
					JsonValue subAttrValue = myroot.getValue();
					Map<String, Object> temp = null;
					// A repeated extension key reuses the existing map so the attributes are
					// merged; a later duplicate sub-key overwrites an earlier one.
					if(ootExtEnterpriseAttributes.containsKey(attrName)) {
						temp = ootExtEnterpriseAttributes.get(attrName);
					}else {
						temp = new HashMap();
					}

					temp.put(subAttrName, getAttributeValue(subAttrValue));// put extension attribute value into extension attributes map 
					ootExtEnterpriseAttributes.put(attrName, temp);
				}
			}
		}

		// Build DB Attribute into "rootEnterprise" vs "customerAttributes" items 
		boolean isImplementationBE = !ENOXMiscTools.isNullOrEmpty(roManager.getImplementationClass(context, metaType));
		// Root attributes go to exactly one target: the implementation map if the metaType has an
		// implementation class and that map is non-null, otherwise the plain map.
		if (isImplementationBE && (implTargetAttributes != null)) {
			implTargetAttributes.putAll(getOOTBObjectAttributes(context, metaType, ootTypeForAttributes, ootRootEnterpriseAttributes));
			// Customer attributes are added after mapped ones, so a customer attribute with the
			// same DB name replaces the mapped value.
			implTargetAttributes.putAll(getDBAttributes(context, ootTypeForAttributes, ootCustomerAttributes, true));
		} else if (targetAttributes != null) {
			targetAttributes.putAll(getOOTBObjectAttributes(context, metaType, ootTypeForAttributes, ootRootEnterpriseAttributes));
			targetAttributes.putAll(getDBAttributes(context, ootTypeForAttributes, ootCustomerAttributes, true));
		}
		
		for (String extensionMetaType : ootExtEnterpriseAttributes.keySet()) {
			// Extension results are keyed by the extension's BE type, not by the payload key.
			String mappedOotType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(context, extensionMetaType);
			boolean isImplementationBEExtension = !ENOXMiscTools.isNullOrEmpty(roManager.getImplementationClass(context, extensionMetaType));
			if (isImplementationBEExtension && (implTargetExtensions != null)) {
				implTargetExtensions.put(mappedOotType, getOOTBObjectAttributes(context, extensionMetaType, mappedOotType, ootExtEnterpriseAttributes.get(extensionMetaType)));
			} else if (extAttributes != null) { 
				extAttributes.put(mappedOotType, getOOTBObjectAttributes(context, extensionMetaType, mappedOotType, ootExtEnterpriseAttributes.get(extensionMetaType)));
			}
		}

		for (String extensionMetaType : ootCustomerExtAttributes.keySet()) {
			// Customer extension groups follow the root metaType's implementation flag and stay
			// keyed by their payload name.
			if (isImplementationBE && (implTargetExtensions != null)) {
				implTargetExtensions.put(extensionMetaType, getDBAttributes(context, extensionMetaType, ootCustomerExtAttributes.get(extensionMetaType), true));
			} else if (extAttributes != null) {
				extAttributes.put(extensionMetaType, getDBAttributes(context, extensionMetaType, ootCustomerExtAttributes.get(extensionMetaType), true));
			}
		}
		
		return;
	}

	/** returns a Map of "Attributes" from
	 * a "Corpus" POINT of VIEW
	 * From attributesRequest a Corpus has expressed him payload : 
	 * Build-In attributes are detected and replaced by OOTB definition
	 * Any DB Attributes are added to Map
	 * 
	 * @param context ENOContext
	 * @param ooType String
	 * @param beType String
	 * @param attributesRequest. Corpus Attributes Payload
	 * @throws Exception 
	 */
	private static Map<String, Object> getOOTBObjectAttributes(	ENOXContext context,
												String ooType,
												String beType,
												Map<String, Object> attributesRequest
			) throws ENOXException {
		// Attributes missing from the mapping class are collected here when customer attributes
		// are allowed, then translated through getDBAttributes at the end.
		Map<String, Object> result = new HashMap();
		Map<String,Object> corpusAttributes = new HashMap<String, Object>();
		ENOCorpusRegistryManager roManager = ENOCorpusRegistryManager.getRegistryManager();
		boolean dbPreferences = roManager.hasCustomerAttributes(context, ooType);
		List<String> attributesModificationForbidden = new ArrayList<>();
		
        // get key attributes mapping definition (bridging) from Corpus registry
		Class mappedAttributes = (Class) roManager.getAttributeMappingClass( context, ooType);

		if (mappedAttributes == null) { // no Mapping defined
			// Without a mapping class, the payload is accepted only as customer attributes or for
			// a virtual_ BE type; otherwise the request fails with 400.
			if ((dbPreferences == true) || beType.contains("virtual_")) { //propose all as customer
				result = getDBAttributes(context, beType, attributesRequest, false);
			}else {
				throw new ENOXException(
						400,
						new ENOInternalResourceHandler().getTranslation(
								context, "CRS.internal.PayloadNotValid"));
			}
		}else { // there is a Mapping classe defined
			@SuppressWarnings("unchecked")
			Set<String> attributes = attributesRequest.keySet();
			for (String attributeName : attributes) {
				// cestamp and id are matched case-insensitively here and skipped, so they never
				// reach the result through the mapping.
				if (attributeName.equalsIgnoreCase("cestamp")) { //filter to managed after
					continue;
				} else if (attributeName.equalsIgnoreCase("id")) {// bypass id to instance creation
					continue;
				} else {
					Object attributeValue = attributesRequest.get(attributeName);
					Field field = null;
					try {
						// getField only finds public fields, including inherited ones, so mapping
						// entries must be public.
						field = mappedAttributes.getField(attributeName);
					} catch (NoSuchFieldException | SecurityException nsfe) {
						// An unmapped attribute fails the request with 400 unless the type allows
						// customer attributes.
						if (dbPreferences == true) {
							// not in the mapping: handled as a DB customer attribute
							corpusAttributes.put(attributeName, attributeValue);
							continue;
						} else {
							throw new ENOXException(
									400,
									new ENOInternalResourceHandler().getTranslation(
									context, "CRS.internal.AttributeNotExists", attributeName, ooType), nsfe);
						}
					}
					try {
						// Status attribute modification 
						attributeEdit annotation = field.getAnnotation(attributeEdit.class);
						// An attribute is editable only if its field carries attributeEdit with
						// value true; every other mapped attribute is collected and rejected
						// below.
						if ((annotation != null && !annotation.value()) || (annotation == null)) { // cannot be modified or no Annotation attribute
						      attributesModificationForbidden.add(attributeName);
						}
						
						// the mapping field value is the DB attribute name; when it is null the attribute name is kept
						String banAttribute  = (String)mappedAttributes.getField(attributeName).get(mappedAttributes);
						if ( banAttribute != null) {
							result.put(banAttribute, attributeValue);
						} else {
									result.put(attributeName, attributeValue);
						} 
					}catch (Exception e) {
							// Any reflection or cast failure during mapping becomes a generic 400.
							throw new ENOXException(
									400,
									"Wrong payload", e );
					}
				}
			} // end of for
		} // end of else
		
		// All non-editable attribute names are gathered first so one error lists them all,
		// comma-separated.
		if (attributesModificationForbidden.size() > 0) {
			 throw new ENOXException(
					 400,
					 new ENOInternalResourceHandler().getTranslation(context.getContext(), "CRS.internal.AttributesNotModifiable", ENOXMiscTools.join(attributesModificationForbidden, ",")));
		}
		// Customer attributes are added last, so they replace mapped values with the same DB name.
		result.putAll(getDBAttributes(context, beType, corpusAttributes, true));
		return result;
	}// end of the method
	
	/** returns a Map of "Attributes" from
	 * a "Corpus" POINT of VIEW
	 * From attributesRequest a Corpus has expressed him payload : 
	 * Build-In attributes are detected and replaced by OOTB definition
	 * Any DB Attributes are added to Map
	 * 
	 * @param context ENOContext
	 * @param beType String
	 * @param corpusAttributes. Corpus Attributes Payload ("cestamp" and "id" keys are removed from it)
	 * @param corpusMode. not used by the checks
	 * @throws Exception 
	 */
	private static Map<String, Object> getDBAttributes(ENOXContext context, String beType, Map<String,Object> corpusAttributes, boolean corpusMode) throws ENOXException {
		Map<String,Object> result = new HashMap<String, Object>();
		IENOXCRS xcrs = ENOXCRSFactory.getXCRS(context);
		Set<String> attributesName = corpusAttributes.keySet();
		// Removing from keySet also removes from the caller's map, and the match here is
		// exact-case, unlike the case-insensitive skip in getOOTBObjectAttributes.
		if(attributesName.contains(ENOXCommonConstants.cestamp)){
			attributesName.remove(ENOXCommonConstants.cestamp);
		}
		if(attributesName.contains(ENOXCommonConstants.ID)){
			attributesName.remove(ENOXCommonConstants.ID);
		}
		// Virtual BE types keep payload names unchanged and skip the protection check, returning
		// the caller's map itself.
		if(beType.contains("virtual_")) return corpusAttributes;
		Map<String, String> attributesNameMap = xcrs.getCustomAttributesNamesMap(context, beType, attributesName);
		// check forbiden DBAttributes
		xcrs.checkAttributesProtection(context, beType, attributesName);
		// reset Keys with Corpus Values
		for (String attributeName : corpusAttributes.keySet()) {
			// A name missing from attributesNameMap gives a null key; several such names collapse
			// into one entry.
			result.put(attributesNameMap.get(attributeName), corpusAttributes.get(attributeName));
		}
		return result;
	}
	
	
	/**
	 * Returns an Object object (String | Double | Boolean | null | JsonArray | JsonObject) related to a <b>JsonValue</b>
	 * @param attrValue Json Attribute Value
	 * @return Object
	 */
	public static Object getAttributeValue(JsonValue attrValue) {
		// Only the fallback for a value type not handled below; JSON null explicitly becomes Java
		// null.
		Object result = "";
		JsonValue.ValueType valueType = attrValue.getValueType();
		if (valueType.equals(JsonValue.ValueType.STRING)) {
			result = ((JsonString) attrValue).getString();
		} else if (valueType.equals(JsonValue.ValueType.NUMBER)) {
			// Every JSON number becomes a Double, so integers lose their type and very large
			// values lose precision; for example 12 becomes 12.0.
			result =  Double.parseDouble(attrValue.toString());
		} else if (valueType.equals(JsonValue.ValueType.TRUE)) {
			result = Boolean.TRUE;
		} else if (valueType.equals(JsonValue.ValueType.FALSE)) {
			result = Boolean.FALSE;
		} else if (valueType.equals(JsonValue.ValueType.NULL)) {
			result = null;
		}else if (valueType.equals(JsonValue.ValueType.ARRAY)) {
			result = (JsonArray) attrValue;
		}else if (attrValue instanceof JsonObject) {
			result = (JsonObject) attrValue;
		} else if (attrValue instanceof JsonArray) {
			result = (JsonArray) attrValue;
		}
		return result;
	}
	
	/**
	 * <p>
	 * This method reads the attribute mapping class registered for the given root objectType
	 * </p>
	 * 
	 * @param context Content of the request
	 * @param ooType Root objectType to find the dictionary else "CRS.common.InternalError" will be thrown
	 * @return dictionary class to index an attribute with the indexAttr method
	 * @throws ENOXException
	 */
	public static Class<? extends ENOXAttributeDictionary> getIndexAttributesDictionary(ENOXContext context, String ooType) throws ENOXException {
		Class<? extends ENOXAttributeDictionary> indexAttributesDictionary = null;
		try {
			// Any registry failure becomes a 400 with the cause message appended; a missing
			// mapping can still return null without an exception.
			indexAttributesDictionary =  ENOCorpusRegistryManager.getRegistryManager().getAttributeMappingClass( context, ooType);
		} catch (Exception ex) {
			throw new ENOXException(
										400,
										new ENOInternalResourceHandler().getTranslation(
										context.getContext(), "CRS.common.InternalError")
										, "Attribute Dictionary not found" + ex.getMessage());
		}
		return indexAttributesDictionary;
	}
	
	/**
	 * <p>
	 * This method returns the index to set in the DB for the given Attribute name
	 * If the given Dictionary has not Attribute named with "attrm" value the exception will be thrown 
	 * </p>
	 * @param context Content of the request
	 * @param dictionary AttributeDictionnary that defines Attributes to index
	 * @param attrm Attribute value to verify in the dictionary
	 * @return index String value of the index Attribute Name to set in the DB to manage indexation
	 * @throws ENOXException
	 */
	
		public static String getIndexAttributes(ENOXContext context, Class<? extends ENOXAttributeDictionary> dictionary, String attrm) throws ENOXException {
			index annot = null;
		
			try {
				Class key = dictionary;
				// getDeclaredField throws rather than returning null, so the null check below
				// never runs; an unknown name ends up as a 500.
				Field f = key.getDeclaredField(attrm);
				if (f == null) {
					throw new ENOXException(
							400,
							new ENOInternalResourceHandler().getTranslation(
									context.getContext(), "CRS.common.InternalError")
							, "Attribute " + attrm + " not Defined in Dico");
				}

				// The cast is needed because key is a raw Class; a field without an index
				// annotation leaves annot null.
				annot = f.getAnnotation(index.class);
				if (annot == null) {
					throw new ENOXException(
							400,
							new ENOInternalResourceHandler().getTranslation(
									context.getContext(), "CRS.common.InternalError")
							, "Attribute " + attrm + " not indexed in Dico");
				}
			} catch (ENOXException e1) {
				throw e1;
			} catch (Exception e) {
				throw new ENOXException(
						500,
						new ENOInternalResourceHandler().getTranslation(
								context.getContext(), "CRS.common.InternalError"), e);
			}
			
			// annot is non-null here; a field without an index annotation was rejected above.
			return annot.value();
		}
	    
	/**
	 *  A new method to get all declared fields of the super and mother class
	 * @param context
	 * @param type Declaring class (aka the super class)
	 * @param fields New List Object
	 * @param fieldsName New List Object
	 * @throws ENOXException 
	 */
			public static void getAllFieldsRecursive(ENOXContext context, Class<?> type, List<Field> fields, List<String> fieldsName) throws ENOXException {
					
				    // Null marks the end of the superclass chain and also allows a null start
				    // type.
				    if (type == null) {
			        	return;
			        }
			        for (Field field: type.getDeclaredFields()) {
		                // Subclass fields are visited first, so a superclass field with the same
		                // name is hidden, as with Java field shadowing.
		                if (!(fieldsName.contains(field.getName()))) {
		                	fieldsName.add(field.getName());
		                    fields.add(field);
		                }
					}
			      
    		        // Recursion goes up to Object, whose declared fields add nothing.
    		        if(type.getSuperclass() != null ) {
    		        	getAllFieldsRecursive(context, type.getSuperclass(), fields, fieldsName);
    		        }
    		            	
			}

}
