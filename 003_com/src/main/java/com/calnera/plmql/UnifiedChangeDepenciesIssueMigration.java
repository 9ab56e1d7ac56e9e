/*
 * Sets up a multithreaded migration whose iterator walks all change-order and change-breakdown
 * relationships. For each relationship it selects both ends' physical ids and whether the from end
 * is a kind of the CO type. The framework hands these rows in batches to a fresh
 * UnifiedChangeDependenciesIssueMigrationProcessor from createObjectProcessor. init and close only
 * log, so nothing is carried between calls.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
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

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Unified Change Dependencies
 * Migration of change decomposition links from Change Order and Change Breakdown relationships
 */
public class UnifiedChangeDepenciesIssueMigration implements IDataMigration<RelationshipWithSelect>{
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());

	/**
	 * Indication to the framework that the MT framework can be called in multithreading mode
	 */
	@Override
	public boolean supportMultiThreading()
	{
		return true;
	}

	/**
	 * Create the processor handling each bunch of relationships
	 */
	@Override
	public IDataMigrationProcessor<RelationshipWithSelect> createObjectProcessor()
	{
		// The processor takes no arguments, so no data flows from this job to it besides the
		// selected rows.
		return new UnifiedChangeDependenciesIssueMigrationProcessor();
	}

	@Override
	public Iterator<RelationshipWithSelect> createObjectIterator(Context context) throws Exception {
		_log.debug("createObjectIterator start at : {}", System.currentTimeMillis());
		RelationshipQueryIterator relIterator = null;
		RelationshipQuery relQuery = new RelationshipQuery();
		// The comma-separated pattern lets a single query cover both relationship types.
		String relPattern = ChangeActionUtil.getRel_ChangeOrder(context) + "," + ChangeActionUtil.getRel_ChangeBreakdown(context);
		_log.debug("relPattern is : {}", relPattern);
		relQuery.setRelationshipType(relPattern);

		StringList relSelect = new StringList();
		// These select strings must stay identical to the keys the processor passes to
		// getSelectData, or its lookups will not match.
		relSelect.add("from.physicalid");
		relSelect.add("to.physicalid");
		relSelect.add("from.type.kindof[" + ChangeActionUtil.getType_CO(context) + "]");

		relIterator = relQuery.getIterator(context, relSelect, (short)1024);
		// Wraps the query iterator so the framework can consume it as a java.util.Iterator.
		return new IteratorAdapterForRO<RelationshipWithSelect>(relIterator);
	}
	/**
	 * @see IDataMigration#init()
	 */
	@Override
	public void init(Context context, MTParameters parameterList, String[] params) throws Exception {
		_log.debug("init");
	}

	/**
	 * @see IDataMigration#close()
	 */
	@Override
	public void close(Context context) {
		_log.debug("close");
	}

}
