/*
 * Draws each node of a work-item tree with an icon chosen from the node's type, lock state and
 * expansion. The tree calls getTreeCellRendererComponent for each row, which lets the default
 * renderer set text and colours, asks getImageName for a resource path, then gets the icon through
 * getImageIcon. Loaded icons are cached per path in imageBank, which belongs to this renderer
 * instance. Failed loads are not cached, so they are retried on the next paint.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer for the WorkItems JTree
 *
 */

public class WITreeCellRenderer extends DefaultTreeCellRenderer 
{
    private static final Font boldFont = new Font("Helvetica", Font.BOLD, 12);
    private static final Font defaultFont = new Font("Helvetica", Font.PLAIN, 12);
    
    // we keep track of our loaded images in this hashtable for optimisation purposes
    private Hashtable imageBank = new Hashtable();
    /**
     * Image load failures are reported through the "ActionTrace" trace.
     */
    private Trace WITrace = Trace.getInstance("ActionTrace");   
    
        
    /**
     * Returns the cached icon for a resource path, loading it from the class root on first use, or
     * null if loading fails.
     */
    private ImageIcon getImageIcon(String name)
    {
        // first see if the icon is already known
        ImageIcon myIcon = (ImageIcon)imageBank.get(name);
        // Null both on first request and after an earlier failed load, because failures are never
        // stored.
        if (myIcon == null) // not found yet
        {
            // load it
            try
            {
                Image loadedImage = ImageLoader.loadImagefromClassRoot(name);
                // Only a successful load is stored; a null image leaves myIcon null for the
                // caller.
                if (loadedImage != null) // load successful, store the icon
                {
                    myIcon = new ImageIcon(loadedImage);
                    imageBank.put(name, myIcon);              
                }
                else // load failed
                    WITrace.println("ERROR! WITreeCellRenderer.getImageIcon() failed to load image " + name);
            }
            catch (Exception e)
            {
                 // Any exception from loading also yields null, so the row is drawn without an
                 // icon instead of failing the paint.
                 WITrace.println("ERROR! WITreeCellRenderer.getImageIcon() caught exception, failed to load image " + name);
                 e.printStackTrace();
            }
        }
        return myIcon;
    }

    /**
     * Builds the name of the image of the icon associated to the tree node
     */
    private String getImageName(Object value, boolean expanded)
    {
    	String imageName=null;
        // Every node value is cast to WITreeNode, so the tree must hold only WITreeNode values or
        // rendering throws ClassCastException. The root type shares the action icon.
        if ((((WITreeNode) value).getType().equals("ENOVIA_AFLAction"))||(((WITreeNode) value).getType().equals("WI_TREE_ROOT")))
        {
        	//an Action node
            imageName = "Resources/16x16_Action.gif";
        }
        else
        { // non-action node
            if (((WITreeNode) value).getType().equals("ENOVIA_AFLAttachement"))
            {
            	// A lock value of 2 gives the solid lock icon, 1 gives the grey lock, and any
            	// other value gives the plain attachment icon.
            	if(((WITreeNode) value).GetWILockInfo()==2)
            		imageName = "Resources/16x16_Attachment_Lock.gif";
            	else if(((WITreeNode) value).GetWILockInfo()==1)
            			imageName = "Resources/16x16_Attachment_GreyLock.gif";
            		else
            			imageName = "Resources/16x16_Attachment.gif";
            }
            else if (Utilities.isaKindofAff((WITreeNode) value))
            {
            	// Attachments are tested first, so an attachment type gets the attachment icons
            	// even if isaKindofAff would also match it. The lock values map as they do for
            	// attachments.
            	if(((WITreeNode) value).GetWILockInfo()==2)
            		imageName = "Resources/16x16_AffectedObjectLock.gif";
            	else if(((WITreeNode) value).GetWILockInfo()==1)
            			imageName = "Resources/16x16_AffectedObject_GreyLock.gif";
            		else
            			imageName = "Resources/16x16_AffectedObject.gif";
            }            	
            else if (((WITreeNode) value).getType().equals("ENOVIA_AFLHistory"))
            {
                 //a history node
            	   imageName = "Resources/16x16_History.gif";
            }
            else if (Utilities.isaKindofLnk((WITreeNode)value))
            {
                //a link node
                imageName = "Resources/16x16_LinkRight.gif";
            }
            else if (((WITreeNode) value).getType().equals("ENOVIA_AFLAssociatedProduct"))
            {
                //a product node
                imageName = "Resources/16x16_AffectedObject.gif";
            }
            else // a folder node
            {
                // Any type not matched above is treated as a folder, whose icon follows the
                // expanded flag.
                if (expanded)
                    imageName = "Resources/16x16_Folder_open.gif";
                else
                    imageName = "Resources/16x16_Folder_closed.gif";
            }
        }
        // Every branch assigns a path, so the result is never null.
        return imageName;
    }
    
    public WITreeCellRenderer()
    {
        super();
    }
    
    /*
     * Constructs the display of the nodes and sets the icon matching the node type.
     */
    public Component getTreeCellRendererComponent( JTree tree, Object value,
                                                   boolean sel, boolean expanded,
                                                   boolean leaf, int row, boolean hasFocus )
    {
        // The superclass sets the text, selection colours and its own default icon, which the
        // setIcon call below replaces.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        
        String imageName = getImageName(value, expanded);
        
        setIcon(getImageIcon(imageName));
        
        // The same component is reused for every row, so the icon has to be set again on each
        // call, as it is above.
        return this;
    }
}
