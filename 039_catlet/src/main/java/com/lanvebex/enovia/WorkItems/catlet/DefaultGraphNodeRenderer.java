/*
 * Lays each node out as a fixed box 110 wide and 48 high: a 32-pixel image centred at the top,
 * with a 16-pixel label band under it. init must run before any other method, because the layout
 * getters and paint read the node it stores.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Draws a node as its image (a box when it has none) with its name under it; a selected node gets
 * a frame.
 */
public class DefaultGraphNodeRenderer implements GraphNodeRenderer {

    private static final int IMAGE_SIZE = 32;
    private static final int LABEL_HEIGHT = 16;
    private static final int WIDTH = 110;

    private Graph graph;
    private GraphNode node;
    private Image image;

    public void init(Graph graph, GraphNode node) {
        this.graph = graph;
        this.node = node;
        if (node.getImageName() != null) {
            // The image name is resolved relative to the node's own class. A missing resource
            // leaves image null, and paint then draws the grey box instead.
            URL url = node.getClass().getResource(node.getImageName());
            if (url != null) {
                image = new ImageIcon(url).getImage();
            }
        }
    }

    public int getNodeWidth() {
        return WIDTH;
    }

    public int getNodeHeight() {
        return IMAGE_SIZE + LABEL_HEIGHT;
    }

    public int getImageX() {
        // Centres the image: (110 - 32) / 2 = 39, so a node at x=100 draws its image at x=139.
        return node.x + (WIDTH - IMAGE_SIZE) / 2;
    }

    public int getImageY() {
        return node.y;
    }

    public int getImageWidth() {
        return IMAGE_SIZE;
    }

    public int getImageHeight() {
        return IMAGE_SIZE;
    }

    public void paint(Graphics g) {
        if (image != null) {
            g.drawImage(image, getImageX(), getImageY(), IMAGE_SIZE, IMAGE_SIZE, graph);
        } else {
            g.setColor(Color.lightGray);
            g.fillRect(getImageX(), getImageY(), IMAGE_SIZE, IMAGE_SIZE);
            g.setColor(Color.darkGray);
            g.drawRect(getImageX(), getImageY(), IMAGE_SIZE, IMAGE_SIZE);
        }
        String label = node.toString();
        if (label != null) {
            g.setColor(Color.black);
            FontMetrics fm = g.getFontMetrics();
            int w = fm.stringWidth(label);
            // The label is centred, but a label wider than 110 starts at node.x instead of to its
            // left. The baseline sits one font ascent below the image.
            g.drawString(label, node.x + Math.max(0, (WIDTH - w) / 2), node.y + IMAGE_SIZE + fm.getAscent());
        }
        if (graph != null && graph.isNodeSelected(node)) {
            g.setColor(Color.blue);
            g.drawRect(node.x, node.y, WIDTH - 1, getNodeHeight() - 1);
        }
    }
}
