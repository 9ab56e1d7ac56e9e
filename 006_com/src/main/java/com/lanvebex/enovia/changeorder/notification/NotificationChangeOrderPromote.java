package com.lanvebex.enovia.changeorder.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Notification for CO <br/>
 * - promote <br/>
 * If "InWork" state, link NotificationChangeOrderGovernedChangesUserCO to the list of notification
 * If "Complete" state, link NotificationChangeOrderChangeImplementationComplete to the list of notification
 */
public class NotificationChangeOrderPromote implements ICommonNotification {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	ChangeOrder _changeOrder;
	String _coCurrentState = ""; // state reached by the promotion

	/**
	 * Constructor
	 * <param name="changeOrder"> the CO on which the action is performed </param>
	 * <param name="inputString"> describe the action on the CO </param>
	 */
	public NotificationChangeOrderPromote(ChangeOrder changeOrder, String inputString) {
		_changeOrder = changeOrder;
		// isolate currentState for promotion
		_coCurrentState = inputString.substring(inputString.indexOf("state:")+7, inputString.indexOf("was")-1).trim();
		_log.trace("currentState : {}", _coCurrentState);
	}
	
	public void logHistory(Context context) throws Exception {
		// no promote history to log, but this method is needed by the model structure
    } //logHistory


	public void sendNotification(Context context) throws Exception {
		ChangeOrderServices.sendCOPromoteNotification(context, _changeOrder, _coCurrentState);
	} //sendNotification
	
	
	/**
	 * Completes the list of final notification to be sent
	 * finalListOfNotification is the final list
	 * Here we update this list with our action
	 * <param name="context"> </param>
	 * <param name="finalListOfNotification"> the list of notifications that will be sent for a given Change </param>
	 */
	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> finalListOfNotification) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeOrderPromote starts");
		// nothing to notify without a current state
		if(_coCurrentState==null || _coCurrentState.isEmpty())
			return;
		
		//--- Here Add specific logic regarding your action -----------------
		// append action notification (if something to do)
		finalListOfNotification.add(this);

		// --- Here Add all additional notifications regarding your action ---------------
		
		// InWork or Complete promote
		String _InWorkState = PropertyUtil.getSchemaProperty(context, "policy", _changeOrder.getPolicy(), "state_InWork");
		String _CompleteState = PropertyUtil.getSchemaProperty(context, "policy", _changeOrder.getPolicy(), "state_Complete");
		// The state names come from the CO's own policy, so the comparison follows whatever that
		// policy calls InWork and Complete. The two checks are not exclusive: if both properties
		// resolve to the same name, both follow-up notifications are added.
		if (_coCurrentState.equals(_InWorkState)) {
			// The follow-up notification runs its own computeListOfNotification against the same
			// list, so it applies its own merge or skip rules there.
			NotificationChangeOrderGovernedChangesUserCO notificationChangeOrderGovernedChangesUserCO = new NotificationChangeOrderGovernedChangesUserCO(_changeOrder);
			notificationChangeOrderGovernedChangesUserCO.computeListOfNotification(context, finalListOfNotification);
		}
		if (_coCurrentState.equals(_CompleteState)) {
			NotificationChangeOrderChangeImplementationComplete notificationChangeOrderChangeImplementationComplete = new NotificationChangeOrderChangeImplementationComplete(_changeOrder);
			notificationChangeOrderChangeImplementationComplete.computeListOfNotification(context, finalListOfNotification);
		}
		
		_log.trace("computeListOfNotification for NotificationChangeOrderPromote ends");
	}
}
