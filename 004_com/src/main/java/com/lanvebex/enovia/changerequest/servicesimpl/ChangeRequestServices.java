package com.lanvebex.enovia.changerequest.servicesimpl;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeRequest;
import com.lanvebex.enovia.change.interfaces.changegovernance.IPublicChangeRequestServices;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItem;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItemBuilder;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.ChangeRequestCloneParameters;
import com.lanvebex.enovia.changerequest.impl.People.CRPeople;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQueryParameters;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.changerequest.query.ChangeRequestFacet;
import com.lanvebex.enovia.changerequest.query.ChangeRequestQuery;
import com.lanvebex.enovia.changerequest.query.ChangeRequestQueryParameters;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequest;
import com.lanvebex.enovia.changerequestitf.query.IXChangeRequestQueryParameters;
import com.lanvebex.enovia.changerequestitf.service.IXChangeRequestServices;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleLinkQuerySelectParams;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.lifecycle.LifeCycleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * ChangeRequestServices implementation
 */
public class ChangeRequestServices implements IChangeRequestServices, IXChangeRequestServices, IPublicChangeRequestServices {
	/**
	 * One logger for the static and instance methods; nearly every call here logs at trace level,
	 * so ids and state names show up only when tracing is on.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	/**
	 * Fixed list of type names handed out by getForbiddenTypesForImpactedItems. Arrays.asList
	 * gives a fixed-size list, so that method returns a new ArrayList that callers can change
	 * without touching this one.
	 */
	private static List<String> _forbiddenTypes = Arrays.asList("Country","Person","Business Role","Business Unit","Company","Security Context");

	public ChangeRequestServices() {
		
	}

	@Override
	public ChangeRequest createChangeRequest(Context context, String policy, String type, String name, String title, AttributeList additionalAttributes) throws Exception {
		_log.trace("createChangeRequest start");
		// Passes the caller's name through unchanged; the public creation methods further down
		// pass null for the name instead.
		return ChangeRequest.createChangeRequest(context, policy, type, name, title, additionalAttributes);
	}

	public ChangeRequest retrieveChangeRequestFromDatabase(Context context, String physicalid) throws Exception {
		_log.trace("retrieveChangeRequestFromDatabase start");
		return new ChangeRequest(context, new BusinessObject(physicalid));
	}
	
	@Override
	public ChangeRequest retrieveChangeRequestFromDatabase(Context context, BusinessObject businessObject) throws Exception {
		_log.trace("retrieveChangeRequestFromDatabase start");
		return new ChangeRequest(context, businessObject);
	}

	@Override
	public ChangeAnalysis retrieveChangeAnalysisFromDatabase(Context context, BusinessObject businessObject) throws Exception {
		_log.trace("retrieveChangeAnalysisFromDatabase start");
		// Wraps an already known business object; no check is made here that it really is a change
		// analysis.
		return new ChangeAnalysis(context, businessObject);
	}
	
	@Override
	public ChangeRequestQueryParameters createChangeRequestQueryParameters() {
		_log.trace("createChangeRequestQueryParameters start");
		return new ChangeRequestQueryParameters();
	}
	
	@Override
	public ChangeRequestQuery createChangeRequestQuery(Context context, IXChangeRequestQueryParameters queryParams) throws Exception {
		// The interface-typed parameters are cast to the concrete ChangeRequestQueryParameters, so
		// only objects built by createChangeRequestQueryParameters (or that class) work; any other
		// implementation fails with a ClassCastException.
		return createChangeRequestQueryInternal(context, (ChangeRequestQueryParameters) queryParams);
	}

	/**
	 * Shared by both createChangeRequestQuery overloads, the current one and the deprecated one,
	 * so query construction lives in one place.
	 */
	public ChangeRequestQuery createChangeRequestQueryInternal(Context context, ChangeRequestQueryParameters queryParams) throws Exception{
		_log.trace("createChangeRequestQuery start");
		return new ChangeRequestQuery(context, queryParams);
	}
	
	@Override
	public ChangeRequestFacet createChangeRequestFacet(String aFacet, List<String> values, String type, String cacheBuster) {
		_log.trace("createChangeRequestFacet start");
		return new ChangeRequestFacet(aFacet, values, type, cacheBuster);
	}
	
	@Override
	public ChangeRequestCloneParameters createChangeRequestCloneParameters() {
		_log.trace("createChangeRequestCloneParameters start");
		return new ChangeRequestCloneParameters();
	}
	
	@Override
	public ChangeAnalysisCloneParameters createChangeAnalysisCloneParameters() {
		_log.trace("createChangeAnalysisCloneParameters start");
		return new ChangeAnalysisCloneParameters();
	}
	
	/**
	 * Runs three independent checks into one report in a fixed order: every existing affected item
	 * is consumed by a live change analysis, every change analysis is frozen or cancelled, and at
	 * least one is frozen. None of them stops the others, so one call can return errors from all
	 * three.
	 */
	public static ECMReport checkAffectedItemsAndChangeAnalysises(Context context, ChangeRequest currentCR) throws Exception {
		_log.trace("checkAffectedItemsAndChangeAnalysises start : {}", currentCR.getPhysicalId());
		ECMReport report = new ECMReport();

		checkAffectedItemsConsumedByChangeAnalysis(context, currentCR, report);
		checkAllCHAFrozenOrCancelled(context, currentCR, report);
		checkAtLeastOneFrozenCHA(context, currentCR, report);

		_log.trace("checkAffectedItemsAndChangeAnalysises end : {}", currentCR.getPhysicalId());
		return report;
	}

	public static void checkAffectedItemsConsumedByChangeAnalysis(Context context, ChangeRequest currentCR, ECMReport report) throws Exception {
		_log.trace("checkAffectedItemsConsumedByChangeAnalysis start : {}", currentCR.getPhysicalId());
		
		// The affected items come back with their mapped change analyses already attached, which
		// is why the inner loop reads getAssociatedInternalChangeAnalysisList without a context.
		List<AffectedItem> affectedItemsList = currentCR.getInternalAffectedItemsWithMappedChangeAnalysis(context);
		
		for(AffectedItem ai: affectedItemsList) {
			String affectedItemId = ai.getResourceHandler().getURI();
			_log.trace("affectedItemId : {}", ai.getResourceHandler().getURI());
			//Only existing affected items are checked
			if(ai.objectExists(context)) {
				_log.trace("affected item exists");
				//Get the list of associated CHA
				List<ChangeAnalysis> listOfChangeAnalysises = ai.getAssociatedInternalChangeAnalysisList();
				//one error if not associated to an active CHA
				boolean hasActiveCHA = false;
				// Example: an item mapped to two analyses, one cancelled and one in work, finds
				// the second, sets the flag and stops; an item mapped only to cancelled analyses,
				// or to none, keeps the flag false and gets one error.
				for(ChangeAnalysis currentChangeAnalysis : listOfChangeAnalysises) {
					if(!currentChangeAnalysis.isCancelled()) {
						hasActiveCHA = true;
						break;
					}
				}
				if(hasActiveCHA==false) {
					_log.trace("affected item is not connected to a Change Analysis");
					// The notice is built from the affected item's id, so each error names the
					// item and not the change request.
					report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, affectedItemId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.AffectedItemNotConsumedByChangeAnalysis"));
				}
			}
		}
		_log.trace("checkAffectedItemsConsumedByChangeAnalysis end : {}", currentCR.getPhysicalId());
	}

	public static void checkAllCHAFrozenOrCancelled(Context context, ChangeRequest currentCR, ECMReport report) throws Exception {
		_log.trace("checkAllCHAFrozenOrCancelled start : {}", currentCR.getPhysicalId());

		// Normal and dispatched analyses are fetched as two separate lists because they are held
		// to different rules below.
		List<ChangeAnalysis> chaListNew = currentCR.getInternalConnectedChangeAnalysises(context);
		List<ChangeAnalysis> chaListNewDispatched = currentCR.getInternalConnectedDispatchedChangeAnalyses(context);

		for (ChangeAnalysis currentCHA : chaListNew) {
			String physicalid = currentCHA.getPhysicalId();
			_log.trace("physicalid : {}", physicalid);
			
			String type = currentCHA.getType();
			_log.trace("type : {}", type);

			String policy = currentCHA.getPolicy();
			_log.trace("policy : {}", policy);
			
			String current = currentCHA.getCurrent();
			_log.trace("current : {}", current);

			// Each analysis may run under its own policy, so the real state names are looked up
			// for that policy on every pass instead of once for the request.
			String inApproval = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InApproval");
			String complete = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Complete");
			String cancelled = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Cancelled");

			// A normal analysis passes in In Approval, Complete or Cancelled. Example: an analysis
			// whose current state is the policy's In Work state matches none of the three and adds
			// one error naming that analysis.
			if(!current.equals(inApproval) && !current.equals(complete) && !current.equals(cancelled)) {
				_log.trace("|{}| is : |{}| and not |{}| or |{}| or |{}|", physicalid, current, inApproval, complete, cancelled);
				report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.ChangeAnalysisNotFrozenOrCancelled"));
			}
		}
		
		// Dispatched analyses get a stricter rule: In Approval does not count, only Complete or
		// Cancelled pass, so a dispatched analysis waiting for approval still raises an error.
		for (ChangeAnalysis currentCHA : chaListNewDispatched) {
			String physicalid = currentCHA.getPhysicalId();
			_log.trace("physicalid : {}", physicalid);
			
			String type = currentCHA.getType();
			_log.trace("type : {}", type);

			String policy = currentCHA.getPolicy();
			_log.trace("policy : {}", policy);
			
			String current = currentCHA.getCurrent();
			_log.trace("current : {}", current);

			String complete = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Complete");
			String cancelled = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Cancelled");

			if(!current.equals(complete) && !current.equals(cancelled)) {
				_log.trace("|{}| is : |{}| and not |{}| or |{}|", physicalid, current, complete, cancelled);
				report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, physicalid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.DispatchedChangeAnalysisNotCompleteOrCancelled"));
			}
		}
		
		_log.trace("checkAllCHAFrozenOrCancelled end : {}", currentCR.getPhysicalId());
	}

	/**
	 * Succeeds as soon as one analysis, normal or dispatched, is in In Approval or Complete, and
	 * adds a single error only when none is. A request with no analyses at all therefore fails
	 * this check. Cancelled analyses never satisfy it.
	 */
	public static void checkAtLeastOneFrozenCHA(Context context, ChangeRequest currentCR, ECMReport report) throws Exception {
		_log.trace("checkAtLeastOneFrozenCHA start : {}", currentCR.getPhysicalId());

		List<ChangeAnalysis> chaListNew = currentCR.getInternalConnectedChangeAnalysises(context);
		List<ChangeAnalysis> chaListNewDispatched = currentCR.getInternalConnectedDispatchedChangeAnalyses(context);

        // For each normal Change Analysis...
		for (ChangeAnalysis currentCHA : chaListNew) {

			String physicalid = currentCHA.getPhysicalId();
			_log.trace("physicalid : {}", physicalid);

			String type = currentCHA.getType();
			_log.trace("type : {}", type);

			String policy = currentCHA.getPolicy();
			_log.trace("policy : {}", policy);

			String current = currentCHA.getCurrent();
			_log.trace("current : {}", current);

			String inApproval = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InApproval");
			String complete = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Complete");

			// If one or more Change Analysis is in state "In Approval" or complete, we can finish the check !
			if(current.equals(inApproval) || current.equals(complete)) {
				// Returning here ends the whole check with no error; the closing trace is only
				// written on the failing path.
				return;
			}
		}
		
		// Dispatched analyses are searched only when no normal one qualified, and they can satisfy
		// the check just as normal ones do.
		for (ChangeAnalysis currentCHA : chaListNewDispatched) {

			String physicalid = currentCHA.getPhysicalId();
			_log.trace("physicalid : {}", physicalid);

			String type = currentCHA.getType();
			_log.trace("type : {}", type);

			String policy = currentCHA.getPolicy();
			_log.trace("policy : {}", policy);

			String current = currentCHA.getCurrent();
			_log.trace("current : {}", current);

			String inApproval = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InApproval");
			String complete = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Complete");

			// If one or more Change Analysis is in state "In Approval" or complete, we can finish the check !
			if(current.equals(inApproval) || current.equals(complete)) {
				return;
			}
		}
		
		_log.trace("No change analysis are in frozen state in : {}", currentCR.getPhysicalId());
		// Unlike the other checks, this error names the change request itself, since no single
		// analysis is at fault.
		report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, currentCR.getPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.NoFrozenChangeAnalysis"));
		
		_log.trace("checkAtLeastOneFrozenCHA end : {}", currentCR.getPhysicalId());
	}

	public static void checkForRouteCompletedCR(Context context, String currentCRPhysicalId, ECMReport report) throws Exception {
		
		// Loads the request by physical id, so callers pass an id and not a loaded ChangeRequest.
		ChangeRequest currentCR = new ChangeRequest(context, currentCRPhysicalId);

		// All active routes
		List parentCRAllActiveRouteTemplateList = currentCR.getAllActiveApprovalRouteTemplates(context);
		List parentCRAllActiveRouteList = currentCR.getAllActiveApprovalRoutes(context);
		// All routes : active and finished
		List parentCRAllRouteList = currentCR.getAllApprovalRoutes(context);

		// Reports an unfinished route only when there is at least one active route and at least
		// one active route template; an active route with no active template does not count as
		// pending here.
		if(parentCRAllActiveRouteList != null && !parentCRAllActiveRouteList.isEmpty()
				&& parentCRAllActiveRouteTemplateList != null && !parentCRAllActiveRouteTemplateList.isEmpty()) {
			report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, currentCRPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.ChangeRequestRouteNotCompleted"));
		} else if(parentCRAllRouteList.isEmpty()) {
			report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, currentCRPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.ParentChangeRequestNotApprovedYet"));
			
		}
	}
	
	public static void checkImplementingChangesCR(Context context, String currentCRPhysicalId, ECMReport report) throws Exception {
		// Delegates to the shared check, which appends its errors to the same report.
		ChangeCommonServices.checkImplementingChangesCompleteOrCancelledCR(context, currentCRPhysicalId, report);
	}	

	public static void checkChangeRequestOwnershipValidity(Context context, ChangeRequest currentCR, ECMReport report) throws Exception {
		_log.trace("checkChangeRequestOwnershipValidity starts");
		
		// Owner, organization and project together define the context in which the owner's role is
		// looked up.
		String ownerCR = currentCR.getOwner(context);
		_log.trace("owner : {}", ownerCR);
		
		String organization = currentCR.getOrganization();
		_log.trace("organization : {}", organization);
				
		String project = currentCR.getProject();
		_log.trace("project : {}", project);
		
		//Only a Leader can be declared as Owner
		boolean isValid = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, ownerCR, organization, project, false, false, false, true, true, false, false, false, false, false, false);
		// A failed role check adds an error instead of throwing, like the other checks, so the
		// caller decides whether to block.
		if(isValid == false) {
			report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, currentCR.getPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequest.Notice.OnlyLeadersCanOwn"));
		}
	}
	
	/**
	 * Decides whether moving a request from fromState to toState is allowed by reading both
	 * states' positions in the maturity graph of the request's policy. A lower target index is a
	 * demotion, a higher one a promotion, and equal indices run no check. Only demotion to In Work
	 * and promotion to In Work, In Approval, Approved or Complete carry rules; every other
	 * transition returns an empty report, which means allowed.
	 */
	public static ECMReport isChangeRequestTransitionAllowed(Context context, String id, String fromState, String toState) throws Exception {
		_log.trace("isChangeRequestTransitionAllowed Start  id: {}, fromState: {},  toState: {}", id, fromState, toState);
		ECMReport report = new ECMReport();
		
		ChangeRequest changeRequest = new ChangeRequest(context, id);
		
		String policy = changeRequest.getPolicy();
		_log.trace("policy: {}", policy);
		
		// Load the maturity graph
		ECMMaturityGraphServices.MaturityGraph maturityGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, policy);
		
		// For each provided state, retrieve the index in the maturity graph
		int fromStateIndex = maturityGraph.getStateIndexOnPolicy(context, fromState );
		_log.trace("fromStateIndex: {}", fromStateIndex);
		
		int toStateIndex = maturityGraph.getStateIndexOnPolicy(context, toState );
		_log.trace("toStateIndex: {}", toStateIndex);
		
		// The landmark states are looked up by symbolic name; a state the graph does not contain
		// gives -1, which is why each branch below tests its landmark index against -1 before
		// comparing it.
		int inWorkStateIndex = maturityGraph.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork"));
		_log.trace("inWorkStateIndex: {}", inWorkStateIndex);

		int inApprovalStateIndex = maturityGraph.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InApproval"));
		_log.trace("inApprovalStateIndex: {}", inApprovalStateIndex);

		int approvedStateIndex = maturityGraph.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Approved"));
		_log.trace("approvedStateIndex: {}", approvedStateIndex);
		
		int completeStateIndex = maturityGraph.getStateIndexOnPolicy(context, PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Complete"));
		_log.trace("completeStateIndex: {}", completeStateIndex);
		
		// return the report if one of the states is not found in the maturity graph
		if(fromStateIndex == -1 || toStateIndex == -1) {
			return report;
		}
		
		
	//------------  Demote Logic  ------------------------------------------------
		if( toStateIndex < fromStateIndex) {
		
	//----------  Demote to InWork  ---------------------------------------------
			if(inWorkStateIndex != -1 && toStateIndex == inWorkStateIndex) {
				
				String governingChangeRequestId = changeRequest.getParentChangeRequestId(context);
				_log.trace("governingChangeRequestId: {}", governingChangeRequestId);
		
				// If no Governing Change Request Connected
				if(null == governingChangeRequestId || governingChangeRequestId.isEmpty()) {
					return report;
				}
				
				StringList selectables = new StringList();
				selectables.add("current");
				selectables.add("policy");
				BusinessObject bo = new BusinessObject(governingChangeRequestId);
				// One select call fetches both the parent's current state and its policy, which
				// are needed together to interpret that state.
				BusinessObjectWithSelect bows = bo.select(context, selectables,false);
				
				// Get the current of governing Change Request
				String governingChangeRequestCurrent = bows.getSelectData("current");
				_log.trace("governingChangeRequestCurrent: {}", governingChangeRequestCurrent);
				// Get the policy of governing Change Request
				String governingChangeRequestPolicy = bows.getSelectData("policy");
				_log.trace("governingChangeRequestPolicy: {}", governingChangeRequestPolicy);
				// Get the InApproval state of governing Change Request
				String governingChangeRequestInApprovalState = PropertyUtil.getSchemaProperty(context, "policy", governingChangeRequestPolicy, "state_InApproval");
				_log.trace("governingChangeRequestInApprovalState: {}", governingChangeRequestInApprovalState);

				if(governingChangeRequestCurrent.equals(governingChangeRequestInApprovalState)) {
					report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, id, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.DemotionToInApprovalNotAllowed"));
				}
			}
			
		
	//------------  Promotion Logic  -------------------------------------------------
		} else if( toStateIndex > fromStateIndex) {
	//----------  Promotion to InWork ---------------------------------------------
			if(inWorkStateIndex != -1 && toStateIndex == inWorkStateIndex) {
				
				String governingChangeRequestId = changeRequest.getParentChangeRequestId(context);
			
				// If no Governing Change Request Connected
				if(null == governingChangeRequestId || governingChangeRequestId.isEmpty()) {
					// Returning here exits the whole method; it is only reached when the target is
					// In Work, so the later target checks could not have applied anyway.
					return report;
				}
				
				StringList selectables = new StringList();
				selectables.add("current");
				selectables.add("policy");
	
				BusinessObject bo = new BusinessObject(governingChangeRequestId);
				BusinessObjectWithSelect bows = bo.select(context, selectables,false);
				
				// Get the current of governing Change Request
				String governingCrCurrent = bows.getSelectData("current");
				_log.trace("governingCrCurrent : {}", governingCrCurrent);
				
				// Get the policy of governing Change Request
				String governingCrPolicy = bows.getSelectData("policy");
				_log.trace("governingCrPolicy : {}", governingCrPolicy);
				
				// Get the InWork state of governing Change Request
				String governingInWorkstate = PropertyUtil.getSchemaProperty(context, "policy", governingCrPolicy, "state_InWork");
				_log.trace("governingInWorkstate : {}", governingInWorkstate);

				// Load the maturity graph
				ECMMaturityGraphServices.MaturityGraph currentMaturityGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, governingCrPolicy);
				int governingCurrentStateIndex = currentMaturityGraph.getStateIndexOnPolicy(context, governingCrCurrent );
				_log.trace("governingCurrentStateIndex : {}", governingCurrentStateIndex);
				
				int governingInWorkStateIndex = currentMaturityGraph.getStateIndexOnPolicy(context, governingInWorkstate);
				_log.trace("governingInWorkStateIndex : {}", governingInWorkStateIndex);

				if( governingCurrentStateIndex < governingInWorkStateIndex) {
					report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, id, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.GoverningChangeRequestNotInWork"));
				}
			}		
			
	//----------  Promotion to InApproval ---------------------------------------------
			if(inApprovalStateIndex != -1 && toStateIndex == inApprovalStateIndex) {
				List governedChangeRequestIds = changeRequest.getGovernedChangeRequestsIds(context);
				
				// If no Governed Change Request Connected
				if(null == governedChangeRequestIds || governedChangeRequestIds.isEmpty()) {
					// A request with no governed requests may always be promoted to In Approval.
					return report;
				}
						
				StringList selectables = new StringList();
				selectables.add("current");
				selectables.add("policy");
				
				Iterator governedChangeRequestItrId = governedChangeRequestIds.iterator();
				while(governedChangeRequestItrId.hasNext()) {
					String governedChangeRequestId = (String) governedChangeRequestItrId.next();
					
					BusinessObject bo = new BusinessObject(governedChangeRequestId);
					BusinessObjectWithSelect bows = bo.select(context, selectables,false);
					
					// Get the current of governed Change Request
					String governedChangeRequestCurrent = bows.getSelectData("current");
					_log.trace("governedChangeRequestCurrent : {}", governedChangeRequestCurrent);
					
					// Get the policy of governed Change Request
					String governedChangeRequestPolicy = bows.getSelectData("policy");
					_log.trace("governedChangeRequestPolicy : {}", governedChangeRequestPolicy);
					
					// Get the InApproval and Cancelled states of governed Change Request
					String governedInApprovalState = PropertyUtil.getSchemaProperty(context, "policy", governedChangeRequestPolicy, "state_InApproval");
					String governedChangeRequestCancelledState = PropertyUtil.getSchemaProperty(context, "policy", governedChangeRequestPolicy, "state_Cancelled");
										
					// Load the maturity graph
					ECMMaturityGraphServices.MaturityGraph currentMaturityGraph = ECMMaturityGraphServices.getGraphFromPolicy(context, governedChangeRequestPolicy);
					int governedCurrentStateIndex = currentMaturityGraph.getStateIndexOnPolicy(context, governedChangeRequestCurrent );
					_log.trace("governedCurrentStateIndex : {}", governedCurrentStateIndex);
					
					int governedInApprovalStateIndex = currentMaturityGraph.getStateIndexOnPolicy(context, governedInApprovalState);
					_log.trace("governedInApprovalStateIndex : {}", governedInApprovalStateIndex);

					// If governed Change Request is before InApproval and not Cancelled
					if( governedCurrentStateIndex < governedInApprovalStateIndex && !governedChangeRequestCurrent.equals(governedChangeRequestCancelledState)) {
						report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, id, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.PromotionToInApprovalNotAllowed"));
					}
				}
			}
				
	//----------  Promotion to Approved ---------------------------------------------
			else if(approvedStateIndex != -1 && toStateIndex == approvedStateIndex) {
				List governedChangeRequestIds = changeRequest.getGovernedChangeRequestsIds(context);
						
				StringList selectables = new StringList();
				selectables.add("current");
				selectables.add("policy");
				
				if(null != governedChangeRequestIds && !governedChangeRequestIds.isEmpty()) {
					Iterator governedCRItrId = governedChangeRequestIds.iterator();
					while(governedCRItrId.hasNext()) {
						String governedCRId = (String) governedCRItrId.next();
						BusinessObject governedCRbo = new BusinessObject(governedCRId);
						BusinessObjectWithSelect governedCRbows = governedCRbo.select(context, selectables,false);
						_log.trace("governedChangeRequestId : {}", governedCRId);

						// Get the current of governed Change Request
						String governedCRcurrent = governedCRbows.getSelectData("current");
						_log.trace("governedChangeRequestCurrent : {}", governedCRcurrent);
						
						// Get the policy of governed Change Request
						String governedCRpolicy = governedCRbows.getSelectData("policy");
						_log.trace("governedChangeRequestPolicy : {}", governedCRpolicy);
						
						// Get the InApproval state of governed Change Request
						String governedInApprovalstate = PropertyUtil.getSchemaProperty(context, "policy", governedCRpolicy, "state_InApproval");

						// If governed Change Request is in InApproval check that it can be promoted to Approved
						if(governedCRcurrent.equals(governedInApprovalstate)) {
							try {
								// The promotion check signals refusal by throwing, so any
								// exception from it, whatever its cause, is turned into one error
								// for that child.
								LifeCycleUtil.checksToPromoteObject(context, new DomainObject(governedCRId));
							}
							catch (Exception ex) {
								report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, id, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.PromotionToApprovedNotAllowed"));
							}
						}
					}
				}
			}
			
	//----------  Promotion to Complete ---------------------------------------------
			else if(completeStateIndex != -1 && toStateIndex == completeStateIndex) {
				
				// Check Change Analyses State
				// If one (normal or dispatched) is not in complete or cancelled state, promotion to Complete is not allowed
				List internalConnectedChangeAnalysises = changeRequest.getInternalConnectedChangeAnalysises(context);
				
				if (null != internalConnectedChangeAnalysises && !internalConnectedChangeAnalysises.isEmpty()) {
					for (Iterator changeAnalyses = internalConnectedChangeAnalysises.iterator(); changeAnalyses.hasNext();) {
						ChangeAnalysis currentCHA =   (ChangeAnalysis) changeAnalyses.next();
				
						String chaPolicy = currentCHA.getPolicy();
						_log.trace("ChaPolicy : {}", chaPolicy);
				
						String chaCurrent = currentCHA.getCurrent();
						_log.trace("ChaCurrent : {}", chaCurrent);
						
						String chaPhysicalid = currentCHA.getPhysicalId();
						_log.trace("physicalid : {}", chaPhysicalid);
						
						String chaCompleteState = PropertyUtil.getSchemaProperty(context, "policy", chaPolicy, "state_Complete");
						_log.trace("chaCompleteState : {}", chaCompleteState);
						
						String chaCancelledState = PropertyUtil.getSchemaProperty(context, "policy", chaPolicy, "state_Cancelled");
						_log.trace("chaCancelledState : {}", chaCancelledState);

						if(!chaCurrent.equals(chaCompleteState) && !chaCurrent.equals(chaCancelledState)) {
							_log.trace("|{}| is : |{}| and not |{}|", chaPhysicalid, chaCurrent, chaCompleteState);
							// This error names the analysis and not the request, so the report
							// lists each unfinished analysis; dispatched analyses use the same
							// notice below.
							report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, chaPhysicalid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.ChangeAnalysisNotComplete"));
						}
					}
				}
			
				List internalDispatchedChangeAnalysises = changeRequest.getInternalConnectedDispatchedChangeAnalyses(context);
				
				if (null != internalDispatchedChangeAnalysises && !internalDispatchedChangeAnalysises.isEmpty()) {
					for (Iterator changeAnalyses = internalDispatchedChangeAnalysises.iterator(); changeAnalyses.hasNext();) {
						ChangeAnalysis currentCHA =   (ChangeAnalysis) changeAnalyses.next();
				
						String dispChaPolicy = currentCHA.getPolicy();
						_log.trace("dispChaPolicy : {}", dispChaPolicy);
				
						String dispChaCurrent = currentCHA.getCurrent();
						_log.trace("dispChaCurrent : {}", dispChaCurrent);
						
						String dispChaPhysicalid = currentCHA.getPhysicalId();
						_log.trace("dispPhysicalid : {}", dispChaPhysicalid);
						
						String dispChaCompleteState = PropertyUtil.getSchemaProperty(context, "policy", dispChaPolicy, "state_Complete");
						_log.trace("dispChaCompleteState : {}", dispChaCompleteState);
						
						String dispChaCancelledState = PropertyUtil.getSchemaProperty(context, "policy", dispChaPolicy, "state_Cancelled");
						_log.trace("dispChaCancelledState : {}", dispChaCancelledState);

						if(!dispChaCurrent.equals(dispChaCompleteState) && !dispChaCurrent.equals(dispChaCancelledState)) {
							_log.trace("|{}| is : |{}| and not |{}|", dispChaPhysicalid, dispChaCurrent, dispChaCompleteState);
							report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, dispChaPhysicalid, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.ChangeAnalysisNotComplete"));
						}
					}
				}
				
				// Check parent Change Request State
				String parentCRId = changeRequest.getParentChangeRequestId(context);
				
				// The parent rule only applies when a parent exists; a top-level request skips it.
				if(null != parentCRId && !parentCRId.isEmpty()) {
					StringList selectables = new StringList();
					selectables.add("current");
					selectables.add("policy");
					
					BusinessObject pBO = new BusinessObject(parentCRId);
					BusinessObjectWithSelect pBows = pBO.select(context, selectables,false);
					
					// Get the current of parent Change Request
					String prentCRCurrent = pBows.getSelectData("current");
					_log.trace("governingCrCurrent : {}", prentCRCurrent);
					
					// Get the policy of parent Change Request
					String parentCRPolicy = pBows.getSelectData("policy");
					_log.trace("governingCrPolicy : {}", parentCRPolicy);
					
					// Get the Approved state of parent Change Request
					String prntCrApprovedstate = PropertyUtil.getSchemaProperty(context, "policy", parentCRPolicy, "state_Approved");
					_log.trace("governingApprovedstate : {}", prntCrApprovedstate);

					// If parent Change Request is not in Approved 
					if((prntCrApprovedstate != null) && !prntCrApprovedstate.equals(prentCRCurrent)) {
						report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, id, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.PromotionToCompleteNotAllowedParentStateKO"));
					}
				}
				
				// Check governed/child Change Requests State
				List governedChangeRequestIds = changeRequest.getGovernedChangeRequestsIds(context);
				
				// If no governed Change Request Connected
				if(null == governedChangeRequestIds || governedChangeRequestIds.isEmpty()) {
					// Returns the errors gathered so far from the analysis and parent checks;
					// having no children is not an error in itself.
					return report;
				}
						
				StringList selectables = new StringList();
				selectables.add("current");
				selectables.add("policy");
				
				Iterator governedChangeRequestItrId = governedChangeRequestIds.iterator();
				while(governedChangeRequestItrId.hasNext()) {
					String governedChangeRequestId = (String) governedChangeRequestItrId.next();
					
					BusinessObject bo = new BusinessObject(governedChangeRequestId);
					BusinessObjectWithSelect bows = bo.select(context, selectables,false);
					
					// Get the current of governed Change Request
					String governedChangeRequestCurrent = bows.getSelectData("current");
					_log.trace("governedChangeRequestCurrent : {}", governedChangeRequestCurrent);
					
					// Get the policy of governed Change Request
					String governedChangeRequestPolicy = bows.getSelectData("policy");
					_log.trace("governedChangeRequestPolicy : {}", governedChangeRequestPolicy);
					
					// Get the Complete and Cancelled state of governed Change Request
					String governedCompletestate = PropertyUtil.getSchemaProperty(context, "policy", governedChangeRequestPolicy, "state_Complete");
					String governedCancelledstate = PropertyUtil.getSchemaProperty(context, "policy", governedChangeRequestPolicy, "state_Cancelled");

					// If governed Change Request is not in Complete or Cancelled, KO 
					if(!governedChangeRequestCurrent.equals(governedCompletestate) && !governedChangeRequestCurrent.equals(governedCancelledstate)) {
						// One error is added per unfinished child, so three open children produce
						// three identical notices for this request.
						report.addError(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, id, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequestService.Notice.PromotionToCompleteNotAllowed"));
					}
				}
			}		
		}
		_log.trace("isChangeRequestTransitionAllowed End");
		return report;
	}
	
	/**
	 * Splits the handlers into internal and external resources and queries each group its own way
	 * before merging. groupingBy leaves out a group that has no members, so get(false) or
	 * get(true) can be null and is tested before use. Every handler must be a ResourceHandler, or
	 * the cast throws.
	 */
	public Map<IResourceHandler, List<IXChangeRequest>> getChangeRequestsMapFromAffectedItemsIds(Context context, List<IResourceHandler> handlers, boolean includeCompleted, boolean includeCancelled) throws Exception {
		List<ResourceHandler> noneExternalResources = handlers.stream().map(ResourceHandler.class::cast).collect(Collectors.groupingBy(ResourceHandler::isExternalResource)).get(false);
		List<ResourceHandler> externalResources = handlers.stream().map(ResourceHandler.class::cast).collect(Collectors.groupingBy(ResourceHandler::isExternalResource)).get(true);
		Map<ResourceHandler, List<ChangeRequest>> mergedMap = new HashMap<>();
		// A group is absent when no handler falls into it
		if (noneExternalResources != null) {
			Map<ResourceHandler, List<ChangeRequest>> handlerCrMapOf3DSpaceAffectedItems = getInternalChangeRequestsFrom3DSpaceAffectedItems(context, noneExternalResources, includeCompleted, includeCancelled);
			mergedMap.putAll(handlerCrMapOf3DSpaceAffectedItems);
		}
		if (externalResources != null) {
			Map<ResourceHandler, List<ChangeRequest>> handlerCrMapOfExternalAffectedItems = getInternalChangeRequestsFromExternalAffectedItems(context, externalResources, includeCompleted, includeCancelled);
			mergedMap.putAll(handlerCrMapOfExternalAffectedItems);
		}
		// The merged lists are copied into new lists typed as IXChangeRequest so they fit the
		// interface signature; the keys stay the same handler objects.
		return mergedMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> new ArrayList<IXChangeRequest>(e.getValue())));
	}

	public Map<ResourceHandler, List<ChangeRequest>> getInternalChangeRequestsFrom3DSpaceAffectedItems(Context context, List<ResourceHandler> handlers, boolean includeCompleted, boolean includeCancelled) throws Exception {
		_log.trace("getInternalChangeRequestsFrom3DSpaceAffectedItems starts for inputs : {}, withCompleted : {}, withCancelled : {}", handlers, includeCompleted, includeCancelled);
		
        // The mapping to return to specify for which provided input which Change Requests are associated
        Map<ResourceHandler, List<ChangeRequest>> results = new HashMap<>();
        
        // Make sure there is no null at startup and even empty sets
		for (ResourceHandler handler : handlers) {
            results.put(handler, new ArrayList<>());
        }
		
		PathQuery pathQuery = new PathQuery();
		pathQuery.setPathType(PLMJUnifiedChangeUtils.getPath_ChangeRequestAffectedItem(context));
		// Paths of the change-request affected-item type are matched on their end against the
		// handler URIs. Results are later looked up by handler URI against element[0].physicalid,
		// so a path only counts for a handler whose URI equals that physical id.
		pathQuery.setCriterion(PathQuery.QueryKind.ENDS_WITH_ANY, handlers.stream().map(ResourceHandler::getURI).collect(Collectors.toList()));
		
		StringList pathSelectables = new StringList();
		pathSelectables.add("owner.physicalid");
		pathSelectables.add("element[0].physicalid");
		
		Map<String, Set<String>> inputToChangeRequestIdsMap = new HashMap<>();
		PathQueryIterator iter = null;
		Set<String> allChangeRequestIds = new HashSet<>();
		try {
			// The iterator is closed in the finally block so it is released even when reading a
			// path throws part way through.
			iter = pathQuery.getIterator(context, pathSelectables, (short) 60, new StringList());
			while(iter != null && iter.hasNext()) {
				PathWithSelect path = (PathWithSelect) iter.next();
				String pathOwnerPhysicalId = (String) path.getSelectData("owner.physicalid");
				_log.trace("pathOwnerPhysicalId : {}", pathOwnerPhysicalId);
						
				String pathElement0PhysicalId = (String) path.getSelectData("element[0].physicalid");
				_log.trace("pathElement0PhysicalId : {}", pathElement0PhysicalId);
				
				// Sets keep each request once per affected item, even if several paths join the
				// same pair.
				if(inputToChangeRequestIdsMap.get(pathElement0PhysicalId) == null) {
					inputToChangeRequestIdsMap.put(pathElement0PhysicalId, new HashSet<>());
				}
				inputToChangeRequestIdsMap.get(pathElement0PhysicalId).add(pathOwnerPhysicalId);
				allChangeRequestIds.add(pathOwnerPhysicalId);
			}
		} finally {
			if (iter != null) {
				iter.close();
			}
		}
		
		_log.trace("inputToChangeRequestIds : {}", inputToChangeRequestIdsMap);
		_log.trace("changeRequestIds : {}", allChangeRequestIds);
		
		Map<String, ChangeRequest> mappingAllChangeRequestIdsToChangeRequest = new HashMap<>();
		// Each distinct request is loaded once, however many affected items point to it; an id
		// whose load returns null is skipped when the lists are filled.
		for (String currentChangeRequestId : allChangeRequestIds) {
			mappingAllChangeRequestIdsToChangeRequest.put(currentChangeRequestId, ChangeRequest.loadExistingChangeRequestFromDatabase(context, currentChangeRequestId));
		}
		
		for (Map.Entry<ResourceHandler, List<ChangeRequest>> mapCRElement : results.entrySet()) {
			ResourceHandler affectedResourceHandler = mapCRElement.getKey();
			_log.trace("resource : {}", affectedResourceHandler);

			List<ChangeRequest> resourceMappedCRsToTreat = mapCRElement.getValue();
			
			Set<String> associatedChangeRequestIds = inputToChangeRequestIdsMap.get(affectedResourceHandler.getURI());
			_log.trace("associatedChangeRequestIds : {}", associatedChangeRequestIds);

			if(associatedChangeRequestIds != null && !associatedChangeRequestIds.isEmpty()) {
				
				for (String currentChangeRequestId : associatedChangeRequestIds) {
					ChangeRequest changeRequest = mappingAllChangeRequestIdsToChangeRequest.get(currentChangeRequestId);

					if (changeRequest == null) {
						continue;
					}
					
					// Cancelled is tested before Complete and active requests are always kept.
					// Example: with includeCompleted false and includeCancelled true, a cancelled
					// request is added, a completed one is dropped and an in-work one is added.
					if(changeRequest.isCancelled()) {
						_log.trace("Change Request is Cancelled, to be treated : {}", includeCancelled);
						if(includeCancelled == true) {
							// Check if the Cancelled Change Request is to be treated
							resourceMappedCRsToTreat.add(changeRequest);
						}
					}
					else if(changeRequest.isComplete())
					{
						_log.trace("Change Request is Completed, to be treated : {}", includeCompleted);
						if(includeCompleted == true) {
							// Check if the Completed Change Request is to be treated
							resourceMappedCRsToTreat.add(changeRequest);
						}
					}
					else {
						// Take into account Active Change Request
						resourceMappedCRsToTreat.add(changeRequest);
					}
				}
			}
		}
		
		return results;
	}
	
	/**
	 * Same result shape as the internal variant, but found through a single-link query on the
	 * affected-item link filtered by URI, which suits resources that are not objects in this
	 * database.
	 */
	public Map<ResourceHandler, List<ChangeRequest>> getInternalChangeRequestsFromExternalAffectedItems(Context context, List<ResourceHandler> handlers, boolean includeCompleted, boolean includeCancelled) throws Exception {
		_log.trace("getInternalChangeRequestsFromExternalAffectedItems starts for inputs : {}, withCompleted : {}, withCancelled : {}", handlers, includeCompleted, includeCancelled);
	
        // The mapping to return to specify for which provided input which Change Requests are associated
		Map<ResourceHandler, List<ChangeRequest>> results = new HashMap<>();
        
        // Make sure there is no null at startup and even empty sets
		for (ResourceHandler handler : handlers) {
			results.put(handler, new ArrayList<>());
        }
		
		SingleLinkQuerySelectParams affectedItemParam = new SingleLinkQuerySelectParams();
		affectedItemParam.setLinkType(PLMJUnifiedChangeUtils.getLink_ChangeRequestAffectedItem(context));
		affectedItemParam.addWhereURI(handlers.stream().map(ResourceHandler::getURI).collect(Collectors.toList()));
		// Selects the URI the link points to and the owner id; the URI is the key used to find the
		// right handler later.
		affectedItemParam.addSelectable("uri", "owner.id");
		
		Map<String, Set<String>> inputToChangeRequestIdsMap = new HashMap<>();
		Set<String> allChangeRequestIds = new HashSet<>();
		// The raw list from the query is cast to LinkWithSelect elements; the loop groups owner
		// ids by pointed URI.
		for(LinkWithSelect currentECR : (List<LinkWithSelect>)affectedItemParam.query(context).getListElementWithSelect()) {
			String linkOwnerPid = currentECR.getSelectData("owner.id");
			_log.trace("linkOwnerPid : {}", linkOwnerPid);

			String linkPointedURI = currentECR.getSelectData("uri");
			_log.trace("linkPointedURI : {}", linkPointedURI);
			
			inputToChangeRequestIdsMap.putIfAbsent(linkPointedURI, new HashSet<>()); // Create an empty set for this input only if the input was not yet in the map
			inputToChangeRequestIdsMap.get(linkPointedURI).add(linkOwnerPid);
			allChangeRequestIds.add(linkOwnerPid);
		}
		_log.trace("inputToChangeRequestIds : {}", inputToChangeRequestIdsMap);
		_log.trace("changeRequestIds : {}", allChangeRequestIds);
		
		Map<String, ChangeRequest> mappingAllChangeRequestIdsToChangeRequest = new HashMap<>();
		for (String currentChangeRequestId : allChangeRequestIds) {
			mappingAllChangeRequestIdsToChangeRequest.put(currentChangeRequestId, ChangeRequest.loadExistingChangeRequestFromDatabase(context, currentChangeRequestId));
		}
		
		for(Map.Entry<ResourceHandler, List<ChangeRequest>> mapCRElement : results.entrySet()) {
			ResourceHandler affectedResourceHandler = mapCRElement.getKey();
			_log.trace("resource : {}", affectedResourceHandler);

			List<ChangeRequest> resourceMappedCRsToTreat = mapCRElement.getValue();
			
			// Lookup is by the handler's URI, which is exactly the selected uri value, so external
			// handlers match directly.
			Set<String> associatedChangeRequestIds = inputToChangeRequestIdsMap.get(affectedResourceHandler.getURI());
			_log.trace("associatedChangeRequestIds : {}", associatedChangeRequestIds);

			if(associatedChangeRequestIds != null && !associatedChangeRequestIds.isEmpty()) {
				
				for (String currentChangeRequestId : associatedChangeRequestIds) {
					ChangeRequest changeRequest = mappingAllChangeRequestIdsToChangeRequest.get(currentChangeRequestId);

					if (changeRequest == null) {
						continue;
					}
					
					// Same status filter as the internal variant: cancelled and completed requests
					// only when asked for, active ones always.
					if(changeRequest.isCancelled()) {
						_log.trace("Change Request is Cancelled, to be treated : {}", includeCancelled);
						if(includeCancelled == true) {
							// Check if the Cancelled Change Request is to be treated
							resourceMappedCRsToTreat.add(changeRequest);
						}
					}
					else if(changeRequest.isComplete())
					{
						_log.trace("Change Request is Completed, to be treated : {}", includeCompleted);
						if(includeCompleted == true) {
							// Check if the Completed Change Request is to be treated
							resourceMappedCRsToTreat.add(changeRequest);
						}
					}
					else {
						// Take into account Active Change Request
						resourceMappedCRsToTreat.add(changeRequest);
					}
				}
			}
		}
		
		return results;
	}	
	
	public List<String> getForbiddenTypesForImpactedItems(Context context)
			throws Exception {
		// Returns a fresh copy on every call; the context is not used.
		return new ArrayList<>(_forbiddenTypes);
	}

	/**
	 * Freezes each normal change analysis of the request by walking it forward to its In Approval
	 * state. Analyses already at or past that state, or under the Cancelled policy, are left
	 * untouched, and dispatched analyses are never touched here.
	 */
	public static void freezeChangeAnalysisesCR(Context context, ChangeRequest currentCR) throws Exception
	{
		List<ChangeAnalysis> changeAnalyses =  currentCR.getInternalConnectedChangeAnalysises(context);
		for(ChangeAnalysis changeAnalysis : changeAnalyses)
		{
			//Get Properties of Change Analysis
			String changeAnalysisPolicy = changeAnalysis.getPolicy();
			_log.trace("changeAnalysisPolicy is : {}", changeAnalysisPolicy);

			String changeAnalysisCurrent = changeAnalysis.getCurrent();
			_log.trace("changeAnalysisCurrent is : {}", changeAnalysisCurrent);

			String changeAnalysisPhysicalid = changeAnalysis.getPhysicalId();
			_log.trace("changeAnalysisPhysicalid is : {}", changeAnalysisPhysicalid);

			String inApprovalState  = PropertyUtil.getSchemaProperty(context, "policy", changeAnalysisPolicy, "state_InApproval");

			// The Cancelled policy name is looked up on every pass; an analysis moved to that
			// policy is skipped before any graph is loaded for it.
			String currentCrCancelledPolicy  = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
			if(changeAnalysisPolicy.equals(currentCrCancelledPolicy)) {
				// A Change Analysis under the Cancelled policy is skipped
				continue;
			}
			
			// Get the index of state to apply
			ECMMaturityGraphServices.MaturityGraph caPromote = ECMMaturityGraphServices.getGraphFromPolicy(context, changeAnalysisPolicy);
			int ApprovalIndex = caPromote.getStateIndexOnPolicy(context, inApprovalState);
			_log.trace("inApprovalIndex : {}", ApprovalIndex);
			
			int currentIndex = caPromote.getStateIndexOnPolicy(context, changeAnalysisCurrent);
			_log.trace("currentIndex : {}", currentIndex);

			// If the current state is before InApproval
			if(currentIndex < ApprovalIndex)
			{
				// The empty list means no states are to be avoided on the way; the path holds one
				// transition per step to take.
				List<ECMMaturityGraphServices.MaturityTransition> changeAnalysisMimimalTransistionsList = caPromote.shortestPathFromToAvoidingInputs(changeAnalysisCurrent, inApprovalState, new ArrayList<String>());
				BusinessObject changeAnalysisBO = new BusinessObject(changeAnalysisPhysicalid);
				
				for(ECMMaturityGraphServices.MaturityTransition transi : changeAnalysisMimimalTransistionsList)
				{
					// A transition with the default name is a plain promotion; any other name is
					// treated as a signature that must be approved to pass.
					if(transi.getName().equals(ECMMaturityGraphServices.defaultTransitionName))
					{
						changeAnalysisBO.promote(context);
					}
					else
					{
						// All existing signatures are removed first so that only the signature
						// named by this transition is approved before moving on.
						MqlUtil.mqlCommand(context, "unsign businessobject $1 signature $2", changeAnalysisPhysicalid ,"all");
						MqlUtil.mqlCommand(context, "approve businessobject $1 signature $2", changeAnalysisPhysicalid , transi.getName());
						// When the origin state promotes on its own after approval, a further
						// promote would move the analysis one state too far, so an explicit
						// promote is issued only when it does not.
						if(!transi.getOrigin().getAutopromote())
							changeAnalysisBO.promote(context);
					}
				}				
			}
		}
	}
	
	/**
	 * Reverses a freeze by demoting one step each normal analysis that is exactly in its In
	 * Approval state and not under the Cancelled policy; analyses in any other state, including
	 * Complete, are left alone.
	 */
	public static void unfreezeChangeAnalysisesCR(Context context, ChangeRequest currentCR) throws Exception{
		List<ChangeAnalysis> changeAnalyses =  currentCR.getInternalConnectedChangeAnalysises(context);
		for(ChangeAnalysis changeAnalysis : changeAnalyses)
		{
			//Get Properties of Change Analysis
			String changeAnalysisPolicy = changeAnalysis.getPolicy();
			_log.trace("changeAnalysisPolicy is : {}", changeAnalysisPolicy);
			String changeAnalysisCurrent = changeAnalysis.getCurrent();
			_log.trace("changeAnalysisCurrent is : {}", changeAnalysisCurrent);
			String changeAnalysisPhysicalid = changeAnalysis.getPhysicalId();
			_log.trace("changeAnalysisPhysicalid is : {}", changeAnalysisPhysicalid);
			//Get the InApproval State
			String inApprovalState  = PropertyUtil.getSchemaProperty(context, "policy", changeAnalysisPolicy, "state_InApproval");
			//Demote only if the policy is not the Cancelled one and the current is InApproval
			String currentCrCancelledPolicy  = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
			if(!changeAnalysisPolicy.equals(currentCrCancelledPolicy) && changeAnalysisCurrent.equals(inApprovalState))
			{
				// Demote
				BusinessObject changeAnalysisBO = new BusinessObject(changeAnalysis.getPhysicalId());
				changeAnalysisBO.demote(context);
			}
		}//end CA
	}
	
	/**
	 * Walks every normal analysis of the request to its Complete state the same way freezing walks
	 * to In Approval: default transitions promote, signature transitions unsign all, approve the
	 * named signature and promote unless the origin state autopromotes. Unlike freezing there is
	 * no index check, so each analysis outside the Cancelled policy is driven along whatever path
	 * the graph returns.
	 */
	public static void completeChangeAnalysisesCR(Context context, String changeRequestId) throws Exception {
		ChangeRequest changeRequest = new ChangeRequest(context, changeRequestId);
		List<ChangeAnalysis> changeAnalyses =  changeRequest.getInternalConnectedChangeAnalysises(context);
		for(ChangeAnalysis changeAnalysis : changeAnalyses) {
			//Get Properties of Change Analysis
			String changeAnalysisPolicy = changeAnalysis.getPolicy();
			_log.trace("changeAnalysisPolicy is : {}", changeAnalysisPolicy);
			String changeAnalysisCurrent = changeAnalysis.getCurrent();
			_log.trace("changeAnalysisCurrent is : {}", changeAnalysisCurrent);
			
			//Skip the Change Analyses under the Cancelled policy
			String currentCrCancelledPolicy  = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
			// Analyses under the Cancelled policy are skipped, so cancelled work is not pushed to
			// Complete.
			if(!changeAnalysisPolicy.equals(currentCrCancelledPolicy))
			{
				// Load the maturity graph
				ECMMaturityGraphServices.MaturityGraph caPromote = ECMMaturityGraphServices.getGraphFromPolicy(context, changeAnalysisPolicy);
				// Get the Complete State
				String completeState  = PropertyUtil.getSchemaProperty(context, "policy", changeAnalysisPolicy, "state_Complete");

				List<ECMMaturityGraphServices.MaturityTransition> changeAnalysisMimimalTransistionsList = caPromote.shortestPathFromToAvoidingInputs(changeAnalysisCurrent, completeState, new ArrayList<String>());
				BusinessObject changeAnalysisBO = new BusinessObject(changeAnalysis.getPhysicalId());
				
				for(ECMMaturityGraphServices.MaturityTransition transi : changeAnalysisMimimalTransistionsList)
				{
					if(transi.getName().equals(ECMMaturityGraphServices.defaultTransitionName))
					{
						changeAnalysisBO.promote(context);
					}
					else
					{
						MqlUtil.mqlCommand(context, "unsign businessobject $1 signature $2", changeAnalysis.getPhysicalId(),"all");
						MqlUtil.mqlCommand(context, "approve businessobject $1 signature $2", changeAnalysis.getPhysicalId(), transi.getName());
						if(!transi.getOrigin().getAutopromote())
							changeAnalysisBO.promote(context);
					}
				}
			}
		}//end CA
	}
	
	public static boolean isTypeAllowedAsImpactedItem(Context context, String type) throws Exception {
		_log.trace("_forbiddenTypes are : {}", _forbiddenTypes);

		
		return true;
	}
	
	public static boolean isDefaultInterfaceToBeAddedToChangeAnalysis(Context context) throws Exception {
		// The expression's value is read through MQL by name and trimmed, since the command output
		// can carry surrounding whitespace.
		String command = "list expression $1 select value dump";
		String expressionName = "ECMEnableDefaultChangeAnalysis";

		String enableDefaultChangeAnalysis = MqlUtil.mqlCommand(context, command, expressionName);
		enableDefaultChangeAnalysis = enableDefaultChangeAnalysis.trim();
		_log.trace("ECMEnableDefaultChangeAnalysis expression is : " + enableDefaultChangeAnalysis);
		
		String testingVar = System.getenv(expressionName);
		_log.trace("testingVar is : " + testingVar);
		
		// Returns true if either the expression value or the environment variable of the same name
		// contains the text "true"; contains is case-sensitive, so a value of "TRUE" does not
		// enable it, while "true " or "istrue" would.
		if((enableDefaultChangeAnalysis != null && enableDefaultChangeAnalysis.contains("true")) || (testingVar != null && testingVar.contains("true"))) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Notifies the owner and the change coordinator only when the request has at least one frozen
	 * analysis and all its analyses are frozen or cancelled; the report is private and used only
	 * to detect a failed check.
	 */
	public static void sendNotificationForChangeRequestIfAllChangeAnalysesAreFrozenOrCancelled(Context context, ChangeRequest currentCR) throws Exception {
		_log.trace("sendNotificationForChangeRequestIfAllChangeAnalysesAreFrozenOrCancelled");
		
		ECMReport report = new ECMReport();
		checkAtLeastOneFrozenCHA(context, currentCR, report);
		// The at-least-one check runs first, and its failure returns before the all-frozen check
		// is even run.
		if(!report.errorIsEmpty()) {
			return;
		}
		
		checkAllCHAFrozenOrCancelled(context, currentCR, report);
		if(!report.errorIsEmpty()) {
			return;
		}
		
		// Send the notification here
		String owner = currentCR.getOwner(context);
		String nCoord = currentCR.getChangeCoordinator(context);
		// A set is used so that an owner who is also the coordinator receives a single
		// notification; recipient order is not defined.
		Set<String> userListWithDuplicates = new HashSet<>();
		userListWithDuplicates.add(owner);
		
		if(nCoord != null && !nCoord.isEmpty()) {
			userListWithDuplicates.add(nCoord);
		}
		
		ChangeRequest3DNotificationServices.sendCRAllChangeAnalysisFrozenNotification(context, currentCR.getBusinessObject(), new ArrayList<>(userListWithDuplicates));
		
		_log.trace("sendNotificationForChangeRequestIfAllChangeAnalysesAreFrozenOrCancelled ends");
	}	
	
	/**
	 * Builds the recipient list for a promotion to In Work, In Approval, Approved or Complete and
	 * sends one notification tagged with that state; a promotion to any other state sends nothing.
	 */
	public static void sendCRPromoteNotification(Context context, ChangeRequest changeRequest, String newState) throws Exception {
		_log.trace("sendCRPromoteNotification Start  id: {},  newState: {}", changeRequest.getPhysicalId(), newState);
		
		//Get the policy
		String policy = changeRequest.getPolicy();
		//Get the InWork State
		String inWorkState  = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork");
		//Get the InApproval state
		String inApprovalState  = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InApproval");
		
		//Get the Approved State
		String approvedState  = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Approved");
		
		//Get the Completed State
		String completeState  = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Complete");

		// Get the Owner
		String owner = changeRequest.getOwner(context);
		// Get the Change Coordinator
		String nCoord = changeRequest.getChangeCoordinator(context);
		// Get CR followers - both users and group
		List<String> followersList = changeRequest.getFollowers(context);
		List<IChangeGovernanceServices.UserGroup> followersGroupList = changeRequest.getGroupFollowers(context);
		// Group followers are expanded into their individual users and appended to the followers
		// list, so the notification only ever addresses users.
		for (IChangeGovernanceServices.UserGroup currentGroup :followersGroupList)
		{
			List<String> groupUserList = currentGroup.getAssociatedUsers();
			followersList.addAll(groupUserList);
		}
		
		// Get CR assignees - both users and group
		List<String> assigneesList = changeRequest.getAssignees(context);
		List<IChangeGovernanceServices.UserGroup> assigneesGroupList = changeRequest.getGroupAssignees(context);
		for (IChangeGovernanceServices.UserGroup currentGroup :assigneesGroupList)
		{
			List<String> groupUserList = currentGroup.getAssociatedUsers();
			assigneesList.addAll(groupUserList);
		}
		
 		// The set removes users who appear in several roles, for example an assignee who is also a
 		// follower; the initial IN_WORK value is replaced in every branch that sends.
 		Set<String> userList = new HashSet<>();
 		ChangeRequest3DNotificationServices.ChangeRequestNotificationState changeRequestCurrentState = ChangeRequest3DNotificationServices.ChangeRequestNotificationState.IN_WORK;
		
 		//------------------  promoted to InWork ----------------------------
 		if (newState.equals(inWorkState)) {
			// Add Owner to the list
			if (owner != null && !owner.isEmpty()) {
				userList.add(owner);
			}
			// Add Change Coordinator to the list
			if (nCoord != null && !nCoord.isEmpty()) {
				userList.add(nCoord);
			}
			// Add Followers to the list
			userList.addAll(followersList);
			// Add Assignees to the list
			userList.addAll(assigneesList);
			changeRequestCurrentState = ChangeRequest3DNotificationServices.ChangeRequestNotificationState.IN_WORK;
		}
 		
//------------------  promoted to InApproval ----------------------------------
		else if (newState.equals(inApprovalState)) {
			// Add Owner to the list, but not the CR Coordinator
			if (owner != null && !owner.isEmpty() && nCoord != null && !owner.equals(nCoord)) {
				userList.add(owner);
			}
			// Add Followers to the list
			userList.addAll(followersList);
			// Add Assignees to the list
			userList.addAll(assigneesList);
			changeRequestCurrentState = ChangeRequest3DNotificationServices.ChangeRequestNotificationState.IN_APPROVAL;
		} else if (newState.equals(approvedState)) {
			// Add Owner to the list
			if (owner != null && !owner.isEmpty()) {
				userList.add(owner);
			}
			// Add Change Coordinator to the list
			if (nCoord != null && !nCoord.isEmpty()) {
				userList.add(nCoord);
			}
			// Add Followers to the list
			userList.addAll(followersList);
			// Add Assignees to the list
			userList.addAll(assigneesList);
			changeRequestCurrentState = ChangeRequest3DNotificationServices.ChangeRequestNotificationState.APPROVED;
		} else if (newState.equals(completeState)) {
			// Add Owner to the list
			if (owner != null && !owner.isEmpty()) {
				userList.add(owner);
			}
			// Add Change Coordinator to the list
			if (nCoord != null && !nCoord.isEmpty()) {
				userList.add(nCoord);
			}
			// Add Followers to the list
			userList.addAll(followersList);
			// Add Assignees to the list
			userList.addAll(assigneesList);
			changeRequestCurrentState = ChangeRequest3DNotificationServices.ChangeRequestNotificationState.COMPLETE;
		} else return;
		
 		//------------------ Send the notification -------------------------
		_log.trace("changeRequestCurrentState: {}", changeRequestCurrentState);
		ChangeRequest3DNotificationServices.sendCRPromoteNotification(context, changeRequest.getBusinessObject(),new ArrayList<> (userList), changeRequestCurrentState);
	}

	/**
	 * Mirrors sendCRPromoteNotification for demotions: only a demotion to Prepare or In Work
	 * notifies, and both cases use the same recipients (owner, coordinator, followers and
	 * assignees with groups expanded).
	 */
	public static void sendCRDemoteNotification(Context context, ChangeRequest changeRequest, String newState) throws Exception {
		_log.trace("sendCRDemoteNotification Start  id: {},  newState: {}", changeRequest.getPhysicalId(), newState);
		
		//Get the policy
		String policy = changeRequest.getPolicy();
		//Get the Prepare State
		String prepareState  = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Prepare");
		//Get the InWork State
		String inWorkState  = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_InWork");
		
		// Get the Owner
		String owner = changeRequest.getOwner(context);
		// Get the Change Coordinator
		String nCoord = changeRequest.getChangeCoordinator(context);
		// Get CR followers - both users and group
		List<String> followersList = changeRequest.getFollowers(context);
		List<IChangeGovernanceServices.UserGroup> followersGroupList = changeRequest.getGroupFollowers(context);
		for (IChangeGovernanceServices.UserGroup currentGroup :followersGroupList)
		{
			List<String> groupUserList = currentGroup.getAssociatedUsers();
			followersList.addAll(groupUserList);
		}
		
		// Get CR assignees - both users and group
		List<String> assigneesList = changeRequest.getAssignees(context);
		List<IChangeGovernanceServices.UserGroup> assigneesGroupList = changeRequest.getGroupAssignees(context);
		for (IChangeGovernanceServices.UserGroup currentGroup :assigneesGroupList)
		{
			List<String> groupUserList = currentGroup.getAssociatedUsers();
			assigneesList.addAll(groupUserList);
		}
		
 		Set<String> userList = new HashSet<>();
 		ChangeRequest3DNotificationServices.ChangeRequestNotificationState changeRequestCurrentState = ChangeRequest3DNotificationServices.ChangeRequestNotificationState.PREPARE;
		
 		//------------------  demoted to Prepare ----------------------------
 		if (newState.equals(prepareState)) {
			// Add Owner to the list
			if (owner != null && !owner.isEmpty()) {
				userList.add(owner);
			}
			// Add Change Coordinator to the list
			if (nCoord != null && !nCoord.isEmpty()) {
				userList.add(nCoord);
			}
			// Add Followers to the list
			userList.addAll(followersList);
			// Add Assignees to the list
			userList.addAll(assigneesList);
			changeRequestCurrentState = ChangeRequest3DNotificationServices.ChangeRequestNotificationState.PREPARE;
		}
 		
//------------------  demoted to InWork ----------------------------------
		else if (newState.equals(inWorkState)) {
			// Add Owner to the list
			if (owner != null && !owner.isEmpty()) {
				userList.add(owner);
			}
			// Add Change Coordinator to the list
			if (nCoord != null && !nCoord.isEmpty()) {
				userList.add(nCoord);
			}
			// Add Followers to the list
			userList.addAll(followersList);
			// Add Assignees to the list
			userList.addAll(assigneesList);
			changeRequestCurrentState = ChangeRequest3DNotificationServices.ChangeRequestNotificationState.IN_WORK;
		} else return;

		//------------------ Send the notification -------------------------
		_log.trace("changeRequestCurrentState: {}", changeRequestCurrentState);
		ChangeRequest3DNotificationServices.sendCRDemoteNotification(context, changeRequest.getBusinessObject(),new ArrayList<> (userList), changeRequestCurrentState);
	}	

	/**
	 * When a child request has just reached Complete, checks whether every other child of the same
	 * parent is Complete or Cancelled and, if so, tells the parent's owner and coordinator.
	 * previousStateCR is only logged.
	 */
	public static void sendMaturityNotificationCRDecompositionParent(Context context, String changeRequestId, String previousStateCR, String currentStateCR) throws Exception{
		_log.trace("sendMaturityNotificationCRDecompositionParent starts id : {}, previous state: {}, current state : {}", changeRequestId, previousStateCR, currentStateCR);

		StringList selectables = new StringList();
		selectables.add("policy");
		
		BusinessObject governedBo = new BusinessObject(changeRequestId);
		BusinessObjectWithSelect governedBows = governedBo.select(context, selectables,false);
		// Get the policy of the current Change Request
		String governedCRPolicy = governedBows.getSelectData("policy");
		_log.trace("policy : {}", governedCRPolicy);
		
		// Get the Complete state of the current Change Request
		String governedCompleteState  = PropertyUtil.getSchemaProperty(context, "policy", governedCRPolicy, "state_Complete");
		_log.trace("completeState : {}", governedCompleteState);
		
		// If the Change Request is not in "Complete" state, we do not care about it
		if(currentStateCR == null || !currentStateCR.equals(governedCompleteState))
		{
			return;
		}
		
		ChangeRequest governedChangeRequest = new ChangeRequest(context, changeRequestId);
		String parentChangeRequestId = governedChangeRequest.getParentChangeRequestId(context);
		
		// If no parent Change Request
		if(null == parentChangeRequestId || parentChangeRequestId.isEmpty()) {
			return;
		}
		
		ChangeRequest parentChangeRequest = new ChangeRequest(context, parentChangeRequestId);
		List governedChangeRequestIds = parentChangeRequest.getGovernedChangeRequestsIds(context);
		// The parent is loaded from the child's parent link, so the list includes the triggering
		// child itself.
		_log.trace("governedChangeRequestIds.size() : {}", governedChangeRequestIds.size());
				
		StringList selectablesForSubCR = new StringList();
		selectablesForSubCR.add("current");
		selectablesForSubCR.add("policy");
		
		Iterator governedChangeRequestItrId = governedChangeRequestIds.iterator();
		while(governedChangeRequestItrId.hasNext()) {
			String governedChangeRequestId = (String) governedChangeRequestItrId.next();
			_log.trace("governedChangeRequestId : {}", governedChangeRequestId);

			// We do not take into account the current Change Request
			if(governedChangeRequestId.equals(changeRequestId))
			{
				continue;
			}
			
			BusinessObject bo = new BusinessObject(governedChangeRequestId);
			BusinessObjectWithSelect bows = bo.select(context, selectablesForSubCR,false);
			
			// Get the current of governed Change Request
			String governedChangeRequestCurrent = bows.getSelectData("current");
			_log.trace("governedChangeRequestCurrent : {}", governedChangeRequestCurrent);
			
			// Get the policy of governed Change Request
			String governedChangeRequestPolicy = bows.getSelectData("policy");
			_log.trace("governedChangeRequestPolicy : {}", governedChangeRequestPolicy);
			
			// Get the Complete and Cancelled state of governed Change Request
			String governedCompletestate = PropertyUtil.getSchemaProperty(context, "policy", governedChangeRequestPolicy, "state_Complete");
			String governedCancelledstate = PropertyUtil.getSchemaProperty(context, "policy", governedChangeRequestPolicy, "state_Cancelled");

			// If governed Change Request is not in Complete or Cancelled, KO 
			if(!governedChangeRequestCurrent.equals(governedCompletestate) && !governedChangeRequestCurrent.equals(governedCancelledstate)) {
				// The first sibling that is neither Complete nor Cancelled ends the method without
				// notifying anyone.
				return;
			}
		}
		
		// If we are there, that means :
		// - all subCR are in complete or cancelled state
		// - parent Change Request can be promoted
		_log.trace("Parent CR can be promoted");
		
		CRPeople crPeople = parentChangeRequest.getPeople(context);
 		Set<String> userList = new HashSet<>();
 		
		// Add Owner to the list
		userList.add(crPeople.getOwner().getName());

		// Add Change Coordinator to the list	
		if(crPeople.getChangeCoordinator() != null) {
			userList.add(crPeople.getChangeCoordinator().getName());
		}
		
		ChangeRequest3DNotificationServices.sendCRChangeGovernedCompleteNotification(context, new BusinessObject(parentChangeRequestId), new ArrayList<> (userList));
		
		_log.trace("sendMaturityNotificationCRDecompositionParent ends id : {}, previous state: {}, current state : {}", changeRequestId, previousStateCR, currentStateCR);
	}
	
	/**
	 * Swaps the role of a change analysis's links to its requests: normal links become dispatch
	 * links and dispatch links become normal links. Nothing happens unless the analysis has at
	 * least one dispatch link. After the swap it refreshes stamps, refines the analysis on the
	 * requests it is now normally attached to, and adds missing affected items to those requests
	 * from the analysis's impact basis.
	 */
	public static void invertChaCrRels(Context context, String changeAnalysisId) throws Exception {
		_log.trace("invertChaCrRels start: {}", changeAnalysisId);
		BusinessObject changeAnalysisBO = new BusinessObject(changeAnalysisId);
		StringList selectables = new StringList();
		// Link ids and the requests at their other ends are selected before any change, so these
		// lists describe the links by their old roles throughout the rest of the method.
		String chaCrRelSelectable = "to[" + PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context) + "].id";
		String chaCrDispRelSelectable = "to[" + PLMJUnifiedChangeUtils.getRel_ChangeAnalysisDispatch(context) + "].id";
		
		String chaCrActualSelectable = "to[" + PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context) + "].from.physicalid";
		String chaDispCrActualSelectable = "to[" + PLMJUnifiedChangeUtils.getRel_ChangeAnalysisDispatch(context) + "].from.physicalid";
		
		selectables.add(chaCrRelSelectable);
		selectables.add(chaCrDispRelSelectable);
		selectables.add(chaCrActualSelectable);
		selectables.add(chaDispCrActualSelectable);
		
		BusinessObjectWithSelect chaSelectData = changeAnalysisBO.select(context, selectables, false);

		StringList changeAnalysisRelationshipIds = chaSelectData.getSelectDataList(chaCrRelSelectable);
		_log.trace("changeAnalysisRelationshipIds: {}", changeAnalysisRelationshipIds);

		StringList changeAnalysisDispatchRelationshipIds = chaSelectData.getSelectDataList(chaCrDispRelSelectable);
		_log.trace("changeAnalysisDispatchRelationshipIds: {}", changeAnalysisDispatchRelationshipIds);
		
		StringList changeAnalysisRelationshipChangeRequestIds = chaSelectData.getSelectDataList(chaCrActualSelectable);
		_log.trace("changeAnalysisRelationshipChangeRequestIds: {}", changeAnalysisRelationshipChangeRequestIds);
		
		StringList changeAnalysisDispatchRelationshipChangeRequestIds = chaSelectData.getSelectDataList(chaDispCrActualSelectable);
		_log.trace("changeAnalysisDispatchRelationshipChangeRequestIds: {}", changeAnalysisDispatchRelationshipChangeRequestIds);
		
		// Without dispatch links there is nothing to swap, even if normal links exist.
		if(changeAnalysisDispatchRelationshipIds == null || changeAnalysisDispatchRelationshipIds.isEmpty()) {
			return ;
		}
		
		// Change the RelType of the normal links
		if(changeAnalysisRelationshipIds != null) {
			for(Iterator relIdItr = changeAnalysisRelationshipIds.iterator(); relIdItr.hasNext();) {
				String strRelId = (String) relIdItr.next();
				// All old normal links are retyped first; the old dispatch links are still of
				// dispatch type at this point, so the two loops never retype the same link twice.
				MqlUtil.mqlCommand(context, "mod connection $1 type $2", true, strRelId, PLMJUnifiedChangeUtils.getRel_ChangeAnalysisDispatch(context));
			}
		}
		
		// Change the RelType of the dispatch links
		if(changeAnalysisDispatchRelationshipIds != null) {
			for(Iterator relIdItr = changeAnalysisDispatchRelationshipIds.iterator(); relIdItr.hasNext();) {
				String strRelId = (String) relIdItr.next();
				MqlUtil.mqlCommand(context, "mod connection $1 type $2", true, strRelId, PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context));
			}
		}

		// The analysis is loaded again after the swap so its stamps reflect the new link types.
		ChangeAnalysis chaToRefine = new ChangeAnalysis(context, changeAnalysisId);

		// Update newly connected Change Requests stamps
		chaToRefine.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);
		
		// Requests that were normally linked, and are now dispatch-linked, get their change
		// analysis output stamp refreshed.
		if(changeAnalysisRelationshipChangeRequestIds != null) {
			for(Iterator crIdItr = changeAnalysisRelationshipChangeRequestIds.iterator(); crIdItr.hasNext();) {
				String strRelChangeRequestId = (String) crIdItr.next();
				new ChangeRequest(context, strRelChangeRequestId).updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
			}
		}
		
		// Refine the Relationships on Change Analysis
		if(changeAnalysisDispatchRelationshipChangeRequestIds != null) {
			for(Iterator crIdItr = changeAnalysisDispatchRelationshipChangeRequestIds.iterator(); crIdItr.hasNext();) {
				String strRelChangeRequestId = (String) crIdItr.next();
				ChangeRequest changeRequest = new ChangeRequest(context, strRelChangeRequestId);

				List<ChangeAnalysis> changeAnalysisList = changeRequest.getInternalConnectedChangeAnalysises(context);
				
				for(ChangeAnalysis changeAnalysisFromList : changeAnalysisList) {
					// The analysis is found in the request's list by comparing getM1Id with the
					// analysis id given to this method.
					if(changeAnalysisFromList.getM1Id().equals(changeAnalysisId)) {
						changeAnalysisFromList.doRefine(context);
					}
				}
				
				// Update newly connected Change Requests stamps
				changeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
				
				List<AffectedItemBuilder> affectedItemsToConnect = new ArrayList<>();
				List<ImpactBasis> impactBasisList = chaToRefine.getInternalImpactBasis(context);
				
				for(ImpactBasis ib : impactBasisList) {
					// Only impact-basis items the request does not already hold as affected items
					// are collected, and all of them are connected in one call; an empty batch
					// skips the call.
					if(!changeRequest.containsAffectedItemCache(ib.getResourceHandler())) {
						AffectedItemBuilder aib = new AffectedItemBuilder();
						aib.addBusinessObject(context, ib.getResourceHandler().getURI());
						affectedItemsToConnect.add(aib);
					}
				}
				
				if(!affectedItemsToConnect.isEmpty()) {
					changeRequest.addAffectedItemPointerInternal(context, affectedItemsToConnect);
				}
			}
		}
		
		_log.trace("invertChaCrRels end");
	}
	
	/**
	 * Promotes each governed request that is currently in its In Approval state by one step, with
	 * the "Skip Route Check" flag set on the context for the duration.
	 */
	public static void promoteSubChangeRequestsToApproved(Context context, String changeRequestId) throws Exception {
		_log.trace("promoteSubChangeRequestsToApproved start for id : {}", changeRequestId);
		ChangeRequest changeRequest = new ChangeRequest(context, changeRequestId);
		List<String> governedChangeRequestIds = changeRequest.getGovernedChangeRequestsIds(context);
		_log.trace("governedChangeRequestIds : {}", governedChangeRequestIds);

		if(null == governedChangeRequestIds || governedChangeRequestIds.isEmpty()) {
			_log.trace("promoteSubChangeRequestsToApproved end");
			return;
		}
		
		// A flag already present on the context is kept as the caller set it; the method only sets
		// it when it is absent or empty.
		String noParentCheckValue = context.getCustomData("Skip Route Check");
		if(null == noParentCheckValue || noParentCheckValue.isEmpty()) {
			context.setCustomData("Skip Route Check", "TRUE");
		}

		StringList selectables = new StringList();
		selectables.add("current");
		selectables.add("policy");
		
		for (String governedChangeRequestId : governedChangeRequestIds) {
			BusinessObject bo = new BusinessObject(governedChangeRequestId);
			BusinessObjectWithSelect bows = bo.select(context, selectables,false);
			
			// Get the current of governed Change Request
			String governedChangeRequestCurrent = bows.getSelectData("current");
			_log.trace("governedChangeRequestCurrent : {}", governedChangeRequestCurrent);
			
			// Get the policy of governed Change Request
			String governedChangeRequestPolicy = bows.getSelectData("policy");
			_log.trace("governedChangeRequestPolicy : {}", governedChangeRequestPolicy);
			
			// Get the InApproval state of governed Change Request
			String governedInApprovalstate = PropertyUtil.getSchemaProperty(context, "policy", governedChangeRequestPolicy, "state_InApproval");

			// Children in any other state, or whose current state came back null, are not
			// promoted.
			if(governedChangeRequestCurrent != null && governedChangeRequestCurrent.equals(governedInApprovalstate)) {
				bows.promote(context);
			}
		}
		
		// Remove the flag only if it was set here
		if(null == noParentCheckValue || noParentCheckValue.isEmpty()) {
			context.removeFromCustomData("Skip Route Check");
		}
		_log.trace("promoteSubChangeRequestsToApproved end");
	}
	
	public IPublicChangeRequest retrieveChangeRequest(Context context, String physicalid) throws Exception {
		// Public entry point that loads the request by physical id and returns it as the public
		// interface type.
		return this.retrieveChangeRequestFromDatabase(context, physicalid);
	}
	
	public IPublicChangeRequest createPublicChangeRequest(Context context, String policy, String type, String title, String description, AttributeList additionalAttributes) throws Exception {
		// A null type passes this check; any other type must be exactly "Request For Change" or
		// "Change Request", otherwise a localized exception is thrown before anything is created.
		if(type != null && (!type.equals("Request For Change") && !type.equals("Change Request"))) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.PolicyNotAllowed"));	
		}
		// Title and description are both required and must be non-empty; null and "" are rejected
		// alike.
		if(description == null || title == null || description.isEmpty() || title.isEmpty()) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
	    }
		
		//Add the Title
		AttributeType titleType = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_Title"));
		Attribute title_attr =  new Attribute (titleType,title);
		// A caller's attribute list is added to in place; a null list is replaced by a new one so
		// the title can always be carried.
		if(additionalAttributes == null)
			additionalAttributes = new AttributeList();
		additionalAttributes.add(title_attr);
		
		// The name is left null, and the description is passed in the slot createChangeRequest
		// calls title, while the title itself travels as the Title attribute added above.
		return ChangeRequest.createChangeRequest(context, policy, type, null, description, additionalAttributes);
	}

	/**
	 * Same validation and attribute handling as createPublicChangeRequest, followed by connecting
	 * the new request under the given parent.
	 */
	public IPublicChangeRequest createPublicSubChangeRequest(Context context, String policy, String type, String title, String description, AttributeList additionalAttributes, String parentId) throws Exception {
		if(type != null && (!type.equals("Request For Change") && !type.equals("Change Request"))) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.PolicyNotAllowed"));	
		}
		if(description == null || title == null || description.isEmpty() || title.isEmpty()) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
	    }
		
		// Add the Title
		AttributeType titleType = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_Title"));
		Attribute title_attr =  new Attribute (titleType, title);
		if(additionalAttributes == null)
			additionalAttributes = new AttributeList();
		additionalAttributes.add(title_attr);
		
		// Create the Change Request
		ChangeRequest changeRequest = ChangeRequest.createChangeRequest(context, policy, type, null, description, additionalAttributes);
		
		// Connect the newly created Change Request to its parent
		ChangeRequest parentChangeRequest = retrieveChangeRequestFromDatabase(context, parentId);
		parentChangeRequest.connectChildChangeRequest(context, changeRequest.getPhysicalId());
		
		return changeRequest;
	} 
	

	/**
	 * Encapsulation for deprecated API
	 */
	@Deprecated
	@Override
	public ChangeRequestQuery createChangeRequestQuery(Context context, IChangeRequestQueryParameters queryParams)
			throws Exception {
		// Same cast as the current overload: only ChangeRequestQueryParameters instances are
		// accepted.
		return createChangeRequestQueryInternal(context, (ChangeRequestQueryParameters) queryParams);
	}
	
	/**
	 * Builds a business-object handler for each physical id and always uses the internal path
	 * query, never the external link query; results are keyed by each handler's URI and widened to
	 * IChangeRequest lists. Duplicate ids would give duplicate keys, which Collectors.toMap
	 * rejects with an exception.
	 */
	@Deprecated
	public Map<String, List<IChangeRequest>> getChangeRequestsFromAffectedItemsIds(Context context, List<String> physicalIds, boolean withCompleted, boolean withCancelled) throws Exception {
		List<ResourceHandler> resourcesBO = new ArrayList<ResourceHandler>();
		
		for (String physicalID : physicalIds) {
			ResourceHandler resourceBO = ((BusinessObjectHandler.Builder) new BusinessObjectHandler.Builder().setPhysicalId(physicalID)).build();
			resourcesBO.add(resourceBO);
		}
	
		return getInternalChangeRequestsFrom3DSpaceAffectedItems(context, resourcesBO, withCompleted, withCancelled).entrySet().stream()
		.collect(Collectors.toMap(e -> e.getKey().getURI(), e -> new ArrayList<IChangeRequest>(e.getValue())));
	}
}
