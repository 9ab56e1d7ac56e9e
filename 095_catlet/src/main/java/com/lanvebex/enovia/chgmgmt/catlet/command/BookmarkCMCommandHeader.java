package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * The BookmarkCMCommandHeader when used applied to a command,
 * enables and disables the command depending on whether or not 
 * the current node selected is an Engineering Change Order
 */
public class BookmarkCMCommandHeader extends TreeSelectionDependentHeader
{
 
  /**
   * Default Constructor
   */
    public BookmarkCMCommandHeader()
    {
    }

  /**
   * Utility method to enable / disable the CmdHeader
   * - Enable / disable the menu/toolbar associated with this command
   *
   * @param event the event with the selected business object's data
   */
     
    public void ecoTreeNodeSelected (ECOTreeSelectionEvent event)
    {
        EnovigatorNode node = event.getSelectedNode();
        // Only an ENOVIA_ECO selection enables bookmarking, which matches BookmarkCMCommand
        // reading the selection as an ECOTreeNode.
        boolean isECOType = node.getType().equals("ENOVIA_ECO");

        // Enables / disables the command
        setEnabled (isECOType);
        setValid (isECOType);
    }
}
