/*
 * Finds the item that owns a manufacturing-plan version. A cached item is reused when set;
 * otherwise the code selects the physical id of the object linked to this version through a
 * managed-root relationship, or through a managed-series relationship when the first gives
 * nothing.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Manufacturing plan version; its item is found through the managed root or managed series relationship.
 */
public class ENOVersioningVersionManufacturingPlan extends ENOVersioningVersionTreeCommon {

	/**
	 * Minimal constructor
	 * @param physicalId
	 * @param factory
	 */
	public ENOVersioningVersionManufacturingPlan(String physicalId, ENOVersioningItemVersionHandlerFactory factory) {
		super(physicalId, factory);
		_isMinorOnly = true;
	}
	
	@Override
	public String getItemId(Context context) throws ENOVersioningException {

		if(null != _item) {
			return _item.getId();
		}
		
		String itemId = null;

		try {		

			StringList sl = new StringList();
			// Relationship names are resolved from schema properties, so the selects follow
			// whatever the context maps these symbolic names to.
			String reserved_root = "to["+PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot")+"].from.physicalid";
			String reserved_series = "to["+PropertyUtil.getSchemaProperty(context, "relationship_ManagedSeries")+"].from.physicalid";
			sl.add(reserved_root);
			sl.add(reserved_series);
			
			BusinessObjectWithSelect bows = getVersionContent().select(context, sl);
			itemId = bows.getSelectData( reserved_root );
			// The root link wins, and the series link is read only when the root select is null or
			// empty, as for a plan reached only through a series relationship.
			if( null == itemId || itemId.isEmpty() ) {
				itemId = bows.getSelectData( reserved_series );
			}


		} catch(MatrixException me) {
			// Any select failure is wrapped in a check exception that carries the original
			// MatrixException.
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ItemFromVersion", me);
		}

		// truncate to 32 characters
		if (32 < itemId.length()) {
			itemId = itemId.substring(0,32);
		}

		return itemId;

	}
}
