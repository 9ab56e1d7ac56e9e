package com.lanvebex.enovia.changeaction.proposed.OperationData;

import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationCheckItf;
import com.lanvebex.enovia.changeaction.proposed.OperationCheck.OperationNoneChecks;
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
 * Pojo specific to operation None<br>
 *
 */
public class OperationNoneData extends OperationChangeDataWithCheckMask<OperationNoneChecks, OperationNoneData>   {
	//==========================================
	// INITIALIZATION
	//==========================================
	public static class Builder extends OperationChangeData.Init<Builder> {
		
		
		public Builder(BusinessObject wBO) {
			super(wBO, "None");
			// a single operation and verb are associated to the current operation
		}
		
		@Override
		public OperationNoneData build() {
			return new OperationNoneData(this);
		}
		
		protected Builder self() {
			return this;
		}
	}
	
	
	public OperationNoneData(Builder builder) {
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
	 * Need to get all operations subject to same management than current But of the same type!
	 */
	@Override
	protected String getDefaultQueryKey() throws Exception {
		// Shares the "Proposed Changes" key with VersionGraph, so both operations' where objects
		// can be gathered in one query group.
		return "Proposed Changes";
	}

	/**
	 * Provides all the selectables used in any kind of service method
	 * @param ctx
	 * @return
	 * @throws Exception
	 */
	public static StringList getQuerySelectables(Context ctx)  throws Exception {
		// Unlike the versioning operations, no configuration selectables are added, because None
		// has no configured-object check.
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

	
	@Override
	protected EnumSet<OperationNoneChecks> getDefaultOperationCheckMask() {
		// All None checks run by default; the sets below subtract from this mask.
		return EnumSet.allOf(OperationNoneChecks.class);
	}
	

	@Override
	protected EnumSet<OperationNoneChecks> getChecksToIgnoreWhenCheckingIfOperationAllowed() {
		// The duplicate proposed change check is skipped both for the allowed test and when no
		// change action is defined.
		return EnumSet.of(
				OperationNoneChecks.CHECK_NO_DUPLICATE_PROPOSED_CHANGE
				);
	}
	

	@Override
	protected EnumSet<OperationNoneChecks> getChecksToIgnoreWhenCheckingIfOperationAllowedWithCaUndefined() {
		return EnumSet.of(
				OperationNoneChecks.CHECK_NO_DUPLICATE_PROPOSED_CHANGE
				);
	}
	

	@Override
	protected EnumSet<OperationNoneChecks> getChecksCorrespondingToExternalCheck(Collection<? extends OperationCheckItf<?>> listOfChecksEtoCheckMask) {
		// External checks with no None counterpart return null and are dropped, so an empty or
		// unrelated input yields an empty set.
		EnumSet<OperationNoneChecks> set = EnumSet.noneOf(OperationNoneChecks.class);
		for(OperationCheckItf<?> check : listOfChecksEtoCheckMask){
			OperationNoneChecks matchCheck = OperationNoneChecks.getMatchingCheck(check);
			if(matchCheck!=null)set.add(matchCheck);
		}
		return set;
	}
	
	
	@Override
	public OperationNoneData self() {
		return this;
	}
	
	
}
