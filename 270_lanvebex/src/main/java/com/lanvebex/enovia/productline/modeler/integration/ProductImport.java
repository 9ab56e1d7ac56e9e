/*
 * Finds the product objects touched by the current transaction, validates their model and
 * derivation links, and then assigns branching attributes to the newly inserted ones. A caller may
 * first pass extra selectables to setExtraSelects, must then call getAndCacheImportData, and only
 * after that call processImport with the map it returned. The first call reads the transaction
 * report, queries each product and builds a map of model PID to product PID to product data,
 * filling the cached PID lists as it goes. processImport walks each model's product hierarchy from
 * its root through updateBranchingData, which recurses over main-derived and derived children. The
 * instance keeps its state in fields between these calls, so each instance should serve one import
 * at a time.
 */
package com.lanvebex.enovia.productline.modeler.integration;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.productline.modeler.Model;
import com.lanvebex.enovia.productline.modeler.Product;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.StringList;

/**
 * Class to handle Product Model Import processing
 */

public class ProductImport {

    
    /**
     * Trace category passed to every ConfigTrace call in this class.
     */
    private static final String PLCPRODUCTIMPORT = "ProductImport";
    /**
     * Company id of the context person, set in getAndCacheImportData; used to connect inserted
     * products that have no company link.
     */
    private String _contextCompanyId = null;
    
    /**
     * Keys of the per-product map built by checkAndCacheQueryData and read back in
     * updateBranchingData; a parent or child key is present only when its value was non-empty.
     */
    public final String MAIN_DERIVED_PARENT_PID = "MainDerivedParentPID";
    public final String DERIVED_PARENT_PID = "DerivedParentPID";
    public final String MAIN_DERIVED_CHILD_PID = "MainDerivedChildPID";
    public final String DERIVED_CHILD_PID_LIST = "DerivedChildPIDList";
    public final String IS_ROOT = "isRoot";
    public final String COMPANY_PID = "CompanyPID";
    
    // Cached data and auxiliary info
    private List<String> PRODUCT_IN_WORK_STATES_LIST = null;
    /**
     * Both state lists are filled by getAndCacheImportData from the same policy lookup, differing
     * only in the boolean flag; a state outside the in-work list is treated as frozen by
     * hasFrozenNode, and the order of the frozen list ranks states in
     * isChildAtLaterStateThanParent.
     */
    private List<String> PRODUCT_IN_FROZEN_STATES_LIST = null;
    
    // non-cached attribute
    public final String CURRENT = "current";
    /**
     * MODELPID stores the model (or, for a root, the Main Product source) each product was grouped
     * under.
     */
    public final String MODELPID = "ModelPID";
    
    /**
     * Full "attribute[...]" select strings, null until getBasicProductImportSelects runs; they
     * double as keys in both the cached product maps and the model hierarchy maps, so that method
     * must run before any lookup with them.
     */
    private String SELECT_ATTRIBUTE_NODE_INDEX = null;
    private String SELECT_ATTRIBUTE_DERIVATION_LEVEL = null;
    private String SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = null;
    
    
    /**
     * Text of the last validation failure, read through getErrorString; it is not cleared between
     * calls.
     */
    private String _exceptionMsg = null;
    
    /**
     * Products of the model currently being processed by processImport, keyed by PID; replaced for
     * each model entry.
     */
    private Map<String,Map<String,Object>> _productsInTransactionMap = null;
    /**
     * Root product PID at index 0 followed by its main derivations; updateBranchingData uses
     * membership to choose a Level0 or Level1 node.
     */
    private List<String> _productPIDOnMainBranchList = null;
    
    // Contains for one Product PID all its branching information
    private Map<String,Map<String,Object>> _allProductsInModelMap = null;
    /**
     * Every product PID that passed checkAndCacheQueryData, across all models; an empty list makes
     * processImport return without work.
     */
    private List<String> _cachedProductPIDList = null;
    /**
     * Descendant PID found to carry branching data; cleared in updateBranchingData when the
     * recursion reaches that PID.
     */
    private String _childPIDHasBranchingData = null;

    /**
     * PIDs that received branching data in this run, in processing order;
     * isParentBranchingDataEmpty relies on it because the model snapshot still shows a
     * just-processed parent as empty.
     */
    List<String> _processedPIDList = null;

    
    /**
     * Extra selectables added to the basic query; each non-empty value is stored in the product
     * map under its select string.
     */
    public StringList _exSelects = null; // list of attributes, relationship selectables
    /**
     * PIDs for which at least one extra selectable returned a non-empty value, each added once.
     */
    private List<String> _exCachedProductPIDList = null;
    
    public ProductImport() {
        
    }
    
    /**
     * Method to check the products in transaction for errors
     * @param rootProductPID
     * @param strModelToModel
     * @param mainDerivedParentPID
     * @param derivedParentPID
     * @param strCompanyPID
     * @return error message, empty if there is no error
     */
    private String checkForError(String rootProductPID, String strModelToModel, String mainDerivedParentPID,
            String derivedParentPID, String strCompanyPID){
    	// Validates one product's links: a root (Main Product link) always passes, a product
    	// linked only through Products must also have a main-derived or derived parent, and one
    	// with neither link is an orphan; a missing company only produces a trace warning.
    	ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "checkForError");
		ConfigTrace.Trace(PLCPRODUCTIMPORT, "IN checkForError {");
		ConfigTrace.Trace(PLCPRODUCTIMPORT, "Root Product To Model:" + rootProductPID);
		ConfigTrace.Trace(PLCPRODUCTIMPORT, "Not Root Product To Model:" + strModelToModel);
		ConfigTrace.Trace(PLCPRODUCTIMPORT, "Parent Product on revision chain:" + mainDerivedParentPID);
		ConfigTrace.Trace(PLCPRODUCTIMPORT, "Parent Product on derivation chain:" + derivedParentPID);
		ConfigTrace.Trace(PLCPRODUCTIMPORT, "Company:" + strCompanyPID);
		
    	
        String errorMessage= null;

        // Booleans for checks
        boolean isRootProduct = false,isNotRootProduct =false, hasMainDerivationParent =false,
                 hasDerivedParent =false;

        // Each flag is true when its PID is neither null nor empty, so an empty string counts as
        // missing.
        isRootProduct = (!GovernanceModelerCommon.isNullOrEmpty(rootProductPID))? true : false;
        isNotRootProduct = (!GovernanceModelerCommon.isNullOrEmpty(strModelToModel))? true : false;
        hasMainDerivationParent = (!GovernanceModelerCommon.isNullOrEmpty(mainDerivedParentPID))? true : false;
        hasDerivedParent = (!GovernanceModelerCommon.isNullOrEmpty(derivedParentPID))? true : false;
        
            // A product that hangs off a model through the Products relationship must be the root
            // or have a main derived parent or a derived parent.
            if( ((isNotRootProduct) && !isRootProduct && !hasMainDerivationParent && !hasDerivedParent) ) {
                
                // The returned text is appended to the product PID by the caller, which is why it
                // starts with a space.
                errorMessage = " is not the root product and there is no parent associated with it either as a revision or derivation ERRROR!!!";
                
            } else if( (!isRootProduct && !isNotRootProduct)) {
                // Reached only when both model links are missing, whatever the parents or company.
                errorMessage = " is an orphaned Model Version. It is not connected to a Model.";
            } else if (strCompanyPID == null || strCompanyPID.isEmpty()) {
               // strCompanyPID or null or empty: warning only
            	ConfigTrace.Trace(PLCPRODUCTIMPORT, "WARNING: The Model Version is not connected to any organization");
            }
        ConfigTrace.Trace(PLCPRODUCTIMPORT, "error message:" + errorMessage);
        ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
        // Callers test for an empty string, so null is normalised to "".
        return errorMessage==null ?"":errorMessage;
    }
    
    /**
     * Method to check the branching data is partial
     * 
     * @param nodeIndex
     * @param derivationLevel
     * @param childNodeAvailableIndex
     * @return error message, empty if the branching data is not partial
     */
    private String checkForPartialBranchingData(String nodeIndex, String derivationLevel, String childNodeAvailableIndex) {
        // The three branching attributes must be all empty (never branched) or all set; for
        // example node index "1" with the other two empty is neither, so the error text is
        // returned.
        ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "checkForPartialBranchingData");
        ConfigTrace.Trace(PLCPRODUCTIMPORT, "Node Index="+nodeIndex+";Derivation Level="+derivationLevel+";Child Node Available Index="+childNodeAvailableIndex);
        
        String errorMessage= null;
    
    
        if(!isAllBranchingDataEmpty(nodeIndex, derivationLevel, childNodeAvailableIndex) && !isAllBranchingDataPresent(nodeIndex, derivationLevel, childNodeAvailableIndex)) {
            errorMessage = "Braching data is partial";
        }
    
    
    ConfigTrace.Trace(PLCPRODUCTIMPORT,"error:" + errorMessage);
    ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    
    return errorMessage==null ?"":errorMessage;
    }

    /**
     * Builds the selectables for the product query and, as a side effect, sets the three
     * SELECT_ATTRIBUTE fields that other methods use as map keys. Relationship names come from
     * schema symbolic names for Company Product, Products and DERIVED_ABSTRACT, while Main
     * Product, Main Derived and Derived are written literally. The returned list is new on each
     * call, so callers may add to it.
     */
    public StringList getBasicProductImportSelects(Context context) throws FrameworkException {
        ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "getBasicProductImportSelects");
        
        // relationships
        String strRelCompanyProduct = PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct");
        String strRelProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
        String strRelDerivedAbstract = PropertyUtil.getSchemaProperty(context,"relationship_DERIVED_ABSTRACT");
        
        // Wrapped as "attribute[name]" so the same string serves as the select and as the key
        // under which getSelectData returns its value.
        SELECT_ATTRIBUTE_NODE_INDEX = "attribute[" +
                                       PropertyUtil.getSchemaProperty(context,"attribute_NodeIndex") +
                                       "]";
        SELECT_ATTRIBUTE_DERIVATION_LEVEL = "attribute[" +
                                             PropertyUtil.getSchemaProperty(context,"attribute_DerivationLevel") +
                                             "]";
        SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = "attribute["+
                                                       PropertyUtil.getSchemaProperty(context,"attribute_ChildNodeAvailableIndex") +
                                                       "]";
        
        StringList selects = new StringList();
        selects.add("name");
        selects.add("revision");
        selects.add("cestamp");
        selects.add("physicalid");
        selects.add(CURRENT);
        // "to[...]" selects give the PID on the source side of an incoming link, "from[...]"
        // selects give the PID on the target side of an outgoing one.
        selects.add("to["+strRelCompanyProduct+"].from.physicalid");
        selects.add("to["+strRelProducts+"].from.physicalid");
        selects.add("to["+strRelDerivedAbstract+"].from.physicalid");
        selects.add("from["+strRelDerivedAbstract+"].to.physicalid");
        // checkAndCacheQueryData reads these three relationships back with the literal names, so
        // the select strings must match exactly.
        selects.add("to[Main Product].from.physicalid");
        selects.add("to[Main Derived].from.physicalid");
        selects.add("from[Main Derived].to.physicalid");
        selects.add("to[Derived].from.physicalid");
        selects.add("from[Derived].to.physicalid");
        
        
        
        // branching attributes
        selects.add(SELECT_ATTRIBUTE_NODE_INDEX);
        // The three branching attributes decide whether a product is an insert (all empty) or
        // already placed (all set).
        selects.add(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
        selects.add(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);
        
        ConfigTrace.Trace(PLCPRODUCTIMPORT,"selects="+selects);
        
        ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
        return selects;
        
    }
    
    /**
     * Method to set the extra selectables at runtime 
     * this allows various themes to add relationships and attributes
     * and validate their values
     * 
     * @param extraSelects
     */
    public void setExtraSelects(StringList extraSelects) {
    	ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "setExtraSelects");
    	ConfigTrace.Trace(PLCPRODUCTIMPORT, "Extra requested selects="+extraSelects);
    	// Stores the list reference as given; it is merged into the selects only at the next
    	// getAndCacheImportData call.
    	this._exSelects = extraSelects;
    	ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    }
    
    /**
     * Method to get product ids from the transaction log
     * 
     * @param context
     * @return
     * @throws FrameworkException 
     */
    private List<String> getProductIdsFromTransaction(Context context) throws FrameworkException {
        // Reads the transaction report as a pipe-separated stream and keeps the object ids whose
        // type is the Products type or one of its child types.
        ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "getProductIdsFromTransaction");
        ConfigTrace.Trace(PLCPRODUCTIMPORT, "Reading transaction report for Products type objects...");
        List<String> _productIdList = new ArrayList<>();
        
        // The $1 argument is bound to "|", which becomes the field separator of each report line.
        String strReportCmd = "print transaction report select businessobject dump $1";
        
        try {
            
            
            // Both readers are closed by try-with-resources, also when a line fails to parse.
            try (Reader in = MQLCommand.runCommandStream(context, strReportCmd, "|") ;
                    BufferedReader br = new BufferedReader(in); ) {
                String line00 = null;

                String[] objSelects = null;
                // Child types are looked up so that subtypes of Products are also picked up; the
                // parent type is appended afterwards.
                String strType = PropertyUtil.getSchemaProperty(context, "type_Products");
                // Get list of children types (if any)
                StringList productTypeWithChildrenList = GovernanceModelerCommon.getChildrenTypes(context, strType);
                // Add the parent type
                productTypeWithChildrenList.add(strType);
                
                // The first line decides whether there is anything to parse: null, empty, or
                // without a separator means an empty result.
                line00 = br.readLine();
                ConfigTrace.Trace(PLCPRODUCTIMPORT,"line: " + line00);
                
                if (GovernanceModelerCommon.isNullOrEmpty(line00) || !line00.contains("|")) { // nothing to process
                    ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
                    return _productIdList;
                }

                    do {
                        ConfigTrace.Trace(PLCPRODUCTIMPORT, "Report value: " + line00);
                        // The regex escapes the pipe, which would otherwise mean alternation;
                        // after splitting, field 1 is taken as the object id and field 2 as its
                        // type.
                        objSelects = line00.split("\\|");
                        String strObjType = objSelects[2];
                        if(productTypeWithChildrenList.contains(strObjType)) {
                            // The same id may be added more than once if the report lists it on
                            // several lines.
                            String strObjectId = objSelects[1];
                            _productIdList.add(strObjectId);
                        }
                        line00 = br.readLine();
                        
                    } while (line00 != null);
            }
        } catch (Exception e) {
            // Any parse or read failure, including a line with fewer than three fields, is
            // rethrown as FrameworkException.
            e.printStackTrace();
            throw new FrameworkException(e);
        }
        
        ConfigTrace.Trace(PLCPRODUCTIMPORT, "Products object Id list to return="+_productIdList);
        ConfigTrace.TraceOut(PLCPRODUCTIMPORT);

        return _productIdList;
        
    }
    
    /**
     * This API extracts from db the data of the products in transaction, checks it and caches it.
     * If an error is found, it throws FrameworkException,
     * else the caller can call processImport(context, importData) with the returned data.
     * @param context
     * @return
     * @throws FrameworkException
     */
    public Map<String,Map<String,Map<String,Object>>> getAndCacheImportData(Context context) throws FrameworkException {
        // Resets the per-run caches, loads the states, reads the transaction, queries the products
        // and groups them by model; the order matters because checkAndCacheQueryData fills the
        // lists created here and reads the select keys set by getBasicProductImportSelects.
        ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "getAndCacheImportData");
        
        long startTime = System.currentTimeMillis();
        
        List<String> productIdsFromTransaction = null;
        StringList selects = null;
        BusinessObjectWithSelectList productImportWithSelectList = null;
        
        Map<String, Map<String, Map<String, Object>>> productsMap = null;
        
        String strType = PropertyUtil.getSchemaProperty(context, "type_Products");
       
        Iterator<BusinessObjectWithSelect> iterator = null;
        
        try {
            
            // Get states list
            PRODUCT_IN_WORK_STATES_LIST = GovernanceModelerCommon.getPolicyStates(context, "policy_Product", "state_Review", true);
            // The in-work list is what later decides whether a product or child counts as frozen.
            ConfigTrace.Trace(PLCPRODUCTIMPORT, "PRODUCT_IN_WORK_STATES_LIST=" + PRODUCT_IN_WORK_STATES_LIST);
            
            PRODUCT_IN_FROZEN_STATES_LIST = GovernanceModelerCommon.getPolicyStates(context, "policy_Product", "state_Review", false);
            ConfigTrace.Trace(PLCPRODUCTIMPORT, "PRODUCT_IN_FROZEN_STATES_LIST=" + PRODUCT_IN_FROZEN_STATES_LIST);

            // New lists on each call, so lists returned earlier by the getters keep their old
            // contents.
            _cachedProductPIDList = new ArrayList<>();
            _processedPIDList = new ArrayList<>();
            
            _exCachedProductPIDList = new ArrayList<>();
            
            // The context person's company is captured once per run for the connect step in
            // updateBranchingData.
            _contextCompanyId = Person.getPerson(context).getCompanyId(context);
            ConfigTrace.Trace(PLCPRODUCTIMPORT, "Context's Company Id=" + _contextCompanyId);
            
            // First get the list of Product Ids from transaction report
            productIdsFromTransaction = getProductIdsFromTransaction(context);
            
            // Must run before checkAndCacheQueryData, which reads values with the SELECT_ATTRIBUTE
            // fields set here.
            selects = getBasicProductImportSelects(context);
            ConfigTrace.Trace(PLCPRODUCTIMPORT, "extra selects="+this._exSelects);
            // Extra selects are appended only when present; duplicates of basic selects are not
            // filtered.
            if (null != this._exSelects && this._exSelects.size()>0)
            {
                selects.addAll(this._exSelects);
            }
            ConfigTrace.Trace(PLCPRODUCTIMPORT, "selectables="+selects);
            
            // startTime is reset here but not reported later in this method.
            startTime = System.currentTimeMillis();
            
            // Get the relevant objects
            productImportWithSelectList = BusinessObject.getSelectBusinessObjectData(context, productIdsFromTransaction.toArray(new String[productIdsFromTransaction.size()]), selects, true);
            
            // One BusinessObjectWithSelect per id read from the transaction;
            // checkAndCacheQueryData throws on the first product that fails a check.
            iterator = productImportWithSelectList.iterator();
            productsMap = checkAndCacheQueryData(context, iterator);
            
            if(null!=iterator)
            {
                iterator = null;
            }
            
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        
        ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
        // Never returns null, so callers can check the size directly.
        return null != productsMap ? productsMap : new HashMap<>();
    }
    
    /**
     * This method processes the data cached by getAndCacheImportData and processes the import
     * for each Model.
     * Any error throws FrameworkException
     * @param context
     * @param importData
     * @throws FrameworkException
     */
    public void processImport(Context context, Map<String,Map<String,Map<String,Object>>> importData) throws FrameworkException {
        // Applies branching data model by model; it does nothing for a null or empty map or when
        // getAndCacheImportData has not cached any product PID, so that method must be called
        // first on the same instance.
        ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "processImport");
       
        
        // Update branching data on Products after checks on Model
        
        if(null==importData|| importData.size()<1 || null==this._cachedProductPIDList || this._cachedProductPIDList.size()<1) {
            ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
            return;
        }
        
        try {
        	Map<String, Object> allProductsInModelMap = null;
            Map<String, Object> productsMap = null;
            Object obj = null;
            Model model = null;
            
            Product product = null;
            // Processing for Models
            
            String strType = null;
            long startTime = 0;
            
            // Model and Product instances are reused for every model entry by resetting their ids.
            model = new Model();
            product = new Product();
            
        	strType = PropertyUtil.getSchemaProperty(context, "type_Products");
            
            // Each key is a model PID (or Main Product source) as grouped by
            // checkAndCacheQueryData; each value is its products from this transaction.
            for(Map.Entry<String, Map<String, Map<String, Object>>> modelEntry : importData.entrySet()) {
                // key is the model pid to be processed
                String strModelPID = null;
                //list between Product PID to the Child connected to it for a model    
                List<String> childAttachedNodesPIDList = new ArrayList<>();
                // Map containing the Product hierarchy of a model
                Map<String, Object> productsWithChildMap = null; 
                
                strModelPID = modelEntry.getKey();
                ConfigTrace.Trace(PLCPRODUCTIMPORT, "Processing for Model sModelPID=" + strModelPID);
                model.setId(strModelPID);
                
                startTime = System.currentTimeMillis();
                
                // A fresh map per model, filled by getProductHierarchy with every product of the
                // model keyed by PID; updateBranchingData and the finder methods read parent,
                // child and attribute data only from it.
                _allProductsInModelMap = new HashMap<>();
                // The returned map is the hierarchy's starting product, from which
                // updateBranchingData recurses; an empty or null result skips the model.
                productsWithChildMap = model.getProductHierarchy(context, _allProductsInModelMap);
                
                ConfigTrace.Trace(PLCPRODUCTIMPORT, "All products in model - size="+_allProductsInModelMap.size());
                ConfigTrace.Trace(PLCPRODUCTIMPORT, "All products in model - contents="+_allProductsInModelMap);
                
                ConfigTrace.Trace(PLCPRODUCTIMPORT, "\n Time (ms)="+(System.currentTimeMillis()-startTime)+" taken to query for Model="+strModelPID);
                ConfigTrace.Trace(PLCPRODUCTIMPORT, "Time taken to query data (ms) ="+(System.currentTimeMillis()-startTime));
                
                if(productsWithChildMap!=null && productsWithChildMap.size()>0) 
                {
                    startTime = System.currentTimeMillis();
                    
                    // Resolves the model's root product to its physical id for the main-branch
                    // list.
                    product.setId(model.getRootProductId(context));
                    String strRootProductPID = product.getInfo(context, "physicalid");
                    ConfigTrace.Trace(PLCPRODUCTIMPORT, "Root Product PID="+strRootProductPID+ "  for Model="+strModelPID);
                    
                    // Get the Main Derived products
                    _productPIDOnMainBranchList = getRevPIDFromMapList(product.getMainDerivations(context,strType,new StringList("physicalid"), null,(short) 0, (short) 0));
                    // The root is put first so the main branch reads root, then its main
                    // derivations in the order returned.
                    _productPIDOnMainBranchList.add(0,strRootProductPID);
                    ConfigTrace.Trace(PLCPRODUCTIMPORT, "Main Branch Product List="+_productPIDOnMainBranchList);
                    
                            
                    // Points the shared field at this model's transaction products before
                    // recursion, since updateBranchingData reads it.
                    this._productsInTransactionMap = modelEntry.getValue();
                    
                    // Models without transaction products are skipped even when their hierarchy is
                    // non-empty.
                    if (null!= this._productsInTransactionMap && this._productsInTransactionMap.size()>0) {
                    	ConfigTrace.Trace(PLCPRODUCTIMPORT, "_cachedProductPIDList to process="+_cachedProductPIDList);
                        // Process the transaction changes on these products
                            updateBranchingData(context, productsWithChildMap);
                    }
                    
                    ConfigTrace.Trace(PLCPRODUCTIMPORT, "\n Time (ms)="+(System.currentTimeMillis()-startTime)+" taken to process import for Model="+strModelPID);
                    ConfigTrace.Trace(PLCPRODUCTIMPORT, "Time taken to process import (ms) ="+(System.currentTimeMillis()-startTime));
                }
            }
        
        }catch (Exception e) {
            
            // Any failure, including a rule violation in updateBranchingData, stops the whole
            // import as a FrameworkException.
            throw new FrameworkException(e);
        }
        
        ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    }
    
    
    
    /**
     * Collects the physicalid values of the given object maps
     * @param mlInfo
     * @return list of physical ids
     * @throws FrameworkException
     */
    private List<String> getRevPIDFromMapList(MapList mlInfo) throws FrameworkException {
        // Collects the "physicalid" value of each map in order; a map without that key adds null.
        ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "getRevPIDFromMapList");
        Object obj = null;
        
        int count = 0;
        
        List<String> strPIDList = new ArrayList<>();
        
        // mlInfo must be non-null here because size() is called before the check below.
        count = mlInfo.size();
        if (mlInfo!=null && mlInfo.size()>0) 
        {
            for (int i = 0; i < count; i++) {
                obj = (Object) mlInfo.get(i);
                Map mpInfo = (Map) obj;
                // Maps are read as raw types, so the value is cast and not checked.
                String strPID = (String)mpInfo.get("physicalid");
                strPIDList.add(strPID);
            }
        }
        
        ConfigTrace.Trace(PLCPRODUCTIMPORT, "PID List="+strPIDList);
        ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
        return strPIDList;
    }
    
    /**
     * Sets the branching data on the given product if it is in transaction,
     * then recursively on its main derived and derived products
     * @param context
     * @param productMap
     * @throws FrameworkException
     */
    protected void updateBranchingData(Context context, Map<String,Object> productMap) throws FrameworkException {
            // Visits one product of the model hierarchy and, when it is in the transaction and has
            // no node index, validates its position, computes branching values and writes them; it
            // then recurses to the main-derived child and the derived children, so parents are
            // always handled before their children.
            ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "updateBranchingData");
            
            try { 
        	
            Product product = null;
            Map<String,Object> productsInTransactionMapAfterCheck = null;
          
            
            String sType = null;
            String sProductPID = null;
            String strRevision = null;
            
            // The argument only supplies the PID; all data used below comes from the full model
            // map.
            sProductPID = (String)productMap.get("physicalid");
            // Throws NullPointerException (wrapped as FrameworkException) if the PID is not in the
            // model map.
            Map<String,Object> productToProcessFullMap = _allProductsInModelMap.get(sProductPID);
            
            sType = (String)productToProcessFullMap.get("type");
            strRevision = (String)productToProcessFullMap.get("revision");
            String strNodeIndex = (String)productToProcessFullMap.get(SELECT_ATTRIBUTE_NODE_INDEX);
            String strDerivationLevel = (String)productToProcessFullMap.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
            String strChildNodeAvailableIndex = (String)productToProcessFullMap.get(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);
            
            // Clears the remembered boundary PID once the walk reaches it, so it does not leak
            // into later products.
            _childPIDHasBranchingData = sProductPID.equals(_childPIDHasBranchingData)? null: _childPIDHasBranchingData; // clear child PID if already inserted     
            
            // Only products read from this transaction with no node index are inserted; products
            // already carrying a node index fall to the update branch below.
            if (_cachedProductPIDList.contains(sProductPID) && GovernanceModelerCommon.isNullOrEmpty(strNodeIndex)) { // this PID is for insert and not update
                // The PID must also be in the current model's transaction map, as the state is
                // read from it next.
                productsInTransactionMapAfterCheck = this._productsInTransactionMap.get(sProductPID);
                String strProductPolicyState = (String)productsInTransactionMapAfterCheck.get(CURRENT);
                ConfigTrace.Trace(PLCPRODUCTIMPORT, "Processing PID=" + sProductPID + " revision=" + strRevision + " current=" + strProductPolicyState);
                ConfigTrace.Trace(PLCPRODUCTIMPORT, "productToProcessMap="+productsInTransactionMapAfterCheck);
                // Read here so the company link can be added after the branching attributes are
                // set.
                String strCompanyPID = (String)productsInTransactionMapAfterCheck.get(COMPANY_PID);
                
                product = new Product(sProductPID);
                
                // Parent and child links come from the transaction data, not the model snapshot,
                // and are absent when empty.
                String strMainDerivedParentPID = (String)productsInTransactionMapAfterCheck.get(MAIN_DERIVED_PARENT_PID);
                String strDerivedParentPID = (String)productsInTransactionMapAfterCheck.get(DERIVED_PARENT_PID);
                String strMainDerivedChildPID = (String)productsInTransactionMapAfterCheck.get(MAIN_DERIVED_CHILD_PID);
                List<String> strDerivedChildPIDList = (List<String>)productsInTransactionMapAfterCheck.get(DERIVED_CHILD_PID_LIST);
                boolean mainDerivedParentPIDEmpty = GovernanceModelerCommon.isNullOrEmpty(strMainDerivedParentPID);
                boolean derivedParentPIDEmpty = GovernanceModelerCommon.isNullOrEmpty(strDerivedParentPID);
                boolean mainDerivedChildPIDEmpty = GovernanceModelerCommon.isNullOrEmpty(strMainDerivedChildPID);
                boolean derivedChildPIDListEmpty = true;
                if (null!=strDerivedChildPIDList && strDerivedChildPIDList.size()>=1)
                {
                    derivedChildPIDListEmpty = false;
                }
                // The IS_ROOT value is only ever "true" or absent, so any other case is false.
                boolean isRoot = "true".equalsIgnoreCase((String)productsInTransactionMapAfterCheck.get(IS_ROOT));
                // Empty means the parent had no branching attributes in the snapshot and was not
                // processed earlier in this run.
                boolean parentBranchingDataEmpty = isParentBranchingDataEmpty(strMainDerivedParentPID, strDerivedParentPID);
                
                ConfigTrace.Trace(PLCPRODUCTIMPORT,"MAIN_DERIVED_PARENT_PID="+strMainDerivedParentPID);
                ConfigTrace.Trace(PLCPRODUCTIMPORT,"DERIVED_PARENT_PID="+strDerivedParentPID);
                ConfigTrace.Trace(PLCPRODUCTIMPORT,"MAIN_DERIVED_CHILD_PID="+strMainDerivedChildPID);
                ConfigTrace.Trace(PLCPRODUCTIMPORT,"DERIVED_CHILD_PID_LIST="+strDerivedChildPIDList);
                ConfigTrace.Trace(PLCPRODUCTIMPORT,"IS_ROOT="+isRoot);
                
                
                ConfigTrace.Trace(PLCPRODUCTIMPORT,"Parent Branching Data Empty="+parentBranchingDataEmpty);
                
                
                // Managing frozen states
                List<Map<String,Object>> productMapsToCheckByState = new ArrayList<>();
                // Gathers the model-map entries of the main-derived child and each derived child;
                // a child PID not found in the model map is left out of every later check.
                if( !mainDerivedChildPIDEmpty || !derivedChildPIDListEmpty ) {
                    
                    Map<String,Object> childMap = null;
                    
                    childMap = _allProductsInModelMap.get(strMainDerivedChildPID);
                    if(null!=childMap)
                    {
                        ConfigTrace.Trace(PLCPRODUCTIMPORT,"add to check - Main Derived child:"+(String)childMap.get("physicalid"));
                        productMapsToCheckByState.add(childMap);
                    }
                    if(null!=strDerivedChildPIDList && strDerivedChildPIDList.size()>0)
                    {
                        for(String childPID:strDerivedChildPIDList)
                        {
                            childMap = _allProductsInModelMap.get(childPID);
                            if(null!=childMap)
                            {
                                ConfigTrace.Trace(PLCPRODUCTIMPORT,"add to check - Derived child:"+(String)childMap.get("physicalid"));
                                productMapsToCheckByState.add(childMap);
                            }
                        }
                    }
                            
                }
                
                
                // An in-work product may not be inserted above any child outside the in-work
                // states.
                if (this.PRODUCT_IN_WORK_STATES_LIST.indexOf(strProductPolicyState) > -1
                        && hasFrozenNode(productMapsToCheckByState)) {
                    _exceptionMsg = "ERROR: inserting on a frozen node is not allowed.\n Or data is corrupted as current object does not have branching data and / or its child is frozen";
                    throw new FrameworkException(_exceptionMsg);
                }
                
                // A frozen product may sit above frozen children only if none is at a later frozen
                // state; for example parent at index 1 and a child at index 2 of the frozen list
                // fails.
                if (this.PRODUCT_IN_FROZEN_STATES_LIST.indexOf(strProductPolicyState) > -1
                        && hasFrozenNode(productMapsToCheckByState) && isChildAtLaterStateThanParent(strProductPolicyState,productMapsToCheckByState)) {
                    _exceptionMsg = "ERROR: inserting on a frozen node and child is at later state than parent is not allowed.\n Or data is corrupted as current object does not have branching data and its child is frozen";
                    throw new FrameworkException(_exceptionMsg);
                }
                // A root with no parents and at least one child fails when every gathered child
                // already has a node index, meaning an insert above an existing root.
                if(isRoot && mainDerivedParentPIDEmpty && derivedParentPIDEmpty && (!mainDerivedChildPIDEmpty || !derivedChildPIDListEmpty)
                        && !hasNodeIndexEmpty(productMapsToCheckByState)) {
                    _exceptionMsg = "ERROR: If this is an insert at root, it is not allowed.\n Or data is corrupted as root does not have branching data and its child does";
                    throw new FrameworkException(_exceptionMsg);
                }
                
                // boolean set to check single level insert pr substructure insert
                // single level insert should be
                // MainDerivedParent or ParentsDerived connected (there should be at least a relationship)
                // and MainDerivedChild or ChildsDerived connected (there should be at least a relationship)
                boolean isSingleLevelInsert = (!mainDerivedParentPIDEmpty || !derivedParentPIDEmpty)
                                              && (!mainDerivedChildPIDEmpty || !derivedChildPIDListEmpty);
                
                // A product with both a parent and a child is a single-level insert; when its
                // parent has branching data, a child lacking a node index turns it back into a
                // non-insert, and otherwise a derived-parent link is rejected.
                if (isSingleLevelInsert && !parentBranchingDataEmpty) {
                    if(hasNodeIndexEmpty(productMapsToCheckByState)) {
                        isSingleLevelInsert=false;// child has no branching data, so it is not a single level insert
                    }
                    else {
                        if (!derivedParentPIDEmpty) { // derived parent is connected to the object (i.e to handle Derived From)
                            _exceptionMsg = "ERROR: If this is an insert on Derivation chain (i.e. Derived From), it's not supported.";
                            throw new FrameworkException(_exceptionMsg);
                        }
                    }
                }
                
                // Check for multiple level insert only if parent has branching data 
                boolean isMultipleInsert = false;
                // Runs only when the parent has branching data and no single-level insert was
                // found; a descendant with a node index then means several new products sit
                // between placed ones, which is rejected.
                if (!parentBranchingDataEmpty && !isSingleLevelInsert) {
                    // we first search deeply in Main branch
                    // and only if nothing in main branch, then clockwise in derived children
                    _childPIDHasBranchingData = findChildHaveBranchingData(productToProcessFullMap);
                    // Passes the product's own full map; its node index is empty here, so the
                    // search starts with its children.
                    isMultipleInsert = !GovernanceModelerCommon.isNullOrEmpty(_childPIDHasBranchingData);
                    if(isMultipleInsert) // child has branching data
                    { // this is substructure insert
                        ConfigTrace.Trace(PLCPRODUCTIMPORT, "This is substructure insert."
                                        +" Insert starts at "+sProductPID+" and stops at (exclusively):"+_childPIDHasBranchingData);
                        _exceptionMsg = "ERROR: If this is a multiple insert, it's not supported.";
                        throw new FrameworkException(_exceptionMsg);
                    }
                } 
                
                ConfigTrace.Trace(PLCPRODUCTIMPORT, "single insert="+isSingleLevelInsert);
                // Raw HashMap from the Product calls, passed unchanged to setAttributeValues.
                HashMap branchingValues = null;
                // isMultipleInsert is always false at this point because a true value throws
                // above.
                if(isSingleLevelInsert || isMultipleInsert) {
                    
                    // Insert
                    
                    String strFromProductPID = GovernanceModelerCommon.isNullOrEmpty(strMainDerivedParentPID)?strDerivedParentPID:strMainDerivedParentPID;
                    // The main-derived parent is preferred; the derived parent is used only when
                    // the former is empty.
                    String strToProductPID = null;
                    
                    // The target is the found descendant for a multiple insert, otherwise the
                    // main-derived child or, failing that, the first derived child, which exists
                    // because isSingleLevelInsert requires a child.
                    if (isMultipleInsert){
                        strToProductPID = _childPIDHasBranchingData;
                    } else {
                        strToProductPID = GovernanceModelerCommon.isNullOrEmpty(strMainDerivedChildPID)?strDerivedChildPIDList.get(0):strMainDerivedChildPID;
                    }
                    
                    // An unknown target gives an empty derivation level instead of a lookup
                    // failure.
                    Map<String,Object> toProductMap = _allProductsInModelMap.get(strToProductPID);
                    String strToProductDerivationLevel = null == toProductMap ? "":(String)toProductMap.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
                    
                    ConfigTrace.Trace(PLCPRODUCTIMPORT, "FromPID="+strFromProductPID);
                    ConfigTrace.Trace(PLCPRODUCTIMPORT, "ToPID="+strToProductPID);
                    ConfigTrace.Trace(PLCPRODUCTIMPORT, "To Derivaltion Level="+strToProductDerivationLevel);
                    ConfigTrace.Trace(PLCPRODUCTIMPORT, "Type="+sType);
                    // Computes branching values that place this product between the from and to
                    // products.
                    branchingValues = product.insertDerivedNode(context, strFromProductPID, strToProductPID,strToProductDerivationLevel, sType);
                    
                    
                }
                else {
                    // Not an insert between two nodes: the product becomes a new tip, on a side
                    // branch if it is not on the main branch.
                    if (!_productPIDOnMainBranchList.contains(sProductPID)) {
                        // tip of the branch (non main branch) where no product is derived to it 
                        // In this case derived parent is connected to the object
                        String strParentPID = (String)productsInTransactionMapAfterCheck.get(MAIN_DERIVED_PARENT_PID);
                        // Falls back to the derived parent when no main-derived parent was
                        // recorded.
                        if(GovernanceModelerCommon.isNullOrEmpty(strParentPID))
                        {
                            strParentPID = (String)productsInTransactionMapAfterCheck.get(DERIVED_PARENT_PID);
                        }
                        // "Level1" is used for products off the main branch.
                        branchingValues = product.createDerivedNode(context, strParentPID, "Level1", sType);
                        ConfigTrace.Trace(PLCPRODUCTIMPORT, "New non-main branching values="+branchingValues);
                        ConfigTrace.Trace(PLCPRODUCTIMPORT, "parent PID="+strParentPID);
                    } else {
                        // Product is on the main branch:
                        // insert after parent or at tail of the main branch
                        // get Main parent from map
                        String strParentPID = (String)productsInTransactionMapAfterCheck.get(MAIN_DERIVED_PARENT_PID);
                        // On the main branch only the main-derived parent is read; for the root it
                        // is absent, so null is passed.
                        ConfigTrace.Trace(PLCPRODUCTIMPORT, "updateBranchingData After - sProductPID="+sProductPID+" \t"
                                        +" strParentPID="+strParentPID);
                        // "Level0" is used for products on the main branch.
                        branchingValues = product.createDerivedNode(context, strParentPID, "Level0", sType);
                        ConfigTrace.Trace(PLCPRODUCTIMPORT, "New main branching values="+branchingValues);
                    }           
                }
                
                // Writes the computed attributes to the product in the database.
                product.setAttributeValues(context, branchingValues);
                ConfigTrace.Trace(PLCPRODUCTIMPORT, "Branching data has been set successfully for "+sProductPID+" with: "+branchingValues);
             
                
                // Only products written in this run get a company link, and only when the query
                // found none.
                if (strCompanyPID == null || strCompanyPID.isEmpty()) {
                    ConfigTrace.Trace(PLCPRODUCTIMPORT, "The Product is missing connection to Company"+sProductPID);
                    // try to insert connection to context's company
                    ConfigTrace.Trace(PLCPRODUCTIMPORT, "Connecting Product"+sProductPID+" to the context's Company="+this._contextCompanyId);
                    // Connects from the context person's company to the product with the literal
                    // "Company Product" relationship.
                    DomainRelationship.connect(context,
                            new DomainObject(_contextCompanyId),
                            "Company Product",
                            product);
                    ConfigTrace.Trace(PLCPRODUCTIMPORT, "The Product "+sProductPID+" has been successfully connected to the context's Company="+this._contextCompanyId);
                }
                
              
                ConfigTrace.Trace(PLCPRODUCTIMPORT, "add "+sProductPID+" to processed list");
                // Marks the product so children handled later see their parent as already placed.
                this._processedPIDList.add(sProductPID);
            }
            
            
            else if(_cachedProductPIDList.contains(sProductPID) && !GovernanceModelerCommon.isNullOrEmpty(strNodeIndex)) {
                
                // this is an update of the PID, nothing is done besides a warning
                
                ConfigTrace.Trace(PLCPRODUCTIMPORT, "WARNING: is this an update?");
                
            } 
            
            
            
            // Now, update the revisions and derivations

            String strMainDerivedPID = (String)productToProcessFullMap.get("Main Derived");
            ConfigTrace.Trace(PLCPRODUCTIMPORT, "mainDerivedPID="+strMainDerivedPID);
            // Recurses to the main-derived child first, then to the derived children, so the whole
            // subtree is visited after this node.
            if(null!=strMainDerivedPID && !strMainDerivedPID.isEmpty())
            {
                updateBranchingData(context,_allProductsInModelMap.get(strMainDerivedPID));
            }
            
            // The model map stores derived children as a list of PIDs under "Derived".
            List<String> strDerivedPIDList = (List<String>)productToProcessFullMap.get("Derived");
            ConfigTrace.Trace(PLCPRODUCTIMPORT, "derivedPIDList="+strDerivedPIDList);
            if(null!=strDerivedPIDList && strDerivedPIDList.size()>0)
            {
                // The list is already non-empty here, and the called method checks it again.
                updateBranchingDataOnDerived(context, strDerivedPIDList);
            }
        }
        catch(Exception e) {
            throw new FrameworkException(e);
        }
        
        ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    }
    
    /**
     * Calls updateBranchingData for each derived PID in list order; a failure on one stops the
     * rest and is rethrown as FrameworkException.
     */
    private void updateBranchingDataOnDerived(Context context, List<String> strDerivedPIDList) throws FrameworkException {
        ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "updateBranchingDataOnDerived");
        try{
           if(null!=strDerivedPIDList && strDerivedPIDList.size()>0) 
            {
                for (String strDerivedPID : strDerivedPIDList) {
                    // Each PID is looked up in the current model map; a missing one makes
                    // updateBranchingData fail on its null argument.
                    updateBranchingData(context, _allProductsInModelMap.get(strDerivedPID));
                }
           }
        }
        catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    }

    /**
     * Check query data for all relevant products
     * Return the Hashmap for all relevant ModelPID to Products connected to the model with attached information
     * @param context
     * @param it
     * @return
     * @throws FrameworkException
     */
    protected Map<String, Map<String, Map<String, Object>>> checkAndCacheQueryData(
                    Context context,Iterator<BusinessObjectWithSelect> it) throws FrameworkException {
                // Checks every queried product with checkForError and
                // checkForPartialBranchingData, throwing on the first failure, and caches the rest
                // in a map of model PID to product PID to product data; it also appends each
                // passing PID to the cached lists.
                ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "checkAndCacheQueryData");

                Object obj = null;
                
             // Key is the Model PID and Values are every Product PID connected to the Model
                Map<String, Map<String, Map<String, Object>>> modelProductMap = new HashMap<>();
                
                // Any exception, including the validation ones thrown inside, ends the loop and is
                // rethrown.
                try {
                    
                    Map<String, Object> productMap = null ;
                    String sProductPID = "";
                    String sModelPID = null; // Model PID
                    
                    // Null entries from the iterator are skipped.
                    while (it.hasNext()) {
                        
                        obj = it.next();
                        
                        if (obj != null) {
                            BusinessObjectWithSelect buswsItr = (BusinessObjectWithSelect) obj;
                            // physicalid is the key for every cache and list below.
                            sProductPID = buswsItr.getSelectData("physicalid");
                            
                            ConfigTrace.Trace(PLCPRODUCTIMPORT, "checking product..."+sProductPID+" revision="+buswsItr.getSelectData("revision"));
                            
                            // Check that we have every principal data set
                            // Check if Product is connected to the Model AND what is the Type of connection
                            String rootProductPID = buswsItr.getSelectData("to[Main Product].from.physicalid");
                            // Relationship selects are read with literal names, so they must match
                            // the strings built in getBasicProductImportSelects.
                            String strModelToModel = buswsItr.getSelectData("to[Products].from.physicalid");
                            String mainDerivedParentPID = buswsItr.getSelectData("to[Main Derived].from.physicalid"); // Main Derived Parent PID, if any
                            String mainDerivedChildPID = buswsItr.getSelectData("from[Main Derived].to.physicalid");
                            String derivedParentPID = buswsItr.getSelectData("to[Derived].from.physicalid");
                            List<String> derivedChildPIDList = buswsItr.getSelectDataList("from[Derived].to.physicalid");
                            // Empty company is only traced as a warning by checkForError, but the
                            // value is kept for updateBranchingData to connect.
                            String strCompanyPID = buswsItr.getSelectData("to[Company Product].from.physicalid");
                            
                            // A non-empty message fails the whole import, with the PID placed
                            // before the message.
                            String errorMessage = checkForError(rootProductPID,strModelToModel,mainDerivedParentPID, derivedParentPID, strCompanyPID);
                            if(!GovernanceModelerCommon.isNullOrEmpty(errorMessage)) {
                                _exceptionMsg = "ERROR: "+sProductPID+ errorMessage;
                                throw new FrameworkException(_exceptionMsg);
                            }
                            
                            // Check if it has branching data or not
                            String strNodeIndex = buswsItr.getSelectData(SELECT_ATTRIBUTE_NODE_INDEX);
                            // Node index, derivation level and child node available index are read
                            // with the keys built in getBasicProductImportSelects.
                            String strDerivationLevel = buswsItr.getSelectData(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
                            String strChildNodeAvailableIndex = buswsItr.getSelectData(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);
                            
                            // Check if there is partial Branching data
                            errorMessage = checkForPartialBranchingData(strNodeIndex,strDerivationLevel,strChildNodeAvailableIndex);
                            // Rejects a product with one or two of the three branching attributes
                            // set.
                            if(!GovernanceModelerCommon.isNullOrEmpty(errorMessage)) {
                                _exceptionMsg = "ERROR: "+sProductPID+errorMessage;
                                throw new FrameworkException(_exceptionMsg);
                            } 
                            
                            // A new map per product, filled only after both checks pass.
                            productMap = new HashMap<>();
                            
                            
                            productMap.put("revision",buswsItr.getSelectData("revision"));
                            
                            // A product reached through Products is grouped under that source; a
                            // root is grouped under its Main Product source and flagged with
                            // IS_ROOT "true".
                            sModelPID = strModelToModel;
                            if(!GovernanceModelerCommon.isNullOrEmpty(rootProductPID)) {
                                sModelPID = rootProductPID;
                                productMap.put(IS_ROOT, "true");
                            }
                            
                            // Recorded here, so a product later in the loop that fails does not
                            // remove earlier ones; the throw still ends the run.
                            _cachedProductPIDList.add(sProductPID);
                            
                            // The branching attributes are stored even when empty, so
                            // updateBranchingData can tell inserts from updates.
                            productMap.put(MODELPID, sModelPID);
                            productMap.put(CURRENT, buswsItr.getSelectData(CURRENT));
                            if( !GovernanceModelerCommon.isNullOrEmpty(mainDerivedParentPID) ) {
                                productMap.put(MAIN_DERIVED_PARENT_PID, mainDerivedParentPID);
                            }
                            if( !GovernanceModelerCommon.isNullOrEmpty(mainDerivedChildPID) ) {
                                productMap.put(MAIN_DERIVED_CHILD_PID, mainDerivedChildPID);
                            }
                            if( !GovernanceModelerCommon.isNullOrEmpty(derivedParentPID) ) {
                                productMap.put(DERIVED_PARENT_PID, derivedParentPID);
                            }
                            if( null!= derivedChildPIDList && derivedChildPIDList.size()>0 ) {
                                productMap.put(DERIVED_CHILD_PID_LIST, derivedChildPIDList);
                            }
                            productMap.put(SELECT_ATTRIBUTE_NODE_INDEX, strNodeIndex);
                            productMap.put(SELECT_ATTRIBUTE_DERIVATION_LEVEL, strDerivationLevel);
                            productMap.put(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX, strChildNodeAvailableIndex);
                            productMap.put(COMPANY_PID,strCompanyPID);
                            
                            // Only non-empty extra values are stored, and the PID is recorded once
                            // however many extras it has.
                            if(null!=this._exSelects && this._exSelects.size()>0)
                            {
                                String extraSelectValue = null;
                                for (Object objSelect : this._exSelects) {
                                    String extraSelect = (String)objSelect;
                                    extraSelectValue = buswsItr.getSelectData(extraSelect);
                                    if(null!=extraSelectValue && !extraSelectValue.isEmpty()) {
                                        productMap.put(extraSelect, extraSelectValue);
                                        if(!this._exCachedProductPIDList.contains(sProductPID))
                                        {
                                            this._exCachedProductPIDList.add(sProductPID);
                                        }
                                    }
                                }
                            }
                            
                            // Creates the inner map on the model's first product; a repeated
                            // product PID overwrites its earlier entry.
                            if(!modelProductMap.containsKey(sModelPID)) {
                                Map<String, Map<String, Object>> productsPerModel = new HashMap<>();
                                productsPerModel.put(sProductPID, productMap);
                                modelProductMap.put(sModelPID, productsPerModel);
                            }
                            else
                            {
                                modelProductMap.get(sModelPID).put(sProductPID, productMap);
                            }
                        }
                    }
                    
                }  catch (Exception e) {
                    // Keeps the caught exception's message for getErrorString, replacing any text
                    // set just before the throw.
                    _exceptionMsg = e.getMessage();
                    throw new FrameworkException(e);
                }
                        
              
                ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
	    return modelProductMap;
	}
    
    /**
     * True only when all three branching values are null or empty.
     */
    private boolean isAllBranchingDataEmpty(String strNodeIndex, String strDerivationLevel,
                    String strChildNodeAvailableIndex) {
        ConfigTrace.Trace(PLCPRODUCTIMPORT, "isAllBranchingDataEmpty...nodeIndex="
                        +strNodeIndex+" derivationlevel="+strDerivationLevel+" childNodeAvailIndex="+strChildNodeAvailableIndex);
                    
        return (GovernanceModelerCommon.isNullOrEmpty(strNodeIndex)
                                        &&GovernanceModelerCommon.isNullOrEmpty(strDerivationLevel)
                                        &&GovernanceModelerCommon.isNullOrEmpty(strChildNodeAvailableIndex));
        
    }
    
    /**
     * True only when all three branching values are non-empty; together with the method above it
     * marks the partial case.
     */
    private boolean isAllBranchingDataPresent(String strNodeIndex, String strDerivationLevel, String strChildNodeAvailableIndex) {

        ConfigTrace.Trace(PLCPRODUCTIMPORT, "isAllBranchingDataPresent...nodeIndex="
                        +strNodeIndex+" derivationlevel="+strDerivationLevel+" childNodeAvailIndex="+strChildNodeAvailableIndex);
                    
        return (!GovernanceModelerCommon.isNullOrEmpty(strNodeIndex)
                                        &&!GovernanceModelerCommon.isNullOrEmpty(strDerivationLevel)
                                        &&!GovernanceModelerCommon.isNullOrEmpty(strChildNodeAvailableIndex));
    }
    
    /**
     * Checks whether one of the given products is not in an in-work state
     * @param productMapsToCheckByState
     * @return
     */
    private boolean hasFrozenNode(List<Map<String, Object>> productMapsToCheckByState) {
    	// Returns true as soon as any product's "current" state is missing from the in-work list;
    	// a null state also counts as frozen, and a null or empty list gives false.
    	ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "hasFrozenNode");
        
    	if(null!=productMapsToCheckByState && productMapsToCheckByState.size()>=1) {
    		boolean isFrozen = false;
    		
    		for (Map<String, Object> productMap : productMapsToCheckByState) {
    			// Uses contains on the in-work list, so any state not listed there, including one
    			// absent from the frozen list, is treated as frozen.
    			isFrozen = !PRODUCT_IN_WORK_STATES_LIST.contains((String)productMap.get(CURRENT));
    			if(isFrozen) {
    				ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    				return true;
    			}
			}
    		
    		// Reached only when no product is frozen, so the value here is always false.
    		ConfigTrace.Trace(PLCPRODUCTIMPORT, "is frozen="+isFrozen);
    		    ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    			return isFrozen;
    	}
    	
    	ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return false;
    }
    
    /**
     * Checks whether one of the given children is at a later frozen state than the parent
     * @param productPolicyState
     * @param productMapsToCheckByState
     * @return
     */
    private boolean isChildAtLaterStateThanParent(String productPolicyState,
    		List<Map<String,Object>> productMapsToCheckByState) {
    	// Compares positions in the frozen-state list: a child whose index is greater than the
    	// parent's is later; a child in no frozen state has index -1 and never counts.
    	ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "isChildAtLaterStateThanParent");
    	
    	if(null!=productMapsToCheckByState && productMapsToCheckByState.size()>=1) {
    		boolean isChildAtLaterState = false;
    		// A parent not in the frozen list has index -1, so any frozen child then counts as
    		// later.
    		int indexOfParentState = this.PRODUCT_IN_FROZEN_STATES_LIST.indexOf(productPolicyState);
    		
    		for (Map<String, Object> childMap : productMapsToCheckByState) {
    			// For example parent index 0 and child index 2 returns true at once; child index 0
    			// continues the loop.
    			isChildAtLaterState = this.PRODUCT_IN_FROZEN_STATES_LIST.indexOf((String)childMap.get(CURRENT))>indexOfParentState;
    			if(isChildAtLaterState) {
    				ConfigTrace.Trace(PLCPRODUCTIMPORT, "Child is at later state than parent's="+isChildAtLaterState);
    				ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    				return true;
    			}
			}
    		
    		ConfigTrace.Trace(PLCPRODUCTIMPORT, "Child is at later state than parent's="+isChildAtLaterState);
    		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    		return isChildAtLaterState;
    	}
    	
    	ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return false;	
    }
    
    /**
     * Returns true if any given product has no node index; null or empty input returns false, so a
     * product with no children passes as having none empty.
     */
    private boolean hasNodeIndexEmpty(List<Map<String, Object>> productMapsToCheckByState) {
        ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "hasNodeIndexEmpty");
        
        if(null!=productMapsToCheckByState && productMapsToCheckByState.size()>=1) {
            boolean isNodeIndexEmpty = false;
            
            for (Map<String, Object> productMap : productMapsToCheckByState) {
                // Values are read from the model map with the attribute select string as key.
                isNodeIndexEmpty = GovernanceModelerCommon.isNullOrEmpty((String)productMap.get(SELECT_ATTRIBUTE_NODE_INDEX));
                if(isNodeIndexEmpty) {
                    ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
                    return true;
                }
            }
            
            ConfigTrace.Trace(PLCPRODUCTIMPORT, "isNodeIndexEmpty="+isNodeIndexEmpty);
                ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
                return isNodeIndexEmpty;
        }
        
        ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
        return false;
    }
    
    /**
     * Method to find child from the product of transaction, if any, with branching data to mark the limit of insert (not included in the insert)
     * If this tree has branching on given max level, this child will have branching data 
     * @param productMap
     * @return
     */
    private String findChildHaveBranchingData(Map<String, Object> productMap) throws FrameworkException {
    	// Searches depth-first for the nearest descendant that has a node index: the node itself,
    	// then the whole main-derived chain, then each derived child in list order. For example A
    	// without index whose main derived B has none and whose main derived C has one returns C.
    	// It returns "" when nothing is found below a non-empty map and null for a null or empty
    	// map.
    	ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "findChildHaveBranchingData");
    	
    	ConfigTrace.Trace(PLCPRODUCTIMPORT, "pro map="+productMap);
    	
    	// Stays "" when neither branch finds a node, which callers treat the same as null.
    	String childPID = "";
    	
    	if (null!=productMap && productMap.size()>=1) {
    	    try {
    	        // Any non-empty node index stops the search at this node.
    	        if(!GovernanceModelerCommon.isNullOrEmpty((String)productMap.get(SELECT_ATTRIBUTE_NODE_INDEX))) {
    	            // Product has branching data
    	            ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    	            return (String)productMap.get("physicalid");
    	        }
    			else {
    			    // first look into main derived
    				Map<String, Object> mainDerivedMap = _allProductsInModelMap.get((String)productMap.get("Main Derived"));
    				// The main-derived chain is searched fully before any derived child is looked
    				// at.
    				if(mainDerivedMap!=null && mainDerivedMap.size()>0)
    				{
    					childPID = findChildHaveBranchingData(mainDerivedMap);
    					if(!GovernanceModelerCommon.isNullOrEmpty(childPID)) // child has branching data
    					{
    					    ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    			            return childPID;
    					}
    				}
    				// if no child in main derived, then in derived but clockwise
    					List<String> derivedPIDList = (List<String>)productMap.get("Derived");
    					// Derived children are turned into model maps so the helper can recurse on
    					// them.
    					MapList mlDerived = new MapList();
    					if(derivedPIDList!=null)
    					{
    					    for(String derivedPID : derivedPIDList)
    					    {
    					        // A PID missing from the model map adds null, which the recursive
    					        // call answers with null and the search continues.
    					        mlDerived.add(_allProductsInModelMap.get(derivedPID));
    					    }
    					}
    				if(mlDerived!=null && mlDerived.size()>0)
    				{
    				    // Returns the first non-empty PID found among the derived children, in
    				    // their list order.
    				    childPID = findDerivedChildHaveBranchingData(mlDerived);
    				}
    			}
    			
    		} catch(Exception e) {
    			throw new FrameworkException(e);
    		}
    	ConfigTrace.Trace(PLCPRODUCTIMPORT, "childPID="+childPID);
    	ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    	return childPID;
    	}
    	ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    	// Null is returned only for a null or empty map.
    	return null;
    }
    
	/**
	 * Recursive method to find clockwise
	 * @param mlDerivedMap
	 * @return
	 * @throws FrameworkException
	 */
	private String findDerivedChildHaveBranchingData(MapList mlDerivedMap) throws FrameworkException 
	{
		// Calls findChildHaveBranchingData on each map in order and stops at the first non-empty
		// PID; the two methods recurse into each other, so the search reaches every descendant.
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "findDerivedChildHaveBranchingData");
		
		String childPID = "";
		
		try {
			if(mlDerivedMap!=null && mlDerivedMap.size()>0)
			{
				Iterator<Map<String, Object>> itr = mlDerivedMap.iterator();
				
				while(itr.hasNext())
				{
					// Recursive search to find child with branching data
					childPID = findChildHaveBranchingData(itr.next());
					// A null or empty result moves on to the next sibling.
					if(!GovernanceModelerCommon.isNullOrEmpty(childPID)) // child has branching data
					{
						break;
					}
				}
			}
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		
		ConfigTrace.Trace(PLCPRODUCTIMPORT, "childPID="+childPID);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		
		// Returns "" when no sibling subtree has a node index.
		return childPID;
	}
	
	/**
	 * This getter will return all the product Ids modified(in work) in the current transaction
	 * @return
	 */
	public List<String> getProductListInTransaction() {
	    // Returns the internal list itself; it is replaced by a new list on the next
	    // getAndCacheImportData call.
	    ConfigTrace.Trace(PLCPRODUCTIMPORT, "CachedProductPIDList="+this._cachedProductPIDList);
	    return this._cachedProductPIDList;
	}
	
	/**
     * This getter will return all the product Ids modified(in work) and processed in the current transaction
     * @return
     */
    public List<String> getProcessedProductList() {
        // Filled by updateBranchingData during processImport; empty until then.
        ConfigTrace.Trace(PLCPRODUCTIMPORT, "ProcessedPIDList="+this._processedPIDList);
        return this._processedPIDList;
    }
	
	/**
	 * Method to check if parent is processed, as it is state independent, we check already processed or not
	 * As if Parent was already there on DB, then it should have branching data
	 * @param mainDerivedParentPID ~ Main Parent (who the object is connected via Parent to avoid recursion)
	 * @param derivedParentPID ~ Parent (who the object is derived to highest upto Top)
	 * @return
	 */
    private boolean isParentBranchingDataEmpty(String mainDerivedParentPID, String derivedParentPID) {
        // Looks at the main-derived parent if present, otherwise the derived parent, and returns
        // true only when that parent lacks all three branching attributes in the model map and was
        // not processed in this run; no parent at all gives false.
        ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "isParentBranchingDataEmpty");
        
        Map<String,Object> parentDataMap = null;
        boolean parentBranchingDataEmpty = false;
        
    
    // The main-derived parent takes precedence; the derived parent is ignored when both are set.
    if(null!=mainDerivedParentPID && !mainDerivedParentPID.isEmpty())
    {
            // 1. check main parent is not null
            parentDataMap = _allProductsInModelMap.get(mainDerivedParentPID);
            // The parent must be in the current model map, as its entry is dereferenced directly.
            parentBranchingDataEmpty = this.isAllBranchingDataEmpty((String)parentDataMap.get(SELECT_ATTRIBUTE_NODE_INDEX),
                            (String)parentDataMap.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL),
                            (String)parentDataMap.get(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX)); // then test the parent and the child branching data
            // The model map was read before processing, so a parent handled earlier in this run
            // still looks empty there; the processed list overrides that.
            parentBranchingDataEmpty = parentBranchingDataEmpty && !this._processedPIDList.contains(mainDerivedParentPID);// It should belong to DB and not to this transaction, if any
            
    }
    else if(null!=derivedParentPID && !derivedParentPID.isEmpty())
    {
        // Same test applied to the derived parent.
        parentDataMap = _allProductsInModelMap.get(derivedParentPID);
        parentBranchingDataEmpty = this.isAllBranchingDataEmpty((String)parentDataMap.get(SELECT_ATTRIBUTE_NODE_INDEX),
                (String)parentDataMap.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL),
                (String)parentDataMap.get(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX));
        parentBranchingDataEmpty = parentBranchingDataEmpty && !this._processedPIDList.contains(derivedParentPID);
    }
    
    ConfigTrace.Trace(PLCPRODUCTIMPORT, "ParentBracnhingDataEmpty="+parentBranchingDataEmpty);
    ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
    
    // True means inserting relative to this parent needs no node between existing branching data.
    return parentBranchingDataEmpty;
    }
    
    /**
     * Returns the message of the last failure seen by this instance, or null if none occurred yet.
     */
    public String getErrorString() {
    	ConfigTrace.Trace(PLCPRODUCTIMPORT, "get exception msg="+this._exceptionMsg);
    	return this._exceptionMsg;
    }
    
    /**
     * PIDs whose extra selectables returned values in the last getAndCacheImportData call.
     */
    public List<String> getPIDListContainingExSelects(){
    	ConfigTrace.Trace(PLCPRODUCTIMPORT, "get extra requested Product PID List="+this._exCachedProductPIDList);
    	return this._exCachedProductPIDList;
    }

    /**
     * This method will return a map containing Product data for the provided PIDs;
     * PIDs not found are added to the missing list
     * 
     * @param inModelProductMap
     * @param provideProductList
     * @param missingProductList
     * @return
     * @throws FrameworkException
     */
    public Map<String,Map<String,Object>> getProductsMap(
            Map<String, Map<String,Map<String,Object>>> inModelProductMap,
            List<String> provideProductList,
            List<String> missingProductList) throws FrameworkException {     
        
        // For each requested PID, copies the product map from the first model that contains it and
        // appends each PID found in no model to missingProductList, which must be non-null when a
        // miss occurs. Empty or null input returns an empty map and leaves the missing list
        // untouched.
        ConfigTrace.TraceIn(PLCPRODUCTIMPORT, "getProductsMap");
        
        Map<String,Map<String,Object>> providedProductsMap = new HashMap<>();
        
        // Returns early before the missing list is touched.
        if(null==provideProductList|| provideProductList.size()<1 || null==inModelProductMap || inModelProductMap.size()<1) {
            ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
            return new HashMap<>();
        }
        
        String sModelPID = null;
        
        Map<String,Map<String,Object>> InTransactionModelProductMap = null;
        boolean hasFound = false;
        
        // A PID requested twice is looked up twice; a repeated miss is added twice to the missing
        // list.
        for(String productPIDToProvide:provideProductList)
         {
            hasFound = false;
            // Models are searched in the map's iteration order, and the first match wins.
            for(Map.Entry<String, Map<String,Map<String,Object>>> modelEntry : inModelProductMap.entrySet()) {
                sModelPID = modelEntry.getKey();
                InTransactionModelProductMap = modelEntry.getValue();
                // The stored map object is shared with the import data, not copied.
                if(InTransactionModelProductMap.containsKey(productPIDToProvide)) {
                    providedProductsMap.put(productPIDToProvide, InTransactionModelProductMap.get(productPIDToProvide));
                    hasFound = true;
                    break;
                } 
             }
            // hasFound is reset for each PID, so each miss is reported on its own.
            if(!hasFound) {
                missingProductList.add(productPIDToProvide);
            }
         }
        
        
        
        ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
        return providedProductsMap;
    }
	
	/**
	 * Utility to convert Hexa string to plain text
	 * @param hexStr
	 * @return
	 */
    protected String convertHexToString(String hexStr) {
        // Reads the input two hex digits at a time and appends each pair's base-16 value as one
        // char; for example "41" gives 65, the character 'A'.
        StringBuilder sb = new StringBuilder();
        // An odd length makes the last substring run past the end and throw; a non-hex pair makes
        // parseInt throw NumberFormatException.
        for (int i = 0; i < hexStr.length(); i += 2) {
           sb.append((char) Integer.parseInt(hexStr.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

}
