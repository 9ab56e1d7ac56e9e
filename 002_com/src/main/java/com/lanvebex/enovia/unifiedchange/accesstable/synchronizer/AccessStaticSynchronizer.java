package com.lanvebex.enovia.unifiedchange.accesstable.synchronizer;

import com.lanvebex.enovia.unifiedchange.accesstable.AccessTable;

import matrix.db.Context;

/**
 * Synchronizer holding a table that is never refreshed from the database.
 *
 */
public class AccessStaticSynchronizer implements AccessTableSynchronizer {

	private AccessTable _accessTable;
	
	/**
	 * Creates a synchronizer wrapping the given table.
	 */
	public AccessStaticSynchronizer(AccessTable table) {
		_accessTable = table;
	}
	
	/**
	 * Left empty on purpose: the table is fixed at construction.
	 */
	@Override
	public void update(Context context) throws Exception {
		
	}
	
	@Override
	public AccessTable getAccessTable() {
		return _accessTable;
	}
}
