package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerServices;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

public class Product extends com.lanvebex.enovia.productline.modeler.Product {

    private final String CFGMDLPRODUCT = this.getClass().getName();
    private List<String> _allAllocatedRelPIDList = null;

    /**
     * Groups the given objects by their qualifying parent physical id. Each entry holds
     * "ToBeProcessedObjList" and "ToBeProcessedRelList" in matching order. With addOperation the
     * allocated relationship PIDs are stored in _allAllocatedRelPIDList instead of returned;
     * otherwise each entry also gets "allocatedList" and "allocatedRelPIDList" from the filtered
     * variant values or variability options. Orphaned objects cause a FrameworkException listing
     * their ids after all rows are read.
     */
    private Map<String, Map<String, List<String>>> getAllocationData(Context context, String[] objectIds, String type, String relPattern, boolean addOperation, boolean bFromImport) throws FrameworkException {
        Map<String, Map<String, List<String>>> returnMap = new HashMap<>();

        ConfigTrace.TraceIn(CFGMDLPRODUCT, "getAllocationData");
        ConfigTrace.Trace(CFGMDLPRODUCT, "type=" + type + "; sRelPattern=" + relPattern + "; addOperation=" + addOperation + "; bFromImport=" + bFromImport);
        try {

            List<String> errorList = new ArrayList<>();

            // need to get select values on the allocated object
            String strRelationshipPID = "to[" + relPattern + "].physicalid";
            String strFromPID = "to[" + relPattern + "].from.physicalid";
            String strFromPolicy = "to[" + relPattern + "].from.policy";
            String strFromRev = "to[" + relPattern + "].from.revision";
            String strCompiledFormAttr = "to[" + relPattern + "].attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_EffectivityCompiledForm") + "]";
            String strRelExists = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_VariantValues") + ","
                    + PropertyUtil.getSchemaProperty(context, "relationship_GroupedVariabilityCriteria") + "|attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_EffectivityCompiledForm") + "]!=null" + "]";

            String strPolicy = PropertyUtil.getSchemaProperty(context, "policy_PerpetualResource");

            StringList slSelectables = new StringList(strFromPID);
            slSelectables.add(strFromPolicy);
            slSelectables.add(strFromRev);
            slSelectables.add(strRelExists);
            slSelectables.add(strRelationshipPID);
            slSelectables.add(strCompiledFormAttr);

            BusinessObjectWithSelectList bwsUnallocatedList = BusinessObject.getSelectBusinessObjectData(context, objectIds, slSelectables);

            // Rows from getSelectBusinessObjectData are consumed in the same order as objectIds;
            // this index maps each row back to its input id.
            int failedObjectIndex = 0;
            String strObjId = "";
            // allocation variables
            Object inputGroupId = null;
            Object inputGroup = null;
            Object inputMap = null;
            Object allocatedSet = null;
            Object allocatedVector = null;
            Object unallocatedTransient = null;
            Object unallocatedPersistent = null;
            Object allocatedRevs = null;


            // compiled form attribute per relationship PID
            Map<String, String> relIdCompForm = new HashMap<>();
            int pid1Index = 0;
            int pid2Index = 0;
            if (bwsUnallocatedList != null && bwsUnallocatedList.size() > 0) {
                Iterator<BusinessObjectWithSelect> iterUnallocatedList = bwsUnallocatedList.iterator();

                // filter for model
                Map mVplmModel = getModelDetails(context, null);
                String verPolicy = (String) mVplmModel.get("physicalid");
                String filterExpXML = buildXMLFilterExpression(context, verPolicy, getObjectId(context));
                ConfigTrace.Trace(CFGMDLPRODUCT, "context MV=" + getObjectId(context));
                ConfigTrace.Trace(CFGMDLPRODUCT, "Model info=" + mVplmModel);
                ConfigTrace.Trace(CFGMDLPRODUCT, "filter exp xml=" + filterExpXML);

                String serverSetting = GovernanceModelerServices.getEnvValue(context, "GOVIMPORTSKIPEFFODT");
                String filterExpCompiledForm = getFilterBinary(context);
                ConfigTrace.Trace(CFGMDLPRODUCT, "MV Filter Compiled Form=" + filterExpCompiledForm);

                while (iterUnallocatedList.hasNext()) {

                    BusinessObjectWithSelect bwsObject = iterUnallocatedList.next();

                    ConfigTrace.Trace(CFGMDLPRODUCT, "map=" + bwsObject.getHashtable());

                    String strRelExistBool = "";
                    strRelExistBool = bwsObject.getSelectData("to[" + relPattern + "]");
                    ConfigTrace.Trace(CFGMDLPRODUCT, "strRelExists=" + strRelExistBool);
                    StringList slRelPID = bwsObject.getSelectDataList(strRelationshipPID);
                    ConfigTrace.Trace(CFGMDLPRODUCT, "slRelPID=" + slRelPID);

                    ConfigTrace.Trace(CFGMDLPRODUCT, "Use slRelPID to check as RelExists is false - IR-1263379-3DEXPERIENCER2023x_HF2 - NORTHWIND.");

                    // Unless the GOVIMPORTSKIPEFFODT setting is "YES" or the call comes from
                    // import, an object with no incoming relationship of the pattern is recorded
                    // as orphaned and skipped; the index still advances so later rows stay aligned
                    // with objectIds.
                    if (!"YES".equalsIgnoreCase(serverSetting) && !bFromImport && ((null == slRelPID) || (slRelPID.size() < 1))) {
                        errorList.add(objectIds[failedObjectIndex]);
                        // failedObjectIndex is the position of the current row in objectIds, so it
                        // must advance on every path through the loop, skipped rows included.
                        failedObjectIndex++;
                        continue;
                    }
                    StringList slFromPID = bwsObject.getSelectDataList(strFromPID);
                    StringList slFromRev = bwsObject.getSelectDataList(strFromRev);
                    StringList slFromPolicy = bwsObject.getSelectDataList(strFromPolicy);
                    StringList slCompiledForm = bwsObject.getSelectDataList(strCompiledFormAttr);
                    int fromListSize = slFromPID.size();
                    int counter = 0;
                    // The from PID, revision, policy, relationship PID and compiled form lists are
                    // read by the same index i, so they are assumed to be parallel and of equal
                    // length.
                    for (int i = 0; i < fromListSize; i++) {
                        String strPID = slFromPID.get(i);
                        String strFromPolicyValue = (String) slFromPolicy.get(i);
                        String strRev = (String) slFromRev.get(i);
                        // does the map already contain the pid?
                        // if not, check the revision and policy to see if they are "-"
                        // and "Perpetual"
                        // if so then continue
                        if (!returnMap.containsKey(strPID) && "-".equals(strRev) && strPolicy.equals(strFromPolicyValue)) {
                            ConfigTrace.Trace(CFGMDLPRODUCT, "getAllocationData counter----" + counter);
                            // an allocation can only be made on ONE model object
                            if (counter > 0) {
                                ConfigTrace.TraceOut(CFGMDLPRODUCT);
                                throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.ObjectConnectedToTwoParent",
                                        context.getSession().getLanguage()));
                            }
                            // initialize the data structure
                            Map<String, List<String>> objMap = new HashMap<>();
                            List<String> list = new ArrayList<>();
                            List<String> relPIDlist = new ArrayList<>();
                            list.add(objectIds[failedObjectIndex]);
                            relPIDlist.add(slRelPID.get(i));
                            objMap.put("ToBeProcessedObjList", list);
                            objMap.put("ToBeProcessedRelList", relPIDlist);
                            returnMap.put(strPID, objMap);
                            counter++;
                        } else if (returnMap.containsKey(strPID) && "-".equals(strRev) && strPolicy.equals(strFromPolicyValue)) {
                            // add to the existing entry
                            Map<String, List<String>> objMap = returnMap.get(strPID);
                            List<String> allToBeProcessList = (objMap.get("ToBeProcessedObjList"));
                            allToBeProcessList.add(objectIds[failedObjectIndex]);

                            List<String> allToBeProcessedRelList = (objMap.get("ToBeProcessedRelList"));
                            allToBeProcessedRelList.add(slRelPID.get(i));
                        }

                        // Recorded for every incoming relationship, qualifying or not, so the
                        // allocation check below can see all compiled forms keyed by relationship
                        // PID.
                        relIdCompForm.put(slRelPID.get(i), slCompiledForm.get(i));
                    }

                    failedObjectIndex++;
                }

                ConfigTrace.Trace(CFGMDLPRODUCT, "allocationMap=" + returnMap);
                ConfigTrace.Trace(CFGMDLPRODUCT, "relPIDToCompiledBinary=" + relIdCompForm);

                if (addOperation) {
                    // Allocate the Variants/OG to eff object

                    List<String> allToBeProcessedRelPIDList = new ArrayList<>();

                    if (returnMap.size() > 0) {
                        // get all to be processed rel pids

                        Iterator<Map<String, List<String>>> iterAllToBeProcessList = returnMap.values().iterator();
                        while (iterAllToBeProcessList.hasNext()) {
                            Map<String, List<String>> objMap = iterAllToBeProcessList.next();
                            List<String> relPIDlist = objMap.get("ToBeProcessedRelList");
                            allToBeProcessedRelPIDList.addAll(relPIDlist);
                        }

                        ConfigTrace.Trace(CFGMDLPRODUCT, "allToBeProcessedRelPIDList=" + allToBeProcessedRelPIDList);

                        // _allAllocatedRelPIDList first collects the default (shared) rel PIDs
                        _allAllocatedRelPIDList = new ArrayList<>();
                        List<String> sharedRelPIDs = new ArrayList<>();
                        // gather all the shared relPIDs out

                        relIdCompForm.forEach((relId, compformbinary) -> {
                            // check to see if compform attr is not set
                            if (!bFromImport && isNullOrEmpty(compformbinary)) {
                                _allAllocatedRelPIDList.add(relId);
                            }
                        });

                        // remove the shared rels PID from the list that will be used for eff allocation
                        for (String relId : _allAllocatedRelPIDList) {
                            relIdCompForm.remove(relId);
                        }
                        // Both names refer to the same list, so later additions to
                        // _allAllocatedRelPIDList also show up in sharedRelPIDs.
                        sharedRelPIDs = _allAllocatedRelPIDList;
                        ConfigTrace.Trace(CFGMDLPRODUCT, "default sharedRelPIDs=" + sharedRelPIDs);

                        ConfigTrace.Trace(CFGMDLPRODUCT, "relPIDToCompiledBinary size=" + relIdCompForm.size());

                        // dont execute if the first rel is shared as all will be shared (supposedly)
                        if (relIdCompForm.size() > 0 && (!isNullOrEmpty(relIdCompForm.get(allToBeProcessedRelPIDList.get(0))))) {
                            if (!bFromImport) {

                                List<String> allAllocatedList = EffectivityService.getAllocated(context, filterExpCompiledForm, relIdCompForm);
                                ConfigTrace.Trace(CFGMDLPRODUCT, "allocatedPIDList=" + allAllocatedList);
                                _allAllocatedRelPIDList.addAll(allAllocatedList);
                            }
                        }

                        ConfigTrace.Trace(CFGMDLPRODUCT, "Resulting Allocated Rel PID List=" + _allAllocatedRelPIDList);
                    }
                } else {
                    String VARIANTVALUES = PropertyUtil.getSchemaProperty(context, "relationship_VariantValues");
                    MapList mlAllVariantsOrOptionsWithFilter = new MapList();

                    // now we need to get the allocated variabilites / options
                    for (String objectId : returnMap.keySet()) {

                        ConfigTrace.Trace(CFGMDLPRODUCT, "Variant/OG=" + objectId);

                        List<String> allocatedList = new ArrayList<>();
                        List<String> allocatedRelPIDList = new ArrayList<>();
                        List<String> allocatedStatusList = new ArrayList<>();

                        // The relationship pattern decides the source: the VariantValues
                        // relationship reads variant values, any other pattern reads variability
                        // options, both filtered by the context's compiled filter.
                        if (VARIANTVALUES.equals(relPattern)) {
                            Variant variant = new Variant(objectId);
                            mlAllVariantsOrOptionsWithFilter = variant.getVariantValues(context, null, null, filterExpCompiledForm);
                            ConfigTrace.Trace(CFGMDLPRODUCT, "Variant with Filter=" + mlAllVariantsOrOptionsWithFilter);

                        } else {
                            VariabilityGroup optionGroup = new VariabilityGroup(objectId);
                            mlAllVariantsOrOptionsWithFilter = optionGroup.getVariabilityOptions(context, null, null, filterExpCompiledForm);
                            ConfigTrace.Trace(CFGMDLPRODUCT, "Option Group with filter=" + mlAllVariantsOrOptionsWithFilter);
                        }
                        Iterator<Map<String, String>> iter = mlAllVariantsOrOptionsWithFilter.iterator();
                        while (iter.hasNext()) {
                            Map<String, String> map = (Map<String, String>) iter.next();
                            String connectionPID = map.get("physicalid[connection]");
                            // allocatedList holds two entries per row, id then physicalid, so it
                            // is twice as long as allocatedRelPIDList.
                            allocatedList.add(map.get("id"));
                            allocatedList.add(map.get("physicalid"));
                            allocatedRelPIDList.add(connectionPID);
                        }
                        Map<String, List<String>> objMap = returnMap.get(objectId);
                        objMap.put("allocatedList", allocatedList);
                        objMap.put("allocatedRelPIDList", allocatedRelPIDList);
                    }
                }
            }
            ConfigTrace.Trace(CFGMDLPRODUCT, "error list=" + errorList);

            if (errorList.size() > 0) {
                String infoMsg = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.OrphanedObject", context.getSession().getLanguage());
                throw new FrameworkException(infoMsg + ":" + errorList);
            }

        } catch (Exception e) {
            throw new FrameworkException(e);

        }

        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return returnMap;

    }

    

    /**
     * Returns the first connection of the Model to the given Variant Parameter
     * 
     * @param Context
     * @param sModelID
     * @param sFeatureID
     * @return Map
     * @throws FrameworkException
     */
    private Map<String, String> getConnection(Context context, String sModelID, String sFeatureID) throws FrameworkException {
        Map hmConnection = new HashMap();
        try {
            StringList slObjectSelects = new StringList();
            slObjectSelects.add("id");
            slObjectSelects.add("physicalid");

            StringList slRelationshipSelects = new StringList();
            slRelationshipSelects.add("id[connection]");

            // Matches the feature by either object id or physical id, so callers may pass either
            // form.
            String relPIDSelect = "(" + "id" + " == \"" + sFeatureID + "\"" + " || " + "physicalid" + " == \"" + sFeatureID + "\")";
            DomainObject doModel = DomainObject.newInstance(context, sModelID);

            MapList mlRelatedObjects = doModel.getRelatedObjects(context, // context
                    PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures"), // relationshipPattern
                    PropertyUtil.getSchemaProperty(context, "type_VariantParameter"), // objectPattern
                    slObjectSelects, // objectSelects
                    slRelationshipSelects, // relationshipSelects
                    false, // getTo
                    true, // getFrom
                    (short) 1, // recursionLevel
                    relPIDSelect, // objectWhere
                    null, // relationshipWhere
                    1); // limit

            if (mlRelatedObjects != null && mlRelatedObjects.size() > 0)
                hmConnection = (Map) mlRelatedObjects.get(0);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return hmConnection;
    }

    public boolean addVariantParameters(Context context, String[] variantParameterIds) throws FrameworkException {
        ConfigTrace.TraceIn(CFGMDLPRODUCT, "addVariantParameters");

        boolean result = allocateDealloctateVariantParameters(context, variantParameterIds, "add");

        ConfigTrace.Trace(CFGMDLPRODUCT, "Add Variant Parameters completed.");
        ConfigTrace.TraceOut(CFGMDLPRODUCT);

        return result;

    }


    public boolean removeVariantParameters(Context context, String[] variantParameterIds) throws FrameworkException {
        ConfigTrace.TraceIn(CFGMDLPRODUCT, "removeVariantParameters");
        boolean result = allocateDealloctateVariantParameters(context, variantParameterIds, "remove");

        ConfigTrace.Trace(CFGMDLPRODUCT, "Remove Variant Parameters completed.");
        ConfigTrace.TraceOut(CFGMDLPRODUCT);

        return result;

    }


    /**
     * Adds or removes the product revision effectivity of the given Variant Parameters
     * on their connection to the model; with "add" a missing connection is created first.
     */
    private boolean allocateDealloctateVariantParameters(Context context, String[] variantParameterIds, String action) throws FrameworkException {
        ConfigTrace.TraceIn(CFGMDLPRODUCT, "allocateDealloctateVariantParameters");
        boolean transactionActive = false;

        // Null or empty input returns false without opening a transaction.
        if (variantParameterIds != null && variantParameterIds.length >= 1) {
            boolean result;
            try {
                FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_FTR_TP"});
                ContextUtil.startTransaction(context, true);
                transactionActive = true;

                ConfigTrace.Trace(CFGMDLPRODUCT, "set to skip CF/CO rels transaction notification triggers when Selected Options is created / removed");
                // Set before any connect or effectivity change so the notification triggers for
                // CF/CO relationships are skipped for the whole transaction.
                PropertyUtil.setGlobalRPEValue(context, "SKIP_OPTIONS_TRANS_NOTIFICATION", "TRUE");

                String relConfigurationFeatures = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
                Map mModelDetails = getModelDetails(context, null);
                String sModelID = (String) mModelDetails.get("id");
                ConfigTrace.Trace(CFGMDLPRODUCT, "modelMap=" + mModelDetails);

                int processedCount = 0;
                for (String variantParameterId : variantParameterIds) {
                    ConfigTrace.Trace(CFGMDLPRODUCT, "Action=" + action + " Variant Parameter " + variantParameterId + " .....");
                    String relId = getConnection(context, sModelID, variantParameterId).get("id[connection]");

                    // Only "add" creates a missing connection; "remove" on an unconnected
                    // parameter just logs it and leaves it out of the count.
                    if (isNullOrEmpty(relId) && "add".equals(action)) {
                        ConfigTrace.Trace(CFGMDLPRODUCT, "connecting to MV's Model as connection does not exist");
                        relId = DomainRelationship.connect(context, new DomainObject(sModelID), relConfigurationFeatures,
                                new DomainObject(variantParameterId)).getName();
                        ConfigTrace.Trace(CFGMDLPRODUCT, "new connection established - relid=" + relId);
                    }

                    if (!isNullOrEmpty(relId)) {
                        EffectivityService effectivityService = new EffectivityService();
                        Map<String, String> inputEffCriteria = new HashMap<>();
                        inputEffCriteria.put("effType", "ProductRevision");
                        inputEffCriteria.put("relId", relId);
                        inputEffCriteria.put("modelName", (String) mModelDetails.get("name"));
                        inputEffCriteria.put("productId", getObjectId(context));
                        inputEffCriteria.put("action", action);
                        inputEffCriteria.put("isRange", "true");
                        ConfigTrace.Trace(CFGMDLPRODUCT, "inputEffCriteria=" + inputEffCriteria);
                        effectivityService.setEffectivity(context, inputEffCriteria);
                        processedCount++;
                    } else {
                        ConfigTrace.Trace(CFGMDLPRODUCT, "failed to " + action + " Variant Parameter due to connection not found for " + variantParameterId);
                    }
                }

                ContextUtil.commitTransaction(context);
                // True only if every given parameter was processed; a skipped one gives false
                // although the others stay committed.
                result = processedCount == variantParameterIds.length;
            } catch (Exception e) {
                // The abort runs only once the transaction has started, so a failed license check
                // is not followed by an abort.
                if (transactionActive) {
                    ContextUtil.abortTransaction(context);
                }
                throw new FrameworkException(e);
            }
            ConfigTrace.TraceOut(CFGMDLPRODUCT);
            return result;
        }
        return false;
    }


	/**
	 * Delegates with derivedFrom set to null.
	 */
	public String createProductConfiguration(Context context, String objectName, String description, String activeOrganization, String collabSpace, String state, String reviseNumber,
            Map<String, Map<String, String>> productSelectedOptionsList,
            Map<String, String> properties) throws FrameworkException {
        String newPCId = createProductConfiguration(context, objectName, description, activeOrganization, collabSpace, state, reviseNumber, null, productSelectedOptionsList, properties);
        return newPCId;
    }


	/**
	 * Delegates with generalAttributesList set to null.
	 */
	public String createProductConfiguration(Context context, String objectName, String description, String activeOrganization, String collabSpace, String state, String reviseNumber,
            String derivedFrom, Map<String, Map<String, String>> productSelectedOptionsList,
            Map<String, String> properties) throws FrameworkException {
        String newPCId = createProductConfiguration(context, objectName, description, activeOrganization, collabSpace, state, reviseNumber, derivedFrom, productSelectedOptionsList, properties,
                null);
        return newPCId;
    }


	/**
	 * Creates the configuration and sets derivedFrom in one transaction, so both succeed or
	 * neither does.
	 */
	public String createProductConfiguration(Context context, String objectName, String description, String activeOrganization, String collabSpace, String policy, String revision, String derivedFrom,
            Map<String, Map<String, String>> productSelectedOptionsList, Map<String, String> properties,
            Map<String, Map<String, String>> generalAttributesList) throws FrameworkException {


        ConfigTrace.TraceIn(CFGMDLPRODUCT, "createProductConfiguration");
        String architectureConfigurationId = "";
        boolean transactionActive = false;

        try {

            FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_FTR_TP"});
            ContextUtil.startTransaction(context, true);
            transactionActive = true;
            IConfigurationSpecification productConfiguration = new ProductConfiguration();

            ConfigTrace.Trace(CFGMDLPRODUCT, "Creating a new Product Configuration.....");
            architectureConfigurationId = productConfiguration.createCfgSpec(context, objectName, description, activeOrganization, collabSpace, policy, revision, getObjectId(context), productSelectedOptionsList,
                    properties, generalAttributesList);

            ProductConfiguration pc = new ProductConfiguration(architectureConfigurationId);
            pc.setDerivedFrom(context, derivedFrom);

            ContextUtil.commitTransaction(context);
        } catch (Exception _ex) {
            // The exception is rethrown only inside this branch: a failure before the transaction
            // started, such as the license check, returns an empty id instead of throwing.
            if (transactionActive) {
                ContextUtil.abortTransaction(context);
                throw new FrameworkException(_ex);
            }
        }
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return architectureConfigurationId;
    }


	public String createModelType(Context context, String objectName, String description, String activeOrganization, String collabSpace, String policy, String revision,
            Map<String, Map<String, String>> productSelectedOptionsList,
            Map<String, String> properties) throws FrameworkException {
        String newPCId = createModelType(context, objectName, description, activeOrganization, collabSpace, policy, revision, productSelectedOptionsList, properties, null);
        return newPCId;
    }


	public String createModelType(Context context, String objectName, String description, String activeOrganization, String collabSpace, String policy, String revision,
            Map<String, Map<String, String>> productSelectedOptionsList, Map<String, String> properties,
            Map<String, Map<String, String>> generalAttributesList) throws FrameworkException {



        ConfigTrace.TraceIn(CFGMDLPRODUCT, "createModelType");
        String architectureConfigurationId = "";
        boolean transactionActive = false;

        try {

            ContextUtil.startTransaction(context, true);
            transactionActive = true;
            IConfigurationSpecification modelType = new ModelType();

            ConfigTrace.Trace(CFGMDLPRODUCT, "Creating a new Model Type.....");
            architectureConfigurationId = modelType.createCfgSpec(context, objectName, description, activeOrganization, collabSpace, policy, revision, getObjectId(context), productSelectedOptionsList,
                    properties, generalAttributesList);


            ContextUtil.commitTransaction(context);
        } catch (Exception _ex) {
            // As in createProductConfiguration, the exception is rethrown only when the
            // transaction had started; otherwise an empty id is returned.
            if (transactionActive) {
                ContextUtil.abortTransaction(context);
                throw new FrameworkException(_ex);
            }
        }
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return architectureConfigurationId;
    }


	/**
	 * Delegates with generalAttributesList set to null; unlike the create methods this opens no
	 * transaction of its own.
	 */
	public boolean updateProductConfiguration(Context context, String productCfgId, Map<String, Map<String, String>> selectedOptionsList, Map<String, String> properties) throws FrameworkException {
        return updateProductConfiguration(context, productCfgId, selectedOptionsList, properties, null);
    }


	public boolean updateProductConfiguration(Context context, String productCfgId, Map<String, Map<String, String>> selectedOptionsList, Map<String, String> properties,
            Map<String, Map<String, String>> generalAttributesList) throws FrameworkException {


        ConfigTrace.TraceIn(CFGMDLPRODUCT, "updateProductConfiguration");
        boolean result = false;

        try {
            FrameworkLicenseUtil.checkLicenseReserved(context, new String[]{"ENO_FTR_TP"});
            ProductConfiguration pc = new ProductConfiguration(productCfgId);
            ConfigTrace.Trace(CFGMDLPRODUCT, "Update PC=" + productCfgId);
            result = pc.updateSelectedOptions(context, selectedOptionsList, properties, generalAttributesList);

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return result;
    }

    public List<Map<String, String>> getVariantParameterValues(Context context) throws FrameworkException {

        ConfigTrace.TraceIn(CFGMDLPRODUCT, "getVariantParameterValues");
        List<Map<String, String>> mlVPDetails = new ArrayList<>();

        try {
            String sMasterVersionID = null;
            Map mModelDetails = null;

            mModelDetails = getModelDetails(context, null);
            sMasterVersionID = (String) mModelDetails.get("id");

            Model pm = new Model(sMasterVersionID);
            // The values are read from the model that owns this product, passing this product's
            // physical id.
            mlVPDetails = pm.getVariantParameterValues(context, getInfo(context, "physicalid"));

        } catch (Exception e) {
            throw new FrameworkException(e);

        }
        ConfigTrace.Trace(CFGMDLPRODUCT, "mlVPDetails=" + mlVPDetails);
        ConfigTrace.TraceOut(CFGMDLPRODUCT);
        return mlVPDetails;
    }

}
