/*
 * Builds and sends dashboard and e-mail notifications for investigation requests when they move to
 * a new business state, change owner, or gain or lose a coordinator. Each public sender first
 * strips the acting user from the caller's recipient list and returns early if nobody is left. It
 * then reads a fixed set of selectables from the object, turns them into a map of message values,
 * and builds a dashboard notification and an advanced mail from notification constants. Both are
 * handed to the inherited send3DNotification. Two lazily built static selectable lists are shared
 * across all calls, and one helper appends the same trailing body components to every mail.
 */
package com.lanvebex.enovia.investigationprocess.notificationservices;

import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.unifiedchange.change3dnotification.DashboardNotification;
import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMail;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLink;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLoginText;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailText;
import com.lanvebex.enovia.unifiedchange.changedata.HelperUtils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class InvestigationRequest3DNotificationServices extends  Change3DNotificationServices{
	    /**
	     * Cached selectables for state-transition notifications; null until first requested, then
	     * reused by every later call in the JVM.
	     */
	    private static StringList _irTransitionNotificationSelectables = null;

	    /**
	     * Returns the cached transition list, building it only when the field is still null.
	     */
	    private static StringList getInvestigationRequestTransitionNotificationSelectables(Context context) {
	        if (_irTransitionNotificationSelectables == null) {
	        	fillInvestigationRequestTransitionNotificationSelectables(context);
	        }
	        return _irTransitionNotificationSelectables;
	    }

	    /**
	     * Replaces the cache with a new list holding the six membership fields plus Severity. Each
	     * entry must match, character for character, the key later passed to getSelectData, since
	     * values are read back by that same string.
	     */
	    private static synchronized void fillInvestigationRequestTransitionNotificationSelectables(Context context) {
	    	_irTransitionNotificationSelectables = new StringList();
	    	_irTransitionNotificationSelectables.add("name");
	    	_irTransitionNotificationSelectables.add("attribute[Title]");
	    	_irTransitionNotificationSelectables.add("physicalid");
	    	_irTransitionNotificationSelectables.add("description");
	    	_irTransitionNotificationSelectables.add("owner");
			// The value selected with this exact key is what parseDateStringFormatToSimpleFormat
			// turns into the dueDate message value.
			_irTransitionNotificationSelectables.add("attribute[Estimated Completion Date].generic");
			_irTransitionNotificationSelectables.add("attribute[Severity]");

	    }

	    /**
	     * Cached selectables for ownership and coordinator notifications, filled once on first use
	     * in the same way as the transition list.
	     */
	    private static StringList _irTeamNotificationSelectables = null;

	    private static StringList getInvestigationRequestMembershipNotificationSelectables(Context context) {
	        if (_irTeamNotificationSelectables == null) {
	        	fillInvestigationRequestMembershipNotificationSelectables(context);
	        }
	        return _irTeamNotificationSelectables;
	    }

	    /**
	     * Six selectables, the same as the transition set without Severity; the membership message
	     * builder reads each of them except physicalid, which the senders read directly.
	     */
	    private static synchronized void fillInvestigationRequestMembershipNotificationSelectables(Context context) {
	    	_irTeamNotificationSelectables = new StringList();
	    	_irTeamNotificationSelectables.add("name");
	    	_irTeamNotificationSelectables.add("attribute[Title]");
	    	_irTeamNotificationSelectables.add("physicalid");
	    	_irTeamNotificationSelectables.add("description");
	    	_irTeamNotificationSelectables.add("owner");
			_irTeamNotificationSelectables.add("attribute[Estimated Completion Date].generic");
	    }

	    /**
	     * Reads the selected fields and returns a map with the keys title, name, description,
	     * owner, ActingUser and dueDate, which the notification framework receives as its message
	     * values map.
	     */
	    private static Map<String, String> getInvestigationRequestMembershipNotificationMessageValues(
	            Context context, BusinessObjectWithSelect objectWithSelect)
	            throws Exception {

	    	 _log.trace("getInvestigationRequestMembershipNotificationMessageValues start");

	    	Map<String, String> values = new HashMap<String, String>();

	    	String name = objectWithSelect.getSelectData("name");
	    	 _log.trace("name: {}", name);

	    	String title = objectWithSelect.getSelectData("attribute[Title]");
	    	 _log.trace("title: {}", title);

	    	String description = objectWithSelect.getSelectData("description");
	    	 _log.trace("description: {}", description);

	    	String owner = objectWithSelect.getSelectData("owner");
	    	 _log.trace("owner: {}", owner);

			String genericDate = objectWithSelect.getSelectData("attribute[Estimated Completion Date].generic");
			_log.trace("genericDate: {}", genericDate);
			// The formatted date, not the selected raw string, is what goes into the map under
			// dueDate.
			String dueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);
			_log.trace("dueDate: {}", dueDate);

			// Falls back to the name when Title is null or empty, so title is filled whenever name
			// is; for example, an empty Title and name IR-0001 give title IR-0001.
			if (title != null && !title.isEmpty()) {
				values.put("title", title);
			} else {
				values.put("title", name);
			}

			values.put("name", name);
			values.put("description", description);

			// Both logins become full names through PersonUtil; ActingUser comes from the
			// context's user, not from the object, so it names whoever triggered the notification.
			values.put("owner", PersonUtil.getFullName(context, owner));
			values.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
			values.put("dueDate", dueDate);

	    	return values;
	    }

	    /**
	     * Produces the same six keys as the membership builder, in the same way, but from the
	     * transition selection, which also carries Severity.
	     */
	    private static Map<String, String> getInvestigationRequestTransitionNotificationMessageValues(
	            Context context, BusinessObjectWithSelect objectWithSelect)
	            throws Exception {

	    	 _log.trace("getInvestigationRequestMaturityTransitionNotificationMessageValues start");

	    	Map<String, String> values = new HashMap<String, String>();

	    	String name = objectWithSelect.getSelectData("name");
	    	 _log.trace("name: {}", name);

	    	String title = objectWithSelect.getSelectData("attribute[Title]");
	    	 _log.trace("title: {}", title);

	    	String description = objectWithSelect.getSelectData("description");
	    	 _log.trace("description: {}", description);

	    	String owner = objectWithSelect.getSelectData("owner");
	    	 _log.trace("owner: {}", owner);

			String genericDate = objectWithSelect.getSelectData("attribute[Estimated Completion Date].generic");
			_log.trace("genericDate: {}", genericDate);
			String dueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);
			_log.trace("dueDate: {}", dueDate);

			if (title != null && !title.isEmpty()) {
				values.put("title", title);
			} else {
				values.put("title", name);
			}
			values.put("name", name);
			values.put("description", description);
			values.put("owner", PersonUtil.getFullName(context, owner));
			values.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
			values.put("dueDate", dueDate);
	    	return values;
	    }
	    
	    /**
	     * Sends the transition notification for a move to the given state. The state picks three
	     * constants: EVALUATE, NEED_CLARIFICATION and ASSESS each have their own set, while
	     * CANCELLED, PERMANENT_CLOSE and PROVISIONAL_CLOSE share the close set. The caller's list
	     * is changed in place.
	     */
	    public static void sendInvestigationRequestBusinessStateMoveNotification(final Context context, final BusinessObject object, final List<String> baseUsers , 
	    		final InvestigationRequestBusinessState state) 
	    				throws Exception {
	        _log.trace("sendInvestigationRequestBusinessStateMoveNotification start for baseUsers : {}", baseUsers);
	        // Drops every entry equal to the acting user's login, so the person who made the move
	        // is not notified of it.
	        baseUsers.removeIf(user -> user.equals(context.getUser()));
	        // With no recipients left, nothing is selected or sent.
	        if (baseUsers.isEmpty()) {
	            return;
	        }
	        PLMJUnified3DNotificationConstants.NotificationMailConstant notificationConstant = null;
	        PLMJUnified3DNotificationConstants.NotificationMailConstant subjectConstant = null;
	        PLMJUnified3DNotificationConstants.NotificationMailConstant mailConstant = null;
	        // This check stands alone; the chain that follows begins with NEED_CLARIFICATION, and
	        // EVALUATE matches none of its branches, so the constants set here are kept.
	        if(state.equals(InvestigationRequestBusinessState.EVALUATE)) {
	        	notificationConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_NOTIFICATION_EVALUATE;
	        	subjectConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_MAIL_SUBJECT_MOVE_EVALUATE;
	        	mailConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_MAIL_MOVE_EVALUATE;	
	        }
	        if(state.equals(InvestigationRequestBusinessState.NEED_CLARIFICATION)) {
	        	notificationConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_NOTIFICATION_NEED_CLARIFICATION;
	        	subjectConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_MAIL_SUBJECT_MOVE_NEED_CLARIFICATION;
	        	mailConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_MAIL_MOVE_NEED_CLARIFICATION;	
	        } else if(state.equals(InvestigationRequestBusinessState.ASSESS)) {
	        	notificationConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_NOTIFICATION_ASSESS;
	        	subjectConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_MAIL_SUBJECT_MOVE_ASSESS;
	        	mailConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_MAIL_MOVE_ASSESS;
	        } else if(state.equals(InvestigationRequestBusinessState.CANCELLED) || state.equals(InvestigationRequestBusinessState.PERMANENT_CLOSE)
	        		|| state.equals(InvestigationRequestBusinessState.PROVISIONAL_CLOSE)) {
	        	notificationConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_NOTIFICATION_CLOSE;
	        	subjectConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_MAIL_SUBJECT_MOVE_CLOSE;
	        	mailConstant = PLMJUnified3DNotificationConstants.IR_TRANSITION_MAIL_MOVE_CLOSE;
	        }
	        
			// One read of the object feeds both the message values and the physicalid passed to
			// the builder.
			BusinessObjectWithSelect objectWithSelect = object.select(context,
					getInvestigationRequestTransitionNotificationSelectables(context), false);

			Map<String, String> messageValues = getInvestigationRequestTransitionNotificationMessageValues(context,
					objectWithSelect);
			
				// Create Dashboard Notification
				DashboardNotification dashboardNotification = new DashboardNotification(notificationConstant);
	
				//Create Advanced Mail Notification
				AdvancedMail notificationAdvancedMail = new AdvancedMail(subjectConstant);

				notificationAdvancedMail.appendBodyComponent(
									new AdvancedMailText(mailConstant));
	
				addMailInvestigationRequestDescription(objectWithSelect, notificationAdvancedMail);
	
				// Recipients are the filtered list, and the object is identified by its physicalid
				// under the INVESTIGATIONREQUEST application. The transitions category and the
				// message values map go into the same parameters.
				NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(
						NotificationParameters.Application.INVESTIGATIONREQUEST,
						objectWithSelect.getSelectData("physicalid"))
						.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
						.setCategory("eno3dnotification.ecm.investigationrequest.transitions").setMessageValuesMap(messageValues)
						.setUsersToNotify(baseUsers).build();
				// Dashboard notification and mail are attached after build through setters, so
				// they must be set before the send call.
				notificationParameters.setDashboardNotification(dashboardNotification);
				notificationParameters.setAdvancedMail(notificationAdvancedMail);
				send3DNotification(context, notificationParameters);
	        
	    }
	    
	    
//OwnershipChange
	    public static void sendInvestigationRequestOwnershipChangeNotification(Context context, BusinessObject object, List<String> baseUsers,
	            String reason)
	            throws Exception {

	        // Notifies recipients that ownership of the request moved, including the given reason.
	        // It mutates the caller's list like the other senders do.
	        _log.trace("sendInvestigationRequestOwnershipChangeNotification start for baseUsers : {}", baseUsers);

	        // Removes all entries equal to the acting login before any database read.
	        baseUsers.removeIf(user -> (user.equals(context.getUser())));
	        if (baseUsers.isEmpty()) {
	            return;
	        }

	        BusinessObjectWithSelect objectWithSelect = object.select(context,
	                getInvestigationRequestMembershipNotificationSelectables(context), false);

	        Map<String, String> messageValues = getInvestigationRequestMembershipNotificationMessageValues(context,
	                objectWithSelect);

	        // Reason is added only for ownership changes, on top of the six membership keys, and
	        // is stored as passed, null included.
	        messageValues.put("Reason", reason);

	        // Create Dashboard Notification
	        DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.IR_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP);

	        // Specify the originator Login for the person icon
	        dashboardNotification.setLoginForPersonIcon(context.getUser());
	        // Create Advanced Mail
	        AdvancedMail notificationAdvancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.IR_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP);

		// The mail body opens with a login text and then a plain text component; the shared
		// description components follow after these.
		notificationAdvancedMail.appendBodyComponent(
				new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.IR_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP));
		notificationAdvancedMail.appendBodyComponent(
				new AdvancedMailText(PLMJUnified3DNotificationConstants.IR_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP));

	        addMailInvestigationRequestDescription(objectWithSelect, notificationAdvancedMail);

	        NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.INVESTIGATIONREQUEST,
					objectWithSelect.getSelectData("physicalid"))
					.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
					.setCategory("eno3dnotification.ecm.investigationrequest.membership").setMessageValuesMap(messageValues)
					.setUsersToNotify(baseUsers).build();
	        notificationParameters.setDashboardNotification(dashboardNotification);
	        notificationParameters.setAdvancedMail(notificationAdvancedMail);
	        // parameterFromRemove refers to the same object as notificationParameters; no copy is
	        // made.
	        NotificationParameters parameterFromRemove = notificationParameters;

	        send3DNotification(context, parameterFromRemove);
	    }

// Added as Coordinator
	  public static void sendInvestigationRequestAddedAsCoordinatorNotification(Context context, BusinessObject object, List<String> baseUsers)
	    throws Exception {

	    // Notifies users that they were added as coordinator, using the membership selectables and
	    // category.
	    _log.trace("sendInvestigationRequestAddedAsCoordinatorNotification start for baseUsers : {}", baseUsers);

	    // List.remove drops only the first entry equal to the acting login, unlike the removeIf
	    // filter used by the transition and ownership senders.
	    baseUsers.remove(context.getUser());
	    if (baseUsers.isEmpty()) {
	        return;
	    }

	    BusinessObjectWithSelect objectWithSelect = object.select(context,
	            getInvestigationRequestMembershipNotificationSelectables(context), false);

	    Map<String, String> messageValues = getInvestigationRequestMembershipNotificationMessageValues(context,
	            objectWithSelect);
	    // Create Dashboard Notification
	    DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.IR_TEAM_NOTIFICATION_ADD_CHANGE_COORDINATOR_TO_USER);

	      // Specify the originator Login for the person icon
	      dashboardNotification.setLoginForPersonIcon(context.getUser());
	      // Create Advanced Mail
	      AdvancedMail notificationAdvancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.IR_TEAM_MAIL_SUBJECT_ADD_CHANGE_COORDINATOR_TO_USER);

	      // A single login text component leads the body before the shared description components.
	      notificationAdvancedMail.appendBodyComponent(
	    		  new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.IR_TEAM_MAIL_ADD_CHANGE_COORDINATOR_TO_USER));

	      addMailInvestigationRequestDescription(objectWithSelect, notificationAdvancedMail);

	      NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(
				NotificationParameters.Application.INVESTIGATIONREQUEST,
				objectWithSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.investigationrequest.membership").setMessageValuesMap(messageValues)
				.setUsersToNotify(baseUsers).build();
	    notificationParameters.setDashboardNotification(dashboardNotification);
	    notificationParameters.setAdvancedMail(notificationAdvancedMail);
	    NotificationParameters parameterFromRemove = notificationParameters;
	    send3DNotification(context, parameterFromRemove);
	  }

//Removed as Coordinator
	  public static void sendInvestigationRequestRemovedAsCoordinatorNotification(Context context, BusinessObject object, List<String> baseUsers)
	    throws Exception {

	    // Notifies users that they were removed as coordinator. It follows the same steps as the
	    // added-as-coordinator sender, with its own dashboard and mail constants.
	    _log.trace("sendInvestigationRequestRemovedAsCoordinatorNotification start for baseUsers : {}", baseUsers);

	    // As in the add case, only the first matching entry for the acting login is removed.
	    baseUsers.remove(context.getUser());
	    if (baseUsers.isEmpty()) {
	        return;
	    }

	    BusinessObjectWithSelect objectWithSelect = object.select(context,
	            getInvestigationRequestMembershipNotificationSelectables(context), false);

	    Map<String, String> messageValues = getInvestigationRequestMembershipNotificationMessageValues(context,
	            objectWithSelect);
	    // Create Dashboard Notification
	    DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_TEAM_NOTIFICATION_REMOVE_CHANGE_COORDINATOR_TO_USER);

	      // Specify the originator Login for the person icon
	      dashboardNotification.setLoginForPersonIcon(context.getUser());
	      // Create Advanced Mail
	      AdvancedMail notificationAdvancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_SUBJECT_REMOVE_CHANGE_COORDINATOR_TO_USER);

	      notificationAdvancedMail.appendBodyComponent(
	    		  new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_REMOVE_CHANGE_COORDINATOR_TO_USER));

	      addMailInvestigationRequestDescription(objectWithSelect, notificationAdvancedMail);

	      // The application stays INVESTIGATIONREQUEST with the object's physicalid, while the
	      // category string set here is the changerequest membership one.
	      NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.INVESTIGATIONREQUEST,
					objectWithSelect.getSelectData("physicalid")).setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
			.setCategory("eno3dnotification.ecm.changerequest.membership").setMessageValuesMap(messageValues)
					.setUsersToNotify(baseUsers).build();
	    notificationParameters.setDashboardNotification(dashboardNotification);
	    notificationParameters.setAdvancedMail(notificationAdvancedMail);
	    NotificationParameters parameterFromRemove = notificationParameters;

	    send3DNotification(context, parameterFromRemove);
	  }
	  
	/**
	 * Appends five body components in a fixed order: a link built from the title constant, then
	 * text components for name, due date, description and owner. Every sender calls this after its
	 * own leading components, so these five always close the mail body. The components take only
	 * constants, which presumably are filled from the message values map when the mail is
	 * rendered.
	 */
	private static void addMailInvestigationRequestDescription(final BusinessObjectWithSelect objectWithSelect, AdvancedMail notificationAdvancedMail) {

		notificationAdvancedMail.appendBodyComponent(
				new AdvancedMailLink(PLMJUnified3DNotificationConstants.IR_MAIL_COMPONENT_TITLE));

		notificationAdvancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.IR_MAIL_COMPONENT_NAME));
		
		notificationAdvancedMail.appendBodyComponent(
				new AdvancedMailText(PLMJUnified3DNotificationConstants.IR_MAIL_COMPONENT_DUE_DATE));
		
		notificationAdvancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.IR_MAIL_COMPONENT_DESCRIPTION));

		notificationAdvancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.IR_MAIL_COMPONENT_OWNER));
	}

}
