package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
*  Subscribes to the ECO of the current tree node.
*/
public class SubscribeECOCommand extends ChangeMgmtCommand {

    private com.lanvebex.catweb.base.util.Trace ECOTrace=com.lanvebex.catweb.base.util.Trace.getInstance("ECOTrace");
    /**
     * The screen size is read once, when the command is constructed.
     */
    private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();

    public SubscribeECOCommand() {
    }

    public void doCommand()
    {
        ECOTrace.println("[++++++++++  SubscribeECOCommand:  doCommand() ++++++++++]");

        ECOCATlet catlet = (ECOCATlet)this.getMasterCATlet();
       
        // now we use currentNode from ECOTreeView
        ECOTreeSubModel tModel = (ECOTreeSubModel)catlet.getSubModel(ECOTreeSubModel.class.getName());
        ECOTreeNode selectedNode = tModel.getCurrentNode();
      
        // The current node is passed on unchanged; the header enables this command only when an
        // ENOVIA_ECO node is selected.
        catlet.subscribeToECO(selectedNode);
    }

    private void flushEditor(){
    }

    //Method called to know whether this command can be deleted
    public boolean isDeletable(){
        // Always false, so this command is never deleted.
        return false;
    }
  
}
