/*
 * Accepts drag-and-drop onto a program tree and hands the dropped ENOVIA data to the ProgramModel
 * taken from the catlet. canDropOn and handleDrop both classify a drop by the type of the last
 * Node in the first dropped XNode and by the tree object under the drop point. Milestones may only
 * land on a Program and are created one by one. Product roots and products attach directly to any
 * ProgramObject, while part versions attach their part masters instead. Results go to the status
 * bar, and failures also go out as a non-acknowledged message.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class ProgramTreeDropTargetListener 
  extends AbstractTreeDropTargetListener 
{

  protected ProgramCATlet catlet;
  protected ProgramModel model;

  public ProgramTreeDropTargetListener(JTree tree, ProgramCATlet catlet)
  {
    super(tree);
    this.catlet = catlet;
    // The model is fetched once here, so later drops use the model the catlet held at
    // construction.
    this.model = catlet.getProgramModel();
    // valid drop types: milestone, product root, product, part version
    setValidTypes(new String[] {"ENOVIA_MILESTONE",
                                "ENOVIA_VPMProductRootClass",
                                "ENOVIA_VPMProductClass",
                                "ENOVIA_VPMPartVersion"});
  }

  protected boolean canDropOn(Transferable[] tobjects, TreePath dropTreePath)
  {
    trace.println("ProgramTreeDropTargetListener::canDropOn");
    if (dropTreePath == null)
    {
      return false;
    }
    XNode[] nodes = getXNodes (tobjects);
    if (nodes == null || nodes.length == 0)
    {
      trace.println("- zero xnodes!!  This is unexpected!");
      return false;
    }
    XNode xnode = nodes[0];
    // Only the first dropped XNode decides the type, and its last Node is taken as the dropped
    // object, so a mixed selection is judged by that one entry.
    String type = xnode.Nodes[xnode.Nodes.length - 1].Type;

    trace.println("- data type: " + type);

    Object current = dropTreePath.getLastPathComponent ();
    if(current != null)
    {
      trace.println("- current node: " + current.getClass().getName());
    }

    // Example: a milestone dropped on a Milestone row is refused, while a product dropped on the
    // same row is accepted, since createProgramObject shows that a Milestone is a ProgramObject.
    if("ENOVIA_MILESTONE".equals(type))
    {
      //milestones should be setup under program
      return (current instanceof Program);
    }
    else if("ENOVIA_VPMProductRootClass".equals(type) ||
            "ENOVIA_VPMProductClass".equals(type) ||
            "ENOVIA_VPMPartVersion".equals(type))
    {
      return (current instanceof ProgramObject);
    }
    return false;
  }

  protected boolean handleDrop(Transferable[] tobjects, TreePath dropTreePath)
  {
    trace.println("ProgramTreeDropTargetListener::handleDrop");
    if (dropTreePath == null)
    {
      return false;
    }

    XNode nodes[] = getXNodes (tobjects);
    if (nodes == null || nodes.length == 0)
    {
      return false;
    }

    XNode xnode = nodes[0];
    String type = xnode.Nodes[xnode.Nodes.length - 1].Type;

    // The checks from canDropOn are repeated here, so an unmatched type or target does nothing;
    // the method returns false on every path.
    Object current = dropTreePath.getLastPathComponent ();

    if("ENOVIA_MILESTONE".equals(type))
    {
      //milestones should be setup under program
      if(current instanceof Program)
        createMilestones((Program)current, nodes);
    }
    else if("ENOVIA_VPMProductRootClass".equals(type) || "ENOVIA_VPMProductClass".equals(type))
    {
      if(current instanceof ProgramObject)
        doAttach((ProgramObject)current, nodes);
    }
    else if("ENOVIA_VPMPartVersion".equals(type))
    {
      // attach the part masters of the dropped versions
      List masters = new ArrayList();
      // Each dropped version is replaced by its ENOVIA_VPMPartMaster node; versions without one
      // are skipped, and if none remain nothing is attached.
      for (int i = 0; i < nodes.length; i++)
      {
        Node masterNode = NodeUtilities.getNode (nodes[i], "ENOVIA_VPMPartMaster");
        if (masterNode != null)
          masters.add(NodeUtilities.createXNode (masterNode));
      }
      if (!masters.isEmpty() && current instanceof ProgramObject)
        doAttach((ProgramObject) current, (XNode[]) masters.toArray(new XNode[masters.size()]));
    }
    return false;
  }

  private void createMilestones(Program program, XNode[] nodes)
  {
    ENOVGeneralException exception = null;

    // Every node is tried even after a failure; the first exception collects the messages of later
    // ones, so a single message reports all failures.
    for (int i = 0; i < nodes.length; i++)
    {
      try
      { model.createMilestone(program, nodes[i]); }
      catch (ENOVGeneralException eException)
      {
        if(exception == null)
          exception = eException;
        else
          exception.appendMessages(eException);
      }
    }

    if (exception != null)
    {
      String msgStr = exception.getMessage();
      // Falls back to toString when the exception carries no message text.
      if (msgStr == null) msgStr = exception.toString();
      CommonSupport.sendNonAckMessage(
        0, msgStr);
      ((VarCATlet)catlet).displayStatusBarMessage
        (VariantLanguage.getString("MilestoneFail.Msg"));
    }
    else
    {
      ((VarCATlet)catlet).displayStatusBarMessage
        (VariantLanguage.getString("MilestoneSuccess.Msg"));
    }
  }

  private void doAttach(ProgramObject po, XNode[] nodes)
  {
    try
    {
      // The model takes an array of targets, so the single drop target is wrapped in a one-element
      // array.
      ProgramObject[] target = new ProgramObject[1];
      target[0] = po;
      // The success message is shown only when attach returns without throwing; any failure skips
      // straight to the error report.
      model.attach(target, nodes);
      ((VarCATlet)catlet).displayStatusBarMessage
        (VariantLanguage.getString("ProductAttachSuccess.Msg"));
    } catch (ENOVGeneralException eException)
    {
      String msgStr = eException.getMessage();
      if (msgStr == null) msgStr = eException.toString();
      CommonSupport.sendNonAckMessage(
        0, msgStr);
      ((VarCATlet)catlet).displayStatusBarMessage
        (VariantLanguage.getString("ProductAttachFail.Msg"));
    }
  }

}
