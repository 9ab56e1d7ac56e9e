/* Stand-in for the desktop framework's drop target event of a drop: the target tells whether the drop succeeded. */
package com.lanvebex.catweb.dnd;

import java.awt.Point;
import java.awt.datatransfer.Transferable;

public class DropTargetDropEvent extends DropTargetEvent {

    private static final long serialVersionUID = 1L;

    private Boolean complete;

    public DropTargetDropEvent(Object source, Transferable[] transferables, Point location) {
        super(source, transferables, location);
    }

    public void dropComplete(boolean success) {
        complete = Boolean.valueOf(success);
    }

    /** Whether the drop succeeded; null before the target told. */
    public Boolean getDropComplete() {
        return complete;
    }

    private int acceptedAction;

    /** Accepts the drop with that action. */
    public void acceptDrop(int action) {
        acceptedAction = action;
    }

    /** Refuses the drop. */
    public void rejectDrop() {
        acceptedAction = 0;
        complete = Boolean.FALSE;
    }
}
