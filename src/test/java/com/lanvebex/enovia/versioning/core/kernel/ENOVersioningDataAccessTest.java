/*
 * Runs the MQL requests that addExpression and modifyExpression build against the Store, and reads
 * the stored expression after each. The data access is made with a null argument, and each request
 * is executed by its own run call.
 */
package com.lanvebex.enovia.versioning.core.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import matrix.db.Context;
import matrix.db.Store;

import org.junit.Test;

/**
 * The expression commands that the data access builds.
 */
public class ENOVersioningDataAccessTest {

	@Test
	public void addAndModifyExpressionStoreTheirValue() throws Exception {
		Context context = new Context("");
		ENOVersioningDataAccess access = new ENOVersioningDataAccess(null);
		// The nanoTime suffix keeps the expression name unused, so the add does not meet an
		// existing expression.
		String name = "VersioningChoice" + System.nanoTime();

		// Building the request does not change the Store; run executes it, and getError serves as
		// the assertion message if it fails.
		MQLRequest add = access.addExpression(context, name, "TRUE");
		add.run();
		assertTrue(add.getError(), add.isSuccessfull());
		assertEquals("TRUE", Store.get().expression(name));

		MQLRequest modify = access.modifyExpression(context, name, "FALSE");
		modify.run();
		assertTrue(modify.getError(), modify.isSuccessfull());
		assertEquals("FALSE", Store.get().expression(name));
	}
}
