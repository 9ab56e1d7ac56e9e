/*
 * Serves two cached lists from the type dictionary: the visible, non-abstract types derived from
 * RFLVPMLogicalReference, mapped to their package names, and the visible, non-abstract
 * relationships derived from RFLVPMLogicalInstance. Each public getter hands off to a private
 * method that locks on a constant string, so fetches of the same list run one at a time. That
 * method reads a raw derivative list and a filtered JSON builder from the CRS cache for the
 * caller's ENOXContext, then compares the raw list with a fresh getDerivatives call. Only when the
 * cache is empty or the list changed does it re-run the filter, which sends one MQL print per
 * derivative, and store both entries again.
 */
package com.lanvebex.enovia.xapps.fl.sad.util.db;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;
import com.calnera.apps.domain.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class SubTypeManagement {
	/**
	 * The only key in the relationship builder; its value is the list of relationship names that
	 * passed the filter.
	 */
	private final static String INSTANCE_DERIVATIVES_KEY = "instanceDerivatives";
	private final static String RFLVPM_LOGICAL_REFERENCE = "RFLVPMLogicalReference";
	/**
	 * These two keys form a pair: the unfiltered derivative list used for change detection, and
	 * the filtered builder handed to callers.
	 */
	private final static String ALL_SUB_TYPES_CACHE = "ALL_SUB_TYPES_CACHE";
	private final static String FILTERED_SUB_TYPES_CACHE = "FILTERED_SUB_TYPES_CACHE";
	private final static String _fetchSubTypesLock = "SynchronizationSubTypesLock";

	private final static String ALL_INST_DERIVATIVES_CACHE = "ALL_INST_DERIVATIVES_CACHE";
	private final static String FILTERED_INST_DERIVATIVES_CACHE = "FILTERED_INST_DERIVATIVES_CACHE";
	private final static String RFLVPM_LOGICAL_INSTANCE = "RFLVPMLogicalInstance";
	private final static String _fetchInstanceDerivatesLock = "SynchronizationInstanceLock";

	/**
	 * Types whose package is in this list are dropped from the sub-type map even when visible and
	 * concrete; relationship filtering does not use this list.
	 */
	private final static List<String> unauthorizedPackageList = Arrays.asList("RFLPLMFunctionalActivation",
			"PLMEnsLogical", "PLMElectricalLogical", "PLMFluidSystemsLogical", "PLMHVACLogical", "PLMPCBLibrary",
			"XSoftwareOld", "PLMLFSAllocationConnection");

	/**
	 * Every call, even on a cache hit, costs one getDerivatives query so the cached list can be
	 * checked for changes.
	 */
	public static ENOXJsonObjectBuilder getSubTypes(Context context) throws ENOXException {
		return (SubTypeManagement.fetchSubTypesFromCache(context));
	}

	/**
	 * The result holds the single key instanceDerivatives, whose value is a list of relationship
	 * names.
	 */
	public static ENOXJsonObjectBuilder getLogicalInstanceDerivaties(Context context) throws ENOXException {
		return (SubTypeManagement.getLogicalInstanceDerivatiesFromCache(context));
	}

	private static ENOXJsonObjectBuilder getLogicalInstanceDerivatiesFromCache(Context context) throws ENOXException {
		synchronized (_fetchInstanceDerivatesLock) {
			ENOXContext cont = ENOXContextManager.getContextManager().getXContext(context);
			IENOXCRS xcrs = ENOXCRSFactory.getXCRS();

			StringList cacheAllDerivatives = (StringList) xcrs.getCacheObject(cont, ALL_INST_DERIVATIVES_CACHE);
			ENOXJsonObjectBuilder cacheSubTypes = (ENOXJsonObjectBuilder) xcrs.getCacheObject(cont,
					FILTERED_INST_DERIVATIVES_CACHE);
			// An empty list or builder counts as missing, so if nothing passes the filter, every
			// later call rebuilds both entries and repeats the per-type MQL.
			boolean cacheMissing = ((cacheSubTypes == null) || (cacheSubTypes.isEmpty()) || (cacheAllDerivatives == null)
					|| (cacheAllDerivatives.isEmpty()));

			ENOXJsonObjectBuilder filteredSubTypes;

			// Rebuild both caches when missing, or when the derivatives changed since the last fill
			if (cacheMissing) {
				StringList newAllDerivatives = new StringList();

				// Same query as for sub-types except for the last argument; the empty StringList
				// created above is replaced at once.
				newAllDerivatives = (StringList) ENOXERKernelTools.getDerivatives(context, RFLVPM_LOGICAL_INSTANCE, true,
						true);

				// The raw list is cached before filtering, so if filtering throws, only the
				// filtered entry stays missing and the next call rebuilds it.
				xcrs.setCacheObject(cont, ALL_INST_DERIVATIVES_CACHE, newAllDerivatives);

				List rawtypeList = getFilteredInstances(context, newAllDerivatives);

				filteredSubTypes = new ENOXJsonObjectBuilder();
				filteredSubTypes.add(INSTANCE_DERIVATIVES_KEY, rawtypeList);

				xcrs.setCacheObject(cont, FILTERED_INST_DERIVATIVES_CACHE, filteredSubTypes);

				if ((filteredSubTypes != null) && (!filteredSubTypes.isEmpty())) {
					return (filteredSubTypes);
				}
			} else {
				StringList newAllDerivatives = (StringList) ENOXERKernelTools.getDerivatives(context,
						RFLVPM_LOGICAL_INSTANCE, true, true);

				// A zero result is taken as unchanged, and the stored builder is reused without
				// any per-relationship MQL.
				if (cacheAllDerivatives.compareTo(newAllDerivatives) == 0) {
					filteredSubTypes = (ENOXJsonObjectBuilder) xcrs.getCacheObject(cont,
							FILTERED_INST_DERIVATIVES_CACHE);

					if ((filteredSubTypes != null) && (!filteredSubTypes.isEmpty())) {
						return (filteredSubTypes);
					}
				} else {
					StringList stringList = new StringList();
					// The fresh derivatives are added into a new StringList, and that list is what
					// gets cached and filtered.
					matrix.util.List lst = (matrix.util.List) newAllDerivatives;

					stringList.addAll(lst);
					xcrs.setCacheObject(cont, ALL_INST_DERIVATIVES_CACHE, stringList);

					List rawtypeList = getFilteredInstances(context, stringList);

					filteredSubTypes = new ENOXJsonObjectBuilder();
					filteredSubTypes.add(INSTANCE_DERIVATIVES_KEY, rawtypeList);

					xcrs.setCacheObject(cont, FILTERED_INST_DERIVATIVES_CACHE, filteredSubTypes);

					if ((filteredSubTypes != null) && (!filteredSubTypes.isEmpty())) {
						return (filteredSubTypes);
					}
				}
			}

			// Reached only when the builder is null or empty; it is returned as it is.
			return (filteredSubTypes);
		}
	}

	private static ENOXJsonObjectBuilder fetchSubTypesFromCache(Context context) throws ENOXException {
		synchronized (_fetchSubTypesLock) {
			ENOXContext cont = ENOXContextManager.getContextManager().getXContext(context);
			IENOXCRS xcrs = ENOXCRSFactory.getXCRS();

			StringList cacheAllDerivatives = (StringList) xcrs.getCacheObject(cont, ALL_SUB_TYPES_CACHE);
			ENOXJsonObjectBuilder cacheSubTypes = (ENOXJsonObjectBuilder) xcrs.getCacheObject(cont,
					FILTERED_SUB_TYPES_CACHE);
			boolean cacheMissing = ((cacheSubTypes == null) || (cacheSubTypes.isEmpty()) || (cacheAllDerivatives == null)
					|| (cacheAllDerivatives.isEmpty()));

			ENOXJsonObjectBuilder filteredSubTypes;

			// Rebuild both caches when missing, or when the derivatives changed since the last fill
			if (cacheMissing) {
				StringList newAllDerivatives = new StringList();

				// Unlike the relationship query, the last argument here is false.
				newAllDerivatives = (StringList) ENOXERKernelTools.getDerivatives(context, RFLVPM_LOGICAL_REFERENCE,
						true, false);

				xcrs.setCacheObject(cont, ALL_SUB_TYPES_CACHE, newAllDerivatives);

				Map rawtypeList = getFilteredSubTypes(context, newAllDerivatives);

				filteredSubTypes = new ENOXJsonObjectBuilder(rawtypeList);

				xcrs.setCacheObject(cont, FILTERED_SUB_TYPES_CACHE, filteredSubTypes);

				if ((filteredSubTypes != null) && (!filteredSubTypes.isEmpty())) {
					return (filteredSubTypes);
				}
			} else {
				StringList newAllDerivatives = (StringList) ENOXERKernelTools.getDerivatives(context,
						RFLVPM_LOGICAL_REFERENCE, true, false);

				if (cacheAllDerivatives.compareTo(newAllDerivatives) == 0) {
					filteredSubTypes = (ENOXJsonObjectBuilder) xcrs.getCacheObject(cont,
							FILTERED_SUB_TYPES_CACHE);

					if ((filteredSubTypes != null) && (!filteredSubTypes.isEmpty())) {
						return (filteredSubTypes);
					}
				} else {
					StringList stringList = new StringList();
					matrix.util.List lst = (matrix.util.List) newAllDerivatives;

					stringList.addAll(lst);
					xcrs.setCacheObject(cont, ALL_SUB_TYPES_CACHE, stringList);

					Map rawtypeList = getFilteredSubTypes(context, stringList);

					filteredSubTypes = new ENOXJsonObjectBuilder(rawtypeList);

					xcrs.setCacheObject(cont, FILTERED_SUB_TYPES_CACHE, filteredSubTypes);

					if ((filteredSubTypes != null) && (!filteredSubTypes.isEmpty())) {
						return (filteredSubTypes);
					}
				}
			}

			return (filteredSubTypes);
		}
	}

	/**
	 * For each type, the dump prints hidden, abstract and package separated by commas, for example
	 * "FALSE,FALSE,PLMEnsLogical". A type is kept only if both flags are not TRUE (case ignored),
	 * its package is not in the excluded list, and it has a dictionary class. That example is
	 * dropped for its package, "FALSE,TRUE,X" is dropped as abstract, and "FALSE,FALSE,X" is kept
	 * if the dictionary check passes.
	 */
	private static Map<String, String> getFilteredSubTypes(Context context, List<String> types) throws ENOXException {
		Map filteredSubTypesMap = new HashMap(types.size());

		for (String type : types) {
			String rawType = ExpressionMQL.runMql(context, "print type $1 select $2 $3 $4 dump",
					new String[] { type, "hidden", "abstract", "package" });
			StringList tokenizedStringList = new StringList();

			try {
				tokenizedStringList = StringUtil.splitString(rawType, ",");
			} catch (Exception e) {
				// Any split failure is raised as an ENOXException with code 500, which ends the
				// whole rebuild.
				throw new ENOXException(500, e.getMessage(), e);
			}
			// The dump must yield at least three tokens; with fewer, this get throws and no map is
			// returned.
			String packageName = (String) tokenizedStringList.get(2);

			if (!(unauthorizedPackageList.contains(packageName))
					&& !("TRUE".equalsIgnoreCase((String) tokenizedStringList.get(0))
							|| "TRUE".equalsIgnoreCase((String) tokenizedStringList.get(1)))) {
				// The dictionary lookup runs last, so only types that already passed the flag and
				// package checks cost this extra call.
				if (BusMQL.hasDictionaryClass(context, type, true)) {
					filteredSubTypesMap.put(type, packageName);
				}
			}
		}
		return (filteredSubTypesMap);
	}

	/**
	 * Works like getFilteredSubTypes but prints relationships, selects only hidden and abstract,
	 * skips the package check, and passes false to the dictionary lookup.
	 */
	private static List<String> getFilteredInstances(Context context, List<String> types) throws ENOXException {
		List filteredInstancesList = new ArrayList(types.size());

		for (String type : types) {
			String rawType = ExpressionMQL.runMql(context, "print relationship $1 select $2 $3 dump",
					new String[] { type, "hidden", "abstract" });
			StringList tokenizedStringList = new StringList();
			try {
				tokenizedStringList = StringUtil.splitString(rawType, ",");
			} catch (Exception e) {
				throw new ENOXException(500, e.getMessage(), e);
			}

			// Index 0 is hidden and index 1 is abstract, in the order they were selected;
			// "FALSE,FALSE" passes, while a TRUE in either place drops the relationship.
			if (!("TRUE".equalsIgnoreCase((String) tokenizedStringList.get(0))
					|| "TRUE".equalsIgnoreCase((String) tokenizedStringList.get(1)))) {
				if (BusMQL.hasDictionaryClass(context, type, false)) {
					filteredInstancesList.add(type);
				}
			}
		}
		// Names keep the order in which the derivative list supplied them.
		return (filteredInstancesList);
	}
}
