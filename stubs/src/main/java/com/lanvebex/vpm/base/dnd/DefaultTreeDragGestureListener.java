/* Stand-in for the client's drag gesture listener of a tree. */
package com.lanvebex.vpm.base.dnd;

public class DefaultTreeDragGestureListener {
}
