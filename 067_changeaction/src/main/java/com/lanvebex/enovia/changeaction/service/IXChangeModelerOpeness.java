/*
 * Offers one optional hook whose default returns null, so callers must handle null unless an
 * implementation overrides it.
 */
package com.lanvebex.enovia.changeaction.service;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public interface IXChangeModelerOpeness {

	public default List<BusinessObjectWithSelect> getOrderFromObject(Context ctx, String objectPid, StringList selectables) throws Exception {
		return null;
	}

}
