/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

/** Edits a document at a cursor; the stand-in changes nothing. */
public class DocumentBuilder {
    private final Document document;

    public DocumentBuilder(Document document) throws Exception {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    public boolean moveTo(Node node) {
        return false;
    }

    public void insertNode(Node node) {
    }

    /**
     * Null, where the library gives the paragraph at the cursor.
     */
    public Paragraph getCurrentParagraph() {
        return null;
    }

    public void insertHtml(String html) throws Exception {
    }

    public Shape insertOleObject(String fileName, boolean isLinked, boolean asIcon, java.io.InputStream presentation)
            throws Exception {
        return null;
    }

    public Shape insertOleObjectAsIcon(String fileName, String progId, boolean isLinked, String iconFile, String iconCaption)
            throws Exception {
        return null;
    }
}
