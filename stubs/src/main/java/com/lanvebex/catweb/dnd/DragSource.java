/* Stand-in for the desktop framework's drag source. */
package com.lanvebex.catweb.dnd;

public class DragSource {
}
