/*
 * Serves risk and opportunity matrix configurations to data-collection services: it lists and
 * queries them, applies create, modify, delete, connect and disconnect actions, and links them to
 * projects, programs, risks and proxy contexts. Each entry point reads its input from
 * ServiceParameters. An Opportunity rmcType or object type switches default names from DEFAULT to
 * DEFAULT_OPPORTUNITY and relationship names from the Risk to the Opportunity variants.
 * getConfigurationForObject finds the governing configuration by climbing from a risk, opportunity
 * or task to its project and from a project to its programs, falling back on the default that
 * getRiskDefaultConfiguration finds or creates. Both keep per-context caches in the context
 * attributes "RCM" and "RCM_DEFAULT", so their results, and any changes later made to cached
 * objects, persist for further calls on the same context.
 */
package com.lanvebex.enovia.riskconfiguration;

import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.risk.RiskContext;
import com.lanvebex.enovia.risk.ServiceUtil;
import com.lanvebex.enovia.risk.connector.EnterpriseProject;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;
import com.calnera.apps.domain.util.FrameworkException;

import jakarta.servlet.http.HttpServletRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The constant selectables used unqualified below, such as SELECTABLE_ID, SELECTABLE_NAME,
 * SELECTABLE_CURRENT and SELECT_RMCTYPE, are not declared in this class, so they come from the
 * implemented RiskManagementConstants interface.
 */
public class RiskConfigurationService implements RiskManagementConstants {
    	//  --------------- Constants ---------------
	private final static String RISKLOGGER = "RCMService";
    /**
     * RISKLOGGER is the tag passed to each ServiceUtil.debug call in this class, and this logger
     * is created under that same name.
     */
    private final static XLogger LOGGER = XLoggerFactory.getXLogger(RISKLOGGER);
    
    /**
     * Maps the key "title" to attribute[Title]; updateRiskConfigurationReferences prints it for an
     * already connected configuration so that the "already connected" error can name that
     * configuration by its title.
     */
    final static Selectable SELECTABLE_TITLE = new Select("title","attribute[Title]",null,null,false);
    
	
	private String _rmcPhysicalId	= null;
	private Dataobject _rmcDataObject	= null;
	
    
	/**
     *  Get the Risk Matrix Configuration Details
     * @param context
     * @param serviceParameters
     * @return	The Risk Configuration details
     * @throws FoundationException
     */
    public static Datacollection getRiskMatrix(Context context, ServiceParameters serviceParameters) throws FoundationException {
    	Datacollection input = serviceParameters.getDatacollection();
    	// The rmcType service argument is forwarded unchanged; reading and shaping the attribute
    	// details is left to a fresh RiskConfiguration instance.
    	String type = serviceParameters.getServiceArgs().get("rmcType");
        return new RiskConfiguration()._dbGetRiskConfigurationAttribute(context, input, type);
    }
    
    /**
     * Update the Risk Matrix Configuration Details
     * @param context
     * @param input
     * @return
     * @throws FoundationException
     */
    private static Datacollection updateRiskMatrix(Context context, Dataobject input) throws FoundationException {
    	// Wraps the single matrix object in a collection because the attribute setter takes a
    	// collection; the returned collection holds that same input object. The caller passes the
    	// first "matrix" related object of a created or modified configuration, after giving it a
    	// parent and clearing its update action.
    	Datacollection output = new Datacollection();
    	output.getDataobjects().add(input);
    	new RiskConfiguration()._dbSetRiskConfigurationAttribute(context, output);
    	return output;
    }


	
	 /**
     * Get the Risk Matrix Configurations
     * @param context
     * @param serviceParameters
     * @return	List of Risk Configurations
     * @throws FoundationException
     */
    public static Datacollection getRiskMatrixConfiguration(Context context,  ServiceParameters serviceParameters) throws FoundationException {
    	
    	List selects = serviceParameters.getSelects();
    	ArgMap jpoArgs = serviceParameters.getServiceArgs();
    	// Writes into the caller's own service argument map, so the flag stays set for anything
    	// that reads these arguments later in the same request.
    	jpoArgs.put("$indexBasedImages", "FALSE");
    	// "owned" and "default" are parsed with Boolean.parseBoolean below, so only a
    	// case-insensitive "true" turns them on; "yes", "1" or an absent value leave them off.
    	String owned = jpoArgs.get("owned");
        String currentState = jpoArgs.get("state");
        String showdefault = jpoArgs.get("default");
        // A non-empty "$ids" argument means the caller already named the objects in the input
        // collection, so no query is made.
        String strids = jpoArgs.get("$ids");
        String type = jpoArgs.get("rmcType");
        
        // Name of the default configuration for the requested type; it drives both the
        // default-only query and the read-only marking of default objects at the end.
        String namePattern = "DEFAULT";
        if ("Opportunity".equalsIgnoreCase(type)) {
        	namePattern = "DEFAULT_OPPORTUNITY";
        }
        boolean ownedOnly = false;
        boolean showDefaultConfigurations = false;
        String whereClause = "";
        // The type where clause is used only as input to the state where clause built below.
        String typePattern = RiskConfiguration.getRMCTypeWhereClause(context, "", type);

        if (ServiceUtil._isNotEmpty(owned)) {
        	ownedOnly = Boolean.parseBoolean(owned);
        }

        if (ServiceUtil._isNotEmpty(showdefault)) {
        	showDefaultConfigurations = Boolean.parseBoolean(showdefault);
        }            
        
        // Default-only listings ignore state; otherwise the state filter falls back to "Active".
        // For example, owned=true with no state asks for Active configurations owned by the
        // current user.
        if (!showDefaultConfigurations) {
        	if (ServiceUtil._isEmpty(currentState)) {
        		currentState = "Active";
        	}
        	
        	whereClause = RiskConfiguration.getStateWhereClause(context, typePattern, currentState, RiskConfiguration._getRiskConfigurationsStates());
        }

    	Datacollection result = new Datacollection();
    	// Copies references to the input objects into a new collection, so the print and the
    	// access marking below act on the caller's objects while the returned list is a separate
    	// one.
    	if (ServiceUtil._isNotEmpty(strids)) {
    		for (Dataobject dobj: serviceParameters.getDatacollection().getDataobjects())  {
    			result.getDataobjects().add(dobj);
    		}
    	} else {
    		// Without "$ids", the input collection itself becomes the result when it has objects;
    		// only an empty input triggers the query.
    		result = serviceParameters.getDatacollection();
    		if ( result.getDataobjects().isEmpty()) {	
		    	// No items found in the datacollection, search by typePattern	
		    	QueryData queryData = new QueryData();
		    	// Set first for the normal case. The default-only branch replaces it with an empty
		    	// expression so that the name pattern alone selects, and the owner filter applies
		    	// only when defaults are not requested.
		    	queryData.setWhereExpression(whereClause);
				if (showDefaultConfigurations) {
					queryData.setNamePattern(namePattern);
					queryData.setWhereExpression("");						
				} else if (ownedOnly) {
					queryData.setOwnerPattern(context.getUser());
				}
				// The type pattern is fixed whatever the rmcType; risk and opportunity variants
				// are told apart by the where clause or by the default name.
				queryData.setTypePattern("Risk Matrix Configuration");
				
				// Query the Database to retrieve all of the Risk Configuration instances
				Datacollection qdatacollection = ObjectUtil.query(context, queryData, selects);
		    	
		    	// if no default risk configuration then create one
		        if (showDefaultConfigurations && (qdatacollection.getDataobjects() == null || qdatacollection.getDataobjects().size() == 0))
		        {
					// When no default of the requested kind exists, one is created and added as an
					// id-only object, which the print below then reads with the caller's selects.
					String propertyId = new RiskConfiguration().createDefaultRiskMatrixConfiguration(context, serviceParameters);
		        	Dataobject riskConfiguration = new Dataobject();
		        	riskConfiguration.setId(propertyId);
		        	qdatacollection.getDataobjects().add(riskConfiguration);
		        }		    	

		        // The query result, including any created default, replaces the empty input
		        // collection as the result.
		        result = qdatacollection;
    		} 
    	}	
    	
    	// Use the query results as input-data for print
    	
    	// Print the results using the caller's selects
    	
    	if (result.getDataobjects().size() > 0) {
	    	// Skipped when the result is empty. Any print failure is reported with the translated
	    	// "configuration missing" message, and the original exception text is dropped.
	    	try {
				ObjectUtil.print(context, result, null, selects, true);
			} catch (FoundationException fx) {
				String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral", "emxProjectService.Error.RiskMatrixConfigurationMissing",context.getLocale());
	            throw new FoundationUserException(message);
			}
    	}

    	// Remove update access from the object if it is the default configuration
        for (Dataobject resultObject : result.getDataobjects()) {
        	// Default configurations are returned read-only by forcing modifyAccess and
        	// deleteAccess to FALSE. The match is case-insensitive against the default name for
        	// the requested type only, so an object named DEFAULT stays editable in an Opportunity
        	// listing.
        	if (namePattern.equalsIgnoreCase(DataelementMapAdapter.getDataelementValue(resultObject, "name"))) {
         		DataelementMapAdapter.setDataelementValue(resultObject,"modifyAccess", "FALSE");
         		DataelementMapAdapter.setDataelementValue(resultObject,"deleteAccess", "FALSE");        		
        	}
        }
    	
        // Returns the caller's input collection, a copy of its object list, or the query result,
        // depending on "$ids" and on whether any input was given.
        return result;
    }

    /**
     * Create, modify, delete, connect or disconnect Risk Matrix Configurations
     * @param context
     * @param serviceParameters
     * @return
     * @throws FoundationException
     */

    @SuppressWarnings("unchecked")
	public static Datacollection updateRiskMatrixConfiguration(Context context, ServiceParameters serviceParameters) throws FoundationException {
    // Processes the input objects in order and returns the same root collection, each object
    // updated in place with its id and a "performRefresh" related entry. A validation failure
    // throws at once, so objects earlier in the collection stay written and later ones are not
    // touched.
    Datacollection dobjRootCollection = serviceParameters.getDatacollection();

    ArgMap jpoArgs = serviceParameters.getServiceArgs();
    List<Selectable>select = serviceParameters.getSelects();
    
    // The service-level contextId is the target of connect and disconnect unless an object
    // supplies its own contextId element.
    String cid = jpoArgs.get("contextId");
    String calledFromType = jpoArgs.get("rmcType");
    // Name of the default configuration for the requested type; a connect request for an object
    // with this name is skipped.
    String defaultName = "DEFAULT";
    
    if ("Opportunity".equalsIgnoreCase(calledFromType)) {
    	defaultName = "DEFAULT_OPPORTUNITY";
    }

    // process each object
    for (Dataobject dobjRiskConfiguration : dobjRootCollection.getDataobjects()) {
        // Each object carries one update action. The blocks below are separate ifs on that action,
        // so at most one of them runs, followed by the matrix update and the refresh entry.
        UpdateActions dataobjAction = dobjRiskConfiguration.getUpdateAction();
        String name = DataelementMapAdapter.getDataelementValue(dobjRiskConfiguration, "name");
        String current = DataelementMapAdapter.getDataelementValue(dobjRiskConfiguration, "state");
        String description = DataelementMapAdapter.getDataelementValue(dobjRiskConfiguration, "description");
        String title = DataelementMapAdapter.getDataelementValue(dobjRiskConfiguration, "title");
        
        // fillUpdates fills attributesMap from this object and the autosave field list; the values
        // are copied into updatesMap so that create can add "RMC Type" beside them.
        HashMap attributesMap = new HashMap(10);
        Map updatesMap = new HashMap(105);
        ServiceDataFunctions.fillUpdates(context, dobjRiskConfiguration,  serviceParameters.getAutosaveFields(), attributesMap);
        updatesMap.putAll(attributesMap);

        String contextOid = DataelementMapAdapter.getDataelementValue(dobjRiskConfiguration, "contextId");
        // cid is not reset between objects, so an override taken from one object also applies to
        // later objects that carry no contextId of their own.
        if (ServiceUtil._isNotEmpty(contextOid)) {
        	cid = contextOid;
        }            
        
        // For a create this is replaced by the new id; for the other actions it must name an
        // existing configuration.
        String objectId = dobjRiskConfiguration.getId();
        
        // Context object of a connect request
        Dataobject contextObject = null;

        // Get the Risk or Opportunity Matrix related data
        ArrayList<Dataobject> arrMatrixResult = new ArrayList();
        // Starts as an empty list. The "matrix" related entry, when present, holds the matrix
        // values sent with the configuration; a missing entry can leave null here, which each
        // later use tests for.
        if (dobjRiskConfiguration.getRelateddata()!= null ) {
        	arrMatrixResult = dobjRiskConfiguration.getRelateddata().get("matrix");
        }
        
        // PERFORM UPDATE ACTIONS
        //
        // CREATE 
        //
        if (UpdateActions.CREATE.equals(dataobjAction)) {
        	// A create needs both matrix values and a title. The failure is recorded on the object
        	// as its update message and failed flag, then thrown, which stops the remaining
        	// objects.
        	if ( arrMatrixResult == null || arrMatrixResult.size() == 0 ) {
            	String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.MatrixIsMandatory",context.getLocale());
    			dobjRiskConfiguration.setUpdateMessage(message);
    			dobjRiskConfiguration.setUpdateSuccessful(false);
            	throw new FoundationUserException(message);
        	} 
        	if ( ServiceUtil._isEmpty(title)) {
            	String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.TitleIsMandatory",context.getLocale());
    			dobjRiskConfiguration.setUpdateMessage(message);
    			dobjRiskConfiguration.setUpdateSuccessful(false);
            	throw new FoundationUserException(message);
			}

            RiskConfiguration riskConfiguration = new RiskConfiguration();
            // rmcType comes from the object's own element here, not from the service argument, and
            // falls back to "Risk"; it is stored through the "RMC Type" update together with the
            // filled attributes.
            String rmcType = DataelementMapAdapter.getDataelementValue(dobjRiskConfiguration, "rmcType");
            if (rmcType == null || rmcType.isEmpty())
            	rmcType = "Risk";
            
            updatesMap.put("RMC Type", rmcType);
            // New configurations get revision "A", the revision that the delete rules protect for
            // default names. The requested state is applied in a second step only when an id came
            // back and a state was given, and the new id is then stored on the object so that the
            // matrix update and the refresh entry refer to it.
            objectId = riskConfiguration.createRiskMatrixConfiguration(context, serviceParameters, name, "A", updatesMap);
			if (ServiceUtil._isNotEmpty(objectId) && ServiceUtil._isNotEmpty(current)) {
				ObjectEditUtil.setState(context, objectId, current);
			}	            

            // Save the new Object Id
			dobjRiskConfiguration.setId(objectId);
        }

        if (UpdateActions.MODIFY.equals(dataobjAction)) {
        	// Attributes are written only when fillUpdates produced some, but a requested state is
        	// still applied, so a state-only edit works with an empty map.
        	if (updatesMap != null && !updatesMap.isEmpty()) {            
            	ObjectEditUtil.modify(context, objectId, updatesMap, false);
        	}
			if (ServiceUtil._isNotEmpty(objectId) && ServiceUtil._isNotEmpty(current)) {
				ObjectEditUtil.setState(context, objectId, current);
			}	            
        }            	
        
        if (UpdateActions.DELETE.equals(dataobjAction)) {
			// Delete rules, in order: an id is required, the object must be readable, a default
			// named DEFAULT or DEFAULT_OPPORTUNITY at revision "A" is refused, an Inactive
			// configuration is refused, and one that is referenced is refused.
			if (ServiceUtil._isEmpty(objectId)) {
				String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.NoObjectIdProvided",context.getLocale());
				throw new FoundationUserException(message);
			} else {
				// Check that the object to delete is not a default configuration, is not archived and is not in use
				
				String cur = "";
				String dobjName = "";
				String dobjRevision = "";
				String dobjType = "";
				// Any failure while reading the object, for instance an id that does not resolve,
				// is reported as an invalid id with only the translated message.
				try {
					List<Selectable> restricted_select = new ArrayList<Selectable>();
				    restricted_select.add(SELECTABLE_CURRENT);
				    restricted_select.add(SELECTABLE_NAME);
				    restricted_select.add(SELECTABLE_REVISION);
				    restricted_select.add(SELECT_RMCTYPE);

				    Dataobject dobj = ObjectUtil.print(context, dobjRiskConfiguration, null, restricted_select, false);
				    
				    cur = (String) dobj.getDataelements().get("current");
				    dobjName = (String)dobj.getDataelements().get("name");
				    dobjRevision = (String)dobj.getDataelements().get("revision");
				    dobjType = (String)dobj.getDataelements().get("rmcType");
				    
				} catch (Exception ke) {
					String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.ObjIdProvidedNotValid",context.getLocale());
					throw new FoundationUserException(message);
				}
				
				// Both default names are refused whatever the rmcType, but only at revision A; for
				// example, DEFAULT at revision B passes this check.
				if (("DEFAULT".equalsIgnoreCase(dobjName) || "DEFAULT_OPPORTUNITY".equalsIgnoreCase(dobjName)) &&
					("A".equalsIgnoreCase(dobjRevision))) {
					
				    String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.CannotDeleteDefaultConfiguration",context.getLocale());
					throw new FoundationUserException(message);
				}
				
				// An Inactive configuration counts as archived and may not be deleted.
				if ("Inactive".equalsIgnoreCase(cur)) {
				    String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.ConfigurationIsArchived",context.getLocale());
					throw new FoundationUserException(message);
				}
				
				List<Selectable> selectables = new ArrayList<Selectable>();
				selectables.add(SELECTABLE_ID);
				
				// Looks one level along the "to" direction of Risk Matrix, or of Opportunity
				// Matrix when the stored rmcType is Opportunity, for objects pointing at this
				// configuration; any hit blocks the delete.
				ExpandData expandData = new ExpandData();
				expandData.setGetTo(true); expandData.setGetFrom(false);
				if ("Opportunity".equalsIgnoreCase(dobjType)) {
					expandData.setRelationshipPattern("Opportunity Matrix");
				} else {
					expandData.setRelationshipPattern("Risk Matrix");
				}				
				expandData.setRecurseLevels("1");
				
				Datacollection dcol = ObjectUtil.expand(context, dobjRiskConfiguration, expandData, selectables);
				
				if (!dcol.getDataobjects().isEmpty()) {
				    String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.ConfigurationHasUses",context.getLocale());
					throw new FoundationUserException(message);					
				}
				// Reached only after every check has passed.
				ObjectEditUtil.delete(context, dobjRiskConfiguration.getId());
			}
        }

        if (UpdateActions.CONNECT.equals(dataobjAction)) {

        	// The source state is taken from the submitted "current" element, not read from the
        	// database, so the caller has to send it; any value other than Active is refused
        	// below.
        	String sourceState = (String)dobjRiskConfiguration.getDataelements().get("current");
			List<Selectable> contextSelect = new ArrayList<Selectable>();
			contextSelect.add(new Select("type", "type", ExpressionType.BUS, null, false));
			// Only the type of the target context is printed; the variable named physicalId holds
			// that type name and is compared with the allowed types.
			contextObject = ObjectUtil.print(context, cid, null, contextSelect);
			String physicalId = (String)contextObject.getDataelements().get("type");
        	  
			// Allowed targets are Project Space, Program and the types derived from them, minus
			// Experiment, Project Snapshot and Project Baseline.
			List<String> typePatterns = ObjectUtil.getTypeDerivatives(context, "Project Space,Program");
			typePatterns.remove("Experiment");
			typePatterns.remove("Project Snapshot");
			typePatterns.remove("Project Baseline");
			
			// The state check runs before the type check, so a configuration that is not Active
			// gets the "not released" message even for a wrong target.
			if (!"Active".equalsIgnoreCase(sourceState)) {
			    String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.ConfigurationIsNotReleased",context.getLocale());
				throw new FoundationUserException(message);
			}	
				
			if (!typePatterns.contains(physicalId)) {
			    String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.TargetIsNotAProgramOrProject",context.getLocale());
				throw new FoundationUserException(message);
			}	
			
			HashMap attributes = new HashMap();

            // A configuration with the default name for the requested type is skipped without any
            // error, and nothing is connected.
            if (!defaultName.equalsIgnoreCase(name)) {
            	// Only non-default configurations can be connected to risk context objects
            	 
            	// Setup the default error in case of failure
            	String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.RiskMatrixConfigurationContextAccessCreate",context.getLocale());
		        // The message is prepared before the try so that any failure in the print or the
		        // connect is rethrown with the translated context access message; the original
		        // exception text is not kept.
		        try {
				    List<Selectable> restricted_select = new ArrayList<Selectable>();
				    restricted_select.add(SELECT_RMCTYPE);

				    Dataobject dobj = ObjectUtil.print(context, dobjRiskConfiguration, null, restricted_select, false);
				    
				    // The relationship follows the configuration's stored rmcType, Opportunity
				    // Configuration for opportunities and Risk Configuration otherwise, with the
				    // context object cid on the from side.
				    String type = (String)dobj.getDataelements().get("rmcType");
				    String relationshipPattern = "Risk Configuration";
				    if ("Opportunity".equalsIgnoreCase(type)) {
				    	relationshipPattern = "Opportunity Configuration";
				    }
					
					// Connect from parent to child
		    		ObjectEditUtil.connect(context, cid, relationshipPattern, dobjRiskConfiguration.getId(), attributes, false, true, false);
		    		message = "";
		        } catch (Exception jeo) {
					// Always throw an exception on errors
					throw new FoundationUserException(message);				
		        }
        	}
      	
		}

		// Disconnect picks the relationship from the stored rmcType as connect does, but checks
		// neither state, target type nor default name.
		if (UpdateActions.DISCONNECT.equals(dataobjAction)) {
	        List<Selectable> restricted_select = new ArrayList<Selectable>();
	        restricted_select.add(SELECT_RMCTYPE);
	
	        Dataobject dobj = ObjectUtil.print(context, dobjRiskConfiguration, null, restricted_select, false);
	        
	        String type = (String)dobj.getDataelements().get("rmcType");
	        String relationshipPattern = "Risk Configuration";
	        if ("Opportunity".equalsIgnoreCase(type)) {
	        	relationshipPattern = "Opportunity Configuration";
	        }
			ObjectEditUtil.disconnect(context, cid, relationshipPattern, dobjRiskConfiguration.getId());

		}
		
		// Only the first matrix object is written. Its parent is set to the configuration, which
		// after a create already carries the new id, and its update action is cleared before
		// updateRiskMatrix stores its values.
		if ( (UpdateActions.CREATE.equals(dataobjAction) || UpdateActions.MODIFY.equals(dataobjAction)) && 
		        (arrMatrixResult != null && arrMatrixResult.size() > 0) ) {
				
			arrMatrixResult.get(0).setParent(dobjRiskConfiguration);
			arrMatrixResult.get(0).setUpdateAction(null);
			
		    // Update the Matrix values
            updateRiskMatrix(context, arrMatrixResult.get(0));	 
		}
				
		// Every processed object, whatever its action, gets a "performRefresh" related entry that
		// echoes its action and its current id.
		Dataobject dobjRefreshResult = new Dataobject();
		
		dobjRefreshResult.setUpdateAction(dataobjAction);
		dobjRefreshResult.setId(dobjRiskConfiguration.getId());    
		RelateddataMapAdapter.addRelatedData(dobjRiskConfiguration, "performRefresh", dobjRefreshResult);
    	
    }


    // Returns the input collection itself, now carrying new ids, update messages and refresh
    // entries.
    return dobjRootCollection;
}    
    
	/**
	 * Get the Context Information about the Risk Matrix Configuration
	 * @param context
	 * @param origobjectid
	 * @param isRMCConnectAllowed
	 * @return
	 * @throws FoundationException
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, String> getContextForRiskOrTask(Context context, String origobjectid, Boolean isRMCConnectAllowed) 	throws FoundationException {
		// Finds the project or profile that a risk or task belongs to, and whether a configuration
		// may be connected there, returned as "contextId" and "isRMCConnectAllowedChk" in a string
		// map. The Boolean argument only seeds the flag: reassigning it here does not reach the
		// caller, who has to read the map. Callers in this class pass false.
		Map<String, String> contextInfo = new HashMap<String, String>();
		String projectId = "";
		String cid = "";
		String type = "";

		// The project is reached through the Project Access Key and Project Access List
		// relationships, the profile through Risk Profile, and the owning context with its type
		// through the Risk relationship.
		List<Selectable> select = new ArrayList<Selectable>(6);
		select.add(new Select("projectId", "to[Project Access Key].from.from[Project Access List].to.physicalid", ExpressionType.BUS, null,	false));
		select.add(new Select("physicalid", "physicalid", ExpressionType.BUS, null, false));
		select.add(new Select("name", "to[Project Access Key].from.from[Project Access List].to.name", ExpressionType.BUS, null,false));
			select.add(new Select("type", "to[Risk].from.type", ExpressionType.BUS, null, false));
		
		select.add(new Select("contextId", "to[Risk].from.physicalid", ExpressionType.BUS, null, false));
		select.add(new Select("profileId", "to[Risk Profile].from.physicalid", ExpressionType.BUS, null, false));
		
		// Type check variables 
		List<Selectable> type_select = new ArrayList<Selectable>(6);
		// kindof checks used to decide whether the project or profile found may take a
		// configuration connection.
		type_select.add(new Select("isProject", "type.kindof[Project Space]", ExpressionType.BUS, null, false));
		type_select.add(new Select("isProgram", "type.kindof[Program]", ExpressionType.BUS, null, false));
		type_select.add(new Select("isTask", "type.kindof[Task Management]", ExpressionType.BUS, null, false));
			type_select.add(new Select("isRisk", "type.kindof[Risk]", ExpressionType.BUS, null, false));
	        type_select.add(new Select("isProxy", "type.kindof[Risk Context Proxy]", ExpressionType.BUS, null, false));
	        type_select.add(new Select("isRiskProfile", "type.kindof[Risk Profile]", ExpressionType.BUS, null, false));
	        

		// Retrieve the project, profile and context of the original object
        ContextUtil.pushContext(context);
		// Read between pushContext and popContext, as are the other prints of context objects in
		// this class.
		Dataobject origObj = ObjectUtil.print(context, origobjectid, null, select);
        ContextUtil.popContext(context);
		
		// When nothing is readable, the map holds an empty contextId and the flag as passed in.
		if (origObj != null && !origObj.getDataelements().isEmpty()) {
			// If the parent is a project or profile then the contextOid is a project or profile
			if (origObj.getDataelements().containsKey("projectId") || 
				origObj.getDataelements().containsKey("profileId") ) {
				
				// The project id is taken first, and the profile id only when the project path
				// gives nothing.
				projectId = (String)origObj.getDataelements().get("projectId");
				if (ServiceUtil._isEmpty(projectId)) {
					projectId = (String)origObj.getDataelements().get("profileId");
				}
				
	            // The connect check runs only inside this project-or-profile branch, so without
	            // either key the flag keeps its incoming value.
	            if (isRMCConnectAllowed != null) {
	            	isRMCConnectAllowed = false;

                	// Only projects, programs, tasks, proxies and risks allow a connection to risk context information.
                    ContextUtil.pushContext(context);
	    			// The type checks are made on the project or profile found above, not on the
	    			// original object.
	    			Dataobject originalObject = ObjectUtil.print(context, projectId, null, type_select);
	                ContextUtil.popContext(context);
					
					boolean isProjectType = "true".equalsIgnoreCase((String) originalObject.getDataelements().get("isProject"));
					boolean isProgram	 = "true".equalsIgnoreCase((String) originalObject.getDataelements().get("isProgram"));
					boolean isTask 	 = "true".equalsIgnoreCase((String) originalObject.getDataelements().get("isTask"));
					boolean isRiskProxy  = "true".equalsIgnoreCase((String) originalObject.getDataelements().get("isProxy"));
					boolean isRisk 	 = "true".equalsIgnoreCase((String) originalObject.getDataelements().get("isRisk"));
					boolean isRiskProfile = "true".equalsIgnoreCase((String) originalObject.getDataelements().get("isRiskProfile"));
		            	
					// Projects, programs, tasks, proxies and risks allow the connection; a Risk
					// Profile context leaves the flag false.
					if ( isProjectType ||
						isProgram ||
						isTask ||
						isRiskProxy ||
						isRisk ) {
					isRMCConnectAllowed = true;
				}
				}
	        }
			
			// If a proxy use the contextId (top object id)
			if (origObj.getDataelements().containsKey("type") ) {
				type = (String)origObj.getDataelements().get("type");
			}
				
			// When the access path gave no project or profile, the owning context from the Risk
			// relationship is used instead.
			if (origObj.getDataelements().containsKey("contextId") ) {
				cid = (String)origObj.getDataelements().get("contextId");
				if (projectId.isEmpty() && !cid.isEmpty()) {
					projectId = cid;
				}
			}	
			
			// For a risk owned by a Risk Context Proxy, the proxy id wins even over a project id
			// already found; for example, projectId "p1", contextId "x" and type Risk Context
			// Proxy return "x".
			if ("Risk Context Proxy".equalsIgnoreCase(type)) {
				projectId = cid;
			}
			
			
 			
		}
 
		//  Setup the Context information in the contextInfo Hashmap
		//
		contextInfo.put("contextId", projectId);
		contextInfo.put("isRMCConnectAllowedChk", isRMCConnectAllowed.toString());
		
		return contextInfo;				
	}
	
	/**
	 * Retrieve the governing Risk Configuration of each input object
	 */
	public static Datacollections getGoverningRiskConfiguration(Context context,  ServiceParameters serviceParameters) throws FoundationException
    {
		// One output collection per input object that has an id; objects without one are skipped,
		// so output positions no longer line up with the input when any are skipped.
		Datacollections result = new Datacollections();
		Datacollection input = serviceParameters.getDatacollection();
		List	selectables = serviceParameters.getSelects();
		for (Dataobject od : input.getDataobjects()) {
			if (od != null && od.getId() != null) {
				Datacollection result_dc = getConfigurationForObject(context, od, selectables, serviceParameters);			
				result.getDatacollections().add(result_dc);
			}
		}
    	return result;
    }
		
	
	/**
	 * Resolves the configurations governing one object, caching the answer per context under the
	 * object's id. Risks, opportunities and tasks defer to their project; a project uses its own
	 * connection or that of its programs; programs and proxies use their own connection; other
	 * types get the default. A risk or task whose project cannot be found yields an empty
	 * collection, and the result is deduplicated by id before it is cached.
	 */
	@SuppressWarnings({ "unchecked" })
	protected static Datacollection getConfigurationForObject(Context context, Dataobject parentObject, List<Selectable> selectClauses, ServiceParameters serviceParameters) throws FoundationException
    {
		// The service argument wins; the JPO argument is read only when that one is missing or
		// empty.
		String type = serviceParameters.getServiceArgs().get("rmcType");
		if (type == null || type.isEmpty()) {
			type = serviceParameters.getJpoArgs().get("rmcType");
		} 
		String namePattern = "DEFAULT";
		if ("Opportunity".equalsIgnoreCase(type)) {
			namePattern = "DEFAULT_OPPORTUNITY";
		}
		
		// The request is needed only to look up the proxy context of a foreign id.
		HttpServletRequest request = ServiceResource.toJakarta(serviceParameters.getHttpRequest());
		
		String cache = "RCM";
		String objectId = parentObject.getId();

		ServiceUtil.debug(RISKLOGGER, "Object ID: " + objectId);
		
		// Flags to determine what type of Object we are looking at
		boolean isProgram = false;
		boolean isProject = false;
		boolean isTask = false;
		boolean isRisk = false;
		boolean isOpty = false;
		boolean isRProxy = false;
		boolean isRProfile = false;
		Datacollection dcolResultObjects = null;
		Dataobject resultObject = null;
		
		// The cache is created on first use and stored before any resolution, so the recursive
		// calls below share it. Its key is the object id alone, without the rmcType, so within one
		// context the first answer for an id, even an empty one, is what later lookups of either
		// kind receive.
		Map<String,Datacollection> configMap = (Map<String,Datacollection>)ContextUtil.getAttribute(context, cache);

		if (configMap == null)	{// new cache
			configMap = new HashMap<String,Datacollection>();
			ContextUtil.setAttribute(context, cache ,configMap);	
			ServiceUtil.debug(RISKLOGGER, "New Configuration Cache");
		} else {
			dcolResultObjects = configMap.get(objectId);
			if (dcolResultObjects != null)	{
				int w = 0;

				if (dcolResultObjects.getDataobjects() != null ) {
					w = dcolResultObjects.getDataobjects().size();
					if (w > 0) {
						resultObject = dcolResultObjects.getDataobjects().get(0);
						ServiceUtil.dumpObjectToString(context, "RCS1.0", resultObject, "Cached Object");
					} else {
						ServiceUtil.debug(RISKLOGGER, "Cached Object NOT FOUND");
					}
				}
				
				ServiceUtil.debug(RISKLOGGER, "Returning Cache Items: " + String.valueOf(w));
				// A cache hit returns the stored collection as it is; the debug output only
				// reports how many objects it holds.
				return dcolResultObjects;
			}
		}
		
		if (dcolResultObjects == null) {
			dcolResultObjects = new Datacollection();
		}
		
		// Type flags plus the id and name of the configuration connected through the relationship
		// of the requested kind. The project branch later clears and refills this list for its
		// expand, and the proxy branch prints with it again to find rmcID.
		List<Selectable> selectables = new ArrayList<Selectable>(10);
		selectables.add(new Select("isProject", "type.kindof[Project Space]", ExpressionType.BUS, null, false));
		selectables.add(new Select("isProgram", "type.kindof[Program]", ExpressionType.BUS, null, false));
		selectables.add(new Select("isProfile", "type.kindof[Risk Profile]", ExpressionType.BUS, null, false));
		selectables.add(new Select("isTask", "type.kindof[Task Management]", ExpressionType.BUS, null, false));
		selectables.add(new Select("isRisk", "type.kindof[Risk]", ExpressionType.BUS, null, false));
		selectables.add(new Select("isProxy", "type.kindof[Risk Context Proxy]", ExpressionType.BUS, null, false));
		selectables.add(new Select("isOpportunity", "type.kindof[Opportunity]", ExpressionType.BUS, null, false));

		// Add the connected Risk or Opportunity Configuration
		if ("Opportunity".equalsIgnoreCase(type)) {
			selectables.add(new Select("rmcID", "from[Opportunity Configuration].to.physicalid", ExpressionType.BUS, null, false));
			selectables.add(new Select("rmcName", "from[Opportunity Configuration].to.name", ExpressionType.BUS, null, false));			
		} else {
			selectables.add(new Select("rmcID", "from[Risk Configuration].to.physicalid", ExpressionType.BUS, null, false));
			selectables.add(new Select("rmcName", "from[Risk Configuration].to.name", ExpressionType.BUS, null, false));
		}
		
		Dataobject parentDO = null;
		
		// Native ids are printed directly; a foreign id is swapped for its proxy context object,
		// which is marked isProxy so that it takes the proxy branch below.
		boolean isForeignIdFlag = ServiceUtil.isForeignId(context, objectId);
		if (!isForeignIdFlag) {
		    // Native Id found
           	ContextUtil.pushContext(context);
		    parentDO = ObjectUtil.print(context, objectId, null, selectables);
            ContextUtil.popContext(context);
            ServiceUtil.debug(RISKLOGGER, "Context Native ID: " + objectId);
		} else {
			// Foreign Id found; retrieve parent Project proxyID
            //
			ServiceUtil.debug(RISKLOGGER, "Context Foreign ID: " + objectId);
			
            parentDO = RiskContext.getProxyContext(context, request, objectId, null, false);
			
            // From here objectId is the proxy's id and appears only in debug output; the cache
            // entry is still stored under the original id.
            objectId = parentDO.getId();
			DataelementMapAdapter.setDataelementValue(parentDO, "isProxy", "TRUE");	// Denote this object is a Proxy
			
			ServiceUtil.debug(RISKLOGGER, "Using Context Proxy: " + objectId);
			
			// When the proxy has no usable id, the default configuration with resolved TRUE is
			// added as the answer.
			if (parentDO == null || parentDO.getId() == null || parentDO.getId().isEmpty()) {
				Datacollection rmcDocs 	= getRiskDefaultConfiguration(context, serviceParameters, selectClauses, namePattern); 
				Dataobject defaultDO 		= rmcDocs.getDataobjects().get(0);
				
				ServiceUtil.debug(RISKLOGGER, "1. Setting (DEFAULT) resolved: TRUE");
				defaultDO.getDataelements().replace("resolved", "TRUE");
				
				ServiceUtil.debug(RISKLOGGER, "Context Proxy not found for: " + objectId + " (resolved=TRUE)");
				dcolResultObjects.getDataobjects().add(defaultDO);
				ServiceUtil.debug(RISKLOGGER, "DEFAULT RMC for Foreign ID: " + objectId);
			}
		}

		// Everything below needs a printed object with an id; otherwise the method ends at the
		// bottom and returns what was collected without caching it.
		if (parentDO != null && parentDO.getId() != null) {
	        if ("TRUE".equalsIgnoreCase((String)parentDO.getDataelements().get("isRisk"))) {
	            isRisk = true;
	        }
	        if ("TRUE".equalsIgnoreCase((String)parentDO.getDataelements().get("isProfile"))) {
	            isRProfile = true;
	        }

	        if ("TRUE".equalsIgnoreCase((String)parentDO.getDataelements().get("isOpportunity"))) {
	            isOpty = true;
	        }
	        if ("TRUE".equalsIgnoreCase((String)parentDO.getDataelements().get("isProject"))) {
				isProject = true;
			}  
	        // Task wins over project; the branch order below gives tasks the same precedence.
	        if ("TRUE".equalsIgnoreCase((String)parentDO.getDataelements().get("isTask"))) {
	        	isProject = false;
	        	isTask = true;
			}
	        if ("TRUE".equalsIgnoreCase((String)parentDO.getDataelements().get("isProgram"))) {
				isProgram = true;
			}
	        if ("TRUE".equalsIgnoreCase((String)parentDO.getDataelements().get("isProxy"))) {
	        	isRProxy = true;
			}

	        // The default is fetched for every resolution so that any branch can fall back on it.
	        // It comes from the RCM_DEFAULT cache, so setting resolved to TRUE here also changes
	        // the cached object; replace acts only because getRiskDefaultConfiguration already put
	        // a resolved key on that first object.
	        Datacollection rmcDocs 	= getRiskDefaultConfiguration(context, serviceParameters, selectClauses, namePattern); 
			Dataobject defaultDO 	= rmcDocs.getDataobjects().get(0);
			
			defaultDO.getDataelements().replace("resolved", "TRUE");
			ServiceUtil.debug(RISKLOGGER, "2. Setting (DEFAULT) resolved: TRUE");
	
	        
	        // Logic to determine if this object has proper attributes needed to read the Risk Configuration
	        //
	    	if (isRisk || isOpty || isTask) {
	    		ServiceUtil.debug(RISKLOGGER, "Proccessing Risk or Task");
				// Retrieve the information about a risk or task
				Dataobject dobjRiskOrTaskContext = new Dataobject();
				
				Boolean isRMCConnectAllowedChk = false;
				// The owning project is looked up from the original object's id, not from a proxy
				// id, and resolution then recurses on that project.
				Map<String, String> groupCxt = getContextForRiskOrTask(context, parentObject.getId(), isRMCConnectAllowedChk);
        	
				String projectId = groupCxt.get("contextId");
				isRMCConnectAllowedChk = "true".equalsIgnoreCase(groupCxt.get("isRMCConnectAllowedChk"));
		
				// For example, a task in project P returns whatever P resolves to, and that answer
				// is also cached under the task's id.
				if (ServiceUtil._isNotEmpty(projectId)) {
					dobjRiskOrTaskContext.setId(projectId);
					ServiceUtil.debug(RISKLOGGER, "Project ID: " + projectId);
			          
			        // Recurse on the parent this time
			        dcolResultObjects = getConfigurationForObject(context, dobjRiskOrTaskContext, selectClauses, serviceParameters);
				}
	    	} else if (isProject) {
	    		// Find Risk Configuration connected to Object
	    		ServiceUtil.debug(RISKLOGGER, "Proccessing Project");
	    		// A project with its own connection returns that configuration printed with the
	    		// caller's selects; only the name DEFAULT, not DEFAULT_OPPORTUNITY, is flagged
	    		// resolved here.
	    		if (parentDO != null && !parentDO.getDataelements().isEmpty() && parentDO.getDataelements().containsKey("rmcID") ) {
					// Something related already found, which means it will be the parent id
	  				String pid = (String)parentDO.getDataelements().get("rmcID");
	  				parentDO = ObjectUtil.print(context, pid, null, selectClauses);
	  				if (parentDO != null && ("DEFAULT".equalsIgnoreCase((String)parentDO.getDataelements().get("name")))) {
	  					parentDO.getDataelements().put("resolved", "TRUE");
	  					ServiceUtil.debug(RISKLOGGER, "3. Setting (DEFAULT) resolved: TRUE");
	  				}
					dcolResultObjects.getDataobjects().add(parentDO);
				} else {
					// Nothing was found so 'walk up the ladder'
					//
					// Need to use Expand on this object
					
					selectables.clear();
					// Otherwise the project inherits from its programs: the select list is rebuilt
					// for a one-level expand along Program Project that reads each program's id,
					// name and own configuration link.
					selectables.add(new Select("physicalid", "physicalid", ExpressionType.BUS, null, false));
					selectables.add(new Select("name", "name", ExpressionType.BUS, null, false));
					if ("Opportunity".equalsIgnoreCase(type)) {
						selectables.add(new Select("rmcID", "from[Opportunity Configuration].to.physicalid", ExpressionType.BUS, null, false));
						selectables.add(new Select("rmcName", "from[Opportunity Configuration].to.name", ExpressionType.BUS, null, false));
					} else {
						selectables.add(new Select("rmcID", "from[Risk Configuration].to.physicalid", ExpressionType.BUS, null, false));
						selectables.add(new Select("rmcName", "from[Risk Configuration].to.name", ExpressionType.BUS, null, false));
					}
					
	    			
	    	        // Build the query parameters
	    			ExpandData eobject = new ExpandData();
	    			// Only the "to" side is followed, so the programs returned are those pointing
	    			// at the project through Program Project.
	    			eobject.setGetFrom(false);					// Getting the related Program of the Project
	    			eobject.setGetTo(true);
	    			eobject.setRecurseToLevel(new BigDecimal(1));
	    			eobject.setRelationshipPattern(String.format("%s", "Program Project"));
	    			
	            	ContextUtil.pushContext(context);
	    			// Read under pushContext like the other context prints.
	    			Datacollection dc_recurse = ObjectUtil.expand(context, parentDO, eobject, selectables);
	            	ContextUtil.popContext(context);
	                
	            	if (dc_recurse == null || dc_recurse.getDataobjects().isEmpty() == true) {
	    				//  No parent Program found so use the default
	  					dcolResultObjects.getDataobjects().add(defaultDO);
	                } else {
						// Each program is resolved recursively, and its first configuration, or
						// the default when it has none, is collected. Two programs sharing
						// configuration A yield A once after the deduplication below.
						for (Dataobject dobj_scan : dc_recurse.getDataobjects()) {
		
							Datacollection dc_configuration = getConfigurationForObject(context, dobj_scan, selectClauses, serviceParameters);
							
							// return the governing object if possible
							if (dc_configuration == null || dc_configuration.getDataobjects().isEmpty()) {
								// return the default
								dcolResultObjects.getDataobjects().add(defaultDO);
							} else {
								dcolResultObjects.getDataobjects().add(dc_configuration.getDataobjects().get(0));
							}
						}
	                }
	    		} 
			} else if (isProgram) {
    			ServiceUtil.debug(RISKLOGGER, "Proccessing Program");
                // Root object check for a related Risk Configuration
                //
                if (parentDO != null && !parentDO.getDataelements().isEmpty() && parentDO.getDataelements().containsKey("rmcID") ) {
                	// A program uses only its own connection and does not climb further; when the
                	// connected id prints without an id, the default takes its place.
                	String pid = (String)parentDO.getDataelements().get("rmcID");
                	parentDO = ObjectUtil.print(context, pid, null, selectClauses);
                	if (parentDO != null && !parentDO.getId().isEmpty()) {
                		dcolResultObjects.getDataobjects().add(parentDO);
                	} else {
            			dcolResultObjects.getDataobjects().add(defaultDO);                		
                	}
                } else {
                	// There is no Risk Configuration connected

        			dcolResultObjects = new Datacollection();
        			// Return the default if not already connected to an object
                	dcolResultObjects.getDataobjects().add(defaultDO);
                }


			} else if (isRProxy) {
    			ServiceUtil.debug(RISKLOGGER, "Proccessing Proxy Type");
				/* 
				 * Process based on Risk Context Proxy status
				 */
			    	ServiceUtil.dumpObjectToString(context,  "RCS1.1", parentDO,  "Input Object - Looking for RMC ID");
			    	
            	// A proxy without data elements falls back to the default.
            	if (parentDO != null && parentDO.getDataelements() != null && !parentDO.getDataelements().isEmpty() ) {

    				// Something related already found, which means it will be the parent id
            		String pid = DataelementMapAdapter.getDataelementValue(parentDO, "rmcID");

            		// If no rmc id found, try and retrieve it by printing the object
            		if (ServiceUtil._isEmpty(pid)) {
            			// A proxy from getProxyContext may lack rmcID, so the proxy is printed
            			// again with the type selects, which include the configuration id of the
            			// requested kind.
            			Dataobject dobj = ObjectUtil.print(context, parentDO.getId(), null, selectables);
            			pid = DataelementMapAdapter.getDataelementValue(dobj, "rmcID");
            		} 
		            // Inside Check
		            ServiceUtil.debug(RISKLOGGER, "Inside Check (rmcID): " + pid);

            		Dataobject parentConfig = ObjectUtil.print(context, pid, null, selectClauses);
            		
				    	ServiceUtil.dumpObjectToString(context,  "RCS1.2", parentConfig,  "RMC Object");
 				    	
            		// resolved is TRUE for a connected DEFAULT and FALSE for any other connected
            		// configuration; with nothing connected the default is used with resolved
            		// TRUE.
            		if (parentConfig != null && parentConfig.getId() != null && !parentConfig.getId().isEmpty()) {
            			// Always add the resolved flag
            			if ("DEFAULT".equalsIgnoreCase(DataelementMapAdapter.getDataelementValue(parentConfig, "name"))) {
                			parentConfig.getDataelements().put("resolved", "TRUE");
            				ServiceUtil.debug(RISKLOGGER, "4. Setting resolved: TRUE");
                		} else {
                			parentConfig.getDataelements().put("resolved", "FALSE");
            				ServiceUtil.debug(RISKLOGGER, "5. Setting resolved: FALSE");
                		}
            			dcolResultObjects.getDataobjects().add(parentConfig);
            		} else {
    				ServiceUtil.debug(RISKLOGGER, "Using DEFAULT RMC");
    				ServiceUtil.debug(RISKLOGGER, "6. Setting resolved: TRUE");
                		defaultDO.getDataelements().put("resolved", "TRUE");
            			dcolResultObjects.getDataobjects().add(defaultDO);            			
            		}
            	} else {
        			dcolResultObjects = new Datacollection();
        			// Return the default if not already connected to an object
                	dcolResultObjects.getDataobjects().add(defaultDO);
            	}

			} else {
    			// Types that match none of the flags get only the default configuration.
    			ServiceUtil.debug(RISKLOGGER, "Using DEFAULT RMC - Type not specifically handled");
				ServiceUtil.debug(RISKLOGGER, "8. Setting resolved: TRUE");
    			
	    		dcolResultObjects = new Datacollection();
	    		dcolResultObjects.getDataobjects().add(defaultDO);        		
			}
    	
	    	// REMOVING DUPLICATE RMC'S HERE
	    	//
	    	List<String> oIds = new ArrayList<String>();
	    	// Duplicates are removed by id, keeping the first occurrence; for example [A, DEFAULT,
	    	// A] becomes [A, DEFAULT].
	    	Datacollection consolidatedResult = new Datacollection();

	    	if (dcolResultObjects != null) {
	        	// Try and remove any duplicates
	        	for (Dataobject rmcDoc : dcolResultObjects.getDataobjects()) {
	        		String oid = rmcDoc.getId();
	        		if (!oIds.contains(oid)) {
	        			oIds.add(oid);
	        			consolidatedResult.getDataobjects().add(rmcDoc);
	        		}
	        	}
	    	}

	    	// Add the root object into the cache so consecutive calls return
			configMap.put(parentObject.getId(), consolidatedResult);
	    	
	    	// The cache holds this deduplicated collection under the caller's id, so a later call
	    	// with the same id returns this same collection object.
	    	return consolidatedResult;
    	}

		// Reached when no object with an id could be printed; the collection may still hold the
		// default added by the foreign-id branch.
		ServiceUtil.debug(RISKLOGGER, "Exiting with no RMC");
    	return dcolResultObjects;
    }
	
	

	/**
	 * Retrieve the default Risk Configuration object - this is used as a standard reference in all configurations.
	 * @param context
	 * @param serviceParameters
	 * @param selectClauses
	 * @param namePattern
	 * @return
	 * @throws FoundationException
	 */
    public static Datacollection getRiskDefaultConfiguration(Context context, ServiceParameters serviceParameters, List<Selectable> selectClauses, String namePattern) throws FoundationException {
    	// Finds the Active configuration with the given name, or with RiskConfiguration's default
    	// name when none is given, and creates one when the query finds nothing. The result is
    	// cached per context under that name, and its first object gets resolved FALSE when it is
    	// first looked up.
    	Datacollection parentCollection = null;
    	String cache = "RCM_DEFAULT";
    	
    	// A null or empty namePattern lets RiskConfiguration choose the name;
    	// getRiskMatrixReferences passes null.
    	String finalPattern = (ServiceUtil._isNotEmpty(namePattern))? namePattern : RiskConfiguration.getDefaultRMCName(context, serviceParameters);
    	
    	// check if in cache
    	Map<String,Datacollection> configMap = (Map<String,Datacollection>)ContextUtil.getAttribute(context, cache);
    	// A cached collection is returned only when it has objects, so an empty cached entry
    	// triggers a new query.
    	if (configMap == null) {
    		// new cache
    		configMap = new HashMap<String,Datacollection>();
    		ContextUtil.setAttribute(context, cache ,configMap);
    	} else {
    		parentCollection = configMap.get(finalPattern);
    		if (parentCollection!= null && !parentCollection.getDataobjects().isEmpty()) {
    			return parentCollection;
    		}
    	}
    	
    	// Builds the clause current == "Active", so when only inactive configurations carry the
    	// name, a new default is created.
    	StringBuffer whereClause = new StringBuffer(30);    	
		whereClause.append("current == \"");
		whereClause.append("Active");
		whereClause.append("\"");

        QueryData queryFilters = new QueryData();
        queryFilters.setNamePattern(finalPattern);
        queryFilters.setWhereExpression(whereClause.toString());        
        queryFilters.setTypePattern("Risk Matrix Configuration");        
        
        // Appends a name select to the caller's own list on every lookup that misses the cache, so
        // a list such as the service selects grows by one entry per miss, and later prints with it
        // also read the name.
        selectClauses.add(new Select("name", "name", ExpressionType.BUS, null, false));
        
        try {
            // Only FoundationUserException is caught below; other failures pass through unchanged.
            parentCollection = ObjectUtil.query(context, queryFilters, selectClauses);

            // If no default then create one
            if (parentCollection == null || parentCollection.getDataobjects().isEmpty()) {
            	RiskConfiguration riskConfiguration = new RiskConfiguration();
            	// The created default is printed with the same selects so that it has the same
            	// shape as a queried one.
            	String objectId = riskConfiguration.createDefaultRiskMatrixConfiguration(context, serviceParameters);
            	Dataobject defaultObject = new Dataobject();
            	Datacollection dc = new Datacollection();

            	defaultObject.setId(objectId);
            	dc.getDataobjects().add(defaultObject);
            	parentCollection = ObjectUtil.print(context, dc, null, selectClauses, false);
            			
				//Update the resolved flag 
				(parentCollection.getDataobjects().get(0)).getDataelements().put("resolved", "FALSE");
				ServiceUtil.debug(RISKLOGGER, "8. Setting resolved: FALSE");
            } else {
				//Update the resolved flag 
				(parentCollection.getDataobjects().get(0)).getDataelements().put("resolved", "FALSE");
				ServiceUtil.debug(RISKLOGGER, "7. Setting resolved: FALSE");
            	
            }
    		// The cached collection is shared: later callers get the same objects, including any
    		// flag changes they make to them.
    		configMap.put(finalPattern, parentCollection);

            
        } catch (FoundationUserException jeo) {
            // The translated lookup error is placed before the original message, separated by a
            // line break.
            StringBuffer message = new StringBuffer(100);
            message.append(PropertyUtil.getTranslatedValue(context,"ProgramCentral", "emxProjectService.Error.RiskMatrixConfigurationDefaultLookup",context.getLocale()));
            message.append("\n" + jeo.getMessage());
            throw new FoundationUserException(message.toString());
        }     
        
        return parentCollection;
    }		
	
	
    /**
     * For each input configuration, lists the objects that point at it one level through the given
     * relationship. Foreign proxies are replaced by their remote project, and a remote project
     * without read access is dropped. One collection is returned per collection the expand
     * produced.
     */
    public static Datacollections getRiskConfigurationReferences(Context context,  ServiceParameters serviceParameters) throws FoundationException
    {
    	Datacollections dcollections;
    	
    	// get input from service parameters, including structure, ids, jpoArgs, and query parameters
    	Datacollection dcolInputObjects = serviceParameters.getDatacollection();
		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		ArgMap jpoArgs = serviceParameters.getJpoArgs();
		HttpServletRequest httpRequest = ServiceResource.toJakarta(serviceParameters.getHttpRequest());
		List selects = serviceParameters.getSelects();
		
		// The expand reads both the caller's selects and the proxy selects, so proxyId is
		// available for the foreign check below.
		List<Selectable>	proxySelects = ServiceUtil.getProxySelects(context);
		List<Selectable>	consolidatedSelects = new ArrayList<Selectable>();
		consolidatedSelects.addAll(selects);
		consolidatedSelects.addAll(proxySelects);
		
		// Get the relationship type 
    	String relationship = jpoArgs.get("relationshiptype");
    	// For opportunities the Risk Matrix and Risk Configuration names are mapped to their
    	// Opportunity variants, and other names pass through; for example, rmcType "Opportunity"
    	// with "Risk Configuration" expands over Opportunity Configuration.
    	String type = serviceArgs.get("rmcType");
    	String namePattern = "DEFAULT";
    	if ("Opportunity".equalsIgnoreCase(type)) {
    		if ("Risk Matrix".equalsIgnoreCase(relationship)) {
    			relationship = "Opportunity Matrix";
    		} else if ("Risk Configuration".equalsIgnoreCase(relationship)) {
    			relationship = "Opportunity Configuration";
    		}
        	namePattern = "DEFAULT_OPPORTUNITY";
    	}    	
    	
    	// The optional type filter from the JPO arguments narrows the expand.
    	String typePattern = jpoArgs.get("typeFilter");
    	
    	ExpandData eobject = new ExpandData();
    	eobject.setGetTo(true); eobject.setGetFrom(false);
		eobject.setRelationshipPattern(relationship);
		if (ServiceUtil._isNotEmpty(typePattern)) {
			eobject.setTypePattern(typePattern);
		}
		
		// Only the first input object's name is checked, so the input must hold at least one
		// object. When that object is the default configuration, "Risk Context Proxy" is removed
		// from the type filter by plain text replacement, and the rest of the string stays as it
		// was.
		String currentRMCName = (String) dcolInputObjects.getDataobjects().get(0).getDataelements().get("name");
		if((namePattern.equalsIgnoreCase(currentRMCName)) && ServiceUtil._isNotEmpty(typePattern)) {
			ServiceUtil.debug(RISKLOGGER,"DEFAULT RMC - Removing Proxy type from expand Filter");
			eobject.setTypePattern(typePattern.replace("Risk Context Proxy", ""));
		}
		
		eobject.setRecurseLevels("1");
			
		// The expand yields one collection per input object, and each is filtered separately
		// below.
		Datacollections dc_recurse_group = ObjectUtil.expand(context, dcolInputObjects, eobject, consolidatedSelects);
        		
		dcollections = new Datacollections();
		
		for (Datacollection dc : dc_recurse_group.getDatacollections()) {
			List<Dataobject> dcol_objects = dc.getDataobjects();
			
	       	Datacollection processedCollection = new Datacollection();
			
       		for (Dataobject dobj : dcol_objects) {
				// Starts true; only a foreign project whose readAccess is FALSE clears it, so
				// native objects are kept whatever their access.
				Boolean lockFlag = true;
				Dataobject finalResultObject = dobj;
				
				String proxyId = DataelementMapAdapter.getDataelementValue(dobj, "proxyId");
				
				// A proxyId that is a foreign id is replaced by the remote project's full
				// information, which also supplies the readAccess value.
				if (ServiceUtil._isNotEmpty(proxyId) && ServiceUtil.isForeignId(context, proxyId)) {
					ServiceUtil.debug(RISKLOGGER,"Retrieving Foreign ID: " + proxyId);
					
					EnterpriseProject xProject = new EnterpriseProject(context, httpRequest, proxyId);
					Dataobject foreignProject = xProject.retrieveXProjectAllInfo(context, httpRequest);
					
					String gcAccess = DataelementMapAdapter.getDataelementValue(foreignProject, "readAccess");
				    ServiceUtil.dumpObjectToString(context,  "RCS1.3", foreignProject,  "Referenced Config Object");					
					ServiceUtil.debug(RISKLOGGER,"Read Access: " + gcAccess);
					
					if ("FALSE".equalsIgnoreCase(gcAccess)) {
						lockFlag = false;	// Do not return the object 
					}
					
					finalResultObject = foreignProject;
				} else {
					ServiceUtil.debug(RISKLOGGER,"Retrieving Native ID: " + dobj.getId());
					// Adds a readAccess select to the caller's list each time a native object is
					// printed, so the list grows by one entry per native object. This print uses
					// the caller's selects, not the combined list with proxy selects.
					selects.add(new Select("readAccess", "current.access[read]", ExpressionType.BUS, null, false));
					
		            Dataobject baseObject = ObjectUtil.print(context, dobj, null, selects, false);
		            finalResultObject = baseObject;
				}
				
				if (lockFlag) {
					processedCollection.getDataobjects().add(finalResultObject);
				}			
        	}	
			
			// Every expanded collection is returned, even when filtering has left it empty.
			dcollections.getDatacollections().add(processedCollection);
		}		
		
		return dcollections;
    }
    
    
    /**
     * Get the list of Objects related to the parent passed in
     * @param context
     * @param serviceParameters
     * @return
     * @throws FoundationException
     */
    @SuppressWarnings("unchecked")
	public static Datacollections getRiskMatrixReferences(Context context, ServiceParameters serviceParameters) throws FoundationException
    {
    	// Lists what each input object points at, one level on the "from" side through the
    	// relationship named in the JPO arguments, and fills each empty result with the default
    	// configuration.
    	Datacollections result;

    	// get input from service parameters, including structure, ids, jpoArgs, and query parameters
    	Datacollection dcolInputObjects = serviceParameters.getDatacollection();
		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		ArgMap jpoArgs = serviceParameters.getJpoArgs();
		List	selects = serviceParameters.getSelects();
		
		// Get the relationship type
    	String relationship = jpoArgs.get("relationshiptype");    	
        
		ExpandData eobject = new ExpandData();
		eobject.setGetTo(false);
		eobject.setGetFrom(true);
		eobject.setRelationshipPattern(relationship);
		eobject.setRecurseLevels("1");
			
		Datacollections dc_recurse_group = ObjectUtil.expand(context, dcolInputObjects,eobject, selects);
        
		// A null name pattern lets RiskConfiguration choose the default name; the relationship
		// name is not mapped to Opportunity variants here. The default is fetched after the
		// expand, so the name select it appends does not reach the expand.
		Datacollection defaultCollection = getRiskDefaultConfiguration(context, serviceParameters, selects, null);
        
		for (Datacollection relatedDC: dc_recurse_group.getDatacollections()) {
			// Check if the DC is empty and if so add the default objects related to the parent context object
			if (relatedDC.getDataobjects().size() == 0) {
				// The same default objects are added to every empty collection, and the
				// collections returned are the ones the expand produced.
				relatedDC.getDataobjects().addAll(defaultCollection.getDataobjects()); 
			}
		}
		result = dc_recurse_group;

    	return result;
    }
	
    

    /**
     * Update the list of Risk Matrix references
     * @param context
     * @param serviceParameters
     * @return
     * @throws Exception 
     */
    public static Datacollection updateRiskMatrixReferences(Context context, ServiceParameters serviceParameters) throws Exception {

    	// get input from service parameters, including structure, ids, jpoArgs, and query parameters
    	Datacollection dcolInputObjects = serviceParameters.getDatacollection();
		// For each connect or disconnect action, changes the matrix linked to a risk or
		// opportunity parent and, when needed, the configuration linked to its context; other
		// actions are ignored.
		ArgMap jpoArgs = serviceParameters.getJpoArgs();
    	HashMap connectionAttributes = new HashMap();
    	
	    String error = "";
	   

	    // Id, name, title and rmcType are read both for the configuration already connected to the
	    // context and for the selected object.
	    List<Selectable> dataSelects = new ArrayList<Selectable>();
	    dataSelects.add(SELECTABLE_ID);
	    dataSelects.add(SELECTABLE_NAME);
	    dataSelects.add(new Select(null, "attribute[Title]", null, null, false));
	    dataSelects.add(SELECT_RMCTYPE);
	    
	    Boolean autoRefreshRequired = false;

	    
	    // Missing or empty input is returned at once.
	    List<Dataobject> dobjs = dcolInputObjects.getDataobjects();
	    if (dobjs == null || dcolInputObjects.getDataobjects().isEmpty())   	
	    	return dcolInputObjects;
	    
	    // Relationship names follow the first input object's type: Opportunity switches both to
	    // the opportunity variants, and any other type keeps the risk ones.
	    String relationshipPattern = "Risk Configuration";
	    String actionRelationshipPattern = "Risk Matrix";
	    
	    if ("Opportunity".equalsIgnoreCase(dobjs.get(0).getType()) ) {
	    	relationshipPattern = "Opportunity Configuration";
	    	actionRelationshipPattern = "Opportunity Matrix";
	    }
	    
	    // typeName is the first object's type; for a connect it must later equal the selected
	    // object's rmcType.
	    String typeName = dobjs.get(0).getType();
	    // For a risk or opportunity root, the work list becomes its "rmcActual" related objects.
	    // Only the first of them is given a parent holding just the root id; any others must
	    // already carry a parent.
	    if ("Risk".equalsIgnoreCase(dobjs.get(0).getType())|| "Opportunity".equalsIgnoreCase(dobjs.get(0).getType())) {
	    	Dataobject newRootDO = new Dataobject();
		    newRootDO.setId(dobjs.get(0).getId());
		    dobjs = (List<Dataobject>)dobjs.get(0).getRelateddata().get("rmcActual");

            dobjs.get(0).setParent(newRootDO);	// make sure the related data has a parent relationship	    	
	    } 

		for (Dataobject risk_or_matrix_dobj : dobjs) {
			Boolean isRMCConnectAllowedChk = false;
			
		    UpdateActions action = risk_or_matrix_dobj.getUpdateAction();
			if (UpdateActions.CONNECT.equals(action) || UpdateActions.DISCONNECT.equals(action) ) {
					
				try {
					
					String objectId = risk_or_matrix_dobj.getId();
					
					String parentId = risk_or_matrix_dobj.getParent().getId();
					Dataobject parentObject;
					parentObject = risk_or_matrix_dobj.getParent();
					
					// The service parameters briefly hold a collection with only the parent,
					// packed as JPO arguments; they are set back to the input collection at the
					// end of a successful iteration, not in the catch block.
					Datacollection dc = new Datacollection();
					dc.getDataobjects().add(parentObject);
			        serviceParameters.setDatacollection(dc);

			        JPOUtil.packArgs(serviceParameters);
	
		    		/*
		    		 *  This is code to support the concept of Governing Risk Configuration Object or no default associated.
		    		 */
			        
		            Map<String, String> groupCxt = getContextForRiskOrTask(context, parentId, isRMCConnectAllowedChk);
		        	
		      		// contextId is the project or profile owning the parent, and the flag says
		      		// whether a configuration may be connected there.
		      		String contextId = groupCxt.get("contextId");
		      		isRMCConnectAllowedChk = "true".equalsIgnoreCase(groupCxt.get("isRMCConnectAllowedChk"));
		    		String expandRelationshipName = relationshipPattern;
		    		
		    		// Step #1 Retrieve the Object  
		    		String relatedId = RiskConfiguration.getRelatedObjectID(context, contextId, "", expandRelationshipName, true, false);
		    		
		    		
		    		// relatedId is the configuration already connected to that context, if any; it
		    		// is printed to read its name.
		    		String relatedObjectName = "";
		    		Dataobject related_dobj = new Dataobject();
		    		if (ServiceUtil._isNotEmpty(relatedId)) {
		    			related_dobj.setId(relatedId);
		    			ObjectUtil.print(context, related_dobj, null, dataSelects, true);
		    			relatedObjectName = (String)related_dobj.getDataelements().get("name");
		    		}		    		

		    		
		    		String objectName = "";
		    		String matrixType = "";
		    		Dataobject dobj_modified = new Dataobject();
		    		// The selected object's name and rmcType drive the checks below.
		    		if (ServiceUtil._isNotEmpty(objectId)) {
		    			dobj_modified.setId(objectId);
		    			ObjectUtil.print(context, dobj_modified, null, dataSelects, true);
		    			objectName = (String)dobj_modified.getDataelements().get("name");
		    			matrixType = (String)dobj_modified.getDataelements().get("rmcType");
		    		}
		    		
		    		if (UpdateActions.CONNECT.equals(action)) {
		    			// Check for correct type of matrix or configuration connected to the Risk or Opportunity
		    			if (!typeName.equalsIgnoreCase(matrixType)) {		    			    
	        				// A connect is refused when the selection's rmcType differs from
	        				// typeName, for instance an Opportunity matrix chosen for a Risk.
	        				error = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.ObjIdProvidedNotValid",context.getLocale());
	        				// Always throw an exception on errors
		    				throw new FoundationUserException(error);
		    			}
		    			
		    			// To cover the case of when the RMC has only been disconnected.
		    			
		    			String relatedParentId = RiskConfiguration.getRelatedObjectID(context, parentId, "", actionRelationshipPattern, true, false);
		    			
		    			// Stays true when the parent had no matrix connected, which selects the
		    			// "create" rather than the "edit" wording for a context error.
		    			Boolean toggleDefaultFlag = true;
		    			// Always disconnect the current non-default matrix or configuration
		    			if (ServiceUtil._isNotEmpty(relatedParentId)) {
		    				// An existing matrix on the parent is disconnected first, so the new
		    				// selection replaces it.
		    				toggleDefaultFlag = false;
							ObjectEditUtil.disconnect(context, parentId, actionRelationshipPattern, relatedParentId, true, true);
						} 
						
		    			// Connect the selected configuration only if it is not a default one
						if (objectName != null && !"DEFAULT".equalsIgnoreCase(objectName) && !"DEFAULT_OPPORTUNITY".equalsIgnoreCase(objectName)) {
							// Connect from parent to child
							ObjectEditUtil.connect(context, parentId, actionRelationshipPattern, objectId, connectionAttributes, false, true, true);
		        		} 

		    			// If the parent has no context and there is a non-default RMC selected then connect it to the Context object.
		    			if (ServiceUtil._isNotEmpty(objectId) &&
		    				ServiceUtil._isEmpty(relatedId) ) {
		    	            // When the context has no configuration yet, the selected one is
		    	            // connected to the context if the context allows it. This step does
		    	            // not test the name, so a default selection is connected too; the
		    	            // message set first is what the catch block reports if this connect
		    	            // fails.
		    	            error = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.RiskMatrixConfigurationContextAccessEdit",context.getLocale());
		    				if (toggleDefaultFlag) {
		    					error = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.RiskMatrixConfigurationContextAccessCreate",context.getLocale());
		    				}

		    				if (isRMCConnectAllowedChk) {
		    					ObjectEditUtil.connect(context, contextId, relationshipPattern, objectId, connectionAttributes, false, true, true);
		    				} 
		    	        	// Set whether or not the context connection was made; the message is
		    	        	// cleared so that later failures get the generic text.
		    	        	autoRefreshRequired = true;
		    	        	error = "";
		    			}
		    		}
		    		
		    		if (UpdateActions.DISCONNECT.equals(action)) {
		    			// Disconnect removes only the parent's matrix link; the context's
		    			// configuration link stays in place.
		    			ObjectEditUtil.disconnect(context, parentId, actionRelationshipPattern, objectId, true, true);

			    	}
			      
			        serviceParameters.setDatacollection(dcolInputObjects);
				} catch (Exception jeo) {
					
					// A prepared message is reported as it is; otherwise the generic relationship
					// message is joined with the exception text. The object is marked failed and
					// the loop stops with a plain Exception carrying the cause.
					if (error.isEmpty()) {
						// What Type of Error?
						error = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.RiskMatrixConfigurationRelationship",context.getLocale()) + "\n  " + jeo.getMessage();
					}
					// Always throw an exception on errors
	    	    	
	    	    	jeo.printStackTrace();
	    			risk_or_matrix_dobj.setUpdateMessage(error);
	    			risk_or_matrix_dobj.setUpdateSuccessful(false);

	    			throw new Exception(error, jeo);
				}
		}
	     }
		    	
		// TODO
		// Check the results of this update
		 if (autoRefreshRequired && dcolInputObjects != null && !dcolInputObjects.getDataobjects().isEmpty()
				 && !dcolInputObjects.getDataobjects().get(0).getType().equalsIgnoreCase("Risk") && dcolInputObjects.getDataobjects().get(0).getType().equalsIgnoreCase("Opportunity")) {
 		 }
			
	    // Returns the original input collection, not the "rmcActual" list it may have worked on.
	    return dcolInputObjects;
	}
    
	/**
     * This method connects or disconnects the Risk and/or Opportunity context and the Risk Configuration / Matrix based on user input.
     * @param context The Context object of the request.
     * @param serviceParameters the service parameters holding the objects to connect or disconnect.
     * @return the connected Objects related to the parent object.
     * @throws FoundationException 
     * @throws FrameworkException 
     */

    public static Datacollection updateRiskConfigurationReferences(Context context, ServiceParameters serviceParameters ) throws FoundationException, FrameworkException {

    	// get input from service parameters, including structure, ids, jpoArgs, and query parameters
    	Datacollection dcolInputObjects = serviceParameters.getDatacollection();
		// The input objects are context objects whose parent is the configuration to connect or
		// disconnect; only connects add entries to the returned collection.
		ArgMap jpoArgs = serviceParameters.getJpoArgs();
		List	selects = serviceParameters.getSelects();
    	HttpServletRequest httpRequest = ServiceResource.toJakarta(serviceParameters.getHttpRequest());

    	HashMap connectionAttributes = new HashMap();
    	
		// The relationship name from the JPO arguments is mapped per object to its Opportunity
		// variant when the parent configuration's rmcType is Opportunity.
		String relationshipPattern = jpoArgs.get("relationshiptype");
		   
		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		Datacollection dcol_result = new Datacollection();
		
		// The whole loop runs under one pushContext, popped after the loop or in the
		// FoundationException handler before it rethrows.
		ContextUtil.pushContext(context);
		
		for (Dataobject dobj : dcolInputObjects.getDataobjects()) {
				try {
					UpdateActions action = dobj.getUpdateAction();
					
		            String parentId = dobj.getId();
		            // contextId keeps the incoming id for the foreign test at the end, while
		            // parentId may be replaced there.
		            String contextId = dobj.getId();		// Keep the original id to detect foreign ids
					
					// userId holds the id of the parent configuration, the one that gets connected
					// or disconnected.
					String userId = dobj.getParent().getId();

				    List<Selectable> restricted_select = new ArrayList<Selectable>();
				    restricted_select.add(SELECTABLE_NAME);
				    restricted_select.add(SELECT_RMCTYPE);
				    Dataobject dobjRiskOrOptyContext = dobj.getParent();
				    
				    // The configuration's rmcType drives the default name and the relationship
				    // mapping below.
				    String riskConfigType  = (String)ObjectUtil.print(context, dobjRiskOrOptyContext, null, restricted_select, false).getDataelements().get("rmcType");
	            	
	            	String defaultConfigName = "DEFAULT";
	            	String defaultRelationshipPattern = relationshipPattern;
	            	if ("Opportunity".equalsIgnoreCase(riskConfigType)) {
	            		if ("Risk Matrix".equalsIgnoreCase(relationshipPattern)) {
							defaultRelationshipPattern = "Opportunity Matrix";
	            		} else if ("Risk Configuration".equalsIgnoreCase(relationshipPattern)) {
							defaultRelationshipPattern = "Opportunity Configuration";
	            		} 
						defaultConfigName = "DEFAULT_OPPORTUNITY";
	            	}

	            	String restrictedAccessParentId = parentId;
	            	Dataobject foreignProject = dobj;

	            	// For a foreign id, a proxy context stands in for the remote project, and its
	            	// id becomes the key for each connect and disconnect.
	            	boolean isForeign = ServiceUtil.isForeignId(context, contextId);
	           		if (isForeign) {
	                	foreignProject = RiskContext.getProxyContext(context, httpRequest, parentId, dobj, true);
	           			restrictedAccessParentId = foreignProject.getId();	// retrieve the proxy search key
	                }
	            	
	            	if (UpdateActions.CONNECT.equals(action)) {
		        		List<Selectable> createSelects = new ArrayList<Selectable>();
		        		createSelects.add(SELECTABLE_ID);
		        		createSelects.add(SELECTABLE_NAME);
		        		createSelects.add(SELECTABLE_TITLE);

		        		// A default governing configuration must be the one connected to a Risk / Opportunity Matrix
		        		if ("Risk Matrix".equalsIgnoreCase(defaultRelationshipPattern) || "Opportunity Matrix".equalsIgnoreCase(defaultRelationshipPattern)) {
			        		// For matrix relationships the context's governing configuration,
			        		// which must exist, decides: if it is the default and not the
			        		// configuration being connected, the connect is refused. For example,
			        		// a context governed by DEFAULT accepts DEFAULT itself but refuses
			        		// CFG-1.
			        		Datacollection dc = getConfigurationForObject(context, dobj, selects, serviceParameters);
	
	    	            	// Obtain default 
	    	            	ObjectUtil.print(context, dc, null, createSelects, true);
		        			
	    	            	Dataobject riskConfiguration = dc.getDataobjects().get(0);
		            		if (defaultConfigName.equalsIgnoreCase((String)riskConfiguration.getDataelements().get("name"))
		            				&& !userId.equalsIgnoreCase(riskConfiguration.getId())) {
	            				// The update message adds the relationship name; the thrown
	            				// message carries only the translated text.
	            				String message = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.RiskMatrixConfigurationNotGoverning",context.getLocale());
    	            			dobj.setUpdateMessage(message + "\n" + defaultRelationshipPattern + "\n  ");
    	            			dobj.setUpdateSuccessful(false);
    	            			throw new FoundationUserException(message + "\n  ");		            			
		            		}
		        		}

		        		
		        		
		            	String relConfigObjectId = "";
		            	
		    			Dataobject resultDO = new Dataobject();
		    	        
		        		// Only configuration relationships look up an existing connection; for
		        		// matrix relationships relConfigObjectId stays empty, so nothing is
		        		// disconnected first.
		        		if (defaultRelationshipPattern.equalsIgnoreCase("Risk Configuration") || defaultRelationshipPattern.equalsIgnoreCase("Opportunity Configuration")) {
		        			relConfigObjectId = RiskConfiguration.getRelatedObjectID(context, restrictedAccessParentId, "", defaultRelationshipPattern, true, false);
		        		}

		        		String relatedObjectName = "";
		        		String relatedObjectTitle = "";
		        		
		        		// Set when the existing connection is a default, which may be replaced.
		        		boolean toggleDefaultFlag = false;
		            	
		            	if (ServiceUtil._isNotEmpty(relConfigObjectId)) {
		            		resultDO = new Dataobject();
			            	resultDO.setId(relConfigObjectId);
			            	
			    			ObjectUtil.print(context, resultDO, null, createSelects, true);
					    	relatedObjectName = (String) resultDO.getDataelements().get("name");
					    	relatedObjectTitle = (String) resultDO.getDataelements().get("title");
						
						if ("DEFAULT".equalsIgnoreCase(relatedObjectName) || "DEFAULT_OPPORTUNITY".equalsIgnoreCase(relatedObjectName)) {
							toggleDefaultFlag = true;
						}
					}
		
		    			
	            			// Check if already connected to another non-default configuration
	            			if (!(relConfigObjectId == null || relConfigObjectId.isEmpty()) &&
	            				toggleDefaultFlag == false && !isForeign) {	// Must be either blank, NULL or DEFAULT 
	            				// Refused when a non-default configuration is already connected to
	            				// a native context, and the message names it by title; an existing
	            				// default, or any existing one on a foreign context, is
	            				// disconnected and replaced.
	            				StringBuffer myMsg = new StringBuffer(100);
	            				myMsg.append(PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.RiskMatrixConfigurationAlreadyConnected",context.getLocale()));
	            				myMsg.append("\n");
	            				myMsg.append(relatedObjectTitle);
	            				myMsg.append("\n");

	    	            		dobj.setUpdateMessage(myMsg.toString());
	            				dobj.setUpdateSuccessful(false);
	            				throw new FoundationUserException(myMsg.toString());
	            			} 
		    			
	            			// Disconnect Existing Parent info
	            			//
	            			if (ServiceUtil._isNotEmpty(relConfigObjectId)) {
	            				// Disconnect from parent to child
			    				ObjectEditUtil.disconnect(context, restrictedAccessParentId, defaultRelationshipPattern, relConfigObjectId, true, true);
	            			}
	            			
		            		// Risk Configuration (non-matrix related connections
		            		ObjectEditUtil.connect(context, restrictedAccessParentId, defaultRelationshipPattern, userId, connectionAttributes, false, true, true);
	            			
		            		// Changing the meaning of connect so that it returns the object that was targeted - potentially over shadowed by a foreign key
		            		foreignProject = ObjectUtil.print(context, foreignProject, null, ServiceUtil.getProxySelects(context), false);		            		
			        	    // The returned entry is the context object printed with the proxy
			        	    // selects, not the configuration.
			        	    dcol_result.getDataobjects().add(foreignProject);

	            	} 

	            	// Disconnect uses the mapped relationship between the context key and the
	            	// configuration and adds nothing to the result.
	            	if (UpdateActions.DISCONNECT.equals(action)) {
	            		// Need Admin Access for all Configuration types

						ObjectEditUtil.disconnect(context, restrictedAccessParentId, defaultRelationshipPattern, userId, true, true);
	            		
	            	}

	        		// For a foreign id the object's id is replaced with its proxyId element; after
	        		// a connect this also changes the entry already in the result, since it is the
	        		// same object.
	        		if (ServiceUtil.isForeignId(context, contextId)) {
	        			// Need to replace the input index value so getting rid of foreign proxy ID here - this is like a 'resolve' step
	        			String pId = (String)foreignProject.getDataelements().get("proxyId");
	        			parentId = foreignProject.getId();
	        			foreignProject.setId(pId);
	        		}
	            	
				} catch (FoundationException ke) {
					
				    // Pops the context pushed before the loop, then builds the message and
				    // rethrows.
				    ContextUtil.popContext(context);
					// What Type of Error?
					String error = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.RiskMatrixConfigurationRelationship",context.getLocale());;
					// The update message includes the requested relationship name and the original
					// message; the thrown exception carries only the translated text and the
					// original message.
					dobj.setUpdateMessage(error + "\n" + relationshipPattern + "\n  " + ke.getMessage());
            		dobj.setUpdateSuccessful(false);
            		
            		throw new FoundationUserException(error + "\n  " + ke.getMessage());
				}
			}
		
	    ContextUtil.popContext(context);
		
	    return dcol_result;

    }
    

    /**
     * Delete a Risk Matrix Configuration
     * @param context
     * @param objectId
     * @param name
     * @param serviceParameters
     * @throws FoundationException
     */
    public static void deleteRiskConfiguration(Context context, String objectId, String name, ServiceParameters serviceParameters ) throws FoundationException {
    	
    	// Deletes by id without the default, archived or in-use checks that the DELETE action in
    	// updateRiskMatrixConfiguration applies.
    	ObjectEditUtil.delete(context, objectId);
   	
    }
    

    /**
     * Reloads the updated objects for the "dpm.riskmatrix" definition and returns one empty object
     * per refresh request, each parented to its request.
     */
    public static Datacollection performRefresh(Context context, ServiceParameters serviceParameters) throws FoundationException, FrameworkException {
		// Taken before getUpdatedObjects so that the loop walks the caller's refresh requests;
		// dcRisks reads the collection again after that call.
		Datacollection refreshCollection = serviceParameters.getDatacollection();
		Datacollection result_dc = new Datacollection();;
		long l1 = System.currentTimeMillis();
		// l1-l1 is zero, so the start line logs 0 and the elapsed time appears only in the closing
		// debug line.
		ServiceUtil.debug(RISKLOGGER, "performRefresh: Start TIME (ms): " + String.valueOf(l1-l1));
		ServiceSave.getUpdatedObjects(context, "dpm.riskmatrix", serviceParameters, 
				serviceParameters.getServiceArgs().get("$fields"));
		Datacollection dcRisks = serviceParameters.getDatacollection();
		
		for (Dataobject refreshObject: refreshCollection.getDataobjects() ) {
			ArrayList<Dataobject>resultCollection = null;
			// Each request's "performRefresh" related entry is set from a null list.
			RelateddataMapAdapter.addRelatedData(refreshObject, "performRefresh", resultCollection);		

			// Return an empty object
			Dataobject resultDO = new Dataobject();
			resultDO.setParent(refreshObject);
			result_dc.getDataobjects().add(resultDO);
		}	
		// Elapsed milliseconds between the start stamp and the end of the loop.
		ServiceUtil.debug(RISKLOGGER, "performRefresh: Total TIME (ms): " + String.valueOf(System.currentTimeMillis()-l1));
		return result_dc;
    }    
}
