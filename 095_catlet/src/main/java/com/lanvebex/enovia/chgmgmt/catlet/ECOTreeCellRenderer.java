package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;

import java.awt.Component;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer for the change management JTree: each node gets the icon of its type (change object,
 * action, responsible, attachment, affected object, effectivity, history, link), the section
 * roots an open or closed folder.
 */
public class ECOTreeCellRenderer extends DefaultTreeCellRenderer
{
    // we keep track of our loaded images in this hashtable for optimisation purposes
    private Hashtable imageBank = new Hashtable();
    private Trace ECOTrace = Trace.getInstance("ECOTrace");

    public ECOTreeCellRenderer()
    {
        super();
    }

    /**
     * Returns the cached icon for a resource path, loading it on first use; null when it cannot
     * be loaded.
     */
    private ImageIcon getImageIcon(String name)
    {
        // Each renderer has its own cache, keyed by resource path.
        ImageIcon myIcon = (ImageIcon) imageBank.get(name);
        if (myIcon == null)
        {
            try
            {
                Image loadedImage = ImageLoader.loadImagefromClassRoot(name);
                // Only icons that load are cached, so a path that fails is tried again, and traced
                // again, each time a cell is painted.
                if (loadedImage != null)
                {
                    myIcon = new ImageIcon(loadedImage);
                    imageBank.put(name, myIcon);
                }
                else
                    ECOTrace.println("ERROR! ECOTreeCellRenderer.getImageIcon() failed to load image " + name);
            }
            catch (Exception e)
            {
                ECOTrace.println("ERROR! ECOTreeCellRenderer.getImageIcon() caught exception, failed to load image " + name);
            }
        }
        return myIcon;
    }

    /**
     * Builds the name of the image of the icon associated to the tree node.
     */
    private String getImageName(Object value, boolean expanded)
    {
        // A value that is not an ECOTreeNode gets a folder drawn open or closed by its expanded
        // state.
        if (!(value instanceof ECOTreeNode))
        {
            return expanded ? "Resources/16x16_Folder_open.gif" : "Resources/16x16_Folder_closed.gif";
        }
        ECOTreeNode node = (ECOTreeNode) value;
        String type = node.getType();
        // Change objects and the tree root share the change object icon.
        if (ChangeMgmtConstants.ENOVIAECO.equals(type) || ECOTreeNode.ROOT_NODE_TYPE.equals(type))
            return "Resources/16x16_ECO.gif";
        if (ChangeMgmtConstants.ENOVIAACT.equals(type))
            return "Resources/16x16_Action.gif";
        if (ChangeMgmtConstants.ENOVIARESP.equals(type))
            return "Resources/16x16_Responsible.gif";
        if (ChangeMgmtConstants.ENOVIAATT.equals(type))
            return "Resources/16x16_Attachment.gif";
        if (ChangeMgmtConstants.ENOVIAAFF.equals(type) || ChangeMgmtConstants.ENOVIAAFLASSOCPROD.equals(type))
            return "Resources/16x16_AffectedObject.gif";
        if (ChangeMgmtConstants.ENOVIACMEFF.equals(type))
            return "Resources/16x16_Effectivity.gif";
        if (ChangeMgmtConstants.ENOVIAAFLHIST.equals(type))
            return "Resources/16x16_History.gif";
        // The type tests come first, so a link node of one of the types above keeps that type's
        // icon.
        if (Utilities.isaKindofLnk(node))
            return "Resources/16x16_LinkRight.gif";
        // any section root or other node is drawn as a folder
        return expanded ? "Resources/16x16_Folder_open.gif" : "Resources/16x16_Folder_closed.gif";
    }

    /*
     * Constructs the display of the nodes and sets the icon matching the node type.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus)
    {
        // The superclass sets the text, colours and its default icon first. Only an icon that
        // loads replaces that default.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        ImageIcon icon = getImageIcon(getImageName(value, expanded));
        if (icon != null)
        {
            setIcon(icon);
        }
        return this;
    }
}
