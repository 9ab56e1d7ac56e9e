/*
 * Requests a sort of the work items. doCommand reads the current node from the master catlet's
 * tree sub-model and fires a "sortWI" work-item event carrying that node, leaving the actual
 * sorting to the event's listeners. Any exception raised on that path is caught and logged rather
 * than propagated.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class SortWICommand extends WICommand implements ClipboardOwner {

    /**
     * Returns a new empty array on each call.
     */
    protected String[] getTypes(){
        return new String[0];
    }
    
    public void doCommand(){
        try{
        WICATlet catlet = (WICATlet) getMasterCATlet();    
        WITreeSubModel sModel = (WITreeSubModel)catlet.getSubModel(WITreeSubModel.class.getName());         
        WITreeNode currentNode = sModel.getCurrentNode();
        fireWICommandEvent(new WICommandEvent(this, currentNode, null, "sortWI"));
        }
        catch(Exception ex){
            EnovLogger.exception(this,ex,"Exception while in WISortCommand");
        }
    }
    
    public boolean isDeletable(){
        return false;
    }
    
    /**
     * The body is empty, so losing clipboard ownership has no effect on this command.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }
}
