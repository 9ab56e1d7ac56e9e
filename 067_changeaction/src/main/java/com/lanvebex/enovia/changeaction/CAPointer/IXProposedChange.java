/*
 * Models a change action's pointer to a base object together with what is attached to it: a
 * status, a sequence order, an operation, a why object, connected resolutions, proposed activities
 * and sub-pointers to further resources. Apart from getPhysicalId, getSequenceOrder and the
 * inherited key getters, every read and every write takes a database Context and may throw.
 * Sub-pointers are added from builders and removed by key, one at a time or as a collection, and
 * each such call returns an IECMReport. The nested Builder holds the where resource, operation,
 * activities and why as plain values, with no Context.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedChangeResourcePointer;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedChangeResourcePointerKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXResolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedActivityKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedChange;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.Collection;
import java.util.List;

import matrix.db.Context;

/**
 * Proposed Pointer Represent the Pointer to a Base Object pointed by a ChangeAction
 */

public interface IXProposedChange extends IXChangeActionResourcePointer {
    String getPhysicalId();

    String getcestamp(Context ctx) throws Exception;

    IResourceHandler getWhereResource(Context ctx) throws Exception;

    XProposedStatus getProposedStatus(Context ctx) throws Exception;

    void setProposedStatus(Context ctx, XProposedStatus value) throws Exception;

    double getSequenceOrder();

    /**
     * The single and collection overloads of add and remove mirror each other, and removal needs
     * only a key, not the full pointer.
     */
    IECMReport addResourcePointer(Context ctx, IXProposedChangeResourcePointer.Builder resourcePointerBuilder)
            throws Exception;

    IECMReport addResourcePointer(Context ctx,Collection<IXProposedChangeResourcePointer.Builder> lResourcePointerBuilders)
            throws Exception;

    IECMReport removeResourcePointer(Context ctx, IXProposedChangeResourcePointerKey resourcePointerKey)
            throws Exception;

    IECMReport removeResourcePointer(Context ctx, Collection<IXProposedChangeResourcePointerKey> lResourcePointerKeys)
            throws Exception;

    IXOperationProposedChange getOperation(Context ctx) throws Exception;

    void setOperation(Context ctx, IXOperationProposedChange.Builder operationBuilder) throws Exception;

    String getRequestedChangeOperation(Context context) throws Exception;

    IXWhyContainerProposedChange getWhyObject(Context ctx) throws Exception;

    void setWhyObject(Context ctx, IXWhyContainerProposedChange what) throws Exception;

    List<IXResolution> getConnectedResolutionsList(Context ctx) throws Exception;

    /**
     * Looks up one activity by its key, while getProposedActivitiesList returns all of them.
     */
    IXProposedActivity getProposedActivity(Context ctx, XProposedActivityKey proposedActivityKey) throws Exception;

    List<IXProposedActivity> getProposedActivitiesList(Context ctx) throws Exception;

    interface Builder extends IXChangeActionResourcePointer.Builder {
        IResourceHandler getWhereResource();

        /**
         * This is the same kind of operation type that XProposedChangeKey compares, together with
         * the pointed URI, when it decides equality.
         */
        XOperationType getOperationType();

        IXOperationProposedChange.Builder getOperationBuilder();

        /**
         * Builder setters take no Context, unlike setOperation and setWhyObject on the pointer
         * itself.
         */
        void setOperation(IXOperationProposedChange.Builder operationBuilder);

        List<IXProposedActivity.Builder> getProposedActivityBuilderList();

        void addProposedActivity(IXProposedActivity.Builder builder);

        IXWhyContainerProposedChange getWhy();

        void setWhy(IXWhyContainerProposedChange why);
    }
}
