/*
 * Removes resolution pointers from a proposed change by filling in the steps of the generic remove
 * template. It checks for a lite license and whether the proposed change allows resolution
 * changes. For each pointer it deletes the link and drops the pointer from the proposed change's
 * cache. Afterwards it sets the proposed change back to STARTED and refreshes the stamps on the
 * change action and the proposed change.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.resolution;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.template.ProposedChangePointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ResolutionRemoveProcessor extends ProposedChangePointerRemoveProcessor<Resolution>
{

    public ResolutionRemoveProcessor(ProposedChange proposed, Collection<Resolution> builderList)
    {
        super(proposed, builderList);
    }

    //------------------------ METHODS FROM PARENT ---------------------------
    //
    @Override
    public QueriesSelectParams getQueryParams(Context context)
    {
        // Resolution removal needs no preloaded data, so process builds an empty query set.
        return new QueriesSelectParams();
    }

    @Override
    protected void checkLicense(Context context) throws Exception
    {
        PLMJUnifiedChangeUtils.checkForLiteLicenseAllowed(context);
        return;
    }

    @Override
    protected void checkProposedAllowsPointerManagement(Context context) throws Exception
    {
        _proposed.checkModifyResolutionAllowed(context);
    }

    @Override
    protected void disconnectAndRemoveSinglePointer(Context context, Resolution pointer) throws Exception
    {
        _log.trace("removing resolution {}", pointer.getResourceHandlerList());
        pointer.disconnectFromProposed(context);
        // The cache is cleared only after the database disconnect succeeds. If the disconnect
        // throws, the pointer stays cached and the template records an error for it.
        _proposed.removeResolutionCache(pointer);
    }

    @Override
    protected void postProcessDeletion(Context context) throws Exception
    {
        _log.trace("postProcessCreation [Resolution] start");
        
        // Set the proposed back to STARTED if it is not already
        if(_proposed.getProposedStatus(context) != XProposedStatus.STARTED)
        {
            try
            {
                context.setCustomData("VPLMInteg-DuringCaAutoExecution", "TRUE");
                _proposed.setProposedStatus(context, XProposedStatus.STARTED);
            }
            finally
            {
                context.removeFromCustomData("VPLMInteg-DuringCaAutoExecution");
            }
        }
        
        _log.trace("postProcessCreation [Resolution] end");
        return;
    }
    
    @Override
    protected void updateProposedStamp(Context context) throws Exception
    {
        // The change action's input stamp and the proposed change's stamp are set first, and only
        // then are both business objects updated, so both updates carry the new stamps.
        _ca.setInputStamp(context, ChangeAction.Stamps.PROPOSED);
        
        _proposed.updateStamp(context);
        _ca.getBusinessObject().update(context);
        _proposed.getBusinessObject().update(context);
    }
}
