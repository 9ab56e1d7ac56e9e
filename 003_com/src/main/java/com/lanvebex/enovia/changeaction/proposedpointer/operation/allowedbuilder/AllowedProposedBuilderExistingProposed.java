/*
 * Lists the allowed operations for a resource in the context of an existing proposed change,
 * identified by _proposedKey within _ca; it differs from AllowedProposedBuilderWithCA only in
 * ignoreChecks.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.NoProposedChangeDuplicate;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.NoProposedChangeSimilarVersioning;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;

import java.util.List;

public class AllowedProposedBuilderExistingProposed extends AllowedProposedBuilder
{
	final private ChangeAction _ca;
	final private XProposedChangeKey _proposedKey;

	public AllowedProposedBuilderExistingProposed(ChangeAction ca, XProposedChangeKey proposedKey, ResourceHandler where) throws Exception
	{
		super(where);
		_ca = ca;
		_proposedKey = proposedKey;
	}

	public AllowedProposedBuilderExistingProposed(ChangeAction ca, XProposedChangeKey proposedKey, ResourceHandler where, List<ResourceHandler> whatList)
			throws Exception
	{
		super(where, whatList);
		_ca = ca;
		_proposedKey = proposedKey;
	}

	@Override
	public void ignoreChecks() throws Exception
	{
		// Runs before any candidate is added, so both changes to _checkChain are in place when
		// candidates are wired to it; the similar-versioning check is installed only for resources
		// that are not external, using the URI of the object the existing proposed change points
		// to.
		_checkChain.ignoreCheck(new NoProposedChangeDuplicate(_ca, _proposedKey));
		if (!_where.isExternalResource())
			_checkChain.putOperationCheckSingleton(
					new NoProposedChangeSimilarVersioning(_ca, _proposedKey.getPointedObjectURI(), _proposedKey));
	}

	@Override
	public void addProposedToCheck(ProposedChangeBuilder proposedBuilder) throws Exception
	{
		proposedBuilder.setCheckChain(_checkChain);
		proposedBuilder.buildCheckChain(_ca);
		_operationBuilderList.add(proposedBuilder);
	}
}
