package com.lanvebex.enovia.ecr.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;

import java.awt.Component;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer for the ECR JTree: the icon of each node follows its type.
 */
public class ECRTreeCellRenderer extends DefaultTreeCellRenderer
{
    // loaded images, kept for the next paints
    private Hashtable imageBank = new Hashtable();
    private Trace ECRTrace = Trace.getInstance("ActionTrace");

    public ECRTreeCellRenderer()
    {
        super();
    }

    /**
     * The cached icon for a resource path, loaded on first use; null when it cannot be loaded.
     */
    private ImageIcon getImageIcon(String name)
    {
        // Only loaded icons are cached. A name that failed is tried again on every paint.
        ImageIcon myIcon = (ImageIcon)imageBank.get(name);
        if (myIcon == null)
        {
            try
            {
                Image loadedImage = ImageLoader.loadImagefromClassRoot(name);
                if (loadedImage != null)
                {
                    myIcon = new ImageIcon(loadedImage);
                    imageBank.put(name, myIcon);
                }
                else
                    ECRTrace.println("ERROR! ECRTreeCellRenderer.getImageIcon() failed to load image " + name);
            }
            catch (Exception e)
            {
                // Any loading exception is traced and the icon stays null, so the cell paints
                // without an icon instead of failing.
                ECRTrace.println("ERROR! ECRTreeCellRenderer.getImageIcon() caught exception, failed to load image " + name);
            }
        }
        return myIcon;
    }

    /**
     * The image of the node's type: the ECRs, ECOs and actions (and the tree root) share the action
     * image; a node of another kind than ECRTreeNode, or of no known type, is a folder.
     */
    private String getImageName(Object value, boolean expanded)
    {
        // A node without a type falls through to the folder image, as does any value that is not
        // an ECRTreeNode.
        if (value instanceof ECRTreeNode && ((ECRTreeNode) value).getType() != null)
        {
            ECRTreeNode node = (ECRTreeNode) value;
            String type = node.getType();
            // The checks run in this order. A type matched here gets the action image even if
            // isaKindofAff or isaKindofLnk would also hold for the node.
            if (type.equals(ECRTreeNode.ECR_NODE_TYPE) || type.equals(ECRTreeNode.ECO_NODE_TYPE)
                || type.equals(ECRTreeNode.ECR_ACTION_TYPE) || type.equals(ECRTreeNode.ROOT_NODE_TYPE))
                return "Resources/16x16_Action.gif";
            if (type.equals(ECRTreeNode.ATTACH_NODE_TYPE))
                return "Resources/16x16_Attachment.gif";
            if (Utilities.isaKindofAff(node))
                return "Resources/16x16_AffectedObject.gif";
            if (type.equals(ECRTreeNode.HISTORY_NODE_TYPE))
                return "Resources/16x16_History.gif";
            if (Utilities.isaKindofLnk(node))
                return "Resources/16x16_LinkRight.gif";
        }
        // Used for expanded state and for ECRTreeNode types none of the checks above match.
        return expanded ? "Resources/16x16_Folder_open.gif" : "Resources/16x16_Folder_closed.gif";
    }

    /*
     * Constructs the display of the node and sets the icon matching its type.
     */
    public Component getTreeCellRendererComponent( JTree tree, Object value,
                                                   boolean sel, boolean expanded,
                                                   boolean leaf, int row, boolean hasFocus )
    {
        // The base call sets the text, colours and default icon. The icon is replaced afterwards,
        // so this call must come first.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        setIcon(getImageIcon(getImageName(value, expanded)));
        // The same renderer paints every cell, so the icon must be set on each call or the
        // previous cell's icon would remain.
        return this;
    }
}
