/*
 * Drives CalendarPane on the Swing event thread and reads its fields mMonths, mYear, mCalTable and
 * mDownBtn directly from the same package. The first test runs main and finds the frame it shows;
 * the second builds a pane on its own and changes the month. newestFrame and find are also used by
 * EnovDateFieldTest.
 */
package com.lanvebex.enovia.base.view.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The CalendarPane main: a frame showing the current month, today selected.
 */
public class CalendarPaneTest {

    @Test
    public void mainShowsTheCurrentMonth() throws Exception {
        // Without a display the test is skipped instead of failed.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        CalendarPane.main(new String[0]);
        JFrame frame = (JFrame) newestFrame("Calendar", CalendarPane.class);
        try {
            CalendarPane pane = (CalendarPane) find(frame, CalendarPane.class);
            Calendar now = Calendar.getInstance();
            SwingUtilities.invokeAndWait(() -> {
                // The month list index is Calendar.MONTH, which counts from 0 for January.
                assertEquals(now.get(Calendar.MONTH), pane.mMonths.getSelectedIndex());
                assertEquals(Integer.toString(now.get(Calendar.YEAR)), pane.mYear.getText());
                assertEquals(7, pane.mCalTable.getColumnCount());

                // the 1st sits in the column of its weekday (Sunday first), today is the selected cell
                Calendar first = (Calendar) now.clone();
                first.set(Calendar.DAY_OF_MONTH, 1);
                // DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 gives a column from 0 to 6;
                // a month starting on a Wednesday (4) has "1" in column 3 of row 0.
                assertEquals("1", pane.mCalTable.getValueAt(0, first.get(Calendar.DAY_OF_WEEK) - 1));
                int row = pane.mCalTable.getSelectedRow();
                int column = pane.mCalTable.getSelectedColumn();
                // Whatever cell is selected must show today's day of the month.
                assertEquals(Integer.toString(now.get(Calendar.DAY_OF_MONTH)), pane.mCalTable.getValueAt(row, column));

                // the south arrow goes one year on
                pane.mDownBtn.doClick();
                assertEquals(Integer.toString(now.get(Calendar.YEAR) + 1), pane.mYear.getText());
            });
        } finally {
            // Disposing in finally closes the frame even when an assertion fails.
            frame.dispose();
        }
    }

    @Test
    public void pickingAShorterMonthOnThe31stShowsThatMonth() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CalendarPane pane = new CalendarPane();
            Calendar date = Calendar.getInstance();
            // January 31, 2025; February 2025 has only 28 days.
            date.set(2025, Calendar.JANUARY, 31);
            pane.setDate(date.getTime());

            pane.mMonths.setSelectedIndex(Calendar.FEBRUARY);

            assertEquals(Calendar.FEBRUARY, pane.getCalendar().get(Calendar.MONTH));
            // The day is clamped to February's last day instead of rolling over into March.
            assertEquals(28, pane.getCalendar().get(Calendar.DAY_OF_MONTH));
            assertEquals(Calendar.FEBRUARY, pane.mMonths.getSelectedIndex());
        });
    }

    /**
     * Checks every frame, so when several match, the last in getFrames order wins; assertNotNull
     * fails the test when none matches.
     */
    static Frame newestFrame(String title, Class<?> content) {
        Frame found = null;
        for (Frame f : Frame.getFrames()) {
            // A frame matches only if it is showing, has exactly this title and contains a
            // component of the class.
            if (f.isShowing() && title.equals(f.getTitle()) && find(f, content) != null) {
                found = f;
            }
        }
        assertNotNull("no frame " + title + " showing", found);
        return found;
    }

    /**
     * Depth-first search that returns c itself if it matches, otherwise the first match in child
     * order, or null.
     */
    static Component find(Component c, Class<?> type) {
        if (type.isInstance(c)) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component hit = find(child, type);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
