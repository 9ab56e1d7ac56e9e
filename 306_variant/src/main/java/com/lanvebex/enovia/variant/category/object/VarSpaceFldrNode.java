package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.object.VarIconable;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A folder under a variability space (its modifications or its configuration
 * handlers), shown by its label and an icon looked up from iconString.
 */
public class VarSpaceFldrNode extends DefaultMutableTreeNode implements VarIconable
{
    private final String iconString;
    /**
     * Per folder, not static, because each folder has its own icon key.
     */
    private IconTable table;

    public VarSpaceFldrNode(String label, String iconString)
    {
        super(label);
        this.iconString = iconString;
    }

    public Icon getSmallIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus)
    {
        // The last argument true picks the small icon; getLargeIcon passes false.
        return getIconTable().getIcon(selected, expanded, leaf, hasFocus, true);
    }

    public Icon getLargeIcon(boolean selected, boolean expanded, boolean leaf, boolean hasFocus)
    {
        return getIconTable().getIcon(selected, expanded, leaf, hasFocus, false);
    }

    public String getToolTipText()
    {
        // The tool tip is the label; String.valueOf gives "null" when there is no label.
        return String.valueOf(getUserObject());
    }

    /**
     * A folder is never a leaf, so that it can be expanded before its children are
     * loaded.
     */
    public boolean isLeaf()
    {
        return false;
    }

    protected IconTable getIconTable()
    {
        if (table == null)
        {
            table = new IconTable(1);
            // One icon for every state, looked up by the key given at construction.
            table.setIcon(false, false, false, false, false, CategoryCATlet.createIconByKey(iconString));
        }
        return table;
    }
}
