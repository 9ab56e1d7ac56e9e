/*
 * Reads attributes of work-instruction business objects by id and turns them into JSON builders,
 * strings, integers or booleans for computed properties. Single-object properties delegate to
 * EnterpriseAttributesUtil with a fixed interface name; batch properties loop over a list of ids,
 * read attributes through the private BusinessObject helpers and often parse JSON-encoded
 * attribute values. Batch results map each id to its value, and an id is put only when a usable
 * value is found, so ids with missing or unreadable data are simply absent. Quantity properties
 * resolve a dictionary extension and its children to build attribute names, then
 * getQuantityAttribute assembles value, magnitude, unit and display unit. The class keeps no
 * state; every read opens a BusinessObject by id with the caller's context.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.computed_properties;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.EnterpriseAttributesUtil;
import com.lanvebex.delmia.ppr.nav.utils.JsonUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperties;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;

import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeWithUnits;
import matrix.db.AttributeWithUnitsList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * dsprcs computed properties of the work instruction objects
 */
public class dsprcsWkiComputedProperties {

	/**
	 * Each of the five single-object properties hands the id and one fixed interface name to
	 * EnterpriseAttributesUtil and returns its builder unchanged; any exception from that call
	 * propagates to the caller.
	 */
	@computedProperty(name="dsprcs:WorkInstructionEnterpriseAttributes")
	public ENOXJsonObjectBuilder getWorkInstructionEnterpriseAttributes(@context Context context, String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId, "XP_DELWkiPPRReference_Ext");	
	}
	
	@computedProperty(name="dsprcs:InstructionEnterpriseAttributes")
	public ENOXJsonObjectBuilder getInstructionEnterpriseAttributes(@context Context context, String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId, "XP_DELWkiInstructionReference_Ext");	
	}
	
	@computedProperty(name="dsprcs:AlertEnterpriseAttributes")
	public ENOXJsonObjectBuilder getAlertEnterpriseAttributes(@context Context context, String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId, "XP_DELWkiAlertReference_Ext");	
	}
	
	@computedProperty(name="dsprcs:SignOffEnterpriseAttributes")
	public ENOXJsonObjectBuilder getSignOffEnterpriseAttributes(@context Context context, String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId, "XP_DELWkiSignOffReference_Ext");	
	}
	
	@computedProperty(name="dsprcs:DataCollectEnterpriseAttributes")
	public ENOXJsonObjectBuilder getDataCollectEnterpriseAttributes(@context Context context, String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId, "XP_DELWkiDataCollectReference_Ext");	
	}
	
	/**
	 * Flattens the multi-valued actors attribute into one array per id; a null from the helper
	 * (empty read or failure) leaves that id out, and an empty id list gives an empty map.
	 */
	@computedProperty(name="dsprcs:SignOff.actors")
	public Map<String,ENOXJsonArrayBuilder> getSignOffActors(@context Context context, List<String> objectIds) throws Exception {
		Map<String,ENOXJsonArrayBuilder> result = new HashMap<>();
		for(String objectId : objectIds) {
			ENOXJsonArrayBuilder data = getArrayOfValuesFromAttributeNames(context,objectId,
					Arrays.asList("DELWkiSignOffReference.V_WISignOff_Actors"));
			if( data != null)
				result.put(objectId, data);
		}
		return result;
	}

	/**
	 * Number and string possible values are concatenated in the listed order, e.g. numbers [1, 2]
	 * and strings [a] give [1, 2, a] for that id.
	 */
	@computedProperty(name="dsprcs:DataCollect.possibleValues")
	public Map<String,ENOXJsonArrayBuilder> getDataCollectPossibleValues(@context Context context, List<String> objectIds) throws Exception {
		Map<String,ENOXJsonArrayBuilder> result = new HashMap<>();
		for(String objectId : objectIds) {
			ENOXJsonArrayBuilder data = getArrayOfValuesFromAttributeNames(context,objectId,
					Arrays.asList("DELWkiDataCollectReference.V_WIDC_PossibleNumberValues",
								  "DELWkiDataCollectReference.V_WIDC_PossibleStringValues"));
			if( data != null)
				result.put(objectId, data);
		}
		return result;
	}
	
	/**
	 * Parses the JSON held in V_DCTypeMagnitudeUnitOrFormat and maps each id to
	 * TypeMagnitudeUnitFormat.Magnitude.
	 */
	@computedProperty(name="dsprcs:DataCollectRow.magnitude")
	public Map<String,String> getDataCollectRowMagnitude(@context Context context, List<String> objectIds) throws Exception {
		Map<String,String> result = new HashMap<>();
		for(String objectId : objectIds) {
			try {
				List<String> attributeList = Arrays.asList("PLMSpecifyHowToCollectDataCnx.V_DCTypeMagnitudeUnitOrFormat");

				AttributeList attrList = getAttributeListFromBusinessObject( context,objectId, attributeList);

				if (attrList != null && !attrList.isEmpty()) {
					for( Attribute attrName : attrList ) {
						JsonObject jsonRead = JsonUtil.stringToJsonObject(attrName.getValue());
						JsonValue jsonValue = jsonRead.get("TypeMagnitudeUnitFormat");
						// A missing or non-object TypeMagnitudeUnitFormat skips the attribute
						// without adding an entry.
						if( jsonValue == null || jsonValue.getValueType() != JsonValue.ValueType.OBJECT)
							continue;
						// JsonObject.getString throws when Magnitude is absent or not a string;
						// the catch below then logs it and the id gets no entry.
						String magnitude = ((JsonObject) jsonValue).getString("Magnitude");
						result.put(objectId, magnitude);
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * One method serves both the data-collect and check-list row text properties, returning the
	 * raw rich-text attribute value.
	 */
	@computedProperties(value={ @computedProperty(name="dsprcs:DataCollectRow.text"),
								@computedProperty(name="dsprcs:CheckListRow.text")})
	public Map<String,String> getDataCollectRowText(@context Context context, List<String> objectIds) throws Exception {
		Map<String,String> result = new HashMap<>();
		for(String objectId : objectIds) {
			try {
				List<String> attributeList = Arrays.asList("PLMSpecifyHowToCollectDataCnx.V_DCRichText");

				AttributeList attrList = getAttributeListFromBusinessObject( context,objectId, attributeList);

				if (attrList != null && !attrList.isEmpty()) {
					for( Attribute attrName : attrList ) {
						String richText = attrName.getValue();
						// Null or empty rich text produces no entry rather than an empty string.
						if(richText != null && ! richText.isEmpty())
							result.put(objectId, richText);
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Maps each id to a JSON object of value, magnitude, unit and displayUnit for V_MaxValue, read
	 * on the target-values extension and its child entities.
	 */
	@computedProperty(name="dsprcs:DataCollectRow.maxValue")
	public Map<String,ENOXJsonObjectBuilder> getDataCollectRowMaxValue(@context Context context, List<String> objectIds) throws Exception {
		Map<String,ENOXJsonObjectBuilder> result = new HashMap<>();
		for(String objectId : objectIds) {

			IPLMDictionaryPublicInterfaceItf extension = CommonMiscUtil.getExtensionFromString(context, "DELExtTargetValuesAbstract");
			// When the extension can't be resolved the method returns null instead of a map, for
			// the whole batch.
			if(extension == null)
				return null;

			// The cast is needed because getQuantityAttribute takes the entity interface, from
			// which it reads the name and children used to prefix V_MaxValue.
			Map<String,String> attrMap = getQuantityAttribute(context, objectId, (IPLMDictionaryPublicEntityItf) extension, "V_MaxValue", "PLMSpecifyHowToCollectDataCnx.V_DCTypeMagnitudeUnitOrFormat");
			// An empty map means no value attribute was found, so the id is omitted.
			if(attrMap != null && !attrMap.isEmpty())
				result.put(objectId, new ENOXJsonObjectBuilder(attrMap));
		}
		return result;
	}

	
	/**
	 * Same flow as the max value property, reading V_MinValue on the target-values extension.
	 */
	@computedProperty(name="dsprcs:DataCollectRow.minValue")
	public Map<String,ENOXJsonObjectBuilder> getDataCollectRowMinValue(@context Context context, List<String> objectIds) throws Exception {
		Map<String,ENOXJsonObjectBuilder> result = new HashMap<>();
		for(String objectId : objectIds) {
			IPLMDictionaryPublicInterfaceItf extension = CommonMiscUtil.getExtensionFromString(context, "DELExtTargetValuesAbstract");
			if(extension == null)
				return null;

			Map<String,String> attrMap = getQuantityAttribute(context, objectId, (IPLMDictionaryPublicEntityItf) extension, "V_MinValue", "PLMSpecifyHowToCollectDataCnx.V_DCTypeMagnitudeUnitOrFormat");
			if(attrMap != null && !attrMap.isEmpty())
				result.put(objectId, new ENOXJsonObjectBuilder(attrMap));
		}
		return result;
	}
	
	/**
	 * Same flow, but the extension is the control-limits one and the attribute is
	 * V_MinControlValue.
	 */
	@computedProperty(name="dsprcs:DataCollectRow.controlMinValue")
	public Map<String,ENOXJsonObjectBuilder> getDataCollectRowControlMinValue(@context Context context, List<String> objectIds) throws Exception {
		Map<String,ENOXJsonObjectBuilder> result = new HashMap<>();
		for(String objectId : objectIds) {
			IPLMDictionaryPublicInterfaceItf extension = CommonMiscUtil.getExtensionFromString(context, "DELExtControlLimitsAbstract");
			if(extension == null)
				return null;

			Map<String,String> attrMap = getQuantityAttribute(context, objectId, (IPLMDictionaryPublicEntityItf) extension, "V_MinControlValue", "PLMSpecifyHowToCollectDataCnx.V_DCTypeMagnitudeUnitOrFormat");
			if(attrMap != null && !attrMap.isEmpty())
				result.put(objectId, new ENOXJsonObjectBuilder(attrMap));
		}
		return result;
	}
	
	/**
	 * Same flow on the control-limits extension, reading V_MaxControlValue.
	 */
	@computedProperty(name="dsprcs:DataCollectRow.controlMaxValue")
	public Map<String,ENOXJsonObjectBuilder> getDataCollectRowControlMaxValue(@context Context context, List<String> objectIds) throws Exception {
		Map<String,ENOXJsonObjectBuilder> result = new HashMap<>();
		for(String objectId : objectIds) {
			IPLMDictionaryPublicInterfaceItf extension = CommonMiscUtil.getExtensionFromString(context, "DELExtControlLimitsAbstract");
			if(extension == null)
				return null;

			Map<String,String> attrMap = getQuantityAttribute(context, objectId, (IPLMDictionaryPublicEntityItf) extension, "V_MaxControlValue", "PLMSpecifyHowToCollectDataCnx.V_DCTypeMagnitudeUnitOrFormat");
			if(attrMap != null && !attrMap.isEmpty())
				result.put(objectId, new ENOXJsonObjectBuilder(attrMap));
		}
		return result;
	}
	
	/**
	 * Same flow on the target-values extension, reading the nominal V_Value attribute.
	 */
	@computedProperty(name="dsprcs:DataCollectRow.nominalValue")
	public Map<String,ENOXJsonObjectBuilder> getDataCollectRowNominalValue(@context Context context, List<String> objectIds) throws Exception {
		Map<String,ENOXJsonObjectBuilder> result = new HashMap<>();
		for(String objectId : objectIds) {
			IPLMDictionaryPublicInterfaceItf extension = CommonMiscUtil.getExtensionFromString(context, "DELExtTargetValuesAbstract");
			if(extension == null)
				return null;

			Map<String,String> attrMap = getQuantityAttribute(context, objectId, (IPLMDictionaryPublicEntityItf) extension, "V_Value", "PLMSpecifyHowToCollectDataCnx.V_DCTypeMagnitudeUnitOrFormat");
			if(attrMap != null && !attrMap.isEmpty())
				result.put(objectId, new ENOXJsonObjectBuilder(attrMap));
		}
		return result;
	}
	
	/**
	 * Serves both row kinds: reads TypeMagnitudeUnitFormat.Type from the JSON attribute and
	 * converts that string to an Integer through CommonMiscUtil.getConvertedDCTypeValue.
	 */
	@computedProperties(value={ @computedProperty(name="dsprcs:DataCollectRow.dcType"),
								@computedProperty(name="dsprcs:CheckListRow.dcType")})
	public Map<String,Integer> getDataCollectRowDCType(@context Context context, List<String> objectIds) throws Exception {
		Map<String,Integer> result = new HashMap<>();
		for(String objectId : objectIds) {
			List<String> attributeList = Arrays.asList("PLMSpecifyHowToCollectDataCnx.V_DCTypeMagnitudeUnitOrFormat");

			// Unlike the neighbouring methods there is no try here, so an exception while reading
			// or parsing leaves the whole batch call.
			AttributeList attrList = getAttributeListFromBusinessObject( context,objectId, attributeList);

			if (attrList != null && !attrList.isEmpty()) {
				for( Attribute attr : attrList ) {
					// Only the requested attribute is used; any other name in the returned list is
					// skipped.
					if( ! attr.getName().equals("PLMSpecifyHowToCollectDataCnx.V_DCTypeMagnitudeUnitOrFormat"))
						continue;
					JsonObject jsonRead = JsonUtil.stringToJsonObject(attr.getValue());
					JsonValue jsonValue = jsonRead.get("TypeMagnitudeUnitFormat");
					if( jsonValue == null || jsonValue.getValueType() != JsonValue.ValueType.OBJECT)
						continue;
					JsonValue typeValue = ((JsonObject) jsonValue).get("Type");
					if( typeValue == null ||typeValue.getValueType() != JsonValue.ValueType.STRING)
						continue;
					Integer text_as = CommonMiscUtil.getConvertedDCTypeValue(context, ((JsonString)typeValue).getString());
					// A null conversion result leaves the id without an entry.
					if(text_as != null)
						result.put(objectId, text_as);
				}
			}
		}
		return result;
	}
	
	/**
	 * Text and integer possible values are concatenated into one array per id, text values first.
	 */
	@computedProperties(value={ @computedProperty(name="dsprcs:DataCollectRow.possibleValues"),
								@computedProperty(name="dsprcs:CheckListRow.possibleValues")})
	public Map<String,ENOXJsonArrayBuilder> getDataCollectRowPossibleValues(@context Context context, List<String> objectIds) throws Exception {
		Map<String,ENOXJsonArrayBuilder> result = new HashMap<>();
		for(String objectId : objectIds) {
			ENOXJsonArrayBuilder data = getArrayOfValuesFromAttributeNames(context,objectId,
					Arrays.asList("DELExtTargetValuesText.V_PossibleValues",
							      "DELExtTargetValuesInteger.V_PossibleValues"));
			if( data != null)
				result.put(objectId, data);
		}
		return result;
	}
	
	/**
	 * Reads RangeAndValue.Min from the target-values management JSON: "Included" maps to true and
	 * any other string to false, e.g. {"RangeAndValue":{"Min":"Excluded"}} gives false; a missing
	 * or non-string Min adds nothing.
	 */
	@computedProperty(name="dsprcs:DataCollectRow.minIncluded")
	public Map<String,Boolean> getDataCollectRowMinIncluded(@context Context context, List<String> objectIds) throws Exception {
		Map<String,Boolean> result = new HashMap<>();
		for(String objectId : objectIds) {
			try {
				List<String> attributeList = new ArrayList<>();
				attributeList.add("DELExtTargetValuesWithRangeAbstract.V_TargetValuesMngt");

				AttributeList attrList = getAttributeListFromBusinessObject( context,objectId, attributeList);

				if (attrList != null && !attrList.isEmpty()) {
					for( Attribute attr : attrList ) {
						JsonObject jsonRead = JsonUtil.stringToJsonObject(attr.getValue());
						// A null parse result is skipped rather than dereferenced.
						if( jsonRead == null || jsonRead.getValueType() != JsonValue.ValueType.OBJECT)
							continue;
						JsonValue jsonValue = jsonRead.get("RangeAndValue");
						if( jsonValue == null || jsonValue.getValueType() != JsonValue.ValueType.OBJECT)
							continue;
						JsonValue typeValue = ((JsonObject) jsonValue).get("Min");
						if( typeValue == null ||typeValue.getValueType() != JsonValue.ValueType.STRING)
							continue;
						if( ((JsonString)typeValue).getString().equals("Included"))
							result.put(objectId, true);
						else
							result.put(objectId, false);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Mirrors the minimum check above on RangeAndValue.Max.
	 */
	@computedProperty(name="dsprcs:DataCollectRow.maxIncluded")
	public Map<String,Boolean> getDataCollectRowMaxIncluded(@context Context context, List<String> objectIds) throws Exception {
		Map<String,Boolean> result = new HashMap<>();
		for(String objectId : objectIds) {
			try {
				List<String> attributeList = new ArrayList<>();
				attributeList.add("DELExtTargetValuesWithRangeAbstract.V_TargetValuesMngt");

				AttributeList attrList = getAttributeListFromBusinessObject( context,objectId, attributeList);

				if (attrList != null && !attrList.isEmpty()) {
					for( Attribute attr : attrList ) {
						JsonObject jsonRead = JsonUtil.stringToJsonObject(attr.getValue());
						if( jsonRead == null || jsonRead.getValueType() != JsonValue.ValueType.OBJECT)
							continue;
						JsonValue jsonValue = jsonRead.get("RangeAndValue");
						if( jsonValue == null || jsonValue.getValueType() != JsonValue.ValueType.OBJECT)
							continue;
						JsonValue typeValue = ((JsonObject) jsonValue).get("Max");
						if( typeValue == null ||typeValue.getValueType() != JsonValue.ValueType.STRING)
							continue;
						if( ((JsonString)typeValue).getString().equals("Included"))
							result.put(objectId, true);
						else
							result.put(objectId, false);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Maps each id to whether the lower control limit is included, read from ControlLimits.minCL
	 * in V_ControlLimitsMngt on the control-limits extension and each of its child entities.
	 */
	@computedProperty(name="dsprcs:DataCollectRow.controlMinIncluded")
	public Map<String,Boolean> getDataCollectRowControlMinIncluded(@context Context context, List<String> objectIds) throws Exception {
		Map<String,Boolean> result = new HashMap<>();
		for(String objectId : objectIds) {
			try {
				IPLMDictionaryPublicInterfaceItf extension = CommonMiscUtil.getExtensionFromString(context, "DELExtControlLimitsAbstract");
				// A missing extension returns the map built so far, so earlier ids keep their
				// entries.
				if(extension == null)
					return result;

				List<String> entityList = new ArrayList<>();
				List<IPLMDictionaryPublicEntityItf> entityItfList = ((IPLMDictionaryPublicEntityItf) extension).getChildren(context);

				List<String> attributeList = new ArrayList<>();
				entityList.add(((IPLMDictionaryPublicEntityItf) extension).getName());
				// Attribute names are prefixed by the extension name and then by each child name,
				// e.g. an extension E with child C gives E.V_ControlLimitsMngt and
				// C.V_ControlLimitsMngt.
				attributeList.add(((IPLMDictionaryPublicEntityItf) extension).getName() + ".V_ControlLimitsMngt");
				if(entityItfList != null && ! entityItfList.isEmpty()) {
					for(IPLMDictionaryPublicEntityItf entityItf: entityItfList) {
						String entityName = entityItf.getName();
						entityList.add(entityName);
						attributeList.add(entityName + ".V_ControlLimitsMngt");
					}
				}

				AttributeList attrList = getAttributeListFromBusinessObject( context,objectId, attributeList);

				if (attrList != null && !attrList.isEmpty()) {
					for( Attribute attr : attrList ) {
						JsonObject jsonRead = JsonUtil.stringToJsonObject(attr.getValue());
						JsonValue jsonValue = jsonRead.get("ControlLimits");
						if( jsonValue == null || jsonValue.getValueType() != JsonValue.ValueType.OBJECT)
							continue;
						JsonValue typeValue = ((JsonObject) jsonValue).get("minCL");
						if( typeValue == null ||typeValue.getValueType() != JsonValue.ValueType.STRING)
							continue;
						// "Included" gives true and "NotSet" or "Excluded" give false; any other
						// string leaves the current entry as it is, and a later attribute in the
						// list overwrites an earlier one.
						if( ((JsonString)typeValue).getString().equals("Included"))
							result.put(objectId, true);
						else if( ((JsonString)typeValue).getString().equals("NotSet") ||
								 ((JsonString)typeValue).getString().equals("Excluded"))
							result.put(objectId, false);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Mirrors the control minimum check above, reading ControlLimits.maxCL instead of minCL.
	 */
	@computedProperty(name="dsprcs:DataCollectRow.controlMaxIncluded")
	public Map<String,Boolean> getDataCollectRowControlMaxIncluded(@context Context context, List<String> objectIds) throws Exception {
		Map<String,Boolean> result = new HashMap<>();
		for(String objectId : objectIds) {
			try {
				IPLMDictionaryPublicInterfaceItf extension = CommonMiscUtil.getExtensionFromString(context, "DELExtControlLimitsAbstract");
				if(extension == null)
					return result;

				List<String> entityList = new ArrayList<>();
				List<IPLMDictionaryPublicEntityItf> entityItfList = ((IPLMDictionaryPublicEntityItf) extension).getChildren(context);

				List<String> attributeList = new ArrayList<>();
				entityList.add(((IPLMDictionaryPublicEntityItf) extension).getName());
				attributeList.add(((IPLMDictionaryPublicEntityItf) extension).getName() + ".V_ControlLimitsMngt");
				if(entityItfList != null && ! entityItfList.isEmpty()) {
					for(IPLMDictionaryPublicEntityItf entityItf: entityItfList) {
						String entityName = entityItf.getName();
						entityList.add(entityName);
						attributeList.add(entityName + ".V_ControlLimitsMngt");
					}
				}

				AttributeList attrList = getAttributeListFromBusinessObject( context,objectId, attributeList);

				if (attrList != null && !attrList.isEmpty()) {
					for( Attribute attr : attrList ) {
						JsonObject jsonRead = JsonUtil.stringToJsonObject(attr.getValue());
						JsonValue jsonValue = jsonRead.get("ControlLimits");
						if( jsonValue == null || jsonValue.getValueType() != JsonValue.ValueType.OBJECT)
							continue;
						JsonValue typeValue = ((JsonObject) jsonValue).get("maxCL");
						if( typeValue == null ||typeValue.getValueType() != JsonValue.ValueType.STRING)
							continue;
						if( ((JsonString)typeValue).getString().equals("Included"))
							result.put(objectId, true);
						else if( ((JsonString)typeValue).getString().equals("NotSet") ||
								 ((JsonString)typeValue).getString().equals("Excluded"))
							result.put(objectId, false);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	// private method to collect the values of the given attributes into one JSON array
	
	private ENOXJsonArrayBuilder getArrayOfValuesFromAttributeNames(@context Context context, String objectId, List<String> attributeList) throws Exception {
		// Reads the named attributes of one object and appends every value of every returned
		// attribute, in list order, to a single JSON array of strings.
		try {
			// Null is returned for a null or empty name list, a failed or empty read, or any
			// exception; callers skip the id on null, while attributes with no values still yield
			// an empty array that callers do store.
			if(attributeList == null || attributeList.isEmpty())
				return null;
			
			AttributeList attrList = getAttributeListFromBusinessObject( context,objectId, attributeList);
			
			if (attrList == null || attrList.isEmpty())
				return null;
			
			Iterator iter = attrList.iterator();
			ENOXJsonArrayBuilder attrsValueList = new ENOXJsonArrayBuilder();
			while ( iter.hasNext() ) {
				Attribute attrName = (Attribute) iter.next();
				// getValueList covers multi-valued attributes, so an attribute with values [x, y]
				// adds both x and y.
				StringList values = attrName.getValueList();	
				for(String value : values) {
					attrsValueList.add(value);
				}
			}
			return attrsValueList;
		} catch(Exception e) {
			// Exceptions are logged and turned into a null result instead of propagating.
			e.printStackTrace();
		}
		return null;
	}
	
	// private method to get AttributeList from Business object
	
	private AttributeList getAttributeListFromBusinessObject( Context context, String objectId, List<String> attributeList) {
		// Converts the names to a StringList, opens the business object by id and reads just those
		// attributes; any exception, including a null name list, is logged and yields null, so
		// every caller null-checks.
		try {
			String[] attributeArray = attributeList.toArray(new String[attributeList.size()]);
			StringList attributeStringList = new StringList(attributeArray);
			BusinessObject bo = new BusinessObject(objectId);
			return bo.getAttributes(context, attributeStringList, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// private method to get AttributeWithUnitsList from Business object
		
	private AttributeWithUnitsList getAttributeWithUnitsListFromBusinessObject( Context context, String objectId, List<String> attributeList) {
		// Same read as getAttributeListFromBusinessObject but through getAttributesWithUnits, so
		// each entry also carries its database unit.
		try {
			String[] attributeArray = attributeList.toArray(new String[attributeList.size()]);
			StringList attributeStringList = new StringList(attributeArray);
			BusinessObject bo = new BusinessObject(objectId);
			return bo.getAttributesWithUnits(context, attributeStringList, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// private method to get attributes of value, magnitude, unit & displayUnit for a Dictionary Abstract
	
	private Map<String,String> getQuantityAttribute(Context context, String objectId, IPLMDictionaryPublicEntityItf extension, String attrname, String magnitudeAttr){
		
		// The result map is never null; every failure path returns it empty, which callers treat
		// as no value.
		Map<String, String> attrMap = new HashMap<>();
		try {
			List<String> entityList = new ArrayList<>();
			List<String> attributeList = new ArrayList<>();
			List<IPLMDictionaryPublicEntityItf> entityItfList;

			if(extension == null)
				return attrMap;
			
			// Child entities are added so the attribute is also read on each child, not only on
			// the extension itself.
			entityItfList = extension.getChildren(context);

			entityList.add(extension.getName());
			// The attribute name is qualified as entity name + "." + attrname, e.g. E.V_MaxValue
			// for an extension named E.
			attributeList.add(extension.getName() + "." + attrname);
			if(entityItfList != null && ! entityItfList.isEmpty()) {
				for(IPLMDictionaryPublicEntityItf entityItf: entityItfList) {
					String entityName = entityItf.getName();
					entityList.add(entityName);
					attributeList.add(entityName + "." + attrname);
				}
			}
			// The magnitude attribute is appended last so one read returns both the quantity
			// values and the JSON format descriptor.
			attributeList.add(magnitudeAttr);
			
			AttributeWithUnitsList attrList = getAttributeWithUnitsListFromBusinessObject( context,objectId, attributeList);

			if (attrList == null || attrList.isEmpty())
				return attrMap;
			
			// These hold the result across the loop; each later attribute overwrites the earlier
			// value and unit, so the last non-magnitude attribute in the returned list wins.
			String unit = null, displayUnit = null, magnitude = null, value = null;
			for( AttributeWithUnits attrName : attrList ) {
				if(! attrName.getName().equals(magnitudeAttr)) {
					unit = attrName.getDbunit();
					value = attrName.getValue();
				}
				else {
					// The magnitude attribute is JSON; a missing or non-object
					// TypeMagnitudeUnitFormat leaves magnitude and displayUnit unchanged.
					JsonObject jsonRead = JsonUtil.stringToJsonObject(attrName.getValue());
					JsonValue jsonValue = jsonRead.get("TypeMagnitudeUnitFormat"); 
					if( jsonValue == null || jsonValue.getValueType() != JsonValue.ValueType.OBJECT)
						continue;
					JsonValue typeValue = ((JsonObject) jsonValue).get("Magnitude");
					if( typeValue != null && typeValue.getValueType() == JsonValue.ValueType.STRING)
						magnitude = ((JsonString)typeValue).getString();	
					
					JsonValue typeValueUnit =  ((JsonObject) jsonValue).get("Unit");
					JsonValue typeValueType =  ((JsonObject) jsonValue).get("Type");
					// The JSON Unit becomes displayUnit only when Type is "Real" in any letter
					// case and Unit is a string.
					if( typeValueType != null && typeValueType.getValueType() == JsonValue.ValueType.STRING && ((JsonString)typeValueType).getString().equalsIgnoreCase("Real")) {
						if( typeValueUnit != null && typeValueUnit.getValueType() == JsonValue.ValueType.STRING) {
							displayUnit = ((JsonString)typeValueUnit).getString();
							// An empty Unit falls back to the database unit read so far, which
							// stays null if no value attribute was seen before this one.
							if(displayUnit.isEmpty())
								displayUnit = unit;
						}
					}
				}
			}

			// Keys are written only when a value exists, e.g. value 12.5, magnitude Length, unit m
			// and JSON unit mm give {value:12.5, magnitude:Length, unit:m, displayUnit:mm}, and
			// null parts are left out.
			if(value != null) {
				attrMap.put("value", value);
				if( magnitude != null)
					attrMap.put("magnitude", magnitude);
				if( unit != null)
					attrMap.put("unit", unit);
				if( displayUnit != null)
					attrMap.put("displayUnit", displayUnit);
			}
		}
		catch(Exception e) {
			// Exceptions are logged, and because the map is filled only at the end it is returned
			// empty.
			e.printStackTrace();
		}

		return attrMap;
	}
}
