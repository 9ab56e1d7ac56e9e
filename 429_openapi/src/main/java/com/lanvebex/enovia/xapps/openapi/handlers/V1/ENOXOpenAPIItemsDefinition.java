/*
 * Builds OpenAPI schema fragments as JSON object builders for masks, single registry fields,
 * attribute-mapping classes and bulk PATCH payloads. getMaskItemsDefinition and
 * getFieldItemsDefinition walk field models. They recurse into applied masks and collection
 * fields, and they turn each leaf field into a type and example, either from its format name or,
 * for computed properties, from the Java return type of an annotated method. That method is found
 * by scanning packages with Reflections, and the lookup is cached in the CRS cache under
 * COMPUTED_PROPERTIES_METHODS_CACHE. getAttributeDefinition reads annotated fields of the
 * registry's attribute-mapping class reflectively. Unexpected exceptions are wrapped into
 * ENOXException with status 500.
 */
package com.lanvebex.enovia.xapps.openapi.handlers.V1;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.attributeEdit;
import com.lanvebex.enovia.xapps.annotations.computedProperties;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dictionaries.ENOXAttributeDictionary;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXField;
import com.lanvebex.enovia.xapps.maskinfra.ENOXMask;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIAttribute;
import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.MethodAnnotationsScanner;
import org.reflections.util.ClasspathHelper;
import org.reflections.util.ConfigurationBuilder;

/**
 * Holds only static helpers; its state is the shared resource handler and the cache key constant.
 */
public class ENOXOpenAPIItemsDefinition {

	/** Internal resource bundle */
	static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();
	/**
	 * Key of the CRS cache entry holding a map from computed-property field name to the annotated
	 * Method, so package scanning is skipped for names already resolved.
	 */
	public final static String COMPUTED_PROPERTIES_METHODS_CACHE = "CRS_COMPUTED_PROPERTIES_METHODS_CACHE";
	
	/**
	 * Returns {"type":"object","properties":{...}} with one property per field of the named mask,
	 * keyed by field key and added in the mask's field order. maskListVisited is shared and
	 * mutated across applyMask recursion; addCestamp adds a cestamp property and is passed as
	 * false to every nested call, so only the caller's level gets it.
	 */
	public static ENOXJsonObjectBuilder getMaskItemsDefinition(ENOXContext xCtx, String metaType, ENOXCommonConstants.Visibility visibility,
			String tag, String maskName, List<String> maskListVisited, boolean addCestamp)
					throws ENOXException {
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

		String type = "type";
		String string = "string";
		try {
			// The mask model is built from the context and mask name; getMaskFields supplies the
			// fields iterated below.
			ENOXMask maskModel = new ENOXMask(xCtx, maskName);
			List<ENOXField> fieldModels = maskModel.getMaskFields();
			ENOXJsonObjectBuilder mainObjectBuilder = new ENOXJsonObjectBuilder();
			for (ENOXField fieldModel : fieldModels) {
				// Members of a collection contribute no property at this level.
				if (fieldModel.isCollectionFieldMember()) {
					continue;
				}
				String objectName = fieldModel.getCorpusName();
				String fieldKey = fieldModel.getFieldKey();
				// An applied mask whose name is already in maskListVisited is skipped and gets no
				// property. The name is added before recursing, so expansion stops. Example with
				// an empty list: mask A applies B, so B is added and expanded; B applies A, so A
				// is added and expanded; A applies B again, and B is now listed, so that field is
				// dropped.
				if (fieldModel.isApplyMask()) {
					String maskToApply = fieldModel.getMaskToApply();
					if (!maskListVisited.contains(maskToApply)) {
						maskListVisited.add(maskToApply);
						mainObjectBuilder.add(fieldKey, getMaskItemsDefinition(xCtx, objectName, visibility, tag,
								maskToApply, maskListVisited, false));
					}
				} else if (fieldModel.isCollectionField()) {
					ENOXJsonObjectBuilder arrayObjectDeclareBuilder = new ENOXJsonObjectBuilder();

					// Collection fields recurse with a fresh empty visited list, so they neither
					// see nor add to the names tracked above. The nested object schema is stored
					// directly under the field key.
					arrayObjectDeclareBuilder =
							getMaskItemsDefinition(xCtx, objectName, visibility, tag, fieldModel.getMaskToApply(), new ArrayList<String>(), false);

					mainObjectBuilder.add(fieldKey, arrayObjectDeclareBuilder);
				} else {
					ENOXJsonObjectBuilder fieldObjectBuilder = new ENOXJsonObjectBuilder();
					// The example may be null; each branch below handles that case with a default.
					JsonValue example = fieldModel.getExample();
					if (!ENOXMiscTools.isNullOrEmpty(fieldModel.getDescription())) {
						fieldObjectBuilder.add("description", fieldModel.getDescription());
					}
					// The returned builder replaces the local one. In the builder-class case it is
					// a new object produced by an invoked method, so the description added above
					// is not carried over.
					if(fieldModel.isComputedProperty()) {
						fieldObjectBuilder =  getDefinitionForComputedProgramField(xCtx, objectName, maskName, fieldModel, fieldObjectBuilder, example);
					}
					else {
						boolean bMultivalues = fieldModel.isMultivalues();
						String openapiFieldType = getOpenAPIFormatFromField(fieldModel);
						// A multivalued field becomes {"type":"array","items":{"type":T}}, where T
						// comes from the field's format name.
						if (bMultivalues) {
							ENOXJsonObjectBuilder arrayItemsObjectBuilder = new ENOXJsonObjectBuilder();

							arrayItemsObjectBuilder.add("type", openapiFieldType);
							fieldObjectBuilder.add(type, "array");
							fieldObjectBuilder.add("items", arrayItemsObjectBuilder);
						} else {
							fieldObjectBuilder.add(type, openapiFieldType);
						}
						if (example != null) {
							// Field examples must be JSON strings; any other value type fails with
							// a 500 whose message names the field key and mask.
							if (example.getValueType().equals(JsonValue.ValueType.STRING) == false) {
								throw new ENOXException(
										500,
										_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
										fieldKey + " example of the " + maskName + "is not a String");
							}
							if (bMultivalues) {
								// For multivalued fields the example string is converted by
								// ENOXOpenAPIUtil into a JSON array typed by the OpenAPI type.
								ENOXJsonArrayBuilder arrayBuilder = ENOXOpenAPIUtil
										.convertExampleValueToJsonArray(((JsonString) example).getString(), openapiFieldType);
								fieldObjectBuilder.add("example", arrayBuilder);
							} else {
								fieldObjectBuilder.add("example", ((JsonString) example).getString());
							}
						} else {
							// Without an example, the type name itself becomes the example, for
							// instance "integer" or ["integer"] for a multivalued field.
							if (bMultivalues) {
								ENOXJsonArrayBuilder arrayItemsObjectBuilder = new ENOXJsonArrayBuilder();
								arrayItemsObjectBuilder.add(openapiFieldType);
								fieldObjectBuilder.add("example", arrayItemsObjectBuilder);
							} else {
								fieldObjectBuilder.add("example", openapiFieldType);
							}
						}
					}
					mainObjectBuilder.add(fieldKey, fieldObjectBuilder);
				}
			}
			// The cestamp property uses a fixed string example.
			if(addCestamp) {
				ENOXJsonObjectBuilder fieldObjectBuilder = new ENOXJsonObjectBuilder();
				fieldObjectBuilder.add("description", "Object cestamp value");
				fieldObjectBuilder.add(type, string);
				fieldObjectBuilder.add("example", "2D70169432D84866A200F907881AC9B1");
				mainObjectBuilder.add("cestamp", fieldObjectBuilder);
			}
			jsonObjectBuilder.add(type, "object");
			jsonObjectBuilder.add("properties", mainObjectBuilder);

			return jsonObjectBuilder;
		}catch(ENOXException exc) {
			throw exc;
		} 
		catch (Exception exc) {
			throw new ENOXException(500,
					_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
					exc);
		}
	}

	/**
	 * Same per-field logic as getMaskItemsDefinition, but for one field loaded from the registry's
	 * field dictionary, so the result is an object with a single property. An applied mask
	 * recurses with a fresh visited list. fieldName stands in for the mask name in error messages,
	 * and no cestamp is added.
	 */
	public static ENOXJsonObjectBuilder getFieldItemsDefinition(ENOXContext xCtx, String metaType, ENOXCommonConstants.Visibility visibility,
			String tag, String fieldName)
					throws ENOXException {
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

		String type = "type";
		String string = "string";
		try {
			// The dictionary JSON for the field name is wrapped into an ENOXField to reuse the
			// same accessors as mask fields.
			JsonObject jsOb = ENOCorpusRegistryManager.getRegistryManager().getFieldDictionary(xCtx, fieldName);
			ENOXField field = new ENOXField(xCtx, jsOb);
			String objectName = field.getCorpusName();
			ENOXJsonObjectBuilder mainObjectBuilder = new ENOXJsonObjectBuilder();
			if (field.isApplyMask()) {
				mainObjectBuilder.add(field.getFieldKey(), getMaskItemsDefinition(xCtx, objectName, visibility, tag,
						field.getMaskToApply(), new ArrayList<String>(), false));
			}else {
				ENOXJsonObjectBuilder fieldObjectBuilder = new ENOXJsonObjectBuilder();
				JsonValue example = field.getExample();
				if (!ENOXMiscTools.isNullOrEmpty(field.getDescription())) {
					fieldObjectBuilder.add("description", field.getDescription());
				}
				if(field.isComputedProperty()) {
					// fieldName is passed in the maskName slot, so it only appears in example-type
					// error messages.
					fieldObjectBuilder =  getDefinitionForComputedProgramField(xCtx, objectName, fieldName, field, fieldObjectBuilder, example);
				}
				else
				{
					boolean bMultivalues = field.isMultivalues();
					String openapiFieldType = getOpenAPIFormatFromField(field);
					if (bMultivalues) {
						ENOXJsonObjectBuilder arrayItemsObjectBuilder = new ENOXJsonObjectBuilder();

						arrayItemsObjectBuilder.add("type", openapiFieldType);
						fieldObjectBuilder.add(type, "array");
						fieldObjectBuilder.add("items", arrayItemsObjectBuilder);
					} else {
						fieldObjectBuilder.add(type, openapiFieldType);
					}
					if (example != null) {
						if (example.getValueType().equals(JsonValue.ValueType.STRING) == false) {
							throw new ENOXException(
									500,
									_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
									field.getFieldKey() + " example of the " + fieldName + "is not a String");
						}
						if (bMultivalues) {
							ENOXJsonArrayBuilder arrayBuilder = ENOXOpenAPIUtil
									.convertExampleValueToJsonArray(((JsonString) example).getString(), openapiFieldType);
							fieldObjectBuilder.add("example", arrayBuilder);
						} else {
							fieldObjectBuilder.add("example", ((JsonString) example).getString());
						}
					} else {
						if (bMultivalues) {
							ENOXJsonArrayBuilder arrayItemsObjectBuilder = new ENOXJsonArrayBuilder();
							arrayItemsObjectBuilder.add(openapiFieldType);
							fieldObjectBuilder.add("example", arrayItemsObjectBuilder);
						} else {
							fieldObjectBuilder.add("example", openapiFieldType);
						}
					}
				}

				mainObjectBuilder.add(field.getFieldKey(), fieldObjectBuilder);
			}
			jsonObjectBuilder.add(type, "object");
			jsonObjectBuilder.add("properties", mainObjectBuilder);

			return jsonObjectBuilder;
		} catch(ENOXException exc) {
			throw exc;
		}
		catch (Exception exc) {
			throw new ENOXException(500,
					_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
					exc);
		}
	}

	
	/**
	 * Returns an array schema whose items have an "id" string and an "attributes" $ref. The
	 * reference name is dmdId plus "_PATCH" passed through setStringDefinition; for example, dmdId
	 * "X" refers to "#/components/schemas/" + setStringDefinition("X_PATCH").
	 */
	public static ENOXJsonObjectBuilder getAttributeDefinitionForPATCHBulk(String dmdId) throws ENOXException {

		ENOXJsonObjectBuilder idBuilding = new ENOXJsonObjectBuilder();
		idBuilding.add("description", "physical id value");
		idBuilding.add("type", "string");
		idBuilding.add("example", "EE4FBDEA015FEC3D4F940A513C63AA77");

		ENOXJsonObjectBuilder refBuilding = new ENOXJsonObjectBuilder();
		refBuilding.add("$ref", "#/components/schemas/" + ENOXOpenAPITools.setStringDefinition(dmdId+ "_PATCH"));

		ENOXJsonObjectBuilder propertiesBuilding = new ENOXJsonObjectBuilder();
		propertiesBuilding.add("id", idBuilding);
		propertiesBuilding.add("attributes", refBuilding);

		ENOXJsonObjectBuilder component = new ENOXJsonObjectBuilder();
		component.add("type", "object");
		component.add("properties", propertiesBuilding);

		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
		jsonObjectBuilder.add("type", "array");
		jsonObjectBuilder.add("items", component);
		return jsonObjectBuilder;
	}

	/**
	 * Builds the OpenAPI schema of the attributes of the given dmdId
	 * @throws ENOXException
	 */
	public static ENOXJsonObjectBuilder getAttributeDefinition(ENOXContext xCtx, String metaType, ENOXCommonConstants.Visibility visibility,
			String tag, String dmdId, boolean isPatch)
					throws ENOXException {
		// Only one of three branches fills "properties". With an attribute-mapping class it lists
		// the class's annotated fields. Without one, an extension type gets a placeholder.
		// Otherwise a missing implementation class or customer attributes give a placeholder. If
		// none applies, an empty object builder is returned.
		ENOXJsonObjectBuilder globalBuilder = new ENOXJsonObjectBuilder();
		ENOXJsonObjectBuilder attributeBuilder = new ENOXJsonObjectBuilder();
		Set<String> requiredAttribute = new HashSet<>();
		ENOCorpusRegistryManager enoRegMgrInstance = ENOCorpusRegistryManager.getRegistryManager();
		String dmdImplClassName  = enoRegMgrInstance.getImplementationClass(xCtx, dmdId);
		boolean isCustomerDefinition = enoRegMgrInstance.hasCustomerAttributes(xCtx, dmdId);
		boolean isCustomizationSupported  = enoRegMgrInstance.isCustomizationSupported(xCtx, dmdId);
		boolean isDMDExtension = false;
		String beType = enoRegMgrInstance.getBETypeFromMetaType(xCtx, dmdId);
		// The extension test needs both the "XP_" prefix and the "_Ext" suffix, for example
		// "XP_A_Ext" matches but "XP_A" does not. It only matters when no mapping class exists.
		if(beType.startsWith("XP_") && beType.endsWith("_Ext"))
			isDMDExtension = true;

		Class<?> attrMappingClass = enoRegMgrInstance.getAttributeMappingClass(xCtx, dmdId);
		if(null != attrMappingClass) {
			Map<String, Map<String , String>> objValues = null;
			try {
				// Reads the class's public "values" field. For a static field the argument to get
				// is ignored. On failure the stack trace is printed and objValues stays null, so
				// no enum lists are emitted below.
				objValues = (Map<String, Map<String , String>>)attrMappingClass.getField("values").get(attrMappingClass);
			} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
				e.printStackTrace();
			}

			List<Field> listField = new ArrayList<>();
			// Collects the declared fields of the mapping class recursively into listField, which
			// is then scanned for annotations.
			ENOXAttributeDictionary.getAllFieldsRecursive(xCtx, attrMappingClass, listField, new ArrayList<>());
			for(Field field : listField) {
				openAPIAttribute aAn = field.getAnnotation(openAPIAttribute.class);
				attributeEdit aAnEdit = field.getAnnotation(attributeEdit.class);

				// A field is dropped if attributeEdit is false or if it lacks openAPIAttribute;
				// the edit check comes first.
				if(null != aAnEdit && aAnEdit.value() == false)
					continue;
				if(null == aAn)
					continue;
				// Visibility compares the requested visibility with the annotation's exposition; a
				// hidden field is never listed, even in PATCH mode.
				boolean isVisible = ENOXOpenAPIVisibility.isProcedureVisible(visibility, aAn.exposition());
				boolean isPatchable = aAn.patch();
				if(isVisible == false) {
					continue;
				}
				// PATCH schemas keep only fields whose annotation sets patch.
				if (isPatch && isPatchable == false) {
					continue;
				}
				ENOXJsonObjectBuilder jsonAttributeObjectBuilder = new ENOXJsonObjectBuilder();
				String value = field.getName();
				// "values" is the enum-map field read above, not an attribute, so it is skipped.
				if(value.equals("values"))
					continue;
				ENOXCommonConstants.attributeOpenAPIType openApiType = aAn.dataType();
				// A dataType other than the four handled keeps the empty string, giving "type":
				// "".
				String strOpenApiType = "";
				if(ENOXCommonConstants.attributeOpenAPIType.STRING.equals(openApiType))
					strOpenApiType = "string";
				else if(ENOXCommonConstants.attributeOpenAPIType.INTEGER.equals(openApiType))
					strOpenApiType ="integer";
				else if(ENOXCommonConstants.attributeOpenAPIType.NUMBER.equals(openApiType))
					strOpenApiType = "number";
				else if(ENOXCommonConstants.attributeOpenAPIType.BOOLEAN.equals(openApiType))
					strOpenApiType = "boolean";
				if (aAn.multiValued()) {
					ENOXJsonObjectBuilder subObj = new ENOXJsonObjectBuilder();
					jsonAttributeObjectBuilder.add("type", "array");
					subObj.add("type", strOpenApiType);
					jsonAttributeObjectBuilder.add("items", subObj);
				} else {
					jsonAttributeObjectBuilder.add("type", strOpenApiType);
				}
				// Required names are collected only for PATCH schemas; the non-PATCH case adds
				// cestamp below instead.
				if (isPatch == true) {
					if (aAn.required()) {
						requiredAttribute.add(value);
					}
				}

				// The annotation's example string is used as is, or converted to a typed array for
				// multivalued fields.
				if (aAn.multiValued()) {
					jsonAttributeObjectBuilder.add("example",
							ENOXOpenAPIUtil.convertExampleValueToJsonArray(aAn.example(), strOpenApiType));
				} else {
					jsonAttributeObjectBuilder.add("example", aAn.example());
				}
				ENOXJsonArrayBuilder jsonArrayBuilder = new ENOXJsonArrayBuilder();
				// Enum values are the keys of the inner map stored under the field name in
				// "values", in that map's key iteration order.
				if(objValues != null && objValues.containsKey(value)) {
					Map<String, String> mapEnumValues = objValues.get(value);
					for (String string : mapEnumValues.keySet()) {
						jsonArrayBuilder.add(string);
					}
					jsonAttributeObjectBuilder.add("enum", jsonArrayBuilder);
				}
				attributeBuilder.add(value, jsonAttributeObjectBuilder);
			}
			// The cestamp entry is required and described only for non-PATCH schemas, when the
			// registry activates it for dmdId.
			boolean hasCStamp = enoRegMgrInstance.isCEstampActivated(xCtx, dmdId);
			if(hasCStamp && (isPatch == false)) {
				requiredAttribute.add("cestamp");
			}
			// "required" is emitted only when non-empty; since it comes from a HashSet, its
			// element order is not fixed.
			if (requiredAttribute.size() > 0) {
				ENOXJsonArrayBuilder jsonArrayBuilder = new ENOXJsonArrayBuilder();
				for (String ra : requiredAttribute) {
					jsonArrayBuilder.add(ra);
				}
				globalBuilder.add("required", jsonArrayBuilder);

			}
			if(hasCStamp && (isPatch == false)) {
				ENOXJsonObjectBuilder cestampObjectBuilder = new ENOXJsonObjectBuilder();
				cestampObjectBuilder.add("type", "string");
				cestampObjectBuilder.add("example", "Timestamp id");
				attributeBuilder.add("cestamp", cestampObjectBuilder);
			}
			// Customer-attribute definitions get a placeholder string property literally named
			// "Attribute DB Name".
			if(isCustomerDefinition) {
				ENOXJsonObjectBuilder cestampObjectBuilder = new ENOXJsonObjectBuilder();
				cestampObjectBuilder.add("description", "Attribute DB Value");
				cestampObjectBuilder.add("type", "string");
				cestampObjectBuilder.add("example", "Attribute DB Value");
				attributeBuilder.add("Attribute DB Name", cestampObjectBuilder);
			}
			if(isCustomizationSupported) {
				// customerAttributes holds the fixed sample schema built by getCustomerAttributes.
				attributeBuilder.add("customerAttributes", getCustomerAttributes());
			}

			// Extension links of dmdId are appended as $ref properties into the same
			// attributeBuilder.
			addExtensionDefinitions(xCtx, visibility, dmdId, attributeBuilder);

			globalBuilder.add("properties", attributeBuilder);
		}else if(isDMDExtension == true) {
			ENOXJsonObjectBuilder typeBuilder = new ENOXJsonObjectBuilder();
			typeBuilder.add("$ref", "#/components/schemas/anyValue");
			ENOXJsonObjectBuilder myNewExtensionAttributes = new ENOXJsonObjectBuilder();
			myNewExtensionAttributes.add(beType+".MyDBAttr4", typeBuilder);
			globalBuilder.add("properties", myNewExtensionAttributes);
		}else if(ENOXMiscTools.isNullOrEmpty(dmdImplClassName) || isCustomerDefinition){
			ENOXJsonObjectBuilder typeBuilder = new ENOXJsonObjectBuilder();
			typeBuilder.add("$ref", "#/components/schemas/anyValue");
			ENOXJsonObjectBuilder customerBuilder = new ENOXJsonObjectBuilder();
			customerBuilder.add("Attribute DB Name", typeBuilder);
			globalBuilder.add("properties", customerBuilder);
		}
		return globalBuilder;
	}


	/**
	 * Maps the Java return type of the computed-property method to an OpenAPI type and example.
	 * For a Map return with String keys, the map's value type is tested instead. The order of
	 * tests is String, List, Boolean, Short, Integer, Long, Float, Double, then the two builder
	 * classes, and anything else falls to a placeholder string. Of the primitives only boolean is
	 * matched, so for instance an int return takes the fallback.
	 */
	private static ENOXJsonObjectBuilder getDefinitionForComputedProgramField(ENOXContext xCtx, String objectName, String maskName, ENOXField fieldModel,
			ENOXJsonObjectBuilder fieldObjectBuilder, JsonValue example) throws ENOXException, ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Type mapReturnType = null;
		Object obj = null;
		Method method =  getComputedPropertyMethod(xCtx, objectName, fieldModel);
		Class<?> classReturnType = method.getReturnType();
		if(classReturnType.equals(java.util.Map.class)){
			Type type = method.getGenericReturnType();
			// A raw Map has no ParameterizedType, so mapReturnType stays null; Map itself matches
			// no branch and ends in the fallback.
			if(type instanceof ParameterizedType){
				ParameterizedType pType = (ParameterizedType) type;
				Type[] parameterArgTypes = pType.getActualTypeArguments();
				// The key type must be exactly String, otherwise a 500 is thrown.
				if(parameterArgTypes[0].equals(java.lang.String.class)) {
					mapReturnType = parameterArgTypes[1];
				}
				else
				{
					throw new ENOXException(500,
							_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
							"Returned map of the " + fieldModel.getFunction() + "must have a string for his first key.");
				}
			}
		}
		// Both String and List returns are described as "string" with a string example, defaulting
		// to "String".
		if(classReturnType.equals(java.lang.String.class) || ((null != mapReturnType) && mapReturnType.equals(java.lang.String.class))){
			fieldObjectBuilder.add("type", "string");
			if(example != null) {
				if(example.getValueType().equals(JsonValue.ValueType.STRING) == false) {
					throw new ENOXException(
							500,
							_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
							fieldModel.getFieldKey() + " example of the " + maskName + "is not a String");
				}
				fieldObjectBuilder.add("example", ((JsonString) example).getString());
			}
			else
				fieldObjectBuilder.add("example", "String");
		}else if(classReturnType.equals(java.util.List.class) || ((null != mapReturnType) && mapReturnType.equals(java.util.List.class))) {
			fieldObjectBuilder.add("type", "string");
			if(example != null) {
				if(example.getValueType().equals(JsonValue.ValueType.STRING) == false) {
					throw new ENOXException(
							500,
							_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
							fieldModel.getFieldKey() + " example of the " + maskName + "is not a String");
				}
				fieldObjectBuilder.add("example", ((JsonString) example).getString());
			}
			else
				fieldObjectBuilder.add("example", "String");
		}
		else if(classReturnType.equals(boolean.class) || classReturnType.equals(java.lang.Boolean.class) || ((null != mapReturnType) && mapReturnType.equals(java.lang.Boolean.class))) {
			fieldObjectBuilder.add("type", "boolean");
			if(example != null) {
				// Boolean examples must be JSON true or false; any other value, including the
				// string "true", throws.
				if(example.getValueType().equals(JsonValue.ValueType.TRUE) == true) {
					fieldObjectBuilder.add("example", Boolean.TRUE);
				}else if(example.getValueType().equals(JsonValue.ValueType.FALSE)) {
					fieldObjectBuilder.add("example", Boolean.FALSE);
				}else {
					throw new ENOXException(
							500,
							_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
							fieldModel.getFieldKey() + " example of the " + maskName + "is not a Boolean");
				}
			}
			else
				fieldObjectBuilder.add("example", true);
		}else if (classReturnType.equals(java.lang.Short.class) || ((null != mapReturnType) && mapReturnType.equals(java.lang.Short.class))) {
			fieldObjectBuilder.add("type", "integer");
			if(example != null) {
				if(example.getValueType().equals(JsonValue.ValueType.NUMBER) == false) {
					throw new ENOXException(
							500,
							_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
							fieldModel.getFieldKey() + " example of the " + maskName + "is not a Short");
				}
				// Short examples are read with intValue; the default example is Short.MAX_VALUE,
				// 32767.
				fieldObjectBuilder.add("example", ((JsonNumber)example).intValue());
			}
			else
				fieldObjectBuilder.add("example", Short.MAX_VALUE);
		}else if (classReturnType.equals(java.lang.Integer.class) || ((null != mapReturnType) && mapReturnType.equals(java.lang.Integer.class))) {
			fieldObjectBuilder.add("type", "integer");
			if(example != null) {
				if(example.getValueType().equals(JsonValue.ValueType.NUMBER) == false) {
					throw new ENOXException(
							500,
							_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
							fieldModel.getFieldKey() + " example of the " + maskName + "is not an Integer");
				}
				// Integer default example is Integer.MAX_VALUE, 2147483647.
				fieldObjectBuilder.add("example", ((JsonNumber)example).intValue());
			}
			else
				fieldObjectBuilder.add("example", Integer.MAX_VALUE);
		}else if (classReturnType.equals(java.lang.Long.class) || ((null != mapReturnType) && mapReturnType.equals(java.lang.Long.class))) {
			fieldObjectBuilder.add("type", "integer");
			if(example != null) {
				if(example.getValueType().equals(JsonValue.ValueType.NUMBER) == false) {
					throw new ENOXException(
							500,
							_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
							fieldModel.getFieldKey() + " example of the " + maskName + "is not a Long");
				}
				// Long examples use longValue, so large values are not cut to int; the default is
				// Long.MAX_VALUE.
				fieldObjectBuilder.add("example", ((JsonNumber)example).longValue());
			}
			else
				fieldObjectBuilder.add("example", Long.MAX_VALUE);
		}else if (classReturnType.equals(java.lang.Float.class) || ((null != mapReturnType) && mapReturnType.equals(java.lang.Float.class))) {
			fieldObjectBuilder.add("type", "number");
			if(example != null) {
				if(example.getValueType().equals(JsonValue.ValueType.NUMBER) == false) {
					throw new ENOXException(
							500,
							_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
							fieldModel.getFieldKey() + " example of the " + maskName + "is not a Float");
				}
				// Float examples are written as double values, typed "number".
				fieldObjectBuilder.add("example", ((JsonNumber)example).doubleValue());
			}
			else
				fieldObjectBuilder.add("example", java.lang.Float.MAX_VALUE);
		} else if (classReturnType.equals(java.lang.Double.class) || ((null != mapReturnType) && mapReturnType.equals(java.lang.Double.class))) {
			fieldObjectBuilder.add("type", "number");
			if(example != null) {
				if(example.getValueType().equals(JsonValue.ValueType.NUMBER) == false) {
					throw new ENOXException(
							500,
							_internalResourceBundle.getTranslation(xCtx.getContext(), "CRS.common.InternalError", new String[0]),
							fieldModel.getFieldKey() + " example of the " + maskName + "is not a Double");
				}
				fieldObjectBuilder.add("example", ((JsonNumber)example).doubleValue());
			}
			else
				fieldObjectBuilder.add("example", java.lang.Double.MAX_VALUE);
		} else if (classReturnType.equals(ENOXJsonObjectBuilder.class) || classReturnType.equals(ENOXJsonArrayBuilder.class) 
				 || ((null != mapReturnType) && (mapReturnType.equals(ENOXJsonObjectBuilder.class) || mapReturnType.equals(ENOXJsonArrayBuilder.class)))) {
			if(example != null) {
				// Only a string example is used here; a non-string example adds nothing, leaving
				// the builder as passed in.
				if(example.getValueType().equals(JsonValue.ValueType.STRING)) {
					
					// The example holds "className.methodName" of a builder producing the schema
					String compExample = ((JsonString) example).getString();
					// "%1" is replaced by the context version before splitting. For example,
					// "a.b.V%1.S.item" with version 2 becomes "a.b.V2.S.item", split at the last
					// dot into class "a.b.V2.S" and method "item".
					compExample = compExample.replace("%1", Integer.toString((xCtx.getVersion())));
					int lastDotIndex = compExample.lastIndexOf(".");
					// A string without a dot is treated as a plain string example.
					if (lastDotIndex == -1) {
						fieldObjectBuilder.add("type", "string");
						fieldObjectBuilder.add("example", ((JsonString) example).getString());
					} else {
						String className = compExample.substring(0, lastDotIndex);
						String methodName = compExample.substring(lastDotIndex + 1, compExample.length());

						// The class needs a no-argument constructor and a declared no-argument
						// method returning ENOXJsonObjectBuilder. Reflection failures propagate to
						// the callers' catch and become a 500.
						Class<?> beaRegisterClass = Class.forName(className);
						Object objClass = beaRegisterClass.getDeclaredConstructor().newInstance();
						method = beaRegisterClass.getDeclaredMethod(methodName);
						fieldObjectBuilder = (ENOXJsonObjectBuilder) method.invoke(objClass);
					}
				}
			}
			else
			{
				// Builder-returning methods without an example get a placeholder string schema.
				fieldObjectBuilder.add("type", "string");
				fieldObjectBuilder.add("example", "example to be defined");
			}
		}
		else {
			// Unhandled return types still yield a string schema, with the example text reporting
			// the mismatch.
			fieldObjectBuilder.add("type", "string");
			fieldObjectBuilder.add("example", "classReturnType is not proper. Please check the computed program return type");
		}
		return fieldObjectBuilder;
	}

	/**
	 * Adds one property per extension link of dmdId that ENOXOpenAPIVisibility reports visible.
	 * Each is keyed by the extension type name and $ref to the schema named by setStringDefinition
	 * of that type, and attributeBuilder is mutated in place.
	 */
	public static void addExtensionDefinitions(ENOXContext xCtx, ENOXCommonConstants.Visibility visibility, String dmdId,
			ENOXJsonObjectBuilder attributeBuilder) throws ENOXException {
		// The registry's set is cast through a raw Set to a Set of String; the cast is unchecked.
		Set<String> exLinks = (Set<String>) (Set) ENOCorpusRegistryManager.getRegistryManager().getExtensionLinks(xCtx, dmdId);
		for (String extensionType : exLinks) {
			boolean isVisible = ENOXOpenAPIVisibility.getExtensionVisibility(xCtx, visibility, dmdId, extensionType);
			if(isVisible) {
				ENOXJsonObjectBuilder typeBuilder = new ENOXJsonObjectBuilder();
				typeBuilder.add("$ref", "#/components/schemas/" + ENOXOpenAPITools.setStringDefinition(extensionType));
				attributeBuilder.add(extensionType, typeBuilder);
			}
		}
	}

	/**
	 * Retrieve the Method associated to the ComputedProperty name
	 * @param xCtx Context
	 * @param fieldModel field model
	 * @return the method annotated for this computed property
	 * @throws ENOXException 
	 */
	public static Method getComputedPropertyMethod(ENOXContext xCtx, String metaType, ENOXField fieldModel) throws ENOXException
	{
		// The cache is keyed by field name alone, so a name resolved once is returned from the
		// cache for any later metaType. question is the raw context, used only for translated
		// error messages.
		Object question = xCtx.getContext();
		IENOXCRS crs = ENOXCRSFactory.getXCRS(xCtx);
		String allocatedFunctionName = fieldModel.getFieldName();
		Map<String, Method> cachedMethodMap = (Map<String, Method>) crs.getCacheObject(xCtx, COMPUTED_PROPERTIES_METHODS_CACHE);
		Method methodToExecute = null;
		// A miss means no cached map yet, or no entry for this field name.
		if ((null == cachedMethodMap) || ((null != cachedMethodMap) && (!cachedMethodMap.containsKey(allocatedFunctionName)))) {
			// The registry's package names for metaType are scanned for both the single annotation
			// and the repeated container annotation, and the two result sets are merged.
			Set<String> packagesName = ENOCorpusRegistryManager.getRegistryManager().getComputedPropertyPackages(xCtx, metaType);
			Set<Method> methodsDefinition = getMethodsFromAnnotation(packagesName, new Class[] {computedProperty.class});
			Set<Method> methodsDefinitionComputedProperties = getMethodsFromAnnotation(packagesName, new Class[] {computedProperties.class});
			methodsDefinition.addAll(methodsDefinitionComputedProperties);
			Set<Method> result = new HashSet<>();
			for (Method method : methodsDefinition) {
				computedProperties annotation = method.getAnnotation(computedProperties.class);
				computedProperty annotation_single = method.getAnnotation(computedProperty.class);
				if(annotation != null) {
					computedProperty[] value = annotation.value();
					// In a container annotation any entry whose name matches selects the method;
					// the break stops at the first match.
					for(int j = 0 ; j < value.length ; j++ ) {
						String name = value[j].name();
						if(name.equals(fieldModel.getFieldName())) {
							result.add(method);
							break;
						}
					}
				}
				// A method carrying both annotation forms with the same name is added once,
				// because result is a Set.
				if(annotation_single != null) {
					String name = annotation_single.name();
					if(fieldModel.getFieldName().equals(name)) {
						result.add(method);
					}
				}
			}
			// Exactly one method must match: duplicates or none throw a 500 naming the field, and
			// nothing is cached.
			if (result.size() > 1) {
				throw new ENOXException(500,
						_internalResourceBundle.getTranslation(question, "CRS.common.InternalError", new String[0]),
						"Duplicated computed property found ...");
			} else if (result.size() == 0) {
				throw new ENOXException(500,
						_internalResourceBundle.getTranslation(question, "CRS.common.InternalError", new String[0]),
						"Computed property annotation " + allocatedFunctionName + " not found.");
			}
			methodToExecute = result.iterator().next();
			// The map is created on first use and the whole map is written back to the CRS cache
			// after each new entry.
			if (null == cachedMethodMap)
				cachedMethodMap = new HashMap<String, Method>();
			cachedMethodMap.put(allocatedFunctionName, methodToExecute);
			crs.setCacheObject(xCtx, COMPUTED_PROPERTIES_METHODS_CACHE, cachedMethodMap);
		} else {
			methodToExecute = cachedMethodMap.get(allocatedFunctionName);
		}		
		return methodToExecute;
	}

	/**
	 * Returns a new mutable HashSet, the union of the methods found with any given annotation
	 * across all packages; the merge in getComputedPropertyMethod relies on this. A new
	 * Reflections scanner is built per package on every call, and an empty package set gives an
	 * empty result.
	 */
	@SafeVarargs
	public static Set<Method> getMethodsFromAnnotation(Set<String> packagesName,
			Class<? extends Annotation>... annotations) {
		Set<Method> jsDest = new HashSet<>();
		for (String packagePath : packagesName) {
			Reflections reflections = new Reflections(new ConfigurationBuilder()
					.setUrls(ClasspathHelper.forPackage(packagePath)).setScanners(new MethodAnnotationsScanner()));

			for (Class<? extends Annotation> annotation : annotations) {
				jsDest.addAll(reflections.getMethodsAnnotatedWith(annotation));
			}
		}
		return jsDest;
	}

	/**
	 * Returns a fixed sample object schema with one anyValue attribute plus a nested extension
	 * object and a nested group object, each with one anyValue attribute. The nested braces only
	 * scope the local builders.
	 */
	private static ENOXJsonObjectBuilder getCustomerAttributes() {
		ENOXJsonObjectBuilder typeBuilder = new ENOXJsonObjectBuilder();
		typeBuilder.add("$ref", "#/components/schemas/anyValue");

		// Customer Schema definition
		{
			ENOXJsonObjectBuilder myNewDBAttributes = new ENOXJsonObjectBuilder();
			myNewDBAttributes.add("DBCustomType.MyDBAttr1", typeBuilder);

			// Customer extension definition
			{
				ENOXJsonObjectBuilder customTypeBuilder = new ENOXJsonObjectBuilder();
				customTypeBuilder.add("$ref", "#/components/schemas/anyValue");
				ENOXJsonObjectBuilder customExtensionAttributes = new ENOXJsonObjectBuilder();
				customExtensionAttributes.add("DBcustomExtension.MyDBAttr2", customTypeBuilder);
				ENOXJsonObjectBuilder customExtensionBuilding = new ENOXJsonObjectBuilder();
				customExtensionBuilding.add("properties", customExtensionAttributes);
				myNewDBAttributes.add("DBcustomExtension", customExtensionBuilding);
			}

			// Customer Group definition
			{
				ENOXJsonObjectBuilder customGroupBuilder = new ENOXJsonObjectBuilder();
				customGroupBuilder.add("$ref", "#/components/schemas/anyValue");
				ENOXJsonObjectBuilder customGroupAttributes = new ENOXJsonObjectBuilder();
				customGroupAttributes.add("DBcustomAttributesGroup.MyDBAttr3", customGroupBuilder);
				ENOXJsonObjectBuilder customGroupBuildingAttributes = new ENOXJsonObjectBuilder();
				customGroupBuildingAttributes.add("properties", customGroupAttributes);
				myNewDBAttributes.add("DBcustomAttributesGroup", customGroupBuildingAttributes);
			}
			ENOXJsonObjectBuilder mainChild = new ENOXJsonObjectBuilder();
			mainChild.add("type", "object");
			mainChild.add("properties", myNewDBAttributes);
			return mainChild;
		}
	}

	/**
	 * Maps the field's format name to an OpenAPI type by case-insensitive substring tests in the
	 * order double, integer, boolean. Null, empty or anything else gives "string". For example
	 * "DoubleList" gives "number", "Integer" gives "integer" and "date" gives "string".
	 */
	private static String getOpenAPIFormatFromField(ENOXField fieldModel) {
		String result = fieldModel.getFormatName();
		if(ENOXMiscTools.isNullOrEmpty(result)) {
			result = "string";
		}else if(result.toLowerCase().indexOf("double") >= 0 ) {
			result = "number";
		}else if(result.toLowerCase().indexOf("integer") >= 0) {
			result = "integer";
		}else if(result.toLowerCase().indexOf("boolean") >= 0) {
			result = "boolean";
		}else {
			result = "string";
		}
			

		return result;
	}
}
