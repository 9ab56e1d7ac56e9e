/*
 * Notifies the people around a change analysis that it was resumed, carrying the reason. An
 * instance is built through createResumeNotification or from a JSON object whose "Reason For
 * Resume" array holds the reason, and logHistory records that reason. sendNotification first
 * gathers the owner, direct assignees and members of internal group assignees through
 * getPeopleToNotify, then calls ChangeRequest3DNotificationServices. computeListOfNotification
 * keeps one instance per change analysis, matched by object id.
 */
package com.lanvebex.enovia.changerequest.notification.changeanalysis;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeAnalysisResume implements ICommonNotification {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	ChangeAnalysis _changeAnalysis;
	Set<String> _chaUsers = new HashSet<String>();
	String _reasonForResume = "";
	
	public NotificationChangeAnalysisResume() {
	}

	/**
	 * A null reason keeps the default empty string, so this path never hands logHistory or
	 * sendNotification a null reason.
	 */
	public static NotificationChangeAnalysisResume createResumeNotification(ChangeAnalysis cha, String reason) {

		NotificationChangeAnalysisResume result = new NotificationChangeAnalysisResume();
		result._changeAnalysis = cha;
		if (reason != null) {
			result._reasonForResume = reason;
		}
		return result;
	}

	/**
	 * Only the first element of the array is used. An empty array makes getString(0) throw, and a
	 * missing key leaves the reason empty.
	 */
	public NotificationChangeAnalysisResume(ChangeAnalysis changeAnalysis, String reasonForResumeString) throws Exception {
		_changeAnalysis = changeAnalysis;
		JsonObject jsObjectReadFromJSONString = FromJsonUtils.getJsonObjectFromInputString(reasonForResumeString);
		JsonArray crJSONArray = jsObjectReadFromJSONString.getJsonArray("Reason For Resume");
		if(crJSONArray != null) {
			_reasonForResume = crJSONArray.getString(0);
		}
	}
	
	public void logHistory(Context context) throws Exception {
		// The reason is wrapped in a one-element list for the comment helper. Each comment it
		// returns becomes a NotifyResumed history entry.
		Collection<String> msgs = PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Reason For Resume", Arrays.asList(_reasonForResume));
		for(String msg : msgs) {
			String[] args = new String[] { _changeAnalysis.getBusinessObject().getObjectId(context),
					"NotifyResumed", msg };
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", args);
		}
	}

	/**
	 * Adds to _chaUsers without clearing it, so a repeat call only re-adds users the set already
	 * holds. A null change analysis leaves the set as it was.
	 */
	public void getPeopleToNotify(Context context) throws Exception {
		_log.trace("getPeopleToNotify for " + this.getClass().getSimpleName() + " starts");
		if (_changeAnalysis != null) {
			_chaUsers.add(_changeAnalysis.getOwner(context));
			_chaUsers.addAll(_changeAnalysis.getAssignees(context));
			List<ECMGroupUser> chaGroupList = _changeAnalysis.getInternalGroupAssigneeList(context);
			for(ECMGroupUser currentChaGroup : chaGroupList) {
				_chaUsers.addAll(currentChaGroup.getAssociatedUsers());
			}
		}
		_log.trace("getPeopleToNotify for " + this.getClass().getSimpleName() + " ends");
	}
	
	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for " + this.getClass().getSimpleName() + " starts");
		if (_changeAnalysis == null) {
			return;
		}
		// Recipients are computed here, at send time, so they reflect the change analysis as it is
		// when notifications go out.
		getPeopleToNotify(context);
		_log.trace("usersToNotify : {}" , _chaUsers);
		_log.trace("reasonForResume : {}" , _reasonForResume);
		ChangeRequest3DNotificationServices.sendCHAResumeNotification(context,
			_changeAnalysis.getBusinessObject(), new ArrayList<String>(_chaUsers), _reasonForResume);
		_log.trace("sendNotification for " + this.getClass().getSimpleName() + " ends");
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> alGeneratedNotifications)
			throws Exception {
		_log.trace("computeListOfNotification for " + this.getClass().getSimpleName() + " starts");

		// Only one resume notification per change analysis is kept in the list; a later instance
		// for the same change analysis is not added.
		for (ICommonNotification notification : alGeneratedNotifications) {
			// When a match is found, the queued instance keeps its own reason and takes over the
			// users this one has gathered so far. This instance's reason is dropped.
			if (notification instanceof NotificationChangeAnalysisResume
					&& isSameChangeAnalysis(context, ((NotificationChangeAnalysisResume) notification)._changeAnalysis)) {
				_log.trace("computeListOfNotification for " + this.getClass().getSimpleName()
						+ " ends, already existing notification");
				NotificationChangeAnalysisResume change3DForResume = (NotificationChangeAnalysisResume) notification;
				change3DForResume._chaUsers.addAll(_chaUsers);
				return;
			}
		}

		alGeneratedNotifications.add(this);
		_log.trace("computeListOfNotification for " + this.getClass().getSimpleName()
				+ " ends, this was added to the list");
	}

	/**
	 * Two null change analyses count as the same, and one null as different. Otherwise both object
	 * ids are read and compared as strings.
	 */
	private boolean isSameChangeAnalysis(Context context, ChangeAnalysis other) throws Exception {
		if (_changeAnalysis == null || other == null) {
			return _changeAnalysis == other;
		}
		return _changeAnalysis.getBusinessObject().getObjectId(context)
				.equals(other.getBusinessObject().getObjectId(context));
	}
}
