/* Stand-in for the desktop framework's drop target listener. */
package com.lanvebex.catweb.dnd;

public interface DropTargetListener extends java.util.EventListener {
}
