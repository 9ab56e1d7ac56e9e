/*
 * Gathers every path whose owner is to be migrated and hands the owners' ids to a multi-threaded
 * data migration. init checks its arguments for a test flag and then runs two path queries. The
 * first query takes paths starting at "Configuration Feature" or "Configuration Option" objects,
 * and the second takes paths starting at "Configuration Options" relationships. Each result is
 * grouped by owner id into a map, and a list of distinct owner ids is kept; both live in the
 * session cache through CacheUtil. createObjectIterator reads that cached id list, so it depends
 * on init having run first, and close removes both cache entries.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.MTParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.util.StringList;

/**
 * This class is collecting all the Semantic Relations and PathsToBeMigrated.
 * 
 */

public class xModelTypesPathMigrationOnPremise implements IDataMigration<String> {

	private static final String TRACEKEY = "com.lanvebex.enovia.configuration.modeler.migration.xModelTypesPathMigrationOnPremise";
	/**
	 * Set by init when any argument equals ODT_MIGRATION_TEST, ignoring case; in this code its
	 * only effect is tracing an environment value during the query setup.
	 */
	private boolean _bODT_MIGRATION_TEST = false;
	private boolean _pathMigration = false;
	/**
	 * Used three ways: as an object select, as the extra select list given to getIterator, and as
	 * the key for getSelectData when grouping results, so all three must stay the same string.
	 */
	private final String SELECT_PATH_OWNER_PID = "owner.id";

	public xModelTypesPathMigrationOnPremise() {
	}

	/**
	 * Returns true unconditionally, so the migration declares that its objects may be processed
	 * concurrently.
	 */
	public boolean supportMultiThreading() {
		final String METHOD_NAME = "supportMultiThreading";
		ConfigTrace.TraceIn(TRACEKEY, METHOD_NAME);
		ConfigTrace.TraceOut(TRACEKEY);
		return true;
	}

	public IDataMigrationProcessor<String> createObjectProcessor() {
		final String METHOD_NAME = "createObjectProcessor";
		ConfigTrace.TraceIn(TRACEKEY, METHOD_NAME);
		ConfigTrace.TraceOut(TRACEKEY);
		return new xModelTypesPathMigrationOnPremiseProcessor();
	}

	/**
	 * Iterates over the path owner ids collected during init.
	 */
	public Iterator<String> createObjectIterator(Context context) throws Exception {
		final String METHOD_NAME = "createObjectIterator";
		ConfigTrace.TraceIn(TRACEKEY, METHOD_NAME);
		Iterator<String> iterator = null;
		try {
			// The cached list is written by setQuriedPathTypeData during init; if init stored
			// nothing or never ran, an empty list is substituted so callers get an empty iterator
			// instead of null.
			List<String> listPathOwnerPids = (List<String>) CacheUtil.getCacheObject(context,
					"XMODELTYPE_MIGRATION_PATH_OWNER_PIDS");
			if (null == listPathOwnerPids)
				listPathOwnerPids = new ArrayList<String>();

			ConfigTrace.Trace(TRACEKEY, "Path " + METHOD_NAME + " - owner path list size=" + listPathOwnerPids.size());
			iterator = listPathOwnerPids.iterator();
		} catch (Exception e) {
			// Any failure, including a ClassCastException from the unchecked cache cast, is
			// rethrown wrapped in a plain Exception.
			throw new Exception(e);
		}
		ConfigTrace.TraceOut(TRACEKEY);
		return iterator;
	}

	public void init(Context context, MTParameters mtParms, String[] args) throws Exception {
		final String METHOD_NAME = "init";
		ConfigTrace.TraceIn(TRACEKEY, METHOD_NAME);
		long timeInit = System.currentTimeMillis();
		ConfigTrace.Trace(TRACEKEY, "Initializing xModelTypesPathMigrationOnPremise.....");

		// Stops at the first matching argument; the loop dereferences args, so it must not be
		// null.
		for (String anArg : args) {
			if ("ODT_MIGRATION_TEST".equalsIgnoreCase(anArg)) {
				_bODT_MIGRATION_TEST = true;
				break;
			}
		}

		// The whole query and grouping runs here, which is what fills the cache that
		// createObjectIterator reads.
		getPathTypeDataMap(context);
		ConfigTrace.Trace(TRACEKEY, "Initialization of xModelTypesPathMigrationOnPremise is done: "
				+ (System.currentTimeMillis() - timeInit));
		ConfigTrace.TraceOut(TRACEKEY);
	}

	/**
	 * Releases the cached path data.
	 */
	public void close(Context context) {
		final String METHOD_NAME = "close";
		ConfigTrace.TraceIn(TRACEKEY, METHOD_NAME);
		try {
			ConfigTrace.Trace(TRACEKEY, "Releasing cached data for xModelTypesPathMigrationOnPremise...");
			// Both keys written during init are removed; any exception from removal is swallowed
			// so closing always reaches the final trace calls.
			CacheUtil.removeCacheObject(context, "XMODELTYPE_MIGRATION_PATH_OWNER_DATA");
			CacheUtil.removeCacheObject(context, "XMODELTYPE_MIGRATION_PATH_OWNER_PIDS");
		} catch (Exception e) {
		}

		ConfigTrace.Trace(TRACEKEY, "Closing xModelTypesPathMigrationOnPremise...");
		ConfigTrace.TraceOut(TRACEKEY);
	}

	/**
	 * This method is retrieving the PathType Data and add it to a Hash Map
	 * Query all the required info about path and its elements
	 * Get all the path for rel and bus
	 */
	private void getPathTypeDataMap(Context context) throws Exception {
		final String METHOD_NAME = "getPathTypeDataMap";
		ConfigTrace.TraceIn(TRACEKEY, METHOD_NAME);
		long timeMethod = System.currentTimeMillis();
		ConfigTrace.Trace(TRACEKEY, METHOD_NAME + " starts...");
		PathQueryIterator pathIterator = null;
		PathQuery pathQuery = new PathQuery();
		try {
			StringList objectSelects = new StringList();
			objectSelects.add("id");
			objectSelects.add("type");
			objectSelects.add(SELECT_PATH_OWNER_PID);
			objectSelects.add("element[0].type");
			objectSelects.add("element[0].physicalid");
			objectSelects.add("element[1].type");
			objectSelects.add("element[1].physicalid");

			// Comma-separated path type names passed as one string to setPathType; both queries
			// below share this setting.
			String pathType = "Expression Criteria,SemanticRelation,Proposed Activity.Where,Proposed Activity.What,Proposed Activity.Why,Realized Activity.Where,Realized Activity.Before,Realized Activity.After";
			String selectPathOwner = SELECT_PATH_OWNER_PID;

			List<String> listConfigFeatureAndOption = new ArrayList<String>(2);
			listConfigFeatureAndOption.add("Configuration Feature");
			listConfigFeatureAndOption.add("Configuration Option");

			List<String> listConfigOptions = new ArrayList<String>(1);
			listConfigOptions.add("Configuration Options");

			// The environment value is only written to the trace; it does not change the query.
			if (_bODT_MIGRATION_TEST) {
				String uuid = System.getenv("ADL_ODT_UUID");// this is being used for ODT test purpose
				ConfigTrace.Trace(TRACEKEY, "ODT_UUID used for path test: " + uuid);
			}

			pathQuery.setPathType(pathType);
			pathQuery.setCriterion(PathQuery.STARTS_WITH_BUS_TYPE, listConfigFeatureAndOption);

			long timeBusQuery = System.currentTimeMillis();
			pathIterator = pathQuery.getIterator(context, objectSelects, (short) 1024, new StringList(selectPathOwner));
			ConfigTrace.Trace(TRACEKEY,
					METHOD_NAME + " - Path Query on Bus End at : " + (System.currentTimeMillis() - timeBusQuery));
			// The bus-side results are stored in the cache before the second query runs, so the
			// rel-side pass below adds to them rather than starting over.
			setQuriedPathTypeData(context, pathIterator);

			// The same PathQuery object, with its path type and selects, is reused; only the
			// starting criterion is set again for the relationship-side query.
			pathQuery.setCriterion(PathQuery.STARTS_WITH_REL_TYPE, listConfigOptions);
			long timeRelQuery = System.currentTimeMillis();
			pathIterator = pathQuery.getIterator(context, objectSelects, (short) 1024, new StringList(selectPathOwner));
			ConfigTrace.Trace(TRACEKEY,
					METHOD_NAME + " - Path Query on Rel End at : " + (System.currentTimeMillis() - timeRelQuery));
			setQuriedPathTypeData(context, pathIterator);

			if (pathIterator != null) {
				pathIterator.close();
			}
		} catch (Exception exc) {
			throw new Exception(exc);
		} finally {
			if (pathQuery != null) {
				pathQuery.close(context);
			}
		}

		ConfigTrace.Trace(TRACEKEY, "Path data map is created.");
		ConfigTrace.Trace(TRACEKEY,
				METHOD_NAME + " End at : " + (System.currentTimeMillis() - timeMethod));
		ConfigTrace.TraceOut(TRACEKEY);
	}

	/**
	 * This method is retrieving the PathType Data and add it to a Hash Map
	 */
	private void setQuriedPathTypeData(Context context, PathQueryIterator pathIt) throws Exception {
		final String METHOD_NAME = "setQuriedPathTypeData";
		ConfigTrace.TraceIn(TRACEKEY, METHOD_NAME);
		long timeMethod = System.currentTimeMillis();
		ConfigTrace.Trace(TRACEKEY, METHOD_NAME + " starts...");
		try {
			// Reading any existing cache entries lets the two calls from getPathTypeDataMap
			// accumulate. For example, if owner A has two paths from the bus query and one from
			// the rel query, A ends with three paths while appearing once in the id list.
			Map<String, List<PathWithSelect>> mapPathOwnerIdAndPathData = (Map<String, List<PathWithSelect>>) CacheUtil
					.getCacheObject(context, "XMODELTYPE_MIGRATION_PATH_OWNER_DATA");
			List<String> listPathOwnerPids = (List<String>) CacheUtil.getCacheObject(context,
					"XMODELTYPE_MIGRATION_PATH_OWNER_PIDS");

			if (null == mapPathOwnerIdAndPathData)
				mapPathOwnerIdAndPathData = new HashMap<String, List<PathWithSelect>>();

			if (null == listPathOwnerPids)
				listPathOwnerPids = new ArrayList<String>();

			int pathCount = 0;
			while (pathIt.hasNext()) {
				pathCount++;
				long timeObject = System.currentTimeMillis();
				ConfigTrace.Trace(TRACEKEY, "Reading Path Query=" + pathCount);

				long timeQueryNext = System.currentTimeMillis();
				// Each element is cast to PathWithSelect, so the iterator is expected to yield
				// only that type.
				PathWithSelect pathData = (PathWithSelect) pathIt.next();
				ConfigTrace.Trace(TRACEKEY,
						"Next Path Query time=" + (System.currentTimeMillis() - timeQueryNext));

				long timeQuerySelect = System.currentTimeMillis();
				String determinePathOwnerPID = pathData.getSelectData(SELECT_PATH_OWNER_PID);
				ConfigTrace.Trace(TRACEKEY,
						"Next Path Query Select Data time=" + (System.currentTimeMillis() - timeQuerySelect));

				ConfigTrace.Trace(TRACEKEY, "Path Owner PID=" + determinePathOwnerPID);
				long timeAdd = System.currentTimeMillis();

				// A first sighting of an owner creates its path list and appends the id to the
				// owner list, so the list holds each id once in first-seen order. Later paths for
				// the same owner only join the existing path list.
				if (mapPathOwnerIdAndPathData.containsKey(determinePathOwnerPID)) {
					List<PathWithSelect> alPath = mapPathOwnerIdAndPathData.get(determinePathOwnerPID);
					alPath.add(pathData);
				} else {
					List<PathWithSelect> listPathData = new ArrayList<PathWithSelect>();
					listPathData.add(pathData);
					mapPathOwnerIdAndPathData.put(determinePathOwnerPID, listPathData);
					listPathOwnerPids.add(determinePathOwnerPID);
				}
				ConfigTrace.Trace(TRACEKEY,
						"Next Path Query Select Data time=" + (System.currentTimeMillis() - timeAdd));
				ConfigTrace.Trace(TRACEKEY,
						"Reading Path Query End at : " + (System.currentTimeMillis() - timeObject));
			}// end while it

			// Both objects are written back even when the iterator was empty, so after init the
			// cache keys exist, possibly with empty contents.
			CacheUtil.setCacheObject(context, "XMODELTYPE_MIGRATION_PATH_OWNER_DATA",
					mapPathOwnerIdAndPathData);
			CacheUtil.setCacheObject(context, "XMODELTYPE_MIGRATION_PATH_OWNER_PIDS",
					listPathOwnerPids);
		} catch (Exception exc) {
			throw new Exception(exc);
		} finally {
			// The iterator passed in is always closed here, so a caller cannot reuse it after this
			// method returns.
			if (pathIt != null) {
				pathIt.close();
			}
		}

		ConfigTrace.Trace(TRACEKEY,
				METHOD_NAME + " End at : " + (System.currentTimeMillis() - timeMethod));
		ConfigTrace.TraceOut(TRACEKEY);
	}
}
