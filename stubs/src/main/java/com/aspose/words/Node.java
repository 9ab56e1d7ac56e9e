/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

/** A node of a document's tree; the stand-in's documents hold no nodes. */
public class Node {

    public void remove() {
    }

    public String getText() {
        return "";
    }

    /**
     * Gives a plain Node, not a copy of this node's type and content as the library does.
     */
    public Node deepClone(boolean isCloneChildren) {
        return new Node();
    }

    public Range getRange() {
        return new Range();
    }
}
