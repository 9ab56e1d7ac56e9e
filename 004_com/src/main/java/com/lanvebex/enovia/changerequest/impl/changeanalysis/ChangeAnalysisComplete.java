/*
 * Implements the behaviour of a change analysis in its complete state, as a state object that the
 * analysis held in `_cha` delegates its operations to. Every edit check for impact basis, impacted
 * items, people and applicability throws an in-approval notice, and hold and resume do nothing.
 * The real work is bookkeeping between the analysis and change requests. The id sets
 * `_owningCrIds`, `_dispatchCrIds` and `_refineCrIds` on `_cha` are loaded on demand through
 * `_chaLoader` and read to decide what is allowed. After dispatch, undispatch and refine they are
 * updated together with the database links, the request caches and the access grants. Dispatch and
 * refine both add a new version through the versioning services and leave the complete analysis
 * attached as a refine link, while `getAccessMap` turns user roles, licenses and those id sets
 * into named boolean flags.
 */
package com.lanvebex.enovia.changerequest.impl.changeanalysis;

import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItem;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItemBuilder;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions.ENOVersioningAuthoringOption;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

/**
 * State object bound to one change analysis; every method reads and changes that analysis through
 * the inherited `_cha` reference rather than through fields of its own.
 */
public class ChangeAnalysisComplete extends ChangeAnalysisState {

	public ChangeAnalysisComplete(ChangeAnalysis changeAnalysis) {

		// Passes COMPLETE as the state marker to the base state, together with the analysis this
		// state serves.
		super(changeAnalysis, ExistingState.COMPLETE);

	}

	@Override
	public void checkImpactBasisManagementPrivileges(Context context) throws Exception {

		_log.trace("checkImpactBasisManagementPrivileges [COMPLETE] starts");

		// Impact basis is frozen in this state; the notice is resolved from the analysis id and
		// the in-approval resource key, the same key used by the other blocked editing checks.
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));

	}

	@Override
	public void checkImpactedItemManagementPrivileges(Context context) throws Exception {

		_log.trace("checkImpactedItemManagementPrivileges [COMPLETE] starts");

		// Impacted items are frozen in this state, with the same in-approval notice as the impact
		// basis check.
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));

	}

	@Override
	public void checkPeopleManagementPrivileges(Context context, String custumPolicyKindOfPeople) throws Exception {

		_log.trace("checkPeopleManagementPrivileges [COMPLETE] starts for peopleKind: {}", custumPolicyKindOfPeople);

		// People of every kind are frozen here; the kind argument only appears in the trace and
		// does not change the outcome.
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));

	}
	
	@Override
	public void setOnHold(Context context, String reason, boolean isOnHoldFromChangeRequest) throws Exception {

		_log.trace("setOnHold [COMPLETE] starts");

		// Hold is a silent no-op in this state, so a change request that cascades a hold to its
		// analyses is not interrupted by a complete one.
		return;

	}

	@Override
	public void resume(Context context, String reason, boolean isResumeFromChangeRequest) throws Exception {

		_log.trace("resume [COMPLETE] starts");

		// Resume is likewise a silent no-op, matching setOnHold, so a cascaded resume passes over
		// a complete analysis.
		return;
		
	}

	@Override
	public void cancel(Context context, String reason, boolean isCancelFromChangeRequest) throws Exception {

		_log.trace("cancel [COMPLETE] starts for Impact Analysis: {}, reasonForCancel: {}, fromChangeRequestCancellation: {}", _cha._objectPhysicalId, reason, isCancelFromChangeRequest);

		// The change request id sets must be loaded before `_dispatchCrIds` is read below; without
		// this call the emptiness test could see unloaded data.
		_cha._chaLoader.changeRequestLoading(context);

		// A cancel cascaded from a change request skips an analysis that has already been
		// dispatched to at least one request. A direct cancel, or a cascaded cancel of an analysis
		// that was never dispatched, falls through to the base cancel.
		if (isCancelFromChangeRequest && !_cha._dispatchCrIds.isEmpty()) {

			return;

		}

		super.cancel(context, reason, isCancelFromChangeRequest);

		_log.trace("cancel [COMPLETE] ends for Impact Analysis: {}, reasonForCancel: {}, fromChangeRequestCancellation: {}", _cha._objectPhysicalId, reason, isCancelFromChangeRequest);

		return;
		
	}


	@Override
	public void checkApplicabilityManagementPrivileges(Context context) throws Exception {

		_log.trace("checkApplicabilityManagementPrivileges [COMPLETE] starts");

		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));

	}

	/**
	 * Returns the ids of the requests this analysis was dispatched from, as seen from the
	 * contextual request: its own dispatch links when the contextual request owns or refines it,
	 * plus the sources of its previous version, found recursively.
	 */
	@Override
	public List<String> getDispatchedFromChangeRequestIds(Context context) throws Exception {

		_log.trace("getDispatchedFromChangeRequestIds [COMPLETE] starts for Impact Analysis: {}", _cha._objectPhysicalId);

		_cha._chaLoader.changeRequestLoading(context);

		List<String> dispatchFromCrIds = new ArrayList<String>();

		// With no contextual request there is no point of view, so an empty list is returned
		// rather than null.
		if (_cha._contextualChangeRequest == null) {

			return dispatchFromCrIds;

		}

		// Example: with the contextual request A in `_refineCrIds` and `_dispatchCrIds` holding
		// {B}, the result starts as [B]. If A only appears as a dispatch source, nothing is added
		// here.
		if (_cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()) || _cha._refineCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())) {

			_log.trace("owning or refine contains contextual CR, adding dispatch");

			dispatchFromCrIds.addAll(_cha._dispatchCrIds);

		}

		// The version graph is loaded only at this point, after the early return, because it is
		// needed only to find the predecessor version.
		_cha._chaLoader.versionGraphLoading(context);

		ENOVersioningVersion previousVersion = _cha._versionGraph.getPreviousVersion(_cha._objectPhysicalId);

		if (previousVersion != null && previousVersion.getPhysicalId() != null) {

			// The predecessor is searched among the contextual request's refined analyses by
			// physical id, and only the first match is used. Its own call walks further back, so a
			// chain of refinements collects the dispatch sources of every earlier version into one
			// list, without removing repeats.
			for (ChangeAnalysis pCha : _cha._contextualChangeRequest._connectedRefinedChangeAnalyses.values()) {

				if (pCha.getPhysicalId() != null && pCha.getPhysicalId().equals(previousVersion.getPhysicalId())) {

					_log.trace("adding dispatch from previous CHA version");

					dispatchFromCrIds.addAll(pCha.getDispatchedFromChangeRequestIds(context));

					break;
				}

			}

		}

		_log.trace("getDispatchedFromChangeRequestIds [COMPLETE] ends for Impact Analysis: {}", _cha._objectPhysicalId);

		return dispatchFromCrIds;

	}

	/**
	 * Returns the requests this analysis was dispatched to, but only when the contextual request
	 * is itself one of the dispatch sources; otherwise the list is empty.
	 */
	@Override
	public List<String> getDispatchedToChangeRequestIds(Context context) throws Exception {

		_log.trace("getDispatchedToChangeRequestIds [COMPLETE] starts for Impact Analysis: {}", _cha._objectPhysicalId);

		_cha._chaLoader.changeRequestLoading(context);

		List<String> dispatchToCrIds = new ArrayList<String>();

		if (_cha._contextualChangeRequest == null) {

			// Missing contextual request yields an empty list, never null, so callers can iterate
			// the result directly.
			_log.trace("contextual CR not defined");

			return dispatchToCrIds;

		}

		if (_cha._dispatchCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())) {

			_log.trace("dispatch contains contextual CR, adding refine and owning");

			// Refine ids are added before owning ids, so both refined targets and currently owning
			// targets are reported, in that order.
			dispatchToCrIds.addAll(_cha._refineCrIds);
			dispatchToCrIds.addAll(_cha._owningCrIds);

		}

		_log.trace("getDispatchedToChangeRequestIds [COMPLETE] ends for Impact Analysis: {}", _cha._objectPhysicalId);

		return dispatchToCrIds;

	}

	/**
	 * Throws the first rule that fails, checked in a fixed order: contextual request defined, user
	 * is the analysis owner, analysis has been dispatched, and the contextual request still owns
	 * it.
	 */
	@Override
	public void checkDeletionManagementPrivileges(Context context) throws Exception {

		_log.trace("checkDeletionManagementPrivileges [COMPLETE] starts");

		// Checked before any loading, because each later rule compares against the contextual
		// request.
		if ( _cha._contextualChangeRequest == null ) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
		}
		
		// People are loaded before `isOwner` is asked; only the analysis owner may delete,
		// whatever their role on a request.
		_cha._chaLoader.peopleLoading(context);
		
		if ( !_cha._people.isOwner(context.getUser()) ) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.Delete"));
		}
		
		// Change request links are loaded here, after the owner check, because only the last two
		// rules need them.
		_cha._chaLoader.changeRequestLoading(context);

		// A complete analysis that was never dispatched cannot be deleted at all, so an empty
		// dispatch set is refused with its own notice.
		if ( _cha._dispatchCrIds.isEmpty()) {
			
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Delete.Complete"));
		}
		
		// Deletion also needs the contextual request to still own the analysis; a request that
		// only refines it, or only dispatched it, is refused.
		if ( !_cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()) ) {
			
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.Delete"));
		}
		
		_log.trace("checkDeletionManagementPrivileges [COMPLETE] ends");

	}
	
	/**
	 * In this state, delete does not remove the object. After the deletion checks pass, it
	 * undispatches this analysis from its parent change request through the contextual request.
	 */
	@Override
	public void delete(Context context) throws Exception {

		_log.trace("delete [COMPLETE] starts for Impact Analysis: {}, contextual Change Request: {}", _cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId());

		checkDeletionManagementPrivileges(context);

		List<String> undispatchIAs = new ArrayList<String>();

		// The undispatch call takes a list of analysis ids, so the single id of this analysis is
		// wrapped in one.
		undispatchIAs.add(_cha._objectPhysicalId);

		_cha._contextualChangeRequest.undispatchImpactAnalysisFromParentChangeRequest(context, undispatchIAs);

		_log.trace("delete [COMPLETE] ends for Impact Analysis: {}, contextual Change Request: {}", _cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId());

		return;

	}

	/**
	 * Makes `toChangeRequest` a refine target of this analysis and hands it a fresh version to
	 * own, while the contextual request keeps only a dispatch link. If `toChangeRequest` already
	 * owns or refines the analysis, the method returns after the checks without changing anything.
	 */
	@Override
	public void dispatchToChangeRequest(Context context, ChangeRequest toChangeRequest) throws Exception {

		_log.trace("dispatchToChangeRequest [COMPLETE] start, for Impact Analysis : {}, toChangeRequest : {}", _cha._objectPhysicalId, toChangeRequest.getPhysicalId());

		// An analysis on hold cannot be dispatched; this is tested before any loading or querying.
		if (_cha._isOnHold) {

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));

		}

		_cha._chaLoader.implementingChangesLoading(context);

		// CA and CO ids are merged into one set, so an id present in both lists is queried only
		// once.
		Set<String> implementingChangeIds = new HashSet<String>();

		implementingChangeIds.addAll(_cha._implementingCAs);
		implementingChangeIds.addAll(_cha._implementingCOs);

		if (implementingChangeIds != null && !implementingChangeIds.isEmpty()) {

			// Dispatch is refused while any implementing change has a policy other than the
			// cancelled one. A row with an empty policy, or an empty or missing schema name for
			// the cancelled policy, does not block.
			String cancelledPolicy = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");

			StringList slSelects = new StringList();
			slSelects.add("policy");

			QueryParams queryParams = QueryParams.getParams();
			queryParams.setIds(new StringList((String[]) implementingChangeIds.toArray(new String[implementingChangeIds.size()])));
			queryParams.setSelectStatements(slSelects);
			queryParams.setSubstitute(false);

			QueryIterator qitr = null;
			try {

				qitr = queryParams.exec(context);

				while (qitr != null && qitr.hasNext()) {

					BusinessObjectWithSelect bows = (BusinessObjectWithSelect) qitr.next();
					String policy = bows.getSelectData("policy");

					if (cancelledPolicy != null && !cancelledPolicy.isEmpty() && policy != null && !policy.isEmpty() && !cancelledPolicy.equals(policy)) {

						throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.ImplementingChange"));

					}

				}

			} finally {

				// The iterator is closed in finally, so the query is released even when the notice
				// is thrown from inside the loop.
				if (qitr != null) qitr.close();

			}

		}
		
		// The contextual request is required from here on, because the recursion rule and the link
		// swap below both read its id.
		if ( _cha._contextualChangeRequest == null ) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
		}
		
		// Loads the three id sets that decide whether the target is new and whether a first
		// dispatch is happening.
		_cha._chaLoader.changeRequestLoading(context);
		
		// The whole dispatch runs only when the target neither owns nor refines the analysis, so
		// repeating a dispatch to the same request does nothing.
		if (!_cha._owningCrIds.contains(toChangeRequest.getPhysicalId()) && !_cha._refineCrIds.contains(toChangeRequest.getPhysicalId())) {
			
			// Once the analysis has been dispatched, a further dispatch is allowed only if the
			// contextual request is one of the dispatch sources. Example: `_dispatchCrIds` {B}
			// viewed from contextual A throws the recursive-dispatch notice.
			if ( !_cha._dispatchCrIds.isEmpty() && !_cha._dispatchCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()) ) {
				
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Recursive"));
			}
			
			BusinessObject contextualChangeRequestBO = new BusinessObject(_cha._contextualChangeRequest.getPhysicalId());
			BusinessObject toChangeRequestBO = new BusinessObject(toChangeRequest.getPhysicalId());

			BusinessObject chaBO = new BusinessObject(_cha._objectPhysicalId);
		
			// The three objects are locked before any link or cache changes, and are written back
			// with update only after all of them are done.
			contextualChangeRequestBO.lockForUpdate(context);
			toChangeRequestBO.lockForUpdate(context);
			chaBO.lockForUpdate(context);
			
			// On the first dispatch, the contextual request's owning link becomes a dispatch link.
			// This happens in the database, in `_cha`'s id sets and in the request's caches, so
			// all three views agree before the target is connected.
			if (_cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())) {

				JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysis", new String[] { _cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId() });
				JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysisDispatch", new String[] { _cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId() });
				
				_cha._owningCrIds.remove(_cha._contextualChangeRequest.getPhysicalId());
				_cha._dispatchCrIds.add(_cha._contextualChangeRequest.getPhysicalId());
				
				_cha._contextualChangeRequest.removeChangeAnalysisFromCache(context, _cha);
				_cha._contextualChangeRequest.addChangeAnalysisDispatchToCache(context, _cha);
				
			}
			
			// The complete analysis is first connected as owned by the target; further down this
			// owning link is swapped for a refine link once the new version exists.
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysis", new String[] { _cha._objectPhysicalId, toChangeRequest.getPhysicalId() });

			// Two grants are added: the target request gets read and show on the analysis, and the
			// analysis gets ownership-based read and show on the target. They are labelled with
			// fixed texts, which undispatch uses to remove them.
			MqlUtil.mqlCommand(context, "mod bus $1 add access bus $2 for $3 as $4,$5", true, new String[] { toChangeRequest.getPhysicalId(), _cha._objectM1Id, "inherits CHA access", "read", "show" });

			MqlUtil.mqlCommand(context, "mod bus $1 add ownership bus $2 for $3 as $4,$5", true, new String[] { _cha._objectPhysicalId, toChangeRequest.getM1Id(), "inherits CR ownership", "read", "show" });

			_cha.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);
			
			toChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
			_cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);

			// A second instance loaded from the same id is what the target's affected items and
			// caches receive, while `_cha` keeps its own state.
			ChangeAnalysis copyDispatchedChangeAnalysis = new ChangeAnalysis(context, _cha._objectPhysicalId);

			// Called to populate the target's affected items, which `getAffectedItemCache` reads
			// in the loop; the returned list itself is not kept.
			toChangeRequest.getInternalAffectedItems(context);
			List<AffectedItemBuilder> currentChangeAnalysisAffectedItems = new ArrayList<AffectedItemBuilder>();

			List<ImpactBasis> internalImpactBasis = _cha.getInternalImpactBasis(context);

			// Each impact basis becomes a new affected item of the target unless one already
			// exists for the same resource. In that case the analysis is attached to the existing
			// item, but only when mapping is on. Example: bases on R1 and R2, with R2 already
			// affected, add one builder for R1.
			for (ImpactBasis impactBasisToCheck : internalImpactBasis) {

				AffectedItem existingAffectedItem = toChangeRequest.getAffectedItemCache(impactBasisToCheck.getResourceHandler());

				if (existingAffectedItem == null) {

					AffectedItemBuilder affectedItemBuilder = new AffectedItemBuilder();
					affectedItemBuilder.addResourceHandler(impactBasisToCheck.getResourceHandler());
					currentChangeAnalysisAffectedItems.add(affectedItemBuilder);

				} else {

					if (toChangeRequest.isMappingOn()) {

						existingAffectedItem.addChangeAnalysis(copyDispatchedChangeAnalysis);

					}

				}

			}

			toChangeRequest.addAffectedItemPointerInternal(context, currentChangeAnalysisAffectedItems);
			
			// The target is recorded as owning so that the cache and id-set swap to refine further
			// down finds it there.
			_cha._owningCrIds.add(toChangeRequest.getPhysicalId());
			
			toChangeRequest.addChangeAnalysisToCache(context, copyDispatchedChangeAnalysis);
			
			// A new version is requested as a STUDY relation with post-treatment, file copy,
			// configuration and initialization options on. The request is keyed by the current id,
			// and `getNewVersionId` is read only after `addVersions` has run.
			IVersioningServices versioningServices = VersioningFactory.getVersioningServices();

			Map<String, ENOVersioningSemanticRelationType> listOfIds = new HashMap<String, ENOVersioningSemanticRelationType>();
			listOfIds.put(_cha._objectPhysicalId, ENOVersioningSemanticRelationType.STUDY);

			ENOVersioningOptions options = new ENOVersioningOptions();
			options.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT, true);
			options.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_FILE_COPY, true);
			options.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION, true);
			options.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, true);

			IRequestAddVersion version = versioningServices.newRequestAddVersion("", listOfIds);
			Map<String, IRequestAddVersion> mapOfVersions = new HashMap<String, IRequestAddVersion>();

			mapOfVersions.put(_cha._objectPhysicalId, version);

			versioningServices.addVersions(context, options, mapOfVersions);

			String newChaId = version.getNewVersionId();
			
			_log.trace("newChaId : {}", newChaId);

			// The new version becomes owned by the target and receives the same two access grants
			// that the complete analysis received above.
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysis", new String[] { newChaId, toChangeRequest.getPhysicalId() });
			
			BusinessObject newPhysicalChangeAnalysisBO = new BusinessObject(newChaId);
			ChangeAnalysis newChangeAnalysis = new ChangeAnalysis(context, newPhysicalChangeAnalysisBO);

			MqlUtil.mqlCommand(context, "mod bus $1 add access bus $2 for $3 as $4,$5", true, new String[] { toChangeRequest.getPhysicalId(), newChangeAnalysis.getM1Id(), "inherits CHA access", "read", "show" });

			MqlUtil.mqlCommand(context, "mod bus $1 add ownership bus $2 for $3 as $4,$5", true, new String[] { newChangeAnalysis.getPhysicalId(), toChangeRequest.getM1Id(), "inherits CR ownership", "read", "show" });
   
			// The complete analysis is now moved from owned to refined for the target, in the
			// database links and in `_owningCrIds` and `_refineCrIds`. The target's caches move it
			// to the refine list and list the new version as owned.
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysis", new String[] { _cha._objectPhysicalId, toChangeRequest.getPhysicalId() });
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysisRefine", new String[] { _cha._objectPhysicalId, toChangeRequest.getPhysicalId() });
			
			_cha._owningCrIds.remove(toChangeRequest.getPhysicalId());
			_cha._refineCrIds.add(toChangeRequest.getPhysicalId());
			
			toChangeRequest.removeChangeAnalysisFromCache(context, copyDispatchedChangeAnalysis);
			toChangeRequest.addChangeAnalysisRefineToCache(context, copyDispatchedChangeAnalysis);
			toChangeRequest.addChangeAnalysisToCache(context, newChangeAnalysis);

			// The cached version graph is cleared, since it no longer reflects the version just
			// added.
			_cha._versionGraph = null;
			
			// The new version's impact basis and impacted items are loaded right away, after its
			// links and grants are in place.
			newChangeAnalysis._chaLoader.impactBasisLoading(context);
			newChangeAnalysis._chaLoader.impactedItemLoading(context);
			
			// Stamps are refreshed a second time, because the earlier refresh ran before the
			// refine link and the new version existed.
			_cha.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);
			toChangeRequest.updateOutputStamp(context,ChangeRequest.Stamps. CHANGEANALYSIS);
			
			chaBO.update(context);
			toChangeRequestBO.update(context);
			contextualChangeRequestBO.update(context);
			
			// The change stamp update runs on both requests only after all three locked objects
			// have been updated.
			Utils.cestampUpdate(context, toChangeRequest.getM1Id());
			Utils.cestampUpdate(context, _cha._contextualChangeRequest.getM1Id());
			
			_log.trace("dispatchToChangeRequest [COMPLETE] ends, for Impact Analysis : {}, toChangeRequest : {}", _cha._objectPhysicalId, toChangeRequest.getPhysicalId());


			return;
			
		}


	}

	/**
	 * Removes the owning link between the analysis and `dispatchedFromChangeRequest`, together
	 * with its access grants. If no owner remains, the contextual request's dispatch link is
	 * turned back into an owning link, which reverses the first step of a dispatch.
	 */
	@Override
	public void undispatchInChangeRequest(Context context, ChangeRequest dispatchedFromChangeRequest) throws Exception {

		_log.trace("undispatchInChangeRequest [COMPLETE] start, for Impact Analysis : {}, toChangeRequest : {}", _cha._objectPhysicalId, dispatchedFromChangeRequest.getPhysicalId());

		if (_cha._isOnHold) {

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));

		}
		
		// Checked before loading, because the fallback below reconnects the analysis to the
		// contextual request.
		if ( _cha._contextualChangeRequest == null ) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
		}
		
		_cha._chaLoader.changeRequestLoading(context);
		
		// Nothing is done if that request does not own the analysis, for example when it only
		// refines it.
		if ( !_cha._owningCrIds.contains(dispatchedFromChangeRequest.getPhysicalId()) ) {
			
			return;
			
		}
		
		BusinessObject contextualChangeRequestBO = new BusinessObject(_cha._contextualChangeRequest.getPhysicalId());
		BusinessObject dispatchedFromChangeRequestBO = new BusinessObject(dispatchedFromChangeRequest.getPhysicalId());
		BusinessObject chaBO = new BusinessObject(_cha._objectPhysicalId);
			
		// All three objects are locked before the links change and are updated together further
		// down.
		contextualChangeRequestBO.lockForUpdate(context);
		dispatchedFromChangeRequestBO.lockForUpdate(context);
		chaBO.lockForUpdate(context);
		
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysis", new String[] { _cha._objectPhysicalId, dispatchedFromChangeRequest.getPhysicalId() });

		// The two grants are removed by the same labels that were used when they were added during
		// dispatch.
		MqlUtil.mqlCommand(context, "mod bus $1 remove access bus $2 for $3", true, new String[] { dispatchedFromChangeRequest.getPhysicalId(), _cha._objectM1Id, "inherits CHA access" });

		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership bus $2 for $3", true, new String[] { _cha._objectPhysicalId, dispatchedFromChangeRequest.getM1Id(), "inherits CR ownership" });

		_cha._owningCrIds.remove(dispatchedFromChangeRequest.getPhysicalId());
		dispatchedFromChangeRequest.removeChangeAnalysisFromCache(context, _cha);
		
		// When the last owning request is gone, the contextual request becomes the owner again.
		// Example: owning {B} undispatched from B leaves the set empty, so the dispatch link to
		// contextual A is replaced by an owning link and `_dispatchCrIds` loses A.
		if ( _cha._owningCrIds.isEmpty() ) {
			
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysisDispatch", new String[] { _cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId() });
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysis", new String[] { _cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId() });
			
			_cha._dispatchCrIds.remove(_cha._contextualChangeRequest.getPhysicalId());
			_cha._owningCrIds.add(_cha._contextualChangeRequest.getPhysicalId());
		
			_cha._contextualChangeRequest.removeChangeAnalysisDispatchFromCache(context, _cha);
			_cha._contextualChangeRequest.addChangeAnalysisToCache(context, _cha);
			
		}
		
		chaBO.update(context);
		dispatchedFromChangeRequestBO.update(context);
		contextualChangeRequestBO.update(context);
		
		Utils.cestampUpdate(context, dispatchedFromChangeRequest.getM1Id());
		Utils.cestampUpdate(context, _cha._contextualChangeRequest.getM1Id());

		// When the request maps affected items to analyses, this analysis is unlinked from each of
		// its items; the items themselves stay on the request.
		if (dispatchedFromChangeRequest.isMappingOn()) {

			List<AffectedItem> existingAffectedItems = dispatchedFromChangeRequest.getInternalAffectedItems(context);
			existingAffectedItems.forEach(i -> i.removeChangeAnalysis(_cha));

		}

		_cha.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);
		
		dispatchedFromChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
		_cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);

		_log.trace("undispatchInChangeRequest [COMPLETE] ends, for Impact Analysis : {}, toChangeRequest : {}", _cha._objectPhysicalId, dispatchedFromChangeRequest.getPhysicalId());


	}
	
	/**
	 * Checks every precondition for refining in a fixed order: not on hold, contextual request
	 * defined and owning, implementing changes, the request's lifecycle and the user's role. Only
	 * then does it call `doRefine`, whose result it returns.
	 */
	@Override
	public ChangeAnalysis refine(Context context) throws Exception {

		_log.trace("refine [COMPLETE] starts for Impact Analysis: {}", _cha._objectPhysicalId);

		if (_cha._isOnHold) {

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));

		}
		
		if ( _cha._contextualChangeRequest == null ) {
			
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
			
		}
		
		_cha._chaLoader.changeRequestLoading(context);
		
		// Only an analysis that is still owned by the contextual request can be refined; a
		// dispatched or already refined one cannot.
		if (!_cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())) {

			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.Refine"));

		}
		
		_cha._chaLoader.implementingChangesLoading(context);
		
		// Unless approved-CR decomposition is enabled, refining is blocked by any implementing
		// change outside the cancelled policy, with the same rules as in dispatch.
		if (!PLMJUnifiedChangeUtils.getEnableApprovedCRDecomposition(context)) {

			Set<String> implementingChangeIds = new HashSet<String>();
			implementingChangeIds.addAll(_cha._implementingCAs);
			implementingChangeIds.addAll(_cha._implementingCOs);

			if (implementingChangeIds != null && !implementingChangeIds.isEmpty()) {
				
				String cancelledPolicy = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
				
				StringList slSelects = new StringList();
				slSelects.add("policy");

				QueryParams queryParams = QueryParams.getParams();
				queryParams.setIds(new StringList( (String[]) implementingChangeIds.toArray(new String[implementingChangeIds.size()]) ));
				queryParams.setSelectStatements(slSelects);
				queryParams.setSubstitute(false);

				QueryIterator qitr = null;
				try {

					qitr = queryParams.exec(context);

					while (qitr != null && qitr.hasNext()) {

						BusinessObjectWithSelect bows = (BusinessObjectWithSelect) qitr.next();
						String policy = bows.getSelectData("policy");
						
						if ( cancelledPolicy != null && !cancelledPolicy.isEmpty() && policy != null && !policy.isEmpty() && !cancelledPolicy.equals(policy) ) {

							 throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Refine.ImplementingChange"));
						
						}
						
					}
					
				} finally {

					if (qitr != null) qitr.close();

				}
				
			}

		}

		// Basics are loaded so that the lifecycle checks below see the request's current state.
		_cha._contextualChangeRequest.loadChangeRequestBasics(context);
		
		if ( _cha._contextualChangeRequest.isCancelled() ) {
			
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Refine.CancelledCR"));
					
		}
		
		// Rejects a request that is no longer before approval but not yet approved, the span the
		// notice reports as in approval.
		if ( _cha._contextualChangeRequest.isBeforeApproved() && !_cha._contextualChangeRequest.isBeforeApproval() ) {
				
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Refine.InApprovalCR"));
				
		}
	
		// A request that is no longer before complete is also rejected, after the cancelled and
		// in-approval checks.
		if ( !_cha._contextualChangeRequest.isBeforeComplete() ) {
	
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Refine.CompleteCR"));

		}
		
		_cha._chaLoader.peopleLoading(context);
		
		// The user qualifies as the analysis owner, the request owner, the change coordinator, or
		// a direct or group assignee of the request; any one of these is enough.
		boolean isPeopleOwner = false;
		boolean isCrOwner = false;
		boolean isCrCoordinator = false;
		boolean isCrAssignee = false;
		
		if ( _cha._people.isOwner(context.getUser())) {
		
			isPeopleOwner = true;
		
		}
		
		String crOwner = _cha._contextualChangeRequest.getOwner(context);
		
		String crChangeCoordinator = _cha._contextualChangeRequest.getChangeCoordinator(context);
		
		List<String> crAssignees = _cha._contextualChangeRequest.getAssignees(context);
		
		List<ECMGroupUser> groupAssignees = _cha._contextualChangeRequest.getInternalGroupAssigneeList(context);
	
		if (crOwner != null && crOwner.equals(context.getUser())) {
			
			isCrOwner = true;
			
		}
		
		
		if (crChangeCoordinator != null && crChangeCoordinator.equals(context.getUser())) {
			
			isCrCoordinator = true;
			
		}
		
		
		if ( crAssignees != null && crAssignees.contains(context.getUser())) {
			
			isCrAssignee = true;
			
		} else {
			
			// Group membership is checked only when the user is not a direct assignee; the loop
			// keeps going after a match, which leaves the flag the same.
			for ( ECMGroupUser grouAssignee: groupAssignees ) {
				
				if ( grouAssignee.getAssociatedUsers().contains(context.getUser()) ) {
				
					isCrAssignee = true;
					
				}
				
			}
			
		}
		
		if ( !isPeopleOwner && !isCrOwner && !isCrCoordinator && !isCrAssignee )  {
		
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.Refine"));
			
			
		}
		
		return doRefine(context);
		
	}
	
	/**
	 * Adds a new version of the analysis and makes it the one the contextual request owns, while
	 * the complete analysis stays attached as a refine link. Returns the new version.
	 */
	@Override
	public ChangeAnalysis doRefine(Context context) throws Exception {

		_log.trace("doRefine [COMPLETE] starts for Impact Analysis: {}", _cha._objectPhysicalId);

		BusinessObject contextualChangeRequestBO = new BusinessObject(_cha._contextualChangeRequest.getPhysicalId());
		BusinessObject chaBO = new BusinessObject(_cha._objectPhysicalId);
	
		contextualChangeRequestBO.lockForUpdate(context);
		chaBO.lockForUpdate(context);
		
		IVersioningServices versioningServices = VersioningFactory.getVersioningServices();

		Map<String, ENOVersioningSemanticRelationType> listOfIds = new HashMap<String, ENOVersioningSemanticRelationType>();

		// A dispatched analysis gets a STUDY relation, traced as a new branch; an undispatched one
		// gets LAST, traced as a new evolution.
		if ( !_cha._dispatchCrIds.isEmpty() ) {
			
			_log.trace("Change Analysis is dipatched, it will be a new Branch");
			listOfIds.put(_cha._objectPhysicalId, ENOVersioningSemanticRelationType.STUDY);

		}else {
			
			_log.trace("Change Analysis is not dipatched, it will be a new Evolution last");
			listOfIds.put(_cha._objectPhysicalId, ENOVersioningSemanticRelationType.LAST);
			
		}
		
		ENOVersioningOptions options = new ENOVersioningOptions();
		options.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_POST_TREATMENT, true);
		options.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_FILE_COPY, true);
		options.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_CONFIGURATION, true);
		options.setAuthoringOptionValue(ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, true);

		IRequestAddVersion version = versioningServices.newRequestAddVersion("", listOfIds);
		Map<String, IRequestAddVersion> mapOfVersions = new HashMap<String, IRequestAddVersion>();

		mapOfVersions.put(_cha._objectPhysicalId, version);

		versioningServices.addVersions(context, options, mapOfVersions);

		String newChaId = version.getNewVersionId();
		
		_log.trace("newChaId : {}", newChaId);

		// The new version is connected as owned by the contextual request and then given the same
		// two access grants used in dispatch.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysis", new String[] { newChaId, _cha._contextualChangeRequest.getPhysicalId() });

		BusinessObject newPhysicalChangeAnalysisBO = new BusinessObject(newChaId);
		ChangeAnalysis newChangeAnalysis = new ChangeAnalysis(context, newPhysicalChangeAnalysisBO);
	
		MqlUtil.mqlCommand(context, "mod bus $1 add access bus $2 for $3 as $4,$5", true, new String[] { _cha._contextualChangeRequest.getPhysicalId(), newChangeAnalysis.getM1Id(), "inherits CHA access", "read", "show" });

		MqlUtil.mqlCommand(context, "mod bus $1 add ownership bus $2 for $3 as $4,$5", true, new String[] { newChangeAnalysis.getPhysicalId(), _cha._contextualChangeRequest.getM1Id(), "inherits CR ownership", "read", "show" });

		// The complete analysis is moved from owned to refined for the contextual request, in the
		// database links, in the id sets and in the request caches, where the new version is added
		// as owned.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysis", new String[] { _cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId() });
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysisRefine", new String[] { _cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId() });
		
		_cha._owningCrIds.remove(_cha._contextualChangeRequest.getPhysicalId());
		_cha._refineCrIds.add(_cha._contextualChangeRequest.getPhysicalId());
		
		_cha._contextualChangeRequest.removeChangeAnalysisFromCache(context, _cha);
		_cha._contextualChangeRequest.addChangeAnalysisRefineToCache(context, _cha);
		_cha._contextualChangeRequest.addChangeAnalysisToCache(context, newChangeAnalysis);
	
		// The cached version graph is cleared, because the added version changes the
		// previous-version lookups.
		_cha._versionGraph = null;
		
		chaBO.update(context);
		contextualChangeRequestBO.update(context);
		
		Utils.cestampUpdate(context, _cha._contextualChangeRequest.getM1Id());
		_cha.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);
		_cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
		
		_log.trace("refine [COMPLETE] ends for Impact Analysis: {}, in Change Request: {}, creating: {}", _cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId(), newChangeAnalysis.getPhysicalId());

		return newChangeAnalysis;
		
	}
	
	/**
	 * Builds action flags from the user's roles on the analysis and on the single owning request,
	 * the license level, and the id sets. Edit, promote, demote and most editing actions are
	 * always false in this state.
	 */
	@Override
	public HashMap<String, Boolean> getAccessMap(Context context) throws Exception {
		
		_log.trace("getAccessMap [COMPLETE] start, for Impact Analysis : {}", _cha._objectPhysicalId);

		BusinessObject chaBO = new BusinessObject(_cha._objectPhysicalId);			

		_cha._chaLoader.peopleLoading(context);
		
		String user = context.getUser();
		
		boolean isUserOwner = false;
		
		if ( _cha._people.isOwner(context.getUser())) {
		
			isUserOwner = true;
		
		}
		
		boolean isUserAssigneeInChangeAnalysis = false;
		
		// The user counts as an analysis assignee directly, or through membership in any group
		// assignee when not listed directly.
		List<String> assignees = _cha.getAssignees(context);
		
		if ( assignees.contains(context.getUser())) {
			
			isUserAssigneeInChangeAnalysis = true;
	
		} else {
			
			List<ECMGroupUser> groupAssignees = _cha.getInternalGroupAssigneeList(context);
			
			for ( ECMGroupUser grouAssignee: groupAssignees) {
				
				if ( grouAssignee.getAssociatedUsers().contains(user)) {
				
					isUserAssigneeInChangeAnalysis = true;
					
				}
				
			}
			
		}
		
		_cha._chaLoader.changeRequestLoading(context);
		
		boolean isUserOwnerInContextualChangeRequest = false;
		boolean isUserChangeCoordinatorInContextualChangeRequest = false;
		boolean isUserAssigneeInContextualChangeRequest = false;
		
		ChangeRequest contextualChangeRequest = null;
		
		// Request-level roles are computed only when exactly one request owns the analysis. The
		// contextual instance is reused when it is that owner, and otherwise the owner is loaded
		// from the database; with zero or several owners these roles stay false.
		if ( _cha._owningCrIds != null && !_cha._owningCrIds.isEmpty() ) {
			
			if ( _cha._owningCrIds.size() == 1 ) {
				
				if ( _cha._contextualChangeRequest != null && _cha._owningCrIds.get(0).equals(_cha._contextualChangeRequest.getPhysicalId())) {
					
					contextualChangeRequest = _cha._contextualChangeRequest;
	
				} else {
			
					contextualChangeRequest = ChangeRequest.loadExistingChangeRequestFromDatabase(context, _cha._owningCrIds.get(0));
					
				}
				
			}
			
		}
		
		if ( contextualChangeRequest != null ) {
		
			
			String crOwner = contextualChangeRequest.getOwner(context);
			
			if (crOwner != null && crOwner.equals(user)) {
				
				isUserOwnerInContextualChangeRequest = true;
				
			}
			
			String crChangeCoordinator = contextualChangeRequest.getChangeCoordinator(context);
			
			if (crChangeCoordinator != null && crChangeCoordinator.equals(user)) {
				
				isUserChangeCoordinatorInContextualChangeRequest = true;
				
			}
		
			List<String> crAssignees = contextualChangeRequest.getAssignees(context);
			
			List<ECMGroupUser> groupAssignees = contextualChangeRequest.getInternalGroupAssigneeList(context);
		
			if ( crAssignees != null && crAssignees.contains(context.getUser())) {
				
				isUserAssigneeInContextualChangeRequest = true;
				
			} else {
				
				for ( ECMGroupUser grouAssignee: groupAssignees ) {
					
					if ( grouAssignee.getAssociatedUsers().contains(context.getUser()) ) {
					
						isUserAssigneeInContextualChangeRequest = true;
						
					}
					
				}
				
			}
			
		}
		
		boolean isFullUnifiedChangeManagementLicenseAllowed = false;
		boolean isPuppetMasterUnifiedChangeManagementLicenseAllowed = false;
		
		// The puppet-master license is tried first, and the full license only if that check
		// throws. If both fail, both flags stay false and no error is raised.
		try {
		
			PLMJUnifiedChangeUtils.checkForPuppetMasterLicenseAllowed(context);
			
			isPuppetMasterUnifiedChangeManagementLicenseAllowed = true;
			
		} catch ( Exception e ) {
			
			try {
			
				PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
				
				isFullUnifiedChangeManagementLicenseAllowed = true;
				
			} catch ( Exception ee ) {
				
				
			}
			
		}
		
		boolean userLeveragingAtLeastOneMinimumRole = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, user, "*", "*", true, false, false, false, false, false, false, false, false, false, false);

		HashMap<String, Boolean> accessMap = new HashMap<String, Boolean>();
		
		final String EDIT = "Edit";
		accessMap.put(EDIT, false);
		
		final String PROMOTE = "Promote";
		accessMap.put(PROMOTE, false);
		
		final String DEMOTE = "Demote";
		accessMap.put(DEMOTE, false);
		
		final String TRANSFER_OWNERSHIP = "TransferOwnership";
		// TransferOwnership is the only flag taken from a database access check on the analysis
		// object itself, not from roles or licenses.
		if (chaBO.checkAccess(context, (short) 9)) {
			
			accessMap.put(TRANSFER_OWNERSHIP, true);

		} else {
		
			accessMap.put(TRANSFER_OWNERSHIP, false);
			
		}
		
		final String ADD_ASSIGNEE = "AddAssignee";
		accessMap.put(ADD_ASSIGNEE, false);
		
		final String REMOVE_ASSIGNEE = "RemoveAssignee";
		accessMap.put(REMOVE_ASSIGNEE, false);
		
		final String ADD_IMPACT_BASIS = "AddImpactBasis";
		accessMap.put(ADD_IMPACT_BASIS, false);
		
		final String REMOVE_IMPACT_BASIS = "RemoveImpactBasis";
		accessMap.put(REMOVE_IMPACT_BASIS, false);
		
		final String ADD_IMPACTED_ITEM = "AddImpactedItems";
		accessMap.put(ADD_IMPACTED_ITEM, false);
		
		final String REMOVE_IMPACTED_ITEM = "RemoveImpactedItems";
		accessMap.put(REMOVE_IMPACTED_ITEM, false);
		
		final String MANAGE_ATTACHMENTS = "ManageAttachments";
		accessMap.put(MANAGE_ATTACHMENTS, false);
		
		final String SET_ON_HOLD = "Hold";
		accessMap.put(SET_ON_HOLD, false);
		
		final String RESUME = "Resume";
		accessMap.put(RESUME, false);
		
		final String CANCEL = "Cancel";
		
		// Cancel needs an analysis that was never dispatched and is owned only by its contextual
		// request, plus a qualifying role, including the minimum org role, and either license.
		// Example: owning [A] with contextual A, no dispatch, and a coordinator with a full
		// license gives true.
		if ( 
				_cha._contextualChangeRequest != null
				
				&&
				
				_cha._dispatchCrIds.isEmpty()
				
				&&
				
				_cha._owningCrIds != null
				
				&&
				
				_cha._owningCrIds.size() == 1
				
				&&
				
				_cha._contextualChangeRequest.getPhysicalId().equals(_cha._owningCrIds.get(0))

					&&
					
					(isUserOwner || isUserOwnerInContextualChangeRequest || isUserChangeCoordinatorInContextualChangeRequest || isUserAssigneeInContextualChangeRequest || userLeveragingAtLeastOneMinimumRole)
					
					&&
					
					(isPuppetMasterUnifiedChangeManagementLicenseAllowed || isFullUnifiedChangeManagementLicenseAllowed)

				) {

			accessMap.put(CANCEL, true);

		}else {
		
			accessMap.put(CANCEL, false);
			
		}
		
		final String SET_APPLICABILITY_APPROVED = "SetApplicability";
		accessMap.put(SET_APPLICABILITY_APPROVED, false);
		
		final String MANAGE_IMPLEMENTING_CAS = "ManageImplementingChanges";
		
		// Managing implementing changes needs no license, but it needs the single owning request
		// to be loaded and not complete, no dispatch, no hold, and any role, including analysis
		// assignee.
		if (
				
				
				!_cha._isOnHold
				
				&&
			
				(contextualChangeRequest != null && (!contextualChangeRequest.isComplete(context)))
				
				&&
				
				(_cha._dispatchCrIds == null || _cha._dispatchCrIds.isEmpty())
				
				&&
				
				(isUserOwner || isUserAssigneeInChangeAnalysis || isUserOwnerInContextualChangeRequest || isUserChangeCoordinatorInContextualChangeRequest || userLeveragingAtLeastOneMinimumRole|| isUserAssigneeInContextualChangeRequest )
		) {
			
			accessMap.put(MANAGE_IMPLEMENTING_CAS, true);

		}
		else{
			
			accessMap.put(MANAGE_IMPLEMENTING_CAS, false);
			
			
		}
		
		final String DISPATCH_TO = "DispatchTo";
		
		// DispatchTo depends only on hold and license; roles and links are checked later, when
		// `dispatchToChangeRequest` runs.
		if ( !_cha._isOnHold && (isPuppetMasterUnifiedChangeManagementLicenseAllowed || isFullUnifiedChangeManagementLicenseAllowed)) {

			accessMap.put(DISPATCH_TO, true);

		} else {

			accessMap.put(DISPATCH_TO, false);

		}
		
		final String RECURSION = "Refine";
		
		// Refine matches the role rule of `refine()`: the contextual request must own the analysis
		// and not be cancelled, in approval or complete. Analysis assignment and the minimum org
		// role do not count here.
		if ( !_cha._isOnHold && _cha._contextualChangeRequest != null && _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()) && !_cha._contextualChangeRequest.isCancelled(context) && !_cha._contextualChangeRequest.isInApproval(context) && !_cha._contextualChangeRequest.isComplete(context)
				
				&&
				
			(isUserOwner || isUserOwnerInContextualChangeRequest || isUserChangeCoordinatorInContextualChangeRequest || isUserAssigneeInContextualChangeRequest)
			
			&&
			
			(isPuppetMasterUnifiedChangeManagementLicenseAllowed || isFullUnifiedChangeManagementLicenseAllowed)

				) {

			accessMap.put(RECURSION, true);

		} else {

			accessMap.put(RECURSION, false);

		}
		
		final String DELETE = "Delete";
		
		// Delete matches `checkDeletionManagementPrivileges`: owner, dispatched, and still owned
		// by the contextual request. It additionally requires no hold and either license.
		if (
				
				!_cha._isOnHold
				
				&&
				
				isUserOwner

				&&
				
				(isPuppetMasterUnifiedChangeManagementLicenseAllowed || isFullUnifiedChangeManagementLicenseAllowed)
				
				&&
			
			_cha._contextualChangeRequest != null

			&&
			
			!_cha._dispatchCrIds.isEmpty()
			
			&&
			
			_cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())
			
			) {

			accessMap.put(DELETE, true);

		} else {

			accessMap.put(DELETE, false);

		}

		return accessMap;
		
	}

}
