/*
 * Prepares and creates Change Request objects for a creation UI built on ENONewApplicationAdapter.
 * createProxyForUIinitialization defaults and checks the type with an MQL kindof query, then fills
 * the name from the object generator or from the enforced name. insertNewObject calls
 * createNewObject, which checks the due date, defaults Title, runs the PLMActionCreate rule,
 * creates the object and finalizes it (owner, analysis, parent link, impact dispatch).
 * retrieveConnections then returns the incoming relationships from the given parent IDs. The
 * _enforcedName field is shared state: setEnforcedName must run before proxy initialization for
 * getAutoName to return it.
 */
package com.lanvebex.enovia.changerequest.newservices;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException.ErrorCode;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequestitf.modeler.CRAnalysisType;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;
import com.lanvebex.knowledge_itfs.IKweBRServices;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplmsecurity.PLMSecurityToken;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Each failure in the methods below is rethrown as ENONewAppException, with ErrorCode
 * LEADING_APP_INIT or LEADING_APP_CREATE, so callers handle a single exception type.
 */
public class ENONewChangeRequestApplicationAdapter extends ENONewApplicationAdapter {
	/**
	 * Logger
	 */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
    /**
     * Enforced name, used instead of the automatic name when set
     */
	String _enforcedName = null;
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.createcontent.ENONewApplicationAdapter#createProxyForUIinitialization(com.lanvebex.createcontent.models.ENONewType, com.lanvebex.createcontent.models.ENONewOptions)
	 */
	@Override
	public ENONewBOProxy createProxyForUIinitialization(ENONewType type, ENONewOptions options) throws ENONewAppException {
        _log.trace("createProxyForUIinitialization Change Request start");
        // The context is taken once here and passed to getAutoName, which needs it for its MQL
        // calls.
        Context context = newContext.getContext();
		
		String contextType = type.getType();
        _log.trace("type : {}", contextType);
		
		// A null or empty type falls back to "Change Request" so the kindof check below always has
		// a type to test; the error text still shows the value that was received.
		if (contextType == null || contextType.isEmpty()) {
			type.setType("Change Request");
		}
		// Subtypes pass as well as "Change Request" itself, since the check uses kindof rather
		// than equality.
		if (!isKindOfChangeRequest(type.getType())) {
			throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, "Invalid Type", null, "Type " + contextType + " is not a subtype of 'Change Request'");
		}
	
        // The base class builds the proxy; only its name entry is adjusted afterwards.
        ENONewBOProxy boProxy = super.createProxyForUIinitialization(type, options);
		
        I3DXBOProxy proxy = boProxy.getProxy();

        @SuppressWarnings("unchecked")
		Map<String,Object> basicValues = proxy.getBasicValues();
        
        // The name is replaced in three cases: an enforced name is set, the name is missing, or it
        // is an empty string. For example, with enforced name "CR-X" a user value "abc" is still
        // replaced, because getAutoName returns the enforced name first.
        if((_enforcedName !=null && !_enforcedName.isEmpty())||(basicValues.get("name") == null) ||  (basicValues.get("name") != null && ((String) basicValues.get("name")).isEmpty())) {
            basicValues.put("name", getAutoName(context));
   		    // The updated map is handed back with setBasicValues so the proxy carries the new
   		    // name.
   		    proxy.setBasicValues(basicValues);
        }
        
        _log.trace("createProxyForUIinitialization Change Request end");
        return boProxy;
	}

	/**
	 * Creation comes first, because the connections can only be found once the new object and its
	 * parent link exist.
	 */
	public List<INavBusConnection> insertNewObject(ENONewType type, ENONewBOProxy content, ENONewOptions options) throws ENONewAppException {
        _log.trace("insertNewObject for Change Request start");
        
        INavBusObject newChangeRequest = createNewObject(type, content, options);
    	
        List<String> parentPIDs = new ArrayList<String>();
        
        Map<String,Object> optionsParam = options.getParam();
        if(optionsParam != null) {
            // Only the List type is checked; elements are taken as strings without checking. When
            // the option is missing, the list stays empty and no connection is returned.
            if(optionsParam.get("parentPIDs") != null && (optionsParam.get("parentPIDs") instanceof List<?>) ) {
                parentPIDs = (List<String>) optionsParam.get("parentPIDs");
            }
        }
        
        _log.trace("insertNewObject for Change Request ends");
        
        return retrieveConnections(newContext.getContext(), parentPIDs, newChangeRequest);
	}

	/**
	 * Create a changeRequest.
	 * 
	 * @param type
	 * @param boProxy
	 * @param options
	 * @return
	 * @throws ENONewAppException
	 */
	public INavBusObject createNewObject(ENONewType type, ENONewBOProxy boProxy, ENONewOptions options) throws ENONewAppException {
        _log.trace("createNewObject for Change Request start");
        Context context = newContext.getContext();
        
        HashMap<String,Object> params = options.getParam();
        _log.trace("options: {}", params);
        
        CreateParameters createParameters = boProxy.getCreateParameters();
        AttributeList attributeList = createParameters.getAttributeList();
        Date currentDate = null;
        String attributeName = null;
        String attributeValue = null;
        boolean isTitleProvided = false;
        // One pass over the attributes records whether a non-empty Title exists and validates the
        // Estimated Completion Date, whose schema name is resolved through PropertyUtil.
        for (Iterator<Attribute> iterator1 = attributeList.iterator(); iterator1.hasNext();) {
            Attribute attribute = iterator1.next();
            attributeName = attribute.getName();
            _log.trace("attributeName: {}", attributeName);
            attributeValue = attribute.getValue();
            _log.trace("attributeValue: {}", attributeValue);
            if (attributeName.equals("Title") && !attribute.getValue().isEmpty()) {
            	isTitleProvided = true;
            }
            
            if (attributeName.equals(PropertyUtil.getSchemaProperty(context, "attribute_EstimatedCompletionDate"))) {
                // A null or blank due date skips the check entirely.
                if (attributeValue != null && !attributeValue.isBlank()) {
                	// Today is taken at midnight in the system time zone, so a due date earlier
                	// today still passes: with a date at 00:00 or 10:00 today, before() is false,
                	// while yesterday's date is rejected.
                	Instant instant = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant();
                	currentDate = Date.from(instant);
                	
                	String dueDateAsString = attributeValue;
                	_log.trace("dueDateAsString: {}", dueDateAsString);
                	Date dueDate = formatDateFromString(context,dueDateAsString);
                	
                	if (dueDate.before(currentDate) ) {
            			// The same localized notice is used as both the message and the detail of
            			// the exception.
            			throw new ENONewAppException(
    							ErrorCode.LEADING_APP_CREATE, EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"),
    							null, EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"));

                	}
                }
            }
        }
        _log.trace("isTitleProvided: {}", isTitleProvided);
        // Without a title, the name is used as title
        if ( !isTitleProvided ) {
            // The name in the create parameters becomes the Title, so a UI that leaves Title empty
            // still shows a readable label.
            attributeList.add(new Attribute(new AttributeType("Title"), createParameters.getName()) );
        }
        
        // Run the PLMActionCreate business logic before the creation
        callActionCreateBusinessLogic(context, type.getType(), boProxy);
    	
        // Create new Change Request in database
        BusinessObject dsChangeRequest = createBusinessObject(context, createParameters);
        // Finalization needs the created object id, so it runs only after createBusinessObject
        // returns.
        finalizeChangeRequestCreation(context, dsChangeRequest, params);
        
        // Return navigation stub
        try {
			// Callers receive a navigation object rather than the raw BusinessObject; any
			// conversion failure is wrapped.
			return NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, dsChangeRequest);
		} catch (Exception e) {
            throw new ENONewAppException(ErrorCode.LEADING_APP_CREATE, e.getMessage(),null,e.getMessage());
		}
	}

	private boolean isKindOfChangeRequest(String searchedType) throws ENONewAppException {
		try {
			// The kindof select prints TRUE when the type derives from the Change Request type; a
			// null result counts as false.
			String query = "list type $1 select $2 dump";
            String isKindOf = MqlUtil.mqlCommand(newContext.getContext(), query, true, searchedType,
            		"kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(newContext.getContext()) + "]");
	        if ( isKindOf != null && isKindOf.contains("TRUE") ) {
	            return true;
	        } 
	        return false;
	        
		} catch (Exception e) {
			// Any MQL failure here is rethrown without message text.
			throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, null, null, null); 
		}
	}

	private String getAutoName(Context context) throws ENONewAppException {
		try {
    		// An enforced name bypasses the generator entirely, so no counter number is consumed.
    		if (_enforcedName != null && !_enforcedName.isEmpty()) {
    			return _enforcedName;
    		}
			// Read the Change Request object generator settings, then get its next number
			String mql = "temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9";
			// The generator is looked up by type "eService Object Generator", name
			// "type_ChangeRequest" and an empty revision; "#" separates the output fields.
			String res = MqlUtil.mqlCommand(context, mql, true, "eService Object Generator", "type_ChangeRequest", "", "attribute[eService Retry Count]", "attribute[eService Retry Delay]", "attribute[eService Name Prefix]", "attribute[eService Name Suffix]",  "from[eService Number Generator].to.id","#");
			// The first three fields are skipped; positions 3 to 7 hold the five selected values
			// in the order of the select list. A missing generator gives a shorter array, whose
			// index error is caught and wrapped below.
			String[] resultSplit = res.split("#");
	        _log.trace("resultSplit is : {}",Arrays.asList(resultSplit));
	        String retryCount = resultSplit[3];
	        _log.trace("retryCount is : {}",retryCount);
	        String retryDelay = resultSplit[4];
	        _log.trace("retryDelay is : {}",retryDelay);
	        String prefix = resultSplit[5];
	        _log.trace("prefix is : {}",prefix);
	        String suffix = resultSplit[6];
	        _log.trace("suffix is : {}",suffix);
	        String boId = resultSplit[7];
	        _log.trace("counterId is : {}",boId);
	        
	        // The name is prefix + trimmed program output + suffix; for example, prefix "CR-",
	        // output "0000123" plus a newline and an empty suffix give "CR-0000123".
	        return prefix + MqlUtil.mqlCommand(context, "exec program $1 $2 $3 $4 dump", true, "eServicecommonGetNextNumber.tcl", retryCount, retryDelay, boId).trim() + suffix;
			
		} catch (Exception e) {
            throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, e.getMessage(),null,e.getMessage());
		}
		
    }

	/**
	 * Define the enforced Name
	 * 
	 * @param enforcedName
	 */
    public void setEnforcedName(String enforcedName) {
    	// Passing null or an empty string turns enforcement off, since both checks treat these as
    	// unset.
    	_enforcedName = enforcedName;
    }
    
    private BusinessObject createBusinessObject(Context context, CreateParameters createParameters) throws ENONewAppException {
        _log.trace("createBusinessObject starts");
        try {
	        try {
	        	// The RPE value IPMLCommandName is set only for the duration of create; the
	        	// finally block unsets it even when create throws.
	        	PropertyUtil.setGlobalRPEValue(context, "IPMLCommandName", "ChangeRequestGenericNew");
	            return createParameters.create(context);
	            
	        } catch (Exception ex) {
	            throw new ENONewAppException(ErrorCode.LEADING_APP_CREATE, ex.getMessage(),null,ex.getMessage());
	        } finally {
	        	PropertyUtil.unsetGlobalRPEValue(context, "IPMLCommandName");
	        }
		} catch (Exception e) {
            // Failures while setting or unsetting the RPE value are wrapped here with
            // LEADING_APP_INIT.
            throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, e.getMessage(),null,e.getMessage());
		}
    }

    private void finalizeChangeRequestCreation(Context context, BusinessObject createdChangeRequest, Map<String,Object> optionsParam) throws ENONewAppException {
        _log.trace("finalizeChangeRequestCreation starts");
        try {
            // Load the new Change Request
            ChangeRequest changeRequest = ChangeRequest.loadExistingChangeRequestFromDatabase(context, createdChangeRequest.getObjectId()); 
            // Runs first, before any Change Analysis or parent link is created.
            changeRequest.addSOVForOwner(context);
        
    		// Simple analysis type: create the Change Analysis
            CRAnalysisType crAnalysisType = changeRequest.getCRAnalysisType();
            // A Change Analysis is created only for the SIMPLE analysis type; other types get none
            // here.
            if ( crAnalysisType == CRAnalysisType.SIMPLE ) {
            	changeRequest.createChangeAnalysis(context, null);
            }
            
            // Parent and selected IDs are read the same way as in insertNewObject, defaulting to
            // empty lists.
            List<String> parentIDs = new ArrayList<String>();
            if(optionsParam != null) {
                if(optionsParam.get("parentPIDs") != null && (optionsParam.get("parentPIDs") instanceof List<?>) ) {
                    parentIDs = (List<String>) optionsParam.get("parentPIDs");
                }
            }
            _log.trace("parentIDs: {}", parentIDs);
            
            List<String> selectedIDs = new ArrayList<String>();
            if(optionsParam != null) {
                if(optionsParam.get("selectedIDs") != null && (optionsParam.get("selectedIDs") instanceof List<?>) ) {
                    selectedIDs = (List<String>) optionsParam.get("selectedIDs");
                }
            }
            _log.trace("selectedIDs: {}", selectedIDs);
            
            
            ChangeRequest parentChangeRequest = null;
            if (parentIDs != null && !parentIDs.isEmpty()) {
            	// Only the first parent is used: with parentPIDs [A, B], only A is loaded and
            	// connected, although retrieveConnections matches against both.
            	parentChangeRequest = ChangeRequest.loadExistingChangeRequestFromDatabase(context, parentIDs.get(0));
            }

            // Connect to parent change request, if any
            if (parentChangeRequest != null) {
            	parentChangeRequest.connectChildChangeRequest(context, changeRequest.getPhysicalId());
            }
            
            // Dispatch the selected elements of the parent as Impact Analysis of the child
            if (parentChangeRequest != null && selectedIDs != null && !selectedIDs.isEmpty()) {
            	// Dispatch needs both a parent and a non-empty selection; selected elements
            	// without a parent are ignored.
            	parentChangeRequest.internalDispatchImpactAnalysisToChildChangeRequest(context, selectedIDs, changeRequest);
            }
            
        } catch (Exception e) {
            throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, e.getMessage(),null,e.getMessage());
		}

    }

    private List<INavBusConnection> retrieveConnections(Context context, List<String> parentIDs, INavBusObject newCR) throws ENONewAppException{
        _log.trace("retrieveConnections starts from parentIDs: {}", parentIDs);
        try {
	        List<INavBusConnection> ret = new ArrayList<>();
	
	        INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();
	
	        // The physical id of the navigation object is used to open the same object as a
	        // BusinessObject for expansion.
	        String searchedPID = ((IOxIdentifiable)newCR).getOxid().getPhysicalid();
	        BusinessObject changeRequestBusObj = new BusinessObject(searchedPID);
	
	        StringList busSelect = new StringList();
	        busSelect.add("physicalid");
	        busSelect.add("id");
	
	        StringList relSelect = new StringList();
	        relSelect.add("physicalid");
	
	        // Expand the incoming relationships of the new Change Request
	        ExpandParams expandParam = ExpandParams.getParams();
	
	        expandParam.setRelPattern("*");
	        expandParam.setTypePattern("*");
	        expandParam.setBusSelects(busSelect);
	        expandParam.setRelSelects(relSelect);
	        // Only the "to" side is expanded, one level deep, so each result is a relationship
	        // pointing at the new Change Request, with the connected object as its target.
	        expandParam.setGetTo(true);
	        expandParam.setGetFrom(false);
	        expandParam.setRecurse((short) 1);
	        expandParam.setObjWhere("");
	        expandParam.setRelWhere("");
	        expandParam.setLimit((short) 0);
	        expandParam.setCheckHidden(false);
	        // Duplicates are suppressed, and the limit of 0 is passed together with a page size of
	        // 1024.
	        expandParam.setPreventDuplicates(true);
	        expandParam.setPageSize((short) 1024);
	        expandParam.setDerivedTypes(true);
	
	        ExpansionIterator changeOrderIterator = null;
	
	        try
	        {
	            changeOrderIterator = changeRequestBusObj.getExpansionIterator(context, expandParam);
	
	            // Keep the connections coming from the parent IDs
	            while (changeOrderIterator != null && changeOrderIterator.hasNext())
	            {
	            	RelationshipWithSelect relationshipWithSelect = (RelationshipWithSelect)changeOrderIterator.next();
	            	BusinessObjectWithSelect child = relationshipWithSelect.getTarget();
	                String boPhysicalId = child.getSelectData("physicalid");
	                _log.trace("boPhysicalId : {} ", boPhysicalId);
	                String boM1Id = child.getSelectData("id");
	                _log.trace("boM1Id : {} ", boM1Id);
	                // Parents may be given either as physical ids or as object ids, so both select
	                // values are compared; other incoming relationships are dropped.
	                if (parentIDs.contains(boPhysicalId) || parentIDs.contains(boM1Id)) {
	                	ret.add(busProvider.createNavBusConnection(context, relationshipWithSelect));
	                }
	            }
	        }
	        finally
	        {
	            // The iterator is closed in finally so it is released even when building a
	            // connection fails.
	            if (changeOrderIterator != null){
	            	changeOrderIterator.close();
	            }
	        }
	        _log.trace("ret : {} ", ret);
	        return ret;
		} catch (Exception e) {
            throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, e.getMessage(),null,e.getMessage());
		}
    }
    
	private void callActionCreateBusinessLogic(Context context, String type, ENONewBOProxy boProxy) throws ENONewAppException {
		try {
			
			IKweBRServices brServices = KweInterfacesServices.getBRServicesWithCache();
			// The PLMActionCreate rule is run only when hasOpening returns zero or more for the
			// type's dictionary entry.
			int hasRule = brServices.hasOpening(context, "PLMActionCreate", KweInterfacesServices.getKweDictionary().findType(context, type), null);
			if(hasRule >= 0) {
				_log.trace("security token role : {}", context.getRole());
				PLMSecurityToken plmSecurityToken = new PLMSecurityToken(context);
				// The rule context carries the user, role, project and organization taken from the
				// current security token.
				IKweInstance ctx = brServices.generateContext(context,"kweContext","PLMActionCreate", plmSecurityToken.getUserId(), plmSecurityToken.getRoleId(), plmSecurityToken.getProjectId(), plmSecurityToken.getOrganizationId()); 
				int ret = brServices.executeRuleService(context,"PLMActionCreate", boProxy.getProxy(), ctx);
				_log.trace("ret : {}", ret );
				// Any non-zero return counts as failure and aborts creation.
				if (ret != 0) {
					throw new Exception("PLMActionCreate Business Logic execution failure");
				}
				// A non-empty Message output from the rule also aborts creation, and its text
				// becomes the exception message.
				IKweValue msg = ctx.getValue(context, "Message");
				if (msg != null && msg.stringValue() != null && !msg.stringValue().isEmpty()) {
					throw new Exception(ctx.getValue(context, "Message").stringValue());
				}
			}
		} catch (Exception e) {
			throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, e.getMessage(),null,e.getMessage());
		} 
		
	}
	
	private Date formatDateFromString(Context context, String dueDateAsString) throws ENONewAppException{
		try {
			// Parsing goes through DateFormatUtil.parseGeneric, and any parse failure is wrapped
			// with LEADING_APP_INIT.
			return DateFormatUtil.parseGeneric(dueDateAsString);
		} catch (Exception e) {
            throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, e.getMessage(),null,e.getMessage());
		}
	}
	
}
