/*
 * Turns a flat, depth-ordered MapList of product-configuration rows into structures a configurator
 * can use. The rows are features, their options, and rules of the marketing preference, boolean
 * compatibility and fixed resource types. getDictionary groups each feature row with the option
 * rows that follow it into a sorted feature list with a base price. getContextRules gathers the
 * rule rows and passes them to processRuleData, which splits them into lists keyed bcrList,
 * mprList and fixedResourceList, and getDictionaryJson turns a feature list into a JSON string.
 * Both tree walks depend on the same row order: a feature row is followed by its options and
 * rules, and the first row of any other type ends that feature's group.
 */
package com.lanvebex.enovia.configurator;

import com.lanvebex.enovia.configurator.vo.ConfigurationFeature;
import com.lanvebex.enovia.configurator.vo.ConfigurationOption;
import com.lanvebex.enovia.configurator.vo.ConfiguratorDictionary;
import com.calnera.apps.configuration.ConfigurationConstants;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.productline.ProductLineCommon;
import com.calnera.apps.productline.ProductLineConstants;
import com.calnera.apps.productline.ProductLineUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;
import matrix.util.StringList;

public class ConfiguratorCriteria {

	/**
	 * Builds the Dictionary of Features and Options.
	 * @param context
	 * @param strProductId
	 * @param strSolutionOptionId
	 * @param list
	 * @return
	 * @throws Exception 
	 */
	public ConfiguratorDictionary getDictionary(matrix.db.Context context, String strProductId, String strSolutionOptionId, MapList list) throws Exception {
		
		//
		// It's common to rebuild a feature to option listing from a flat
		// mapList of feature, options and rules. In this situation, the
		// tree like structure, based on data order, from the mapList is
		// used to create a hierarchy. The objects and their data are stored
		// into the Features and Options objects.
		//
		
		String logicalType = null;
		String strBasePrice ="";
		String strCommunityId = "";
		
		// hold all the top-level features  
		ArrayList<ConfigurationFeature> features = new ArrayList<ConfigurationFeature>();
		
		// check whether the solution option is a logical feature
		DomainObject solutionOption = new DomainObject(strSolutionOptionId); 
		// Covers the logical feature type and all its subtypes, so a subtype of a logical feature
		// also takes the logical pricing branch below.
		StringList lstLogicalTypes = ProductLineUtil.getChildTypesIncludingSelf(context,PropertyUtil.getSchemaProperty(context,"type_LogicalFeature"));
		if(lstLogicalTypes.contains(solutionOption.getInfo(context, DomainConstants.SELECT_TYPE))) {
			logicalType = "LogicalFeature";
		}
		// getChildrenTypes lists only subtypes, so the base type is added by hand; option types
		// are handled the same way.
		StringList lstFeatureTypes = ProductLineUtil.getChildrenTypes(context, ConfigurationConstants.TYPE_CONFIGURATION_FEATURE);
		lstFeatureTypes.add(ConfigurationConstants.TYPE_CONFIGURATION_FEATURE);
		StringList lstOptionTypes = ProductLineUtil.getChildrenTypes(context, ConfigurationConstants.TYPE_CONFIGURATION_OPTION);
		lstOptionTypes.add(ConfigurationConstants.TYPE_CONFIGURATION_OPTION);
		
		if("LogicalFeature".equals(logicalType)) {
			// For a logical feature the price is read from the object on the from side of its
			// Logical Features relationship, not from the solution option itself.
			strBasePrice = solutionOption.getInfo(context, "to["+ ConfigurationConstants.RELATIONSHIP_LOGICAL_FEATURES+"].from.attribute["+ConfigurationConstants.ATTRIBUTE_BASE_PRICE+"].value");
		}else {
			strBasePrice = solutionOption.getInfo(context,"attribute[" + ProductLineConstants.ATTRIBUTE_BASE_PRICE + "].value");
		}
		
		ConfiguratorDictionary dictionary = new ConfiguratorDictionary();
		// With a null list the dictionary comes back with neither a base price nor features set.
		if(list!=null) {
			dictionary.setBasePrice(strBasePrice);
			for(int i=0; i<list.size(); i++) {
				
				// the mapList is a series of tree like data including the parent type and its children
				Map<?, ?> rowObject = (Map<?, ?>) list.get(i);
				String level = (String) rowObject.get("level");
				String type = (String) rowObject.get(DomainConstants.SELECT_TYPE);
	
				// is it a feature?
				if(lstFeatureTypes.contains(type)) {
					
					ConfigurationFeature feature = new ConfigurationFeature(context, (Map) rowObject);
					ArrayList<ConfigurationOption> options = new ArrayList<ConfigurationOption>();
					ArrayList<String> optionIds = new ArrayList<String>();
					
					// Scans forward from the row after the feature, taking options and stepping
					// over rule rows until the first row of another type; the outer index is then
					// moved so these rows are not visited again.
					for(int j=i+1; j<list.size(); j++) {
						Map<?, ?> optionObject = (Map<?, ?>) list.get(j);
						String optionLevel = (String) optionObject.get("level");
						String optionType = (String) optionObject.get(DomainConstants.SELECT_TYPE);
						
						if(lstOptionTypes.contains(optionType)) {
							ConfigurationOption option = new ConfigurationOption(context, (Map) optionObject);
							options.add(option);
							// Connection ids are kept in row order, while the options are sorted
							// below, so the two lists need not line up by index.
							optionIds.add((String) optionObject.get("physicalid[connection]"));
							
							// When the group runs to the end of the list, setting i to the last
							// index lets the outer i++ end the walk. Example: with 5 rows, a
							// feature at 2 and options at 3 and 4, i becomes 4, then 5, and the
							// outer loop stops.
							if(j==list.size()-1) {
								i = j;
							}
							
							continue;
						}
						else if(ConfigurationConstants.TYPE_MARKETING_PREFERENCE.equals(optionType) 
								|| ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE.equals(optionType)
								|| ConfigurationConstants.TYPE_FIXED_RESOURCE.equals(optionType)) {
							// Rule rows inside a feature group add nothing to the dictionary;
							// getContextRules is where they are collected.
							if(j==list.size()-1) {
								i = j;
							}
							continue;
						}
						
						// Pointing i at the row before the stopping row lets the outer i++ resume
						// on it. Example: a feature at 0, options at 1 and 2 and another feature
						// at 3 give i = 2, then 3.
						i = j-1;
						break;
					}

					// attach the sorted options to the feature
					Collections.sort(options);
					// Options are attached in the natural order of ConfigurationOption after the
					// sort above.
					feature.setOptions(options);
					feature.setOptionPhysicalIds(optionIds);
					features.add(feature);
				}
				else if (ConfigurationConstants.TYPE_MARKETING_PREFERENCE.equals(type)) {
					continue;
				}
				else if (ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE.equals(type)) {
					continue;
				}
				else if (ConfigurationConstants.TYPE_FIXED_RESOURCE.equals(type)) {
					continue;
				}
				
			}
			
			// return a dictionary of features and their options
			Collections.sort(features);
			// Features are stored in the natural order of ConfigurationFeature, not in row order.
			dictionary.setFeatures(features);
		}
		return dictionary;
	}
	
	/**
	 * Builds the Context Rules (Rules under an option in the product tree).
	 * @param context
	 * @param strProductId
	 * @param strSolutionOptionId
	 * @param list
	 * @return
	 * @throws Exception
	 */
	public Map getContextRules(matrix.db.Context context, String strProductId, String strSolutionOptionId, MapList list) throws Exception {
		// Gathers each rule row that passes the site check, both top-level rows and rows inside
		// feature groups.
		MapList mlContextRules = new MapList();
		DomainObject solutionOption = new DomainObject(strSolutionOptionId); 
		StringList lstLogicalTypes = ProductLineUtil.getChildTypesIncludingSelf(context,PropertyUtil.getSchemaProperty(context,"type_LogicalFeature"));
		StringList lstFeatureTypes = ProductLineUtil.getChildrenTypes(context, ConfigurationConstants.TYPE_CONFIGURATION_FEATURE);
		lstFeatureTypes.add(ConfigurationConstants.TYPE_CONFIGURATION_FEATURE);
		StringList lstOptionTypes = ProductLineUtil.getChildrenTypes(context, ConfigurationConstants.TYPE_CONFIGURATION_OPTION);
		lstOptionTypes.add(ConfigurationConstants.TYPE_CONFIGURATION_OPTION);
		
		if(list!=null) {
			for(int i=0; i<list.size(); i++) {
				Map<?, ?> rowObject = (Map<?, ?>) list.get(i);
				String type = (String) rowObject.get(DomainConstants.SELECT_TYPE);
				boolean isSiteMatching = true;

				// The invalid-context check applies only when the solution option is a logical
				// feature type; otherwise every row counts as matching. The type is fetched again
				// for each row.
				if(lstLogicalTypes.contains(solutionOption.getInfo(context, DomainConstants.SELECT_TYPE))) {
					
					// the row is skipped if it lists the product as an invalid context
					StringList lstInvalidSites = ProductLineCommon.convertObjToStringList(context, rowObject.get("tomid[" + ConfigurationConstants.RELATIONSHIP_INVALID_CONTEXT+"].fromrel.from.id"));
					// The whole condition reduces to the list being non-empty and containing
					// strProductId. Example: sites A and B with product B skip the row, while an
					// empty list or just A keeps it.
					if (!lstInvalidSites.isEmpty() && (lstInvalidSites.isEmpty() || lstInvalidSites.contains(strProductId))) {
						isSiteMatching = false;
					} else {
						isSiteMatching = true;
					}
				}
				
				// When a feature row fails the check, its group is not consumed. Its option rows
				// then match no branch, and each of its rule rows is checked against that row's
				// own invalid-context list.
				if (isSiteMatching) {
					// is it a feature?
					if(lstFeatureTypes.contains(type)) {
						// Inside a matching feature's group, options are stepped over and rule
						// rows are collected without a site check of their own; index handling
						// matches getDictionary.
						for(int j=i+1; j<list.size(); j++) {
							Map<?, ?> optionObject = (Map<?, ?>) list.get(j);
							String optionType = (String) optionObject.get(DomainConstants.SELECT_TYPE);

							// is it an option?
							if(lstOptionTypes.contains(optionType)) {
								if(j==list.size()-1) {
									i = j;
								}
								
								continue;
							}
							else if(ConfigurationConstants.TYPE_MARKETING_PREFERENCE.equals(optionType)
									|| ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE.equals(optionType)
									|| ConfigurationConstants.TYPE_FIXED_RESOURCE.equals(optionType)) {
								mlContextRules.add(optionObject);
								if(j==list.size()-1) {
									i = j;
								}
								continue;
							}
							
							i = j-1;
							break;
						}
					}
					else if (ConfigurationConstants.TYPE_MARKETING_PREFERENCE.equals(type)) {
						// Top-level rule rows that pass the site check are collected unchanged.
						mlContextRules.add(rowObject);
					}
					else if (ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE.equals(type)) {
						mlContextRules.add(rowObject);
					}
					else if (ConfigurationConstants.TYPE_FIXED_RESOURCE.equals(type)) {
						mlContextRules.add(rowObject);
					}
				}
			}
		}
		// The raw rows are reduced to per-type lists before returning.
		return processRuleData(mlContextRules);
	}

	/**
	 * Extracts the rule data into a hashmap of arraylists.
	 * @param mpContextRules
	 * @return
	 * @throws Exception
	 */
	public Map processRuleData(MapList mpContextRules) throws Exception {
		Map ruleData = new HashMap();
		ArrayList arlBCR = new ArrayList();
		ArrayList arlMPR = new ArrayList();
		ArrayList arlFixedResources = new ArrayList();

		// A null input still yields all three keys, each with an empty list.
		if (mpContextRules != null) {
			for (Iterator iterator = mpContextRules.iterator(); iterator.hasNext();) {
				Map ruleNode = (Map) iterator.next();
				String objectType = (String) ruleNode.get(DomainConstants.SELECT_TYPE);
				
				// Rows whose physicalid is an empty string are dropped; a missing physicalid gives
				// null, which does not match, so that row is kept.
				if(!"".equals(ruleNode.get("physicalid"))) {
					HashMap ruleMap = new HashMap();
					String strClassification = (String) ruleNode.get("attribute["+ConfigurationConstants.ATTRIBUTE_RULE_CLASSIFICATION+"]");
					ruleMap.put(DomainConstants.SELECT_NAME, (String) ruleNode.get(DomainConstants.SELECT_NAME));
					// The left and right expressions are read from attribute keys built from the
					// relationship-name constants and stored under the attribute-select constants.
					ruleMap.put(ConfigurationConstants.SELECT_ATTRIBUTE_LEFT_EXPRESSION, (String) ruleNode.get("attribute["+ConfigurationConstants.RELATIONSHIP_LEFT_EXPRESSION+"]"));
					ruleMap.put(ConfigurationConstants.SELECT_ATTRIBUTE_RIGHT_EXPRESSION, (String) ruleNode.get("attribute["+ConfigurationConstants.RELATIONSHIP_RIGHT_EXPRESSION+"]"));
					ruleMap.put("Comparison Operator", (String) ruleNode.get("attribute[Comparison Operator]"));
					ruleMap.put("physicalid", (String) ruleNode.get("physicalid"));
					// Resource values are copied for every rule type; for a row lacking these
					// attributes the stored value is null.
					ruleMap.put(ConfigurationConstants.ATTRIBUTE_RESOURCE_MINIMUM, (String) ruleNode.get("attribute["+ConfigurationConstants.ATTRIBUTE_RESOURCE_MINIMUM+"]"));
					ruleMap.put(ConfigurationConstants.ATTRIBUTE_RESOURCE_MAXIMUM, (String) ruleNode.get("attribute["+ConfigurationConstants.ATTRIBUTE_RESOURCE_MAXIMUM+"]"));
					ruleMap.put(ConfigurationConstants.ATTRIBUTE_INITIAL_RESOURCE, (String) ruleNode.get("attribute["+ConfigurationConstants.ATTRIBUTE_INITIAL_RESOURCE+"]"));
					// Boolean compatibility rules and fixed resources are kept only when their
					// rule classification is Configuration.
					if ("Configuration".equals(strClassification)) {
						
						if (ConfigurationConstants.TYPE_BOOLEAN_COMPATIBILITY_RULE.equals(objectType)) {
							arlBCR.add(ruleMap);
						}
						else if (ConfigurationConstants.TYPE_FIXED_RESOURCE.equals(objectType)) {
							arlFixedResources.add(ruleMap);
						}
					}
					// Marketing preferences are kept whatever their classification; rows of any
					// other type are built but dropped.
					if (ConfigurationConstants.TYPE_MARKETING_PREFERENCE.equals(objectType)) {
						arlMPR.add(ruleMap);
					}
				}
			}
		}
		// All three keys are always present, whether their lists are empty or not.
		ruleData.put("bcrList", arlBCR);
		ruleData.put("mprList", arlMPR);
		ruleData.put("fixedResourceList", arlFixedResources);
		return ruleData;
	}
	
	/**
	 * Generates a JSON representation of a dictionary of Features 
	 * and their Options, plus their relationship based physicalids
	 * and logicalids.
	 * 
	 * @throws Exception
	 */
	public String getDictionaryJson(matrix.db.Context context, ArrayList<ConfigurationFeature> features) throws Exception {
		
		JsonObject jsonObject = null;
		JsonArrayBuilder jsonFeatures = Json.createArrayBuilder();

		String sJson = "";
		try {
			
			// Each feature becomes one JSON object whose options array keeps the order of
			// getOptions.
			for (int i=0; i<features.size(); i++) {
				ConfigurationFeature feature = features.get(i);
				// JsonObjectBuilder.add throws on a null value, so a null from any getter below
				// aborts the whole build and falls into the catch.
				JsonObjectBuilder builder = Json.createObjectBuilder();
				builder.add("name", feature.getName());
				builder.add("selectionType", feature.getSelectionType());
				builder.add("selectionCriteria", feature.getSelectionCriteria());
				// The feature pid carries getRuleId, while each option's pid carries getId and its
				// rel_pid carries getRuleId.
				builder.add("pid", feature.getRuleId());
				builder.add("lid", feature.getLogicalId());
				builder.add("rel_pid", feature.getRelPhysicalId());
				builder.add("rel_lid", feature.getRelLogicalId());
				
				// The key-in id is added unless the key-in type equals Blank in any letter case; a
				// null key-in type also adds it.
				if(!"Blank".equalsIgnoreCase(feature.getKeyInType())) {
					builder.add("keyIn_id", "KeyIn_"+feature.getRuleId());
				}

				JsonArrayBuilder jsonOptions = Json.createArrayBuilder();
				for(ConfigurationOption option : feature.getOptions()) {
					JsonObjectBuilder builder2 = Json.createObjectBuilder();
					builder2.add("name", option.getName());
					builder2.add("pid", option.getId());
					builder2.add("lid", option.getLogicalId());
					builder2.add("rel_pid", option.getRuleId());
					builder2.add("rel_lid", option.getRelLogicalId());
					builder2.add("defaultSelection", option.getDefaultSelection());
					jsonOptions.add(builder2);
				}
				
				builder.add("options", jsonOptions);
				jsonFeatures.add(builder);
			}
			
			// The result is a single object whose features key holds the array built above.
			JsonObjectBuilder builder = Json.createObjectBuilder();
			builder.add("features", jsonFeatures);
			jsonObject = builder.build();
			sJson = jsonObject.toString();
		} catch (Exception e) {
			// Any failure, including a null features list, returns an empty string rather than
			// partial JSON.
			sJson = "";
		}
		return sJson;
	}
}
