/*
 * Builds candidates for a resource within a change action: every candidate's checks are built
 * against _ca, and no check is set aside beforehand.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.List;

public class AllowedProposedBuilderWithCA extends AllowedProposedBuilder
{
	private final ChangeAction _ca;

	public AllowedProposedBuilderWithCA(ChangeAction ca, ResourceHandler where) throws Exception
	{
		super(where);
		_ca = ca;
	}

	public AllowedProposedBuilderWithCA(ChangeAction ca, ResourceHandler where, List<ResourceHandler> whatList) throws Exception
	{
		super(where, whatList);
		_ca = ca;
	}

	/**
	 * Leaves _checkChain unchanged, so every check built for the candidates applies.
	 */
	@Override
	public void ignoreChecks() throws Exception
	{
	}

	@Override
	public void addProposedToCheck(ProposedChangeBuilder proposedBuilder) throws Exception
	{
		proposedBuilder.setCheckChain(_checkChain);
		proposedBuilder.buildCheckChain(_ca);
		_operationBuilderList.add(proposedBuilder);
	}
}
