package com.lanvebex.enovia.unifiedchange.queryutils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import matrix.db.Context;

public class SinglePathQuerySelectParamsTest {

	/** The results index each path by its physical id, so a query by pid selects it whatever the caller's selectables. */
	@Test
	public void aPathQuerySelectsThePhysicalIdItsResultsAreIndexedBy() throws Exception {
		SinglePathQuerySelectParams params = new SinglePathQuerySelectParams();
		params.addPid("path-1");
		params.addSelectable("element[0].physicalid");

		params.query(new Context(""));

		assertTrue(params.selectables.toString(), params.selectables.contains("physicalid"));
		assertTrue(params.selectables.toString(), params.selectables.contains("id"));
	}
}
