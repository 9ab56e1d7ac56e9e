/* Stand-in for the client platform's drop target of a tree (objects dragged onto its nodes). */
package com.lanvebex.vpm.base.dnd;

import java.awt.dnd.DropTargetAdapter;

public abstract class AbstractTreeDropTargetListener extends DropTargetAdapter {
}
