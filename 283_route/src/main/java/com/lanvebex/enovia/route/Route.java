package com.lanvebex.enovia.route;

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
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Sortdata;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.lanvebex.enovia.util.RouteManagementConstants;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UINavigatorUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import matrix.db.Access;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * The <code>Route</code> class is the implementation of a collection of
 * services for Route object.
 */

public class Route
  implements RouteConstants, ServiceConstants, RouteManagementConstants
{
  
  private static String ENOROUT_TP; 
  public static String TYPE_ROUTE;
  
  protected static String TYPE_INBOX_TASK;
  protected static String TYPE_PERSON;
  protected static String TYPE_GROUP_PROXY;
  protected static String ATTRIBUTE_ROUTE_LEVEL;
  protected static String ATTRIBUTE_ROUTE_STATUS;
  protected static String ATTRIBUTE_ROUTE_APPROVAL_STATUS;
  protected static String ATTRIBUTE_PRESERVE_TASK_OWNER;
  protected static String ATTRIBUTE_TASK_REVIEWERS_COMMENTS;
  protected static String ATTRIBUTE_ROUTE_SEQUENCE;
  protected static String ATTRIBUTE_RESTRICT_MEMBERS;
  protected static String POLICY_ROUTE;
  protected static String RELATIONSHIP_PROJECT_ROUTE;
  protected static String RELATIONSHIP_ROUTE_NODE;
  protected static String RELATIONSHIP_ROUTE_TASK;
  protected static String RELATIONSHIP_ROUTE_SCOPE;
  protected static String RELATIONSHIP_PROJECT_TASK;
  protected static String RELATIONSHIP_REFERENCE_DOCUMENT;
  protected static String RELATIONSHIP_OBJECT_ROUTE;
  protected static String RELATIONSHIP_INITIATE_ROUTE_TEMPLATE;
  protected static String RELATIONSHIP_INITIAL_ASSIGNED_USER_GROUP;
  protected static String ATTRIBUTE_ROUTEBASE_POLICY; 
  protected static String ATTRIBUTE_ROUTEBASE_STATE;
  protected static String TYPE_WORKSPACE;
  protected static String TYPE_FOLDER;
  protected static String TYPE_PROJECTSPACE;
  protected static String ATTRIBUTE_ASSIGNEE_SETDATE;
  protected static String ATTRIBUTE_ALLOW_DELEGATION;
  protected static String ATTRIBUTE_ROUTE_ACTION;
  protected static String ATTRIBUTE_ROUTE_NODE_ID;
  protected static String inactiveFilter;
  protected static String activeFilter;
  
  protected static String isRouteVisibilityEnabled;

  //variable for "Warning: Object Limit Reached".
  protected static String WARNING_OBJECT_LIMIT_REACHED;
  
  /** The scope name for select member in 'All' or 'Organization' selection from drop down list */
  protected static String SCOPE_NAME_ALL;
  protected static String SCOPE_NAME_ORGANIZATION;
  protected static String TMC_DuplicateWorkspaceName_Message1;
  
  protected static String ERROR_TASK_REQUIRED_FIELDS;
  protected static String ERROR_ROUTE_DELETION;
  protected static String ERROR_ROUTE_EXITS;
  protected static String ERROR_ROUTE_CANNOTSTART;
  protected static String ERROR_TASK_INVALID_ID;
  protected static String ERROR_TASK_DUEDATE;
  protected static String ERROR_ROUTE_CANNOTSTART_MESSAGE1;
  protected static String ERROR_ROUTE_CANNOTSTART_MESSAGE2;
  protected static String ERROR_ROUTE_CANNOTSTART_MESSAGE3;
  protected static String ERROR_TASK_ORDER_MESSAGE1;
  protected static String ERROR_TASK_ORDER_MESSAGE2;
  protected static String ERROR_TASK_ORDER_MESSAGE3;
  protected static String ERROR_TASK_INVALID_ROUTE_ID;
  protected static String ERROR_ROUTE_CANNOTRESUME_MESSAGE1;
  protected static String ERROR_TASK_REVIEW_COMMENTS;
  
  //Loads the schema names and translated messages.
  static {
   // The schema names and messages are read once, at class load, in an anonymous context, since no
   // user context exists here. Any failure is swallowed, so the fields that init did not reach
   // stay null.
   ContextUtil.Callable callable = new ContextUtil.Callable() {
    @Override
    public Object call(Context context) throws FoundationException{
     Route.init(context);
     return null;
    }
    };
    try {
    ContextUtil.runInAnonymousContext(callable);
    } 
    catch (Exception e) {
    }
    
    // These attribute names must be set here, before the next static block runs. That block reads
    // the route instructions attribute into _allowedInboxTaskAttributes, and addRouteTask checks
    // its required keys by these names. Static blocks run in the order they are written.
    SELECTABLE_TASK_TITLE.setAttribute("Title");
    SELECTABLE_TASK_ROUTE_INSTRUCTIONS.setAttribute("Route Instructions");
    REL_SELECTABLE_TASK_ROUTE_SEQUENCE.setAttribute("Route Sequence");
    SELECTABLE_ROUTE_LEVEL.setAttribute("Current Route Node");
    SELECTABLE_ROUTE_STATUS.setAttribute("Route Status");
    SELECTABLE_ORIGINATOR.setAttribute("Originator");
    
  }

  private static void init(Context context) {
    
    try {
      // Holds the license products of the bps.routes service. checkRouteLicense passes this value
      // to every license check.
      ENOROUT_TP = ServiceDefinition.getServiceDefinition(context, "bps.routes").getLicense().getProducts();
    } catch (FoundationException fe) {
    // Ignored: fails while the server is still initializing
    }
    ATTRIBUTE_ROUTE_LEVEL = PropertyUtil.getSchemaName(context, "attribute_CurrentRouteNode");
    ATTRIBUTE_ROUTE_SEQUENCE = PropertyUtil.getSchemaName(context, "attribute_RouteSequence");
    ATTRIBUTE_ASSIGNEE_SETDATE = PropertyUtil.getSchemaName(context, "attribute_AssigneeSetDueDate");
    ATTRIBUTE_ALLOW_DELEGATION = PropertyUtil.getSchemaName(context, "attribute_AllowDelegation");
    ATTRIBUTE_ROUTE_ACTION = PropertyUtil.getSchemaName(context, "attribute_RouteAction");
    ATTRIBUTE_ROUTE_STATUS = PropertyUtil.getSchemaName(context, "attribute_RouteStatus");
    ATTRIBUTE_ROUTE_APPROVAL_STATUS = PropertyUtil.getSchemaName(context, "attribute_ApprovalStatus");
    ATTRIBUTE_PRESERVE_TASK_OWNER = PropertyUtil.getSchemaName(context, "attribute_PreserveTaskOwner");
    ATTRIBUTE_TASK_REVIEWERS_COMMENTS = PropertyUtil.getSchemaName(context, "attribute_ReviewersComments");
    ATTRIBUTE_RESTRICT_MEMBERS = PropertyUtil.getSchemaName(context, "attribute_RestrictMembers");
    ATTRIBUTE_ROUTE_NODE_ID = PropertyUtil.getSchemaName(context, "attribute_RouteNodeID");
    
    TYPE_ROUTE = PropertyUtil.getSchemaName(context, "type_Route");

    TYPE_INBOX_TASK = PropertyUtil.getSchemaName(context, "type_InboxTask");
    TYPE_PERSON = PropertyUtil.getSchemaName(context, "type_Person");
    TYPE_GROUP_PROXY = PropertyUtil.getSchemaName(context, "type_GroupProxy");
    POLICY_ROUTE = PropertyUtil.getSchemaName(context, "policy_Route");
    RELATIONSHIP_PROJECT_ROUTE = PropertyUtil.getSchemaName(context, "relationship_ProjectRoute");
    RELATIONSHIP_ROUTE_NODE = PropertyUtil.getSchemaName(context, "relationship_RouteNode");
    RELATIONSHIP_ROUTE_TASK = PropertyUtil.getSchemaName(context, "relationship_RouteTask");
    RELATIONSHIP_REFERENCE_DOCUMENT = PropertyUtil.getSchemaName(context, "relationship_ReferenceDocument");
    RELATIONSHIP_OBJECT_ROUTE = PropertyUtil.getSchemaName(context, "relationship_ObjectRoute");
    ATTRIBUTE_ROUTEBASE_POLICY = PropertyUtil.getSchemaName(context, "attribute_RouteBasePolicy");
    ATTRIBUTE_ROUTEBASE_STATE = PropertyUtil.getSchemaName(context, "attribute_RouteBaseState");
    RELATIONSHIP_ROUTE_SCOPE = PropertyUtil.getSchemaName(context, "relationship_RouteScope");
    RELATIONSHIP_PROJECT_TASK = PropertyUtil.getSchemaName(context, "relationship_ProjectTask");
    
    RELATIONSHIP_INITIATE_ROUTE_TEMPLATE = PropertyUtil.getSchemaName(context, "relationship_InitiatingRouteTemplate");
    RELATIONSHIP_INITIAL_ASSIGNED_USER_GROUP = PropertyUtil.getSchemaName(context,"relationship_CandidateAssignee");
    TYPE_WORKSPACE = PropertyUtil.getSchemaName(context, "type_Workspace");
    TYPE_FOLDER = PropertyUtil.getSchemaName(context, "type_WorkspaceVault");
    TYPE_PROJECTSPACE = PropertyUtil.getSchemaName(context, "type_ProjectSpace");
    
    try
    {
      inactiveFilter = EnoviaResourceBundle.getProperty(context, "emxComponentsRoutes.Filter.InActive");
      activeFilter = EnoviaResourceBundle.getProperty(context, "emxComponentsRoutes.Filter.Active");
      
      // All three properties are optional. If the lookup fails, they stay unset, and getUserRoutes
      // then applies no status filter for "Active".
      isRouteVisibilityEnabled = EnoviaResourceBundle.getProperty(context, "emxFramework.Routes.RouteVisibility");
    } 
    catch (Exception e)
    {
    }
    
    WARNING_OBJECT_LIMIT_REACHED = PropertyUtil.getTranslatedValue(context, "Components", "Warning: Object Limit Reached", context.getLocale());
    SCOPE_NAME_ALL = PropertyUtil.getTranslatedValue(context, "Components","emxComponents.Common.All",context.getLocale());
    SCOPE_NAME_ORGANIZATION = PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.Common.Organization",context.getLocale());
    //new additions on the route are valid if they appear after the
    //"current" route task. Trying to add something before the current node is invalid
    ERROR_TASK_ORDER_MESSAGE1 = PropertyUtil.getTranslatedValue(context, "Components", "Error: Invalid order specified for new route task; specified level is less than the current route level",context.getLocale());
    //a level 0 is not allowed
    ERROR_TASK_ORDER_MESSAGE2 = PropertyUtil.getTranslatedValue(context, "Components", "Error: Invalid order specified for new route task; level should not be less than 1.",context.getLocale());
    ERROR_TASK_ORDER_MESSAGE3 = PropertyUtil.getTranslatedValue(context, "Components", "Error: Invalid order specified for new route task; expected level 1 for new task.",context.getLocale());
    ERROR_TASK_INVALID_ROUTE_ID = PropertyUtil.getTranslatedValue(context, "Components", "Error: invalid route id specified for this route task.",context.getLocale());
    ERROR_TASK_INVALID_ID = PropertyUtil.getTranslatedValue(context, "Components", "Error: Invalid task id specified for the deletion.",context.getLocale());
    ERROR_TASK_DUEDATE = PropertyUtil.getTranslatedValue(context, "Components", "Error: Some of the tasks do not have a due date set. The Route will not be started.",context.getLocale());
    ERROR_TASK_REVIEW_COMMENTS= PropertyUtil.getTranslatedValue(context, "Components", "Error: Review Comments can't be empty.",context.getLocale());
    
    ERROR_ROUTE_DELETION = PropertyUtil.getTranslatedValue(context, "Components", "Error: Only route nodes are allowed for deletion; this task has already been converted to an Inbox Task.",context.getLocale());
    ERROR_ROUTE_EXITS = PropertyUtil.getTranslatedValue(context, "Components", "Error: route is already started!",context.getLocale());
    ERROR_ROUTE_CANNOTSTART_MESSAGE1 = PropertyUtil.getTranslatedValue(context, "Components", "Error: Route cannot be started. Please update the required Task information.",context.getLocale());
    ERROR_ROUTE_CANNOTSTART_MESSAGE2 = PropertyUtil.getTranslatedValue(context, "Components", "Error: Route cannot be started. Please connect a Person and assign a Task!",context.getLocale());
    ERROR_ROUTE_CANNOTRESUME_MESSAGE1 = PropertyUtil.getTranslatedValue(context, "Components", "Error: route is not stopped. You can not restart or resume the route!",context.getLocale());
    ERROR_ROUTE_CANNOTSTART_MESSAGE3 = PropertyUtil.getTranslatedValue(context, "Components", "Error: Route can not be created in the selected scope!",context.getLocale());
    TMC_DuplicateWorkspaceName_Message1 = PropertyUtil.getTranslatedValue(context, "TeamCentral", "emxTeamCentral.DuplicateWorkspaceName.Message1",context.getLocale());
  }
  

  /** A list of Route Node selects */
  private static List<Selectable> ROUTE_NODE_SELECTS = new ArrayList<Selectable>();
  
  private static List<Selectable> INBOX_TASK_SELECTS = new ArrayList<Selectable>();
  
  private static List<String> _allowedInboxTaskAttributes = null;

  static {
    List<Selectable> routesList = new ArrayList<Selectable>();

    // Task assignee selects
    routesList.add(SELECTABLE_TASK_ASSIGNEE_ID);
    routesList.add(SELECTABLE_TASK_ASSIGNEE_TITLE);
    routesList.add(SELECTABLE_TASK_ASSIGNEE_TYPE);
    routesList.add(SELECTABLE_TASK_ASSIGNEE_PID);
    routesList.add(SELECTABLE_TASK_ASSIGNEE_FULLNAME);
    routesList.add(SELECTABLE_TASK_ASSIGNEE);
    
    routesList.add(SELECTABLE_REL_ID);
    
    // Route- Task Relationship selects
    routesList.add(REL_SELECTABLE_TASK_REQUIREMENT);
    routesList.add(REL_SELECTABLE_TASK_ALLOW_DELEGATION);
    routesList.add(REL_SELECTABLE_TASK_ASSIGNEE_SET_DUE_DATE);
    routesList.add(REL_SELECTABLE_TASK_DATE_OFFSET_FROM);
    routesList.add(REL_SELECTABLE_TASK_DUE_DATE_OFFSET);
    routesList.add(REL_SELECTABLE_TASK_REVIEW_COMMENTS_NEEDED);
    routesList.add(REL_SELECTABLE_TASK_REVIEW_TASK);
    routesList.add(REL_SELECTABLE_TASK_REVIEWERS_COMMENTS);
    routesList.add(REL_SELECTABLE_TASK_TITLE);
    routesList.add(REL_SELECTABLE_TASK_COMMENTS);
    routesList.add(REL_SELECTABLE_TASK_ROUTE_ACTION);
    routesList.add(REL_SELECTABLE_TASK_ROUTE_INSTRUCTIONS);
    routesList.add(REL_SELECTABLE_TASK_ROUTE_SEQUENCE);
    routesList.add(REL_SELECTABLE_TASK_SCHEDULED_COMPLETION_DATE);
    routesList.add(REL_SELECTABLE_TASK_ANY_ALL_OPTION);
    routesList.add(REL_SELECTABLE_TASK_APPOVAL_STATUS);
    routesList.add(REL_SELECTABLE_NAME);
    routesList.add(REL_SELECTABLE_MODIFIED);
    
    routesList.add(REL_SELECTABLE_TASK_ROUTE_NODE_ID);
    // Both select lists are unmodifiable. A caller that needs more selects copies the list first,
    // as getRouteTasksWithSelects does.
    ROUTE_NODE_SELECTS = Collections.unmodifiableList(routesList);
    
    // Inbox Task Selectables
    
    List<Selectable> inboxTaskList = new ArrayList<Selectable>();
    
    inboxTaskList.add(SELECTABLE_ID);
    inboxTaskList.add(SELECTABLE_TYPE);
    inboxTaskList.add(SELECTABLE_ORIGINATED);
    
    inboxTaskList.add(SELECTABLE_TASK_REQUIREMENT);
    inboxTaskList.add(SELECTABLE_TASK_ALLOW_DELEGATION);
    inboxTaskList.add(SELECTABLE_TASK_ASSIGNEE_SET_DUE_DATE);
    inboxTaskList.add(SELECTABLE_TASK_DATE_OFFSET_FROM);
    inboxTaskList.add(SELECTABLE_TASK_DUE_DATE_OFFSET);
    inboxTaskList.add(SELECTABLE_TASK_REVIEW_COMMENTS_NEEDED);
    inboxTaskList.add(SELECTABLE_TASK_REVIEW_TASK);
    inboxTaskList.add(SELECTABLE_TASK_REVIEWERS_COMMENTS);
    inboxTaskList.add(SELECTABLE_TASK_TITLE);
    inboxTaskList.add(SELECTABLE_TASK_COMMENTS);
    inboxTaskList.add(SELECTABLE_TASK_ROUTE_ACTION);
    inboxTaskList.add(SELECTABLE_TASK_ROUTE_INSTRUCTIONS);
    inboxTaskList.add(SELECTABLE_TASK_SCHEDULED_COMPLETION_DATE);
    inboxTaskList.add(SELECTABLE_TASK_ROUTE_NODE_ID);
    inboxTaskList.add(SELECTABLE_TASK_APPOVAL_STATUS);
    inboxTaskList.add(SELECTABLE_NAME);
    inboxTaskList.add(SELECTABLE_CURRENT);
    inboxTaskList.add(SELECTABLE_MODIFIED);
    inboxTaskList.add(SELECT_PROJECTTASK_RELID);
    inboxTaskList.add(REL_SELECTABLE_TASK_VERSION);
    
    INBOX_TASK_SELECTS = Collections.unmodifiableList(inboxTaskList);
    
    // Only the scheduled completion date and route instructions attributes are listed here.
    _allowedInboxTaskAttributes = Collections.unmodifiableList(Arrays.asList(
        SELECTABLE_TASK_SCHEDULED_COMPLETION_DATE.getAttribute(), 
        SELECTABLE_TASK_ROUTE_INSTRUCTIONS.getAttribute()));

  }

  /**
   * Returns the requested information of a Route.
   *
   * @param context the eMatrix <code>Context</code> object.
   * @param singleBusinessObject
   *          an object representing a Route. <b>Only the id needs to be set
   *          on the object when passed to the method.</b>
   * @param select
   *          a <code>List</code> of <code>Selectable</code> objects describing the
   *          select expressions.
   * @return a <code>Datacollection</code> with the printed object.
   * @exception FoundationException if the operation fails.
   */
  public static Datacollection getRouteInfo(Context context, Datacollection singleBusinessObject,
      List<Selectable> select) throws FoundationException
  {
    checkRouteLicense(context);
    return ObjectUtil.print(context, singleBusinessObject, null, select, false);
  }

  /**
   * Returns the routes of the current user, expanded from the person object
   * retrieved by <code>getPersonObject</code>, having <code>TYPE_ROUTE</code> as type pattern.
   * Depending on the route visibility property ("emxFramework.Routes.RouteVisibility") the
   * route node relationship is also followed.
   *   
   * @param context the eMatrix <code>Context</code> object.
   * @param select
   *          a <code>List</code> of <code>Selectable</code> objects describing the
   *          select expressions for expand.
   * @param state
   *          the state value used for filtering: "Active", "Completed" or anything else for all.
   * @param includeContentSearchTypes "True" to add the content search types as info
   * @return datacollection containing the list of expand results without duplicates.
   * @see Route#getPersonObject(Context)
   */
  public static Datacollection getUserRoutes(Context context, List<Selectable> select,String state, String includeContentSearchTypes)
  		throws FoundationException
  {
	  checkRouteLicense(context);
		String whereClause = "";
		String CITATION = "'";
		String COMMA = ",";

		try {
      String attrRouteStatus = "attribute[" + DomainObject.ATTRIBUTE_ROUTE_STATUS + "]";
      
      // A null state leaves the where clause empty, so every route is returned, just as for any
      // unrecognised state.
      if (state != null) {
        if ("Active".equalsIgnoreCase(state)) {
         
          // using match list instead of matches for better performance
          StringBuffer workingBuf = new StringBuffer(64);
          // Builds a matchlist expression from the comma-separated filter property: the quoted
          // value list, followed by ',' as its separator. Example: the filter "A,B" gives
          // attribute[Route Status] matchlist 'A,B',','.
          workingBuf.append(attrRouteStatus);
          workingBuf.append(" matchlist ");
          if (activeFilter != null && !"".equals(activeFilter.trim())) {
            StringTokenizer itrFilter = new StringTokenizer(activeFilter, COMMA);
            // Despite its name, this flag is true only before the first token. It decides between
            // writing the opening quote and writing a comma.
            boolean noObjectLimitReached = true;
            while(itrFilter.hasMoreTokens()) {
              String filterEntry = itrFilter.nextToken();
              if (noObjectLimitReached) {
                workingBuf.append(CITATION);
                noObjectLimitReached = false;
              } else {
                workingBuf.append(COMMA);
              }
              workingBuf.append(filterEntry);
            }
            workingBuf.append("'','");
            // The where clause is set only when the active filter is non-empty. Otherwise it stays
            // empty and no status filter applies.
            whereClause = workingBuf.toString();
          }
        }
        else if ("Completed".equalsIgnoreCase(state)) {
          StringBuffer workingBuf = new StringBuffer(64);
          workingBuf.append(attrRouteStatus.toString());
          workingBuf.append(" matchlist ");
          if (inactiveFilter != null && !"".equals(inactiveFilter.trim())) {
            StringTokenizer itrFilter = new StringTokenizer(inactiveFilter, COMMA);
            boolean noObjectLimitReached = true;
            while(itrFilter.hasMoreTokens()) {
              String filterEntry = itrFilter.nextToken();
              if (noObjectLimitReached) {
                workingBuf.append(CITATION);
                noObjectLimitReached = false;
              } else {
                workingBuf.append(COMMA);
              }
              workingBuf.append(filterEntry);
            }
            workingBuf.append("'','");
          }
          whereClause = workingBuf.toString();
        }
        else {
          whereClause = "";
        }
      }

      checkRouteLicense(context);
      boolean boolRelNodetoTasks= true;
      
      //Get the property value for Route Visibility
      String propValue = EnoviaResourceBundle.getProperty(context,"emxFramework.Routes.RouteVisibility");

      // Without the property, or when it is "false", only Project Route is followed. Otherwise
      // route nodes connected to the person are followed too, so the same route can be reached
      // twice.
      if(propValue == null || "false".equals(propValue))
        boolRelNodetoTasks = false;

      ExpandData expandData = new ExpandData();
      if(boolRelNodetoTasks)
        expandData.setRelationshipPattern(RELATIONSHIP_PROJECT_ROUTE+","+RELATIONSHIP_ROUTE_NODE);
      else
        expandData.setRelationshipPattern(RELATIONSHIP_PROJECT_ROUTE);
			expandData.setGetTo(true);
			expandData.setTypePattern(TYPE_ROUTE);
			expandData.setObjectWhere(whereClause);
			// The expand is capped at 100 objects, counted before duplicates are removed. Fewer
			// than 100 distinct routes can therefore come back.
			expandData.setLimit((short) 100);
			Datacollection objects = ObjectUtil.expand(context, getPersonObject(context), expandData, select);
      // We need to filter out duplicates
      Datacollection result = new Datacollection();
			// Keeps the first occurrence of each id, in expand order. A linear list is enough with
			// at most 100 objects.
			List<String> found = new ArrayList<String>();
			for (Iterator itr = objects.getDataobjects().iterator(); itr.hasNext();) {
				Dataobject obj = (Dataobject)itr.next();
        String oid = obj.getId();
				if (!found.contains(oid)) {
					found.add(oid);
					result.getDataobjects().add(obj);
				}
			}
			
			if(null != includeContentSearchTypes && includeContentSearchTypes.equals("True"))
			{
				result.setInfo(getRouteContentSearchTypes(context));
			}
			
			return result;
		} catch (Exception e) {
			// Every failure inside the try reaches the caller as a user exception that carries
			// only the message.
			throw new FoundationUserException(e.getMessage());
		}
	}
  
  /**
   * Checks whether the current user can disconnect contents from the route:
   * the route must not be complete or archived, and the user must be the route owner
   * or a member with remove access while having disconnect access on the route.
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param id the route id
   * @return true if the current user can disconnect contents, else false. 
   * @throws FoundationException and Exception
   */	
	public static boolean canDeleteContent(Context context, String id) throws FoundationException ,Exception {

	  checkRouteLicense(context);
		boolean canDeleteRelation = false;      
        DomainObject routeObject = new DomainObject(id);
	      Access access = routeObject.getAccessMask(context);
		
		List<Selectable> selectableRouteStrings = new ArrayList<Selectable>();
		selectableRouteStrings.add(SELECTABLE_ROUTE_OWNER);
		selectableRouteStrings.add(SELECTABLE_ROUTE_STATE);

		Dataobject routeDetails = ObjectUtil.print(context,id,null, selectableRouteStrings);
		String routeOwner = DataelementMapAdapter.getDataelementValue(routeDetails,SELECTABLE_ROUTE_OWNER.getName());
		String routeState = DataelementMapAdapter.getDataelementValue(routeDetails,SELECTABLE_ROUTE_STATE.getName());
		
		Datacollection inputParam=new Datacollection();           
		Dataobject obj=new Dataobject();
		inputParam.getDataobjects().add(obj);                              
		obj.setId(id);

		Datacollections routeMembers = Route.getRouteMembers(context,inputParam);

		String loggedInUser =  context.getUser();
		

		// Nothing can be removed once the route is Complete or Archive, not even by the owner. The
		// owner needs no further check. Anyone else needs both from and to disconnect access on
		// the route, plus a member access of role.remove, role.addremove or role.all.
		if (!routeState.equals("Complete") 
				&& !routeState.equals("Archive")) { 

			if(routeOwner.equals(loggedInUser)){
				canDeleteRelation = true;
			}
			else if ((access.hasFromDisconnectAccess() && access.hasToDisconnectAccess())) {
				for (Iterator iterator = routeMembers.getDatacollections().iterator(); iterator.hasNext();) {
					Datacollection datacollection = (Datacollection) iterator.next();                                                                 
					for (Iterator iterator2 = datacollection.getDataobjects().iterator(); iterator2.hasNext();) {
						Dataobject memdataobj = (Dataobject) iterator2.next();
						String strAccess = DataelementMapAdapter.getDataelementValue(memdataobj,"userAccess");
						String strUserName = DataelementMapAdapter.getDataelementValue(memdataobj,"userName");
						 // Only the first member entry for the user is considered: its access
						 // decides, and the inner scan stops.
						 if (loggedInUser.equals(strUserName)) {   // only if currently logged in user is a member of route.
							 if (strAccess.equalsIgnoreCase("role.remove") ||
					                    strAccess.equalsIgnoreCase("role.addremove") ||
					                    strAccess.equalsIgnoreCase("role.all")) {
					                 canDeleteRelation = true;
	         							}
							 break;
						 }
					} //end of for
				} //end of for
			} //end if
		}

		return canDeleteRelation;
	}
	
	/**
	  * Returns the <code>Dataobject</code> corresponding to the person object
	  * of the current user.
	  *
	  * @param context the eMatrix <code>Context</code> object.
	  * @return the person dataobject
	  */
   public static Dataobject getPersonObject(Context context) throws FoundationException {

     checkRouteLicense(context);
     List<Selectable> personList = new ArrayList<Selectable>(1);
     personList.add(SELECTABLE_OBJECTID);
   	 QueryData queryData = new QueryData();
   	 queryData.setTypePattern(TYPE_PERSON);
	 queryData.setNamePattern(context.getUser());
   	 // At most one Person is read, named like the context user. With no such Person, the get(0)
   	 // below throws IndexOutOfBoundsException.
   	 queryData.setLimit(BigInteger.valueOf(1L));
   	 Datacollection persons = ObjectUtil.query(context, queryData, personList);
   	 return persons.getDataobjects().get(0);
	}
	/**
	  * Modifies the route.
	  * 
	  * @param context the eMatrix <code>Context</code> object.
	  * @param id the route id
	  * @param theAttributes the values to set; a "name" entry is checked for uniqueness
	  */
	public static void modifyRoute(Context context, String id, Map<String, String> theAttributes) throws FoundationException {
    
    checkRouteLicense(context);
    // A new name must be unique among routes. The check excludes this route by id and physical id,
    // so keeping the current name passes.
    String name = theAttributes.get("name");
    if (name != null) {
      checkRouteName(context, name, id);
    }
    List<Selectable> objectNameArg = new ArrayList<Selectable>();
    objectNameArg.add(SELECTABLE_NAME);
    
    String  nameCur = DataelementMapAdapter.getDataelementValue(ObjectUtil.print(context, id, null, objectNameArg), SELECTABLE_NAME.getName());
    // The caller's map is changed: an unchanged name is removed so that the modify does not rename
    // the route to itself.
    if(nameCur.equals(name)){
      // Parameter name is same as current name, we remove it from the parameter map.
      theAttributes.remove("name");
    }
    ObjectEditUtil.modify(context, id, theAttributes, false);
    
  }
  
   /**
    * Creates the route
    * 
    * @param context the eMatrix <code>Context</code> object.
    * @param singleBusinessObject the container with the route scope and contents
    * @param name the route name; auto-generated when empty
    * @param theAttributes the route attributes
    * @return id of the route 
    */
	public static String createRoute(Context context, Dataobject singleBusinessObject, String name, Map<String, String> theAttributes) 
	  throws FoundationException 
	{
	  String routeId = null;
	  String typeSymbolic = TYPE_ROUTE;
    checkRouteLicense(context);
    checkCreateRouteAccess(context);
     // auto-generate name from policy if name is null
    if(name == null || "".equals(name)){
      // Both null and "" trigger auto naming from the Route type and policy in the context's
      // vault. A failure surfaces as "Auto naming failed" followed by the cause.
      String vaultName = context.getVault().getName();
      try{
        name = FrameworkUtil.autoName(context, FrameworkUtil.getAliasForAdmin(context, "type", typeSymbolic, true), null ,FrameworkUtil.getAliasForAdmin(context, "policy",POLICY_ROUTE,true) , vaultName, null, true, false);
      } catch(Exception e){ 
        throw new FoundationUserException("Error: Auto naming failed"+ e.getMessage());  
      }
    }
	  Dataobject person = Route.getPersonObject(context);
	  routeId = ObjectEditUtil.create(context, typeSymbolic, name, "", POLICY_ROUTE, 
	      null, null, false, false, theAttributes);
	  // The new route is connected to the creator's Person by Project Route, the relationship
	  // getUserRoutes expands, so the creator finds the route in their list.
	  ObjectEditUtil.connect(context, routeId,RELATIONSHIP_PROJECT_ROUTE, person.getId(),null, false);
	  //Code to remove additional Input Parameters from the Dataobject
	  String attrScope = (String) DataelementMapAdapter.removeDataelement(singleBusinessObject,"attrScope");
	  // attrScope and contentIds are removed from the caller's object, and attrScope must be
	  // present. "All" or "Organization" is stored in Restrict Members; any other value is taken
	  // as the id of a workspace, folder or project space. contentIds is optional.
	  String contentIdsName = (String) DataelementMapAdapter.removeDataelement(singleBusinessObject,"contentIds");
	  Map<String, String> data = new HashMap<String, String>();
	  if(attrScope.equals("All"))
	  {
		  data.put(ATTRIBUTE_RESTRICT_MEMBERS, "All");
		  ObjectEditUtil.modify(context, routeId, data, false);
	  }
	  else if(attrScope.equals("Organization"))
	  {
		  data.put(ATTRIBUTE_RESTRICT_MEMBERS, "Organization");
		  ObjectEditUtil.modify(context, routeId, data, false);
	  }
	  else
		  connectRouteWithScope(context, routeId, attrScope);
	  if(contentIdsName != null)
		  connectRouteWithDocuments(context, routeId, contentIdsName);
	  return routeId;
	}
   
   // Project administrator and admin roles are not allowed to create routes
   private static void checkCreateRouteAccess(Context i_Context) throws FoundationException {
	   
	   String loginRole = PersonUtil.getActiveSecurityContext(i_Context);

		String strRoleVPLMProjectAdministrator = PropertyUtil.getSchemaName(i_Context,"role_VPLMProjectAdministrator");
		String strRoleVPLMAdmin = PropertyUtil.getSchemaName(i_Context, "role_VPLMAdmin");

		// The role names are matched as substrings of the active security context, so any context
		// whose text contains either role name is refused.
		if (loginRole.contains(strRoleVPLMProjectAdministrator) || loginRole.contains(strRoleVPLMAdmin)) {
			throw new FoundationUserException("No create Access For Role");
		}
	   
   }

   public static String createRouteFromTemplate(Context context, String templateId, Dataobject singleBusinessObject, Map<String, String> theAttributes) 
  	  throws FoundationException 
  	{
	   checkRouteLicense(context);
	   // Reads the template with its tasks through the bps.routes service. The template and every
	   // task are then marked CREATE and saved, which creates a new route with the template's
	   // tasks.
	   ServiceParameters data = new ServiceParameters();
	   data.setServiceName("bps.routes/" + templateId);
	   ArgMap args = new ArgMap();
	   args.put("$include", "none,tasks");
	   data.setServiceArgs(args);
	   Servicedata routeSearchData = ServiceBase.getData(context, data);
        Dataobject templateRouteData = routeSearchData.getData().get(0);
        templateRouteData.setUpdateAction(UpdateActions.CREATE);
        // Elements from the caller override the template's values of the same name. The owner is
        // always the current user.
        templateRouteData.getDataelements().putAll(singleBusinessObject.getDataelements());
        DataelementMapAdapter.setDataelementValue(templateRouteData, "owner", context.getUser());
        List<Dataobject> routeTasks = (List<Dataobject>) (List) RelateddataMapAdapter.getRelatedData(templateRouteData, "tasks");
        for (Dataobject task : routeTasks) {
          task.setUpdateAction(UpdateActions.CREATE);
        }
        // Now remove the service arguments to allow the specification of the service
        data.setServiceArgs(null);
        // The save goes to "bps.routes/" without the template id and without the $include argument
        // used for the read.
        data.setServiceName("bps.routes/");
        Servicedata resultData = ServiceBase.saveData(context, routeSearchData, data);
        String routeId = resultData.getData().get(0).getId();
        // Links the new route back to the template it was made from.
        ObjectEditUtil.connect(context, routeId, RELATIONSHIP_INITIATE_ROUTE_TEMPLATE, templateId, null, false);

    return routeId;
  	}

	private static void connectRouteWithScope(Context context,String routeId,String attrScope) throws FoundationException
	{
		List<Selectable> getRouteType = new ArrayList<Selectable>();
		getRouteType.add(SELECTABLE_TYPE);
		Dataobject obj = ObjectUtil.print(context, attrScope, null, getRouteType);
		String scopeType = obj.getType();
		scopeType = PropertyUtil.getSchemaName(context,scopeType);

		// Only workspaces, folders and project spaces are valid scopes; anything else fails with
		// the scope error. The scope object's id is stored in Restrict Members, and the scope is
		// connected to the route by Route Scope.
		if(scopeType.equals("Workspace") || scopeType.equals("Workspace Vault") || scopeType.equals(TYPE_PROJECTSPACE))
		{
			Map<String, String> data = new HashMap<String, String>();
			data.put("Restrict Members", attrScope);
			ObjectEditUtil.connect(context, attrScope, RELATIONSHIP_ROUTE_SCOPE, routeId, null, false);
			ObjectEditUtil.modify(context, routeId, data, false);
		}
		else{
			throw new FoundationUserException(ERROR_ROUTE_CANNOTSTART_MESSAGE3);
		}
	}

	public static void connectRouteWithDocuments(Context context,String routeId,String contentIdsName) throws FoundationException
	{
		  StringList listContentIds = FrameworkUtil.split(contentIdsName, "~");
        int size = listContentIds.size();
        String phyObjId="";
        // Contents are connected one by one. The first failure stops the loop, and contents
        // connected before it stay connected.
        for(int counter = 0; counter < size; counter++)
        { 
        	 phyObjId = (String)listContentIds.get(counter);
        try {
        	addRouteContent(context,routeId,phyObjId);
		} catch (Exception e) {
			 throw new FoundationUserException(e.getMessage());
		}
        }
	}
  /**
   * Returns a Datacollection containing the route tasks of a route.
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param routeId, must be the id of route object
   * @param relId , return route tasks connected to this route node, or null for all route tasks
   * @return datacollection containing the list of expand results, which are represented as dataobjects.
   * @throws FoundationException 
   */
  private static Datacollection getRouteTasks(Context context, String routeId, String relId) throws FoundationException {
      Datacollection deparent = new Datacollection();
      Dataobject tmp = new Dataobject();
      deparent.getDataobjects().add(tmp);
      tmp.setId(routeId);
      // relId is matched against the route node relationship's physical id. A null relId returns
      // every node of the route.
      String where = relId != null ? "physicalid == " + relId : null;
      Datacollections results = getRouteTasks(context, deparent, where);
      return results.getDatacollections().get(0);
  }
  /**
   * Returns a Datacollections containing the route tasks of the given routes.
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param args the route objects
   * @return datacollections containing the list of expand results.
   * @exception FoundationException if the operation fails.
   */
	public static Datacollections getRouteTasks(Context context, Datacollection args)
			throws FoundationException {
	  checkRouteLicense(context);
		return getRouteTasks(context, args, null);
	}
  
  /**
   * Return the route nodes sorted by Route Sequence
   * @param context
   * @param routeId
   * @param relid relationship where clause, or null
   * @return
   * @throws FoundationException 
   */
  private static Datacollection getSortedTasks(Context context, String routeId, String relid) throws FoundationException{
	  Dataobject parent = new Dataobject();
      parent.setId(routeId);
      ExpandData relExpand = new ExpandData();
      relExpand.setGetFrom(true);
      relExpand.setRelationshipPattern(RELATIONSHIP_ROUTE_NODE);
      if(relid != null)
          relExpand.setRelationshipWhere(relid);
      Datacollection container = new Datacollection();
      container.getDataobjects().add(parent);
      List<Selectable> sequenceSelect = new ArrayList<Selectable>();
      sequenceSelect.add(REL_SELECTABLE_TASK_ROUTE_SEQUENCE);
      // Executing the relational expand
      Datacollections complexSortcollections = ObjectUtil.expand(context, container, relExpand, sequenceSelect);
      //setting the Sort Order
      
      Sort relsort = Sortdata.newSortItem(REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getName(), SortType.INTEGER, SortDirection.ASCENDING, ExpressionType.REL);
      List<Sort> relsortData = new ArrayList<Sort>(1);
      relsortData.add(relsort);

      // Only the Route Sequence is read. The nodes are sorted ascending as integers, so the last
      // node holds the highest order, which addRouteTask relies on.
      Sortdata.sortDataobjects(complexSortcollections, relsortData);
      return complexSortcollections.getDatacollections().get(0);
  }
  /**
   * Returns the route nodes of the given routes, merged with their inbox tasks.
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param routeId the route objects
   * @param relId relationship where clause, or null
   * @return datacollections containing the list of expand results.
   * @throws FoundationException 
   */
  private static Datacollections getRouteTasks(Context context, Datacollection routeId, String relId) throws FoundationException {
	  return getRouteTasks(context, routeId, relId, ROUTE_NODE_SELECTS, INBOX_TASK_SELECTS);
  }
  
  /**
   * Merges each route's route nodes with their inbox tasks. A node that already has an inbox task
   * comes back with the task's id, type and elements. A node without one stays a "Route Node" in
   * "Draft", identified by its relationship id. Null or empty select lists fall back to the
   * default lists.
   */
  private static Datacollections getRouteTasks(Context context, Datacollection routeId, String relId, List<Selectable> routeSelects, List<Selectable> taskSelects) throws FoundationException {
    if (routeSelects == null || routeSelects.isEmpty()) {
      routeSelects = ROUTE_NODE_SELECTS;
    }
    if (taskSelects == null || taskSelects.isEmpty()) {
      taskSelects = INBOX_TASK_SELECTS;
    }
    ExpandData expand = new ExpandData();
    // first find the route nodes
    expand.setGetFrom(true);
    expand.setRelationshipPattern(RELATIONSHIP_ROUTE_NODE);
    if (relId != null) {
      expand.setRelationshipWhere(relId);
    }
    Datacollections routeNodes = ObjectUtil.expand(context, routeId, expand, routeSelects);
    // The nodes are sorted by Route Sequence and keyed by relationship id before the tasks are
    // read. The merge below therefore edits the same objects that are returned.
    Map<String, Dataobject> ids2task = indexAndSortTaskNodes(routeNodes);
    
    // then find the inbox tasks, and match them up with the route nodes
    expand.setRelationshipPattern(RELATIONSHIP_ROUTE_TASK);
    expand.setGetFrom(false);
    expand.setGetTo(true);
    // Only the latest revision of each inbox task is matched, so an older revision never
    // overwrites its route node.
    expand.setObjectWhere("revision==last");
    Datacollections tasks = ObjectUtil.expand(context, routeId, expand, taskSelects);
    
    for (Iterator itr = tasks.getDatacollections().iterator(); itr.hasNext();) {
      Datacollection dc = (Datacollection)itr.next();
      
      for (Iterator itr2 = dc.getDataobjects().iterator(); itr2.hasNext();) {
        Dataobject task = (Dataobject)itr2.next();
        String nodeId = DataelementMapAdapter.getDataelementValue(task,SELECTABLE_TASK_ROUTE_NODE_ID.getName());
        // Only tasks that still have a Project Task connection are merged; a task without one
        // leaves its route node as it is. A task whose route node id is not among the keys is
        // dropped as well.
        if(!UIUtil.isNullOrEmpty(DataelementMapAdapter.getDataelementValue(task,SELECT_PROJECTTASK_RELID.getName())))
        {
          Dataobject routeNode = ids2task.get(nodeId);
          if(routeNode!=null){
        	  mergeRouteTask(routeNode, task);
          }
        }
      }
    }
    // The result is the route node collections, not the task collections. Inbox task values reach
    // the caller only through the merge.
    return routeNodes;
  }

  /**
   * Returns the inbox tasks connected to the given routes.
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param routeId the route objects
   * @return datacollections containing the list of expand results.
   * @throws FoundationException 
   */
  private static Datacollections getInboxTasks(Context context, Datacollection routeId) throws FoundationException {
	  // All revisions of the inbox tasks are returned, unlike getRouteTasks, which keeps only the
	  // latest revision.
	  ExpandData expand = new ExpandData();
	  
	  // find the inbox tasks
	  expand.setRelationshipPattern(RELATIONSHIP_ROUTE_TASK);
	  expand.setGetFrom(false);
	  expand.setGetTo(true);
	  Datacollections tasks = ObjectUtil.expand(context, routeId, expand, INBOX_TASK_SELECTS);
	  
	  return tasks;
  }
  
  /**
   * Makes the route node stand for its inbox task. The sequence, parallel rule and assignee values
   * are first copied from the node into the task's elements, because the last step replaces all of
   * the node's elements with the task's. Any other node element is lost. The node keeps its
   * relationship id.
   */
  private static void mergeRouteTask(Dataobject routeNode, Dataobject task) {
		routeNode.setId(task.getId());
		routeNode.setType(task.getType());
		//Overriding task with sequence/parallel values from route node 
		DataelementMapAdapter.setDataelementValue(task, REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getName(), DataelementMapAdapter.getDataelementValue(routeNode, REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getName()));
		DataelementMapAdapter.setDataelementValue(task,REL_SELECTABLE_TASK_ANY_ALL_OPTION.getName(),DataelementMapAdapter.getDataelementValue(routeNode, REL_SELECTABLE_TASK_ANY_ALL_OPTION.getName()));
		//Merging route Node assignee info with task info 
		DataelementMapAdapter.setDataelementValue(task, SELECTABLE_TASK_ASSIGNEE_ID.getName(), DataelementMapAdapter.getDataelementValue(routeNode, SELECTABLE_TASK_ASSIGNEE_ID.getName()));
		DataelementMapAdapter.setDataelementValue(task, SELECTABLE_TASK_ASSIGNEE_TITLE.getName(), DataelementMapAdapter.getDataelementValue(routeNode, SELECTABLE_TASK_ASSIGNEE_TITLE.getName()));
		DataelementMapAdapter.setDataelementValue(task, SELECTABLE_TASK_ASSIGNEE_TYPE.getName(), DataelementMapAdapter.getDataelementValue(routeNode, SELECTABLE_TASK_ASSIGNEE_TYPE.getName()));
		DataelementMapAdapter.setDataelementValue(task, SELECTABLE_TASK_ASSIGNEE_PID.getName(), DataelementMapAdapter.getDataelementValue(routeNode, SELECTABLE_TASK_ASSIGNEE_PID.getName()));
		DataelementMapAdapter.setDataelementValue(task, SELECTABLE_TASK_ASSIGNEE_FULLNAME.getName(), DataelementMapAdapter.getDataelementValue(routeNode, SELECTABLE_TASK_ASSIGNEE_FULLNAME.getName()));
		DataelementMapAdapter.setDataelementValue(task, SELECTABLE_TASK_ASSIGNEE.getName(), DataelementMapAdapter.getDataelementValue(routeNode, SELECTABLE_TASK_ASSIGNEE.getName()));
		
		routeNode.setDataelements(task.getDataelements());

  }
   
  /**
   * Sorts the nodes by Route Sequence as integers in ascending order, so 2 comes before 10, and
   * returns them keyed by relationship id. Each node is rewritten in place: its type becomes
   * "Route Node", current becomes "Draft", and its id is replaced by the relationship id.
   */
  private static Map<String, Dataobject> indexAndSortTaskNodes(Datacollections ds) {
   
	Sort relsort = Sortdata.newSortItem(REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getName(), SortType.INTEGER, SortDirection.ASCENDING, ExpressionType.REL);
  List<Sort> relsortData = new ArrayList<Sort>(1);
  relsortData.add(relsort);
  Sortdata.sortDataobjects(ds, relsortData);
    
    Map<String, Dataobject> idmap = new HashMap<String, Dataobject>();
    
    for (Iterator itr = ds.getDatacollections().iterator(); itr.hasNext();) {
      
      Datacollection col = (Datacollection)itr.next();
      for (Iterator itr2 = col.getDataobjects().iterator(); itr2.hasNext();) {
        
        Dataobject task = (Dataobject)itr2.next();
        idmap.put(task.getRelId(),task);
        // the actual task type is set later when merged with its inbox task
        task.setType("Route Node");
        DataelementMapAdapter.setDataelementValue(task,"current","Draft");
        // And substitute the relation id for the id to make things easier. The parent is the route, so we know that's correct.
        task.setId(task.getRelId());
        // The relationship elements are moved into the data elements and then cleared. Later
        // readers of these nodes therefore find every value in the data elements.
        task.getDataelements().putAll(task.getRelelements());
        task.setRelelements(null);
      }
    }
    return idmap;
  }
  

  /**
   * Adds a route task (route node) to the route. The order must not be less than the current
   * route level, not less than 1, and not greater than the last task order + 1 (or 1 when the
   * route has no tasks). If the route is started and the order equals the current route level,
   * the tasks on the current level are started.
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param routeId the route id
   * @param taskId the id of the assignee object
   * @param strAssociatedTaskNodeRelIds "~" separated route node ids whose parallel rule is updated
   * @param routeTaskAttributes the attributes of the task relationship.
   * @return the added route task
   * @exception FoundationException if the operation fails.
   */
  public static Dataobject addRouteTask(Context context, String routeId, String taskId, String strAssociatedTaskNodeRelIds, Map<String, String> routeTaskAttributes)
      throws FoundationException {
    checkRouteLicense(context);
    // Check for the required attributes: title, instructions and sequence
    if (!routeTaskAttributes.containsKey(SELECTABLE_TASK_TITLE.getAttribute()) || !routeTaskAttributes.containsKey(SELECTABLE_TASK_ROUTE_INSTRUCTIONS.getAttribute()) ||!routeTaskAttributes.containsKey(REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getAttribute())) {
      throw new FoundationUserException(ERROR_TASK_REQUIRED_FIELDS);
    }
    // get the route level and route status.
    List<Selectable> routeLevel = new ArrayList<Selectable>();
    routeLevel.add(SELECTABLE_ROUTE_LEVEL);
    routeLevel.add(SELECTABLE_ROUTE_STATUS);
    String strroutelevel,strroutestatus;
    Dataobject route = ObjectUtil.print(context, routeId, null, routeLevel);
    strroutelevel = DataelementMapAdapter.getDataelementValue(route,SELECTABLE_ROUTE_LEVEL.getName());
    strroutestatus = DataelementMapAdapter.getDataelementValue(route,SELECTABLE_ROUTE_STATUS.getName());
    // The sequence must parse as an int; a non-numeric value throws NumberFormatException. An
    // empty current route level means the route has no level yet, and the lower bound is skipped.
    int order = Integer.parseInt(routeTaskAttributes.get(REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getAttribute())); 
    // If specified level is less than the current one
    if(!"".equals(strroutelevel)){
    // Example: with the route at level 2, order 1 is refused and order 2 is accepted.
    if(order < Integer.parseInt(strroutelevel)){
       throw new FoundationUserException(ERROR_TASK_ORDER_MESSAGE1);
    }
  }
    // 0 is never a legal value
    if(order<1){
      throw new FoundationUserException(ERROR_TASK_ORDER_MESSAGE2);
    }
    
    //getSortedTasks is used to fetch Task order based on the Task Sequence number
    Datacollection tasks = getSortedTasks(context, routeId, null);
    
    if(!tasks.getDataobjects().isEmpty())
    {
    	Dataobject lasttask = tasks.getDataobjects().get(tasks.getDataobjects().size()-1);
    	String strTaskOrder = RelelementMapAdapter.getRelelementValue(lasttask,REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getName());
    	// A new task may join the last level or open the next one. Example: if the last node has
    	// order 3, orders up to 4 are accepted and 5 is refused.
    	int expectedOrder = Integer.parseInt(strTaskOrder)+1;
		if (order > expectedOrder) {
			throw new FoundationUserException(
					"Error: Invalid order specified for new route task; expected less than or equal to "
							+ expectedOrder);
		}
    }
    // If there are no tasks associated with the route, the order for the new task must be 1.
    else if(order!=1){
        throw new FoundationUserException(ERROR_TASK_ORDER_MESSAGE3);
    }
    
    Map<String, String> routeTaskAttributesMod =new HashMap<String,String>(routeTaskAttributes);
    
    //Storing date in E-Matrix Date Format only.
    String scheduleCompletionDate = routeTaskAttributesMod.get("Scheduled Completion Date");
    // A scheduled completion date is reparsed and written back in the eMatrix date format. An
    // unparsable value fails in getJavaDate.
    if (UIUtil.isNotNullAndNotEmpty(scheduleCompletionDate))
    {
	  Date date = eMatrixDateFormat.getJavaDate(scheduleCompletionDate);
	  SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat());
	  scheduleCompletionDate = sdf.format(date);
	  routeTaskAttributesMod.put("Scheduled Completion Date", scheduleCompletionDate);
    }
    //If User doesn't set Parallel Node Procession Rule, we default it to "All"
    if(UIUtil.isNullOrEmpty(routeTaskAttributesMod.get("Parallel Node Procession Rule")))
    {
    	routeTaskAttributesMod.put("Parallel Node Procession Rule", "All");
    }
    validateRouteNodeValues(routeTaskAttributesMod,order);
    // An assignee given as a UUID-style id is converted to its physical id before the connect.
    if(taskId.contains("uuid")){
       taskId = FrameworkUtil.getPhysicalIdfromUUId(context,taskId);
    }

    String relid = ObjectEditUtil.connect(context, routeId, RELATIONSHIP_ROUTE_NODE, taskId,routeTaskAttributesMod, false);
    // If the route has been started, just create a inbox task for the new position
    if ("Started".equalsIgnoreCase(strroutestatus) && strroutelevel != "" && strroutelevel != null &&  order == Integer.parseInt(strroutelevel)){
    	createInboxTask(context,routeId);
    }
    
	// Read from the caller's map, not the copy, so the defaulted "All" is not pushed to the
	// associated nodes. Without an explicit rule, those nodes stay unchanged.
	String strParallelProcessingNodeType = routeTaskAttributes.get("Parallel Node Procession Rule");
    
    if(UIUtil.isNotNullAndNotEmpty(strAssociatedTaskNodeRelIds) && UIUtil.isNotNullAndNotEmpty(strParallelProcessingNodeType))
    {
    	StringList ListAssociatedRouteNodeRelIds = FrameworkUtil.split(strAssociatedTaskNodeRelIds, "~");
        // Counts size minus one, so of "r1~r2~r3" only r1 and r2 are updated.
        int iRelIdCount = ListAssociatedRouteNodeRelIds.size()-1;
        String relId ="";
        for(int iRelCount=0;iRelCount<iRelIdCount;++iRelCount)
        {
      	relId =(String)ListAssociatedRouteNodeRelIds.get(iRelCount);
      	Map<String, String> mpNodeAttributes = new HashMap<String, String>();
      	mpNodeAttributes.put("Parallel Node Procession Rule", strParallelProcessingNodeType);
      	ObjectEditUtil.modifyConnection(context, relId, mpNodeAttributes, false);
        }
    }
    // Read back through the merged task view, so the returned object already reflects an inbox
    // task if one was created above.
    return getRouteTask(context,routeId,relid);
  }
  
  /**
   * Validates the route node attribute values; no validation is currently done.
   * @param routeTaskAttributes
   * @param order 
   */
  private static void validateRouteNodeValues(
			Map<String, String> routeTaskAttributes, int order) {
	}
  
  /**
   * Finds the node by relationship id in the merged task list. The relationship id is cleared on
   * the returned object, so the caller sees only its id.
   */
  private static Dataobject getRouteTask(Context context, String routeId, String relId) throws FoundationException {
	  Datacollection dc = getRouteTasks(context, routeId, relId);
	  Dataobject ret = null;
	  for (Iterator itr = dc.getDataobjects().iterator(); itr.hasNext();) {
		  Dataobject task = (Dataobject)itr.next();
		  if (relId.equals(task.getRelId())) {
			  ret = task;
			  break;
		  }
	  }
	  ret.setRelId(null);
	  return ret;
  }
  /**
   * Starts the tasks on the current level of the route.
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param routeId the id of the route object.
   * @exception FoundationException if the operation fails.
   */
  private static void createInboxTask(Context context, String routeId)throws FoundationException
  {
    try{
      com.calnera.apps.common.Route route = (com.calnera.apps.common.Route)DomainObject.newInstance (context,DomainObject.TYPE_ROUTE);
      route.setId(routeId);
      route.startTasksOnCurrentLevel(context);
    }catch (Exception e){
      throw new FoundationException (e);
    }
  }
  /**
   * Modifies a route task. For a route node the relationship is modified (and optionally
   * connected to a new assignee); for an inbox task the associated route node is modified
   * first, then the inbox task attributes (and owner/originator when a new assignee is given).
   *
   * @param context the eMatrix <code>Context</code> object.
   * @param routeId the route id.
   * @param taskType either "Route Node" or the inbox task type
   * @param taskId the route node relationship id or the inbox task id
   * @param toUUID the new assignee, or null
   * @param strAssociatedTaskNodeRelIds "~" separated route node ids whose parallel rule is updated
   * @param routeTaskAttributes the attributes to modify.
   * @return the modified route task
   * @exception FoundationException if the operation fails.
   */
  public static Dataobject modifyRouteTask(Context context, String routeId, String taskType, String taskId, String toUUID, String strAssociatedTaskNodeRelIds, Map<String, String> routeTaskAttributes)
      throws FoundationException
  {
    checkRouteLicense(context);
    //Storing date in E-Matrix Date Format only.
    Map<String, String> routeTaskAttributesMod =new HashMap<String,String>(routeTaskAttributes);
    // Same date normalisation as in addRouteTask, applied to a copy so the caller's map stays
    // unchanged.
    String scheduleCompletionDate = routeTaskAttributesMod.get("Scheduled Completion Date");
    if (UIUtil.isNotNullAndNotEmpty(scheduleCompletionDate))
    {
	  Date date = eMatrixDateFormat.getJavaDate(scheduleCompletionDate);
	  	  SimpleDateFormat sdf = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat());
		  scheduleCompletionDate = sdf.format(date);
		  routeTaskAttributesMod.put("Scheduled Completion Date", scheduleCompletionDate);
    }
    Dataobject Routetask = null;
    String modifiedRelId ="";
    // For a route node, taskId is the relationship id, and the attributes go onto the connection.
    // A non-null toUUID is passed with them under the "to" key.
    if("Route Node".equals(taskType)){
      if (toUUID != null) {
        routeTaskAttributesMod.put("to", toUUID);
      }
      ObjectEditUtil.modifyConnection(context, taskId, routeTaskAttributesMod, false);
      modifiedRelId = taskId;
     }
    else if(TYPE_INBOX_TASK.equals(taskType))
    {
    		List<Selectable> selectablesSearch = new ArrayList<Selectable>();
    		selectablesSearch.add(SELECTABLE_TASK_ROUTE_NODE_ID);
    		Dataobject searchRoutetask = ObjectUtil.print(context, taskId, null, selectablesSearch);	
    		// For an inbox task, the route node's relationship id comes from the task's route node
    		// id. The node is updated first, by a recursive call with the caller's original
    		// attributes. That call also updates the associated nodes and reads the task back
    		// once; the steps below repeat both.
    		modifiedRelId = DataelementMapAdapter.getDataelementValue(searchRoutetask, SELECTABLE_TASK_ROUTE_NODE_ID.getName());
    		/**Updating the values of the route node of the inbox task.*/
    		modifyRouteTask(context, routeId, "Route Node", modifiedRelId, toUUID, strAssociatedTaskNodeRelIds, routeTaskAttributes);
    		
    		/*Updating InboxTasks Attributes*/
        if(toUUID != null)
        {
        	List<Selectable> selectableName = new ArrayList<Selectable>();
         	selectableName.add(SELECTABLE_NAME);
	      	Dataobject searchUserName = ObjectUtil.print(context, toUUID, null, selectableName);	
            // The new assignee's name becomes both the owner and the originator of the inbox task.
            String strUserName = DataelementMapAdapter.getDataelementValue(searchUserName, SELECTABLE_NAME.getName());
            /*Setting the new assignee owner*/
            routeTaskAttributesMod.put("owner", strUserName);
            // Also update the originator using originator = assignee
            routeTaskAttributesMod.put(SELECTABLE_ORIGINATOR.getAttribute(), strUserName);
        }
        try
        {
       		DomainObject inboxTask = new DomainObject(taskId);
            // owner is not an attribute, so it is taken out before setAttributeValues and applied
            // through setOwner. The map still holds every other given attribute, including the
            // normalised date.
            String newOwner = routeTaskAttributesMod.remove("owner");
            inboxTask.setAttributeValues(context, routeTaskAttributesMod);
            if (newOwner != null) {
              inboxTask.setOwner(context, newOwner);
            }
         }
        catch (Exception exc)
        {
        	throw new FoundationUserException(exc.getMessage());
        }
    }
    else{
       // Any task type other than "Route Node" and the inbox task type is refused.
       throw new FoundationUserException("Error: invalid task type specified; expected Route Node or "+TYPE_INBOX_TASK);
  	 }
    String strParallelProcessingNodeType = routeTaskAttributes.get("Parallel Node Procession Rule");
    if(UIUtil.isNotNullAndNotEmpty(strAssociatedTaskNodeRelIds) && UIUtil.isNotNullAndNotEmpty(strParallelProcessingNodeType))
    {
    	StringList ListAssociatedRouteNodeRelIds = FrameworkUtil.split(strAssociatedTaskNodeRelIds, "~");
        int iRelIdCount = ListAssociatedRouteNodeRelIds.size()-1;
        String relId ="";
        for(int iRelCount=0;iRelCount<iRelIdCount;++iRelCount)
        {
      	relId =(String)ListAssociatedRouteNodeRelIds.get(iRelCount);
      	Map<String, String> mpNodeAttributes = new HashMap<String, String>();
      	mpNodeAttributes.put("Parallel Node Procession Rule", strParallelProcessingNodeType);
      	ObjectEditUtil.modifyConnection(context, relId, mpNodeAttributes, false);
        }
    }
    // now we must return the modified object
    Routetask = getRouteTask(context,routeId,modifiedRelId);
    // The returned object is always looked up through the route node's relationship id, even when
    // an inbox task id was given.
    if (Routetask == null) {
      throw new FoundationUserException(ERROR_TASK_INVALID_ROUTE_ID);
    }
    return Routetask;
  }


	
  /**
   * Removes a task from a route and renumbers the sequences of the remaining tasks.
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param routeId the route id.
   * @param taskId the task connection id.
   * @param deleteTaskObject when empty, the task object is deleted as well
   * @exception FoundationException if the operation fails.
   */
  public static void removeRouteTask(Context context, String routeId, String taskId,String deleteTaskObject) throws FoundationException{
    checkRouteLicense(context);
      // The route node connection is removed before the renumbering query below, so the removed
      // task takes no part in it.
      ObjectEditUtil.disconnect(context, taskId);
      // An empty deleteTaskObject also deletes the object with this id. Any non-empty value keeps
      // it.
      if (UIUtil.isNullOrEmpty(deleteTaskObject)) {
        try {
            DomainObject.deleteObjects(context, new String[]{taskId});
          } catch (final Exception e) {
            throw new FoundationUserException(e.getMessage());          
          }
      }
    
    // We need to re-organize the route sequences once a task has been deleted.
    Datacollection dc = new Datacollection();
    Dataobject tmp = new Dataobject();
    dc.getDataobjects().add(tmp);
    tmp.setId(routeId);
    List<Selectable> routeTaskIdRelIdSelList = new ArrayList<Selectable>();

    List<Selectable> selList = new ArrayList<Selectable>();
    selList.add(REL_SELECTABLE_TASK_ROUTE_SEQUENCE);
    selList.add(REL_SELECTABLE_TASK_ROUTE_NODE_ID);

    // Get the route tasks and map order to actual id 
    List <Selectable>selTasks = Collections.unmodifiableList(selList);
    // For the nodes, only the route sequence and node id are selected. The null task selects fall
    // back to INBOX_TASK_SELECTS inside getRouteTasks.
    Datacollections col = getRouteTasks(context,dc, null, selTasks, null);
    Datacollection routeTaskRelIds = col.getDatacollections().get(0);
    TreeMap map = new TreeMap();

    int[] intArr = new int[routeTaskRelIds.getDataobjects().size()];
    // Key 0 collects the nodes that have no sequence. addRouteTask refuses orders below 1, and the
    // renumbering loop skips 0 slots, so this group is handled separately at the end.
    Integer key = new Integer(0);
    // A sequence that is already in the map leaves intArr[k] at 0. That keeps each distinct value
    // once in intArr, while every node id stays reachable through the map.
    for (int k=0; k < routeTaskRelIds.getDataobjects().size(); k++) {
      Dataobject task = routeTaskRelIds.getDataobjects().get(k);
      String routeNodeRelId = DataelementMapAdapter.getDataelementValue(task,"routeNodeID");
      String seq = DataelementMapAdapter.getDataelementValue(task,"taskOrder");
      // The current list is already sorted, so its order is preserved.
      if (seq == null || "".equals(seq)) {
        // Group all tasks without an order, in the order they were found
        if (map.containsKey(key)) {
          String s = (String)map.get(key);
          map.put(key,s+"~"+routeNodeRelId);
        }
        else {
          map.put(key,routeNodeRelId);
        }
        continue;
      }
      Integer i = new Integer(seq);
      if (i == null || map.containsKey(i) == false) {
        map.put(i,routeNodeRelId);
        
        intArr[k] = i;
      } else if (i != null && map.containsKey(i) == true) {
        String s = (String)map.get(i);
        map.put(i,s+"~"+routeNodeRelId);
      }
    }
    // sort the array values
    Arrays.sort(intArr);
    // then loop the values and set the task order
    int ko = 0;
    // Renumbers the remaining route nodes so their sequences run 1, 2, 3 without gaps, while
    // parallel nodes keep sharing one number. Each distinct sequence is stored once in intArr. A
    // repeated sequence leaves its slot at 0 and adds its node id, "~"-joined, to the map entry.
    // Example: sequences 1, 3, 3, 5 give the map 1→a, 3→b~c, 5→d and intArr [1,3,0,5]. After
    // sorting, intArr is [0,1,3,5]. The 0 slot is skipped and ko counts 1, 2, 3 over the distinct
    // values, so a stays 1, b and c become 2, and d becomes 3. When ko already equals the stored
    // sequence, the write is skipped, so only the nodes at 3 and 5 are rewritten.
    for (int k=0; k < intArr.length; k++) {
      if (intArr[k] == 0) {
        continue;
      }
      ko++;
      String s = (String)map.get(new Integer(intArr[k]));
      StringTokenizer st = new StringTokenizer(s,"~");
      while (st.hasMoreTokens()) {
        String val = st.nextToken();
        // Leave correct values as they are
        if (ko == intArr[k]) {
          continue;
        }
        try {
          DomainRelationship.setAttributeValue(context, val, ATTRIBUTE_ROUTE_SEQUENCE, new Integer(ko).toString());
        } catch (final Exception e) {
          throw new FoundationUserException(e.getMessage());          
        }
      }
    }
    // Then add all the non-assigned ids at the end
    String s = (String)map.get(key);
    if (s == null || "".equals(s)) {
      return;
    }
    // Nodes without a sequence are numbered after the others, one number each, in the order they
    // were found.
    StringTokenizer st = new StringTokenizer(s,"~");
    int o = 0;
    if (intArr.length > 0) {
      o = intArr[intArr.length-1];
    }
    
    while (st.hasMoreTokens()) {
      o++;
        String val = st.nextToken();
        try {
          DomainRelationship.setAttributeValue(context, val, ATTRIBUTE_ROUTE_SEQUENCE, new Integer(o).toString());
        } catch (final Exception e) {
          throw new FoundationUserException(e.getMessage());
        }
    }
  }

  
  /**
   * Starts the route
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param routeId the route id.
   * @exception FoundationException if the route is already started or cannot be started.
   */
  public static void startRoute(Context context, String routeId) throws FoundationException{
    checkRouteLicense(context);
    
    List<Selectable> selectable = new ArrayList<Selectable>();
    selectable.add(SELECTABLE_ROUTE_STATUS);

    String strStatus = DataelementMapAdapter.getDataelementValue(ObjectUtil.print(context, routeId, null, selectable),SELECTABLE_ROUTE_STATUS.getName());

    // Only a route whose status is exactly "Not Started" can start. canStartRoute throws instead
    // of returning false, so the promote runs only after every node has passed.
    if(strStatus.equals("Not Started")){
    	if (canStartRoute(context, routeId))
        {
           try{
		   BusinessObject routeBO = new BusinessObject(routeId); 
		   // Starting is done by promoting the route business object and then saving it with
		   // update.
		   routeBO.promote(context);
		   routeBO.update(context);
        }catch(final Exception e)
        {
          throw new FoundationUserException(e.getMessage());           
        }         
    }
    }else{
    	throw new FoundationUserException(ERROR_ROUTE_EXITS);
    }
  }


  /**
   * Resumes a stopped route; a route stopped due to rejection is restarted.
   * @param context
   * @param routeId
   * @throws FoundationException 
   */
  public static void resumeRoute(Context context, String routeId) throws FoundationException{
    checkRouteLicense(context);
    List<Selectable> selectable = new ArrayList<Selectable>();
    selectable.add(SELECTABLE_ROUTE_STATUS);
    Dataobject printRoute = ObjectUtil.print(context, routeId, null, selectable);
    String strStatus = DataelementMapAdapter.getDataelementValue(printRoute, SELECTABLE_ROUTE_STATUS.getName());

    if(strStatus.equals("Stopped")){
      try{
        // A route stopped because of a rejection is restarted from the first level. Any other
        // stopped route is first checked against its contents' base states and then resumed where
        // it stopped. Every failure comes back as a user exception with the cause's message.
        if(com.calnera.apps.common.Route.isRouteStoppedDueToRejection(context,routeId)){
        restart(context, routeId);
        } else {
          // Validate before the actual resume is done
          validateStateBasedRouteStarting(context, routeId);
          
        resume(context, routeId);
      }
    } 
      catch(final Exception e){
        throw new FoundationUserException(e.getMessage());
      }
  	} else {
  		throw new FoundationUserException(ERROR_ROUTE_CANNOTRESUME_MESSAGE1);
  	}
  }
  
  /**
   * Resumes the route. Assigned tasks with preserved owner and an initially assigned user group
   * are reassigned to that group; when no task is assigned, the route moves to the next level.
   * 
   * @param context
   * @param routeId
   */
  private static void resume(Context context, String routeId) throws FoundationException{
    
    // Sets the status back to Started and marks rejected route nodes Ignore before the tasks are
    // read below.
    updateRouteStatus(context, routeId);
    boolean hasInboxTask = false;
    int routeLevel;
	    List<Selectable> selectable = new ArrayList<Selectable>();
	    selectable.add(SELECTABLE_ROUTE_OWNER);
	    selectable.add(SELECTABLE_TYPE);
	    selectable.add(SELECTABLE_REVISION);
	    selectable.add(SELECTABLE_NAME);
	    selectable.add(SELECTABLE_ROUTE_LEVEL);
	    selectable.add(SELECTABLE_ROUTE_PRESERVE_TASK_OWNER);
	    Dataobject printRoute = ObjectUtil.print(context, routeId, null, selectable);
        String strRouteOwner = DataelementMapAdapter.getDataelementValue(printRoute, SELECTABLE_ROUTE_OWNER.getName());
        String RTYPE = DataelementMapAdapter.getDataelementValue(printRoute, SELECTABLE_TYPE.getName());
        String RREV  = DataelementMapAdapter.getDataelementValue(printRoute, SELECTABLE_REVISION.getName());
        String RNAME = DataelementMapAdapter.getDataelementValue(printRoute, SELECTABLE_NAME.getName());
        String strRoutePreserveTaskOwner = DataelementMapAdapter.getDataelementValue(printRoute, SELECTABLE_ROUTE_PRESERVE_TASK_OWNER.getName());
        // The current level must be an integer. It is raised by one below when no task is still
        // Assigned.
        routeLevel = Integer.parseInt(DataelementMapAdapter.getDataelementValue(printRoute, SELECTABLE_ROUTE_LEVEL.getName()));	      
	  	Select type = new Select("assignType", "from[" + RELATIONSHIP_PROJECT_TASK + "].to.type", null, null, true);
	  	Select id1 = new Select("assignId", "from[" + RELATIONSHIP_PROJECT_TASK + "].to.id", null, null, true);
	  	Select nm = new Select("assignName","from[" + RELATIONSHIP_PROJECT_TASK + "].to.name", null, null, true);
	  	Select InitialAssignedUG = new Select("initialAssignedUGId", "from[" + RELATIONSHIP_INITIAL_ASSIGNED_USER_GROUP + "].to.id", null, null, true);
	  	Select strisgroupproxyx = new Select("userGroupId", type + ".kindof[" + TYPE_GROUP_PROXY + "]", null, null, true);
	  	
	    Datacollection input = new Datacollection();           
	  	Dataobject obj = new Dataobject();
	  	input.getDataobjects().add(obj);                              
	  	obj.setId(routeId);
	  	
	    List<Selectable> selecttask = new ArrayList<Selectable>();
	    List<Selectable> selTasks = new ArrayList<Selectable>();
	    selTasks.add(BUS_SELECTABLE_STATE);
	    selTasks.add(BUS_SELECTABLE_ID);
	    selTasks.add(SELECT_PROJECTTASK_RELID);
	    selTasks.add(SELECTABLE_TASK_ROUTE_NODE_ID);
	    selTasks.add(SELECTABLE_TASK_ASSIGNEE);
	    selTasks.add(id1);
	    selTasks.add(type);
	    selTasks.add(SELECT_TASK_ASSIGN_UG_ID);
	    selTasks.add(strisgroupproxyx);
	    selTasks.add(nm);
	    selTasks.add(InitialAssignedUG);
	    
	    Datacollection output = getRouteTasks(context, input, null, null,
	        Collections.unmodifiableList(selTasks)).getDatacollections().get(0);
	    for (Iterator iterator = output.getDataobjects().iterator(); iterator.hasNext();) { 
	      Dataobject dataobj = (Dataobject)iterator.next();
	      String strState = DataelementMapAdapter.getDataelementValue(dataobj, BUS_SELECTABLE_STATE.getName());
	      String strInboxTaskId = DataelementMapAdapter.getDataelementValue(dataobj, BUS_SELECTABLE_ID.getName());
	      String strAssignId = DataelementMapAdapter.getDataelementValue(dataobj, id1.getName());
	      String strAssignType = DataelementMapAdapter.getDataelementValue(dataobj, type.getName());
	      String strAssignName = DataelementMapAdapter.getDataelementValue(dataobj, nm.getName());
	      String strIsGroupProxy = DataelementMapAdapter.getDataelementValue(dataobj, strisgroupproxyx.getName());
	      if("Assigned".equals(strState)){
           hasInboxTask=true;
           String strRouteNodeId = DataelementMapAdapter.getDataelementValue(dataobj, SELECTABLE_TASK_ROUTE_NODE_ID.getName());
           String strInitialAssignedUGId = DataelementMapAdapter.getDataelementValue(dataobj, InitialAssignedUG.getName());
	        // Applies only to routes that preserve task owners. An assigned task whose node
	        // remembers an initially assigned user group is handed back to that group, provided
	        // the group is a Group Proxy.
	        if(UIUtil.isNotNullAndNotEmpty(strInitialAssignedUGId) && "True".equalsIgnoreCase(strRoutePreserveTaskOwner))
	        {
	        	String strTaskRelId = DataelementMapAdapter.getDataelementValue(dataobj, SELECT_PROJECTTASK_RELID.getName());
	        	Select kindOfProxyGroup = new Select("strKindOfProxyGroup", "type.kindof[" + TYPE_GROUP_PROXY + "]", null, null, true);
	        	List<Selectable> ugSelects = new ArrayList<Selectable>();
	        	ugSelects.add(SELECTABLE_NAME);
	        	ugSelects.add(SELECTABLE_TYPE);
	        	ugSelects.add(kindOfProxyGroup);
	        	Dataobject userGroup = ObjectUtil.print(context, strInitialAssignedUGId, null, ugSelects);
	        	String strUGName = DataelementMapAdapter.getDataelementValue(userGroup, SELECTABLE_NAME.getName());
	        	String strUGIsProxy = DataelementMapAdapter.getDataelementValue(userGroup, kindOfProxyGroup.getName());
	        	String strUGType = DataelementMapAdapter.getDataelementValue(userGroup, SELECTABLE_TYPE.getName());
	        	if("true".equalsIgnoreCase(strUGIsProxy))
	        	{
	        		// Reconnect the inbox task and the route node to the initially assigned user group
	        		String connectNewPerson = "modify connection $1 to $2";
	      			// Both the Project Task connection of the inbox task and the route node
	      			// connection are repointed to the group, so the task and its node keep naming
	      			// the same assignee.
	      			MqlUtil.mqlCommand(context, connectNewPerson, new String[]{strTaskRelId,strInitialAssignedUGId});
					MqlUtil.mqlCommand(context, connectNewPerson, new String[]{strRouteNodeId,strInitialAssignedUGId});
					try {
						new DomainObject(strInboxTaskId).setOwner(context, "VPLMViewer");
						com.calnera.apps.common.Route.grantAccessToNewAssignee(context, strUGName, strUGType,
								strInitialAssignedUGId, routeId, RTYPE, RNAME, strAssignName, strAssignType, strAssignId);
						// The group gets ownership of the inbox task, and the previous assignee's
						// ownership is removed. A Person's ownership is removed by its "_PRJ"
						// project, and a group proxy's by its own name.
						DomainAccess.createObjectOwnershipForUserGroups(context, strInboxTaskId, strUGName,
								(String) DomainAccess.getLogicalNames(context, strInboxTaskId).get(0),
								"Multiple Ownership For Object");
						if (TYPE_PERSON.equals(strAssignType)) {
							DomainAccess.deleteObjectOwnership(context, strInboxTaskId, null,
									strAssignName + "_PRJ", "Multiple Ownership For Object");
						} else if ("true".equalsIgnoreCase(strIsGroupProxy)) {
							DomainAccess.deleteObjectOwnership(context, strInboxTaskId, null, strAssignName,
									"Multiple Ownership For Object");
						}
					} catch (Exception e) {
						throw new FoundationUserException(e.getMessage());
					}
	        	}
	        }
	      }
	    }
	    // If no task is in Assigned, the current level is done, so the next level is started. If
	    // InitiateRoute returns 0 for that level, the route is treated as finished: it is
	    // overridden by MQL and promoted, its status is set to Finished, a "Route Completed" event
	    // is published, and the owner is notified.
	    if(!hasInboxTask){
		       try
			       {
			          routeLevel++;
			          Map<String, String> data = new HashMap<String, String>();
			          data.put("Current Route Node", Integer.toString(routeLevel));
			          
			          String[] methodargs = new String[0];
			          String[] initiateRouteMethodArg = {RTYPE, RNAME, RREV, "" + routeLevel, "0"};
				      if(((Integer) JPO.invoke(context, "emxCommonInitiateRoute", methodargs,"InitiateRoute", initiateRouteMethodArg,Integer.class)).intValue() == 0)
				      {
				         MqlUtil.mqlCommand(context, "override bus $1", new String[]{routeId});
					   BusinessObject routeBO = new BusinessObject(routeId); 
					   routeBO.promote(context);
				         data.put(ATTRIBUTE_ROUTE_STATUS, "Finished");
				         // invoke subscription
				         JPO.invoke(context,"emxSubscriptionManager", new String[]{routeId},"publishEvent", new String[] { "Route Completed", routeId });
				         // send notification to the route owner
				         String[] sArguments = new String[20];
				         sArguments[0] = strRouteOwner;
				         sArguments[1] = "emxFramework.ProgramObject.eServicecommonResumeRoute.Subject";
				         sArguments[2] = "0";
				         sArguments[3] = "emxFramework.ProgramObject.eServicecommonResumeRoute.Message";
				         sArguments[4] = "3";
				         sArguments[5] = "RType";
				         sArguments[6] = RTYPE;
				         sArguments[7] = "RName";
				         sArguments[8] = RNAME;
				         sArguments[9] = "RRev";
				         sArguments[10] = RREV;
				         JPO.invoke(context, "emxMailUtilBase", null, "sendNotificationToUser", sArguments);
				      }
			          // The new level is written whether or not the route finished. When it did
			          // finish, the Finished status is written in the same modify.
			          ObjectEditUtil.modify(context, routeId, data, false);
			    }
			    catch(final Exception e)
			    {
	    			// Any failure is reported with this fixed message, and the cause's message is
	    			// dropped.
	    			throw new FoundationUserException("Error: Route resume failed");          
	         	}
	       }
  }
  
  /**
   * Sets the route status to Started. It then sets Route Status to Ignore on every route node
   * whose approval status is Reject.
   */
  private static void updateRouteStatus(Context context,String routeId) throws FoundationException{
     
	 	Dataobject routeObj = new Dataobject();
	 	routeObj.setId(routeId);
	 	Map<String, String> data = new HashMap<String, String>();
	 	data.put(ATTRIBUTE_ROUTE_STATUS, "Started");
	 	ObjectEditUtil.modify(context, routeId, data, false);
	List <Selectable>selRouteTaskRels = new ArrayList<Selectable>();
	selRouteTaskRels.add(REL_SELECT_ID);
	selRouteTaskRels.add(REL_SELECTABLE_TASK_APPOVAL_STATUS);
		
	ExpandData expandData = new ExpandData();
	expandData.setRelationshipPattern(RELATIONSHIP_ROUTE_NODE);
	expandData.setGetFrom(true);
		
	Datacollection input = ObjectUtil.expand(context, routeObj, expandData, selRouteTaskRels);
	for (Iterator iterator = input.getDataobjects().iterator(); iterator.hasNext();) {
			
			Dataobject dataobj = (Dataobject)iterator.next();
			String strRelId = RelelementMapAdapter.getRelelementValue(dataobj, REL_SELECT_ID.getName());
			// Rejected route nodes are set to be ignored
			if("Reject".equals(RelelementMapAdapter.getRelelementValue(dataobj,REL_SELECTABLE_TASK_APPOVAL_STATUS.getName())))
			{
				 try
				 {
	                // The MQL edit runs between pushContext and popContext. The finally restores
	                // the context even when the command fails.
	                com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
	                MqlUtil.mqlCommand(context, "modify connection $1 $2 $3", new String[] {strRelId,ATTRIBUTE_ROUTE_STATUS, "Ignore"});
				 }
	             finally{
		             com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
	             }
			 }
			
			}
  }
  
  public static void validateStateBasedRouteStarting(Context context,String routeId) throws FoundationException {
	  Dataobject routeObj = new Dataobject();
	  	routeObj.setId(routeId);
	  List<Selectable> selTasks = new ArrayList<Selectable>();
	    selTasks.add(REL_SELECTABLE_ROUTE_BASE_POLICY);
	    selTasks.add(REL_SELECTABLE_ROUTE_BASE_STATE);
	    selTasks.add(SELECTABLE_ID);
	    selTasks.add(BUS_SELECTABLE_STATE);
	    selTasks.add(BUS_SELECTABLE_POLICY);
	    
	    // Check the connected objects of a state based route
 		ExpandData expandData = new ExpandData ();
 		expandData.setRelationshipPattern(RELATIONSHIP_OBJECT_ROUTE);
 		expandData.setGetTo(true);
 		Datacollection col1 = ObjectUtil.expand(context, routeObj, expandData, selTasks);
 		for (Iterator iterator = col1.getDataobjects().iterator(); iterator.hasNext();) {
 			Dataobject dataobj = (Dataobject)iterator.next();	
 			String basePolicy = RelelementMapAdapter.getRelelementValue(dataobj, REL_SELECTABLE_ROUTE_BASE_POLICY.getName());
 			String baseState = RelelementMapAdapter.getRelelementValue(dataobj, REL_SELECTABLE_ROUTE_BASE_STATE.getName());
 			String connectedState = DataelementMapAdapter.getDataelementValue(dataobj, BUS_SELECTABLE_STATE.getName());
 			String connectedPolicy =  DataelementMapAdapter.getDataelementValue(dataobj, BUS_SELECTABLE_POLICY.getName());
			 
 			// Contents without a base state or policy are ad hoc and are not checked.
 			if ( baseState == null || "".equals(baseState) || basePolicy == null || "".equals(basePolicy))
 			{
 				continue;
 			}//end of if
 			else
 			{
	 			basePolicy = PropertyUtil.getSchemaName(context,basePolicy);
				String baseStateTranslated = com.calnera.apps.domain.util.PropertyUtil.getSchemaProperty(context, "Policy", basePolicy, baseState);
					// A state-based content must currently be in its base state, under the same
					// policy. The first content that is not fails the whole check.
					if(!basePolicy.equals(connectedPolicy) || !baseStateTranslated.equals(connectedState))
		 			{
		 				throw new FoundationUserException("Error: Route cannot be started for future states of the associated type");
		 			}
 			}//end of else
 		}//end of for
  }

  /**
   * Restarts a stopped route.
   * @param context
   * @param routeId
   * @throws FoundationException 
   */
public static String restartRoute(Context context, String routeId) throws FoundationException{
    checkRouteLicense(context);
    
    List<Selectable> selectable = new ArrayList<Selectable>();
    selectable.add(SELECTABLE_ROUTE_STATUS);

    Dataobject printRoute = ObjectUtil.print(context, routeId, null, selectable);

    String strStatus = DataelementMapAdapter.getDataelementValue(printRoute, SELECTABLE_ROUTE_STATUS.getName());

    // Only a route whose status is exactly "Stopped" restarts. It restarts in place, so its own id
    // is returned.
    if(strStatus.equals("Stopped")){
        try{
          restart(context, routeId);
        } catch(final Exception e){
          throw new FoundationUserException(e.getMessage());          
        }      
    }else{
    	throw new FoundationUserException(ERROR_ROUTE_CANNOTRESUME_MESSAGE1);
    }    // the route restarts in place: its id is the restarted route's
    return routeId;
  }
  
  /**
   * Disconnects the inbox tasks from their assignees, sets the unfinished ones back to
   * "Assigned", resets the route to level 1 and "Not Started" and promotes it.
   */
  private static void restart(Context context,String routeId)throws Exception {
     
     Datacollection input = new Datacollection();           
     Dataobject obj = new Dataobject();
     input.getDataobjects().add(obj);                              
     obj.setId(routeId);
     Datacollections inboxTasks = getInboxTasks(context, input);
     for (Iterator iterator = inboxTasks.getDatacollections().iterator(); iterator.hasNext();) {
       Datacollection rec = (Datacollection) iterator.next();
       for (Iterator iterator2 = rec.getDataobjects().iterator(); iterator2.hasNext();) {
         Dataobject inboxRec = (Dataobject) iterator2.next();
         String strTaskRelId = DataelementMapAdapter.getDataelementValue(inboxRec, SELECT_PROJECTTASK_RELID.getName());
         String strTaskState = DataelementMapAdapter.getDataelementValue(inboxRec, SELECT_CURRENT.getName());
         // Disconnecting the Project Task relationship detaches each inbox task from its assignee.
         // This runs under the pushed context, and the finally pops it.
         if (strTaskRelId != null && !"".equals(strTaskRelId)) {
           com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
           try {
             ObjectEditUtil.disconnect(context, strTaskRelId);
           } finally {
             com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
           }
         }
         DomainObject taskObject = new DomainObject(inboxRec.getId());
         // Completed tasks keep their state; every other task goes back to Assigned.
         if (!"Complete".equals(strTaskState)) {
           taskObject.setState(context, "Assigned");
         }
       }
     }
     
      DomainObject routeObject = new DomainObject(routeId);
      // The route is set back to Define, and its level and status are reset, before the promote.
      // The promote therefore acts on a route at level 1 that is Not Started.
      routeObject.setState(context, "Define");
      Map<String, String> data = new HashMap<String, String>();
      data.put("Current Route Node", "1");
      data.put(ATTRIBUTE_ROUTE_STATUS, "Not Started");
      ObjectEditUtil.modify(context, routeId, data, false);
      routeObject.promote(context);
      }
  
  
  /**
   * Stops the route
   * @param context
   * @param routeId
   * @param demoteConnectedObjects "true" to demote the state based connected objects
   * @throws FoundationException 
   */
 public static void stopRoute(Context context, String routeId, String demoteConnectedObjects) throws FoundationException{
    checkRouteLicense(context);
    Dataobject contextObjectStop = new Dataobject();
    contextObjectStop.setId(routeId );

    Map<String, String> data = new HashMap<String, String>();
    
    data.put("Route Status", "Stopped");
    // Connected objects are demoted before the status is written. If a demote fails, the route's
    // status stays as it was.
    if("true".equalsIgnoreCase(demoteConnectedObjects))
    {
      demoteConnectedObjects(context,contextObjectStop, routeId );
    }
    ObjectEditUtil.modify(context, routeId, data, false);
  }

/**
   * Demotes the objects connected to the route that have a route base policy and state.
     * @param context
     * @param program the route object
     * @throws FoundationException 
     */
  private static void demoteConnectedObjects(Context context,Dataobject program,String routeId) throws FoundationException    {
      List<Selectable> selTasks = new ArrayList<Selectable>();
      selTasks.add(REL_SELECTABLE_ROUTE_BASE_POLICY);
      selTasks.add(REL_SELECTABLE_ROUTE_BASE_STATE);
      selTasks.add(SELECTABLE_ID);

          ExpandData expandData = new ExpandData();
         expandData.setRelationshipPattern(RELATIONSHIP_OBJECT_ROUTE);
         expandData.setGetTo(true);
          Datacollection col = ObjectUtil.expand(context,program,expandData,selTasks);
          for (Iterator iterator = col.getDataobjects().iterator(); iterator.hasNext();) {
            Dataobject dataobj = (Dataobject)iterator.next();   
         
              BusinessObject connectObject = null;
              String basePolicy = RelelementMapAdapter.getRelelementValue(dataobj, REL_SELECTABLE_ROUTE_BASE_POLICY.getName());
              String baseState = RelelementMapAdapter.getRelelementValue(dataobj, REL_SELECTABLE_ROUTE_BASE_STATE.getName());
              String objectId = dataobj.getId();
              
              // Ad hoc contents are skipped, and each state-based content is demoted one state.
              // The first failure stops the loop, and earlier demotions stay.
              if (baseState == null || "".equals(baseState) || basePolicy == null || "".equals(basePolicy))
              {
                  continue;
              }
              else
              {
                      try{
                            connectObject = new BusinessObject(objectId);
                            connectObject.demote(context);
                          }
                          catch(final Exception e)
                          {
                            throw new FoundationUserException(e.getMessage());
                          }
              }
       }
   }
          
  /**
   * Looks to see if a route is ad-hoc or state based and sets the "isStateBased" element
   * on the first object of the collection.
   * @param context
   * @param tmp
   * @param routeId
   * @return
   * @throws FoundationException 
   */
  public static Datacollection isStateBased(Context context,Datacollection tmp, String routeId) throws FoundationException {
    checkRouteLicense(context);
    
	 // Works on the first object of tmp: its id is overwritten with routeId, and "isStateBased" is
	 // set on it. The route counts as state based as soon as one content has both a base policy
	 // and a base state.
	 Dataobject routeObj = tmp.getDataobjects().get(0);
     routeObj.setId(routeId);
     String stateBased = "false";
     List<Selectable> selectables = new ArrayList<Selectable>();
     selectables.add(REL_SELECTABLE_ROUTE_BASE_POLICY);
     selectables.add(REL_SELECTABLE_ROUTE_BASE_STATE);
     selectables.add(SELECTABLE_ID);
     
     ExpandData expandData = new ExpandData ();
     expandData.setRelationshipPattern(RELATIONSHIP_OBJECT_ROUTE);
     expandData.setGetTo(true);
	   Datacollection col = ObjectUtil.expand(context, routeObj, expandData, selectables);
	
     for (Iterator iterator = col.getDataobjects().iterator(); iterator.hasNext();) {
			Dataobject relata = (Dataobject)iterator.next();	
			
			String basePolicy = (RelelementMapAdapter.getRelelementValue(relata, REL_SELECTABLE_ROUTE_BASE_POLICY.getName()));
			String baseState = (RelelementMapAdapter.getRelelementValue(relata, REL_SELECTABLE_ROUTE_BASE_STATE.getName()));
 			
 			if (baseState != null && !"".equals(baseState) && basePolicy != null && !"".equals(basePolicy))
 			{
 		    	stateBased = "true";
 		    	break;
     		}
 		}
    DataelementMapAdapter.setDataelementValue(routeObj, "isStateBased", stateBased);
    return tmp;
  }

/**
   * Checks that the route has tasks, each with a sequence and a due date (or assignee set due date)
   * @param context
   * @param routeId
   * @return Boolean value
   * @throws FoundationException 
   */
  private static boolean canStartRoute(Context context, String routeId) throws FoundationException {
    
    Datacollection routeNodes = getRouteTasks(context, routeId, null);
    
    List<Dataobject> rels = routeNodes.getDataobjects();
    // A route needs at least one route node. Each node needs a sequence, and a scheduled
    // completion date unless the assignee sets the due date. An empty date together with "No" for
    // assignee-set due date refuses the start.
    if (rels.isEmpty()) {  // There should be at least 1
     throw new FoundationUserException(ERROR_ROUTE_CANNOTSTART_MESSAGE2);
    }
    Iterator relsItr = rels.iterator();
    while (relsItr.hasNext()) {
       Dataobject dataobject = (Dataobject)relsItr.next();
       String sequence = DataelementMapAdapter.getDataelementValue(dataobject, REL_SELECTABLE_TASK_ROUTE_SEQUENCE.getName());
       String dueDate= DataelementMapAdapter.getDataelementValue(dataobject,REL_SELECTABLE_TASK_SCHEDULED_COMPLETION_DATE.getName());
       String assigneeSetDueDate= DataelementMapAdapter.getDataelementValue(dataobject,REL_SELECTABLE_TASK_ASSIGNEE_SET_DUE_DATE.getName());
       if(sequence == null || "".equals(sequence)){
          throw new FoundationUserException(ERROR_ROUTE_CANNOTSTART_MESSAGE1);
       }
       if((dueDate.equals("") && assigneeSetDueDate.equals("No")))
       {
     	  throw new FoundationUserException(ERROR_TASK_DUEDATE);
       } 
    }
    return true;
  }
  
  /**
   * Verifies if the name being set for a new or modified route is unique
   * @param ctx context under which to perform the check
   * @param newName the new name of the route
   * @param routeId <code>null</code> in the case of a route creation, 
   * else the id of the route
   * @throws FoundationException if an error occurs
   */
  private static void checkRouteName(Context ctx, String newName, String routeId) throws FoundationException {
      // The query runs under the pushed context. The finally pops it even when the duplicate error
      // is thrown.
      com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(ctx);
      try {

          List<Selectable> personList = new ArrayList<Selectable>(1);
          personList.add(SELECTABLE_ID);

          QueryData queryData = new QueryData();
          queryData.setTypePattern(TYPE_ROUTE);
          queryData.setNamePattern(newName);
          // For a modify, the route itself is excluded by both id and physical id, since routeId
          // may be either. For a create (routeId null), any route with this name is a duplicate.
          // The error reuses the duplicate workspace name message.
          if (routeId != null) {
              queryData.setWhereExpression("id != " + routeId + " " + "&&"
                      + " " + "physicalid" + " " + "!="
                      + " " + routeId);
          }

          Datacollection col = ObjectUtil.query(ctx, queryData, personList);
          if(!col.getDataobjects().isEmpty()) {
              throw new FoundationUserException(TMC_DuplicateWorkspaceName_Message1);
          }
      } finally {
          com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(ctx);
      }
  }

  /**
   * Deletes the Route and its inbox tasks.
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param routeId
   *          the Object ID of the Route to be deleted.
   * @exception FoundationException if the operation fails.
   */
  public static void deleteRoute(Context context, String routeId) throws FoundationException
  {
    checkRouteLicense(context);
    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
    try {
    Datacollection deparent = new Datacollection();
    Dataobject tmp = new Dataobject();
    deparent.getDataobjects().add(tmp);
    tmp.setId(routeId);
    Datacollections results = getInboxTasks(context, deparent);
   
    // One InboxTask instance is reused for every task by resetting its id. The tasks are removed
    // under the pushed context before the route is deleted. The first failure stops the loop and
    // leaves the route in place.
    InboxTask inboxTask = new InboxTask();
    for (Iterator iterator = results.getDatacollections().iterator(); iterator.hasNext();) {
      Datacollection rec = (Datacollection) iterator.next();
      for (Iterator iterator2 = rec.getDataobjects().iterator(); iterator2.hasNext();) {
        Dataobject obj1 = (Dataobject)iterator2.next();
        
        try {
          inboxTask.setId(obj1.getId());
        inboxTask.remove(context);
        } catch (MatrixException me) {
          throw new FoundationUserException(me.getMessage()); 
      }
    }
    }
    } finally {
    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
    }
    // The route is deleted after the context has been popped, so this runs under the caller's own
    // context.
    ObjectEditUtil.delete(context, routeId);
  }
  /**
   * @param context
   * @throws FoundationException
   */
  protected static void checkRouteLicense(Context context) throws FoundationException {
      // Every public entry point calls this first. ENOROUT_TP holds the products of the bps.routes
      // service.
      LicenseUtil.checkLicenseReserved(context, ENOROUT_TP);
  }

  /**
   * Adds a content to the route.
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param routeId
   *          the object ID of the route.
   * @param contentId
   *          the object ID of the content object.
   * @return the id of the new connection
   * @exception Exception
   *              if the operation fails.
   */
  public static String addRouteContent(Context context, String routeId, String contentId) throws FoundationException, Exception {
    checkRouteLicense(context);
    
	  DomainObject  routeContentObject = DomainObject.newInstance(context);
	  routeContentObject.setId(contentId);
    
    String connId = null;
    Map<String, String> data = new HashMap<String, String>();
	List<Selectable> selectable = new ArrayList<Selectable>();
	selectable.add(SELECTABLE_ID);
	selectable.add(SELECTABLE_OBJECTID);
	selectable.add(SELECTABLE_NAME);
	selectable.add(SELECTABLE_POLICY);
	selectable.add(SELECTABLE_CURRENT);
	selectable.add(SELECTABLE_PROMOTE_ACCESS);
	selectable.add(SELECTABLE_READ_ACCESS);
	selectable.add(SELECTABLE_SHOW_ACCESS);
	selectable.add(SELECTABLE_CHECKOUT_ACCESS);
    
	Dataobject newRouteContentobj = ObjectUtil.print(context, contentId, null, selectable);
	String strRead = DataelementMapAdapter.getDataelementValue(newRouteContentobj, SELECTABLE_READ_ACCESS.getName());
	String strShow = DataelementMapAdapter.getDataelementValue(newRouteContentobj, SELECTABLE_SHOW_ACCESS.getName());
	String strCheckout = DataelementMapAdapter.getDataelementValue(newRouteContentobj, SELECTABLE_CHECKOUT_ACCESS.getName());
	String strPromote = DataelementMapAdapter.getDataelementValue(newRouteContentobj, SELECTABLE_PROMOTE_ACCESS.getName());
	
	// The user needs read, show or checkout access on the content. Without any of them, nothing is
	// connected and an error is thrown.
	if(("true".equalsIgnoreCase(strRead) || "true".equalsIgnoreCase(strShow) || "true".equalsIgnoreCase(strCheckout))){
		
	String strPolicy = DataelementMapAdapter.getDataelementValue(newRouteContentobj, SELECTABLE_POLICY.getName());
	String strPolicyAlias = FrameworkUtil.getAliasForAdmin(context, "Policy", strPolicy, true);
	data.put(ATTRIBUTE_ROUTEBASE_POLICY, strPolicyAlias);
	
	String strCurrent = DataelementMapAdapter.getDataelementValue(newRouteContentobj, SELECTABLE_CURRENT.getName());
	// With promote access, the base state is derived from the content's current state. Without it,
	// the base state is "Ad Hoc". The base policy is always stored as the policy's admin alias.
	if("true".equalsIgnoreCase(strPromote)){
		String strRevStateName = FrameworkUtil.reverseLookupStateName(context, strPolicy, strCurrent);
		String strSchemaCurrent = PropertyUtil.getSchemaName(context, strRevStateName);
		data.put(ATTRIBUTE_ROUTEBASE_STATE,strSchemaCurrent);
	}
	// If promote access is false, the state attribute is set to Ad Hoc
	else {
	data.put(ATTRIBUTE_ROUTEBASE_STATE, "Ad Hoc");
	}
    // The connection is made under the pushed context, and the base policy and state are written
    // to it right after.
    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
	try {
	connId = ObjectEditUtil.connect(context, contentId, RELATIONSHIP_OBJECT_ROUTE, routeId, null, false);
	ObjectEditUtil.modifyConnection(context, connId, data, false);
	} finally {
	com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
	}
	}
	else{
    	  throw new FoundationUserException("You do not have Connect access to the selected business object(s) :"+ routeContentObject.getName());
	}
	    
    return connId;
    
  }
  
  
  /**
   * Removes a content from the route.
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param strRouteId
   *          the object ID of the route.        
   * @param strcontentId
   *          the object ID of the route content to be removed.
   * @exception FoundationException
   *              if the operation fails.
   */
  public static void removeRouteContent(Context context, String strRouteId, String strcontentId) throws FoundationException{
    checkRouteLicense(context);
    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
    try {
      ObjectEditUtil.disconnect(context, strcontentId, RELATIONSHIP_OBJECT_ROUTE, strRouteId);
    } finally {
      com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
    }
   
  }
  /**
   * Gets the list of members of a route
   * 
   * @param context the eMatrix <code>Context</code> object.
   * @param routeId that contains the route id.
   * @return the members
   * @exception FoundationException throws if operation fails
   */
  public static Datacollections getRouteMembers(Context context, Datacollection routeId) throws FoundationException {
    checkRouteLicense(context);
    return getRouteMembers(context, routeId, null);

  }

  public static Datacollections getRouteMembers(Context context, Datacollection args, String sCustomValue) throws FoundationException {
    checkRouteLicense(context);
    // Only the first object of args is used. The route's member id is passed to the emxRouteBase
    // program, which builds the member list.
    Dataobject parent = args.getDataobjects().get(0);
    String id = parent.getId();
    List<Selectable> sel = new ArrayList<Selectable>();
    sel.add(SELECTABLE_MEMBER_ID);
    sel.add(SELECTABLE_MEMBER_OWNER);
    Dataobject resultdata = ObjectUtil.print(context, id, null, sel);
    String sRouteMemberID = DataelementMapAdapter.getDataelementValue(resultdata, SELECTABLE_MEMBER_ID.getName());
    String routeOwner = DataelementMapAdapter.getDataelementValue(resultdata, SELECTABLE_MEMBER_OWNER.getName());
    HashMap programMap = new HashMap();
    programMap.put("objectId", sRouteMemberID);
    programMap.put("languageStr", context.getSession().getLanguage());
    MapList membersList = null;

    String[] methodargs = JPO.packArgs(programMap);
    try {
      membersList = (MapList) JPO.invoke(context, "emxRouteBase", null,"getRouteAccessSummaryMemberList", methodargs, MapList.class);     
    } catch (final Exception e) {
      throw new FoundationUserException(e.getMessage());
    }
    Datacollections p_datacollections = new Datacollections();
     
     Datacollection dc = new Datacollection();
    
    for (Iterator listItr = membersList.iterator(); listItr.hasNext();) {
    // Dataobject represents a member
      Dataobject memrsDobj = new Dataobject();
      Map listMap = (Map) listItr.next();
      memrsDobj.setId((String) listMap.get("physicalid"));
      
      dc.getDataobjects().add(memrsDobj);

      // Access strings are normalised: spaces are removed, the text is lower-cased, and "role." is
      // prefixed, so "Add Remove" becomes "role.addremove". canDeleteContent, setRouteActions and
      // checkCanAddContent compare against these values.
      DataelementMapAdapter.setDataelementValue(memrsDobj, "userAccess", "role." + ((String) listMap.get("Access")).replaceAll(" ", "").toLowerCase());
      String memberType = (String) listMap.get("Type");
      String userName = (String) listMap.get("userName");
      // The route owner test compares user names exactly, while the logged-in user test ignores
      // case.
      String isRouteOwner = routeOwner.equals(userName) ? "true" : "false";
  	String isLoggedInUserRouteOwner = context.getUser().equalsIgnoreCase(routeOwner) ? "true" : "false";  
      DataelementMapAdapter.setDataelementValue(memrsDobj, "accessType", memberType);
      // Collab Space members only get a name. userName, fullname and the owner flags are set only
      // for other member types.
      if ("Collab Space".equalsIgnoreCase(memberType)) {
        DataelementMapAdapter.setDataelementValue(memrsDobj, "name", (String) listMap.get("name"));
          }
      else {
          DataelementMapAdapter.setDataelementValue(memrsDobj, "name", (String) listMap.get("name"));
          DataelementMapAdapter.setDataelementValue(memrsDobj, "fullname", (String) listMap.get("LastFirstName"));
          DataelementMapAdapter.setDataelementValue(memrsDobj, "userName", userName);
          DataelementMapAdapter.setDataelementValue(memrsDobj, "physicalid", (String) listMap.get("physicalid"));
          DataelementMapAdapter.setDataelementValue(memrsDobj, "isRouteOwner", isRouteOwner);
          DataelementMapAdapter.setDataelementValue(memrsDobj, "isLoggedInUserRouteOwner", isLoggedInUserRouteOwner);
      }

    }
    p_datacollections.getDatacollections().add(dc);
    return p_datacollections;
    }
  /**
   * Grants the newly selected access to the route object and to all the contents attached
   * to the route for all the newly selected members.
   * @param i_context
   * @param dcNewlySelectedObjects - contains the newly selected accesses from UI.
   * @param singleDo - the route
   * @throws FoundationException if operation fails.
   */
  public static void updateRouteMembers(Context i_context, Datacollection dcNewlySelectedObjects, Dataobject singleDo) throws FoundationException {
	    checkRouteLicense(i_context);
		String strRouteId = singleDo.getId();
		List<Selectable> selectables = new ArrayList<Selectable>(1);
		selectables.add(SELECTABLE_NAME);
		Dataobject tmp = new Dataobject();
		tmp.setId(strRouteId);
		String strRouteName = DataelementMapAdapter.getDataelementValue(ObjectUtil.print(i_context, tmp, null, selectables, false),"name");
		
		for (int index = 0; index < dcNewlySelectedObjects.getDataobjects().size(); index++) {
			Dataobject selectedDo = dcNewlySelectedObjects.getDataobjects().get(index);
			
			// Despite its name, strOldAccess holds the "newAccess" element, the access just chosen
			// for this member.
			String strOldAccess = DataelementMapAdapter.getDataelementValue(selectedDo, "newAccess");
			String strRouteMemberId = DataelementMapAdapter.getDataelementValue(selectedDo, "id");
			Dataobject tmpz = new Dataobject();
			tmpz.setId(strRouteMemberId);
			String strRouteMemberName = DataelementMapAdapter.getDataelementValue(ObjectUtil.print(i_context, tmpz, null, selectables, false),"name");
			List<Selectable> select = new ArrayList<Selectable>(1);
			select.add(SELECTABLE_ID);
			
			// The content types allowed from Object Route are read for every member, and the
			// expand is limited to those types.
			String fromTypes = MqlUtil.mqlCommand(i_context,"print relationship $1 select fromtype dump",new String[] { RELATIONSHIP_OBJECT_ROUTE });
			ExpandData exd = new ExpandData();
			exd.setRelationshipPattern(RELATIONSHIP_OBJECT_ROUTE);
			exd.setGetTo(true);
			exd.setTypePattern(fromTypes);
			exd.setLimit((short)0);
			try {
				com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(i_context);
				String strProject = strRouteMemberName + "_PRJ";
				// The member's "_PRJ" project gets ownership of the route with that access. Then
				// every content of the route gets the matching physical access mask, recorded as
				// "Access Granted Through <route name>".
				DomainAccess.createObjectOwnership(i_context, strRouteId, null, strProject, strOldAccess, "Multiple Ownership For Object", true);			
			    Datacollection objectList = ObjectUtil.expand(i_context, singleDo, exd, select);
			    for(int i=0;i<objectList.getDataobjects().size();i++){
			    	String newAccess = DomainAccess.getPhysicalAccessMasks(i_context,strRouteId,strOldAccess);
                    DomainAccess.createObjectOwnership(i_context, objectList.getDataobjects().get(i).getId(), null, strProject, newAccess, "Access Granted Through "+strRouteName,true);
				}
			    
			} catch (Exception me) {
				throw new FoundationUserException(me.getMessage());
			}finally{
				// A popContext failure in the finally is also reported as a user exception, and it
				// replaces any exception thrown in the try.
				try {
					com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(i_context);
				} catch (FoundationException e) {
					throw new FoundationUserException(e.getMessage());
				}
			}
		}
		
	}
    /**
     * This method sets allowed route actions on the processed data list
     * @param i_context the ematrix <code>Context</code> object
     * @param dos_routes
     * @param routeActionsAttrName, Name of element used to store the route actions
     * @param routeStatusAttrName, Name of attribute used to store route status
     * @throws FoundationException
     */
    public static void setRouteActions(Context i_context, List<Dataobject> dos_routes, String routeActionsAttrName, String routeStatusAttrName) throws FoundationException {
    	checkRouteLicense(i_context);
    	for (Iterator iterator = dos_routes.iterator(); iterator.hasNext();) {
    		Dataobject route = (Dataobject)iterator.next();
            Datacollection dc_temp = new Datacollection();
    		Dataobject obj = new Dataobject();
        	dc_temp.getDataobjects().add(obj);                              
        	obj.setId(route.getId());
            List<String> routeActions = new ArrayList<String>();
            String strRouteOwner = DataelementMapAdapter.getDataelementValue(route, "owner");
            Datacollections dcs_routeMembers = getRouteMembers(i_context, dc_temp);
            String strLoggedInUser=i_context.getUser();
            // The owner may always add contents. A member needs role.add, role.addremove or
            // role.all, and the first match ends only the inner scan.
            if( strLoggedInUser.equals(strRouteOwner)){
                routeActions.add("add.contents");
            }
            else{
            for (Iterator itr_memberships = dcs_routeMembers.getDatacollections().iterator(); itr_memberships.hasNext();) {
         	   Datacollection dc_memberes = (Datacollection)itr_memberships.next();
         	   for (Iterator itr_membership = dc_memberes.getDataobjects().iterator(); itr_membership.hasNext();) {
         		   Dataobject membership = (Dataobject)itr_membership.next();
         		   String strMemberAccess = DataelementMapAdapter.getDataelementValue(membership, "userAccess");
         		   String strMemberName = DataelementMapAdapter.getDataelementValue(membership, "userName");
         		   if (strLoggedInUser.equals(strMemberName) && (strMemberAccess.equalsIgnoreCase("role.add") ||
	                    strMemberAccess.equalsIgnoreCase("role.addremove") ||
	                    strMemberAccess.equalsIgnoreCase("role.all"))) {
         			   routeActions.add("add.contents");
         			   break;
         		   }
 	         	}//End of for 
         	}//End of for
            }
          String strRouteStatus = DataelementMapAdapter.getDataelementValue(route, routeStatusAttrName);
         	//route owner can add tasks to route
          String routeState = DataelementMapAdapter.getDataelementValue(route, "state");
          String routeCurrentOwner = DataelementMapAdapter.getDataelementValue(route, "owner");
          boolean routeStateOpen = !routeState.equals("Complete") && 
        	!routeState.equals("Archive");
          boolean isRouteOwner = routeCurrentOwner.equals(i_context.getUser());
          // Only the owner gets task and lifecycle actions. A route stopped by a rejection offers
          // only restart; any other stopped route also offers resume. Any other status except Not
          // Started offers stop.
          if (isRouteOwner && routeStateOpen)
              routeActions.add("add.tasks");
          //route's status determines start or stop's role
         	if("Not Started".equalsIgnoreCase(strRouteStatus) && isRouteOwner){
         		routeActions.add("edit.startroute");
         	}
         	// a route stopped due to rejection can only be restarted, not resumed
         	else if("Stopped".equalsIgnoreCase(strRouteStatus) && isRouteOwner){
         		try {
					if(!com.calnera.apps.common.Route.isRouteStoppedDueToRejection(i_context,obj.getId()))
					{
						routeActions.add("edit.resumeroute");
					}
				} catch (Exception me) {
					throw new FoundationUserException(me.getMessage());
				}
         		routeActions.add("edit.restartroute");
         	}
         	else if(isRouteOwner){
         		routeActions.add("edit.stoproute");
         	}
            
          	// A Finished route keeps no action except delete. The owner still gets delete because
          	// it is added after the clear.
          	if("Finished".equalsIgnoreCase(strRouteStatus)){
          		routeActions.clear();
          	}
          	if (isRouteOwner) {
              routeActions.add("delete");
    		  }
          //We set actions attribute
          DataelementMapAdapter.setDataelementValues(route, routeActionsAttrName, routeActions);
         
        }
    }
        /**
        * This method sets the Scope values (name, empty value, id) on the processed data list
        * @param i_context the ematrix <code>Context</code> object
        * @param dos_routes
        * @param attrRouteScopeName, Name of attribute used to store route scope
        * @throws FoundationException
        */
         public static void setRouteScope(Context i_context, List<Dataobject> dos_routes, String attrRouteScopeName,String attrRouteScopeIdName) throws FoundationException{
            checkRouteLicense(i_context);
        	for (Iterator iterator = dos_routes.iterator(); iterator.hasNext();) {
                  Dataobject route = (Dataobject)iterator.next();

                List<String> scopeDetails = new ArrayList<String>();
                String res = "";
        	    scopeDetails.clear();
                String strAttrRouteScope = DataelementMapAdapter.getDataelementValue(route, attrRouteScopeName);
                String strAttrRouteScopeId = "";

                if(strAttrRouteScope.equalsIgnoreCase("All")||strAttrRouteScope.equalsIgnoreCase("Organization"))
                {
                    if("All".equalsIgnoreCase(strAttrRouteScope))
                        strAttrRouteScope = SCOPE_NAME_ALL;
                    else if("Organization".equalsIgnoreCase(strAttrRouteScope))
                    	strAttrRouteScope = SCOPE_NAME_ORGANIZATION;
                }
                else
                {
                    List<Selectable> listScope = new ArrayList<Selectable>();
                    listScope.add(SELECTABLE_NAME);
                    listScope.add(SELECTABLE_OBJECTID_ELEMENT);
                	Dataobject objScope = ObjectUtil.print(i_context, strAttrRouteScope, null, listScope);
                	strAttrRouteScope = DataelementMapAdapter.getDataelementValue(objScope, SELECTABLE_NAME.getName());
                	strAttrRouteScopeId = DataelementMapAdapter.getDataelementValue(objScope, SELECTABLE_OBJECTID_ELEMENT.getName());
                }
                // The element holds three values: the scope name, an empty string and the scope
                // id. Example: "All" gives [translated All label, "", ""], and a workspace id
                // gives [workspace name, "", its object id].
                scopeDetails.add(strAttrRouteScope);
                scopeDetails.add(res);
                scopeDetails.add(strAttrRouteScopeId);
                DataelementMapAdapter.setDataelementValues(route, attrRouteScopeName, scopeDetails);

        	}//End of for
       }

        /**
        * Sets the ids of the persons and user groups of a restricted route scope on the processed data list
        */
        public static void getScopeMembers(Context i_context, List<Dataobject> dos_routes, String attrRouteScopeName,String attrRouteScopeIdName) throws FoundationException{
           checkRouteLicense(i_context);

       	for (Iterator iterator = dos_routes.iterator(); iterator.hasNext();) {
                 Dataobject route = (Dataobject)iterator.next();
 
               List<String> restrictMemRoüteNode = new ArrayList<String>();
               restrictMemRoüteNode.clear();
               String strAttrRouteScope = DataelementMapAdapter.getDataelementValue(route, attrRouteScopeName);
                // Only restricted scopes are expanded. For "All" or "Organization", the element
                // keeps its value.
                if(!(strAttrRouteScope.equalsIgnoreCase("All"))&&!(strAttrRouteScope.equalsIgnoreCase("Organization")))
               {
          	    try {
          	    	List<Selectable> listScope = new ArrayList<Selectable>();
          	    	 listScope.add(SELECTABLE_MEMBER_ID);
          	    	Dataobject objScope = ObjectUtil.print(i_context, strAttrRouteScope, null, listScope);
          	    	String objID = DataelementMapAdapter.getDataelementValue(objScope,SELECTABLE_MEMBER_ID.getName());
          	    	 
          	    	 MapList mlist = DomainAccess.getAccessSummaryList(i_context, objID);
          	    	 for (Iterator iterator2 = mlist.iterator(); iterator2.hasNext();) {
                         Map map = (Map)iterator2.next();
                         String uName = (String)map.get("username");
                         // Each access entry that has a username adds that person's object id.
                         if(UIUtil.isNotNullAndNotEmpty(uName)) 
                        {
                            String personId = PersonUtil.getPersonObjectID(i_context, uName);
                            restrictMemRoüteNode.add(personId);
                        }      
                        String uProName = (String)map.get("name");
                        String org  =   (String)map.get("org");
                        // user group access entry
                        if(UIUtil.isNotNullAndNotEmpty(uProName) && !uProName.endsWith("_PRJ") && UIUtil.isNullOrEmpty(org))
                        {
                            // An entry whose name does not end in "_PRJ" and that has no
                            // organization is taken as a user group. The group name is the part of
                            // the entry id after "::" and before the next ":".
                            String tempId = (String)map.get("id");
                               String cms = "temp query bus $1 $2 $3 select $4 dump $5";
                               String typ = TYPE_GROUP_PROXY;
                            String str[] = tempId.split("::");
                            String nameTemp = str[1].split(":")[0];
                             String selectField = "id";
                            // On cloud, the group is identified by its Group URI attribute instead
                            // of its object id.
                            if(UINavigatorUtil.isCloud(i_context)){
                            	selectField = "attribute[" + PropertyUtil.getSchemaName(i_context, "attribute_GroupURI") + "]";
                            }
                              
                            String result = MqlUtil.mqlCommand(i_context, cms, new String[]{typ,nameTemp,"-",selectField,"~"});
                            // The dump gives type, name, revision and the selected field, joined
                            // by "~", so index 3 is the id or the Group URI.
                            restrictMemRoüteNode.add(result.split("~")[3]); 
     				  }

    }

   }
                    catch(Exception e)
                    {
                         throw new FoundationUserException("Error: "+e.getMessage());
               }
   
                   // The scope value in the element is replaced by the member ids.
                   DataelementMapAdapter.setDataelementValues(route, attrRouteScopeName, restrictMemRoüteNode);
 
               }

 }//End of for
       }


		/**
		* This method enriches the task list with the needed details
		* @param i_context the ematrix <code>Context</code> object
		* @param params the service parameters, holding the route as parent object
		* @param taskDetailsAttrName, Name of element used to store the details
		* @param dos_tasks the tasks
		* @throws FoundationException
		*/
		public static void setTaskDetails(Context i_context, ServiceParameters params, String taskDetailsAttrName,List<Dataobject> dos_tasks) throws FoundationException{
	        checkRouteLicense(i_context);
	        Datacollection parents = params.getParentsObjects();
			// Owner, state and modify access are read from the first parent object, the route.
			// Each detail is written as "key~value".
			Dataobject parent = parents.getDataobjects().get(0);
			String strRouteOwner = DataelementMapAdapter.getDataelementValue(parent, "owner");
			String routeCurrent = DataelementMapAdapter.getDataelementValue(parent, "state");
			String removeTask = DataelementMapAdapter.getDataelementValue(parent, "modifyAccess");
			// Only edit task for less than complete
			// Only remove task for route owner with modify access
			boolean notClosed = !"Complete".equals(routeCurrent) && !"Archive".equals(routeCurrent);
			String strUser = i_context.getUser();
			boolean isRouteOwner =  strRouteOwner.equals(strUser);
			boolean showEditTask = notClosed && isRouteOwner;
			boolean showTaskRemove = showEditTask && "true".equalsIgnoreCase(removeTask);
	    	for (Iterator iterator = dos_tasks.iterator(); iterator.hasNext();) {
	            Dataobject task = (Dataobject)iterator.next();
	            List<String> taskDetails = new ArrayList<String>();

	    		boolean canEditAssignee;
	            String taskType = task.getType();
				String strTaskAssigneeName = DataelementMapAdapter.getDataelementValue(task, "taskAssigneeUsername");
				String allowDelegation = DataelementMapAdapter.getDataelementValue(task, "allowDelegation");
				boolean isTaskAssignee = strTaskAssigneeName.equals(strUser);
	  		  	boolean canDelegate = isRouteOwner || (isTaskAssignee && "true".equalsIgnoreCase(allowDelegation));
				
	               // An inbox task can be edited by the route owner until it is Complete. Its
	               // assignee can be changed only while it is Assigned, by the route owner or by
	               // the assignee when delegation is allowed. A route node is editable by the
	               // owner while the route is open and removable only with modify access too; the
	               // owner can change its assignee.
	               if(TYPE_INBOX_TASK.equalsIgnoreCase(taskType))
	                {
	            	   String currenttask = DataelementMapAdapter.getDataelementValue(task, "current");
	            	   boolean isTaskAssigned = "Assigned".equals(currenttask);
	            	   boolean showEditInboxTask = !"Complete".equals(currenttask) && isRouteOwner;
	            	   taskDetails.add("showEditTask~"+ showEditInboxTask);
	            	   taskDetails.add("taskId~"+task.getId());
	            	   canEditAssignee = isTaskAssigned && canDelegate;
	                } else {
	            	    taskDetails.add("showEditTask~" + showEditTask);
	            	    taskDetails.add("showTaskRemove~" + showTaskRemove);
	            	    canEditAssignee = isRouteOwner;
	            	}
	            taskDetails.add("canChangeAssignee~"+ canEditAssignee);
	            taskDetails.add("isRouteOwner~"+ isRouteOwner);
	            DataelementMapAdapter.setDataelementValues(task, taskDetailsAttrName, taskDetails);
	        }
		}

	   /**
		* Sets the reviewer comments on the task and its route node, then promotes or demotes the task
		* @param context the ematrix <code>Context</code> object
		* @param routeId the route id
		* @param connId the inbox task id
		* @param sAction "promote" to promote, otherwise demote
		* @param comments the reviewer comments
		* @return the task with the route status in "taskDetails"
		* @throws FoundationException 
		*/
		public static Dataobject applyTaskAction(Context context, String routeId, String connId, String sAction,  String comments) throws FoundationException {
			// Both the task id and non-empty comments are required. Otherwise the review comments
			// error is thrown.
			if(UIUtil.isNotNullAndNotEmpty(connId) && UIUtil.isNotNullAndNotEmpty(comments))
			{
				DomainObject dmTask = new DomainObject();
				try{
					dmTask.setId(connId);
					Map<String, String> attrMap = new HashMap<String, String>();
					attrMap.put(ATTRIBUTE_TASK_REVIEWERS_COMMENTS, comments);
					// The comments are written to the inbox task and to its route node connection.
					// Then the task is promoted for "promote" and demoted for any other action.
					ObjectEditUtil.modify(context, connId, attrMap, false);
					
					Dataobject obj = new Dataobject();
					obj.setId(connId);
					List<Selectable> selectable = new ArrayList<Selectable>();
					selectable.add(SELECTABLE_TASK_ROUTE_NODE_ID);
					Dataobject inboxTask = ObjectUtil.print(context, obj, null, selectable, true);
					String strRelId  = DataelementMapAdapter.getDataelementValue(inboxTask, "routeNodeID");
					
					ObjectEditUtil.modifyConnection(context, strRelId, attrMap, false);
					
					if("promote".equals(sAction)){
	                    dmTask.promote(context);	
					}
					else{
	  					dmTask.demote(context);
	  				}
					/*
					 * Taking current state of the route and setting it to taskDetails
					 */
					List<Selectable> selectables = new ArrayList<Selectable>();
					// The route status is read after the task action, so it reflects the route
					// once the task has moved.
					selectables.add(SELECTABLE_ROUTE_STATUS);
					Dataobject data = ObjectUtil.print(context, routeId, null, selectables);
					String strStatus = DataelementMapAdapter.getDataelementValue(data,SELECTABLE_ROUTE_STATUS.getName());
					List<String> taskDetails = new ArrayList<String>();
					taskDetails.add("routeStatus~"+strStatus);
					DataelementMapAdapter.setDataelementValues(inboxTask, "taskDetails", taskDetails);
					return inboxTask;
				}//End of Try
				catch(Exception exception)
				{
					throw new FoundationUserException(exception.getMessage());
				}
			}
			throw new FoundationUserException(ERROR_TASK_REVIEW_COMMENTS);
	} 


	   public static Dataobject changeAssignee(Context context, String type, Dataobject singleBusinessObject,  String objectId, String toUUID, String reason, Map<String, String> theAttributes) throws FoundationException {
		   try{
				String strisDelegationAllowed;
				InboxTask inboxTask = null;
				// A UUID-style assignee id is converted to its physical id first.
				if(toUUID.contains("uuid")){
					toUUID = FrameworkUtil.getPhysicalIdfromUUId(context,toUUID);
				}
				if (TYPE_INBOX_TASK.equals(type)) {
				List<Selectable> selectables = new ArrayList<Selectable>();
				inboxTask = (InboxTask) DomainObject.newInstance(context,TYPE_INBOX_TASK);
				if (objectId != null && !"".equals(objectId)) {
					inboxTask.setId(objectId);
				}
					selectables.add(SELECT_ROUTETASK_ID);
					selectables.add(SELECTABLE_TASK_ALLOW_DELEGATION);
					selectables.add(SELECTABLE_TASK_ASSIGNEE_SET_DUE_DATE);
					selectables.add(SELECTABLE_TASK_ROUTE_ACTION);
					
					// Delegation, the assignee-set due date and the route action are read before
					// delegateTask and written onto the route node afterwards.
					Dataobject inboxDataObj = ObjectUtil.print(context, objectId, null, selectables);
					strisDelegationAllowed=DataelementMapAdapter.getDataelementValue(inboxDataObj, SELECTABLE_TASK_ALLOW_DELEGATION.getName());
					String strRouteActionTemp=DataelementMapAdapter.getDataelementValue(inboxDataObj, SELECTABLE_TASK_ROUTE_ACTION.getName());			 
		            String strDueDateOffset=DataelementMapAdapter.getDataelementValue(inboxDataObj, SELECTABLE_TASK_ASSIGNEE_SET_DUE_DATE.getName());					
					 
		            // The route id is read from the latest revision of the task.
		            String strLastRevId = new DomainObject(inboxTask.getLastRevision(context)).getId();
					
					selectables.clear();
					selectables.add(SELECT_ROUTETASK_ID);
					Dataobject objContext = ObjectUtil.print(context,strLastRevId,null,selectables);
					String strRouteId = DataelementMapAdapter.getDataelementValue(objContext, SELECT_ROUTETASK_ID.getName());
			            	 
					if (reason == null || "".equals(reason.trim()) || "null".equals(reason)) { 
	    				reason="";
	    			}
					
					try {
					inboxTask.delegateTask(context,toUUID,true);
					} catch(FrameworkException msge) { 
						// A delegation refused for an invalid owner is reported with the
						// translated message alone. Other framework errors keep their own message.
						String STR_INVALID_OWNER = EnoviaResourceBundle.getFrameworkStringResourceProperty(context,"emxFramework.Beans.InboxTask.InvalidNewOwner",context.getLocale());
						 
						if(msge.getMessage().contains(STR_INVALID_OWNER)) {
							throw new FoundationUserException(STR_INVALID_OWNER);
						}
						else {
							throw new FoundationUserException(msge.getMessage());
						}
					}
					
					List<Selectable> ownerSelectables = new ArrayList<Selectable>();
					ownerSelectables.add(SELECTABLE_ROUTE_OWNER);
                    String routeOwnerUser = DataelementMapAdapter.getDataelementValue(ObjectUtil.print(context, strRouteId, null, ownerSelectables),SELECTABLE_ROUTE_OWNER.getName());
		            // Only the route owner keeps the task's delegation setting. For anyone else,
		            // the route node is saved with Allow Delegation "false".
		            if(!routeOwnerUser.equals(context.getUser())){
		                 strisDelegationAllowed="false";
		              }
					
					BusinessObject reTask = new BusinessObject(objectId);
					reTask.open(context);
					// The route node is found from the task's Route Node ID attribute.
					String sTaskNodeId = FrameworkUtil.getAttribute(context, reTask, ATTRIBUTE_ROUTE_NODE_ID);
					reTask.close(context);
					com.calnera.apps.common.Route route = (com.calnera.apps.common.Route)DomainObject.newInstance(context,TYPE_ROUTE);
					route.setId(strRouteId);
					String strRelId = route.getRouteNodeRelId(context, sTaskNodeId);
					Map<String, String> nodeAttrs = new HashMap<String, String>();
					nodeAttrs.put(ATTRIBUTE_ASSIGNEE_SETDATE, strDueDateOffset);
					nodeAttrs.put(ATTRIBUTE_ALLOW_DELEGATION, strisDelegationAllowed);
					nodeAttrs.put(ATTRIBUTE_ROUTE_ACTION, strRouteActionTemp);
				    ObjectEditUtil.modifyConnection(context, strRelId, nodeAttrs, false);

			}
				else {  // route node
    			try {
					// For a route node, objectId is the relationship id. Its to-end is moved to
					// the new assignee, and the returned object carries the new assignee's id.
					DomainRelationship.setToObject(context, objectId, new DomainObject(toUUID));
			        DataelementMapAdapter.setDataelementValue(singleBusinessObject, SELECTABLE_TASK_ASSIGNEE_PID.getName(),toUUID);
				}catch (Exception exc)
				{
				throw new FoundationUserException(exc.getMessage());
				}
			}
			}
	   catch (Exception exc)
		{
			// Every failure, including the user exceptions thrown above, is wrapped again with
			// only its message.
			throw new FoundationUserException(exc.getMessage());
		}
			return singleBusinessObject;
	   }
	   
		/**
		* Checks whether the contents selected for the route are all from the selected scope.
		* @param context the ematrix <code>Context</code> object
		* @param singleBusinessObject holding the scope as "attrScope"
		* @param contentIds "~" separated content ids
		* @throws FoundationException
		*/
        public static void validateScope(Context context, Dataobject singleBusinessObject, Map<String, String> attrMap, String contentIds) throws FoundationException
        {
        	   String sScopeIds = DataelementMapAdapter.getDataelementValue(singleBusinessObject,"attrScope");
        	   StringList listContentIds = FrameworkUtil.split(contentIds, "~");//listContentIds has ids of contents
               List<Selectable> getScopeType = new ArrayList<Selectable>();
           	   getScopeType.add(SELECTABLE_TYPE);
           	   // get the type
               Dataobject obj = ObjectUtil.print(context, sScopeIds, null, getScopeType);
               String sScopeType = obj.getType();
       	
               ExpandData data = new ExpandData();
               data.setGetTo(true);
              data.setRelationshipPattern("Vaulted Objects,Vaulted Documents Rev2,Sub Vaults,Data Vaults");
              // This depth is replaced just below: a folder scope ("Workspace Vault") is searched
              // one level, every other scope through all levels.
              data.setRecurseToLevel(BigDecimal.valueOf(1L));
                     // if the scope is a Folder, we should check only the sub level folders, otherwise check recursively.
              if(sScopeType.equals("Workspace Vault"))
        	  	{
              data.setRecurseToLevel(BigDecimal.valueOf(1L));
        	  	}
              else
              {
                data.setRecurseToLevel(BigDecimal.valueOf(-1L));
              }
           	// Each content is expanded through the vault relationships, keeping only the scope
           	// object itself. An empty result for any content means that content is outside the
           	// scope.
           	data.setObjectWhere("physicalid == "+sScopeIds);
           	List<Selectable> selectables = new ArrayList<Selectable>();
           	selectables.add(SELECTABLE_ID);
   			selectables.add(SELECTABLE_NAME);
   			         			
   			Datacollection dcs = new Datacollection();
   			for (Iterator iterator = listContentIds.iterator(); iterator.hasNext();) {
   				Dataobject dobj = new Dataobject();
   				dobj.setId((String) iterator.next());
   				dcs.getDataobjects().add(dobj);
   			}
   				
               Datacollections datacollections = ObjectUtil.expand(context, dcs, data, selectables);

                    for (Iterator iterator = datacollections.getDatacollections().iterator(); iterator.hasNext();) {
                    	Datacollection collect=(Datacollection) iterator.next();
                    	if(collect.getDataobjects().isEmpty()){
                    		throw new FoundationUserException("Error: Please select the contents from the same scope. Route can not be created with contents from different scope");
                    	}
                    }
        }

   public static String getRouteContentSearchTypes(Context i_context) throws FoundationException
	{
	    	return MqlUtil.mqlCommand(i_context, "print relationship $1 select $2 dump", new String[]{RELATIONSHIP_OBJECT_ROUTE, "fromtype"});
	}
   
   /** 
    * Fetches the Inbox Tasks of the current user, filtered by state and completion date.
    * 
    * @param i_context		- a <code>Context</code> object.
    * @param select			- the selects for the expand
    * @param state			- minimum actual completion date, or empty
    * @param filter			- "Active", "Completed", "All" or ""
    * @return Datacollection - Containing the Tasks assigned to the current user
    * @exception FoundationException, if the operation fails.
   */
  public static Datacollection getUserRouteInboxTasks(Context i_context, List<Selectable> select, String state, String filter) throws FoundationException {
	  	String STATE_PROJECT_TASK_ASSIGNED = "Assigned";
		String STATE_PROJECT_TASK_REVIEW = "Review";
		String STATE_INBOX_TASK_COMPLETE = "Complete";
		String REL_ROUTE_TASK = PropertyUtil.getSchemaName(i_context, "relationship_RouteTask");
		String REL_PROJECT_TASK = PropertyUtil.getSchemaName(i_context, "relationship_ProjectTask"); 
		String ATTR_ROUTESTATUS_TASK = PropertyUtil.getSchemaName(i_context, "attribute_RouteStatus");
		String REL_ROUTE_TASK_OWNER = PropertyUtil.getSchemaName(i_context, "relationship_RouteTask");
		
		String whereClause = null;
		StringBuffer sbWhere = new StringBuffer();
		// Active covers Assigned tasks, plus Review tasks whose route the user owns, in routes
		// that are not Stopped. Completed covers Complete tasks. All or "" adds Complete tasks to
		// the Active set.
		if (filter.equals("Active") && UIUtil.isNotNullAndNotEmpty(STATE_PROJECT_TASK_ASSIGNED)) {
		    sbWhere.append("((current == '%1$s'");
		    sbWhere.append(" || (current == '%2$s' &&  from[%3$s].to.owner == '%4$s'))");
		    sbWhere.append(" && from[%5$s].to.attribute[%6$s] != '%7$s') ");

		    whereClause = String.format(sbWhere.toString(), STATE_PROJECT_TASK_ASSIGNED,STATE_PROJECT_TASK_REVIEW,REL_ROUTE_TASK_OWNER,i_context.getUser(),REL_ROUTE_TASK,ATTR_ROUTESTATUS_TASK,"Stopped");
		} else if (filter.equals("Completed") && UIUtil.isNotNullAndNotEmpty(STATE_INBOX_TASK_COMPLETE)) {
		    whereClause = String.format("  current == '%1$s'", STATE_INBOX_TASK_COMPLETE);
		} else if (filter.equals("All") || filter.equals("")) {
			// The where clause also captures completed tasks. 
			sbWhere.append("(((current == '%1$s' ");
		    sbWhere.append(" || (current == '%2$s' &&  from[%3$s].to.owner == '%4$s'))");
		    sbWhere.append(" && from[%5$s].to.attribute[%6$s] != '%7$s')");
		    sbWhere.append(" || current == '%8$s')");

		    whereClause = String.format(sbWhere.toString(), STATE_PROJECT_TASK_ASSIGNED,STATE_PROJECT_TASK_REVIEW,REL_ROUTE_TASK_OWNER,i_context.getUser(),REL_ROUTE_TASK,ATTR_ROUTESTATUS_TASK,"Stopped", STATE_INBOX_TASK_COMPLETE);

		}
		   
			if (state != null && !state.isEmpty()) {
				// The date is pasted into a quoted where clause, so a value containing a quote or
				// a backslash is refused. Tasks without an Actual Completion Date always pass the
				// date test.
				if (state.indexOf('\'') >= 0 || state.indexOf('\\') >= 0) {
					throw new FoundationUserException("Error: Invalid completion date specified.");
				}
				whereClause = "(" + whereClause + " && (attribute[Actual Completion Date]=='' || attribute[Actual Completion Date]>='" + state + "' ))";
			}
			// search for all inbox tasks of the current person that satisfy this query
			ExpandData expand = new ExpandData();
			expand.setRelationshipPattern(REL_PROJECT_TASK);
			expand.setGetTo(true);
			expand.setTypePattern(TYPE_INBOX_TASK);
			expand.setObjectWhere(whereClause);
			// Expanded from the user's Person by Project Task, at most 100 tasks.
			expand.setLimit((short) 100);
			return ObjectUtil.expand(i_context, getPersonObject(i_context), expand, select);
			 
  }

  public static boolean isNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }

  public static boolean isNotNullAndNotEmpty(String value) {
    return !isNullOrEmpty(value);
  }

  /**
   * A due date as the client sends it (UTC) in the database's date format, the form the Scheduled Completion Date is
   * stored in.
   */
  public static String getFormattedDueDateFromUTCtoMXDate(Context context, String dueDate) throws FoundationException {
    return FormatUtil.formatMxDate(context, FormatUtil.parseUTCDate(context, dueDate, null), null);
  }

  /**
   * A history time (database date format) moved to the client's time zone, given as the client's offset in hours; a
   * time without a zone stays as it is.
   */
  public static String getTimeBasedOnClientTimezoneForHistory(Context context, String timeZone, String time) throws FoundationException {
    if (isNullOrEmpty(timeZone) || isNullOrEmpty(time)) {
      return time;
    }
    Date date = FormatUtil.parseMxDate(context, time, null);
    // The offset in hours is subtracted: "2" moves 10:00 to 08:00, and "-5.5" moves it to 15:30.
    return FormatUtil.formatMxDate(context, new Date(date.getTime() - (long) (Double.parseDouble(timeZone) * 3600 * 1000)), null);
  }

  /**
   * Returns the routes directly connected to a content (the routes whose Object Route relationship comes from it).
   *
   * @param context the eMatrix <code>Context</code> object.
   * @param contentId the id of the content
   * @param select the selects of the routes
   * @return the routes of the content
   * @throws FoundationException if the operation fails.
   */
  public static Datacollection getRoutesFromContent(Context context, String contentId, List<Selectable> select) throws FoundationException {
    checkRouteLicense(context);
    Dataobject content = new Dataobject();
    content.setId(contentId);
    ExpandData expandData = new ExpandData();
    expandData.setRelationshipPattern(RELATIONSHIP_OBJECT_ROUTE);
    expandData.setTypePattern(TYPE_ROUTE);
    expandData.setGetFrom(true);
    return ObjectUtil.expand(context, content, expandData, select);
  }

  /**
   * Returns the routes of the current user (see getUserRoutes), keeping those whose state is in the comma separated
   * state filter and, with the ownership filter "Owned", those the user owns; at most objectLimit routes when a
   * limit is given.
   */
  public static Datacollection getUserRoutes(Context context, List<Selectable> select, String state, String includeContentSearchTypes,
      String stateFilter, String ownershipFilter, String objectLimit) throws FoundationException {
    Datacollection routes = getUserRoutes(context, select, state, includeContentSearchTypes);
    List<String> states = isNotNullAndNotEmpty(stateFilter) ? FrameworkUtil.split(stateFilter, DELIM_COMMA) : null;
    boolean owned = "Owned".equalsIgnoreCase(ownershipFilter);
    // Each remaining route is printed again for owner and state. A route is dropped when its state
    // is not in the list or, for "Owned", when the user is not its owner.
    if (states != null || owned) {
      List<Selectable> selectables = new ArrayList<Selectable>();
      selectables.add(SELECTABLE_ROUTE_OWNER);
      selectables.add(SELECTABLE_ROUTE_STATE);
      for (Iterator<Dataobject> itr = routes.getDataobjects().iterator(); itr.hasNext();) {
        Dataobject route = ObjectUtil.print(context, itr.next().getId(), null, selectables);
        String routeOwner = DataelementMapAdapter.getDataelementValue(route, SELECTABLE_ROUTE_OWNER.getName());
        String routeState = DataelementMapAdapter.getDataelementValue(route, SELECTABLE_ROUTE_STATE.getName());
        if ((states != null && !states.contains(routeState)) || (owned && !context.getUser().equals(routeOwner))) {
          itr.remove();
        }
      }
    }
    if (isNotNullAndNotEmpty(objectLimit)) {
      int limit = Integer.parseInt(objectLimit.trim());
      // Routes are cut from the end until at most limit remain. A limit of 0 or below keeps all of
      // them.
      while (limit > 0 && routes.getDataobjects().size() > limit) {
        routes.getDataobjects().remove(routes.getDataobjects().size() - 1);
      }
    }
    return routes;
  }

  /**
   * Returns the requested information of the routes, with the content search types as info when
   * includeContentSearchTypes is "True".
   */
  public static Datacollection getRouteInfo(Context context, Datacollection singleBusinessObject, List<Selectable> select,
      String includeContentSearchTypes) throws FoundationException {
    Datacollection routes = getRouteInfo(context, singleBusinessObject, select);
    if ("True".equals(includeContentSearchTypes)) {
      routes.setInfo(getRouteContentSearchTypes(context));
    }
    return routes;
  }

  /**
   * Searches the route templates whose name contains the search string (all of them for an empty string).
   */
  public static Datacollection getRouteTemplates(Context context, String searchStr, List<Selectable> select) throws FoundationException {
    checkRouteLicense(context);
    QueryData queryData = new QueryData();
    queryData.setTypePattern(TYPE_ROUTE_TEMPLATE);
    // Example: "ab " gives the name pattern "*ab*", and an empty string gives "*".
    queryData.setNamePattern(isNullOrEmpty(searchStr) ? "*" : "*" + searchStr.trim() + "*");
    return ObjectUtil.query(context, queryData, select);
  }

  /**
   * Returns the requested information of the route templates.
   */
  public static Datacollection getTemplateDetails(Context context, Datacollection templates, List<Selectable> select) throws FoundationException {
    checkRouteLicense(context);
    return ObjectUtil.print(context, templates, null, select, false);
  }

  /**
   * Sets on each route, in the given field, the user names of its members.
   */
  public static void getRouteMembersList(Context context, List<Dataobject> routes, String fieldName) throws FoundationException {
    checkRouteLicense(context);
    for (Dataobject route : routes) {
      Datacollection input = new Datacollection();
      Dataobject routeObj = new Dataobject();
      routeObj.setId(route.getId());
      input.getDataobjects().add(routeObj);
      List<String> members = new ArrayList<String>();
      for (Object member : getRouteMembers(context, input).getDatacollections().get(0).getDataobjects()) {
        String userName = DataelementMapAdapter.getDataelementValue((Dataobject) member, USER_NAME);
        // Collab Space members have no user name, so their name is used instead.
        members.add(isNotNullAndNotEmpty(userName) ? userName : DataelementMapAdapter.getDataelementValue((Dataobject) member, "name"));
      }
      DataelementMapAdapter.setDataelementValues(route, fieldName, members);
    }
  }

  /**
   * Returns the route tasks of the routes, the inbox tasks read with the requested selects too.
   */
  public static Datacollections getRouteTasksWithSelects(Context context, List<Selectable> select, Datacollection routes,
      String isPublicService, String timezone) throws FoundationException {
    checkRouteLicense(context);
    // The default inbox task selects are copied, so the caller's selects can be added without
    // touching the shared unmodifiable list.
    List<Selectable> taskSelects = new ArrayList<Selectable>(INBOX_TASK_SELECTS);
    if (select != null) {
      taskSelects.addAll(select);
    }
    return getRouteTasks(context, routes, null, ROUTE_NODE_SELECTS, taskSelects);
  }

  /**
   * Returns the route tasks of the routes (relationship where clause relId, or null for all), with the given route
   * node and inbox task selects (the default ones when empty).
   */
  public static Datacollections getRouteTasks(Context context, Datacollection routes, String relId, List<Selectable> routeSelects,
      List<Selectable> taskSelects, String isPublicService, String timezone) throws FoundationException {
    checkRouteLicense(context);
    return getRouteTasks(context, routes, relId, routeSelects, taskSelects);
  }

  /**
   * Returns the history of the first route: its type, name and revision and, for each creation, promotion,
   * demotion and owner change, the user (full name), the action, a description and the time (in the client's time
   * zone).
   */
  public static Datacollections getRouteHistory(Context context, Datacollection route, String timezone) throws Exception {
    checkRouteLicense(context);
    String objectId = route.getDataobjects().get(0).getId();
    List<Selectable> selectables = new ArrayList<Selectable>();
    selectables.add(SELECTABLE_TYPE);
    selectables.add(SELECTABLE_REVISION);
    selectables.add(SELECTABLE_NAME);
    Dataobject routeData = ObjectUtil.print(context, objectId, null, selectables);

    Map historyData = UINavigatorUtil.getHistoryData(context, objectId);
    StringList historyUserList = (StringList) historyData.get("user");
    StringList historyActionList = (StringList) historyData.get("action");
    StringList historyTimeList = (StringList) historyData.get("time");
    StringList historyDescList = (StringList) historyData.get("description");
    StringList historyStateList = (StringList) historyData.get("state");

    List<String> userList = new ArrayList<String>();
    List<String> actionList = new ArrayList<String>();
    List<String> descriptionList = new ArrayList<String>();
    List<String> timeList = new ArrayList<String>();
    // History entries are read as parallel lists by index. Only create, promote, demote and owner
    // changes are kept. The four output lists stay aligned because a skipped entry adds to none of
    // them.
    for (int i = 0; i < historyActionList.size(); i++) {
      String action = (String) historyActionList.get(i);
      String state = (String) historyStateList.get(i);
      if ("create".equalsIgnoreCase(action) || "promote".equalsIgnoreCase(action) || "demote".equalsIgnoreCase(action)) {
        actionList.add(action.toLowerCase() + "history");
        descriptionList.add(state == null ? "" : state.replace("state:", "").trim());
      } else if ("change owner".equals(action)) {
        String description = (String) historyDescList.get(i);
        // An owner change reads "owner: NEW was: OLD" and becomes "NEW full name|OLD full name".
        // An entry that does not split in two, or whose two names are equal, is skipped.
        String[] owners = (description == null ? "" : description.replace("owner: ", "")).split("was:");
        if (owners.length != 2 || owners[0].trim().equals(owners[1].trim())) {
          continue;
        }
        actionList.add("changeownerhistory");
        descriptionList.add(PersonUtil.getFullName(context, owners[0].trim()) + "|" + PersonUtil.getFullName(context, owners[1].trim()));
      } else {
        continue;
      }
      String user = (String) historyUserList.get(i);
      // The "user:" and "time:" prefixes are cut off, and the time is then shifted to the client's
      // time zone.
      userList.add(PersonUtil.getFullName(context, user.substring(user.indexOf("user:") + 5).trim()));
      String time = (String) historyTimeList.get(i);
      if (isNotNullAndNotEmpty(time)) {
        time = time.substring(time.indexOf("time:") + 5).trim();
      }
      timeList.add(getTimeBasedOnClientTimezoneForHistory(context, timezone, time));
    }

    Dataobject history = new Dataobject();
    DataelementMapAdapter.setDataelementValue(history, SELECTABLE_TYPE.getName(), DataelementMapAdapter.getDataelementValue(routeData, SELECTABLE_TYPE.getName()));
    DataelementMapAdapter.setDataelementValue(history, SELECTABLE_REVISION.getName(), DataelementMapAdapter.getDataelementValue(routeData, SELECTABLE_REVISION.getName()));
    DataelementMapAdapter.setDataelementValue(history, SELECTABLE_NAME.getName(), DataelementMapAdapter.getDataelementValue(routeData, SELECTABLE_NAME.getName()));
    DataelementMapAdapter.setDataelementValues(history, USER_NAME, userList);
    DataelementMapAdapter.setDataelementValues(history, "routeAction", actionList);
    DataelementMapAdapter.setDataelementValues(history, "description", descriptionList);
    DataelementMapAdapter.setDataelementValues(history, ROUTE_TIME, timeList);
    Datacollection historyCollection = new Datacollection();
    historyCollection.getDataobjects().add(history);
    Datacollections result = new Datacollections();
    result.getDatacollections().add(historyCollection);
    return result;
  }

  /**
   * Creates the route from the template (see createRouteFromTemplate) and starts it when the action is "start".
   */
  public static String createRouteFromTemplate(Context context, String templateId, Dataobject singleBusinessObject,
      Map<String, String> theAttributes, String action, String isPublicService) throws FoundationException {
    String routeId = createRouteFromTemplate(context, templateId, singleBusinessObject, theAttributes);
    if (ROUTE_ACTION_START.equals(action)) {
      startRoute(context, routeId);
    }
    return routeId;
  }

  /**
   * Creates the route (see createRoute).
   */
  public static String createRoute(Context context, Dataobject singleBusinessObject, String name, Map<String, String> theAttributes,
      String isPublicService) throws FoundationException {
    return createRoute(context, singleBusinessObject, name, theAttributes);
  }

  /**
   * Sets on each task, in the given field, the task edit setting of its route's template (the route's own setting
   * when it has no template).
   */
  public static void setTaskEditSetting(Context context, List<Dataobject> tasks, String fieldName) throws FoundationException {
    checkRouteLicense(context);
    List<Selectable> selectables = new ArrayList<Selectable>();
    selectables.add(BUS_SELECTABLE_TASK_EDIT_SETTINGS);
    selectables.add(SELECTABLE_ROUTE_TASK_EDIT_SETTING);
    for (Dataobject task : tasks) {
      // The route id is the parent's id when a parent is set, else the task's own id.
      String routeId = task.getParent() != null ? task.getParent().getId() : task.getId();
      Dataobject route = ObjectUtil.print(context, routeId, null, selectables);
      String setting = DataelementMapAdapter.getDataelementValue(route, BUS_SELECTABLE_TASK_EDIT_SETTINGS.getName());
      // The template's setting wins. The route's own setting is used only when the template gives
      // none.
      if (isNullOrEmpty(setting)) {
        setting = DataelementMapAdapter.getDataelementValue(route, SELECTABLE_ROUTE_TASK_EDIT_SETTING.getName());
      }
      DataelementMapAdapter.setDataelementValue(task, fieldName, setting);
    }
  }

  /**
   * Adds a route task (see addRouteTask), then connects the "~" separated contents to review to the new task.
   */
  public static Dataobject addRouteTask(Context context, String routeId, String taskId, String strAssociatedTaskNodeRelIds,
      Map<String, String> routeTaskAttributes, String timezone, String contentToReviewIds) throws FoundationException {
    Map<String, String> attributes = new HashMap<String, String>(routeTaskAttributes);
    // The public service flag is removed from a copy so that it is not written as a route node
    // attribute.
    attributes.remove(PUBLIC_SERVICE);
    Dataobject task = addRouteTask(context, routeId, taskId, strAssociatedTaskNodeRelIds, attributes);
    // Contents to review are connected only after the node exists, since the connection needs its
    // id and type.
    connectContentToReview(context, routeId, task, contentToReviewIds, true);
    return task;
  }

  /**
   * Reassigns a task (see changeAssignee).
   */
  public static Dataobject changeAssignee(Context context, String type, Dataobject singleBusinessObject, String objectId, String toUUID,
      String reason, Map<String, String> theAttributes, String oldAssignee) throws FoundationException {
    return changeAssignee(context, type, singleBusinessObject, objectId, toUUID, reason, theAttributes);
  }

  /**
   * Modifies a route task (see modifyRouteTask), then connects the "~" separated contents to review to it and
   * disconnects those to remove.
   */
  public static Dataobject modifyRouteTask(Context context, String routeId, String taskType, String taskId, String toUUID,
      String strAssociatedTaskNodeRelIds, Map<String, String> routeTaskAttributes, boolean isPublicService, String timezone,
      String contentToReviewIds, String removeContentToReview) throws FoundationException {
    Dataobject task = modifyRouteTask(context, routeId, taskType, taskId, toUUID, strAssociatedTaskNodeRelIds, routeTaskAttributes);
    // Contents to add are connected before the contents to remove are disconnected.
    connectContentToReview(context, routeId, task, contentToReviewIds, true);
    connectContentToReview(context, routeId, task, removeContentToReview, false);
    return task;
  }

  /**
   * Connects (or disconnects) the "~" separated contents of the route to the task as its contents to review: the
   * content's Object Route connection to the route is connected by Node Content to the route node (a route node
   * relationship), by Task Content to an inbox task.
   */
  private static void connectContentToReview(Context context, String routeId, Dataobject task, String contentIds, boolean connect)
      throws FoundationException {
    if (isNullOrEmpty(contentIds) || task == null) {
      return;
    }
    // A route node is a relationship, so the content link goes from relationship to relationship
    // ("torel"). An inbox task is an object, so the link uses "to".
    boolean isRouteNode = TYPE_ROUTE_NODE.equals(task.getType());
    String relationship = isRouteNode ? "Node Content" : "Task Content";
    for (Object contentId : FrameworkUtil.split(contentIds, DELIM_TILD)) {
      // Finds this content's Object Route connection to this route only, via from[<Object
      // Route>|to.id==<routeId>].id. A content that is not on the route is skipped.
      String objectRouteRelId = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
          new String[] {(String) contentId, "from[" + RELATIONSHIP_OBJECT_ROUTE + "|to.id==" + routeId + "].id"}).trim();
      if (isNullOrEmpty(objectRouteRelId)) {
        continue;
      }
      if (connect) {
        MqlUtil.mqlCommand(context, "add connection $1 fromrel $2 " + (isRouteNode ? "torel" : "to") + " $3",
            new String[] {relationship, objectRouteRelId, task.getId()});
      } else {
        // To disconnect, the Node Content or Task Content connection that starts on the Object
        // Route connection and ends on this task is looked up. When none exists, nothing is
        // deleted.
        String select = "frommid[" + relationship + "|" + (isRouteNode ? "torel" : "to") + ".id==" + task.getId() + "].id";
        String connectionId = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump", new String[] {objectRouteRelId, select}).trim();
        if (isNotNullAndNotEmpty(connectionId)) {
          MqlUtil.mqlCommand(context, "delete connection $1", new String[] {connectionId});
        }
      }
    }
  }

  /**
   * Checks that the contents come from the scope of the route (see validateScope); the scope is read from the route
   * when the object does not carry it.
   */
  public static void validateScope(Context context, Dataobject singleBusinessObject, Map<String, String> attrMap, String contentIds,
      boolean isCreate) throws FoundationException {
    // On a modify without a scope on the object, the route's Restrict Members value is read. An
    // empty, All or Organization scope needs no check; any other scope is set on the caller's
    // object.
    if (!isCreate && isNullOrEmpty(DataelementMapAdapter.getDataelementValue(singleBusinessObject, "attrScope"))) {
      List<Selectable> selectables = new ArrayList<Selectable>();
      selectables.add(SELECTABLE_ROUTE_RESTRICT_MEMBERS);
      String scope = DataelementMapAdapter.getDataelementValue(ObjectUtil.print(context, singleBusinessObject.getId(), null, selectables),
          SELECTABLE_ROUTE_RESTRICT_MEMBERS.getName());
      if (isNullOrEmpty(scope) || SCOPE_ALL.equalsIgnoreCase(scope) || SCOPE_ORGANIZATION.equalsIgnoreCase(scope)) {
        return;
      }
      DataelementMapAdapter.setDataelementValue(singleBusinessObject, "attrScope", scope);
    }
    validateScope(context, singleBusinessObject, attrMap, contentIds);
  }

  /**
   * Whether the current user may add contents to the route: the route owner may, a member with add access
   * (role.add, role.addremove or role.all) too.
   */
  public static boolean checkCanAddContent(Context context, Datacollection route, String routeOwner) throws FoundationException {
    checkRouteLicense(context);
    String loggedInUser = context.getUser();
    if (loggedInUser.equals(routeOwner)) {
      return true;
    }
    for (Object members : getRouteMembers(context, route).getDatacollections()) {
      for (Object member : ((Datacollection) members).getDataobjects()) {
        // The user's first member entry decides. A later entry for the same user is not looked at.
        if (loggedInUser.equals(DataelementMapAdapter.getDataelementValue((Dataobject) member, USER_NAME))) {
          String access = DataelementMapAdapter.getDataelementValue((Dataobject) member, USER_ACCESS);
          return "role.add".equalsIgnoreCase(access) || "role.addremove".equalsIgnoreCase(access) || "role.all".equalsIgnoreCase(access);
        }
      }
    }
    return false;
  }

  /**
   * Sets the state that the route blocks for a content: the base state (and policy) of its Object Route
   * relationship; the target state when one is given.
   */
  public static void updateStateBlockingCondition(Context context, String routeId, String contentRouteRelId, String routeBaseState,
      String routeTargetState, String policy) throws FoundationException, FrameworkException {
    checkRouteLicense(context);
    Map<String, String> data = new HashMap<String, String>();
    if (isNotNullAndNotEmpty(policy)) {
      data.put(ATTRIBUTE_ROUTEBASE_POLICY, FrameworkUtil.getAliasForAdmin(context, "Policy", policy, true));
    }
    // An empty base state is stored as AD_HOC. The policy is stored as its admin alias, and only
    // when one is given.
    data.put(ATTRIBUTE_ROUTEBASE_STATE, isNullOrEmpty(routeBaseState) ? AD_HOC : routeBaseState);
    if (isNotNullAndNotEmpty(routeTargetState)) {
      data.put("Route Target State", routeTargetState);
    }
    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
    try {
      ObjectEditUtil.modifyConnection(context, contentRouteRelId, data, false);
    } finally {
      com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
    }
  }

  /**
   * Adds a content to the route (see addRouteContent); a complete route takes no content.
   */
  public static String addRouteContent(Context context, String routeId, String contentId, String relationship, String routeState)
      throws FoundationException, Exception {
    // A route whose state equals ROUTE_STATUS_COMPLETE takes no more contents.
    if (ROUTE_STATUS_COMPLETE.equals(routeState)) {
      throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.Route.ContentAdditionError", context.getLocale()));
    }
    return addRouteContent(context, routeId, contentId);
  }

  /**
   * Returns the contents of the route as they are now connected to it.
   */
  public static Datacollection updateRouteContents(Context context, String routeId, Datacollection contents) throws FoundationException {
    checkRouteLicense(context);
    Datacollection route = new Datacollection();
    Dataobject routeObj = new Dataobject();
    routeObj.setId(routeId);
    route.getDataobjects().add(routeObj);
    return getRouteContents(context, route).getDatacollections().get(0);
  }

  /**
   * Stops the route (see stopRoute) and keeps the comments of the stop on it.
   */
  public static void stopRoute(Context context, String routeId, String demoteConnectedObjects, String comments) throws FoundationException {
    stopRoute(context, routeId, demoteConnectedObjects);
    // Comments are written after the stop, in a separate modify. Empty comments write nothing.
    if (isNotNullAndNotEmpty(comments)) {
      Map<String, String> data = new HashMap<String, String>();
      data.put(DomainObject.ATTRIBUTE_COMMENTS, comments);
      ObjectEditUtil.modify(context, routeId, data, false);
    }
  }

  /**
   * Splits the route nodes of the given tasks that are assigned to a user group into one route node per user chosen
   * from the group ("~" separated user ids in the task's chosen users), with the same task attributes, and starts the
   * route when asked.
   */
  public static void splitRouteNodeAndStart(Context context, String routeId, List<Dataobject> tasks, boolean start) throws FoundationException {
    checkRouteLicense(context);
    for (Dataobject task : tasks) {
      // The relationship id is the task's rel id, else its id, since route nodes carry their
      // relationship id as id.
      String relId = isNotNullAndNotEmpty(task.getRelId()) ? task.getRelId() : task.getId();
      String users = DataelementMapAdapter.getDataelementValue(task, REL_SELECTABLE_CHOOSE_USERS_FROM_USER_GROUP.getName());
      if (isNullOrEmpty(users)) {
        continue;
      }
      Dataobject routeNode = getRouteTask(context, routeId, relId);
      Map<String, String> attributes = new HashMap<String, String>();
      // Every route node select that names an attribute is copied with its value, so each new node
      // repeats the original's sequence, instructions and other settings.
      for (Selectable select : ROUTE_NODE_SELECTS) {
        String attribute = ((Select) select).getAttribute();
        String value = DataelementMapAdapter.getDataelementValue(routeNode, select.getName());
        if (isNotNullAndNotEmpty(attribute) && value != null) {
          attributes.put(attribute, value);
        }
      }
      // One route node is connected per chosen user, and then the original node is disconnected.
      // The route is started only after every task has been split.
      for (Object user : FrameworkUtil.split(users, DELIM_TILD)) {
        ObjectEditUtil.connect(context, routeId, RELATIONSHIP_ROUTE_NODE, (String) user, attributes, false);
      }
      ObjectEditUtil.disconnect(context, relId);
    }
    if (start) {
      startRoute(context, routeId);
    }
  }

  /**
   * Sets on each route, in the given field, the members of its scope (see getScopeMembers), the scope read from
   * the attribute field.
   */
  public static void getRouteScopeMembers(Context context, List<Dataobject> routes, String fieldName, String attRestrictMembersField)
      throws FoundationException {
    for (Dataobject route : routes) {
      // getScopeMembers reads the scope from the field it writes to, so the scope is copied into
      // fieldName first. For All or Organization, this copy is what remains.
      DataelementMapAdapter.setDataelementValue(route, fieldName, DataelementMapAdapter.getDataelementValue(route, attRestrictMembersField));
    }
    getScopeMembers(context, routes, fieldName, attRestrictMembersField);
  }

  /**
   * Sets on each task assigned to a user group, in the given field, the user names of the group's members.
   */
  public static void getUserGroupMembers(Context context, ServiceParameters params, String fieldName, List<Dataobject> tasks)
      throws FoundationException {
    checkRouteLicense(context);
    for (Dataobject task : tasks) {
      String assigneeType = DataelementMapAdapter.getDataelementValue(task, SELECTABLE_TASK_ASSIGNEE_TYPE.getName());
      String assigneeId = DataelementMapAdapter.getDataelementValue(task, SELECTABLE_TASK_ASSIGNEE_ID.getName());
      // Only tasks assigned to a Group Proxy that have an assignee id get member names.
      if (!TYPE_GROUP_PROXY.equals(assigneeType) || isNullOrEmpty(assigneeId)) {
        continue;
      }
      try {
        MapList members = com.lanvebex.enovia.bps.usergroup.UserGroup.getUserGroupMembersList(context, assigneeId);
        List<String> names = new ArrayList<String>();
        for (Object member : members) {
          names.add((String) ((Map) member).get(DomainObject.SELECT_NAME));
        }
        DataelementMapAdapter.setDataelementValues(task, fieldName, names);
      } catch (MatrixException e) {
        throw new FoundationException(e);
      }
    }
  }

  /**
   * Sets on each content, in the given field, the states of its policy that a route can block ("~" separated).
   */
  public static void getMaturityBlockingStates(Context context, ServiceParameters params, String fieldName, List<Dataobject> contents)
      throws Exception {
    checkRouteLicense(context);
    for (Dataobject content : contents) {
      // The content is addressed by its id, or by its identifier when no id is set. Its policy is
      // printed when the element does not carry it.
      String id = isNotNullAndNotEmpty(content.getId()) ? content.getId() : content.getIdentifier();
      String policy = DataelementMapAdapter.getDataelementValue(content, "policy");
      if (isNullOrEmpty(policy)) {
        List<Selectable> selectables = new ArrayList<Selectable>();
        selectables.add(SELECTABLE_POLICY);
        policy = DataelementMapAdapter.getDataelementValue(ObjectUtil.print(context, id, null, selectables), SELECTABLE_POLICY.getName());
      }
      // All states of the policy, joined by "~".
      String states = MqlUtil.mqlCommand(context, "print policy $1 select $2 dump $3", new String[] {policy, "state", DELIM_TILD});
      DataelementMapAdapter.setDataelementValue(content, fieldName, states == null ? "" : states.trim());
    }
  }

  /**
   * The types of every object that may be a route content: the kinds of the types allowed from the Object Route
   * relationship.
   */
  public static String getRouteContentSearchAllTypes(Context context) throws FoundationException {
    StringBuilder types = new StringBuilder();
    // Example: the allowed types "A,B" give every derivative of A and then every derivative of B,
    // comma-separated.
    for (Object type : FrameworkUtil.split(getRouteContentSearchTypes(context), DELIM_COMMA)) {
      for (String derivative : ObjectUtil.getTypeDerivatives(context, ((String) type).trim())) {
        if (types.length() > 0) {
          types.append(DELIM_COMMA);
        }
        types.append(derivative);
      }
    }
    return types.toString();
  }

  /**
   * Sets on each route, in the given field, the user group choice of its owner (attribute Route Owner UG Choice).
   */
  public static void getRouteOwnerUGChoice(Context context, Datacollection routes, String fieldName) throws FoundationException {
    checkRouteLicense(context);
    List<Selectable> selectables = new ArrayList<Selectable>();
    selectables.add(SELECTABLE_ROUTE_OWNER_UG_CHOICE);
    for (Dataobject route : routes.getDataobjects()) {
      Dataobject routeData = ObjectUtil.print(context, route.getId(), null, selectables);
      DataelementMapAdapter.setDataelementValue(route, fieldName,
          DataelementMapAdapter.getDataelementValue(routeData, SELECTABLE_ROUTE_OWNER_UG_CHOICE.getName()));
    }
  }

  /**
   * Returns each given type with its derived types as children.
   */
  public static Datacollection getTypeDerivatives(Context context, ServiceParameters params) throws FoundationException {
    Datacollection result = new Datacollection();
    for (Dataobject type : params.getDatacollection().getDataobjects()) {
      // The input objects themselves receive the derived types as children and are returned.
      for (String derivative : ObjectUtil.getTypeDerivatives(context, type.getType())) {
        Dataobject child = new Dataobject();
        child.setType(derivative);
        type.getChildren().add(child);
      }
      result.getDataobjects().add(type);
    }
    return result;
  }

  /**
   * Sets on each task whether the abstain command is shown: for an approval task of the current user that is not
   * complete, when the setting emxFramework.Routes.ShowAbstainForTaskApproval is true.
   */
  public static void getRouteTaskShowAbstainCommand(Context context, List<Dataobject> tasks) throws FoundationException {
    checkRouteLicense(context);
    boolean showAbstain = false;
    // A missing or unreadable property means no abstain command is shown.
    try {
      showAbstain = "true".equalsIgnoreCase(EnoviaResourceBundle.getProperty(context, "emxFramework.Routes.ShowAbstainForTaskApproval"));
    } catch (Exception e) {
      showAbstain = false;
    }
    for (Dataobject task : tasks) {
      String action = DataelementMapAdapter.getDataelementValue(task, SELECTABLE_TASK_ROUTE_ACTION.getName());
      String current = DataelementMapAdapter.getDataelementValue(task, SELECTABLE_CURRENT.getName());
      String assignee = DataelementMapAdapter.getDataelementValue(task, SELECTABLE_TASK_ASSIGNEE.getName());
      boolean show = showAbstain && ROUTE_ACTION_APPROVE.equals(action) && !TASK_COMPLETE.equals(current)
          && context.getUser().equals(assignee);
      DataelementMapAdapter.setDataelementValue(task, "showAbstain", String.valueOf(show));
    }
  }

  /**
   * Returns the attachments (reference documents) of the given tasks, one collection per task.
   */
  public static Datacollections getTasksAttachments(Context context, Datacollection tasks, List<Selectable> select, String isPublicService)
      throws FoundationException {
    checkRouteLicense(context);
    ExpandData expand = new ExpandData();
    expand.setRelationshipPattern(RELATIONSHIP_REFERENCE_DOCUMENT);
    expand.setGetFrom(true);
    return ObjectUtil.expand(context, tasks, expand, select);
  }

  /**
   * Returns the contents of the given routes (the objects connected to them by Object Route), with their title,
   * type, state and the route's base state for them.
   */
  public static Datacollections getRouteContents(Context context, Datacollection routes) throws FoundationException {
    checkRouteLicense(context);
    ExpandData expand = new ExpandData();
    expand.setRelationshipPattern(RELATIONSHIP_OBJECT_ROUTE);
    expand.setGetTo(true);
    List<Selectable> selectables = new ArrayList<Selectable>();
    selectables.add(SELECTABLE_ID);
    selectables.add(SELECTABLE_NAME);
    selectables.add(SELECTABLE_TYPE);
    selectables.add(SELECTABLE_CURRENT);
    selectables.add(SELCTABLE_DISPLAY_CONTENT_TITLE);
    selectables.add(REL_SELECTABLE_ROUTE_BASE_STATE);
    return ObjectUtil.expand(context, routes, expand, selectables);
  }

  /**
   * Searches the routes whose name contains the search string of the service arguments ("searchStr").
   */
  public static Datacollection searchRoute(Context context, ServiceParameters params, List<Selectable> select) throws FoundationException {
    checkRouteLicense(context);
    String searchStr = params.getServiceArgs().get("searchStr");
    QueryData queryData = new QueryData();
    queryData.setTypePattern(TYPE_ROUTE);
    queryData.setNamePattern(isNullOrEmpty(searchStr) ? "*" : "*" + searchStr.trim() + "*");
    return ObjectUtil.query(context, queryData, select);
  }

  /**
   * Deletes the given routes (see deleteRoute).
   */
  public static void deleteRoutes(Context context, Datacollection routes) throws FoundationException {
    for (Dataobject route : routes.getDataobjects()) {
      deleteRoute(context, route.getId());
    }
  }

  /**
   * Returns the attachments of the tasks of the given routes, one collection per route.
   */
  public static Datacollections getRouteTaskAttachemts(Context context, Datacollection routes, List<Selectable> select) throws FoundationException {
    checkRouteLicense(context);
    Datacollections result = new Datacollections();
    // The attachments of all tasks of one route are merged into a single collection, so the result
    // has one collection per route.
    for (Object tasks : getInboxTasks(context, routes).getDatacollections()) {
      Datacollection attachments = new Datacollection();
      for (Object collection : getTasksAttachments(context, (Datacollection) tasks, select, null).getDatacollections()) {
        attachments.getDataobjects().addAll(((Datacollection) collection).getDataobjects());
      }
      result.getDatacollections().add(attachments);
    }
    return result;
  }

  /**
   * Sets on each route, in the given field, what it waits for from the current user: an approval, a comment or a
   * review when the user has such a task assigned on it, else the state of the route.
   */
  public static void setRouteActivityState(Context context, List<Dataobject> routes, String fieldName) throws FoundationException {
    checkRouteLicense(context);
    List<Selectable> selectables = new ArrayList<Selectable>();
    selectables.add(SELECTABLE_ROUTE_STATUS);
    for (Dataobject route : routes) {
      Datacollection input = new Datacollection();
      Dataobject routeObj = new Dataobject();
      routeObj.setId(route.getId());
      input.getDataobjects().add(routeObj);
      String activity = null;
      for (Object tasks : getInboxTasks(context, input).getDatacollections()) {
        for (Object item : ((Datacollection) tasks).getDataobjects()) {
          Dataobject task = (Dataobject) item;
          if (!TASK_ASSIGNED.equals(DataelementMapAdapter.getDataelementValue(task, SELECTABLE_CURRENT.getName()))) {
            continue;
          }
          String action = DataelementMapAdapter.getDataelementValue(task, SELECTABLE_TASK_ROUTE_ACTION.getName());
          // Only Assigned tasks count. An approval outranks everything, and a comment outranks a
          // review: a comment task followed by an approval task gives approvals, and a lone review
          // task gives review.
          if (ROUTE_ACTION_APPROVE.equals(action)) {
            activity = ROUTE_ACTIVITY_AWAITING_YOUR_APPROVALS;
          } else if (ROUTE_ACTION_COMMENT.equals(action) && activity == null) {
            activity = ROUTE_ACTIVITY_AWAITING_YOUR_COMMENTS;
          } else if (activity == null) {
            activity = ROUTE_ACTIVITY_AWAITING_YOUR_REVIEW;
          }
        }
      }
      if (activity == null) {
        // When no task is assigned, the route status is shown instead.
        activity = DataelementMapAdapter.getDataelementValue(ObjectUtil.print(context, route.getId(), null, selectables), SELECTABLE_ROUTE_STATUS.getName());
      }
      DataelementMapAdapter.setDataelementValue(route, fieldName, activity);
    }
  }

  /**
   * Returns, for each given content, the approval status of the routes it is content of: the approval status of
   * their tasks ("Multiple" when they differ).
   */
  public static Datacollection getApprovalStatusOnContents(Context context, Datacollection contents) throws FoundationException {
    checkRouteLicense(context);
    List<Selectable> routeSelects = new ArrayList<Selectable>();
    routeSelects.add(SELECTABLE_ID);
    for (Dataobject content : contents.getDataobjects()) {
      Datacollection routes = getRoutesFromContent(context, content.getId(), routeSelects);
      String status = null;
      for (Dataobject route : getApprovalStatusOnTasks(context, routes).getDataobjects()) {
        String routeStatus = DataelementMapAdapter.getDataelementValue(route, ROUTE_TASK_APPROVAL_STATUS);
        if (isNullOrEmpty(routeStatus)) {
          continue;
        }
        // Equal statuses keep the value, and any difference yields MULTIPLE, which then stays.
        // Example: Approve, Approve gives Approve; Approve, Reject, Approve gives MULTIPLE. Empty
        // statuses are ignored, and no status at all stores "".
        status = status == null || status.equals(routeStatus) ? routeStatus : MULTIPLE;
      }
      DataelementMapAdapter.setDataelementValue(content, CONTENT_APPROVAL_STATUS, status == null ? "" : status);
    }
    return contents;
  }

  /**
   * Returns each given route with the approval status of its tasks ("Multiple" when they differ).
   */
  public static Datacollection getApprovalStatusOnTasks(Context context, Datacollection routes) throws FoundationException {
    checkRouteLicense(context);
    Datacollections tasks = getInboxTasks(context, routes);
    for (int i = 0; i < routes.getDataobjects().size(); i++) {
      String status = null;
      // The i-th collection of inbox tasks is taken to belong to the i-th route.
      for (Object item : tasks.getDatacollections().get(i).getDataobjects()) {
        String taskStatus = DataelementMapAdapter.getDataelementValue((Dataobject) item, SELECTABLE_TASK_APPOVAL_STATUS.getName());
        if (isNullOrEmpty(taskStatus)) {
          continue;
        }
        status = status == null || status.equals(taskStatus) ? taskStatus : MULTIPLE;
      }
      DataelementMapAdapter.setDataelementValue(routes.getDataobjects().get(i), ROUTE_TASK_APPROVAL_STATUS, status == null ? "" : status);
    }
    return routes;
  }

  /**
   * Removes the route from its context object (disconnects the context object's Object Route to it); only the
   * route owner may.
   */
  public static void removeRouteFromContextObject(Context context, String contextObjectId, String routeId, String contextObjectType,
      String routeOwner) throws FoundationException {
    checkRouteLicense(context);
    // An empty routeOwner skips the owner check. Otherwise only the owner may remove the route.
    if (isNotNullAndNotEmpty(routeOwner) && !context.getUser().equals(routeOwner)) {
      throw new FoundationUserException(PropertyUtil.getTranslatedValue(context, "Components", "emxComponents.RouteMgmt.NoContentRemoveAccess", context.getLocale()));
    }
    com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
    try {
      ObjectEditUtil.disconnect(context, contextObjectId, RELATIONSHIP_OBJECT_ROUTE, routeId);
    } finally {
      com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
    }
  }

  /**
   * Sets on each route the titles of the objects it is related to (its contents), in the field named by the
   * service's FieldName.
   */
  public static void getRelatedTo(Context context, ServiceParameters params, List<Dataobject> routes) throws FoundationException {
    checkRouteLicense(context);
    // The target field name comes from the JPO argument FieldName.
    String fieldName = params.getJpoArgs().get("FieldName");
    for (Dataobject route : routes) {
      Datacollection input = new Datacollection();
      Dataobject routeObj = new Dataobject();
      routeObj.setId(route.getId());
      input.getDataobjects().add(routeObj);
      List<String> titles = new ArrayList<String>();
      for (Object content : getRouteContents(context, input).getDatacollections().get(0).getDataobjects()) {
        titles.add(DataelementMapAdapter.getDataelementValue((Dataobject) content, SELCTABLE_DISPLAY_CONTENT_TITLE.getName()));
      }
      DataelementMapAdapter.setDataelementValues(route, fieldName, titles);
    }
  }
}
