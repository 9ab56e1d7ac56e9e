/* Stand-in for the commercial word-processing document library (com.aspose.words), which no registry serves: only the members the code calls, doing the least. */
package com.aspose.words;

/** Renders a shape; the stand-in writes nothing. */
public class ShapeRenderer {

    public void save(String fileName, ImageSaveOptions saveOptions) throws Exception {
    }
}
