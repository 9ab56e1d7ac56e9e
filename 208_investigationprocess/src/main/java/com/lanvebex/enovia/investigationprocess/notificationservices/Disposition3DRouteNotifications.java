/*
 * Sends dashboard notifications and mails about route and task events on a disposition object, by
 * overriding the route task notification hooks of its base class. Each active hook reads ids and
 * logins from the request map, selects a few values from the object named by ROUTE_CONTENT_IDS,
 * and builds a deduplicated recipient set. A private static helper then fills the message-values
 * map, a DashboardNotification and an AdvancedMail are assembled, and both go to
 * Change3DNotificationServices keyed by the object's physicalid. Two lazily built static
 * selectable lists are shared by all calls, and each hook logs its exceptions instead of throwing.
 */
package com.lanvebex.enovia.investigationprocess.notificationservices;

import com.lanvebex.enovia.unifiedchange.change3dnotification.DashboardNotification;
import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMail;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLoginText;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailText;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.calnera.apps.common.RouteTaskNotification;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Each overridden hook builds its own recipients, message values and mail body, so changing one
 * event's notification does not affect the others. Hooks whose bodies are empty send nothing for
 * that event.
 */
public class Disposition3DRouteNotifications extends RouteTaskNotification 
{
	/**
	 * Shared by every hook and helper; entry data, computed recipients and resolved names are
	 * logged at trace level, and caught exceptions go through catching.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("Disposition");
	
    /**
     * Cached selectables for route-level notifications; stays null until the first getter call
     * fills it, then is reused by every later call in the process.
     */
    private static StringList _dispositionRouteNotificationSelectables = null;
    
    /**
     * Returns the cached route selectables, filling them on first use so that relationship names
     * are resolved through the context only once; the null check runs before the synchronized
     * fill.
     */
    private static StringList getDispositionRouteNotificationSelectables(Context context) 
    {
		// Only the first call, or calls that see the field still null, take this branch; all
		// others return the list already built.
		if (null==_dispositionRouteNotificationSelectables) 
		{
			fillDispositionRouteNotificationSelectables(context);
        }
		return _dispositionRouteNotificationSelectables;
	}
    
    /**
     * Replaces the field with a new list of six selects: four plain attributes and two
     * relationship walks. The field is assigned before the adds, so the list exists while it is
     * still being filled.
     */
    private static synchronized void fillDispositionRouteNotificationSelectables(Context context) 
    {
		_dispositionRouteNotificationSelectables = new StringList();
		_dispositionRouteNotificationSelectables.add("name");
		_dispositionRouteNotificationSelectables.add("physicalid");
		_dispositionRouteNotificationSelectables.add("owner");
		_dispositionRouteNotificationSelectables.add("description");
		// Selects the names of objects reached through the reviewer relationship; the relationship
		// name comes from the context at fill time.
		_dispositionRouteNotificationSelectables.add("from[" + PLMJUnifiedChangeUtils.getRel_Reviewer(context) + "].to.name");
		// Follower names read here are what the route hooks add to their recipient set through
		// getSelectDataList with this exact same expression, so the two strings must stay
		// identical.
		_dispositionRouteNotificationSelectables.add("from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].to.name");
	}
    
    /* Task select*/
    
    private static StringList _dispositionTaskNotificationSelectables = null;
	
	/**
	 * Same lazy caching as the route selectables, but for the task hooks; it holds only plain
	 * attributes, so task notifications never see followers or reviewers.
	 */
	private static StringList getTaskNotificationSelectables(Context context) 
    {
		if (null==_dispositionTaskNotificationSelectables) 
		{
			fillTaskNotificationSelectables(context);
        }
		return _dispositionTaskNotificationSelectables;
	}
	
	/**
	 * Builds the four plain selects the task hooks and the message-value helpers read: name,
	 * description, owner and physicalid. A select missing here would make getSelectData return
	 * nothing for it.
	 */
	private static synchronized void fillTaskNotificationSelectables(Context context) 
    {
		_dispositionTaskNotificationSelectables = new StringList();
		_dispositionTaskNotificationSelectables.add("name");
		_dispositionTaskNotificationSelectables.add("description");
		_dispositionTaskNotificationSelectables.add("owner");
		_dispositionTaskNotificationSelectables.add("physicalid");
	}
    
    /***
     * Builds the notification message values from the selected disposition data and the sender name
     * @param context
     * @param bo disposition object with its selected data
     * @param senderUser
     * @return the message values map
     * @throws Exception
     */
	private static Map<String,String> getRouteNotificationMessageValues(Context context, BusinessObjectWithSelect bo, String senderUser) throws Exception
    {
    	// Used by the stop, delete and start/resume hooks; the map it builds is handed to the
    	// notification builder as its message values.
    	_log.trace("getRouteNotificationMessageValues start");
    	Map<String,String> messageValuesMap = new HashMap<String,String>();
    	String name = bo.getSelectData("name"); 
		_log.trace("dispositionName : {} ", name);
    	String description= bo.getSelectData("description"); 
		_log.trace("dispositionDescription : {} ", description);
		// The sender login is turned into a display name through PersonUtil, so the map carries a
		// full name rather than a login.
		String senderName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, senderUser));
		_log.trace("senderName : {} ", senderName);
		// Three keys only: User, DispositionName and DispositionDescription; name and description
		// are copied straight from the selected data.
		messageValuesMap.put("User", senderName);
		messageValuesMap.put("DispositionName", name);
		messageValuesMap.put("DispositionDescription", description);
        
        return messageValuesMap;
    }
	
	/**
	 * Builds the values for a new task assignment: the route owner's display name under
	 * RouteOwner, the task title, and the object's name and description. The sender icon is set
	 * separately by the caller.
	 */
	private static Map<String,String> getTaskAssignementNotificationMessageValues(Context context, BusinessObjectWithSelect bo, String senderUser, String title) throws Exception
    {
    	_log.trace("getTaskAssignementNotificationMessageValues start");
    	Map<String,String> messageValuesMap = new HashMap<String,String>();
    	String name = bo.getSelectData("name"); 
		_log.trace("dispositionName : {} ", name);
    	String description= bo.getSelectData("description"); 
		_log.trace("dispositionDescription : {} ", description);
		// Called with the route owner login, not the sender, so RouteOwner names the route owner
		// even when someone else triggered the assignment.
		String senderName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, senderUser));
		_log.trace("routeOwnerName : {} ", senderName);
		messageValuesMap.put("RouteOwner", senderName);
		messageValuesMap.put("TaskTitle", title);
		messageValuesMap.put("DispositionName", name);
		messageValuesMap.put("DispositionDescription", description);
        
        return messageValuesMap;
    }
	
	/**
	 * Builds reassignment values where either side may be a group; a group label is passed through
	 * unchanged, while a person login is resolved to a full name. For example, fromIsGroup true
	 * with fromUser "TeamX" stores "TeamX" under FromUser as given.
	 */
	private static Map<String,String> getTaskReassignementNotificationMessageValues(Context context, BusinessObjectWithSelect bo, String fromUser, boolean fromIsGroup, String toUser, boolean toIsGroup, String title) throws Exception
	{
		_log.trace("getTaskReassignementNotificationMessageValues start");
    	Map<String,String> messageValuesMap = new HashMap<String,String>();
    	String name = bo.getSelectData("name"); 
		_log.trace("dispositionName : {} ", name);
    	String description= bo.getSelectData("description"); 
		_log.trace("dispositionDescription : {} ", description);
		// Starts from the raw label so the group case needs no extra branch; only the person case
		// replaces it.
		String fromUserFullName = fromUser;
		if (!fromIsGroup) {
			fromUserFullName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, fromUser));
		}
		_log.trace("fromUserName : {} ", fromUserFullName);
		// Same rule as for the old assignee: the raw label stays when toIsGroup is true.
		String toUserFullName = toUser;
		if (!toIsGroup) {
			toUserFullName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, toUser));
		}
		_log.trace("toUserName : {} ", toUserFullName);
		// Five keys: TaskTitle, DispositionName, DispositionDescription, FromUser and ToUser.
		messageValuesMap.put("TaskTitle", title);
		messageValuesMap.put("DispositionName", name);
		messageValuesMap.put("DispositionDescription", description);
		messageValuesMap.put("FromUser", fromUserFullName);
		messageValuesMap.put("ToUser", toUserFullName);
        
        return messageValuesMap;
	}
	
	/**
	 * Builds delegation values; unlike the reassignment helper, both users are always resolved as
	 * persons, with no group flag.
	 */
	private static Map<String,String> getTaskDelegationNotificationMessageValues(Context context, BusinessObjectWithSelect bo, String fromUser, String toUser, String title) throws Exception
	{
		_log.trace("getTaskDelegationNotificationMessageValues start");
    	Map<String,String> messageValuesMap = new HashMap<String,String>();
    	String name = bo.getSelectData("name"); 
		_log.trace("dispositionName : {} ", name);
    	String description= bo.getSelectData("description"); 
		_log.trace("dispositionDescription : {} ", description);
		// The delegator login becomes FromUser and the new assignee becomes ToUser, both as full
		// names.
		String fromUserFullName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, fromUser));
		_log.trace("delegatorName : {} ", fromUserFullName);
		String toUserFullName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, toUser));
		_log.trace("toUserName : {} ", toUserFullName);
		messageValuesMap.put("TaskTitle", title);
		messageValuesMap.put("DispositionName", name);
		messageValuesMap.put("DispositionDescription", description);
		messageValuesMap.put("FromUser", fromUserFullName);
		messageValuesMap.put("ToUser",toUserFullName);
        
        return messageValuesMap;
	}
	
	/**
	 * Shared by the rejection, approval, review initiated and review completed hooks; each passes
	 * its own comment text, which is stored as given under TaskComment.
	 */
	private static Map<String,String> getTaskRejectionApprovalNotificationMessageValues(Context context, BusinessObjectWithSelect bo, String fromUser, String title, String comment) throws Exception
	{
		_log.trace("getTaskDelegationNotificationMessageValues start");
    	Map<String,String> messageValuesMap = new HashMap<String,String>();
    	String name = bo.getSelectData("name"); 
		_log.trace("dispositionName : {} ", name);
    	String description= bo.getSelectData("description"); 
		_log.trace("dispositionDescription : {} ", description);
		// The acting user is resolved to a full name and stored under User.
		String fromUserFullName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, fromUser));
		_log.trace("actingUserName : {} ", fromUserFullName);
		messageValuesMap.put("TaskTitle", title);
		messageValuesMap.put("TaskComment", comment);
		messageValuesMap.put("DispositionName", name);
		messageValuesMap.put("DispositionDescription", description);
		messageValuesMap.put("User",fromUserFullName);
        
        return messageValuesMap;
	}
	
	/**
	 * Builds escalation values; the due date is stored as the string read from the request map,
	 * with no parsing or formatting.
	 */
	private static Map<String,String> getTaskEscalationtNotificationMessageValues(Context context, BusinessObjectWithSelect bo, String senderUser, String title, String dueDate) throws Exception
    {
    	_log.trace("getTaskEscalationtNotificationMessageValues start");
    	Map<String,String> messageValuesMap = new HashMap<String,String>();
    	String name = bo.getSelectData("name"); 
		_log.trace("dispositionName : {} ", name);
    	String description= bo.getSelectData("description"); 
		_log.trace("dispositionDescription : {} ", description);
		String senderName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, senderUser));
		_log.trace("routeOwnerName : {} ", senderName);
		messageValuesMap.put("RouteOwner", senderName);
		messageValuesMap.put("TaskTitle", title);
		// This key is lower camel case, unlike the other keys in these maps.
		messageValuesMap.put("dueDate", dueDate);
		messageValuesMap.put("DispositionName", name);
		messageValuesMap.put("DispositionDescription", description);
        
        return messageValuesMap;
    }


	/**
	 * Notifies the object owner, route owner, followers and given users that the route has
	 * resumed, leaving out the sender; a route start gets no notification from this hook.
	 */
	@Override
	public void sendRouteStartResume3DNotification(Context context, Map<String, String> requestMap, String routeAction, List<String> users) 
	{
		_log.trace("sendRouteStartResume3DNotification starts, taskAndRouteInfo:{}, toList: {}, startOrResume:{}", requestMap, users, routeAction);
		
		try
		{
			// ROUTE_CONTENT_IDS is used as a single object id; the BusinessObject below is built
			// from it directly.
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			String routeOwner = (String)requestMap.get("ROUTE_OWNER");
			String senderUser = (String)requestMap.get("SENDER_USER");

			// Case-insensitive match on "resume" or "resumed"; for example "Resumed" continues,
			// while "start" returns before any database read or send.
			if (!"resumed".equalsIgnoreCase(routeAction) && !"resume".equalsIgnoreCase(routeAction)) {
				return;
			}
			
			//Getting data from Disposition object
	        BusinessObject disposition = new BusinessObject(investigationId);
	        // Uses the route selectables so the owner, physicalid and follower names are all
	        // available from one select.
	        BusinessObjectWithSelect bo = disposition.select(context,getDispositionRouteNotificationSelectables(context), false);
	        
	        //people to notify (object owner, route owner, followers, given users), without the sender user
	        String objectOwner =  bo.getSelectData("owner");
	        // Follower names may be null or empty when no follower relation exists; both cases are
	        // skipped by the check below.
	        StringList reviewerFollowerList  = bo.getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].to.name");
	        
	        // A HashSet removes duplicates, so a user who is both route owner and follower gets
	        // one notification. Example: owner userA, route owner userB, followers userB and
	        // userC, users userD, sender userB gives userA, userC and userD.
	        Set<String> peopleToNotify = new HashSet<String>();
	        if (null != objectOwner && !objectOwner.isEmpty()) {
				peopleToNotify.add(objectOwner);
	        }
	        if (null != routeOwner && !routeOwner.isEmpty()) {
				peopleToNotify.add(routeOwner);
	        }
	        if (null != reviewerFollowerList && !reviewerFollowerList.isEmpty()) {
	        	peopleToNotify.addAll(reviewerFollowerList);
	        }
	        if (null != users && !users.isEmpty()) {
	        	peopleToNotify.addAll(users);
	        }
	        // The sender is removed after every source is added, so the sender is excluded even
	        // when listed as owner, follower or given user. Matching uses exact, case-sensitive
	        // equals.
	        if (null != senderUser && !senderUser.isEmpty()) {
//				remove the sender user
	        	peopleToNotify.removeIf(p -> p.equals(senderUser));
	        }
	        _log.trace("peopleToNotify: {}", peopleToNotify);
	        
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			// The message values use the sender as User, while the owner and followers are only
			// recipients and do not appear in the text.
			Map<String,String> subcomponentParamMap = getRouteNotificationMessageValues(context, bo, senderUser);
			
			// The dashboard entry is created from the resume template constant and shows the
			// sender's person icon.
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_ROUTE_RESUME);
			dash.setLoginForPersonIcon(senderUser);
			
			// The mail gets a subject from one constant and a body opened by a login text
			// component bound to the sender, then the name and description components.
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME, senderUser);
			mail.appendBodyComponent(mailComp);
	   		addMailDispositionRouteDescription(bo, mail);
			 
			// The notification is keyed by the object's physicalid and sent under the
			// investigation request application with a fixed category shared by every hook here.
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, bo.getSelectData("physicalid"))
													.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
													.setCategory("eno3dnotification.ecm.disposition.routeNotifications")
													.setMessageValuesMap(subcomponentParamMap)
													.setUsersToNotify(recipientList)
													.build();		

			// Dashboard and mail are attached after build, so they must be set before the send
			// below.
			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			// Sending is skipped when filtering left nobody, for example when the sender was the
			// only candidate.
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			// Exceptions are logged and not rethrown, so a failure here never interrupts the
			// caller's route action.
			_log.trace("Error in sendRouteStartResume3DNotification");
			_log.catching(e);
		}

	}

	/**
	 * Overrides the base handler with an empty body, so route completion sends no notification
	 * from this class.
	 */
	@Override
	public void sendRouteCompletion3DNotification(Context context, Map<String, String> requestMap, List<String> users) {
		
	}

	/**
	 * Same recipients, values and mail layout as the resume hook but with the stop templates; it
	 * runs for every call, whether or not the stop came from a rejection, and isFromReject is only
	 * logged.
	 */
	@Override
	public void sendRouteStop3DNotification(Context context, Map<String, String> requestMap, boolean isFromReject, List<String> users) {
		_log.trace("sendRouteStop3DNotification starts, taskAndRouteInfo: {}, routeStopDueToTaskRejection:{}, toList:{}", requestMap, isFromReject, users);
	
		try
		{
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			String routeOwner = (String)requestMap.get("ROUTE_OWNER");
			String senderUser = (String)requestMap.get("SENDER_USER");
			
			//Getting data from Disposition object
	        BusinessObject disposition = new BusinessObject(investigationId);
	        // Uses the route selectables because followers are part of the recipient set for a
	        // stop.
	        BusinessObjectWithSelect bo = disposition.select(context,getDispositionRouteNotificationSelectables(context), false);
	        
	        //people to notify (object owner, route owner, followers, given users), without the sender user
	        String objectOwner =  bo.getSelectData("owner");
	        StringList reviewerFollowerList  = bo.getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].to.name");
	        
	        // The union is built in the same order as for resume: object owner, route owner,
	        // followers, given users, then the sender is removed.
	        Set<String> peopleToNotify = new HashSet<String>();
	        if (null != objectOwner && !objectOwner.isEmpty()) {
				peopleToNotify.add(objectOwner);
	        }
	        if (null != routeOwner && !routeOwner.isEmpty()) {
				peopleToNotify.add(routeOwner);
	        }
	        if (null != reviewerFollowerList && !reviewerFollowerList.isEmpty()) {
	        	peopleToNotify.addAll(reviewerFollowerList);
	        }
	        if (null != users && !users.isEmpty()) {
	        	peopleToNotify.addAll(users);
	        }
	        if (null != senderUser && !senderUser.isEmpty()) {
//				remove the sender user
	        	peopleToNotify.removeIf(p -> p.equals(senderUser));
	        }
	        _log.trace("peopleToNotify: {}", peopleToNotify);
	        
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			Map<String,String> subcomponentParamMap = getRouteNotificationMessageValues(context, bo, senderUser);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_ROUTE_STOP);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP, senderUser);
			mail.appendBodyComponent(mailComp);
	   		addMailDispositionRouteDescription(bo, mail);
			 
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, bo.getSelectData("physicalid"))
													.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
													.setCategory("eno3dnotification.ecm.disposition.routeNotifications")
													.setMessageValuesMap(subcomponentParamMap)
													.setUsersToNotify(recipientList)
													.build();		

			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			_log.trace("Error in sendRouteStop3DNotification");
			_log.catching(e);
		}

	}

	/**
	 * Mirrors the stop hook with the delete templates; the object is still selected by id, so it
	 * must still exist when this runs or the select throws and nothing is sent.
	 */
	@Override
	public void sendRouteDeletetion3DNotification(Context context, Map<String, String> requestMap, List<String> users) {
		_log.trace("sendRouteDeletetion3DNotification starts, taskAndRouteInfo: {}", requestMap);
	
		try
		{
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			String routeOwner = (String)requestMap.get("ROUTE_OWNER");
			String senderUser = (String)requestMap.get("SENDER_USER");
			
			//Getting data from Disposition object
	        BusinessObject disposition = new BusinessObject(investigationId);
	        BusinessObjectWithSelect bo = disposition.select(context,getDispositionRouteNotificationSelectables(context), false);
	        
	        //people to notify (object owner, route owner, followers, given users), without the sender user
	        String objectOwner =  bo.getSelectData("owner");
	        StringList reviewerFollowerList  = bo.getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_Follower(context) + "].to.name");
	        
	        Set<String> peopleToNotify = new HashSet<String>();
	        if (null != objectOwner && !objectOwner.isEmpty()) {
				peopleToNotify.add(objectOwner);
	        }
	        if (null != routeOwner && !routeOwner.isEmpty()) {
				peopleToNotify.add(routeOwner);
	        }
	        if (null != reviewerFollowerList && !reviewerFollowerList.isEmpty()) {
	        	peopleToNotify.addAll(reviewerFollowerList);
	        }
	        if (null != users && !users.isEmpty()) {
	        	peopleToNotify.addAll(users);
	        }
	        if (null != senderUser && !senderUser.isEmpty()) {
//				remove the sender user
	        	peopleToNotify.removeIf(p -> p.equals(senderUser));
	        }
	        _log.trace("peopleToNotify: {}", peopleToNotify);
	        
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			Map<String,String> subcomponentParamMap = getRouteNotificationMessageValues(context, bo, senderUser);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_ROUTE_DELETE);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE, senderUser);
			mail.appendBodyComponent(mailComp);
	   		addMailDispositionRouteDescription(bo, mail);
			 
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, bo.getSelectData("physicalid"))
													.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
													.setCategory("eno3dnotification.ecm.disposition.routeNotifications")
													.setMessageValuesMap(subcomponentParamMap)
													.setUsersToNotify(recipientList)
													.build();		

			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			_log.trace("Error in sendRouteDeletetion3DNotification");
			_log.catching(e);
		}

	}
	
	/**
	 * Appends the disposition name component, then the description component, to the end of the
	 * mail body; callers invoke it last, after their own components. The object argument is not
	 * read.
	 */
	private void addMailDispositionRouteDescription(BusinessObjectWithSelect bo, AdvancedMail mail) {
        AdvancedMailText mailComp = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_NAME);
        mail.appendBodyComponent(mailComp);
        AdvancedMailText mailComp1 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_DESCRIPTION);
        mail.appendBodyComponent(mailComp1);
	}

	/**
	 * Notifies only the given users of a new task; unlike the route hooks, the sender is not
	 * removed and no owner is added.
	 */
	@Override
	public void sendNewTaskAssignment3DNotification(Context context, Map<String, String> requestMap, List<String> users) {
		_log.trace("sendNewTaskAssignment3DNotification starts, taskAndRouteInfo: {}, toList: {}", requestMap, users);
		
		try
		{
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			String senderUser = (String)requestMap.get("SENDER_USER");
			String routeOwner = (String)requestMap.get("ROUTE_OWNER");
			String taskName = (String)requestMap.get("TASK_NAME");
			
			//Getting data from Disposition object
	        BusinessObject disposition = new BusinessObject(investigationId);
	        // Uses the task selectables, which hold no follower names; only name, description,
	        // owner and physicalid are read afterwards.
	        BusinessObjectWithSelect bo = disposition.select(context,getTaskNotificationSelectables(context), false);
			//people to notify: the given users
	        Set<String> peopleToNotify = new HashSet<String>();
	        // addAll on a null list throws NullPointerException; it is caught below, so a null
	        // list means nothing is sent and an error is logged.
	        peopleToNotify.addAll(users);
	        _log.trace("peopleToNotify: {}", peopleToNotify);
	        
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			// Passes the route owner, not the sender, so the message names the route owner while
			// the icon and login text name the sender.
			Map<String,String> subcomponentParamMap = getTaskAssignementNotificationMessageValues(context, bo, routeOwner, taskName);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_TASK_ASSIGNMENT);
			// The person icon and the mail login text both use SENDER_USER.
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT, senderUser);
			mail.appendBodyComponent(mailComp);
			addDispositionRouteTaskDescription(bo, mail);
			
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, bo.getSelectData("physicalid"))
											.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
											.setCategory("eno3dnotification.ecm.disposition.routeNotifications")
											.setMessageValuesMap(subcomponentParamMap)
											.setUsersToNotify(recipientList)
											.build();
			
			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
		
			// With an empty users list the send is skipped.
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
		} catch(Exception e) {
			_log.trace("Error in sendNewTaskAssignment3DNotification");
			_log.catching(e);
		}

	}

	/**
	 * Same assignment notification as the hook above, raised when a previous task completes;
	 * recipients, values and mail layout are identical.
	 */
	@Override
	public void sendNewTaskAssignment3DNotificationUponTaskCompletion(Context context, Map<String, String> requestMap, List<String> users) {
		_log.trace("sendNewTaskAssignment3DNotificationUponTaskCompletion starts, taskAndRouteInfo: {}, toList: {}", requestMap, users);
		
		try
		{
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			String senderUser = (String)requestMap.get("SENDER_USER");
			String routeOwner = (String)requestMap.get("ROUTE_OWNER");
			String taskName = (String)requestMap.get("TASK_NAME");
			
			//Getting data from Disposition object
	        BusinessObject disposition = new BusinessObject(investigationId);
	        // Reads the same four task selects as the plain assignment hook.
	        BusinessObjectWithSelect bo = disposition.select(context,getTaskNotificationSelectables(context), false);
			//people to notify: the given users
	        Set<String> peopleToNotify = new HashSet<String>();
	        // The given users are the only recipients here, and the sender is not removed.
	        peopleToNotify.addAll(users);
	        _log.trace("peopleToNotify: {}", peopleToNotify);
	        
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			Map<String,String> subcomponentParamMap = getTaskAssignementNotificationMessageValues(context, bo, routeOwner, taskName);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_TASK_ASSIGNMENT);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT, senderUser);
			mail.appendBodyComponent(mailComp);
			addDispositionRouteTaskDescription(bo, mail);
			
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, bo.getSelectData("physicalid"))
											.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
											.setCategory("eno3dnotification.ecm.disposition.routeNotifications")
											.setMessageValuesMap(subcomponentParamMap)
											.setUsersToNotify(recipientList)
											.build();
			
			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
		
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
		} catch(Exception e) {
			_log.trace("Error in sendNewTaskAssignment3DNotificationUponTaskCompletion");
			_log.catching(e);
		}

	}

	/**
	 * Only logs the request; no notification is sent to the delegated person from this class.
	 */
	@Override
	public void sendNewTaskAssignment3DNotificationToDelegatedPerson(Context context, Map<String, String> requestMap) 
	{
		_log.trace("sendNewTaskAssignment3DNotificationToDelegatedPerson starts, taskAndRouteInfo:{}", requestMap);	
	}

	/**
	 * Sends two notifications: first the new-assignment notice to the new assignees, then a
	 * reassignment notice to the previous assignees and the object owner, leaving out the sender.
	 */
	@Override
	public void sendTaskReassignment3DNotification(Context context, Map<String, String> requestMap,	List<String> toPeopleList, List<String> ccPeopleList) {
		_log.trace("sendTaskReassignment3DNotification starts, taskAndRouteInfo: {}, newOwnertoList:{}, oldOwnerToList:{}", requestMap, toPeopleList, ccPeopleList);
	
		try
		{
	        // Runs first and catches its own exceptions, so a failure there does not stop the
	        // reassignment notice that follows.
	        sendNewTaskAssignment3DNotification(context,requestMap,toPeopleList);
			
	        String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
	        String senderUser = (String)requestMap.get("SENDER_USER");
	        String taskName = (String)requestMap.get("TASK_NAME");
	        String oldAssigneeLabel = (String)requestMap.get("OLD_ASSIGNEE_NAME");
	        String oldAssigneeType = (String)requestMap.get("OLD_ASSIGNEE_TYPE");
			String newAssigneeLabel = (String)requestMap.get("TASK_ASSIGNEE");
			String newAssigneeType = (String)requestMap.get("ASSIGNEE_TYPE");
			// Only the exact type "Person" counts as a person; null or any other value is treated
			// as a group, and the label is shown unchanged.
			boolean isOldAssigneeGroup = true ;
			if (null != oldAssigneeType && oldAssigneeType.equals("Person")) {
				isOldAssigneeGroup = false;
			}
			// Same rule for the new assignee, read from ASSIGNEE_TYPE.
			boolean isNewAssigneeGroup = true ;
			if (null != newAssigneeType && newAssigneeType.equals("Person")) {
				isNewAssigneeGroup = false;
			}
			
			
			//Getting data from Disposition object
	        BusinessObject disposition = new BusinessObject(investigationId);
	        BusinessObjectWithSelect bo = disposition.select(context,getTaskNotificationSelectables(context), false);
	        
	        //people to notify (previous assignees, object owner), without the sender user
	        Set<String> peopleToNotify = new HashSet<String>();
	        // Previous assignees come from the cc list; the new assignees were already notified by
	        // the first call and are not added here.
	        if (null != ccPeopleList) {
				peopleToNotify.addAll(ccPeopleList);
			}
	        // The owner is read from the selected data three times here; each read goes through
	        // getSelectData.
	        if (null != bo.getSelectData("owner") && !bo.getSelectData("owner").isEmpty()) {
				peopleToNotify.add(bo.getSelectData("owner"));
	        }
	        if (null != senderUser && !senderUser.isEmpty()) {
//				remove the sender user
	        	peopleToNotify.removeIf(p -> p.equals(senderUser));
	        }
	        _log.trace("peopleToNotify: {}", peopleToNotify);
	        
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			// Group flags decide whether each label is resolved to a full name or passed through
			// as given.
			Map<String,String> subcomponentParamMap = getTaskReassignementNotificationMessageValues(context, bo, oldAssigneeLabel, isOldAssigneeGroup, newAssigneeLabel, isNewAssigneeGroup, taskName);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_TASK_REASSIGNMENT);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT);
			// Body order: login text, first reassignment text, task title, second and third
			// reassignment texts, then name and description.
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT, senderUser);
			mail.appendBodyComponent(mailComp);
			AdvancedMailText mailComp1 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE);
			mail.appendBodyComponent(mailComp1);
			AdvancedMailText mailComp2 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT);
			mail.appendBodyComponent(mailComp2);
			AdvancedMailText mailComp3 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT);
			mail.appendBodyComponent(mailComp3);
	   		addMailDispositionRouteDescription(bo, mail);
			 
			// The physicalid comes from the same selection used for the owner and message values.
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, bo.getSelectData("physicalid"))
													.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
													.setCategory("eno3dnotification.ecm.disposition.routeNotifications")
													.setMessageValuesMap(subcomponentParamMap)
													.setUsersToNotify(recipientList)
													.build();		

			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			_log.trace("Error in sendTaskReassignment3DNotification");
			_log.catching(e);
		}

	}

	/**
	 * Empty override: no separate notice is sent to the old assignee, who is reached through the
	 * cc list of the reassignment hook instead.
	 */
	@Override
	public void sendTaskReassignment3DNotificationToOldAssignee(Context context, Map<String, String> requestMap, List<String> users) {
		
	}

	/**
	 * Empty override: the route owner gets no separate reassignment notice from this class.
	 */
	@Override
	public void sendTaskReassignment3DNotificationToRouteOwner(Context context, Map<String, String> requestMap) {
		
	}

	/**
	 * Notifies the route owner and object owner that a task was delegated, leaving out the sender;
	 * example: route owner userB, owner userA, sender userA gives userB only.
	 */
	@Override
	public void sendTaskDelegated3DNotificationToRouteOwner(Context context, Map<String, String> requestMap) {
		_log.trace("sendTaskDelegated3DNotificationToRouteOwner starts, taskAndRouteInfo:{}", requestMap);
			
		try
		{
	        String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
	        String senderUser = (String)requestMap.get("SENDER_USER");
	        String routeOwner = (String)requestMap.get("ROUTE_OWNER");
	        String taskName = (String)requestMap.get("TASK_NAME");
			String delegatorName = (String)requestMap.get("DELEGATOR");
			String newAssigneeName = (String)requestMap.get("TASK_ASSIGNEE");
			
			//Getting data from Disposition object
	        BusinessObject disposition = new BusinessObject(investigationId);
	        BusinessObjectWithSelect bo = disposition.select(context,getTaskNotificationSelectables(context), false);
	        
	        //people to notify (route owner, object owner), without the sender user
	        Set<String> peopleToNotify = new HashSet<String>();
	        if (null != routeOwner && !routeOwner.isEmpty()) {
				peopleToNotify.add(routeOwner);
	        }
	        if (null != bo.getSelectData("owner") && !bo.getSelectData("owner").isEmpty()) {
				peopleToNotify.add(bo.getSelectData("owner"));
	        }
	        if (null != senderUser && !senderUser.isEmpty()) {
//				remove the sender user
	        	peopleToNotify.removeIf(p -> p.equals(senderUser));
	        }
	        _log.trace("peopleToNotify: {}", peopleToNotify);
	        
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			// DELEGATOR becomes FromUser and TASK_ASSIGNEE becomes ToUser, both resolved as
			// persons.
			Map<String,String> subcomponentParamMap = getTaskDelegationNotificationMessageValues(context, bo, delegatorName, newAssigneeName, taskName);
			
			// The dashboard entry is built from the same constant as the mail subject below.
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION, senderUser);
			mail.appendBodyComponent(mailComp);
			// Body order: login text, task title, then name and description.
			AdvancedMailText mailComp1 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE);
			mail.appendBodyComponent(mailComp1);
	   		addMailDispositionRouteDescription(bo, mail);
			 
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST,
																									bo.getSelectData("physicalid"))
										   .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
										   .setCategory("eno3dnotification.ecm.disposition.routeNotifications")
										   .setMessageValuesMap(subcomponentParamMap)
										   .setUsersToNotify(recipientList)
										   .build();		


			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			_log.trace("Error in sendTaskDelegated3DNotificationToRouteOwner");
			_log.catching(e);
		}

	}

	@Override
	public void sendNotificationToDelegatedPersonUponTaskCompletion(Context context, Map<String, String> requestMap) {
		
	}

	/**
	 * Notifies the given users, the route owner and the object owner that a task was rejected,
	 * leaving out the sender; the reject comment is carried in the message values.
	 */
	@Override
	public void sendTaskRejection3DNotification(Context context, Map<String, String> requestMap, List<String> users) {
		_log.trace("sendTaskRejection3DNotification starts, taskAndRouteInfo: {}, toList: {}", requestMap, users);

		try
		{
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			String senderUser = (String)requestMap.get("SENDER_USER");
			String routeOwner = (String)requestMap.get("ROUTE_OWNER");
			String taskName = (String)requestMap.get("TASK_NAME");
			// Read from REJECT_COMMENTS; it may be null, in which case the map stores null under
			// TaskComment.
			String rejectComments = (String)requestMap.get("REJECT_COMMENTS");
			
			//Getting data from Disposition object
			BusinessObject disposition = new BusinessObject(investigationId);
			BusinessObjectWithSelect bo = disposition.select(context,getTaskNotificationSelectables(context), false);
	        
			//people to notify (given users, route owner, object owner), without the sender user
			Set<String> peopleToNotify = new HashSet<String>();
			// Unlike the assignment hooks, a null users list is tolerated and just adds nobody.
			if (null != users) {
				peopleToNotify.addAll(users);
			}
			if (null != routeOwner && !routeOwner.isEmpty()) {
				peopleToNotify.add(routeOwner);
			}
			if (null != bo.getSelectData("owner") && !bo.getSelectData("owner").isEmpty()) {
				peopleToNotify.add(bo.getSelectData("owner"));
			}
			if (null != senderUser && !senderUser.isEmpty()) {
//				remove the sender user
				peopleToNotify.removeIf(p -> p.equals(senderUser));
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			// The sender is both the acting User in the text and removed from the recipients, so
			// the rejecter never receives this notice.
			Map<String,String> subcomponentParamMap = getTaskRejectionApprovalNotificationMessageValues(context, bo, senderUser, taskName, rejectComments);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_TASK_REJECTION);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION, senderUser);
			mail.appendBodyComponent(mailComp);
			// Body order: login text, comment, task title, then name and description.
			AdvancedMailText mailComp1 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT);
			mail.appendBodyComponent(mailComp1);
			AdvancedMailText mailComp2 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE);
			mail.appendBodyComponent(mailComp2);
	   		addMailDispositionRouteDescription(bo, mail);
			
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST,
																									bo.getSelectData("physicalid"))
														   .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
														   .setCategory("eno3dnotification.ecm.disposition.routeNotifications")
														   .setMessageValuesMap(subcomponentParamMap)
														   .setUsersToNotify(recipientList)
														   .build();		
			
			
			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			_log.trace("Error in sendTaskRejection3DNotification");
			_log.catching(e);
		}

	}

	/**
	 * Same recipients and layout as rejection, with the approval templates and the approve
	 * comment.
	 */
	@Override
	public void sendTaskApproval3DNotification(Context context, Map<String, String> requestMap, List<String> users) {
		_log.trace("sendTaskApproval3DNotification starts, taskAndRouteInfo: {}, toList: {}", requestMap, users);
		
		try
		{
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			String senderUser = (String)requestMap.get("SENDER_USER");
			String routeOwner = (String)requestMap.get("ROUTE_OWNER");
			String taskName = (String)requestMap.get("TASK_NAME");
			// Read from APPROVE_COMMENTS and stored under TaskComment.
			String approveComments = (String)requestMap.get("APPROVE_COMMENTS");
			
			//Getting data from Disposition object
	        BusinessObject disposition = new BusinessObject(investigationId);
	        BusinessObjectWithSelect bo = disposition.select(context,getTaskNotificationSelectables(context), false);
	        
			//people to notify (given users, route owner, object owner), without the sender user
	        Set<String> peopleToNotify = new HashSet<String>();
	        if (null != users) {
				peopleToNotify.addAll(users);
			}
	        if (null != routeOwner && !routeOwner.isEmpty()) {
				peopleToNotify.add(routeOwner);
	        }
	        if (null != bo.getSelectData("owner") && !bo.getSelectData("owner").isEmpty()) {
				peopleToNotify.add(bo.getSelectData("owner"));
	        }
	        if (null != senderUser && !senderUser.isEmpty()) {
//				remove the sender user
	        	peopleToNotify.removeIf(p -> p.equals(senderUser));
	        }
	        _log.trace("peopleToNotify: {}", peopleToNotify);
	        
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			// Uses the same helper as rejection, so User, TaskComment, TaskTitle, DispositionName
			// and DispositionDescription are the keys.
			Map<String,String> subcomponentParamMap = getTaskRejectionApprovalNotificationMessageValues(context, bo, senderUser, taskName, approveComments);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_TASK_APPROVAL);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL, senderUser);
			mail.appendBodyComponent(mailComp);
			AdvancedMailText mailComp1 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT);
			mail.appendBodyComponent(mailComp1);
			AdvancedMailText mailComp2 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE);
			mail.appendBodyComponent(mailComp2);
	   		addMailDispositionRouteDescription(bo, mail);
			
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, bo.getSelectData("physicalid"))
														   .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
														   .setCategory("eno3dnotification.ecm.disposition.routeNotifications")
														   .setMessageValuesMap(subcomponentParamMap)
														   .setUsersToNotify(recipientList)
														   .build();
			
			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			_log.trace("Error in sendTaskApproval3DNotification");
			_log.catching(e);
		}

	}

	/**
	 * Tells the route owner that a task is waiting for review; the acting user is the task
	 * assignee, not SENDER_USER.
	 */
	@Override
	public void sendTaskReviewInitiated3DNotification(Context context, Map<String, String> requestMap)
	{
		_log.trace("sendTaskReviewInitiated3DNotification starts, taskAndRouteInfo: {}", requestMap);

		try
		{
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			// TASK_ASSIGNEE fills the sender role here, so the icon, login text, User value and
			// exclusion all refer to the assignee.
			String senderUser = (String)requestMap.get("TASK_ASSIGNEE");
			String routeOwner = (String)requestMap.get("ROUTE_OWNER");
			String taskName = (String)requestMap.get("TASK_NAME");
			String approveComments = (String)requestMap.get("APPROVE_COMMENTS");
			
			//Getting data from Disposition object
			BusinessObject disposition = new BusinessObject(investigationId);
			BusinessObjectWithSelect bo = disposition.select(context,getTaskNotificationSelectables(context), false);
	        
			//people to notify (route owner), without the task assignee
			Set<String> peopleToNotify = new HashSet<String>();
			// Only the route owner is a candidate; if the assignee is the route owner, the set
			// ends empty and nothing is sent.
			if (null != routeOwner && !routeOwner.isEmpty()) {
				peopleToNotify.add(routeOwner);
			}
			// Removes the assignee, which for example leaves no recipient when assignee and route
			// owner are both userB.
			if (null != senderUser && !senderUser.isEmpty()) {
//				remove the sender user
				peopleToNotify.removeIf(p -> p.equals(senderUser));
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			// The comment passed is read from APPROVE_COMMENTS, even for a review start.
			Map<String,String> subcomponentParamMap = getTaskRejectionApprovalNotificationMessageValues(context, bo, senderUser, taskName, approveComments);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED, senderUser);
			mail.appendBodyComponent(mailComp);
			AdvancedMailText mailComp1 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT);
			mail.appendBodyComponent(mailComp1);
			AdvancedMailText mailComp2 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE);
			mail.appendBodyComponent(mailComp2);
	   		addMailDispositionRouteDescription(bo, mail);
			
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, bo.getSelectData("physicalid"))
														   .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
														   .setCategory("eno3dnotification.ecm.disposition.routeNotifications")
														   .setMessageValuesMap(subcomponentParamMap)
														   .setUsersToNotify(recipientList)
														   .build();
			
			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			_log.trace("Error in sendTaskReviewInitiated3DNotification");
			_log.catching(e);
		}

	}

	/**
	 * Tells the task assignee that review is complete, unless the assignee is also the sender.
	 */
	@Override
	public void sendTaskReviewCompleted3DNotification(Context context, Map<String, String> requestMap) {
		_log.trace("sendTaskReviewCompleted3DNotification starts, taskAndRouteInfo: {}", requestMap);

		try
		{
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			String senderUser = (String)requestMap.get("SENDER_USER");
			// The assignee is the only recipient candidate; owners and followers are not added.
			String taskAssignee = (String)requestMap.get("TASK_ASSIGNEE");
			String taskName = (String)requestMap.get("TASK_NAME");
			String reviewComments = (String)requestMap.get("REVIEW_COMMENTS");
			
			//Getting data from Disposition object
			BusinessObject disposition = new BusinessObject(investigationId);
			BusinessObjectWithSelect bo = disposition.select(context,getTaskNotificationSelectables(context), false);
	        
			//people to notify (task assignee), without the sender user
			Set<String> peopleToNotify = new HashSet<String>();
			// A null or empty assignee leaves the set empty and the send is skipped.
			if (null != taskAssignee && !taskAssignee.isEmpty()) {
				peopleToNotify.add(taskAssignee);
			}
			if (null != senderUser && !senderUser.isEmpty()) {
//				remove the sender user
				peopleToNotify.removeIf(p -> p.equals(senderUser));
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			// REVIEW_COMMENTS is the comment, and the sender is the acting User.
			Map<String,String> subcomponentParamMap = getTaskRejectionApprovalNotificationMessageValues(context, bo, senderUser, taskName, reviewComments);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED, senderUser);
			mail.appendBodyComponent(mailComp);
			AdvancedMailText mailComp1 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT);
			mail.appendBodyComponent(mailComp1);
			AdvancedMailText mailComp2 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE);
			mail.appendBodyComponent(mailComp2);
	   		addMailDispositionRouteDescription(bo, mail);
			
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, bo.getSelectData("physicalid"))
														   .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
														   .setCategory("eno3dnotification.ecm.disposition.routeNotifications")
														   .setMessageValuesMap(subcomponentParamMap)
														   .setUsersToNotify(recipientList)
														   .build();		

			
			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			_log.trace("Error in sendTaskReviewCompleted3DNotification");
			_log.catching(e);
		}

	}

	/**
	 * Notifies the given users that a task is escalated, leaving out the sender; isDue and
	 * toRouteOwner appear only in the trace log and do not change recipients or content.
	 */
	@Override
	public void sendTaskEscalation3DNotification(Context context, Map<String, String> requestMap, List<String> users, boolean isDue, boolean toRouteOwner) {
		_log.trace("sendTaskEscalation3DNotification starts, taskAndRouteInfo:{}, isDue:{}, toRouteOwner:{}", requestMap, isDue, toRouteOwner);
		
		try
		{
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			String senderUser = (String)requestMap.get("SENDER_USER");
			String routeOwner = (String)requestMap.get("ROUTE_OWNER");
			String taskName = (String)requestMap.get("TASK_NAME");
			// The due date is read as a string and stored as given under dueDate.
			String dueDate = (String)requestMap.get("DUE_DATE");
			
			//Getting data from Disposition object
	        BusinessObject disposition = new BusinessObject(investigationId);
	        BusinessObjectWithSelect bo = disposition.select(context,getTaskNotificationSelectables(context), false);
	        
			//people to notify (given users), without the sender user
	        Set<String> peopleToNotify = new HashSet<String>();
	        
	        // A null users list throws here and is caught below, so nothing is sent.
	        peopleToNotify.addAll(users);
	        if (null != senderUser && !senderUser.isEmpty()) {
//				remove the sender user
	        	peopleToNotify.removeIf(p -> p.equals(senderUser));
	        }
	        _log.trace("peopleToNotify: {}", peopleToNotify);
	        
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			// The route owner, not the sender, fills RouteOwner in the escalation values.
			Map<String,String> subcomponentParamMap = getTaskEscalationtNotificationMessageValues(context, bo, routeOwner, taskName, dueDate);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_TASK_ESCALATE);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION, senderUser);
			mail.appendBodyComponent(mailComp);
			addDispositionRouteTaskDescription(bo, mail);
			
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, 
																									bo.getSelectData("physicalid"))
														   .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
														   .setCategory("eno3dnotification.ecm.disposition.routeNotifications")
														   .setMessageValuesMap(subcomponentParamMap)
														   .setUsersToNotify(recipientList)
														   .build();		

			
			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			_log.trace("Error in sendTaskDelegated3DNotificationToRouteOwner");
			_log.catching(e);
		}

	}
	
	/**
	 * Notifies the given users that a task completed automatically, leaving out the sender; the
	 * values also carry the object owner's full name.
	 */
	@Override
	public void sendAutoTaskCompletion3DNotification(Context context, Map<String, String> requestMap, List<String> users) {
		_log.trace("sendAutoTaskCompletion3DNotification starts, taskAndRouteInfo: {}, toList: {}", requestMap, users);
		System.out.println("sendAutoTaskCompletion3DNotification starts");
		
		try
		{
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			String senderUser = (String)requestMap.get("SENDER_USER");
			String taskName = (String)requestMap.get("TASK_NAME");
			
			//Getting data from Disposition object
	        BusinessObject disposition = new BusinessObject(investigationId);
	        BusinessObjectWithSelect bo = disposition.select(context,getTaskNotificationSelectables(context), false);
	        
			//people to notify (given users), without the sender user
	        Set<String> peopleToNotify = new HashSet<String>();
	        // As with escalation, a null users list throws and is caught, so nothing is sent.
	        peopleToNotify.addAll(users);
	        if (null != senderUser && !senderUser.isEmpty()) {
//				remove the sender user
	        	peopleToNotify.removeIf(p -> p.equals(senderUser));
	        }
	        _log.trace("peopleToNotify: {}", peopleToNotify);
	        
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			// The completion helper adds DispositionOwner to the usual User, TaskTitle, name and
			// description keys.
			Map<String,String> subcomponentParamMap = getTaskCompletionMessageValues(context, bo, senderUser, taskName);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_TASK_COMPLETION);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION, senderUser);
			mail.appendBodyComponent(mailComp);
			AdvancedMailText mailComp1 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE);
			mail.appendBodyComponent(mailComp1);
			// Appends task title, name and description after the login text and the task title
			// already added above.
			addDispositionRouteTaskDescription(bo, mail);
			
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, bo.getSelectData("physicalid"))
														   .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
														   .setCategory("eno3dnotification.ecm.disposition.routeNotifications")
														   .setMessageValuesMap(subcomponentParamMap)
														   .setUsersToNotify(recipientList)
														   .build();


			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			_log.trace("Error in sendAutoTaskCompletion3DNotification");
			_log.catching(e);
		}

	}

	/**
	 * Notifies the given users that a comment was added to a task, leaving out the sender.
	 */
	@Override
	public void sendTaskCommented3DNotification(Context context, Map<String, String> requestMap, List<String> users) {
		_log.trace("sendTaskCommented3DNotification starts, taskAndRouteInfo: {}, toList:{}", requestMap, users);
		System.out.println("sendTaskCommented3DNotification");
		
		try
		{
			String investigationId = (String)requestMap.get("ROUTE_CONTENT_IDS");
			String senderUser = (String)requestMap.get("SENDER_USER");
			String taskName = (String)requestMap.get("TASK_NAME");
			// The comment text comes from APPROVE_COMMENTS.
			String taskComment= (String)requestMap.get("APPROVE_COMMENTS");
			
			//Getting data from Disposition object
	        BusinessObject disposition = new BusinessObject(investigationId);
	        BusinessObjectWithSelect bo = disposition.select(context,getTaskNotificationSelectables(context), false);
	        
			//people to notify (given users), without the sender user
	        Set<String> peopleToNotify = new HashSet<String>();
	        peopleToNotify.addAll(users);
	        if (null != senderUser && !senderUser.isEmpty()) {
		        //remove the sender user
	        	peopleToNotify.removeIf(p -> p.equals(senderUser));
	        }
	        _log.trace("peopleToNotify: {}", peopleToNotify);
	        
			//update with 3DNotif parameters
			List<String> recipientList = new ArrayList<String>(peopleToNotify);
			// Uses the helper that also adds DispositionOwner, unlike the approval and rejection
			// hooks.
			Map<String,String> subcomponentParamMap = getTaskNotificationMessageValues(context, bo, senderUser, taskName, taskComment);
			
			DashboardNotification dash = new DashboardNotification(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_TASK_COMMENTED);
			dash.setLoginForPersonIcon(senderUser);
			
			AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED);
			AdvancedMailLoginText mailComp = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED, senderUser);
			mail.appendBodyComponent(mailComp);
			AdvancedMailText mailComp1 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT);
			mail.appendBodyComponent(mailComp1);
			AdvancedMailText mailComp2 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE);
			mail.appendBodyComponent(mailComp2);
			addDispositionRouteTaskDescription(bo, mail);
			
			NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.INVESTIGATIONREQUEST, bo.getSelectData("physicalid"))
														   .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
														   .setCategory("eno3dnotification.ecm.disposition.routeNotifications")
														   .setMessageValuesMap(subcomponentParamMap)
														   .setUsersToNotify(recipientList)
														   .build();

			params.setDashboardNotification(dash);
			params.setAdvancedMail(mail);
			
			if ((recipientList != null) && !recipientList.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, params);
			}
			
		} catch(Exception e) {
			_log.trace("Error in sendTaskCommented3DNotification");
			_log.catching(e);
		}

	}
	
	
	/**
	 * Builds completion values from the selected name, description and owner plus the acting user;
	 * the acting user and the owner are both turned into full names.
	 */
	private static Map<String,String> getTaskCompletionMessageValues(Context context, BusinessObjectWithSelect bo, String actingUser, String title) throws Exception
	{
		_log.trace("getTaskCompletionMessageValues start");
		Map<String,String> messageValuesMap = new HashMap<String,String>();
		String name = bo.getSelectData("name"); 
		_log.trace("dispositionName : {} ", name);
		String description= bo.getSelectData("description"); 
		_log.trace("dispositionDescription : {} ", description);
		// The owner is a login from the task selectables and is resolved to a full name when
		// stored below.
		String ownerName = bo.getSelectData("owner");
		_log.trace("dispositionOwner : {} ", ownerName);
		String actingUserFullName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, actingUser));
		_log.trace("actingUserName : {} ", actingUserFullName);
		messageValuesMap.put("User", actingUserFullName);
		messageValuesMap.put("TaskTitle", title);
		messageValuesMap.put("DispositionName", name);
		messageValuesMap.put("DispositionDescription", description);
		// The owner goes through a single getFullName call, while the acting user above goes
		// through two nested ones.
		messageValuesMap.put("DispositionOwner", PersonUtil.getFullName(context,ownerName));
		
		return messageValuesMap;
	}


	/**
	 * Empty override: an unassigned task sends no notification from this class.
	 */
	@Override
	public void sendUnassignedTask3DNotification(Context context, Map<String, String> requestMap, String userName) {
		
	}
	
	/**
	 * Builds the comment notification values: the same keys as the completion helper plus
	 * TaskComment.
	 */
	private static Map<String,String> getTaskNotificationMessageValues(Context context, BusinessObjectWithSelect bo, String actingUser, String title, String comment) throws Exception
	{
		_log.trace("getTaskApprovalRejectionMessageValues start");
		Map<String,String> messageValuesMap = new HashMap<String,String>();
		String name = bo.getSelectData("name"); 
		_log.trace("dispositionName : {} ", name);
		String description= bo.getSelectData("description"); 
		_log.trace("dispositionDescription : {} ", description);
		String ownerName = bo.getSelectData("owner");
		_log.trace("dispositionOwner : {} ", ownerName);
		String actingUserFullName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, actingUser));
		_log.trace("actingUserName : {} ", actingUserFullName);
		messageValuesMap.put("User", actingUserFullName);
		messageValuesMap.put("TaskComment", comment);
		messageValuesMap.put("TaskTitle", title);
		messageValuesMap.put("DispositionName", name);
		messageValuesMap.put("DispositionDescription", description);
		// The owner login is resolved to a full name before it is stored, as in the completion
		// helper.
		messageValuesMap.put("DispositionOwner", PersonUtil.getFullName(context,ownerName));
		
		return messageValuesMap;
	}
	
	/**
	 * Appends task title, disposition name and description, in that order, to the end of the mail
	 * body; used by the assignment, escalation, completion and comment hooks. The object argument
	 * is not read.
	 */
	private void addDispositionRouteTaskDescription(BusinessObjectWithSelect bo, AdvancedMail mail) {

        AdvancedMailText mailComp = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE);
        mail.appendBodyComponent(mailComp);
        AdvancedMailText mailComp1 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_NAME);
        mail.appendBodyComponent(mailComp1);
        AdvancedMailText mailComp2 = new AdvancedMailText(PLMJUnified3DNotificationConstants.DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_DESCRIPTION);
        mail.appendBodyComponent(mailComp2);

	}

	/**
	 * Empty override: failures of connected objects send no notification from this class.
	 */
	@Override
	public void sendConnectedObjectFailed3DNotification(Context context, Map<String, String> requestMap, List<String> users) {
		
	}

	/**
	 * Empty override: publish events send no notification from this class.
	 */
	@Override
	public void sendPublishEvent3DNotification(Context context, Map<String, String> requestMap, String eventName, String eventType, List<String> users) {
		
	}

	/**
	 * Empty override: discussion publish events send no notification from this class.
	 */
	@Override
	public void sendDiscussionPublishEvent3DNotification(Context context, Map<String, String> requestMap, String eventName, List<String> users) {
		
	}

	/**
	 * Empty override: a route ownership change sends no notification from this class.
	 */
	@Override
	public void sendRouteChangeOwnership3DNotification(Context context, Map<String, String> requestMap) {
		
	}

}
