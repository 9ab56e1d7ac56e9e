package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;
import com.lanvebex.enovia.governance.modeler.AutoPromoteFirstRevision;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

public class ProductConfiguration extends ConfigurationSpecification implements IConfigurationSpecification
{

    /**
     * Clones each source PC in arrPCIds into a new PC under product strProductId and returns the
     * new ids in source order. When arrPCRevs is given it is indexed in step with arrPCIds, so it
     * needs at least as many entries. An mpOLDetails key set to "1" turns on its follow-up
     * operation. clonedPCIds receives the clones that lost configuration-structure options.
     */
    protected String[] clone(Context context, String[] arrPCIds, String strProductId, String[] clonedPCIds, Map<String, String> mpOLDetails, boolean isPortal, String[] arrPCRevs) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","clone");
        boolean isTrnxOpen = false;
        String[] arrClonePCIDs = new String[arrPCIds.length];
        String strNodeIds = "";
        ConfiguratorSolverManager solverManager = null;
        try {
            FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_FTR_TP"});
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","clone - start context product="+strProductId);
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","operation list="+mpOLDetails);
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","arrPCIds="+Arrays.asList(arrPCIds));
            if (null != arrPCRevs) {
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "arrPCRevs=" + Arrays.asList(arrPCRevs));
            }
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","DiscrepancyCheck="+isPortal);
            // An empty id list or a blank product id is rejected.
            if(arrPCIds == null || arrPCIds.length < 1 || isNullOrEmpty(strProductId))
            {
                String strMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput", context.getSession().getLanguage());
                throw new FrameworkException(strMessage);
            }
            StringBuilder sb = new StringBuilder(50);
            // sb collects detail that is appended to the no-access message.
            boolean hasModifyAccess = hasModifyAccess(context, strProductId, sb);
            if(!hasModifyAccess)
            {
                throw new FrameworkException((new StringBuilder()).append((String)GovernanceModelerCommon.getErrorMessageStringResource(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.NoModifyAccessForUser")).append(" ").append(sb.toString()).toString());
            }
            long currentMilliSecTime1 = System.currentTimeMillis();
            MapList mlproductConfigurationFeatures = new MapList();
            boolean isSameContext = false;
            MapList mlSelectedOptions = new MapList();
            List<String> lPartialClonedPCIDs = new ArrayList();
            Iterator<String> iPartialClonedPCIDs = null;
            List<String> lCFRelIds = new ArrayList();
            Map<String, String> mpCFIdCFRelId = new HashMap();
            List<String> lSourcePCIDs = new ArrayList();
            MapList mlTargetProductFeatures = new MapList();
            String sCurrentUser = context.getUser();
            JsonObject jaFeaturesList = null;
            JsonObject joRulesList = Json.createObjectBuilder().build();
            MapList mlSelectOptions = null;
            Map mpAttrToUpdate = new HashMap();
            boolean isTargetContextCloned = false;
            boolean isOperationSelected = mpOLDetails != null && mpOLDetails.size() > 0;
            GovernanceModelerCommon configurationCommonFactory = new GovernanceModelerCommon();
            String REL_SELECTED_OPTIONS = PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions");
            String PHYS_ID_SELECTED_OPTIONS_REL = (new StringBuilder()).append("relationship[").append(REL_SELECTED_OPTIONS).append("].physicalid").toString();
            boolean isModified = false;
            String ATTR_CONFIG_SEL_STATUS_NAME = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus");
            String ATTR_CONFIG_SEL_CRITERIA_NAME = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");
            String ATTR_CONFIG_SEL_STATUS = (new StringBuilder()).append("attribute[").append(ATTR_CONFIG_SEL_STATUS_NAME).append("]").toString();
            String ATTR_CONFIG_SEL_CRITERIA = (new StringBuilder()).append("attribute[").append(ATTR_CONFIG_SEL_CRITERIA_NAME).append("]").toString();
            String ATTR_KEY_IN_VALUE = (new StringBuilder()).append("attribute[").append(PropertyUtil.getSchemaProperty(context, "attribute_KeyInValue")).append("]").toString();
            String ATTR_LIST_PRICE = (new StringBuilder()).append("attribute[").append(PropertyUtil.getSchemaProperty(context, "attribute_ListPrice")).append("]").toString();
            String ATTR_CMPLTNSS_STATUS_OF_PRD_CFGN = (new StringBuilder()).append("attribute[").append(PropertyUtil.getSchemaProperty(context, "attribute_CompletenessStatus")).append("]").toString();
            String ATTR_EVALUATE_RULES = (new StringBuilder()).append("attribute[").append(PropertyUtil.getSchemaProperty(context, "attribute_EvaluateRules")).append("]").toString();
            String SELECTABLE_PARENT_PHYS_ID = "physicalid[parent]";
            boolean isPartialClone = false;
            String REL_CONFIGURATION_STRUCTURES = PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES");
            String CMPLTNSS_STATUS_NOT_VALIDATED = "Not Validated";
            String CMPLTNSS_STATUS_VALIDATION_PASSED = "Validation Passed";
            String CMPLTNSS_STATUS_VALIDATION_FAILED = "Validation Failed";
            String strUnknown = "Unknown";
            boolean hasSelectedOptionChanged = false;
            Map<String, String> mpCOtoCFPhysicalId = new HashMap();
            Map<String, String> mpCFIdCORelId = new HashMap();
            String sTypeProductRevision = "ProductRevision";
            MapList mlTargetProductFeaturesOriginal = null;
            MapList mlFormatedDataStructureOriginal = new MapList();
            JsonObject jaFeaturesListOriginal = null;
            JsonObject joRulesListOriginal = null;
            IConfiguratorSolverNode solverNode = null;
            ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon(strProductId);

            boolean isCompletenessOperationSelected = false;
            boolean isCheckAndUpdateRuleConsistency = false;
            boolean isValidateAndUpdateRuleConsistency = false;
            boolean isComputeAndUpdateListPrice = false;
            if(isOperationSelected)
            {
                isCompletenessOperationSelected = "1".equals(mpOLDetails.get("checkAndUpdateCompletenessStatus"));
                isCheckAndUpdateRuleConsistency = "1".equals(mpOLDetails.get("checkAndUpdateRuleConsistency"));
                isValidateAndUpdateRuleConsistency = "1".equals(mpOLDetails.get("validateAndUpdateRuleConsistency"));
                isComputeAndUpdateListPrice = "1".equals(mpOLDetails.get("computeAndUpdateListPrice"));
            }
            Product product = new Product(strProductId);
            Map mpProductDetails = product.getModelDetails(context, null);
            String strPhysicalIdProduct = (String)mpProductDetails.get("physicalid");
            int i = 0;
            String sCTPCId = "";
            // Each source PC runs in its own transaction. A failure aborts only the current one,
            // and clones already committed stay in place.
            for(String PC : arrPCIds)
            {
                ContextUtil.startTransaction(context, true);
                isTrnxOpen = true;
                setId(PC);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","clone - processing src PC="+PC);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","SOURCE mlSelectOptions="+getSelectedOptions(context, null));
                Map<String, String> mpSrcPCInfo = getPCDetailsForClone(context, strProductId);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","clone - mapSrcPCInfo src PC="+mpSrcPCInfo);
                isSameContext = Boolean.valueOf((String)mpSrcPCInfo.get("SameContextParent")).booleanValue();
                String autonamedName = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class",PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration"));
                BusinessObject createdPCBO = cloneObject(context, autonamedName,null!=arrPCRevs?arrPCRevs[i]:null, null);
                sCTPCId = createdPCBO.getObjectId(context);
                arrClonePCIDs[i] = sCTPCId;
                i++;
                // With auto-promote on, the fresh clone is moved straight to the In Work state of
                // the PC policy.
                if(AutoPromoteFirstRevision.isAutoPromoteActivated(context))
                {
                    String typeProductConfiguration = PropertyUtil.getSchemaProperty(context,  "policy_ProductConfiguration");
                    String sTypeProductConfigurationPolicy = PropertyUtil.getSchemaProperty(context, "policy",typeProductConfiguration ,"state_InWork");
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration", "Setting new cloned PC to In Work");
                    createdPCBO.current(context, sTypeProductConfigurationPolicy);
                }
                setId(sCTPCId);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","clone - new created PC="+sCTPCId);
                // The status attributes are reset on every clone. The later operations may
                // overwrite these entries before they are written.
                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_CompletenessStatus"), strUnknown);
                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), strUnknown);
                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_DesignValidationStatus"), CMPLTNSS_STATUS_NOT_VALIDATED);
                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_ValidationStatus"), CMPLTNSS_STATUS_NOT_VALIDATED);
                // The connections are made as the user agent. The push must stay paired with the
                // pop below.
                ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","connecting new PC to context product...");
                DomainRelationship.connect(context, product, PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration"), this);
                checkAndRemoveVPs(context);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","connecting as derived from="+PC);
                DomainRelationship.connect(context, DomainObject.newInstance(context, PC), PropertyUtil.getSchemaProperty(context, "relationship_DerivedFrom"), this);
                ContextUtil.popContext(context);
                DomainObject doCTPC = DomainObject.newInstance(context,createdPCBO);
                String REL_TOP_LEVEL_PART = PropertyUtil.getSchemaProperty(context,"relationship_TopLevelPart");
                // The clone must not keep the Top Level Part or EBOM connections copied from the
                // source.
                String relIdToDisconnect = doCTPC.getInfo(context, (new StringBuilder()).append("relationship[").append(REL_TOP_LEVEL_PART).append("].id").toString());
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("removing top level part connection ").append(relIdToDisconnect).toString());
                if(!isNullOrEmpty(relIdToDisconnect))
                {
                    DomainRelationship.disconnect(context, relIdToDisconnect);
                }
                String REL_EBOM = PropertyUtil.getSchemaProperty(context, "relationship_EBOM");
                relIdToDisconnect = doCTPC.getInfo(context, (new StringBuilder()).append("relationship[").append(REL_EBOM).append("].id").toString());
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("removing EBOM connection ").append(relIdToDisconnect).toString());
                if(!isNullOrEmpty(relIdToDisconnect))
                {
                    DomainRelationship.disconnect(context, relIdToDisconnect);
                }
                String REL_CONFIGTRATION_FILTER_CRITERIA = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFilterCriteria");
                boolean isMilestoneConnected = Boolean.valueOf((String)mpSrcPCInfo.get("MilestonePresent")).booleanValue();
                if(isMilestoneConnected)
                {
                    // The milestone filter is kept only when the clone stays in the source's
                    // product context.
                    if(!isSameContext)
                    {
                        String sToMilestoneRelID = getInfo(context, (new StringBuilder()).append("from[").append(REL_CONFIGTRATION_FILTER_CRITERIA).append("].id").toString());
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("removing milestone=").append(sToMilestoneRelID).toString());
                        DomainRelationship.disconnect(context, sToMilestoneRelID);
                    }
                }
                if(!isPortal)
                {
                    // The target dictionary is needed when the context changes or an operation
                    // needs the solver or options.
                    if(!isSameContext || isOperationSelected)
                    {
                        long currentMilliSecTime3 = System.currentTimeMillis();
                        mlSelectOptions = getSelectedOptions(context, null);
                        isTargetContextCloned = true;
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","TARGET mlSelectOptions="+mlSelectOptions);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("Time taken to getSelectedOptions if context product is not same and operation list present---> " ).append((System.currentTimeMillis() - currentMilliSecTime3)).toString());
                        String strFilterTokenChanged = "";
                        boolean startEffChanged = Boolean.valueOf((String)mpSrcPCInfo.get("StartEffPresent")).booleanValue();
                        boolean endEffChanged = Boolean.valueOf((String)mpSrcPCInfo.get("EndEffPresent")).booleanValue();
                        strFilterTokenChanged =	product.buildXMLFilterExpression(context, strPhysicalIdProduct, strProductId );
                        	
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","filter exoression="+strFilterTokenChanged);
                        
                        String sEncodedFilterBinary = configurationGovernanceCommon.getFilterCompiledBinary(context, strFilterTokenChanged,strPhysicalIdProduct , new StringList(sTypeProductRevision));
                        // With a milestone or effectivity on the source, the dictionary depends on
                        // that source, so it is rebuilt. Otherwise it is computed once and reused.
                        if(isMilestoneConnected || startEffChanged || endEffChanged)
                        {
                            mlproductConfigurationFeatures = getProductCfgFeatureDictionary(context, strProductId,mpSrcPCInfo);
                            mlTargetProductFeatures = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context,mlproductConfigurationFeatures);
                            jaFeaturesList = configurationGovernanceCommon.createFeaturesInputJson(context,mlTargetProductFeatures);
                            joRulesList = configurationGovernanceCommon.createRulesInputJson(context, strPhysicalIdProduct, mlFormatedDataStructureOriginal, sEncodedFilterBinary);
                        }
                        else
                        {
                            // the product dictionary and solver inputs are computed once and reused for later PCs
                            if(mlTargetProductFeaturesOriginal != null)
                            {
                                mlproductConfigurationFeatures = mlTargetProductFeaturesOriginal;
                                mlTargetProductFeatures = mlFormatedDataStructureOriginal;
                                jaFeaturesList = jaFeaturesListOriginal;
                                joRulesList = joRulesListOriginal;
                            }
                            else
                            {
                                long currentMilliSecTime2 = System.currentTimeMillis();
                                mlproductConfigurationFeatures = getProductCfgFeatureDictionary(context, strProductId,mpSrcPCInfo);
                                mlTargetProductFeaturesOriginal = mlproductConfigurationFeatures;
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("Time taken to getProductFeatureStructure once---> " ).append((System.currentTimeMillis() - currentMilliSecTime2)).toString());
                                mlTargetProductFeatures = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, mlTargetProductFeaturesOriginal);
                                mlFormatedDataStructureOriginal = mlTargetProductFeatures;
                                jaFeaturesList = configurationGovernanceCommon.createFeaturesInputJson(context,mlTargetProductFeatures);
                                jaFeaturesListOriginal = jaFeaturesList;
                                joRulesList = configurationGovernanceCommon.createRulesInputJson(context, strPhysicalIdProduct, mlFormatedDataStructureOriginal, sEncodedFilterBinary);
                                joRulesListOriginal = joRulesList;
                            }
                        }
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","formated data structure="+mlTargetProductFeatures);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","featuresJson="+jaFeaturesList);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","rulesJson="+joRulesList);
                        MapList mlInvalidOptions = new MapList();
                        // slNodeId holds every dictionary node. Configuration Features also map to
                        // their connection id for translating solver Ids.
                        int iFeatureSize = mlproductConfigurationFeatures.size();
                        StringList slNodeId = new StringList(iFeatureSize);
                        for(int j = 0; j < iFeatureSize; j++)
                        {
                            String sNodePhysicalID = (String)((Map)mlproductConfigurationFeatures.get(j)).get("physicalid");
                            slNodeId.add(sNodePhysicalID);
                            if(isKindOfObject(context, sNodePhysicalID, PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature")))
                            {
                                mpCFIdCFRelId.put(sNodePhysicalID, (String)((Map)mlproductConfigurationFeatures.get(j)).get("physicalid[connection]"));
                            }
                        }
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","mpCFIdCFRelId="+mpCFIdCFRelId);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","removing options that not in product's dictionary");
                        for(int j = 0; j < mlSelectOptions.size(); j++)
                        {
                            Map mpSelectionOption = (Map)mlSelectOptions.get(j);
                            if(!slNodeId.contains((String)mpSelectionOption.get("physicalid")))
                            {

                                mlInvalidOptions.add(mpSelectionOption);
                                // Dropping an option that hangs on a configuration-structure
                                // connection marks this clone as partial.
                                if(GovernanceModelerCommon.isKindOfRel(context,(String)mpSelectionOption.get("id[connection]"),REL_CONFIGURATION_STRUCTURES))
                                {
                                    isPartialClone = true;
                                }
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("removing mpSelectionOption=").append(mpSelectionOption).toString());
                                mlSelectOptions.remove(j);
                                // sCTPCId now holds the clone's physical id, not its object id.
                                // Later Selected Options connections use it as their end, and it
                                // is what gets recorded as partially cloned.
                                sCTPCId =doCTPC.getInfo(context, "physicalid");
                                if(isPartialClone && !lPartialClonedPCIDs.contains(sCTPCId))
                                {
                                    lPartialClonedPCIDs.add(sCTPCId);
                                }
                                // Step the index back after the removal so the row that shifted
                                // into slot j is still checked.
                                j--;
                            }

                            // Level-2 rows are options. Their connection id is mapped to the
                            // parent feature id, which the dismissed-option handling below relies
                            // on.
                            if("2".equalsIgnoreCase((String)mpSelectionOption.get("level")))
                            {
                                mpCOtoCFPhysicalId.put((String)mpSelectionOption.get("physicalid[connection]"),(String)mpSelectionOption.get("physicalid[parent]"));
                            }
                        }
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","mpCOtoCFPhysicalId="+mpCOtoCFPhysicalId);

                        int iSize = mlInvalidOptions.size();
                        String[] arrRelId = new String[iSize];
                        for(int j = 0; j < iSize; j++)
                        {
                            arrRelId[j] = (String)((Map)mlInvalidOptions.get(j)).get(PHYS_ID_SELECTED_OPTIONS_REL);
                        }

                        if(arrRelId != null && arrRelId.length > 0)
                        {
                            configurationCommonFactory.disconnect(context, arrRelId);
                            isModified = true;
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","removing options="+Arrays.asList(arrRelId));
                        }
                        if(!isPortal)
                        {
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","correcting rels before calling solver");
                            int iSelectedOptionsSize = mlSelectOptions.size();
                            MapList mlSelectOptionsTemp = new MapList();
                            for(int j = 0; j < iSelectedOptionsSize; j++)
                            {
                                Map mpSelectionOption = (Map)mlSelectOptions.get(j);
                                if(GovernanceModelerCommon.isKindOfRel(context, (String)mpSelectionOption.get("id[connection]"), PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures")))
                                {
                                    String strCorrectPhysicalId = (String)mpSelectionOption.get("physicalid");
                                    for(int k = 0; k < mlproductConfigurationFeatures.size(); k++)
                                    {
                                        Map map = (Map)mlproductConfigurationFeatures.get(k);
                                        if(map.containsValue(strCorrectPhysicalId))
                                        {
                                            String strCorrectConnId = (String)map.get("id[connection]");
                                            String strCorrectPhysicalIdConnection = (String)map.get("physicalid[connection]");
                                            String strSOId = (String)mpSelectionOption.get(PHYS_ID_SELECTED_OPTIONS_REL);
                                            String attrValueSelCriteria = (String)map.get(ATTR_CONFIG_SEL_CRITERIA);
                                            // Re-points the Selected Options connection to the
                                            // target product's Configuration Features connection,
                                            // so the option belongs to the new dictionary.
                                            MqlUtil.mqlCommand(context, "mod connection $1 torel $2 select $3 dump;", true, new String[] {
                                                    strSOId, strCorrectConnId, "physicalid"
                                            });
                                            mpSelectionOption.put("id[connection]", strCorrectConnId);
                                            mpSelectionOption.put("physicalid[connection]", strCorrectPhysicalIdConnection);
                                            mpSelectionOption.put(ATTR_CONFIG_SEL_CRITERIA, attrValueSelCriteria);
                                            break;
                                        }
                                    }
                                }
                                mlSelectOptionsTemp.add(mpSelectionOption);
                            }
                            mlSelectOptions = mlSelectOptionsTemp;
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updated selected option list="+mlSelectOptions);
                        }
                    }
                }
                if(isOperationSelected)
                {
                    if(isCheckAndUpdateRuleConsistency || isValidateAndUpdateRuleConsistency)
                    {
                        long currentMilliTime = System.currentTimeMillis();
                        // One solver node is created on first need and shared by all PCs. It is
                        // reset and reloaded per PC and deleted in the finally block.
                        solverManager = solverManager == null ? new ConfiguratorSolverManager() : solverManager;
                        strNodeIds = (strNodeIds == null || strNodeIds.isEmpty()) ? solverManager.createSolverNode() : strNodeIds ;
                        solverNode = solverNode == null ? solverManager.getSolverNode(strNodeIds) : solverNode;
                        solverNode.resetSolver();
                        solverNode.initSolverWithJSONs(jaFeaturesList.toString(), joRulesList.toString());
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","feeding solver with features="+jaFeaturesList.toString()+" \t rules="+joRulesList.toString());
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("Create solver node and init solver with json---> " ).append((System.currentTimeMillis() - currentMilliTime)).toString());
                    }

                    if(isCheckAndUpdateRuleConsistency || isValidateAndUpdateRuleConsistency)
                    {
                        String sComplianceStatus = (String)mpSrcPCInfo.get((new StringBuilder()).append("attribute[").append(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus")).append("]").toString());
                        boolean isEvaluateRules = Boolean.valueOf((String)mpSrcPCInfo.get(ATTR_EVALUATE_RULES)).booleanValue();
                        if(isEvaluateRules && isCheckAndUpdateRuleConsistency)
                        {
                            sComplianceStatus = checkPCRulesConsistency(context, solverNode, mlSelectOptions);
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","compliancy status="+sComplianceStatus);
                            if("Invalid".equals(sComplianceStatus))
                            {
                                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), "Invalid");
                            }
                            else if("Valid".equals(sComplianceStatus))
                                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), "Valid");
                        }
                        if(isValidateAndUpdateRuleConsistency)
                        {
                            int index;
                            StringList strSelections;
                            JsonObjectBuilder constraints;
                            strSelections = null;
                            index = 0;
                            strSelections = new StringList();
                            strSelections.add("Chosen");
                            strSelections.add("Dismissed");
                            strSelections.add("1");
                            strSelections.add("-1");
                            constraints = createConfigCriteriaJSON(context, mlSelectOptions, strSelections);
                            String currentSelectionStatus = "";
                            String selectedRelId = "";
                            String selectedConfigId = "";
                            String sCompletenessStatus = (String)mpSrcPCInfo.get(ATTR_CMPLTNSS_STATUS_OF_PRD_CFGN);
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","completed status="+sCompletenessStatus);
                            long currentMilliSeconds = System.currentTimeMillis();
                            String sInputPCX;
                            // A Hybrid completeness status asks the solver for multi-selection
                            // input.
                            if("Hybrid".equalsIgnoreCase(sCompletenessStatus))
                                sInputPCX = buildInputSolveMultiSelection(context, "true");
                            else
                                sInputPCX = buildInputSolveMultiSelection(context, "false");
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","solver's result 1="+solverNode.computeAnswer(sInputPCX));
                            sInputPCX = buildInputWithSolveAndDiagnoseAll(context, constraints);
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","input to solver="+sInputPCX);
                            String jsonResult=solverNode.computeAnswer(sInputPCX);
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","solver's result 2="+jsonResult);
                            JsonObject jaResult=GovernanceModelerCommon.getJsonObjectFromJsonString(jsonResult).getJsonObject("_data");
                            solverNode.solveAndDiagnoseAll(constraints.build().toString());
                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("time taken to Solve and DiagnoseAll---> " ).append((System.currentTimeMillis() - currentMilliSeconds)).toString());

                            if(!isNullOrEmpty(jsonResult))
                            {
                                boolean isValid = true;
                                Map mpCriteriaStateRel = new HashMap();
                                List listCTPCIDsValid = new ArrayList();
                                List listRemoveIds = new ArrayList();
                                StringList strSelectables = new StringList((new StringBuilder()).append("to[").append(PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures")).append("].physicalid").toString());
                                strSelectables.add((new StringBuilder()).append("to[").append(PropertyUtil.getSchemaProperty(context, "relationship_VariesBy")).append("].physicalid").toString());
                                JsonArray configurationCriteriaArray=jaResult.getJsonArray("configurationCriteria");
                                for(int criteriaIndex = 0; criteriaIndex < configurationCriteriaArray.size(); criteriaIndex++)
                                {
                                    Map configurationCriteriaMap = new HashMap();
                                    JsonObject criteria=(JsonObject) configurationCriteriaArray.get(criteriaIndex);
                                    currentSelectionStatus=criteria.getString("State");                                      

                                    // Only these four solver states yield a criteria entry. An
                                    // option in any other state is missing from listCTPCIDsValid
                                    // and becomes a removal candidate below.
                                    if("Chosen".equalsIgnoreCase(currentSelectionStatus) || "Default".equalsIgnoreCase(currentSelectionStatus) || "Required".equalsIgnoreCase(currentSelectionStatus) || "Dismissed".equalsIgnoreCase(currentSelectionStatus))
                                    {
                                        selectedRelId=criteria.getString("Id");

                                        // An Id that names an existing object is translated
                                        // through mpCFIdCFRelId to its connection id. Any other Id
                                        // is kept as given.
                                        if(new DomainObject(selectedRelId).exists(context))
                                        {
                                            selectedConfigId = (String)mpCFIdCFRelId.get(selectedRelId);
                                        }
                                        else
                                            selectedConfigId = selectedRelId;

                                        // Dismissed criteria are still recorded as valid with
                                        // their state. They also drive the narrower removal rule
                                        // below.
                                        if("Dismissed".equalsIgnoreCase(currentSelectionStatus))
                                            listRemoveIds.add(selectedConfigId);
                                        listCTPCIDsValid.add(selectedConfigId);
                                        configurationCriteriaMap.put(PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus"), currentSelectionStatus);
                                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","adding new SO to selected option list="+configurationCriteriaMap);
                                        mpCriteriaStateRel.put(selectedConfigId, configurationCriteriaMap);
                                    }
                                }
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updated SO list="+mpCriteriaStateRel);

                                JsonValue jsonObjectConflict=(JsonValue) jaResult.get("conflicts");

                                if(isEvaluateRules)
                                {
                                    // an empty conflicts value serializes to two characters
                                    if((jsonObjectConflict.toString().length()==2))
                                        mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), "Valid");
                                    else
                                        mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), "Invalid");
                                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updated attr map="+mpAttrToUpdate);
                                }
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","checking current SO list against valid ones.....");
                                List lDisconnectIds = new ArrayList();
                                for(index = 0; index < mlSelectOptions.size(); index++)
                                {
                                    Map mpSelectionOption = (Map)mlSelectOptions.get(index);
                                    // An option the solver did not return is removed outright when
                                    // nothing was dismissed. When something was dismissed, it is
                                    // removed only if it matches a dismissed option's mapping and
                                    // is not that option's parent feature.
                                    if(!listCTPCIDsValid.contains((String)mpSelectionOption.get("physicalid[connection]")))
                                    {
                                        if(listRemoveIds.size() > 0)
                                        {
                                            for(int i1 = 0; i1 < listRemoveIds.size(); i1++)
                                            {
                                                String sFeatureId = (String)listRemoveIds.get(i1);
                                                if(mpCOtoCFPhysicalId.containsKey(sFeatureId) && !((String)mpSelectionOption.get("physicalid")).equalsIgnoreCase((String)mpCOtoCFPhysicalId.get(sFeatureId)))
                                                {
                                                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","removing SO="+mpSelectionOption);
                                                    mlSelectOptions.remove(index);
                                                    index--;
                                                    lDisconnectIds.add(mpSelectionOption.get(PHYS_ID_SELECTED_OPTIONS_REL));
                                                }
                                            }

                                        } else
                                        {
                                            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","removing SO="+mpSelectionOption);
                                            mlSelectOptions.remove(index);
                                            index--;
                                            lDisconnectIds.add(mpSelectionOption.get(PHYS_ID_SELECTED_OPTIONS_REL));
                                        }
                                    }
                                }

                                String sDisconnetedIds[] = new String[lDisconnectIds.size()];
                                lDisconnectIds.toArray(sDisconnetedIds);
                                if(sDisconnetedIds != null && sDisconnetedIds.length > 0)
                                {
                                    configurationCommonFactory.disconnect(context, sDisconnetedIds);
                                    isModified = true;
                                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","removing connections="+lDisconnectIds);
                                }
                                StringList strExistingIds = new StringList();
                                Map mpCFIdRelId = new HashMap();
                                for(int j1 = 0; j1 < mlSelectOptions.size(); j1++)
                                {
                                    String strId = (String)((Map)mlSelectOptions.get(j1)).get("physicalid[connection]");
                                    strExistingIds.add(strId);
                                    mpCFIdRelId.put(strId, (String)((Map)mlSelectOptions.get(j1)).get(PHYS_ID_SELECTED_OPTIONS_REL));
                                }
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","new valid SOs to be added="+mpCFIdRelId);

                                // Each valid criterion without a Selected Options connection gets
                                // one to the clone. Its row is built in the same shape as
                                // getSelectedOptions rows, so the completeness and price steps
                                // read it the same way.
                                for(int k1 = 0; k1 < listCTPCIDsValid.size(); k1++)
                                {
                                    String PHYSICAL_ID_CONNECTION = (String)listCTPCIDsValid.get(k1);
                                    if(!strExistingIds.contains(PHYSICAL_ID_CONNECTION))
                                    {
                                        String newCFRelId = configurationCommonFactory.connectObject(context, PHYSICAL_ID_CONNECTION, new RelationshipType(REL_SELECTED_OPTIONS), sCTPCId, true);
                                        DomainRelationship domRel = DomainRelationship.newInstance(context, newCFRelId);
                                        domRel.setAttributeValues(context, (Map)mpCriteriaStateRel.get(PHYSICAL_ID_CONNECTION));
                                        StringList slRelSelect = new StringList();
                                        slRelSelect.add(ATTR_KEY_IN_VALUE);
                                        slRelSelect.add(ATTR_CONFIG_SEL_STATUS);
                                        Hashtable hashAttr = domRel.getRelationshipData(context, slRelSelect);
                                        String sToPCVariabilitySelect = "to.physicalid";
                                        String sFromPCSelect = "from.physicalid";
                                        StringList slRelSelectFeature = new StringList(sToPCVariabilitySelect);
                                        slRelSelectFeature.add(ATTR_LIST_PRICE);
                                        slRelSelectFeature.add(sFromPCSelect);
                                        slRelSelectFeature.add(sFromPCSelect);
                                        slRelSelectFeature.add(ATTR_CONFIG_SEL_CRITERIA);
                                        DomainRelationship domRelFeature = DomainRelationship.newInstance(context, PHYSICAL_ID_CONNECTION);
                                        Hashtable hashAttrFeature = domRelFeature.getRelationshipData(context, slRelSelectFeature);
                                        Map mpRelFields = new HashMap();
                                        mpRelFields.put("id[connection]", PHYSICAL_ID_CONNECTION);
                                        mpRelFields.put(ATTR_KEY_IN_VALUE, hashAttr.containsKey(ATTR_KEY_IN_VALUE) ? ((StringList)hashAttr.get(ATTR_KEY_IN_VALUE)).size() <= 0 ? "" : ((StringList)hashAttr.get(ATTR_KEY_IN_VALUE)).get(0) : "");
                                        mpRelFields.put(ATTR_LIST_PRICE, hashAttrFeature.containsKey(ATTR_LIST_PRICE) ? ((StringList)hashAttrFeature.get(ATTR_LIST_PRICE)).size() <= 0 ? "" : ((StringList)hashAttrFeature.get(ATTR_LIST_PRICE)).get(0) : "");
                                        mpRelFields.put(ATTR_CONFIG_SEL_STATUS, hashAttr.containsKey(ATTR_CONFIG_SEL_STATUS) ? ((StringList)hashAttr.get(ATTR_CONFIG_SEL_STATUS)).size() <= 0 ? "" : ((StringList)hashAttr.get(ATTR_CONFIG_SEL_STATUS)).get(0) : "");
                                        mpRelFields.put("physicalid", hashAttrFeature.containsKey(sToPCVariabilitySelect) ? ((StringList)hashAttrFeature.get(sToPCVariabilitySelect)).size() <= 0 ? "" : ((StringList)hashAttrFeature.get(sToPCVariabilitySelect)).get(0) : "");
                                        mpRelFields.put(SELECTABLE_PARENT_PHYS_ID, hashAttrFeature.containsKey(sFromPCSelect) ? ((StringList)hashAttrFeature.get(sFromPCSelect)).size() <= 0 ? "" : ((StringList)hashAttrFeature.get(sFromPCSelect)).get(0) : "");
                                        mpRelFields.put(PHYS_ID_SELECTED_OPTIONS_REL, newCFRelId);
                                        mpRelFields.put(ATTR_CONFIG_SEL_CRITERIA, hashAttrFeature.containsKey(ATTR_CONFIG_SEL_CRITERIA) ? ((StringList)hashAttrFeature.get(ATTR_CONFIG_SEL_CRITERIA)).size() <= 0 ? "" : ((StringList)hashAttrFeature.get(ATTR_CONFIG_SEL_CRITERIA)).get(0) : "");
                                        // Level is "1" for a Configuration Feature and "2" for a
                                        // Configuration Option. Other types get no level.
                                        if(GovernanceModelerCommon.isKindOfObject(context, (String)mpRelFields.get("physicalid"), PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature")))
                                            mpRelFields.put("level", "1");
                                        else if(GovernanceModelerCommon.isKindOfObject(context, (String)mpRelFields.get("physicalid"), PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption")))
                                            mpRelFields.put("level", "2");
                                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","new SOs details="+mpRelFields);
                                        mlSelectOptions.add(mpRelFields);
                                        hasSelectedOptionChanged = true;
                                        isModified = true;
                                    } else
                                    {
                                        // An existing connection only gets its selection status
                                        // updated from the solver result, both in the database and
                                        // in the cached row.
                                        String relId = (String)mpCFIdRelId.get(PHYSICAL_ID_CONNECTION);
                                        DomainRelationship newDomRel = DomainRelationship.newInstance(context, relId);
                                        Map mpAttr = (Map)mpCriteriaStateRel.get(PHYSICAL_ID_CONNECTION);
                                        newDomRel.setAttributeValues(context, mpAttr);
                                        for(int k2 = 0; k2 < mlSelectOptions.size(); k2++)
                                        {
                                            Map mpSelectionOption = (Map)mlSelectOptions.get(k2);
                                            if(relId.equals((String)mpSelectionOption.get(PHYS_ID_SELECTED_OPTIONS_REL)))
                                            {
                                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updating Config Sel Status="+mpSelectionOption);
                                                mpSelectionOption.put((new StringBuilder()).append("attribute[").append(ATTR_CONFIG_SEL_STATUS_NAME).append("]").toString(), mpAttr.get(ATTR_CONFIG_SEL_STATUS_NAME));
                                            }
                                        }

                                    }
                                }

                            } else
                            {
                                // An empty solver answer marks the PC Invalid.
                                mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_RuleCompliancyStatus"), "Invalid");
                                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Rule Compliancy Status is INVALID");
                            }
                        }
                    }
                }
                // Rebuilds the list as each level-1 feature followed by its level-2 options. For
                // example, [O1(parent F1), F1, F2] becomes [F1, O1, F2]. Rows whose level is
                // neither "1" nor "2" are dropped.
                if(hasSelectedOptionChanged)
                {
                    MapList mlFinalList = new MapList();
                    int iSelectedSize = mlSelectOptions.size();
                    for(int j = 0; j < iSelectedSize; j++)
                    {
                        Map mpSelectionOption = (Map)mlSelectOptions.get(j);
                        // Every row must carry a "level" value, otherwise this comparison throws.
                        if(((String)mpSelectionOption.get("level")).equals("1"))
                        {
                            mlFinalList.add(mpSelectionOption);
                            String strCFPhysicalId = (String)mpSelectionOption.get("physicalid");
                            for(int k = 0; k < iSelectedSize; k++)
                            {
                                Map map = (Map)mlSelectOptions.get(k);
                                if(((String)map.get("level")).equals("2") && strCFPhysicalId.equals((String)map.get("physicalid[parent]")))
                                {
                                    mlFinalList.add(map);
                                }
                            }
                        }
                    }

                    mlSelectOptions = mlFinalList;
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","restructure data SO based on level="+mlSelectOptions);
                }
                if(!isSameContext)
                {
                    if(isPortal)
                    {
                        correctSelectedOptionsAfterClone(context, strProductId, sCTPCId);
                        isModified = true;
                    }
                }
                if(isCompletenessOperationSelected)
                {
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","check and update completeness status");
                    // Completeness compares the final option list against the target dictionary.
                    String sCompletenessStatus = checkPCCompletenessStatus(context,
                            ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, mlSelectOptions), mlTargetProductFeatures);
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updating content for completeness status="+sCompletenessStatus);
                    mpAttrToUpdate.put(PropertyUtil.getSchemaProperty(context, "attribute_CompletenessStatus"), sCompletenessStatus);
                }
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","setting attr contents="+mpAttrToUpdate);
                setAttributeValues(context, mpAttrToUpdate);
                if(isComputeAndUpdateListPrice)
                {
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updating total list price");
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","SO list present? "+isTargetContextCloned);
                    // The price needs the current options, so they are read when the branch above
                    // did not load them.
                    if(!isTargetContextCloned)
                    {
                        mlSelectOptions = getSelectedOptions(context, null);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Retrieving SO list="+mlSelectOptions);
                    }
                    recomputeTotalListPrice(context, mlSelectOptions, true);
                }
                // This request lets the PC filter binary be recomputed after changed options or a
                // new context.
                if(isModified || !isSameContext)
                {
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","updating PC Filter Binary");
                    PropertyUtil.setGlobalRPEValue(context, "UpdatePCFilterBinary", "TRUE");
                }
                ContextUtil.commitTransaction(context);
                isTrnxOpen = false;
            }
            // Partial clones are copied into clonedPCIds. The array is allocated only when none is
            // passed, so a supplied array must be large enough.
            if(!lPartialClonedPCIDs.isEmpty())
            {
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","lPartialClonedPCIDs="+lPartialClonedPCIDs);
                if(clonedPCIds == null)
                {
                    clonedPCIds = new String[lPartialClonedPCIDs.size()];
                }
                iPartialClonedPCIDs = lPartialClonedPCIDs.iterator();
                int k1 = 0;
                do
                {
                    if(!iPartialClonedPCIDs.hasNext())
                        break;
                    String strPartialCloned = new String((String)iPartialClonedPCIDs.next());
                    clonedPCIds[k1++] = strPartialCloned;
                } while(true);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","partial cloned list="+Arrays.asList(clonedPCIds));
            }
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",(new StringBuilder()).append("Total time to clone PC(ms)---> " ).append((System.currentTimeMillis() - currentMilliSecTime1)).toString());

        }

        catch(Exception e)
        {
            // Only the open per-PC transaction is aborted before the error is rethrown.
            if(isTrnxOpen)
                ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }

        finally {
            // The solver node is released even on failure. An error here replaces any earlier
            // exception.
            if (!isNullOrEmpty(strNodeIds) && solverManager!=null) {
                try {
                    solverManager.deleteSolverNode(strNodeIds);
                } catch (Exception exception) {
                    throw new FrameworkException(exception);
                }
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","Solver Instance (node) used in PC Clone has been deleted.");
            }
        }
        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration","cloned list="+Arrays.asList(arrClonePCIDs));
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return arrClonePCIDs;
    }

}
