/*
 * Fills the Title attribute from the object name, for objects whose Title is empty. init takes the
 * type to migrate from the first configuration parameter and builds the where clause.
 * createObjectIterator queries all vaults for that type with that clause, selecting Title, id and
 * name. createObjectProcessor hands the same type to each TitleMigrationProcessor, which writes
 * the names in batches.
 */
package com.lanvebex.enovia.configuration.modeler.migration;

import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;
import com.calnera.datamigration.mt.MTParameters;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class TitleMigration implements IDataMigration<BusinessObjectWithSelect> {

	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	private static final String SELECT_TITLE = "attribute[Title]";
	private String whereClause;
	protected String targetType;
	/**
	 * For init
	 */
	@Override
	public void init(Context context, MTParameters mtParameters, String[] configParameters) throws Exception {
		_log.debug("init");
		// Stays empty when the first parameter is null, in which case the query gets an empty
		// type.
		targetType = "";
		// The first configuration parameter is the type to migrate
		if(configParameters[0] != null)
		{
			targetType = configParameters[0];
		}
		// Matches only objects whose Title is currently empty, so objects already migrated are not
		// selected again.
		whereClause = SELECT_TITLE +" == \"\"";
		_log.debug("types to migrate: "+targetType + "\n");
		_log.debug("where clause: " + whereClause);
	}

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
		// The type is passed on only so the processor can name it in its error log.
		return new TitleMigrationProcessor(targetType);
	}

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
		_log.debug("createObjectIterator start at : {}",System.currentTimeMillis());
		QueryIterator it = null;
		Query query = new Query();
		try
		{
			query.setVaultPattern("*");
			query.setBusinessObjectType(targetType);  // the type to select

			StringList select = new StringList();
			select.add(SELECT_TITLE);
			select.addElement("id");
			select.addElement("name");

			query.setWhereExpression(whereClause);
			// The name select feeds the processor, which copies it into Title.
			it = query.getIterator(context, select, (short) 1024);
			return new IteratorAdapterForBO(it);
		}
		catch(Exception ex)
		{
			_log.debug("ERROR: ", ex.getMessage());
			// Any failure while building the query reaches the framework as a MatrixException.
			throw new MatrixException(ex);
		}
		finally
		{
			// The query is closed whether the iterator was built or an exception was thrown.
			if(null != query)
				query.close(context);
		}
	}

	@Override
	public void close(Context context) {
		_log.debug("close");
		//Nothing to do 
	}
}
