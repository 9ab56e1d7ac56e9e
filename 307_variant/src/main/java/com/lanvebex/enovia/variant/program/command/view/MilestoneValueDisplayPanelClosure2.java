package com.lanvebex.enovia.variant.program.command.view;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The <code>MilestoneValueDisplayPanelClosure2</code> class implements a
 * renderer for dates, formatted with the date format of the panel.
 */
final class MilestoneValueDisplayPanelClosure2
    extends DefaultTableCellRenderer
{
    /**
     * The parent user pane.
     */
    private final MilestoneValueDisplayPanel panel;

    /**
     * Constructs a <code>MilestoneValueDisplayPanelClosure2</code> instance.
     *
     * @param vdPanel   the parent user pane
     */
    MilestoneValueDisplayPanelClosure2 (MilestoneValueDisplayPanel vdPanel)
    {
        this.panel = vdPanel;
    }

    /**
     * Sets the specified date value. The value is converted to string.
     *
     * @param value a date
     */
    public void setValue (Object value)
    {
        // A null value gives an empty string; other values go through the panel's date format,
        // which may throw if the value is not a date it accepts.
        String text = (value != null) ? panel.dateFormat.format(value) : "";
        setText(text);
        // The tool tip takes the text just set, so it always matches what the cell shows.
        setToolTipText(getText());
    }
}
