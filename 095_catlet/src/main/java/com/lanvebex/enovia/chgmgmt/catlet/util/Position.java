package com.lanvebex.enovia.chgmgmt.catlet.util;

/** A slot of the links graph layout: the x, y a graph node is put at. */
public class Position {
    private int x;
    private int y;

    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
