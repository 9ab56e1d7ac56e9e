/*
 * Creates and finds approval routes attached to an object, and keeps them running.
 * createReviewRoute first asks getReviewRoutes for an open approval route for the given state. If
 * it finds one, it resumes or restarts that route. Otherwise it creates a route as the object
 * owner, sets the base state on the route's connections as super user, and then, again as owner,
 * sets purpose and completion action, adds the assignees and promotes the route. getReviewRoutes
 * filters the object's route connections by route base state and by policy alias, and
 * getCurrentReviewRoute calls it with the object's current state. A global env setting is changed
 * for the whole of creation and restored in finally.
 */
package com.lanvebex.enovia.lsa.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.LSAException;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.ReviewRoute;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.services.ReviewRouteService;
import com.calnera.apps.common.Person;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * This class houses the methods to handle the review processes attached to LSA objects
 */
public class ReviewRouteServiceImpl extends AbstractService implements ReviewRouteService 
{
	
  /**
   * Returns the open approval route that was reused, or the newly created one. When no assignees
   * are given, the object owner becomes the only assignee.
   */
  @Override
  public Route createReviewRoute(Context context,
                                 DomainObject lsaObject,
                                 String routeTemplate,
                                 String routeName,
                                 List<Map<String, String>> listAssignees,
                                 String objectStateName,
                                 ReviewRoute.RouteCompletionAction completionAction)
  throws LSAException 
  {
    Helper.ensureNotNull(lsaObject, "lsaObject");
    
    // Default route completion action
    if(completionAction == null)
    	completionAction = ReviewRoute.RouteCompletionAction.NOTIFY_ROUTE_OWNER;    	
    
    // These attribute names are resolved from schema symbols on every call, so they follow the
    // installed schema rather than fixed strings.
    String ATTRIBUTE_ROUTE_COMPLETION_ACTION = PropertyUtil.getSchemaProperty(context,"attribute_RouteCompletionAction");
    String ATTR_ASSIGNEE_SET_DUE_DATE        = PropertyUtil.getSchemaProperty(context,"attribute_AssigneeSetDueDate");
    String ATTR_REVIEW_TASK                  = PropertyUtil.getSchemaProperty(context,"attribute_ReviewTask");
    String ATTRIBUTE_ROUTE_ACTION = PropertyUtil.getSchemaProperty(context, "attribute_RouteAction");
    String ATTRIBUTE_ROUTE_SEQUENCE = Person.ATTRIBUTE_ROUTE_SEQUENCE;
    String ATTRIBUTE_ROUTE_INSTRUCTIONS = Person.ATTRIBUTE_ROUTE_INSTRUCTIONS;
    String ATTRIBUTE_ROUTE_BASE_PURPOSE = PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose");
    String ATTRIBUTE_ROUTE_BASE_STATE = PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState");
    String ATTRIBUTE_TITLE = PropertyUtil.getSchemaProperty(context,"attribute_Title");
    // These fixed values go onto every assignee's member entry: action Approve, sequence 1, review
    // task No and assignee-set due date Yes.
    String ATTRIBUTE_ROUTE_ACTION_VALID_VALUE = "Approve";
    String ATTRIBUTE_ROUTE_SEQUENCE_VALID_VALUE = "1";
    String REVIEW_TASK_VALID_VALUE = "No";
    String ATTR_ASSIGNEE_SET_DUE_DATE_VALID_VALUE = "Yes";
    
    String ENV_RMT_SUFFIX = "9";
    String GET_ENV_COMMAND = "get env global $1";
    String SET_ENV_COMMAND = "set env global $1 $2";
    String oldEnvValue = "";
    Route route = null;
  
    
    try 
    {
      // Switch the global env setting off while the route is created; the old value is restored in finally.
      oldEnvValue = MqlUtil.mqlCommand(context, GET_ENV_COMMAND, new String[]{ENV_RMT_SUFFIX});
      MqlUtil.mqlCommand(context, SET_ENV_COMMAND, new String[]{ENV_RMT_SUFFIX, "No"});
      
      // Get the object state in symbolic. Check if all the input arguments are valid.
      String symbolicStateName = PropertyUtil.getSchemaProperty(context, "Policy", lsaObject.getPolicy(context).toString(), objectStateName);
      Helper.ensureNotEmpty(symbolicStateName, "Symbolic state name");

      Map<String, Object> mapObjectInfo = lsaObject.getInfo(context, Helper.stringList(DomainConstants.SELECT_ID, DomainConstants.SELECT_POLICY, DomainConstants.SELECT_TYPE, DomainConstants.SELECT_OWNER));
      String strObjectId = (String)mapObjectInfo.get(DomainConstants.SELECT_ID);
      String strPolicy = (String)mapObjectInfo.get(DomainConstants.SELECT_POLICY);
      String strOwner = (String)mapObjectInfo.get(DomainConstants.SELECT_OWNER);
      
      // Fill in the attribute values.
      Map<String, Object> mapAttributeValues = new HashMap<String, Object>();
      // This map is handed to createRoute, which passes it, together with objectId, as the
      // arguments for createRouteWithScope.
      mapAttributeValues.put(strObjectId, symbolicStateName);
      mapAttributeValues.put(DomainConstants.ATTRIBUTE_ROUTE_BASE_POLICY, strPolicy);
      mapAttributeValues.put("routeBasePurpose", ReviewRoute.RouteBasePurpose.APPROVAL.toString());
      mapAttributeValues.put(ATTRIBUTE_ROUTE_COMPLETION_ACTION,completionAction.toString());
      
    	 
      if(listAssignees == null || listAssignees.isEmpty()){
    	  listAssignees = new  ArrayList<Map<String,String>>();
    	  Map<String, String> assignee =null;
    	  // The default assignee needs both the name and the person object id, the same two keys
    	  // that caller-supplied assignee maps must carry.
    	  String personId = PersonUtil.getPersonObjectID(context,strOwner);
    	    assignee = new HashMap<String, String>();
    	  	assignee.put("name", strOwner);
    	    assignee.put("id",personId );
    	    listAssignees.add(assignee);
      }
   
      // Initializing where expression
      StringBuffer whereExpression = new StringBuffer();

      // The where clause keeps approval-purpose routes that are not in state Complete. For
      // example, it reads attribute[<purpose attr>] == Approval && current!=Complete.
      String attrSelect = DomainObject.getAttributeSelect(ATTRIBUTE_ROUTE_BASE_PURPOSE);
      whereExpression.append(attrSelect).append(" == Approval");
	  whereExpression.append(" && current").append("!=Complete");
		
      List<Map<?, ?>> listRoutes = getReviewRoutes(context,lsaObject,null,null,whereExpression.toString(),objectStateName);
      
      if(!Helper.isNullOrEmpty(listRoutes)){
      	// The first open route found is reused by id. Whether it is resumed or restarted depends
      	// on its status.
      	route = (Route) DomainObject.newInstance(context, (String)listRoutes.get(0).get(DomainConstants.SELECT_ID));
    	resumeRestartReviewRoute(context, route);
      }else {
          // The new route's map is appended to the empty result list, so listRoutes.get(0) below
          // reads it, with its id under "routeId".
          Map routeObject = createRoute(context, strObjectId, routeTemplate, routeName, strOwner, mapAttributeValues);
          listRoutes.add(routeObject);    
          // The instructions and title come from properties once and are shared by every assignee
          // entry.
          String strRouteInstructionsValue = Helper.getProperty(context, "emxFramework.Attribute.Route.Instructions");
          String strRFTTitle = Helper.getProperty(context, "emxFramework.Route.ReviewTask.Title");
          final MapList mlAssignees = new MapList();
          
          for (Map<String, String> assigneeMap : listAssignees) {
      		
              String strPersonName = assigneeMap.get("name");
              String strPersonId = assigneeMap.get("id");
              
              Map<String, String> routeMembersAttribute = new HashMap<String, String>(7);
              
              routeMembersAttribute.put("PersonId", strPersonId);
              routeMembersAttribute.put("PersonName", strPersonName);
              routeMembersAttribute.put(ATTRIBUTE_ROUTE_INSTRUCTIONS, strRouteInstructionsValue);
              routeMembersAttribute.put(ATTRIBUTE_ROUTE_ACTION, ATTRIBUTE_ROUTE_ACTION_VALID_VALUE);
              routeMembersAttribute.put(ATTRIBUTE_ROUTE_SEQUENCE, ATTRIBUTE_ROUTE_SEQUENCE_VALID_VALUE);
              routeMembersAttribute.put(ATTR_ASSIGNEE_SET_DUE_DATE, ATTR_ASSIGNEE_SET_DUE_DATE_VALID_VALUE);
              routeMembersAttribute.put(ATTR_REVIEW_TASK, REVIEW_TASK_VALID_VALUE);
              routeMembersAttribute.put(ATTRIBUTE_TITLE, strRFTTitle);
              mlAssignees.add(routeMembersAttribute);
          	}
          
          route =  new Route((String) listRoutes.get(0).get("routeId"));
          // Runs as super user. For each object connected to the route, the connection's route
          // base state is set to objectStateName only when it is empty or "Ad Hoc", so states that
          // are already specific stay as they are.
          Helper.runWithSuperUser(context, new Helper.Callable() 
          {
            @Override
            public Object run(Context context, Object... args) throws LSAException 
            {
              Route route1 = (Route)args[0];
              try
              {
                List<Map<?, ?>> connections = getRelatedObjects(context, route1, null);
                
                for (Map<?, ?> conMap : connections) 
                {
                    String connectionId = (String) conMap.get("id[connection]");
                    if (!Helper.isNullOrEmpty(connectionId)) 
                    {
                      DomainRelationship domRel = DomainRelationship.newInstance(context, connectionId);
                      String accessFilter = domRel.getAttributeValue(context, ATTRIBUTE_ROUTE_BASE_STATE);
                      
                      if (Helper.isNullOrEmpty(accessFilter) || accessFilter.equalsIgnoreCase("Ad Hoc")) 
                      {
                          domRel.setAttributeValue(context, ATTRIBUTE_ROUTE_BASE_STATE, objectStateName);
                      }
                    }
                }
              }
              catch(FrameworkException e)
              {
                throw new LSAException(e);
              }
              return null;
            }
          }, route);
          
          // Runs as the owner: purpose and completion action are set first, then members are
          // added, and only then is the route promoted, so the route already has its assignees
          // when it advances.
          Helper.runWithUser(context, strOwner, new Helper.Callable() 
          {
            @Override
            public Object run(Context context, Object... args) throws LSAException 
            {
              Route route1 = (Route)args[0];
              ReviewRoute.RouteBasePurpose rbp = (ReviewRoute.RouteBasePurpose) args[1];
              ReviewRoute.RouteCompletionAction rca = (ReviewRoute.RouteCompletionAction) args[2];
              try 
              {
                AttributeList routeAttributes = new AttributeList(4);
                
                Attribute attributeComplete = new Attribute(new AttributeType(ATTRIBUTE_ROUTE_BASE_PURPOSE), rbp.toString());
                routeAttributes.addElement(attributeComplete);

                Attribute attributeCompleteAttribute = new Attribute(new AttributeType(ATTRIBUTE_ROUTE_COMPLETION_ACTION), rca.toString());
                routeAttributes.addElement(attributeCompleteAttribute);
                
                route1.setAttributeValues(context, routeAttributes);
                route1.addRouteMembers(context, mlAssignees, new HashMap<Object, Object>());
                route1.promote(context);
              }
              catch (Exception e)
              {
                throw new LSAException(e);
              }
              return null;
            }
          }, route, ReviewRoute.RouteBasePurpose.APPROVAL, completionAction);
      }
      
    }catch (Exception e) {
        throw new LSAException(e);
      } finally {
        try {
          // Under Java finally semantics, an exception thrown while restoring the env value
          // replaces any exception already propagating from the try block.
          MqlUtil.mqlCommand(context, SET_ENV_COMMAND, new String[]{ENV_RMT_SUFFIX, oldEnvValue});
        } catch (Exception e) {
          throw new LSAException(e);
        }
      }
      
    return route;
  }
  
  /**
   * Runs createRouteWithScope as userName. The arguments are copied into a Hashtable together with
   * objectId, and a Hashtable rejects null keys and values, so every entry must be non-null. The
   * boolean argument is false when a template name is given and true when it is null or empty.
   */
  @SuppressWarnings("unchecked")
  private Map<?, ?> createRoute(Context context, String objectId, String routeTemplate, String routeName, String userName, Map<?, ?> arguments) throws LSAException
  {
    Map<?, ?> routeObject = null;
    
    routeObject = (Map<?, ?>) Helper.runWithUser(context, userName, new Helper.Callable() {
          @Override
          public Object run(Context context, Object... args) throws LSAException 
          {
            String objectId = (String) args[0];
            String routeTemplate = (String) args[1];
            String routeName = (String) args[2];
            Map argsMap = new Hashtable();
            argsMap.putAll((Map) args[3]);
            argsMap.put("objectId", objectId);
            Map<?, ?> routeObject = null;     
            try {
              if (routeTemplate != null && !routeTemplate.isEmpty()) {
                routeObject = Route.createRouteWithScope(context, objectId, routeTemplate, routeName, false, argsMap);
              } else {
                  routeObject = Route.createRouteWithScope(context, objectId, routeTemplate, routeName, true, argsMap);
              }
            } catch (FrameworkException e) {
                throw new LSAException(e);
            }
            return routeObject;
          }
        }, objectId, routeTemplate, routeName, arguments);
    return routeObject; 
  }

  /**
   * Null or empty selects default to name and id for objects, and id[connection] and
   * name[connection] for relationships. The symbolic state name is only checked here; the
   * relationship where clause compares against objectStateName as passed and against the policy's
   * admin alias. For example, state Review and alias policy_X give attribute[<base
   * state>]=="Review" && attribute[<base policy>]=="policy_X".
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Map<?, ?>> getReviewRoutes(Context context, DomainObject lsaObject, List<String> objectSelects, List<String> relationshipSelects, String whereExpression, String objectStateName)
  throws LSAException {
    MapList routes = null;
    List<Map<?, ?>> routesList = null;

    try {
      // Check if lsaobject is null.
      Helper.ensureNotNull(lsaObject, "lsaObject");

      // Check if all the input arguments are valid.
      String symbolicStateName = PropertyUtil.getSchemaProperty(context, "Policy", lsaObject.getPolicy(context).toString(), objectStateName);
      Helper.ensureNotEmpty(symbolicStateName, "Symbolic state name");

      // Fill in the parameters
      if (objectSelects == null || objectSelects.isEmpty()) {
        objectSelects = Helper.stringList(new String[] { DomainConstants.SELECT_NAME, DomainConstants.SELECT_ID});
      }

      if (relationshipSelects == null || relationshipSelects.isEmpty()) {
        relationshipSelects = Helper.stringList(new String[] { "id[connection]", "name[connection]" });
      }

      if (whereExpression == null || whereExpression.isEmpty()) {
        whereExpression = "";
      }

      String strPolicyName = FrameworkUtil.getAliasForAdmin(context,
          "Policy", (String) lsaObject.getInfo(context, new StringList(DomainConstants.SELECT_POLICY)).get(DomainConstants.SELECT_POLICY), false);

      StringBuilder relationshipWhere = new StringBuilder();

      relationshipWhere.append(DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_BASE_STATE)).append("==\"").append(objectStateName).append("\" && ").append(
          DomainRelationship.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_BASE_POLICY)).append("==\"").append(strPolicyName).append("\"");

      // The selects are copied into new StringLists because callers pass plain Lists.
      routes = (MapList) lsaObject.getRelatedObjects(context, DomainConstants.RELATIONSHIP_OBJECT_ROUTE, DomainConstants.TYPE_ROUTE, new StringList(new ArrayList<String>(objectSelects)), new StringList(new ArrayList<String>(relationshipSelects)), false, true, (short) 0, whereExpression, (String) relationshipWhere.toString(), 0);
  
      routesList = routes;
    } catch (Exception e) {
      throw new LSAException(e);
    }

    return routesList;
  }

  /**
   * Excludes routes in the route policy's Complete and Archive states, both resolved from symbols.
   * The object's current state is reverse-looked-up to its symbolic name and passed to
   * getReviewRoutes. The first match is returned, or an empty map when there is none, never null.
   */
  @Override
  public Map<?, ?> getCurrentReviewRoute(Context context,	DomainObject lsaObject, List<String> objectSelects, List<String> relSelects) throws LSAException {
	  
	    try {
		  String ATTRIBUTE_ROUTE_BASE_PURPOSE = PropertyUtil.getSchemaProperty(context,
					"attribute_RouteBasePurpose");
		  String ROUTE_STATE_COMPLETE = PropertyUtil.getSchemaProperty(context,
					"policy", DomainConstants.POLICY_ROUTE, "state_Complete");	
		  String ROUTE_STATE_ARCHIVE = PropertyUtil.getSchemaProperty(context,
					"policy", DomainConstants.POLICY_ROUTE, "state_Archive");

		  String  whereExpression =""; 
		  Helper.ensureNotNull(lsaObject, "lsaObject");

		  StringBuilder whereBuilder = new StringBuilder(30);
		  whereBuilder.append(DomainObject.getAttributeSelect(ATTRIBUTE_ROUTE_BASE_PURPOSE)
				+ " == Approval");
		  whereBuilder.append(" && ").append(DomainConstants.SELECT_CURRENT)
				.append("!=").append(ROUTE_STATE_COMPLETE);
		  whereBuilder.append(" && ").append(DomainConstants.SELECT_CURRENT)
				.append("!=").append(ROUTE_STATE_ARCHIVE);
		  whereExpression = whereBuilder.toString();
		
		  List<?> routeList = null;
		  String strState  =  (String) lsaObject.getInfo(context,
				Helper.stringList(DomainConstants.SELECT_CURRENT, DomainConstants.SELECT_POLICY)).get(
				DomainConstants.SELECT_CURRENT);
		  String strPolicyName = lsaObject.getPolicy(context).getName();
		  String stateName = FrameworkUtil.reverseLookupStateName(context,
				strPolicyName, strState);		
		  Map<?, ?> result = new HashMap<Object, Object>();
          routeList = getReviewRoutes(context, lsaObject, objectSelects, relSelects, whereExpression, stateName);
          if(!(routeList == null || routeList.isEmpty())) {
    	     result = (Map<?, ?>) routeList.get(0);
          }
	    
	      return result;
		} catch (Exception e) {
			throw new LSAException(e);
		}
	}

	/**
	 * Expands the route over the route-node relationship one level. A non-empty node replaces the
	 * "*" type pattern, and null or empty selects default to id[connection]. They are passed after
	 * an empty bus-select list.
	 */
	@Override
	public List<Map<?, ?>> getRouteNodeInfo(Context context, DomainObject routeObject, String node, StringList objectSelects, String strTaskRelExpression)
			throws LSAException {
		List<Map<?, ?>> nodeInfo = null;
		String type =  "*";
	    String basicRel =  DomainConstants.RELATIONSHIP_ROUTE_NODE;
	    Helper.ensureNotNull(routeObject, "routeObject");
	    try {
		    if (objectSelects == null || objectSelects.isEmpty()) {
		        objectSelects = Helper.stringList(new String[] {
		                "id[connection]"});
		      }
		    if (node != null && !node.isEmpty()) {
		          type = node;
		    }
		    StringList busSelects = new StringList();
		    nodeInfo = QueryUtil.getRelatedObjects(context, routeObject, basicRel, type , busSelects, objectSelects, false, true,(short) 1, "", strTaskRelExpression);
		    
		}catch (Exception e) {
		    throw new LSAException(e);
		}
		return nodeInfo;
	}
	
	/**
	 * Matches status case-insensitively: Stopped resumes the route, Not Started restarts it, and
	 * any other status leaves the route untouched.
	 */
	@Override
	public void resumeRestartReviewRoute(Context context, Route routeObject) throws LSAException
	  {
		  Helper.ensureNotNull(routeObject, "routeObject");
		  try {
		    String status = routeObject.getInfo(context, DomainRelationship.getAttributeSelect(DomainConstants.ATTRIBUTE_ROUTE_STATUS));
		    if ("Stopped".equalsIgnoreCase(status)) 
		    {
		    	routeObject.resume(context);
		    } 
		    else if ("Not Started".equalsIgnoreCase(status))
		    {
		    	routeObject.reStart(context);
		    }
		  } catch (Exception e) {
		    throw new LSAException(e);
		  }
		  
	}
	
	/**
	 * The route's whole name is set to the given value. A null or empty value is rejected before
	 * the call.
	 */
	@Override
	public void setReviewRouteName(Context context, Route routeObject, String newNameSuffix) throws LSAException
	  {
		  Helper.ensureNotNull(routeObject, "routeObject");
		  Helper.ensureNotEmpty(newNameSuffix, "routeName");
		  
		  try {
			routeObject.setName(context, newNameSuffix);
		  } catch (Exception e) {
			throw new LSAException(e);
		  }
	}
	
	  /**
	   * Returns the route's connected objects with id[connection] as the only relationship select.
	   * createReviewRoute depends on that key to reach each connection.
	   */
	  @SuppressWarnings("unchecked")
	  @Override
	  public List<Map<?, ?>> getRelatedObjects(Context context, Route routeObject, StringList objectSelects)
	    throws LSAException
	  {
		    MapList routes = null;
		    List<Map<?, ?>> routesList = null;
		    
		    Helper.ensureNotNull(routeObject, "routeObject");
		    try {
			    routes = (MapList) routeObject.getConnectedObjects(context, objectSelects, new StringList("id[connection]"), false);
			    routesList = routes;
		   } catch (Exception e) {
			  throw new LSAException(e);
		   }
		    return routesList;
	  }
}
