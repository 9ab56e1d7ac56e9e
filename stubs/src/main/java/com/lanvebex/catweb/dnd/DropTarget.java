/* Stand-in for the desktop framework's drop target. */
package com.lanvebex.catweb.dnd;

public class DropTarget {
}
