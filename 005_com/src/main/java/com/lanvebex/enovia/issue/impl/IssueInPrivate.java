/*
 * Defines how an issue behaves while it is in the private state, as a state object that acts on
 * the Issue it wraps through _issue. Nearly every permission check loads the issue's people, asks
 * for the owner role in the caller's access set, and usually runs the license check too. Approval
 * routing, closing, reopening, task actions and resolved-by or resolution edits are refused with a
 * localized notice. People changes first pass checkPeopleManagement for the whole batch. Each
 * change then locks the issue object, invokes a trigger program, updates the in-memory people
 * holder, writes the object and refreshes the stamp. The approval toggles switch the WaitingOn
 * attribute between "Analyst" and "Unassigned", and several methods require an open transaction
 * before they do anything.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.issue.IOpointer.IIssueInputPointer;
import com.lanvebex.enovia.issue.accesstable.IssueFunctionality;
import com.lanvebex.enovia.issue.accesstable.IssueMember;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.common.InboxTask;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;

public class IssueInPrivate extends IssueState
{
	/**
	 * Passes null as the first IssueState constructor argument and the wrapped issue as the
	 * second; every method below reaches the issue's id, people and stamps through the inherited
	 * _issue.
	 */
	public IssueInPrivate(Issue iss)
	{
		super(null, iss);
	}

	@Override
	protected void setApprovalConfiguration(Context context)
	{
		// Private template does not support approval
		_approvalConfiguration = null;
	}
	
	/**
	 * Gives the same answer for every issue and context, so no approval step is reported for the
	 * states after this one.
	 */
	@Override
	protected boolean isApprovalOnNextStates(Context context)
	{
		return false;
	}
	
	/**
	 * Logs its inputs and then refuses every call with the shared not-supported notice formatted
	 * for this issue, so no approver is ever recorded here.
	 */
	@Override
	protected void addApproverWhenApplicable(Context context, String personId, ECMGroupUser group, String route) throws Exception
	{
		this._log.trace("addApproverWhenApplicable[PRIVATE] starts approver:{}, approverGroup: {}, category:{}", new Object[] {personId, group, route});
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				_issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.PrivateTemplateActionNotSupportedError"));
	}

	@Override
	protected void addConnectedItemFromInputPointer(Context context, IInputPointer iop) throws Exception
	{
		this._log.trace("addConnectedItemFromInputPointer[PRIVATE] start {}", iop);
		// Turns the transaction flag into 0 or 1; only 1 lets the method go on.
		int transactionReady = !context.isTransactionActive() ? 0/*!active*/ : 1/*active*/ ;		
		// Only builds a handle from the physical id here; nothing is read or locked until
		// lockForUpdate below.
		BusinessObject objectToLock = new BusinessObject(this._issue._objectPhysicalId);
		
		this._log.trace("_objectPhysicalId {}",this._issue._objectPhysicalId);
		
		// The check runs before the lock, so a call outside a transaction fails without locking or
		// building anything.
		if(transactionReady != 1/*active*/)
			throw new Exception("Transaction should be active");

		// The lock is taken before the pointer builds against the issue, so the object stays held
		// until update writes it below.
		objectToLock.lockForUpdate(context);
		
		// Only issue-specific pointers are accepted. Any other IInputPointer throws here after the
		// lock is taken, which skips both the update and the stamp refresh.
		if(iop instanceof IIssueInputPointer)
		{
			IIssueInputPointer issueInputPointer = (IIssueInputPointer) iop;
			issueInputPointer.build(context, this._issue);
		}
		else
			throw new Exception("Unexpected Input Pointer type. Issue Template cannot receive an Input Pointer for a different Change Object");

		// Writes the locked object once the pointer has built; the stamp refresh follows only
		// after this write succeeds.
		objectToLock.update( context );
		// Moves the issue's cached stamp from _ceStamp to the context's current CE stamp, so it
		// matches the object just written.
		_issue.updateStampsFromTo( this._issue._ceStamp, context.getCEStamp() );
		this._log.trace("addConnectedItemFromInputPointer[PRIVATE] end");
	}
	
	@Override
	protected void checkPeopleManagement(Context context, IssueFunctionality functionality, String action) throws Exception
	{
		this._log.trace("checkPeopleManagement [PRIVATE] starts");
		EnumSet<IssueMember> permissionSet;
		// People changes must run inside a caller's transaction; without one the method throws
		// before the license or role checks.
		int transactionReady = !context.isTransactionActive() ? 0/*!active*/ : 1/*active*/ ;
		if(transactionReady != 1/*active*/)
            throw new Exception("Transaction should be active");
		
        // A license failure propagates from here before the people are loaded.
        PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		
		// The people are loaded first, so the access set below is computed after the issue's
		// people are in place.
		this._issue.getPeople(context);		
		// Only the owner role is requested, and it is the only member tested below.
		permissionSet = this._issue.getAccessSet(context, EnumSet.of(IssueMember.owner));
		this._log.trace("permissionSet: {}", permissionSet);
		this._log.trace("currentIssueState: PRIVATE");
		// A caller without owner gets a notice chosen by the functionality being managed. For a
		// functionality other than these four, no branch matches and the method returns normally.
		if(!permissionSet.contains(IssueMember.owner))
	    {
			if(functionality.equals(IssueFunctionality.Coowners))
	    	{
	    		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
	    				_issue._objectPhysicalId,
	    				"emxIssueManagementStringResource",
	    				"IssueMdl.Notice.UserCoownerTemplateError"));
	    	}
			else if(functionality.equals(IssueFunctionality.Assignees))
	    	{
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
						_issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.UserAssigneeTemplateError"));
	    	}
	    	else if(functionality.equals(IssueFunctionality.Contributors))
	    		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
	    				_issue._objectPhysicalId,
	    				"emxIssueManagementStringResource",
	    				"IssueMdl.Notice.UserContributorTemplateError"));
	    	else if(functionality.equals(IssueFunctionality.Followers))
	    		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
	    				_issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.UserFollowerTemplateError"));
	    }
		this._log.trace("checkPeopleManagement [PRIVATE] end");
	}

	@Override
	protected void checkAccessForContextAction(Context context) throws Exception
	{
		this._log.trace("checkAccessForContextAction[PRIVATE] start");
		EnumSet<IssueMember> permissionSet;

		// Unlike checkPeopleManagement, this check asks for no active transaction, and it loads
		// the people before the license check runs.
		this._issue.getPeople(context);
		permissionSet = this._issue.getAccessSet(context, EnumSet.of(IssueMember.owner));
		this._log.trace("permissionSet : {}", permissionSet);
		boolean notAuthorized = false;

	  	// Runs after the people load and the access set, so an unlicensed caller still causes both
	  	// lookups before this throws.
	  	PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
	  	
		this._log.trace("currentIssueState: PRIVATE");
    	// Owner is the only role tested; the flag is set on no other condition.
    	if(!permissionSet.contains(IssueMember.owner))	       
			 notAuthorized = true;

    	if(notAuthorized )
    		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
    				_issue._objectPhysicalId,
					"emxIssueManagementStringResource",
					"IssueMdl.Notice.ModifyContextTemplateError"));
		this._log.trace("checkAccessForContextAction[PRIVATE] end");
	}

	@Override
	protected void checkAccessForAffectedItemAction(Context context) throws Exception
	{
		this._log.trace("checkAccessForAffectedItemAction[PRIVATE] start");
		EnumSet<IssueMember> permissionSet;
		boolean notAuthorized = false;

		// Same order as the context check: people and access set first, then the license check,
		// with no transaction requirement.
		this._issue.getPeople(context);

		permissionSet = this._issue.getAccessSet(context, EnumSet.of(IssueMember.owner));
		this._log.trace("permissionSet : {}", permissionSet);
			
  	PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);


		this._log.trace("currentIssueState: PRIVATE");
		// A caller who lacks owner in the returned set is refused with the affected-item notice
		// below.
		if(!permissionSet.contains(IssueMember.owner))	       
		   notAuthorized = true;

	    if(notAuthorized )
	   		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
	   				_issue._objectPhysicalId,
	   				"emxIssueManagementStringResource",
	   				"IssueMdl.Notice.ModifyAffectedItemTemplateError"));
	    this._log.trace("checkAccessForAffectedItemAction[PRIVATE] end");
	}

	/**
	 * Refuses every caller whatever their roles, so resolved-by cannot be changed while the issue
	 * is private.
	 */
	@Override
	protected void checkAccessForResolvedByAction(Context context) throws Exception
	{
		this._log.trace("checkAccessForResolvedByAction[PRIVATE] start");
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				_issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.ModifyResolvedByTemplateError"));
	}

	/**
	 * Refuses every caller, so resolution items cannot be changed while the issue is private.
	 */
	@Override
	protected void checkAccessForResolutionAction(Context context) throws Exception
	{
		this._log.trace("checkAccessForResolutionAction[PRIVATE] start");		
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				_issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.ModifyResolutionTemplateError"));
		
	}
	
	/**
	 * Shared guard for enableApproval and disableApproval. Unlike the context and affected-item
	 * checks, the license check runs first, and no transaction is checked here because both
	 * callers have already required one.
	 */
	@Override
	protected void checkEnableDisableApprovalManagement(Context context) throws Exception
	{
		this._log.trace("checkEnableDisableApprovalManagement[PRIVATE] start");
		EnumSet<IssueMember> permissionSet;
		boolean notAuthorized = false;
		
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		this._issue.getPeople(context);				
		permissionSet = this._issue.getAccessSet(context, EnumSet.of(IssueMember.owner));
		this._log.trace("permissionSet: {}", permissionSet);
		this._log.trace("currentIssueState: PRIVATE");
		
		// Owner is the only role that may switch approval on or off in this state.
		if(!permissionSet.contains(IssueMember.owner))	       
			notAuthorized = true;

	    if(notAuthorized )
		    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
			    _issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.EnableDisableApprovalManagementTemplate"));
	    this._log.trace("checkEnableDisableApprovalManagement[PRIVATE] end");   
	}
	
	@Override
	protected void enableApproval(Context context) throws Exception
	{
		this._log.trace("enableApproval[PRIVATE] start");
		// Enabling approval writes an attribute, so it must run in a caller's transaction; the
		// permission check below runs only after this passes.
		int transactionReady = !context.isTransactionActive() ? 0/*!active*/ : 1/*active*/ ;		
		BusinessObject objectToLock = new BusinessObject(this._issue._objectPhysicalId);
		
		if(transactionReady != 1/*active*/)
			throw new Exception("Transaction should be active");
		
		// Permission and license are checked before the attribute is read, so a non-owner is
		// refused before any lookup of WaitingOn.
		checkEnableDisableApprovalManagement(context);
		// Reads WaitingOn from the database object, not from any cached issue field.
		// getSchemaProperty maps the symbolic name attribute_WaitingOn to the actual attribute
		// name.
		String WaitingOnValue = objectToLock.getAttributeValues(context, PropertyUtil.getSchemaProperty(context,"attribute_WaitingOn")).getValue();
		// Fetches the approval-enablement setting, which is compared against "Never" below.
		String getAssigneeAccess = new ChangeCommonServices().getIssueApprovalEnablement(context);
		
		// A current value of "Analyst", in any letter case, means approval is already on and the
		// call is refused. For example, "analyst" throws, while "Unassigned" goes on to the
		// setting check. equalsIgnoreCase already returns false for null, so a null value also
		// passes.
		if((null!=WaitingOnValue)  && !"".equals(WaitingOnValue) && "Analyst".equalsIgnoreCase(WaitingOnValue))	{	throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				this._issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.ApprovalAlreadyEnable"));
			}
		// Runs only after the already-enabled test, so an issue already at "Analyst" gets that
		// notice even when the setting is "Never". A "Never" setting otherwise forbids enabling.
		if((null!=getAssigneeAccess)  && !"".equals(getAssigneeAccess) && "Never".equalsIgnoreCase(getAssigneeAccess))	{	throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				this._issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.ApprovalOperationNotAllowed"));

			}				
		// Builds a one-entry attribute list that sets WaitingOn to "Analyst", the value the
		// already-enabled test above looks for.
		AttributeList attrList = new AttributeList();
		  AttributeType attrtype = new AttributeType(PropertyUtil.getSchemaProperty(context,"attribute_WaitingOn"));
		  Attribute attribute = new Attribute(attrtype,"Analyst");
		  attrList.add(attribute);
		  objectToLock.setAttributes(context,attrList);
		  // Writes the new WaitingOn value. This path takes no lockForUpdate, unlike the people
		  // methods.
		  objectToLock.update( context );
			// Keeps the in-memory flag in step with the attribute just written, so callers reading
			// _isWaitingOn need no reload.
			this._issue._isWaitingOn=true;
		this._log.trace("enableApproval[PRIVATE] end");
	}
	
	@Override
	protected void disableApproval(Context context) throws Exception
	{
		this._log.trace("disableApproval[PRIVATE] start");
		// Disabling mirrors enabling: it needs an open transaction, then the owner and license
		// guard, then both value checks.
		int transactionReady = !context.isTransactionActive() ? 0/*!active*/ : 1/*active*/ ;		
		BusinessObject objectToLock = new BusinessObject(this._issue._objectPhysicalId);
			
		if(transactionReady != 1/*active*/)
			throw new Exception("Transaction should be active");
			
		checkEnableDisableApprovalManagement(context);
		// Reloads the issue basics after the permission check and before reading WaitingOn;
		// enableApproval does not do this.
		this._issue.loadIssueBasics(context);
		String WaitingOnValue = objectToLock.getAttributeValues(context, PropertyUtil.getSchemaProperty(context,"attribute_WaitingOn")).getValue();
		String getAssigneeAccess = new ChangeCommonServices().getIssueApprovalEnablement(context);
		// A current value of "Unassigned", in any letter case, means approval is already off and
		// the call is refused.
		if((null!=WaitingOnValue)  && !"".equals(WaitingOnValue) && "Unassigned".equalsIgnoreCase(WaitingOnValue))	{	throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				this._issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.ApprovalAlreadyDisable"));
			}
		// An "Always" setting forbids disabling. It is tested after the already-disabled check, so
		// that notice takes precedence.
		if((null!=getAssigneeAccess)  && !"".equals(getAssigneeAccess) && "Always".equalsIgnoreCase(getAssigneeAccess))	{	throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				this._issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.ApprovalOperationNotAllowed"));

		}				
	  // Sets WaitingOn to "Unassigned", the value the already-disabled test looks for, then writes
	  // it without taking a lock first.
	  AttributeList attrList = new AttributeList();
	  AttributeType attrtype = new AttributeType(PropertyUtil.getSchemaProperty(context,"attribute_WaitingOn"));
	  Attribute attribute = new Attribute(attrtype,"Unassigned");
	  attrList.add(attribute);
	  objectToLock.setAttributes(context,attrList);
	  objectToLock.update( context );
		// Clears the in-memory flag to match the attribute written above.
		this._issue._isWaitingOn=false;
		this._log.trace("disableApproval [PRIVATE] end");
	}
	
	/**
	 * Refuses every call with the shared not-supported notice; closing is not offered in this
	 * state.
	 */
	@Override
	protected void closeIssue(Context context, String reason) throws Exception
	{
		this._log.trace("closeIssue [PRIVATE] starts");
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				_issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.PrivateTemplateActionNotSupportedError"));
	}
	
	/**
	 * Refuses every call with the same notice as closeIssue; reopening is not offered in this
	 * state.
	 */
	@Override
	protected void reopenIssue(Context context, String reason) throws Exception
	{
		this._log.trace("reopenIssue [PRIVATE] starts");
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				_issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.PrivateTemplateActionNotSupportedError"));
	}
	
	@Override
	protected void checkReportingOrganizationManagement(Context context) throws Exception
	{
		this._log.trace("checkReportingOrganizationManagement [PRIVATE] starts");
		// Needs an open transaction, then a license, then owner; each step throws before the next
		// one runs.
		int transactionReady = !context.isTransactionActive() ? 0/*!active*/ : 1/*active*/ ;
		if(transactionReady != 1/*active*/)
            throw new Exception("Transaction should be active");
		
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		
		this._issue.getPeople(context);	
		EnumSet<IssueMember> permissionSet = this._issue.getAccessSet(context, EnumSet.of(IssueMember.owner));
		this._log.trace("permissionSet: {}", permissionSet);
		this._log.trace("current Issue State: PRIVATE");
		// A caller without owner is refused with the reporting-organization notice.
		if(!permissionSet.contains(IssueMember.owner))
	    {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_issue._objectPhysicalId,
					"emxIssueManagementStringResource",
					"IssueMdl.Notice.ReportingOrganizationManagement"));
	    }
		this._log.trace("checkReportingOrganizationManagement [PRIVATE] ends");
	}
	
	@Override
	protected void checkResponsibleOrganizationManagement(Context context) throws Exception
	{
		this._log.trace("checkResponsibleOrganizationManagement [PRIVATE] starts");
		// Same sequence as the reporting-organization check: transaction, license, people, then
		// owner.
		int transactionReady = !context.isTransactionActive() ? 0/*!active*/ : 1/*active*/ ;
		if(transactionReady != 1/*active*/)
            throw new Exception("Transaction should be active");
		
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		
		this._issue.getPeople(context);	
		EnumSet<IssueMember> permissionSet = this._issue.getAccessSet(context, EnumSet.of(IssueMember.owner));
		this._log.trace("permissionSet: {}", permissionSet);
		this._log.trace("current Issue State: PRIVATE");
		// A caller without owner is refused with the responsible-organization notice.
		if(!permissionSet.contains(IssueMember.owner))
	    {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					_issue._objectPhysicalId,
					"emxIssueManagementStringResource",
					"IssueMdl.Notice.ResponsibleOrganizationManagementTemplate"));
	    }
		this._log.trace("checkResponsibleOrganizationManagement [PRIVATE] end");
	}
	
	@Override
	protected void checkAccessForAttributeManagement(Context context) throws Exception
	{
		this._log.trace("checkAccessForAttributeManagement[PRIVATE] start");
		// Makes no transaction or license check; access depends only on the owner role and the
		// database modify right.
		this._issue.getPeople(context);
		EnumSet<IssueMember> permissionSet = this._issue.getAccessSet(context, EnumSet.of(IssueMember.owner));
		// access 1 = modify
		boolean dbAccess = this._issue._object.checkAccess(context, (short) 1);

		boolean hasAccess = false;
		this._log.trace("permissionSet: {}", permissionSet);
		this._log.trace("dbAccess : {}", dbAccess);
		this._log.trace("current Issue State : PRIVATE");
		// Both conditions must hold. An owner without database modify access is refused, and so is
		// a caller with modify access who is not owner.
		if(dbAccess && permissionSet.contains(IssueMember.owner))
		{
			hasAccess = true;
		}
		
		if(!hasAccess)
 	       throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
 	    		  _issue._objectPhysicalId,
					"emxIssueManagementStringResource",
					"IssueMdl.Notice.ModifyAttributeAccessTemplateError"));
		
		this._log.trace("checkAccessForAttributeManagement[PRIVATE] end with hasAccess: {}",hasAccess);
	}
	
	@Override
	protected void setAttributes(Context context, AttributeList listOfAttributes, boolean updateExtension) throws Exception
	{
		this._log.trace("setAttributes[PRIVATE] start");
		// Delegates unchanged to IssueState; no owner or license check is made here before
		// delegating.
		super.setAttributes(context, listOfAttributes, updateExtension);
		this._log.trace("setAttributes[PRIVATE] end");
	}
	
	@Override
	protected void setDescription(Context context, String description) throws Exception
	{
		this._log.trace("setDescription[PRIVATE] start {}", description);
		// Passes the description straight to IssueState; the private state adds nothing but trace
		// logging.
		super.setDescription(context, description);
		this._log.trace("setDescription[PRIVATE] end");
	}
	
	@Override
	protected void setStartDate(Context context) throws Exception
	{
		this._log.trace("setStartDate[PRIVATE] starts");
		// Delegates to IssueState with no check of its own in this state.
		super.setStartDate(context);
		this._log.trace("setStartDate[PRIVATE] ends");
	}

	@Override
	protected void setCompletionDate(Context context) throws Exception
	{
		this._log.trace("setCompletionDate[PRIVATE] starts");
		// Delegates to IssueState with no check of its own in this state.
		super.setCompletionDate(context);
		this._log.trace("setCompletionDate[PRIVATE] ends");
	}

	@Override
	protected void setReportingOrganizationFromIdentifier(Context context, String reportingOrganizationId) throws Exception
	{
		this._log.trace("setReportingOrganizationFromIdentifier[PRIVATE] start: {}", reportingOrganizationId);
		// Passes the identifier unchanged to IssueState; no owner check runs here, even though
		// checkReportingOrganizationManagement exists for that purpose.
		super.setReportingOrganizationFromIdentifier(context, reportingOrganizationId);
		this._log.trace("setReportingOrganizationFromIdentifier[PRIVATE] end");
	}
	
	@Override
	protected void setResponsibleOrganizationFromIdentifier(Context context, String responsibleOrganizationId) throws Exception
	{
		this._log.trace("setResponsibleOrganizationFromIdentifier[PRIVATE] start: {}", responsibleOrganizationId);
		// Passes the identifier unchanged to IssueState with no check of its own.
		super.setResponsibleOrganizationFromIdentifier(context, responsibleOrganizationId);
		this._log.trace("setResponsibleOrganizationFromIdentifier[PRIVATE] end");
	}
	

	/**
	 * Handles the whole batch in this method, without a per-person internal method. It validates
	 * every name first, then locks once, runs one trigger per person, and writes once.
	 */
	@Override
	public void addUserAsCoowner(Context context, List<String> personsToAdd) throws Exception
	{
		this._log.trace("addUserAsCoowner[PRIVATE] starts {}", personsToAdd);
		// A null or empty list returns before the permission check, so it succeeds even for a
		// caller who is not owner.
		if(personsToAdd == null || personsToAdd.isEmpty())
			return;
			
		// One handle serves the whole batch; it is locked only after every name has passed
		// validation.
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
		
		// The action argument "add" plays no part in the checks shown in checkPeopleManagement;
		// the functionality alone picks the notice.
		this.checkPeopleManagement(context, IssueFunctionality.Coowners, "add");
		
    	// All duplicates are checked before anything is written. For example, with ["a", "b"]
    	// where "b" is already a co-owner, the loop throws at "b" and no trigger runs for "a".
    	// getCoOwners is called once for each entry.
    	for( String coowner : personsToAdd)
    	{
    		if(this._issue.getCoOwners(context).contains(coowner))
	    		 throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
	    				 _issue._objectPhysicalId,
							"emxIssueManagementStringResource",
							"IssueMdl.Notice.CoownerAlreadyConnectedTemplate"));
    	}
    	
		// One lock covers all the trigger calls that follow.
		root.lockForUpdate(context);
		for(String coowner : personsToAdd)
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addCoordinator", new String[] { _issue._objectPhysicalId, coowner });

    	// Mirrors the triggers in the in-memory people holder only after every trigger call has
    	// returned, so a failing trigger leaves the holder unchanged.
    	for(String coowner : personsToAdd)
    	{
    	   this._issue._people.addCoowner(coowner);
    	}
    	
    // Writes the object and refreshes the stamp once for the whole batch, unlike the assignee,
    // contributor and follower paths, which do this once per entry.
    root.update(context);
	this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());
	
	this._log.trace("addUserAsCoowner[PRIVATE] end");
	}
	@Override
	public void removeUserAsCoowner(Context context, List<String> personsToRemove) throws Exception
	{
		this._log.trace("removeUserAsCoowner[PRIVATE] start {}", personsToRemove);
		// An empty or null list is accepted without any permission check, as in addUserAsCoowner.
		if(personsToRemove == null || personsToRemove.isEmpty())
			return;
			
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
		
		this.checkPeopleManagement(context, IssueFunctionality.Coowners, "remove");
		
		// Every name must already be a co-owner before anything changes. The notice fills its
		// "name" placeholder with the offending entry, and null entries skip this test.
		for(String coowner : personsToRemove)
    	{
    		 if(coowner!=null && !this._issue.getCoOwners(context).contains(coowner))
	    		 throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
	    				 _issue._objectPhysicalId,
							"emxIssueManagementStringResource",
							"IssueMdl.Notice.IsNotCoOwnerTemplate", new String[] { "name" }, new String[] { coowner }));
    	}
    	
		root.lockForUpdate(context);
		// Null entries get no trigger call here, but the loop below still passes them to
		// removeCoowner.
		for(String coowner : personsToRemove)
			if(coowner != null)
				JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeCoordinator", new String[] { _issue._objectPhysicalId, coowner });

    	for(String coowner : personsToRemove)
    	{
    	   this._issue._people.removeCoowner(coowner);
    	}
    	
    	    // One write and one stamp refresh close the batch after every trigger and in-memory
    	    // removal.
    	    root.update(context);
    	    this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());
    	
    	    this._log.trace("removeUserAsCoowner[PRIVATE] end");
	}



	@Override
	protected void addUserAsAssignee(Context context, List<String> personsToAdd) throws Exception
	{
		this._log.trace("addUserAsAssignee[PRIVATE] start for users: {}", personsToAdd);
		// An empty or null list returns before the permission check.
		if(personsToAdd == null || personsToAdd.isEmpty())
			return;
		
		// The batch is authorized once; each person is then handled by its own internal call.
		this.checkPeopleManagement(context, IssueFunctionality.Assignees, "add");
		
		Set<String> alreadyProcessed = new HashSet<>();
		
		// Each internal call locks, writes and refreshes the stamp for one person. If a later
		// person fails, the earlier ones have already been written inside the caller's
		// transaction.
		for(String personId : personsToAdd)
		{
			this.addUserAsAssigneeInternal(context, personId, alreadyProcessed);
		}
		
		this._log.trace("addUserAsAssignee[PRIVATE] end");
	}
	@Override
	protected void addUserAsAssigneeInternal(Context context, String personsToAdd, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("addUserAsAssigneeInternal[PRIVATE] starts personName : {}", personsToAdd);

		// The activity check is skipped for null or empty names, which go straight to the
		// duplicate check.
		if(null!=personsToAdd && !"".equals(personsToAdd))
		{
		checkIsPersonActive(context,personsToAdd);
		}
		
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
		// Membership is read through getAssignees(context), and a person already assigned is
		// refused before the lock.
		if(this._issue.getAssignees(context).contains(personsToAdd))
			 throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					 _issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.AssigneeAlreadyConnectedTemplate"));

		// The lock is taken only after both checks pass. The trigger receives the issue's physical
		// id and the person name.
		root.lockForUpdate(context);
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssignee", new String[] { this._issue._objectPhysicalId, personsToAdd });
				// Updates the in-memory assignees after the trigger and before the write, so the
				// holder matches what the trigger recorded.
				this._issue._people.addAssignee(personsToAdd);
		    	root.update(context);	
		    	this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		this._log.trace("addUserAsAssigneeInternal[PRIVATE] ends personName : {}", personsToAdd);
	}
	@Override
	protected void addGroupsAsAssignee(Context context, List<String> personsToAdd) throws Exception
	{
		this._log.trace("addGroupsAsAssignee[PRIVATE] start groupURIs: {}", personsToAdd);
		// Entries are group URIs despite the parameter name; each is resolved by the internal
		// method.
		if(personsToAdd == null || personsToAdd.isEmpty())
			return;
		
		// Group assignments share the Assignees functionality, and so the same owner rule, with
		// person assignments.
		this.checkPeopleManagement(context, IssueFunctionality.Assignees, "add");
		
		Set<String> alreadyProcessed = new HashSet<>();
		
		for(String groupURI : personsToAdd)
		{
			this.addGroupsAsAssigneeInternal(context, groupURI, alreadyProcessed);
		}
		
		this._log.trace("addGroupsAsAssignee[PRIVATE] end");
		
	}


	@Override
	protected void checkIsPersonActive(Context context, String personName) throws Exception
	{
		this._log.trace("checkIsPersonActive [PRIVATE] start for person:{} ", personName );
		
		// The empty default is overwritten by the command result below.
		String strActive = "";

		// Values for the $1, $2 and $3 placeholders, which make the command "list person <name>
		// where active==TRUE".
		String[] methodargs = { "person", personName, "active==TRUE" };
		// The output names the person only when a person of that name exists and is active.
		strActive = MqlUtil.mqlCommand(context, "list $1 $2 where $3", true, methodargs);	
	
		this._log.trace("strActive : {}", strActive);
	
		// Empty or null output means no match, because the person is inactive or no such person
		// exists. For example, an inactive person is filtered out by the where clause, the command
		// prints nothing, and UserInactive is thrown. The message comes straight from the resource
		// bundle rather than being formatted against the issue.
		if(strActive == null || "".equals(strActive))
		{
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.Notice.UserInactive"));
		}
		this._log.trace("checkIsPersonActive [PRIVATE] end ");
	}
	@Override
	protected void addGroupsAsAssigneeInternal(Context context, String personsToAdd, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("addGroupsAsAssigneeInternal[PRIVATE] starts groupURI: {}", personsToAdd);
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
		 // Resolves the URI to a group before any test, so membership and the trigger both use the
		 // group's pid rather than the URI.
		 ECMGroupUser group=ECMGroupUser.loadUserGroup(context,personsToAdd);
		 // The duplicate test reads the in-memory people holder, unlike the person path, which
		 // asks getAssignees(context).
		 if(this._issue._people.containsAssigneeGroup(group))
			 throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					 _issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.AssigneeAlreadyConnectedTemplate"));

		// Lock, trigger with the group pid, in-memory update, write and stamp refresh follow the
		// same order as the person path.
		root.lockForUpdate(context);
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssigneeAsGroup", new String[] { this._issue._objectPhysicalId, group.getPid() });
				this._issue._people.addAssigneeGroup(context,group.getPid());
		    	root.update(context);	
		    	this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		this._log.trace("addGroupsAsAssigneeInternal[PRIVATE] ends groupURI: {}", personsToAdd);
	}
	@Override
	protected void removeUserAsAssignee(Context context, List<String> personsToRemove) throws Exception
	{
		this._log.trace("removeUserAsAssignee[PRIVATE] start for users: {}", personsToRemove);
		// An empty or null list returns before the permission check.
		if(personsToRemove == null || personsToRemove.isEmpty())
			return;
		
		this.checkPeopleManagement(context, IssueFunctionality.Assignees, "remove");
		
		// Each removal is a separate lock, trigger and write, so a failure part way through leaves
		// the earlier removals applied inside the transaction.
		Set<String> alreadyProcessed = new HashSet<>();
		
		for(String personId : personsToRemove)
		{
			this.removeUserAsAssigneeInternal(context, personId, alreadyProcessed);
		}
		
		this._log.trace("removeUserAsAssignee[PRIVATE] end");
	}

	@Override
	protected void removeUserAsAssigneeInternal(Context context, String personsToRemove, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("removeUserAsAssigneeInternal[PRIVATE] starts for personName: {}", personsToRemove);		
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);

		// A person who is not currently an assignee is refused, and their name fills the notice's
		// "name" placeholder.
		if(!this._issue.getAssignees(context).contains(personsToRemove))
 	       throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
 	    		  _issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.IsNotAssigneeTemplate", new String[] { "name" }, new String[] { personsToRemove }));
    	 
		// After the lock, the trigger removes the link, then the in-memory holder drops the
		// person, and the object is written.
		root.lockForUpdate(context);
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssignee", new String[] { this._issue._objectPhysicalId, personsToRemove });
				this._issue._people.removeAssignee(personsToRemove);
		    	root.update(context);		    	
		    	this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());
		    	
		this._log.trace("removeUserAsAssigneeInternal[PRIVATE] ends for personName: {}", personsToRemove);
	}
	@Override
	protected void removeGroupsAsAssignee(Context context, List<String> personsToRemove) throws Exception
	{
		this._log.trace("removeGroupsAsAssignee[PRIVATE] start for groupURIs: {}", personsToRemove);
		// An empty or null list returns before the permission check.
		if(personsToRemove == null || personsToRemove.isEmpty())
			return;
		
		this.checkPeopleManagement(context, IssueFunctionality.Assignees, "remove");
		
		Set<String> alreadyProcessed = new HashSet<>();
		
		// Each URI is resolved and removed by its own internal call.
		for(String groupURI : personsToRemove)
		{
			this.removeGroupsAsAssigneeInternal(context, groupURI, alreadyProcessed);
		}
		
		this._log.trace("removeGroupsAsAssignee[PRIVATE] end");
	}
	@Override
	protected void removeGroupsAsAssigneeInternal(Context context, String personsToRemove, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("removeGroupsAsAssigneeInternal[PRIVATE] starts for groupURI: {}", personsToRemove);		
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
		// The group is loaded first so the notice can name it by title and the trigger can use its
		// pid.
		ECMGroupUser group=ECMGroupUser.loadUserGroup(context,personsToRemove);
		// Only groups already present in the in-memory holder can be removed; otherwise the notice
		// shows the group's title.
		if(!this._issue._people.containsAssigneeGroup(group))
 	       throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
 	    		  _issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.IsNotAssigneeTemplate", new String[] { "name" }, new String[] { group.getTitle() }));
		// The lock is taken only after membership is confirmed; the trigger and the in-memory
		// removal both use the group pid.
		root.lockForUpdate(context);
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssigneeAsGroup", new String[] { this._issue._objectPhysicalId, group.getPid() });
				this._issue._people.removeAssigneeGroup(group.getPid());
		    	root.update(context);		    	
		    	this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		    	this._log.trace("removeGroupsAsAssigneeInternal[PRIVATE] ends for groupURI: {}", personsToRemove);
	}
	

	
	@Override
	protected void addUserAsContributor(Context context, List<String> personsToAdd) throws Exception
	{
		this._log.trace("addUserAsContributor[PRIVATE] start for users: {}", personsToAdd);
		// An empty or null list returns before the permission check.
		if(personsToAdd == null || personsToAdd.isEmpty())
			return;
		
		// Authorizes the batch under the Contributors functionality, so a non-owner gets the
		// contributor notice.
		this.checkPeopleManagement(context, IssueFunctionality.Contributors, "add");
		Set<String> alreadyProcessed = new HashSet<>();
		// Each person is added by a separate call with its own lock and write.
		for(String personId : personsToAdd)
		{
			this.addUserAsContributorInternal(context, personId, alreadyProcessed);
		}
		this._log.trace("addUserAsContributor[PRIVATE] end");
	}
	@Override
	protected void addUserAsContributorInternal(Context context, String personsToAdd, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("addUserAsContributorInternal[PRIVATE] starts personName : {}", personsToAdd);
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
		// Contributors get no activity check, unlike assignees; only the duplicate test runs
		// before the lock.
		if(this._issue.getContributors(context).contains(personsToAdd))
			 throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					 _issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.ContributorAlreadyConnectedTemplate"));
		root.lockForUpdate(context);
		// The trigger takes a third argument, "Default_Contributor", besides the issue id and the
		// person name; the remove path passes the same value.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addContributor", new String[] { this._issue._objectPhysicalId, personsToAdd, "Default_Contributor" });
		// Records the contributor in the in-memory holder after the trigger returns and before the
		// write.
		this._issue._people.addContributor(personsToAdd);
		root.update(context);	
		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());
		this._log.trace("addUserAsContributorInternal[PRIVATE] ends personName : {}", personsToAdd);
	}
	@Override
	protected void addGroupsAsContributor(Context context, List<String> personsToAdd) throws Exception
	{
		this._log.trace("addGroupsAsContributor[PRIVATE] start for groupURIs: {}", personsToAdd);
		// An empty or null list returns before the permission check.
		if(personsToAdd == null || personsToAdd.isEmpty())
			return;
		this.checkPeopleManagement(context, IssueFunctionality.Contributors, "add");
		// Each group URI is resolved and added by its own internal call.
		Set<String> alreadyProcessed = new HashSet<>();
		for(String groupURI : personsToAdd)
		{
			this.addGroupsAsContributorInternal(context, groupURI, alreadyProcessed);
		}
		this._log.trace("addGroupsAsContributor[PRIVATE] end");
		
	}
	@Override
	protected void addGroupsAsContributorInternal(Context context, String personsToAdd, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("addGroupsAsContributorInternal[PRIVATE] starts groupURI: {}", personsToAdd);
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
		 // Resolves the URI so the duplicate test and the trigger can use the group object and its
		 // pid.
		 ECMGroupUser group=ECMGroupUser.loadUserGroup(context,personsToAdd);
		 // The duplicate test reads the in-memory holder, as the assignee group path does.
		 if(this._issue._people.containsContributorGroup(group))
			 throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
					 _issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.ContributorAlreadyConnectedTemplate"));

		root.lockForUpdate(context);
		// Passes the same "Default_Contributor" argument as the person path, with the group pid in
		// place of a name.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addContributorAsGroup", new String[] { this._issue._objectPhysicalId, group.getPid(), "Default_Contributor" });
		// Updates the in-memory holder with the group object, while the trigger above received
		// only its pid.
		this._issue._people.addContributorGroup( group);
		root.update(context);		
		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp()); 
		this._log.trace("addGroupsAsContributorInternal[PRIVATE] ends groupURI: {}", personsToAdd);
	}
	@Override
	protected void removeUserAsContributor(Context context, List<String> personsToRemove) throws Exception
	{
		this._log.trace("removeUserAsContributor[PRIVATE] start for users: {}", personsToRemove);
		// An empty or null list returns before the permission check.
		if(personsToRemove == null || personsToRemove.isEmpty())
			return;
		this.checkPeopleManagement(context, IssueFunctionality.Contributors, "remove");
		Set<String> alreadyProcessed = new HashSet<>();
		// Each removal is written separately by its internal call.
		for(String personId : personsToRemove)
		{
			this.removeUserAsContributorInternal(context, personId, alreadyProcessed);
		}
		this._log.trace("removeUserAsContributor[PRIVATE] end");
	}
	@Override
	protected void removeUserAsContributorInternal(Context context, String personsToRemove, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("removeUserAsContributorInternal[PRIVATE] starts personName: {}", personsToRemove);
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
		// A person who is not currently a contributor is refused, with their name in the notice.
		if(!this._issue.getContributors(context).contains(personsToRemove))
 	       throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
 	    		  _issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.IsNotContributorTemplate", new String[] { "name" }, new String[] { personsToRemove }));
		root.lockForUpdate(context);

		// Passes "Default_Contributor", matching the value used when contributors are added.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeContributor", new String[] { this._issue._objectPhysicalId, personsToRemove, "Default_Contributor" });
		this._issue._people.removeContributor(personsToRemove);
		root.update(context);		
		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());
		this._log.trace("removeUserAsContributorInternal[PRIVATE] ends personName: {}", personsToRemove);
	}
	@Override
	protected void removeGroupsAsContributor(Context context, List<String> personsToRemove) throws Exception
	{
		this._log.trace("removeGroupsAsContributor[PRIVATE] start for groupURIs: {}", personsToRemove);
		// An empty or null list returns before the permission check.
		if(personsToRemove == null || personsToRemove.isEmpty())
			return;
		
		this.checkPeopleManagement(context, IssueFunctionality.Contributors, "remove");
		
		Set<String> alreadyProcessed = new HashSet<>();
		
		// Each group URI is resolved and removed by its own internal call.
		for(String groupURI : personsToRemove)
		{
			this.removeGroupsAsContributorInternal(context, groupURI, alreadyProcessed);
		}
		
		this._log.trace("removeGroupsAsContributor[PRIVATE] end");
		
	}
	@Override
	protected void removeGroupsAsContributorInternal(Context context, String personsToRemove, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("removeGroupsAsContributorInternal[PRIVATE] starts groupURI: {}", personsToRemove);
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
    	 
		// The group is loaded before the membership test so the notice can show its title.
		ECMGroupUser group=ECMGroupUser.loadUserGroup(context,personsToRemove);
		// Only groups already in the in-memory holder can be removed.
		if(!this._issue._people.containsContributorGroup(group))
  	       throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
  	    		  _issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.IsNotContributorTemplate", new String[] { "name" }, new String[] { group.getTitle() }));
		root.lockForUpdate(context);

		// The trigger receives the group pid and the same "Default_Contributor" value as the add
		// path.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeContributorAsGroup", new String[] { this._issue._objectPhysicalId, group.getPid(), "Default_Contributor" });
		this._issue._people.removeContributorGroup( group);
		root.update(context);		
	this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());
		this._log.trace("removeGroupsAsContributorInternal[PRIVATE] ends groupURI: {}", personsToRemove);
	}
	

	@Override
	protected void addUserAsFollower(Context context, List<String> personsToAdd) throws Exception
	{
		this._log.trace("addUserAsFollower[PRIVATE] start for users: {}", personsToAdd);
		// An empty or null list returns before the permission check.
		if(personsToAdd == null || personsToAdd.isEmpty())
			return;
		
		// Authorizes the batch under Followers, so a non-owner gets the follower notice.
		this.checkPeopleManagement(context, IssueFunctionality.Followers, "add");
		
		Set<String> alreadyProcessed = new HashSet<>();
		
		// Each person is added by a separate internal call, each with its own lock and write.
		for(String personId : personsToAdd)
		{
			this.addUserAsFollowerInternal(context, personId, alreadyProcessed);
		}
		
		this._log.trace("addUserAsFollower[DEFAULT] end");
	}
	@Override
	protected void addUserAsFollowerInternal(Context context, String personsToAdd, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("addUserAsFollowerInternal[PRIVATE] starts personName: {}", personsToAdd);
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
    	// A person already following is refused. This notice is read straight from the resource
    	// bundle instead of being formatted against the issue.
    	if(this._issue.getFollowers(context).contains(personsToAdd))
    		throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.Notice.FollowerAlreadyConnectedTemplate"));
		// Followers get no activity check; the lock, trigger, in-memory update, write and stamp
		// refresh run in the usual order.
		root.lockForUpdate(context);
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollower", new String[] { this._issue._objectPhysicalId, personsToAdd });
				this._issue._people.addFollower(personsToAdd);		
		    	root.update(context);		    	
		    	this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		this._log.trace("addUserAsFollowerInternal[PRIVATE] ends personName: {}", personsToAdd);
	}
	@Override
	protected void addGroupsAsFollower(Context context, List<String> personsToAdd) throws Exception
	{
		this._log.trace("addGroupsAsFollower [PRIVATE] start for groupURIs: {}", personsToAdd);
		// An empty or null list returns before the permission check.
		if(personsToAdd == null || personsToAdd.isEmpty())
			return;
		this.checkPeopleManagement(context, IssueFunctionality.Followers, "add");
		
		// Each group URI is passed to addGroupAsFollowerInternal, whose name is singular, unlike
		// the plural names of the other internal group methods.
		Set<String> alreadyProcessed = new HashSet<>();
		
		for(String groupURI : personsToAdd)
		{
			this.addGroupAsFollowerInternal(context, groupURI, alreadyProcessed);
		}
		
		this._log.trace("addGroupsAsFollower [PRIVATE] end");
		
	}
	@Override
	protected void addGroupAsFollowerInternal(Context context, String personsToAdd, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("addGroupAsFollowerInternal[PRIVATE] starts groupURI: {}", personsToAdd);
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
		 // Resolves the URI so the membership test and the trigger use the group and its pid.
		 ECMGroupUser group=ECMGroupUser.loadUserGroup(context,personsToAdd);
	    // A group already following is refused with the bundle notice, before any lock is taken.
	    if(this._issue._people.containsFollowerGroup(group))
	    	throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(), "IssueMdl.Notice.FollowerAlreadyConnectedTemplate"));
	       
		root.lockForUpdate(context);
		// The trigger gets the group pid, and the in-memory holder gets the group object.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addFollowerAsGroup", new String[] { this._issue._objectPhysicalId, group.getPid() });
		this._issue._people.addFollowerGroup( group);
		root.update(context);		
		this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		this._log.trace("addGroupAsFollowerInternal[PRIVATE] ends groupURI: {}", personsToAdd);
	}
	@Override
	protected void removeUserAsFollower(Context context, List<String> personsToRemove) throws Exception
	{
		this._log.trace("removeUserAsFollower[PRIVATE] start for users: {}", personsToRemove);
		// An empty or null list returns before the permission check.
		if(personsToRemove == null || personsToRemove.isEmpty())
			return;
		
		this.checkPeopleManagement(context, IssueFunctionality.Followers, "remove");
		
		Set<String> alreadyProcessed = new HashSet<>();
		
		// Each removal is written separately by its internal call.
		for(String personId : personsToRemove)
		{
			this.removeUserAsFollowerInternal(context, personId, alreadyProcessed);
		}
		
		this._log.trace("removeUserAsFollower[PRIVATE] end");
	}
	@Override
	protected void removeUserAsFollowerInternal(Context context, String personsToRemove, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("removeUserAsFollowerInternal[PRIVATE] starts personName: {}", personsToRemove);
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
		// A person who is not currently following is refused, with their name in the notice.
		if(!this._issue.getFollowers(context).contains(personsToRemove))
	       throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
	    		  _issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.IsNotFollowerTemplate", new String[] { "name" }, new String[] { personsToRemove }));
		root.lockForUpdate(context);

		// After the lock, the trigger removes the follower, then the holder drops them, and the
		// object is written.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollower", new String[] { this._issue._objectPhysicalId, personsToRemove });
		this._issue._people.removeFollower(personsToRemove);
			root.update(context);
  	    this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		this._log.trace("removeUserAsFollowerInternal[PRIVATE] ends personName: {}", personsToRemove);
	}
	@Override
	protected void removeGroupsAsFollower(Context context, List<String> personsToRemove) throws Exception
	{
		this._log.trace("removeGroupsAsFollower[PRIVATE] start for groupURIs: {}", personsToRemove);
		// An empty or null list returns before the permission check.
		if(personsToRemove == null || personsToRemove.isEmpty())
			return;
		
		this.checkPeopleManagement(context, IssueFunctionality.Followers, "remove");
		
		Set<String> alreadyProcessed = new HashSet<>();
		
		// Each group URI is resolved and removed by its own internal call.
		for(String groupURI : personsToRemove)
		{
			this.removeGroupsAsFollowerInternal(context, groupURI, alreadyProcessed);
		}
		
		this._log.trace("removeGroupsAsFollower[PRIVATE] end");
	}
	@Override
	protected void removeGroupsAsFollowerInternal(Context context, String personsToRemove, Set<String> alreadyProcessed) throws Exception
	{
		this._log.trace("removeGroupsAsFollowerInternal[PRIVATE] starts groupURI: {}", personsToRemove);
		BusinessObject root = new BusinessObject(this._issue._objectPhysicalId);
		// The group is loaded first so the notice can show its title if it is not following.
		ECMGroupUser group=ECMGroupUser.loadUserGroup(context,personsToRemove);
		// Only groups already in the in-memory holder can be removed.
		if(!this._issue._people.containsFollowerGroup(group))
	       throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context,
	    		  _issue._objectPhysicalId,
						"emxIssueManagementStringResource",
						"IssueMdl.Notice.IsNotFollowerTemplate", new String[] { "name" }, new String[] { group.getTitle() }));
		root.lockForUpdate(context);
		// The trigger takes the group pid, while the in-memory removal takes the group object.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeFollowerAsGroup", new String[] { this._issue._objectPhysicalId, group.getPid() });
		this._issue._people.removeFollowerGroup(group);
		root.update(context);
	    this._issue.updateStampsFromTo(this._issue._ceStamp, context.getCEStamp());

		this._log.trace("removeGroupsAsFollowerInternal[PRIVATE] ends groupURI: {}", personsToRemove);
	}




	/**
	 * Logs the task details and refuses every call, so no task can be accepted, completed or
	 * reassigned in this state.
	 */
	@Override
	protected void takeActionOntask(Context context, InboxTask itask, boolean isForReview, String completionResult, String comment, String assignNewTaskValue) throws Exception
	{
		this._log.trace("takeActionOntask[PRIVATE] starts for id: {}, toBeAccepted: {}, approvalStatus: {}, comment: {}, taskState: {}",
														new Object[] {itask.getObjectId(), isForReview, completionResult, comment, assignNewTaskValue});
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				_issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.PrivateTemplateActionNotSupportedError"));
	}

	/**
	 * Refuses every call; no approval route is created here.
	 */
	@Override
	protected void createApprovalRoute(Context context) throws Exception
	{
		this._log.trace("createApprovalRoute[PRIVATE] start");
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				_issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.PrivateTemplateActionNotSupportedError"));
	}

	/**
	 * Refuses every call whatever nextState is.
	 */
	@Override
	protected void completeRouteConnectedToIssue(Context context, String nextState) throws Exception
	{
		this._log.trace("completeRouteConnectedToIssue[PRIVATE] starts on state: {}", nextState);
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				_issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.PrivateTemplateActionNotSupportedError"));
	}

	/**
	 * Refuses every call, so an issue in this state cannot be approved.
	 */
	@Override
	protected void approveIssue(Context context, String nextState) throws Exception
	{
		this._log.trace("approveIssue[PRIVATE] start");
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				_issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.PrivateTemplateActionNotSupportedError"));
	}

	/**
	 * Refuses every call, so an issue in this state cannot be rejected.
	 */
	@Override
	protected void rejectIssue(Context context, String nextState) throws Exception
	{
		this._log.trace("rejectIssue[DEFAULT] start");
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
				_issue._objectPhysicalId,
				"emxIssueManagementStringResource",
				"IssueMdl.Notice.PrivateTemplateActionNotSupportedError"));
	}


	/**
	 * Builds a map from action name to allowed flag for the caller. Every one of the 17 keys is
	 * put in both branches, so each key is always present, with false where access is denied.
	 */
	@Override
	protected HashMap<String, Boolean> getAccessMap(Context context) throws Exception
	{
		this._log.trace("getAccessMap[PRIVATE] start");
		EnumSet<IssueMember> permissionSet;
		// The people load and the access set are outside the try, so their failures propagate
		// instead of yielding a map.
		this._issue.getPeople(context);
		 permissionSet = this._issue.getAccessSet(context, EnumSet.of(IssueMember.owner));
		// Starts as licensed and drops to 0 if the check below throws. A license failure is
		// therefore swallowed, and the license-gated entries come out false.
		int isLicenseEnabled = 1;
		try
		{
			PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
		}
		catch(Exception e)
		{
			isLicenseEnabled = 0;
		}
		HashMap<String,Boolean> calculatedMap = new HashMap<>();
		
		// access codes: 0 read, 1 modify, 2 delete, 9 change owner, 11 promote, 12 demote
		if(isLicenseEnabled > 0 && this._issue._object.checkAccess(context, (short) 0))
			calculatedMap.put("Duplicate",true);
	    else
	        calculatedMap.put("Duplicate",false);
		

	    // Close and Reopen depend on license and owner only, even though closeIssue and
	    // reopenIssue refuse every call in this state.
	    if(isLicenseEnabled > 0 && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("Close",true);
	    else        
	        calculatedMap.put("Close",false);
	    
	    if(isLicenseEnabled > 0 && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("Reopen",true);
	    else        
	        calculatedMap.put("Reopen",false);
	    
	    // Move is the only entry that ignores the license flag; it depends on the change-owner
	    // access code alone.
	    if(this._issue._object.checkAccess(context, (short) 9))
	    	calculatedMap.put("Move",true);
	    else        
	        calculatedMap.put("Move",false);
	    
	    // Delete needs all three conditions: license, database delete access and owner.
	    if(isLicenseEnabled > 0 && this._issue._object.checkAccess(context, (short) 2) && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("Delete",true);
	    else
	        calculatedMap.put("Delete",false);
	    
	    // Promote and Demote depend on license and their database access codes, not on the owner
	    // role.
	    if(isLicenseEnabled > 0 && this._issue._object.checkAccess(context,  (short) 11))
	    	calculatedMap.put("Promote",true);
	    else
	        calculatedMap.put("Promote",false);
	    
	    if(isLicenseEnabled > 0 && this._issue._object.checkAccess(context,  (short) 12))
	    	calculatedMap.put("Demote",true);
	    else
	        calculatedMap.put("Demote",false);
	    
	    // Edit combines license, database modify access and owner, the same pair of conditions
	    // checkAccessForAttributeManagement enforces, plus the license.
	    if(isLicenseEnabled > 0 && this._issue._object.checkAccess(context, (short) 1) && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("Edit",true);
	    else
	        calculatedMap.put("Edit",false);

	    // From here to the end, every entry depends on license and owner only. For example, a
	    // licensed owner gets true for ResolvedBy through Followers, and an unlicensed owner gets
	    // false for all of them.
	    if(isLicenseEnabled > 0 && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("ResolvedBy",true);
	    else
	        calculatedMap.put("ResolvedBy",false);
	    
	    if(isLicenseEnabled > 0 && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("Attachment",true);
	    else
	        calculatedMap.put("Attachment",false);

	    if(isLicenseEnabled > 0 && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("Context",true);
	    else
	        calculatedMap.put("Context",false);
	    
	    if(isLicenseEnabled > 0 && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("AffectedItem",true);
	    else
	        calculatedMap.put("AffectedItem",false);
	    
	    if(isLicenseEnabled > 0 && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("ResolutionItem",true);
	    else
	        calculatedMap.put("ResolutionItem",false);

	    if(isLicenseEnabled > 0 && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("Coowners",true);
	    else
	        calculatedMap.put("Coowners",false);

	    if(isLicenseEnabled > 0 && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("Assignees",true);
	    else
	        calculatedMap.put("Assignees",false);

	    if(isLicenseEnabled > 0 && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("Contributors",true);
	    else
	        calculatedMap.put("Contributors",false);
	    
	    if(isLicenseEnabled > 0 && permissionSet.contains(IssueMember.owner))
	    	calculatedMap.put("Followers",true);
	    else
	        calculatedMap.put("Followers",false);

	    
		this._log.trace("getAccessMap[PRIVATE] accessMap {} : ", calculatedMap);
	    return calculatedMap;
	}

}
