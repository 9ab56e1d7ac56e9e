/* Stand-in for the desktop framework's drag gesture event: where the gesture began and the drag source that starts
 * the drag. The stand-in client recognizes no gesture, so none is made. */
package com.lanvebex.catweb.dnd;

import java.awt.Point;

public class DragGestureEvent extends java.util.EventObject {

    private static final long serialVersionUID = 1L;

    private final DragSource dragSource;
    private final Point point;

    public DragGestureEvent(DragSource dragSource, java.awt.Component component, Point point) {
        super(component);
        this.dragSource = dragSource;
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }

    public DragSource getDragSource() {
        return dragSource;
    }
}
