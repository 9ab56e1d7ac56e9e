/*
 * Declares the main change action service. It creates and loads change actions and groups, lists a
 * user's changes, and reads and toggles change control on objects. It also sets the active change
 * on the context or transaction, looks up proposed, realized and impacting changes per
 * IResourceHandler, builds queries, and merges and clones. The nested classes are plain result
 * holders, each with a translateToOld that builds the matching IChangeActionServices class.
 */
package com.lanvebex.enovia.changeaction.service;

import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperation;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.modeler.IXChangeActionCloneParameters;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.modeler.IXGroupChgAction;
import com.lanvebex.enovia.changeaction.query.IXChangeActionFacet;
import com.lanvebex.enovia.changeaction.query.IXChangeActionQuery;
import com.lanvebex.enovia.changeaction.query.IXChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.calnera.apps.common.Approval;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IXChangeActionServices {

	/**
	 * The two creation overloads differ only in whether a policy name is passed explicitly.
	 */
	public IXChgAction createChangeAction(Context ctx, String type, String name, Map<String,String> attributes) throws Exception;

    public IXChgAction createChangeAction(Context ctx, String type, String name, String policy, Map<String,String> attributes) throws Exception;

	public IXChgAction retrieveChangeActionFromDb(Context ctx, String physicalId) throws Exception;

	public IXGroupChgAction createGroupChangeAction(Context ctx, String name) throws Exception;

	public IXGroupChgAction retrieveGroupChangeActionFromDb(Context ctx, String physicalId) throws Exception;
	
	/**
	 * These return maps from String to lists of String. The WithFilter variants let callers
	 * include or exclude change actions, orders, requests and group change actions, and the last
	 * one also takes a from and to date.
	 */
	public Map<String,List<String>> getChangesForUser(Context ctx, String userName) throws Exception;

	public Map<String,List<String>> getChangesForUserWithFilter(Context ctx, String userName, boolean includeChangeActions, boolean includeChangeOrders, boolean includeChangeRequests, boolean includeGroupChangeAction) throws Exception;

	public Map<String,List<String>> getChangesForUserWithFilterAndDate(Context ctx, String userName, boolean includeChangeActions, boolean includeChangeOrders, boolean includeChangeRequests, boolean includeGroupChangeAction, Date fromDate, Date toDate) throws Exception;

	@Deprecated 
	public List<String> getWorkUnderChangesForUserFromControllingId(Context ctx, String userName, String physicalId) throws Exception;
	
	public boolean isContextUserAllowedToCreateCA(Context ctx) throws Exception;

	
	
	public Map<String,String> getChangeControlFromPidList(Context ctx, List<String> inputList) throws Exception;
	
	public void setChangeControlFromPidList(Context ctx, List<String> inputList) throws Exception;

	public void unsetChangeControlFromPidList(Context ctx, List<String> inputList) throws Exception;

	/**
	 * These two return an int rather than a boolean, so callers compare the result against values
	 * the implementation defines.
	 */
	public int canObjectBeSetAsChangeControl(Context ctx, String physicalId) throws Exception;
	
	public int canObjectBeUnsetAsChangeControl(Context ctx, String physicalId) throws Exception;

	

	
	public void workUnderChange(Context ctx, String CAPhysicalId) throws Exception;
	
	public String getActiveChangeOnContext(Context ctx) throws Exception;

	public String getActiveChangeGroupOnContext(Context ctx) throws Exception;
	
	public void setChangeOnTransaction(Context ctx, String physicalId) throws Exception;

	public void unsetChangeOnTransaction(Context ctx) throws Exception;
	
	public void checkIfConfiguredOperationAllowedOnObjectForChange(Context ctx, BusinessObject bo) throws Exception;
	
	
	
	
	
	public Map<IResourceHandler,Map<String,String>> getImpactsFromResource(Context ctx, List<IResourceHandler> inputList) throws Exception;

    /**
     * The proposed, realized and proposed-operation lookups each return a map from every input
     * resource to a map keyed by change action.
     */
    public Map<IResourceHandler,Map<IXChgAction,XProposed>> getProposedAndCaFromListResource(Context ctx, List<IResourceHandler> objectPidList) throws Exception;

    /**
     * The three booleans select which change actions are included: opened, closed, and the set
     * named by includeCan.
     */
    public Map<IResourceHandler,Map<IXChgAction,List<IXRlzdChange>>> getRealizedAndCaFromListResource(Context ctx, List<IResourceHandler> inputList, boolean includeOpened, boolean includeClosed, boolean includeCan) throws Exception;

    public Map<IResourceHandler,Map<IXChgAction, List<IXOperation>>> getProposedOperationAndChangeActionFromResourceList(Context ctx, List<IResourceHandler> objectPidList) throws Exception;



	
	public Map<IResourceHandler,List<XChangeProcess>> getImpactingChangeProcessesFromResourceList(Context ctx, List<IResourceHandler> objectPidList) throws Exception;
	
	public void checkIfChangeObjectIsLastChildAndPromoteFatherIfAny(Context ctx, String currentChangePhysicalId, String changeName, String changeTitle, String parentPidToCheckIfPromotable) throws Exception;
	
	
	public boolean willNewVersionBeChangeControlled(Context ctx, BusinessObject object) throws Exception;
	
	public List<String> getIncompleteChangeIdsFromInputPhysicalIdList(Context ctx, List<String> inputPidList) throws Exception;

    

    /**
     * A parameters object created here is what createChangeActionQuery takes; only the query step
     * needs a Context.
     */
    public IXChangeActionQueryParameters createChangeActionQueryParameters();

    public IXChangeActionQuery createChangeActionQuery(Context ctx, IXChangeActionQueryParameters parameters) throws Exception;

    /**
     * Facet creation takes no Context and declares no exception, unlike the other factory methods
     * here.
     */
    public IXChangeActionFacet createChangeActionFacet(String facetName, List<String> listPhysicalIds, String state, String policy);
	


    public IXChgAction mergeChangeActionList(Context ctx, List<IXChgAction> listPhysicalIds) throws Exception;

    public IXChangeActionCloneParameters createChangeActionCloneParameters(Context ctx) throws Exception;



	public List<Approval> getApproversForTransition(Context ctx, String clientTaskIf, String state, String toState) throws Exception;
	
	
	
	

	/**
	 * Pairs one proposed change with its activities. Both fields are public and mutable; _change
	 * starts null and _activities starts as an empty list.
	 */
	public static class XProposed {
		public IXProposedChange _change = null;
		public List<IXProposedActivity> _activities = new ArrayList<>();
		
		
		/**
		 * Builds a new old-style Proposed by casting the change and each activity, so they must
		 * also implement IProposedChanges and IProposedActivity. A null _change passes through as
		 * null, and the activities go into a newly collected list, not the original one.
		 */
		@Deprecated 
		public static IChangeActionServices.Proposed translateToOld(XProposed original) {
			IChangeActionServices.Proposed result = new IChangeActionServices.Proposed();
			result._change = (IProposedChanges) original._change;
			result._activities = original._activities.stream().map(activity -> (IProposedActivity) activity).collect(Collectors.toList());
			return result;
		}
	}

	
	/**
	 * Identifies one change by physical id, title and name.
	 */
	public final static class XChangeForChangeProcess {
		public String _changePhysicalId;
		public String _changeTitle;
		public String _changeName;
		
		/**
		 * Null input gives null output; otherwise the three strings are copied field by field into
		 * a new old-style object.
		 */
		public static IChangeActionServices.ChangeForChangeProcess translateToOld (XChangeForChangeProcess original) {
			if (original == null) {
				return null;
			}
			IChangeActionServices.ChangeForChangeProcess result = new IChangeActionServices.ChangeForChangeProcess();
			result._changePhysicalId = original._changePhysicalId;
			result._changeTitle = original._changeTitle;
			result._changeName = original._changeName;
			return result;
		}
	}
	
	/**
	 * Holds one change action with its related change orders and change requests; both list fields
	 * start null.
	 */
	public final static class XChangeProcess {
		public XChangeForChangeProcess _changeAction;
		public List<XChangeForChangeProcess> _changeOrders;
		public List<XChangeForChangeProcess> _changeRequests;
		
		/**
		 * Each nested entry goes through XChangeForChangeProcess.translateToOld, so null entries
		 * stay null. A null list is skipped, which leaves that field of the result as the old
		 * class's constructor set it.
		 */
		public static IChangeActionServices.ChangeProcess translateToOld (XChangeProcess original) {
			if (original == null) {
				return null;
			}
			IChangeActionServices.ChangeProcess result = new IChangeActionServices.ChangeProcess();
			result._changeAction = XChangeForChangeProcess.translateToOld(original._changeAction);
			if (original._changeOrders !=  null) {
				result._changeOrders = original._changeOrders.stream().map(l -> XChangeForChangeProcess.translateToOld(l)).collect(Collectors.toList());
			}
			if (original._changeRequests !=  null) {
				result._changeRequests = original._changeRequests.stream().map(l -> XChangeForChangeProcess.translateToOld(l)).collect(Collectors.toList());
			}
			return result;
		}
	}
	
	

}
