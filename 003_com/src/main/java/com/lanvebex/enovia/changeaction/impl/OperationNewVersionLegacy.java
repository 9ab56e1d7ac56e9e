/*
 * Represents a new-major-version request whose target is the activity's where object.
 * automatizeMyInternalOperation acts only in the change action's InWork state. It opens the target
 * and checks it for configuration. A configured target raises a user notice and an exception. An
 * unconfigured target is put into the operation's major revise map under its object id. The
 * getters use the stored id when the instance was built without an activity.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IOperationNewVersion;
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

public class OperationNewVersionLegacy extends Operation implements IOperationNewVersion {
	protected static final XLogger	_log				= XLoggerFactory.getXLogger(ChangeAction.class);
	
	protected ProposedActivity		_activity			= null;
	protected String				_targetPid			= null;
	protected String				_operationName		= "NewVersion";
	
	public OperationNewVersionLegacy(ProposedActivity activity) {
		_activity = activity;
	}
	
	public OperationNewVersionLegacy(String targetPid) {
		_targetPid = targetPid;
	}
	
	public BusinessObject getTargetBusinessObject() {
		// Requires an instance built from a ProposedActivity; the where object is returned as
		// stored.
		return _activity._where;
	}
	
	@Override public void automatizeMyInternalOperation(Context context, String caPolicy, String changeActionState, ChangeAction.ChangeActionOperation ca)
			throws MatrixException, ChangeActionException {
			// Returns without effect unless changeActionState equals the state name the schema
			// gives state_InWork for caPolicy.
			if (!changeActionState.equals(PropertyUtil.getSchemaProperty(context, "policy", caPolicy, "state_InWork")))
				return;
			// The target must be open before the configuration check reads it.
			_activity._where.open(context);
			int configured = ChangeActionChecks.checkForConfigOnObject(context, new DomainObject(_activity._where));
			// Any non-zero check result is treated as a configured object, which cannot take a new
			// version here.
			if (configured!=0) {
				String userMessage = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.Notice.isConfigured");
				// The localized message is sent as a notice for the user and is also used as the
				// exception text.
				MqlUtil.mqlCommand(context, "notice $1", new String[]{ userMessage });
				throw new ChangeActionException(userMessage);
			}	
			// Entries go to the major revise map, keeping major revisions apart from the minor
			// ones queued elsewhere.
			ca._MajorReviseList.put(_activity._where.getObjectId(), _activity);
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
}
