/*
 * Implements the route template service: it creates, edits, revises, promotes, demotes, archives
 * and deletes route template business objects, and adds, changes, removes and renumbers their
 * tasks, which are Route Node connections from the template to each assignee. Static initialisers
 * resolve schema names from symbolic names in an anonymous context and build fixed selectable
 * lists, which the read methods pass to ObjectUtil print and expand calls. Most public entry
 * points first reserve the template license. They then read the template's current state and
 * access flags, and reject the operation with a translated FoundationUserException when the state
 * or access does not allow it. Write paths end by re-reading data through updateDataObject,
 * getRouteTemplateTask or getRouteTemplateTaskPublic, so callers get refreshed data elements and,
 * for templates, a computed action list from setRouteTemplateActions.
 */
package com.lanvebex.enovia.template;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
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
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Sort;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortDirection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.SortType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Sortdata;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.util.RouteManagementConstants;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.StringUtil;
import com.calnera.apps.domain.util.mxType;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import matrix.db.BusinessObject;
import matrix.db.ClientTaskItr;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.db.Policy;
import matrix.util.StringList;

/**
 * Every field and method is static, so the resolved schema names and selectable lists are shared
 * by all callers once the class has loaded.
 */
public class RouteTemplate implements RouteTemplateConstants, ServiceConstants, RouteManagementConstants {

	// license products required by the route template service
	private static String ENOROUT_TEMPLATE_TP;

	// schema names resolved at class load

	public static String TYPE_ROUTE;

	/**
	 * Resolved in init from the type_Organization symbol; it is the default availability type and
	 * the type queried to find the current user's company.
	 */
	public static String TYPE_ORGANIZATION;

	/**
	 * Matched directly or through mxType.isOfParentType, so subtypes of project space get the same
	 * availability label as project space itself.
	 */
	public static String TYPE_PROJECT_SPACE;

	/**
	 * Resolved from the type_Project symbol; getRouteTemplateAvailability compares availability
	 * types against it to choose the workspace label.
	 */
	public static String TYPE_WORKSPACE;

	public static String TYPE_BUSINESS_UNIT;

	public static String TYPE_DEPARTMENT;

	public static String TYPE_PROJECT;

	/**
	 * Compared case-insensitively with a requested availability type; on a match the template is
	 * made available to the current user's person object, not to any supplied id.
	 */
	protected static String TYPE_PERSON;

	protected static String TYPE_GROUP_PROXY;

	protected static String TYPE_GROUP;

	protected static String TYPE_ROUTE_TEMPLATE;

	protected static String ATTRIBUTE_PRESERVE_TASK_OWNER;

	protected static String ATTRIBUTE_RESTRICT_MEMBERS;

	protected static String POLICY_ROUTE_TEMPLATE;

	protected static String RELATIONSHIP_INITIATING_ROUTE_TEMPLATE;

	protected static String RELATIONSHIP_ROUTE_NODE;

	/**
	 * Resolved from the relationship_CandidateAssignee symbol.
	 */
	protected static String RELATIONSHIP_INITIAL_ASSIGNED_USER_GROUP;

	protected static String RELATIONSHIP_GROUP_MEMBER;

	/** Attribute name for route task assignee setting attribute */
	protected static String ATTRIBUTE_ASSIGNEE_SETDATE;

	/** Attribute name for route task Allow Delegation attribute */
	protected static String ATTRIBUTE_ALLOW_DELEGATION;

	/** Attribute name for route task Route Action attribute */
	protected static String ATTRIBUTE_ROUTE_ACTION;

	/** Route template relationship to route */
	protected static String RELATIONSHIP_LINK_ROUTE_TEMPLATE;

	/** Relationship link to templates */
	protected static String RELATIONSHIP_ROUTE_TEMPLATES;

	/** Workspace Member Relationship **/
	protected static String RELATIONSHIP_WORKSPACE_MEMBER;

	/** Relationship Members **/
	protected static String RELATIONSHIP_MEMBER;

	/**
	 * Connected from the owning organization to the template whenever the availability type is
	 * Organization, in both create and modify.
	 */
	protected static String RELATIONSHIP_OWNING_ORGANIZATION;

	protected static String RELATIONSHIP_DIVISION;

	protected static String RELATIONSHIP_COMPANY_DEPARTMENT;

	/**
	 * Attribute that removeRouteTask writes when it renumbers the remaining task connections.
	 */
	protected static String ATTRIBUTE_ROUTE_SEQUENCE;

	protected static String ATTRIBUTE_TASK_EDIT_SETTING;
	
	/** Attribute User Group Action **/
	protected static String sAttUsreGroupAction;

	/** Attribute User Group Level Info **/
	protected static String sAttUserGroupInfo;
	/** Attribute Route Owner Task */
	protected static String ATTRIBUTE_ROUTE_OWNER_TASK;

	/** Attribute Route Owner UG Choice */
	protected static String ATTRIBUTE_ROUTE_OWNER_UG_CHOICE;

	/**
	 * These start as empty mutable lists; the static block below replaces each one with an
	 * unmodifiable list, so any add on them afterwards throws UnsupportedOperationException.
	 */
	private static List<Selectable>	ROUTE_NODE_SELECTS = new ArrayList<Selectable>();
	private static List<Selectable>	ROUTE_NODE_PUBLIC_SELECTS = new ArrayList<Selectable>();
	private static List<Selectable>	ROUTE_TEMPLATE_SELECTS = new ArrayList<Selectable>();

	private static List<Selectable>	TASK_ASSIGNEE_SELECTS = new ArrayList<Selectable>();

	// initialize static data from the context
	static {
		// init needs a Context, so it runs inside a callable passed to
		// ContextUtil.runInAnonymousContext, which supplies the context used for the schema
		// lookups.
		ContextUtil.Callable callable = new ContextUtil.Callable() {

			@Override
			public Object call(Context context) throws FoundationException {
				init(context);
				return null;
			}

		};
		// Any failure is swallowed, so fields that init had not yet assigned keep their default
		// null and later comparisons against them see null.
		try {
			ContextUtil.runInAnonymousContext(callable);
		} catch (Exception e) {
			//catch silently, best effort
		}
	}

	static {
		// Sets attribute names on shared selectable constants; addRouteTemplateTask uses
		// getAttribute of the first three as keys into the caller's attribute map, so keys such as
		// Title, Route Instructions and Route Sequence must match exactly.
		SELECTABLE_TASK_TITLE.setAttribute("Title");
		SELECTABLE_TASK_ROUTE_INSTRUCTIONS.setAttribute("Route Instructions");
		REL_SELECTABLE_TASK_ROUTE_SEQUENCE.setAttribute("Route Sequence");
		SELECTABLE_ROUTE_BASE_PURPOSE.setAttribute("Route Base Purpose");
		SELECTABLE_ROUTE_RESTRICT_MEMBERS.setAttribute("Restrict Members");
		SELECTABLE_ORIGINATOR.setAttribute("Originator");
	}

	/**
	 * Fills the schema-name fields by resolving symbolic names such as attribute_RouteSequence
	 * through PropertyUtil. A FoundationException from the service definition lookup leaves only
	 * the license product list unset, and the remaining lookups still run.
	 */
	private static void init(Context context) {
		try {
			//Get the product name for Enovia Routes
			ENOROUT_TEMPLATE_TP = ServiceDefinition.getServiceDefinition(context, "bps.routetemplates").getLicense().getProducts();
		} catch (FoundationException e) {
		}
		//Get attribute names from schema
		ATTRIBUTE_ROUTE_OWNER_TASK = PropertyUtil.getSchemaName(context, "attribute_RouteOwnerTask");
		ATTRIBUTE_ROUTE_OWNER_UG_CHOICE = PropertyUtil.getSchemaName(context, "attribute_RouteOwnerUGChoice");

		ATTRIBUTE_ASSIGNEE_SETDATE = PropertyUtil.getSchemaName(context, "attribute_AssigneeSetDueDate");

		ATTRIBUTE_ALLOW_DELEGATION = PropertyUtil.getSchemaName(context, "attribute_AllowDelegation");

		ATTRIBUTE_ROUTE_SEQUENCE = PropertyUtil.getSchemaName(context, "attribute_RouteSequence");

		ATTRIBUTE_TASK_EDIT_SETTING = PropertyUtil.getSchemaName(context, "attribute_TaskEditSetting");

		ATTRIBUTE_ROUTE_ACTION = PropertyUtil.getSchemaName(context, "attribute_RouteAction");
		ATTRIBUTE_PRESERVE_TASK_OWNER = PropertyUtil.getSchemaName(context, "attribute_PreserveTaskOwner");
		ATTRIBUTE_RESTRICT_MEMBERS = PropertyUtil.getSchemaName(context, "attribute_RestrictMembers");

		//Get business object type names from schema
		TYPE_ROUTE = PropertyUtil.getSchemaName(context, "type_Route");
		TYPE_ORGANIZATION = PropertyUtil.getSchemaName(context, "type_Organization");
		TYPE_PROJECT_SPACE = PropertyUtil.getSchemaName(context, "type_ProjectSpace");
		TYPE_WORKSPACE = PropertyUtil.getSchemaName(context, "type_Project");
		TYPE_PERSON = PropertyUtil.getSchemaName(context, "type_Person");
		TYPE_GROUP_PROXY = PropertyUtil.getSchemaName(context, "type_GroupProxy");
		TYPE_GROUP = PropertyUtil.getSchemaName(context, "type_Group");
		TYPE_ROUTE_TEMPLATE = PropertyUtil.getSchemaName(context, "type_RouteTemplate");

		//Get policy name from schema
		POLICY_ROUTE_TEMPLATE = PropertyUtil.getSchemaName(context, "policy_RouteTemplate");

		//Get relationship names from schema
		RELATIONSHIP_ROUTE_NODE = PropertyUtil.getSchemaName(context, "relationship_RouteNode");
		RELATIONSHIP_INITIATING_ROUTE_TEMPLATE = PropertyUtil.getSchemaName(context, "relationship_InitiatingRouteTemplate");
		RELATIONSHIP_INITIAL_ASSIGNED_USER_GROUP = PropertyUtil.getSchemaName(context, "relationship_CandidateAssignee");
		RELATIONSHIP_GROUP_MEMBER = PropertyUtil.getSchemaName(context, "relationship_GroupMember");
		RELATIONSHIP_LINK_ROUTE_TEMPLATE = PropertyUtil.getSchemaName(context, "relationship_LinkRouteTemplate");
		RELATIONSHIP_ROUTE_TEMPLATES =  PropertyUtil.getSchemaName(context, "relationship_RouteTemplates");
		RELATIONSHIP_WORKSPACE_MEMBER = PropertyUtil.getSchemaName(context,"relationship_WorkspaceMember");
		RELATIONSHIP_MEMBER = PropertyUtil.getSchemaName(context,"relationship_Member");
		RELATIONSHIP_DIVISION = PropertyUtil.getSchemaName(context,"relationship_Division");
		RELATIONSHIP_COMPANY_DEPARTMENT = PropertyUtil.getSchemaName(context,"relationship_CompanyDepartment");
		TYPE_BUSINESS_UNIT = PropertyUtil.getSchemaName(context,"type_BusinessUnit");
		TYPE_DEPARTMENT = PropertyUtil.getSchemaName(context,"type_Department");
		RELATIONSHIP_OWNING_ORGANIZATION = PropertyUtil.getSchemaName(context,"relationship_OwningOrganization");
		sAttUsreGroupAction  = PropertyUtil.getSchemaName(context, "attribute_UserGroupAction");
		sAttUserGroupInfo  = PropertyUtil.getSchemaName(context, "attribute_UserGroupLevelInfo");
	}

	//  selectables for all retrieve route node connections
	static {
		// Full selectable set for Route Node expansions: assignee ids, names and type, the
		// connection id, and every task attribute on the connection. getRouteTemplateTasks falls
		// back to this set when it is given no list or an empty one.
		List<Selectable> list = new ArrayList<>();
		list.add(SELECTABLE_TASK_ASSIGNEE_ID);
		list.add(SELECTABLE_TASK_ASSIGNEE_TITLE);
		list.add(SELECTABLE_TASK_ASSIGNEE_TYPE);
		list.add(SELECTABLE_TASK_ASSIGNEE_PID);
		list.add(SELECTABLE_TASK_ASSIGNEE_FULLNAME);
		list.add(SELECTABLE_TASK_ASSIGNEE);
		list.add(SELECTABLE_REL_ID);
		list.add(REL_SELECTABLE_TASK_REQUIREMENT);
		list.add(REL_SELECTABLE_TASK_ALLOW_DELEGATION);
		list.add(REL_SELECTABLE_TASK_ASSIGNEE_SET_DUE_DATE);
		list.add(REL_SELECTABLE_TASK_DATE_OFFSET_FROM);
		list.add(REL_SELECTABLE_TASK_DUE_DATE_OFFSET);
		list.add(REL_SELECTABLE_TASK_REVIEW_COMMENTS_NEEDED);
		list.add(REL_SELECTABLE_TASK_REVIEW_TASK);
		list.add(REL_SELECTABLE_TASK_REVIEWERS_COMMENTS);
		list.add(REL_SELECTABLE_TASK_TITLE);
		list.add(REL_SELECTABLE_TASK_COMMENTS);
		list.add(REL_SELECTABLE_TASK_ROUTE_ACTION);
		list.add(REL_SELECTABLE_TASK_ROUTE_INSTRUCTIONS);
		list.add(REL_SELECTABLE_TASK_ROUTE_SEQUENCE);
		list.add(REL_SELECTABLE_TASK_SCHEDULED_COMPLETION_DATE);
		list.add(REL_SELECTABLE_TASK_ANY_ALL_OPTION);
		list.add(REL_SELECTABLE_NAME);
		list.add(REL_SELECTABLE_MODIFIED);
		list.add(REL_SELECTABLE_TASK_ROUTE_NODE_ID);
		list.add(SELECTABLE_TYPE);
		list.add(REL_SELECTABLE_USER_GROUP_ACTION);
		list.add(REL_SELECTABLE_USER_GROUP_INFO);
		list.add(REL_SELECTABLE_CHOOSE_USERS_FROM_USER_GROUP);
		list.add(REL_SELECTABLE_ROUTE_OWNER_TASK);
		list.add(REL_SELECTABLE_ROUTE_OWNER_UG_CHOICE);
		ROUTE_NODE_SELECTS = Collections.unmodifiableList(list);

		// Narrower set for public-service callers: the task attributes plus assignee title, type,
		// full name and name, but not the assignee object ids or the connection modified date.
		List<Selectable> list1 = new ArrayList<>();
		list1.add(REL_SELECTABLE_TASK_TITLE);
		list1.add(REL_SELECTABLE_TASK_ALLOW_DELEGATION);
		list1.add(REL_SELECTABLE_TASK_ROUTE_ACTION);
		list1.add(REL_SELECTABLE_TASK_ROUTE_INSTRUCTIONS);
		list1.add(REL_SELECTABLE_TASK_ROUTE_SEQUENCE);
		list1.add(REL_SELECTABLE_TASK_REVIEW_TASK);
		list1.add(REL_SELECTABLE_TASK_SCHEDULED_COMPLETION_DATE);
		list1.add(REL_SELECTABLE_TASK_ASSIGNEE_SET_DUE_DATE);
		list1.add(REL_SELECTABLE_TASK_DATE_OFFSET_FROM);
		list1.add(REL_SELECTABLE_TASK_DUE_DATE_OFFSET);
		list1.add(REL_SELECTABLE_TASK_ANY_ALL_OPTION);
		list1.add(REL_SELECTABLE_CHOOSE_USERS_FROM_USER_GROUP);
		list1.add(REL_SELECTABLE_ROUTE_OWNER_TASK);
		list1.add(REL_SELECTABLE_ROUTE_OWNER_UG_CHOICE);
		list1.add(SELECTABLE_TASK_ASSIGNEE_TITLE);
		list1.add(SELECTABLE_TASK_ASSIGNEE_TYPE);
		list1.add(SELECTABLE_TASK_ASSIGNEE_FULLNAME);
		list1.add(SELECTABLE_TASK_ASSIGNEE);
		list1.add(SELECTABLE_REL_ID);
		ROUTE_NODE_PUBLIC_SELECTS = Collections.unmodifiableList(list1);
	// selectables for route template objects
		List<Selectable> list2 = new ArrayList<>();
		// updateDataObject prints this set onto a refreshed template; it includes
		// SELECTABLE_LAST_ID, which setRouteTemplateActions compares with the object id to tell
		// whether the object is the latest revision.
		list2.add(SELECTABLE_NAME);
		list2.add(SELECTABLE_TITLE);
		list2.add(SELECTABLE_RT_TYPE);
		list2.add(SELECTABLE_DESCRIPTION);
		list2.add(SELECTABLE_ORIGINATED);
		list2.add(SELECTABLE_REVISION);	
		list2.add(SELECTABLE_MODIFY_ACCESS);	
		list2.add(SELECTABLE_DEMOTE_ACCESS);	
		list2.add(SELECTABLE_DELETE_ACCESS);	
		list2.add(SELECTABLE_CHANGE_OWNER_ACCESS);	
		list2.add(SELECTABLE_PROMOTE_ACCESS);	
		list2.add(SELECTABLE_REVISE_ACCESS);	
		list2.add(SELECTABLE_RT_STATE);
		list2.add(SELECTABLE_LAST_ID);
		list2.add(SELECTABLE_RT_ROUTE_BASE_PURPOSE);
		list2.add(SELECTABLE_AUTO_STOP_ON_REJECTION);
		list2.add(SELECTABLE_REQUIRES_ESIGN);
		list2.add(SELECTABLE_OWNER);
		list2.add(SELECTABLE_CHOOSE_USERS_FROM_USER_GROUP);
		list2.add(SELECTABLE_LINK_RT_NAME);
		list2.add(SELECTABLE_LINK_RT_TITLE);
		list2.add(SELECTABLE_LINK_RT_ID);
		list2.add(SELECTABLE_LINK_RT_ACTION);
		list2.add(SELECTABLE_INITIATING_ROUTE_ID);
		list2.add(SELECTABLE_OWNING_COMPANY);
		list2.add(SELECTABLE_RESTRICTED_MEMBERS);
		list2.add(SELECTABLE_PRESERVE_TASK_OWNER);
		list2.add(SELECTABLE_TASK_EDIT_SETTING);
		list2.add(SELECTABLE_AVAILABILITY_TYPE);
		list2.add(SELECTABLE_AVAILABILITY_ID);
		list2.add(SELECTABLE_AVAILABILITY_NAME);
		list2.add(SELECTABLE_RT_DESCRIPTION);
		list2.add(SELECTABLE_MODIFIED);
		list2.add(SELECTABLE_PROJECT);
		list2.add(SELECTABLE_PROJECT_TITLE);
		ROUTE_TEMPLATE_SELECTS = Collections.unmodifiableList(list2);

		// Minimal set used by getTaskAssigneeData: whether a task picks users from a user group,
		// and the assignee's type.
		List<Selectable> list3 = new ArrayList<>();
		list3.add(REL_SELECTABLE_CHOOSE_USERS_FROM_USER_GROUP);
		list3.add(SELECTABLE_TASK_ASSIGNEE_TYPE);
		TASK_ASSIGNEE_SELECTS = Collections.unmodifiableList(list3);
	
	
	}

	/**
	 * Get information related to route template object.
	 * @param context
	 * @param routeTemplates - list of route template objects.It contains routetemplateobject id.
	 * @param selects :- List of Selectables to be fetched.
	 * @return Datacollection which contains list of business object ids with related information.
	 * @throws FoundationException 
	 */
	public static Datacollection getRouteTemplateInfo(Context context, Datacollection routeTemplates, List<Selectable> selects) throws FoundationException {
		checkRouteTemplateLicense(context);
		// A single print call reads the requested selectables for every object in the given
		// collection.
		return ObjectUtil.print(context, routeTemplates, null, selects, false);
	}
	
	/**
	 * Expands from each given template along the link relationship to other route templates and
	 * selects only ids, so the result lists the templates each input template links to.
	 */
	public static Datacollections getLinkRouteTemplate(Context context, Datacollection routeTemplates) throws FoundationException {
		checkRouteTemplateLicense(context);
		List<Selectable> selects = new ArrayList<>();
		selects.add(SELECTABLE_ID);

		ExpandData expandData = new ExpandData();
		expandData.setTypePattern(TYPE_ROUTE_TEMPLATE);
		expandData.setGetFrom(true);
		expandData.setRelationshipPattern(RELATIONSHIP_LINK_ROUTE_TEMPLATE);
		expandData.setRecurseToLevel(new BigDecimal(0));

		return ObjectUtil.expand(context, routeTemplates, expandData, selects);
	}
	/**
	 * Get the Route Templates based on requested Natural states and ownership criteria.
	 * Fetch the Route template objects based on provided criteria
	 * @param context         the eMatrix <code>Context</code> object
	 * @param selects List of Selectables to be fetched.
	 * @param states - Natural states of route template objects.
	 * @param ownership - Type of owner can be either owned or assigned.
	 * @param limit - maximum number of route templates returned.
	 * @return Datacollection which contains appropriate Route Template object with related information.
	 * @throws FoundationException 
	 */
	public static Datacollection getUserRouteTemplates(Context context, List<Selectable> selects, 
			String states,
			String ownership,
			String limit) throws FoundationException {
		checkRouteTemplateLicense(context);
		Datacollection routeTemplates = new Datacollection();

		// An ownership filter that names neither Owned nor Assigned, or an empty one, returns an
		// empty collection; a null ownership passes and adds no owner filter. For example,
		// Assigned passes, while Shared returns nothing.
		if(ownership != null && !(ownership.contains("Owned") || ownership.contains("Assigned")) || "".equals(ownership)) {
			return routeTemplates;
		}
		// An empty state string also means no match; a null one instead turns off state filtering
		// further down.
		if("".equals(states)) {
			return routeTemplates;
		}
		try
		{
			// The where clause limits the expand to latest revisions and, only when ownership is
			// exactly Owned in any letter case, to templates owned by the context user.
			String where = formWhereClauseBasedOnState(context,  states,  ownership);
			// A blank limit falls back to the configured query limit. If that lookup fails, the
			// limit stays blank and Integer.parseInt below throws, which the outer catch turns
			// into a FoundationUserException.
			if(isNullOrEmpty(limit))
			{
				try
				{
					limit = EnoviaResourceBundle.getProperty(context, "emxFramework.routeManagement.routeSummary.QueryLimit");
				}
				catch (Exception e){
				}	
			}
			checkRouteTemplateLicense(context);
			List<Selectable> selectables = new ArrayList<Selectable>();
			selectables.add(SELECTABLE_ID);		
			selectables.add(SELECTABLE_MODIFIED);		
			selectables.add(SELECTABLE_CURRENT);

			// requested states are matched against the current state of each template
			List<String> stateList = null;
			// Splits a value such as Active,Inactive into two entries; each template's current
			// state must equal one entry exactly, including letter case.
			if(states != null)
			{
				stateList = new ArrayList<String>();
				StringTokenizer stateTokenizer = new StringTokenizer(states, ",");
				while (stateTokenizer.hasMoreTokens()) {
					stateList.add(stateTokenizer.nextToken());
				}
			}

			// Templates can hang off either the user's person or the user's company, so both
			// objects are expanded along Route Templates in one call.
			Dataobject person = getPersonObject(context);
			Dataobject company = getCompanyObject(context,PersonUtil.getPersonObjectID(context));

			ExpandData dataAvailability = new ExpandData(); 
			dataAvailability.setTypePattern(TYPE_ROUTE_TEMPLATE);

			dataAvailability.setObjectWhere(where);
			dataAvailability.setGetFrom(true);
			dataAvailability.setRelationshipPattern(RELATIONSHIP_ROUTE_TEMPLATES);	    

			//Call expand API to get Route Templates available for person and person company. 
			//returns route templates along with association (ownership) defined in the Dataobject

			Datacollection personCollection = new Datacollection();
			personCollection.getDataobjects().add(person);
			personCollection.getDataobjects().add(company);


			Datacollections ltRoutesCollection = ObjectUtil.expand(context, personCollection, dataAvailability, selectables);

			// order by last modified and keep at most the limit of distinct templates
			Sort sortDataObject = Sortdata.newSortItem(SELECTABLE_MODIFIED.getName(),SortType.DATE, SortDirection.DESCENDING, ExpressionType.BUS);
			List<Sort> sorts = new ArrayList<>(1);
			sorts.add(sortDataObject);
			Sortdata.sortDataobjects(ltRoutesCollection, sorts);

			int iCount=0;  List<String> objId = new ArrayList<String>();
			// Walks the sorted collections. It skips templates outside the requested states and
			// ids already taken, and stops adding once queryLimit distinct templates are kept.
			// With a limit of 3, a person list A,B and a company list B,C give A, B, C; with a
			// limit of 2 the company list adds nothing. A limit of 0 keeps none, and a negative
			// limit never equals the count, so nothing is capped.
			int queryLimit =  Integer.parseInt(limit);
			for (Datacollection dcol : ltRoutesCollection.getDatacollections()) {

				for (Dataobject dobj : dcol.getDataobjects()) {
					// The break leaves only the inner loop, but every later collection hits the
					// same check on its first element, so the cap holds across all collections.
					if(iCount==queryLimit)
					{
						break;
					}

					if(stateList != null && !stateList.contains(DataelementMapAdapter.getDataelementValue(dobj, SELECTABLE_CURRENT.getName())))
					{
						continue;
					}

					String routeId = dobj.getId();
					// The same template can arrive through both the person and the company; the id
					// list keeps only its first occurrence, and only first occurrences count
					// toward the limit.
					if(!objId.contains(routeId))
					{
						objId.add(routeId);
						iCount++;
						routeTemplates.getDataobjects().add(dobj);
					} 				
				}
			}

			// fetch the requested selectables for the kept templates
			ObjectUtil.print(context,routeTemplates,null,selects, true);
			return routeTemplates;
		} catch (Exception e){
			// Every failure in the block, including parse errors and exceptions from the expand
			// and print calls, leaves as a FoundationUserException that carries only the original
			// message.
			throw new FoundationUserException(e.getMessage());
		}

	}

	/**
	 * Builds a String.format pattern with positional arguments and then fills it: the revision
	 * check is always present, and the owner check is added only when ownership equals Owned in
	 * any case. For user u1 and Owned the result is (revision == 'last' && owner =='u1'); for
	 * Assigned, or a combined value such as Owned,Assigned, it is just revision == 'last'.
	 */
	private static String formWhereClauseBasedOnState(Context context,  String states, String ownership)
	{
		StringBuffer strBuf = new StringBuffer(64);
		List<String> valList = new ArrayList<String>();
		int i = 1;
		String format = "revision == \'%1$s\'";
		valList.add("last");

		if("Owned".equalsIgnoreCase(ownership)){
			i++;
			strBuf.append(" && owner ==");
			strBuf.append("'");
			strBuf.append("%" + i + "$s");
			strBuf.append("'");
			valList.add(context.getUser());
		}

		if(strBuf.length() > 0){
			format = "(" + format + strBuf.toString() + ")";	
		}

		return String.format(format,  valList.toArray());
	}

	/**
	 * Gets Person object where the name is Context user name.
	 * 
	 * @return person object
	 * @throws FoundationException
	 */
	public static Dataobject getPersonObject(Context context) throws FoundationException{
		// Queries Person objects named after the context user, at most one, and returns the first;
		// when none matches, get(0) throws IndexOutOfBoundsException rather than returning null.
		checkRouteTemplateLicense(context);

		List<Selectable> personSelectables = new ArrayList<>(1);
		personSelectables.add(SELECTABLE_OBJECTID);
		QueryData queryData  = new QueryData();
		queryData.setTypePattern(TYPE_PERSON); 
		queryData.setNamePattern(context.getUser()); 
		queryData.setLimit(BigInteger.valueOf(1)); 

		Datacollection dcol = ObjectUtil.query(context,queryData, personSelectables);
		return dcol.getDataobjects().get(0);	
	}

	/**
	 *  Get company object id by person object id
	 * @param context context
	 * @param personObjectId person object id
	 * @return Dataobject
	 * @throws FoundationException
	 */
	public static Dataobject getCompanyObject(Context context, String personObjectId) throws FoundationException
	{
		checkRouteTemplateLicense(context);
		List<Selectable> selects = new ArrayList<>(1);
		selects.add(SELECTABLE_COMPANY_NAME);
		Dataobject personObj = ObjectUtil.print(context, personObjectId, null, selects);

		// Resolves the company in two steps: it prints the person's company name, then queries
		// Organization objects by that name with a limit of one. As in getPersonObject, no match
		// makes get(0) throw.
		String company = DataelementMapAdapter.getDataelementValue(personObj, SELECTABLE_COMPANY_NAME.getName());

		List<Selectable> selectable = new ArrayList<>(1);
		selectable.add(SELECTABLE_OBJECTID);
		QueryData queryData = new QueryData();
		queryData.setTypePattern(TYPE_ORGANIZATION);
		queryData.setNamePattern(company);
		queryData.setLimit(BigInteger.valueOf(1));

		Datacollection dcol = ObjectUtil.query(context, queryData, selectable);
		return dcol.getDataobjects().get(0);
	}


	/**
	 * updates the Route Template Object.
	 * @param context         the eMatrix <code>Context</code> object
	 * @param routeTemplateId Route Template Object Id.
	 * @param did data element
	 * @param attributeMap map of attributes to pass to connection.
	 * @throws FoundationException if operation fails
	 */
	public static void  modifyRouteTemplate(Context context, String routeTemplateId,
                                             Dataobject did,Map<String, String> attributeMap) throws FoundationException{

		checkRouteTemplateLicense(context);
		String name = attributeMap.get("name");

		// A new name is checked against other templates first, so a name clash is reported before
		// the state check below.
		if(name != null) {
			checkRouteTemplateName(context, name,routeTemplateId);
		}

		List<Selectable> selectables = new ArrayList<Selectable>();
		selectables.add(SELECTABLE_RT_STATE);
		selectables.add(SELECTABLE_LINK_RT_REL_ID);

		// Reads the template's state and the id of its existing link-to-template connection; the
		// link handling at the end of the method reuses that id.
		Dataobject routeTemplate = ObjectUtil.print(context, routeTemplateId, null, selectables);

		String currentState = DataelementMapAdapter.getDataelementValue(routeTemplate,  SELECTABLE_RT_STATE.getName()); 

		// Cannot modify the route template that is already promoted to active state
		if("Active".equalsIgnoreCase(currentState)){
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplateModifyFailed", context.getLocale());
			throw new FoundationUserException(strError);
		}
		 
		ObjectEditUtil.modify(context, routeTemplateId, attributeMap, false);
		
		
		/* update availability */
		String availabilityType = DataelementMapAdapter.getDataelementValue(did,  "attrAvailabilityType");
		
		// Unlike updateAvailability, these values are only read, not removed from the request, and
		// a blank type gets no Organization default, so a request with neither type nor id
		// connects nothing.
		String availabilityId = DataelementMapAdapter.getDataelementValue(did,  "attrAvailabilityId");
		String affilatedOrgId = null;
		String  logCtxUser_PID = null;
		try {
			// If the lookup fails, the person id stays null, and the Person and Organization
			// branches pass that null on.
			logCtxUser_PID = PersonUtil.getPersonObjectID(context);
		} catch (FrameworkException e) {
			
		}
		
		// Person availability ignores any supplied id and uses the current user's person object.
		if(TYPE_PERSON.equalsIgnoreCase(availabilityType))
	    {
			availabilityId = logCtxUser_PID;
	    }
		else if(TYPE_ORGANIZATION.equalsIgnoreCase(availabilityType))
	    {
		   // For Organization, the supplied id names the owning organization, while the Route
		   // Templates connection comes from the user's own company; with a blank supplied id,
		   // both use the company. For example, a supplied organization O2 and a user company O1
		   // give Owning Organization from O2 and Route Templates from O1.
		   affilatedOrgId = availabilityId;

		   List<Selectable> selectablesLST = new ArrayList<>(2);		   
			selectablesLST.add(SELECTABLE_COMPANY_ID);
			Dataobject logCtxUser_Data =  ObjectUtil.print(context, logCtxUser_PID, null, selectablesLST);
			availabilityId = DataelementMapAdapter.getDataelementValue(logCtxUser_Data, SELECTABLE_COMPANY_ID.getName());
			
			if(isNullOrEmpty(affilatedOrgId)){
				affilatedOrgId = availabilityId;
			}
			// owning organization is connected regardless of the availability
			ObjectEditUtil.connect(context, affilatedOrgId, RELATIONSHIP_OWNING_ORGANIZATION, routeTemplateId, null, false);

	    }
	    // Any other availability type, such as a workspace, connects the supplied id as given; a
	    // blank id connects nothing.
	    if(isNotNullAndNotEmpty(availabilityId)){
	    	ObjectEditUtil.connect(context, availabilityId, RELATIONSHIP_ROUTE_TEMPLATES, routeTemplateId, null, false);
	    }

		
		
		
		String linkRouteId = DataelementMapAdapter.getDataelementValue(did, "linkedRouteTemplateId");
		String completionAction = DataelementMapAdapter.getDataelementValue(did, "routeCompletionAction");
		String demote = DataelementMapAdapter.getDataelementValue(did, "DemoteOnRejection");

		String linkRelId = DataelementMapAdapter.getDataelementValue(routeTemplate,  SELECTABLE_LINK_RT_REL_ID.getName());

		// Any non-null linkedRouteTemplateId, even an empty one, removes the existing link before
		// a new one may be made.
		if(isNotNullAndNotEmpty(linkRelId) && ("".equals(linkRouteId) || null!=linkRouteId)) {
			ObjectEditUtil.disconnect(context, linkRelId);
		}
		// A new link is created only when at least one of the two link attributes, completion
		// action or demote on rejection, is supplied.
		if(isNotNullAndNotEmpty(linkRouteId)){
			// Create Link To Route Template Relationship from Route Template
			// Add attributes to Link To Route Template Relationship
			HashMap<String, String> attributes = new HashMap<>(1);
			if(isNotNullAndNotEmpty(completionAction)){
				attributes.put("Route Completion Action", completionAction);
			}
			if(isNotNullAndNotEmpty(demote)){
				attributes.put("Demote On Rejection", demote);
			}
			if(!attributes.isEmpty()){
				ObjectEditUtil.connect(context, routeTemplateId, RELATIONSHIP_LINK_ROUTE_TEMPLATE, linkRouteId, attributes, false);
			}
		}
		else{
			// When the request carries no linked id but does carry new action values, the existing
			// link is kept and its attributes are changed in place through MQL, one command per
			// attribute.
			if(isNullOrEmpty(linkRouteId) && (isNotNullAndNotEmpty(completionAction) || isNotNullAndNotEmpty(demote)) && isNotNullAndNotEmpty(linkRelId)){
				if(isNotNullAndNotEmpty(completionAction)){
					MqlUtil.mqlCommand(context, "mod connection $1 $2 $3", new String[] {linkRelId,"Route Completion Action", completionAction});
				}
				if(isNotNullAndNotEmpty(demote)){
					MqlUtil.mqlCommand(context, "mod connection $1 $2 $3", new String[] {linkRelId,"Demote On Rejection", demote});					
				}		
			}
		}
	}

	/**
	 * creates the Route Template Object.
	 * @param context         the eMatrix <code>Context</code> object
	 * @param dataobject  dataelements
	 * @param rteName Route Template name.
	 * @param attributeMap map of attributes to pass to connection.
	 * @param autoName True or false
	 * @throws FoundationException if operation fails
	 */
	public static String createRouteTemplate(Context context, Dataobject dataobject, String rteName, Map<String, String> attributeMap, boolean autoName) throws FoundationException {
		checkRouteTemplateLicense(context);
		
		// Creation first needs one of the roles listed in checkCreateRouteTemplateAccess in the
		// user's security context, and then the base-purpose authorisation below.
		if(!checkCreateRouteTemplateAccess(context)) {
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.NoCreateAccessError", context.getLocale());
			throw new FoundationUserException(strError);
		}

		String routeBasePurpose = DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_RT_ROUTE_BASE_PURPOSE.getName());
		// A missing base purpose defaults to Standard; on the data-element path this value is also
		// written to the new object.
		if(isNullOrEmpty(routeBasePurpose)) {
			routeBasePurpose = "Standard";
		}
		boolean authorized = false;
		try	{
			// A null owner asks whether the user may create templates of this purpose at all; a
			// FrameworkException is treated as not authorised.
			authorized = com.calnera.apps.common.RouteTemplate.isOperationAllowed(context, routeBasePurpose, null);
		}
		catch (FrameworkException e){
			// caught silently
		}

		if(!authorized){
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteTemplate.CreationFailedError", context.getLocale());
			String userGroup = "";
			try {
				userGroup = EnoviaResourceBundle.getProperty(context, "emxComponents.RouteTemplate." + routeBasePurpose + "UserGroups");
			} catch (Exception ex) {
			}
			// The message placeholders are filled with the user groups configured for the purpose,
			// or empty text if none are configured, and with the translated purpose label.
			strError = strError.replace("<USERGROUP>", userGroup).replace("<BASEPURPOSE>", 
				PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.Route." + routeBasePurpose, context.getLocale()));
			throw new FoundationUserException(strError);
		}

		String defaultVault = context.getVault().getName();
		String strPolicyName = "";
		try {
			// The policy's revision sequence is a comma-separated list, and its first entry
			// becomes the revision of the new object. If reading it fails, the list is empty and
			// initPolicy stays null.
			strPolicyName = new Policy(POLICY_ROUTE_TEMPLATE).getSequence(context);
		} catch (Exception ex) {
		}

		StringList slPolicyList = split(strPolicyName, ",");
		String initPolicy = null;

		if(slPolicyList.size()>0) {
			initPolicy = (String) slPolicyList.get(0);
		}
		// A name given by the caller must not already exist as a template at that first revision;
		// without a name, FrameworkUtil.autoName generates one from the type and policy aliases.
		if(rteName!=null && !"".equals(rteName)){
			try {
				BusinessObject obj = new BusinessObject(TYPE_ROUTE_TEMPLATE, rteName , initPolicy, defaultVault);
				if(obj.exists(context)) {
					String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.Routes.ObjectExistsError", context.getLocale());
					strError = FrameworkUtil.findAndReplace(strError, "${TYPE}", TYPE_ROUTE_TEMPLATE);
					strError = FrameworkUtil.findAndReplace(strError, "${NAME}", rteName);
	                throw new FoundationUserException(strError);
	            }
			}catch(Exception e){
				// This catch also receives the duplicate-name error thrown above and re-throws it
				// with the same message.
				throw new FoundationUserException(e.getMessage());
			}
		}else {
			try {
				String type_routeTemplate = FrameworkUtil.getAliasForAdmin(context, "type", TYPE_ROUTE_TEMPLATE, true);
				String policy_routeTemplate = FrameworkUtil.getAliasForAdmin(context, "policy" , POLICY_ROUTE_TEMPLATE, true);
				rteName = FrameworkUtil.autoName(context, type_routeTemplate,"1", policy_routeTemplate, defaultVault, null, true, false);
			}catch(Exception e) {
				String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.AutoNaming", context.getLocale());
				throw new FoundationUserException(strError);
			}
		}
		// The title defaults to the object name. It goes into the map only when the map already
		// has entries, so an empty map still selects the data-element path below.
		String title = attributeMap.getOrDefault("Title", null);
		if(UIUtil.isNullOrEmpty(title)) {
			title = rteName;
		}
		if(!attributeMap.isEmpty()) {
			attributeMap.put("Title", title);
		}

		// Creates the object with the computed name, the first revision, the policy and the
		// context's vault, and applies the attribute map in the same call.
		String id  = ObjectEditUtil.create(context, TYPE_ROUTE_TEMPLATE, rteName, initPolicy, POLICY_ROUTE_TEMPLATE, defaultVault, null, false, false, attributeMap);
		DataelementMap datamap = dataobject.getDataelements();
		// ispublicservice is taken out of the request data elements here; the value Yes, in any
		// case, turns on the public-service checks further down.
		String publicService = (String)DataelementMapAdapter.removeDataelement(dataobject, "ispublicservice");
		String preserveTaskOwnerVal = attributeMap.getOrDefault("Preserve Task Owner", null);
		String chooseTaskAssignee = attributeMap.getOrDefault("Choose Users From User Group", null);

		// This path runs only when the caller sent data elements and no attribute map. It maps
		// request keys such as AutoStopOnRejection, preserveTaskOwner and taskEditSetting to
		// attribute names and writes them all in one modify call.
		if(datamap != null && !datamap.isEmpty() && attributeMap.isEmpty()) {
			String autoStopOnRejectionVal = DataelementMapAdapter.getDataelementValue(dataobject, "AutoStopOnRejection");
			chooseTaskAssignee = DataelementMapAdapter.getDataelementValue(dataobject, "selectUsersFromUserGroup");
			preserveTaskOwnerVal = DataelementMapAdapter.getDataelementValue(dataobject, "preserveTaskOwner");
			String taskEditSetting = DataelementMapAdapter.getDataelementValue(dataobject, "taskEditSetting");
			String description = DataelementMapAdapter.getDataelementValue(dataobject,  "description");
			String routeRequiresESignVal = DataelementMapAdapter.getDataelementValue(dataobject,  "routeRequiresESign");
			String titleVal = DataelementMapAdapter.getDataelementValue(dataobject,  "title");
			String routeCompletionAction = DataelementMapAdapter.getDataelementValue(dataobject,  "completionAction");

			// Public-service requests may not set both Preserve Task Owner and Choose Users From
			// User Group to true.
			if("Yes".equalsIgnoreCase(publicService) && isNotNullAndNotEmpty(preserveTaskOwnerVal) && isNotNullAndNotEmpty(chooseTaskAssignee)  && "true".equalsIgnoreCase(chooseTaskAssignee) && "true".equalsIgnoreCase(preserveTaskOwnerVal))
			{
				String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.RouteTemplateCreateError2", context.getLocale());
				throw new FoundationUserException(strError);
			}
			if(isNotNullAndNotEmpty(routeBasePurpose)) {
				attributeMap.put("Route Base Purpose", routeBasePurpose);
			}
			if(isNotNullAndNotEmpty(autoStopOnRejectionVal)) {
				attributeMap.put("Auto Stop On Rejection", autoStopOnRejectionVal);
			}
			if(isNotNullAndNotEmpty(chooseTaskAssignee)) {
				attributeMap.put("Choose Users From User Group", chooseTaskAssignee);
			}
			if(isNotNullAndNotEmpty(preserveTaskOwnerVal)) {
				attributeMap.put("Preserve Task Owner", preserveTaskOwnerVal);
			}
			if(isNotNullAndNotEmpty(taskEditSetting)) {
				attributeMap.put("Task Edit Setting", taskEditSetting);
			}

			if(isNotNullAndNotEmpty(titleVal)) {
				attributeMap.put("Title", titleVal);
			}
			else {
				attributeMap.put("Title", title);
			}
			if(isNotNullAndNotEmpty(description)) {
				attributeMap.put("description", description);
			}
			if(isNotNullAndNotEmpty(routeRequiresESignVal)) {
				attributeMap.put("Requires ESign", routeRequiresESignVal);
			}
			if(isNotNullAndNotEmpty(routeCompletionAction)) {
				attributeMap.put("Route Completion Action", routeCompletionAction);
			} 			
			if(!attributeMap.isEmpty()) {
				ObjectEditUtil.modify(context,id, attributeMap, false);
			}
		}	
		// The same check runs again so that it also covers values that arrived through the
		// attribute map rather than the data elements.
		if("Yes".equalsIgnoreCase(publicService) && isNotNullAndNotEmpty(preserveTaskOwnerVal) && isNotNullAndNotEmpty(chooseTaskAssignee)  && "true".equalsIgnoreCase(chooseTaskAssignee) && "true".equalsIgnoreCase(preserveTaskOwnerVal))
		{
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.RouteTemplateCreateError2", context.getLocale());
			throw new FoundationUserException(strError);
		}

		// The link values are removed from the request as they are consumed.
		String linkRouteId = (String)DataelementMapAdapter.removeDataelement(dataobject, "linkedRouteTemplateId");
		String completionAction = (String)DataelementMapAdapter.removeDataelement(dataobject, "routeCompletionAction");
		String demote = (String)DataelementMapAdapter.removeDataelement(dataobject, "DemoteOnRejection");

		if(isNotNullAndNotEmpty(linkRouteId)){
			// For public-service callers, the linked template is validated first: an Inactive
			// template, an id that resolves to neither state nor name, and a base purpose other
			// than Standard each raise a distinct error naming the template.
			if("Yes".equalsIgnoreCase(publicService)) {
				// selectable list for expanding route template object.
				List<Selectable> selectables = new ArrayList<Selectable>(2);
				selectables.add(SELECTABLE_CURRENT);
				selectables.add(SELECTABLE_NAME);
				selectables.add(SELECTABLE_RT_ROUTE_BASE_PURPOSE);

				Dataobject routeTemplate = ObjectUtil.print(context, linkRouteId, null, selectables);
				String current = DataelementMapAdapter.getDataelementValue(routeTemplate,  SELECTABLE_CURRENT.getName());
				String name = DataelementMapAdapter.getDataelementValue(routeTemplate,  SELECTABLE_NAME.getName());
				String basePurpose = DataelementMapAdapter.getDataelementValue(routeTemplate,  SELECTABLE_RT_ROUTE_BASE_PURPOSE.getName());

				if("Inactive".equalsIgnoreCase(current)){
					String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.RouteTemplateLinkError", context.getLocale());
					strError = strError.replace("<NAME>", name);
					throw new FoundationUserException(strError);
				}
				else if(isNullOrEmpty(current) && isNullOrEmpty(name)) {
					String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.RouteTemplateLinkError1", context.getLocale());
					strError = strError.replace("<NAME>", linkRouteId);
					throw new FoundationUserException(strError);
				}
				else if(!"Standard".equalsIgnoreCase(basePurpose)) {
					String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.RouteTemplateLinkError2", context.getLocale());
					strError = strError.replace("<NAME>", name);
					throw new FoundationUserException(strError);
				}
			}
			// Both link attributes always get a value, defaulting to Notify Route Owner and No, so
			// the map is never empty and the link is always created here.
			HashMap<String, String> attributes = new HashMap<>(1);
			if(isNotNullAndNotEmpty(completionAction)){
				attributes.put("Route Completion Action", completionAction);
			}
			else{
				attributes.put("Route Completion Action", "Notify Route Owner");
			}
			if(isNotNullAndNotEmpty(demote)){
				attributes.put("Demote On Rejection", demote);
			}
			else{
				attributes.put("Demote On Rejection", "No");
			}
			if(!attributes.isEmpty()){
				ObjectEditUtil.connect(context, id, RELATIONSHIP_LINK_ROUTE_TEMPLATE, linkRouteId, attributes, false);
			}
		}

		// When the template is made from an existing route, that route's tasks are copied: they
		// are read through the route tasks service, cleaned, and saved as new tasks of this
		// template.
		String sourceRouteId = (String)	DataelementMapAdapter.removeDataelement(dataobject, SELECTABLE_INITIATING_ROUTE_ID.getName());
		if(isNotNullAndNotEmpty(sourceRouteId)){
			ServiceParameters parameters = new ServiceParameters();
			parameters.setServiceName("bps.routes/" + sourceRouteId + "/tasks");

			ArgMap args = new ArgMap();
			args.put("$include", "none,tasks");
			parameters.setServiceArgs(args);

			Servicedata serviceData = ServiceBase.getData(context, parameters);
			List<Dataobject> tasks = serviceData.getData();

			if(tasks.isEmpty()){
				String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteTemplate.MissingTask", context.getLocale());
				throw new FoundationUserException(strError);
			}
			String dueDateOffset = null;
			String comment;
			String review;
			// Tasks with no due-date offset become assignee-set with an empty due date, and the
			// comments and reviewer comments from the route run are removed before saving.
			for(Dataobject task : tasks){
				dueDateOffset = DataelementMapAdapter.getDataelementValue(task, "dueDateOffset");
				if(isNullOrEmpty(dueDateOffset)){
					DataelementMapAdapter.setDataelementValue(task, "assigneeSetDueDate", "Yes");
					DataelementMapAdapter.setDataelementValue(task, "taskDueDate", "");
				}
				comment =  DataelementMapAdapter.getDataelementValue(task, "comments");
				if(isNotNullAndNotEmpty(comment)){
					DataelementMapAdapter.removeDataelement(task, "comments");
				}
				review = DataelementMapAdapter.getDataelementValue(task, "reviewersComments");
				if(isNotNullAndNotEmpty(review)){
					DataelementMapAdapter.removeDataelement(task, "reviewersComments");
				}
			}

			// The same parameters are reused with empty arguments and CREATE as the default update
			// action, now aimed at this template's tasks service.
			parameters.setServiceArgs(new ArgMap());
			parameters.setDefaultUpdateAction(UpdateActions.CREATE);
			parameters.setServiceName("bps.routetemplates/" + id + "/tasks");
			ServiceBase.saveData(context, serviceData, parameters);


			try{
				// Copies member access from the source route onto the new template; any failure
				// surfaces as a FoundationException.
				Route.updateMembersAccess(context, sourceRouteId, id);
			}catch (Exception e) {
				throw new FoundationException(e);
			}			
		}
		
		// Availability and scope are applied after the tasks; a template made from a route is then
		// promoted one state from its initial state.
		updateAvailability(context, dataobject, id);
		updateRouteTemplateScope(context, dataobject, id);
		if(UIUtil.isNotNullAndNotEmpty(sourceRouteId)){
			promoteRouteTemplate(context, id);
		}
		return id;
	}
	
	/**
	 * Method used to update Route template scope (restrict members).
	 * @param context matrix context.
	 * @param dataobject Dataobject instance.
	 * @param id Route template id.
	 * @throws FoundationException if the operation fails.
	 */	

	private static void updateRouteTemplateScope(Context context, Dataobject dataobject, String id) throws FoundationException
	{
		// Takes the first of several comma-separated values, so All,Organization becomes All, and
		// a blank value defaults to Organization. Only exactly All or Organization is written; any
		// other value leaves the attribute untouched.
		String restrictMember = DataelementMapAdapter.getDataelementValue(dataobject, "attRestrictMembers");
		if(isNotNullAndNotEmpty(restrictMember))
		{
			if(restrictMember.contains(","))
			{
				String[] splitVal = restrictMember.split(",");
				restrictMember = splitVal[0];
			}
		}
		if(isNullOrEmpty(restrictMember)) {
			restrictMember = "Organization";
		}
		
		Map<String, String> attributeMap = new HashMap<>();
		if(restrictMember.equals("All")) {
			restrictMember = "All";
			attributeMap.put(ATTRIBUTE_RESTRICT_MEMBERS, restrictMember);
			ObjectEditUtil.modify(context, id, attributeMap, false);
		}
		else if(restrictMember.equals("Organization")) {
			restrictMember = "Organization";
			attributeMap.put(ATTRIBUTE_RESTRICT_MEMBERS, restrictMember);
			ObjectEditUtil.modify(context, id, attributeMap, false);
		}
	}

	/**
	 * Method used to update Route template availability.
	 * @param context matrix context.
	 * @param dataobject Dataobject instance.
	 * @param id Route template id.
	 * @throws FoundationException if the operation fails.
	 */	
	private static void updateAvailability(Context context, Dataobject dataobject, String id) throws FoundationException
	{
		// Consumes the availability elements from the request, and a blank type defaults to
		// Organization. Person uses the user's person object. Organization connects the owning
		// organization, which is the supplied id or the user's company when blank, and makes the
		// Route Templates link from the user's company. Any other type connects the supplied id.
		String availabilityType = (String)DataelementMapAdapter.removeDataelement(dataobject, "attrAvailabilityType");
		if(isNullOrEmpty(availabilityType)) {
			availabilityType = TYPE_ORGANIZATION;
		}

		String availabilityId = (String)DataelementMapAdapter.removeDataelement(dataobject, "attrAvailabilityId");
		String affilatedOrgId = null;
		String  logCtxUser_PID = null;
		try {
			logCtxUser_PID = PersonUtil.getPersonObjectID(context);
		} catch (FrameworkException e) {
			
		}
		
		if(TYPE_PERSON.equalsIgnoreCase(availabilityType))
	    {
			availabilityId = logCtxUser_PID;
	    }
		else if(TYPE_ORGANIZATION.equalsIgnoreCase(availabilityType))
	    {
		   affilatedOrgId = availabilityId;

		   List<Selectable> selectables = new ArrayList<>(2);		   
		   selectables.add(SELECTABLE_COMPANY_ID);
			Dataobject logCtxUser_Data =  ObjectUtil.print(context, logCtxUser_PID, null, selectables);
			availabilityId = DataelementMapAdapter.getDataelementValue(logCtxUser_Data, SELECTABLE_COMPANY_ID.getName());
			
			if(isNullOrEmpty(affilatedOrgId)){
				affilatedOrgId = availabilityId;
			}
			// owning organization is connected regardless of the availability
			ObjectEditUtil.connect(context, affilatedOrgId, RELATIONSHIP_OWNING_ORGANIZATION, id, null, false);

	    }
	    if(isNotNullAndNotEmpty(availabilityId)){
	    	ObjectEditUtil.connect(context, availabilityId, RELATIONSHIP_ROUTE_TEMPLATES, id, null, false);
	    }
		
	}


	/**
	 * revises the Route Template Object.
	 * @param context         the eMatrix <code>Context</code> object
	 * @param routeTemplateId Route Template Object Id.
	 * @param dataobject  dataelements
	 * @throws FoundationException if operation fails
	 */
	public static String reviseRouteTemplate(Context context, String routeTemplateId,
										Dataobject dataobject ) throws FoundationException {
		checkRouteTemplateLicense(context);
		if(!checkCreateRouteTemplateAccess(context)) {
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.NoReviseAccessError", context.getLocale());
			throw new FoundationUserException(strError);
		}
		String routeTemplates = null;
		String owningOrganization = null;
		String vaultActive = null;
		String lastid = null;
		String currentState = null;
		List<Selectable> selectables = new ArrayList<>(2);		   
		selectables.add(SELECT_ROUTE_TEMPLATES_OBJECT_ID);
		selectables.add(SELECT_OWNING_ORGANIZATION_ID);
		selectables.add(SELECTABLE_VAULT);
		selectables.add(SELECTABLE_LAST_ID);
		selectables.add(SELECTABLE_LINK_RT_REL_ID);
		selectables.add(SELECTABLE_REVISE_ACCESS);
		selectables.add(SELECTABLE_RT_STATE);
		selectables.add(SELECTABLE_RT_ROUTE_BASE_PURPOSE);
		selectables.add(SELECTABLE_OWNER);
		String owner = null;
		
		// Reads the given revision's Route Templates source and Owning Organization ids, its
		// vault, last revision id, state, base purpose and owner in one print.
		Dataobject routeTemplate = ObjectUtil.print(context, routeTemplateId, null, selectables);
		currentState = DataelementMapAdapter.getDataelementValue(routeTemplate, SELECTABLE_RT_STATE.getName());
		owner = DataelementMapAdapter.getDataelementValue(routeTemplate, SELECTABLE_OWNER.getName());

		boolean authorized = false;
		String routeBasePurpose =  null;
		DataelementMap datamap = dataobject.getDataelements();

		// The base purpose from the request wins; otherwise the stored one is used for the
		// authorisation check and is later written to the new revision.
		if(datamap != null && !datamap.isEmpty()) {
			routeBasePurpose = DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_RT_ROUTE_BASE_PURPOSE.getName());
		}
		if(isNullOrEmpty(routeBasePurpose)) {
			routeBasePurpose =  DataelementMapAdapter.getDataelementValue(routeTemplate,  SELECTABLE_RT_ROUTE_BASE_PURPOSE.getName());
		}

		try	{
			// Unlike creation, the owner is passed here, so authorisation is checked against this
			// template's owner.
			authorized = com.calnera.apps.common.RouteTemplate.isOperationAllowed(context, routeBasePurpose, owner);
		}catch (FrameworkException e){
		//do nothing
		}

		// The state checks run before the authorisation result is used, so an Inactive or Archive
		// template reports its state error even to an unauthorised user.
		if("Inactive".equals(currentState)){
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplateReviseFailed", context.getLocale());
			throw new FoundationUserException(strError);
		}

		if("Archive".equals(currentState)){
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplateArchiveError", context.getLocale());
			throw new FoundationUserException(strError);
		}

		if(!authorized) {
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteTemplate.ReviseFailed", context.getLocale());
			String userGroup = "";
			try {
				userGroup = EnoviaResourceBundle.getProperty(context, "emxComponents.RouteTemplate." + routeBasePurpose + "UserGroups");
			} catch (Exception ex) {
			}
			strError = strError.replace("<USERGROUP>", userGroup);
			throw new FoundationUserException(strError);
		}
		// get last id . For given route Template

		lastid = DataelementMapAdapter.getDataelementValue(routeTemplate, SELECTABLE_LAST_ID.getName());
		vaultActive = DataelementMapAdapter.getDataelementValue(routeTemplate, SELECTABLE_VAULT.getName());

		// Revises the last revision, which may differ from the one given, in the same vault; the
		// new object's physical id is read from the dumped select output.
		final String revisedObjectId =  MqlUtil.mqlCommand(context, "revise bus $1 vault $2 select $3 dump", new String[] {lastid, vaultActive, "physicalid"});
		routeTemplates = DataelementMapAdapter.getDataelementValue(routeTemplate, SELECT_ROUTE_TEMPLATES_OBJECT_ID.getName());
		owningOrganization = DataelementMapAdapter.getDataelementValue(routeTemplate, SELECT_OWNING_ORGANIZATION_ID.getName());
		// A supplied availability id re-applies availability from the request. Otherwise the new
		// revision is connected to the same Route Templates source and owning organization as the
		// given revision, where those exist.
		String getAvailability = DataelementMapAdapter.getDataelementValue(dataobject, "attrAvailabilityId");
		/* Availablity */
		if( isNotNullAndNotEmpty(getAvailability)){
			updateAvailability(context, dataobject, revisedObjectId);
		}
		else{			
		if(isNotNullAndNotEmpty(routeTemplates)) {
			ObjectEditUtil.connect(context, routeTemplates, RELATIONSHIP_ROUTE_TEMPLATES, revisedObjectId, null, false);
		}
		if(isNotNullAndNotEmpty(owningOrganization)) {
			ObjectEditUtil.connect(context, owningOrganization, RELATIONSHIP_OWNING_ORGANIZATION, revisedObjectId, null, false);
		}
		}
		// The scope is rewritten only when the request supplies one.
		String getScope = DataelementMapAdapter.getDataelementValue(dataobject, "attRestrictMembers");
		if( isNotNullAndNotEmpty(getScope))
		{
			updateRouteTemplateScope(context, dataobject, revisedObjectId);
		}
		Map<String, String> attributes = new HashMap<>(5);
		// Description and Requires ESign are written whenever they are present, even when empty,
		// so an empty value clears them; the other attributes are written only when non-blank. The
		// modify call runs even if the map stays empty.
		if(datamap != null && !datamap.isEmpty()) {
			String autoStopOnRejectionVal = DataelementMapAdapter.getDataelementValue(dataobject, "AutoStopOnRejection");
			String chooseTaskAssignee = DataelementMapAdapter.getDataelementValue(dataobject, "selectUsersFromUserGroup");
			String preserveTaskOwnerVal = DataelementMapAdapter.getDataelementValue(dataobject, "preserveTaskOwner");
			String taskEditSetting = DataelementMapAdapter.getDataelementValue(dataobject, "taskEditSetting");
			String description = DataelementMapAdapter.getDataelementValue(dataobject,  "description");
			String routeRequiresESignVal = DataelementMapAdapter.getDataelementValue(dataobject,  "routeRequiresESign");
			String routeCompletionAction = DataelementMapAdapter.getDataelementValue(dataobject,  "completionAction");
			if(isNotNullAndNotEmpty(routeBasePurpose)) {
				attributes.put("Route Base Purpose", routeBasePurpose);
			}
			if(isNotNullAndNotEmpty(autoStopOnRejectionVal)) {
				attributes.put("Auto Stop On Rejection", autoStopOnRejectionVal);
			}
			if(isNotNullAndNotEmpty(chooseTaskAssignee)) {
				attributes.put("Choose Users From User Group", chooseTaskAssignee);
			}
			if(isNotNullAndNotEmpty(preserveTaskOwnerVal)) {
				attributes.put("Preserve Task Owner", preserveTaskOwnerVal);
			}
			if(isNotNullAndNotEmpty(taskEditSetting)) {
				attributes.put("Task Edit Setting", taskEditSetting);
			}
			if(isNotNullAndNotEmpty(routeCompletionAction)) {
				attributes.put("Route Completion Action", routeCompletionAction);
			}
			if(description!=null) {
				attributes.put("description", description);
			}
			if(routeRequiresESignVal!=null) {
				attributes.put("Requires ESign", routeRequiresESignVal);
			}
			ObjectEditUtil.modify(context,revisedObjectId, attributes, false);
		}
		String sourceRouteId = DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_INITIATING_ROUTE_ID.getName());
		Dataobject sourceDataobject = new Dataobject();
		sourceDataobject.setId(routeTemplateId);
		Datacollection sourceDcol= new Datacollection();
		sourceDcol.getDataobjects().add(sourceDataobject);
		// For a template made from a route, the multiple-ownership entries are cleared on the new
		// revision.
		if(isNotNullAndNotEmpty(sourceRouteId)) {
			try{
				DomainAccess.clearMultipleOwnership(context, revisedObjectId);
			}catch(Exception e){
				throw new FoundationUserException(e.getMessage());
			}
		}
		return revisedObjectId;
	}

	public static boolean checkCreateRouteTemplateAccess(Context context) throws FoundationException{
		// Falls back to the default security context when none is active. Access is granted when
		// that context string contains any of the seven role names below as a substring.
		String securityContext = PersonUtil.getActiveSecurityContext(context);
		if(isNullOrEmpty(securityContext)){
			try {
				securityContext = PersonUtil.getDefaultSecurityContext(context);
			} catch (FrameworkException e) {
				// A failure here is only printed, and securityContext keeps the blank value from
				// the first call.
				e.printStackTrace();
			}
		}

		String vplmProjectADU = PropertyUtil.getSchemaName(context, "role_VPLMProjectLeader");
		String vplmRestrictedADU = PropertyUtil.getSchemaName(context, "role_3DSRestrictedLeader");
		String vplmGlobalUser = PropertyUtil.getSchemaName(context, "role_GlobalUser");
		String vplmExchangeUser = PropertyUtil.getSchemaName(context, "role_ExchangeUser");
		String vplmCompanyRep = PropertyUtil.getSchemaName(context, "role_CompanyRepresentative");
		String vplmOrgmanager = PropertyUtil.getSchemaName(context, "role_OrganizationManager");
		String vplmEmployee = PropertyUtil.getSchemaName(context, "role_Employee");

		if(securityContext.contains(vplmProjectADU) || securityContext.contains(vplmRestrictedADU) || securityContext.contains(vplmGlobalUser) || securityContext.contains(vplmExchangeUser) ||
			securityContext.contains(vplmCompanyRep) ||	securityContext.contains(vplmOrgmanager) || securityContext.contains(vplmEmployee))
			{
			 return true;
        }

		return false;
	}

	private static Datacollection getRouteTemplateTasks(Context context, String objId, String primaryRelId) throws FoundationException{
		Datacollection sourceDcol= new Datacollection();
		Dataobject sourceDataobject = new Dataobject();
		sourceDcol.getDataobjects().add(sourceDataobject);

		sourceDataobject.setId(objId);

		// Narrows the Route Node expansion to one connection when a relationship physical id is
		// given, as physicalid == <relid>, and returns the first collection, the one for objId.
		String whereCluse = primaryRelId != null ? "physicalid == "+primaryRelId : null;
		Datacollections dcols =  getRouteTemplateTasks( context,  sourceDcol,  whereCluse);

		Datacollection dcol= dcols.getDatacollections().get(0);
		return dcol;
	}

	/**
	 * Public form: it reserves the license and returns every task with the full selectable set.
	 */
	public static Datacollections getRouteTemplateTasks(Context context, Datacollection sourceDcol) throws FoundationException
	{		
		checkRouteTemplateLicense(context);
		return getRouteTemplateTasks(context, sourceDcol, null);
	}

	/*
	 * Fetches whether each task takes its users from a user group, together with the assignee type.
	 */
	public static Datacollections getTaskAssigneeData(Context context, Datacollection sourceDcol) throws FoundationException
	{
		checkRouteTemplateLicense(context);
		ExpandData expandData = new ExpandData();
		expandData.setGetFrom(true);
		expandData.setGetTo(false);
		expandData.setRelationshipPattern(RELATIONSHIP_ROUTE_NODE);

		return ObjectUtil.expand(context, sourceDcol, expandData, TASK_ASSIGNEE_SELECTS);
	}

	/**
	 * Get the Route Template tasks sorted by route sequence.
	 * @param context the eMatrix <code>Context</code> object
	 * @param objId route template id
	 * @param whereClause relationship where clause, or null
	 * @return Datacollection of route nodes
	 * @throws FoundationException if operation fails
	 */
	private static Datacollection getSortedTasks(Context context, String objId, String whereClause) throws FoundationException{

		Dataobject sourceDataobject = new Dataobject();
		sourceDataobject.setId(objId);


		ExpandData expandData = new ExpandData();
		expandData.setGetFrom(true);
		expandData.setRelationshipPattern(RELATIONSHIP_ROUTE_NODE);

		if(whereClause != null){
			expandData.setRelationshipWhere(whereClause);
		}

		Datacollection sourceDcol= new Datacollection();

		sourceDcol.getDataobjects().add(sourceDataobject);

		// Selectables
		List<Selectable> rels = new ArrayList<>();

		rels.add(REL_SELECTABLE_TASK_ROUTE_SEQUENCE);

		// Only the route sequence is selected. It stays in the relationship elements because
		// indexAndSortTaskNodes is not called, and addRouteTemplateTask reads it with
		// RelelementMapAdapter.
		Datacollections dcols = ObjectUtil.expand(context, sourceDcol, expandData, rels);


		// An integer sort puts sequence 10 after 2, where a string sort would put it before.
		Sort sortRouteNode = Sortdata.newSortItem(REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getName(), SortType.INTEGER, SortDirection.ASCENDING, ExpressionType.REL);
		List<Sort> sortDatas = new ArrayList<>(1);
		sortDatas.add(sortRouteNode);
		Sortdata.sortDataobjects(dcols, sortDatas);

		Datacollection dcol= dcols.getDatacollections().get(0);
		return dcol;
	}

	/**
	 * Get the Route Template tasks (including data elements) based on route template id and where clause.
	 * @param context       the eMatrix <code>Context</code> object
	 * @param sourceDcol Datacollection<code>Context</code> object
	 * @param whereClause - the where clause
	 * @return Datacollection of route template tasks
	 * @throws FoundationException if operation fails
	 */
	private static Datacollections getRouteTemplateTasks(Context context, Datacollection sourceDcol, String whereClause) throws FoundationException
	{		
		// Internal readers always get the full route node selectable set.
		return getRouteTemplateTasks(context, sourceDcol,  whereClause, ROUTE_NODE_SELECTS);
	}

	public static Datacollections getRouteTemplateTasks(Context context, Datacollection sourceDcol, String whereClause, String publicFlag) throws FoundationException
	{	
		// Yes, in any case, selects the public set; any other value, null included, selects the
		// full set.
		if("Yes".equalsIgnoreCase(publicFlag))
		return getRouteTemplateTasks(context, sourceDcol,  whereClause, ROUTE_NODE_PUBLIC_SELECTS);
		else
			return getRouteTemplateTasks(context, sourceDcol,  whereClause, ROUTE_NODE_SELECTS);
	}

	private static Datacollections getRouteTemplateTasks(Context context, Datacollection sourceDcol, String whereClause, List<Selectable> selecTables) throws FoundationException{

		// A null or empty list falls back to the full route node set.
		if(selecTables == null || selecTables.isEmpty()){
			selecTables = ROUTE_NODE_SELECTS;
		}
		ExpandData expandData = new ExpandData();
		expandData.setGetFrom(true);
		expandData.setRelationshipPattern(RELATIONSHIP_ROUTE_NODE);

		if(whereClause != null){
			expandData.setRelationshipWhere(whereClause);
		}

		Datacollections dcols =  ObjectUtil.expand(context, sourceDcol, expandData, selecTables);

		// Sorting and reshaping happen in place on the collections that are returned.
		indexAndSortTaskNodes(dcols);
		return dcols;
	}

	/*
	 * Sort the list of nodes by route sequence
	 * Rename the Id filed becuase the relationship physical id is returned in the ID field
	 */
	private static Map<String, Dataobject> indexAndSortTaskNodes(Datacollections dcols){

		// let's sort the datacollections

		Sort sortRouteNode = Sortdata.newSortItem(REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getName(), SortType.INTEGER, SortDirection.ASCENDING, ExpressionType.REL);
		List<Sort> sortDatas = new ArrayList<>(1);
		sortDatas.add(sortRouteNode);	
		Sortdata.sortDataobjects(dcols, sortDatas);


		// The map is keyed by connection id and is filled before each object's id is overwritten.
		final Map<String, Dataobject> routeNodeDataObjects = new HashMap<>();

		// Each node is reshaped to look like an object of type Route Node in state Draft. Its id
		// becomes the connection id, and its relationship elements are merged into the data
		// elements and then cleared, so later readers use DataelementMapAdapter for task
		// attributes. The rel id itself is kept, and getRouteTemplateTask relies on it to find a
		// node.
		for (Datacollection dcol : dcols.getDatacollections()) {
			for (Dataobject dObj : dcol.getDataobjects()) {
				routeNodeDataObjects.put(dObj.getRelId(), dObj);
				dObj.setType("Route Node");
				DataelementMapAdapter.setDataelementValue(dObj, "current", "Draft");
				dObj.setId(dObj.getRelId());
				dObj.getDataelements().putAll(dObj.getRelelements());
				dObj.setRelelements(null);
			}
		}
		return routeNodeDataObjects;
	}

	public static Dataobject  addRouteTemplateTask(Context context, String routeTemplateId,
				String tobj,
				String previousNodeIds, Map<String, String> sourceMap) throws FoundationException {
		// Overload for non-public callers: the public flag stays null, so the full task view is
		// returned.
		return addRouteTemplateTask(context, routeTemplateId, tobj, previousNodeIds, sourceMap, null);

		}

	/**
	 * creates the Route Template task object.
	 * @param context         the eMatrix <code>Context</code> object
	 * @param routeTemplateId Route Template Object Id.
	 * @param sourceMap  attribute map
	 * @throws FoundationException if operation fails
	 */
	public static Dataobject addRouteTemplateTask(Context context, String routeTemplateId, String taskAssignee,
			                                      String previousNodeIds, Map<String, String> sourceMap,
			                                      String ispublicservice) throws FoundationException
	{		
		checkRouteTemplateLicense(context);
		List<Selectable> selects = new ArrayList<>();
		selects.add(SELECTABLE_RT_STATE);
		selects.add(SELECTABLE_ROUTE_BASE_PURPOSE);

		Dataobject routeTemplate = ObjectUtil.print(context, routeTemplateId, null, selects);
		String currentState = DataelementMapAdapter.getDataelementValue(routeTemplate,  SELECTABLE_RT_STATE.getName()); 

		// Tasks can be added only while the template is not Active.
		if("Active".equalsIgnoreCase(currentState)){
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.AddRouteTemplateTaskFailed", context.getLocale());
			throw new FoundationUserException(strError);
		}
		// The keys are the attribute names set in the static block: Title, Route Instructions and
		// Route Sequence.
		String taskTitle = sourceMap.getOrDefault(SELECTABLE_TASK_TITLE.getAttribute(), null);
		String taskInstrution = sourceMap.getOrDefault(SELECTABLE_TASK_ROUTE_INSTRUCTIONS.getAttribute(), null);
		String routeNodeSeq = sourceMap.getOrDefault(REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getAttribute(), null);

		// An empty map returns an empty Dataobject without creating anything; because this check
		// comes after the state check, an Active template still raises an error.
		if(sourceMap.isEmpty()) {
			return new Dataobject();
		}

		if(taskTitle==null || taskInstrution==null || routeNodeSeq==null){
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTaskMandatoryFields", context.getLocale());
			throw new FoundationUserException(strError);
		}

		String basePurpose = DataelementMapAdapter.getDataelementValue(routeTemplate,  SELECTABLE_ROUTE_BASE_PURPOSE.getName());
		
		Datacollection sourceDcol= new Datacollection();
		// Existing nodes sorted by sequence put the current highest sequence in the last element.
		sourceDcol = getSortedTasks( context,  routeTemplateId,  null);

		int sequence = Integer.parseInt(sourceMap.get(REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getAttribute()));
		if(!sourceDcol.getDataobjects().isEmpty()){

			int dcolSize = sourceDcol.getDataobjects().size();
			Dataobject lastDataObject = sourceDcol.getDataobjects().get(dcolSize-1);
			String lastSequence = RelelementMapAdapter.getRelelementValue(lastDataObject, REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getName());

			// The new sequence may reuse an existing one or be one past the highest, but may not
			// skip ahead: with a highest sequence of 3, any value up to 4 is accepted and 5 is
			// rejected. With no tasks yet, only 1 is accepted. A non-numeric sequence makes
			// parseInt throw NumberFormatException.
			if(sequence > Integer.parseInt(lastSequence)+1){
				String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTaskInvalidOrder", context.getLocale());
				throw new FoundationUserException(strError);
			}
		}else{
			if(sequence!=1){
				String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.InvalidTaskorder", context.getLocale());
				throw new FoundationUserException(strError);
			}
		}

		String routeAction = sourceMap.getOrDefault("Route Action", null);

		// Without an action, the template purpose decides it: Review gives Comment, Standard gives
		// Notify Only, and any other purpose gives Approve. A supplied action must be Comment for
		// Review and Approve for Approve, compared case-insensitively.
		if(isNullOrEmpty(routeAction)) {
			String strRouteAction;
			// default route action follows the route base purpose
			if(basePurpose.equals("Review"))
				strRouteAction = "Comment";
			else if(basePurpose.equals("Standard")) {
				strRouteAction = "Notify Only";
			}else {
				strRouteAction = "Approve";
			}
			sourceMap.put("Route Action", strRouteAction);
		}
		else{
			if(basePurpose.equals("Review") && !"Comment".equalsIgnoreCase(routeAction)) {
				String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.RouteBasePurposeAddTaskError1", context.getLocale());
				throw new FoundationUserException(strError);
			}
			else if(basePurpose.equals("Approve") && !"Approve".equalsIgnoreCase(routeAction)) {
				String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.RouteBasePurposeAddTaskError2", context.getLocale());
				throw new FoundationUserException(strError);
			}
		}
		String routeOwnerTask = sourceMap.getOrDefault("Route Owner Task", null);
		String routeActionValue = sourceMap.getOrDefault("Route Action", null);
		
		// A route owner task must do more than notify, so Notify Only is rejected for it.
		if("true".equalsIgnoreCase(routeOwnerTask) && "Notify Only".equalsIgnoreCase(routeActionValue)) {
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.InvalidTaskAction", context.getLocale());
			throw new FoundationUserException(strError);
		
		}
		// Works on a copy, so the caller's map is changed only by the default route action set
		// above.
		Map<String, String> attribMap = new HashMap<>(sourceMap);
		// Converts the due date from UTC with Route.getFormattedDueDateFromUTCtoMXDate before it
		// is stored on the connection.
		String dueDate = attribMap.get("Scheduled Completion Date");
		if(isNotNullAndNotEmpty(dueDate)){
			dueDate = com.lanvebex.enovia.route.Route.getFormattedDueDateFromUTCtoMXDate(context,dueDate);
			attribMap.put("Scheduled Completion Date", dueDate);
		}
		// The parallel rule defaults to All only on the new connection. parallelMode below is read
		// from the caller's map, so previous nodes change only when the caller supplied a rule.
		if(isNullOrEmpty(attribMap.get("Parallel Node Procession Rule"))) {
			attribMap.put("Parallel Node Procession Rule", "All");
		}

		if(com.lanvebex.enovia.route.Route.isNullOrEmpty(taskAssignee)) {
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTaskMandatoryFields", context.getLocale());
			throw new FoundationUserException(strError);
		}
		
		// Ids carrying a uuid marker are converted to physical ids before use.
		if(taskAssignee.contains("uuid")){
			taskAssignee = FrameworkUtil.getPhysicalIdfromUUId(context, taskAssignee);
		}
		
		if(isNotNullAndNotEmpty(attribMap.get("Route Owner UG Choice")) && attribMap.get("Route Owner UG Choice").contains("uuid")){
			attribMap.put("Route Owner UG Choice", FrameworkUtil.getPhysicalIdfromUUId(context, attribMap.get("Route Owner UG Choice")));
		}
		if("Yes".equalsIgnoreCase(ispublicservice))
		{
			// Public-service callers must give a user group choice that resolves to an object with
			// a name; otherwise the error names the given id.
			String chooseUserFromUG = attribMap.getOrDefault("Route Owner UG Choice", null);
			if(!isNullOrEmpty(chooseUserFromUG)) {
				
				List<Selectable> selecttables = new ArrayList<>();
				selecttables.add(SELECTABLE_NAME);
				Dataobject dataOBJECT = ObjectUtil.print(context, chooseUserFromUG, null, selecttables);
				String UGname = DataelementMapAdapter.getDataelementValue(dataOBJECT, SELECTABLE_NAME.getName());
				if(isNullOrEmpty(UGname)) {
					String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.ObjectNotExist", context.getLocale());
					strError = strError.replace("<NAME>", chooseUserFromUG);
					throw new FoundationUserException(strError);
				}			
			}
		}
		// Creates the task as a Route Node connection from the template to the assignee, carrying
		// all the task attributes.
		String relid = ObjectEditUtil.connect(context, routeTemplateId, RELATIONSHIP_ROUTE_NODE, taskAssignee, attribMap, false);
		String parallelMode = sourceMap.get("Parallel Node Procession Rule");
		if(isNotNullAndNotEmpty(previousNodeIds) && isNotNullAndNotEmpty(parallelMode))
		{
			StringList slist = null;
			// Previous node ids are split on ~, and every entry except the last gets the same
			// parallel rule: for r1~r2~r3 only r1 and r2 are updated, and a single id updates
			// nothing.
			slist = FrameworkUtil.split(previousNodeIds, "~");
			int listSize = slist.size();
			String parallelNodeprocession = "";
			for (int i = 0; i < listSize - 1; i++) {
				parallelNodeprocession = (String) slist.get(i);
				Map<String, String> parallelMap = new HashMap<>();
				parallelMap.put("Parallel Node Procession Rule", parallelMode);
				ObjectEditUtil.modifyConnection(context, parallelNodeprocession, parallelMap, false);
			}
		}

		if("Yes".equalsIgnoreCase(ispublicservice))
		{   
			return getRouteTemplateTaskPublic(context, routeTemplateId, relid);
		}
		return getRouteTemplateTask(context, routeTemplateId, relid);
	}

	private static Dataobject getRouteTemplateTaskPublic(Context context, String routeTemplateId, String relid) throws FoundationException{
		// Reads just the new connection through the public selectable set, returns its only node,
		// and clears the rel id, so the connection id appears only as the object id.
		Datacollection sourceDcol= new Datacollection();
		Dataobject sourceDataobject = new Dataobject();
		sourceDcol.getDataobjects().add(sourceDataobject);

		sourceDataobject.setId(routeTemplateId);

		String whereCluse = relid != null ? "physicalid == "+relid : null;
		Datacollections dcols =  getRouteTemplateTasks( context,  sourceDcol,  whereCluse, "Yes");
		Datacollection dcol= dcols.getDatacollections().get(0);

		Dataobject dataOBJ = dcol.getDataobjects().get(0);
		dataOBJ.setRelId(null);
		return dataOBJ;
	}
	
	private static Dataobject getRouteTemplateTask(Context context, String routeTemplateId, String relid) throws FoundationException{ 
		// Reads the connection with the full set and picks the node whose rel id equals relid; the
		// where clause already narrows the result to that connection.
		Datacollection dcol = getRouteTemplateTasks(context, routeTemplateId, relid);
		Dataobject dataOBJ = null;
		for ( Dataobject dobj : dcol.getDataobjects()) {
			if(relid.equals(dobj.getRelId())){
				dataOBJ = dobj;
				break;
			}
		}	
		dataOBJ.setRelId(null);
		return dataOBJ;
	}

	/**
	 * updates the Route Template task object.
	 * @param context         the eMatrix <code>Context</code> object
	 * @param routeTemplateId Route Template Object Id.
	 * @param mod  not used
	 * @param tid  route node connection id
	 * @param tobj  new assignee object id
	 * @param previousnodeids  "~" separated ids of the previous route nodes
	 * @param attributeMap map of attributes to pass to connection.
	 * @throws FoundationException if operation fails
	 */
	public static Dataobject modifyRouteTemplateTask(Context context, String routeTemplateId, String mod, 
			String tid, String tobj, String previousnodeids, Map<String, String> attributeMap)
															throws FoundationException {

		checkRouteTemplateLicense(context);
		List<Selectable> selectables = new ArrayList<>();
		selectables.add(SELECTABLE_RT_STATE);
		Dataobject routeTemplate = ObjectUtil.print(context, routeTemplateId, null, selectables);

		String currentState = DataelementMapAdapter.getDataelementValue(routeTemplate,SELECTABLE_RT_STATE.getName()); 

		// Cannot modify the route template task if route template is already promoted to active state
		if(("Active").equalsIgnoreCase(currentState)){
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplateTaskModifyFailed", context.getLocale());
			throw new FoundationUserException(strError);
		}
		Map<String, String> attribMap = new HashMap<>(attributeMap);
		String dueDate = attribMap.get("Scheduled Completion Date");

		if(isNotNullAndNotEmpty(dueDate)){
			dueDate = com.lanvebex.enovia.route.Route.getFormattedDueDateFromUTCtoMXDate(context,dueDate);
			attribMap.put("Scheduled Completion Date", dueDate);
		}

		if(UIUtil.isNotNullAndNotEmpty(attribMap.get("Route Owner UG Choice")) && attribMap.get("Route Owner UG Choice").contains("uuid")){
			attribMap.put("Route Owner UG Choice", FrameworkUtil.getPhysicalIdfromUUId(context, attribMap.get("Route Owner UG Choice")));
		}
		//To change reviewer
		if(tobj!=null){
			// When a new assignee is given, the connection's route owner flag and current assignee
			// id are read first. If it is a route owner task already assigned to tobj, no to entry
			// is added; otherwise the new assignee, with a uuid converted to a physical id, goes
			// into the map under to.
			Dataobject routeNode  = new Dataobject();
			routeNode.setRelId(tid);
			
			List<Selectable> select = new ArrayList<>();
			select.add(REL_SELECTABLE_ROUTE_OWNER_TASK);
			select.add(SELECTABLE_ROUTE_NODE_ASSIGNE_PID);
			ObjectUtil.print(context, routeNode, null, select, true);
	
			String chooseRouteOwner = RelelementMapAdapter.getRelelementValue(routeNode,  REL_SELECTABLE_ROUTE_OWNER_TASK.getName());
			String chooseRouteOwnerTaskUG = RelelementMapAdapter.getRelelementValue(routeNode, "assigneeRNPId");
			if(!("TRUE".equalsIgnoreCase(chooseRouteOwner) && tobj.equals(chooseRouteOwnerTaskUG))){			
			
			if(tobj.contains("uuid")){
				attribMap.put("to",FrameworkUtil.getPhysicalIdfromUUId(context, tobj));
			}else{
				attribMap.put("to", tobj);
			}}
		}

		// A to value of contextUser is dropped, which leaves the assignee unchanged.
		if(attribMap.containsKey("to")
	            && "contextUser".equals(attribMap.get("to"))){
			attribMap.remove("to");
	}
		
		Datacollection sourceDcol= new Datacollection();
		Dataobject sourceDataobject = new Dataobject();
		sourceDcol.getDataobjects().add(sourceDataobject);

		sourceDataobject.setId(routeTemplateId);
		// All remaining entries are written to connection tid in one call.
		ObjectEditUtil.modifyConnection(context, tid, attribMap, false);
		// The rule for previous nodes comes from the caller's original map and, as when adding a
		// task, every id except the last in the ~ list is updated.
		String parallelMode = attributeMap.get("Parallel Node Procession Rule");
		if(isNotNullAndNotEmpty(previousnodeids) && isNotNullAndNotEmpty(parallelMode)){
			StringList slist = null;
			slist = FrameworkUtil.split(previousnodeids, "~");
			int listSize = slist.size();
			String parallelNodeprocession = "";
			for (int i = 0; i < listSize-1; i++) {
				parallelNodeprocession = (String)slist.get(i);
				Map<String, String> parallelMap = new HashMap<>();
				parallelMap.put("Parallel Node Procession Rule", parallelMode);
				ObjectEditUtil.modifyConnection(context, parallelNodeprocession, parallelMap, false);
			}
		}
		return getRouteTemplateTask(context, routeTemplateId, tid);
	}

	/**
	 * remove the Route Template task object and renumber the remaining tasks.
	 * @param context         the eMatrix <code>Context</code> object
	 * @param routeTemplateId Route Template Object Id.
	 * @param tobj  route node connection id
	 * @param tid  not used
	 * @throws FoundationException if operation fails
	 */
	public static void removeRouteTask(Context context, String routeTemplateId, String tobj, String tid) throws FoundationException{
		checkRouteTemplateLicense(context);

		// The node is disconnected first, so the remaining nodes can then be read and renumbered
		// to close the gap.
		ObjectEditUtil.disconnect(context, tobj);
		Datacollection sourceDcol= new Datacollection();
		Dataobject sourceDataobject = new Dataobject();
		sourceDcol.getDataobjects().add(sourceDataobject);

		sourceDataobject.setId(routeTemplateId);

		List<String> relIds = new ArrayList<>();
		List<Selectable> selectrRelTables = new ArrayList<>();
		selectrRelTables.add(REL_SELECTABLE_TASK_ROUTE_SEQUENCE);
		selectrRelTables.add(REL_SELECTABLE_TASK_ROUTE_NODE_ID);

		// Only sequence and node id are needed; indexAndSortTaskNodes moves them into the data
		// elements, which is why the reads below use DataelementMapAdapter.
		Datacollections dcols =  getRouteTemplateTasks( context,  sourceDcol,  null, Collections.unmodifiableList(selectrRelTables));
		Datacollection dcol= dcols.getDatacollections().get(0);
		// Groups connection ids by sequence: nodes that share a sequence are joined with ~ under
		// one key, and nodes without a sequence collect under key 0. Each distinct sequence is
		// stored once in taskOrderArray, and unused slots stay 0.
		TreeMap<Integer, String> taskOrderHash = new TreeMap<>();
		int[] taskOrderArray = new int[dcol.getDataobjects().size()];

		Integer taskOrder;
		Integer withoutTaskOrder = new Integer(0);

		int curTaskOrder = 0;
		String getTaskOrder="";
		String getOid="";

		for(int i=0;i<dcol.getDataobjects().size();i++){

			Dataobject dObj = dcol.getDataobjects().get(i);
			getOid	= DataelementMapAdapter.getDataelementValue(dObj, "routeNodeID");
			getTaskOrder = DataelementMapAdapter.getDataelementValue(dObj, "taskOrder");

			if(getTaskOrder!=null && !"".equals(getTaskOrder)) {
				taskOrder = new Integer(getTaskOrder);

				if(taskOrder!=null && !taskOrderHash.containsKey(taskOrder)) {
					taskOrderHash.put(taskOrder,getOid);
					taskOrderArray[curTaskOrder] = taskOrder;
					curTaskOrder++;
				} else if(taskOrder!=null && taskOrderHash.containsKey(taskOrder)) {
					String hashString = taskOrderHash.get(taskOrder);
					hashString = hashString + "~"+ getOid;
					taskOrderHash.put(taskOrder, hashString);
				}
			} else {
				if (taskOrderHash.containsKey(withoutTaskOrder)) {
					String hashString = taskOrderHash.get(withoutTaskOrder);
					hashString = hashString +"~"+ getOid;
					taskOrderHash.put(withoutTaskOrder,hashString);
				} else {
					taskOrderHash.put(withoutTaskOrder,getOid);
				}
			}
		}

		// After sorting, the zeros come first and are skipped, and the distinct sequences are
		// renumbered 1, 2, 3 in order; a node is written only when its number changes. For
		// remaining sequences 1, 3, 3, 4 the array is 0, 1, 3, 4, so 1 stays, both 3s become 2,
		// and 4 becomes 3.
		Arrays.sort(taskOrderArray);

	 	int i=0;
	 	int iModifyCount = 0;
		for (i = 0; i < taskOrderArray.length; i++) {
			if(taskOrderArray[i]!=0){
				iModifyCount++;
				String getOidsForTaskOrder = taskOrderHash.get(new Integer(taskOrderArray[i]));

				StringTokenizer oidTokens = new StringTokenizer(getOidsForTaskOrder, "~");

				while(oidTokens.hasMoreTokens()) {
					String getOidToken = oidTokens.nextToken();
					if(iModifyCount!=taskOrderArray[i]) {
						try {
							DomainRelationship.setAttributeValue(context, getOidToken, ATTRIBUTE_ROUTE_SEQUENCE, new Integer(iModifyCount).toString());
						} catch (Exception ex){
							throw new FoundationUserException(ex.getMessage());
						}
					}
				}
			}
		}

		// Nodes without a sequence are appended after the highest original sequence, which is the
		// last array entry after sorting: with a highest sequence of 4 they get 5, 6 and so on.
		String getOidsForWithoutTaskOrder = taskOrderHash.get(withoutTaskOrder);

		if (getOidsForWithoutTaskOrder!=null && !"".equals(getOidsForWithoutTaskOrder)) {
			StringTokenizer getOIdTokens = new StringTokenizer(getOidsForWithoutTaskOrder, "~");
			int taskCount = taskOrderArray[dcol.getDataobjects().size()-1];

			while(getOIdTokens.hasMoreTokens()) {
				taskCount++;
				String getOidToken = getOIdTokens.nextToken();

				try {
					DomainRelationship.setAttributeValue(context, getOidToken, ATTRIBUTE_ROUTE_SEQUENCE, new Integer(taskCount).toString());
				} catch (Exception ex){
					throw new FoundationUserException(ex.getMessage());
				}
			}
		}
	}

	/**
	 * Activate the Route Template object.
	 * @param context         the eMatrix <code>Context</code> object
	 * @param routeTemplateId Route Template Object Id.
	 * @param did data element
	 * @throws FoundationException if operation fails
	 */
	public static void activateRouteTemplate(Context context, String routeTemplateId,
			                                 Dataobject did) throws FoundationException {

		checkRouteTemplateLicense(context);
		List<Selectable> selectables = new ArrayList<>();
		selectables.add(SELECTABLE_CURRENT);
		selectables.add(SELECTABLE_PROMOTE_ACCESS);

		Dataobject routeTemplate = ObjectUtil.print(context, routeTemplateId, null, selectables);
		String currentState = DataelementMapAdapter.getDataelementValue(routeTemplate,SELECTABLE_CURRENT.getName()); 
		String promoteAccess = DataelementMapAdapter.getDataelementValue(routeTemplate, SELECTABLE_PROMOTE_ACCESS.getName()); 

		// A blank state means the id did not resolve to a readable template.
		if(UIUtil.isNullOrEmpty(currentState)) {
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.ErrorInvalidObject", context.getLocale());
			throw new FoundationUserException(strError);
		}
		// Cannot promote the route template that is already promoted to active state

		if("Active".equals(currentState)){
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplatePromoteFailed", context.getLocale());
			throw new FoundationUserException(strError);
		}

		// Only an Inactive template with promote access is promoted. An Archive template, or one
		// without access, keeps its state but is still refreshed into did.
		if("Inactive".equals(currentState) && "true".equalsIgnoreCase(promoteAccess)) {
			promoteRouteTemplate(context, routeTemplateId);
		}
		// did receives the refreshed template data, the owner's full name, the translated state
		// and the computed actions.
		did.setId(routeTemplateId);
		updateDataObject(context, did);
	}

	/**
	 * Archive the Route Template object.
	 * @param context         the eMatrix <code>Context</code> object
	 * @param routeTemplateId Route Template Object Id.
	 * @param did data element
	 * @throws FoundationException if operation fails
	 */
	public static void archiveRouteTemplate(Context context, String routeTemplateId,
											Dataobject did) throws FoundationException{

		checkRouteTemplateLicense(context);
		List<Selectable> selectables = new ArrayList<>();
		selectables.add(SELECTABLE_CURRENT);
		selectables.add(SELECTABLE_PROMOTE_ACCESS);

		Dataobject routeTemplate = ObjectUtil.print(context, routeTemplateId, null, selectables);
		String currentState = DataelementMapAdapter.getDataelementValue(routeTemplate,SELECTABLE_CURRENT.getName());
		String promoteAccess = DataelementMapAdapter.getDataelementValue(routeTemplate, SELECTABLE_PROMOTE_ACCESS.getName());

		if(UIUtil.isNullOrEmpty(currentState)) {
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.ErrorInvalidObject", context.getLocale());
			throw new FoundationUserException(strError);
		}
		// An Active template is promoted only with promote access; without that access nothing
		// happens and did is not refreshed.
		if(isNotNullAndNotEmpty(currentState)) {

			// Cannot promote the route template that is already promoted to Archive state
			if("Archive".equals(currentState)){
				String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplateArchiveFailed", context.getLocale());
				throw new FoundationUserException(strError);
			}

			else if("Inactive".equals(currentState)){
				String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplateArchiveFromDraftFailed", context.getLocale());
				throw new FoundationUserException(strError);
			}

			else if("Active".equals(currentState) && "true".equalsIgnoreCase(promoteAccess)){
				promoteRouteTemplate(context, routeTemplateId);
				did.setId(routeTemplateId);
				updateDataObject(context, did);
			}
		}
	}

	/**
	 * re Activate(demote) the Route Template object.
	 * @param context         the eMatrix <code>Context</code> object
	 * @param routeTemplateId Route Template Object Id.
	 * @param did data element
	 * @throws FoundationException if operation fails
	 */
	public static void reActivateRouteTemplate(Context context, String routeTemplateId,
												Dataobject did ) throws FoundationException{

		checkRouteTemplateLicense(context);

		List<Selectable> selectables = new ArrayList<>();
		selectables.add(SELECTABLE_CURRENT);
		selectables.add(SELECTABLE_DEMOTE_ACCESS);

		Dataobject routeTemplate = ObjectUtil.print(context, routeTemplateId, null, selectables);
		String currentState = DataelementMapAdapter.getDataelementValue(routeTemplate,SELECTABLE_CURRENT.getName());
		String demoteAccess = DataelementMapAdapter.getDataelementValue(routeTemplate, SELECTABLE_DEMOTE_ACCESS.getName());

		// A blank state does nothing. An Archive template with demote access is demoted and saved,
		// and did is refreshed; the Active and Inactive states raise errors.
		if(isNotNullAndNotEmpty(currentState)) {
			// Cannot reactivate the route template that is already in active state
			if("Active".equals(currentState)){
				String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplatePromoteFailed", context.getLocale());
				throw new FoundationUserException(strError);
			}

			else if("Inactive".equals(currentState)){
				String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplateReactivateFromDraftFailed", context.getLocale());
				throw new FoundationUserException(strError);
			}

			else if("Archive".equals(currentState) && "true".equalsIgnoreCase(demoteAccess))
			{
			
				try{
				BusinessObject object = new BusinessObject(routeTemplateId);

					object.demote(context);
					object.update(context);
				}
				catch(Exception ex){
					// Messages queued on the context's client task list take precedence over the
					// exception text, and the list is cleared in both cases.
					String clTask = getAndClearClientTasks(context);

					if(!"".equals(clTask)){
						throw new FoundationUserException(clTask);
					}
					else{
						throw new FoundationUserException(ex.getMessage());
					}
				}
				did.setId(routeTemplateId);
				updateDataObject(context, did);
			}
		}
	}

	private static void updateDataObject(Context context, Dataobject did) throws FoundationException {
		// Prints the template selectables onto did in place, then adds the owner's full name, a
		// translated state label and the action list.
		ObjectUtil.print(context, did, null, ROUTE_TEMPLATE_SELECTS, true);
		List<Dataobject> dataobjectsList = new ArrayList<>();
		dataobjectsList.add(did);

		setOwnerFullName(context, dataobjectsList, "ownerFullName");
		String type = DataelementMapAdapter.getDataelementValue(did, "type");
		String state = DataelementMapAdapter.getDataelementValue(did, "state");
		// The translation key is built from type and state with spaces replaced by underscores:
		// type Route Template in state Active gives emxFramework.State.Route_Template.Active.
		DataelementMapAdapter.setDataelementValue(did, "stateNLS", PropertyUtil.getTranslatedValue(context, "Framework", "emxFramework.State." +type.replace(" ", "_") + "." +state.replace(" ", "_"), context.getLocale()));
		setRouteTemplateActions(context, dataobjectsList, "actions");
	}

	public static void setOwnerFullName(Context context, List<Dataobject> dataObjects, String attribute) throws FoundationException{
		for (Dataobject dataobject : dataObjects) {
			String owner = DataelementMapAdapter.getDataelementValue(dataobject, "owner");
			String	fullName="";
			// A failed name lookup leaves an empty full name for that object instead of failing
			// the whole list.
			try {
				fullName = PersonUtil.getFullName(context,owner);
			} catch (FrameworkException e) {
		// caught silently
			}
			DataelementMapAdapter.setDataelementValue(dataobject, attribute, fullName);
		}
	}

	public static void promoteRouteTemplate(Context context, String routeTemplateId) throws FoundationUserException {
		try{
			// Promotes to the next policy state and saves; on failure, the messages from
			// getAndClearClientTasks take precedence over the exception message.
			BusinessObject object = new BusinessObject(routeTemplateId);
				object.promote(context);
				object.update(context);
		}
			catch(Exception ex){
			String clTask = getAndClearClientTasks(context);

			if(!"".equals(clTask)){
					throw new FoundationUserException(clTask);
				}
			else{
					throw new FoundationUserException(ex.getMessage());
				}
		}
		}

	/**
	 * Deactivate the Route Template object.
	 * @param context         the eMatrix <code>Context</code> object
	 * @param routeTemplateId Route Template Object Id.
	 * @param did data element
	 * @throws FoundationException if operation fails
	 */
	public static void deactiveRouteTemplate(Context context, String routeTemplateId,
											Dataobject did) throws FoundationException {

		checkRouteTemplateLicense(context);

		List<Selectable> selectables = new ArrayList<>();
		selectables.add(SELECTABLE_CURRENT);
		selectables.add(SELECTABLE_DEMOTE_ACCESS);

		Dataobject routeTemplate = ObjectUtil.print(context, routeTemplateId, null, selectables);
		String currentState = DataelementMapAdapter.getDataelementValue(routeTemplate,SELECTABLE_CURRENT.getName());
		String demoteAccess = DataelementMapAdapter.getDataelementValue(routeTemplate,SELECTABLE_DEMOTE_ACCESS.getName());						
		// An Inactive template cannot be demoted further. An Active template with demote access is
		// demoted; in every other case, such as Archive or missing access, did is still refreshed
		// without a state change.
		if("Inactive".equals(currentState)){
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplateDemoteFailed", context.getLocale());
			throw new FoundationUserException(strError);
		}
			if("Active".equals(currentState) && "true".equalsIgnoreCase(demoteAccess))
				{
					try{
					BusinessObject object = new BusinessObject(routeTemplateId);

						object.demote(context);
						object.update(context);
					}
					catch (Exception ex){
						String clTask = getAndClearClientTasks(context);

						if(!"".equals(clTask)){
							throw new FoundationUserException(clTask);
						}
						else{
							throw new FoundationUserException(ex.getMessage());
						}
					}
					
		}	
				did.setId(routeTemplateId);
				updateDataObject(context, did);
	}

	public static void customhistory(Context context, String routeTemplateId,
										String comments) throws FoundationException {
		// Adds a history entry to the object through MQL, with the caller's text as the entry and
		// an empty comment; no license check is made.
		MqlUtil.mqlCommand(context,"modify bus $1 add history $2 comment $3", new String[] {routeTemplateId,comments,""});
	}

	private static void checkRouteTemplateName(Context context, String name,String routeTemplateId) throws FoundationException {
		// The duplicate query runs between pushContext and popContext, and the finally block
		// restores the context even when the duplicate error is thrown.
		com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
		try {
			List<Selectable> selectables = new ArrayList<Selectable>(1);
			selectables.add(SELECTABLE_ID);

			QueryData queryData  = new QueryData();
			queryData.setTypePattern(TYPE_ROUTE_TEMPLATE); 
			queryData.setNamePattern(name);		

			// exclude the route template itself, given by id or physical id
			if(null!=routeTemplateId){
				queryData.setWhereExpression("id != "+routeTemplateId+" && physicalid != "+routeTemplateId);
			}

			Datacollection dcol = ObjectUtil.query(context,queryData, selectables);

			// Any other template found with the same name counts as a duplicate.
			if(!dcol.getDataobjects().isEmpty()){
				String strError = PropertyUtil.getTranslatedValue(context, "TeamCentral", "emxTeamCentral.DuplicateWorkspaceName.Message1", context.getLocale());
				throw new FoundationUserException(strError);
			}
		} finally {
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
		}
	}

	/**
	 * Delete the Route Template object.
	 * @param context         the eMatrix <code>Context</code> object
	 * @param routeTemplateId Route Template Object Id.
	 * @throws FoundationException if operation fails
	 */
	public static void deleteRouteTemplate(Context context, String routeTemplateId) throws FoundationException
	{
		checkRouteTemplateLicense(context);
		com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
		Datacollection sourceDcol= new Datacollection();
		Dataobject sourceDataobject = new Dataobject();
		sourceDcol.getDataobjects().add(sourceDataobject);

		sourceDataobject.setId(routeTemplateId);
		com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
		List<Selectable> selectables = new ArrayList<>();
		selectables.add(SELECTABLE_DELETE_ACCESS);
		selectables.add(SELECTABLE_RT_STATE);

		Dataobject routeTemplate = ObjectUtil.print(context, routeTemplateId, null, selectables);
		String deleteAccess = DataelementMapAdapter.getDataelementValue(routeTemplate,SELECTABLE_DELETE_ACCESS.getName());
		String state = DataelementMapAdapter.getDataelementValue(routeTemplate,SELECTABLE_RT_STATE.getName());
		// Deletion needs delete access and an Inactive or Archive state; an Active template, or
		// missing access, gives the same delete-failed error.
		if("true".equalsIgnoreCase(deleteAccess) && ("Inactive".equalsIgnoreCase(state) || "Archive".equalsIgnoreCase(state)) )		
		{
		ObjectEditUtil.delete(context, routeTemplateId);
		}
		
		else{
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTemplateDeleteFailed", context.getLocale());
			throw new FoundationUserException(strError);
		}
	}

	protected static void checkRouteTemplateLicense(Context context) throws FoundationException {
		// Reserves a license for the product list that init read from the bps.routetemplates
		// service definition.
		LicenseUtil.checkLicenseReserved(context, ENOROUT_TEMPLATE_TP);
	}

	/**
	 * Compute Actions on Route Template.
	 *
	 * @param context         the eMatrix <code>Context</code> object
	 * @param dataobjectsList Dataobjects for which Actions to be computed
	 * @param actions name of the data element receiving the actions
	 * @throws FoundationException if the operation fails
	 */
	public static void setRouteTemplateActions(Context context, List<Dataobject> dataobjectsList, String actions) throws FoundationException {

		checkRouteTemplateLicense(context);

		for (Dataobject dobj : dataobjectsList) {
			Datacollection dcol = new Datacollection();
			Dataobject dataobject = new Dataobject();
			dcol.getDataobjects().add(dataobject);
			dataobject.setId(dobj.getId());

			List<String> valList = new ArrayList<>();

			// State, owner, purpose and access flags are read from data elements already printed
			// onto each object, for example by updateDataObject.
			String currentState = DataelementMapAdapter.getDataelementValue(dobj, "state");
			String ownerVal = DataelementMapAdapter.getDataelementValue(dobj, "owner");
			String routeBasePurpose = DataelementMapAdapter.getDataelementValue(dobj, "routeBasePurpose");
			String modifyAccess = DataelementMapAdapter.getDataelementValue(dobj, "modifyAccess");
			String deleteAccess = DataelementMapAdapter.getDataelementValue(dobj, "deleteAccess");
			String promoteAccess = DataelementMapAdapter.getDataelementValue(dobj, "promoteAccess");
			String demoteAccess = DataelementMapAdapter.getDataelementValue(dobj, "demoteAccess");
			String changeowner = DataelementMapAdapter.getDataelementValue(dobj, "changeowner");
			String revise = DataelementMapAdapter.getDataelementValue(dobj, "reviseAccess");
			String lastId = DataelementMapAdapter.getDataelementValue(dobj, SELECTABLE_LAST_ID.getName());
			String initiatingRouteId = DataelementMapAdapter.getDataelementValue(dobj, SELECTABLE_INITIATING_ROUTE_ID.getName());

			boolean isOwner = false;
			boolean isVplmAdmin = false;
			try {
				// isOwner means the user may operate on this purpose for this owner. A
				// FrameworkException leaves any flag not yet set at false.
				isOwner = com.calnera.apps.common.RouteTemplate.isOperationAllowed(context, routeBasePurpose, ownerVal);
				isVplmAdmin = PersonUtil.isVPLMAdmin(context, PersonUtil.getActiveSecurityContext(context));
			} catch ( FrameworkException ex) {
			//do nothing
			}

			// Authorised users get modify on the latest revision while it is Inactive. They get
			// demote when it is Active and not made from a route, otherwise promote when it is
			// Inactive. They get add.tasks and add.members when they own it and it is Inactive,
			// delete when it is Inactive and not made from a route, changeowner outside Archive,
			// and revise on the latest Active revision. Most of these also need their access flag.
			if(isOwner){
				if(dobj.getId().equalsIgnoreCase(lastId) && "Inactive".equalsIgnoreCase(currentState) && "true".equalsIgnoreCase(modifyAccess)){
					valList.add("modify");
				}

				if("Active".equalsIgnoreCase(currentState) && "true".equalsIgnoreCase(demoteAccess) && isNullOrEmpty(initiatingRouteId)){
					valList.add("demote");
				}else if(isOwner && "Inactive".equalsIgnoreCase(currentState) && "true".equalsIgnoreCase(promoteAccess)){
					valList.add("promote");
				}
				if(ownerVal.equals(context.getUser()) && "Inactive".equalsIgnoreCase(currentState)) {
					valList.add("add.tasks");
					valList.add("add.members");				
				}
				if("true".equalsIgnoreCase(deleteAccess) && isNullOrEmpty(initiatingRouteId) && "Inactive".equalsIgnoreCase(currentState)){
					valList.add("delete");
				}
				if("true".equalsIgnoreCase(changeowner) && !"Archive".equalsIgnoreCase(currentState)){
					valList.add("changeowner");
				}

				if(dobj.getId().equalsIgnoreCase(lastId) && "Active".equalsIgnoreCase(currentState) && "true".equalsIgnoreCase(revise)){
					valList.add("revise");
				}
			}

			// Promotion of an Active template is offered to authorised users and to users for whom
			// PersonUtil.isVPLMAdmin holds alike.
			if(isOwner || isVplmAdmin){
				if("Active".equalsIgnoreCase(currentState) && "true".equalsIgnoreCase(promoteAccess)){
					valList.add("promote");
				}
			}

			// Only such admin users may delete an Archive template, and only one not made from a
			// route.
			if(isVplmAdmin){
				if("true".equalsIgnoreCase(deleteAccess) && isNullOrEmpty(initiatingRouteId) && "Archive".equalsIgnoreCase(currentState)){
					valList.add("delete");
				}
			}
			// Archive templates offer demote and changeowner to anyone holding the matching access
			// flag. An authorised user viewing the latest Active revision, with demote, revise and
			// promote access but no change-owner access, gets demote, revise, promote in that
			// order.
			if("Archive".equalsIgnoreCase(currentState) && "true".equalsIgnoreCase(demoteAccess)){
				valList.add("demote");
			}
			if("Archive".equalsIgnoreCase(currentState) && "true".equalsIgnoreCase(changeowner)){
				valList.add("changeowner");
			}
			boolean chooseAssignee = false;
			String chooseTaskAssignee = DataelementMapAdapter.getDataelementValue(dobj, SELECTABLE_CHOOSE_USERS_FROM_UG.getName());
			// The test is a case-sensitive substring match for True.
			if(null!=chooseTaskAssignee && chooseTaskAssignee.contains("True")){
				chooseAssignee = true;
			}
			// Only the owner gets selectusers.tasks, and only when tasks pick users from a user
			// group.
			if(chooseAssignee && context.getUser().equalsIgnoreCase(ownerVal)){
				String selectChooseUsersFromTasks = "selectusers"+".tasks";
				valList.add(selectChooseUsersFromTasks);
			}
			DataelementMapAdapter.setDataelementValues(dobj, actions, valList);
		}
	}

	public static void setRouteTemplateScope(Context context, List<Dataobject> dataobjectsList, String attribName, String initRoleOfRoleTemplate) throws FoundationException {
		checkRouteTemplateLicense(context);
		String attributeValue = "";
		for (Dataobject dobj : dataobjectsList) {
			List<String> valList = new ArrayList<>();
			valList.clear();

			attributeValue = DataelementMapAdapter.getDataelementValue(dobj, attribName);

			// Replaces All and Organization with their translated labels; any other value is
			// written back unchanged as a one-element list.
			if("All".equalsIgnoreCase(attributeValue)){
				attributeValue = PropertyUtil.getTranslatedValue(context, "Components","emxComponents.Common.All", context.getLocale());
			}else if("Organization".equalsIgnoreCase(attributeValue)){
				attributeValue = PropertyUtil.getTranslatedValue(context, "Components","emxComponents.Common.Organization", context.getLocale());
			}
			valList.add(attributeValue);
			DataelementMapAdapter.setDataelementValues(dobj, attribName, valList);
		}
	}
	/**
	 *This Method used to change assignee of the task.
	 *
	 *@param context the Matrix context.
	 *@param routeTemplate Dataobject instance of the route node data.
	 *@param ispublicservice not used
	 *@param relId route node relationship id.
	 *@param newAssigneeVal newly assign to task.
	 *@param oldMap not used
	 *@param oldAssignee current assignee
	 */
	public static Dataobject  changeAssignee(Context context, Dataobject routeTemplate, String ispublicservice, String relId, String newAssigneeVal,Map<String, String> oldMap, String oldAssignee) throws FoundationException
	{
		try
		{
		// The new assignee id is first converted from uuid form, so it is compared with
		// oldAssignee in physical-id form, and the same assignee is rejected.
		if(newAssigneeVal.contains("uuid")){
			newAssigneeVal = FrameworkUtil.getPhysicalIdfromUUId(context, newAssigneeVal);
		}
	    if(newAssigneeVal!=null && newAssigneeVal.equals(oldAssignee)) {
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.Error.RouteTaskInvalidAssignee", context.getLocale());
			throw new FoundationUserException(strError);
	    }
	   try{
			// Moves the to end of the Route Node connection to the new assignee and records the
			// new id on the dataobject that is returned.
			DomainRelationship.setToObject(context, relId, new DomainObject(newAssigneeVal));
			DataelementMapAdapter.setDataelementValue(routeTemplate, SELECTABLE_TASK_ASSIGNEE_PID.getName(), newAssigneeVal);	
			
			// if we are changing the owner then we need to check if owner is UG
			List<Selectable> relSelects = new ArrayList<>();
			relSelects.add(SELECTABLE_ROUTE_OWNER_TASK);
			relSelects.add(SELECTABLE_ROUTE_OWNER_UG_CHOICE);
			
			
			// Reads the connection's stored user group choice before it is reset below.
			Dataobject routeNodeDetails = ObjectUtil.print(context, relId, null, relSelects);
			// The route owner flag and group choice are taken from the caller's dataobject, not
			// from the database read.
			String chooseRouteOwner = DataelementMapAdapter.getDataelementValue(routeTemplate, SELECTABLE_ROUTE_OWNER_TASK.getName());
			String oridUGChoice = DataelementMapAdapter.getDataelementValue(routeTemplate, SELECTABLE_ROUTE_OWNER_UG_CHOICE.getName());
			
			DataelementMapAdapter.setDataelementValue(routeNodeDetails, SELECTABLE_ROUTE_OWNER_TASK.getName(), DataelementMapAdapter.getDataelementValue(routeNodeDetails, SELECTABLE_ROUTE_OWNER_TASK.getName()));
			
			
			if("TRUE".equalsIgnoreCase(chooseRouteOwner)){
				
				DataelementMapAdapter.setDataelementValue(routeTemplate, SELECTABLE_ROUTE_OWNER_TASK.getName(), "FALSE");
			}
			
			// Any recorded route owner flag, TRUE or not, resets the connection to a plain task:
			// Route Owner Task becomes FALSE and the group choice becomes empty.
			if(isNotNullAndNotEmpty(chooseRouteOwner)){
				Map<String, String> attMap  = new HashMap<>();
				attMap.put(ATTRIBUTE_ROUTE_OWNER_TASK, "FALSE");
				attMap.put(ATTRIBUTE_ROUTE_OWNER_UG_CHOICE, "");
				ObjectEditUtil.modifyConnection(context, relId, attMap, false);
			}
			
			// When it was a route owner task with a group choice, the returned data shows that
			// group's id (read before the reset), title and name; otherwise the three group fields
			// are blanked.
			if("TRUE".equalsIgnoreCase(chooseRouteOwner) && (isNotNullAndNotEmpty(oridUGChoice))) {
				List<Selectable> selectables = new ArrayList<>();
				selectables.add(SELECTABLE_TASK_TITLE);
				selectables.add(SELECTABLE_NAME);				
				Dataobject ownerUGChoice = new Dataobject();
				ownerUGChoice.setId(oridUGChoice);
				Dataobject forUGchoiceTitle = ObjectUtil.print(context, ownerUGChoice, null, selectables, false);	

				DataelementMapAdapter.setDataelementValue(routeTemplate, SELECTABLE_ROUTE_OWNER_UG_CHOICE.getName(), DataelementMapAdapter.getDataelementValue(routeNodeDetails, SELECTABLE_ROUTE_OWNER_UG_CHOICE.getName()));
				DataelementMapAdapter.setDataelementValue(routeTemplate, "routeOwnerUGTitle", DataelementMapAdapter.getDataelementValue(forUGchoiceTitle, SELECTABLE_TASK_TITLE.getName()));
				DataelementMapAdapter.setDataelementValue(routeTemplate, "routeOwnerUGName", DataelementMapAdapter.getDataelementValue(forUGchoiceTitle, SELECTABLE_NAME.getName()));
			}else{
				DataelementMapAdapter.setDataelementValue(routeTemplate, SELECTABLE_ROUTE_OWNER_UG_CHOICE.getName(), "");
				DataelementMapAdapter.setDataelementValue(routeTemplate, "routeOwnerUGTitle", "");
				DataelementMapAdapter.setDataelementValue(routeTemplate, "routeOwnerUGName", "");			
			}
			
			return routeTemplate;        

			}catch(Exception e){
				// Every failure, including the invalid-assignee error, leaves as a
				// FoundationUserException with the original message.
				throw new FoundationUserException(e.getMessage());
				}
		}
		
		catch(Exception ex){
		throw new FoundationUserException(ex.getMessage());
		}
	}
	
	private static String getAndClearClientTasks(Context context) {
		// Concatenates the task data of every queued client task, then clears the list; the result
		// is empty text when nothing is queued.
		ClientTaskList myTaskList = context.getClientTasks();
		ClientTaskItr itrChangeAssigne = new ClientTaskItr(myTaskList);
		String taskData = "";

		while (itrChangeAssigne.next()) {
		taskData = taskData+itrChangeAssigne.obj().getTaskData();
		}

		//Clear the client tasks
		context.clearClientTasks();
		return taskData;
		}

	
	/**
	 * This method used to manage user group choice for route template.
	 * 
	 * @param context
	 * @param routeTemplate
	 * @throws FoundationException
	 */
	public static void getRouteTemplateOwnerUGChoice(Context context, Datacollection routeTemplate,  String ispublicservice) throws FoundationException {	
			
			List<Selectable> selectables = new ArrayList<>();
			selectables.add(SELECTABLE_TASK_TITLE);
			selectables.add(SELECTABLE_NAME);
			
			Datacollection ucDataCol = new Datacollection();
			Datacollection ucDataCold   = new Datacollection();
			
			// Collects every node's user group choice id so that all the group objects are read in
			// a single print call. It then copies each group's title and name back onto the nodes
			// whose choice matches its id. No license check is made.
			for (Dataobject dobj : routeTemplate.getDataobjects()) {
			

				String UGchoice = DataelementMapAdapter.getDataelementValue(dobj, SELECTABLE_ROUTE_OWNER_UG_CHOICE.getName());
				if(isNotNullAndNotEmpty(UGchoice)){
					
				Dataobject dataobjects = new Dataobject();
				dataobjects.setId(UGchoice);
				

				ucDataCol.getDataobjects().add(dataobjects);
				
				}			
			}			
			
			ucDataCold = ObjectUtil.print(context, ucDataCol, null, selectables, false);
			for (Dataobject dobj : routeTemplate.getDataobjects()) {
				String UGchoice = DataelementMapAdapter.getDataelementValue(dobj, SELECTABLE_ROUTE_OWNER_UG_CHOICE.getName());
				if(isNotNullAndNotEmpty(UGchoice)){
				for (Dataobject dobjc : ucDataCold.getDataobjects()) {
					
					if(UGchoice.equals(dobjc.getId())){
										
						DataelementMapAdapter.setDataelementValue(dobj, "routeOwnerUGTitle", DataelementMapAdapter.getDataelementValue(dobjc, SELECTABLE_TASK_TITLE.getName()));
					    DataelementMapAdapter.setDataelementValue(dobj, "routeOwnerUGName", DataelementMapAdapter.getDataelementValue(dobjc, SELECTABLE_NAME.getName()));
						break;
					}					
					 
				}
			}

		
}
	}
	
	public static void getRouteTemplateAvailability(Context context, List<Dataobject> dataobjectsList) throws FoundationException, FrameworkException {
		checkRouteTemplateLicense(context);
		for (Dataobject dobj : dataobjectsList) {
			String getAvailabilityType = DataelementMapAdapter.getDataelementValue(dobj, "attrAvailabilityType");
			String getAvailabilityName = DataelementMapAdapter.getDataelementValue(dobj, "attrAvailabilityName");
			// A missing type or name gives an empty display value.
			if(isNullOrEmpty(getAvailabilityType) || isNullOrEmpty(getAvailabilityName)){
				DataelementMapAdapter.setDataelementValue(dobj, "attrAvailabilityDisplay", "");
				continue;
			}
			Dataobject routeTemplateAvailability = null;
			
		    String routeTemplateAvailabilityTitle = null;
		    String routeTemplateAvailabilityName = null;
		    
	    // Builds Label:Name: a user's full name for Person, the name for a project space or any
	    // subtype of it, the name for the workspace type, and for anything else the owning
	    // company, under the Enterprise label.
	    if(TYPE_PERSON.equalsIgnoreCase(getAvailabilityType))
	    {
	        routeTemplateAvailabilityTitle = PropertyUtil.getTranslatedValue(context, "Components","emxComponents.SearchTemplate.User", context.getLocale());
	        routeTemplateAvailabilityName = PersonUtil.getFullName(context,getAvailabilityName);
	    }
		else if(TYPE_PROJECT_SPACE.equalsIgnoreCase(getAvailabilityType) ||
				mxType.isOfParentType(context, getAvailabilityType, TYPE_PROJECT_SPACE))
		{
			routeTemplateAvailabilityTitle = PropertyUtil.getTranslatedValue(context, "Components","emxComponents.Common.Projectspace", context.getLocale());
			routeTemplateAvailabilityName = getAvailabilityName;
		}			
		
		else if(TYPE_WORKSPACE.equalsIgnoreCase(getAvailabilityType))
	    {
			routeTemplateAvailabilityTitle = PropertyUtil.getTranslatedValue(context, "Components","emxComponents.SearchTemplate.Workspace", context.getLocale());
			routeTemplateAvailabilityName = getAvailabilityName;
	    }		
	    else
	    {
		   routeTemplateAvailabilityTitle = PropertyUtil.getTranslatedValue(context, "Components","emxComponents.SearchTemplate.Enterprise", context.getLocale());
		   routeTemplateAvailabilityName = DataelementMapAdapter.getDataelementValue(dobj, SELECTABLE_OWNING_COMPANY.getName());
	          
	       }
		
		DataelementMapAdapter.setDataelementValue(dobj, "attrAvailabilityDisplay", routeTemplateAvailabilityTitle + ":" +routeTemplateAvailabilityName);
		}
		}
	/**
	 * get Route Template history.
	 * @param context the eMatrix <code>Context</code> object
	 * @param routeTemplate Datacollection holding the route template
	 * @param dateFormat date Format type.
	 * 
	 */
	public static Datacollections getRouteTemplateHistory(Context context, Datacollection routeTemplate,  String dateFormat)throws Exception, FoundationException {
		 
		checkRouteTemplateLicense(context);
		
		// Only the first object of the collection is used.
		String objectId = routeTemplate.getDataobjects().get(0).getId();
		List<Selectable> selectables = new ArrayList<>();
		selectables.add(SELECTABLE_TYPE);
		selectables.add(SELECTABLE_REVISION);
		selectables.add(SELECTABLE_NAME);
		
        Dataobject ucDataCold = ObjectUtil.print(context, objectId, null, selectables);
		
		String type = DataelementMapAdapter.getDataelementValue(ucDataCold, SELECTABLE_TYPE.getName());
		String revision = DataelementMapAdapter.getDataelementValue(ucDataCold, SELECTABLE_REVISION.getName());
		String name = DataelementMapAdapter.getDataelementValue(ucDataCold, SELECTABLE_NAME.getName());
		
		// The history map holds parallel lists, so index i in each list describes the same entry.
		HashMap historyDataHashMap = UINavigatorUtil.getHistoryData(context, objectId);		

		StringList historyUserList = (StringList) historyDataHashMap.get("user");

		StringList historyActionList = (StringList) historyDataHashMap.get("action");

		StringList historyTimeList = (StringList) historyDataHashMap.get("time");

		StringList historyDescList = (StringList) historyDataHashMap.get("description");

		StringList historyStateList = (StringList) historyDataHashMap.get("state");


		List<String> userListInMQLFormat = new ArrayList<>();
		List<String> descriptionList = new ArrayList<>();
		List<String> actionList = new ArrayList<>();
		List<String> timeList = new ArrayList<>();
		String historyState;

		String action, from, to, originator , routes;	
		for (int i = 0; i < historyActionList.size(); i++) {
			historyState = (String) historyStateList.get(i);
			action = (String) historyActionList.get(i);	
			// A create entry with a non-blank description is read as a revision. For revisioned
			// from: Route Template RT-1 B, the prefix and type are stripped to RT-1 B, and the
			// text after the last space is dropped, which leaves RT-1 with action revisehistory. A
			// blank description gives createhistory.
			if ( action.equalsIgnoreCase("create")){		
				originator  = (String) historyDescList.get(i);		
				if(isNotNullAndNotEmpty(originator)) {

					originator  = originator .replace("revisioned from:","").trim();
					if(isNotNullAndNotEmpty(originator)) {
						routes = originator.replace("Route Template", "").trim();
						descriptionList.add(routes.substring(0, routes.lastIndexOf(" ")));
						actionList.add("revisehistory");
					}else {
						actionList.add(action+"history");
						descriptionList.add(originator);
					}
				}else {
					actionList.add(action+"history");
					descriptionList.add("");
				}
			}else if ( action.equalsIgnoreCase("promote") && "state: Active".equals(historyState) ){				
				// Promote and demote entries map by their state text: promote with state: Active
				// gives promotehistory and with state: Archive gives archivehistory; demote with
				// state: Inactive gives demotehistory and with state: Active gives
				// reactivatehistory.
				actionList.add(action+"history");
				descriptionList.add("");
			}else if ( action.equalsIgnoreCase("promote") && "state: Archive".equals(historyState)){
				actionList.add("archivehistory");
				descriptionList.add("");

			}else if ( action.equalsIgnoreCase("demote") && "state: Inactive".equals(historyState) ){				
				actionList.add(action+"history");
				descriptionList.add("");
			}else if ( action.equalsIgnoreCase("demote") && "state: Active".equals(historyState)){
				actionList.add("reactivatehistory");
				descriptionList.add("");
			}else if( action.equals("change owner")) {
				// For owner: u2 was: u1 the text becomes u2 | u1, split into u2 and u1. Identical
				// or empty parts drop the entry; otherwise both full names are joined with |.
				String description  = (String) historyDescList.get(i);
				if(isNotNullAndNotEmpty(description)) {
					description = description.replace("owner: ", "").replace("was:", "|");
				}	
				StringList slDescription = split(description, "|");
				String fromOwnerId = ((String) slDescription.get(0)).trim();
				String toOwnerId = ((String) slDescription.get(1)).trim();
				if(slDescription.size() == 2 && (fromOwnerId.equals(toOwnerId) || "".equals(fromOwnerId) || "".equals(toOwnerId))) {
					continue;
				}
				descriptionList.add(PersonUtil.getFullName(context,fromOwnerId) + "|" + PersonUtil.getFullName(context,toOwnerId));
				actionList.add("changeownerhistory");
			}
			
			else {
				// Any other action is skipped before its user and time are added, which keeps all
				// four output lists aligned.
				continue;
			}

			from = (String) historyUserList.get(i);
			// Skips past user: and the following space, so user: u1 yields u1.
			userListInMQLFormat.add(PersonUtil.getFullName(context, from.substring(from.indexOf("user:")+6, from.length())));

			to = (String) historyTimeList.get(i);
			// Strips time: and converts the timestamp to the client time zone in the requested
			// format.
			if(isNotNullAndNotEmpty(to))
			to = to.substring(to.indexOf("time: ")+6, to.length()).trim();
			to = com.lanvebex.enovia.route.Route.getTimeBasedOnClientTimezoneForHistory(context, dateFormat,to);
			timeList.add(to);
		}

	// Returns one collection holding a single object with type, revision, name and the four lists
	// as multi-value elements.
	Datacollection sourceDcol= new Datacollection();
	
	Datacollections sourceDcols = new Datacollections();
	
	Dataobject sourceDataobject = new Dataobject();
	sourceDcol.getDataobjects().add(sourceDataobject);
	
	DataelementMapAdapter.setDataelementValue(sourceDataobject, SELECTABLE_TYPE.getName(), type);
	DataelementMapAdapter.setDataelementValue(sourceDataobject, SELECTABLE_REVISION.getName(), revision);
	DataelementMapAdapter.setDataelementValue(sourceDataobject, SELECTABLE_NAME.getName(), name);
	
	DataelementMapAdapter.setDataelementValues(sourceDataobject, "userName", userListInMQLFormat);
	
	DataelementMapAdapter.setDataelementValues(sourceDataobject, "routeTemplateAction", actionList);
	
	DataelementMapAdapter.setDataelementValues(sourceDataobject, "description", descriptionList);
	
	DataelementMapAdapter.setDataelementValues(sourceDataobject, "Time", timeList);
	sourceDcols.getDatacollections().add(sourceDcol);
	return sourceDcols;
	}
	
	public static void setTaskDetails(Context context, ServiceParameters serviceParameters,String keyAttribute, List<Dataobject> dataObjectsList) throws FoundationException {
		checkRouteTemplateLicense(context);
		// The parent template comes from the service parameters. Only its owner is flagged
		// isRouteOwner, and its tasks are editable only while it is Inactive with modify access.
		Dataobject routeTemplateDetails = serviceParameters.getParentsObjects().getDataobjects().get(0);

		String owner = DataelementMapAdapter.getDataelementValue(routeTemplateDetails, "owner");
		String currentState = DataelementMapAdapter.getDataelementValue(routeTemplateDetails, "state");
		String modifyAccess = DataelementMapAdapter.getDataelementValue(routeTemplateDetails, "modifyAccess");

		boolean isAuthor = true;
		boolean isTaskEditable = true;

		if(!owner.equals(context.getUser())){
			isAuthor = false;
		}

		if(!"Inactive".equalsIgnoreCase(currentState) || !"true".equalsIgnoreCase(modifyAccess)){
			isTaskEditable = false;
		}

		// Flags are encoded as key~boolean strings, for example showEditTask~false for an Active
		// template.
		for (Dataobject dataObject : dataObjectsList) {
			List<String> valListForTaskActions = new ArrayList<>();
			valListForTaskActions.add("showEditTask~"+isTaskEditable);
			valListForTaskActions.add("showTaskRemove~"+isTaskEditable);
			valListForTaskActions.add("canChangeAssignee~"+isTaskEditable);
			valListForTaskActions.add("isRouteOwner~"+isAuthor);
			DataelementMapAdapter.setDataelementValues(dataObject, keyAttribute, valListForTaskActions);
		}
	}
	
	public static void updateRouteTemplateLinkedTemplate(Context context, Dataobject did, String routeTemplateId,Dataobject linkRTTemplates,String sLinkedRTID) throws FoundationException{
		String linkRouteId  = DataelementMapAdapter.getDataelementValue(did, "linkedRouteTemplateId");
		String completionAction = DataelementMapAdapter.getDataelementValue(did, "routeCompletionAction");
		String demote = DataelementMapAdapter.getDataelementValue(did, "DemoteOnRejection");

		String linkRelId = DataelementMapAdapter.getDataelementValue(linkRTTemplates, SELECTABLE_LINK_RT_REL_ID.getName());
		String slinkId  = DataelementMapAdapter.getDataelementValue(linkRTTemplates, SELECTABLE_LINK_RT_ID.getName());
		String slinkAction = DataelementMapAdapter.getDataelementValue(linkRTTemplates, SELECTABLE_LINK_RT_ACTION.getName());
		String slinkDemote = DataelementMapAdapter.getDataelementValue(linkRTTemplates, SELECTABLE_LINK_RT_DEMOTE.getName());

		// Compares the requested link from did with the stored one from linkRTTemplates; when
		// neither exists there is nothing to do.
		if((isNullOrEmpty(slinkId) && isNullOrEmpty(linkRouteId))){
			return;
		}

		// A stored link with no requested target is removed.
		if(isNotNullAndNotEmpty(slinkId) && isNullOrEmpty(linkRouteId)){
			ObjectEditUtil.disconnect(context, linkRelId);
		}
		else if(isNotNullAndNotEmpty(linkRouteId) && isNotNullAndNotEmpty(slinkId)){
			// For the same target, only the attributes that differ from the stored values are
			// changed, through MQL.
			if(linkRouteId.equals(slinkId)) {
				if(isNotNullAndNotEmpty(completionAction) && !completionAction.equals(slinkAction)){
					MqlUtil.mqlCommand(context, "mod connection $1 $2 $3", new String[] {linkRelId,"Route Completion Action", completionAction});	
				}
				if(isNotNullAndNotEmpty(demote) && !demote.equals(slinkDemote)){
					MqlUtil.mqlCommand(context, "mod connection $1 $2 $3", new String[] {linkRelId,"Demote On Rejection", demote});					
				}
			
				
			
			}
			else{
			// A different target replaces the link, and the new link is created only if at least
			// one attribute is given.
			ObjectEditUtil.disconnect(context, linkRelId);
			
			HashMap<String, String> attributes  = new HashMap<>(1);
				if(isNotNullAndNotEmpty(completionAction)){
					attributes.put("Route Completion Action", completionAction);
				}
				if(isNotNullAndNotEmpty(demote)){
					attributes.put("Demote On Rejection", demote);
				}
				if(!attributes.isEmpty()){
					ObjectEditUtil.connect(context, routeTemplateId, RELATIONSHIP_LINK_ROUTE_TEMPLATE, linkRouteId, attributes, false);
				}
			}
		}
		else if(isNotNullAndNotEmpty(linkRouteId) && isNullOrEmpty(slinkId)){
			// Create Link To Route Template Relationship from Route Template
			// Add attributes to Link To Route Template Relationship
			HashMap<String, String> attributes  = new HashMap<>(1);
			// With no stored link, the requested one is created even when no attributes are given.
			if(isNotNullAndNotEmpty(completionAction)){
				attributes.put("Route Completion Action", completionAction);
			}
			if(isNotNullAndNotEmpty(demote)){
				attributes.put("Demote On Rejection", demote);
			}
			ObjectEditUtil.connect(context, routeTemplateId, RELATIONSHIP_LINK_ROUTE_TEMPLATE, linkRouteId, attributes, false);
		}
	}

	@SuppressWarnings("unchecked")
	public static void updateTaskDetails(Context context, String routeTemplateId , String oldRouteTemplateId, String copyId) throws FoundationException
	{	    
		ServiceParameters parameters = new ServiceParameters();
		// Copies tasks from routeTemplateId, or from oldRouteTemplateId when that is blank, onto
		// the template copyId.
		if(isNotNullAndNotEmpty(routeTemplateId)){
			parameters.setServiceName("bps.routetemplates/" + routeTemplateId + "/tasks");
		}else{
			parameters.setServiceName("bps.routetemplates/" + oldRouteTemplateId + "/tasks");
		}

		ArgMap args = new ArgMap();
		args.put("$include", "none,tasks");
		parameters.setServiceArgs(args);

		Servicedata serviceData = ServiceBase.getData(context, parameters);
		List<Dataobject> tasks = serviceData.getData();

		// Having no tasks is an error only when routeTemplateId was given.
		if(tasks.isEmpty() && isNotNullAndNotEmpty(routeTemplateId)){
			String strError = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteTemplate.MissingTask", context.getLocale());
			throw new FoundationUserException(strError);
		}

		String dueDateOffset = null;
		// As when copying from a route, tasks without a due-date offset become assignee-set with
		// an empty due date, and comment fields are removed.
		for(Dataobject task : tasks){
			dueDateOffset = DataelementMapAdapter.getDataelementValue(task, "dueDateOffset");
			if(isNullOrEmpty(dueDateOffset)){
				DataelementMapAdapter.setDataelementValue(task, "assigneeSetDueDate", "Yes");
				DataelementMapAdapter.setDataelementValue(task, "taskDueDate", "");
			}
			if(isNotNullAndNotEmpty(DataelementMapAdapter.getDataelementValue(task, SELECTABLE_TASK_COMMENTS.getName()))){
				DataelementMapAdapter.removeDataelement(task, SELECTABLE_TASK_COMMENTS.getName());
			}
			if(isNotNullAndNotEmpty(DataelementMapAdapter.getDataelementValue(task, SELECTABLE_TASK_REVIEWERS_COMMENTS.getName()))){
				DataelementMapAdapter.removeDataelement(task, SELECTABLE_TASK_REVIEWERS_COMMENTS.getName());
			}
		}

		parameters.setServiceArgs(new ArgMap());
		// Saves the cleaned tasks as new tasks of copyId, with CREATE as the default update
		// action.
		parameters.setDefaultUpdateAction(UpdateActions.CREATE);
		parameters.setServiceName("bps.routetemplates/" + copyId + "/tasks");
		ServiceBase.saveData(context, serviceData, parameters);
	}

	public static void getReviseTemplateId(Context context, List<Dataobject> dataobjectsList) throws FoundationException{
		for (Dataobject dobj : dataobjectsList) {
			List<String> valList = new ArrayList<>();
			valList.clear();

			String name = DataelementMapAdapter.getDataelementValue(dobj, "name");
			String latestState = DataelementMapAdapter.getDataelementValue(dobj, "latestState");
			String latest = DataelementMapAdapter.getDataelementValue(dobj, "latest");

			// For a latest revision that is Inactive, an MQL temp query finds every Active
			// revision with the same name and dumps type, name, revision and physicalid separated
			// by ~, so field 3 of each line is the physical id: Route Template~RT-1~A~<id> gives
			// <id>. Otherwise the latest value is used alone.
			if("Inactive".equals(latestState)){
				String query = "temp query bus $1 $2 $3 where $4 select $5 dump $6";
				String where = "current==Active";

				try{
					String results = MqlUtil.mqlCommand(context, query, new String[] {"Route Template", name , "*", where, "physicalid", "~"});

					StringTokenizer strTokens = new StringTokenizer(results, "\n");
					while (strTokens.hasMoreTokens()) {
						StringList data = StringUtil.split(strTokens.nextToken(), "~");
						valList.add((String) data.get(3));
					}				
				}catch(Exception ex){
					throw new FoundationUserException(ex.getMessage());
				}
			}
			else{
				valList.add(latest);
			}
			DataelementMapAdapter.setDataelementValues(dobj, "saveAsLtSearchRestictIds", valList);
		}
	}
	
	/**
	 * Utility method to check if a String is null, blank or "null"
	 * 
	 * @param value
	 * @return true if the value is null, blank or "null"
	 */
	private static boolean isNullOrEmpty(String value) {
		// The literal text null in any case also counts as empty, so NULL and a run of spaces both
		// return true.
		return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value);
	}
	
	/**
	 * Utility method to check if a String is neither null nor empty
	 * 
	 * @param value
	 * @return true if the value holds text
	 */
	public static boolean isNotNullAndNotEmpty(String value) {
		return !isNullOrEmpty(value);
	}

    // splits on the delimiter, keeping empty entries between consecutive delimiters
    private static StringList split(String strValue, String strDelimeter)
    {
        // A null input gives an empty list.
        if (strValue == null) return new StringList(0);

        // Returning the delimiters as tokens lets consecutive delimiters be seen: a,,b gives a,
        // empty, b, and a, gives a, empty. A leading delimiter adds nothing, so ,a gives just a.
        StringTokenizer st = new StringTokenizer(strValue, strDelimeter, true);

        StringList list = new StringList(st.countTokens());

        String strCurrentToken;
        String strPrevToken = null;
        while (st.hasMoreTokens()) {
            strCurrentToken = st.nextToken();
            if (strDelimeter.equals(strCurrentToken)) {
                if (strDelimeter.equals(strPrevToken)) {
                    list.add("");
                }
            } else {
                list.add(strCurrentToken);
            }
            strPrevToken = strCurrentToken;
        }
        if (strDelimeter.equals(strPrevToken)) {
            list.add("");
        }
        return list;
    }
}
