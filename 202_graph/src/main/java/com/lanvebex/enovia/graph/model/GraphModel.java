package com.lanvebex.enovia.graph.model;

import com.lanvebex.enovia.graph.event.GraphModelListener;

import java.awt.Point;

import javax.swing.ImageIcon;

/**
 * The data a Graph draws: states on a grid of rows and columns, and the transitions between them,
 * each state and transition addressed by its (row, column) point.
 */
public interface GraphModel {

    public void addGraphModelListener(GraphModelListener listener);

    public void removeGraphModelListener(GraphModelListener listener);

    public boolean getBackwardFlag();

    public boolean getForwardFlag();

    /**
     * The commands shown on the transition from p1 to p2.
     */
    public String[] getCommandInfo(Point p1, Point p2);

    /**
     * The destinations of the transitions that leave the state at p.
     */
    public Point[] getConnectionInfo(Point p);

    /**
     * Keyed by the ordered pair, the transition from p1 to p2.
     */
    public ImageIcon getTransitionIcon(Point p1, Point p2);

    public String getTransitionName(Point p1, Point p2);

    /**
     * States are addressed here by row and column, but by a Point in the connection methods.
     */
    public ImageIcon getStateIcon(int row, int column);

    public String getStateName(int row, int column);

    public int getRowNum();

    public int getColumnNum();
}
