/* Stand-in for the desktop framework's drag source event while dragging: the drop actions the target accepts. */
package com.lanvebex.catweb.dnd;

public class DragSourceDragEvent extends DragSourceEvent {

    private static final long serialVersionUID = 1L;

    private final int targetActions;

    public DragSourceDragEvent(Object source, int targetActions) {
        super(source);
        this.targetActions = targetActions;
    }

    public int getTargetActions() {
        return targetActions;
    }
}
