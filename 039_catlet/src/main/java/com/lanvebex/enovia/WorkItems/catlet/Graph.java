package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * The links graph of a work item: draws the nodes of its GraphModel through its GraphUI and keeps
 * which nodes are selected (the lead selection is the last one selected).
 */
public class Graph extends JComponent {

    private GraphModel model;
    private GraphUI ui;
    /**
     * The insertion order matters: the last element is the lead selection.
     */
    private Vector selection = new Vector();
    private boolean editable = false;

    public Graph() {
        this(new GraphModel());
    }

    public Graph(GraphModel model) {
        this(model, new DefaultGraphUI());
    }

    /** A graph drawn by the given UI (a catlet of another package brings its own DefaultGraphUI). */
    public Graph(GraphModel model, GraphUI ui) {
        this.model = model;
        // The white background and opaque flag are set before the UI is installed.
        setBackground(Color.white);
        setOpaque(true);
        // In the constructor no UI exists yet, so setUI has nothing to uninstall.
        setUI(ui);
    }

    /**
     * newUI must not be null, since installUI is called on it at once. The old UI is uninstalled
     * before the new one is installed.
     */
    public void setUI(GraphUI newUI) {
        if (ui != null) {
            ui.uninstallUI();
        }
        ui = newUI;
        ui.installUI(this);
        repaint();
    }

    public GraphUI getGraphUI() {
        return ui;
    }

    public GraphModel getModel() {
        return model;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isNodeSelected(GraphNode node) {
        return selection.contains(node);
    }

    /**
     * This replaces the whole selection, making the node the lead. A null node just clears the
     * selection.
     */
    public void setSelectedNode(GraphNode node) {
        selection.removeAllElements();
        if (node != null) {
            selection.addElement(node);
        }
        repaint();
    }

    /**
     * A node that is already selected is not added again, so it does not become the lead.
     */
    public void addSelectedNode(GraphNode node) {
        if (!selection.contains(node)) {
            selection.addElement(node);
        }
        repaint();
    }

    public void removeSelectedNode(GraphNode node) {
        // Removing the lead makes the node selected before it the new lead.
        selection.removeElement(node);
        repaint();
    }

    public void clearSelection() {
        selection.removeAllElements();
        repaint();
    }

    /** The node selected last, or null. */
    public GraphNode getLeadSelection() {
        return selection.isEmpty() ? null : (GraphNode) selection.lastElement();
    }

    public void addDblClickListener(DblClickListener listener) {
        // Listeners are registered on the current UI only. setUI does not carry them over, so
        // register them again after replacing the UI.
        ui.addDblClickListener(listener);
    }

    public void removeDblClickListener(DblClickListener listener) {
        ui.removeDblClickListener(listener);
    }

    /** Open to the UI, which reports connections asked for with the mouse through it. */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    public Dimension getPreferredSize() {
        // The preferred size comes entirely from the UI, so it changes when the UI does.
        return ui.getPreferredSize();
    }

    protected void paintComponent(Graphics g) {
        // super.paintComponent is not called, and all drawing is left to the UI.
        ui.paint(g);
    }
}
