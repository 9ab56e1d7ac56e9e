package com.lanvebex.enovia.changeaction.proposedpointer.operation.defaultbuilder;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.List;

/**
 * Default proposed builder with CA case
 * Checks are built against the given CA
 */
public class DefaultProposedBuilderWithCA extends DefaultProposedBuilder {
	
	private final ChangeAction _ca;
	
	/**
	 * Default BCP Builder constructor
	 * @param it_ca
	 * @param it_where
	 */
 public DefaultProposedBuilderWithCA(ChangeAction it_ca, ResourceHandler it_where)
		throws Exception
	{
		super(it_where);
		_ca = it_ca;
	}
	public DefaultProposedBuilderWithCA(ChangeAction it_ca, ResourceHandler it_where, List<ResourceHandler> it_whatList)
		throws Exception
	{
		super(it_where, it_whatList);
		_ca = it_ca;
	}

	/**
	 * Build checks chain for modify operation
	 */
	@Override
	public void buildModifyCheckChain()
		throws Exception
	{
		((ProposedActivityBuilder)_modifyBuilder.getInternalProposedActivityBuilderList().get(0)).buildCheckChain(_ca, _modifyBuilder);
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
		// The shared chain must be set before buildCheckChain so the candidate's checks go into it
		// and share its aggregated queries.
		it_proposedBuilder.setCheckChain(_checkChain);
		it_proposedBuilder.buildCheckChain(_ca);
		_operationBuilderList.add(it_proposedBuilder);
	}

}
