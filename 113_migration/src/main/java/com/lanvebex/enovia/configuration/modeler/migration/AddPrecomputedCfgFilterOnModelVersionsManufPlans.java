/*
 * Sets up a data migration, declared as multithreading-capable, over business objects of the
 * schema's Model type. init first stops the run if the PrecomputedCfgFilter interface is missing,
 * then reads the run flags. createObjectIterator queries the Model objects, selecting physicalid
 * and name, and wraps the result for the framework, which hands the objects to processors from
 * createObjectProcessor. The mode set in init lives in a public static field that the processor
 * reads, so a "Migrate" argument here decides whether the processor writes anything.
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

public class AddPrecomputedCfgFilterOnModelVersionsManufPlans implements IDataMigration<BusinessObjectWithSelect>{

	/**
	 * Same trace key string the processor uses.
	 */
	private String LOGGER = "MVsAndMPsMIGRATION";
	/**
	 * Set only by init; when true, createObjectIterator narrows the query by name.
	 */
	private boolean _bODT_MIGRATION_TEST = false;
	/**
	 * Static so the processor class can read it; any value other than "Migrate" makes processing
	 * log-only.
	 */
	public static String _mode = "Simulate";
	
	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new AddPrecomputedCfgFilterOnModelVersionsManufPlansProcessor();
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
		ConfigTrace.TraceIn(LOGGER, "createObjectIterator");
		QueryIterator qiter = null;

		try{
			long lTime = System.currentTimeMillis();
			// Resolves the symbolic schema name to the real type name used in the query.
			String strTypePattern = PropertyUtil.getSchemaProperty(context, "type_Model");
			ConfigTrace.Trace(LOGGER, "Type Pattern - " + strTypePattern);
			Query query = new Query();
			query.setBusinessObjectType(strTypePattern);
			query.setVaultPattern("*");
						
			if (_bODT_MIGRATION_TEST){
				query.setBusinessObjectName("*"+System.getenv("ADL_ODT_UUID"));
			}

			StringList busSelectList = new StringList();
			// The processor reads exactly these two selects, physicalid and name, from each
			// object.
			busSelectList.add("physicalid");
			busSelectList.add("name");
			qiter = query.getIterator(context, busSelectList, (short) 1024);
			
			lTime = System.currentTimeMillis() - lTime;
			ConfigTrace.Trace(LOGGER, "Time taken by createObjectIterator is - "+lTime+" milliseconds");
		} catch (Exception ex) {
			ConfigTrace.Trace(LOGGER, "ERROR - "+ex.getMessage());
			ConfigTrace.TraceOut(LOGGER);
			throw ex;
		}
		
		return new IteratorAdapterForBO(qiter);
	}

	@Override
	public void init(Context context, MTParameters arg1, String[] args) throws Exception {
		ConfigTrace.TraceIn(LOGGER, "init");
		MigrationUtils migrUtils = new MigrationUtils();
		// Checked before any argument is read, so a missing interface aborts even a simulation.
		boolean bInterfaceCreated = migrUtils.checkIfPreComputedFilterInterfaceExists(context);
		if(!bInterfaceCreated){
			ConfigTrace.TraceOut(LOGGER);					
			throw new Exception("The PrecomputedCfgFilter interface does not exist in the database, hence migration process exit");						
		}
		if((args != null) && (args.length > 0)) {
			
			// Matching ignores case and unknown arguments are skipped; with no "Simulate" branch,
			// the mode can only move from "Simulate" to "Migrate".
			for (String argT : args) {
				if ("ODT_MIGRATION_TEST".equalsIgnoreCase(argT)) {
					_bODT_MIGRATION_TEST = true;
				}else if("Migrate".equalsIgnoreCase(argT)){
					_mode = "Migrate";
				}
			}
			ConfigTrace.Trace(LOGGER, "_bODT_MIGRATION_TEST - "+_bODT_MIGRATION_TEST + " , mode - "+_mode);
		}

		ConfigTrace.TraceOut(LOGGER);
	}

	/**
	 * Nothing to release here.
	 */
	@Override
	public void close(Context arg0) {
	}

}
