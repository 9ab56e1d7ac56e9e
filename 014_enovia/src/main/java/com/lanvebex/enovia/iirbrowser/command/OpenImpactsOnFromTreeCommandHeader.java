/*
 * Menu header for the tree-based open commands in an II Relationship Browser catlet. It listens
 * for `EnovCATletEvent`s from its master catlet, which must be an `IIRBrowserCATlet`. On each new
 * selection it is disabled when the node's type is `ENOVIA_VPMTPRelation` and enabled otherwise.
 * The listener follows the master: it is removed from the old catlet before a new one is set, and
 * removed again in `cleanup`.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;

public class OpenImpactsOnFromTreeCommandHeader extends CmdHeader implements EnovCATletEventListener{

    /**
     * Uses its own trace channel name, unlike the other headers, which use COMMAND_TRACE.
     */
    protected Trace cmdTrace = Trace.getInstance ("IIRB_Command");
    protected CmdSubmenuRep menuRep;

    /**
     * Starts disabled until a selection event arrives.
     */
    public OpenImpactsOnFromTreeCommandHeader() {

        //currently this command is enable only
        //when the node on which we have the menu is not A RELATIONSHIP
        setEnabled(false);
    }

    /*-[ Override ]-------------------------------------------------------------*/

    /** Set master catlet. */
    public void setMasterCATlet(ICATlet catlet) {
        // Detaches from the previous master first, so a replaced catlet no longer sends events to
        // this header.
        if(getMasterCATlet() != null) uninstallListener();
        super.setMasterCATlet(catlet);
        installListener();
    }
    /** Cleanup. */
    public void cleanup() {
        // The null check skips detaching when no master was ever set.
        if(getMasterCATlet() != null) uninstallListener();
        super.cleanup();
    }

    /**
     * Installs a listener to update the command according to the current
     * selection of the master catlet.
     */
    protected void installListener() {
        // Any failure, including a master that is not an `IIRBrowserCATlet`, is printed and
        // swallowed, leaving the header disabled.
        try {
            EnovCATletEventListener enovEvtListener = (EnovCATletEventListener) this;
            IIRBrowserCATlet iirbrowserCATlet = (IIRBrowserCATlet) getMasterCATlet() ;
            iirbrowserCATlet.addEnovCATletEventListener(enovEvtListener) ;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the listener added in installListener.
     */
    protected void uninstallListener() {
        try {
            EnovCATletEventListener enovEvtListener = (EnovCATletEventListener) this;
            IIRBrowserCATlet iirbrowserCATlet = (IIRBrowserCATlet) getMasterCATlet() ;
            iirbrowserCATlet.removeEnovCATletEventListener(enovEvtListener) ;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * handle events sent by the IIRBrowser Controller.
     */
    public void handleEnovCATletEvent(EnovCATletEvent event)
    {
        cmdTrace.println("OpenImpactsOnFromTreeCommandHeader");

        // Other event types leave the enabled state unchanged.
        if (event.getType() == EnovCATletEvent.NEW_SELECTION){
            EnovigatorNode newNode = (EnovigatorNode) event.getNewValue();
            IIRBrowserCATlet  parentCatlet = (IIRBrowserCATlet)getMasterCATlet();
            parentCatlet.getIIRBrowserModel() ;
            // `compareTo` returning 0 means an exact string match: type `ENOVIA_VPMTPRelation`
            // disables, and any other type, such as a part node, enables.
            if (newNode.getNode().Type.compareTo("ENOVIA_VPMTPRelation") == 0) {
                setEnabled(false) ;
            }
            else {
                setEnabled(true) ;
            }
        }
    }
}
