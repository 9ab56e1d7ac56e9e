/*
 * Represents a product in the program tree with a default empty XNode of type
 * ENOVIA_VPMProductClass, the same type the category editor's Prod uses, and one product icon
 * shared by every instance.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A product that programs are attached to; the programs are its children.
 */
public class ProgramProduct extends ProgramObject
{
  static IconTable table;

  public ProgramProduct()
  {
  }

  public ProgramProduct(Node node)
  {
    super(node);
  }

  public ProgramProduct(XNode xnode)
  {
    super(xnode);
  }

  protected XNode createDefaultXNode()
  {
    return NodeUtilities.createXNode(NodeUtilities.createNode("", "ENOVIA_VPMProductClass"));
  }

  protected IconTable createDefaultIconTable()
  {
    // Filled on the first call; later calls, from any ProgramProduct, return the same table.
    if (table == null)
    {
      table = new IconTable(1);
      table.setIcon(false, false, false, false, false, ProgramCATlet.createIconByKey("productIcon"));
    }
    return table;
  }
}
