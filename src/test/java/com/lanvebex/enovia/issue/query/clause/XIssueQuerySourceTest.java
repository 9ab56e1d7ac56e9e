/*
 * Checks that the older query-source enum maps one to one onto XIssueQuerySource and onto the
 * index flag of the query parameters. It also checks that an index search given a reporting and a
 * responsible organization ends its where clause with both, as bracketed index-field terms joined
 * by AND.
 */
package com.lanvebex.enovia.issue.query.clause;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.issue.interfaces.IIssueQueryParameters;
import com.lanvebex.enovia.issue.query.IssueQueryParameters;

import org.junit.Test;

/**
 * The issue search of the issue web services (/issue/search) asks for the index through the older query-source
 * enum; its translation decides whether the query runs on the index or in real time.
 */
public class XIssueQuerySourceTest {

	@Test
	public void theOlderSourceKeepsItsMeaning() throws Exception {
		assertEquals(XIssueQuerySource.INDEX, XIssueQuerySource.translateFromOldEnum(IIssueQueryParameters.IssueQuerySource.INDEX));
		assertEquals(XIssueQuerySource.REALTIME, XIssueQuerySource.translateFromOldEnum(IIssueQueryParameters.IssueQuerySource.REALTIME));

		// One parameters object is reused, so setting the source again flips isQueryIndex: the
		// flag follows the last source set.
		IssueQueryParameters parameters = new IssueQueryParameters();
		parameters.setSource(IIssueQueryParameters.IssueQuerySource.INDEX);
		assertTrue(parameters.isQueryIndex());
		parameters.setSource(IIssueQueryParameters.IssueQuerySource.REALTIME);
		assertFalse(parameters.isQueryIndex());
	}

	@Test
	public void theIndexSearchAsksForTheReportingAndTheResponsibleOrganization() throws Exception {
		IssueQueryParameters parameters = new IssueQueryParameters();
		parameters.setSource(IIssueQueryParameters.IssueQuerySource.INDEX);
		parameters.setReportingOrganizationsClause(java.util.List.of("Plant A"));
		parameters.setResponsibleOrganizationsClause(java.util.List.of("Plant B"));
		// Only the tail of the clause is checked, so whatever the parameters put before the
		// organization terms is left open.
		String where = parameters.getWhereClause(new matrix.db.Context("", "creator", "creator"));
		assertTrue(where, where.endsWith(" AND ([ecm_iss_reporting_organization]:\"Plant A\")"
				+ " AND ([ecm_iss_responsible_organization]:\"Plant B\"))"));
	}
}
