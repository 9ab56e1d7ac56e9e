/*
 * Implements a proposed change stored as an affected-item relationship between a change action and
 * a target object. The requested change and the reason are kept as attributes on that
 * relationship. The relationship id, read through _bo, ties everything together: loadOwnerCa finds
 * the owning change action from the relationship's from end, and loadWhere finds the target
 * ("where") from its to end. Creating a modify or status activity first checks the owner's state
 * and the user's role, runs opening checks and sends a notice. It then writes the attribute and
 * appends a ProposedActivity to _activities, and reruns the owner's promote automation when the
 * owner is already in work. Static builders rebuild proposed changes and their activities from a
 * related-objects query, keyed on the requested-change value, and completion is found by matching
 * the owner's realized changes against the target or its next revision.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionIdDoesNotExistException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectAlreadyRevisedOutisdeCaException;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.changeaction.legacy.ChangeActionLegacy;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionSubscriptionServices;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogWriter;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * This class represent the legacy mode of proposed changes only. The proposed changes holds the Why data.
 *
 */
public class ProposedChangeLegacy extends ProposedChanges implements IProposedChanges {
	
	/** The relationship with the change action to which belongs this proposed changes. */
	private DomainRelationship _dR = null;

	/**
	 * Instantiates a new proposed change legacy.
	 *
	 * @param iChangeAction the change action
	 * @param relId the relationship id
	 * @throws ChangeActionException the change action exception when unable to get the owner
	 * @throws MatrixException the matrix exception when unable to get the type or the name of the Change Action
	 */
	public ProposedChangeLegacy(IChangeAction iChangeAction, String relId)
			throws ChangeActionException, MatrixException {
		// The base constructor receives the relationship id; _dR wraps that same id and is the
		// handle SetWhyCommentLegacy writes the reason through.
		super(iChangeAction, relId);
		_dR = new DomainRelationship(relId);
	}

	/**
	 * Lazily resolves the target as the to end of the relationship whose id is _bo's object id.
	 * Once _where is set this does nothing, so a where already filled by loadOwnerCa is reused
	 * without reopening the relationship.
	 */
	protected void loadWhere(Context context) throws MatrixException, ChangeActionException {
		if (_where == null) {
			Relationship r = new Relationship(_bo.getObjectId());
			r.open(context);
			_where = r.getTo();
			r.close(context);
		}
	}

	/**
	 * Legacy mode derives the where only from the relationship, so the change action passed in
	 * plays no part in the lookup.
	 */
	@Override
	protected void loadWhere(Context context, ChangeAction ca) throws MatrixException, ChangeActionException {
		loadWhere(context);
	}

	/**
	 * Removes this proposal's relationship after a chain of guards. It refuses when the owner is
	 * on hold, past approval, when this proposal already carries a modify or status activity, when
	 * an opening check rejects it, or when the owner already realized it; on success every field
	 * is cleared.
	 */
	@Override
	public void delete(Context context) throws MatrixException, ChangeActionException {

		// loadOwnerCa throws when no change action owns the relationship, so _ownerCa is non-null
		// on every line below.
		loadOwnerCa(context);

		if (_ownerCa.isOnHold(context)) {

			throw new ChangeActionException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeOnHold"));

		}



		// Once the owner is no longer before approval, proposed changes are frozen and cannot be
		// removed.
		if (!_ownerCa.isBeforeApproval(context)){

			String msg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeActionDeleteModifyProposedInWork");

			throw new ChangeActionException(msg);
		}

		// _isSubActivity becomes true when createModifyActivityLegacy or
		// createChangeStatusActivityLegacy adds an activity, and only the
		// setProposedChangeAs...InDb methods reset it, so such a proposal must be reset before it
		// can be deleted.
		if (_isSubActivity){

			String msg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeActionDeleteProposedSubActivities");

			throw new ChangeActionException(msg);
		}


		// Services interface
		ChangeActionServices ccs = new ChangeActionServices();

		// Load the where in case it is not set
		if (_where==null || _where.getObjectId()==null || _where.getObjectId().isEmpty()) {

			// Unlike loadWhere, this reload also runs when the cached where has a null or empty
			// object id.
			_log.trace("Loading the where for delete Proposed Change Legacy");
			_log.trace("RelId is : " + _bo.getObjectId());
			// Opening fails when the relationship no longer exists; that failure is turned into a
			// ChangeActionException so the delete stops before any removal.
			Relationship r = new Relationship(_bo.getObjectId());
			try {
				r.open(context); 
			} catch (Exception e) {
				// the relationship does not exists, so it cannot be opened...
				throw new ChangeActionException("Impossible to load the where, delete is forbiden");
			}
			// The relationship is left open here; only its to end is needed for the checks below.
			_where = r.getTo();
		}
		
		// Checks : opening checks
		_log.trace("Calling opening checks for delete");
		// The opening check gets the target, the action label "Delete" and the owner's physical
		// id; a false result blocks the delete.
		boolean delOut = ccs.openingChecks(context, _where, "Delete", _ownerCa.getPhysicalId(context));
		if (!delOut){
			throw new ChangeActionException("This Proposed cannot be deleted because it was forbid by an opening check");
		}
		
		// Notify the removal of the proposed change
		ChangeActionSubscriptionServices.sendNoticeForRemoveProposedEvent(context, _ownerCa);
		
		// A realized change in the owner that already points at the target (or its new revision)
		// means the proposal was carried out, so removing it is refused.
		if (wasIAlreadyProcessedInsideCa(context)){

			String msg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeActionProposedAlreadyDone");

			throw new ChangeActionException(msg);
		}

		// The database relationship is removed first; the in-memory cleanup below only follows a
		// successful removal.
		new Relationship(_bo.getObjectId()).remove(context);

		// Drops this instance from the owner's cached list so later reads of that cache do not
		// return a deleted proposal. A ChangeActionException here is only logged, because the
		// database removal has already happened.
		try {
			if (_ownerCa!=null && _ownerCa.getCachedListOfProposedChanges(context, false)!=null) {
				_ownerCa.getCachedListOfProposedChanges(context, false).remove(this);
			}
		} catch (ChangeActionException e) {
			_log.error("Delete issue");
			e.printStackTrace();
		}

		// After this reset the instance is unusable: any later call that dereferences _bo, _where
		// or _operation fails with a NullPointerException.
		_owner = null;
		_ownerCa = null;

		_isSubActivity = false;

		_operation = null;
		_bo = null;
		_what = null;
		_why = null;
		_where = null;

	}

	/**
	 * Validates and then delegates to createModifyActivityLegacy. The checks run in this order:
	 * read-only, on hold, before approval, then two role tests.
	 */
	@Override
	public IProposedActivity createModifyActivity(Context context, int refIdx,
			IBusinessObjectOrRelationshipObject which,
			Map<String, String> attributeMap,
			String reasonForChange, 
			List<IBusinessObjectOrRelationshipObject> whichAfter, IProposedActivity.FlowDown flowDown)
					throws ChangeActionException, MatrixException {

		// Resolves _ownerCa before any of its state can be queried.
		loadOwnerCa(context);		
		
		if (_ownerCa.isReadOnly(context)) {
			throw new ChangeActionException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeReadOnly"));
		} else if (_ownerCa.isOnHold(context)) {
			throw new ChangeActionException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeOnHold"));

		} 
		// Modify activities can only be added while the owner is still before approval.
		if (!_ownerCa.isBeforeApproval(context)){

			String msg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeActionDeleteModifyProposedInWork");

			throw new ChangeActionException(msg);
		}
		else if (!(_ownerCa.isContributorOrOwner(context) || _ownerCa.isInWorkOrMore(context))) {
			// With A = contributor or owner, B = in work or more and C = change coordinator, this
			// test throws unless A or B, and the next one throws unless A or C. A user passes only
			// when A holds, or when both B and C hold. For example, a coordinator who is not a
			// contributor is rejected here while the owner is not yet in work.
			String msg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople");
			throw new ChangeActionException(msg);
		}
		// Must be contributor, owner or change coordinator
		else if (!(_ownerCa.isContributorOrOwner(context) 
				|| _ownerCa.isChangeCoordinator(context)) && _ownerCa.isBeforeApproval(context)) {
			// The isBeforeApproval term was already found true above, so in practice this branch
			// throws for any user who is neither contributor, owner nor coordinator.
			String msg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople");
			throw new ChangeActionException(msg);
		}

		// The where is needed both as the opening-check fallback below and as the activity target
		// when no which is given.
		loadWhere(context, _ownerCa);

		// Services interface
		ChangeActionServices ccs = new ChangeActionServices();
		// cis starts true, so a which that carries only a relationship and no business object
		// skips the opening check entirely.
		boolean cis = true;
		
		// Checks : opening checks on the which, or on the where when no which is given
		if (which!=null && !which.isArgumentNull())  {
			if (which.getArgumentAsBusinessObject()!=null) {
				cis = ccs.openingChecks(context, which.getArgumentAsBusinessObject(), "For Update", _ownerCa.getPhysicalId(context));
			}
		} else {
			cis = ccs.openingChecks(context, _where, "For Update", _ownerCa.getPhysicalId(context));
		}

		// Any failed opening check aborts before the notice is sent and before anything is
		// written.
		if (!cis) {
			throw new ChangeActionException("Additional Check failed, you're not allowed to create this activity");
		}
		
		// The notice goes out only after every check has passed; the database write follows in the
		// legacy method.
		ChangeActionSubscriptionServices.sendNoticeForAddProposedEvent(context, _ownerCa);

		return createModifyActivityLegacy(context, refIdx, which, attributeMap, reasonForChange, whichAfter, flowDown);
	}

	/**
	 * Writes the modify request and builds the activity without any of the guards in
	 * createModifyActivity, so callers reaching it directly must do their own validation.
	 */
	public IProposedActivity createModifyActivityLegacy(Context context, int refIdx,
			IBusinessObjectOrRelationshipObject which,
			Map<String, String> attributeMap,
			String reasonForChange, 
			List<IBusinessObjectOrRelationshipObject> whichAfter, IProposedActivity.FlowDown flowDown)
					throws ChangeActionException, MatrixException {
				
		// _bo's object id is the relationship id, so dR below addresses the affected-item
		// relationship itself.
		_log.trace("BO Id {}", _bo.getObjectId());
		DomainRelationship dR = new DomainRelationship(_bo.getObjectId());

		// "For Update" is the requested-change value that
		// fetchProposedChangesFromAffectedItemsInDb later turns back into a Modify activity.
		dR.setAttributeValue(context, "Requested Change", "For Update");
		// A null or empty reason leaves any existing Reason for Change value untouched.
		if (reasonForChange!=null && !reasonForChange.isEmpty()) {
			dR.setAttributeValue(context, "Reason for Change",reasonForChange);
		}

		// Update its internal values
		ProposedActivity who = null;
		List<ProposedActivityArgument> whichAfterAsPA = new ArrayList<ProposedActivityArgument>();
		// A given which takes priority over the where, and within the which a business object is
		// preferred over a relationship.
		if (which!=null && !which.isArgumentNull())  {
			if (which.getArgumentAsBusinessObject()!=null)
				whichAfterAsPA.add(new ProposedActivityArgument(which.getArgumentAsBusinessObject()));
			else if (which.getArgumentAsRelationship()!=null)
				whichAfterAsPA.add(new ProposedActivityArgument(which.getArgumentAsRelationship()));
			
			_log.trace("Create Modify activity legacy with which not null");
			// The activity is keyed by this relationship id and the which id, with operation
			// "Modify".
			who = ProposedActivityLegacy.buildFromAffectedItemResult(context, this, _bo.getObjectId(), which.getId(), "Modify", reasonForChange, whichAfterAsPA);
		} else {
			// When both which and where are null, who stays null and that null is still appended
			// to _activities below.
			if (_where!=null) {
				whichAfterAsPA.add(new ProposedActivityArgument(_where));
				_log.trace("Create Modify activity legacy with where not null");
				who = ProposedActivityLegacy.buildFromAffectedItemResult(context, this, _bo.getObjectId(), _where.getObjectId(), "Modify", reasonForChange, whichAfterAsPA);

			}
		}

		// The list is created lazily so activities can be appended to a proposal that was loaded
		// without any.
		if (_activities == null) {
			_activities = new ArrayList<IProposedActivity>();
		}
		_activities.add(who);

		// This is a subactivy because it does have a modify activity
		_isSubActivity = true;

		// Update only if Ca is already in work or completed
		if (_ownerCa.isInWorkOrMore(context)) {
			// When the owner is already in work or beyond, its promote automation is rerun so the
			// new activity is applied at once rather than at the next promotion.
			try {
				ChangeLogWriter cw = null;
				if (!_ownerCa.isOldLegacyMode(context)) {
					cw = new ChangeLogWriter(context, _ownerCa);
				}
				// Fresh, empty collections are passed to the automation; their contents after the
				// call are not read here.
				Set<String> lSpecificReleaseOid = new HashSet<String>();
				Map<String, String> hasMajorOnManufacturingIds = new HashMap<String, String>();
				_ownerCa.automatizedActionAtPromote(context, lSpecificReleaseOid, hasMajorOnManufacturingIds);
			} catch (Exception e) {
				_log.catching(e);
				String msg =  EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource", context.getLocale(),
						"UnifiedChangeMgt.Notice.UnableToAutomatizeCa");
				// Errors may carry an object id between two "#ObjectName#" markers, as built in
				// wasIProcessedOutsideCa. For example "Object was already revised outside Change
				// Action #ObjectName#X#ObjectName#" splits into three parts, and part 1, "X", is
				// appended to the localized message.
				String errorMessage = e.getMessage();
				if (errorMessage != null) {
					String[] e2 = errorMessage.split("#ObjectName#");
					if (e2.length>1 && e2[1]!=null && !e2[1].isEmpty()) {
						msg +=" "+e2[1];
					}
				}

				// The message is also raised as a notice in the session before the wrapped
				// exception is thrown.
				MqlUtil.mqlCommand(context, "notice $1", new String[] { msg });
				_log.error("generic exception in automatize: {} ", msg);
				throw new ChangeActionException(msg, e);
			}
		}
		
		return who;
	}

	/**
	 * Validates like createModifyActivity, then delegates to createChangeStatusActivityLegacy.
	 * newState must be non-null, since equals is called on it directly.
	 */
	@Override
	public IProposedActivity createChangeStatusActivity(Context context, int refIdx, BusinessObject which, String newState,
			String reasonForChange, List<IBusinessObjectOrRelationshipObject> whichAfter, IProposedActivity.FlowDown flowDown)
					throws ChangeActionException, MatrixException {
		
		loadOwnerCa(context);		
		if (_ownerCa.isReadOnly(context)) {
			throw new ChangeActionException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeReadOnly"));
		} else if (_ownerCa.isOnHold(context)) {
			throw new ChangeActionException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeOnHold"));
		} 
		// Status activities, like modify activities, can only be added before approval.
		if (!_ownerCa.isBeforeApproval(context)){

			String msg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeActionDeleteModifyProposedInWork");

			throw new ChangeActionException(msg);
		}
		else if (!(_ownerCa.isContributorOrOwner(context) || _ownerCa.isInWorkOrMore(context))) {
			// The same pair of role tests as in createModifyActivity: a user passes only as
			// contributor or owner, or as a coordinator while the owner is in work or more.
			String msg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople");
			throw new ChangeActionException(msg);
		}
		// Must be contributor, owner or change coordinator
		else if (!(_ownerCa.isContributorOrOwner(context) 
				|| _ownerCa.isChangeCoordinator(context)) && _ownerCa.isBeforeApproval(context)) {
			String msg = EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople");
			throw new ChangeActionException(msg);
		}
		
		// The where is loaded now because it is the fallback target both for the checks and for
		// the activity.
		loadWhere(context, _ownerCa);

		// Services interface
		ChangeActionServices ccs = new ChangeActionServices();
		boolean cis = true;

		// Checks : opening checks on the which, or on the where when no which is given
		if (which!=null) {

			// "Release" maps to the opening-check label "For Release" and "Obsolete" to "For
			// Obsolescence". Any other state runs no check here and is rejected later by
			// createChangeStatusActivityLegacy.
			if (newState.equals("Release")) {
				cis = ccs.openingChecks(context, which, "For Release", _ownerCa.getPhysicalId(context));
			} else if (newState.equals("Obsolete")) {
				cis = ccs.openingChecks(context, which, "For Obsolescence", _ownerCa.getPhysicalId(context));
			}

		} else {
			// With no which given, the checks run against the where.
			if (newState.equals("Release")) {
				cis = ccs.openingChecks(context, _where, "For Release", _ownerCa.getPhysicalId(context));
			} else if (newState.equals("Obsolete")) {
				cis = ccs.openingChecks(context, _where, "For Obsolescence", _ownerCa.getPhysicalId(context));
			}
		}

		// A failed check aborts before the which defaulting, the creation check and the notice.
		if (!cis) {
			throw new ChangeActionException("Additional Check failed, you're not allowed to create this activity");
		}

		// In old legacy mode, the which defaults to the target of the relationship
		if (which==null && _ownerCa.isOldLegacyMode(context)) {
			// In old legacy mode a missing which is filled with the relationship's to end, the
			// same object loadWhere resolves as the where.
			Relationship r = new Relationship(_bo.getObjectId());
			r.open(context); 
			which = r.getTo();
			r.close(context);
		}

		_log.trace("Which : {}", which);
		_log.trace("Where : {}", _where);

		// The creation check and the legacy call below both use the which when present and the
		// where otherwise.
		ChangeActionChecks.checkIfProposedActivityCanBeCreated(context, _ownerCa, which!=null ? which : _where , "ChangeStatus", newState);

		ChangeActionSubscriptionServices.sendNoticeForAddProposedEvent(context, _ownerCa);

		// The notice has already been sent at this point, so a failure inside the legacy method
		// happens after it.
		return createChangeStatusActivityLegacy(context, refIdx, which!=null ? which : _where, newState, reasonForChange, whichAfter, flowDown);
	}

	/**
	 * Writes the status request and builds a ChangeStatus activity; which must be non-null,
	 * because its object id is read directly below.
	 */
	public IProposedActivity createChangeStatusActivityLegacy(Context context, int refIdx, BusinessObject which, String newState,
			String reasonForChange, List<IBusinessObjectOrRelationshipObject> whichAfter, IProposedActivity.FlowDown flowDown)
					throws ChangeActionException, MatrixException {

		DomainRelationship dR = new DomainRelationship(_bo.getObjectId());

		// Only two states are mapped: "Release" becomes "For Release" and "Obsolete" becomes "For
		// Obsolescence".
		if (newState.equals("Release")) {
			dR.setAttributeValue(context, "Requested Change", "For Release");
		} else if (newState.equals("Obsolete")) {
			dR.setAttributeValue(context, "Requested Change", "For Obsolescence");
		} else {
			// Any other state throws before anything is written to the relationship.
			throw new ChangeActionException("Status "+newState+" is not supported for legacy mode");
		}

		// As in the modify path, an empty or null reason keeps the stored reason.
		if (reasonForChange!=null && !reasonForChange.isEmpty()) {
			dR.setAttributeValue(context, "Reason for Change",reasonForChange);
		}

		// Update its internal values
		_log.trace("Updating operation to {} - newStatus : {}", "ChangeStatus", newState);

		// The which-after arguments are the target and then the new state string, the same shape
		// fetchProposedChangesFromAffectedItemsInDb uses when it rebuilds these activities.
		List<ProposedActivityArgument> whichAfterAsPA = new ArrayList<ProposedActivityArgument>();
		whichAfterAsPA.add(new ProposedActivityArgument(new BusinessObject(which.getObjectId())));
		whichAfterAsPA.add(new ProposedActivityArgument(newState));

		// The activity is keyed by this relationship id and the target id, with operation
		// "ChangeStatus".
		ProposedActivity who = ProposedActivityLegacy.buildFromAffectedItemResult(context, this, _bo.getObjectId(), which.getObjectId(), "ChangeStatus", reasonForChange, whichAfterAsPA);

		// Lazy creation, as in the modify path.
		if (_activities == null) {
			_activities = new ArrayList<IProposedActivity>();
		}
		_activities.add(who);

		// This is a subactivy because it does have a change status activity
		_isSubActivity = true;

		// Update only if Ca is already in work or completed
		if (_ownerCa.isInWorkOrMore(context)) {
			// Same promote automation as in the modify path, run only when the owner is in work or
			// beyond.
			try {
				ChangeLogWriter cw = null;
				if (!_ownerCa.isOldLegacyMode(context)) {
					cw = new ChangeLogWriter(context, _ownerCa);
				}
				Set<String> lSpecificReleaseOid = new HashSet<String>();
				Map<String, String> hasMajorOnManufacturingIds = new HashMap<String, String>();
				_ownerCa.automatizedActionAtPromote(context, lSpecificReleaseOid, hasMajorOnManufacturingIds);
			} catch (Exception e) {
				_log.catching(e);
				String msg =  EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource", context.getLocale(),
						"UnifiedChangeMgt.Notice.UnableToAutomatizeCa");
				// The object id between the "#ObjectName#" markers, when present, is appended to
				// the localized message.
				String errorMessage = e.getMessage();
				if (errorMessage != null) {
					String[] e2 = errorMessage.split("#ObjectName#");

					if (e2.length>1 && e2[1]!=null && !e2[1].isEmpty()) {
						msg +=" "+e2[1];
					}
				}

				// Notice and wrapped exception, as in the modify path.
				MqlUtil.mqlCommand(context, "notice $1", new String[] { msg });
				_log.error("generic exception in automatize: {} ", msg);
				throw new ChangeActionException(msg, e);
			}
		}
		return who;
	}



	/*
	 *  Resolution of the proposed changes
	 */	

	@Override
	public void setProposedChangeAsNoneInDb(Context context) throws MatrixException, ChangeActionException {
		// Writes "None" to the relationship, then calls setWhat with "None", and drops every
		// activity.
		setProposedChangeAsNoneLegacy(context);		
		setWhat(context, "None");

		// The list is cleared in place when it exists, so it ends up empty but non-null either
		// way.
		if (_activities!=null) {
			_activities.clear();			
		} else {
			_activities = new ArrayList<IProposedActivity>();
		}

		// Resetting the flag makes delete possible again, since delete refuses proposals with
		// sub-activities.
		_isSubActivity =false;
	}

	/**
	 * Writes only the relationship attribute; unlike setProposedChangeAsNoneInDb it touches no
	 * cached field or activity.
	 */
	public void setProposedChangeAsNoneLegacy(Context context) throws ChangeActionException, MatrixException {
		new DomainRelationship(_bo.getObjectId()).setAttributeValue(context, "Requested Change", "None");
	}

	@Override
	protected void setProposedChangeAsNewMinorVersionInDb(Context context, String reason) throws ChangeActionException, MatrixException {
		 // Writes "For Revise" to the relationship, passes "For Revise" to setWhat and resets the
		 // activities and the flag.
		 setProposedChangeAsNewMinorVersionLegacy(context, reason);		
		 setWhat(context, "For Revise");
		 if (_activities!=null) {
			_activities.clear();			
		} else {
			_activities = new ArrayList<IProposedActivity>();
		}
		_isSubActivity =false;
	}

	public void setProposedChangeAsNewMinorVersionLegacy(Context context, String reason) throws ChangeActionException,
			MatrixException {
		// The reason parameter is not written here; only the requested-change attribute changes.
		new DomainRelationship(_bo.getObjectId()).setAttributeValue(context, "Requested Change", "For Revise");
	}

	@Override
	public void setProposedChangeAsNewVersionInDb(Context context, String reason) throws ChangeActionException, MatrixException {
		// Writes "For Major Revise" and resets the activities and the flag, as the other setters
		// do.
		setProposedChangeAsNewVersionLegacy(context, reason);		
		setWhat(context, "For Major Revise");
		 if (_activities!=null) {
			_activities.clear();			
		} else {
			_activities = new ArrayList<IProposedActivity>();
		}
		_isSubActivity =false;

	}

	public void setProposedChangeAsNewVersionLegacy(Context context, String reason) throws ChangeActionException, MatrixException {
		// As in the minor variant, only the requested-change attribute is written.
		new DomainRelationship(_bo.getObjectId()).setAttributeValue(context, "Requested Change", "For Major Revise");
	}

	@Override
	public void setProposedChangeAsNewEvolution(Context context, String newEvolution, String reason) throws ChangeActionException, MatrixException {
		// Legacy relationships have no requested-change value for an evolution, so this always
		// throws.
		throw new ChangeActionException("Not supported when using legacy mode");
	}

	/**
	 * Fetch proposed changes from database in legacy mode and build the proposed changes objects.
	 *
	 * @param context the context
	 * @param ca the ca
	 * @param changeOrderInstance the change order instance
	 * @return the list
	 * @throws MatrixException the matrix exception
	 * @throws ChangeActionException the change action exception
	 */
	public static List<IProposedChanges> fetchProposedChangesFromAffectedItemsInDb(Context context, ChangeAction ca, DomainObject changeOrderInstance) throws MatrixException, ChangeActionException {

		// Each relationship result row becomes at most one proposed change, built by
		// buildProposedChangesAndActivityFromDbResult.
		List<IProposedChanges> lProposedChanges = new ArrayList<IProposedChanges>();
		StringList busSelectList = new StringList();
		StringList relSelectList = new StringList();
		
		// Relationship selects give the requested change, the reason, the from object's current
		// state and the relationship id; the object selects give the target's physical id and
		// type.
		relSelectList.add("attribute[Requested Change]");
		relSelectList.add("attribute[Reason for Change]");
		relSelectList.add("from.current");
		relSelectList.add("id");
		busSelectList.add("physicalid");
		busSelectList.add("type");
		// The result is a MapList whose rows are Hashtables keyed by the select strings above.
		MapList rInfoList = changeOrderInstance.getRelatedObjects(context, ChangeActionUtil.getRel_AffectedItems(context), "*", busSelectList, relSelectList, false, true, (short)2, null, null, (short)0, false, true, (short)1000, null, null, null, null);

		// The row index i is also passed on as the display id.
		int l = rInfoList.size();
		// And create all the proposed changes accordingly
		for (int i=0; i<l; i++) {
			// A row without the requested-change attribute yields null, which makes the switch in
			// the builder throw a NullPointerException.
			String requestedChange = (String) ((Hashtable)((Hashtable) rInfoList.get(i))).get("attribute[Requested Change]");
			String reason = (String) ((Hashtable)((Hashtable) rInfoList.get(i))).get("attribute[Reason for Change]");

			String id = (String) ((Hashtable)((Hashtable) rInfoList.get(i))).get("id");
			String state = (String) ((Hashtable)((Hashtable) rInfoList.get(i))).get("from.current");

			// The from object's state maps to a proposed state: "Prepare" gives "Not Started"; "In
			// Work", "In Approval", "Approved" and "Complete" give "Completed"; anything else
			// stays "Unknown". A null state throws here.
			String proposedAsState = "Unknown";
			if (state.equals("Prepare")) {
				proposedAsState = "Not Started";
			} else if (state.equals("In Work") || state.equals("In Approval") || state.equals("Approved") || state.equals("Complete")) {
				proposedAsState = "Completed";
			}
			
			// Reads the key "physicalid", matching the select above.
			String ownerId = (String) ((Hashtable)((Hashtable) rInfoList.get(i))).get("physicalid");
			String ownerType = (String) ((Hashtable)((Hashtable) rInfoList.get(i))).get("type");

			//Build.
			buildProposedChangesAndActivityFromDbResult(context, ca, lProposedChanges, id, requestedChange, ownerId, reason, i, proposedAsState);
		}
		// Rows with an unrecognized requested change add nothing, so the list can be shorter than
		// the query result.
		return lProposedChanges;
	}


	/**
	 * Builds the proposed changes and activity from database result in Legacy mode.
	 *
	 * @param context the context
	 * @param ca the ca
	 * @param lProposedChanges the list receiving the proposed changes
	 * @param id the relationship id
	 * @param requestedChange the requested change
	 * @param ownerId the owner id
	 * @param reason the reason
	 * @param displayId the display id
	 * @param proposedState the proposed state
	 * @throws ChangeActionException the change action exception
	 * @throws MatrixException the matrix exception
	 */
	static public void buildProposedChangesAndActivityFromDbResult(Context context,
			ChangeAction ca,
			List<IProposedChanges> lProposedChanges,
			String id,
			String requestedChange,
			String ownerId,
			String reason,
			int displayId,
			String proposedState) throws ChangeActionException, MatrixException {

		// Create the who.
		ProposedChanges who = new ProposedChangeLegacy(ca, id);
		// This first instance only holds an activity list until a recognized case replaces who
		// with the object built by buildFromDbResult.
		who._activities = new ArrayList<IProposedActivity>();

		// WHY
		WhyData whyData = new WhyData();
		// Only the reason feeds the why; every other why input is null.
		whyData = buildWhy(reason, null, null, null, null, null, null, null);

		// WHAT
		StringList whatList1 = new StringList();
		StringList whatList2 = new StringList();
		StringList whatList3 = new StringList();
		WhatData whatData = new WhatData();

		List<ProposedActivityArgument> whichAfterAsPA = new ArrayList<ProposedActivityArgument>();
		_log.trace("Now iterating on Affected : {} having target {}", requestedChange, ownerId);
		// The switch maps requested-change values to what values. "For Release", "For
		// Obsolescence", "None" and "For Update" give "None", "For Major Revise" gives
		// "NewVersion" and "For Revise" gives "NewMinorVersion". Release, obsolescence and update
		// also get one activity each.
		switch (requestedChange) {
		case "For Release":
			whatData = buildWhat("None", whatList1, whatList2, whatList3);
			who = (ProposedChanges) ProposedChanges.buildFromDbResult(context, ca, id, displayId, proposedState, ownerId, whatData.what, whatData.whatMap, whyData.why, whyData.whyMap, whyData.flowDownWhichAfterKind, whyData.flowdown);
			lProposedChanges.add(who);
			// A change status activity is built as well
			whichAfterAsPA.clear();
			// The target and the state "Release" are the same which-after pair
			// createChangeStatusActivityLegacy builds.
			whichAfterAsPA.add(new ProposedActivityArgument(new BusinessObject(ownerId)));
			whichAfterAsPA.add(new ProposedActivityArgument("Release"));
			// The activity is attached to the replacement who, not to the instance created at the
			// top.
			ProposedActivity releaseActivity = ProposedActivityLegacy.buildFromAffectedItemResult(context, who, id, ownerId, "ChangeStatus", whyData.why, whichAfterAsPA);
			who._activities.add(releaseActivity);
			break;
		case "For Major Revise":
			whatData = buildWhat("NewVersion", whatList1, whatList2, whatList3);
			System.out.println("NEW VERSION LEGACY BUILD");
			who = (ProposedChanges) ProposedChanges.buildFromDbResult(context, ca, id, displayId, proposedState, ownerId, whatData.what, whatData.whatMap, whyData.why, whyData.whyMap, whyData.flowDownWhichAfterKind, whyData.flowdown);
			lProposedChanges.add(who);			
			break;
		case "For Revise":
			whatData = buildWhat("NewMinorVersion", whatList1, whatList2, whatList3);
			who = (ProposedChanges) ProposedChanges.buildFromDbResult(context, ca, id, displayId, proposedState, ownerId, whatData.what, whatData.whatMap, whyData.why, whyData.whyMap, whyData.flowDownWhichAfterKind, whyData.flowdown);
			lProposedChanges.add(who);
			break;
		case "For Obsolescence":
			whatData = buildWhat("None", whatList1, whatList2, whatList3);
			who = (ProposedChanges) ProposedChanges.buildFromDbResult(context, ca, id, displayId, proposedState, ownerId, whatData.what, whatData.whatMap, whyData.why, whyData.whyMap, whyData.flowDownWhichAfterKind, whyData.flowdown);
			lProposedChanges.add(who);
			// A change status activity is built as well
			whichAfterAsPA.clear();
			// Same ChangeStatus shape, with "Obsolete" as the state argument.
			whichAfterAsPA.add(new ProposedActivityArgument(new BusinessObject(ownerId)));
			whichAfterAsPA.add(new ProposedActivityArgument("Obsolete"));
			ProposedActivity osbsoleteActivity = ProposedActivityLegacy.buildFromAffectedItemResult(context, who, id, ownerId, "ChangeStatus", whyData.why, whichAfterAsPA);
			who._activities.add(osbsoleteActivity);
			break;
		case "None":
			whatData = buildWhat("None", whatList1, whatList2, whatList3);
			who = (ProposedChanges) ProposedChanges.buildFromDbResult(context, ca, id, displayId, proposedState, ownerId, whatData.what, whatData.whatMap, whyData.why, whyData.whyMap, whyData.flowDownWhichAfterKind, whyData.flowdown);
			lProposedChanges.add(who);
			break;
		case "For Update":
			whatData = buildWhat("None", whatList1, whatList2, whatList3);
			who = (ProposedChanges) ProposedChanges.buildFromDbResult(context, ca, id, displayId, proposedState, ownerId, whatData.what, whatData.whatMap, whyData.why, whyData.whyMap, whyData.flowDownWhichAfterKind, whyData.flowdown);
			lProposedChanges.add(who);
			// Here we need to create a modify activity as well
			whichAfterAsPA.clear();
			// A Modify activity takes just the target as its only which-after argument, matching
			// createModifyActivityLegacy when no which is given.
			whichAfterAsPA.add(new ProposedActivityArgument(new BusinessObject(ownerId)));
			ProposedActivity modifyActivity = ProposedActivityLegacy.buildFromAffectedItemResult(context, who, id, ownerId, "Modify", whyData.why, whichAfterAsPA);			
			who._activities.add(modifyActivity);
			break;
		// Unrecognized values are skipped without error or logging.
		default:
			break;
		}
	}

	/**
	 * Resolves the owning change action from the relationship's from.physicalid. It also fills
	 * _where from the to end when that is not yet loaded, so a later loadWhere needs no extra
	 * open.
	 */
	@Override
	public void loadOwnerCa(Context context) throws MatrixException, ChangeActionException {

		if (_ownerCa==null) {
			StringList busSelects = new StringList();
			String fromPhysicalId = "from.physicalid";
			busSelects.add(fromPhysicalId);

			String relIdConnectCA = _bo.getObjectId();

			// Relationship select data is read for this one relationship id, so the loop sees at
			// most the single matching relationship.
			for (Iterator<RelationshipWithSelect> iterator = Relationship.getSelectRelationshipData(context, new String[] {relIdConnectCA}, busSelects).iterator(); iterator.hasNext();) {
				RelationshipWithSelect relationshipWithSelect = iterator.next();

				if (relationshipWithSelect.getSelectData(fromPhysicalId)!= null && !relationshipWithSelect.getSelectData(fromPhysicalId).isEmpty()) {
					// Only a from end of a change-action type becomes the owner; otherwise
					// _ownerCa stays null and the check at the end throws.
					if (ChangeActionUtil.isCaType(context, relationshipWithSelect.getSelectData(fromPhysicalId))) {
						try {
							_ownerCa = new ChangeActionLegacy(context, relationshipWithSelect.getSelectData(fromPhysicalId));
							// The relationship is opened only when its to end is not yet
							// available, and closed again only if it is open.
							if (_where == null) {
								if (relationshipWithSelect.getTo() == null) {
									relationshipWithSelect.open(context);
								}
								_where = relationshipWithSelect.getTo();
								if (relationshipWithSelect.isOpen()) {
									relationshipWithSelect.close(context);
								}
							}
						}catch(ChangeActionIdDoesNotExistException canfe) {
							// A missing change action id is rethrown as a MatrixException rather
							// than a ChangeActionException.
							throw new MatrixException(canfe);
						}
					}
				}
			}	
		}
		// After this line every caller can rely on _ownerCa being non-null.
		if (_ownerCa==null) {
			throw new ChangeActionException("Unable to load ower Change Action");
		}
	}

	/**
	 * Sets Why Auto Comment
	 * @param context
	 * @param reason
	 * @throws ChangeActionException
	 * @throws MatrixException
	 */
	@Override
	public void SetWhyComment (Context context, String reason) throws ChangeActionException, MatrixException {

		// Only the read-only state blocks a reason change; on hold or past approval does not.
		loadOwnerCa(context);		

		if (_ownerCa.isReadOnly(context)) {
			throw new ChangeActionException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"UnifiedChangeMgt.Notice.ChangeReadOnly"));
		}
		SetWhyCommentLegacy(context, reason);
	}

	/**
	 *  The why is set on the internal relationship instead of on the proposed object attributes.
	 * @param context the context
	 * @param reason the reason
	 * @throws ChangeActionException the change action exception
	 * @throws MatrixException the matrix exception
	 */
	public void SetWhyCommentLegacy (Context context, String reason) throws ChangeActionException, MatrixException {

		// The reason goes on the affected-item relationship through _dR, then into the cached
		// _why. A null reason is passed through unchanged.
		_dR.setAttributeValue(context, "Reason for Change", reason);
		// Dont forget to cache the value
		_why= reason;

		// Each activity also gets the reason, so the proposal and its sub-activities keep one
		// shared reason.
		if (_activities != null) {
			// We also need to reset the why on the subactivities
			for (IProposedActivity a : _activities) {
				a.SetWhyComment(context, reason);
			}
		}
	}

	/**
	 * A proposal counts as complete once the owner already has a realized change that matches it;
	 * no status attribute is read.
	 */
	@Override
	public boolean isStatusComplete(Context context ) throws MatrixException, ChangeActionException {

		loadOwnerCa(context);		

		return wasIAlreadyProcessedInsideCa(context);
	}

	/**
	 * Reports an outside revision by throwing ChangeActionObjectAlreadyRevisedOutisdeCaException;
	 * on every other path it returns false, so it never returns true. _what must be non-null.
	 */
	protected boolean wasIProcessedOutsideCa(Context context) throws ChangeActionException, MatrixException {

		boolean isUsProcessedOutside = false;

		loadWhere(context);

		// The where must be open before its type and name can be read.
		if (!_where.isOpen()) {
			_where.open(context);
		}

		// Type and name are read up front because the major-revision query below searches on them.
		String objectType = _where.getTypeName();
		String objectName = _where.getName();

		// In this mode the where should already be the item of the major version
		if (_what.equals("NewMinorVersion")) {
			// A non-empty nextminor value means a later minor revision already exists.
			String nextMinorId = new DomainObject(_where).getInfo(context, "nextminor");
			if (nextMinorId == null || nextMinorId.trim().isEmpty()) {
				return false;
			} else {
				// The next revision's physical id is read but not used; reaching this branch alone
				// marks the target as revised outside. automatizeActivity checks isStatusComplete
				// first, so revisions the owner already realized never get here.
				DomainObject minorChild = new DomainObject(_where.getNextRevision(context));
				minorChild.getInfo(context, "physicalid");
				isUsProcessedOutside = true;
			}
		} else if (_what.equals("NewVersion")) {
			// get NextMajorIds based on major id
			String mId = new DomainObject(_where).getInfo(context, "majorid");
			// Prints the next major id of the where's major, using "|" as the delimiter; an empty
			// result means there is no later major.
			String nextMajorIds = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[] { _where.getObjectId(), "majorids["+mId+"].nextmajorid", "|" });
			if (nextMajorIds == null || nextMajorIds.isEmpty()) {
				return false;
			} else {

				String logicId = new DomainObject(_where).getInfo(context, "logicalid");
				// Searches every revision with the same type, name and logical id within the next
				// major, selecting the first minor's id. Dump rows begin with type, name and
				// revision, so for example "T|N|R|Y" splits into four fields and field 3, "Y", is
				// the id.
				String m1Id = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 where '$4 AND $5' select $6 dump $7",
						new String[] { objectType, objectName, "*", 
								"majorid=="+nextMajorIds,
								"logicalid=="+logicId,
								"revisions.firstminor.id", "|" });
				_log.trace("Next Major M1id : " + m1Id);
				String[] m1IdSplit = m1Id.split("\\|");
				// When the output has fewer than four fields, the raw output is used as the id.
				if (m1IdSplit.length > 3) {
					m1Id = m1IdSplit[3];
				}

				DomainObject majorChild = new DomainObject(new BusinessObject(m1Id));
				majorChild.getInfo(context, "physicalid");

				isUsProcessedOutside = true;
			}
		}

		// The where id is wrapped in "#ObjectName#" markers so the automation error handlers can
		// pull it out and show it.
		if (isUsProcessedOutside && (_what.equals("NewMinorVersion") || _what.equals("NewVersion"))) {
			StringBuilder exceptionMsg = new StringBuilder();

			exceptionMsg.append("Object was already revised outside Change Action ");
			exceptionMsg.append("#ObjectName#");
			exceptionMsg.append(_where.getObjectId());
			exceptionMsg.append("#ObjectName#");
			throw new ChangeActionObjectAlreadyRevisedOutisdeCaException(exceptionMsg.toString());
		}
		return false;
	}

	/**
	 * Works out the object a realized change would point to, then scans the owner's cached
	 * realized changes for it. That object is the next minor for NewMinorVersion, the first minor
	 * of the next major for NewVersion, and the where itself otherwise.
	 */
	protected boolean wasIAlreadyProcessedInsideCa(Context context) throws ChangeActionException, MatrixException {

		loadWhere(context);

		// The where is opened because its type and name feed the major-revision query.
		if (!_where.isOpen()) {
			_where.open(context);
		}

		String modifiedRevision = null;

		// In this mode the where should already be the item of the major version
		if (_what.equals("NewMinorVersion")) {
			String nextMinorId = new DomainObject(_where).getInfo(context, "nextminor");
			if (nextMinorId == null || nextMinorId.trim().isEmpty()) {
				return false;
			} else {
				DomainObject minorChild = new DomainObject(_where.getNextRevision(context));
				modifiedRevision = minorChild.getInfo(context, "physicalid");
			}
		} else if (_what.equals("NewVersion")) {
			// get NextMajorIds based on major id
			String mId = new DomainObject(_where).getInfo(context, "majorid");
			// Same next-major lookup as in wasIProcessedOutsideCa.
			String nextMajorIds = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[] { _where.getObjectId(), "majorids["+mId+"].nextmajorid", "|" });
			if (nextMajorIds == null || nextMajorIds.isEmpty()) {
				return false;
			} else {

				String logicId = new DomainObject(_where).getInfo(context, "logicalid");
				// Same revision query; field 3 of the dump row holds the first minor id when
				// present.
				String m1Id = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 where '$4 AND $5' select $6 dump $7",
						new String[] { _where.getTypeName(), _where.getName(), "*", 
								"majorid=="+nextMajorIds,
								"logicalid=="+logicId,
								"revisions.firstminor.id", "|" });
				_log.trace("Next Major M1id : " + m1Id);
				// When the output has fewer than four fields, the raw output is used as the id.
				String[] m1IdSplit = m1Id.split("\\|");
				if (m1IdSplit.length > 3) {
					m1Id = m1IdSplit[3];
				}

				DomainObject majorChild = new DomainObject(new BusinessObject(m1Id));
				// Here the physical id of the new major's first minor is kept as the object to
				// compare.
				modifiedRevision = majorChild.getInfo(context, "physicalid");
			}
		}

		// objectId holds the new revision when one was found.
		String objectId = modifiedRevision;
		// Without a new revision, the where itself is compared
		if (objectId==null || objectId.isEmpty()) {
			// Reached for every what other than the two revision kinds, such as "None", or when no
			// physical id came back.
			objectId = _where.getObjectId();
		}

		// The owner's cached realized changes are used, so changes realized after that cache was
		// filled are not seen here.
		List<IRealizedChange> rc = _ownerCa.getCacheRealizedChanges(context);
		// We are in legacy here, check if we do have a realized with my what already in there
		for (IRealizedChange req : rc) {

			_log.trace("Objects {} vs {}",req.getWhere().getObjectId(), objectId);

			// First the realized change's where must equal the object computed above.
			if (req.getWhere().getObjectId().equals(objectId)) {	
				for (IRealizedActivity ra : (List<IRealizedActivity>) (List) req.getActivites()) {
					_log.trace("Operation {} vs {}",_what, ra.getOperation());
					// This check only guards the trace, so that a relationship-only which-after is
					// not dereferenced.
					if (ra.getWhichAfter().getArgumentAsBusinessObject()!= null) {
						_log.trace("Objects {} vs {}", ra.getWhichAfter().getArgumentAsBusinessObject().getObjectId(), objectId);
					}
					// Then one of its activities must have that same object as its which-after.
					// For example, where X with an activity whose which-after is X returns true.
					if (ra.getWhichAfter().getArgumentAsBusinessObject()!= null && ra.getWhichAfter().getArgumentAsBusinessObject().getObjectId().equals(objectId)) {
						return true;
					}
				}
			}
		}

		// No matching realized change or activity means the proposal is not yet done.
		return false;
	}

	/**
	 * Completion in legacy mode is derived from realized changes by isStatusComplete, so nothing
	 * is stored.
	 */
	@Override
	public void setStatusAsCompleted(Context context) throws MatrixException, ChangeActionException {
		// Nothing to do in legacy mode
	}

	/**
	 * Builds an in-memory proposal with what "NewVersion", the value the database rebuild uses for
	 * "For Major Revise". The display id is 0 and no activity is attached.
	 */
	public static ProposedChanges buildMajorReviseForServices(Context context, ChangeAction ca, String id,
			String proposedState, String ownerId, String reason) throws ChangeActionException, MatrixException {

		// Only the reason feeds the why, as in the database rebuild.
		WhyData whyData = buildWhy(reason, null, null, null, null, null, null, null);

		StringList whatList1 = new StringList();
		StringList whatList2 = new StringList();
		StringList whatList3 = new StringList();
		WhatData whatData = buildWhat("NewVersion", whatList1, whatList2, whatList3);

		return buildFromDbResult(context, ca, id, 0.0F, proposedState, ownerId, whatData.what, whatData.whatMap, whyData.why, whyData.whyMap, whyData.flowDownWhichAfterKind, whyData.flowdown);
	}

	/**
	 * Same as buildMajorReviseForServices but with what "NewMinorVersion", matching "For Revise"
	 * in the database rebuild.
	 */
	public static ProposedChanges buildReviseForServices(Context context, ChangeAction ca, String id,
			String proposedState, String ownerId, String reason) throws ChangeActionException, MatrixException {

		WhyData whyData = buildWhy(reason, null, null, null, null, null, null, null);

		StringList whatList1 = new StringList();
		StringList whatList2 = new StringList();
		StringList whatList3 = new StringList();
		WhatData whatData = buildWhat("NewMinorVersion", whatList1, whatList2, whatList3);

		return buildFromDbResult(context, ca, id, 0.0F, proposedState, ownerId, whatData.what, whatData.whatMap, whyData.why, whyData.whyMap, whyData.flowDownWhichAfterKind, whyData.flowdown);
	}

	/**
	 * Same pattern with what "None", the value used for the "None", release, obsolescence and
	 * update requests.
	 */
	public static ProposedChanges buildNoneForServices(Context context, ChangeAction ca, String id,
			String proposedState, String ownerId, String reason) throws ChangeActionException, MatrixException {

		WhyData whyData = buildWhy(reason, null, null, null, null, null, null, null);

		StringList whatList1 = new StringList();
		StringList whatList2 = new StringList();
		StringList whatList3 = new StringList();
		WhatData whatData = buildWhat("None", whatList1, whatList2, whatList3);

		return buildFromDbResult(context, ca, id, 0.0F, proposedState, ownerId, whatData.what, whatData.whatMap, whyData.why, whyData.whyMap, whyData.flowDownWhichAfterKind, whyData.flowdown);
	}

	/**
	 * Automatize activity.
	 *
	 * @param context the context
	 * @param contract the contract
	 * @param program the program
	 * @param operation the operation
	 * @throws MatrixException the matrix exception
	 * @throws ChangeActionException the change action exception
	 */
	@Override
	public void automatizeActivity(Context context, String contract, String program, ChangeAction.ChangeActionOperation operation) throws MatrixException, ChangeActionException {
		// Already-realized proposals are skipped. wasIProcessedOutsideCa throws when the target
		// was revised outside the owner, and that exception reaches the caller; otherwise the
		// proposal's own operation runs, followed by each activity.
		if (isStatusComplete(context)) {
			_log.trace("Operation {} already processed, doing nothing", _what );
		} else if (wasIProcessedOutsideCa(context)) {
			_log.trace("Operation {} already processed outside CA, throwing exception", _what );
		} else {	
			// _operation must be set, which no longer holds after delete cleared it.
			_operation.automatizeMyInternalOperation(context, contract, program, operation);			
			// Activities run after the proposal's own operation, each cast to ProposedActivity,
			// with the same contract, program and operation.
			for (IProposedActivity who:getActivites()) {
				((ProposedActivity)who).automatizeActivity(context, contract, program, operation);
			}
		}
	}

}
