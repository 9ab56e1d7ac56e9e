/*
 * Adds proposed activities to a proposed change that already exists instead of creating one. The
 * parent's activity list is reused, but every overridden method leaves out the operation builder:
 * where resource and operation type come from the existing proposed change, and check chains,
 * queries and validation run only on activity builders. buildPointer attaches each new activity to
 * the existing change, numbers repeated MODIFY activities apart, and connects each at once.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges;

import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheckerEngine;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityBuilder;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import matrix.db.Context;

public class VirtualProposedChangeBuilder extends ProposedChangeBuilder {

	/**
	 * Set by the constructor; every overridden method reads it, so a null here fails on first use.
	 */
	ProposedChange _existingProposedChange = null;

	public VirtualProposedChangeBuilder(ProposedChange pC) {
		_existingProposedChange = pC;
	}

	public ChangeActionPointerType getPointerType() {
		return ChangeActionPointerType.PROPOSED_CHANGE;
	}

	public ResourceHandler getWhereResource() {
		return _existingProposedChange.getWhereResourceCache();
	}

	public XOperationType getOperationType() {
		return _existingProposedChange.getOperationType();
	}
	/**
	 * The operation builder is skipped because the constructor never sets it.
	 */
	public void setCheckChain(OperationCheckerEngine checkerEngine) {
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.setCheckChain(checkerEngine);
	}

	public void buildCheckChain() throws Exception {
		// Each activity builder receives the existing proposed change rather than this builder.
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.buildCheckChain(_existingProposedChange);
	}

	public void buildCheckChain(ChangeAction ca) throws Exception {
		// Same as the no-argument form: the existing proposed change is passed, not the given
		// change action.
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.buildCheckChain(_existingProposedChange);
	}

	public void populateRelatedQueryParams(Context context, RelatedQueryParams queryParams) {
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.populateRelatedQueryParams(context, queryParams);
	}
	
	public void retrieveRelatedQueryResults(Context context, RelatedQueryResults queryResults) {
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.retrieveRelatedQueryResults(context, queryResults);
	}
	
	public void populateQueryParams(Context context, QueriesSelectParams queryParams) {
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.populateQueryParams(context, queryParams);
	}
	
	public void retrieveQueryResults(Context context, QueriesWithResults queryResults) {
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.retrieveQueryResults(context, queryResults);
	}
	
	//check the object to be created is as expected
	public void checkWholeStructureIsValid(Context ctx) throws Exception {
		// Only activity builders are validated, since the proposed change itself already exists.
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.checkIsValid(ctx);

	}

	public ProposedChange buildPointer(Context ctx, ChangeAction ca) throws Exception {


		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList) {
			// New activities are built against the existing change, so MODIFY numbering below also
			// counts activities cached on it before this call.
			ProposedActivity pA = pAB.buildPointer(ctx, _existingProposedChange);

			//find # of proposed activities with that operation
			if (pA.getOperationType() == XOperationType.MODIFY) {
				while(_existingProposedChange.containsProposedActivityCache(pA)) {
					pA._additionalInteger ++;
				}
			}
			_existingProposedChange.addProposedActivityCache(pA);
			// Instead of the parent's postProcessCreation hook, each activity is connected right
			// after it is cached.
			pA.connectToProposed(ctx);
		}

		// Returns the same instance given to the constructor, now holding the added activities.
		return _existingProposedChange;
	}

}
