/*
 * Sets up a data migration, declared as multithreading-capable, over business objects of one
 * reference type named on the command line. init stops the run if the ConfiguredReference
 * interface is not declared. It then reads the flags and the type name and rejects any other
 * argument. createObjectIterator queries that type, selecting its configuration-context
 * attributes, its Configuration Context relationships and their targets, and the
 * ConfiguredReference interface flag, for the processor to judge each object. mode and refType are
 * public static, so values set by init are what the iterator and processor see.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.ConfiguredReferenceServices;
import com.calnera.apps.modeler_services.TypeServices;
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

public class ReferenceMigration implements IDataMigration<BusinessObjectWithSelect>{

	private String strTraceKey = "REFERENCEMIGRATION";
	/**
	 * An instance field, unlike mode and refType; it only affects the query built in this class.
	 */
	private boolean bODT_MIGRATION_TEST = false;
	public static String mode = "Simulate";
	/**
	 * Stays null until init accepts a type argument; createObjectIterator uses whatever value it
	 * holds then.
	 */
	public static String refType = null;
	
	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		// Return the right Processor
		return new ReferenceMigrationProcessor();
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
		ConfigTrace.TraceIn(strTraceKey, "createObjectIterator");
		QueryIterator qiter = null;

		try{
			long lTime = System.currentTimeMillis();

			Query query = new Query();

			// type
			ConfigTrace.Trace(strTraceKey, "Type to migrate : " + refType);
			// Queries exactly the type chosen in init.
			query.setBusinessObjectType(refType);
			query.setVaultPattern("*");
			
			// for debug
			if (bODT_MIGRATION_TEST){
				String odt = System.getenv("ADL_ODT_UUID");
				query.setBusinessObjectName("*"+odt);
				ConfigTrace.Trace(strTraceKey, "Adding a wher clause on the name : *"+odt);
			}
			// bus
			StringList busList = new StringList();
			busList.add("physicalid");
			busList.add("type");
			busList.add("name");
			busList.add("revision");
			// These selects give the processor the current configuration state of each reference,
			// so it needs no further reads.
			busList.add("attribute[PLMReference.V_hasConfigContext]");
			busList.add("attribute[PLMReference.V_EffectivityKind]");
			busList.add("from[Configuration Context]");
			busList.add("from[Configuration Context].physicalid");
			busList.add("from[Configuration Context].to.physicalid");
			busList.add("interface[ConfiguredReference]");
			
			qiter = query.getIterator(context, busList,(short) 1024);

			lTime = System.currentTimeMillis() - lTime;
			ConfigTrace.Trace(strTraceKey, "Time taken by createObjectIterator is : "+lTime+" milliseconds");
		} catch (Exception ex) {
			ConfigTrace.Trace(strTraceKey, "ERROR : "+ex.getMessage());
			throw ex;
		}
		finally {
			ConfigTrace.TraceOut(strTraceKey);
		}

		return new IteratorAdapterForBO(qiter);
	}

	@Override
	public void init(Context context, MTParameters arg1, String[] args) throws Exception {
		ConfigTrace.TraceIn(strTraceKey, "init");

		// Checked before any argument is read, so a missing interface aborts even a simulation.
		if (!ConfiguredReferenceServices.isCfgRefInterfaceDeclared(context)) {
			ConfigTrace.TraceOut(strTraceKey);
			throw new Exception("The ConfiguredReference interface does not exist in the database, hence exit the migration process");
		}

		if((args != null) && (args.length > 0)) {
			for (int i=0; i < args.length; i++) {
				String argT = args[i];
				ConfigTrace.Trace(strTraceKey, "index : " + i + "  argument : " + argT);
				
				// Flags are matched without regard to case, but the type name below must appear
				// exactly in the activated list.
				if ("ODT_MIGRATION_TEST".equalsIgnoreCase(argT)) {
					bODT_MIGRATION_TEST = true;
				} else if("Migrate".equalsIgnoreCase(argT)) {
					mode = "Migrate";
				} else if("Simulate".equalsIgnoreCase(argT)) {
					mode = "Simulate";
				} else if(ConfiguredReferenceServices.getListOfActivatedTypes().contains(argT)) {
					
					refType = argT;
					
					// The type must be configurable in at least one of the two ways tested,
					// otherwise the whole run is aborted.
					if (!TypeServices.isReferenceTypeIRPCConfigurable(context, refType) && !TypeServices.isReferenceTypeERConfigurable(context, refType)) {
						ConfigTrace.TraceOut(strTraceKey);
						throw new Exception("The reference type " + argT + " is not configurable, it is not a candidate for the migration");
					}
				} else {
					// Unlike the other migrations here, any unrecognised argument aborts the run
					// instead of being ignored.
					ConfigTrace.TraceOut(strTraceKey);
					throw new Exception("The reference type " + argT + " is not a candidate for the migration");
				}
			}

			ConfigTrace.Trace(strTraceKey, "bODT_MIGRATION_TEST : "+bODT_MIGRATION_TEST + ",  mode : "+mode + ",  type : "+refType);
		}

		ConfigTrace.TraceOut(strTraceKey);
	}

	@Override
	public void close(Context arg0) {
	}

}
