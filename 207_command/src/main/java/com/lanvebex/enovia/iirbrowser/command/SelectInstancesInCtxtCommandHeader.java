/*
 * Enables a command header only for a single selected non-connection node whose root context the
 * model can resolve. It listens to its master IIRBrowserCATlet from setMasterCATlet until cleanup.
 * Each NEW_SELECTION event walks the checks in order, disabling the command at the first one that
 * fails.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

public class SelectInstancesInCtxtCommandHeader
  extends CmdHeader
  implements EnovCATletEventListener
{

  public SelectInstancesInCtxtCommandHeader()
  {
    super();
    this.setEnabled(false);
  }

  public void setMasterCATlet(ICATlet catlet)
  {
    // Rejecting other catlets here keeps the unchecked casts in cleanup and the event handler
    // valid.
    if(!(catlet instanceof IIRBrowserCATlet)){
      throw new IllegalArgumentException("setMasterCATlet must take an IIRBrowserCATlet object");
    }
    super.setMasterCATlet(catlet);
    ((IIRBrowserCATlet)catlet).addEnovCATletEventListener(this);
  }
  
  public void cleanup(){
    if(getMasterCATlet()!=null){
      ((IIRBrowserCATlet)getMasterCATlet()).removeEnovCATletEventListener(this);
    }
    super.cleanup();
  }

  public void handleEnovCATletEvent(EnovCATletEvent ev)
  {
    if(EnovCATletEvent.NEW_SELECTION == ev.getType())
    {
       
       EnovigatorNode nd = (EnovigatorNode)ev.getNewValue();
       // A selection event with no node disables the command.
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
            // Zero or several selected nodes disable it even if the event's node passes.
            if(roots.length!=1){
              this.setEnabled(false);
              return;
            }

            // to be enabled only if the root context can be found
            EnovigatorNode root = mdl.getRootContext(nd);
            // Reached only for a single non-connection node; a null root context disables the
            // command.
            if(root==null){
              this.setEnabled(false);
              return;          
            }

            this.setEnabled(true);
        
       }
    }
  }
  
}
