package com.lanvebex.enovia.widgets.tree;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Draws the cells of a VPMTree: the component that paints one node, the size
 * of a cell, and whether the last child of a node is an empty marker (no line
 * is then drawn to it).
 */
public interface VPMTreeCellRenderer {

    /**
     * The component that paints the value of a node of the tree.
     */
    public Component getVPMTreeCellRendererComponent(VPMTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, boolean hasFocus);

    /**
     * The size of a cell, or null when each cell takes the preferred size of
     * its component.
     */
    public Dimension getCellDimension();

    /**
     * True when the value is an empty marker node, drawn without a line.
     */
    public boolean isLastNodeEmpty(VPMTree tree, Object value);
}
