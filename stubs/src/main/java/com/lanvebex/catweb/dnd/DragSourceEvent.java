/* Stand-in for the desktop framework's drag source event: the context of the drag, whose cursor the listener sets. */
package com.lanvebex.catweb.dnd;

import java.awt.Cursor;
import java.util.EventObject;

public class DragSourceEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /** The context of a drag: its cursor. */
    public static class Context {
        private Cursor cursor;

        public void setCursor(Cursor cursor) {
            this.cursor = cursor;
        }

        public Cursor getCursor() {
            return cursor;
        }
    }

    private final Context context = new Context();

    public DragSourceEvent(Object source) {
        super(source);
    }

    public Context getDragSourceContext() {
        return context;
    }
}
