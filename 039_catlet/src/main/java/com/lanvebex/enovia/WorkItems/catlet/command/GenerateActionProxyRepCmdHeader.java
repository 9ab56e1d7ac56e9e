package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;

/** This CommandHandler is responsible of generating a Proxy report of Actions of a WorkItem. */
public class GenerateActionProxyRepCmdHeader extends TreeSelectionDependentHeader {
   /**
    * The following method is invoked to determine the validity
    * of this Command.
    *
    * This Command is enabled and valid whenever a tree node is selected.
    */
    public void wiTreeNodeSelected(WITreeSelectionEvent event) {
        // The event is ignored, so any tree selection enables and validates this command
        // regardless of node type.
        boolean Status = true;
        this.setEnabled(Status);
        this.setValid(Status);
    }
}
