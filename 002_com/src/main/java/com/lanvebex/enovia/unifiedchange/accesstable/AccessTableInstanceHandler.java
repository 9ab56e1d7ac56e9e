/*
 * Keeps one registry per tenant of access-table synchronizers keyed by experience name, creating
 * it on the first request for that tenant. Tables come from a page object whose content is a JSON
 * array with one table per element, from a group whose synchronizers AccessTableUpdater builds, or
 * from a local JSON string or stream of which only the first element is read. Page tables get
 * database synchronizers and local ones get static synchronizers. Callers fetch a table by name
 * with getInstanceTable after one of the instantiate methods has registered it.
 */
package com.lanvebex.enovia.unifiedchange.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;
import com.lanvebex.enovia.unifiedchange.accesstable.synchronizer.AccessDatabaseSynchronizer;
import com.lanvebex.enovia.unifiedchange.accesstable.synchronizer.AccessStaticSynchronizer;
import com.lanvebex.enovia.unifiedchange.accesstable.synchronizer.AccessTableSynchronizer;
import com.lanvebex.enovia.unifiedchange.accesstable.synchronizer.AccessTableUpdater;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class AccessTableInstanceHandler {
	protected static final XLogger _log = XLoggerFactory.getXLogger("AccessTableCommon");

	/**
	 * A plain HashMap read and written only inside a synchronized static method.
	 */
	private static Map<String, AccessTableInstanceHandler> instantiatedHandlers = new HashMap<>();

	/**
	 * Keyed by each table's experience name; the instantiate methods and getInstanceTable
	 * synchronize on the handler.
	 */
	private Map<String, AccessTableSynchronizer> instantiatedAccessTables = new HashMap<>();

	private AccessTableInstanceHandler() {
	}

	public static synchronized AccessTableInstanceHandler getAccessTableInstanceHandler(Context context) {
		// The context's tenant string is the key, so contexts of the same tenant share one
		// handler.
		AccessTableInstanceHandler instance = instantiatedHandlers.get(context.getTenant());
		if (instance == null) {
			instance = new AccessTableInstanceHandler();
			instantiatedHandlers.put(context.getTenant(), instance);
		}
		return instance;
	}

	/**
	 * Throws instead of returning null, so callers can check containsTable first when a table may
	 * be missing.
	 */
	public synchronized AccessTableSynchronizer getInstanceTable(String table) throws NoSuchElementException {
		_log.trace("Retrieving access table {}", table);
		AccessTableSynchronizer instance = instantiatedAccessTables.get(table);
		if (instance == null) {
			throw new NoSuchElementException("Table " + table + " is not instantiated");
		}
		return instance;
	}

	public boolean containsTable(String table) {
		return instantiatedAccessTables.containsKey(table);
	}

	public synchronized void instantiateDatabaseDynamicTable(Context context, String pageObject,
			List<AccessValueItf> colValues) throws Exception {
		_log.trace("instantiateDatabaseDynamicTable start {}", pageObject);

		// Reads the page object's content through MQL; the content must parse as a JSON array of
		// table objects.
		String contents = MqlUtil.mqlCommand(context, "print PageObject $1 select $2 dump", pageObject, "content");

		JsonArray experiencePilotedTable = Json.createReader(new StringReader(contents)).readArray();
		for (JsonObject experimentPilotedGroup : experiencePilotedTable.getValuesAs(JsonObject.class)) {
			AccessTable accessTable = new AccessTable(colValues);
			accessTable.deserialize(experimentPilotedGroup);
			// A table whose experience name is already registered replaces the earlier
			// synchronizer.
			instantiatedAccessTables.put(accessTable.getExperienceName(),
					new AccessDatabaseSynchronizer(pageObject, accessTable));
			_log.trace("synchronizer {} instantiated", accessTable.getExperienceName());
		}
		_log.trace("instantiateDatabaseDynamicTable end {}", pageObject);
	}

	public synchronized void instantiateDatabaseGroupTable(Context context, String group, List<AccessValueItf> colValues)
			throws Exception {
		_log.trace("instantiateDatabaseDynamicTable start {}", group);

		// The updater decides which synchronizers belong to the group, and each one is registered
		// under its table's experience name.
		List<AccessTableSynchronizer> synchronizers = AccessTableUpdater.getAccessTableUpdater(context)
				.instantiateSynchronizers(context, group, colValues);

		for (AccessTableSynchronizer synchronizer : synchronizers) {
			instantiatedAccessTables.put(synchronizer.getAccessTable().getExperienceName(), synchronizer);
		}

		_log.trace("instantiateDatabaseDynamicTable end {}", group);
	}

	public synchronized void instantiateLocalStaticTable(String source, List<AccessValueItf> colValues)
			throws Exception {
		_log.trace("instantiateLocalStaticTable start");
		JsonArray experiencePilotedTable = Json.createReader(new StringReader(source)).readArray();
		// Only the first array element is used, and an empty array throws here.
		JsonObject experimentPilotedGroup = experiencePilotedTable.getJsonObject(0);
		AccessTable accessTable = new AccessTable(colValues);
		accessTable.deserialize(experimentPilotedGroup);
		instantiatedAccessTables.put(accessTable.getExperienceName(), new AccessStaticSynchronizer(accessTable));
		_log.trace("instantiateLocalStaticTable end");
	}

	public synchronized void instantiateLocalStaticTable(InputStream source, List<AccessValueItf> colValues)
			throws Exception {
		_log.trace("instantiateLocalStaticTable start");
		// Reads the stream the same way the string overload reads its text.
		JsonArray experiencePilotedTable = Json.createReader(source).readArray();
		JsonObject experimentPilotedGroup = experiencePilotedTable.getJsonObject(0);
		AccessTable accessTable = new AccessTable(colValues);
		accessTable.deserialize(experimentPilotedGroup);
		instantiatedAccessTables.put(accessTable.getExperienceName(), new AccessStaticSynchronizer(accessTable));
		_log.trace("instantiateLocalStaticTable end");
	}

	public void addSynchronizerToCache(String synchronizerName, AccessTableSynchronizer synchronizer) {
		// Unlike the instantiate methods, this keeps an existing entry of the same name.
		instantiatedAccessTables.putIfAbsent(synchronizerName, synchronizer);
	}

	public void removeSynchronizerFromCache(String synchronizerName) {
		// After removal, getInstanceTable throws for this name until it is registered again.
		instantiatedAccessTables.remove(synchronizerName);
	}
}
