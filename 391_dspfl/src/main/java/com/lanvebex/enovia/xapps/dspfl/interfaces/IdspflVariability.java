/*
 * Declares the variability operations returned by dspflFactory.getVariabilityServices, which loads
 * the class named by the "VariabilityFactory" configuration entry for the context's URI version,
 * so callers only ever see these methods. They cover creating and deleting variants, variability
 * groups, variant values and variability options; creating, updating, detaching and deleting their
 * instances; reading a variability definition and a model version's solver dictionary; copying
 * variability between model versions; and listing dimensions. Every method takes the user Context
 * first and declares a checked Exception that callers must handle.
 */
package com.lanvebex.enovia.xapps.dspfl.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.Map;

import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.util.StringList;

public interface IdspflVariability {
	
	/**
	 * Each create method takes a String attribute map and an Object-valued property map, and
	 * returns a String.
	 */
	public String createVariant(Context context, Map<String, String> variantAttributeMap, Map<String,Object> cfgProperty) throws Exception;
	
	public String createVariabilityGroup(Context context, Map<String, String> groupAttributeMap, Map<String,Object> cfgPropertyMap) throws Exception;
	
	public void deleteVariants(Context context, StringList variantIdList) throws Exception;
	
	public void deleteVariabilityGroups(Context context, StringList allid) throws Exception;
	
	/**
	 * The value and option creators also take their parent first: a variant id for values, a group
	 * id for options.
	 */
	public String createVariantValue(Context context, String variantId, Map<String, String> valueAttributeMap, Map<String, Object> attributeMap) throws Exception;

	public void deleteVariantValues(Context context, StringList idValueList) throws Exception;

	public String createVariabilityOption(Context context, String groupId, Map<String, String> optionAttributeMap, Map<String,Object> attributeMap) throws Exception;

	public void deleteVariabilityOptions(Context context, StringList idOptionList) throws Exception;

	/**
	 * The instance creators take a requestFrom string, the ids to instantiate, the model version
	 * rows as a MapList and the selectables to read back, and return a StringList.
	 */
	public StringList createVariantInstances(Context context, String requestFrom, StringList variantIdList, MapList modelVersionMapList, StringList objectSelectable)	throws Exception;

	/**
	 * Parameter instances get a nested map of String maps instead of model version rows, and
	 * report a Boolean.
	 */
	public Boolean createParameterInstances(Context context, String requestFrom, StringList variantIdList, Map<String, Map<String, String>> mapIdValue) throws Exception;

	public void updateVariantInstance(Context context, String strRefId, Map<String, String> mapAttribute, String url) throws Exception;

	public void deleteVariantInstances(Context context, String requestFrom, StringList selectedVariantlist, String url) throws Exception;

	public StringList createVariantValueInstances(Context context, String requestFrom, StringList valueIdList, StringList strIdList, MapList modelVersionMapList, StringList objectSelectable) throws Exception;

	/**
	 * Only value and option instance deletion take a recursive flag; variant instance deletion
	 * takes requestFrom and a url instead.
	 */
	public void deleteVariantValueInstances(Context context, StringList variantValueInstanceIdsList, boolean boolRecursive, String url) throws Exception;

	public StringList createVariabilityOptionInstances(Context context, String requestFrom, StringList optionIdList,MapList modelVersionMapList, StringList objectSelectable) throws Exception;

	public void deleteVariabilityOptionInstances(Context context, StringList variabilityOptionIdsList,boolean boolRecursive) throws Exception;

	/**
	 * Returns a builder rather than a built object, so the caller can still add fields; the two
	 * visibility flags and iDepth go to the implementation as given.
	 */
	public JsonObjectBuilder getVariabilityDefinition(Context context, String sProductId, JsonObject payloadData, boolean boolVisibleOption, boolean boolVisibleValue, int iDepth) throws Exception;
	
	public JsonObjectBuilder getSolverDico(Context context, String sModelVersionId) throws Exception;
	
	public void updateAttributeOnRel(Context context, String sRelId, JsonObject sAttributes) throws Exception;

	public void copyModelVersionVariability(Context context, String sourceModelVersionId, String targetModelVersionId, boolean boolCopyVisibilityOption, boolean keepRelationShip) throws Exception;
	
	/**
	 * The two dimension getters return the ENOX builder type rather than a plain
	 * JsonObjectBuilder.
	 */
	public ENOXJsonObjectBuilder getAllDimension(Context context) throws Exception;
	
	public ENOXJsonObjectBuilder getSupportedDimensions(Context context) throws Exception;

	public void detachVariantValueInstances(Context context, String requestFrom, StringList variantValueInstanceIdsList, boolean getConnection, String requestedDataStr) throws Exception;

	public void updateAttributeOnInstance(Context context, String sRelId, Map<String, String> setAttributeMap, String type) throws Exception;

	public void deleteVariantInstance(Context context, String requestFrom, StringList selectedVariantlist, String url) throws Exception;

	public StringList filterWhereClause(Context context, String sRelId, String whereExpression, String Attribute) throws Exception;

	/**
	 * Expansion starts from a DomainObject rather than an id, and the level arguments are shorts.
	 */
	public ExpansionIterator getExpansionIterator(Context context, DomainObject domainObject, String busObjectSelects, String busRelPattern, StringList objectSelects, StringList objectWhereClause, boolean release, boolean released, short levels, short expandLevels, short nameOfResult, StringList isLatestBoolean) throws Exception;
}
