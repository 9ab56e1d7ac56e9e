package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigDictionaryServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

public class Model extends BrowseServiceCommon {
	private final String _loggerName = this.getClass().getName();
	
	/**
	 * Build a list of applicable Compiled Binary for the given product-level relationship IDs.
	 * 
	 * @param context Context context
	 * @param productRelPIDList List of product-level relationship IDs
	 * @return map of relationship PID to Compiled Binary
	 * @throws FrameworkException Exception
	 */
	private Map<String, String> getCompiledBinaries (
		final Context context,
		final List<String> productRelPIDList
	) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getCompiledBinaries");
		ConfigTrace.Trace(_loggerName, "Entering getCompiledBinaries....");
		final Map<String, String> cbMap = new HashMap<String, String>(productRelPIDList.size());
		
		try {
			ConfigTrace.Trace(_loggerName, "getCompiledBinaries - Get compiled binaries for " + productRelPIDList.size() + " instances.");
			// Only the first PID is checked for the 32-character physical id form; later entries
			// are passed to the database as they are.
			if (!productRelPIDList.isEmpty() && productRelPIDList.get(0).length() != 32) {
				throw new FrameworkException("ERROR: Unexpected Instance ID. The PID length has to be equal to 32.");
			}
		
			final StringList relSelect = new StringList();
			final String sCompiledBinarySelect = "attribute[Effectivity Compiled Form]";
			relSelect.add("physicalid");
			relSelect.add(sCompiledBinarySelect);
			
			final RelationshipWithSelectList rwsl = Relationship.getSelectRelationshipData(context,productRelPIDList.toArray(new String [productRelPIDList.size()]),relSelect);
			ConfigTrace.Trace(_loggerName, "getCompiledBinaries - Got " + rwsl.size() + " rel with select");
			
			for (int cpt = 0; cpt < rwsl.size(); ++cpt) {
				final RelationshipWithSelect relInstance = (RelationshipWithSelect)rwsl.getElement(cpt);
				ConfigTrace.Trace(_loggerName, "relInstance="+relInstance);
				final String relPID = relInstance.getSelectData("physicalid");
				ConfigTrace.Trace(_loggerName, "relPID="+relPID);
				// Rows without a physical id are skipped, so the returned map can hold fewer
				// entries than the input list.
				if (!isNullOrEmpty(relPID)) {
					String sCompiledBinary = relInstance.getSelectData(sCompiledBinarySelect);
					ConfigTrace.Trace(_loggerName, "compiledBinary="+sCompiledBinary);
					// A missing attribute value is stored as "" so callers can treat "no compiled
					// form" and "empty compiled form" the same way.
					if (null == sCompiledBinary)
						sCompiledBinary = "";
					
					cbMap.put(relPID, sCompiledBinary);
				}
			}
		} catch (final Exception e) {
			// Any failure, including the PID length check above, reaches the caller wrapped in a
			// FrameworkException.
			throw new FrameworkException(e);
		}
		
		ConfigTrace.Trace(_loggerName, "Exiting getCompiledBinaries....");
		ConfigTrace.TraceOut(_loggerName);		
		return cbMap;
	}
	
	/**
	 * Build the list of shared functional objects between models from given filters.
	 * 
	 * @param context The Context context
	 * @param filter Ex: Model|Manufacturing Plan filter / in XML
	 * @param sEvolutionFilter String Evolution/Revision filter in XML
	 * @return SEvolutionExpr with all functional objects
	 * @throws FrameworkException Exception
	 */
	public String getSharedFOs(
	    final Context context,
	    final String filter,
	    final String sEvolutionFilter
	) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getSharedFOs");
		ConfigTrace.Trace(_loggerName, "Entering getSharedFOs...XMLFilterExpression=" + filter);
		String sEvolutionExpr = null;

		try {
			final long startTime = System.currentTimeMillis();
			final BrowseServiceCommon browseServiceCommon = new BrowseServiceCommon();
			String sCompiledFilter = "";

			List<String> mvList = null;
			final String sModelPID = getInfo(context, "physicalid");
			// The filter is split on "<", so each token is one XML element; the first token naming
			// a TreeSeries of ManufPlan or ProductState decides the path, and the loop stops
			// there.
			final StringTokenizer treeSetItr = new StringTokenizer(filter, "<");
			while (treeSetItr.hasMoreTokens()) {
				final String token = treeSetItr.nextToken();

				if (token.contains("TreeSeries") && token.contains("ManufPlan")) {
					sCompiledFilter = browseServiceCommon.getFilterCompiledBinary(context, filter, sModelPID, new StringList("ManufacturingPlan"));

					// Get the list of model pids from MP list
					final StringBuilder oXMLFilterExpr = new StringBuilder();
					// The StringBuilder is filled with a ProductState filter built from the model
					// versions linked to the matching plans.
					mvList = getModelVersionsFromMPList(context, sCompiledFilter, oXMLFilterExpr);

					if (null != mvList && mvList.size() > 0) {
						ConfigTrace.Trace(_loggerName, "MV oXMLFilterExpr=" + oXMLFilterExpr.toString());
						// When model versions were found, the compiled filter is rebuilt from that
						// generated ProductState filter, replacing the plan-based one compiled
						// just above.
						sCompiledFilter = browseServiceCommon.getFilterCompiledBinary(context, oXMLFilterExpr.toString(), sModelPID, new StringList("ProductRevision"));
					}
					break;
				}

				if (token.contains("TreeSeries") && token.contains("ProductState")) {
					sCompiledFilter = browseServiceCommon.getFilterCompiledBinary(context, filter, sModelPID, new StringList("ProductRevision"));
					mvList = new ArrayList<String>(1);
					// A ProductState filter names a single model version, so the list always holds
					// exactly one entry here.
					mvList.add(getModelVersionFromXMLFilterExpr(context, filter));
					break;
				}
			}

			ConfigTrace.Trace(_loggerName, "MVList contains shared V/OG - size=" + (mvList != null ? mvList.size() : 0) + " \t contents=" + mvList);

			if (mvList != null && mvList.size() > 0) {
				ConfigTrace.Trace(_loggerName, "MVList contains shared V/OG - size=" + mvList.size() + " \t contents=" + mvList);
				// Only the first model version is expanded; its functional objects stand for those
				// shared by the whole list.
				final String pid = mvList.get(0);
				ConfigTrace.Trace(_loggerName, "get features from first product=" + pid);
				final Product product = new Product(pid);
				sEvolutionExpr = product.expandProductFromCV(context, sEvolutionFilter, sCompiledFilter);
			}

			ConfigTrace.Trace(_loggerName, ("Browsing - getSharedFOs from given evolution filter - end time: " + (System.currentTimeMillis() - startTime)));
		} catch (final Exception e) {
			throw new FrameworkException(e);
		}
		
		ConfigTrace.TraceOut(_loggerName);
		// Callers get "" rather than null when no TreeSeries matched or no model version was
		// found.
		return sEvolutionExpr == null ? "" : sEvolutionExpr;
	}

	/**
	 * Remove any rows that do not have common Configuration Occurrences.
	 * 
	 * @param context Context context
	 * @param filter Ex: Model|Manufacturing Plan filter / in XML
	 * @param cfMap Context Filter map
	 * @throws FrameworkException Exception
	 */
	public void getSharedFORels(
	    final Context context,
	    final String filter,
	    final Map<String, List<String>> cfMap
	) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getSharedFORels");

		try {
			// An empty context filter map is left untouched; otherwise cfMap is pruned in place
			// and nothing is returned.
			if (cfMap.size() > 0) {
				ConfigTrace.Trace(_loggerName, "Input CF - size=" + cfMap.size() + " \t contents=" + cfMap);
				
				long startTime = 0;
				final List<String> allCORelPIDList = new ArrayList<String>();
				List<String> relPIDList = null;
				final Map<String, String> relPIDToContextFilterMap = new HashMap<String, String>();

				for(final String cf : cfMap.keySet()) {
					relPIDList = cfMap.get(cf);
					// Null or empty CO lists are skipped, so their context filters are not indexed
					// here.
					if(relPIDList!=null && relPIDList.size()>0) {
						for(final String relPID : relPIDList) {
							relPIDToContextFilterMap.put(relPID, cf);
						}
						allCORelPIDList.addAll(relPIDList);
					}
				}
				ConfigTrace.Trace(_loggerName, "allCORelPIDList - size=" + allCORelPIDList.size());
				ConfigTrace.Trace(_loggerName, "allCORelPIDList=" + allCORelPIDList);

				if(allCORelPIDList.size() > 0) {
					final IConfigExpressionAnalysisServices expressionAnalysisService = ConfigServicesToolbox.getExpressionAnalysisServices(ConfigExpressionXMLServices.getXSDPath(context));
					final Map<String, IConfigExpressionAnalysisServices.CfgInclusion> inputDetailedResult = new HashMap<String, IConfigExpressionAnalysisServices.CfgInclusion>(allCORelPIDList.size());

					// Every CO from every context filter is looked up in one database call.
					final Map<String, String> relPIDToCompiledBinary = getCompiledBinaries(context, allCORelPIDList);
					final List<String> sharedRelPIDList = new ArrayList<String>();
					final List<String> includedRelPIDList = new ArrayList<String>();
					relPIDToCompiledBinary.forEach((relPID, filterCompiledBinary) -> {
						// A CO whose compiled form is null or empty was stored as "" by
						// getCompiledBinaries, and it counts as including everything, so it is
						// always kept.
						if(isNullOrEmpty(filterCompiledBinary)) sharedRelPIDList.add(relPID); // consider CO with no filter as including everything, and always shared
					});
					for(final String relPID : sharedRelPIDList) {
						// Removed from the map so the inclusion analysis only evaluates COs that
						// carry a real filter.
						relPIDToCompiledBinary.remove(relPID);
					}
					
					ConfigTrace.Trace(_loggerName, "relPIDToCompiledBinary size=" + relPIDToCompiledBinary.size());
					ConfigTrace.Trace(_loggerName, "default sharedRelPIDs=" + sharedRelPIDList);
					ConfigTrace.Trace(_loggerName, "relPIDToCompiledBinary=" + relPIDToCompiledBinary);
					ConfigTrace.Trace(_loggerName, "sFilterCompiledBinary=" + filter + "\t"+ "relPIDToCompiledBinary=" + relPIDToCompiledBinary);

					if(relPIDToCompiledBinary.size() > 0) {
						startTime = System.currentTimeMillis();
						// Only COs with a non-empty compiled binary reach this call, so the
						// analysis never sees an empty filter. The detailed result is filled per
						// relationship PID and read only when the overall result is
						// CfgInclusion_Success.
						final IConfigExpressionAnalysisServices.CfgInclusionResult includedResult = expressionAnalysisService.isFilterIncludedIn(filter, relPIDToCompiledBinary, inputDetailedResult);
						ConfigTrace.Trace(_loggerName, "getSharedFOs - isFilterIncludeIn end time: " + (System.currentTimeMillis() - startTime));
						ConfigTrace.Trace(_loggerName, "includedResult=" + includedResult);
						ConfigTrace.Trace(_loggerName, "relPIDToDetailedResult=" + inputDetailedResult);

						if(IConfigExpressionAnalysisServices.CfgInclusionResult.CfgInclusion_Success == includedResult) { // Retrieve the set of COs that matched
							// Only entries reported as Cfg_Included count as shared; any other
							// inclusion value drops the CO in the removal pass below.
							includedRelPIDList.addAll((List<String>)inputDetailedResult.keySet().stream().filter(key -> IConfigExpressionAnalysisServices.CfgInclusion.Cfg_Included == inputDetailedResult.get(key)).collect(Collectors.toList()));
							ConfigTrace.Trace(_loggerName, "sharedRelPIDs and included size=" + includedRelPIDList.size());
							ConfigTrace.Trace(_loggerName, "sharedRelPIDs and included=" + includedRelPIDList);
							sharedRelPIDList.addAll(includedRelPIDList);
						}else {
							// On failure nothing is added, so only the COs with no compiled binary
							// survive the removal pass below.
							ConfigTrace.Trace(_loggerName, "isFilterIncludedIn failed to evaluate");
						}
					}
					// sharedRelPIDList holds the COs with no filter plus those the analysis
					// reported as included.
					if(sharedRelPIDList.size() > 0) {

						startTime = System.currentTimeMillis();
						// remove any Context filter entries that is not in CO list for top product
						// i.e. match any filters that is not in shared list
						for(final String key : allCORelPIDList) {
							if(!sharedRelPIDList.contains(key)) {
								// The lookup uses the last context filter recorded for this PID,
								// so a PID listed under two filters is removed from that one only.
								// The list in cfMap is modified in place, which the caller sees.
								cfMap.get(relPIDToContextFilterMap.get(key)).remove(key);
							}
						}
						ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs - remove not shared rels - end time: " + (System.currentTimeMillis() - startTime));

						startTime = System.currentTimeMillis();
						// Remove any context filter that has no CO after the above filter
						cfMap.keySet().removeIf(key -> cfMap.get(key).size() < 1);
						ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs - remove empty CFs - end time: " + (System.currentTimeMillis() - startTime));
						ConfigTrace.Trace(_loggerName, "After remove CF without COs - size=" + cfMap.size() + " \t contents=" + cfMap);

					}else { // no shared filters, remove all context filters and COs
						ConfigTrace.Trace(_loggerName, "Nothing is shared / common. Clear map contents");
						// Reached when no CO has an empty binary and none is included, so the
						// caller receives an empty map.
						cfMap.clear();
					}
				}
			}
		} catch (final Exception e) {
			throw new FrameworkException(e);
		}
		
		ConfigTrace.TraceOut(_loggerName);
	}

	/**
	 * Obtain the list of PIDs of the Model from given list of manufacturing plan.
	 * 
	 * @param context Context
	 * @param compiledFilter Compiled Binary for manuf plan filter
	 * @param oXMLFilterExpr StringBuilder XML Filter expression to append to
	 * @return productPIDList List of Product pids
	 * @throws FrameworkException Exception
	 */
	private List<String> getModelVersionsFromMPList(
	    final Context context,
	    final String compiledFilter,
	    final StringBuilder oXMLFilterExpr
	) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getModelVersionsFromMPList");
		
		List<String> productPIDList = null;
        boolean toTrx = false;
		
		try {
			final long startTime = System.currentTimeMillis();
			// A transaction is opened here but only aborted on failure; the success path and the
			// early returns leave it as it is.
			ContextUtil.startTransaction(context, false);
			final ManufacturingPlan manufacturingPlan = new ManufacturingPlan();
			toTrx = true;
			String oid = "";
			String relID = "";
			final List<String> mpPIDList = new ArrayList<String>();

			final String associatedManufacturingPlans = PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans");
			ConfigTrace.Trace(_loggerName, "Entering getModelVersionsFromMPList=" + getObjectId(context));
			final String modelPID = getInfo(context, "physicalid");

			// Without a model physical id the method returns null, not an empty list.
			if (isNullOrEmpty(modelPID)) {
				return productPIDList;
			}

			// Get Expression Analysis Services
			final Model model = new Model(modelPID);
			final BrowseServiceCommon browseServiceCommon = new BrowseServiceCommon();
			final Set<String> productsLevelPIDSet = new HashSet<String>();
			final String XSDPath = ConfigExpressionXMLServices.getXSDPath(context);
			final IConfigExpressionAnalysisServices AnalysisExpressionService = ConfigServicesToolbox.getExpressionAnalysisServices(XSDPath);
			
			// Build Expression Context
			final ConfigDictionaryServices configDictionary = new ConfigDictionaryServices();
			final List<ConfigDictionaryServices.CriteriaTypes> oCriteriaTypeList = new ArrayList<ConfigDictionaryServices.CriteriaTypes>();
			oCriteriaTypeList.add(ConfigDictionaryServices.CriteriaTypes.CFG_CRITERIA_MANUF_PLAN);
			configDictionary.setIncludeCriteriaTypes(context, oCriteriaTypeList);

			final boolean decoupled = isDecouplingEnabled(context);
			// The domain and the expression service both follow the decoupling setting, so the
			// compiled plan filters match the mode in use.
			final IConfigExpressionServices.CfgDomain domain = (decoupled) ? IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION : IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
			final IConfigExpressionServices expressionService = ConfigServicesToolbox.getExpressionServices(context, XSDPath, decoupled);
			final IConfigExpressionServices.ExpressionContext expressionContext = configDictionary.generateExpressionContextFromModels(context, new StringList(modelPID));
			String mpPID = null;
			int mpCount = 0;

			// Only plans whose current state is not Obsolete are considered.
			final MapList mlMPList = getManufacturingPlans(context, null, null, "(current != \"Obsolete\")", "");
			mpCount = mlMPList.size();
			ConfigTrace.Trace(_loggerName, "getModelVersionsFromMPList size and mlMPList=" + mpCount + " :- " + mlMPList);

			//Filter the MP(s) that falls under model context 
			for (int count = 0; count < mpCount; count++) {
				final Map<?, ?> mpMap = (Map<?, ?>) mlMPList.get(count);
				mpPID = (String) mpMap.get("physicalid");
				
				// Each plan's effectivity is built against this model and compiled in the same
				// expression context before it is intersected with the incoming filter.
				String sCompiledFilter = manufacturingPlan.buildXMLEffectivityExpression(context, modelPID, mpPID);
				sCompiledFilter = browseServiceCommon.getEffectivityCompiledBinary(context, sCompiledFilter, expressionContext, expressionService);

				// Both sides are compared in their current view; a plan is kept when its
				// effectivity overlaps the given compiled filter at all.
				final boolean isIntersect = AnalysisExpressionService.isIntersect(compiledFilter, sCompiledFilter, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT);
				if (isIntersect) {
					mpPIDList.add(mpPID);
				}
			}

			// No intersecting plan also yields null, and oXMLFilterExpr is left empty.
			if (mpPIDList.isEmpty()) {
				return productPIDList;
			}

			final String mpPIDVector[] = (String[]) mpPIDList.toArray(new String[mpPIDList.size()]);
			final String sSelectLevelProductPID = "to[" + associatedManufacturingPlans + "].from.physicalid";
			final String sSelectLevelProductName = "to[" + associatedManufacturingPlans + "].from.name";
			final String sSelectLevelProductRevision = "to[" + associatedManufacturingPlans + "].from.revision";

			final StringList selectionList = new StringList(sSelectLevelProductPID);
			selectionList.add(sSelectLevelProductName);
			selectionList.add(sSelectLevelProductRevision);
			final BusinessObjectWithSelectList objectWithSelectList = BusinessObject.getSelectBusinessObjectData(context, mpPIDVector, selectionList);
			final int size = objectWithSelectList.size();
			
			for (int count = 0; count < size; count++) {
				final BusinessObjectWithSelect busObjWithSelect = (BusinessObjectWithSelect) objectWithSelectList.elementAt(count);
				final StringList productLevelPIDList = busObjWithSelect.getSelectDataList(sSelectLevelProductPID);

				if (null != productLevelPIDList && productLevelPIDList.size() > 0) {
					// The set removes duplicates when several plans belong to the same product
					// level; the resulting list has no defined order.
					productsLevelPIDSet.addAll(productLevelPIDList);
				}
			}

			if(productsLevelPIDSet.size() > 0) {
				productPIDList = productsLevelPIDSet.stream().collect(Collectors.toList());
				ConfigTrace.Trace(_loggerName, "productPIDList=" + productPIDList);

				//Build XML Filter Expression for obtained MV
				buildMVXMLFilterExprFromMPs(context, objectWithSelectList, oXMLFilterExpr);
				ConfigTrace.Trace(_loggerName, "oXmlFilterExpr=" + oXMLFilterExpr.toString());
			}
		} catch (final Exception e) {
			if(toTrx)
				ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(_loggerName, "productPIDList to return=" + productPIDList);
		ConfigTrace.TraceOut(_loggerName);
		return productPIDList;
	}
	
	/**
	 * Build XML Filter Expression for the MV get from the list of manufacturing plan.
	 * 
	 * @param context Context context
	 * @param objectWithSelectList Manufacturing plans with their product-level selections
	 * @param oXMLFilterExpr StringBuilder XML Filter expression to append to.
	 * @throws FrameworkException Exception
	 */
	private void buildMVXMLFilterExprFromMPs(
	    final Context context,
	    final BusinessObjectWithSelectList objectWithSelectList,
	    final StringBuilder oXMLFilterExpr
	) throws FrameworkException {
		// A null or empty list leaves oXMLFilterExpr unchanged.
		if(null != objectWithSelectList && objectWithSelectList.size() >= 1) {
			try {
				final int size = objectWithSelectList.size();

				StringList productLevelNameList = null;
				StringList productLevelPIDList = null;
				StringList productLevelRevisionList = null;
				String modelHolderName = null;
				String sTreeSeriesPrefix = null;
				String sTreeSeriesSuffix = null;
				String headerXmlExp = null;
				String footerXmlExp = null;
				int count = 0;
				int sizeCnt = 0;
				final String associatedManufacturingPlans = PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans");
				final String productLevelInterfacePIDRelationship = "to[" + associatedManufacturingPlans + "].from.physicalid";
				final String productLevelInterfaceNameRelationship = "to[" + associatedManufacturingPlans + "].from.name";
				final String productLevelInterfaceRevisionRelationship = "to[" + associatedManufacturingPlans + "].from.revision";

				for (int i = 0; i < size; i++) {
					final BusinessObjectWithSelect busObjWithSelect = (BusinessObjectWithSelect) objectWithSelectList.elementAt(i);
					// The PID, name and revision lists come from the same relationship selection
					// and are read by the same index, so they are expected to be of equal length
					// and in the same order.
					productLevelPIDList = busObjWithSelect.getSelectDataList(productLevelInterfacePIDRelationship);
					productLevelNameList = busObjWithSelect.getSelectDataList(productLevelInterfaceNameRelationship);
					productLevelRevisionList = busObjWithSelect.getSelectDataList(productLevelInterfaceRevisionRelationship);

					if (null != productLevelPIDList && productLevelPIDList.size() > 0) {
						// The holder name is taken from the first product level found and used for
						// the header and every TreeSeries that follows.
						if (null == modelHolderName) {
							String modelPID = (String) productLevelPIDList.get(0);
							final Product objPrdt = new Product(modelPID);

							final StringList selectStmts = new StringList("name");
							final Map<?, ?> productMap = objPrdt.getModelDetails(context, selectStmts);
							modelHolderName = (String) productMap.get("name");
							headerXmlExp = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\"><FilterSelection SelectionMode=\"Strict\"><Context HolderType=\"Model\" HolderName=\"" + modelHolderName + "\">";
							footerXmlExp = "</Context></FilterSelection></CfgFilterExpression>";
							sTreeSeriesPrefix = "<TreeSeries Type=\"ProductState\" Name=\"" + modelHolderName + "\">";
							sTreeSeriesSuffix = "</TreeSeries>";
						}

						sizeCnt = productLevelPIDList.size();
						// Each product level becomes its own TreeSeries, for example two levels
						// give two TreeSeries elements, each wrapping one Single element with a
						// name and revision.
						for (count = 0; count < sizeCnt; count++) {
							oXMLFilterExpr.append(sTreeSeriesPrefix);
							oXMLFilterExpr.append("<Single Name=\"");
							oXMLFilterExpr.append(((String) productLevelNameList.get(count)));
							oXMLFilterExpr.append("\" Revision=\"");
							oXMLFilterExpr.append(((String) productLevelRevisionList.get(count)));
							oXMLFilterExpr.append("\"/>");
							oXMLFilterExpr.append(sTreeSeriesSuffix);
						}
					}
				}

	 			// The header is inserted at position 0 only after the body is complete, so an
	 			// empty result never gets header or footer and stays an empty string.
	 			if (oXMLFilterExpr.length() > 0) {
	    			oXMLFilterExpr.append(footerXmlExp);
	    			oXMLFilterExpr.insert(0, headerXmlExp);
	    			ConfigTrace.Trace(_loggerName, "getModelVersionsFromMPList - oXmlFilterExp=" + oXMLFilterExpr.toString());
	    		}
			} catch (final Exception e) {
				throw new FrameworkException(e);
			}
		}
	}

	/**
	 * Build the XML Filter for MV(s)
	 * 
	 * @param modelName String Model Name
	 * @param topOpenMVList MapList List of top "not frozen" MVs
	 * @return XML Filter Expression for the top MVs
	 * @throws FrameworkException Exception
	 */
	private String buildXMLFilterExprForTopNonfrozenMVs(
	    final String modelName,
	    final MapList topOpenMVList
	) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "buildXMLFilterExprForTopNonfrozenMVs");
		ConfigTrace.Trace(_loggerName, "Model Name="+modelName+" \t topOpenMVList="+topOpenMVList);
		
		// A null or empty list gives "", not null.
		if(null != topOpenMVList && topOpenMVList.size() >= 1) {
			String returnValue = null;
			final StringBuilder oXMLFilterExpr = new StringBuilder(500);
			try {
				final int size = topOpenMVList.size();
				String sTreeSeriesPrefix = null;
				String sTreeSeriesSuffix = null;
				String sTreePrefix = null;
				String sTreeSuffix = null;
				String sRootPrefix = null;
				String sRootName = null;
				String sRootRevision = null;
				String headerXmlExp = null;
				String footerXmlExp = null;
				headerXmlExp = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\"><FilterSelection SelectionMode=\"Strict\"><Context HolderType=\"Model\" HolderName=\"" + modelName + "\">";
				footerXmlExp = "</Context></FilterSelection></CfgFilterExpression>";
				sTreeSeriesPrefix = "<TreeSeries Type=\"ProductState\" Name=\"" + modelName + "\">";
				sTreeSeriesSuffix = "</TreeSeries>";
				sTreePrefix = "<Tree>";
				sTreeSuffix = "</Tree>";				
				sRootPrefix = "<Root Name=\"";

				// Each model version becomes its own TreeSeries with a Tree whose Root carries the
				// version's name and revision, for example three versions give three TreeSeries
				// elements.
				for (int i = 0; i < size; i++) {
					final Map<?, ?> mpMap = (Map<?, ?>) topOpenMVList.get(i);
					sRootName = (String) mpMap.get("name");
					sRootRevision = (String) mpMap.get("revision");

					oXMLFilterExpr.append(sTreeSeriesPrefix);
					oXMLFilterExpr.append(sTreePrefix);
					oXMLFilterExpr.append(sRootPrefix);
					oXMLFilterExpr.append(sRootName);
					oXMLFilterExpr.append("\" Revision=\"");
					oXMLFilterExpr.append(sRootRevision);
					oXMLFilterExpr.append("\"/>");
					oXMLFilterExpr.append(sTreeSuffix);
					oXMLFilterExpr.append(sTreeSeriesSuffix);
				}
				// As in buildMVXMLFilterExprFromMPs, the header is added at the front only once
				// the body is built and non-empty.
				if (oXMLFilterExpr.length() > 0) {
	    			oXMLFilterExpr.append(footerXmlExp);
	    			oXMLFilterExpr.insert(0, headerXmlExp);
	    			ConfigTrace.Trace(_loggerName, "buildXMLFilterExprForTopNonfrozenMVs - oXmlFilterExp=" + oXMLFilterExpr.toString());
	    			returnValue = oXMLFilterExpr.toString();
	    		}
			} catch (final Exception e) {
				throw new FrameworkException(e);
			}
			ConfigTrace.TraceOut(_loggerName);
			return returnValue;
		}
		return "";
	}
	
	/**
	 * Retrieves all the Manufacturing Plans for this Managed.
	 * 
	 * @param context Context
	 * @param objSelect Object Selects
	 * @param relSelect Relationship Selects
	 * @param objWhere Object Where clause
	 * @param relWhere Relationship Where clause
	 * @return The MapList of Manufacturing Plans
	 * @throws FrameworkException Exception
	 */
	private MapList getManufacturingPlans(
	    final Context context,
	    StringList objSelect,
	    StringList relSelect,
	    final String objWhere,
	    final String relWhere
	) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlans");
		MapList retMapList = null;

		try {
			// Empty or null selects fall back to the basic selects, so callers can pass null as
			// getModelVersionsFromMPList does.
			if (objSelect == null || objSelect.size() == 0) {
				objSelect = getBasicObjectSelects(context);
			}
			if (relSelect == null || relSelect.size() == 0) {
				relSelect = getBasicRelSelects(context);
			}
			// One level of expansion through the Managed Root and Managed Series relationships; a
			// limit of 0 puts no cap on the number of rows.
			final int recurse = 1;
			final int limit = 0;

			final StringBuffer roleConnected = new StringBuffer();
			roleConnected.append(PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot"));
			roleConnected.append(',');
			roleConnected.append(PropertyUtil.getSchemaProperty(context, "relationship_ManagedSeries"));

			// The expansion starts from the object on the from side of this object's Series Master
			// relationship, not from this object itself.
			final DomainObject eObj = DomainObject.newInstance(context, getInfo(context, "to[" + PropertyUtil.getSchemaProperty(context,
			    "relationship_SeriesMaster") + "].from.id"));
			// The two flags follow only relationships going out from the starting object, and only
			// Manufacturing Plan objects are returned.
			retMapList = eObj.getRelatedObjects(context, roleConnected.toString(), PropertyUtil.getSchemaProperty(context,
										    "type_ManufacturingPlan"), objSelect, relSelect, false, true, (short) recurse, objWhere,
										    relWhere, limit);
		} catch (final Exception e) {
			throw new FrameworkException(e);
		}
		
		ConfigTrace.TraceOut(_loggerName);
		return retMapList;
	}
	
}
