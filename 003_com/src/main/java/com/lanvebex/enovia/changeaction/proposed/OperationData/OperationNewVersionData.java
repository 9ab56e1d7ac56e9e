package com.lanvebex.enovia.changeaction.proposed.OperationData;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationCheckItf;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationNewVersionChecks;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeDataWithCheckMask;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SinglePathQuerySelectParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.db.PathWithSelect;
import matrix.util.ObjectWithSelectHelper;
import matrix.util.StringList;

/**
 * 
 * <br>
 * Pojo specific to operation NewVersion<br>
 *
 */
public class OperationNewVersionData extends OperationChangeDataWithCheckMask<OperationNewVersionChecks,OperationNewVersionData>   {
	//==========================================
	// INITIALIZATION
	//==========================================
	public static class Builder extends OperationChangeData.Init<Builder> {

		public Builder(BusinessObject wBO) {
			super(wBO, "NewVersion");
			// a single operation and verb are associated to the current operation
		}

		@Override
		public OperationNewVersionData build() {
			return new OperationNewVersionData(this);
		}

		protected Builder self() {
			return this;
		}
	}


	public OperationNewVersionData(Builder builder) {
		super(builder);
	}

	//==========================================
	// PERSISTANT DATA
	//==========================================
	/**
	 * Where Business Object of the proposed change
	 */
	private BusinessObjectWithSelect whereWithSelect;

	/**
	 * Objects that have been revised or are already under revision
	 * Includes: 
	 * <li>- Object in Checked In state with a M0 coming from the Completion Requested</li> 
	 * <li>- Object already associated as "Revised Object"</li> 
	 * <li>- Object under revision into a Proposed Change (M0) in the same Completion Requested as the current Proposed Change</li> 
	 */
	private List<PathWithSelect> revisedObjects;

	//==========================================
	// ABSTRACT IMPLEMENTATION
	//==========================================

	@Override
	public String getElementToCheckId() {
		// Checks run against the where object, so its id and the cached select data below must
		// refer to the same object.
		return this.getWhereObjectId();
	}

	@Override
	public ObjectWithSelectHelper getElementToCheckWithSelect() {
		// Null until loadCache has run for this operation's query key; the checks read selectables
		// from it, so the query must be executed first.
		return this.whereWithSelect;
	}

	/**
	 * 
	 * @param ctx
	 * @return the object that have been revised or are already under revision (list in 2 levels:  the object and it's parent from a command perspective)
	 * @throws Exception
	 */
	public List<PathWithSelect> getRevisedObjects(Context ctx) throws Exception {
		// The context is not used; this returns whatever loadRevisedObjects last stored, and null
		// if it has not been called.
		return this.revisedObjects;
	}


	/**
	 * Need to get all operations subject to same management than current But of the same type!
	 */
	@Override
	protected String getDefaultQueryKey() throws Exception {
		// This key groups the query results in the shared query container, so it must match the
		// key used in getQueryParams and loadCache.
		return "New Major Version";
	}

	/**
	 * Provides all the selectables used in any kind of service method
	 * @param ctx
	 * @return
	 * @throws Exception
	 */
	public static StringList getQuerySelectables(Context ctx)  throws Exception {
		// Every selectable listed here is fetched for the where object; a check reading a
		// selectable missing from this list gets no data for it.
		StringList slSelects = new StringList();
		// =========================================================
		// C1 selectables
		// =========================================================
		// object selectables
		slSelects.add(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
		slSelects.add("physicalid");
		slSelects.add("type");
		slSelects.add("policy");
		slSelects.add("current");
		// Once instanciable
		slSelects.add("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
		// versionnable
		slSelects.add("policy.majorsequence");
		slSelects.add("current.majorrevisionable");

		// Configuration selectables are added last so that the configured-object check has its
		// data.
		ChangeActionUtil.addSelectablesForConfig(ctx, slSelects);
		return slSelects;
	}

	/**
	 * Builds a query to be executed, based on the information contained into the current data
	 * The main data is the object
	 */
	@Override
	public QueriesSelectParams getQueryParams(Context ctx, String queryKey) throws Exception {
		// Only the where object's id is queried, so a single query result feeds loadCache.
		QueriesSelectParams qPrms = new QueriesSelectParams();

		// Main selectables, this is what is needed on 'what' to compute the impact on conditions/proposal data
		qPrms.addPid(QueriesSelectParams.QueryType.OBJECT, queryKey, new String[] {this.getWhereObjectId()});
		// adding selectables
		qPrms.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, queryKey, getQuerySelectables(ctx));	

		return qPrms;

	}

	/**
	 * Load cache after query has been done
	 */
	@Override
	protected void loadCache(Context ctx, QueriesWithResults r, String queryKey) throws Exception {
		// Objects BO
		this.whereWithSelect = r.getBusinessObjectWithSelect(queryKey, this.getWhereObjectId());	
	}

	/**
	 * Load objects that are revised into the completion request
	 * @param ctx
	 * @throws Exception
	 */
	public void loadRevisedObjects(Context ctx) throws Exception {
		// Get the list of all object being revised in input
		List<String> lRevised = retrieveIdsFromCompletion(ctx);

		// The path query keeps only paths ending with any of the revised ids, restricted to the
		// proposed-where path type, so each result ties a revised object to the proposed change
		// that carries it.
		SinglePathQuerySelectParams qPrms = new SinglePathQuerySelectParams();
		// Revised
		qPrms.addPid(lRevised);
		// ends with
		qPrms.setQueryKind(PathQuery.QueryKind.ENDS_WITH_ANY);
		qPrms.addTypePattern(new String[] {  ChangeActionUtil.getProposedWherePathtype(ctx)});

		// Get physical id first revised element
		qPrms.addSelectable(new String[] {"element[0].physicalid"});
		// Get the ProposedActivity attribute of the element that controlled the revised object addition
		qPrms.addSelectable(new String[] {
				"owner."
						+ "attribute[" 	+ ChangeActionUtil.getProperty(ctx, "attribute_ProposedOperation") + "]"
		});

		// Get return parent CA 
		qPrms.addSelectable(new String[] {
				"owner."
						+ "to[" 	+ ChangeActionUtil.getRel_ProposedActivities(ctx) + "]"
						+ ".from" + ".current"
		});

		// Get return parent CA id
		qPrms.addSelectable(new String[] {
				"owner."
						+ "to[" 	+ ChangeActionUtil.getRel_ProposedActivities(ctx) + "]"
						+ ".from" + ".physicalid"
		});
		// Get all objects to adapt:
		//   Paths ending with input elements
		this.revisedObjects = qPrms.query(ctx).getListElementWithSelect();
	}



	/**
	 * Retrieve the list of physical id of revised objects. 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public List<String> retrieveIdsFromCompletion(Context context) throws Exception {

		// Requires loadCache to have run, since the where object's physical id comes from
		// whereWithSelect, which is null before.
		ArrayList<String> lInputs = new ArrayList<String>();

		// Check if other object exists in the same completion with the request to revise 
		lInputs.add(whereWithSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE));
		// The list returned here is appended to on the next line, so the helper must return a
		// mutable list; an immutable or shared empty list would fail or leak the current id into
		// other callers.
		List<String> lRevised = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, lInputs, "Revise");
		// Add current object for later check
		lRevised.add(whereWithSelect.getSelectData(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE));
		return lRevised;
	}

	/**
	 * Checks imply the request for revision and context for operation
	 */
	@Override
	protected EnumSet<OperationNewVersionChecks> getDefaultOperationCheckMask() {
		return EnumSet.allOf(OperationNewVersionChecks.class);
	}


	@Override
	protected EnumSet<OperationNewVersionChecks> getChecksToIgnoreWhenCheckingIfOperationAllowed() {
		// The configured-object check is skipped when only asking whether the operation is
		// allowed, so configured objects can still be offered the operation.
		return EnumSet.of(OperationNewVersionChecks.CHECK_OBJECT_IS_NOT_CONFIGURED);
	}


	@Override
	protected EnumSet<OperationNewVersionChecks> getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined() {
		// With no change action defined, the checks that depend on an existing change action's
		// state or contents cannot be evaluated and are skipped.
		return EnumSet.of(
				OperationNewVersionChecks.CHECK_REVISED_OBJECTS_NOT_ALREADY_REVISED,
				OperationNewVersionChecks.CHECK_CA_IS_BEFORE_IN_WORK,
				OperationNewVersionChecks.CHECK_NO_DUPLICATE_PROPOSED_CHANGE_COPY_FROM_OBJECT_NEW_VERSION
				);
	}

	@Override
	protected EnumSet<OperationNewVersionChecks> getChecksCorrespondingToExternalCheck(Collection<? extends OperationCheckItf<?>> listOfChecksEtoCheckMask) {
		// External checks with no NewVersion counterpart return null and are dropped, so an empty
		// or unrelated input yields an empty set.
		EnumSet<OperationNewVersionChecks> set = EnumSet.noneOf(OperationNewVersionChecks.class);
		for(OperationCheckItf<?> check : listOfChecksEtoCheckMask){
			OperationNewVersionChecks matchCheck = OperationNewVersionChecks.getMatchingCheck(check);
			if(matchCheck!=null)set.add(matchCheck);
		}
		return set;
	}

	@Override
	public OperationNewVersionData self() {
		return this;
	}


}
