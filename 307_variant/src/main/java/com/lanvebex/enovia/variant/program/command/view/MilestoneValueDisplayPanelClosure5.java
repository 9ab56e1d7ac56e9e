package com.lanvebex.enovia.variant.program.command.view;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * The <code>MilestoneValueDisplayPanelClosure5</code> class implements an
 * editor for numbers. It will convert the cell value to <code>Integer</code>,
 * if possible.
 */
final class MilestoneValueDisplayPanelClosure5
    extends DefaultCellEditor
{
    /**
     * The parent user pane.
     */
    private final MilestoneValueDisplayPanel panel;

    /**
     * Constructs a <code>MilestoneValueDisplayPanelClosure5</code> instance.
     *
     * @param vdPanel   the parent user pane
     * @param textField the text field instance where cell editing takes
     *                  place
     */
    MilestoneValueDisplayPanelClosure5 (MilestoneValueDisplayPanel vdPanel, JTextField textField)
    {
        super(textField);
        this.panel = vdPanel;
    }

    /**
     * Gets the cell content value as an integer number.
     *
     * @return  an <code>Integer</code> instance
     * @see     javax.swing.CellEditor#getCellEditorValue
     */
    public Object getCellEditorValue()
    {
        System.out.println("Number.getCellEditorValue");
        Object numObj = null;
        // Blank or null input gives null, so an emptied cell clears its value instead of raising
        // an error.
        Object obj = super.getCellEditorValue();
        if (obj == null) {
            return null;
        }
        // Surrounding spaces are trimmed before parsing, so " 42 " is read as 42.
        String value = obj.toString().trim();
        if ("".equals(value)) {
            return null;
        }
        try {
            // Only whole numbers in the int range parse; "4.5" or "3000000000" fail.
            numObj = new Integer(value);
        } catch (Exception e) {
            // When parsing fails, the user is told and null is returned, so the cell value becomes
            // null instead of keeping the typed text.
            CATJOptionPane.showMessageDialog(panel,
                ProgramCATlet.getString("wNotNumber", value));
        }
        return numObj;
    }
}
