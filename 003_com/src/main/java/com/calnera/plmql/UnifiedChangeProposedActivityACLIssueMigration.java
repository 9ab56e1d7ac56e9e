/*
 * Supplies the migration framework with Change Action objects and the processor that repairs the
 * access of their Proposed Activities. createObjectIterator resolves the Change Action type
 * through its schema property and pages through every object of that type, selecting only "id". If
 * the name does not resolve, it returns an empty iterator and the run does nothing. Each batch
 * goes to a new UnifiedChangeProposedActivityACLIssueMigrationProcessor, and supportMultiThreading
 * lets the framework process batches in parallel.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;

import java.util.ArrayList;
import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeProposedActivityACLIssueMigration implements IDataMigration<BusinessObjectWithSelect> {
	private final XLogger _log = XLoggerFactory.getXLogger("UnifiedChangeProposedActivityACLIssueMigration");

	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
		_log.debug("createObjectIterator start at : " + System.currentTimeMillis());

		String typeChangeActionSchemaProperty = PropertyUtil.getSchemaProperty(context, "type_ChangeAction"); 
		// Null, empty, or the key itself returned unchanged all count as an unresolved type, and
		// the query is skipped rather than run against a name that is not a real type.
		if(typeChangeActionSchemaProperty != null && !typeChangeActionSchemaProperty.isEmpty() && !typeChangeActionSchemaProperty.equals("type_ChangeAction")) {
			Query changeActionSearchQuery = new Query();
			changeActionSearchQuery.setBusinessObjectType(typeChangeActionSchemaProperty);
			StringList selectables = new StringList();
			selectables.add("id");
			// "id" is the only value the processor reads from each Change Action; 1024 is the page
			// size passed to the iterator.
			QueryIterator queryIterator = changeActionSearchQuery.getIterator(context, selectables, (short)1024);
			return new IteratorAdapterForBO(queryIterator); 
		} else {
			// An empty iterator yields no batches, so process is never called.
			return new ArrayList<BusinessObjectWithSelect>().iterator();
		}
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new UnifiedChangeProposedActivityACLIssueMigrationProcessor();
	}
}
