package com.lanvebex.enovia.variant.program.command.view;

import java.util.EventObject;

import javax.swing.JTable;

/**
 * The <code>MilestoneValueDisplayPanelClosure</code> class implements the
 * table of a milestone value display panel, which decides whether a
 * cell may be edited.
 */
final class MilestoneValueDisplayPanelClosure
    extends JTable
{
    /**
     * The parent user pane.
     */
    private final MilestoneValueDisplayPanel panel;

    /**
     * Constructs a <code>MilestoneValueDisplayPanelClosure</code> instance.
     *
     * @param vdPanel   the parent user pane
     */
    MilestoneValueDisplayPanelClosure (MilestoneValueDisplayPanel vdPanel)
    {
        this.panel = vdPanel;
    }

    /**
     * Overrides super class method to be able to control the state
     * of the cell editor and decide if editing is allowed or not.
     *
     * @param row       the row indexed where the cell to edit is located
     * @param column    the column index where the cell to edit is located
     * @param event     the event to edit the cell at the specified index,
     *                  or <code>null</code>
     * @return          <code>true</code> if edit is supported
     */
    public boolean editCellAt (int row, int column, EventObject event)
    {
        // Any edit already in progress must be stopped and committed first; if that fails, the new
        // edit is refused and the old editor stays active.
        if ((cellEditor == null) || (cellEditor.stopCellEditing())) {
            // The panel decides editability, so the table model's own editable flag is not
            // consulted here.
            if (panel.isCellEditable(row, column)) {
                return super.editCellAt(row, column, event);
            }
        }
        // Returning false leaves the table with no edit started.
        return false;
    }
}
