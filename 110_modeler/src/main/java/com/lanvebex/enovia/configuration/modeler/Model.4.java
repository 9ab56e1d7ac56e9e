package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.util.StringList;

public class Model extends com.lanvebex.enovia.productline.modeler.Model {

    public static Map<String, List<String>> getValidVariantCombinations(Context context,
            List<String> physicalIds, String xmlFilterExpression) throws FrameworkException {

        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getValidVariantCombinations");

        Map<String, List<String>> validCombinations = new HashMap<>();
        long startTime = System.currentTimeMillis();
        ConfiguratorSolverManager configuratorSolverManager = null;
        String strSolverId = null;
        IConfiguratorSolverNode solverSession = null;
        
        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "RVD\\Product - physicalid: " + physicalIds);
        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "strXMLFilterExpression: " + xmlFilterExpression);

        try {
            ContextUtil.startTransaction(context, false);
            Map<String, String> userMapForValueList = null;
            Map<String, Map<String, String>> checkResults = runChecksForGetValidVariantCombinations(context, physicalIds,
                    xmlFilterExpression);

            Map<String, String> physicalIdToExpressionMap = getVariantRestrictionExpressions(context, physicalIds);

            String cfgFilterCompiledBinary = "";
            String productId = "";
            Product productObject = null;
            String productPhysicalId = "";
            // Populate the product - ref context compiled binary
            if (!isNullOrEmpty(xmlFilterExpression)) {
                productId = retrieveProductFromXMLFilterExpression(context, xmlFilterExpression);
                StringList selectableList = new StringList();
                selectableList.add("ProductRevision");
                productObject = new Product(productId);
                ConfigurationGovernanceCommon configGov = new ConfigurationGovernanceCommon();
                Map<String, String> mParts = (Map<String, String>) productObject.getModelDetails(context, null);
                productPhysicalId = mParts.get("physicalid");
                
                String strFilterExpression = productObject.buildXMLFilterExpression(context, productPhysicalId, productId); 
                if (!"CfgODTRVDFilter".equalsIgnoreCase(strFilterExpression)) {
                    cfgFilterCompiledBinary = configGov.getFilterCompiledBinary(context, strFilterExpression, productPhysicalId,
                            selectableList);
                }
            }
            // ref context level
            JsonObject jsonObjFeatures = null;
            JsonObject jsonObjRules = null;
            MapList mlFormattedCfgFeatureStructureForProduct = null;
            MapList mlOptionsDeclaredInProduct = null;

            long start = 0;
            boolean isProdDataExtracted = false;
            boolean isSolverInitiated = false;
            boolean isPureSolverInitiated = false;
            String[] validCombos = null;

            for (Map.Entry<String, String> informationMapEntry : physicalIdToExpressionMap.entrySet()) {
                String entryPhysicalId = informationMapEntry.getKey();
                String strRestrictionExpression = informationMapEntry.getValue();
                Map<String, String> mapOfEntryInformation = checkResults.get(entryPhysicalId);
                // Each id's flags come from runChecksForGetValidVariantCombinations; an id present
                // in the restriction map but absent from the check results makes this lookup null
                // and the call fails here.
                boolean isEntryRVD = ("true").equalsIgnoreCase(mapOfEntryInformation.get("isRVD"));
                boolean isEntryProducts = ("true").equalsIgnoreCase(mapOfEntryInformation.get("isProducts"));
                // A Products entry is its own reference; any other entry (such as an RVD) is
                // evaluated against the product named in the XML filter, which is empty when no
                // filter was given.
                String entryRefConstructor = isEntryProducts ? entryPhysicalId : productId;
                
                long cfgLoadStructureStartTime = System.currentTimeMillis();
                // The product structure is read at most once per call; after the first entry with
                // a non-empty structure, every later entry reuses the same features, options and
                // rules, even if it would have chosen a different reference.
                if (!isProdDataExtracted) {
                    mlFormattedCfgFeatureStructureForProduct = getFormattedCfgFeatureStructure(context, entryRefConstructor,
                            cfgFilterCompiledBinary);
                }

                if (null != mlFormattedCfgFeatureStructureForProduct
                        && mlFormattedCfgFeatureStructureForProduct.size() > 0) {
                    // The solver node is created only on the first entry with a non-empty
                    // structure, so at most one node is created and the finally block deletes that
                    // single node.
                    if (!isProdDataExtracted) {
                        configuratorSolverManager = new ConfiguratorSolverManager();
                        strSolverId = configuratorSolverManager.createSolverNode();
                        solverSession = configuratorSolverManager.getSolverNode(strSolverId);
                        // Without an XML filter the product physical id is still unknown here, so
                        // it is read from the entry's own reference before the rules JSON, which
                        // needs it, is built.
                        if (productObject == null && productPhysicalId.isEmpty()) {
                            Product p = new Product(entryRefConstructor);
                            Map<String, String> mParts = (Map<String, String>) p.getModelDetails(context, null);
                            productPhysicalId = mParts.get("physicalid");
                        }
                        mlOptionsDeclaredInProduct = getFeatureOptionsData(context, mlFormattedCfgFeatureStructureForProduct);                        
                        ConfigurationGovernanceCommon configGov = new ConfigurationGovernanceCommon(entryRefConstructor);
               
                        jsonObjFeatures = configGov.createFeaturesInputJson(context, mlFormattedCfgFeatureStructureForProduct);
                        jsonObjRules = configGov.createRulesInputJson(context, productPhysicalId,
                                mlFormattedCfgFeatureStructureForProduct, cfgFilterCompiledBinary);                        
                        isProdDataExtracted = true;                        
                        long cfgLoadStructureEndTime = System.currentTimeMillis() - cfgLoadStructureStartTime;
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Product get\\declare features\\options and rules Time(ms) = "
                                + cfgLoadStructureEndTime);
                    }
                    // Features must be loaded before rules; both stay loaded across entries until
                    // a restriction expression forces a reset below.
                    if (!isSolverInitiated) {
                        long starTime = System.currentTimeMillis();
                        solverSession.initSolver(jsonObjFeatures.toString());
                        solverSession.initSolver(jsonObjRules.toString());                        
                        isSolverInitiated = true;                        
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "getValidVariantCombinations - featuresJson=" + jsonObjFeatures.toString() + "\t rulesJson="+jsonObjRules.toString());
                        long endTime = System.currentTimeMillis();
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "solver Initialiation Time(ms) = " + (endTime - starTime));
                    }
                    MapList featurePureOptions = null;
                    if (isEntryRVD) {
                        long starTime = System.currentTimeMillis();

                        MapList mlFormattedCfgFeatureStructureForRVD = getFormattedCfgFeatureStructure(context, entryPhysicalId,
                                cfgFilterCompiledBinary);
                        MapList mlOptionsDeclaredInRVD = getFeatureOptionsData(context,
                                mlFormattedCfgFeatureStructureForRVD);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "RVD's Features- size: "
                                + (!(null == mlOptionsDeclaredInRVD) ? mlOptionsDeclaredInRVD.size() : 0));
                        MapList mlOptionsNotDeclaredInProduct = getFeatureOptionsNotDeclared(context,
                                mlOptionsDeclaredInProduct, mlOptionsDeclaredInRVD);

                        long endTime = System.currentTimeMillis();
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "RVD get\\declare features\\options combinations Time(ms) = "
                                + (endTime - starTime));

                        // A null result or any RVD option whose feature is not declared in the
                        // product aborts the whole call, rolling back and discarding combinations
                        // already computed for earlier entries.
                        if (null == mlOptionsNotDeclaredInProduct || (null !=mlOptionsNotDeclaredInProduct && mlOptionsNotDeclaredInProduct.size() >0)) {
                            String strMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                                    "CfgDictionaryMdl.Alert.RVDFeatureOptionNotInProduct",
                                    context.getSession().getLanguage());
                            throw new FrameworkException(strMessage);
                        }
                        featurePureOptions = mlOptionsDeclaredInRVD;

                        // The restriction expression is layered on top of the shared features and
                        // rules; the flag makes the solver reset after this entry so the next
                        // entry does not inherit it.
                        if (!isNullOrEmpty(strRestrictionExpression)) {
                            solverSession.initSolver(strRestrictionExpression);                            
                            isPureSolverInitiated = true;
                        }
                    } else if (isEntryProducts) {
                        featurePureOptions = mlOptionsDeclaredInProduct;
                    }
                    
                    long starTime = System.currentTimeMillis();
                    // A new map per entry keeps combination strings from one entry out of the next
                    // entry's answer decoding.
                    userMapForValueList = new HashMap<String, String>();
                    
                    String jsonObjDataToSolver = buildInputDataToSolveInJson(featurePureOptions, userMapForValueList);
                    long endTime = System.currentTimeMillis();
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Build Input Time(ms) = " + (endTime - starTime));
                    
                    long starComputeAnswerTime = System.currentTimeMillis();
                    
                    String strSolverAnswer = solverSession.computeAnswer(jsonObjDataToSolver);
                    
                    // The answer is decoded through userMapForValueList, which maps each
                    // relationship id sent to the solver to its combination string.
                    validCombos = buildValidCombinationList(context, userMapForValueList, strSolverAnswer);
                    long endComputeAnswerTime = System.currentTimeMillis();
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",
                            "computeAnswer Time(ms) = " + (endComputeAnswerTime - starComputeAnswerTime));
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",
                            "getValidVariantCombinations Time(ms) = " + (endComputeAnswerTime - startTime));

                }
                // Entries skipped because the structure was empty get an empty list rather than
                // the previous entry's result, provided no earlier entry set validCombos.
                // Otherwise the previous entry's array is reused, because validCombos is declared
                // outside the loop.
                if(null == validCombos) {
                    validCombos = new String[0];
                }
                validCombinations.put(entryPhysicalId, Arrays.asList(validCombos));

                
                // Resetting clears features and rules too, so clearing isSolverInitiated makes the
                // next entry reload both JSON documents before computing.
                if (isPureSolverInitiated && solverSession != null) {
                    solverSession.resetSolver();
                    isPureSolverInitiated = false;
                    isSolverInitiated = false;
                }
            }
            ContextUtil.commitTransaction(context);
        } catch (Exception E) {
            // Any failure, including the alert thrown for undeclared options, rolls back the
            // transaction and is rethrown with only the original message.
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(E.getMessage());
        } finally {
            // The solver node is deleted whether the call succeeds or fails; a failed delete
            // replaces any exception already propagating.
            if(!isNullOrEmpty(strSolverId) && configuratorSolverManager != null) {
                try {
                    configuratorSolverManager.deleteSolverNode(strSolverId);
                } catch (Exception E) {
                    throw new FrameworkException(E);
                }
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Solver Instance (node) used in getValidVariantCombinations has been deleted.");
            }
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return validCombinations;
    }

    /**
     * isRestricted has no effect; this overload always behaves like the three-argument version.
     */
    public static Map<String, List<String>> getValidVariantCombinations(Context context, List<String> physicalIds, String xmlFilterExpression, boolean isRestricted) throws FrameworkException {
        return getValidVariantCombinations(context, physicalIds, xmlFilterExpression);
    }

    private static MapList getFormattedCfgFeatureStructure(Context context, String entryReferenceId, String cfgFilterCompiledBinary)
            throws FrameworkException {

        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getFormattedCfgFeatureStructure");
        MapList formattedCfgFeatureStructureForProduct = null;
        try {
            // Selection type is read on the feature object, while selection criteria and default
            // selection are read on the connecting relationship.
            String statement_ConfigurationSelectionType = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
            StringList featureSelectables = new StringList();
            featureSelectables.addElement("id");
            featureSelectables.addElement("physicalid");
            featureSelectables.addElement("logicalid");
            featureSelectables.addElement("type");
            featureSelectables.addElement("name");
            featureSelectables.addElement("revision");
            featureSelectables.addElement(statement_ConfigurationSelectionType);

            String statement_ConfigurationSelectionCriteria = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria") + "]";
            String statement_DefaultSelection = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection") + "]";
            StringList relSelectables = new StringList();
            relSelectables.addElement("id[connection]");
            relSelectables.addElement("physicalid[connection]");
            relSelectables.addElement("logicalid[connection]");
            relSelectables.addElement(statement_ConfigurationSelectionCriteria);
            relSelectables.add(statement_DefaultSelection);

            ConfigurationGovernanceCommon configGov = new ConfigurationGovernanceCommon(entryReferenceId);
            // The cfgFilterCompiledBinary string is empty when no XML filter was given or when the
            // product's filter is CfgODTRVDFilter.
            formattedCfgFeatureStructureForProduct = configGov.getCfgFeatureStructure(context, featureSelectables,
                    relSelectables, cfgFilterCompiledBinary, (short) 0, true);
        } catch (Exception E) {
            throw new FrameworkException(E);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return formattedCfgFeatureStructureForProduct;
    }
    
    @SuppressWarnings("rawtypes")
    private static String retrieveProductFromXMLFilterExpression(Context context, String xmlFilterExpression) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "retrieveProductFromXMLFilterExpression");
        String productId="";
        try {
            Map<String, String> mapNameRev = parseForProductCriteria(context,xmlFilterExpression);
            // An empty ErrorMsg means name and revision were parsed; otherwise the product id
            // stays empty and no lookup is made. A missing ErrorMsg key makes this throw.
            if (((String) mapNameRev.get("ErrorMsg")).length() < 1) {
                StringList slResultSelects = new StringList();
                slResultSelects.addElement("physicalid");
                MapList mlProducts = DomainObject.findObjects(context,
                        PropertyUtil.getSchemaProperty(context, "type_Products"), mapNameRev.get("Name"),
                        mapNameRev.get("Revision"), null, null, null, true, slResultSelects);
                // When no Products object matches the name and revision, a localized alert is
                // thrown, which is then wrapped again by the catch below.
                if (null == mlProducts || mlProducts.size() < 1) {
                    String strMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InputProductError", context.getSession().getLanguage());        		
                    throw new FrameworkException(strMessage);
                }
                // When several objects match, the first one returned is used.
                Map productObject = (Map) mlProducts.get(0);
                productId = (String) productObject.get("physicalid");
            }
        }catch(Exception E) {
            throw new FrameworkException(E);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return productId;
    }
    
    @SuppressWarnings("rawtypes")
    private static MapList getFeatureOptionsNotDeclared(Context context, MapList prdDeclaredOptions,
            MapList rvdDeclaredOptions) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getFeatureOptionsNotDeclared");
        MapList notDeclaredOptions = new MapList();
        // When either list is null or empty the result is empty, so an RVD without options never
        // triggers the not-declared alert.
        if (null != rvdDeclaredOptions && rvdDeclaredOptions.size() > 0 && null != prdDeclaredOptions
                && prdDeclaredOptions.size() > 0) {
            // The map is used only as a set of feature physical ids from the product; the value is
            // ignored.
            Map prdFOptionsPhysicalIdMap = new HashMap();
            for (Iterator iterator = prdDeclaredOptions.iterator(); iterator.hasNext();) {
                Map mOption = (Map) iterator.next();
                prdFOptionsPhysicalIdMap.put((String) mOption.get("ftrPID"), "1");
            }

            int foundNum = 0;
            for (Iterator iterator = rvdDeclaredOptions.iterator(); iterator.hasNext();) {
                Map mOption = (Map) iterator.next();
                // Matching is by feature physical id only, so an RVD option under a feature the
                // product declares passes this check even if the product lacks that option.
                if (!prdFOptionsPhysicalIdMap.containsKey((String) mOption.get("ftrPID"))) {
                    notDeclaredOptions.add(mOption);
                }

            }
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return notDeclaredOptions;
    }

    @SuppressWarnings("rawtypes")
    private static String buildInputDataToSolveInJson(MapList rvdOptionsData,
            Map<String, String> userMapForValueList) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "buildInputDataToSolveInJson");

        JsonObjectBuilder jsonObjBuilderToSolver = Json.createObjectBuilder();
        try {
            JsonObjectBuilder jsonObjBuilderDataField = Json.createObjectBuilder();
            JsonArrayBuilder jsonArrayBuilderIds = Json.createArrayBuilder();

            jsonObjBuilderToSolver.add("_from", "test");
            jsonObjBuilderToSolver.add("_to", "solverRVD");
            jsonObjBuilderToSolver.add("_request", "GetSolutions");

            // A system property takes precedence over the environment variable of the same name;
            // with neither set, the solver returns at most 2000 solutions. A non-numeric value
            // throws and is wrapped in FrameworkException.
            String strSysPropSolTyp = System.getProperty("Solver_Max_Solution");
            String strMaxSolution = strSysPropSolTyp != null && !strSysPropSolTyp.isEmpty() ? strSysPropSolTyp
                    : System.getenv("Solver_Max_Solution");

            int maxSolution = strMaxSolution != null && !strMaxSolution.isEmpty() ? Integer.parseInt(strMaxSolution.trim()) : 2000;
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Solver Max Solution=" + maxSolution);
            jsonObjBuilderDataField.add("maxSolutions", maxSolution);

            int inputOptionNum = 0;
            if (null != rvdOptionsData && rvdOptionsData.size() > 0) {
                for (int count = 0; count < rvdOptionsData.size(); count++) {
                    Map optionMap = (Map) rvdOptionsData.get(count);
                    StringList optList = (StringList) optionMap.get("optList");
                    StringList relList = (StringList) optionMap.get("relList");
                    // optList and relList are read in parallel by index, so optList must be at
                    // least as long as relList. A shorter optList throws, and features without
                    // relationships are left out of the request.
                    if (null != relList && relList.size() > 0) {
                        for (int i = 0; i < relList.size(); i++) {
                            String strRelId = (String) relList.get(i);
                            jsonArrayBuilderIds.add(strRelId);
                            inputOptionNum++;
                            // A relationship id that appears twice is sent twice, but only its
                            // last combination string is kept in the map.
                            userMapForValueList.put(strRelId, createVariantCombinationString((String) optionMap.get("ftrPID"), (String) optList.get(i), strRelId));
                        }
                    }
                }
            }
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Input Feature\\Option Count: " + inputOptionNum);
            jsonObjBuilderDataField.add("Ids", jsonArrayBuilderIds);
            jsonObjBuilderToSolver.add("_data", jsonObjBuilderDataField);
        } catch (Exception E) {
            throw new FrameworkException(E);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return jsonObjBuilderToSolver.build().toString();
    }
    
}
