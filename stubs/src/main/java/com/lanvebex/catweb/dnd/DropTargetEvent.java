/* Stand-in for the desktop framework's drop target event: the data dragged and where it is over the target. */
package com.lanvebex.catweb.dnd;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.EventObject;

public class DropTargetEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Transferable[] transferables;
    private final Point location;

    public DropTargetEvent(Object source, Transferable[] transferables, Point location) {
        super(source);
        this.transferables = transferables;
        this.location = location;
    }

    public Transferable[] getTransferables() {
        return transferables;
    }

    public Point getLocation() {
        return location;
    }
}
