/*
 * Runs EnovDateField.main with System.out sent to a buffer, then finds the frame it opens and the
 * field in it; the lines main's listeners print show whether the field's action fired. runMain and
 * closeFrame work as a pair: teardown restores the saved stream and disposes the frame and any
 * popup the calendar button created. Tests send events on the event thread and check the outcome
 * after invokeAndWait returns.
 */
package com.lanvebex.enovia.base.view.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The EnovDateField main: a date field whose calendar button opens a calendar; a day picked there
 * fills the field, and Enter fires the field's action only for text that parses as a date.
 */
public class EnovDateFieldTest {

    /**
     * Collects everything printed while a test runs, including the action's message.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Stays null when the display check skips the test, so teardown restores System.out only after
     * setup replaced it.
     */
    private PrintStream oldOut;
    private Frame frame;
    private EnovDateField field;

    @Before
    public void runMain() {
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        oldOut = System.out;
        // Autoflush makes each println reach the buffer at once.
        System.setOut(new PrintStream(out, true));
        EnovDateField.main(new String[0]);
        // The date field's frame is also titled Calendar, so it is told apart from others by
        // containing an EnovDateField.
        frame = CalendarPaneTest.newestFrame("Calendar", EnovDateField.class);
        field = (EnovDateField) CalendarPaneTest.find(frame, EnovDateField.class);
    }

    @After
    public void closeFrame() {
        if (oldOut != null) {
            System.setOut(oldOut);
        }
        if (frame != null) {
            frame.dispose();
        }
        // The popup exists only once the calendar button has been pressed.
        if (field != null && field.popup != null) {
            field.popup.dispose();
        }
    }

    @Test
    public void dayPickedInTheCalendarFillsTheFieldAndEnterFiresTheAction() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // A mouse press at (1, 1) with click count 1 on the button is what opens the popup, as
            // the next line checks.
            field.btn.dispatchEvent(new MouseEvent(field.btn, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, 1, 1, 1, false));
            assertTrue(field.popup.isVisible());

            JTable table = ((CalendarPane) CalendarPaneTest.find(field.popup, CalendarPane.class)).mCalTable;
            // Selects the cell showing 15, the first match in row order, in the month the popup
            // opened on.
            selectCell(table, "15");
            // A click after the selection makes the calendar pass the selected day to the field
            // and close the popup, as the checks below show.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, 1, 1, 1, false));
        });
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 15);
        // The expected text is the 15th of the current month in the default locale's short date
        // format.
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(day.getTime()), field.getText());
        assertFalse(field.popup.isVisible());

        // postActionEvent fires the text field's action as Enter would.
        SwingUtilities.invokeAndWait(() -> field.getTextField().postActionEvent());
        // main prints its own line at start and the action prints its message when it fires.
        assertTrue(out.toString(), out.toString().contains("EnovDateField.main()"));
        assertTrue(out.toString(), out.toString().contains("Calendar Action!"));
    }

    @Test
    public void theCalendarButtonShowsItsImage() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(field.btn.isShowing());
            assertEquals(16, field.btn.getIcon().getIconWidth());
            assertEquals(16, field.btn.getIcon().getIconHeight());
            assertTrue(field.btn.getWidth() >= 16);
        });
    }

    @Test
    public void textThatIsNoDateFiresNoAction() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Keeps the field from showing its error message for the bad text.
            field.setDisplayErrorMessage(false);
            field.setText("no date");
            field.getTextField().postActionEvent();
        });
        assertFalse(out.toString(), out.toString().contains("Calendar Action!"));
        try {
            // Text that is not a date makes getDate throw ParseException, while blank text gives
            // null.
            field.getDate();
            throw new AssertionError("parsed");
        } catch (ParseException expected) {
        }
        field.setText("  ");
        assertEquals(null, field.getDate());
    }

    /**
     * Scans row by row and selects the first cell whose value equals text; with no such cell the
     * test fails.
     */
    private static void selectCell(JTable table, String text) {
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                if (text.equals(table.getValueAt(row, column))) {
                    table.changeSelection(row, column, false, false);
                    return;
                }
            }
        }
        throw new AssertionError("no cell " + text);
    }
}
