/*
 * Enables the show-properties command only for tree nodes of type ENOVIA_ECO.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class ShowPropertiesHeader extends TreeSelectionDependentHeader{


    public ShowPropertiesHeader(){

        super();
    }

    public void ecoTreeNodeSelected(ECOTreeSelectionEvent event){

        boolean enabled = ((EnovigatorNode)event.getSelectedNode()).getType().equals("ENOVIA_ECO");

        // The node is dumped on every selection, whether or not the command is enabled.
        event.getSelectedNode().dump();

        setEnabled(enabled);
        setValid(enabled);
    }
}
