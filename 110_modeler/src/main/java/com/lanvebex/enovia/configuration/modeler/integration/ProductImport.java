/*
 * Checks and applies composition-matrix data and related configuration data for model versions
 * brought in by an import, building on the inherited product import. Callers first register extra
 * selects, for the composition attributes or for variant-option-group data, so that each product's
 * property map carries those keys. checkAndGetAllCompMXData runs checkAndGetCompMXProductsMap for
 * each product that has composition data. That method checks model membership and calls
 * checkAgainstComposedByList, which records in _productWithReplace the existing version each
 * Overwrite replaces. processImportCompMX later passes that map to
 * Product.updateCompositionMatrix, so the check step must run before the apply step. Other methods
 * recompute filter binaries and frozen-FCB membership, allocate imported variant values and
 * variability options, remove the composition interface, and test for branching data.
 */
package com.lanvebex.enovia.configuration.modeler.integration;

import com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon;
import com.lanvebex.enovia.configuration.modeler.FilterBinaryService;
import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Bag to store all the main data relative to Product Import
 */


public class ProductImport extends com.lanvebex.enovia.productline.modeler.integration.ProductImport {

	private String _contextCompanyId = null;
	
	/**
	 * Component name passed to every ConfigTrace call in this class, so the TraceIn and TraceOut
	 * pairs of all methods are logged under one name.
	 */
	private static final String CFGPRODUCTIMPORT = "ProductImport";
	
	private final String MAIN_DERIVED_PARENT_PID = "MainDerivedParentPID";
	
	private final String DERIVED_PARENT_PID = "DerivedParentPID";
	
	private final String MAIN_DERIVED_CHILD_PID = "MainDerivedChildPID";
	
	private final String DERIVED_CHILD_PID_LIST = "DerivedChildPIDList";
	
	private final String IS_ROOT = "isRoot";
	
	private final String COMPANY_PID = "CompanyPID";
	private List<String> PRODUCT_IN_WORK_STATES_LIST = null;
	private final String CURRENT = "current";
	
	
	private String SELECT_ATTRIBUTE_NODE_INDEX = null;
	private String SELECT_ATTRIBUTE_DERIVATION_LEVEL = null;
	private String SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = null;
	private String _exceptionMsg = null;
	
	private Map<String, Map<String, Object>> _productsInTransactionMap = null;
	private List<String> _productPIDOnMainBranchList = null;
	
	private Map<String, Map<String, Object>> _allProductsInModelMap = null;
	
	private List<String> _cachedProductPIDList = null;
	private String _childPIDHasBranchingData = null;
	List<String> _processedPIDList = null;
	private List<String> _exCachedProductPIDList = null;
	
	/**
	 * Keyed by model version PID. Each value maps an existing composed-by model version to the
	 * imported version of the same model that replaces it under Overwrite. It is filled only by
	 * checkAgainstComposedByList and read through getProductReplaceMap, so it stays null until
	 * some check records a replacement.
	 */
	private Map<String, Map<String, String>> _productWithReplace = null;
	
	private final String INTERFACE_COEXCOMPOSITION_MATRIX = "CoexCompositionMatrix";
	
	/**
	 * Holds the comma-separated list of composing model version PIDs. The value is passed through
	 * convertHexToString before it is split.
	 */
	private final String ATTRIBUTE_IS_COMPOSED_BY = "CoexCompositionMatrix.IsComposedBy";
	
	/**
	 * Compared against OP_OVERWRITE and OP_KEEP_EXISTING with equals, so any other value matches
	 * neither branch in the checks below.
	 */
	private final String ATTRIBUTE_OPERATION_TO_APPLY = "CoexCompositionMatrix.OperationToApply";
	
	private final String OP_OVERWRITE = "Overwrite";
	
	private final String OP_KEEP_EXISTING = "KeepExisting";
	
	private final String REL_VARIANT_VALUES = "Variant Values";
	
	private final String REL_GROUPED_VARIABILITY_CRITERIA = "Grouped Variability Criteria";
	
	/**
	 * Used when the composed-of list names more PIDs than there are distinct models behind them.
	 */
	private final String MORE_THAN_1_MV_IN_SAME_MODEL = "More than 1 Model Version in composed of list belonging to the same Model";
	/**
	 * Constructs a new ProductImport object.
	 * 
	 */
	public ProductImport() throws MatrixException {
		super();
		String functionName = "ProductImport";
		ConfigTrace.TraceIn(CFGPRODUCTIMPORT, functionName);
		ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
	}


	/**
	 * Registers the two composition attribute selects with the inherited import. Each product's
	 * property map then carries them under the same "attribute[...]" keys that
	 * checkAndGetCompMXProductsMap and processImportCompMX read back.
	 */
	public void setCompositionSelects(Context ctx) throws MatrixException {
		String functionName = "setCompositionSelects";
		ConfigTrace.TraceIn(CFGPRODUCTIMPORT, functionName);
		try {
			StringList extraSelects = new StringList();
			extraSelects.add("attribute[" + ATTRIBUTE_IS_COMPOSED_BY + "]");
			extraSelects.add("attribute[" + ATTRIBUTE_OPERATION_TO_APPLY + "]");
			setExtraSelects(extraSelects);
		} catch (Exception e) {
			// Any failure, including one from setExtraSelects, is rethrown wrapped as a
			// MatrixException.
			throw new MatrixException(e);
		}
		ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
	}
	
	/**
	 * Registers a select for the physical ids reached over the Configuration Features relationship
	 * and one for the Filter Compiled Form attribute. computeAndSaveFilterBinary reads that
	 * attribute key from each product map to decide which model versions need a precomputed filter
	 * binary.
	 */
	public void setVariantOptionGroupSelects(Context ctx) throws MatrixException {

		String functionName = "setVariantOptionGroupSelects";
		ConfigTrace.TraceIn(CFGPRODUCTIMPORT, functionName);

		try {
			StringList extraSelects = new StringList();
			// Resolves the schema name of the symbolic relationship_ConfigurationFeatures so the
			// from[...] select below matches the installed schema.
			String FILTER_COMPILED_FORM = PropertyUtil.getSchemaProperty(ctx, "relationship_ConfigurationFeatures");

			extraSelects.add("from[" + FILTER_COMPILED_FORM + "].to.physicalid");
			extraSelects.add("attribute[Filter Compiled Form]");
			setExtraSelects(extraSelects);
		} catch (Exception e) {
			throw new MatrixException(e);
		}

		ConfigTrace.TraceOut(CFGPRODUCTIMPORT);

	}
	
	/**
	 * Get Product PIDs which has composition matrix set in the import specification
	 * 
	 * @return
	 * @throws MatrixException 
	 */
	List<String> getObjectsWithCompMXDetails() throws MatrixException {
		// Delegates to the inherited getPIDListContainingExSelects. checkAndGetAllCompMXData,
		// processImportCompMX and removeCompMXDetails all use this list to choose which products
		// to handle.
		return getPIDListContainingExSelects();
	}
	
	/**
	 * Filters import product data by product PID to give composition matrix for given product
	 * Also performs the check if there is any inconsistency in composition matrix data
	 * 
	 * @param ctx
	 * @param allProductsMap
	 * @param productPID
	 * @return
	 * @throws MatrixException
	 */
	public Map<String, Map<String, Object>> checkAndGetCompMXProductsMap(Context ctx, Map<String, Map<String, Map<String, Object>>> allProductsMap, String productPID) throws MatrixException {
		// Scans each inner map of allProductsMap for productPID. For every hit it decodes and
		// checks the composed-by list, then stores the product's properties under productPID, so
		// the result has at most one entry and the last matching inner map wins. Any failure,
		// including the checks' own MatrixExceptions, leaves wrapped as a MatrixException.
		String functionName = "checkAndGetCompMXProductsMap";
		ConfigTrace.TraceIn(CFGPRODUCTIMPORT, functionName);
		
		String composedOfStr = null;
		// A missing PID or missing import data yields an empty map, not null.
		// checkAndGetAllCompMXData then counts the product as not in the transaction.
		if(null == productPID
				|| productPID.isEmpty()
				|| null == allProductsMap
				|| allProductsMap.size() < 1) {
			ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
			return new HashMap<String, Map<String, Object>>();
		}
		Map<String, Map<String, Object>> productsMap = null;
		String mainProductRelPattern = null;
		
		String productsRelPattern = null;
		try {
			productsMap = new HashMap<String, Map<String, Object>>();
			// Both relationships link a model to its model versions. They are used below to find
			// the model of a composing version that is absent from the import data.
			productsRelPattern = PropertyUtil.getSchemaProperty(ctx, "relationship_Products");
			mainProductRelPattern = PropertyUtil.getSchemaProperty(ctx, "relationship_MainProduct");
			
			Map<String, Map<String, Object>> latestProductPIDsMap = null;
			
			Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> importDataIterator = allProductsMap.entrySet().iterator();
			ConfigTrace.Trace(CFGPRODUCTIMPORT, "reading context Product=" + productPID);
			while(importDataIterator.hasNext()) {
				Map.Entry<String, Map<String, Map<String, Object>>> importDataEntry = importDataIterator.next();
				latestProductPIDsMap =  importDataEntry.getValue();
				if(latestProductPIDsMap.containsKey(productPID)) {
					Map<String, Object> productProperties = latestProductPIDsMap.get(productPID);
					String composedOf = (String) productProperties.get("attribute[" + ATTRIBUTE_IS_COMPOSED_BY + "]");
					String operation = (String) productProperties.get("attribute[" + ATTRIBUTE_OPERATION_TO_APPLY + "]");
					String modelPID = (String) productProperties.get("ModelPID");
					ConfigTrace.Trace(CFGPRODUCTIMPORT, "Composed of=" + composedOf);
					// The literal text "null" is treated like an empty value throughout and is
					// never decoded.
					if(null != composedOf && !composedOf.isEmpty() && !"null".equalsIgnoreCase(composedOf)) {
						composedOf = convertHexToString(composedOf);
						ConfigTrace.Trace(CFGPRODUCTIMPORT, "Converted Composed of=" + composedOf);
					}
					
					ConfigTrace.Trace(CFGPRODUCTIMPORT, "Operation=" + operation);
					// KeepExisting only adds to an existing matrix, so it needs at least one
					// composing model version. An empty or "null" list with KeepExisting aborts
					// the check for the whole call.
					if((null == composedOf || composedOf.length() < 1 || "null".equalsIgnoreCase(composedOf))
							&& OP_KEEP_EXISTING.equals(operation)) {
						throw new MatrixException("ERROR: Can't not update existing Composition Matrix without an element provided in Composed By.");
					}

					if(null != composedOf && !"null".equalsIgnoreCase(composedOf) && composedOf.length() > 0) {
						
						// Arrays.asList alone is fixed-size. Collecting through a stream gives a
						// separate list, which checkAgainstComposedByList may shrink under
						// KeepExisting.
						List<String> composedOfList = Arrays.asList(composedOf.split(",")).stream().collect(Collectors.toList());
						
						ConfigTrace.Trace(CFGPRODUCTIMPORT, "composedOfList=" + composedOfList);
						
						// getProductsMap receives this empty list. Any PIDs it holds afterwards
						// are resolved against the database below instead of the import data.
						List<String> missingMVPIDList = new ArrayList<>();
						Map<String, Map<String, Object>> composedOfProductsMap = getProductsMap(allProductsMap, composedOfList, missingMVPIDList);
						// Collects the distinct model PIDs of the composing versions found in the
						// import data. The contains test keeps each model once, in first-seen
						// order.
						List<String> modelPIDList = new ArrayList<String>();
						for(Map.Entry<String, Map<String, Object>> composedOfEntry : composedOfProductsMap.entrySet()) {
							if(!modelPIDList.contains((String) composedOfEntry.getValue().get("ModelPID"))) {
								modelPIDList.add((String) composedOfEntry.getValue().get("ModelPID"));
							}
						}

						BusinessObjectWithSelectList missingMVBOLs = null;
						
						// For composing versions not in the import data, the parent model is read
						// from the database with one bulk select call.
						if(missingMVPIDList.size() > 0) {
							List<String> missingModelPIDList = new ArrayList<>(missingMVPIDList.size());
							String modelSymbolicName = PropertyUtil.getSchemaProperty(ctx, "type_Products");
							
							StringList missingMVSelectList = new StringList();
							missingMVSelectList.add("to[" + productsRelPattern + "].from.physicalid");
							missingMVSelectList.add("to[" + mainProductRelPattern + "].from.physicalid");
							missingMVBOLs = BusinessObject.getSelectBusinessObjectData(ctx,
									missingMVPIDList.toArray(new String[missingMVPIDList.size()]),
									missingMVSelectList, true);

							Iterator<BusinessObjectWithSelect> missingMVBOLsIterator = missingMVBOLs.iterator();
							BusinessObjectWithSelect missingMVBOs = null;
							while(missingMVBOLsIterator.hasNext()) {
								missingMVBOs = missingMVBOLsIterator.next();
								// The Main Product link is read first and the Products link is the
								// fallback; both links are in the select list passed above.
								String missingModelPID = missingMVBOs.getSelectData("to[" + mainProductRelPattern + "].from.physicalid");
								if(null == missingModelPID || missingModelPID.isEmpty()) {
									missingModelPID = missingMVBOs.getSelectData("to[" + productsRelPattern + "].from.physicalid");
								}
								
								// Adds each model only once, and never one already found in the
								// import data, so modelPIDList stays a list of distinct models.
								if(!missingModelPIDList.contains(missingModelPID) && !modelPIDList.contains(missingModelPID)) {
									missingModelPIDList.add(missingModelPID);
								}
							}
							modelPIDList.addAll(missingModelPIDList);
						}
						ConfigTrace.Trace(CFGPRODUCTIMPORT, "Model List=" + modelPIDList);
						// With one model version per model, the composed-of count equals the
						// distinct model count, so a larger count means two versions share a
						// model. For example, composed of [A, B, C] with A and B under model M1
						// and C under M2 gives 3 > 2 and throws. A PID listed twice raises the
						// count the same way.
						if(composedOfList.size() > modelPIDList.size()) {
							throw new MatrixException(MORE_THAN_1_MV_IN_SAME_MODEL + ": composed of List=" + composedOfList);
						} else {
							// checkAgainstComposedByList returns null or empty for valid data and
							// otherwise an error message, which is thrown as is.
							String isError = checkAgainstComposedByList(ctx, composedOfList, modelPIDList, operation, modelPID, productPID);
							ConfigTrace.Trace(CFGPRODUCTIMPORT, "check against Composed By List result=" + isError);
							if(null == isError || isError.isEmpty()) {
								// no error found
							} else {
								throw new MatrixException(isError);
							}
						}
						
					}
					
					// Reached when the checks pass or there is no composed-by list. Products with
					// an empty list and Overwrite are therefore still returned, and
					// processImportCompMX later clears their matrix.
					productsMap.put(productPID, productProperties);
				}
			}
			
		} catch (Exception e) {
			throw new MatrixException(e);
		}
		ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
		return productsMap;
	}
	
	/**
	 * Collects the composition matrix data of all products which have it set in the import specification
	 * Also performs the check if there is any inconsistency in composition matrix data
	 * 
	 * @param ctx
	 * @param allProductsMap
	 * @return
	 * @throws MatrixException
	 */
	public Map<String, Map<String, Object>> checkAndGetAllCompMXData(Context ctx, Map<String, Map<String, Map<String, Object>>> allProductsMap) throws MatrixException {
		String functionName = "checkAndGetAllCompMXData";
		ConfigTrace.TraceIn(CFGPRODUCTIMPORT, functionName);
		
		String composedOfStr = null;
		// The products to check are those whose import data carries the composition selects;
		// allProductsMap only supplies their properties.
		List<String> productPIDs = getObjectsWithCompMXDetails();

		if(null == allProductsMap
				|| allProductsMap.size() < 1) {
			ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
			// Returns null here, unlike checkAndGetCompMXProductsMap, which returns an empty map
			// for missing input.
			return null;
		}
		
		if(null == productPIDs
				|| productPIDs.size() < 1) {
			ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
			return null;
		}
		
		Map<String, Map<String, Object>> productsMap = null;
		try {
			List<String> notInTransMVPIDList = new ArrayList<>();
			productsMap = new HashMap<String, Map<String, Object>>();
			Map<String, Map<String, Object>> mvPIDMap = null;
			// Each product is checked on its own. The first failing check throws and ends the
			// loop, so either every listed product passes or no map is returned.
			for (String productPID : productPIDs) {
				mvPIDMap = checkAndGetCompMXProductsMap(ctx, allProductsMap, productPID);

				if(null != mvPIDMap
						&& mvPIDMap.size() >= 1) {
					productsMap.putAll(mvPIDMap);
				} else {
					// An empty result means the product was found in no inner map of the import
					// data. Such PIDs are only traced.
					notInTransMVPIDList.add(productPID);
				}
			}
			ConfigTrace.Trace(CFGPRODUCTIMPORT, "List of Products that are not in transaction=" + notInTransMVPIDList);
		} catch (Exception e) {
			throw new MatrixException(e);
		}
		ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
		return productsMap;
	}
	
	/**
	 *  This method performs validation on Composed By Model Versions
	 *  to check in case of:
	 *  1. Overwrite operation, if there is any Model Version in "Composed Of" belonging to the same Model as one in "Composed By" but different from it, records it as replacement
	 *  2. KeepExisting operation, if there is any Model Version in "Composed of" belong to the same Model in "Composed By" and it is different from the one already in "composed By", returns an error
	 *  
	 * @param ctx
	 * @param composedOfList - list of new Model Versions to be added or removed in composition matrix
	 * @param composedOfModelPIDList - list of Models that belong to the composedOfList
	 * @param operation - KeepExisting or Overwrite
	 * @param modelPID - Model of the product for which these composition matrix data is read
	 * @param productPID - Model Version PID
	 * @return error message, or null if the data is valid
	 * @throws MatrixException
	 */
	private String checkAgainstComposedByList(Context ctx, List<String> composedOfList, List<String> composedOfModelPIDList, String operation, String modelPID, String productPID) throws MatrixException {
		// Works model by model. For each model in composedOfModelPIDList it reads all of that
		// model's versions and compares them with the product's current composed-by versions and
		// with composedOfList. Matches removed from composedOfList change the caller's list.
		// Replacements found under Overwrite go into _productWithReplace under productPID.
		String functionName = "checkAgainstComposedByList";
		ConfigTrace.TraceIn(CFGPRODUCTIMPORT, functionName);
		ConfigTrace.Trace(CFGPRODUCTIMPORT, "Model List to check against=" + composedOfModelPIDList);
		// Without a model list or a context model there is nothing to compare, so null is
		// returned, which the caller reads as valid.
		if(null == composedOfModelPIDList
				|| null == modelPID) {
			ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
			return null;
		}
		String errorStr = null;

		try {


			String variabilityREL = PropertyUtil.getSchemaProperty(ctx, "relationship_ModelTemplate");
			String mainProductRelPattern = PropertyUtil.getSchemaProperty(ctx, "relationship_Products");
			String mainProductRelPattern1 = PropertyUtil.getSchemaProperty(ctx, "relationship_MainProduct");
			String logicalFeaturesRelPattern = PropertyUtil.getSchemaProperty(ctx, "relationship_LogicalFeatures");
			
			String modelSymbolicName = PropertyUtil.getSchemaProperty(ctx, "type_Products");
			StringList modelSelectList = new StringList();
			// The ModelTemplate targets of the context model are the models allowed to compose it.
			modelSelectList.add("from[" + variabilityREL + "].to.physicalid");
			
			BusinessObjectWithSelectList modelBOSubList = BusinessObject.getSelectBusinessObjectData(ctx,
					new String[] { modelPID}, modelSelectList, true);
			
			BusinessObjectWithSelect modelBOs;
			if(null != modelBOSubList) {
				// Only one PID was requested, so the first element is the context model's row.
				modelBOs = (BusinessObjectWithSelect) modelBOSubList.get(0);
				StringList modelTemplates = modelBOs.getSelectDataList("from[" + variabilityREL + "].to.physicalid");
				ConfigTrace.Trace(CFGPRODUCTIMPORT, "Context Model=" + modelPID + "\tModel Template=" + modelTemplates);
				
				List<String> differentModels = null;
				if(null != modelTemplates) {
					// Keeps the composing models that are not among the allowed templates. Any
					// such model, or no templates at all, makes the data invalid. For example,
					// templates [M1, M2] and composing models [M1, M3] give [M3].
					differentModels = composedOfModelPIDList.stream().filter(e -> !modelTemplates.contains(e)).collect(Collectors.toList());	
				}
				ConfigTrace.Trace(CFGPRODUCTIMPORT, "notMatchedList=" + differentModels);
				if(null == modelTemplates
						|| (null != differentModels && differentModels.size() > 0)) {
					errorStr = "No or some model(s) " + differentModels + " is not set to be part of composition matrix of context model " + modelPID;
				}
				
				if(null == errorStr) {
					
					modelSelectList.clear();
					// The where clause keeps only Logical Features targets whose type is a kind of
					// the Products type. These are the model versions already composing the
					// product.
					modelSelectList.add("from[" + logicalFeaturesRelPattern + "|to.type.kindof[" + modelSymbolicName + "]==true].to.physicalid");

					BusinessObjectWithSelectList modelBOSubList1 = BusinessObject.getSelectBusinessObjectData(ctx,
							new String[] { productPID}, modelSelectList, true);
					modelBOs = (BusinessObjectWithSelect) modelBOSubList1.get(0);
					
					ConfigTrace.Trace(CFGPRODUCTIMPORT, "selects=" + modelSelectList);
					ConfigTrace.Trace(CFGPRODUCTIMPORT, "productWithSelects=" + modelBOs.toString());
					List<String> existingComedByPIDList = modelBOs.getSelectDataList("from[" + logicalFeaturesRelPattern + "].to.physicalid");
					ConfigTrace.Trace(CFGPRODUCTIMPORT, "ExistingComposedByPIDList=" + existingComedByPIDList);
					modelSelectList.clear();
					// Both relationships are read for each composing model, so all of its versions
					// are found whichever link joins them.
					modelSelectList.add("from[" + mainProductRelPattern + "].to.physicalid");
					modelSelectList.add("from[" + mainProductRelPattern1 + "].to.physicalid");
					
					modelBOSubList1 = BusinessObject.getSelectBusinessObjectData(ctx,
							composedOfModelPIDList.toArray(new String[composedOfModelPIDList.size()]), modelSelectList, true);

					BusinessObjectWithSelectList labeledMVBOLs = modelBOSubList1 ;
					
					Iterator<BusinessObjectWithSelect> labeledMVBOLsIterator = labeledMVBOLs.iterator();
					BusinessObjectWithSelect labeledMVBOs = null;
					String productPIDExistingListReplace = null;
					String productPIDComposedOfList = null;
					Map<String, String> productWithReplace = null;
					// Stops at the first error; later models are not examined.
					while(null == errorStr && labeledMVBOLsIterator.hasNext()) {
						labeledMVBOs = labeledMVBOLsIterator.next();
						List<String> listCompoostionProductPIDList =  labeledMVBOs.getSelectDataList("from[" + mainProductRelPattern1 + "].to.physicalid");
						List<String> compoostionProductPIDList =  labeledMVBOs.getSelectDataList("from[" + mainProductRelPattern + "].to.physicalid");
						if(null != compoostionProductPIDList
								&& compoostionProductPIDList.size() > 0) {
							// Merges both relationship results into one list of all versions of
							// the current model.
							listCompoostionProductPIDList.addAll(compoostionProductPIDList);
						}
						// Both flags and both remembered PIDs are reset for each model, so they
						// only ever compare versions of one model.
						int existingDiffThanComEx = 0;
						int companyOnlyExistFound = 0;
						productPIDExistingListReplace = null;
						productPIDComposedOfList = null;
						for (String productPIDTemplateItem : listCompoostionProductPIDList) {
							
							// Under KeepExisting, a version that is already in the matrix and also
							// requested needs no change. It is dropped from composedOfList before
							// the flags below see it.
							if(OP_KEEP_EXISTING.equals(operation)
									&& null != existingComedByPIDList
									&& existingComedByPIDList.contains(productPIDTemplateItem)
									&& null != composedOfList 
									&& composedOfList.contains(productPIDTemplateItem)) {

								composedOfList.remove(productPIDTemplateItem);
							}
							
							// once a match is found the flag stays set
							if(existingDiffThanComEx == 0) {
								existingDiffThanComEx = null != existingComedByPIDList 
										&& existingComedByPIDList.contains(productPIDTemplateItem)?1:0;
							}
							// Evaluated after that removal, so only a requested version not
							// already in the matrix sets this flag.
							if(companyOnlyExistFound == 0) {
								companyOnlyExistFound = null != composedOfList 
										&& composedOfList.contains(productPIDTemplateItem)?1:0;
							}

							// Remembers the first version of this model found in the current
							// matrix; the next test remembers the first one found in the request.
							// Overwrite compares these two.
							if(null == productPIDExistingListReplace 
									&& null != existingComedByPIDList 
									&& existingComedByPIDList.contains(productPIDTemplateItem)) {
								productPIDExistingListReplace = productPIDTemplateItem;
							}

							if(null == productPIDComposedOfList 
									&& null != composedOfList 
									&& composedOfList.contains(productPIDTemplateItem)) {
								productPIDComposedOfList = productPIDTemplateItem;
							}
							
							// KeepExisting fails when a model has one version in the matrix and a
							// different, new version is requested. Example: the matrix holds A,
							// the request is [B], and both are versions of M. Walking A sets the
							// first flag and walking B sets the second, so the error is raised in
							// either order. A request of [A] only removes A and passes.
							if(OP_KEEP_EXISTING.equals(operation)
									&& existingDiffThanComEx != 0
									&& companyOnlyExistFound != 0) {

								errorStr = "There can not be more than one Model Version of same Model in composition matrix. Review " + productPIDTemplateItem + " and its other Model Versions";
								break;
							}

							// Overwrite records an existing-to-requested pair when the two differ;
							// for example, matrix A and request B give A to B. Equal versions need
							// no replacement, and the loop continues.
							if(OP_OVERWRITE.equals(operation)
								&& null != productPIDExistingListReplace
								&& !productPIDExistingListReplace.isEmpty()
								&& null != productPIDComposedOfList
								&& !productPIDComposedOfList.isEmpty()) {

								if(!productPIDExistingListReplace.equals(productPIDComposedOfList)) {
									if(null == productWithReplace) {
										productWithReplace = new HashMap<>();
									}
									productWithReplace.put(productPIDExistingListReplace, productPIDComposedOfList);
									// At most one replacement is recorded per model.
									break;
								}
							}
						}

					}
					
					// Stored only when at least one replacement was found. A later check for the
					// same productPID replaces the earlier entry.
					if(null != productWithReplace) {
						if(null == _productWithReplace) {
							_productWithReplace = new HashMap<>();
						}
						_productWithReplace.put(productPID, productWithReplace);
					}
				}
			}
		} catch (Exception e) {
			throw new MatrixException(e);
		}
		ConfigTrace.Trace(CFGPRODUCTIMPORT, "error string=" + errorStr);
		ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
		return errorStr;
	}
	
	/**
	 * This method sets the composition matrix data to be in import transaction objects
	 * 
	 * @param ctx
	 * @param allProductsMap
	 * @throws FrameworkException
	 */
	public void processImportCompMX(Context ctx, Map<String, Map<String, Object>> allProductsMap) throws FrameworkException {
		String functionName = "processImportCompMX";
		ConfigTrace.TraceIn(CFGPRODUCTIMPORT, functionName);
		
		// There is nothing to apply for missing or empty import data.
		if(null == allProductsMap
				|| allProductsMap.size() < 1) {
			ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
			return;
		}

		Product productBO = null;
		
		try {
			// Uses the same PID list as the check step, so these products are expected in
			// allProductsMap. Here allProductsMap is flat and keyed directly by model version PID.
			List<String> productPIDList = getObjectsWithCompMXDetails();
			ConfigTrace.Trace(CFGPRODUCTIMPORT, "product PIDs to process=" + productPIDList);
			
			for (String productPID : productPIDList) {

				Map<String, Object> productMap =  allProductsMap.get(productPID);
				String composedOf = (String) productMap.get("attribute[" + ATTRIBUTE_IS_COMPOSED_BY + "]");
				String operation = (String) productMap.get("attribute[" + ATTRIBUTE_OPERATION_TO_APPLY + "]");
				String modelPID = (String) productMap.get("ModelPID");
				
				ConfigTrace.Trace(CFGPRODUCTIMPORT, "Processing " + productPIDList + " ...");
				ConfigTrace.Trace(CFGPRODUCTIMPORT, "Composed of=" + composedOf);
				// Decoded the same way as in checkAndGetCompMXProductsMap, so the split below sees
				// plain comma-separated PIDs.
				if(null != composedOf && !composedOf.isEmpty() && !"null".equalsIgnoreCase(composedOf)) {
					composedOf = convertHexToString(composedOf);
					ConfigTrace.Trace(CFGPRODUCTIMPORT, "Converted Composed of=" + composedOf);
				}
				
				ConfigTrace.Trace(CFGPRODUCTIMPORT, "Operation=" + operation);
				productBO = new Product(productPID);

				// An absent or empty list always clears the matrix; the literal "null" clears it
				// only with Overwrite.
				if(null == composedOf || composedOf.isEmpty() 
						|| ("null".equalsIgnoreCase(composedOf) && OP_OVERWRITE.equals(operation))) {
					ConfigTrace.Trace(CFGPRODUCTIMPORT, "Clean composition matrix ...");
					productBO.deleteCompositionMatrix(ctx);
				} else {
					if(null != composedOf && !composedOf.isEmpty() && !"null".equalsIgnoreCase(composedOf)) {
						ConfigTrace.Trace(CFGPRODUCTIMPORT, "Reset composition matrix ...");
						// Passes the overwrite flag and any replacement map recorded for this
						// product by checkAgainstComposedByList. If no replacement was recorded
						// for it, the map is null.
						productBO.updateCompositionMatrix(ctx, Arrays.asList(composedOf.split(",")).stream().collect(Collectors.toList()), OP_OVERWRITE.equals(operation), getProductReplaceMap(productPID));
					} else {
						// Reached only for the literal "null" with an operation other than
						// Overwrite; nothing is changed for that product.
						ConfigTrace.Trace(CFGPRODUCTIMPORT, "WARNING: why is this case??? ");
					}
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
	}
	
	/**
	 * Removes composition matrix data from each model version
	 * 
	 * @param ctx
	 * @throws FrameworkException
	 */
	public void removeCompMXDetails(Context ctx) throws FrameworkException {
		String functionName = "removeCompMXDetails";
		ConfigTrace.TraceIn(CFGPRODUCTIMPORT, functionName);
		try {
			// Built once and reused for every product.
			BusinessInterface interfaceBO = new BusinessInterface(INTERFACE_COEXCOMPOSITION_MATRIX, null);
			List<String> productPIDListWithCompMX = getObjectsWithCompMXDetails();

			if(null != productPIDListWithCompMX && productPIDListWithCompMX.size() > 0) {
				// One Product instance serves all PIDs by resetting its id, so each iteration
				// works only on the current PID.
				Product productBO = new Product();
				String beforeTransBusPIDOperation = null;
				for (String productPID : productPIDListWithCompMX) {
					ConfigTrace.Trace(CFGPRODUCTIMPORT, "removing interface CoexCompsitionMatrix for ... " + productPID);
					productBO.setId(productPID);

					// PIDs with no object in the database are skipped.
					if(productBO.exists(ctx)) {
						beforeTransBusPIDOperation = productBO.getInfo(ctx, "attribute[" + ATTRIBUTE_OPERATION_TO_APPLY + "]");
						ConfigTrace.Trace(CFGPRODUCTIMPORT, "operation to apply=" + beforeTransBusPIDOperation);
						// The interface is removed only from products whose stored operation
						// attribute is non-empty.
						if(null != beforeTransBusPIDOperation && !beforeTransBusPIDOperation.isEmpty()) {
							productBO.removeBusinessInterface(ctx, interfaceBO);
						}
					}
				}

			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
	}


	/**
	 * Returns null for a null or empty PID, before any replacement is recorded, or when none was
	 * found for that product.
	 */
	private Map<String, String> getProductReplaceMap(String productPID) {
		if(null != productPID
				&& !productPID.isEmpty()
				&& null != _productWithReplace) {
			return _productWithReplace.get(productPID);
		}
		return null;
	}

	/**
	 * - getPrecomputed filter binary for its model version, if not available
	 * - Update precomputed FCB for its Model in case MV is part of Frozen FCB
	 */
	public List<String> computeAndSaveFilterBinary(Context ctx, String modelPID, Map<String, Map<String, Object>> productsMap) throws FrameworkException {
		// Returns the PIDs of model versions whose map lacks a Filter Compiled Form value, after
		// sending them to FilterBinaryService; invalid input returns null. Each product map is
		// read for the "current" state and for the Filter Compiled Form key registered by
		// setVariantOptionGroupSelects.
		String functionName = "computeAndSaveFilterBinary";
		ConfigTrace.TraceIn(CFGPRODUCTIMPORT, functionName);
		ConfigTrace.Trace(CFGPRODUCTIMPORT, "modelPID=" + modelPID);
		ConfigTrace.Trace(CFGPRODUCTIMPORT, "productsMap=" + productsMap);
		if(null == modelPID || modelPID.isEmpty()
				|| null == productsMap
				|| productsMap.size() < 1) {
			ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
			return null;
		}
		
		List<String> toBePrecomputedMVPIDList = new ArrayList<>();
		try {
			Map<String, Object> productPropertyMap = null;
			List<String> intransactionMVFrozenPIDList = null;
			List<String> intransactionMVInWorkPIDList = null;
			String intransMVCurrentState = null;
			String intransactionMVPID =  null;
			
			// Model versions whose current state is in this list count as frozen. All others,
			// including those with no state value, are treated as in work.
			StringList productInFrozenStatesList = GovernanceModelerCommon.getPolicyStates(ctx, "policy_Product", "state_Review", false);
			ConfigTrace.Trace(CFGPRODUCTIMPORT, "PRODUCT_IN_FROZEN_STATES_LIST=" + productInFrozenStatesList);
			String attributeFilterCompiledFormRTE = "attribute[Filter Compiled Form]";
			String attributeFrozenMVFilterBinaryFrozenFCBRTE = "attribute[CfgPreComputedInformation.Frozen Model Version FCB]";
			
			intransactionMVInWorkPIDList = new ArrayList<String>();
			intransactionMVFrozenPIDList = new ArrayList<String>();
			StringList modelSelectList = new StringList();
			modelSelectList.add("name");
			modelSelectList.add(attributeFrozenMVFilterBinaryFrozenFCBRTE);
			
			List<String> modelPIDList = new ArrayList<>();
			modelPIDList.add(modelPID);
			Map<String, Map<String, Object>> modelsDetailMap = new GovernanceModelerCommon().getBusDetails(ctx, modelPIDList, modelSelectList, true);
			ConfigTrace.Trace(CFGPRODUCTIMPORT, "modelsDetailMap=" + modelsDetailMap);
			// FilterBinaryService needs the model's name as well as its PID.
			String precomputedInformationFCBModelName = (String) modelsDetailMap.get(modelPID).get("name");
			for(Map.Entry<String, Map<String,Object>> entry : productsMap.entrySet()) {
				intransactionMVPID = entry.getKey();
				productPropertyMap = entry.getValue();
				intransMVCurrentState = (String) productPropertyMap.get(CURRENT);
				String precomputeFilterBinaryFrozenFCBValue = (String) productPropertyMap.get(attributeFilterCompiledFormRTE);
				// Only a missing key or a null value triggers precomputation; an empty string
				// counts as present.
				if(null == precomputeFilterBinaryFrozenFCBValue) {
					toBePrecomputedMVPIDList.add(intransactionMVPID);
				}
				// Example: MV1 in a listed state with no compiled form, and MV2 in an unlisted
				// state with a compiled form. This gives precompute [MV1], frozen [MV1] and in
				// work [MV2].
				if(productInFrozenStatesList.contains(intransMVCurrentState)) {
					intransactionMVFrozenPIDList.add(intransactionMVPID);
				} else {
					intransactionMVInWorkPIDList.add(intransactionMVPID);
				}
			}
			
			ConfigTrace.Trace(CFGPRODUCTIMPORT, "frozenMVPIDList=" + intransactionMVFrozenPIDList);
			ConfigTrace.Trace(CFGPRODUCTIMPORT, "inworkMVPIDList=" + intransactionMVInWorkPIDList);
			Model modelBO = new Model(modelPID);
			ConfigTrace.Trace(CFGPRODUCTIMPORT, "To Be Processed PID List=" + toBePrecomputedMVPIDList);
			if(toBePrecomputedMVPIDList.size() > 0) {
				// Precomputation runs before the frozen-FCB changes. A set is passed, so a PID is
				// sent only once.
				FilterBinaryService.computeAndSavePrecomputedFilerBinary(ctx, precomputedInformationFCBModelName, modelPID, new HashSet<>(toBePrecomputedMVPIDList));
			}
			
			if(null != intransactionMVInWorkPIDList
					&& !intransactionMVInWorkPIDList.isEmpty()) {
				// In-work versions are taken out of the model's frozen FCB and frozen ones are
				// added, so the FCB follows each version's current state.
				modelBO.checkAndRemoveMVsFromFrozenFCB(ctx, intransactionMVInWorkPIDList);
			}
			
			ConfigTrace.Trace(CFGPRODUCTIMPORT, "frozenMVPIDList=" + intransactionMVFrozenPIDList);
			if(null != intransactionMVFrozenPIDList
					&& !intransactionMVFrozenPIDList.isEmpty()) {
				modelBO.addFrozenObjectsToFrozenFCB(ctx, intransactionMVFrozenPIDList, null, null);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
		return toBePrecomputedMVPIDList;
	}


	/**
	 * Returns the PIDs of all processed model versions, including those with no related
	 * variability data. Returns null if productsMap or typeToIDListMap is null or empty. Only
	 * objects listed in typeToIDListMap are allocated to a model version.
	 */
	public List<String> computeAndSetAllocationDeallocation(Context ctx, List<String> intransMVPIDList, Map<String, Map<String, Object>> productsMap, Map<String, List<String>> typeToIDListMap) throws FrameworkException {
		String functionName = "computeAndSetAllocationDeallocation";
		ConfigTrace.TraceIn(CFGPRODUCTIMPORT, functionName);
		ConfigTrace.Trace(CFGPRODUCTIMPORT, "intransMVPIDList=" + intransMVPIDList);
		ConfigTrace.Trace(CFGPRODUCTIMPORT, "productsMap=" + productsMap);
		ConfigTrace.Trace(CFGPRODUCTIMPORT, "typeToIDListMap=" + typeToIDListMap);
		if(null == productsMap
				|| productsMap.size() < 1
				|| null == typeToIDListMap
				|| typeToIDListMap.size() < 1) {
			ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
			return null;
		}
		
		List<String> processedPIDList = new ArrayList<>();
		
		try {
			String variantType = PropertyUtil.getSchemaProperty(ctx, "type_Variant");
			String variantValueType = PropertyUtil.getSchemaProperty(ctx, "type_VariantValue");
			String variabilityGroupType = PropertyUtil.getSchemaProperty(ctx, "type_VariabilityGroup");
			String variabilityOptionType = PropertyUtil.getSchemaProperty(ctx, "type_VariabilityOption");
			
			String configFeaturesRel = PropertyUtil.getSchemaProperty(ctx, "relationship_ConfigurationFeatures");
			String variantValuesRel = PropertyUtil.getSchemaProperty(ctx, "relationship_VariantValues");
			String groupedCriteriaRel = PropertyUtil.getSchemaProperty(ctx, "relationship_GroupedVariabilityCriteria");
			
			String attrEffCompiledForm = PropertyUtil.getSchemaProperty(ctx, "attribute_EffectivityCompiledForm");
			
			StringList selectStringList = new StringList();
			selectStringList.add("physicalid");
			selectStringList.add("id");
			selectStringList.add("type");
			
			StringList relSelectStringList = new StringList();
			
			// Connection-level selects kept with each related row, alongside the object selects
			// above.
			relSelectStringList.add("type[connection]");
			relSelectStringList.add("id[connection]");
			relSelectStringList.add("physicalid[connection]");
			
			String attEffRTE = "attribute[" + attrEffCompiledForm + "]";
			relSelectStringList.add(attEffRTE);
			
			List<String> variantPIDList = typeToIDListMap.get(variantType);
			List<String> variantValuePIDList = typeToIDListMap.get(variantValueType);
			
			List<String> variabilityGroupPIDList = typeToIDListMap.get(variabilityGroupType);
			List<String> variabilityOptionPIDList = typeToIDListMap.get(variabilityOptionType);
			
			// Expands over the three relationships at once, limited to the four variability types.
			// The rows are then grouped by ConfigurationGovernanceCommon.groupVariabilityData.
			String relPattern = configFeaturesRel + "," + variantValuesRel + "," + groupedCriteriaRel;
			String objectPattern = variantType + "," + variantValueType + "," + variabilityGroupType + "," + variabilityOptionType;
			for (String intransMVPID : intransMVPIDList) {
				ConfigTrace.Trace(CFGPRODUCTIMPORT, "Processing for Model Version PID=" + intransMVPID);
				String TOPID = intransMVPID;
				Product productBO = new Product(TOPID);
				
				List<Map<String, Object>> variabilityDataList = productBO.getBusRelatedDetails(ctx, TOPID, relPattern, objectPattern, true, false, (short) 0, selectStringList, null, null, true,  relSelectStringList);
				ConfigTrace.Trace(CFGPRODUCTIMPORT, "MV's dico=" + variabilityDataList);
				if(null != variabilityDataList && variabilityDataList.size() > 0) {
					Map<String, List<String>> groupedDataMap = ConfigurationGovernanceCommon.groupVariabilityData(variabilityDataList);
					ConfigTrace.Trace(CFGPRODUCTIMPORT, "MV's dico List<Map>=" + groupedDataMap);
					List<String> tobeAlloVVList = new ArrayList<String>();
					List<String> tobeAlloVOList = new ArrayList<String>();
					List<String> childPIDList = null;
					// Keys are compared with the variant and variability group PIDs, and values
					// with the value and option PIDs. Example: variants [V1] and variant values
					// [VV1] with a grouped entry V1 to [VV1, VV2] allocate only VV1.
					for(Map.Entry<String, List<String>> ent : groupedDataMap.entrySet()) {
						String typePID = ent.getKey();
						childPIDList = ent.getValue();
						if(null != variantPIDList
								&& variantPIDList.contains(typePID)) {
							for (String childPID : childPIDList) {
								if(null != variantValuePIDList
										&& variantValuePIDList.contains(childPID)) {
									tobeAlloVVList.add(childPID);
								}
							}
						} else if(null != variabilityGroupPIDList
								&& variabilityGroupPIDList.contains(typePID)) {
							for (String childPID : childPIDList) {
								if(null != variabilityOptionPIDList
										&& variabilityOptionPIDList.contains(childPID)) {
									tobeAlloVOList.add(childPID);
								}
							}
						}
					}
					ConfigTrace.Trace(CFGPRODUCTIMPORT, "tobeAlloVVList=" + tobeAlloVVList);
					if(null != tobeAlloVVList && tobeAlloVVList.size() > 0) {
						// The allocation status is only traced, not checked.
						ConfigTrace.Trace(CFGPRODUCTIMPORT, "VV Allocation Status=" + productBO.addVariantValues(ctx, tobeAlloVVList.toArray(new String[0]), true));
					}
					
					ConfigTrace.Trace(CFGPRODUCTIMPORT, "tobeAlloVOList=" + tobeAlloVOList);
					if(null != tobeAlloVOList && tobeAlloVOList.size() > 0) {
						ConfigTrace.Trace(CFGPRODUCTIMPORT, "VO Allocation Status=" + productBO.addVariabilityOptions(ctx, tobeAlloVOList.toArray(new String[0]),true));
					}
				}
				// Added even when no variability data was found for the model version.
				processedPIDList.add(intransMVPID);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
		return processedPIDList;
	}

	/**
	 * This method checks of normal branching data exists in all input products
	 * If any product is missing such information, it returns false, else true
	 * 
	 * @param ctx
	 * @param intransMVPIDList
	 * @return
	 * @throws FrameworkException
	 */
	public boolean branchingDataExists(Context ctx, List<String> intransMVPIDList) throws FrameworkException {
		String functionName = "branchingDataExists";
		ConfigTrace.TraceIn(CFGPRODUCTIMPORT, functionName);
		ConfigTrace.Trace(CFGPRODUCTIMPORT, "mvIDList=" + intransMVPIDList);
		boolean isSuccessful = true;
		// A null or empty list counts as having branching data.
		if(null == intransMVPIDList
				|| intransMVPIDList.size() < 1) {
			ConfigTrace.Trace(CFGPRODUCTIMPORT, "Given Model Version list is empty.");
			return isSuccessful;
		}
		try {
			StringList selectStringList = new StringList();
			selectStringList.add(GovernanceModelerCommon.SELECT_ATTRIBUTE_NODE_INDEX);
			
			// Reads the node index attribute of each version; a null or empty value means that
			// version has no branching data.
			Map<String, Map<String, Object>> mvListMap = new GovernanceModelerCommon().getBusDetails(ctx, intransMVPIDList, selectStringList, true);
			ConfigTrace.Trace(CFGPRODUCTIMPORT, "mvListMap=" + mvListMap);
			if(null != mvListMap
					&& mvListMap.size() > 0) {
				String mvPID = null;
				Map<String, Object> mvValues = null;
				for(Iterator<Map.Entry<String, Map<String, Object>>> mvListPIDsItr = mvListMap.entrySet().iterator(); mvListPIDsItr.hasNext(); ) {
					Map.Entry<String, Map<String, Object>> mvPIDEntry = mvListPIDsItr.next();
					mvPID = mvPIDEntry.getKey();
					mvValues = mvPIDEntry.getValue();
					if(GovernanceModelerCommon.isNullOrEmpty((String) mvValues.get(GovernanceModelerCommon.SELECT_ATTRIBUTE_NODE_INDEX))) {
						ConfigTrace.Trace(CFGPRODUCTIMPORT, "mvValues=" + mvValues);
						isSuccessful = false;
						// The first version without a node index decides the result; the rest are
						// not checked.
						break;
					}
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGPRODUCTIMPORT);
		ConfigTrace.Trace(CFGPRODUCTIMPORT, "branchingDataExists=" + isSuccessful);
		return isSuccessful;
	}
}
