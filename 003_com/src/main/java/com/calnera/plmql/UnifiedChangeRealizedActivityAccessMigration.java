/*
 * Feeds the framework the Realized Activity objects whose inherited access must be rebuilt.
 * createObjectIterator resolves the Realized Activity type through its schema property. When that
 * works, it queries every object of the type, selecting id, access and composer; otherwise it
 * returns an empty iterator. Each batch goes to a new
 * UnifiedChangeRealizedActivityAccessMigrationProcessor, and batches may run on several threads.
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

public class UnifiedChangeRealizedActivityAccessMigration implements IDataMigration<BusinessObjectWithSelect> {

	private final XLogger _log = XLoggerFactory.getXLogger("UnifiedChangeRealizedActivityAccessMigration");

	@Override
	public boolean supportMultiThreading() {
			return true;
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
			_log.debug("createObjectIterator start at : " + System.currentTimeMillis());
			String propertyTypeSchemaProperty = PropertyUtil.getSchemaProperty(context, "type_RealizedActivity");

			// A null, empty or unchanged key is taken to mean the type is not registered, and no
			// query runs.
			if(propertyTypeSchemaProperty != null && !propertyTypeSchemaProperty.isEmpty() && !propertyTypeSchemaProperty.equals("type_RealizedActivity")) { 

					Query propertySearchQuery = new Query();
					propertySearchQuery.setBusinessObjectType(propertyTypeSchemaProperty);
					StringList selectables = new StringList();
					selectables.add("id");
					selectables.add("access");
                    // The processor checks "access" for the inheritance comment and uses
                    // "composer" as the grantor.
                    selectables.add("composer");

					QueryIterator queryIterator = propertySearchQuery.getIterator(context, selectables, (short)1024);
					return new IteratorAdapterForBO(queryIterator); 


			} else {
					// An empty iterator means no batches are created.
					return new ArrayList<BusinessObjectWithSelect>().iterator();
			}
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
			return new UnifiedChangeRealizedActivityAccessMigrationProcessor();
	}
}
