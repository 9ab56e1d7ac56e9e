/*
 * Swing tree node that holds a root name as its user object and supplies small and large icons
 * plus a tooltip through the VarIconable methods. Both icon getters read one IconTable, which is
 * built on first request from the icon key given at construction unless setIconTable supplied one
 * before. An expanded flag is kept for callers.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class
CategoryRootNode extends DefaultMutableTreeNode
                 implements VarIconable
{
  String iconString = null;
  private IconTable table;
  private boolean isExpanded = false;

  public CategoryRootNode() {}

  public
  CategoryRootNode(String rootName, String iconString)
  {
    setUserObject(rootName);
    this.iconString = iconString;
  }

  public Icon getSmallIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus)
    { return getIconTable().getIcon(selected, expanded, leaf, hasFocus, true); }
  public Icon getLargeIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus)
    { return getIconTable().getIcon(selected, expanded, leaf, hasFocus, false); }

  /**
   * Only stores the flag; nothing here updates it from tree expansion events.
   */
  public void setExpanded(boolean isExpanded)
    { this.isExpanded = isExpanded; }
  public boolean isExpanded()
    { return isExpanded; }

  public String getToolTipText()
    { return CategoryCATlet.getString("catRootNode"); }

  protected IconTable
  getIconTable()
  {
    // Lazy creation means a table set through setIconTable before the first icon request replaces
    // the default one entirely.
    if (table == null)
      table = createDefaultIconTable();
    return table;
  }
  protected void
  setIconTable(IconTable tab)
    { table = tab; }

  protected IconTable
  createDefaultIconTable()
  {
    table = new IconTable(2);
    // Both entries use the same icon and differ only in the third flag, the position getIcon
    // receives as leaf.
    table.setIcon(false, false, true, false, false, CategoryCATlet.createIconByKey(iconString));
    table.setIcon(false, false, false, false, false, CategoryCATlet.createIconByKey(iconString));
    return table;
  }
}
