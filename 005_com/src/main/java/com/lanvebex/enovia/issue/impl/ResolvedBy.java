/*
 * Loads and removes the objects linked to an issue through the resolved-to relationship.
 * importResolvedByFromDatabase expands the issue's business object one level along that
 * relationship, turns each target object into a ResolvedBy and adds it to the issue's cache.
 * delete works on a single cached pointer: it checks access, a transaction and the license, locks
 * the issue, disconnects the object, refreshes the stamps and notifies the people attached to the
 * issue. Both paths share the lazily built selectable list.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.issue.IOpointer.InputPointerResolvedBy;
import com.lanvebex.enovia.issue.interfaces.IResolvedBy;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.OutputPointerWithRelationship;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeAction3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.utils.Utils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

public class ResolvedBy extends OutputPointerWithRelationship implements IResolvedBy {
	/**
	 * Owning issue; delete dereferences it, so it must be set before delete is called, either by
	 * the input constructor or by the import loop.
	 */
	Issue	_issue;
	
	private static StringList	resolvedBySelectables;
	
	/**
	 * The list is built on the first call and the same instance is returned afterwards; the
	 * context argument is not read. Its five entries are the keys that the import loop passes to
	 * getSelectData.
	 */
	public static StringList getResolvedBySelectables(Context contextParam) {
		if ( resolvedBySelectables == null) {
			resolvedBySelectables = new StringList();
			resolvedBySelectables.add( PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
			resolvedBySelectables.add( PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
			resolvedBySelectables.add( PLMJUnifiedChangeConstants.LOGICALID_SELECTABLE);
			resolvedBySelectables.add( PLMJUnifiedChangeConstants.MAJORID_SELECTABLE);
			resolvedBySelectables.add( PLMJUnifiedChangeConstants.TYPE_SELECTABLE);
		}
		return resolvedBySelectables;
	}

		
	
	public static void	importResolvedByFromDatabase(Context contextParam, Issue issueParam) throws Exception {

		StringList resolvedBySelectables = ResolvedBy.getResolvedBySelectables(  contextParam);
		String ResolvedRelationShipName = PLMJUnifiedChangeUtils.getRel_ResolvedTo( contextParam);
		// When no transaction is open, a read transaction is started here and this method owns its
		// commit or abort; a caller's transaction is left untouched.
		boolean isContextPushed = contextParam.isTransactionActive();
		if ( !isContextPushed) {
			_log.trace("Transaction is not active, this is not something we want to support as it may be an issue"); 
			contextParam.start( false);
		}
		
		// The expansion follows only the from side, one level deep, accepts any target type and no
		// relationship selects, applies no limit (0), skips duplicates and pages results 1024 at a
		// time.
		ExpandParams expandParams = ExpandParams.getParams();
		expandParams.setRelPattern(ResolvedRelationShipName);
		expandParams.setTypePattern("*");
		expandParams.setBusSelects(resolvedBySelectables);
		expandParams.setRelSelects(new StringList());
		expandParams.setGetTo(false);
		expandParams.setGetFrom(true);
		expandParams.setRecurse((short) 1);
		expandParams.setObjWhere("");
		expandParams.setRelWhere("");
		expandParams.setLimit((short)0);
		expandParams.setCheckHidden(false);
		expandParams.setPreventDuplicates(true);		
		expandParams.setPageSize((short)1024);
		BusinessObject objectLocal = issueParam.getBusinessObject();

		// The iterator is closed by try-with-resources; on any failure the transaction is aborted
		// only if it was started above, then the exception is rethrown.
		try (
				ExpansionIterator expItr = objectLocal. getExpansionIterator(contextParam, expandParams);) {
			while(expItr!=null && expItr.hasNext()) {

				RelationshipWithSelect relWithSelect = (RelationshipWithSelect) expItr.next();
				BusinessObjectWithSelect connectedElement = relWithSelect.getTarget();
				String contextItemPhysicalId = connectedElement.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
				_log.trace("contextItemPhysicalId : {}", contextItemPhysicalId); //$NON-NLS-1$

				String contextItemLogicalId = connectedElement.getSelectData(PLMJUnifiedChangeConstants.LOGICALID_SELECTABLE);
				_log.trace("contextItemLogicalId : {}", contextItemLogicalId); //$NON-NLS-1$

				String contextItemMajorId = connectedElement.getSelectData(PLMJUnifiedChangeConstants.MAJORID_SELECTABLE);
				_log.trace("contextItemMajorId : {}", contextItemMajorId); //$NON-NLS-1$

				String contextItemType = connectedElement.getSelectData(PLMJUnifiedChangeConstants.TYPE_SELECTABLE);
				_log.trace("contextItemType : {}", contextItemType); //$NON-NLS-1$

				// The kind is fixed to OBJECT because this expansion yields business objects only.
				ResolvedBy resolvedBy = new ResolvedBy( contextItemPhysicalId, contextItemLogicalId, contextItemMajorId, contextItemType, IInputPointer.PointedElementKindOf.OBJECT);
				resolvedBy._issue = issueParam;
				issueParam.addResolvedByToCache( resolvedBy);
			}
		} catch (Exception e) {
			if ( !isContextPushed) {
				contextParam.abort();
			}
			throw e;
		}
		// Commit only the transaction this method started.
		if ( !isContextPushed) {
			contextParam.commit();
		}
	}

	/**
	 * Copies the pointed element's identifiers and kind from the input pointer and binds the
	 * owning issue.
	 */
	public ResolvedBy( InputPointerResolvedBy input, Issue issue) throws Exception {
		super( );
		this._physicalId = input.getPhysicalId();
		this._logicalId = input.getLogicalId();
		this._majorId = input.getMajorId();
		this._type = input.getType();
		this._kindOf = input.getKindOf();
		this._issue = issue;
	}

	/**
	 * Leaves _issue unset; importResolvedByFromDatabase assigns it right after construction.
	 */
	public ResolvedBy(String physicalId, String logicalId, String majorId, String type, IInputPointer.PointedElementKindOf kindOf) {
		super( physicalId, logicalId, majorId, type, kindOf);
	}
	
	public void	delete(Context contextParam) throws Exception {
		_log.trace("removeObjectsFromResolvedBy start {}", this._physicalId);
		BusinessObject localObj = _issue.getBusinessObject();
		_log.trace("_objectPhysicalId {}", _issue.getPhysicalId());
		_issue.checkAccessForResolvedByAction( contextParam);
		// Unlike import, delete refuses to open its own transaction: without an active one it
		// throws a localized notice before anything is locked or changed.
		int testContextPushed =0;
		if ( contextParam.isTransactionActive()) {
			testContextPushed =1;
		}
		if ( testContextPushed == 0) {
			String msg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(contextParam, _issue.getPhysicalId(), 
					"emxIssueManagementStringResource",
					"IssueMdl.Notice.TransactionActive" ) ; //$NON-NLS-1$
			throw new Exception( msg); //$NON-NLS-1$
		}

		
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(contextParam);
		// The issue is locked before its basics and connections are reloaded, so the membership
		// test sees the current state.
		localObj.lockForUpdate( contextParam);
		_issue.loadIssueBasics( contextParam);
		List<?> resolvedByList = _issue.getConnectedResolvedBy( contextParam);
		// Membership uses contains, i.e. the pointer's equals, against freshly loaded connections
		// rather than the cache.
		if (resolvedByList.contains( this)) {

			// Removes the resolved-to relationship from the issue to the object with this
			// pointer's physical id, then drops the pointer from the cache.
			localObj.disconnect( contextParam, new RelationshipType( PLMJUnifiedChangeUtils.getRel_ResolvedTo( contextParam) ), true, new BusinessObject(this._physicalId));
			_issue.removeResolvedByFromCache( this);
			localObj.update(contextParam);
			// The change stamp is refreshed in the database and then in the issue's stamp
			// bookkeeping.
			Utils.cestampUpdate(contextParam, localObj.getObjectId());
			_issue.updateStampsFromTo(_issue.getceStamp(), contextParam.getCEStamp());
			List coOwnerList = _issue.getCoOwners(contextParam);
			List assigneeList = _issue.getAssignees( contextParam);
			List assigneeGroupList = _issue.getGroupAssignees( contextParam);
			List followerList = _issue.getFollowers( contextParam);
			List followerGroupList = _issue.getGroupFollowers( contextParam);

			// users to notify: direct users plus the members of the assigned and following groups
			Set setUsers = new HashSet<>();

			// The set removes duplicates, so a user who is, for example, both co-owner and
			// follower is notified once.
			setUsers.addAll( coOwnerList);
			setUsers.addAll( assigneeList);
			setUsers.addAll( followerList);
			for (IECMUserGroups.ECMUserGroup ecmUserGroup : (List<IECMUserGroups.ECMUserGroup>) assigneeGroupList) {
				setUsers.addAll( ecmUserGroup.getAssociatedUsers());
			}
			for (IECMUserGroups.ECMUserGroup ecmUserGroup : (List<IECMUserGroups.ECMUserGroup>) followerGroupList) {
				setUsers.addAll( ecmUserGroup.getAssociatedUsers());
			}
			// The notification service receives a list copied from the set.
			ArrayList iteratableCustomList = new ArrayList<>( setUsers);
			ChangeAction3DNotificationServices.sendIssueRemoveResolvedByNotification(contextParam,localObj,iteratableCustomList );

		} else {
			// The object is not connected as resolved-by, so nothing is changed and a localized
			// error is thrown.
			String mesgError = EnoviaResourceBundle.getProperty(contextParam, "emxIssueManagementStringResource",contextParam.getLocale(),"IssueMdl.Notice.NotConnectedAsResolvedBy") ; //$NON-NLS-1$  //$NON-NLS-2$
			throw new Exception( mesgError);
		}
		_log.trace("removeObjectsFromResolvedBy end");

	}

}
