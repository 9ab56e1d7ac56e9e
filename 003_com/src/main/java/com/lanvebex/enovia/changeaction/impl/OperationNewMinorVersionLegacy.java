/*
 * Represents a new-minor-version request whose target is the activity's where object. While the
 * change action is in its InWork state, automatizeMyInternalOperation opens the target and checks
 * it for configuration. A configured target produces a user notice and an exception. Otherwise the
 * activity is stored in the operation's revise map, keyed by the target object id. The getters
 * fall back to the stored id when no activity was given.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IOperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class OperationNewMinorVersionLegacy extends Operation implements IOperationNewMinorVersion {
	protected static final XLogger	_log				= XLoggerFactory.getXLogger(ChangeAction.class);
	
	protected ProposedActivity		_activity			= null;
	protected String				_targetPid			= null;
	protected String				_operationName		= "NewMinorVersion";
	
	public OperationNewMinorVersionLegacy(ProposedActivity activity) {
		_activity = activity;
	}
	
	public OperationNewMinorVersionLegacy(String targetPid) {
		_targetPid = targetPid;
	}
	
	public BusinessObject getTargetBusinessObject() {
		// Reads the activity directly, so it requires the activity-based constructor.
		return _activity._where;
	}
	
	public String getOperationName() {
		return _operationName;
	}
	
	public String getTargetStatus() {
		return null;
	}
	
	public String getTargetPid() throws ChangeActionException {
		if (_activity == null) {
			return _targetPid;
		}
		return _activity._where.getObjectId();
	}
	
	@Override public void automatizeMyInternalOperation(Context context, String caPolicy, String changeActionState, ChangeAction.ChangeActionOperation ca) throws MatrixException, ChangeActionException {
		// Only the state the schema maps to state_InWork for caPolicy triggers any work; every
		// other state returns immediately.
		if (!changeActionState.equals(PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InWork")))
			return;
		// Opened so the configuration check can read the object.
		_activity._where.open(context);
		int configured = ChangeActionChecks.checkForConfigOnObject(context, new DomainObject(_activity._where));
		// Any non-zero result from the check counts as configured and blocks the revision.
		if (configured!=0) {
			String userMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Notice.isConfigured");
			// The notice is posted to the session so the user sees the message, and then the
			// exception stops processing.
			MqlUtil.mqlCommand(context, "notice $1", new String[]{ userMessage });
			throw new ChangeActionException(userMessage);
		}	
		// The whole activity is stored, not just its id, so the later revise step can reach its
		// details.
		ca._ReviseList.put(_activity._where.getObjectId(), _activity);
	}
}
