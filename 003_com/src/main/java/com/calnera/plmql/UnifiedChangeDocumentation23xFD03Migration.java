/*
 * Sets up a multithreaded migration that resolves the schema name behind the ECR supporting
 * document symbolic name and, if it resolves, queries relationships of that type. Each row carries
 * the relationship's ids, both ends' physical ids and five from-end kind flags (change action,
 * change order, change request, abstract change analysis, issue). Batches go to the processor made
 * by createObjectProcessor. When the name does not resolve, the iterator is null.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForRO;

import java.util.Iterator;

import matrix.db.Context;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Unified Change Documentation migration
 * Iterates the ECR Supporting Document relationships of change objects
 */
public class UnifiedChangeDocumentation23xFD03Migration implements IDataMigration<RelationshipWithSelect> {
	
	/**
	 * The logger is named after ChangeAction rather than this class, so its output appears under
	 * that category.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	@Override
	public boolean supportMultiThreading() {
		return true;
	}

	
	public Iterator<RelationshipWithSelect> createObjectIterator(Context context) throws Exception {
		_log.debug("createObjectIterator start at : " + System.currentTimeMillis());
		String relSymbolic = "relationship_ECRSupportingDocument";
		// A lookup that returns null, an empty string or the symbolic name itself counts as
		// unresolved.
		String symbolicName = PropertyUtil.getSchemaProperty(context, relSymbolic);
		
		// nothing to migrate when the relationship is not defined in the schema
		if(symbolicName!=null && !symbolicName.isEmpty() && !symbolicName.equals(relSymbolic)) {
			//Create an instance of the query class
			RelationshipQueryParams    qParams       = RelationshipQueryParams.getParams();
			qParams.setTypePattern(symbolicName);
			qParams.setSubstitute(false);

			//Set the Select expressions(s)
			StringList selectRelStmts = new StringList();
			selectRelStmts.add("id");
			selectRelStmts.add("physicalid");
			// These five kindof strings must match the keys
			// UnifiedChangeDocumentation23xFD03MigrationData reads, because it looks each one up
			// with getSelectData.
			selectRelStmts.add("from.type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeAction(context) +"]");
			selectRelStmts.add("from.type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(context) +"]");
			selectRelStmts.add("from.type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(context) +"]");
			selectRelStmts.add("from.type.kindof[" + PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(context) +"]");
			selectRelStmts.add("from.type.kindof[" + PLMJUnifiedChangeUtils.getType_Issue(context) +"]");
			// The from and to physical ids become the change-object and document ids of each
			// collected record.
			selectRelStmts.add("from.physicalid");
			selectRelStmts.add("to.physicalid");
			qParams.setSelectStatements(selectRelStmts);

			//run the query
			RelationshipQueryIterator iterator = qParams.exec(context);
			return new IteratorAdapterForRO<RelationshipWithSelect>(iterator);
		}
		
		// Returns null rather than an empty iterator when the relationship is undefined.
		return null;
	}

	@Override
	public IDataMigrationProcessor<RelationshipWithSelect> createObjectProcessor()
	{
		return new UnifiedChangeDocumentation23xFD03MigrationProcessor();
		
	}
}
