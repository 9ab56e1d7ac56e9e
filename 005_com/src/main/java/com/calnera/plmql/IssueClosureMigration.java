/*
 * Supplies the migration framework with the Issue objects whose current state equals the value of
 * the state_Closed property on their policy, and with the processor that updates them.
 * createObjectIterator resolves the Issue type, queries it for the physical id, the two resolution
 * attributes and the two interface flags, and wraps the query iterator. createObjectProcessor
 * hands back an IssueClosureMigrationProcessor, which reads those same five selectables by name,
 * so the strings here and there must stay identical.
 */
package com.calnera.plmql;

import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigration;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.datamigration.mt.IteratorAdapterForBO;

import java.util.Iterator;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class IssueClosureMigration implements IDataMigration<BusinessObjectWithSelect> {

	private final XLogger _log = XLoggerFactory.getXLogger("Issue");

	@Override
	public Iterator<BusinessObjectWithSelect> createObjectIterator(Context context) throws Exception {
		_log.debug("createObjectIterator start at : " + System.currentTimeMillis());
		String SYMBOLIC_TYPE_ISSUE = "type_Issue";
		String SYMBOLIC_STATE_CLOSED ="state_Closed";

		// construct the WHERE expression for the query
		// "current==policy.property[state_Closed].value"
		String whereExpression = "current==" + "policy.property[" + SYMBOLIC_STATE_CLOSED + "].value";

		// get the real name for the issue type
		String issueType = PropertyUtil.getSchemaProperty(context, SYMBOLIC_TYPE_ISSUE);
		StringList iteratorSelectables = null;
		QueryIterator queryIterator = null;
		// The query runs only when the schema lookup yields a non-empty name other than the
		// symbolic key itself; otherwise no iterator is built and null is returned.
		if (issueType != null && !issueType.isEmpty() && !issueType.equals(SYMBOLIC_TYPE_ISSUE)) {
			Query query = new Query();
			query.setBusinessObjectType(issueType);
			query.setWhereExpression(whereExpression);

			// selectables
			String strPhysicalIdSelect = "physicalid";
			String attribResolutionRecommendationSelect = "attribute[Resolution Recommendation]";
			String attribResolutionStatementSelect = "attribute[ResolutionStatement]";
			// The processor compares these two values with TRUE and skips issues that already
			// carry either interface.
			String interfaceIssueResolvedSelect = "interface[Issue Resolved]";
			String interfaceIssueCancelledSelect = "interface[Issue Cancelled]";

			iteratorSelectables = new StringList();
			iteratorSelectables.add(strPhysicalIdSelect);
			iteratorSelectables.add(attribResolutionRecommendationSelect);
			iteratorSelectables.add(attribResolutionStatementSelect);
			iteratorSelectables.add(interfaceIssueResolvedSelect);
			iteratorSelectables.add(interfaceIssueCancelledSelect);

			StringList relSelectables = new StringList();
			// run the query
			queryIterator = query.getIterator(context, iteratorSelectables, (short) 1024, relSelectables, false);
			return new IteratorAdapterForBO(queryIterator);
		}
		// Callers get null, not an empty iterator, when the Issue type is unresolved.
		return null;
	}

	@Override
	public IDataMigrationProcessor<BusinessObjectWithSelect> createObjectProcessor() {
		return new IssueClosureMigrationProcessor();
	}

	@Override
	public boolean supportMultiThreading() {
		return true;
	}
}
