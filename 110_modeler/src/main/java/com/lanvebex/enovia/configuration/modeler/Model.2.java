package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import matrix.db.Context;
import matrix.util.StringList;

public class Model extends com.lanvebex.enovia.productline.modeler.Model {
	/**
	 * Get a MapList of Inactive Product Configurations
	 * 
	 * @param context
	 * @param objectSelects the object selects (null or empty -> basic ones)
	 * @param relSelects    the relationship selects (null or empty -> basic ones)
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getInactiveProductConfigurations(Context context, StringList objectSelects, StringList relSelects)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model",
				"getInactiveProductConfigurations");
		MapList mlProductConfs = new MapList();
		try {
			// modeler
			if (null == objectSelects || objectSelects.size() < 1) {
				objectSelects = getBasicObjectSelects(context);
			}
			// Adds "current" so each returned map carries its lifecycle state, which the inactive
			// filter below reads. It is added even when the caller already listed it, and the
			// caller's own list is changed by this call.
			objectSelects.addElement("current");
			if (null == relSelects || relSelects.size() < 1) {
				relSelects = getBasicRelSelects(context);
			}

			// where we need to browse
			String typeProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
			String typeCfgs = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");
			StringBuffer typePattern = new StringBuffer(typeProducts);
			typePattern.append(",");
			typePattern.append(typeCfgs);

			// the object type pattern to find
			String productsType = PropertyUtil.getSchemaProperty(context, "type_Products");
			String cfgsType = PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration");
			StringBuffer objectPattern = new StringBuffer(productsType);
			objectPattern.append(",");
			objectPattern.append(cfgsType);

			// Let's get all the related objects then
			DomainObject dobModeler = DomainObject.newInstance(context, getObjectId(context));
			// Expands two levels, from the modeler to products and then to product configurations.
			// Only objects of the configuration type are returned, though products are walked
			// through to reach them.
			MapList mlAllConfs = dobModeler.getRelatedObjects(context, typePattern.toString(), objectPattern.toString(),
					false, true, 2, objectSelects, relSelects, null, null, 0, null, cfgsType, null);

			// if we have some confs..
			if (null != mlAllConfs && mlAllConfs.size() > 0) {
				String inactiveState = PropertyUtil.getSchemaProperty(context, "policy",
						PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Inactive");
				Iterator<?> it = mlAllConfs.iterator();
				while (it.hasNext()) {
					Map tmpMap = (Map) it.next();
					// The comparison runs from the schema state name and ignores case. A map with
					// no "current" value is never matched, so it is simply skipped.
					if (inactiveState.equalsIgnoreCase((String) tmpMap.get("current"))) {
						mlProductConfs.add(tmpMap);
					}
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return mlProductConfs;
	}

	/**
	 * Get a MapList representing the Configuration Features and Options structure
	 * 
	 * @param context
	 * @param objectSelects        the object selects
	 * @param relSelects           the relationship selects
	 * @param typeFilter           the type filter to apply in expansion
	 * @param levels               the number of levels to retrieve
	 * @param bDisplayVaultOptions whether vault options are to be displayed
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getCfgFeatureStructure(Context context, StringList objectSelects, StringList relSelects,
			java.lang.String typeFilter, short levels, boolean bDisplayVaultOptions) throws FrameworkException {
		// Delegates to the full overload with no name or revision filter.
		return getCfgFeatureStructure(context, objectSelects, relSelects, null, null, typeFilter, levels,
				bDisplayVaultOptions);
	}
	
	/**
	 * Get a MapList representing the Configuration Features and Options structure
	 * 
	 * @param context
	 * @param objectSelects            the object selects
	 * @param relSelects               the relationship selects
	 * @param cfgFeatureNameFilter     the Configuration Feature name filter
	 * @param cfgFeatureRevisionFilter the Configuration Feature revision filter
	 * @param typeFilter               the type filter to apply in expansion
	 * @param levels                   the number of levels to retrieve
	 * @param bDisplayVaultOptions     whether vault options are to be displayed
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getCfgFeatureStructure(Context context, StringList objectSelects, StringList relSelects,
			String cfgFeatureNameFilter, String cfgFeatureRevisionFilter, java.lang.String typeFilter,
			short levels, boolean bDisplayVaultOptions) throws FrameworkException {

		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getCfgFeatureStructure");
		MapList mlCfgStruct = new MapList();

		try {
			String objectId = getObjectId(context);
			// The governance helper is scoped to this modeler's id. All of the structure lookup is
			// delegated to it.
			ConfigurationGovernanceCommon cgc = new ConfigurationGovernanceCommon(objectId);			

			mlCfgStruct = cgc.getCfgFeatureStructure(context, objectSelects, relSelects, cfgFeatureNameFilter,
					cfgFeatureRevisionFilter, typeFilter, levels, bDisplayVaultOptions);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return mlCfgStruct;
	}

	/**
	 * This method constructs the JSON to display features with their options as
	 * tree.
	 * 
	 * @param context               the eMatrix <code>Context</code> object
	 * @param builderFtrAry         the <code>boolean</code> flag which determines
	 *                              if the attributes of the objects need to get
	 *                              returned
	 * @param imagesRequired        the <code>boolean</code> flag which determines
	 *                              if the images of the objects need to get
	 *                              returned
	 * @param imageUrlForUserBuffer the <code>StringBuffer</code> used to build the
	 *                              image URLs
	 * @param featuresList          the <code>MapList</code> contains Map objects of
	 *                              the data in Feature Structure
	 * @return <code>String</code> the JSON holding the "features" array
	 * @throws FrameworkException
	 */
	public String constructJSONforFeatures(Context context, boolean builderFtrAry, boolean imagesRequired,
			StringBuffer imageUrlForUserBuffer, MapList featuresList) throws FrameworkException {
		// Wraps the array in an object under "features". Any failure, including one from the array
		// builder, is rethrown as a FrameworkException.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONforFeatures");
		String jsonStringFinal = "";
		try {
			JsonObjectBuilder resultObj = Json.createObjectBuilder();
			JsonArrayBuilder builderFeaturesArray = constructFeaturesArrayBuilder(context, builderFtrAry, imagesRequired,
					imageUrlForUserBuffer, featuresList);
			resultObj.add("features", builderFeaturesArray);
			jsonStringFinal = resultObj.build().toString();
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return jsonStringFinal;
	}

	/**
	 * This method constructs the JSON array of features with their options, to
	 * be displayed as tree.
	 * 
	 * @param context               the eMatrix <code>Context</code> object
	 * @param builderFtrAry         the <code>boolean</code> flag which determines
	 *                              if the attributes of the objects need to get
	 *                              returned
	 * @param imagesRequired        the <code>boolean</code> flag which determines
	 *                              if the images of the objects need to get
	 *                              returned
	 * @param imageUrlForUserBuffer the <code>StringBuffer</code> used to build the
	 *                              image URLs
	 * @param featuresList          the <code>MapList</code> contains Map objects of
	 *                              the data in Feature Structure
	 * @return <code>JsonArrayBuilder</code> the array of features
	 * @throws FrameworkException
	 */
	public JsonArrayBuilder constructFeaturesArrayBuilder(Context context, boolean builderFtrAry,
			boolean imagesRequired, StringBuffer imageUrlForUserBuffer, MapList featuresList)
			throws FrameworkException {
		// Builds one JSON object per configuration feature, each holding its sorted options. The
		// incoming list is sorted in place and may be replaced by its grouped form. Its entries
		// are also changed by having sort keys added to them.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructFeaturesArrayBuilder");
		JsonArrayBuilder featuresJAM = Json.createArrayBuilder();

		// building the attribute name strings once (for all Features, for all Options)
		//
		final String	typeIdent		= "type";
		final String 	nameIdent 		= "name";
		final String 	revisionIdent 	= "revision";
		final String 	idIdent 		= "id";
		final String 	logicalIdIdent 	= "logicalId";
		final String 	currentIdent	= "current";
		final String 	imageIdent 		= "image";
		final String 	attributesIdent = "attributes";
		
		final String	type_NlsIdent = typeIdent + "_NLS";
		final String	current_NlsIdent = currentIdent + "_NLS";
		
		final String selectionTypeIdent = "selectionType";
		final String selectionCriteriaIdent = "selectionCriteria";
		final String sequenceOrderIdent = "sequenceOrder";
		final String displayValueIdent = "displayValue";
		final String defaultSelectionIdent = "default";
		
		final String sAttrIdDisplayName = PropertyUtil.getSchemaProperty(context, "attribute_DisplayName");
		// Select keys are written as attribute[<name>], so they match the keys in the maps
		// returned by the expansion.
		final String sAttrDisplayName  	= "attribute" + "[" + sAttrIdDisplayName + "]";

		final String sAttrIdSelectionType = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType");		
		final String sAttrSelectionType  	= "attribute" + "[" + sAttrIdSelectionType + "]";
		
		final String sAttrIdSelectionCriteria = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");

		final String sAttrSelectionCriteria  	= "attribute" + "[" + sAttrIdSelectionCriteria + "]";
		
		final String sAttrIdDefaultSelection = PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection");
		final String sAttrDefaultSelection  	= "attribute" + "[" + sAttrIdDefaultSelection + "]";

		try {
			int nFeatures = featuresList.size();
			
			String 	sFeatureImageUrl = "";
			JsonObjectBuilder CfgFeatureObject = null;
			JsonArrayBuilder CfgOptionsObject;

			GovernanceModelerCommon gmc = new GovernanceModelerCommon();
			
			StringBuffer emxAttr = new StringBuffer("attribute[");
			emxAttr.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
			emxAttr.append("]");
			
			//
			// if the structure is not grouped by "Feature", format it first
			//
			if (nFeatures > 0) {
				// Only the first entry is checked. The whole list is treated as ungrouped when
				// that entry has no "Feature" key, so a list must not mix grouped and ungrouped
				// entries.
				Map tmpMap = (Map) featuresList.get(0);
				if (!tmpMap.containsKey("Feature")) {
					MapList dispStructMapList = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context,featuresList);
					
					//
					// now, let's treat it	
					//
					featuresList = dispStructMapList;
					// nFeatures must follow the reformatted list, since grouping changes the
					// number of entries.
					nFeatures = featuresList.size();
				}
			}
			
			// copying the feature's sequence order and name up to the entry
			// so that the entries can be sorted on them
			//
			for (int i=0; i < nFeatures; i++) {
				Map tmpMap = (Map) featuresList.get(i);
				if (!(tmpMap.isEmpty()) && tmpMap.containsKey("Feature")) {
					// The sort keys below apply to the top-level entries only. For that reason the
					// feature's sequence order and name are copied up from the nested "Feature"
					// map; without this the sort would see no values.
					tmpMap.put(SELECT_ATTRIBUTE_SEQUENCE_ORDER, ((Map)tmpMap.get("Feature")).get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
					tmpMap.put("name",((Map)tmpMap.get("Feature")).get("name"));
				}
			}
			featuresList.clearSortKeys();
			// Sorts by sequence order as an integer first, then by name. For example, orders 2,
			// 10, 1 sort as 1, 2, 10 rather than as the strings 1, 10, 2.
			featuresList.addSortKey(emxAttr.toString(), "ascending", "Integer");
			featuresList.addSortKey("name", "ascending", "String");
			featuresList.sort();
					
			//
			String cfgFeatureObsoleteState = PropertyUtil.getSchemaProperty(context,"policy",PropertyUtil.getSchemaProperty(context, "policy_ConfigurationFeature"), "state_Obsolete");
			
			for (int i = 0; i < nFeatures; i++) {
				Map featPlusOption = (Map) featuresList.get(i);
				CfgFeatureObject = Json.createObjectBuilder();
				// Stays empty when an entry has no "Feature" map. An empty value never matches the
				// obsolete state, so that entry can still be output if it has options.
				String nGOF_feature_current = "";
				if ((!(featPlusOption.isEmpty())) && featPlusOption.containsKey("Feature")) {
					Map tmpMapObject = (Map) featPlusOption.get("Feature");
					String sKey = (String) tmpMapObject.get("physicalid");

					// Get the type Name and forwarding to client interface in symbolic name
					String sObjectType = (String) tmpMapObject.get("type");
					String sTypeName = getsymbolicNameWithoutPrefix(context, "type",sObjectType);
					
					String sCurrent = (String) tmpMapObject.get("current");
					nGOF_feature_current = sCurrent;

					// Built NLS current state.
					String current_NLS = EnoviaResourceBundle.getProperty(context,
							"Framework",
							("emxFramework.State." + (String) tmpMapObject.get("policy") + "."
									+ (String) tmpMapObject.get("current")).replace(" ", "_"),
							context.getSession().getLanguage());

					// Built NLS type name.
					String type_NLS = EnoviaResourceBundle.getProperty(context,
							"Framework", ("emxFramework.Type." + sObjectType).replace(" ", "_"),
							context.getSession().getLanguage());

					// put feature information into JSON
					// name, type, revision, .... 
					CfgFeatureObject.add(typeIdent, sTypeName);
					CfgFeatureObject.add(nameIdent, (String) tmpMapObject.get("name"));										
					CfgFeatureObject.add(revisionIdent, (String) tmpMapObject.get("revision"));					
					// Ids are prefixed with "pid:" and logical ids with "lid:", so the client can
					// tell the two kinds apart.
					CfgFeatureObject.add(idIdent, "pid:" + sKey);					
					CfgFeatureObject.add(logicalIdIdent, "lid:" + (String) tmpMapObject.get("logicalid"));					
					CfgFeatureObject.add(currentIdent, sCurrent);

					//
					// values for available "standard" attributes on subfeatures
					//
					CfgFeatureObject.add(selectionTypeIdent,(String)tmpMapObject.get(sAttrSelectionType));
					CfgFeatureObject.add(selectionCriteriaIdent, (String)tmpMapObject.get(sAttrSelectionCriteria));
					CfgFeatureObject.add(sequenceOrderIdent, (String)tmpMapObject.get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
					
					// adding "_NLS" info for given objects
					// type and state
					CfgFeatureObject.add(type_NlsIdent, type_NLS);					
					CfgFeatureObject.add(current_NlsIdent, current_NLS);

					// the Display Name is added as "displayValue", blank when not set
					if (null == tmpMapObject.get(sAttrDisplayName) || "".equals(tmpMapObject.get(sAttrDisplayName))) {
						// A single space is written instead of an empty or missing value, so the
						// key is always present and holds text.
						CfgFeatureObject.add(displayValueIdent, " ");
					}
					else {
						CfgFeatureObject.add(displayValueIdent,(String)tmpMapObject.get(sAttrDisplayName));						
					}
					
					if (builderFtrAry) {
						// Reads every attribute of the feature from the database, one object at a
						// time. This costs one extra fetch per feature when the flag is set.
						CfgFeatureObject.add(attributesIdent, gmc.createAttributeArrayJson(context,
								(DomainObject.newInstance(context, (String) tmpMapObject.get("id")))
										.getAttributeMap(context, false)));
					} else {
						// An empty object keeps the "attributes" key present even when attributes
						// are not requested.
						CfgFeatureObject.add(attributesIdent, Json.createObjectBuilder());
					}
					// if imagesRequired flag is true, then invoke the getPrimaryImageUrlForObject
					// method.

					if (imagesRequired) {
						CfgFeatureObject.add(imageIdent,
								getPrimaryImageUrlForObject(context, imageUrlForUserBuffer, sKey));
					} else {
						// A single space stands in when no image is requested, so the "image" key
						// is always present.
						CfgFeatureObject.add(imageIdent, " ");
					}
				}

				//
				// now let's grab the options..
				//
				if ((!(featPlusOption.isEmpty())) && featPlusOption.containsKey("Options")) {
					MapList mlOptions = (MapList) featPlusOption.get("Options");
						
					// if the feature is "Obsolete" or has no options, it is not output
					if (!cfgFeatureObsoleteState.equalsIgnoreCase(nGOF_feature_current) && mlOptions.size() > 0) {
									
						// sequence/name - sort keys for Options
						StringBuffer sbEmxAttr = new StringBuffer("attribute[");
						sbEmxAttr.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
						sbEmxAttr.append("]");
						mlOptions.clearSortKeys();
						mlOptions.addSortKey(sbEmxAttr.toString(), "ascending", "Integer");
						mlOptions.addSortKey("name", "ascending", "String");
						// Options use the same ordering as features: sequence order as an integer,
						// then name.
						mlOptions.sort();

						int optionNum = mlOptions.size();													
						CfgOptionsObject = Json.createArrayBuilder();
					
						for (int ptr = 0; ptr < optionNum; ptr++) {
							Map optionMap = (Map) mlOptions.get(ptr);
							String sOptionPid = (String) optionMap.get("physicalid");
							JsonObjectBuilder jOptionObject = Json.createObjectBuilder();
							//
							String sObjectType = (String) optionMap.get("type");

							// Get the type Name and forwarding to client interface in symbolic name
							String sTypeName = getsymbolicNameWithoutPrefix(context,"type", sObjectType);
							
							final String parentRelIdIdent = "parentRelId";					
							final String parentRelLogicalIdIdent = "parentRelLogicalId";

							// Built NLS current state.
							String current_NLS = EnoviaResourceBundle.getProperty(context,
									"Framework",
									("emxFramework.State." + (String) optionMap.get("policy") + "."
											+ (String) optionMap.get("current")).replace(" ", "_"),
									context.getSession().getLanguage());

							// Built NLS type name.
							String type_NLS = EnoviaResourceBundle.getProperty(context,
									"Framework",
									("emxFramework.Type." + sObjectType).replace(" ", "_"),
									context.getSession().getLanguage());

								// put option information into JSON
								// type, name
								jOptionObject.add(typeIdent, sTypeName);

								jOptionObject.add(nameIdent, (String) optionMap.get("name"));
								jOptionObject.add(idIdent, "pid:" + sOptionPid);
								// The connection ids identify the relationship that links this
								// option to its feature, not the option object itself.
								jOptionObject.add(parentRelIdIdent,
										"pid:" + (String) optionMap.get("physicalid[connection]"));
								jOptionObject.add(parentRelLogicalIdIdent,
										"lid:" + (String) optionMap.get("logicalid[connection]"));

								jOptionObject.add(currentIdent, (String) optionMap.get("current"));

								// adding option attributes
								// default, sequenceOrder
								jOptionObject.add(defaultSelectionIdent,
										(String) optionMap.get(sAttrDefaultSelection));
								
								jOptionObject.add(sequenceOrderIdent,
										(String) optionMap.get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
						
								// adding "_NLS" info for given objects
								// type and state
								jOptionObject.add(type_NlsIdent, type_NLS);
								jOptionObject.add(current_NlsIdent, current_NLS);
								
								if (null == optionMap.get(sAttrDisplayName)
										|| "".equals(optionMap.get(sAttrDisplayName))) {
									// Written under the same "displayValue" key as features, with
									// a single space when the value is empty.
									jOptionObject.add("displayValue", " ");
								} else {
									jOptionObject.add("displayValue", (String) optionMap.get(sAttrDisplayName));
								}

								if (builderFtrAry) {
									jOptionObject.add(attributesIdent,
											gmc.createAttributeArrayJson(context, (DomainObject
													.newInstance(context, (String) optionMap.get("id")))
													.getAttributeMap(context, false)));
								} else {
									jOptionObject.add(attributesIdent, Json.createObjectBuilder());
								}

								if (imagesRequired) {
									jOptionObject.add(imageIdent, getPrimaryImageUrlForObject(context,
											imageUrlForUserBuffer, sOptionPid));
								} else {
									jOptionObject.add(imageIdent, " ");
								}
								// put option object into array
								CfgOptionsObject.add(jOptionObject);
							
							}
						
						// Add the options into the Feature Object Builder
						CfgFeatureObject.add("options", CfgOptionsObject);
						// put feature object into array
						featuresJAM.add(CfgFeatureObject);
					}
				}
			}
		}

			catch(Exception ex)
			{
		            ex.printStackTrace();
		            // Prints the stack trace and then throws without a cause, so callers see no
		            // detail about the underlying error.
		            throw new FrameworkException();
			}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return featuresJAM;
	}

	/**
	 * Add a new Configuration Rule to this modeler
	 * 
	 * @param context
	 * @param type
	 * @param name
	 * @param revision
	 * @param policy
	 * @param attributes Map of additional attributes, can be null
	 * @return the created Configuration Rule
	 * @throws FrameworkException
	 */
	public ConfigurationRule createCfgRule(Context context, java.lang.String type, java.lang.String name,
			java.lang.String revision, java.lang.String policy, java.util.Map<String, String> attributes)
			throws FrameworkException {
		// Delegates with no vault and no organization.
		return createCfgRule(context, type, name, revision, policy, attributes, null, null);
	}

	/**
	 * Add a new Configuration Rule to this modeler
	 * 
	 * @param context
	 * @param type
	 * @param name
	 * @param revision
	 * @param policy
	 * @param attributes        Map of additional attributes, can be null
	 * @param sVaultName        (optional, can be null) the Vault for this
	 *                          Configuration Rule
	 * @param sOrganizationName (optional, can be null) the Organization for this
	 *                          Configuration Rule
	 * @return the created Configuration Rule
	 * @throws FrameworkException
	 */
	public ConfigurationRule createCfgRule(Context context, java.lang.String type, java.lang.String name,
			java.lang.String revision, java.lang.String policy, java.util.Map<String, String> attributes,
			String sVaultName, String sOrganizationName) throws FrameworkException {
		// Delegates with no description.
		return createCfgRule(context, type, name, revision, policy, null, attributes, sVaultName, sOrganizationName);
	}

	/**
	 * Add a new Configuration Rule to this modeler
	 * 
	 * @param context
	 * @param type
	 * @param name
	 * @param revision
	 * @param policy
	 * @param description       the Configuration Rule description
	 * @param attributes        Map of additional attributes, can be null
	 * @param sVaultName        (optional, can be null) the Vault for this
	 *                          Configuration Rule
	 * @param sOrganizationName (optional, can be null) the Organization for this
	 *                          Configuration Rule
	 * @return the created Configuration Rule
	 * @throws FrameworkException
	 */
	public ConfigurationRule createCfgRule(Context context, java.lang.String type, java.lang.String name,
			java.lang.String revision, java.lang.String policy, java.lang.String description,
			java.util.Map<String, String> attributes, String sVaultName, String sOrganizationName)
			throws FrameworkException {
		// Delegates with no extra rule attribute.
		return createCfgRule(context, type, name, revision, policy, description, attributes, sVaultName,
				sOrganizationName, null);
	}

	/**
	 * Add a new Configuration Rule to this modeler
	 * 
	 * @param context
	 * @param type
	 * @param name
	 * @param revision
	 * @param policy
	 * @param description       the Configuration Rule description
	 * @param attributes        Map of additional attributes, can be null
	 * @param sVaultName        (optional, can be null) the Vault for this
	 *                          Configuration Rule
	 * @param sOrganizationName (optional, can be null) the Organization for this
	 *                          Configuration Rule
	 * @param newCfgRuleAttr    passed on to the rule creation
	 * @return the created Configuration Rule
	 * @throws FrameworkException
	 */
	public ConfigurationRule createCfgRule(Context context, java.lang.String type, java.lang.String name,
			java.lang.String revision, java.lang.String policy, java.lang.String description,
			java.util.Map<String, String> attributes, String sVaultName, String sOrganizationName,
			String newCfgRuleAttr) throws FrameworkException {

		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "createCfgRule");
		ConfigurationRule cfgRule = null;
		java.lang.String createdRuleId = "";
		try {
			String sModelerId = getObjectId(context);
			cfgRule = new ConfigurationRule();
			// The rule is created with this modeler's id, so it is linked to the modeler when it
			// is created.
			cfgRule.create(context, type, name, revision, policy, description, sModelerId, attributes, sVaultName,
					sOrganizationName, newCfgRuleAttr);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return cfgRule;
	}

	/**
	 * Connects one or more Configuration Rules
	 * 
	 * @param context
	 * @param arraySourceIds An Array of Configuration Rule Ids
	 * @return the map returned by the governance connection of the rules
	 * @throws FrameworkException
	 */
	public java.util.Map<String, String> addCfgRules(Context context, java.lang.String[] arraySourceIds)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "addCfgRules");

		Map<String, String> ruleObjIdRelIdMap = new HashMap<String, String>();
		// Returns an empty map, without tracing out, when no ids are given.
		if (null == arraySourceIds || arraySourceIds.length < 1)
			return ruleObjIdRelIdMap;

		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",
				"Rule ids=" + Arrays.asList(arraySourceIds));

		try {

			String sModeler = getObjectId(context);

			ConfigurationGovernanceCommon cgc = new ConfigurationGovernanceCommon(sModeler);

			// The returned map comes straight from the governance helper. Its key/value meaning is
			// set by that helper.
			ruleObjIdRelIdMap = cgc.addCfgRules(context, arraySourceIds);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",
				"mapBusIdRelId=" + ruleObjIdRelIdMap);

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return ruleObjIdRelIdMap;
	}

	/**
	 * Returns a maplist of Configuration Rules
	 * 
	 * @param context
	 * @param objectSelects selectables for the Business Objects to retrieve
	 * @param relSelects    selectables for the relationship to retrieve
	 * @param typeFilter    the Type expression filter to lookup about
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getCfgRules(Context context, StringList objectSelects, StringList relSelects, java.lang.String typeFilter)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getCfgRules");

		MapList mlRules = new MapList();

		try {
			String sModeler = getObjectId(context);
			ConfigurationGovernanceCommon cgc = new ConfigurationGovernanceCommon(sModeler);

			// Uses an empty name pattern and "*" for the revision pattern.
			mlRules = cgc.getCfgRules(context, objectSelects, relSelects, typeFilter, "", "*");
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return mlRules;
	}
	/**
	 * Returns a maplist of Configuration Rules
	 * 
	 * @param context
	 * @param objectSelects selectables for the Business Objects to retrieve
	 * @param relSelects    selectables for the relationship to retrieve
	 * @param typeFilter    the Type expression filter to lookup about
	 * @param namePattern   the name pattern
	 * @param revPattern    the revision pattern
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getCfgRules(Context context, StringList objectSelects, StringList relSelects, java.lang.String typeFilter,
            java.lang.String namePattern,
            java.lang.String revPattern)
	throws FrameworkException {
	
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getCfgRules");

		MapList mlRules = new MapList();

		try {
			String sModeler = getObjectId(context);
			ConfigurationGovernanceCommon cgc = new ConfigurationGovernanceCommon(sModeler);

			// The patterns are passed through unchanged to the governance helper.
			mlRules = cgc.getCfgRules(context, objectSelects, relSelects, typeFilter, namePattern, revPattern);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return mlRules;
	}
	
	/**
	 * Removes one or more Configuration Rules
	 * 
	 * @param context
	 * @param relObjectIdsList list of relationship object IDs which hold rules to
	 *                         be disconnected from the modeler
	 * @throws FrameworkException
	 */
	public void removeCfgRules(Context context, java.lang.String[] relObjectIdsList) throws FrameworkException {
		
			ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "removeCfgRules");

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",
					"CfgRule RelId List=" + Arrays.asList(relObjectIdsList));

			try {
				// Takes relationship ids, not rule ids. Only the connections to the modeler are
				// removed; the rules themselves are not deleted.
				disconnect(context, relObjectIdsList);
			} catch (Exception e) {
				throw new FrameworkException(e);
			}

			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		}
	
	
		/**
		 * Deletes one or more Configuration Rules
		 * 
		 * @param context
		 * @param idsList list of IDs to be deleted
		 * @throws FrameworkException
		 */
		public void deleteCfgRules(Context context, java.lang.String[] idsList) throws FrameworkException {
		
			ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "deleteCfgRules");
		// The logger settings are read on the first call only; later calls reuse the cached flag.
		if(!_isLoggerSettingRead) {
			loggingEnabled(context);
		}
		Object[] debugArgs1= {idsList};
		if (_isLoggingEnabled)
			logger.entering(this.getClass().getName(), " deleteCfgRules ",debugArgs1);
		
		try {
			// Deletes the objects themselves, unlike removeCfgRules, which only disconnects them
			// from the modeler.
			delete(context, idsList);				
		}
		catch (Exception ex) {
            if ( _isLoggingEnabled )
                logger.log(Level.SEVERE, "Exception caught in deleteCfgRules :", ex);
            // The error is logged only when logging is enabled, but it is always rethrown with its
            // cause.
            throw new FrameworkException(ex);
		}
		if (_isLoggingEnabled)
            logger.exiting(this.getClass().getName(), " deleteCfgRules ");
		
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	}
	
}
