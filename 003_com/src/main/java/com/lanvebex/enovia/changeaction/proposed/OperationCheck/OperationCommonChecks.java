/*
 * Static checks used before a proposed change or activity is added to a change action, or an
 * existing one is edited. checkGlobalChangeAction is the one blocking gate: it throws
 * ChangeActionException carrying a localized notice. Every other method is a predicate that
 * returns false when its rule fails. Those predicates read selectables from an
 * ObjectWithSelectHelper or query the operation data. The three duplicate checks walk either the
 * change action's existing proposed changes or the owner proposal's activities. Each of them skips
 * the entry being edited (getExistingProposedId) and compares targets. The only shared state is
 * the static trace logger.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationCheck;

import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigurationDataSchema;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationActivityData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationData;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.ObjectWithSelectHelper;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class OperationCommonChecks {
	
	/**
	 * The logger is obtained for ChangeAction.class, so these trace lines appear under that
	 * class's logger name and not under OperationCommonChecks.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    
	//------------------------------------------------------------------------------------------------------------
	// 							 Common Change Actions Checks for both Affected or Related Items
	//------------------------------------------------------------------------------------------------------------
	
	 public static void checkGlobalChangeAction(Context ctx, ChangeAction changeAction) throws Exception{
		 
		 // The gates run in a fixed order and the method throws at the first failure: lite
		 // license, on hold, not editable on the local site, past approval, then caller not among
		 // the people. loadChangeActionBasics runs first so that getPeople and the state queries
		 // see the loaded basics. Returning normally means every gate passed.
		 _log.trace("checkGlobalChangeAction start");
		 
		 //Get relevant information on change action required by checks
		 changeAction.loadChangeActionBasics(ctx);
		 IChangeAction.People changeActionPeople = changeAction.getPeople(ctx);
		 
		 //Check if Lite option on machine/UI
		 ChangeActionUtil.checkForLiteLicenseAllowed(ctx);
		 
		 //prevent the operation if the change is on hold
		 if(changeAction.isOnHold(ctx)) {
			 throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, 
					 changeAction.getChangeActionPhysicalId(),
					 "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));
		 }
		 //Check editable on the local site
		 if(!changeAction.isEditableOnLocalSite(ctx)) {
			 throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, 
					 changeAction.getChangeActionPhysicalId(),
					 "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeReadOnly"));
		 }
		 
		 
		 //Check before approval
		 if (!changeAction.isBeforeApproval(ctx)) {
			 throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, 
					 changeAction.getChangeActionPhysicalId(), 
					 "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));
		 }
		 
		 //check change people
		 int owner = 0;
		 if(changeActionPeople.owner.name.equals(ctx.getUser())) {
			 owner = 1;
		 }
		 
		 int changeCoord = 0;
		 if(changeActionPeople.changeCoordinator != null && changeActionPeople.changeCoordinator.name != null 
				 && changeActionPeople.changeCoordinator.name.equals(ctx.getUser())) {
			 changeCoord = 1;
		 }
		 
		 int contributor = 0;
		 // The contributors map is looked up by user name first. Contributor groups are scanned
		 // only when that lookup misses, so contributorGroups must be non-null in that case. The
		 // loop does not break, but any group whose associated users contain the caller sets the
		 // flag.
		 if(changeActionPeople.contributors != null && changeActionPeople.contributors.get(ctx.getUser()) != null) {
			 contributor = 1;
		 }
		 else {
			 for(IECMUserGroups.ECMUserGroup cmg : changeActionPeople.contributorGroups.values()) {
				 if (cmg.getAssociatedUsers().contains(ctx.getUser()))
					 contributor = 1;
			}
		 }
		 
		 // Example: user U is neither the owner nor the coordinator, is not a key in contributors,
		 // and is in no contributor group. All three flags stay 0, so the
		 // ChangeActionAddRemoveProposedPeople notice is thrown.
		 if(owner==0 && contributor==0 && changeCoord==0) {
			 throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx, 
					 changeAction.getChangeActionPhysicalId(),
					 "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));
		 }
		 
		 _log.trace("checkGlobalChangeAction end");
	 }
	 
	 /**
	  * Returns false only when the configuration schema rejects the object's type for proposed
	  * changes. The physical id is read just for trace logging.
	  */
	 public static boolean checkValidTypeProposedChange(Context ctx, ObjectWithSelectHelper objSel) throws Exception {
		 
		 _log.trace("checkValidTypeProposedChange start");
		 String objectToCheckPhysicalid = objSel.getSelectData("physicalid");
		 _log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		 String objectToCheckType = objSel.getSelectData("type");
		 _log.trace("objectToCheckType : {}", objectToCheckType);
		
		 boolean res = true;
		 
		 //Check protected type
		 if(!ECMConfigurationDataSchema.isTypeAllowedForProposed(ctx, objectToCheckType)) {
			 res = false;
		 }
		 
		 _log.trace("checkValidTypeProposedChange end : {}", res);
		 return res;
	 }
	 
	 public static boolean checkMacroStateDefined(Context ctx, ObjectWithSelectHelper objSel, ECMConfigurationDataSchema.MacroState macro) throws Exception {
		 
		 _log.trace("checkMacroStateDefined start");
		 String objectToCheckPhysicalid = objSel.getSelectData("physicalid");
		 _log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		 String objectToCheckPolicy = objSel.getSelectData("policy");
		 _log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
		 
		 String state = null;
		 
		 // Each macro state is resolved to the state name that the object's policy maps it to. Any
		 // macro not listed here leaves state null, and the result is then false.
		 switch(macro) {
		 	case FROZEN:
		 		state = ECMConfigurationDataSchema.getECMFrozenFromPolicy(ctx, objectToCheckPolicy);
		 		break;
		 		
		 	case APPROVED:
		 		state = ECMConfigurationDataSchema.getECMApproveFromPolicy(ctx, objectToCheckPolicy);
		 		break;
		 		
		 	case RELEASE:
		 		state = ECMConfigurationDataSchema.getECMReleaseFromPolicy(ctx, objectToCheckPolicy);
		 		break;
		 	
		 	case OBSOLETE:
		 		state = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(ctx, objectToCheckPolicy);
		 		break;
		 		
		 	case PROPOSED_REQUIRED:
		 		state = ECMConfigurationDataSchema.getECMProposedRequiredStateFromPolicy(ctx, objectToCheckPolicy);
		 		break;
		 		
		 	default:
		 		break;
		 }
		 
		 _log.trace("{} : {}", macro, state);
		 
		 boolean res = true;
		 
		 // Example: RELEASE on a policy with no release mapping yields null or "", so the result
		 // is false. Any non-empty state name gives true.
		 if(state == null || state.isEmpty()) {
			 res = false;
		 }
		 
		 _log.trace("checkMacroStateDefined end : {}", res);
		 return res;
	 }
	 
	 public static boolean checkIsOnceInstanciable(Context ctx, ObjectWithSelectHelper objSel) throws Exception {
		 
		 _log.trace("checkIsOnceInstanciable start");
		 
		 String objectToCheckPhysicalid = objSel.getSelectData("physicalid");
		 _log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		 
		 String objectToCheckOnceInstantiable = objSel.getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
		 _log.trace("objectToCheckOnceInstantiable : {}", objectToCheckOnceInstantiable);
		 
		 boolean res = false;
		 
		 // The comparison is case-sensitive and exact. "TRUE" gives true, while "true", "True" or
		 // a missing attribute (null) all give false.
		 if(objectToCheckOnceInstantiable!= null && objectToCheckOnceInstantiable.equals("TRUE")) {
			 res = true;
		 }
		 
		 _log.trace("checkIsOnceInstanciable end : {}", res);
		 return res;
	 }
	 
	 public static boolean checkObjectIsConfigured(Context ctx, ObjectWithSelectHelper objSel) throws Exception {
		 
		 _log.trace("checkObjectIsConfigured start");
		 
		 String objectToCheckPhysicalid = objSel.getSelectData("physicalid");
		 _log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalid);
		 
		 //Check configured
		 boolean objHasConfiguredContent = ChangeActionUtil.checkIfConfiguredFromSelectables(ctx, (BusinessObjectWithSelect) objSel);
		 
		 _log.trace("checkObjectIsConfigured end : {}",objHasConfiguredContent);
		 return objHasConfiguredContent;
	 }
	 
	 public static boolean checkCAIsBeforeInWork(Context ctx, OperationData operationData) throws Exception {
		 
		 _log.trace("checkCAIsBeforeInWork start");
		 
		 // Delegates to the owner change action. The result reflects its current state at call
		 // time.
		 boolean res = operationData.getOwnerCa().isBeforeInWork(ctx);
		 
		 _log.trace("checkCAIsBeforeInWork end : {}", res);
		 return res;
	 }
	 
	 public static boolean openingChecks(Context ctx, OperationData operationData) throws Exception{
		 
		 _log.trace("openingChecks start");
		 
		 //Opening checks
		 boolean res = true;
		 try {
			 // The where object, the operation name (getWhat) and the owner change action's
			 // physical id are handed to the service. Any exception it throws becomes a plain
			 // false, and its message is dropped, so callers only learn that the check failed.
			 new ChangeActionServices().openingChecks(ctx, 
					 new BusinessObject(operationData.getWhereObjectId()), operationData.getWhat(), operationData.getOwnerCa().getPhysicalid(ctx));
		
		 }
		 catch(Exception e) {
			 res = false;
		 }
		 _log.trace("openingChecks end : {}", res);
		 return res;
	 }
	 
	//------------------------------------------------------------------------------------------------------------
	// 							 Affected Items Implementation specific Checks
	//------------------------------------------------------------------------------------------------------------
	 
	 //Change object
	 public static boolean checkNoDuplicateProposedChangeObject(Context ctx, OperationChangeData operationData) throws Exception {
		 
		 // A proposed change counts as a duplicate when it is not the one being edited, uses the
		 // same operation name as getWhat, and its where object id equals the element's physical
		 // id selectable. The scan stops at the first duplicate. An empty list returns true.
		 _log.trace("checkNoDuplicateProposedChangeObject start");
		 
		 List<IProposedChanges> proposedChanges = operationData.getCaExistingProposedChanges(ctx);
		 
		 boolean res = true;
		 
		 for(IProposedChanges proposed : proposedChanges) {
			 _log.trace("Check for proposed {}", proposed.getPhysicalId());
			 //check if we are checking on a existing proposed else we
			 //won't be able to edit it
			 if(proposed.getPhysicalId().equals(operationData.getExistingProposedId())) {
				 continue;
			 }
			 _log.trace("is different proposed");
			 
			 //only check for same operation type
			 if(!proposed.getProposedOperation().getOperationName().equals(operationData.getWhat())) {
				 continue;
			 }
			 _log.trace("same operation name");
			 BusinessObject where = proposed.getWhere(ctx);
			 // A proposed change without a resolvable where object cannot be compared, so it is
			 // skipped instead of counted.
			 if(where == null || where.getObjectId() == null) {
				 //should never be null!
				 continue;
			 }
			 
			 _log.trace("where object is defined");
			 
			 //directly get wherePid from object
			 if(where.getObjectId().equals(
						operationData.getElementToCheckWithSelect()
								 .getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE)
					 )) {
				 _log.trace("activity target is the same as the where of the owner proposed");
				 //there is a duplicate
				 _log.trace("there is a duplicate");
				 res = false;
				 break;
			 }
		 }
		 
		 _log.trace("checkNoDuplicateProposedChangeObject end : {}", res);
		 return res;
	 }
	 
	//------------------------------------------------------------------------------------------------------------
	// 							 Related Items Implementation specific Checks
	//------------------------------------------------------------------------------------------------------------
	 
	//Activity
	 public static boolean checkNoDuplicateProposedActivityObject(Context ctx, OperationActivityData operationData) throws Exception {
		 
		 // The scan runs over the activities of the owner proposed change. A duplicate is a
		 // different activity with the same operation name whose target pid equals the owner's
		 // where object id. The owner's where is the same for every activity, so the comparison
		 // side never changes across iterations. An empty activity list returns true.
		 _log.trace("checkNoDuplicateProposedActivityObject start");
		 
		 IProposedChanges propo = operationData.getOwnerProposedChange();
		 
		 List<IProposedActivity> activities = propo.getActivites(ctx);
		 
		 boolean res = true;
		 
		 for(IProposedActivity activity : activities) {
			 _log.trace("Check for proposed {}", activity.getPhysicalId());
			 //check if we are checking on a existing proposed else we
			 //won't be able to edit it
			 if(activity.getPhysicalId().equals(operationData.getExistingProposedId())) {
				 continue;
			 }
			 _log.trace("is different proposed");
			 
			 //only check for same operation type
			 if(!activity.getProposedOperation().getOperationName().equals(operationData.getWhat())) {
				 continue;
			 }
			 _log.trace("same operation name");
			 
			 String targetPid = activity.getProposedOperation().getTargetPid();
			 String proposedWhereObjectId = propo.getWhere(ctx).getObjectId();
			 // A null target pid never matches, so such an activity is never reported as a
			 // duplicate.
			 if(targetPid != null && targetPid.equals(proposedWhereObjectId)) {
				 _log.trace("activity target is the same as the where of the owner proposed");
				 //there is a duplicate
				 _log.trace("there is a duplicate");
				 res = false;
				 break;
			 }
		 }
		 
		 _log.trace("checkNoDuplicateProposedActivityObject end : {}", res);
		 return res;
	 }
	 
	 public static boolean checkOwnerProposedIsComplete(OperationActivityData operationData) {
		 _log.trace("checkOwnerProposedIsComplete start");
		 // Status is compared as a string against COMPLETE's toString(). Any other status,
		 // including one that only differs in case, gives false.
		 boolean res = operationData.getOwnerProposedChange().getStatus().equals(IProposedActivity.ProposedActivityStatus.COMPLETE.toString());
		 _log.trace("checkOwnerProposedIsComplete end : {}", res);
		 return res;
	 }
	 
	 public static boolean checkProposedIsCorrectType(OperationActivityData operationData, String operationName) throws Exception {
		 _log.trace("proposedIsCorrectType start");
		 // The owner proposed change is cast to IProposedActivity, so it must implement that
		 // interface or a ClassCastException is thrown. Names are compared exactly.
		 boolean res = ((IProposedActivity) operationData.getOwnerProposedChange()).getProposedOperation().getOperationName().equals(operationName);
		 _log.trace("proposedIsCorrectType end : {}", res);
		 return res;
	 }
	 
	//------------------------------------------------------------------------------------------------------------
	// 							 Versioning Items Implementation specific Checks
	//------------------------------------------------------------------------------------------------------------
	 
	 //Change Object
	 public static boolean checkNoDuplicateProposedChangeCopyFromObject(Context ctx, OperationChangeData operationData) throws Exception {
		 
		 // This is the versioning counterpart of the duplicate check. Both operations must be
		 // versioning ones, and identity is the copy-from id, falling back to the target pid.
		 // There is no break, so every remaining proposed change is examined and any match leaves
		 // the result false. Example: an existing NewVersion has an empty copy-from and target P,
		 // and the new NewMinorVersion has copy-from arg P. The result is false.
		 _log.trace("checkNoDuplicateProposedChangeCopyFromObject start");
		 
		 List<IProposedChanges> proposedChanges = operationData.getCaExistingProposedChanges(ctx);
		 
		 boolean res = true;
		 
		 for(IProposedChanges proposed : proposedChanges) {
			 _log.trace("Check for proposed {}", proposed.getPhysicalId());
			 //check if we are checking on a existing proposed else we
			 //won't be able to edit it
			 if(proposed.getPhysicalId().equals(operationData.getExistingProposedId())) {
				 continue;
			 }
			 _log.trace("is different proposed");
			 
			 //only check for versioning operation type
			 if( !(isVersioningOperation(proposed.getProposedOperation().getOperationName()) 
					 && isVersioningOperation(operationData.getWhat())) ) {
				 continue;
			 }
			 _log.trace("is versioning operation");
			 
			 //we will need the copyfromid to check for duplicate
			 String oldProposedCopyFromId = proposed.getProposedOperation().getCopyFromId();
			 if(oldProposedCopyFromId==null || oldProposedCopyFromId.isEmpty()) {
				 oldProposedCopyFromId = proposed.getProposedOperation().getTargetPid();
			 }
			 _log.trace("oldProposedCopyFromId : {}", oldProposedCopyFromId);
			 
			 if(oldProposedCopyFromId == null) {
				 //should never happen!
				 continue;
			 }
			 
			 // getCopyFromIdArg is called once per remaining candidate and must return non-null.
			 // It is compared against the stored copy-from or target id.
			 if(operationData.getCopyFromIdArg(ctx).equals( oldProposedCopyFromId )) {
				 _log.trace("activity target is the same as the where of the owner proposed");
				 //there is a duplicate
				 _log.trace("there is a duplicate");
				 res = false;
			 }
		 }
		 
		 _log.trace("checkNoDuplicateProposedChangeCopyFromObject end : {}", res);
		 return res;
	 }
	
	//------------------------------------------------------------------------------------------------------------
	// 							UTILITIES
	//------------------------------------------------------------------------------------------------------------
	
	private static boolean isVersioningOperation(String operationName) {
		// Exactly four operation names count as versioning. operationName must be non-null,
		// because a switch on a null String throws NullPointerException.
		Boolean isVersioning = false;
		
		switch(operationName) {
			case "VersionGraph":
			case "NewVersion":
			case "NewEvolution":
			case "NewMinorVersion":
				isVersioning=true;
				break;
			default:
				break;
		}
		
		return isVersioning;
	}
}
