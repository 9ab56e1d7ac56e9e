/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

public final class NodeType {
    public static final int PARAGRAPH = 8;
    public static final int SHAPE = 18;
    public static final int GROUP_SHAPE = 19;

    private NodeType() {
    }
}
