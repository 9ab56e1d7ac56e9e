package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionApprovalRejectionException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionCheckException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionLimitImpactedItemsByChangeAction;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMRoute;
import com.lanvebex.enovia.unifiedchange.ecmutils.ClientTaskProcessor;
import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * ChangeAction implementation
 *
 */
public class ChangeAction implements IChangeAction,
IXChangeAction,
IXChgAction,
IConfigOperand,
IPublicChangeAction
{
	/**
	 * Class XLogger
	 */
	protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	/**
	 * The ECM Change Action physical Id
	 */
	private String _objectPhysicalId = null;
	/**
	 * Is the change is put on hold
	 */
	protected boolean _isOnHold = false;
	/**
	 * Is the change action cancelled ?
	 */
	protected boolean _isCancelled = false;
	/**
	 * Is the change action before state In Work ?
	 */
	protected boolean _isBeforeInWork = false;
	/**
	 * Is the change action before state Approval ?
	 */
	protected boolean _isBeforeApproval = false;
	/**
	 * Is the change action before state Approved ?
	 */
	protected boolean _isBeforeApproved = false;
	/**
	 * The ECM Change Action people
	 */
	protected CAPeople _people = new CAPeople();
	/**
	 * Stamp of the applicability expression
	 */
	private String _applicabilityStamp = null;
	/**
	 * The ECM Change Action applicability expression
	 */
	protected IApplicabilityExpression _applicabilityExpression = null;
	/**
	 * Connected routes to this change action
	 */
	protected List<ECMRoute> _connectedRoutes = new ArrayList<ECMRoute>();
	/**
	 * Is the Change Action editable on the local site
	 */
	private boolean _isEditableOnLocalsite = true;
	//
	// CHANGE ACTION AUTOMATION
	//
	/**
	 * Change in work automation:
	 * - requires an active transaction, in which a lock is put on the change action
	 * - checks that the change is in work, not on hold, and that the user is owner, contributor or coordinator
	 * - runs the automated actions at promote (failures there are ignored)
	 */
	public synchronized void changeActionAutomation(Context ctx) throws Exception
	{
		_log.trace("changeActionAutomation start");
		BusinessObject changeObj = new BusinessObject(_objectPhysicalId);
		boolean isInTrx = false;
		if( ctx.isTransactionActive() )
		{
			isInTrx = true;
		}
		if( !isInTrx )
		{
			throw new Exception("Transaction should be active");
		}
		// The transaction check above must come first: the lock is only meaningful inside an
		// active transaction, and it is taken before loading state so the checks below see values
		// no concurrent update can change.
		changeObj.lockForUpdate(ctx);
		// on the fly load the information
		loadChangeActionBasics(ctx);
		getPeople(ctx);
		ChangeActionUtil.checkForLiteLicenseAllowed(ctx);
		_log.trace("_isOnHold : {}", _isOnHold);
		// Change on hold => NOK
		if( _isOnHold )
		{
			throw new ChangeActionException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold") );
		}
		_log.trace("_isBeforeInWork : {}", _isBeforeInWork);
		_log.trace("_isBeforeApproval : {}", _isBeforeApproval);
		// Change not at state In Work => NOK
		if( _isBeforeInWork || !_isBeforeApproval )
		{
			throw new ChangeActionException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeAutomationNotInWork") );	
		}
		// Check the people allowed to do the check
		boolean isOwner = false;
		if( this._people.isOwner(ctx.getUser()) )
		{
			isOwner = true;
		}
		boolean isContributor = false;
		if( this._people.containsContributor(ctx.getUser()) )
		{
			isContributor = true;
		}else {
			// deduce from user group
			for(ECMGroupUser ug : this._people.getInternalContributorGroupList()) {
				if( ug.getAssociatedUsers().contains(ctx.getUser()))
					isContributor = true;
			}
		}
		boolean isCoordinator = false;
		if( this._people.isCoordinator(ctx.getUser()) )
		{
			isCoordinator = true;
		}
		_log.trace("isOwner : {}", isOwner);
		_log.trace("isContributor : {}", isContributor);
		_log.trace("isCoordinator : {}", isCoordinator);
		if( !( isOwner || isContributor || isCoordinator ) )
		{
			throw new ChangeActionException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeAutomationPeople") );
		}
		// run the automated actions at promote; any failure is ignored
		HashSet<String> addedObjsToMaturity = new HashSet<String>();
		HashSet<String> removedObjsToMaturity = new HashSet<String>();
		HashMap<String, ChangeAction> changeActionAdded = new HashMap<String, ChangeAction>();
		HashMap<String, ChangeAction> changeActionImpactedImpactedAdded = new HashMap<String, ChangeAction>();		
		// Exceptions from the automated actions are swallowed, so the caller sees success even
		// when no action ran; only the checks above can make this method throw.
		try {
			automatizedActionAtPromote(ctx,addedObjsToMaturity,removedObjsToMaturity,changeActionAdded,changeActionImpactedImpactedAdded);
		}catch(Exception ers)
		{
		}

		_log.trace("changeActionAutomation end");
	}
	/**
	 * Method to check on the fly if the work under is allowed or not
	 * Need to call the people interface - like for automation, to check if it is allowed or not
	 * @param ctx
	 */
	public synchronized String isWorkUnderAllowed(Context ctx) throws Exception
	{
		_log.trace("isWorkUnderAllowed start");
		// Unlike the automation, no lock is taken and no transaction is required, since this only
		// answers a question and changes nothing.
		loadChangeActionBasics(ctx);
		_log.trace("_isOnHold : {}", _isOnHold);
		// Change on hold => NOK
		if( _isOnHold )
		{
			return "forbidden";
		}
		_log.trace("_isEditableOnLocalsite : {}", _isEditableOnLocalsite);
		if( !_isEditableOnLocalsite )
		{
			return "forbidden";
		}
		_log.trace("_isCancelled : {}", _isCancelled);
		if( _isCancelled )
		{
			return "forbidden";
		}
		_log.trace("_isBeforeApproval : {}", _isBeforeApproval);
		if( !_isBeforeApproval )
		{
			return "forbidden";
		}
		_log.trace("_isBeforeInWork : {}", _isBeforeInWork);
		// Change not at state In Work => NOK
		if( _isBeforeInWork )
		{
			return "forbidden";
		}
		// Check the people allowed to do the check
		getPeople(ctx);
		boolean isOwner = false;
		if( this._people.isOwner(ctx.getUser()) )
		{
			isOwner = true;
		}
		boolean isContributor = false;
		if( this._people.containsContributor(ctx.getUser()) )
		{
			isContributor = true;
		}else {
			// deduce from user group
			for(ECMGroupUser ug : this._people.getInternalContributorGroupList()) {
				if( ug.getAssociatedUsers().contains(ctx.getUser()))
					isContributor = true;
			}
		}
		_log.trace("isOwner : {}", isOwner);
		_log.trace("isContributor : {}", isContributor);
		// Coordinators are not accepted here, unlike in the automation, so a coordinator alone
		// gets "forbidden".
		if( !( isOwner || isContributor ) )
		{
			return "forbidden";
		}
		// A license failure is turned into "forbidden" rather than propagated, so this method
		// throws only when loading data fails.
		try {
			ChangeActionUtil.checkForLiteLicenseAllowed(ctx);
		}catch(Exception ers)
		{
			return "forbidden";
		}
		_log.trace("isWorkUnderAllowed end as allowed");
		return "allowed";
	}
	/**
	 * Method to find tasks to be accepted to be approved or rejected
	 */
	private Set<String> retrieveTasksToAcceptOrAssess(Context ctx) throws Exception
	{
		// Only routes flagged active are expanded; inactive ones may still hold open tasks, but
		// they are ignored.
		loadRoutesAndTemplates(ctx);
		Set<String> tasksToBeAssessed = new HashSet<String>();
		for(ECMRoute route : this._connectedRoutes)
		{
			if (route._isActive == false) {
				continue;
			}
			String routeIdentifier = route._route.getObjectId();
			_log.trace("routeIdentifier : {}", routeIdentifier);
			StringList selTask = new StringList();
			selTask.add("physicalid");
			selTask.add("current");
			selTask.add("policy");
			ExpandParams params = ExpandParams.getParams();
			params.setRelPattern(ChangeActionUtil.getRel_RouteTask(ctx));
			params.setTypePattern(ChangeActionUtil.getType_InboxTask(ctx));
			params.setBusSelects(selTask);
			params.setRelSelects(new StringList());
			params.setGetTo(true);
			params.setGetFrom(false);
			// One level, tasks seen from the route side, duplicates removed; a limit of 0 is
			// passed so the count of tasks is not capped by this call.
			params.setRecurse((short) 1);
			params.setObjWhere("");
			params.setRelWhere("");
			params.setLimit((short) 0);
			params.setCheckHidden(false);
			params.setPreventDuplicates(true);
			params.setPageSize((short) 1024);
			params.setSubstitute(false);
			params.setDerivedTypes(true);
			BusinessObject bo = new BusinessObject(routeIdentifier);
			ExpansionIterator sbti = null;
			try
			{
				sbti = bo.getExpansionIterator(ctx, params);
				// The iterator is closed in the finally block even when reading a task throws, to
				// release the server-side expansion.
				while( sbti != null && sbti.hasNext() )
				{
					RelationshipWithSelect relNext = (RelationshipWithSelect)sbti.next();
					BusinessObjectWithSelect bows = relNext.getTarget();
					String taskId = bows.getSelectData("physicalid");
					_log.trace("taskId : {}", taskId);
					String taskCurrent = bows.getSelectData("current");
					_log.trace("taskCurrent : {}", taskCurrent);
					String taskPolicy = bows.getSelectData("policy");
					_log.trace("taskPolicy : {}", taskPolicy);
					// The Complete state name depends on each task's policy, so it is looked up
					// per task; tasks already there are skipped.
					String taskFinalState = PropertyUtil.getSchemaProperty(ctx, "policy", taskPolicy, "state_Complete");
					if( taskCurrent.equals(taskFinalState) )
					{
						continue;
					}
					tasksToBeAssessed.add(taskId);
				}
			}finally
			{
				if( sbti != null )
				{
					sbti.close();				
				}
			}
		}
		return tasksToBeAssessed;
	}
	/**
	 * Method to take action on a task
	 */
	private void takeActionOntask(Context ctx,InboxTask it,boolean toBeAccepted, String Status,String comments, String finalState) throws Exception
	{
		_log.trace("takeActionOntask starts for id: {}, toBeAccepted: {}, approvalStatus: {}, comment: {}, taskState: {}", it.getObjectId(), toBeAccepted, Status, comments, finalState );
		try {
			// Tasks assigned to a group or role must be accepted first so the current user owns
			// them before their attributes and state are set.
			if( toBeAccepted )
			{
				it.acceptTask(ctx);    		  
			}
			Map<String, String> attrMapUpdate = new HashMap<String, String>();
			attrMapUpdate.put(PropertyUtil.getSchemaProperty(ctx,"attribute_ApprovalStatus"), Status);
			attrMapUpdate.put(PropertyUtil.getSchemaProperty(ctx,"attribute_Comments"), comments);
			it.setAttributeValues(ctx, attrMapUpdate);
			it.setState(ctx, finalState);

			// fail if the transaction has been aborted or is no longer active
			Context.TransactionType trxType = ctx.getTransactionInfo();
			if(trxType.equals(Context.TransactionType.TRANSACTION_TYPE_ABORTING) || trxType.equals(Context.TransactionType.TRANSACTION_TYPE_INACTIVE)) {
				throw new Exception("Transaction killed...");
			}
			
		}catch( Exception ers )
		{
			// Any failure, including the abort above, is replaced by the messages queued as client
			// tasks; the original exception is not kept.
			String msg_error = ClientTaskProcessor.getMessageFromClientTasks(ctx,Boolean.TRUE,"\n");
			throw new ChangeActionApprovalRejectionException(msg_error);
		}
	}
	/**
	 * Method to approve the change action
	 */
	public void approveChangeAction(Context ctx,String comments) throws Exception
	{
		_log.trace("approveChangeAction start");
		BusinessObject changeObj = new BusinessObject(_objectPhysicalId);
		loadChangeActionBasics(ctx);
		// The limit applies when a tenant id is present or the ECMApprovalLimit variable is "1".
		// Threshold is 30, lowered to 10 when the variable is "1"; for example, 11 impacted items
		// fail with the variable set but pass on a tenant without it.
		boolean isApprovalLimitationEnabled =  false;
		String polyContext = ctx.getTenantUid();
		if( polyContext != null && polyContext.length() > 0 )
		{
			isApprovalLimitationEnabled = true;
		}
		String envValue = System.getenv("ECMApprovalLimit");
		if( envValue != null && envValue.equals("1"))
		{
			isApprovalLimitationEnabled = true;
		}
		if( isApprovalLimitationEnabled )
		{
			int threshold = 30;
			if( envValue != null && envValue.equals("1"))
			{
				threshold = 10;
			}
			HashSet<String> archivedImpactedPhysicalIds = getPhysicalIdsImpactedByChangeAction(ctx);
			if( archivedImpactedPhysicalIds.size() > threshold)
			{
				throw new ChangeActionLimitImpactedItemsByChangeAction(EnoviaResourceBundle.getProperty(ctx,"emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.NoticeCAA.RequestDataToLarge"));	
			}
		}
		// in a transaction, we want to put a lock on the change action
		changeObj.lockForUpdate(ctx);
		// Approval is only allowed at state Approval exactly: not cancelled, past Approval, not
		// yet Approved.
		if( _isCancelled || _isBeforeApproval || !_isBeforeApproved )
		{
			throw new ChangeActionCheckException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.NoticeCAA.ApproveReject.Maturity") );	
		}
		// list of tasks to take an action on it (approve)
		Set<String> tasksToBeAssessed = retrieveTasksToAcceptOrAssess(ctx);
		Iterator<String> itTaskT = tasksToBeAssessed.iterator();
		boolean isFullyTreated = false;
		while( itTaskT.hasNext() )
		{
			String associatedTaskId = itTaskT.next();
			_log.trace("associatedTaskId : {}", associatedTaskId);
			InboxTask it = new InboxTask(associatedTaskId);
			if( !it.exists(ctx) )
			{
				continue;
			}
			StringList selTask = new StringList();
			selTask.add("current");
			selTask.add("policy");
			BusinessObjectWithSelect bowsTask = it.select(ctx, selTask);
			String taskCurrent = bowsTask.getSelectData("current");
			_log.trace("taskCurrent : {}", taskCurrent);
			String taskPolicy = bowsTask.getSelectData("policy");
			_log.trace("taskPolicy : {}", taskPolicy);
			String taskFinalState = PropertyUtil.getSchemaProperty(ctx, "policy", taskPolicy, "state_Complete");
			if( taskCurrent.equals(taskFinalState) )
			{
				continue;
			}
			// A task assigned directly to the user and one assigned through a group are both
			// handled; a task meeting both conditions is actioned twice, the second time with
			// acceptance.
			if (it.getTaskAssignee(ctx).equals(ctx.getUser())) {
				//Adhoc
				takeActionOntask(ctx,it,false,"Approve",comments,taskFinalState);  
				isFullyTreated = true;
			}
			if (it.checkIfTaskIsAssignedToUserGroup(ctx)||it.checkIfTaskIsAssignedToGroupOrRole(ctx)) {
				takeActionOntask(ctx,it,true,"Approve",comments,taskFinalState);
				isFullyTreated = true;
			}
		}
		// Failing when no task was actioned tells the user they had nothing to approve, instead of
		// returning silently.
		if( !isFullyTreated )
		{
			throw new ChangeActionCheckException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.NoticeCAA.ApproveReject.NoTask") );	
		}
		_log.trace("approveChangeAction end");
	}
	/**
	 * Method to reject the change action
	 */
	public void rejectChangeAction(Context ctx,String comments) throws Exception
	{
		_log.trace("rejectChangeAction start");
		BusinessObject changeObj = new BusinessObject(_objectPhysicalId);
		// in a transaction, we want to put a lock on the change action
		changeObj.lockForUpdate(ctx);
		loadChangeActionBasics(ctx);
		if( _isCancelled || _isBeforeApproval || !_isBeforeApproved )
		{
			throw new ChangeActionCheckException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.NoticeCAA.ApproveReject.Maturity") );	
		}
		// list of tasks to take an action on it (reject)
		Set<String> tasksToBeAssessed = retrieveTasksToAcceptOrAssess(ctx);
		Iterator<String> itTaskT = tasksToBeAssessed.iterator();
		boolean isFullyTreated = false;
		while( itTaskT.hasNext() )
		{
			String associatedTaskId = itTaskT.next();
			_log.trace("associatedTaskId : {}", associatedTaskId);
			InboxTask it = new InboxTask(associatedTaskId);
			if( !it.exists(ctx) )
			{
				continue;
			}
			StringList selTask = new StringList();
			selTask.add("current");
			selTask.add("policy");
			BusinessObjectWithSelect bowsTask = it.select(ctx, selTask);
			String taskCurrent = bowsTask.getSelectData("current");
			_log.trace("taskCurrent : {}", taskCurrent);
			String taskPolicy = bowsTask.getSelectData("policy");
			_log.trace("taskPolicy : {}", taskPolicy);
			String taskFinalState = PropertyUtil.getSchemaProperty(ctx, "policy", taskPolicy, "state_Complete");
			if( taskCurrent.equals(taskFinalState) )
			{
				continue;
			}
			if (it.getTaskAssignee(ctx).equals(ctx.getUser())) {
				//Adhoc
				takeActionOntask(ctx,it,false,"Reject",comments,taskFinalState);  
				isFullyTreated = true;
			}
			if (it.checkIfTaskIsAssignedToUserGroup(ctx)||it.checkIfTaskIsAssignedToGroupOrRole(ctx)) {
				takeActionOntask(ctx,it,true,"Reject",comments,taskFinalState);
				isFullyTreated = true;
			}	
		}
		if( !isFullyTreated )
		{
			throw new ChangeActionCheckException( ChangeCommonServices.getFormattedNoticeFromChangeObjectId(ctx,_objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.NoticeCAA.ApproveReject.NoTask") );	
		}
		_log.trace("rejectChangeAction end");
	}
	/**
	 * IConfigOperand
	 */
	@Override
	public synchronized IApplicabilityExpression getExpression(Context ctx) throws Exception {
		_log.trace("getExpression");
		return getApplicabilityExpression(ctx);
	}
	/**
	 * Method to get the ECM Change Action applicability expression.<br>
	 * The cached expression is returned while its stamp is up to date, otherwise it is read again.
	 * 
	 * @param ctx {@link Context}
	 * @throws Exception 
	 */
	public synchronized IApplicabilityExpression getApplicabilityExpression(Context ctx) throws Exception {
		_log.trace("getApplicabilityExpression start");
		BusinessObject changeActionBo = new BusinessObject(_objectPhysicalId);
		boolean useCachevalue = false;
		// Without a stored stamp the expression is always read again; a stamp exists only after
		// one successful read.
		if (_applicabilityStamp != null) {
			useCachevalue = ChangeActionChecks.checkIfCEStampIsUpToDate(ctx, changeActionBo, _applicabilityStamp);			
		}
		_log.trace("isUpToDate : {}", useCachevalue);
		if (useCachevalue) {
			return _applicabilityExpression;
		}
		_applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(ctx,changeActionBo);
		// The stamp is read after the expression so that a later change makes the stamp differ and
		// forces a new read.
		_applicabilityStamp = changeActionBo.select(ctx, "cestamp");
		_log.trace("getApplicabilityExpression end");
		return _applicabilityExpression;
	}
	/**
	 * Get the ECM Change Action applicability expression in XML format
	 * 
	 * @param ctx {@link Context} the user context
	 * @return the expression or null
	 * @throws Exception 
	 */
	public synchronized String getXMLApplicabilityExpression(Context ctx) throws Exception
	{
		_log.trace("getXMLApplicabilityExpression start");
		getApplicabilityExpression(ctx);
		// The expression may still be null after the refresh; null is then returned instead of
		// throwing.
		if ((_applicabilityExpression != null)) {
			String value = _applicabilityExpression.getExpression(ctx, EnumTypeExpr.TypeXML);
			_log.trace("getXMLApplicabilityExpression end : {}", value);
			return value;
		} else {
			_log.trace("getXMLApplicabilityExpression end : null");
			return null;
		}
	}
	/**
	 * Get the ECM Change Action applicability expression in XSL transformed format
	 * 
	 * @param ctx {@link Context} the user context
	 * @return the expression or null
	 * @throws Exception 
	 */
	public synchronized String getXSLTransformedApplicabilityExpression(Context ctx) throws Exception
	{
		_log.trace("getXSLTransformedApplicabilityExpression start");
		getApplicabilityExpression(ctx);
		if ((_applicabilityExpression != null)) {
			String value = _applicabilityExpression.getExpression(ctx, EnumTypeExpr.TypeXSLTransformed);
			_log.trace("getXSLTransformedApplicabilityExpression end : {}", value);
			return value;
		} else {
			_log.trace("getXSLTransformedApplicabilityExpression end : null");
			return null;
		}
	}
	/**
	 * Sets the applicability expression without check-in
	 * 
	 * @param expression the expression to set
	 * @throws Exception 
	 */
	public synchronized void setApplicabilityExpression(Context ctx, String expression) throws Exception {
		// Passing false here skips the check-in; the three-argument overload does the work.
		setApplicabilityExpression(ctx, expression,false);
	}
}
