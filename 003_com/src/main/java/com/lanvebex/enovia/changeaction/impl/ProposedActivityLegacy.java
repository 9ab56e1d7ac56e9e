/*
 * Implements a proposed activity stored as a database relationship. Its "Requested Change" and
 * "Reason for Change" attributes hold the request and its reason. buildFromAffectedItemResult
 * assembles an activity from affected-item query values. The two set methods write the request
 * attribute and rebuild the what-arguments that the Operation classes later read by index.
 * loadOwnerCa resolves the owning change action from the relationship's from end. SetWhyComment
 * and isStatusComplete call it themselves before touching _ownerCa. Completion is decided by
 * finding a realized activity with the same target and operation in the owner's realized changes.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionIdDoesNotExistException;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.changeaction.legacy.ChangeActionLegacy;
import com.lanvebex.enovia.changeaction.legacy.ChangeActionProposedRealizedServicesLegacyImpl;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFactoryForServices;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ProposedActivityLegacy extends ProposedActivity {
	/**
	 * Wraps the same id as the activity, and is used to write the reason attribute and to reach
	 * the relationship's to end.
	 */
	DomainRelationship	_dR	= null;
	
	public ProposedActivityLegacy(String id) throws ChangeActionException, MatrixException {
		super(id);
		_dR = new DomainRelationship(id);
	}
	
	/**
	 * Assembles an activity from query values. The service builds the activity from whatId, then
	 * the operation from the activity, and the fields are filled after that. The status becomes a
	 * placeholder, the sequence number 0, and the why-arguments an empty list. A null why is
	 * stored as "".
	 */
	static public ProposedActivity buildFromAffectedItemResult(Context context,
			ProposedChanges affectedItem,
			String whatId,
			String whereId,
			String operation,
			String why,
			List<IOperationArgument> aw) throws ChangeActionException, MatrixException {
		@SuppressWarnings("unused")
		Operation internalOperation = null;
		ChangeActionProposedRealizedServicesLegacyImpl proposedRealizedService = 
				(ChangeActionProposedRealizedServicesLegacyImpl) ChangeActionFactoryForServices.getProposedRealizedServices(context);
		// The activity is built first because buildOperationFromDB takes it as input.
		ProposedActivity proposedActivity = proposedRealizedService.buildProposedActivityFromOperation(context,whatId, operation);
		proposedActivity._operation = proposedRealizedService.buildOperationFromDB(context,proposedActivity, operation);
		
		proposedActivity._owner = affectedItem;
		proposedActivity._status = "<undefined for legacy>";
		proposedActivity._sequenceNumber = 0;
		proposedActivity._argumentsWhat = aw;
		proposedActivity._what = operation;
		proposedActivity._where = new BusinessObject(whereId);
		
		if (why==null) {
			proposedActivity._why = "";
		}
		else {
			proposedActivity._why = why;
		}
		proposedActivity._argumentsWhy = new ArrayList<>();
		return proposedActivity;
	}
	
	@Override public void setProposedActivityAsChangeStatusInDb(Context context, BusinessObject bo, String status) throws ChangeActionException, MatrixException {
		
		try {
			// The reset, the creation check and the final attribute value are grouped in one
			// transaction, so a failed check undoes the reset to "None".
			ContextUtil.startTransaction(context, true);
			DomainRelationship dR = new DomainRelationship(_bo.getObjectId());
			// Reset first, so a status matching neither branch leaves "None". For example,
			// "Released" contains "Release" and becomes "For Release", "Obsolete" becomes "For
			// Obsolescence", and "Frozen" stays "None".
			dR.setAttributeValue(context, "Requested Change", "None");
			// A null bo means the activity's own where object is the one being changed.
			BusinessObject boThatIChange = (bo==null?_where:bo);
			ChangeActionChecks.checkIfProposedActivityCanBeCreated(context, _ownerCa, boThatIChange, "ChangeStatus", status);
			if (status.contains("Release")) {
				dR.setAttributeValue(context, "Requested Change", "For Release");
			} else if (status.contains("Obsolete")) {
				dR.setAttributeValue(context, "Requested Change", "For Obsolescence");
			}
			ContextUtil.commitTransaction(context);
		}
		catch(Exception e) {
			// After the abort, the exception is rethrown and the in-memory arguments below are
			// left unchanged.
			ContextUtil.abortTransaction(context);
			throw e;
		}
		
		// Rebuilt to the layout OperationChangeStatusLegacy reads: target at index 0, status at
		// index 1. If both bo and _where are null, the status is the only element, at index 0.
		_argumentsWhat = new ArrayList<>();
		if (bo != null) {
			_argumentsWhat.add(new ProposedActivityArgument(bo));
		}
		else if (_where!=null) {
			_argumentsWhat.add(new ProposedActivityArgument(_where));
		}
		_argumentsWhat.add(new ProposedActivityArgument(status));
		setWhat(context, "ChangeStatus");
	}
	
	@Override public void setProposedActivityAsModifyInDb(Context context, IBusinessObjectOrRelationshipObject boOrRel, Map<String, String> attributes) throws ChangeActionException, MatrixException {
		
		// The attribute is written without the explicit transaction used by the change-status
		// path.
		DomainRelationship dR = new DomainRelationship(_bo.getObjectId());
		
		dR.setAttributeValue(context, "Requested Change", "For Update");
		
		_argumentsWhat = new ArrayList<>();
		if (boOrRel != null) {
			// A business object argument is preferred; otherwise the argument's relationship
			// becomes the target.
			if (boOrRel.getArgumentAsBusinessObject() != null) {
				_argumentsWhat.add(new ProposedActivityArgument(boOrRel.getArgumentAsBusinessObject()));
			}
			else {
				_argumentsWhat.add(new ProposedActivityArgument(boOrRel.getArgumentAsRelationship()));
			}
		}
		else if (_where!=null) {
			_argumentsWhat.add(new ProposedActivityArgument(_where));
		}
		// The what value here is "For Update", whereas the change-status path stores
		// "ChangeStatus".
		setWhat(context, "For Update");
	}
	
	@Override public void SetWhyComment(Context context, String why) throws ChangeActionException, MatrixException {
		loadOwnerCa(context);
		// A read-only owner change action rejects the edit with a localized message before
		// anything is written.
		if (_ownerCa.isReadOnly(context)) {
			throw new ChangeActionException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChangeReadOnly"));
		}
		SetWhyCommentLegacy(context, why);
	}
	
	/**
	 * Skips the owner and read-only checks. It writes the attribute, then updates the local reason
	 * and, when an owner exists, the owner's reason too.
	 */
	public void SetWhyCommentLegacy(Context context, String why) throws ChangeActionException, MatrixException {
		_dR.setAttributeValue(context, "Reason for Change", why);
		_why = why;
		if (_owner != null)
			_owner._why = why;
	}
	
	@Override public boolean isStatusComplete(Context context) throws MatrixException, ChangeActionException {
		loadOwnerCa(context);
		return wasIAlreadyProcessed(context, _ownerCa);
	}
	
	/**
	 * Matches first on the owner's where object id, then on the operation text. For example, with
	 * _what "ChangeStatus", a realized change on the same object that holds an activity whose
	 * operation is "ChangeStatus" returns true.
	 */
	@Override protected boolean wasIAlreadyProcessed(Context context, ChangeAction ownerCa) throws ChangeActionException, MatrixException {
		for (IRealizedChange realizedChange : ownerCa.getCacheRealizedChanges(context)) {
			_log.trace("Owner {} vs {}", realizedChange.getWhere().getObjectId(), _owner.getWhere().getObjectId());
			if (realizedChange.getWhere().getObjectId().equals(_owner.getWhere().getObjectId())) {
				for (IRealizedActivity realizedActivityFromDb : (List<IRealizedActivity>) (List) realizedChange.getActivites()) {
					_log.trace("Operation {} vs {}", realizedActivityFromDb.getOperation(), _what);
					if (realizedActivityFromDb.getOperation().equals(_what)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Loaded lazily and kept once set. The relationship's from end is selected, and a from object
	 * of a change-action type becomes the owner.
	 */
	@Override public void loadOwnerCa(Context context) throws MatrixException, ChangeActionException {
		if (_ownerCa == null) {
			StringList selectStmts = new StringList();
			String owner = "from.physicalid";
			selectStmts.add(owner);
			RelationshipWithSelectList result = Relationship.getSelectRelationshipData(context, new String[] { _bo.getObjectId() }, selectStmts);
			Iterator it = result.iterator();
			while (it.hasNext()) {
				RelationshipWithSelect record = (RelationshipWithSelect) it.next();
				// Records with a missing or empty from id are skipped.
				if (record.getSelectData(owner) != null && !record.getSelectData(owner).isEmpty()) {
					if (ChangeActionUtil.isCaType(context, record.getSelectData(owner))) {
						try {
							_ownerCa = new ChangeActionLegacy(context, record.getSelectData(owner));
							// While resolving the owner, an unset _where is filled from the
							// relationship's to end. The record is opened only when the to end is
							// not yet available and is closed again if open.
							if (_where == null) {
								if (record.getTo() == null) {
									record.open(context);
								}
								_where = record.getTo();
								if (record.isOpen()) {
									record.close(context);
								}
							}
						}
						catch (ChangeActionIdDoesNotExistException e) {
							// Wrapped so callers see it as a MatrixException.
							throw new MatrixException(e);
						}
					}
				}
			}
		}
		// Reached with no owner found, so callers either get a loaded owner or this exception.
		if (_ownerCa == null) {
			throw new ChangeActionException("Unable to load ower Change Action");
		}
	}
	
	public BusinessObject getConnectedBusinessObjectTo(Context context) throws MatrixException {
		// Opened on first use only.
		if (!_dR.isOpen()) {
			_dR.open(context);
		}
		return _dR.getTo();
	}
	
	@Override public void setStatusAsCompleted(Context context) throws MatrixException, ChangeActionException {
		// The status changes only when a matching realized activity exists; otherwise it keeps its
		// current value.
		if (isStatusComplete(context)) {
			_status = "Complete";
		}
	}
}
