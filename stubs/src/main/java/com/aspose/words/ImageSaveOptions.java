/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

public class ImageSaveOptions extends SaveOptions {

    public ImageSaveOptions(int saveFormat) {
    }

    /**
     * Ignored; the library renders the page of this index.
     */
    public void setPageIndex(int value) {
    }
}
