/*
 * Static entry points that return creatable types: logical reference subtypes through
 * MetaTypeImpl, and logical instance derivatives filtered here. Each entry point runs under its
 * own lock object, so within one JVM two calls of the same kind never overlap, while calls of the
 * two kinds may run at the same time. The instance path keeps the raw derivative list and the
 * filtered JSON result in the context cache. It rebuilds both when either is empty or when the
 * fresh derivative list does not compare equal to the cached one.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.subtype;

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

import java.util.List;

import matrix.db.Context;
import matrix.util.StringList;

public class SubTypeManagement {

	private static final String _fetchSubTypesLock = "SynchronizationSubTypesLock";
	private static final String _fetchInstanceDerivatesLock = "SynchronizationInstanceLock";

	private static final String RFLVPM_LOGICAL_INSTANCE = "RFLVPMLogicalInstance";
	private static final String INSTANCE_DERIVATIVES_KEY = "instanceDerivatives";

	private static final String ALL_INST_DERIVATIVES_CACHE = "ALL_INST_DERIVATIVES_CACHE";
	private static final String FILTERED_INST_DERIVATIVES_CACHE = "FILTERED_INST_DERIVATIVES_CACHE";

	public static ENOXJsonObjectBuilder getSubTypes(Context ctx, String type) throws ENOXException {
		return fetchSubTypesFromCache(ctx, type);
	}

	public static ENOXJsonObjectBuilder getLogicalInstanceDerivaties(Context ctx) throws ENOXException {
		return getLogicalInstanceDerivatiesFromCache(ctx);
	}
	
	private static ENOXJsonObjectBuilder fetchSubTypesFromCache(Context ctx, String type) throws ENOXException {
		synchronized(_fetchSubTypesLock) {
			// A new MetaTypeImpl for each call keeps its instance fields private to that call,
			// while the lock serializes access to the shared cache entries.
			return new MetaTypeImpl().fetchSubTypes(ctx, type);
		}
	}
	
	private static ENOXJsonObjectBuilder getLogicalInstanceDerivatiesFromCache(Context ctx) throws ENOXException {

		synchronized(_fetchInstanceDerivatesLock) {
			ENOXContext xctx = ENOXContextManager.getContextManager().getXContext(ctx);
			IENOXCRS crs = ENOXCRSFactory.getXCRS();
			
			StringList allderivedts = (StringList) crs.getCacheObject(xctx, ALL_INST_DERIVATIVES_CACHE);

			ENOXJsonObjectBuilder filtered_derivedts = (ENOXJsonObjectBuilder) crs.getCacheObject(xctx, FILTERED_INST_DERIVATIVES_CACHE);

			boolean isFilteredCacheEmpty = filtered_derivedts == null || filtered_derivedts.isEmpty();
			boolean isCacheEmpty = allderivedts == null || allderivedts.isEmpty();

			if (isCacheEmpty || isFilteredCacheEmpty) {

				StringList uncachedderivates = new StringList();
				uncachedderivates = (StringList) ENOXERKernelTools.getDerivatives(ctx, RFLVPM_LOGICAL_INSTANCE, true, true);

				crs.setCacheObject(xctx, ALL_INST_DERIVATIVES_CACHE, uncachedderivates);

				List<String> fdList = getFilteredInstances(ctx, uncachedderivates);

				filtered_derivedts = new ENOXJsonObjectBuilder();
				// The filtered names are wrapped under the instanceDerivatives key, and this
				// builder object is what gets cached and returned.
				filtered_derivedts.add(INSTANCE_DERIVATIVES_KEY, fdList);

				crs.setCacheObject(xctx, FILTERED_INST_DERIVATIVES_CACHE, filtered_derivedts);

				if (filtered_derivedts == null || filtered_derivedts.isEmpty())
					return filtered_derivedts;

			} else {

				StringList fetchedDerivates = new StringList();
				// Derivatives are fetched on every call, even when both caches are filled, so that
				// schema changes are noticed.
				fetchedDerivates = (StringList) ENOXERKernelTools.getDerivatives(ctx, RFLVPM_LOGICAL_INSTANCE, true, true);

				// Only a result of zero is treated as unchanged; any other value replaces both
				// cache entries.
				int compRes = allderivedts.compareTo(fetchedDerivates);

				if (compRes == 0) {

					filtered_derivedts = (ENOXJsonObjectBuilder) crs.getCacheObject(xctx, FILTERED_INST_DERIVATIVES_CACHE);

					if (filtered_derivedts == null || filtered_derivedts.isEmpty())
						return filtered_derivedts;

				} else {

					StringList setInCache = new StringList();
					// A new StringList copy is cached instead of the list returned by the kernel
					// call.
					setInCache.addAll(fetchedDerivates);
					crs.setCacheObject(xctx, ALL_INST_DERIVATIVES_CACHE, setInCache);

					List<String> fdList = getFilteredInstances(ctx, setInCache);

					filtered_derivedts = new ENOXJsonObjectBuilder();
					filtered_derivedts.add(INSTANCE_DERIVATIVES_KEY, fdList);

					crs.setCacheObject(xctx, FILTERED_INST_DERIVATIVES_CACHE, filtered_derivedts);

					if (filtered_derivedts == null || filtered_derivedts.isEmpty())
						return filtered_derivedts;

				}

			}
			return filtered_derivedts;
		}
	}
	
	/**
	 * Keeps a relationship name only if it is neither hidden nor abstract and has a dictionary
	 * class; the dictionary check is skipped for hidden or abstract ones, and input order is kept.
	 */
	private static List<String> getFilteredInstances(Context ctx, List<String> uncachedderivates) throws ENOXException {
		List<String> filtered_derivedts = new java.util.ArrayList<String>(uncachedderivates.size());
		for (String derivate : uncachedderivates) {
			// The dump gives hidden and abstract as one comma-separated line, read by position
			// below; a parse failure becomes an ENOXException with code 500.
			String out = ExpressionMQL.runMql(ctx, "print relationship $1 select $2 $3 dump", derivate, "hidden", "abstract");
			StringList result = new StringList();
			final String REEXP = ",";
			try {
				result = StringUtil.splitString(out, REEXP);
			} catch (Exception e) {
				throw new ENOXException(500, e.getMessage(), e);
			}
			boolean ishidden = "TRUE".equalsIgnoreCase(result.get(0));
			boolean isAbstract = "TRUE".equalsIgnoreCase(result.get(1));

			if (ishidden || isAbstract)
				continue;

			boolean hasClass = BusMQL.hasDictionaryClass(ctx, derivate, false);

			if (hasClass) {
				filtered_derivedts.add(derivate);
			}
		}
		return filtered_derivedts;
	}
}
