/*
 * Renders each EnovigatorNode row of a JTree with this one shared label. The tree calls
 * getTreeCellRendererComponent for every row, which sets the text, an icon chosen by node type and
 * the selection colours. paint then fills the background only beside the icon. The icons are
 * loaded once into static fields shared by every renderer instance.
 */
package com.lanvebex.enovia.enovigator.object;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class TreeNodeRenderer extends JLabel implements TreeCellRenderer {

	/** The icon displayed at the left of each node */
	protected static ImageIcon MIcon;
   	protected static ImageIcon RIcon;
   	protected static ImageIcon IIcon;
   	protected static ImageIcon rootIcon;
   	protected static ImageIcon COIcon;
    
   	static {
   	// If any image load throws, the exception is printed and every icon after it in this block
   	// stays null.
   	try {
            MIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/basicM.jpg"));
            RIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/basicR.jpg"));
            IIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/basicI.jpg"));
            // The root and CO image paths come from the Root and CO entries of
            // VpmUtilities.customPE rather than fixed resource names.
            rootIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("Root")));
            COIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("CO")));

	} catch(Exception exc) {
		System.out.println("Couldn't load images: " + exc);
	} 
	}

	/** The node colors */
        static Color backgroundColor = Color.white;
        static Color foregroundColor = Color.black;
        static Color selectedBackgroundColor = new Color(5,51,128);
        static Color selectedForegroundColor = new Color(205,205,205);
	
	/**
	 * Sets the same image as the disabled icon, so a disabled tree shows it unchanged instead of a
	 * greyed copy.
	 */
	public void setIcon(ImageIcon icon) {
		super.setIcon(icon);
		super.setDisabledIcon(icon);

	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		
		// Sets the node value to it's displayed text
		setText(value.toString());
		
		// The value must be an EnovigatorNode; any other node type fails this cast after the text
		// has already been set.
		EnovigatorNode node = (EnovigatorNode)value;
                tree.getModel().getRoot();
		
		// Sets the icons
		// Icons are chosen for every row by node type, so no row keeps the
		// icon the previous row left on this shared label.
		if (node.getNode().Type.equals("DOCUMENT_MASTER"))
			setIcon(MIcon);
		else if (node.getNode().Type.equals("DOCUMENT_REVISION"))
			setIcon(RIcon);
		else if (node.getNode().Type.equals("DOCUMENT_ITERATION"))
			setIcon(IIcon);
		else 
			setIcon(rootIcon)	;
        //select the Tree Nodes
		if (sel) {
		    setBackground(selectedBackgroundColor);
		    setForeground(selectedForegroundColor);
		  } else {
		    // Unselected rows take the tree's own colours, which undoes the selection colours a
		    // previously selected row left on this shared label.
		    setBackground(tree.getBackground());
		    setForeground(tree.getForeground());
		  }
		return this;

	}
	
    public void paint(Graphics g) {
        Icon icon = getIcon();
	int offset = 0;
	g.setColor(getBackground());
	// The fill starts past the icon and the gap, so with a 16-pixel icon and a gap of 4 the
	// background is painted from x = 20, leaving the icon area unfilled.
	if(icon != null && getText() != null) 
			offset = (icon.getIconWidth() + getIconTextGap());
	    g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
	super.paint(g);
    }

}
