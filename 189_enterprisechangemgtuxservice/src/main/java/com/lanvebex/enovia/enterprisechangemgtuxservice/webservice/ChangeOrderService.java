/*
 * Serves change-order web service calls. Each public static method takes a Context and
 * ServiceParameters, reads the input dataobjects and arguments, and calls the change-order factory
 * services to query or modify change orders. It returns a Datacollection (or, for issues and
 * reported-against reads, a Datacollections) whose dataelements use the dl* key names declared
 * below. Read paths fetch select data or browse results, turn date values into user-formatted
 * strings through DateFormatUtil, and most then run FormatUtil.processFormats with the caller's
 * selects. Write paths check all input first and throw FoundationUserException with a localized
 * message on bad input, then apply the change and echo back details or access bits.
 * getUserChangeOrders relies on the private getChangeOrderPageData helper, and
 * getChangeOrchestration hands its id list to getChangeOrchestrationInfo.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices.UserGroup;
import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changeorder.COPointer.IXChangeOrderPointerFactory;
import com.lanvebex.enovia.changeorder.COPointer.IXReportedAgainst;
import com.lanvebex.enovia.changeorder.COPointer.IXReportedAgainstBuilder;
import com.lanvebex.enovia.changeorder.COPointer.XSimpleReportedAgainstKey;
import com.lanvebex.enovia.changeorder.factory.ChangeOrderFactory;
import com.lanvebex.enovia.changeorder.factory.XChangeOrderFactory;
import com.lanvebex.enovia.changeorder.interfaces.IBrowseChangeOrder;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrder;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderFacet;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQuery;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters.ChangeOrderQuerySource;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters.ChangeOrderRoles;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters.ChangeOrderStatusClauses;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters.ChangeOrderWhereDateClauses;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices.ChangeIdCardENUM;
import com.lanvebex.enovia.changeorder.modeler.IXChangeOrder;
import com.lanvebex.enovia.changeorder.service.IXChangeOrderServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.Pair;
import matrix.util.StringList;

/**
 * Deprecation warnings are suppressed for the whole class. Some of the calls made here are
 * deprecated, for example the boxed-number constructors new Long(String), new Short(String) and
 * new Integer(String) used to parse the paging and time arguments.
 */
@SuppressWarnings("deprecation")
public class ChangeOrderService implements ServiceConstants {

	/**
	 * Suite name held as a protected constant, so subclasses and code in the same package can read
	 * it.
	 */
	protected static final String REGISTERED_SUITE = "EnterpriseChangeMgt";

	/**
	 * These role labels are what the member methods write into the "roles" dataelement.
	 * updateMembers also compares them, case-sensitively with equals, against the "role" value of
	 * each input dataobject, so client input must match their spelling exactly.
	 */
	private static final String strRoleOwner = "Owner";
	private static final String strRoleOriginator = "Originator";
	private static final String strRoleCoordinator = "Coordinator";
	private static final String strRoleApprover = "Approver";
	private static final String strRoleFollower = "Follower";
	private static final String strAction = "action";
	/**
	 * These are the accepted values of the "action" JPO argument in processChangeOrderAction. The
	 * comparison uses equals, so case matters. Any other value changes nothing on the change
	 * order, but the access bits are still returned.
	 */
	private static final String strHold = "hold";
	private static final String strResume = "resume";
	private static final String strCancel = "cancel";
	/**
	 * Name of the dataelement that holds the reason text. processChangeOrderAction requires it to
	 * be non-empty before hold, resume or cancel is attempted.
	 */
	private static final String reasonField = "reason";

	/**
	 * This service name is passed to ServiceSave.getUpdatedObjects after change actions and orders
	 * are connected in processChangeOrchestrationAction. The save then runs under this name
	 * instead of the name of the calling service.
	 */
	private static final String CHG_CHANGE_ORCHESTRETION_SERVICE = "ChangeManagementUX.changeorchestration";
	private static final String CHG_REPORTEDAGAINST_SERVICE = "ChangeManagementUX.reportedAgainst";

	/**
	 * These are the accepted values of the "action" JPO argument in
	 * processChangeOrchestrationAction. Any other value leaves the response collection empty.
	 */
	private static final String strConnect = "connect";
	private static final String strDisconnect = "disconnect";
	private static final String strRoleAssignee = "Assignee";
	
	// Dataelements
	private static final String dlType = "type";
	/**
	 * Dataelement keys of the change-order dataobject. Each *NLS and *FullName key is filled here
	 * with the same value as its base key (typeNLS with the type, ownerFullName with the owner,
	 * and so on). Any conversion of those values happens later, if at all, in
	 * FormatUtil.processFormats according to the caller's selects.
	 */
	private static final String dlTypeNLS = "typeNLS";
	private static final String dlName = "name";
	private static final String dlPolicy = "policy";
	private static final String dlPolicyNLS = "policyNLS";
	private static final String dlOwner = "owner";
	private static final String dlOwnerFullName = "ownerFullName";
	private static final String dlCoordinator = "changeCoordinator";
	private static final String dlCoordinatorFullName = "changeCoordinatorFullName";
	private static final String dlDescription = "description";
	private static final String dlCurrent = "current";
	private static final String dlCurrentNLS = "currentNLS";
	private static final String dlProject = "project";
	private static final String dlOrganization = "organization";
	private static final String dlEcmChangeOnHold = "ecm_change_on_hold";
	private static final String dlOriginator = "originator";
	private static final String dlTitle = "title";
	private static final String dlSeverity = "severity";
	private static final String dlApplicability = "applicability";
	private static final String dlSeverityNLS = "severityNLS";
	private static final String dlDueDate = "dueDate";
	private static final String dlModified = "modified";
	private static final String dlOriginated = "originated";
	private static final String dlUserId = "userid";
	private static final String dlRoles = "roles";
	private static final String dlIcon = "icon";
	private static final String dlPreviewIcon = "previewicon";
	private static final String dlRole = "role";
	private static final String dlList = "list";
	private static final String dlUser = "user";
	private static final String dlIsChangeAction = "isChangeAction";
	private static final String dlSixw = "sixw";
	private static final String dlField = "field";
	private static final String dlObject = "object";
	private static final String dlCount = "count";
	private static final String dlGlobalCount = "globalCount";
	private static final String dlEnoviaRefineId = "enoviaRefineId";
	/**
	 * These summary keys contain spaces and are written as given. "Total Pages" is always set.
	 * "Current Page" is set only when a specific page within range is asked for.
	 */
	private static final String dlTotalPages = "Total Pages";
	private static final String dlCurrentPage = "Current Page";
	/**
	 * Related-data key on the summary dataobject under which facet dataobjects are listed.
	 */
	private static final String dlFacets = "Facets";
	/**
	 * Dataelement holding a group's URI. For groups that have no physical id, the member maps are
	 * keyed by this URI instead.
	 */
	private static final String dlGroupURI = "groupURI";

	/**
	 * Returns details of change orders 
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return Datacollections change order(s).
	 */
	public static Datacollection getChangeOrderInfo(Context context, ServiceParameters parameters) throws Exception {

		// Builds one dataobject per change order from a single getChangeIdCard call over all input
		// ids. Values are read back by the select names listed below. The whole request is
		// rejected if any returned object's is-change-order select equals "FALSE" ignoring case. A
		// null or empty value there passes, because equalsIgnoreCase against a literal returns
		// false for null. Output follows the key iteration order of the returned map, not
		// necessarily the input order.
		FoundationUtil.debug(" .. getChangeOrderInfo... ", parameters.getStartTime());

		Datacollection responseDatacollection = new Datacollection();
		List<Dataobject> responseDataobjects = responseDatacollection.getDataobjects();
		
		List<String> changeOrderIds = new ArrayList<String>();

		List<Selectable> selects  = parameters.getSelects();

		Datacollection datacollection =  parameters.getDatacollection();
		List<Dataobject> dataobjects = datacollection.getDataobjects();
        // Only the id of each input dataobject is used; type and dataelements on the input are
        // ignored. An empty input collection yields an empty id list for getChangeIdCard.
        for (int i=0; i<dataobjects.size(); i++) {
        		changeOrderIds.add(dataobjects.get(i).getId());
        }
        
        // Date selects arrive as text in this pattern: year/month/day, an "@", hour:minute:second,
        // a colon and a time-zone name. A value that does not match makes sdf.parse throw
        // ParseException, which leaves the method. The formatter is created per call, not shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");

    		// Build select list
    		List<ChangeIdCardENUM> changeIdSelects = new ArrayList<ChangeIdCardENUM>();	
    		// Every select read from the results in the loop below must be requested here.
    		// ISTYPECHANGEORDERSELECTABLE is included only for the type check; it is not copied
    		// into the response.
    		changeIdSelects.add(ChangeIdCardENUM.NAMESELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.TYPESELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.SEVERITYSELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.PROJECTSELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.POLICYSELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.OWNERSELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.ORIGINATORSELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.ORIGINATEDSELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.ORGANIZATIONSELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.ONHOLDSELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.MODIFIEDSELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.DUEDATESELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.DESCRIPTIONSELECTABLE);	
    		changeIdSelects.add(ChangeIdCardENUM.CURRENTSELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.COTITLESELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.ISTYPECHANGEORDERSELECTABLE);
    		changeIdSelects.add(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE);
		
    		FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
    		// Create change order factory instance
    		IChangeOrderServices createChangeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
    		FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());
    		
    		FoundationUtil.debug(" .. Retrieving id card details for change orders... ", parameters.getStartTime());
    		// Get ID Card data objects for change orders
    		Map<?,?>  changeIdCardMap = createChangeOrderFactory.getChangeIdCard(context, changeOrderIds, changeIdSelects);
		FoundationUtil.debug(" .. Retrieving id card details for change orders... done", parameters.getStartTime());
		
		FoundationUtil.debug(" .. Preparing for response json... ", parameters.getStartTime());
		for (Iterator<?> it = changeIdCardMap.keySet().iterator(); it.hasNext(); ) {		
			String key = (String) it.next();
			BusinessObjectWithSelect changeOrder = (BusinessObjectWithSelect) changeIdCardMap.get(key);
			String type = changeOrder.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString());
			String isTypeChangeOrder = changeOrder.getSelectData(ChangeIdCardENUM.ISTYPECHANGEORDERSELECTABLE.toString());
			// The type check runs per object inside the building loop. If a later object fails,
			// the dataobjects built so far are discarded along with the exception.
			if ("FALSE".equalsIgnoreCase(isTypeChangeOrder)) {
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
						context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.ObjectTypeNotSupported"));
			}
			
			Dataobject dataobject = new Dataobject();
			// The response id is the key of the id-card map, and the response type is the type
			// select value.
			dataobject.setId(key);
			dataobject.setType(type);
			
			DataelementMapAdapter.setDataelementValue(dataobject, dlType, changeOrder.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlTypeNLS, changeOrder.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlName, changeOrder.getSelectData(ChangeIdCardENUM.NAMESELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlPolicy, changeOrder.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlPolicyNLS, changeOrder.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlOwner, changeOrder.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlOwnerFullName, changeOrder.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlCoordinator, changeOrder.getSelectData(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlCoordinatorFullName, changeOrder.getSelectData(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlDescription, changeOrder.getSelectData(ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlCurrent, changeOrder.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlCurrentNLS, changeOrder.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlProject, changeOrder.getSelectData(ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlOrganization, changeOrder.getSelectData(ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
	    		// The on-hold value is upper-cased, for example "true" becomes "TRUE", which
	    		// matches the "TRUE"/"FALSE" form produced from a boolean in
	    		// getChangeOrderPageData. The select must return a non-null value here, because
	    		// toUpperCase is called on it directly.
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlEcmChangeOnHold, changeOrder.getSelectData(ChangeIdCardENUM.ONHOLDSELECTABLE.toString()).toUpperCase());
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlOriginator, changeOrder.getSelectData(ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlTitle, changeOrder.getSelectData(ChangeIdCardENUM.COTITLESELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlSeverity, changeOrder.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlSeverityNLS, changeOrder.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
	    		
	    		// Each of the three dates follows the same rule. A null or empty select writes "",
	    		// so the key is always present. Otherwise the text is parsed with sdf and
	    		// re-rendered for the user by DateFormatUtil.formatDate using the context.
	    		String dueDateStr = changeOrder.getSelectData(ChangeIdCardENUM.DUEDATESELECTABLE.toString());
	    		if (!ChangeUtil.isNullOrEmpty(dueDateStr)) {
	    			String formattedDate = DateFormatUtil.formatDate(context, sdf.parse(dueDateStr));
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, formattedDate);
	    		} else {
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, "");
	    		}
	    		
	    		String modifiedStr = changeOrder.getSelectData(ChangeIdCardENUM.MODIFIEDSELECTABLE.toString());
	    		if (!ChangeUtil.isNullOrEmpty(modifiedStr)) {
	    			String formattedDate = DateFormatUtil.formatDate(context, sdf.parse(modifiedStr));
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlModified, formattedDate);
	    		} else {
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlModified, "");
	    		}
	    		
	    		String originatedStr = changeOrder.getSelectData(ChangeIdCardENUM.ORIGINATEDSELECTABLE.toString());
	    		if (!ChangeUtil.isNullOrEmpty(originatedStr)) {
	    			String formattedDate = DateFormatUtil.formatDate(context, sdf.parse(originatedStr));
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, formattedDate);
	    		} else {
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, "");
	    		}
	    		responseDataobjects.add(dataobject);
		}
		FoundationUtil.debug(" .. Preparing for response json... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Processing formats... ", parameters.getStartTime());
		// Process all formats for dataelements
		FormatUtil.processFormats(context, responseDatacollection, selects);
		FoundationUtil.debug(" .. Processing formats... done", parameters.getStartTime());
		
		FoundationUtil.debug(" .. getChangeOrderInfo... done", parameters.getStartTime());

		return responseDatacollection;
	}

	/**
	 * Returns user's change order(s). 
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return Datacollections change order(s).
	 */
	public static Datacollection getUserChangeOrders(Context context, ServiceParameters parameters) throws Exception {

		// Builds change-order query parameters from service arguments and runs the query. It
		// writes a summary with the page count and, optionally, facet data. It then fills the
		// response from one requested page or from every page. Parsing of the optional arguments
		// never fails the request: bad values fall back to defaults.
		FoundationUtil.debug(" .. getUserChangeOrders... ", parameters.getStartTime());
		
		// Get string clauses and aggregate list parameters
		List<Selectable> selects  = parameters.getSelects();

		// get arguments
		ArgMap argmap = parameters.getServiceArgs();
		
		// Parse and set optional parameters
		String lastIndexedStr = (String)argmap.get("lastIndexedTime");
		// lastIndexedTime arrives in seconds and is turned into milliseconds; for example "1500"
		// becomes 1500000. A missing or non-numeric value throws inside the try and leaves 0,
		// which disables the modified-after clause below. The multiplication is done on long, so a
		// huge value wraps silently instead of failing.
		Long lastIndexedTime = 0L;
		try {
			lastIndexedTime = new Long(lastIndexedStr) * 1000L;
		} catch (Exception e) {
			// Just treat as 0 if invalid
		}
		
		// Only the text "false", in any case, turns a flag off. Absent, empty or any other value,
		// such as "no" or "0", leaves the default of 1. The active and facets flags below follow
		// the same rule.
		String indexedStr = (String)argmap.get("indexed");
		int indexed = 1; // Default to true if not set
		if (UIUtil.isNotNullAndNotEmpty(indexedStr)) {
			if (indexedStr.equalsIgnoreCase("false")) {
				indexed = 0;
			}
		}
		
		String activeStr = (String)argmap.get("active");
		int active = 1; // Default to true if not set
		if (UIUtil.isNotNullAndNotEmpty(activeStr)) {
			if (activeStr.equalsIgnoreCase("false")) {
				active = 0;
			}
		}
		
		String getFacetsStr = (String)argmap.get("facets");
		int getFacets = 1; // Default to true if not set
		if (UIUtil.isNotNullAndNotEmpty(getFacetsStr)) {
			if (getFacetsStr.equalsIgnoreCase("false")) {
				getFacets = 0;
			}
		}
		
		// pageSize is parsed as a short. A missing, non-numeric or out-of-range value (outside
		// -32768..32767) throws and leaves 0. Since only positive values are passed on, 0 or below
		// means the query keeps its own default page size.
		String pageSizeStr = (String)argmap.get("pageSize");
		short pageSize = 0;
		try {
			pageSize = (new Short(pageSizeStr)).shortValue();
		} catch (Exception e) { }
		
		// page 0, whether given or defaulted after a parse failure, means "return all pages". Any
		// other value selects one page, checked against the page count after the query runs.
		String pageStr = (String)argmap.get("page");
		int page = 0;
		try {
			page = (new Integer(pageStr)).intValue();
		} catch (Exception e) { }
		
		// Tag facets are added to each result unless $include contains the text "!Ds6wTagFacet",
		// and only for indexed queries. For example, $include absent with indexed true gives true;
		// $include "!Ds6wTagFacet" gives false; indexed false always gives false.
		String includeStr = (String)argmap.get("$include");
		boolean includeFacetTag = false;
		if (UIUtil.isNullOrEmpty(includeStr) || !includeStr.contains("!Ds6wTagFacet")) {  // Default to true unless !Ds6wTagFacet is included
			// Only works for indexed case
			if (indexed != 0) {
				includeFacetTag = true;
			}
		}
    		
		Datacollection responseDatacollection = new Datacollection();
		List<Dataobject> responseDataobjects = responseDatacollection.getDataobjects();

		FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
		// Create change order factory instance
		IChangeOrderServices createChangeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
		FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());

		// Build change order query params
		FoundationUtil.debug(" .. Instantiate a IChangeOrderQueryParameter object... ", parameters.getStartTime());
		IChangeOrderQueryParameters changeOrderQueryParams = createChangeOrderFactory.createChangeOrderQueryParameters();		
		FoundationUtil.debug(" .. Instantiate a IChangeOrderQueryParameter object... done", parameters.getStartTime());
		
		FoundationUtil.debug(" .. Parameterize query... ", parameters.getStartTime());
		// Set query source
		if (indexed != 0) { // If indexed is true
			changeOrderQueryParams.setSource(ChangeOrderQuerySource.INDEX);
		} else {
			changeOrderQueryParams.setSource(ChangeOrderQuerySource.REALTIME);
		}
		
		// Set status
		if (active != 0) { // If active is true
			changeOrderQueryParams.addStatus(ChangeOrderStatusClauses.ACTIVE);
		} else { // if False, query inactive change orders only
			changeOrderQueryParams.addStatus(ChangeOrderStatusClauses.INACTIVE);
		}
		
		// The modified-after clause applies only to real-time queries with a positive time. For
		// indexed queries, lastIndexedTime is parsed but not used.
		if ((indexed == 0) && (lastIndexedTime > 0) ) {
			changeOrderQueryParams.addWhereDateClause(ChangeOrderWhereDateClauses.MODIFIEDAFTER, new Date(lastIndexedTime));
		}
		
		// Populate all user roles - those filters are cumulative	
		changeOrderQueryParams.addRole(ChangeOrderRoles.OWNER);
		// Applicabilities are requested on the query. getChangeOrderPageData copies
		// getApplicability() of each result into the applicability dataelement.
		changeOrderQueryParams.setRetrieveApplicabilities(true);
		changeOrderQueryParams.addRole(ChangeOrderRoles.COORDINATOR);
		changeOrderQueryParams.addRole(ChangeOrderRoles.ORIGINATOR);
		changeOrderQueryParams.addRole(ChangeOrderRoles.FOLLOWER);
		changeOrderQueryParams.addRole(ChangeOrderRoles.APPROVER);
		changeOrderQueryParams.addRole(ChangeOrderRoles.ASSIGNEE);

		if (pageSize > 0) { // If a page size was provided, use it
			changeOrderQueryParams.setPageSize(pageSize);
		}
		
		// Handle refine filters/facets
		// Make sure refine filters are ignored if indexed is false (not from index there)
		List<IChangeOrderFacet> arrFacets = new ArrayList<IChangeOrderFacet>();	

		// "refine" is removed from the argument map, not just read, so it is no longer among the
		// service arguments afterwards. Its JSON is parsed into dataobjects only for indexed
		// queries. Each key of a dataobject's related data is taken as a facet relationship name.
		String refineFilters = (String)argmap.remove("refine");
		if (!ChangeUtil.isNullOrEmpty(refineFilters) && indexed != 0) { // If indexed is false, refine will not be used
			List<Dataobject> dataObjects = (List<Dataobject>) (List<?>) ServiceJson2.readServicedatafromJson(refineFilters).getData();

			for (int i=0; i<dataObjects.size(); i++) {
				Dataobject	dobj = dataObjects.get(i);
				RelateddataMap relateddata = dobj.getRelateddata();
				if (relateddata != null ) {
					Iterator<String> rIter = relateddata.keySet().iterator();  // Go through each relationship
					while (rIter.hasNext() ) {
						String relName = rIter.next();
						String type = "";
						String field = "";
						List<String> objects = new ArrayList<String>();
						List<Dataobject> relatedDataObjects = RelateddataMapAdapter.getRelatedData(dobj, relName);
						// For one relationship, the object ids of all related dataobjects are
						// collected. type and field are overwritten on each pass, so the last
						// related dataobject decides them, and field is the first value of its
						// "field" dataelement. For example, relationship "r" with related objects
						// A and B, both of type "T" and field "f", becomes one facet (r, [A, B],
						// T, f).
						for (int j=0; j<relatedDataObjects.size(); j++) {
							
							Dataobject subDataObject = relatedDataObjects.get(j);
							String objectId = (String)DataelementMapAdapter.getDataelementValue(subDataObject, dlObject);
							objects.add(objectId);
							type = subDataObject.getType();
							List<String> vals = (List<String>)DataelementMapAdapter.getDataelementValues(subDataObject, dlField);
							field = vals.get(0);
						}
						// A facet is created only when the relationship has at least one related
						// object and type, field and name are all non-empty. Otherwise the
						// relationship is dropped without an error.
						if (!objects.isEmpty() && !ChangeUtil.isNullOrEmpty(type) && !ChangeUtil.isNullOrEmpty(field) && !ChangeUtil.isNullOrEmpty(relName)) {
							IChangeOrderFacet arrFacet = createChangeOrderFactory.createChangeOrderFacet(relName, objects, type, field);
							arrFacets.add(arrFacet);
						}
					}
				}
			}
		}
		// The facet list is always set. It is empty when refine is absent or empty, or the query
		// is not indexed.
		changeOrderQueryParams.setFacetsForFiltering(arrFacets);
				
		FoundationUtil.debug(" .. Parameterize query... done", parameters.getStartTime());
			
		FoundationUtil.debug(" .. Query change orders... ", parameters.getStartTime());
		// The query is executed here. The page count and facets are read from the result object,
		// and individual pages are fetched from it later.
		IChangeOrderQuery changeOrderQuery = createChangeOrderFactory.createChangeOrderQuery(context,  changeOrderQueryParams);
		FoundationUtil.debug(" .. Query change orders... done", parameters.getStartTime());
		
		int pages = changeOrderQuery.getNumberOfPages();
		
		Dataobject summaryInfo = new Dataobject();
		DataelementMapAdapter.setDataelementValue(summaryInfo, dlTotalPages, Integer.toString(pages));
		// "Current Page" is written only when page is non-zero and not above the page count. For
		// example, with 3 pages, page 2 writes "2", while page 5 writes nothing and also returns
		// no change-order dataobjects, only the summary.
		if ((page != 0) && (page <= pages)) {
			DataelementMapAdapter.setDataelementValue(summaryInfo, dlCurrentPage, Integer.toString(page));
		}
		
		// If indexed is true (don't do if false since nothing retrieved from the index - not necessary)
		if ((indexed != 0) && (getFacets != 0)) {
			FoundationUtil.debug(" .. Retrieve facets... ", parameters.getStartTime());
			List<IChangeOrderFacet> changeOrderFacets = changeOrderQuery.getFacets();
			
			Datacollection facetRelatedData = new Datacollection();
			List<Dataobject> dataobjects1 = facetRelatedData.getDataobjects();

			for (IChangeOrderFacet changeOrderFacet : changeOrderFacets) {
				// Add to facet dataobject
				String answer = changeOrderFacet.getConcatenateObject();
				long count = changeOrderFacet.getCount();
				String enoviaId = changeOrderFacet.getEnoviaRefineId();
				String field = changeOrderFacet.getField();
				long globalCount = changeOrderFacet.getGlobalCount();
				String sixw = changeOrderFacet.getSixw();
				String type = changeOrderFacet.getType();
				
				Dataobject facet = new Dataobject();
	    			DataelementMapAdapter.setDataelementValue(facet, dlSixw, sixw);
	    			DataelementMapAdapter.setDataelementValue(facet, dlType, type);
	    			DataelementMapAdapter.setDataelementValue(facet, dlField, field);
	    			DataelementMapAdapter.setDataelementValue(facet, dlObject, answer);
	    			DataelementMapAdapter.setDataelementValue(facet, dlCount, Long.toString(count));
	    			DataelementMapAdapter.setDataelementValue(facet, dlGlobalCount, Long.toString(globalCount));
	    			DataelementMapAdapter.setDataelementValue(facet, dlEnoviaRefineId, enoviaId);
	    			dataobjects1.add(facet);    	    	    	
			}
						
			RelateddataMapAdapter.addRelatedData(summaryInfo, dlFacets, facetRelatedData);				

			FoundationUtil.debug(" .. Retrieve facets... done", parameters.getStartTime());
		}
		// The summary is attached even when no facets were retrieved, so "Total Pages" is always
		// present in the response.
		responseDatacollection.setSummary(summaryInfo);
		
		// build response json
		FoundationUtil.debug(" .. Preparing for response json... ", parameters.getStartTime());
		
		// A specific page fetches only that page. page 0 walks pages 1 through the page count in
		// order and appends each page's dataobjects; for example, 3 pages means getPage is called
		// with 1, 2 and 3. When the count is 0, the loop does not run and the list stays empty.
		if ((page != 0) && (page <= pages)) {
			List<IBrowseChangeOrder> browseChangeOrders = changeOrderQuery.getPage(context, page);
			Datacollection dc = getChangeOrderPageData(context, browseChangeOrders, includeFacetTag);
			responseDataobjects.addAll(dc.getDataobjects());
		} else if (page == 0) {
			for (int i=1; i<=pages; i++) {
				List<IBrowseChangeOrder> browseChangeOrders = changeOrderQuery.getPage(context, i);
				Datacollection dc = getChangeOrderPageData(context, browseChangeOrders, includeFacetTag);
				responseDataobjects.addAll(dc.getDataobjects());		
			}
		}
		
		FoundationUtil.debug(" .. Preparing for response json... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Processing formats... ", parameters.getStartTime());
		// Process all formats for dataelements
		FormatUtil.processFormats(context, responseDatacollection, selects);
		FoundationUtil.debug(" .. Processing formats... done", parameters.getStartTime());
		
		FoundationUtil.debug(" .. getUserChangeOrders... done", parameters.getStartTime());

		return responseDatacollection;
	}

	/**
	 * Turns one page of browse results into dataobjects, using the same keys as the select-data
	 * path in getChangeOrderInfo plus applicability, icon and previewicon. Dates already come as
	 * Date objects, so no text parsing is needed. A null date becomes "".
	 */
	private static Datacollection getChangeOrderPageData(Context context, List<IBrowseChangeOrder> browseChangeOrders, boolean includeFacetTag) throws Exception {
		Datacollection datacollection1 = new Datacollection();
		List<Dataobject> dataobjects1 = datacollection1.getDataobjects();

		for (IBrowseChangeOrder browseChangeOrder : browseChangeOrders) {
			
			Dataobject dataobject = new Dataobject();
			// The response id is the physical id from the browse result, and the dataobject type
			// is its type.
			dataobject.setId(browseChangeOrder.getPhysicalId());
			dataobject.setType(browseChangeOrder.getType());
			
			DataelementMapAdapter.setDataelementValue(dataobject, dlType, 
					browseChangeOrder.getType());		
			DataelementMapAdapter.setDataelementValue(dataobject, dlTypeNLS, 
					browseChangeOrder.getType());		
			DataelementMapAdapter.setDataelementValue(dataobject, dlName, 
					browseChangeOrder.getName());		
			DataelementMapAdapter.setDataelementValue(dataobject, dlPolicy, 
					browseChangeOrder.getPolicy());		
			DataelementMapAdapter.setDataelementValue(dataobject, dlPolicyNLS, 
					browseChangeOrder.getPolicy());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlOwner, 
					browseChangeOrder.getOwner());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlOwnerFullName, 
					browseChangeOrder.getOwner());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlCoordinator, 
					browseChangeOrder.getChangeCoordinator());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlCoordinatorFullName, 
					browseChangeOrder.getChangeCoordinator());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlDescription,
					browseChangeOrder.getDescription());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlCurrent, 
					browseChangeOrder.getCurrent());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlCurrentNLS, 
					browseChangeOrder.getCurrent());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlProject, 
					browseChangeOrder.getProject());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlOrganization, 
					browseChangeOrder.getOrganization());	
			// The on-hold boolean becomes "TRUE" or "FALSE", the same upper-case form written by
			// the select-data paths.
			String onHoldStatusStr = Boolean.toString(browseChangeOrder.getOnHoldStatus()).toUpperCase();
			DataelementMapAdapter.setDataelementValue(dataobject, dlEcmChangeOnHold, onHoldStatusStr);
			DataelementMapAdapter.setDataelementValue(dataobject, dlOriginator, 
					browseChangeOrder.getOriginator());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlTitle, 
					browseChangeOrder.getTitle());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlSeverity, 
					browseChangeOrder.getSeverity());	
			DataelementMapAdapter.setDataelementValue(dataobject, dlSeverityNLS, 
					browseChangeOrder.getSeverity());
			DataelementMapAdapter.setDataelementValue(dataobject, dlApplicability, 
					browseChangeOrder.getApplicability());
			Date dueDateObj = browseChangeOrder.getDueDate();
			if (dueDateObj != null) {
				String formattedDate = DateFormatUtil.formatDate(context, dueDateObj);
				DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, formattedDate);
			} else {
				DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, "");
			}
			Date modifiedObj = browseChangeOrder.getModifiedDate();
			if (modifiedObj != null) {
				String formattedDate = DateFormatUtil.formatDate(context, modifiedObj);
				DataelementMapAdapter.setDataelementValue(dataobject, dlModified, formattedDate);
			} else {
				DataelementMapAdapter.setDataelementValue(dataobject, dlModified, "");
			}
			Date originatedObj = browseChangeOrder.getOriginatedDate();
			if (originatedObj != null) {
				String formattedDate = DateFormatUtil.formatDate(context, originatedObj);
				DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, formattedDate);
			} else {
				DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, "");
			}
			// Icon and preview URLs are copied from the browse result as given, with no base URL
			// prefix. updateMembers, by contrast, prefixes its icons with the request's base URL.
			DataelementMapAdapter.setDataelementValue(dataobject, dlIcon,
					browseChangeOrder.getTypeIconUrl());
			DataelementMapAdapter.setDataelementValue(dataobject, dlPreviewIcon,
					browseChangeOrder.getPreviewUrl());
			
			// When tag facets are on, every Pair of the result becomes one dataelement, key to
			// value, on a single dataobject attached under "Ds6wTagFacet". Elements must be Pair
			// with String key and value, or the casts throw. An empty tag list still attaches an
			// empty dataobject.
			if (includeFacetTag) {
				List<?> facetTags = browseChangeOrder.getDs6wTagFacet();
				Dataobject dobj = new Dataobject();
				for (Object facetTag : facetTags) {
					Pair pair = (Pair) facetTag;
					DataelementMapAdapter.setDataelementValue(dobj, (String) pair.getKey(), (String) pair.getValue());
				}
				RelateddataMapAdapter.addRelatedData(dataobject, "Ds6wTagFacet", dobj);
			}
			dataobjects1.add(dataobject);
			
		}
		return datacollection1;
	}

	/**
	 * Create change order
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return change order
	 */
	public static Datacollection createChangeOrder(Context context, ServiceParameters parameters) throws Exception {

		// Handles every input dataobject whose update action is CREATE. Each title must be
		// non-empty. The change order is created with the given type, policy, description and a
		// Title attribute, and the new physical id is written back onto the input dataobject.
		// Dataobjects with other actions are passed through untouched. The same input collection,
		// now carrying the new ids, is returned after ServiceSave.getUpdatedObjects runs.
		FoundationUtil.debug(" .. createChangeOrder...", parameters.getStartTime());

		// The Title attribute's schema name is resolved once per call, before the loop, and reused
		// for every created object.
		String titleAttr = PropertyUtil.getSchemaName(context, "attribute_Title");
		
		// Get quick access data collection provided by the service
		Datacollection dataCollection = parameters.getDatacollection();
		
		List<Dataobject> dataobjects = dataCollection.getDataobjects();
		
		for (Iterator<Dataobject> iter = dataobjects.iterator(); iter.hasNext();) {
			Dataobject dataobject = (Dataobject) iter.next();
			UpdateActions action = dataobject.getUpdateAction();
			String policy = (String) DataelementMapAdapter.getDataelementValue(dataobject, dlPolicy);
			String description = (String) DataelementMapAdapter.getDataelementValue(dataobject, dlDescription);
			String title = (String) DataelementMapAdapter.getDataelementValue(dataobject, dlTitle);
			String type = dataobject.getType();

			if (UpdateActions.CREATE.equals(action)) {
				FoundationUtil.debug(" .. Validating inputs... ", parameters.getStartTime());
				// Check input parameters
				if (ChangeUtil.isNullOrEmpty(title)) {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.TitleParameterRequired"));
				}
				FoundationUtil.debug(" .. Validating inputs... done", parameters.getStartTime());

				FoundationUtil.debug(" .. Preparing attribute list... ", parameters.getStartTime());
				// Set the attribute list
				AttributeList attrList = new AttributeList();
				// The attribute type is opened against the context before the Title attribute is
				// built from it. The list holds only that one attribute; policy and description
				// are passed as separate arguments.
				AttributeType attrTitle = new AttributeType(titleAttr);
				attrTitle.open(context);
				attrList.add(new Attribute(attrTitle, title));
				FoundationUtil.debug(" .. Preparing attribute list... done", parameters.getStartTime());
				
				FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
				// Create change order factory instance
				IChangeOrderServices createChangeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
				FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());

				FoundationUtil.debug(" .. Creating change order object... ", parameters.getStartTime());
				// Create change order object
				IChangeOrder changeOrder = createChangeOrderFactory.createChangeOrder(context, type, policy, null, description, attrList);
				FoundationUtil.debug(" .. Creating change order object... done", parameters.getStartTime());
				
				String changeOrderId = changeOrder.getPhysicalId();

				// Writing the physical id onto the input dataobject is how the caller learns the
				// new id, because this collection is what the method returns.
				dataobject.setId(changeOrderId);
			} 
		}
		
		// The save step runs once, after all creations, under the service name of the current
		// request.
		ServiceSave.getUpdatedObjects(context, parameters.getServiceName(), parameters);
		
		FoundationUtil.debug(" .. createChangeOrder... done", parameters.getStartTime());
		
		return  dataCollection;
	}

	/**
	 * Returns change orchestration
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return Datacollections
	 */
	public static Datacollection getChangeOrchestration(Context context, ServiceParameters parameters) throws Exception {

		// Accepts exactly one change order. It loads the order, gathers the ids of the change
		// orders it governs and then the change actions it governs, and passes the combined list
		// to getChangeOrchestrationInfo. That method's dataobjects are copied into a fresh
		// response collection.
		FoundationUtil.debug(" .. getChangeOrchestration... ", parameters.getStartTime());

		Datacollection responseDatacollection = new Datacollection();
		List<Dataobject> responseDataobjects = responseDatacollection.getDataobjects();

		Datacollection dataCollection = parameters.getDatacollection();		

		// Zero input objects and two or more are rejected alike with the same message.
		if (dataCollection.getDataobjects().size() != 1) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.MultipleContextObjectsNotSupported"));
		}

		List<String> chgList = new ArrayList<String>();
		
		DomainObject contextChangeOrderObject = DomainObject.newInstance(context, dataCollection.getDataobjects().get(0).getId());
		
		FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
		// Create change order factory instance
		IChangeOrderServices createChangeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
		FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change order object... ", parameters.getStartTime());
		// Retrieve change order object
		IChangeOrder changeOrder = createChangeOrderFactory.retrieveChangeOrderFromDatabase(context, contextChangeOrderObject);
		FoundationUtil.debug(" .. Retrieving change order object... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Getting goverened change orders... ", parameters.getStartTime());
		List<String> chgOrdersList = changeOrder.getGovernedChangeOrders(context);
		FoundationUtil.debug(" .. Getting goverened change orders... done", parameters.getStartTime());
		
		FoundationUtil.debug(" .. Getting goverened change actions... ", parameters.getStartTime());
		List<String> chgActionList = changeOrder.getGovernedChangeActions(context);
		FoundationUtil.debug(" .. Getting goverened change actions... done", parameters.getStartTime());

		// Governed orders come first, then governed actions. Duplicates are not removed, and the
		// id-card lookup receives the list as built.
		chgList.addAll(chgOrdersList);
		chgList.addAll(chgActionList);
		
		Datacollection chgOrchestData = getChangeOrchestrationInfo(context, chgList, parameters);
		List<Dataobject> chgOrchOrDobj = chgOrchestData.getDataobjects();
		
		responseDataobjects.addAll(chgOrchOrDobj);
		FoundationUtil.debug(" .. getChangeOrchestration... done", parameters.getStartTime());
		
		return responseDatacollection;
	}

	/**
	 * Get change order and action details for id card
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return id card change details
	 */
	public static Datacollection getChangeOrchestrationInfo(Context context, List<String> changelist, ServiceParameters parameters) throws Exception {
		
		// Builds select-data dataobjects for a mixed list of change orders and change actions. An
		// empty list skips the factory, the select call and processFormats entirely and returns an
		// empty collection. Unlike getChangeOrderInfo, no type is rejected; the is-change-action
		// select decides which title select is reported.
		FoundationUtil.debug(" .. getChangeOrchestrationInfo... ", parameters.getStartTime());

		Datacollection datacollection = new Datacollection();
		List<Dataobject> dataobjects = datacollection.getDataobjects();

		// Get string clauses and aggregate list parameters
		List<Selectable> selects  = parameters.getSelects();

		if (changelist.size() > 0) {
		
		// Format for responses
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");

		FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
		// Create change order factory instance
		IChangeOrderServices createChangeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
		FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());

		// Build select list
		List<ChangeIdCardENUM> selectsObj = new ArrayList<ChangeIdCardENUM>();
		selectsObj.add(ChangeIdCardENUM.NAMESELECTABLE);
		selectsObj.add(ChangeIdCardENUM.TYPESELECTABLE);
		selectsObj.add(ChangeIdCardENUM.SEVERITYSELECTABLE);
		selectsObj.add(ChangeIdCardENUM.PROJECTSELECTABLE);
		selectsObj.add(ChangeIdCardENUM.POLICYSELECTABLE);
		selectsObj.add(ChangeIdCardENUM.OWNERSELECTABLE);
		selectsObj.add(ChangeIdCardENUM.ORIGINATORSELECTABLE);
		selectsObj.add(ChangeIdCardENUM.ORIGINATEDSELECTABLE);
		selectsObj.add(ChangeIdCardENUM.ORGANIZATIONSELECTABLE);
		selectsObj.add(ChangeIdCardENUM.ONHOLDSELECTABLE);
		selectsObj.add(ChangeIdCardENUM.MODIFIEDSELECTABLE);
		// Both title selects, CATITLESELECTABLE and COTITLESELECTABLE, are requested, because
		// whether an item is an action or an order is known only after the fetch.
		selectsObj.add(ChangeIdCardENUM.ISTYPECHANGEACTIONSELECTABLE);
		selectsObj.add(ChangeIdCardENUM.DUEDATESELECTABLE);
		selectsObj.add(ChangeIdCardENUM.DESCRIPTIONSELECTABLE);	
		selectsObj.add(ChangeIdCardENUM.CURRENTSELECTABLE);
		selectsObj.add(ChangeIdCardENUM.COTITLESELECTABLE);
		selectsObj.add(ChangeIdCardENUM.CATITLESELECTABLE);
		selectsObj.add(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE);

		FoundationUtil.debug(" .. Retrieving id card details... ", parameters.getStartTime());
		// Retrieve change order id card information
		Map<?,?>  changeIdCardMap = createChangeOrderFactory.getChangeIdCard(context, changelist, selectsObj);
		FoundationUtil.debug(" .. Retrieving id card details... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Preparing for response json... ", parameters.getStartTime());
		for (Iterator<?> it = changeIdCardMap.keySet().iterator(); it.hasNext(); ) {		
			String key = (String) it.next();
			BusinessObjectWithSelect changeOrder = (BusinessObjectWithSelect) changeIdCardMap.get(key);
			String type = changeOrder.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString());
			// The is-change-action value is upper-cased, so "true" becomes "TRUE", and only that
			// exact result picks the change-action title. Any other value, including "FALSE", uses
			// the change-order title. A null select value would throw on toUpperCase.
			String isChangeAction = changeOrder.getSelectData(ChangeIdCardENUM.ISTYPECHANGEACTIONSELECTABLE.toString()).toUpperCase();

			Dataobject dataobject = new Dataobject();
			dataobject.setId(key);
			dataobject.setType(type);
			
			DataelementMapAdapter.setDataelementValue(dataobject, dlType, changeOrder.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlTypeNLS, changeOrder.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlName, changeOrder.getSelectData(ChangeIdCardENUM.NAMESELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlPolicy, changeOrder.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlPolicyNLS, changeOrder.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlOwner, changeOrder.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlOwnerFullName, changeOrder.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlCoordinator, changeOrder.getSelectData(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
			DataelementMapAdapter.setDataelementValue(dataobject, dlCoordinatorFullName, changeOrder.getSelectData(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlDescription, changeOrder.getSelectData(ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlCurrent, changeOrder.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlCurrentNLS, changeOrder.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlProject, changeOrder.getSelectData(ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlOrganization, changeOrder.getSelectData(ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlEcmChangeOnHold, changeOrder.getSelectData(ChangeIdCardENUM.ONHOLDSELECTABLE.toString()).toUpperCase());
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlOriginator, changeOrder.getSelectData(ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
	    		if ("TRUE".equals(isChangeAction)) {
		    		DataelementMapAdapter.setDataelementValue(dataobject, dlTitle, changeOrder.getSelectData(ChangeIdCardENUM.CATITLESELECTABLE.toString()));
	    		} else {
		    		DataelementMapAdapter.setDataelementValue(dataobject, dlTitle, changeOrder.getSelectData(ChangeIdCardENUM.COTITLESELECTABLE.toString()));
	    		}
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlSeverity, changeOrder.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlSeverityNLS, changeOrder.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
	    		
	    		String dueDateStr = changeOrder.getSelectData(ChangeIdCardENUM.DUEDATESELECTABLE.toString());
	    		if (!ChangeUtil.isNullOrEmpty(dueDateStr)) {
	    			String formattedDate = DateFormatUtil.formatDate(context, sdf.parse(dueDateStr));
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, formattedDate);
	    		} else {
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, "");
	    		}
	    		
	    		String modifiedStr = changeOrder.getSelectData(ChangeIdCardENUM.MODIFIEDSELECTABLE.toString());
	    		if (!ChangeUtil.isNullOrEmpty(modifiedStr)) {
	    			String formattedDate = DateFormatUtil.formatDate(context, sdf.parse(modifiedStr));
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlModified, formattedDate);
	    		} else {
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlModified, "");
	    		}
	    		
	    		String originatedStr = changeOrder.getSelectData(ChangeIdCardENUM.ORIGINATEDSELECTABLE.toString());
	    		if (!ChangeUtil.isNullOrEmpty(originatedStr)) {
	    			String formattedDate = DateFormatUtil.formatDate(context, sdf.parse(originatedStr));
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, formattedDate);
	    		} else {
	    			DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, "");
	    		}
	    		
	    		// The upper-cased flag is returned under isChangeAction so the client can tell
	    		// actions from orders.
	    		DataelementMapAdapter.setDataelementValue(dataobject, dlIsChangeAction, isChangeAction);
	    		
	    		dataobjects.add(dataobject);
		}
		FoundationUtil.debug(" .. Preparing for response json... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Processing formats... ", parameters.getStartTime());
		// Process all formats for dataelements
		FormatUtil.processFormats(context, datacollection, selects);
		FoundationUtil.debug(" .. Processing formats... done", parameters.getStartTime());
		}
		FoundationUtil.debug(" .. getChangeOrchestrationInfo... done", parameters.getStartTime());
		return datacollection;
	}

	/**
	 * Update change order members - coordinator, approval route template, followers and assignees
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return change order members
	 */
	public static Datacollection updateMembers(Context context, ServiceParameters parameters) throws Exception {

		// Updates membership of one change order. Each input dataobject carries a role and either
		// a user id or a list/group value. The first pass sorts every entry into add and remove
		// lists and throws on any invalid entry. Changes are then applied in a fixed order:
		// assignees, followers, group followers, group assignees, route template, coordinator. The
		// response lists only members added in this call, one dataobject per physical id (or group
		// URI), with all roles gained in this call merged.
		FoundationUtil.debug(" .. updateMembers...", parameters.getStartTime());

		String baseURI = parameters.getHttpBaseUrl();
		
		Datacollection dataCollection = parameters.getDatacollection();
		List<Dataobject> dataobjects = dataCollection.getDataobjects();
		
		// The change order id is the parent of the first input dataobject, and a comma in it means
		// several ids were sent, which is rejected. An empty input list fails here with
		// IndexOutOfBoundsException before this check.
		String changeOrderId = dataobjects.get(0).getParent().getId();
		if (changeOrderId.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.MultipleContextObjectsNotSupported"));
		}
		
		// dcMembers is the response. dataobjectsMap (details) and rolesMap (role labels) below
		// share the same keys. That shared key is how a person added as both assignee and follower
		// ends up as a single dataobject with two roles.
		Datacollection dcMembers = new Datacollection();
		List<Dataobject> dobjMembers = dcMembers.getDataobjects();
	
		// String id, member details
		Map<String,Map<String,String>> dataobjectsMap = new HashMap<String,Map<String,String>>();
		// String id, String role field
		Map<String, StringList> rolesMap = new HashMap<String, StringList>();
		
		DomainObject contextChangeOrderObject = DomainObject.newInstance(context, changeOrderId);
		
		FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
		// Create change order factory instance
		IChangeOrderServices createChangeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
		FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change order object... ", parameters.getStartTime());
		// Retrieve change order object
		IChangeOrder changeOrder = createChangeOrderFactory.retrieveChangeOrderFromDatabase(context, contextChangeOrderObject);
		FoundationUtil.debug(" .. Retrieving change order object... done", parameters.getStartTime());

		// Approver
		StringList addApprovers = new StringList();
		StringList removeApprovers = new StringList();
		
		// Follower
		StringList addFollowers = new StringList();
		StringList removeFollowers = new StringList();
		
		// Group Follower
		StringList addGroupFollowers = new StringList();
		StringList removeGroupFollowers = new StringList();
		
		// Assignee
		StringList addAssignees = new StringList();
		StringList removeAssignees  = new StringList();
		
		// Group Assignee
		StringList addGroupAssignees = new StringList();
		StringList removeGroupAssignees = new StringList();
		
		// Coordinator
		String coordinator = "";
		boolean removeCoordinator = false;
		
		// These three are overwritten from each input dataobject at the top of the loop, so no
		// value carries over from a previous entry.
		String role = "";
		String field = "";
		String id = "";
		// <- Validate inputs
		FoundationUtil.debug(" .. Validating inputs... ", parameters.getStartTime());		
		// The branch order decides ambiguous input. Approver needs list. Coordinator accepts
		// CONNECT with user, or DISCONNECT with or without one. Follower and Assignee test user
		// before list. For example, role "Follower" with user "u1", list "g1" and CONNECT puts
		// only "u1" into addFollowers. An unknown role, or a role without the needed value, throws
		// InputParametersNotCorrect.
		for (int i=0; i<dataobjects.size(); i++) {
			Dataobject dobj = dataobjects.get(i);
			UpdateActions action = dobj.getUpdateAction();
			role = (String) DataelementMapAdapter.getDataelementValue(dobj, dlRole);
			field = (String) DataelementMapAdapter.getDataelementValue(dobj, dlList);
			id = (String) DataelementMapAdapter.getDataelementValue(dobj, dlUser);
			
			// Check input parameters
			if (ChangeUtil.isNullOrEmpty(role)) {
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
						context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.RoleInputParameterRequired"));
			}
			// Approver - list
			// Follower - list or user
			// Assignee - list or user
			// Coordinator - user
			if (strRoleApprover.equals(role) && !ChangeUtil.isNullOrEmpty(field)) {
				// Within each role only CONNECT and DISCONNECT are accepted. Any other update
				// action throws, so an entry with a valid role still fails on a wrong action.
				if (UpdateActions.CONNECT.equals(action)) {
					addApprovers.add(field);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					removeApprovers.add(field);
				} else {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.InputParametersNotCorrect"));
				}
			} else if (strRoleCoordinator.equals(role)) {
				// A CONNECT without a user is rejected, because it falls through to the error
				// branch. Several coordinator CONNECT entries are accepted, and the last one wins.
				if (UpdateActions.CONNECT.equals(action) && !ChangeUtil.isNullOrEmpty(id)) {
					coordinator = id;
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					removeCoordinator = true;
				} else {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.InputParametersNotCorrect"));
				}
			} else if (strRoleFollower.equals(role) && !ChangeUtil.isNullOrEmpty(id)) {
				if (UpdateActions.CONNECT.equals(action)) {
					addFollowers.add(id);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					removeFollowers.add(id);
				} else {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.InputParametersNotCorrect"));
				}
			} else if (strRoleFollower.equals(role) && !ChangeUtil.isNullOrEmpty(field)) {
				if (UpdateActions.CONNECT.equals(action)) {
					addGroupFollowers.add(field);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					removeGroupFollowers.add(field);
				} else {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
				}
			} else if (strRoleAssignee.equals(role) && !ChangeUtil.isNullOrEmpty(id)) {
				if (UpdateActions.CONNECT.equals(action)) {
					addAssignees.add(id);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					removeAssignees.add(id);
				} else {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
				}
			} else if (strRoleAssignee.equals(role) && !ChangeUtil.isNullOrEmpty(field)) {
				if (UpdateActions.CONNECT.equals(action)) {
					addGroupAssignees.add(field);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					removeGroupAssignees.add(field);
				} else {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
				}
			} else {
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
						context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.InputParametersNotCorrect"));
			}
		}
	
		// Only one approval route template allowed at a time
		if (removeApprovers.size() > 1 || addApprovers.size() > 1) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.OnlyOneAppovalRouteTemplate"));
		}
		
		FoundationUtil.debug(" .. Validating inputs... done", parameters.getStartTime());
		// Validate inputs ->

		StringList personSelects = new StringList();
		personSelects.add(DomainConstants.SELECT_TYPE);
		personSelects.add(DomainConstants.SELECT_PHYSICAL_ID);
	
		// *** Assignee ***
		// Perform all the removes first, then the adds
		if (removeAssignees.size() > 0) {
			FoundationUtil.debug(" .. Removing assignees... ", parameters.getStartTime());
			for (Iterator<String> iter = removeAssignees.iterator(); iter.hasNext(); ) {
				String personId = (String) iter.next();
				changeOrder.removeAssignee(context, personId);
			}
			FoundationUtil.debug(" .. Removing assignees... done", parameters.getStartTime());
		}
		if (addAssignees.size() > 0) {
			FoundationUtil.debug(" .. Adding assignees... ", parameters.getStartTime());
			for (Iterator<String> iter = addAssignees.iterator(); iter.hasNext(); ) {
				String personId = (String) iter.next();
				changeOrder.addAssignee(context, personId);
			}
			FoundationUtil.debug(" .. Adding assignees... done", parameters.getStartTime());

			FoundationUtil.debug(" .. Retrieving assignees details... ", parameters.getStartTime());
			// Details are built only for added assignees. A person whose physical id comes back
			// empty is skipped and does not appear in the response. userid keeps the id as the
			// client sent it, while the map key is the physical id.
			for (Iterator<String> iter = addAssignees.iterator(); iter.hasNext(); ) {
				String personId = (String) iter.next();
				String personFullName = PersonUtil.getFullName(context, personId);
				DomainObject dobjPerson = PersonUtil.getPersonObject(context, personId);
				Map<?, ?> personAttMap = dobjPerson.getInfo(context, personSelects);
				String physIdTmp = (String)  personAttMap.get(DomainConstants.SELECT_PHYSICAL_ID);
				String typeTmp = (String)  personAttMap.get(DomainConstants.SELECT_TYPE);
				if (!ChangeUtil.isNullOrEmpty(physIdTmp)) {
					Map<String,String> dataobjectMap = new HashMap<String,String>();
					dataobjectMap.put(dlUserId, personId);
					dataobjectMap.put(dlName, personFullName);
					dataobjectMap.put(dlType, typeTmp);
					dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physIdTmp);
					dataobjectsMap.put(physIdTmp, dataobjectMap);
				
					StringList roles = new StringList();
					roles.add(strRoleAssignee);
					rolesMap.put(physIdTmp, roles);
				}
			}
			FoundationUtil.debug(" .. Retrieving assignee details...  done", parameters.getStartTime());
		}
		
		// *** Follower ***
		// Perform all the removes first, then the adds
		if (removeFollowers.size() > 0) {
			FoundationUtil.debug(" .. Removing followers... ", parameters.getStartTime());
			for (Iterator<String> iter = removeFollowers.iterator(); iter.hasNext(); ) {
				String follower = (String) iter.next();
				changeOrder.removeFollower(context, follower);
			}
			FoundationUtil.debug(" .. Removing followers... done", parameters.getStartTime());
		}
		if (addFollowers.size() > 0) {
			FoundationUtil.debug(" .. Adding followers... ", parameters.getStartTime());
			for (Iterator<String> iter = addFollowers.iterator(); iter.hasNext(); ) {
				String follower = (String) iter.next();
				changeOrder.addFollower(context, follower);
			}
			FoundationUtil.debug(" .. Adding followers... done", parameters.getStartTime());

			FoundationUtil.debug(" .. Retrieving followers details... ", parameters.getStartTime());
			for (Iterator<String> iter = addFollowers.iterator(); iter.hasNext(); ) {
				String follower = (String) iter.next();
				String personFullName = PersonUtil.getFullName(context, follower);
				DomainObject dobjPerson = PersonUtil.getPersonObject(context, follower);
				Map<?, ?> personAttMap = dobjPerson.getInfo(context, personSelects);
				String physIdTmp = (String)  personAttMap.get(DomainConstants.SELECT_PHYSICAL_ID);
				String typeTmp = (String)  personAttMap.get(DomainConstants.SELECT_TYPE);
				// Followers are processed after assignees. If the same person was also added as an
				// assignee, their existing role list gains "Follower", for example becoming
				// [Assignee, Follower], and the details stay as first stored.
				if (rolesMap.containsKey(physIdTmp)) {
					StringList roles = (StringList) rolesMap.get(physIdTmp);
					roles.add(strRoleFollower);
					rolesMap.replace(physIdTmp, roles);
				} else {
					if (!ChangeUtil.isNullOrEmpty(physIdTmp)) {
						Map<String,String> dataobjectMap = new HashMap<String,String>();
						dataobjectMap.put(dlUserId, follower);
						dataobjectMap.put(dlName, personFullName);
						dataobjectMap.put(dlType, typeTmp);
						dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physIdTmp);
						dataobjectsMap.put(physIdTmp, dataobjectMap);

						StringList roles = new StringList();
						roles.add(strRoleFollower);
						rolesMap.put(physIdTmp, roles);
					}
				}
			}
			FoundationUtil.debug(" .. Retrieving followers details...  done", parameters.getStartTime());
		}
		
		// *** Group Follower ***
		if (removeGroupFollowers.size() > 0) {
			FoundationUtil.debug(" .. Removing group followers... ", parameters.getStartTime());
			for (Iterator<String> iter = removeGroupFollowers.iterator(); iter.hasNext(); ) {
				String group = (String) iter.next();
				changeOrder.removeGroupAsFollower(context, group);
			}
			FoundationUtil.debug(" .. Removing group followers... done", parameters.getStartTime());
		}
		if (addGroupFollowers.size() > 0) {
			FoundationUtil.debug(" .. Adding group followers... ", parameters.getStartTime());
			for (Iterator<String> iter = addGroupFollowers.iterator(); iter.hasNext(); ) {
				String group = (String) iter.next();
				changeOrder.addGroupAsFollower(context, group);
			}
			FoundationUtil.debug(" .. Adding group followers... done", parameters.getStartTime());

			FoundationUtil.debug(" .. Retrieving group followers details... ", parameters.getStartTime());
			// Group details are not looked up directly. The change order's full group-follower
			// list is read after the additions and filtered to groups whose physical id or URI
			// appears in the add list. Such an entry is keyed by physical id, or by URI when the
			// group has none.
			List<UserGroup> groupFollowers = changeOrder.getGroupFollowers(context);
			for (int i=0; i<groupFollowers.size(); i++) {
				UserGroup group = (UserGroup)groupFollowers.get(i);
				String title = group._title;
				String groupUri = group._uri;
				String physId = group._physicalid;
				if ((UIUtil.isNotNullAndNotEmpty(physId) && addGroupFollowers.contains(physId)) || (UIUtil.isNotNullAndNotEmpty(groupUri) && addGroupFollowers.contains(groupUri))) { // if exists in added list
					Map<String,String> dataobjectMap = new HashMap<String,String>();
					dataobjectMap.put(dlTitle, title);
					dataobjectMap.put(dlGroupURI, groupUri);
					dataobjectMap.put(dlType, "Group");
					dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physId);
					
					StringList roles = new StringList();
					roles.add(strRoleFollower);
					if (UIUtil.isNotNullAndNotEmpty(physId)) {
						dataobjectsMap.put(physId, dataobjectMap);	
						rolesMap.put(physId, roles);
					} else { //use uri instead if no physical id exists
						dataobjectsMap.put(groupUri, dataobjectMap);	
						rolesMap.put(groupUri, roles);
					}
				}
			}
			FoundationUtil.debug(" .. Retrieving group followers details...  done", parameters.getStartTime());
		}
		
		// *** Group Assignee ***
		if (removeGroupAssignees.size() > 0) {
			FoundationUtil.debug(" .. Removing group assignees... ", parameters.getStartTime());
			for (Iterator<String> iter = removeGroupAssignees.iterator(); iter.hasNext(); ) {
				String group = (String) iter.next();
				changeOrder.removeGroupAsAssignee(context, group);
			}
			FoundationUtil.debug(" .. Removing group assignees... done", parameters.getStartTime());
		}
		if (addGroupAssignees.size() > 0) {
			FoundationUtil.debug(" .. Adding group assignees... ", parameters.getStartTime());
			for (Iterator<String> iter = addGroupAssignees.iterator(); iter.hasNext(); ) {
				String group = (String) iter.next();
				changeOrder.addGroupAsAssignee(context, group);
			}
			FoundationUtil.debug(" .. Adding group assignees... done", parameters.getStartTime());

			FoundationUtil.debug(" .. Retrieving group assignees details... ", parameters.getStartTime());
			List<UserGroup> groupAssignees = changeOrder.getGroupAssignees(context);
			for (int i=0; i<groupAssignees.size(); i++) {
				UserGroup group = (UserGroup)groupAssignees.get(i);
				String title = group._title;
				String groupUri = group._uri;
				String physId = group._physicalid;
				if ((UIUtil.isNotNullAndNotEmpty(physId) && addGroupAssignees.contains(physId)) || (UIUtil.isNotNullAndNotEmpty(groupUri) && addGroupAssignees.contains(groupUri))) { // if exists in added list
					Map<String,String> dataobjectMap = new HashMap<String,String>();
					dataobjectMap.put(dlTitle, title);
					dataobjectMap.put(dlGroupURI, groupUri);
					dataobjectMap.put(dlType, "Group");
					dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physId);
					
					StringList roles = new StringList();
					roles.add(strRoleAssignee);
					// A group added in this call as both follower and assignee is found by its
					// physical id. Its role list gains "Assignee", and its details map is replaced
					// by an identical new one. Groups keyed by URI always start a fresh entry
					// here.
					if (rolesMap.containsKey(physId)) {
						StringList existingRoles = (StringList) rolesMap.get(physId);
						existingRoles.add(strRoleAssignee);
						dataobjectsMap.put(physId, dataobjectMap);	
						rolesMap.replace(physId, existingRoles);
					} else if (UIUtil.isNotNullAndNotEmpty(physId)) {
						dataobjectsMap.put(physId, dataobjectMap);	
						rolesMap.put(physId, roles);
					} else { // use uri instead if no physical id exists
						dataobjectsMap.put(groupUri, dataobjectMap);	
						rolesMap.put(groupUri, roles);
					}
				}
			}
			FoundationUtil.debug(" .. Retrieving group assignees details...  done", parameters.getStartTime());
		}
		
		// *** Approvers - route template ***
		if (removeApprovers.size() == 1) {
			FoundationUtil.debug(" .. Removing route template... ", parameters.getStartTime());
			String routeTemplateId = (String) removeApprovers.get(0);
			changeOrder.removeApprovalRouteTemplate(context, routeTemplateId);
			FoundationUtil.debug(" .. Removing route template... done", parameters.getStartTime());
		}
		
		if (addApprovers.size() == 1) {
			String routeTemplateId = (String) addApprovers.get(0);

			FoundationUtil.debug(" .. Adding route template... ", parameters.getStartTime());
			changeOrder.addApprovalRouteTemplate(context, routeTemplateId);
			FoundationUtil.debug(" .. Adding route template... done", parameters.getStartTime());
			
			FoundationUtil.debug(" .. Retrieving route template details... ", parameters.getStartTime());
			// Name, Title and type are read from the newly attached template. The response id is
			// the template id exactly as the client sent it, not a value read back from the
			// object.
			DomainObject routeTemplate = DomainObject.newInstance(context, routeTemplateId);
			StringList selects = new StringList();
			selects.add(DomainConstants.SELECT_NAME);
			selects.add(DomainConstants.SELECT_ATTRIBUTE_TITLE);
			selects.add(DomainConstants.SELECT_TYPE);
			Map<?, ?> routeTemplateAttMap = routeTemplate.getInfo(context, selects);
			String name = (String)  routeTemplateAttMap.get(DomainConstants.SELECT_NAME);
			String title = (String)  routeTemplateAttMap.get(DomainConstants.SELECT_ATTRIBUTE_TITLE);
			String type = (String)  routeTemplateAttMap.get(DomainConstants.SELECT_TYPE);
			
			Map<String,String> dataobjectMap = new HashMap<String,String>();
			dataobjectMap.put(dlName, name);
			dataobjectMap.put(dlTitle, title);
			dataobjectMap.put(dlType, type);
			dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, routeTemplateId);
			dataobjectsMap.put(routeTemplateId, dataobjectMap);

			StringList roles = new StringList();
			roles.add(strRoleApprover);
			rolesMap.put(routeTemplateId, roles);
			
			FoundationUtil.debug(" .. Retrieving route template details... done", parameters.getStartTime());
		}
	
		// *** Coordinator ***
		if (removeCoordinator) {
			FoundationUtil.debug(" .. Removing change coordinator... ", parameters.getStartTime());
			changeOrder.setChangeCoordinator(context, "");
			FoundationUtil.debug(" .. Removing change coordinator... done", parameters.getStartTime());
		}
		
		if (!ChangeUtil.isNullOrEmpty(coordinator)) {
			FoundationUtil.debug(" .. Adding change coordinator...", parameters.getStartTime());
			changeOrder.setChangeCoordinator(context, coordinator);
			FoundationUtil.debug(" .. Adding change coordinator... done", parameters.getStartTime());
		
			FoundationUtil.debug(" .. Retrieving coordinator details... ", parameters.getStartTime());
			DomainObject dobjPerson = PersonUtil.getPersonObject(context, coordinator);				
			Map<?, ?> personAttMap = dobjPerson.getInfo(context, personSelects);
		
			String physIdTmp = (String)  personAttMap.get(DomainConstants.SELECT_PHYSICAL_ID);
			String typeTmp = (String)  personAttMap.get(DomainConstants.SELECT_TYPE);

			// If the coordinator is already in the response as an added assignee or follower,
			// "Coordinator" is added to that person's roles. The full name is looked up only when
			// a new entry is needed.
			if (rolesMap.containsKey(physIdTmp)) {
				StringList roles = (StringList) rolesMap.get(physIdTmp);
				roles.add(strRoleCoordinator);
				rolesMap.replace(physIdTmp, roles);
			} else {
				// Add entry
				String fullName = PersonUtil.getFullName(context, coordinator);
				
				StringList roles = new StringList();
				roles.add(strRoleCoordinator);
				rolesMap.put(physIdTmp, roles);
					
				Map<String,String> dataobjectMap = new HashMap<String,String>();
				dataobjectMap.put(dlUserId, coordinator);
				dataobjectMap.put(dlName, fullName);
				dataobjectMap.put(dlType, typeTmp);
				dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physIdTmp);
				dataobjectsMap.put(physIdTmp, dataobjectMap);
			}
			FoundationUtil.debug(" .. Retrieving coordinator details... done", parameters.getStartTime());
		}
		
		FoundationUtil.debug(" .. Preparing for response json... ", parameters.getStartTime());
		// Builds one dataobject per map entry. Empty values are skipped rather than written as "".
		// Roles are attached only when the entry has a physical id, so a group keyed by URI is
		// returned without a roles dataelement.
		for (Iterator<String> iter = dataobjectsMap.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			Map<String, String> dobj = dataobjectsMap.get(key);
			
			String physicalid = (String) dobj.get(DomainConstants.SELECT_PHYSICAL_ID);
			String typeStr = (String) dobj.get(dlType);
			String nameStr = (String) dobj.get(dlName);
			String useridStr = (String) dobj.get(dlUserId);
			String titleStr = (String) dobj.get(dlTitle);
			String groupUriStr = (String) dobj.get(dlGroupURI);
			
			Dataobject dataobject = new Dataobject();
			if (!ChangeUtil.isNullOrEmpty(physicalid)) {
				dataobject.setId(physicalid);
			}
			if (!ChangeUtil.isNullOrEmpty(typeStr)) {
				dataobject.setType(typeStr);
			}
			
			if (!ChangeUtil.isNullOrEmpty(nameStr)) {
				DataelementMapAdapter.setDataelementValue(dataobject, dlName, nameStr);
			}
			if (!ChangeUtil.isNullOrEmpty(useridStr)) {
				DataelementMapAdapter.setDataelementValue(dataobject, dlUserId, useridStr);
			}
			if (!ChangeUtil.isNullOrEmpty(physicalid) && rolesMap.containsKey(physicalid)) {
				StringList roles = (StringList) rolesMap.get(physicalid);
				if (!roles.isEmpty()) {
					DataelementMapAdapter.setDataelementValues(dataobject, dlRoles, roles.toList());
				}
			}
			if (!ChangeUtil.isNullOrEmpty(titleStr)) {
				DataelementMapAdapter.setDataelementValue(dataobject, dlTitle, titleStr);
			}
			if (!ChangeUtil.isNullOrEmpty(groupUriStr)) {
				DataelementMapAdapter.setDataelementValue(dataobject, dlGroupURI, groupUriStr);
			}
			// Icon URLs are the request's base URL plus the type icon path: false asks for the
			// normal icon and true for the preview icon. Group entries use the type "Group".
			String icon = PropertyUtil.getTypeIcon(context, typeStr, false, null);
			String previewicon = PropertyUtil.getTypeIcon(context, typeStr, true, null);
			DataelementMapAdapter.setDataelementValue(dataobject, dlIcon, baseURI + icon);
			DataelementMapAdapter.setDataelementValue(dataobject, dlPreviewIcon, baseURI + previewicon);
			
			dobjMembers.add(dataobject);
		}
		FoundationUtil.debug(" .. Preparing for response json... done", parameters.getStartTime());

		FoundationUtil.debug(" .. updateMembers... done", parameters.getStartTime());
		
		return dcMembers;
	}
	
	/**
	 * Returns collection of members
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return change order members
	 */
	public static Datacollection getMembers(Context context, ServiceParameters parameters) throws Exception {

		// Accepts exactly one change order and lists all its members. That covers owner,
		// originator, coordinator, person and group followers, person and group assignees, and
		// route templates as approvers. Entries are merged by physical id, so roles accumulate in
		// processing order; for example, a person who is owner and follower gets [Owner,
		// Follower]. Unlike updateMembers, no icon dataelements are added.
		FoundationUtil.debug(" .. getMembers...", parameters.getStartTime());
		
		Datacollection dataCollection = parameters.getDatacollection();

		if (dataCollection.getDataobjects().size() != 1) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.MultipleContextObjectsNotSupported"));
		}
		
		DomainObject contextChangeOrderObject = DomainObject.newInstance(context, dataCollection.getDataobjects().get(0).getId());
		
		FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
		// Create change order factory instance
		IChangeOrderServices createChangeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
		FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change order object... ", parameters.getStartTime());
		// Retrieve change order object
		IChangeOrder changeOrder = createChangeOrderFactory.retrieveChangeOrderFromDatabase(context, contextChangeOrderObject);
		FoundationUtil.debug(" .. Retrieving change order object... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving owner... ", parameters.getStartTime());
		String owner = changeOrder.getOwner(context);
		FoundationUtil.debug(" .. Retrieving owner... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change coordinator... ", parameters.getStartTime());
		String coordinator = changeOrder.getChangeCoordinator(context);
		FoundationUtil.debug(" .. Retrieving change coordinator... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving active route templates... ", parameters.getStartTime());
		List<RouteTemplate> actRouteTemplates = changeOrder.getAllRouteTemplates(context);
		FoundationUtil.debug(" .. Retrieving active route templates... done", parameters.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving origiantor... ", parameters.getStartTime());
		String originator = "";
		// The originator comes from the attribute list rather than a getter. The scan stops at the
		// first attribute whose trimmed name equals the originator attribute constant, and its
		// value is trimmed too. If no such attribute exists, originator stays "" and gets no
		// entry.
		AttributeList alist = changeOrder.getAttributes(context);
	    	AttributeItr ai = new AttributeItr(alist);
	    	while (ai.next()) 
	    	{
	    		Attribute a = ai.obj();
	    		String aName = a.getName().trim();
	    		if (aName.equals(ChangeConstants.ATTRIBUTE_ORIGINATOR)) {
	    			originator = a.getValue().trim();
	    			break;
	    		}
	    	}
		FoundationUtil.debug(" .. Retrieving originator... done", parameters.getStartTime());
		    	
		// Datacollection
		Datacollection dc = new Datacollection();
		List<Dataobject> dobj = dc.getDataobjects();
		
		// String id, member details
		Map<String,Map<String,String>> dataobjectsMap = new HashMap<String,Map<String,String>>();
		// String id, String role field
		Map<String, StringList> rolesMap = new HashMap<String, StringList>();
		
		StringList personSelects = new StringList();
		personSelects.add(DomainConstants.SELECT_TYPE);
		personSelects.add(DomainConstants.SELECT_PHYSICAL_ID);
				
		// Followers
		FoundationUtil.debug(" .. Retrieving followers... ", parameters.getStartTime());
		List<String> followers = changeOrder.getFollowers(context);
		FoundationUtil.debug(" .. Retrieving followers... done", parameters.getStartTime());

		// Group Followers
		FoundationUtil.debug(" .. Retrieving group followers... ", parameters.getStartTime());
		List<UserGroup> groupFollowers = changeOrder.getGroupFollowers(context);
		FoundationUtil.debug(" .. Retrieving group followers... done", parameters.getStartTime());

		// Assignees
		FoundationUtil.debug(" .. Retrieving assignees... ", parameters.getStartTime());
		List<String> assignees = changeOrder.getAssignees(context);
		FoundationUtil.debug(" .. Retrieving assignees... done", parameters.getStartTime());

		// Group Assignees
		FoundationUtil.debug(" .. Retrieving group assignees... ", parameters.getStartTime());
		List<UserGroup> groupAssignees = changeOrder.getGroupAssignees(context);
		FoundationUtil.debug(" .. Retrieving group assignees... done", parameters.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving members additional details... ", parameters.getStartTime());
		// Owner
		if (!ChangeUtil.isNullOrEmpty(owner)) {
			String personFullName = PersonUtil.getFullName(context, owner);
			DomainObject dobjPerson = PersonUtil.getPersonObject(context, owner);
			Map<?, ?> personAttMap = dobjPerson.getInfo(context, personSelects);
			String physIdTmp = (String)  personAttMap.get(DomainConstants.SELECT_PHYSICAL_ID);
			String typeTmp = (String)  personAttMap.get(DomainConstants.SELECT_TYPE);
					
			StringList roles = new StringList();
			roles.add(strRoleOwner);
					
			Map<String,String> dataobjectMap = new HashMap<String,String>();
			dataobjectMap.put(dlUserId, owner);
			dataobjectMap.put(dlName, personFullName);
			dataobjectMap.put(dlType, typeTmp);
			dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physIdTmp);
			dataobjectsMap.put(physIdTmp, dataobjectMap);	
			
			rolesMap.put(physIdTmp, roles);
		}		
		// Originator
		if (!ChangeUtil.isNullOrEmpty(originator)) {
			String personFullName = PersonUtil.getFullName(context, originator);
			DomainObject dobjPerson = PersonUtil.getPersonObject(context, originator);
			Map<?, ?> personAttMap = dobjPerson.getInfo(context, personSelects);
			String physIdTmp = (String)  personAttMap.get(DomainConstants.SELECT_PHYSICAL_ID);
			String typeTmp = (String)  personAttMap.get(DomainConstants.SELECT_TYPE);
	    		
			// Example: when owner and originator are the same person, the existing role list
			// becomes [Owner, Originator], and the details stored for the owner are kept.
			if (rolesMap.containsKey(physIdTmp)) {
				StringList roles = (StringList) rolesMap.get(physIdTmp);
				roles.add(strRoleOriginator);
				rolesMap.replace(physIdTmp, roles);
			} else {
				StringList roles = new StringList();
				roles.add(strRoleOriginator);
				rolesMap.put(physIdTmp, roles);
					
				Map<String,String> dataobjectMap = new HashMap<String,String>();
				dataobjectMap.put(dlUserId, originator);
				dataobjectMap.put(dlName, personFullName);
				dataobjectMap.put(dlType, typeTmp);
				dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physIdTmp);
				dataobjectsMap.put(physIdTmp, dataobjectMap);
			}
		}
		// Coordinator
		if (!ChangeUtil.isNullOrEmpty(coordinator)) {
			DomainObject dobjPerson = PersonUtil.getPersonObject(context, coordinator);
			Map<?, ?> personAttMap = dobjPerson.getInfo(context, personSelects);
			String physIdTmp = (String)  personAttMap.get(DomainConstants.SELECT_PHYSICAL_ID);
			String typeTmp = (String)  personAttMap.get(DomainConstants.SELECT_TYPE);
					
			if (rolesMap.containsKey(physIdTmp)) {
				StringList roles = (StringList) rolesMap.get(physIdTmp);
				roles.add(strRoleCoordinator);
				rolesMap.replace(physIdTmp, roles);
			} else {
				// Add entry
				String fullName = PersonUtil.getFullName(context, coordinator);
				StringList roles = new StringList();
				roles.add(strRoleCoordinator);
				rolesMap.put(physIdTmp, roles);
					
				Map<String,String> dataobjectMap = new HashMap<String,String>();
				dataobjectMap.put(dlUserId, coordinator);
				dataobjectMap.put(dlName, fullName);
				dataobjectMap.put(dlType, typeTmp);
				dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physIdTmp);	
				dataobjectsMap.put(physIdTmp, dataobjectMap);
			}		
		}
		
		// Followers and assignees below follow the same merge-or-create rule. The full name is
		// looked up only for new entries.
		for (int i=0; i<followers.size(); i++) {
			String follower = (String)followers.get(i);
			DomainObject dobjPerson = PersonUtil.getPersonObject(context, follower);
			Map<?, ?> personAttMap = dobjPerson.getInfo(context, personSelects);
			String physIdTmp = (String)  personAttMap.get(DomainConstants.SELECT_PHYSICAL_ID);
			String typeTmp = (String)  personAttMap.get(DomainConstants.SELECT_TYPE);
			if (rolesMap.containsKey(physIdTmp)) {
				StringList roles = (StringList) rolesMap.get(physIdTmp);
				roles.add(strRoleFollower);
				rolesMap.replace(physIdTmp, roles);
			} else {
				String personFullName = PersonUtil.getFullName(context, follower);
				StringList roles = new StringList();
				roles.add(strRoleFollower);
				rolesMap.put(physIdTmp, roles);

				Map<String,String> dataobjectMap = new HashMap<String,String>();
				dataobjectMap.put(dlUserId, follower);
				dataobjectMap.put(dlName, personFullName);
				dataobjectMap.put(dlType, typeTmp);
				dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physIdTmp);	
				dataobjectsMap.put(physIdTmp, dataobjectMap);
			}
		}

		// Each group follower is stored under its physical id with a new role list containing
		// "Follower". A later group-assignee pass for the same group then appends "Assignee".
		for (int i=0; i<groupFollowers.size(); i++) {
			UserGroup group = (UserGroup)groupFollowers.get(i);
			String title = group._title;
			String groupUri = group._uri;
			String physId = group._physicalid;
			Map<String,String> dataobjectMap = new HashMap<String,String>();
			dataobjectMap.put(dlTitle, title);
			dataobjectMap.put(dlGroupURI, groupUri);
			dataobjectMap.put(dlType, "Group");
			dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physId);
			dataobjectsMap.put(physId, dataobjectMap);

			StringList roles = new StringList();
			roles.add(strRoleFollower);
			rolesMap.put(physId, roles);
		}
		
		for (int i=0; i<assignees.size(); i++) {
			String assignee = (String)assignees.get(i);
			DomainObject dobjPerson = PersonUtil.getPersonObject(context, assignee);
			Map<?, ?> personAttMap = dobjPerson.getInfo(context, personSelects);
			String physIdTmp = (String)  personAttMap.get(DomainConstants.SELECT_PHYSICAL_ID);
			String typeTmp = (String)  personAttMap.get(DomainConstants.SELECT_TYPE);
			if (rolesMap.containsKey(physIdTmp)) {
				StringList roles = (StringList) rolesMap.get(physIdTmp);
				roles.add(strRoleAssignee);
				rolesMap.replace(physIdTmp, roles);
			} else {
				String personFullName = PersonUtil.getFullName(context, assignee);
				StringList roles = new StringList();
				roles.add(strRoleAssignee);
				rolesMap.put(physIdTmp, roles);

				Map<String,String> dataobjectMap = new HashMap<String,String>();
				dataobjectMap.put(dlUserId, assignee);
				dataobjectMap.put(dlName, personFullName);
				dataobjectMap.put(dlType, typeTmp);
				dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physIdTmp);	
				dataobjectsMap.put(physIdTmp, dataobjectMap);
			}
		}

		for (int i=0; i<groupAssignees.size(); i++) {
			UserGroup group = (UserGroup)groupAssignees.get(i);
			String title = group._title;
			String groupUri = group._uri;
			String physId = group._physicalid;
			// A group that is both follower and assignee ends with roles [Follower, Assignee]
			// under one entry. Otherwise a new group entry with the Assignee role is created.
			if (rolesMap.containsKey(physId)) {
				StringList roles = (StringList) rolesMap.get(physId);
				roles.add(strRoleAssignee);
				rolesMap.replace(physId, roles);
			} else {
				Map<String,String> dataobjectMap = new HashMap<String,String>();
				dataobjectMap.put(dlTitle, title);
				dataobjectMap.put(dlGroupURI, groupUri);
				dataobjectMap.put(dlType, "Group");
				dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physId);
				dataobjectsMap.put(physId, dataobjectMap);

				StringList roles = new StringList();
				roles.add(strRoleAssignee);
				rolesMap.put(physId, roles);
			}
		}
		
		// For each active route template, physical id, name, Title and type are read with separate
		// getInfo calls, and the template is listed with the Approver role under its physical id.
		for (int i=0; i<actRouteTemplates.size(); i++) {
			RouteTemplate routeTemplate = (RouteTemplate)actRouteTemplates.get(i);
			String physIdTmp = routeTemplate.getPhysicalId(context);
			String name = routeTemplate.getInfo(context, DomainConstants.SELECT_NAME);
			String title = routeTemplate.getInfo(context, DomainConstants.SELECT_ATTRIBUTE_TITLE);
			String type = routeTemplate.getInfo(context, DomainConstants.SELECT_TYPE);

			Map<String,String> dataobjectMap = new HashMap<String,String>();
			dataobjectMap.put(dlName, name);
			dataobjectMap.put(dlTitle, title);
			dataobjectMap.put(dlType, type);
			dataobjectMap.put(DomainConstants.SELECT_PHYSICAL_ID, physIdTmp);	
			dataobjectsMap.put(physIdTmp, dataobjectMap);
				
			StringList roles = new StringList();
			roles.add(strRoleApprover);
			rolesMap.put(physIdTmp, roles);
		}		

		FoundationUtil.debug(" .. Retrieving members additional details... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Preparing for response json... ", parameters.getStartTime());
		// Output is built like updateMembers: empty values are skipped and roles are attached only
		// for entries with a physical id, but no icon or preview URLs are added.
		for (Iterator<String> iter = dataobjectsMap.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			Map<String, String> dobject = dataobjectsMap.get(key);
			
			String physicalid = (String) dobject.get(DomainConstants.SELECT_PHYSICAL_ID);
			String typeStr = (String) dobject.get(dlType);
			String nameStr = (String) dobject.get(dlName);
			String useridStr = (String) dobject.get(dlUserId);
			String titleStr = (String) dobject.get(dlTitle);
			String groupUriStr = (String) dobject.get(dlGroupURI);
				
			Dataobject dataobject = new Dataobject();
			if (!ChangeUtil.isNullOrEmpty(physicalid)) {
				dataobject.setId(physicalid);
			}
			if (!ChangeUtil.isNullOrEmpty(typeStr)) {
				dataobject.setType(typeStr);
			}
				
			if (!ChangeUtil.isNullOrEmpty(nameStr)) {
				DataelementMapAdapter.setDataelementValue(dataobject, dlName, nameStr);
			}
			if (!ChangeUtil.isNullOrEmpty(useridStr)) {
				DataelementMapAdapter.setDataelementValue(dataobject, dlUserId, useridStr);
			}
			if (!ChangeUtil.isNullOrEmpty(physicalid) && rolesMap.containsKey(physicalid)) {
				StringList roles = (StringList) rolesMap.get(physicalid);
				if (!roles.isEmpty()) {
					DataelementMapAdapter.setDataelementValues(dataobject, dlRoles, roles.toList());
				}
			}
			if (!ChangeUtil.isNullOrEmpty(titleStr)) {
				DataelementMapAdapter.setDataelementValue(dataobject, dlTitle, titleStr);
			}
			if (!ChangeUtil.isNullOrEmpty(groupUriStr)) {
				DataelementMapAdapter.setDataelementValue(dataobject, dlGroupURI, groupUriStr);
			}
				
			dobj.add(dataobject);
		}

		FoundationUtil.debug(" .. Preparing for response json... done", parameters.getStartTime());

		FoundationUtil.debug(" .. getMembers... done", parameters.getStartTime());

		return dc;
	}

	/**
	 * Returns the access bits for change orders
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return access bits
	 */
	public static Datacollection getChangeOrderAccessBits(Context context, ServiceParameters parameters) 
			throws Exception {

		// Accepts exactly one change order and returns its access map. Each key becomes a
		// dataelement whose value is "true" or "false". The response echoes the input's id, type
		// and cestamp, so the client gets back the same stamp it sent.
		FoundationUtil.debug(" .. getChangeOrderAccessBits...", parameters.getStartTime());

		Datacollection dc = parameters.getDatacollection();
		List<Dataobject> dobj = dc.getDataobjects();
		
    		if (dobj.size() != 1) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.MultipleContextObjectsNotSupported"));
    		}
		
		Datacollection responseDatacollection = new Datacollection();
		List<Dataobject> responseDataobjects = responseDatacollection.getDataobjects();

		Dataobject dobject = dobj.get(0);
		String changeOrderId = dobject.getId();
		
		DomainObject contextChangeOrderObject = DomainObject.newInstance(context, changeOrderId);	

		FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
		// Create change order factory instance
		IChangeOrderServices createChangeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
		FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change order object... ", parameters.getStartTime());
		// Retrieve change order object
		IChangeOrder changeOrder = createChangeOrderFactory.retrieveChangeOrderFromDatabase(context, contextChangeOrderObject);
		FoundationUtil.debug(" .. Retrieving change order object... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change order access map... ", parameters.getStartTime());
		// Get the access map that is populated from the change order wrapper
		Map<String, java.lang.Boolean> accessMap = changeOrder.getAccessMap(context);
		FoundationUtil.debug(" .. Retrieving change order access map... done", parameters.getStartTime());
		
		Dataobject responseDobject = new Dataobject();
		
		responseDobject.setId(changeOrderId);
		responseDobject.setType(dobject.getType());
		// The cestamp comes from the input dataobject, not from the database.
		responseDobject.setCestamp(dobject.getCestamp());
		
		// Each access bit becomes a dataelement
    		for (Iterator<String> iter= accessMap.keySet().iterator(); iter.hasNext(); ) {
	    		String key = (String)iter.next();
	    		boolean value = accessMap.get(key);
	    		String strValue = Boolean.toString(value);
		    	DataelementMapAdapter.setDataelementValue(responseDobject, key, strValue);
    		}
    	
		responseDataobjects.add(responseDobject);
		
		FoundationUtil.debug(" .. getChangeOrderAccessBits... done", parameters.getStartTime());

		return responseDatacollection;
	}
	
	/**
	 * Hold, resume or cancel change orders
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return change orders processed
	 */
	public static Datacollection processChangeOrderAction(Context context, ServiceParameters parameters) throws Exception {

		// Applies hold, resume or cancel to one change order, then returns its access bits read
		// after the change. Nothing happens, and an empty collection is returned, unless the first
		// input dataobject's update action is MODIFY and the "action" JPO argument is non-empty.
		FoundationUtil.debug(" .. processChangeOrderAction...", parameters.getStartTime());

		Datacollection dc = parameters.getDatacollection();
		Dataobject contextDobject = dc.getDataobjects().get(0);
		// The change order id is the parent of the first input dataobject. A comma means several
		// ids were given, which is rejected.
		String changeOrderId = contextDobject.getParent().getId();
		if (changeOrderId.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.MultipleContextObjectsNotSupported"));
		}
		
		UpdateActions action = contextDobject.getUpdateAction();
		
		Datacollection responseDatacollection = new Datacollection();
		List<Dataobject> responseDataobjects = responseDatacollection.getDataobjects();
		
		// The action argument indicates the type of state based call - hold, cancel, resume
		String actionStr = (String)parameters.getJpoArgs().get("action");
		
		if (UpdateActions.MODIFY.equals(action) && !ChangeUtil.isNullOrEmpty(actionStr)) {
			
			// Get the reason of the action
			String reason = (String) DataelementMapAdapter.getDataelementValue(contextDobject, reasonField);
			// The reason is checked only inside the MODIFY branch, so a call that would do nothing
			// does not need one. An empty reason rejects the call before the change order is
			// loaded.
			if (ChangeUtil.isNullOrEmpty(reason)) {
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
						context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.ReasonRequired"));
			}
			
			DomainObject contextChangeOrderObject = DomainObject.newInstance(context, changeOrderId);

			FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
			// Create change order factory instance
			IChangeOrderServices createChangeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
			FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());

			FoundationUtil.debug(" .. Retrieving change order object... ", parameters.getStartTime());
			// Retrieve change order object
			IChangeOrder changeOrder = createChangeOrderFactory.retrieveChangeOrderFromDatabase(context, contextChangeOrderObject);
			FoundationUtil.debug(" .. Retrieving change order object... done", parameters.getStartTime());
			
			// Exact, case-sensitive matching: for example, "Hold" matches none of the three. The
			// order is left unchanged, but the access bits are still returned.
			if ( actionStr.equals(strHold)) {
				FoundationUtil.debug(" .. Putting CO on hold... ", parameters.getStartTime());
				changeOrder.setOnHold(context, reason);	
				FoundationUtil.debug(" .. Putting CO on hold... done", parameters.getStartTime());
			} else if ( actionStr.equals(strResume)) {
				FoundationUtil.debug(" .. Resuming CO... ", parameters.getStartTime());
				changeOrder.resume(context, reason);	
				FoundationUtil.debug(" .. Resuming CO... done", parameters.getStartTime());
			} else if (actionStr.equals(strCancel)) {
				FoundationUtil.debug(" .. Canceling CO... ", parameters.getStartTime());
				changeOrder.cancel(context, reason);	
				FoundationUtil.debug(" .. Canceling CO... done", parameters.getStartTime());
			}
						
			FoundationUtil.debug(" .. Retrieving change order access map... ", parameters.getStartTime());
			// Get the access map that is populated from the change order wrapper
			Map<String, java.lang.Boolean> accessMap = changeOrder.getAccessMap(context);
			FoundationUtil.debug(" .. Retrieving change order access map... done", parameters.getStartTime());

			Dataobject responseDobject = new Dataobject();
			
			responseDobject.setId(changeOrderId);
			// Here the type comes from the loaded change order, while getChangeOrderAccessBits
			// echoes the type sent by the client.
			responseDobject.setType(changeOrder.getType());
			
			// Each access bit becomes a dataelement
		    	for (Iterator<String> iter= accessMap.keySet().iterator(); iter.hasNext(); ) {
		    		String key = (String)iter.next();
		    		boolean value = accessMap.get(key);
		    		String strValue = Boolean.toString(value);
		    		DataelementMapAdapter.setDataelementValue(responseDobject, key, strValue);
		    	}
		    	
			responseDataobjects.add(responseDobject);
		} 
		
		FoundationUtil.debug(" .. processChangeOrderAction... done", parameters.getStartTime());

		return responseDatacollection;
	}
	
	/**
	 * Add or removes change orders and/or change actions
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return datacollection
	 */
	public static Datacollection processChangeOrchestrationAction(Context context, ServiceParameters parameters) throws Exception {

		// Connects or disconnects change actions and change orders to or from one change order.
		// The target id is the grandparent of the first input dataobject. Every input object must
		// have an id, and each must be a kind of change action or change order, checked before the
		// action is looked at. The input collection is returned after connect or disconnect;
		// otherwise an empty collection is returned.
		FoundationUtil.debug(" .. processChangeOrchestrationAction... ", parameters.getStartTime());

		Datacollection responseDatacollection = new Datacollection();
		Datacollection dc = parameters.getDatacollection();
		List<Dataobject> dobjects = dc.getDataobjects();
		
		// The action argument indicates the type of call - connect, disconnect
		String actionStr = (String)parameters.getJpoArgs().get("action");
		
		Dataobject contextDobject = dobjects.get(0);
		String changeOrderId = contextDobject.getParent().getParent().getId();
		// Ids are comma delimited in the call, so check
		if (changeOrderId.contains(",")) { // Only one can be specified
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.MultipleContextObjectsNotSupported"));
		}

		UpdateActions action = contextDobject.getUpdateAction();

		StringList changeActions = new StringList();
		StringList changeOrders = new StringList();
		StringList changeCombined = new StringList();

		// Input parameters
		for (int i=0; i<dobjects.size(); i++) {
			Dataobject dobj = dobjects.get(i);
			String selectedId = dobj.getId();
			if (ChangeUtil.isNullOrEmpty(selectedId)) {
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
						context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.InputParametersNotCorrect"));
			}
			changeCombined.add(selectedId);
		}

		// Get basic information
		FoundationUtil.debug(" .. Type check for change order/action... ", parameters.getStartTime());
		
		// The type.kindof selects return "TRUE" or "FALSE" text for each object, and all ids are
		// fetched in one batch getInfo call.
		StringList objectSelects = new StringList();
		objectSelects.add(DomainObject.SELECT_PHYSICAL_ID);
		objectSelects.add("type.kindof[" + ChangeConstants.TYPE_CHANGE_ACTION + "]");
		objectSelects.add("type.kindof[" + ChangeConstants.TYPE_CHANGE_ORDER + "]");
		
		// Enforces a check to make sure the selected ids are appropriate
		for (Iterator<?> i = DomainObject.getInfo(context, changeCombined.toStringArray(), objectSelects).iterator(); i.hasNext(); ) {
                // Get the map
            	Map<?,?> objectData = (Map<?,?>) i.next();

            	String id = (String)objectData.get(DomainObject.SELECT_PHYSICAL_ID);
            	
            	String isTypeChangeAction = (String)objectData.get("type.kindof[" + ChangeConstants.TYPE_CHANGE_ACTION + "]");
            	String isTypeChangeOrder = (String)objectData.get("type.kindof[" + ChangeConstants.TYPE_CHANGE_ORDER + "]");
            	
            	// The change-action test is made first, so an object that is a kind of both counts
            	// as a change action. An object that is neither rejects the whole request, even
            	// when the action argument would not have changed anything.
            	if (Boolean.valueOf(isTypeChangeAction)) {
            		changeActions.add(id);
            	} else if (Boolean.valueOf(isTypeChangeOrder)) {
            		changeOrders.add(id);
            	} else {
    				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
    						context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.ObjectTypeNotSupported"));
            	}
		}
		FoundationUtil.debug(" .. Type check for change order/action... done", parameters.getStartTime());

		if (UpdateActions.MODIFY.equals(action) && !ChangeUtil.isNullOrEmpty(actionStr)) {
			DomainObject contextChangeOrderObject = DomainObject.newInstance(context, changeOrderId);

			FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
    			// Create change order factory instance
    			IChangeOrderServices createChangeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
    			FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());
    				
    			FoundationUtil.debug(" .. Retrieving change order object... ", parameters.getStartTime());
    			// Retrieve change order object
    			IChangeOrder changeOrder = createChangeOrderFactory.retrieveChangeOrderFromDatabase(context, contextChangeOrderObject);
    			FoundationUtil.debug(" .. Retrieving changee order object... done", parameters.getStartTime());
    		
			// connect adds all change actions and then all change orders, then runs the save step
			// under the orchestration service name. disconnect removes them in the same order but
			// has no save step. Both return the input collection.
			if ( actionStr.equals(strConnect)) {
				FoundationUtil.debug(" .. Connecting change actions... ", parameters.getStartTime());
				for (int i=0; i<changeActions.size(); i++) {
					String objectId = (String) changeActions.get(i);
					changeOrder.addChangeAction(context, objectId);
				}
				FoundationUtil.debug(" .. Connecting change actions... done", parameters.getStartTime());
				
				FoundationUtil.debug(" .. Connecting change orders... ", parameters.getStartTime());
				for (int i=0; i<changeOrders.size(); i++) {
					String objectId = (String) changeOrders.get(i);
					changeOrder.addChangeOrder(context, objectId);
				}
				FoundationUtil.debug(" .. Connecting change orders... done", parameters.getStartTime());
				
				FoundationUtil.debug(" .. Getting updated objects... ", parameters.getStartTime());
				ServiceSave.getUpdatedObjects(context, CHG_CHANGE_ORCHESTRETION_SERVICE, parameters);
				FoundationUtil.debug(" .. Getting updated objects... done", parameters.getStartTime());
				
				responseDatacollection = parameters.getDatacollection();
			} else if (actionStr.equals(strDisconnect)) {
				FoundationUtil.debug(" .. Removing change actions... ", parameters.getStartTime());
				for (int i=0; i<changeActions.size(); i++) {
					String objectId = (String) changeActions.get(i);
					changeOrder.removeChangeAction(context, objectId);
				}
				FoundationUtil.debug(" .. Removing change actions... done", parameters.getStartTime());
			
				FoundationUtil.debug(" .. Removing change orders... ", parameters.getStartTime());
				for (int i=0; i<changeOrders.size(); i++) {
					String objectId = (String) changeOrders.get(i);
					changeOrder.removeChangeOrder(context, objectId);
				}
				FoundationUtil.debug(" .. Removing change orders... done", parameters.getStartTime());
		
				responseDatacollection = parameters.getDatacollection();
			}
		} 
		
		FoundationUtil.debug(" .. processChangeOrchestrationAction... done", parameters.getStartTime());

		return responseDatacollection;
	}
	
	/**
	 * Get change request details associated to a change order
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return change requests
	 */
	public static Datacollection getCOChangeRequestInfo(Context context, ServiceParameters parameters) throws Exception {

		// Accepts exactly one change order and returns the change request connected to it, if any.
		// With no connected request the response is empty. The request's select data uses a
		// shorter select list than the change-order paths, so severity, on-hold and due date are
		// absent. No processFormats step runs here.
		FoundationUtil.debug(" .. getCOChangeRequestInfo...", parameters.getStartTime());
		
		Datacollection responseDatacollection = new Datacollection();
		List<Dataobject> responseDataobjects = responseDatacollection.getDataobjects();
		
		Datacollection dataCollection = parameters.getDatacollection();

		if (dataCollection.getDataobjects().size() != 1) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.MultipleContextObjectsNotSupported"));
		}
		
		DomainObject contextChangeOrderObject = DomainObject.newInstance(context, dataCollection.getDataobjects().get(0).getId());	

		FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
		// Create change order factory instance
		IChangeOrderServices createChangeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
		FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change order object... ", parameters.getStartTime());
		// Retrieve change order object
		IChangeOrder changeOrder = createChangeOrderFactory.retrieveChangeOrderFromDatabase(context, contextChangeOrderObject);
		FoundationUtil.debug(" .. Retrieving change order object... done", parameters.getStartTime());
		
		FoundationUtil.debug(" .. Getting change request id... ", parameters.getStartTime());
		// Get the connected change request id, if any
		String changeRequestId = changeOrder.getConnectedChangeRequestId(context);
		FoundationUtil.debug(" .. Getting change request id... done", parameters.getStartTime());

		// Request details
		if (!ChangeUtil.isNullOrEmpty(changeRequestId)) {
			// Build change request id card for data display
			// Format for responses
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");			
			
			List<String> changeIds = new ArrayList<String>();
			changeIds.add(changeRequestId);
			
			// The title is read from COTITLESELECTABLE even though the object is a change request.
			// Each listed select is copied under the matching dl* key, and dates use the same
			// parse-and-reformat rule, with "" for empty values.
			List<ChangeIdCardENUM> changeIdSelects = new ArrayList<ChangeIdCardENUM>();
			changeIdSelects.add(ChangeIdCardENUM.NAMESELECTABLE);
			changeIdSelects.add(ChangeIdCardENUM.TYPESELECTABLE);
			changeIdSelects.add(ChangeIdCardENUM.PROJECTSELECTABLE);
			changeIdSelects.add(ChangeIdCardENUM.POLICYSELECTABLE);
			changeIdSelects.add(ChangeIdCardENUM.OWNERSELECTABLE);
			changeIdSelects.add(ChangeIdCardENUM.ORIGINATORSELECTABLE);
			changeIdSelects.add(ChangeIdCardENUM.ORIGINATEDSELECTABLE);
			changeIdSelects.add(ChangeIdCardENUM.ORGANIZATIONSELECTABLE);
			changeIdSelects.add(ChangeIdCardENUM.MODIFIEDSELECTABLE);
			changeIdSelects.add(ChangeIdCardENUM.DESCRIPTIONSELECTABLE);
			changeIdSelects.add(ChangeIdCardENUM.CURRENTSELECTABLE);
			changeIdSelects.add(ChangeIdCardENUM.COTITLESELECTABLE);
		
			FoundationUtil.debug(" .. Retrieving change request details... ", parameters.getStartTime());
			// Retrieve change request id card information
			Map<?,?>  changeIdCardMap = createChangeOrderFactory.getChangeIdCard(context, changeIds, changeIdSelects);
			FoundationUtil.debug(" .. Retrieving change request details... done", parameters.getStartTime());

			for (Iterator<?> it = changeIdCardMap.keySet().iterator(); it.hasNext(); ) {		
				String key = (String) it.next();
				BusinessObjectWithSelect change = (BusinessObjectWithSelect) changeIdCardMap.get(key);

				Dataobject dataobject = new Dataobject();
				dataobject.setId(key);
				dataobject.setType(change.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
				
				DataelementMapAdapter.setDataelementValue(dataobject, dlType, change.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(dataobject, dlTypeNLS, change.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(dataobject, dlName, change.getSelectData(ChangeIdCardENUM.NAMESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(dataobject, dlPolicy, change.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(dataobject, dlPolicyNLS, change.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(dataobject, dlOwner, change.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(dataobject, dlOwnerFullName, change.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
		    		DataelementMapAdapter.setDataelementValue(dataobject, dlDescription, change.getSelectData(ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));
		    		DataelementMapAdapter.setDataelementValue(dataobject, dlCurrent, change.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
		    		DataelementMapAdapter.setDataelementValue(dataobject, dlCurrentNLS, change.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
		    		DataelementMapAdapter.setDataelementValue(dataobject, dlProject, change.getSelectData(ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
		    		DataelementMapAdapter.setDataelementValue(dataobject, dlOrganization, change.getSelectData(ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
		    		DataelementMapAdapter.setDataelementValue(dataobject, dlOriginator, change.getSelectData(ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
		    		DataelementMapAdapter.setDataelementValue(dataobject, dlTitle, change.getSelectData(ChangeIdCardENUM.COTITLESELECTABLE.toString()));
		    		
		    		String modifiedStr = change.getSelectData(ChangeIdCardENUM.MODIFIEDSELECTABLE.toString());
		    		if (!ChangeUtil.isNullOrEmpty(modifiedStr)) {
		    			String formattedDate = DateFormatUtil.formatDate(context, sdf.parse(modifiedStr));
			    		DataelementMapAdapter.setDataelementValue(dataobject, dlModified, formattedDate);
		    		} else {
			    		DataelementMapAdapter.setDataelementValue(dataobject, dlModified, "");
		    		}
		    		
		    		String originatedStr = change.getSelectData(ChangeIdCardENUM.ORIGINATEDSELECTABLE.toString());
		    		if (!ChangeUtil.isNullOrEmpty(originatedStr)) {
		    			String formattedDate = DateFormatUtil.formatDate(context, sdf.parse(originatedStr));
			    		DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, formattedDate);
		    		} else {
			    		DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, "");
		    		}
		    		
		    		responseDataobjects.add(dataobject);
			}
		}
		FoundationUtil.debug(" .. getCOChangeRequestInfo... done", parameters.getStartTime());

		return responseDatacollection;
	}
	
	/**
	 * Get the issues associated to a change order
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return issues
	 */
	public static Datacollections getIssues(Context context, ServiceParameters parameters) throws Exception {

		// Expands the input objects one level along the ResolvedTo relationship, to-side only and
		// limited to the Issue type, using the caller's selects. ObjectUtil.expand's result is
		// returned unchanged. Symbolic names are turned into schema names before the expand.
		FoundationUtil.debug(" .. getIssues... ", parameters.getStartTime());
		
		String relType = PropertyUtil.getSchemaName(context, "relationship_ResolvedTo");
		String typeType = PropertyUtil.getSchemaName(context, "type_Issue");
		
		// Get string clauses and aggregate list parameters
		List<Selectable> selects  = parameters.getSelects();

		Datacollection dataCollection = parameters.getDatacollection();
		
		FoundationUtil.debug(" .. Retrieving issues... ", parameters.getStartTime());
		ExpandData expandData = new ExpandData();
		expandData.setRelationshipPattern(relType);
		expandData.setTypePattern(typeType);
		expandData.setRecurseToLevel(BigDecimal.valueOf(1));
		expandData.setGetTo(true);
		expandData.setGetFrom(false);
		
		Datacollections responseDatacollections = ObjectUtil.expand(context, dataCollection, expandData, selects);
		FoundationUtil.debug(" .. Retrieving issues... done", parameters.getStartTime());

		FoundationUtil.debug(" .. getIssues... done", parameters.getStartTime());
		
		return responseDatacollections;
	}
	
	/**
	 * Returns collection of reported against items
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return reported against items
	 */
	public static Datacollections getReportedAgainstItems(Context context, ServiceParameters parameters) throws Exception {

		// Lists the reported-against items of the change order named by the first input
		// dataobject. Their URIs are looked up in the index: through odtModeReturn when isOdtMode
		// is "true", otherwise through getFetchResult with the tenant and predicates. One
		// dataobject is built per pointer, in pointer-list order, and each gets sourceType and
		// service. Items missing from the index are grouped under an extra dataobject placed
		// first. The single result collection is wrapped in a Datacollections.
		Datacollections dcs = new Datacollections();
		
		// Base URI
		String baseURI = parameters.getHttpBaseUrl();
		
		Datacollection dataCollection = parameters.getDatacollection();
				
		// Get additional request parameters
		ArgMap argmap = parameters.getServiceArgs();
		String serviceTenant = (String)argmap.get("tenant");
		String isOdtMode = (String)argmap.get("isOdtMode");
				
		Datacollection responseDatacollection = new Datacollection();
		List<Dataobject> responseDataobjects = responseDatacollection.getDataobjects();
		
		FoundationUtil.debug(" .. Creating change order factory instance... ", parameters.getStartTime());
		IXChangeOrderServices xFactory = XChangeOrderFactory.createChangeOrderFactory();
		FoundationUtil.debug(" .. Creating change order factory instance... done", parameters.getStartTime());	
		
		String coUUID = dataCollection.getDataobjects().get(0).getId();
		DomainObject contextChangeOrderOject = DomainObject.newInstance(context, coUUID);
		
		FoundationUtil.debug(" .. Retrieving change order object... ", parameters.getStartTime());
		IXChangeOrder xChangeOrder = xFactory.retrieveChangeOrderFromDatabase(context, contextChangeOrderOject);
		FoundationUtil.debug(" .. Retrieving change order object... done", parameters.getStartTime());

		// Get the reported against list
		List<IXReportedAgainst> xReportedAgainstList = xChangeOrder.getReportedAgainstList(context);
		int numReportedAgainstItems = xReportedAgainstList.size();		
		List<String> reportedAgainstItemUris = new ArrayList<String>();	
		// The set removes duplicate URIs for the lookup. The building loop walks the pointer list
		// itself, so a URI listed twice produces two dataobjects.
		Set<String> idsTmp = new HashSet<String>();
		for (int i=0; i<numReportedAgainstItems; i++) {
			IXReportedAgainst tmp = xReportedAgainstList.get(i);
			String uri = tmp.getResourceHandler().getURI();
			idsTmp.add(uri);
		}
		
		// Items not found in the index
		Datacollection nonIndexedCollection = new Datacollection();
		List<Dataobject> nonIndexedDobjects = nonIndexedCollection.getDataobjects();
		Dataobject eris = null;
		
		// if idsTmp has at least one entry
		if (idsTmp.size() > 0) {
			// Build the predicate list
			List predicates = ChangeObjectUtils.getChangeOrderReportedAgainstItemPredicates();

			String reportedAgianstService = "ReportedAgainst";
			
			Map result = null;
			// Only the exact text "true" selects the odtModeReturn path. A null, absent or
			// differently cased value uses the fetch with tenant and predicates.
			if (!Objects.isNull(isOdtMode) && isOdtMode.equals("true")) {
				result = ChangeModulariseCode.odtModeReturn(idsTmp, reportedAgianstService);
			} else {
				result = ChangeObjectUtils.getFetchResult(context, serviceTenant, reportedAgianstService, predicates, idsTmp);
			}
			
			// Process the items in the order of the reported against list
			for (int i=0; i<xReportedAgainstList.size(); i++) {
				boolean addToNonIndexedResponse = false;
				Dataobject selectedDobj = new Dataobject();
				IXReportedAgainst tmp = xReportedAgainstList.get(i);
				String id = tmp.getResourceHandler().getURI();	
				// Results are keyed by URI. A URI with no entry gets an id-only dataobject and
				// goes to the non-indexed list; otherwise the dataobject is built from the index
				// data by the shared filtering helper.
				Map itemData = (Map) result.get(id);
				if (itemData == null) {
					selectedDobj.setId(id);   // Not found in the index
					addToNonIndexedResponse = true;
				} else {
					// Build the dataobject from the indexed information
					selectedDobj = ChangeModulariseCode.modulariseCodeForInformationFiltering(itemData, id);
				}
				//Add additional resource type field for client and server
				String enType = tmp.getResourceHandler().getPointedElementType().name();
				DataelementMapAdapter.setDataelementValue(selectedDobj, "sourceType", enType);
				selectedDobj.setService(tmp.getResourceHandler().getService());
				if (addToNonIndexedResponse) {
					nonIndexedDobjects.add(selectedDobj);
				} else {
					responseDataobjects.add(selectedDobj);
				}
			}
		}
		
		// Field to indicate the data was not available in the index
		if (nonIndexedDobjects.size() > 0) {
			eris = new Dataobject();
			RelateddataMapAdapter.addRelatedData(eris, "idsOfNonIndexedData", nonIndexedCollection);
			// The non-indexed marker is inserted at position 0, ahead of the indexed items, and
			// carries the id-only dataobjects under "idsOfNonIndexedData". It is added only when
			// at least one item was missing from the index.
			responseDataobjects.add(0, eris);
		}
		
		dcs.getDatacollections().add(responseDatacollection);
		
		return dcs;
	}
	
	/**
	 * Update reported against items of a change order
	 *
	 * @param context user context.
	 * @param parameters Service parameters.
	 * @return reported against items
	 */
	public static Datacollection updateReportedAgainstItems(Context context, ServiceParameters parameters) throws Exception {

		// Adds or removes reported-against items on the change order that is the parent of the
		// first input dataobject. The first dataobject's update action applies to all inputs:
		// DISCONNECT removes pointers by id, and any other action adds them. Added items are then
		// looked up in the index like getReportedAgainstItems. Errors from the add or remove are
		// returned as an error dataobject.
		FoundationUtil.debug(" .. updateReportedAgainst... ", parameters.getStartTime());

		// Base URI
		String baseURI = parameters.getHttpBaseUrl();
		
		// Get additional request parameters
		ArgMap argmap = parameters.getServiceArgs();
		String serviceTenant = (String)argmap.get("tenant");
		String isOdtMode = (String)argmap.get("isOdtMode");
		
		Datacollection dataCollection = parameters.getDatacollection();
		List<Dataobject> dobjects = dataCollection.getDataobjects();
		
		Datacollection responseDatacollection = new Datacollection();
		List<Dataobject> responseDataobjects = responseDatacollection.getDataobjects();
		
		String coUUID = dobjects.get(0).getParent().getId();
		
		IXChangeOrderServices xFactory = XChangeOrderFactory.createChangeOrderFactory();
		IXChangeOrder coObject = xFactory.retrieveChangeOrderFromDatabase(context, DomainObject.newInstance(context, coUUID));
		IXChangeOrderPointerFactory pFactory = XChangeOrderFactory.createChangeOrderPointerFactory();
		
		// Update action of the request - disconnect or add
		UpdateActions action = dobjects.get(0).getUpdateAction();
		Datacollection batchDeleteCollection = null;
		Dataobject errMsg = null;
		Datacollection dc = null;
		List<Dataobject> dobjs = null;
		// Items not found in the index
		Datacollection nonIndexedCollection = new Datacollection();
		List<Dataobject> nonIndexedDobjects = nonIndexedCollection.getDataobjects();
		if (UpdateActions.DISCONNECT.equals(action)) {
			// Each input id becomes a simple key, and all keys are removed in one call. The
			// report's error list decides whether an error dataobject is added; no index lookup is
			// done for removals.
			List reportedAgainstKeys = new ArrayList();
			for (int i=0; i<dobjects.size(); i++) {
				Dataobject modUnit = dobjects.get(i);
				String paramUUID = modUnit.getId();
				XSimpleReportedAgainstKey pkey = new XSimpleReportedAgainstKey(paramUUID);
				reportedAgainstKeys.add(pkey);
			}
			IECMReport r = coObject.removeResourcePointer(context, reportedAgainstKeys);
			List<IECMError> ralp = r.getErrorList();
			if (ralp.size() > 0) {
				// Populate error object
				errMsg = ChangeModulariseCode.getErrorMessageDataObject(r);
				responseDataobjects.add(errMsg);
			}
		} else {
			// The set removes duplicate input ids. Each input's id, type, service (passed as the
			// category) and the tenant go into one builder per input, even for duplicates.
			Set<String> newItemId = new HashSet<String>(); 
			List<IXReportedAgainstBuilder> reportedAgainstBuilders = new ArrayList<IXReportedAgainstBuilder>();
			for (int i=0; i<dobjects.size(); i++) {
				Dataobject modUnit = dobjects.get(i);
				String paramUUID = modUnit.getId();
				String paramType = modUnit.getType();
				String paramCategory = modUnit.getService();
				newItemId.add(paramUUID);
				
				IXReportedAgainstBuilder b = pFactory.createReportedAgainstBuilder();
				b.addResource(context, paramUUID, paramType, paramCategory, serviceTenant);
				reportedAgainstBuilders.add(b);
			}
	
			// Add the reported against resource pointers to the change order
			IECMReport report = coObject.addResourcePointer(context, new ArrayList<>(reportedAgainstBuilders));
			List<IECMError> ralp = report.getErrorList();
			int numReportedAgainstElements = ralp.size();
			if (numReportedAgainstElements > 0) {
				// Populate error object
				for (int i=0; i<numReportedAgainstElements; i++) {
					IECMError p = ralp.get(i);
					String paramUUIDInError  = p.getURI();				
					// Ids named in error entries are dropped before the index lookup. For example,
					// with inputs A, B and C and an error for B, only A and C are fetched and
					// returned, after the error dataobject.
					newItemId.remove(paramUUIDInError);
				}
			
				errMsg = ChangeModulariseCode.getErrorMessageDataObject(report);
				responseDataobjects.add(errMsg);		
			}
			
			if (!newItemId.isEmpty()) {
				
				// Build the predicate list 
				List predicates = ChangeObjectUtils.getChangeOrderReportedAgainstItemPredicates();
				
				// This is the service label passed to the index fetch for newly added items; it
				// differs from the "ReportedAgainst" label used by getReportedAgainstItems.
				String reportedAgainstEcosystemService = "ReporedAgainstItems";
				Map reportedAgainstItems = null;
				if (!Objects.isNull(isOdtMode) && isOdtMode.equals("true")) {
					reportedAgainstItems = ChangeModulariseCode.odtModeReturn(newItemId, reportedAgainstEcosystemService);
				} else {
					reportedAgainstItems = ChangeObjectUtils.getFetchResult(context, serviceTenant, reportedAgainstEcosystemService , predicates , newItemId);
				}

				// Process these added items to generate the necessary information from the index results
				for (Iterator<String> iter = newItemId.iterator(); iter.hasNext(); ) {
					String id = (String)iter.next();
					boolean addToNonIndexedResponse = false;
					Dataobject selectedDobj = new Dataobject();
					Map itemData = (Map) reportedAgainstItems.get(id);
					if (null == itemData) {
						selectedDobj.setId(id);						
						addToNonIndexedResponse = true;
					} else {
						// process the json using a common function so any subsequent changes will affect everything
						selectedDobj = ChangeModulariseCode.modulariseCodeForInformationFiltering(itemData, id);
					}
					dc = new Datacollection();
					dobjs = dc.getDataobjects();
					
					// get the type
					IXReportedAgainst earTmp = coObject.getReportedAgainst(context, new XSimpleReportedAgainstKey(id));
					String enType = earTmp.getResourceHandler().getPointedElementType().name();
					DataelementMapAdapter.setDataelementValue(selectedDobj, "sourceType", enType);  
					selectedDobj.setService(earTmp.getResourceHandler().getService());
					if (addToNonIndexedResponse) {
						nonIndexedDobjects.add(selectedDobj);
					} else {
						responseDataobjects.add(selectedDobj);
					}
				}
			}			
		}
		
		// Field to indicate the data was not available in the index
		if (nonIndexedDobjects.size() > 0) {
			errMsg = new Dataobject();
			RelateddataMapAdapter.addRelatedData(errMsg, "idsOfNonIndexedData", nonIndexedCollection);
			responseDataobjects.add(0, errMsg);
		}
		
		FoundationUtil.debug(" .. updateReportedAgainst... done", parameters.getStartTime());

		return responseDatacollection;
	}
}
