package com.lanvebex.enovia.chgmgmt.catlet;

import java.awt.Graphics;

/** Draws one node of the links graph and tells its size and where its image is. */
public interface GraphNodeRenderer {

    void init(Graph graph, GraphNode node);

    int getNodeWidth();

    int getNodeHeight();

    int getImageX();

    int getImageY();

    int getImageWidth();

    int getImageHeight();

    void paint(Graphics g);
}
