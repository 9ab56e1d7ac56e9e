package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.category.object.Spec;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the objects of the rule builder in lists and tables: a specification by its
 * name, or by its expanded name "&lt;category|specification&gt;" (the form a rule
 * condition refers to it by) while names are expanded; any object with its small icon
 * where it has one; other values as text.
 */
public class RuleRenderer extends DefaultListCellRenderer implements TableCellRenderer {

    private boolean expandSpecName;
    private final boolean showIcon;
    /**
     * This component itself serves lists, so tables get a renderer of their own; both get the same
     * icon-text gap.
     */
    private final DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer();

    /**
     * A renderer of expanded names with icons.
     */
    public RuleRenderer() {
        // Expanded names, icons shown, and a gap of 4 pixels between icon and text.
        this(true, true, 4);
    }

    /**
     * @param expandSpecName whether specifications are shown by their expanded name.
     * @param showIcon whether objects are shown with their icons.
     * @param iconTextGap the gap between an icon and its text.
     */
    public RuleRenderer(boolean expandSpecName, boolean showIcon, int iconTextGap) {
        this.expandSpecName = expandSpecName;
        this.showIcon = showIcon;
        setIconTextGap(iconTextGap);
        tableRenderer.setIconTextGap(iconTextGap);
    }

    public void setExpandSpecName(boolean expandSpecName) {
        this.expandSpecName = expandSpecName;
    }

    public boolean isExpandSpecName() {
        return expandSpecName;
    }

    /**
     * The text of the value: the expanded name of a specification of a category while
     * names are expanded, else the value's own text.
     */
    protected String getText(Object value) {
        if (value == null) {
            // A null cell shows empty text, not "null".
            return "";
        }
        // Only a specification with a parent is expanded; a parent "Color" and a specification
        // "Red" give "<Color|Red>". One without a parent shows its own text.
        if (expandSpecName && value instanceof Spec && ((Spec) value).getParent() != null) {
            Spec spec = (Spec) value;
            return "<" + spec.getParent().toString() + "|" + spec.getName() + ">";
        }
        return value.toString();
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        // The text, not the value, goes to the base class, so it sets that text and clears the
        // icon; the icon is then set below for objects that have one.
        super.getListCellRendererComponent(list, getText(value), index, isSelected, cellHasFocus);
        if (showIcon && value instanceof VarIconable) {
            // Shown as an unexpanded leaf, since list and table cells have no tree state.
            setIcon(((VarIconable) value).getSmallIcon(isSelected, false, true, cellHasFocus));
            setToolTipText(((VarIconable) value).getToolTipText());
        }
        return this;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        tableRenderer.getTableCellRendererComponent(table, getText(value), isSelected, hasFocus, row, column);
        // The table renderer is reused for every cell, so its icon and tool tip are set or cleared
        // on each call; otherwise the previous cell's would stay.
        tableRenderer.setIcon(showIcon && value instanceof VarIconable
            ? ((VarIconable) value).getSmallIcon(isSelected, false, true, hasFocus) : null);
        tableRenderer.setToolTipText(value instanceof VarIconable ? ((VarIconable) value).getToolTipText() : null);
        return tableRenderer;
    }
}
