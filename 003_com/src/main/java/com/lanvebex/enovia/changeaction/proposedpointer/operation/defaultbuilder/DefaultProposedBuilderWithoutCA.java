package com.lanvebex.enovia.changeaction.proposedpointer.operation.defaultbuilder;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.List;

/**
 * Default proposed builder without CA case
 * Checks are built without any CA
 */
public class DefaultProposedBuilderWithoutCA extends DefaultProposedBuilder {
	
	/**
	 * Default BCP Builder constructor
	 * @param it_where
	 */
 public DefaultProposedBuilderWithoutCA(ResourceHandler it_where)
		throws Exception
	{
		super(it_where);
	}
	public DefaultProposedBuilderWithoutCA(ResourceHandler it_where, List<ResourceHandler> it_whatList)
		throws Exception
	{
		super(it_where, it_whatList);
	}

	/**
	 * Build checks chain for modify operation
	 */
	@Override
	public void buildModifyCheckChain()
		throws Exception
	{
		((ProposedActivityBuilder)_modifyBuilder.getInternalProposedActivityBuilderList().get(0)).buildCheckChain(_modifyBuilder);
	}

	/**
	 * Ignore checks relationships/attributes queries for DefaultProposed checks
	 */
	@Override
	public void ignoreChecks()
		throws Exception
	{
		// NOTHING TO IGNORE
	}

	@Override
	public void addProposedToCheck(ProposedChangeBuilder it_proposedBuilder)
		throws Exception
	{
		// Sharing the chain lets one aggregated query serve every candidate of this Where.
		it_proposedBuilder.setCheckChain(_checkChain);
		// Built without any CA, so no CA-specific checks are added.
		it_proposedBuilder.buildCheckChain();
		_operationBuilderList.add(it_proposedBuilder);
	}

}
