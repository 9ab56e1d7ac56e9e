package com.lanvebex.enovia.versioning.core.util;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.federated_search.utils.StringUtils;
import com.lanvebex.vplm.config.nav.factory.ConfigurationNavFactory;
import com.calnera.apps.modeler_services.TypeServices;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class defines the helper methods for the versioning when the expand is done with a configuration context.  
 */
public class ENOVersioningConfigServices {

	// keys of the expand JSON payload
	public static final String CVQUERY = "CVQuery";
	/**
	 * JSON keys for the CVQuery expand payload read by isSingleEvolution.
	 */
	public static final String UNION = "union";
	public static final String EXPAND = "expand";
	public static final String CONFIG_FILTER_ID = "config_filter_id";
	public static final String CONFIG_FILTER = "config_filter";
	public static final String PHYSICAL_ID = "physical_id";
	
	/** Logger for this class. */
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	/**
	 * Checks if the JSON describes an evolution expand with a single selection of evolution.
	 * @param context initialized Matrix Context
	 * @param json rest input payload
	 * @return true if the payload structure is compliant, false otherwise
	 * @throws ENOVersioningJsonException 
	 */
	public static boolean isSingleEvolutionAdvancedFilter(Context context, String json) throws ENOVersioningJsonException {

		_log.trace("--> ENOVersioningConfigServices::isSingleEvolutionAdvancedFilter()");
		_log.trace("Input JSON:\n"+json);  // Show expand JSON for troubleshooting

		boolean isSingleEvolution=false;

		// Every exception, including the missing-key ones thrown below, is swallowed, so malformed
		// input yields false rather than an exception.
		try {

			JsonReader jsonReader = Json.createReader(new StringReader(json));
			JsonObject jsonObject = jsonReader.readObject();

			//"filterSpecifications":[
			if (!jsonObject.containsKey("filterSpecifications")) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "filterSpecifications");
			}
			JsonArray filterSpecs = jsonObject.getJsonArray("filterSpecifications");

			// Each entry must be an object or the cast fails, which ends parsing with false.
			for (JsonValue jsonValue : filterSpecs) {

				//"filterSpecifications":[
				JsonObject filterSpec = (JsonObject) jsonValue;

				//"filterCriteria":[
				if (filterSpec.containsKey("filterCriteria")) {

					JsonArray filterCriteriaArray = filterSpec.getJsonArray("filterCriteria");

					for (JsonValue criteriaJsonVal : filterCriteriaArray) {
						//  "filterCriteria":[{
						JsonObject filterCriteria = (JsonObject) criteriaJsonVal;

						//"criteriaType":"config"
						String criteriaType = filterCriteria.getString("criteriaType");
						if (null != criteriaType && "config".equals(criteriaType)) {

							//"configurationFilterDefinition":{
							if (filterCriteria.containsKey("configurationFilterDefinition")) {
								// Later config criteria overwrite earlier results, so only the
								// last one decides the outcome.
								isSingleEvolution = isSingleEvolutionConfigFilter(context, filterCriteria.getJsonObject("configurationFilterDefinition"));
							} else {
								throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "configurationFilterDefinition");
							}
						}

					}

				} else {
					throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "filterCriteria");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		_log.trace("<-- ENOVersioningConfigServices::isSingleEvolutionAdvancedFilter({})", isSingleEvolution);
		return isSingleEvolution;
	}


	/**
	 * Checks if the JsonObject represents a configuration filter
	 * @param context
	 * @param filterObject json that should represent the filter
	 * @return true if the filter is a single evolution filter, false otherwise
	 * @throws ENOVersioningJsonException 
	 */
	public static boolean isSingleEvolutionConfigFilter(Context context, JsonObject filterObject) 
			throws ENOVersioningJsonException  {

		_log.trace("--> ENOVersioningConfigServices::isSingleEvolutionConfigFilter()");

		boolean isSingleEvolution = false;

		try {

			// Missing parts of the payload are reported as exceptions, which are rewrapped as a
			// generic JSON exception below.
			if (null == filterObject) {
				throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "configurationFilterDefinition");
			}

			// *****************************************************************
			// Volatile Filter : 1 criterion
			// *****************************************************************
			if (filterObject.containsKey("volatileFilter")) {

				JsonObject volatileFilter = filterObject.getJsonObject("volatileFilter");

				if (!volatileFilter.containsKey("filterSelection")) {
					throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "filterSelection");
				}

				JsonObject filterSelection = volatileFilter.getJsonObject("filterSelection");

				if (!filterSelection.containsKey("criteria")) {
					throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "criteria");
				}

				JsonArray criterias = filterSelection.getJsonArray("criteria");

				// criterias.size() runs before the null check, so a null array fails here first.
				_log.trace(". Criteria<{}>", criterias.size());

				// An empty criteria list leaves the result false.
				if (null != criterias && !criterias.isEmpty()) {

					// Loop into the criterion ------------------------------------------------------------------------------
					for (JsonValue criteriaObjVal : criterias) {

						JsonObject criteriaObj = (JsonObject) criteriaObjVal;

						// "criteria":[{"treeSeries":{"treeSeriesType":"HISTORY","name":"","selections":[{"single":{"type":"Part","name":"8875-1","revision":"A"} }]}}]}}}
						// CRITERION SUPPORTED :
						//   . treeSeries


						// TREESERIES -------------------------------------------------------------------------------------------
						//"treeSeries"
						if (criteriaObj.containsKey("treeSeries")) {

							JsonObject treeSeries = criteriaObj.getJsonObject("treeSeries");

							_log.trace(". TreeSeries");

							if (null != treeSeries && !treeSeries.isEmpty()) {

								String type = null;
								String name = null;

								if (treeSeries.containsKey("treeSeriesType")) {
									type = treeSeries.getString("treeSeriesType");
								}

								if (treeSeries.containsKey("name")) {
									name = treeSeries.getString("name");
								}

								_log.trace(". TreeSeries :: Type <{}> - Name <{}>", type, name);

								if (!treeSeries.containsKey("selections")) {
									throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "selections");
								}

								JsonArray selections = treeSeries.getJsonArray("selections");							

								// Exactly one selection is required; zero or several ends the loop
								// with false.
								if (null != selections && selections.size() == 1) {

									JsonObject selection = selections.getJsonObject(0);

									String singleType = null;
									String singleName = null;
									String singleRevision = null;

									// "selections":[{"single":{"type":"Part","name":"8875-1","revision":"A"} }]}}]}}}
									if (selection.containsKey("single")) {

										JsonObject single = selection.getJsonObject("single");

										if (null != single && !single.isEmpty()) {

											if (single.containsKey("type")) {
												singleType = single.getString("type");
											}

											if (single.containsKey("name")) {
												singleName = single.getString("name");
											}

											if (single.containsKey("revision")) {
												singleRevision = single.getString("revision");
											}

											_log.trace(". Single :: Type <{}> Name <{}> Revision <{}>", singleType, singleName, singleRevision);

											// An empty "single" object leaves the result false;
											// its type, name and revision are only logged.
											isSingleEvolution = true;
										}
									}

									// A selection must be a "single" object
									if (!selection.containsKey("single") || !JsonValue.ValueType.OBJECT.equals(selection.get("single").getValueType())){
										isSingleEvolution = false;
										break;
									}
								} else {
									isSingleEvolution = false;
									break;
								}
							}
						}

						// DATE -------------------------------------------------------------------------------------------------
						if (criteriaObj.containsKey("date")) {
						}

						// UNIT -------------------------------------------------------------------------------------------------
						if (criteriaObj.containsKey("unit")) {
						}

						if (criteriaObj.containsKey("variant")) {
						}

						if (criteriaObj.containsKey("variabilityGroup")) {
						}

					}
					// End of Loop into the criterion ----------------------------------------------------------------------------
				}

			}
			// *****************************************************************
			// Persistent Filter : not handled
			// *****************************************************************
			else if(filterObject.containsKey("persistentFilter")){
			}

		} catch (Exception e) {

			e.printStackTrace();
			// Any failure, including the missing-key errors above, surfaces as one JSON exception
			// without the specific key.
			throw new ENOVersioningJsonException(context);
		}

		_log.trace("<-- ENOVersioningConfigServices::isSingleEvolutionConfigFilter({})", isSingleEvolution);

		return isSingleEvolution;
	}



	/**
	 * Checks if the JSON describes an evolution expand with a single selection of evolution.
	 * @param context
	 * @param json
	 * @return true if the payload structure is compliant, false otherwise
	 * @throws ENOVersioningJsonException 
	 */
	public static boolean isSingleEvolution(Context context, String json) throws ENOVersioningJsonException {

		_log.trace("--> ENOVersioningConfigServices::isSingleEvolution()");
		_log.trace("input json:\n"+json);  // Show expand JSON for troubleshooting

		boolean isSingleEvolution=false;

		try {

			JsonReader jsonReader = Json.createReader(new StringReader(json));
			JsonObject jsonObject = jsonReader.readObject();

			// Only the first expand entry is inspected; a missing level throws and yields false.
			JsonObject expand=jsonObject.getJsonObject(CVQUERY).getJsonObject(UNION).getJsonArray(EXPAND).getJsonObject(0);

			if (expand.containsKey(CONFIG_FILTER_ID)) { // E.g.: "config_filter_id":{"physical_id":"DD86A5A207540000006028BB0003C150"}
				JsonObject filter=expand.getJsonObject(CONFIG_FILTER_ID);
				// A non-empty physical id is taken as single without looking at the filter itself.
				if (!StringUtils.isNullOrEmpty(filter.getString(PHYSICAL_ID))) {
					// filter is there*, it is single by design
					// (*) It should be checked, but is it not checked...
					isSingleEvolution=true;
				}
			} else if (expand.containsKey(CONFIG_FILTER)) { // E.g.: "config_filter":"<config_expression>" or a Pid
				String filter=expand.getString(CONFIG_FILTER);
				if (!StringUtils.isNullOrEmpty(filter)) { // If there is a filter, check if single 
					// A config expression is judged by the configuration engine.
					isSingleEvolution=new ConfigurationNavFactory().getIConfigExpressionsEngineServices().isEvolSingleCriterion(filter);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		_log.trace("<-- ENOVersioningConfigServices::isSingleEvolution({})", isSingleEvolution);

		return isSingleEvolution;
	}



	/**
	 * checks from a set of object ids those that are configured
	 * @param context current user context
	 * @param objectIds object to test
	 * @return objectIds that are configured in the list
	 * @throws ENOVersioningException error for call
	 */
	public List<String> isReferenceConfigured(Context context, Set<String> objectIds) throws ENOVersioningException {

		Trace.methodIn(this, "isReferenceConfigured");

		// get input in a defined List (this is the format required for QueryParams.setIds)
		ArrayList<String> listOfProvidedIds = new ArrayList<>(objectIds);
		// output data
		List<String> configuredIds = new ArrayList<>();

		// retrieve selectables 
		StringList busSelects = new StringList();
		busSelects.add("physicalid");
		
		QueryIterator qi = null;
		
		try {
			// Adds the selectables that TypeServices.isReferenceConfigured reads from each result.
			TypeServices.addSelectablesForIsRefConfigured(context, busSelects);
			
			// get BOs
			qi = QueryParams.getParams()
					.setIds(new StringList(listOfProvidedIds))
					.setSelectStatements(busSelects)
					.exec(context);
	
			Trace.print("parsing result...");
			while (qi.hasNext()) {
				BusinessObjectWithSelect bo = (BusinessObjectWithSelect)qi.next();
	
				String pid = bo.getSelectData("physicalid");
				// for data retrieved, check if configured
				boolean isConfigured = TypeServices.isReferenceConfigured(context, bo);
	
				if (isConfigured) {
					Trace.print("{} is configured", pid);
					configuredIds.add(pid);
				}
			}
		} catch (Exception ex) {
			// Every failure, including from the type services, is wrapped with its message and
			// cause.
			throw new ENOVersioningException(ex.getMessage(), ex);
		} finally {
			if(qi != null) qi.close();
		}
		
		Trace.methodOut(this, "isReferenceConfigured", configuredIds.size()+" objects configured");

		return configuredIds;
	}
}
