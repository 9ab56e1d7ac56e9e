package com.lanvebex.enovia.chgmgmt.catlet.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * The effectivity matrix dialog of the propagate commands: the row header, column header and corner popups set a
 * whole row, column or the whole matrix to "+" or "-"; "-" only marks cells that hold something (an empty cell
 * stays empty); in the hierarchy layout the include column is left out of row and whole-matrix changes and takes
 * the include labels from its column header.
 */
public class MatrixDialogPropagateTest {

    /**
     * The popup actions are told apart by the menu item's localized text, so tests name them by
     * resource key.
     */
    private static String label(String key) {
        return EnoviaLanguage.ChangeManagementRB.getString(key);
    }

    /**
     * A right-button (BUTTON3) click at the centre of the area, which opens the popup of that
     * header, corner or cell. The choice is then sent through choose rather than through the shown
     * menu.
     */
    private static void click(Component component, Rectangle at) {
        component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                (int) at.getCenterX(), (int) at.getCenterY(), 1, false, MouseEvent.BUTTON3));
    }

    private static void choose(MatrixDialogPropagate dialog, String key) {
        dialog.actionPerformed(new ActionEvent(new JMenuItem(label(key)), ActionEvent.ACTION_PERFORMED, ""));
    }

    /**
     * Cells are bracketed so an empty cell shows as "[]". Only the unfixed table is read, so the
     * item column is not in the result.
     */
    private static String row(MatrixDialogPropagate dialog, int row) {
        StringBuilder cells = new StringBuilder();
        for (int column = 0; column < dialog.unfixedTable.getColumnCount(); column++) {
            cells.append('[').append(dialog.unfixedTable.getValueAt(row, column)).append(']');
        }
        return cells.toString();
    }

    /**
     * Two parts: row 0 holds "+", empty, "-"; row 1 holds empty, "+", empty. Non-modal so
     * setVisible returns on the event thread. Packed first so cell and header rectangles have real
     * sizes for the clicks.
     */
    private static MatrixDialogPropagate open(boolean hierarchy) {
        String[][] data = { { "htn-Part-A", "+", "", "-" }, { "htn-Part-B", "", "+", "" } };
        MatrixDialogPropagate dialog = new MatrixDialogPropagate(null, "htn", data,
                new String[] { "Item", "E1", "E2", "E3" }, new String[] { "Item", "E1", "E2", "E3" }, hierarchy);
        dialog.setModal(false);
        dialog.pack();
        dialog.setVisible(true);
        return dialog;
    }

    @Test
    public void rowColumnAndWholeMatrixSelectionsMarkOnlyWhatTheyShould() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        // Swing state is only touched on the event thread. A failed assertion inside comes back
        // wrapped by invokeAndWait and fails the test.
        SwingUtilities.invokeAndWait(() -> {
            MatrixDialogPropagate dialog = open(false);
            try {
                // row header of Part-B: "-" keeps its empty cells empty, "+" fills the row
                dialog.fixedTable.changeSelection(1, 0, false, false);
                // The row popup acts on the row just selected, so the selection is set before the
                // right-click.
                click(dialog.fixedTable, dialog.fixedTable.getCellRect(1, 0, true));
                choose(dialog, "SelectRowMinus");
                // Part-B holds only a "+" in E2, so "-" turns that cell to "-" and leaves E1 and
                // E3 empty.
                assertEquals("[][-][]", row(dialog, 1));
                click(dialog.fixedTable, dialog.fixedTable.getCellRect(1, 0, true));
                choose(dialog, "SelectRowPlus");
                // "+" writes every cell of the row, empty ones included.
                assertEquals("[+][+][+]", row(dialog, 1));
                // Row 0 is untouched by Part-B's row actions.
                assertEquals("[+][][-]", row(dialog, 0));

                // column header of E2: the whole column
                click(dialog._header, dialog._header.getHeaderRect(1));
                choose(dialog, "SelectColMinus");
                // Row 0's E2 was empty and stays empty under the column "-"; row 1's "+" becomes
                // "-".
                assertEquals("[+][][-]", row(dialog, 0));
                assertEquals("[+][-][+]", row(dialog, 1));

                // the corner: the whole matrix, "-" again only where a cell holds something
                click(dialog._fixedheader, dialog._fixedheader.getHeaderRect(0));
                choose(dialog, "SelectallMinus");
                // Row 0's empty E2 stays empty while both of its marks become "-".
                assertEquals("[-][][-]", row(dialog, 0));
                assertEquals("[-][-][-]", row(dialog, 1));

                // a cell's own popup: the chosen mark, Clear empties it
                dialog.unfixedTable.changeSelection(0, 0, false, false);
                click(dialog.unfixedTable, dialog.unfixedTable.getCellRect(0, 0, true));
                choose(dialog, "Clear");
                // Clear empties the cell whatever it held; the rest of the row keeps its marks.
                assertEquals("[][][-]", row(dialog, 0));
            } finally {
                dialog.dispose();
            }
        });
    }

    @Test
    public void theIncludeColumnOfTheHierarchyLayoutTakesIncludeLabelsAndIsLeftOutOfRowChanges() throws Exception {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            MatrixDialogPropagate dialog = open(true);
            try {
                // In the hierarchy layout E1 is the include column. Its "+" writes the YES include
                // label, both over row 0's "+" and into row 1's empty cell.
                click(dialog._header, dialog._header.getHeaderRect(0));
                choose(dialog, "SelectColPlus");
                assertEquals("[" + label("IncludeActionsYES") + "][][-]", row(dialog, 0));
                assertEquals("[" + label("IncludeActionsYES") + "][+][]", row(dialog, 1));

                dialog.fixedTable.changeSelection(1, 0, false, false);
                click(dialog.fixedTable, dialog.fixedTable.getCellRect(1, 0, true));
                // The row "+" fills E2 and E3 but leaves the include cell as it was.
                choose(dialog, "SelectRowPlus");
                assertEquals("[" + label("IncludeActionsYES") + "][+][+]", row(dialog, 1));

                click(dialog._header, dialog._header.getHeaderRect(0));
                choose(dialog, "SelectColMinus");
                // The include column's "-" writes the NO label rather than "-".
                assertEquals("[" + label("IncludeActionsNO") + "][][-]", row(dialog, 0));
            } finally {
                dialog.dispose();
            }
        });
    }
}
