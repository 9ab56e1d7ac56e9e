/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

public final class SaveFormat {
    public static final int DOCX = 20;
    public static final int HTML = 50;
    public static final int JPEG = 104;
    public static final int PNG = 101;

    private SaveFormat() {
    }
}
