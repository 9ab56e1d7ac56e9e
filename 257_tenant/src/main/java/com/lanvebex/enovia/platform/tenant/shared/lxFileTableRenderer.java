/*
 * Rewrites values of the lxalias and fxalias columns (name matched case-insensitively), replacing
 * the source tenant with the destination tenant; all other values pass through unchanged.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.schema.Column;
import com.lanvebex.platform.schema.Table;

/**
 * Handle aliases mapping
 */
public class lxFileTableRenderer implements ColumnValueRenderer {

	@Override
	public Object render(String pSourceTenant, String pDestinationTenant,
			Table pTable, Column pColumn, Object pValue) {
		if (pColumn.getName().toLowerCase().equals("lxalias") || pColumn.getName().toLowerCase().equals("fxalias")) {
			// Replace the source tenant inside the alias value
			String lValueStr = (String) pValue;
			// Every occurrence is replaced: source "t1", destination "t2" turns "t1_a" into
			// "t2_a". Null values and values without the source tenant are returned as given.
			if (lValueStr != null && lValueStr.indexOf(pSourceTenant) != -1) 
				return lValueStr.replace(pSourceTenant, pDestinationTenant);
		}
		return pValue;
	}
}
