package com.lanvebex.enovia.ruleSolver.restServices;

import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.ruleSolver.vo.RuleSolverWSOutput;
import com.lanvebex.platform.restServices.RestService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Class that defines methods invoked by the Web Services extension Client side 
 * 
 */
@Path("/solver")
public class RuleSolverService extends RestService
{
	/**
	 * Create a Solver to compute constraint rules
	 * 
	 * @param request
	 * @return solverKey of the Solver created
	 *         Usage 		: POST https://hostname:port/enovia/resources/rulesolver/solver/create
	 *         JSON Output 	:
	 *         		{ "solverKey" : "..." } if OK
	 *         		Error message otherwise
	 */	
	@POST
    @Path("/create")
    @Produces("application/ds-json")
	public Response createSolver(@Context HttpServletRequest request) throws IOException 
	{
		// Built before the try block so that the catch can put the error message into the same
		// output object.
		RuleSolverWSOutput output = new RuleSolverWSOutput();
	    try
	    {
			ConfiguratorSolverManager crs = new ConfiguratorSolverManager();
			// The key is returned to the client, which must send it as the "solverKey" form
			// parameter on every later call.
			String solverKey = crs.createSolverNode();
			// Load Solver engine
			crs.getSolverNode(solverKey);
			// return solverKey created
			output.setSolverKey(solverKey );
	    	// On success only the solverKey field is filled; the message field is left unset.
	    	return Response.status(HttpServletResponse.SC_OK).entity(output).build();
	    }
	    // in case of error	    
	    catch(Exception e) 
	    {
	    	System.err.println ( "Error: failed to create solver: " + e.getMessage() );
	    	output.setMessage(e.getMessage());
	    	// Errors reach the client as a 500 whose body holds the exception message, and they
	    	// are also written to standard error.
	    	throw new WebApplicationException( Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).entity(output).build());
	    }
	}
	
	/**
	 * Initialize a Solver using Ruleset and Setting defined in JSon Object
	 * 
	 * @param request
	 * @param strSolverKey    Solver Identifier
	 * @param jsonRuleSetting JSon Object defining Ruleset and Setting
	 * @return
	 *         Usage 		: POST https://hostname:port/enovia/resources/rulesolver/solver/initialize
	 *         Misc 		: solverKey and jsonData params have to be passed in FormParam of the POST request
	 *         JSON Output 	:
	 *         		{ } if OK
	 *         		Error message otherwise
	 */
	@POST
    @Path("/initialize")
    @Produces("application/ds-json")
    @Consumes({MediaType.APPLICATION_FORM_URLENCODED, "application/ds-json", MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML,MediaType.TEXT_HTML })
	public Response initializeSolver(@Context HttpServletRequest request, @DefaultValue("")@FormParam("solverKey") String strSolverKey, @DefaultValue("")@FormParam("jsonData") String jsonRuleSetting) throws IOException 
	{
		RuleSolverWSOutput output = new RuleSolverWSOutput();
	    try {
    		// An empty or missing solverKey defaults to "" and is treated as a no-op that still
    		// answers 200 with an empty body, so a client cannot tell it apart from a real
    		// initialization.
    		if( strSolverKey.length() > 0) {
				ConfiguratorSolverManager crs = new ConfiguratorSolverManager();
				// get Solver engine
				crs.getSolverNode(strSolverKey).initSolver(jsonRuleSetting);
    		}
	    	return Response.status(HttpServletResponse.SC_OK).entity(output).build();
	    }
	    // in case of error	    
	    catch(Exception e) 
	    {
	    	System.err.println ( "Error: failed to initialize solver: " + e.getMessage() );
	    	output.setMessage(e.getMessage());
	    	throw new WebApplicationException( Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).entity(output).build());
	    }
	}
	
	/**
	 * Clear previous Ruleset and Setting
	 * 
	 * @param request
	 * @param strSolverKey    Solver Identifier
	 * @return
	 *         Usage 		: POST https://hostname:port/enovia/resources/rulesolver/solver/clear
	 *         Misc 		: SolverKey param has to be to passed in FormParam of the POST request
	 *         JSON Output 	: 
	 *         		{ } if OK
	 *         		Error message otherwise
	 */
	@POST
    @Path("/clear")
    @Produces("application/ds-json")
	public Response clearSolver(@Context HttpServletRequest request, @DefaultValue("")@FormParam("solverKey") String strSolverKey) throws IOException 
	{
		RuleSolverWSOutput output = new RuleSolverWSOutput();
	    try {
    		// As with initialize, a missing key skips the reset and still returns 200.
    		if( strSolverKey.length() > 0) {
				ConfiguratorSolverManager crs = new ConfiguratorSolverManager();
				// get Solver engine
				crs.getSolverNode(strSolverKey).resetSolver();
    		}
	    	return Response.status(HttpServletResponse.SC_OK).entity(output).build();
	    }
	    // in case of error	    
	    catch(Exception e) 
	    {
	    	System.err.println ( "Error: failed to delete solver: " + e.getMessage() );
	    	output.setMessage(e.getMessage());
	    	throw new WebApplicationException( Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).entity(output).build());
	    }
	}
	
	/**
	 * Delete a Solver
	 * 
	 * @param request
	 * @param strSolverKey    Solver Identifier
	 * @return
	 *         Usage 		: POST https://hostname:port/enovia/resources/rulesolver/solver/delete
	 *         Misc 		: SolverKey param has to be to passed in FormParam of the POST request
	 *         JSON Output 	:
	 *         		{ } if OK
	 *         		Error message otherwise
	 */
	@POST
    @Path("/delete")
    @Produces("application/ds-json")
	public Response deleteSolver(@Context HttpServletRequest request, @DefaultValue("")@FormParam("solverKey") String strSolverKey) throws IOException 
	{
		RuleSolverWSOutput output = new RuleSolverWSOutput();
	    try
	    {
    		// A missing key skips the delete and still answers 200.
    		if( strSolverKey.length() > 0)
    		{
	    		ConfiguratorSolverManager crs = new ConfiguratorSolverManager();
	    		crs.deleteSolverNode(strSolverKey);
    		}
	    	return Response.status(HttpServletResponse.SC_OK).entity(output).build();
	    }
	    // in case of error	    
	    catch(Exception e) 
	    {
	    	System.err.println ( "Error: failed to delete solver: " + e.getMessage() );
	    	output.setMessage(e.getMessage());
	    	throw new WebApplicationException( Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).entity(output).build());
	    }
	}
	
	/**
	 * Compute the answer for step where options Answers has to be filtered depending on Ruleset and their current Settings.
	 * 
	 * @param request
	 * @param strSolverKey Id of Solver to be used by the Web Server to compute the answer to user question
	 * @param strJsonQuestionAnswer JSon Object defining the user question to the current Configurator session
	 * @return the answer computed by the Solver, as returned by the Solver engine
	 *         Usage 		: POST https://hostname:port/enovia/resources/rulesolver/solver/compute
	 *         Misc 		: solverKey and jsonMsg params have to be passed in FormParam of the POST request
	 */	
	@POST
    @Path("/compute")
    @Consumes({"application/ds-json",MediaType.APPLICATION_FORM_URLENCODED, MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML,MediaType.TEXT_HTML })
    @Produces("application/ds-json")
	public Response compute(@Context HttpServletRequest request, @DefaultValue("")@FormParam("solverKey") String strSolverKey, @DefaultValue("")@FormParam("jsonMsg") String strJsonQuestionAnswer) throws IOException 
	{
	    // Stays empty when no solverKey is given, so the client gets a 200 with an empty string.
	    String strRuleSolverResult = "";
		RuleSolverWSOutput output = new RuleSolverWSOutput();

	    try
	    {
    		// The computeAnswer call is the only part inside the try; the success response is
    		// built after the catch.
    		if( strSolverKey.length() > 0)
    		{
	    		// get result from RuleSolver
	    		strRuleSolverResult = computeAnswer(strJsonQuestionAnswer, strSolverKey);
    		}
	    }
	    // in case of error	    
	    catch(Exception e) 
	    {
	    	System.err.println ( "Error: failed to compute solver answer: " + e.getMessage() );
	    	output.setMessage(e.getMessage());
	    	throw new WebApplicationException( Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR).entity(output).build());
	    }

	    // The raw engine string is returned as the body instead of a RuleSolverWSOutput, so on
	    // success there are no "message" or "solverKey" fields.
	    return Response.status(HttpServletResponse.SC_OK).entity(strRuleSolverResult).build();
	}
	
	
	/**
	 * compute the Constraints based on the answer
	 * 
	 * @param strJsonQuestionAnswer JSon Object defining the user question
	 * @param strSolverKey Solver Identifier
	 * @return the computed answer, empty if the Solver asked to be deleted
	 * @throws Exception
	 */
	public static String computeAnswer(String strJsonQuestionAnswer, String strSolverKey) throws Exception 
	{		
		String strComputedAnswer = "";
		
		try
		{
			// Get result of Constraint Engine
			ConfiguratorSolverManager crs = new ConfiguratorSolverManager();			
			// The engine may answer with the sentinel "_DELETE_SOLVER" instead of a result, to ask
			// that the solver be removed.
			strComputedAnswer = crs.getSolverNode(strSolverKey).computeAnswer(strJsonQuestionAnswer);
		    // The sentinel is compared without regard to case, so "_delete_solver" also triggers
		    // deletion.
		    if( "_DELETE_SOLVER".equalsIgnoreCase(strComputedAnswer))
		    {
		    	// The node is deleted on the server side, so any later call with this key refers
		    	// to a solver that is gone; the caller receives an empty string rather than the
		    	// sentinel.
		    	crs.deleteSolverNode(strSolverKey);
		    	strComputedAnswer = "";
		    }
			return strComputedAnswer;
		}
		catch(Exception e)
		{
			// Only logs and rethrows the same exception, so compute turns it into a 500 response
			// carrying its message.
			System.err.println ( "Error: computeAnswer failed" );			
			throw e;			
		}
	}
}
