/*
 * Turns one "where" resource handler into builders for proposed changes on a change action. The
 * consume methods start a second stage, a BasicProposedBuilderWithWhat that pairs _where with the
 * resource handed in, and leave this builder unchanged. Each create method builds an explicit
 * operation builder, registers _where on it and wraps it in a ProposedChangeBuilder or
 * ProposedActivityBuilder; the Modify and ChangeStatus forms put a None operation on the change
 * and the real operation on an attached activity. The default and allowed entry points go through
 * the overridable createDefaultBuilder and createAllowedBuilder, so a subclass can change which
 * resources they see.
 */
package com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges;

import com.lanvebex.enovia.changeaction.CAPointer.IXBasicProposedBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationModify;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewEvolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNone;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationVersionGraph;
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
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactoryConsumer;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

@SuppressWarnings("java:S2160")
public class BasicProposedBuilder extends ResourceFactoryConsumer<BasicProposedBuilderWithWhat> implements IXBasicProposedBuilder {

	/**
	 * Set once by the constructor and registered on every operation builder made here; protected
	 * so the what-stage subclass can pass it on alongside its own list.
	 */
	protected ResourceHandler _where;

	public BasicProposedBuilder(ResourceHandler where) {
		_where = where;
	}

	/**
	 * Each consume method returns a new what-stage builder rather than storing the resource here,
	 * so one where-builder can start several independent what-stages.
	 */
	@Override
	public BasicProposedBuilderWithWhat consumeBusinessObject(BusinessObjectHandler what) throws Exception {
		return new BasicProposedBuilderWithWhat(_where, what);
	}

	@Override
	public BasicProposedBuilderWithWhat consumeRelationship(RelationshipHandler what) throws Exception {
		return new BasicProposedBuilderWithWhat(_where, what);
	}

	@Override
	public BasicProposedBuilderWithWhat consumeExternalLink(ExternalLinkHandler what) throws Exception {
		return new BasicProposedBuilderWithWhat(_where, what);
	}

	@Override
	public BasicProposedBuilderWithWhat consumeComposee(ComposeeHandler<?> what) throws Exception {
		return new BasicProposedBuilderWithWhat(_where, what);
	}

	/**
	 * The None operation is the change-level base that the Modify and ChangeStatus variants below
	 * also reuse, so any change to it reaches them too.
	 */
	@Override
	public ProposedChangeBuilder createNoneProposedBuilder() throws Exception {
		OperationNone.ExplicitBuilder builder = new OperationNone.ExplicitBuilder();
		builder.addResourceHandler(_where);
		return new ProposedChangeBuilder().setInternalOperation(builder);
	}

	/**
	 * Builds a proposed change that carries a None operation itself and exactly one Modify
	 * activity, both registered against _where.
	 */
	@Override
	public ProposedChangeBuilder createModifyProposedBuilder() throws Exception {
		ProposedChangeBuilder noneBuilder = createNoneProposedBuilder();
		OperationModify.ExplicitBuilder modifyBuilder = new OperationModify.ExplicitBuilder();
		modifyBuilder.addResourceHandler(_where);
		noneBuilder.addInternalProposedActivity(new ProposedActivityBuilder().setInternalOperation(modifyBuilder));
		return noneBuilder;
	}

	/**
	 * The same Modify operation as above but returned as a bare activity with no enclosing
	 * proposed change, for a caller that attaches it elsewhere.
	 */
	@Override
	public ProposedActivityBuilder createModifyActivityBuilder() throws Exception {
		OperationModify.ExplicitBuilder modifyBuilder = new OperationModify.ExplicitBuilder();
		modifyBuilder.addResourceHandler(_where);
		return new ProposedActivityBuilder().setInternalOperation(modifyBuilder);
	}

	/**
	 * Same shape as the Modify variant: a None change plus one activity, here a ChangeStatus
	 * operation carrying the requested target state.
	 */
	@Override
	public ProposedChangeBuilder createChangeStatusProposedBuilder(IXOperationChangeStatus.TargetState target) throws Exception {
		ProposedChangeBuilder noneBuilder = createNoneProposedBuilder();
		OperationChangeStatus.ExplicitBuilder statusBuilder = new OperationChangeStatus.ExplicitBuilder();
		statusBuilder.addResourceHandler(_where);
		statusBuilder.setTargetState(target);
		noneBuilder.addInternalProposedActivity(new ProposedActivityBuilder().setInternalOperation(statusBuilder));
		return noneBuilder;
	}

	/**
	 * Bare-activity form of the ChangeStatus operation, with the target state set and no enclosing
	 * proposed change.
	 */
	@Override
	public ProposedActivityBuilder createChangeStatusActivityBuilder(IXOperationChangeStatus.TargetState target) throws Exception {
		OperationChangeStatus.ExplicitBuilder statusBuilder = new OperationChangeStatus.ExplicitBuilder();
		statusBuilder.addResourceHandler(_where);
		statusBuilder.setTargetState(target);
		return new ProposedActivityBuilder().setInternalOperation(statusBuilder);
	}

	/**
	 * The no-argument form never calls setInternalTargetRevision, so the target revision stays at
	 * whatever the operation builder starts with.
	 */
	@Override
	public ProposedChangeBuilder createNewMinorVersionProposedBuilder() throws Exception {
		OperationNewMinorVersion.ExplicitBuilder versionBuilder = new OperationNewMinorVersion.ExplicitBuilder();
		versionBuilder.addResourceHandler(_where);
		return new ProposedChangeBuilder().setInternalOperation(versionBuilder);
	}

	/**
	 * Identical to the form above except that the given revision is set as the target revision
	 * before wrapping.
	 */
	@Override
	public ProposedChangeBuilder createNewMinorVersionProposedBuilder(String revision) throws Exception {
		OperationNewMinorVersion.ExplicitBuilder versionBuilder = new OperationNewMinorVersion.ExplicitBuilder();
		versionBuilder.addResourceHandler(_where);
		versionBuilder.setInternalTargetRevision(revision);
		return new ProposedChangeBuilder().setInternalOperation(versionBuilder);
	}

	@Override
	public ProposedChangeBuilder createNewVersionProposedBuilder() throws Exception {
		OperationNewVersion.ExplicitBuilder versionBuilder = new OperationNewVersion.ExplicitBuilder();
		versionBuilder.addResourceHandler(_where);
		return new ProposedChangeBuilder().setInternalOperation(versionBuilder);
	}

	/**
	 * Major-version counterpart of the minor-version pair, built the same way with or without an
	 * explicit target revision.
	 */
	@Override
	public ProposedChangeBuilder createNewVersionProposedBuilder(String revision) throws Exception {
		OperationNewVersion.ExplicitBuilder versionBuilder = new OperationNewVersion.ExplicitBuilder();
		versionBuilder.addResourceHandler(_where);
		versionBuilder.setInternalTargetRevision(revision);
		return new ProposedChangeBuilder().setInternalOperation(versionBuilder);
	}

	/**
	 * Evolution counterpart, again with and without an explicit target revision.
	 */
	@Override
	public ProposedChangeBuilder createNewEvolutionProposedBuilder() throws Exception {
		OperationNewEvolution.ExplicitBuilder versionBuilder = new OperationNewEvolution.ExplicitBuilder();
		versionBuilder.addResourceHandler(_where);
		return new ProposedChangeBuilder().setInternalOperation(versionBuilder);
	}

	@Override
	public ProposedChangeBuilder createNewEvolutionProposedBuilder(String revision) throws Exception {
		OperationNewEvolution.ExplicitBuilder versionBuilder = new OperationNewEvolution.ExplicitBuilder();
		versionBuilder.addResourceHandler(_where);
		versionBuilder.setInternalTargetRevision(revision);
		return new ProposedChangeBuilder().setInternalOperation(versionBuilder);
	}

	/**
	 * Only the semantic relation intent is set here; the naming and copy-source fields are left to
	 * the four-argument form below.
	 */
	@Override
	public ProposedChangeBuilder createVersionGraphProposedBuilder(ENOVersioningSemanticRelationType intent) throws Exception {
		OperationVersionGraph.ExplicitBuilder versionBuilder = new OperationVersionGraph.ExplicitBuilder();
		versionBuilder.addResourceHandler(_where);
		versionBuilder.setIntent(intent);
		return new ProposedChangeBuilder().setInternalOperation(versionBuilder);
	}

	/**
	 * Arguments are forwarded by position: revision goes to setNewName, newRevName to
	 * setNewRevision and newId to setCopyFromId.
	 */
	@Override
	public ProposedChangeBuilder createVersionGraphProposedBuilder(ENOVersioningSemanticRelationType intent, String revision, String newRevName,
			String newId) throws Exception {
		OperationVersionGraph.ExplicitBuilder versionBuilder = new OperationVersionGraph.ExplicitBuilder();
		versionBuilder.addResourceHandler(_where);
		versionBuilder.setIntent(intent);
		versionBuilder.setNewName(revision);
		versionBuilder.setNewRevision(newRevName);
		versionBuilder.setCopyFromId(newId);
		return new ProposedChangeBuilder().setInternalOperation(versionBuilder);
	}

	/**
	 * Overridden in the what-stage subclass to also pass its what list;
	 * createDefaultProposedChangeBuilder calls through here and so picks up that override.
	 */
	public DefaultProposedBuilder createDefaultBuilder() throws Exception {
		return new DefaultProposedBuilderWithoutCA(_where);
	}

	public DefaultProposedBuilder createDefaultBuilder(ChangeAction ca) throws Exception {
		return new DefaultProposedBuilderWithCA(ca, _where);
	}

	@Override
	public ProposedChangeBuilder createDefaultProposedChangeBuilder(Context context) throws Exception {
		return createDefaultBuilder().getDefaultProposedBuilder(context);
	}

	/**
	 * The cast to ChangeAction throws ClassCastException for any other IXChgAction implementation;
	 * the same cast appears in the allowed-list methods below.
	 */
	@Override
	public ProposedChangeBuilder createDefaultProposedChangeBuilder(Context context, IXChgAction ca) throws Exception {
		return createDefaultBuilder((ChangeAction) ca).getDefaultProposedBuilder(context);
	}

	/**
	 * As with createDefaultBuilder, these three factories are the override points used by the
	 * getAllowedProposedChangeBuilder methods.
	 */
	public AllowedProposedBuilder createAllowedBuilder() throws Exception {
		return new AllowedProposedBuilderWithoutCA(_where);
	}

	public AllowedProposedBuilder createAllowedBuilder(ChangeAction ca) throws Exception {
		return new AllowedProposedBuilderWithCA(ca, _where);
	}

	/**
	 * Variant for a proposed change that already exists, identified by proposedKey, rather than a
	 * new one.
	 */
	public AllowedProposedBuilder createAllowedBuilder(XProposedChangeKey proposedKey, ChangeAction ca) throws Exception {
		return new AllowedProposedBuilderExistingProposed(ca, proposedKey, _where);
	}

	/**
	 * The result is wrapped in a new ArrayList, giving the caller a list typed as
	 * IXProposedChange.Builder that it can modify freely.
	 */
	public List<IXProposedChange.Builder> getAllowedProposedChangeBuilder(Context context) throws Exception {
		return new ArrayList<>(createAllowedBuilder().getAllowedProposedBuilderList(context));
	}

	public List<IXProposedChange.Builder> getAllowedProposedChangeBuilder(Context context, IXChgAction ca) throws Exception {
		return new ArrayList<>(createAllowedBuilder((ChangeAction) ca).getAllowedProposedBuilderList(context));
	}

	public List<IXProposedChange.Builder> getAllowedProposedChangeBuilder(Context context, XProposedChangeKey proposedKey, IXChgAction ca) throws Exception {
		return new ArrayList<>(createAllowedBuilder(proposedKey, (ChangeAction) ca).getAllowedProposedBuilderList(context));
	}
}
