/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A document. The stand-in reads nothing from what it is opened on and writes nothing when saved: its
 * documents are empty (no nodes, no bookmarks, no original file name).
 */
public class Document extends Node {

    public Document() {
    }

    public Document(String fileName) throws Exception {
    }

    public Document(InputStream stream) throws Exception {
    }

    public Document(InputStream stream, LoadOptions loadOptions) throws Exception {
    }

    public void save(OutputStream stream, SaveOptions saveOptions) throws Exception {
    }

    public void save(String fileName) throws Exception {
    }

    public NodeCollection getChildNodes(int nodeType, boolean isDeep) {
        return new NodeCollection();
    }

    public NodeList selectNodes(String xpath) throws Exception {
        return new NodeList();
    }

    public Node importNode(Node srcNode, boolean isImportChildren) {
        return srcNode.deepClone(isImportChildren);
    }

    public String getOriginalFileName() {
        return null;
    }
}
