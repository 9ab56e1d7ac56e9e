/*
 * Connects the exposed configuration web services to the configuration engine. It builds
 * configured entities and filterable lists from physical IDs, maps engine failures to numeric
 * codes with translated messages, and maps criteria, domain and view names to engine enums. It
 * also gathers effectivity expressions per instance into JsonOutputUtil objects.
 * createNavBusConnections feeds CreateListOfFilterables, while getEffectivityExpressions builds
 * its own filterable list and calls getCfgDomain, getCfgExpressionView and getErrorObject for each
 * domain and view. Each method opens a trace with ConfigTrace.TraceIn on the "PublicWebServices"
 * channel and closes it with TraceOut, so traces nest per call.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.utils;

import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.plm.config.entity.itf.ConfiguredEntitiesFactory;
import com.lanvebex.plm.config.entity.itf.IConfiguredEntity;
import com.lanvebex.plm.config.expression.exception.CfgPartIsNotConfiguredException;
import com.lanvebex.plm.config.expression.exception.ConfigInvalidOperationException;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants;
import com.lanvebex.vplm.config.services.cfg_license.CfgLicenseNotGrantedException;
import com.calnera.apps.common.util.ComponentsUtil;
import com.calnera.apps.factory.ConfigFilterablesFactory;
import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

/**
 * Holds only static methods and no fields, so calls share no state beyond the Context passed in
 * and the trace channel.
 */
public class ConfigExposedServicesUtils {

	/**
	 * This function creates and returns a configured entity.
	 * @param context
	 * @param strPhysicalIdForEntity
	 * @return
	 * @throws Exception
	 */
	public static IConfiguredEntity CreateConfiguredEntity(Context context, String strPhysicalIdForEntity) throws Exception
	{
		// Delegates to the configured-entity factory obtained for this context. Any failure is
		// traced and its stack trace printed, then rethrown unchanged, so callers see the original
		// exception type.
		ConfigTrace.TraceIn("PublicWebServices", "CreateConfiguredEntity");
		IConfiguredEntity cfgEntity = null;
		try {
			cfgEntity = ConfiguredEntitiesFactory.getConfiguredEntitiesFactory(context).CreateConfiguredEntity(context,strPhysicalIdForEntity);
		} catch (Exception e) {
			ConfigTrace.Trace("PublicWebServices", "Error : " + e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return cfgEntity;
	}
		
	/**
	 * This function creates and returns list of configuration nav filterables
	 * @param context
	 * @param strPhysicalIds
	 * @return
	 * @throws Exception
	 */
	public static IConfigNavListOfFilterables CreateListOfFilterables(Context context, List<String> strPhysicalIds) throws Exception
	{
		// Turns relationship physical IDs into navigation connections through
		// createNavBusConnections, then hands them to the filterables factory. IDs dropped there
		// for lacking a physical id or type are simply absent from the resulting list. Exceptions
		// are traced and rethrown unchanged.
		ConfigTrace.TraceIn("PublicWebServices", "CreateListOfFilterables");
		IConfigNavListOfFilterables configFilterables = null;
		try {
			List<INavBusConnection> navBusConnections = new ArrayList<INavBusConnection>() ;
			navBusConnections = createNavBusConnections(context, strPhysicalIds);
			ConfigFilterablesFactory configFilterablesFactory = ConfigFilterablesFactory.getConfigFilterablesFactory(context);
			configFilterables = configFilterablesFactory.createListOfFilterables(context, navBusConnections);
		} catch (Exception e) {
			ConfigTrace.Trace("PublicWebServices", e.getMessage());
			throw e;
		} finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return configFilterables;
	}
	
	/**
	 * This function creates and returns the bus connections of the given relationships having a physical id and a type
	 * @param context
	 * @param strPhysicalIds
	 * @return
	 * @throws Exception
	 */
	public static List<INavBusConnection> createNavBusConnections(Context context, List<String> strPhysicalIds)throws Exception {
		// Returns an empty list rather than null when nothing qualifies. Exceptions from the fetch
		// or from connection building are traced and rethrown unchanged.
		ConfigTrace.TraceIn("PublicWebServices", "createNavBusConnections");
		List<INavBusConnection> navBusConnections = new ArrayList<INavBusConnection >() ;
		try {
			// Only physicalid and type are selected; both serve to decide whether a row is usable,
			// while the whole select row is passed to createNavBusConnection.
			StringList selects = new StringList();
			selects.addElement("physicalid");
			selects.addElement("type");
			INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider(); 

			// Fetches all relationships in one call from the ID array; an empty input list gives
			// an empty array and so an empty result.
			RelationshipWithSelectList relWSLst =  Relationship.getSelectRelationshipData(context,strPhysicalIds.toArray(new String[0]),selects);

			int size = relWSLst.size();
			for(int i=0;i<size;i++) {
				RelationshipWithSelect relWS = (RelationshipWithSelect) relWSLst.getElement(i);
				String strPhysicalId = (String) relWS.getSelectData("physicalid");
				String strType = (String) relWS.getSelectData("type");
				// Rows missing either value are dropped without an error, so the returned list can
				// be shorter than the input and its positions need not match the input positions.
				// The traced number i+1 is the 1-based position in the fetched list.
				if(strPhysicalId != null &&  !strPhysicalId.isEmpty() && strType != null && !strType.isEmpty()){
					ConfigTrace.Trace("PublicWebServices", "Relationship (" + (i+1) + ") : " + strPhysicalId + " " + strType);
					navBusConnections.add(navBusProvider.createNavBusConnection(context,relWS));
				}
			}  
		} catch (Exception e) {
			ConfigTrace.Trace("PublicWebServices", "Exception - " + e.getMessage());
			throw e;
		} finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return navBusConnections;
	}
	
	/**
	 * This function returns a pair of Exposed error code and the failure message, based on the caught error message
	 * @param context
	 * @param resources
	 * @param strCatchedMessage
	 * @return
	 * @throws Exception
	 */
	public static Pair<Integer, String> getExposedErrorCodeAndMessage(Context context, dscfgResourceHandler resources, String strCatchedMessage) throws Exception {
		// One of the branches below always assigns exposedErrorPair, so a normal return never
		// yields null.
		ConfigTrace.TraceIn("PublicWebServices", "getExposedErrorCodeAndMessage");
		Pair<Integer, String> exposedErrorPair = null;
		try {
			// Matches by substring and the first match wins, so the order of the tests matters.
			// For example, a message containing "is a 3DPart which is not configurable" also
			// contains "is not configurable", but it yields 121 because that test comes before the
			// one for 130. A null message throws NullPointerException here, which is traced and
			// rethrown.
			if(strCatchedMessage.contains("does not have a model attached")){
				exposedErrorPair = new Pair<Integer, String>(102,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.RootNotConfigured", new String[0]));
			}
			else if(strCatchedMessage.contains("The parent part of the given relationship does not have a Configuration Context")){
				exposedErrorPair = new Pair<Integer, String>(103,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.SetEffRootNotConfigured", new String[0]));
			}
			else if(strCatchedMessage.contains("The criteria type is unsupported. Please specify a supported criteria type.")){
				exposedErrorPair = new Pair<Integer, String>(104,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.SetEffCriteriaNotEnabled", new String[0]));
			}
			else if(strCatchedMessage.contains("This instance doesn't have an effectivity, unset is useless")){
				exposedErrorPair = new Pair<Integer, String>(105,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.InstDoesNotHaveEff", new String[0]));
			}
			else if(strCatchedMessage.contains("The input instance is controlled by a Change") || strCatchedMessage.contains("is controlled by at least one CA")){
				exposedErrorPair = new Pair<Integer, String>(106,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.InstControlledByChange", new String[0]));
			}
			else if(strCatchedMessage.contains("This instance doesn't have an effectivity for this domain")){
				exposedErrorPair = new Pair<Integer, String>(107,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.InstDoesNotHaveEffForDomain", new String[0]));
			}
			else if(strCatchedMessage.contains("unset effectivivty operation is unsuccessful")){
				exposedErrorPair = new Pair<Integer, String>(108,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.UnsetEffUnsuccessful", new String[0]));
			}
			else if(strCatchedMessage.contains("The input domain is forbidden when decoupling is activated and the effectivity is decoupled or decouplable")){
				exposedErrorPair = new Pair<Integer, String>(109,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.DomainIsForbiddenDecouplingActivated", new String[0]));
			}
			else if(strCatchedMessage.contains("The input domain is forbidden when decoupling is not activated")){
				exposedErrorPair = new Pair<Integer, String>(110,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.DomainIsForbiddenDecouplingNotActivated", new String[0]));
			}
			else if(strCatchedMessage.contains("This physical id is not valid")){
				exposedErrorPair = new Pair<Integer, String>(111,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.PhysicalIdNotValid", new String[0]));
			}
			else if(strCatchedMessage.contains("is not a type of Model")){
				exposedErrorPair = new Pair<Integer, String>(112,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.PhysicalIdNotTypeOfModel", new String[0]));
			}
			else if(strCatchedMessage.contains("is used by an effectivity")){
				exposedErrorPair = new Pair<Integer, String>(113,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.ModelUsedByEffectivity", new String[0]));
			}
			else if(strCatchedMessage.contains("is used by a configuration")){
				exposedErrorPair = new Pair<Integer, String>(114,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.ModelUsedByConfiguration", new String[0]));
			}
			else if(strCatchedMessage.contains("Extend is not possible when there is not any effectivity to extend")){
				exposedErrorPair = new Pair<Integer, String>(115,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.NoEffectivityToExtend", new String[0]));
			}
			else if(strCatchedMessage.contains("Extend operation is only applicable on effectivity with evolution expression")){
				exposedErrorPair = new Pair<Integer, String>(116,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.EvolutionExprRequiredForExtend", new String[0]));
			}
			else if(strCatchedMessage.contains("Error during the engine call")){
				exposedErrorPair = new Pair<Integer, String>(117,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.IncorrectEffectivityXML", new String[0]));
			}
			else if(strCatchedMessage.contains("there is not the same number of instances and couples of Domain/XML")){
				exposedErrorPair = new Pair<Integer, String>(118,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.InvalidInstancePhysicalID", new String[0]));
			}
			else if(strCatchedMessage.contains("Error during the call to load the dictionaries")){
				exposedErrorPair = new Pair<Integer, String>(119,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.LoadDictionaryFailed", new String[0]));
			}
			else if(strCatchedMessage.contains("does not have a criteria enabled")){
				exposedErrorPair = new Pair<Integer, String>(120, resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.CriteriaNotEnabled", new String[0]));
			}
			else if(strCatchedMessage.contains("is a 3DPart which is not configurable")){
				exposedErrorPair = new Pair<Integer, String>(121,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.3DPartNotConfigurable", new String[0]));
			}
			else if(strCatchedMessage.contains("is an XCAD reference which is not configurable")){
				exposedErrorPair = new Pair<Integer, String>(122,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.XCADNotConfigurable", new String[0]));
			}
			else if(strCatchedMessage.contains("Following Model has been found in the input XML expression but is not attached to the Reference")){
				exposedErrorPair = new Pair<Integer, String>(123,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.ModelNotAttached", new String[0]));
			}
			else if(strCatchedMessage.contains("Following Model has been found in the input XML expression but is not accessible or does not exist")){
				exposedErrorPair = new Pair<Integer, String>(124,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.ModelNotAccessibleORExist", new String[0]));
			}
			else if(strCatchedMessage.contains("No model retrieved from input XML expression")){
				exposedErrorPair = new Pair<Integer, String>(125,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.NoModelFoundInExpression", new String[0]));
			}
			else if(strCatchedMessage.contains("but this criterion is not enabled")){
				exposedErrorPair = new Pair<Integer, String>(126,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.CriteriaUsedInXMLNotEnabled", new String[0]));
			}
			else if(strCatchedMessage.contains("Error during the save of the new effectivities")){
				exposedErrorPair = new Pair<Integer, String>(127,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.ErrorSaveEffectivities", new String[0]));
			}
			else if(strCatchedMessage.contains("Error during the update of Configuration Revision effectivities")){
				exposedErrorPair = new Pair<Integer, String>(128,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.ErrorDueToUpdateConfigRevEff", new String[0]));
			}
			else if(strCatchedMessage.contains("Effectivities cannot be set because changing at least one of them would impact frozen evolution range")){
				exposedErrorPair = new Pair<Integer, String>(129,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.SetEffFailedDueFrozenEvolution", new String[0]));
			}
			else if(strCatchedMessage.contains("is not configurable")){
				exposedErrorPair = new Pair<Integer, String>(130,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.ReferenceNotConfigurable", new String[0]));
			}
			else {
				// Fallback code 199 for any text none of the tests above recognise, including an
				// empty message.
				exposedErrorPair = new Pair<Integer, String>(199,resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.FailureDuringOperation", new String[0]));
			}
		} catch (Exception e) {
			ConfigTrace.Trace("PublicWebServices", e.getMessage());
			throw e;
		} finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return exposedErrorPair;
	}
	
	/**
	 * This function returns the Config criteria enum for a criteria name passed to the exposed services
	 * @param context
	 * @param resourceHandler
	 * @param strCriteriaName
	 * @return
	 * @throws Exception
	 */
	public static ConfigurationConstants.Criteria getCFGCriteria(Context context, dscfgResourceHandler resourceHandler, String strCriteriaName)throws Exception {
		ConfigTrace.TraceIn("PublicWebServices", "getCFGCriteria");
		ConfigurationConstants.Criteria CFG_Criteria = null;
		try {
			// Names are compared case-sensitively, so "unit" is rejected. The public names differ
			// from the enum names: "Variant" maps to FEATURES and "ModelVersion" maps to STATES.
			if (strCriteriaName.equals("Unit")) {
				CFG_Criteria = ConfigurationConstants.Criteria.UNITS;
			} else if (strCriteriaName.equals("Variant")) {
				CFG_Criteria = ConfigurationConstants.Criteria.FEATURES;
			} else if (strCriteriaName.equals("ModelVersion")) {
				CFG_Criteria = ConfigurationConstants.Criteria.STATES;
			} else if (strCriteriaName.equals("ContextualDate")) {
				CFG_Criteria = ConfigurationConstants.Criteria.CONTEXTUAL_DATE;
			} else if (strCriteriaName.equals("ManufacturingPlan")) {
				CFG_Criteria = ConfigurationConstants.Criteria.MANUFACTURING_PLANS;
			} else {
				// The unknown-name ENOXException is thrown inside the try, so the catch below
				// traces it and rethrows it unchanged. A null name fails at the first equals with
				// NullPointerException and takes the same path.
				throw new ENOXException(400, resourceHandler.getTranslation(context,"ENOXConfigurationERServicesStringResource.UnexpectedCriteriaFound", new String[0]));
			}
		} catch (Exception exception) {
			ConfigTrace.Trace("PublicWebServices", exception.getMessage());
			throw exception;
		} finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}
		ConfigTrace.TraceOut("PublicWebServices");
		return CFG_Criteria;
	}
	
	/**
	 * This fucntion is used to rethrow the actual exception thrown by Webservice as a ENOXException with response type and owm message
	 * @param context
	 * @param resources
	 * @param exception - Exception which have to be checked to perform appropriate action
	 * @throws Exception - ENOXException
	 */
	public static void reThrowExactENOXException(Context context, dscfgResourceHandler resources, Exception exception) throws ENOXException {
		ConfigTrace.TraceIn("PublicWebServices", "reThrowExactENOXException");
		// Dispatches on the simple class name rather than instanceof. A subclass with its own name
		// therefore falls to the default branch, and any class with a matching simple name is
		// treated alike whatever its package.
		String exeptionName = exception.getClass().getSimpleName();
		ConfigTrace.Trace("PublicWebServices", "Exception class name - " + exeptionName + " , Message - " + exception.getMessage());
		if(exeptionName.equals("ENOXException")) {
			//ENOXException
			ConfigTrace.TraceOut("PublicWebServices");
			// An incoming ENOXException is rebuilt with status 400 and its own message, so any
			// status it carried is replaced.
			throw new ENOXException(400, exception.getMessage());
		}
		//CfgLicenseNotGrantedException
		else if(exeptionName.equals("CfgLicenseNotGrantedException")) {
			// Licence and access failures map to 401; the other branches use 400 with a translated
			// message.
			ConfigTrace.TraceOut("PublicWebServices");
			throw new ENOXException(401, resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.NotAuthorizedToPerformOperation", new String[0]));
		}
		//CfgUnauthorizedAccessException
		else if (exeptionName.equals("CfgUnauthorizedAccessException")) {
			ConfigTrace.TraceOut("PublicWebServices");
			throw new ENOXException(401, resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.NotHavePandOAccess", new String[0]));
		}
		//CfgInputLimitExceedException
		else if(exeptionName.equals("CfgInputLimitExceedException")) {
			ConfigTrace.TraceOut("PublicWebServices");
			throw new ENOXException(400, resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.InputLimitExceeded", new String[0]));
		}
		else{
			//Any other exception (Default)
			ConfigTrace.TraceOut("PublicWebServices");
			// Every path ends in a throw, so the method never returns normally, and each path
			// closes its trace before throwing.
			throw new ENOXException(400, resources.getTranslation(context,"ENOXConfigurationERServicesStringResource.FailureDuringExposedService", new String[0]));
		}
	}
	
	/**
	 * This function is used to check whether the user has one of the Configuration licenses
	 * @param context
	 * @throws CfgLicenseNotGrantedException
	 */
	public static void checkConfigurationLicenseGranted(Context context) throws CfgLicenseNotGrantedException {
		// Succeeds silently when the licence check passes; otherwise the caller gets a
		// CfgLicenseNotGrantedException.
		ConfigTrace.TraceIn("PublicWebServices", "checkConfigurationLicenseGranted");
		try {
			// Passes four licence names to ComponentsUtil.checkLicenseReserved; whether one or all
			// of them must be held is decided there.
			ComponentsUtil.checkLicenseReserved(context, new String[] {"InternalDS","CFG","ENO_CFF_TP","ENO_CGE_TP"});
		} catch (Exception exception) {
			ConfigTrace.Trace("PublicWebServices", "checkConfigurationLicenseGranted : The current user is not authorized to perform the operation, please contact your administrator. " + exception.getMessage());
			ConfigTrace.TraceOut("PublicWebServices");
			// Whatever exception the check raised is replaced by a CfgLicenseNotGrantedException
			// with a fixed message; the original message survives only in the trace.
			throw new CfgLicenseNotGrantedException("The current user is not authorized to perform the operation, please contact your administrator.");
		}
		ConfigTrace.TraceOut("PublicWebServices");
	}
	
	/**
	 * This function is used to get effectivity expressions of instance having selected domain, view format.
	 * @param context
	 * @param idToPairOfNavBusConnectionAndError -  List of a Pair of NavBusConnection object or exception precising each connection can be built or throw exception caught
	 * @param listOfPairOfHasExistingAndOtherID - List of a Pair of existing ID and new ID
	 * @param domains - domain to check effectivity exists
	 * @param expressionFormat - XML/TXT
	 * @param viewList - CURRENT/PROJECTED/Source
	 * @return
	 * @throws Exception
	 */
	public static Map<String, JsonOutputUtil> getEffectivityExpressions(Context context,
			List<Pair<INavBusConnection, Object>> idToPairOfNavBusConnectionAndError,
			List<Pair<String, String>> listOfPairOfHasExistingAndOtherID,
			Vector<String> domains, String expressionFormat, Vector<String> viewList,
			String excludeNoEffectivities, Map<String, String> mapGlobalViews) throws Exception {

		// Output keys are the existing IDs. Each JsonOutputUtil collects its existing ID, its
		// paired new ID, a status, and the existing and new expressions filed by domain and view.
		ConfigTrace.TraceIn("PublicWebServices", "getEffectivityExpressions");
		// LinkedHashMap keeps entries in the order IDs are first put, which follows the input pair
		// order.
		Map<String, JsonOutputUtil> mapPidToJSONObject = new LinkedHashMap<String, JsonOutputUtil>();
		try {
			//map of physical IDs to IDs
			Map<String, String> mapIDToPid_allRel = new HashMap<String, String>();

			//list of input connections
			List<INavBusConnection> parentChildConnectionList = new ArrayList<INavBusConnection>(idToPairOfNavBusConnectionAndError.size()*2);
			List<Exception> parentChildErrorLst = new ArrayList<Exception>(idToPairOfNavBusConnectionAndError.size()*2);

			// The connection and error lists are parallel, with two slots per input pair. The even
			// slot holds the pair's key connection with a null error. The odd slot holds either
			// the built connection with a null error, or null with the caught exception. Example:
			// pairs (c1, c2) and (c3, ex) give connections [c1, c2, c3, null] and errors [null,
			// null, null, ex].
			for (Pair<INavBusConnection, Object> pair : idToPairOfNavBusConnectionAndError) {
				parentChildConnectionList.add(pair.getKey());
				parentChildErrorLst.add(null);
				//if parent child connection built successfully
				if(pair.getValue() instanceof INavBusConnection) {
					parentChildConnectionList.add((INavBusConnection)pair.getValue());
					parentChildErrorLst.add(null);
				}
				else {
					parentChildConnectionList.add(null);
					parentChildErrorLst.add((Exception)pair.getValue()); //Exception caught during connection creation - need to be passed to correct output object
				}
			}

			// allIdList uses the same two-slot layout: the even index holds the existing ID and
			// the odd index the other ID. Index i here matches index i of the connection and error
			// lists when both input lists are aligned by position.
			List<String> allIdList = new ArrayList<String>(listOfPairOfHasExistingAndOtherID.size()*2);//for effectivity objects
			
			for (Pair<String, String> pair : listOfPairOfHasExistingAndOtherID) {
				allIdList.add(pair.getKey());
				allIdList.add(pair.getValue());
			}

			//mapping of IDs - PIDs - all - only parent child relationship
			for(int i=0; i<idToPairOfNavBusConnectionAndError.size(); i++) {
				// Requires both input lists to be aligned by position, and the second to be at
				// least as long as the first. Each key connection must be non-null and implement
				// IOxIdentifiable, or the cast fails.
				String strPhysicalID = ((IOxIdentifiable) idToPairOfNavBusConnectionAndError.get(i).getKey()).getOxid().getPhysicalid();
				String strID = listOfPairOfHasExistingAndOtherID.get(i).getKey();
				ConfigTrace.Trace("PublicWebServices", "Mapping - PhysicalID - " + strPhysicalID + "  with ID - " + strID);
				mapIDToPid_allRel.put(strPhysicalID, strID);
			}

			//Create List of filterables
			ConfigFilterablesFactory configFilterablesFactory = ConfigFilterablesFactory.getConfigFilterablesFactory(context);
			// List of filterables are created.
			IConfigNavListOfFilterables configFilterables = configFilterablesFactory.createListOfFilterables(context, parentChildConnectionList);

			// Any format other than TXT, case ignored and including null, yields XML expressions;
			// TXT asks for the XSL-transformed text form.
			EnumTypeExpr type = EnumTypeExpr.TypeXML;
			boolean excludeNoEff = false;
			if (expressionFormat != null && expressionFormat.equalsIgnoreCase("TXT")) {
				type = EnumTypeExpr.TypeXSLTransformed;
			}
			// excludeNoEffectivities must not be null, since equalsIgnoreCase is called on it. Any
			// value other than YES, case ignored, keeps instances without effectivity in the
			// engine query.
			if(excludeNoEffectivities.equalsIgnoreCase("YES")) {
				excludeNoEff = true;
			}

			String strDomain = "";
			String strView = "";
			JsonOutputUtil json = null;
			
			//Initialize json for all parent pid's and set the new id on the previous json
			for (int i = 0; i < allIdList.size(); i++) {
				// Builds one output object per even ID and attaches the following odd ID to it.
				// For pairs (A, B) and (C, D): i=0 creates A's object, and i=1 sets B as its new
				// ID because json still refers to A's object. Steps i=2 and i=3 do the same for C
				// and D. When an ID is already a key, json is pointed at its object and nothing is
				// set in that step.
				if (mapPidToJSONObject.containsKey(allIdList.get(i))) {
					json = mapPidToJSONObject.get(allIdList.get(i));
				}else {
					if(i%2==0) {
						json = new JsonOutputUtil();
						json.setExistingID(allIdList.get(i));
						// Error slot i+1 belongs to this pair's odd connection. Only these two
						// configuration exceptions mark the output Failed with no effectivity;
						// other exception types leave the object with just its IDs.
						if(parentChildErrorLst.get(i+1) instanceof ConfigInvalidOperationException) {
							json.setStatus("Failed");
							json.setErrorDetails(parentChildErrorLst.get(i+1).getMessage());
							json.setHasEffectivity("NO");
							ConfigTrace.TraceOut("PublicWebServices");
						}
						else if(parentChildErrorLst.get(i+1) instanceof CfgPartIsNotConfiguredException) {
							json.setStatus("Failed");
							json.setErrorDetails(parentChildErrorLst.get(i+1).getMessage());
							json.setHasEffectivity("NO");
							ConfigTrace.TraceOut("PublicWebServices");
						}
						mapPidToJSONObject.put(allIdList.get(i), json);
					}
					else {
						json.setNewID(allIdList.get(i));
					}
				}
			}

			// For each domain, queries the engine once per view and spreads the results over the
			// output objects. isDecouplable is reset per domain and decides whether the variant
			// domain goes past its first view.
			for(int i = 0 ; i < domains.size() ; i ++) {
				strDomain = domains.get(i);
				boolean isDecouplable = false;
				IConfigExpressionServices.CfgDomain domain = getCfgDomain(strDomain);
				for (int j = 0; j < viewList.size(); j++) {
					//get view
					strView = viewList.get(j);
					IConfigExpressionServices.CfgExpressionView view = getCfgExpressionView(strView);

					ConfigTrace.Trace("PublicWebServices", "ConfigWebServicesHelper.getEffectivityExpressions : Going to get expressions for Domain =" + strDomain + ": View =" + strView);
					//this is where the engine call is made to get expression value
					Map<String, List<String>> mapPid_EffectivityDetails = configFilterables.getExpressions(context, domain, type, view, true, excludeNoEff, mapGlobalViews);

					// k tracks the position in allIdList, so its parity tells whether the current
					// ID is an existing ID (even) or its paired other ID (odd). It is incremented
					// for every entry, including null IDs and IDs without details, which keeps the
					// parity aligned.
					int k = 0;
					for (String strPID : allIdList) {
						if(strPID != null) {
							String strIDToConsider = strPID;
							ConfigTrace.Trace("PublicWebServices", "Got instance ID to be fill in output - " + strIDToConsider + " for physicalID - " + strPID);
							List<String> listEffDetails = mapPid_EffectivityDetails.get(strIDToConsider);
							if(listEffDetails != null) {
								String strEffExpression = listEffDetails.get(0);
								String strStatus = listEffDetails.get(1);
								// A missing expression produces a fresh error object. For an even
								// ID it is stored below and replaces the object set up earlier;
								// for an odd ID it is not stored anywhere.
								if(strEffExpression == null) {
									json = new JsonOutputUtil();
									json.setStatus("Error");
									json.setErrorDetails("Instance does not have effectivities for required domain's in input.");
								}
								else if(strStatus.equalsIgnoreCase("ERROR")) {
									// An ERROR status delegates to getErrorObject, whose result is
									// stored the same way for an even ID.
									json = getErrorObject(strIDToConsider, strDomain, strView, listEffDetails);
								}
								else{
									//update output
									ConfigTrace.Trace("PublicWebServices", "ConfigWebServicesHelper.getEffectivityExpressions : Got expression for ID = " + strIDToConsider 
											+ " or  Pid = " + strPID + " : Domain = " + strDomain + ": View =" + strView + " is " + strEffExpression);

									// A non-decouplable effectivity is filed under the
									// ConfigChange key rather than the requested domain. Setting
									// the flag stops the later views of the variant domain from
									// being skipped.
									if(strStatus.equalsIgnoreCase("Non Decouplable")) {
										ConfigTrace.Trace("PublicWebServices", "ConfigWebServicesHelper.getEffectivityExpressions : Effectivity is non-decouplable");
										//do not stop after the variant domain once we get non-decouplable
										isDecouplable = true;
										//update corresponding json
										if (mapPidToJSONObject.containsKey(strIDToConsider)) {
											json = mapPidToJSONObject.get(strIDToConsider);
										} else if(k%2==0) {
											json = new JsonOutputUtil();
										}
										// Here json is either the mapped object, or a new one for
										// an unmapped even ID. For an unmapped odd ID it is
										// whatever json last held, which is the paired existing
										// ID's object when that ID got details in this pass.
										json.setHasEffectivity("YES");
										if(k%2==0) {
											//the non decouplable effectivity has ConfigChange as inner key
											json.setExistingEffectivityExpression("ConfigChange", strView, strEffExpression);
										}else {
											json.setNewEffectivityExpression("ConfigChange", strView, strEffExpression);
										}
									}
									else {
										ConfigTrace.Trace("PublicWebServices", "ConfigWebServicesHelper.getEffectivityExpressions : Effectivity is decouplable");
										if (mapPidToJSONObject.containsKey(strIDToConsider)) {
											json = mapPidToJSONObject.get(strIDToConsider);
										} else if(k%2==0) {
											json = new JsonOutputUtil();
										}
										json.setHasEffectivity("YES");
										// The variant domain files its expression with an empty
										// view name instead of the requested view; other domains
										// keep the view name.
										String strViewToPass = strView; 	//"" for variant
										if (strDomain.equalsIgnoreCase("VARIANT")) {
											strViewToPass = "";
										}
										// Even positions fill the existing-ID side and odd
										// positions the new-ID side of the same output.
										if(k%2==0) {
											json.setExistingEffectivityExpression(strDomain, strViewToPass, strEffExpression);
										}else {
											json.setNewEffectivityExpression(strDomain, strViewToPass, strEffExpression);
										}
									}
								}
								//json for parent's in the input should go back to resource in output object
								if(k%2==0) {
									//output map
									mapPidToJSONObject.put(strIDToConsider, json);
								}
							}
						}
						k++;
					}

					//stop going through views of the variant domain unless we got non-decouplable
					if(!isDecouplable) {
						if (strDomain.equalsIgnoreCase("VARIANT")) {
							break;
						}
					}
				}
			}
			
			// Guarantees every even ID has an output object, giving an empty JsonOutputUtil to any
			// ID the steps above did not store. Odd positions never add an entry of their own.
			int l = 0;
			for(String strID : allIdList){
				if(!mapPidToJSONObject.containsKey(strID)) {
					if(l%2 == 0) {
						ConfigTrace.Trace("PublicWebServices", "instance ID - " + strID + " does not have an effectivity");
						mapPidToJSONObject.put(strID, new JsonOutputUtil());
					}
				}
				l++;
			}

			// Walks the output only when traces are on for the channel, dumping each ID with the
			// key/value pairs of its internal map.
			if (ConfigTrace.areTracesOn("PublicWebServices")) {

				Set<Entry<String, JsonOutputUtil>> set = mapPidToJSONObject.entrySet();
				Iterator<Entry<String, JsonOutputUtil>> itrMap = set.iterator();
				String strPhysicalId = "";
				Entry<String, String> pairIntr;
				ConfigTrace.Trace("PublicWebServices", "Printing the output Map START");
				while (itrMap.hasNext()) {
					Entry<String, JsonOutputUtil> entry = (Entry<String, JsonOutputUtil>) itrMap.next();
					strPhysicalId = (String) entry.getKey();
					ConfigTrace.Trace("PublicWebServices", "strInstancePid = " + strPhysicalId);
					JsonOutputUtil jsonObj = (JsonOutputUtil) entry.getValue();
					
					Set<Entry<String, String>> set2 = jsonObj.getInternalMap().entrySet();
					Iterator<Entry<String, String>> itrMap2 = set2.iterator();
					ConfigTrace.Trace("PublicWebServices", "Traversing the internal Map" );
					while (itrMap2.hasNext()) {
						pairIntr = itrMap2.next();
						ConfigTrace.Trace("PublicWebServices", "key = " + pairIntr.getKey());
						ConfigTrace.Trace("PublicWebServices", "value = " + pairIntr.getValue());
					}
					ConfigTrace.Trace("PublicWebServices", "*********************************************");
				}
				ConfigTrace.Trace("PublicWebServices", "Printing the output Map DONE");
			}
		} catch (Exception e) {
			// Any failure is traced, its stack trace printed, and the exception rethrown
			// unchanged; the finally block closes the trace on both paths.
			ConfigTrace.Trace("PublicWebServices", "ConfigWebServicesHelper.getEffectivityExpressions : ERROR - " + e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}
		return mapPidToJSONObject;

	}
	
	/**
	 * Maps a domain name, case ignored, to the engine domain enum. EVOLUTION and VARIANT map to
	 * their config-change forms, and ConfigChange maps to the plain config-change domain. Unknown
	 * or null names return null, since the literal is the receiver of equalsIgnoreCase.
	 */
	public static IConfigExpressionServices.CfgDomain getCfgDomain(String strDomain) {
		ConfigTrace.TraceIn("PublicWebServices", "getCfgDomain");
		if ("EVOLUTION".equalsIgnoreCase(strDomain)) {
			ConfigTrace.TraceOut("PublicWebServices");
			return IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION;
		} else if ("VARIANT".equalsIgnoreCase(strDomain)) {
			ConfigTrace.TraceOut("PublicWebServices");
			return IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_VARIANT;
		} else if ("ConfigChange".equalsIgnoreCase(strDomain)) { //domain will be named as ConfigChange
			ConfigTrace.TraceOut("PublicWebServices");
			return IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
		}
		ConfigTrace.TraceOut("PublicWebServices");
		return null;
	}

	/**
	 * Maps a view name, case ignored, to CURRENT, PROJECTED or SOURCE; any other name, including
	 * null, gives null. The trace entry is recorded as CfgExpressionView rather than the method
	 * name.
	 */
	public static IConfigExpressionServices.CfgExpressionView getCfgExpressionView(String strView) {
		ConfigTrace.TraceIn("PublicWebServices", "CfgExpressionView");
		if ("CURRENT".equalsIgnoreCase(strView)) {
			ConfigTrace.TraceOut("PublicWebServices");
			return IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT;
		} else if ("PROJECTED".equalsIgnoreCase(strView)) {
			ConfigTrace.TraceOut("PublicWebServices");
			return IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_PROJECTED;
		} else if ("Source".equalsIgnoreCase(strView)) {
			ConfigTrace.TraceOut("PublicWebServices");
			return IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_SOURCE;
		}
		ConfigTrace.TraceOut("PublicWebServices");
		return null;
	}

	/**
	 * Builds the output for an ERROR status and always reports no effectivity. Error status and
	 * details are added only when the expression slot holds the exact retrieval-failure text; any
	 * other text leaves status and details unset.
	 */
	private static JsonOutputUtil getErrorObject(String strIDToConsider, String DomainName, String strView,
			List<String> listEffDetails) {
		ConfigTrace.TraceIn("PublicWebServices", "getErrorObject");
		JsonOutputUtil json = new JsonOutputUtil();
		json.setHasEffectivity("NO");
		if ("Error while retrieving the expression of the effectivity".equals(listEffDetails.get(0))) {
			json.setStatus("Error");
			json.setErrorDetails("Instance does not have effectivities for required domain's in input.");
			ConfigTrace.Trace("PublicWebServices", "ConfigWebServicesHelper.getEffectivityExpressions : " + strIDToConsider
					+ " --> Error while retrieving the expression of the effectivity");
		}
		ConfigTrace.TraceOut("PublicWebServices");
		return json;
	}
	
}
