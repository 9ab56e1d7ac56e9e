/*
 * Base for investigation request business states in the open maturity phase. It turns each
 * management operation into an access check against _table. An access-check method asks whether
 * the request's member access set grants one InvestigationRequestFunctionality in STATE_OPEN. If
 * not, it throws an ECMErrorException carrying the request's physical id and a notice formatted
 * from the investigation request string resource under a key specific to that operation. Maturity
 * demotion is refused outright, and removing a scope analysis or adding a reported-against item
 * triggers nothing here. Subclasses pass their business state to the constructors and supply the
 * state-specific transitions and business checks.
 */
package com.lanvebex.enovia.investigationprocess.request.state.open;

import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestState;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.modeler.InvestigationRequestFunctionality;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.modeler.state.InvestigationRequestMaturityState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.AttributeList;
import matrix.db.Context;

/**
 * Abstract because the business-state transitions, business checks and scope mapping are left to
 * each concrete open state.
 */
public abstract class IROpen extends InvestigationRequestState
{
	public IROpen(	final InvestigationRequest inRequest,
					final InvestigationRequestBusinessState inState)
	{
		super(	inRequest,
				inState);
	}

    /**
     * Variant that also hands a transition attribute list to the superclass, used by states that
     * require attributes such as a transition comment.
     */
    public IROpen(   final InvestigationRequest  inObject, 
    					final InvestigationRequestBusinessState inState,
                        final AttributeList         inAttrList)
    {
        super(	inObject, 
        		inState,
                inAttrList);
    }

	@Override
	public void checkCoordinatorManagement(	Context inCtx) throws Exception
	{
		_log.trace("checkCoordinatorManagement [OPEN] start");

		// The grant depends on the functionality, the open maturity state and the request's member
		// access set resolved through inCtx. A false result becomes a formatted user notice rather
		// than a plain exception.
		if (_table.checkAccessGranted(	InvestigationRequestFunctionality.COORDINATOR_MANAGEMENT,
										InvestigationRequestMaturityState.STATE_OPEN,
										_ir.getInvestigationMemberAccessSet(inCtx)) == false) 
		{
			// The physical id serves both as the error's subject and as the object the notice is
			// formatted from, so the message can refer to this request.
			throw new ECMErrorException(_ir.getPhysicalId(),
										ChangeCommonServices.getFormattedNoticeFromChangeObjectId(	inCtx,
								                                                                    _ir.getPhysicalId(),
								                                                                    "emxInvestigationRequestManagementStringResource",
								                                                                    "Investigation.Notice.CoordinatorManagement"));
		}

		_log.trace("checkCoordinatorManagement [OPEN] end");
	}

	@Override
	public void checkAssigneeManagement(Context inCtx) throws Exception
	{
		_log.trace("checkAssigneeManagement [OPEN] start");

		// Same pattern as the coordinator check; only the functionality, ASSIGNEE_MANAGEMENT, and
		// the notice key differ.
		if (_table.checkAccessGranted(	InvestigationRequestFunctionality.ASSIGNEE_MANAGEMENT,
										InvestigationRequestMaturityState.STATE_OPEN,
										_ir.getInvestigationMemberAccessSet(inCtx)) == false) 
		{
			throw new ECMErrorException(_ir.getPhysicalId(),
										ChangeCommonServices.getFormattedNoticeFromChangeObjectId(	inCtx,
								                                                                    _ir.getPhysicalId(),
								                                                                    "emxInvestigationRequestManagementStringResource",
								                                                                    "Investigation.Notice.AssigneeManagement"));
		}

		_log.trace("checkAssigneeManagement [OPEN] end");
	}

	@Override
	public void checkContributorManagement(Context inCtx) throws Exception
	{
		_log.trace("checkContributorManagement [OPEN] start");

		// Contributor changes are gated by CONTRIBUTOR_MANAGEMENT in the open state, with their
		// own notice key.
		if (_table.checkAccessGranted(	InvestigationRequestFunctionality.CONTRIBUTOR_MANAGEMENT,
										InvestigationRequestMaturityState.STATE_OPEN,
										_ir.getInvestigationMemberAccessSet(inCtx)) == false) 
		{
			throw new ECMErrorException(_ir.getPhysicalId(),
										ChangeCommonServices.getFormattedNoticeFromChangeObjectId(	inCtx,
								                                                                    _ir.getPhysicalId(),
								                                                                    "emxInvestigationRequestManagementStringResource",
								                                                                    "Investigation.Notice.ContributorManagement"));
		}

		_log.trace("checkContributorManagement [OPEN] end");
	}

	@Override
	public void checkFollowerManagement(Context inCtx) throws Exception
	{
		_log.trace("checkFollowerManagement [OPEN] start");

		// Follower changes are gated by FOLLOWER_MANAGEMENT, with their own notice key.
		if (_table.checkAccessGranted(	InvestigationRequestFunctionality.FOLLOWER_MANAGEMENT,
										InvestigationRequestMaturityState.STATE_OPEN,
										_ir.getInvestigationMemberAccessSet(inCtx)) == false) 
		{
			throw new ECMErrorException(_ir.getPhysicalId(),
										ChangeCommonServices.getFormattedNoticeFromChangeObjectId(	inCtx,
								                                                                    _ir.getPhysicalId(),
								                                                                    "emxInvestigationRequestManagementStringResource",
								                                                                    "Investigation.Notice.FollowerManagement"));
		}

		_log.trace("checkFollowerManagement [OPEN] end");
	}

	@Override
	public void checkMaturityPromotionManagement(Context inCtx) throws Exception
	{
		_log.trace("checkPromotionManagement [OPEN] start");

		// Promotion out of open maturity is governed by the PROMOTE functionality and uses the
		// open-specific notice key OpenPromoteManagement.
		if (_table.checkAccessGranted(	InvestigationRequestFunctionality.PROMOTE,
										InvestigationRequestMaturityState.STATE_OPEN,
										_ir.getInvestigationMemberAccessSet(inCtx)) == false) 
		{
			throw new ECMErrorException(_ir.getPhysicalId(),
										ChangeCommonServices.getFormattedNoticeFromChangeObjectId(	inCtx,
								                                                                    _ir.getPhysicalId(),
								                                                                    "emxInvestigationRequestManagementStringResource",
								                                                                    "Investigation.Notice.OpenPromoteManagement"));
		}

		_log.trace("checkPromotionManagement [OPEN] end");
	}

	@Override
	public void checkMaturityDemotionManagement(Context inCtx) throws Exception
	{
		// Demotion from open maturity is not supported. Any call throws a generic exception before
		// any access lookup is made.
		throw new Exception("Internal error");
	}

	@Override
	public void checkAttributesManagement(Context inCtx) throws Exception
	{
		_log.trace("checkAttributesManagement [OPEN] start");

		// Attribute edits while open map to the EDIT functionality and the OpenAttributeManagement
		// notice.
		if (_table.checkAccessGranted(	InvestigationRequestFunctionality.EDIT,
										InvestigationRequestMaturityState.STATE_OPEN,
										_ir.getInvestigationMemberAccessSet(inCtx)) == false) 
		{
			throw new ECMErrorException(_ir.getPhysicalId(),
										ChangeCommonServices.getFormattedNoticeFromChangeObjectId(	inCtx,
								                                                                    _ir.getPhysicalId(),
								                                                                    "emxInvestigationRequestManagementStringResource",
								                                                                    "Investigation.Notice.OpenAttributeManagement"));
		}

		_log.trace("checkAttributesManagement [OPEN] end");
	}

	@Override
	public void checkScopeAnalysisManagement(Context inCtx) throws Exception
	{
		_log.trace("checkScopeAnalysisManagement [OPEN] start");

		// Adding or changing scope analyses is gated by SCOPE_ANALYSIS_MANAGEMENT in the open
		// state.
		if (_table.checkAccessGranted(	InvestigationRequestFunctionality.SCOPE_ANALYSIS_MANAGEMENT,
										InvestigationRequestMaturityState.STATE_OPEN,
										_ir.getInvestigationMemberAccessSet(inCtx)) == false)
		{
			throw new ECMErrorException(_ir.getPhysicalId(),
										ChangeCommonServices.getFormattedNoticeFromChangeObjectId(	inCtx,
								                                                                    _ir.getPhysicalId(),
								                                                                    "emxInvestigationRequestManagementStringResource",
								                                                                    "Investigation.Notice.ScopeManagement"));
		}

		_log.trace("checkScopeAnalysisManagement [OPEN] end");
	}

	@Override
	public void removeScopeAnalysisEvent(	Context inCtx,
											ScopeAnalysis inObject)
	{
		//NoOp
	}
	
	@Override
	public void checkReportedAgainstManagement(Context inCtx) throws Exception 
	{
		_log.trace("checkReportedAgainstManagement [OPEN] start");

		// Reported-against changes are gated by REPORTED_AGAINST_MANAGEMENT. These items matter
		// because IRDefine will not let the request leave Define while their collection is empty.
		if (_table.checkAccessGranted(	InvestigationRequestFunctionality.REPORTED_AGAINST_MANAGEMENT,
										InvestigationRequestMaturityState.STATE_OPEN,
										_ir.getInvestigationMemberAccessSet(inCtx)) == false)
		{
			throw new ECMErrorException(_ir.getPhysicalId(),
										ChangeCommonServices.getFormattedNoticeFromChangeObjectId(	inCtx,
								                                                                    _ir.getPhysicalId(),
								                                                                    "emxInvestigationRequestManagementStringResource",
								                                                                    "Investigation.Notice.ReportedAgainstManagement"));
		}

		_log.trace("checkReportedAgainstManagement [OPEN] end");
	}

	@Override
	public void addReportedAgainstEvent(	Context inCtx,
											ReportedAgainst inObject)
	{
		//NoOp
	}

	@Override
	public void checkDeleteManagement(Context inCtx) throws Exception 
	{
		_log.trace("checkDeleteManagement [OPEN] start");

		// Deleting the request while open requires the DELETE functionality for the current member
		// access set.
		if (_table.checkAccessGranted(	InvestigationRequestFunctionality.DELETE,
										InvestigationRequestMaturityState.STATE_OPEN,
										_ir.getInvestigationMemberAccessSet(inCtx)) == false) 
		{
			throw new ECMErrorException(_ir.getPhysicalId(),
										ChangeCommonServices.getFormattedNoticeFromChangeObjectId(	inCtx,
								                                                                    _ir.getPhysicalId(),
								                                                                    "emxInvestigationRequestManagementStringResource",
								                                                                    "Investigation.Notice.DeleteManagement"));
		}

		_log.trace("checkDeleteManagement [OPEN] end");
	}

}
