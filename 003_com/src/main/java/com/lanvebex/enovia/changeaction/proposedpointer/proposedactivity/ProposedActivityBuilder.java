/*
 * Collects what a proposed activity needs (an operation builder, a why container and an optional
 * order) and turns them into a ProposedActivity. Nearly every method forwards to
 * _operationBuilder, including check-chain construction, the related and main query steps, and
 * validation, so an operation must be set before any of them is called. buildPointer validates the
 * operation, then assembles a not-started, non-automated activity tied to the given proposed
 * change, with a sequence order computed by that proposed change.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.ProposedChangePointerType;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedActivity;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheckerEngine;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import matrix.db.Context;

public class ProposedActivityBuilder implements IXProposedActivity.Builder {

	/**
	 * Null until setOperation or setInternalOperation is called; every delegating method
	 * dereferences it.
	 */
	protected OperationProposedActivity.ExplicitBuilder<?, ?> _operationBuilder;
	protected WhyContainerProposedActivity _why = new WhyContainerProposedActivity();
	/**
	 * Stays -1 unless setInternalOrder is called, and is passed unchanged to
	 * computeActivitySequenceOrder in buildPointer.
	 */
	private int _order = -1;
	
	public String getPointedObjectURI() {
		// The first entry of the operation's what list, cast to ResourceHandler, identifies the
		// pointed object; an empty list throws.
		return ((ResourceHandler) _operationBuilder.getWhatList().get(0)).getURI();
	}

	public ProposedChangePointerType getPointerType() {
		return ProposedChangePointerType.PROPOSED_ACTIVITY;
	}

	@Override
	public OperationProposedActivity.ExplicitBuilder<?, ?> getOperationBuilder() {
		return _operationBuilder;
	}

	public XOperationType getOperationType() {
		return _operationBuilder.getOperationType();
	}
	
	public String getOperationDetailName() {
		String operationName;
		// For CHANGE_STATUS the name of the target state is used; every other type falls back to
		// the operation type's own name.
		switch (_operationBuilder.getOperationType()) {
		case CHANGE_STATUS:
			operationName = ((OperationChangeStatus.ExplicitBuilder) _operationBuilder).getTargetState().getName();
			break;

		default:
			operationName = _operationBuilder.getOperationType().getName();
			break;
		}
		
		return operationName;
	}
	
	public OperationProposedActivity.ExplicitBuilder<?, ?> getInternalOperation() {
		return _operationBuilder;
	}

	public void setOperation(IXOperationProposedActivity.Builder operationBuilder) {
		// The cast accepts only OperationProposedActivity.ExplicitBuilder instances; any other
		// implementation of the interface raises ClassCastException.
		setInternalOperation((OperationProposedActivity.ExplicitBuilder<?, ?>) operationBuilder);
	}
	
	public ProposedActivityBuilder setInternalOperation(OperationProposedActivity.ExplicitBuilder<?, ?> builder) {
		_operationBuilder = builder;
		return this;
	}

	@Override
	public WhyContainerProposedActivity getWhy() {
		return _why;
	}

	public void setWhy(IXWhyContainerProposedActivity why) {
		// The same cast rule applies here: only WhyContainerProposedActivity instances are
		// accepted.
		setInternalWhy((WhyContainerProposedActivity)why);
	}
	
	public ProposedActivityBuilder setInternalWhy(WhyContainerProposedActivity why) {
		_why = why;
		return this;
	}

	public ProposedActivityBuilder setInternalOrder(int order) {
		_order = order;
		return this;
	}
	
    public void setCheckChain(OperationCheckerEngine checkerChain) {
    	_operationBuilder.setCheckChain(checkerChain);
    }

    public void setSingletonCheckToChain(OperationCheck check) {
    	_operationBuilder.setSingletonCheckToChain(check);
    }

	/**
	 * The three buildCheckChain overloads differ only in what they hand to the operation builder:
	 * a proposed-change builder, a change action with a builder, or an existing ProposedChange as
	 * used by ProposedActivityAddProcessor.
	 */
	public void buildCheckChain(ProposedChangeBuilder proposedBuilder) throws Exception {
		_operationBuilder.buildCheckChain(proposedBuilder);
	}

	public void buildCheckChain(ChangeAction changeAction, ProposedChangeBuilder proposedBuilder) throws Exception {
    	_operationBuilder.buildCheckChain(changeAction, proposedBuilder);
    }
	
	public void buildCheckChain(ProposedChange proposed) throws Exception {
		_operationBuilder.buildCheckChain(proposed);
	}

	public void populateRelatedQueryParams(Context context, RelatedQueryParams relatedQueryParams) {
		_operationBuilder.populateRelatedQueryParams(context, relatedQueryParams);	
	}

	public void retrieveRelatedQueryResults(Context context, RelatedQueryResults relatedQueryResults) {
		_operationBuilder.retrieveRelatedQueryResults(context, relatedQueryResults);	
		
	}

	public void populateQueryParams(Context context, QueriesSelectParams proposedQueryParams) {
		_operationBuilder.populateQueryParams(context, proposedQueryParams);			
	}

	public void retrieveQueryResults(Context context, QueriesWithResults queriesWithResults) {
		_operationBuilder.retrieveQueryResults(context, queriesWithResults);		
	}

	public void checkIsValid(Context context) throws Exception {
		_operationBuilder.checkIsValid(context);		
	}

	public ProposedActivity buildPointer(Context context, ProposedChange proposed) throws Exception {
		try {
			// Validation runs here even if checkIsValid was called earlier, so buildPointer never
			// builds from an operation that fails validation.
			_operationBuilder.checkIsValid(context);
	    }catch(Exception  e)
    	{
	    	// Any validation failure is rethrown as ECMErrorException carrying the pointed
	    	// object's URI and the original message; the original exception itself is not chained.
	    	throw new ECMErrorException(((ResourceHandler)_operationBuilder.getWhatList().get(0)).getURI(), e.getMessage());
    	}
		
		ProposedActivity.InternalBuilder activityBuilder = new ProposedActivity.InternalBuilder(proposed);

		// Every new activity starts NOT_STARTED and non-automated, stamped with the context's CE
		// stamp. The operation builder's result is cast to OperationProposedActivity.
		return activityBuilder
				.setOperation((OperationProposedActivity)_operationBuilder.build())
				.setWhyContainer(_why)
				.setSequenceOrder(proposed.computeActivitySequenceOrder(_order))
				.setAutomated(false)
				.setProposedStatus(XProposedStatus.NOT_STARTED)
				.setCeStamp(context.getCEStamp())
				.build();
	}
	
	

	@Override
	public String toString() {
		return "ProposedActivityBuilder [_operationBuilder=" + _operationBuilder + "]";
	}
}
