/*
 * Builds candidates with no change action: each gets the shared _checkChain, but its checks come
 * from the no-argument buildCheckChain, and no check is set aside beforehand.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.List;

public class AllowedProposedBuilderWithoutCA extends AllowedProposedBuilder
{
	public AllowedProposedBuilderWithoutCA(ResourceHandler where) throws Exception
	{
		super(where);
	}
	
	public AllowedProposedBuilderWithoutCA(ResourceHandler where, List<ResourceHandler> whatList) throws Exception
	{
		super(where, whatList);
	}

	/**
	 * Leaves _checkChain as constructed, so no check is ignored.
	 */
	@Override
	public void ignoreChecks() throws Exception
	{
	}

	@Override
	public void addProposedToCheck(ProposedChangeBuilder proposedBuilder) throws Exception
	{
		proposedBuilder.setCheckChain(_checkChain);
		proposedBuilder.buildCheckChain();
		_operationBuilderList.add(proposedBuilder);
	}
}
