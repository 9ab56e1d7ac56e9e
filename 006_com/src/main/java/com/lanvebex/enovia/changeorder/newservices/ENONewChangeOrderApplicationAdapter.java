/*
 * Creates Change Order objects for a create-content flow, from a UI proxy through to the database
 * and the links to their parents. createProxyForUIinitialization checks that the requested type
 * derives from Change Order and fills in a name. insertNewObject then calls createNewObject, which
 * sets a default Title, rejects past due dates, runs the PLMActionCreate rule, creates the object
 * and links it to the parents named in the "parentPIDs" option. retrieveConnections finally
 * returns the relationships between the new object and those parents. The _enforcedName field, set
 * through setEnforcedName, is the only state kept between calls and overrides the generated name.
 */
package com.lanvebex.enovia.changeorder.newservices;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.changerequestitf.factory.XChangeRequestFactory;
import com.lanvebex.enovia.changerequestitf.service.IXChangeRequestServices;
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

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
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

public class ENONewChangeOrderApplicationAdapter extends ENONewApplicationAdapter{
	
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");
	/**
	 * When non-empty, this name replaces any name in the proxy; null or empty lets the object
	 * generator supply one.
	 */
	String _enforcedName = null;

    @Override
	public ENONewBOProxy createProxyForUIinitialization(ENONewType type, ENONewOptions options) throws ENONewAppException {
	    _log.trace("createProxyForUIinitialization Change Order start");
		Context context = newContext.getContext();
		String typeName = type.getType();
		_log.trace("type : {}", typeName);
		// An empty type defaults to Change Order before the kind-of check, but the error message
		// below still shows the original value.
		if(typeName == null || typeName.isEmpty())
			type.setType("Change Order");
		if (!isKindOfChangeOrder(type.getType())) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, "Invalid Type", null,"Type "+typeName+" is not a subtype of 'Change Order'");
		}
		ENONewBOProxy proxy = super.createProxyForUIinitialization(type, options);
		I3DXBOProxy boProxy = proxy.getProxy();
		Map basicValues = boProxy.getBasicValues();
	    // set name
		if((this._enforcedName != null && !this._enforcedName.isEmpty()) || basicValues.get("name") == null || ((String)basicValues.get("name")).isEmpty()) {
		    basicValues.put("name", getAutoName(context));
		    boProxy.setBasicValues(basicValues);
		}
		_log.trace("createProxyForUIinitialization Change Order end");
		return proxy;
	}
	
    /**
     * Creates the object, then returns only the relationships that join it to the ids listed under
     * "parentPIDs"; with no such option the list stays empty, so nothing is returned.
     */
    public List<INavBusConnection> insertNewObject(ENONewType type, ENONewBOProxy proxy, ENONewOptions options) throws ENONewAppException {
	    _log.trace("insertNewObject for Change Order start");
	    INavBusObject busObject = createNewObject(type,proxy,options);
	    List<String> parentIds = new ArrayList<>();
		Map<String, Object> param = options.getParam();
		// Only a List value is taken; any other value leaves parentIds empty.
		if (param != null && param.get("parentPIDs") != null && param.get("parentPIDs") instanceof List<?>)
			parentIds = (List<String>) param.get("parentPIDs");
	    _log.trace("insertNewObject for Change Order ends");
	    return retrieveConnections(this.newContext.getContext(),parentIds,busObject);
	}
	
	/* ------------- Proxy to Back-End Objects Creation ----------- */
	public INavBusObject createNewObject(ENONewType type, ENONewBOProxy proxy, ENONewOptions options) throws ENONewAppException {
		_log.trace("createNewObject for Change Order start");
		Context context = this.newContext.getContext();
		HashMap<String, Object> param = options.getParam();
		_log.trace("options: {}", param);
		matrix.db.CreateParameters setCreateParam = proxy.getCreateParameters();
		// The attribute loop does two things: it notes whether a non-empty Title was given and it
		// checks the estimated completion date.
		boolean isTitleProvided = false;
        // check Title
		AttributeList setAttributeList = setCreateParam.getAttributeList();
		for(Attribute attr : setAttributeList){
		    String attributeName = attr.getName();
		    _log.trace("attributeName: {}",attributeName);
		    String attributeValue = attr.getValue();
		    _log.trace("attributeValue: {}",attributeValue);
		    if(attributeName.equals("Title") && !attr.getValue().isEmpty())
		        isTitleProvided = true;
		    // The schema property turns the symbolic name into the real attribute name, so the
		    // comparison uses the name as stored in the create parameters.
		    if(attributeName.equals(PropertyUtil.getSchemaProperty(context,"attribute_EstimatedCompletionDate"))
		            && attributeValue != null && !attributeValue.isBlank()){
		        // Today at local midnight is the limit, so any time today passes and only an
		        // earlier day is rejected with the localized notice.
		        Date date = Date.from(LocalDate.now()
		            .atStartOfDay(ZoneId.systemDefault())
		            .toInstant());
                String dueDateAsString = attributeValue;
                _log.trace("dueDateAsString: {}",dueDateAsString);
		        // A value the parser cannot read throws from formatDateFromString and stops the
		        // creation before anything is written.
		        Date dueDate = formatDateFromString(context,dueDateAsString);
		        if(dueDate.before(date))
					throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE,
						    EnoviaResourceBundle.getProperty(context,
						            "emxEnterpriseChangeMgtStringResource",
						            context.getLocale(),
						            "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"),
							null,
							EnoviaResourceBundle.getProperty(context,
						            "emxEnterpriseChangeMgtStringResource",
						            context.getLocale(),
						            "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"));
		    }
		}
		_log.trace("isTitleProvided: {}",isTitleProvided);
		// assign default title
		if(!isTitleProvided) {
			setAttributeList.add(new Attribute(new AttributeType("Title"), setCreateParam.getName()));
		}
		// fire the Action Create Business Logic
	    callActionCreateBusinessLogic(context, type.getType(), proxy);
	    BusinessObject bObject = createBusinessObject(context, setCreateParam);
	    // post-creation behavior
	    finalizeChangeOrderCreation(context,bObject,param);
	    try {
	    	// The caller receives a navigation object wrapping the new business object; provider
	    	// errors become LEADING_APP_CREATE.
	    	return NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, bObject);
		} catch (Exception ex) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, ex.getMessage(), null,ex.getMessage());
		}
	}
	
    /******************** Local functions **************************/
    
    
    // check if type is kind-of Change Order
    private boolean isKindOfChangeOrder(String type) throws ENONewAppException {
        // Asks MQL whether the type's kindof flag for Change Order is TRUE; an empty or FALSE
        // answer gives false, and an MQL error gives an exception with no message.
        String check;
        try {
            check = "kindof["+PLMJUnifiedChangeUtils.getType_ChangeOrder(this.newContext.getContext())+"]";
            String expression = "list type $1 select $2 dump";
            String result = MqlUtil.mqlCommand(this.newContext.getContext(),expression, true, new String[] {type, check});
            if (result != null && result.contains("TRUE"))
                return true;
            return false;
        } catch (Exception ex) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, null, null,null);
        }
    }

    // compute the name from the Change Order object generator, unless a name is enforced
    private String getAutoName(Context context) throws ENONewAppException {
        try {
            if(this._enforcedName != null && !this._enforcedName.isEmpty()) {
                return this._enforcedName;
            }
		    // Reads the Change Order object generator with the dump separator '#'; the first three
		    // fields are type, name and revision, so the selected values start at index 3.
		    String query = "temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9";
		    String result = MqlUtil.mqlCommand(context,query, true, "eService Object Generator", "type_ChangeOrder", "", "attribute[eService Retry Count]",
		            "attribute[eService Retry Delay]","attribute[eService Name Prefix]","attribute[eService Name Suffix]",
		                "from[eService Number Generator].to.id","#");
		    // For a result such as type#name#rev#3#5#CO-##id, index 5 is "CO-", index 6 is the
		    // empty suffix and index 7 the counter id, because split keeps interior empty fields.
		    String resultSplit[] = result.split("#");
		    _log.trace("resultSplit is : {}",Arrays.asList(resultSplit));
		    String strRetryCount = resultSplit[3];
		    _log.trace("retryCount is : {}",strRetryCount);
		    String strRetryDelay = resultSplit[4];
		    _log.trace("retryDelay is : {}",strRetryDelay);
		    String prefix = resultSplit[5];
		    _log.trace("prefix is : {}",prefix);
		    String suffix = resultSplit[6];
		    _log.trace("suffix is : {}",suffix);
		    String counterId = resultSplit[7];
		    _log.trace("counterId is : {}",counterId);
		    query = "exec program $1 $2 $3 $4 dump";
		    // The number program gets the retry count, retry delay and counter id; its trimmed
		    // output placed between prefix and suffix gives, for instance, "CO-" + "0000012" =
		    // "CO-0000012".
		    result = MqlUtil.mqlCommand(context,query, true, "eServicecommonGetNextNumber.tcl", strRetryCount, strRetryDelay, counterId);
		    String number = result.trim();
		    return prefix + number + suffix;
		} catch (Exception ex) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null,ex.getMessage());
		}
    }
    // set name
    public void setEnforcedName(String name) {
        this._enforcedName = name;
    }

    private BusinessObject createBusinessObject(Context iContext, CreateParameters setCreateParam) throws ENONewAppException {
        _log.trace("createBusinessObject starts");
        try {
            try {
                // The global RPE value names the command while the create runs, and the finally
                // block removes it so it does not stay in the context for later commands.
                PropertyUtil.setGlobalRPEValue(iContext, "IPMLCommandName", "ChangeOrderGenericNew");
                return setCreateParam.create(iContext); // can throw exception
            } catch (Exception ex) {
                throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, ex.getMessage(), null,ex.getMessage());
            } finally {
                PropertyUtil.unsetGlobalRPEValue(iContext, "IPMLCommandName");
            }
        } catch (Exception ex) {
			// The outer catch also catches the inner wrapper, so callers see LEADING_APP_INIT even
			// when the create itself failed.
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null,ex.getMessage());
        }
    }

    private void finalizeChangeOrderCreation(Context iContext, BusinessObject bObject, Map<String, Object> iParamMap) throws ENONewAppException {
        _log.trace("finalizeChangeOrderCreation starts");
        try {
            // The newly created object is reloaded as a ChangeOrder so its physical id can be
            // passed to the parents' link calls.
            ChangeOrder createdChangeOrder = ChangeOrder.loadExistingChangeOrderFromDatabase(iContext, bObject.getObjectId());
		    // retrieve list parentIds
		    List<String> parentIds = new ArrayList<>();
            
			if (iParamMap != null && iParamMap.get("parentPIDs") != null && iParamMap.get("parentPIDs") instanceof List<?>)
				parentIds = (List<String>) iParamMap.get("parentPIDs");
			_log.trace("parentIDs: {}",parentIds);
            // Each parent is sorted by three kind-of flags and its physical id, read in one select
            // per parent.
            if(parentIds != null && !parentIds.isEmpty()) {
                StringList selectables = new StringList();
                String selectable = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeRequest(iContext) + "]";
                String selectableAnalysis = "type.kindof[" + PLMJUnifiedChangeUtils.getType_AbstractChangeAnalysis(iContext) + "]";
                String selectableCO = "type.kindof[" + PLMJUnifiedChangeUtils.getType_ChangeOrder(iContext) + "]";
                
                selectables.add(selectable);
                selectables.add(selectableAnalysis);
                selectables.add(selectableCO);
                selectables.add("physicalid");
                // loop on parentIds
                for(int i=0; i<parentIds.size();i++) {
                    // Get the object
                    _log.trace("current parent id: {}",parentIds.get(i));
                    BusinessObject boRequest = new BusinessObject(parentIds.get(i));
                    BusinessObjectWithSelect bo = null;
                    bo = boRequest.select(iContext, selectables, false);
                    String isKindOfRequest = bo.getSelectData(selectable);
                    _log.trace("kindOfChangeRequest: {}",isKindOfRequest);
                    String isKindOfAnalysis = bo.getSelectData(selectableAnalysis);
                    _log.trace("kindOfChangeAnalysis: {}",isKindOfAnalysis);
                    String isKindOfCO = bo.getSelectData(selectableCO);
                    _log.trace("kindOfChangeOrder: {}",isKindOfCO);
                    String boId = bo.getSelectData("physicalid");
                    _log.trace("physicalid: {}",boId);
                    // Checks run in order Change Request, Change Analysis, Change Order; the first
                    // TRUE decides, and a parent matching none is skipped with no error.
                    if (isKindOfRequest != null && isKindOfRequest.equalsIgnoreCase("TRUE")) { // if request
                        BusinessObject boChangeRequest = new BusinessObject(boId);
                        // create a Change Request Factory and retrieve right data from DataBase
                        IXChangeRequestServices requestFactory = XChangeRequestFactory.createChangeRequestFactory();
                        // The new Change Order is added to the request as an implementing change,
                        // identified by its physical id.
                        var linkedChangeRequest = requestFactory.retrieveChangeRequestFromDatabase(iContext, boChangeRequest);
                        // Link the created CO
                        linkedChangeRequest.addImplementingChangeFromIdentifier(iContext, createdChangeOrder.getPhysicalId());
                    } else if (isKindOfAnalysis != null && isKindOfAnalysis.equalsIgnoreCase("TRUE")) { // if Analysis
                    	BusinessObject boChangeRequest = new BusinessObject(boId);
                        // create a Change Request Factory and retrieve right data from DataBase
                        IXChangeRequestServices requestFactory = XChangeRequestFactory.createChangeRequestFactory();
                        // A Change Analysis parent is read through the same factory and gets the
                        // new Change Order as an implementing change too.
                        var linkedChangeAnalysis = requestFactory.retrieveChangeAnalysisFromDatabase(iContext, boChangeRequest);
                        // Link the created CO
                        linkedChangeAnalysis.addImplementingChangeFromIdentifier(iContext, createdChangeOrder.getPhysicalId());
                    } else if(isKindOfCO != null && isKindOfCO.equalsIgnoreCase("TRUE")) {  // if CO
                        // A Change Order parent gets the new one as a child Change Order.
                        ChangeOrder parentCO = new ChangeOrder(iContext,boId);
                        parentCO.addChangeOrder(iContext, createdChangeOrder.getPhysicalId());
                    }
                }
            }
            // This runs for every created Change Order, with or without parents, and sets the
            // applicability expression to an empty string.
            createdChangeOrder.setApplicabilityExpression(iContext, "", true);
        } catch (Exception ex) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null,ex.getMessage());
        }
    }

	private List<INavBusConnection> retrieveConnections(Context context, List<String> parentIDs, INavBusObject iNavBusObject) throws ENONewAppException {
		_log.trace("retrieveConnections starts from parentIDs: {}",parentIDs);
		try {
			List<INavBusConnection> ret = new ArrayList<>();
			INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
			// The expansion starts from the new object's physical id taken from its navigation
			// identifier.
			String strId = ((IOxIdentifiable) iNavBusObject).getOxid().getPhysicalid();
            BusinessObject bo = new BusinessObject(strId);
            ExpansionIterator busExpansionIter = null;
			StringList objectSelects = new StringList();
			objectSelects.add("physicalid");
			objectSelects.add("id");
			StringList relationshipSelects = new StringList();
			relationshipSelects.add("physicalid");
            ExpandParams expandParams = ExpandParams.getParams();
            // The settings expand one level, over all relationship and object types including
            // derived ones, following only relationships that come in to the new object, with
            // duplicates removed.
            expandParams.setRelPattern("*");
            expandParams.setTypePattern("*");
            expandParams.setBusSelects(objectSelects);
            expandParams.setRelSelects(relationshipSelects);
            expandParams.setGetTo(true);
            expandParams.setGetFrom(false);
            expandParams.setRecurse((short) 1);
            expandParams.setObjWhere("");
            expandParams.setRelWhere("");
            expandParams.setLimit((short) 0);
            expandParams.setCheckHidden(false);
            expandParams.setPreventDuplicates(true);
            expandParams.setPageSize((short) 1024);
            expandParams.setDerivedTypes(true);
            try {
                busExpansionIter = bo.getExpansionIterator(context, expandParams);
                while(busExpansionIter != null && busExpansionIter.hasNext()) {
                	RelationshipWithSelect boRelWSel = (RelationshipWithSelect) busExpansionIter.next();
					BusinessObjectWithSelect otherEnd = boRelWSel.getTarget();
					String boPhysicalId = otherEnd.getSelectData("physicalid");
					_log.trace("boPhysicalId : {} ",boPhysicalId);
					String boM1Id = otherEnd.getSelectData("id");
					_log.trace("boM1Id : {} ",boM1Id);
					// A parent may be given by physical id or by object id, so both selected ids
					// of the other end are tested.
					if(parentIDs.contains(boPhysicalId) || parentIDs.contains(boM1Id))
						ret.add(navBusProvider.createNavBusConnection(context,boRelWSel));
                }
            }finally{
                // The iterator is closed even when reading a relationship fails, before the error
                // is wrapped as LEADING_APP_INIT.
                if(busExpansionIter != null){
                    busExpansionIter.close();
                }
            }
			_log.trace("ret : {} ",ret);
			return ret;
		} catch (Exception ex) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null,ex.getMessage());
		}
	}

    private void callActionCreateBusinessLogic(Context context, String type, ENONewBOProxy proxy) throws ENONewAppException {
        try {
            IKweBRServices brAPI = KweInterfacesServices.getBRServicesWithCache();
            var dictionary = KweInterfacesServices.getKweDictionary();
            String ruleName = "PLMActionCreate";
            var kweType = dictionary.findType(context, type);
            // A negative hasOpening result means no PLMActionCreate opening is defined for this
            // type, so creation goes on without running a rule.
            if(brAPI.hasOpening(context, ruleName, kweType, null) >= 0) {
                _log.trace("security token role : {}",context.getRole());
                PLMSecurityToken securityToken = new PLMSecurityToken(context);
                // The rule context carries the user, role, project and organization ids of the
                // current security token.
                IKweInstance kweContext = brAPI.generateContext(context, "kweContext", ruleName,
                    securityToken.getUserId(),
                    securityToken.getRoleId(),
                    securityToken.getProjectId(),
                    securityToken.getOrganizationId());
                int ret = brAPI.executeRuleService(context, ruleName, proxy.getProxy(), kweContext);
                _log.trace("ret : {}",ret);
                // A non-zero return code fails the creation, and so does a non-empty Message value
                // set by the rule, whose text becomes the error message.
                if (ret != 0)
                    throw new Exception(ruleName + " Business Logic execution failure");
                else {
                    IKweValue value = kweContext.getValue(context, "Message");
                    if (value != null && value.stringValue() != null && !value.stringValue().isEmpty()) {
                        throw new Exception(kweContext.getValue(context, "Message").stringValue());
                        }
                    }
                }
            } catch(Exception ex){
				throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null,ex.getMessage());
            }
    }

    /******************** Local Functions **************************/
    private Date formatDateFromString(Context context, String value) throws ENONewAppException {
        try {
            // Parse errors are rethrown as LEADING_APP_INIT carrying the parser's message, which
            // createNewObject passes on to the caller.
            return DateFormatUtil.parseGeneric(value);
        } catch (Exception ex) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, ex.getMessage(), null,ex.getMessage());
        }
    }
}
