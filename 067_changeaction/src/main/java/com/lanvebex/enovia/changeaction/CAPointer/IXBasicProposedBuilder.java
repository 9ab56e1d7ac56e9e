/*
 * Declares factory methods that each return a builder for a proposed change or a proposed
 * activity, one method per kind of operation: none, modify, change of status to a target state,
 * new minor version, new version, new evolution, or a version-graph link of a given semantic type.
 * Several kinds also come in an overload that takes a revision string. A second group takes a
 * database Context, and optionally a change action or a key, to pick a default builder or to list
 * the allowed ones. Every method can throw Exception, so callers must handle a failure at each
 * creation.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changecommon.interfaces.IResourceFactoryConsumer;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

import matrix.db.Context;

public interface IXBasicProposedBuilder extends IResourceFactoryConsumer<IXBasicProposedBuilderWithWhat> {
    IXProposedChange.Builder createNoneProposedBuilder() throws Exception;

    IXProposedChange.Builder createModifyProposedBuilder() throws Exception;

    IXProposedActivity.Builder createModifyActivityBuilder() throws Exception;

    IXProposedChange.Builder createChangeStatusProposedBuilder(IXOperationChangeStatus.TargetState targetState)
            throws Exception;

    IXProposedActivity.Builder createChangeStatusActivityBuilder(IXOperationChangeStatus.TargetState targetState)
            throws Exception;

    IXProposedChange.Builder createNewMinorVersionProposedBuilder() throws Exception;

    /**
     * Same as the overload above plus a revision string; new version and new evolution follow the
     * same pairing.
     */
    IXProposedChange.Builder createNewMinorVersionProposedBuilder(String vSibilityRevision) throws Exception;

    IXProposedChange.Builder createNewVersionProposedBuilder() throws Exception;

    IXProposedChange.Builder createNewVersionProposedBuilder(String vSibilityRevision) throws Exception;

    IXProposedChange.Builder createNewEvolutionProposedBuilder() throws Exception;

    IXProposedChange.Builder createNewEvolutionProposedBuilder(String vSibilityRevision) throws Exception;

    IXProposedChange.Builder createVersionGraphProposedBuilder(ENOVersioningSemanticRelationType xSemanticType)
            throws Exception;

    /**
     * Unlike the one-argument form, this overload takes explicit source and target ids plus a
     * revision string.
     */
    IXProposedChange.Builder createVersionGraphProposedBuilder(ENOVersioningSemanticRelationType xSemanticType,
            String sourceId, String targetId, String vSibilityRevision) throws Exception;

    IXProposedChange.Builder createDefaultProposedChangeBuilder(Context ctx) throws Exception;

    IXProposedChange.Builder createDefaultProposedChangeBuilder(Context ctx, IXChgAction changeAction)
            throws Exception;

    List<IXProposedChange.Builder> getAllowedProposedChangeBuilder(Context ctx) throws Exception;

    List<IXProposedChange.Builder> getAllowedProposedChangeBuilder(Context ctx, IXChgAction changeAction)
            throws Exception;

    List<IXProposedChange.Builder> getAllowedProposedChangeBuilder(Context ctx, XProposedChangeKey xKey,
            IXChgAction changeAction) throws Exception;
}
