package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicProposedChange;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicRealizedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.WhyContainerProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.dictionaryservices.AllowedOperationsServices;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChangeActionCloneParameters;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewEvolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNone;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Change action that records proposed changes in _proposedChanges, keyed by object physical id and
 * operation type, and exposes them through several public interfaces.
 */
public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {

	/**
	 * Each add method reads its result back from this map, so an add that stores nothing or stores
	 * under another key yields null.
	 */
	protected Map<XProposedChangeKey, ProposedChange> _proposedChanges = new HashMap<>();

	public List<IPublicProposedChange> retrieveProposedChanges(
			Context context
	) throws Exception {
		// Every element is cast to ProposedChange, so getProposed must return only ProposedChange
		// instances or a ClassCastException is thrown.
		List<IProposedChanges> proposedChanges = getProposed(context);
		List<IPublicProposedChange> retrievedProposedChanges = new ArrayList<IPublicProposedChange>();
		for(IProposedChanges p:proposedChanges)
			retrievedProposedChanges.add((ProposedChange) p);

		return retrievedProposedChanges;

	}

	public List<IPublicRealizedChange> retrieveRealizedChanges(
			Context context
	) throws Exception {
		List<IPublicRealizedChange> realizedChanges = new ArrayList<IPublicRealizedChange>();
		// Flattens realized changes into their activities; a change with no activities adds
		// nothing, and each activity must be a RealizedActivity for the cast to succeed.
		for(IRealizedChange c:getRealized(context))
		{
			for(IRealizedActivity a:(List<IRealizedActivity>) (List) c.getActivites())
			{
				realizedChanges.add((RealizedActivity) a);
			}
		}

		return realizedChanges;

	}

	@Override
	public ProposedChange addProposedChangeCurrentVersion (
			Context context,
			BusinessObject obj,
			String why
	) throws Exception {

		OperationNone.ExplicitBuilder explicitActivity = new OperationNone.ExplicitBuilder();
		explicitActivity.addBusinessObject(context, obj);

		WhyContainerProposedChange whyObject = new WhyContainerProposedChange();
		whyObject.setWhyDescription(why);

		ProposedChangeBuilder p1 = new ProposedChangeBuilder().setInternalOperation(explicitActivity).setInternalWhy(whyObject);

		// flushErrors runs before the map lookup so that errors from adding the change are handled
		// before the stored change is read back.
		addInternalProposedChangePointer(context, Arrays.asList(p1)).flushErrors();

		// The lookup key must match the one used when storing: the physical id plus NONE, since
		// the operation here is OperationNone.
		XSimpleProposedChangeKey pck = new XSimpleProposedChangeKey(obj.getPhysicalId(context), XOperationType.NONE);
		return _proposedChanges.get(pck);
	}

	@Override
	public ProposedChange addProposedChangeNewVersion (
			Context context,
			BusinessObject obj,
			String why
	) throws Exception {
		final StringList objectSelects = new StringList();
		objectSelects.add("policy");
		String EMXCMConstant_AllowedOperations_NewVersion = "NewVersion";
		// The policy decides which operation is proposed, so it is selected fresh from the object
		// on every call.
		String objectPolicy = obj.select(context, objectSelects).getSelectData("policy");
		StringList allowedOperation = AllowedOperationsServices.getAllowedOperationsFromPolicy(context, objectPolicy);
		// The name is matched exactly and is case sensitive; any other value in the allowed list
		// falls through to the minor version branch.
		boolean isNewVersionAllowed = allowedOperation.contains(EMXCMConstant_AllowedOperations_NewVersion);
		if (isNewVersionAllowed) {
			// The target revision is set to an empty string on purpose rather than left null.
			OperationNewVersion.ExplicitBuilder explicitActivity = new OperationNewVersion.ExplicitBuilder().setInternalTargetRevision("");
			explicitActivity.addBusinessObject(context, obj);

			WhyContainerProposedChange whyObject = new WhyContainerProposedChange();
			whyObject.setWhyDescription(why);
			ProposedChangeBuilder p1 = new ProposedChangeBuilder().setInternalOperation(explicitActivity).setInternalWhy(whyObject);

			addInternalProposedChangePointer(context, Arrays.asList(p1)).flushErrors();

			// The key type must follow the chosen operation: NEW_VERSION here and
			// NEW_MINOR_VERSION in the other branch, or the lookup returns null.
			XSimpleProposedChangeKey pck = new XSimpleProposedChangeKey(obj.getPhysicalId(context), XOperationType.NEW_VERSION);
			return _proposedChanges.get(pck);
		}
		else {
			// The policy does not allow a new version: propose a new minor version instead
			OperationNewMinorVersion.ExplicitBuilder explicitActivity = new OperationNewMinorVersion.ExplicitBuilder().setInternalTargetRevision("");
			explicitActivity.addBusinessObject(context, obj);

			WhyContainerProposedChange whyObject = new WhyContainerProposedChange();
			whyObject.setWhyDescription(why);
			ProposedChangeBuilder p1 = new ProposedChangeBuilder().setInternalOperation(explicitActivity).setInternalWhy(whyObject);

			addInternalProposedChangePointer(context, Arrays.asList(p1)).flushErrors();

			XSimpleProposedChangeKey pck = new XSimpleProposedChangeKey(obj.getPhysicalId(context), XOperationType.NEW_MINOR_VERSION);
			return _proposedChanges.get(pck);
		}

	}

	@Override
	public ProposedChange addProposedChangeNewBranch (
			Context context,
			BusinessObject obj,
			String evolutionName,
			String why
	) throws Exception {
		// The evolution name is passed through as given; the key below uses only physical id and
		// NEW_EVOLUTION, so the name plays no part in the lookup.
		OperationNewEvolution.ExplicitBuilder explicitActivity = new OperationNewEvolution.ExplicitBuilder().setInternalEvolutionName(evolutionName).setInternalTargetRevision("");
		explicitActivity.addBusinessObject(context, obj);

		WhyContainerProposedChange whyObject = new WhyContainerProposedChange();
		whyObject.setWhyDescription(why);
		ProposedChangeBuilder p1 = new ProposedChangeBuilder().setInternalOperation(explicitActivity).setInternalWhy(whyObject);

		addInternalProposedChangePointer(context, Arrays.asList(p1)).flushErrors();

		XSimpleProposedChangeKey pck = new XSimpleProposedChangeKey(obj.getPhysicalId(context), XOperationType.NEW_EVOLUTION);
		return _proposedChanges.get(pck);
	}

	/**
	 * Public alias that delegates to setOnHold with the same reason.
	 */
	public void setChangeActionOnHold(Context context,
			String why
	) throws Exception {
		this.setOnHold(context, why);
	}

	public void resumeChangeAction(Context context,
			String why
	) throws Exception {
		this.resume(context, why);
	}

	public void cancelChangeAction(Context context,
			String why
	) throws Exception {
		this.cancel(context, why);
	}

	/**
	 * Parameters must be a ChangeActionCloneParameters; any other IXChangeActionCloneParameters
	 * implementation throws ClassCastException.
	 */
	@Override
	public ChangeAction clone(Context ctx,
			IXChangeActionCloneParameters parameters) throws Exception {

		return this.cloneInternal(ctx, (ChangeActionCloneParameters)parameters);
	}
}
