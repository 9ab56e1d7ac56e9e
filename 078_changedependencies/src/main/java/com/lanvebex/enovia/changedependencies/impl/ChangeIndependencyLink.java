/*
 * Creates, validates and deletes "independency" links between two change objects, each stored as a
 * dependency-table row of type "independency". checkNewIndependencyCreation tests a proposed pair
 * in order and throws a specific exception at the first failure. The checks cover input and
 * duplicates, conflicting prerequisite, co-requisite or flowdown links, existence, object kind,
 * user rights, exchange status and existing graph paths. createIndependencyLinkInDB validates
 * nothing itself, so the checks apply only when the check method runs first. deleteLink reloads
 * the row's state and removes system rows directly. For user-intent rows it first repeats the
 * rights and exchange-status checks, then touches both ends.
 */
package com.lanvebex.enovia.changedependencies.impl;

import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesAccessPrivilegesNotGrantedException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesIndependencyException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesInvalidAttachmentException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLinkAlreadyExistsException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotAuthorableGraphElementException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalFromToException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesNotLocalGraphElementException;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeIndependencyLink extends ChangeDependencyLink {
	/**
	 * The logger is created from ChangeDependenciesGraph's class, so trace output from this class
	 * is reported under that logger's name.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);

	/**
	 * Rebuilds the in-memory view of an existing row from its stored values; nothing is written to
	 * the database here.
	 */
	public ChangeIndependencyLink(String partDependencyId, String fromRelationshipId, String toRelationshipId, boolean isUserIntent, boolean isLinkConsumed, String telid, Date actualdate) {
		_linkId     = partDependencyId; 
		_fromId     = fromRelationshipId;
		_toId       = toRelationshipId;
		_userIntent = isUserIntent;
		_isConsumed = isLinkConsumed;
		_twinRow    = telid;
		this._linkModifiedDate=actualdate;
	}


	/**
	 * Fields keep their defaults until createIndependencyLinkInDB or a subclass-level setter fills
	 * them.
	 */
	public ChangeIndependencyLink() {
	}


	/**
	 * Writes a new independency row from fromId to toId, then mirrors it in this object's fields
	 * and notifies both ends.
	 */
	public void createIndependencyLinkInDB(Context ctx, String fromId, String toId, boolean isUserIntent) throws Exception {
		// Each link gets a freshly generated hex UUID as its row id.
		String partDependencyId   = UUID.getNewUUIDHEXString();
		// The row is written first, unconsumed and with no twin; if this call throws, the fields
		// stay unchanged and neither end is touched.
		ChangeDependenciesDBUtils.createDependencyLink(ctx, partDependencyId, fromId, toId, "independency", isUserIntent, false, null);
		this._linkId      = partDependencyId;
		this._fromId      = fromId;
		this._toId        = toId;
		this._userIntent  = isUserIntent;
		this._isConsumed  = false;
		this._twinRow = null;
		// The modified date is the local current time, not a value read back from the database
		// row.
		this._linkModifiedDate = new Date();
		// Both ends are touched, and each message names the other end, so each object records the
		// added link.
		JPO.invoke(ctx, "UnifiedChangeActionECMTriggers",null, "touchObjectFollowingDependencyEstablishment", new String[] {fromId, "independency added: "+toId});
		JPO.invoke(ctx, "UnifiedChangeActionECMTriggers",null, "touchObjectFollowingDependencyEstablishment", new String[] {toId, "independency added: "+fromId});
	}

	/**
	 * Returns normally only if every check passes; otherwise throws at the first failed rule.
	 * Cheap input and link-existence checks run before the object queries and the graph build.
	 * When i_boUserIntent is false, the rights, exchange-status and graph checks are skipped.
	 */
	public void checkNewIndependencyCreation(Context ctx, String sFromPhysicalid, String sToPhysicalid, boolean i_boUserIntent) throws Exception {
		boolean isUserIntent = i_boUserIntent;

		// A null or empty id on either side is rejected with a plain Exception, before any
		// database access.
		if( (sFromPhysicalid==null) || sFromPhysicalid.isEmpty() ||
				(sToPhysicalid==null)   || sToPhysicalid.isEmpty() )
			throw new Exception("Invalid Input");

		// A link from an object to itself is rejected.
		if (sFromPhysicalid.equals(sToPhysicalid))
			throw new ChangeDependenciesInvalidAttachmentException(EnoviaResourceBundle.getProperty(ctx,"emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Dependencies.FromAndToEqual"));

		// An independency already stored for this pair blocks a second one.
		if (ChangeDependenciesDBUtils.isIndependencyAlreadyExisting(ctx, sFromPhysicalid, sToPhysicalid)){
			String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.LinkAlreadyExists");
			throw new ChangeDependenciesLinkAlreadyExistsException(msg);
		}

		//Flow conformance
		if ( ChangeDependenciesDBUtils.isCorequisteAlreadyExisting(ctx, sFromPhysicalid, sToPhysicalid) ||
				ChangeDependenciesDBUtils.isFlowdownAlreadyExisting(ctx, sFromPhysicalid, sToPhysicalid) ||
				ChangeDependenciesDBUtils.isFlowdownAlreadyExisting(ctx, sToPhysicalid, sFromPhysicalid) ||
				ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(ctx, sFromPhysicalid, sToPhysicalid) ||
				ChangeDependenciesDBUtils.isPrerequisiteAlreadyExisting(ctx, sToPhysicalid, sFromPhysicalid)){
			// Flowdown and prerequisite links are tested in both directions, the co-requisite in
			// the from-to order shown. Any of them excludes an independency, because the pair
			// would be both dependent and independent.
			String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.FlowdownDependencyCoDependencyExists");
			throw new ChangeDependenciesLinkAlreadyExistsException(msg);
		}


		// The list holds exactly the two ids and is reused for the existence query, the attribute
		// query and the exchange-status lookup.
		List<String> lstIds = new ArrayList<String>();
		lstIds.add(sFromPhysicalid);
		lstIds.add(sToPhysicalid);
		if(!ChangeDependenciesUtil.areBusinessObjectsExisting(ctx, lstIds)){
			String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.NotLocalFromTo");
			throw new ChangeDependenciesNotLocalFromToException(msg);
		}
		// These select expressions yield the strings compared to "TRUE" below, one per change
		// type.
		String sXKindOfChangeAction = "type.kindof["+ChangeDependenciesUtil.getType_CA(ctx)+"]";
		String sXKindOfChangeOrder  = "type.kindof["+ChangeDependenciesUtil.getType_CO(ctx)+"]";
		String sXOwner              = "owner";

		StringList busSelStr = new StringList();
		String sXPid         = "physicalid";
		// Follows the change-coordinator relationship to the name of the connected object, which
		// is later compared with the context user.
		String sXCoordinator = "from["+ChangeDependenciesUtil.getRel_ChangeCoordinator(ctx)+"].to.name" ;
		busSelStr.add(sXPid);
		busSelStr.add(sXKindOfChangeAction);
		busSelStr.add(sXKindOfChangeOrder);
		busSelStr.add(sXOwner);
		busSelStr.add(sXCoordinator);

		// Rights are not inferred from this query; they are decided by the explicit owner and
		// coordinator tests below.
		List<BusinessObjectWithSelect> lstObjs = ChangeDependenciesUtil.queryDataAsSuperUser(ctx, busSelStr, lstIds) ;
		Iterator<BusinessObjectWithSelect> itObjs = lstObjs.iterator();

		while(itObjs.hasNext()) {

			BusinessObjectWithSelect obj = itObjs.next();

			String pid                  = (String)obj.getSelectData(sXPid);
			_log.trace("pid is : {}",pid);
			String kindOfChangeAction   = (String)obj.getSelectData(sXKindOfChangeAction);
			_log.trace("kindOfChangeAction is : {}",kindOfChangeAction);
			String kindOfChangeOrder    = (String)obj.getSelectData(sXKindOfChangeOrder);
			_log.trace("kindOfChangeOrder is : {}",kindOfChangeOrder);
			String owner                = (String)obj.getSelectData(sXOwner);
			_log.trace("owner is : {}",owner);
			String directChangeCoordinator = (String)obj.getSelectData(sXCoordinator);
			_log.trace("directChangeCoordinator is : {}",directChangeCoordinator);

			// Each end must be a change order or a change action; an object of neither kind is
			// rejected.
			if(!kindOfChangeOrder.equalsIgnoreCase("TRUE") && !kindOfChangeAction.equalsIgnoreCase("TRUE")) {
				String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.InvalidIndependencyAttachment");
				throw new ChangeDependenciesInvalidAttachmentException(msg);
			}

			// A change action that has a governing object is also rejected, so only change actions
			// without one can carry an independency.
			if( kindOfChangeAction.equalsIgnoreCase("TRUE") && 
					ChangeDependenciesDBUtils.getGoverningObject(ctx, pid)!=null){
				String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.InvalidIndependencyAttachment");
				throw new ChangeDependenciesInvalidAttachmentException(msg);
			}

			//If coordinates are null instead of empty then consider empty
			if ((isUserIntent) && (kindOfChangeOrder.equalsIgnoreCase("TRUE")) &&
					!ctx.getUser().equals(owner) &&
					!((directChangeCoordinator!=null) && !directChangeCoordinator.isEmpty() && ctx.getUser().equals(directChangeCoordinator)))
			{
				// For a change order, the user must be the owner or the direct coordinator. A null
				// or empty coordinator counts as none, so only the owner passes. Example: owner A,
				// coordinator B: user B passes, user C is refused.
				String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.UserPrivileges");
				throw new ChangeDependenciesAccessPrivilegesNotGrantedException(msg);
			}

			// A change action admits only its owner; coordinators are not considered.
			if ((isUserIntent) && (kindOfChangeAction.equalsIgnoreCase("TRUE")) && (!ctx.getUser().equals(owner))) {
				String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.UserPrivileges");
				throw new ChangeDependenciesAccessPrivilegesNotGrantedException(msg);
			}
		}

		// Only LOCAL, INCOMING and DELEGATED exchange statuses make an object authorable; any
		// other value rejects the pair.
		if (isUserIntent) {
			Map<String,String> objectStatuses = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(ctx, lstIds);
			for (Map.Entry<String, String> objectStatus : objectStatuses.entrySet())
			{
				_log.trace("Exchange status for {} is {}",objectStatus.getKey(),objectStatus.getValue());
				if (!( (objectStatus.getValue()).equals("LOCAL")
						|| (objectStatus.getValue()).equals("INCOMING")
						|| (objectStatus.getValue()).equals("DELEGATED"))
						) {
					String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.NotAuthorableFromTo");
					throw new ChangeDependenciesNotAuthorableFromToException(msg);
				}
			}
		}
		
		// Check that the to node is not already connected to the from node in the dependency graph
		if (isUserIntent){
			// instantiate graph
			ChangeDependenciesGraph graph = new ChangeDependenciesGraph(ctx, sFromPhysicalid, 0);

			// Every node in the from object's dependency graph must exist and be authorable too.
			// These errors use graph-element exceptions, so callers can tell them apart from
			// from/to failures.
			List<String> lAllPhysicalIds = graph.getAllNodesPhysicalIds();
			if(!ChangeDependenciesUtil.areBusinessObjectsExisting(ctx, lAllPhysicalIds)){
				String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.NotLocalGraphElement");
				throw new ChangeDependenciesNotLocalGraphElementException(msg);
			}

			Map<String,String> objectStatuses = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(ctx, lAllPhysicalIds);
			for (Map.Entry<String, String> objectStatus : objectStatuses.entrySet())
			{
				_log.trace("Exchange status for {} is {}",objectStatus.getKey(),objectStatus.getValue());
				if (!( (objectStatus.getValue()).equals("LOCAL")
						|| (objectStatus.getValue()).equals("INCOMING")
						|| (objectStatus.getValue()).equals("DELEGATED"))
						)
				{
					String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.NotAuthorableGraphElement");				
					throw new ChangeDependenciesNotAuthorableGraphElementException(msg);
				}
			}

			// get levelized nodes on the from side of the from element
			Map<Integer, List<String>> rootLvl = graph.getFormattedVersionAndLevelizedFromId(sFromPhysicalid, false);
			// get levelized nodes on the to side of the from element
			Map<Integer, List<String>> toLvl = graph.getFormattedVersionAndLevelizedToId(sFromPhysicalid, false);

			// finding the level of the to node on the from side
			Integer toIndexInRoot = -1;

			// Every level is scanned and the last matching key is kept. Only whether any level
			// matched matters, with -1 meaning not found.
			for(Map.Entry<Integer, List<String>> lvl : rootLvl.entrySet()) {
				List<String> ancestors = lvl.getValue();
				if(ancestors.contains(sToPhysicalid)) {
					toIndexInRoot = lvl.getKey();
				}

			}

			// Trace logging only; it has no effect on the result.
			_log.trace("ToIndexInFromFrom is : {}", toIndexInRoot);

			// finding the level of the to node on the to side
			Integer toIndexInTo = -1;
			// Same scan on the to side of the from element; a match means the to object is already
			// reachable from the from object.
			for(Map.Entry<Integer, List<String>> lvl : toLvl.entrySet()) {
				List<String> descendants = lvl.getValue();
				if(descendants.contains(sToPhysicalid)) {
					toIndexInTo = lvl.getKey();
				}
			}

			_log.trace("ToIndexInToFrom is : {}", toIndexInTo);

			// If the to node appears at any level on either side, the independency is violated
			if(toIndexInRoot!=-1 || toIndexInTo!=-1){
				// Example: if the to object sits at level 2 among the from object's ancestors,
				// toIndexInRoot becomes 2 and creation is refused, because the two are already
				// linked through the graph.
				String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.IndependencyViolation");
				throw new ChangeDependenciesIndependencyException(msg);
			}

		}
		// Reaching here means all applicable checks passed; the caller may then create the link.
		return;
	}



	/**
	 * Deletes this link's row after a license check. System-created rows are removed at once;
	 * user-intent rows must first pass the rights and exchange-status checks.
	 */
	@Override
	public void deleteLink(Context ctx) throws Exception {
		//Check if application is full licencied
		ChangeDependenciesUtil.checkForFullLicenseAllowed(ctx);

		// The link id must already be set, by the full constructor or by
		// createIndependencyLinkInDB.
		String linkId = this._linkId;

		// Flags, date and twin are refreshed from the stored row. The from and to ids are not
		// reloaded, so the in-memory ids from construction are used below.
		ChangeDependencyLink dependencyAdapter = ChangeDependenciesDBUtils.retrieveRowFromId(ctx, linkId);
		this._isConsumed = dependencyAdapter.isLinkConsumed();
		this._isConsumedByTransfer = dependencyAdapter.isLinkConsumedByTransfer();
		this._linkModifiedDate = dependencyAdapter.getLinkModifiedDate();
		this._userIntent = dependencyAdapter.isLinkAUserIntent();
		this._twinRow = dependencyAdapter.getTwinId(); 
		
		// Rows without user intent skip every rights and status check and every touch
		// notification.
		if(!this._userIntent){
			ChangeDependenciesDBUtils.removeFlattableRow(ctx, this.getLinkId());
			return;
		}
		
		List<String> lstIds = new ArrayList<String>();
		lstIds.add(this.getLinkFromId());
		lstIds.add(this.getLinkToId());
		// Both ends must exist before deletion, the same rule as for creation.
		if(!ChangeDependenciesUtil.areBusinessObjectsExisting(ctx, lstIds)){
			String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.NotLocalFromTo");
			throw new ChangeDependenciesNotLocalFromToException(msg);
		}
		String sXKindOfChangeAction = "type.kindof["+ChangeDependenciesUtil.getType_CA(ctx)+"]";
		String sXKindOfChangeOrder  = "type.kindof["+ChangeDependenciesUtil.getType_CO(ctx)+"]";
		String sXOwner              = "owner";

		StringList busSelStr = new StringList();
		String sXPid         = "physicalid";
		String sXCoordinator = "from["+ChangeDependenciesUtil.getRel_ChangeCoordinator(ctx)+"].to.name" ;
		busSelStr.add(sXPid);
		busSelStr.add(sXKindOfChangeAction);
		busSelStr.add(sXKindOfChangeOrder);
		busSelStr.add(sXOwner);
		busSelStr.add(sXCoordinator);

		List<BusinessObjectWithSelect> lstObjs = ChangeDependenciesUtil.queryDataAsSuperUser(ctx, busSelStr, lstIds) ;
		Iterator<BusinessObjectWithSelect> itObjs = lstObjs.iterator();

		while(itObjs.hasNext()) {

			BusinessObjectWithSelect obj = itObjs.next();

			String pid                  = (String)obj.getSelectData(sXPid);
			_log.trace("pid is : {}",pid);
			String kindOfChangeAction   = (String)obj.getSelectData(sXKindOfChangeAction);
			_log.trace("kindOfChangeAction is : {}",kindOfChangeAction);
			String kindOfChangeOrder    = (String)obj.getSelectData(sXKindOfChangeOrder);
			_log.trace("kindOfChangeOrder is : {}",kindOfChangeOrder);
			String owner                = (String)obj.getSelectData(sXOwner);
			_log.trace("owner is : {}",owner);
			String directChangeCoordinator = (String)obj.getSelectData(sXCoordinator);
			_log.trace("directChangeCoordinator is : {}",directChangeCoordinator);


			// Unlike the creation check, these tests do not depend on user intent, because
			// non-user-intent rows have already returned.
			if(kindOfChangeOrder.equalsIgnoreCase("TRUE") && !ctx.getUser().equals(owner) &&
					!((directChangeCoordinator!=null) && !directChangeCoordinator.isEmpty() && ctx.getUser().equals(directChangeCoordinator)))
			{
				String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.UserPrivileges");
				throw new ChangeDependenciesAccessPrivilegesNotGrantedException(msg);
			}

			// A change action can have its link removed only by its owner.
			if(kindOfChangeAction.equalsIgnoreCase("TRUE") && !ctx.getUser().equals(owner)) {
				String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.UserPrivileges");
				throw new ChangeDependenciesAccessPrivilegesNotGrantedException(msg);
			}
		}

		// The exchange-status rule always applies here, since only user-intent rows reach this
		// point.
		Map<String,String> objectStatuses = ChangeDependenciesUtil.getExchangeStatusForObjectFromList(ctx, lstIds);
		for (Map.Entry<String, String> objectStatus : objectStatuses.entrySet())
		{
			_log.trace("Exchange status for {} is {}",objectStatus.getKey(),objectStatus.getValue());
			if (!( (objectStatus.getValue()).equals("LOCAL")
					|| (objectStatus.getValue()).equals("INCOMING")
					|| (objectStatus.getValue()).equals("DELEGATED"))
					) {
				String msg = EnoviaResourceBundle.getProperty(ctx, "emxEnterpriseChangeMgtStringResource", ctx.getLocale(),"UnifiedChangeMgt.Notice.Independencies.NotAuthorableFromTo");
				throw new ChangeDependenciesNotAuthorableFromToException(msg);
			}
		}

		// The row is removed before the ends are touched. An exception from a touch call therefore
		// arrives after the deletion has already happened.
		ChangeDependenciesDBUtils.removeFlattableRow(ctx, this.getLinkId());
		JPO.invoke(ctx, "UnifiedChangeActionECMTriggers",null, "touchObjectFollowingDependencyEstablishment", new String[] {this.getLinkFromId(), "independency removed: "+this.getLinkToId()});
		JPO.invoke(ctx, "UnifiedChangeActionECMTriggers",null, "touchObjectFollowingDependencyEstablishment", new String[] {this.getLinkToId(), "independency removed: "+this.getLinkFromId()});
		return;
	}

	/**
	 * The value matches the type string passed to createDependencyLink when the row is written.
	 */
	@Override
	public String getLinkType() throws Exception {
		return "independency";
	}

}
