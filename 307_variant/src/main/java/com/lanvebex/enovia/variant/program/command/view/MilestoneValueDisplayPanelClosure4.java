package com.lanvebex.enovia.variant.program.command.view;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The <code>MilestoneValueDisplayPanelClosure4</code> class implements a
 * renderer for texts that also shows the text as tool tip.
 */
final class MilestoneValueDisplayPanelClosure4
    extends DefaultTableCellRenderer
{
    /**
     * The parent user pane.
     */
    private final MilestoneValueDisplayPanel panel;

    /**
     * Constructs a <code>MilestoneValueDisplayPanelClosure4</code> instance.
     *
     * @param vdPanel   the parent user pane
     */
    MilestoneValueDisplayPanelClosure4 (MilestoneValueDisplayPanel vdPanel)
    {
        this.panel = vdPanel;
    }

    /**
     * Sets the specified text value.
     *
     * @param value a text value
     */
    public void setValue (Object value)
    {
        // The default rendering is kept, and the tool tip is then copied from the resulting text.
        super.setValue(value);
        setToolTipText(getText());
    }
}
