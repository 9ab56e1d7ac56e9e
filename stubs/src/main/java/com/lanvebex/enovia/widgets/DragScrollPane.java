/* Stand-in for the desktop client's scroll pane that scrolls its view by dragging: Swing's scroll pane. */
package com.lanvebex.enovia.widgets;

import java.awt.Component;

import javax.swing.JScrollPane;

public class DragScrollPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    public DragScrollPane(Component view) {
        super(view);
    }
}
