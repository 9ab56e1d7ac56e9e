/*
 * Exposes POST endpoints under /solver that create, initialize, clear, delete and query solver
 * nodes held by ConfiguratorSolverManager. Each call builds a new manager and addresses a node by
 * the solver key, so a client first calls create, keeps the returned key, and passes it to the
 * other endpoints. No state is kept in this class between requests. On any exception an endpoint
 * logs to stderr and answers 500 with a RuleSolverWSOutput carrying the exception message.
 */
package com.lanvebex.enovia.ruleSolver.restServices;

import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.ruleSolver.vo.RuleSolverWSOutput;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.IOException;

@Path("/solver")
public class RuleSolverService extends RestService {

	@POST
	@Path("/create")
	@Produces("application/ds-json")
	public Response createSolver(@Context HttpServletRequest request) throws IOException {
		
		// On success this carries the new key; on failure it carries only the exception message.
		RuleSolverWSOutput result = new RuleSolverWSOutput();
		try {
			String solverKey = new ConfiguratorSolverManager().createSolverNode();
			result.setSolverKey(solverKey);
		} catch (Exception ex) {
			System.err.println("Error: failed to create solver: " + ex.getMessage());
			result.setMessage(ex.getMessage());
			// Throwing WebApplicationException with a built response makes JAX-RS send this 500
			// and its body rather than its default error page.
			throw new WebApplicationException(Response.status(500).entity(result).build());
		}
		
		return(Response.status(200).entity(result).build());
	}

	@POST
	@Path("/initialize")
	@Produces("application/ds-json")
	@Consumes({"application/json", "application/ds-json"})
	public Response initializeSolver(@Context HttpServletRequest request) throws IOException {
        // The body is parsed before the try, so a body that is not a JSON object fails here and
        // never reaches the 500-with-message path below.
        JsonReaderFactory factory = Json.createReaderFactory(null);
        JsonReader reader = factory.createReader(request.getInputStream());
        JsonObject json = reader.readObject();
        RuleSolverWSOutput result = new RuleSolverWSOutput();
        try {
        	// A missing or non-string "solverKey", or a missing "jsonData" object, throws inside
        	// the try and becomes a 500. The rule set is "jsonData" serialized back to text.
        	String solverKey = json.getString("solverKey");
        	String ruleSet = json.getJsonObject("jsonData").toString();
        	// An empty key skips initialization and still returns 200 with an empty output.
        	if (solverKey.length() > 0) {
        		new ConfiguratorSolverManager().getNode(solverKey).initNode(ruleSet);
        	}
    	} catch (Exception ex) {
    		System.err.println("Error: failed to initialize solver: " + ex.getMessage());
    		result.setMessage(ex.getMessage());
    		throw new WebApplicationException(Response.status(500).entity(result).build());
    	}
		return(Response.status(200).entity(result).build());
	}

	@POST
	@Path("/clear")
	@Produces("application/ds-json")
	public Response clearSolver(@Context HttpServletRequest request,
				@DefaultValue("") @FormParam("solverKey") String solverKey) throws IOException {
		RuleSolverWSOutput result = new RuleSolverWSOutput();
    	try {
    		if (solverKey.length() > 0) {
    			// Clear resets the existing node and keeps it under the same key, unlike delete,
    			// which removes the node.
    			new ConfiguratorSolverManager().getNode(solverKey).reset();
    		}
    	} catch (Exception ex) {
    		System.err.println("Error: failed to delete solver: " + ex.getMessage());
    		result.setMessage(ex.getMessage());
    		throw new WebApplicationException(Response.status(500).entity(result).build());
    	}
    	return(Response.status(200).entity(result).build());
	}

	@POST
	@Path("/delete")
	@Produces("application/ds-json")
	public Response deleteSolver(@Context HttpServletRequest request,
				@DefaultValue("") @FormParam("solverKey") String solverKey) throws IOException {
		RuleSolverWSOutput result = new RuleSolverWSOutput();
    	try {
    		if (solverKey.length() > 0) {
    			new ConfiguratorSolverManager().deleteNode(solverKey);
    		}
    	} catch (Exception ex) {
    		System.err.println("Error: failed to delete solver: " + ex.getMessage());
    		result.setMessage(ex.getMessage());
    		throw new WebApplicationException(Response.status(500).entity(result).build());
    	}
    	return(Response.status(200).entity(result).build());
	}
	
	
	@POST
	@Path("/compute")
	@Consumes("application/json")
	@Produces("application/ds-json")
	public Response compute(@Context HttpServletRequest request) throws IOException {
        JsonReaderFactory factory = Json.createReaderFactory(null);
        JsonReader reader = factory.createReader(request.getInputStream());
        JsonObject json = reader.readObject();
        String solverKey = "";
        String jsonMsg = "";
        String answer = "";
        RuleSolverWSOutput result = new RuleSolverWSOutput();
        try {
        	solverKey = json.getString("solverKey");
        	// "jsonMsg" must be a JSON string; a nested object here throws and gives a 500.
        	jsonMsg = json.getString("jsonMsg");
        	if (solverKey.length() > 0) {
                answer = computeAnswer(jsonMsg, solverKey);            		
        	}
    	} catch (Exception ex) {
    		System.err.println("Error: failed to compute solver answer: " + ex.getMessage());
    		result.setMessage(ex.getMessage());
    		throw new WebApplicationException(Response.status(500).entity(result).build());
    	}
        
		// The body is the bare answer string, not a RuleSolverWSOutput; it is empty when the key
		// is empty or the solver asked to be deleted.
		return(Response.status(200).entity(answer).build());
	}
	
	
	// Deletes the solver node when it answers "_DELETE_SOLVER"
	public static String computeAnswer(String jsonMsg, String solverKey) throws Exception {
		String answer = "";
        try {
        	ConfiguratorSolverManager csm = new ConfiguratorSolverManager();
        	answer = csm.getNode(solverKey).computeAnswer(jsonMsg);
        	// The check ignores case, so "_delete_solver" also removes the node, and the caller
        	// then receives "" instead of the marker.
        	if ("_DELETE_SOLVER".equalsIgnoreCase(answer)) {
        		csm.deleteNode(solverKey);
        		answer = "";
        	}
		} catch (Exception ex) {
			System.err.println("Error: computeAnswer failed");
			// Rethrown so that callers such as compute can turn the failure into their own 500
			// response.
			throw ex;
		}
        return(answer);
	}
	
}  // end of class
