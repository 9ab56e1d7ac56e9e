package com.lanvebex.enovia.ruleSolver.restServices;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

/**
 * Wrapper class for Rule Solver Web Services extension
 * 
 */
@ApplicationPath("/resources/rulesolver")
public class RuleSolverModeler extends ModelerBase
{
	/**
	 * Lists the resource classes published under the "/resources/rulesolver" application path; a
	 * service class that is not listed here gets no endpoint.
	 */
	public Class<?>[] getServices()
	{
		return new Class[] 
		{
				RuleSolverService.class
		};
	}
}
