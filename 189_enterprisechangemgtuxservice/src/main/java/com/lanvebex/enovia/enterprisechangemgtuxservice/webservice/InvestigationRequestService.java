/*
 * Static request handlers that read and change investigation requests and return Datacollection
 * objects whose Dataobjects carry data elements keyed by the string constants declared at the top.
 * Each handler takes the caller's Context and ServiceParameters, reads ids from the input data
 * objects or their parent, loads the request, disposition or change object through a factory, and
 * copies the needed values into new output objects. getUserInvestigationRequests runs a query and
 * hands each page to getInvestigationRequestPageData, and getMembersByRoles uses buildMemberMap
 * and buildMemberRolesMap to fill two maps keyed by physical id. No mutable state is shared
 * between calls, because every handler builds its own collections.
 */
package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;

import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changecommon.factory.ChangeCommonFactory;
import com.lanvebex.enovia.changecommon.interfaces.IChangeCommonServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMPerson;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroup;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.disposition.IXDisposition;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.lanvebex.enovia.factory.XInvestigationRequestFactory;
import com.lanvebex.enovia.modeler.IXInvestigationPeople;
import com.lanvebex.enovia.modeler.IXInvestigationRequest;
import com.lanvebex.enovia.pointer.IXInvestigationRequestPointerFactory;
import com.lanvebex.enovia.pointer.impactedby.IXImpactedBy;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainst;
import com.lanvebex.enovia.pointer.reportedagainst.IXReportedAgainstBuilder;
import com.lanvebex.enovia.pointer.reportedagainst.XReportedAgainstKey;
import com.lanvebex.enovia.pointer.resolvedby.IXResolvedByBuilder;
import com.lanvebex.enovia.query.IXBrowseInvestigationRequest;
import com.lanvebex.enovia.query.IXInvestigationQuery;
import com.lanvebex.enovia.query.IXInvestigationQueryParameters;
import com.lanvebex.enovia.query.clause.XInvestigationRequestRoles;
import com.lanvebex.enovia.query.clause.XInvestigationRequestSelectables;
import com.lanvebex.enovia.query.clause.XInvestigationRequestWhereDateClauses;
import com.lanvebex.enovia.service.IXInvestigationRequestUXFactory;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

/**
 * A RESTful Web Service for Investigation Request
 *
 */
public class InvestigationRequestService implements ServiceConstants{

	/**
	 * Suite name kept as a protected constant so that subclasses in the same service layer can
	 * refer to it.
	 */
	protected static final String REGISTERED_SUITE = "EnterpriseChangeMgt";	

	/**
	 * Data-element keys written into response Dataobjects. The client reads these exact strings,
	 * so changing a value changes the shape of every response that uses it.
	 */
	private static final String dlIcon = "icon";

	private static final String dlPreviewIcon = "previewicon";

	private static final String dlType = "type";

	/**
	 * Each NLS key below is filled with the same raw value as its plain counterpart in this class,
	 * for example typeNLS gets the same string as type.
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

	/**
	 * Key for the on-hold flag, which getInvestigationRequestInfo upper-cases before storing.
	 */
	private static final String dlEcmChangeOnHold = "ecm_change_on_hold";

	private static final String dlOriginator = "originator";

	private static final String dlTitle = "title";

	private static final String dlSeverity = "severity";

	private static final String dlSeverityNLS = "severityNLS";

	private static final String dlDueDate = "dueDate";

	private static final String dlEstimatedStartDate = "estimatedStartDate";

	private static final String dlStartDateActual = "startDateActual";

	private static final String dlCompletionDateActual = "completionDateActual";

	private static final String dlEstimatedEndDate = "estimatedEndDate";

	private static final String dlModified = "modified";

	private static final String dlOriginated = "originated";

	private static final String dlImpactAnalysis = "impactAnalysis";

	private static final String dlSixw = "sixw";

	private static final String dlField = "field";

	private static final String dlObject = "object";

	private static final String dlCount = "count";

	private static final String dlGlobalCount = "globalCount";

	private static final String dlEnoviaRefineId = "enoviaRefineId";

	/**
	 * Summary keys for paged queries; unlike the other keys they contain spaces and start with
	 * capitals, and clients must use them exactly as written.
	 */
	private static final String dlTotalPages = "Total Pages";

	private static final String dlCurrentPage = "Current Page";

	private static final String dlFacets = "Facets";

	private static final String dlChangeActions = "changeActions";

	private static final String dlChangeOrders = "changeOrders";

	private static final String dlApplicability = "applicability";

	private static final String dlRole = "role";

	private static final String dlList = "list";

	private static final String dlUser = "user";

	/**
	 * Role labels stored in member role lists. Case differs between them, so "Originator" and
	 * "Coordinator" are capitalised while the rest are lower case, and updateMembers compares
	 * incoming role names against the same spellings with case-sensitive equals.
	 */
	private static final String strRoleOwner = "owner";

	private static final String strRoleOriginator = "Originator";

	private static final String strRoleCoordinator = "Coordinator";

	private static final String strRoleApprover = "approver";

	private static final String strRoleReviewer = "reviewer";

	private static final String strRoleFollower = "follower";

	/**
	 * The assignee role is exposed to clients under the label contributor, which is also the role
	 * name updateMembers accepts for assignee changes.
	 */
	private static final String strRoleAssignee = "contributor";

	private static final String strRoleRouteReviewer = "routeReviewer";

	private static final String strRoleTemplateReviewer = "templateReviewer";

	/**
	 * Keys for member details. They are used both as data-element names in responses and as keys
	 * of the per-member detail maps built in updateMembers and buildMemberMap.
	 */
	private static final String dlUserId = "userid";

	private static final String dlRoles = "roles";

	private static final String dlGroupURI = "groupURI";

	/**
	 * Name of the JPO argument that holds the lifecycle action, and the three action values
	 * processInvestigationRequestAction accepts; the match is case-sensitive.
	 */
	private static final String strAction = "action";

	private static final String strHold = "hold";

	private static final String strResume = "resume";

	private static final String strCancel = "cancel";

	/**
	 * Data-element key holding the reason that processInvestigationRequestAction requires before
	 * any hold, resume or cancel.
	 */
	private static final String reasonField = "reason";

	/**
	 * Get Change Information based on input change object ids.
	 * 
	 * Usage:
	 * 
	 * JSON Input data:
	 * {"dataobjects":[{"id":"id1"},{"id":"id2"}, ...]}
	 * 
	 * @param context
	 * @param parms
	 * @return
	 * @throws Exception
	 */
	public static Datacollection getInvestigationRequestInfo(Context context, ServiceParameters parms) throws Exception
	{
		// Collects the input ids, fetches one id card per change through the change common
		// services, and turns each returned card into a Dataobject before applying the requested
		// formats to the whole collection.
		FoundationUtil.debug(" .. getInvestigationRequestInfo...", parms.getStartTime());
		Datacollection dc = new Datacollection();
		List<Dataobject> results = dc.getDataobjects();

		List selectList = parms.getSelects();

		Datacollection dcInput = parms.getDatacollection();
		// Ids are taken in input order; an empty input list yields an empty id list and an empty
		// response.
		List<String> changeIDList = new ArrayList<String>();
		List<Dataobject> changeDOinputList= dcInput.getDataobjects();
		
		for ( int i=0; i < changeDOinputList.size(); i++ )
		{
			changeIDList.add(changeDOinputList.get(i).getId());
		}
		
		String mapKey = null;
		// Pattern used to parse the date selectables returned in the id card; a non-empty value
		// that does not match makes parse throw ParseException and fails the whole request.
		DateFormat  inDateFormatter = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z"); 
		
     	// EnumSet.allOf already holds every ChangeIdCardENUM constant, so the add calls that
     	// follow leave the set as it is and simply name the selectables the loop below reads.
     	EnumSet<IChangeCommonServices.ChangeIdCardENUM>
    	changeIdCardEnums = EnumSet.allOf(IChangeCommonServices.ChangeIdCardENUM.class);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.NAMESELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.TYPESELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.SEVERITYSELECTABLE);

    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.PROJECTSELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.POLICYSELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.OWNERSELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.ORIGINATORSELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.ORIGINATEDSELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.ORGANIZATIONSELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.ONHOLDSELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.MODIFIEDSELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.DUEDATESELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.DESCRIPTIONSELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.CURRENTSELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.COTITLESELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.ISTYPECHANGEREQUESTSELECTABLE);
    	changeIdCardEnums.add(IChangeCommonServices.ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE);

    	FoundationUtil.debug(" .. Creating change common factory instance... ", parms.getStartTime());
        IChangeCommonServices  changeService = ChangeCommonFactory.createChangeCommonServiceFactory();
    	FoundationUtil.debug(" .. Creating change common factory instance... done", parms.getStartTime());
        Map changeIdMap = changeService.getChangeIdCard(context,changeIDList,null);
    	FoundationUtil.debug(" .. Retrieving id card details for change common... ", parms.getStartTime());
        // The returned map is keyed by change id with a BusinessObjectWithSelect per change;
        // values are read back by the enum constant's toString name.
        changeIdMap = changeService.getChangeIdCard(context, changeIDList ,changeIdCardEnums);
    	FoundationUtil.debug(" .. Retrieving id card details for change common... done", parms.getStartTime());


    	FoundationUtil.debug(" .. Preparing for response json... ", parms.getStartTime());        
        // One Dataobject is built per key of the id card map, so the output follows the map's key
        // iteration rather than the order of the input ids.
        for (Object changeID : changeIdMap.keySet()){

        	BusinessObjectWithSelect boWithSel =  (BusinessObjectWithSelect)changeIdMap.get(changeID);

        	// Type and the is-change-request flag are read once up front because type is also set
        	// as the Dataobject type and the flag goes under a literal key further down.
        	String type = boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.TYPESELECTABLE.toString());        	
        	String isTypeChangeRequest = boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.ISTYPECHANGEREQUESTSELECTABLE.toString());
        	Dataobject doCR = new Dataobject();
        	doCR.setId((String) changeID);
        	doCR.setType(type);
        	// The plain and NLS keys receive the same raw selectable value; the same pairing is
        	// used for policy, owner, coordinator, current and severity.
        	mapKey = dlType;
        	DataelementMapAdapter.setDataelementValue(doCR,
        			mapKey, 
        			boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.TYPESELECTABLE.toString()));
			mapKey = dlTypeNLS;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.TYPESELECTABLE.toString()));
			mapKey = dlName;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.NAMESELECTABLE.toString())); 
			mapKey = dlPolicy;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.POLICYSELECTABLE.toString()));
			mapKey = dlPolicyNLS;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.POLICYSELECTABLE.toString()));
			mapKey = dlOwner;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.OWNERSELECTABLE.toString()));
			// The owner full name key is filled from the owner selectable itself, so it carries
			// the same value as owner; the coordinator full name follows the same rule.
			mapKey = dlOwnerFullName;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.OWNERSELECTABLE.toString()));
			mapKey = dlCoordinator;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
			mapKey = dlCoordinatorFullName;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
			mapKey = dlDescription;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
					boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));
			mapKey = dlCurrent;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
					boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
			mapKey = dlCurrentNLS;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
					boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.CURRENTSELECTABLE.toString()));   
			mapKey = dlProject;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
					boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
			mapKey = dlOrganization;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
					boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
			// toUpperCase is applied directly to the selectable result, so a value such as true is
			// stored as TRUE, and a null returned by getSelectData would raise
			// NullPointerException here.
			mapKey = dlEcmChangeOnHold;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.ONHOLDSELECTABLE.toString()).toUpperCase());
			// Stored under a literal key rather than one of the constants, with the raw flag
			// string from the id card.
			mapKey = "isChangeRequest";
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
					isTypeChangeRequest);		
			mapKey = dlOriginator;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));			
			mapKey = dlTitle;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.COTITLESELECTABLE.toString()));
			mapKey = dlSeverity;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
			mapKey = dlSeverityNLS;
			DataelementMapAdapter.setDataelementValue(doCR,
					mapKey, 
                    boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
			// Dates are parsed with the id card pattern and reformatted for the user through
			// DateFormatUtil with the request context; a null or empty value is stored as an empty
			// string so the key is always present.
			mapKey = dlDueDate;
            String dueDate = boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.DUEDATESELECTABLE.toString());
			if(!ChangeObjectUtils.isNullOrEmpty(dueDate)){
            	Date date = inDateFormatter.parse(dueDate);
            	String strDate = DateFormatUtil.formatDate(context, date);
				DataelementMapAdapter.setDataelementValue(doCR,
						mapKey, 
						strDate);			
			}
			else{
				DataelementMapAdapter.setDataelementValue(doCR,
						mapKey, 
	                    "");			
			}            	
   
            // Same parse-and-reformat rule as the due date, applied to the modified date.
            String modified = boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.MODIFIEDSELECTABLE.toString());
            mapKey = dlModified;
			if(!ChangeObjectUtils.isNullOrEmpty(modified)){
				Date date = inDateFormatter.parse(modified);
				String strDate = DateFormatUtil.formatDate(context, date);
				DataelementMapAdapter.setDataelementValue(doCR,
						mapKey, 
						strDate);
              }
              else{
            	  DataelementMapAdapter.setDataelementValue(doCR,
						mapKey, 
						"");			
              }                        
            // Same parse-and-reformat rule again, applied to the originated date.
            String originated = boWithSel.getSelectData(IChangeCommonServices.ChangeIdCardENUM.ORIGINATEDSELECTABLE.toString());
            mapKey = dlOriginated;
              if(!ChangeObjectUtils.isNullOrEmpty(originated)){
                  Date origindate = inDateFormatter.parse(originated);
              	  String originatedString = DateFormatUtil.formatDate(context, origindate);
            	  DataelementMapAdapter.setDataelementValue(doCR,
						mapKey, 
						originatedString);
              }
              else{
  				DataelementMapAdapter.setDataelementValue(doCR,
						mapKey, 
						"");			
              }
                
             results.add(doCR);
        }
    	FoundationUtil.debug(" .. Preparing for response json... done", parms.getStartTime());        
        FoundationUtil.debug(" .. Processing formats... ", parms.getStartTime());        
        // Formats for the requested selects are applied once to the finished collection, after
        // every object has been added.
        FormatUtil.processFormats(context, dc, selectList);
        FoundationUtil.debug(" .. Processing formats... done", parms.getStartTime());        

        FoundationUtil.debug(" .. getInvestigationRequestInfo... done", parms.getStartTime());
		return dc;
	}
	
	/**
	 * Get the investigation requests of the context user.
	 * 
	 * Service arguments:
	 * lastIndexedTime - modified-after timestamp in seconds (real-time query only)
	 * indexed         - false to query in real time instead of the index
	 * pageSize        - number of results per page
	 * page            - page to return, all pages if not given
	 * 
	 * @param context
	 * @param parms
	 * @return
	 * @throws Exception
	 */
	public static Datacollection getUserInvestigationRequests(Context context, ServiceParameters parms) throws Exception
	{

		// Reads paging and mode arguments, builds index or real-time query parameters, runs the
		// query, writes a page summary, then converts either one requested page or every page into
		// Dataobjects.
		FoundationUtil.debug(" .. getUserInvestigationRequests...", parms.getStartTime());
		
		List selectList = parms.getSelects();

		ArgMap arguments         = parms.getServiceArgs();

		// The timestamp arrives in seconds and is multiplied by 1000 to give milliseconds, so 120
		// becomes 120000; a missing or non-numeric value leaves 0 because the exception is
		// swallowed.
		String timeStamp = (String) arguments.get("lastIndexedTime");
		long   longTimeStamp = 0;
		try{
			longTimeStamp = new Long(timeStamp)*1000;
		}catch(Exception e){}

		
		// Only the text false, in any case, switches to real-time querying; any other non-empty
		// value and an absent value keep the index lookup.
		String strIndexed = (String)arguments.get("indexed");
		boolean lookIntoIndex = true;
		if(UIUtil.isNotNullAndNotEmpty(strIndexed)){
			lookIntoIndex = strIndexed.equalsIgnoreCase("false") ? false : true;
		}

		//TODO: Not implemented
		String strActive = (String)arguments.get("active");
		// Parsed with the same rule as indexed: only false, ignoring case, turns the flag off.
		boolean active = true;
		if(UIUtil.isNotNullAndNotEmpty(strActive)){
			active = strActive.equalsIgnoreCase("false") ? false : true ;
		}
		
		//TODO: Not implemented
		String strFacets = (String)arguments.get("facets");
		// Parsed with the same rule as indexed: only false, ignoring case, turns the flag off.
		boolean facets = true;
		if(UIUtil.isNotNullAndNotEmpty(strFacets)){
			facets = strFacets.equalsIgnoreCase("false") ? false : true;
		}

		// Parsed as a short, so a missing value, text, or a number above 32767 leaves 0, and with
		// 0 setPageSize is never called below.
		String strPageSize = (String)arguments.get("pageSize");
		short pageSize = 0;
		try{
			pageSize = new Short(strPageSize);
		}catch(Exception e){}

		// Page numbers are 1-based; a missing or non-numeric value leaves 0, which means every
		// page is returned.
		String strPage = (String)arguments.get("page");
		int pageNumber = 0;
		try{
			pageNumber = new Integer(strPage);
		}catch(Exception e){}
		
		// Facets are included only for index lookups and only when the $include argument is
		// absent, empty, or does not contain the exclusion token; a real-time query always gets
		// false.
		String includeUXFacets = (String)arguments.get("$include");
		boolean includeFacets = false;
		if(UIUtil.isNullOrEmpty(includeUXFacets) || !includeUXFacets.contains("!Ds6wTagFacet")) {
			if(lookIntoIndex) {
				includeFacets = true;
			}
		}

		Datacollection dc = new Datacollection();
		List<Dataobject> results = dc.getDataobjects();

		FoundationUtil.debug(" .. Creating investigation request factory instance... ", parms.getStartTime());
		IXInvestigationRequestUXFactory requestFactory = XInvestigationRequestFactory.createInvestigationRequestUXFactory();
		FoundationUtil.debug(" .. Creating investigation request factory instance... done", parms.getStartTime());

		FoundationUtil.debug(" .. Instantiate a IXInvestigationQueryParameters object... ", parms.getStartTime());
		FoundationUtil.debug(" .. Instantiate a IXInvestigationQueryParameters object... done", parms.getStartTime());

		FoundationUtil.debug(" .. Parameterize query... ", parms.getStartTime());
		IXInvestigationQueryParameters params = null;
		
		//Select the respective query execution service.
		if(lookIntoIndex){
			params = requestFactory.buildQueryIndexParameters();
		}
		else{
			params = requestFactory.buildQueryRealTimeParameters();
		}

		//Adding additional attributes =>completionDateActual,startDateActual, dueDate, estimatedEndDate, estimatedStartDate,
		System.out.println("Adding IR additonal selectables");
		// Five extra date selectables are requested so that getInvestigationRequestPageData can
		// read them back through getAdditionalSelectableAsList.
		EnumSet<XInvestigationRequestSelectables> additionSelectSet = EnumSet.of(XInvestigationRequestSelectables.ACTUAL_COMPLETION_DATE, XInvestigationRequestSelectables.ACTUAL_START_DATE, XInvestigationRequestSelectables.DUE_COMPLETION_DATE, XInvestigationRequestSelectables.ESTIMATED_COMPLETION_DATE, XInvestigationRequestSelectables.ESTIMATED_START_DATE);
		params.addSelectable(additionSelectSet);
		System.out.println("Adding IR additonal selectables finish");
		
		//The modified-after criteria is only added for real-time query execution.
		if(!lookIntoIndex && longTimeStamp > 0){
			params.addWhereDateClause(XInvestigationRequestWhereDateClauses.MODIFIEDAFTER, new Date(longTimeStamp));
		}

		// The four roles are added to the parameters before the query runs; owner, coordinator,
		// follower and assignee are all included.
		params.addRole(XInvestigationRequestRoles.OWNER);
		params.addRole(XInvestigationRequestRoles.COORDINATOR);
		params.addRole(XInvestigationRequestRoles.FOLLOWER);
		params.addRole(XInvestigationRequestRoles.ASSIGNEE);

		if(pageSize > 0){
			params.setPageSize(pageSize);
		}

		FoundationUtil.debug(" .. Parameterize query... done", parms.getStartTime());

		FoundationUtil.debug(" .. Query investigation requests... ", parms.getStartTime());
		IXInvestigationQuery query = params.query(context);
		FoundationUtil.debug(" .. Query investigation requests... done", parms.getStartTime());

		// Total Pages is always written; Current Page is written only when a page was requested
		// and does not exceed the page count, so with 3 pages a request for page 5 gets only the
		// total.
		int numPages = query.getNumberOfPages();

		Dataobject summary = new Dataobject();
		DataelementMapAdapter.setDataelementValue(summary, dlTotalPages, Integer.toString(numPages));

		if(pageNumber != 0){
			if(pageNumber <= numPages)
				DataelementMapAdapter.setDataelementValue(summary, dlCurrentPage, Integer.toString(pageNumber));
		}
		dc.setSummary(summary);

		// Unpack the Query object into a jaxb Datacollection object.
		FoundationUtil.debug(" .. Preparing for response json... ", parms.getStartTime());
		// A requested page in range is converted on its own; a negative page also passes this test
		// and is handed to getPage unchanged.
		if(pageNumber != 0 && pageNumber <= numPages){
			List<? extends IXBrowseInvestigationRequest> listCR = query.getPage(pageNumber);
			Datacollection dc_temp = getInvestigationRequestPageData(context,listCR,includeFacets);
			results.addAll(dc_temp.getDataobjects());
		}
		else{
			// Page 0 walks pages 1 through numPages; a page above numPages falls through both
			// branches and returns no objects, only the summary.
			if(pageNumber == 0){//Execute for all pages.
				for(int i = 1; i <= numPages; i++  ){
					List<? extends IXBrowseInvestigationRequest> listCR = query.getPage(i);
					Datacollection dc_temp = getInvestigationRequestPageData(context,listCR,includeFacets);
					results.addAll(dc_temp.getDataobjects());
				}
			}
		}
		FoundationUtil.debug(" .. Preparing for response json... done", parms.getStartTime());

		FoundationUtil.debug(" .. Processing formats... ", parms.getStartTime());        
		// Formats are applied after all pages have been merged into the single result list.
		FormatUtil.processFormats(context, dc, selectList);
		FoundationUtil.debug(" .. Processing formats... done", parms.getStartTime());

		FoundationUtil.debug(" .. getUserInvestigationRequests... done", parms.getStartTime());

		return dc;
	}


	/**
	 * Method to set the data page data to the data collection object.
	 * 
	 * @param context
	 * @param listCR
	 * @param includeFacets
	 * @return
	 * @throws Exception
	 */
	private static Datacollection getInvestigationRequestPageData(
		  Context context,
		  List<? extends IXBrowseInvestigationRequest> listCR,
		  boolean includeFacets
	) throws Exception{

		// Each call builds its own collection for one page; the caller copies the objects into the
		// response and drops this container.
		Datacollection dc = new Datacollection();
		List<Dataobject> results = dc.getDataobjects();

		String mapKey = null;

		Iterator<? extends IXBrowseInvestigationRequest > it = listCR.iterator();
		while (it.hasNext()) {
			// Make a data object.
			IXBrowseInvestigationRequest cr = it.next();
			Dataobject doIR  = new Dataobject();

			String objId = null;
			String type = null;	
			String name = null;	
			String policy = null;	
			String owner = null;	
			String coordinator = null;	
			String desc = null;	
			String state = null;
			String project = null;	
			String org = null;	
			String originator = null;	
			String title = null;
			String severity = null;	
			Date modified = null;	
			Date originated = null;	
			String icon = null;	
			String previewIcon = null;

	        // Id and type are read before the existence check because the check needs the physical
	        // id.
	        objId = cr.getPhysicalId();
	        type = cr.getType();
			doIR.setId(objId);
			doIR.setType(type);
			
			// Skip objects found in the index that no longer exist
			if(!new BusinessObject(objId).exists(context)){
				continue;
			}
			
			// As in the id card path, the NLS keys receive the same raw values as their plain
			// keys.
			mapKey = dlType;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					type);

			mapKey = dlTypeNLS;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					type);

			name = cr.getName();
			mapKey = dlName;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					name);

			policy = cr.getPolicy();
			mapKey = dlPolicy;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					policy);

			mapKey = dlPolicyNLS;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					policy);

			owner = cr.getOwner();
			mapKey = dlOwner;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					owner);

			mapKey = dlOwnerFullName;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					owner);

			coordinator = cr.getCoordinator();
			mapKey = dlCoordinator;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					coordinator);

			mapKey = dlCoordinatorFullName;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					coordinator);

			desc = cr.getDescription();
			mapKey = dlDescription;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					desc);

			state = cr.getCurrent();
			mapKey = dlCurrent;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					state);

			mapKey = dlCurrentNLS;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					state);

			project = cr.getProject();
			mapKey = dlProject;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					project);

			org = cr.getOrganization();
			mapKey = dlOrganization;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					org);

			originator = cr.getOriginator();
			mapKey = dlOriginator;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					originator);

			title = cr.getTitle();
			mapKey = dlTitle;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					title);

			severity = cr.getSeverity();
			mapKey = dlSeverity;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					severity);

			mapKey = dlSeverityNLS;
			DataelementMapAdapter.setDataelementValue(doIR,
					mapKey, 
					severity);

			// Dates from the browse object are already Date values, so they are only formatted for
			// the user; null is stored as an empty string.
			modified = cr.getModifiedDate();
			mapKey = dlModified;
			if(modified !=null ){
				String modifiedDate = DateFormatUtil.formatDate(context, modified);
				DataelementMapAdapter.setDataelementValue(doIR,
						mapKey, 
						modifiedDate);

			}
			else{
				DataelementMapAdapter.setDataelementValue(doIR,
						mapKey, 
				"");   
			}

			originated= cr.getOriginatedDate();
			mapKey = dlOriginated;
			if (originated != null)	{
				String originatedDate = DateFormatUtil.formatDate(context, originated);
				DataelementMapAdapter.setDataelementValue(doIR,
						mapKey, 
						originatedDate);	
			}
			else{
				DataelementMapAdapter.setDataelementValue(doIR,
						mapKey, 
						"");
			}

            // Icon and preview values are stored as the browse object returns them, with no base
            // URL added.
            icon = cr.getTypeIconUrl();
            DataelementMapAdapter.setDataelementValue(doIR,
            		dlIcon, 
            		icon);

            previewIcon = cr.getPreviewUrl();
            DataelementMapAdapter.setDataelementValue(doIR,
            		dlPreviewIcon, 
            		previewIcon);

           	// Only the first value of each additional selectable is used, and it is stored raw
           	// without date formatting; when the list is empty the key is left out entirely, unlike
           	// the modified and originated keys, which fall back to an empty string.
           	Iterable<String> actualCompletionDateList = cr.getAdditionalSelectableAsList(XInvestigationRequestSelectables.ACTUAL_COMPLETION_DATE);
    		Iterator<String> actualCompletionDateIter = actualCompletionDateList.iterator();
    		if (actualCompletionDateIter.hasNext()) {
    			String value = actualCompletionDateIter.next();
    			mapKey = dlCompletionDateActual;
                DataelementMapAdapter.setDataelementValue(doIR,
                		mapKey, 
                		value);
    		}    		
    		
        	Iterable<String> actualStartDateList = cr.getAdditionalSelectableAsList(XInvestigationRequestSelectables.ACTUAL_START_DATE);
    		Iterator<String> actualStartDateIter = actualStartDateList.iterator();
    		if (actualStartDateIter.hasNext()) {
    			String value = actualStartDateIter.next();
    			mapKey = dlStartDateActual;
                DataelementMapAdapter.setDataelementValue(doIR,
                		mapKey, 
                		value);
    		}    		

        	// The due completion date is exposed under dueDate and the estimated completion date
        	// under estimatedEndDate.
        	Iterable<String> dueDateList = cr.getAdditionalSelectableAsList(XInvestigationRequestSelectables.DUE_COMPLETION_DATE);
    		Iterator<String> dueDateIter = dueDateList.iterator();
    		if (dueDateIter.hasNext()) {
    			String value = dueDateIter.next();
    			mapKey = dlDueDate;
                DataelementMapAdapter.setDataelementValue(doIR,
                		mapKey, 
                		value);
    		}    		

        	Iterable<String> estimatedCompletionDateList = cr.getAdditionalSelectableAsList(XInvestigationRequestSelectables.ESTIMATED_COMPLETION_DATE);
    		Iterator<String> estimatedCompletionDateIter = estimatedCompletionDateList.iterator();
    		if (estimatedCompletionDateIter.hasNext()) {
    			String value = estimatedCompletionDateIter.next();
    			mapKey = dlEstimatedEndDate;
                DataelementMapAdapter.setDataelementValue(doIR,
                		mapKey, 
                		value);
    		}    		
    		
        	Iterable<String> estimatedStartDateList = cr.getAdditionalSelectableAsList(XInvestigationRequestSelectables.ESTIMATED_START_DATE);
    		Iterator<String> estimatedStartDateIter = estimatedStartDateList.iterator();
    		if (estimatedStartDateIter.hasNext()) {
    			String value = estimatedStartDateIter.next();
    			mapKey = dlEstimatedStartDate;
                DataelementMapAdapter.setDataelementValue(doIR,
                		mapKey, 
                		value);
    		}    		

            results.add(doIR);

		}
       return dc;
	}


	/**
	 * Gets the investigation request access bits.
	 *
	 * @param context        the context
	 * @param serviceParams the service params
	 * @return the investigation request access bits
	 * @throws Exception the exception
	 */
	public static Datacollection getInvestigationRequestAccessBits(Context context, ServiceParameters serviceParams) throws Exception{
		// Accepts exactly one input object, loads it as an investigation request, and returns its
		// access map as one Dataobject with a data element per access key.
		FoundationUtil.debug(" .. getInvestigationRequestAccessBits...", serviceParams.getStartTime());
		Datacollection dcInput = serviceParams.getDatacollection();
		List<Dataobject> dataobjects = dcInput.getDataobjects();		
		// Zero objects and more than one object both end in the localized multiple-objects error.
		if(dataobjects.size() == 1){
			Datacollection datacollectionOutput = new Datacollection();
			List<Dataobject> results = datacollectionOutput.getDataobjects();
			Dataobject dataobject = dataobjects.get(0);
			String id = dataobject.getId();
			FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParams.getStartTime());		
			IXInvestigationRequestUXFactory factory = XInvestigationRequestFactory.createInvestigationRequestUXFactory();
			FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParams.getStartTime());			 
			FoundationUtil.debug(" .. Retrieving change request object... ", serviceParams.getStartTime());
			IXInvestigationRequest investigationRequest = factory.loadExistingInvestigationRequest(context,id);
			FoundationUtil.debug(" .. Retrieving change request object... done", serviceParams.getStartTime());
			FoundationUtil.debug(" .. Retrieving change request access map... ", serviceParams.getStartTime());
			// Each access entry becomes a data element holding true or false as text; a null
			// Boolean value in the map would make toString throw.
			Map<String,Boolean> accessMap = investigationRequest.getAccessMap(context);
			FoundationUtil.debug(" .. Retrieving change request access map... done", serviceParams.getStartTime());
			Dataobject dataobject2 = new Dataobject();
			dataobject2.setId(id);
			// Type and cestamp are copied from the input object so that the client can match the
			// response to what it sent.
			dataobject2.setType(dataobject.getType());
			dataobject2.setCestamp(dataobject.getCestamp());
			for(String key: accessMap.keySet()){
				DataelementMapAdapter.setDataelementValue(dataobject2, key, accessMap.get(key).toString());
			}       
			results.add(dataobject2);
			FoundationUtil.debug(" .. getInvestigationRequestAccessBits... done", serviceParams.getStartTime());
			return datacollectionOutput;
		}else{
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource", context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
	}	
	
	
	/**
	 * Loads the request named by the first input object, maps each disposition to the item it
	 * impacts, fetches indexed details for every reported-against item, and returns indexed items
	 * plus a wrapper for items the index did not return.
	 */
	public static Datacollections getAffectedItems(Context context, ServiceParameters serviceParams) throws Exception
	{
		
		Datacollections dcOutputs = new Datacollections();
		
		// Find out what id the client is asking for
		Datacollection dcInput = serviceParams.getDatacollection();
	    
		ArgMap arguments = serviceParams.getServiceArgs();
		// The tenant argument is passed to the index fetch below.
		String tenant = (String) arguments.get("tenant");
		
		// Prepare an output datacollection
	    Datacollection dcOutput = new Datacollection();
	    List<Dataobject> affectedItems = dcOutput.getDataobjects();		
		
	    
	    FoundationUtil.debug(" .. Creating Investigation request factory instance... ", serviceParams.getStartTime());
		IXInvestigationRequestUXFactory factory = XInvestigationRequestFactory.createInvestigationRequestUXFactory();
		FoundationUtil.debug(" .. Creating Investigation request factory instance... done", serviceParams.getStartTime());
		
		/* Retrieve the Investigation request object. */
		List<Dataobject> investigationRequestList = dcInput.getDataobjects();
		
		// Only the first input object is read; an empty input list makes get(0) throw
		// IndexOutOfBoundsException.
		String userRequestedId = investigationRequestList.get(0).getId();		
		FoundationUtil.debug(" .. Retrieving Investigation request object... ", serviceParams.getStartTime());
		IXInvestigationRequest investigationRequest = factory.loadExistingInvestigationRequest(context,userRequestedId);
		FoundationUtil.debug(" .. Retrieving Investigation request object... done", serviceParams.getStartTime());

		
		/* Retrieve the reported-against items. */		
		List<? extends IXReportedAgainst> investigationRequestAffectedItemIdList = investigationRequest.getReportedAgainstList(context);		
		int investigationRequestAffectedItemIDSListSize = investigationRequestAffectedItemIdList.size();	    
    
        // Map each impacted item URI to its disposition details
				
		    Map<String,HashMap<String, String>> impactListMap = new HashMap<String,HashMap<String, String>>();
			// Builds a map from impacted item URI to that disposition's details, so the item loop
			// below can attach disposition data by URI.
			List<? extends IXDisposition> ixImpactedList = investigationRequest.getDispositionList(context);
			int ixImpactedListSize = ixImpactedList.size();
					    
		    for(int k=0 ; k<ixImpactedListSize ;k++)
		    {	
		    	String impactByList=null;
		    	String dispositionId = null;
		    	String dispositionName = null;
		    	String dispositionCurrentState = null;
		    	String dispositionPolicy = null;
		    	String resolvedById=null;
		    	String resolvedByName=null;
						    	
				// Each disposition is keyed by the URI of its first impacted-by pointer; a
				// disposition with no impacted-by entry makes get(0) throw, and two dispositions
				// on the same URI leave only the later one in the map.
				impactByList = ixImpactedList.get(k).getImpactedByList(context).get(0).getPointedResource().getURI();
				dispositionId = ixImpactedList.get(k).getPhysicalId();
				dispositionName =ixImpactedList.get(k).getName();
				dispositionCurrentState= ixImpactedList.get(k).getCurrent();				
				dispositionPolicy =ixImpactedList.get(k).getPolicy();
								
				HashMap<String, String> dispositionInfo = new HashMap<String, String>();
    			// Only the first resolved-by pointer is used; its change action is loaded from the
    			// database just to read its name.
    			if(ixImpactedList.get(k).getResolvedByList(context).size() > 0){
	    			resolvedById = ixImpactedList.get(k).getResolvedByList(context).get(0).getPointedResource().getAsBusinessObjectHandler().getURI();
	    			resolvedByName = XChangeActionFactory.CreateChangeActionFactory().retrieveChangeActionFromDb(context, resolvedById).getName();    										
	    		}
							
		    	// These map keys become data-element names on the related data attached below, so
		    	// clients read them exactly as spelled here.
		    	dispositionInfo.put("dispostionId",dispositionId);
		    	dispositionInfo.put("dispositionName",dispositionName);
		    	dispositionInfo.put("dispositionCurrentState",dispositionCurrentState);
		    	dispositionInfo.put("dispositionPolicy",dispositionPolicy);    	
	    		// Resolved-by keys are added only when the disposition has a resolved-by pointer,
	    		// so clients must treat them as optional.
	    		if(resolvedById != null){
	    			dispositionInfo.put("resolvedById",resolvedById);
	    			dispositionInfo.put("resolvedByName",resolvedByName);	    			
		    	}
	    		impactListMap.put(impactByList,dispositionInfo);
			}
			
			System.out.println("The map is like this"+impactListMap);
			  	    
			System.out.println(" ");
			List<String> investigationRequestAffectedItemIDSList = new ArrayList<String>();

			// A set of URIs is passed to the fetch so each item is requested once; when the set is
			// empty no fetch runs and the output has no items.
			Set<String> affectedItems3dPassport = new HashSet<String>();
			for(int i=0; i<investigationRequestAffectedItemIDSListSize; i++){
		    	IXReportedAgainst pointedResource = investigationRequestAffectedItemIdList.get(i);
				affectedItems3dPassport.add(pointedResource.getPointedResource().getURI());
		    }
			Datacollection nonIndexedData = new Datacollection();
    		List<Dataobject> nonIndexedDataList = nonIndexedData.getDataobjects();
			if(affectedItems3dPassport.size() > 0){
	
      	    // The fetch result is keyed by URI; a URI missing from it is treated as an item the
      	    // index did not return.
      	    Map<String,Map<String,Object>> affected3dPassportResult = ChangeObjectUtils.getFetchResult(context, tenant,  "AffectedItems", ChangeObjectUtils.getAffectedItemsPredictaes(), affectedItems3dPassport);
      	    // The loop walks the reported-against list rather than the set, so a URI listed twice
      	    // yields two output objects.
      	    for(int i=0; i<investigationRequestAffectedItemIDSListSize; i++){
    	    	boolean isItemNotERP = false;
	    		Dataobject affectedItemData = new Dataobject();
	    		Dataobject affectedItemRelData = new Dataobject();
		    	IXReportedAgainst pointedResource = investigationRequestAffectedItemIdList.get(i);
		    	String pointedID = pointedResource.getPointedResource().getURI();
		    	Map<String,Object> attrMap = affected3dPassportResult.get(pointedID);
		    	// Items with no fetch result get a bare object carrying only the id and are routed
		    	// to the non-indexed list.
		    	if(attrMap == null){
		    		affectedItemData.setId(pointedID);
		    		isItemNotERP = true;
		    	}
		    	else{
			    	affectedItemData = ChangeModulariseCode.modulariseCodeForInformationFiltering(attrMap, pointedID);
		    	}
		    	
		    	// sourceType and service come from the pointer itself and are set for indexed and
		    	// non-indexed items alike.
		    	DataelementMapAdapter.setDataelementValue(affectedItemData, "sourceType", pointedResource.getPointedResource().getPointedElementType().name());
		    	affectedItemData.setService(pointedResource.getPointedResource().getService());
		    	
		    	
		    	String impactAnalysis = null;
		    	String impactAnalysisId = null;
		    	// Disposition details, when present for this URI, become one related-data object
		    	// whose data elements are the map entries.
		    	if(impactListMap.containsKey(pointedResource.getPointedResource().getURI())){
				    for(Map.Entry<String, String> dispositionMap : impactListMap.get(pointedResource.getPointedResource().getURI()).entrySet()){
				    	
				    	impactAnalysis = dispositionMap.getKey();
				    	impactAnalysisId = dispositionMap.getValue();
				    	DataelementMapAdapter.setDataelementValue(affectedItemRelData,impactAnalysis,impactAnalysisId);
				    }
		    				    	
		    			RelateddataMapAdapter.addRelatedData(affectedItemData, "DispositionInformation", affectedItemRelData);
	    			}
		    	if(isItemNotERP){
		    		nonIndexedDataList.add(affectedItemData);
		    	}
		    	else{
		    		affectedItems.add(affectedItemData);
		    	}
      	    }
      	    }
			// All non-indexed items are wrapped in a single related-data object inserted at index
			// 0, ahead of the indexed items.
			if(nonIndexedDataList.size() > 0){
				Dataobject nonIndexedRelatedData = new Dataobject();
				RelateddataMapAdapter.addRelatedData(nonIndexedRelatedData, "non3DSpaceNonIndexedData", nonIndexedData);
				affectedItems.add(0,nonIndexedRelatedData);
			}
	    // The result is a Datacollections holding exactly one collection.
	    dcOutputs.getDatacollections().add(dcOutput);
	    return dcOutputs;
	}
	
	/**
	 * Updates Affected Items of an Investigation Request
	 *
	 * @param context        the context
	 * @param serviceParams the service params
	 * @return the updated affected items
	 * @throws Exception the exception
	 */
	
	public static Datacollection updateAffectedItems(Context context, ServiceParameters serviceParams) throws Exception
	{
		// Reads the batch action from the first input object, then removes or adds
		// reported-against pointers on the parent request, and returns error details plus the data
		// for items that were added.
		FoundationUtil.debug(" .. updateAffectedItems... ", serviceParams.getStartTime());
		ArgMap arguments = serviceParams.getServiceArgs();
		String tenant = (String) arguments.get("tenant");
		Datacollection dcInput = serviceParams.getDatacollection();
		List<Dataobject> dataobjectList = dcInput.getDataobjects();		
				
		Datacollection dcOutput = new Datacollection();
	    List<Dataobject> affectedItemsData = dcOutput.getDataobjects();
	    
		//get Investigation Request Object Id
	    String investigationRequestId = dataobjectList.get(0).getParent().getId();
	  		
		//Create Investigation Request object from factory
	    IXInvestigationRequestUXFactory factory = XInvestigationRequestFactory.createInvestigationRequestUXFactory();
		IXInvestigationRequest investigationRequest = factory.loadExistingInvestigationRequest(context, investigationRequestId);
			

		IXInvestigationRequestPointerFactory factoryForPointer = XInvestigationRequestFactory.createChangeRequestPointerFactory();
		// The first object's update action decides the path for every object in the batch.
		UpdateActions action = dataobjectList.get(0).getUpdateAction();		
		Dataobject affectedItem = null;
		Datacollection nonIndexedData = new Datacollection();
		Dataobject nonIndexedRelatedData = null;
		List<Dataobject> nonIndexedDataList = nonIndexedData.getDataobjects();
		boolean nonIndexedExist = false;
		//disconnect
		if(UpdateActions.DISCONNECT.equals(action)){
			List<XReportedAgainstKey> listOfPointerKeys = new ArrayList<XReportedAgainstKey>();
			for(Dataobject pointedRsrcData: dataobjectList)	{
				XReportedAgainstKey pointerKeyForDelete = new XReportedAgainstKey(pointedRsrcData.getId());
				listOfPointerKeys.add(pointerKeyForDelete);
				
			}	
			IECMReport errorReport = investigationRequest.removeResourcePointer(context, listOfPointerKeys);	
			
			if(errorReport.getErrorList().size()>0){
				affectedItemsData.add(ChangeModulariseCode.getErrorMessageDataObject(errorReport));
				// The flag records that an error object sits at index 0, which decides where the
				// non-indexed wrapper goes at the end.
				nonIndexedExist=true;
			}
			
			
		} else{

            // Any action other than DISCONNECT, including null, takes this add path. The set holds
            // ids to report back, so a duplicate input id is reported once.
            Set<String> affectedItemsObjectId = new HashSet<String>();

			ArrayList<IXReportedAgainstBuilder> listOfReportedBuilders = new ArrayList<IXReportedAgainstBuilder>();
			
			for(int i=0; i < dataobjectList.size(); i++)	{
				Dataobject dObj =  dataobjectList.get(i);
				String physicalId = dObj.getId();
				String objType = dObj.getType();
				affectedItemsObjectId.add(physicalId);//adding the Dataobject which need to put in affectedItems
				String pointedService = dObj.getService();
				// One builder per input object carries its id, type, service and the tenant.
				IXReportedAgainstBuilder localReportedAgainstBuilder = factoryForPointer.createReportedAgainstBuilder();
				localReportedAgainstBuilder.addResource(context,physicalId,objType,pointedService,tenant);
				listOfReportedBuilders.add(localReportedAgainstBuilder);
			}
			IECMReport errorReport = investigationRequest.addResourcePointer(context, listOfReportedBuilders);
			
				int errorlistSize = errorReport.getErrorList().size();
				if(errorlistSize > 0){
					List<IECMError> errorList = errorReport.getErrorList();
					for(int i=0; i<errorlistSize; i++){
						IECMError ecmError = errorList.get(i);
						// Each failed item is dropped from the report set by its error URI; an id
						// only leaves the set when the error URI equals the input id.
						affectedItemsObjectId.remove(ecmError.getURI());//Removing from main item list if any error is identified while adding
					}
				// The error object is appended before any item data, so it ends up first in the
				// list.
				affectedItemsData.add(ChangeModulariseCode.getErrorMessageDataObject(errorReport));
				nonIndexedExist=true;
				}
	
			if(affectedItemsObjectId.size() > 0){
				// Index details are fetched only for ids that were added without error.
				Map<String,Map<String,Object>> fetchDispositionResult = ChangeObjectUtils.getFetchResult(context, tenant,  "AffectedItems", ChangeObjectUtils.getAffectedItemsPredictaes(), affectedItemsObjectId);
				
				for(String itemsObjectAdded:affectedItemsObjectId){
					affectedItem = new Dataobject();
					boolean isItemNotERP = false;
					Map<String,Object> attrMap = fetchDispositionResult.get(itemsObjectAdded);
			    	// Same rule as getAffectedItems: no fetch result means a bare object with only
			    	// the id, routed to the non-indexed list.
			    	if(attrMap == null){
			    		affectedItem.setId(itemsObjectAdded);
			    		isItemNotERP = true;
			    	}
			    	else{

				    	
				    	affectedItem = ChangeModulariseCode.modulariseCodeForInformationFiltering(attrMap, itemsObjectAdded);
			    	}	
					
					//creating empty data collection
				Datacollection impactInformationData = new Datacollection();
				List<Dataobject> impactInformationDataList = impactInformationData.getDataobjects();
				
				RelateddataMapAdapter.addRelatedData(affectedItem, "impactAnalysis", impactInformationData);
				
				
				// The pointer is read back from the request by id to obtain sourceType and service
				// for the response.
				IXReportedAgainst reportedAgainst = investigationRequest.getReportedAgainst(context, new XReportedAgainstKey(itemsObjectAdded));
				DataelementMapAdapter.setDataelementValue(affectedItem, "sourceType", reportedAgainst.getPointedResource().getPointedElementType().name());
				affectedItem.setService(reportedAgainst.getPointedResource().getService());
				if(isItemNotERP){
					nonIndexedDataList.add(affectedItem);
				}
				else{
					affectedItemsData.add(affectedItem);
				}
			}
				
			}

		}
		
		// Non-indexed items exist only on the add path. Their wrapper goes after the error object
		// when there is one, so with an error and two indexed items the order is error, wrapper,
		// item, item.
		if(nonIndexedDataList.size() > 0){
			nonIndexedRelatedData = new Dataobject();
			RelateddataMapAdapter.addRelatedData(nonIndexedRelatedData, "non3DSpaceNonIndexedData", nonIndexedData);
			// Keep the error message object, if any, in first position
			if(nonIndexedExist)
				affectedItemsData.add(1,nonIndexedRelatedData);
			else
				affectedItemsData.add(0,nonIndexedRelatedData);
		}
    	FoundationUtil.debug(" .. updateAffectedItems... done", serviceParams.getStartTime());
	    return dcOutput;		
		
	}
	
	/**
	 * Validates every input entry first, sorts them into per-role connect and disconnect lists,
	 * applies removals before additions for each role, and returns one Dataobject per added member
	 * with the roles it received.
	 */
	public static Datacollection updateMembers(Context context, ServiceParameters serviceParams) throws Exception{

		FoundationUtil.debug(" .. updateMembers...", serviceParams.getStartTime());

		String httpBaseUrl = serviceParams.getHttpBaseUrl();

		Datacollection dcInput = serviceParams.getDatacollection();
		List<Dataobject> dataobjects = dcInput.getDataobjects();

		/* Retrieve the Investigation Request object Id. */
		String crId = dataobjects.get(0).getParent().getId();
		// A comma in the parent id means several requests were targeted, which is rejected before
		// anything changes.
		if (crId.contains(",")) {
			// Throw an exception if user tries to add members on multiple objects
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
					context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		Datacollection datacollectionOutput = new Datacollection();		
		List<Dataobject> results = datacollectionOutput.getDataobjects();		
 		// Both maps are keyed by physical id, or by group URI when a group has no physical id; one
 		// holds member details, the other the roles added in this call.
 		Map<String, Map<String, String>> membersByPid = new HashMap<String,  Map<String, String>>();
		Map<String, StringList> rolesByPid = new HashMap<String, StringList>();
	    	
		DomainObject crDomainObject = DomainObject.newInstance(context, crId);
		
		FoundationUtil.debug(" .. Creating Investigation request factory instance... ", serviceParams.getStartTime());
		IXInvestigationRequestUXFactory factory = XInvestigationRequestFactory.createInvestigationRequestUXFactory();
		FoundationUtil.debug(" .. Creating Investigation request factory instance... done", serviceParams.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving Investigation request object... ", serviceParams.getStartTime());
		IXInvestigationRequest investigationRequest = factory.loadExistingInvestigationRequest(context,crId);
		FoundationUtil.debug(" .. Retrieving Investigation request object... done", serviceParams.getStartTime());

		// Initialize the member events
		StringList assigneeConnectList = new StringList();
		StringList assigneeDisconnectList = new StringList();		
		StringList groupAssigneeConnectList = new StringList();
		StringList groupAssigneeDisconnectList = new StringList();		
		StringList followerConnectList = new StringList();
		StringList followerDisconnectList = new StringList();		
		StringList groupFollowerConnectList = new StringList();
		StringList groupFollowerDisconnectList = new StringList();		
		String coordConnectOrUpdate = "";
		boolean coordDisconnect = false;
		
		// Validate the members
		FoundationUtil.debug(" .. Validating inputs... ", serviceParams.getStartTime());
		UpdateActions action = null;
		String role = null;
		String list = null;
		String userid = null;
		// All entries are checked before any change is made, so one bad entry anywhere aborts the
		// whole batch with nothing modified.
		for (int i=0; i<dataobjects.size(); i++ ) {			
			// Process each member
			Dataobject member = dataobjects.get(i);
			// Get the action:  CONNECT or DISCONNECT
			action = member.getUpdateAction();
			// Get the role to add or remove:   Coordinator, follower or contributor
			role = DataelementMapAdapter.getDataelementValue(member, dlRole);
			// Get the group name if adding or removing a groud.  If present, then item is valid
			list = DataelementMapAdapter.getDataelementValue(member, dlList);
			// Get the userid to add or remove as a user.  If present, then item is valid.
			userid = DataelementMapAdapter.getDataelementValue(member, dlUser);
			// Validate the required parameters
			if ( ChangeUtil.isNullOrEmpty(role) ) {
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
						context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.RoleInputParameterRequired"));
			}
			else if ( "Coordinator".equals(role)) {
				// Connect to set the coordinator
				if ( UpdateActions.CONNECT.equals(action) && !ChangeUtil.isNullOrEmpty(userid) ) {
					coordConnectOrUpdate = userid;
				}
				// Or Disconnect
				else if ( UpdateActions.DISCONNECT.equals(action) ) {
					coordDisconnect = true;
				}
				else {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
				}
			}
			else if ( "follower".equals(role) && !ChangeUtil.isNullOrEmpty(userid) ) {
				if (UpdateActions.CONNECT.equals(action)) {
					followerConnectList.add(userid);
				}
				else if (UpdateActions.DISCONNECT.equals(action)) {
					followerDisconnectList.add(userid);
				}
				else {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
				}	
			}
			else if ( "follower".equals(role) && !ChangeUtil.isNullOrEmpty(list) ) {
				if (UpdateActions.CONNECT.equals(action)) {
					groupFollowerConnectList.add(list);
				}
				else if (UpdateActions.DISCONNECT.equals(action)) {
					groupFollowerDisconnectList.add(list);
				}
				else {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
				}	
			}
			else if ( "contributor".equals(role) && !ChangeUtil.isNullOrEmpty(userid) ) {
				if (UpdateActions.CONNECT.equals(action)) {
					assigneeConnectList.add(userid);
				}
				else if (UpdateActions.DISCONNECT.equals(action)) {
					assigneeDisconnectList.add(userid);
				}
				else {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
				}	
			}
			else if ( "contributor".equals(role) && !ChangeUtil.isNullOrEmpty(list) ) {
				if (UpdateActions.CONNECT.equals(action)) {
					groupAssigneeConnectList.add(list);
				}
				else if (UpdateActions.DISCONNECT.equals(action)) {
					groupAssigneeDisconnectList.add(list);
				}
				else {
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
				}	
			}
			// Everything else is unknown
			else {
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
						context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			}   // end else		
		}   // end for

		// Retrieve the people from the investigation request
		FoundationUtil.debug(" .. Retrieving users... ", serviceParams.getStartTime());
		// The people object is fetched once here, before any change, and its group lists are read
		// after the group additions below.
		IXInvestigationPeople people = investigationRequest.getPeople(context);
		FoundationUtil.debug(" .. Retrieving users... done", serviceParams.getStartTime());
		
		FoundationUtil.debug(" .. Validating inputs... done", serviceParams.getStartTime());

		
		//adding all fields which can be required to fetch person information
		StringList useridFieldList = new StringList();
		useridFieldList.add("type");
		useridFieldList.add("physicalid");

		// *************************************** Delete member section *****************************
		
		// Apply the deletions
		
		
		if (assigneeDisconnectList.size() > 0) {
			FoundationUtil.debug(" .. Removing assignees... ", serviceParams.getStartTime());
			for (Iterator assignee = assigneeDisconnectList.iterator(); assignee.hasNext();) {
				String useridToAddAsAssignee = (String) assignee.next();
				investigationRequest.removeAssignee(context, useridToAddAsAssignee);
			}
			FoundationUtil.debug(" .. Removing assignees... done", serviceParams.getStartTime());
		}
		
		if (assigneeConnectList.size() > 0) {
			FoundationUtil.debug(" .. Adding assignees... ", serviceParams.getStartTime());
			for (Iterator assignee = assigneeConnectList.iterator(); assignee.hasNext();) {
				String useridToAddAsAssignee = (String) assignee.next();
				investigationRequest.addAssignee(context, useridToAddAsAssignee);
			}
			FoundationUtil.debug(" .. Adding assignees... done", serviceParams.getStartTime());
			FoundationUtil.debug(" .. Retrieving assignees details... ", serviceParams.getStartTime());
			// Details are gathered only for added assignees; a person whose physical id comes back
			// empty is left out of the response.
			for (Iterator assignee = assigneeConnectList.iterator(); assignee.hasNext();) {
				String useridToAddAsAssignee = (String) assignee.next();
				//Fetch User Information
				String assigneeName = PersonUtil.getFullName(context, useridToAddAsAssignee);				
				DomainObject dPerson = PersonUtil.getPersonObject(context, useridToAddAsAssignee);
				Map<String,String> attrMap = dPerson.getInfo(context, useridFieldList);
				String pid =attrMap.get("physicalid");
				String type = attrMap.get("type");
				if(!ChangeUtil.isNullOrEmpty(pid)){
					Map<String,String> userDetail = new HashMap<String,String>();
					userDetail.put(dlUserId,useridToAddAsAssignee);
					userDetail.put(dlName,assigneeName);
					userDetail.put(dlType,type);
					userDetail.put("physicalid", pid);
					// Assignees are processed first among the additions, so they always create new
					// entries in both maps.
					membersByPid.put(pid, userDetail);
					StringList uriList=new StringList();
			
					uriList.add(strRoleAssignee);
					rolesByPid.put(pid, uriList);
				}
			}
			FoundationUtil.debug(" .. Retrieving assignee details...  done", serviceParams.getStartTime());
		}
		
		// Delete removed group assignees
		if (groupAssigneeDisconnectList.size() > 0 ) {
			FoundationUtil.debug(" .. Removing group assignees... ", serviceParams.getStartTime());
			for (Iterator group = groupAssigneeDisconnectList.iterator();group.hasNext();) {
				String useridToRemoveAsGroupAssignee = (String) group.next();
				investigationRequest.removeGroupAsAssignee(context, useridToRemoveAsGroupAssignee);
			}
			FoundationUtil.debug(" .. Removing group assignees... done", serviceParams.getStartTime());
		}
		if (groupAssigneeConnectList.size() > 0 ) {
			FoundationUtil.debug(" .. Adding group assignees... ", serviceParams.getStartTime());
			for (Iterator group = groupAssigneeConnectList.iterator();group.hasNext();) {
				String useridToAddAsGroupAssignee = (String) group.next();
				investigationRequest.addGroupAsAssignee(context,useridToAddAsGroupAssignee);
			}
			FoundationUtil.debug(" .. Adding group assignees... done", serviceParams.getStartTime());
			FoundationUtil.debug(" .. Retrieving group assignees details... ", serviceParams.getStartTime());
			// Group details are taken from the request's group list and matched to the connect
			// list by physical id or URI; the entry is keyed by physical id when present,
			// otherwise by URI.
			List<? extends IECMUserGroup> grpAssignee = people.getGroupAssigneeList();
			for (int i=0;i<grpAssignee.size();i++) {				
				IECMUserGroup grp = grpAssignee.get(i);
				String title = grp.getTitle();
				String	uri = grp.getUri();
				String pid = grp.getPid();
				if((UIUtil.isNotNullAndNotEmpty(pid) && groupAssigneeConnectList.contains(pid)) || (UIUtil.isNotNullAndNotEmpty(uri) && groupAssigneeConnectList.contains(uri))){
					Map<String,String> userDetail = new HashMap<String,String>();
					userDetail.put(dlTitle,title);
					userDetail.put(dlGroupURI,uri);
					userDetail.put(dlType,"Group");
					userDetail.put("physicalid", pid);
					StringList uriList=new StringList();
					uriList.add(strRoleAssignee);	
					if(UIUtil.isNotNullAndNotEmpty(pid)){
						membersByPid.put(pid, userDetail);
						rolesByPid.put(pid, uriList);
					}
					else{
						membersByPid.put(uri, userDetail);
						rolesByPid.put(uri, uriList);
					}
				}
			}
			FoundationUtil.debug(" .. Retrieving group assignees details...  done", serviceParams.getStartTime());
		}
		// Disconnect any removed followers
		if (followerDisconnectList.size() > 0) {
			FoundationUtil.debug(" .. Removing followers... ", serviceParams.getStartTime());
			for (Iterator fromUser = followerDisconnectList.iterator();fromUser.hasNext();) {
				String useridToAddToDisconnect = (String) fromUser.next();
				investigationRequest.removeFollower(context, useridToAddToDisconnect);
			}
			FoundationUtil.debug(" .. Removing followers... done", serviceParams.getStartTime());
		}
		if (followerConnectList.size() > 0) {
			FoundationUtil.debug(" .. Adding followers... ", serviceParams.getStartTime());
			for (Iterator fromUser = followerConnectList.iterator();fromUser.hasNext();) {
				String useridToAddToConnect = (String) fromUser.next();
				investigationRequest.addFollower(context,useridToAddToConnect);
			}
			FoundationUtil.debug(" .. Adding followers... done", serviceParams.getStartTime());
			FoundationUtil.debug(" .. Retrieving followers details... ", serviceParams.getStartTime());
			for (Iterator fromUser = followerConnectList.iterator();fromUser.hasNext();) {
				String useridToAddAsFollower = (String) fromUser.next();
				//Fetch User Information
				String followerName = PersonUtil.getFullName(context, useridToAddAsFollower);				
				DomainObject dPerson = PersonUtil.getPersonObject(context, useridToAddAsFollower);
				Map<String,String> attrMap = dPerson.getInfo(context, useridFieldList);
				String pid =attrMap.get("physicalid");
				String type = attrMap.get("type");
				if(!ChangeUtil.isNullOrEmpty(pid)){
	    			// A follower who was already added here as an assignee only gains the follower
	    			// role on the existing entry; the details map is left unchanged.
	    			if(rolesByPid.containsKey(pid)){
	    				StringList uriList = rolesByPid.get(pid);
	    				uriList.add(strRoleFollower);
	    				rolesByPid.replace(pid, uriList);
	    				continue;

	    			}
					Map<String,String> userDetail = new HashMap<String,String>();
					userDetail.put(dlUserId,useridToAddAsFollower);
					userDetail.put(dlName,followerName);
					userDetail.put(dlType,type);
					userDetail.put("physicalid", pid);
					membersByPid.put(pid, userDetail);
					StringList uriList=new StringList();
			
					uriList.add(strRoleFollower);
					rolesByPid.put(pid, uriList);
				}
			}
			FoundationUtil.debug(" .. Retrieving followers details...  done", serviceParams.getStartTime());
		}
		
		// Delete removed group followers
		if (groupFollowerDisconnectList.size() > 0 ) {
			FoundationUtil.debug(" .. Removing group followers... ", serviceParams.getStartTime());
			for (Iterator group = groupFollowerDisconnectList.iterator();group.hasNext();) {
				String useridToRemoveAsGroupFollower = (String) group.next();
				investigationRequest.removeGroupAsFollower(context, useridToRemoveAsGroupFollower);
			}
			FoundationUtil.debug(" .. Removing group followers... done", serviceParams.getStartTime());
		}
		if (groupFollowerConnectList.size() > 0 ) {
			FoundationUtil.debug(" .. Adding group followers... ", serviceParams.getStartTime());
			for (Iterator group = groupFollowerConnectList.iterator();group.hasNext();) {
				String useridToAddAsGroupFollower = (String) group.next();
				investigationRequest.addGroupAsFollower(context, useridToAddAsGroupFollower);
			}
			FoundationUtil.debug(" .. Adding group followers... done", serviceParams.getStartTime());
			FoundationUtil.debug(" .. Retrieving group followers details... ", serviceParams.getStartTime());
			List<? extends IECMUserGroup> grpFollower = people.getGroupFollowerList();
			for (int i=0;i<grpFollower.size();i++) {				
				IECMUserGroup grp = grpFollower.get(i);
				String title = grp.getTitle();
				String	uri = grp.getUri();
				String pid = grp.getPid();
				if((UIUtil.isNotNullAndNotEmpty(pid) && groupFollowerConnectList.contains(pid)) || (UIUtil.isNotNullAndNotEmpty(uri) && groupFollowerConnectList.contains(uri))){
					// A group already present from the assignee step only gains the follower role,
					// looked up by physical id when it has one, otherwise by URI.
					if(rolesByPid.containsKey(pid) || rolesByPid.containsKey(uri)){
						String key = UIUtil.isNotNullAndNotEmpty(pid)?pid:uri;
	    				StringList uriList = rolesByPid.get(key);
	    				uriList.add(strRoleFollower);
	    				rolesByPid.replace(key, uriList);
	    				continue;

	    			}					
					Map<String,String> userDetail = new HashMap<String,String>();
					userDetail.put(dlTitle,title);
					userDetail.put(dlGroupURI,uri);
					userDetail.put(dlType,"Group");
					userDetail.put("physicalid", pid);
					StringList uriList=new StringList();
					uriList.add(strRoleFollower);	
					if(UIUtil.isNotNullAndNotEmpty(pid)){
						membersByPid.put(pid, userDetail);
						rolesByPid.put(pid, uriList);
					}
					else{
						membersByPid.put(uri, userDetail);
						rolesByPid.put(uri, uriList);
					}
				}
			}
			FoundationUtil.debug(" .. Retrieving group followers details...  done", serviceParams.getStartTime());
		}
	
		// Disconnect coordinator if requested
		if (coordDisconnect) {
			FoundationUtil.debug(" .. Removing change coordinator... ", serviceParams.getStartTime());
			investigationRequest.setCoordinator(context, "");
			FoundationUtil.debug(" .. Removing change coordinator... done", serviceParams.getStartTime());
		}
		// Update coordinator if requested
		if (!ChangeUtil.isNullOrEmpty(coordConnectOrUpdate)) {
			FoundationUtil.debug(" .. Adding change coordinator...", serviceParams.getStartTime());
			// Updating the coordinator
			investigationRequest.setCoordinator(context, coordConnectOrUpdate);
			FoundationUtil.debug(" .. Adding change coordinator... done", serviceParams.getStartTime());
			
			FoundationUtil.debug(" .. Retrieving coordinator details...", serviceParams.getStartTime());
			Map<String,String> attrMap = PersonUtil.getPersonObject(context, coordConnectOrUpdate).getInfo(context, useridFieldList);
			String pid = attrMap.get("physicalid");
			String type =  attrMap.get("type");
	    	// A coordinator already listed from an earlier step only gains the Coordinator role;
	    	// otherwise a new entry with name and type is created.
	    	if(rolesByPid.containsKey(pid)){
	    		StringList uriList = rolesByPid.get(pid);
	    		uriList.add(strRoleCoordinator);
	    		rolesByPid.replace(pid, uriList);
    	}
    	else
    	{					    		
    		String name = PersonUtil.getFullName(context, coordConnectOrUpdate);
    		StringList uriList=new StringList();
    		uriList.add(strRoleCoordinator);
    		rolesByPid.put(pid, uriList);
    		Map<String,String> userDetail = new HashMap<String,String>();
    		userDetail.put(dlUserId,coordConnectOrUpdate);
    		userDetail.put(dlName,name);
    		userDetail.put(dlType,type);
    		userDetail.put("physicalid", pid);
    		membersByPid.put(pid, userDetail);}
			FoundationUtil.debug(" .. Retrieving coordinator details... done", serviceParams.getStartTime());
		}		

		FoundationUtil.debug(" .. Preparing for response json... ", serviceParams.getStartTime());
		// One Dataobject per map key; removed members never appear in the response, only members
		// added in this call.
		for(String pid : membersByPid.keySet()){
			Map<String,String> userDetail = membersByPid.get(pid);
			String physicalId=userDetail.get("physicalid");
			String type=userDetail.get(dlType);
			String name=userDetail.get(dlName);
			String userId=userDetail.get(dlUserId);
			String title=userDetail.get(dlTitle);
			String groupURI=userDetail.get(dlGroupURI);
			
			Dataobject member = new Dataobject();

			if (!ChangeUtil.isNullOrEmpty(physicalId))
				member.setId(physicalId);
			// It must have a type (Person or User Group)
			if (!ChangeUtil.isNullOrEmpty(type))
				member.setType(type);
			// Set dataelements
			if (!ChangeUtil.isNullOrEmpty(name))
				DataelementMapAdapter.setDataelementValue(member, dlName, name);
			if (!ChangeUtil.isNullOrEmpty(userId))
				DataelementMapAdapter.setDataelementValue(member, dlUserId, userId);
			// Set the role
		
			if (!ChangeUtil.isNullOrEmpty(physicalId) && rolesByPid.containsKey(physicalId)) {
				StringList uriList = rolesByPid.get(physicalId);
				if (!uriList.isEmpty())
					DataelementMapAdapter.setDataelementValues(member, dlRoles, uriList.toList());
			}
			if (!ChangeUtil.isNullOrEmpty(title))
				DataelementMapAdapter.setDataelementValue(member, dlTitle, title);
			if (!ChangeUtil.isNullOrEmpty(groupURI))
				DataelementMapAdapter.setDataelementValue(member, dlGroupURI, groupURI);
		
			// Icon paths are looked up from the type and prefixed with the request's base URL.
			String iconURL = PropertyUtil.getTypeIcon(context, type, false, null);
			String iconPrevURL = PropertyUtil.getTypeIcon(context, type, true, null);
			DataelementMapAdapter.setDataelementValue(member, dlIcon, httpBaseUrl + iconURL);
			DataelementMapAdapter.setDataelementValue(member, dlPreviewIcon, httpBaseUrl + iconPrevURL);

			results.add(member);
		}
	    FoundationUtil.debug(" .. Preparing for response json... done", serviceParams.getStartTime());
	    FoundationUtil.debug(" .. updateMembers... done", serviceParams.getStartTime());
		return datacollectionOutput;
	}

	
	/**
	 * Loads one request, collects owner, coordinator and followers with their roles through
	 * buildMemberMap, then returns one related-data object per role listing the members who hold
	 * it.
	 */
	public static Datacollection getMembersByRoles(Context context, ServiceParameters serviceParams) throws Exception{

		FoundationUtil.debug(" .. getMembers...", serviceParams.getStartTime());
		
		Datacollection dcInput = serviceParams.getDatacollection();
		List<Dataobject> dataobjects = dcInput.getDataobjects();
		
		// Exactly one input object is required; zero or several give the localized
		// multiple-objects error.
		if(dataobjects.size() != 1){
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource",
					context.getLocale(),"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
		}
		
		String crObjectId = dataobjects.get(0).getId();
		
		FoundationUtil.debug(" .. Creating Investigation request factory instance... ", serviceParams.getStartTime());		
		IXInvestigationRequestUXFactory factory = XInvestigationRequestFactory.createInvestigationRequestUXFactory();
		FoundationUtil.debug(" .. Creating Investigation request factory instance... done", serviceParams.getStartTime());
		
		/* Retrieve the Investigation request object. */
		FoundationUtil.debug(" .. Retrieving Investigation request object... ", serviceParams.getStartTime());
		IXInvestigationRequest investigationRequest = factory.loadExistingInvestigationRequest(context,crObjectId);
		FoundationUtil.debug(" .. Retrieving Investigation request object... done", serviceParams.getStartTime());
		
		Datacollection outputDataCollection = new Datacollection();
		List<Dataobject> roleResults = outputDataCollection.getDataobjects();
 		Map<String, Map<String, String>> membersByPid = new HashMap<String,  Map<String, String>>();
		Map<String, StringList> rolesByPid = new HashMap<String, StringList>();

		FoundationUtil.debug(" .. Retrieving users... ", serviceParams.getStartTime());
		IXInvestigationPeople people = investigationRequest.getPeople(context);
		FoundationUtil.debug(" .. Retrieving users... done", serviceParams.getStartTime());
		
		String strRole = null;
		FoundationUtil.debug(" .. Retrieving owner... ", serviceParams.getStartTime());
		//Owner
		IECMPerson ownerStringAsDomObj = people.getOwner();
		FoundationUtil.debug(" .. Retrieving owner... done", serviceParams.getStartTime());
		FoundationUtil.debug(" .. Retrieving change coordinator... ", serviceParams.getStartTime());
		//Coordinator
		IECMPerson coordinatorStringAsDomObj = people.getCoordinator();
		FoundationUtil.debug(" .. Retrieving change coordinator... done", serviceParams.getStartTime());
		FoundationUtil.debug(" .. Retrieving origiantor... ", serviceParams.getStartTime());
		//Originator - Not required
		IECMPerson originatorStringAsDomObj = people.getOriginator(); 
		FoundationUtil.debug(" .. Retrieving origiantor... done", serviceParams.getStartTime());
		FoundationUtil.debug(" .. Retrieving followers... ", serviceParams.getStartTime());
		//Follower
		List<? extends IECMPerson> followerUserRsList =  people.getFollowerList();
		FoundationUtil.debug(" .. Retrieving followers... done", serviceParams.getStartTime());
		FoundationUtil.debug(" .. Retrieving group followers... ", serviceParams.getStartTime());
		//GroupFollowerUserList
		List<? extends IECMUserGroup> followerGroupUserRsList =  people.getGroupFollowerList(); 
		FoundationUtil.debug(" .. Retrieving group followers... done", serviceParams.getStartTime());
		FoundationUtil.debug(" .. Retrieving assignees... ", serviceParams.getStartTime());
		//Assignees
		List<? extends IECMPerson> assigneeUserRsList =  people.getAssigneeList();
		FoundationUtil.debug(" .. Retrieving assignees... done", serviceParams.getStartTime());
		FoundationUtil.debug(" .. Retrieving group assignees... ", serviceParams.getStartTime());
        //GroupAssigneer
		List<? extends IECMUserGroup>   groupAssigneeList =  people.getGroupAssigneeList();
		FoundationUtil.debug(" .. Retrieving group assignees... done", serviceParams.getStartTime());

		// The response is built from the owner, coordinator and follower entries; each goes
		// through buildMemberMap under its role label.
		if(ownerStringAsDomObj!=null){
			strRole = strRoleOwner;
			buildMemberMap(context, ownerStringAsDomObj, strRole, membersByPid, rolesByPid);
		}
		
  		if(coordinatorStringAsDomObj!=null){
			strRole = strRoleCoordinator;
			buildMemberMap(context, coordinatorStringAsDomObj, strRole, membersByPid, rolesByPid);
  		}
			
  		if(followerUserRsList != null && !followerUserRsList.isEmpty()){
 			strRole = strRoleFollower;
 				Iterator<? extends IECMPerson> followerIter=followerUserRsList.iterator();
 				while(followerIter.hasNext()){
 				strRole = strRoleFollower;
 				IECMPerson personObj = followerIter.next();
 				buildMemberMap(context, personObj, strRole, membersByPid, rolesByPid);
 			}
 		}
  		
  		FoundationUtil.debug(" .. Preparing for response json... ", serviceParams.getStartTime());
  		// Group the members by role, each with its own copy of the member details
  		Map<String, List<Map<String, String>>> finalList = new HashMap<String, List<Map<String, String>>>();
  		
  		// Groups members by role. Each member map is copied before Role is added so that the
  		// shared details in membersByPid stay unchanged.
  		for (Map.Entry<String,StringList> roleID : rolesByPid.entrySet()) {
 			String pid = roleID.getKey();
 			StringList rolesList = roleID.getValue();
 			
  			for(String roleList : rolesList){

 				Map<String, String> memberDetail = membersByPid.get(pid);
 				if (memberDetail != null) {
 					if (!finalList.containsKey(roleList)) {
 						finalList.put(roleList, new ArrayList<>());
 					}
 					Map<String, String> singleObj = new HashMap<String, String>(memberDetail);
 					singleObj.put("Role", roleList);
 					
 					List<Map<String, String>> membersList = finalList.get(roleList);
 					
 					membersList.add(singleObj);
 				}
		
  	}
}
 		

 	// One wrapper object per role, keyed by role name; order follows HashMap iteration and is not
 	// fixed. A person who is both owner and follower appears under both roles, each time with
 	// roles owner and follower.
 	for(Map.Entry<String, List<Map<String, String>>> entry : finalList.entrySet()){
 		
		String key = entry.getKey();
			
  	 	List<Map<String, String>> value = entry.getValue();
			
		Dataobject roleDataObject = new Dataobject();
		
  	 	roleDataObject.setType("Role");	  			
	    DataelementMapAdapter.setDataelementValue(roleDataObject, "Role", key);
  	 
  	 	Datacollection roleDatacollection = new Datacollection();
  	 	
  	 	List<Dataobject> rolememberResults = roleDatacollection.getDataobjects();
  	 	List<String> rolesDO=new ArrayList<String>();
  	 	for ( Map<String, String> member : value) {
	   		
	   		Dataobject members = new Dataobject();
				
	   		String pID = member.get("physicalid");
	   		String type = member.get(dlType);
	   		String name = member.get(dlName);
	   		String userid = member.get(dlUserId);
	   		String title = member.get(dlTitle);
	   		String groupURI = member.get(dlGroupURI);
	   		
	   		// Each member carries its full role list, not just the role it is grouped under.
	   		StringList roleList = rolesByPid.get(pID);
	   		StringList memberStringList=new StringList();
	   		memberStringList.addAll(roleList);
	   		
	   		DataelementMapAdapter.setDataelementValues(members, "roles", memberStringList.toList());
	   		
	   		if (!ChangeUtil.isNullOrEmpty(pID))
					members.setId(pID);

				if (!ChangeUtil.isNullOrEmpty(type))
					members.setType(type);

				if (!ChangeUtil.isNullOrEmpty(name))
					DataelementMapAdapter.setDataelementValue(members, dlName, name);

				if (!ChangeUtil.isNullOrEmpty(userid))
					DataelementMapAdapter.setDataelementValue(members, dlUserId, userid);
				
				if (!ChangeUtil.isNullOrEmpty(title))
					DataelementMapAdapter.setDataelementValue(members, dlTitle, title);

				if (!ChangeUtil.isNullOrEmpty(groupURI))
					DataelementMapAdapter.setDataelementValue(members, dlGroupURI, groupURI);			
		
						
				rolememberResults.add(members);	
			}			
  	 	
  	 	Dataobject dataGroupCollectionObject = new Dataobject();
  	 	RelateddataMapAdapter.addRelatedData(dataGroupCollectionObject, key, roleDatacollection);
  	 	
  	 	outputDataCollection.getDataobjects().add(dataGroupCollectionObject);

	FoundationUtil.debug(" .. changeImpacts... done", serviceParams.getStartTime());
 	}	
		return outputDataCollection;
	}
	
	/**
	 * Appends the role to the list for this key, creating the list on first use; the same role
	 * added twice is stored twice.
	 */
	private static void buildMemberRolesMap (Context context,String userId, String strRole, Map<String, StringList> rolesByPid)
	{
		StringList roleList =null;
		if(rolesByPid.containsKey(userId)){
			roleList = rolesByPid.get(userId); 		
		}else{
			roleList = new StringList();
		}
		roleList.add(strRole);
		rolesByPid.put(userId, roleList);


	}
	/**
	 * Resolves the person's full name, type and physical id, always records the role, and stores
	 * the details only the first time the physical id is seen; an owner who is also coordinator
	 * ends with roles owner and Coordinator and the details from the first call.
	 */
	private static void buildMemberMap (Context context,IECMPerson ownerStringAsDomObj, String strRole, Map<String, Map<String,String>> membersByPid, Map<String, StringList> rolesByPid) throws Exception
	{
		
		String strUserId = ownerStringAsDomObj.getName();
		
		StringList useridFieldList = new StringList();
		useridFieldList.add("type");
		useridFieldList.add("physicalid");
		
		String strFullName = PersonUtil.getFullName(context, strUserId);
		Map<String,String> attrMap = PersonUtil.getPersonObject(context, strUserId).getInfo(context, useridFieldList);
			String strUserId_y = attrMap.get("physicalid");
			String type = attrMap.get("type");

		buildMemberRolesMap(context,strUserId_y,strRole,rolesByPid);
			
  		if(membersByPid.containsKey(strUserId_y)){
    				return ;
    				
    			}
			Map<String,String> userDetail = new HashMap<String,String>();
			userDetail.put(dlUserId,strUserId);
			userDetail.put(dlName,strFullName);
			userDetail.put(dlType,type);
			userDetail.put("physicalid", strUserId_y);
			membersByPid.put(strUserId_y, userDetail);
			

	}
	/**
	 * Retrieve the issues of an investigation request.
	 * 
	 * @param context
	 * @param serviceParams
	 * @return
	 * @throws Exception
	 */
	public static Datacollections getIssues(Context context, ServiceParameters serviceParams) throws Exception
	{
		
		// Loads the request named by the first input object and returns one id-only Dataobject per
		// issue id, wrapped in a single Datacollections.
		Datacollections dcOutputs = new Datacollections();
		
		// Find out what id the client is asking for
		Datacollection dcInput = serviceParams.getDatacollection();
	    
		ArgMap arguments = serviceParams.getServiceArgs();
		String tenant = (String) arguments.get("tenant");
		
		// Prepare an output datacollection
	    Datacollection dcOutput = new Datacollection();
	    List<Dataobject> issuesDo = dcOutput.getDataobjects();		
		
	    
	    FoundationUtil.debug(" .. Creating Investigation request factory instance... ", serviceParams.getStartTime());
		IXInvestigationRequestUXFactory factory = XInvestigationRequestFactory.createInvestigationRequestUXFactory();
		FoundationUtil.debug(" .. Creating Investigation request factory instance... done", serviceParams.getStartTime());
		
		/* Retrieve the Investigation request object. */
		List<Dataobject> investigationRequestList = dcInput.getDataobjects();
		
		// Only the first input object is read; an empty input list makes get(0) throw.
		String userRequestedId = investigationRequestList.get(0).getId();		
		FoundationUtil.debug(" .. Retrieving Investigation request object... ", serviceParams.getStartTime());
		IXInvestigationRequest investigationRequest = factory.loadExistingInvestigationRequest(context,userRequestedId);
		FoundationUtil.debug(" .. Retrieving Investigation request object... done", serviceParams.getStartTime());

		
		/* Retrieve the issue ids. */		
		List<String> issuesRequestIdList = investigationRequest.getIssuesList(context);		
		int issuesRequestIDSListSize = issuesRequestIdList.size();	    
    
			for(int i=0; i < issuesRequestIDSListSize; i++){
				String issueId = issuesRequestIdList.get(i);
				Dataobject doIssue = new Dataobject();
				doIssue.setId(issueId);
				issuesDo.add(doIssue);
		    }
		

		
		// The id-only objects are passed to ObjectUtil.print together with the selects from the
		// request before returning.
		ObjectUtil.print(context, dcOutput, null, serviceParams.getSelects(), true);
		System.out.println("dcInput");
		
	    dcOutputs.getDatacollections().add(dcOutput);
		
	    return dcOutputs;
	}
	
/**
 * Runs hold, resume or cancel on the parent object only when the update action is MODIFY and an
 * action argument is present; otherwise it returns an empty collection.
 */
public static Datacollection processInvestigationRequestAction(Context context, ServiceParameters serviceParams) throws Exception
{
	
	FoundationUtil.debug(" .. processInvestigationRequestAction...", serviceParams.getStartTime());
	
	Datacollection dcInput = serviceParams.getDatacollection();
	
	List<Dataobject> objDOs = dcInput.getDataobjects();
	Dataobject changeDO = objDOs.get(0);
	// The parent of the first input object is the target, and a comma-separated id is rejected
	// before any change.
	String id = changeDO.getParent().getId();
	if (id.contains(",")) {
		// Throw an exception as this method does not support this operation
		throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
				context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
	}
	
	// Determine which action is being performed
	UpdateActions updateAction = changeDO.getUpdateAction();
	
	Datacollection dcOut = new Datacollection();
	List<Dataobject> outDO = dcOut.getDataobjects();
	
	// The action name comes from the JPO arguments rather than from the data object.
	String action = (String)serviceParams.getJpoArgs().get(strAction);
	if (UpdateActions.MODIFY.equals(updateAction) && !ChangeUtil.isNullOrEmpty(action) ){
		
		// A non-empty reason is required before the object is even loaded.
		String reason = DataelementMapAdapter.getDataelementValue(changeDO, reasonField);
		if ( ChangeUtil.isNullOrEmpty(reason) ) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource",
					context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.ReasonRequired"));
		}
		// The target is loaded through the change request services, and all three actions are
		// called on that change request object.
		DomainObject changeObject = DomainObject.newInstance(context, id);
			FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParams.getStartTime());		
			IChangeRequestServices changeService = ChangeRequestFactory.createChangeRequestFactory();
			FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParams.getStartTime());
			FoundationUtil.debug(" .. Retrieving change request object... ", serviceParams.getStartTime());
		IChangeRequest changeRequest = changeService.retrieveChangeRequestFromDatabase(context,changeObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceParams.getStartTime());
		// Matching is case-sensitive; any other action value performs nothing but still returns
		// the access map.
		if ( action.equals(strHold)) {
			FoundationUtil.debug(" .. Putting CR on hold... ", serviceParams.getStartTime());
			changeRequest.setOnHold(context, reason);
			FoundationUtil.debug(" .. Putting CR on hold... done", serviceParams.getStartTime());
		}
		else if ( action.equals(strResume)) {
			FoundationUtil.debug(" .. Resuming CR... ", serviceParams.getStartTime());
			changeRequest.resume(context, reason);
			FoundationUtil.debug(" .. Resuming CR... done", serviceParams.getStartTime());
		}
		else if ( action.equals(strCancel)) {
			FoundationUtil.debug(" .. Canceling CR... ", serviceParams.getStartTime());
			changeRequest.cancel(context, reason);
			FoundationUtil.debug(" .. Canceling CR... done", serviceParams.getStartTime());
		}
		FoundationUtil.debug(" .. Retrieving change request access map... ", serviceParams.getStartTime());
		// The access map is read after the action, so the client receives permissions for the new
		// state.
		Map<String,Boolean> accessMap = changeRequest.getAccessMap(context);
		FoundationUtil.debug(" .. Retrieving change request access map... done", serviceParams.getStartTime());
		Dataobject changeCORelatedDO = new Dataobject();
		changeCORelatedDO.setId(id);
		changeCORelatedDO.setType(changeRequest.getType());		
		for(String key: accessMap.keySet()){
			DataelementMapAdapter.setDataelementValue(changeCORelatedDO, key, accessMap.get(key).toString());
		}       
		outDO.add(changeCORelatedDO);
	}
	
	FoundationUtil.debug(" .. processChangeRequestAction... done", serviceParams.getStartTime());
	
	return dcOut;
}

/**
 * Creates a disposition on the parent request for the impacted-by key given as the first input
 * object's id and returns its name, state, policy and icons.
 */
public static Datacollection createDisposition(Context context, ServiceParameters serviceParams) throws Exception{
	
	String httpBaseUrl = serviceParams.getHttpBaseUrl();

	Datacollection dcInput = serviceParams.getDatacollection();
	List<Dataobject> dataobjects = dcInput.getDataobjects();

	/* Retrieve the Investigation Request object Id. */
	String irId = dataobjects.get(0).getParent().getId();
	
	Datacollection datacollectionOutput = new Datacollection();		
	List<Dataobject> results = datacollectionOutput.getDataobjects();	
	
	IXInvestigationRequest ixInvestigationRequest = XInvestigationRequestFactory.createInvestigationRequestUXFactory().loadExistingInvestigationRequest(context,irId);
	
	IXInvestigationRequestPointerFactory pointerFactory = XInvestigationRequestFactory.createInvestigationRequestPointerFactory();
	
	List<? extends IXImpactedBy> ImpactedByList = ixInvestigationRequest.getImpactedByList(context);
	
		Dataobject impactedByDObj = dataobjects.get(0);
		// The first input object's id serves as the impacted-by key for the new disposition.
		IXDisposition disposition = ixInvestigationRequest.createDisposition(context,new XImpactedByKey(impactedByDObj.getId()) );

		Dataobject dispositionAsDO = new Dataobject();
		dispositionAsDO.setId(disposition.getPhysicalId());
		
		String icon = null;
		// Name, state and policy use the same keys as the disposition details in getAffectedItems,
		// while the disposition id is set as the object id and AffectedItemId carries the
		// impacted-by id.
		DataelementMapAdapter.setDataelementValue(dispositionAsDO, "dispositionName", disposition.getName());
		DataelementMapAdapter.setDataelementValue(dispositionAsDO, "AffectedItemId", impactedByDObj.getId());
		DataelementMapAdapter.setDataelementValue(dispositionAsDO, "dispositionCurrentState", disposition.getCurrent());
		DataelementMapAdapter.setDataelementValue(dispositionAsDO, "dispositionPolicy", disposition.getPolicy());
		// Icon and preview paths are looked up from the disposition type and prefixed with the
		// request's base URL.
		icon = PropertyUtil.getTypeIcon(context, disposition.getType(), false, null);
			String iconPrevURL = PropertyUtil.getTypeIcon(context, disposition.getType(), true, null);
			DataelementMapAdapter.setDataelementValue(dispositionAsDO, dlIcon, httpBaseUrl + icon);
			DataelementMapAdapter.setDataelementValue(dispositionAsDO, dlPreviewIcon, httpBaseUrl + iconPrevURL);
	
			results.add(dispositionAsDO);
	System.out.println(disposition);

	return datacollectionOutput;
}

/**
 * Adds one resolved-by pointer per input object to the parent disposition and returns either the
 * error report or the name and id of the first object's change action.
 */
public static Datacollection createResolvedBy(Context context, ServiceParameters serviceParams) throws Exception{

		ArgMap arguments         = serviceParams.getServiceArgs();
		String tenant = (String)arguments.get("tenant");		
	Datacollection dcResolvedBy = new Datacollection();
	List<Dataobject> results = dcResolvedBy.getDataobjects();
	
	System.out.println();

	
	Datacollection dcInput = serviceParams.getDatacollection();
	List<Dataobject> dcInputDobjs = dcInput.getDataobjects();
	
	
	/* Retrieve the Disposition Id. */
	String dispositionId = dcInputDobjs.get(0).getParent().getId();
	
	IXInvestigationRequestUXFactory factory = XInvestigationRequestFactory.createInvestigationRequestUXFactory();
	IXInvestigationRequestPointerFactory factoryForPointer = XInvestigationRequestFactory.createInvestigationRequestPointerFactory();
	ArrayList<IXResolvedByBuilder> listOfResolvedBuilders = new ArrayList<IXResolvedByBuilder>();
	
	IXDisposition disposition = factory.loadExistingDisposition(context, dispositionId);
	
	for(int i=0; i < dcInputDobjs.size(); i++)	{
		Dataobject dObj =  dcInputDobjs.get(i);
		String physicalId = dObj.getId();
		String objType = dObj.getType();
		String pointedService = dObj.getService();
		// One builder per input object carries its id, type, service and the tenant.
		IXResolvedByBuilder localResolvedByBuilder = factoryForPointer.createResolvedByBuilder();
		localResolvedByBuilder.addResource(context,physicalId,objType,pointedService,tenant);
		listOfResolvedBuilders.add(localResolvedByBuilder);
	}
	// A report with errors is returned to the client in place of the resolved-by summary.
	IECMReport errorReport = disposition.addResourcePointer(context, listOfResolvedBuilders);
	// On any error the response holds only the error object, and no resolved-by summary is built.
	if(errorReport.getErrorList().size() > 0){
		results.add(ChangeModulariseCode.getErrorMessageDataObject(errorReport));
		return dcResolvedBy;
	}
	
	// The summary describes only the first input object, loaded as a change action, using the same
	// resolvedById and resolvedByName keys as getAffectedItems.
	String changeActionId = dcInputDobjs.get(0).getId();
	
	IXChgAction ixChangeAction = XChangeActionFactory.CreateChangeActionFactory().retrieveChangeActionFromDb(context,changeActionId);
	
	Dataobject dobj = new Dataobject();
	DataelementMapAdapter.setDataelementValue(dobj, "resolvedById", ixChangeAction.getChangeActionPhysicalId());
	DataelementMapAdapter.setDataelementValue(dobj, "resolvedByName", ixChangeAction.getName());
	results.add(dobj);
	return dcResolvedBy;
	
}
}
