/*
 * An enum of named validation checks for a modify operation, implementing OperationCheckItf. Each
 * constant pairs a predicate (internalCheckValid) with a localized error notice
 * (internalGetErrorNotice) built from the element id and a resource key. Callers use the public
 * wrappers, which absorb exceptions. checkValid records the exception message in the ECMReport
 * under the where object id and reports failure. getErrorNotice falls back to a fixed text.
 * getMatchingCheck turns any OperationCheckItf into the constant with the same name, and the
 * modify-specific predicates compare the element against the where object.
 */
package com.lanvebex.enovia.changeaction.proposed.OperationCheck;

import com.lanvebex.enovia.changeaction.dictionaryservices.ECMConfigurationDataSchema;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposed.OperationData.ModifyData.OperationModifyData;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.ObjectWithSelectHelper;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Both methods are declared abstract below, so every constant must override both or the enum does
 * not compile.
 */
public enum OperationModifyChecks implements OperationCheckItf<OperationModifyData> {

	// Change Actions Common Global checks
	CHECK_OWNER_PROPOSED_IS_NOT_COMPLETE {
		
		@Override
		protected boolean internalCheckValid(Context ctx, OperationModifyData modifyData) throws Exception {
			// The result is negated: the check is valid only while the owner proposed change is
			// not COMPLETE.
			return !OperationCommonChecks.checkOwnerProposedIsComplete(modifyData);
		}
		
		@Override
		protected String internalGetErrorNotice(Context ctx, OperationModifyData modifyData) throws Exception {
			return ChangeCommonServices.getFormattedNoticeFromObjectId(ctx, 
					modifyData.getElementToCheckId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedStatusComplete");
		}
	},
	
	CHECK_MACRO_STATE_RELEASED_DEFINED {
		
		@Override
		protected boolean internalCheckValid(Context ctx, OperationModifyData modifyData) throws Exception {
			// Valid only when the element's policy defines a non-empty release state.
			return OperationCommonChecks.checkMacroStateDefined(ctx, modifyData.getElementToCheckWithSelect(), ECMConfigurationDataSchema.MacroState.RELEASE);
		}
		
		@Override
		protected String internalGetErrorNotice(Context ctx, OperationModifyData modifyData) throws Exception {
			return ChangeCommonServices.getFormattedNoticeFromObjectId(ctx, 
					modifyData.getElementToCheckId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ReleaseStateNotDefined");
		}
	},
	
	// Related Items checks
	CHECK_VALID_TYPE_PROPOSED {
		
		@Override
		protected boolean internalCheckValid(Context ctx, OperationModifyData modifyData) throws Exception {
			// Reuses the common type rule, so a type refused by the configuration schema fails
			// here.
			return OperationCommonChecks.checkValidTypeProposedChange(ctx, modifyData.getElementToCheckWithSelect());
		}
		
		@Override
		protected String internalGetErrorNotice(Context ctx, OperationModifyData modifyData) throws Exception {
			return ChangeCommonServices.getFormattedNoticeFromObjectId(ctx, 
					modifyData.getElementToCheckId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.TypeNotAllowedAsProposed");
		}
	},
	
	// Modify's specific Check
	CHECK_OBJECT_IS_AGGREGATED {
		
		@Override
		protected boolean internalCheckValid(Context ctx, OperationModifyData modifyData) throws Exception {
			// Delegates to the private checkObjectIsAggregated further down.
			return checkObjectIsAggregated(ctx, modifyData); 
		}
		
		@Override
		protected String internalGetErrorNotice(Context ctx, OperationModifyData modifyData) throws Exception {
			return ChangeCommonServices.getFormattedNoticeFromObjectId(ctx, 
					modifyData.getElementToCheckId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ModifyObjectNotAggregated");
		}
	},
	
	CHECK_RELATIONSHIP_FROM_IS_WHERE {

		@Override
		protected boolean internalCheckValid(Context ctx, OperationModifyData modifyData) throws Exception {
			// Valid when the relationship's from-end matches the where object by either physical
			// id or id, so the where may be given in either form. Both selectables must be
			// non-null: a null one throws here, which checkValid turns into a report error and
			// false.
			ObjectWithSelectHelper objSel = modifyData.getElementToCheckWithSelect();
			String whereId = modifyData.getWhereObjectId();
			
			String fromPhysicalid = objSel.getSelectData("from.physicalid");
			_log.trace("fromPhysicalid : {}", fromPhysicalid);
			String fromId = objSel.getSelectData("from.id");
			_log.trace("fromId : {}", fromId);
			
			return fromPhysicalid.equals(whereId) || fromId.equals(whereId);
		}

		@Override
		protected String internalGetErrorNotice(Context ctx, OperationModifyData modifyData) throws Exception {
			return ChangeCommonServices.getFormattedNoticeFromObjectId(ctx, 
					modifyData.getElementToCheckId(),
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.Notice.ModifyRelationshipNotAggregated");
		}
		
	};
	
	//------------------------------------------------------------------------------------------------
	// 															UTILITIES
	//------------------------------------------------------------------------------------------------
	
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Implementations may throw. Only checkValid should call this, since it converts exceptions
	 * into a report entry and false.
	 */
	protected abstract boolean internalCheckValid(final Context ctx, final OperationModifyData modifyData) throws Exception;
	
	/**
	 * Implementations may throw. getErrorNotice substitutes a fixed message when they do.
	 */
	protected abstract String internalGetErrorNotice(final Context ctx, final OperationModifyData modifyData) throws Exception;
	
	/**
	 * Runs the check, catching any exception so none escapes; on exception
	 * the error is added to the report and the check is considered failed.
	 */
	public boolean checkValid(final Context ctx, final ECMReport report, final OperationModifyData modifyData) {
		
		try {
			return internalCheckValid(ctx, modifyData);
		}
		catch(Exception e) { 
			// The report entry is keyed by the where object id and carries only the exception
			// message. No localized notice is fetched on this path.
			report.addError(modifyData.getWhereObjectId(), e.getMessage());
		}
		return false;
	}
	
	public String getErrorNotice(final Context ctx, final OperationModifyData modifyData) {
		try {
			return internalGetErrorNotice(ctx, modifyData);
		}
		catch (Exception e) {
			// Any failure while fetching the notice yields this fixed English text, and the
			// exception is discarded.
			return "Error connection server, notice could not be retrieved";
		}
	}
	
	/**
	 * Returns the name of this check.
	 */
	public String getCheckName() {
		return name();
	}
	
	/**
	 * A Utility method to allow transformation of interface gotten from dictionary
	 * to the corresponding enum
	 */
	public static OperationModifyChecks getMatchingCheck(OperationCheckItf<?> check) {

		_log.trace("getMatchingCheck for OperationModifyChecks");

		// if not a OperationModifyChecks check still will not fail but likely return null object
		String otherCheckName = check.getCheckName();
		_log.trace("otherCheckName : {}",otherCheckName);
		
		// This is a linear scan by constant name, and it returns null when nothing matches, so
		// callers must handle null. A check from another enum with an identical name maps to this
		// enum's constant.
		for(OperationModifyChecks myCheck : OperationModifyChecks.values()) {
			if(myCheck.name().equals(otherCheckName)) {
				return myCheck;
			}
		}
		_log.trace("no corresponding check found");
		return null;
	}
	
	//------------------------------------------------------------------------------------------------
	// 															 CHECKS
	//------------------------------------------------------------------------------------------------
	
	private static boolean checkObjectIsAggregated(Context ctx, OperationModifyData modifyData) throws Exception {
		
		// Valid when the element is the where object itself. Otherwise it is valid when its
		// physical id is among the once-instantiated objects ChangeActionUtil returns for the
		// one-item list holding the where id. Example: with where W and element E ≠ W, a returned
		// list [E] gives true, while [] or null gives false.
		_log.trace("checkObjectIsAggregated start");
		
		ObjectWithSelectHelper objSel = modifyData.getElementToCheckWithSelect();
		String whereId = modifyData.getWhereObjectBO().getPhysicalId(ctx);
		_log.trace("whereId : {}", whereId);
		
		String objectToCheckPhysicalid = objSel.getSelectData("physicalid");
		_log.trace("objectToCheckPhysicalid : {}",objectToCheckPhysicalid);
		
		if(whereId.equals(objectToCheckPhysicalid)) {
			return true;
		}
		
		List<String> identicalToWhere = new ArrayList<>(); 
		identicalToWhere.add(whereId);
		
		List<String> onceInstantiablePhysicalIds = ChangeActionUtil.getOnceInstantiatedObjectsFromInputList(ctx, identicalToWhere);
		_log.trace("onceInstantiablePhysicalIds : {}",onceInstantiablePhysicalIds);
		
		boolean objectIsOnceInstantiated = true;
		if(onceInstantiablePhysicalIds == null || !onceInstantiablePhysicalIds.contains(objectToCheckPhysicalid) ) {
			objectIsOnceInstantiated=false;
		}
		
		_log.trace("checkObjectIsAggregated end : {}", objectIsOnceInstantiated);
		return objectIsOnceInstantiated;
	}
}
