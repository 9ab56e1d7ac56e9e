package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.enovia.variant.program.model.MilestoneValueModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit action of the milestone value pane popup; it only reports when the
 * lead selection is not a milestone value.
 */
final class MilestoneValuePaneMVPaneMouseListenerClosure
    implements ActionListener
{
    private final MilestoneValuePane pane;
    private final MilestoneValuePane.MVPaneMouseListener listener;

    MilestoneValuePaneMVPaneMouseListenerClosure (MilestoneValuePane.MVPaneMouseListener listener, MilestoneValuePane pane)
    {
        this.listener = listener;
        this.pane = pane;
    }

    public void actionPerformed (ActionEvent actEvt) {
        // Only a milestone value counts as a valid target here; any other selection, null
        // included, goes to the else branch.
        Object selected = pane.getLeadSelectionObject();
        if (selected instanceof MilestoneValueModel) {
            // When inline editing is on, nothing is done here.
            if (pane.inlineEditing) {
            }
        } else {
            // Every selection that is not a milestone value ends here, not only a null one.
            System.out.println ("JTS - selection is null");
        }
    }
}
