/*
 * Checks whether the current performance-spec context holds the license option for a requested
 * mode. It passes one option name to LicenseUtil.validateOptions and reads the first element of
 * the result as a boolean.
 */
package com.lanvebex.enovia.performance_spec.business_logic.util;

import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;

import jakarta.enterprise.context.RequestScoped;
import jakarta.inject.Named;
import jakarta.ws.rs.Produces;

import matrix.util.LicenseUtil;
import matrix.util.MatrixException;

@RequestScoped
public class AuthorizationProducer {

	@Produces
	@Named("PerformanceSpecAuthourization")
	@Deprecated
	public static boolean isAuthorized() {
		return true;
	}

	@Produces
	@Named("PerformanceSpecAuthourization")
	public static boolean isAuthorized(String mode) throws MatrixException {
		boolean authorized = false;
		// Only "produce" and "manage" are checked; any other mode returns false, and a null mode
		// throws NullPointerException.
		switch (mode) {
		case "produce":
			// Boolean.valueOf gives true only for the text "true", ignoring case.
			authorized = Boolean.valueOf(LicenseUtil.validateOptions(PerformanceSpecContext.get(),
					new String[] { "AOP_PerformanceSpec" })[0]);
			break;
		case "manage":
			authorized = Boolean.valueOf(LicenseUtil.validateOptions(PerformanceSpecContext.get(),
					new String[] { "AOM_PerformanceSpec" })[0]);
			break;
		default:
			break;
		}
		return authorized;
	}
}
