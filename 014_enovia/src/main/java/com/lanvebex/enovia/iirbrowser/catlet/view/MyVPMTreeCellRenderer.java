/*
 * Renders a VPM tree cell as one panel holding a name label, a version label and a delegate
 * renderer, left to right. For Enovigator nodes a CommonRenderer fills all three parts, then the
 * delegate renders the cell for every value.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.widgets.tree.VPMTree;
import com.lanvebex.enovia.widgets.tree.VPMTreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Highlights Node data
 */
class MyVPMTreeCellRenderer extends JPanel implements VPMTreeCellRenderer {

    private IIRBrowserDefaultVPMTreeCellRenderer data = null;
    private JLabel label = null;
    private JLabel verLabel = null;
    private CommonRenderer commonRenderer = null;

    public MyVPMTreeCellRenderer() {

        super();

        commonRenderer = new CommonRenderer();
        // The delegate both receives CommonRenderer's updates and supplies the cell size.
        data = new IIRBrowserDefaultVPMTreeCellRenderer();
        label = new JLabel();
        verLabel = new JLabel();
    	this.setLayout(new BorderLayout());
        add( label, BorderLayout.WEST );
        add( verLabel, BorderLayout.CENTER );
        add( data, BorderLayout.EAST );
    }

    public Component getVPMTreeCellRendererComponent( VPMTree tree, Object value,
        boolean selected, boolean isFolder, boolean isLeaf, boolean hasFocus) {

    	if( value instanceof EnovigatorNode ) {
            commonRenderer.updateView((EnovigatorNode)value, data, label, verLabel);
    	}

        // Runs for every value, after updateView for nodes.
        data.getVPMTreeCellRendererComponent(tree, value, selected, isFolder, isLeaf, hasFocus );

		// The same panel is returned for every cell, so each call overwrites the previous cell's
		// content.
		return this;
    }

    public Dimension getCellDimension()
    {
        // Reports only the delegate's size, not the labels' widths.
        return data.getCellDimension();
    }

    public boolean isLastNodeEmpty(VPMTree theTree, Object nodeObject) {
        // Always false, whatever tree or node is given.
        return false;
    }

}
