/*
 * Hands every object of the Model type, with its physical id and name, to UnitMigrationProcessor
 * in batches from several threads. init must run first: it stops the run with an exception when
 * MigrationUtils reports the PrecomputedCfgFilter interface missing. It then reads the
 * configuration parameters. An ODT_MIGRATION_TEST parameter narrows the later query to names
 * ending with the ADL_ODT_UUID environment value. A Migrate parameter switches the static _mode
 * from Simulate to Migrate.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.enovia.configuration.modeler.migration.util.MigrationUtils;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

public class UnitMigration implements IDataMigration<BusinessObjectWithSelect> {

	 private String strTraceKey = "UNITMIGRATION";
	 /**
	  * Set only by init, so it must be set before createObjectIterator reads it.
	  */
	 private boolean _bODT_MIGRATION_TEST = false;
	 /**
	  * Static, so a Migrate parameter seen by any instance's init changes the mode for every
	  * instance in the JVM; nothing here sets it back to Simulate.
	  */
	 public static String _mode = "Simulate";
	/**
	 * This migration supports multi-threading
	 */
	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	/**
	 * Get the object processor service
	 */
	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new UnitMigrationProcessor();
	}

	/**
	 * Iterates over all Model objects
	 */
	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
		ConfigTrace.TraceIn( strTraceKey, "createObjectIterator" );
		QueryIterator it = null;
		try
		{
			long startTime = System.currentTimeMillis();
			Query query = new Query();
			String typePattern = PropertyUtil.getSchemaProperty(context,"type_Model");
			ConfigTrace.Trace(strTraceKey, "Type Pattern - " + typePattern);
			query.setBusinessObjectType(typePattern); 
			query.setVaultPattern("*");
			// If ADL_ODT_UUID is not set, getenv returns null and the name pattern becomes the
			// literal "*null".
			if(_bODT_MIGRATION_TEST == true)
				query.setBusinessObjectName("*"+System.getenv("ADL_ODT_UUID"));
			
			StringList select = new StringList();
			select.add("physicalid");
			select.add("name");

			it = query.getIterator(context, select, (short) 1024);
			ConfigTrace.Trace(strTraceKey, "Time taken by createObjectIterator is - " + (System.currentTimeMillis() - startTime )+ " milliseconds");
		}
		catch (Exception e)
		{
			ConfigTrace.Trace(strTraceKey, "ERROR - " + e.getMessage());
			throw e;
		}
		finally
		{
			// The trace is closed in finally, so it is balanced on both the success and the error
			// path.
			ConfigTrace.TraceOut( strTraceKey );
		}
		// Reached only when the query succeeded; an exception from the try has already been traced
		// and rethrown.
		return new IteratorAdapterForBO(it);
	}

	@Override
	public void init(Context context, MTParameters mtParameters, String[] configParameters) throws Exception {
		ConfigTrace.TraceIn( strTraceKey, "init" );
		// Migration runs only if the PrecomputedCfgFilter interface exists.
		if(new MigrationUtils().checkIfPreComputedFilterInterfaceExists(context) == false) {
			// The trace is closed before throwing because the exception bypasses the TraceOut at
			// the end of init.
			ConfigTrace.TraceOut( strTraceKey );
			throw new Exception("The PrecomputedCfgFilter interface does not exist in the database, hence migration process exit");
		}
		
		// Parameters match case-insensitively in any order. Unknown values are ignored, and with
		// no parameters the run stays in Simulate mode without test filtering.
		if(configParameters != null && configParameters.length > 0) {
			for(String sParam : configParameters) {
				if("ODT_MIGRATION_TEST".equalsIgnoreCase(sParam)) {
					_bODT_MIGRATION_TEST = true;
				}
				else if("Migrate".equalsIgnoreCase(sParam)) {
					_mode = "Migrate";
				}
			}
			ConfigTrace.Trace(strTraceKey, "_bODT_MIGRATION_TEST - " + _bODT_MIGRATION_TEST + " , _mode - " + _mode);
		}
		
		ConfigTrace.TraceOut( strTraceKey );
	}

	@Override
	public void close(Context context) {
		//Nothing to do 
	}

}
