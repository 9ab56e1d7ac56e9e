package com.lanvebex.enovia.unifiedchange.accesstable.synchronizer;

import com.lanvebex.enovia.unifiedchange.accesstable.AccessTable;

import matrix.db.Context;

/**
 * Keeps an AccessTable in sync with its source and gives access to it.
 *
 */
public interface AccessTableSynchronizer {
	
	/**
	 * Synchronizes the wrapped table with its source if needed.
	 * 
	 * @param context : the database context
	 */
	public void update(Context context) throws Exception;
	
	/**
	 * Returns the wrapped table; callers read it after calling update to see current data.
	 */
	public AccessTable getAccessTable();
}
