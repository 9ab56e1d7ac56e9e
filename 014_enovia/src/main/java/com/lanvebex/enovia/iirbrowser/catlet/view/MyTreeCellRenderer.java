package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Highlights Node data.
 */
class MyTreeCellRenderer extends DefaultTreeCellRenderer {
	
	private CommonRenderer commonRenderer;
	private IIRBrowserCATlet catlet;
	private ImageIcon dependency;
	private ImageIcon AGFolder;
	private ImageIcon PRC;
	private ImageIcon document;
	private ImageIcon Default;
	private ImageIcon Property;
	
	/** Create a specific renderer for the PLM trees.
	 * Constructor which loads up the icon images used by this renderer.
	 */
	public MyTreeCellRenderer() {
		// Icons are loaded once per renderer; a resource that fails to load leaves its field null,
		// not an empty icon.
		commonRenderer = new CommonRenderer();
		loadImages();
	}

	/** Create the renderer of the tree of a CATlet, which gives the tooltip of each node. */
	public MyTreeCellRenderer(IIRBrowserCATlet catlet) {
		this();
		this.catlet = catlet;
	}

	private void loadImages() {
		final Image dependencyImage = ImageLoader.loadImagefromClassRoot(
			"Resources/dependencyGraph16.gif");

		if (dependencyImage != null) {
			dependency = new ImageIcon(dependencyImage);
		}
		final Image agFolderImage = 
			ImageLoader.loadImagefromClassRoot(
				"Resources/AGFolder.gif");

		if (agFolderImage != null) {
			AGFolder = new ImageIcon(agFolderImage);
		}
		final Image prcImage = 
			ImageLoader.loadImagefromClassRoot(
				"Resources/PRC.gif");

		if (prcImage != null) {
			PRC = new ImageIcon(prcImage);
		}
		final Image defaultImage = 
			ImageLoader.loadImagefromClassRoot(
				"Resources/e_folder.gif");

		if (defaultImage != null) {
			Default = new ImageIcon(defaultImage);
		}
		// The document icon path comes from a property; if it is unset, the loader gets null.
		final Image documentImage = 
			ImageLoader.loadImagefromClassRoot(
				VpmUtilities.customPE.getProperty("Document_Default"));

		if (documentImage != null) {
			document = new ImageIcon(documentImage);
		}
		final Image propertyImage = 
			ImageLoader.loadImagefromClassRoot(
					"Resources/pModify.gif");

		if (propertyImage != null) {
			Property = new ImageIcon(propertyImage);
		}
	}
	
	/** Return the component used to render an entry on the tree.
	 * Overriding default method to return the component used to render the tree entry.
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
		    boolean selected, boolean expanded, boolean leaf, int row,
		    boolean hasFocus) {
		
	    // !!! super MUST BE HERE before setting the Text (below) !!!
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		
		// name and type are set but never read, so only updateView affects what is drawn.
		String name = "";
		String type = "";
		if (value instanceof EnovigatorNode) {
			// This renderer serves as the label, version label and data target at once, so all
			// three updates write to the same component.
			commonRenderer.updateView(
					(EnovigatorNode)value,
					this,
					this,
					this);
			
		    final EnovigatorNode node = (EnovigatorNode)value;
		    name = node.getName();
		    type = node.getType();
		    if (catlet != null)
		        setToolTipText(catlet.getTooltipForNode(node));
		}
		return this;
	}
}
