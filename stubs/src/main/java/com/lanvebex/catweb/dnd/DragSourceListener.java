/* Stand-in for the desktop framework's drag source listener. */
package com.lanvebex.catweb.dnd;

public interface DragSourceListener extends java.util.EventListener {
}
