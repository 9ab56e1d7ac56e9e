/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

public class HtmlSaveOptions extends SaveOptions {

    public HtmlSaveOptions(int saveFormat) {
    }

    /** How images are written: the stand-in's documents hold none (see Document), so it changes nothing. */
    public void setExportImagesAsBase64(boolean value) {
    }
}
