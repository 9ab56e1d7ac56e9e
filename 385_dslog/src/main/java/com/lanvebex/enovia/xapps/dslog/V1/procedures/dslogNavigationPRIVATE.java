/*
 * Serves private read-side endpoints for the logical-item application, each mapped by a cobot
 * operation name to one public method that takes the request Context and, where declared, a JSON
 * parameter. Most methods pass their arguments straight to the navigation service that
 * dslogFactory resolves for the given Context. CompareManagement, ConfigurationUtil and
 * ParameterizationUtil are called directly for comparison and setting lookups.
 * getReadOnlyAdminSettings builds its answer locally from a JVM property or environment variable,
 * a configuration flag, an optional reparent extension and FLDataAccess limits. No state is kept
 * between calls, so endpoints can be called in any order.
 */
package com.lanvebex.enovia.xapps.dslog.V1.procedures;

import com.lanvebex.catia.xapps.dslog.util.db.FLDataAccess;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.param;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.compare.CompareManagement;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.util.DisciplineUtil;
import com.lanvebex.enovia.xapps.dslog.interfaces.dslogFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.reparent.IdsLogicalInstanceReparent;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.resource.Configuration;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationUtil;
import com.lanvebex.enovia.xapps.flp.util.config.ConfigurationUtil;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Holds no fields, so each request depends only on its Context and parameters; two methods are
 * static and the rest are instance methods.
 */
public class dslogNavigationPRIVATE {
	
	/**
	 * Get all the sub-types of logical reference.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 */
	@cobot(operation = "dslog:getSubTypes")
	@param(name = "parentType")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get all the sub-types of logical reference.", description = "Get all the sub-types of logical reference.", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "Miscellaneous")
	public ENOXJsonObjectBuilder getSubTypes(@context Context context,
		String parentType) throws ENOXException {

		// Resolves the navigation service for this Context on each call and returns its result
		// unchanged, so filtering by parentType happens entirely inside that service.
		return dslogFactory.getNavigationServices(context).getSubTypes(context, parentType);
	}
	
	/**
	 * Execute Pre processing logic for an LogItem.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 * @param parentID ID of the parent LogItem.
	 */
	@cobot(operation = "dslog:createPreProcessing")
	@param(name = "parentID")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Execute Pre processing logic for an LogItem", description = "Execute Pre processing logic for an LogItem", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, bodyExample = "EE512F4A015FE57B4F940A513C63AA77", response = "default", tag = "dslog:LogItemPRIVATE")
	public ENOXJsonObjectBuilder createPreProcessing(@context Context context,
		String parentID) throws ENOXException {

		// The parentID is forwarded as received; any check that the parent exists or may take
		// children is left to the navigation service.
		return dslogFactory.getNavigationServices(context).createPreProcessing(context, parentID);
	}
	
	/**
	 * Get parameterization setting.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 */
	@cobot(operation = "dslog:getParameterizationSetting")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get parameterization setting", description = "Get parameterization setting", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "Admin Settings")
	public ENOXJsonObjectBuilder getParameterizationSetting(@context Context context,
			JsonArray parameterNames) throws ENOXException {
		
		// Starts empty and gains one entry per recognised name, so an empty parameterNames array
		// yields an empty JSON object.
		ENOXJsonObjectBuilder resultObjectBuilder = new ENOXJsonObjectBuilder();
		// Walks the request array in order; for ["allowMultipleProposedSolutions", "foo"] the
		// result holds one key, because "foo" reaches the default branch.
		for(int parameterIndex = 0; parameterIndex < parameterNames.size(); parameterIndex++) {
			// The jakarta.json getString call throws ClassCastException when an element is not a
			// JSON string, so callers must send names as strings.
			String parameterName =  parameterNames.getString(parameterIndex);
			switch (parameterName) {
				case "allowMultipleProposedSolutions":
					resultObjectBuilder.add(parameterName, ParameterizationUtil.getOtbParameterAllowMultipleProposedSolution(context));
					break;
				case "logicalReferenceCreateShowSubTypes":	
					// Each recognised name is also the output key, so the client reads back
					// exactly the key it asked for.
					resultObjectBuilder.add(parameterName, ParameterizationUtil.getOtbParameterShowLogicalReferenceSubTypes(context));	
					break;
				// Unknown names are dropped without an error, which lets clients ask for settings
				// that this server does not provide.
				default:
					break;
			}
		}
		
		return  resultObjectBuilder;
	}
	
	/**
	 * Get Schema details.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 */
	@cobot(operation = "dslog:getSchemaDetails")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get Schema details", description = "Get Schema details", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.getSchemaDetails_P", response = "default", tag = "Miscellaneous")
	public static ENOXJsonObjectBuilder getSchemaDetails(@context Context context,
			JsonObject paramJsonObject) throws ENOXException {

		// Static and driven by one JSON object whose shape is defined by the custom body example;
		// it is passed to the navigation service without being checked here.
		return dslogFactory.getNavigationServices(context).getSchemaDetails(context, paramJsonObject);
	}
	
	/**
	 * Get all the sub-types of Logical Instance.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 */
	@cobot(operation = "dslog:getLogicalInstanceDerivaties")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get all the sub-types of Logical Instance.", description = "Get all the sub-types of Logical Instance.", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "Miscellaneous")
	public ENOXJsonObjectBuilder getLogicalInstanceDerivaties(@context Context context) throws ENOXException {

		// Takes no request body; the list of instance sub-types comes only from the navigation
		// service for this Context.
		return dslogFactory.getNavigationServices(context).getLogicalInstanceDerivaties(context);
	}
	
	/**
	 * Get the read-only admin settings.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 */
	@cobot(operation = "dslog:getReadOnlyAdminSettings")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get all the sub-types of logical reference.", description = "Get all the sub-types of logical reference.", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "Admin Settings")
	public ENOXJsonObjectBuilder getReadOnlyAdminSettings(@context Context context) throws ENOXException {
		
		// The same name is looked up first as a JVM system property and then as an environment
		// variable.
		String ROOT_FUNC_VARNAME   = "ENOVERSIONING_CPID";
		String cpidValue = System.getProperty(ROOT_FUNC_VARNAME );
		// The environment is read only when the system property is missing or empty, so a set
		// system property overrides the environment value.
		if( ENOXMiscTools.isNullOrEmpty(cpidValue) ) {
			cpidValue = System.getenv(ROOT_FUNC_VARNAME );
		}
		
		// The reparent extension is optional and the result may be null, which is why it is
		// checked before use below.
		IdsLogicalInstanceReparent logicalInstanceReparentService = OpennessUtil.getInstance(context, IdsLogicalInstanceReparent.class,true);
		
		// A missing or empty setting compares unequal to "true", so the new creation panel
		// defaults to off; "TRUE" also turns it on.
		boolean newCreationPanelEnabled = "true".equalsIgnoreCase(Configuration.dslog("LA_Creation_Panel_New"));
		boolean isFullCompareEnalbedForWebCLient = DisciplineUtil.isFullCompareEnalbed(context);
		// With no reparent extension the flag is false, so architecture numbers are not reported
		// as enforced on reparent.
		boolean isReparentEnforceSetAN = logicalInstanceReparentService == null ? false : logicalInstanceReparentService.enforceArchitectureNumberUpdateOnReparent(context);

		ENOXJsonObjectBuilder resultObjectBuilder = new ENOXJsonObjectBuilder();
		// Status 200 is written into the body itself; errors leave this method as ENOXException
		// rather than as another status.
		resultObjectBuilder.add("status", 200);
		resultObjectBuilder.add("FullCompareEnabled", isFullCompareEnalbedForWebCLient);
		resultObjectBuilder.add("ReparentEnforceSetAN", isReparentEnforceSetAN);
		// Only the exact value "1" turns configured revisions on; a null value, "0" or "true" all
		// give false.
		resultObjectBuilder.add("ConfiguredRevisionEnabled", "1".equalsIgnoreCase(cpidValue));
		// Both length limits are read from the database layer on every call, not cached here.
		resultObjectBuilder.add("ReferenceTitleMaxLength", FLDataAccess.getRefTitleMaxLength(context));
		resultObjectBuilder.add("InstanceNameMaxLength", FLDataAccess.getInstanceTitleMaxLength(context));
		resultObjectBuilder.add("NewCreationPanelEnabled", newCreationPanelEnabled);
		return resultObjectBuilder;
	}
	
	/** 
	 * Compare with last outfitted state
	 * @param context the eMatrix <code>Context</code> object
	 */
	@cobot(operation = "dslog:compareWithLastOutfittedState")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Compare with last outfitted state", description = "Compare with last outfitted state", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "Discipline Management")
	public ENOXJsonObjectBuilder compareWithLastOutfittedState(@context Context context,
			JsonObject paramJsonObject) throws ENOXException {

		// A fresh CompareManagement is built per request, so no comparison state carries over
		// between calls.
		return new CompareManagement().compareWithLastOutfittedState(context, paramJsonObject);
	}
	
	/**
	 * Space update status for references
	 * @param context the eMatrix <code>Context</code> object
	 */
	@cobot(operation = "dslog:checksToUpdateSpace")
	@param(name = "SelectedReferences")
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Space update status for references", description = "Space update status for references", bodyTemplate = openAPIProcedure.BodyTemplate.PARAMETERS, response = "default", tag = "Miscellaneous")
	public ENOXJsonObjectBuilder checksToUpdateSpace(@context Context context,
		JsonArray paramJsonArray) throws ENOXException {

		// The SelectedReferences parameter arrives as a JSON array and is passed on whole; the
		// per-reference space checks happen in the navigation service.
		return dslogFactory.getNavigationServices(context).checksToUpdateSpace(context, paramJsonArray);
	}
	
	/**
	 * Get converted values form one unit to another unit.
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 */
	@cobot(operation = "dslog:convertDimensionValues")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get converted values form one unit to another unit.", description = "Get converted values form one unit to another unit.", bodyTemplate = openAPIProcedure.BodyTemplate.EMPTY, response = "default", tag = "UoM")
	public ENOXJsonObjectBuilder getDimensionConvertedValues(@context Context context,
			JsonArray paramJsonArray) throws ENOXException {

		// The method name differs from its cobot operation "dslog:convertDimensionValues"; clients
		// call it by the operation name.
		return dslogFactory.getNavigationServices(context).convertDimensionValues(context, paramJsonArray);
	}

	
	/**
	 * Get Occ-Occ link details
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 */
	@cobot(operation = "dslog:compareEvolutionEffectivityForLAndP")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get Occ-Occ link details", description = "Get Occ-Occ link details", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.getOccurrenceLinks_P", response = "default", tag = "Implement Links")
	public static ENOXJsonObjectBuilder compareEvolutionEffectivityForLAndP(@context Context context,
			JsonObject paramJsonObject) throws ENOXException {

		// Static delegation to ConfigurationUtil, which compares evolution effectivity between
		// logical and physical items using the given JSON object.
		return ConfigurationUtil
				.compareEvolutionEffectivityForLAndP(context, paramJsonObject);
	}
	
	/**
	 * Get Occ-Occ link details
	 * 
	 * @param context the eMatrix <code>Context</code> object
	 */
	@cobot(operation = "dslog:compareEvolutionEffectivityForItemAndDiscipline")
	@defaultParam(defaultParam.ParamTemplate.ALL)
	@openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE, summary = "Get Occ-Occ link details", description = "Get Occ-Occ link details", bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM, bodyExample = "com.lanvebex.enovia.xapps.dslog.V1.openapi.custom.PRIVATE.getOccurrenceLinks_P", response = "default", tag = "Implement Links")
	public static ENOXJsonObjectBuilder compareEvolutionEffectivityForItemAndDiscipline(@context Context context,
			JsonObject paramJsonObject) throws ENOXException {

		// Same pattern as the method above, but the item-to-discipline comparison in
		// ConfigurationUtil is used.
		return ConfigurationUtil
				.compareEvolutionEffectivityForItemAndDiscipline(context, paramJsonObject);
	}
}
