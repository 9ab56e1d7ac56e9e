/*
 * Adapts a change action to the legacy data model, where each proposed change is an Affected Items
 * relationship from the change action's object and realized changes are read from Implemented
 * Items. Creating a proposed change checks permissions, connects the item with Requested Change
 * and Reason for Change attributes, and wraps the new relationship in a ProposedChanges built by
 * the legacy services. When the change action is already In Work or later, creation also runs
 * automatizedActionAtPromote. That method applies proposed and realized activities, runs the
 * service automation and, when In Work, reconnects relationships between newly revised objects.
 * Officialize, reject and change-log processing only log, and Create or New Evolution proposed
 * changes are refused.
 */
package com.lanvebex.enovia.changeaction.legacy;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.ProposedChangeLegacy;
import com.lanvebex.enovia.changeaction.impl.ProposedChanges;
import com.lanvebex.enovia.changeaction.impl.RealizedActivity;
import com.lanvebex.enovia.changeaction.impl.RealizedChange;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectAlreadyRevisedOutisdeCaException;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFactoryForServices;
import com.lanvebex.enovia.changeaction.servicesimpl.changelog.ChangeLogWriter;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ChangeActionLegacy extends ChangeAction {

	/**
	 * Rebuilds an instance over the business object of an already created change action, so the
	 * legacy overrides apply to it.
	 */
	private ChangeActionLegacy(Context context, ChangeAction ca) throws MatrixException, ChangeActionException {
		super(context, ca.getBusinessObject());
	}
	
	public ChangeActionLegacy(Context context, String strOid) throws MatrixException, ChangeActionException {
		super(context, strOid);
	}

	public ChangeActionLegacy(Context context, BusinessObject ca) throws ChangeActionException, MatrixException {
		super(context, ca);
	}
	
	/**
	 * The base factory creates the object in the database; the returned value is a new legacy
	 * instance over that same business object, and the base instance is dropped.
	 */
	public static ChangeAction createChangeActionLegacy(Context context, String cType, String cName, Map<String, String> parameters) throws ChangeActionException, MatrixException {
		
		ChangeAction ca = ChangeAction.createChangeAction(context, cType, cName, parameters);	
		return new  ChangeActionLegacy(context,ca);
	}

	/**
	 * Recomputed from the Implemented Items connections on every call, overwriting the cache;
	 * callers get a copy, so changing the returned list does not touch the cache.
	 */
	@Override
	public List<IRealizedChange> computeAndReturnRealizedChanges(Context context) throws ChangeActionException, MatrixException {
		_cachedListOfRealizedChanges = RealizedChange.fetchRealizedFromImplemented(context, _do);
		return new ArrayList<IRealizedChange>(_cachedListOfRealizedChanges);
	}
	
	/**
	 * Maps requestedChange by substring: "None" is tested first, then "NewVersion", then
	 * "NewMinorVersion" (which does not contain "NewVersion"), giving Requested Change values
	 * "None", "For Major Revise" and "For Revise". Any other value creates nothing and returns
	 * null. requestedChange must be non-null, and arguments2 must be non-null for the two revise
	 * cases.
	 */
	public ProposedChanges createProposedChangeLegacy(Context context, BusinessObject bo, int containmentOrder, String requestedChange, List<IOperationArgument> arguments2, String reasonForChange, List<IBusinessObjectOrRelationshipObject> impactedItem, IProposedActivity.FlowDown flowDown) throws ChangeActionException, MatrixException {
		
		if(isOnHold(context)){
			throw new ChangeActionException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}
		
		if(_isReadOnly){
			throw new ChangeActionException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChangeReadOnly"));
		}
		
		String relationshipUuid = "";
		
		// The "None" case connects the item without running the proposed-activity checks.
		if(requestedChange.contains("None")){
			relationshipUuid = addAffectedItem(context, "None", reasonForChange, bo.getObjectId());
			ChangeActionProposedRealizedServicesLegacyImpl ps = (ChangeActionProposedRealizedServicesLegacyImpl)ChangeActionFactoryForServices.getProposedRealizedServices(context);
			ProposedChanges proposedChange =  ps.buildProposedChangesFromOperation(context, this, relationshipUuid, requestedChange);
			proposedChange.setWhere(bo);
			proposedChange.resetActivities();
			return proposedChange;
		}
		else if (requestedChange.contains("NewVersion")){
			// When at least two arguments are given, the second one is handed to the check as a
			// string; with zero or one argument the check gets null.
			if(arguments2.size() > 1){
				ChangeActionChecks.checkIfProposedActivityCanBeCreated(context, this, bo, "For Major Revise", arguments2.get(1).getArgumentAsString());
			}
			else {
				ChangeActionChecks.checkIfProposedActivityCanBeCreated(context, this, bo, "For Major Revise", null);
			}
			// The relationship name returned by addAffectedItem is the identifier used to build
			// the ProposedChanges.
			relationshipUuid = addAffectedItem(context, "For Major Revise", reasonForChange, bo.getObjectId());
			ChangeActionProposedRealizedServicesLegacyImpl ps = (ChangeActionProposedRealizedServicesLegacyImpl)ChangeActionFactoryForServices.getProposedRealizedServices(context);
			ProposedChanges proposedChange =  ps.buildProposedChangesFromOperation(context, this, relationshipUuid, requestedChange);
			// The "where" object is set first, then activities are reset, on the freshly built
			// proposed change.
			proposedChange.setWhere(bo);
			proposedChange.resetActivities();
			return proposedChange;
		}
		else if (requestedChange.contains("NewMinorVersion")){
			if(arguments2.size() > 1){
				ChangeActionChecks.checkIfProposedActivityCanBeCreated(context, this, bo, "For Revise", arguments2.get(1).getArgumentAsString());
			}
			else {
				ChangeActionChecks.checkIfProposedActivityCanBeCreated(context, this, bo, "For Revise", null);
			}
			relationshipUuid = addAffectedItem(context, "For Revise", reasonForChange, bo.getObjectId());
			ChangeActionProposedRealizedServicesLegacyImpl ps = (ChangeActionProposedRealizedServicesLegacyImpl)ChangeActionFactoryForServices.getProposedRealizedServices(context);
			ProposedChanges proposedChange =  ps.buildProposedChangesFromOperation(context, this, relationshipUuid, requestedChange);
			proposedChange.setWhere(bo);
			proposedChange.resetActivities();
			return proposedChange;
		}
		
		// Returning null tells checkAndCreateProposedChangeInDb to skip both automation and
		// completion.
		return null;
	}
	
	@Override
	public ProposedChanges checkAndCreateProposedChangeInDb(
	      Context context
	    , BusinessObject bo
	    , int containmentOrder
	    , String requestedChange
	    , List<IOperationArgument> arguments2
	    , String reasonForChange
	    , List<IBusinessObjectOrRelationshipObject> impactedItem
	    , IProposedActivity.FlowDown flowDown) throws ChangeActionException, MatrixException {
		
		// Refuses only when the user is neither contributor, owner nor change coordinator and the
		// change action is still before approval; after approval this check lets anyone through.
		if (!isContributorOrOwner(context) && !isChangeCoordinator(context) && isBeforeApproval(context)) {
			String errorMsg	= EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople");
			throw new ChangeActionException(errorMsg);
		}
		
		ProposedChanges proposedChange = createProposedChangeLegacy(context, bo, containmentOrder,requestedChange,arguments2, reasonForChange, impactedItem, flowDown);
		
		// Automation runs only when a proposed change was actually created and the change action
		// is In Work or beyond, so the new item is processed at once rather than waiting for the
		// next promote.
		if (isInWorkOrMore(context) && proposedChange!= null) {

	        try {
	            // Fresh collections each call, so results of earlier automation runs do not carry
	            // over.
	            HashSet<String> alreadyRevised = new HashSet<String>();
	            Map<String, ChangeAction> additionalRealized = new HashMap<String, ChangeAction>();
	            @SuppressWarnings("unused")
	            ChangeLogWriter caApiLog = !this.isOldLegacyMode(context) ? new ChangeLogWriter(context, this):null;
	            this.automatizedActionAtPromote(context, alreadyRevised, additionalRealized);
	        } catch (ChangeActionObjectAlreadyRevisedOutisdeCaException alreadyRevised) {
	            _log.catching(alreadyRevised);
	            String errorMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
	                    context.getLocale(), "UnifiedChangeMgt.Notice.ObjectWasRevisedOutsideCurrentCa");
	            if (null != alreadyRevised.getObjectIdentification())
	                errorMsg += " " + alreadyRevised.getObjectIdentification();
	            // The message is shown to the user as an MQL notice and also rethrown, wrapping
	            // the original exception.
	            MqlUtil.mqlCommand(context, "notice $1", new String[] { errorMsg });
	            _log.error("revised outside ca problem: {} ", errorMsg);
	            throw new ChangeActionException(errorMsg, alreadyRevised);
	        } catch (Exception exception) {
	            _log.catching(exception);
	            String errorMsg = EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
	                    context.getLocale(), "UnifiedChangeMgt.Notice.UnableToAutomatizeCa");
	            String exceptionMessage = exception.getMessage();
	            // Only the text after the first "#ObjectName#" marker is appended; for example
	            // "Error #ObjectName# P-100" splits into "Error " and " P-100", so " " + " P-100"
	            // is added. With no marker or a null message nothing is appended.
	            String[] matrixMessage = exceptionMessage != null ? exceptionMessage.split("#ObjectName#") : new String[0];
	            if (matrixMessage.length > 1 && null != matrixMessage[1] && !matrixMessage[1].isEmpty())
	                errorMsg += " " + matrixMessage[1];
	            MqlUtil.mqlCommand(context, "notice $1", new String[] { errorMsg });
	            _log.error("generic exception in automatize: {} ", errorMsg);
	            throw new ChangeActionException(errorMsg, exception);
	        }
	    }
		// Reached only when automation did not throw, so a failed automation leaves the proposed
		// change not completed.
		if (proposedChange != null) {
			proposedChange.setStatusAsCompleted(context);
		}
		return proposedChange;
	}

	/**
	 * Repeats the on-hold and read-only checks, then connects the change action's object to the
	 * item over the Affected Items relationship. Null or empty attribute values are left out, and
	 * the relationship name is returned as the proposed change identifier.
	 */
	private String addAffectedItem(Context context,String requestedChange, String reasonForChange, String affectedItemId) throws MatrixException, ChangeActionException {
		
		if(isOnHold(context)){
			throw new ChangeActionException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChangeOnHold"));
		}
		
		if(_isReadOnly){
			throw new ChangeActionException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.ChangeReadOnly"));
		}
		
		String affectedItemsRel = ChangeActionUtil.getRel_AffectedItems(context);
		RelationshipType relType = new RelationshipType(affectedItemsRel);
		BusinessObject boAffectedItems = new BusinessObject(affectedItemId);
		AttributeList al =new AttributeList();

		if (requestedChange != null && !requestedChange.isEmpty()){
			Attribute attrRequestedChange = new Attribute(new AttributeType("Requested Change"), requestedChange);
			al.add(attrRequestedChange);
		}

		if (reasonForChange != null  && !reasonForChange.isEmpty()){
			Attribute attrReasonForChange = new Attribute(new AttributeType("Reason for Change"), reasonForChange);
			al.add(attrReasonForChange);
		}

		// Attributes are given at connect time and then set again through DomainRelationship just
		// below for the same non-empty values.
		Relationship relationship = ((BusinessObject) _do).connect(context, null, relType, true, boAffectedItems, al);

		DomainRelationship ar = new DomainRelationship(relationship);
		if (requestedChange != null  && !requestedChange.isEmpty()){
			ar.setAttributeValue(context, "Requested Change", requestedChange);
		}
		if (reasonForChange != null && !reasonForChange.isEmpty()){
			ar.setAttributeValue(context, "Reason for Change", reasonForChange);
		}
		_log.trace("Rel id created : {}",relationship.getName());
		return relationship.getName();
	}

	@Override
	public void processTransactionsAndUpdateRealizedChange(Context context, List<String> transactions) throws MatrixException, ChangeActionException {
		// Legacy mode cannot derive realized changes from change-log transactions, so the
		// transactions are ignored and only a warning is logged.
		_log.warn("Realized Change automatic computation from ChangeLog is not possible while working on Legacy Mode");
}
	
	@Override
	public List<IProposedChanges> getProposedChanges(Context context) throws MatrixException, ChangeActionException {
		
		// The cache is reused only for a read-only change action that has already been loaded;
		// otherwise proposed changes are fetched again from the affected items on every call.
		if(_isReadOnly && _cachedListOfProposedChanges != null){
			return new ArrayList<IProposedChanges>(_cachedListOfProposedChanges);
		}
		else{
			_cachedListOfProposedChanges = ProposedChangeLegacy.fetchProposedChangesFromAffectedItemsInDb(context, this, _do);
		}
		// Sorted in place, so the cached list stays ordered for later read-only calls; callers
		// receive a copy.
		Collections.sort(_cachedListOfProposedChanges);
		return new ArrayList<IProposedChanges>(_cachedListOfProposedChanges);
	}

	@Override
	public void officialize(Context context) throws Exception {
		_log.info("On Legacy datamodel, no officialization done ");
	}

	@Override
	public void reject(Context context) throws Exception {
		_log.info("On Legacy datamodel, no reject done ");
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void automatizedActionAtPromote (Context context, HashSet<String> alreadyRevised, Map<String,ChangeAction> additionalRealized) throws MatrixException, ChangeActionException {
		
    	// Marks the context as inside change-action automation; the finally block resets it to
    	// "FALSE" whether the automation succeeds or throws.
    	context.setCustomData("VPLMInteg-DuringCaAutoExecution","TRUE"); 
	    	
	    // One operation object is passed to every proposed and realized activity call and to the
	    // service automation, so they all share it.
	    ChangeActionOperation operation = new ChangeAction.ChangeActionOperation ();
    	
		try {
			String objectMaturityState = _do.getInfo(context, "current");
			_log.trace("Automatize - CA maturity state : {}", objectMaturityState);
			String policyName = _do.getPolicy(context).getName();
			
			// States are compared through the policy's symbolic names, so the check follows
			// whatever actual state names the policy maps them to.
			boolean isOperationApply = objectMaturityState.equals(PropertyUtil.getSchemaProperty(context,"policy", policyName, "state_InWork")); 
			
			boolean isComplete = objectMaturityState.equals(PropertyUtil.getSchemaProperty(context,"policy", policyName, "state_Complete")); 
			
			if (isOperationApply||isComplete){
				List<IProposedChanges> proposedChange = this.getProposedChanges(context);
				// Clearing the realized cache when proposed changes exist makes the later
				// getRealizedChanges calls recompute after the activities have run.
				if(proposedChange.size() >= 1){
					this.resetRealizedCache();
				}
				for (IProposedChanges pcIt : proposedChange) {
					((ProposedChanges)pcIt).automatizeActivity(context,policyName, objectMaturityState,operation);
				}
				
				// For a standalone change action at Complete, every item to release is registered
				// in additionalRealized; an id that is already present keeps the change action it
				// was first mapped to.
				if(isComplete && isCaStandalone(context)){
					HashSet<String> itemIds = new HashSet<String>();
					getAllIdsToReleaseFromProposedList(proposedChange, itemIds);
					for(String irId : itemIds){
						if(additionalRealized.get(irId) == null){
							additionalRealized.put(irId, this);
						}
					}
				}
			}
			
			// Only at Complete do realized activities get their after-maturity change.
			if(isComplete){
				List<IRealizedChange> realizedChanges = this.getRealizedChanges(context);
				for(IRealizedChange  rcIt :realizedChanges){
					List<IRealizedActivity> rA=(List<IRealizedActivity>) (List) rcIt.getActivites();
					for(IRealizedActivity raIt : rA){
						((RealizedActivity)raIt).changeAfterMaturity(context,policyName, objectMaturityState,operation);
					}		
				}
				
				if(isComplete && isCaStandalone(context)){
					HashSet<String> itemIds = new HashSet<String>();
					getAllIdsToReleaseFromRealizedList(context, realizedChanges, itemIds);
					for(String irId : itemIds){
						if(additionalRealized.get(irId) == null){
							additionalRealized.put(irId, this);
						}
					}
				}
			}
			
			Map<String, String> revised = new HashMap<String, String>();
			
	        // The change-log writer exists only outside old legacy mode; otherwise null is passed
	        // to the services.
	        ChangeLogWriter caApiLog = !this.isOldLegacyMode(context) ? new ChangeLogWriter(context, this):null;
    
			// Any failure from the service automation is rethrown as a ChangeActionException.
			try {
				_CAServices.processOperationAutomation(context, caApiLog, this,policyName, objectMaturityState, alreadyRevised, additionalRealized, revised, operation);
			} catch (Exception e) {
				throw new ChangeActionException(e);
			} 
			// Network revise, In Work only: builds a map from each proposed object's physicalid to
			// its new revision's physicalid, then points relationships of the new revisions at the
			// new revisions of their connected objects.
			if (isOperationApply){
				try {
					List<IProposedChanges> proposedChange = this.getProposedChanges(context);
					for (IProposedChanges pcIt : proposedChange) {
						
						BusinessObject where = pcIt.getWhere();
						// The "where" object is opened if needed before its info and revisions are
						// read.
						if(!where.isOpen()) {
							where.open(context);
						}
						String nextRevisionPhysicalId = null;
						boolean modified = false;
						
						// For a minor revision, a non-blank nextminor means a newer revision
						// exists, and its physicalid becomes the candidate.
						if ((pcIt.getWhat() != null) && (pcIt.getWhat().equals("NewMinorVersion"))) {
							String nextMinorId = new DomainObject(where).getInfo(context, "nextminor");
							if ((nextMinorId != null) && (!nextMinorId.trim().isEmpty())) {
								nextRevisionPhysicalId = new DomainObject(where.getNextRevision(context)).getInfo(context, "physicalid");
								modified = true;
							}
						} else if ((pcIt.getWhat() != null) && (pcIt.getWhat().equals("NewVersion"))) {
							String majorId = new DomainObject(where).getInfo(context, "majorid");
							// For a major revision, the next major id comes from the majorids
							// select on the current object.
							String nextMajorId = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3",
									new String[] { where.getObjectId(),"majorids["+majorId+"].nextmajorid", "|" });
							if ((nextMajorId != null) && (!nextMajorId.isEmpty())) {
								String logicalId = new DomainObject(where).getInfo(context, "logicalid");
								// Finds revisions with the same type, name and logical id whose
								// majorid is the next major, selecting their first minor id;
								// dumped with "|", a result row is type|name|revision|value. For
								// "T|N|R|1234" the split keeps "1234" as element 3.
								String nextMajorM1Id = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 where '$4 AND $5' select $6 dump $7",
										new String[] {where.getTypeName(), where.getName(), "*", "majorid=="+nextMajorId, "logicalid=="+logicalId, "revisions.firstminor.id", "|" });
								_log.trace("Next Major M1id : "+ nextMajorM1Id);
								String[] split = nextMajorM1Id.split("\\|");
								if(split.length > 3){
									nextMajorM1Id = split[3];
								}
								nextRevisionPhysicalId = new DomainObject(new BusinessObject(nextMajorM1Id)).getInfo(context, "physicalid");
								modified = true;
							}
						}
						// The mapping is recorded only when a realized change sits on the
						// candidate revision and one of its activities has that revision as its
						// after-object. PLMEntity kinds are excluded, and the first mapping found
						// for an object is kept.
						if (modified) {
							List<IRealizedChange> irChangesIt = this.getRealizedChanges(context);
							for (IRealizedChange irIt : irChangesIt) {
								_log.trace("Objects {} vs {}",irIt.getWhere().getObjectId(),nextRevisionPhysicalId);
								if (irIt.getWhere().getObjectId().equals(nextRevisionPhysicalId)) {
									List<IRealizedActivity> irActivities = (List<IRealizedActivity>) (List) irIt.getActivites();
									for(IRealizedActivity irAIt : irActivities){
										if ((irAIt.getWhichAfter().getArgumentAsBusinessObject() != null) && (irAIt.getWhichAfter().getArgumentAsBusinessObject().getObjectId().equals(nextRevisionPhysicalId))) {
											DomainObject pcDO = new DomainObject(where);
											String initialObjectPhysicalId = pcDO.getInfo(context, "physicalid");
											if(!pcDO.isKindOf(context, "PLMEntity") && revised.get(initialObjectPhysicalId) == null) {
												revised.put(initialObjectPhysicalId,nextRevisionPhysicalId);
											}
										}
									}
								}
							}
						}
					}
					// Each new revision is expanded one level over relationships leading from it,
					// for any relationship or object type, selecting the connected object's
					// physicalid.
					for (Map.Entry<String, String> entry : revised.entrySet()) {
						String oldObjectId = entry.getKey();
						String newObjectId = entry.getValue();

						ExpansionIterator itParent = new BusinessObject(newObjectId).getExpansionIterator(context,"*", "*", new StringList(new String[]{"physicalid"}),
								new StringList (new String[]{"id","type"}), false, true, (short)1,"", "", (short)0, true, false,(short)1000);
						while (itParent.hasNext()) {
							RelationshipWithSelect relationshipWithSelect = itParent.next();
							String relationshipId = relationshipWithSelect.getSelectData("id");
							String relType = relationshipWithSelect.getSelectData("type");
							String freezePhysicalId = relationshipWithSelect.getTargetSelectData("physicalid");
							// Only relationships whose connected object was also revised in this
							// run are candidates; for example A'→B with B mapped to B' becomes
							// A'→B'.
							String targetObjectId = revised.get(freezePhysicalId);
							if (targetObjectId != null && !targetObjectId.isEmpty()) {
								RelationshipType reltype = new RelationshipType(relType);
								int from = reltype.getFromUponRevision(context, true);
								// The to end is moved to the connected object's new revision only
								// when the relationship type's from-upon-revision setting returns
								// 2.
								if (from == 2) {
									DomainRelationship.setToObject(context,	relationshipId, new DomainObject(targetObjectId));
								}
							}
						}
						// Each iterator is closed once its expansion has been walked.
						itParent.close();
					}
				} catch (Exception e) {
					// Any failure during the network revise is reported under a single message
					// wrapping the cause.
					throw new ChangeActionException("Network revise failed ", e);
				}
			}
		}finally{
			context.setCustomData("VPLMInteg-DuringCaAutoExecution","FALSE"); 
	    }
	}

	@Override
	public boolean hasRealized(Context context) throws Exception {
		// Selecting from[Implemented Items] gives a true/false string, compared
		// case-insensitively, that tells whether any such connection leaves the change action's
		// object.
		String relAffected = "from["+ChangeActionUtil.getRel_ImplementedItems(context)+"]";
	    if(_do.getInfo(context, relAffected ).equalsIgnoreCase("True")) {
	    	return true;
	    }
		return false;
	}

	@Override
	public IProposedChanges createCreateProposedChange(Context context, String activityType, String reasonForChange, String reasonForCreate) throws ChangeActionException, MatrixException {
		// Legacy mode refuses Create proposed changes outright, with no database change.
		throw new ChangeActionException("Proposed Change of type Create is not allowed in legacy mode");
	}

	@Override
	public IProposedChanges createNewEvolutionProposedChange(Context context, BusinessObject proposedChanges, String reasonForChange, String operationView) throws ChangeActionException, MatrixException {
		// New Evolution proposed changes are likewise refused in legacy mode, with no database
		// change.
		throw new ChangeActionException("Proposed Change of type New Evolution is not allowed in legacy mode");
	}

}
