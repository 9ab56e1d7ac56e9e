package com.lanvebex.enovia.actiontasks;

import com.calnera.apps.common.InboxTask;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PolicyUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;
import com.calnera.apps.framework.ui.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
* This class is allow to user manage action task and there respective route also.Its real object of Inbox Task.
*
*/
@SuppressWarnings("rawtypes")
public final class ActionTasks {

  /**
   * Attribute name for action task E.g. Title,Instruction.These attributes are static in natute but used as APIs. 
  */
  public enum ActionTasksAttributeName {
    /**
     * Scheduled Completion Date is the date on which Action Task required to complete. 
    */
    ATTRIBUTE_SCHEDULED_COMPLETION_DATE,
    /**
     * Instruction String contains the messege or guide lines to Assignees for performing Action Task .
     */
     ATTRIBUTE_INSTRUCTIONS,
     /**
     * Title will display in inbox and to-do table for not overlapping two different ActionTask  .
     */
     ATTRIBUTE_TITLE,
     /**
     * Value of this attribute is set TRUE indicates Assignee can delegate this action task to other user .
     */
     ATTRIBUTE_ALLOW_DELEGATION

  }
  private static ActionTasks CURRENTINSTANCE;

  /**
   * @return current instance of Action Tasks 
   */
  public static ActionTasks getInstance() {
    // The whole check-and-create step is locked, so concurrent first calls still build only one
    // instance. The read after the block is outside the lock.
    synchronized (ActionTasks.class) {
      if (CURRENTINSTANCE == null) {
        CURRENTINSTANCE = new ActionTasks();
      }
    }
    return CURRENTINSTANCE;
  }

  /*
   * private constructor,So user not able to create new object directly
   * and objects are not misuse
   */
  private ActionTasks() {

  }

  /***
   * This method is use to create review Route (If it does't exist) connected to Date Object and
   * using Route API it will set its basePurpose to Review. The route completion action is taken from
   * the settings when a blocking state is configured, otherwise it is set to notify the Route owner.
   * Every assignee gets a Comment task. A newly created route is promoted, on an existing
   * review route the tasks on the current level are started.
   * When a blocking state is configured, the newly added tasks are set as blocking.
   * @param context the eMatrix <code>Context</code> object for session connected to back-end.
   * @param domObj the <code>DomainObject</code> object of Dataobject on which task is created.
   * @param taskAttributes MapofTaskAttributes is set which contains all the Attribute of action task
   * like Schedule Completion date .
   * @param assigneeList the Person objects the tasks are assigned to.
   * @throws ActionTasksException if the operation fails
   * @return the id of the review Route the tasks were added to
   */
  @SuppressWarnings("unchecked")
public String addActionTask(
      final Context context,
      final DomainObject domObj,
      final Map<ActionTasksAttributeName, String> taskAttributes,
      final List<DomainObject> assigneeList) throws ActionTasksException{
    final String ENOVIA_STR_DISABLEACTIVTYJPO ="9";
    final String COMMAND_GET_ENV_GLOBAL = "get env global $1";
    final String COMMAND_SET_ENV_GLOBAL = "set env global $1 $2";
    final String STR_NULL_OBJECT_NAME = "domObj";
    final String STR_NULL_OBJECT_NAME1 = "assigneeList";
    final String STR_NO = "No";
    Helper.ensureNotNull(domObj, STR_NULL_OBJECT_NAME);
    Helper.ensureNotNull(assigneeList, STR_NULL_OBJECT_NAME1);
    Helper.ensureNotEmpty(assigneeList, STR_NULL_OBJECT_NAME1);
    String strCompletionAction =  PropertyUtil.getSchemaProperty(context,"attribute_RouteCompletionAction");
    String strRouteBasePurpose =  PropertyUtil.getSchemaProperty(context,"attribute_RouteBasePurpose");
    String strInstruction = DomainObject.ATTRIBUTE_ROUTE_INSTRUCTIONS;
    String strScheduledDate = DomainObject.ATTRIBUTE_SCHEDULED_COMPLETION_DATE;
    String strTitle = DomainObject.ATTRIBUTE_TITLE;
    String strRouteAction = DomainObject.ATTRIBUTE_ROUTE_ACTION;
    String strRouteSeq = DomainObject.ATTRIBUTE_ROUTE_SEQUENCE;
    String strReviewTask = DomainObject.ATTRIBUTE_REVIEW_TASK;
    String strAllowDel =  DomainObject.ATTRIBUTE_ALLOW_DELEGATION;
    boolean xmlObj = false;
    String strObjectId = "";
    try{
      ContextUtil.startTransaction(context, true);
      try{
        //turn off the form mql Trigger
        strObjectId = MqlUtil.mqlCommand(context, COMMAND_GET_ENV_GLOBAL, new String[] {ENOVIA_STR_DISABLEACTIVTYJPO});
        // Clears global env variable "9" for the rest of this session. The previous value, read
        // just before, is kept in strObjectId so the failure path can put it back; the success
        // path leaves it cleared.
        MqlUtil.mqlCommand(context, COMMAND_SET_ENV_GLOBAL, new String[] {ENOVIA_STR_DISABLEACTIVTYJPO, STR_NO});
        Map mapRouteObjectIdandMode = null;
        String strReviewRouteAlsecActionTask = "Review Route";
        // Returns null when no open review route is connected. That null is what switches the
        // method between creating a route and reusing the found one.
        Map mapExistingRouteIdandRelationId = checkExistingRoute(context,domObj);
        DomainObject domRouteObj = null;
        Map mapTemp = new HashMap();
        Map mapParentId = domObj.getInfo(context, Helper.stringList("id","policy","current"));

          // Looks up the configured blocking state for this type and policy. A blank result turns
          // off every blocking step below.
          String strBlockState = PropertyUtil.getSchemaProperty(context, "policy",
              (String)mapParentId.get(DomainObject.SELECT_POLICY), getBlockingStateName(context, domObj));

          // Reads the configured completion action. It is used only on a new route, and only when
          // a blocking state is configured as well.
          String strCompletionActionvalue =  getCompletionActionValue(context, domObj);

          // Creation branch: sets mapRouteObjectIdandMode and xmlObj. The else branch sets only
          // domRouteObj. Later steps key off both values, so they must stay in step.
          if(null == mapExistingRouteIdandRelationId){
            String strReviewMode = "Notify Route Owner";
            //ensure create if not existing  new Review Route
            String strParentObjectId = (String)mapParentId.get(DomainObject.SELECT_ID);
            String strVaultName = "";
            Boolean boolRelatedToObject = true;
            String strRouteBasePurposeAndReviewMode ="routeBasePurpose";
            mapTemp.put(strRouteBasePurposeAndReviewMode,"Review");
            mapTemp.put(strCompletionAction,strReviewMode);
            Hashtable request=new Hashtable(mapTemp);
            mapRouteObjectIdandMode =  Route.createRouteWithScope(context,strParentObjectId,strVaultName,strReviewRouteAlsecActionTask,boolRelatedToObject,request);
            // Marks that the route was created in this call. Such a route is promoted, while a
            // reused route only starts its tasks on the current level.
            xmlObj = true;
          } else {
            //getting actual Route object
            String strRouteObjectId = (String) mapExistingRouteIdandRelationId.get(DomainObject.SELECT_ID);
            domRouteObj = DomainObject.newInstance(context,strRouteObjectId);

          }
          // Builds one member map per assignee. Each gets a Comment task on sequence 1, so all new
          // tasks sit on the same first level.
          List maplistMembers = new ArrayList();
          for(final DomainObject assignee : assigneeList){
            Map m = new HashMap(10);
            Map assigneeInfo = assignee.getInfo(context, Helper.stringList(DomainObject.SELECT_ID,DomainObject.SELECT_NAME));
            String strassigneeId = (String)assigneeInfo.get(DomainObject.SELECT_ID);
            String strassigneeName = (String)assigneeInfo.get(DomainObject.SELECT_NAME);
            m.put("PersonId", strassigneeId);
            m.put("PersonName", strassigneeName);
            m.put(strInstruction, taskAttributes.get(ActionTasksAttributeName.ATTRIBUTE_INSTRUCTIONS));
            // The scheduled date is left out when blank, so the task keeps no date.
            // getActionTaskDueDateStatus then reports 3 for it.
            if(!Helper.isNullOrEmpty(taskAttributes.get(ActionTasksAttributeName.ATTRIBUTE_SCHEDULED_COMPLETION_DATE))) {
              m.put(strScheduledDate, taskAttributes.get(ActionTasksAttributeName.ATTRIBUTE_SCHEDULED_COMPLETION_DATE));
            }
            m.put(strTitle,taskAttributes.get(ActionTasksAttributeName.ATTRIBUTE_TITLE));

            m.put(strRouteAction,"Comment");
            m.put(strRouteSeq,"1");
            m.put(strReviewTask,STR_NO);
            //added to set the Allow delegation
            if(!Helper.isNullOrEmpty(taskAttributes.get(ActionTasksAttributeName.ATTRIBUTE_ALLOW_DELEGATION))) {
            m.put(strAllowDel,taskAttributes.get(ActionTasksAttributeName.ATTRIBUTE_ALLOW_DELEGATION).equalsIgnoreCase("true")?"Yes":"No");
            }
            maplistMembers.add(m);
          }

          //Route Object
          Object objRoute = null;
          Route objRouteBean;
          Route objRouteBean2;
          if(null == mapRouteObjectIdandMode){
            objRouteBean2 = new Route(domRouteObj);
          }else{
            objRouteBean = new Route((String)mapRouteObjectIdandMode.get("routeId"));
            objRouteBean2 = objRouteBean;
          }
          // Only a route created here gets its base purpose and completion action rewritten. A
          // reused route keeps its own attributes.
          if(xmlObj){
            Map requestMap = new HashMap();
            if(UIUtil.isNotNullAndNotEmpty(strBlockState) && UIUtil.isNotNullAndNotEmpty(strCompletionActionvalue)){
              requestMap.put(strRouteBasePurpose,"Review");
              requestMap.put(strCompletionAction,strCompletionActionvalue);

              objRouteBean2.setAttributeValues(context, requestMap);
            }else {
              requestMap.put(strRouteBasePurpose,"Review");
              requestMap.put(strCompletionAction,"Notify Route Owner");
              objRouteBean2.setAttributeValues(context, requestMap);
            }
          }
          objRouteBean2.addRouteMembers(context,new MapList(maplistMembers),new HashMap());
          // Snapshot of the task rows before promote or start. Tasks are created by those steps,
          // so this must be taken before them for the difference below to show only the new tasks.
          List mlTaskSetCurrent = getAllActionTask(context, domObj,
              Helper.stringList(DomainObject.SELECT_ID),
              Helper.stringList("id[connection]"),
              null);

          if(xmlObj){
            objRouteBean2.promote(context);
            if(UIUtil.isNotNullAndNotEmpty(strBlockState)) {
              List mlTaskSetPost = getAllActionTask(context, domObj,
                    Helper.stringList(DomainObject.SELECT_ID),Helper.stringList("id[connection]"),null);
              // get new elements after adding task
                mlTaskSetPost.removeAll(mlTaskSetCurrent);
                List slObjectIds = new StringList();
                for (int i =0;i < mlTaskSetPost.size();i++) {
                  Map objectTaskId = (Map) mlTaskSetPost.get(i);
                  String strTaskObjectId = (String) objectTaskId.get(DomainObject.SELECT_ID);
                  slObjectIds.add(strTaskObjectId);
                }
              // Runs its own nested transaction per task. A thrown error here reaches the outer
              // catch and aborts the whole addition.
              setBlockingActionTask(context,slObjectIds);
            }

          }else {
            // An existing route is already running, so only tasks on its current level are started
            // instead of promoting the route.
            objRouteBean2.startTasksOnCurrentLevel(context);
             if(UIUtil.isNotNullAndNotEmpty(strBlockState)) {
               List mlTaskSetPost = getAllActionTask(context, domObj,
                     Helper.stringList(DomainObject.SELECT_ID),Helper.stringList("id[connection]"),null);

                 mlTaskSetPost.removeAll(mlTaskSetCurrent);
                 List slObjectIds = new StringList();
                 for (int i =0;i < mlTaskSetPost.size();i++) {
                   Map objectTaskId = (Map) mlTaskSetPost.get(i);
                   String strTaskObjectId = (String) objectTaskId.get(DomainObject.SELECT_ID);
                   slObjectIds.add(strTaskObjectId);
                 }
               setBlockingActionTask(context,slObjectIds);
             }
          }

        ContextUtil.commitTransaction(context);
        // Returns the route id after commit, for both new and reused routes.
        return objRouteBean2.getId(context);
      }
      catch(Exception ex){
        // Restores the env variable to the value read at the start, since the abort does not undo
        // a global env setting. strObjectId holds that saved value, not an object id.
        MqlUtil.mqlCommand(context, COMMAND_SET_ENV_GLOBAL, new String[] {ENOVIA_STR_DISABLEACTIVTYJPO, strObjectId});
        ContextUtil.abortTransaction(context);
        throw new ActionTasksException(ex);
      }


    }catch (Exception ex) {
      throw new ActionTasksException(ex);
    }
  }
  /*
   * This method is use to check if the System already has review Route and returned it
   **/
  private Map< String, String> checkExistingRoute(final Context context, final DomainObject domObj) throws  ActionTasksException {
    Map< String, String> mpExistingRoutIdandRelationId = null;
    String strRouteBasePurpose =  PropertyUtil.getSchemaProperty(context,"attribute_RouteBasePurpose");
    String strActionTaskInterace = PropertyUtil.getSchemaProperty(context,"interface_ACTActionTaskInterface");
    try{
      StringBuffer stWhere = new StringBuffer();
      // Matches routes that carry the action task interface or have base purpose Review, excluding
      // completed ones. The parentheses keep the OR from swallowing the state test.
      stWhere.append("( interface ").append("==\""+strActionTaskInterace+"\" || ");
      stWhere.append(DomainObject.getAttributeSelect(strRouteBasePurpose) +" == Review" ).append(" ) && current!=Complete");
      List listConnectedRouteObject = QueryUtil.getRelatedObjects(context,
          domObj,
          DomainObject.RELATIONSHIP_OBJECT_ROUTE,
          DomainObject.TYPE_ROUTE,
          Helper.stringList(DomainObject.SELECT_ID,
              DomainObject.SELECT_CURRENT,
              DomainObject.SELECT_POLICY),
          Helper.stringList("id[connection]"),
          false,
          true,
          (short)0,
          stWhere.toString(),
          new String());

      // When several routes match, only the first returned is used. The result is cut down to just
      // id and connection id.
      if(listConnectedRouteObject.size()>0 ){
        mpExistingRoutIdandRelationId = (Map)listConnectedRouteObject.get(0);
        Map tempmap = new HashMap();
        tempmap.put(DomainObject.SELECT_ID, (String) mpExistingRoutIdandRelationId.get(DomainObject.SELECT_ID));
        tempmap.put("id[connection]", (String) mpExistingRoutIdandRelationId.get("id[connection]"));
        mpExistingRoutIdandRelationId = tempmap;
      }

    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
    return mpExistingRoutIdandRelationId;
  }

  /*
   * This method is use to read the blocking state name for data object from setting
   * @param context
   * @param domObj objects on which task is created.
   * @return Blocking state name for the object.
   */
  private String getBlockingStateName(final Context context ,final DomainObject domObj) throws ActionTasksException{
    try{
      return getStateName(context,"ENOActionTasks.Routes.BlockingState",domObj);
    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
  }

  /*
   * This method is use to read the route completion action for data object from setting
   * @param context
   * @param domObj objects on which task is created.
   * @return Route completion action for the object.
   */
  private String getCompletionActionValue(final Context context ,final DomainObject domObj) throws ActionTasksException{
    try{
      return getCompletionAction(context,"ENOActionTasks.Routes.CompletionAction",domObj);
    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
  }
  /***
   * This method is IS USE to search Action Task connected to Data Object.with respect to set of Selectables and connection selectables,
   * it executes expand connection query to Review Route.
   * If there is more than one review route it find task off all review route.
   * 
   * @param context the eMatrix <code>Context</code> object
   * @param domObj the <code>DomainObject</code> object of Dataobject on which task is created.
   * @param selectList list of select expressions
   * @param connectionSelectList list of connection select expressions
   * @param strExpandFilterRel  where clause applied to filter the route tasks
   *
   * @throws ActionTasksException if the operation fails
   * @return MapList  that contains select values of every result along with its relationship select list values.
   **/
  @SuppressWarnings("unchecked")
public List<Map<?,?>> getAllActionTask(final Context context,
      final DomainObject domObj,
      StringList selectList,
      StringList connectionSelectList,
      final String strExpandFilterRel) throws ActionTasksException {
    Helper.ensureNotNull(domObj, "domObj");
    String strRouteBasePurpose =  PropertyUtil.getSchemaProperty(context,"attribute_RouteBasePurpose");
    String strActionTaskInterace = PropertyUtil.getSchemaProperty(context,"interface_ACTActionTaskInterface");
    try{
      //checked for default values of selectable
      if (selectList == null || selectList.isEmpty()) {
        selectList = new StringList(4);
        selectList.add(DomainConstants.SELECT_ID);
        selectList.add(DomainConstants.SELECT_TYPE);
        selectList.add(DomainConstants.SELECT_REVISION);
        selectList.add(DomainConstants.SELECT_NAME);
      }
      //checked for default values of relationshipselectable
      if (connectionSelectList == null || connectionSelectList.isEmpty()) {
        connectionSelectList = new StringList(1);
        String strConnectionID = "id[connection]";
        connectionSelectList.add(strConnectionID);
      }
      StringBuffer stWhere = new StringBuffer();
      stWhere.append("( interface ").append("==\""+strActionTaskInterace+"\" || ");
      // Unlike checkExistingRoute, completed routes are not excluded, so tasks from finished
      // routes are included too.
      stWhere.append(DomainObject.getAttributeSelect(strRouteBasePurpose) +" == Review").append(" )");
      List listConnectedRouteObject = QueryUtil.getRelatedObjects(context,
          domObj,
          DomainObject.RELATIONSHIP_OBJECT_ROUTE,
          DomainObject.TYPE_ROUTE,
          Helper.stringList(DomainObject.SELECT_ID),
          Helper.stringList("id[connection]"),
          false,
          true,
          (short)0,
          stWhere.toString(),
          new String());
      List listConnectedActionObject = new  ArrayList();
    // No matching route gives an empty list, never null.
    if(listConnectedRouteObject.size() > 0) {
        for(final Object mlConncetedRoute : listConnectedRouteObject) {
          //getting routeid to find the action object connected route
          Map mpID = (Map)mlConncetedRoute;
          String strRouteObjectId = (String)mpID.get(DomainObject.SELECT_ID);
          Route routeBean = new Route(strRouteObjectId);
          listConnectedActionObject.addAll(routeBean.getRouteTasks(context, selectList, connectionSelectList, strExpandFilterRel, true) );
        }

     }
     return (List<Map<?,?>>) listConnectedActionObject;
    }
    catch(Exception ex){
      throw new ActionTasksException(ex);
    }
  }

  /***
   * THIS IS USE to DELETE Action Tasks connected to public review route.
   * If no task is left on the route it also delete the route.
   * Completed tasks could not be deleted. Only objects of type Inbox Task are allowed to delete.
   * 
   * @param context the eMatrix <code>Context</code> object
   * @param asctionTaskIDs the <code>String<code> Object of Task object id on which task is created.
   * @throws ActionTasksException if the operation fails
   */
  public void deleteActionTask(final Context context , final List<String> asctionTaskIDs) throws ActionTasksException{
    Helper.ensureNotNull(asctionTaskIDs, "asctionTaskIDs");
    Helper.ensureNotEmpty(asctionTaskIDs, "asctionTaskIDs");
    try{
      ContextUtil.startTransaction(context, true);
      try{
        for(final String asctionTaskID : asctionTaskIDs){
          DomainObject domTaskObject = DomainObject.newInstance(context,asctionTaskID);
          // Rejects any id whose type is not kind of Inbox Task. This happens inside the
          // transaction, so earlier deletions in the same call are rolled back.
          if(!(Helper.getTypeKindOf(context,domTaskObject,"type_InboxTask").containsValue(true)))
          {
            throw new ActionTasksException("Invalid Type");
          }
          // Route node id and route id are read before the delete, because they cannot be read
          // from the object afterwards.
          Map infotaskmap = domTaskObject.getInfo(context, Helper.stringList(DomainObject.SELECT_CURRENT,
                                                  "from[Route Task].to.id",
          DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ROUTE_NODE_ID)));
          String strTaskObjState = (String)infotaskmap.get(DomainObject.SELECT_CURRENT);
          if(strTaskObjState.equalsIgnoreCase("complete")){
            throw new Exception(Helper.getI18NString(context,"ActionTasks.Delete.ActionTasks.Error"));
          }
          domTaskObject.deleteObject(context);
          // The route node id attribute holds the id of the route node relationship. Removing it
          // drops the assignee link to the route.
          DomainRelationship.newInstance(context,(String)infotaskmap.get(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ROUTE_NODE_ID))).remove(context);
          Route routeObj = new Route( (String)infotaskmap.get("from[Route Task].to.id"));
          int ObjSize = routeObj.getRouteTasks( context,
              Helper.stringList(DomainObject.SELECT_ID,
                                DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_INSTRUCTIONS),DomainObject.SELECT_NAME),
              Helper.stringList("id[connection]","name[connection]"),
              null,
              true).size();
          // A route left with no tasks is deleted in the same transaction.
          if(ObjSize<1){
            routeObj.deleteRoute(context);
          }

        }
        ContextUtil.commitTransaction(context);
      }catch(Exception ex){
        ContextUtil.abortTransaction(context);
        throw new ActionTasksException(ex);
      }

    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
  }

  /***
   * THIS IS USE to making Action Tasks connected to public review route blocking.
   * Task become Mandatory and the Route Base State of the Object Route connection is set to the
   * blocking state from the setting file, if the data object's state passes the check against that state.
   * Completed tasks could not be blocked. Only objects of type Inbox Task are allowed to set Block.
   * 
   * @param context the eMatrix <code>Context</code> object
   * @param asctionTaskIDs the <code>String<code> Object of Task object id on which task is created.
   * @throws ActionTasksException if the operation fails
   */
  @SuppressWarnings({ "unused", "unchecked" })
public void setBlockingActionTask(final Context context , final List<String> asctionTaskIDs) throws ActionTasksException{
    Helper.ensureNotNull(asctionTaskIDs, "asctionTaskIDs");
    Helper.ensureNotEmpty(asctionTaskIDs, "asctionTaskIDs");
    try{
      for(final String asctionTaskID: asctionTaskIDs){
        DomainObject domTaskObject = DomainObject.newInstance(context,asctionTaskID);
        if(!(Helper.getTypeKindOf(context,domTaskObject,"type_InboxTask").containsValue(true)))
        {
          throw new ActionTasksException("Invalid Type");
        }
        // Each task gets its own transaction, so tasks processed before a failure stay committed.
        // A type error is thrown before the transaction opens.
        ContextUtil.startTransaction(context, true);
        try{
          // Set before the completion check. A complete task makes the abort undo this change.
          domTaskObject.setAttributeValue(context,DomainConstants.ATTRIBUTE_TASK_REQUIREMENT,"Mandatory");
          Map infoTaskObject = domTaskObject.getInfo(context,
              Helper.stringList(DomainObject.SELECT_CURRENT,
                                "from[Route Task].to.id",
                                "from[Route Task].to.to[Object Route].id",
                                "from[Route Task].to.to[Object Route].attribute[Route Base State]",
                                "from[Route Task].to.to[Object Route].from.id"));
          String strTaskObjState = (String)infoTaskObject.get(DomainObject.SELECT_CURRENT);
          if(strTaskObjState.equalsIgnoreCase("complete")){
            throw new Exception(Helper.getI18NString(context,"ActionTasks.Block.ActionTasks.Error"));
          }

          String strRelationshipIDforObjectRoute = (String)infoTaskObject.get("from[Route Task].to.to[Object Route].id");
          DomainRelationship domRelRouteObject = new DomainRelationship(strRelationshipIDforObjectRoute);

          DomainObject digbJobObject = DomainObject.newInstance(context,(String)infoTaskObject.get("from[Route Task].to.to[Object Route].from.id"));
          // The blocking state comes from the settings of the data object connected to the route,
          // not from the task.
          String strBlookingState = getBlockingStateName(context,digbJobObject);
          String strStateName = FrameworkUtil.lookupStateName(
              context,
              digbJobObject.getPolicy(context).toString(),
              strBlookingState);
          // The Route Base State is set only when the data object passes this check against the
          // blocking state (mode 3). Otherwise the task is rolled back with a localized message
          // naming the state.
          if(PolicyUtil.checkState(context, digbJobObject.getObjectId(context), strStateName, 3)){

            domRelRouteObject.setAttributeValue(context, DomainConstants.ATTRIBUTE_ROUTE_BASE_STATE, strBlookingState);
          } else {
            throw new ActionTasksException(Helper.getI18NString(context,"ActionTasks.Block.State1.ActionTasks.Error") + " " +strStateName+ " " + Helper.getI18NString(context,"ActionTasks.Block.State2.ActionTasks.Error"));
          }


          ContextUtil.commitTransaction(context);
        }catch(Exception ex){
          ContextUtil.abortTransaction(context);
          throw new ActionTasksException(ex);
        }

      }
    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }

  }

  /***
   * THIS IS USE to unblock Action Tasks connected to public review route.
   * Task become Optional. If no Mandatory task is left on the route, the Route Base State
   * of the Object Route connection is set to Ad Hoc.
   * Completed tasks could not be unblocked. Only objects of type Inbox Task are allowed to unblock.
   * 
   * @param context the eMatrix <code>Context</code> object
   * @param asctionTaskIDs the <code>String<code> Object of Task object id on which task is created.
   * @throws ActionTasksException if the operation fails
   */
  @SuppressWarnings({ "unused", "unchecked" })
public void setUnBlockingActionTask(final Context context , final List<String> asctionTaskIDs) throws ActionTasksException{
    Helper.ensureNotNull(asctionTaskIDs, "asctionTaskIDs");
    Helper.ensureNotEmpty(asctionTaskIDs, "asctionTaskIDs");
    try{
      for(final String asctionTaskID : asctionTaskIDs){
        DomainObject domTaskObject = DomainObject.newInstance(context,asctionTaskID);
        if(!(Helper.getTypeKindOf(context,domTaskObject,"type_InboxTask").containsValue(true)))
        {
          throw new ActionTasksException("Invalid Type");
        }
        ContextUtil.startTransaction(context, true);
        try{
          // Set first so that the mandatory count below already leaves out this task.
          domTaskObject.setAttributeValue(context,DomainConstants.ATTRIBUTE_TASK_REQUIREMENT,"Optional");
          Map infoTaskObject = domTaskObject.getInfo(context,
              Helper.stringList(DomainConstants.SELECT_CURRENT,
              DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TASK_REQUIREMENT),
                                "from[Route Task].to.id",
                                "from[Route Task].to.to[Object Route].id",
                                "from[Route Task].to.to[Object Route].attribute[Route Base State]",
                                "from[Route Task].to.to[Object Route].from.id"));
          String strTaskObjState = (String)infoTaskObject.get(DomainConstants.SELECT_CURRENT);
          if(strTaskObjState.equalsIgnoreCase("complete")){
            throw new Exception(Helper.getI18NString(context,"ActionTasks.UnBlock.ActionTasks.Error"));
          }

          String strRelationshipIDforObjectRoute = (String)infoTaskObject.get("from[Route Task].to.to[Object Route].id");
          DomainRelationship domRelRouteObject = new DomainRelationship(strRelationshipIDforObjectRoute);

          Route strRouteId = new Route((String)infoTaskObject.get("from[Route Task].to.id"));
          // True when no task on the route is still Mandatory. Only then does the route go back to
          // Ad Hoc.
          boolean b  = strRouteId.getRouteTasks( context,
              Helper.stringList(DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TASK_REQUIREMENT)),
              null,
              DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_TASK_REQUIREMENT)+"==Mandatory",
              true).size()<1;

          if(b){
            domRelRouteObject.setAttributeValue(context, DomainConstants.ATTRIBUTE_ROUTE_BASE_STATE, "Ad Hoc");
          }

          ContextUtil.commitTransaction(context);
        }catch(Exception ex){
          ContextUtil.abortTransaction(context);
          throw new Exception(ex);
        }


      }

    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
  }
  /***
   * THIS IS USE to provide uses the flaging status assign to task on the basis of scheduled Date.
   * 
   * @param context the eMatrix <code>Context</code> object
   * @param domObj the <code>DomainObject<code> Object of Task object id on which task is created.
   * @throws ActionTasksException if the operation fails
   * @return 0 if the task is complete, 4 if it is complete and rejected, 1 if the scheduled date
   * is not reached yet, 2 if it is reached or passed, 3 if no scheduled date is set
   */
  
  public int getActionTaskDueDateStatus(final Context context , final DomainObject domObj) throws ActionTasksException{
    final String strScheduledate = DomainObject.ATTRIBUTE_SCHEDULED_COMPLETION_DATE;
    
    final SimpleDateFormat format = new SimpleDateFormat(eMatrixDateFormat.getEMatrixDateFormat(), Locale.US);
    Helper.ensureNotNull(domObj, "actionTaskdOmObj");
    try{
      if(Helper.getTypeKindOf(context,domObj,"type_InboxTask").containsValue(true)){
        Map infoObject = domObj.getInfo(context,Helper.stringList(DomainObject.getAttributeSelect(strScheduledate),DomainObject.SELECT_CURRENT, DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_APPROVAL_STATUS)));
        Date dteFormateCurrentDate = new Date();
        String strTaskState = (String)infoObject.get(DomainObject.SELECT_CURRENT);
        if(strTaskState.equalsIgnoreCase("complete")){
          // A complete task with Reject approval status gives 4. Any other complete task gives 0,
          // before the date is looked at.
          if(((String)infoObject.get(DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_APPROVAL_STATUS))).equalsIgnoreCase("Reject")){
            return 4;
          }
          return 0;
        }

        String strScheduledDate = (String)infoObject.get(DomainObject.getAttributeSelect(strScheduledate));
        // Both tests are the same, so an empty date gives 3. A null attribute value would throw,
        // and that is wrapped as an ActionTasksException.
        if(( strScheduledDate.length() > 0 ) && (strScheduledDate.length() > 0)){
          Date dteFormateScheduledate =  (Date)format.parse(strScheduledDate);
          // Compares against the current moment. A date equal to now or earlier gives 2.
          if(dteFormateCurrentDate.before(dteFormateScheduledate)) {
            return 1;
          }else {
          return 2;
          }
        }else{
          return 3;
        }

      }else{
        throw new ActionTasksException("Invalid Type");
      }
    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
  }
  /***
   * THIS IS USE to tells Blocking on Action Tasks i.e 
   * checks the current state of the data object against the blocking state from the setting file.
   * 
   * @param context the eMatrix <code>Context</code> object
   * @param domObj the <code>DomainObject<code> Object of Task object id on which task is created.
   * @throws ActionTasksException if the operation fails
   * @return it  return boolean true if task can access
   */
  public boolean checkActionAccess(final Context context ,final DomainObject domObj) throws ActionTasksException{
    Helper.ensureNotNull(domObj, "actionTaskdOmObj");
    try{

      String strBlookingState = getBlockingStateName(context,domObj);
      String strStateName = FrameworkUtil.lookupStateName(
          context,
          domObj.getPolicy(context).toString(),
          strBlookingState);
      // Mode 3 check of the data object's state against the blocking state. If no setting exists
      // for this type and policy, the lookup gets a null state name.
      if(PolicyUtil.checkState(context, domObj.getObjectId(context), strStateName, 3)){
        return true;
      }else {
        return false;
      }
    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
  }
  /*
   * This method is use to Stoping the Creation of Action task on Data Object at some policy State
   * @param context
   * @param domObj objects on which task is created.
   * @return Stop creation state name for the object.
   */
  private String getStopingStateName(final Context context ,final DomainObject domObj) throws ActionTasksException{
    try{
      return getStateName(context,"ENOActionTasks.Routes.StopCreation",domObj);
    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
  }

  /**
   * Parses a setting written as type|policy@state, with entries separated by commas, and matches
   * type and policy aliases with case ignored. It returns the part after @ for the first match, or
   * null. An entry without "|" or "@" fails on get(1) and is wrapped in an ActionTasksException.
   */
  private String getStateName(final Context context ,final String strSettings,final DomainObject domObj) throws ActionTasksException{
    final String STR_STR_AT = "@";
    final String STR_STR_COMMA = ",";
    final String STR_STRING_LINE = "|";
    try{
      Map mpsetting = domObj.getInfo(
          context,
          Helper.stringList(DomainObject.SELECT_ID,
              DomainObject.SELECT_TYPE,
              DomainObject.SELECT_POLICY));

      String strObjectType = (String)mpsetting.get(DomainObject.SELECT_TYPE);
      String strObjectPolicy = (String)mpsetting.get(DomainObject.SELECT_POLICY);
      String strAliasType = FrameworkUtil.getAliasForAdmin(context, "Type", strObjectType, true);
      String strAliasPolicy = FrameworkUtil.getAliasForAdmin(context, "Policy", strObjectPolicy, true);
      // setting entries: type|policy@state, separated by commas
      List mlBlockingstateName = FrameworkUtil.split((String)Helper.getProperty(context,strSettings).trim(),STR_STR_COMMA);

      Iterator<String> mlBlockstateNames = mlBlockingstateName.iterator();
      while(mlBlockstateNames.hasNext()){
        String strPattern = mlBlockstateNames.next();
      List mlPattern = FrameworkUtil.split(strPattern, STR_STRING_LINE);
      String strMPSet = strAliasType;

      if(((String)mlPattern.get(0)).toString().equalsIgnoreCase(strMPSet)){
        List mlAlisStateName = FrameworkUtil.split(((String)mlPattern.get(1)),STR_STR_AT);
        String strMPtype = strAliasPolicy;
        if(((String)mlAlisStateName.get(0)).toString().equalsIgnoreCase(strMPtype)){
            return (String)mlAlisStateName.get(1);
          }
        }

      }
    return null;
    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
  }

  /**
   * Same parsing as getStateName, but reading the completion action setting.
   */
  private String getCompletionAction(final Context context ,final String strSettings,final DomainObject domObj) throws ActionTasksException{
    final String STR_STR_AT = "@";
    final String STR_STR_COMMA = ",";
    final String STR_STRING_LINE = "|";
    try{
      Map mpsetting = domObj.getInfo(
          context,
          Helper.stringList(DomainObject.SELECT_ID,
              DomainObject.SELECT_TYPE,
              DomainObject.SELECT_POLICY));

      String strObjectType = (String)mpsetting.get(DomainObject.SELECT_TYPE);
      String strObjectPolicy = (String)mpsetting.get(DomainObject.SELECT_POLICY);
      String strAliasType = FrameworkUtil.getAliasForAdmin(context, "Type", strObjectType, true);
      String strAliasPolicy = FrameworkUtil.getAliasForAdmin(context, "Policy", strObjectPolicy, true);
      // setting entries: type|policy@value, separated by commas
      List mlBlockingstateName = FrameworkUtil.split((String)Helper.getProperty(context,strSettings).trim(),STR_STR_COMMA);

      Iterator<String> mlBlockstateNames = mlBlockingstateName.iterator();
      while(mlBlockstateNames.hasNext()){
        String strPattern = mlBlockstateNames.next();
      List mlPattern = FrameworkUtil.split(strPattern, STR_STRING_LINE);
      String strMPSet = strAliasType;

      if(((String)mlPattern.get(0)).toString().equalsIgnoreCase(strMPSet)){
        List mlAlisStateName = FrameworkUtil.split(((String)mlPattern.get(1)),STR_STR_AT);
        String strMPtype = strAliasPolicy;
        if(((String)mlAlisStateName.get(0)).toString().equalsIgnoreCase(strMPtype)){
            return (String)mlAlisStateName.get(1);
          }
        }

      }
    return null;
    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
  }

  /***
   * THIS IS USE to tells Creation on Action Tasks i.e 
   * a task can be added if action access is given and the data object's state
   * passes the check against the stop creation state from the setting file.
   * @param context the eMatrix <code>Context</code> object
   * @param domObj the DomainObject which is on task has to created.
   * @throws ActionTasksException if the operation fails
   * @return it  return boolean true if task can create
   */
  public boolean checkCreateAccess(final Context context ,final DomainObject domObj) throws ActionTasksException{
    Helper.ensureNotNull(domObj, "actionTaskdOmObj");
    try{
      boolean canCreate = false;
      // Create access needs action access first. The stop creation state is then checked with mode
      // 0.
      if(checkActionAccess(context,domObj)){
        String strStopState = getStopingStateName(context,domObj);
        String strStateName = FrameworkUtil.lookupStateName(
            context,
            domObj.getPolicy(context).toString(),
            strStopState);
         canCreate = PolicyUtil.checkState(context, domObj.getObjectId(context), strStateName, 0) ;
      }
      return canCreate;

    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
  }

  /***
   * THIS IS USE to tells Mandatory Action Tasks connected to review route.
   * @param context the eMatrix <code>Context</code> object
   * @param domObj the  domainObject
   * @throws ActionTasksException if the operation fails
   * @return  boolean true if task is Mandatory
   */
  public boolean isActionTaskMandatory(final Context context , final DomainObject domObj) throws ActionTasksException{
    Helper.ensureNotNull(domObj, "actionTaskdOmObj");
    try{
      if(Helper.getTypeKindOf(context,domObj,"type_InboxTask").containsValue(true)){
        String str =domObj.getAttributeValue(context,DomainConstants.ATTRIBUTE_TASK_REQUIREMENT);
        if(!str.equalsIgnoreCase("mandatory")){
          return false;
        }

      }else{
        throw new ActionTasksException("Invalid Type");
      }
    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }
    // Reached only when the task's requirement equals mandatory, case ignored.
    return true;
  }

  /**
   * THIS IS USE to change the Assignee on Action Task.
   * The task is delegated to the new person; delegation is allowed temporarily if needed.
   * Completed tasks could not be reassigned.
   * 
   * @param context the eMatrix <code>Context</code> object
   * @param actionTaskdOmObj the  <code>DomainObject</code> object of the Action Task.
   * @param newPersonObj the  <code>DomainObject</code> object of Person who going to pick the
   * Action Task after changes done in system.
   * @throws ActionTasksException if the operation fails
   */

  public void updateAssignee(final Context context ,final DomainObject actionTaskdOmObj,final DomainObject newPersonObj) throws ActionTasksException{
    final String STR_NULL_OBJECT_NAME = "actionTaskdOmObj";
    final String STR_NULL_OBJECT_NAME1 = "newPersonObj";
    Helper.ensureNotNull(actionTaskdOmObj, STR_NULL_OBJECT_NAME);
    Helper.ensureNotNull(newPersonObj, STR_NULL_OBJECT_NAME1);

    try{
      ContextUtil.startTransaction(context,true);
      try{
        if(Helper.getTypeKindOf(context,actionTaskdOmObj,"type_InboxTask").containsValue(true)){
          if(Helper.getTypeKindOf(context,newPersonObj,"type_Person").containsValue(true)){
            Map infoTaskObject = actionTaskdOmObj.getInfo(context,
                Helper.stringList(DomainObject.SELECT_CURRENT,
                                  "from[Route Task].to.id"));
            String strTaskObjState = (String)infoTaskObject.get(DomainObject.SELECT_CURRENT);
            if(strTaskObjState.equalsIgnoreCase("complete")){
              throw new Exception(Helper.getI18NString(context,"ActionTasks.UpdateAssignee.ActionTasks.Error"));
            }
            InboxTask inboxBean = new InboxTask(actionTaskdOmObj.getObjectId(context));
            String strTaskAssignee = inboxBean.getTaskAssignee(context);
            String strNewPersonName = newPersonObj.getName(context);
            String strDelegation = inboxBean.getInfo(context,DomainObject.getAttributeSelect(DomainConstants.ATTRIBUTE_ALLOW_DELEGATION));
            boolean delegationFlag= false;
            // Delegation is switched on for the duration of the handover when it is not "True". It
            // is set back to FALSE afterwards, so a value that was empty ends up as FALSE.
            if(!("True".equalsIgnoreCase(strDelegation))){
              delegationFlag= true;
              inboxBean.setAttributeValue(context, DomainConstants.ATTRIBUTE_ALLOW_DELEGATION, "TRUE");
            }
            // Delegation is skipped when the new person's name matches the current assignee, case
            // ignored.
            if(!strTaskAssignee.equalsIgnoreCase(strNewPersonName)){
              inboxBean.delegateTask(context,newPersonObj.getObjectId());
            }
            if(delegationFlag){
              inboxBean.setAttributeValue(context, DomainConstants.ATTRIBUTE_ALLOW_DELEGATION, "FALSE");
            }
            ContextUtil.commitTransaction(context);
          }else{
            throw new ActionTasksException("Invalid Type");
          }
        }else{
          throw new ActionTasksException("Invalid Type");
        }
      }catch(Exception ex){
        ContextUtil.abortTransaction(context);
        throw new Exception(ex);
      }

    }catch(Exception ex){
      throw new ActionTasksException(ex);
    }

  }

}
