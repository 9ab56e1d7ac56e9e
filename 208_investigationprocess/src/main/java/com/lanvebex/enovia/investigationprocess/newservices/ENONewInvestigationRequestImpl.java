/*
 * Creates Investigation Request objects in two phases: createProxyForUIinitialization prepares a
 * client-side proxy, and createNewObject validates and stores it. The proxy phase defaults or
 * checks the type and fills an empty name through getAutoName. getAutoName returns _enforcedName
 * when setEnforcedName has set it, and otherwise asks the eService generator. createNewObject
 * scans the proxy's attributes for three planning dates, rejects past dates and inconsistent
 * pairs, then sets title, interfaces and revision. It creates the object together with a project
 * ownership grant inside a transaction helper, switches a creation expression on, and wraps the
 * result as a navigation object.
 */
package com.lanvebex.enovia.investigationprocess.newservices;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException.ErrorCode;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.unifiedchange.dictionary.InvestigationRequestCreatedExpression;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.Vault;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is used to override the general New Objects process with Investigation Request-specific operations
 * <li>It initialize automatically name and revision
 * <li>It assigns the default interfaces and policy to an Investigation Request
 *
 */
public class ENONewInvestigationRequestImpl extends ENONewApplicationAdapter {

	/**
	 * Logger
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
    /**
     * Enforced name.
     */
    String _enforcedName = null;

    /**
     * This override function is used to create an Investigation Request proxy to initialize on client side
     * <li>Check if param holds an object type different from Investigation Request
     * <li>Default type to Investigation Request
     * <li>Generate automatic name
     * @return the created proxy
     */
    @Override
    public ENONewBOProxy createProxyForUIinitialization(ENONewType param, ENONewOptions opt) throws ENONewAppException {
        _log.trace("createProxyForUIinitialization Investigation Request start");
        
        Context ctx = newContext.getContext();
        String type = param.getType();

        _log.trace("type : {}",type);
        
        // A missing or empty type becomes Investigation Request before the base class builds the
        // proxy. Any other type must be a kind of Investigation Request in the database, or the
        // call fails with LEADING_APP_INIT before any proxy exists.
        if(type == null || type.isEmpty()) {
            param.setType("Investigation Request");
        } else if(!isKindOfInvestigationRequest(type)) {
            throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, "Invalid Type", null, "Provided type is not a subtype of Investigation Request");
        }
        
        // The base adapter builds the proxy from the settled type. The basic values map is edited
        // and written back with setBasicValues so the generated name reaches the proxy.
        ENONewBOProxy resultProxy = super.createProxyForUIinitialization(param, opt);
        I3DXBOProxy dxProxy = resultProxy.getProxy();
        Map<String, String> basicVal = dxProxy.getBasicValues();
        
        // A name only gets generated when it is missing or empty, so a name the user already typed
        // survives. A FrameworkException from generation becomes MODELER_CREATE without its
        // original message.
        if(basicVal.get("name")==null || basicVal.get("name").isEmpty()) {
            //we need to generate autoname
            try {
                basicVal.put("name", getAutoName(ctx));
                dxProxy.setBasicValues(basicVal);
            } catch (FrameworkException e) {
                throw new ENONewAppException(ErrorCode.MODELER_CREATE, "Auto Name generation error", null, "Could not generate auto name");
            }
        }
        
        _log.trace("createProxyForUIinitialization Investigation Request end");
        
        return resultProxy;
    }

    /**
     * Create an Investigation Request from a Proxy
     * <li>Check the due and estimated dates
     * <li>Set the title, interfaces, policy and revision
     */
	public INavBusObject createNewObject(ENONewType param, ENONewBOProxy proxy, ENONewOptions opt) throws ENONewAppException {
        _log.trace("createNewObject Investigation Request start");
        
        Context ctx = newContext.getContext();
        
        Map<String, Object> paramMap = opt.getParam();
        
        CreateParameters createParameters = proxy.getCreateParameters();
        AttributeList attrList = createParameters.getAttributeList();
        Date cmpltDueDate = null;
        Date strtDateEstimated = null;
        Date cmpltDateEstimated = null;
        
        // Each attribute name is compared with three schema property names, which are looked up
        // again on every pass. Matching non-blank values are parsed and checked against today, and
        // the parsed dates are kept for the cross checks after the loop.
        for (Iterator iter = attrList.iterator(); iter.hasNext();) {
            Attribute attr = (Attribute) iter.next();
            String attrName = attr.getName();
            _log.trace("attributeName: {}", attrName);
            String attrValue = attr.getValue();
            _log.trace("attributeValue: {}", attrValue);
            
            //Due Date
            if(attrName.equals(PropertyUtil.getSchemaProperty(ctx,"attribute_AbstractInvestigationRequest.CompletionDateDue"))) {
            	if(attrValue != null && !attrValue.isBlank()) {
            		// Today is local midnight in the JVM default time zone, and before() is
            		// strict. A value parsed to midnight today passes, while any moment of
            		// yesterday fails.
            		Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
	            	String dueDateAsString = attrValue;
	            	_log.trace("dueDateAsString: {}", dueDateAsString);
	            	cmpltDueDate = formatDateFromString(ctx, dueDateAsString);
	            	if(cmpltDueDate.before(currentDate)) {
	            		// The same localized notice text is used as both message and detail of the
	            		// exception.
	            		throw new ENONewAppException(ErrorCode.LEADING_APP_CREATE,
	            				EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", 
	            	                  ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"), 
	                            null, EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", 
	            	                  ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast"));
	            		
	            	}
            	}
               
            } 
            
            //Estimated Completion Date
            if(attrName.equals(PropertyUtil.getSchemaProperty(ctx,"attribute_AbstractInvestigationRequest.CompletionDateEstimated"))
            		&& attrValue != null && !attrValue.isBlank()) {
            	// Like the due date, a blank estimated completion value is allowed and leaves
            	// cmpltDateEstimated null.
            	Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
                String estimCompleteDateAsString = attrValue;
                _log.trace("estimatedCompletionDateAsString: {}", estimCompleteDateAsString);
                // A value that cannot be parsed makes formatDateFromString throw LEADING_APP_INIT,
                // ending the scan at the first bad date.
                cmpltDateEstimated = formatDateFromString(ctx, estimCompleteDateAsString);
                if(cmpltDateEstimated.before(currentDate)) {
                	throw new ENONewAppException(ErrorCode.LEADING_APP_CREATE, EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", 
          	                  ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetInThePast"), 
                            null, EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", 
          	                  ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetInThePast"));
                }
             } 
            
            //Estimated Start Date
            if(attrName.equals(PropertyUtil.getSchemaProperty(ctx,"attribute_AbstractInvestigationRequest.StartDateEstimated"))
            		&& attrValue != null && !attrValue.isBlank()) {
            	// A blank estimated start date is allowed and leaves strtDateEstimated null;
            	// otherwise it is compared against today at local midnight.
            	Date currentDate = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
                String estimStartDateAsString = attrValue;
                _log.trace("estimatedStartDateAsString: {}", estimStartDateAsString);
                // The start date gets the same past-date rule as the other two dates. It is also
                // kept for both cross checks below, so a bad start date fails here before either
                // comparison runs.
                strtDateEstimated = formatDateFromString(ctx, estimStartDateAsString);
                if(strtDateEstimated.before(currentDate)) {
                	throw new ENONewAppException(ErrorCode.LEADING_APP_CREATE, 
          	                EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", 
          	                ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.StartDateSetInThePast"), 
                            null, EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", 
          	                ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.StartDateSetInThePast"));
                }
             } 
        }
        
        //Check if DueDate is set before EstimatedStartDate
        if(cmpltDueDate != null && strtDateEstimated != null) { 
        	// The cross checks run after the loop because the attributes can come in any order.
        	// Each check is skipped unless both dates were given. For example, due on day 5 with
        	// estimated start on day 7 fails, and equal values pass because before() is strict.
        	if(cmpltDueDate.before(strtDateEstimated)) {
                throw new ENONewAppException(ErrorCode.LEADING_APP_CREATE, EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", 
          	                  ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate"), 
                                null, EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", 
          	                  ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate"));
            }
        }
        
        //Check if EstimatedCompletionDate is set before EstimatedStartDate
        if(cmpltDateEstimated != null && strtDateEstimated != null) { 
        	// Estimated completion must not precede estimated start. The due date and the
        	// estimated completion date are never compared with each other.
        	if(cmpltDateEstimated.before(strtDateEstimated)) {
                throw new ENONewAppException(ErrorCode.LEADING_APP_CREATE,  EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", 
          	                  ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate"), 
                                null, EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", 
          	                  ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate"));
            }
        }

        //set the Title
        ECMExternalAPIUtils.initializeAttribute(attrList, "Title", createParameters.getName());
        
        // The Title set just above comes from the name in the create parameters, which is either
        // the generated name or one entered by the user. Two interfaces are then added to the
        // proxy's own interface list: change update stamps and the Investigation Request business
        // state definition.
        BusinessInterfaceList bil = createParameters.getInterfaceList();
        bil.add(new BusinessInterface("Change Update Stamps", new Vault("")));
        _log.trace("Change stamps set");
        bil.add(new BusinessInterface("Investigation Request Business State Define", new Vault("")));
        _log.trace("business interface set");
        
        String defaultPolicy = createParameters.getPolicy();
        _log.trace("defaultPolicy : {}", defaultPolicy);
        if ((defaultPolicy == null) || defaultPolicy.equals("Investigation Request")) {  
            createParameters.setPolicy("Investigation Request");
            _log.trace("policy set");
        }
        
        String defaultRevision = createParameters.getRevision();
        _log.trace("defaultRevision : {}", defaultRevision);
        // Any revision other than - is replaced by -, so the client cannot choose one.
        if ((defaultRevision == null) || (!defaultRevision.equals("-"))) {
            createParameters.setRevision("-");
            _log.trace("revision set");
        }
        
        BusinessObject outputIR = null; 
        
        //Create the object and grant read ownership to the user's project
        try {
        	// Creation and the ownership grant run inside one function given to
        	// ECMUtils.execFunctionWithTransactionData under the IRModeler label. The grant needs
        	// the object id that create returns, and the helper's result is cast back to the
        	// BusinessObject the lambda returned.
        	outputIR = (BusinessObject) ECMUtils.execFunctionWithTransactionData(ctx, "IRModeler", "TRUE", () -> {
        		BusinessObject businessObj = createParameters.create(ctx);
        		String currentUser = ctx.getUser();
        		// The grantee is the user name followed by _PRJ; for example, user u1 gives
        		// u1_PRJ. That project receives an ownership entry on the new object with
        		// Owner_Access and the read and show access named below.
        		String targetPerson = currentUser + "_PRJ";
        		String ownerAccessMask = "Owner_Access";
        		String READACCESS = "read";
        		String isForGranting = "show";
        		MqlUtil.mqlCommand(ctx, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, 
        				businessObj.getObjectId(), "-", targetPerson, ownerAccessMask, READACCESS, isForGranting);
        		return businessObj;
            });
        	
        	// The creation expression is set to true only when it exists and is not already true.
        	// It runs inside the same try block, so a failure here is also reported as
        	// Investigation Request creation failed.
        	final InvestigationRequestCreatedExpression expr = InvestigationRequestCreatedExpression.getInstance();

            if(!expr.expressionIsTrue(ctx)) {
            	if ( expr.expressionExists(ctx)) {
                    expr.setExpression(ctx, "true");
                }
            }
            
        }catch (Exception e) {
            // Any exception from the helper, the ownership command or the expression update
            // becomes LEADING_APP_CREATE carrying the cause's message.
            throw new ENONewAppException(ErrorCode.LEADING_APP_CREATE, "Investigation Request creation failed", null, e.getMessage());
        }
        
        _log.trace("object created");

        try {
            INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
            _log.trace("createNewObject Investigation Request end");
            // The created business object is wrapped by the platform navigation provider. A
            // failure there is reported separately as Investigation Request init failed.
            return provider.createNavBusObject(newContext.getContext(), outputIR);
        } catch(Exception e) {
            throw new ENONewAppException(ErrorCode.LEADING_APP_CREATE, "Investigation Request init failed", null, e.getMessage());
        }
	}

	
	/**
	 * check if type provided is a subtype of investigation request
	 * @param typeName
	 * @return boolean
	 * @throws ENONewAppException
	 */
	private boolean isKindOfInvestigationRequest(final String typeName) throws ENONewAppException {
	    String result = null;
	    try {
	        // Asks the database whether typeName is a kind of Investigation Request. Any output
	        // not containing TRUE, including null, counts as false, and a query failure is
	        // reported as LEADING_APP_INIT.
	        result = MqlUtil.mqlCommand(newContext.getContext(), "list type $1 select $2 dump", true, typeName, "kindof[Investigation Request]");
	    } catch (FrameworkException e) {
	        throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, "Query error", null, "Cannot connect to database");
	    }
	    
	    //result can be "TRUE" or "FALSE"
	    return result != null && result.contains("TRUE");
	}

    /**
     * Return the enforced name if any, otherwise an automatic Investigation Request name
     * built from the eService Object Generator (prefix + next number + suffix)
     * @param ctx
     * @return the name
     * @throws FrameworkException
     */
    private String getAutoName(Context ctx) throws FrameworkException  {
        // A non-empty enforced name skips both the generator query and the number request. An
        // empty value counts as unset.
        if(_enforcedName != null && !_enforcedName.isEmpty()) 
            return _enforcedName;

        String mql = "temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9";
        // Queries the eService Object Generator for type_InvestigationRequest, selecting retry
        // count, retry delay, name prefix, name suffix and the connected number generator's id,
        // with fields separated by #.
        String nameFormat = MqlUtil.mqlCommand(ctx, mql, true, "eService Object Generator", "type_InvestigationRequest", "",
                "attribute[eService Retry Count]", "attribute[eService Retry Delay]", "attribute[eService Name Prefix]", "attribute[eService Name Suffix]",
                "from[eService Number Generator].to.id", "#");   

        //result value layout: "type#name#revision#retryCount#retryDelay#prefix#suffix#counterId"
        String[] resultSplit = nameFormat.split("#");
        
        _log.trace("resultSplit is : {}", Arrays.asList(resultSplit));

        // Entries 0 to 2 are the queried object's type, name and revision and are skipped.
        // String.split drops trailing empty fields, so an empty last field leaves fewer than eight
        // entries, and index 7 then throws ArrayIndexOutOfBoundsException, which the caller's
        // FrameworkException catch does not handle.
        String retryCount 			= resultSplit[3];
        _log.trace("retryCount is : {}", retryCount);
        String retryDelay 			= resultSplit[4];
        _log.trace("retryDelay is : {}", retryDelay);
        String prefix 				= resultSplit[5];
        _log.trace("prefix is : {}", prefix);
        String suffix 				= resultSplit[6];
        _log.trace("suffix is : {}", suffix);
        String eServiceNumberGenerator 				= resultSplit[7];
        _log.trace("counterId is : {}", eServiceNumberGenerator);

        //then retrieve the new value from number generator
        String newValue = MqlUtil.mqlCommand(ctx, "exec program $1 $2 $3 $4 dump", true,
                "eServicecommonGetNextNumber.tcl", retryCount, retryDelay, eServiceNumberGenerator);

        // The generator output is trimmed before joining. For example, prefix IR-, output 00007
        // followed by a newline, and an empty suffix give IR-00007.
        return prefix + newValue.trim() + suffix;
    }
    
    /**
     * Set an enforced name not to be overriden when using default generation mecanism
     * @param name
     */
    public void setEnforcedName(String name) {
        // Takes effect only for later proxy initializations whose name is still empty; null or an
        // empty string turns generation back on.
        _enforcedName = name;
    }
    
    /**
     * Parses with DateFormatUtil.parseGeneric. Any parser exception becomes LEADING_APP_INIT, with
     * the parser's message used as both message and detail, so the date checks never see a null
     * Date.
     */
    private Date formatDateFromString(Context ctx, String dateTime)
			throws ENONewAppException {
		try {
			return DateFormatUtil.parseGeneric(dateTime);
		} catch (Exception e) {
			throw new ENONewAppException(ErrorCode.LEADING_APP_INIT, e.getMessage(), null, e.getMessage());
		}
	}
}
