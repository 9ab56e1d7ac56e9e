/*
 * Makes the subscribe command enabled and valid only when the selected ECO tree node has type
 * ENOVIA_ECO. Any other type disables it.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

public class SubscribeECOHeader extends TreeSelectionDependentHeader{


    public SubscribeECOHeader(){

        super();
    }

    public void ecoTreeNodeSelected(ECOTreeSelectionEvent event){

        boolean enabled = ((EnovigatorNode)event.getSelectedNode()).getType().equals("ENOVIA_ECO");

        setEnabled(enabled);
        setValid(enabled);
    }
}
