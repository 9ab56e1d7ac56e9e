/*
 * Builds and sends the notification raised when a disposition is promoted. At construction, the
 * state named in the history entry is matched against the policy's In Work, Frozen, Approved and
 * Complete state names to pick a notification state. When sent, it goes to the scope coordinator,
 * the scope assignees, members of assigned groups and the disposition owner, with duplicate names
 * removed. The instance adds itself to the notification list and logs no history.
 */
package com.lanvebex.enovia.investigationprocess.disposition.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.notificationservices.Disposition3DNotificationServices;
import com.lanvebex.enovia.investigationprocess.notificationservices.Disposition3DNotificationServices.DispositionNotificationState;
import com.lanvebex.enovia.investigationprocess.template.InvestigationPeople;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Notification for promote disposition.
 *
 */
public class NotificationDispositionPromote implements ICommonNotification{
	
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	Disposition _disposition = null;
	/**
	 * Null unless the parsed state equals one of the four resolved policy state names; only those
	 * four are mapped.
	 */
	DispositionNotificationState _dispositionCurrentState;
	
	public NotificationDispositionPromote(Context context , Disposition disposition , String strHistory) {
		_disposition = disposition;
		// Start is indexOf("state:") + 7, which skips the marker and one following character. End
		// is one before "was", which drops the space there, and trim removes any padding left. For
		// "state: Approved was" the result is Approved.
		String strCurrentState = strHistory.substring(strHistory.indexOf("state:")+7, strHistory.indexOf("was")-1).trim();
		_log.trace("currentState : {}",_dispositionCurrentState);
		
		String policy =_disposition.getPolicy();
		_log.trace("policy : {}",policy);
		
		// Each lookup uses the disposition's own policy, so an equal string means the same state
		// in that policy.
		String strInWork =  PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork");
		String strFrozen =  PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Frozen");
		String strApproved =  PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Approved");
		String strComplete =  PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Complete");
		
		if(strCurrentState != null && !strCurrentState.isEmpty()) {
			if(strCurrentState.equals(strInWork)) {
				_dispositionCurrentState = DispositionNotificationState.IN_WORK;
			}
			else if(strCurrentState.equals(strFrozen)) {
				_dispositionCurrentState = DispositionNotificationState.FROZEN;
			}
			else if(strCurrentState.equals(strApproved)) {
				_dispositionCurrentState = DispositionNotificationState.APPROVED;
			}
			else if(strCurrentState.equals(strComplete)) {
				_dispositionCurrentState = DispositionNotificationState.COMPLETE;
			}
		}
	}
	

	@Override
	public void logHistory(Context context) throws Exception {
		return;
	}
	
	/**
	 * 
	 *  @param context The input Context object.
	 * 
	 * @return list of people to notify for Promote.
	 * @throws Exception throws exception
	 */
	private List<String> getUsersToNotify(Context context) throws Exception {
		
		Set<String> userList;
	    userList = new HashSet<String>();
		InvestigationPeople people = _disposition.getDispositionHolder().getScopeHolder().getPeople(context);
		// Coordinator, assignee list and group assignee list are each checked for null on their
		// own, so a scope missing any of them still gives the rest.
		if(people != null) {
			if(people != null && people.getCoordinator() != null ) {
				userList.add(people.getCoordinator().getName());
			}
			if(people != null && people.getAssigneeList() != null ) {
				for(ECMPerson assigneeListPerson : people.getAssigneeList())
					userList.add(assigneeListPerson.getName());
			}
			if(people != null && people.getGroupAssigneeList() != null) {
				for(ECMGroupUser assigneeListGroup : people.getGroupAssigneeList()) {
					for(ECMPerson assigneeGroupPerson : assigneeListGroup.getAssociatedPerson())
						userList.add(assigneeGroupPerson.getName());
				}
			}
		}
		// Added after the scope's people and outside the null check, so the owner is notified even
		// without scope people; a name already present is not added twice.
		userList.add(_disposition.getPeople(context).getOwner().getName());
		return new ArrayList<String>(userList);
	}
	
	/**
	 * This method sends the notification to the scope coordinator, the scope assignees and the disposition owner.
	 * @param context The input Context object.
	 * @throws Exception throws exception 
	 */
	 @Override
	    public void sendNotification(Context context) throws Exception {
	        List<String> userList = getUsersToNotify(context);
	        Disposition3DNotificationServices.sendDispositionPromoteNotification(context, _disposition.getBusinessObject(), userList,_dispositionCurrentState);
	        return;
	    }
	    	
	@Override
	public void computeListOfNotification(Context context,
			List<ICommonNotification> notificationList) throws Exception {
		// Only registers this instance for later sending; nothing is sent here.
		notificationList.add(this);
		return;
	}
}
