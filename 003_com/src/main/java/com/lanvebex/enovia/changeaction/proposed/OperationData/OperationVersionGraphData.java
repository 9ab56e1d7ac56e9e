package com.lanvebex.enovia.changeaction.proposed.OperationData;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationCheckItf;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationVersionGraphChecks;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeDataWithCheckMask;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Collection;
import java.util.EnumSet;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.ObjectWithSelectHelper;
import matrix.util.StringList;

/**
 * 
 * <br>
 * Pojo specific to operation Version To Version<br>
 *
 */
public class OperationVersionGraphData extends OperationChangeDataWithCheckMask<OperationVersionGraphChecks,OperationVersionGraphData>   {
	//==========================================
	// INITIALIZATION
	//==========================================
	public static class Builder extends OperationChangeData.Init<Builder> {


		public Builder(BusinessObject wBO) {
			super(wBO, "VersionGraph");
			// a single operation and verb are associated to the current operation
		}

		@Override
		public OperationVersionGraphData build() {
			return new OperationVersionGraphData(this);
		}

		protected Builder self() {
			return this;
		}
	}


	public OperationVersionGraphData(Builder builder) {
		super(builder);
	}

	//==========================================
	// PERSISTANT DATA
	//==========================================
	/**
	 * Where Business Object of the proposed change
	 */
	private BusinessObjectWithSelect whereWithSelect;


	//==========================================
	// ABSTRACT IMPLEMENTATION
	//==========================================

	@Override
	public String getElementToCheckId() {
		return this.getWhereObjectId();
	}


	@Override
	public ObjectWithSelectHelper getElementToCheckWithSelect() {
		return this.whereWithSelect;
	}



	/**
	 * Physical Id get the ref id as physical. If Null given in Arguments, return the current ID to duplication
	 * @param ctx
	 * @return
	 * @throws Exception
	 */
	@Override
	public String getCopyFromIdArg(Context ctx) throws Exception {
		// Argument index 2 is compared to the literal text "null", not to a null reference; a
		// missing argument that yields Java null would throw here instead of falling back to the
		// where object's physical id.
		String sCopyFromId = this.getWhatArgumentAsString(2).equals("null")  
				? this.getWhereObjectBO().getPhysicalId(ctx) 
						:  this.getWhatArgumentAsString(2);
				return sCopyFromId;
	}

	/**
	 * Argument of VersionGraph operation to Get the requested intent change
	 * @return
	 */
	public String getIntentAsArg() {
		// Argument index 3 holds the requested intent; it is returned as is, with no "null"
		// handling as done for index 2.
		return this.getWhatArgumentAsString(3);
	}


	/**
	 * Need to get all operations subject to same management than current But of the same type!
	 */
	@Override
	protected String getDefaultQueryKey() throws Exception {
		// Shares the "Proposed Changes" key with None, so both operations' where objects can be
		// gathered in one query group.
		return "Proposed Changes";
	}

	/**
	 * Provides all the selectables used in any kind of service method
	 * @param ctx
	 * @return
	 * @throws Exception
	 */
	public static StringList getQuerySelectables(Context ctx)  throws Exception {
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
		// Configuration selectables are required by the configured-object check in the
		// VersionGraph check set.
		ChangeActionUtil.addSelectablesForConfig(ctx, slSelects);
		return slSelects;
	}

	/**
	 * Builds a query to be executed, based on the information contained into the current data
	 * The main data is the object
	 */
	@Override
	public QueriesSelectParams getQueryParams(Context ctx, String queryKey) throws Exception {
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


	@Override
	protected EnumSet<OperationVersionGraphChecks> getDefaultOperationCheckMask() {
		return EnumSet.allOf(OperationVersionGraphChecks.class);
	}


	@Override
	protected EnumSet<OperationVersionGraphChecks> getChecksToIgnoreWhenCheckingIfOperationAllowed() {
		// Configuration, intent and copy-from duplicate checks depend on concrete arguments or
		// configuration and are skipped when only testing whether the operation is allowed.
		return EnumSet.of(
				OperationVersionGraphChecks.CHECK_OBJECT_IS_NOT_CONFIGURED,
				OperationVersionGraphChecks.CHECK_INTENT_ALLOWED,
				OperationVersionGraphChecks.CHECK_NO_DUPLICATE_PROPOSED_CHANGE_COPY_FROM_OBJECT_VERSION_GRAPH);
	}


	@Override
	protected EnumSet<OperationVersionGraphChecks> getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined() {
		// Only the change-action state check is dropped when no change action exists; the
		// duplicate and intent checks still run.
		return EnumSet.of(
				OperationVersionGraphChecks.CHECK_CA_IS_BEFORE_IN_WORK
				);
	}


	@Override
	protected EnumSet<OperationVersionGraphChecks> getChecksCorrespondingToExternalCheck(Collection<? extends OperationCheckItf<?>> listOfChecksEtoCheckMask) {
		// External checks with no VersionGraph counterpart return null and are dropped, so an
		// empty or unrelated input yields an empty set.
		EnumSet<OperationVersionGraphChecks> set = EnumSet.noneOf(OperationVersionGraphChecks.class);
		for(OperationCheckItf<?> check : listOfChecksEtoCheckMask){
			OperationVersionGraphChecks matchCheck = OperationVersionGraphChecks.getMatchingCheck(check);
			if(matchCheck!=null)set.add(matchCheck);
		}
		return set;
	}


	@Override
	public OperationVersionGraphData self() {
		return this;
	}

}
