/*
 * Builds the JSON response bodies for the effectivity web services: setting, unsetting and
 * extending evolution and variant effectivities, reading effectivity content, and evolving
 * instances. Each public static method takes the outcome of an operation (a status flag,
 * per-identifier result maps or a global operation result) plus optional per-identifier
 * descriptive info, and returns an ENOXJsonObjectBuilder for the caller to serialize. Batch
 * methods emit a "resources" or "effectivitiesContent" array with one object per input identifier,
 * in input order. Single-id methods emit a flat object instead. Internal failure texts become a
 * public code and message through ConfigExposedServicesUtils.getExposedErrorCodeAndMessage, or a
 * translated resource string from the resource handler.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.output;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dscfg.V1.utils.ConfigExposedServicesUtils;
import com.lanvebex.enovia.xapps.dscfg.V1.utils.JsonOutputUtil;
import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.calnera.apps.interfaces.ICfgOperationImplementer.ConfiguredOperationGlobalResult;
import com.calnera.apps.interfaces.ICfgOperationImplementer.ConfiguredOperationResult;
import com.calnera.apps.interfaces.ICfgOperationImplementer.ConfiguredOperationStatus;
import com.calnera.apps.interfaces.IConfiguredOperationsServicesOnVariant.CfgOpOnVariantResult;
import com.calnera.apps.interfaces.IConfiguredOperationsServicesOnVariant.CfgOpOnVariantStatus;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Vector;

import matrix.db.Context;

/**
 * Stateless holder of static builders with no fields, so the methods share no state and can be
 * called in any order.
 */
public class FilterablesServicesOutputBuilder {

	/**
	 * Builds the batch set-evolution response. A non-empty errorDetails adds one top-level "error"
	 * object. Independently of that, every identifier gets a resource entry holding the identifier
	 * and whichever of type, source and relativePath its info contains. The single status flag
	 * covers the whole batch: when it is false, every entry carries errorCode 101 and the
	 * translated SetEffectivityFailed text, so per-identifier outcomes are not told apart.
	 * identifiers and identifierInfo are dereferenced directly and must be non-null.
	 */
	public static ENOXJsonObjectBuilder getJsonBuilder_SetEvolutionEffectivities(Context ctx, dscfgResourceHandler resHandler,  List<String> identifiers, boolean status,Map<String, Map<String, String>> identifierInfo, String errorDetails) throws Exception  {

		// TraceIn opens a trace scope that the finally block closes with TraceOut, so the pairing
		// holds even when an exception propagates.
		ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_SetEvolutionEffectivities");

		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

		try {
			if(errorDetails != null && !errorDetails.isEmpty()){
				// The pair maps the raw internal error text to a public code and message. The raw
				// text is still copied alongside them under errorDetails.
				Pair<Integer,String> exposedErrorMsgPair=ConfigExposedServicesUtils.getExposedErrorCodeAndMessage(ctx, resHandler, errorDetails);
				Integer exposedErrorCode=exposedErrorMsgPair.getKey();
				String exposedErrorMsg=exposedErrorMsgPair.getValue();
				
				ENOXJsonObjectBuilder errorObjectBuilder = new ENOXJsonObjectBuilder();
				errorObjectBuilder.add("errorCode", exposedErrorCode);
				errorObjectBuilder.add("message", exposedErrorMsg);
				errorObjectBuilder.add("errorDetails", errorDetails);
				jsonObjectBuilder.add("error", errorObjectBuilder);
			}
			
			ENOXJsonArrayBuilder jsonResourceArrayBuilder = new ENOXJsonArrayBuilder();
			for(String id : identifiers) {
				ENOXJsonObjectBuilder jsonResourceObjectBuilder = new ENOXJsonObjectBuilder();
				jsonResourceObjectBuilder.add("identifier", id);
				// An identifier missing from identifierInfo gives null here. The null and empty
				// check below then just omits the descriptive keys instead of failing.
				Map<String, String> info = identifierInfo.get(id);
				if (info != null && !info.isEmpty()) {
					if(info.containsKey("type")) {
						jsonResourceObjectBuilder.add("type", info.get("type"));
					}
					if(info.containsKey("source")) {
						jsonResourceObjectBuilder.add("source", info.get("source"));
					}
					if(info.containsKey("relativePath")) {
						jsonResourceObjectBuilder.add("relativePath", info.get("relativePath"));
					}
				}
				if(!status) {
	       			jsonResourceObjectBuilder.add("errorCode", 101);
	       			// The translation is looked up again for each identifier in the loop, not once
	       			// per call.
	       			jsonResourceObjectBuilder.add("errorMessage", resHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.SetEffectivityFailed"));
				}
				jsonResourceArrayBuilder.add(jsonResourceObjectBuilder);
			}
			// "resources" is always added, so empty identifiers produce an empty array.
			jsonObjectBuilder.add("resources", jsonResourceArrayBuilder);
		} catch (Exception e) {
			// Rethrows the exception unchanged. Only the finally block affects the outcome, by
			// closing the trace scope.
			throw e;
		}
		finally {
			ConfigTrace.TraceOut("PublicWebServices");			
		}

		return jsonObjectBuilder;
	}
	
	/**
	 * Starts a resource object from info by copying only the type, source and relativePath keys
	 * that are present. Null or empty info yields an empty builder. Callers then add the
	 * identifier themselves, either the original id or a new instance PID. TraceOut runs only on
	 * normal exit here, because there is no finally block.
	 */
	private static ENOXJsonObjectBuilder getSourceRelativePath(Map<String, String> info) throws Exception{
		ConfigTrace.TraceIn("PublicWebServices", "getSourceRelativePath");
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
		
		if (info != null && !info.isEmpty()) {
			if(info.containsKey("type")) {
				jsonObjectBuilder.add("type", info.get("type"));
			}
			if(info.containsKey("source")) {
				jsonObjectBuilder.add("source", info.get("source"));
			}
			if(info.containsKey("relativePath")) {
				jsonObjectBuilder.add("relativePath", info.get("relativePath"));
			}
		}
		
		ConfigTrace.TraceOut("PublicWebServices");
		
		return jsonObjectBuilder;
	}

	/**
	 * Builds the batch set-variant response. Each identifier yields an object whose "updated" part
	 * holds the identifier and descriptive keys. When the operation created a new instance for
	 * that id, an "added" part holds the new instance PID and the same descriptive keys. Unlike
	 * the evolution builder, "resources" is added only when identifiers is non-null and non-empty,
	 * so empty input leaves no "resources" key at all. The error block works the same way as in
	 * the evolution batch builder.
	 */
	public static ENOXJsonObjectBuilder getJsonBuilder_SetVariantEffectivities(Context ctx, dscfgResourceHandler resHandler, Map<String,CfgOpOnVariantResult> results,  List<String> identifiers, Map<String, Map<String, String>> identifierInfo, String errorDetails) throws Exception  {

		ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_SetVariantEffectivities");

		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

		try {
			if(errorDetails != null && !errorDetails.isEmpty()){
				Pair<Integer,String> exposedErrorMsgPair=ConfigExposedServicesUtils.getExposedErrorCodeAndMessage(ctx, resHandler, errorDetails);
				Integer exposedErrorCode=exposedErrorMsgPair.getKey();
				String exposedErrorMsg=exposedErrorMsgPair.getValue();
				ENOXJsonObjectBuilder errorObjectBuilder = new ENOXJsonObjectBuilder();
				errorObjectBuilder.add("errorCode", exposedErrorCode);
				errorObjectBuilder.add("message", exposedErrorMsg);
				errorObjectBuilder.add("errorDetails", errorDetails);
				jsonObjectBuilder.add("error", errorObjectBuilder);
			}
			
			ENOXJsonArrayBuilder jsonResourceArrayBuilder = new ENOXJsonArrayBuilder();
			if (identifiers != null && !identifiers.isEmpty()) {
				for(String id : identifiers) {
					ENOXJsonObjectBuilder jsonResourceObjectBuilder = new ENOXJsonObjectBuilder();		
					
					CfgOpOnVariantResult instanceResult = null;
					// The same info map feeds both the "updated" and the "added" part of this
					// identifier.
					Map<String, String> objInfo = identifierInfo.get(id);
					ENOXJsonObjectBuilder updatedObjectBuilder = new ENOXJsonObjectBuilder();
					updatedObjectBuilder.add("identifier", id);
					if (objInfo != null && !objInfo.isEmpty()) {
						if(objInfo.containsKey("type")) {
							updatedObjectBuilder.add("type", objInfo.get("type"));
						}
						if(objInfo.containsKey("source")) {
							updatedObjectBuilder.add("source", objInfo.get("source"));
						}
						if(objInfo.containsKey("relativePath")) {
							updatedObjectBuilder.add("relativePath", objInfo.get("relativePath"));
						}
					}
					// Failure is judged for the whole batch. A null or empty results map puts 101
					// and SetEffectivityFailed on every updated entry, while an id that is merely
					// absent from a non-empty map gets no error.
					if (results == null || results.isEmpty()) {
						updatedObjectBuilder.add("errorCode", 101);
	        			updatedObjectBuilder.add("errorMessage", resHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.SetEffectivityFailed"));            			
					}
					// "updated" is always present for each identifier, whatever the results say.
					jsonResourceObjectBuilder.add("updated", updatedObjectBuilder);
					
					if (results != null) {
						// Example: with results {A -> result whose optNewInstancePID is present}
						// and identifiers [A, B], A gets both "updated" and "added". B gets only
						// "updated", with no error, because the map is non-empty.
						instanceResult = results.get(id);
             	
	         			if (instanceResult != null && instanceResult.optNewInstancePID.isPresent()) {
	         				// getSourceRelativePath seeds the descriptive keys. The identifier is
	         				// then the new instance PID rather than the original id.
	         				ENOXJsonObjectBuilder addedObjectBuilder = getSourceRelativePath(objInfo);
	         				addedObjectBuilder.add("identifier", instanceResult.optNewInstancePID.get().toString());
	         				if (objInfo != null && !objInfo.isEmpty()) {
	 							if(objInfo.containsKey("type")) {
	 								addedObjectBuilder.add("type", objInfo.get("type"));
	 							}
	 							if(objInfo.containsKey("source")) {
	 								addedObjectBuilder.add("source", objInfo.get("source"));
	 							}
	 							if(objInfo.containsKey("relativePath")) {
	 								addedObjectBuilder.add("relativePath", objInfo.get("relativePath"));
	 							}
	         				}
	         				jsonResourceObjectBuilder.add("added", addedObjectBuilder);
	         			}
					}
					jsonResourceArrayBuilder.add(jsonResourceObjectBuilder);
				}
				jsonObjectBuilder.add("resources", jsonResourceArrayBuilder);
			}
			
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			ConfigTrace.TraceOut("PublicWebServices");			
		}

		return jsonObjectBuilder;
	}

	 
	/**
	 * Builds the single-id set-variant response. A non-empty errorDetails produces only the flat
	 * errorCode, message and errorDetails fields and skips the results entirely. Otherwise
	 * "updated" holds the id under the key "id" rather than "identifier". "added" appears when the
	 * result for that id carries a new instance PID.
	 */
	public static ENOXJsonObjectBuilder getJsonBuilder_SetVariantEffectivity(Context ctx, dscfgResourceHandler resHandler, Map<String,CfgOpOnVariantResult> results, String id,String errorDetails ) throws Exception  {
		
		ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_SetVariantEffectivity");
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
       	try {
       		if(errorDetails != null && !errorDetails.isEmpty()){
       			Pair<Integer,String> exposedErrorMsgPair=ConfigExposedServicesUtils.getExposedErrorCodeAndMessage(ctx, resHandler, errorDetails);
       			Integer exposedErrorCode=exposedErrorMsgPair.getKey();
       			String exposedErrorMsg=exposedErrorMsgPair.getValue();
       			jsonObjectBuilder.add("errorCode", exposedErrorCode);
       			jsonObjectBuilder.add("message", exposedErrorMsg);
       			jsonObjectBuilder.add("errorDetails", errorDetails);
       		}
       		else{
       			CfgOpOnVariantResult instanceResult = null;
          			ENOXJsonObjectBuilder updatedObjectBuilder = new ENOXJsonObjectBuilder();
           		updatedObjectBuilder.add("id", id);
           		// A null or empty results map is the only failure signal in this branch. A
           		// non-empty map that lacks the id gives neither an error nor an "added" part.
           		if (results == null || results.isEmpty()) {
           			updatedObjectBuilder.add("errorCode", 101);
           			updatedObjectBuilder.add("errorMessage", resHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.SetEffectivityFailed"));            			
           		}
           		jsonObjectBuilder.add("updated", updatedObjectBuilder);
           		// This condition is the complement of the one above, so exactly one of the error
           		// fields or the lookup of the new instance happens.
           		if (results != null && !results.isEmpty()) {
           			instanceResult = results.get(id);
            	
           			if (instanceResult != null && instanceResult.optNewInstancePID.isPresent()) {
           				ConfigTrace.Trace("PublicWebServices", "setVariantEffectivities() API output: Added Instance Pid - " + instanceResult.optNewInstancePID.get().toString());
           				ENOXJsonObjectBuilder addedObjectBuilder = new ENOXJsonObjectBuilder();
           				addedObjectBuilder.add("id", instanceResult.optNewInstancePID.get().toString());
           				jsonObjectBuilder.add("added", addedObjectBuilder);
           			}
           		}
       		}
       	} catch (Exception e) {
       		throw e;
		}
		finally {
			ConfigTrace.TraceOut("PublicWebServices");			
		}
		return jsonObjectBuilder;
	}

	
	
	/**
	 * Builds the batch unset-variant response. For each identifier, "updated" holds the
	 * descriptive keys and the identifier, and its error fields depend on the result. No result
	 * gives 111 with PhysicalIdNotValid. One of the six IGNORED_* statuses gives the exposed code
	 * and message derived from the result's details. Any other status adds no error. results,
	 * identifiers and identifierInfo are dereferenced without null checks. TraceOut is called in
	 * the catch and again after the try, so it runs once on either path.
	 */
	@SuppressWarnings("unchecked")
	public static ENOXJsonObjectBuilder getJsonBuilder_UnsetVariantEffectivities(Context ctx, dscfgResourceHandler resHandler, Map<String,CfgOpOnVariantResult> results,  List<String> identifiers, Map<String, Map<String, String>> identifierInfo) throws Exception  {

		ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_UnsetVariantEffectivities");
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
		
		try {
        	ENOXJsonArrayBuilder jsonResourceArrayBuilder = new ENOXJsonArrayBuilder();
        	for(String id : identifiers) {
        		ENOXJsonObjectBuilder jsonResourceObjectBuilder = new ENOXJsonObjectBuilder();
        		Map<String, String> info = identifierInfo.get(id);
        		// Each identifier gets a fresh builder from getSourceRelativePath, so "updated"
        		// and "added" never share an object.
        		ENOXJsonObjectBuilder updatedObjectBuilder = getSourceRelativePath(info);
        		updatedObjectBuilder.add("identifier", id);

        		// Results are looked up per identifier. An id the operation did not report is
        		// treated as an invalid physical id.
        		CfgOpOnVariantResult instanceResult = results.get(id);        		
        		if (instanceResult == null) {
        			updatedObjectBuilder.add("errorCode", 111);
        			updatedObjectBuilder.add("errorMessage", resHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.PhysicalIdNotValid"));
        		} else if (instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_NO_CONFIGURATION_CONTEXT
        				|| instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_FEATURE_CRITERIA_NOT_ENABLED
        				|| instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_NO_EFFECTIVITY
        				|| instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_NO_VARIANT_PART
        				|| instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_MISSING_ATTACHED_MODELS
        				|| instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_MISSING_ENABLED_CRITERIAS) {
        			// When the result has no details, the exposed-error lookup still runs, with an
        			// empty text as input.
        			String errorDetails = "";
        			if (instanceResult.details.isPresent()) {
        				errorDetails = instanceResult.details.get().toString();
        			}
        			Pair<Integer, String> exposedErrorMsgPair = ConfigExposedServicesUtils.getExposedErrorCodeAndMessage(ctx, resHandler, errorDetails);
        			updatedObjectBuilder.add("errorCode", (Object) exposedErrorMsgPair.getKey());
        			updatedObjectBuilder.add("errorMessage", exposedErrorMsgPair.getValue());
        		}
         			
        		jsonResourceObjectBuilder.add("updated", updatedObjectBuilder);
        		
        		// This runs even after an IGNORED_* status, so an entry can report both an error
        		// under "updated" and an "added" instance when the result has a new PID.
        		if (instanceResult != null && instanceResult.optNewInstancePID.isPresent()) {
     				ENOXJsonObjectBuilder addedObjectBuilder = getSourceRelativePath(info);
     				addedObjectBuilder.add("identifier", instanceResult.optNewInstancePID.get().toString());
     				jsonResourceObjectBuilder.add("added", addedObjectBuilder);
     			}
        		
        		jsonResourceArrayBuilder.add(jsonResourceObjectBuilder);
        	}

        	jsonObjectBuilder.add("resources", jsonResourceArrayBuilder);
		} catch (Exception e) {
			ConfigTrace.TraceOut("PublicWebServices");
			throw e;
		}

		ConfigTrace.TraceOut("PublicWebServices");			

		return jsonObjectBuilder;
	}

	/**
	 * Builds the batch unset-evolution response. evolutionResults is keyed first by identifier and
	 * then by domain name. Only the map for CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION is read, through
	 * its "status" and "message" keys. Any status other than exactly "Success" adds the exposed
	 * code and message derived from that message. Every identifier needs an entry that contains
	 * that domain, since both lookups are dereferenced without null checks.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ENOXJsonObjectBuilder getJsonBuilder_UnsetEvolutionEffectivities(Context ctx, dscfgResourceHandler resHandler, List<String> identifiers, Map<String, Map<String, Map<String, String>>> evolutionResults,  Map<String, Map<String, String>> identifierInfo) throws Exception  {

		ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_UnsetEvolutionEffectivities");

		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

		try {
        	ENOXJsonArrayBuilder jsonResourceArrayBuilder = new ENOXJsonArrayBuilder();
        	for(String id : identifiers) {
        		ENOXJsonObjectBuilder jsonResourceObjectBuilder = new ENOXJsonObjectBuilder();
        		jsonResourceObjectBuilder.add("identifier", id);
        		Map<String, String> info = identifierInfo.get(id);
        		if (info != null && !info.isEmpty()) {
					if(info.containsKey("type")) {
						jsonResourceObjectBuilder.add("type", info.get("type"));
					}
					if(info.containsKey("source")) {
						jsonResourceObjectBuilder.add("source", info.get("source"));
					}
					if(info.containsKey("relativePath")) {
						jsonResourceObjectBuilder.add("relativePath", info.get("relativePath"));
					}
				}
				// This uses two levels of lookup: the identifier selects its per-domain results,
				// and the domain enum's toString selects the map for that domain.
				Map<String, Map<String, String>> resultPerDomain = evolutionResults.get(id);
				Map<String, String> domainStatus = resultPerDomain.get(IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION.toString());
				final String status = domainStatus.get("status");
				final String errorMessage = domainStatus.get("message");
				// Calling equals on the literal handles a null status and treats it as a failure.
				// The comparison is case-sensitive, so "success" also counts as a failure.
				if (!"Success".equals(status)) {
					// The raw Pair type is why the method suppresses unchecked and rawtypes
					// warnings and why the key and value are cast when added.
					Pair exposedErrorCodeAndMessage=ConfigExposedServicesUtils.getExposedErrorCodeAndMessage(ctx, resHandler,errorMessage );
					jsonResourceObjectBuilder.add("errorCode", (Object) exposedErrorCodeAndMessage.getKey());
					jsonResourceObjectBuilder.add("errorMessage", (String) exposedErrorCodeAndMessage.getValue());
				}
         			        		
        		jsonResourceArrayBuilder.add(jsonResourceObjectBuilder);
        	}

        	jsonObjectBuilder.add("resources", jsonResourceArrayBuilder);
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			ConfigTrace.TraceOut("PublicWebServices");			
		}

		return jsonObjectBuilder;
	}

	

	 
	/**
	 * Builds the batch extend response. opGlobalResult.results maps each identifier to its
	 * ConfiguredOperationResult. Each identifier yields a flat object with the identifier and its
	 * descriptive keys. errorDetails stays empty when the status name is CONFIGURED, takes the
	 * result's details text for any other status, and takes a fixed invalid-id text when the id
	 * has no result at all. Only a non-empty errorDetails is turned into the exposed code and
	 * message.
	 */
	public static ENOXJsonObjectBuilder getJsonBuilder_ExtendEffectivities(Context ctx, dscfgResourceHandler resHandler, List<String> identifiers, ConfiguredOperationGlobalResult opGlobalResult, Map<String, Map<String, String>> identifierInfo) throws Exception  {

		ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_ExtendEffectivities");
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
		
		try {
			final Map<String, ConfiguredOperationResult> opResults = opGlobalResult.results;
        	ENOXJsonArrayBuilder jsonResourceArrayBuilder = new ENOXJsonArrayBuilder();
        	for(String id : identifiers) {
        		ENOXJsonObjectBuilder jsonResourceObjectBuilder = new ENOXJsonObjectBuilder();
        		
        		jsonResourceObjectBuilder.add("identifier", id);
        		
        		Map<String, String> info = identifierInfo.get(id);
        		// Traces the raw info map with the id, so the trace shows which descriptive keys
        		// were available.
        		ConfigTrace.Trace("PublicWebServices", "identifier, type, source, relativePath values are - " + id + ", " + info);
        		if (info != null && !info.isEmpty()) {
					if(info.containsKey("type")) {
						jsonResourceObjectBuilder.add("type", info.get("type"));
					}
					if(info.containsKey("source")) {
						jsonResourceObjectBuilder.add("source", info.get("source"));
					}
					if(info.containsKey("relativePath")) {
						jsonResourceObjectBuilder.add("relativePath", info.get("relativePath"));
					}
				}
        		
        		ConfiguredOperationResult instanceResult = opResults.get(id);
        		String errorDetails = "";
        		if (instanceResult != null) {
        			ConfiguredOperationStatus status = instanceResult.instanceStatus;
        			ConfigTrace.Trace("PublicWebServices", "Extend operation status is - " + status.toString());
        			// The status is compared by its toString name. Example: CONFIGURED leaves
        			// errorDetails as "" and adds no error keys, while any other name pulls the
        			// details text.
        			if (!"CONFIGURED".equals(status.toString())) {
        				errorDetails = instanceResult.details.get();
        				ConfigTrace.Trace("PublicWebServices", "Extend operation failed, error details are - " + errorDetails);
        			}
        		} else {
        			// This fixed text goes through the same exposed-error lookup as the operation
        			// details, so an unknown id gets a code and message in the same way as a
        			// failed one.
        			errorDetails = "This physical id is not valid.";
        			ConfigTrace.Trace("PublicWebServices", "This physical id is not valid.");
        		}
        		// The empty string is the only "no error" marker that the lookup below depends on.
        		if (!errorDetails.isEmpty()) {
        			Pair exposedErrorCodeAndMessage = ConfigExposedServicesUtils.getExposedErrorCodeAndMessage(ctx, resHandler,errorDetails);
        			jsonResourceObjectBuilder.add("errorCode", (Object) exposedErrorCodeAndMessage.getKey());
        			jsonResourceObjectBuilder.add("errorMessage", (String) exposedErrorCodeAndMessage.getValue());
        		}
         			        		
        		jsonResourceArrayBuilder.add(jsonResourceObjectBuilder);
        	}
        	jsonObjectBuilder.add("resources", jsonResourceArrayBuilder);

		} catch (Exception e) {
			throw e;
		}

		finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return jsonObjectBuilder;
	}

	

	/**
	 * Builds the effectivity content response from JsonOutputUtil objects that were computed
	 * earlier, one per id in locJsonOutputUtilMap, which is why no Context is needed. When both
	 * the CURRENT and PROJECTED legacy ConfigChange expressions are non-empty, only those two are
	 * emitted and the type and timing selections are ignored. Otherwise evolution and variant
	 * expressions are emitted according to those selections. An id with no JsonOutputUtil gets
	 * only its id and a fixed errorDetails text.
	 */
	public static ENOXJsonObjectBuilder getJsonBuilder_GetEffectivityContent(dscfgResourceHandler resHandler, List<String> identifiers,Map<String, JsonOutputUtil> locJsonOutputUtilMap, String outputFormat, Vector<String> selectedEffectivityTypes, Vector<String> selectedTiming) throws Exception  {

		ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_GetEffectivityContent");

		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
		
		try {
			ENOXJsonArrayBuilder jsonContentArray = new ENOXJsonArrayBuilder();
			
			for(String id : identifiers) {
				
				// Records whether any expression was emitted. It controls whether
				// Effectivity_Format is output.
				boolean isEffectivity= false;
				ENOXJsonObjectBuilder jsonContentObjectBuilder = new ENOXJsonObjectBuilder();
				jsonContentObjectBuilder.add("id", id);
				// A missing map entry is the only path to the "invalid ID" branch below.
				JsonOutputUtil outputUtil = locJsonOutputUtilMap.get(id);
				if(outputUtil!=null){
					String effectivityLegCurrent =  outputUtil.getExistingEffectivityExpression("ConfigChange","CURRENT");
					String effectivityLegProjected =  outputUtil.getExistingEffectivityExpression("ConfigChange","PROJECTED");
					String strHasEffectivity = outputUtil.getHasEffectivity();
					String strIsFilterable = outputUtil.getIsFilterable();
					String errorDetails = outputUtil.getErrorDetails();

					// Both legacy legs must be non-empty. Example: current "X" with projected ""
					// falls into the else branch, and the single legacy leg is not output.
					if(effectivityLegCurrent!=null && !effectivityLegCurrent.isEmpty() && effectivityLegProjected!=null && !effectivityLegProjected.isEmpty()){
						jsonContentObjectBuilder.add("LegacyEffectivity_current", effectivityLegCurrent);
						jsonContentObjectBuilder.add("LegacyEffectivity_projected", effectivityLegProjected);

						isEffectivity = true;
					}else{

						// Both vectors are matched with exact contains on uppercase tokens,
						// EVOLUTION or VARIANT and CURRENT or PROJECTED, and must be non-null once
						// this branch is reached.
						if(selectedEffectivityTypes.contains("EVOLUTION")){
							if(selectedTiming.contains("CURRENT")){
								String effectityExpr = outputUtil.getExistingEffectivityExpression("EVOLUTION", "CURRENT");
								if(effectityExpr!=null && !effectityExpr.isEmpty()){	
									jsonContentObjectBuilder.add("Effectivity_Current_Evolution", effectityExpr);
									isEffectivity = true;
								}
							}
							if(selectedTiming.contains("PROJECTED")){
								String effectityExpr = outputUtil.getExistingEffectivityExpression("EVOLUTION","PROJECTED");
								if(effectityExpr!=null && !effectityExpr.isEmpty()){
									jsonContentObjectBuilder.add("Effectivity_Projected_Evolution", effectityExpr);
									isEffectivity = true;
								}
							}
						}
						if(selectedEffectivityTypes.contains("VARIANT")){
							// The variant expression has no timing, so an empty timing string is
							// passed.
							String effectityExpr = outputUtil.getExistingEffectivityExpression("VARIANT", "");
							if(effectityExpr!=null && !effectityExpr.isEmpty()){
								jsonContentObjectBuilder.add("Effectivity_Variant", effectityExpr);	
								isEffectivity = true;
							}
						}
					}
					// Error details are added whether or not any expression was found, so an entry
					// can carry both.
					if(errorDetails!=null && !errorDetails.isEmpty()){
						jsonContentObjectBuilder.add("errorDetails", errorDetails);
					}
					// The if has no braces, so it governs only the next statement. hasEffectivity
					// and isFilterable are always added for a known id.
					if(isEffectivity)
					jsonContentObjectBuilder.add("Effectivity_Format",outputFormat);
					jsonContentObjectBuilder.add("hasEffectivity",strHasEffectivity);
					jsonContentObjectBuilder.add("isFilterable",strIsFilterable);
				}else{
				
					jsonContentObjectBuilder.add("errorDetails", "Error : ID provided is invalid or cannot be processed for Effectivity");

				}

				jsonContentArray.add(jsonContentObjectBuilder);
			}
			jsonObjectBuilder.add("effectivitiesContent", jsonContentArray);
			
		}catch(Exception e){
			throw e;
		}
		finally
		{
			ConfigTrace.TraceOut("PublicWebServices");

		}

		return jsonObjectBuilder;
	}

	/**
	 * Builds the single-id set-evolution response. Error fields appear only when
	 * setExpressionOutput is false and errorDetails is non-empty. Every other case, including a
	 * false flag with empty details, returns just {"id": id}. Because of short-circuit evaluation,
	 * errorDetails is dereferenced only when the flag is false, so it may be null only when the
	 * flag is true.
	 */
	public static ENOXJsonObjectBuilder getJsonBuilder_SetEvolutionEffectivity(Context ctx, dscfgResourceHandler resHandler,
			String id, boolean setExpressionOutput, String errorDetails) throws Exception {
		ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_SetEvolutionEffectivity");
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

		try {
			ConfigTrace.Trace("PublicWebServices", "setExpressions() API output - " + setExpressionOutput);

			if (!setExpressionOutput && !errorDetails.isEmpty()) {
				Pair<Integer, String> exposedErrorMsgPair = ConfigExposedServicesUtils.getExposedErrorCodeAndMessage(ctx,
						resHandler, errorDetails);
				Integer exposedErrorCode = exposedErrorMsgPair.getKey();
				String exposedErrorMsg = exposedErrorMsgPair.getValue();

				jsonObjectBuilder.add("errorCode", exposedErrorCode);
				jsonObjectBuilder.add("message", exposedErrorMsg);
				jsonObjectBuilder.add("errorDetails", errorDetails);
			} else {
				jsonObjectBuilder.add("id", id);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return jsonObjectBuilder;
	}

	
	/**
	 * Builds the single-id unset-variant response. It classifies the result in the same way as the
	 * batch unset-variant builder: no result gives 111, an IGNORED_* status gives the exposed
	 * error, and any other status gives no error. It uses the key "id", adds no descriptive info,
	 * and traces the status and details. results must be non-null.
	 */
	public static ENOXJsonObjectBuilder getJsonBuilder_UnsetVariantEffectivity(Context ctx, dscfgResourceHandler resHandler,
			String id, Map<String, CfgOpOnVariantResult> results) throws Exception {
		ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_UnsetVariantEffectivity");

		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

		try {
			ENOXJsonObjectBuilder updatedObjectBuilder = new ENOXJsonObjectBuilder();
			updatedObjectBuilder.add("id", id);

			CfgOpOnVariantResult instanceResult = results.get(id);

			if (instanceResult == null) {
				updatedObjectBuilder.add("errorCode", 111);
				updatedObjectBuilder.add("errorMessage",
						resHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.PhysicalIdNotValid"));
			} else if (instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_NO_CONFIGURATION_CONTEXT
					|| instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_FEATURE_CRITERIA_NOT_ENABLED
					|| instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_NO_EFFECTIVITY
					|| instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_NO_VARIANT_PART
					|| instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_MISSING_ATTACHED_MODELS
					|| instanceResult.instanceStatus == CfgOpOnVariantStatus.IGNORED_MISSING_ENABLED_CRITERIAS) {
				String errorDetails = "";
				// Absent details leave an empty text for both the trace and the exposed-error
				// lookup.
				if (instanceResult.details.isPresent()) {
					errorDetails = instanceResult.details.get().toString();
				}

				ConfigTrace.Trace("PublicWebServices",
						"unSetVariantEffectivities() API output : Updated Instance Pid - " + id + ", "
								+ " Instance Status - " + instanceResult.instanceStatus.toString() + ", " + "Error Details - "
								+ errorDetails);

				Pair<Integer, String> exposedErrorMsgPair = ConfigExposedServicesUtils.getExposedErrorCodeAndMessage(
						ctx, resHandler, errorDetails);
				updatedObjectBuilder.add("errorCode", (Object) exposedErrorMsgPair.getKey());
				updatedObjectBuilder.add("errorMessage", exposedErrorMsgPair.getValue());
			}

			jsonObjectBuilder.add("updated", updatedObjectBuilder);

			// As in the batch builder, "added" can coexist with an error under "updated".
			if (instanceResult != null && instanceResult.optNewInstancePID.isPresent()) {
				ConfigTrace.Trace("PublicWebServices", "unSetVariantEffectivities() API output: Added Instance Pid - "
						+ instanceResult.optNewInstancePID.get().toString());
				ENOXJsonObjectBuilder addedObjectBuilder = new ENOXJsonObjectBuilder();
				addedObjectBuilder.add("id", instanceResult.optNewInstancePID.get().toString());
				jsonObjectBuilder.add("added", addedObjectBuilder);
			}

		} catch (Exception e) {
			throw e;
		} finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return jsonObjectBuilder;
	}
	
	
	/**
	 * Builds the single-id unset-evolution response. Here evolutionResults is already the
	 * per-domain map for this one id, one level shallower than in the batch builder. The id is
	 * always added. Error fields are added when the evolution domain's status is not exactly
	 * "Success", and that domain entry must be present.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ENOXJsonObjectBuilder getJsonBuilder_UnsetEvolutionEffectivity(Context ctx, dscfgResourceHandler resHandler,
			String id, Map<String, Map<String, String>> evolutionResults) throws Exception {
		ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_UnsetEvolutionEffectivity");

		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

		try {
			jsonObjectBuilder.add("id", id);
			// The domain map is dereferenced directly, so a missing CONFIG_CHANGE_EVOLUTION entry
			// ends in an exception rather than an error field.
			Map<String, String> domainStatus = evolutionResults
					.get(IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION.toString());
			final String status = domainStatus.get("status");
			final String errorMessage = domainStatus.get("message");

			ConfigTrace.Trace("PublicWebServices",
					"unsetExpressions() API output : status - " + status + ", error message - " + errorMessage);

			if (!"Success".equals(status)) {
				Pair exposedErrorCodeAndMessage = ConfigExposedServicesUtils.getExposedErrorCodeAndMessage(ctx, resHandler,
						errorMessage);
				jsonObjectBuilder.add("errorCode", (Object) exposedErrorCodeAndMessage.getKey());
				jsonObjectBuilder.add("errorMessage", (String) exposedErrorCodeAndMessage.getValue());
			}
		} catch (Exception e) {
			throw e;
		} finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}

		return jsonObjectBuilder;
	}
	
	/**
	 * Builds the batch evolve-instance response. Each identifier yields "updated" and "added"
	 * objects with the same descriptive keys, and the added identifier is the PID of the result's
	 * newInstanceCreatedResult. Unlike the other builders, failure is not reported per entry. The
	 * first identifier without a created instance throws ENOXException with status 400 and
	 * discards everything built so far. A normal return therefore means every identifier produced
	 * a new instance.
	 */
	public static ENOXJsonObjectBuilder getJsonBuilder_EvolveInstance(Context ctx, dscfgResourceHandler resHandler, List<String> identifiers, ConfiguredOperationGlobalResult opGlobalResult, Map<String, Map<String, String>> identifierInfo) throws Exception  {

		ConfigTrace.TraceIn("PublicWebServices", "getJsonBuilder_EvolveInstance");
		ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();

		try {
			final Map<String, ConfiguredOperationResult> opResults = opGlobalResult.results;
			
			ENOXJsonArrayBuilder jsonResourceArrayBuilder = new ENOXJsonArrayBuilder();
			
			for(String id : identifiers) {
				ENOXJsonObjectBuilder jsonResourceObjectBuilder = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder updatedObjectBuilder = new ENOXJsonObjectBuilder();
				ENOXJsonObjectBuilder addedObjectBuilder = new ENOXJsonObjectBuilder();
				Map<String, String> info = identifierInfo.get(id);
        		// The trace shows the id and raw info map before any output is built.
        		ConfigTrace.Trace("PublicWebServices", "identifier, type, source, relativePath values are - " + id + ", " + info);
        		updatedObjectBuilder.add("identifier", id);
        		if (info != null && !info.isEmpty()) {
					if(info.containsKey("type")) {
						updatedObjectBuilder.add("type", info.get("type"));
					}
					if(info.containsKey("source")) {
						updatedObjectBuilder.add("source", info.get("source"));
					}
					if(info.containsKey("relativePath")) {
						updatedObjectBuilder.add("relativePath", info.get("relativePath"));
					}
				}
				jsonResourceObjectBuilder.add("updated", updatedObjectBuilder);
				
				ConfiguredOperationResult instanceResult = opResults.get(id);
				// newInstanceCreatedResult is an Optional field that can itself be null, so it is
				// null-checked before isPresent.
				if (instanceResult!= null && instanceResult.newInstanceCreatedResult != null && instanceResult.newInstanceCreatedResult.isPresent()) {
					Optional<ConfiguredOperationResult> newInstResult = instanceResult.newInstanceCreatedResult;
					String newInstancePid = newInstResult.get().instancePID.toString();
					String newInstanceStatus = newInstResult.get().instanceStatus.toString();
					ConfigTrace.Trace("PublicWebServices", "New Added Instance PID is - " + newInstancePid + ", new instance status is - " + newInstanceStatus);
					
					addedObjectBuilder.add("identifier", newInstancePid);
					if (info != null && !info.isEmpty()) {
						if(info.containsKey("type")) {
							addedObjectBuilder.add("type", info.get("type"));
						}
						if(info.containsKey("source")) {
							addedObjectBuilder.add("source", info.get("source"));
						}
						if(info.containsKey("relativePath")) {
							addedObjectBuilder.add("relativePath", info.get("relativePath"));
						}
					}
					jsonResourceObjectBuilder.add("added", addedObjectBuilder);
					// The entry is appended only in the success branch, because failure leaves the
					// loop by throwing.
					jsonResourceArrayBuilder.add(jsonResourceObjectBuilder);
				} else {
					// The message is chosen by whether details exist. Present details give
					// EvolveInstanceOperationFailed, and a missing result or missing details give
					// FailureDuringExposedService. The details text itself is not included in the
					// exception.
					if (instanceResult != null && instanceResult.details != null && instanceResult.details.isPresent()) {
						throw new ENOXException(400, resHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.EvolveInstanceOperationFailed"));
					} else {
						throw new ENOXException(400, resHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.FailureDuringExposedService"));
					}
				}
			}
			
			// Reached only when every identifier succeeded. Empty identifiers give an empty
			// "resources" array.
			jsonObjectBuilder.add("resources", jsonResourceArrayBuilder);
			
		} catch (Exception e) {
			throw e;
		} finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}
		
		return jsonObjectBuilder;
	}

}
