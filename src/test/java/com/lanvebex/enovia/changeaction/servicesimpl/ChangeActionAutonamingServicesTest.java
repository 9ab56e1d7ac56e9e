package com.lanvebex.enovia.changeaction.servicesimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

import matrix.db.Context;

public class ChangeActionAutonamingServicesTest {

	/**
	 * Without a package or a contextual name the type's name is the package, and the name is asked of the autoname
	 * procedure, which is not here.
	 */
	@Test
	public void aTypeNameWithoutSlashIsThePackageTheAutonameProcedureIsAskedFor() throws Exception {
		try {
			ChangeActionAutonamingServices.getAutonamedId(new Context(""), null, "Change Action");
			fail("the stand-in has no autoname procedure");
		} catch (ChangeActionException e) {
			assertEquals(String.valueOf(e.getCause()), "Unable to generate auto id", e.getCause().getMessage());
			assertEquals("Issue occured during autonaming", e.getCause().getCause().getMessage());
		}
	}
}
