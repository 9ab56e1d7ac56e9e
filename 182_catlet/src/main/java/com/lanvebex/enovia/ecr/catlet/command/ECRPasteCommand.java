/*
 * Pastes clipboard content into the ECR tree. It reads the VPM clipboard and pulls one or more
 * XNodes from whichever of three flavours is offered: a single XNode, an XNode sequence or a
 * configured product class. Each XNode is routed by the current tree node's type to the
 * attachment, affected-object, deliverable or ECR-copy handler. Each handler builds new
 * ECRTreeNodes and passes them, together with the current work item, to the ECR model. A command
 * event fires after every paste attempt, whether or not anything was pasted.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class ECRPasteCommand extends ECRCommand
  implements ClipboardOwner
{
  private Trace ECRTrace = Trace.getInstance("ECRTrace");

  public void doCommand()
  {
    ECRTrace.println("++++++++++  ECRPasteCommand:  doCommand ++++++++++", 5);

    ECRCATlet ecrcatlet = null;
    Clipboard clipboard = VPMClipboard.clipboard;

    Transferable cliptransferable = clipboard.getContents(this);
    ECRTrace.println("[ECRPasteCommand: PASTE fetched [" + cliptransferable + "] from clipboard]");
    try
    {
      if (cliptransferable != null)
      {
        ecrcatlet = (ECRCATlet)getMasterCATlet();
        ECRTreeSubModel treesubmodel = (ECRTreeSubModel)ecrcatlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");

        // ecrTarget, the current node, only decides which handler runs. ecrcurrentNode, the
        // current work item, is the parent node actually handed to the handlers.
        ECRTreeNode ecrTarget = treesubmodel.getCurrentNode();
        ECRTreeNode ecrcurrentNode = treesubmodel.getCurrentWi();
        XNodeFlavor[] nodeflavor = null;
        XNodeFlavor nodeflavortext = null;
        XNodeFlavor[] nodeFlavorTextiter = null;

        // The flavours are tested in a fixed order and only the first one supported is used. A
        // transferable offering several flavours is therefore pasted once.
        if (cliptransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
          nodeflavor = new XNodeFlavor[1];
          ECRTrace.println("xnode flavor supported");
          try
          {
            Object textobj = cliptransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
            ECRTrace.println("the object is " + textobj);
            nodeflavor[0] = ((XNodeFlavor)textobj);
            XNode[] myXnodeText = new XNode[1];
            myXnodeText[0] = Utilities.convertXNodeFlavorToXNode(nodeflavor[0]);
            pasteToFolder(ecrTarget, myXnodeText[0], ecrcatlet, ecrcurrentNode);
          } catch (Exception e) {
            ECRTrace.println("could not get xnode, exception");
            e.printStackTrace();
          }
        } else if (cliptransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
          ECRTrace.println("xnodeseq flavor supported");
          try
          {
            Object textobj = cliptransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
            ECRTrace.println("the object is " + textobj);
            nodeFlavorTextiter = ((XNodeFlavor[])textobj);
            XNode[] myXnodeText = new XNode[nodeFlavorTextiter.length];
            // Each XNode is pasted as soon as it is converted. An exception partway through leaves
            // the earlier items pasted and skips the rest.
            for (int i = 0; i < nodeFlavorTextiter.length; i++) {
              myXnodeText[i] = Utilities.convertXNodeFlavorToXNode(nodeFlavorTextiter[i]);
              pasteToFolder(ecrTarget, myXnodeText[i], ecrcatlet, ecrcurrentNode);
            }
          }
          catch (Exception e) {
            ECRTrace.println("could not get xnodeseq, exception");
            e.printStackTrace();
          }
        } else if (cliptransferable.isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor))
        {
          ECRTrace.println("configuratedPRCFlavor flavor supported");
          try
          {
            Object prcObj = cliptransferable.getTransferData(VPMDatasFlavor.configuratedPRCFlavor);

            productClass prcProduct = (productClass)prcObj;
            XNode[] myXnodeText = new XNode[1];
            myXnodeText[0] = prcProduct.getXNode();
            pasteToFolder(ecrTarget, myXnodeText[0], ecrcatlet, ecrcurrentNode);
          } catch (Exception e) {
            ECRTrace.println("could not get configuratedPRC, exception");
            e.printStackTrace();
          }
        }
      }
    }
    catch (Exception exp)
    {
    }
    finally {
      System.out.println("fire the status from do command");
      // This runs from finally, so listeners get an event with code 1 even when the clipboard was
      // empty or reading it failed.
      fireCommandEvent(new CommandEvent(this, this, 1));
    }
  }

  /**
   * Builds an ENOVIA_AFLAttachement node and sends it to the model's addAttachments. Its Ref is
   * the UUID of the second entry of the pasted XNode's Nodes when the type is ENOVIA_VPMDocFile,
   * and of the last entry otherwise.
   */
  private void doAttachPastefromOther(XNode NodefromOther, ECRCATlet ecrcatlet, ECRTreeNode ecrTarget)
  {
    ECRTrace.println("++++++++++  ECRPasteCommand:  doAttachPastefromOther ++++++++++", 5);

    ECRTrace.println("<<<<<<<<<<<<<<Node from other application Begin>>>>>");
    Utilities.DumpXnode(NodefromOther, "", 1);
    ECRTrace.println("<<<<<<<<<<<<<<Node from other application End>>>>>");

    ECRTreeNode attachmentNode = new ECRTreeNode("ENOVIA_AFLAttachement");
    if (NodefromOther.Type.equals("ENOVIA_VPMDocFile"))
      attachmentNode.setRef(NodefromOther.Nodes[1].UUID);
    else {
      attachmentNode.setRef(NodefromOther.Nodes[(NodefromOther.Nodes.length - 1)].UUID);
    }
    // Index 0 holds the parent node passed in and index 1 holds the new attachment, the same pair
    // layout used for affected objects.
    ECRTreeNode[] Nodes = new ECRTreeNode[2];
    Nodes[1] = attachmentNode;
    Nodes[0] = ecrTarget;
    ECRTrace.println("[ECRPasteCommand: Node[0]]");
    Nodes[0].dump();
    ECRTrace.println("[ECRPasteCommand: Node[1]]");
    Nodes[1].dump();

    ECRTrace.println("[ECRPasteCommand: invoking addAttachments on ECRModel]");
    ((ECRModel)((JCATlet)ecrcatlet).getModel()).addAttachments(Nodes);
  }

  /**
   * Dispatches on the target's type. The attachment root or an attachment pastes an attachment;
   * the affected-object root or an affected object pastes an affected object; the deliverable root
   * or an action pastes a deliverable; ECR_TREE_ROOT pastes an ECR copy. Any other type pastes
   * nothing.
   */
  public void pasteToFolder(ECRTreeNode ecrTarget4, XNode ecrNode, ECRCATlet ecrcatlet, ECRTreeNode ecrcurrentNode)
  {
    ECRTrace.println("++++++++++  ECRPasteCommand:  pasteToFolder ++++++++++", 5);

    if ((((EnovigatorNode)ecrTarget4).getType().equals("ECR_ATTACH_ROOT")) || (((EnovigatorNode)ecrTarget4).getType().equals("ENOVIA_AFLAttachement")))
    {
      doAttachPastefromOther(ecrNode, ecrcatlet, ecrcurrentNode);
    }
    else if ((((EnovigatorNode)ecrTarget4).getType().equals("ECR_AFF_OBJ_ROOT")) || (((EnovigatorNode)ecrTarget4).getType().equals("ENOVIA_CMAFFECTED_OBJECT")))
    {
      doAffectedPastefromOther(ecrNode, ecrcatlet, ecrcurrentNode);
    }
    else if ((((EnovigatorNode)ecrTarget4).getType().equals("ECR_DELIV_ROOT")) || (((EnovigatorNode)ecrTarget4).getType().equals("ENOVIA_AFLAction")))
    {
      doDelivPastefromOther(ecrNode, ecrcatlet, ecrcurrentNode);
    }
    else if (((EnovigatorNode)ecrTarget4).getType().equals("ECR_TREE_ROOT"))
    {
      doECRPastefromOther(ecrNode, ecrcatlet, ecrcurrentNode);
    }
  }

  /**
   * Re-reads the full XNode from the model using the UUID of the first entry of the pasted XNode,
   * and returns without pasting if the model has none. The new ENOVIA_ECR node then takes its
   * node, UUID, Ref and name from the last entry of that re-read XNode.
   */
  private void doECRPastefromOther(XNode NodefromOther, ECRCATlet ecrcatlet, ECRTreeNode ecrTarget)
  {
    ECRTreeNode actionNode2 = new ECRTreeNode("ENOVIA_ECR");
    XNode otherNode = ((ECRModel)((JCATlet)ecrcatlet).getModel()).getXNode(NodefromOther.Nodes[0].UUID);
    if (otherNode == null)
      return;
    ((VpmCorbaNode)actionNode2).setNode(otherNode.Nodes[(otherNode.Nodes.length - 1)]);
    // The XNode's Environment is added only when the node set above does not already carry that
    // attribute.
    if (actionNode2.getAttr("Environment") == null) {
      actionNode2.addNewAttribute("Environment", otherNode.Environment);
    }

    actionNode2.dump();
    ECRTrace.println("type is " + otherNode.Type);
    actionNode2.setUUID(otherNode.Nodes[(otherNode.Nodes.length - 1)].UUID);
    actionNode2.setRef(otherNode.Nodes[(otherNode.Nodes.length - 1)].Ref);
    String temp = otherNode.Nodes[(otherNode.Nodes.length - 1)].DerivedType;
    // When DerivedType is null or empty, the entry's plain Type is used as the derived type
    // instead.
    if ((temp != null) && (!temp.equals("")))
      actionNode2.setDerivedType(otherNode.Nodes[(otherNode.Nodes.length - 1)].DerivedType);
    else {
      actionNode2.setDerivedType(otherNode.Nodes[(otherNode.Nodes.length - 1)].Type);
      ECRTrace.println("**VBP Derived type is Null" + otherNode.Nodes[(otherNode.Nodes.length - 1)].Type);
    }
    ECRTrace.println("**VBP Derrived type in Paste is: " + otherNode.Nodes[(otherNode.Nodes.length - 1)].Type);

    actionNode2.setName(otherNode.Nodes[(otherNode.Nodes.length - 1)].Name);

    ((ECRTreeSubModel)ecrcatlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel")).setEcrCopyNode(actionNode2);
    // The copy node has just been stored on the tree sub-model through setEcrCopyNode. The
    // createECRCopy event carries the same node in both of its node arguments.
    fireECRCommandEvent(new ECRCommandEvent(this, actionNode2, actionNode2, "createECRCopy"));
  }

  /**
   * Picks the same entry as the attachment paste: the second entry for ENOVIA_VPMDocFile, the last
   * entry otherwise. That entry's UUID is used as both the UUID and the Ref. For example, a
   * non-DocFile XNode with three entries uses Nodes[2].UUID for both.
   */
  private void doAffectedPastefromOther(XNode NodefromOther, ECRCATlet ecrcatlet, ECRTreeNode ecrTarget)
  {
    ECRTrace.println("++++++++++  ECRPasteCommand:  doAffectedPastefromOther ++++++++++", 5);

    ECRTrace.println("<<<<<<<<<<<<<<Node from other application Begin>>>>>");
    Utilities.DumpXnode(NodefromOther, "", 1);
    ECRTrace.println("<<<<<<<<<<<<<<Node from other application End>>>>>");

    ECRTreeNode affectedObjNode = new ECRTreeNode("ENOVIA_CMAFFECTED_OBJECT");
    ECRTrace.println("type is " + NodefromOther.Type);
    if (NodefromOther.Type.equals("ENOVIA_VPMDocFile"))
    {
      affectedObjNode.setUUID(NodefromOther.Nodes[1].UUID);
      affectedObjNode.setRef(NodefromOther.Nodes[1].UUID);
    }
    else {
      affectedObjNode.setUUID(NodefromOther.Nodes[(NodefromOther.Nodes.length - 1)].UUID);
      affectedObjNode.setRef(NodefromOther.Nodes[(NodefromOther.Nodes.length - 1)].UUID);
    }

    // The derived type is fixed to ENOVIA_CMAFFECTED_OBJECT whatever the pasted type is.
    affectedObjNode.setDerivedType("ENOVIA_CMAFFECTED_OBJECT");
    ECRTreeNode[] Nodes = new ECRTreeNode[2];
    Nodes[1] = affectedObjNode;
    Nodes[0] = ecrTarget;
    ECRTrace.println("[ECRPasteCommand: Node[0]]");
    Nodes[0].dump();
    ECRTrace.println("[ECRPasteCommand: Node[1]]");
    Nodes[1].dump();

    ECRTrace.println("[ECRPasteCommand: invoking addAffectedObjects on ECRModel]");
    ((ECRModel)((JCATlet)ecrcatlet).getModel()).addAffectedObjects(Nodes);
  }

  /**
   * Unlike the other handlers, the deliverable paste takes its attributes and UUID from the first
   * (root) entry of the pasted XNode. Attribute values are converted to strings, and a null
   * attribute list copies none.
   */
  private void doDelivPastefromOther(XNode NodefromOther, ECRCATlet ecrcatlet, ECRTreeNode ecrTarget)
  {
    ECRTrace.println("++++++++++  ECRPasteCommand:  doDelivPastefromOther ++++++++++", 5);

    ECRCATlet mastercatlet = (ECRCATlet)getMasterCATlet();

    ECRTrace.println("<<<<<<<<<<<<<<Node from other application Begin>>>>>");
    Utilities.DumpXnode(NodefromOther, "", 1);
    ECRTrace.println("<<<<<<<<<<<<<<Node from other application End>>>>>");

    ECRTreeNode actionNode = new ECRTreeNode("ENOVIA_AFLAction");
    Node root_node = NodefromOther.Nodes[0];

    // Every attribute of the root node is copied with its value; a null attribute list copies
    // none.
    if(root_node.AttributeList!= null){
	    for (int i = 0; i < root_node.AttributeList.length; i++) {
	
	      String KeyName = root_node.AttributeList[i].Name;
	
	        actionNode.addNewAttribute(root_node.AttributeList[i].Name, com.lanvebex.vpm.base.util.VpmUtilities.convertAnyToString(NodefromOther.Nodes[0].AttributeList[i].Value));
	    }
    }
    actionNode.setUUID(NodefromOther.Nodes[0].UUID);

    // The link node's derived type is set to PASTE; it is the third node passed to addActionItems.
    ECRTreeNode linkNode = new ECRTreeNode("ENOVIA_DELIVERABLE_LINK");
    linkNode.setDerivedType("PASTE");

    // The order is parent, new action, then link node.
    ECRTreeNode[] Nodes = { ecrTarget, actionNode, linkNode };

    ECRTrace.println("[ECRPasteCommand: Node[0]]");
    Nodes[0].dump();
    ECRTrace.println("[ECRPasteCommand: Node[1]]");
    Nodes[1].dump();
    ECRTrace.println("[ECRPasteCommand: Node[2]]");
    Nodes[2].dump();

    // After the action items are added, the model's firePasteStatus is called. Of the handlers
    // here, only the deliverable paste does this.
    ECRTrace.println("[ECRPasteCommand: invoking addActionItems on ECRModel]");
    ((ECRModel)((JCATlet)ecrcatlet).getModel()).addActionItems(Nodes);

    ((ECRModel)((JCATlet)ecrcatlet).getModel()).firePasteStatus();
    return;
  }

  /**
   * Does nothing when clipboard ownership is lost.
   */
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
