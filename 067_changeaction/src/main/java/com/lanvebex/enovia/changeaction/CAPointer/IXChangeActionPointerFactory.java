/*
 * Declares the entry points that create builders for referential items, context items and proposed
 * changes, plus a why container for a proposed change. The default and allowed proposed-change
 * methods take a database Context and a base resource, and can also take a change action. The list
 * overloads return a map keyed by each given resource, so the same resource given twice ends up as
 * a single entry.
 */
package com.lanvebex.enovia.changeaction.CAPointer;

import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedChange;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IXChangeActionPointerFactory {
    IXReferentialItem.Builder createReferentialItemBuilder();

    IXContextItem.Builder createContextItemBuilder();

    IXProposedChange.Builder createProposedChangeBuilder();

    IXWhyContainerProposedChange createWhyContainerProposedChange();

   IXProposedChange.Builder createDefaultProposedChangeBuilder(Context ctx, IResourceHandler whereBaseResource) throws Exception;

    IXProposedChange.Builder createDefaultProposedChangeBuilder(Context ctx,IResourceHandler whereBaseResource , IXChgAction changeAction ) throws Exception;

    /**
     * Each returned builder is keyed by the resource it was made for, rather than returned in list
     * order.
     */
    Map<IResourceHandler, IXProposedChange.Builder> createDefaultProposedChangeBuilder(Context ctx, List<IResourceHandler> lstBaseResources) throws Exception;

    Map<IResourceHandler, IXProposedChange.Builder> createDefaultProposedChangeBuilder(Context ctx, List<IResourceHandler> lstBaseResources, IXChgAction changeAction) throws Exception;

    List<IXProposedChange.Builder> getAllowedProposedChangeBuilder(Context ctx,IResourceHandler lphase) throws Exception;

    Map<IResourceHandler, List<IXProposedChange.Builder>> getAllowedProposedChangeBuilder(Context ctx, List<IResourceHandler> lstBaseResources) throws Exception;
}
