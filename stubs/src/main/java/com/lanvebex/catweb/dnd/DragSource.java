/* Stand-in for the desktop framework's drag source: the cursors of a drag (those of the Java drag and drop). */
package com.lanvebex.catweb.dnd;

import java.awt.Cursor;

public class DragSource {

    public static final Cursor DefaultCopyDrop = java.awt.dnd.DragSource.DefaultCopyDrop;
    public static final Cursor DefaultMoveDrop = java.awt.dnd.DragSource.DefaultMoveDrop;
    public static final Cursor DefaultLinkDrop = java.awt.dnd.DragSource.DefaultLinkDrop;
    public static final Cursor DefaultCopyNoDrop = java.awt.dnd.DragSource.DefaultCopyNoDrop;

    /** Watches the component for drag gestures for the listener: the stand-in client recognizes none. */
    public void createDefaultDragGestureRecognizer(java.awt.Component component, int actions,
            DragGestureListener listener) {
    }

    /** Starts a drag of the transferables: the stand-in client has no drag and drop between its catlets. */
    public void startDrag(DragGestureEvent trigger, java.awt.Cursor cursor, java.awt.Image image,
            java.awt.Point imageOffset, java.awt.datatransfer.Transferable[] transferables,
            DragSourceListener listener) {
    }
}
