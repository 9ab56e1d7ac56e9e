/*
 * Builds a demote notification for a change request from an event text, working out the state it
 * has just entered and the state it left. The constructor parses the current state and maps it to
 * the previous one. sendNotification later passes both states to three senders in turn. logHistory
 * does nothing, and every instance is added to the list, so repeated demotes give separate
 * entries.
 */
package com.lanvebex.enovia.changerequest.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.servicesimpl.ChangeRequestServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Demote notification for change request
 */
public class NotificationChangeRequestDemote implements ICommonNotification {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	ChangeRequest _changeRequest;

	String _crCurrentState = "";
	String _crPreviousState = "";

	public NotificationChangeRequestDemote(Context context, ChangeRequest changeRequest, String eventInfo) {
		_changeRequest = changeRequest;
		// Takes the text from seven characters after "state:" up to the character before the first
		// "was", then trims it. For "state: Draft was demoted" the bounds are 7 and 12, which
		// gives "Draft". A text without "was" gives an end index of -2, and substring throws.
		_crCurrentState = eventInfo.substring(eventInfo.indexOf("state:") + 7, eventInfo.indexOf("was") - 1).trim();

		_log.trace("currentState : {}", _crCurrentState);

		String policy = _changeRequest.getPolicy();
		_log.trace("policy : {}", policy);

		String stateInWork = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork");
		String stateInApproval = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InApproval");
		String stateApproved = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Approved");
		String stateComplete = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Complete");

		// A demote enters a lower state, so the previous state is the one above it in this policy:
		// In Work came from In Approval, In Approval from Approved, and Approved from Complete.
		// Any other state leaves the previous state empty.
		if (_crCurrentState != null && !_crCurrentState.isEmpty()) {
			if (_crCurrentState.equals(stateInWork)) {
				_crPreviousState = stateInApproval;

			} else if (_crCurrentState.equals(stateInApproval)) {
				_crPreviousState = stateApproved;

			} else if (_crCurrentState.equals(stateApproved)) {
				_crPreviousState = stateComplete;
			}
		}
	}

	public void logHistory(Context ctx) throws Exception {
		// Nothing here
	}

	public void sendNotification(Context ctx) throws Exception {
		ChangeRequestServices.sendCRDemoteNotification(ctx, _changeRequest, _crCurrentState);

		// Send notification to related Change analysis
        ChangeCommonServices changeServices = new ChangeCommonServices();
        changeServices.sendChangeRequestPromoteDemoteNotificationForChangeAnalysises(ctx, _changeRequest.getPhysicalId(), _crPreviousState, _crCurrentState);

        // Send notification to CR decomposition parent
        ChangeRequestServices.sendMaturityNotificationCRDecompositionParent(ctx, _changeRequest.getPhysicalId(), _crPreviousState, _crCurrentState);
	}

	@Override
	public void computeListOfNotification(Context ctx, List<ICommonNotification> listOfNotifications) throws Exception {
		listOfNotifications.add(this);
	}

}
