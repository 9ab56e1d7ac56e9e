/*
 * Serves the configuration authoring web services. These services read effectivity content, set
 * and unset evolution and variant effectivities on relationships, extend and evolve them, attach
 * or detach models on a configured reference, and refuse static mapping requests. Most operations
 * follow one path: trace entry, check the license, parse the input through a facet object, check
 * the input size where a list is taken, resolve relationship PIDs into filterables, call a modeler
 * service, and hand the raw results to an output builder that produces the JSON. Each call creates
 * its own resource handler for translated messages, so no state is shared between calls. Failures
 * are funnelled through ConfigExposedServicesUtils.reThrowExactENOXException, and each finally
 * block closes the trace opened at entry.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.ConfigurationContext;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.CreateStaticMapping;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.EvolveInstance;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.ExtendEffectivities;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.GetEffectivityContent;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.SetEvolutionEffectivities;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.SetEvolutionEffectivity;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.SetVariantEffectivities;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.SetVariantEffectivity;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.UnsetEvolutionEffectivities;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.UnsetEvolutionEffectivity;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.UnsetVariantEffectivities;
import com.lanvebex.enovia.xapps.dscfg.V1.facets.UpdateStaticMapping;
import com.lanvebex.enovia.xapps.dscfg.V1.output.ConfigurablesServicesOutputBuilder;
import com.lanvebex.enovia.xapps.dscfg.V1.output.FilterablesServicesOutputBuilder;
import com.lanvebex.enovia.xapps.dscfg.V1.utils.ConfigExposedServicesLimit;
import com.lanvebex.enovia.xapps.dscfg.V1.utils.ConfigExposedServicesUtils;
import com.lanvebex.enovia.xapps.dscfg.V1.utils.JsonOutputUtil;
import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.dscfg.interfaces.IdscfgAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.plm.config.entity.itf.ConfiguredEntitiesFactory;
import com.lanvebex.plm.config.entity.itf.IConfiguredEntity;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgDomain;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgExpressionDomain;
import com.calnera.apps.factory.ConfigOperationsServicesFactory;
import com.calnera.apps.interfaces.IConfiguredOperationsServices;
import com.calnera.apps.interfaces.ICfgOperationImplementer.ConfiguredOperationGlobalResult;
import com.calnera.apps.interfaces.IConfiguredOperationsServicesOnVariant;
import com.calnera.apps.interfaces.IConfiguredOperationsServicesOnVariant.CfgOpOnVariantResult;
import com.calnera.apps.modeler_integration.IConfigNavFilterable;
import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Holds no fields; every method builds its handler, facet and filterables locally and hands them
 * on within the same call.
 */
public class dscfgAuthoringImpl implements IdscfgAuthoring
{

	/**
	 * A hook that only writes a trace and returns an empty builder; the context, input object and
	 * service path are not read.
	 */
	@Override
	public ENOXJsonObjectBuilder procConfigurable(Context ctx, JsonObject rootJsonObj, String servicePath)
			throws Exception
	{

		ConfigTrace.Trace("CONFIG_TRACES", "dscfg:Configurable==> has implementation class to process custom logic.");

		return new ENOXJsonObjectBuilder();
	}

	/**
	 * Does the same as procConfigurable for the filterable path: one trace line and an empty
	 * builder, with all arguments left unread.
	 */
	@Override
	public ENOXJsonObjectBuilder procFilterable(Context ctx, JsonObject rootJsonObj, String servicePath)
			throws Exception
	{

		ConfigTrace.Trace("CONFIG_TRACES", "dscfg:Filterable==> has implementation class to process custom logic.");

		return new ENOXJsonObjectBuilder();
	}

	/*
	 * ***************************************public web services***********************************
	 */

	@SuppressWarnings("unchecked")
	@Override
	public ENOXJsonObjectBuilder getEffectivityContent(Context context, JsonObject inputJsonObject)
			throws Exception
	{

		// This read service skips the license check and the input limit that the write services
		// below apply, and it resolves connections directly rather than through a list of
		// filterables.
		ConfigTrace.TraceIn("PublicWebServices", "getEffectivityContent");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		ENOXJsonObjectBuilder outputJsonObject = null;

		dscfgResourceHandler handler = new dscfgResourceHandler();

		try
		{
			// The facet parses the input in its constructor, which runs before the input is
			// traced, so input it rejects fails without an "Input Json Object" trace line.
			GetEffectivityContent getEffectivityContents = new GetEffectivityContent(context, handler, inputJsonObject);

			ConfigTrace.Trace("PublicWebServices", "Input Json Object - " + inputJsonObject.toString());

			// relPIDs holds every requested PID, while validPIDs holds those the facet accepted.
			// Only the valid ones are resolved and sent to the modeler, but the full list is what
			// the output builder receives.
			List<String> relPIDs = getEffectivityContents.getAllRelPids();
			List<String> validPIDs = getEffectivityContents.getValidRelPIDs();
			String format = getEffectivityContents.getFormat();
			Vector<String> domains = getEffectivityContents.getDomainList();
			Vector<String> views = getEffectivityContents.getViewList();
			// The facet's string form is used only for the trace below.
			String lastKnownInputs = getEffectivityContents.toString();

			ConfigTrace.Trace("PublicWebServices", "Inputs to the modeler API - " + lastKnownInputs);

			// Only the accepted PIDs become connections, so the size of list bounds both parallel
			// lists built in the loop.
			List<INavBusConnection> list = ConfigExposedServicesUtils.createNavBusConnections(context, validPIDs);

			List<Pair<INavBusConnection, Object>> boAndFormat = new ArrayList<>();

			List<Pair<String, String>> pidAndFormat = new ArrayList<>();

			// Builds two parallel lists index by index: one pairs each connection with a null
			// format, the other pairs its physical id with a null format. For example, two valid
			// PIDs give two entries in each list, in the same order as list.
			for(int count = 0; count < list.size(); count++)
			{

				boAndFormat.add(new Pair<>(list.get(count), null));

				// The cast assumes every connection also implements IOxIdentifiable. One that does
				// not raises ClassCastException, which ends in the catch below like any other
				// failure.
				IOxIdentifiable i = (IOxIdentifiable) list.get(count);

				String physicalID = i.getOxid().getPhysicalid();

				pidAndFormat.add(new Pair<>(physicalID, null));

			}

			// One batch call fetches the expressions for all connections. The same format, domains
			// and views are later given to the output builder, so the request and the rendering
			// read the same options. The "YES" flag and the trailing null are passed as they
			// stand.
			Map<String, JsonOutputUtil> modelerOutputs = ConfigExposedServicesUtils.getEffectivityExpressions(context,
					boAndFormat, pidAndFormat, domains, format, views, "YES", null);

			outputJsonObject = FilterablesServicesOutputBuilder.getJsonBuilder_GetEffectivityContent(handler, relPIDs,
					modelerOutputs, format, domains, views);

			ConfigTrace.Trace("PublicWebServices", "Output Json Object - " + outputJsonObject.getJSONObjectString());
		}
		catch(Exception e)
		{
			// The stack trace is printed before the exception is handed on, so the original cause
			// is visible however the helper converts it.
			e.printStackTrace();

			// Every failure, ENOX or not, goes through this helper. If it returns instead of
			// throwing, outputJsonObject is still null and null is returned.
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);

		}
		finally
		{
			// Closing the trace here pairs it with TraceIn on both the normal and the exceptional
			// path.
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return outputJsonObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ENOXJsonObjectBuilder setEvolutionEffectivities(Context context, JsonArray inputJsonArray) throws Exception
	{

		// Applies evolution expressions to several relationships in one modeler call. The result
		// is a single success flag that is reported for the batch.
		ConfigTrace.TraceIn("PublicWebServices", "setEvolutionEffectivities");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		ENOXJsonObjectBuilder outputJsonObject = null;

		dscfgResourceHandler handler = new dscfgResourceHandler();

		try
		{
			// The license is checked before anything else, so an unlicensed caller is refused
			// before the input is parsed or any PID is resolved.
			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);

			SetEvolutionEffectivities setEvolutionEffectivities = new SetEvolutionEffectivities(context, handler,
					inputJsonArray);

			// The limit applies to the number of relationship PIDs parsed from the input. It runs
			// before the filterables are created, so an over-size request fails without resolving
			// any of them.
			ConfigExposedServicesLimit.checkServiceInputLimit(context,
					ConfigExposedServicesLimit.ServiceName.SET_EVOLUTION_WS,
					setEvolutionEffectivities.getRelPidList().size());

			ConfigTrace.Trace("PublicWebServices", "Input Expression List |" + inputJsonArray.toString());

			// The same list drives both the filterable lookup and the output builder.
			List<String> allRelPidList = setEvolutionEffectivities.getRelPidList();

			IConfigNavListOfFilterables filterables = ConfigExposedServicesUtils.CreateListOfFilterables(context,
					allRelPidList);

			// These defaults only matter when setExpressions throws a CfgException. The flag then
			// stays false, and message takes the exception's message, which may be null.
			boolean isModelCallSuccessful = false;

			String message = "";

			// The facet produces this map. It is applied as a whole by the single call below, not
			// one relationship at a time.
			Map<String, List<CfgExpressionDomain>> expressionMap = setEvolutionEffectivities.getRelToExpressionMap();

			try
			{
				// A single boolean covers the whole map, so a partial failure cannot be told apart
				// per PID from this value alone.
				isModelCallSuccessful = filterables.setExpressions(context, expressionMap);
			}
			catch(Exception ex)
			{
				isModelCallSuccessful = false;

				// The exception is classified by its simple class name only. Any class named
				// CfgException counts, whatever its package, while a subclass with a different
				// name is rethrown.
				String exemplarClass = ex.getClass().getSimpleName();

				message = ex.getMessage();

				// A CfgException becomes a reported failure in the JSON (false plus its message)
				// instead of an error response. Any other exception goes to the outer catch.
				if(exemplarClass.equals("CfgException"))
				{
					//ok no issue.
				}
				else
				{
					throw ex;
				}

			}

			// The builder gets the PID list, the single success flag, the message and the facet's
			// source relative paths, and lays them out into the response.
			outputJsonObject = FilterablesServicesOutputBuilder.getJsonBuilder_SetEvolutionEffectivities(context,
					handler, allRelPidList, isModelCallSuccessful, setEvolutionEffectivities.getSourceRelativePath(),
					message);

			ConfigTrace.Trace("PublicWebServices", "Output Json Object |" + outputJsonObject.getJSONObjectString());
		}

		catch(Exception e)
		{
			e.printStackTrace();

			// Errors rethrown from the inner catch land here as well, so they reach the caller
			// only through this helper.
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);

		}

		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return outputJsonObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ENOXJsonObjectBuilder setVariantEffectivities(Context context, JsonArray inputJsonArray) throws Exception
	{

		// Works like setEvolutionEffectivities, but the variant service returns one result entry
		// per key instead of a single flag.
		ConfigTrace.TraceIn("PublicWebServices", "setVariantEffectivities");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		ENOXJsonObjectBuilder outputJsonObject = null;

		dscfgResourceHandler handler = new dscfgResourceHandler();

		try
		{

			// The license is checked before the input is parsed, as in the other write services.
			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);

			SetVariantEffectivities setVariantEffectivities = new SetVariantEffectivities(context, handler,
					inputJsonArray);

			// The variant services have their own limit name, applied to the count of parsed PIDs.
			ConfigExposedServicesLimit.checkServiceInputLimit(context,
					ConfigExposedServicesLimit.ServiceName.SET_VARIANT_WS,
					setVariantEffectivities.getRelPidList().size());

			ConfigTrace.Trace("PublicWebServices", "Input Expression List |" + inputJsonArray.toString());

			List<String> allRelPidList = setVariantEffectivities.getRelPidList();

			IConfigNavListOfFilterables filterables = ConfigExposedServicesUtils.CreateListOfFilterables(context,
					allRelPidList);

			// This map is taken from the facet before the modeler call, so it is available for the
			// output even when that call fails with a CfgException.
			Map<String, Map<String, String>> sourceToRelPath = setVariantEffectivities.getSourceRelativePath();

			// Holds one expression per relationship, unlike the evolution services, which take a
			// list per relationship.
			Map<String, CfgExpressionDomain> expressionMap = setVariantEffectivities.getRelToExpressionMap();

			// The variant service object is obtained from the factory on each call and is not kept
			// between calls.
			IConfiguredOperationsServicesOnVariant configuredOperationsOnVariant = ConfigOperationsServicesFactory
					.getVariant();

			// Stays null when the modeler throws a CfgException. The builder then receives a null
			// result map together with exepMsg.
			Map<String, CfgOpOnVariantResult> modelerOutputs = null;

			String exepMsg = "";

			try
			{
				// The modeler applies the whole expression map to the resolved filterables in one
				// call.
				modelerOutputs = configuredOperationsOnVariant.setVariantEffectivities(context, expressionMap,
						filterables);
			}
			catch(Exception ex)
			{
				// Uses the same name-based test as the evolution service: only a class named
				// CfgException is turned into a reported failure.
				String exemplarClass = ex.getClass().getSimpleName();

				exepMsg = ex.getMessage();

				if(exemplarClass.equals("CfgException"))
				{
					//ok no issue.
				}
				else
				{
					throw ex;
				}

			}

			// The builder receives the per-key results, the parsed PID list and the source paths,
			// so it can match each input PID to its outcome.
			outputJsonObject = FilterablesServicesOutputBuilder.getJsonBuilder_SetVariantEffectivities(context, handler,
					modelerOutputs, allRelPidList, sourceToRelPath, exepMsg);

			ConfigTrace.Trace("PublicWebServices", "Output Json Object |" + outputJsonObject.getJSONObjectString());
		}

		catch(Exception e)
		{
			e.printStackTrace();
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);

		}

		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return outputJsonObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ENOXJsonObjectBuilder unsetEvolutionEffectivities(Context context, JsonArray inputJsonArray)
			throws Exception
	{

		// Unsets evolution effectivities by iterating the relationships one by one through
		// unsetExpressions, rather than making one batch call.
		ConfigTrace.TraceIn("PublicWebServices", "unsetEvolutionEffectivities");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		ENOXJsonObjectBuilder outputJsonObject = null;

		dscfgResourceHandler handler = new dscfgResourceHandler();

		try
		{
			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);

			UnsetEvolutionEffectivities unsetEvolutionEffectivities = new UnsetEvolutionEffectivities(context, handler,
					inputJsonArray);

			ConfigExposedServicesLimit.checkServiceInputLimit(context,
					ConfigExposedServicesLimit.ServiceName.UNSET_EVOLUTION_WS,
					unsetEvolutionEffectivities.getRelPidList().size());

			ConfigTrace.Trace("PublicWebServices", "Input Json Array - " + inputJsonArray.toString());

			List<String> allRelPidList = unsetEvolutionEffectivities.getRelPidList();

			IConfigNavListOfFilterables filterables = ConfigExposedServicesUtils.CreateListOfFilterables(context,
					allRelPidList);

			// The facet gives one domain list, and that same list is applied to every relationship
			// in the loop.
			List<CfgDomain> domains = unsetEvolutionEffectivities.getDomains();

			// Keyed by relationship PID. If the input repeats a PID, that relationship is
			// processed twice and the later outcome replaces the earlier one.
			Map<String, Map<String, Map<String, String>>> modelerOutputs = new HashMap<>();

			// Each relationship is unset one at a time and the outcome per domain is stored under
			// its PID. An exception on any one of them aborts the whole request through the outer
			// catch, even if earlier ones have already been unset.
			for(String relPID : allRelPidList)
			{
				// A PID that resolves to no filterable yields null here, and the next call then
				// reports every domain of it as an error.
				IConfigNavFilterable filterable = filterables.getFilterable(relPID);
				Map<String, Map<String, String>> expr = unsetExpressions(context, filterable, domains);
				modelerOutputs.put(relPID, expr);
			}

			// The collected per-PID, per-domain outcomes are traced before they are turned into
			// JSON.
			ConfigTrace.Trace("PublicWebServices", "Unset Expressions Details - " + modelerOutputs.toString());

			// The builder receives the PID list alongside the outcome map, so it can walk the PIDs
			// in input order and look up each one.
			outputJsonObject = FilterablesServicesOutputBuilder.getJsonBuilder_UnsetEvolutionEffectivities(context,
					handler, allRelPidList, modelerOutputs, unsetEvolutionEffectivities.getSourceRelativePath());

			ConfigTrace.Trace("PublicWebServices", "Output Json Object - " + outputJsonObject.getJSONObjectString());
		}

		catch(Exception e)
		{
			e.printStackTrace();

			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);

		}

		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return outputJsonObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ENOXJsonObjectBuilder unsetVariantEffectivities(Context context, JsonArray inputJsonArray) throws Exception
	{

		// Unsets variant effectivities for a list of relationships. Apart from the facet that
		// parses the input, no per-relationship data reaches the modeler.
		ConfigTrace.TraceIn("PublicWebServices", "unsetVariantEffectivities");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		ENOXJsonObjectBuilder outputJsonObject = null;

		dscfgResourceHandler handler = new dscfgResourceHandler();

		try
		{

			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);

			// The facet is used for the PID list and the source paths. Variant unsetting takes no
			// expression or domain input.
			UnsetVariantEffectivities unsetVariantEffectivities = new UnsetVariantEffectivities(context, handler,
					inputJsonArray);

			// The list size is checked against the unset-variant limit before any PID is resolved.
			ConfigExposedServicesLimit.checkServiceInputLimit(context,
					ConfigExposedServicesLimit.ServiceName.UNSET_VARIANT_WS,
					unsetVariantEffectivities.getRelPidList().size());

			ConfigTrace.Trace("PublicWebServices", "Input Json Array - " + inputJsonArray.toString());

			IConfigNavListOfFilterables filterables = ConfigExposedServicesUtils.CreateListOfFilterables(context,
					unsetVariantEffectivities.getRelPidList());

			// One call unsets variant effectivity for the whole list, and its outcome is reported
			// for each PID.
			Map<String, CfgOpOnVariantResult> isModelCallSuccessful = ConfigOperationsServicesFactory.getVariant()
					.unSetVariantEffectivities(context, filterables);

			// The result map, the PID list and the source paths go to the builder, as in the other
			// list services.
			outputJsonObject = FilterablesServicesOutputBuilder.getJsonBuilder_UnsetVariantEffectivities(context,
					handler, isModelCallSuccessful, unsetVariantEffectivities.getRelPidList(),
					unsetVariantEffectivities.getSourceRelativePath());

			ConfigTrace.Trace("PublicWebServices", "Output Json Object :" + outputJsonObject.getJSONObjectString());
		}

		catch(Exception e)
		{
			e.printStackTrace();

			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);

		}

		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return outputJsonObject;
	}

	@Override
	public ENOXJsonObjectBuilder attachConfigurationContext(Context context, String inputObject,
			JsonArray inputJsonArray) throws Exception
	{
		// This literal must match exactly the strings tested in
		// performConfigurationContextOperation. Those tests choose the limit and the model
		// operation.
		String operation = "Attach";

		return performConfigurationContextOperation(operation, context, inputObject, inputJsonArray);
	}

	@Override
	public ENOXJsonObjectBuilder detachConfigurationContext(Context context, String inputObject,
			JsonArray inputJsonArray) throws Exception
	{

		// Uses the same shared path as attachConfigurationContext; only the literal differs.
		String operation = "Detach";

		return performConfigurationContextOperation(operation, context, inputObject, inputJsonArray);

	}

	@SuppressWarnings("unchecked")
	private ENOXJsonObjectBuilder performConfigurationContextOperation(String operation, Context context,
			String inputObject, JsonArray inputJsonArray) throws Exception
	{

		// Runs attach and detach for both callers. It parses the reference and the models, checks
		// the limit for the chosen operation, resolves the reference as a configured entity, and
		// applies the model operation to it.
		ConfigTrace.TraceIn("PublicWebServices", "performConfigurationContextOperation");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		dscfgResourceHandler handler = new dscfgResourceHandler();

		ENOXJsonObjectBuilder outputJsonObject = null;

		try
		{

			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);

			// The facet takes both the target object and the array of models. Its getReference and
			// getModelsDetails feed the steps below.
			ConfigurationContext configurationContext = new ConfigurationContext(context, handler, inputObject,
					inputJsonArray);

			// Attach and detach are counted against separate limits, both based on the number of
			// models in the input.
			if(operation.equals("Attach"))
			{
				ConfigExposedServicesLimit.checkServiceInputLimit(context,
						ConfigExposedServicesLimit.ServiceName.ATTACH_MODELS_WS,
						configurationContext.getModelsDetails().size());
			}
			else if(operation.equals("Detach"))
			{
				ConfigExposedServicesLimit.checkServiceInputLimit(context,
						ConfigExposedServicesLimit.ServiceName.DETACH_MODELS_WS,
						configurationContext.getModelsDetails().size());
			}

			ConfigTrace.Trace("PublicWebServices", "Input : " + configurationContext.toString());

			ConfigTrace.Trace("PublicWebServices", "Operation to perform - " + operation);

			// A null result means the reference could not be handled as a configured entity, which
			// leads to the 400 below.
			IConfiguredEntity configuredEntityObj = ConfigExposedServicesUtils.CreateConfiguredEntity(context,
					configurationContext.getReference());

			if(null != configuredEntityObj)
			{
				Map<String, Map<String, String>> inputModelsDetails = configurationContext.getModelsDetails();

				// The models to process are the keys of the details map, so each model appears
				// once. Their order follows the map's iteration order.
				List<String> inputModels = new ArrayList<>(inputModelsDetails.keySet());

				// Both callers pass one of the two literals, so one of the branches below always
				// assigns this before it is logged.
				HashMap<String, String> modelsOperationDetails = null;

				if(operation.equals("Attach"))
					modelsOperationDetails = configuredEntityObj.attachModels(context, inputModels);

				else if(operation.equals("Detach"))
					modelsOperationDetails = configuredEntityObj.detachModels(context, inputModels);

				ConfigTrace.Trace("PublicWebServices",
						operation + " models operation details - " + modelsOperationDetails.toString());

				// The builder receives both the input details and the per-model results from the
				// entity, so it can report each requested model.
				outputJsonObject = ConfigurablesServicesOutputBuilder.getJsonBuilder_ConfigurationContext(context,
						handler, inputModelsDetails, modelsOperationDetails);
			}
			else
			{
				// This 400 is thrown inside the try. It therefore passes through the catch and the
				// rethrow helper like any other failure.
				throw new ENOXException(400, handler.getTranslation(context,
						"ENOXConfigurationERServicesStringResource.InputObjectIsNonConfigurable", new String[0]));
			}

			ConfigTrace.Trace("PublicWebServices",
					"Operation - " + operation + " , Filled output Json Object : " + outputJsonObject.getJSONObjectString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);

		}
		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return outputJsonObject;
	}

	@Override
	public ENOXJsonObjectBuilder extendEffectivities(Context context, JsonArray inputJsonArray) throws Exception
	{
		// Extends the effectivities of the given relationships in one modeler call of type
		// Cfg_Extend.
		ConfigTrace.TraceIn("PublicWebServices", "extendEffectivities");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		ENOXJsonObjectBuilder outputJsonObject = null;

		dscfgResourceHandler handler = new dscfgResourceHandler();

		try
		{

			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);

			// The facet exposes its PIDs through getListRelationshipPIDs; the limit check and the
			// filterable lookup below both use it.
			ExtendEffectivities extendEffectivities = new ExtendEffectivities(context, handler, inputJsonArray);

			ConfigExposedServicesLimit.checkServiceInputLimit(context,
					ConfigExposedServicesLimit.ServiceName.EXTEND_EFFECTIVITY,
					extendEffectivities.getListRelationshipPIDs().size());

			ConfigTrace.Trace("PublicWebServices", "Input Json Array - " + inputJsonArray);

			List<String> allRelPid = extendEffectivities.getListRelationshipPIDs();

			IConfigNavListOfFilterables filterables = ConfigExposedServicesUtils.CreateListOfFilterables(context,
					allRelPid);

			// No CfgException handling here: any exception from Extend goes straight to the outer
			// catch. A returned result is a single global result for all the filterables.
			ConfiguredOperationGlobalResult extResult = ConfigOperationsServicesFactory.getConfiguredOperationsServices()
					.Extend(context, filterables, IConfiguredOperationsServices.CfgExtendType.Cfg_Extend);

			// The builder receives the PID list with the global result and the source paths, and
			// turns them into the per-PID response.
			outputJsonObject = FilterablesServicesOutputBuilder.getJsonBuilder_ExtendEffectivities(context, handler,
					allRelPid, extResult, extendEffectivities.getSourceRelativePath());

			ConfigTrace.Trace("PublicWebServices", "Output Json Object - " + outputJsonObject.getJSONObjectString());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, ex);
		}
		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return outputJsonObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ENOXJsonObjectBuilder setEvolutionEffectivity(Context context, String relPid, JsonObject jsonObject)
			throws Exception
	{

		// This is the single-relationship form of setEvolutionEffectivities. The relationship PID
		// comes from the path and the expressions from the body.
		ConfigTrace.TraceIn("PublicWebServices", "setEvolutionEffectivity");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		ENOXJsonObjectBuilder outputJsonObject = null;

		dscfgResourceHandler handler = new dscfgResourceHandler();

		try
		{
			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);

			// The facet validates the PID together with the body. There is no limit check in this
			// method, only one relationship.
			SetEvolutionEffectivity setEvolutionEffectivity = new SetEvolutionEffectivity(context, handler, relPid,
					jsonObject);

			ConfigTrace.Trace("PublicWebServices",
					"Relationship Pid - " + relPid + ", Input Json Object - " + jsonObject.toString());

			// The facet supplies the list used to resolve filterables, and the expression map
			// below is keyed to match it.
			List<String> allRelPidList = setEvolutionEffectivity.getRelPidList();

			IConfigNavListOfFilterables filterables = ConfigExposedServicesUtils.CreateListOfFilterables(context,
					allRelPidList);

			boolean isModelCallSuccessful = false;
			String message = "";

			Map<String, List<CfgExpressionDomain>> expressionMap = setEvolutionEffectivity.getRelToExpressionMap();

			try
			{
				// One call applies the whole map, and a single boolean reports the outcome.
				isModelCallSuccessful = filterables.setExpressions(context, expressionMap);
			}
			catch(Exception ex)
			{
				isModelCallSuccessful = false;

				String exemplarClass = ex.getClass().getSimpleName();

				message = ex.getMessage();

				// Only a class named CfgException is kept as a reported failure, with a false flag
				// and its message; anything else is rethrown to the outer catch.
				if(exemplarClass.equals("CfgException"))
				{
					//ok no issue， false is returned.
				}
				else
					throw ex;
			}

			// The builder is given the relPid argument itself rather than the facet's list.
			outputJsonObject = FilterablesServicesOutputBuilder.getJsonBuilder_SetEvolutionEffectivity(context, handler,
					relPid, isModelCallSuccessful, message);

			ConfigTrace.Trace("PublicWebServices", "Output Json Object - " + outputJsonObject.getJSONObjectString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);
		}
		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return outputJsonObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ENOXJsonObjectBuilder setVariantEffectivity(Context context, String relPid, JsonObject jsonObject)
			throws Exception
	{
		// This is the single-relationship form of setVariantEffectivities, with the same modeler
		// call and the same CfgException handling.
		ConfigTrace.TraceIn("PublicWebServices", "setVariantEffectivity");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		ENOXJsonObjectBuilder outputJsonObject = null;

		dscfgResourceHandler handler = new dscfgResourceHandler();

		try
		{
			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);

			// The facet parses the path PID and the body into the PID list and the expression map
			// used below.
			SetVariantEffectivity setVariantEffectivity = new SetVariantEffectivity(context, handler, relPid,
					jsonObject);

			ConfigTrace.Trace("PublicWebServices",
					"Relationship Pid - " + relPid + ", Input Json Object - " + jsonObject.toString());

			IConfigNavListOfFilterables filterables = ConfigExposedServicesUtils.CreateListOfFilterables(context,
					setVariantEffectivity.getRelPidList());

			Map<String, CfgExpressionDomain> expressionMap = setVariantEffectivity.getRelToExpressionMap();

			IConfiguredOperationsServicesOnVariant configuredOperationsOnVariant = ConfigOperationsServicesFactory
					.getVariant();

			// Stays null if the call throws a CfgException. The builder then gets null results
			// together with the exception message.
			Map<String, CfgOpOnVariantResult> modelerOutputs = null;

			String exepMsg = "";

			try
			{
				modelerOutputs = configuredOperationsOnVariant.setVariantEffectivities(context, expressionMap,
						filterables);
			}
			catch(Exception ex)
			{
				// The exception is classified by its simple class name, as in the batch variant
				// service.
				String exemplarClass = ex.getClass().getSimpleName();

				exepMsg = ex.getMessage();

				if(exemplarClass.equals("CfgException"))
				{
					//ok no issue.
				}
				else
				{
					throw ex;
				}

			}

			// The builder receives the modeler outputs and the relPid argument, plus any
			// CfgException message.
			outputJsonObject = FilterablesServicesOutputBuilder.getJsonBuilder_SetVariantEffectivity(context, handler,
					modelerOutputs, relPid, exepMsg);

			ConfigTrace.Trace("PublicWebServices", "Output Json Object - " + outputJsonObject.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);
		}
		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return outputJsonObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ENOXJsonObjectBuilder unsetEvolutionEffectivity(Context context, String relPid) throws Exception
	{

		// This is the single-relationship form of unsetEvolutionEffectivities. It reuses
		// unsetExpressions for the per-domain outcome.
		ConfigTrace.TraceIn("PublicWebServices", "unsetEvolutionEffectivity");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		ENOXJsonObjectBuilder outputJsonObject = null;

		dscfgResourceHandler handler = new dscfgResourceHandler();

		try
		{

			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);

			// The facet takes only the PID, and it supplies both the list to resolve and the
			// domains to unset.
			UnsetEvolutionEffectivity unsetEvolutionEffectivity = new UnsetEvolutionEffectivity(context, handler, relPid);

			ConfigTrace.Trace("PublicWebServices", "Relationship Pid - " + relPid);

			IConfigNavListOfFilterables filterables = ConfigExposedServicesUtils.CreateListOfFilterables(context,
					unsetEvolutionEffectivity.getRelPidList());

			List<CfgDomain> domains = unsetEvolutionEffectivity.getDomains();

			// The lookup uses the relPid argument. A null result is not rejected here:
			// unsetExpressions then reports every domain as an error.
			IConfigNavFilterable filterable = filterables.getFilterable(relPid);

			Map<String, Map<String, String>> expr = unsetExpressions(context, filterable, domains);

			// The builder receives the per-domain map for this one PID.
			outputJsonObject = FilterablesServicesOutputBuilder.getJsonBuilder_UnsetEvolutionEffectivity(context,
					handler, relPid, expr);

			ConfigTrace.Trace("PublicWebServices", "Output Json Object - " + outputJsonObject.getJSONObjectString());
		}

		catch(Exception e)
		{
			e.printStackTrace();
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);
		}
		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return outputJsonObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ENOXJsonObjectBuilder unsetVariantEffectivity(Context context, String relPid) throws Exception
	{
		// This is the single-relationship form of unsetVariantEffectivities, and it parses its
		// input without a facet.
		ConfigTrace.TraceIn("PublicWebServices", "unsetVariantEffectivity");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		ENOXJsonObjectBuilder outputJsonObject = null;

		dscfgResourceHandler handler = new dscfgResourceHandler();
		try
		{
			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);

			// A null or empty PID is refused with a translated 400 before any lookup. This is the
			// only service here that validates its PID directly rather than through a facet.
			if(null == relPid || relPid.isEmpty())
			{
				throw new ENOXException(400, handler.getTranslation(context,
						"ENOXConfigurationERServicesStringResource.InstPidNullOREmpty", new String[0]));
			}

			ConfigTrace.Trace("PublicWebServices", "Relationship Pid - " + relPid);

			// The filterables are created from a list, so the single PID is wrapped in a
			// one-element list.
			List<String> listRelationshipPIDs = new ArrayList<>();

			listRelationshipPIDs.add(relPid);

			IConfigNavListOfFilterables filterables = ConfigExposedServicesUtils.CreateListOfFilterables(context,
					listRelationshipPIDs);

			// The result map comes from the same variant call as the batch form; the builder picks
			// out the entry for relPid.
			Map<String, CfgOpOnVariantResult> isModelCallSuccessful = ConfigOperationsServicesFactory.getVariant().unSetVariantEffectivities(context,
					filterables);

			outputJsonObject = FilterablesServicesOutputBuilder.getJsonBuilder_UnsetVariantEffectivity(context, handler,
					relPid, isModelCallSuccessful);

			ConfigTrace.Trace("PublicWebServices", "Output Json Object - " + outputJsonObject.getJSONObjectString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);
		}
		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return outputJsonObject;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ENOXJsonObjectBuilder evolveInstance(Context context, JsonArray inputJsonArray) throws Exception
	{

		// Evolves the instances of the given relationships in one modeler call. A run-merge flag
		// is decided from the parent structure type, and known modeler failures are mapped to
		// translated 400 errors.
		ConfigTrace.TraceIn("PublicWebServices", "evolveInstance");
		ConfigTrace.TraceUserDetails("PublicWebServices", context);

		ENOXJsonObjectBuilder outputJsonObject = null;

		dscfgResourceHandler handler = new dscfgResourceHandler();
		try
		{

			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);

			// The facet parses the array into the PID list and the source paths. This method
			// applies no input limit.
			EvolveInstance evolveInstance = new EvolveInstance(context, handler, inputJsonArray);

			ConfigTrace.Trace("PublicWebServices", "Input Json Object - " + inputJsonArray.toString());

			List<String> listRelationshipPIDs = evolveInstance.getListRelationshipPIDs();

			IConfigNavListOfFilterables filterables = ConfigExposedServicesUtils.CreateListOfFilterables(context,
					listRelationshipPIDs);

			ConfiguredEntitiesFactory.getConfiguredEntitiesFactory(context);

			// A Hashtable rejects null keys and values. Every entry put below is a non-null
			// Boolean or the caller constant.
			Hashtable<String, Object> paramsMap = new Hashtable<>();

			// the first filterable whose parent is IRPC or ER decides whether run merge is considered
			for(String relPID : listRelationshipPIDs)
			{

				IConfigNavFilterable filterable = filterables.getFilterable(relPID);

				// PIDs that resolve to no filterable are skipped. If no relationship has an IRPC
				// or ER parent, the run-merge key is left out of the map entirely.
				if(null == filterable)
				{
					continue;
				}

				IConfiguredEntity parentEntity = filterable.getParentReference(context);

				// For example, with PIDs A (parent ER) then B (parent IRPC), the loop stops at A
				// and the flag is false.
				if(IConfiguredEntity.StructureType.IRPC.equals(parentEntity.getStructureType()))
				{
					paramsMap.put("PARAM_TOBECONSIDEREDFORRUNMERGE", true);

					break;
				}

				if(IConfiguredEntity.StructureType.ER.equals(parentEntity.getStructureType()))
				{
					paramsMap.put("PARAM_TOBECONSIDEREDFORRUNMERGE", false);

					break;
				}

			}

			// The caller marker is always added, whether or not the loop set the run-merge flag.
			paramsMap.put(IConfiguredOperationsServices.CFG_OPERATION_CALLER.key,
					IConfiguredOperationsServices.CFG_OPERATION_CALLER.WS_SPLIT);

			// One call evolves all the filterables and returns a global result. The builder pairs
			// it with the PID list and the source paths.
			ConfiguredOperationGlobalResult evolutionResult = ConfigOperationsServicesFactory.getConfiguredOperationsServices()
					.EvolveInstance(context, paramsMap, filterables);

			outputJsonObject = FilterablesServicesOutputBuilder.getJsonBuilder_EvolveInstance(context, handler,
					listRelationshipPIDs, evolutionResult, evolveInstance.getSourceRelativePath());

			ConfigTrace.Trace("PublicWebServices", "Output Json Object - " + outputJsonObject.getJSONObjectString());
		}

		catch(Exception e)
		{
			e.printStackTrace();

			// getMessage may return null. It is replaced by an empty string so the contains checks
			// below do not fail.
			String exceptionMessage = e.getMessage();

			if(exceptionMessage == null)
			{
				exceptionMessage = "";
			}

			// Modeler messages are matched by English substrings and mapped to translated 400
			// errors. The checks run in order, and the first match wins. This catch also receives
			// license, facet and lookup failures, which match none of them and go to the helper.
			if(exceptionMessage.contains(
					"The parent part of the given relationship does not have a Configuration Context"))
			{
				throw new ENOXException(400, handler.getTranslation(context,
						"ENOXConfigurationERServicesStringResource.EvolveInstanceRootNotConfigured", new String[0]));
			}
			else if(exceptionMessage
					.contains("There is no intersection between the instance's effectivity range of PID"))
			{
				throw new ENOXException(400, handler.getTranslation(context,
						"ENOXConfigurationERServicesStringResource.EvolveInstanceNoEffIntersection", new String[0]));
			}
			else if(exceptionMessage.contains("Not all necessary models are attached on the parent reference"))
			{
				throw new ENOXException(400, handler.getTranslation(context,
						"ENOXConfigurationERServicesStringResource.EvolveInstanceNotAllModelsAttached", new String[0]));
			}
			else if(exceptionMessage.contains("Unable to retrieve Authoring Context to work under with"))
			{
				throw new ENOXException(400, handler.getTranslation(context,
						"ENOXConfigurationERServicesStringResource.EvolveInstanceInvalidAuthContextPID", new String[0]));
			}
			else
			{
				// Any exception whose message matches none of the known texts is handed to the
				// shared helper, as in the other services.
				ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);
			}
		}

		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return outputJsonObject;
	}

	/**
	 * Unsets the expressions of the domains on one relationship: the outcome per domain, each with
	 * its "status" ("Success" or "Error") and "message", as the output builders read it.
	 */
	private Map<String, Map<String, String>> unsetExpressions(Context context, IConfigNavFilterable filterable,
			List<CfgDomain> domains) throws Exception
	{
		// Short-circuit evaluation means a null filterable skips the modeler call and counts as
		// not unset. One boolean covers all the domains.
		boolean isUnset = null != filterable && filterable.unsetExpressions(context, domains);
		Map<String, Map<String, String>> resultPerDomain = new HashMap<>();
		// An empty domain list yields an empty map, even though unsetExpressions was still called
		// on the filterable. For example, with domains D1 and D2 and a false result, both entries
		// get "Error" and the same message.
		for(CfgDomain domain : domains)
		{
			Map<String, String> domainStatus = new HashMap<>();
			domainStatus.put("status", isUnset ? "Success" : "Error");
			domainStatus.put("message", isUnset ? "" : "The effectivity could not be unset");
			// The key is the domain's string form, so two domains with equal strings collapse into
			// one entry.
			resultPerDomain.put(domain.toString(), domainStatus);
		}
		return resultPerDomain;
	}

	/**
	 * The static mapping operations of the interface: this version of the services validates their
	 * input and then refuses them (rethrown as a 400, as every refusal here).
	 */
	@Override
	public ENOXJsonObjectBuilder createStaticMapping(Context context, String id, JsonObject inputObject) throws Exception
	{
		// Unlike the other services, this one does not trace the user details.
		ConfigTrace.TraceIn("PublicWebServices", "createStaticMapping");
		dscfgResourceHandler handler = new dscfgResourceHandler();
		try
		{
			// The license is checked first, so an unlicensed caller gets that error rather than
			// the 501.
			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);
			// The facet is built only to validate the input and is not kept. Input it rejects
			// surfaces its own exception in place of the 501.
			new CreateStaticMapping(context, handler, id, inputObject);
			// The 501 is thrown inside the try, so it reaches the caller through the catch and the
			// rethrow helper.
			throw new ENOXException(501, "Static mappings are not managed by this version of the configuration services");
		}
		catch(Exception e)
		{
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);
		}
		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}
		// Reached only if the helper returns without throwing; the method then returns null.
		return null;
	}

	@Override
	public ENOXJsonObjectBuilder updateStaticMapping(Context context, String id, JsonObject inputObject) throws Exception
	{
		ConfigTrace.TraceIn("PublicWebServices", "updateStaticMapping");
		dscfgResourceHandler handler = new dscfgResourceHandler();
		try
		{
			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);
			// As in createStaticMapping, the facet only validates the input, and its exception
			// takes precedence over the 501.
			new UpdateStaticMapping(context, handler, id, inputObject);
			throw new ENOXException(501, "Static mappings are not managed by this version of the configuration services");
		}
		catch(Exception e)
		{
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);
		}
		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return null;
	}

	@Override
	public ENOXJsonObjectBuilder deleteStaticMapping(Context context, String id) throws Exception
	{
		ConfigTrace.TraceIn("PublicWebServices", "deleteStaticMapping");
		dscfgResourceHandler handler = new dscfgResourceHandler();
		try
		{
			// No facet is built here, so the id is never examined. Only the license check runs
			// before the 501.
			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);
			throw new ENOXException(501, "Static mappings are not managed by this version of the configuration services");
		}
		catch(Exception e)
		{
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);
		}
		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return null;
	}

	@Override
	public ENOXJsonObjectBuilder getStaticMapping(Context context, String id) throws Exception
	{
		ConfigTrace.TraceIn("PublicWebServices", "getStaticMapping");
		dscfgResourceHandler handler = new dscfgResourceHandler();
		try
		{
			// Like deleteStaticMapping, this one ignores the id and refuses with a 501 once the
			// license check passes.
			ConfigExposedServicesUtils.checkConfigurationLicenseGranted(context);
			throw new ENOXException(501, "Static mappings are not managed by this version of the configuration services");
		}
		catch(Exception e)
		{
			ConfigExposedServicesUtils.reThrowExactENOXException(context, handler, e);
		}
		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return null;
	}
}
