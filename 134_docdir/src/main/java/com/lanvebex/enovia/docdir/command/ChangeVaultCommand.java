/*
 * Moves the selected documents to another vault chosen in a dialog. initialize must run before
 * start, because it caches the catlet and model. If the model reports exactly one vault, start
 * only shows a status message; otherwise it builds a vault chooser, preset to the current vault
 * when a single node is selected, inside an OK/Cancel dialog that reports to actionPerformed. On
 * OK, the XNodes of the selection captured in start are passed to moveToVault, and the outcome
 * appears in the status bar.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.ChangeVaultView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class ChangeVaultCommand
  extends Command
  implements ActionListener
{
  /**
   * The messages and dialog title are read from the resource bundle once, when the class loads.
   */
  private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("TransferVaultSuccess");
  private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("TransferVaultFailed");
  private static final String SelectVaultString = EnoviaLanguage.DocumentDirectorRB.getString("SelectVault");
  private static final String singleVaultMsg = EnoviaLanguage.DocumentDirectorRB.getString("singleVaultMsg");
  
  private DocumentCATlet catlet;
  private DocumentModel model;
  private DocumentNode[] selectedNodes;
  private XNode docXNode = null;
  private OKCancelCommandDialog OKCancelDlg = null;
  private ChangeVaultView vaultDialog = null;
  
  public ChangeVaultCommand() {}
  
  public void initialize()
  {
    DocumentCATlet.trace.print("initialize()");
    catlet = ((DocumentCATlet)getMasterCATlet());
    model = ((DocumentModel)catlet.getModel());
  }
  
  public void start()
  {
    ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
    // The selection is captured here and reused when OK is pressed, so later selection changes are
    // not seen by actionPerformed.
    selectedNodes = catlet.getCurrentNodes();
    String[] vaultNames = model.getVaultNames();
    if (vaultNames.length == 1)
    {
      catlet.displayStatusBarMessage(singleVaultMsg);
    }
    else
    {
      String vaultNameValue;
      if (selectedNodes.length == 1)
      {
        docXNode = catlet.getCurrentXNode();
        DocDirUtil.getDocumentNode(docXNode, "ENOVIA_VPMDocumentRevision");
        // The preset vault is the first V_VaultName attribute found on the current XNode's
        // children, or null when none has it.
        vaultNameValue = findAttribute(docXNode, "V_VaultName");
        vaultDialog = new ChangeVaultView(vaultNameValue, vaultNames);
      }
      else
      {
        XNode[] xNodes = new XNode[selectedNodes.length];
        for (int i = 0; i < selectedNodes.length; i++) {
          xNodes[i] = selectedNodes[i].getXNode();
        }
        vaultDialog = new ChangeVaultView(vaultNames);
      }
      OKCancelDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), SelectVaultString);
      OKCancelDlg.OKButton.removeAll();
      OKCancelDlg.cancelButton.removeAll();
      // Both buttons report to this command, and actionPerformed tells them apart by event source.
      OKCancelDlg.OKButton.addActionListener(this);
      OKCancelDlg.cancelButton.addActionListener(this);
      OKCancelDlg.getContentPane().add(vaultDialog, "Center");
      OKCancelDlg.linkToComponent(catlet);
      OKCancelDlg.setSize(200, 100);
      OKCancelDlg.centerDialog();
      OKCancelDlg.show();
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }
  
  public void stop() {}
  
  public void suspend() {}
  
  public void resume() {}
  
  public void cleanup() {}
  
  private void displayChangeStatusDialog(Vector failureVector) {}
  
  private void UpdateStatus() {}
  
  public void actionPerformed(ActionEvent evt)
  {
    String selectedVaultName = null;
    if (evt.getSource() == OKCancelDlg.OKButton)
    {
      if (selectedNodes.length > 0)
      {
        selectedVaultName = vaultDialog.getSelectedVault();
        if (selectedVaultName != null)
        {
          XNode[] nodesToChange = null;
          nodesToChange = new XNode[selectedNodes.length];
          for (int i = 0; i < selectedNodes.length; i++) {
            nodesToChange[i] = selectedNodes[i].getXNode();
          }
          // Any non-empty result from moveToVault counts as success, so a move where only some
          // nodes succeed still shows the success message.
          if (model.moveToVault(selectedVaultName, nodesToChange).length >= 1) {
            catlet.displayStatusBarMessage(successMsg);
          } else {
            catlet.displayStatusBarMessage(failMsg);
          }
        }
        else
        {
          System.out.println("Document not selected");
        }
      }
      else
      {
        System.out.println("Document not selected");
      }
    }
    else if (evt.getSource() == OKCancelDlg.cancelButton) 
    {
      // Cancel does nothing in this command.
      return;
    }
  }
  
  /**
   * Scans the children in order; within a child it takes the first attribute with a matching name
   * and stops after the first child that has one. For example, if Nodes[0] lacks the name and
   * Nodes[1] holds " VaultA ", it returns "VaultA". It returns null when no child has the name,
   * and it expects non-null children and attribute lists.
   */
  public static String findAttribute(XNode childXNode, String name)
  {
    boolean bfound = false;
    String attributeValue = null;
    int length = childXNode.Nodes.length;
    for (int i = 0; (i < length) && (!bfound); i++)
    {
      Node childNodesX = childXNode.Nodes[i];
      int attlength = childNodesX.AttributeList.length;
      for (int j = 0; j < attlength; j++) {
        if (name.equals(childNodesX.AttributeList[j].Name))
        {
          attributeValue = VpmUtilities.convertAnyToString(childNodesX.AttributeList[j].Value).trim();
          bfound = true;
          break;
        }
      }
    }
    return attributeValue;
  }
}
