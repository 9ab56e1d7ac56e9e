/*
 * Reads a product configuration object and the options selected on it, and returns them as map
 * lists or as a JSON string. getProductConfigurations searches for objects of the product
 * configuration type. The instance methods read attributes of the object whose id the constructor
 * received. getSelectedOptions fetches all Selected Options connection data in one select call and
 * gets back parallel lists. It then either joins those lists with the owning product's feature
 * structure, or orders them as each feature followed by its options. getChosenSelectedOptions
 * keeps the Chosen, Default and Required entries, and getChosenSelectedOptionsInJson groups them
 * into one JSON object per feature.
 */
package com.lanvebex.enovia.cfggovbrowseservice;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.mxType;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * 
 * ProductConfiguration class contains Methods to work upon the bus object
 * instances of ProductConfiguration
 * 
 * 
 */
public class ProductConfiguration extends BrowseServiceCommon {
	/**
	 * Key passed to every ConfigTrace call here, so each method's entry, exit and value traces are
	 * tagged with this class.
	 */
	private static final String TRACEKEY = "com.lanvebex.enovia.cfggovbrowseservice.ProductConfiguration";
	
	/**
	 * INVALID_TEXT is the starting value in getRuleCompliancyStatus; on success it is replaced by
	 * the stored attribute value.
	 */
	public static final String VALID_TEXT = "Valid";
	public static final String INVALID_TEXT = "Invalid";
	public static final String PARTIAL_TEXT = "Partial";
	/**
	 * PARTIAL_TEXT, COMPLETE_TEXT and HYBRID_TEXT are the only completeness values
	 * getCompletenessStatus accepts, and it compares them case-insensitively.
	 */
	public static final String COMPLETE_TEXT = "Complete";
	public static final String HYBRID_TEXT = "Hybrid";

	public static final String CONFIGURATION_SELECTION_STATUS_RANGE = "range";
	/**
	 * Of these statuses, getChosenSelectedOptions keeps only entries whose selection status
	 * matches Chosen, Default or Required, ignoring case.
	 */
	public static final String CONFIGURATION_SELECTION_STATUS_CHOSEN = "Chosen";
	public static final String CONFIGURATION_SELECTION_STATUS_DISMISSED = "Dismissed";
	public static final String CONFIGURATION_SELECTION_STATUS_REQUIRED = "Required";
	public static final String CONFIGURATION_SELECTION_STATUS_INCOMPATIBLE = "Incompatible";
	public static final String CONFIGURATION_SELECTION_STATUS_DEFAULT = "Default";
	public static final String CONFIGURATION_SELECTION_STATUS_UNSELECTED = "Unselected";
	public static final String CONFIGURATION_CRITERIA_TEXT = "configurationCriteria";

	public static final String RANGE_VALUE_CUSTOM_CONFIGURATION = "Custom Configuration";
	public static final String RANGE_VALUE_STANDARD_CONFIGURATION = "Standard Configuration";

	public ProductConfiguration() throws Exception {
		super();
	}

	public ProductConfiguration(String sId) throws Exception {
		super(sId);
	}

	public ProductConfiguration(BusinessObject busObject) throws Exception {
		super(busObject);
	}

	/**
	 * The decorated id is unwrapped to its plain OID string before it reaches the String
	 * constructor of the base class.
	 */
	public ProductConfiguration(DecoratedOid oid) throws Exception {
		super(oid.getOID());
	}

	/**
	 * Returns list of product configuration instances by querying DB using given
	 * query parameters
	 * 
	 * @param context
	 *            Context
	 * @param slSelect
	 *            StringList
	 * @param sWhereExpression
	 *            String
	 * @return MapList
	 * @throws FrameworkException
	 */
	public MapList getAllProductConfigurations(Context context, StringList slSelect, String sWhereExpression)
			throws FrameworkException {
		// Passes an empty vault option and hands the where expression on as the criteria, so an
		// empty expression ends up as "*".
		return getProductConfigurations(context, slSelect, "",
				sWhereExpression);
	}

	/**
	 * Returns list of product configuration instances by querying DB using given
	 * query parameters
	 * 
	 * @param context
	 *            Context
	 * @param slSelect
	 *            StringList
	 * @param selectedVaultOption
	 *            String
	 * @param sCriteria
	 *            String
	 * @return MapList
	 * @throws FrameworkException
	 */
	protected MapList getProductConfigurations(Context context, StringList slSelect,
			String selectedVaultOption, String sCriteria) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "getProductConfigurations");
		MapList mapListProducts = new MapList();
		try {
			// Null or empty selects are replaced by the basic object selects, so each returned map
			// still carries at least those keys.
			if (slSelect == null || slSelect.size() < 1) {
				slSelect = getBasicObjectSelects(context);
			}
			if (isNullOrEmpty(sCriteria)) {
				// A null or empty criteria becomes "*", so for example
				// getAllProductConfigurations(context, null, "") matches every product
				// configuration.
				sCriteria = "*"; // select all by default
			}

			// Queries objects of the type that the type_ProductConfiguration schema property
			// resolves to, passing the criteria and selects along with the vault option.
			mapListProducts = findObjects(context,
					PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration"), null, null, sCriteria,
					null, selectedVaultOption, true, slSelect);
		} catch (Exception e) {
			// Any failure, checked or not, is rethrown as FrameworkException; the TraceOut call is
			// then skipped.
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(TRACEKEY);
		return mapListProducts;
	}

	/**
	 * Returns map of product configuration properties
	 * 
	 * @param context
	 *            Context
	 * @param slSelect
	 *            StringList
	 * @return Map
	 * @throws FrameworkException
	 */
	public Map getProductConfigurationPropeties(Context context, StringList slSelect)
			throws FrameworkException {
		// Reads the given selects from the object this instance was built on.
		return getObjectInfo(context, slSelect);
	}

	/**
	 * Returns the Rule Compliancy Status attribute of the Product Configuration.
	 * 
	 * @param context
	 * @return String
	 * @throws FrameworkException
	 */
	public String getRuleCompliancyStatus(Context context) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "getRuleCompliancyStatus");
		String sRuleCompliancyStatus = INVALID_TEXT;
		try {
			String attrRuleCompliancyStatus = PropertyUtil.getSchemaProperty(context,
					"attribute_RuleCompliancyStatus");
			// The resolved attribute name is wrapped as attribute[<name>] to form the select
			// expression; getInfo returns its value for this object.
			sRuleCompliancyStatus = getInfo(context, "attribute[" + attrRuleCompliancyStatus + "]");
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(TRACEKEY, "sRuleCompliancyStatus=" + sRuleCompliancyStatus);
		ConfigTrace.TraceOut(TRACEKEY);
		return sRuleCompliancyStatus;
	}

	/**
	 * Return completeness status of product configuration, which must be one of
	 * Partial, Complete or Hybrid.
	 * 
	 * @param context
	 * @return String
	 * @throws FrameworkException if the status is none of the expected values
	 */
	public String getCompletenessStatus(Context context) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "getCompletenessStatus");
		String sCompletenessStatus = "";
		try {
			String attrCompletenessStatus = PropertyUtil.getSchemaProperty(context,
					"attribute_CompletenessStatus");
			sCompletenessStatus = getInfo(context, "attribute[" + attrCompletenessStatus + "]");
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		// A value that matches none of the three, including an empty string, falls into the else
		// branch. A match is returned as stored, so "complete" passes and is returned in lower
		// case.
		if (PARTIAL_TEXT.equalsIgnoreCase(sCompletenessStatus)
				|| COMPLETE_TEXT.equalsIgnoreCase(sCompletenessStatus)
				|| HYBRID_TEXT.equalsIgnoreCase(sCompletenessStatus)) {
			// Do nothing
		} else {
			// The error text is looked up in the CfgDictionaryMdl string resource, not built here.
			throw new FrameworkException(getErrorMessageStringResource(context,
					"CfgDictionaryMdl",
					"CfgDictionaryMdl.Alert.CompletenessStatusError"));
		}
		ConfigTrace.Trace(TRACEKEY, "sCompletenessStatus=" + sCompletenessStatus);
		ConfigTrace.TraceOut(TRACEKEY);
		return sCompletenessStatus;
	}

	/**
	 * Returns the features and options reached through this configuration's Selected Options
	 * connections as maps. A non-empty criteria keeps only rows of the owning product's feature
	 * structure whose connection is among the selected ones. An empty one lists every feature
	 * followed by its options.
	 */
	public MapList getSelectedOptions(Context context, String sCriteria) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "getSelectedOptions");

		MapList mapSelectedConfigs = new MapList(); 
		long msStartTime = System.currentTimeMillis();
		try {
			// Both branches run inside this transaction. It is committed once the result is built,
			// and aborted in the catch block if anything throws.
			ContextUtil.startTransaction(context, false);

			// Map key for the parent (from-side) physical id of each pointed-at connection;
			// options are attached to the feature whose physicalid equals this value.
			String idKey = "physicalid[parent]";
			String relProdConf = PropertyUtil.getSchemaProperty(context,
					"relationship_ProductConfiguration");
			String relSelOptions = PropertyUtil.getSchemaProperty(context,
					"relationship_SelectedOptions");
			String attrConfigSelStatus = PropertyUtil
					.getSchemaProperty(context,
							"attribute_ConfigurationSelectionStatus");
			String attCnfigSelCriteria = PropertyUtil
					.getSchemaProperty(context,
							"attribute_ConfigurationSelectionCriteria");
			String attrDisplayName = "attribute[" + PropertyUtil.getSchemaProperty(context,
					"attribute_DisplayName") + "]";

			String attribConfigSelStatus = "attribute[" + attrConfigSelStatus
					+ "]";
			
			String attrSelCriteria = "attribute[" + attCnfigSelCriteria + "]";
			String typeConfigurationFeature = PropertyUtil
					.getSchemaProperty(context,
							"type_ConfigurationFeature");
			String typeConfigurationOption = PropertyUtil
					.getSchemaProperty(context,
							"type_ConfigurationOption");
			String attKeyInValue = PropertyUtil.getSchemaProperty(context,
					"attribute_KeyInValue");
			String attListPrice = PropertyUtil.getSchemaProperty(context,
					"attribute_ListPrice");

			String strAttributeSelectionStatusKey = "attribute["
					+ attrConfigSelStatus + "]";

			String strAttrSelectionCriteriaKey = "attribute["
					+ attCnfigSelCriteria + "]";

			String strAttributeKeyInValue = "attribute[" + attKeyInValue + "]";
			String strAttrListPrice = "attribute[" + attListPrice + "]";

			// The torel selects follow each Selected Options connection to the relationship it
			// points at; .to and .from then reach that relationship's two ends.
			String relToPhysicalIDSelect = "relationship[" + relSelOptions
					+ "].torel.physicalid";
			String relToCriteriaSelect = "relationship[" + relSelOptions
					+ "].torel." + strAttrSelectionCriteriaKey;
			String relToIDSelect = "relationship[" + relSelOptions
					+ "].torel.id";
			String sPhysicalidTo = "relationship[" + relSelOptions
					+ "].torel.to.physicalid";
			String sPhysicalIdFrom = "relationship[" + relSelOptions
					+ "].torel.from.physicalid";

			String toIDSelect = "relationship[" + relSelOptions
					+ "].torel.to.id";
			String toNameSelect = "relationship[" + relSelOptions
					+ "].torel.to.name";
			String toTypeSelect = "relationship[" + relSelOptions
					+ "].torel.to.type";
			String toRevSelect = "relationship[" + relSelOptions
					+ "].torel.to.revision";
			String toDisplayNameSelect = "relationship[" + relSelOptions
					+ "].torel.to." + attrDisplayName;
			String sProdPID = "to[" + relProdConf + "].from.id";
			String sRelConnectionPID = "relationship[" + relSelOptions
					+ "].physicalid";
			String toRelNameSelect = "relationship[" + relSelOptions
					+ "].torel.name";
			String toRelListPriceSelect = "relationship[" + relSelOptions
					+ "].torel." + strAttrListPrice;

			// These selects use literal relationship and attribute names instead of schema
			// lookups. The "|torel!=NULL" filter keeps only Selected Options connections that
			// point at a relationship.
			String toRelStatusSelect =   "relationship[Selected Options|torel!=NULL].attribute[Configuration Selection Status]";
			String fromRelStatusSelect = "relationship[Selected Options].attribute[Configuration Selection Status]";
			String toRelPIDSelect 	   = "relationship[Selected Options|torel!=NULL].physicalid";
			String fromRelPIDSelect    = "relationship[Selected Options].physicalid";
			String toRelKeyInValue     = "relationship[Selected Options|torel!=NULL].attribute[Key-In Value]";
			String fromRelKeyInValue   = "relationship[Selected Options].attribute[Key-In Value]";
			
			// All values come back from one select call as lists. Index i in each list is meant to
			// describe the same connection, which is what the index-based lookups below rely on.
			StringList slSelectables = new StringList(); 		
			slSelectables.add("physicalid"); 
			slSelectables.add("physicalid[connection]"); 
			slSelectables.add(relToIDSelect); 
			slSelectables.add(relToPhysicalIDSelect); 
			slSelectables.add(toRelStatusSelect); 
			slSelectables.add(toIDSelect); 
			slSelectables.add(sPhysicalidTo); 
			slSelectables.add(toNameSelect); 
			slSelectables.add(toTypeSelect); 
			slSelectables.add(toRevSelect); 
			slSelectables.add(toDisplayNameSelect); 
			slSelectables.add(relToCriteriaSelect); 
			slSelectables.add(toRelListPriceSelect); 
			slSelectables.add(sProdPID); 
			slSelectables.add(toRelPIDSelect); 
			slSelectables.add(sPhysicalIdFrom); 
			slSelectables.add(toRelNameSelect); 
			slSelectables.add(toRelKeyInValue);
			
	
			String sProdConfigID = getObjectId(context);
			// Builds a domain object for this configuration's id and runs the whole select list
			// against it at once.
			BusinessObjectWithSelect busSelProdConfig = DomainObject.newInstance(context, sProdConfigID).select(context, slSelectables);

			long msInfoStartTime = System.currentTimeMillis();
			ConfigTrace.Trace(TRACEKEY,
					"Inside getSelectedOptions: domProductConfig.getInfo Time(ms) = "
							+ (System.currentTimeMillis() - msInfoStartTime));
			
			StringList slToPhysicalIDOfOptions = busSelProdConfig.getSelectDataList(sPhysicalidTo);
			StringList slToIds = busSelProdConfig.getSelectDataList(toIDSelect);
			StringList slToTypes = busSelProdConfig.getSelectDataList(toTypeSelect);
			StringList slToNames = busSelProdConfig.getSelectDataList(toNameSelect);
			StringList slToRevs = busSelProdConfig.getSelectDataList(toRevSelect);
			StringList slToDisplayNames = busSelProdConfig.getSelectDataList(toDisplayNameSelect);
			// A missing list is replaced by an empty one, so the size, contains and indexOf calls
			// below work when nothing is selected.
			StringList slRelPhysicalIDsOfOptions = (busSelProdConfig.getSelectDataList(relToPhysicalIDSelect) != null) ? busSelProdConfig.getSelectDataList(relToPhysicalIDSelect) : new StringList();
			StringList slRelIDs = busSelProdConfig.getSelectDataList(relToIDSelect);
			
			StringList slStatusValues = busSelProdConfig.getSelectDataList(fromRelStatusSelect);
			StringList slcriteriaValues = busSelProdConfig.getSelectDataList(relToCriteriaSelect);
			StringList ListOfRelationPID = busSelProdConfig.getSelectDataList(fromRelPIDSelect);
			StringList ListOfPhysicalIDFrom = busSelProdConfig.getSelectDataList(sPhysicalIdFrom);
			StringList slKeyInValues = busSelProdConfig.getSelectDataList(fromRelKeyInValue);
			StringList slRelNames = busSelProdConfig.getSelectDataList(toRelNameSelect);
			StringList slListPrice = busSelProdConfig.getSelectDataList(toRelListPriceSelect);

			
			// when criteria is provided then only search for options under configuration features
			if (!isNullOrEmpty(sCriteria)) {
				// Get the id of CF under selected product configuration that
				// satisfy the selection criteria
				Product domProduct = new Product();
				// Uses the first product found through the Product Configuration relationship as
				// the root of the feature structure.
				domProduct.setId((String) busSelProdConfig.getSelectDataList(sProdPID).get(0));
				StringList slOptionSelect = new StringList();
				slOptionSelect.add("id");
				slOptionSelect.add("physicalid");
				StringList slConnSelect = new StringList(
						strAttrSelectionCriteriaKey);

				slConnSelect.add("id[connection]");
				slConnSelect.add("physicalid[connection]");
				// Fetches the feature structure with the selection criteria attribute and the
				// connection ids, filtered by sCriteria.
				MapList mapListConnectedFeatures = domProduct.getCfgFeatureStructure(context, slOptionSelect,
						slConnSelect, sCriteria, (short) 0, false);

				int iSizeOfValues = (mapListConnectedFeatures == null) ? 0
						: mapListConnectedFeatures.size();

				for (int i = 0; i < iSizeOfValues; i++) {
					Map mapElementInfo = (Map) mapListConnectedFeatures.get(i);
					String sRelPID = (String) mapElementInfo.get("physicalid[connection]");

					// Joins structure rows to selections by connection physical id. For example,
					// if the torel ids are [A, B] and a row's connection is B, index 1 selects the
					// second name, type, status and so on. If an id appears twice, indexOf takes
					// the first.
					if ((slRelPhysicalIDsOfOptions != null)
							&& (slRelPhysicalIDsOfOptions.contains(sRelPID))) {
						Map mapToAdd = new HashMap();
						int iIndexOfRelFromMatrix = slRelPhysicalIDsOfOptions.indexOf(sRelPID);
						mapToAdd.put("physicalid", (String) mapElementInfo.get("physicalid"));
						mapToAdd.put("id", (String) mapElementInfo.get("id"));
						String sElementInfoType = (String) mapElementInfo.get("type");
						// The level is copied from the structure row only for feature or option
						// types; a row of any other type gets no level key.
						if (mxType.isOfParentType(context, sElementInfoType, typeConfigurationFeature)) {
							mapToAdd.put("level", (String) mapElementInfo.get("level"));
						} else if (mxType.isOfParentType(context,
								sElementInfoType, typeConfigurationOption)) {
							mapToAdd.put("level", (String) mapElementInfo.get("level"));
						}

						// id and physicalid come from the structure row, while name, revision,
						// display name, type, criteria, status, key-in value and list price come
						// from the parallel select lists at the matched index.
						mapToAdd.put("name", slToNames.get(iIndexOfRelFromMatrix));
						mapToAdd.put("revision", (String) slToRevs.get(iIndexOfRelFromMatrix));
						mapToAdd.put(attrDisplayName,(String) slToDisplayNames.get(iIndexOfRelFromMatrix));
						mapToAdd.put("type", (String) slToTypes.get(iIndexOfRelFromMatrix));

						mapToAdd.put(attrSelCriteria, (String) slcriteriaValues.get(iIndexOfRelFromMatrix));
						mapToAdd.put("id[connection]",(String) mapElementInfo.get("id[connection]"));
						mapToAdd.put("physicalid[connection]", sRelPID);
						mapToAdd.put(attribConfigSelStatus,(String) slStatusValues.get(iIndexOfRelFromMatrix));
						mapToAdd.put(sRelConnectionPID, (String) ListOfRelationPID.get(iIndexOfRelFromMatrix));
						mapToAdd.put(idKey, (String) ListOfPhysicalIDFrom.get(iIndexOfRelFromMatrix));
						mapToAdd.put(strAttributeKeyInValue,(String) slKeyInValues.get(iIndexOfRelFromMatrix));
						mapToAdd.put(strAttrListPrice, (String) slListPrice.get(iIndexOfRelFromMatrix));
						mapSelectedConfigs.add(mapToAdd);
					}
				}
			} else {
				// Without criteria, entries are first split into features and options, then merged
				// so that each feature is followed by its own options.
				long msStartTimeOfBuildinOptionsList = System
						.currentTimeMillis();
				// First set all Features into master maplist and then the
				// Options under them
				StringList slOptionsAdded = new StringList();
				int iSizeOfOptions = (slRelPhysicalIDsOfOptions == null) ? 0 : slRelPhysicalIDsOfOptions.size();
				MapList mapListFeatures = new MapList();
				MapList mapListOptions = new MapList();
				for (int i = 0; i < iSizeOfOptions; i++) {
					String sRelName = (String) slRelNames.get(i);
					// Rows whose pointed-at relationship has the name that
					// relationship_InactiveVariesBy resolves to are skipped, and they are never
					// added to the de-duplication list.
					String inactiveRelName = PropertyUtil.getSchemaProperty(context, "relationship_InactiveVariesBy");
					if (inactiveRelName.equalsIgnoreCase(sRelName)) {
						continue;
					}
						
					Map mapToAdd = new HashMap();
					// Entries are de-duplicated by the physical id of the target object, so if two
					// connections lead to the same object only the first one is kept.
					if (!slOptionsAdded.contains(slToPhysicalIDOfOptions.get(i))) {
						boolean bIsOption = false;
						mapToAdd.put("physicalid", slToPhysicalIDOfOptions.get(i));
						mapToAdd.put("id",slToIds.get(i));
						mapToAdd.put("type",slToTypes.get(i));
						String sElementInfoType = (String) slToTypes.get(i);
						// Features get level "1" and options level "2". A type that is neither
						// gets no level, and because bIsOption stays false it goes into the
						// features list.
						if (mxType.isOfParentType(context, sElementInfoType, typeConfigurationFeature)) {
							mapToAdd.put("level","1");
						} else if (mxType.isOfParentType(context,
								sElementInfoType, typeConfigurationOption)) {
							bIsOption = true;
							mapToAdd.put("level","2");
						}

						mapToAdd.put("name",slToNames.get(i));
						mapToAdd.put("revision",slToRevs.get(i));
						mapToAdd.put(attrDisplayName,(String) slToDisplayNames.get(i));
						mapToAdd.put("physicalid[connection]",slRelPhysicalIDsOfOptions.get(i));
						mapToAdd.put("id[connection]", slRelIDs.get(i));
						mapToAdd.put(strAttributeSelectionStatusKey,slStatusValues.get(i));
						mapToAdd.put(strAttrSelectionCriteriaKey,(String) slcriteriaValues.get(i));
						mapToAdd.put(strAttributeKeyInValue,(String) slKeyInValues.get(i));
						mapToAdd.put(strAttrListPrice, (String) slListPrice.get(i));
						mapToAdd.put(sRelConnectionPID,(String) ListOfRelationPID.get(i));
						mapToAdd.put(idKey,(String) ListOfPhysicalIDFrom.get(i));

						if (bIsOption) {
							mapListOptions.add(mapToAdd);
						} else {
							mapListFeatures.add(mapToAdd);
						}
						slOptionsAdded
								.add((String) slToPhysicalIDOfOptions.get(i));
					}
				}

				int iSizeOfFeatures = (mapListFeatures == null) ? 0
						: mapListFeatures.size();
				int iSizeOfOptionsList = (mapListOptions == null) ? 0
						: mapListOptions.size();

				// Output order: each feature is followed by the options whose parent id equals its
				// physicalid. For example, features F1, F2 and options O1 (parent F2), O2 (parent
				// F1) give F1, O2, F2, O1. Options whose parent is not among the features are left
				// out.
				for (int i = 0; i < iSizeOfFeatures; i++) {
					Map mapFeature = (Map) mapListFeatures.get(i);
					mapSelectedConfigs.add(mapFeature);
					for (int j = 0; j < iSizeOfOptionsList; j++) {
						Map mapOption = (Map) mapListOptions.get(j);

						if (((String) mapOption.get(idKey))
								.equalsIgnoreCase((String) mapFeature
										.get("physicalid"))) {
							mapSelectedConfigs.add(mapOption);
						}
					}
				}

				ConfigTrace
						.Trace(TRACEKEY,
								"Inside getSelectedOptions: Time to construct return maplist: empty filter expression"
										+ (System.currentTimeMillis() - msStartTimeOfBuildinOptionsList));

			}

			// Commit is reached only after either branch has finished building the list.
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			// The transaction is aborted before wrapping the exception, so no transaction is left
			// open on failure.
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}

		ConfigTrace.Trace(TRACEKEY, "getSelectedOptions Time(ms) = "
				+ (System.currentTimeMillis() - msStartTime));
		ConfigTrace.TraceOut(TRACEKEY);
		return mapSelectedConfigs;
	}

	/**
	 * Return the selected options whose selection status is Chosen, Default or Required.
	 * @param context
	 * @return MapList
	 * @throws FrameworkException
	 */
	public MapList getChosenSelectedOptions(Context context)
			throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "getChosenSelectedOptions");

		MapList mapChosenSelectedOptions = new MapList();
		try {
			// An empty criteria selects the feature-then-option ordering, which
			// getChosenSelectedOptionsInJson depends on to group options under features.
			MapList mapSelectedOptions = getSelectedOptions(context,
					"");
			int iSizeOfSelections = mapSelectedOptions.size();
			for (int i = 0; i < iSizeOfSelections; i++) {
				Map mapElementInfo = (Map) mapSelectedOptions.get(i);
				// A map without the selection status key gets "", which matches none of the kept
				// statuses, so that entry is dropped.
				String sSelectionStatus = (mapElementInfo
						.containsKey("attribute["
								+ PropertyUtil
										.getSchemaProperty(context,
												"attribute_ConfigurationSelectionStatus")

								+ "]")) ? (String) mapElementInfo
						.get("attribute["
								+ PropertyUtil
										.getSchemaProperty(context,
												"attribute_ConfigurationSelectionStatus")

								+ "]") : "";
				// Features and options are filtered alike, so an option can be kept even when its
				// feature is dropped.
				if (CONFIGURATION_SELECTION_STATUS_CHOSEN
						.equalsIgnoreCase(sSelectionStatus)
						|| CONFIGURATION_SELECTION_STATUS_DEFAULT
								.equalsIgnoreCase(sSelectionStatus)
						|| CONFIGURATION_SELECTION_STATUS_REQUIRED
								.equalsIgnoreCase(sSelectionStatus)) {
					mapChosenSelectedOptions.add(mapElementInfo);
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(TRACEKEY);
		return mapChosenSelectedOptions;
	}

	/**
	 * Return a JSON structure representing Product configuration against given context and version
	 * @param context
	 * @param mapVersion
	 * @return String
	 * @throws FrameworkException
	 */
	public String getChosenSelectedOptionsInJson(Context context, Map mapVersion) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "getChosenSelectedOptionsInJson");

		// If there are no chosen entries, nothing is added and the method returns the empty JSON
		// object "{}".
		JsonObjectBuilder solutionJsonObjectBuilder = Json.createObjectBuilder();

		try {
			MapList solutionList = getChosenSelectedOptions(context);

			if (solutionList != null && solutionList.size() > 0) {
				String attrConfigSelStatus = PropertyUtil.getSchemaProperty(context,	"attribute_ConfigurationSelectionStatus");
				String attrDisplayName = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayName") + "]";
				String strAttributeSelectionStatusKey = "attribute[" + attrConfigSelStatus + "]";
				String sType = "";
				String sLevel = "";
				String sName = "";
				String sPhysicalID = "";
				Iterator itr = solutionList.iterator();
				JsonArrayBuilder selectedOptionsArrayBuilder = Json.createArrayBuilder();
				JsonArrayBuilder optionsArrayBuilder = Json.createArrayBuilder();
				JsonObjectBuilder featureObjectBuilder = null;
				while (itr.hasNext()) {
					Map elementInfoMap = (Map) itr.next();
					Map mapElementInfo = (Map) elementInfoMap;

					sLevel = (String) mapElementInfo.get("level");
					sType = (String) mapElementInfo.get("type");
					sName = (String) mapElementInfo.get("name");
					sPhysicalID = (String) mapElementInfo.get("physicalid");

					// A level "1" entry starts a new feature object. The previous feature first
					// gets the collected options array and is added to selectedOptions, and then a
					// fresh options array is started. Entries with any other level are ignored.
					if ("1".equalsIgnoreCase(sLevel)) {
						if (featureObjectBuilder != null) {
							if (optionsArrayBuilder != null) {
								featureObjectBuilder.add("options", optionsArrayBuilder);
							}
							optionsArrayBuilder = Json.createArrayBuilder();
							selectedOptionsArrayBuilder.add(featureObjectBuilder);
						}

						featureObjectBuilder = Json.createObjectBuilder();
						// The type name is passed through getsymbolicNameWithoutPrefix before it
						// is written to JSON.
						featureObjectBuilder.add("type", getsymbolicNameWithoutPrefix(
								context, "type", sType));
						featureObjectBuilder.add("name", sName);

						featureObjectBuilder.add("revision",(String) mapElementInfo.get("revision"));
						featureObjectBuilder.add("displayValue",(String) mapElementInfo.get(attrDisplayName));
						featureObjectBuilder.add("configurationSelectionStatus",(String) mapElementInfo.get(strAttributeSelectionStatusKey));
						// Ids are written as "pid:" followed by the physical id.
						featureObjectBuilder.add("id","pid:" + sPhysicalID);
						
					} else if ("2".equalsIgnoreCase(sLevel)) {
						JsonObjectBuilder optionObjectBuilder = Json.createObjectBuilder();
						optionObjectBuilder.add("type", getsymbolicNameWithoutPrefix(
								context, "type", sType));
						optionObjectBuilder.add("name", sName);
						optionObjectBuilder.add("displayValue",(String) mapElementInfo.get(attrDisplayName));
						optionObjectBuilder.add("id", "pid:" + sPhysicalID);
						// Options go into the current array. Options that come before any feature
						// stay in it and are attached to the first feature that follows.
						optionsArrayBuilder.add(optionObjectBuilder);
					}
				}

				// Closes the last feature, because the loop only closes a feature when the next
				// one begins.
				if (featureObjectBuilder != null) {
					if (optionsArrayBuilder != null) {
						featureObjectBuilder.add("options", optionsArrayBuilder);
					}

					selectedOptionsArrayBuilder.add(featureObjectBuilder);
				}

				if (selectedOptionsArrayBuilder != null) {					
					// JsonObjectBuilder.add rejects null values, so a missing version, name,
					// revision, display value or status makes the call throw, and the exception is
					// rethrown as FrameworkException. Result shape: {"version":...,
					// "selectedOptions":[{"type","name","revision","displayValue","configurationSelectionStatus","id","options":[{"type","name","displayValue","id"}]}]}.
					solutionJsonObjectBuilder.add("version",(String) mapVersion.get("version"));
					solutionJsonObjectBuilder.add("selectedOptions", selectedOptionsArrayBuilder);
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(TRACEKEY);
		return solutionJsonObjectBuilder.build().toString();
	}
}
