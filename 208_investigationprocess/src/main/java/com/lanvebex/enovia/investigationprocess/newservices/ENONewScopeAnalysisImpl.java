/*
 * Creates Scope Analysis business objects under an existing Investigation Request.
 * createProxyForUIinitialization settles the object type and fills an automatic name, using either
 * a name set through setEnforcedName or one drawn from the number generator. The three-argument
 * createNewObject reads the investigation id and an optional reported-against URI from the option
 * parameters, loads both, and hands them to the five-argument overload. That overload locks and
 * checks the request, validates the planned dates and forces the interfaces, policy and revision.
 * It then calls a JPO with an ECMScopeCreationArguments holder and wraps the scope stored in that
 * holder's createdScope field as a navigation object.
 */
package com.lanvebex.enovia.investigationprocess.newservices;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequestComplex;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;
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
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.JPO;
import matrix.db.Vault;
import matrix.util.DateFormatUtil;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENONewScopeAnalysisImpl extends ENONewApplicationAdapter {
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	/**
	 * When non-null and non-empty, getAutoName returns this value and skips the number generator
	 * entirely; it stays null until setEnforcedName is called and then holds for every later proxy
	 * this instance initializes.
	 */
	String _enforcedName = null;

	@Override
	public ENONewBOProxy createProxyForUIinitialization(ENONewType iNewType, ENONewOptions iCreateContext) throws ENONewAppException {
		_log.trace("createProxyForUIinitialization Scope Analysis start");
		Context ctx = newContext.getContext();
		
		String objectType = iNewType.getType();
		_log.trace("type : {}", objectType);
		// A null or empty type falls back to "Scope Analysis". Any other type must answer TRUE to
		// the kindof query, or initialization fails with LEADING_APP_INIT. This runs before the
		// super call so the proxy is built for the settled type.
		if(objectType == null || objectType.isEmpty()) {
			iNewType.setType("Scope Analysis");
		}
		else if(!isKindOfScopeAnalysis(objectType)) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, "Invalid Type",null,"Provided type is not a subtype of Scope Analysis");
		}
		ENONewBOProxy proxy = super.createProxyForUIinitialization(iNewType, iCreateContext);
		
		I3DXBOProxy scopeAnalysisProxy = proxy.getProxy();
		Map<String, Object> basicMap = scopeAnalysisProxy.getBasicValues();

		// Only a missing or empty name is replaced, so a caller-supplied name survives. The edited
		// map is written back with setBasicValues so the proxy carries the generated name.
		if(basicMap.get("name") == null || ((String)basicMap.get("name")).isEmpty()) {
			try {
				basicMap.put("name", getAutoName(ctx));
				scopeAnalysisProxy.setBasicValues(basicMap);
			} catch (FrameworkException err) {
				// The FrameworkException is replaced by a MODELER_CREATE error, and its own
				// message is not carried over.
				throw new ENONewAppException(ENONewAppException.ErrorCode.MODELER_CREATE, "Auto Name generation error" ,null,"Could not generate auto name");
			}
		}
		
		_log.trace("createProxyForUIinitialization Scope Analysis end");
		return proxy;
	}
	
	public INavBusObject createNewObject(ENONewType iNewType, ENONewBOProxy iNewInstanceProxy, ENONewOptions iCreateContext) throws ENONewAppException {
		_log.trace("createNewObject Scope Analysis 3 Arguments start");
		Context ctx = newContext.getContext();
		Map<String,Object> param = iCreateContext.getParam();
		ReportedAgainst ra = null;
		InvestigationRequest ir;
		
		// The parameter map must hold investigationPid as a String; an absent map, absent key or
		// non-String value all reject creation, because a scope analysis needs a parent request.
		if(param == null || param.get("investigationPid") == null || !(param.get("investigationPid") instanceof String)) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.NULL_ATTRIBUTE_NAME, "No Investigation pid",null,"Scope Analysis must be created under an Investigation Request");
		}
		String idInv = (String) param.get("investigationPid");
		_log.trace("parentPid : {}", idInv);
		try {
			// Any failure while loading the request, whatever its type, is reported as the same
			// MODELER_CREATE error.
			ir = InvestigationRequestComplex.loadExistingInvestigationRequest(newContext.getContext(),idInv);
		} catch (Exception err) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.MODELER_CREATE, "Unaccessible Investigation Request",null,"Investigation Request provided cannot be loaded");
		}
		
		// The reported-against link is optional: with no URI, ra stays null and the object is
		// created without it. A URI that resolves to nothing fails creation rather than quietly
		// dropping the link.
		if(param != null && param.get("reportedAgainstURI") != null && param.get("reportedAgainstURI") instanceof String) {
			String reportedAgainstURI = (String) param.get("reportedAgainstURI");
			_log.trace("reportedAgainstURI : {}", reportedAgainstURI);
			try {
				ra = ir.getReportedAgainst(ctx, new XReportedAgainstKey(reportedAgainstURI));
			} catch (Exception err) {
				throw new ENONewAppException(ENONewAppException.ErrorCode.MODELER_CREATE, "Unaccessible Investigation Request",null,"Cannot retrieve Reported Against from Investigation Request");
			}
			if(ra == null) {
				throw new ENONewAppException(ENONewAppException.ErrorCode.MODELER_CREATE, "Unaccessible Investigation Request",null,"Cannot retrieve Reported Against from Investigation Request");
			}
		}
		
		return createNewObject(iNewType, iNewInstanceProxy, iCreateContext, ir, ra);
	}
	
	/**
	 * Convenience entry for callers that already hold the loaded request and have no
	 * reported-against object.
	 */
	public INavBusObject createNewObject(ENONewType iNewType, ENONewBOProxy iNewInstanceProxy, ENONewOptions iCreateContext, InvestigationRequest ir) throws ENONewAppException {
		return createNewObject(iNewType, iNewInstanceProxy, iCreateContext, ir, null); 
	}
	
	@SuppressWarnings("deprecation")
	public INavBusObject createNewObject(ENONewType iNewType, ENONewBOProxy iNewInstanceProxy, ENONewOptions iCreateContext, InvestigationRequest ir, ReportedAgainst ra) throws ENONewAppException {
		_log.trace("createNewObject Scope Analysis 5 arguments start");
		Context ctx = newContext.getContext();

		try {
			// The request is locked for update before the scope-analysis permission check. A
			// failure in either step aborts creation before any attributes are read, and the error
			// keeps the underlying message.
			ir.lockForUpdate(ctx);

			ir.checkScopeAnalysisManagement(newContext.getContext());
		} catch (Exception err) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.MODELER_CREATE, "No Scope Analysis Access",null, err.getMessage());
		}

		CreateParameters createParams = iNewInstanceProxy.getCreateParameters();
		AttributeList attributeList = createParams.getAttributeList();

		Date dueDate = null;
		Date estimatedStartDate = null;
		Date estimatedCompletionDate = null;

		// Each create attribute is matched against the three date attribute names resolved through
		// schema properties. Blank values are skipped, so the related date variable stays null and
		// later checks ignore it.
		for (@SuppressWarnings("rawtypes")
		Iterator iterator = attributeList.iterator(); iterator.hasNext();) {

			Attribute attr = (Attribute) iterator.next();
			String attrName = attr.getName();
			_log.trace("attributeName: {}", attrName);
			String attrValue = attr.getValue();
			_log.trace("attributeValue: {}", attrValue);

			// Date Verification
			if (attrName.equals(PropertyUtil.getSchemaProperty(ctx, "attribute_AbstractInvestigationRequest.CompletionDateDue"))) {
				if (attrValue != null && !attrValue.isBlank()) {

					// Set Due Date in the past---------------------------------------------
					Date now = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
					String dueDateAsString = attrValue;
					_log.trace("dueDateAsString: {}", dueDateAsString);
					// formatDateFromString throws on an unparseable value, so a non-blank
					// malformed date aborts creation instead of being ignored.
					dueDate = formatDateFromString(ctx, dueDateAsString);

					if (dueDate.before(now)) {
						throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, (EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",ctx.getLocale(), 
								"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast")),null,(EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",
								ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetInThePast")));
					}
				}
			}
			if (attrName.equals(PropertyUtil.getSchemaProperty(ctx, "attribute_AbstractInvestigationRequest.CompletionDateEstimated")) && attrValue != null && !attrValue.isBlank()) {
				
				// Set Estimated Completion Date in the past---------------------------------------------
				Date now = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
				String estimatedCompletionDateAsString = attrValue;
				_log.trace("estimatedCompletionDateAsString: {}", estimatedCompletionDateAsString);
				estimatedCompletionDate = formatDateFromString(ctx, estimatedCompletionDateAsString);

				if (estimatedCompletionDate.before(now)) {
					throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, (EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",ctx.getLocale(), 
							"UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetInThePast")),null,(EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",
							ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetInThePast")));
				}

			}
			if (attrName.equals(PropertyUtil.getSchemaProperty(ctx, "attribute_AbstractInvestigationRequest.StartDateEstimated")) && attrValue != null && !attrValue.isBlank()) {				

				// Set Estimated Start Date in the past---------------------------------------------
				Date now = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
				String estimatedStartDateAsString = attrValue;
				_log.trace("estimatedStartDateAsString: {}", estimatedStartDateAsString);
				estimatedStartDate = formatDateFromString(ctx, estimatedStartDateAsString);

				if (estimatedStartDate.before(now)) {
					throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, (EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",ctx.getLocale(), 
							"UnifiedChangeMgt.ChangeObject.Notice.StartDateSetInThePast")),null,(EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",
							ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.StartDateSetInThePast")));
				}

			}

		}

		// The ordering checks run only when both dates were supplied, and equal dates pass. Just
		// two pairs are compared: due against estimated start, and estimated completion against
		// estimated start.
		if (dueDate != null && estimatedStartDate != null) {
			if (dueDate.before(estimatedStartDate)) {
				throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, (EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",ctx.getLocale(), 
						"UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate")),null,(EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",
						ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.DueDateSetBeforeEstimatedStartDate")));
			}
		}

		if (estimatedCompletionDate != null && estimatedStartDate != null) {
			if (estimatedCompletionDate.before(estimatedStartDate)) {
				throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE, (EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",ctx.getLocale(), 
						"UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate")),null,(EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource",
						ctx.getLocale(), "UnifiedChangeMgt.ChangeObject.Notice.EstimatedCompletionDateSetBeforeEstimatedStartDate")));			
			}
		}

		// The Title attribute is initialized from the name held in the create parameters, which is
		// the generated or enforced name when the UI proxy supplied it.
		ECMExternalAPIUtils.initializeAttribute(attributeList, "Title", createParams.getName());
		BusinessInterfaceList interfaceList = createParams.getInterfaceList();

		// Both interfaces are added with an empty-named Vault object before the object is created.
		interfaceList.add(new BusinessInterface("Change Update Stamps", new Vault("")));
		_log.trace("interface set");

		interfaceList.add(new BusinessInterface("Investigation Request Business State Define", new Vault("")));
		_log.trace("business interface set");

		String defaultPolicy = createParams.getPolicy();
		_log.trace("defaultPolicy : {}", defaultPolicy);
		// Policy and revision are forced to "Scope Analysis" and "-" whatever the caller supplied,
		// so every object created here shares that policy and revision.
		if (defaultPolicy == null || !defaultPolicy.equals("Scope Analysis")) {
			createParams.setPolicy("Scope Analysis");
			_log.trace("policy set");
		}

		String defaultRevision = createParams.getRevision();
		_log.trace("defaultRevision : {}", defaultRevision);
		if (defaultRevision == null || !defaultRevision.equals("-")) {
			createParams.setRevision("-");
			_log.trace("revision set");
		}

		ENONewAppException error = null;
		ScopeAnalysis submitedScopeAna = null;
		// The holder carries three inputs to the JPO method createScopeFromArguments of
		// InvestigationRequestTriggers. After the call, the code reads the result from
		// createdScope on the same holder.
		ECMScopeCreationArguments createArgs = new ECMScopeCreationArguments();
		createArgs.createParams = createParams;
		createArgs.ir = ir;
		createArgs.reportedAgainst = ra;
		try {
			JPO.invoke(ctx, "InvestigationRequestTriggers", null, "createScopeFromArguments", JPO.packArgs(createArgs));
			submitedScopeAna = createArgs.createdScope;

		}
		catch (Exception e) {
			error = new ENONewAppException(ENONewAppException.ErrorCode.MODELER_CREATE,
					"Scope Analysis connection error",null, e.getMessage());
		}
		// The error recorded in the catch is thrown here, so any invocation failure surfaces as
		// MODELER_CREATE with the JPO's message.
		if (error != null) {
			throw error;
		}
		ENONewAppException caughtException = null;
		try {
			INavBusProvider navProvider = NavigationServicesProvider.getNavBusProvider();
			_log.trace("createNewObject Scope Analysis end");
			// If the JPO left createdScope null, getBusinessObject fails, and the catch below
			// reports it as a LEADING_APP_CREATE init failure.
			return navProvider.createNavBusObject(newContext.getContext(), submitedScopeAna.getBusinessObject());

		} catch (Exception e) {
			caughtException = new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_CREATE,
					"Scope Analysis init failed",null, e.getMessage());
		}
		// Reached only when wrapping the created object threw; a successful path returns inside
		// the try.
		throw caughtException;
	}

	/**
	 * Runs an MQL list type with the kindof[Scope Analysis] selectable and treats any output
	 * containing "TRUE" as a match. Null output yields false, and an MQL failure becomes a
	 * LEADING_APP_INIT error.
	 */
	private boolean isKindOfScopeAnalysis(String type) throws ENONewAppException {	
		String output = null;
		boolean isKindof = false;
		try {
			output = MqlUtil.mqlCommand(newContext.getContext(), "list type $1 select $2 dump", true,type,"kindof[Scope Analysis]");
			if(output != null) {
				isKindof = output.contains("TRUE");
			}
		} catch (FrameworkException e) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT, "Query error", null, "Cannot connect to database");
		}
		return isKindof;
	}


	/**
	 * Argument holder sent through JPO.packArgs. createParams, ir and reportedAgainst are filled
	 * before the call, and createdScope is read back afterwards as the result.
	 */
	public static class ECMScopeCreationArguments {
		public CreateParameters createParams;
		public InvestigationRequest ir;
		public ScopeAnalysis createdScope;
		public ReportedAgainst reportedAgainst;
	}
	
	/**
	 * Gets the next auto-name using the Number Generator.
	 *
	 * @param ctx the context
	 * @return the auto name
	 * @throws FrameworkException 
	 */
	private String getAutoName(Context ctx) throws FrameworkException {
		// An enforced name short-circuits the generator, so no counter number is consumed.
		if(_enforcedName != null && !_enforcedName.isEmpty()) {
			return _enforcedName;
		}

		// Queries the generator object for type_ScopeAnalysis, dumping fields separated by "#".
		// The code reads indices 3 to 7 in the order of the five select clauses (retry count,
		// retry delay, prefix, suffix, counter id) and skips the first three fields. Output with
		// fewer fields would raise an ArrayIndexOutOfBoundsException.
		String result = MqlUtil.mqlCommand(ctx, "temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9", true, 
				"eService Object Generator", 
				"type_ScopeAnalysis", 
				"",
				"attribute[eService Retry Count]",  
				"attribute[eService Retry Delay]", 
				"attribute[eService Name Prefix]",
				"attribute[eService Name Suffix]",
				"from[eService Number Generator].to.id","#");

		String[] returnValue = result.split("#");
		_log.trace("resultSplit is : {}", Arrays.asList(returnValue));
		//geting the attribute values

		String retryCount = returnValue[3];
		_log.trace("retryCount is : {}", retryCount);

		String retryDelay = returnValue[4];
		_log.trace("retryDelay is : {}", retryDelay);

		String namePrefix = returnValue[5];
		_log.trace("prefix is : {}", namePrefix);
		String nameSuffix = returnValue[6];
		_log.trace("suffix is : {}", nameSuffix);

		//getting the number generator to

		String numGeratortoid =  returnValue[7];
		_log.trace("counterId is : {}", numGeratortoid);

		// The next number comes from the eServicecommonGetNextNumber.tcl program, called with the
		// retry settings and counter id. It is trimmed and placed between prefix and suffix;
		// prefix "SA-", number "00042" and suffix "-A" give "SA-00042-A".
		String number = MqlUtil.mqlCommand(ctx, "exec program $1 $2 $3 $4 dump", true,
				"eServicecommonGetNextNumber.tcl", retryCount,retryDelay,numGeratortoid).trim();
		String autoname = namePrefix + number + nameSuffix;

		return autoname;
	}
	
	/**
	 * Takes effect only for proxies initialized after this call. Null or empty restores generator
	 * naming.
	 */
	public void setEnforcedName(String name) {
		_enforcedName = name;
	}
	/**
	 * Parses with DateFormatUtil.parseGeneric; any exception becomes a LEADING_APP_INIT error that
	 * uses the parser's message as both texts.
	 */
	private Date formatDateFromString(Context ctx,String dateAsString) throws ENONewAppException{
		try {
			return DateFormatUtil.parseGeneric(dateAsString);
			
		} catch (Exception e) {
			throw new ENONewAppException(ENONewAppException.ErrorCode.LEADING_APP_INIT,(e.getMessage()),null,e.getMessage());
		}
	}
}
