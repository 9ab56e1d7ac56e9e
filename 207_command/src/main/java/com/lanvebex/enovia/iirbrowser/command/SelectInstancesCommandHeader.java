/*
 * Drives the enabled state of a command header from selection events of its master
 * IIRBrowserCATlet, enabling it only when one non-connection node is selected. setMasterCATlet
 * registers the listener and cleanup removes it, which is why cleanup casts the master without
 * checking its type again.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

public class SelectInstancesCommandHeader
  extends CmdHeader
  implements EnovCATletEventListener
{

  public SelectInstancesCommandHeader()
  {
    super();
    // Stays disabled until the first NEW_SELECTION event passes every check.
    this.setEnabled(false);
  }

  public void setMasterCATlet(ICATlet catlet)
  {
    if(!(catlet instanceof IIRBrowserCATlet)){
      throw new IllegalArgumentException("setMasterCATlet must take an IIRBrowserCATlet object");
    }
    super.setMasterCATlet(catlet);
    ((IIRBrowserCATlet)catlet).addEnovCATletEventListener(this);
  }
  
  public void cleanup(){
    // Null when cleanup runs before any master was set; then nothing was registered to remove.
    if(getMasterCATlet()!=null){
      ((IIRBrowserCATlet)getMasterCATlet()).removeEnovCATletEventListener(this);
    }
    super.cleanup();
  }

  public void handleEnovCATletEvent(EnovCATletEvent ev)
  {
    // Other event types leave the current enabled state as it is.
    if(EnovCATletEvent.NEW_SELECTION == ev.getType())
    {
       
       EnovigatorNode nd = (EnovigatorNode)ev.getNewValue();
       if(nd == null){
         this.setEnabled(false);
         return;
       }
       else{
            IIRBrowserCATlet cat = (IIRBrowserCATlet)getMasterCATlet();
            IIRBrowserModel mdl  = cat.getIIRBrowserModel();

            // connections can not be selected
            if(mdl.isConnection(nd)){
                this.setEnabled(false);
                return;
            }

            // only one node could be selected
            EnovigatorNode[] roots = cat.getTreeView().getSelectedNodes();        
            // Counts the tree view's selection, not the event: selecting three nodes gives length
            // 3 and disables the command.
            if(roots.length!=1){
              this.setEnabled(false);
              return;
            }

            this.setEnabled(true);
        
       }
    }
  }
  
}
