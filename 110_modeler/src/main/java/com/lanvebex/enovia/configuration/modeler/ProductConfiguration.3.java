package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * The <code>ProductConfiguration</code> class represents a product configuration on the server.
 * 
 */
@SuppressWarnings({ "serial", })
public class ProductConfiguration extends ConfigurationSpecification implements IConfigurationSpecification {

    // Builds a configurator solver node loaded with the feature and rule JSON for the given
    // context and returns its id. The caller owns the node and must delete it through the same
    // manager. Any failure is rethrown as a FrameworkException.
    private String createAndLoadSolverNode(Context context, MapList featureStructure, String contextProductObjectId,
            ConfiguratorSolverManager configuratorSolverManager) throws FrameworkException {

        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "createAndLoadSolverNode");

        // Selectable that reaches the object on the from side of the Product Version relationship.
        // It is used only when the context product itself returns no model details.
        String sProdConfigRelationshipName = "relationship[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductVersion") + "]";
        String sFilterPhysicalId = null;
        String sConfiguratorSolverNodeID = "";

        // Product Rev type
        final String ProductRevType = "ProductRevision";
        // These stay empty when the context is not a Products kind or no model is found. The rules
        // JSON is then built with an empty model id and no compiled filter.
        String filterCompiledBinary = "";
        String modelId = "";
        String referenceId = "";
        Map modelInfo = null;

        try {
            // Rules are always built against the context product, while features use dmbProduct.
            // dmbProduct is bound to the model, or has no id when the context is not a product.
            ConfigurationGovernanceCommon dmbPC = new ConfigurationGovernanceCommon(contextProductObjectId);
            ConfigurationGovernanceCommon dmbProduct;

            // Form Logic to identify context Admin Object in case of product
            String model_admin_type = PropertyUtil.getSchemaProperty(context, "type_Products");
            // Only Products kinds get a model and a compiled filter. Any other context solves its
            // features without a filter.
            if (GovernanceModelerCommon.isKindOfObject(context, contextProductObjectId, model_admin_type)) {
                Product contextProductObject = new Product(contextProductObjectId);
                String[] attrParm = new String[] { "physicalid" };
                modelInfo = contextProductObject.getModelDetails(context, new StringList(attrParm));

                // No model details on the object itself: resolve them through the product version relationship
                if (null == modelInfo || (null != modelInfo && modelInfo.isEmpty())) {
                    DomainObject domObjProduct = DomainObject.newInstance(context, contextProductObjectId);
                    referenceId = domObjProduct.getInfo(context, sProdConfigRelationshipName + ".from.physicalid");
                    // If no such relationship exists, modelId and the filter stay empty and no
                    // filter is compiled below.
                    if (!isNullOrEmpty(referenceId)) {
                        Product prodRevObj = new Product(referenceId);
                        modelInfo = prodRevObj.getModelDetails(context, new StringList(attrParm));
                        // The filter is built even when this lookup finds nothing, in which case
                        // an empty modelId is passed.
                        if (null != modelInfo && !modelInfo.isEmpty())
                            modelId = (String) modelInfo.get("physicalid");
                        sFilterPhysicalId = prodRevObj.buildXMLFilterExpression(context, modelId, referenceId);
                    }
                } else { // Model details found on the object itself
                    // Assumes the map holds a "physicalid" entry, because only that selectable was
                    // requested.
                    modelId = (String) modelInfo.get("physicalid");
                    sFilterPhysicalId = contextProductObject.buildXMLFilterExpression(context, modelId, contextProductObjectId);
                }

                // Compile the filter
                dmbProduct = new ConfigurationGovernanceCommon(modelId);
                // Compiling with an empty expression is skipped, so filterCompiledBinary stays ""
                // and the rules are built unfiltered.
                if (!isNullOrEmpty(sFilterPhysicalId)) {
                    StringList sContextTypes = new StringList(ProductRevType);
                    filterCompiledBinary = dmbProduct.getFilterCompiledBinary(context, sFilterPhysicalId, modelId, sContextTypes);
                }
            } else {
                // In case of context object as ProductRevision filter is not required to solve
                // the features.
                dmbProduct = new ConfigurationGovernanceCommon(); // No product to compute with
            }

            // Get a solver node
            sConfiguratorSolverNodeID = configuratorSolverManager.createSolverNode();
            // The node must be initialised with both JSONs before computeAnswer is called on it.
            IConfiguratorSolverNode configuratorSolverNodeObj = configuratorSolverManager.getSolverNode(sConfiguratorSolverNodeID);
            JsonObject jFeatures = dmbProduct.createFeaturesInputJson(context, featureStructure);
            JsonObject jRules = dmbPC.createRulesInputJson(context, modelId, featureStructure, filterCompiledBinary);
            configuratorSolverNodeObj.initSolverWithJSONs(jFeatures.toString(), jRules.toString());
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return sConfiguratorSolverNodeID;
    }

    /**
     * Returns the Object Id of the context linked to the current Product Configuration.
     * 
     * @param context. The context to use for the query.
     * @return the object id.
     * @throws FrameworkException If an exception occurs.
     */
    @Override
    public String getContextObjectId(Context context) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "getContextObjectId");

        String sContextObjectId = "";

        try {
            // The physical id of the object on the from side of the Product Configuration
            // relationship, or an empty value when none is connected.
            String sSelectPC = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") + "].from.physicalid";
            sContextObjectId = this.getInfo(context, sSelectPC);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "context Object Id=" + sContextObjectId);
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return sContextObjectId;
    }

    /**
     * Returns the features for the context attached to the external Product Configuration.
     * 
     * @param context. The context to use for the query.
     * @return The features (MapList of Maps) of the context.
     * @throws FrameworkException If an exception occurs.
     */
    private MapList getContextCfgFeatureStructure(Context context) throws FrameworkException {
        // Builds the filtered feature structure of the context linked to this configuration, for
        // use as solver input.
        Map modelInfo = null;
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "getContextCfgFeatureStructure");

        MapList contextCfgFeatureStructure = null;

        try {
            long l1 = System.currentTimeMillis();
            // Get the context linked
            String contextObjectId = this.getContextObjectId(context);

            // This result and the Selected Options lookup below are not stored anywhere.
            PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus");

            // Add is Manual selection criterial to the selectables
            String sUserCriteria = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");

            PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions");

            // Cfg Rule Selectables
            String sUserSelectionSelect = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
            String sDefaultSelectionSelect = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection") + "]";
            String sCriteriaAttrSelect = "attribute[" + sUserCriteria + "]";

            // Features selectables
            StringList sFeatureSelectables = new StringList("id");
            sFeatureSelectables.add("name");
            sFeatureSelectables.add("physicalid");
            sFeatureSelectables.add("logicalid");
            sFeatureSelectables.add(sUserSelectionSelect);

            // Features Relationship selectables
            StringList sAttrFeatureSelectables = new StringList("id[connection]");
            sAttrFeatureSelectables.add("name[connection]");
            sAttrFeatureSelectables.add("physicalid[connection]");
            sAttrFeatureSelectables.add("logicalid[connection]");
            sAttrFeatureSelectables.add(sCriteriaAttrSelect);
            sAttrFeatureSelectables.add(sDefaultSelectionSelect);

            // Product Configuration with context product
            String ProductId = getContextProductObjectId(context);
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                    "ContextProductId=" + ProductId);
            Product ProductObj = new Product(ProductId);
            String[] attrParm = new String[] { "physicalid" };
            modelInfo = ProductObj.getModelDetails(context, new StringList(attrParm));
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                    "modelInfo=" + modelInfo);
            // Assumes the context product has model details, because a null map fails here and the
            // failure is wrapped as a FrameworkException.
            String modelId = (String) modelInfo.get("physicalid");
            String sFilterPhysicalId = ProductObj.buildXMLFilterExpression(context, modelId, ProductId);
            ConfigurationGovernanceCommon dmdGovCommon = new ConfigurationGovernanceCommon();
            String filterCompiledBinary = dmdGovCommon.getFilterCompiledBinary(context, sFilterPhysicalId, modelId, new StringList("ProductRevision"));
            // The id is set after the filter is compiled, so the feature structure is read from
            // the linked context object.
            dmdGovCommon.setId(contextObjectId);
            contextCfgFeatureStructure = dmdGovCommon.getCfgFeatureStructure(context, sFeatureSelectables, sAttrFeatureSelectables, filterCompiledBinary, (short) 0,
                    true);
            long l2 = System.currentTimeMillis();
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                    "getContextCfgFeatureStructure completed=> " + (l2 - l1));
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return contextCfgFeatureStructure;
    }

    /**
     * Returns the conflict options for the specified user selection
     * 
     * @param context       The context to use for the query.
     * @param userSelection The user selection to evaluate the conflict with.
     * @return The conflict options.
     * @throws FrameworkException If an exception occurs.
     */
    public StringList getConflictOptions(Context context, String userSelection) throws FrameworkException {
        return getConflictOptions(context, userSelection, null);
    }

    /**
     * Returns the conflict options for the specified user selection and solver node id.
     * 
     * @param context            The context to use for the query.
     * @param userSelection      The user selection to evaluate the conflict with.
     * @param sConfiguratorNode. Previously created solver node, to save overhead of creating solver node again and again in case of multiple API calls from a
     *                           single context.
     * @return The conflict options.
     * @throws FrameworkException If an exception occurs.
     */
    public StringList getConflictOptions(Context context, String userSelection, String sConfiguratorNode) throws FrameworkException {
        // A node id passed in is reused and left alive for the caller to delete. When none is
        // given, this call creates its own node and deletes it in the finally block.
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "getConflictOptions");

        StringList conflicts = new StringList();
        // Despite its name, false marks a node created here, which is the one the finally block
        // deletes.
        boolean isDelSolverNode = true;

        // Get the context linked
        ConfiguratorSolverManager configuratorSolverManager = null;
        String sConfiguratorNodeID = sConfiguratorNode;
        try {
            ContextUtil.startTransaction(context, false);

            long l1 = System.currentTimeMillis();
            configuratorSolverManager = new ConfiguratorSolverManager();

            // Building the feature structure and loading the solver is the costly step, which is
            // why callers that evaluate several configurations pass a node in.
            if (GovernanceModelerCommon.isNullOrEmpty(sConfiguratorNodeID)) {
                String contextProductObjectId = getContextProductObjectId(context);
                // Get the context features
                MapList featureStructure = getContextCfgFeatureStructure(context);
                // create and load solver with product structure JSON
                sConfiguratorNodeID = createAndLoadSolverNode(context, featureStructure, contextProductObjectId, configuratorSolverManager);
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                        "Inside getConflictOptions API, solver node got created---> " + sConfiguratorNodeID);
                isDelSolverNode = false;
            }
            IConfiguratorSolverNode configuratorSolverNodeObj = configuratorSolverManager.getSolverNode(sConfiguratorNodeID);

            // An empty selection string is also accepted. getConflictOptionsForPCs passes "" when
            // it has no selection for a configuration.
            MapList existingOptions = getSelectedOptions(context, userSelection);
            StringList userCriteria = new StringList();
            // Selections whose status matches one of these values are sent to the solver as chosen
            // criteria.
            userCriteria.add("Chosen");
            userCriteria.add("Required");
            userCriteria.add("1");
            userCriteria.add("2");
            userCriteria.add("4");
            JsonObjectBuilder jCriteria = createConfigCriteriaJSON(context, existingOptions, userCriteria);

            // Solve Request
            JsonObjectBuilder jSolve = Json.createObjectBuilder();
            // Routing header for the solver, asking it to solve and diagnose every conflict in a
            // single request.
            jSolve.add("_from", "configurator");
            jSolve.add("_to", "solverConfiguration");
            jSolve.add("_request", "solveAndDiagnoseAll");
            jSolve.add("_data", jCriteria);
            String sSolveAnswer = configuratorSolverNodeObj.computeAnswer(jSolve.build().toString());

            // Parsing Solve result
            if (null != sSolveAnswer && !sSolveAnswer.isEmpty()) {
                JsonObject jSolveAnswer = getJsonObjectFromJsonString(sSolveAnswer);
                if (jSolveAnswer.containsKey("_data")) {
                    JsonObject jData = jSolveAnswer.getJsonObject("_data");

                    // "conflicts" is read only when it is an object, so a non-object value in that
                    // key is ignored rather than cast.
                    if (jData.containsKey("conflicts") && jData.get("conflicts") instanceof JsonObject) {
                        JsonObject jConflicts = jData.getJsonObject("conflicts");
                        if (jConflicts.containsKey("listOfListOfConflictingIds")) {
                            /** An array representing conflicting features (i.e. user selection). */
                            JsonArray ja = jConflicts.getJsonArray("listOfListOfConflictingIds");
                            if (!ja.isEmpty()) {
                                for (int count = 0, sz = ja.size(); count < sz; count++) {
                                    JsonArray jcpa = ja.getJsonArray(count);
                                    int countConf = 0;
                                    for (int cpasz = jcpa.size(); countConf < cpasz; countConf++) {
                                        String sFeatureId = jcpa.getString(countConf);
                                        // Empty id strings are dropped.
                                        if (!sFeatureId.isEmpty())
                                            conflicts.add(sFeatureId);
                                    }
                                }
                            }
                        }
                    }

                }
                // Ids shared by several conflict groups appear once. The resulting order follows
                // the HashSet and not the solver's order.
                conflicts = removeDuplicates(conflicts); // remove duplicates
            }
            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        } finally {
            // Delete the solver node created by this call
            if (!isDelSolverNode && !isNullOrEmpty(sConfiguratorNodeID) && null != configuratorSolverManager) {
                try {
                    configuratorSolverManager.deleteSolverNode(sConfiguratorNodeID);
                } catch (Exception e) {
                    throw new FrameworkException(e);
                }
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                        "Solver instance (node) used in getConflictOptions has been deleted.");

            }
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return conflicts;
    }

    /**
     * Removes duplicate from StringList
     * 
     * @param StringList
     * @return StringList
     * @throws FrameworkException
     */
    private static StringList removeDuplicates(StringList stringList) throws FrameworkException {
        // Mutates the list passed in and returns that same instance. Order is lost, so for example
        // [b, a, b] may come back as [a, b].
        StringList uniqueList = null;
        try {
            HashSet<String> set = new HashSet<String>();
            // Adding elements to HashSet
            for (int i = 0; i < stringList.size(); i++) {
                set.add(stringList.get(i));
            }
            // Removing all elements from the list
            stringList.clear();

            // Adding set to the list
            stringList.addAll(set);
            uniqueList = stringList;
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return uniqueList;
    }

    /**
     * Returns the conflicts with context features for a selected Product Configuration.
     * 
     * @param context.     The context to use for the query.
     * @param pcObjectIds. List of all product configuration ObjectIds which needs to be evaluated, conflict options.
     * @param pcSelection. List of all the user selection for each product configuration, index matching pcObjectIds.
     * @return MAP of conflict options.
     * @throws FrameworkException If an exception occurs.
     */
    public static Map<String, StringList> getConflictOptionsForPCs(Context context, StringList pcObjectIds, StringList pcSelection) throws FrameworkException {
        // Evaluates each configuration and maps its id to its conflict list. A configuration id
        // that appears twice keeps only the last result.
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "getConflictOptionsForPCs");

        Map<String, StringList> pc_conflictMap = new HashMap<String, StringList>();
        // Keyed by the context product id, so configurations sharing a context share one solver
        // node. Every node in the map is deleted in the finally block.
        Map<String, String> sContextObjId_SolverNode_Map = new HashMap<String, String>();
        ConfiguratorSolverManager configuratorSolverManager = null;
        try {
            ContextUtil.startTransaction(context, false);

            long l2 = System.currentTimeMillis();

            PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionStatus");

            // Add is Manual selection criterial to the selectables
            String sUserCriteria = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");

            // Cfg Rule Selectables
            String sUserSelectionSelect = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
            String sDefaultSelectionSelect = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection") + "]";
            String sCriteriaAttrSelect = "attribute[" + sUserCriteria + "]";

            // Evaluate each product configuration
            for (int j = 0, sz = pcObjectIds.size(); j < sz; j++) {
                MapList featureStructure = new MapList();
                String sConfiguratorSolverNodeID = "";
                String sPC = pcObjectIds.get(j);
                String sContextObjectId = "";

                // Get the context on PC
                ProductConfiguration pcObj = new ProductConfiguration(sPC);
                sContextObjectId = pcObj.getContextProductObjectId(context);

                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                        "Inside getConflictOptionsForPCs, context Object Id for PC=> " + sContextObjectId);

                long l3 = System.currentTimeMillis();

                // Reuse the solver node already created for this context
                if (sContextObjId_SolverNode_Map.containsKey(sContextObjectId)) {
                    sConfiguratorSolverNodeID = (String) sContextObjId_SolverNode_Map.get(sContextObjectId);
                } else {
                    // Get the context features
                    configuratorSolverManager = new ConfiguratorSolverManager();
                    featureStructure = pcObj.getContextCfgFeatureStructure(context);

                    // create and load solver with context JSONs
                    sConfiguratorSolverNodeID = pcObj.createAndLoadSolverNode(context, featureStructure, sContextObjectId, configuratorSolverManager);
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                            "Inside getConflictOptionsForPCs Solver node got created---> " + sConfiguratorSolverNodeID);
                    sContextObjId_SolverNode_Map.put(sContextObjectId, sConfiguratorSolverNodeID);
                }

                long l4 = System.currentTimeMillis();
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                        "Inside getConflictOptionsForPCs Get Cfg Features and create solver node => " + (l4 - l3));

                String sUserSelection = null;
                // A null or empty selection list, or an empty entry in it, is evaluated as an
                // empty selection.
                if (null != pcSelection && !pcSelection.isEmpty())
                    sUserSelection = (String) pcSelection.get(j);

                StringList conflicts = null;
                // Get the conflict options for a given solver node with empty or available user
                // selection
                if (!GovernanceModelerCommon.isNullOrEmpty(sUserSelection)) {
                    // The node id is always passed, so the inner call never deletes it. Cleanup
                    // stays with this method.
                    conflicts = pcObj.getConflictOptions(context, sUserSelection, sConfiguratorSolverNodeID);
                } else {
                    conflicts = pcObj.getConflictOptions(context, "", sConfiguratorSolverNodeID);
                }
                pc_conflictMap.put(sPC, conflicts);
            }
            long l5 = System.currentTimeMillis();
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                    "Total time for getConflictOptionsForPCs-> " + (l5 - l2));

            ContextUtil.commitTransaction(context);
        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        } finally {
            // The map is filled only after a node is created, so when it is non-empty
            // configuratorSolverManager has been set.
            if (sContextObjId_SolverNode_Map.size() > 0) {
                // Delete solver nodes, loop of container only
                try {
                    for (String node : (Set<String>) sContextObjId_SolverNode_Map.keySet()) {
                        configuratorSolverManager.deleteSolverNode(sContextObjId_SolverNode_Map.get(node));
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                                "Inside getConflictOptionsForPCs Solver node got deleted---> " + sContextObjId_SolverNode_Map.get(node));
                    }
                } catch (Exception e) {
                    throw new FrameworkException(e);
                }
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                        "Solver instance (node) used in getConflictOptionsForPCs has been deleted.");

            }
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");
        return pc_conflictMap;
    }

    /**
     * Sets the Recompute List Price attribute to true on the objects reached through the selected options of the
     * given design variants.
     * 
     * @param context   EMatrix Context
     * @param doidArray String[] ids of the design variants
     * @param isActive  true to follow the Varies By relationship, false for the Inactive Varies By relationship
     * @throws Exception if an exception occurs
     */

    public void setRecomputeListPriceTrueOnInactiveDesignVariant(Context context, String[] doidArray, boolean isActive) throws Exception {
        // For each design variant id, follows Varies By or Inactive Varies By to the Selected
        // Options connections. The Recompute List Price attribute is then set to "true" on the
        // object on their from side.
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.ProductConfiguration",
                "setRecomputeListPriceTrueOnInactiveDesignVariant");
        try {
            String attr = PropertyUtil.getSchemaProperty(context, "attribute_RecomputeListPrice");
            String varies = PropertyUtil.getSchemaProperty(context, "relationship_VariesBy");
            String inactvaries = PropertyUtil.getSchemaProperty(context, "relationship_InactiveVariesBy");
            String option = (isActive) ? varies : inactvaries;
            // The tomid step goes from the variant relationship to the Selected Options
            // connections that point at it.
            var selectableObject = "to[" + option + "].tomid[" + PropertyUtil.getSchemaProperty(context, "relationship_SelectedOptions") + "].from.physicalid";
            // A null or empty array does nothing and opens no transaction.
            if (doidArray != null && doidArray.length > 0) {
                ContextUtil.startTransaction(context, true);
                // Both DomainObject instances are reused and re-pointed with setId on each pass,
                // rather than created for every id.
                DomainObject obj = new DomainObject();
                DomainObject domObj = new DomainObject();
                for (String id : doidArray) {
                    obj.setId(id);
                    StringList selList = obj.select(context, new StringList(selectableObject)).getSelectDataList(selectableObject);
                    if (selList != null && selList.size() > 0) {
                        for (Iterator iterator = selList.iterator(); iterator.hasNext();) {
                            String variantId = (String) iterator.next();
                            domObj.setId(variantId);
                            // All updates share one update transaction, so a failure on any object
                            // rolls back every attribute set before it.
                            domObj.setAttributeValue(context, attr, "true");
                        }
                    }
                }
                ContextUtil.commitTransaction(context);
            }

        } catch (Exception e) {

            ContextUtil.abortTransaction(context);
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.ProductConfiguration");

    }

    /**
     * Clone the structure and update links. Extends the core clone method for the model specific implementation.
     * 
     * @param context
     * @param objectsToClone
     * @param auth
     * @throws FrameworkException
     */
    protected String[] clone(Context context, String[] objectsToClone, String auth) throws FrameworkException {
        // Delegates with no profiles. Every short clone overload ends in the seven-argument clone
        // of the parent class.
        return ProductConfiguration.this.clone(context, objectsToClone, auth, null);
    }

    protected String[] clone(Context context, String[] objectsToClone, String auth, String[] profiles) throws FrameworkException {
        // Starts with an empty id map and addKVPs set to false.
        return this.clone(context, objectsToClone, auth, null, new HashMap<String, String>(), false, profiles);
    }

    protected String[] clone(Context context, String[] objectsToClone, String auth, String[] profiles, Map<String, String> allids, boolean addKVPs)
            throws FrameworkException {
        // Passes null as the last argument to the parent implementation.
        return this.clone(context, objectsToClone, auth, profiles, allids, addKVPs, null);
    }

}
