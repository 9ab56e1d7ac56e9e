/*
 * Represents a proposed status change on the where object: release, obsolete or restore, chosen by
 * the second what argument, and validated against a mask of checks. The Builder picks the concrete
 * subclass, and each subclass supplies its default check mask and the checks to skip in particular
 * contexts. getQueryParams builds a query for the where object, and the results go to loadCache,
 * which stores the where object's select data. Only when a completion-related check is in the mask
 * does loadCache also query the objects requested by completion. getElementToCheckWithSelect and
 * getObjectsFromCompletion return those cached values, so loadCache must run before either returns
 * anything but null.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationData.ChangeStatusData;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationChangeStatusChecks;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationCheckItf;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationActivityData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationActivityDataWithCheckMask;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.ObjectWithSelectHelper;
import matrix.util.StringList;

/**
 * Operation changing the status (release, obsolete or restore) of the where object,
 * together with the objects requested by completion.
 */
public abstract class OperationChangeStatusData extends OperationActivityDataWithCheckMask<OperationChangeStatusChecks, OperationChangeStatusData> {
	
	/**
	 * Set by loadCache from the query results, keyed by the where object id; null until then.
	 */
	private BusinessObjectWithSelect whereWithSelect;
	/**
	 * Stays null until loadObjectsFromCompletion runs, and loadCache calls that only when the mask
	 * holds a completion check.
	 */
	private List<BusinessObjectWithSelect> objectsFromCompletion;
	
	/**
	 * The what is fixed to "ChangeStatus"; callers must supply whatArguments with the targeted
	 * status at index 1.
	 */
	public static class Builder extends OperationActivityData.Init<Builder> {
		
		public Builder() throws Exception {
			
			super("ChangeStatus");
		}
		
		@Override
		public OperationChangeStatusData build(){
			// Requires at least two what arguments, with a non-null status string at index 1;
			// getTargetedStatus later reads the same value.
			final String argument = whatArguments.get(1).getArgumentAsString();
			switch(argument) {
			case "Release":
				return new OperationChangeStatusReleaseData(this);
			case "Obsolete":
				return new OperationChangeStatusObsoleteData(this);
			case "Restore":
				return new OperationChangeStatusRestoreData(this);
			}
			
			// Any status other than the three names, for example "Freeze", yields a release
			// operation.
			return new OperationChangeStatusReleaseData(this);
		}

		@Override
		protected Builder self() {
			return this;
		}
	}

	/**
	 *  constructor
	 * 
	 * @param builder
	 */
	public OperationChangeStatusData(final Builder builder) {
		
		super(builder);
	}
	
	@Override 
	public String getElementToCheckId() 
	{ 
		return getWhereObjectId();
	}
	@Override 
	public ObjectWithSelectHelper getElementToCheckWithSelect() 
	{ 
		// The element to check is the where object itself, so checks run against its cached select
		// data.
		return whereWithSelect;
	}
	
	public String getTargetedStatus() 
	{		
		return this.getWhatArgumentAsString(1);
	}

	/**
	 * @return the objectsFromCompletion
	 */
	public List<BusinessObjectWithSelect> getObjectsFromCompletion() {
		return objectsFromCompletion;
	}

	@Override public String getDefaultQueryKey() {
		// The query is named with this key in getQueryParams, and loadCache looks the results up
		// under it, so the two uses must agree.
		return "Proposed Activity";
	}
	
	/**
	 * @param context
	 * @return the default selectables for the BO corresponding to the where object\
	 * @throws Exception 
	 */
	public static StringList getQuerySelectables (final Context context) throws Exception
	{
		StringList selectables=new StringList();
		selectables.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
		selectables.add("physicalid");
		selectables.add("type");
		selectables.add("policy");
		selectables.add("current");
		selectables.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");

		// Adds configuration-related selectables to the same list; which ones is decided by
		// ChangeActionUtil.
		ChangeActionUtil.addSelectablesForConfig(context,selectables);

		return selectables;
	}
	
	
	/**
	 * @param context
	 * @param queryKey
	 * @return the default selectables for the BO corresponding to the where object\
	 * @throws Exception 
	 */
	@Override public QueriesSelectParams getQueryParams (final Context context,final  String queryKey) throws Exception {
		
		final QueriesSelectParams queriesParams=new QueriesSelectParams();
		final QueriesSelectParams.QueryType queryType=QueriesSelectParams.QueryType.OBJECT;
		final String queryName=queryKey;
		
		
		// The query fetches exactly one object, the where object, because the element to check id
		// is the where object id.
		queriesParams.addPid(queryType, queryName, getElementToCheckId());
		queriesParams.addAllSelectables(queryType, queryName, getQuerySelectables(context));
		return queriesParams;
	}
	@Override
	public void loadCache(final Context context,final QueriesWithResults queriesWithResult, final String queryKey) throws Exception {
		
		// Looks up the result under the same queryKey that was used to build the query, and by the
		// where object id.
		whereWithSelect=queriesWithResult.getBusinessObjectWithSelect(queryKey, getWhereObjectId());
		
		  // Loading completion objects costs a second query, so it runs only when the mask holds
		  // one of these seven checks; the obsolete and restore default masks each contain two of
		  // them.
		  if(checkMask.contains(OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_CONTROLLED_BY_CA_OR_NONE)
		  || checkMask.contains(OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_DIRECT_PATH_TO_RELEASE)
          || checkMask.contains(OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_FROZEN_STATE_FOR_RELEASE)
          || checkMask.contains(OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_NOT_OBSOLETE)
          || checkMask.contains(OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_NOT_RELEASED)
          || checkMask.contains(OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_OBSOLETE)
          || checkMask.contains(OperationChangeStatusChecks.CHECK_OBJECT_FROM_COMPLETION_PATH_TO_OBSOLETE_WITHOUT_RELEASE)) {
			  loadObjectsFromCompletion(context);
		  }
		
	}
	
	public void loadObjectsFromCompletion(final Context context) throws Exception {
		// Reset before querying, so a repeated call replaces earlier results instead of adding to
		// them.
		objectsFromCompletion = new ArrayList<BusinessObjectWithSelect>();
		
		// Reads whereWithSelect, so this method must not run before loadCache has set it.
		final List<String> completionRequestedIds = retrieveIdsFromCompletion(context);
		
		final SingleObjectQuerySelectParams objectCompletionDataQueryParams = new SingleObjectQuerySelectParams();
		objectCompletionDataQueryParams.addPid(completionRequestedIds);
		
		objectCompletionDataQueryParams .addSelectable(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
		objectCompletionDataQueryParams .addSelectable("physicalid");
		objectCompletionDataQueryParams .addSelectable("type");				
		objectCompletionDataQueryParams.addSelectable("policy"); 
		objectCompletionDataQueryParams .addSelectable("current");
		
		// Unlike the where query, this one reads the change id attribute, whose name is resolved
		// from the context, and it adds no configuration selectables.
		objectCompletionDataQueryParams .addSelectable("attribute["+ChangeActionUtil.getAttribute_ChangeId(context)+"]");
		
		SingleObjectQueryWithResults queriesWithResult = objectCompletionDataQueryParams.query(context);
		
		// Replaces the empty list built above with the query's result list.
		objectsFromCompletion=queriesWithResult.getListElementWithSelect();
	}
	
	public List<String> retrieveIdsFromCompletion(final Context context) throws Exception {
		
		List<String> completionRequestedIds = new ArrayList<String>();
		
		// The where object's physical id is the input to the completion lookup for the "Change
		// Status" operation.
		completionRequestedIds.add(whereWithSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE));
		
		completionRequestedIds = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, completionRequestedIds, "Change Status");
		
		// Appended after the lookup, so the returned list always ends with the where object's id
		// and the where object is queried along with its completion objects.
		final String completionRequestedId=whereWithSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE);
		completionRequestedIds.add(completionRequestedId);
		
		return completionRequestedIds;
		
	}
	
	@Override
	public IProposedActivity create(final Context context) throws Exception {
		
		// Creating the proposed activity is inherited; the step below only adds to it.
		final IProposedActivity proposedActivity = super.create(context);
		
		// Only when the owning change action is before approval but no longer before in work are
		// the services asked to set the CC for the where object; otherwise the activity is
		// returned as created.
		if(getOwnerCa().isBeforeApproval(context) && !getOwnerCa().isBeforeInWork(context)) {
			final ChangeActionServices caServices = new ChangeActionServices();
			caServices.setCCForProposedActivityChangeStatus(context, getWhereObjectId(),getOwnerCa());
		}
		
		return proposedActivity;
	}
	
	@Override
	protected EnumSet<OperationChangeStatusChecks> getChecksCorrespondingToExternalCheck(final Collection<? extends OperationCheckItf<?>> externalChecks) {
		// Starts empty, so an empty collection of external checks gives an empty set.
		final EnumSet<OperationChangeStatusChecks> checks = EnumSet.noneOf(OperationChangeStatusChecks.class);

		for (final OperationCheckItf<?> checkItf : externalChecks) {
			// External checks with no matching change status check come back null and are dropped.
			final OperationChangeStatusChecks check = OperationChangeStatusChecks.getMatchingCheck(checkItf);
			if (check != null)
				checks.add(check);
		}
		return checks;
	}

	@Override
	public OperationChangeStatusData self() {
		return this;
	}
}
