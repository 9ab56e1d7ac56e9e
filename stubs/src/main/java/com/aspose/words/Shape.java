/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

public class Shape extends Node {

    public OleFormat getOleFormat() {
        return null;
    }

    public int getShapeType() {
        return 0;
    }

    public boolean isImage() {
        return false;
    }

    public boolean hasChart() {
        return false;
    }

    public boolean hasSmartArt() throws Exception {
        return false;
    }

    public double getHeight() {
        return 0;
    }

    public double getWidth() {
        return 0;
    }

    public ShapeRenderer getShapeRenderer() throws Exception {
        return new ShapeRenderer();
    }
}
