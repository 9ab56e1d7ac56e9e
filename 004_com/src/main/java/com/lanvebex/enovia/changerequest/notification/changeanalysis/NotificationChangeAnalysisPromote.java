/*
 * Turns the promotion of a change analysis into follow-up notifications. The constructor pulls the
 * new state name out of a promotion message. When that state matches the policy's InApproval
 * state, computeListOfNotification creates and queues an all-frozen-or-cancelled notification for
 * the same change analysis. Its own logHistory and sendNotification do nothing.
 */
package com.lanvebex.enovia.changerequest.notification.changeanalysis;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeAnalysisPromote implements ICommonNotification {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	ChangeAnalysis _changeAnalysis;
	String _chaCurrentState = "";

	/**
	 * The reason text must contain "state:" followed by a later "was". For "state: Frozen was set"
	 * the start is 0+7=7 and the end is 14-1=13, giving "Frozen". Without either marker the
	 * indices go wrong and substring can throw.
	 */
	public NotificationChangeAnalysisPromote(Context context, ChangeAnalysis changeAnalysis, String reasonForPromote) {
		_changeAnalysis = changeAnalysis;
		// Extract the state name between "state: " and "was"
		_chaCurrentState = reasonForPromote.substring(reasonForPromote.indexOf("state:")+7, reasonForPromote.indexOf("was")-1).trim();
		_log.trace("currentState : {}" , _chaCurrentState);
		String policy = _changeAnalysis.getPolicy();
		_log.trace("policy : {}" , policy);
	}

	public void logHistory(Context context) throws Exception {
	}

	public void sendNotification(Context context) throws Exception {
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> alGeneratedNotifications)
			throws Exception {

		_log.trace("computeListOfNotification for " + this.getClass().getSimpleName() + " starts");
		if (_changeAnalysis == null || _chaCurrentState == null || _chaCurrentState.isEmpty()) {
			return;
		}

		// Check if the change analysis is now in the In Approval state
		String policyInWorkState = PropertyUtil.getSchemaProperty(context, "policy", _changeAnalysis.getPolicy(), "state_InApproval");
		
		if(_chaCurrentState.equals(policyInWorkState)) {
			ICommonNotification cn = new NotificationChangeAnalysisIfAllCHAAreFrozenOrCancelled(_changeAnalysis);
			cn.computeListOfNotification(context, alGeneratedNotifications);
		}

		_log.trace("computeListOfNotification for NotificationChangeOrderPromote ends");

	}
}
