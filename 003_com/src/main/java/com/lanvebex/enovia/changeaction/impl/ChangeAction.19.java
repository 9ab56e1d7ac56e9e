package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.plm.config.expression.exception.ConfigInvalidOperationException;
import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.TransactionParameters;
import matrix.db.Vault;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	//ChangeAction members
	private String _objectPhysicalId = null;
	private String _ceStamp = null;
	private String _objectPolicy = null;
	
	protected boolean _isOnHold = false;
	protected boolean _isBeforeInWork = false;
	protected boolean _isBeforeApproval = false;
	protected boolean _isBeforeApproved = false;
	protected boolean _isBeforeComplete = false;
	protected boolean _isPreProcess = false;
	protected boolean _isPostProcess = false;
	protected boolean _isSyncItfAvailable = false;
	
	protected CAPeople _people = new CAPeople();
	
	protected IApplicabilityExpression _applicabilityExpression = null;
	
	private GroupChangeAction _changeGroup = null;
	
	private boolean _isEditableOnLocalsite = true;
	
	/**
	 * Set the applicability expression of the change action
	 * 
	 * @param context
	 * @param strExpression
	 * @param allowEmpty
	 * @throws Exception
	 */
	@Override
	public synchronized void setApplicabilityExpression(Context context, String strExpression, boolean allowEmpty) throws Exception {
		_log.trace("setApplicabilityExpression start {}", strExpression);

		// The object is locked before the basics are loaded, so the state flags checked below
		// cannot change under this transaction.
		BusinessObject boChangeAction = new BusinessObject(_objectPhysicalId); 
		boolean bTransactionOpen = context.isTransactionActive();
		if (bTransactionOpen) {
		} else {
			throw new Exception("Transaction should be active");
		}
		boChangeAction.lockForUpdate(context);
		
		this.loadChangeActionBasics(context);
		
		// Reads as !allowEmpty || !strExpression.isEmpty(): the license check is skipped only for
		// an allowed empty expression. A null strExpression with allowEmpty true throws
		// NullPointerException.
		if (!allowEmpty || allowEmpty && !strExpression.isEmpty()) {
		    ChangeActionUtil.checkForLiteLicenseAllowed(context);
		}
		if (_isOnHold) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeOnHold"));
		}

		if (!_isEditableOnLocalsite) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeReadOnly"));
		}
        
        // If the flag is true, we can set the applicability only before approval
        if (!_isBeforeApproval && PLMJUnifiedChangeUtils.getEnableCheckApplicabilityToInApproval(context)) {
            // check if we're dealing with an external change action
            boolean bExternalChangeAction = false;
            if(_objectPolicy != null && _objectPolicy.equals("External Change Action")) {
				bExternalChangeAction = true;
            }

            // the check can be bypassed through an environment variable (migration)
            boolean bAllowByPass = false;
            // The bypass is active only when the variable equals exactly "1"; any other value, or
            // an unset variable, keeps the check.
            final String varForMigration = System.getenv("IgnoreOwnershipForCAApplicability");
            _log.trace("varForMigration : {}", varForMigration);
            if(varForMigration != null && varForMigration.equals("1")) {
                bAllowByPass = true;
            }

            if(!bAllowByPass) {
                if(!bExternalChangeAction || !_isBeforeComplete) {
                    throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionSetApplicabilityBeforeInApproval"));
				} else {
                    _log.trace("External Change Action case");
                }
            }
        } else if (!_isBeforeApproved) { 
			
			// check if we're dealing with an external change action
			boolean bExternalChangeAction = false;
			if (_objectPolicy != null && _objectPolicy.equals("External Change Action")) {
				bExternalChangeAction = true;
			}

            // the check can be bypassed through an environment variable (migration)
            boolean bAllowByPass = false;
            final String varForMigration = System.getenv("IgnoreOwnershipForCAApplicability");
            _log.trace("varForMigration : {}", varForMigration);
            if(varForMigration != null && varForMigration.equals("1")) {
                bAllowByPass = true;
            }

            if(!bAllowByPass) {
                if(!bExternalChangeAction || !_isBeforeComplete) {
                    throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionSetApplicabilityBeforeApproved"));
                } else {
                    _log.trace("External Change Action case");
                }
            }
        }

		boolean isOwner = false;
		boolean isAssignee = false;
		boolean hasMinimumRoleOnOrganization = false;
		
		this.getCAPeople(context);
		if (_people.isOwner(context.getUser()))
		{
			isOwner = true;
		}
		if (_people.isCoordinator(context.getUser()))
		{
			isAssignee = true;
		}
		if (ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), getOrganization(), getProject(), true,false,false,false,false,false,false,false,false,false,false))
		{
			hasMinimumRoleOnOrganization = true;
		}
		// Owner, coordinator or a minimum role on the organization/project is required. The same
		// environment variable as above also bypasses this check.
		if (!isOwner && !isAssignee && !hasMinimumRoleOnOrganization)
		{
            String strVarForMigration = System.getenv("IgnoreOwnershipForCAApplicability");
            if (strVarForMigration == null || (strVarForMigration != null && !strVarForMigration.equals("1")))
            {
                throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeActionSetApplicabilityPeople"));
            }
		}
		// Any failure of the configuration license check is replaced by a generic licenses notice,
		// and the original cause is dropped.
		try {
			if (!allowEmpty || allowEmpty && !strExpression.isEmpty()) {
		        ChangeActionUtil.checkForLicenseAllowedConfig(context);
			}
		}
		catch(Exception e) {
			throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeActionSetApplicabilityLicenses"));
		}
		// Loads _applicabilityExpression first. If it stays null, the expression is not written,
		// but the object is still updated.
		this.getApplicabilityExpression(context);
		try {
			// CHANGEID is the group id when this change action belongs to a group, otherwise its
			// own physical id. It is always removed in finally, so it never leaks into later
			// updates in the same transaction.
			TransactionParameters txParams = context.getTransactionParams();
			// the change id is passed to the expression update through the transaction parameters
			if(_changeGroup!=null){
				txParams.setData(context, "CHANGEID", _changeGroup.getId());
			}else{
			   txParams.setData(context, "CHANGEID", this._objectPhysicalId);
			}
			if (_applicabilityExpression != null) {
				_applicabilityExpression.setExpression(context, strExpression);
			}
		}finally{
		   context.getTransactionParams().removeKey(context, "CHANGEID");
		}
		// Re-initialised from the database object so that the cached expression reflects what was
		// just written.
		_applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, boChangeAction);
		
		boChangeAction.update(context);
		// Refreshes cached stamps from the pre-update stamp to the context's new one, keeping
		// other holders of this object consistent.
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		
		_log.trace("setApplicabilityExpression end");
	}
	
	
	
	/**
	 * Wraps the single operand list as a one-row 2D input, with all operands treated as valid.
	 */
	@Override
	public synchronized void checkIfOperationIsValid(Context _ctx, List<IConfigOperand> operandList) throws ConfigInvalidOperationException, Exception {
		List<List<IConfigOperand>> listOfListOfOperands  = new ArrayList<List<IConfigOperand>>();
		listOfListOfOperands.add(operandList);
		this.checkIfOperationIsValid2D(_ctx, listOfListOfOperands);
	}

	/**
	 * Wraps the list and its validities as single rows; both lists must have the same length.
	 */
	@Override
	public synchronized void checkIfOperationIsValid(Context _ctx, List<IConfigOperand> operandList, List<Boolean> operandValidityList) throws ConfigInvalidOperationException, Exception {
		List<List<IConfigOperand>> listOfListOfOperands  = new ArrayList<List<IConfigOperand>>();
		List<List<Boolean>> listOfListOfOperandsValidity  = new ArrayList<List<Boolean>>();
		listOfListOfOperands.add(operandList);
		listOfListOfOperandsValidity.add(operandValidityList);
		this.checkIfOperationIsValid2D(_ctx, listOfListOfOperands, listOfListOfOperandsValidity);
	}
	
	@Override
	public void checkIfOperationIsValid2D(Context _ctx,	List<List<IConfigOperand>> listOfListOfOperands)
			throws ConfigInvalidOperationException, Exception {
		// Overload without validities: every operand is treated as valid, and the validity shape
		// is built to match the operand lists.
		List<List<Boolean>> listOfListOfOperandsValidity  = new ArrayList<List<Boolean>>();
		for (List<IConfigOperand> operandList : listOfListOfOperands)
		{
			List<Boolean> listOperandsValidity = new ArrayList<Boolean>();
			for (IConfigOperand operand : operandList)
			{
				listOperandsValidity.add(Boolean.valueOf(true));
			}
			listOfListOfOperandsValidity.add(listOperandsValidity);
		}
		this.checkIfOperationIsValid2D(_ctx, listOfListOfOperands, listOfListOfOperandsValidity);
	}
	
	@Override
	public void checkIfOperationIsValid2D(Context _ctx,	List<List<IConfigOperand>> listOfListOfOperands, List<List<Boolean>> listOfListOfOperandsValidity)
			throws ConfigInvalidOperationException, Exception {
 		
		// Runs before the empty-list early return, so a change that forbids work under it rejects
		// even an empty operation.
		if(this.isWorkUnderAllowed(_ctx).equalsIgnoreCase("forbidden")){
			throw new ConfigInvalidOperationException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(_ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.CannotWorkUnderChange"));
		}
		
		int listOfListOfOperandsSize = listOfListOfOperands.size();
		_log.trace("operandListSize is {}", listOfListOfOperandsSize);
		// The null test comes after size() was already called, so a null list fails there with a
		// NullPointerException rather than being skipped.
		if (listOfListOfOperands != null && listOfListOfOperandsSize == 0)
		{
			return;
		}
		String currentOperandId = this.getPhysicalid(_ctx);
		_log.trace("currentOperandId is {}", currentOperandId);
		
		Set<String> listOfActiveChangeActions = new HashSet<String>();
		
		
		for (int listIndex = 0; listIndex < listOfListOfOperands.size(); listIndex++)
		{
			List<IConfigOperand> operandList = listOfListOfOperands.get(listIndex);
			
			boolean isCurrentEntryFound = false;
			String potentialActiveChangeAction = null;
			
			for (int indexInList = 0; indexInList < operandList.size(); indexInList++)
			{
				IConfigOperand operand = operandList.get(indexInList);
				
				if (operand instanceof ChangeAction)
				{
					String operandId = operand.getPhysicalid(_ctx);
					_log.trace("operandId is {}", operandId);

					// Validity is read at the same [listIndex][indexInList] position as the
					// operand, so the two nested lists must have matching shapes or this throws
					// IndexOutOfBounds.
					boolean operandValidity = listOfListOfOperandsValidity.get(listIndex).get(indexInList).booleanValue();
					_log.trace("operandValidity is {}", operandValidity);
					
					// The current change action may appear in a list only as a valid operand; a
					// negative occurrence is rejected outright.
					if (currentOperandId.equals(operandId))
					{
						if(!operandValidity){
							throw new ConfigInvalidOperationException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(_ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeAlreadyInEffectivityNegative"));
						}
						else{
							isCurrentEntryFound = true;
						}
					}
					
					// Each later valid change action in the list overwrites this one, so only the
					// last valid one is kept. For [A valid, this valid, B valid] it ends as B,
					// which triggers the conflict below.
					if (operandValidity)
					{
						potentialActiveChangeAction = operandId;
					}
				}
			}
			
			// When this change action is in the list, the last valid change action of that list
			// must be this one; any other is already in effect and cannot be stacked on.
			if (isCurrentEntryFound)
			{
				if (potentialActiveChangeAction != null && !potentialActiveChangeAction.equals(currentOperandId))
				{
					throw new ConfigInvalidOperationException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(_ctx, _objectPhysicalId, "emxEnterpriseChangeMgtStringResource","UnifiedChangeMgt.Notice.ChangeAlreadyInEffectivity"));
				}
			}
			
			// Lists that do not contain this change action still record their last valid other
			// change action, which then needs a stacking dependency.
			if (potentialActiveChangeAction != null && !potentialActiveChangeAction.equals(currentOperandId))
			{
				listOfActiveChangeActions.add(potentialActiveChangeAction);
			}
		}
		
		// Stacking elements are created only after every list has passed its checks, so an
		// exception thrown above leaves no partial links behind.
		if (!listOfActiveChangeActions.isEmpty())
		{
			ChangeDependenciesServices svc = new ChangeDependenciesServices();
			for (String otherOne : listOfActiveChangeActions)
			{
				ChangeDependenciesServices.impactedLinks links = svc.createNeededElementForStacking(_ctx, currentOperandId, otherOne);
				_log.trace("dependency link used : {}", links._dependencyConsumedId);
				_log.trace("stacking link used : {}", links._stackingUsedId);
			}
		}
		
		_log.trace("checkIfOperationIsValid with validities ended without any error");
	}

	
	/**
	 * Marks the change action for pre-processing through the completion exception attribute. It is
	 * idempotent: if already preprocess, nothing is written.
	 */
	public synchronized void setAsPreProcess(Context context) throws Exception {
		_log.trace("setAsPreProcess start");
		
		BusinessObject boChangeAction = new BusinessObject(_objectPhysicalId); 
		boolean bTransactionOpen = context.isTransactionActive();
		if (bTransactionOpen) {
		} else {
			throw new Exception("Transaction should be active");
		}
		boChangeAction.lockForUpdate(context);
		
		this.loadChangeActionBasics(context);
		
		_log.trace("_isPreProcess : {}", _isPreProcess);
		if (_isPreProcess) {
			return;
		}
		_log.trace("_isPostProcess : {}", _isPostProcess);
		// If the interface is already present (postprocess), only the attribute value switches.
		// Otherwise the interface must be added before its attribute can be set.
		if (_isPostProcess) {
			boChangeAction.setAttributeValue(context, ChangeActionUtil.getAttribute_CACompletionException(context), "Preprocess");
		}
		else {
			boChangeAction.addBusinessInterface(context, new BusinessInterface(ChangeActionUtil.getAttribute_CACompletionException(context), new Vault("")));
			boChangeAction.setAttributeValue(context, ChangeActionUtil.getAttribute_CACompletionException(context), "Preprocess");
		}
		_isPostProcess = false;
		_isPreProcess = true;

		boChangeAction.update(context);
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		
		_log.trace("setAsPreProcess end");
	}

	/**
	 * Symmetric to setAsPreProcess, but it requires a full license and may then promote a parent
	 * change whose last child this is.
	 */
	public synchronized void setAsPostProcess(Context context) throws Exception {
		_log.trace("setAsPostProcess start");
		
		BusinessObject boChangeAction = new BusinessObject(_objectPhysicalId);
		
		boolean bTransactionOpen = context.isTransactionActive();
		if (bTransactionOpen) {
		} else {
			throw new Exception("Transaction should be active");
		}
		boChangeAction.lockForUpdate(context);
		
		this.loadChangeActionBasics(context);
		
		_log.trace("_isPostProcess : {}", _isPostProcess);
		if (_isPostProcess) {
			return;
		}
		
		// full license is required
		ChangeActionUtil.checkForFullLicenseAllowed(context);
		
		_log.trace("_isPreProcess : {}", _isPreProcess);
		if (_isPreProcess) {
			boChangeAction.setAttributeValue(context, ChangeActionUtil.getAttribute_CACompletionException(context), "Postprocess");
		}
		else {
			boChangeAction.addBusinessInterface(context, new BusinessInterface(ChangeActionUtil.getAttribute_CACompletionException(context), new Vault("")));
			boChangeAction.setAttributeValue(context, ChangeActionUtil.getAttribute_CACompletionException(context), "Postprocess");
		}
		_isPostProcess = true;
		_isPreProcess = false;

		boChangeAction.update(context);
		updateOtherStampsFromTo(_ceStamp, context.getCEStamp());
		
		// The flag is raised only during the parent promotion check. It is not reset if that call
		// throws.
		context.setCustomData("ECM_SetPostProcessInterface","True");
		ChangeActionServices  cas = new ChangeActionServices();
		
		cas.checkIfChangeObjectIsLastChildAndPromoteFatherIfAny(context,this.getChangeActionPhysicalId(),"EnterpriseChangeMgt.Message.Subject.ChangeOrder","EnterpriseChangeMgt.Message.Description.ChangeOrder","emxEnterpriseChangeMgtStringResource");
		context.setCustomData("ECM_SetPostProcessInterface","False");
		
		_log.trace("setAsPostProcess end");
	}

	public synchronized boolean isPreProcess(Context context) throws Exception {
		this.loadChangeActionBasics(context);
		_log.trace("isPreProcess : {}", _isPreProcess);
		return _isPreProcess;
	}
	
	public synchronized boolean isPostProcess(Context context) throws Exception {
		this.loadChangeActionBasics(context);
		_log.trace("isPostProcess : {}", _isPostProcess);
		return _isPostProcess;
	}
	
	/**
	 * Order matters: the role and license checks run before loading basics, so cheap refusals
	 * avoid the database read.
	 */
	public synchronized boolean isSyncProcessAllowed(Context context) throws Exception {
		_log.trace("isSyncProcessAllowed start");
		
		boolean isOCDXEnvironment = ChangeActionUtil.isOCDXContext(context);
		_log.trace("isOCDXEnvironment : {}", isOCDXEnvironment);
		if (isOCDXEnvironment)
		{
			boolean hasMinimumRoleOnOrganization = ChangeActionUtil.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, context.getUser(), getOrganization(), getProject(), false,false,false,true,true,true,true,false,false,false,false);
			if (!hasMinimumRoleOnOrganization)
			{
				return false;
			}
		}
		
		boolean hasCollaborationLicenses = VPLMxIntegrationPublicUtilities.isLicensesGrantedForCollaboration(context);
		if (!hasCollaborationLicenses)
		{
			return false;
		}
		
		this.loadChangeActionBasics(context);
		
		_log.trace("_isSyncItfAvailable : {}", _isSyncItfAvailable);
		if (!_isSyncItfAvailable) {
			return false;
		}
		
		_log.trace("_isBeforeApproval : {}", _isBeforeApproval);
		_log.trace("_isBeforeInWork : {}", _isBeforeInWork);
		_log.trace("_isOnHold : {}", _isOnHold);
		// Sync is allowed only in the window after in-work and before approval, and never while on
		// hold.
		if (!_isBeforeApproval || _isBeforeInWork || _isOnHold)
		{
			return false;
		}
		
		this.getPeople(context);
		
		boolean isOwner = false;
		boolean isContributor = false;
		
		if (_people.isOwner(context.getUser()))
		{
			isOwner = true;
		}
		if (_people.containsContributor(context.getUser()))
		{
			isContributor = true;
		}
		else
		{
			// A user also counts as a contributor through membership in an internal contributor
			// group.
			for (ECMGroupUser entry : _people.getInternalContributorGroupList())
			{
				if (entry.getAssociatedUsers().contains(context.getUser()))
				{
					isContributor = true;
				}
			}
		}
		_log.trace("isOwner : {}", isOwner);
		_log.trace("isContributor : {}", isContributor);

		if (!isOwner && !isContributor)
		{
			return false;
		}
		
		//In case the change action is a part of group change, make sure that the user is owner or contributor of each of the other active change actions as well.
		if (_changeGroup == null)
		{
			_log.trace("isSyncProcessAllowed end as true");
			return true;
		}
		List<String> allRelatedChangeActions = _changeGroup.getChangeActions(context);
		for (String relatedChangeAction : allRelatedChangeActions)
		{
			if (_objectPhysicalId.equals(relatedChangeAction))
			{
				continue;
			}
			// Every other non-cancelled group member still before approval must also be open (not
			// on hold, past in-work) and must have the user as owner or direct contributor. Group
			// contributors are not considered here.
			ChangeAction ca = new ChangeAction(context, relatedChangeAction);
			
			if (ca.isCancelled(context))
			{
				continue;
			}
			
			if (ca.isBeforeApproval(context))
			{
				if (ca.isOnHold(context) || ca.isBeforeInWork(context))
				{
					return false;
				}
			}
			else
			{
				continue;
			}
			
			IChangeAction.People people = ca.getPeople(context);
			boolean isOtherChangeActionOwner = false;
			boolean isOtherChangeActionContributor = false;
			
			// A null owner name would throw here; contributors is a map keyed by user name.
			if (people.owner.name.equals(context.getUser()))
			{
				isOtherChangeActionOwner = true;
			}
			if (people.contributors != null && people.contributors.get(context.getUser()) != null)
			{
				isOtherChangeActionContributor = true;
			}
			
			_log.trace("isOtherChangeActionOwner : {}", isOtherChangeActionOwner);
			_log.trace("isOtherChangeActionContributor : {}", isOtherChangeActionContributor);
			
			if (!isOtherChangeActionOwner && !isOtherChangeActionContributor)
			{
				return false;
			}
		}
		
		_log.trace("isSyncProcessAllowed end as true");
		return true;
	}
	
	@Override
	public synchronized Hashtable synchronize(Context context) throws Exception {
		_log.trace("synchronize start");
		
		boolean isSyncAllowed = this.isSyncProcessAllowed(context);
		if (!isSyncAllowed)
		{
			throw new Exception("Synchronization is not allowed!");
		}
		
		List<String> listOfChangeActions = new ArrayList<String>();
		
		// Synchronizes either this change action alone or every non-cancelled group member still
		// before approval, including this one.
		if (_changeGroup == null)
		{
			listOfChangeActions.add(_objectPhysicalId);
		}
		else
		{
			List<String> allRelatedChangeActions = _changeGroup.getChangeActions(context);
			for (String relatedChangeAction : allRelatedChangeActions)
			{
				ChangeAction ca = new ChangeAction(context, relatedChangeAction);
				
				if (ca.isCancelled(context))
				{
					continue;
				}
				
				if (!ca.isBeforeApproval(context))
				{
					continue;
				}
			
				listOfChangeActions.add(ca.getChangeActionPhysicalId());
			}		
		}
		
		return VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction().synchronize(context, listOfChangeActions);
	}
	
	
	
		
	/**
	 * Returns false rather than throwing when the baseline or CSE checks fail, and shows their
	 * message as an MQL notice. It throws only when no approval route exists.
	 */
	public synchronized boolean checkReviewersAndBaselineApproved(Context context) throws Exception
	{
		_log.trace("Entering checkReviewersAndBaselineApproved");

		String lastRouteId = getLastApprovalRoute(context);
		_log.trace("lastRouteId : {}", lastRouteId);
		if (lastRouteId == null)
		{
			throw new Exception("No Route found");
		}
		StringList selectPromoteOfLastRoute = new StringList();
		selectPromoteOfLastRoute.add("to[Route Task].from.history.promote");
		BusinessObject boLastRoute = new BusinessObject(lastRouteId);
		BusinessObjectWithSelect boswsLastRoute = boLastRoute.select(context, selectPromoteOfLastRoute);
		
		List<String> listOfPromoters = new ArrayList<String>();
		
		StringList promoteListOfLastRouteId = boswsLastRoute.getSelectDataList("to[Route Task].from.history.promote");
		_log.trace("lastRouteWithSelectPromoteEntries : {}", promoteListOfLastRouteId);
		if (promoteListOfLastRouteId != null)
		{
			for (int j=0 ; j<promoteListOfLastRouteId.size(); j++)
			{
				String promoteOfLastRoute = (String) promoteListOfLastRouteId.get(j);
				// A history entry is kept only if it holds "Complete", "user:" and "time:". The
				// promoter is the trimmed text between them, so "... user: jdoe time: ..." gives
				// "jdoe". The "user:" tag is assumed to come before "time:"; otherwise substring
				// throws.
				if (promoteOfLastRoute.contains("Complete") && promoteOfLastRoute.contains("user:") && promoteOfLastRoute.contains("time:"))
				{
					promoteOfLastRoute = promoteOfLastRoute.substring(promoteOfLastRoute.indexOf("user:")+5, promoteOfLastRoute.indexOf("time:")).trim();
					listOfPromoters.add(promoteOfLastRoute);
				}
			}
		}
		
		_log.trace("peopleToCheck : {}", listOfPromoters);
		
		try {
			applyBaselineOrCSEChecks(context, listOfPromoters, false, true);
		}
		catch (Exception ex) {
			String sMessage = ex.getMessage();
			MqlUtil.mqlCommand(context, "notice $1", new String[]{sMessage});//To display error message
			return false;
		}
		return true;
	}
		
	
}
