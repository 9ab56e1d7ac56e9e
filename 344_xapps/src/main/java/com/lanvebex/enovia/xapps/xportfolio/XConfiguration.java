/*
 * Creates, reads, updates, deletes and clones product configurations that hang off a product or
 * context object, and records which options and variant parameters each one selects. Option
 * choices arrive as JSON arrays of ids with a status or a key-in value. Those ids are matched
 * against the context's feature/option structure from getContextFeatureOptionStructure, keyed by
 * physicalid. processSelectionCriteria turns the matches into a connection-attribute map and a
 * key-in map for the modeler classes. Updates first remove every existing Selected Options
 * connection through disconnectSO and then write the new set. Deletion runs canBeDeleted as the
 * calling user, and only then deletes under the user agent context.
 */
package com.lanvebex.enovia.xapps.xportfolio;

import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.configuration.modeler.ProductConfiguration;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioConstants;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioUtils;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.io.StringReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReaderFactory;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.StringList;

/**
 * Holds no instance fields, so one instance can serve many calls. disconnectSO and the
 * setSelectedOptions block both lock this instance, so on a shared instance those two steps never
 * overlap.
 */
public class XConfiguration {

	final static String confStructuresRel = "CONFIGURATION STRUCTURES";
	/**
	 * Selectable that reads the ids of the Selected Options connections whose far end is a
	 * relationship of kind CONFIGURATION STRUCTURES. It is passed to MQL as parameter $2, and with
	 * "dump" the values come back separated by commas.
	 */
	final static String selsoPhyId = "from[Selected Options|torel.type.kindof==\"CONFIGURATION STRUCTURES\"].physicalid";
	/**
	 * Selectable that reads the ids of the Selected Options connections that end on a Variant
	 * Parameter object. getCriteriaConfigurationInstances reads these to get the parameter values.
	 */
	final static String selvpId = "from[Selected Options|to.type==\"Variant Parameter\"].id";

	/**
	 * Creates a configuration
	 *
	 * @param context
	 * @param containerId
	 * @param configInputs
	 * @param derivedFrom
	 * @return Id of the configuration created
	 * @throws Exception
	 */
	public String createConfiguration(Context context, String containerId, Map configInputs, JsonArray derivedFrom) throws Exception {

		// Returned only when creation and the attribute update both succeed; any failure is
		// rethrown instead.
		String configId = "";
		try {
			String sPolicy 	      = "";
			String sRevision      = "";
			String attsVal        = "";
			
			// Get the Type of configuration
			String type = (String) configInputs.get("type");
		    // A missing or empty type falls back to "Product Configuration".
		    if ((type == null) || type.isEmpty()) {
		    	type = "Product Configuration";
		    }

		    // Each recognised key is removed from configInputs, because whatever is left in the
		    // map at the end is written as attributes. The caller's map is changed in place.
		    configInputs.remove("type");	
			
			// Get the Name of the configuration
		    attsVal = "";
			// An absent name leaves the name as an empty string and passes it on to creation.
			if (configInputs.containsKey("name")) {
				attsVal = (String) configInputs.get("name");
				configInputs.remove("name");
			}
			String name = attsVal;

			// The description is not used for creation; only drop it from the inputs
			if (configInputs.containsKey("description")) {
				attsVal = (String) configInputs.get("description");
				configInputs.remove("description");
			}

			// Get the purpose of the configuration
			if (configInputs.containsKey("purpose")) {				
				// The value is copied under the attribute name before the input key is removed;
				// reversing the two steps would lose the value.
				configInputs.put("Product Configuration Purpose", (String) configInputs.get("purpose"));
				configInputs.remove("purpose");
			}

			// Get the list price of the configuration
			if (configInputs.containsKey("listPrice")) {
				// Same rename as purpose: the listPrice input becomes the List Price attribute.
				configInputs.put("List Price", (String) configInputs.get("listPrice"));
				configInputs.remove("listPrice");
			}

			// Revision and policy are fixed, whatever the inputs say.
			sRevision = "-";
			sPolicy   = "Product Configuration";
       
			String owner = "";
			// An absent owner is passed to creation as an empty string.
			if (configInputs.containsKey("owner")) {
				attsVal = (String) configInputs.get("owner");
				configInputs.remove("owner");
				owner = attsVal;
			}
			else {
				owner = "";
			}

			attsVal = "";
			// The title takes an explicit title first, then the name, then "Default". Example: no
			// title and name "PC-1" gives the title "PC-1".
			if (configInputs.containsKey("title")) {
				attsVal = (String) configInputs.get("title");
				configInputs.remove("title");
			}
			else if (!name.isEmpty()) {
				attsVal = name;
			}
			else {
				attsVal = "Default";
			}
			String attributeTitle = attsVal;
			// An explicit but empty title also becomes "Default". This matters because the
			// Marketing Name step below checks for exactly that value.
			if (attributeTitle.isEmpty()) {
				attributeTitle = "Default";	
			}

			// Set Default Values for Completeness Status and Rule Compliancy Status
			configInputs.put("Completeness Status", "Partial");
			configInputs.put("Rule Compliancy Status", "Invalid");
			
			// The configuration is created through the product object for containerId, so
			// containerId must name a product.
			Product iProductObject = new Product(containerId);
			// Passed to creation as an empty string in this method.
			String strDerivedFromId = "";

			// With selections, the context's structure rows are indexed by physicalid so that each
			// selected id can be looked up directly.
			if (derivedFrom != null && derivedFrom.size() > 0) {
				MapList featureOptionConnectionStructure = this.getContextFeatureOptionStructure(context, containerId);
				Map<String, Map<String, String>> featureByIdMap = new HashMap<String, Map<String,String>>();
				if (featureOptionConnectionStructure != null) {
					for (Iterator itr = featureOptionConnectionStructure.iterator(); itr.hasNext();) {
						Map  temp  = (Map ) itr.next();
						// If two rows share a physicalid, the later row replaces the earlier one
						// in the map.
						featureByIdMap.put((String) temp.get("physicalid"), temp);
					}
				}
				// The returned list has exactly two maps. Index 0 maps connection ids to their
				// attributes, and index 1 maps key-in ids to their values.
				MapList listMap = this.processSelectionCriteria(context, derivedFrom, featureByIdMap);
				configId = iProductObject.createProductConfiguration(context, type, name, sRevision, sPolicy, owner, attributeTitle, strDerivedFromId, (Map) listMap.get(0), (Map) listMap.get(1));
			} else {
				// With no selections, creation gets null for both maps.
				configId = iProductObject.createProductConfiguration(context, type, name, sRevision, sPolicy, owner, attributeTitle, strDerivedFromId, null, null);
			}

			ProductConfiguration iProdConfigObject = new ProductConfiguration(configId);

			// If the configuration title is 'Default', set the Marketing Name attribute to the configuration name
			if ("Default".equals(attributeTitle)) {
				// For a "Default" title, Marketing Name is read back from the created object's
				// name, so it follows whatever name creation assigned.
				configInputs.put("Marketing Name", (String) iProdConfigObject.getInfo(context, "name"));
			}
			// The remaining inputs (purpose, list price, the two status defaults and any other
			// keys) are written whatever the title.
			iProdConfigObject.setAttributeValues(context, configInputs);

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is rethrown as a plain Exception. Only the original message is kept,
			// after a fixed prefix; the stack trace goes to standard error.
			throw new Exception("Configuration creation failed. " + e.getMessage());
		}
		
		return configId;
	}

	/**
	 * Fetches the selected options and variant parameters of a configuration and returns a JsonObjectBuilder with them
	 *
	 * @param context
	 * @param contextId
	 * @return Json
	 * @throws Exception
	 */
	public JsonObjectBuilder getCriteriaConfigurationInstances(Context context, String contextId) throws Exception {
		// The result carries a single key, "member", holding one JSON array. The array mixes
		// option entries and parameter entries.
		JsonObjectBuilder contextStructureList = Json.createObjectBuilder();
		Json.createArrayBuilder();
		JsonArray optionsJsonArray = null;
		try {
			String sStringList = "interface";
			if (contextId != null && !contextId.isEmpty()) {
				MQLCommand mqlCommand = new MQLCommand();

				//fetch the options from the contextID
				mqlCommand.executeCommand(context, "print bus $1 select $2 dump", new String[] {contextId, selsoPhyId});

				String mqlResult = mqlCommand.getResult();
				// The dump output is split on commas, giving one token per connection id.
				String[] selectedSOIds = mqlResult.split(",");
				String[] optionsIds = new String[selectedSOIds.length];
				Boolean isFirst = false;
				StringBuilder jsonBuilder = new StringBuilder();
				jsonBuilder.append("[");
				// A result whose first token is a bare newline is treated as having no options,
				// and the options loop is skipped.
				if (selectedSOIds != null && selectedSOIds.length > 0 && !selectedSOIds[0].equals("\n")) {
					for (int i = 0; i < selectedSOIds.length; i++) {
						// Blank tokens leave their slot in optionsIds null. Non-blank tokens are
						// trimmed.
						if (selectedSOIds[i].trim() != null && !selectedSOIds[i].trim().isEmpty()) {
							optionsIds[i] = selectedSOIds[i].trim();
						}
					}
					StringList selects = new StringList();
					String  status         = "Configuration Selection Status";
					selects.addElement("attribute[" + status + "]");
					selects.addElement("torel.to.physicalid");
					selects.addElement("torel.to.type");
					// Reads the selection status and the target's physicalid and type for each
					// connection id, giving one map per connection.
					MapList optionsMapList = DomainRelationship.getInfo(context, optionsIds, selects);

					for (int i = 0; i < optionsMapList.size(); i++) {
						Map relInfoMap= (Map) optionsMapList.get(i);
						// Only targets of type Variant Value or Variability Option become entries;
						// any other type is skipped.
						if (((String) relInfoMap.get("torel.to.type")).equals("Variant Value") || ((String) relInfoMap.get("torel.to.type")).equals("Variability Option")){
							// isFirst is true once any entry has been written. Because the
							// parameter loop below uses the same flag, both loops build one
							// comma-separated array.
							if (isFirst) {
								jsonBuilder.append(",");
							}
							// Each option entry is built as text, for example {"id" :
							// "<physicalid>","status" : "<selection status>" }.
							jsonBuilder.append("{").append("\"id\" : ").append("\"" + (String) relInfoMap.get("torel.to.physicalid") + "\",").append("\"status\" : ").append("\"" + (String) relInfoMap.get("attribute[" + status + "]") + "\" }");

							isFirst = true;
						}
					}
				}

				//fetch the variant parameters from the context id
				mqlCommand.executeCommand(context, "print bus $1 select $2 dump", new String[] {contextId, selvpId});

				// The same MQLCommand is reused, and its result now holds the variant parameter
				// connection ids.
				mqlResult = mqlCommand.getResult();
				selectedSOIds = mqlResult.split(",");
				if (selectedSOIds != null && selectedSOIds.length > 0 && !selectedSOIds[0].equals("\n")) {
					for (int i = 0; i < selectedSOIds.length; i++) {
						// Tokens are trimmed in place. Unlike the options loop, blank tokens are
						// kept here.
						selectedSOIds[i] = selectedSOIds[i].trim();
					}

					StringList selects = new StringList();
					selects.add("to.physicalid");
					selects.add(sStringList);
					// Two selectables are added for each parameter interface. For an interface X
					// they are attribute[X.Value].inputvalue and attribute[X.Value].inputunit.
					StringList parameterInterfaces = XPortfolioConstants.getParameterInterfaces();
					// Select the input value and unit of every parameter interface
					if (parameterInterfaces != null && !parameterInterfaces.isEmpty()) {
						for (int i = 0; i < parameterInterfaces.size(); i++) {
							selects.add("attribute[" + parameterInterfaces.get(i) + ".Value" + "].inputvalue");
							selects.add("attribute[" + parameterInterfaces.get(i) + ".Value" + "].inputunit");
						}
					}

					// The interface selectable is on the shared static list, so that it is returned as
					// a list, only for this read.
					synchronized (DomainConstants.MULTI_VALUE_LIST) {
						DomainConstants.MULTI_VALUE_LIST.add(sStringList);
					}
					// The finally block takes the interface selectable off the shared list again
					// even when the read fails. This keeps the shared list from changing other
					// reads.
					MapList vpMapList;
					try {
						vpMapList = DomainRelationship.getInfo(context, selectedSOIds, selects);
					} finally {
						synchronized (DomainConstants.MULTI_VALUE_LIST) {
							DomainConstants.MULTI_VALUE_LIST.remove(sStringList);
						}
					}
					if (vpMapList != null && !vpMapList.isEmpty()) {
						for (int i = 0; i < vpMapList.size(); i++) {
							Map vpMap= (Map) vpMapList.get(i);
							if (!vpMap.isEmpty()) {
								String vpId = (String) vpMap.get("to.physicalid");
								// The interface name returned here picks which Value attribute is
								// read from this row.
								String strInterface= XPortfolioUtils.getInterface(context, vpMap);
								String value = (String) vpMap.get("attribute[" +  strInterface.trim() + ".Value].inputvalue");
								// Parameters with no input value are left out of the array.
								if (value != null && !value.isEmpty()) {
									if (isFirst) {
										jsonBuilder.append(",");
									}
									// VP_Integer values are written as JSON integers; all others
									// are parsed as doubles. For example, "5" becomes 5 or 5.0. A
									// value that is not numeric throws, and the exception is
									// rethrown with the method's prefix.
									if (strInterface.equals("VP_Integer")) {
										jsonBuilder.append("{").append("\"id\" : ").append("\"" + vpId.trim() + "\",").append("\"value\" : ").append(Integer.parseInt(value.trim()) + ",");
									} else {
										jsonBuilder.append("{").append("\"id\" : ").append("\"" + vpId.trim() + "\",").append("\"value\" : ").append(Double.parseDouble(value.trim()) + ",");
									}
									isFirst = true;
									// The unit is appended after the value, and this closes the
									// entry object.
									jsonBuilder.append("\"unit\" : ").append("\"" + (String) vpMap.get("attribute[" +  strInterface.trim() + ".Value].inputunit") + "\"}");
								}

							}
						}
					}
				}
				jsonBuilder.append("]");
				Map<String, Object> properties = new HashMap<>();
				// The reader's string-length limit is set to the length of the built text, so the
				// whole text can be parsed.
				properties.put("org.apache.johnzon.max-string-length", jsonBuilder.toString().length());
				JsonReaderFactory jsonReaderFactory = Json.createReaderFactory(properties);
				// The hand-built text is parsed into a real JsonArray, so the returned builder
				// holds parsed JSON values, not raw text.
				optionsJsonArray = jsonReaderFactory.createReader(new StringReader(jsonBuilder.toString())).readArray();

			}
			contextStructureList.add("member", optionsJsonArray);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Fetching configuration criteria failed. " + e.getMessage());
		}
		
		return contextStructureList;
	}

     public void updateConfigurationVersion() {

     }

     public void createConfigurationFrom() {

     }


	/**
	 * Deletes the given configuration versions from the system
	 *
	 * @param context
	 * @param iCfgTryREls
	 * @throws Exception
	 */
	public void deleteConfigurationVersions(Context context, StringList iCfgTryREls) throws Exception {
		String productId = "";
		try {
			// Only the first id is used to find the parent product, and every id is then deleted
			// through that product. An empty list fails here with an index error, which is
			// rethrown with the method's message.
			String[] strArray = new String[iCfgTryREls.size()];
			String strConfigId = (String) iCfgTryREls.toArray(strArray)[0];

			DomainObject iConfigObj = new DomainObject(strConfigId);
			StringList objectSelects = new StringList();
			// The symbolic relationship name is resolved through the schema properties before it
			// is used in the selectable.
			String  relationship         = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");
			objectSelects.add("to[" + relationship + "].from.physicalid");
			Map pMap = iConfigObj.getInfo(context, objectSelects);
			productId = (String) pMap.get("to[" + relationship + "].from.physicalid");

			// The check runs before the context switch, so the ownership test in canBeDeleted
			// compares against the calling user, not the user agent.
			canBeDeleted(context, strArray);
			// The deletion itself runs as the user agent.
			ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "", "");
			try {
				// Delete the configurations from their product as the user agent
				Product iProductObject = new Product(productId);
				iProductObject.deleteProductConfigurations(context, strArray);
			} finally {
				// The context is popped in finally, so the caller's identity comes back even if
				// deletion throws.
				ContextUtil.popContext(context);
			}
		} catch (Exception Ex) {
			Ex.printStackTrace();
			throw new Exception("Configuration could not be deleted. " + Ex.getMessage());
		}
		
		return;
	}

	/**
	 * To check if the given configurations can be deleted
	 *
	 * @param context
	 * @param pcObjId
	 * @throws Exception
	 */
	public static void canBeDeleted(Context context, String[] pcObjId) throws Exception {

		DomainObject domobj = DomainObject.newInstance(context);

		String user = context.getUser();
		String strAttrSelect = "attribute[Validation Status]";
		StringList SLPageObjList = new StringList(3);
		SLPageObjList.add("current");
		SLPageObjList.add (strAttrSelect);
		SLPageObjList.add("owner");
		
		// Checks every configuration in turn and throws at the first one that fails. A
		// configuration may be deleted if it is Preliminary, or if it is Active with Validation
		// Status "Not Validated" and owned by the current user (case-insensitive). Example: Active
		// with "Validation Passed" throws the preliminary-state message.
		for (Iterator itr = DomainObject.getInfo(context, pcObjId, SLPageObjList).iterator(); itr.hasNext();) {
			Map pLevelMap = (Map) itr.next();

			String  pCurrent         = (String) pLevelMap.get("current");
			String  validationStatus = (String) pLevelMap.get(strAttrSelect);
			String  pOwner           = (String) pLevelMap.get("owner");
			boolean active           = false;

			if (pCurrent.equals ("Active") && validationStatus.equals ("Not Validated")) {
				active = true;
            }
            if (!pCurrent.equals("Preliminary") && (!active)) {
		    	throw new Exception("Configuration not in preliminary state.".toString());
            }
			// An Active, not-validated configuration owned by someone else is refused with the
			// ownership message.
			if (((active)) && (!pOwner.equalsIgnoreCase(user))) {
		    	throw new Exception("The selected configurations cannot be deleted because one or more configurations in the Active state were created for a Saleable Engineering BOM and can be deleted only by the owner.".toString());
			}

		}
	}

	/**
	 * Updates the product configuration Attributes
	 *
	 * @param context
	 * @param appRuleParam
	 * @param pcId
	 * @param sListPrice
	 * @param parameters
	 * @param derivedFrom
	 * @throws Exception
	 */
	private static void updatePcAttributes(Context context, JsonObject appRuleParam, String pcId, String sListPrice, JsonObject parameters, JsonArray derivedFrom) throws Exception {
		try {
			ProductConfiguration productConfiguration = new ProductConfiguration(pcId);
			Map<String, String> attrMap = new HashMap();
			// strDerivedFromId is optional and defaults to empty. contextid has no default, so the
			// JSON getString throws if it is absent.
			String strDerivedFrom = parameters.getString("strDerivedFromId", "");
			String strContextId = parameters.getString("contextid");
			DomainObject dbMainBomObject = new DomainObject(strContextId);
			attrMap.put("Product Configuration Purpose", parameters.getString("strPurpose", ""));
			// An empty effectivity date is formatted to an empty string.
			attrMap.put("Start Effectivity", getFormattedDateForEffectivity(context, parameters.getString("strStartEffectivityDate", "")));

			// The UI rule-mode tokens are mapped to attribute values. Any other value is stored
			// unchanged.
			String sRulesMode = appRuleParam.getString("rulesMode");
			if ("RulesMode_EnforceRequiredOptions".equalsIgnoreCase(sRulesMode)) {
				sRulesMode = "Dependencies";
			} else if ("RulesMode_DisableIncompatibleOptions".equalsIgnoreCase(sRulesMode)) {
				sRulesMode = "Incompatibilities";
			} else if ("RulesMode_SelectCompleteConfiguration".equalsIgnoreCase(sRulesMode)) {
				sRulesMode = "CompleteConfiguration";
			}
			String multiSelectionAllowed      = appRuleParam.getString("multiSelection");
			String evaluateRules              = appRuleParam.getString("rulesActivation");
			String ruleEvaluationStatus       = appRuleParam.getString("rulesCompliancyStatus");
			String completenessStatus         = appRuleParam.getString("completenessStatus");
			String selectionMode              = "";
			// Updating Validation Status attribute value as per compliancy status
			if ("Valid".equalsIgnoreCase(ruleEvaluationStatus)) {
				selectionMode = "Validation Passed";
			} else if ("Invalid".equalsIgnoreCase(ruleEvaluationStatus)) {
				selectionMode = "Validation Failed";
			} else {
				selectionMode = "Not Validated";
			}

			String applicationSelectionMode       = appRuleParam.getString("selectionMode");
			// The Build and Refine tokens are mapped; other selection modes are stored unchanged.
			if ("selectionMode_Build".equalsIgnoreCase(applicationSelectionMode)) {
				applicationSelectionMode = "Build";
			} else if ("selectionMode_Refine".equalsIgnoreCase(applicationSelectionMode)) {
				applicationSelectionMode = "Refine";
			}

			attrMap.put("Validation Status", selectionMode);
			attrMap.put("Rule Compliancy Status", ruleEvaluationStatus);
			attrMap.put("Rule Evaluation Mode", sRulesMode);
			attrMap.put("Multi Selection Allowed", multiSelectionAllowed);
			attrMap.put("Evaluate Rules", evaluateRules);
			attrMap.put("Completeness Status", completenessStatus);
			attrMap.put("Selection Mode", applicationSelectionMode);
			// This list price is only a first value. The branches below may replace it.
			attrMap.put("List Price", sListPrice);
			// Without any derivation source the List Price is taken from the context's Base Price.
			// If the PC is derived from a PC and has no list price, List Price and Recompute List Price are copied from the parent PC.
			StringList selectStmts              = new StringList();
			String strLpAttrKey = PropertyUtil.getSchemaProperty(context,"attribute_RecomputeListPrice");
			String strLPVal = "0.0";
			// strListPriceValue defaults to "0.0" here, and the string form matters below.
			strLPVal = parameters.getString("strListPriceValue", "0.0");
			// With neither a derived-from id nor any selection criteria, List Price is taken from
			// the context object's Base Price.
			if (strDerivedFrom.isEmpty() && derivedFrom.isEmpty()) {
				String baseListPrice = (String) dbMainBomObject.getAttributeValue(context, "Base Price");
				attrMap.put("List Price", baseListPrice);
			} else if (!strDerivedFrom.isEmpty() && strLPVal.equals("0.0")) {
				selectStmts.add("attribute[List Price]");
				selectStmts.add("attribute[" + strLpAttrKey + "]");
				DomainObject domObject = new DomainObject(strDerivedFrom);
				Map parentMap = domObject.getInfo(context, selectStmts);
				attrMap.put("List Price", (String) parentMap.get("attribute[List Price]"));
				attrMap.put(strLpAttrKey, (String) parentMap.get("attribute[" + strLpAttrKey + "]"));
			}

			// All the collected attributes are written in one call.
			productConfiguration.setAttributeValues(context, attrMap);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Configuration criteria creation failed. " + e.getMessage());
		}
	}

	/**
	 * Disconnects the options attached to the Product Configuration instance
	 *
	 * @param context
	 * @param contextId
	 * @throws Exception
	 */
	public synchronized void disconnectSO(Context context, String contextId) throws Exception {

		try {
			String[]   	objSelect1 = new String[1];
			objSelect1[0] = contextId;
			String[] rgStrObjectSelects = new String[1];
			StringList selects = new StringList();
			// Specify object selectable information to be retrieved.
			rgStrObjectSelects[0] = "from[Selected Options].physicalid";
			selects.add(rgStrObjectSelects[0]);
			// Reads the Selected Options connection ids for the single object in objSelect1.
			BusinessObjectWithSelectList selectList = BusinessObject.getSelectBusinessObjectData(context, objSelect1, selects);

			if (selectList != null) {
				StringList soStringList = new StringList();
				// Collect the ids of the Selected Options connections
				for (Iterator itr = selectList.iterator(); itr.hasNext();) {
					BusinessObjectWithSelect objSelects = (BusinessObjectWithSelect) itr.next();
					// Each pass replaces soStringList, so only the last object's list is kept.
					// Only one object is requested here.
					soStringList = (StringList) objSelects.getSelectDataList(rgStrObjectSelects[0]);

				}
				// If there are no Selected Options connections, nothing is disconnected.
				if (soStringList != null && soStringList.size() > 0 ) {
					String[] soArray = new String[soStringList.size()];
					soStringList.toArray(soArray);

					//disconnect the options from the context
					GovernanceModelerCommon iGovernanceModelerCommon = new GovernanceModelerCommon();
					// Every Selected Options connection found is disconnected in a single call.
					iGovernanceModelerCommon.disconnect(context, soArray);
				}
			}
		}
		catch (Exception Ex) {
			Ex.printStackTrace();
			throw new Exception("Configuration criteria creation failed. " + Ex.getMessage());
		}
		return;
	}

	/**
	 * Creates the Criteria Instances of the product configuration
	 *
	 * @param context
	 * @param requestBody
	 * @throws Exception
	 */
	public void createCriteriaConfigurationInstances(Context context, JsonObject requestBody) throws Exception {

		try {

			// The request must contain productConfigDetails, selectedCriteria and appRuleParam.
			// pcId, contextid and strListPriceValue have no defaults and throw if absent.
			JsonObject parameters = requestBody.getJsonObject("productConfigDetails");
			JsonArray  derivedFrom = requestBody.getJsonArray("selectedCriteria");
			JsonObject appRuleParam = requestBody.getJsonObject("appRuleParam");
			String pcId = parameters.getString("pcId");
			String contextId = parameters.getString("contextid");
			String sListPrice = parameters.getString("strListPriceValue");

			// The structure is fetched before any change, so it can be matched against the
			// selected ids later.
			MapList featureOptionConnectionStructure = this.getContextFeatureOptionStructure(context, contextId);
			
			Map<String, String> iStrAttr = new HashMap<String, String>();
			MapList connectionsMapList = new MapList();
			StringList strPhysicalIds = new StringList();
			ProductConfiguration iProductConfig = new ProductConfiguration(pcId);
			Map keyInMap = new HashMap();

			//disconnect options from PC
			disconnectSO(context, pcId);

			//Update the attributes of the PC
			if (!appRuleParam.isEmpty()) {
				// Attributes are updated only when rule parameters were sent.
				updatePcAttributes(context, appRuleParam, pcId, sListPrice, parameters, derivedFrom);
			}

			// If Option Connections are present
			if (derivedFrom.size() > 0 ) {

				// The loop reads the "Id", "State" and "Value" keys, which differ from the
				// lower-case keys that processSelectionCriteria reads.
				for (int i = 0 ; i < derivedFrom.size(); i++) {

					JsonObject srcToRel = (JsonObject) derivedFrom.getJsonObject(i);
					// Entries that are not Unselected or KeyIn and whose id has no KeyIn_ prefix
					// are recorded as selections. Selected is stored as "Chosen"; other states are
					// kept. Example: {"Id":"A","State":"Selected"} maps A to Chosen.
					if (!(srcToRel.getString("State").equalsIgnoreCase("Unselected")) && !(srcToRel.getString("State").equalsIgnoreCase("KeyIn")) && !(srcToRel.getString("Id").startsWith("KeyIn_"))) {

						// Create a list of 'State' attribute of Selected Options
						iStrAttr.put(srcToRel.getString("Id"), srcToRel.getString("State").equalsIgnoreCase("Selected") ? "Chosen" : srcToRel.getString("State") );

						// Create a list of Physical Ids of Valid Options and their connections
						strPhysicalIds.add(srcToRel.getString("Id"));
					}

					// A KeyIn_ prefix is stripped to find the option. Example: "KeyIn_B" with
					// Value "12" records B with 12. An entry with State KeyIn but no prefix is
					// skipped entirely.
					if (srcToRel.getString("Id").startsWith("KeyIn_")) {
						keyInMap.put(srcToRel.getString("Id").substring("KeyIn_".length()), srcToRel.getString("Value"));
						strPhysicalIds.add(srcToRel.getString("Id").substring("KeyIn_".length()));
					}
				}
			}

			if (strPhysicalIds != null && strPhysicalIds.size() > 0) {
				String PhysicalId = "";
				// Each selected id is compared case-insensitively with every structure row, and
				// the first match ends the search. Ids with no matching row add nothing.
				for (int i = 0; i < strPhysicalIds.size(); i++) {
					String optionPhysicalId = (String) strPhysicalIds.get(i);
					// Loop through Feature Option Structure
					for (Iterator itr = featureOptionConnectionStructure.iterator(); itr.hasNext();) {
						Map  structureInstance  = (Map ) itr.next();
						PhysicalId = (String) structureInstance.get("physicalid");

						// if physical Id matches any selected option create
						if (optionPhysicalId.equalsIgnoreCase(PhysicalId)) {
							String connId = (String) structureInstance.get("physicalid[connection]");
							// The quantity comes from the structure connection's Minimum Quantity
							// attribute.
							String qty    = DomainRelationship.getAttributeValue(context, connId, "Minimum Quantity");
							Map connectionAttMap = new HashMap();

							Map valueMap = new HashMap ();
							// Key-in options get their key-in value instead of a selection status.
							if (keyInMap.containsKey(optionPhysicalId)) {

									valueMap.put("Key-In Value", keyInMap.get(optionPhysicalId));
									valueMap.put("Quantity", qty);

							} else {

								valueMap.put("Configuration Selection Status", iStrAttr.get(optionPhysicalId));
								valueMap.put("Quantity", qty);
							}
							connectionAttMap.put(connId, valueMap);
							// Each match is added as its own one-entry map of connection id to
							// attributes. processSelectionCriteria instead puts all connections
							// into one map.
							connectionsMapList.add(connectionAttMap);

							break;
						}
					}
				}
 
			}
			synchronized (this) 
			{
				// The new selections are written last, after the old connections were removed and
				// the attributes updated.
				iProductConfig.setSelectedOptions(context,connectionsMapList);
			}	
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Configuration criteria creation failed. " + e.getMessage());
		}
		
		return;
	}

	/**
	 * Updates the product configuration from X-Portfolio
	 *
	 * @param context
	 * @param containerId
	 * @param configId
	 * @param attributes
	 * @param derivedFrom
	 * @return true if the update is successful else false
	 * @throws Exception
	 */
	public Boolean updateProductConfiguration(Context context, String containerId, String configId, Map<String, String> attributes, JsonArray derivedFrom) throws Exception {

		Boolean isUpdateSuccessful = false;
		try {
			//fetch the Feature Options Structure in the context
			MapList featureOptionConnectionStructure = this.getContextFeatureOptionStructure(context, containerId);
			
			ProductConfiguration iProdConfigObject = new ProductConfiguration(configId);

			String sName = null;
			String sDescription = null;

			if (attributes.containsKey("name")) {
				// A missing name leaves sName null, and setName below is then skipped.
				sName = (String) attributes.get("name");
				attributes.remove("name");
			}

			if (attributes.containsKey("description")) {
				sDescription = (String) attributes.get("description");
				attributes.remove("description");
			}

			if (attributes.containsKey("purpose")) {
				attributes.put("Product Configuration Purpose", (String) attributes.get("purpose"));
				attributes.remove("purpose");
			}

			if (attributes.containsKey("listPrice")) {
				attributes.put("List Price", (String) attributes.get("listPrice"));
				attributes.remove("listPrice");
			}

			if (attributes.containsKey("marketingName")) {
				// The marketingName input is stored under the attribute name resolved from the
				// schema properties.
				attributes.put(PropertyUtil.getSchemaProperty(context,"attribute_MarketingName"),attributes.get("marketingName"));
				attributes.remove("marketingName");
			}
			//disconnect the options from the configuration
			this.disconnectSO(context, configId);

			//create a map with key as physicalid of the context and value as the structure mapList
			Map<String, Map<String, String>> featureByIdMap = new HashMap<String, Map<String,String>>();
			if (featureOptionConnectionStructure != null) {
				for (Iterator itr = featureOptionConnectionStructure.iterator(); itr.hasNext();) {
					Map  temp = (Map ) itr.next();
					// Same index as in createConfiguration: structure rows keyed by physicalid,
					// with later duplicates winning.
					featureByIdMap.put((String) temp.get("physicalid"), temp);
				}
			}

			MapList listMap = this.processSelectionCriteria(context, derivedFrom, featureByIdMap);
			// The returned flag comes from the modeler's update and is what this method returns.
			// Name, description and attributes are written after it.
			isUpdateSuccessful = iProdConfigObject.updateProductConfiguration(context, (Map) listMap.get(0), (Map) listMap.get(1));

			// Only keys the caller sent are changed. A null from the map leaves the name or
			// description as it is.
			if (sName != null) {
				iProdConfigObject.setName(context, sName);
			}
			if (sDescription != null) {
				iProdConfigObject.setDescription(context, sDescription);
			}
			// The remaining keys, including the renamed ones, are written as attributes.
			iProdConfigObject.setAttributeValues(context, attributes);

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Configuration criteria creation failed. " + e.getMessage());
		}
		
		return isUpdateSuccessful;
	}

	/**
	 * Process the Select Criteria (Selected Options) and returns a MapList
	 *
	 * @param context
	 * @param derivedFrom
	 * @param selectionCriteriaMap
	 * @return A maplist containing the connection details
	 * @throws FrameworkException
	 */
	private MapList processSelectionCriteria(Context context, JsonArray derivedFrom, Map<String, Map<String, String>> selectionCriteriaMap) throws FrameworkException {

		// The method builds one connection-attribute map and one key-in map and returns them in
		// that order. Callers read them by index 0 and 1.
		MapList connectionsMapList = new MapList();
		Map connectionIdAttsMap = new HashMap();
		Map keyInMap = new HashMap();
		StringList groupConnIdStringList = new StringList();
		// Stores the status of entries that are neither variant values nor variability options.
		// The final loop reads it to give the parent variant's connection a status.
		Map variantValueOptionStatusMap = new HashMap();
		Set variantValueIds = new HashSet();

		if (derivedFrom != null && derivedFrom.size() > 0) {
			String currentSelectedOptionType = "";
			for (int i = 0; i < derivedFrom.size(); i++) {

				JsonObject srcToRel = (JsonObject) derivedFrom.getJsonObject(i);

				//add the key-in options to a map
				if (srcToRel.containsKey("value")) {
					// Any entry with "value" is treated as a key-in, whatever its status. It is
					// not looked up in the structure.
					keyInMap.put(srcToRel.getString("id"), srcToRel.getString("value"));
				}
				//create the map of all the connections with valid states
				else if (srcToRel.containsKey("status") && !((srcToRel.getString("status")).equalsIgnoreCase("Unselected"))) {
					// Entries with a status other than Unselected are resolved against the
					// structure. Entries with neither a value nor a status are ignored.
					currentSelectedOptionType = "";
					Map connectionIdAttsMapInstance = new HashMap();
					// An id missing from the structure map gives null and is skipped.
					Map selectionCritriaOption = selectionCriteriaMap.get(srcToRel.getString("id"));
					// "Selected" is stored as "Chosen". Other statuses are kept as sent.
					String status = srcToRel.getString("status").equalsIgnoreCase("Selected") ? "Chosen" : srcToRel.getString("status");

					if (selectionCritriaOption != null) {
						currentSelectedOptionType = (String) selectionCritriaOption.get("type");
						// A variant value's own connection is recorded, and its parent variant's
						// id is collected so the parent's connection can be added once in the
						// final loop.
						if (currentSelectedOptionType.equalsIgnoreCase("Variant Value")) {
							String connId = (String) selectionCritriaOption.get("physicalid[connection]");
							String qty = DomainRelationship.getAttributeValue(context, connId, "Minimum Quantity");
							connectionIdAttsMapInstance.put("Configuration Selection Status", status);
							connectionIdAttsMapInstance.put("Quantity", qty);
							connectionIdAttsMap.put(connId, connectionIdAttsMapInstance);
							String variantId = (String) selectionCritriaOption.get("to[Variant Values].from.physicalid");
							variantValueIds.add(variantId);
						} else if (currentSelectedOptionType.equalsIgnoreCase("Variability Option")) {
							String connId = (String) selectionCritriaOption.get("physicalid[connection]");
							String qty = DomainRelationship.getAttributeValue(context, connId, "Minimum Quantity");
							connectionIdAttsMapInstance.put("Configuration Selection Status", status);
							connectionIdAttsMapInstance.put("Quantity", qty);
							connectionIdAttsMap.put(connId, connectionIdAttsMapInstance);
							String variabilityCriteriaId = (String) selectionCritriaOption.get("to[Grouped Variability Criteria].from.physicalid");
							Map  variability  = (Map ) selectionCriteriaMap.get(variabilityCriteriaId);
							String groupConnId    = (String) variability.get("physicalid[connection]");

							// the grouping connection is added only once
							if (groupConnIdStringList.contains(groupConnId)) {
								// Several options under one group share the grouping connection,
								// so it is added only the first time. Later options still keep
								// their own connection added above.
								continue;
							}
							groupConnIdStringList.add(groupConnId);
							Map groupingConnAttsMap = new HashMap();
							// The grouping connection is always marked Chosen, with its own
							// Minimum Quantity.
							String grpStatus = "Chosen";
							String grpQty    = DomainRelationship.getAttributeValue(context, groupConnId, "Minimum Quantity");
							groupingConnAttsMap.put("Configuration Selection Status", grpStatus);
							groupingConnAttsMap.put("Quantity", grpQty);
							connectionIdAttsMap.put(groupConnId, groupingConnAttsMap);
						} else {
							// Other structure types, such as a variant itself, only have their
							// status stored here. Their connection is written in the final loop if
							// one of their values was selected.
							variantValueOptionStatusMap.put(srcToRel.getString("id"), status);
						}
					}
				}
			}
		}

		// Each parent variant of a selected value gets its connection written once. Example:
		// variant V with status "Selected" and value VV1 selected gives both connections Chosen.
		// If V itself was not in the input, its status is null.
		if (variantValueIds != null && variantValueIds.size() > 0) {
			for (Iterator iterator = variantValueIds.iterator(); iterator.hasNext();) {
				String id = (String) iterator.next();
				Map connectionIdAttsMapInstance2 = new HashMap();
				Map  variantValue  = (Map ) selectionCriteriaMap.get(id);
				String connId = (String) variantValue.get("physicalid[connection]");
				String qty = DomainRelationship.getAttributeValue(context, connId, "Minimum Quantity");
				connectionIdAttsMapInstance2.put("Configuration Selection Status", variantValueOptionStatusMap.get(id));
				connectionIdAttsMapInstance2.put("Quantity", qty);
				connectionIdAttsMap.put(connId, connectionIdAttsMapInstance2);

			}
		}
		// The order matters: the connection map at index 0, then the key-in map at index 1.
		connectionsMapList.add(connectionIdAttsMap);
		connectionsMapList.add(keyInMap);

		return connectionsMapList;
	}

	/**
	 * Fetches the feature option structure related to the context
	 *
	 * @param context
	 * @param ContextId
	 * @return A maplist containing the feature option structure
	 * @throws Exception
	 */
	private static MapList getContextFeatureOptionStructure(Context context, String ContextId) throws Exception {

		//create a new maplist to fetch the structure
		MapList featureOptionConnectionStructure = new MapList();

		// The two relationship names are resolved from the schema properties so the parent
		// selectables below use the real names.
		String  groupVariabilityCriReltype         = PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria");
		String  variantValuesrelType               = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");
		try {
			// create the strings for the structures type and the feature type to be expanded
			StringBuilder sbStructureTypes = new  StringBuilder();
			sbStructureTypes.append("CONFIGURATION STRUCTURES");
			StringBuilder sbFeatureTypes = new  StringBuilder();
			sbFeatureTypes.append("CONFIGURATION FEATURES");
			StringList objectSelects = new StringList();
			objectSelects.addElement("id");
			objectSelects.addElement("type");
			objectSelects.addElement("physicalid");
			// The parent physicalids read here let processSelectionCriteria find the grouping
			// criteria and the variant that own an option.
			objectSelects.addElement("to[" + groupVariabilityCriReltype + "].from.physicalid");
			objectSelects.addElement("to[" + variantValuesrelType + "].from.physicalid");
			objectSelects.addElement("attribute[Key-In Type]");

			StringList relSelects = new StringList();
			relSelects.addElement("id[connection]");
			relSelects.addElement("type[connection]");
			// physicalid[connection] is the connection id that every selection map is keyed by.
			relSelects.addElement("physicalid[connection]");

			short recursionLevel = 0;

			DomainObject dbMainBomObject = new DomainObject(ContextId);
			// expand the structure
			featureOptionConnectionStructure =  dbMainBomObject.getRelatedObjects( context,
					sbStructureTypes.toString(),      //relationship pattern
					sbFeatureTypes.toString(),        //object pattern
					objectSelects,                      //object selects
					relSelects,                         //relationship selects
					false,                            //to direction
					true,                             //from direction
					recursionLevel,                     //recursion level
					"",                               //object where clause
					"", (short) 0, true, false, (short)1000,
					null, null, null, "");
		} catch (Exception e) {
			// Any failure is rethrown with only its message.
			throw new Exception(e.getMessage());
		}
		
		// Each row has the object selects and the connection selects of one CONFIGURATION FEATURES
		// object reached through CONFIGURATION STRUCTURES.
		return featureOptionConnectionStructure;

	}

	/**
	 * Convert the effectivity date into the required input format
	 *
	 * @param context
	 * @param inputDate
	 * @return formatted date
	 * @throws Exception
	 */
	public static String getFormattedDateForEffectivity(Context context, String inputDate) throws Exception {

		String strFormattedEffectivityDate = "";
		// Null or empty input gives an empty string and skips the formatting.
		if (inputDate != null && !inputDate.isEmpty()) {
			Calendar.getInstance(TimeZone.getTimeZone(context.getSession().getTimezone()));
			Double clientTimeZone = new Double(16.0 / 3.6E06);
			// Conversion uses the session's locale.
			strFormattedEffectivityDate = eMatrixDateFormat.getFormattedInputDate(context, inputDate, clientTimeZone,context.getLocale());
		}
		
		return strFormattedEffectivityDate;
	}

	/**
	 * Clones the evaluation configurations of a product and prefixes their marketing names
	 *
	 * @param context
	 * @param strProductId
	 * @param strPCId
	 * @param prefix
	 * @throws Exception
	 */
	public void cloneProductConfiguration(Context context, String strProductId, String strPCId, String prefix) throws Exception {

		try {
			// The clone call runs on the product built from strPCId, while the configurations to
			// clone are listed from strProductId.
			Product product = new Product(strPCId);
			String strTypePattern = new String();
			StringList sltypePattern = new StringList();
			String strCfgPurpose = "attribute[Product Configuration Purpose]";

			StringList selectStmts = new StringList("id");
			selectStmts.add("physicalid");
			selectStmts.add("name");
			selectStmts.add("current");
			String strCfgMktName = "attribute[Marketing Name]";
			selectStmts.add(strCfgPurpose);
			selectStmts.add(strCfgMktName);

			Product sourceProduct = new Product(strProductId);
			// Empty type patterns are passed, so no type filter is named here.
			MapList productConfigMapList = sourceProduct.getProductConfigurations(context, selectStmts, sltypePattern, strTypePattern);

			String[] strCfgIdsArray = null;

			ProductConfiguration iProductConfiguration = new ProductConfiguration();
			String evalString = "";

			StringList strcfgIdsList = new StringList();
			StringList strMktName = new StringList();
			StringList strProConfargumentsName = new StringList();

			if (productConfigMapList != null && productConfigMapList.size() > 0) {

				for (Iterator itr = productConfigMapList.iterator(); itr.hasNext();) {
					Map tempMap = (Map) itr.next();
					evalString = (String) tempMap.get(strCfgPurpose);
					// Only configurations with purpose Evaluation that are not Inactive are
					// cloned. The three lists are filled together, so one index refers to the same
					// configuration in each.
					if (evalString.equalsIgnoreCase("Evaluation") && !((String) tempMap.get("current")).equalsIgnoreCase("Inactive")) {
						strcfgIdsList.add((String) tempMap.get("physicalid"));
						strMktName.add((String) tempMap.get(strCfgMktName));
						strProConfargumentsName.add((String) tempMap.get("name"));

					}

				}
			}

			//If Cfgids list > 0 perform clone action
			if (strcfgIdsList != null && strcfgIdsList.size() > 0) {
				strCfgIdsArray = new String[strcfgIdsList.size()];
				strcfgIdsList.toArray(strCfgIdsArray);
				Map configsToBeConnected = new HashMap();
				// Four options, each set to "1", are passed with the clone request.
				configsToBeConnected.put("checkAndUpdateCompletenessStatus", "1");
				configsToBeConnected.put("checkAndUpdateRuleConsistency", "1");
				configsToBeConnected.put("validateAndUpdateRuleConsistency", "1");
				configsToBeConnected.put("computeAndUpdateListPrice", "1");
				// If nothing qualified, the clone call is skipped entirely.
				String[] strclonedCfg = (String[]) product.cloneProductConfiguration(context, strCfgIdsArray, null, configsToBeConnected, false);

				if (strclonedCfg != null && strclonedCfg.length > 0) {
					// prefix the marketing name of each clone
					for (int i = 0; i < strclonedCfg.length; i++) {

						DomainObject iClonedObj = new DomainObject(strclonedCfg[i]);
						// The new marketing name is the prefix, a space, then the source name.
						// Example: prefix "Copy" and name "Base" give "Copy Base".
						iClonedObj.setAttributeValue(context, "Marketing Name", prefix + " " +
								(String) strMktName.get(i));
					}

				}
			}
		} catch (Exception Ex) {
			// Any failure is rethrown with only its message.
			throw new Exception(Ex.getMessage());
		}
		
		return;
	}

}
