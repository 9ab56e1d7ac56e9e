/*
 * Selects Variant and VariabilityGroup business objects that a Products-kind object points to
 * through a Varies By relationship, and feeds them to a multithreaded migration framework. init
 * must run before createObjectIterator for its optional "ODT-" argument to narrow the query by
 * name suffix. The iterator yields objects carrying their physicalid, and each is handled by the
 * processor from createObjectProcessor.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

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

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class xModelVariesByMigration implements IDataMigration<BusinessObjectWithSelect> 
{
	private final XLogger _log = XLoggerFactory.getXLogger("xModelVariesByMigration");

	/**
	 * Test flag, set when an "ODT-" argument is passed. When true, the query is restricted to objects whose name ends with ODT_UUID.
	 */
	private boolean _bODT_MIGRATION_TEST = false;
    /**
     * Text after the "ODT-" prefix, e.g. "ODT-ab12" gives "ab12"; null until init sees such an
     * argument.
     */
    private String ODT_UUID;
    
	@Override
	public boolean supportMultiThreading() 
	{
		return true;
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() 
	{
		return new xModelVariesByMigrationProcessor();
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception 
	{
		QueryIterator boItr = null;
		try{
			long startTimeMillis = System.currentTimeMillis();
			_log.debug("createObjectIterator start at : {}", startTimeMillis);
			Query query = new Query();
			
			// get variant object
			String typePattern = PropertyUtil.getSchemaProperty(context, "type_Variant");
			// The comma lets one query match either of the two types.
			typePattern += ",";
			
			// get variability group object
			typePattern += PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");

			_log.debug("typePattern is : {}", typePattern);
		    
		    // Set where expression
		    //
		    //To get all variability group/ variant that a Products object varies by
			String whereExpression = "to[Varies By].from.type.kindof[Products]==true";
			
			//Set in to query
		    query.setBusinessObjectType(typePattern);
		    query.setVaultPattern("*");
		    query.setExpandType(false);
		    query.setWhereExpression(whereExpression);	
		    
		    // An argument of just "ODT-" sets the test flag but leaves ODT_UUID empty, so no name
		    // filter is applied.
		    if(_bODT_MIGRATION_TEST && ODT_UUID != null && !ODT_UUID.isEmpty()) {
				System.out.println("ODT_UUID: "+ODT_UUID);
				// The leading wildcard matches any name ending with the UUID.
				query.setBusinessObjectName("*"+ODT_UUID);
		    }
		    
			//Prepare result to include
			StringList objSelects = new StringList();
			// physicalid is the only value selected for each yielded object.
			objSelects.add("physicalid");					

			boItr = query.getIterator(context, objSelects, (short) 1024);
			
			if(_bODT_MIGRATION_TEST) {
				// The assert is checked only when JVM assertions are enabled; otherwise the
				// message prints even if nothing matched.
				assert(boItr!=null && boItr.hasNext());
				System.out.println("==> Test data found!");
			}
			
			// Holds elapsed milliseconds since start, not a clock time.
			long endTimeMillis = System.currentTimeMillis() - startTimeMillis;
			_log.debug("createObjectIterator End at : {}", endTimeMillis);
			
		}catch(Exception ex)
		{
			// Any failure is rethrown with the original as its cause.
			throw new Exception(ex);
		}
		
		return new IteratorAdapterForBO(boItr);
	}

	@Override
	public void init(Context context, MTParameters mtParams, String[] incomingArgs) throws Exception 
	{		
		_log.debug("Initializing xModelVariesByMigration.....");
		
		if(incomingArgs != null && incomingArgs.length>0) {
			for(String arg: incomingArgs)
			{
				// With several "ODT-" arguments, the last one wins.
				if(arg.startsWith("ODT-")) {
					_bODT_MIGRATION_TEST = true;
					ODT_UUID = arg.substring(4);
				}
			}

		}
				
	}

	@Override
	public void close(Context context) 
	{
		_log.debug("Closing xModelVariesByMigration...");
	}

}
