/* Stand-in for the desktop framework's drop target event while dragging: the target tells the actions it accepts. */
package com.lanvebex.catweb.dnd;

import java.awt.Point;
import java.awt.datatransfer.Transferable;

public class DropTargetDragEvent extends DropTargetEvent {

    private static final long serialVersionUID = 1L;

    private int acceptedActions;

    public DropTargetDragEvent(Object source, Transferable[] transferables, Point location) {
        super(source, transferables, location);
    }

    public void acceptDrag(int actions) {
        acceptedActions = actions;
    }

    /** The actions the target accepted (none before it told). */
    public int getAcceptedActions() {
        return acceptedActions;
    }

    /** Refuses the drag: no action is accepted. */
    public void rejectDrag() {
        acceptedActions = 0;
    }
}
