/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Nodes of a document, found by type: the stand-in's documents hold none, so it is empty. */
public class NodeCollection implements Iterable<Node> {
    private final List<Node> nodes = new ArrayList<>();

    public int getCount() {
        return nodes.size();
    }

    public Node get(int index) {
        return nodes.get(index);
    }

    public Node[] toArray() {
        return nodes.toArray(new Node[0]);
    }

    @Override
    public Iterator<Node> iterator() {
        return nodes.iterator();
    }
}
