/*
 * Exposes a JAX-RS resource under /configurator with two groups of endpoints. The solver group
 * builds a rule solver and keeps its store key in the HTTP session under "solverKey"; later calls
 * read that key to solve, compute answers, report where the solver is reached, or release it. The
 * other group reads and writes product configurations, lists attached models and compiles feature
 * filter binaries. initSolver and the data endpoints go through the overridden authenticate, which
 * ties the context to a new session when none exists. solveConfiguration and computeAnswer call
 * the base version directly and rely on a session made earlier. Caught failures are wrapped in a
 * ConfiguratorWSOutput holding the exception message and thrown as a WebApplicationException with
 * status 500.
 */
package com.lanvebex.enovia.configurator.restServices;

import com.lanvebex.enovia.configurator.Configurator;
import com.lanvebex.enovia.configurator.ConfiguratorFactory;
import com.lanvebex.enovia.configurator.vo.ConfiguratorWSOutput;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.vplm.config.nav.factory.ConfigurationNavFactory;
import com.lanvebex.vplm.config.services.ConfigDictionaryServices;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.effectivity.EffectivityFramework;
import com.calnera.json.JSONObject;
import com.calnera.servlet.ServletUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

/**
 * Resource root for every endpoint below; RestService supplies the base authenticate that the
 * override further down builds on.
 */
@Path("/configurator")
public class ConfiguratorService extends RestService {


	/**
	 * Builds a solver for one product. The criteria string is turned into a map, and the product
	 * id is resolved from the instance id and the criteria. The factory then picks a Configurator,
	 * which loads the feature/option structure in "create" mode, then the rules for those options,
	 * and finally starts the solver from both. The response body is the configurator's dictionary.
	 */
	@GET
	@Path("/solver/initialization/context/{id}")
	@Produces("application/ds-json")
	public Response initSolver(@Context final HttpServletRequest request, 
			@DefaultValue("") @PathParam("id") String strInstanceId,
			@DefaultValue("{}") @QueryParam("configurationCriteria") String strConfigurationCriteria,
			@DefaultValue("") @QueryParam("parentContextId") String strProductConfigId) throws IOException{


		// Authenticating first matters: when the request has no session and a context is returned,
		// the override creates one, so the getSession(false) below can find it.
		matrix.db.Context context = authenticate(request);
		HttpSession session = request.getSession(false);
		Object obj = null;
		ConfiguratorFactory configuratorFactory = new ConfiguratorFactory();
		try
		{	
			// fails early if the criteria are not valid JSON
			JSONObject jsonObj = new JSONObject(strConfigurationCriteria);
			// The raw string is parsed again here into the map the configurator methods expect.
			Map configurationCriteria = Configurator.getConfigurationCriteria(strConfigurationCriteria);
			String productId = Configurator.getContextId(context, strInstanceId,configurationCriteria);	

			Configurator configurator = configuratorFactory.getConfigurator(context, productId, strProductConfigId);
			// Hands the request to the configurator before any loading starts.
			configurator.setMcsURL(request);
			// Rules are loaded from this list, and the solver is started from both, so these three
			// calls must keep this order.
			ArrayList listFeatureOptions	=	configurator.loadConfigurationStructure(context, strProductConfigId,productId,"create",configurationCriteria);
			Map listRules	=	configurator.loadRules(context, productId,listFeatureOptions);
			String storeKey		=	configurator.initSolver(context, listFeatureOptions, listRules);
			// solveConfiguration, computeAnswer and releaseSolver read this attribute;
			// getHypervisorDetails returns it to the client.
			session.setAttribute("solverKey", storeKey);

			return Response.status(200).entity(configurator.getDictionary()).build();
		}catch (Exception e) {
			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();			
			wsResult.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(wsResult).build());
		}	
	}
	/**
	 * Tells the client where to reach the solver: this server's own host address, a fixed port
	 * string and the session's solver key. It does not authenticate and depends entirely on the
	 * session that initSolver filled.
	 */
	@GET
	@Path("/solver/hypervisordetails")
	@Consumes({"application/ds-json","application/json"})
	@Produces("application/ds-json")
	public Response getHypervisorDetails(@Context final HttpServletRequest request) throws IOException{


		try
		{	
			HttpSession session = request.getSession(false);

			// Null if initSolver has not run in this session, and that null is returned as is.
			// With no session at all, this lookup throws, and the catch answers with a 500.
			String storeKey		=	(String) session.getAttribute("solverKey");
			// The address comes from the local host lookup, not from the request, so it names the
			// machine running this service.
			String hyperVisorIp = InetAddress.getLocalHost().getHostAddress();
			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();	
			wsResult.setHypervisorIp(hyperVisorIp);
			wsResult.setHypervisorPort("2097");

			wsResult.setSolverKey(storeKey);
			return Response.status(200).entity(wsResult).build();
		}catch (Exception e) {

			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();			
			wsResult.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(wsResult).build());
		}	
	}

	/**
	 * Passes the client's selections to the solver stored for this session. The solver's result
	 * string is returned unchanged as the body.
	 */
	@POST
	@Path("/solver/resolution")
	@Consumes({"application/ds-json","application/x-www-form-urlencoded","application/json","application/xml","text/html"})
	@Produces("application/ds-json")
	public Response solveConfiguration(@Context final HttpServletRequest request,
			@DefaultValue("") @FormParam("selectedCriteria") String selectedCriteria) throws IOException
	{

		String logPrefix = "solve Configuration : ";
		String results  = "";		
		//Getting the context in a different way
		matrix.db.Context context	=	super.authenticate(request);

		// The base authenticate above never creates a session, so a session is expected to exist
		// from an earlier call such as initSolver.
		HttpSession session = request.getSession(false);
		System.out.println("ConfiguratorService.solveConfiguration() session "+session);
		String storeKey		=	(String) session.getAttribute("solverKey");

		try {

			results =Configurator.solveConfiguration(context, selectedCriteria,storeKey);
		} catch (Exception e) {
			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();
			wsResult.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(wsResult).build());
		}
		return Response.status(200).entity(results).build();
	}
	/**
	 * Frees the session's solver and reports the outcome in the result text with status 200. If
	 * there is no session, nothing is released and the text says no instance was found.
	 */
	@GET
	@Path("/solver/release")
	@Produces("application/ds-json")
	public Response releaseSolver(@Context final HttpServletRequest request) 
	{

		String logPrefix = "stopSession : ";
		String result = "";
		HttpSession session = request.getSession(false); 
		if (session != null) {
			String storeKey		=	(String) session.getAttribute("solverKey");
			boolean isReleased =  Configurator.releaseSolver(storeKey);
			// The key is cleared whether or not the release worked, so later solver calls in this
			// session no longer find it.
			session.setAttribute("solverKey", null);
			if (isReleased)
				result = "Solver Insatnce released Successfully";
			else
				result = "Failed to release Solver Insatnce.";
		}
		else
			result = "No solver insatnce found";

		ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();
		wsResult.setResult(result);

		return Response.status(200).entity(wsResult).build();
	}
	/**
	 * Follows initSolver's steps up to loading the structure, with three differences. It uses mode
	 * "createPC" and an empty configuration id for the load. It does not set the MCS URL, load
	 * rules or start a solver. It returns only the dictionary.
	 */
	@GET
	@Path("/feature/context/{id}")
	@Produces("application/ds-json")
	public Response getDictionary(@Context final HttpServletRequest request, 
			@DefaultValue("") @PathParam("id") String strInstanceId,
			@DefaultValue("{}") @QueryParam("configurationCriteria") String strConfigurationCriteria,
			@DefaultValue("") @QueryParam("parentContextId") String strProductConfigId) throws IOException{


		matrix.db.Context context = authenticate(request);
		Object obj		=	null;
		ConfiguratorFactory configuratorFactory = new ConfiguratorFactory();
		try
		{	
			// fails early if the criteria are not valid JSON
			JSONObject jsonObj = new JSONObject(strConfigurationCriteria);
			Map configurationCriteria = Configurator.getConfigurationCriteria(strConfigurationCriteria);
			String productId = Configurator.getContextId(context, strInstanceId,configurationCriteria);	

			Configurator configurator = configuratorFactory.getConfigurator(context, productId, strProductConfigId);
			ArrayList listFeatureOptions	=	configurator.loadConfigurationStructure(context, "",productId,"createPC",configurationCriteria);
			System.out.println("featureOptions "+listFeatureOptions);
			return Response.status(200).entity(configurator.getDictionary()).build();
		}catch (Exception e){

			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();			
			wsResult.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(wsResult).build());
		}	
	}

	/**
	 * Lists the models attached to an instance inside an explicit transaction. The context is
	 * switched to the VPLM application, a modeler session is opened from it, and the navigator
	 * returns the attached models. A successful call commits. The finally block then closes the
	 * modeler session and aborts a transaction only if one is still active, which happens when an
	 * error came before the commit.
	 */
	@GET
	@Path("/model/context/{id}")
	@Produces("application/ds-json")
	public Response getModelList(@Context final HttpServletRequest request, 
			@DefaultValue("") @PathParam("id") String strInstanceId) throws IOException{

		matrix.db.Context context = null;
		PLMCoreModelerSession plmCoreModelerSession = null;
		try
		{	
			System.out.println("ConfiguratorService.getModelList() id ........."+strInstanceId);
			context = authenticate(request);

			context.start(true);
			// The application is fixed before the modeler session is created from this context
			// below.
			if(!"VPLM".equals(context.getApplication())){

				context.setApplication("VPLM");
			}
			ConfigurationNavFactory confNavFactory = new ConfigurationNavFactory();

			plmCoreModelerSession	=	PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
			plmCoreModelerSession.openSession();

			List	modelList			=	confNavFactory.getConfiguredEntityNavModeler(plmCoreModelerSession).getAttachedModels(context, strInstanceId);

			System.out.println("ConfiguratorService.getModelList() modelList ........."+modelList);
			context.commit();
			return Response.status(200).entity(modelList).build();
		}catch (Exception e){

			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();			
			wsResult.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(wsResult).build());
		}finally{
			// Cleanup errors are swallowed so they cannot replace the response or the 500 already
			// thrown.
			try {
				if(plmCoreModelerSession != null)
					plmCoreModelerSession.closeSession(true);
			} catch (Exception e) {
			}
			try {
				if(context != null && context.isTransactionActive())
					context.abort();
			} catch (Exception e) {
			}
		}	
	}
	/**
	 * Compiles the feature XML from the path into a filter binary for one model. The model's
	 * dictionary reference id is generated once per session and model, then cached in a session
	 * map keyed by instance id. Without a session, nothing is generated, and the empty reference
	 * id is passed on.
	 */
	@GET
	@Path("/feature/binary/context/{id}/{featurexml}")
	@Consumes({"application/ds-json","application/json"})
	@Produces("application/ds-json")
	public Response getBinary(@Context final HttpServletRequest request, 
			@DefaultValue("") @PathParam("id") String strInstanceId,
			@DefaultValue("") @PathParam("featurexml") String strFeatureXml) throws IOException{

		try
		{
			matrix.db.Context context = authenticate(request);
			// Starts empty when handed to the effectivity call.
			MapList mlClusterEffectivity = new MapList();
			// A one-element set, because the dictionary generator takes a set of model ids and
			// returns a map keyed by them.
			Set<String>	setModelIds = new TreeSet<String>();
			setModelIds.add(strInstanceId);
			ConfigDictionaryServices  confDicObj	=	new ConfigDictionaryServices();
			HttpSession session = request.getSession(false);
			String	mxRefInstanceId	=	"";
			if(session != null)
			{
				// dictionary XML per model is cached in the session
				HashMap filterBinaryXmlCache		=	(HashMap)session.getAttribute("filterBinaryXmlCache");
				if(filterBinaryXmlCache == null)
				{	
					filterBinaryXmlCache		=	new HashMap();
					Map	mapRefInstanceId	= confDicObj.generateXMLDictionariesFromModels(context,setModelIds);
					mxRefInstanceId			= (String)mapRefInstanceId.get(strInstanceId);

					// Example: the first request for model A creates {A -> ref}. A later request
					// for B finds the map, misses B, and generates and adds it, giving {A, B}.
					filterBinaryXmlCache.put(strInstanceId, mxRefInstanceId);
					session.setAttribute("filterBinaryXmlCache", filterBinaryXmlCache);
				}else{

					mxRefInstanceId	=	(String) filterBinaryXmlCache.get(strInstanceId);
					// A null value stored earlier counts as a miss here too, so it is generated
					// again.
					if(mxRefInstanceId == null){

						Map	mapRefInstanceId	= confDicObj.generateXMLDictionariesFromModels(context,setModelIds);
						mxRefInstanceId			= (String) mapRefInstanceId.get(strInstanceId);
						filterBinaryXmlCache.put(strInstanceId, mxRefInstanceId);
						session.setAttribute("filterBinaryXmlCache", filterBinaryXmlCache);
					}
				}
			}
			EffectivityFramework ef	=	new EffectivityFramework();
			// The map returned by the framework is sent back as the body.
			Map modifiedMap = ef.getFilterCompiledBinary(context,strFeatureXml,mxRefInstanceId,mlClusterEffectivity,EffectivityFramework.CURRENT_VIEW);

			return Response.status(200).entity(modifiedMap).build();
		}catch (Exception e){

			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();			
			wsResult.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(wsResult).build());
		}	
	}

	/**
	 * Returns the configurations of one product inside the output object's configuration list.
	 */
	@GET
	@Path("/configuration/{id}")
	@Produces("application/ds-json")
	public Response getConfigurationList(@Context final HttpServletRequest request, 
			@DefaultValue("") @PathParam("id") String strProductId)  throws IOException{


		matrix.db.Context context = authenticate(request);
		try
		{
			MapList result =Configurator.getConfigurationList(context, strProductId);

			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();
			wsResult.setConfigurationList(result);

			return Response.status(200).entity(wsResult).build();

		}catch (Exception e){

			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();			
			wsResult.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(wsResult).build());
		}	
	}	
	/**
	 * Returns a configuration's selected options as configuration criteria, together with its
	 * application rule parameters, in one output object.
	 */
	@GET
	@Path("/configuration/context/{id}")
	@Produces("application/ds-json")
	public Response getConfigurationDetails(@Context final HttpServletRequest request, 
			@DefaultValue("") @PathParam("id") String strConfigurationId)  throws IOException{


		matrix.db.Context context = authenticate(request);
		try
		{
			Map objectDetails 			=Configurator.getConfigurationDetails(context, strConfigurationId);
			// Cast straight to ArrayList; if the details have no "selectedOptions" entry, null is
			// passed on.
			ArrayList listSelectedOptions = (ArrayList) objectDetails.get("selectedOptions");

			HashMap appRuleParamDetails  =	Configurator.getAppRuleParamDetails(context, strConfigurationId);

			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();
			wsResult.setConfigurationCriteria(listSelectedOptions);
			wsResult.setAppRuleParam(appRuleParamDetails);

			return Response.status(200).entity(wsResult).build();

		}catch (Exception e){

			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();			
			wsResult.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(wsResult).build());
		}	
	}
	/**
	 * Creates or edits a product configuration depending on strAction inside productConfigDetails,
	 * compared case-insensitively. Any other action calls nothing but still answers with result
	 * "success" and no message. The raw strings, not parsed objects, are handed to the
	 * Configurator methods.
	 */
	@POST
	@Path("/configuration")
	@Consumes({"application/ds-json","application/x-www-form-urlencoded","application/json","application/xml","text/html"})
	@Produces("application/ds-json")
	public Response createUpdateConfiguration(@Context final HttpServletRequest request,
			@DefaultValue("") @FormParam("productConfigDetails") String productConfigDetails,
			@DefaultValue("{}") @FormParam("selectedCriteria") String selectedCriteria,
			@DefaultValue("{}") @FormParam("appRuleParam") String appRuleParam) throws IOException{

		matrix.db.Context context = authenticate(request);
		try
		{
			JSONObject productConfigDetailsJsonObj = new JSONObject(productConfigDetails);
			String	action =  productConfigDetailsJsonObj.getString("strAction");
			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();
			// Set before the action runs; if the action throws, the catch builds a fresh output,
			// so "success" never reaches the client.
			wsResult.setResult("success");


			if("create".equalsIgnoreCase(action)){

				Configurator.createProductConfiguration(context, productConfigDetails, selectedCriteria, appRuleParam);
				wsResult.setMessage("Product Configuration created successfully");
			}
			else if("edit".equalsIgnoreCase(action)){

				Configurator.editProductConfiguration(context, productConfigDetails, selectedCriteria, appRuleParam);
				wsResult.setMessage("Product Configuration edited successfully");
			}

			return Response.status(200).entity(wsResult).build();
		}catch (Exception e){

			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();			
			wsResult.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(wsResult).build());
		}
	}
	/**
	 * Logs in through the base class. When the request has no session yet and a context came back,
	 * it creates a session, records the session id on the context and stores the context in the
	 * session under "ematrix.context". An existing session is left as it is. A failure while
	 * setting the session id becomes a 500.
	 */
	@Override
	protected matrix.db.Context authenticate(HttpServletRequest request) throws IOException {
		//call base class to authenticate the user
		matrix.db.Context context = null;
		context = super.authenticate(request);

		//bind the context to a new HTTP session
		if (request.getSession(false) == null && context != null) {
			HttpSession httpSession = request.getSession(true);
			try {
				context.setSessionId(httpSession.getId());
			} catch (Exception e) {
				ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();			
				wsResult.setMessage(e.getMessage());
				throw new WebApplicationException(Response.status(500).entity(wsResult).build());
			}
			ServletUtil.putSessionValue(httpSession, "ematrix.context", context);
		}
		return context;
	}
	/**
	 * Returns a fixed text without authenticating, which only shows that the resource is
	 * reachable.
	 */
	@GET
	@Path("/configuration/test")
	@Produces("application/ds-json")
	public Response test(@Context final HttpServletRequest request)  throws IOException{

		System.out.println("@@ ## Test service got called...");

		try
		{
			System.out.println("Test service sending resopnse ...");
			return Response.status(200).entity("Test Scuccessful.").build();

		}catch (Exception e){
			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();			
			wsResult.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(wsResult).build());
		}	

	}
	/**
	 * Works like solveConfiguration but calls computeAnswer on the session's solver and logs how
	 * long the call took. The solver is found through the session key.
	 */
	@POST
	@Path("/solver/computeAnswer")
	@Consumes({"application/ds-json","application/x-www-form-urlencoded","application/json","application/xml","text/html"})
	@Produces("application/ds-json")
	public Response computeAnswer(@Context final HttpServletRequest request,
			@DefaultValue("") @FormParam("solverId") String solverId, 
			@DefaultValue("") @FormParam("selectedCriteria") String selectedCriteria) throws IOException
	{

		String logPrefix = "computeAnswer : ";
		String results  = "";
		//Getting the context in a different way
		matrix.db.Context context	=	super.authenticate(request);

		// As in solveConfiguration, the session is read after the base authenticate, so it has to
		// exist already.
		HttpSession session = request.getSession(false);
		String storeKey		=	(String) session.getAttribute("solverKey");

		try {

			// Timing covers only the computeAnswer call; for example, a start of 1000 and an end
			// of 1250 log 250 milliseconds.
			long startTime = System.currentTimeMillis();

			results =Configurator.computeAnswer(context, selectedCriteria,storeKey);

			long endTime =   System.currentTimeMillis();
			System.out.println("ConfiguratorService.computeAnswer() Time : "+(endTime-startTime));
		} catch (Exception e) {
			ConfiguratorWSOutput wsResult = new ConfiguratorWSOutput();
			wsResult.setMessage(e.getMessage());
			throw new WebApplicationException(Response.status(500).entity(wsResult).build());
		}
		return Response.status(200).entity(results).build();
	}   
}
