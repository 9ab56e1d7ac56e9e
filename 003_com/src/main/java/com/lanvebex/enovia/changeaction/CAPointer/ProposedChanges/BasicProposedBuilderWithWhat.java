/*
 * Second stage of the builder chain: holds the where from its superclass plus a list of "what"
 * resources, collected in the order they are consumed. Further consume calls add to this same
 * instance and return it, except for composees, which are rejected. The Modify and ChangeStatus
 * proposed builders put the whole list on their activity, and the default and allowed builder
 * factories receive both where and list. Every other create method is inherited unchanged and
 * still uses only _where.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges;

import com.lanvebex.enovia.changeaction.CAPointer.IXBasicProposedBuilderWithWhat;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationModify;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder.AllowedProposedBuilder;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder.AllowedProposedBuilderExistingProposed;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder.AllowedProposedBuilderWithCA;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder.AllowedProposedBuilderWithoutCA;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.defaultbuilder.DefaultProposedBuilder;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.defaultbuilder.DefaultProposedBuilderWithCA;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.defaultbuilder.DefaultProposedBuilderWithoutCA;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.ArrayList;
import java.util.List;

public class BasicProposedBuilderWithWhat extends BasicProposedBuilder implements IXBasicProposedBuilderWithWhat {

	/**
	 * Never empty after construction, since the constructor always adds the first what; entries
	 * keep consume order and duplicates are not filtered out.
	 */
	private List<ResourceHandler> _whatList = new ArrayList<>();

	public BasicProposedBuilderWithWhat(ResourceHandler where, ResourceHandler what) {
		super(where);
		_whatList.add(what);
	}

	/**
	 * Unlike the base class, which starts a new what-stage, these overrides add to the list and
	 * return this, so chained calls build up one shared instance.
	 */
	@Override
	public BasicProposedBuilderWithWhat consumeBusinessObject(BusinessObjectHandler what) throws Exception {
		_whatList.add(what);
		return this;
	}

	@Override
	public BasicProposedBuilderWithWhat consumeRelationship(RelationshipHandler what) throws Exception {
		_whatList.add(what);
		return this;
	}

	@Override
	public BasicProposedBuilderWithWhat consumeExternalLink(ExternalLinkHandler what) throws Exception {
		_whatList.add(what);
		return this;
	}

	/**
	 * A composee is refused at this stage in every case, so the chain fails with a plain Exception
	 * instead of accepting it.
	 */
	@Override
	public BasicProposedBuilderWithWhat consumeComposee(ComposeeHandler<?> what) throws Exception {
		throw new Exception("Cannot handle more resource");
	}

	/**
	 * The inherited None operation at change level is still registered against _where only; just
	 * the Modify activity receives the full what list.
	 */
	@Override
	public ProposedChangeBuilder createModifyProposedBuilder() throws Exception {
		ProposedChangeBuilder noneBuilder = createNoneProposedBuilder();
		OperationModify.ExplicitBuilder modifyBuilder = new OperationModify.ExplicitBuilder();
		modifyBuilder.addResourceHandler(_whatList);
		noneBuilder.addInternalProposedActivity(new ProposedActivityBuilder().setInternalOperation(modifyBuilder));
		return noneBuilder;
	}

	/**
	 * Same split as Modify: the change keeps the None operation on _where and the ChangeStatus
	 * activity gets every what with the target state.
	 */
	@Override
	public ProposedChangeBuilder createChangeStatusProposedBuilder(IXOperationChangeStatus.TargetState target) throws Exception {
		ProposedChangeBuilder noneBuilder = createNoneProposedBuilder();
		OperationChangeStatus.ExplicitBuilder statusBuilder = new OperationChangeStatus.ExplicitBuilder();
		statusBuilder.addResourceHandler(_whatList);
		statusBuilder.setTargetState(target);
		noneBuilder.addInternalProposedActivity(new ProposedActivityBuilder().setInternalOperation(statusBuilder));
		return noneBuilder;
	}

	/**
	 * The inherited createDefaultProposedChangeBuilder and getAllowedProposedChangeBuilder methods
	 * reach these overrides by dynamic dispatch, so they see the what list with no changes of
	 * their own.
	 */
	@Override
	public DefaultProposedBuilder createDefaultBuilder() throws Exception {
		return new DefaultProposedBuilderWithoutCA(_where, _whatList);
	}

	@Override
	public DefaultProposedBuilder createDefaultBuilder(ChangeAction ca) throws Exception {
		return new DefaultProposedBuilderWithCA(ca, _where, _whatList);
	}

	@Override
	public AllowedProposedBuilder createAllowedBuilder() throws Exception {
		return new AllowedProposedBuilderWithoutCA(_where, _whatList);
	}

	@Override
	public AllowedProposedBuilder createAllowedBuilder(ChangeAction ca) throws Exception {
		return new AllowedProposedBuilderWithCA(ca, _where, _whatList);
	}

	@Override
	public AllowedProposedBuilder createAllowedBuilder(XProposedChangeKey proposedKey, ChangeAction ca) throws Exception {
		return new AllowedProposedBuilderExistingProposed(ca, proposedKey, _where, _whatList);
	}
}
