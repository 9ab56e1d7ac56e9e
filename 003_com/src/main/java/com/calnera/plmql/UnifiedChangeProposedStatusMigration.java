/*
 * Selects Proposed Activities that are Complete but not yet flagged as automated, and hands them
 * to UnifiedChangeProposedStatusMigrationProcessor. Unlike the access migrations, the type name is
 * used as written rather than resolved through a schema property, so the query always runs.
 * Batches may be processed on several threads.
 */
package com.calnera.plmql;

import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeProposedStatusMigration implements IDataMigration<BusinessObjectWithSelect> {
	private final XLogger _log = XLoggerFactory.getXLogger("UnifiedChangeProposedStatusMigration");

	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
		_log.debug("createObjectIterator start at : " + System.currentTimeMillis());
		Iterator<BusinessObjectWithSelect> iterator = null;

		Query query = new Query();
		query.setBusinessObjectType("Proposed Activity");
		// Both conditions must hold. Once the processor sets automation to TRUE, an object no
		// longer matches this filter.
		query.setWhereExpression("attribute[Proposed Activity Status]=='Complete' && attribute[Proposed Activity Automation]==FALSE");
		StringList selectables = new StringList();
		selectables.add("physicalid");
		// Only "physicalid" and "attribute[Proposed Operation]" are fetched, and the processor
		// reads only the operation.
		selectables.add("attribute[Proposed Operation]");
		QueryIterator queryIterator = query.getIterator(context, selectables, (short) 1024);
		iterator = new IteratorAdapterForBO(queryIterator);
		return iterator;

	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new UnifiedChangeProposedStatusMigrationProcessor();
	}

}
