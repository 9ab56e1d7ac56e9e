/*
 * Drives Graph on the Swing event thread against a small fixed model: one row of three cells,
 * states Draft and Review, and one transition from (0,0) to (0,1). The first test shows the graph
 * in a frame and paints it once. It then selects states and transitions, recording every selection
 * event, and checks that a model change clears the selection. The second test fires a model change
 * before the graph is shown. Both call graph.cleanup in a finally block on the event thread, and
 * the first also disposes its frame there.
 */
package com.lanvebex.enovia.graph.view;

import static org.junit.Assert.*;

import com.lanvebex.enovia.graph.event.GraphComponentEvent;
import com.lanvebex.enovia.graph.model.AbstractGraphModel;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.Test;

/** The state graph of the lifecycle screen (215): layout, selection of states and transitions, reset on model change. */
public class GraphTest {

    /** One row: Draft -> Review -> (empty cell). */
    static class Model extends AbstractGraphModel {
        /**
         * One blank 32 by 32 image serves as every state and transition icon, enough for painting.
         */
        final ImageIcon icon = new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
        public boolean getBackwardFlag() { return true; }
        public boolean getForwardFlag() { return true; }
        public String[] getCommandInfo(Point p1, Point p2) { return null; }
        /**
         * Only (0,0) has a connection, to (0,1); every other point answers null, so the reverse
         * transition does not exist.
         */
        public Point[] getConnectionInfo(Point p) {
            return p.equals(new Point(0, 0)) ? new Point[] {new Point(0, 1)} : null;
        }
        public ImageIcon getTransitionIcon(Point p1, Point p2) { return icon; }
        public String getTransitionName(Point p1, Point p2) { return "promote " + p1.y + ">" + p2.y; }
        public ImageIcon getStateIcon(int i, int j) { return icon; }
        /**
         * Column 2 has no name, so that cell is empty although getColumnNum reports three columns.
         */
        public String getStateName(int i, int j) { return j == 0 ? "Draft" : j == 1 ? "Review" : null; }
        public int getStatesNum() { return 2; }
        public int getRowNum() { return 1; }
        public int getColumnNum() { return 3; }
        /**
         * Exposes fireDataChanged so a test can raise a model change at will.
         */
        void changed() { fireDataChanged(); }
    }

    @Test
    public void selectionFollowsTheLaidOutGraph() throws Exception {
        Model model = new Model();
        Graph graph = new Graph(model);
        JFrame frame = new JFrame("graph");
        List<GraphComponentEvent> events = new ArrayList<>();
        try {
            // invokeAndWait blocks until the frame is built and visible, so the graph is shown
            // before it is painted.
            SwingUtilities.invokeAndWait(() -> {
                frame.getContentPane().add(graph);
                frame.setSize(600, 400);
                frame.setVisible(true);
            });
            // Registered before any selection; events::add keeps each event in arrival order, so
            // positions 0 and 1 are the first and second selections.
            graph.addGraphSelectionListener(events::add);
            SwingUtilities.invokeAndWait(() -> {
                // Paints once on the component's own Graphics so the selections below act on a
                // drawn graph.
                graph.paintComponent(graph.getGraphics());

                graph.selectState(new Point(0, 1));
                assertEquals("Review", graph.getCurrentStateName());
                assertEquals(1, events.size());
                assertTrue(events.get(0).isStateEvent());
                assertEquals(new Point(0, 1), events.get(0).getStateCoordinates());

                // The empty cell changes nothing: the state stays Review and no event is added.
                graph.selectState(new Point(0, 2)); // empty cell: ignored
                assertEquals("Review", graph.getCurrentStateName());
                assertEquals(1, events.size());

                // The reverse direction has no connection in the model, so the selection is
                // dropped and no transition is current.
                graph.selectTransition(new Point(0, 1), new Point(0, 0)); // not drawn: ignored
                assertNull(graph.getCurrentTransitionName());

                // Selecting a drawn transition clears the state selection and adds a second event
                // whose destination is (0,1).
                graph.selectTransition(new Point(0, 0), new Point(0, 1));
                assertEquals("promote 0>1", graph.getCurrentTransitionName());
                assertNull("a transition selection clears the state one", graph.getCurrentStateName());
                assertEquals(2, events.size());
                assertTrue(events.get(1).isTransitionEvent());
                assertEquals(new Point(0, 1), events.get(1).getTransitionDestination());

                // A model change resets the transition selection, both its name and its source.
                model.changed();
                assertNull(graph.getCurrentTransitionName());
                assertNull(graph.getCurrentTransitionSource());
            });
            // Runs off the event thread; a null model must throw IllegalArgumentException.
            assertThrows(IllegalArgumentException.class, () -> graph.setModel(null));
        } finally {
            // Cleanup and disposal run even after a failed assertion.
            SwingUtilities.invokeAndWait(() -> {
                graph.cleanup();
                frame.dispose();
            });
        }
    }

    /** A model change before the graph is shown clears the selection; nothing is painted yet. */
    @Test
    public void aModelChangeBeforeTheGraphIsShownClearsTheSelection() throws Exception {
        Model model = new Model();
        Graph graph = new Graph(model);
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Fired before the graph is shown or painted, the change still leaves no current
                // state.
                model.changed();
                assertNull(graph.getCurrentStateName());
            });
        } finally {
            SwingUtilities.invokeAndWait(graph::cleanup);
        }
    }
}
