/*
 * Declares configuration-rule operations for dspfl: reading, creating and updating local rules;
 * adding, cloning, copying, modifying and deleting configuration rules; reading rule details and
 * dictionaries; and reading or setting whether rules are public. Most calls take the database
 * Context first and return JSON, either as a builder or as a JsonObject.
 */
package com.lanvebex.enovia.xapps.dspfl.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface IdspflRule {

	JsonObjectBuilder getLocalRules(Context context, String objectId, boolean isExpanded) throws Exception;

	JsonObjectBuilder createLocalRule(Context context, String ruleName, String objectId, JsonObject parameters, String username) throws Exception;
	
	/**
	 * Unlike every other method here, this one takes no arguments at all, so its result depends
	 * only on the implementing object.
	 */
	public String getConnectionIdAfterCreation();

	void updateRules(Context context, String localRuleID, JsonObject updateDataJSONOBJ, JsonObject domainObjectInfo, String actuallyHasAccess) throws Exception;

	void addCfgRules(Context context, String objectId, String[] cfgRulesId) throws Exception;

	void cloneCfgRule(Context context, String sourceId, String objectId,String type) throws Exception;

	ENOXJsonObjectBuilder getRuleDefinition(Context context, String cfgRuleID, String isPublic) throws Exception;

	void deleteRuleVersions(Context context, StringList objectIds) throws Exception;

	boolean isCfgRulePublic(Context context) throws Exception;

	String setCfgRulePublic(Context context, String state) throws Exception;
	
	/**
	 * Rule details come in list, all and single forms. getAllRuleDetails takes an int limit, and
	 * both the all and single forms take an isFetch flag.
	 */
	public JsonObject getListRuleDetails(Context context, String cfgRuleObjID, List<String> optionIDsList, Map<String, Map<String, String>> criterionTypesAttrMap, Map<String, Map<String, Object>> cfgRuleDetailsMap, boolean mappedTo) throws Exception;
	
	public JsonObject getAllRuleDetails(Context context, String ruleID, int limit, boolean isFetch) throws Exception;
	
	public JsonObject getRuleDetails(Context context, String cfgRuleObjID, String ruleID, boolean isFetch) throws Exception;
	
	public JsonObject createConfigurationRule(Context context, String connectedCfgRuleAndMappedRulesJSON, String vpmNS, JsonObject ruleDataJSON, Map<String, Map<String, String>> paramsMap) throws Exception;
	
	public String[] copyConfigurationRule(Context context, String ruleName, String[] ruleIds, JsonObject userSecurityContext) throws Exception;
	
	/**
	 * Along with the rule pattern and data, this takes a validate flag and a cache JsonObject.
	 */
	public JsonObject modifyRuleDetails(Context context, String rulePattern, String ruleData ,boolean validate,JsonObject cache) throws Exception;
	
	public Map<String, Map<String, String>> getCfgDictionary(Context context, String cfgRuleId, String depth) throws Exception;
	
	public String getMVIdFromRule(Context context, String cfgRuleId) throws Exception;
	
	public JsonObject getRuleCriteriaForCompare(Context context, String Id, String sId, String type) throws Exception;


}
