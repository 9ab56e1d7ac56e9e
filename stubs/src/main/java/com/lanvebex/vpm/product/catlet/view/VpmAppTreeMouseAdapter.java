/* Stand-in for the client platform's mouse adapter of an application tree: on the popup trigger over a node, it
 * selects the node (where it is not selected) and, when it manages popups, asks its listeners to fill a contextual
 * menu (of the name it was given, or the primary one) and shows the menu where they put items in it. */
package com.lanvebex.vpm.product.catlet.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;

public class VpmAppTreeMouseAdapter extends MouseAdapter {

    private JTree tree;
    private final String menuName;
    private boolean popupManagement = true;
    private final List<ContextualMenuListener> listeners = new ArrayList<>();

    public VpmAppTreeMouseAdapter(JTree tree) {
        this(tree, null);
    }

    public VpmAppTreeMouseAdapter(JTree tree, String menuName) {
        this.menuName = menuName;
        setJTree(tree);
    }

    /** Listens to another tree (none: null). */
    public void setJTree(JTree tree) {
        if (this.tree != null) {
            this.tree.removeMouseListener(this);
        }
        this.tree = tree;
        if (tree != null) {
            tree.addMouseListener(this);
        }
    }

    public void setPopupManagement(boolean popupManagement) {
        this.popupManagement = popupManagement;
    }

    public void addContextualMenuListener(ContextualMenuListener listener) {
        listeners.add(listener);
    }

    public void removeContextualMenuListener(ContextualMenuListener listener) {
        listeners.remove(listener);
    }

    /** Drops the listeners and the tree. */
    public void cleanMouseAdapter() {
        listeners.clear();
        setJTree(null);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        popup(event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        popup(event);
    }

    private void popup(MouseEvent event) {
        if (!event.isPopupTrigger() || tree == null) {
            return;
        }
        TreePath path = tree.getPathForLocation(event.getX(), event.getY());
        if (path != null && !tree.isPathSelected(path)) {
            tree.setSelectionPath(path);
        }
        if (!popupManagement) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        ContextualMenuEvent menuEvent = new ContextualMenuEvent(tree, menu, menuName);
        for (ContextualMenuListener listener : new ArrayList<>(listeners)) {
            listener.contextualMenuCreationAsked(menuEvent);
        }
        if (menu.getComponentCount() > 0) {
            menu.show(tree, event.getX(), event.getY());
        }
    }
}
