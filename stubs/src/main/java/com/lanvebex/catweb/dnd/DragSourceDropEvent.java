/* Stand-in for the desktop framework's drag source event at the end of a drop: whether the drop succeeded. */
package com.lanvebex.catweb.dnd;

public class DragSourceDropEvent extends DragSourceEvent {

    private static final long serialVersionUID = 1L;

    private final boolean success;

    public DragSourceDropEvent(Object source, boolean success) {
        super(source);
        this.success = success;
    }

    public boolean getDropSuccess() {
        return success;
    }
}
