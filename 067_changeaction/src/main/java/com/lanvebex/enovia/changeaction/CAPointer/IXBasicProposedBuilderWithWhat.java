/*
 * Extends IXBasicProposedBuilder, which in turn names this type as its IResourceFactoryConsumer
 * argument. It redeclares two creation methods with the same return types and parameters and adds
 * no new members.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;

@Deprecated
public interface IXBasicProposedBuilderWithWhat extends IXBasicProposedBuilder {
    @Override
    IXProposedChange.Builder createModifyProposedBuilder() throws Exception;

    @Override
    IXProposedChange.Builder createChangeStatusProposedBuilder(IXOperationChangeStatus.TargetState targetStatus)
            throws Exception;
}
