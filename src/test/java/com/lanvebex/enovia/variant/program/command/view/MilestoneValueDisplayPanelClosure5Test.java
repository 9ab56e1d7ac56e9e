/*
 * Builds the editor around a new text field with null as its first constructor argument, types
 * text into that field and reads getCellEditorValue back, so each case checks only how the field's
 * text is converted.
 */
package com.lanvebex.enovia.variant.program.command.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JTextField;

import org.junit.Test;

/** The number cell editor of the milestone value panel: what the typed text becomes. */
public class MilestoneValueDisplayPanelClosure5Test {

    private static Object edit(String typed) {
        JTextField field = new JTextField();
        MilestoneValueDisplayPanelClosure5 editor = new MilestoneValueDisplayPanelClosure5(null, field);
        field.setText(typed);
        return editor.getCellEditorValue();
    }

    @Test
    public void wholeNumberIsTrimmedAndParsed() {
        // Spaces around " 42 " are trimmed before parsing, and a leading minus sign is kept, so
        // "-7" gives -7.
        assertEquals(Integer.valueOf(42), edit(" 42 "));
        assertEquals(Integer.valueOf(-7), edit("-7"));
    }

    @Test
    public void blankTextClearsTheValue() {
        // Empty text and text of spaces only both give null, not 0 and not an exception.
        assertNull(edit(""));
        assertNull(edit("   "));
    }
}
