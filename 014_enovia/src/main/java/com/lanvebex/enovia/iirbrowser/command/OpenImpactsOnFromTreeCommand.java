package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * Variant used from inside an IIRBrowser catlet: the node comes from that catlet's model instead
 * of the item instance selection.
 */
public class OpenImpactsOnFromTreeCommand extends OpenIIRBrowserCommand {

    public OpenImpactsOnFromTreeCommand() {
        super();
        super.impactsOn = true;
    }

    /**
     * Gets current node from the tree which was invoked the command. In fact we
     * use the node in the model which is updated by the AtributeTree.
     */
    protected XNode getSelection() {
        // Gives the node from which the command was invoked.
        IIRBrowserCATlet parentCatlet = (IIRBrowserCATlet)getMasterCATlet();
        if (parentCatlet == null) {
            cmdTrace.println("VpmApplicationCATlet is null !!!", 0);
            return null;
        }
        // Reads the model's current node, which is kept up to date by the tree rather than by the
        // menu selection.
        VpmCorbaNode node = parentCatlet.getIIRBrowserModel().getCurrentNode() ;
        if (node != null)
            return node.getXNode() ;
        else {
            cmdTrace.println("selection is null !!!", 0);
            return null;
        }
    }

}
