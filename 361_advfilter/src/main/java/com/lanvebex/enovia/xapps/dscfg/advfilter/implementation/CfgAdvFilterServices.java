/*
 * Turns a public JSON filter definition, holding either "volatileFilter" or "persistentFilter"
 * plus a "version", into an internal configuration criterion JSON for expand or store, and turns a
 * stored internal criterion back into the public form for load. The three public entry points
 * first check which keys are present, then pass to private builders; the expand and store paths
 * also run the version check first. Volatile filters are compiled or decoded through
 * ConfigGenericFilterBinaryServices. Persistent filters are resolved by confirming that a business
 * object exists and that its "type" select reads "Product Configuration". Failures are raised as
 * CfgAdvFilterException, most of them with a localized message from
 * getNLSMessageFromExceptionType; the static logger is the only shared state.
 */
package com.lanvebex.enovia.xapps.dscfg.advfilter.implementation;

import com.lanvebex.enovia.xapps.dscfg.advfilter.exception.CfgAdvFilterException;
import com.lanvebex.enovia.xapps.dscfg.advfilter.exception.EnumCfgAdvFilterException;
import com.lanvebex.enovia.xapps.dscfg.advfilter.interfaces.ICfgAdvFilterServices;
import com.lanvebex.vplm.config.services.ConfigConfigurationsServices;
import com.lanvebex.vplm.config.services.ConfigGenericFilterBinaryServices;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * Main class of Advanced filter
 */

public class CfgAdvFilterServices implements ICfgAdvFilterServices {

	/**
	 * Shared by every static helper and the instance methods, and used only for trace output of
	 * inputs, outputs and failure reasons.
	 */
	static private XLogger _log = XLoggerFactory.getXLogger(CfgAdvFilterServices.class);
	
	/**
	 * Accepts exactly one of the two filter keys: both present gives CfgErrorJSONInvalid, neither
	 * present gives CfgErrorJSONMissingKey. A volatile filter is compiled to a binary and returned
	 * as {"config_filter": binary}. A persistent filter becomes {"config_filter_id":
	 * {"physical_id": identifier}}.
	 */
	@Override
	public JsonObject getConfigCriterionForExpand(Context context ,JsonObject filterToStore) throws CfgAdvFilterException {
		
		JsonObject configCriterion = null;
		
		_log.trace("get config criterion for expand with input :\n" + filterToStore.toString());
		/* check that at least one of the key is defined */
		boolean isJSONVolatileFilterDefined = filterToStore.containsKey("volatileFilter");
		boolean isJSONPersistentdefined = filterToStore.containsKey("persistentFilter");
		
		if (isJSONVolatileFilterDefined) {
			_log.trace("The json filter is defined thanks to volatileFilter");
			/* only one of the two keys shall be defined */
			if (isJSONPersistentdefined) {
				_log.trace("getConfigCriterionForExpand fails because: Unsupported filter definition with both volatileFilter and persistentFilter defined.");
				throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONInvalid, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorJSONInvalid));
			}
		} else {
			if (isJSONPersistentdefined) {
				_log.trace("The json filter is defined thanks to persistentFilter");
			} else {
				_log.trace("getConfigCriterionForExpand fails because: Unsupported filter definition without volatileFilter nor persistentFilter defined.");
				throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONMissingKey, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorJSONMissingKey));
			}				
		}
		
		// Runs before either builder, so a "0.1" document that uses persistentFilter is rejected
		// before any database lookup or compile call.
		isVersionCoherentWithJsonContent(context, filterToStore);
		
		// Because the checks above leave exactly one flag true, exactly one of these two
		// assignments runs.
		if (isJSONVolatileFilterDefined)
		{
			configCriterion = getConfigCriterionFromVolatileFilter(context, filterToStore,true);
		}
		
		if (isJSONPersistentdefined)
		{
			configCriterion = getConfigCriterionFromPersistentFilterForExpand(context,filterToStore);
		}
		
		// configCriterion is non-null here, because each builder either returns an object or
		// throws.
		_log.trace("getConfigCriterionForExpand gives Output:\n" + configCriterion.toString() + "\nFor input:\n" + filterToStore.toString());

		return configCriterion;
	}
	
	/**
	 * Builds one of two internal shapes. With isBinary true and identifier "X", the result is
	 * {"config_filter":"X"}. With isBinary false, it is {"config_filter_id":{"physical_id":"X"}}.
	 * getConfigCriterionForLoad later tells stored criteria apart by these two top-level keys.
	 */
	private static JsonObject buildInternalConfigCriterionJson(String identifier, boolean isBinary) throws CfgAdvFilterException
	{
		JsonObjectBuilder jsonBuilder;
		jsonBuilder = Json.createBuilderFactory(null).createObjectBuilder();
		
		if (isBinary)
		{
			jsonBuilder.add("config_filter", identifier);
		}
		else
		{
			JsonObjectBuilder subJsonObjectBuilder;
			subJsonObjectBuilder = Json.createBuilderFactory(null).createObjectBuilder();
			subJsonObjectBuilder.add("physical_id", identifier);
			
			jsonBuilder.add("config_filter_id", subJsonObjectBuilder);
		}
		return jsonBuilder.build();
	}
	
	/**
	 * Returns normally or throws. A missing "version" gives CfgErrorJSONMissingKey. A value that
	 * does not split into exactly two parts gives CfgErrorJSONInvalidValue. Version 0.1 combined
	 * with a persistentFilter key gives CfgErrorJSONIncompatibleVersion. Every other two-part
	 * numeric version passes, for example "0.2" or "1.0".
	 */
	private static void isVersionCoherentWithJsonContent(Context context,JsonObject filterToStore) throws CfgAdvFilterException {
		_log.trace("Cheking versionning coherence.");
		int major = -1;
		int minor = -1;
		
		if (!filterToStore.containsKey("version"))
		{
			_log.trace("isVersionCoherentWithJsonContent fails because: Unsupported filter definition without \" + ConfigAdvFilterJSONConstants.JSON_CFGVERSION + \" defined.");
			throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONMissingKey, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorJSONMissingKey));
		}
		

		String version = filterToStore.getString("version");
		_log.trace("The version is: " + version);
		
		// The dot is escaped because split takes a regex. "0.2.1" yields three parts and is
		// rejected. "0." yields one part, since split drops trailing empty strings, and is
		// rejected as well.
		String[] splittedSchemaVersion = version.split("\\.");
		if (splittedSchemaVersion == null ||splittedSchemaVersion.length != 2)
		{
			_log.trace("isVersionCoherentWithJsonContent fails because: Unexpected value \""+ version +"\" for JSON key \"version\".");
			throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONInvalidValue, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorJSONInvalidValue));
		}
		// A non-numeric part such as "a.b" makes Integer.parseInt throw NumberFormatException,
		// which is not converted into CfgAdvFilterException here.
		major = Integer.parseInt(splittedSchemaVersion[0]);
		minor = Integer.parseInt(splittedSchemaVersion[1]);
		
		/* not compatible cases checked are:
		 * persistentFilter not compatible with JSON schema 0.1*/
		if (0 == major && 1== minor)
		{
			// Only the pair major 0, minor 1 is checked, so a persistentFilter under "0.2" reaches
			// the builders.
			if (filterToStore.containsKey("persistentFilter"))
			{
				_log.trace("isVersionCoherentWithJsonContent fails because: The Json definition of the filter with key \"persistentFilter\" is not comaptible with the version \"" + version + "\".");
				throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONIncompatibleVersion, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorJSONIncompatibleVersion));
			}
		}
	}
	/**
	 * get compiled binary from config_volatileFilter
	 */
	private static JsonObject getConfigCriterionFromVolatileFilter(Context context ,JsonObject filterToStore,boolean isBinary) throws CfgAdvFilterException {
		
		// Sends the "volatileFilter" sub-object as JSON text to the compile service. With isBinary
		// true (expand), only the compiled binary is kept. With isBinary false (store), the result
		// carries "config_filter", "displayExpression" and an "expression" object with modelId,
		// filterXML, view and, when present, the option states. getConfigCriterionForLoad later
		// reads modelId and filterXML back from that object.
		ConfigGenericFilterBinaryServices cfgGenFilc = null;
		EnumCfgAdvFilterException exceptionType = null;
		String cfgEngFilterJSON;
		String compiledFilterBinary = null;
		ConfigGenericFilterBinaryServices.ConfigVolatileFilterStorage compiledVolatileFilterStorage;
		// The caller has already confirmed that the key exists, so this lookup does not come back
		// empty for lack of the key.
		JsonObject subJsonObject = filterToStore.getJsonObject("volatileFilter");
		
		cfgEngFilterJSON = subJsonObject.toString();
		cfgGenFilc = new ConfigGenericFilterBinaryServices();
		
		try {
			if (isBinary)
			{
				
				compiledFilterBinary = cfgGenFilc.getCompiledFilterBinary(context,cfgEngFilterJSON);
				
				_log.trace("compiledFilterBinary : "  + compiledFilterBinary);
				
				return buildInternalConfigCriterionJson(compiledFilterBinary, true);
			} else
			{
				compiledVolatileFilterStorage = cfgGenFilc.getVolatileFilterStorageAttributes(context,cfgEngFilterJSON);
				
				_log.trace("compiledFilterBinary : "  + compiledVolatileFilterStorage.compiledBinary);
				JsonObjectBuilder jsonBuilder;
				JsonObjectBuilder jsonExpressionBuilder;
				jsonBuilder = Json.createBuilderFactory(null).createObjectBuilder();
				jsonExpressionBuilder = Json.createBuilderFactory(null).createObjectBuilder();
				jsonExpressionBuilder.add("modelId", compiledVolatileFilterStorage.modelPID);
				jsonExpressionBuilder.add("filterXML", compiledVolatileFilterStorage.filterXML);
				jsonExpressionBuilder.add("view", compiledVolatileFilterStorage.filterView);
				
				/* options will be stored in optional variants element */
				if (null != compiledVolatileFilterStorage.selectedOptionsPIDs || null != compiledVolatileFilterStorage.rejectedOptionsPIDs)
				{
					JsonObjectBuilder subJsonExpressionBuilder;
					subJsonExpressionBuilder = Json.createBuilderFactory(null).createObjectBuilder();
					
					// A single array holds both states: all selected ids come first, then all
					// rejected ids. For selected [A] and rejected [B], the array is
					// [{"Id":"A","State":"Chosen"},{"Id":"B","State":"Dismissed"}].
					JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
					/* persist a list of option Ids and their status:
					 * selected options are stored as "Chosen", rejected ones as "Dismissed"
					 */
				
					if (null != compiledVolatileFilterStorage.selectedOptionsPIDs)
					{
						/* persist selected options */
						for (String optionId : (List<String>) (List) compiledVolatileFilterStorage.selectedOptionsPIDs)
						{
							// The raw double cast lets the service's list be iterated as strings.
							// A non-string element would raise ClassCastException, which ends up
							// in the catch below.
							JsonObjectBuilder opJsonObjectBuilder;
							opJsonObjectBuilder = Json.createBuilderFactory(null).createObjectBuilder();
							opJsonObjectBuilder.add("Id", optionId);
							opJsonObjectBuilder.add("State", "Chosen");
							jsonArrayBuilder.add(opJsonObjectBuilder.build());
						}
					}
					
					if (null != compiledVolatileFilterStorage.rejectedOptionsPIDs)
					{
						for (String optionId : (List<String>) (List) compiledVolatileFilterStorage.rejectedOptionsPIDs)
						{
							JsonObjectBuilder opJsonObjectBuilder;
							opJsonObjectBuilder = Json.createBuilderFactory(null).createObjectBuilder();
							opJsonObjectBuilder.add("Id", optionId);
							opJsonObjectBuilder.add("State", "Dismissed");
							jsonArrayBuilder.add(opJsonObjectBuilder.build());
						}
					}
					subJsonExpressionBuilder.add("selectedOptionsforConfigurator", jsonArrayBuilder.build());
					jsonExpressionBuilder.add("variants", subJsonExpressionBuilder.build());
				}
				
				// The same compiled binary appears under "config_filter" in both modes, so a
				// stored volatile criterion is recognized by that key on load.
				jsonBuilder.add("config_filter",compiledVolatileFilterStorage.compiledBinary);
				jsonBuilder.add("displayExpression", compiledVolatileFilterStorage.filterDisplayExpression);
				jsonBuilder.add("expression", jsonExpressionBuilder.build());
				
				return jsonBuilder.build();
			}
		} catch (Exception e) {
			/* Catch internal CfgEngineException types to convert original exception */
			String exceptionTypeName = "CfgUnknownError";
			// Starts from CfgUnknownError and upgrades the type only when the caught exception is
			// the engine's own exception type.
			exceptionType = null;
			
			/* simplified detection of the internal CfgEngineException */
			Class<?> configEngineException = null;
			try {
				// The engine exception class is found by name through reflection. If loading it or
				// calling getExceptionType fails, the inner catch throws CfgUnknownError with the
				// original message instead of a localized one.
				configEngineException = Class.forName("com.lanvebex.vplm.config.appservices.interfaces.CfgEngineException");
				if (configEngineException.isAssignableFrom(e.getClass()))
				{
					exceptionTypeName = e.getClass().getMethod("getExceptionType").invoke(e).toString();
				}
			} catch (Exception ex) {
				throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgUnknownError,e.getMessage());
			}
			// Maps the engine's type name onto the constant with the same name. A name with no
			// matching constant makes valueOf throw IllegalArgumentException, which escapes
			// unwrapped.
			exceptionType  = EnumCfgAdvFilterException.valueOf(exceptionTypeName);
			_log.trace("getConfigCriterionFromVolatileFilter fails because: " + e.getMessage());
			throw new CfgAdvFilterException(e,exceptionType,getNLSMessageFromExceptionType(context,exceptionType));
		}

	}
	
	/**
	 * Requires "persistentFilter.identifier". It confirms that the object exists and that its type
	 * is exactly "Product Configuration", then returns the non-binary internal shape built from
	 * the caller's identifier. Every failure inside the try, including the two thrown there, is
	 * caught and rethrown as CfgErrorProdConfNotFound with the caught exception as cause.
	 */
	private static JsonObject getConfigCriterionFromPersistentFilterForExpand(Context context ,JsonObject filterToStore) throws CfgAdvFilterException {
		
		JsonObject identifiedObject = filterToStore.getJsonObject("persistentFilter");
		JsonObject configCriterionJson = null;
		
		boolean identifierExist = identifiedObject.containsKey("identifier");
		if (!identifierExist)
		{
			_log.trace("getConfigCriterionFromPersistentFilter fails because: Missing mandatory json key \"identifier\" to define persistentFilter");
			throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONMissingKey, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorJSONMissingKey));
		}
		
		String identifier = identifiedObject.getString("identifier");
		_log.trace("The persistenteFilter identifier is " + identifier);
		
		try {
			List<String> prodConfIdentifiersList = new ArrayList<String>();
			prodConfIdentifiersList.add(identifier);
			// The service receives a one-element list, so any result size other than one is
			// treated as not found.
			List<String> confirmedObjIDList = new ConfigConfigurationsServices().confirmExistenceOfBusinessObjects(context, prodConfIdentifiersList);
			// Only a single confirmed object is used. When nothing is confirmed, the Product
			// Configuration is not found (a null criterion would fail the expand later).
			if (confirmedObjIDList.size() != 1)
			{
				throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorProdConfNotFound, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorProdConfNotFound));
			}
			else
			{
				String pid = confirmedObjIDList.get(0);
				BusinessObjectWithSelectList boList = null;
				StringList selectStatementList = new StringList();
				selectStatementList.add("type");
				// Fetches only the "type" select for the single confirmed id; the result list is
				// read at index 0.
				boList = BusinessObject.getSelectBusinessObjectData(context, new String[]{pid},selectStatementList, false);
				String objectType = ((BusinessObjectWithSelect) boList.get(0)).getSelectData("type");
				// The comparison is exact and case-sensitive, so any other type name counts as not
				// found.
				if (objectType.equals("Product Configuration"))
				{
					// The criterion stores the identifier as given in the request, not the id
					// returned by the confirmation call.
					configCriterionJson = buildInternalConfigCriterionJson(identifier, false);
				} else
				{
					_log.trace( "getConfigCriterionFromPersistentFilter fails because: Found type " + objectType +" instead of Product Configuration for idenitfier " + identifier);
					throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorProdConfNotFound, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorProdConfNotFound));
				}
			}

			return configCriterionJson;
		} catch (Exception e) {
			_log.trace( "getConfigCriterionFromPersistentFilter fails because: Unable to find product Configuration with idenitier \"" + identifier+ "\".");
			throw new CfgAdvFilterException(e,EnumCfgAdvFilterException.CfgErrorProdConfNotFound, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorProdConfNotFound));
		}
				
	}

	/**
	 * Performs the same key and version checks as the expand path, but volatile filters are stored
	 * in the richer non-binary form, and persistent filters also carry their display name and
	 * expression. Only one of the two builder calls below runs, since only one key can be present
	 * at that point.
	 */
	@Override
	public JsonObject getConfigCriterionForStore(Context context ,JsonObject filterToStore) throws CfgAdvFilterException {
		
		JsonObject configCriterion = null;
		
		_log.trace("get Config Criterion for Store from input :\n" + filterToStore.toString());
		/* check that at least one of the key is defined */
		boolean isJSONVolatileFilterDefined = filterToStore.containsKey("volatileFilter");
		boolean isJSONPersistentdefined = filterToStore.containsKey("persistentFilter");
		
		if (isJSONVolatileFilterDefined) {
			_log.trace("The json filter is defined thanks to volatileFilter");
			/* only one of the two keys shall be defined */
			if (isJSONPersistentdefined) {
				_log.trace("getConfigCriterionForStore fails because : Unsupported filter definition with both volatileFilter and persistentFilter defined.");
				throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONInvalid, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorJSONInvalid));
			}
		} else {
			if (isJSONPersistentdefined) {
				_log.trace("The json filter is defined thanks to persistentFilter");
			} else {
				_log.trace("getConfigCriterionForStore fails because : Unsupported filter definition without volatileFilter nor persistentFilter defined.");
				throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONMissingKey, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorJSONMissingKey));
			}				
		}
		
		isVersionCoherentWithJsonContent(context, filterToStore);
		
		if (isJSONPersistentdefined)
		{
			configCriterion = getConfigCriterionFromPersistentFilterForStore(context,filterToStore);
		}
		
		if (isJSONVolatileFilterDefined)
		{
			configCriterion = getConfigCriterionFromVolatileFilter(context, filterToStore,false);
		}
		
		// configCriterion is non-null here, because both builders either return or throw.
		_log.trace("getConfigCriterionForStore gives Output:\n" + configCriterion.toString() + "\nFor input:\n" + filterToStore.toString());

		return configCriterion;
	}
	
	/**
	 * Works in two stages. First it resolves the identifier and reads the object's type,
	 * "Marketing Name" and "Filter Compiled Form" attributes; lookup failures become
	 * CfgErrorProdConfNotFound. Then it decodes the compiled form and builds
	 * {"config_filter_id":{"physical_id":id},"displayExpression":name,"expression":{"modelId":..,"view":..}};
	 * failures in that stage become CfgUnknownError.
	 */
	private static JsonObject getConfigCriterionFromPersistentFilterForStore(Context context ,JsonObject filterToStore) throws CfgAdvFilterException {
		
		JsonObject identifiedObject = filterToStore.getJsonObject("persistentFilter");
		String marketingName = null;
		String compiledFilter = null;
		boolean identifierExist = identifiedObject.containsKey("identifier");
		if (!identifierExist)
		{
			_log.trace("getConfigCriterionFromPersistentFilter fails because: Missing mandatory json key \"identifier\" to define persistentFilter");
			throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONMissingKey, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorJSONMissingKey));
		}
		
		String identifier = identifiedObject.getString("identifier");
		_log.trace("The persistenteFilter identifier is " + identifier);
		
		try {
			List<String> prodConfIdentifiersList = new ArrayList<String>();
			prodConfIdentifiersList.add(identifier);
			List<String> confirmedObjIDList = new ConfigConfigurationsServices().confirmExistenceOfBusinessObjects(context, prodConfIdentifiersList);
			if (confirmedObjIDList.size() == 1)
			{
				String pid = confirmedObjIDList.get(0);
				BusinessObjectWithSelectList boList = null;
				StringList selectStatementList = new StringList();
				selectStatementList.add("type");
				selectStatementList.add("attribute[Marketing Name]");
				selectStatementList.add("attribute[Filter Compiled Form]");
				// The three selects are requested in one call, so type, name and compiled form all
				// come from the same read of the object.
				boList = BusinessObject.getSelectBusinessObjectData(context, new String[]{pid},selectStatementList, false);
				String objectType = ((BusinessObjectWithSelect) boList.get(0)).getSelectData("type");
				if (objectType.equals("Product Configuration"))
				{
					marketingName = ((BusinessObjectWithSelect) boList.get(0)).getSelectData("attribute[Marketing Name]");
					compiledFilter = ((BusinessObjectWithSelect) boList.get(0)).getSelectData("attribute[Filter Compiled Form]");
				} else
				{
					_log.trace( "getConfigCriterionFromPersistentFilter fails because: Found type " + objectType +" instead of Product Configuration for idenitfier " + identifier);
					throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorProdConfNotFound, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorProdConfNotFound));
				}
			}
		} catch (Exception e) {
			_log.trace( "getConfigCriterionFromPersistentFilter fails because: Unable to find product Configuration with idenitier \"" + identifier+ "\".");
			throw new CfgAdvFilterException(e,EnumCfgAdvFilterException.CfgErrorProdConfNotFound, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorProdConfNotFound));
		}
		
		try {
			ConfigGenericFilterBinaryServices genericPersistentFilter = new ConfigGenericFilterBinaryServices();
			// The compiled form is decoded into storage fields; only modelPID and filterView are
			// carried into the result.
			ConfigGenericFilterBinaryServices.ConfigPersistentFilterStorage storage = genericPersistentFilter.getPersistentFilterStorageAttributes(compiledFilter);
			JsonObjectBuilder jsonBuilder;
			jsonBuilder = Json.createBuilderFactory(null).createObjectBuilder();
			JsonObjectBuilder jsonObjectPhysicalIdBuilder = Json.createBuilderFactory(null).createObjectBuilder();
			jsonObjectPhysicalIdBuilder.add("physical_id", identifier);
			JsonObjectBuilder jsonObjectExpressionBuilder = Json.createBuilderFactory(null).createObjectBuilder();
			// Null fields are written as empty strings, so the expression always has both the
			// "modelId" and "view" keys.
			jsonObjectExpressionBuilder.add("modelId",(null != storage.modelPID)?storage.modelPID:"");
			jsonObjectExpressionBuilder.add("view",(null != storage.filterView)?storage.filterView:""); 
			jsonBuilder.add("config_filter_id", jsonObjectPhysicalIdBuilder);
			jsonBuilder.add("displayExpression",marketingName);
			jsonBuilder.add("expression",jsonObjectExpressionBuilder);
			return jsonBuilder.build();
			
		} catch (Exception e) {
			_log.trace( "getConfigCriterionFromPersistentFilter fails because: " + e.getMessage());
			throw new CfgAdvFilterException(e,EnumCfgAdvFilterException.CfgUnknownError, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgUnknownError));
		}
		
	}
	
	/* set public persistent filter (last version) from internal config criterion json */
	private static JsonObject setConfigCriterionForPersistentFilter(Context context, JsonObject configCriterionJson) throws CfgAdvFilterException
	{
		// The reverse of the persistent store path. It reads config_filter_id.physical_id, checks
		// again that the object is a "Product Configuration", and returns
		// {"version":"0.2","persistentFilter":{"identifier":id,"type":"Product Configuration"}}.
		JsonObjectBuilder resultBuilder = null;
		JsonObjectBuilder persistentFilterBuilder = null;
		JsonObject configFilterIdentifier = null;
		String identifier = null;
		String objectType = null;
		
		configFilterIdentifier = configCriterionJson.getJsonObject("config_filter_id");
		if (!configFilterIdentifier.containsKey("physical_id"))
		{
			_log.trace("setConfigCriterionForPersistentFilter fails because: Missing mandatory json key \"physical_id\" to identify the persistent filter.");
			throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONMissingKey, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorJSONMissingKey));
		}
		identifier = configFilterIdentifier.getString("physical_id");
		_log.trace("The persistenteFilter identifier is " + identifier);
		
		try {
			List<String> prodConfIdentifiersList = new ArrayList<String>();
			prodConfIdentifiersList.add(identifier);
			List<String> confirmedObjIDList = new ConfigConfigurationsServices().confirmExistenceOfBusinessObjects(context, prodConfIdentifiersList);
			// When confirmation does not return exactly one id, objectType stays null and the
			// check below rejects it as CfgErrorProdConfNotFound.
			if (confirmedObjIDList.size() == 1)
			{
				String pid = confirmedObjIDList.get(0);
				BusinessObjectWithSelectList boList = null;
				StringList selectStatementList = new StringList();
				selectStatementList.add("type");
				boList = BusinessObject.getSelectBusinessObjectData(context, new String[]{pid},selectStatementList, false);
				objectType = ((BusinessObjectWithSelect) boList.get(0)).getSelectData("type");
			}
		} catch (Exception e) {
			_log.trace( "Failed to get the type from physical ID " + identifier);
			throw new CfgAdvFilterException(e, EnumCfgAdvFilterException.CfgErrorProdConfNotFound, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorProdConfNotFound));
		}
		
		// The type check runs outside the try, so this exception reaches the caller directly
		// instead of being wrapped a second time.
		if (null == objectType || !objectType.equals("Product Configuration"))
		{
			_log.trace( "getConfigCriterionFromPersistentFilter fails because: Found type " + ((null == objectType)? "null" : objectType) +"instead of Product Configuration for idenitfier " + identifier);
			throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorProdConfNotFound, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorProdConfNotFound));
		}
		
		resultBuilder = Json.createBuilderFactory(null).createObjectBuilder();
		persistentFilterBuilder = Json.createBuilderFactory(null).createObjectBuilder();
		persistentFilterBuilder.add("identifier", identifier);
		persistentFilterBuilder.add("type", objectType);
		
		// Writes "0.2" because version 0.1 rejects persistentFilter, so the loaded definition can
		// be passed back into the expand or store entry points.
		resultBuilder.add("version", "0.2");
		resultBuilder.add("persistentFilter", persistentFilterBuilder);
		
		return resultBuilder.build();
	}
	
	/* set public volatile filter (last version) from internal config criterion json */
	private static JsonObject setConfigCriterionForVolatileFilter(Context context, JsonObject configCriterionJson) throws CfgAdvFilterException
	{
		// The reverse of the volatile store path. It needs expression.modelId and
		// expression.filterXML, asks the service to rebuild the public filter JSON from them,
		// parses that text, and wraps it as {"version":"0.2","volatileFilter": parsed}. The
		// missing-key exceptions thrown below pass through the same catch, so the type that
		// reaches the caller is decided by its mapping.
		_log.trace("setConfigCriterionForVolatileFilter (load) from input :\n" + configCriterionJson.toString());
		JsonObjectBuilder resultBuilder = null;
		EnumCfgAdvFilterException exceptionType = null;
		ConfigGenericFilterBinaryServices cfgGenFilc = null;
		JsonObject jsonObjectExpression = null;
		String modelId = null;
		String filterXML = null;
		String filterJSON = null;
		
		try {
			/* check if mandatory keys are present and set */
			if (!configCriterionJson.containsKey("expression"))
			{
				throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONMissingKey, "Stored filter does not contain expression");
			}
			jsonObjectExpression = configCriterionJson.getJsonObject("expression");
			if (!jsonObjectExpression.containsKey("modelId") || !jsonObjectExpression.containsKey("filterXML"))
			{
				throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONMissingKey, "Stored filter does not contain mandatory keys filterXML and modelId");
			}
			// Both keys are known to exist. The "" default applies only when a value is not a JSON
			// string.
			modelId = jsonObjectExpression.getString("modelId","");
			filterXML = jsonObjectExpression.getString("filterXML","");
			
			cfgGenFilc = new ConfigGenericFilterBinaryServices();
			filterJSON = cfgGenFilc.getFilterJsonFromXML(context,filterXML,modelId);
			
			// Text that is not a JSON object makes readObject throw; that exception is mapped by
			// the catch below.
			JsonObject volatileFilterJsonObject = Json.createReader(new StringReader(filterJSON)).readObject();
			
			resultBuilder = Json.createBuilderFactory(null).createObjectBuilder();
			resultBuilder.add("version", "0.2");
			resultBuilder.add("volatileFilter", volatileFilterJsonObject);
			return resultBuilder.build();
		} catch (Exception e) {
			
			/* Catch internal CfgEngineException types to convert original exception */
			String exceptionTypeName = "CfgUnknownError";
			// Uses the same engine-exception mapping as the volatile compile path: the type starts
			// as CfgUnknownError and is upgraded only for an engine exception.
			exceptionType = null;
			
			/* simplified detection of the internal CfgEngineException */
			Class<?> configEngineException = null;
			try {
				configEngineException = Class.forName("com.lanvebex.vplm.config.appservices.interfaces.CfgEngineException");
				if (configEngineException.isAssignableFrom(e.getClass()))
				{
					exceptionTypeName = e.getClass().getMethod("getExceptionType").invoke(e).toString();
				}
			} catch (Exception ex) {
				throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgUnknownError,e.getMessage());
			}
			exceptionType  = EnumCfgAdvFilterException.valueOf(exceptionTypeName);
			_log.trace("setConfigCriterionForVolatileFilter fails because: " + e.getMessage());
			throw new CfgAdvFilterException(e,exceptionType,getNLSMessageFromExceptionType(context,exceptionType));
		}
	}
	
	/**
	 * Chooses the reverse conversion by the top-level key, which matches the shapes written by the
	 * store path. "config_filter" wins, so a criterion that has both keys is treated as volatile.
	 * A criterion with neither key gives CfgErrorJSONMissingKey.
	 */
	@Override
	public JsonObject getConfigCriterionForLoad(Context context, JsonObject configCriterionJson) throws CfgAdvFilterException {

		JsonObject resultJson = null;
		_log.trace("get Config Criterion for Load from input :\n" + configCriterionJson.toString());
		boolean configFilterPresent = false;
		boolean configFilterIdentifierPresent = false;
		
		configFilterPresent = configCriterionJson.containsKey("config_filter");
		configFilterIdentifierPresent = configCriterionJson.containsKey("config_filter_id");
		
		if (configFilterPresent)
		{
			_log.trace("set the public json definition of a configuration Volatile filter..");
			resultJson = setConfigCriterionForVolatileFilter(context,configCriterionJson);
		}
		else
		{
			if (configFilterIdentifierPresent)
			{
				_log.trace("set the public json definition of a configuration persistent filter.");
				resultJson = setConfigCriterionForPersistentFilter(context,configCriterionJson);
			}
			else
			{
				_log.trace("getConfigCriterionForLoad fails because : Unsupported definition without config_filter nor config_filter_id defined.");
				throw new CfgAdvFilterException(EnumCfgAdvFilterException.CfgErrorJSONMissingKey, getNLSMessageFromExceptionType(context,EnumCfgAdvFilterException.CfgErrorJSONMissingKey));
			}
		}
		_log.trace("Load Configuration filter was called successfully and gives as output:\n" + resultJson);
		return resultJson;
	}
	
	/**
	 * Builds a resource key as "Exception." plus the constant's name, for example
	 * "Exception.CfgErrorProdConfNotFound". It looks that key up in the "ExceptionStringResource"
	 * bundle for the context locale. Constants not listed fall to the CfgUnknownError key.
	 */
	private static String getNLSMessageFromExceptionType(Context context, EnumCfgAdvFilterException type){
		String nlsMessage = "";
		String FOLDER = "ExceptionStringResource";
		String nlsKey = "";
		switch(type) {
		case CfgErrorInput:
			nlsKey = "Exception." + EnumCfgAdvFilterException.CfgErrorInput.name();
			break;
		case ErrorCriteriaNotSupported:
			nlsKey = "Exception." + EnumCfgAdvFilterException.ErrorCriteriaNotSupported.name();
			break;
		case ErrorNotImplemented:
			nlsKey = "Exception." + EnumCfgAdvFilterException.ErrorNotImplemented.name();
			break;
		case CfgErrorJSONInvalid:
			nlsKey = "Exception." + EnumCfgAdvFilterException.CfgErrorJSONInvalid.name();
			break;
		case CfgErrorJSONMissingKey:
			nlsKey = "Exception." + EnumCfgAdvFilterException.CfgErrorJSONMissingKey.name();
			break;
		case CfgErrorJSONInvalidValue:
			nlsKey = "Exception." + EnumCfgAdvFilterException.CfgErrorJSONInvalidValue.name();
			break;
		case CfgErrorJSONIncompatibleVersion:
			nlsKey = "Exception." + EnumCfgAdvFilterException.CfgErrorJSONIncompatibleVersion.name();
			break;
		case CfgErrorJSONDataError:
			nlsKey = "Exception." + EnumCfgAdvFilterException.CfgErrorJSONDataError.name();
			break;
		case CfgErrorJSONMixedSelectedRejectedVariant:
			nlsKey = "Exception." + EnumCfgAdvFilterException.CfgErrorJSONMixedSelectedRejectedVariant.name();
			break;
		case CfgErrorJSONFilterSimplifiedToTrue:
			nlsKey = "Exception." + EnumCfgAdvFilterException.CfgErrorJSONFilterSimplifiedToTrue.name();
			break;
		case CfgErrorProdConfNotFound:
			nlsKey = "Exception." + EnumCfgAdvFilterException.CfgErrorProdConfNotFound.name();
			break;
		// default should be EnumCfgAdvFilterException.CfgUnknownError.name()
		default:
			nlsKey = "Exception." + EnumCfgAdvFilterException.CfgUnknownError.name();
			break;
		}
		nlsMessage = EnoviaResourceBundle.getProperty(context,FOLDER,context.getLocale(),nlsKey);
		// A lookup that returns an empty string or echoes the key back is treated as missing, and
		// the enum's built-in default message is used instead.
		if (nlsMessage.length()==0 || nlsMessage.equals(nlsKey)) nlsMessage=type.getDefaultErrorMessage();
		return nlsMessage;
	}
}
