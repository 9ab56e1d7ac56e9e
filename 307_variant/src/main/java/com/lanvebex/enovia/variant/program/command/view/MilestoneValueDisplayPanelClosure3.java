package com.lanvebex.enovia.variant.program.command.view;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The <code>MilestoneValueDisplayPanelClosure3</code> class implements a
 * renderer for numbers.
 */
final class MilestoneValueDisplayPanelClosure3
    extends DefaultTableCellRenderer
{
    /**
     * The parent user pane.
     */
    private final MilestoneValueDisplayPanel panel;

    /**
     * The number format used by this renderer.
     */
    NumberFormat formatter;

    /**
     * Constructs a <code>MilestoneValueDisplayPanelClosure3</code> instance.
     *
     * @param vdPanel   the parent user pane
     */
    MilestoneValueDisplayPanelClosure3 (MilestoneValueDisplayPanel vdPanel)
    {
        this.panel = vdPanel;
        // The default locale's number format is fixed once at construction; for example, 1234567
        // appears as "1,234,567" in an English locale.
        this.formatter = NumberFormat.getInstance();
    }

    /**
     * Sets the specified number. The value is converted to string.
     *
     * @param value a number
     */
    public void setValue (Object value)
    {
        // A null value renders empty; a value that is not a number makes the formatter throw.
        String text = (value != null) ? formatter.format(value) : "";
        setText(text);
        setToolTipText(text);
    }
}
