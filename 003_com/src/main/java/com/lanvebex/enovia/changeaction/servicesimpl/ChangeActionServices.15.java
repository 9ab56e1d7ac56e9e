package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeActionServices;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.BasicProposedBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.BasicProposedBuilderFactory;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionCloneParameters;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder.AllowedProposedBuilderList;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.defaultbuilder.DefaultProposedBuilderList;
import com.lanvebex.enovia.changeaction.query.ChangeActionFacet;
import com.lanvebex.enovia.changeaction.query.ChangeActionQuery;
import com.lanvebex.enovia.changeaction.query.ChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.query.IXChangeActionQueryParameters;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.calnera.apps.common.Approval;
import com.calnera.apps.common.RouteApprovals;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.CloneParameters;
import matrix.db.ComposeeProperty;
import matrix.db.Context;
import matrix.db.FlatTableRow;
import matrix.db.FlatTableRowQueryIterator;
import matrix.db.FlatTableRowQueryParams;
import matrix.db.FlatTableRowWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implement an interface to interact with all services provided by ChangeAction.
 * 
 */


public class ChangeActionServices implements IChangeActionServices, IXChangeActionServices, IPublicChangeActionServices {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);


	/**
	 * Clone a specific ProposedChange object with context
	 * 
	 * @param iContext, current context
	 * @param iProposedChangesPhysicalId, the proposed change physicalId to clone
	 * @param iProposedFolderPhysicalid, folder id to clone in 
	 * @param iActionPhysicalId, action to access
	 * @return String physical id of the clone
	 * @throws Exception when operation fails
	 */
	private String  cloneProposedChangeForMerge( Context iContext,  String iProposedChangesPhysicalId,  String iProposedFolderPhysicalid, String iActionPhysicalId ) throws Exception {
		_log.trace("cloneProposedChangeForMerge inputPhysicalid : {}, composerPhysicalid : {}, changeActionId: {}", iProposedChangesPhysicalId, iProposedFolderPhysicalid, iActionPhysicalId);
		BusinessObject busProposedChanged = new BusinessObject(iProposedChangesPhysicalId);
		busProposedChanged.open(iContext);

		CloneParameters cloneParameters = CloneParameters.getParams();
        // The new name is "ProposedChange_" plus a random long, so two clones do not collide on
        // name; revision "-" and the source vault complete the new identity.
        cloneParameters.setNewName("ProposedChange_"+ new Random().nextLong());

        cloneParameters.setNewRev("-");
        String vault = busProposedChanged.getVault();
        cloneParameters.setNewVault(vault);
        cloneParameters.setCopyFiles(true);
        cloneParameters.setCopyHistory(false);
        // The clone keeps the source's logical id while getting a new physical id, which is what
        // callers of this method return and use.
        cloneParameters.setKeepLogicalId(true);
        cloneParameters.setCopyPaths(true);

		BusinessObject.CloneReviseInput[] cloneInputs = new BusinessObject.CloneReviseInput[1];
        ComposeeProperty composeeProperty = new ComposeeProperty();
        composeeProperty.setCopyPathsFlag( ComposeeProperty.BooleanRule.TRUE );
        // Organization, project and owner of the clone stay those of the source, while the CE
        // stamp and update stamp are not carried over.
        composeeProperty.setOrganizationFlag( ComposeeProperty.OwnershipRule.ORIGINAL );
        composeeProperty.setProjectFlag( ComposeeProperty.OwnershipRule.ORIGINAL );
        composeeProperty.setOwnerFlag( ComposeeProperty.OwnershipRule.ORIGINAL );
        composeeProperty.setKeepCEStampFlag( ComposeeProperty.BooleanRule.FALSE );
        composeeProperty.setKeepUpdatestampFlag( ComposeeProperty.BooleanRule.FALSE );
        cloneInputs[0] = new BusinessObject.CloneReviseInput(iProposedChangesPhysicalId,
                cloneParameters, composeeProperty, ChangeActionUtil.getRel_ProposedActivities(iContext));

		Map ManagedClonedObjects = null;
		String proposedChangePhysicalId = null;


		try {
            // Cloning under the composer and adding access run in a pushed context so they succeed
            // whatever the caller's own rights; the finally block always pops it, even when the
            // clone or the MQL command throws.
            ContextUtil.pushContext( iContext, null, null, null);
            ManagedClonedObjects = BusinessObject.cloneUnderComposer(iContext, cloneInputs, iProposedFolderPhysicalid);
            // cloneUnderComposer keys its result by "B" plus the source physical id, and the value
            // carries a one-character prefix that substring(1) strips; a missing key throws
            // NullPointerException here, still inside the pushed context.
            proposedChangePhysicalId= ((String)ManagedClonedObjects.get("B"+iProposedChangesPhysicalId)).substring(1);
            // The clone inherits read and show access from the change action through the
            // "ProposedChangeAccessInheritance" key, so anyone who can see the action can see the
            // cloned proposed change.
            MqlUtil.mqlCommand(iContext, "mod bus $1 add access bus $2 for $3 as $4,$5", false,
                    new String[]{proposedChangePhysicalId, iActionPhysicalId, "ProposedChangeAccessInheritance", "read", "show"});

        }catch(Exception e) {
        	throw e;
        }
		finally {
            ContextUtil.popContext(iContext);
        }

		_log.trace("cloneProposedChangeForMerge ends clonedId : {}", proposedChangePhysicalId);
		return proposedChangePhysicalId;
	}

	/**
	 * Retrieve one change action from the Data base
	 * 
	 * @throws Exception - the retrieve fails
	 */
	public IPublicChangeAction retrieveChangeAction(Context iContext, String iPhysicalId) throws Exception {
		return (IPublicChangeAction) this.retrieveChangeActionFromDatabase(iContext, iPhysicalId);
	}

	public IPublicChangeAction createChangeAction(Context iContext, String iName, String iPolicy, String iSynopsis, String iDescription) throws Exception {
		 // A null policy is let through; any other value than "Change Action" or "External Change
		 // Action" is rejected with a localized message.
		 if(iPolicy!= null && !iPolicy.equals("Change Action") && !iPolicy.equals("External Change Action") ){
			 throw new Exception( EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource", iContext.getLocale(), "UnifiedChangeMgt.NoticeCAA.PolicyNotAllowed"));
		 }
		 // Both synopsis and description are required and must be non-empty; they are passed as
		 // the description basic and the Synopsis attribute.
		 if ( iDescription!= null && iSynopsis!= null && !iDescription.isEmpty() && !iSynopsis.isEmpty()) {
			 Map pairs = new HashMap();
	            pairs.put("description",iDescription);
	            pairs.put(PropertyUtil.getSchemaProperty(iContext, "attribute_Synopsis"),iSynopsis);
	            // The null argument is the vault passed to the four-attribute create overload.
	            return this.CreateChangeAction( iContext, iName, iPolicy, null,
	                    pairs);
		 } else {
			 throw new Exception( EnoviaResourceBundle.getProperty(iContext, "emxEnterpriseChangeMgtStringResource", iContext.getLocale(), "UnifiedChangeMgt.NoticeCAA.TitleAndDescriptionManadatory"));
		 }	 
	}
	

	@Override
	public ChangeActionQueryParameters createChangeActionQueryParameters() {
		_log.trace("createChangeOrderQueryParameters start");
		return ( new ChangeActionQueryParameters());
	}

	@Override
	public ChangeActionQuery createChangeActionQuery(Context iContext, IXChangeActionQueryParameters iParameters) throws Exception {
		_log.trace("createChangeActionQuery start");
		return (new ChangeActionQuery( iContext, (ChangeActionQueryParameters) iParameters));
	}

	@Override
	public ChangeActionFacet createChangeActionFacet( String in_facetName, List<String> in_facetValues, String in_structureName,
			String in_notResolved) {
		_log.trace("createChangeActionFacet start");
		return (new ChangeActionFacet(in_facetName, in_facetValues, in_structureName, in_notResolved));
	}

	@Override
	public ChangeActionCloneParameters createChangeActionCloneParameters(Context iContext) throws Exception {
		return (new ChangeActionCloneParameters());
	}

	/**
     *
     * Get approver for the transition
     *
     * @param Context iContext
     * @param String iIdentifier
     * @param String iFromState
     * @param String iToState
     *
     * @return Return list of Approval object
     * @throws Exception
     *  
     */
	public List<Approval> getApproversForTransition(Context iContext, String iIdentifier, String iFromState, String iToState) throws Exception {
		_log.trace("getApproversForTransition start for identifier : {}, fromState : {}, toState : {}", iIdentifier, iFromState, iToState);
		List<Approval> aListApproverForTransition = new ArrayList<Approval>();
		// A null or blank identifier or state, or an object that does not exist, yields an empty
		// list rather than an exception.
		if (iIdentifier==null || iIdentifier.isBlank() || iFromState==null ||iFromState.isBlank() || iToState==null || iToState.isBlank()) {
			return aListApproverForTransition;
		}
		BusinessObject ancBus = new BusinessObject(iIdentifier); 
		if (!ancBus.exists(iContext)) {
			return aListApproverForTransition;
		}
		StringList aBusSelectable = new StringList();
		aBusSelectable.add("physicalid");
		aBusSelectable.add("policy");
		BusinessObjectWithSelect aBusWithSelect = ancBus.select(iContext, aBusSelectable, false);
		String anObjectPhysicalid = aBusWithSelect.getSelectData("physicalid");
		_log.trace("anObjectPhysicalid : {}", anObjectPhysicalid);
		String anObjectPolicy = aBusWithSelect.getSelectData("policy");
		_log.trace("anObjectPolicy : {}", anObjectPolicy);
		String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(iContext, anObjectPolicy);
		_log.trace("frozenState : {}", frozenState);
		String approvedState = ECMConfigurationDataSchema.getECMApproveFromPolicy(iContext, anObjectPolicy);
		_log.trace("approvedState : {}", approvedState);
		String releasedState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(iContext, anObjectPolicy);
		_log.trace("releasedState : {}", releasedState);
		String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(iContext, anObjectPolicy);
		_log.trace("obsoleteState : {}", obsoleteState);
		// Only transitions into the policy's frozen, approved, released or obsolete state are
		// looked up in the change log; any other target state goes straight to the route approvals
		// of the object itself.
		if ( iToState.equals(frozenState) || iToState.equals(approvedState) ||iToState.equals(releasedState) || iToState.equals(obsoleteState)) {
			FlatTableRowQueryParams aFlatTableRowQueryParams = FlatTableRowQueryParams.getParams();
			aFlatTableRowQueryParams.setFlatTableName("ChangeLog");
			aFlatTableRowQueryParams.setTableScope(FlatTableRow.TableScope.VIEWSCOPE);
			aFlatTableRowQueryParams.setPageSize((short)100);
			StringList anOrderBy = new StringList();
			// Rows are read newest first by modification date, so the first matching row is the
			// most recent status change made under a change action.
			anOrderBy.add("-column[modified]"); 
			aFlatTableRowQueryParams.setOrderbys(anOrderBy);
			String aWhereClause = "column[TargetPhysicalId]=="+anObjectPhysicalid;
			// Only ChangeStatus rows for this object with a non-empty action id are kept, so each
			// hit names the change action that drove the state change.
			aWhereClause = aWhereClause + " AND " + "column[operation]==ChangeStatus" + " AND " + "column[ActionPhysicalId]!=''";
			_log.trace("whereClause : {}", aWhereClause);
			aFlatTableRowQueryParams.setWhereExpression(aWhereClause);
			StringList aSelectfromRow = new StringList();
			aSelectfromRow.add("column[ActionPhysicalId]");
			aSelectfromRow.add("column[operationData]");
			
			aFlatTableRowQueryParams.setSelectStatements(aSelectfromRow);
			String aChangeActionPhysicalId = null;
			try {
				
				// The change-log query runs in a pushed context; the inner finally closes the
				// iterator and the outer finally always pops the context, in that order.
				ContextUtil.pushContext(iContext, null, null, null);
				FlatTableRowQueryIterator aFlatTableRowQueryIterator = aFlatTableRowQueryParams.exec(iContext);
				try {
					while (aFlatTableRowQueryIterator != null && aFlatTableRowQueryIterator.hasNext()) {
						FlatTableRowWithSelect aFlatTableRowWithSelect = (FlatTableRowWithSelect) aFlatTableRowQueryIterator.next();
						String anActionPhysicalId =  aFlatTableRowWithSelect.getSelectData("column[ActionPhysicalId]");
						_log.trace("actionValue : {}", anActionPhysicalId);
						String aOperationData = aFlatTableRowWithSelect.getSelectData("column[operationData]");
						_log.trace("operationDataValue : {}", aOperationData);
						// The from and to states are matched as JSON fragments inside
						// operationData, so the stored text must use exactly this key and quoting;
						// a state name that is a prefix of another could still match.
						String aFromState = "\"ChangeStatusDataPreviousState\":\"" + iFromState + "\"";
						_log.trace("fromStateKey : {}", aFromState);
						String aToState = "\"ChangeStatusDataNewState\":\"" + iToState + "\"";
						_log.trace("toStateKey : {}", aToState);
						
                        if ((aOperationData != null) && aOperationData.contains(aFromState) && aOperationData.contains(aToState)) {
                            _log.trace("transition found....");
                            aChangeActionPhysicalId = anActionPhysicalId ;
                            // The loop stops at the first matching row, so older changes of the
                            // same transition are ignored.
                            break;
                        }
						
					}
				} finally {
					if (aFlatTableRowQueryIterator != null)
						aFlatTableRowQueryIterator.close();
				}
			} catch (Exception e) {
				throw e;
			} finally {
				ContextUtil.popContext(iContext);
			}
			_log.trace("changeActionPhysicalId : {}", aChangeActionPhysicalId);
			// With no recorded action for this transition, the approvers of the object's own route
			// transition are returned.
			if (aChangeActionPhysicalId ==null) {
				return RouteApprovals.getApproversForRouteTransition(iContext, iIdentifier, iFromState, iToState);
			}
			// When a change action drove the transition, the approvers are taken from that
			// action's "In Approval" to "Approved" transition instead of the object's own.
			return  RouteApprovals.getApproversForRouteTransition(iContext, aChangeActionPhysicalId, "In Approval", "Approved");
			
			
		}
		
		return RouteApprovals.getApproversForRouteTransition(iContext, iIdentifier, iFromState, iToState);
	}
	
	
	/**
	 * Create a new Change Action object with context.
	 * 
	 * @param iName
	 * @param iPolicy
	 * @param iAttributes
	 * @return
	 * @throws Exception
	 */
	@Override
	@Deprecated
	public ChangeAction CreateChangeAction(Context iContext, String iName, String iPolicy, Map<String, String> iAttributes) throws Exception {
		return this.createChangeAction(iContext, iName, iPolicy, iAttributes);
	}

	@Override
	@Deprecated
	public ChangeAction CreateChangeAction(Context iContext, String iName, String iPolicy, String iSafeVault, Map<String, String> iAttributes) throws Exception {
		return this.createChangeAction(iContext, iName, iPolicy, iSafeVault, iAttributes);
	}

	@Override
	@Deprecated
	public ChangeAction retrieveChangeActionFromDatabase(Context iContext, String objectPhysicalId)	throws Exception {
		return (ChangeAction) this.retrieveChangeActionFromDb(iContext, objectPhysicalId);
	}

	@Deprecated
	public boolean isBusAllowedForContext(Context iContext, BusinessObject iBusObject) throws Exception {
		_log.trace("isBusAllowedForContext");
		BusinessObject aBusinessObject = iBusObject;
		StringList selectables = new StringList();
		selectables.add("type");
		// get data
		BusinessObjectWithSelect businessObjectWithSelect = aBusinessObject.select(iContext, selectables);
		String aType = businessObjectWithSelect.getSelectData("type");
		// A missing or empty type answers false rather than consulting the configuration.
		if (aType!=null && !aType.isEmpty()) {
			return ECMConfigurationDataSchema.isTypeAllowedForContext(iContext, aType);
		}
		return false;
	}

	@Deprecated
	public boolean isBusAllowedForReferential(Context iContext, BusinessObject iBusObject) throws Exception {
		_log.trace("isBusAllowedForReferential");
		BusinessObject aBusinessObject = iBusObject;
		StringList selectables = new StringList();
		selectables.add("type");
		// get data
		BusinessObjectWithSelect businessObjectWithSelect = aBusinessObject.select(iContext, selectables);
		String aType = businessObjectWithSelect.getSelectData("type");
		if (aType!=null && !aType.isEmpty()) {
			return ECMConfigurationDataSchema.isTypeAllowedForReferential(iContext, aType);
		}
		return false;
	}

	@Deprecated
	public Map<String, List<String>> getAllowedOperationFromPhysicalIds(Context iContext, IChangeAction iChangeAction, List<String> iPhysicalids) throws Exception {
		return getInternalAllowedOperationFromPhysicalIds( iContext, (ChangeAction) iChangeAction, iPhysicalids);
	}

	@Deprecated
	public Map<String, List<String>> getInternalAllowedOperationFromPhysicalIds(Context iContext, ChangeAction iChangeAction, List<String> iPhysicalids) throws Exception {
		_log.trace("getAllowedOperationFromPhysicalIds start");
		Map<String, List<String>> aResultMap = new HashMap<>();
		ResourceFactory.getInstance();
		AllowedProposedBuilderList allowedBuilderList = new AllowedProposedBuilderList();
		BasicProposedBuilderFactory aProposedFactory = null;
		// A new builder factory is made per physical id, so each id gets its own builder; an empty
		// list gives an empty map.
		for (String aPhysicalid : iPhysicalids) {
			aProposedFactory = new BasicProposedBuilderFactory();
			BasicProposedBuilder aProposedBuilder = (BasicProposedBuilder) aProposedFactory.addBusinessObject(iContext, aPhysicalid);
			allowedBuilderList.add(aProposedBuilder.createAllowedBuilder(iChangeAction));
		}
		Map<ResourceHandler, List<ProposedChangeBuilder>> anAllowedProposedBuilderList = allowedBuilderList
				.getAllowedProposedBuilderList(iContext);

		Map<String, List<String>> finalMap = new HashMap<>();
		for (Map.Entry<ResourceHandler, List<ProposedChangeBuilder>> entry : anAllowedProposedBuilderList.entrySet()) {
			// The result is keyed by the resource URI, each mapped to the operation detail names
			// of its allowed builders.
			String key = entry.getKey().getURI();
			List<String> values = new ArrayList<>();
			for (ProposedChangeBuilder value : entry.getValue()) {
				values.add(value.getOperationDetailName());
			}
			finalMap.put(key, values);
		}
		return finalMap;
	}

	@Deprecated
	public List<IProposedChanges> createDefaultProposedFromPhysicalIds(Context iContext, IECMReport iReport, IChangeAction iChangeAction, List<String> iPhysicalids)
			throws Exception {

		return new ArrayList<IProposedChanges>(this.createDefaultProposedFromPhysicalIdsInternal(iContext, iReport,  (ChangeAction)iChangeAction, iPhysicalids));
    }

	@Deprecated
	public List<ProposedChange> createDefaultProposedFromPhysicalIdsInternal(Context iContext, IECMReport iReport,
			ChangeAction iChangeAction, List<String> iPhysicalids) throws Exception {
		_log.trace("createDefaultProposedFromPhysicalIds start");
		List<ProposedChange> aResult = new ArrayList<>();
		DefaultProposedBuilderList defaultBuilderList = new DefaultProposedBuilderList();
		BasicProposedBuilderFactory aProposedFactory = null;
		// Create List of default proposed builder (Might be several per resource)
		for (String aPhysicalid : iPhysicalids) {
			aProposedFactory = new BasicProposedBuilderFactory();
			BasicProposedBuilder aProposedBuilder = (BasicProposedBuilder) aProposedFactory.addBusinessObject(iContext, aPhysicalid);
			defaultBuilderList.add(aProposedBuilder.createDefaultBuilder(iChangeAction));
		}
		// Several default builders may exist per resource; only the values of the returned map are
		// kept and passed on.
		List<ProposedChangeBuilder> finalBuilderList = new ArrayList(
				defaultBuilderList.getDefaultProposedBuilder(iContext).values());

		// Call the default builder

		IECMReport execData = iChangeAction.addInternalProposedChangePointer(iContext,finalBuilderList);

		((ECMReport) iReport).addReport(execData);

		// Only return the proposed changes on the requested objects
		Collection<ProposedChange> proposedCollection = iChangeAction.getProposedChangeCache();
		// The change action's cache may hold proposed changes on other objects, so only those
		// whose resource URI is one of the requested ids are returned.
		for (ProposedChange aProposedChange : proposedCollection) {
			if (iPhysicalids.contains(aProposedChange.getWhereResourceCache().getURI())) {
				aResult.add(aProposedChange);
			}

		}

		_log.trace("createDefaultProposedFromPhysicalIds end");
		return aResult;
	}
	
}
