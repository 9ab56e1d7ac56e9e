package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Dimension;
import java.awt.Graphics;

/** The look and the mouse handling of a links graph. */
public interface GraphUI {

    void installUI(Graph graph);

    void uninstallUI();

    void paint(Graphics g);

    Dimension getPreferredSize();

    GraphNode getNodeAt(int x, int y);

    void addContextualMenuListener(ContextualMenuListener l);

    void removeContextualMenuListener(ContextualMenuListener l);

    void addDblClickListener(DblClickListener listener);

    void removeDblClickListener(DblClickListener listener);
}
