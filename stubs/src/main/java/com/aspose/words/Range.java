/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

/** The text range of a node: no bookmarks; as a document, an empty one. */
public class Range {

    public BookmarkCollection getBookmarks() {
        return new BookmarkCollection();
    }

    public Document toDocument() throws Exception {
        return new Document();
    }
}
