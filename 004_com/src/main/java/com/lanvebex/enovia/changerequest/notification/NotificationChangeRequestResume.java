package com.lanvebex.enovia.changerequest.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Gather Resume notification related information
 *
 */
public class NotificationChangeRequestResume implements ICommonNotification {
	// Logger object to trace debug information against the server side components
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	/**
	 * Null until a factory or constructor sets it; sendNotification returns early without sending
	 * when it stays null.
	 */
	ChangeRequest       _changeRequest; // Target Change Request
	Set<String>         _crUsers = new HashSet<>(); // List of users to notify
	/**
	 * Defaults to an empty string so the history entry and the notification never carry a null
	 * reason.
	 */
	String              _reasonForResume = ""; // Resume reason

	/**
	 * Create a Change Request Resume notification instance
	 * @param changeRequest : Target Change Request
	 * @param reasonForResume : Reason for resume
	 * @return
	 */
	public static NotificationChangeRequestResume createResumeNotification(ChangeRequest changeRequest, String reasonForResume) {
		NotificationChangeRequestResume resume = new NotificationChangeRequestResume();
		resume._changeRequest = changeRequest;
		// A null reason keeps the empty default rather than overwriting it.
		if ( reasonForResume != null )
			resume._reasonForResume = reasonForResume;
		return resume;
	}

	/**
	 * Constructor
	 */
	public NotificationChangeRequestResume() {
	}
	
	/**
	 * Constructor
	 * @param changeRequest : Target Change Request
	 * @param strComments : String with Reason for Resume information in Json input format
	 * @throws Exception
	 */
	public NotificationChangeRequestResume(ChangeRequest changeRequest, String strComments) throws Exception {
		_changeRequest = changeRequest;

		// Only the first element of the "Reason For Resume" array is kept; an empty array makes
		// getString(0) throw, and a missing key leaves the empty default.
		JsonArray jsarr = FromJsonUtils.getJsonObjectFromInputString(strComments).getJsonArray("Reason For Resume");
		if ( jsarr != null ) {
			_reasonForResume = jsarr.getString(0);
		}
	}

	/**
	 * Log Reason for Resume in the CR history
	 */
	public void logHistory(Context context) throws Exception {
		// Convert list of input reason for resume in history format using Json format
		List<String> historyActions = (List<String>) (List) PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Reason For Resume", Arrays.asList(new String[]{_reasonForResume}));
		// One history entry is written per string returned, all with the same "NotifyResumed"
		// action that ChangeAnalysisNotificationService matches when rebuilding notifications.
		Iterator<String> historyActionsIterator = historyActions.iterator();
		while (historyActionsIterator.hasNext()) {
			String value = historyActionsIterator.next();
			// Add "Resumed" custom cas is type in the action, and reason for resume in the comments of the history entry
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3",_changeRequest.getBusinessObject().getObjectId(context), "NotifyResumed", value);
		}
	}

	/**
	 * Find the list of users to notify for resume
	 */
	public void getPeopleToNotify(Context context) throws Exception {
		// Recipients go into a set, so a person who is owner, coordinator and assignee at once is
		// notified only once.
		_crUsers.add(_changeRequest.getOwner(context));

		// The coordinator is looked up twice; only a non-null result is added.
		if ( _changeRequest.getChangeCoordinator(context) != null ) {
			_crUsers.add(_changeRequest.getChangeCoordinator(context));
		}
		
		for (String strAssignee : _changeRequest.getAssignees(context)) {
			_crUsers.add(strAssignee);
		}

		// Get group assignees
		// polled all Change Technical Assignee
		StringList sl = new StringList();
		// Select path from the change request through technical assignee group proxies to the
		// names of the member persons.
		String propertyList = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"]"
				        +".to["+PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"].from["+PLMJUnifiedChangeUtils.getRel_GroupMember(context)+"]"
				        +".to["+PLMJUnifiedChangeUtils.getType_Person(context)+"].name";
		sl.add(propertyList);
	
		// The final false argument is passed through to select unchanged.
		StringList chaAssignees = _changeRequest.getBusinessObject().select(context, sl,false).getSelectDataList(propertyList);
		_log.trace("assigneesThroughGroup : {}",chaAssignees );
		// A null or empty result adds nobody, leaving only the direct recipients.
		if ( chaAssignees != null && !chaAssignees.isEmpty() ) {
			_crUsers.addAll(chaAssignees);
		}
		
	}

	/**
	 * Gather data and send Resume notification to recipients
	 */
	public void sendNotification(Context matrixContext) throws Exception {
		_log.trace("sendNotification for NotificationChangeRequestResume starts");
		// Recipients are gathered before the null check, so a null change request fails inside
		// getPeopleToNotify instead of reaching the early return.
		getPeopleToNotify(matrixContext);
		if ( _changeRequest == null )
			return;			
		_log.trace("usersToNotify : {}",_crUsers);
		_log.trace("reasonForResume : {}",_reasonForResume);
		
		ChangeRequest3DNotificationServices.sendCRResumeNotification(matrixContext, _changeRequest.getBusinessObject(), new ArrayList<String>(_crUsers), _reasonForResume);
		_log.trace("sendNotification for NotificationChangeRequestResume ends");

	}

	/**
	 * Prepare a common batch of notification to reduce the number of messages sent
	 */
	@Override
	public void computeListOfNotification(Context matrixContext, List<ICommonNotification> lisOfNotification) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeRequestResume starts");

		// Only the first resume notification already in the list is used. This instance takes that
		// entry's recipients and is not added itself, so the list keeps one resume entry, whose
		// own set gains nothing.
		for (ICommonNotification existingNotification : lisOfNotification) {
			if ( existingNotification instanceof NotificationChangeRequestResume ) {
				_log.trace("computeListOfNotification for NotificationChangeRequestResume ends, already existing notification");
				NotificationChangeRequestResume changeRequesttResumeNotification = (NotificationChangeRequestResume)existingNotification;
				// Aggregate the list of parties to notify
				this._crUsers.addAll(changeRequesttResumeNotification._crUsers);
				return;
			}
		}
		lisOfNotification.add(this);
		_log.trace("computeListOfNotification for NotificationChangeRequestResume ends, this was added to the list");
	}
	
}
