/*
 * Serves change-action web requests as static handlers. Each public method takes the database
 * Context and a ServiceParameters bundle (input Datacollection, service args, selects, base URL,
 * start time). It reads the target id from the first input object or from that object's parent,
 * and loads the change action through ChangeActionFactory or XChangeActionFactory. It then reads
 * or updates state such as hold/resume/cancel, members, context items, proposed changes,
 * resolutions and realized changes, and maps the results into JAXB data objects. Batch property
 * lookups go through ChangeObjectUtils fetch calls. Items missing from those results are grouped
 * under an "idsOfNonIndexedData" related entry, which is inserted first in the output. No state
 * survives between calls.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changeorder.factory.ChangeOrderFactory;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices.ChangeIdCardENUM;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IBrowseChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionFacet;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQuery;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.e6wv2.foundation.ServiceJson2;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.framework.ui.UIUtil;
import java.util.Date;
import java.util.Set;
import matrix.util.Pair;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionPointerFactory;
import com.lanvebex.enovia.changeaction.CAPointer.IXContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleContextItemKey;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionCloneParameters;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Objects;
import matrix.db.BusinessObject;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.PersonUtil;
import java.util.HashMap;
import matrix.util.StringList;
import com.calnera.apps.common.Person;
import com.calnera.apps.common.RouteTemplate;
import com.lanvebex.enovia.changeaction.modeler.IXGroupChgAction;
import com.lanvebex.enovia.changeaction.realized.IXRlzdActivity;
import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.enterprisechangemgtuxservice.dao.UXRealizedChange;
import com.calnera.apps.modeler_services.TypeServices;
import java.net.URLDecoder;
import java.util.EnumSet;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXResolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationNewEvolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.enterprisechangemgtuxservice.dao.UXProposedActivity;
import com.lanvebex.enovia.enterprisechangemgtuxservice.dao.UXProposedChange;
import java.util.Arrays;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedChangePointerFactory;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationFactory;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedChange;
import com.lanvebex.enovia.changecommon.factory.ChangeCommonFactory;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.changeaction.CAPointer.IXBasicProposedBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.IXReferentialItem;
import com.lanvebex.enovia.changeaction.ProposedPointer.XSimpleResolutionKey;
import com.lanvebex.enovia.changecommon.interfaces.IResourceFactory;

/**
 * Every member is static, so handlers are called without an instance. All maps and collections are
 * built inside each call, so concurrent requests share nothing through this class.
 */
public class ChangeActionService implements ServiceConstants
{
	private static final String CHG_CONTEXTS_SERVICE = "ChangeManagementUX.CA.contexts";
    
    private static final String strAction = "action";
    private static final String strHold = "hold";
    private static final String strResume = "resume";
    private static final String strCancel = "cancel";
    private static final String reasonField = "reason";
    
    private static final String dlRole = "role";
    private static final String dlList = "list";
    private static final String dlUser = "user";
    private static final String dlIcon = "icon";
    private static final String dlPreviewIcon = "previewicon";
    private static final String strRoleOwner = "owner";
    private static final String strRoleApprover = "approver";
    private static final String strRoleReviewer = "reviewer";
    private static final String strRoleFollower = "follower";
    private static final String strRoleAssignee = "contributor";
    private static final String strRoleRouteReviewer = "routeReviewer";
    private static final String strRoleTemplateReviewer = "templateReviewer";

    private static final String dlUserId = "userid";
    private static final String dlName = "name";
    private static final String dlTitle = "title";
    private static final String dlRoles = "roles";

    private static final String dlType = "type";
    private static final String dlTypeNLS = "typeNLS";


    private static final String dlPolicy = "policy";
    private static final String dlPolicyNLS = "policyNLS";


    private static final String dlOwner = "owner";
    private static final String dlOwnerFullName = "ownerFullName";

    private static final String dlDescription = "description";

    private static final String dlCurrent = "current";
    private static final String dlCurrentNLS = "currentNLS";

    private static final String dlProject = "project";
    private static final String dlOrganization = "organization";

    private static final String dlEcmChangeOnHold = "ecm_change_on_hold";

    private static final String dlSeverity = "severity";
    private static final String dlSeverityNLS = "severityNLS";

    private static final String dlDueDate = "dueDate";

    private static final String dlOriginator = "originator";
    
    private static final String dlModified = "modified";

    private static final String dlOriginated ="originated";

    private static final String dlApplicability = "applicability";

    private static final String dlIsGoverned = "isGoverned";

    private static final String dlSixw = "sixw";
    private static final String dlField = "field";
    private static final String dlObject = "object";
    
    private static final String dlCount = "count";
    private static final String dlGlobalCount = "globalCount";

    private static final String dlEnoviaRefineId = "enoviaRefineId";

    private static final String dlTotalPages = "Total Pages";
    
    private static final String dlCurrentPage = "Current Page";
    
    private static final String dlFacets = "Facets";
    
    private static final String dlGroupURI = "groupURI";
    
	public static final String RElEASE = "Release";
	public static final String OBSOLETE = "Obsolete";    
	public static final String RESTORE = "Restore";



    /**
     * Fetches the change action information for the change actions specified in the service parameters
     * 
     * @param context the eMatrix context
     * @param serviceParameters the service parameters
     * @return the change action information
     * @throws Exception if the operation fails
     */
    public static Datacollection getChangeActionInfo(Context context, ServiceParameters serviceParameters) throws Exception
    {
		// FoundationUtil.debug pairs each step with the request start time so elapsed time can be
		// traced per step. The "... done" calls that follow mark the end of the same step.
		FoundationUtil.debug(" .. getChangeActionInfo... ", serviceParameters.getStartTime());
        // The response list is filled in place through getDataobjects(). The caller's selects are
        // only applied at the end, after every object has been built.
        Datacollection datacollection = new Datacollection();
        List<Dataobject> dataobjects = datacollection.getDataobjects();
		List<Selectable> selects = serviceParameters.getSelects();

        Datacollection idsList = serviceParameters.getDatacollection();
        // Only the ids of the input objects are used. Any type or data elements sent in the input
        // are ignored, and the output type comes from the database instead.
        List<String> ids = new ArrayList<String>();
		List<Dataobject> idsDataObjects = idsList.getDataobjects();
		for (int i = 0; i < idsDataObjects.size(); i++)
		{
			ids.add(idsDataObjects.get(i).getId());
		}

		// Id-card dates are parsed with the pattern year/month/day@hour:minute:second:zone. A
		// non-empty value that does not match makes parse throw ParseException, which fails the
		// whole request and returns no partial result.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
        // Only the selectables listed here are fetched on the id card. Every getSelectData call
        // below reads one of these keys, so any new output field needs its selectable added here
        // first.
        List<ChangeIdCardENUM> changeSelectList = new ArrayList<ChangeIdCardENUM>();
        changeSelectList.add(ChangeIdCardENUM.NAMESELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.TYPESELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.SEVERITYSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.PROJECTSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.POLICYSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.OWNERSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.ORIGINATORSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.ORIGINATEDSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.ORGANIZATIONSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.ONHOLDSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.MODIFIEDSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.DUEDATESELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.DESCRIPTIONSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.CURRENTSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.CATITLESELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.ISTYPECHANGEACTIONSELECTABLE);
        changeSelectList.add(ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE);

		//Get Id card for all change objects given their Ids
		FoundationUtil.debug(" .. Creating change order factory instance... ", serviceParameters.getStartTime());
		IChangeOrderServices changeOrderFactory = ChangeOrderFactory.createChangeOrderFactory();
		FoundationUtil.debug(" .. Creating change order factory instance... done", serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving id card details for change actions... ", serviceParameters.getStartTime());
		// Returns a map from object id to BusinessObjectWithSelect. The loop below follows this
		// map's key order, so the output order need not match the order of the input ids.
		Map<?, ?> idCardMap = changeOrderFactory.getChangeIdCard(context, ids, changeSelectList);
		FoundationUtil.debug(" .. Retrieving id card details for change actions... done", serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Preparing for response json... ", serviceParameters.getStartTime());
		String id = null;
        for (Iterator<String> iterator = (Iterator<String>) idCardMap.keySet().iterator(); iterator.hasNext();)
        {
        	id = iterator.next();
            BusinessObjectWithSelect bows = (BusinessObjectWithSelect)idCardMap.get(id);
            String typeName = bows.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString());
            String isType = bows.getSelectData(ChangeIdCardENUM.ISTYPECHANGEACTIONSELECTABLE.toString()); 
            // If any id is not a change action, the whole request fails with a localized error.
            // This holds even when earlier ids were already mapped, because the partial collection
            // is never returned.
            if("FALSE".equalsIgnoreCase(isType)) {
        		throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.ObjectTypeNotSupported"));
            }
            Dataobject dataobject = new Dataobject();
            dataobject.setId(id);
            dataobject.setType(typeName);


             // The typeNLS, policyNLS, ownerFullName, currentNLS and severityNLS elements receive
             // the same raw values as their base fields. No translation or name lookup happens in
             // this method.
             DataelementMapAdapter.setDataelementValue(dataobject, dlType, bows.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlTypeNLS, bows.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlName, bows.getSelectData(ChangeIdCardENUM.NAMESELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlPolicy, bows.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlPolicyNLS, bows.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));

             DataelementMapAdapter.setDataelementValue(dataobject, dlOwner, bows.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlOwnerFullName, bows.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));

             DataelementMapAdapter.setDataelementValue(dataobject, dlDescription, bows.getSelectData(ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));

             DataelementMapAdapter.setDataelementValue(dataobject, dlCurrent, bows.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlCurrentNLS, bows.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));

             DataelementMapAdapter.setDataelementValue(dataobject, dlProject, bows.getSelectData(ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlOrganization, bows.getSelectData(ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
             // The on-hold flag is upper-cased, so "true" becomes "TRUE". This matches the
             // upper-cased Boolean that getChangeActionPageData writes for the same key. A null
             // select value would throw NullPointerException here.
             DataelementMapAdapter.setDataelementValue(dataobject, dlEcmChangeOnHold, bows.getSelectData(ChangeIdCardENUM.ONHOLDSELECTABLE.toString()).toUpperCase());
             DataelementMapAdapter.setDataelementValue(dataobject, dlOriginator, bows.getSelectData(ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlTitle, bows.getSelectData(ChangeIdCardENUM.CATITLESELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlSeverity, bows.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
             DataelementMapAdapter.setDataelementValue(dataobject, dlSeverityNLS, bows.getSelectData(ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));

             // Each of the three dates is parsed from the id-card pattern and then reformatted for
             // the context's locale by DateFormatUtil. A null or empty value still writes the key,
             // holding an empty string, so clients always see the field.
             String dueDateStr = bows.getSelectData(ChangeIdCardENUM.DUEDATESELECTABLE.toString());
			if (!ChangeUtil.isNullOrEmpty(dueDateStr))
			{
				DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, DateFormatUtil.formatDate(context, dateFormat.parse(dueDateStr)));
			} else {
				DataelementMapAdapter.setDataelementValue(dataobject, dlDueDate, "");
			}

	        String modDateStr = bows.getSelectData(ChangeIdCardENUM.MODIFIEDSELECTABLE.toString());
			if (!ChangeUtil.isNullOrEmpty(modDateStr))
			{
	            DataelementMapAdapter.setDataelementValue(dataobject, dlModified, DateFormatUtil.formatDate(context, dateFormat.parse(modDateStr)));
			} else {
	            DataelementMapAdapter.setDataelementValue(dataobject, dlModified, "");
			}

	        String origDateStr = bows.getSelectData(ChangeIdCardENUM.ORIGINATEDSELECTABLE.toString());
			if (!ChangeUtil.isNullOrEmpty(origDateStr))
			{
	            DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, DateFormatUtil.formatDate(context, dateFormat.parse(origDateStr)));
			} else {
	            DataelementMapAdapter.setDataelementValue(dataobject, dlOriginated, "");
			}

	        dataobjects.add(dataobject);
        }

        FoundationUtil.debug(" .. Preparing for response json... done", serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Processing formats... ", serviceParameters.getStartTime());
        // The caller's selects are applied once, over the whole collection, after all objects
        // exist. Formatting works on the finished data elements rather than on the raw select
        // data.
        FormatUtil.processFormats(context, datacollection, selects);
		FoundationUtil.debug(" .. Processing formats... done", serviceParameters.getStartTime());

		FoundationUtil.debug(" .. getChangeActionInfo ... done", serviceParameters.getStartTime());
		return datacollection;
    }


    /**
     * Retrieves the Change Actions of the contextual user.
     * @param context the ENOVIA {@code Context} object.
     * @param params the service parameters.
     * @return a data collection containing the change actions that the
     *         contextual user can access or an empty data collection if none.
     * @throws Exception if the operation fails.
     */
    public static Datacollection getUserChangeActions(Context context, ServiceParameters params) throws Exception {
        FoundationUtil.debug(" .. getUserChangeActions... ", params.getStartTime());
        List selects = params.getSelects();
        ArgMap arrMap = params.getServiceArgs();
        // lastIndexedTime arrives in seconds and is multiplied by 1000 to get milliseconds, so
        // "1000" becomes 1000000. A missing or non-numeric value is swallowed and leaves 0, and 0
        // turns off the modified-after filter further down.
        String lastIndexedTime = (String) arrMap.get("lastIndexedTime");
        long lastIndexedTimeMillis = 0L;
        try {
            lastIndexedTimeMillis = new Long(lastIndexedTime) * 1000L;
        } catch (Exception e) {
        }
        String indexed = (String) arrMap.get("indexed");
        // The indexed, active and facets flags all default to 1. Only the literal "false", in any
        // case, sets a flag to 0; any other text, such as "no" or "0", leaves it on.
        int indexedFlag = 1;
        if (UIUtil.isNotNullAndNotEmpty(indexed) && indexed.equalsIgnoreCase("false")) {
            indexedFlag = 0;
        }
        String active = (String) arrMap.get("active");
        int activeFlag = 1;
        if (UIUtil.isNotNullAndNotEmpty(active) && active.equalsIgnoreCase("false")) {
            activeFlag = 0;
        }
        String facetsArg = (String) arrMap.get("facets");
        int facetsFlag = 1;
        if (UIUtil.isNotNullAndNotEmpty(facetsArg) && facetsArg.equalsIgnoreCase("false")) {
            facetsFlag = 0;
        }
        String pageSizeArg = (String) arrMap.get("pageSize");
        // pageSize is parsed as a short. A value that is missing, non-numeric or outside
        // -32768..32767 leaves 0. Because setPageSize is called only for positive values, 0 keeps
        // the query's own default page size.
        short pageSize = 0;
        try {
            pageSize = new Short(pageSizeArg).shortValue();
        } catch (Exception e) {
        }
        String pageArg = (String) arrMap.get("page");
        // Page 0, which is also the result of a missing or unparsable value, fetches every page. A
        // positive page up to numberOfPages fetches only that page. A page above numberOfPages
        // returns just the summary, with no rows.
        int pageNumber = 0;
        try {
            pageNumber = new Integer(pageArg).intValue();
        } catch (Exception e) {
        }
        String include = (String) arrMap.get("$include");
        boolean includeTagFacet = false;
        // Tag facets are attached to rows only for index queries, and only when $include does not
        // contain "!Ds6wTagFacet". For example, $include="!Ds6wTagFacet" with indexed left on
        // gives false, and indexed=false always gives false.
        if ((UIUtil.isNullOrEmpty(include) || !include.contains("!Ds6wTagFacet")) && indexedFlag != 0) {
            includeTagFacet = true;
        }
        Datacollection datacollection = new Datacollection();
        List dataobjects = datacollection.getDataobjects();
        FoundationUtil.debug(" .. Creating change Action factory instance... ", params.getStartTime());
        // Creates a fresh services object per request. Query parameters, facets and the query
        // itself all come from this same services instance.
        IChangeActionServices services = ChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change Action factory instance... done", params.getStartTime());
        FoundationUtil.debug(" .. Instantiate a IChangeActionQueryParameter object... ", params.getStartTime());
        IChangeActionQueryParameters queryParameters = services.createChangeActionQueryParameters();
        FoundationUtil.debug(" .. Instantiate a IChangeActionQueryParameter object... done", params.getStartTime());
        FoundationUtil.debug(" .. Parameterize query... ", params.getStartTime());
        // The index source is the only one that uses the refine facets and returns facets below.
        // The real-time source is chosen when indexed=false, and only then can the modified-after
        // date clause apply.
        if (indexedFlag != 0) {
            queryParameters.setSource(IChangeActionQueryParameters.ChangeActionQuerySource.INDEX);
        } else {
            queryParameters.setSource(IChangeActionQueryParameters.ChangeActionQuerySource.REALTIME);
        }
        if (activeFlag != 0) {
            // active=false switches the status clause to INACTIVE instead of widening it. One call
            // therefore returns either active or inactive change actions, never both.
            queryParameters.addStatus(IChangeActionQueryParameters.ChangeActionStatusClauses.ACTIVE);
        } else {
            queryParameters.addStatus(IChangeActionQueryParameters.ChangeActionStatusClauses.INACTIVE);
        }
        // The modified-after clause applies only to real-time queries that have a positive
        // lastIndexedTime. The real-time query then returns only change actions modified after
        // that instant, e.g. after 1000000 ms for an input of 1000.
        if (indexedFlag == 0 && lastIndexedTimeMillis > 0L) {
            queryParameters.addWhereDateClause(IChangeActionQueryParameters.ChangeActionWhereDateClauses.MODIFIEDAFTER, new Date(lastIndexedTimeMillis));
        }
        // Rows cover change actions where the user is owner, contributor, follower or reviewer.
        // Applicabilities are also requested so each row can carry its "applicability" element.
        queryParameters.addRole(IChangeActionQueryParameters.ChangeActionRoles.OWNER);
        queryParameters.setRetrieveApplicabilities(true);
        queryParameters.addRole(IChangeActionQueryParameters.ChangeActionRoles.CONTRIBUTOR);
        queryParameters.addRole(IChangeActionQueryParameters.ChangeActionRoles.FOLLOWER);
        queryParameters.addRole(IChangeActionQueryParameters.ChangeActionRoles.REVIEWER);
        if (pageSize > 0) {
            queryParameters.setPageSize(pageSize);
        }
        List facetsForFiltering = new ArrayList();
        // refine is removed from the service args while it is read, so it is no longer in the arg
        // map afterwards. Its content is parsed only for index queries and ignored otherwise.
        String refine = (String) arrMap.remove("refine");
        if (!ChangeUtil.isNullOrEmpty(refine) && indexedFlag != 0) {
            // refine is a JSON payload whose data objects carry related data. Each relationship
            // name becomes one facet. The facet's values are the "object" elements of all related
            // objects, while its type and first "field" are taken from the last related object
            // visited.
            List<Dataobject> datalist = (List) ServiceJson2.readServicedatafromJson(refine).getData();
            for (Dataobject dataobject : datalist) {
                RelateddataMap relateddataMap = dataobject.getRelateddata();
                if (relateddataMap != null) {
                    Set relatednames = relateddataMap.keySet();
                    for (Iterator iterator = relatednames.iterator(); iterator.hasNext();) {
                        String relatedname = (String) iterator.next();
                        String refinetype = "";
                        String refinefield = "";
                        List refinedata = new ArrayList();
                        List<Dataobject> relateddata = (List) RelateddataMapAdapter.getRelatedData(dataobject, relatedname);
                        for (Dataobject dataobject2 : relateddata) {
                            refinedata.add(DataelementMapAdapter.getDataelementValue(dataobject2, "object"));
                            refinetype = dataobject2.getType();
                            List fields = DataelementMapAdapter.getDataelementValues(dataobject2, "field");
                            // Only the first "field" value is kept. A related object without a
                            // "field" element makes get(0) throw IndexOutOfBoundsException, which
                            // fails the request.
                            refinefield = (String) fields.get(0);
                        }

                        // A facet is built only when it has at least one value and a non-empty
                        // type, field and relationship name. A relationship missing any of these
                        // is skipped without an error.
                        if (!refinedata.isEmpty() && !ChangeUtil.isNullOrEmpty(refinetype) && !ChangeUtil.isNullOrEmpty(refinefield) && !ChangeUtil.isNullOrEmpty(relatedname)) {
                            IChangeActionFacet facet = services.createChangeActionFacet(relatedname, refinedata, refinetype, refinefield);
                            facetsForFiltering.add(facet);
                        }
                    }

                }
            }
        }
        queryParameters.setFacetsForFiltering(facetsForFiltering);
        // The implementing-CR selectable is requested so getChangeActionPageData can read it
        // through getAttributeValue when computing isGoverned.
        queryParameters.addSelectable(IChangeActionQueryParameters.ChangeActionSelectables.IMPLEMENTING_CR_BY_IA_ID);
        FoundationUtil.debug(" .. Parameterize query... done", params.getStartTime());
        FoundationUtil.debug(" .. Query change Action... ", params.getStartTime());
        // The page count and the facets are read from this query object before any page is
        // fetched. Pages are requested afterwards through getPage with a 1-based page number.
        IChangeActionQuery query = services.createChangeActionQuery(context, queryParameters);
        FoundationUtil.debug(" .. Query change Action... done", params.getStartTime());
        int numberOfPages = query.getNumberOfPages();
        Dataobject summary = new Dataobject();
        // The summary always carries "Total Pages". "Current Page" is added only when a specific
        // page was asked for and lies within range, e.g. page 2 of 5, but not page 7 of 5.
        DataelementMapAdapter.setDataelementValue(summary, "Total Pages", Integer.toString(numberOfPages));
        if (pageNumber != 0 && pageNumber <= numberOfPages) {
            DataelementMapAdapter.setDataelementValue(summary, "Current Page", Integer.toString(pageNumber));
        }
        // Facets are returned only for index queries that have facets enabled. Real-time queries,
        // or facets=false, produce a summary without a "Facets" entry.
        if (indexedFlag != 0 && facetsFlag != 0) {
            FoundationUtil.debug(" .. Retrieve facets... ", params.getStartTime());
            List facets = query.getFacets();
            Datacollection facetsCollection = new Datacollection();

            List facetPages = facetsCollection.getDataobjects();

            for (Iterator iterator = facets.iterator(); iterator.hasNext();) {
                // Each facet is copied field by field into a plain data object: sixw, type, field,
                // object, count, globalCount and enoviaRefineId. The two counts are written as
                // decimal strings.
                IChangeActionFacet facet = (IChangeActionFacet) iterator.next();
                String concatenateObject = facet.getConcatenateObject();
                long count = facet.getCount();
                String enoviaRefineId = facet.getEnoviaRefineId();
                String field = facet.getField();
                long globalCount = facet.getGlobalCount();
                String sixw = facet.getSixw();
                String type = facet.getType();

                Dataobject facdso = new Dataobject();
                DataelementMapAdapter.setDataelementValue(facdso, "sixw", sixw);
                DataelementMapAdapter.setDataelementValue(facdso, "type", type);
                DataelementMapAdapter.setDataelementValue(facdso, "field", field);
                DataelementMapAdapter.setDataelementValue(facdso, "object", concatenateObject);
                DataelementMapAdapter.setDataelementValue(facdso, "count", Long.toString(count));
                DataelementMapAdapter.setDataelementValue(facdso, "globalCount", Long.toString(globalCount));
                DataelementMapAdapter.setDataelementValue(facdso, "enoviaRefineId", enoviaRefineId);
                facetPages.add(facdso);
            }

            // Facets hang under the summary object as related data named "Facets". They are never
            // attached to the change-action rows.
            RelateddataMapAdapter.addRelatedData(summary, "Facets", facetsCollection);

            FoundationUtil.debug(" .. Retrieve facets... done", params.getStartTime());
        }
        datacollection.setSummary(summary);
        FoundationUtil.debug(" .. Preparing for response json... ", params.getStartTime());
        if (pageNumber != 0 && pageNumber <= numberOfPages) {
            // Fetches the single requested page and appends its rows, so the response holds at
            // most one page of change actions.
            Datacollection changeActionsOfPage = getChangeActionPageData(context, query.getPage(context, pageNumber), includeTagFacet);
            List<Dataobject> dataobjectsOfPage = changeActionsOfPage.getDataobjects();
            dataobjects.addAll(dataobjectsOfPage);
        } else {
            if (pageNumber == 0) {
                // With page 0, pages 1 through numberOfPages are fetched in order and
                // concatenated. The response then holds every matching change action, at the cost
                // of one getPage call per page.
                for (int i = 1; i <= numberOfPages; i++) {
                    Datacollection changeActionsOfPage = getChangeActionPageData(context, query.getPage(context, i), includeTagFacet);
                    List<Dataobject> dataobjectsOfPage = changeActionsOfPage.getDataobjects();
                    dataobjects.addAll(dataobjectsOfPage);
                }
            }
        }
        FoundationUtil.debug(" .. Preparing for response json... done", params.getStartTime());
        FoundationUtil.debug(" .. Processing formats... ", params.getStartTime());
        // Selects are applied after the rows from every page are collected, so they format all
        // rows in one pass.
        FormatUtil.processFormats(context, datacollection, selects);
        FoundationUtil.debug(" .. Processing formats... done", params.getStartTime());
        FoundationUtil.debug(" .. getUserChangeActions... done", params.getStartTime());
        return datacollection;
    }


    /**
     * Maps one page of browse results into data objects. It writes the same element keys as
     * getChangeActionInfo, plus applicability, isGoverned, icon and previewicon. Dates are
     * formatted for the context's locale, and a null date is written as an empty string. Tag
     * facets are added only when includeTagFacet is set.
     */
    private static Datacollection getChangeActionPageData(Context context, List<IBrowseChangeAction> page, boolean includeTagFacet) throws Exception {
        Datacollection datacollection = new Datacollection();
        List dataobjects = datacollection.getDataobjects();

        for (IBrowseChangeAction browseChangeAction : page) {
            Dataobject dataobject = new Dataobject();
            dataobject.setId(browseChangeAction.getPhysicalId());
            dataobject.setType(browseChangeAction.getType());
            // As in getChangeActionInfo, the NLS and full-name keys receive the same raw values as
            // their base keys.
            DataelementMapAdapter.setDataelementValue(dataobject, "type", browseChangeAction.getType());
            DataelementMapAdapter.setDataelementValue(dataobject, "typeNLS", browseChangeAction.getType());
            DataelementMapAdapter.setDataelementValue(dataobject, "name", browseChangeAction.getName());
            DataelementMapAdapter.setDataelementValue(dataobject, "policy", browseChangeAction.getPolicy());
            DataelementMapAdapter.setDataelementValue(dataobject, "policyNLS", browseChangeAction.getPolicy());
            DataelementMapAdapter.setDataelementValue(dataobject, "owner", browseChangeAction.getOwner());
            DataelementMapAdapter.setDataelementValue(dataobject, "ownerFullName", browseChangeAction.getOwner());
            DataelementMapAdapter.setDataelementValue(dataobject, "description", browseChangeAction.getDescription());
            DataelementMapAdapter.setDataelementValue(dataobject, "current", browseChangeAction.getCurrent());
            DataelementMapAdapter.setDataelementValue(dataobject, "currentNLS", browseChangeAction.getCurrent());
            DataelementMapAdapter.setDataelementValue(dataobject, "project", browseChangeAction.getProject());
            DataelementMapAdapter.setDataelementValue(dataobject, "organization", browseChangeAction.getOrganization());
            // The Boolean on-hold status becomes "TRUE" or "FALSE". This matches the upper-cased
            // value getChangeActionInfo produces, so clients see one format from both paths.
            DataelementMapAdapter.setDataelementValue(dataobject, "ecm_change_on_hold", Boolean.toString(browseChangeAction.getOnHoldStatus()).toUpperCase());
            DataelementMapAdapter.setDataelementValue(dataobject, "originator", browseChangeAction.getOriginator());
            DataelementMapAdapter.setDataelementValue(dataobject, "title", browseChangeAction.getTitle());
            DataelementMapAdapter.setDataelementValue(dataobject, "severity", browseChangeAction.getSeverity());
            DataelementMapAdapter.setDataelementValue(dataobject, "severityNLS", browseChangeAction.getSeverity());
            DataelementMapAdapter.setDataelementValue(dataobject, "applicability", browseChangeAction.getApplicability());
            // isGoverned starts as "false". It becomes "true" if any one source is set: a
            // non-blank governing CO id, a non-empty list of governing CR ids, or a non-blank
            // implementing CR from the extra selectable. For example, a CR id list of size 1 alone
            // is enough.
            String isGoverned = "false";
            String implementingCo = browseChangeAction.getGoverningCoId();
            List implementingCrIds = browseChangeAction.getGoverningCrIds();
            String implementingCR = browseChangeAction.getAttributeValue(IChangeActionQueryParameters.ChangeActionSelectables.IMPLEMENTING_CR_BY_IA_ID);
            boolean isImplementingCo = implementingCo != null && !implementingCo.trim().isEmpty();
            boolean isImplementedbyCO = implementingCrIds != null && implementingCrIds.size() > 0;
            boolean isImplementedbyCR = implementingCR != null && !implementingCR.trim().isEmpty();
            if (isImplementingCo || isImplementedbyCO || isImplementedbyCR) {
                isGoverned = "true";
            }
            DataelementMapAdapter.setDataelementValue(dataobject, "isGoverned", isGoverned);

            Date dueDate;
            dueDate = browseChangeAction.getDueDate();
            if (dueDate != null) {
                DataelementMapAdapter.setDataelementValue(dataobject, "dueDate", DateFormatUtil.formatDate(context, dueDate));
            } else {
                DataelementMapAdapter.setDataelementValue(dataobject, "dueDate", "");
            }

            Date modifiedDate;
            modifiedDate = browseChangeAction.getModifiedDate();
            if (modifiedDate != null) {
                DataelementMapAdapter.setDataelementValue(dataobject, "modified", DateFormatUtil.formatDate(context, modifiedDate));
            } else {
                DataelementMapAdapter.setDataelementValue(dataobject, "modified", "");
            }

            Date originatedDate;
            originatedDate = browseChangeAction.getOriginatedDate();
            if (originatedDate != null) {
                DataelementMapAdapter.setDataelementValue(dataobject, "originated", DateFormatUtil.formatDate(context, originatedDate));
            } else {
                DataelementMapAdapter.setDataelementValue(dataobject, "originated", "");
            }
            // The icon URLs come directly from the browse result. No base URL is added here,
            // unlike updateMembers.
            DataelementMapAdapter.setDataelementValue(dataobject, "icon", browseChangeAction.getTypeIconUrl());
            DataelementMapAdapter.setDataelementValue(dataobject, "previewicon", browseChangeAction.getPreviewUrl());
            if (includeTagFacet) {
                // Each key/value Pair of the tag facet becomes one data element on a single
                // object. That object is stored as related data "Ds6wTagFacet" on the row.
                List ds6wtagfacet = browseChangeAction.getDs6wTagFacet();
                Dataobject tagObject = new Dataobject();
                for (Iterator<Pair> iterator2 = ds6wtagfacet.iterator(); iterator2.hasNext();) {
                    Pair pair = (Pair) iterator2.next();
                    DataelementMapAdapter.setDataelementValue(tagObject, (String) pair.getKey(), (String) pair.getValue());
                }
                RelateddataMapAdapter.addRelatedData(dataobject, "Ds6wTagFacet", tagObject);
            }

            dataobjects.add(dataobject);
        }

        return datacollection;
    }


    /**
     * Puts a change action on hold, resumes it or cancels it, depending on the
     * "action" argument. The change action id is taken from the parent of the
     * first input data object, whose update action must be MODIFY and which
     * must carry a "reason" data element.
     *
     * @param context the ENOVIA {@code Context} object.
     * @param params the service parameters.
     * @return a data collection containing the access map of the change action
     *         after the operation, or an empty data collection if nothing was done.
     * @throws Exception if the operation fails.
     */
    public static Datacollection processChangeActionAction(Context context, ServiceParameters params) throws Exception {
        FoundationUtil.debug(" .. processChangeActionAction...", params.getStartTime());
        Datacollection datacollectionInput = params.getDatacollection();
        List inputDataObjects = datacollectionInput.getDataobjects();
        // Only the first input object is read. The change action id comes from its parent, not
        // from the object itself.
        Dataobject inputDataobject = (Dataobject) inputDataObjects.get(0);
        String changeId = inputDataobject.getParent().getId();
        // A parent id containing a comma means several context objects, and that is rejected.
        // ciCount is "1" in that case and "0" otherwise; it is used only for this check.
        final String ciCount = changeId.contains(",") ? "1" : "0";
        if (ciCount.equals("1")) {
            String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported");
            throw new FoundationUserException(message);
        }
        UpdateActions updateAction = inputDataobject.getUpdateAction();
        Datacollection datacollection = new Datacollection();
        List dataobjects = datacollection.getDataobjects();
        // The verb is taken from the JPO args under "action", not from the data object. The
        // reason, by contrast, comes from the data object's "reason" element.
        Map jpoArgs = params.getJpoArgs();
        final String action = (String) jpoArgs.get("action");

        // Nothing happens unless the update action is MODIFY and an action verb is present.
        // Otherwise the method returns an empty collection without error.
        if (UpdateActions.MODIFY.equals(updateAction) && !ChangeUtil.isNullOrEmpty(action)) {
            String reason = DataelementMapAdapter.getDataelementValue(inputDataobject, "reason");
            // A missing or empty reason is rejected with a localized error before the change
            // action is loaded, so no state change is attempted.
            if (ChangeUtil.isNullOrEmpty(reason)) {
                String message = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.ReasonRequired");
                throw new FoundationUserException(message);
            }

            // This DomainObject is used only to read the type for the response. The change action
            // itself is loaded separately through the services.
            DomainObject changeObject = DomainObject.newInstance(context, changeId);

            FoundationUtil.debug(" .. Creating change order factory instance... ", params.getStartTime());
            IChangeActionServices services = ChangeActionFactory.CreateChangeActionFactory();

            FoundationUtil.debug(" .. Creating change order factory instance... done", params.getStartTime());
            FoundationUtil.debug(" .. Retrieving change order object... ", params.getStartTime());
            IChangeAction changeAction = services.retrieveChangeActionFromDatabase(context, changeId);
            FoundationUtil.debug(" .. Retrieving change order object... done", params.getStartTime());

            // Verbs are compared case-sensitively against "hold", "resume" and "cancel". Any other
            // verb skips the state change but still returns the current access map.
            if (action.equals("hold")) {
                FoundationUtil.debug(" .. Putting CO on hold... ", params.getStartTime());
                changeAction.setOnHold(context, reason);
                FoundationUtil.debug(" .. Putting CO on hold... done", params.getStartTime());
            } else if (action.equals("resume")) {
                FoundationUtil.debug(" .. Resuming CO... ", params.getStartTime());
                changeAction.resume(context, reason);
                FoundationUtil.debug(" .. Resuming CO... done", params.getStartTime());
            } else if (action.equals("cancel")) {
                FoundationUtil.debug(" .. Canceling CO... ", params.getStartTime());
                changeAction.cancel(context, reason);
                FoundationUtil.debug(" .. Canceling CO... done", params.getStartTime());
            }

            FoundationUtil.debug(" .. Retrieving change order access map... ", params.getStartTime());
            // The access map is read after the operation, so it reflects the new state, such as
            // what a cancelled change action allows. Each permission name becomes a data element
            // valued "true" or "false".
            Map accessMap = changeAction.getAccessMap(context);
            FoundationUtil.debug(" .. Retrieving change order access map... done", params.getStartTime());

            Dataobject resultDataobject = new Dataobject();
            resultDataobject.setId(changeId);
            resultDataobject.setType(changeObject.getInfo(context, "type"));
            Set mapKeys = accessMap.keySet();
            for (Iterator iterator = mapKeys.iterator(); iterator.hasNext();) {
                String permission = (String) iterator.next();
                DataelementMapAdapter.setDataelementValue(resultDataobject, permission, ((Boolean) accessMap.get(permission)).toString());
            }
            dataobjects.add(resultDataobject);
        }
        FoundationUtil.debug(" .. processChangeActionAction... done", params.getStartTime());

        return datacollection;

    }


    /**
     * Returns the access map of exactly one change action as a single data object. Its elements
     * are permission names mapped to "true" or "false". The id and type are echoed from the input
     * rather than read from the database.
     */
    public static Datacollection getChangeActionAccessBits(Context context,
			ServiceParameters serviceParams) throws Exception {

		FoundationUtil.debug(" .. getChangeActionAccessBits...", serviceParams.getStartTime());

		Datacollection inputData = serviceParams.getDatacollection();
		List<Dataobject> inputDataobjs = inputData.getDataobjects();
		int inputObjCount = inputDataobjs.size();
		// Exactly one input object is required. Both zero and several input objects raise the same
		// multiple-context-objects error.
		if (inputObjCount != 1) {
			String exMsg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource",
					context.getLocale(),
					"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported");

			throw new FoundationUserException(exMsg);
		}
		
		// Create the result data collection object
		Datacollection outputData = new Datacollection();
		List<Dataobject> outputDataobjs = outputData.getDataobjects();

		Dataobject dataobject = inputDataobjs.get(0);
		String caId = dataobject.getId();
		String caType = dataobject.getType();

		
		FoundationUtil.debug(" .. Creating change action factory instance... ", serviceParams.getStartTime());
		IChangeActionServices iChangeActionFactoryService = ChangeActionFactory.CreateChangeActionFactory();
		FoundationUtil.debug(" .. Creating change action factory instance... done", serviceParams.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change action object... ", serviceParams.getStartTime());
		IChangeAction caObject = iChangeActionFactoryService.retrieveChangeActionFromDatabase(context, caId);
		FoundationUtil.debug(" .. Retrieving change action object... done", serviceParams.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change action access map... ", serviceParams.getStartTime());
		Map<String, Boolean> caAccessBitsMap = caObject.getAccessMap(context);
		
		
		FoundationUtil.debug(" .. Retrieving change action access map... done", serviceParams.getStartTime());
		

		Dataobject outDataobj = new Dataobject();
		outDataobj.setId(caId);
		outDataobj.setType(caType);
		Set<String> caAccessBitsKeys = caAccessBitsMap.keySet();
		for(String key:caAccessBitsKeys){
		  
		  // Each Boolean is written with toString, so values are "true" or "false". A null value
		  // in the map would throw NullPointerException.
		  DataelementMapAdapter.setDataelementValue(outDataobj, key, caAccessBitsMap.get(key).toString());
		  
		}
		
		
		outputDataobjs.add(outDataobj);
		
		
		
		FoundationUtil.debug(" .. getChangeActionAccessBits... done", serviceParams.getStartTime());

		return outputData;
		

	
		    }

    
    
    /**
     * Clones the change action given by the first input id and returns two data objects. The first
     * carries the clone's object id as its id. The second carries the clone's name, placed in the
     * id field.
     */
    public static Datacollection getChangeActionDuplicateChangeAction(Context context,
			ServiceParameters serviceParams) throws Exception {
		
    	FoundationUtil.debug(" .. duplicateChangeAction... ", serviceParams.getStartTime());
    	Datacollection inputData = serviceParams.getDatacollection();
		Dataobject inputDataobj = inputData.getDataobjects().get(0);
		String id = inputDataobj.getId();

		Datacollection result = new Datacollection();
		List<Dataobject> outputDataobjects = result.getDataobjects();
		IChangeActionServices iChangeActionFactoryService = ChangeActionFactory.CreateChangeActionFactory();
		
		 
		IChangeActionCloneParameters cloneParameters = null;


        try 
        {   

        	// createChangeActionCloneParameters is called by reflection on the runtime class of
        	// the services object, with a Context argument. getDeclaredMethod finds only methods
        	// declared on that exact class, not inherited ones.
        	cloneParameters = (IChangeActionCloneParameters)
        	iChangeActionFactoryService.getClass().getDeclaredMethod("createChangeActionCloneParameters", new Class[] { Context.class } )
        	.invoke(iChangeActionFactoryService, context);

		} 

        catch (Exception e) 
        {
		e.printStackTrace();
		}
    
        // Clone options: context items and attachments are not copied, while members and
        // applicability are.
        cloneParameters.setCopyContext(false);
		cloneParameters.setCopyMembers(true);
		cloneParameters.setCopyAttachments(false); 
		cloneParameters.setCopyApplicability(true); 

		
		// A second factory instance loads the source change action from the database and clones it
		// with the options above. Only the clone's business object is kept.
		BusinessObject dup_ca =  ChangeActionFactory.CreateChangeActionFactory().retrieveChangeActionFromDatabase(context, id).clone(context, cloneParameters).getCaBusinessObject();
		
		String duplicateObjId = dup_ca.getObjectId();
		String dupCAName = dup_ca.getName(context);

		Dataobject outputDataobj = new Dataobject();
		outputDataobj.setId(duplicateObjId);

		Dataobject outputDataobj1 = new Dataobject();
		outputDataobj1.setId(dupCAName);

		outputDataobjects.add(outputDataobj);
		outputDataobjects.add(outputDataobj1);

		return result;
	}

    
    /**
     * Lists the context items of one change action. Each item becomes a data object built from
     * fetched properties, or holding just its URI when the fetch did not return it. Every item
     * also gets its source type and service. The result is a Datacollections holding exactly one
     * collection.
     */
    public static Datacollections getContextItems( Context context, ServiceParameters serviceParams ) throws Exception
    {
        Datacollections result = new Datacollections();
        String           httpBaseUrl                      = serviceParams.getHttpBaseUrl();
        Datacollection   inputData                        = serviceParams.getDatacollection();
        ArgMap           serviceArgs                      = serviceParams.getServiceArgs();
        // tenant is passed to the fetch call. isOdtMode="true" replaces the fetch with
        // ChangeModulariseCode.odtModeReturn, and any other value, or none, uses
        // ChangeObjectUtils.getFetchResult.
        String           tenant                           = (String)serviceArgs.get("tenant");
        String           odtMode                          = (String)serviceArgs.get("isOdtMode");
        Datacollection   contextItemsDatacollection        = new Datacollection();
        List             contextItemsDataobjectList       = contextItemsDatacollection.getDataobjects();
        IXChangeActionServices iChangeActionFactoryService1 = null;
        IXChgAction caObject=null;
        
        FoundationUtil.debug(" .. Creating change action factory instance... ", serviceParams.getStartTime());
        iChangeActionFactoryService1 =  XChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change action factory instance... done", serviceParams.getStartTime());    
    
        // Retrieve and process content items.
        List<Dataobject> dataobjects = inputData.getDataobjects();
        Dataobject       dataobject  = dataobjects.get(0);
        // Only the first input object's id is used as the change action id. Any other input
        // objects are ignored.
        String           id          = dataobject.getId();  //CA id
        
        DomainObject changeActionObj = DomainObject.newInstance(context, id);
        
        FoundationUtil.debug(" .. Retrieving change action object... ", serviceParams.getStartTime());
        caObject			=iChangeActionFactoryService1.retrieveChangeActionFromDb(context, id);

        FoundationUtil.debug(" .. Retrieving change action object... done", serviceParams.getStartTime());
        
        // URIs of all context items are collected into a set, so the fetch asks for each distinct
        // item once even if it appears more than once in the list.
        List<IXContextItem> keyList=caObject.getContextItemsList(context);
        int cxtItemsSize=keyList.size();
        List<String> id_type_list=new ArrayList<String>();
        Set<String> uriSet = new HashSet<String>();
        
        for(int i=0;i<cxtItemsSize;i++)
        {
        	uriSet.add(keyList.get(i).getResourceHandler().getURI());
        }
        
     // Initialize the dataobject list of non-indexed cxt items
        Datacollection NonIndexedContentItems = new Datacollection();
        List<Dataobject> NonIndexedContentItemsolvedProblemsList =  NonIndexedContentItems.getDataobjects();
        Map  cxtItemFetchResult = null;
        
        // A change action without context items skips the fetch entirely. The result then holds
        // one empty collection.
        if ( uriSet.size() > 0 )
        {   
            // The "ContextItems" pattern and the predicates decide which properties the fetch
            // returns for each URI.
            List predicates = ChangeObjectUtils.getContextItemsPredictaes();         
            String typePattern = "ContextItems";
            
    		if (!(Objects.isNull(odtMode)) && odtMode.equals("true"))
    		{
    			cxtItemFetchResult = ChangeModulariseCode.odtModeReturn(uriSet, typePattern);;
    			
    		}
    		else
    		{
    			cxtItemFetchResult = ChangeObjectUtils.getFetchResult( context, tenant, typePattern, predicates, uriSet );
    		}
            
           
            Map  referenceTo        = null;
            
            Iterator<IXContextItem> changeActionContextItemsIterator = keyList.iterator();
            
            String uri = "";
          
            // Items are walked in the change action's own order, so indexed items keep that order
            // in the output. Non-indexed items are moved into one wrapper object instead.
            while (changeActionContextItemsIterator.hasNext())
            {
            	IXContextItem changeActionContextItem =  changeActionContextItemsIterator.next();
            	boolean nonIndexedFlag = false;
            	Dataobject contextItemObject = new Dataobject();
            	uri = changeActionContextItem.getResourceHandler().getURI();
            	
            	 // The fetch result is keyed by URI, and each value is a map of fetched
            	 // properties. A URI with no entry is treated as not indexed.
            	 referenceTo = ( Map )cxtItemFetchResult.get(uri);
            	if ( referenceTo == null )//if the content item doesn't exist in the index.
            	{
            		// A non-indexed item keeps only its URI as id. It still receives sourceType
            		// and service below, so clients can tell what kind of element it points to.
            		contextItemObject.setId(uri);
                    nonIndexedFlag = true;
            	}
            	else
            	{
                 
                     contextItemObject = ChangeModulariseCode.modulariseCodeForInformationFiltering(referenceTo,uri);
            	}
            	// sourceType is the name of the pointed element type's enum constant.
            	DataelementMapAdapter.setDataelementValue(contextItemObject, "sourceType", changeActionContextItem.getResourceHandler().getPointedElementType().name());
            	
            	
            	contextItemObject.setService(changeActionContextItem.getResourceHandler().getService());
            	
                  if( nonIndexedFlag )
                  {
                      NonIndexedContentItemsolvedProblemsList.add(contextItemObject);
                  }
                  else
                  {
                	  contextItemsDataobjectList.add( contextItemObject );
                  }
            }
  
       }
        
        // All non-indexed items are wrapped in one data object under related
        // "idsOfNonIndexedData". That wrapper is inserted at index 0, so clients find it first.
        if (NonIndexedContentItemsolvedProblemsList.size() > 0)
        {
          Dataobject nonIndexedSolvedProblemDataObj = new Dataobject();
          RelateddataMapAdapter.addRelatedData(nonIndexedSolvedProblemDataObj,"idsOfNonIndexedData",NonIndexedContentItems);
          contextItemsDataobjectList.add(0, nonIndexedSolvedProblemDataObj);
        }

            	      result.getDatacollections().add(contextItemsDatacollection);

      return result;
    }

    
   
   
    
    /**
     * For each input id, queries the index by physical id and returns name, title and an
     * isGoverned flag for each match. An id missing from the index produces no output object.
     */
    public static Datacollection getGovernedData(Context context,
			
			ServiceParameters serviceParams) throws Exception {

		FoundationUtil.debug(" .. getGovernedData... ", serviceParams.getStartTime());

		
		Datacollection inputData = serviceParams.getDatacollection();

		FoundationUtil.debug(" .. Creating change Action factory instance... ", serviceParams.getStartTime());
		IChangeActionServices iChangeActionFactoryService = ChangeActionFactory.CreateChangeActionFactory();
		
		// Create the result data collection object
		Datacollection outputData = new Datacollection();
		List<Dataobject> outputDataobjs = outputData.getDataobjects();

		
		// Process IDs
		List<Dataobject> inputDataobjs = inputData.getDataobjects();
		for (Dataobject inputDataobj : inputDataobjs) {
			
			String caId = inputDataobj.getId();
			
			FoundationUtil.debug(" .. Instantiate a IChangeActionQueryParameter object... ", serviceParams.getStartTime());
			// One query is built per input id, filtered by physical id. The implementing-CR
			// selectable is added because isGoverned needs it.
			IChangeActionQueryParameters caQueryParams = iChangeActionFactoryService.createChangeActionQueryParameters();
			caQueryParams.setSource(IChangeActionQueryParameters.ChangeActionQuerySource.INDEX);
			caQueryParams.addWherePhysicalIdClause(caId);
			caQueryParams.addSelectable(IChangeActionQueryParameters.ChangeActionSelectables.IMPLEMENTING_CR_BY_IA_ID);
			
			// Query CA objects to retrieve the implementing CR in the CA field
			List<IBrowseChangeAction> caList =  iChangeActionFactoryService.createChangeActionQuery(context, caQueryParams).getPage(context, 1);
			for (IBrowseChangeAction ca : caList) {
			
	            Dataobject outputDataobj = new Dataobject();
	            outputDataobj.setId(ca.getPhysicalId());
	            outputDataobj.setType(ca.getType());
	            DataelementMapAdapter.setDataelementValue(outputDataobj, "name", ca.getName());
	            DataelementMapAdapter.setDataelementValue(outputDataobj, "title", ca.getTitle());	
	            
	            //calculate isGoverned
	            
	            
	            String isGoverned="false";
	            
	            String governingCOId = ca.getGoverningCoId();
	            List<String>governingCRIds = ca.getGoverningCrIds();
	            String implementingCRId = ca.getAttributeValue(IChangeActionQueryParameters.ChangeActionSelectables.IMPLEMENTING_CR_BY_IA_ID);
	            
	            // These are the same three isGoverned sources as in getChangeActionPageData. Any
	            // one of them being set makes the flag "true".
	            boolean isCOGoverned = (governingCOId != null && !(governingCOId.trim().isEmpty()));
	            boolean areCRsGoverned = (governingCRIds != null && governingCRIds.size() > 0);
	            boolean isImplementingCRGoverned = (implementingCRId != null && !(implementingCRId.trim().isEmpty()));
	            
	            if (isCOGoverned || areCRsGoverned || isImplementingCRGoverned)
	            	isGoverned="true";
	            
	            DataelementMapAdapter.setDataelementValue(outputDataobj, "isGoverned", isGoverned);
	            	            
	           
	    		outputDataobjs.add(outputDataobj);
			}
	        			
		}
		
		FoundationUtil.debug(" .. getGovernedData... done", serviceParams.getStartTime());
		
		return outputData;
	}

    
    /**
     * Adds or removes context items on one change action. The update action of the first input
     * object decides which, for the whole batch. For additions it returns the attached items,
     * built from fetched properties or as bare URIs when not indexed, and in both cases it adds an
     * error object when the change action reports failures.
     */
    public static Datacollection updateContextItems(Context context,ServiceParameters serviceParams) throws Exception {

		FoundationUtil.debug(" .. updateContextItems... ", serviceParams.getStartTime());

		String httpBaseUrl = serviceParams.getHttpBaseUrl();
		ArgMap serviceArgs = serviceParams.getServiceArgs();
		String tenant = (String) serviceArgs.get("tenant");
		String odtMode                          = (String)serviceArgs.get("isOdtMode");

		List<Dataobject> inputDataobjs = serviceParams.getDatacollection().getDataobjects();

		// Create the result data collection object
		Datacollection outputData = new Datacollection();
		List<Dataobject> outputDataobjs = outputData.getDataobjects();

		// The change action id comes from the parent of the first input object. All input objects
		// are taken to belong to that one change action.
		String caId = inputDataobjs.get(0).getParent().getId();
        IXChangeActionServices iChangeActionFactoryService1 = XChangeActionFactory.CreateChangeActionFactory();
		

		DomainObject changeActionObj = DomainObject.newInstance(context, caId);
		IXChgAction caObject=iChangeActionFactoryService1.retrieveChangeActionFromDb(context, caId);
		 
		IXChangeActionPointerFactory factory = XChangeActionFactory.createChangeActionPointerFactory();
		 
		// Only the first object's update action is read. Mixing DISCONNECT with other actions in
		// one call is therefore not possible.
		UpdateActions updateAction = inputDataobjs.get(0).getUpdateAction();
        Map  cxtItemFetchResult = null;

        Dataobject NonIndexedContentItemsDataObj = new Dataobject();
        List<String> inList = null;
        Datacollection nonIndexedReferenceToObjects = new Datacollection();
        List<Dataobject>NonIndexedReferenceToDataObjectList  = nonIndexedReferenceToObjects.getDataobjects();
		// remove the given context items from the change action
 		if(UpdateActions.DISCONNECT.equals(updateAction))
 		{
 			
 			// DISCONNECT: each input id becomes one context item key, and all keys are removed in
 			// a single call. The response contains only an error object, and only if the report
 			// lists errors.
 			List<XSimpleContextItemKey> resourcePointers = new ArrayList<XSimpleContextItemKey>();
 			for (Dataobject dataobject : inputDataobjs) 
			{
				resourcePointers.add(new XSimpleContextItemKey(dataobject.getId()));
			}
 			
 			IECMReport report = caObject.removeResourcePointer(context, new ArrayList<>(resourcePointers));
 			
 			if (report.getErrorList().size() > 0) {
 				outputDataobjs.add(ChangeModulariseCode.getErrorMessageDataObject(report));
 			}
 			
 		} 
 		
 		// add the given context items to the change action
 		else{
		
 			List<IXContextItem.Builder> resourcesLst = null;
 			// This is the same list as inputDataobjs, reached again through the service
 			// parameters.
 			List contextItemsDataobjectList       = serviceParams.getDatacollection().getDataobjects();
 			Set<String> uriSet = new HashSet<String>();
 			Dataobject dataobject;
 			inList = new ArrayList<String>();
 			
 			for(int inIndex = 0; inIndex < inputDataobjs.size(); inIndex++)
 			{
 				dataobject = (Dataobject)contextItemsDataobjectList.get(inIndex);
 				String requirementId = dataobject.getId();
 	 			String requirementTypeName = dataobject.getType();
 	 			String service = dataobject.getService();
 	 			
 	 			//Save requirement id into a Set
 				uriSet.add(requirementId);
 	 			//Build the resource ID
 				IXContextItem.Builder contextItemBuilder = factory.createContextItemBuilder();
 				// Each item is built from its id, type, service and the tenant. All builders are
 				// then added to the change action together in one call.
 				contextItemBuilder.addResource(context, requirementId, requirementTypeName,service, tenant);
 				
 				if (resourcesLst == null) {

					resourcesLst = new ArrayList<IXContextItem.Builder>();

 				}

 				resourcesLst.add(contextItemBuilder);
 					 			
 			}
            IECMReport report = caObject.addResourcePointer(context, new ArrayList<>(resourcesLst));
            
            // URIs reported as failed are removed from uriSet. Only items that were actually
            // attached are fetched and returned, and the error object is placed ahead of them.
            int errorListSize = report.getErrorList().size();
 			if (errorListSize > 0) {
 				
 				List<IECMError> errorList = report.getErrorList();
 						
 				for(int j=0; j < errorListSize; j++){
 					
 					uriSet.remove(errorList.get(j).getURI());
 				}
 				outputDataobjs.add(ChangeModulariseCode.getErrorMessageDataObject(report));
 			}
			Map  referenceTo        = null;

			// The fetch runs only when at least one item was attached. If every addition failed,
			// the response holds just the error object.
			if (uriSet.size() > 0) {
				List predicates = ChangeObjectUtils.getContextItemsPredictaes();
				Map fetchResult;
				String typePattern = "ContextItems";

				if (!(Objects.isNull(odtMode)) && odtMode.equals("true")) {
					fetchResult = ChangeModulariseCode.odtModeReturn(uriSet,
							typePattern);
				} else {
					fetchResult = ChangeObjectUtils.getFetchResult(context,
							tenant, typePattern, predicates, uriSet);
				}
				// Items are returned in HashSet iteration order, which need not match the input
				// order.
				Iterator<String> uriSetIterator = uriSet.iterator();
				while (uriSetIterator.hasNext()) {
					boolean nonIndexedFlag = false;
					Dataobject contextItemObject = new Dataobject();

					String uri = uriSetIterator.next();

					referenceTo = (Map) fetchResult.get(uri);
					if (referenceTo == null)// if the content item doesn't exist
											// in the index.
					{
						contextItemObject.setId(uri);
						nonIndexedFlag = true;
					} else {

						contextItemObject = ChangeModulariseCode.modulariseCodeForInformationFiltering(referenceTo,uri);
					}
					
					Datacollection contextItemsContainer = new Datacollection();
				      // Each URI is read back from the change action to get its source type and
				      // service. These come from the change action, not from the client's input.
				      IXContextItem contextItem = caObject.getContextItem(context, new XSimpleContextItemKey(uri));
				      DataelementMapAdapter.setDataelementValue(contextItemObject, "sourceType", contextItem.getResourceHandler().getPointedElementType().name());
				      contextItemObject.setService(contextItem.getResourceHandler().getService());

						if (nonIndexedFlag) {
							NonIndexedReferenceToDataObjectList.add(contextItemObject);
						}
						else
						{

							outputDataobjs.add(contextItemObject);
						}
				}
			}
 		}
		 // As in getContextItems, non-indexed items are wrapped under "idsOfNonIndexedData" and
		 // placed at index 0.
		 if (NonIndexedReferenceToDataObjectList.size() > 0)
			 
         {
        	 NonIndexedContentItemsDataObj = new Dataobject();
				RelateddataMapAdapter.addRelatedData(
						NonIndexedContentItemsDataObj,
						"idsOfNonIndexedData", nonIndexedReferenceToObjects);
				
             outputDataobjs.add(0, NonIndexedContentItemsDataObj);
		}
        FoundationUtil.debug(" .. updateContextItems... done", serviceParams.getStartTime());

		return outputData;		
	}

    /**
     * Expands each input object one level along ResolvedTo relationships in the "to" direction,
     * keeping only objects of type Issue. ObjectUtil.expand returns the caller's selects for each.
     */
    public static Datacollections getIssues(Context context, ServiceParameters serviceParams) throws Exception {

		FoundationUtil.debug(" .. getIssues... ", serviceParams.getStartTime());
		
		// Symbolic names are translated into actual schema names through PropertyUtil before they
		// are used as patterns.
		String relPattern = PropertyUtil.getSchemaName(context, "relationship_ResolvedTo");
		String typePattern = PropertyUtil.getSchemaName(context, "type_Issue");

		List<Selectable> selectables = serviceParams.getSelects();
		Datacollection inputData = serviceParams.getDatacollection();
		
		FoundationUtil.debug(" .. Retrieving issues... ", serviceParams.getStartTime());
		ExpandData expandData = new ExpandData();
		
		expandData.setRelationshipPattern(relPattern);
		expandData.setTypePattern(typePattern);
		// The expansion is one level deep, and follows only connections pointing to the input
		// object (getTo true, getFrom false).
		expandData.setRecurseToLevel(BigDecimal.valueOf(1));
		expandData.setGetTo(true);
		expandData.setGetFrom(false);		
		
		
		Datacollections out = ObjectUtil.expand(context, inputData, expandData,	selectables);	
		
		FoundationUtil.debug(" .. Retrieving issues... done", serviceParams.getStartTime());
		
		FoundationUtil.debug(" .. getIssues... done", serviceParams.getStartTime());

		return out;
	}


    /**
     * Adds and removes change-action members in one call. Inputs are validated first, and the
     * first invalid entry fails the call before any change is made. It then applies removals and
     * additions category by category. The response holds one data object for each member added in
     * this call, with roles and icons.
     */
    public static Datacollection updateMembers (Context context, ServiceParameters sParams) throws Exception {

        FoundationUtil.debug(" .. updateMembers...", sParams.getStartTime());
        String baseUrl                  = sParams.getHttpBaseUrl();
        List<Dataobject> objectList     = sParams.getDatacollection().getDataobjects();
        // The change action id is the parent of the first input object. A comma-separated parent
        // id is rejected.
        String changeActionId           = objectList.get(0).getParent().getId();
        if(changeActionId.contains(",")) {
            throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
        }
        Datacollection dataCollection   = new Datacollection(); 
        List<Dataobject> dataObjects    = dataCollection.getDataobjects();
        // approvalRoutesMap holds details for each member added in this call, keyed by physical id
        // or, for groups without one, by group URI. rolesMap holds the role labels under the same
        // key. Removed members never enter either map.
        Map<String, Map<String, Object>> approvalRoutesMap = new HashMap<String, Map<String, Object>>();
        Map<String, StringList> rolesMap = new HashMap<String, StringList>();
        
        FoundationUtil.debug(" .. Creating change Action factory instance... ", sParams.getStartTime());
        IChangeActionServices changeActionServices  = ChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change Action factory instance... done", sParams.getStartTime());
        FoundationUtil.debug(" .. Retrieving change Action object... ", sParams.getStartTime());
        IChangeAction changeAction = changeActionServices.retrieveChangeActionFromDatabase(context, changeActionId);
        FoundationUtil.debug(" .. Retrieving change Action object... done", sParams.getStartTime());

        StringList addApprovalRouteTemplateList     = new StringList();
        StringList removeApprovalRouteTemplateList  = new StringList();
        
        StringList addfollowerList                  = new StringList();        
        StringList removefollowerList               = new StringList();        
        StringList addfollowerGroupList             = new StringList();        
        StringList removefollowerGroupList          = new StringList();
        
        StringList addApproverPersonList            = new StringList();        
        StringList removeApproverPersonList         = new StringList();
        
        StringList addContributorList               = new StringList();        
        StringList removeContributorList            = new StringList();        
        StringList addContributorGroupList          = new StringList();        
        StringList removeContributorGroupList       = new StringList();  
        
        FoundationUtil.debug(" .. Validating inputs... ", sParams.getStartTime());
        // Every input object needs a role. CONNECT adds and DISCONNECT removes; any other update
        // action is rejected with a localized error.
        for (int iCount = 0; iCount < objectList.size(); iCount++) {
        	Dataobject dObject 	    = objectList.get(iCount);
            UpdateActions action    = dObject.getUpdateAction();
            String role             = DataelementMapAdapter.getDataelementValue(dObject, "role");
            String approvalId       = DataelementMapAdapter.getDataelementValue(dObject, "list");  
            String memberId         = DataelementMapAdapter.getDataelementValue(dObject, "user");
            
            if(ChangeUtil.isNullOrEmpty(role)) {
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
            }
            
            // For approver, a "list" value means a route template and a "user" value means a
            // reviewer person. For contributor and follower, "user" means a person and "list"
            // means a group. When both are set, list wins for approver and user wins for
            // contributor and follower.
            if("approver".equals(role) && !ChangeUtil.isNullOrEmpty(approvalId)) {
            	if(UpdateActions.CONNECT.equals(action)) {
            		addApprovalRouteTemplateList.add(approvalId);
            	} else if(UpdateActions.DISCONNECT.equals(action)) {
            		removeApprovalRouteTemplateList.add(approvalId);
            	} else {
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
            	}
            } else if("approver".equals(role) && !ChangeUtil.isNullOrEmpty(memberId)) {
                if(UpdateActions.CONNECT.equals(action)) {
                	addApproverPersonList.add(memberId);
                } else if(UpdateActions.DISCONNECT.equals(action)) {
                	removeApproverPersonList.add(memberId);
                } else {
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
                }
            }else if("contributor".equals(role) && !ChangeUtil.isNullOrEmpty(memberId)) {
            	if(UpdateActions.CONNECT.equals(action)) {
            		addContributorList.add(memberId);
            	} else if(UpdateActions.DISCONNECT.equals(action)) {
            		removeContributorList.add(memberId);
            	} else {
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
            	}
            } else if("contributor".equals(role) && !ChangeUtil.isNullOrEmpty(approvalId)) {
                if(UpdateActions.CONNECT.equals(action)) {
                	addContributorGroupList.add(approvalId);
                } else if(UpdateActions.DISCONNECT.equals(action)) {
                	removeContributorGroupList.add(approvalId);
                } else {
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
                }
            }  else if("follower".equals(role) && !ChangeUtil.isNullOrEmpty(memberId)) {
                if(UpdateActions.CONNECT.equals(action)) {
                    addfollowerList.add(memberId);
                } else if(UpdateActions.DISCONNECT.equals(action)) {
                    removefollowerList.add(memberId);
                } else {
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
                }
            } else if("follower".equals(role) && !ChangeUtil.isNullOrEmpty(approvalId)) {
                if(UpdateActions.CONNECT.equals(action)) {
                    addfollowerGroupList.add(approvalId);
                } else if(UpdateActions.DISCONNECT.equals(action)) {
                    removefollowerGroupList.add(approvalId);
                } else {
                    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
                }
            } else {
                // Any other role, or a known role with neither user nor list, is rejected.
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
            }            
        }
        // At most one route template may be added and one removed per call. For example, two
        // CONNECT approver entries with list ids fail here, before any member changes are made.
        if(addApprovalRouteTemplateList.size() > 1 || removeApprovalRouteTemplateList.size() > 1) {
            throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
        }

        FoundationUtil.debug(" .. Validating inputs... done", sParams.getStartTime());
        
        // Selectables read from each person object to get the physical id and type for the
        // response.
        StringList personSelectable =  new StringList();
        personSelectable.add("type");
        personSelectable.add("physicalid");
        
        // Within each category, removals run before additions. The categories run in order:
        // followers, follower groups, contributors, contributor groups, route template, approver
        // persons. That order decides the order in which roles are appended.
        if(removefollowerList.size() > 0) {
            FoundationUtil.debug(" .. Removing followers... ", sParams.getStartTime());
        	for(Iterator<String> itr = removefollowerList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.removePersonAsFollower(context, userId);
        	}
            FoundationUtil.debug(" .. Removing followers... done", sParams.getStartTime());
        }

        if(addfollowerList.size() > 0) {
            FoundationUtil.debug(" .. Adding followers... ", sParams.getStartTime());
        	for(Iterator<String> itr = addfollowerList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.addPersonAsFollower(context, userId);
        	}
            FoundationUtil.debug(" .. Adding followers... done", sParams.getStartTime());
            FoundationUtil.debug(" .. Retrieving followers details... ", sParams.getStartTime());
        	// After the additions, a second loop looks up the full name, physical id and type of
        	// each person added.
        	for(Iterator<String> itr = addfollowerList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        	    String fullName = PersonUtil.getFullName(context, userId);
        	    
        	    Map personDetailsMap = PersonUtil.getPersonObject(context, userId).getInfo(context, personSelectable);
        	    String physicalId = (String) personDetailsMap.get("physicalid");
        	    String personType = (String) personDetailsMap.get("type");
        	    
        	    // A person without a physical id is still added to the change action, but is left
        	    // out of the response.
        	    if (!ChangeUtil.isNullOrEmpty(physicalId)) {
        	        Map<String, Object> detailsMap = new HashMap<String, Object>();
                    detailsMap.put("userid", userId);
                    detailsMap.put("name", fullName);
                    detailsMap.put("type", personType);
                    detailsMap.put("physicalid", physicalId);
                    // Followers are processed first, so their roles list is always created fresh.
                    // Later categories append to an existing list for the same physical id.
                    approvalRoutesMap.put(physicalId, detailsMap);
                    StringList rolesList = new StringList();
                    rolesList.add("follower");
                    rolesMap.put(physicalId, rolesList);
        	    }
        	}
            FoundationUtil.debug(" .. Retrieving followers details...  done", sParams.getStartTime());
        }

        if(removefollowerGroupList.size() > 0) {
            FoundationUtil.debug(" .. Removing group followers... ", sParams.getStartTime());
            for(Iterator<String> itr = removefollowerGroupList.iterator(); itr.hasNext();) {
                String groupId = itr.next();
                changeAction.removeGroupAsFollower(context, groupId);
            }
            FoundationUtil.debug(" .. Removing group followers... done", sParams.getStartTime());
        }   

        if(addfollowerGroupList.size() > 0) {
            FoundationUtil.debug(" .. Adding group followers... ", sParams.getStartTime());
            for(Iterator<String> itr = addfollowerGroupList.iterator(); itr.hasNext();) {
                String groupId = itr.next();
                changeAction.addGroupAsFollower(context, groupId);
            }
            FoundationUtil.debug(" .. Adding group followers... done", sParams.getStartTime());
            
            FoundationUtil.debug(" .. Retrieving group followers details... ", sParams.getStartTime());
            // Group details come from the change action's current follower groups. They are
            // filtered to those named in this call, by physical id or by group URI, since the
            // client may send either.
            Map<String, IECMUserGroups.ECMUserGroup> groupFollowerMap = changeAction.getPeople(context).followerGroups;
            Set<String> keys = groupFollowerMap.keySet();
            for (String key : keys)
            {
                IECMUserGroups.ECMUserGroup group = groupFollowerMap.get(key);
                String title = group._title;
                String groupURI = group._uri;
                String physicalId = group._physicalid;
                if(
                    (UIUtil.isNotNullAndNotEmpty(physicalId) && addfollowerGroupList.contains(physicalId)) 
                            || (UIUtil.isNotNullAndNotEmpty(groupURI) && addfollowerGroupList.contains(groupURI))) {
                    Map<String, Object> detailsMap = new HashMap<String, Object>();
                    detailsMap.put("title", title);
                    detailsMap.put("groupURI", groupURI);
                    detailsMap.put("type", "Group");
                    detailsMap.put("physicalid", physicalId);
                    StringList rolesList = new StringList();
                    rolesList.add("follower");
                    // A group is keyed by its physical id when one exists, and otherwise by its
                    // group URI.
                    if(UIUtil.isNotNullAndNotEmpty(physicalId)) {
                        approvalRoutesMap.put(physicalId, detailsMap);
                        rolesMap.put(physicalId, rolesList);
                    } else {
                        approvalRoutesMap.put(groupURI, detailsMap);
                        rolesMap.put(groupURI, rolesList);
                    }
                }
            }
            FoundationUtil.debug(" .. Retrieving group followers details...  done", sParams.getStartTime());
        }  

        if(removeContributorList.size() > 0) {
            FoundationUtil.debug(" .. Removing Assignee... ", sParams.getStartTime());
        	for(Iterator<String> itr = removeContributorList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.removePersonAsContributor(context, userId);
        	}
            FoundationUtil.debug(" .. Removing Assignee... done", sParams.getStartTime());
        }

        if(addContributorList.size() > 0) {
            FoundationUtil.debug(" .. Adding Assignee... ", sParams.getStartTime());
        	for(Iterator<String> itr = addContributorList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.addPersonAsContributor(context, userId);
        	}
            FoundationUtil.debug(" .. Adding Assignee... done", sParams.getStartTime());
            FoundationUtil.debug(" .. Retrieving strAssignee details... ", sParams.getStartTime());
        	for(Iterator<String> itr = addContributorList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        	    String fullName = PersonUtil.getFullName(context, userId);
        	    
        	    Map personDetailsMap = PersonUtil.getPersonObject(context, userId).getInfo(context, personSelectable);
        	    String physicalId = (String) personDetailsMap.get("physicalid");
        	    String personType = (String) personDetailsMap.get("type");
        	    
        	    if (!ChangeUtil.isNullOrEmpty(physicalId)){
        	        Map<String, Object> detailsMap = new HashMap<String, Object>();
                    detailsMap.put("userid", userId);
                    detailsMap.put("name", fullName);
                    detailsMap.put("type", personType);
                    detailsMap.put("physicalid", physicalId);
                    approvalRoutesMap.put(physicalId, detailsMap);
                    // A person who was also added as a follower in this call gets "contributor"
                    // appended, giving for example [follower, contributor].
                    if(rolesMap.containsKey(physicalId)) {
                        rolesMap.get(physicalId).add("contributor");
                    } else {
                        rolesMap.put(physicalId, new StringList("contributor"));
                    }
        	    }
        	}
            FoundationUtil.debug(" .. Retrieving Assignee details...  done", sParams.getStartTime());
        }

        if(removeContributorGroupList.size() > 0) {
            FoundationUtil.debug(" .. Removing group assignee... ", sParams.getStartTime());
            for(Iterator<String> itr = removeContributorGroupList.iterator(); itr.hasNext();) {
                String groupId = itr.next();
                changeAction.removeGroupAsContributor(context, groupId);
            }
            FoundationUtil.debug(" .. Removing group assignee... done", sParams.getStartTime());
        }   

        if(addContributorGroupList.size() > 0) {
            FoundationUtil.debug(" .. Adding group assignee... ", sParams.getStartTime());
            for(Iterator<String> itr = addContributorGroupList.iterator(); itr.hasNext();) {
                String groupId = itr.next();
                changeAction.addGroupAsContributor(context, groupId);
            }
            FoundationUtil.debug(" .. Adding group assignee... done", sParams.getStartTime());
            FoundationUtil.debug(" .. Retrieving group assignee details... ", sParams.getStartTime());
            Map<String, IECMUserGroups.ECMUserGroup> groupcontributorMap = changeAction.getPeople(context).contributorGroups;
            Set<String> keys = groupcontributorMap.keySet();
            for (String key : keys){
                IECMUserGroups.ECMUserGroup group = groupcontributorMap.get(key);
                String title = group._title;
                String groupURI = group._uri;
                String physicalId = group._physicalid;
                if(
                    (UIUtil.isNotNullAndNotEmpty(physicalId) && addContributorGroupList.contains(physicalId)) 
                            || (UIUtil.isNotNullAndNotEmpty(groupURI) && addContributorGroupList.contains(groupURI))) {
                    Map<String, Object> detailsMap = new HashMap<String, Object>();
                    detailsMap.put("title", title);
                    detailsMap.put("groupURI", groupURI);
                    detailsMap.put("type", "Group");
                    detailsMap.put("physicalid", physicalId);
                    StringList rolesList = new StringList();
                    rolesList.add("contributor");
                    // If the group's physical id already has roles, "contributor" is only appended
                    // and the details map is not stored again. Otherwise the details and a new
                    // roles list are stored, under the physical id or else the group URI.
                    if(rolesMap.containsKey(physicalId)) {
                        StringList roles = rolesMap.get(physicalId);
                        roles.add("contributor");
                        rolesMap.replace(physicalId, roles);
                    } else if(UIUtil.isNotNullAndNotEmpty(physicalId)) {
                        approvalRoutesMap.put(physicalId, detailsMap);
                        rolesMap.put(physicalId, rolesList);
                    } else {
                        approvalRoutesMap.put(groupURI, detailsMap);
                        rolesMap.put(groupURI, rolesList);
                    }
                }
            }
            FoundationUtil.debug(" .. Retrieving group Assignee details...  done", sParams.getStartTime());
        }

        if(removeApprovalRouteTemplateList.size() == 1) {
            FoundationUtil.debug(" .. Removing route template... ", sParams.getStartTime());
        	// Exactly one template removal is possible here, because validation rejected more than
        	// one.
        	String routeTemplateId = removeApprovalRouteTemplateList.get(0);
            changeAction.removeApprovalRouteTemplate(context, routeTemplateId);
            FoundationUtil.debug(" .. Removing route template... done", sParams.getStartTime());
        }

        if(addApprovalRouteTemplateList.size() == 1) {
            String routeTemplateId = addApprovalRouteTemplateList.get(0);
            FoundationUtil.debug(" .. Adding route template...", sParams.getStartTime());
            changeAction.addApprovalRouteTemplate(context, routeTemplateId);
            FoundationUtil.debug(" .. Adding route template... done", sParams.getStartTime());

            FoundationUtil.debug(" .. Retrieving route template details...", sParams.getStartTime());
            // After the template is added, its name, title and type are read for the response. The
            // template id itself serves as both key and physicalid.
            DomainObject routeTemplateObj = DomainObject.newInstance(context, routeTemplateId);
            StringList routeTemplateSelectable =  new StringList();
            routeTemplateSelectable.add("name");
            routeTemplateSelectable.add(DomainConstants.SELECT_ATTRIBUTE_TITLE);
            routeTemplateSelectable.add("type");
            Map routeTemplateDetailsMap = routeTemplateObj.getInfo(context, routeTemplateSelectable);
            String routeTemplateName = (String) routeTemplateDetailsMap.get("name");
            String title = (String) routeTemplateDetailsMap.get(DomainConstants.SELECT_ATTRIBUTE_TITLE);
            String type = (String) routeTemplateDetailsMap.get("type");
            Map<String, Object> detailsMap = new HashMap<String, Object>();
            detailsMap.put("name", routeTemplateName);
            detailsMap.put("title", title);
            detailsMap.put("type", type);
            detailsMap.put("physicalid", routeTemplateId);
            approvalRoutesMap.put(routeTemplateId, detailsMap);
            // If the same id already has roles, "approver" is appended; otherwise a new list is
            // started.
            if(rolesMap.containsKey(routeTemplateId)) {
                rolesMap.get(routeTemplateId).add("approver");
            } else {
                rolesMap.put(routeTemplateId, new StringList("approver"));
            }
            FoundationUtil.debug(" .. Retrieving route template details... done", sParams.getStartTime());
        }

        // Approver persons are removed and added as reviewers of the change action. In the
        // response they carry the role label "approver".
        if(removeApproverPersonList.size() > 0) {
            FoundationUtil.debug(" .. Removing ApproverPerson... ", sParams.getStartTime());
        	for(Iterator<String> itr = removeApproverPersonList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.removePersonAsReviewer(context, userId);
        	}
            FoundationUtil.debug(" .. Removing ApproverPerson... done", sParams.getStartTime());
        }

        if(addApproverPersonList.size() > 0) {
            FoundationUtil.debug(" .. Adding ApproverPerson... ", sParams.getStartTime());
        	for(Iterator<String> itr = addApproverPersonList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        		changeAction.addPersonAsReviewer(context, userId);
        	}
            FoundationUtil.debug(" .. Adding ApproverPerson... done", sParams.getStartTime());
            FoundationUtil.debug(" .. Retrieving ApproverPerson details... ", sParams.getStartTime());
        	for(Iterator<String> itr = addApproverPersonList.iterator(); itr.hasNext();) {
        		String userId = itr.next();
        	    String fullName = PersonUtil.getFullName(context, userId);
        	    
        	    Map personDetailsMap = PersonUtil.getPersonObject(context, userId).getInfo(context, personSelectable);
        	    String physicalId = (String) personDetailsMap.get("physicalid");
        	    String personType = (String) personDetailsMap.get("type");
        	    
        	    if (!ChangeUtil.isNullOrEmpty(physicalId)){
        	        Map<String, Object> detailsMap = new HashMap<String, Object>();
                    detailsMap.put("userid", userId);
                    detailsMap.put("name", fullName);
                    detailsMap.put("type", personType);
                    detailsMap.put("physicalid", physicalId);
                    approvalRoutesMap.put(physicalId, detailsMap);
                    if(rolesMap.containsKey(physicalId)) {
                        rolesMap.get(physicalId).add("approver");
                    } else {
                        rolesMap.put(physicalId, new StringList("approver"));
                    }
        	    }
        	}
            FoundationUtil.debug(" .. Retrieving ApproverPerson details...  done", sParams.getStartTime());
        }        
        
        FoundationUtil.debug(" .. Preparing for response json... ", sParams.getStartTime());
        // One data object is built per key. Roles are written only when the key lookup matches a
        // non-empty physicalid, so groups stored under their URI get no roles element.
        Set<String> keySet = approvalRoutesMap.keySet();
        for(Iterator<String> itr = keySet.iterator(); itr.hasNext();) {
            String key          = itr.next();
            Map<String, Object> detailsMap  = approvalRoutesMap.get(key);
            String physicalId   = (String) detailsMap.get("physicalid");
            String type         = (String) detailsMap.get("type");
            String name         = (String) detailsMap.get("name");
            String userId       = (String) detailsMap.get("userid");
            String title        = (String) detailsMap.get("title");
            String groupURI     = (String) detailsMap.get("groupURI");
            Dataobject dataobject = new Dataobject();
            
            if(!ChangeUtil.isNullOrEmpty(physicalId)) {
            	dataobject.setId(physicalId);
            }
            if(!ChangeUtil.isNullOrEmpty(type)) {
            	dataobject.setType(type);
            }
            if(!ChangeUtil.isNullOrEmpty(name)) {
            	DataelementMapAdapter.setDataelementValue(dataobject, "name", name);
            }
            if(!ChangeUtil.isNullOrEmpty(userId)) {
                DataelementMapAdapter.setDataelementValue(dataobject, "userid", userId);
            }
            if(!ChangeUtil.isNullOrEmpty(physicalId) && rolesMap.containsKey(physicalId)) {
            	StringList rolesList = rolesMap.get(physicalId);
            	if(!rolesList.isEmpty()) {
            		DataelementMapAdapter.setDataelementValues(dataobject, "roles", rolesList.toList());
            	}
            }
            if(!ChangeUtil.isNullOrEmpty(title)) {
                DataelementMapAdapter.setDataelementValue(dataobject, "title", title);
            }
            if(!ChangeUtil.isNullOrEmpty(groupURI)) {
                DataelementMapAdapter.setDataelementValue(dataobject, "groupURI", groupURI);
            }
 
            // The icon path is resolved from the type and prefixed with baseUrl exactly as given,
            // without adding a separator. Normal and preview icons differ only by the Boolean
            // flag.
            String icon         = PropertyUtil.getTypeIcon(context, type, false, null);
            String previewIcon  = PropertyUtil.getTypeIcon(context, type, true, null);
            DataelementMapAdapter.setDataelementValue(dataobject, "icon", baseUrl + icon);
            DataelementMapAdapter.setDataelementValue(dataobject, "previewicon", baseUrl + previewIcon);
            dataObjects.add(dataobject);
        }
        FoundationUtil.debug(" .. Preparing for response json... done", sParams.getStartTime());
        FoundationUtil.debug(" .. updateMembers... done", sParams.getStartTime());
        return dataCollection;
    }


     /**
     * Return the list of members for a change action, one dataobject per member:
     *  <ul><li> CA: Active route template  </li>
     *  <li> Users: owner, contributors, reviewers, template reviewers, co-reviewers, followers (friendly name, userID, roles)</li>
     *  <li> Groups: contributor, follower </li>
     * </ul>
     * <pre>
     * INPUT:
     * {
        "data": [
            {
                "id": "5430E7CC000009281469EF08000ADEDB"
            }
        ]
    }
     * </pre>
     * @param context
     * @param parameters
     * @return Datacollection in JAXB bean
     * @throws Exception
     */
    public static Datacollection getMembers(matrix.db.Context context, ServiceParameters parameters) throws Exception
    {

            FoundationUtil.debug(" .. getMembers...", parameters.getStartTime());

            // Create the return datacollection
            Datacollection returndatacollection = new Datacollection();

            // Retrieve the input parameter from the body
            Datacollection datacollection = parameters.getDatacollection();
            // Exactly one input object is accepted.
            if (datacollection.getDataobjects().size()!=1) {
                throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
            }
            String changeActionId = datacollection.getDataobjects().get(0).getId();

            FoundationUtil.debug(" .. Creating change action factory instance... ", parameters.getStartTime());
            IChangeActionServices changeactionfactory = ChangeActionFactory.CreateChangeActionFactory();
            FoundationUtil.debug(" .. Creating change action factory instance... done", parameters.getStartTime());

            // Retrieve the change action
            FoundationUtil.debug(" .. Retrieving change action object... ", parameters.getStartTime());
            IChangeAction changeAction = changeactionfactory.retrieveChangeActionFromDatabase(context, changeActionId);
            FoundationUtil.debug(" .. Retrieving change action object... done", parameters.getStartTime());

            //Data Collection
            final List<Dataobject> dataObjectArray = returndatacollection.getDataobjects();

            // Local cache Map for member data and corresponding roles
            Map<String, Map<String,String>> memberMapList = new HashMap<String, Map<String,String>>();
            Map<String, StringList> memberRoleMap = new HashMap<String, StringList>();
      
            //People
            FoundationUtil.debug(" .. Retrieving users... ", parameters.getStartTime());
            // The lists of persons are read once from people. Each person goes through
            // buildMemberMap, which resolves its details and records the role.
            IChangeAction.People people = changeAction.getPeople(context);
            FoundationUtil.debug(" .. Retrieving users... done", parameters.getStartTime());

            // Retrieve Change Owner
            if (people.owner!=null){
                buildMemberMap(context, people.owner, "owner", memberMapList, memberRoleMap);
            }

            // Retrieve change contributors
            if (people.contributors!=null){
                for (Map.Entry<String,IChangeAction.Person> member: people.contributors.entrySet() ){
                    buildMemberMap(context, member.getValue(), "contributor", memberMapList, memberRoleMap);
                }
            }

            // Retrieve change request reviewers
            if (people.reviewers!=null){
                for (Map.Entry<String,IChangeAction.Person> member: people.reviewers.entrySet() ){
                    // Reviewers are labelled "approver" in the output, matching the role name that
                    // updateMembers accepts.
                    buildMemberMap(context, member.getValue(), "approver", memberMapList, memberRoleMap);
                }
            }

            // Retrieve change request template reviewers
            if (people.templateReviewers!=null){
                for (Map.Entry<String,IChangeAction.Person> member: people.templateReviewers.entrySet() ){
                    buildMemberMap(context, member.getValue(), "templateReviewer", memberMapList, memberRoleMap);
                }
            }
            // Retrieve change request co-reviewers
            if (people.routeReviewers!=null){
                for (Map.Entry<String,IChangeAction.Person> member: people.routeReviewers.entrySet() ){
                    buildMemberMap(context, member.getValue(), "routeReviewer", memberMapList, memberRoleMap);
                }
            }

            // Retrieve change followers
            if (people.followers!=null){
                for (Map.Entry<String,IChangeAction.Person> member: people.followers.entrySet() ){
                    buildMemberMap(context, member.getValue(), "follower", memberMapList, memberRoleMap);
                }
            }

            //Group Followers
            FoundationUtil.debug(".. Retrieving group followers... ", parameters.getStartTime());
            // getPeople is called again for the group maps. This is a second read from the change
            // action rather than a reuse of people.
            Map<String, IECMUserGroups.ECMUserGroup> follower_groups = changeAction.getPeople(context).followerGroups;
            for(String key : follower_groups.keySet()){
                IECMUserGroups.ECMUserGroup ecmUsrGrp = follower_groups.get(key);
                String groupTitle = ecmUsrGrp._title;
                String groupURI = ecmUsrGrp._uri;
                String groupPhyId = ecmUsrGrp._physicalid;
                Map<String, String> group_info = new HashMap<String, String>();
                group_info.put("title", groupTitle);
                group_info.put("groupURI", groupURI);
                group_info.put("type", "Group");
                group_info.put("physicalid", groupPhyId);
                // put replaces any info and roles already stored under the same physical id. The
                // roles are reset to just "follower" for that group.
                memberMapList.put(groupPhyId, group_info);

                StringList rlist = new StringList();
                rlist.add("follower");
                memberRoleMap.put(groupPhyId, rlist);
            }

            //Group Assignee
            FoundationUtil.debug(" .. Retrieving group assignee... ", parameters.getStartTime());
            Map<String, IECMUserGroups.ECMUserGroup> contributor_groups = changeAction.getPeople(context).contributorGroups;
            for(String key : contributor_groups.keySet()){
                IECMUserGroups.ECMUserGroup ecmUsrGrp = contributor_groups.get(key);
                String groupTitle = ecmUsrGrp._title;
                String groupURI = ecmUsrGrp._uri;
                String groupPhyId = ecmUsrGrp._physicalid;
                Map<String, String> group_info = new HashMap<String, String>();
                group_info.put("title", groupTitle);
                group_info.put("groupURI", groupURI);
                group_info.put("type", "Group");
                group_info.put("physicalid", groupPhyId);
                memberMapList.put(groupPhyId, group_info);

                StringList rlist = new StringList();
                rlist.add("contributor");

                // A group that is both a follower and a contributor ends with [follower,
                // contributor], because follower groups are processed first.
                if (memberRoleMap.containsKey(groupPhyId)) {
                    StringList tmpList = memberRoleMap.get(groupPhyId);
                    tmpList.add("contributor");
                    memberRoleMap.replace(groupPhyId, tmpList);
                }
                else {
                    memberRoleMap.put(groupPhyId, rlist);
                }
            }

            //Active Route Template
            FoundationUtil.debug(" .. Retrieving active route templates... ", parameters.getStartTime());
            List activeRouteTemplateList = changeAction.getAllApprovalRouteTemplates(context);
            FoundationUtil.debug(" .. Retrieving active route templates... done", parameters.getStartTime());


            // Each active route template is listed with the role "approver". put replaces any
            // roles stored earlier under the same physical id.
            for (int i = 0; i < activeRouteTemplateList.size(); i++) 
            {
                RouteTemplate rt = (RouteTemplate) activeRouteTemplateList.get(i);
                String rtPhysicalid = rt.getPhysicalId(context);
                String rtName = rt.getInfo(context, "name");
                String rtTitle = rt.getInfo(context, DomainConstants.SELECT_ATTRIBUTE_TITLE);
                String rtType = rt.getInfo(context, "type");
                Map<String, String> route_info = new HashMap<String, String>();
                route_info.put("name", rtName);
                route_info.put("title", rtTitle);
                route_info.put("type", rtType);
                route_info.put("physicalid", rtPhysicalid);
                memberMapList.put(rtPhysicalid, route_info);

                StringList rlist = new StringList();
                rlist.add("approver");

                memberRoleMap.put(rtPhysicalid, rlist);
            }

            FoundationUtil.debug(" .. Preparing for response json... ", parameters.getStartTime());
            // One data object per distinct physical id. The output follows HashMap iteration, so
            // its order is not stable between calls.
            for (String key: memberMapList.keySet()){
                Map<String, String> member_info = memberMapList.get(key);
                String memberPhyId = member_info.get("physicalid");
                String memberType = member_info.get("type");
                String memberFullName = member_info.get("name");
                String memberUserId = member_info.get("userid");
                String memberTitle = member_info.get("title");
                String memberGroupURI = member_info.get("groupURI");

                Dataobject memberObject = new Dataobject();
                // Each field is written only when non-empty. A route template therefore has no
                // userid element, and a person has no groupURI element.
                if (!ChangeUtil.isNullOrEmpty(memberPhyId)) {
                    memberObject.setId(memberPhyId);}
                if (!ChangeUtil.isNullOrEmpty(memberType)) {
                    memberObject.setType(memberType);}
                if (!ChangeUtil.isNullOrEmpty(memberFullName)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "name", memberFullName);}
                if (!ChangeUtil.isNullOrEmpty(memberUserId)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "userid", memberUserId);}
                if (!ChangeUtil.isNullOrEmpty(memberPhyId) && memberRoleMap.containsKey(memberPhyId))
                {
                    StringList rList = memberRoleMap.get(memberPhyId);
                    if(!rList.isEmpty()) {
                        DataelementMapAdapter.setDataelementValues(memberObject, "roles", rList.toList());}
                }
                if (!ChangeUtil.isNullOrEmpty(memberTitle)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "title", memberTitle);}
                if (!ChangeUtil.isNullOrEmpty(memberGroupURI)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "groupURI", memberGroupURI);}

                dataObjectArray.add(memberObject);
            }

            FoundationUtil.debug(" .. Preparing for response json... done", parameters.getStartTime());
            FoundationUtil.debug(" .. getMembers... done", parameters.getStartTime());
            return returndatacollection;
    }


    /**
     * Return the list of roles for a given change with corresponding members
     * <ul><li> CA: Active route template (name, title, roles)</li>
     *  <li> Users: owner, contributors, reviewers, template reviewers, co-reviewers, followers (friendly name, userID, roles )</li>
     *  <li> Groups: contributor, follower (roles) </li>
     * </ul>
     * <pre>
     * INPUT: 1 dataobject
     {
      "data": [
         {
            "id":"37853.23165.4874.65508"
         }
      ]
    }
    </pre>
     * @param context
     * @param servicePramaters
     * @return Datacollection in JAXB bean
     * @throws Exception
     */
    public static Datacollection getMembersByRoles(Context context,
                                                   ServiceParameters servicePramaters) throws Exception {
        
    	FoundationUtil.debug(" .. getMembers...", servicePramaters.getStartTime());

        // Retrieve the input parameter from the body
        Datacollection datacollection = servicePramaters.getDatacollection();
        // Exactly one input object is accepted.
        if (datacollection.getDataobjects().size()!=1) {
            throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
        }
        String changeActionId = datacollection.getDataobjects().get(0).getId();

        FoundationUtil.debug(" .. Creating change action factory instance... ", servicePramaters.getStartTime());
        IChangeActionServices changeactionfactory = ChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change action factory instance... done", servicePramaters.getStartTime());

        // Retrieve the change action
        FoundationUtil.debug(" .. Retrieving change action object... ", servicePramaters.getStartTime());
        IChangeAction changeAction = changeactionfactory.retrieveChangeActionFromDatabase(context, changeActionId);
        FoundationUtil.debug(" .. Retrieving change action object... done", servicePramaters.getStartTime());

        //Data Collection
        new Datacollection().getDataobjects();

        // Collect member information, including all roles for each member
        Map<String, Map<String,String>> memberMapList = new HashMap<String, Map<String,String>>();
        Map<String, StringList> memberRoleMap = new HashMap<String, StringList>();

        //People
        FoundationUtil.debug(" .. Retrieving users... ", servicePramaters.getStartTime());
        // Members and roles are gathered exactly as in getMembers. Only the shape of the response
        // differs: grouped by role rather than by member.
        IChangeAction.People people = changeAction.getPeople(context);
        FoundationUtil.debug(" .. Retrieving users... done", servicePramaters.getStartTime());

        // Retrieve Change Owner
        if (people.owner!=null){
            buildMemberMap(context, people.owner, "owner", memberMapList, memberRoleMap);
        }

        // Retrieve change contributors
        if (people.contributors!=null){
            for (Map.Entry<String,IChangeAction.Person> member: people.contributors.entrySet() ){
                buildMemberMap(context, member.getValue(), "contributor", memberMapList, memberRoleMap);
            }
        }

        // Retrieve change request reviewers
        if (people.reviewers!=null){
            for (Map.Entry<String,IChangeAction.Person> member: people.reviewers.entrySet() ){
                buildMemberMap(context, member.getValue(), "approver", memberMapList, memberRoleMap);
            }
        }

        // Retrieve change request template reviewers
        if (people.templateReviewers!=null){
            for (Map.Entry<String,IChangeAction.Person> member: people.templateReviewers.entrySet() ){
                buildMemberMap(context, member.getValue(), "templateReviewer", memberMapList, memberRoleMap);
            }
        }
        // Retrieve change request co-reviewers
        if (people.routeReviewers!=null){
            for (Map.Entry<String,IChangeAction.Person> member: people.routeReviewers.entrySet() ){
                buildMemberMap(context, member.getValue(), "routeReviewer", memberMapList, memberRoleMap);
            }
        }

        // Retrieve change followers
        if (people.followers!=null){
            for (Map.Entry<String,IChangeAction.Person> member: people.followers.entrySet() ){
                buildMemberMap(context, member.getValue(), "follower", memberMapList, memberRoleMap);
            }
        }

        //Group Followers
        FoundationUtil.debug(".. Retrieving group followers... ", servicePramaters.getStartTime());
        Map<String, IECMUserGroups.ECMUserGroup> follower_groups = changeAction.getPeople(context).followerGroups;
        for(String key : follower_groups.keySet()){
            IECMUserGroups.ECMUserGroup ecmUsrGrp = follower_groups.get(key);
            String groupTitle = ecmUsrGrp._title;
            String groupURI = ecmUsrGrp._uri;
            String groupPhyId = ecmUsrGrp._physicalid;
            Map<String, String> group_info = new HashMap<String, String>();
            group_info.put("title", groupTitle);
            group_info.put("groupURI", groupURI);
            group_info.put("type", "Group");
            group_info.put("physicalid", groupPhyId);
            memberMapList.put(groupPhyId, group_info);

            StringList rlist = new StringList();
            rlist.add("follower");
            memberRoleMap.put(groupPhyId, rlist);
        }

        //Group Assignee
        FoundationUtil.debug(" .. Retrieving group assignee... ", servicePramaters.getStartTime());
        Map<String, IECMUserGroups.ECMUserGroup> contributor_groups = changeAction.getPeople(context).contributorGroups;
        for(String key : contributor_groups.keySet()){
            IECMUserGroups.ECMUserGroup ecmUsrGrp = contributor_groups.get(key);
            String groupTitle = ecmUsrGrp._title;
            String groupURI = ecmUsrGrp._uri;
            String groupPhyId = ecmUsrGrp._physicalid;
            Map<String, String> group_info = new HashMap<String, String>();
            group_info.put("title", groupTitle);
            group_info.put("groupURI", groupURI);
            group_info.put("type", "Group");
            group_info.put("physicalid", groupPhyId);
            memberMapList.put(groupPhyId, group_info);

            StringList rlist = new StringList();
            rlist.add("contributor");

            if (memberRoleMap.containsKey(groupPhyId)) {
                StringList tmpList = memberRoleMap.get(groupPhyId);
                tmpList.add("contributor");
                memberRoleMap.replace(groupPhyId, tmpList);
            }
            else {
                memberRoleMap.put(groupPhyId, rlist);
            }
        }

        //Active Route Template
        FoundationUtil.debug(" .. Retrieving active route templates... ", servicePramaters.getStartTime());
        List activeRouteTemplateList = changeAction.getAllApprovalRouteTemplates(context);
        FoundationUtil.debug(" .. Retrieving active route templates... done", servicePramaters.getStartTime());

        for (int i = 0; i < activeRouteTemplateList.size(); i++)
        {
            RouteTemplate rt = (RouteTemplate) activeRouteTemplateList.get(i);
            String rtPhysicalid = rt.getPhysicalId(context);
            String rtName = rt.getInfo(context, "name");
            String rtTitle = rt.getInfo(context, DomainConstants.SELECT_ATTRIBUTE_TITLE);
            String rtType = rt.getInfo(context, "type");
            Map<String, String> route_info = new HashMap<String, String>();
            route_info.put("name", rtName);
            route_info.put("title", rtTitle);
            route_info.put("type", rtType);
            route_info.put("physicalid", rtPhysicalid);
            memberMapList.put(rtPhysicalid, route_info);

            StringList rlist = new StringList();
            rlist.add("approver");

            memberRoleMap.put(rtPhysicalid, rlist);
        }

        FoundationUtil.debug(" .. Preparing for response json... ", servicePramaters.getStartTime());

        // Prepare data collection which reverses the map and groups member data by roles
        // First reverse the map to group members by roles
        Map<String, List<Map<String,String>>> rolesMap = new HashMap<String, List<Map<String,String>>>();

        // The member-to-roles map is inverted into role-to-members. A member with roles [owner,
        // contributor] appears in both lists. Roles whose member has no info map are skipped.
        for (Map.Entry<String, StringList> memberRole: memberRoleMap.entrySet() ){
            String memberPhyId = memberRole.getKey();
            StringList roles = memberRole.getValue();
            for (String role: roles){
                Map<String, String> memberInfo = memberMapList.get(memberPhyId);
                if (memberInfo != null){
                    if (!rolesMap.containsKey(role)){
                        List<Map<String,String>> memberList = new ArrayList<Map<String,String>>();
                        rolesMap.put(role, memberList);
                    }

                    // Each role list gets its own copy of the member info, with a "Role" entry set
                    // to that role, so the copies do not overwrite each other.
                    Map<String, String> memberInfoCopy = new HashMap (memberInfo);
                    memberInfoCopy.put("Role", role);

                    List<Map<String,String>> memberList = rolesMap.get(role);
                    memberList.add(memberInfoCopy);
                }
            }
        }

        Datacollection roleDataCollection = new Datacollection();

        // Construct JSON data for each role
        for (Map.Entry<String,List<Map<String,String>>> roleMember : rolesMap.entrySet()){
            String role = roleMember.getKey();
            List<Map<String,String>> members = roleMember.getValue();

            Dataobject roleObject = new Dataobject();
            roleObject.setType("Role");
            DataelementMapAdapter.setDataelementValue(roleObject, "Role", role);

            // Collect role members as relatedData of a dataobject
            Datacollection changeImpacts2impactedObjects = new Datacollection();
            final List<Dataobject> changeImpact2ImpactedObjectList = changeImpacts2impactedObjects.getDataobjects();
            new ArrayList<Map<String,String>>();

            for (Map<String,String> memberData: members){
                Dataobject memberObject = new Dataobject();
                String memberPhyId = memberData.get("physicalid");
                String memberType = memberData.get("type");
                String memberFullName = memberData.get("name");
                String memberUserId = memberData.get("userid");
                String memberTitle = memberData.get("title");
                String memberGroupURI = memberData.get("groupURI");

                // Each member object still lists all of its roles, not only the role it is grouped
                // under.
                StringList roleList = memberRoleMap.get(memberPhyId);
                StringList tmpRoleList = new StringList();
                tmpRoleList.addAll(roleList);
                DataelementMapAdapter.setDataelementValues(memberObject, "roles", tmpRoleList.toList());

                if (!ChangeUtil.isNullOrEmpty(memberPhyId)) {
                    memberObject.setId(memberPhyId);}
                if (!ChangeUtil.isNullOrEmpty(memberType)) {
                    memberObject.setType(memberType);}
                if (!ChangeUtil.isNullOrEmpty(memberFullName)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "name", memberFullName);}
                if (!ChangeUtil.isNullOrEmpty(memberUserId)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "userid", memberUserId);}
                if (!ChangeUtil.isNullOrEmpty(memberTitle)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "title", memberTitle);}
                if (!ChangeUtil.isNullOrEmpty(memberGroupURI)) {
                    DataelementMapAdapter.setDataelementValue(memberObject, "groupURI", memberGroupURI);}

                changeImpact2ImpactedObjectList.add(memberObject);
            }

            // The role's members hang under a related-data entry named after the role, on an
            // otherwise empty parent object. The "Role"-typed roleObject built above is not added
            // to the response.
            Dataobject roleParent = new Dataobject();
            RelateddataMapAdapter.addRelatedData(roleParent, role, changeImpacts2impactedObjects);
            final List<Dataobject> roleDataCollectionList = roleDataCollection.getDataobjects();
            roleDataCollectionList.add(roleParent);
            FoundationUtil.debug(" .. changeImpacts... done", servicePramaters.getStartTime());
        }

        return roleDataCollection;
    }


    /**
     * Appends role to the list for personPhyId, creating the list on first use. Duplicates are
     * kept, so two calls with "owner" give [owner, owner]. A null personPhyId is stored under a
     * null key, which HashMap allows.
     */
    private static void buildMemberRolesMap(Context context, String personPhyId, String role, Map<String, StringList>memberRoleMap){
        StringList rlist = null;

        if (memberRoleMap.containsKey(personPhyId)) {
            rlist = memberRoleMap.get(personPhyId);
        }
        else {
            rlist = new StringList();
        }

        rlist.add(role);
        memberRoleMap.put(personPhyId, rlist);
    }


    /**
     * Resolves a person's full name, type and physical id from the user name, records the role,
     * and then stores the info map only if the physical id is not yet present. The first call for
     * a person fixes its info, and later calls only add roles.
     */
    private static void buildMemberMap(Context context,
                                       IChangeAction.Person person,
                                       String role,
                                       Map<String, Map<String, String>> memberMapList,
                                       Map<String, StringList> memberRoleMap) throws Exception{
        // Get person object's physical id and type
        String memberUserId = person.name;
        StringList personSelect = new StringList();
        personSelect.add(DomainConstants.SELECT_TYPE);
        personSelect.add("physicalid");

        String memberFullName = PersonUtil.getFullName(context, memberUserId);
        Person pers = PersonUtil.getPersonObject(context, memberUserId);
        Map<String, String> personupdated = pers.getInfo(context, personSelect);
        String memberPhyId = personupdated.get("physicalid");
        String memberType = personupdated.get(DomainConstants.SELECT_TYPE);

        // Add member's role
        buildMemberRolesMap(context, memberPhyId, role, memberRoleMap);

        // Add member information if not yet known
        if (memberMapList.containsKey(memberPhyId)) {
            return;
        }
        else {
            Map<String, String> member_info = new HashMap<String, String>();
            member_info.put("userid", memberUserId);
            member_info.put("name", memberFullName);
            member_info.put("type", memberType);
            member_info.put("physicalid", memberPhyId);
            memberMapList.put(memberPhyId, member_info);
        }
    }


	/**
	 * Returns id-card data for the change order connected to one change action. When no change
	 * order is connected, or its object id is empty, it returns an empty collection.
	 */
	public static Datacollection getCAChangeOrderInfo(Context context, ServiceParameters ipConfig)
			throws Exception {

		FoundationUtil.debug(" .. getCAChangeOrderInfo...", ipConfig.getStartTime());
		Datacollection oDatacollection = new Datacollection();
		List<Dataobject> oDataobjectList = oDatacollection.getDataobjects();
		Datacollection oInDC = ipConfig.getDatacollection();

		// Exactly one input object is accepted.
		if (oInDC.getDataobjects().size() != 1) {
			throw new FoundationUserException((String) EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
		}
		String changeActionId = oInDC.getDataobjects().get(0).getId();

		FoundationUtil.debug(" .. Creating change action factory instance... ", ipConfig.getStartTime());
		IChangeActionServices caServices = ChangeActionFactory.CreateChangeActionFactory();
		FoundationUtil.debug(" .. Creating change action factory instance... done", ipConfig.getStartTime());
		FoundationUtil.debug(" .. Retrieving change action object... ", ipConfig.getStartTime());
		IChangeAction oChangeAction = caServices.retrieveChangeActionFromDatabase(context, changeActionId);
		FoundationUtil.debug(" .. Retrieving change action object... done", ipConfig.getStartTime());
		FoundationUtil.debug(" .. Getting change order id... ", ipConfig.getStartTime());
		// The connected change order may be null. Both null and an empty object id lead to an
		// empty response rather than an error.
		BusinessObject changeOrder = oChangeAction.getConnectedChangeOrder(context);
		FoundationUtil.debug(" .. Getting change order id... done", ipConfig.getStartTime());
		if (changeOrder != null && !ChangeUtil.isNullOrEmpty(changeOrder.getObjectId())) {
			// return change order information
			String changeOrderId = changeOrder.getObjectId();
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
			List<String> objectIdList = new ArrayList<String>();
			objectIdList.add(changeOrderId);
			// These are the same selectables as getChangeActionInfo without severity, on-hold, due
			// date and the change-action-only ones. The title comes from the change-order title
			// selectable.
			List<ChangeIdCardENUM> selectables = new ArrayList<ChangeIdCardENUM>();
			selectables.add(ChangeIdCardENUM.NAMESELECTABLE);
			selectables.add(ChangeIdCardENUM.TYPESELECTABLE);
			selectables.add(ChangeIdCardENUM.PROJECTSELECTABLE);
			selectables.add(ChangeIdCardENUM.POLICYSELECTABLE);
			selectables.add(ChangeIdCardENUM.OWNERSELECTABLE);
			selectables.add(ChangeIdCardENUM.ORIGINATORSELECTABLE);
			selectables.add(ChangeIdCardENUM.ORIGINATEDSELECTABLE);
			selectables.add(ChangeIdCardENUM.ORGANIZATIONSELECTABLE);
			selectables.add(ChangeIdCardENUM.MODIFIEDSELECTABLE);
			selectables.add(ChangeIdCardENUM.DESCRIPTIONSELECTABLE);
			selectables.add(ChangeIdCardENUM.CURRENTSELECTABLE);
			selectables.add(ChangeIdCardENUM.COTITLESELECTABLE);

			FoundationUtil.debug(" .. Retrieving change order details... ", ipConfig.getStartTime());
			IChangeOrderServices services = ChangeOrderFactory.createChangeOrderFactory();
			Map<String, BusinessObjectWithSelect> changeInfoList = services.getChangeIdCard(context,
					objectIdList, selectables);
			FoundationUtil.debug(" .. Retrieving change order details... done", ipConfig.getStartTime());
			// The map holds at most the one requested change order, so this loop normally produces
			// a single object.
			Iterator<String> itr = changeInfoList.keySet().iterator();
			while (itr.hasNext()) {
				String changeId = itr.next();
				BusinessObjectWithSelect changeData = changeInfoList.get(changeId);
				Dataobject changeDO = new Dataobject();
				changeDO.setId(changeId);
				changeDO.setType(changeData.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "type",
						changeData.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "typeNLS",
						changeData.getSelectData(ChangeIdCardENUM.TYPESELECTABLE.toString()));

				DataelementMapAdapter.setDataelementValue(changeDO, "name",
						changeData.getSelectData(ChangeIdCardENUM.NAMESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "policy",
						changeData.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "policyNLS",
						changeData.getSelectData(ChangeIdCardENUM.POLICYSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "owner",
						changeData.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "ownerFullName",
						changeData.getSelectData(ChangeIdCardENUM.OWNERSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "description",
						changeData.getSelectData(ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "current",
						changeData.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "currentNLS",
						changeData.getSelectData(ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "project",
						changeData.getSelectData(ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "organization",
						changeData.getSelectData(ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "originator",
						changeData.getSelectData(ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(changeDO, "title",
						changeData.getSelectData(ChangeIdCardENUM.COTITLESELECTABLE.toString()));
				
				// Modified and originated dates are parsed with the id-card pattern and
				// reformatted for the locale. An empty value is written as an empty string.
				String modified = changeData.getSelectData(ChangeIdCardENUM.MODIFIEDSELECTABLE.toString());
				if (!ChangeUtil.isNullOrEmpty(modified)) {
					DataelementMapAdapter.setDataelementValue(changeDO, "modified",
							DateFormatUtil.formatDate(context, dateFormat.parse(modified)));
				} else {
					DataelementMapAdapter.setDataelementValue(changeDO, "modified", "");
				}
				String originated = changeData.getSelectData(ChangeIdCardENUM.ORIGINATEDSELECTABLE.toString());
				if (!ChangeUtil.isNullOrEmpty(originated)) {
					DataelementMapAdapter.setDataelementValue(changeDO, "originated",
							DateFormatUtil.formatDate(context, dateFormat.parse(originated)));
				} else {
					DataelementMapAdapter.setDataelementValue(changeDO, "originated", "");
				}

				oDataobjectList.add(changeDO);
			}

		}

		FoundationUtil.debug(" .. getCAChangeOrderInfo... done", ipConfig.getStartTime());
		return oDatacollection;
	}

    /**
     * Reads the realized changes of a change action, converts them into UX realized change
     * objects and builds the response data collection.
     */
    public static Datacollection getRealizedChanges(Context context, ServiceParameters params) throws Exception
    {
        FoundationUtil.debug(" .. getRealizedChanges... ", params.getStartTime());

        // baseUrl is used later to update icons in the fetch results. Only the first input object
        // is treated as the context change action.
        final String          baseUrl   	= params.getHttpBaseUrl();  // This is the http base url
        final Dataobject      ctxObject 	= params.getDatacollection().getDataobjects().get(0); // Expect only one context object
        final ArgMap          serviceArgs 	= params.getServiceArgs();

        // lastIndexedTime in seconds is turned into milliseconds. If it is missing or invalid, it
        // stays 0, and then any activity with a modification time after 0 ms is counted as not
        // indexed.
        final String lastIndexedTime = (String) serviceArgs.get("lastIndexedTime");
        long lastIndexedTimeInLong = 0;
        try {
            lastIndexedTimeInLong = (new Long(lastIndexedTime))*1000;
        } catch (Exception e) {
            ;
        }
        final String objectId = ctxObject.getId();      // object id will be single id
        String cvQueryStr = "";
        String appliedFilter = (String) serviceArgs.get("realizedFilter");

        // A comma in the id means several context objects, which is rejected.
        if(objectId.contains(","))
        {
            throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(),"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
        }

        final IXChangeActionServices caServices =  XChangeActionFactory.CreateChangeActionFactory ();
        final IXChgAction chgAction = caServices.retrieveChangeActionFromDb(context, objectId);
        IXGroupChgAction grpChgAction = null;
        // The filter sets which realized statuses are read. A null filter, TRACKED or any unknown
        // value gives PENDING and APPROVED; MOVED gives TRANSFERRED; IGNORED gives REJECTED.
        // GROUPED reads the group change action instead and ignores stsSet.
        EnumSet stsSet = EnumSet.of(XRealizedActivityStatus.PENDING, XRealizedActivityStatus.APPROVED);

        if(appliedFilter != null && appliedFilter.equalsIgnoreCase("TRACKED"))
        {
            stsSet = EnumSet.of(XRealizedActivityStatus.PENDING, XRealizedActivityStatus.APPROVED);
        }
        else if(appliedFilter != null && appliedFilter.equalsIgnoreCase("MOVED"))
        {
            stsSet = EnumSet.of(XRealizedActivityStatus.TRANSFERRED);
        }
        else if(appliedFilter != null && appliedFilter.equalsIgnoreCase("IGNORED"))
        {
            stsSet = EnumSet.of(XRealizedActivityStatus.REJECTED);
        }
        else if(appliedFilter != null && appliedFilter.equalsIgnoreCase("GROUPED"))
        {
            //get the group change action and fetch the rlzd data
            grpChgAction = caServices.retrieveGroupChangeActionFromDb(context, chgAction.getChangeGroupIdentifier(context));

        }

        List<IXRlzdChange> chgList;
        // When a group change action was loaded, its realized list replaces the change action's
        // own list.
        if(grpChgAction != null)
        {
            chgList = grpChgAction.getRlzdForGroup(context);
        }else
        {
            chgList = chgAction.getRlzdList(context,stsSet);
        }

        Iterator<IXRlzdChange> iter = chgList.iterator();

        List<UXRealizedChange> uxRChgList = new ArrayList<UXRealizedChange>();

        // Every id that needs display data is collected here, so one batch fetch after the loop
        // can serve all realized changes and activities.
        Set<String> referencedIds = new HashSet<String>();

        while(iter.hasNext())
        {
            int nMaxActivities = 0;
            UXRealizedChange uxRChg = new UXRealizedChange();
            IXRlzdChange rChg = iter.next();

            IResourceHandler changeWhere = rChg.getWhereHandler();

            List<IXRlzdActivity> actList = rChg.getRlzdActivities();

            // Both the physical id and the where id of the realized change are set to the where
            // handler's physical id, so the same fetched map can be looked up by either id.
            uxRChg.setPhysicalId(changeWhere.getPhysicalId());
            uxRChg.setWhereId(changeWhere.getPhysicalId());

            uxRChg.setOperation(rChg.getWhereOperation());

            //Fetch whether the reference is configured or not

            StringList slSelect = new StringList();
            // Selectables for the is-reference-configured check are added to slSelect and then
            // read in a single select call.
            TypeServices.addSelectablesForIsRefConfigured(context, slSelect);
            BusinessObject changeWhereBO = null;

            changeWhereBO = changeWhere.getAsBusinessObjectHandler().getBusinessObject();

            BusinessObjectWithSelect objs = changeWhereBO.select(context, slSelect);

            // A where object with no physical id is marked deleted and kept without activities.
            // Its id is not added to referencedIds.
            if(changeWhereBO.getPhysicalId(context) == null || changeWhereBO.getPhysicalId(context).isEmpty()){
                uxRChg.setDeleted(true);
                uxRChgList.add(uxRChg);
                continue;
            }

            boolean isConfigured = TypeServices.isReferenceConfigured(context, objs);

            uxRChg.setRefConfigured(isConfigured);

            List<UXRealizedChange> activityChgList = new ArrayList<UXRealizedChange>();

            // bIndexed drops to false once any activity was modified after lastIndexedTime. With
            // lastIndexedTime 1000 (1000000 ms), an activity modified at 1000001 ms marks the
            // realized change as not fully indexed.
            boolean bIndexed = true;
            for (IXRlzdActivity rlzdActivity : actList)
            {
                IResourceHandler actWrhere = rlzdActivity.getWhereHandler();
                IResourceHandler actAfter = rlzdActivity.getAfterHandler();
                IResourceHandler actBefore = rlzdActivity.getBeforeHandler();

                if(rlzdActivity.getModifiedDate().getTime() > lastIndexedTimeInLong)
                {
                    bIndexed = false;
                }

                // The operation string is split on single spaces. The first raw token is the
                // operation, and every token, URL-decoded as UTF-8, becomes a sub-operation. For
                // example, "Modify a%20b" gives operation "Modify" and sub-operations [Modify, a
                // b].
                String strArr[] = rlzdActivity.getOperation().split(" ");
                List<String> strList = new ArrayList<String>();
                for (int i = 0; i < strArr.length; i++)
                {
                    strList.add(java.net.URLDecoder.decode(strArr[i],"UTF-8"));
                }
                UXRealizedChange activityChg = new UXRealizedChange();
                activityChg.setPhysicalId(rlzdActivity.getRealizedPhysicalId()); // Setting it to activity id
                activityChg.setOperation(strArr[0]);
                activityChg.setSubOperations(strList);
                activityChg.setActivityDescription(rlzdActivity.getDescription());
                activityChg.setActivityId(rlzdActivity.getRealizedPhysicalId());
                // The IGNORED and MOVED filters mark each activity. MOVED also records the target
                // change action and the reason, and adds the target id to the batch fetch.
                if(appliedFilter != null && appliedFilter.equalsIgnoreCase("IGNORED"))
                {
                    //Ignored
                    activityChg.setIgnored(true);
                }
                if(appliedFilter != null && appliedFilter.equalsIgnoreCase("MOVED"))
                {
                    activityChg.setTransferred(true);
                    activityChg.setTransferredCAId(rlzdActivity.getTransferredCAPid());
                    activityChg.setTransferReason(rlzdActivity.getTransferredReason());
                    referencedIds.add(activityChg.getTransferredCAId());
                }

                // Where, after and before ids are collected whenever their handlers exist, so
                // their display data is fetched even when the switch below does not use them.
                if(changeWhere != null)
                {
                    activityChg.setWhereId(changeWhere.getPhysicalId());
                    referencedIds.add(activityChg.getWhereId());
                }

                if(actAfter != null)
                {
                    activityChg.setAfterId(actAfter.getPhysicalId());
                    referencedIds.add(activityChg.getAfterId());
                }

                if(actBefore != null)
                {
                    activityChg.setBeforeId(actBefore.getPhysicalId());
                    referencedIds.add(activityChg.getBeforeId());
                }

                // The first switch decides whether the activity is an instance or a reference
                // operation, and which handler supplies relId or refId.
                // setRefIDOnActivityUsingCVFetch is called after setRelId with false, and after
                // setBeforeRelId with true.
                switch(activityChg.getOperation())
                {
                    case "Add" :
                    case "AddAlternate" :
                    case "AltSubFor" :
                    case "AddSubstitute" :
                    case "SubstitutionContextAdded" :
                    case "SubtitutionContextRemoved" :
                    case "AltQualified" :
                    case "AltObsolete" :
                    {
                        // Only the operations in this first group are flagged special. Later,
                        // their fetched predicates are set through
                        // setPredicatesOnDataObjectForSpecialOperations instead of the normal
                        // method.
                        activityChg.setSpecialOperation(true);
                        activityChg.setInstanceOperation(true);
                        activityChg.setRelId(actAfter.getPhysicalId());
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                        break;
                    }
                    case "EditVariant" :
                    case "Extend" :
                    case "Move" :
                    case "ConfiguredMove" :
                    {
                        activityChg.setInstanceOperation(true);
                        activityChg.setRelId(actAfter.getPhysicalId());
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                        break;
                    }

                    case "Modify":
                    {
                        /* When the respective Operation is Modify then we need to check if the where id and after id corresponding to each activity
                        *  are different for Instance Operation.
                        *
                        * If respective objects are same then we will set Non Instance Operation and set Ref id = After handler id
                        * If respective objects are different then we will set Instance Operation and set Rel id = After Handler id
                        *
                        * */
                        if(actWrhere != null && actAfter != null)
                        {
                            // If either the where handler or the after handler is null, the
                            // instance flag keeps its default value.
                            if(Objects.equals(actWrhere.getPhysicalId(), actAfter.getPhysicalId()))
                            {
                                activityChg.setInstanceOperation(false);
                            }
                            else
                            {
                                activityChg.setInstanceOperation(true);
                            }
                        }

                        if(activityChg.isInstanceOperation())
                        {
                            activityChg.setRelId(actAfter.getPhysicalId());
                            ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                            // When the fetch leaves both the parent id and the ref id as empty
                            // strings, the activity falls back to a reference operation. relId is
                            // cleared and refId becomes the after handler's id.
                            if(activityChg.getParentId() != null && activityChg.getParentId().equals("")
                                    && activityChg.getRefId() != null && activityChg.getRefId().equals(""))
                            {
                                activityChg.setInstanceOperation(false);
                                activityChg.setRelId("");
                                activityChg.setRefId(actAfter.getPhysicalId());
                            }
                        }
                        else
                        {
                            activityChg.setRefId(actAfter.getPhysicalId());
                        }
                        break;
                    }
                    case "ConfiguredEditVariant" :
                    case "ConfiguredReplace" :
                    case "AddInFamily" :
                    case "EvolveInstance" :
                    {
                        activityChg.setInstanceOperation(true);
                        activityChg.setRelId(actAfter.getPhysicalId());
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                        // These operations look up both sides: first the after relation, then the
                        // before relation with the flag set to true, filling the before ids.
                        activityChg.setBeforeRelId(actBefore.getPhysicalId());
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, true);
                        break;
                    }
                    case "Replace" :
                    {
                        activityChg.setInstanceOperation(true);
                        activityChg.setRelId(actAfter.getPhysicalId());
                        //Get REF ID also
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                        // Replace takes the before reference id directly from the before handler,
                        // with no second fetch.
                        activityChg.setBeforeRefId(actBefore.getPhysicalId());
                        break;
                    }
                    case "ConfiguredDelete" :
                    {
                        activityChg.setInstanceOperation(true);
                        // ConfiguredDelete takes its relation id from the before handler, not the
                        // after handler.
                        activityChg.setRelId(actBefore.getPhysicalId());
                        ChangeObjectUtils.setRefIDOnActivityUsingCVFetch(context, ctxObject.getTenant(), activityChg, false);
                        break;
                    }
                    case "Delete" :
                    {
                        // Delete and Cut both point refId at the before handler, and differ only
                        // in the instance flag.
                        activityChg.setInstanceOperation(false);
                        activityChg.setRefId(actBefore.getPhysicalId());
                        break;
                    }
                    case "Cut" :
                    {
                        activityChg.setInstanceOperation(true);
                        activityChg.setRefId(actBefore.getPhysicalId());
                        break;
                    }
                    case "ChangeResponsible":
                    case "TransferOwnership" : {
                        activityChg.setInstanceOperation(false);
                        // Ownership changes point at the where object itself as the reference.
                        activityChg.setRefId(actWrhere.getPhysicalId());
                        break;
                    }
                    default:
                    {
                        // Any other operation is a reference operation on the after handler.
                        activityChg.setInstanceOperation(false);
                        activityChg.setRefId(actAfter.getPhysicalId());
                        break;
                    }
                }


                // Every non-empty id produced by the switch or the fetch is added to the batch, so
                // the later map lookups can find it.
                if(activityChg.getRelId() != null && !activityChg.getRelId().equals(""))
                {
                    referencedIds.add(activityChg.getRelId());
                }
                if(activityChg.getRefId() != null && !activityChg.getRefId().equals(""))
                {
                    referencedIds.add(activityChg.getRefId());
                }
                if(activityChg.getParentId() != null && !activityChg.getParentId().equals(""))
                {
                    referencedIds.add(activityChg.getParentId());
                }
                if(activityChg.getBeforeRelId() != null && !activityChg.getBeforeRelId().equals(""))
                {
                    referencedIds.add(activityChg.getBeforeRelId());
                }
                if(activityChg.getBeforeRefId() != null && !activityChg.getBeforeRefId().equals(""))
                {
                    referencedIds.add(activityChg.getBeforeRefId());
                }
                if(activityChg.getBeforeParentId() != null && !activityChg.getBeforeParentId().equals(""))
                {
                    referencedIds.add(activityChg.getBeforeParentId());
                }

                activityChgList.add(activityChg);

            }   //-- for loop for activities
            // The activities and the indexed flag are stored on the realized change.
            uxRChg.setChangesList(activityChgList);
            uxRChg.setAllActivitiesIndexed(bIndexed);
            if(uxRChg != null)
            {
                uxRChgList.add(uxRChg);
            }

            // The where id is added after the activities so the realized change's own details can
            // be fetched.
            referencedIds.add(changeWhere.getPhysicalId());

        }   //-- while loop for realized changes

//        Now we have the data , we need to construct the dataobjects from it , we can use a oinstance of uxrealized change for it

        final Datacollection dCollection = new Datacollection();
        // With no realized changes, the response is an empty collection and no fetch is made.
        if(uxRChgList.size()>0) {
            // If there are no realized changes returned then result will be an empty data collection

            final List<String> predicateNames = ChangeObjectUtils.getRealizedPredictaes();

            // The cache key of the fetch is built from the context change action id.
            String queryKey = "REALIZED_CHANGES_FOR_"+objectId;
            Map<String, Map> results = null;
            UXRealizedChange uxrChg;
            String tenant = (String) serviceArgs.get("tenant");

            if(referencedIds.size() > 0)
            {
                // One fetch serves all collected ids. Icons in the results are then updated
                // against baseUrl.
                results = ChangeObjectUtils.getCV2FetchResult(context,tenant,queryKey,predicateNames,referencedIds);
                ChangeObjectUtils.updateIconsInRealizedResultSet(context, results, referencedIds, baseUrl);
            }

            final List<Dataobject> dos = dCollection.getDataobjects();

            for (int L=0; L<uxRChgList.size(); L++) {
                uxrChg = uxRChgList.get(L);
                final Dataobject dObj = new Dataobject();
                dObj.setId(uxrChg.getPhysicalId());

                // Deleted realized changes carry only their id and isDeleted "TRUE".
                DataelementMapAdapter.setDataelementValue(dObj, "isDeleted", uxrChg.isDeleted()?"TRUE":"FALSE");

                if(!uxrChg.isDeleted())
                {
                    DataelementMapAdapter.setDataelementValue(dObj, "isInstanceOperation", uxrChg.isInstanceOperation()?"TRUE":"FALSE");

                    //isRefConfigured;
                    DataelementMapAdapter.setDataelementValue(dObj, "isRefConfigured", uxrChg.isRefConfigured()?"TRUE":"FALSE");

                    //activitiesIndexedOrNot
                    DataelementMapAdapter.setDataelementValue(dObj, "allActivitiesIndexed", uxrChg.allActivitiesIndexed()?"TRUE":"FALSE");

                    // Where details become a related "whereDetails" object. The where object's
                    // classified attributes are copied onto the outer realized-change object
                    // itself.
                    Map<String, String> whereResults = results.get(uxrChg.getWhereId());
                    if(whereResults != null)
                    {
                        Dataobject whereObj = new Dataobject();
                        whereObj.setId(uxrChg.getWhereId());
                        ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, whereResults, whereObj);
                        ChangeObjectUtils.setClassifiedAttributesOnDataObject(context, whereResults, dObj);
                        RelateddataMapAdapter.addRelatedData(dObj, "whereDetails", whereObj);
                    }

                    // The realized change's physical id equals its where id, so this reads the
                    // same fetched map and sets its predicates directly on the outer object.
                    Map<String, String> refResults = results.get(uxrChg.getPhysicalId());
                    if(refResults != null)
                    {
                        ChangeObjectUtils.setPredicatesOnDataObject(predicateNames,refResults,dObj);
                    }

                    if(uxrChg.getChangesList() != null && !uxrChg.getChangesList().isEmpty()){
                        // getting the list of activities


                        List<UXRealizedChange> actList = uxrChg.getChangesList();
                        final Datacollection actCollection = new Datacollection();
                        final List<Dataobject> actdos = actCollection.getDataobjects();

                        for(int M= 0 ; M< actList.size(); M++){
                            UXRealizedChange activityChg = actList.get(M);

                            final Dataobject actDataobj =  new Dataobject();
                            // The activity object's id starts as refId. The second switch below
                            // may replace it with relId.
                            actDataobj.setId(activityChg.getRefId());

                            // Classified attributes for the activity come from the after object's
                            // fetched map.
                            Map<String,String> refResultsAct = results.get(activityChg.getAfterId());
                            if(refResultsAct != null)
                            {
                                ChangeObjectUtils.setClassifiedAttributesOnDataObject(context, refResultsAct, actDataobj);
                            }

                            DataelementMapAdapter.setDataelementValue(actDataobj, "activity_id", activityChg.getActivityId());
                            DataelementMapAdapter.setDataelementValue(actDataobj, "activity_description", activityChg.getActivityDescription());
                            DataelementMapAdapter.setDataelementValue(actDataobj, "isInstanceOperation", activityChg.isInstanceOperation()?"TRUE":"FALSE");
                            DataelementMapAdapter.setDataelementValue(actDataobj, "operation", activityChg.getOperation());
                            DataelementMapAdapter.setDataelementValues(actDataobj, "sub_operations", activityChg.getSubOperations());


                            Map<String, String> changeResults = null;
                            Map<String, String> refResults2 = null;    // This is for REFERENCE MAP
                            Map<String, String> changeResults2 = null; // This is for Before REFERENCE Map

                            // isIgnored or isMoved
                            DataelementMapAdapter.setDataelementValue(actDataobj, "isTransferred", activityChg.isTransferred()?"TRUE":"FALSE");
                            DataelementMapAdapter.setDataelementValue(actDataobj, "isIgnored", activityChg.isIgnored()?"TRUE":"FALSE");

                            if(activityChg.isTransferred())
                            {
                                DataelementMapAdapter.setDataelementValue(actDataobj, "transferred_ca_id", activityChg.getTransferredCAId());
                                DataelementMapAdapter.setDataelementValue(actDataobj, "transfer_reason", activityChg.getTransferReason());

                                Map<String, String> transferredCaMap = results.get(activityChg.getTransferredCAId());
                                if(transferredCaMap != null)
                                {
                                    Dataobject transferredCaObj = new Dataobject();
                                    transferredCaObj.setId(activityChg.getTransferredCAId());
                                    ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, transferredCaMap, transferredCaObj);
                                    RelateddataMapAdapter.addRelatedData(actDataobj, "transferredCADetails", transferredCaObj);
                                }
                            }

                            // The second switch chooses which fetched map describes the activity
                            // and which id the activity object carries. Instance-style operations
                            // use relId, with refId as the reference details; the rest use refId.
                            // Modify chooses according to its instance flag.
                            switch(activityChg.getOperation())
                            {
                                case "Modify":
                                    if (activityChg.isInstanceOperation()) {
                                        changeResults = results.get(activityChg.getRelId());
                                        refResults2 = results.get(activityChg.getRefId());
                                        actDataobj.setId(activityChg.getRelId());
                                    } else {
                                        changeResults = results.get(activityChg.getRefId());
                                        actDataobj.setId(activityChg.getRefId());
                                    }
                                    break;
                                case "AddInFamily":
                                case "ConfiguredReplace":
                                case "ConfiguredEditVariant":
                                case "EvolveInstance" :
                                {
                                    changeResults = results.get(activityChg.getRelId());
                                    refResults2 = results.get(activityChg.getRefId());
                                    Map<String,String> beforeRelResults = results.get(activityChg.getBeforeRelId());
                                    changeResults2 = results.get(activityChg.getBeforeRefId());
                                    actDataobj.setId(activityChg.getRelId());
                                    break;
                                }
                                case "EditVariant":
                                case "AddAlternate":
                                case "AddSubstitute":
                                case "AltSubFor":
                                case "SubstitutionContextAdded":
                                case "SubtitutionContextRemoved":
                                case "AltQualified":
                                case "AltObsolete":
                                case "Replace":
                                case "Extend":
                                case "Move":
                                case "ConfiguredMove":
                                case "ConfiguredDelete" :
                                case "Add":
                                    changeResults = results.get(activityChg.getRelId());
                                    refResults2 = results.get(activityChg.getRefId());
                                    actDataobj.setId(activityChg.getRelId());
                                    break;
                                default:
                                    changeResults = results.get(activityChg.getRefId());
                                    actDataobj.setId(activityChg.getRefId());
                                    break;
                             }

                            //If change results are not found , no predicates are set on the occurrence

                            if(changeResults != null)
                            {
                                // special operations need their own predicate handling
                                if(activityChg.isSpecialOperation())
                                {
                                    ChangeObjectUtils.setPredicatesOnDataObjectForSpecialOperations(predicateNames,changeResults,actDataobj);
                                }
                                else
                                {
                                    ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, changeResults, actDataobj);
                                }

                            }

                            // Add reference details (Follow the same as where details)

                            if(refResults2 != null)
                            {
                                Dataobject obj = new Dataobject();
                                obj.setId(activityChg.getRefId());
                                ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, refResults2, obj);
                                Map<String, String> refResultsRef = results.get(activityChg.getRefId());
                                if(refResultsRef != null)
                                {
                                    ChangeObjectUtils.setClassifiedAttributesOnDataObject(context, refResultsRef, obj);
                                }
                                RelateddataMapAdapter.addRelatedData(actDataobj, "referenceDetails", obj);
                            }

                            // where also need to be added for to change , where against activity

                            Map<String, String> whereResultsAct = results.get(activityChg.getWhereId());
                            if(whereResultsAct != null)
                            {
                                Dataobject obj = new Dataobject();
                                obj.setId(activityChg.getWhereId());
                                ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, whereResultsAct, obj);
                                RelateddataMapAdapter.addRelatedData(actDataobj, "whereDetails", obj);
                            }

                            Map<String, String> afterResultsAct = results.get(activityChg.getAfterId());
                            if(afterResultsAct != null)
                            {
                                Dataobject obj = new Dataobject();
                                obj.setId(activityChg.getAfterId());
                                ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, afterResultsAct, obj);
                                RelateddataMapAdapter.addRelatedData(actDataobj, "afterDetails", obj);
                            }

                            Map<String, String> beforeResultsAct = results.get(activityChg.getBeforeId());
                            if(beforeResultsAct != null)
                            {
                                Dataobject obj = new Dataobject();
                                obj.setId(activityChg.getBeforeId());
                                ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, beforeResultsAct, obj);
                                RelateddataMapAdapter.addRelatedData(actDataobj, "beforeDetails", obj);
                            }

                            // Before-reference details are filled only for the four operations
                            // that set changeResults2.
                            if(changeResults2 != null)
                            {
                                String bfrParentType = "";

                                Dataobject obj = new Dataobject();
                                obj.setId(activityChg.getBeforeRefId());
                                ChangeObjectUtils.setPredicatesOnDataObject(predicateNames, changeResults2, obj);
                                Map<String, String> beforeRefResultsAct = results.get(activityChg.getBeforeRefId());
                                if(beforeRefResultsAct != null)
                                {
                                    ChangeObjectUtils.setClassifiedAttributesOnDataObject(context, beforeRefResultsAct, obj);
                                }
                                RelateddataMapAdapter.addRelatedData(actDataobj, "beforeReferenceDetails", obj);
                            }

                            actdos.add(actDataobj);
                        }

                        //Add these activities dataobjects into main dataobject stack as related data
                        RelateddataMapAdapter.addRelatedData(dObj, "activities", actCollection);
                    }
                }
                dos.add(dObj);
            }
        }

        FoundationUtil.debug(" .. getRealizedChanges...done", params.getStartTime());
        return dCollection;
    }


	/**
	 * Sets the description ("why") of selected realized activities on one change action. It
	 * returns one data object per matched activity, carrying setWhy_SUCCESS "TRUE" or "FALSE".
	 */
	public static Datacollection updateRealizedChanges(Context cntx, ServiceParameters servicePram) throws Exception {
        FoundationUtil.debug(" .. updateRealizedChanges... ", servicePram.getStartTime());

        // collection returned to the caller with the result of each update
        Datacollection resultColl = new Datacollection();

        /**
         * First gather everything necessary for business logic execution,
         * identifiers of object to be worked on, specific additional arguments etc ...
         */
        servicePram.getHttpBaseUrl(); //  server base URL (not used here)
        Datacollection dc = servicePram.getDatacollection(); // 1st dataobject holds data required for filtering and/or updating
        Dataobject dob  = (Dataobject)dc.getDataobjects().get(0);
        ArgMap    argM = servicePram.getServiceArgs();
        // The change action id is the parent of the first input object. A comma-separated value is
        // rejected.
        String    ctx  = dob.getParent().getId();

        List substitutionsForOneChngAction = null;

        if(ctx.contains(",")) {
        	throw new FoundationUserException(
    				EnoviaResourceBundle.getProperty(cntx, "emxEnterpriseChangeMgtStringResource", cntx.getLocale(),
    						"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
        }

        // activity_ids may be a comma-separated list or a single id. Values are not trimmed, so
        // "a, b" matches "a" but not "b". If the argument is missing, nothing is matched and the
        // response is empty.
        if(argM.get("activity_ids") != null) {
	        if(((String)argM.get("activity_ids")).contains(",")) {
	        	// comma separated list of activity ids
	        	substitutionsForOneChngAction = Arrays.asList(((String)argM.get("activity_ids")).split(","));
	        }else {
	        	substitutionsForOneChngAction = new ArrayList();
	        	substitutionsForOneChngAction.add((String)argM.get("activity_ids"));
	        }
        }

        /**
         * 2 - Then execute relevant business logic using the change action factory
         */
        IXChangeActionServices changeActionFactory = XChangeActionFactory.CreateChangeActionFactory();

        IXChgAction chgAction = changeActionFactory.retrieveChangeActionFromDb(cntx, ctx);

        // Only realized changes in PENDING or APPROVED status are searched for matching
        // activities.
        Iterator<IXRlzdChange> iterRSlvng = chgAction.getRlzdList(cntx,EnumSet.of(XRealizedActivityStatus.PENDING, XRealizedActivityStatus.APPROVED)).iterator();
        
        String operation   = (String)argM.get("operation");
        String description = (String)argM.get("activity_description");
        
        while(iterRSlvng.hasNext()) {
        	IXRlzdChange chg = iterRSlvng.next();
        	 for(IXRlzdActivity act: (List<IXRlzdActivity>) (List) chg.getRlzdActivities()) {    
        		// An activity is processed only when its realized physical id is in the requested
        		// list.
        		if(substitutionsForOneChngAction != null && substitutionsForOneChngAction.contains(act.getRealizedPhysicalId())) {
        		 // set the operation on the activity depending on what was required by user
        		 switch(operation) {
        		 // Only "setWhy" is handled; any other operation leaves the activity unchanged and
        		 // adds no data object. If operation is null and an activity matches, the switch
        		 // throws NullPointerException.
        		 case "setWhy" :
        			 Dataobject _dob = new Dataobject();
        			 _dob.setId(act.getRealizedPhysicalId());
        			 // A failure on one activity is caught and reported as FALSE, and the
        			 // remaining activities are still processed.
        			 try {
        			 act.setDescription(cntx, description);
        			 DataelementMapAdapter.setDataelementValue(_dob, "setWhy_SUCCESS", "TRUE");
        			 }catch( Exception ex) {
        				DataelementMapAdapter.setDataelementValue(_dob, "setWhy_SUCCESS", "FALSE");
        			 }
        			 resultColl.getDataobjects().add(_dob);
        		 }
        		} 
        	 }
        }

        /**
         * 3 - At last(if any) return result of business logic something similar
         * to query fetch results
         */
        FoundationUtil.debug(" .. updateRealizedChanges...done", servicePram.getStartTime());

        return resultColl;

    }

	/**
	 * Lists the proposed changes of one change action. Each change carries its where-item data,
	 * operation, why, status, resolutions and activities. Proposed changes and resolutions whose
	 * items are missing from the fetch are grouped separately and flagged. The response is a
	 * single data object whose id is the change action id.
	 */
	public static Datacollection getProposedChanges(Context cntx, ServiceParameters servicePram) throws Exception {
        FoundationUtil.debug(" .. getProposedChanges... ", servicePram.getStartTime());

        /**
         * First gather everything necessary for business logic execution,
         * identifiers of object to be worked on, specific additional arguments etc ...
         */
        String baseUrl = servicePram.getHttpBaseUrl(); //  server base URL
        Datacollection dc = servicePram.getDatacollection(); // 1st dataobject holds data required for filtering and/or updating
        Dataobject dob  = (Dataobject)dc.getDataobjects().get(0);

        // tenant is used only for the batch fetch of where and resolution items.
        String tnt = (String)servicePram.getServiceArgs().get("tenant");
        String    ctx  = dob.getId();

        if(ctx.contains(",")) {
        	throw new FoundationUserException(
    				EnoviaResourceBundle.getProperty(cntx, "emxEnterpriseChangeMgtStringResource", cntx.getLocale(),
    						"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
        }

        
        /**
         * 2 - Then execute relevant business logic using the change action factory
         */
        FoundationUtil.debug(" .. Creating change Action factory instance... ", servicePram.getStartTime());
        IXChangeActionServices changeActionFactory = XChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change Action factory instance... done", servicePram.getStartTime());
        
        FoundationUtil.debug(" .. Retrieving change Action object... ", servicePram.getStartTime());
        IXChgAction chgAction = changeActionFactory.retrieveChangeActionFromDb(cntx, ctx);
        FoundationUtil.debug(" .. Retrieving change Action object... done", servicePram.getStartTime());
        
        
        List<IXProposedChange> listProposed = chgAction.getProposedChangeList(cntx);
        // This flag becomes "true" when any where item or resolution item is missing from the
        // fetch. It is sent as a string data element so clients can highlight the gap.
        String deletedOrUnaccessibleFound = "false"; // highlighting on UX that some pointed item is unknown or inaccessible

        new Datacollections();
        Datacollection propColl = new Datacollection();
        List<Dataobject> listObjsProp = propColl.getDataobjects();
        // All proposed changes hang under related "proposed" of this one object.
        Dataobject prop  = new Dataobject();
        prop.setId(ctx);
        
        // proposedIdSet gathers every where URI and resolution URI, so a single fetch covers them
        // all.
        Set<String> proposedIdSet = new HashSet<>();
        
        
        // Object to collect UX proposed changes
        List<UXProposedChange> uxProposedChangeList = new ArrayList<>();
      
        // To collect only necessary meta-data of proposed changes from EDB
        for(IXProposedChange proposed: listProposed) {
        	// Proposed
        	UXProposedChange uxProposedObj = new UXProposedChange();
        	// The first pass copies only metadata from the database into UXProposedChange objects.
        	// Display data is fetched afterwards, in one call.
        	uxProposedObj.setProposedPID(proposed.getPhysicalId());
        	
        	// Where
        	String wherePID = proposed.getWhereResource(cntx).getURI();
        	proposedIdSet.add(wherePID);
        	uxProposedObj.setWherePID(wherePID);


    		// Changes:- To show Why and action 
    		IXOperationProposedChange proposedChangeOperation = proposed.getOperation(cntx);
    		// The evolution prefix is set only for NEW_EVOLUTION operations, and stays unset for
    		// the others.
    		uxProposedObj.setProposedOperation(proposedChangeOperation.getOperationType().getName());

    		if(proposedChangeOperation.getOperationType() == XOperationType.NEW_EVOLUTION) 
    		{
    			IXOperationNewEvolution opNewEvo = (IXOperationNewEvolution) proposedChangeOperation;
    			uxProposedObj.setEvolutionPrefix(opNewEvo.getEvolutionName());
    		}

    		uxProposedObj.setProposedWhy(proposed.getWhyObject(cntx).getWhyDescription());

    		// Extracting the proposed status
    		uxProposedObj.setProposedStatus(proposed.getProposedStatus(cntx).getName());

    		// Extracting the service
    		uxProposedObj.setService(proposed.getWhereResource(cntx).getService());
    		// Extracting the source type
    		uxProposedObj.setSourceType(proposed.getWhereResource(cntx).getPointedElementType().name());

    		// Resolution
    		List<String> resolutionPidList = new ArrayList<>();
    		for(IXResolution connectedResolution: (List<IXResolution>) (List) proposed.getConnectedResolutionsList(cntx)) 
    		{
    			// Only the first resource handler of each resolution supplies its URI.
    			String resolutionPidString = ((IResourceHandler) connectedResolution.getResourceHandlerList().get(0)).getURI();
    			resolutionPidList.add(resolutionPidString); 
    			proposedIdSet.add(resolutionPidString);
    		}
    		uxProposedObj.setResolutionPID(resolutionPidList);

    		List<IXProposedActivity> proposedActivities = proposed.getProposedActivitiesList(cntx);
    		String proposedActivityWhy="";
    		String targetState="";
    		for(IXProposedActivity currentProp : proposedActivities) {
    			UXProposedActivity uxProposedActivityObj = new UXProposedActivity();
        		uxProposedActivityObj.setActivityPID(currentProp.getPhysicalId());
    			IXOperationProposedActivity proposedActivityOperation = currentProp.getProposedActivityOperation(cntx);
        		uxProposedActivityObj.setActivityOperation(proposedActivityOperation.getOperationType().getName());
        		proposedActivityWhy = currentProp.getWhyObject(cntx).getWhyDescription();
        		uxProposedActivityObj.setActivityWhy(proposedActivityWhy);
        		// The target state is recorded only for CHANGE_STATUS activities. Other activities
        		// leave it unset.
        		if(proposedActivityOperation.getOperationType() == XOperationType.CHANGE_STATUS) 
        		{
        			IXOperationChangeStatus proposedActivityChangeOp = (IXOperationChangeStatus) proposedActivityOperation;
        			targetState = proposedActivityChangeOp.getTargetState().getName();
        			uxProposedActivityObj.setTargetState(targetState);
        		}
        		uxProposedObj.addProposedActivities(uxProposedActivityObj);
    		}
    		
    		uxProposedChangeList.add(uxProposedObj);
        }

        // Dataobjects to return available and missing properties
        Datacollection missingProposedColl = new Datacollection();
        List<Dataobject> listObjsMissingProposed = missingProposedColl.getDataobjects();

        Datacollection availProposedColl = new Datacollection();
        List<Dataobject> listObjsAvailProposed = availProposedColl.getDataobjects();

        // Now we process proposed changes
        if(proposedIdSet.size() > 0) 
        {
        	/**
        	 * Step 1 - prepare cache key to be used for this data,
        	 * based on the change action ID
  	         */
        	String proposedCacheId = "PROPOSED_CHANGES_FOR_" + ctx;

        	// The proposed predicates decide which properties the fetch returns. They are reused
        	// below when predicates are set on each data object.
        	List<String> proposedPredicates = ChangeObjectUtils.getProposedPredictaes();

        	/** Step 2: fetch call
        	 *  Fetching the objects of the collected ids
        	 */
        	Map<String, Map<Object, Object>> fetchObjects = ChangeObjectUtils.getFetchResult(cntx, tnt, proposedCacheId, proposedPredicates, proposedIdSet);

        	// Update thumbnail on the fetch result collection
        	ChangeObjectUtils.updateIconsInResultSet(cntx, fetchObjects, proposedIdSet, baseUrl);


        	// Now iterate the list of available objects and put in relevant collection
        	for(UXProposedChange uxProposedObj: uxProposedChangeList)
        	{
        		// When the where item is not in the fetch result, the proposed change is kept as a
        		// bare id object and goes to the missing list.
        		boolean proposedMissing = false;

        		String proposedWherePhysId = uxProposedObj.getWherePID();
        		Map<Object, Object> proposedWhere = fetchObjects.get(proposedWherePhysId);
        		
        		// Proposed Where is missing
        		Dataobject proposedDOb = null;
        		if(Objects.isNull(proposedWhere)) { 
        			proposedMissing = true;
					deletedOrUnaccessibleFound = "true";
	                proposedDOb = new Dataobject();
	                proposedDOb.setId(proposedWherePhysId);
        		} else {
        			// inner value of Where fills in the where Dobject
        			proposedDOb = ChangeModulariseCode.modulariseCodeForInformationFiltering(proposedWhere, proposedWherePhysId);
        		}

        		// Proposed where is present, hence put predicates on the wherePhysicalId object
        		if(Objects.nonNull(proposedWhere)) {
        			// created a data object for where and added necessary predicates
        			Dataobject proposedWhereDOb = new Dataobject();
        			// The where-details object carries the proposed change's own physical id as
        			// its id, while the outer object uses the where item's id.
        			proposedWhereDOb.setId(uxProposedObj.getProposedPID());

        			// Predicates go onto both the where-details object and the outer object.
        			// Classified attributes go only onto the outer object.
        			ChangeObjectUtils.setPredicatesOnDataObject(proposedPredicates, proposedWhere, proposedWhereDOb);
        			
        			// classified attributes of Where on the where Dobject
        			ChangeObjectUtils.setClassifiedAttributesOnDataObject(cntx, proposedWhere, proposedDOb);

        			RelateddataMapAdapter.addRelatedData(proposedDOb, "whereDetails", proposedWhereDOb);
        		}
        		
        		// Proposed Where is present
        		if(proposedMissing == false && Objects.nonNull(proposedWhere)) {
        			// Adding predicates on proposed dataobject
        			ChangeObjectUtils.setPredicatesOnDataObject(proposedPredicates, proposedWhere, proposedDOb);
        		}

        		// Now add the Dataelements to this Dataobject
        		// 1. PropId
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "proposedPID", uxProposedObj.getProposedPID());

        		// 2. Operation
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "proposedOperation", uxProposedObj.getProposedOperation());
        		
        		// Why, Status, Evolution Prefix and Source Type
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "proposedWhy", uxProposedObj.getProposedWhy());
        		// Status, evolution prefix and source type are copied from the metadata pass. The
        		// prefix may be absent when the operation is not NEW_EVOLUTION.
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "proposedStatus", uxProposedObj.getProposedStatus());
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "evolutionPrefix", uxProposedObj.getEvolutionPrefix());
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "sourceType", uxProposedObj.getSourceType());
        		
        		// Setting a service to proposed changes
        		proposedDOb.setService(uxProposedObj.getService());
        		
        		Datacollection missingResolutionColl = new Datacollection();
        		List<Dataobject> listObjsMissingResolution = missingResolutionColl.getDataobjects();
        		Datacollection availResolutionColl = new Datacollection();
        		List<Dataobject> listObjsAvailResolution = availResolutionColl.getDataobjects();

        		// Resolutions are split the same way as proposed changes. Missing ones become bare
        		// id objects, grouped under "idsOfNonIndexedResolution" and placed at index 0.
        		for(String resolutionId: uxProposedObj.getResolutionPID()) {
        			boolean resolutionMissing = false;
        			Map<Object, Object> resolutionDob = fetchObjects.get(resolutionId);
        			Dataobject resolutionDataObj = null;
        			if(Objects.isNull(resolutionDob)) {
        				// Resolution is missing in collected data
        				resolutionMissing = true;
        				deletedOrUnaccessibleFound = "true";
        				resolutionDataObj = new Dataobject();
        				resolutionDataObj.setId(resolutionId);
        			} else {
        				// Resolution is success, inner from resolution where
                        resolutionDataObj = ChangeModulariseCode.modulariseCodeForInformationFiltering(resolutionDob, resolutionId);
        			}
        			
        			if(resolutionMissing == true) {
        				listObjsMissingResolution.add(resolutionDataObj);
        				continue;
        			}

        			listObjsAvailResolution.add(resolutionDataObj);
        		}
        				        		
        		if(listObjsMissingResolution.size() > 0) {
        			// have a data object and adde said list here
        			Dataobject missingResolution = new Dataobject();
        			RelateddataMapAdapter.addRelatedData(missingResolution, "idsOfNonIndexedResolution", missingResolutionColl);
        			listObjsAvailResolution.add(0, missingResolution);
        		}
        		// Resolutions are attached even when the list is empty, so clients always find a
        		// "resolution" entry.
        		RelateddataMapAdapter.addRelatedData(proposedDOb,"resolution", availResolutionColl);

        		// Create activities related Dobs
        		Datacollection prActsColl = new Datacollection();
        		List<Dataobject> prActsList = prActsColl.getDataobjects();

        		// Each activity becomes a plain object with PID, operation, why and target state.
        		for(UXProposedActivity proposedActObj: uxProposedObj.getProposedActivities()) {
        			Dataobject prActDob = new Dataobject();
        			DataelementMapAdapter.setDataelementValue(prActDob, "activityPID", proposedActObj.getActivityPID());
        			
        			DataelementMapAdapter.setDataelementValue(prActDob, "activityOperation", proposedActObj.getActivityOperation());
        			
        			DataelementMapAdapter.setDataelementValue(prActDob, "activityWhy", proposedActObj.getActivityWhy());
        			
        			DataelementMapAdapter.setDataelementValue(prActDob, "targetState", proposedActObj.getTargetState());
        			
        			prActsList.add(prActDob);
        		}
        		
        		RelateddataMapAdapter.addRelatedData(proposedDOb, "activity", prActsColl);

        		// Proposed changes whose where item is missing go into the missing list. The rest
        		// go into the available list.
        		if(proposedMissing == true) { 
        			// Adding Proposed data object to missing list object
        			listObjsMissingProposed.add(proposedDOb);
        		} else{ 
        			// Adding Proposed data object to available list object
        			listObjsAvailProposed.add(proposedDOb);
        		}
        	}
        }

        // Now proposed list is full, hence adding them
        if(listObjsMissingProposed.size() > 0) {
        	// have a data object and adde said list here
			Dataobject missingProposed = new Dataobject();
			// Missing proposed changes are wrapped under "idsOfNonIndexedData" and placed at index
			// 0 of the proposed list.
			RelateddataMapAdapter.addRelatedData(missingProposed, "idsOfNonIndexedData", missingProposedColl);
			listObjsAvailProposed.add(0, missingProposed);
        }
        RelateddataMapAdapter.addRelatedData(prop, "proposed", availProposedColl);
        
        // Adding information for UX highlighting
        DataelementMapAdapter.setDataelementValue(prop, "deletedOrUnaccessiblePropFound", deletedOrUnaccessibleFound);
        
        // If the change action has no proposed changes, the response is this single object with an
        // empty "proposed" list and the flag "false".
        listObjsProp.add(prop);
        
        /**
         * 3. At last(if any) return result of business logic something similar
         * to query fetch results
         */
        FoundationUtil.debug(" .. getProposedChanges...done", servicePram.getStartTime());

        return propColl;

    }


	/**
	 * Used for Add, Update and Remove Proposed Changes for a ChangeAction
	 * 
	 * @param context
	 *            - ENOVIA Environment
	 * @param serviceParameters
	 *            - Service Parameters
	 * 
	 * 
	 * @return Datacollection Dataobject - ChangeAction Dataobject
	 */
	public static Datacollection updateProposedChanges(Context context, ServiceParameters serviceParameters)
			throws Exception {
		// The update action of the first input object picks the branch: REVISE, MODIFY, DISCONNECT
		// or CONNECT. Any other action returns an empty collection.
		FoundationUtil.debug(" .. updateProposedChanges... ", serviceParameters.getStartTime());

		Datacollection datacollection = new Datacollection();
		List<Dataobject> listDataObject = datacollection.getDataobjects();

		Datacollection nonindexedDataCollection = new Datacollection();
		List<Dataobject> listNonIndexedDataObject = nonindexedDataCollection.getDataobjects();

		Datacollection inputDatacollection = serviceParameters.getDatacollection();
		List<Dataobject> listInputDataObject = inputDatacollection.getDataobjects();

		// The change action id is the parent of the first input object. A comma-separated value is
		// rejected below.
		Dataobject inputParentDO = listInputDataObject.get(0);

		// Requested object
		String contextObjectId = inputParentDO.getParent().getId();

		// tenant
		String tenant = (String) serviceParameters.getServiceArgs().get("tenant");

		// check for multiple context objects: Not Supported
		boolean isMultipleObjects = contextObjectId.contains(",");
		if (isMultipleObjects) {

			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
		}

		FoundationUtil.debug(" .. Creating change Action factory instance... ", serviceParameters.getStartTime());
		// The services object loads the change action. The factories below create pointer
		// builders, proposed-change builders and operation builders.
		IXChangeActionServices chgActionServices = XChangeActionFactory.CreateChangeActionFactory();
		FoundationUtil.debug(" .. Creating change Action factory instance... done", serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change Action object... ", serviceParameters.getStartTime());
		IXChgAction chgActionObj = chgActionServices.retrieveChangeActionFromDb(context, contextObjectId);
		FoundationUtil.debug(" .. Retrieving change Action object... done", serviceParameters.getStartTime());

		// Variables to create proposed change
		@SuppressWarnings("unused")
		IXOperationProposedChange.Builder operationPBuilder = null;
		@SuppressWarnings("unused")
		IXProposedActivity.Builder activity = null;
		@SuppressWarnings("unused")
		IXWhyContainerProposedChange whyContainerProposedChange = null;
		@SuppressWarnings("unused")
		IXWhyContainerProposedActivity whyContainerProposedActivity = null;
		IXProposedChangePointerFactory proposedChangeFactory = null;
		IXChangeActionPointerFactory changeFactory = XChangeActionFactory.createChangeActionPointerFactory();
		proposedChangeFactory = XChangeActionFactory.createProposedChangePointerFactory();
		IXOperationFactory proposedChangeOperationfactory = XChangeActionFactory.createOperationFactory();

		// proposed changes for all predicates
		List<String> predicateList = ChangeObjectUtils.getProposedPredictaes();
		IXProposedChange proposedChangeObj = null;
		Dataobject computedChgDataObject = null;

		Dataobject errorReportDO = new Dataobject();
		Dataobject ecrDO = new Dataobject();
		ecrDO.setId(contextObjectId);
		UpdateActions updateActions = inputParentDO.getUpdateAction();
		// Check if the update action is revise
		if (UpdateActions.REVISE.equals(updateActions)) {
			// REVISE: the existing proposed change is found by its id and its "proposedOperation"
			// element. It is then removed and re-added for the revision named in related
			// "revision".
			String id = inputParentDO.getId();
			DataelementMap inputDes = inputParentDO.getDataelements();

			String operationTypeString = inputDes.get("proposedOperation").toString();
			final XSimpleProposedChangeKey proposedChangeKey = new XSimpleProposedChangeKey(id,
					XOperationType.translateFromString(operationTypeString));

			IXProposedChange proChangeObj = chgActionObj.getProposedChange(context, proposedChangeKey);
			IXWhyContainerProposedChange parentWhyObject = proChangeObj.getWhyObject(context);
			String parentWhyDesc = parentWhyObject.getWhyDescription();

			// Activity whys are joined without a separator, so "a" and "b" give "ab". Null whys
			// are skipped.
			String activityWhyDesc = "";
			List<IXProposedActivity> proActivityList = proChangeObj.getProposedActivitiesList(context);
			for (IXProposedActivity proActActivity : proActivityList) {
				String desc = proActActivity.getWhyObject(context).getWhyDescription();
				if (desc != null) {
					activityWhyDesc = activityWhyDesc + desc;
				}
			}

			// Remove existing proposed changes so that they can be added
			// again with new Revision of Part
			final IECMReport report = chgActionObj.removeResourcePointer(context, proposedChangeKey);

			// If the removal fails, the revise stops: only the error object is returned, and
			// nothing is added.
			if (report.getErrorList().size() > 0) {
				computedChgDataObject = ChangeModulariseCode.getErrorMessageDataObject(report);
				listDataObject.add(computedChgDataObject);
			} else {

				// Only the first entry of related "revision" is used, as the new item.
				List<Dataobject> inpupChildDOList = (List<Dataobject>) inputParentDO.getRelateddata().get("revision");
				Dataobject childDO = inpupChildDOList.get(0);
				String compId = childDO.getId();
				String compType = childDO.getType();
				String compService = childDO.getService();

				// Returns the resource handler object
				final IResourceHandler resourceHandler = ChangeCommonFactory.createResourceHandlerFactory()
						.createResourceHandlerFromData(context, compId, compType, compService, tenant);
				// Returns the ProposedChange builder based on the Resource
				// handler.
				final IXProposedChange.Builder pcBuilder = changeFactory.createDefaultProposedChangeBuilder(context,
						resourceHandler, chgActionObj);

				// Sets the whyContainerProposedChange
				whyContainerProposedChange = changeFactory.createWhyContainerProposedChange();
				// The why of the old proposed change is carried over to the new builder.
				whyContainerProposedChange.setWhyDescription(parentWhyDesc);
				pcBuilder.setWhy(whyContainerProposedChange);

				// Sets the activity why on the first activity builder, or adds a
				// modify activity if the list is empty
				final List<IXProposedActivity.Builder> paBuilderList = pcBuilder.getProposedActivityBuilderList();
				// If the default builder already has activities, the combined activity why goes on
				// the first of them. Otherwise a Modify activity carrying that why is added.
				if (paBuilderList.size() > 0) {
					final IXProposedActivity.Builder paBuilder = paBuilderList.get(0);
					whyContainerProposedActivity = proposedChangeFactory.createWhyContainerProposedActivity();
					whyContainerProposedActivity.setWhyDescription(activityWhyDesc);
					paBuilder.setWhy(whyContainerProposedActivity);
				} else {

					final IXProposedActivity.Builder paBuilder = proposedChangeFactory.createProposedActivityBuilder();
					final IXOperationProposedActivity.Builder opdBuilder = proposedChangeOperationfactory
							.createModifyBuilder();
					paBuilder.setOperation(opdBuilder);

					whyContainerProposedActivity = proposedChangeFactory.createWhyContainerProposedActivity();
					whyContainerProposedActivity.setWhyDescription(activityWhyDesc);
					paBuilder.setWhy(whyContainerProposedActivity);
					// Finally add proposed Activity Builder to proposed
					// Change Builder.
					pcBuilder.addProposedActivity(paBuilder);
				}

				// Gets the proposed change operation type.
				final XOperationType opchange = pcBuilder.getOperationType();

				// Add the proposed change.
				final IECMReport report2 = chgActionObj.addResourcePointer(context, pcBuilder);

				// If the add fails, only the error object is returned. The old proposed change has
				// already been removed by then.
				if (report2.getErrorList().size() > 0) {
					computedChgDataObject = ChangeModulariseCode.getErrorMessageDataObject(report2);
					listDataObject.add(computedChgDataObject);
				} else {

					// extract proposed changes for this revision ID
					Set<String> selectableSet = new HashSet<String>();
					// Only the new revision id is fetched. A revision missing from the result is
					// returned as a bare id object in the non-indexed group.
					selectableSet.add(compId);
					// pass tenant, prefix, predicates list and ids
					Map<String, Map<String, Object>> informationListMap = ChangeObjectUtils
							.getFetchResult(context, tenant, "PROPOSED_CHANGES_FOR_" + contextObjectId,
									predicateList, selectableSet);
					Dataobject revisionListDataobject;
					boolean isNotIndexed = false;
					// get the result for a specific revision ID
					Map<String, Object> informationMap = informationListMap.get(compId);
					// If not indexed
					if (informationMap == null) {
						revisionListDataobject = new Dataobject();
						revisionListDataobject.setId(compId);
						isNotIndexed = true;
					}
					// If indexed
					else {
						revisionListDataobject = ChangeModulariseCode
								.modulariseCodeForInformationFiltering(informationMap, compId);
					}

					// The new proposed change is read back by revision id and operation type, so
					// the response reflects what was stored.
					proposedChangeObj = chgActionObj.getProposedChange(context,
							new XSimpleProposedChangeKey(compId, opchange));

					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedPID",
							proposedChangeObj.getPhysicalId());
					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedOperation",
							opchange.getName());
					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedWhy",
							proposedChangeObj.getWhyObject(context).getWhyDescription());
					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedStatus",
							proposedChangeObj.getProposedStatus(context).getName());
					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "sourceType",
							proposedChangeObj.getWhereResource(context).getPointedElementType().name());
					revisionListDataobject
							.setService(proposedChangeObj.getWhereResource(context).getService());

					Datacollection activityDatacollection = new Datacollection();
					List<Dataobject> activityChildDataobject = activityDatacollection.getDataobjects();

					List<IXProposedActivity> proActivityList1 = proposedChangeObj.getProposedActivitiesList(context);
					String activityId = "";
					String activityType = "";
					// Each stored activity is listed with PID, operation and why. The target state
					// is included only for CHANGE_STATUS.
					for (IXProposedActivity pa : proActivityList1) {
						Dataobject activityDO = new Dataobject();
						DataelementMapAdapter.setDataelementValue(activityDO, "activityPID", pa.getPhysicalId());

						final IXOperationProposedActivity proposedActivityOperation = pa
								.getProposedActivityOperation(context);
						DataelementMapAdapter.setDataelementValue(activityDO, "activityOperation",
								proposedActivityOperation.getOperationType().getName());
						DataelementMapAdapter.setDataelementValue(activityDO, "activityWhy",
								pa.getWhyObject(context).getWhyDescription());

						if (proposedActivityOperation.getOperationType() == XOperationType.CHANGE_STATUS) {
							DataelementMapAdapter.setDataelementValue(activityDO, "targetState",
									((IXOperationChangeStatus) proposedActivityOperation).getTargetState().getName());
						}

						activityChildDataobject.add(activityDO);
					}

					RelateddataMapAdapter.addRelatedData(revisionListDataobject, "activity", activityDatacollection);

					if (isNotIndexed) {
						listNonIndexedDataObject.add(revisionListDataobject);

					} else {

						listDataObject.add(revisionListDataobject);
					}

				}
			}

		}

		else if (UpdateActions.MODIFY.equals(updateActions)) {

			// More than one input object means a mass edit. In a mass edit, empty why fields keep
			// the existing values instead of clearing them.
			boolean isModifiedAll = false;
			ArrayList<Dataobject> errorReportListDO = new ArrayList<Dataobject>();
			if (listInputDataObject.size() > 1) {
				isModifiedAll = true;
			}

			for (Dataobject inputDO : listInputDataObject) {

				// All ten data elements must be present. A missing one makes toString throw
				// NullPointerException.
				String dataObjectId = inputDO.getId();
				DataelementMap inputDes = inputDO.getDataelements();

				String originalOperationType = inputDes.get("proposedOperationOrg").toString();
				String computedOperationType = inputDes.get("computedOperationOrg").toString();
				String originalTargetState = inputDes.get("targetStateOrg").toString();
				String originalPrefix = inputDes.get("prefixOrg").toString();

				String operationType = inputDes.get("proposedOperation").toString();
				String whyChg = inputDes.get("reasonForChange").toString();
				String activityWhy = inputDes.get("details").toString();
				String changeStatus = inputDes.get("targetState").toString();
				String prefix = inputDes.get("prefix").toString();
				String proposedStatus = inputDes.get("proposedStatus").toString();

				// The proposed change is found by its id and its original operation, not the
				// requested one, because the operation may change in this edit.
				final XSimpleProposedChangeKey proposedChangeKey = new XSimpleProposedChangeKey(dataObjectId,
						XOperationType.translateFromString(originalOperationType));

				final IXProposedChange proChangeObj = chgActionObj.getProposedChange(context, proposedChangeKey);
				List<IXProposedActivity> proActivityList = proChangeObj.getProposedActivitiesList(context);

				String activityWhyToUse = "";
				// A status other than "noChange" and "Complete" is applied before the activities
				// are edited. "Complete" is applied only at the end, after the new activity is
				// added.
				if (!proposedStatus.equals("noChange") && !proposedStatus.equals("Complete")) {
					proChangeObj.setProposedStatus(context, XProposedStatus.translateFromString(proposedStatus));
				}
				// Every existing activity is removed. Non-blank whys are joined with newlines, so
				// "a" and "b" give "a\nb". Each removal error becomes an error object holding its
				// URI and message.
				for (IXProposedActivity proActActivity : proActivityList) {

					String desc = proActActivity.getWhyObject(context).getWhyDescription();
					if (desc != null && !desc.trim().isEmpty()) {
						if (activityWhyToUse.equals("")) {
							activityWhyToUse = desc;
						} else {

							activityWhyToUse = activityWhyToUse + "\n" + desc;
						}
					}
					final IECMReport report = proChangeObj.removeResourcePointer(context, proActActivity);
					int errorCount = report.getErrorList().size();
					List<IECMError> errorMessageList = report.getErrorList();
					for (int i = 0; i < errorCount; i++) {
						Dataobject errorMessageDO = new Dataobject();
						errorMessageDO.setId(errorMessageList.get(i).getURI());
						DataelementMapAdapter.setDataelementValue(errorMessageDO, "message",
								errorMessageList.get(i).getMessage());
						errorReportListDO.add(errorMessageDO);
					}

				}

				// "noChange" keeps the current operation. "None" and "ChangeStatus" both map to a
				// None builder. "NewEvolution" also sets the prefix as the evolution name.
				if (!operationType.equals("noChange")) {

					if (operationType.equals("None") || operationType.equals("ChangeStatus")) {

						operationPBuilder = proposedChangeOperationfactory.createNoneBuilder();
					} else if (operationType.equals("NewEvolution")) {

						operationPBuilder = proposedChangeOperationfactory.createNewEvolutionBuilder();
						((IXOperationNewEvolution.Builder) operationPBuilder).setEvolutionName(prefix);
					} else if (operationType.equals("NewVersion")) {

						operationPBuilder = proposedChangeOperationfactory.createNewVersionBuilder();
					} else if (operationType.equals("NewMinorVersion")) {

						operationPBuilder = proposedChangeOperationfactory.createNewMinorVersionBuilder();
					}
					// setOperation is skipped only when the new operation is None or ChangeStatus
					// and the original is None. In that case the operation stays as it is.
					if (((operationType.equals("None") || operationType.equals("ChangeStatus"))
							&& (operationType.equals("None") || operationType.equals("ChangeStatus"))
							&& originalOperationType.equals("None")) == false) {

						proChangeObj.setOperation(context, operationPBuilder);
					}

				}

				// The change why is always written in a single edit, even when empty. In a mass
				// edit, it is written only when non-empty.
				if ((isModifiedAll && !whyChg.equals("")) || (!isModifiedAll)) {

					whyContainerProposedChange = changeFactory.createWhyContainerProposedChange();
					whyContainerProposedChange.setWhyDescription(whyChg);
					proChangeObj.setWhyObject(context, whyContainerProposedChange);

				}
				// In a mass edit, an empty details field restores the whys collected from the
				// removed activities.
				if (isModifiedAll && activityWhy.equals("")) {

					activityWhy = activityWhyToUse;
				}

				// One replacement activity is built. For "noChange", computedOperationOrg chooses
				// between ChangeStatus with the original target state and Modify. Otherwise the
				// new operation chooses between ChangeStatus with the new target state and Modify.
				activity = proposedChangeFactory.createProposedActivityBuilder();
				whyContainerProposedActivity = proposedChangeFactory.createWhyContainerProposedActivity();
				whyContainerProposedActivity.setWhyDescription(activityWhy);
				activity.setWhy(whyContainerProposedActivity);
				if (operationType.equals("noChange")) {
					if (computedOperationType.equals("ChangeStatus")) {
						IXOperationChangeStatus.Builder operationChangeStatus = proposedChangeOperationfactory
								.createChangeStatusBuilder();
						operationChangeStatus
								.setTargetState(IXOperationChangeStatus.TargetState.translateFromString(originalTargetState));
						activity.setOperation(operationChangeStatus);
					} else {
						IXOperationProposedActivity.Builder operationModify = proposedChangeOperationfactory
								.createModifyBuilder();
						activity.setOperation(operationModify);
					}
				} else {
					if (operationType.equals("ChangeStatus")) {
						IXOperationChangeStatus.Builder operationChangeStatus = proposedChangeOperationfactory
								.createChangeStatusBuilder();
						operationChangeStatus
								.setTargetState(IXOperationChangeStatus.TargetState.translateFromString(changeStatus));
						activity.setOperation(operationChangeStatus);
					} else {
						IXOperationProposedActivity.Builder operationModify = proposedChangeOperationfactory
								.createModifyBuilder();
						activity.setOperation(operationModify);
					}
				}
				// Errors from adding the activity are collected together with the removal errors,
				// keyed by URI.
				IECMReport r = proChangeObj.addResourcePointer(context, activity);
				int m = r.getErrorList().size();
				List<IECMError> el = r.getErrorList();
				for (int i = 0; i < m; i++) {
					Dataobject errorMessageDO = new Dataobject();
					errorMessageDO.setId(el.get(i).getURI());
					DataelementMapAdapter.setDataelementValue(errorMessageDO, "message", el.get(i).getMessage());
					errorReportListDO.add(errorMessageDO);
				}

				if (!proposedStatus.equals("noChange")) {
					if (proposedStatus.equals("Complete")) {
						proChangeObj.setProposedStatus(context, XProposedStatus.translateFromString(proposedStatus));
					}
				}

				// The response object is built from the stored proposed change after all edits, so
				// it shows the effective operation, why and status.
				Dataobject object = new Dataobject();
				object.setId(dataObjectId);
				IXOperationProposedChange fieldOperation = proChangeObj.getOperation(context);
				XOperationType opType = fieldOperation.getOperationType();

				DataelementMapAdapter.setDataelementValue(object, "proposedPID", proChangeObj.getPhysicalId());
				DataelementMapAdapter.setDataelementValue(object, "proposedOperation", opType.getName());
				DataelementMapAdapter.setDataelementValue(object, "proposedWhy",
						proChangeObj.getWhyObject(context).getWhyDescription());
				DataelementMapAdapter.setDataelementValue(object, "proposedStatus",
						proChangeObj.getProposedStatus(context).getName());
				if (opType == XOperationType.NEW_EVOLUTION) {
					DataelementMapAdapter.setDataelementValue(object, "evolutionPrefix",
							((IXOperationNewEvolution) fieldOperation).getEvolutionName());

				}

				Datacollection activityDatacollection = new Datacollection();
				List<Dataobject> activityChildDataobject = activityDatacollection.getDataobjects();

				List<IXProposedActivity> proActivityList1 = proChangeObj.getProposedActivitiesList(context);
				String activityId = "";
				for (IXProposedActivity pa : proActivityList1) {
					Dataobject activityDO = new Dataobject();
					DataelementMapAdapter.setDataelementValue(activityDO, "activityPID", pa.getPhysicalId());

					final IXOperationProposedActivity proposedActivityOperation = pa
							.getProposedActivityOperation(context);
					DataelementMapAdapter.setDataelementValue(activityDO, "activityOperation",
							proposedActivityOperation.getOperationType().getName());
					DataelementMapAdapter.setDataelementValue(activityDO, "activityWhy",
							pa.getWhyObject(context).getWhyDescription());

					if (proposedActivityOperation.getOperationType() == XOperationType.CHANGE_STATUS) {
						DataelementMapAdapter.setDataelementValue(activityDO, "targetState",
								((IXOperationChangeStatus) proposedActivityOperation).getTargetState().getName());
					}

					activityChildDataobject.add(activityDO);
				}

				RelateddataMapAdapter.addRelatedData(object, "activity", activityDatacollection);
				listDataObject.add(object);
			}
			// Send error messages if present
			if (errorReportListDO.size() > 0) {
				// A mass edit places a leading message object with id "dummyID", holding the
				// localized mass-edit error, ahead of the individual errors.
				if (isModifiedAll == true) {
					Dataobject modifyAllErrorReportDO = new Dataobject();
					modifyAllErrorReportDO.setId("dummyID");
					DataelementMapAdapter.setDataelementValue(modifyAllErrorReportDO, "message",
							EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
									context.getLocale(), "EnterpriseChangeMgtUX.ChangeAction.ProposedMassEdit.Error"));
					errorReportListDO.add(0, modifyAllErrorReportDO);

				}
				RelateddataMapAdapter.addRelatedData(errorReportDO, "error report", errorReportListDO);
				// The error report is inserted at index 0, ahead of the edited proposed changes.
				listDataObject.add(0, errorReportDO);

			}
		}

		else if (UpdateActions.DISCONNECT.equals(updateActions)) {

			// DISCONNECT: each input becomes a key from its id and its "operationType" element.
			// All keys are removed in one call, and only an error object is returned on failure.
			List<XSimpleProposedChangeKey> keyList = new ArrayList<XSimpleProposedChangeKey>();

			for (Dataobject inputDO : listInputDataObject) {

				DataelementMap inputDataelementMap = inputDO.getDataelements();
				// Get the string which represents the action type
				String operationType = inputDataelementMap.get("operationType").toString();

				final XSimpleProposedChangeKey proposedChangeKey = new XSimpleProposedChangeKey(inputDO.getId(),
						XOperationType.translateFromString(operationType));
				keyList.add(proposedChangeKey);
			}
			// Execute the disconnect operation .
			final IECMReport report = chgActionObj.removeResourcePointer(context, new ArrayList<>(keyList));

			// Now display the failure report.
			if (report.getErrorList().size() > 0) {
				computedChgDataObject = ChangeModulariseCode.getErrorMessageDataObject(report);
				listDataObject.add(computedChgDataObject);
			}

		}

		else if (UpdateActions.CONNECT.equals(updateActions)) {

			// CONNECT: a non-empty "change" element on the first input object switches every item
			// to explicit builders. These use that operation plus the first object's reason,
			// details, target state and prefix.
			final DataelementMap inputDataobjects = listInputDataObject.get(0).getDataelements();
			String operation = "";
			boolean isChange = false;

			if (inputDataobjects != null && inputDataobjects.get("change") != null
					&& !(inputDataobjects.get("change").toString().equals(""))) {
				isChange = true;
				operation = inputDataobjects.get("change").toString();
			}
			// Maps each item id to the operation type its builder chose. After the add, this is
			// needed to build the key for reading each proposed change back.
			final Map<String, XOperationType> operationMap = new HashMap<String, XOperationType>();

			List<IXProposedChange.Builder> proposedChangeBuilderList = new ArrayList<IXProposedChange.Builder>();
			Set<String> selectableSet = new HashSet<String>();
			for (Dataobject inputDO : listInputDataObject) {
				String itemId = inputDO.getId();
				String type = inputDO.getType();
				String service = inputDO.getService();
				System.out.println("Id is " + itemId);

				// System model elements are proposed through their System Model
				if (itemId.contains("i3dx:MBSE!")) {
					System.out.println("Into conatins part " + itemId);
					// Ids containing "i3dx:MBSE!" are replaced by the id returned from
					// ChangeModulariseCode and typed "SystemModel". The replaced id is the one
					// fetched and used as the key afterwards.
					itemId = ChangeModulariseCode.modelElementToSystemModeli3dx(itemId, context);
					System.out.println("return id of System model element to System Model is " + itemId);
					type = "SystemModel";

				}

				// add to selectable set to extract information
				selectableSet.add(itemId);

				// Returns the resource handler object
				final IResourceHandler resourceHandler = ChangeCommonFactory.createResourceHandlerFactory()
						.createResourceHandlerFromData(context, itemId, type, service, tenant);

				IXProposedChange.Builder pcBuilderLoc;

				if (!isChange) {

					// Returns the ProposedChange builder based on the Resource
					// handler.
					pcBuilderLoc = changeFactory.createDefaultProposedChangeBuilder(context, resourceHandler,
							chgActionObj);

					// A default builder without activities gets a Modify activity, so every
					// proposed change has at least one.
					if (pcBuilderLoc.getProposedActivityBuilderList().size() == 0) {
						IXProposedActivity.Builder paBuilder = proposedChangeFactory.createProposedActivityBuilder();
						final IXOperationProposedActivity.Builder opdBuilder = proposedChangeOperationfactory
								.createModifyBuilder();
						paBuilder.setOperation(opdBuilder);
						pcBuilderLoc.addProposedActivity(paBuilder);
					}

				} else {

					String reasonForChange = (String) listInputDataObject.get(0).getDataelements()
							.get("reasonForChange");

					String activityDetails = (String) listInputDataObject.get(0).getDataelements().get("details");
					String changeStatus = (String) listInputDataObject.get(0).getDataelements().get("targetState");
					String prefix = (String) listInputDataObject.get(0).getDataelements().get("prefix");
					// Create the change object which is connected to the
					// resource handler.
					pcBuilderLoc = changeFactory.createProposedChangeBuilder();
					IXProposedActivity.Builder activityBuilder = proposedChangeFactory
							.createProposedActivityBuilder();

					// "None" and "ChangeStatus" both use a None operation on the change. For
					// ChangeStatus, the activity carries the target state instead.
					if (operation.equals("None") || operation.equals("ChangeStatus")) {

						operationPBuilder = proposedChangeOperationfactory.createNoneBuilder();

					} else if (operation.equals("NewEvolution")) {
						operationPBuilder = proposedChangeOperationfactory.createNewEvolutionBuilder();
						((IXOperationNewEvolution.Builder) operationPBuilder).setEvolutionName(prefix);
					} else if (operation.equals("NewVersion")) {

						operationPBuilder = proposedChangeOperationfactory.createNewVersionBuilder();
					} else if (operation.equals("NewMinorVersion")) {

						operationPBuilder = proposedChangeOperationfactory.createNewMinorVersionBuilder();

					}
					// The operation builder is bound to the item's resource handler before being
					// set on the proposed change builder.
					operationPBuilder.addResourceHandler(context, resourceHandler);

					pcBuilderLoc.setOperation(operationPBuilder);

					whyContainerProposedChange = changeFactory.createWhyContainerProposedChange();
					whyContainerProposedChange.setWhyDescription(reasonForChange);
					pcBuilderLoc.setWhy(whyContainerProposedChange);

					whyContainerProposedActivity = proposedChangeFactory.createWhyContainerProposedActivity();
					whyContainerProposedActivity.setWhyDescription(activityDetails);
					activityBuilder.setWhy(whyContainerProposedActivity);

					if (operation.equals("ChangeStatus")) {

						IXOperationChangeStatus.Builder operationChangeStatus = proposedChangeOperationfactory
								.createChangeStatusBuilder();
						operationChangeStatus
								.setTargetState(IXOperationChangeStatus.TargetState.translateFromString(changeStatus));
						activityBuilder.setOperation(operationChangeStatus);
					} else {
						IXOperationProposedActivity.Builder operationModify = proposedChangeOperationfactory
								.createModifyBuilder();
						activityBuilder.setOperation(operationModify);
					}
					pcBuilderLoc.addProposedActivity(activityBuilder);

				}

				operationMap.put(itemId, pcBuilderLoc.getOperationType());
				proposedChangeBuilderList.add(pcBuilderLoc);

			}

			// All proposed change builders are added in one call. URIs reported as failed are
			// removed from selectableSet so they are not fetched or returned.
			final IECMReport report = chgActionObj.addResourcePointer(context, new ArrayList<>(proposedChangeBuilderList));

			final int failedResources = report.getErrorList().size();
			if (failedResources > 0) {
				final List<IECMError> failedResourceList = report.getErrorList();
				for (int i = 0; i < failedResources; i++) {
					selectableSet.remove(failedResourceList.get(i).getURI());
				}

				computedChgDataObject = ChangeModulariseCode.getErrorMessageDataObject(report);
				listDataObject.add(computedChgDataObject);
			}

			// The attached items are fetched in one call. Items missing from the result are
			// returned as bare id objects in the non-indexed group.
			if (selectableSet.size() > 0) {

				// pass tenant, prefix, predicates list and ids
				Map<String, Map<String, Object>> informationListMap = ChangeObjectUtils
						.getFetchResult(context, tenant, "PROPOSED_CHANGES_FOR_" + contextObjectId,
								predicateList, selectableSet);

				Iterator<String> currentSelectable = selectableSet.iterator();

				while (currentSelectable.hasNext()) {
					String idAdded = currentSelectable.next();
					Dataobject revisionListDataobject;
					boolean isNotIndexed = false;

					// get the result for a specific revision ID
					Map<String, Object> informationMap = informationListMap.get(idAdded);
					// If not indexed
					if (informationMap == null) {
						revisionListDataobject = new Dataobject();
						revisionListDataobject.setId(idAdded);
						isNotIndexed = true;
					}
					// If indexed
					else {
						revisionListDataobject = ChangeModulariseCode
								.modulariseCodeForInformationFiltering(informationMap, idAdded);
					}
					// Each item is read back with the operation type recorded before the add.
					XOperationType opType = operationMap.get(idAdded);

					// Returns the proposed Change operation.
					proposedChangeObj = chgActionObj.getProposedChange(context,
							new XSimpleProposedChangeKey(idAdded, opType));

					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedPID",
							proposedChangeObj.getPhysicalId());

					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedOperation",
							opType.getName());

					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedWhy",
							proposedChangeObj.getWhyObject(context).getWhyDescription());

					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "proposedStatus",
							proposedChangeObj.getProposedStatus(context).getName());
					DataelementMapAdapter.setDataelementValue(revisionListDataobject, "sourceType",
							proposedChangeObj.getWhereResource(context).getPointedElementType().name());
					revisionListDataobject
							.setService(proposedChangeObj.getWhereResource(context).getService());

					// The evolution prefix is added only for NEW_EVOLUTION, read from the stored
					// operation.
					if (opType == XOperationType.NEW_EVOLUTION) {
						DataelementMapAdapter.setDataelementValue(revisionListDataobject, "evolutionPrefix",
								((IXOperationNewEvolution) proposedChangeObj.getOperation(context)).getEvolutionName());
					}

					Datacollection activityDatacollection = new Datacollection();
					List<Dataobject> activityChildDataobject = activityDatacollection.getDataobjects();

					List<IXProposedActivity> proActivityList1 = proposedChangeObj.getProposedActivitiesList(context);
					String activityId = "";
					for (IXProposedActivity pa : proActivityList1) {
						Dataobject activityDO = new Dataobject();
						DataelementMapAdapter.setDataelementValue(activityDO, "activityPID", pa.getPhysicalId());

						
						final IXOperationProposedActivity proposedActivityOperation = pa
								.getProposedActivityOperation(context);
						DataelementMapAdapter.setDataelementValue(activityDO, "activityOperation",
								proposedActivityOperation.getOperationType().getName());
						DataelementMapAdapter.setDataelementValue(activityDO, "activityWhy",
								pa.getWhyObject(context).getWhyDescription());

						if (proposedActivityOperation.getOperationType() == XOperationType.CHANGE_STATUS) {
							DataelementMapAdapter.setDataelementValue(activityDO, "targetState",
									((IXOperationChangeStatus) proposedActivityOperation).getTargetState().getName());
						}

						activityChildDataobject.add(activityDO);
					}

					RelateddataMapAdapter.addRelatedData(revisionListDataobject, "activity", activityDatacollection);

					if (isNotIndexed) {
						listNonIndexedDataObject.add(revisionListDataobject);

					} else {

						listDataObject.add(revisionListDataobject);
					}
				}

			}

		}
		// Non-indexed items from the REVISE or CONNECT branches are wrapped under
		// "idsOfNonIndexedData" and inserted at index 0.
		if (listNonIndexedDataObject.size() > 0) {
			Dataobject tempDO = new Dataobject();
			RelateddataMapAdapter.addRelatedData(tempDO, "idsOfNonIndexedData", nonindexedDataCollection);
			listDataObject.add(0, tempDO);

		}
		FoundationUtil.debug(" .. updateProposedChange... done", serviceParameters.getStartTime());

		return datacollection;
	}


    /**
     * Sets the why text on each proposed change named in the input. Each change is found by its id
     * and its "proposedOperation" element. The input collection is returned as the response.
     */
    public static Datacollection setWhyForProposedChange(Context context, ServiceParameters inData)throws Exception {
    	FoundationUtil.debug(" .. set reason for change Proposed Change... ",inData.getStartTime());   	
    	Datacollection inputDataCollection = inData.getDatacollection();
    	//From the first element, the parent gives the change object.
    	List<Dataobject> inputDataObjects = inputDataCollection.getDataobjects();
    	Dataobject dataObject1 = inputDataObjects.get(0);
    	// The change action id is the parent of the first input object. A comma-separated value is
    	// rejected.
    	String changeObjectId = dataObject1.getParent().getId();
    	
    	if(changeObjectId.contains(",")){
    		throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource", context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
    	}
    	
    	FoundationUtil.debug(" .. Creating change Action factory instance... ",inData.getStartTime());
    	IXChangeActionServices chgActionService = XChangeActionFactory.CreateChangeActionFactory();
    	FoundationUtil.debug(" .. Creating change Action factory instance... done",inData.getStartTime());
    	FoundationUtil.debug(" .. Retrieving change Action object... ",inData.getStartTime());
    	IXChgAction chgAction = chgActionService.retrieveChangeActionFromDb(context, changeObjectId);
    	FoundationUtil.debug(" .. Retrieving change Action object... done",inData.getStartTime());
    	XChangeActionFactory.createChangeActionPointerFactory();
    	
    for(Dataobject dataObject : inputDataObjects ){
    	
    // Each input object names its proposed change by id plus operation, and carries the new text
    // in "reasonForChange".
    String strReasonForChange = (String)dataObject.getDataelements().get("reasonForChange");
    String proposedOperation = (String)dataObject.getDataelements().get("proposedOperation");
    IXProposedChange proposedChangeOperation = chgAction.getProposedChange(context,new XSimpleProposedChangeKey(dataObject.getId(), XOperationType.translateFromString(proposedOperation)));
    // The existing why object is edited and then written back with setWhyObject.
    IXWhyContainerProposedChange whyObj = proposedChangeOperation.getWhyObject(context);
    whyObj.setWhyDescription(strReasonForChange);
    proposedChangeOperation.setWhyObject(context,whyObj);
 
    	}
    FoundationUtil.debug(" .. set Why For Proposed Change... done",inData.getStartTime());
    return inputDataCollection;
    }



    /**
     * Sets the proposed status on each proposed change named in the input. It returns the input
     * objects, each updated with the resulting status and, on failure, an "error" element.
     */
    public static Datacollection setStatusForProposedChange (Context context, ServiceParameters inData)
    throws Exception
    {
    FoundationUtil.debug(" .. setStatusForImpactedItems... ",inData.getStartTime());   	
    Datacollection returnCollection = new Datacollection();
    List<Dataobject> returnDataObjects = returnCollection.getDataobjects();
    Datacollection inputDataCollection = inData.getDatacollection();
    
    List<Dataobject> inputDataObjects = inputDataCollection.getDataobjects();
    Dataobject dataObject1 = inputDataObjects.get(0);
    String changeObjectId = dataObject1.getParent().getId();
    
    if(changeObjectId.contains(",")){
    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource", context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
    }
    FoundationUtil.debug(" .. Creating change Action factory instance... ",inData.getStartTime());
    IXChangeActionServices chgActionService = XChangeActionFactory.CreateChangeActionFactory();
    FoundationUtil.debug(" .. Creating change Action factory instance... done",inData.getStartTime());
    FoundationUtil.debug(" .. Retrieving change Action object... ",inData.getStartTime());
    IXChgAction chgAction = chgActionService.retrieveChangeActionFromDb(context, changeObjectId);
    FoundationUtil.debug(" .. Retrieving change Action object... done",inData.getStartTime());
    for(Dataobject dataObject : inputDataObjects){

    // Each input object supplies the new status and the operation that identifies its proposed
    // change.
    String proposedStatus = (String)dataObject.getDataelements().get("proposedStatus");
    String proposedOperation = (String)dataObject.getDataelements().get("proposedOperation");
    IXProposedChange proposedChangeOperation = chgAction.getProposedChange(context,new XSimpleProposedChangeKey(dataObject.getId(), XOperationType.translateFromString(proposedOperation)));
    // A failure on one proposed change is recorded on that object, and the loop continues with the
    // others.
    try {
    proposedChangeOperation.setProposedStatus(context,XProposedStatus.translateFromString(proposedStatus));
    DataelementMapAdapter.setDataelementValue(dataObject, "proposedStatus",proposedChangeOperation.getProposedStatus(context).getName());
    }catch(Exception e) {
    String err2 = e.getMessage();
    // Report the unchanged status together with the error
    DataelementMapAdapter.setDataelementValue(dataObject, "proposedStatus",proposedChangeOperation.getProposedStatus(context).getName());
    DataelementMapAdapter.setDataelementValue(dataObject, "error",err2);
    }
    }
    FoundationUtil.debug(" .. set Status For Proposed Change... done",inData.getStartTime());
    return inputDataCollection;
    }



    /**
     * For each input item, reports the default proposed operation and activity under related
     * "default". It also lists the allowed alternatives under related "allowed". The response
     * holds one data object per input item.
     */
    public static Datacollection allowedOperations (Context context, ServiceParameters inData)
    throws Exception
    {
     
    FoundationUtil.debug(" .. allowedOperations start... ",inData.getStartTime());
    Datacollection returnCollection = new Datacollection();
    List<Dataobject> returnDataObjects = returnCollection.getDataobjects();
    Dataobject temp = new Dataobject();
    Datacollection inputDataCollection = inData.getDatacollection();
    List<Dataobject> inputDataObjects = inputDataCollection.getDataobjects();
    Dataobject dataObject1 = inputDataObjects.get(0);
    String changeObjectId = dataObject1.getParent().getId();

    if(changeObjectId.contains(",")){
    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource", context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
    }

    FoundationUtil.debug(" .. Creating change Action factory instance... ",inData.getStartTime());
    IXChangeActionServices chgActionService = XChangeActionFactory.CreateChangeActionFactory();
    FoundationUtil.debug(" .. Creating change Action factory instance... done",inData.getStartTime());
    FoundationUtil.debug(" .. Retrieving change Action object... ",inData.getStartTime());
    IXChgAction chgAction = chgActionService.retrieveChangeActionFromDb(context, changeObjectId);
    FoundationUtil.debug(" .. Retrieving change Action object... done",inData.getStartTime());
    IXChangeActionPointerFactory chgActionPointerFactory = XChangeActionFactory.createChangeActionPointerFactory();
    
    String tenant=(String)inData.getServiceArgs().get("tenant");

    for(int index=0;index<inputDataObjects.size();index++){
    temp = new Dataobject();
    Dataobject dataObject2 = inputDataObjects.get(index);
    //Reading the operation type in an object.
    String proposedOperation = "";
    //Note, this id is the objectId of the proposed entity. 
    String id = dataObject2.getId();
    String type = dataObject2.getType();
    String service = dataObject2.getService();
    // An empty "proposedOperationOrg" means the item is not proposed yet. A non-empty value names
    // the existing proposed change whose alternatives are wanted.
    Object proposedOperationfromInputObj = dataObject2.getDataelements().get("proposedOperationOrg");
    if(proposedOperationfromInputObj != null)
   		proposedOperation = proposedOperationfromInputObj.toString();
    //Getting the resource object.
	IResourceHandler  resourceHandler1 = ChangeCommonFactory.createResourceHandlerFactory().createResourceHandlerFromData(context, id, type, service, tenant);
	/**For allowed operation*/
	Datacollection opDC = new Datacollection();
	List<Dataobject> opDataObjects = opDC.getDataobjects();
	Dataobject opDataObj = new Dataobject();

	// The default builder shows the operation the change action would propose for this item,
	// together with its first activity.
	IXProposedChange.Builder proposedChangeBuilder = chgActionPointerFactory.createDefaultProposedChangeBuilder(context, resourceHandler1,chgAction);
	DataelementMapAdapter.setDataelementValue(opDataObj, "operationName",proposedChangeBuilder.getOperationType().getName());
	List  proposedActivityBuilderList = proposedChangeBuilder.getProposedActivityBuilderList();
	String activityName;
	if(proposedActivityBuilderList.size()>0){
	IXProposedActivity.Builder proposedActivityBuilder = (IXProposedActivity.Builder)proposedActivityBuilderList.get(0);
	activityName = proposedActivityBuilder.getOperationType().getName();
	DataelementMapAdapter.setDataelementValue(opDataObj, "activityName",activityName);
	// The activity name is compared with the CHANGE_STATUS name using ==. On a match, the target
	// state is read from the operation builder's metadata under "targetState".
	if(activityName == XOperationType.CHANGE_STATUS.getName()){
	String targetState = (String)proposedActivityBuilder.getOperationBuilder().getMetaData().get("targetState");
	DataelementMapAdapter.setDataelementValue(opDataObj, "targetState",targetState);
	}
	}

	opDataObjects.add(opDataObj);
	RelateddataMapAdapter.addRelatedData(temp, "default", opDC);


	//Allowed operations relationship
	Datacollection allowedDC = new Datacollection();
	List<Dataobject> allowedDataObjects = allowedDC.getDataobjects();
	IXBasicProposedBuilder proposedBuilder = (IXBasicProposedBuilder)XChangeActionFactory.createBasicProposedBuilderFactory().addResource(context,id,type, service, tenant);
	List allowedProposedOperationList;
    // Without an existing operation, allowed builders are computed for a new proposal. Otherwise
    // they are computed relative to the existing proposed change's key.
    if (proposedOperation.equals(""))
    	allowedProposedOperationList = proposedBuilder.getAllowedProposedChangeBuilder(context, chgAction);
    else
    	allowedProposedOperationList = proposedBuilder.getAllowedProposedChangeBuilder(context, new XSimpleProposedChangeKey(id,XOperationType.translateFromString(proposedOperation)), chgAction);
	// Each allowed builder becomes an object with its operation name, plus the first activity's
	// name and, for change status, its target state.
	for(IXProposedChange.Builder aproposedChangeBuilder:(List<IXProposedChange.Builder>)allowedProposedOperationList){
		Dataobject allowedDataObject = new Dataobject();
		DataelementMapAdapter.setDataelementValue(allowedDataObject, "operationName",aproposedChangeBuilder.getOperationType().getName());
		List  allowedActivityBuilderList = aproposedChangeBuilder.getProposedActivityBuilderList();
		if(allowedActivityBuilderList.size()>0){
		IXProposedActivity.Builder allowedActivityBuilder = (IXProposedActivity.Builder)allowedActivityBuilderList.get(0);
		String allowedActivityName = allowedActivityBuilder.getOperationType().getName();
		DataelementMapAdapter.setDataelementValue(allowedDataObject, "activityName",allowedActivityName);
		if(allowedActivityName == XOperationType.CHANGE_STATUS.getName()){
		String targetState = (String)allowedActivityBuilder.getOperationBuilder().getMetaData().get("targetState");
		DataelementMapAdapter.setDataelementValue(allowedDataObject, "targetState",targetState);
		}
		}
    allowedDataObjects.add(allowedDataObject);		
	}

    RelateddataMapAdapter.addRelatedData(temp, "allowed", allowedDC);

    returnDataObjects.add(temp);
    }
    FoundationUtil.debug(" ...allowedOperations... done",inData.getStartTime());
    return returnCollection;
    
	}


	/**
	 * Creates a change action from the first input object's related sections: "basic", "proposed",
	 * "context", "referentials" and "people". It attaches items in one call and adds people by
	 * role. The response holds the new id and type first, followed by an error object when some
	 * items failed.
	 */
	public static Datacollection createChangeAction(Context aContext, ServiceParameters aServiceParams) throws Exception {
		Datacollection response = new Datacollection();
		List<Dataobject> resultDataobjects = response.getDataobjects();
		
		String tenant = (String) aServiceParams.getServiceArgs().get("tenant");
		
		Datacollection dc = aServiceParams.getDatacollection();
		List<Dataobject> dataobjects = dc.getDataobjects();
		
		// All sections are read from the first input object only.
		List <Dataobject> basicdataList = RelateddataMapAdapter.getRelatedData(dataobjects.get(0), "basic");
		List <Dataobject> proposeddataList = RelateddataMapAdapter.getRelatedData(dataobjects.get(0), "proposed");
		List <Dataobject> contextdataList = RelateddataMapAdapter.getRelatedData(dataobjects.get(0), "context");
		List <Dataobject> referentialdataList = RelateddataMapAdapter.getRelatedData(dataobjects.get(0), "referentials");
		List <Dataobject> peopledataList = RelateddataMapAdapter.getRelatedData(dataobjects.get(0), "people");
		
		Map<String,String> attributesMap = new HashMap<>();
		String changeactiontype = "";

		// The basic section supplies the attributes and the change action type. If it is empty,
		// the type stays "" and no attributes are set.
		if(!basicdataList.isEmpty()){
		Dataobject basicData = basicdataList.get(0);
		String severity = DataelementMapAdapter.getDataelementValue(basicData, "sev");
		String description = DataelementMapAdapter.getDataelementValue(basicData, "description");
		String syn = DataelementMapAdapter.getDataelementValue(basicData, "title");
		String duedate = DataelementMapAdapter.getDataelementValue(basicData, "dueDate");
		changeactiontype = basicData.getType();
		attributesMap.put("Severity", severity);
		attributesMap.put("description", description);
		attributesMap.put("Synopsis", syn);
		attributesMap.put("Estimated Completion Date", duedate);
		}
		
		IXChangeActionPointerFactory createChangeActionPointerFactory = XChangeActionFactory.createChangeActionPointerFactory();
		IXChangeActionServices createChangeActionServiceFactory = XChangeActionFactory.CreateChangeActionFactory();
		// The change action is created before the people are validated. An invalid role later
		// throws after the object already exists.
		IXChgAction changeAction = createChangeActionServiceFactory.createChangeAction(aContext,changeactiontype,null,attributesMap);
				
			// connectList mixes context, referential and proposed builders. They are all attached
			// in one addResourcePointer call.
			ArrayList connectList = new ArrayList<>();
			FoundationUtil.debug(" .. Adding contexts... ", aServiceParams.getStartTime());
			for(int i=0;i<contextdataList.size();i++){
			Dataobject dataobject = contextdataList.get(i);
			String contextid = dataobject.getId();
			String contextType = dataobject.getType();
			String contextservice = dataobject.getService();
			IXContextItem.Builder contextItemBuilders = createChangeActionPointerFactory.createContextItemBuilder();
			contextItemBuilders.addResource(aContext, contextid, contextType, contextservice, tenant);
			connectList.add(contextItemBuilders);
			}
			FoundationUtil.debug(" .. Adding contexts... done", aServiceParams.getStartTime());
			
			for(int i=0;i<referentialdataList.size();i++){
				Dataobject referentialdata = referentialdataList.get(i);
				String referentialid = referentialdata.getId();
				String referentialType = referentialdata.getType();
				String referentialservice = referentialdata.getService();
				IXReferentialItem.Builder referentialItemBuilders = createChangeActionPointerFactory.createReferentialItemBuilder();
				referentialItemBuilders.addResource(aContext, referentialid, referentialType, referentialservice, tenant);
				connectList.add(referentialItemBuilders);	
				}
			IResourceFactory resourceHandlerFactory = ChangeCommonFactory.createResourceHandlerFactory();
			
			IXChangeActionPointerFactory xChangeActionPointerFactory = XChangeActionFactory.createChangeActionPointerFactory();
		    IXProposedChangePointerFactory proposedChangePointerFactory = XChangeActionFactory.createProposedChangePointerFactory();
		    IXOperationFactory xOperationFactory = XChangeActionFactory.createOperationFactory();
			
			for(int i=0;i<proposeddataList.size();i++){
				Dataobject proposeddata = proposeddataList.get(i);
				String proposedid = proposeddata.getId();
				String proposedType = proposeddata.getType();
				String proposedservice = proposeddata.getService();
				
				IResourceHandler resourceHandler = resourceHandlerFactory.createResourceHandlerFromData(aContext,  
				proposedid, proposedType, proposedservice, tenant);
				
				// Each proposed item gets the default builder for the new change action. A builder
				// without activities gets a Modify activity.
				IXProposedChange.Builder builder = xChangeActionPointerFactory.createDefaultProposedChangeBuilder(aContext, resourceHandler, changeAction);
				
				// Default to a modify operation when no proposed activity exists
				if(builder.getProposedActivityBuilderList().size() == 0){
				IXProposedActivity.Builder proposedBuilder = proposedChangePointerFactory.createProposedActivityBuilder();
				proposedBuilder.setOperation(xOperationFactory.createModifyBuilder());
				builder.addProposedActivity(proposedBuilder);
				}
				connectList.add(builder);
				}
			IECMReport connectReport = changeAction.addResourcePointer(aContext, connectList);
			// Attach errors do not stop creation. The error object is added, and the new change
			// action is still returned first.
			if (connectReport.getErrorList().size() > 0) {
				resultDataobjects.add(ChangeModulariseCode.getErrorMessageDataObject(connectReport));
			}
		
			StringList userFollowerList = new StringList();
			StringList userAssigneeList = new StringList();
			StringList userReviewerList = new StringList();
			

			if(!peopledataList.isEmpty()){
			for(int i = 0;i<peopledataList.size();i++){
				Dataobject peopledata = peopledataList.get(i);
				String role = DataelementMapAdapter.getDataelementValue(peopledata, "role");
				String name = DataelementMapAdapter.getDataelementValue(peopledata, "name");
					
					if(ChangeUtil.isNullOrEmpty(role)){
						throw new FoundationUserException(EnoviaResourceBundle.getProperty(aContext, "emxEnterpriseChangeMgtStringResource", 
								aContext.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
					}
					// People roles are "reviewer", "contributor" and "follower". Any other role,
					// or a missing name, fails with a localized error.
					if("reviewer".equals(role) && !ChangeUtil.isNullOrEmpty(name))
					userReviewerList.add(name);
					else if("contributor".equals(role) && !ChangeUtil.isNullOrEmpty(name))
					userAssigneeList.add(name);
					else if("follower".equals(role) && !ChangeUtil.isNullOrEmpty(name))
					userFollowerList.add(name);
					else{
					
						throw new FoundationUserException(EnoviaResourceBundle.getProperty(aContext, "emxEnterpriseChangeMgtStringResource", 
								aContext.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
					}
			}
			// Followers, contributors and reviewers are added in that order, each by name.
			if (userFollowerList.size() > 0){
				FoundationUtil.debug(" .. Adding followers... ", aServiceParams.getStartTime());
				for (Iterator itrOwnership = userFollowerList.iterator(); itrOwnership.hasNext();) {
				String strName = (String) itrOwnership.next();
				changeAction.addPersonAsFollower(aContext, strName);
				}
				FoundationUtil.debug(" .. Adding followers... done", aServiceParams.getStartTime());
			}
			if (userAssigneeList.size() > 0){
				FoundationUtil.debug(" .. Adding Assignee... ", aServiceParams.getStartTime());
				for (Iterator iterator = userAssigneeList.iterator(); iterator.hasNext();) {
				String strName = (String) iterator.next();
				changeAction.addPersonAsContributor(aContext, strName);
				}
				FoundationUtil.debug(" .. Adding Assignee... done", aServiceParams.getStartTime());
			}
	if (userReviewerList.size() > 0){
		FoundationUtil.debug(" .. Adding ApproverPerson... ", aServiceParams.getStartTime());
		for (Iterator iterator = userReviewerList.iterator(); iterator.hasNext();) {
				String strName = (String) iterator.next();
				changeAction.addPersonAsReviewer(aContext, strName);
				}
		FoundationUtil.debug(" .. Adding ApproverPerson... done", aServiceParams.getStartTime());   
			}
			}
		// The response holds first a data object with the new change action's physical id and type
		// name, followed by an error data object when some items could not be attached.
		Dataobject dataobject = new Dataobject();
		// The new change action's data object is inserted at index 0, ahead of any error object.
		dataobject.setId(changeAction.getChangeActionPhysicalId());
		dataobject.setType(changeAction.getCaBusinessObject().getTypeName(aContext));
		resultDataobjects.add(0, dataobject);
		
		return response;
		
		}


	/**
	 * Connects or disconnects resolution items on one proposed change. It returns that proposed
	 * change with its current resolutions, each built from fetched data or given by bare id when
	 * not fetched, plus an error object when the report has errors.
	 */
	public static Datacollection updateResolutionItems(Context aContext, ServiceParameters aServiceParams) throws Exception {
		FoundationUtil.debug(" .. updateResolutionItems... ", aServiceParams.getStartTime());
        Datacollection responseReferentialItem = new Datacollection();
        List<Dataobject> resultDataobjectsReferentialItem = responseReferentialItem
                .getDataobjects();
        Datacollection responseNonIndexedItem = new Datacollection();
        List<Dataobject> nonIndexIdsList = responseNonIndexedItem
                .getDataobjects();
		
		Dataobject dataobject = (Dataobject) aServiceParams.getDatacollection().getDataobjects().get(0);
		
		// The parent id is the change action, and the input object itself identifies the proposed
		// change. A comma-separated parent id is rejected.
		String contextPId = dataobject.getParent().getId();
		
		
		
		String tenant = (String) aServiceParams.getServiceArgs().get("tenant");
		
		 if (contextPId.contains(","))
             throw new FoundationUserException(
                     EnoviaResourceBundle.getProperty(
                             aContext,"emxEnterpriseChangeMgtStringResource",
                             aContext.getLocale(),
                             "EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));

		FoundationUtil.debug(" .. Creating change Action factory instance... ", aServiceParams.getStartTime());
		IXChangeActionServices changeActionServiceFactory = XChangeActionFactory
                .CreateChangeActionFactory();
		FoundationUtil.debug(" .. Creating change Action factory instance... done", aServiceParams.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change Action object... ", aServiceParams.getStartTime());
		IXChgAction  changeAction = changeActionServiceFactory
                .retrieveChangeActionFromDb(aContext, contextPId);
		FoundationUtil.debug(" .. Retrieving change Action object... done", aServiceParams.getStartTime());
		
		IXProposedChangePointerFactory proposedChangePointerFactory = XChangeActionFactory.createProposedChangePointerFactory();
		IResourceFactory resourceHandlerFactory = ChangeCommonFactory.createResourceHandlerFactory();
		
		List<IXResolution.Builder> resolutionList = null;
		IECMReport report = null;
		
		Dataobject resolutionObject = new Dataobject();
		Dataobject proposedChangeObject  = dataobject;
		UpdateActions action = proposedChangeObject.getUpdateAction();
		String proposedPid = proposedChangeObject.getId();
		// The proposed change is found by its id and its "proposedOperation" element.
		String operation = (String) proposedChangeObject.getDataelements().get("proposedOperation");
		XSimpleProposedChangeKey key = new XSimpleProposedChangeKey(proposedPid,	XOperationType.translateFromString(operation));
		IXProposedChange proposedChange = changeAction.getProposedChange(aContext, key);
		
		// Resolution items come from related "resolution" of the same input object.
		List<Dataobject> resolutionsList =  (List<Dataobject>) proposedChangeObject.getRelateddata().get("resolution");
		resolutionList = new ArrayList<IXResolution.Builder>();
		
		 if (UpdateActions.DISCONNECT.equals(action))
		  {
			 // DISCONNECT removes one resolution per call. report holds the result of the last
			 // removal when the error check below runs.
			 for (Dataobject inputIds : resolutionsList) {
				 String strId = inputIds.getId();
				 String type = inputIds.getType();
                 List<String> listToRemove = new ArrayList<String>();
                 listToRemove.add(strId);
                XSimpleResolutionKey xSimpleResolutionKey = new XSimpleResolutionKey(
                                    listToRemove);
                             report = proposedChange.removeResourcePointer(
                                    aContext, xSimpleResolutionKey);
			 }
			 }
		  else if (UpdateActions.CONNECT.equals(action)) {
			  // CONNECT builds one resolution per item and adds them all in one call.
			  for (Dataobject inputIds : resolutionsList) {
				  String strId = inputIds.getId();
					String type = inputIds.getType();
					String service = inputIds.getService();
					
					IResourceHandler resourceHandler = resourceHandlerFactory.createResourceHandlerFromData(aContext,  
							strId, type, service, tenant);
					
					IXResolution.Builder resolutionBuilder = proposedChangePointerFactory.createResolutionBuilder();
					resolutionBuilder.addResourceHandler(aContext, resourceHandler);
					
					resolutionList.add(resolutionBuilder);

			  }
			  report = proposedChange.addResourcePointer(aContext, new ArrayList<>(resolutionList));
			 } 
		// report stays null when the update action is neither CONNECT nor DISCONNECT. Then no
		// error object is added, and the current resolutions are still returned.
		if (report != null && report.getErrorList().size() > 0) { 
			Dataobject errorData = ChangeModulariseCode.getErrorMessageDataObject(report);
			resultDataobjectsReferentialItem.add(errorData);
		 }
		 // The proposed change is read again after the update, so the listed resolutions reflect
		 // the stored state.
		 IXProposedChange proposedChange1 = changeAction.getProposedChange(aContext, key);
		 
		 List<String> urlStrings = new ArrayList<>();
		 List<IXResolution> connectedResolutionsList = proposedChange1.getConnectedResolutionsList(aContext);
		 // Maps each resolution URI to its resource handler, which supplies the source type and
		 // service below.
		 Map<String,IResourceHandler> anitaMap=new HashMap<>();
		 for(IXResolution iXResolution :connectedResolutionsList ){
			 List<IResourceHandler> resourceHandlerList = iXResolution.getResourceHandlerList();
			 String url = resourceHandlerList.get(0).getURI(); 
			 anitaMap.put(url,resourceHandlerList.get(0));
			 urlStrings.add(url);
		 }
		 if(urlStrings.size() > 0){
		List<String> proposedPredictaes = ChangeObjectUtils.getProposedPredictaes();
		// The fetch cache key is built from the change action id. Only the first handler URI of
		// each resolution is fetched.
		Map<String, Map<String, String>> fetchResult = ChangeObjectUtils.getFetchResult(aContext, tenant, "RESOLUTION_ITEM_FOR_"+contextPId, proposedPredictaes, urlStrings);
		for (String out : urlStrings) {
			boolean nonIndexedData = false;
			Dataobject data = null;
			Map<String, String> output = fetchResult.get(out);
			// Items missing from the fetch result are returned separately by id only
			if (output == null) {
				data = new Dataobject();
				data.setId(out);
				nonIndexedData = true;
			} else
				data = ChangeModulariseCode.modulariseCodeForInformationFiltering(
						output, out);
			DataelementMapAdapter.setDataelementValue(data, "sourceType", anitaMap.get(out)
					.getPointedElementType().name());
			data.setService(anitaMap.get(out).getService());
			if (nonIndexedData == true)
				nonIndexIdsList.add(data);
			else
				resultDataobjectsReferentialItem.add(data);

		}
	   }
		// Non-indexed resolutions are wrapped under "idsOfNonIndexedData" at index 0 of the
		// resolution list.
		if (!nonIndexIdsList.isEmpty()) {
        Dataobject relatedIdsData = new Dataobject();
        RelateddataMapAdapter.addRelatedData(relatedIdsData,"idsOfNonIndexedData",responseNonIndexedItem);
        resultDataobjectsReferentialItem.add(0,relatedIdsData);
		}
		Datacollection response = new Datacollection();
		Dataobject dataobjectresponse = new Dataobject();
		// The response object uses the input proposed id as its id. It adds the stored PID,
		// operation and status, and nests the resolutions under related "resolution".
		dataobjectresponse.setId(proposedPid);
		
		DataelementMapAdapter.setDataelementValue(dataobjectresponse, "proposedPID", proposedChange1.getPhysicalId());
		DataelementMapAdapter.setDataelementValue(dataobjectresponse, "proposedOperation", proposedChange1.getOperation(aContext).getOperationType().getName());
		DataelementMapAdapter.setDataelementValue(dataobjectresponse, "proposedStatus", proposedChange1.getProposedStatus(aContext).getName());
		
		RelateddataMapAdapter.addRelatedData(dataobjectresponse,"resolution",responseReferentialItem);	
		response.getDataobjects().add(dataobjectresponse);
		FoundationUtil.debug(" .. updateResolution... done", aServiceParams.getStartTime());
		
		return response;
		}
}
