/*
 * Fires a sortECR command event carrying the tree sub-model's current node. Any exception raised
 * while looking up the node or firing the event is logged rather than passed on.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class SortECRCommand extends ECRCommand implements ClipboardOwner {

    public void doCommand()
    {
        try
        {
            ECRTreeSubModel subModel = (ECRTreeSubModel)((ECRCATlet) getMasterCATlet ()).getSubModel ("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
            ECRTreeNode tn = subModel.getCurrentNode();
            fireECRCommandEvent(new ECRCommandEvent(this, tn, null, "sortECR"));
        }
        catch(Exception ex)
        {
        	EnovLogger.exception(this, ex, "Exception while in SortECRCommand");
        }
    }

    protected String[] getTypes()
    {
        // Returns a zero-length array, so callers receive no types instead of null.
        return new String[0];
    }

    public void lostOwnership(Clipboard clipboard, Transferable transferable)
    {
    }

    public boolean isDeletable()
    {
        return false;
    }
}
