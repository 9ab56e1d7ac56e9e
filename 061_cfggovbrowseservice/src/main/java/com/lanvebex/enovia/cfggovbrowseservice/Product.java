package com.lanvebex.enovia.cfggovbrowseservice;

import com.lanvebex.cv.query.expandV2.CVExpandV2;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.XSSUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * {@code Product} describes Product Object
 */
public class Product extends BrowseServiceCommon {

	/** Constant: TRACE_KEY. */
	private static final String TRACE_KEY = "com.lanvebex.enovia.cfggovbrowseservice.Product";

	// The "physicalid" of the
	// relationship
	public static final String SELECT_RELATIONSHIP_PHYSICAL_ID = "physicalid[connection]";

	// Action: add.
	public static final String ACTION_ADD = "add";

	// Action: remove.
	public static final String ACTION_REMOVE = "remove";

	// Action: copy.
	public static final String ACTION_COPY = "copy";

	// Type of Product Revision object.
	public static final String PRODUCT_REVISION = "ProductRevision";
	
	// Type of Feature object.
	public static final String FEATURE = "Feature";
	
	//Name of start node.
	public static final String OPTIONS = "Options";

	/** Constant: serialVersionUID. */
	private static final long serialVersionUID = -1471509392773141537L;

	/**
	 * Constructor Product.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public Product() throws Exception {
		super();
	}

	public Product(BusinessObject busObj) throws Exception {
		super(busObj);
	}

	/**
	 * Constructor Product.
	 * 
	 * @param strId
	 *            the object id
	 * @throws Exception
	 *             the exception
	 */
	public Product(String strId) throws Exception {
		super(strId);
	}

	/**
	 * Method getCfgFeatureStructure
	 * 
	 * @param context
	 *            the Context object
	 * @param objSelect
	 *            the object selects
	 * @param relSelect
	 *            the relationship selects
	 * @param relPattern
	 *            the relationship pattern
	 * @param numLevel
	 *            the expansion level
	 * @param flag
	 *            the boolean flag
	 * @return the cft structure
	 * @throws FrameworkException
	 *             the exception
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public MapList getCfgFeatureStructure(Context context,
			StringList objSelect,
			StringList relSelect,
			String relPattern,
			short numLevel,
			boolean flag) throws FrameworkException {
		// Returned empty only if the delegate itself returns an empty list; any failure is thrown
		// instead.
		MapList featureList = new MapList();
		try {
			// Builds a plain BrowseServiceCommon on the same id and calls it, so the overridden
			// version in the parent class runs rather than this method again.
			BrowseServiceCommon bsObj  = new BrowseServiceCommon(this.getId(context));
			featureList = bsObj.getCfgFeatureStructure(context, objSelect, relSelect, 
					                                       relPattern, numLevel, flag);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return featureList;
	}

	/**
	 * Method buildXMLFilterExpression
	 * 
	 * @param iContext
	 *            the Context object
	 * @param iHolderId
	 *            the String holderId
	 * @param iItemId
	 *            the String object Id
	 * @return the filter XML
	 * @throws FrameworkException
	 *             the exception
	 */
	public String buildXMLFilterExpression(Context iContext, String iHolderId, String iItemId)
			throws FrameworkException {
		StringList slObjectSelects = new StringList(4);
		slObjectSelects.add(DomainConstants.SELECT_TYPE);
		slObjectSelects.add(DomainConstants.SELECT_NAME);
		slObjectSelects.add(DomainConstants.SELECT_REVISION);
		slObjectSelects.add("physicalid");
		MapList objListInfo = DomainObject.getInfo(iContext, new String[] { iHolderId, iItemId }, slObjectSelects);

		// Index 0 is the holder and index 1 the item, in the order of the id array passed to
		// getInfo.
		Map mpObjInfo = (Map) objListInfo.get(0);
		Map mpItemInfo = (Map) objListInfo.get(1);

		StringBuffer sbXmlRetVal = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sbXmlRetVal.append(
				"<CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\">");
		// Strict selection mode and the ProductState tree series separate this filter XML from the
		// effectivity XML below, which otherwise matches it.
		sbXmlRetVal.append("<FilterSelection SelectionMode=\"Strict\"><Context HolderType=\"");
		sbXmlRetVal.append("Model");
		sbXmlRetVal.append("\" HolderName=\"");
		// The holder name fills both HolderName and the TreeSeries name; every database value is
		// encoded for XML.
		sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpObjInfo.get(DomainConstants.SELECT_NAME)));
		sbXmlRetVal.append("\"><TreeSeries Type=\"ProductState\" Name=\"");
		sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpObjInfo.get(DomainConstants.SELECT_NAME)));
		sbXmlRetVal.append("\"><Single Name=\"");
		sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpItemInfo.get(DomainConstants.SELECT_NAME)));

		sbXmlRetVal.append("\" Revision=\"");
		sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpItemInfo.get(DomainConstants.SELECT_REVISION)));

		sbXmlRetVal.append("\"></Single></TreeSeries></Context></FilterSelection></CfgFilterExpression>");

		return sbXmlRetVal.toString();
	}

	/**
	 * Method buildXMLEffectivityExpression
	 * 
	 * @param iContext
	 *            the Context object
	 * @param iHolderId
	 *            the String holderId
	 * @param iItemId
	 *            the String object Id
	 * @return the rule XML
	 * @throws FrameworkException
	 *             the exception
	 */
	public String buildXMLEffectivityExpression(Context iContext, String iHolderId, String iItemId)
			throws FrameworkException {
		StringList slObjectSelects = new StringList(4);
		slObjectSelects.add(DomainConstants.SELECT_TYPE);
		slObjectSelects.add(DomainConstants.SELECT_NAME);
		slObjectSelects.add(DomainConstants.SELECT_REVISION);
		slObjectSelects.add("physicalid");
		MapList objListInfo = DomainObject.getInfo(iContext, new String[] { iHolderId, iItemId }, slObjectSelects);

		// Same positional reading as in the filter builder: holder first, item second.
		Map mpObjInfo = (Map) objListInfo.get(0);
		Map mpItemInfo = (Map) objListInfo.get(1);

		StringBuffer sbXmlRetVal = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sbXmlRetVal.append(
				"<CfgEffectivityExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgEffectivityExpression.xsd\">");
		// Differs from the manufacturing plan version only in the tree series type, ProductState
		// instead of ManufPlan.
		sbXmlRetVal.append("<Expression><Context HolderType=\"");
		sbXmlRetVal.append("Model");
		sbXmlRetVal.append("\" HolderName=\"");
		sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpObjInfo.get(DomainConstants.SELECT_NAME)));
		sbXmlRetVal.append("\"><TreeSeries Type=\"ProductState\" Name=\"");
		sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpObjInfo.get(DomainConstants.SELECT_NAME)));
		sbXmlRetVal.append("\"><Single Name=\"");
		sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpItemInfo.get(DomainConstants.SELECT_NAME)));

		sbXmlRetVal.append("\" Revision=\"");
		sbXmlRetVal.append(XSSUtil.encodeForXML(iContext, (String) mpItemInfo.get(DomainConstants.SELECT_REVISION)));

		sbXmlRetVal.append("\"></Single></TreeSeries></Context></Expression></CfgEffectivityExpression>");

		return sbXmlRetVal.toString();
	}

	/**
	 * This method will return milestones connected to the object, each with
	 * its discipline, sorted by milestone date.
	 * 
	 * @param iContext
	 *            the context
	 * @return MapList of milestones
	 * @throws FrameworkException
	 *             the framework exception
	 */
	public MapList getMilestones(Context iContext) throws FrameworkException {
		MapList retList = new MapList();
		try {
			String SELECT_CONFIG_REL = PropertyUtil.getSchemaProperty(iContext, "relationship_ConfigurationItem");
			String RELATIONSHIP_CONFIGURATION_CRITERIA = PropertyUtil.getSchemaProperty(iContext,
					"relationship_ConfigurationCriteria");
			String SELECT_MILESTONE_DISCIPLNE_ATTRIBUTE = "attribute["
					+ PropertyUtil.getSchemaProperty(iContext, "attribute_MilestoneDiscipline") + "]";
			String SELECT_MILESTONE_DATE_ATTRIBUTE = "attribute[" + PropertyUtil.getSchemaProperty(iContext, "attribute_MilestoneDate") + "]";
			String TYPE_MILESTON_HOLDER = PropertyUtil.getSchemaProperty(iContext, "type_MilestoneHolder");
			String TYPE_MILESTONE = PropertyUtil.getSchemaProperty(iContext, "type_Milestone");


			StringList objectSelects = new StringList(4);
			objectSelects.add(DomainConstants.SELECT_ID);
			objectSelects.add(DomainConstants.SELECT_NAME);
			objectSelects.add(DomainConstants.SELECT_TYPE);
			objectSelects.add(SELECT_MILESTONE_DISCIPLNE_ATTRIBUTE);
			objectSelects.add(SELECT_MILESTONE_DATE_ATTRIBUTE);

			StringList relationshipSelects = new StringList(2);
			relationshipSelects.add(DomainConstants.SELECT_RELATIONSHIP_ID);
			relationshipSelects.add(DomainConstants.SELECT_RELATIONSHIP_TYPE);
			
			String relationshipPattern = RELATIONSHIP_CONFIGURATION_CRITERIA + "," + SELECT_CONFIG_REL;
			String objectPattern = TYPE_MILESTON_HOLDER + "," + TYPE_MILESTONE;

			// Follows only outgoing relationships down two levels, so criteria holders and the
			// milestones under them both appear in the flat result.
			retList = this.getRelatedObjects(iContext, relationshipPattern, // relationship pattern
					objectPattern, // object pattern
					objectSelects, // object selects
					relationshipSelects, // relationship selects
					false, // to direction
					true, // from direction
					(short) 2, // recursion level
					// object where clause
					 DomainConstants.EMPTY_STRING, 
					 // relationship where clause
					 DomainConstants.EMPTY_STRING, 
					 0, 
					 // postRelPattern
					 null, 
					 // postTypePattern
					 null, 
					 // includeType
					 null);
			// Carries the discipline of the last criteria row seen, so each milestone takes the
			// discipline of the holder listed before it. Milestones listed before any holder
			// receive an empty string.
			String disciplineName = "";

			if (retList != null && retList.size() > 0) {
				for (int ii = 0; ii < retList.size(); ii++) {
					Map mpOneMilestone = (Map) retList.get(ii);

					// Criteria rows are holders, not milestones: their discipline is kept and the
					// row is dropped from the result.
					if (RELATIONSHIP_CONFIGURATION_CRITERIA.equals((String) mpOneMilestone.get(DomainConstants.SELECT_RELATIONSHIP_TYPE))) {
						disciplineName = (String) mpOneMilestone.get(SELECT_MILESTONE_DISCIPLNE_ATTRIBUTE);
						// Decrementing after removal makes the loop revisit the same index, which
						// now holds the next row, so no row is skipped.
						retList.remove(ii--);
						continue;
					}
					// add discipline into each milestone.
					mpOneMilestone.put("discipline", disciplineName);
				}

				// Sorting happens only after the holder rows are removed and disciplines are set,
				// since it reorders the list and would break the holder-before-milestone order.
				retList = sortProjectMilestonesWithDate(iContext, retList);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return retList;
	}

	/**
	 * This method sorts Milestone objects based on the ascending order of date.
	 * 
	 * @param iContext
	 *            the Context object
	 * @param iMilestons
	 *            milestones
	 * @return the sorted milestones
	 * @throws Exception
	 *             the exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private MapList sortProjectMilestonesWithDate(Context iContext, MapList iMilestons) throws Exception {
		// Sorting Milestone Objects based on the ascending order of their
		// dates
		final String SELECT_MILESTONE_DATE_ATTRIBUTE = "attribute[" + PropertyUtil.getSchemaProperty(iContext,
				"attribute_MilestoneDate") + "]";
		// Sorts the given list in place and returns the same instance. A milestone with a missing
		// or unparsable date can make the comparison fail during sorting.
		Collections.sort(iMilestons, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				// Comparing dates of Milestones and return it.
				Map mp1 = (Map) o1;
				Map mp2 = (Map) o2;
				String strDate1 = (String) mp1.get(SELECT_MILESTONE_DATE_ATTRIBUTE);
				String strDate2 = (String) mp2.get(SELECT_MILESTONE_DATE_ATTRIBUTE);
				return eMatrixDateFormat.getJavaDate(strDate1).compareTo(eMatrixDateFormat.getJavaDate(strDate2));
			}
		});
		return iMilestons;
	}

	/**
	 * This method will return Model details connected to product.
	 * 
	 * @param iContext
	 *            the context
	 * @param iSelects
	 *            StringList
	 * @return Map of the first connected Model, null if none is found
	 * @throws FrameworkException
	 *             the framework exception
	 */
	public Map getModelDetails(Context iContext, StringList iSelects) throws FrameworkException {
		Map mpModel = null;
		String RELATIONSHIP_PRODUCTS = PropertyUtil.getSchemaProperty(iContext, "relationship_Products");
		String TYPE_MODEL = PropertyUtil.getSchemaProperty(iContext, "type_Model");
		// A null or empty select list falls back to the basic object selects, so the query always
		// has something to select.
		if (null == iSelects || 0 == iSelects.size()) {
			iSelects = getBasicObjectSelects(iContext);
		}
		try {
			DomainObject domProduct = DomainObject.newInstance(iContext, getId(iContext));
								 
			// Looks one level only, along incoming Products relationships, for objects of type
			// Model.
			MapList mlObjList = domProduct.getRelatedObjects(iContext, 
					                                             RELATIONSHIP_PRODUCTS, // relPattern
																 TYPE_MODEL, // objPattern
																 iSelects, // objSelects
																 null, // relSelects
																 true, // getTo
															     false, // getFrom
																 (short) 1, // recurseToLevel
																 null, // childWhereClause
																 null, // relWhereClause
																 0);
			if (null != mlObjList && 0 < mlObjList.size()) {
				// When several models are connected, only the first one returned is used.
				mpModel = (Map) mlObjList.get(0);
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return mpModel;
	}
	
	/**
	 * Returns the expanded result based on the given evolution filter to CV.
	 * @param iContext
	 *            the Context object
	 * @param iModel   
	 *            the refine-variants-by-attributes specification
	 * @param iFilterCompiledForm string       
	 *             
	 * @return String
	 *             
	 * @throws Exception
	 *             if the operation fails
	 */
	public String expandProductFromCV(Context iContext, String iModel, String iFilterCompiledForm) throws Exception {
		ConfigTrace.TraceIn(TRACE_KEY, "expandProductFromCV");
		ConfigTrace.Trace(TRACE_KEY, "RefineVariantsByAttributes=" + iModel);
		ConfigTrace.Trace(TRACE_KEY, "FilterCompiledBinary=" + iFilterCompiledForm);
		String jsOutput = null;
		try {
			Map mpFO = null;
			Model modelBO = new Model();
			// The customer attribute map is built before the expansion because its keys are added
			// to the selected object fields.
			Map mpCustomerAttributes = RefineVariantsByAttributesServices.getCustomerAttributeMap(iModel);
			
			long lStartTime = System.currentTimeMillis();
			// If expandProductFromCV2 fails it throws, and the failure is wrapped below.
			String jsExpOutput = expandProductFromCV2(iContext, mpCustomerAttributes.keySet());
			long lEndTime = System.currentTimeMillis();
			ConfigTrace.Trace(TRACE_KEY, "expandProductFromCV end time: " + (lEndTime - lStartTime));
			ConfigTrace.Trace(TRACE_KEY, "Base jsExpOutput=" + jsExpOutput);
			
			
			mpFO = modelBO.getFOMap2(jsExpOutput);
			
			ConfigTrace.Trace(TRACE_KEY, "foMap=" + mpFO);
			
			// Refinement by attributes runs only when a specification is given and the expansion
			// produced a feature-option map.
			if (null != iModel && !iModel.isEmpty() && mpFO != null){				
				
				Set<String> foIds = RefineVariantsByAttributesServices.getRefinableVariantsByAttributes(iContext, 
						                                                                                mpCustomerAttributes, 
						                                                                                mpFO.keySet(), 
						                                                                                jsExpOutput);
				
				ConfigTrace.Trace(TRACE_KEY,"found refinedVariants - "+ foIds.toString());
				
				// Keys are copied to a separate set first so entries can be removed from mpFO
				// without changing the collection being iterated.
				Set<String> foIds2 =  new HashSet<String>(mpFO.size());
				for (Map.Entry entry : (Set<Map.Entry>) mpFO.entrySet()) { foIds2.add((String) entry.getKey()); } 

				for (String foId : foIds2 ) {
					// Keeps only the entries whose ids are in the refined set; every other entry
					// is removed from the map.
					if (!foIds.contains(foId))
					  mpFO.remove(foId);
				}

				ConfigTrace.Trace(TRACE_KEY,"After refine variants by attributes foMap - "+ mpFO);
			}
			
			if (null != mpFO && 0 < mpFO.size()) {
				// The shared-relationship step runs only with a non-empty compiled filter and can
				// change mpFO, which is why its size is checked again below.
				if (!isNullOrEmpty(iFilterCompiledForm)) {
					modelBO.getSharedFORels(iContext, iFilterCompiledForm, mpFO);
				}
				if (0 < mpFO.size()) {
					long lStartTime1 = System.currentTimeMillis();
					jsOutput = modelBO.jsonConvert2(iContext, jsExpOutput, mpFO);
					long lEndTime1 = System.currentTimeMillis();
					ConfigTrace.Trace(TRACE_KEY, "Browsing - getSharedFOs - convert output - end time: " + (lEndTime1 - lStartTime1));
					ConfigTrace.Trace(TRACE_KEY, "conversion completed - jsOutput=" + jsOutput);
				}
			}
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(TRACE_KEY);
		// Returns an empty string, never null, when nothing remained to convert.
		return ((null == jsOutput) ? "" : jsOutput);
	}
	
	/**
	 * This method will get the CV expansion of this object with its
	 * Filter Compiled Form.
	 * 
	 * @param iContext
	 *            the context
	 * @param mpCustomerAttributeNames
	 *            additional attribute names to select on objects
	 * @return Product Data output JSON string
	 * @throws FrameworkException
	 *             the framework exception
	 */
	private String expandProductFromCV2(Context iContext, Set<String> mpCustomerAttributeNames) throws FrameworkException {
		ConfigTrace.TraceIn(TRACE_KEY, "expandProductFromCV2");
		String jsonOutputString = null;
		try {
			ConfigTrace.Trace(TRACE_KEY, "objectId=" + getObjectId(iContext));
			String sModelVersionPhysicalId = getInfo(iContext, "physicalid");
			// The compiled filter is read from this object's attribute, not from the filter
			// argument given to expandProductFromCV.
			String filterCompiledForm = getInfo(iContext, "attribute[Filter Compiled Form]");
			ConfigTrace.Trace(TRACE_KEY, "Model Version's Filter Compiled Form=" + filterCompiledForm);
			// A missing filter is only traced; the request is still sent with an empty or null
			// config_filter value.
			if (isNullOrEmpty(filterCompiledForm)) {
				ConfigTrace.Trace(TRACE_KEY, "WARNING: Model Version does not have Filter Compiled Form set!");
			}
			// Never used below; the type restriction actually sent is the uql descending
			// conditions.
			String type_filter = "\"type_filter_bo\":[\"Products\",\"Configuration Feature\",\"Configuration Option\"],\"type_filter_rel\":[\"Products\", \"CONFIGURATION STRUCTURES\"]";

			long lStartTime = System.currentTimeMillis();
			InputStream fdiJson = null;
			CVExpandV2 service = new CVExpandV2(iContext);
			StringBuilder input = new StringBuilder(150);
			String select_object_base = "\"select_object\":[\"taxonomies\",\"physicalid\",\"type\",\"name\",\"LABEL\",\"revision\",\"logicalid\",\"policy\",\"current\",\"originated\",\"ConfigurationSelectionType\"";
			// Description is added to the selected fields only when it is not disabled for this
			// context.
			if (!isDescriptionDisabled(iContext)) {
				select_object_base += ",\"description\"";
			}
			if (mpCustomerAttributeNames != null && mpCustomerAttributeNames.size() > 0) {
				Iterator<String> attrNameItr = mpCustomerAttributeNames.iterator();
				while (attrNameItr.hasNext()) {
					// Attribute names are inserted as quoted JSON strings without escaping, so a
					// name with a quote or backslash makes invalid request JSON.
					select_object_base += ",\"" + attrNameItr.next() + "\"";
				}
			}
			select_object_base += "]";
			String select_relation_base = "\"select_relation\":[\"taxonomies\",\"physicalid\",\"logicalid\",\"config.SequenceOrder\",\"config.DefaultSelection\",\"config.ConfigurationSelectionCriteria\"]";
			input.append("{");
			// GetFDI parameters
			input.append("\"batch\":");
			input.append("{\"expands\":[");
			input.append("{\"label\":\"getDicoFromCV\",");
			input.append("\"root\":{\"physical_id\":\"");
			// The physical id and the compiled filter are pasted into the JSON text unescaped.
			input.append(sModelVersionPhysicalId);
			input.append("\"},\"filter\":{\"config_filter\":\"");
			input.append(filterCompiledForm);
			input.append("\"},\"graph\":{");
			// Expansion descends only through items whose availability is 1, limited to the listed
			// object and relationship taxonomies.
			input.append("\"descending_condition\":{\"uql\":\"availability:1\"}");
			input.append(",\"descending_condition_object\":{\"uql\":\"(flattenedtaxonomies:\\\"types/Products\\\")OR(flattenedtaxonomies:\\\"types/Configuration Feature\\\")OR(flattenedtaxonomies:\\\"types/Configuration Option\\\")\"}");
			input.append(",\"descending_condition_relation\":{\"uql\":\"(flattenedtaxonomies:\\\"reltypes/Products\\\")OR(flattenedtaxonomies:\\\"reltypes/CONFIGURATION STRUCTURES\\\")\"}");
			input.append("}}");
			input.append("]},");
			input.append("\"outputs\":");
			input.append("{\"format\":\"entity_relation_occurrence\",");
			input.append(select_object_base);
			input.append(",");
			input.append(select_relation_base);
			input.append("}}");

			ConfigTrace.Trace(TRACE_KEY, "expandProductFromCV2 - inputJson=" + input.toString());
			// The request is sent as UTF-8 bytes, matching the charset of the JSON being built.
			fdiJson = new ByteArrayInputStream(input.toString().getBytes(StandardCharsets.UTF_8));
			jsonOutputString = service.runString(fdiJson);
			ConfigTrace.Trace(TRACE_KEY, "expandProductFromCV2 - jsonOutput=" + jsonOutputString);
			// The service reports failure inside its JSON, so an errorCode key is turned into an
			// exception here.
			if (jsonOutputString.contains("\"errorCode\":")) {
				ConfigTrace.Trace(TRACE_KEY, jsonOutputString);
				throw new Exception("CLOUDVIEW_ERROR");
			}
			
			long lEndTime = System.currentTimeMillis();
			ConfigTrace.Trace(TRACE_KEY, "Browsing - expandProductFromCV2 from given evolution filter - end time: " + (lEndTime - lStartTime));
		} catch (Exception excep) {
			// Every failure, including the errorCode case, is printed and passed on to the caller.
			excep.printStackTrace();
			throw new FrameworkException(excep);
		}
		ConfigTrace.TraceOut(TRACE_KEY);
		return jsonOutputString;
	}
}
