/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

import java.util.Collections;
import java.util.Iterator;

/** Nodes found by an XPath expression: none in the stand-in's documents. */
public class NodeList implements Iterable<Node> {

    @Override
    public Iterator<Node> iterator() {
        return Collections.emptyIterator();
    }
}
