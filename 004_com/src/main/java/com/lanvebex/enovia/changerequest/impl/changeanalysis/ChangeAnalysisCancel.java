/*
 * The cancelled state of a change analysis, to which the analysis in `_cha` delegates its
 * operations. Most privilege checks and dispatching throw a localized notice built from the
 * analysis's physical id, while hold, resume and cancel only log. Deletion and undispatch stay
 * possible and read the shared `_cha` fields (`_people`, `_dispatchCrIds`, `_owningCrIds`,
 * `_contextualChangeRequest`) only after calling the matching `_chaLoader` method. Undispatch
 * locks the affected objects, removes links, access and ownership, and keeps the in-memory id sets
 * and change request caches in step. `getAccessMap` reports only Delete as possibly allowed.
 */
package com.lanvebex.enovia.changerequest.impl.changeanalysis;

import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;

public class ChangeAnalysisCancel extends ChangeAnalysisState {

	public ChangeAnalysisCancel(ChangeAnalysis cha) {
		// Tags the state as `CANCELLED` so the base class knows which state this object stands
		// for.
		super(cha,ExistingState.CANCELLED);
	}

	@Override
	public void checkImpactBasisManagementPrivileges(Context context) throws Exception {
		this._log.trace("checkImpactBasisManagementPrivileges [CANCELLED] starts");
		// Throws on every call, whoever the user is; the message text comes from the string
		// resource key, resolved for this analysis's physical id.
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
	}
	@Override
	public void checkImpactedItemManagementPrivileges(Context context) throws Exception {
		this._log.trace("checkImpactedItemManagementPrivileges [CANCELLED] starts");
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
	}
	@Override
	public void checkPeopleManagementPrivileges(Context context, String peopleKind) throws Exception {
		this._log.trace("checkPeopleManagementPrivileges [CANCELLED] starts for peopleKind: {}" , peopleKind);	
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
	}


	@Override
	public void setOnHold(Context context, String reasonForPause, boolean fromChangeRequestCancellation) throws Exception {
		// Does nothing but log: holding a cancelled analysis is silently accepted rather than
		// rejected, and its state is left as it is.
		this._log.trace("setOnHold [CANCELLED] starts");
	}

	@Override
	public void resume(Context context, String reasonForPause, boolean fromChangeRequestCancellation) throws Exception {
		this._log.trace("resume [CANCELLED] starts");
	}

	@Override
	public void cancel(Context context, String reasonForCancel, boolean fromChangeRequestCancellation) throws Exception {
		// Cancelling again is a no-op that only logs, so a repeated cancel, including one
		// cascading from a change request cancellation, raises no error.
		this._log.trace("cancel [CANCELLED] starts for Impact Analysis: {}, reasonForCancel: {}, fromChangeRequestCancellation: {}",this._cha._objectPhysicalId, reasonForCancel, fromChangeRequestCancellation);	
	}	

	@Override
	public void checkImplementationManagementPrivileges(Context context) throws Exception {
		this._log.trace("checkImplementationManagementPrivileges [CANCELLED] starts");
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
	}
	@Override
	public void checkApplicabilityManagementPrivileges(Context context) throws Exception {
		this._log.trace("checkApplicabilityManagementPrivileges [CANCELLED] starts");
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
	}

	@Override
	public void checkDeletionManagementPrivileges(Context context) throws Exception {
		this._log.trace("checkDeletionManagementPrivileges [CANCELLED] starts");
		// Deletion needs a contextual change request, because the later checks compare against its
		// physical id.
		if (this._cha._contextualChangeRequest == null) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
		}
		// Check OwnerShip
		this._cha._chaLoader.peopleLoading(context);
		// Ownership is tested only after `peopleLoading`, so `_people` holds the data loaded just
		// above; a non-owner is refused before any change request data is loaded.
		if (!this._cha._people.isOwner(context.getUser())) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.Delete"));
		}
		// Other vines loading
		this._cha._chaLoader.changeRequestLoading(context);
		// Two separate refusals: no dispatch at all, or dispatch to other requests only. For
		// example, with `_dispatchCrIds` = {A} and contextual request B, the second notice is
		// thrown.
		if (this._cha._dispatchCrIds.isEmpty()) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.DeleteCancel"));
		} else if (!this._cha._dispatchCrIds.contains(this._cha._contextualChangeRequest.getPhysicalId())) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.Delete"));
		}
		this._log.trace("checkDeletionManagementPrivileges [CANCELLED] ends");
	}
	@Override
	public void delete(Context context) throws Exception {

		this._log.trace("delete [CANCELLED] starts for Impact Analysis: {}, contextual Change Request: {}",this._cha._objectPhysicalId, this._cha._contextualChangeRequest.getPhysicalId());	
		// turn on protection
		this.checkDeletionManagementPrivileges(context);
		// The single id is wrapped in a list because the contextual request's undispatch method
		// takes a list of analysis ids; deletion here consists of that undispatch from the
		// contextual request.
		List<String> chaPids = new ArrayList<String>();
		chaPids.add(this._cha._objectPhysicalId);
		this._cha._contextualChangeRequest.undispatchImpactAnalysisFromParentChangeRequest(context, chaPids);
		this._log.trace("delete [CANCELLED] ends for Impact Analysis: {}, contextual Change Request: {}",this._cha._objectPhysicalId, this._cha._contextualChangeRequest.getPhysicalId());	
	}

	@Override
	public void dispatchToChangeRequest(Context context, ChangeRequest toChangeRequest) throws Exception {
		this._log.trace("dispatchToChangeRequest [CANCELLED] starts");
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Cancel"));
	}

	@Override
	public void undispatchInChangeRequest(Context context, ChangeRequest toChangeRequest) throws Exception {
		this._log.trace("undispatchInChangeRequest [CANCELLED] start, for Impact Analysis : {}, toChangeRequest : {}",this._cha._objectPhysicalId, toChangeRequest.getPhysicalId());

		// Same precondition as deletion: both the locks and the stamp updates below use the
		// contextual request's ids.
		if (this._cha._contextualChangeRequest == null) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
		}
		// Refreshes `_dispatchCrIds` and `_owningCrIds` so the membership tests below see current
		// links.
		this._cha._chaLoader.changeRequestLoading(context);

		// MappingTos for update
		BusinessObject chaRefreshedForUpdate = new BusinessObject(this._cha._contextualChangeRequest.getPhysicalId());
		// Despite its name, `chaRefreshedForUpdate` holds the contextual change request, so three
		// objects are handled: contextual request, target request and this analysis.
		BusinessObject crRefreshedForUpdate = new BusinessObject(toChangeRequest.getPhysicalId());
		BusinessObject chaObjRefreshedForUpdate = new BusinessObject(this._cha._objectPhysicalId);
		// All three objects are locked before any link, access or ownership change, and each gets
		// `update` once those changes are done.
		chaRefreshedForUpdate.lockForUpdate(context);
		crRefreshedForUpdate.lockForUpdate(context);
		chaObjRefreshedForUpdate.lockForUpdate(context);
		// Normal Connection Case
		if (this._cha._dispatchCrIds.contains(toChangeRequest.getPhysicalId())) {
			// Dispatch case: the trigger removes the dispatch link between this analysis and the
			// target request.
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysisDispatch",
					new String[] { this._cha._objectPhysicalId, toChangeRequest.getPhysicalId() });
			// remove access and ownership from CR
			MqlUtil.mqlCommand(context, "mod bus $1 remove access bus $2 for $3", true, new String[] { toChangeRequest.getPhysicalId(), this._cha._objectM1Id, "inherits CHA access"  });
			// Removes the ownership this analysis holds from the target request, mirroring the
			// access removed from the request on the line above.
			MqlUtil.mqlCommand(context, "mod bus $1 remove ownership bus $2 for $3", true, new String[] { this._cha._objectPhysicalId, toChangeRequest.getM1Id(), "inherits CR ownership" });
			// Keeps the in-memory id set and the target request's cache in line with the link just
			// removed.
			this._cha._dispatchCrIds.remove(toChangeRequest.getPhysicalId());
			toChangeRequest.removeChangeAnalysisDispatchFromCache(context, this._cha);
			chaObjRefreshedForUpdate.update(context);
			crRefreshedForUpdate.update(context);
			chaRefreshedForUpdate.update(context);
			// Both the target and the contextual requests get new change stamps, then the analysis
			// and both requests have their stamps refreshed.
			Utils.cestampUpdate(context, toChangeRequest.getM1Id());
			Utils.cestampUpdate(context, this._cha._contextualChangeRequest.getM1Id());
			this._cha.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);
			toChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
			this._cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
		} else if (this._cha._owningCrIds.contains(toChangeRequest.getPhysicalId())) {
			// Owning case: the trigger removes the owning link instead of the dispatch link;
			// access and ownership are then removed as in the dispatch case.
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysis",
					new String[] { this._cha._objectPhysicalId, toChangeRequest.getPhysicalId() });
			// remove access and ownership from CR
			MqlUtil.mqlCommand(context, "mod bus $1 remove access bus $2 for $3", true, new String[] { toChangeRequest.getPhysicalId(), this._cha._objectM1Id, "inherits CHA access" });
			MqlUtil.mqlCommand(context, "mod bus $1 remove ownership bus $2 for $3", true, new String[] { this._cha._objectPhysicalId, toChangeRequest.getM1Id(), "inherits CR ownership" });

			this._cha._owningCrIds.remove(toChangeRequest.getPhysicalId());
			toChangeRequest.removeChangeAnalysisFromCache(context, this._cha);
			// If the last owning request was just removed, the analysis would have no owner, so
			// its dispatch link to the contextual request becomes an owning link. For example,
			// owning {X} and dispatch {C} with contextual C, after undispatch from X, become
			// owning {C} and dispatch {} in both the database and the caches.
			if (this._cha._owningCrIds.isEmpty()) {
				// Build similar effect than a connect on contextual Context
				JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysisDispatch",
						new String[] { this._cha._objectPhysicalId, this._cha._contextualChangeRequest.getPhysicalId() });
				JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysis",
						new String[] { this._cha._objectPhysicalId, this._cha._contextualChangeRequest.getPhysicalId() });
				this._cha._dispatchCrIds.remove(this._cha._contextualChangeRequest.getPhysicalId());
				this._cha._owningCrIds.add(this._cha._contextualChangeRequest.getPhysicalId());
				this._cha._contextualChangeRequest.removeChangeAnalysisDispatchFromCache(context, this._cha);
				this._cha._contextualChangeRequest.addChangeAnalysisToCache(context, this._cha);
			}
			// If the target is in neither set, neither branch runs, so no link is changed and no
			// `update` is called.
			chaObjRefreshedForUpdate.update(context);
			crRefreshedForUpdate.update(context);
			chaRefreshedForUpdate.update(context);
			Utils.cestampUpdate(context, toChangeRequest.getM1Id());
			Utils.cestampUpdate(context, this._cha._contextualChangeRequest.getM1Id());
			this._cha.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);
			toChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
			this._cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
		}

		this._log.trace("undispatchInChangeRequest [CANCELLED] start, for Impact Analysis : {}, toChangeRequest : {}",this._cha._objectPhysicalId, toChangeRequest.getPhysicalId());
	}
	@Override
	public HashMap<String, Boolean> getAccessMap(Context context) throws Exception {

	    this._log.trace("getAccessMap [CANCELLED] start, for Impact Analysis : {}",this._cha._objectPhysicalId);	
        // Loading
	    this._cha._chaLoader.peopleLoading(context);
	    String user = context.getUser();
        int hasChangeAdministratorRole = 0;
        // Ownership is the only test for the "administrator" flag here: 1 for the owner, 0
        // otherwise.
        if (this._cha._people.isOwner(user)) {
        	hasChangeAdministratorRole = 1;
        }
        // License check
        int hasLicense = 2;
        // License tiers: 2 if the first license check returns, 1 if it throws but the full license
        // check passes, 0 if both throw.
        try {
            PLMJUnifiedChangeUtils.checkForPuppetMasterLicenseAllowed(context);
            // user has puppet master license
        } catch (Exception e) {
            // test does not have puppet master, check for regular full license
            try {
                // Set before the second check so that a passing full license check leaves 1, while
                // a failing one drops it to 0.
                hasLicense = 1;
                PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
            } catch (Exception ee) {
                // not even full license found, just default to no license
                hasLicense = 0;
            }
        }
	    // Every action except Delete is reported as false in the cancelled state.
	    HashMap<String,Boolean> map = new HashMap<String,Boolean>();
	    map.put("Edit", false);
	    map.put("Promote", false);
	    map.put("Demote", false);
	    map.put("TransferOwnership", false);    
	    map.put("AddAssignee", false);
	    map.put("RemoveAssignee", false);
	    map.put("AddImpactBasis", false);
	    map.put("RemoveImpactBasis", false);
	    map.put("AddImpactedItems", false);  
	    map.put("RemoveImpactedItems", false);
	    map.put("ManageAttachments", false);
	    map.put("Hold", false);
	    map.put("Resume", false);
	    map.put("Cancel", false);
	    map.put("SetApplicability", false);
	    map.put("ManageImplementingChanges", false);  
	    map.put("DispatchTo", false);
	    map.put("Refine", false);
	    // Delete needs all of these: not on hold, owner, some license, a contextual request, at
	    // least one dispatch, and the contextual request among the owning ones. Testing for null
	    // first stops `getPhysicalId` being called on a missing request.
	    if (!this._cha._isOnHold &&
	    		hasChangeAdministratorRole == 1 &&
	    		hasLicense > 0 &&
	    		this._cha._contextualChangeRequest != null &&
	    		!this._cha._dispatchCrIds.isEmpty() &&
	    		this._cha._owningCrIds.contains(this._cha._contextualChangeRequest.getPhysicalId())
	       )
	    	map.put("Delete", true);
	    else
	    	map.put("Delete", false);
	    
	    
	    // The map always holds the same 19 keys, so callers can look any of them up without
	    // checking for absence.
	    return map;
	}    
}
