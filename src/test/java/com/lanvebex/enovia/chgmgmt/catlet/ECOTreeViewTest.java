/*
 * Checks that ECOTreeView passes a contextual menu event to every listener added to it, in the
 * order they were added. The view is built and the event fired on the Swing event thread, and the
 * test is skipped when there is no display.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;

/** The change management tree view's contextual menu listeners. */
public class ECOTreeViewTest {

    @Test
    public void everyContextualMenuListenerAddedIsAskedForTheMenu() throws Exception {
        // Swing components need a display, so the test is skipped on a headless machine instead of
        // failing.
        assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
        List<String> asked = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            ECOTreeView view = new ECOTreeView(new ECOTreeSubModel(new ECOTreeNode("ECO_TREE_ROOT")));
            view.addContextualMenuListener(event -> asked.add("first"));
            view.addContextualMenuListener(event -> asked.add("second"));
            // A single event with an empty popup menu is fired; each listener only records its own
            // label.
            view.fireContextualEvent(new ContextualMenuEvent(view, new JPopupMenu()));
        });
        // Both labels, in registration order, show that no listener was skipped or called out of
        // order.
        assertEquals(List.of("first", "second"), asked);
    }
}
