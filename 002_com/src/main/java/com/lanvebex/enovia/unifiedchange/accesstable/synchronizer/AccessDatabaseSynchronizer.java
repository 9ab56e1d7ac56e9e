package com.lanvebex.enovia.unifiedchange.accesstable.synchronizer;

import com.lanvebex.enovia.unifiedchange.accesstable.AccessTable;
import com.lanvebex.enovia.unifiedchange.accesstable.AccessTableInstanceHandler;
import com.lanvebex.enovia.unifiedchange.kernelutils.ECMMqlCommand;
import com.lanvebex.enovia.unifiedchange.kernelutils.MqlCommand;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.io.StringReader;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class contains the logic to synchronize a table with a PageObject content in the database, by syncing an instance of AccessTable contained.
 * The table is also public for others to be able to grab only the data they need (for example to check security with an AccessGrid).
 *
 */
public class AccessDatabaseSynchronizer implements AccessTableSynchronizer {

	protected static final XLogger _log = XLoggerFactory.getXLogger("AccessTableCommon");
	
	private AccessTable _accessTable;
	private String _pageObjectName;
	private String _experience;
	private String _lastModified;
	private ECMMqlCommand _mql;
	
	/**
	 * Creates a table synchronizer wrapping the given table.
	 * 
	 * @param pageObjectName : the name of the PageObject in the database that is the source of data
	 */
	public AccessDatabaseSynchronizer(String pageObjectName, AccessTable table) {
		_accessTable = table;
		_pageObjectName = pageObjectName;
		_experience = table.getExperienceName();
		_mql = new MqlCommand();
	}
	
	/**
	 * Creates a table synchronizer wrapping the given table.
	 * 
	 * @param pageObjectName : the name of the PageObject in the database that is the source of data
	 * @param command : the command runner used to query the database
	 */
	public AccessDatabaseSynchronizer(String pageObjectName, AccessTable table, ECMMqlCommand command) {
		_accessTable = table;
		_pageObjectName = pageObjectName;
		_experience = table.getExperienceName();
		_mql = command;
	}
	
	@Override
	public AccessTable getAccessTable() {
		return _accessTable;
	}

	@Override
	synchronized public void update(Context context) throws Exception {
		if (checkIsUpToDate(context)) {
			return;
		}
		_log.trace("is not up to date, retrieving modified content from : {}", _pageObjectName);
		
		// The PageObject content must be a JSON array of objects, each carrying a string
		// "experience"; an object without it makes getString throw.
		String content = _mql.mqlCommand(context, "print PageObject $1 select $2 dump",
				_pageObjectName, "content");
		JsonArray mainArray = Json.createReader(new StringReader(content)).readArray();
		
		boolean found = false;
		for (JsonObject obj : mainArray.getValuesAs(JsonObject.class)) {
			// Only the first object whose experience matches is applied; later duplicates are
			// ignored.
			if (obj.getString("experience").equals(_experience)) {
				_accessTable.deserialize(obj);
				found = true;
				break;
			}
		}
		// When this experience no longer exists in the content, the table keeps its old data and
		// this synchronizer is dropped from the handler cache.
		if (!found) {
	    	AccessTableInstanceHandler.getAccessTableInstanceHandler(context).removeSynchronizerFromCache(_experience);
	    }
	}
	
	/**
	 * Records the new stamp before the content is read, so if reading or parsing then fails, the
	 * next update sees an equal stamp and skips the reload.
	 */
	private boolean checkIsUpToDate(Context context) throws Exception {
		String modifiedStamp = _mql.mqlCommand(context, "print PageObject $1 select $2 dump",
				_pageObjectName, "modified");
		_log.trace("modifiedStamp : {}", modifiedStamp);
		_log.trace("lastModifiedStamp : {}", _lastModified);

		// The first call always reloads, because _lastModified starts null and equals(null) is
		// false.
		if (modifiedStamp.equals(_lastModified)) {
			return true;
		}
		_lastModified = modifiedStamp;
		return false;
	}
}
