/*
 * Serves the configurator REST endpoints under /configurator: solver setup and queries, product
 * configuration reads and writes, and the modeler node lifecycle. Most endpoints first call the
 * overridden authenticate, which wraps the base authentication and, when no HTTP session exists
 * yet, creates one and stores the context in it. initSolver builds a feature dictionary and a
 * merged constraint map through Configurator, starts a solver and keeps its key in the session
 * under "solverKey"; getHypervisorDetails, computeAnswer and releaseSolver read that key back
 * unless a solverId is passed. Modeler endpoints look up nodes by a client-held modeler key, so
 * the expected order is create, initialize, compute or clear, then delete. Caught failures become
 * HTTP 500 responses that carry the exception message.
 */
package com.lanvebex.enovia.configurator.restServices;

import com.lanvebex.enovia.configurator.Configurator;
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorNode;
import com.lanvebex.enovia.configurator.vo.ConfiguratorWSOutput;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;
import com.lanvebex.plm.config.entity.itf.ConfiguredEntitiesFactory;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.servlet.ServletUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReaderFactory;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.FormParam;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Path( "/configurator")
public class ConfiguratorService extends RestService{

	/**
	 * Starts a solver for the object at inRootId and answers with the feature dictionary as JSON,
	 * while the solver key stays on the server in the session for later computeAnswer and release
	 * calls. Offset and limit are both 0 and are passed unchanged to getConfigStructure.
	 */
	@POST
	@Path("/solver/initialization/context/{id}")
	@Produces({"application/json","application/ds-json"})
	@Consumes({"application/x-www-form-urlencoded", "application/json", "application/ds-json"})
	public Response initSolver(@Context HttpServletRequest inRequest, @DefaultValue("") @PathParam("id") String inRootId, @DefaultValue("{}") @FormParam("configurationCriteria") String inConfigurationCriteriaJSON, @DefaultValue("") @FormParam("actionMode") String inActionMode,
			@DefaultValue("") @QueryParam("parentContextId") String inParentContextId) throws IOException {

		matrix.db.Context lContext = authenticate(inRequest);
		// Read after authenticate, which creates a session when none existed and a context was
		// returned, so the setAttribute further down has a session to write to.
		HttpSession session = inRequest.getSession(false);

		String lSolverKey = "";
		Map<String, String> lConfigurationCriteria = new HashMap<>();
		MapList lModelList = null;

		ConfiguratorWSOutput lOutput = null;
		ObjectMapper lMapper = null;

		String lContextId = null;
		int lOffset = 0;
		int lLimit = 0;

		try {
			//get Type of rootID
			String rootType = new DomainObject(inRootId).getInfo(lContext, "type");
			String rootId = inRootId;

			lOutput = new ConfiguratorWSOutput();

			lMapper = new ObjectMapper();
			// Opens a transaction for the reads below; it is aborted after the solver starts and
			// aborted in the catch if still active, so nothing is committed.
			lContext.start(false);
			//if logical try to get model - assume first
			if("VPMReference".equalsIgnoreCase(rootType)) {
				List<String> modelList = ConfiguredEntitiesFactory.getConfiguredEntitiesFactory(lContext).CreateConfiguredEntity(lContext, rootId).getAttachedModels(lContext);
				String modelId = modelList.get(0);
				rootId = modelId;
			}

			// The form field defaults to "{}" when absent, so the criteria map is parsed from an
			// empty JSON object in that case.
			lConfigurationCriteria  = Configurator.getConfigurationCriteria(inConfigurationCriteriaJSON);

			// The context id is derived from rootId after any swap, and it is the key every
			// following Configurator call uses.
			lContextId = Configurator.getContextId(lContext, rootId, lConfigurationCriteria);


			Configurator lConfigurator = new Configurator();
			lConfigurator.setMcsURL(inRequest);
			lModelList = lConfigurator.getConfigStructure(lContext, inParentContextId, lContextId, lConfigurationCriteria, lOffset, lLimit);

			lOutput.setDictionary(lConfigurator.getDictionary(lContext, inParentContextId, lContextId, lModelList));

			// Constraints are merged in three steps: context rules, then configuration rules, then
			// IR rules computed from the dictionary features. Because putAll replaces existing
			// keys, a later source wins: if context rules and configuration rules both hold a key
			// R1, the configuration rule value is the one handed to the solver.
			Map<String, Object> lConstraints = lConfigurator.getContextRules(lContext, inParentContextId, lContextId, lModelList);
			lConstraints.putAll(lConfigurator.getConfigRules(lContext, inParentContextId, lContextId));
			lConstraints.putAll(lConfigurator.getIRRules(lContext, lOutput.getDictionary().getFeatures()));


			// The solver is built from the same feature list that goes into the response, together
			// with the merged constraints, and returns the key that identifies it afterwards.
			lSolverKey = lConfigurator.initSolver(lContext, lOutput.getDictionary().getFeatures(), lConstraints);

			// Only the dictionary has been set on lOutput, so the solver key does not appear in
			// this body; clients obtain it through getHypervisorDetails.
			String configWSOutputJSON = lMapper.writeValueAsString(lOutput);

			session.setAttribute("solverKey", lSolverKey);

			// Ends the read transaction without committing anything.
			lContext.abort();

			return Response.ok(configWSOutputJSON).build();

		}


		catch(Exception e) {
			// Guarded by isTransactionActive because the failure may have come before start;
			// errors from the abort itself are swallowed so the original exception message is the
			// one reported.
			try {
				if (lContext.isTransactionActive()) {
					lContext.abort();
				}
			} catch (Exception abortEx) {
			}
			JsonObjectBuilder json = Json.createObjectBuilder();

			// An exception without a message still produces an empty "message" field, so the error
			// body always has that key.
			if( null != e.getMessage()) {
				json.add("message",""+e.getMessage());
			} else {
				json.add("message", "");
			}


			throw new WebApplicationException(Response.status(500).entity(json.build()).build());

		}


	}

	/**
	 * Reports the address of the machine running this service, a fixed port string and the solver
	 * key stored by initSolver. getSession(false) creates no session, so without one the attribute
	 * read throws and the catch answers 500.
	 */
	@GET
	@Path("/solver/hypervisordetails")
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response getHypervisorDetails(@Context HttpServletRequest inRequest) throws IOException {

		String lSolverKey = "";
		ConfiguratorWSOutput lOutput = null;
		HttpSession lSession = null;

		try {
			lSession = inRequest.getSession(false);
			lSolverKey = (String)lSession.getAttribute("solverKey");
			String hypervisorIp = InetAddress.getLocalHost().getHostAddress();
			String hypervisorPort = "2097";

			lOutput = new ConfiguratorWSOutput();
			lOutput.setHypervisorIp(hypervisorIp);
			lOutput.setHypervisorPort(hypervisorPort);
			lOutput.setSolverKey(lSolverKey);
			return Response.status(200).entity(lOutput).build();
		} catch (Exception e) {
			lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}
	}

	/**
	 * Tells whether the configuration structure for the given root and criteria has at least one
	 * entry, answering with a hand-built JSON object.
	 */
	@POST
	@Path("/checkValidCFs/{id}")
	@Produces({"application/json", "application/ds-json"})
	@Consumes({"application/x-www-form-urlencoded", "application/json", "application/ds-json"})
	public Response checkCFs(@Context HttpServletRequest inRequest ,@DefaultValue("") @PathParam("id") String inRootId ,@DefaultValue("{}") @FormParam("configurationCriteria") String inConfigurationCriteriaJSON,
			@DefaultValue("") @QueryParam("parentContextId") String inParentContextId) throws IOException {


		matrix.db.Context lContext = authenticate(inRequest);

		Map<String, String> lConfigurationCriteria = null;

		MapList lModelList = null;

		StringBuilder lAsBuild = new StringBuilder();
		String lContextId = null;
		// Offset 1 and limit 1 request a single entry, which is all the emptiness test below
		// needs.
		int lOffset = 1;
		int lLimit = 1;


		try {

			lConfigurationCriteria  = Configurator.getConfigurationCriteria(inConfigurationCriteriaJSON);

			lContextId = Configurator.getContextId(lContext, inRootId, lConfigurationCriteria);

			Configurator lConfigurator = new Configurator();
			lConfigurator.setMcsURL(inRequest);
			lModelList = lConfigurator.getConfigStructure(lContext, inParentContextId, lContextId, lConfigurationCriteria, lOffset, lLimit);

			lAsBuild.append("{");

			if(lModelList.size() > 0){
				// The boolean is written inside quotes, so the client receives the string "true"
				// or "false", for example {"hasValidCF":"true"}, not a JSON boolean.
				lAsBuild.append(String.format("\"%s\":\"%s\"", "hasValidCF", true));
			}else{
				lAsBuild.append(String.format("\"%s\":\"%s\"", "hasValidCF", false));
			}

			lAsBuild.append("}");
			return Response.status(200).entity(lAsBuild.toString()).build();


		} catch (Exception e) {

			// Clears whatever the try block already appended, such as the opening brace, so the
			// error body starts as a fresh object.
			lAsBuild.delete(0, lAsBuild.length());

			lAsBuild.append("{");

			// String.format turns a null message into the text null, giving {"message":"null"}.
			lAsBuild.append(String.format("\"%s\":\"%s\"", "message", e.getMessage()));

			lAsBuild.append("}");

			throw new WebApplicationException(Response.status(500).entity(lAsBuild.toString()).build());

		}

	}

	/**
	 * Frees the solver named by solverId or, if that is empty, the one whose key is in the
	 * session; the method returns void, so JAX-RS answers with no content and the outcome is only
	 * printed.
	 */
	@POST
	@Path("/solver/release")
	@Consumes({"application/x-www-form-urlencoded", "application/json", "application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public void releaseSolver(@Context HttpServletRequest inRequest,
			@DefaultValue("") @FormParam("solverId") String inSolverId) {

		String lMethodName = "stopSession : ";
		String lErrorMsg = "";
		HttpSession lSession = inRequest.getSession(false);
		String lSolverKey = "";
		// Only IOException is wrapped here; the WebApplicationException that authenticate throws
		// for an expired session passes through unchanged.
		try {
			authenticate(inRequest);
		} catch (IOException e) {
			ConfiguratorWSOutput lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}
		// Without a session nothing is released, even when a solverId was supplied.
		if(lSession != null) {
			// An explicit solverId takes precedence over the key stored in the session.
			if(inSolverId == null || "".equals(inSolverId)) {
				lSolverKey = (String)lSession.getAttribute("solverKey");
			} else {
				lSolverKey = inSolverId;
			}
			boolean isSolverReleased = Configurator.releaseSolver(lSolverKey);
			// The session key is cleared whether or not the release succeeded, and also when the
			// released solver was named by solverId rather than by the session.
			lSession.setAttribute("solverKey", null);
			if(isSolverReleased) {
				lErrorMsg = "Solver Instance released Successfully";
			} else {
				lErrorMsg = "Failed to release Solver Instance.";
			}
		} else {
			lErrorMsg = "No solver instance found";
		}

		System.out.println(lErrorMsg);


	}

	/**
	 * Runs the same lookup as initSolver up to the dictionary, with criteria taken from the query
	 * string, but starts no solver and opens no transaction; the response body is the dictionary
	 * itself rather than the wrapper object.
	 */
	@GET
	@Path("/feature/context/{id}")
	@Produces({"application/json", "application/ds-json"})
	public Response getDictionary(@Context HttpServletRequest inRequest ,@DefaultValue("") @PathParam("id") String inRootId ,
			@DefaultValue("{}") @QueryParam("configurationCriteria") String inConfigurationCriteriaJSON,
			@DefaultValue("") @QueryParam("parentContextId") String inParentContextId) throws IOException {

		matrix.db.Context lContext = authenticate(inRequest);
		Map<String, String> lConfigurationCriteria = null;
		MapList lModelList = null;

		ConfiguratorWSOutput lOutput = null;
		ObjectMapper lMapper= null;

		String lContextId = null;
		Configurator lConfigurator = new Configurator();

		int lOffset = 0;
		int lLimit = 0;

		try {
			lOutput = new ConfiguratorWSOutput();
			lMapper = new ObjectMapper();


			lConfigurationCriteria  = Configurator.getConfigurationCriteria(inConfigurationCriteriaJSON);

			lContextId = Configurator.getContextId(lContext, inRootId, lConfigurationCriteria);

			lModelList = lConfigurator.getConfigStructure(lContext, inParentContextId, lContextId, lConfigurationCriteria, lOffset, lLimit);

			lOutput.setDictionary(lConfigurator.getDictionary(lContext, inParentContextId, lContextId, lModelList));

			// Serialises lOutput.getDictionary() rather than lOutput, so wrapper fields such as
			// message are absent from the body.
			return Response.status(200).entity(lMapper.writeValueAsString(lOutput.getDictionary())).build();
		} catch (Exception e) {
			lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}


	}

	/**
	 * Returns the ids of the models attached to the root object as a JSON list.
	 */
	@GET
	@Path("/model/context/{id}")
	@Produces({"application/json", "application/ds-json"})
	public Response getModelList(@Context HttpServletRequest inRequest ,@DefaultValue("") @PathParam("id") String inRootId) throws IOException {
		matrix.db.Context lContext = null;

		ConfiguratorWSOutput lOutput = null;

		try{
			System.out.println("ConfiguratorService.getModelList() id ........."+inRootId);
			// Called inside the try, so an authentication WebApplicationException is caught below
			// and replaced by a 500 built from its message instead of its own response body.
			lContext = authenticate(inRequest);
			lContext.start(false);
			List<String> lLogicalList1 = ConfiguredEntitiesFactory.getConfiguredEntitiesFactory(lContext).CreateConfiguredEntity(lContext, inRootId).getAttachedModels(lContext);

			System.out.println("ConfiguratorService.getModelList() modelList ........."+lLogicalList1);
			lContext.abort();
			return Response.status(200).entity(lLogicalList1).build();
		}
		catch(Exception e) {
			try {
				// The null check covers the case where authenticate threw before lContext was
				// assigned.
				if (lContext != null && lContext.isTransactionActive()) {
					lContext.abort();
				}
			} catch (Exception abortEx) {
			}
			lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}
	}

	/**
	 * Returns the configurations Configurator finds for the root id, wrapped in the output
	 * object's configuration list.
	 */
	@GET
	@Path("/configuration/context/{id}")
	@Produces({"application/json","application/ds-json"})
	public Response getConfigurationList(@Context HttpServletRequest inRequest,@DefaultValue("") @PathParam("id") String inRootId) throws IOException {

		matrix.db.Context lContext = authenticate(inRequest);
		MapList lConfigList = null;

		ConfiguratorWSOutput lOutput = null;

		try {
			lConfigList = Configurator.getConfigurationList(lContext, inRootId);
			lOutput = new ConfiguratorWSOutput();
			lOutput.setConfigurationList(lConfigList);
			return Response.status(200).entity(lOutput).build();
		} catch (Exception e) {
			lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}
	}


	/**
	 * Returns the "parentContextInfo" entry of the map from getParentContext as object details; a
	 * missing entry yields null details, and a value that is not a HashMap throws
	 * ClassCastException, answered with 500.
	 */
	@GET
	@Path("/configuration/parentcontext/{id}")
	@Produces({"application/json","application/ds-json"})
	public Response getPCContext(@Context HttpServletRequest inRequest,@DefaultValue("") @PathParam("id") String inId) throws IOException {

		matrix.db.Context lContext = authenticate(inRequest);
		ConfiguratorWSOutput lOutput = null;

		try {
			HashMap<?, ?> lParent = null;
			Map lMap = null;
			lMap = Configurator.getParentContext(lContext , inId);
			lParent = (HashMap<?, ?>) lMap.get("parentContextInfo");
			lOutput = new ConfiguratorWSOutput();
			lOutput.setObjectDetails(lParent);
			return Response.status(200).entity(lOutput).build();
		}
		catch(Exception e){
			lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}
	}


	/**
	 * Combines three lookups for one configuration: its "selectedOptions" become the configuration
	 * criteria, its "objectDetails" become the object details, and the app rule parameters are
	 * fetched separately. Missing map keys give null fields; values of another type throw
	 * ClassCastException and end in a 500.
	 */
	@GET
	@Path("/configuration/{id}")
	@Produces({"application/json","application/ds-json"})
	public Response getConfigurationDetails(@Context HttpServletRequest inRequest,@DefaultValue("") @PathParam("id") String inConfigId) throws IOException {
		matrix.db.Context lContext = authenticate(inRequest);
		Map lConfigList = null;
		HashMap<String,?> lAppParam = null;
		ArrayList<?> lOptions = null;
		HashMap<?, ?> lParent = null;
		ConfiguratorWSOutput lOutput = null;

		try {
			lConfigList = Configurator.getConfigurationDetails(lContext, inConfigId);
			lOptions = (ArrayList<?>) lConfigList.get("selectedOptions");
			lParent = (HashMap<?, ?>) lConfigList.get("objectDetails");
			lAppParam = (HashMap<String, ?>) Configurator.getAppRuleParamDetails(lContext , inConfigId);
			lOutput = new ConfiguratorWSOutput();
			lOutput.setConfigurationCriteria(lOptions);
			lOutput.setAppRuleParam(lAppParam);
			lOutput.setObjectDetails(lParent);
			return Response.status(200).entity(lOutput).build();
		}
		catch(Exception e) {
			lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}

	}


	/**
	 * Although JSON and other content types are declared, the body is parsed as key=value pairs.
	 * productConfigDetails must be a JSON object whose strAction selects create or edit;
	 * selectedCriteria and appRuleParam are passed through as decoded strings.
	 */
	@POST
	@Path("/configuration")
	@Consumes({"application/json", "application/ds-json","application/xml","text/html"})
	@Produces({"application/json","application/ds-json"})
	public Response createUpdateConfiguration(@Context HttpServletRequest inRequest, String inJsonBody) throws IOException {
		matrix.db.Context lContext = authenticate(inRequest);
		ConfiguratorWSOutput lOutput = null;
		String lPCId="";

		String lSelectedCriteria = "";
		String lEmpty = "";
		String lProductConfigDetails = "";
		String lAction = "";
		String lAppRuleParam = "";
		try {
			Map<String, Object> lConfig = new HashMap<>();
			// Raises the Johnzon reader's string length cap to the raw body length; URL decoding
			// never lengthens text, so no string in the decoded productConfigDetails can exceed
			// it.
			lConfig.put("org.apache.johnzon.max-string-length", inJsonBody.length());
			JsonReaderFactory lReaderFactory = Json.createReaderFactory(lConfig);
			System.out.println("In createUpdateConfiguration()");

			Map<String , String> map = new HashMap<>();
			splitForKeys(map, inJsonBody);
			// Absent keys fall back to the empty string; an empty productConfigDetails cannot be
			// read as a JSON object, so readObject throws and the request ends in a 500.
			if( map.containsKey("productConfigDetails")) {
				lProductConfigDetails = map.get("productConfigDetails");
			} else {
				lProductConfigDetails = lEmpty;
			}
			if( map.containsKey("selectedCriteria")) {
				lSelectedCriteria = map.get("selectedCriteria");
			} else {
				lSelectedCriteria = lEmpty;
			}
			if( map.containsKey("appRuleParam")) {
				lAppRuleParam = map.get("appRuleParam");
			} else {
				lAppRuleParam = lEmpty;
			}
			JsonObject bodyValues = lReaderFactory.createReader(new StringReader(lProductConfigDetails)).readObject();
			// getString throws when strAction is missing or not a JSON string, which also lands in
			// the catch.
			lAction = bodyValues.getString("strAction");


			lOutput = new ConfiguratorWSOutput();
			// "success" is set before dispatch, so an action other than create or edit returns 200
			// with success and no message.
			lOutput.setResult("success");

			if("create".equalsIgnoreCase(lAction))
			{
				String lErrorMessage = "";

				// The id of the new product configuration is returned to the client as PCId.
				lPCId = Configurator.createProductConfiguration(lContext ,lProductConfigDetails,lSelectedCriteria,lAppRuleParam);
				lOutput.setMessage("Product Configuration created successfully");
				lOutput.setPCId(lPCId);

			}
			else if("edit".equalsIgnoreCase(lAction))
			{
				Configurator.editProductConfiguration(lContext ,lProductConfigDetails,lSelectedCriteria,lAppRuleParam);
				lOutput.setMessage("Product Configuration edited successfully");
			}

			return Response.status(200).entity(lOutput).build();

		} catch (Exception e) {
			lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}
	}

	// Parses "key=value&key=value" data into the map, URL-decoding the values
	private void splitForKeys( Map<String , String> map, String urlData ) throws Exception {

		String[] pairs = urlData.split( "&" );
		String[] pairValue;

		for( int i = 0 ; i < pairs.length ; i++ ) {
			// Splits on every "=", so only exactly two parts keep a value: "a=b" stores a to b,
			// "a=b=c" gives three parts and stores a to the empty string, and "a=" gives one part
			// because split drops trailing empties. A repeated key keeps its last value, and an
			// empty input stores the empty key.
			pairValue = pairs[i].split( "=" );
			if( pairValue.length==2 ) {
				// Decodes with UTF-8, turning "+" into a space and %XX sequences into characters.
				map.put(pairValue[0], URLDecoder.decode(pairValue[1], "UTF-8"));
			} else {
				map.put( pairValue[0] , "" );
			}
		}
	}

	/**
	 * Maps any WebApplicationException from the base authentication to a 500 carrying a
	 * session-expired message, whatever the original status, and makes sure an HTTP session exists
	 * for the context.
	 */
	@Override
	protected matrix.db.Context authenticate(HttpServletRequest request) throws IOException {
		matrix.db.Context context = null;

		try
		{
			context = super.authenticate(request);
		} catch (WebApplicationException wAE) {
			ConfiguratorWSOutput lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage("Your session has expired. Please relaunch the configurator");
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}

		HttpSession session = request.getSession(false);
		// Only when no session exists and a context was obtained: a new session is created, its id
		// is given to the context, and the context is stored under "ematrix.context". An existing
		// session is left as it is.
		if (session==null && context!=null) {
			// create session
			session	= request.getSession(true);
			try {
				context.setSessionId(session.getId());
			} catch (Exception e) {
				ConfiguratorWSOutput lOutput = new ConfiguratorWSOutput();
				lOutput.setMessage(e.getMessage());
				throw new WebApplicationException(Response.status(500).entity(lOutput).build());
			}
			ServletUtil.putSessionValue(session,"ematrix.context", context);
		}

		return context;
	}

	/**
	 * Sends the selected criteria to the solver identified by solverId or by the session key and
	 * returns Configurator's answer string unchanged as the body.
	 */
	@POST
	@Path("/solver/computeAnswer")
	@Consumes({"application/json", "application/ds-json", "application/x-www-form-urlencoded","application/xml","text/html"})
	@Produces({"application/json","application/ds-json"})
	public Response computeAnswer(@Context HttpServletRequest inRequest,
			@DefaultValue("") @FormParam("solverId") String inSolverId,
			@DefaultValue("") @FormParam("selectedCriteria") String inSelectedCriteria ) throws IOException
	{

		String lMethodName = "computeAnswer : ";
		String lErrorMsg = "";
		String lWSOutput = "";
		String lSolverKey = "";
		matrix.db.Context lContext = authenticate(inRequest);
		HttpSession lSession = inRequest.getSession(false);
		// This lookup runs outside the try, so a failure here is not wrapped in a
		// ConfiguratorWSOutput 500.
		if(inSolverId == null || "".equals(inSolverId)) {
			lSolverKey = (String)lSession.getAttribute("solverKey");
		} else {
			lSolverKey = inSolverId;
		}
		long startTime;

		try {
			startTime = System.currentTimeMillis();
			lWSOutput = Configurator.computeAnswer(lContext, inSelectedCriteria, lSolverKey);
		} catch (Exception exp) {
			ConfiguratorWSOutput lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}
		return Response.status(200).entity(lWSOutput).build();

	} // function computeAnswer

	/**
	 * Creates a modeler node, sets its XSD path, and answers {"modelerKey": key}; the client must
	 * send that key to the initialize, compute, clear and delete endpoints.
	 */
	@GET
	@Path("/modeler/create")
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json","application/ds-json"})
	public Response initModeler(@Context HttpServletRequest inRequest) throws IOException {

		try {
			matrix.db.Context lContext = authenticate(inRequest);

			ConfiguratorSolverManager lConfigSolverMgr = new ConfiguratorSolverManager();
			IConfiguratorNode lConfigSolver =null;
			String lModelerKey = "";
			// Each request builds its own ConfiguratorSolverManager, and later modeler calls look
			// up this key through their own instance.
			lModelerKey = lConfigSolverMgr.createModelerNode();
			JsonObjectBuilder lJSONDico = Json.createObjectBuilder();
			lJSONDico.add("modelerKey", lModelerKey);
			lConfigSolver = lConfigSolverMgr.getNode(lModelerKey);
			String lXSDPath = "";
				// The XSD path comes from the user's context and is set on the node before the key
				// is returned.
				lXSDPath = ConfigExpressionXMLServices.getXSDPath(lContext);
			lConfigSolver.setXsdPath(lXSDPath);
			return Response.status(200).entity(lJSONDico.build().toString()).build();
		} catch (Exception ex) {
			ConfiguratorWSOutput lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(ex.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}
	}

	/**
	 * Passes the jsonDico text to the node's initNode and answers 200 with an empty body; a
	 * missing modelerKey stays the empty string and is passed to getNode as is.
	 */
	@POST
	@Path("/modeler/initialize")
	@Consumes({"application/ds-json","application/x-www-form-urlencoded","application/json","application/xml","text/html"})
	@Produces({"application/ds-json"})
	public Response initModeler(@Context HttpServletRequest inRequest,
			@DefaultValue("") @FormParam("modelerKey") String inModkey ,
			@DefaultValue("") @FormParam("jsonDico") String injsonDico)
					throws IOException {

		String lErrorMsg = "";
		String lModKey = "";
		HttpSession lSession = null;

		matrix.db.Context lContext = authenticate(inRequest);
		lSession = inRequest.getSession(false);
		if (inModkey != null && !"".equals(inModkey)) {
			lModKey = inModkey;
		}

		try {
			IConfiguratorNode lConfigSolver =null;
			ConfiguratorSolverManager lConfigSolverMgr = new ConfiguratorSolverManager();
			lConfigSolver = lConfigSolverMgr.getNode(lModKey);

			lConfigSolver.initNode(injsonDico);
		}
		catch (Exception ex) {
			ConfiguratorWSOutput lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(ex.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}
		return Response.status(200).entity(lErrorMsg).build();
	}


	/**
	 * Resets the node under the given modeler key and answers 200 with an empty body on success.
	 */
	@POST
	@Path("/modeler/clear")
	@Consumes({"application/ds-json","application/x-www-form-urlencoded","application/json","application/xml","text/html"})
	@Produces({"application/ds-json"})
	public Response clearModeler(@Context HttpServletRequest inRequest,
			@DefaultValue("") @FormParam("modelerKey") String inModkey)
					throws IOException {

		String lErrorMsg = "";
		String lModKey = "";
		HttpSession lSession = null;

		matrix.db.Context lContext = authenticate(inRequest);
		lSession = inRequest.getSession(false);
		if (inModkey != null && !"".equals(inModkey)) {
			lModKey = inModkey;
		}

		try {
			IConfiguratorNode lConfigSolver =null;
			ConfiguratorSolverManager lConfigSolverMgr = new ConfiguratorSolverManager();
			lConfigSolver = lConfigSolverMgr.getNode(lModKey);

			lConfigSolver.reset();
		}
		catch (Exception ex) {
			ConfiguratorWSOutput lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(ex.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}
		return Response.status(200).entity(lErrorMsg).build();
	}


	/**
	 * Deletes the node under the given modeler key; an empty key is passed on to deleteNode
	 * unchanged.
	 */
	@POST
	@Path("/modeler/delete")
	@Consumes({"application/ds-json","application/x-www-form-urlencoded","application/json","application/xml","text/html"})
	@Produces({"application/ds-json"})
	public Response deleteModeler(@Context HttpServletRequest inRequest,
			@DefaultValue("") @FormParam("modelerKey") String inModkey)
					throws IOException {

		String lModKey = "";
		ConfiguratorWSOutput lOutput = null;

		matrix.db.Context lContext = authenticate(inRequest);
		if (inModkey != null && !"".equals(inModkey)) {
			lModKey = inModkey;
		}

		try {
			
			ConfiguratorSolverManager lConfigSolverMgr = new ConfiguratorSolverManager();

			lConfigSolverMgr.deleteNode(lModKey);
			return Response.status(200).entity("Instance released Successfully").build();
		}
		catch (Exception ex) {
			lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(ex.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}
	}


	/**
	 * Forwards jsonMsg to the node's computeAnswer and returns its reply as the body.
	 */
	@POST
	@Path("/modeler/compute")
	@Consumes({"application/ds-json","application/x-www-form-urlencoded","application/json","application/xml","text/html"})
	@Produces({"application/ds-json"})
	public Response compute(@Context HttpServletRequest inRequest,
			@DefaultValue("") @FormParam("modelerKey") String inModkey,
			@DefaultValue("") @FormParam("jsonMsg") String injsonMsg )
					throws IOException {

		String lModKey = "";
		matrix.db.Context lContext = authenticate(inRequest);
		HttpSession lSession = inRequest.getSession(false);
		if (inModkey != null && !"".equals(inModkey)) {
			lModKey = inModkey;
		}

		String userAccess = null;
		try {
			ConfiguratorSolverManager lConfigSolverMgr = new ConfiguratorSolverManager();
			IConfiguratorNode lConfigSolver = null;

			lConfigSolver = lConfigSolverMgr.getNode(lModKey);

			userAccess =lConfigSolver.computeAnswer(injsonMsg);
			// A reply equal to "_DELETE_SOLVER", ignoring case, is treated as a signal: the node
			// is deleted and an empty body is returned instead of the marker.
			if("_DELETE_SOLVER".equalsIgnoreCase(userAccess)){
				System.out.println("Configurator.compute() deleting node");
				lConfigSolverMgr.deleteNode(lModKey);
				userAccess="";

			}

		} catch (Exception ex) {
			ConfiguratorWSOutput lOutput = new ConfiguratorWSOutput();
			lOutput.setMessage(ex.getMessage());
			throw new WebApplicationException(Response.status(500).entity(lOutput).build());
		}

		return Response.status(200).entity(userAccess).build();
	}



}
