package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

/**
 * The ActionSupersedeHeader, when used applied to a command,
 * enables and disables the command depending on whether or not 
 * the current node selected is an Action that is not released.
 */
public class ActionSupersedeHeader extends TreeSelectionDependentHeader
{
    /**
     * Utility method to enable / disable the command's name
     * - Enable / disable command
     *
     * @param event  the event with the selected business object's data
     */
    public void ecoTreeNodeSelected (ECOTreeSelectionEvent event)
    {
        // Enabled only for an ENOVIA_AFLAction whose C508_isReleased value is not "TRUE" in any
        // case.
        EnovigatorNode node = event.getSelectedNode();

        // Evaluate if the obj type is "Action" and it is not released
        boolean valid = (node.getType().equals("ENOVIA_AFLAction")) && (!(node.getStringValue("C508_isReleased").equalsIgnoreCase("TRUE")));

        // Enables / disables the command
        setEnabled (valid);
        setValid (valid);
    }
}
