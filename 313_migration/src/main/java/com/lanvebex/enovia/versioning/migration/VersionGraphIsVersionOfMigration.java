/*
 * Selects GenericPLMItem business objects in all vaults, together with each one's physical id and,
 * for every incoming isVersionOf relationship, its id, its source's physical id and its
 * isVersionOf.fromId value, and returns them as an iterator for a migration run. The init
 * arguments can narrow the query: an argument starting with ODT- turns on test mode and its
 * remainder becomes a name suffix filter. init must run before createObjectIterator for that
 * filter to apply. The per-object work is done by the processor returned from
 * createObjectProcessor.
 */
package com.lanvebex.enovia.versioning.migration;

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

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class VersionGraphIsVersionOfMigration implements IDataMigration<BusinessObjectWithSelect>
{
	// Logger
	private final XLogger _log  = XLoggerFactory.getXLogger("VersionGraphIsVersionOfMigration");

	// Mode de tests (si on se limite à un sous-ensemble d'objets)
	private boolean _bODT_MIGRATION_TEST=false;

	// Identification du sous-ensemble d'ODT cible (en mode test)
	private String ODT_UUID;
	
	public boolean supportMultiThreading() { return true;}

	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() 
	{
		return new VersionGraphIsVersionOfMigrationProcessor();
	}

	/**
	 * The four select keys below must match the keys the processor reads. Any failure while
	 * building the query is rethrown wrapped in a plain Exception.
	 */
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception 
	{		
		long startTime = System.currentTimeMillis();
		_log.debug("createObjectIterator start at : {}", startTime);

		QueryIterator qItr;
		try {
			Query query = new Query();
			query.setBusinessObjectType("GenericPLMItem");
			query.setVaultPattern("*");
			query.setExpandType(false);
						
			// ODT
			if (_bODT_MIGRATION_TEST && (ODT_UUID !=null && !ODT_UUID.isEmpty())) {
				System.out.println("ODT_UUID: "+ODT_UUID);
				// Leading wildcard: with the argument ODT-abc the pattern becomes *abc, so only
				// names ending in abc are matched.
				query.setBusinessObjectName("*"+ODT_UUID);				
			}
	
			StringList slSelect = new StringList();
			slSelect.add("physicalid");
			slSelect.add("to[isVersionOf].id");
			slSelect.add("to[isVersionOf].from.physicalid");
			slSelect.add("to[isVersionOf].attribute[isVersionOf.fromId]");
	
			qItr = query.getIterator(context,slSelect,(short)1024);
		}
		catch (Exception e) {
			throw new Exception(e);
		} 
		_log.debug("createObjectIterator End at : {}", System.currentTimeMillis()-startTime);
		return new IteratorAdapterForBO(qItr); 
	}

	public void init(Context context, MTParameters mtParameters, String[] args) throws Exception 
	{	
		_log.debug("Initializing VersionGraphIsVersionOfMigration.....");
		
		// parse des args
		if (args != null && args.length > 0) {
			for (String param : args) {
				if (param.startsWith("ODT-")) {
					_bODT_MIGRATION_TEST = true;
					// substring(4) strips the four-character ODT- prefix. If several ODT-
					// arguments are given, the last one wins. A bare ODT- leaves test mode on with
					// an empty id, which the filter check then ignores.
					ODT_UUID = param.substring(4);
				}
			}
		}
		
	}

	public void close(Context context) 
	{
		_log.debug("Closing VersionGraphIsVersionOfMigration...");
	}
}
