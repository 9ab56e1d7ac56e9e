/*
 * Collects the parts of a proposed change before it exists: one operation builder, an ordered list
 * of proposed-activity builders, a why container and a requested order. The check-chain, query and
 * validation methods forward first to the operation builder and then to each activity builder in
 * list order. The operation builder must therefore be set before any of them is called.
 * buildPointer validates the operation, builds the ProposedChange on the change action, then
 * builds each activity against it, numbering repeated MODIFY activities apart before caching them.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges;

import com.lanvebex.enovia.changeaction.CAPointer.ChangeActionPointerType;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedChange;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationProposedChange;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationVersionGraph;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheckerEngine;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityBuilder;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class ProposedChangeBuilder implements IXProposedChange.Builder {
	
	/**
	 * Set only through setOperation or setInternalOperation; it is null after construction, so
	 * most methods here throw NullPointerException until it is set.
	 */
	protected OperationProposedChange.ExplicitBuilder<?, ?> _operationBuilder;
	/**
	 * Kept in insertion order; the first entry supplies the detail name when the operation type is
	 * NONE.
	 */
	protected List<ProposedActivityBuilder> _proposedActivityBuilderList = new ArrayList<>();
	protected WhyContainerProposedChange _whyContainer = new WhyContainerProposedChange();
	/**
	 * Stays -1 until setOrder is called; buildPointer hands it to computeProposedSequenceOrder on
	 * the change action, which yields the stored sequence order.
	 */
	protected int _order = -1;

	public ProposedChangeBuilder () {
		//defaults
	}
	
	public ChangeActionPointerType getPointerType() {
		return ChangeActionPointerType.PROPOSED_CHANGE;
	}
	
	@Override
	public OperationProposedChange.ExplicitBuilder<?, ?> getOperationBuilder() {
		return _operationBuilder;
	}

	@Override
	public ResourceHandler getWhereResource() {
		return _operationBuilder.getWhere();
	}

	public XOperationType getOperationType() {
		return _operationBuilder.getOperationType();
	}

	public String getOperationDetailName () {
		switch (_operationBuilder.getOperationType()) {
		// With type NONE the name comes from the first activity builder; with an empty list it
		// falls back to the NONE type's own name.
		case NONE: //means its been set in the Proposed Activity
			if (_proposedActivityBuilderList.isEmpty() == false) {
				return _proposedActivityBuilderList.get(0).getOperationDetailName();
			}
			return _operationBuilder.getOperationType().getName();
			
		case VERSION_GRAPH:
			// The cast expects VERSION_GRAPH to be reported only by an
			// OperationVersionGraph.ExplicitBuilder, otherwise ClassCastException; the returned
			// name is the builder's semantic intent converted to text.
			OperationVersionGraph.ExplicitBuilder operationVersionGraphBuilder =((OperationVersionGraph.ExplicitBuilder)_operationBuilder);
			return ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(operationVersionGraphBuilder.getIntent());
			
		default:
			return _operationBuilder.getOperationType().getName();
		}
	}
	
	public void setOperation(IXOperationProposedChange.Builder operationBuilder) {
		// Only OperationProposedChange.ExplicitBuilder instances are accepted; any other
		// implementation of the interface fails here with ClassCastException.
		setInternalOperation((OperationProposedChange.ExplicitBuilder<?, ?>) operationBuilder);
	}
	
	public ProposedChangeBuilder setInternalOperation(OperationProposedChange.ExplicitBuilder<?, ?> operationBuilder) {
		_operationBuilder = operationBuilder;
		return this;
	}
	
	public void addProposedActivity (IXProposedActivity.Builder proposedActivityBuilder) {
		  // Same cast rule as setOperation: the argument must be a ProposedActivityBuilder.
		  addInternalProposedActivity((ProposedActivityBuilder)proposedActivityBuilder);
		}
	
	public ProposedChangeBuilder addInternalProposedActivity(List<ProposedActivityBuilder> proposedActivityBuilder) {
		  _proposedActivityBuilderList.addAll(proposedActivityBuilder);
		  return this;
		}
	
	public ProposedChangeBuilder addInternalProposedActivity(ProposedActivityBuilder proposedActivityBuilder) {
	  _proposedActivityBuilderList.add(proposedActivityBuilder);
	  return this;
	}
	
	public List<IXProposedActivity.Builder> getProposedActivityBuilderList() {
		// Returns a new list, so adding or removing on the result leaves this builder unchanged,
		// though it holds the same builder objects.
		return new ArrayList<>(_proposedActivityBuilderList);
	}
	
	public List<ProposedActivityBuilder> getInternalProposedActivityBuilderList() {
		// Returns the live list; changes made through it affect later check, query and build
		// calls.
		return _proposedActivityBuilderList;
	}
	
	@Override
	public WhyContainerProposedChange getWhy() {
		return _whyContainer;
	}
	
	public void setWhy(IXWhyContainerProposedChange whyContainer) {
		setInternalWhy((WhyContainerProposedChange)whyContainer);
	}
	
	public ProposedChangeBuilder setInternalWhy(WhyContainerProposedChange whyContainer) {
		_whyContainer = whyContainer;
		return this;
	}
	
	public void setOrder(int seq) {
		_order = seq;
	}
	
	public void setCheckChain(OperationCheckerEngine checkerEngine) {
		// The same engine is shared by the operation builder and every activity builder.
		_operationBuilder.setCheckChain(checkerEngine);
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.setCheckChain(checkerEngine);
	}
	
	public void setSingletonCheckToChain(OperationCheck check) {
		_operationBuilder.setSingletonCheckToChain(check);
	}
	
	public void buildCheckChain() throws Exception {
		// Each activity builder receives this builder, whereas the ChangeAction overload below
		// passes both the change action and this builder.
		_operationBuilder.buildCheckChain();
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.buildCheckChain(this);
	}
	
	public void buildCheckChain(ChangeAction ca) throws Exception {
		_operationBuilder.buildCheckChain(ca);
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.buildCheckChain(ca, this);
	}

	public void populateRelatedQueryParams(Context context, RelatedQueryParams queryParams) {
		// Parameters are filled by the operation builder before the activities, the same order in
		// which the retrieve methods read results back.
		_operationBuilder.populateRelatedQueryParams(context, queryParams);
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.populateRelatedQueryParams(context, queryParams);
	}
	public void retrieveRelatedQueryResults(Context context, RelatedQueryResults queryResults) {
		_operationBuilder.retrieveRelatedQueryResults(context, queryResults);
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.retrieveRelatedQueryResults(context, queryResults);
	}
	
	public void populateQueryParams(Context context, QueriesSelectParams queryParams) {
		_operationBuilder.populateQueryParams(context, queryParams);
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.populateQueryParams(context, queryParams);
	}
	
	public void retrieveQueryResults(Context context, QueriesWithResults queryResults) {
		_operationBuilder.retrieveQueryResults(context, queryResults);
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.retrieveQueryResults(context, queryResults);
	}
	
	//check the object to be created is as expected
	public void checkWholeStructureIsValid(Context ctx) throws Exception {
		_operationBuilder.checkIsValid(ctx);
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList)
			pAB.checkIsValid(ctx);
		
	}
	
	/**
	 * Unlike checkWholeStructureIsValid, this validates only the operation builder; activity
	 * builders are not checked here.
	 */
	public ProposedChange buildPointer(Context ctx, ChangeAction ca) throws Exception {
		try {
			_operationBuilder.checkIsValid(ctx);
		}catch(Exception e){
			// Any validation failure becomes an ECMErrorException keyed by the URI of the
			// operation's where resource, keeping only the original message.
			throw new ECMErrorException(_operationBuilder.getWhere().getURI(), e.getMessage()); 
		}
		// The new proposed change starts not automated, with status NOT_STARTED and the context's
		// CE stamp.
		ProposedChange proposedChange = new ProposedChange.InternalBuilder(ca)
		.setOperation((OperationProposedChange)_operationBuilder.build())
		.setWhyContainer(_whyContainer)
		.setSequenceOrder(ca.computeProposedSequenceOrder(_order))
		.setAutomated(false)
		.setProposedStatus(XProposedStatus.NOT_STARTED)
		.setCeStamp(ctx.getCEStamp())
		.build();
		
		// Activities are built against the new proposed change in list order, so earlier ones are
		// already cached when later ones are numbered.
		for(ProposedActivityBuilder pAB : _proposedActivityBuilderList) {
			ProposedActivity pA = pAB.buildPointer(ctx, proposedChange);
			
			//find # of proposed activities with that operation
			if (pA.getOperationType() == XOperationType.MODIFY) {
				// For MODIFY, _additionalInteger is raised until the cache reports no match; if
				// matches exist at 0 and 1, the new activity ends at 2.
				while(proposedChange.containsProposedActivityCache(pA)) {
					pA._additionalInteger ++;
				}
			}

			// Each activity is cached first, and its operation's postProcessCreation hook runs
			// after that.
			proposedChange.addProposedActivityCache(pA);

			// allow proposed activity postProcessing after creation
			pA.getProposedActivityOperationCache().postProcessCreation(ctx, pA);
		}
		
		return proposedChange;
	}

	@Override
	public String toString() {
		// The why container and order are not included in the text.
		return "ProposedChangeBuilder [_operationBuilder=" + _operationBuilder + ", _proposedActivityBuilderList="
				+ _proposedActivityBuilderList + "]";
	}
}
