/*
 * Keeps a command header disabled unless the browser selection is exactly one node that the model
 * does not treat as a connection. Attaching it to an IIRBrowserCATlet through setMasterCATlet also
 * subscribes it to that catlet's events, and cleanup unsubscribes it, so events only arrive
 * between those two calls. Each NEW_SELECTION event reruns the checks on the event's node, the
 * model and the tree view's current selection.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

public class SelectDocumentsCommandHeader
  extends CmdHeader
  implements EnovCATletEventListener
{

  public SelectDocumentsCommandHeader()
  {
    super();
    this.setEnabled(false);
  }

  public void setMasterCATlet(ICATlet catlet)
  {
    // Checked before the super call, so a wrong catlet type leaves the master unset and the later
    // casts to IIRBrowserCATlet hold.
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
       
       EnovigatorNode selectedNode = (EnovigatorNode)ev.getNewValue();
       if(selectedNode == null){
         this.setEnabled(false);
         return;
       }
       else{
           IIRBrowserCATlet cat = (IIRBrowserCATlet)getMasterCATlet();
           IIRBrowserModel mdl  = cat.getIIRBrowserModel();
           // case of connection
           if(mdl.isConnection(selectedNode)){
        	   this.setEnabled(false);
        	   return;
           }

           // only one element to be selected
           EnovigatorNode[] selectedNodes = cat.getTreeView().getSelectedNodes();
           // The event carries one node, but the tree may hold more: two selected nodes disable
           // the command, and so does an empty selection.
           if(selectedNodes.length!=1){
	         this.setEnabled(false);
	         return;
           }

           this.setEnabled(true);
       }
    }
  }
  
}
