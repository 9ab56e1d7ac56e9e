/*
 * Builds JSON views of routes and their tasks linked to a business object, and changes those tasks
 * on request. getInboxTaskJSON expands from one object over two relationship types for up to two
 * levels. It gathers route status fields and one entry per task into a single JSON string.
 * getInboxTasksToAcceptApproveOrReject goes on only while the change action sits in its policy's
 * approval state. It then finds tasks owned by the user or linked to the user's groups, reads them
 * in one batch and splits them into toBeAccepted and toBeAssessed by owner. acceptInboxTask and
 * updateTask act on one task by id, and the class keeps no mutable state beyond its constants and
 * logger.
 */
package com.lanvebex.enovia.changeaction.webservice.services;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ChangeActionJsonArray;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ChangeActionJsonObject;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsto.ToJsonUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.io.StringReader;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.Pattern;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds no instance fields; getInboxTaskJSON and formatDate need an instance while the other three
 * methods are static, so callers can invoke those without constructing the class.
 */
public class InboxTaskJSONUtilities {

    /**
     * Trace output from every method here is written under the ChangeAction class's logger name,
     * so it is enabled and filtered together with that class's logging.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    
    // String Constants
    private static final String STRING_INBOX_TASK = "inboxTasks";
    /**
     * Used both as the select expression and as the key under which each result map or select
     * result holds the physical id.
     */
    private static final String SELECT_PHYSICAL_ID = "physicalid";
    private static final String STRING_APPROVAL_STATUS = "approvalStatus";
    private static final String STRING_APPROVAL_STATUSNLS = "approvalStatusNLS";
    private static final String STRING_SCHEDULE_DATE = "scheduledCompletionDate";
    private static final String STRING_ACTUAL_DATE = "actualCompletionDate";
    private static final String STRING_COMMENTS = "comments";
    private static final String STRING_ACTION = "action";
    private static final String STRING_OWNER = "owner";
    /**
     * Put in front of the physical id in the id field of getInboxTaskJSON output, e.g. a
     * physicalid of X is written as pid:X.
     */
    private static final String PID_FREFIX = "pid:";
    private static final String STRING_ROUTE = "route";
    private static final String STRING_ROUTE_STATUS = "routeStatus";
    private static final String STRING_ROUTE_BASE_PURPOSE = "routeBasePurpose";
	
	/**
	 * Gets the JSON Details of Inbox Task Attached to Route of Active Change Action
	 * @param context
	 * @param busId
	 * @return 
	 * @throws FrameworkException
	 */
	public String getInboxTaskJSON(Context context, String busId) throws FrameworkException {

		// Receives a route object and an inboxTasks array on success; on any failure nothing is
		// returned and the caller gets a FrameworkException instead.
		ChangeActionJsonObject outputObj = new ChangeActionJsonObject();
		try
		{
			// Attribute, type and relationship names are resolved from symbolic names at run time,
			// so every select expression built below follows whatever those symbols map to in the
			// installed schema.
			String strAttrApprovalStatus = PropertyUtil.getSchemaProperty(context, "attribute_ApprovalStatus");
			String strAttrScheduleDate = PropertyUtil.getSchemaProperty(context, "attribute_ScheduledCompletionDate");
			String strAttrActualDate = PropertyUtil.getSchemaProperty(context, "attribute_ActualCompletionDate");
			String strAttrComments = PropertyUtil.getSchemaProperty(context, "attribute_Comments");
			String strAttrRouteStatus = PropertyUtil.getSchemaProperty(context, "attribute_RouteStatus");
			String strAttrRouteBasePurpose = PropertyUtil.getSchemaProperty(context, "attribute_RouteBasePurpose");
			String strRouteType = PropertyUtil.getSchemaProperty(context, "type_Route");
			String strEnoviaInboxTask = PropertyUtil.getSchemaProperty(context, "type_InboxTask");
			// Wrapping a name as attribute[...] turns it into a select expression, and the same
			// string becomes the key in each result map, which is why the loop looks values up
			// with these variables and not with the bare attribute names.
			String strAttrApprovalStatusSelectable  = "attribute["+strAttrApprovalStatus+"]";
			String strAttrScheduleDateSelectable = "attribute["+strAttrScheduleDate+"]";
			String strAttrActualDateSelectable = "attribute["+strAttrActualDate+"]";
			String strAttrCommentsSelectable = "attribute["+strAttrComments+"]";
			String strAttrRouteStatusSelectable = "attribute["+strAttrRouteStatus+"]";
			String strAttrRouteBasePurposeSelectable = "attribute["+strAttrRouteBasePurpose+"]";
			String strRelObjectRoute = PropertyUtil.getSchemaProperty(context, "relationship_ObjectRoute");
			String strRelRouteTask = PropertyUtil.getSchemaProperty(context, "relationship_RouteTask");

			// A comma-separated relationship pattern lets one expansion follow both relationship
			// types in a single call instead of expanding twice.
			StringBuffer sbRelPattern = new StringBuffer(strRelObjectRoute);
			sbRelPattern.append(",");
			sbRelPattern.append(strRelRouteTask);

			// Type pattern limits which object types the expansion walks through and returns.
			StringBuffer sbTypePattern = new StringBuffer(strRouteType);
			sbTypePattern.append(",");	        
			sbTypePattern.append(strEnoviaInboxTask);

			// Every returned row asks for all of these selects whatever its type; the loop below
			// reads only the route fields from route rows and only the task fields from task rows.
			StringList objectSelects = new StringList("type");
			objectSelects.addElement("name");
			objectSelects.addElement("revision");
			objectSelects.addElement("id");
			objectSelects.addElement(SELECT_PHYSICAL_ID);
			objectSelects.addElement(strAttrApprovalStatusSelectable);
			objectSelects.addElement(strAttrScheduleDateSelectable);
			objectSelects.addElement(strAttrActualDateSelectable);
			objectSelects.addElement(strAttrCommentsSelectable);    
			objectSelects.addElement("owner");
			objectSelects.addElement(strAttrRouteStatusSelectable);
			objectSelects.addElement(strAttrRouteBasePurposeSelectable);

			// Relationship name and id are selected but the loop never reads them.
			StringList relSelects = new StringList("name[connection]");
			relSelects.addElement("id[connection]");

			// Two levels reaches objects one relationship beyond those directly connected, with
			// both directions followed at each level.
			short recurseToLevel = 2;
			// Empty where clauses put no filter on objects or relationships.
			String objectWhere = "";
			String relWhere ="";

			// Same two types as the type pattern in reverse order, passed as the object type
			// pattern check argument of getRelatedObjects.
			StringBuffer sbTypePatternCheck = new StringBuffer(strEnoviaInboxTask);
			sbTypePatternCheck.append(",");
			sbTypePatternCheck.append(strRouteType);
			Pattern typePatternCheck = new Pattern(sbTypePatternCheck.toString());


			DomainObject domObj = DomainObject.newInstance(context, busId);

			// Collects one JSON object per task row, in the order rows come back from the
			// expansion.
			ChangeActionJsonArray jsonInboxTmpRouteArray = new ChangeActionJsonArray();
			// A single route object serves the whole result, so every route row found writes its
			// two fields into this same object.
			ChangeActionJsonObject jsonRouteDetails = new ChangeActionJsonObject();
			// Passing true for both the to and from flags follows relationships in both
			// directions; a limit of 0 is given.
			MapList mlObjList = domObj.getRelatedObjects(context, sbRelPattern.toString(),sbTypePattern.toString(),  
				objectSelects, // object selects
				relSelects, // relationship selects
				true, // to direction
				true, // from direction
				recurseToLevel, // recursion level
				objectWhere, // object where clause
				relWhere, // relationship where clause
				0, // limit
				typePatternCheck, // object type pattern check
				null,
				null);

			int noOfRelatedObjects = mlObjList.size();
			Map attrValueMap = new HashMap();
			String strType = "";		    
			ChangeActionJsonObject jsonInboxTmpFieldObj = new ChangeActionJsonObject() ;
			// Rows with a null or empty type are skipped; types are compared ignoring case, and a
			// row of any other type matches neither branch and adds nothing.
			for (int i = 0; i < noOfRelatedObjects; i++)
			{
				attrValueMap = (Map)mlObjList.get(i);	
				strType = (String)attrValueMap.get("type");
				if(null != strType && !"".equals(strType)){
					if(strRouteType.equalsIgnoreCase(strType)){
						// An absent key becomes an empty string, so once a route row exists both
						// routeStatus and routeBasePurpose are present in the output.
						jsonRouteDetails.add(STRING_ROUTE_STATUS, attrValueMap.containsKey(strAttrRouteStatusSelectable)?(String)attrValueMap.get(strAttrRouteStatusSelectable):"");
						jsonRouteDetails.add(STRING_ROUTE_BASE_PURPOSE, attrValueMap.containsKey(strAttrRouteBasePurposeSelectable)?(String)attrValueMap.get(strAttrRouteBasePurposeSelectable):"");
					}else if( strEnoviaInboxTask.equalsIgnoreCase(strType)){
						// A new object is made for each task row because each one is added to the
						// array as its own entry.
						jsonInboxTmpFieldObj = new ChangeActionJsonObject(); 
						// Example: a physicalid of ABC yields the id pid:ABC; if the key is absent
						// the id is an empty string.
						jsonInboxTmpFieldObj.add("id", attrValueMap.containsKey(SELECT_PHYSICAL_ID)?(PID_FREFIX +attrValueMap.get(SELECT_PHYSICAL_ID)):"");
						jsonInboxTmpFieldObj.add(STRING_APPROVAL_STATUS, attrValueMap.containsKey(strAttrApprovalStatusSelectable)?(String)attrValueMap.get(strAttrApprovalStatusSelectable):"");
						// The translated label comes from the attribute's range translation in the
						// session language, while approvalStatus keeps the stored value.
						jsonInboxTmpFieldObj.add(STRING_APPROVAL_STATUSNLS, attrValueMap.containsKey(strAttrApprovalStatusSelectable)?EnoviaResourceBundle.getRangeI18NString(context, strAttrApprovalStatus,(String)attrValueMap.get(strAttrApprovalStatusSelectable) ,context.getSession().getLanguage()):"");
						// Both dates go through formatDate, so an empty stored date becomes an
						// empty string and a filled one becomes a locale display date.
						jsonInboxTmpFieldObj.add(STRING_SCHEDULE_DATE, attrValueMap.containsKey(strAttrScheduleDateSelectable)?formatDate(context,(attrValueMap.get(strAttrScheduleDateSelectable)).toString()):"");
						jsonInboxTmpFieldObj.add(STRING_ACTUAL_DATE, attrValueMap.containsKey(strAttrActualDateSelectable)?formatDate(context,(attrValueMap.get(strAttrActualDateSelectable)).toString()):"");
						jsonInboxTmpFieldObj.add(STRING_COMMENTS, attrValueMap.containsKey(strAttrCommentsSelectable)?(String)attrValueMap.get(strAttrCommentsSelectable):"");
						jsonInboxTmpFieldObj.add(STRING_OWNER, attrValueMap.containsKey(STRING_OWNER)?(String)attrValueMap.get(STRING_OWNER):"");
						jsonInboxTmpRouteArray.add(jsonInboxTmpFieldObj);
					}
				}
			}
			// Both keys are added even when no rows matched, giving an empty route object and an
			// empty inboxTasks array.
			outputObj.add(STRING_ROUTE, jsonRouteDetails);
			outputObj.add(STRING_INBOX_TASK, jsonInboxTmpRouteArray);
		}
		catch(Exception e)
		{
			// Any failure, including a date parse error from formatDate, is printed and rethrown
			// wrapped in FrameworkException, so callers see a single exception type.
			e.printStackTrace();

			throw new FrameworkException(e);
		}
		return outputObj.toString();
	}
	
	
	/**
	 * Format date Object to String in required format
	 * @param context
	 * @param objAttributeValue
	 * @return 
	 * @throws Exception
	 */
	private String formatDate(Context context, String objAttributeValue) throws Exception {
		DateFormat dateFormat = null;
		// Starts empty, so null or empty input returns an empty string without touching the date
		// formatter.
		StringBuffer strDateTime = new StringBuffer("");
		try {
			if (objAttributeValue != null && !"".equals(objAttributeValue)) {
				// The date style comes from the platform's configured display format and the
				// locale from the context, so the same stored value prints differently for users
				// with different locales.
				dateFormat = DateFormat.getDateInstance(eMatrixDateFormat.getEMatrixDisplayDateFormat(),
				context.getLocale());
				// getJavaDate parses the stored attribute string into a Date, which the locale
				// formatter then renders.
				strDateTime = strDateTime.append(dateFormat.format(eMatrixDateFormat.getJavaDate(objAttributeValue)));
			}
		} catch (Exception e) {
			// Any parse or format error is rethrown as a plain Exception that carries only the
			// message; the cause and its stack trace are not attached.
			throw new Exception(e.getMessage());
		}
		return strDateTime.toString();
	}
    
    /**
     * Gets related InboxTask info for the current CA/RA, when it is in its approval state and the current user
     * (or one of the user's assignments or groups) is the recipient of the InboxTask. Tasks owned by the current
     * user are returned in the toBeAssessed section, the others in the toBeAccepted section.
     *
     * @param context
     *            the ENOVIA <code>Context</code> object
     * @param changeActionId
     *            the ChangeAction Id
     * 
     * @return JSON String with information about InboxTask objects then current user has to accept, approve or reject
     * @throws Exception
     *             if the operation fails
     */
    public static String getInboxTasksToAcceptApproveOrReject(final Context context, final String changeActionId) throws Exception{
        
        _log.trace("getInboxTasksToAcceptApproveOrReject start");
        
        // Every exit path returns this object holding toBeAccepted and toBeAssessed arrays; each
        // early exit leaves both arrays empty.
        JsonObjectBuilder retJson = Json.createObjectBuilder();
        
        StringList tempStrList1 = new StringList();
        final String changeActionCurrentAttr = "current";
        // Selects the value of the state_InApproval property on the object's policy, which is the
        // name of the state the current state is compared with.
        final String changeActionInApprovalAttr = "policy.property[state_InApproval].value";
        
        tempStrList1.add(changeActionCurrentAttr);
        tempStrList1.add(changeActionInApprovalAttr);
        
        BusinessObject changeAction = new BusinessObject(changeActionId);
        
        // One read fetches both the current state and the approval state name.
        BusinessObjectWithSelect changeActionBOWS = changeAction.select(context, tempStrList1,false);
        
        String changeActionCurrent = changeActionBOWS.getSelectData(changeActionCurrentAttr);
        String changeActionInApproval = changeActionBOWS.getSelectData(changeActionInApprovalAttr);
        
        _log.trace("changeActionCurrent is : {}", changeActionCurrent);
        _log.trace("changeActionInApproval is : {}", changeActionInApproval);        
        
        
        // The search goes on only when the current state equals that approval state name; if
        // either select is null or they differ, the last else returns two empty arrays.
        if(changeActionCurrent!=null && changeActionInApproval!=null && changeActionCurrent.equals(changeActionInApproval)){
            // current state is the policy's approval state
            
            tempStrList1.clear();
            // Follows Object Route relationships from the change action, keeps only routes whose
            // current state is In Process, and returns their physical ids, one value per matching
            // route.
            final String changeActionRouteAttr = "from[Object Route|to.current==\"In Process\"].to.physicalid";
            tempStrList1.add(changeActionRouteAttr);
            
            changeActionBOWS = changeAction.select(context, tempStrList1, false);
            StringList changeActionRouteIds = changeActionBOWS.getSelectDataList(changeActionRouteAttr);
            
            _log.trace("changeActionRouteIds is : {}", changeActionRouteIds);
            
            // With no in-process route the method ends in the else branch with empty arrays.
            if(changeActionRouteIds!=null && !changeActionRouteIds.isEmpty()){
                // Prints the user's assignment.ancestor values joined by #, e.g. a result of A#B
                // is split below into A and B.
                String personAssignmentsStr = MqlUtil.mqlCommand(context, "print person $1 select $2 dump $3",
                        new String[] { context.getUser(), "assignment.ancestor", "#" });
                
                _log.trace("assignments : {}", personAssignmentsStr);
                
                HashSet<String> personAssignments =new HashSet<>();
                
                // The user's own name goes in first, so the owner filter also matches tasks owned
                // directly by the user even when no assignments come back.
                personAssignments.add(context.getUser());
                
                if(personAssignmentsStr!=null && !personAssignmentsStr.isEmpty()){
                    String[] temp = personAssignmentsStr.split("#");
                    for(int i=0;i<temp.length;i++){
                        // Empty pieces produced by the split are skipped, and the set keeps each
                        // name once.
                        if(temp[i]!= null && (!temp[i].isEmpty()) && (!personAssignments.contains(temp[i])) ){
                            personAssignments.add(temp[i]);
                        }
                    }
                }
                _log.trace("personAssignments : {}", personAssignments);
                
                // Person object is used only to read the names of groups reached through Group
                // Member and Group Proxy relationships.
                BusinessObject currentPerson = ChangeActionUtil.getPersonObjectFromName(context, context.getUser());
                
                tempStrList1.clear();
                final String networkInfoAttr = "to[Group Member].from[Group Proxy].name";
                tempStrList1.add(networkInfoAttr);
                
                BusinessObjectWithSelect personBOWS = currentPerson.select(context, tempStrList1, false);
                StringList groupNames = personBOWS.getSelectDataList(networkInfoAttr);
                
                _log.trace("groupNames is : {}", groupNames);
                
                StringBuffer relPattern = new StringBuffer();
                StringBuffer typePattern = new StringBuffer();
                StringBuffer objWhere = new StringBuffer();
                
                
                // A set, so a task reached from more than one route is read and listed only once.
                Set<String> routeTaskIds = new HashSet<String>();
                
                relPattern.append("Route Task");
                typePattern.append("Inbox Task");
                
                tempStrList1.clear();
                // Only the physical id is selected during expansion; the full task data is fetched
                // later in one batch.
                final String idAttr = SELECT_PHYSICAL_ID;            
                tempStrList1.add(idAttr);
                
                
                // With names U and A in the set this builds owner matchlist "U,A" ",", where the
                // second quoted comma is the list separator; set iteration order decides the order
                // of names.
                objWhere.append("owner matchlist \""+ FrameworkUtil.join(personAssignments.toArray(new String[personAssignments.size()]), ",") +"\" \",\"");
                // When the user belongs to groups, a task also matches if its Project Task
                // relationship leads to an object whose name is one of those groups, the two tests
                // joined by OR.
                if(groupNames!=null && !groupNames.isEmpty()){
                    objWhere.append(" || ");
                    objWhere.append("from[Project Task].to.name matchlist \""+ FrameworkUtil.join(groupNames, ",") +"\" \",\"");
                }
                
                // Each route is expanded one level along Route Task relationships to Inbox Task
                // objects and their derived types, with getTo true and getFrom false, duplicates
                // prevented, hidden objects not checked, limit 0 and pages of 1024.
                ExpandParams params = ExpandParams.getParams();
                params.setRelPattern(relPattern.toString());
                params.setTypePattern(typePattern.toString());
                params.setBusSelects(tempStrList1);
                params.setRelSelects(new StringList());
                params.setGetTo(true);
                params.setGetFrom(false);
                params.setRecurse((short)1);
                params.setObjWhere(objWhere.toString());
                params.setRelWhere("");
                params.setLimit((short) 0);
                params.setCheckHidden(false);
                params.setPreventDuplicates(true);
                params.setPageSize((short) 1024);
                params.setDerivedTypes(true);


                // Each route gets its own iterator, and the finally block closes it even when
                // reading fails, so no iterator is left open.
                for(String changeActionRouteId : changeActionRouteIds){
                    ExpansionIterator eIt = null;
                    try{
                        BusinessObject changeActionRoute = new BusinessObject(changeActionRouteId);

                        eIt = changeActionRoute.getExpansionIterator(context, params);

                        while( eIt!= null && eIt.hasNext()){
                            RelationshipWithSelect rel = (RelationshipWithSelect) eIt.next();
                            // Target of each Route Task relationship is the task, and only its
                            // physical id is kept.
                            BusinessObjectWithSelect bo = rel.getTarget();
                            routeTaskIds.add(bo.getSelectData(idAttr));
                        }

                    }finally{
                        if(eIt!=null){
                            eIt.close();
                        }
                    }
                }
                
                // When no task passed the owner and group filter, the else branch returns two
                // empty arrays.
                if(routeTaskIds!=null && (!routeTaskIds.isEmpty()) ){
                    
                    tempStrList1.clear();
                    
                    String ownerAttr = "owner";
                    String approvalStatusAttr = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ApprovalStatus")+"]";
                    String routeInstructionsAttr = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_RouteInstructions")+"]";
                    // These two date selects carry a .generic suffix, and their values go into the
                    // JSON as returned, without passing through formatDate.
                    String scheduledCompletionDateAttr = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ScheduledCompletionDate")+"].generic";
                    String actualCompletionDateAttr = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ActualCompletionDate")+"].generic";
                    String titleAttributeAttr = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_Title")+"]";
                    String commentsAttributeAttr = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_Comments")+"]";
                    String assigneeAttr = "attribute[Route Task User].value";
                    
                    tempStrList1.add(idAttr);
                    // Reuses the current select so each task entry reports the task's own state.
                    tempStrList1.add(changeActionCurrentAttr);
                    tempStrList1.add(ownerAttr);
                    tempStrList1.add(approvalStatusAttr);
                    tempStrList1.add(routeInstructionsAttr);
                    tempStrList1.add(scheduledCompletionDateAttr);
                    tempStrList1.add(actualCompletionDateAttr);
                    tempStrList1.add(titleAttributeAttr);
                    tempStrList1.add(commentsAttributeAttr);
                    
                    // One batch call reads every select for all collected task ids.
                    BusinessObjectWithSelectList routeTasks = BusinessObject.getSelectBusinessObjectData(context, 
                            routeTaskIds.toArray(new String[routeTaskIds.size()]), tempStrList1, false);
                    JsonArrayBuilder toBeAcceptedJsonBuilder = Json.createArrayBuilder();
                    JsonArrayBuilder toBeAssessedJsonBuilder = Json.createArrayBuilder();
                    for (Iterator routeTaskItr = routeTasks.iterator(); routeTaskItr.hasNext();) {
                        
                        BusinessObjectWithSelect routeTaskBOWS = (BusinessObjectWithSelect) routeTaskItr.next();
                        JsonObjectBuilder routeTaskJson = Json.createObjectBuilder();
    
                        String aTaskPhysicalid = routeTaskBOWS.getSelectData(idAttr);
                        _log.trace("aTaskPhysicalid : {}", aTaskPhysicalid);
                        String aTaskCurrent = routeTaskBOWS.getSelectData(changeActionCurrentAttr);
                        _log.trace("aTaskCurrent : {}", aTaskCurrent);
                        String aTaskApprovalStatus = routeTaskBOWS.getSelectData(approvalStatusAttr);
                        _log.trace("aTaskApprovalStatus : {}", aTaskApprovalStatus);
                        String aTaskRouteInstructions = routeTaskBOWS.getSelectData(routeInstructionsAttr);
                        _log.trace("aTaskRouteInstructions : {}", aTaskRouteInstructions);
                        String aTaskScheduledCompletionDate = routeTaskBOWS.getSelectData(scheduledCompletionDateAttr);
                        _log.trace("aTaskScheduledCompletionDate : {}", aTaskScheduledCompletionDate);
                        String aTaskActualCompletionDate = routeTaskBOWS.getSelectData(actualCompletionDateAttr);
                        _log.trace("aTaskActualCompletionDate : {}", aTaskActualCompletionDate);
                        String aTaskTitle = routeTaskBOWS.getSelectData(titleAttributeAttr);
                        _log.trace("aTaskTitle : {}", aTaskTitle);
                        String aTaskComments = routeTaskBOWS.getSelectData(commentsAttributeAttr);
                        _log.trace("aTaskComments : {}", aTaskComments);
                        String aTaskRouteTaskUser = routeTaskBOWS.getSelectData(assigneeAttr);
                        _log.trace("aTaskRouteTaskUser : {}", aTaskRouteTaskUser);
                        String aTaskOwner = routeTaskBOWS.getSelectData(ownerAttr);
                        _log.trace("aTaskOwner : {}", aTaskOwner);
    
                        // Only id is always written; every other field below is left out of a task
                        // entry when its select returned null, instead of being written as null or
                        // empty.
                        routeTaskJson.add("id", ToJsonUtils.marshallPid(aTaskPhysicalid));
                        if(aTaskCurrent!=null){
                            routeTaskJson.add("current", aTaskCurrent);
                        }
                        if(aTaskApprovalStatus!=null){
                            
                            routeTaskJson.add("approvalStatus", aTaskApprovalStatus);
                            // Translated label comes from the approval status attribute's range in
                            // the session language, and is added only when a status value exists.
                            routeTaskJson.add("approvalStatusNLS", EnoviaResourceBundle.getRangeI18NString(context, PropertyUtil.getSchemaProperty(context, "attribute_ApprovalStatus"), aTaskApprovalStatus, context.getSession().getLanguage()));
                            
                        }
                        if(aTaskRouteInstructions!=null){
                            routeTaskJson.add("instructions", aTaskRouteInstructions);
                        }
                        if(aTaskScheduledCompletionDate!=null){
                            routeTaskJson.add("scheduledCompletionDate", aTaskScheduledCompletionDate);
                        }
                        if(aTaskActualCompletionDate!=null){
                            routeTaskJson.add("actualCompletionDate", aTaskActualCompletionDate);
                        }
                        if(aTaskTitle!=null){
                            routeTaskJson.add("title", aTaskTitle);
                        }
                        if(aTaskComments!=null){
                            routeTaskJson.add("comments", aTaskComments);
                        }
                        
                        
                        // Owner comparison ignores case. Example: for user U, a task owned by U
                        // goes to toBeAssessed, while a task owned by assignment A, matched
                        // through the owner list, goes to toBeAccepted.
                        if(aTaskOwner!=null && aTaskOwner.equalsIgnoreCase(context.getUser())){
                            toBeAssessedJsonBuilder.add(routeTaskJson);
                        }else{
                            toBeAcceptedJsonBuilder.add(routeTaskJson);
                        }
                        
                        
                    }   
                    // Both arrays are added even if one stays empty, so callers can always read
                    // both keys.
                    retJson.add("toBeAccepted",toBeAcceptedJsonBuilder);
                    retJson.add("toBeAssessed",toBeAssessedJsonBuilder); 
                    
                    String ret = retJson.build().toString();
        
                    _log.trace("ret : {}", ret);
        
                    return ret;  
                }else{
                    // Fallback for an empty task set, giving the same two empty arrays as the
                    // earlier exits.
                    JsonArrayBuilder toBeAcceptedJsonBuilder = Json.createArrayBuilder();
                    JsonArrayBuilder toBeAssessedJsonBuilder = Json.createArrayBuilder();
                    retJson.add("toBeAccepted",toBeAcceptedJsonBuilder);
                    retJson.add("toBeAssessed",toBeAssessedJsonBuilder); 
                    
                    return retJson.build().toString(); 
                }

            }else{
                // Fallback for a change action without an in-process route.
                JsonArrayBuilder toBeAcceptedJsonBuilder = Json.createArrayBuilder();
                JsonArrayBuilder toBeAssessedJsonBuilder = Json.createArrayBuilder();
                retJson.add("toBeAccepted",toBeAcceptedJsonBuilder);
                retJson.add("toBeAssessed",toBeAssessedJsonBuilder); 
                    
                return retJson.build().toString(); 
            }
        }else{
            // Fallback for a change action not in its approval state, or whose state or approval
            // state name could not be read.
            JsonArrayBuilder toBeAcceptedJsonBuilder = Json.createArrayBuilder();
            JsonArrayBuilder toBeAssessedJsonBuilder = Json.createArrayBuilder();
            retJson.add("toBeAccepted",toBeAcceptedJsonBuilder);
            retJson.add("toBeAssessed",toBeAssessedJsonBuilder); 
                
            return retJson.build().toString();
        }
        
        
    }
    
    /**
     * Wraps the id in an InboxTask and calls acceptTask with the caller's context; this method
     * adds no checks of its own, so any failure from acceptTask propagates to the caller.
     */
    public static void acceptInboxTask(final Context context, final String inboxTaskId) throws Exception{
        
        _log.trace("acceptInboxTask start");
    
        InboxTask inboxTask = new InboxTask(inboxTaskId);
        
        inboxTask.acceptTask(context);
    
        _log.trace("acceptInboxTask end");
    }
    
    public static void updateTask(final Context context, final String inboxTaskId, final String updateJSON) throws Exception{
        
        _log.trace("updateTask start : {} , {}", inboxTaskId, updateJSON);
    
        // updateJSON must parse as a JSON object; a malformed body or a top-level array throws
        // from readObject before any task is touched.
        JsonObject updateTaskJSON = Json.createReader(new StringReader(updateJSON)).readObject(); 
        
        String requestedAction = ChangeJsonUtil.getStringFromInputJsonObject(updateTaskJSON, STRING_ACTION);
        _log.trace("requestedAction : {}", requestedAction);
        
        String associatedComment = ChangeJsonUtil.getStringFromInputJsonObject(updateTaskJSON, STRING_COMMENTS);
        _log.trace("associatedComment : {}", associatedComment);
        
        InboxTask inboxTask = new InboxTask(inboxTaskId);
        
        // Only the exact values Approve and Reject, compared case-sensitively, change the task;
        // any other action returns without writing anything.
        if(requestedAction.equals("Approve") || requestedAction.equals("Reject")){
            Map <String, String> inboxTaskAttrValues = new HashMap<>();
            String approvalStatusAttr = PropertyUtil.getSchemaProperty(context, "attribute_ApprovalStatus");
            // The action word itself is stored as the approval status value, so Approve writes
            // Approve and Reject writes Reject.
            inboxTaskAttrValues.put(approvalStatusAttr, requestedAction);
            String commentsAttr = PropertyUtil.getSchemaProperty(context, "attribute_Comments");
            inboxTaskAttrValues.put(commentsAttr, associatedComment);
            
            // Both attributes are written in one call before the state change, so status and
            // comment are set by the time the task is moved on.
            inboxTask.setAttributeValues(context, inboxTaskAttrValues);
            
            String policyInboxTask = PropertyUtil.getSchemaProperty(context, "policy_InboxTask");
            // Name of the complete state is looked up on the Inbox Task policy, and setState then
            // moves the task directly to that state.
            String stateComplete = PropertyUtil.getSchemaProperty(context, "policy", policyInboxTask, "state_Complete");
            
            inboxTask.setState(context, stateComplete);
        }
    
        _log.trace("approveTask end");
    }
    
}
