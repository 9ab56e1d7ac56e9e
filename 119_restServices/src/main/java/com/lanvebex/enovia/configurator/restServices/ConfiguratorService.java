/*
 * Exposes REST endpoints under /configurator that load a product's configuration structure, run a
 * configuration solver against it, serve compiled filter binaries, read and save product
 * configurations, and drive modeler nodes. The HTTP session carries the shared state: initSolver
 * stores the solver key that the hypervisor-details, resolution, computeAnswer and release
 * endpoints read back, and getBinary keeps a per-model XML dictionary cache there. Modeler nodes
 * live in ConfiguratorSolverManager and are addressed by the key that /modeler/create returns;
 * initialize, clear, compute and delete look them up by that key. Most handlers wrap any failure's
 * message in a ConfiguratorWSOutput and answer with status 500.
 */
package com.lanvebex.enovia.configurator.restServices;

import com.lanvebex.enovia.configurator.Configurator;
import com.lanvebex.enovia.configurator.ConfiguratorFactory;
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorNode;
import com.lanvebex.enovia.configurator.vo.ConfiguratorWSOutput;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.vplm.config.nav.factory.ConfigurationNavFactory;
import com.lanvebex.vplm.config.services.ConfigDictionaryServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.lanvebex.vplm.data.service.PLMIDAnalyser;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.effectivity.EffectivityFramework;
import com.calnera.json.JSONObject;
import com.calnera.servlet.ServletUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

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

import matrix.util.LicenseUtil;

/**
 * Configurator REST Service class
 */
@Path("/configurator")
public class ConfiguratorService extends RestService {

	/**
	 * Builds a solver for the given object: it resolves the context id, loads the configuration
	 * structure, product details and rules, starts the solver, and records the solver key in the
	 * session. It returns the dictionary that the configurator assembled while loading.
	 */
	@POST
	@Path("/solver/initialization/context/{id}")
	@Produces({"application/json", "application/ds-json"})
	@Consumes({"application/x-www-form-urlencoded", "application/json", "application/ds-json"})
	public Response initSolver(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("id") String id,
			@DefaultValue("{}") @FormParam("configurationCriteria") String configurationCriteria,
			@DefaultValue("") @FormParam("actionMode") String actionMode,
			@DefaultValue("") @QueryParam("parentContextId") String parentContextId) throws IOException {
		
		// The overridden authenticate creates a session when none exists, so the getSession(false)
		// on the next line returns that session.
		matrix.db.Context context = authenticate(request);
		HttpSession session = request.getSession(false);
		HashMap configuratorResult = null;
		ConfiguratorFactory configuratorFactory = new ConfiguratorFactory();
		
		try {
			
			// The type is read before the transaction starts, so the branch below can tell whether
			// the id must be replaced.
			DomainObject obj = new DomainObject(id);
			
			String strType = obj.getInfo(context, "type");
			
			// Everything up to the commit runs inside this transaction, and the finally block
			// rolls it back on any failure path.
			context.start(true);
			if (!"VPLM".equals(context.getApplication())) {
				context.setApplication("VPLM");
				// The first role is tried; if setting it throws, the second role string is used
				// instead.
				try {
					context.setRole("ctx::VPLMAdmin.MyCompany.Default");
				} catch (Exception e) {
					context.setRole("ctx::VPLMAdmin.Company Name.Default");
				}
			}
			
			// For this type the path id is swapped for a model id. If the object has no attached
			// models, the loop never runs and the path id is kept.
			if ("VPMReference".equalsIgnoreCase(strType)) {
				
				ConfigurationNavFactory configurationNavFactory = new ConfigurationNavFactory();
				PLMCoreModelerSession plmCoreModelerSessionFromContext = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
				plmCoreModelerSessionFromContext.openSession();
				List attachedModels = configurationNavFactory.getConfiguredEntityNavModeler(plmCoreModelerSessionFromContext).getAttachedModels(context, id);
				
				// the physical id of the last attached model becomes the context id
				for (String modelId : (List<String>) attachedModels) {
					id = PLMIDAnalyser.getPhysicalID(modelId);
				}
				
				plmCoreModelerSessionFromContext.closeSession(true);
			}
			
			// validates that the criteria are well-formed JSON
			new JSONObject(configurationCriteria);
			// The criteria map feeds both the context-id lookup and the structure load, so both
			// see the same selection.
			Map configuredCriteriaMap = Configurator.getConfigurationCriteria(configurationCriteria);
			
			String contextId = Configurator.getContextId(context, id, configuredCriteriaMap);

			Configurator configurator = configuratorFactory.getConfigurator(context, contextId, parentContextId);
			configurator.setMcsURL(request);
			// The structure list is passed on to loadRules and initSolver, so it must be loaded
			// before either of them runs.
			ArrayList featureOptionAllDetailsList = configurator.loadConfigurationStructure(context, parentContextId, contextId, configuredCriteriaMap);
			configurator.loadProductDetails(context, contextId);
			// loadRules runs before initSolver because its result is one of initSolver's
			// arguments.
			String solverKey = configurator.initSolver(context, featureOptionAllDetailsList, configurator.loadRules(context, parentContextId, contextId, featureOptionAllDetailsList));

			// Later calls to /solver/resolution, /solver/computeAnswer, /solver/release and
			// /solver/hypervisordetails read this attribute when they are not given a key.
			session.setAttribute("solverKey", solverKey);
			// Committing here ends the transaction, so the abort in the finally block only takes
			// effect when an exception stopped the method earlier.
			if (context.isTransactionActive()) {
				context.commit();
			}
			
			return Response.status(200).entity(configurator.getDictionary()).build();
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		} finally {
			try {
				if (context != null && context.isTransactionActive()) {
					context.abort();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Reports this server's local host address, the fixed port string "2097" and the solver key
	 * held in the session. It does not call authenticate.
	 */
	@GET
	@Path("/solver/hypervisordetails")
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response getHypervisorDetails(@Context HttpServletRequest request) throws IOException {
		try {
			HttpSession session = request.getSession(false);
			String solverKey = (String) session.getAttribute("solverKey");
			String ipAddress = InetAddress.getLocalHost().getHostAddress();
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setHypervisorIp(ipAddress);
			configuratorWSOutput.setHypervisorPort("2097");
			configuratorWSOutput.setSolverKey(solverKey);
			return Response.status(200).entity(configuratorWSOutput).build();
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
	}
	
	/**
	 * Runs the same criteria parsing, context-id lookup and structure load as initSolver and
	 * returns the resulting dictionary. It does not start a transaction, switch the application,
	 * replace the id with an attached model, or create a solver.
	 */
	@POST
	@Path("/checkValidCFs/{id}")
	@Produces({"application/json", "application/ds-json"})
	@Consumes({"application/x-www-form-urlencoded", "application/json", "application/ds-json"})
	public Response checkCFs(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("id") String id,
			@DefaultValue("{}") @FormParam("configurationCriteria") String configurationCriteria,
			@DefaultValue("") @QueryParam("parentContextId") String parentContextId) throws IOException {
		
		matrix.db.Context context = authenticate(request);
		HashMap configuratorResult = null;
		ConfiguratorFactory configuratorFactory = new ConfiguratorFactory();

		try {
			
			Map configuredCriteriaMap = Configurator.getConfigurationCriteria(configurationCriteria);
			
			String contextId = Configurator.getContextId(context, id, configuredCriteriaMap);
			
			Configurator configurator = configuratorFactory.getConfigurator(context, contextId, parentContextId);
			configurator.setMcsURL(request);
			configurator.loadConfigurationStructure(context, parentContextId, contextId, configuredCriteriaMap);
			
			return Response.status(200).entity(configurator.getDictionary()).build();
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
	}

	/**
	 * Solves the current selection with the session's solver after a license check. The result
	 * string from Configurator is returned as the body unchanged.
	 */
	@POST
	@Path("/solver/resolution")
	@Consumes({"application/json", "application/ds-json", "application/x-www-form-urlencoded", "application/xml", "text/html"})
	@Produces({"application/json", "application/ds-json"})
	public Response solveConfiguration(@Context HttpServletRequest request,
			@DefaultValue("") @FormParam("selectedCriteria") String selectedCriteria) throws Exception {
		
		// Stays null unless the product validation reports "false". If an earlier call fails, the
		// message therefore reads "User needs either: null role license to access CXC".
		String[] licenses = null;
		try{
		matrix.db.Context context = authenticate(request);
		String[] productlicenses = LicenseUtil.validateProducts(context, new String[] { "CXC" });
		// The first element of the validation result carries the license verdict, compared
		// case-insensitively with "false".
		if (productlicenses[0].equalsIgnoreCase("false"))
		{
			licenses = LicenseUtil.getIncludedInProducts(context,"CXC",2);
    		throw new Exception("User needs either: " + Arrays.toString(licenses) + " role license to access CXC");
		}
		}catch (Exception exp) {
			throw new Exception("User needs either: " + Arrays.toString(licenses) + " role license to access CXC");
		}
		
		String logPrefix = "solve Configuration : ";
		String strResult = "";
		// This authenticates a second time and calls the parent class directly, so it skips the
		// session-expired wrapping done by the local override.
		matrix.db.Context context = super.authenticate(request);
		HttpSession session = request.getSession(false);
		System.out.println("ConfiguratorService.solveConfiguration() session "+session);
		// This is the key that initSolver stored for this session.
		String solverKey = (String) session.getAttribute("solverKey");
		String solveResult;

		try {
			solveResult = Configurator.solveConfiguration(context, selectedCriteria, solverKey);
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
		return Response.status(200).entity(solveResult).build();
	}

	/**
	 * Frees a solver instance and clears the session's key. The method returns void, so JAX-RS
	 * answers with no body, and the outcome text is only printed on the server.
	 */
	@POST
	@Path("/solver/release")
	@Consumes({"application/x-www-form-urlencoded", "application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public void releaseSolver(@Context HttpServletRequest request,
			@DefaultValue("") @FormParam("solverId") String solverId) {

		String logPrefix = "stopSession : ";
		String strResult = "";
		HttpSession session = request.getSession(false);
		try {
			// This call only checks that the caller is authenticated; its context is not used. An
			// IOException becomes a 500, while the override's session-expired exception passes
			// through unchanged.
			authenticate(request);
		} catch (IOException exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
		if (session != null) {
			String solverKey = "";
			// An explicit solverId takes precedence; an empty form value falls back to the key
			// stored by initSolver.
			if (solverId == null || "".equals(solverId)) {
				solverKey = (String) session.getAttribute("solverKey");
			} else {
				solverKey = solverId;
			}
			
			boolean removed = Configurator.releaseSolver(solverKey);
			// The session key is cleared whether or not the release succeeded, so a later call
			// without solverId has no key to fall back on.
			session.setAttribute("solverKey", null);
			if (removed) {
				strResult = "Solver Instance released Successfully";
			} else {
				strResult = "Failed to release Solver Instance.";
			}
		} else {
			strResult = "No solver instance found";
		}
		System.out.println(strResult);
	}
	
	/**
	 * Read-only variant of the dictionary load: the criteria come from the query string, and no
	 * transaction or solver is involved.
	 */
	@GET
	@Path("/feature/context/{id}")
	@Produces({"application/json", "application/ds-json"})
	public Response getDictionary(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("id") String id,
			@DefaultValue("{}") @QueryParam("configurationCriteria") String configurationCriteria,
			@DefaultValue("") @QueryParam("parentContextId") String parentContextId) throws IOException {
		
		matrix.db.Context context = authenticate(request);
		HashMap configuratorResult = null;
		
		ConfiguratorFactory configuratorFactory = new ConfiguratorFactory();
		
		try {
		
		// validates that the criteria are well-formed JSON
		new JSONObject(configurationCriteria);
		Map configuredCriteriaMap = Configurator.getConfigurationCriteria(configurationCriteria);
		String ContextId = Configurator.getContextId(context, id, configuredCriteriaMap);
		Configurator configurator = configuratorFactory.getConfigurator(context, ContextId, parentContextId);
		
		// The structure is loaded with an empty parent context id, although parentContextId was
		// passed to getConfigurator above.
		ArrayList featureOptionAllDetailsList = configurator.loadConfigurationStructure(context, "", ContextId, configuredCriteriaMap);
		System.out.println("featureOptions "+featureOptionAllDetailsList);
		
		return Response.status(200).entity(configurator.getDictionary()).build();
		} catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
	}
	
	/**
	 * Lists the models attached to the given object. Nothing here commits, so the finally block
	 * rolls back the transaction started below and closes the modeler session.
	 */
	@GET
	@Path("/model/context/{id}")
	@Produces({"application/json", "application/ds-json"})
	public Response getModelList(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("id") String id) throws IOException {

		matrix.db.Context context = null;
		PLMCoreModelerSession plmCoreModelerSessionFromContext = null;
		try {
		System.out.println("ConfiguratorService.getModelList() id ........."+id);
		context = authenticate(request);

		// The navigation modeler runs under the same application setting that initSolver uses, but
		// no role is set here.
		context.start(true);
		if (!"VPLM".equals(context.getApplication())) {
			context.setApplication("VPLM");
		}
		
		ConfigurationNavFactory configurationNavFactory = new ConfigurationNavFactory();
		plmCoreModelerSessionFromContext = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
		plmCoreModelerSessionFromContext.openSession();
		List attachedModels = configurationNavFactory.getConfiguredEntityNavModeler(plmCoreModelerSessionFromContext).getAttachedModels(context, id);
		System.out.println("ConfiguratorService.getModelList() modelList ........."+attachedModels);
		
		// The raw list from the navigation modeler is the response entity, without being wrapped
		// in ConfiguratorWSOutput.
		return Response.status(200).entity(attachedModels).build();
		} catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		} finally {
			// Closing the modeler session first and aborting second mirrors the order in which
			// they were opened after the transaction started; each step has its own try so a
			// failure in one does not skip the other.
			try {
				if (plmCoreModelerSessionFromContext != null) {
					plmCoreModelerSessionFromContext.closeSession(true);
				}
			} catch (Exception e) {
			}
			try {
				if (context != null && context.isTransactionActive()) {
					context.abort();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Compiles the feature expression in the path against the model's XML dictionary and returns
	 * the compiled filter map.
	 */
	@GET
	@Path("/feature/binary/context/{id}/{featurexml}")
	@Consumes({ "application/json",
		"application/ds-json" })
	@Produces({ "application/json",
		"application/ds-json" })
	public Response getBinary(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("id") String plmIDContext, @DefaultValue("") @PathParam("featurexml")  String featurexml) throws IOException {
		
		try {
		matrix.db.Context context = authenticate(request);
		MapList mapListParameters  = new MapList();
		// The set holds only the requested id, so the generated map is read back with that same id
		// as the key.
		Set thePLMXCadModelsIds = new TreeSet<String>();
		thePLMXCadModelsIds.add(plmIDContext);
		ConfigDictionaryServices configDictionaryServices  = new ConfigDictionaryServices();
		String strJSONDicoToSend="";
		 HttpSession session = request.getSession(false);
		 // the XML dictionary of each model is cached in the session
		 if (session!= null) {
		 // On a session's first call the cache map is created and stored. A later call for a new
		 // model id misses, generates that model's dictionary, and adds it to the same map.
		 HashMap filterBinaryXmlCache  = (HashMap)session.getAttribute("filterBinaryXmlCache");
			 if (filterBinaryXmlCache==null) {
				 filterBinaryXmlCache = new HashMap();
				 
				 Map dicOfXMLDic = configDictionaryServices.generateXMLDictionariesFromModels(context, thePLMXCadModelsIds);
				 
				 // If the generator returns no entry for this id, null is cached, and the next
				 // request for the id misses again and regenerates.
				 strJSONDicoToSend = (String)dicOfXMLDic.get(plmIDContext);
				 filterBinaryXmlCache.put(plmIDContext, strJSONDicoToSend);
				 session.setAttribute("filterBinaryXmlCache", filterBinaryXmlCache);
			 }
			 else {
				strJSONDicoToSend=(String)filterBinaryXmlCache.get(plmIDContext);
				if (strJSONDicoToSend==null) {
					Map dicOfXMLDic = configDictionaryServices.generateXMLDictionariesFromModels(context, thePLMXCadModelsIds);
					 
					 strJSONDicoToSend = (String)dicOfXMLDic.get(plmIDContext);
					 filterBinaryXmlCache.put(plmIDContext, strJSONDicoToSend);
					 session.setAttribute("filterBinaryXmlCache", filterBinaryXmlCache);
				}
			 }
		 }
		 
		 // Without a session no dictionary is looked up, and the empty string initialised above is
		 // passed to the compiler.
		 EffectivityFramework  effectivityFramework  = new EffectivityFramework();
		 // mapListParameters is still empty here, so the compile call gets no extra parameters;
		 // the view argument is fixed to CURRENT_VIEW.
		 Map filterCompiledBinary = effectivityFramework.getFilterCompiledBinary(context, featurexml, strJSONDicoToSend,(List) mapListParameters,EffectivityFramework.CURRENT_VIEW);
		 return Response.status(200).entity(filterCompiledBinary).build();
		  
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
		
	}
	
	/**
	 * Returns the configurations that Configurator lists for the object, wrapped in the
	 * configurationList field of a ConfiguratorWSOutput.
	 */
	@GET
	@Path("/configuration/context/{id}")
	@Produces({"application/json", "application/ds-json"})
	public Response getConfigurationList(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("id") String objectId) throws IOException {

		matrix.db.Context context = authenticate(request);

		try {
			
			MapList mpReturn = Configurator.getConfigurationList(context, objectId);
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setConfigurationList(mpReturn);
			return Response.status(200).entity(configuratorWSOutput).build();
		} catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
	}
	
	/**
	 * Only the "parentContextInfo" entry of the parent-context map is returned, as objectDetails;
	 * any other entries are dropped. A missing entry yields null object details rather than an
	 * error.
	 */
	@GET
	@Path("/configuration/parentcontext/{id}")
	@Produces({"application/json", "application/ds-json"})
	public Response getPCContext(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("id") String objectId) throws IOException {

		matrix.db.Context context = authenticate(request);

		try {
			Map configDetailsMap = Configurator.getParentContext(context, objectId);
			HashMap parentContextInfo = (HashMap) configDetailsMap.get("parentContextInfo");
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setObjectDetails(parentContextInfo);
			return Response.status(200).entity(configuratorWSOutput).build();
		} catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
	}
	
	/**
	 * Combines two lookups for one configuration: the selected options and object details from
	 * getConfigurationDetails, and the application rule parameters from a separate call.
	 */
	@GET
	@Path("/configuration/{id}")
	@Produces({"application/json", "application/ds-json"})
	public Response getConfigurationDetails(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("id") String configObjectId) throws IOException {

		matrix.db.Context context = authenticate(request);

		try {
			Map configDetailsMap = Configurator.getConfigurationDetails(context, configObjectId);
			ArrayList selectedOptions = (ArrayList) configDetailsMap.get("selectedOptions");
			HashMap elementDetails = (HashMap) configDetailsMap.get("objectDetails");
			HashMap appRuleParamDetais = Configurator.getAppRuleParamDetails(context, configObjectId);
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setConfigurationCriteria(selectedOptions);
			configuratorWSOutput.setAppRuleParam(appRuleParamDetais);
			configuratorWSOutput.setObjectDetails(elementDetails);
			return Response.status(200).entity(configuratorWSOutput).build();
		} catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
	}
	
	/**
	 * Creates or edits a product configuration, as chosen by the "strAction" field inside
	 * productConfigDetails.
	 */
	@POST
	@Path("/configuration")
	@Consumes({"application/json", "application/ds-json", "application/x-www-form-urlencoded", "application/xml", "text/html"})
	@Produces({"application/json", "application/ds-json"})
	public Response createUpdateConfiguration(@Context HttpServletRequest request,
			@DefaultValue("") @FormParam("productConfigDetails") String productConfigDetails,
			@DefaultValue("{}") @FormParam("selectedCriteria") String selectedCriteria,
			@DefaultValue("{}") @FormParam("appRuleParam") String appRuleParam) throws IOException {

		matrix.db.Context context = authenticate(request);

		try {
			// getString throws when the key is absent, and an empty productConfigDetails is not
			// valid JSON; both end as a 500.
			String strAction = new JSONObject(productConfigDetails).getString("strAction");
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			// The result is preset to "success". An action other than create or edit, in any
			// letter case, therefore returns 200 with that result, no message and no change.
			configuratorWSOutput.setResult("success");
			if("create".equalsIgnoreCase(strAction)) {
				String objCreated = Configurator.createProductConfiguration(context, productConfigDetails, selectedCriteria, appRuleParam);
				DomainObject objConfig = new DomainObject(objCreated);
				objConfig.getInfo(context, "physicalid");
				configuratorWSOutput.setMessage("Product Configuration created successfully");
			}else if("edit".equalsIgnoreCase(strAction)) {
				Configurator.editProductConfiguration(context, productConfigDetails, selectedCriteria, appRuleParam);
				configuratorWSOutput.setMessage("Product Configuration edited successfully");
			}
			return Response.status(200).entity(configuratorWSOutput).build();
		} catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
	}

	/**
	 * Wraps the parent authentication: a WebApplicationException from it becomes a 500 telling the
	 * user to relaunch, and an IOException passes through to the caller.
	 */
	@Override
	protected matrix.db.Context authenticate(HttpServletRequest request) throws IOException {
		matrix.db.Context clientContext = null;
		try {
			clientContext = super.authenticate(request);
		}catch (WebApplicationException wae) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage("Your session has expired. Please relaunch the configurator");
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
		HttpSession session = request.getSession(false);
		// bind the authenticated context to a newly created session
		if (session == null && clientContext != null) {
			try {
				session = request.getSession(true);
				clientContext.setSessionId(session.getId());
			}catch (Exception exp) {
				ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
				configuratorWSOutput.setMessage(exp.getMessage());
				throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
			}
			ServletUtil.putSessionValue(session, "ematrix.context",	clientContext);
		}
		return clientContext;
	}
	
	/**
	 * Connectivity check that returns fixed text with status 200 and needs no authentication.
	 */
	@GET
	@Path("/configuration/test")
	@Produces({"application/json", "application/ds-json"})
	public Response test(@Context HttpServletRequest request) throws IOException {
		System.out.println("@@ ## Test service got called...");
		try {
			System.out.println("Test service sending resopnse ...");
			return Response.status(200).entity("Test Scuccessful.").build();
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
		
	}
	
	/**
	 * Like solveConfiguration, but with no license check, and an explicit solverId takes
	 * precedence over the session key. The call's duration is printed in milliseconds.
	 */
	@POST
	@Path("/solver/computeAnswer")
	@Consumes({"application/json", "application/ds-json", "application/x-www-form-urlencoded", "application/xml", "text/html"})
	@Produces({"application/json", "application/ds-json"})
	public Response computeAnswer(@Context HttpServletRequest request,
			@DefaultValue("") @FormParam("solverId") String solverId,
			@DefaultValue("") @FormParam("selectedCriteria") String selectedCriteria) throws IOException {
		String logPrefix = "computeAnswer : ";
		String strResult = "";
		String mapAnswer = "";
		matrix.db.Context context = authenticate(request);
		HttpSession session = request.getSession(false);
		String solverKey = "";
		// With an empty solverId the key comes from the session that initSolver filled.
		if (solverId == null || "".equals(solverId)) {
			solverKey = (String) session.getAttribute("solverKey");
		} else {
			solverKey = solverId;
		}
		
		try {
			long mTime = System.currentTimeMillis();
			mapAnswer = Configurator.computeAnswer(context, selectedCriteria, solverKey);
			long diff = System.currentTimeMillis() - mTime;
			System.out.println("ConfiguratorService.computeAnswer() Time : "+diff);
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
		return Response.status(200).entity(mapAnswer).build();
	}

	/**
	 * Creates a new modeler node, gives it the XSD path that ConfigExpressionXMLServices returns
	 * for this context, and returns the node's key as the body. The key is what the
	 * /modeler/initialize, clear, compute and delete endpoints expect.
	 */
	@GET
	@Path("/modeler/create")
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response initModeler(@Context HttpServletRequest request) throws IOException {
		try{
		matrix.db.Context context = authenticate(request);
		
		// Each handler builds its own manager, yet a node created here is later found by key
		// through another instance in the modeler endpoints below.
		ConfiguratorSolverManager manager = new ConfiguratorSolverManager();
		String modelerKey = "";
		modelerKey = manager.createModelerNode();
		IConfiguratorNode node=manager.getNode(modelerKey);
		String path = "";
		path = ConfigExpressionXMLServices.getXSDPath(context);
		node.setXsdPath(path);
		return Response.status(200).entity(modelerKey).build();
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
	
	}

	/**
	 * Loads the JSON dictionary into the node named by modelerKey and answers 200 with an empty
	 * body. An empty key is looked up as the empty string.
	 */
	@POST
	@Path("/modeler/initialize")
	@Consumes({"application/ds-json", "application/x-www-form-urlencoded", "application/json", "application/xml", "text/html"})
	@Produces("application/ds-json")
	public Response initModeler(@Context HttpServletRequest request,
			@DefaultValue("") @FormParam("modelerKey") String modelerKey,
			@DefaultValue("") @FormParam("jsonDico") String jsonDico)
			throws IOException {

		String strResult = "";
		String solverKey = "";

		authenticate(request);

		request.getSession(false);

		// An empty or null modelerKey leaves solverKey as "", which is the key passed to the
		// manager.
		if (modelerKey != null && !"".equals(modelerKey)) {
			solverKey = modelerKey;
		}

		try {
			ConfiguratorSolverManager manager = new ConfiguratorSolverManager();

			IConfiguratorNode node=manager.getNode(solverKey);
			node.initNode(jsonDico);
			
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
		return Response.status(200).entity(strResult).build();
	
	}
	
	/**
	 * Resets the node named by modelerKey and answers 200 with an empty body. It uses the same key
	 * handling as initialize.
	 */
	@POST
	@Path("/modeler/clear")
	@Consumes({"application/ds-json", "application/x-www-form-urlencoded", "application/json", "application/xml", "text/html"})
	@Produces("application/ds-json")
	public Response clearModeler(@Context HttpServletRequest request,@DefaultValue("") @FormParam("modelerKey") String modelerKey)
	throws IOException {
		
		String strResult = "";
		String solverKey = "";
		
		authenticate(request);
		
		request.getSession(false);
		
		if (modelerKey != null && !"".equals(modelerKey)) {
			solverKey = modelerKey;
		}
		
		try {
			ConfiguratorSolverManager manager = new ConfiguratorSolverManager();
			
			IConfiguratorNode node=manager.getNode(solverKey);
			node.reset();
			
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
		return Response.status(200).entity(strResult).build();
			
	}
	
	/**
	 * Removes the node named by modelerKey from the manager and returns a confirmation text. After
	 * this call the key can no longer be used with the other modeler endpoints.
	 */
	@POST
	@Path("/modeler/delete")
	@Consumes({"application/ds-json", "application/x-www-form-urlencoded", "application/json", "application/xml", "text/html"})
	@Produces("application/ds-json")
	public Response deleteModeler(@Context HttpServletRequest request,
			@DefaultValue("") @FormParam("modelerKey") String modelerKey)
			throws IOException {
		String solverKey = "";
		authenticate(request);

		if (modelerKey != null && !"".equals(modelerKey)) {
			solverKey = modelerKey;
		}
		String strResult = "";
		try {
			ConfiguratorSolverManager manager = new ConfiguratorSolverManager();
			manager.deleteNode(solverKey);
			strResult = "Instance released Successfully";
			return Response.status(200).entity(strResult).build();
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
	}

	/**
	 * Passes jsonMsg to the node named by modelerKey and returns the node's answer string
	 * unchanged, with one exception described below.
	 */
	@POST
	@Path("/modeler/compute")
	@Consumes({"application/ds-json", "application/x-www-form-urlencoded", "application/json", "application/xml", "text/html"})
	@Produces("application/ds-json")
	public Response compute(@Context HttpServletRequest request,
			@DefaultValue("") @FormParam("modelerKey") String modelerKey,
			@DefaultValue("") @FormParam("jsonMsg") String jsonMsg)
			throws IOException {

		String mapAnswer = "";
		String solverKey = "";

		authenticate(request);

		request.getSession(false);

		if (modelerKey != null && !"".equals(modelerKey)) {
			solverKey = modelerKey;
		}

		try {
			ConfiguratorSolverManager manager = new ConfiguratorSolverManager();

			IConfiguratorNode node=manager.getNode(solverKey);
			mapAnswer = node.computeAnswer(jsonMsg);
			// the node asks to be removed once its work is done
			if("_DELETE_SOLVER".equalsIgnoreCase(mapAnswer)){
				System.out.println("Configurator.compute() deleting node");
				manager.deleteNode(solverKey);
				mapAnswer = "";
			}
			
		}catch (Exception exp) {
			ConfiguratorWSOutput configuratorWSOutput = new ConfiguratorWSOutput();
			configuratorWSOutput.setMessage(exp.getMessage());
			throw new WebApplicationException(Response.status(500).entity(configuratorWSOutput).build());
		}
		return Response.status(200).entity(mapAnswer).build();
	
	}

}
