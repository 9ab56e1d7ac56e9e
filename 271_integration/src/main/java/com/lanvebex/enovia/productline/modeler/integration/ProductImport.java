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
 * This class provides services to support product structure import.
 * 
 *
 */
public class ProductImport
{
	/////////////////////
	//class constants
	private final static String PLCPRODUCTIMPORT = "ProductImport";

	//Company Id
	private String _contextCompanyId = null;
	
	/**
	 * Following constants are used to indentify data items residing in collections.
	 */
	//attributes of the derived parent objet
	public final String MAIN_DERIVED_PARENT_PID = "MainDerivedParentPID";
	public final String DERIVED_PARENT_PID = "DerivedParentPID";

	//attributes of the derived children objets
	public final String MAIN_DERIVED_CHILD_PID = "MainDerivedChildPID";
	public final String DERIVED_CHILD_PID_LIST = "DerivedChildPIDList";

	//boolean - if this object is the root product
	public final String IS_ROOT = "isRoot";
	
	//attributes of the company object
	public final String COMPANY_PID = "CompanyPID";

	//In work states of the Product policy
	private List<String> PRODUCT_IN_WORK_STATES_LIST = null;
	//Frozen states of the Product policy
	private List<String> PRODUCT_IN_FROZEN_STATES_LIST = null;

	//Physical ID of the Model Object
	public final String MODELPID = "ModelPID";
	
	//current object state
	public final String CURRENT = "current";

	//Select expressions for the branching data attributes
	private String SELECT_ATTRIBUTE_NODE_INDEX = null;
	private String SELECT_ATTRIBUTE_DERIVATION_LEVEL = null;
	private String SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = null;

	//Exception message for any failure in processing
	private String _exceptionMsg = null;

	//Transaction data 
	//Key = PID, Values = PIDs or string'ed data values for MD, MDD, D, DD, Node Index, Derivation Level, Child Node Available Index, Current
	private Map<String, Map<String, Object>> _productsInTransactionMap = null;
	//Main Branch products. Includes root
	private List<String> _productPIDOnMainBranchList = null;

	//Products of the model being processed
	//Key = PID, Values = data of the product in the model hierarchy
	private Map<String, Map<String, Object>> _allProductsInModelMap = null;
	//Products found in the transaction
	private List<String> _cachedProductPIDList = null;

	//PID of the first child found with branching data
	private String _childPIDHasBranchingData = null;
	
	//Products whose branching data has been set
	List<String> _processedPIDList = null;

	//Export extra selects
	private StringList _exSelects = null;
	//Export object selects where only one data is expected
	private boolean _bSingleForExSelects = true;
	//product WHICH has the requested extra selects
	private List<String> _exCachedProductPIDList = null;


	/**
	 * This is a helper function to verify whether the Model Version contains any error and the nature of the error.
	 * @param strRootProductToModel - root product connected to "Main Product" relationship.
	 * @param strNotRootProductToModel - Product connected to "Products" relationship.
	 * @param strRevisionParentProduct - Parent Product on the revision chain
	 * @param strDerivationParentProduct - Parent Product on the derivation chain
	 * @param strCompanyPID - connected company
	 * @return error message, empty if none
	 */
	private String checkForError(String strRootProductToModel, String strNotRootProductToModel
			, String strRevisionParentProduct, String strDerivationParentProduct, String strCompanyPID)
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"checkForError");

		ConfigTrace.Trace(PLCPRODUCTIMPORT,"Root Product To Model:" +strRootProductToModel);
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"Not Root Product To Model:" +strNotRootProductToModel);
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"Parent Product on revision chain:" +strRevisionParentProduct);
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"Parent Product on derivation chain:" +strDerivationParentProduct);
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"Company:" +strCompanyPID);
		
		String strRet = null;
		String errorMsg = null;
		boolean IsRootProductExist = !GovernanceModelerCommon.isNullOrEmpty(strRootProductToModel);
		boolean IsNotRootProductExist = !GovernanceModelerCommon.isNullOrEmpty(strNotRootProductToModel);
		boolean IsRevisionProductExist = !GovernanceModelerCommon.isNullOrEmpty(strRevisionParentProduct);
		boolean IsDerivationProductExist = !GovernanceModelerCommon.isNullOrEmpty(strDerivationParentProduct);
		
		// Checks run in order and only the first match is reported; a missing company is only
		// logged and is never returned as an error.
		if(IsNotRootProductExist && !IsRootProductExist && !IsRevisionProductExist && !IsDerivationProductExist){
			//product is NOT root
			errorMsg =  " is not the root product and there is no parent associated with it either as a revision or derivation ERRROR!!!";		
		}
		else if(!IsRootProductExist && !IsNotRootProductExist)
		{
			// MV does not connected to a model
			errorMsg =  " is an orphaned Model Version. It is not connected to a Model.";
		}
		else if(strCompanyPID == null || strCompanyPID.isEmpty()) {
			ConfigTrace.Trace(PLCPRODUCTIMPORT,"WARNING: The Model Version is not connected to any organization");
		}
		strRet = errorMsg;
		
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"error message:" +errorMsg);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return (strRet == null ? "" : strRet);
	}
	
	/**
	 * This function shall check for partial branching datat. 
	 * @param strNodeIndex
	 * @param strDerivationLevel
	 * @param strChildNodeAvailableIndex
	 * @return
	 */
	private String checkForPartialBranchingData(String strNodeIndex, String strDerivationLevel, String strChildNodeAvailableIndex)
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"checkForPartialBranchingData");
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"Node Index="+strNodeIndex+";Derivation Level="+strDerivationLevel
				+ ";Child Node Available Index="+strChildNodeAvailableIndex);
		String strRet = null;
		String errorMsg = null;
		// Branching data is valid when all three attributes are empty or all three are present;
		// any mix of the two is an error.
		if(!isAllBranchingDataEmpty(strNodeIndex, strDerivationLevel, strChildNodeAvailableIndex) &&
				!isAllBranchingDataPresent(strNodeIndex, strDerivationLevel, strChildNodeAvailableIndex))
		{
			errorMsg =  "Braching data is partial";
		}
		strRet = errorMsg;
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"error:" +errorMsg);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return (strRet == null ? "" : strRet);
	}

	/**
	 * Gets the basic selects for the import process.
	 * Following selcts are included
	 * <br>Name, id, revision, cestamp, physical id, current, the connected company, model and derivation parent and child,
	 * Node Index, Derivation Level and Child Node Available Index
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	public StringList getBasicProductImportSelects(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"getBasicProductImportSelects");

		String sRelationshipCompanyProduct = PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct");
		String sRelationshipProduct = PropertyUtil.getSchemaProperty(context, "relationship_Products");
		String sRelationshipDerivedAbstract = PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT");

		// These select fields are filled here and read later as map keys, so this method must run
		// before checkAndCacheQueryData and updateBranchingData.
		SELECT_ATTRIBUTE_NODE_INDEX = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_NodeIndex")+"]";
		SELECT_ATTRIBUTE_DERIVATION_LEVEL = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DerivationLevel")+"]";
		SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ChildNodeAvailableIndex")+"]";

		matrix.util.StringList selectables = new StringList();
		selectables.add("name");
		selectables.add("id");
		selectables.add("revision");
		selectables.add("cestamp");
		selectables.add("physicalid");
		selectables.add("current");
		selectables.add("to[" + sRelationshipCompanyProduct + "].from.physicalid");
		selectables.add("to[" + sRelationshipProduct + "].from.physicalid");
		selectables.add("to[Main Product].from.physicalid");
		selectables.add("to[" + sRelationshipDerivedAbstract + "].from.physicalid");
		selectables.add("from[" + sRelationshipDerivedAbstract + "].to.physicalid");
		selectables.add("to[Main Derived].from.physicalid");
		selectables.add("from[Main Derived].to.physicalid");
		selectables.add("to[Derived].from.physicalid");
		selectables.add("from[Derived].to.physicalid");
		selectables.add(SELECT_ATTRIBUTE_NODE_INDEX);
		selectables.add(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
		selectables.add(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);

		ConfigTrace.Trace(PLCPRODUCTIMPORT,"selects="+selectables);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return selectables;
	}
	
	
	/**
	 * Adds extra Product selects for including in the report
	 * @param extra export selects
	 */
	public void setExtraSelects(StringList exSelects)
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"setExtraSelects");
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"Extra requested selects=" + exSelects);
		setExtraSelects(exSelects, true);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
	}

	/**
	 * Adds extra Product selects for including in the report. case where select returns multiple values as in from expressions are needed
	 * @param extra export selects
	 */
	public void setExtraSelects(StringList exSelects, boolean bExpectSingleData)
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"setExtraSelects");
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"Extra requested selects=" + exSelects);
		_exSelects = exSelects;
		_bSingleForExSelects = bExpectSingleData;
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
	}

	/**
	 * Get a list of Products objects that have been crated and modified in this transaction
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	private List<String> getProductIdsFromTransaction(Context context) throws FrameworkException
	{
		return getProductIdsFromTransaction(context, null, null);
	}

	/**
	 * Get a list of Products objects that have been created and modified in this transaction. 
	 * If a processed object is not of type Products or subtypes and its type matches one of xTypeList,
	 * 			its physical id is added to xTypeToIDListMap under that type
	 * @param context
	 * @param xTypeList
	 * @param xTypeToIDListMap
	 * @return
	 * @throws FrameworkException
	 */
	private List<String> getProductIdsFromTransaction(Context context, List<String> xTypeList, Map<String, List<String>> xTypeToIDListMap) throws FrameworkException
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"getProductIdsFromTransaction");
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"Reading transaction report for Products type objects...");
		
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"xTypeList=" + xTypeList);
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"xTypeToIDListMap=" + xTypeToIDListMap);
		
		List<String> productIdsList = new ArrayList<String>();
		
		// This is escaped as a regex for split, while the plain "|" below is the report delimiter
		// and the contains() test.
		final String REPORT_STRING_SEPARATOR = "\\|";
		String cmd =  "print transaction report select businessobject dump $1";
		String delimiter = "|";

			try (Reader stream = MQLCommand.runCommandStream(context, cmd, delimiter);
				 BufferedReader reader = new BufferedReader(stream)
				)
			{
				String strLine = null;
				String[] productArray = null;
				String productType = PropertyUtil.getSchemaProperty(context, "type_Products");
				StringList productTypeList = GovernanceModelerCommon.getChildrenTypes(context, productType);
				if(!productTypeList.contains(productType)) {
					productTypeList.add(productType);
				}

				//case where typelist is provided
				Map<String, List<String>> subTypeToTypeListMap = null;
				if(null != xTypeList && 0 < xTypeList.size())
				{
					//create first the list of children types for each of the parent type
					subTypeToTypeListMap = new HashMap<String, List<String>>();
					for(String xTypeToMatch : xTypeList)
					{
						StringList xTypeChildrenTypeList = GovernanceModelerCommon.getChildrenTypes(context, xTypeToMatch);
						if(!xTypeChildrenTypeList.contains(xTypeToMatch)) {
							xTypeChildrenTypeList.add(xTypeToMatch);
						}
						subTypeToTypeListMap.put(xTypeToMatch, xTypeChildrenTypeList);
					}
				}

				strLine = reader.readLine();
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"line: "+strLine);
				// An empty report, or a first line without the delimiter, means there is nothing
				// to parse, so an empty list is returned.
				if (GovernanceModelerCommon.isNullOrEmpty(strLine) || !strLine.contains(delimiter)) {
					ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
					return productIdsList;
				}

				do {
					ConfigTrace.Trace(PLCPRODUCTIMPORT,"Report value: " +strLine);
					productArray = strLine.split(REPORT_STRING_SEPARATOR);

					//if object is of subtype of type 'Products', then add to the product id list
					if(productTypeList.contains(productArray[2])) 
					{
						productIdsList.add(productArray[1]);
					}
					//here, we therefore collecting the non - Product objects for itemized types
					else if(null != xTypeList && null != xTypeToIDListMap) 
					{
						//add to list as is
						for(String xType : xTypeList)
						{
							if(subTypeToTypeListMap.get(xType).contains(productArray[2]))
							{
								//get the list
								List<String> xIDList = xTypeToIDListMap.get(xType);
								// The list is created on the first match and is stored back under
								// the type each time.
								if(null == xIDList)
								{
									xIDList = new ArrayList<String>();
								}
								xIDList.add(productArray[1]);
								xTypeToIDListMap.put(xType, xIDList);
							}
						}
					}
				} while ((strLine = reader.readLine()) != null);

				//converet the object ID to physical ids
				if(null != xTypeToIDListMap && 0 < xTypeToIDListMap.size())
				{
					StringList selectList = new StringList();
					selectList.add("physicalid");

					// Object ids collected per type are replaced in place by their physical ids,
					// in the same order.
					for(String xType : xTypeToIDListMap.keySet())
					{
						List<String> xIDList = xTypeToIDListMap.get(xType);
						ConfigTrace.Trace(PLCPRODUCTIMPORT,"ID List="+xIDList);
						if(null != xIDList && 0 < xIDList.size())
						{
							GovernanceModelerCommon gmCommon = new GovernanceModelerCommon();
							
							Map<String,Map<String, Object>> xIdInfoMap = gmCommon.getBusDetails(context, xIDList, selectList, true);
							List<String> xPIDList = new ArrayList<String>();
							for(String xIDToProcess : xIDList)
							{
								xPIDList.add((String) ((Map<String, Object>)xIdInfoMap.get(xIDToProcess)).get("physicalid"));		
							}

							ConfigTrace.Trace(PLCPRODUCTIMPORT,"PID List="+xPIDList);
							
							//over-write the current id list with the pidlist
							xTypeToIDListMap.put(xType, xPIDList);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new FrameworkException(e);
			}

		ConfigTrace.Trace(PLCPRODUCTIMPORT,"Products object Id list to return=" + productIdsList);
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"xTypeList - after=" + xTypeList);
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"xTypeToIDListMap - after=" + xTypeToIDListMap);
		
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return productIdsList;
	}

	/**
	 * Retrieves and caches the model version that are  
	 * -- created, modified, or moved to a state in this TRANSACTION
	 * @param context
	 * @throws FrameworkException
	 */
	public Map<String, Map<String, Map<String, Object>>> getAndCacheImportData(Context context) throws FrameworkException
	{
		return getAndCacheImportData(context, null, null, null);
	}
	
	/**
	 * Retrieves and caches the model version that are  
	 * -- created, modified, or moved to a state in this TRANSACTION
	 * @param context
	 * @param xMVPIDList
	 * @param xTypeList - special cases: imported in transaction itemized per type
	 * @throws FrameworkException
	 */
	public Map<String, Map<String, Map<String, Object>>> getAndCacheImportData(Context context, List<String> xMVPIDList, List<String> xTypeList, Map<String, List<String>> xTypeToIDListMap) 
			throws FrameworkException
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"getAndCacheImportData");

		Map<String, Map<String, Map<String, Object>>> resultsMap = null;

		try {
			//Get Product Policy For In Work States
			PRODUCT_IN_WORK_STATES_LIST = GovernanceModelerCommon.getPolicyStates(context, "policy_Product", 
					"state_Review", true);

			ConfigTrace.Trace(PLCPRODUCTIMPORT,"PRODUCT_IN_WORK_STATES_LIST="+PRODUCT_IN_WORK_STATES_LIST);

			//Get Product Policy for its Frozen states 
			PRODUCT_IN_FROZEN_STATES_LIST = GovernanceModelerCommon.getPolicyStates(context, "policy_Product", 
					"state_Review", false);
			ConfigTrace.Trace(PLCPRODUCTIMPORT,"PRODUCT_IN_FROZEN_STATES_LIST="+PRODUCT_IN_FROZEN_STATES_LIST);

			// These caches are reset on each call, so each call starts a new import pass.
			_cachedProductPIDList = new ArrayList<String>();
			_processedPIDList = new ArrayList<String>();
			_exCachedProductPIDList = new ArrayList<String>();

			//Get Company Information of the context user
			_contextCompanyId = Person.getPerson(context).getCompanyId(context);
			ConfigTrace.Trace(PLCPRODUCTIMPORT,"Context's Company Id=" + _contextCompanyId);

			//Get product to be processed on the transaction
			List<String> productPIDList = getProductIdsFromTransaction(context, xTypeList, xTypeToIDListMap);
			//The transaction gives object ids; the caller gets their PIDs
			if(null != xMVPIDList)
			{
				//now need to get the PIDs
				StringList selectList = new StringList();
				selectList.add("physicalid");

				GovernanceModelerCommon gmCommon = new GovernanceModelerCommon();
				Map<String,Map<String, Object>> mvIdInfoMap = gmCommon.getBusDetails(context, productPIDList, selectList, true);

				for(String mvIDToProcess : productPIDList)
				{
					xMVPIDList.add((String) ((Map<String, Object>)mvIdInfoMap.get(mvIDToProcess)).get("physicalid"));		
				}

				ConfigTrace.Trace(PLCPRODUCTIMPORT,"MV PID List in transaction="+xMVPIDList);
			}

			//Get basic selectable info on the products to be processed
			StringList selectables = getBasicProductImportSelects(context);

			//include the extras in the required selects
			ConfigTrace.Trace(PLCPRODUCTIMPORT,"extra selects="+_exSelects);
			// Extra selects are appended after the basic selects and are read back in
			// checkAndCacheQueryData.
			if(null != _exSelects && 0 < _exSelects.size())
			{
				selectables.addAll(_exSelects);
			}
			ConfigTrace.Trace(PLCPRODUCTIMPORT,"selectables="+ selectables);

			//Launch the in-memory query only on the products that need to be processed
			BusinessObjectWithSelectList boList = BusinessObject.getSelectBusinessObjectData(context, productPIDList.toArray(new String[productPIDList.size()]), selectables, true);
			Iterator productItr = boList.iterator();

			//check results
			resultsMap = checkAndCacheQueryData(context, productItr);

			//free the copy memory
			if(null != productItr)
			{
				productItr = null;
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		
		if(null == resultsMap) {
			resultsMap = new HashMap<String, Map<String, Map<String, Object>>>();
		}
		return resultsMap;
	}

	/**
	 * Processes and allocates dependencies of the Product objects that are in the transaction
	 * Assumes that the xAllProductsMapInTransaction is populated with existing data
	 * @param context
	 * @throws FrameworkException
	 */
	public void processImport(Context context, Map<String, Map<String, Map<String, Object>>> xAllProductsMapInTransaction) throws FrameworkException
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"processImport");

		// Nothing is done unless getAndCacheImportData has already cached at least one product.
		if(null != xAllProductsMapInTransaction && 1 <= xAllProductsMapInTransaction.size() && 
				null != _cachedProductPIDList && 1 <= _cachedProductPIDList.size())
		{
			try {
				String strRootProductPID = "";
				Map<String, Object> resultsMap = null;
				Model modelObj = new Model();
				Product mvObj = new Product();
				String sTypeProduct = PropertyUtil.getSchemaProperty(context, "type_Products");

				//Iterate through all products to allocate branching data
				for(Map.Entry<String, Map<String, Map<String, Object>>> xModelToImportDataMapEntry : xAllProductsMapInTransaction.entrySet())
				{
					//get data for this model product collection
					String sModelPID = xModelToImportDataMapEntry.getKey();
					ConfigTrace.Trace(PLCPRODUCTIMPORT,"Processing for Model sModelPID="+ sModelPID);

					//set the model object and get its product hierarchy
					modelObj.setId(sModelPID);

					long queryStartTime = System.currentTimeMillis();
					
					// The hierarchy map is rebuilt for each model, so the lookups in
					// updateBranchingData only see products of the model being processed.
					_allProductsInModelMap = new HashMap<String, Map<String, Object>>();
					resultsMap = modelObj.getProductHierarchy(context, _allProductsInModelMap);

					ConfigTrace.Trace(PLCPRODUCTIMPORT,"All products in model - size="+_allProductsInModelMap.size());
					ConfigTrace.Trace(PLCPRODUCTIMPORT,"All products in model - contents="+_allProductsInModelMap);

					long queryTime = System.currentTimeMillis();
					long singleProcessTime = queryTime - queryStartTime;
					ConfigTrace.Trace(PLCPRODUCTIMPORT,"\n Time (ms)=" +singleProcessTime+" taken to query for Model="+ sModelPID);

					ConfigTrace.Trace(PLCPRODUCTIMPORT,"Time taken to query data (ms) ="+(queryTime-queryStartTime));

					if(null != resultsMap && 0 < resultsMap.size())
					{
						long ts = System.currentTimeMillis();
						//set the root product
						mvObj.setId(modelObj.getRootProductId(context));

						strRootProductPID = mvObj.getInfo(context, "physicalid");
						ConfigTrace.Trace(PLCPRODUCTIMPORT,"Root Product PID="+ strRootProductPID+"  for Model="+ sModelPID);

						//get main branch product list - which includes the root product
						_productPIDOnMainBranchList = getRevPIDFromMapList(mvObj.getMainDerivations(context, sTypeProduct, new StringList("physicalid"), null, (short) 0, (short) 0));
						// The root product goes at index 0, ahead of its main derivations.
						_productPIDOnMainBranchList.add(0,strRootProductPID);
						ConfigTrace.Trace(PLCPRODUCTIMPORT,"Main Branch Product List="+ _productPIDOnMainBranchList);

						//set the product map as set in the transaction
						_productsInTransactionMap = xModelToImportDataMapEntry.getValue();
						if(null != _productsInTransactionMap && 0 < _productsInTransactionMap.size())
						{
							ConfigTrace.Trace(PLCPRODUCTIMPORT,"_cachedProductPIDList to process="+ _cachedProductPIDList);

							//set branching information walking down the model hierarchy
							updateBranchingData(context, resultsMap);
						}

						long endTime = System.currentTimeMillis();
						singleProcessTime = endTime - ts;
						ConfigTrace.Trace(PLCPRODUCTIMPORT,"\n Time (ms)=" +singleProcessTime+" taken to process import for Model="+ sModelPID);

						ConfigTrace.Trace(PLCPRODUCTIMPORT,"Time taken to process import (ms) ="+(endTime-ts));
					}
				}

			} catch (Exception e) {
				throw new FrameworkException(e);
			}
		}
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return;
	}

	private  List<String> getRevPIDFromMapList(MapList maplst) throws FrameworkException{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"getRevPIDFromMapList");
		List<String> prolst=new ArrayList<String>();
		// maplst is dereferenced before its null check, so a null list raises a
		// NullPointerException here.
		int size=maplst.size();
		if (maplst != null && maplst.size() > 0) {

			for (int i = 0; i < size; i++) {
				prolst.add((String)((Map)maplst.get(i)).get("physicalid"));
			}

		}
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"PID List=" + prolst);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return prolst;


	}
	/**
	 * Updates branching data on the passed Product objects and on its derived Products, if any.
	 * Branching data includes dangling points maintenance data and maintenance info
	 * @param context
	 * @param inputPMap
	 * @throws FrameworkException
	 */
	protected void updateBranchingData(Context context, Map<String, Object> inputPMap) throws FrameworkException
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"updateBranchingData");

		try {
			String productPID = (String)inputPMap.get("physicalid");
			Map<String, Object> productInModelObjMap = _allProductsInModelMap.get(productPID);

			//get product map object info
			String productType = (String)productInModelObjMap.get("type");
			String productRevision = (String)productInModelObjMap.get("revision");
			String productNodeIndex = (String)productInModelObjMap.get(SELECT_ATTRIBUTE_NODE_INDEX);
			String productDerivationLevel = (String)productInModelObjMap.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
			String productChildNodeAvailableIndex = (String)productInModelObjMap.get(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);

			// Clears the remembered stop point once the walk reaches that child, so later products
			// on the walk are no longer treated as lying below it.
			_childPIDHasBranchingData = (productPID.equals(_childPIDHasBranchingData) ? null : _childPIDHasBranchingData); 

			//We are "continuing" if this product was found in the transaction and has no node index yet
			if (_cachedProductPIDList.contains(productPID) && GovernanceModelerCommon.isNullOrEmpty(productNodeIndex))
			{
				//get the product data from the model version data contribution
				Map<String, Object> productToProcessMap = _productsInTransactionMap.get(productPID);

				//get the state
				String strCurrent = (String) productToProcessMap.get(CURRENT);

				ConfigTrace.Trace(PLCPRODUCTIMPORT,"Processing PID=" + productPID+ " revision="+productRevision + " current="+strCurrent);
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"productToProcessMap=" + productToProcessMap);
				
				//Get company
				String companyId = (String)productToProcessMap.get(COMPANY_PID);

				Product ProductObj = new Product(productPID);

				String parentPID = null;
				Map<String, Object> branchingValues = null;

				//Branching data for the FROM product

				//If Revision product exists, this means current is not root
				String mainDerivedParentPID = (String)productToProcessMap.get(MAIN_DERIVED_PARENT_PID);
				//If Derivation product exists, this means current is not root
				String derivedParentPID = (String)productToProcessMap.get(DERIVED_PARENT_PID);

				//Branching data for the TO product, if there is a data there
				//Revision child
				String mainDerivedChildPID = (String)productToProcessMap.get(MAIN_DERIVED_CHILD_PID);
				//Derivation children
				List<String> derivedChildrenPIDList = (List<String>)productToProcessMap.get(DERIVED_CHILD_PID_LIST);
				
				//is this product root?
				boolean bIsRoot = "true".equalsIgnoreCase((String)productToProcessMap.get(IS_ROOT));
				
				boolean parentBranchingDataEmpty = isParentBranchingDataEmpty(mainDerivedParentPID, derivedParentPID);

				//log for debugging
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"MAIN_DERIVED_PARENT_PID="+mainDerivedParentPID);
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"DERIVED_PARENT_PID="+ derivedParentPID);
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"MAIN_DERIVED_CHILD_PID="+mainDerivedChildPID);
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"DERIVED_CHILD_PID_LIST="+derivedChildrenPIDList);
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"IS_ROOT="+bIsRoot);
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"Parent Branching Data Empty="+parentBranchingDataEmpty);
				
				Map<String, Object> branchingDataObj = null;
				List<Map<String, Object>> derivedObjsForBranchingCheck = new ArrayList<Map<String, Object>>();
				
				boolean findPartialBracnhingData = true;
				//we do this only if the product has a main derived child or derived children
				findPartialBracnhingData = (!GovernanceModelerCommon.isNullOrEmpty(mainDerivedChildPID) || (null != derivedChildrenPIDList && 1 <= derivedChildrenPIDList.size()) ? true : false);					
				// Children are collected only from the model hierarchy map; child PIDs that are
				// not in this model are silently skipped.
				if(findPartialBracnhingData)
				{
					//check model hierarchy and collect the derived children of current product
					branchingDataObj = _allProductsInModelMap.get(mainDerivedChildPID);
					if(null != branchingDataObj){
						ConfigTrace.Trace(PLCPRODUCTIMPORT,"add to check - Main Derived child:"+ (String)branchingDataObj.get("physicalid"));
						derivedObjsForBranchingCheck.add(branchingDataObj);
					}

					if(null != derivedChildrenPIDList && 0 < derivedChildrenPIDList.size())
					{	
						for(String sDerivedChildPID : derivedChildrenPIDList)
						{
							branchingDataObj = _allProductsInModelMap.get(sDerivedChildPID);
							if(null != branchingDataObj){
								ConfigTrace.Trace(PLCPRODUCTIMPORT,"add to check - Derived child:"+ (String)branchingDataObj.get("physicalid"));
								derivedObjsForBranchingCheck.add(branchingDataObj);
							}
						}
					}
					//BR - We cannot create derivation with a Current Phase > "Draft", if an object connected to it with derived or is derived from an object with state Frozen
					//Here, we are checking one level only
					//If So -> Error on the cached product list.
					if( (PRODUCT_IN_WORK_STATES_LIST.indexOf(strCurrent) > -1 ) && hasFrozenNode(derivedObjsForBranchingCheck) )
					{
						_exceptionMsg = "ERROR: inserting on a frozen node is not allowed.\n Or data is corrupted as current object does not have branching data and / or its child is frozen";
						throw new FrameworkException (_exceptionMsg);
					}

					//BR - We cannot create derivation with a Current Phase > "Frozen", if an object connected to it with derived or is derived from an object with state Active AND at a later state
					//Here, we are checking one level only
					//If So -> Error on the cached product list.
					if( (PRODUCT_IN_FROZEN_STATES_LIST.indexOf(strCurrent) > -1 ) && hasFrozenNode(derivedObjsForBranchingCheck) && isChildAtLaterStateThanParent(strCurrent, derivedObjsForBranchingCheck) )
					{
						_exceptionMsg = "ERROR: inserting on a frozen node and child is at later state than parent is not allowed.\n Or data is corrupted as current object does not have branching data and its child is frozen";
						throw new FrameworkException (_exceptionMsg);
					}
				}
				
				//root without parents but with children: its children must not have branching data
				if(bIsRoot && GovernanceModelerCommon.isNullOrEmpty(mainDerivedParentPID) && GovernanceModelerCommon.isNullOrEmpty(derivedParentPID) &&
						((!GovernanceModelerCommon.isNullOrEmpty(mainDerivedChildPID) || (null != derivedChildrenPIDList && 1 <= derivedChildrenPIDList.size()))))
				{
					//if object has node index empty - change here to data corruption
					if(!hasNodeIndexEmpty(derivedObjsForBranchingCheck))
					{
						_exceptionMsg = "ERROR: If this is an insert at root, it is not allowed.\n Or data is corrupted as root does not have branching data and its child does";
						throw new FrameworkException (_exceptionMsg);
					}
				}
				//this is an insert between a parent and a child
				boolean bSingleInsert = ((!GovernanceModelerCommon.isNullOrEmpty(mainDerivedParentPID) || !GovernanceModelerCommon.isNullOrEmpty(derivedParentPID))
						&& (!GovernanceModelerCommon.isNullOrEmpty(mainDerivedChildPID) || (null != derivedChildrenPIDList && 1 <= derivedChildrenPIDList.size())));

				//parent has branching data: if a Main child or Derived child has no node index, it is not a single insert
				if(bSingleInsert && !parentBranchingDataEmpty)
				{
					// If any immediate child still lacks a node index, the children are not yet
					// placed, so this is not treated as a single insert between two placed nodes.
					findPartialBracnhingData = hasNodeIndexEmpty(derivedObjsForBranchingCheck);
					if(findPartialBracnhingData){
						bSingleInsert = false;
					}
					else{
						//check if parent is on the main branch. if yes, then proceed with normal resolution. If no, then fail
						if(!GovernanceModelerCommon.isNullOrEmpty(derivedParentPID)){
							_exceptionMsg = "ERROR: If this is an insert on Derivation chain (i.e. Derived From), it's not supported.";
							throw new FrameworkException (_exceptionMsg);
						}
					}
				}
				boolean bChildHasBranchingData = false;
				
				//single parent but insertion in sub-structure case
				//this is an insert for which parent has branching information and a non-immediate children of the parent does not have a mapping data
				if(!parentBranchingDataEmpty && !bSingleInsert)
				{
					//get the child that is first available with a branching data
					_childPIDHasBranchingData = findChildHaveBranchingData(productToProcessMap);
					bChildHasBranchingData = !GovernanceModelerCommon.isNullOrEmpty(_childPIDHasBranchingData);
					
					if(bChildHasBranchingData){
						StringBuffer sbuff = new StringBuffer("This is substructure insert. Insert starts at ");
						sbuff.append(productPID);
						sbuff.append(" and stops at (exclusively):");
						sbuff.append(_childPIDHasBranchingData);
						ConfigTrace.Trace(PLCPRODUCTIMPORT,sbuff.toString());
						_exceptionMsg = "ERROR: If this is a multiple insert, it's not supported.";
						throw new FrameworkException (_exceptionMsg);
					}
				}

				ConfigTrace.Trace(PLCPRODUCTIMPORT,"single insert="+bSingleInsert);
				
				if(bSingleInsert || bChildHasBranchingData)
				{
					//get parent PID
					parentPID = (GovernanceModelerCommon.isNullOrEmpty(mainDerivedParentPID) ? derivedParentPID : mainDerivedParentPID);
					
					//get child PID
					String toPID = "";
					
					if(bChildHasBranchingData){
						//update case
						toPID = _childPIDHasBranchingData;
					}
					else{
						// When there is no main derived child, the first derived child is used;
						// bSingleInsert guarantees the list is non-empty here.
						toPID = (GovernanceModelerCommon.isNullOrEmpty(mainDerivedChildPID) ? derivedChildrenPIDList.get(0) : mainDerivedChildPID); 
					}
					
					//derivation level of the child, empty if the child is not in the model
					String toDerivationLevel = (null == _allProductsInModelMap.get(toPID) ? "" : (String) _allProductsInModelMap.get(toPID).get(SELECT_ATTRIBUTE_DERIVATION_LEVEL));
					
					ConfigTrace.Trace(PLCPRODUCTIMPORT,"FromPID="+parentPID);
					ConfigTrace.Trace(PLCPRODUCTIMPORT,"ToPID="+toPID);
					ConfigTrace.Trace(PLCPRODUCTIMPORT,"To Derivaltion Level="+toDerivationLevel);
					ConfigTrace.Trace(PLCPRODUCTIMPORT,"Type="+productType);
					branchingValues = ProductObj.insertDerivedNode(context, parentPID, toPID, toDerivationLevel, productType);
				}
				else 
				{
					// Main-branch membership decides the kind of node: Revision at Level0 on the
					// main branch, Derivation at Level1 off it.
					boolean isMainBranchNode = _productPIDOnMainBranchList.contains(productPID);
					if (!isMainBranchNode) {
						String sDerivationLevel = "Level1";// derivation branch level
						//main derived parent first, else derived parent
						parentPID = (String)productToProcessMap.get(MAIN_DERIVED_PARENT_PID);
						parentPID = (GovernanceModelerCommon.isNullOrEmpty(parentPID) ? (String)productToProcessMap.get(DERIVED_PARENT_PID) : parentPID);
						branchingValues =  ProductObj.createDerivedNode(context,parentPID,sDerivationLevel,productType,"Derivation");
						ConfigTrace.Trace(PLCPRODUCTIMPORT,"New non-main branching values="+branchingValues);
						ConfigTrace.Trace(PLCPRODUCTIMPORT,"parent PID="+parentPID);
					}
					else {
						//Set parent for main derived:								
						String fromRevisionLevel = "Level0";

						parentPID = (String)productToProcessMap.get(MAIN_DERIVED_PARENT_PID);
						ConfigTrace.Trace(PLCPRODUCTIMPORT,"updateBranchingData After - sProductPID="+ productPID+" \t strParentPID="+ parentPID);
						branchingValues = ProductObj.createDerivedNode(context, parentPID, fromRevisionLevel, productType, "Revision");
						ConfigTrace.Trace(PLCPRODUCTIMPORT,"New main branching values="+branchingValues);	
					}
				}

				//set the branching attributes
				ProductObj.setAttributeValues(context, branchingValues);
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"Branching data has been set successfully for "+ productPID +" with: " + branchingValues);

				//if the product is disconnected from any company, then connect it now 
                if(companyId == null || companyId.isEmpty()){  		
                	ConfigTrace.Trace(PLCPRODUCTIMPORT,"The Product is missing connection to Company"+productPID);

                	ConfigTrace.Trace(PLCPRODUCTIMPORT,"Connecting Product"+productPID+" to the context's Company="+_contextCompanyId);
                	DomainRelationship.connect(context, new DomainObject(_contextCompanyId) , "Company Product", ProductObj);
                	ConfigTrace.Trace(PLCPRODUCTIMPORT,"The Product "+productPID+" has been successfully connected to the context's Company="+_contextCompanyId);
                }

				//indicate product as processed
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"add "+productPID+" to processed list");
				_processedPIDList.add(productPID);
			}
			else if (_cachedProductPIDList.contains(productPID) && !GovernanceModelerCommon.isNullOrEmpty(productNodeIndex))
			{
				//WARNING message here
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"WARNING: is this an update?");
			}

			//Process children if any
			//main derived child first, then derived children
			String sMainDerivedProductPID = (String)productInModelObjMap.get("Main Derived");
			ConfigTrace.Trace(PLCPRODUCTIMPORT,"mainDerivedPID="+sMainDerivedProductPID);
			if (null != sMainDerivedProductPID && !sMainDerivedProductPID.isEmpty())
			{
				Map<String, Object> mainDerivePIDMap = _allProductsInModelMap.get(sMainDerivedProductPID);
				updateBranchingData(context, mainDerivePIDMap);
			}

			List<String> scDerivedProductPIDList = (List<String>)productInModelObjMap.get("Derived");
			ConfigTrace.Trace(PLCPRODUCTIMPORT,"derivedPIDList="+scDerivedProductPIDList);
			if (null != scDerivedProductPIDList && 0 < scDerivedProductPIDList.size())
			{
				updateBranchingDataOnDerived(context, scDerivedProductPIDList);
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
	}

	/**
	 * Updates branching data on the derivd products of a product
	 * Branching data includes dangling points maintenance data and maintenance info
	 * @param context
	 * @param productPIDToProcess
	 * @throws FrameworkException
	 */
	private void updateBranchingDataOnDerived(Context context, List<String> productPIDToProcess) throws FrameworkException
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"updateBranchingDataOnDerived");

		try {
			if(null != productPIDToProcess && 0 < productPIDToProcess.size())
			{
				for (String strProductPID : productPIDToProcess)
				{
					updateBranchingData(context, _allProductsInModelMap.get(strProductPID));
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
	}
	
	
	/**
	 * Checks the in-memory results from the query on all products.
	 * Those n the transaction shall be processed 
	 * @param context
	 * @throws FrameworkException
	 */
	protected Map<String, Map<String, Map<String, Object>>> checkAndCacheQueryData(Context context, Iterator<BusinessObjectWithSelect> productItr)
			throws FrameworkException
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"checkAndCacheQueryData");

		//static initialization
		Map<String, Map<String, Map<String, Object>>> matricatedDataMap = null;
		
		matricatedDataMap = new HashMap<String, Map<String, Map<String, Object>>>();
		String currentState = "";
		
		try {
			BusinessObjectWithSelect bows = null;
			while(productItr.hasNext())
			{
				bows = (BusinessObjectWithSelect) productItr.next();

				if (null != bows)
				{
					//get the physical id of the product
					String sPid = (String) bows.getSelectData("physicalid");
					ConfigTrace.Trace(PLCPRODUCTIMPORT,"checking product..." + sPid +" revision="+(String) bows.getSelectData("revision"));

					//Get the model PID. 
					String sModelVersionPID = (String) bows.getSelectData("to[Main Product].from.physicalid");
					String strRootModelProductPID = sModelVersionPID;

					String sProductToModelPID = (String) bows.getSelectData("to[Products].from.physicalid");

					String sRevisionParentProduct = (String) bows.getSelectData("to[Main Derived].from.physicalid");
					String sRevisionChildProduct = (String) bows.getSelectData("from[Main Derived].to.physicalid");

					String sDerivationParentProduct = (String) bows.getSelectData("to[Derived].from.physicalid");
					List<String> sDerivationChildProductList = bows.getSelectDataList("from[Derived].to.physicalid");

					//Company related data for organization selection if needed to reconnect an orphaned product
					String sConnecedCompanyPID = (String) bows.getSelectData("to[Company Product].from.physicalid");

					// Any structural error stops the whole batch, and the message is kept so
					// getErrorString can return it.
					String strErrorOnMV = checkForError(strRootModelProductPID, sProductToModelPID, sRevisionParentProduct, sDerivationParentProduct, sConnecedCompanyPID);
					if (!GovernanceModelerCommon.isNullOrEmpty(strErrorOnMV))
					{
						_exceptionMsg =  "ERROR: "+ sPid + strErrorOnMV;
						throw new FrameworkException (_exceptionMsg);
					}

					//this is going to be used to determine whether partial processing has already been done.
					String strNodeIndexOnProduct = (String) bows.getSelectData(SELECT_ATTRIBUTE_NODE_INDEX);
					String strDerivationLevelOnProduct = (String) bows.getSelectData(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
					String strChildNodeAvailableIndexOnProduct = (String) bows.getSelectData(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);

					//branching data must be either all empty or all present
					String strErrorPartialBrdata = checkForPartialBranchingData(strNodeIndexOnProduct, strDerivationLevelOnProduct, strChildNodeAvailableIndexOnProduct);

					if (!GovernanceModelerCommon.isNullOrEmpty(strErrorPartialBrdata))
					{
						_exceptionMsg = "ERROR: "+ sPid + strErrorPartialBrdata;
						throw new FrameworkException (_exceptionMsg);
					}

					Map<String, Object> productDataMap = new HashMap<String, Object>();
					productDataMap.put("id", (String) bows.getSelectData("id"));
					productDataMap.put("revision", (String) bows.getSelectData("revision"));

					//the root product is cached under the model it is the main product of
					if (!GovernanceModelerCommon.isNullOrEmpty(sModelVersionPID))
					{
						sProductToModelPID = sModelVersionPID;
						productDataMap.put(IS_ROOT, "true");
					}
					// Every product read from the query is cached as found in the transaction,
					// whether or not it has errors later.
					_cachedProductPIDList.add(sPid);

					currentState = (String)bows.getSelectData("current");

					//add the basic search criteria to the search map
					productDataMap.put(MODELPID, sProductToModelPID);
					productDataMap.put(CURRENT, currentState);

					//There are branching data and parent - add them to the map
					if (!GovernanceModelerCommon.isNullOrEmpty(sRevisionParentProduct))
					{
						productDataMap.put(MAIN_DERIVED_PARENT_PID, sRevisionParentProduct);
					}
					if (!GovernanceModelerCommon.isNullOrEmpty(sRevisionChildProduct))
					{
						productDataMap.put(MAIN_DERIVED_CHILD_PID, sRevisionChildProduct);
					}

					if (!GovernanceModelerCommon.isNullOrEmpty(sDerivationParentProduct))
					{
						productDataMap.put(DERIVED_PARENT_PID, sDerivationParentProduct);
					}
					if (null != sDerivationChildProductList && 0 < sDerivationChildProductList.size())
					{
						productDataMap.put(DERIVED_CHILD_PID_LIST, sDerivationChildProductList);
					}
					
					productDataMap.put(SELECT_ATTRIBUTE_NODE_INDEX, strNodeIndexOnProduct);
					productDataMap.put(SELECT_ATTRIBUTE_DERIVATION_LEVEL, strDerivationLevelOnProduct);
					productDataMap.put(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX, strChildNodeAvailableIndexOnProduct);

					//marks as company Id if product is found with one
					productDataMap.put(COMPANY_PID, sConnecedCompanyPID);

					//add the extra data
					if(null != _exSelects && 0 < _exSelects.size())
					{
						String exData = null;
						for(String exSelectData : _exSelects)
						{
							//is it only a string
							if(_bSingleForExSelects)
							{
								exData = (String)bows.getSelectData(exSelectData);
								if(null != exData && !exData.isEmpty())
								{
									//add only if there is data
									productDataMap.put(exSelectData, exData);
								}
								//products with request data info shall be cached
								if (!_exCachedProductPIDList.contains(sPid))
								{
									_exCachedProductPIDList.add(sPid);
								}
							}
							else
							{
								StringList exDataList = bows.getSelectDataList(exSelectData);
								if(null != exDataList && 0 < exDataList.size())
								{
									//add only stringlist with data
									productDataMap.put(exSelectData, exDataList);
								}
								//products with request data info shall be cached
								if (!_exCachedProductPIDList.contains(sPid))
								{
									_exCachedProductPIDList.add(sPid);
								}
							}
						}
					}

					//cache initial data
					if(!matricatedDataMap.containsKey(sProductToModelPID))
					{
						Map<String, Map<String, Object>> pProdMap = new HashMap<String, Map<String, Object>>();
						pProdMap.put(sPid, productDataMap);
						matricatedDataMap.put(sProductToModelPID, pProdMap);
					}
					else
					{
						matricatedDataMap.get(sProductToModelPID).put(sPid, productDataMap);
					}

				}
			}
		} catch (Exception e) {
			_exceptionMsg = e.getMessage();
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return matricatedDataMap;
	}

	/**
	 * checks if all branching data is not present
	 * @param xNodeIndex
	 * @param xDerivationLevel
	 * @param xChildNodeAvailableIndex
	 * @return
	 */
	private boolean isAllBranchingDataEmpty(String xNodeIndex, String xDerivationLevel, String xChildNodeAvailableIndex)
	{
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"isAllBranchingDataEmpty...nodeIndex="+xNodeIndex+ " derivationlevel="+xDerivationLevel+" childNodeAvailIndex="+xChildNodeAvailableIndex);

		return (GovernanceModelerCommon.isNullOrEmpty(xNodeIndex) && 
				GovernanceModelerCommon.isNullOrEmpty(xDerivationLevel) &&
				GovernanceModelerCommon.isNullOrEmpty(xChildNodeAvailableIndex));
	}

	/**
	 * checks if all branching data is present
	 * @param xNodeIndex
	 * @param xDerivationLevel
	 * @param xChildNodeAvailableIndex
	 * @return
	 */
	private boolean isAllBranchingDataPresent(String xNodeIndex, String xDerivationLevel, String xChildNodeAvailableIndex)
	{
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"isAllBranchingDataPresent...nodeIndex="+xNodeIndex+ " derivationlevel="+xDerivationLevel+" childNodeAvailIndex="+xChildNodeAvailableIndex);

		return (!GovernanceModelerCommon.isNullOrEmpty(xNodeIndex) && 
				!GovernanceModelerCommon.isNullOrEmpty(xDerivationLevel) &&
				!GovernanceModelerCommon.isNullOrEmpty(xChildNodeAvailableIndex));
	}


	/**
	 * checks the childrenlist of the passed Products, to see if any one of its child is froze
	 * @param xProductsList
	 * @return
	 */
	private boolean hasFrozenNode(List<Map<String, Object>> xProductsList)
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"hasFrozenNode");

		//nothing to check
		if(null == xProductsList || 1 > xProductsList.size()) {
			ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
			return false;
		}

		boolean bFoundFrozenObject = false;

		for(Map<String, Object> xProductToCheckMap : xProductsList)
		{
			// Any child whose state is not in the in-work list counts as frozen, including a child
			// with a null or unknown state.
			bFoundFrozenObject = (!PRODUCT_IN_WORK_STATES_LIST.contains((String) xProductToCheckMap.get(CURRENT)));
			if(bFoundFrozenObject){
				ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
				return true;
			}
		}

		ConfigTrace.Trace(PLCPRODUCTIMPORT,"is frozen="+bFoundFrozenObject);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return bFoundFrozenObject;
	}
	
	/**
	 * checks if any child is at a later state than parent
	 * @param xProductsList
	 * @return
	 */
	private boolean isChildAtLaterStateThanParent(String xParentCurrentState, List<Map<String, Object>> xProductsList)
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"isChildAtLaterStateThanParent");

		//nothing to check
		if(null == xProductsList || 1 > xProductsList.size()) {
			ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
			return false;
		}

		boolean bFoundChildAtLaterStateThanParent = false;
		// Rank is the parent's position in the frozen-state list; a child state missing from that
		// list gets -1 and never counts as later.
		int nCurrentStateRank = PRODUCT_IN_FROZEN_STATES_LIST.indexOf(xParentCurrentState);

		for(Map<String, Object> xProductToCheckMap : xProductsList)
		{
			// Example: with frozen states [A, B, C] and parent at B (rank 1), only a child at C
			// (rank 2) is later.
			bFoundChildAtLaterStateThanParent = (PRODUCT_IN_FROZEN_STATES_LIST.indexOf((String) xProductToCheckMap.get(CURRENT)) > nCurrentStateRank);
			if(bFoundChildAtLaterStateThanParent){
				ConfigTrace.Trace(PLCPRODUCTIMPORT,"Child is at later state than parent's="+bFoundChildAtLaterStateThanParent);
				ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
				return true;
			}
		}

		ConfigTrace.Trace(PLCPRODUCTIMPORT,"Child is at later state than parent's="+bFoundChildAtLaterStateThanParent);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return bFoundChildAtLaterStateThanParent;
	}

	/**
	 * checks the passed objects in the list and determines whether these could have an empty node index
	 * @param xProductsList
	 * @return
	 */
	private boolean hasNodeIndexEmpty(List<Map<String, Object>> xProductsList)
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"hasNodeIndexEmpty");

		//nothing to check
		if(null == xProductsList || 1 > xProductsList.size()) {
			ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
			return false;
		}

		boolean bNodeIndexIsEmpty = false;

		for(Map<String, Object> xProductToCheckMap : xProductsList)
		{
			bNodeIndexIsEmpty = GovernanceModelerCommon.isNullOrEmpty((String) xProductToCheckMap.get(SELECT_ATTRIBUTE_NODE_INDEX));
			if(bNodeIndexIsEmpty){
				ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
				return true;
			}
		}

		ConfigTrace.Trace(PLCPRODUCTIMPORT,"isNodeIndexEmpty="+bNodeIndexIsEmpty);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return bNodeIndexIsEmpty;
	}


	/**
	 * traverses the data reported from the map and finds a child with branching data (typically starts at the data of the first child but could be its grandchild, etc
	 * Returns the PID of the child who has branching data in order to ensure that in product structure import mode, the different inserts are ran one after another
	 * @param xProductMap
	 * @throws FrameworkException
	 */
	private String findChildHaveBranchingData(Map<String, Object> xProductMap) throws FrameworkException
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"findChildHaveBranchingData");

		ConfigTrace.Trace(PLCPRODUCTIMPORT,"pro map="+xProductMap);
		
		String childPIDWithBranchingData = "";

		// An empty or null map returns null, while a search with no hit returns an empty string;
		// callers treat both the same.
		if(null == xProductMap || 1 > xProductMap.size()) {
			ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
			return null;
		}

		
		try {
			
			//this object has branching data
			if(!GovernanceModelerCommon.isNullOrEmpty((String) xProductMap.get(SELECT_ATTRIBUTE_NODE_INDEX)) ){
				ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
				return (String) xProductMap.get("physicalid");
			}

			// The main derived child is searched depth-first before the derived children, and the
			// first descendant that has a node index is returned.
			Map<String, Object> mainDerivedMap = (Map<String, Object>) xProductMap.get("Main Derived");
			//check the main derived child first
			
			if(null != mainDerivedMap && 0 < mainDerivedMap.size())
			{
				childPIDWithBranchingData = findChildHaveBranchingData(mainDerivedMap);
				if(!GovernanceModelerCommon.isNullOrEmpty(childPIDWithBranchingData)){
					ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
					return childPIDWithBranchingData;
				}
			}
			
			
			MapList childrenMapList = (MapList) xProductMap.get("Derived");
			if(null != childrenMapList && 0 < childrenMapList.size())
			{
					childPIDWithBranchingData = findDerivedChildHaveBranchingData(childrenMapList);
			}
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.Trace(PLCPRODUCTIMPORT,"childPID="+childPIDWithBranchingData);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return childPIDWithBranchingData;
	}

	/**
	 * checks the passed derived children in order and returns the first PID found with branching data
	 * @param xChildMapList
	 * @throws FrameworkException
	 */
	private String findDerivedChildHaveBranchingData(MapList xChildMapList) throws FrameworkException
	{	
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"findDerivedChildHaveBranchingData");
		
		String childPIDWithBranchingData = "";

		try {
			if(null != xChildMapList && 0 < xChildMapList.size())
			{
				for(Object mapOfChild : xChildMapList)
				{
					Map<String, Object> xChildToCheckMap = (Map<String, Object>) mapOfChild;
					
					childPIDWithBranchingData = findChildHaveBranchingData((Map<String, Object>) xChildToCheckMap);
					if(!GovernanceModelerCommon.isNullOrEmpty(childPIDWithBranchingData)){
						break;
					}
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.Trace(PLCPRODUCTIMPORT,"childPID="+childPIDWithBranchingData);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		return childPIDWithBranchingData;
	}


	/**
	 * Get list of products that has been imported within this transaction
	 * @return
	 */
	public List<String> getProductListInTransaction()
	{
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"CachedProductPIDList="+_cachedProductPIDList);
		return _cachedProductPIDList;
	}

	/**
	 * Get list of products that has been processed
	 * @return
	 */
	public List<String> getProcessedProductList()
	{
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"ProcessedPIDList="+_processedPIDList);
		return _processedPIDList;
	}

	/**
	 * determines if the parent of the current product has branching data or not.
	 * @param mainDerivedParentPID
	 * @param derivedParentPID
	 * @return
	 */
	private boolean isParentBranchingDataEmpty(String mainDerivedParentPID, String derivedParentPID)
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"isParentBranchingDataEmpty");
		
		Map<String, Object> parentObjMap = null;
		boolean bIsAllBranchingDataEmpty = false;
		
		if(null != mainDerivedParentPID && !mainDerivedParentPID.isEmpty())
		{
			parentObjMap = _allProductsInModelMap.get(mainDerivedParentPID);		
			// Dereferenced without a null check, so a parent PID that is absent from the model
			// hierarchy map raises a NullPointerException.
			bIsAllBranchingDataEmpty = isAllBranchingDataEmpty((String) parentObjMap.get(SELECT_ATTRIBUTE_NODE_INDEX), 
					(String) parentObjMap.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL), (String) parentObjMap.get(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX));
			//parent has data empty, but this product is processed, so it has data.
			//if parent was processed in list, then it is non-empty.
			bIsAllBranchingDataEmpty = (bIsAllBranchingDataEmpty && !_processedPIDList.contains(mainDerivedParentPID));
		}
		else if(null != derivedParentPID && !derivedParentPID.isEmpty())
		{
			parentObjMap = _allProductsInModelMap.get(derivedParentPID);		
			bIsAllBranchingDataEmpty = isAllBranchingDataEmpty((String) parentObjMap.get(SELECT_ATTRIBUTE_NODE_INDEX), 
					(String) parentObjMap.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL), (String) parentObjMap.get(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX));
			//parent has data empty, but this product is processed, so it has data.
			//if parent was processed in list, then it is non-empty.
			bIsAllBranchingDataEmpty = (bIsAllBranchingDataEmpty && !_processedPIDList.contains(derivedParentPID));
		}

		ConfigTrace.Trace(PLCPRODUCTIMPORT,"ParentBracnhingDataEmpty="+bIsAllBranchingDataEmpty);
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);

		return bIsAllBranchingDataEmpty;
		
	}
	
	/**
	 * Gets the exception msg
	 * @return
	 */
	public String getErrorString()
	{
		//Exception msg now cached on ProductImport class
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"get exception msg="+ _exceptionMsg);
		return _exceptionMsg;
	}

	/**
	 * Gets the extra selected requested PIDs
	 * @return
	 */
	public List<String> getPIDListContainingExSelects()
	{
		ConfigTrace.Trace(PLCPRODUCTIMPORT,"get extra requested Product PID List="+ _exCachedProductPIDList);
		return _exCachedProductPIDList;
	}

	/**
	 * Gets the list of products requested in xPIDList 
	 * @param xMVProductList
	 * @param xPIDList - PIDs of products requested
	 * @return
	 * @throws FrameworkException
	 */
	public Map<String, Map<String, Object>> getProductsMap(Map<String, Map<String, Map<String, Object>>> xMVProductList, List<String> xPIDList
			, List<String> xMissingProductPIDs) throws FrameworkException
	{
		ConfigTrace.TraceIn(PLCPRODUCTIMPORT,"getProductsMap");
		Map<String, Map<String, Object>> productsMap = new HashMap<String, Map<String, Object>>();

		// A requested PID is looked up in every model group and the first match wins;
		// xMissingProductPIDs must not be null when xPIDList has entries.
		if(null != xPIDList && 1 <= xPIDList.size() && 
				null != xMVProductList && 1 <= xMVProductList.size())
		{
			//structure is MV PID / map of (products PID / product info)
			for(String xPIDToFind : xPIDList)
			{
				boolean foundProduct = false;
				for(Map.Entry<String, Map<String, Map<String, Object>>> productsOnMVMap : xMVProductList.entrySet())
				{
					Map<String, Map<String, Object>> productsInMV = productsOnMVMap.getValue();
					if(productsInMV.containsKey(xPIDToFind)){
						productsMap.put(xPIDToFind, productsInMV.get(xPIDToFind));
						foundProduct = true;
						break;
					}
				}

				if(!foundProduct){
					xMissingProductPIDs.add(xPIDToFind);
				}
			}

			ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
			return productsMap;
		}

		//returns an initialized map
		ConfigTrace.TraceOut(PLCPRODUCTIMPORT);
		// With no input, an empty map is returned and nothing is added to the missing list.
		return new HashMap<String, Map<String, Object>>();
	}
/**
 * Decodes a string of hex digit pairs, each pair giving one char; for example "4142" gives "AB".
 * An odd-length input fails on the last pair's substring, and a non-hex pair fails in parseInt.
 */
protected String convertHexToString(String xHex)
{

//Convert the Hex string to String 
//every 2 digt in Hex decimal correspins to 1 char in the string
StringBuilder sb = new StringBuilder();
for( int i=0; i<xHex.length(); i+=2 )
{
String Hex = xHex.substring( i, ( i + 2 ) );
    sb.append((char)Integer.parseInt(Hex, 16));
}
    return sb.toString();

}
}
