package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * Command class to bookmark an Engineering Change Order.
 */
public class BookmarkCMCommand extends ChangeMgmtCommand
{
   /**
     * Trace for Command handling
     */
    private Trace ECOCommandTrace = Trace.getInstance ("ECOCommand");

   /**
    *
    * Default constructor
    */
    public BookmarkCMCommand()
    {
        super();
    }

  /**
   * Tells if this command is deletable when closing the CATlet.
   *
   * @return   false
   */
    public boolean isDeletable()
    {
        return false;
    }

   /**
    * Bookmarks a change order.
    *
    */
    public void doCommand() 
    {
        //Mapping to CATlet for getting the tree sub model
        ECOCATlet catlet = (ECOCATlet)getMasterCATlet();
        ECOTreeSubModel eTreeSubModel = (ECOTreeSubModel) catlet.getSubModel 
            ("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");

        //Get Selected Node
        ECOTreeNode selectedNode = eTreeSubModel.getCurrentNode();

         // Creates the URL
        PortalURL ecoURL = catlet.createUrl(selectedNode);

        // Building BookMark Name
	    String EOName =((Node)((DefaultMutableTreeNode) selectedNode).getUserObject()).Name;
        // The bookmark label is the node's Name followed by " / CO", for example "ECO1 / CO".
        String ecoURLname = new String(EOName + " / " + "CO");

        // Bookmarking
        if (ecoURL != null)
        {
	        // The bookmark is added only when a URL could be created for the node.
	        CommonSupport.addBookmarkInProject (ecoURLname, ecoURL);
        }
		        
        // Fire the command event 
        fireCommandEvent(new CommandEvent(this, this, 1));
    }
}
