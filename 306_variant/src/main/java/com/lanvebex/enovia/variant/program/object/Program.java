/*
 * Gives a program node its default empty XNode, typed by the inherited PROGRAM_TYPE constant, and
 * a two-icon table shared by every Program; the constructors pass the node data to ProgramObject.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A program (a node of type ENOVIA_PROGRAM); its milestones are its children.
 */
public class Program extends ProgramObject
{
  static IconTable table;

  public Program()
  {
  }

  public Program(XNode xnode)
  {
    super(xnode);
  }

  protected XNode createDefaultXNode()
  {
    return NodeUtilities.createXNode(NodeUtilities.createNode("", PROGRAM_TYPE));
  }

  protected IconTable createDefaultIconTable()
  {
    if (table == null)
    {
      // The open icon goes under the third flag set and the closed icon under all flags clear; the
      // table is built on the first call only, then reused.
      table = new IconTable(2);
      table.setIcon(false, false, true, false, false, ProgramCATlet.createIconByKey("programOpenIcon"));
      table.setIcon(false, false, false, false, false, ProgramCATlet.createIconByKey("programCloseIcon"));
    }
    return table;
  }
}
