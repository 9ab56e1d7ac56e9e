package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.enovia.variant.program.object.ProgramObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Detach action of the milestone value pane popup; detaches the lead
 * selection if it is a program object.
 */
final class MilestoneValuePaneMVPaneMouseListenerClosure2
    implements ActionListener
{
    private final MilestoneValuePane pane;
    private final MilestoneValuePane.MVPaneMouseListener listener;

    MilestoneValuePaneMVPaneMouseListenerClosure2 (MilestoneValuePane.MVPaneMouseListener listener, MilestoneValuePane pane)
    {
        this.listener = listener;
        this.pane = pane;
    }

    public void actionPerformed (ActionEvent actEvt) {
        // A selection that is null or not a program object is silently ignored.
        Object selected = pane.getLeadSelectionObject();
        if (selected != null) {
            if (selected instanceof ProgramObject) {
                // The pane performs the detach on the lead selection only, not on the whole
                // selection.
                pane.detach((ProgramObject)selected);
            }
        }
    }

}
