/*
 * Cuts the selected ECR tree nodes. It checks a multi-node selection, then asks the user to
 * confirm each node separately. The confirmed nodes go onto the shared VPM clipboard as XNode
 * data. Each one is then recorded as deleted in the notebook sub-model and removed through the
 * catlet. The clipboard is filled before any node is removed, and any exception thrown during the
 * cut ends it silently.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

import javax.swing.tree.DefaultMutableTreeNode;

public class ECRCutCommand extends ECRCommand implements ClipboardOwner
{
  private boolean _pending = false;
  private ECRTreeNode[] stagedNodes = null;
  private Trace ECRTrace = Trace.getInstance("ActionTrace");

  /**
   * A selection of zero or one node skips the checks. With two or more nodes, the tree sub-model
   * must report the selection valid and the first node must not be an ENOVIA_ECR. Otherwise an
   * error message is shown, the selection is cleared and nothing is cut.
   */
  public void doCommand()
  {
    ECRTrace.println("++++++++++  ECRCopyCommand:  doCommand ++++++++++", 5);
    try
    {
      ECRCATlet catlet = (ECRCATlet)getMasterCATlet();
      ECRTreeSubModel treesubModel = (ECRTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
      ECRTreeNode[] selectedNodes = treesubModel.getSelectedNodes();

      boolean valid = true;
      if (selectedNodes.length > 1)
      {
        if (treesubModel.getSelectionValidity())
        {
          if (((EnovigatorNode)selectedNodes[0]).getType().equals("ENOVIA_ECR"))
          {
            catlet.displayError(EnoviaLanguage.ECRRB.getString("selErrMsg1"));
            treesubModel.clearSelection();
            valid = false;
          }
        }
        else {
          catlet.displayError(EnoviaLanguage.ECRRB.getString("selErrMsg"));
          treesubModel.clearSelection();
          valid = false;
        }
      }
      if (valid) {
        ECRTreeNode[] copiedNodes = new ECRTreeNode[selectedNodes.length];
        int count = 0;

        // Each node gets its own confirmation dialog, and the accepted nodes are packed at the
        // front of copiedNodes. For example, with three nodes selected and the second one
        // declined, count ends at 2 and copiedNodes holds the first and third nodes followed by a
        // null.
        for (int i = 0; i < selectedNodes.length; i++)
        {
          ECRTreeNode[] singleNode = new ECRTreeNode[1];
          singleNode[0] = selectedNodes[i];

          if (confirmCutNodes(singleNode)) {
            copiedNodes[count] = selectedNodes[i];
            count++;
          }
        }
        if (count > 0)
        {
          // This copy holds exactly count entries, so copyToClipboard sees no trailing nulls and
          // picks the single or sequence form from its length.
          ECRTreeNode[] deletedNode = new ECRTreeNode[count];

          for (int i = 0; i < count; i++) {
            deletedNode[i] = copiedNodes[i];
          }
          copyToClipboard(deletedNode);

          // For each node, the notebook sub-model is told about the deletion before cutIt removes
          // that node from the catlet.
          for (int i = 0; i < count; i++)
          {
            ((ECRNtbkSubModel)catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel")).setDeletedTreeNode(deletedNode[i]);

            catlet.cutIt(deletedNode[i]);
          }
          return;
        }
        return;
      }
    }
    catch (Exception err)
    {
    }
  }

  /**
   * Turns each tree node into the XNode held by the ECR model and wraps it in an XNodeFlavor. The
   * wrapped items keep the same order as the input array.
   */
  private void copyToClipboard(ECRTreeNode[] nodes_to_copy)
  {
    int length = nodes_to_copy.length;
    ECRCATlet catlet = (ECRCATlet)getMasterCATlet();
    ECRModel ecrmodel = catlet.getECRModel();
    XNodeFlavor[] flavordata = new XNodeFlavor[length];

    for (int j = 0; j < length; j++)
    {
      XNode xnode;
      // A node whose parent is ECR_DELIV_ROOT, or whose Ref is empty, is looked up by its own
      // UUID. Every other node is looked up by its Ref.
      if ((((ECRTreeNode)((DefaultMutableTreeNode)nodes_to_copy[j]).getParent()).getType().equals("ECR_DELIV_ROOT")) || (((EnovigatorNode)nodes_to_copy[j]).getNode().Ref.length < 1)) {
        xnode = ecrmodel.getXNode(((EnovigatorNode)nodes_to_copy[j]).getNode().UUID);
      }
      else xnode = ecrmodel.getXNode(((EnovigatorNode)nodes_to_copy[j]).getNode().Ref);

      // If any lookup fails, nothing is put on the clipboard and doCommand ends the cut without
      // removing the nodes.
      if (xnode == null) {
        throw new IllegalStateException("XNode lookup failed");
      }
      flavordata[j] = new XNodeFlavor(xnode);
      ECRTrace.println("~~~ Original Type is : " + ((EnovigatorNode)nodes_to_copy[j]).getType());
      ECRTrace.println("~~~ New Type is : " + xnode.Type);
    }
    Transferable transferable = null;
    // A single node is wrapped as a QueryXNodeFlavor and two or more as a QueryXNodeSeqFlavor.
    if (length == 1)
      transferable = new QueryXNodeFlavor(flavordata[0]);
    else {
      transferable = new QueryXNodeSeqFlavor(flavordata);
    }
    // The owner is passed as null, so this call does not register the command to receive
    // lostOwnership.
    VPMClipboard.clipboard.setContents(transferable, null);
  }

  /**
   * Only nodes[0] is named in the question, which reads as the localized prefix, the node name and
   * " ?". The result is true only when the first button, confirm, is chosen (index 0); any other
   * result, such as the cancel button, gives false.
   */
  private boolean confirmCutNodes(ECRTreeNode[] nodes)
  {
    ECRTrace.println("++++++++++  ECRCutCommand:  confirmCut ++++++++++", 5);
    String[] buttons_text = { EnoviaLanguage.ECRRB.getString("confirmCutOk"), EnoviaLanguage.ECRRB.getString("confirmCutCancel") };

    String name = ((EnovigatorNode)nodes[0]).getName();
    String prefix = EnoviaLanguage.ECRRB.getString("confirmCut");

    String question = prefix + " " + name + "";

    question = question + " ?";

    int userAction = CATJOvalButtonPane.createCATJOvalButtonPanel((JCATlet)getMasterCATlet(), buttons_text, 1, 2, -1, question, BaseLanguage.getWidgetsString("Messages_Warning"), null);

    return userAction == 0;
  }

  public void lostOwnership(Clipboard arg0, Transferable arg1)
  {
  }

  /**
   * Always reports that the command cannot be deleted.
   */
  public boolean isDeletable()
  {
    return false;
  }
}
