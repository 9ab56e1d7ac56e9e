package com.lanvebex.enovia.widgets.tree;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The renderer a VPMTree uses when none is set: a label with the text of the
 * node, in the selection colors when it is selected. Each cell takes its
 * preferred size, and no node is an empty marker.
 */
public class DefaultVPMTreeCellRenderer extends DefaultTreeCellRenderer
    implements VPMTreeCellRenderer
{
    public Component getVPMTreeCellRendererComponent(VPMTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, boolean hasFocus)
    {
        setText(tree.convertValueToText(value));
        setEnabled(tree.isEnabled());
        // These DefaultTreeCellRenderer fields are read when it paints the selection background
        // and the focus border.
        this.selected = selected;
        this.hasFocus = hasFocus;
        setForeground(selected ? getTextSelectionColor() : getTextNonSelectionColor());
        // A leaf takes the leaf icon even when it is marked expanded.
        if (leaf) {
            setIcon(getLeafIcon());
        } else if (expanded) {
            setIcon(getOpenIcon());
        } else {
            setIcon(getClosedIcon());
        }
        // One component serves every cell, so each call sets every property again.
        return this;
    }

    public Dimension getCellDimension()
    {
        return null;
    }

    public boolean isLastNodeEmpty(VPMTree tree, Object value)
    {
        // Lines are drawn to every last child.
        return false;
    }
}
