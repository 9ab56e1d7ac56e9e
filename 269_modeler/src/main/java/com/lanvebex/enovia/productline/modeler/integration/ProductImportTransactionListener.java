/*
 * Reacts to a committed transaction by finding every product object (including subtypes) stamped
 * with the transaction's change stamp and filling in branching attributes on any that lack them.
 * On commit, the stamp drives a query whose rows are validated and grouped by model, with the IDs
 * of the touched products collected in a shared list. For each model, the stored product hierarchy
 * is then walked recursively, top node first. Each touched product with no node index gets values
 * from createDerivedNode, as a main-branch or derived node. A product without a company link is
 * also attached to the current user's company.
 */
package com.lanvebex.enovia.productline.modeler.integration;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.productline.modeler.Model;
import com.lanvebex.enovia.productline.modeler.Product;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.TransactionListener;
import matrix.db.TransactionParameters;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Callbacks are driven by the database transaction; only onCommit changes data, while onStart and
 * onAbort only trace.
 */
public class ProductImportTransactionListener implements TransactionListener {

	private static final XLogger _log = XLoggerFactory.getXLogger("ProductImportTransactionListener");
	
	/**
	 * Written by getAndCacheImportData and read later by updateBranchingData when linking a
	 * product to a company, so the query step must run first in each commit.
	 */
	private String _contextCompanyId = null;

	@Override
	public void onStart(Context context, String... args) {
		// All work here sits behind the trace check, so with trace disabled this callback does
		// nothing at all.
		if (_log.isTraceEnabled()) {
			_log.trace("--> ProductImportTransactionListener::onStart()");

			TransactionParameters transPram = context.getTransactionParams();
			_log.trace(" Transaction CESTAMP: {}", transPram.getCeStamp());

			_log.trace(" Parameters: ");
			// The parameter map is raw, so it is cast through a raw Set to iterate its entries as
			// string pairs.
			Set<Map.Entry<String, String>> list = (Set<Map.Entry<String, String>>) (Set) transPram.getData().entrySet();

			for (Map.Entry<String, String> r : list) {
				_log.trace(" {} --> {}", r.getKey(), r.getValue());
				System.out.println("r.getKey()=" + r.getKey() + "\t" + " r.getValue()=" + r.getValue());
			}

			_log.trace("<-- ProductImportTransactionListener::onStart()");
		}
	}

	@Override
	public void onCommit(Context context, String... args) {
		_log.trace("--> ProductImportTransactionListener::onCommit()");
		// Stays null when there is no stamp or the query step throws, and then processImport is
		// never reached.
		Map<String, Map<String, Map<String, String>>> modelsCacheMap = null;
		try {

			// get the CESTAMP for the current transaction
			String cestampId = context.getCEStamp();
			// A null or empty stamp means there is nothing to look up, so the whole commit
			// handling is skipped.
			if ((cestampId != null) && (!cestampId.isEmpty())) {
				// get the set of models impacted and cache data on the object
				List<String> ProductPIDList = new ArrayList<String>();
				List<String> ProductRevPIDList = new ArrayList<String>();
				// ProductPIDList starts empty and is filled by the query step as an out-parameter.
				// The same list is then handed to processImport to decide which hierarchy nodes to
				// update.
				modelsCacheMap = getAndCacheImportData( context, cestampId, ProductPIDList);
			
				if (modelsCacheMap != null && modelsCacheMap.size() > 0) {
					List<String> processedPIDList = processImport(context, modelsCacheMap, ProductPIDList);
					_log.trace("processedPIDList size="+processedPIDList.size());
				}
			}
		} catch (Exception e) {
			_log.trace("Listener ProductImportTransactionListener failed: "+ e.getMessage());
		}
		_log.trace("<-- ProductImportTransactionListener::onCommit()");
	}

	@Override
	public void onAbort(Context context, String... args) {
		// NO-OP
		_log.trace("--> ProductImportTransactionListener::onAbort()");
		_log.trace("<-- ProductImportTransactionListener::onAbort()");
	}
	
	/*
	 * Returns empty string if there is no error.
	 * If there is an error, returns the error message
	 */
	private String checkForError(String mainProductPid,
			String productsPid,
			String mainDerivedPid,
			String derivedPid,
			String companyPid) {
		// Checks run in order and the first match wins. For example, a Products parent "M1" with
		// no Main Product, Main Derived or Derived parent gives the first error. No Main Product
		// and no Products parent gives the orphan error, even with a derived parent.
		String rootProductCheckError = null;
		
		// Ensure that the product is participating in root product scenarios
		// This includes:
		// 1) Doing Main branching - UseCase 1
		// 2) Doing Derivation out of main or any of the other branches - UseCase 2/3
		
		boolean isMainProduct = !GovernanceModelerCommon.isNullOrEmpty(mainProductPid);
		boolean isInMainBranch = !GovernanceModelerCommon.isNullOrEmpty(productsPid);
		boolean isMainDerived = !GovernanceModelerCommon.isNullOrEmpty(mainDerivedPid);
		boolean isDerived = !GovernanceModelerCommon.isNullOrEmpty(derivedPid);
		
		if (isInMainBranch && !isMainProduct && !isMainDerived && !isDerived) {
			rootProductCheckError = "This is not the root product and there is no parent associated with it either as a revision or derivation";
			_log.trace("checkForError {} ", rootProductCheckError);
		} else if (!isMainProduct && !isInMainBranch) {
			// Ensure that we do not have an orphaned model. In other words,
			// don't allow creating anything that is not connected under the root
			// product
			rootProductCheckError = "is an orphaned Model Version. It is not connected to a Model";
			_log.trace("checkForError {} ", rootProductCheckError);
		} else if (companyPid == null || companyPid.isEmpty()) {
			// A missing company is only logged and not returned as an error. updateBranchingData
			// later connects such products to the context user's company.
			_log.trace("checkForError - WARNING: The Model Version is not connected to any organization");
		}
		
		// Callers test the result with isNullOrEmpty, so an empty string is what signals success.
		return rootProductCheckError == null ? "" : rootProductCheckError;
	}
	
	/*
	 * Returns empty string if there is no error.
	 * If there is an error, returns the error message
	 */
	private String checkForPartialBranchingData(String nodeIndex, String derivationLevel, String childNodeAvailableIndex) {
		// The three values must be all empty or all set. For example, node index "3", empty
		// derivation level and child index "4" is reported as partial, while three empty values
		// pass.
		String partialBranchingDataError = null;
		
		// Verify that the branching data (nodeIndex, derivationLevel, childNodeAvailableIndex)
		// is either completely populated or completely empty
		
		if (!GovernanceModelerCommon.isNullOrEmpty(nodeIndex)
				|| !GovernanceModelerCommon.isNullOrEmpty(derivationLevel)
				|| !GovernanceModelerCommon.isNullOrEmpty(childNodeAvailableIndex)) {
			// Reached only when at least one value is set, so any empty one here makes the set
			// partial.
			if (GovernanceModelerCommon.isNullOrEmpty(nodeIndex)
					|| GovernanceModelerCommon.isNullOrEmpty(derivationLevel)
					|| GovernanceModelerCommon.isNullOrEmpty(childNodeAvailableIndex)) {
				// Branching data is partially populated
				partialBranchingDataError = "Braching data is partial";
				_log.trace("checkForPartialBranchingData {} ", partialBranchingDataError);
			}
		}
		
		return partialBranchingDataError == null ? "" : partialBranchingDataError;
	}

	
	/* 
	 * This method gets and caches the data on a map.
	 * List<ProductPID> is an out-param. It stores the Product PIDs impacted by the current transaction
	 * The returned map is model-centric: <Model-PID, Map<Product-PID, attribute-data>>
	 *  
	 */
	public Map<String, Map<String, Map<String, String>>> getAndCacheImportData(Context context,
			String cestampId, List<String> ProductPIDList) throws FrameworkException {

		// Runs one query for the transaction, hands the rows to checkAndCacheQueryData, then
		// records the user's company ID. Any failure is rethrown as a FrameworkException.
		_log.trace("Entering getAndCacheImportData...");
		
		long startTime = System.currentTimeMillis();
		Map<String, Map<String, Map<String, String>>> mapToRetrun = null;
				
		// Schema names are looked up through symbolic property keys rather than written literally.
		String PRODUCTS_TYPE_NAME = PropertyUtil.getSchemaProperty(context, "type_Products");
		String PRODUCTS_RELATIONSHIP = PropertyUtil.getSchemaProperty(context, "relationship_Products");
		String DERIVED_ABSTRACT_RELATIONSHIP = PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT");
				
		String ATTRIBUTE_NODE_INDEX = PropertyUtil.getSchemaProperty(context, "attribute_NodeIndex");
		String ATTRIBUTE_DERIVATION_LEVEL = PropertyUtil.getSchemaProperty(context, "attribute_DerivationLevel");
		String ATTRIBUTE_CHILDNODE_AVAILABLE_INDEX = PropertyUtil.getSchemaProperty(context, "attribute_ChildNodeAvailableIndex");
				
		String whereClause = "";
		Query bos = null;
		QueryIterator queryItr = null;
		try {
			// The stamp is quoted into the where expression as a plain string comparison on
			// cestamp.
			whereClause += "cestamp == \"" + cestampId + "\"";
			_log.trace("Where clause to get all BOs created or modified during current transaction: {} ", whereClause);
			bos = new Query();
			bos.setWhereExpression(whereClause);
			bos.setBusinessObjectType(PRODUCTS_TYPE_NAME);
			bos.setVaultPattern("*");
			// Expanding the type makes the query also match subtypes of the products type, in
			// every vault.
			bos.setExpandType(true);
			
			// These selectables must match the keys that checkAndCacheQueryData reads back with
			// getSelectData. A key that is not selected there comes back empty.
			StringList selectList = new StringList();
			selectList.add("name");
			selectList.add("cestamp");
			selectList.add("physicalid");
			selectList.add("to[Company Product].from.physicalid");
			selectList.add("to[" + PRODUCTS_RELATIONSHIP + "].from.physicalid");
			selectList.add("to[" + DERIVED_ABSTRACT_RELATIONSHIP + "].from.physicalid");
			selectList.add("to[Main Product].from.physicalid");
			selectList.add("to[Main Derived].from.physicalid");
			selectList.add("to[Derived].from.physicalid");
			selectList.add("attribute[" + ATTRIBUTE_NODE_INDEX + "]");
			selectList.add("attribute[" + ATTRIBUTE_DERIVATION_LEVEL + "]");
			selectList.add("attribute[" + ATTRIBUTE_CHILDNODE_AVAILABLE_INDEX + "]");
			
			// The iterator is closed in the finally block whether or not the checks succeed.
			queryItr = bos.getIterator(context, selectList, (short) 0, null);
			System.out.println("Time taken to perform query (ms) =" + (System.currentTimeMillis() - startTime));

			long dataProcessTime = System.currentTimeMillis();
			if (queryItr != null) {
				mapToRetrun = checkAndCacheQueryData(context, queryItr, ProductPIDList);
			}
			// This is set after the rows are cached, so the shared field holds the company of the
			// person running this transaction.
			_contextCompanyId = Person.getPerson(context).getCompanyId(context);
			_log.trace("Context's Company Id {}", _contextCompanyId);
			System.out.println("Time taken to perform checks and to cache (ms) =" + (System.currentTimeMillis() - dataProcessTime));

			// The query is closed only on the success path. The iterator is closed in finally.
			bos.close(context);
			
		} catch (Exception e) {
			
			// Validation errors thrown by checkAndCacheQueryData end up here and are wrapped again
			// before leaving.
			throw new FrameworkException(e);
		} finally {
			if (null != queryItr) {
				queryItr.close();
			}
		}

		_log.trace("Leaving getAndCacheImportData...");
		// Callers always get a non-null map, which is empty when there was no iterator.
		return mapToRetrun == null ? new HashMap<String, Map<String, Map<String, String>>>() : mapToRetrun;
	}

	/**
	 * For each model in the cache, loads its stored hierarchy and builds the main-branch list: the
	 * root product's physical ID first, followed by its main derivations. It then runs
	 * updateBranchingData from the top of the hierarchy. Returns the IDs actually updated across
	 * all models.
	 */
	public List<String> processImport(Context context, Map<String, Map<String, Map<String, String>>> modelsCacheMap, 
			List<String> ProductPIDList) throws FrameworkException {
		_log.trace("Entering processImport...");
		
		List<String> processedPIDList = new ArrayList<String>();
		// An empty cache or an empty ID list means nothing can match, so an empty result is
		// returned without touching the database.
		if(modelsCacheMap == null || modelsCacheMap.size() < 1){
			return processedPIDList;
		}
		
		if(ProductPIDList == null || ProductPIDList.size() < 1){
			return processedPIDList; 
		}

		try {
			Map<String, Map<String, String>> modelData = null;
			Model Model = null;
			Map ModelMap = null;
			Product productRevProxy = null;
			String rootProductPID = null;
			List<String> ProductRevPIDList = null;
			
			// One Model and one Product instance are reused for every model by resetting their IDs
			// with setId on each pass.
			Model = new Model();
			productRevProxy = new Product();
			
			String PRODUCTS_TYPE_NAME = PropertyUtil.getSchemaProperty(context, "type_Products");
			
			// Each key is a model PID from checkAndCacheQueryData. ProductPIDList covers all
			// models, but only IDs found in this model's hierarchy are acted on.
			for (Map.Entry<String, Map<String, Map<String, String>>> entry : modelsCacheMap.entrySet()) { //for each Model
				ProductRevPIDList = new ArrayList<String>();
				String Model_PID = entry.getKey();
				_log.trace("Processing for Model sModelPID {}", Model_PID);
				
				Model.setId(Model_PID);
				
				// For each Model_PID, get its entire hierarchy from DB
				long startTime = System.currentTimeMillis();
				// Models with an empty or null hierarchy are skipped, and their products stay
				// unprocessed.
				ModelMap = Model.getProductHierarchy(context);
				_log.trace("\n Time (ms) {} taken to query for Model {} \n", (System.currentTimeMillis() - startTime), Model_PID);
				System.out.println("Time taken to query data (ms) =" + (System.currentTimeMillis() - startTime));

				if(ModelMap != null && ModelMap.size() > 0) {
					long dataStartTime = System.currentTimeMillis();
					// The root ID is converted to its physical ID with getInfo, so it can be
					// compared with the physical IDs in ProductPIDList and the hierarchy maps.
					rootProductPID = Model.getRootProductId(context);
					
					productRevProxy.setId(rootProductPID);
					rootProductPID = productRevProxy.getInfo(context, "physicalid")	;
					_log.trace("Root Product PID {} for Model {}", rootProductPID, Model_PID);

					// obtain the main branch products below the root product
					MapList derivedProductList = productRevProxy.getMainDerivations(context, PRODUCTS_TYPE_NAME,
							new StringList("physicalid"), null, (short) 0, (short) 0);
					ProductRevPIDList = getRevPIDFromMapList(derivedProductList);
					// The root is put at index 0 because updateBranchingData reads the first
					// element as the main-branch parent.
					ProductRevPIDList.add(0, rootProductPID);
					
					_log.trace("Main Branch Product List {}", ProductRevPIDList);
					
					modelData = entry.getValue();
					
					_log.trace("ProductPIDList to process {}", ProductPIDList);
					// modelData holds only this model's cached rows. It supplies the parent and
					// company IDs for the products being updated.
					processedPIDList.addAll(updateBranchingData(context, ModelMap, ProductPIDList, modelData, ProductRevPIDList));
													
					_log.trace("\n Time (ms) {} taken to process import for Model {} \n", (System.currentTimeMillis() - dataStartTime),
							Model_PID);
					System.out.println("Time taken to process import (ms) =" + (System.currentTimeMillis() - dataStartTime));
				}
			} 
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		_log.trace("Leaving processImport...");
		return processedPIDList;
	}

	/**
	 * Collects the "physicalid" value of each row in order. A row without that key adds a null
	 * entry.
	 */
	private List<String> getRevPIDFromMapList(MapList obj) throws FrameworkException {

		List<String> productRevPids = new ArrayList<String>();
		int mapListsize = obj.size();

		if(obj != null && obj.size() > 0)
		{

			for(int i = 0; i < mapListsize; i++)
			{
				productRevPids.add((String)((Map)obj.get(i)).get("physicalid"));
			}
		}
		return productRevPids;
	}

	/**
	 * Handles one hierarchy node and then its "Main Derived" child map and its "Derived" list,
	 * recursing depth-first. A touched product with no node index gets new branching values, so
	 * one already numbered is left alone. The node is written before its descendants are visited.
	 */
	protected List<String> updateBranchingData(Context context, Map ProductMap, List<String> ProductPIDList,   
			Map<String, Map<String, String>> modelData, List<String> productRevPidList) throws FrameworkException {

		List<String> processedPIDList = new ArrayList<String>();
		try  {
			String product_PID = null;
			DomainObject companyObj = null;
			// The node is matched against the transaction by physical ID. The attribute keys below
			// are literal names, not schema lookups.
			String physicalId = (String) ProductMap.get("physicalid");
			product_PID = physicalId;
			
			String proType = (String) ProductMap.get("type");
			String nodeIndex = (String)ProductMap.get("attribute[Node Index]");
			String derivationLevel = (String)ProductMap.get("attribute[Derivation Level]");
			String nextNodeIndex = (String)ProductMap.get("attribute[Child Node Available Index]");
						
			// Both conditions are needed: the product must have been stamped by this transaction
			// and still have an empty node index.
			if (ProductPIDList.contains(product_PID) && GovernanceModelerCommon.isNullOrEmpty(nodeIndex))
			{
				_log.trace("Processing PID=" + product_PID);
				
				Map productData = null;
				// The cached row is looked up by the same PID, giving the company link and the
				// parent IDs captured by the query.
				productData = modelData.get(product_PID);
				String productCompanyPID = (String) productData.get("to[Company Product].from.physicalid");
				
				Product productRevProxy = new Product(product_PID);
				Map mapToAdd;
				String parentPID = null;
				
				// Products outside the main branch derive from their main-derived or derived parent
				if (!productRevPidList.contains(product_PID))
				{
					// The Main Derived parent is preferred. The Derived parent is used only when
					// no Main Derived parent was cached.
					String mainDerivedParentPID = (String) productData.get("MainDerivedParentPID");
					parentPID = GovernanceModelerCommon.isNullOrEmpty(mainDerivedParentPID) ?
							(String) productData.get("DerivedParentPID") : mainDerivedParentPID;
					
					mapToAdd = productRevProxy.createDerivedNode(context, parentPID, "Level1", proType);
					_log.trace("New non-main branching values=" + mapToAdd);
					_log.trace("parent PID=" + parentPID);
				}
				else
				{
					String mainRootProductPID = (String) productRevPidList.get(0);
					// On the main branch, the product listed first (the root) gets a null parent.
					// Every other main-branch product uses the root as its parent. Both use
					// "Level0".
					parentPID = product_PID.equals(mainRootProductPID) ? null : mainRootProductPID;
					_log.trace("parent PID=" + parentPID);
					mapToAdd = productRevProxy.createDerivedNode(context, parentPID, "Level0", proType);
					_log.trace("New main branching values=" + mapToAdd);
				}

				// The map returned by createDerivedNode is written straight onto the product as
				// attribute values.
				productRevProxy.setAttributeValues(context, mapToAdd);
				_log.trace("Branching data has been set successfully for " + product_PID);
				
				// The company PID comes from the cached query row. An empty value means the
				// product is linked through "Company Product" to the company stored in
				// _contextCompanyId.
				if (productCompanyPID == null || productCompanyPID.isEmpty()) {
					_log.trace("The Product {} is missing connection to Company", product_PID);
					_log.trace("Connecting Product {} to the context's Company {}", product_PID, _contextCompanyId);
					companyObj = new DomainObject(_contextCompanyId);
					DomainRelationship.connect(context, companyObj, "Company Product", productRevProxy);
					_log.trace("The Product {} has been successfully connected to the context's Company {}", product_PID, _contextCompanyId);
				}
				
				// Only products actually updated are reported, so the warning branch below adds
				// nothing.
				processedPIDList.add(product_PID);
			}
			else if (ProductPIDList.contains(product_PID) && !GovernanceModelerCommon.isNullOrEmpty(nodeIndex))
			{
				// A product touched in this transaction that already carries a node index is only
				// reported on stdout.
				System.out.println("WARNING: where was branching data created???");
			}
			
			// "Main Derived" holds a single child map. It keeps the same main-branch list, so its
			// products can still take the "Level0" path.
			Map mapMain = (Map) ProductMap.get("Main Derived");
			if((mapMain != null) && (mapMain.size() > 0)){
				processedPIDList.addAll(updateBranchingData(context, mapMain, ProductPIDList, modelData, productRevPidList)); 
			}

			// "Derived" holds a list of child maps. It is handled with an empty main-branch list,
			// so every product below it takes the non-main "Level1" path.
			MapList mapList = (MapList)ProductMap.get("Derived");
			if ((mapList != null) && (mapList.size() > 0))
			{
				processedPIDList.addAll(updateBranchingDataOnDerived(context, mapList, ProductPIDList, modelData));
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		
		return processedPIDList;
	}
	
	/**
	 * Recurses into updateBranchingData for each derived child and merges their updated IDs. Any
	 * error is rewrapped as a FrameworkException.
	 */
	private List<String> updateBranchingDataOnDerived(Context context, MapList mapList, List<String> ProductPIDList, Map<String, Map<String, String>> modelData) throws FrameworkException
	{
		List<String> processedPIDList = new ArrayList<String>();
		try
		{
			if ((mapList != null) && (mapList.size() > 0))
			{
				ArrayList<String> ProductRevPIDList = null;
				Iterator iterator;
				if ((mapList != null) && (mapList.size() > 0))
				{
					// derived products are not on the main branch, so an empty list is passed
					ProductRevPIDList = new ArrayList<String>();
					iterator = mapList.iterator();
					Map objMap;
					while (iterator.hasNext())
					{
						objMap = null;
						objMap = (Map)iterator.next();
						// The empty main-branch list is passed down, so Main Derived children
						// reached from here also fail the main-branch check.
						processedPIDList.addAll(updateBranchingData(context, objMap, ProductPIDList, modelData, ProductRevPIDList));
					}
					
				}
			}

		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}
		
		return processedPIDList;

	}

	/*
	 * Gets and caches the data on a map.
	 * modelsCacheMap is returned.
	 * productPidList is the set of ProductPID queried.
	 */
	protected Map<String, Map<String, Map<String, String>>> checkAndCacheQueryData(
			Context context, QueryIterator queryItr, List<String> ProductPIDList) throws FrameworkException {

		// Validates each queried row, appends its PID to ProductPIDList and caches its data. Rows
		// are grouped as model PID to product PID to a string map. The first row that fails either
		// check aborts the whole scan with a FrameworkException.
		HashMap<String, Map<String, Map<String, String>>> modelsCacheMap = null;

		try {

			String ATTRIBUTE_NODE_INDEX = PropertyUtil.getSchemaProperty(context, "attribute_NodeIndex");
			String ATTRIBUTE_DERIVATION_LEVEL = PropertyUtil.getSchemaProperty(context, "attribute_DerivationLevel");
			String ATTRIBUTE_NEXTNODE_AVAILABLE_INDEX = PropertyUtil.getSchemaProperty(context, "attribute_ChildNodeAvailableIndex");

			String productPid = "";
			modelsCacheMap = new HashMap<String, Map<String, Map<String, String>>>();
			Map<String, Map<String, String>> productsDataMap = null;
			BusinessObjectWithSelect bos = null;
			// A null row is skipped and is neither added to the list nor cached.
			while (queryItr.hasNext()) {
				bos = (BusinessObjectWithSelect) queryItr.next();

				if (bos != null) {
					productPid = bos.getSelectData("physicalid");
					
					String rootProductPID = bos.getSelectData("to[Main Product].from.physicalid");
					String ModelPID = bos.getSelectData("to[Products].from.physicalid");
					String MainDerivedParentPID = bos.getSelectData("to[Main Derived].from.physicalid");
					String DerivedParentPID = bos.getSelectData("to[Derived].from.physicalid");
					
					String companyPID = bos.getSelectData("to[Company Product].from.physicalid");
					
					// Ensure that the product is participating in root product scenarios
					String rootProductCheckError = checkForError(rootProductPID,
																	ModelPID,
																	MainDerivedParentPID,
																	DerivedParentPID,
																	companyPID);
					
					// A non-empty message from checkForError is thrown, stopping all further rows.
					// The company warning case passes.
					if (!GovernanceModelerCommon.isNullOrEmpty(rootProductCheckError)) {
						throw new FrameworkException(rootProductCheckError);
					}
					
					String productNodeIndex = bos.getSelectData("attribute[" + ATTRIBUTE_NODE_INDEX + "]");
					String derivationLevel = bos.getSelectData("attribute[" + ATTRIBUTE_DERIVATION_LEVEL + "]");
					String nextNodeIndex = bos.getSelectData("attribute[" + ATTRIBUTE_NEXTNODE_AVAILABLE_INDEX + "]");
					
					// Verify that branching data is complete
					String partialBranchingDataError = checkForPartialBranchingData(productNodeIndex,
																					derivationLevel,
																					nextNodeIndex);
					
					// Partially filled branching attributes are rejected the same way, before
					// anything for this row is cached.
					if (!GovernanceModelerCommon.isNullOrEmpty(partialBranchingDataError)) {
						throw new FrameworkException(partialBranchingDataError);
					}
									
					Map<String, String> productDataMap = null;
					
					// A root product is cached under its own Model PID
					if (!GovernanceModelerCommon.isNullOrEmpty(rootProductPID)) {
						// When a Main Product link exists, that source PID becomes the model key
						// and the row is marked "isRoot". For example, P2 reached from M1 by Main
						// Product and P1 reached from M1 by Products both land under M1.
						ModelPID = rootProductPID;
						productDataMap = new HashMap<String, String>();
						productDataMap.put("isRoot", "true");
					}
					
					// We need to add this PID to the list of other PIDs to
					// which values will be copied
					ProductPIDList.add(productPid);

					// Non-root rows get a fresh map here. Root rows reuse the one already holding
					// "isRoot".
					if (productDataMap == null) {
						productDataMap = new HashMap<String, String>();
					}
					// The parent keys are added only when non-empty, so a missing key means there
					// is no such parent. updateBranchingData depends on that when choosing a
					// parent.
					productDataMap.put("ModelPID", ModelPID);
					
					if (!GovernanceModelerCommon.isNullOrEmpty(MainDerivedParentPID)) {
						productDataMap.put("MainDerivedParentPID", MainDerivedParentPID);
					}
					if (!GovernanceModelerCommon.isNullOrEmpty(DerivedParentPID)) {
						productDataMap.put("DerivedParentPID", DerivedParentPID);
					}
					productDataMap.put(ATTRIBUTE_NODE_INDEX, productNodeIndex);
					productDataMap.put(ATTRIBUTE_DERIVATION_LEVEL, derivationLevel);
					productDataMap.put(ATTRIBUTE_NEXTNODE_AVAILABLE_INDEX, nextNodeIndex);
					productDataMap.put("to[Company Product].from.physicalid", companyPID);
					
					// The first row for a model creates its product map, and later rows add to it.
					// A repeated product PID replaces the earlier entry.
					if (!modelsCacheMap.containsKey(ModelPID)) {
						productsDataMap = new HashMap<String, Map<String, String>>();
						productsDataMap.put(productPid, productDataMap);
						modelsCacheMap.put(ModelPID, productsDataMap);
					} else {
						 (modelsCacheMap.get(ModelPID)).put(productPid, productDataMap);
					}
				}			
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		
		// Never null when this returns: it is at least an empty map if the iterator had no rows.
		return modelsCacheMap;
	}
}
