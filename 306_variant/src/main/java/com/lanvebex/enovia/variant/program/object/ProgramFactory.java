/*
 * Builds program-model objects from XNodes and finds objects along a Swing TreePath.
 * createProgramObject dispatches on the node type to the Program or Milestone builder. Program and
 * ProgramProduct get a HolderNode child when their node reports children, while Milestone and
 * MilestoneValue get none. A milestone value is built either from an existing XNode or by
 * assembling fresh value nodes around a milestone's own node.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.TreePath;

/*******************************************************************************
 * Utility class used for constructing program data
 */
public class ProgramFactory implements ProgramProperties
{

  private static ProgramFactory instance = null;

  protected ProgramFactory()
  {
  }

  /**
   * Creates the shared instance lazily on the first call; the other public members are static and
   * need no instance.
   */
  public static ProgramFactory getInstance()
  {
    if(instance == null) instance = new ProgramFactory();
    return instance;
  }

  public static ProgramObject createProgramObject(XNode node)
    throws ProgramException
  {
    // Only ENOVIA_PROGRAM and ENOVIA_MILESTONE are accepted; any other type, including null,
    // raises wInvalidType carrying that type.
    String type = node.Type;
    if("ENOVIA_PROGRAM".equals(type)) return createProgram(node);
    if("ENOVIA_MILESTONE".equals(type)) return createMilestone(node);

    throw new ProgramException("wInvalidType", type);
  }

  public static Program createProgram(XNode node)
  {
    Program program = new Program(node);
    addHolder(program);
    return program;
  }

  public static Milestone createMilestone(XNode node)
  {
    Milestone milestone = new Milestone(node);
    return milestone;
  }

  public static ProgramProduct createProgramProduct(XNode node)
  {
    ProgramProduct product = new ProgramProduct(node);
    addHolder(product);
    return product;
  }

  public static MilestoneValue createMilestoneValue(Milestone milestone,
                                                    ProgramProduct parent)
  {
    // The assembled XNode holds the new value node, the milestone's node and the new relationship
    // node in that order, and MilestoneValue finds its parts by type.
    Node nvNode = NodeUtilities.createNode("", "ENOVIA_NVALUE");
    Node mvNode = NodeUtilities.createNode("", "ENOVIA_MILESTONEVALUE");
    XNode msXNode = milestone.getXNode();
    Node msNode = NodeUtilities.getNode(msXNode, "ENOVIA_MILESTONE");

    XNode xnode = 
      NodeUtilities.createXNode (new Node[] {nvNode,msNode,mvNode});

    return createMilestoneValue(xnode, parent);
  }

  public static MilestoneValue createMilestoneValue(XNode node,
                                                    ProgramProduct parent)
  {
    MilestoneValue milestoneValue = new MilestoneValue(node, parent);
    return milestoneValue;
  }

  public static void addHolder(ProgramObject po)
  {
    // A HolderNode is added only when the node has at least one child; with zero children the
    // object gets none.
    if(po.getNode().ChildrenCount > 0) po.add(new HolderNode());
  }

  protected void printError(String s)
  {
    new Exception(s).printStackTrace();
  }

  protected void printError(String s, XNode node)
  {
    Exception e = new Exception(s);
    NodeUtilities.print(node, s, "");
    e.printStackTrace();
  }

  public static Program getLastProgram(TreePath path) 
  {
    if(path == null) return null;
    // Walks from the leaf toward the root, so the Program nearest the leaf is returned.
    for (int i = path.getPathCount()-1; i >= 0; i--) 
    {
      Object comp = path.getPathComponent(i);
      if (comp instanceof Program) return (Program)comp;
    }
    return null;
  }

  public static Object getLastPathComponent(TreePath path, Class claz) 
  {
    if(path == null) return null;
    for (int i = path.getPathCount()-1; i >= 0; i--) 
    {
      Object comp = path.getPathComponent(i);
      // Matches the exact class only; an instance of a subclass of claz is skipped.
      if (comp.getClass().equals(claz)) return comp;
    }
    return null;
  }

}
