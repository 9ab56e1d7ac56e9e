/*
 * Extends a link with the raw values of any selectables found in an existing JSON print result, so
 * callers can read extra selects and attributes without another query. The factory method fills
 * the inherited fields, copies each non-empty selectdata value into a string map, then turns the
 * requested attribute names into typed values when both their value and type are present.
 * Attribute lookups try that index first, and only the context-taking ones fall back to a database
 * query.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.CSL;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeValue;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute.CSLAttributeValueFactory;

import jakarta.json.JsonObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class LinkWithSelect extends Link{

	/**
	 * Raw selectable-to-value strings; empty values are never stored.
	 */
	private Map<String, String> _selectData = new HashMap<String, String>();
	/**
	 * Separate from the parent's private map of the same name; the inherited getAttributeMap still
	 * returns the parent's map, which stays empty here unless modifyAttribute adds to it.
	 */
	private Map<String, CSLAttributeValue> _attributeMap = new HashMap<String, CSLAttributeValue>();
	
	/**
	 * The order matters: indexing reads the select data, so parseSelectDataFromJson must run
	 * before indexAttributesFromSelectData.
	 */
	public static LinkWithSelect parseLinkWithSelectFromJson(JsonObject jsonObject, Collection<String> attributeNameCollection) {
		
		LinkWithSelect result = new LinkWithSelect();
		
		result.initializeLinkFromJson(jsonObject);
		
		JsonObject selectDataObject = ChangeJsonUtil.getObjectFromInputJsonObject(jsonObject, "selectdata");
		result.parseSelectDataFromJson(selectDataObject);
		result.indexAttributesFromSelectData(attributeNameCollection);
		
		return result;
	}
	
	
	/**
	 * Values for which the helper returns null or an empty string are dropped.
	 */
	protected void parseSelectDataFromJson(JsonObject selectData) {
		
		for(String selectable : selectData.keySet()) {
			
			String value = ChangeJsonUtil.getStringFromInputJsonObject(selectData, selectable);
			if(value == null || value.isEmpty()) continue;
			_selectData.put(selectable, value);
		}
	}
	
	/**
	 * An attribute is indexed only when both attribute[name].value and attribute[name].type were
	 * kept; an attribute with an empty value is therefore missing here and is read from the
	 * database on a context-taking lookup.
	 */
	protected void indexAttributesFromSelectData(Collection<String> attributeNameCollection) {
		
		for(String currentAttributeName : attributeNameCollection) {
			
			String selectableValue = "attribute[" + currentAttributeName + "].value";
			String selectableType = "attribute[" + currentAttributeName + "].type";
			
			String value = _selectData.get(selectableValue);
			String type = _selectData.get(selectableType);
			
			if(type == null || value == null) continue;
			CSLAttributeValue cslAttributeValue = CSLAttributeValueFactory.buildCSLAttributeValue(value, type);
			_attributeMap.put(currentAttributeName, cslAttributeValue);
		}
	}
	
	public String getSelectData(String selectable) {
		return _selectData.get(selectable);
	}
	
	/**
	 * Tries the index built from the select data first and runs a database query only on a miss.
	 */
	public CSLAttributeValue getAttribute(Context context, String attributeName) throws Exception {
		CSLAttributeValue cslAttributeValue = getAttribute(attributeName);
		if(cslAttributeValue != null) return cslAttributeValue;
		else return loadAttribute(context, attributeName);
	}
	
	/**
	 * Reads only the index and never queries, so it returns null for names not requested at parse
	 * time.
	 */
	public CSLAttributeValue getAttribute(String attributeName) {
		return _attributeMap.get(attributeName);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <T extends CSLAttributeValue> T getAttributeAs(Context context, Class<T> clazz, String attributeName) throws Exception {
	
		CSLAttributeValue result = _attributeMap.get(attributeName);
		if(result == null) {
			result = loadAttribute(context, attributeName);
		}
		
		// As in the parent, the class must match exactly or null is returned.
		if(result == null || result.getClass() != clazz) return null;
		return (T) clazz.cast(result);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <T extends CSLAttributeValue> T getAttributeAs(Class<T> clazz, String attributeName) {
		
		CSLAttributeValue result = _attributeMap.get(attributeName);
		if(result == null || result.getClass() != clazz) return null;
		return (T) clazz.cast(result);
	}
}
