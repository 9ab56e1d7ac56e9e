/*
 * Serves trees and tables with one object. For trees the inherited label is prepared by the
 * superclass and then its icon and tool tip are overridden. For tables the work goes to a separate
 * DefaultTableCellRenderer held in a field.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.enovia.variant.base.object.VarIconable;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders the variant objects in trees and tables: a {@link VarIconable} value is drawn
 * with its own small icon and tool tip, any other value as the default renderers draw
 * it.
 */
public class VarIconableRenderer extends DefaultTreeCellRenderer implements TableCellRenderer {

  /**
   * Kept apart from this object because this object is itself the label the tree path configures;
   * a table cell therefore never sees the icon, text or colours left over from a tree row.
   */
  private final DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer();

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                boolean expanded, boolean leaf, int row,
                                                boolean hasFocus) {
    Component c = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    if (value instanceof VarIconable) {
      VarIconable iconable = (VarIconable) value;
      Icon icon = iconable.getSmallIcon(selected, expanded, leaf, hasFocus);
      // A null icon keeps the leaf, open or closed icon the superclass has already set.
      if (icon != null) {
        setIcon(icon);
      }
      setToolTipText(iconable.getToolTipText());
    } else {
      // The same label draws every row, so the tool tip of a previous VarIconable row is cleared
      // here.
      setToolTipText(null);
    }
    return c;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column) {
    Component c = tableRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (value instanceof VarIconable) {
      VarIconable iconable = (VarIconable) value;
      // Table cells have no expanded state, so the icon is asked for as a collapsed leaf.
      tableRenderer.setIcon(iconable.getSmallIcon(isSelected, false, true, hasFocus));
      tableRenderer.setToolTipText(iconable.getToolTipText());
    } else {
      // Icon and tool tip are reset because the one table renderer is reused for every cell.
      tableRenderer.setIcon(null);
      tableRenderer.setToolTipText(null);
    }
    // Set on every call, so each cell is drawn left-aligned.
    tableRenderer.setHorizontalAlignment(JLabel.LEFT);
    return c;
  }
}
