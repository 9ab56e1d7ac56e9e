package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.enums.OperationType;
import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionCheckException;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction  implements IChangeAction,IXChangeAction,IXChgAction,IConfigOperand,IPublicChangeAction { 

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private String _objectPhysicalId = null;


	protected boolean _isBeforeInWork = false;

	protected Map<XProposedChangeKey,ProposedChange> _proposedChanges = new HashMap<XProposedChangeKey,ProposedChange>();
	protected List<RealizedChange> _realizedChanges = new ArrayList<RealizedChange>();

	
	/**
	 * Will return the set of physicalids of business objects tagged Obsolete through 
	 * proposed changes of this change action, excluding those deleted by realized changes
	 * and those that are configured.
	 * 
	 * @param context The requesting application context
	 * @return Set of Physical Ids of objects tagged Obsolete by proposed changes
	 * @throws Exception
	 */
	public synchronized HashSet<String> getPhysicalIdsToBeObsoletedByChangeAction(Context context) throws Exception {
		_log.trace("getPhysicalIdsToBeObsoletedByChangeAction start");
		
		
		//Step 1: Load proposed change
		this.getProposed(context);

		//Step 2: Check against Realized Changes
		List<IRealizedChange> realizedChanges =
				this.getRealized(context,  EnumSet.complementOf( EnumSet.of(RealizedActivityStatus.REJECTED ,RealizedActivityStatus.TRANSFERRED)));


		Set<String> deletedOidRealizedChanges = new HashSet<String>() ;
		Set<String> oidsToBeObsoleted = new HashSet<String>() ;
		
		//Step 2.1: List Oids of the target that have been deleted in the Realized Change
		for (IRealizedChange ri: realizedChanges) {
			for (IRealizedActivity a : ri.getActivites()) {
				if(a==null)
					continue;

				a.getWhichAfter();
				BusinessObject _where = a.getWhere();
				IBusinessObjectOrRelationshipObject _whichBefore= a.getWhichBefore();
				String operation_type= a.getOperation();
				

				if( _where!=null ) { 
					_log.trace("Where is not null, operation is : {} and id is : {}", operation_type, _where.getObjectId());
					// A realized activity counts as a deletion only when its operation is DELETE
					// or DELETE_VERSION and its before-object is the same object as its
					// where-object; a delete whose before and where ids differ is not recorded.
					if (a.containsOneOfOperation(EnumSet.of(OperationType.DELETE,OperationType.DELETE_VERSION))  && _whichBefore!=null && _whichBefore.getId() != null && _where.getObjectId() !=null && _whichBefore.getId().equals(_where.getObjectId()))  {   
						deletedOidRealizedChanges.add(_where.getObjectId()); }
				} 
			}
		}    


		//Step 2.2: Check against Proposed Changes
		List<ProposedChange> proposedChanges3DSpace = this.getInternalProposed3DSpace(context);
		for (IProposedChanges p3ds: proposedChanges3DSpace) {
			for (IProposedActivity a : p3ds.getActivites()) {
				_log.trace("Loop through Proposed Activities");
				// Only ChangeStatus activities on proposed changes whose What contains "None" can
				// mark an object Obsolete.
				if(a.getWhat().contains("ChangeStatus") && p3ds.getWhat().contains("None"))
				{
					List<IOperationArgument> whatArguments = a.getWhatArguments();
					String targetStatus = null;
					// With two or more arguments the target status is taken from the second one,
					// otherwise from the first; an empty argument list throws
					// IndexOutOfBoundsException.
					if(whatArguments.size()>1)
					{
						targetStatus = whatArguments.get(1).getArgumentAsString();
					}
					else
					{
						targetStatus = whatArguments.get(0).getArgumentAsString();
					}

					_log.trace("targetStatus : {}", targetStatus);
					_log.trace("target : {}", a.getProposedOperation().getTargetPid());

					if(targetStatus!=null && targetStatus.equals("Obsolete"))
					{
						if(!deletedOidRealizedChanges.contains(a.getProposedOperation().getTargetPid()))
						{
							oidsToBeObsoleted.add(a.getProposedOperation().getTargetPid());
						}
					}
				}	
			}  
		}

		if(oidsToBeObsoleted!= null && !oidsToBeObsoleted.isEmpty())
		{
			StringList busSelects= new StringList();
			busSelects.add("physicalid");

			// Config selectables are added to the same query so the configured check below needs
			// no second database round trip per object.
			ChangeActionUtil.addSelectablesForConfig(context, busSelects);

			BusinessObjectWithSelectList busInfoList = BusinessObject.getSelectBusinessObjectData(context, oidsToBeObsoleted.toArray(new String[oidsToBeObsoleted.size()]), busSelects, false);

			for (Iterator iterator = busInfoList.iterator(); iterator.hasNext();) {
				BusinessObjectWithSelect busInfo = (BusinessObjectWithSelect) iterator.next();

				String targetPhysicalID = busInfo.getSelectData("physicalid");
				
				_log.trace("physicalid : {}", targetPhysicalID);

				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, busInfo);

				_log.trace("isConfigured : {}", isConfigured);

				if(isConfigured)
				{
					// The set is keyed by target pid, so this removal only takes effect when the
					// selected physicalid equals the pid stored in the set.
					oidsToBeObsoleted.remove(targetPhysicalID);
				}
			}
		}

		_log.trace("getPhysicalIdsToBeObsoletedByChangeAction end : {}", oidsToBeObsoleted);

		// The cast holds because oidsToBeObsoleted is always created as a HashSet; an empty set is
		// returned when nothing qualifies, never null.
		return (HashSet<String>) oidsToBeObsoleted;

	}

	/**
	 * Removes proposed changes whose target objects no longer exist, both from the database and
	 * from the in-memory cache.
	 */
	public void changeActionCleanUp(Context context) throws Exception {

		_log.trace("changeActionCleanUp starts for physicalid: {}",_objectPhysicalId);
		BusinessObject bo = new BusinessObject(_objectPhysicalId);
		// The change action is locked before its proposed changes are read, so the list and the
		// removals below work from the same state.
		bo.lockForUpdate(context);

		//Step 1: Load proposed change
		this.loadChangeActionBasics(context);
		List<ProposedChange> proposedChangesList = this.getInternalProposed(context);

		// Step 2: Get the object ids of the targets of the proposed changes
		Set<String> objectIdsToCheck = new HashSet<String>();

		for(ProposedChange proposedChangeWithAttributes : proposedChangesList)
		{
			if(proposedChangeWithAttributes.getWhere()!=null
					&&  proposedChangeWithAttributes.getWhere().getObjectId() != null
					&&  !proposedChangeWithAttributes.getWhere().getObjectId().isEmpty())
			{	
				objectIdsToCheck.add(proposedChangeWithAttributes.getWhere().getObjectId());
			}
		}

		_log.trace("objectIdsToCheck : {}", objectIdsToCheck);

		// Step 3: Check existence of the objects

		if(objectIdsToCheck!= null && !objectIdsToCheck.isEmpty())
		{
			Set<String> removedIds = new HashSet<String>();

			for (Iterator iterator = objectIdsToCheck.iterator(); iterator.hasNext();) {
				String objectId  = (String) iterator.next();

				PLMJUnifiedChangeUtils.BusinessObjectAvailabilityStatus status = PLMJUnifiedChangeUtils.getBusinessObjectAvailabilityStatus(context, objectId);
				if(status==PLMJUnifiedChangeUtils.BusinessObjectAvailabilityStatus.REMOVED)
					removedIds.add(objectId);
			}

			_log.trace("removedIds : {}", removedIds);

			// When every target still exists nothing is removed and the context is never pushed.
			if(removedIds.isEmpty())
				return;

			try {
				
				// Pushed context lets the proposed change objects be removed regardless of the
				// current user's access; every push is paired with the pop in the finally block,
				// even when a removal throws.
				ContextUtil.pushContext(context,null,null,null);
				
				// Step 4: Remove proposed changes whose objects are removed
				for (ProposedChange proposedChange : proposedChangesList) {
					if(proposedChange.getWhere()!=null
							&&  proposedChange.getWhere().getObjectId() != null
							&&  removedIds.contains(proposedChange.getWhere().getObjectId()))
					{	
						//Remove from DB
						BusinessObject proposedChangesBO = proposedChange.getBusinessObject();
						proposedChangesBO.remove(context);
						_log.trace("Proposed Change Removed from DB");

						//Remove from Cache
						Iterator it = this._proposedChanges.values().iterator();
						while(it!=null && it.hasNext())
						{ 		
							// Only the first cache entry with the same physical id is dropped; the
							// loop breaks right after removal, so the iterator is not used again
							// after remove.
							if(((ProposedChange)it.next()).getPhysicalId().equals(proposedChange.getPhysicalId()))
							{
								_log.trace("Proposed Change Removed from cache");
								it.remove();
								break;
							}
						}
					}
				}
			}
			finally {
				ContextUtil.popContext(context);
			}

			_log.trace("changeActionCleanUp ends for physicalid: {}",_objectPhysicalId);
		}

	}
	
	/**
	 *  Checks that the ChangeAction can be deleted, performs the change control
	 *  release process and removes the connections to routes in approval;
	 *  to be called before the deletion of the ChangeAction
	 *  
	 * @param context
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public void deleteChangeActionPreProcess(Context context) throws Exception {
		_log.trace("deleteChangeActionPreProcess start");
		BusinessObject changeActionBO = new BusinessObject(_objectPhysicalId);
		changeActionBO.lockForUpdate(context);

		this.loadChangeActionBasics(context);


		// Access mask 2 is checked on the change action itself; failure is reported through a
		// localized notice instead of a raw access error.
		if(!changeActionBO.checkAccess(context, (short) 2))
		{
			throw new ChangeActionCheckException(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Delete.NoAccess"));
		}


		//load realized
		this.getRealized(context);

		// A change action that has any realized change, in any status, cannot be deleted.
		if(!_realizedChanges.isEmpty())
		{
			throw new ChangeActionCheckException(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeDeleteRealized"));
		}

		// Deletion is allowed only while the change action is still before In Work.
		if(!_isBeforeInWork)
		{
			throw new ChangeActionCheckException(
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _objectPhysicalId,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeDeleteAfterInWork"));
		}

		//Release Change Control All Objects
		this.releaseChangeControlForTheCA(context, true);

		//delete change action to route relation if and only if route base state is in "state_InApproval"

		StringList selects = new StringList();
		// Only "Object Route" connections whose Route Base State is state_InApproval and whose
		// target is a kind of Route are selected; routes in other states stay connected to the
		// change action.
		String selectInApproval = "from[Object Route|attribute[Route Base State].value=='state_InApproval' && to.type.kindof[Route]==TRUE].physicalid";
		selects.add(selectInApproval);
		StringList relationshipToDeletePhysicalids = changeActionBO.select(context,selects,false).getSelectDataList(selectInApproval);

		_log.trace("relationshipToDeletePhysicalids : {}", relationshipToDeletePhysicalids);

		if(relationshipToDeletePhysicalids!= null && !relationshipToDeletePhysicalids.isEmpty())
		{
			try {
				
				ContextUtil.pushContext(context,null,null,null);
				// Triggers are switched off so that removing route connections fires no
				// relationship triggers; the finally block must turn them back on before popping
				// the context, or the session keeps running with triggers off.
				MqlUtil.mqlCommand(context, "trigger off;");
				
				for (Iterator iterator = relationshipToDeletePhysicalids.iterator(); iterator.hasNext();) {
					String relationshipToDeletePhysicalid = (String) iterator.next();

					_log.trace("relationshipToDeletePhysicalid : {}", relationshipToDeletePhysicalid);

					Relationship routeToRemove = new Relationship(relationshipToDeletePhysicalid);
					routeToRemove.remove(context);
				}

			}
			finally
			{
				MqlUtil.mqlCommand(context, "trigger on;");
				ContextUtil.popContext(context);
			}
		}
	}	
}
