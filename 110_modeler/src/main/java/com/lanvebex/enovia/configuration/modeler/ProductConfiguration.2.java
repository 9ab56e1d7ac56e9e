package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.util.StringList;

 /**
 * This java program is used for enabling a Product Configuration
 * object in the configuration module
 * <code>ProductConfiguration</code>.
 * 
 */

public class ProductConfiguration extends ConfigurationSpecification implements IConfigurationSpecification {

	public Map<String, String> validateForRuleConsistencyAndCompleteness(Context context, boolean isUpdateRuleStatus, boolean isUpdateCompletenessStatus) throws Exception {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "getSelectedOptions");

		String RELATIONSHIP_SELECTED_OPTIONS = null; 
		String ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = null; 
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = null; 
		String ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA = null; 
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA = null; 
		String ATTRIBUTE_DEFAULT_SELECTION = null; 
		String SELECT_ATTRIBUTE_DEFAULT_SELECTION = null; 
		String TYPE_CONFIGURATION_OPTION = null; 
		String TYPE_CONFIGURATION_FEATURE = null; 

		RELATIONSHIP_SELECTED_OPTIONS = PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions");
		ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType");
		SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = "attribute[" + ATTRIBUTE_CONFIGURATION_SELECTION_TYPE + "]";
		ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");
		SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA = "attribute[" + ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA + "]";
		ATTRIBUTE_DEFAULT_SELECTION = PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection");
		SELECT_ATTRIBUTE_DEFAULT_SELECTION = "attribute[" + ATTRIBUTE_DEFAULT_SELECTION + "]";
		TYPE_CONFIGURATION_OPTION = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");
		TYPE_CONFIGURATION_FEATURE = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
		String strProductRevisionObjectType = "ProductRevision";

		Map<String, String> mapStatus = new HashMap<>();
		String strContextFLId=null;
		String strContextObjectId=null;
		String strEffectivityFilter=null;
		String strRuleConsistencyStatus = "";
		String strCompletenessStatus = "";
		ConfiguratorSolverManager configuratorSolverManager = null;
		String strSolverNodeId = "";

		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "validateForRuleConsistencyAndCompleteness");

		// A product configuration must exist in the database before it can be validated; without
		// an object id there is nothing to read selections from or write statuses to.
		if (isNullOrEmpty(this.getObjectId(context))) {
			throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context, 
					"CfgDictionaryMdl",
					"CfgDictionaryMdl.Error.ProductConfigurationInstanceError"));
		}
		try{

			// Everything from reading the structure to writing the status attributes runs in one
			// update transaction, so a failure anywhere aborts the connection deletes and
			// attribute updates together.
			ContextUtil.startTransaction(context,true);
			long lStart_LocalTime_MS = System.currentTimeMillis();
			
			strContextObjectId = getContextObjectId(context);
			boolean isContextAProduct = true;
			
			// A logical-feature context is swapped for its product so the solver sees the full
			// product dictionary; the feature id is kept for the completeness check later.
			if(isKindOfObject(context,strContextObjectId,PropertyUtil.getSchemaProperty(context,"type_LogicalFeature")))
			{
				strContextFLId = strContextObjectId;
				strContextObjectId = getContextProductObjectId(context);
				isContextAProduct = false;
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","isContextAProduct="+isContextAProduct);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","CxtFLId="+strContextFLId);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","ContextObjId="+strContextObjectId);

			Product prod = new Product(strContextObjectId);
			// Get the physical id of the product
			StringList MODEL_SELECTS = new StringList("physicalid");
			Map<?, ?> mpProdModelDetails = prod.getModelDetails(context, MODEL_SELECTS);
			String strProductId = (String) mpProdModelDetails.get("physicalid");

			ConfigurationGovernanceCommon pcgc = new ConfigurationGovernanceCommon(strProductId);
			ConfigurationGovernanceCommon pc = new ConfigurationGovernanceCommon(strContextObjectId);
			strEffectivityFilter = prod.buildXMLFilterExpression(context, strProductId, strContextObjectId);
			StringList slProductRevisions= new StringList(strProductRevisionObjectType);
			// The compiled effectivity filter is built once and reused for every structure
			// expansion and for the rules JSON, so all solver inputs are filtered consistently.
			String strFilterCompiledBinary=pcgc.getFilterCompiledBinary(context, strEffectivityFilter, strProductId,slProductRevisions);
					
			//Populate the feature structure
			ConfigurationGovernanceCommon cgc =new ConfigurationGovernanceCommon(strContextObjectId);
			StringList slFeatureObjectSelects = new StringList("id");
			slFeatureObjectSelects.add("name");
			slFeatureObjectSelects.add("physicalid");
			slFeatureObjectSelects.add("logicalid");
			slFeatureObjectSelects.add(SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE);

			StringList slFeatureRelSelects = new StringList("id[connection]");
			slFeatureRelSelects.add("name[connection]");
			slFeatureRelSelects.add("physicalid[connection]");
			slFeatureRelSelects.add("logicalid[connection]");
			slFeatureRelSelects.add(SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA);
			slFeatureRelSelects.add(SELECT_ATTRIBUTE_DEFAULT_SELECTION);

			long lStarttime=System.currentTimeMillis();
			MapList mlFeatures =  cgc.getCfgFeatureStructure(context, slFeatureObjectSelects, slFeatureRelSelects,strFilterCompiledBinary, (short) 0, true);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Time for getCfgFeatureStructure call = " + (System.currentTimeMillis() - lStarttime));

			//Instantiate ConfiguratorSolverManager
			configuratorSolverManager=new ConfiguratorSolverManager();

			//Create solver node 
			strSolverNodeId=configuratorSolverManager.createSolverNode();
			IConfiguratorSolverNode iConfiguratorSolverNode = configuratorSolverManager.getSolverNode(strSolverNodeId);
			//createFeaturesJSON
			JsonObject inputJson = pcgc.createFeaturesInputJson(context, mlFeatures);
			JsonObject inputRulesJson = pc.createRulesInputJson(context, strProductId, mlFeatures,strFilterCompiledBinary);

			//Provide the JSON to the solver node to initialize it 
			iConfiguratorSolverNode.initSolverWithJSONs(inputJson.toString(), inputRulesJson.toString());

			// get selected criteria from the PC object
			MapList mlSelectedCriteria = getSelectedOptions(context, "");

			//Check Rule consistency
			strRuleConsistencyStatus = checkPCRulesConsistency(context, iConfiguratorSolverNode, mlSelectedCriteria);
			mapStatus.put("RuleCompliancyStatus", strRuleConsistencyStatus);

			MapList mlFormattedCriteria = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, mlSelectedCriteria);

			//Use the structure of the context logical feature for the completeness check
			if(!isContextAProduct)	{
				ConfigurationGovernanceCommon pccgc = new ConfigurationGovernanceCommon(strContextFLId);
				mlFeatures =  pccgc.getCfgFeatureStructure(context, slFeatureObjectSelects, slFeatureRelSelects,strFilterCompiledBinary, (short) 0, true);
			}
			
			//Check completeness
			strCompletenessStatus = checkPCCompletenessStatus(context, mlFormattedCriteria, mlFeatures);
			mapStatus.put("CompletenessStatus", strCompletenessStatus);

			if (isUpdateRuleStatus) {
				long lt = System.currentTimeMillis(); 

				// Only an "Invalid" verdict triggers the second solver pass; it is diagnosed
				// against Chosen/Dismissed states only (named or numeric 1/-1), so Required and
				// Default options are left out of what the solver treats as user intent.
				if (strRuleConsistencyStatus.equalsIgnoreCase("Invalid")) {
					//Call solver node again
					StringList stateFilterList = new StringList();
					stateFilterList.add("Chosen");
					stateFilterList.add("Dismissed");
					stateFilterList.add("1");
					stateFilterList.add("-1");
					JsonObjectBuilder jsonObjectBuilder = createConfigCriteriaJSON(context, mlSelectedCriteria, stateFilterList);
					JsonObject jsonInputOptions = jsonObjectBuilder.build();
					long lSolverTime = System.currentTimeMillis();
					String solverResultString =iConfiguratorSolverNode.solveAndDiagnoseAll(jsonInputOptions.toString());
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Time for solveAndDiagnoseAll call = " + (System.currentTimeMillis() - lSolverTime));

					// An empty diagnosis result means the solver could not propose a repair, so
					// the status stays "Invalid" and no connections are deleted or added.
					if (GovernanceModelerCommon.isNullOrEmpty(solverResultString)) {
						strRuleConsistencyStatus = "Invalid";
					} else {
						Map<String, Map<String, ?>> mpObjectIdDetails = new HashMap<>();
						String strObjectId = "";
						Map<String, ?> features = null;
						int nSelectedOptionsSize = mlSelectedCriteria == null ? 0 : mlSelectedCriteria.size();
						// Builds a lookup from solver Id to the selected-criteria row: features
						// are keyed by their own physicalid, options by the physicalid of their
						// connection, matching the Id convention used in createConfigCriteriaJSON.
						// A row whose "type" is missing would throw here and abort the whole
						// transaction.
						for (int i = 0; i < nSelectedOptionsSize; i++) {
							features = (Map<String, Object>) mlSelectedCriteria.get(i);
							if (((String) features.get("type")).equalsIgnoreCase(TYPE_CONFIGURATION_FEATURE)) {
								strObjectId = (String) features.get("physicalid");
								mpObjectIdDetails.put(strObjectId, (Map<String, ?>) features);
							} 
							if(((String) features.get("type")).equalsIgnoreCase(TYPE_CONFIGURATION_OPTION)) {
								strObjectId = (String) features.get("physicalid[connection]");
								mpObjectIdDetails.put(strObjectId, (Map<String, ?>) features);
							}
						}
						
						Map<String, Object> mpCategoryObjects = processAndClassifySolverOutput(context, solverResultString);
						StringList slRequired = (StringList) mpCategoryObjects.get("Required");
						StringList slIncompatible = (StringList) mpCategoryObjects.get("Incompatible");
						String connectionId;
						Map<String, Object> mpConnection;
						String strRequiredObjectId[] = {};

						// remove the connections of the incompatible criteria
						int nIncompatibleSize = slIncompatible == null ? 0 : slIncompatible.size();
						// Each incompatible Id that matches a current selection has its
						// SelectedOptions connection deleted directly through MQL; Ids the solver
						// reports that are not among the selections are ignored.
						for (int i = 0; i < nIncompatibleSize; i++) {
							if (mpObjectIdDetails.containsKey((String) slIncompatible.get(i))) {
								mpConnection = (Map<String, Object>) mpObjectIdDetails.get((String) slIncompatible.get(i));
								connectionId = (String) mpConnection.get("relationship[" + RELATIONSHIP_SELECTED_OPTIONS + "].physicalid");
								strRequiredObjectId = new String[1];
								strRequiredObjectId[0] = connectionId;
								MqlUtil.mqlCommand(context, "delete connection $1", strRequiredObjectId);
							}
						}

						// add the required criteria that are not selected yet
						MapList mlRequiredCriteria = new MapList();    
						int nRequiredSize = slRequired == null ? 0 : slRequired.size();
						// Required Ids not already selected are queued as single-key maps (Id to
						// an empty detail map) for setSelectedOptions; already-selected ones are
						// skipped to avoid duplicate connections.
						for (int i = 0; i < nRequiredSize; i++) {
							if (!mpObjectIdDetails.containsKey((String) slRequired.get(i))) {
								Map<String, Object> mpRequiredCriteria = new HashMap<>();
								mpRequiredCriteria.put((String) slRequired.get(i), new HashMap<String, Object>());
								mlRequiredCriteria.add(mpRequiredCriteria);
							}
						}

						if (!mlRequiredCriteria.isEmpty()) {
							setSelectedOptions(context, mlRequiredCriteria);
						}
						// After the incompatible connections are removed and the required ones
						// added, the configuration is marked "Valid" without re-running the solver
						// on the new selection.
						strRuleConsistencyStatus = "Valid";
					}

					mapStatus.put("RuleCompliancyStatus", strRuleConsistencyStatus);
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Time to construct second json and solveAndDiagnoseAll call = " + (System.currentTimeMillis() - lt));
				}

				// Recompute the list price of a valid configuration
				if (strRuleConsistencyStatus.equalsIgnoreCase("Valid")) {
					if (!isListPriceUpToDate(context)) {
						recomputeTotalListPrice(context, mlSelectedCriteria, true);
					}
				}

				setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), strRuleConsistencyStatus);
			}

			if (isUpdateCompletenessStatus) {
				setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_CompletenessStatus"), strCompletenessStatus);
			}
			ContextUtil.commitTransaction(context);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "validateForRuleConsistencyAndCompleteness Time(ms) = " + (System.currentTimeMillis() - lStart_LocalTime_MS));

		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		} finally {
			// The solver node is released whether validation succeeded or failed; a failure while
			// deleting it is rethrown and replaces any exception already propagating.
			if(!isNullOrEmpty(strSolverNodeId) && null != configuratorSolverManager) {
				try {
					configuratorSolverManager.deleteSolverNode(strSolverNodeId);
				} catch(Exception e) {
					throw new FrameworkException(e);
				}
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Solver instance (node) used in validateForRuleConsistencyAndCompleteness has been deleted.");
			}
		}
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "mapStatus="+mapStatus);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return mapStatus;
	}

	/**
	 * Returns "Valid" when the solver produces a solution for the current selections and "Invalid"
	 * when it returns null or an empty result. Only Required, Chosen and Default states (named, or
	 * numeric 2/1) are sent as input.
	 */
	private String checkPCRulesConsistency(Context context, IConfiguratorSolverNode iConfiguratorSolverNode, MapList mlSelectedCriteria)throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "checkPCRulesConsistency");
		long lStartLocalTimeMS = System.currentTimeMillis();
		String solverResultString = "";
		String strStatus = "";
		try {
			StringList stateFilterList = new StringList();
			stateFilterList.add("Required");
			stateFilterList.add("Chosen");
			stateFilterList.add("Default");
			stateFilterList.add("1");
			stateFilterList.add("2");
			JsonObjectBuilder jsonObjectBuilder = createConfigCriteriaJSON(context, mlSelectedCriteria, stateFilterList);
			JsonObject jsonInputOptions = jsonObjectBuilder.build();
			long lSolverTimeMS = System.currentTimeMillis();
			solverResultString = iConfiguratorSolverNode.solve(jsonInputOptions.toString());
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "checkPCRulesConsistency: Time taken for solvernode solve API = " + (System.currentTimeMillis() - lSolverTimeMS));
			strStatus = isNullOrEmpty(solverResultString) ? "Invalid" : "Valid";
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "checkPCRulesConsistency Time(ms) = " +(System.currentTimeMillis() - lStartLocalTimeMS)+", strConsistencyStatus: "+strStatus);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return strStatus;
	}

	/**
	 * Returns "Complete", "Partial" or "Hybrid". "Partial" means a MUST feature has no option or
	 * key-in value; "Hybrid" means a Single-selection feature has more than one. The first failing
	 * feature decides the result.
	 */
	private String checkPCCompletenessStatus(Context context, MapList mlSelectedCriteria, MapList mlContextFeatures) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "checkPCCompletenessStatus");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "check PC completeness status");
		
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "selected options="+mlSelectedCriteria);		
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "context feature options="+mlContextFeatures);

		long lStartLocalTimeMS = System.currentTimeMillis();
		String strCompletenessStatus="Complete";
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA ="attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria") + "]";
		String SELECT_ATTRIBUTE_CFG_SELECTION_STATUS="attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionStatus") + "]";

		String KEYIN_VALUE_ATTRIBUTE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_KeyInValue") + "]";
		
		String CONFIGURATIONSELECTION_CRITERIA_MUST = "MUST";
		String CONFIGURATIONSELECTION_TYPE_SINGLE = "Single";
		String CONFIGURATIONSELECTION_TYPE_Multiple = "Multiple";
		
		try {

			MapList mlSelectedOptions;
			Map<String, ?> mapSelectedFeature;
			Map<String,Object> map ;
			Map<Object,Object> mapFeatureIds;
			Set<Object> stContextMust = new HashSet<>();
			Set<Object> stUserSelectedMUST ;
			Object selectionType;

			int nSelectedOptionSize = mlSelectedCriteria.size();
			int nContextSize ;

			// get the features which are required in Product Dictionary
			Map<Object,Object> mlConSelectionType = new HashMap<>();
			stUserSelectedMUST = new HashSet<>();
			nContextSize= mlContextFeatures.size();
			for(int k=0;k<nContextSize;k++)
			{
				map=(Map<String,Object>)mlContextFeatures.get(k);
				if(map.containsKey("Feature")){
					mapFeatureIds = (Map<Object,Object>)map.get("Feature");
					mlConSelectionType.put(mapFeatureIds.get("physicalid"),mapFeatureIds.get(SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE));
					// A context feature lacking the selection-criteria attribute would throw a
					// NullPointerException here, which is wrapped into a FrameworkException.
					if(((String)mapFeatureIds.get(SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA)).equalsIgnoreCase("MUST"))
					{
						stContextMust.add(mapFeatureIds.get("physicalid"));
					}
				}
			}
			// get the features which are required in cfg card
			for(int m = 0; m <nSelectedOptionSize; m++)
			{
				if(((Map<String, ?>)mlSelectedCriteria.get(m)).containsKey("Feature"))
				{
					map=(Map<String,Object>)mlSelectedCriteria.get(m);
					map=(Map<String,Object>)map.get("Feature");
					if(CONFIGURATIONSELECTION_CRITERIA_MUST.equalsIgnoreCase((String)map.get(SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA)))
					{
						stUserSelectedMUST.add(map.get("physicalid"));
					}
				}
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "feature size in dictionary "+stContextMust.size());
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "feature size in selected options "+stUserSelectedMUST.size());
			// if features which are in selected map are less than context, we can stop call at that time itself 
			if(stContextMust.size()>stUserSelectedMUST.size())
			{
				strCompletenessStatus = "Partial";
			}
			else
			{
				// else we check for each selected required feature whether the options over there are satisfying the condition
				for (int i = 0; i < nSelectedOptionSize; i++)
				{
					// every element is a pair of a feature and its options
					//  </Feature , options>
					map = (Map<String, Object>)mlSelectedCriteria.get(i);
					if(!map.containsKey("Feature"))
						continue;
					//get only feature section
					mapSelectedFeature = (Map<String, String>)  map.get("Feature");
					if(stUserSelectedMUST.contains((String)mapSelectedFeature.get("physicalid")))
					{
						selectionType=mlConSelectionType.get((String)mapSelectedFeature.get("physicalid"));
						// get the selected option for feature
						mlSelectedOptions = (MapList)  map.get("Options");
						MapList mlOptions = new MapList();

						// Only options in the Chosen, Default or Required state count toward the
						// feature's selection; Dismissed or Unselected options are ignored.
						nContextSize = mlSelectedOptions.size();
						String strOptionStatus;
						for(int l=0;l<nContextSize;l++)
						{
							Map<String,Object> mapContextOption = (Map<String,Object>)mlSelectedOptions.get(l);
							strOptionStatus=(String)mapContextOption.get(SELECT_ATTRIBUTE_CFG_SELECTION_STATUS);
							if("Chosen".equalsIgnoreCase(strOptionStatus) || "Default".equalsIgnoreCase(strOptionStatus) || "Required".equalsIgnoreCase(strOptionStatus))
								mlOptions.add(mapContextOption);
						}

						// get the keyin value ( if any ) from feature section
						Object objKeyIn = mapSelectedFeature.containsKey(KEYIN_VALUE_ATTRIBUTE) ? mapSelectedFeature.get(KEYIN_VALUE_ATTRIBUTE) : "";

						// A non-empty key-in value on the feature counts as one selection, so a
						// Single feature with a key-in value plus one chosen option has a size of
						// 2 and becomes "Hybrid".
						if(!isNullOrEmpty((String)objKeyIn))
						{
							mlOptions.add(mapSelectedFeature);
						} 

						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","selection type="+selectionType);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","option List="+mlOptions);							

						// A feature whose selection type is neither Single nor Multiple, or is
						// missing from the context map, is never marked incomplete.
						if(CONFIGURATIONSELECTION_TYPE_SINGLE.equalsIgnoreCase((String)selectionType))
						{
							if(mlOptions !=null && mlOptions.size()>1){
								strCompletenessStatus="Hybrid";
								break;
							}else if(mlOptions !=null && mlOptions.size()<1){//no option and no keyed-in value
								strCompletenessStatus="Partial";
								break;
							}
						}
						else if(CONFIGURATIONSELECTION_TYPE_Multiple.equalsIgnoreCase((String)selectionType))
						{
							if(mlOptions !=null && mlOptions.size()<1){//no option and no keyed-in value
								strCompletenessStatus="Partial";
								break;
							}
						}
					}
				}
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "strCompletenessStatus: " + strCompletenessStatus);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return strCompletenessStatus;

	}

	/**
	 * Sorts solver Ids into buckets by state, accepting either the state name or its numeric code,
	 * compared case-insensitively. "Default" has no numeric alias, and unknown states are dropped.
	 * All six keys are always present, with possibly empty lists.
	 */
	private Map<String, Object> processAndClassifySolverOutput(Context context, String solverResultString) throws  FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "processAndClassifySolverOutput");
		Map<String, Object> mpCategoryIds;
		String strId;
		String strState;
		try {
			mpCategoryIds = new HashMap<>();
			StringList slUnselected = new StringList();
			StringList slChosen = new StringList();
			StringList slRequired = new StringList();
			StringList slIncompatible = new StringList();
			StringList slDismissed = new StringList();
			StringList slDefault = new StringList();

			JsonObject solverResult = GovernanceModelerCommon.getJsonObjectFromJsonString(solverResultString);
			// A result without a "configurationCriteria" array, or an entry missing "Id" or
			// "State", throws and is wrapped into a FrameworkException.
			JsonArray configurationCriteria = solverResult.getJsonArray("configurationCriteria");
			int nresultJson = configurationCriteria.size();

			for (int i = 0; i < nresultJson; i++) {
				JsonObject option = configurationCriteria.getJsonObject(i);
				strId = option.getString("Id");
				strState = option.getString("State");
				if (strState.equalsIgnoreCase("Chosen") || strState.equalsIgnoreCase("1")) {
					slChosen.add(strId);
				} else if (strState.equalsIgnoreCase("Required") || strState.equalsIgnoreCase("2")) {
					slRequired.add(strId);
				}else if (strState.equalsIgnoreCase("Incompatible") || strState.equalsIgnoreCase("-2")) {
					slIncompatible.add(strId);
				} else if (strState.equalsIgnoreCase("Default")) {
					slDefault.add(strId);
				}else if (strState.equalsIgnoreCase("Unselected") || strState.equalsIgnoreCase("-3")) {
					slUnselected.add(strId);
				} else if (strState.equalsIgnoreCase("Dismissed") || strState.equalsIgnoreCase("-1")) {
					slDismissed.add(strId);
				}
			}
			mpCategoryIds.put("Unselected", slUnselected);
			mpCategoryIds.put("Chosen", slChosen);
			mpCategoryIds.put("Required", slRequired);
			mpCategoryIds.put("Incompatible", slIncompatible);
			mpCategoryIds.put("Dismissed", slDismissed);
			mpCategoryIds.put("Default", slDefault);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return mpCategoryIds;
	}

	/**
	 * Builds {"configurationCriteria":[...]} for the solver. Options use their connection
	 * physicalid as the Id. Features appear only when they carry a key-in value, with Id "KeyIn_"
	 * plus the feature physicalid and a "Value" field. Rows whose status is not in stateFilterList
	 * are skipped. The filter match is exact and case-sensitive, unlike the case-insensitive
	 * checks used elsewhere.
	 */
	private JsonObjectBuilder createConfigCriteriaJSON(Context context, MapList mlOptionIds, StringList stateFilterList) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","createConfigCriteriaJSON");
		final String ID = "Id";
		final String STATE = "State";
		final String VALUE = "Value";

		String SELECT_ATTRIBUTE_CFG_SELECTION_STATUS="attribute["+ PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionStatus") + "]";
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_TYPE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
		String SELECT_ATTRIBUTE_CONFIGURATION_SELECTION_CRITERIA ="attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria") + "]";
		String KEYIN_VALUE_ATTRIBUTE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_KeyInValue") + "]";
		String TYPE_CONFIGURATION_OPTION = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");
		String TYPE_CONFIGURATION_FEATURE = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");

		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
		try {
			Map<String, String> mpOption;
			int nSize = mlOptionIds.size();
			JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
			for (int i = 0; i < nSize; i++) {
				JsonObjectBuilder arrayBuilderDetails = Json.createObjectBuilder();
				mpOption = (Map<String, String>) mlOptionIds.get(i);
				String oid = mpOption.get("id");
				// isKindOfObject is called per row, so each criterion costs a type lookup; rows
				// that are neither options nor features are left out of the JSON.
				if(isKindOfObject(context,oid, TYPE_CONFIGURATION_OPTION) ){
					String optionStatus = (String) mpOption.get(SELECT_ATTRIBUTE_CFG_SELECTION_STATUS);
					if(stateFilterList.contains(optionStatus))
					{
						arrayBuilderDetails.add(ID, (String) mpOption.get("physicalid[connection]"));
						arrayBuilderDetails.add(STATE, optionStatus);
						arrayBuilder.add(arrayBuilderDetails);
					}
				}else if(isKindOfObject(context,oid, TYPE_CONFIGURATION_FEATURE) ){
					String featureStatus = (String) mpOption.get(SELECT_ATTRIBUTE_CFG_SELECTION_STATUS);
					String keyInValue = (String)mpOption.get(KEYIN_VALUE_ATTRIBUTE);
					if(stateFilterList.contains(featureStatus) && !isNullOrEmpty(keyInValue))
					{
						arrayBuilderDetails.add(ID, "KeyIn_"+(String) mpOption.get("physicalid"));
						arrayBuilderDetails.add(STATE, featureStatus);
						arrayBuilderDetails.add(VALUE, keyInValue);
						arrayBuilder.add(arrayBuilderDetails);
					}
				}
			}
			jsonObjectBuilder.add("configurationCriteria", arrayBuilder);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
		return jsonObjectBuilder;
	}
}
