/* Stand-in for the client platform's drag gesture listener of a tree: the tree whose nodes can be dragged out to
 * another catlet, the node types that may be dragged (all where none is named), and the catlet the drags come from
 * (the origin of the remote drops). The stand-in client has no drag and drop between catlets, so no drag starts. */
package com.lanvebex.vpm.base.dnd;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;

import com.lanvebex.catweb.base.catlet.ICATlet;

public class DefaultTreeDragGestureListener implements com.lanvebex.catweb.dnd.DragGestureListener {

    private final JTree tree;
    private final List<String> validTypes = new ArrayList<>();
    private ICATlet origin;

    public DefaultTreeDragGestureListener(JTree tree) {
        this.tree = tree;
    }

    public JTree getTree() {
        return tree;
    }

    public void addValidTypes(String type) {
        validTypes.add(type);
    }

    /** Whether a node of that type may be dragged. */
    public boolean isValidType(String type) {
        return validTypes.isEmpty() || validTypes.contains(type);
    }

    public void setOrigin(ICATlet origin) {
        this.origin = origin;
    }

    public ICATlet getOrigin() {
        return origin;
    }

    /** A drag was begun on the tree: the stand-in client starts none. */
    public void dragGestureRecognized(com.lanvebex.catweb.dnd.DragGestureEvent event) {
    }
}
