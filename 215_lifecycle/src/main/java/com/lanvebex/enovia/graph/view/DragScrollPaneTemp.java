package com.lanvebex.enovia.graph.view;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The scroll pane a graph is shown in. The graph handles the mouse itself (selecting and moving
 * states, drawing transitions), so the pane scrolls by its bars only.
 */
public class DragScrollPaneTemp extends JScrollPane {

    /**
     * Fixed so that serialized panes stay readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    public DragScrollPaneTemp(Component view) {
        super(view);
    }
}
