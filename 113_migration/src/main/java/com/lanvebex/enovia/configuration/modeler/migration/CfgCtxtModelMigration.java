/*
 * Sets up a data migration, declared as multithreading-capable, over relationships of type
 * "Configuration Context". createObjectIterator selects physicalid, type and from.type, plus
 * from.name in test mode, and each batch goes to a CfgCtxtModelMigrationProcessor. init stores the
 * flags in public static fields that the processor reads directly. So test mode and the
 * Migrate/Simulate choice made here govern both what is queried and whether anything is deleted.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForRO;
import com.calnera.datamigration.mt.MTParameters;

import java.util.Iterator;

import matrix.db.Context;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

public class CfgCtxtModelMigration  implements IDataMigration<RelationshipWithSelect> {

	private String strTraceKey = "CFGCTXTMODELMIGRATION";
	/**
	 * Static because the processor reads it to decide whether from.name is present and whether to
	 * filter deletions.
	 */
	public static boolean bODT_MIGRATION_TEST = false;
	/**
	 * Arguments are read in order, so the last mode argument wins, e.g. "Migrate Simulate" ends as
	 * "Simulate".
	 */
	public static String mode = "Simulate";

	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public IDataMigrationProcessor<RelationshipWithSelect> createObjectProcessor() {
		return new CfgCtxtModelMigrationProcessor();
	}

	@Override
	public Iterator<RelationshipWithSelect> createObjectIterator(Context context) throws Exception {
		ConfigTrace.TraceIn(strTraceKey, "createObjectIterator");
		RelationshipQueryIterator qiter = null;

		try{
			long lTime = System.currentTimeMillis();

			RelationshipQuery relQry = new RelationshipQuery();

			// type
			ConfigTrace.Trace(strTraceKey, "Type to migrate : Configuration Context");
			// The type name is given literally here, not resolved through a schema property.
			relQry.setRelationshipType("Configuration Context");

			// relationships
			StringList relSelect = new StringList();

			relSelect.add("physicalid");
			relSelect.add("type");
			relSelect.add("from.type");
			
			// for debug
			if (bODT_MIGRATION_TEST)
				relSelect.add("from.name");

			qiter = relQry.getIterator(context, relSelect,(short) 1024);

			lTime = System.currentTimeMillis() - lTime;
			ConfigTrace.Trace(strTraceKey, "Time taken by createObjectIterator is : "+lTime+" milliseconds");
		} catch (Exception ex) {
			ConfigTrace.Trace(strTraceKey, "ERROR : "+ex.getMessage());
			throw ex;
		}
		finally {
			// Runs on both the success and the rethrow path.
			ConfigTrace.TraceOut(strTraceKey);
		}

		return new IteratorAdapterForRO(qiter);
	}

	@Override
	public void init(Context context, MTParameters arg1, String[] args) throws Exception {
		ConfigTrace.TraceIn(strTraceKey, "init");
		// With no arguments the defaults stay: no test mode, "Simulate".
		if((args != null) && (args.length > 0)) {
			for (int i=0; i < args.length; i++) {
				String argT = args[i];
				ConfigTrace.Trace(strTraceKey, "index : " + i + "  argument : " + argT);
				if ("ODT_MIGRATION_TEST".equalsIgnoreCase(argT)) {
					bODT_MIGRATION_TEST = true;
				} else if("Migrate".equalsIgnoreCase(argT)) {
					mode = "Migrate";
				} else if("Simulate".equalsIgnoreCase(argT)) {
					mode = "Simulate";
				}
			}

			ConfigTrace.Trace(strTraceKey, "bODT_MIGRATION_TEST : "+bODT_MIGRATION_TEST + ",  mode : "+mode);
		}

		ConfigTrace.TraceOut(strTraceKey);
	}

	@Override
	public void close(Context arg0) {
	}

}
