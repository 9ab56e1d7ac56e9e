/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

/** The embedded (OLE) object of a shape. */
public class OleFormat {

    public String getSuggestedFileName() {
        return "";
    }

    public String getSuggestedExtension() {
        return "";
    }

    public String getIconCaption() {
        return "";
    }

    public String getProgId() {
        return "";
    }

    public String getClsid() {
        return "";
    }

    public boolean getOleIcon() {
        return false;
    }

    /**
     * Writes no file; the library saves the embedded object's data to it.
     */
    public void save(String fileName) throws Exception {
    }
}
