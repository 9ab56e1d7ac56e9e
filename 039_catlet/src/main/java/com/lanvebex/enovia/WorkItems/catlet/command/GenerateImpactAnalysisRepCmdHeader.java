package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;

/** This CommandHandler is responsible of generating Impact Analysis Report. */
public class GenerateImpactAnalysisRepCmdHeader extends TreeSelectionDependentHeader {
    /**
    * The following method is invoked to determine the validity
    * of this Command.
    *
    * This Command is invalid if the selected node is not a kind of affected object.
    */
    public void wiTreeNodeSelected(WITreeSelectionEvent event) {

        // Enabled and valid only when the selected node counts as an affected object, matching the
        // affected-object view the command opens.
        boolean Status = Utilities.isaKindofAff(event.getSelectedNode());
        this.setEnabled(Status);
        this.setValid(Status);
    }

}
