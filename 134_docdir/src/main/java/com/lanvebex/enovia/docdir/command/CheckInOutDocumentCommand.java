/*
 * Shows a check-in/check-out panel over the notebook view and relays the panel's property changes.
 * initialize finds the notebook subview. start checks a single selection, creates the panel,
 * listens to it and shows it in the glass view when the panel starts successfully. propertyChange
 * dispatches on the property name: results go to the model as a document event, "stopCommand"
 * restores the properties view and ends the command, messages go to the status bar, and refresh
 * requests become model server calls. stop removes the listener added in start.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.object.DocumentCheckInOutPanel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class CheckInOutDocumentCommand
  extends Command
  implements PropertyChangeListener
{
  private boolean operationChkIn = false;
  private DocumentNtbkView myDocumentNtbkView;
  private DocumentCATlet catlet;
  private DocumentCheckInOutPanel mView;
  
  public CheckInOutDocumentCommand() {}
  
  public void initialize()
  {
    catlet = ((DocumentCATlet)getMasterCATlet());
    try
    {
      Class cl = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
      myDocumentNtbkView = ((DocumentNtbkView)catlet.getSubView(cl));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      EnovLogger.exception(this, e, "Exception while processing initialize");
    }
  }
  
  public void start()
  {
    // With no selection or several nodes selected, selNode stays null and the panel starts with
    // null.
    DocumentNode[] selectedNodes = catlet.getCurrentNodes();
    XNode selNode = null;
    if (selectedNodes.length == 1)
    {
      selNode = selectedNodes[0].getXNode();
      // Requires a second child node; a node with fewer children ends the command here.
      if ((selNode == null) || (selNode.Nodes.length < 2) || (selNode.Nodes[1] == null))
      {
        DocumentCATlet.trace.println("getSelectedNode returned null");
        return;
      }
    }
    catlet.setActiveCommand(this);
    mView = new DocumentCheckInOutPanel(catlet.getDocumentModel());
    mView.addPropertyChangeListener(this);
    // The panel is shown only if its start succeeds, keeping its preferred width at a fixed height
    // of 200.
    if (mView.start(selNode))
    {
      mView.setPreferredSize(new Dimension(mView.getPreferredSize().width, 200));
      myDocumentNtbkView.paintGlassView(mView, null);
    }
  }
  
  public void propertyChange(PropertyChangeEvent e)
  {
    if (e.getPropertyName().equals("getCheckedInOutXNode"))
    {
      // Null or empty results are ignored; otherwise they are fired as a type 2 event with subtype
      // 203.
      XNode[] result = (XNode[])e.getNewValue();
      if ((result != null) && (result.length > 0)) {
        DocDirEvent docDirEvent = new DocDirEvent(this, result, 2);
        docDirEvent.setSubType(203);
        catlet.getDocumentModel().fireDocDirActionPerformed(docDirEvent);
      }
    }
    else if (e.getPropertyName().equals("stopCommand"))
    {
      myDocumentNtbkView.setView("propertiesNtbkView");
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
    else if (e.getPropertyName().equals("getMessage"))
    {
      catlet.displayStatusBarMessage((String)e.getNewValue());
    }
    else if (e.getPropertyName().equals("refresh ALL_NODES_FLAG=FALSE"))
    {
      // A plain refresh covers only the currently selected nodes.
      DocumentNode[] countNodes = catlet.getCurrentNodes();
      XNode[] xNodes = new XNode[countNodes.length];
      for (int i = 0; i < countNodes.length; i++) {
        xNodes[i] = countNodes[i].getXNode();
      }
      catlet.getDocumentModel().makeServerCall(xNodes, "refresh", "ALL_NODES_FLAG=FALSE");
    }
    else if (e.getPropertyName().equals("refreshCache ALL_NODES_FLAG=TRUE"))
    {
      // A cache refresh covers every document node of the catlet, not just the selection.
      DocumentNode[] countNodes = catlet.getDocumentNodes();
      XNode[] xNodes = new XNode[countNodes.length];
      for (int i = 0; i < countNodes.length; i++) {
        xNodes[i] = countNodes[i].getXNode();
      }
      catlet.getDocumentModel().makeServerCall(xNodes, "refreshCache", "ALL_NODES_FLAG=TRUE");
    }
  }
  
  public void stop()
  {
    // Requires start to have created the panel; if start returned early, mView is still null.
    mView.removePropertyChangeListener(this);
  }
  
  public void cleanup() {}
  
  public void suspend() {}
  
  public void resume() {}
}
