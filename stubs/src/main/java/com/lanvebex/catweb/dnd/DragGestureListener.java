/* Stand-in for the desktop framework's listener of drag gestures (the start of a drag on a component). */
package com.lanvebex.catweb.dnd;

public interface DragGestureListener extends java.util.EventListener {

    void dragGestureRecognized(DragGestureEvent event);
}
