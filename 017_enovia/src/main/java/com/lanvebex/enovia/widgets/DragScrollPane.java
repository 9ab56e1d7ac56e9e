/* The scroll pane the impact browser and product structure compare trees are shown in; it scrolls by its bars. */
package com.lanvebex.enovia.widgets;

import java.awt.Component;

import javax.swing.JScrollPane;

public class DragScrollPane extends JScrollPane {

    /**
     * Fixed serial version, as JScrollPane is Serializable; new state calls for a new one.
     */
    private static final long serialVersionUID = 1L;

    public DragScrollPane(Component view) {
        super(view);
    }
}
