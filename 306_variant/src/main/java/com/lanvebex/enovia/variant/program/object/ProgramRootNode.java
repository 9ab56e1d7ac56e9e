/*
 * A plain Swing tree node that heads the program tree and supplies its icons and tool tip to
 * VarIconable renderers. Its user object is the root name, and both icon sizes come from one table
 * that it builds lazily.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Root of the program tree, shown by its name and an icon looked up from iconString;
 * the icon table is built on first use.
 */
public class ProgramRootNode extends DefaultMutableTreeNode implements VarIconable
{
  private final String iconString;
  /**
   * Held per node, unlike the static tables of the program objects, since each root has its own
   * iconString.
   */
  private IconTable table;

  public ProgramRootNode(String rootName, String iconString)
  {
    super(rootName);
    this.iconString = iconString;
  }

  public Icon getSmallIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus)
  {
    return getIconTable().getIcon(selected, expanded, leaf, hasFocus, true);
  }

  public Icon getLargeIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus)
  {
    return getIconTable().getIcon(selected, expanded, leaf, hasFocus, false);
  }

  public String getToolTipText()
  {
    // String.valueOf gives the text "null" when the user object is null, so a tool tip is always
    // returned.
    return String.valueOf(getUserObject());
  }

  protected IconTable getIconTable()
  {
    if (table == null)
    {
      table = new IconTable(1);
      table.setIcon(false, false, false, false, false, ProgramCATlet.createIconByKey(iconString));
    }
    return table;
  }
}
