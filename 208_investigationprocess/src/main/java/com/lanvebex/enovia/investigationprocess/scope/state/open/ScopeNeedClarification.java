/*
 * Models the Need Clarification business state of a scope analysis within the open maturity stage.
 * Both constructors prepare the transition comment attribute in the inherited attribute list. The
 * default promotion goes to the Evaluate state, and a default demotion is refused. Entering and
 * leaving each first run a license check and then require the transition comment on the attributes
 * of the transition being performed. The attribute-free variants keep only the license checks.
 */
package com.lanvebex.enovia.investigationprocess.scope.state.open;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.scope.state.inwork.ScopeEvaluate;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import matrix.db.AttributeList;
import matrix.db.Context;

public class ScopeNeedClarification extends ScopeOpen {


	public ScopeNeedClarification(ScopeAnalysis p_scope) {
		super(p_scope, ScopeAnalysisBusinessState.NEED_CLARIFICATION);
		// This runs after super(...), so it acts on whatever attribute list the base constructor
		// set up. The second constructor does the same on the list built from the supplied
		// attributes.
		ECMExternalAPIUtils.initializeAttribute(_attributeList,"Abstract Investigation Request Business State.Transition Comment");
	}

	public ScopeNeedClarification(ScopeAnalysis p_scope, AttributeList p_attributes) {
		super(p_scope, ScopeAnalysisBusinessState.NEED_CLARIFICATION, p_attributes);
		ECMExternalAPIUtils.initializeAttribute(_attributeList,"Abstract Investigation Request Business State.Transition Comment");
	}

	@Override
	public ScopeAnalysisTransition getDefaultScopePromoteTransition(Context p_context) {
		// Promoting from Need Clarification returns to Evaluate with a new state object, the same
		// target that Define uses.
		return	new ScopeAnalysisTransition(_scope, new ScopeEvaluate(_scope));
	}

	@Override
	public ScopeAnalysisTransition getDefaultScopeDemoteTransition(Context p_context) throws Exception {
		throw new Exception("Internal error");
	}



	@Override
	public void checkBusinessInManagement(Context p_context, ScopeAnalysisTransition p_scopeTransition) throws Exception {
		_log.trace("checkBusinessInManagement [NEED CLARIFICATION] start");
		// The license check runs before the attribute test, so a user without the license is
		// refused before any comment is looked at. The comment is read from the transition's
		// attribute list, not from this state's own list.
		checkBusinessInManagementWithoutAttributes(p_context, p_scopeTransition);
		// Needed Attribute Clarification 
		if(!ECMExternalAPIUtils.checkAttributesAreDefined(p_scopeTransition.getAttributeList(), new String[] { "Abstract Investigation Request Business State.Transition Comment" }))
			throw new Exception("Clarification Required must be defined to move to Need Clarification state");
		_log.trace("checkBusinessInManagement [NEED CLARIFICATION] end");
	}

	@Override
	public void checkBusinessInManagementWithoutAttributes(Context p_context, ScopeAnalysisTransition p_scopeTransition) throws Exception {
		_log.trace("checkBusinessInManagementWithoutAttributes [NEED CLARIFICATION] start");
		// Entry uses the full-license check, while exit calls a different license check,
		// checkForLicenseAllowedIssue. The two directions therefore do not share one license rule.
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(p_context);
		_log.trace("checkBusinessInManagementWithoutAttributes [NEED CLARIFICATION] end");
	}

	@Override
	public void checkBusinessOutManagement(Context p_context, ScopeAnalysisTransition p_scopeTransition) throws Exception {
		_log.trace("checkBusinessOutManagement [NEED CLARIFICATION] start");
		// The comment is required again on the way out, so a clarification comment must be
		// supplied on the transition that enters this state and also on the one that leaves it.
		checkBusinessOutManagementWithoutAttributes(p_context, p_scopeTransition);
		// Required for promoting
		if(!ECMExternalAPIUtils.checkAttributesAreDefined(p_scopeTransition.getAttributeList(), new String[] { "Abstract Investigation Request Business State.Transition Comment" }))
			throw new Exception("Clarification statement must be defined to get out of current state");
		_log.trace("checkBusinessOutManagement [NEED CLARIFICATION] end");
	}

	@Override
	public void checkBusinessOutManagementWithoutAttributes(Context p_context, ScopeAnalysisTransition p_scopeTransition) throws Exception {
		_log.trace("checkBusinessOutManagementWithoutAttributes [NEED CLARIFICATION] start");
		// This is the only rule applied on exit when attributes are not checked.
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(p_context);
		_log.trace("checkBusinessOutManagementWithoutAttributes [NEED CLARIFICATION] end");		
	}

	@Override
	public void performBusinessInAction(Context p_context, ScopeAnalysisTransition p_scopeTransition) throws Exception {
		// Nothing to do
	}


}
